/*
 * Keeps an error log on the device and uploads it in batches. insertLog writes rows to error_logtb
 * in the swingdata database, each tagged with the newest mymotb record of the selected device, and
 * drops the oldest row once five exist. sendLogs reads every row, buildLogJson packs them with the
 * phone's brand and model, sendRequest POSTs the JSON, and checkResponse decides whether
 * Utility.clearErrorLogs runs. All state sits in one eagerly built singleton, and setContext must
 * be called first: until then every method does nothing and returns false or null.
 */
package com.talbeza.android.scotto.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.db.SwingDataDbHelper;

public class ErrorReporter {

	private static final String TAG = ErrorReporter.class.getSimpleName();
	private static ErrorReporter INSTANCE = new ErrorReporter();
	
	Context context = null;
	
	public static ErrorReporter getInstance(){
		
		return INSTANCE;
	}
	
	/**
	 * The fixed HTTPS endpoint is the default; when the system property scotto.server is set, its
	 * value becomes the host of a plain HTTP URL with the same path. The field is read once, when
	 * the singleton is built, so setting the property later has no effect.
	 */
	String errorReportUrl = System.getProperty("scotto.server") == null ? "https://errorlog.example/GSG_ERROR_REPORT2/error_log.php"
			: "http://" + System.getProperty("scotto.server") + "/GSG_ERROR_REPORT2/error_log.php";
	/**インスタンス生成禁止
	 * 
	 */
	private ErrorReporter(){
		
	}
	
	/**サーバにログを送信
	 * 
	 * @param httpEntity
	 * @return
	 */
	private HttpResponse sendRequest(HttpEntity httpEntity){
		
		// Stays null when no context is set or on any protocol or IO failure; sendLogs treats null
		// as a failed upload and keeps the rows.
		HttpResponse response = null;
		
		if(context != null){
			
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				
				HttpPost post = new HttpPost(errorReportUrl);
				
				post.setEntity(httpEntity);
				
				response = httpClient.execute(post);
				// Buffering copies the body into memory so it stays readable after the finally
				// block shuts the connection manager down; checkResponse reads it only after this
				// method returns.
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
				
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return response;
	}
	
	/**エラーログ用のJSONの生成
	 * 
	 * @param cursor
	 * @return
	 */
	private JSONObject buildLogJson(Cursor cursor){
		
		JSONObject jsonObject = null;
		
		if(context != null){
			
			jsonObject = new JSONObject();
			
			try {
				
				JSONArray jsonArray = new JSONArray();

				jsonObject.put("Brand", Build.BRAND);
				jsonObject.put("Model", Build.MODEL);
				
				// Iterates from the cursor's current position; sendLogs passes a fresh cursor, so
				// every error_logtb row becomes one element of Errors.
				while(cursor.moveToNext()){

					JSONObject json = new JSONObject();
					JSONObject sensorIDJson = new JSONObject();
					
					String date = cursor.getString(cursor.getColumnIndex("date"));
					String mymoVersion = cursor.getString(cursor.getColumnIndex("mymoVersion"));
					String hwVersion = cursor.getString(cursor.getColumnIndex("hwVersion"));
					String fwVersion = cursor.getString(cursor.getColumnIndex("fwVersion"));
					String activationInfo = cursor.getString(cursor.getColumnIndex("activationInfo"));
					String uid = cursor.getString(cursor.getColumnIndex("uid"));
					String clazz = cursor.getString(cursor.getColumnIndex("class"));
					String info = cursor.getString(cursor.getColumnIndex("info"));
					// The binary column holds the file path that insertLog stored, and just below
					// it is replaced by what Utility.readFileContent returns for that path.
					String binary = cursor.getString(cursor.getColumnIndex("binary"));
					
					/* バイナリデータ取り込み */
					binary = Utility.readFileContent(binary);

					json.put("Date", date);
					json.put("Class", clazz);
					json.put("Info", info);
					json.put("Binary", binary);
					
					sensorIDJson.put("MyMoVersion", mymoVersion);
					sensorIDJson.put("HWVersion", hwVersion);
					sensorIDJson.put("FWVersion", fwVersion);
					sensorIDJson.put("ActivationInfo", activationInfo);
					sensorIDJson.put("UID", uid);
					
					json.put("SensorID", sensorIDJson);
					
					jsonArray.put(json);
				}
				
				jsonObject.put("Errors", jsonArray);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Null when no context is set; on a JSONException the partly filled object is still
		// returned and sent.
		return jsonObject;
	}

	/**レスポンスのチェック
	 * 
	 * @param response
	 * @return
	 */
	private boolean checkResponse(HttpResponse response){

		boolean ret = false;

		if(context != null){
			
			/* レスポンスチェック */
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			
			try {
				
				/* 読み取りモード */
				response.getEntity().writeTo(out);
				String buff = out.toString();
				/* チェック */
				JSONTokener tokener = new JSONTokener(buff);
				JSONObject json = new JSONObject(tokener);
				final String result = json.getString("result");
				
				/* 正常処理 */
				int status = Integer.parseInt(result);
				Log.d(TAG, "status : " + String.valueOf(status));
				// Only a result of 0 counts as success: {"result":"0"} gives true and
				// {"result":"1"} gives false.
				ret = (status == 0) ? true : false;
				
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	/**コンテキストの登録
	 * 
	 * @param context
	 */
	public void setContext(Context context){
		
		this.context = context;
	}
	
	/**エラーログをDBに登録する
	 * 
	 * @param errorString
	 * @return
	 */
	public boolean registerLog(String callClass, String errorString){
		
		return insertLog(callClass, errorString, null);
	}
	
	/**DBにログを書き込む
	 * 
	 * @param errorString
	 * @return
	 */
	public boolean insertLog(String callClass, String errorString, String filePath){
		
		boolean ret = false;
		
		// Needs both a registered context and the setting checked by Utility.isErrorLogEnabled;
		// otherwise nothing is written and false is returned.
		if((context != null) && Utility.isErrorLogEnabled(context)){
			
			Log.d(TAG, "register start");
		
			SwingDataDbHelper dbHelper = new SwingDataDbHelper(context, "swingdata");
			
			SQLiteDatabase db = null;
			
			try{
				
				db = dbHelper.getWritableDatabase();
				
				// This aggregate query returns one row: column 0 is the lowest _id as text and
				// column 1 the row count, which is stored in deleteId.
				Cursor delete = db.query("error_logtb", new String[]{"min(_id)", "count(_id)"}, null, null, null, null, null);
				
				int deleteId = 0;
				String delIdStr = "";
				/* 最低IDを取得 */
				if (delete != null) {
					
					delete.moveToFirst();
					delIdStr = delete.getString(0);
					deleteId = delete.getInt(1);
					delete.close();
				}
				
				// Rotation: with five or more rows the oldest row and its file go before the
				// insert, so rows 3..7 lose 3, gain the new row and stay at five.
				if (deleteId >= 5) {
					/* file削除 */
					Utility.deleteErrorLog(context, Integer.parseInt(delIdStr)); 
					
					long delRet = db.delete("error_logtb", "_id = ?", new String[]{delIdStr});
					if (delRet == 0) {
						// Returning here still runs the finally block, so the database is closed,
						// but no new row is written.
						return false;
					}
					Log.d(TAG, "delete log ID = " + delIdStr);
				}

				
				//エラーログ書き込み処理
				String macAddress = Utility.loadPreference(context, "selectedMyMo", "");
			
				// Newest mymotb row for the MAC saved under the selectedMyMo preference; if no row
				// matches, every device field stays 0.
				Cursor cursor = db.query("mymotb", null, "macAddress = ?",
						new String[]{macAddress}, null, null, "_id desc limit 1");
				
				int mymoVersion = 0;
				int hwVersion = 0;
				int fwVersion = 0;
				int activationInfo = 0;
				long uid = 0;
				
				
				if(cursor != null){
				
					if(cursor.getCount() != 0){
						
						while(cursor.moveToNext()){

							mymoVersion = cursor.getInt(cursor.getColumnIndex("mymoVersion"));
							hwVersion = cursor.getInt(cursor.getColumnIndex("hwVersion"));
							fwVersion = cursor.getInt(cursor.getColumnIndex("fwVersion"));
							activationInfo = cursor.getInt(cursor.getColumnIndex("activationInfo"));
							uid = cursor.getLong(cursor.getColumnIndex("uid"));
						}
					}
				
					cursor.close();
				}
				
				ContentValues values = new ContentValues();
				values.put("date", Utility.getTimestamp());
				values.put("mymoVersion", mymoVersion);
				values.put("hwVersion", hwVersion);
				values.put("fwVersion", fwVersion);
				values.put("activationInfo", activationInfo);
				values.put("uid", uid);
				values.put("class", callClass);
				// binary is null when the call comes through registerLog.
				values.put("info", "[scotto] " + errorString);
				values.put("binary", filePath);
				
				long ret_insert = db.insert("error_logtb", null, values);
						
				// insert returns -1 on failure, which leaves ret false; a SQLiteException is
				// logged and also yields false.
				if(ret_insert != -1){
					/* 正常処理 */
					ret = true;
					Log.d(TAG, "register finish");
				}
								
			}catch(SQLiteException se){
				Log.e(TAG, se.getMessage());
			}finally{
				if(db != null){
					db.close();
				}
			}
		}
		
		return ret;
	}
	
	/**ログをサーバに送信
	 * 
	 */
	public void sendLogs(){
		
		// Rows are cleared only after the server answers with result 0; any failure leaves them in
		// place for the next call.
		if((context != null) && Utility.isErrorLogEnabled(context)){
			
			SwingDataDBUtility dbUtility = new SwingDataDBUtility(context, false);
			
			Cursor cursor = dbUtility.queryTable("error_logtb",
					new String[]{"date", "mymoVersion", "hwVersion",
							"fwVersion", "activationInfo", "uid", "class",
							"info", "binary"}, null, null, null, null, null);
			
			JSONObject jsonObject = null;
			
			if(cursor != null){
				if(cursor.getCount() > 0){
					jsonObject = buildLogJson(cursor);
				}
			}
			
			// The cursor can be closed before the network call because buildLogJson has already
			// copied every row into the JSON.
			dbUtility.closeCursor(cursor);
			
			if(jsonObject != null){
				
				try {
					HttpEntity httpEntity = new StringEntity(jsonObject.toString(), "utf-8");
					
					HttpResponse response = sendRequest(httpEntity);
				
					if(response != null){
						if(checkResponse(response)){

							Log.d(TAG, "post log success");
							Utility.clearErrorLogs(context);
						}
					}
				} catch (UnsupportedCharsetException e) {
					e.printStackTrace();
				}
				
			}
		}
	}
}
