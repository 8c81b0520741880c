/*
 * Adapter for a short list that shows the profile's gender and handedness, optionally preceded by
 * an add-new-club row. With singleRow true there is one disabled profile row with no arrow.
 * Otherwise row 0 is the add row and row 1 the profile row with an arrow, and both are enabled.
 * Each row reuses its own cached view, inflated on first use, instead of convertView.
 */
package com.talbeza.android.scotto.measure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.android.scotto.R;

// 選択画面の性別/利き手表示用のList adapter
public class GenderHandednessAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private View genderView;
  private View addNewView;
  // true：プロフィール行のみ　false:追加行とプロフィール行
  private boolean singleRow;
  private boolean male;
  private boolean righty;

  public GenderHandednessAdapter(Context context, boolean hasGenderInfo, boolean isMale, boolean isRighty) {
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // hasGenderInfo maps straight onto singleRow, so when gender info exists the add row is not
    // shown.
    singleRow = hasGenderInfo;
    male = isMale;
    righty = isRighty;
  }

  @Override
  public int getCount() {
    return singleRow ? 1 : 2;
  }

  @Override
  public Object getItem(int position) {
    // getItem returns null and getItemId returns 0, so callers must work from the position alone.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    // In single-row mode position 0 is the profile row; in two-row mode any position other than 0
    // is.
    if (singleRow || position != 0) {
      // プロフィール詳細編集ボタン
      if (genderView == null) {
        // Inflated once and kept; each later call rewrites its labels from the current male and
        // righty fields.
        genderView = inflater.inflate(R.layout.gender_selection_item, null);
      }
      v = genderView;

      TextView genderLabel = (TextView)v.findViewById(R.id.textview_gender);
      TextView hdLabel = (TextView)v.findViewById(R.id.textview_handedness);
      ImageView arrow = (ImageView)v.findViewById(R.id.profile_arrow);

      // gender
      if (male) {
        genderLabel.setText(R.string.club_edit_gender_male);
      } else {
        genderLabel.setText(R.string.club_edit_gender_female);
      }

      // handedness
      if (righty) {
        hdLabel.setText(R.string.club_edit_handedness_righty);
      } else {
          hdLabel.setText(R.string.club_edit_handedness_lefty);
      }

      // arrow
      arrow.setVisibility(singleRow ? View.GONE : View.VISIBLE);
    } else {
      // クラブ新規追加ボタン
      if (addNewView == null) {
        // Reuses the club list row layout, then hides its edited mark and heading so only the text
        // and arrow show.
        addNewView = inflater.inflate(R.layout.club_edit_list_item, null);
      }
      v = addNewView;

      View itemEdited = v.findViewById(R.id.item_edited);
      itemEdited.setVisibility(View.GONE);

      CheckedTextView clubText = (CheckedTextView)v.findViewById(R.id.device_text);
      // The label is read from resources through the inflater's own context, since no context
      // field is kept.
      clubText.setText(inflater.getContext().getResources().getString(R.string.club_selection_add_new_club));
      clubText.setCheckMarkDrawable(R.drawable.arrow);
      v.findViewById(R.id.clubTypeseparator).setVisibility(View.GONE);
    }
    return v;
  }

  @Override
  public boolean isEnabled(int position) {
    // One value covers all positions: both rows are enabled in two-row mode, and the lone row is
    // disabled otherwise.
    return !singleRow; // single row構成では無効にする
  }

}
