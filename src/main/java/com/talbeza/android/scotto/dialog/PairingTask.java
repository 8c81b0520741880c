/*
 * Bonds the activity's selected Bluetooth device in the background, then records the result or
 * shows an error on the UI thread. connectInBackground has no state of its own and works through
 * fields of the shared PairingTutorialActivity: selectedDevice, bluetoothAdapter, pendingFlag,
 * socket and isResumed. It returns early when cancelled, when the device is already bonded or when
 * bondDevice refuses. Otherwise it polls the bond state once a second. onPostExecute clears
 * activity.clientTask, saves the device on success and calls scheduleUiUpdate whatever the
 * outcome.
 */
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
 * Bonds with activity.selectedDevice off the UI thread. On success it stores the device in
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
        activity.clientTask = null;
        // A null result is handled as a failure; connectInBackground itself always returns a
        // non-null value.
        if (result != null && result) {
            //選択したのと同じデバイスなら選択してmymo画面へ
            Utility.savePreference(activity, "selectedMyMo", activity.selectedDevice.getAddress());
            Utility.savePreference(activity, "selectedMyMoDefaultName", activity.selectedDevice.getName());
            //ペアリング済デバイスDBを更新
            SwingDataDBUtility db = new SwingDataDBUtility(activity, false);
            // An empty nickname is taken to mean the address has no row yet, so only that case
            // inserts. Otherwise the existing row is updated instead of a second one being added.
            String nickName = db.getDeviceName(activity.selectedDevice.getAddress(), true);
            if (nickName.length() == 0) {
                //登録が無ければ登録（ここには来ないはず）
                db.insertDevice(activity.selectedDevice.getAddress(), activity.selectedDevice.getName());
            } else {
                //名前を保持したまま更新
                ContentValues cv = new ContentValues();
                cv.put("name", activity.selectedDevice.getName()); //初期デバイス名を保持
                cv.put("deleteFlag", 0);
                // Only name and deleteFlag are written, keyed by address, so the row's other
                // columns keep their values.
                db.updateDevice(activity.selectedDevice.getAddress(), cv);
            }
            if (!activity.isFinishing()) {
                //前画面でステップ表示を終了にする
                PairingTutorialActivity.launch(activity, PairingStep.PAIRED, 0);
            }
            // finish runs even when the activity is already finishing; only the relaunch is
            // skipped in that case.
            activity.finish();
        } else {
            if (!activity.isFinishing()) {
                //エラーダイアログを表示
                activity.showErrorDialog(R.string.error_toast_pairing, 0, 10003);
            }
        }
        activity.scheduleUiUpdate();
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
            if (activity.bluetoothAdapter.isDiscovering()) {
                activity.bluetoothAdapter.cancelDiscovery();
            }
            Log.d(PairingTutorialActivity.TAG, "startClientConnection: doInBackground: name="+activity.selectedDevice.getName()+" address="+activity.selectedDevice.getAddress());
            Log.d(PairingTutorialActivity.TAG, "startClientConnection: doInBackground: state="+activity.selectedDevice.getBondState()+" device_class="+activity.selectedDevice.getBluetoothClass().getDeviceClass()+" major_class="+activity.selectedDevice.getBluetoothClass().getMajorDeviceClass());
            // Re-fetches the device from the adapter by address so later getBondState calls use a
            // fresh object; the poll loop does the same after each sleep.
            activity.selectedDevice = activity.bluetoothAdapter.getRemoteDevice(activity.selectedDevice.getAddress());

            if (isCancelled()) {
                return false;
            }
            //すでにペアリング済み
            if (activity.selectedDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                // Early returns like this one skip the two-second wait at the end, so an already
                // bonded device reports success at once.
                return true;
            }
            synchronized (activity) {
                // Reset before bonding so that only a flag set during this attempt can end the
                // poll loop as a success.
                activity.pendingFlag = false;
            }
            if (!activity.bondDevice(activity.selectedDevice)) {
                return false;
            }
            if (isCancelled()) {
                return false;
            }
            // Starts true only when the activity has no socket. While it is false, a BOND_NONE
            // reading is ignored; it becomes true once BONDING is seen or the activity is paused,
            // and after that BOND_NONE ends the loop as a failure. Example with a socket set and
            // readings NONE, BONDING, NONE: the first NONE is skipped, BONDING sets the flag, and
            // the second NONE fails.
            boolean isBondFailReason = activity.socket == null;
            // There are 20 one-second polls, but the count restarts at 0 whenever isResumed
            // is false. The wait has no upper bound while that flag stays false.
            for (int i = 0; i < 20; i++) { // 20秒
                if (isCancelled()) {
                    // Cancelling mid-poll also asks the activity to cancel the bond this task
                    // started.
                    activity.cancelBond(activity.selectedDevice);
                    return false;
                }
                SystemClock.sleep(1000);
                activity.selectedDevice = activity.bluetoothAdapter.getRemoteDevice(activity.selectedDevice.getAddress());
                if ((activity.pendingFlag)) {
                    result = true;
                    break;
                }
                final int BondState = activity.selectedDevice.getBondState();
                Log.d(PairingTutorialActivity.TAG, "getBondState state:" + BondState);

                if (BondState == BluetoothDevice.BOND_BONDED) {
                    activity.setViewsEnabledFlag(false);
                    result = true;
                    break;
                } else {
                    if (!activity.isResumed.get()) {
                        // With i at 0, the loop's increment makes the next poll run with i equal
                        // to 1, so 19 more polls follow.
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
