/*
 * On a long press of a device list item, copies the item's name and address into a Bundle and asks
 * the activity to show dialog id 0 with it, then redraws the list rows. Returning true marks the
 * long press as consumed.
 */
package com.talbeza.android.scotto.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Map;

/**
 * デバイス選択画面での，リストアイテムに対する長押しを処理するリスナクラスです．
 */
class DeviceItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final DeviceSelectionActivity activity;

    DeviceItemLongClickListener(DeviceSelectionActivity activity) {
        this.activity = activity;
    }

    @Override  // AdapterView.OnItemLongClickListener
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // ダイアログ表示に必要な情報を収集
        ListView listView = (ListView) parent;
        Map<String, String> deviceEntry = (Map<String, String>)listView.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        String deviceName = deviceEntry.get("name");
        String deviceAddress = deviceEntry.get("address");
        bundle.putString("name", deviceName);
        bundle.putString("address", deviceAddress);
        // ダイアログ表示要求
        activity.showDialog(0, bundle);
        // Redraws the visible rows without changing the adapter's data.
        activity.deviceListView.invalidateViews();
        return true;
    }

}
