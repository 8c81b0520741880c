/*
 * Applies the name typed into a DeviceNameEditDialog. An empty name only shows a toast. Otherwise
 * the mymotb row whose macAddress matches the dialog's address gets the new name, and an error
 * dialog plus log entries follow if no row is updated. The device list is refreshed in every case.
 */
package com.talbeza.android.scotto.setting;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.sensor.core.SensorLogger;

class NameUpdateClickListener implements DialogInterface.OnClickListener {

    final DeviceSelectionActivity activity;

    NameUpdateClickListener(DeviceSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The listener must be attached to a DeviceNameEditDialog, or this cast fails.
        DeviceNameEditDialog alertDialog = (DeviceNameEditDialog)dialog;
        if (alertDialog.getName().length() == 0) {
            Toast.makeText(activity.context, R.string.dialog_device_selection_edit_name_length_few, Toast.LENGTH_SHORT).show();
        }
        else {
            // DB上のデバイス名を変更
            ContentValues values = new ContentValues();
            SwingDataDBUtility sdu = new SwingDataDBUtility(activity.context, false);
            String[] projections = {
                    "_id", "macAddress"
            };
            String selection = "macAddress = ?";
            String[] selectionArgs = {
                    alertDialog.getMacAddress()
            };
            Cursor c = sdu.queryTable("mymotb", projections, selection, selectionArgs, null, null, null);
            if (null != c) {
                c.moveToFirst();
                // Only the _id of the first matching row is used.
                int id = c.getInt(c.getColumnIndex("_id"));
                values.put("name", alertDialog.getName());
                // A return of zero or less from updateRecord counts as failure.
                if (0 >= sdu.updateRecord("mymotb", id, values)) {
                    activity.showErrorDialog(R.string.setting_device_name_update_failure, 0, -1);
                    ErrorReporter.getInstance().registerLog("DeviceSelectionActivity", "Failed to change device name.");
                    SensorLogger.getInstance().error("Failed to change device name.");
                }
            }
            sdu.closeCursor(c);
        }
        // Runs after both branches, so the list is redrawn even when the name was rejected.
        activity.updateUiComponent();
    }

}
