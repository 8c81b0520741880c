/*
 * Routes a click on the settings list according to the row's map. Separator rows are ignored. A
 * row with an intent starts it, but account screens start only when the network is up, and dialog
 * 1 is shown otherwise. A row without an intent opens the sound guidance chooser, the help page or
 * the shop page by its title or pageid, or else shows dialog 0.
 */
package com.talbeza.android.scotto.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;

import java.util.Map;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
    SettingActivity activity;

    SettingItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View listItem, int position, long id) {
        ListView lv = (ListView) parent;
        Map<String, ?> item = (Map<String, ?>) lv.getItemAtPosition(position);

        // Each row map needs a Boolean separator_enable, because equals is called on it directly.
        if (item.get("separator_enable").equals(false)) {
            Intent intent = (Intent) item.get("intent");
            Integer pageId = (Integer) item.get("pageid");
            String title = (String) item.get("title");
            if (intent == null) {
                if (title != null && activity.getString(R.string.setting_beep).equals(title)) {
                    // The first visible row and its pixel offset are saved on the activity before
                    // the chooser opens; getChildAt(0) exists because the clicked row is on
                    // screen.
                    activity.savedListPosition = lv.getFirstVisiblePosition();
                    activity.savedListOffset = lv.getChildAt(0).getTop();
                    activity.chooseSoundGuidanceType(listItem);
                } else if (pageId != null && pageId.intValue() == 1) {
                    activity.openHelpPage();
                } else if (pageId != null && pageId.intValue() == 2) {
                    activity.openShopPage();
                } else {
                    activity.showDialog(0);
                }
            } else {
                // The intent must name a component, since its class name decides whether the
                // network check applies.
                String ac = intent.getComponent().getClassName();
                // アカウント関連の画面はネットワーク接続時のみ開く
                if (EditUserProfileActivity.class.getName().equals(ac)
                        || EditGolfProfileActivity.class.getName().equals(ac)
                        || EditPasswordActivity.class.getName().equals(ac)
                        || EditEmailAddressActivity.class.getName().equals(ac)
                        || WithdrawActivity.class.getName().equals(ac)) {
                    if (Utility.isNetworkConnected(activity)) {
                        activity.startActivity(intent);
                    } else {
                        activity.showDialog(1);
                    }
                } else {
                    activity.startActivity(intent);
                }
            }
        }
    }

}
