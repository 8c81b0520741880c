/*
 * Handles a tap on a club row. In select mode it stores the chosen club id and position as
 * preferences and closes the screen. Otherwise it stores the id for editing and opens
 * ClubEditActivity with request code 2.
 */
package com.talbeza.android.scotto.measure;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talbeza.android.scotto.Utility;

class ClubSelectionSelectClickListener implements AdapterView.OnItemClickListener {

  ClubSelectionSelectClickListener(ClubSelectionActivity activity) {
    this.activity = activity;
  }

  ClubSelectionActivity activity;

  @Override
  public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
    // 選択されたアイテムのクラブidを取得
    int _clubId = ((ClubItem)activity.clubs.get(position)).getClubId();

    if ( activity.selectMode ) {
      // 選択されたクラブのidを保存して
      Utility.savePreference(view.getContext(), "selectedClubId", String.valueOf(_clubId));
      Utility.savePreference(view.getContext(), "selectedClubPosition", String.valueOf(position));
      // 閉じる
      activity.finish();
    } else {
      // クラブ詳細編集画面へ遷移
      Utility.savePreference(view.getContext(), "selectedClubIdForEdit", String.valueOf(_clubId));   //select Club

      // ClubEditActivity（クラブ詳細編集）を表示する
      Intent intent = new Intent(activity.appContext, ClubEditActivity.class);
      activity.startActivityForResult(intent, 2);
    }

    // Runs on both branches, after finish or startActivityForResult, and records the list's scroll
    // point on the activity.
    activity.firstVisiblePosition = activity.clubList.getFirstVisiblePosition();
  }

}
