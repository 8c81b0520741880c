package com.talbeza.android.led;

import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.scotto.base.GsgHeader;
import com.talbeza.android.sensor.core.SensorLogger;

/** センサのプロパティ */
public class SensorProperties implements Cloneable {
	/**
	 * These public fields map one-to-one onto GsgHeader. A new field needs matching lines in both
	 * conversion methods.
	 */
	public int		pitch;
	public int		roll;
	public int		yaw;
	public int		accuracy;
	public long		timestamp;
	public int		mode;
	public int		range;
	public int		minValue;
	public int		maxValue;
	public int		offset;
	public int		scale;
	public int		type;
	public int		count;
	public int		index;
	
	public SensorProperties(){
	}

	/**
	 * プロパティをGsgHeaderに変換します。
	 * @return 変換したGsgHeader
	 */
	public GsgHeader toPropertiesObject()
	{
		GsgHeader		header;

		// Each call builds a new header, so later changes to it do not reach this object.
		header = new GsgHeader();
		
		header.pitch		= pitch;
		header.roll			= roll;
		header.yaw			= yaw;
		header.accuracy		= accuracy;
		header.timestamp	= timestamp;
		header.mode			= mode;
		header.range		= range;
		header.minValue		= minValue;
		header.maxValue		= maxValue;
		header.offset		= offset;
		header.scale		= scale;
		header.type			= type;
		header.count		= count;
		header.index		= index;
		return header;
	}

	/**
	 * GsgHeaderの値をプロパティに設定します。
	 * @param header 設定元のGsgHeader
	 */
	public void fromPropertiesObject(GsgHeader header)
	{
		// Every field is overwritten, and header must not be null.
		pitch		= header.pitch;
		roll		= header.roll;
		yaw			= header.yaw;
		accuracy	= header.accuracy;
		timestamp	= header.timestamp;
		mode		= header.mode;
		range		= header.range;
		minValue	= header.minValue;
		maxValue	= header.maxValue;
		offset		= header.offset;
		scale		= header.scale;
		type		= header.type;
		count		= header.count;
		index		= header.index;
	}

	/** 複製を作成します。失敗した場合はnullを返します。 */
	@Override
	public Object clone() {
		// A shallow copy is enough because every field is a primitive. The result stays null only
		// if cloning fails, so callers must check it.
		Object obj=null;
		try{
			obj=super.clone();
		}catch(CloneNotSupportedException e){
			ErrorReporter.getInstance().registerLog("SensorProperties", e.toString());
			SensorLogger.getInstance().error(e.toString());
		}
		return obj;
	}
}
