/*
 * Acts on a pick in the club edit menu dialog by reading the chosen entry's "pageid". Page 1
 * closes dialog 1 and resets the edited values. Page 2 inserts a new club and returns its id. Page
 * 3 replaces dialog 1 with dialog 2.
 */
package com.talbeza.android.scotto.measure;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.List;
import java.util.Map;

class ClubEditMenuClickListener implements DialogInterface.OnClickListener {

  ClubEditMenuClickListener(ClubEditActivity activity, final List menuItemList) {
    this.activity = activity;
    this.menuItemList = menuItemList;
  }

  ClubEditActivity activity;
  final List menuItemList;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // which indexes menuItemList, so the dialog's item order must match the list. Each entry must
    // be a Map holding an Integer under "pageid". Any other page id falls to default and does
    // nothing.
    int pageId = ((Integer)((Map<String, Object>)menuItemList.get(which)).get("pageid")).intValue();

    switch (pageId) {
      case 1:
        activity.dismissDialog(1);
        activity.resetClubValues();
        break;
      case 2:
        long newClubId = activity.insertNewClub();
        Intent returnIntent;
        returnIntent = new Intent();
        returnIntent.putExtra("extra_new_club_id", newClubId);
        // Result code 2 carries the new id under extra_new_club_id, and finish then closes the
        // edit screen.
        activity.setResult(2, returnIntent);
        activity.finish();
        break;
      case 3:
        activity.dismissDialog(1);
        activity.showDialog(2);
        break;
      default:
        break;
    }
  }

}
