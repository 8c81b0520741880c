/*
 * Static helpers shared by the app's screens, with no state of their own except what they keep in
 * the "CommonActivity" shared preferences. Keys such as "selectedSwingData" and "loggerKey" pass
 * the current swing ID and a held motion-store handle between screens, so the navigation and
 * cleanup methods here read and rewrite them. Numeric display goes through a chain: a formatX
 * method clamps and truncates the value, formatWithLimit caps it and picks the decimal count, and
 * formatDigits rounds and prints it. File work happens under a "golf_putter" folder on external
 * storage, and the AES helpers encrypt the swing database on backup. Restore decrypts it with the
 * current key and falls back to an older key pair.
 */
package com.talbeza.android.scotto;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talbeza.android.scotto.api.LoginAccount;
import com.talbeza.android.scotto.base.AppController;
import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.scotto.base.GsgEntry;
import com.talbeza.android.scotto.base.GsgFileIo;
import com.talbeza.android.scotto.base.Key;
import com.talbeza.android.scotto.base.SwingMotionStore;
import com.talbeza.android.scotto.base.SwingRecord;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.misc.CsvTable;
import com.talbeza.android.scotto.misc.CustomSpinner;
import com.talbeza.android.scotto.misc.FilterState;
import com.talbeza.android.scotto.misc.IndicatorLevel;
import com.talbeza.android.scotto.misc.IndicatorSettings;
import com.talbeza.android.scotto.storedata.CompareDataSelectActivity;
import com.talbeza.android.sensor.core.DateFormatUtil;
import com.talbeza.android.sensor.core.SensorLogger;
import com.talbeza.android.led.Measurement;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds only static members; every call goes through the class name, and no instance state exists.
 */
public class Utility {
	
	/**
	 * Log tag used by importPresetData when the preset CSV asset cannot be opened.
	 */
	private static final String TAG = Utility.class.getSimpleName();
    
    /**
     * Writes to the same "CommonActivity" store that loadPreference reads, in mode 0 (private to
     * the app). Passing a null value removes the key instead of storing a string. Callers that
     * want a cleared field, such as clearStashSearch, pass an empty string instead, so the key
     * stays present.
     */
    public static boolean savePreference(Context context, String preferenceKey, String preferenceValue) {
    	SharedPreferences preference = context.getSharedPreferences("CommonActivity", 0);
    	SharedPreferences.Editor editor = preference.edit();
    	// The null branch is the only way a key is ever removed through this helper.
    	if (null==preferenceValue) {
    		editor.remove(preferenceKey);
    	} else {    		
    		editor.putString(preferenceKey, preferenceValue);
    	}
    	// commit writes synchronously and reports success. On false the user sees a toast built
    	// from the application context, so the caller's activity may already be finishing, and the
    	// caller still receives false.
    	boolean b = editor.commit();
    	if(!b){
    		Toast.makeText(context.getApplicationContext(), R.string.common_preference_write_error, Toast.LENGTH_SHORT).show();
    	}
    	return b;
    }
    
    /**
     * Returns defaultValue only when the key is absent. A key saved as "" returns "", so parsing
     * callers must handle that themselves.
     */
    public static String loadPreference(Context context, String preferenceKey, String defaultValue) {
    	SharedPreferences preference = context.getSharedPreferences("CommonActivity", 0);
    	String value = preference.getString(preferenceKey, defaultValue);
    	return value;
    }
    
    /**
     * Reads the current resource configuration, so the answer follows the orientation the activity
     * is laid out in right now.
     */
    public static boolean isLandscape(Context context) {
        return Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation;
    	
    }

    /**
     * Example: a = 1.5, b = 2.0 gives -3.5. toDirectionCode feeds this result to toSignCode.
     */
    public static double negatedSum(double a, double b) {
        return -a - b;
    }
    
    /**
     * 指定した小数点以下の桁数で四捨五入する
     */
    public static double roundTo(double val, int digit) {
        // Math.round rounds halves toward positive infinity. Example: roundTo(2.345, 1) gives
        // round(23.45) = 23, so 2.3. roundTo(-2.5, 0) gives -2.0, not -3.0. Because Math.round
        // returns a long, a -0.0 input comes back as +0.0.
        double pow = Math.pow(10, digit);
        return Math.round(val * pow) / pow;
    }
    
    /**
    * バックスイングとフォワードスイングの位置から地面からの高さを計算する<br>
    * @return 計算結果<br>
    * 但し、フェーズが取得できない場合や結果が負の場合は0.0とする。<br>
    */
    public static double calculateHeightFromGround(SwingMotionStore swingMotionStore) {
    	// Stays 0.0 when the phase lookup finds no phase-0 or phase-2 record, as well as when the
    	// difference is negative.
    	double result = 0.0;	// 戻り値
    	
        // Copies every record out of the store, from index 0 through the current record count.
        SwingRecord[] swingRecords = swingMotionStore.getRecords(0, swingMotionStore.getRecordCount());
        
        // Slot 0 holds the last record of type 0 and slot 1 the last of type 2. Either slot is -1
        // when that type never appears.
        int phaseIndeces[] = Utility.findPhaseIndices(swingRecords);
        // The null check covers a null array from findPhaseIndices. With a non-null array both
        // indices must be found before the records are read.
        if (phaseIndeces != null && phaseIndeces[0] >= 0 && phaseIndeces[1] >= 0) {
            SwingRecord rA = swingRecords[phaseIndeces[0]];
            SwingRecord rB = swingRecords[phaseIndeces[1]];
            
            // 詳細パラメータ
            double detailNum = 100.0 * (rB.yaw - rA.yaw);
            
            Log.d("Utility", "calculateHeightFromGround() detailNum = " + detailNum);
         	// Example: a yaw of 10.20 at phase 0 and 10.45 at phase 2 gives 100 × 0.25 = 25.0.
         	// Reversed yaws give -25.0, which is clamped to 0.0 here.
         	if(detailNum < 0) {
         		Log.w("Utility", "calculateHeightFromGround() result lower zero.");
         		result = 0.0;
         	} else {
         		result = detailNum;
         	}
         	   
        }
        
        return result;
    }
    
    /**
     * Uses indexOfPhase, so this is the first type-4 record. findPhaseIndices reports the last
     * one, and the two differ when several records share type 4.
     */
    public static int findImpactIndex(SwingRecord[] records) {
    	return indexOfPhase(records, 4);
    }
    
    /**
     * Linear scan that stops at the first match. It returns -1 when no record has the type, and
     * for an empty array.
     */
    public static int indexOfPhase(SwingRecord[] records, int phaseType) {
    	
    	int i=0;
    	for (final int max=records.length; i<max; i++) {
    		if (records[i].swingType == phaseType) {
    			return i;
    		}
    	}
    	return -1;
    }

    /**
     * The directory must exist on a mounted volume, or StatFs cannot stat it.
     */
    public static long getAvailableBytes(File dir) {
        StatFs fs = new StatFs(dir.getAbsolutePath());
        // blockSize is held as a long, so the product is computed in 64 bits. For example, 4096
        // bytes × 1,000,000 free blocks = 4,096,000,000, which would overflow an int.
        long blockSize = fs.getBlockSize();
        return blockSize * fs.getAvailableBlocks();
    }
    
	/**
	 * Bonding済みのデバイスから対象のデバイスを探す 
	 * @param  address
	 * @return 見つからない場合はnull
	 */
	public static BluetoothDevice findBondedDevice(String address) { 
		// The catch covers every Throwable, including a null address reaching address.equals, so
		// any failure is logged and the method falls through to return null.
		try {
            // bluetoothがあるか否かを確認する
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (bluetoothAdapter == null) {
                // Device does not support Bluetooth
                SensorLogger.getInstance().debug("Not Found Bluetooth Adapter");
                return null;
            }

            Set<BluetoothDevice> bondedDeviceSet = bluetoothAdapter.getBondedDevices();
            // Compares the full address string exactly and returns the first bonded device that
            // matches.
            if (bondedDeviceSet.size() > 0) {
            	for (BluetoothDevice deviceSet : bondedDeviceSet) {
            		if ( address.equals(deviceSet.getAddress()) ) {
            			return deviceSet;
            		}
            	}
            }
        } catch (Throwable t) {
        	// The log is filed under a fixed tag, whichever screen called this helper.
        	ErrorReporter.getInstance().registerLog("MeasurePrepareActivity", t.toString());
        	SensorLogger.getInstance().error(t.toString());
        }

		// 対象デバイスが無い場合
        SensorLogger.getInstance().debug("Not Found Device");
        return null;
	}

	/**
	 * Bonding済みのデバイスに対象機種名を含むものがあるかを判定する
	 */
	public static boolean hasNamedBondedDevice() {
		// Returns false both when the device has no Bluetooth adapter and when no bonded device
		// name contains the edition string from SwingSoundConfig.getEdition. Devices whose name is
		// null are skipped.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return false;
		}
		for (BluetoothDevice device : adapter.getBondedDevices()) {
			String name = device.getName();
			// contains is a substring test, so any longer name that includes the edition string
			// also matches.
			if (name != null && name.contains(SwingSoundConfig.getEdition())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * インジケータの表示レベルを更新する
	 * @param plugged
	 * @param scale
	 * @return true: レベル変化 / false: 変化無し
	 */
	public static boolean updateBatteryLevel(int plugged, int scale) {
		// newLevel starts at the current level, so inputs that map to nothing leave it unchanged
		// and the method returns false.
		IndicatorSettings settings = IndicatorSettings.getInstance();
		IndicatorLevel newLevel = settings.getLevel();
		// A plugged value of 2 takes precedence over scale: the indicator goes OFF whatever the
		// scale is.
		if (2==plugged) {
			newLevel = IndicatorLevel.OFF;
		} else {
			// Scale 0..3 maps to EMPTY, LOW, MIDDLE, HIGH. Example: plugged 0, scale 1 with the
			// current level HIGH sets LOW and returns true.
			switch(scale) {
				case 0:
					newLevel = IndicatorLevel.EMPTY;
					break;
				case 1:
					newLevel = IndicatorLevel.LOW;
					break;
				case 2:
					newLevel = IndicatorLevel.MIDDLE;
					break;
				case 3:
					newLevel = IndicatorLevel.HIGH;
					break;
				// Any scale outside 0..3 keeps the previous level.
				default:
					break;
			}
		}

		// レベルに変化があれば、設定を更新
		boolean changed = (settings.getLevel() != newLevel);
		// The indicator is re-enabled only on a real change. Repeating the same level leaves the
		// enabled flag untouched.
		if (changed) {
			settings.setLevel(newLevel);
			settings.setEnabled(true);
		}
		return changed;
	}
    
    /**
     * 画面サイズを ratio で割ったサイズに収まるよう縮小したビットマップを生成する
     * @param context
     * @param id 画像のリソースID
     * @param ratio 画面サイズに対する分割数
     * @return
     */
    public static Bitmap createScaledBitmap(Context context, int id, int ratio) {
        // Decodes in two passes: first bounds only, to pick a subsampling factor, then a real
        // decode that a Matrix shrinks further to fit. ratio must be at least 1 and small enough
        // that both quotients stay above zero, since they are used as divisors.
        Resources resources = context.getResources();
        
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = wm.getDefaultDisplay();
	    // Example: a 1080×1920 display with ratio 2 gives a 540×960 target box.
	    int dispWidth = display.getWidth()/ratio;
	    int dispHight = display.getHeight()/ratio;
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel memory
        // is allocated.
        options.inJustDecodeBounds = true;
        
        BitmapFactory.decodeResource(resources, id, options);
        
        Log.d("createScaledBitmap", "orignal Width = "+options.outWidth + ", Height = "+options.outHeight);
        // Example: a 2000×3000 image in a 540×960 box gives max(3, 3) = 3. The decoder may round
        // this down to a power of two, and a value of 0 for a smaller image acts as 1.
        options.inSampleSize = Math.max(options.outWidth/dispWidth, options.outHeight/dispHight);
        
        options.inJustDecodeBounds = false;
        // The flag must be cleared before this second call, or it would again return no bitmap.
        Bitmap orignalImage = BitmapFactory.decodeResource(resources, id, options);
        int orignalWidth = orignalImage.getWidth();
        int orignalHight = orignalImage.getHeight();

        float rateWidth = (float)dispWidth/(float)orignalWidth;
        float rateHight = (float)dispHight/(float)orignalHight;
        // Taking the smaller ratio fits the whole image inside the box and keeps its aspect ratio.
        float rate = Math.min(rateWidth, rateHight);
        
        Matrix matrix = new Matrix();
        // The scale is capped at 1.0, so an image already inside the box is never enlarged.
        matrix.postScale(Math.min(rate, 1.0f), Math.min(rate, 1.0f));
        
        // The true flag asks for filtered scaling, which smooths the downsized pixels.
        Bitmap scaledImage =Bitmap.createBitmap(orignalImage,0,0,orignalWidth,orignalHight,matrix,true);
        Log.d("createScaledBitmap", "1st scaled width = "+orignalWidth + ", Height = "+orignalHight);
        Log.d("createScaledBitmap", "2nd scaled width = "+scaledImage.getWidth() + ", Height = "+scaledImage.getHeight());
        
        return scaledImage;
    }
    
    /**
     * Builds one row map for a list adapter. Keys "title", "intent" and "pageid" are added only
     * when titleResId, classType and pageId are not their sentinels (-1, null, -1). Adapters
     * reading this map must allow those keys to be missing. "singleline" and "separator_enable"
     * are always present.
     */
    public static Map buildListItem(Context context, int titleResId, String subtitle, boolean separatorVisible,
    		Class<?> classType, int pageId, boolean separatorEnable) {
    	Map entry = new HashMap();
    	// Example: titleResId -1 with a subtitle gives a row that has "subtitle" but no "title"
    	// key.
    	if (titleResId!=-1) {
    		entry.put("title", context.getString(titleResId));
    	}
    	if (subtitle!=null) {
    		entry.put("subtitle", subtitle);
    	}
    	entry.put("singleline", separatorVisible);

    	if(classType != null){
    		entry.put("intent", new Intent(context, classType));

    	}

    	if(pageId != -1){
    		entry.put("pageid", pageId);
    	}

    	entry.put("separator_enable", separatorEnable);

    	return entry;
    }

	/**
	 * 比較データ選択画面を起動する
	 * @param activity
	 * @param storeDataId 0以上の場合は保存データのIDとして保存する
	 * @param requestCode リクエストコード
	 */
	public static void startCompareSelect(Activity activity, int storeDataId, int requestCode) {
		// CLEAR_TOP brings an existing CompareDataSelectActivity to the front and drops the
		// activities above it, instead of stacking a second copy.
		Intent intent = new Intent(activity, CompareDataSelectActivity.class);
		intent.putExtra("CompareMode", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The ID is stored before the activity starts, so the compare screen can read
		// "storeDataActivityId" as soon as it is created. A negative ID leaves the old stored
		// value in place.
		if (storeDataId >= 0) {
			Utility.savePreference(activity, "storeDataActivityId", String.valueOf(storeDataId));
		}
		activity.startActivityForResult(intent, requestCode);
	}
    
    /**
     * Example: a = -2, b = -1.5 gives negatedSum = 3.5, and toSignCode then returns 2.
     */
    public static int toDirectionCode(double a, double b) {
        return toSignCode(negatedSum(a, b));
    }
    
    /**
     * @param value
     * @return 3以上なら2、-3以下なら1、それ以外は0
     */
    public static int toSignCode(double value) {
        // Both thresholds are inclusive: 3.0 gives 2, -3.0 gives 1, and 2.99 or -2.99 give 0.
        return value >= 3 ? 2 : value <= -3 ? 1 : 0;
    }

    /**
     * 指定した小数点以下の桁数で切り捨てる
     */
    public static double floorTo(double val, int digit) {
        // EPS offsets binary rounding error. For example, 0.29 × 100 evaluates to
        // 28.999999999999996, which would floor to 0.28. With the offset it becomes
        // 29.000000000001, so floorTo(0.29, 2) stays 0.29.
        final double EPS = 1.0e-14;
        double pow = Math.pow(10, digit);
        return Math.floor((val + EPS) * pow) / pow;
    }

    /**
     * 符号を保ったまま、指定した小数点以下の桁数で絶対値を切り捨てる
     */
    public static double truncateTo(double val, int digit) {
        // Flooring the absolute value and then restoring the sign truncates toward zero. Example:
        // truncateTo(-1.239, 2) gives -1 × floorTo(1.239, 2) = -1.23, not -1.24.
        double sign = Math.signum(val);
        double truncate = floorTo(Math.abs(val), digit);
        return sign * truncate;
    }
    
    /**
     * Eleven comma-separated names with no spaces. formatSwingSummary and formatIntSwing each emit
     * eleven values in this order.
     */
    public static String getCsvFieldNames() {
        return "CN,AX,AY,AZ,GX,GY,GZ,MX,MY,MZ,ST";
    }

    /**
     * Sequence, magnetic values and flag are cast to int, while the accelerometer and gyro values
     * print with their own getter's type. Fields are joined with ", ".
     */
    public static String formatSwingSummary(Measurement sample) {
        StringBuilder buffer = new StringBuilder();
        buffer.append((int)sample.sequence).append(", ")
              .append(sample.getAccelX()).append(", ")
              .append(sample.getAccelY()).append(", ")
              .append(sample.getAccelZ()).append(", ")
              .append(sample.getGyroX()).append(", ")
              .append(sample.getGyroY()).append(", ")
              .append(sample.getGyroZ()).append(", ")
              .append((int)sample.getMagX()).append(", ")
              .append((int)sample.getMagY()).append(", ")
              .append((int)sample.getMagZ()).append(", ")
              .append((int)sample.flagByte);
        return buffer.toString();
    }

    /**
     * Same eleven-column layout as formatSwingSummary, but every field is printed as an int taken
     * directly from the sample's raw fields.
     */
    public static String formatIntSwing(Measurement sample) {
        StringBuilder buffer = new StringBuilder();
        buffer.append((int)sample.sequence).append(", ")
              .append((int)sample.rawB).append(", ")
              .append((int)sample.rawC).append(", ")
              .append((int)sample.rawD).append(", ")
              .append((int)sample.rawE).append(", ")
              .append((int)sample.rawF).append(", ")
              .append((int)sample.rawG).append(", ")
              .append((int)sample.aux1).append(", ")
              .append((int)sample.aux2).append(", ")
              .append((int)sample.aux3).append(", ")
              .append((int)sample.flagByte);
        return buffer.toString();
    }

    /**
     * Emits seventeen fields. The accel, mag and gyro values are not in X, Y, Z order, so a parser
     * must follow this exact sequence.
     */
    public static String formatSample(SwingRecord sample) {
    	StringBuilder buffer = new StringBuilder();
        buffer.append(sample.accelX).append(", ")
        	  .append(sample.accelZ).append(", ")
              .append(sample.accelY).append(", ")
              .append(sample.magZ).append(", ")
              .append(sample.magX).append(", ")
              .append(sample.magY).append(", ")
              .append(sample.pitch).append(", ")
              .append(sample.roll).append(", ")
              .append(sample.yaw).append(", ")
              .append(sample.velocityX).append(", ")
              .append(sample.velocityY).append(", ")
              .append(sample.velocityZ).append(", ")
              .append(sample.gyroY).append(", ")
              .append(sample.gyroX).append(", ")
              .append(sample.gyroZ2).append(", ")
              .append(sample.timeOffset).append(", ")
              .append((int)sample.swingType);
        return buffer.toString();
    }

    /**
     * Puts the joiner between elements with a space on each side. Example: {"a", "b", "c"} with
     * "AND" gives "a AND b AND c". A single element comes back unchanged, and an empty array gives
     * "".
     */
    public static String joinArray(String[] words, String whereToInsert){
    	
    	String str	="";
    	
    	// words itself must not be null. Only an empty array takes the else branch.
    	if(words.length!=0){
    		for(int i=0; i<words.length; i++){
    			if(i==0){
    				str	=	words[0];
    			} else {
    				// Each pass builds a new String, so cost grows with the square of the total
    				// length for long arrays.
    				str	=	str + " "+whereToInsert +" "+ words[i];
    			}
    		}
    	} else {
    		str	=	"";
    	}
    	return str;
    }
    
    /**
     * Same joining rule as joinArray, using each element's toString(). A null element throws
     * NullPointerException.
     */
    public static String joinList(List words, String whereToInsert){
    	
    	String str	="";
    	
    	if(words.size()!=0){
    		for(int i=0; i<words.size(); i++){
    			if(i==0){
    				str	=	words.get(0).toString();
    			} else {
    				str	=	str + " "+whereToInsert +" "+ words.get(i).toString();
    			}
    		}
    	} else {
    		str	=	"";
    	}
    	return str;
    }
    
    
    /**
     * Each slot keeps the last index seen for its type, because later matches overwrite earlier
     * ones. Example: types [0, 0, 2, 4, 4] give {1, 2, 4}.
     */
    public static int[] findPhaseIndices(SwingRecord[] records) {
   
        int[] result = null;   
        // A null input returns null rather than an array, so callers must check for null as well
        // as for -1 slots.
        if (records == null) {
            return result;
        }
    	// Slots 0, 1 and 2 correspond to swing types 0, 2 and 4. -1 means not found.
    	result = new int[] {
            -1, -1,-1
        };
 
        // Types other than 0, 2 and 4 are ignored.
        for (int i=0, max=records.length; i<max; i++) {
            final SwingRecord sample = records[i];
            switch (sample.swingType) {
                case 0:
                    result[0] = i;
                    break;
                case 2:
                    result[1] = i;
                    break;
                case 4:
                    result[2] = i;
                    break;
                default:
                    break;
            }
        }
        return result; 
    }
    
    /**
     * Negatives are clamped to zero. The value is then truncated to three decimals and shown with
     * two decimals while under 99.995, and with one decimal from there up to the cap of 999.9.
     * Example: 150.0 gives "150.0" and -3 gives "0.00".
     */
    public static String formatValue(double v) {
        if (v < 0)
        {
            v = 0;
        }
        
        v = Utility.truncateTo(v, 3);
        // Because the small limit is 99.995, a truncated value such as 99.999 is shown with one
        // decimal as "100.0", not "100.00".
        return formatWithLimit(v, 99.995, 2, 1, 999.9);
    }

    /**
     * With a small limit of 0.0, the comparison absValue < 0.0 is never true, so one decimal is
     * always used. Example: 123.4 is capped to 99.9.
     */
    public static String formatValueA(double v) {
        if (v < 0)
        {
            v = 0;
        }
        
        v = Utility.truncateTo(v, 1);
        return formatWithLimit(v, 0.0, 0, 1, 99.9);
    }

    public static String formatValueB(double v) {
        if (v < 0)
        {
            v = 0;
        }
        
        v = Utility.truncateTo(v, 2);
        return formatWithLimit(v, 0.0, 0, 1, 99.9);
    }

    /**
     * Unlike the clamped formatters, negatives are kept here. The magnitude is capped at 180.0, so
     * -200.0 gives "-180.0". The other formatAngle variants below use the identical settings.
     */
    public static String formatAngleB(double v) {
        v = Utility.truncateTo(v, 1);
        return formatWithLimit(v, 0.0, 0, 1, 180.0);
    }

    public static String formatAngleC(double v) {
        v = Utility.truncateTo(v, 1);
        return formatWithLimit(v, 0.0, 0, 1, 180.0);
    }

    public static String formatAngleD(double v) {
        v = Utility.truncateTo(v, 1);
        return formatWithLimit(v, 0.0, 0, 1, 180.0);
    }

    public static String formatAngleE(double v) {
        v = Utility.truncateTo(v, 1);
        return formatWithLimit(v, 0.0, 0, 1, 180.0);
    }

    public static String formatAngleF(double v) {
        v = Utility.truncateTo(v, 1);
        return formatWithLimit(v, 0.0, 0, 1, 180.0);
    }

    /**
     * Negatives clamp to zero, the value is truncated to two decimals, and one decimal is always
     * printed with a cap of 99.9. The result matches formatValueB.
     */
    public static String formatDecimal(double v) {
        if (v < 0)
        {
            v = 0;
        }
        
        v = Utility.truncateTo(v, 2);
        return formatWithLimit(v, 0.0, 0, 1, 99.9);
    }

    /**
     * Shows two decimals below 9.995 and one decimal from there up to 99.9. Example: 5.1234
     * truncates to 5.123 and prints "5.12", while 12.3 prints "12.3".
     */
    public static String formatDecimalA(double v) {
        if (v < 0)
        {
            v = 0;
        }
        
        v = Utility.truncateTo(v, 3);
        return formatWithLimit(v, 9.995, 2, 1, 99.9);
    }
    
    /**
     * The cap is applied to the magnitude, and the sign is reattached afterwards. The digit choice
     * tests the capped magnitude against limit.
     */
    public static String formatWithLimit(double value, double limit, int digitsSmall, int digitsLarge, double largeLimit) {
        double absValue = Math.abs(value);
        // Example: value -250 with largeLimit 180 gives absValue 180, which signum then turns back
        // into -180.
        if (absValue > largeLimit) {
            absValue = largeLimit;
        }
        // Math.signum(0.0) is 0, so a zero value yields 0 regardless of the cap.
        return formatDigits(Math.signum(value) * absValue, (absValue < limit) ? digitsSmall : digitsLarge);
    }
    
    /**
     * 小数点以下の桁数の指定ができる数値文字列を取得します。
     * 
     * @param value
     * @param digits
     * 小数点以下の桁数（必ず正の整数値を指定ください）
     * @return 
     */
    public static String formatDigits(double value, int digits) {
        // Builds a printf pattern such as "%.2f". A negative digits value yields a pattern
        // String.format rejects.
        String format = "%." + digits + "f";  //digits < 0はよくない
        // Rounding first with roundTo's half-up rule fixes the digits, so String.format only
        // prints an already rounded number. The tiny 1e-16 offset is added on top of that result.
        double corrected = roundTo(value, digits) + 1.0e-16;
        return String.format(Locale.ENGLISH, format, corrected);
    }
 
    /**
     * getBytes uses the platform default charset, which is UTF-8 on Android and matches the
     * decoding in decryptFromBase64. Returns null when encryptAes fails. Base64.DEFAULT output
     * contains line breaks.
     */
    public static String encryptToBase64(String value){
       	byte[] enCrypted = encryptAes(value.getBytes());
       	String returnData = null;
       	if(enCrypted != null){
       		returnData = Base64.encodeToString(enCrypted, Base64.DEFAULT);
       	}
    	return returnData;
    }

  /**
   * Reverses encryptToBase64. It returns null when both key pairs fail to decrypt, and a malformed
   * Base64 input throws from decode before any decryption.
   */
  public static String decryptFromBase64(String value){
	   String returnData = null;
	   // decryptWithFallback lets values encrypted under the older key pair still be read.
	   byte[] decoded = decryptWithFallback(android.util.Base64.decode(value, android.util.Base64.DEFAULT));
	   if(decoded!= null){
		   try {
			returnData = new String(decoded, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	   }
	   return returnData;
   	}
	
    /**
     * Any cipher failure is printed and null is returned. Callers such as backupSwingData receive
     * null instead of an exception.
     */
    public static byte[] encryptAes(byte data[]){
    	
    	//cipher
    	SecretKeySpec skeySpec = new SecretKeySpec(Key.key().getBytes(), "AES");
		// The key and IV strings are turned into bytes, so their byte lengths must be valid AES
		// key and block sizes or init fails.
		IvParameterSpec iv = new IvParameterSpec(Key.iv().getBytes());

		Cipher cipher;
		byte[] crypted = null;
		
		try {
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			crypted = cipher.doFinal(data);
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		// With PKCS5 padding the output length is the input length rounded up to the next multiple
		// of 16 bytes, with a full extra block when the input is already a multiple of 16.
		return crypted;
   }
    
    /**
     * Unlike encryptAes, this throws every failure to its caller. decryptWithFallback relies on
     * that to know when to try the older key pair.
     */
    private static byte[] decryptAes(byte data[], String key, String iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
    	//cipher
    	SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());	
		Cipher cipher;

		// Must match the transformation used by encryptAes, or the padding check fails on doFinal.
		cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
    	return cipher.doFinal(data);
    }
    
    /**
     * Serialize a list of entries into a URL-safe base64 encoded string.
     *
     * @param samples
     * @return
     * @throws IOException
     */
    @SuppressWarnings("rawtypes")
	public static synchronized String serializeRecordsToBase64(List samples) throws IOException {
        // The static synchronized modifier locks Utility.class, the same monitor
        // writeTimestampedFile takes, so the two never run at once.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);

        try {
            final List list = samples;
            // Locking the list keeps other code that synchronizes on it from changing the list
            // during the loop. Every element must be a GsgEntry, or the cast throws
            // ClassCastException.
            synchronized (list) {
                for (int i=0, max=list.size(); i<max; i++) {
                    final GsgEntry sample = (GsgEntry)list.get(i);
                    GsgFileIo.writeEntry(out, sample, false);
                }
            }
            // URL_SAFE swaps '+' and '/' for '-' and '_', and NO_WRAP omits line breaks, so the
            // output is one token. The byte array is taken before the finally block closes the
            // streams.
            return android.util.Base64.encodeToString(baos.toByteArray(), android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
        } finally {
            // Closing a ByteArrayOutputStream does nothing, so this cleanup has no effect on the
            // returned data.
            out.close();
            baos.close();
        }
    }

    /**
     * 小数点にカンマが使われている文字列も数値に変換する
     *
     * @param str
     * @return
     */
    public static double parseDecimal(String str) {
        // Every comma is replaced. "1,5" parses as 1.5, but "1.234,5" becomes "1.234.5" and throws
        // NumberFormatException.
        return Double.parseDouble(str.replace(',', '.'));
    }

	/**
	 * Missing key defaults to "false". Boolean.parseBoolean treats anything other than a
	 * case-insensitive "true" as false.
	 */
	public static boolean isFunctionModeHidden(Context context){
		return Boolean.parseBoolean(Utility.loadPreference(context, "hideFunctionMode", "false"));
	}
	
	public static void setFunctionModeHidden(Context context, boolean hide){
		if (hide){
			Utility.savePreference(context, "hideFunctionMode", "true");
		} else {
			Utility.savePreference(context, "hideFunctionMode", "false");
		}
	}

	/**
	 * Defaults to enabled when the user has never saved the flag.
	 */
	public static boolean isErrorLogEnabled(Context context){
		return Boolean.parseBoolean(Utility.loadPreference(context, "send_error_log_on_off_flag", "true"));
	}
	
	// 右打ち/左打ち設定
	public static void setRighty( Context context, boolean bRighty){
		// Updates the Measurement setting immediately and then persists it. Whatever reads
		// Measurement sees the new value even if the preference write fails.
		Measurement.setRightHanded(bRighty);
		Utility.savePreference(context, "isRighty", String.valueOf(bRighty));
	}
	
	/**
	 * A null context skips the lookup and returns the right-handed default of true.
	 */
	public static boolean isRighty( Context context ){
		boolean retValue = true;
		if(context != null){
			retValue = Boolean.parseBoolean(Utility.loadPreference(context, "isRighty", "true" ));
		}
		return retValue;
	}
	
	// 性別設定
	public static void setMale( Context context, boolean bIsMale){
		// Stored as "true" or "false" so isMale can read it back with Boolean.parseBoolean.
		Utility.savePreference(context, "isMale", String.valueOf(bIsMale));
	}
	
	/**
	 * A null context, like a missing key, yields true.
	 */
	public static boolean isMale( Context context ){
		boolean retValue = true;
		if(context != null){
			retValue = Boolean.parseBoolean(Utility.loadPreference(context, "isMale", "true" ));
		}
		return retValue;
	}
	
	/**
	 * Utility#getPositionInfo
	 * ListからCommonActivityの表示用情報(ページ用)を取得します。
	 *
	 * @param currentId CommonActivityでカレントとなっているId
	 * @param codeList List
	 * @return 0) ページ位置（1スタート), 1) 全体のページ数
	 */
	private static int[] getPositionInfo(List codeList, int currentId){
		// Returns {1, 1} both for a null list and for an ID not in the list, so the view never
		// shows "0 / n".
		int[] positionInfo = new int[2];
		if(codeList == null){
			positionInfo[0] = 1;
			positionInfo[1] = 1;
		} else {
			// The int is autoboxed to Integer, so it matches only Integer elements. Example: list
			// [7, 3, 9] with ID 3 gives {2, 3}.
			int posIndex = codeList.indexOf(currentId);
			if(-1 == posIndex){
				positionInfo[0] = 1;
				positionInfo[1] = 1;
			} else {
				positionInfo[0] = posIndex + 1;
				positionInfo[1] = codeList.size();
			}
		}
		return positionInfo;
	}

	/**
	 * Utility#showIndexOf
	 * 現在のIndexを表示します。
	 *
	 * @param tvSwingListIndex 表示に使用するTextView
	 * @param idList ソートやフィルタを適用したID
	 * @param id 現在のID
	 */
	public static void showIndexOf(TextView tvSwingListIndex, List idList, int id){
		// Formats as "position / total". Example: {2, 3} is shown as "2 / 3".
		final int[] infoList = getPositionInfo(idList, id);
		tvSwingListIndex.setText(String.format("%d / %d", infoList[0], infoList[1]));
	}

	/**
	 * Utility#showSwingIndex
	 * Swingの現在のIndexを表示します。
	 *
	 * @param tvSwingListIndex 表示に使用するTextView
	 * @param idList ソートやフィルタを適用したID
	 */
	public static void showSwingIndex(TextView tvSwingListIndex, List idList){
		// The view's own context is used to reach the preference store, so no separate context
		// parameter is needed.
		final Context context = tvSwingListIndex.getContext();
		final String valueStr = Utility.loadPreference(context, "selectedSwingData", String.valueOf(-1));
		// The stored value must be an integer string. The default "-1" is never in an ID list, so
		// it displays "1 / 1".
		final int id = Integer.parseInt(valueStr);
		showIndexOf(tvSwingListIndex, idList, id);
	}

	/**
	 * Utility#showSelectedIndex
	 * 現在のIndexを表示します。(第二引数がない場合Swingを表示)
	 *
	 * @param tvSwingListIndex 表示に使用するTextView
	 */
	public static void showSelectedIndex(TextView tvSwingListIndex){
		// Uses the filtered and sorted ID list from the shared FilterState, the same list
		// selectAdjacentSwing steps through.
		final FilterState state = FilterState.getInstance();
		final List idList = state.getList(false);
		showSwingIndex(tvSwingListIndex, idList);
	}

	/**
	 * Maps a zero-based index to an entry in this 32-entry table. Example: index 0 gives 25.
	 */
	public static int toToneType(int index) {
		final int[] TONE_TYPES = new int[] {
				25, 24, 28, 26, 27, 33,
				97, 37, 39, 87, 93, 91,
				86, 42, 95, 46, 45, 48,
				50, 51, 52, 49, 47, 41,
				89, 96, 43, 88, 44, 90,
				98, 94,
		};
		// Negative or too-large indices return -1 instead of throwing.
		if (TONE_TYPES.length<=index || 0>index) {
			return -1;
		}
		return TONE_TYPES[index];
	}

	/**
	 * Date and time at whole-second resolution in the device's current time.
	 */
	public static String getTimestamp() {
		return DateFormatUtil.format("yyyy/MM/dd HH:mm:ss", new Date());
	}
	
	/**
	 * Returns -1 for states not listed, including a normally mounted card, so -1 means no error
	 * message is needed.
	 */
	public static int getSdCardErrorResId(){
		int ret = -1;
		String state = Environment.getExternalStorageState();
		if( Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) ) {
			ret = R.string.dialog_message_sdcard_state_media_mount_read_only;
		} else if ( Environment.MEDIA_REMOVED.equals(state) ) {
			ret = R.string.dialog_message_sdcard_state_media_removed;
		} else if ( Environment.MEDIA_SHARED.equals(state) ) {
			ret = R.string.dialog_message_sdcard_state_media_shared;
		} else if ( Environment.MEDIA_BAD_REMOVAL.equals(state) ){
			ret = R.string.dialog_message_sdcard_state_media_bad_removal;
		} else if ( Environment.MEDIA_CHECKING.equals(state) ) {
			ret = R.string.dialog_message_sdcard_state_media_cheking;
		} else if( Environment.MEDIA_NOFS.equals(state) ) {
			ret = R.string.dialog_message_sdcard_state_media_nofs;
		} else if( Environment.MEDIA_UNMOUNTABLE.equals(state) ) {
			ret = R.string.dialog_message_sdcard_state_media_unmountable;
		} else if( Environment.MEDIA_UNMOUNTED.equals(state) ) {
			ret = R.string.dialog_message_sdcard_state_media_unmounted;
		}
		// Only one branch can match, because the states compared are distinct constants.
		return ret;
	}

	/**
	 * Returns a fresh builder each call, so getDataFile and others can append to it without
	 * affecting later calls. The path ends with "/".
	 */
	public static StringBuilder getDataDirectory() {
		StringBuilder builder = new StringBuilder();
		builder.append(Environment.getExternalStorageDirectory().getPath()).append("/");
		builder.append("golf_putter").append("/");
		return builder;
	}
	
	/**
	 * fileName is appended as given. It must be a bare name, not a path beginning with "/".
	 */
	public static StringBuilder getDataFile(String fileName) {
		return getDataDirectory().append(fileName);
	}

	/**
	 * Returns only the bare file name, not the full path. readFileContent expects exactly that
	 * name and prefixes the directory itself. Returns null when storage is not mounted, the folder
	 * cannot be created, or writing fails.
	 */
	public static String writeTimestampedFile(String content){
		// Locks Utility.class, the same monitor serializeRecordsToBase64 holds, so the two are
		// serialized with each other.
		synchronized(Utility.class){
				if (Environment.getExternalStorageState().equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED)) {
					String strFilePath = Utility.getDataDirectory().toString();
					File dir = new File(strFilePath);
					// Continues only when the folder already exists or mkdirs succeeds.
					if ( !dir.exists() && !dir.mkdirs() )  {
						return null;
					}
					
					// Names have one-second resolution, so a second call in the same second reuses
					// the name. Because the stream opens with append false, that call replaces the
					// earlier file.
					String fileName = DateFormatUtil.format("yyyyMMddHHmmss", new Date());
					fileName = fileName + ".sse";
					String path = Utility.getDataDirectory().append(fileName).toString();
					File file = new  File(path);
					File parentFile = file.getParentFile();
					if(parentFile!=null){
						parentFile.mkdir();
					}
					
					FileOutputStream out = null;
					OutputStreamWriter osw = null;
					BufferedWriter bw = null;
					try {
						// The false flag truncates any existing file before writing.
						out = new FileOutputStream(file,false);
					    osw = new OutputStreamWriter(out, "UTF-8");
					    bw = new BufferedWriter(osw);					    
					    bw.write(content);
						// The return value is fixed here, but the finally block still runs first.
						// Close failures are only printed and do not change the returned name.
						return fileName;
				    } catch (IOException e) {
						return null;
				    } finally {
						// Closing the BufferedWriter flushes the buffered text. The inner streams
						// are then closed again, which has no further effect.
						if (bw !=null) {
							try {
								bw.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (osw !=null) {
							try {
								osw.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (out !=null) {
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
		}
		return null;
	}
    
	/**
	 * Every element must be a SwingRecord, or toArray throws ArrayStoreException. Passing a sized
	 * array lets toArray fill it in place.
	 */
	public static SwingRecord[] toSampleArray(List samples) {
	    return (SwingRecord[])samples.toArray(new SwingRecord[samples.size()]);
	}
	
	/**
	 * Takes the bare name written by writeTimestampedFile. Returns null when storage is not
	 * mounted, the file cannot be opened, or it has no lines.
	 */
	public static String readFileContent(String fileName){
		String returnData = null;
		if (Environment.getExternalStorageState().equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED)) {
			String dirPath = Utility.getDataDirectory().toString();

			BufferedReader br = null;
			try {
				String file = null;
				// FileReader decodes with the platform default charset, which is UTF-8 on Android
				// and matches writeTimestampedFile.
				br = new BufferedReader(new FileReader(dirPath + fileName));
				// Each readLine overwrites the previous one. A one-line file returns its whole
				// content, but a longer file returns only its final line.
				while (br.ready()) {
					file = br.readLine();
				}
				returnData = file;
		    } catch (IOException e) {
		    	returnData = null;
		    } finally {
		    	if(br != null){
		    		try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
		    	}
		    }
		}
		return returnData;
	}

	/**
	 * A lookup failure on the app's own package is logged and reported as not debuggable.
	 */
	public static boolean isDebuggable(Context context) {
		boolean debuggable = false;
	    PackageManager pm = context.getPackageManager();
	    try {
	        ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
	        // FLAG_DEBUGGABLE reflects the android:debuggable attribute of the installed manifest.
	        debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
	    } catch (PackageManager.NameNotFoundException e) {
	    	ErrorReporter.getInstance().registerLog("DevUtil", e.toString());
	    }
	    return debuggable;
	}

	/**
	 * The context is not consulted, and the result is always true.
	 */
	public static boolean isSupported(Context context) {
		return true;
	}

    /**
     * position must not be negative, or the array read throws. Values of 3 or more are ignored.
     */
    public static void focusLowerTab(LinearLayout toolbar, int position){
    	
    	int[] toolbarIds = {R.id.lower_tab_left, R.id.lower_tab_center, R.id.lower_tab_right};
    	// Focusable-in-touch-mode must be set before requestFocusFromTouch, or a view in touch
    	// mode cannot take focus.
    	if(position < toolbarIds.length){
    		LinearLayout lowerToolbarButton = (LinearLayout)toolbar.findViewById(toolbarIds[position]);
    		lowerToolbarButton.setFocusableInTouchMode(true);
    		lowerToolbarButton.requestFocusFromTouch();
    		lowerToolbarButton.requestFocus();
    	}
	}

   	/**
	 * Utility#requestBluetoothEnable
	 * Bluetoothの有効化を求めるダイアログ表示
	 * @param BluetoothEnableRequestCode リクエストコード
	 */
	public static void requestBluetoothEnable(CommonActivity parent, int BluetoothEnableRequestCode){
		// BluetoothがOFFならONにすべきかを尋ねる
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
	    // The parent's view-enabled flag is set before the system dialog opens. The user's answer
	    // comes back through onActivityResult under the given request code.
	    parent.setViewsEnabledFlag(true);
	    parent.startActivityForResult(intent, BluetoothEnableRequestCode);
	}
	
	/**
	 * Bluetooth有効/無効を判定
	 *      true:ON/false:OFF
	 */
	public static boolean isBluetoothOn(Context context){
	    // Reads the Bluetooth state from the system settings provider rather than from
	    // BluetoothAdapter.
	    ContentResolver contentResolver = context.getContentResolver();

	    // ブルートゥースの状態を取得
	    int airplaneMode = 0;
	    try {
	        // A missing setting is logged and leaves the value at 0, which reports Bluetooth as
	        // off.
	        airplaneMode = android.provider.Settings.Secure.getInt(contentResolver,
	                android.provider.Settings.Secure.BLUETOOTH_ON);
	    } catch (Settings.SettingNotFoundException e) {
	        Log.e("MeasureActivity", e.toString());
	    }
	    // Any positive setting value counts as on.
	    return (airplaneMode>0)?true:false;
	}
	
	/**
	 * 稼動Bluetoothデバイス選択時の処理
	 * 
	 * @param lvBLEDeviceList
	 * @param address
	 * @return リストからデバイスを見つけて選択出来た場合はtrue、見つからなかった場合はfalseを返却する。
	 */
	public static boolean selectDeviceByAddress(ListView lvBLEDeviceList, String address) {
		// Each adapter item must be a Map with an "address" entry. Only the first match is
		// checked, and the loop stops there.
		boolean result = false;

		// 現在表示中の稼働Bluetoothデバイスをループして対象のBluetoothを選択する
		ListAdapter adapter = lvBLEDeviceList.getAdapter();
		// A null address skips the search and returns false. An empty adapter also returns false.
		if (null != address) {
			int count = adapter.getCount();
			for (int loop = 0; loop < count; loop++) {
				// The cast fails if the adapter holds anything other than Map items.
				Map item = (Map) adapter.getItem( loop );
				if (address.equals( (String) item.get("address") )) {
					lvBLEDeviceList.setItemChecked( loop, true );
					result = true;
					break;
				}
			}
		}

		return result;
	}
	
	/**
	 * Steps one position back in the filtered list and wraps from the first swing to the last.
	 */
	public static void selectPreviousSwing(Context context) {
		selectAdjacentSwing(context, -1);
	}
	
	/**
	 * Steps one position forward and wraps from the last swing to the first.
	 */
	public static void selectNextSwing(Context context) {
		selectAdjacentSwing(context, 1);
	}
	
	/**
	 * Moves the "selectedSwingData" preference through the filtered ID list and then releases any
	 * motion store held under "loggerKey". Without that release, the store kept for the previous
	 * swing would stay registered with AppController.
	 */
	private static void selectAdjacentSwing(Context context, int offset) {
		// パラメータを変更したswingのIDの取得
		final FilterState state = FilterState.getInstance();
		// A null list, or a stored ID not found in it, leaves the selection unchanged.
		final ArrayList idList = state.getList(false);
		if (idList!=null) {
			final String valueStr = Utility.loadPreference(context, "selectedSwingData", String.valueOf(-1));
			final int value = Integer.parseInt(valueStr);
			// The int is autoboxed, so the list must hold Integer IDs for indexOf to find it.
			final int index = idList.indexOf(value);
			if (-1 != index) {
				final int max = idList.size();
				// Adding max keeps the sum non-negative before the modulo. Example: index 0,
				// offset -1, max 5 gives (0 - 1 + 5) % 5 = 4, the last item.
				final int newIndex = (index + offset + max) % max;
				final int newValue = (Integer)idList.get(newIndex);

				Utility.savePreference(context, "selectedSwingData", String.valueOf(newValue));

				// Same release sequence as stopLogger. After this the key is reset to -1, so a
				// second call releases nothing.
				final int loggerKey = Integer.valueOf(Utility.loadPreference(context, "loggerKey", String.valueOf(-1)));
				if(loggerKey != -1){
					AppController.getInstance().releaseSwingMotionStore(loggerKey);
					Utility.savePreference(context, "loggerKey", String.valueOf(-1));
				}
			}
		}
	}
	
	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel. Example: 10 dp at density 2.625
	 * gives 26.25 + 0.5 = 26.75, which becomes 26.
	 */
	public static int dpToPx(Context context, int dp){
		float density = context.getResources().getDisplayMetrics().density;
		// The cast truncates toward zero, so the +0.5 trick rounds correctly only for non-negative
		// dp values.
		return (int)(dp*density + 0.5f);
	}
	
	/**
	 * インターネットの接続状態を返す
	 * @param context
	 * @return ネットワーク接続ている：true / していない：false
	 */
	public static boolean isNetworkConnected(Context context) {
		// Looks at the active network only. A device with no active network returns false.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// ネットワークの接続情報を取得する
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();

		// Having network info is not enough: it must also report connected.
		if (info == null || !info.isConnected()) {
			// ネットワークに接続していない場合
			return false;
		} else {
			// ネットワークに接続している場合
			return true;
		}
	}

	/**
	 * Picks a code from the default locale: 3 for Japanese, 6 for Korean, 5 for Chinese and 7 for
	 * Chinese in Taiwan, with 4 as the default. setupRegionSpinners passes this code as the column
	 * to read from the region table.
	 */
	public static int getLanguageCode()
	{
		//システムの言語設定を取得
		Locale tempLocale = Locale.getDefault();

		//システムの言語に応じた、適切な言語コードを返す
		int result = 4;

		// Only the language is compared, so any country variant of Japanese or Korean gets the
		// same code.
		if(Locale.JAPANESE.getLanguage().equals(tempLocale.getLanguage()))
		{
			result = 3;
		}
		else if(Locale.KOREAN.getLanguage().equals(tempLocale.getLanguage()))
		{
			result = 6;
		}
		else if(Locale.CHINESE.getLanguage().equals(tempLocale.getLanguage()))
		{
			result = 5;
			// TRADITIONAL_CHINESE carries country "TW", so only zh-TW moves from 5 to 7. Other
			// traditional-script regions stay at 5.
			if(Locale.TRADITIONAL_CHINESE.getCountry().equals(tempLocale.getCountry()))
			{
				result = 7;
			}
		}

		return result;
	}

	/**
	 * プルダウンボタンを設定する
     * 
	 * @param activity    ActivityContext
	 * @param cmnCountry  CustomSpinner 国を選択ボタン
	 * @param cmnRegion   CustomSpinner 選択中の国に対応した地域を選択ボタン
	 * @param loginInfo   ContentValues アカウント登録に使用するログイン情報
	 */
	public static void setupRegionSpinners(Context activity,
			CustomSpinner cmnCountry, CsvTable countryCsv, List<String> countryList, List<String> countryCodeList,
			CustomSpinner cmnRegion, CsvTable regionCsv, List<String> regionList, List<String> regionCodeList,
            ContentValues loginInfo) {
        //システムの言語設定を取得
        Locale tempLocale = Locale.getDefault();

		// ダミーの項目を追加
		countryList.clear();
		// Index 0 of both the name list and the code list is a placeholder. The lists must stay
		// aligned index by index, so every name and code is added in the same order.
		countryList.add(activity.getString(R.string.create_account_no_select));

        //システムの言語に応じた、国名の列を決定
		int languageCodeIndex = 3;
        // The locale picks the country-name column to read (2, 5, 4 or 10, with 3 by default).
        // taipeiFlg records the zh-TW case for both filter choices below.
        boolean taipeiFlg = false;
        if(Locale.JAPANESE.getLanguage().equals(tempLocale.getLanguage()))
        {
             languageCodeIndex = 2;
        }
        else if(Locale.KOREAN.getLanguage().equals(tempLocale.getLanguage()))
        {
             languageCodeIndex = 5;
        }
        else if(Locale.CHINESE.getLanguage().equals(tempLocale.getLanguage()))
        {
             languageCodeIndex = 4;
             if(Locale.TRADITIONAL_CHINESE.getCountry().equals(tempLocale.getCountry()))
             {
                 languageCodeIndex = 10;
                 taipeiFlg = true;
             }
        }

		// 一般的な国名の項目を追加
		Map<Integer, List<String>> filters = null;
		// Outside zh-TW, a filter on column 1 with the value "158" is built. In zh-TW the filter
		// stays null.
		if (!taipeiFlg) {
			filters = new HashMap<Integer, List<String>>();
			List<String> values = Arrays.asList("158");
			filters.put( 1, values );
		}
		// Names and codes come from two calls with the same key and filter, one reading the name
		// column and one reading column 1, so row i of one list matches row i of the other.
		countryList.addAll( countryCsv.selectColumnFiltered("\u56fd", 0, languageCodeIndex, filters) );
		countryCodeList.clear();
		// The "-1" placeholder keeps codes aligned with the placeholder name at index 0.
		countryCodeList.add( "-1" ); // ダミーのコード
		countryCodeList.addAll( countryCsv.selectColumnFiltered("\u56fd", 0,   1, filters) );
		ArrayAdapter<String> countryAdapter =
				new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, countryList);
		countryAdapter.setDropDownViewResource(R.layout.checked_list_item);
		cmnCountry.setAdapter(countryAdapter);
		cmnCountry.setTitle(R.string.create_account_country_subtitle);
		cmnCountry.setNegativeButton(R.string.common_button_label_cancel, null);
		// 現在登録中の国域に一致する項目を選択状態に設定
		String selectedCountryCode = "0";
		// getAsInteger returns null for a missing entry, which String.valueOf turns into "null".
		// That finds no code, so the index is -1 and the region list is built for code "0".
		int indexOfCountryCode = countryCodeList.indexOf(String.valueOf(loginInfo.getAsInteger("country")));
		if (0<=indexOfCountryCode) {
		    selectedCountryCode = countryCodeList.get(indexOfCountryCode);
		}
		// -1 is passed to the spinner as is when the registered country is not in the list.
		cmnCountry.setSelection(indexOfCountryCode);

		// ダミーの地域名の項目を表示
		regionList.clear();
		regionList.add(activity.getString(R.string.create_account_no_select));

		// 現在選択中の国域に対応する項目を追加
		Map<Integer, List<String>> regionfilters = null;
		// The extra region filter, column 2 with the value "32", applies only in zh-TW and only
		// when the selected country code is "156".
		if (taipeiFlg && selectedCountryCode.equals("156")) {
			regionfilters = new HashMap<Integer, List<String>>();
			List<String> regionValues = Arrays.asList("32");
			regionfilters.put( 2, regionValues );
		}
		// Regions are keyed by country code in column 1. The name column comes from
		// getLanguageCode, so it follows the same locale rules as the country list.
		regionList.addAll(regionCsv.selectColumnFiltered(selectedCountryCode, 1, getLanguageCode(), regionfilters));
		regionCodeList.clear();
		regionCodeList.add( "-1" ); // ダミーのコード
		regionCodeList.addAll(regionCsv.selectColumnFiltered(selectedCountryCode, 1, 2, regionfilters));
		ArrayAdapter<String> regionAdapter =
				new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, regionList);
		regionAdapter.setDropDownViewResource(R.layout.checked_list_item);
		cmnRegion.setAdapter(regionAdapter);
		cmnRegion.setTitle(R.string.create_account_region_subtitle);
		cmnRegion.setNegativeButton(R.string.common_button_label_cancel, null);
		// 現在登録中の地域に一致する項目を選択状態に設定
		cmnRegion.setSelection(
				regionCodeList.indexOf(String.valueOf(loginInfo.getAsInteger("region"))));
		
	}

	/**
	 * Only the swing's file is removed here. The database row stays, and importPresetData deletes
	 * it separately through deleteSwingRecord. Returns false only when an existing file cannot be
	 * deleted.
	 */
	public static boolean deleteSwingData(Context context, int id) {
		
		SwingDataDBUtility dbutil = new SwingDataDBUtility(context, false);
		
		//dbからファイル名を取得
		String fileName = "";
		int cloudState = -1;
		final Cursor cursor = dbutil.queryTable("swingtb",  
					new String[] {"fileName", "cloudState"}, 
					"_id = ?", new String[] {String.valueOf(id)}, null, null, null);
		// _id is unique, so at most one row is expected. If several rows came back, the last one
		// would supply the file name and cloud state.
		while (cursor!=null && cursor.moveToNext()) {
			fileName = cursor.getString(cursor.getColumnIndex("fileName"));
			cloudState = cursor.getInt(cursor.getColumnIndex("cloudState"));
			Log.d("deleteSwingDataFile", "cloudState = " +cloudState);
		}
		dbutil.closeCursor(cursor);
		
		// The stored fileName is used as a full path, not joined to getDataDirectory.
		if (Utility.deleteFile(fileName)) {
			//クラウドステートが０または１なら期間超過を許可しない
			if(cloudState == 0 || cloudState == 1){
				Utility.savePreference(context, "admitOverDataDel", String.valueOf(false));
			}
			return true;
		}
		return false;
	}
	
	/**
	 * A missing file counts as success, so deleting something already gone returns true.
	 */
	public static boolean deleteFile(String fileName) {
		final File file = new File(fileName);
		if (file.exists()) {
			return file.delete();
		}
		return true;
	}
	
	/**
	 * The "binary" column holds a name relative to the data directory, which getDataFile turns
	 * into a full path. The row itself is left for the caller to delete.
	 */
	public static void deleteErrorLog(Context context, int id) {
		
		SwingDataDBUtility dbutil = new SwingDataDBUtility(context, false);
		
		//dbからファイル名を取得
		Cursor cursor = dbutil.queryTable("error_logtb",  
				new String[] {"binary"}, 
				"_id = ?", new String[] {String.valueOf(id)}, null, null, null);
		String fileName = "";
		while (cursor!=null && cursor.moveToNext()) {
			fileName = cursor.getString(cursor.getColumnIndex("binary"));
		}
		dbutil.closeCursor(cursor);
		
		// A NULL column value is skipped. A missing row leaves the initial empty name.
		if(fileName != null){
			Utility.deleteFile(Utility.getDataFile(fileName).toString());
		}
	}
	
	/**
	 * エラーログデータを削除する
	 */
	public static void clearErrorLogs(Context context) {
		// Reads every error-log ID and, for each one, deletes the file and then the row. The file
		// name must be read before the row goes.
		SwingDataDBUtility dbutil = new SwingDataDBUtility(context, false);
		Cursor cursor = dbutil.queryTable("error_logtb",  
				new String[] {"_id"}, 
				null, null, null, null, null);
		
		// The getCount check adds nothing beyond moveToNext, which already returns false for an
		// empty cursor.
		while (cursor!=null && cursor.getCount()> 0 && cursor.moveToNext()) {
			final int id = cursor.getInt(cursor.getColumnIndex("_id"));
			Utility.deleteErrorLog(context, id);
			dbutil.deleteRecord("error_logtb", id);
		}
		dbutil.closeCursor(cursor);
	}
	
	
	/**
	 * プリセットのスイングデータをDBと同期する
	 * @param context
	 * @param type
	 */
	public static void importPresetData(Context context, String type) {
		// Brings the database in line with the preset CSV asset named type + "_pre.csv": rows
		// missing from the CSV are deleted, and CSV IDs missing from the database are imported
		// with their files. Example: CSV [A, B, C] and database [B, D] delete D and import A and
		// C.
		SwingDataDBUtility dbutil = new SwingDataDBUtility(context, type.equals("sampledata"));

		//DBからスイングIDの一覧を取得
		List<Map> listNickname =  dbutil.getSwingIdList();
		
		   List<String> importList;
		   CsvTable csvTable;
		   try {
		   	  InputStream coinList = context.getAssets().open(type+"_pre.csv");
				try {
					csvTable = new CsvTable(coinList, false);
				} finally {
					if (coinList != null) coinList.close();
				}
		   } catch (IOException ex) {
				ErrorReporter.getInstance().registerLog(TAG, ex.toString());
				Log.e(TAG, "File open error. Cannot open assets file.", ex);
		    	return;
			}
		   // Takes the preset swing IDs from the CSV through selectColumn with the value "1", 17
		   // and 1.
		   importList = csvTable.selectColumn("1", 17, 1);
		   
		   //プリセットに無いデータは削除リストに入れる
		   List<String> deleteList = new ArrayList<String>();
		   // Each matched ID is removed from importList, so after the loop only IDs absent from
		   // the database remain. Duplicate IDs in the CSV are removed one occurrence at a time.
		   for (Map nickname : listNickname) {
			   // indexOf uses equals, so the "swingId" map value must be a String to match the CSV
			   // entries.
			   int importIndex = importList.indexOf(nickname.get("swingId"));
			   if(importIndex == -1){
				   deleteList.add((String) nickname.get("_id"));
			   }else{
				   importList.remove(importIndex);
			   }
		   }
		   
		   //削除リストのデータを削除
		   for(String id : deleteList){
			   // The file goes first, while the row still holds its file name, and then the row is
			   // deleted.
			   Utility.deleteSwingData(context, Integer.parseInt(id));
			   dbutil.deleteSwingRecord(Integer.parseInt(id));
		   }
		   
		   //残りのプリセットデータをDBに登録し、ファイルを複製
		   for(String presetId : importList) {
			  // A null file name means the database import produced no file to copy, so the asset
			  // copy is skipped.
			  String fileName = dbutil.importSwingData(csvTable, presetId);
			  if(fileName != null){
				  Utility.importGsgFromAssets(context, fileName);
			  }
		   }
	}

	/**
	 * 指定のGSGファイルをAssetsフォルダからインポートする
	 */
	private static boolean importGsgFromAssets(Context context, String fileName){
		// Copies assets/gsg/<fileName> into the data directory under the same name. Returns true
		// only when the whole asset was read and written.
		InputStream is = null;
		FileOutputStream out = null;
		boolean result = false;
		
		int size;
		byte[] buf;
		// Returns false without copying when the data directory is missing and cannot be created.
		String dirPath = getDataDirectory().toString();
		File dir = new File(dirPath);
		if (!dir.exists() && !dir.mkdirs()) {
			return result;
		}
		
		// 出力ファイルパス作成
		String filePath = getDataFile(fileName).toString();
		
		try {
			// Assetsに保存したGSGファイルを読み込む
			is = context.getAssets().open("gsg/" + fileName);
			// available() sizes the buffer, and a single read must fill it, so the copy relies on
			// the asset reporting its full length.
			size = is.available();
			buf = new byte[size];
			
			// 出力ファイルに保存
			out = new FileOutputStream(filePath);
			// The output file is opened before this read, so a short read leaves an empty file
			// behind and returns false.
			if (is.read(buf) == size) {
				out.write(buf);
				result = true;
			}
		} catch (FileNotFoundException e) {
			Log.e("Utility","importGSGFromAssets : FileNotFoundException ",e);
		} catch (IOException e) {
			Log.e("Utility","importGSGFromAssets : IOException ",e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.e("Utility","importGSGFromAssets : IOException ",e);
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e("Utility","importGSGFromAssets : IOException ",e);
				}
			}
		}
		
		return result;
	}

	/**
	 * swingdataデータベースを暗号化して外部ストレージにバックアップする
	 * @return 0: 成功 / 1: 外部ストレージが利用できない / 2: 失敗
	 */
	public static int backupSwingData(Context context, String accountName){
		// Starts at 1, so an unmounted volume, or a data directory that cannot be created, returns
		// 1 without touching any file.
		int result = 1;
		if (Environment.getExternalStorageState().equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED)) {
			// The backup file takes the first 20 characters of accountName. restoreSwingData and
			// clearSwingData build the same name through truncateName.
			String fileNameOfDevice = Utility.truncateName(accountName);
			String dirPath = getDataDirectory().toString();
			File dir = new File(dirPath);
			// Proceeds when the folder exists or mkdirs creates it. Otherwise the result stays 1.
			if (dir.exists() || dir.mkdirs()) {
				// swingdataパスを取得
				String dbPath = context.getDatabasePath("swingdata").getPath();

				// 出力ファイルパス作成
				String filePath = getDataFile(fileNameOfDevice).toString();

				FileInputStream fis = null;
				FileOutputStream out = null;
				try {
					fis = new FileInputStream(dbPath);
					// The whole database file is read into memory in one buffer sized by
					// available().
					int size = fis.available();
					byte[] buf = new byte[size];
					out = new FileOutputStream(filePath);

					// A short read skips the write, yet result is still set to 0 below.
					if (fis.read(buf) == size) {
						out.write(Utility.encryptAes(buf));
					}
					// Reaching this line means no IOException occurred, whether or not encrypted
					// bytes were written.
					result = 0;
				} catch (IOException e) {
					e.printStackTrace();
					result = 2;
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// On success the version file decides the final code. On failure the partial
				// backup is deleted so it cannot be restored later.
				if (result == 0) {
					result = writeVersionFile(filePath + ".ver");
				} else if (result == 2) {
					Utility.deleteFile(filePath);
				}
			}
		}
		return result;
	}

	/**
	 * バックアップのバージョンファイルを書き込む
	 * @return 0: 成功 / 2: 失敗
	 */
	private static int writeVersionFile(String filePath){
		// Writes the single value "1" as the version marker beside the backup. restoreSwingData
		// reads it back as its return value.
		File file = new File(filePath);
		File parentFile = file.getParentFile();
		if(parentFile!=null){
			parentFile.mkdir();
		}

		int result = 0;
		FileOutputStream out = null;
		OutputStreamWriter osw = null;
		BufferedWriter bw = null;
		try {
			out = new FileOutputStream(file,false);
			osw = new OutputStreamWriter(out, "UTF-8");
			bw = new BufferedWriter(osw);
			// Any IOException here or on a close sets the result to 2.
			bw.write(String.valueOf(1));
		} catch (IOException e) {
			// Close failures in the finally block below also count as failure, because an
			// unflushed writer may have lost the marker.
			result = 2;
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					result = 2;
				}
			}
			if (osw != null) {
				try {
					osw.close();
				} catch (IOException e) {
					result = 2;
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					result = 2;
				}
			}
		}
		return result;
	}

	/**
	 * バックアップファイルを復号してswingdataデータベースに書き戻す
	 * @return バージョンファイルの内容。復元できなかった場合はnull
	 */
	public static String restoreSwingData(Context context, String fileNameOfAS){
		// Stays null on every failure path, so a non-null result means the database file was
		// overwritten.
		String fileNameRestore = null;
		
		FileInputStream fis = null;
		FileOutputStream out = null;
		boolean result = false;
		
		int size;
		byte[] buf;
		
		// Applies the same 20-character rule as backupSwingData, so the account name passed here
		// must match the one used to back up.
		String fileNameOfDevice = Utility.truncateName(fileNameOfAS);
		
		//データベースディレクトリ作成
		String dirPath = context.getApplicationInfo().dataDir + "/databases";
		File dir = new  File(dirPath);
        // The databases folder must exist before FileOutputStream can create the database file at
        // dbPath.
        if (!dir.exists()) {
        	dir.mkdirs();
		}

		// 対象ファイルパス作成
		String filePath = getDataFile(fileNameOfDevice).toString();
		
		// swingdataパスを取得
		String dbPath = context.getDatabasePath("swingdata").getPath();
		
		try {
			// ファイルを読み込む
			fis = new FileInputStream(filePath);
			size = fis.available();
			buf = new byte[size];
			
			// The database file is overwritten only when the whole backup was read and decrypted.
			// Either failure leaves the existing database untouched.
			if (fis.read(buf) == size) {
				byte[] decrypted = Utility.decryptWithFallback(buf);
				if (decrypted != null) {
					// The stream truncates the existing database and replaces it with the
					// decrypted bytes.
					out = new FileOutputStream(dbPath);
					out.write(decrypted);
					result = true;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The last line of the ".ver" file is returned. A missing or empty version file gives "0".
		if(result){
			fileNameRestore = Utility.readLastLine(filePath + ".ver");
			if(fileNameRestore == null){
				fileNameRestore = "0";
			}
		}
		return fileNameRestore;
	}
	
	/**
	 * Returns null when neither the current nor the older key and IV can decrypt. The first
	 * failure is dropped silently and only the second is printed.
	 */
	public static byte[] decryptWithFallback(byte[] data) {
		byte[] result=null;
		
		try{
			// The current key pair is tried first, so data backed up under it never reaches the
			// older key.
			result = Utility.decryptAes(data, Key.key(), Key.iv());
		}catch (Exception e1) {
			try{
				// Lets data encrypted under the older key pair still be read.
				result = Utility.decryptAes(data, Key.oldKey(), Key.oldIv());
			}catch (Exception e2) {
				e2.printStackTrace();
			}
		} 
		
		return result;
	}
	
	/**
	 * Keeps at most the first 20 characters. Example: a 26-letter name keeps its first 20 letters,
	 * and a shorter name is returned unchanged. A null name throws.
	 */
	private static String truncateName(String accountName) {
		int truncateNum = 20;
		// Without the clamp, substring(0, 20) would throw on names shorter than 20 characters.
		if (accountName.length() < 20) {
			truncateNum = accountName.length();
		}
		return accountName.substring(0, truncateNum);
	}
	
	/**
	 * Returns the last line of the file, or null when the file is empty or cannot be opened. Read
	 * errors are swallowed.
	 */
	static String readLastLine(String fullPath) {
		BufferedReader br= null;
		String content = null;
		
		try {
			br = new BufferedReader(new FileReader(fullPath));
			// Each line overwrites content, so only the final line survives.
			while (br.ready()) {
				content = br.readLine();
			}
	    } catch (IOException ex) {
	    } finally {
	    	if(br != null){
	    		try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
	    }
		return content;
	}
	

	/**
	 * ログイン中のアカウントのスイングデータ、バックアップファイル、データベースを消去する
	 */
	public static void clearSwingData (Context context) {
		// Deletes every swing file of the logged-in account, then that account's backup and
		// version files, then the whole swingdata database file.
		SwingDataDBUtility dbutil = new SwingDataDBUtility(context, false);
		
		String[] selectColumns = new String[] { 
				"fileName"
		};
		
		// The account's UUID selects its rows and also, cut to 20 characters, names its backup
		// file.
		String uuid = (new LoginAccount(context)).getLoginUuid();
		
		// The database file is deleted only after this query and cursor close, because the file
		// names come from it.
		Cursor cursor = dbutil.queryTable("swingtb",  selectColumns, "uuid=?", new String[] {uuid}, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			String filePath = cursor.getString(cursor.getColumnIndex("fileName"));
			if(filePath != null){
				Utility.deleteFile(filePath);
			}
		}
		dbutil.closeCursor(cursor);
		
		// バックアップファイルとバージョンファイルの削除
		if (Environment.getExternalStorageState().equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED)){
			// The same builder is reused, so the second deletion targets the backup name plus
			// ".ver".
			StringBuilder builder = Utility.getDataFile(Utility.truncateName(uuid));
			Utility.deleteFile(builder.toString());
			Utility.deleteFile(builder.append(".ver").toString());
		}
		// Deleting the database file removes the rows of every account, not only the current one.
		Utility.deleteFile(context.getDatabasePath("swingdata").getPath());
	}

	/**
	 * リセットボタンでStash画面の絞込パラメータをクリアする
	 */
	public static void clearStashSearch(Context context) {

		// Each field is set to "" rather than null, which keeps the key present instead of
		// removing it. Each call commits separately and can show its own failure toast.
		Utility.savePreference(context, "stashSearchDateAfter", ""); //from
		Utility.savePreference(context, "stashSearchDbDateAfter", ""); //from
		Utility.savePreference(context, "stashSearchDateBefore", ""); //to
		Utility.savePreference(context, "stashSearchDbDateBefore", ""); //to
		Utility.savePreference(context, "stashSearchTermMemo", "");

		Utility.savePreference(context, "stashSearchFaceangleStart", "");
		Utility.savePreference(context, "stashSearchFaceangleEnd", "");

		Utility.savePreference(context, "stashSearchSwingarcStart", "");
		Utility.savePreference(context, "stashSearchSwingarcEnd", "");

		Utility.savePreference(context, "stashSearchAttackangleStart", "");
		Utility.savePreference(context, "stashSearchAttackangleEnd", "");

		Utility.savePreference(context, "stashSearchLoftangleStart", "");
		Utility.savePreference(context, "stashSearchLoftangleEnd", "");

		Utility.savePreference(context, "stashSearchLieAngleStart", "");
		Utility.savePreference(context, "stashSearchLieAngleEnd", "");

		Utility.savePreference(context, "stashSearchSwingspeedStart", "");
		Utility.savePreference(context, "stashSearchSwingspeedEnd", "");

		Utility.savePreference(context, "stashSearchStimpStart", "");
		Utility.savePreference(context, "stashSearchStimpEnd", "");

		Utility.savePreference(context, "stashSearchDistanceStart", "");
		Utility.savePreference(context, "stashSearchDistanceEnd", "");

		//フラグをFalseへ
		resetFlagsFromArray(context, R.array.array_is_new_names,      "isNew");
		// Resets one checkbox flag per entry of each string array, under keys built as prefix plus
		// index, such as "favorite0" and "favorite1".
		resetFlagsFromArray(context, R.array.array_favorite_names,    "favorite");
		resetFlagsFromArray(context, R.array.array_headtype_names,    "headshape");
		resetFlagsFromArray(context, R.array.array_stance_names,      "stashSearchStance");
		resetFlagsFromArray(context, R.array.array_spin_names,        "spin");

	}
	
	/**
	 * The flag count follows the string array's length, so adding an array entry adds a key to
	 * reset automatically.
	 */
	private static void resetFlagsFromArray(Context context, int arrayId, String keyPrefix) {
		final int size = context.getResources().getStringArray(arrayId).length;
		final boolean[] booleans = new boolean[size];
		Arrays.fill(booleans, false);
		saveFlagArray(context, booleans, keyPrefix);
	}

	/**
	 * Keys are displayKey followed by the zero-based index, with values stored as "true" or
	 * "false".
	 */
	public static void saveFlagArray(Context context, boolean[] isChecked, String displayKey){
		for(int i = 0;i < isChecked.length;i++){
			Utility.savePreference(context, displayKey + i, String.valueOf(isChecked[i]));
		}
	}
	
	/**
	 * Checks that the saved MyMo selection (the plain MAC address that pairing stores) is a bonded device.
	 */
	public static boolean hasSelectedMyMo(Context context){
		// An unset preference falls back to the default, which matches no bonded device.
		String mymoCert = Utility.loadPreference(context, "selectedMyMo", "");
		// Returns true only when a bonded device's address equals the stored value.
		return findBondedDevice(mymoCert) != null;
	}
	
	/**
	 * ロフト角の値からロフトタイプを取得する
	 */
	public static LoftAngle toLoftType(int intLoftAngle) {
		// Each bound is exclusive: 4 gives TYPE_0, 5 gives TYPE_5, 39 gives TYPE_30 and 40 or more
		// gives TYPE_41. Negative values fall into TYPE_0.
		if(intLoftAngle < 5){
			return LoftAngle.TYPE_0;
		} else if(intLoftAngle < 10){
			return LoftAngle.TYPE_5;
		} else if(intLoftAngle < 20){
			return LoftAngle.TYPE_10;
		} else if(intLoftAngle < 30){
			return LoftAngle.TYPE_20;
		} else if(intLoftAngle < 40){
			return LoftAngle.TYPE_30;
		} else {
			return LoftAngle.TYPE_41;
		}
	}

	/**
	 * Sixteen names separated by ", ", with no trailing separator after "State".
	 */
	public static String getFieldNames() {
		StringBuilder builder = new StringBuilder();
		builder.append("FaceAngle, ")
				.append("LieAngle, ")
				.append("LoftAngle, ")
				.append("HeadRoundSpeed, ")
				.append("HeadSpeed, ")
				.append("WristSpeed, ")
				.append("HeadX, ")
				.append("HeadY, ")
				.append("HeadZ, ")
				.append("WristX, ")
				.append("WristY, ")
				.append("WristZ, ")
				.append("LRAngle, ")
				.append("UDAngle, ")
				.append("wristTurn, ")
				.append("State");

		return builder.toString();
	}

	/**
	 * Keys without a case here go to getSubtitleResId, whose default is R.string.title, so this
	 * never returns -1. Example: 131094 is not matched here and resolves to
	 * swing_arc_compare_title.
	 */
	public static int getTitleResId(int key){
		int id = -1;
		
		// Paired keys share one title, so adding a key means adding its case next to its partner.
		switch(key){
		case 131074:
		case 131075:
			id = R.string.swing_arc_title;
			break;
		case 131076:
		case 131077:
			id = R.string.swing_arc_compare_title;
			break;
		case 131079:
		case 131080:
			id = R.string.face_angle_title;
			break;
		case 131081:
		case 131082:
			id = R.string.face_angle_compare_title;
			break;
		case 131083:
		case 131084:
			id = R.string.shaft_title;
			break;
		case 131085:
		case 131086:
			id = R.string.shaft_compare_title;
			break;
		case 131088:
			id = R.string.swing_data_list_title;
			break;
		case 131092:
			id = R.string.stored_data_filter_title;
			break;
		default:
			id = getSubtitleResId(key);
			break;
		}
		return id;
	}

	/**
	 * Unmatched keys get the generic R.string.title instead of -1.
	 */
	public static int getSubtitleResId(int key){
		int id = -1;

		switch(key){
		case 131093:
		case 131097:
		case 131099:
		case 131101:
			id = R.string.summary_title;
			break;
		case 131094:
		case 131098:
		case 131100:
		case 131102:
			id = R.string.swing_arc_compare_title;
			break;
		default:
			id = R.string.title;
			break;
		}
		return id;
	}
	
	/**
	 * Same release steps as selectAdjacentSwing. The key is reset to -1 afterwards, so calling
	 * this twice releases the store only once.
	 */
	public static void stopLogger(Context context) {

		// The stored value must be an integer string. Integer.valueOf throws on anything else,
		// including "".
		int loggerKey = Integer.valueOf(Utility.loadPreference(context, "loggerKey", String.valueOf(-1)));
		if (loggerKey != -1) {
			AppController.getInstance().releaseSwingMotionStore(loggerKey);
			Utility.savePreference(context, "loggerKey", String.valueOf(-1));
		}
	}
}
