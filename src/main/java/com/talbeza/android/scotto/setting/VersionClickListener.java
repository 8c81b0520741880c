/*
 * Counts taps on the activity's shared tapCount. On the sixth tap it resets the count, shows the
 * staff roll view, its background and the logo, and then starts the roll with the display height.
 */
package com.talbeza.android.scotto.setting;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talbeza.android.scotto.R;

class VersionClickListener implements View.OnClickListener {
    VersionActivity activity;

    VersionClickListener(VersionActivity activity) {
        this.activity = activity;
    }

    // 6回以上タップするとスタッフロールを表示する
    public void onClick(View v) {
        activity.tapCount++;
        if (activity.tapCount > 5) {
            // Reset at once, so another six taps are needed to start the roll again.
            activity.tapCount = 0;
            StaffRollView srview = (StaffRollView) activity.findViewById(R.id.staffRollView1);
            srview.setVisibility(View.VISIBLE);

            final TextView bgview = (TextView) activity.findViewById(R.id.staffroll_bg);
            bgview.setVisibility(View.VISIBLE);

            activity.logoView.setVisibility(View.VISIBLE);
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            // The display height in pixels is read at tap time, so it follows the current
            // orientation.
            int height = wm.getDefaultDisplay().getHeight();

            srview.startScroll(0, -height, 0, height);
        }
    }

}
