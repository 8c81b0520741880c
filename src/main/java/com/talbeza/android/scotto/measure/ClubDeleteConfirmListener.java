/*
 * Deletes the club being edited after the user confirms a dialog. On success it closes the edit
 * screen with result code 3 and shows a toast. When nothing is deleted it shows an error dialog
 * instead. The club id and context come from the shared ClubEditActivity.
 */
package com.talbeza.android.scotto.measure;

import android.content.DialogInterface;
import android.widget.Toast;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.db.SwingDataDBUtility;

class ClubDeleteConfirmListener implements DialogInterface.OnClickListener {

  ClubDeleteConfirmListener(ClubEditActivity activity) {
    this.activity = activity;
  }

  ClubEditActivity activity;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // 指定idのクラブを削除する
    SwingDataDBUtility swingDataDBUtility = new SwingDataDBUtility(activity.context, false);
    // deleteRecord returns a row count. A count of 0 or less takes the error branch and leaves the
    // edit screen open.
    int deletedClubs = swingDataDBUtility.deleteRecord(swingDataDBUtility.getClubTableName(), activity.clubId);
    if ( deletedClubs > 0 ) {
      // 削除したことを選択画面に伝える
      activity.setResult(3);
      // 削除できたのでもう画面はいらない
      activity.finish();
      // 削除できたことを伝えるお知らせを出す
      Toast.makeText(activity.context, R.string.club_edit_delete_message, Toast.LENGTH_SHORT).show();
    } else {
      // 削除できなかった場合はエラーを表示する
      activity.showErrorDialog(R.string.club_property_update_failure, 0, -1);
    }
  }

}
