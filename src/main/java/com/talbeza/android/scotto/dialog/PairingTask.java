package com.talbeza.android.scotto.dialog;

import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.scotto.db.SwingDataDBUtility;

/**
 * Bonds with activity.remoteDevice off the UI thread. On success it stores the device in
 * preferences and the device DB and finishes the activity; on failure it shows an error dialog.
 */
class PairingTask extends AsyncTask<Void, Void, Boolean> {
    final PairingTutorialActivity activity;

    PairingTask(PairingTutorialActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Log.d(PairingTutorialActivity.TAG, "startClientConnection: onPostExecute: start");
        super.onPostExecute(result);
        // Cleared on both outcomes, before anything else runs.
        activity.pairingTask = null;
        if (result != null && result) {
            //選択したのと同じデバイスなら選択してmymo画面へ
            Utility.savePreference(activity, "selectedMyMo", activity.remoteDevice.getAddress());
            Utility.savePreference(activity, "selectedMyMoDefaultName", activity.remoteDevice.getName());
            //ペアリング済デバイスDBを更新
            SwingDataDBUtility db = new SwingDataDBUtility(activity, false);
            String nickName = db.getDeviceName(activity.remoteDevice.getAddress(), true);
            // An empty stored name is taken to mean no record for this address.
            if (nickName.length() == 0) {
                //登録が無ければ登録（ここには来ないはず）
                db.insertDevice(activity.remoteDevice.getAddress(), activity.remoteDevice.getName());
            } else {
                //名前を保持したまま更新
                ContentValues cv = new ContentValues();
                // Only the default name and the delete flag change; any nickname already stored is
                // kept.
                cv.put("name", activity.remoteDevice.getName()); //初期デバイス名を保持
                cv.put("deleteFlag", 0);
                db.updateDevice(activity.remoteDevice.getAddress(), cv);
            }
            // The step is only written while the activity is live, but finish() is called either
            // way.
            if (!activity.isFinishing()) {
                //前画面でステップ表示を終了にする
                PairingTutorialActivity.setStep(activity, PairingStep.PAIRED, 0);
            }
            activity.finish();
        } else {
            if (!activity.isFinishing()) {
                //エラーダイアログを表示
                activity.showErrorDialog(R.string.error_toast_pairing, 0, 10003);
            }
        }
        // Runs after both the success and the failure branch.
        activity.getStashedActivityClass();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return connectInBackground(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    protected Boolean connectInBackground(Void... params) {
        Log.d(PairingTutorialActivity.TAG, "startClientConnection: doInBackground: start");
        boolean result = false;
        boolean is_failed = false;
        try {
            // Discovery is cancelled before bonding because it is heavy work for the radio and
            // slows connections.
            if (activity.bluetoothAdapter.isDiscovering()) {
                activity.bluetoothAdapter.cancelDiscovery();
            }
            Log.d(PairingTutorialActivity.TAG, "startClientConnection: doInBackground: name="+activity.remoteDevice.getName()+" address="+activity.remoteDevice.getAddress());
            Log.d(PairingTutorialActivity.TAG, "startClientConnection: doInBackground: state="+activity.remoteDevice.getBondState()+" device_class="+activity.remoteDevice.getBluetoothClass().getDeviceClass()+" major_class="+activity.remoteDevice.getBluetoothClass().getMajorDeviceClass());
            // Re-fetched by address so the bond state read below is current.
            activity.remoteDevice = activity.bluetoothAdapter.getRemoteDevice(activity.remoteDevice.getAddress());

            // Every early return inside the try skips the 2-second wait at the end.
            if (isCancelled()) {
                return false;
            }
            //すでにペアリング済み
            if (activity.remoteDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                return true;
            }
            synchronized (activity) {
                // Reset so an abort left from an earlier attempt cannot end this wait.
                activity.pairingAborted = false;
            }
            if (!activity.startBonding(activity.remoteDevice)) {
                return false;
            }
            if (isCancelled()) {
                return false;
            }
            // With no connection handle, the first BOND_NONE seen in the loop fails the attempt at
            // once.
            boolean isBondFailReason = activity.connectionHandle == null;
            // There are 20 one-second polls, but the count restarts at 0 whenever waitingForBond
            // is false. The wait has no upper bound while that flag stays false.
            for (int i = 0; i < 20; i++) { // 20秒
                if (isCancelled()) {
                    // A bond still in progress is removed when the task is cancelled mid-wait.
                    activity.removeBond(activity.remoteDevice);
                    return false;
                }
                SystemClock.sleep(1000);
                activity.remoteDevice = activity.bluetoothAdapter.getRemoteDevice(activity.remoteDevice.getAddress());
                // An abort flagged by the activity ends the wait and counts as a success.
                if ((activity.pairingAborted)) {
                    result = true;
                    break;
                }
                final int BondState = activity.remoteDevice.getBondState();
                Log.d(PairingTutorialActivity.TAG, "getBondState state:" + BondState);

                if (BondState == BluetoothDevice.BOND_BONDED) {
                    activity.setBusy(false);
                    result = true;
                    break;
                } else {
                    if (!activity.waitingForBond.get()) {
                        i = 0;
                        isBondFailReason = true;
                    } else if ((isBondFailReason)
                            && (BondState == BluetoothDevice.BOND_NONE)) {
                        result = false;
                        break;
                    } else if (BondState == BluetoothDevice.BOND_BONDING) {
                        isBondFailReason = true;
                    }
                }
            }
        } catch (Exception x) {
            ErrorReporter.getInstance().registerLog(PairingTutorialActivity.TAG, x.toString());
            x.printStackTrace();
            is_failed = true;
        }

        // 結果を返す前に少し待つ
        SystemClock.sleep(2000);

        return !is_failed && result;
    }
}
