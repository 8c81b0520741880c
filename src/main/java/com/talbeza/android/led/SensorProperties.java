/*
 * Holds a sensor's properties as public fields and converts them one to one to and from a
 * GsgHeader. Fields are paired by position, not by name; for example, analyzerCode goes to
 * header.pitch. Both conversion methods must therefore change together.
 */
package com.talbeza.android.led;

import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.scotto.base.GsgHeader;
import com.talbeza.android.sensor.core.SensorLogger;

/** センサのプロパティ */
public class SensorProperties implements Cloneable {
	public int		analyzerCode;
	public int		mymoVersion;
	public int		hwVersion;
	public int		fwVersion;
	public long		uid;
	public int		activationInfo;
	public int		signedX;
	public int		kind;
	public int		orientedX;
	public int		rawE;
	public int		rawF;
	public int		rawG;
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

		header = new GsgHeader();
		
		// fromPropertiesObject uses the same pairing in reverse, so converting to a header and
		// back restores every field unchanged.
		header.pitch		= analyzerCode;
		header.roll			= mymoVersion;
		header.yaw			= hwVersion;
		header.accuracy		= fwVersion;
		header.timestamp	= uid;
		header.mode			= activationInfo;
		header.range		= signedX;
		header.minValue		= kind;
		header.maxValue		= orientedX;
		header.offset		= rawE;
		header.scale		= rawF;
		header.type			= rawG;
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
		analyzerCode		= header.pitch;
		mymoVersion		= header.roll;
		hwVersion			= header.yaw;
		fwVersion	= header.accuracy;
		uid	= header.timestamp;
		activationInfo		= header.mode;
		signedX		= header.range;
		kind	= header.minValue;
		orientedX	= header.maxValue;
		rawE		= header.offset;
		rawF		= header.scale;
		rawG		= header.type;
		count		= header.count;
		index		= header.index;
	}

	/** 複製を作成します。失敗した場合はnullを返します。 */
	@Override
	public Object clone() {
		Object obj=null;
		try{
			// Every field is a primitive, so the shallow copy from Object.clone is independent of
			// the original.
			obj=super.clone();
		}catch(CloneNotSupportedException e){
			ErrorReporter.getInstance().registerLog("SensorProperties", e.toString());
			SensorLogger.getInstance().error(e.toString());
		}
		return obj;
	}
}
