/*
 * Finishes the profile edit activity whenever the attached view is clicked.
 */
package com.talbeza.android.scotto.setting;

import android.view.View;

class ProfileEditFinishListener implements View.OnClickListener {
    ProfileEditActivity activity;

    ProfileEditFinishListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }

}
