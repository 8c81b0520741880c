/*
 * Starts the intent stored in a clicked version list row; separator rows and rows without an
 * intent do nothing. For the two EULA rows, the row title and the matching file name from
 * resources are added as extras before the activity starts.
 */
package com.talbeza.android.scotto.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talbeza.android.scotto.R;

import java.util.Map;

class VersionItemClickListener implements AdapterView.OnItemClickListener {
    VersionActivity activity;

    VersionItemClickListener(VersionActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View listItem, int position, long id) {
        ListView lv = (ListView) parent;
        Map<String, ?> item = (Map<String, ?>) lv.getItemAtPosition(position);

        if (item.get("separator_enable").equals(false)) {
            Intent intent = (Intent) item.get("intent");
            String title = (String) item.get("title");
            if (intent != null) {
                // A row with an intent must have a title, because equals is called on it; the
                // extras go into the intent kept in the row map, so they stay on it for later
                // clicks.
                if (title.equals(activity.getString(R.string.setting_eula))) {
                    intent.putExtra("title", title);
                    intent.putExtra("filename", activity.getString(R.string.eula_file_name));
                } else if (title.equals(activity.getString(R.string.setting_eula_service))) {
                    intent.putExtra("title", title);
                    intent.putExtra("filename", activity.getString(R.string.eula_service_file_name));
                }
                activity.startActivity(intent);
            }

        }
    }

}
