/*
 * Shows a profile editor with two dropdowns, gender and handedness, each preset from
 * Utility.isMale and Utility.isRighty. Both spinners use two-entry adapters, and the order of the
 * labels fixes what each index means: 0 is male or right-handed, 1 is female or left-handed. The
 * two spinners report to different listener classes. The title-bar button is shown with the OK
 * label and handed to ProfileEditFinishListener.
 */
package com.talbeza.android.scotto.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.misc.CustomSpinner;

import java.util.ArrayList;
import java.util.List;

public class ProfileEditActivity extends CommonActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.profile_edit);

    // 各コンポーネントを取得
    TextView title = (TextView) findViewById(R.id.titlebar_title);
    Button finishBtn = (Button) findViewById(R.id.button_title_left);
    CustomSpinner genderSpinner = (CustomSpinner) findViewById(R.id.gender_spinner);
    CustomSpinner handednessSpinner = (CustomSpinner) findViewById(R.id.handedness_spinner);

    // 下部のタブを表示
    LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.lower_tab);
    // Passes lower tab index 0 here, where ParameterActivity passes 2.
    Utility.focusLowerTab(bottomLayout, 0);

    // タイトルバーのボタン・テキストを設定
    title.setText(R.string.club_edit_title);
    // The left title-bar button, which ParameterActivity hides, is shown here and used as the OK
    // button.
    finishBtn.setVisibility(View.VISIBLE);
    finishBtn.setText(R.string.common_button_label_ok);
    finishBtn.setOnClickListener(new ProfileEditFinishListener(this));

    // ラベルを取得
    List<String> genderLabels = new ArrayList<String>();
    List<String> handednessLabels = new ArrayList<String>();
    genderLabels.add(getString(R.string.club_edit_gender_male));
    genderLabels.add(getString(R.string.club_edit_gender_female));
    handednessLabels.add(getString(R.string.club_edit_handedness_righty));
    handednessLabels.add(getString(R.string.club_edit_handedness_lefty));

    // アダプタを作成
    ArrayAdapter<String> genderAdapter = 
        new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, genderLabels);
    ArrayAdapter<String> handednessAdapter = 
        new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, handednessLabels);
    // The closed spinner uses the platform item layout, while the open list uses the app's
    // checked_list_item layout.
    genderAdapter.setDropDownViewResource(R.layout.checked_list_item);
    handednessAdapter.setDropDownViewResource(R.layout.checked_list_item);

    genderSpinner.setAdapter(genderAdapter);
    handednessSpinner.setAdapter(handednessAdapter);

    boolean male = Utility.isMale(getApplicationContext());
    boolean isRights = Utility.isRighty(getApplicationContext());
    // These indices follow the order in which the labels were added, with male and righty added
    // first. Reordering those adds without changing these mappings would preselect the wrong
    // entry.
    int gender = male ? 0 : 1;
    int handedness = isRights ? 0 : 1;

    genderSpinner.setTitle(R.string.club_edit_gender);
    genderSpinner.setNegativeButton(R.string.common_button_label_cancel, null);
    genderSpinner.setSelection(gender);
    // The listener is attached after setSelection. Gender uses ProfileEditSpinnerListener, while
    // handedness below uses ProfileEditNotifySpinnerListener.
    genderSpinner.setOnItemSelectedListener(new ProfileEditSpinnerListener(this));

    handednessSpinner.setTitle(R.string.club_edit_handedness);
    handednessSpinner.setNegativeButton(R.string.common_button_label_cancel, null);
    handednessSpinner.setSelection(handedness);
    handednessSpinner.setOnItemSelectedListener(new ProfileEditNotifySpinnerListener(this));
  }

}
