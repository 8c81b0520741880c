/*
 * Lets the user change three golf profile choices, each shown as a CustomSpinner: years of
 * experience, average score and rounds per year. Each time the activity starts, onStart queues and
 * runs EditGolfProfileLoadTask. On submit, validateInput checks the network and that no spinner is
 * left at position 0; only then are the views disabled and EditGolfProfileSaveTask run. The
 * spinners, dialog, values and dismissListener fields are package-private, so other classes in
 * this package that receive this activity can reach them.
 */
package com.talbeza.android.scotto.setting;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talbeza.android.scotto.CommonCloudAccessActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.misc.CustomSpinner;

/**
 * ゴルフプロフィール設定画面のアクティビティを提供します。
 *
 */
public class EditGolfProfileActivity extends CommonCloudAccessActivity {

    private static final String TAG = EditGolfProfileActivity.class.getSimpleName();

    // 確認ダイアログ
    AlertDialog dialog;

    // タスクに渡す情報
    ContentValues values;

    // タイトル
    private TextView titleView;

    // 各Spinner
    CustomSpinner roundPerYearSpinner;
    CustomSpinner scoreSpinner;
    CustomSpinner experienceSpinner;

    // 登録ボタン
    private Button submitButton;

    // 確認ダイアログのdismissリスナ
    DialogInterface.OnDismissListener dismissListener = new EditGolfProfileDismissListener(this);

    /**
     * 入力値の妥当性チェックを行います。
     * 妥当性チェックの結果、無効な場合は該当するエラーメッセージのリソースIDを返します。
     * すべての入力値に妥当性がある場合は、-1を返します。
     * @return 無効な場合はエラーメッセージのリソースID、すべての入力値に妥当性がある場合は-1
     */
    private int validateInput() {
        // Checks run in a fixed order and the first failure is returned: network, then experience,
        // then score, then rounds. For example, with no network and the score unset, only the
        // network message comes back.
        int errMsg = -1;

        // ネットワークの接続状況を調べる
        if (!Utility.isNetworkConnected(this)) { return R.string.common_network_disable; }

        // "経験年数"が値が設定されていない場合
        if (experienceSpinner.getSelectedItemPosition() == 0) {
            // Position 0 counts as no choice, so the first entry of each spinner's string array is
            // never accepted as a value.
            return R.string.create_account_experience_invalid;
        }
        // "平均スコア"が値が設定されていない場合
        if (scoreSpinner.getSelectedItemPosition() == 0) {
            return R.string.create_account_score_invalid;
        }
        // "年間ラウンド数"が値が設定されていない場合
        if (roundPerYearSpinner.getSelectedItemPosition() == 0) {
            return R.string.create_account_round_invalid;
        }

        errMsg = -1;
        return errMsg;
    }

    /**
     * ボタンがクリックされたときのコールバックメソッドです。
     */
    public void clickHorizontalButtonsLeft(View v) {

        // Backキーを押下したときと同じ動作をする
        finish();
    }

    /**
     * ボタンがクリックされたときのコールバックメソッドです。
     */
    public void clickHorizontalButtonsRight(View v) {

        // enable判定
        if (v == null || !v.isEnabled()) {
            // A null or disabled view is ignored, so a click that arrives after
            // setEnableViews(false) cannot start a second save.
            return;
        }

        // ユーザーからの入力値に不正がないかチェックを行う
        int errMsg = validateInput();

        // -1 cannot clash with an error message, because Android generates resource IDs as
        // positive ints.
        if(errMsg != -1) {
            // 不正な場合は入力値の確認を促すトーストを表示し、処理を終了する
            showToast(this, errMsg, Toast.LENGTH_LONG);
            return;
        }

        // 全てのViewを無効にする
        setEnableViews(false);

        // ゴルフプロフィール登録のタスクを登録する
        setActiveTask(new EditGolfProfileSaveTask(this, this));

        // Only submitButton is registered in onCreate, so the views were disabled before this call
        // and the button stays off while the save task runs.
        executeActiveTask();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // レイアウトを読み込む
        setContentView(R.layout.edit_golf_profile);

        // View の取得
        titleView = (TextView)findViewById(R.id.titlebar_title);
        // These title bar buttons are looked up only to hide them below; the screen's own buttons
        // call the clickHorizontalButtons methods.
        Button leftButton = (Button)findViewById(R.id.button_title_left);
        Button rightButton = (Button)findViewById(R.id.button_title_right);
        submitButton = (Button)findViewById(R.id.button_right);
        roundPerYearSpinner = (CustomSpinner)findViewById(R.id.spinner_round_per_year);
        scoreSpinner = (CustomSpinner)findViewById(R.id.spinner_score);
        experienceSpinner = (CustomSpinner)findViewById(R.id.spinner_experience);

        // タイトルバー上の各Viewの属性を設定する
        titleView.setText(R.string.edit_golf_profile_title);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);

        // 年間ラウンド数Spinnerの表示内容を初期化
        String[] entries = getResources().getStringArray(R.array.create_account_round_per_year_spinner);
        // The closed spinner shows simple_spinner_item, while the drop-down uses
        // checked_list_item. The same pattern is repeated for the other two spinners.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(R.layout.checked_list_item);
        roundPerYearSpinner.setAdapter(adapter);
        roundPerYearSpinner.setTitle(R.string.create_account_round_per_year_subtitle);
        roundPerYearSpinner.setNegativeButton(R.string.common_button_label_cancel, null);

        // 平均スコアSpinnerの表示内容を初期化
        entries = getResources().getStringArray(R.array.create_account_score_spinner);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(R.layout.checked_list_item);
        scoreSpinner.setAdapter(adapter);
        scoreSpinner.setTitle(R.string.create_account_score_subtitle);
        scoreSpinner.setNegativeButton(R.string.common_button_label_cancel, null);

        // 経験年数Spinnerの表示内容を初期化
        entries = getResources().getStringArray(R.array.create_account_experience_spinner);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(R.layout.checked_list_item);
        experienceSpinner.setAdapter(adapter);
        experienceSpinner.setTitle(R.string.create_account_experience_subtitle);
        experienceSpinner.setNegativeButton(R.string.common_button_label_cancel, null);

        // 登録ボタンのViewの属性を設定する
        submitButton.setBackgroundResource(R.drawable.title_bar_background);
        submitButton.setText(R.string.edit_golf_profile_button);
        submitButton.setTextColor(getResources().getColorStateList(R.color.button_text_color));

        // 活性化/非活性化制御対象ビューを設定する
        clearEnableViews();
        // The list is cleared before adding, so submitButton is the only view that setEnableViews
        // toggles on this screen.
        addEnableViews(submitButton);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // ロードタスクを登録する
        setActiveTask(new EditGolfProfileLoadTask(this, this));

        // This runs in onStart rather than onCreate, so the load task is set up and run again each
        // time the activity becomes visible, for example after returning from another screen.
        executeActiveTask();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
