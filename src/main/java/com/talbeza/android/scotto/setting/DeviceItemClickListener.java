/*
 * Handles a tap on a device in the selection list. It stores the device's address and name on the
 * activity and saves as preferences the address, the device's default name from activity.devices
 * and the list position. It then sets the indicator level to OFF, stops Bluetooth discovery, shows
 * a toast naming the device and closes the screen.
 */
package com.talbeza.android.scotto.setting;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.misc.IndicatorLevel;
import com.talbeza.android.scotto.misc.IndicatorSettings;

import java.util.Formatter;
import java.util.Iterator;
import java.util.Map;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    final DeviceSelectionActivity activity;

    DeviceItemClickListener(DeviceSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
        // List items are maps keyed "address" and "name". The address must not be null, because
        // equals is called on it below.
        Map<String, String> deviceEntry = (Map<String, String>) listView.getItemAtPosition(position);
        this.activity.address = deviceEntry.get("address");
        this.activity.name = deviceEntry.get("name");
        Utility.savePreference(this.activity, "selectedMyMo", this.activity.address);

        // 選択されたデバイスのデフォルト名を保存する。
        String selectedMyMoDefaultName = "";
        // Scans activity.devices for the first entry with the same address. If none matches, an
        // empty string is saved as the default name.
        Iterator iterator = this.activity.devices.iterator();
        while (iterator.hasNext()) {
            DeviceEntry obj = (DeviceEntry) iterator.next();
            if (this.activity.address.equals(obj.address)) {
                selectedMyMoDefaultName = obj.name;
                break;
            }
        }
        Utility.savePreference(this.activity, "selectedMyMoDefaultName", selectedMyMoDefaultName);

        Log.d("DeviceSelectionActivity", "position = " + position);
        // The position is stored as a decimal string, for example "2" for the third row.
        Utility.savePreference(view.getContext(), "selectedDevicePosition", String.valueOf(position));
        IndicatorSettings.getInstance().setLevel(IndicatorLevel.OFF);
        this.activity.bluetoothService.stopDiscovery();

        Formatter formatter = new Formatter();
        // The chosen name is inserted into the dialog_MSG_BTSetting format string. The Formatter
        // is closed once the text is built.
        String format = formatter.format(this.activity.getString(R.string.dialog_MSG_BTSetting), this.activity.name).toString();
        formatter.close();
        Toast.makeText(this.activity.context, format, Toast.LENGTH_SHORT).show();

        this.activity.finish();
    }
}
