package com.talbeza.android.scotto.base;

import com.talbeza.android.scotto.Utility;
import com.talbeza.android.sensor.core.DateFormatUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the swing data held in memory: recorded or loaded SwingMotionStores and the
 * SwingResults of analyses, each under an int id. Ids are never reused, and -1 means none.
 */
public class AppController {
	private static AppController instance = new AppController();

	private HashMap<Integer, SwingMotionStore> stores = new HashMap<Integer, SwingMotionStore>();
	private HashMap<Integer, SwingResult> results = new HashMap<Integer, SwingResult>();
	private int nextId = 0;

	public static AppController getInstance() {
		return instance;
	}

	private AppController() {
	}

	/** Registers a store and returns its id. */
	public synchronized int addSwingData(SwingMotionStore store) {
		int id = nextId++;
		stores.put(id, store);
		return id;
	}

	/** Returns the id of the store loaded from filePath, or -1 if none is registered. */
	public synchronized int findSwingDataId(String filePath) {
		for (Map.Entry<Integer, SwingMotionStore> entry : stores.entrySet()) {
			if (entry.getValue().getFilePath().equals(filePath)) {
				return entry.getKey();
			}
		}
		return -1;
	}

	/** Returns the store under id, or null. */
	public synchronized SwingMotionStore getSwingMotionStore(int id) {
		return stores.get(id);
	}

	/** Drops the store under id. */
	public synchronized void releaseSwingMotionStore(int id) {
		stores.remove(id);
	}

	/**
	 * Registers a copy of the monitor's recording and frees the monitor's own. Returns -1 while
	 * the sensor still streams or nothing was recorded.
	 */
	public int fetchSwingData(SwingMotionMonitor monitor) {
		if (!monitor.hasFinishedRecording()) {
			return -1;
		}
		int id = addSwingData(monitor.cloneSwingData());
		monitor.releaseSwingData();
		return id;
	}

	public synchronized int addSwingResult(SwingResult result) {
		int id = nextId++;
		results.put(id, result);
		return id;
	}

	/** Returns the result under id, or null. */
	public synchronized SwingResult getSwingResult(int id) {
		return results.get(id);
	}

	/** Drops the analysis results; they are kept only until they are saved. Stores stay. */
	public synchronized void reset() {
		results.clear();
	}

	/** Returns a new timestamped .gsg path in the data directory, which is created if missing. */
	public String createFileName() {
		new File(Utility.getDataDirectory().toString()).mkdirs();
		return Utility.getDataDirectory().append(DateFormatUtil.format("yyyyMMdd_HHmmssSSS", new Date())).append(".gsg").toString();
	}
}
