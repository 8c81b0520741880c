/*
 * Item click listener tied to ClubSelectionActivity; its selectMode flag decides whether the first
 * row is treated specially. The profile screen is started for a result with request code 1, which
 * lets the activity's result handler tell it apart from the club editor, started with 2.
 */
package com.talbeza.android.scotto.measure;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talbeza.android.scotto.setting.ProfileEditActivity;

/**
 * In edit mode, position 0 only calls openNewClubEditor. Every other click opens
 * ProfileEditActivity.
 */
class ClubSelectionAddClickListener implements AdapterView.OnItemClickListener {

  ClubSelectionAddClickListener(ClubSelectionActivity activity) {
    this.activity = activity;
  }

  ClubSelectionActivity activity;

  @Override
  public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
    if ( !activity.selectMode && position == 0) {
      activity.openNewClubEditor();
    } else {
      // プロフィール設定画面へ遷移
      Intent intent = new Intent(activity.appContext, ProfileEditActivity.class);
      activity.startActivityForResult(intent, 1);
    }
  }

}
