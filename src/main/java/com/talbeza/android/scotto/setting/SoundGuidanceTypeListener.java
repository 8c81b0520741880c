/*
 * Handles a pick in the sound guidance chooser. It closes the dialog and stops if the index equals
 * the activity's current type. Otherwise it saves the index as a string under
 * prefSoundGuidanceType and rebuilds the settings list.
 */
package com.talbeza.android.scotto.setting;

import android.content.DialogInterface;

import com.talbeza.android.scotto.Utility;

class SoundGuidanceTypeListener implements DialogInterface.OnClickListener {
    SettingActivity activity;

    SoundGuidanceTypeListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed first, so the early return below still leaves it closed.
        dialog.dismiss();
        if (which == activity.soundGuidanceType) {
            return;
        }
        // An index outside 0 to 2 saves nothing but still rebuilds the list below.
        switch (which) {
        case 0:
            Utility.savePreference(activity.context, "prefSoundGuidanceType", String.valueOf(0));
            break;
        case 1:
            Utility.savePreference(activity.context, "prefSoundGuidanceType", String.valueOf(1));
            break;
        case 2:
            Utility.savePreference(activity.context, "prefSoundGuidanceType", String.valueOf(2));
            break;
        }

        activity.rebuildSettingList();
    }

}
