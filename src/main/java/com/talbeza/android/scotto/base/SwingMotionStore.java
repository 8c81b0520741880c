/*
 * Holds one recorded swing session in memory: a list of Measurement samples, a list of SwingRecord
 * results, a MeasurementHeader and ClubProperties. load reads a file through GsgFileIo into
 * temporary Gsg objects and converts each into these types; save converts them back and writes
 * them through GsgFileIo. Every public method except setHeader, setDataStore, clone and
 * getFilePath is synchronized on the instance, and most list changes also lock the list.
 * Single-index getters return null on an empty list and throw IndexOutOfBoundsException for an
 * index outside a non-empty one.
 */
package com.talbeza.android.scotto.base;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;

import com.talbeza.android.led.Measurement;
import com.talbeza.android.sensor.led.MeasurementHeader;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.sensor.core.SensorLogger;

/**
 * スイングモーションデータを保持し、ファイルへの保存・読み込みを行うクラス
 */
public class SwingMotionStore implements Cloneable{

	/**
	 * Club settings: load creates an empty object if none was set, and save needs it to be
	 * present.
	 */
	private ClubProperties dataStore;
	/**
	 * Null until setSelectedSample is called; getSelectedSample then falls back to sample 0
	 * without storing it.
	 */
	private Measurement selectedSample = null;
		
	/** スイングモーションデータ(Measurement)のリスト */
	private ArrayList samples = new ArrayList();
	/** 解析結果データ(SwingRecord)のリスト */
	private ArrayList records = new ArrayList();
	/**
	 * Set at the start of every load, even one that fails, so getFilePath reports the last path
	 * tried.
	 */
	private String filePath = "";
	private MeasurementHeader header;
	/**
	 * 解析結果データを取得して返す
	 * @param index サンプルのインデックス(0～getRecordCount()-1)
	 * @return 解析結果
	 */
	private synchronized SwingRecord getRecordAt(int index) {
		// An empty list yields null for any index, including negative ones; only a non-empty list
		// is range-checked.
		int recordCount = getRecordCount();
		SwingRecord record = null;
		if(recordCount == 0) {
			
		}else if (index < 0 || recordCount <= index){
			throw new IndexOutOfBoundsException();
		}else{
			synchronized(records){
				record = (SwingRecord)records.get(index);
			}
		}
		
		return record;
	}
	
	/**
	 * システムで保持しているレコード数を返す
	 * @return 現在保持しているレコードの数
	 */
	public synchronized int getRecordCount() {
		return records.size();
	}
	/**
	 * 時刻インデックスを指定して計測データのサンプルを取得する
	 * @param index 時刻インデックス(0～getSampleCount()-1)
	 * @return 指定時刻のサンプル
	 */
	public synchronized Measurement getSample(int index) {
		return getSampleAt(index);
	}
	/**
	 * 時刻インデックスを指定して計測データのサンプルを取得する
	 * @param index 時刻インデックス(0～getSampleCount()-1)
	 * @return 指定時刻のサンプル
	 */
	private synchronized Measurement getSampleAt(int index) {
		int sampleCount = getSampleCount();
		Measurement sample = null;
		/* サンプリング数が0:処理なし */
		if(sampleCount == 0){
			
		/* 指定したindexが正しい範囲内かチェック、違う場合実行できない。 */
		}else if(index < 0 || sampleCount <= index){
			throw new IndexOutOfBoundsException();
		}else{
			/* 指定Indexのデータを返す */
			synchronized(samples){
				sample = (Measurement)samples.get(index);
			}
		}
		
		return sample;
	}
	
	/**
	 * 保持しているデータをファイルから読み込む
     *
     * @param filePath ファイルパス
     */
	public synchronized LoadResult load(String filePath){
		try {
			this.filePath = filePath;
			File file = new File(filePath);
			// Both checks return before anything is filled in, so samples, records, header and
			// properties stay as they were.
			if(!file.exists()) {
				return LoadResult.LOAD_FILE_NOT_EXISTS;
			}
			if(!file.canRead()) {
				return LoadResult.LOAD_FILE_CAN_NOT_READ;
			}
			// The header and properties objects are reused across loads and filled in place; only
			// a missing one is created.
			if(header == null) {
				header = new MeasurementHeader();
			}
			if(dataStore == null) {
				dataStore = new ClubProperties();
			}
			
			GsgHeader gsgHeader = new GsgHeader();
			DataMigrationTask property = new DataMigrationTask();
			List<GsgEntry> frames = new ArrayList<GsgEntry>();
			List<GsgRecord> recordsList = new ArrayList<GsgRecord>();
			
			try {
				// GsgFileIo fills the four holders passed in; if it throws, the old samples and
				// records remain because the lists are cleared only afterwards.
				GsgFileIo.load(file, gsgHeader, property, frames, recordsList);
				this.header.fromPropertiesObject(gsgHeader);
				dataStore.fromSnapshot(property);
				
				// The lists are emptied and refilled in file order; a failure inside these loops
				// leaves them partly filled.
				samples.clear();
				for (GsgEntry frame : frames) {
					Measurement sample = new Measurement();
					sample.readFrom(frame);
					samples.add(sample);
				}
				
				records.clear();
				for (GsgRecord sample : recordsList) {
					SwingRecord record = new SwingRecord();
					record.copyFrom(sample);
					records.add(record);
				}
				
			} catch (FileNotFoundException e) {
				ErrorReporter.getInstance().registerLog("SwingMotionLogger", e.toString());
				SensorLogger.getInstance().error(e.toString());
				// Each failure is stored through ErrorReporter, which does nothing until its
				// context is set, and logged through SensorLogger; a DataFormatException is
				// reported as an invalid header.
				return LoadResult.LOAD_FILE_NOT_FOUND;
			} catch (DataFormatException e) {
				ErrorReporter.getInstance().registerLog("SwingMotionLogger", e.toString());
				SensorLogger.getInstance().error(e.toString());
				return LoadResult.LOAD_FILE_INVALID_HEADER;
			} catch (Throwable e) {
				ErrorReporter.getInstance().registerLog("SwingMotionLogger", e.toString());
				SensorLogger.getInstance().error(e.toString());
				return LoadResult.LOAD_FILE_EXCEPTION;
			}
		} catch(Throwable e) { 
			// Catches failures from the File checks themselves, which lie outside the inner try.
			ErrorReporter.getInstance().registerLog("SwingMotionLogger", e.toString());
			SensorLogger.getInstance().error(e.toString());
			return LoadResult.LOAD_FILE_EXCEPTION;
		} 
		
		return LoadResult.LOAD_FILE_SUCCESS ;
	}
	
	/**
     * ヘッダを設定する
     *
     * @param header ヘッダ
	 */
	public void setHeader(MeasurementHeader header) {
		this.header = header;
	}
	
	/**
     * プロパティを設定する
     *
     * @param property プロパティ
     */
	public void setDataStore(ClubProperties property) {
		this.dataStore = property;
	}

    /**
     * SwingRecordを追加する
     *  
     * @param record SwingRecordクラス
	 * @ThreadSafe
     */
	public synchronized void addRecord(SwingRecord record) {
		try{
			synchronized(records){
				
				records.add(record);
			}
		}catch(Throwable e){
			ErrorReporter.getInstance().registerLog("SwingMotionLogger", e.toString());
			SensorLogger.getInstance().error(e.toString());
		}
	}
	
	/**
     * サンプリングデータを追加する。
     *
     * @param sample Measurementインスタンス
     * @return true (as per the general contract of the Collection.add method).
     * 
     * @ThreadSafe スレッドセーフ
     */
	public synchronized boolean addSample(Measurement sample) {

		boolean ret = false;
		
		try{
			
			synchronized(samples){
				// Returns what the list's add returns; if anything is thrown, it is logged and
				// false is returned.
				ret = samples.add(sample);
			}
			
		}catch(Throwable e){
			ErrorReporter.getInstance().registerLog("SwingMotionLogger", e.toString());
			SensorLogger.getInstance().error(e.toString());
		}
		
		return ret;
	}
	
	/**
     * 指定した位置から指定した数分抜き出す
     *
     * @param from 開始位置
     * @param count 取り出す数
     * @return start ～ start + countのSampleArray
     * @ThreadSafe スレッドセーフ
	 */
	public synchronized Measurement[] getSamples(int from, int count){
		
		// This local array shadows the samples field. An empty store returns null for any from and
		// count; otherwise each element comes from getSampleAt, which checks its own index, so
		// with 10 samples, from 2 and count 3 returns samples 2, 3 and 4.
		Measurement[] samples = null;
		
		/* サンプリングのレングス取得 */
		int recordCount = getSampleCount();
		/* サンプリング数が0:処理なし */
		if(recordCount == 0){
			
		/* 指定したindexが正しい範囲内かチェック、違う場合実行できない。 */
		}else if(from < 0 || recordCount < from || recordCount < (from + count - 1)){
			throw new IndexOutOfBoundsException();
		}else{
			
			samples = new Measurement[count];
			int idx;
			
			for(idx = 0; idx < count; idx++){
				
				samples[idx] = getSampleAt(from + idx);
			}
		}

		return samples;
	}
	
	/**
     * サンプリング数を取得
     *  
     * @return サンプリング数
	 */
	public synchronized int getSampleCount(){
		
		return this.samples.size();
	}
	
	/**
     * 指定されたパスにファイルを保存する
     *
     * @param savePath 保存先パス
     */
	public synchronized int save(String savePath){

		// Stays -13 when no exception occurs; -10, -11 and -12 mark a FileNotFoundException,
		// another IOException and any other Throwable, such as a null header or dataStore.
		int result = -13;
		
		try {
			List<GsgEntry> frames = new ArrayList<GsgEntry>(samples.size());
			
			for (Object obj : samples) {
				Measurement sample = (Measurement) obj;
				frames.add(sample.toFrame());
			}

			List<GsgRecord> recs = new ArrayList<GsgRecord>(records.size());
			for (Object obj : records) {
				SwingRecord record = (SwingRecord) obj;
				recs.add(record.toSample());
			}

			GsgFileIo.save(savePath, header.toPropertiesObject(), dataStore.toSnapshot(), frames, recs);
		} catch (FileNotFoundException e) {
			ErrorReporter.getInstance().registerLog("SwingMotionLogger", e.toString());
			SensorLogger.getInstance().error(e.toString());
			result = -10;
		}catch (IOException e) {
			ErrorReporter.getInstance().registerLog("SwingMotionLogger", e.toString());
			SensorLogger.getInstance().error(e.toString());
			result = -11;
		}catch (Throwable e) {
			ErrorReporter.getInstance().registerLog("SwingMotionLogger", e.toString());
			SensorLogger.getInstance().error(e.toString());
			result = -12;
		}
		
		return result;
	}

	
	/**
     * 解析結果データを取得して返す
     *
     * @param index サンプルのインデックス(0～getRecordCount()-1)
     * @return 解析結果
     */
	public synchronized SwingRecord getRecord (int index) {
		
		return getRecordAt(index);
	}
	
	/**
     * 選択されたサンプルを設定
     *
     * @param setSample 選択されたサンプル
     */
	public synchronized void setSelectedSample(Measurement setSample){

		this.selectedSample = setSample;
	
	}

    /**
     * Recordを抜き出す
     *
     * @param from 開始
     * @param count カウント
     * @return SwingRecord配列
     */
	public synchronized SwingRecord[] getRecords(int from, int count) {
		
		// This local array shadows the records field; empty-store and bounds handling match
		// getSamples.
		SwingRecord[] records = null;
		
		/* レコード数* 0:処理なし */
		int recordCount = getRecordCount();
		if(recordCount == 0){
	
		/* 指定したindexが正しい範囲内かチェック、違う場合実行できない。 */
		}else if(from < 0 || recordCount < from || recordCount < (from + count - 1)){
			throw new IndexOutOfBoundsException();
		}else{
			
			records = new SwingRecord[count];
			int idx;
			
			for(idx = 0; idx < count; idx++){
				
				records[idx] = getRecordAt(from + idx);
			}
		}

		return records;
		
	}

	/**
     * サンプリングデータを全削除する
     *
     */
	public synchronized void clearSamples(){

		synchronized(this.samples){
			
			this.samples.clear();
		}

	}
	
	/**
     * サンプリングデータを削除する
     *
     * @param from 開始indexから
     * @param count 要素数文
     */
	public synchronized void removeSamples(int from, int count){
		
		int sampleCount = getSampleCount();
		/* サンプリング数が0:処理なし */
		if(sampleCount == 0){
			
		/* 指定したindexが正しい範囲内かチェック、違う場合実行できない。 */
		}else if(from < 0 || sampleCount < from || sampleCount < (from + count)){
				
			throw new IndexOutOfBoundsException();
		}else{

			// Removing at the fixed index from works because later elements shift left: from 2 and
			// count 3 removes the original indices 2, 3 and 4.
			for(int idx = 0; idx < count; idx++){

				synchronized(this.samples){

					this.samples.remove(from);
				}
			}
		}
	}
	
	/**
     * インスタンスを複製する
     * @return インスタンスの複製 複製結果が失敗の場合はnull
     */
	@Override
	public Object clone(){

		Object cs = null;
		
		try {
			// super.clone copies field references, so the lists are replaced with new lists that
			// hold the same Measurement and SwingRecord objects; selectedSample is shared as well.
			cs = super.clone();
			
			// SwingMotionData
			if(this.samples != null)
				((SwingMotionStore)cs).samples = (ArrayList)this.samples.clone();
			// Record
			if(this.records != null)
				((SwingMotionStore)cs).records = (ArrayList)this.records.clone();
			if(this.dataStore != null)
				((SwingMotionStore)cs).dataStore = (ClubProperties)this.dataStore.clone();
			if(this.header != null)
				((SwingMotionStore)cs).header = (MeasurementHeader)this.header.clone();
			((SwingMotionStore)cs).selectedSample = this.selectedSample;
			
		} catch (CloneNotSupportedException e) {
			
			ErrorReporter.getInstance().registerLog("SwingMotionLogger", e.toString());
			SensorLogger.getInstance().error(e.toString());
			// Returns null when cloning is refused, after reporting the error.
			cs = null;
		}	
		
		return cs;
	}

	/**
     * Recordを全クリアする
     * @ThreadSafe スレッドセーフ
     */
	public synchronized void clearRecords() {
		
		synchronized(this.records){
			
			records.clear();
		} 
	}

	/**
     * 指定したindexからsize個のレコードを削除する
     *
     * @param from 開始オフセット
     * @param count 削除要素数
     * @ThreadSafe スレッドセーフ
     */
	public synchronized void removeRecords(int from, int count) {
		
		/* サンプリングのレングス取得 */
		int recordCount = getRecordCount();
		/* サンプリング数が0:処理なし */
		if(recordCount == 0){
			
		/* 指定したindexが正しい範囲内かチェック、違う場合実行できない。 */
		}
		else if(from < 0 || recordCount < from || recordCount < (from + count)){
			
			throw new IndexOutOfBoundsException();
		}else{
				
			for(int idx = 0; idx < count; idx++){
					
				synchronized(this.records){
					this.records.remove(from);
				}
			}
		}	}
	
	/**
     * 選択されたサンプルを取得する。
     * <li>未選択の場合はサンプルの先頭を選択済みサンプルとし、返す。
     * @return 選択されたサンプル
     */
	public synchronized Measurement getSelectedSample() {
		
		// Returns null when nothing is selected and the store is empty, since getSample(0) yields
		// null for an empty list.
		return this.selectedSample != null ? this.selectedSample : this.getSample(0);
		
	}
	
	/**
	 * JSONシリアライズした文字列オブジェクトを返す。
	 * @return JSONシリアライズデータ
	 */
	public synchronized String toJsonString() {
		// Only samples are serialized, not records, header or properties. Returns null when
		// Utility.serializeRecordsToBase64 throws IOException.
		List<GsgEntry> frames = new ArrayList<GsgEntry>(samples.size());
		
		for (Object obj : samples) {
			Measurement sample = (Measurement) obj;
			frames.add(sample.toFrame());
		}
		String data = null;
		try {
			data = Utility.serializeRecordsToBase64(frames);
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Not synchronized; returns the path given to the latest load, or the empty string before any
	 * load.
	 */
	public String getFilePath() {
		return filePath;
	}
}
