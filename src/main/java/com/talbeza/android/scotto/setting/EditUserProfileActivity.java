/*
 * Edits the user profile. onCreate reads two CSV assets into CsvTable objects, shows the decoded
 * login user ID, and fills the generation, gender and handedness spinners. Each time the activity
 * starts, EditUserProfileLoadTask runs. On submit, validateInput requires a network and a choice
 * other than position 0 in all five spinners, and only then are the views disabled and
 * EditUserProfileSaveTask run. The spinners, code tables, country and region lists, values, dialog
 * and selectedCountry are package-private, so other classes in this package that receive this
 * activity can reach them.
 */
package com.talbeza.android.scotto.setting;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talbeza.android.sensor.core.SensorLogger;
import com.talbeza.android.scotto.CommonCloudAccessActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.api.LoginAccount;
import com.talbeza.android.scotto.misc.CustomSpinner;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * ユーザプロフィール設定画面のアクティビティを提供します。
 * 
 */
public class EditUserProfileActivity extends CommonCloudAccessActivity {

    private static final String TAG = EditUserProfileActivity.class.getSimpleName();

    // タイトル
    private TextView titleView;

    // User ID
    private TextView userIdView;

    // 登録ボタン
    private Button submitButton;

    // 各Spinner
    CustomSpinner generationSpinner;
    CustomSpinner countrySpinner;
    CustomSpinner regionSpinner;
    CustomSpinner genderSpinner;
    CustomSpinner handednessSpinner;

    // ニックネーム
    EditText nicknameEdit;
    
    // Assetsの国コード/地域(都道府県)コードを読み込んだもの
    com.talbeza.android.scotto.misc.CsvTable countryCodes;
    /**
     * Both stay null if reading assets fails, but the activity then finishes before using them.
     */
    com.talbeza.android.scotto.misc.CsvTable regionCodes;

    // 各Spinnerの内容
    List<String> countryList = new ArrayList<String>();
    List<String> countryIdList = new ArrayList<String>();
    List<String> regionList = new ArrayList<String>();
    /**
     * These four lists start empty. onCreate neither fills them nor sets an adapter on the country
     * or region spinner.
     */
    List<String> regionIdList = new ArrayList<String>();

    // 確認ダイアログのdismissリスナ
    DialogInterface.OnDismissListener dismissListener = new EditUserProfileDismissListener(this);

    // タスクに渡す情報
    ContentValues values = null;
    
    // 確認ダイアログ
    AlertDialog dialog;
    
    int selectedCountry = 0;
    
    /**
     * 入力値の妥当性チェックを行います。
     * 妥当性チェックの結果、無効な場合は該当するエラーメッセージのリソースIDを返します。
     * すべての入力値に妥当性がある場合は、-1を返します。
     * @return 無効な場合はエラーメッセージのリソースID、すべての入力値に妥当性がある場合は-1
     */
    private int validateInput() {        
        // The first failure wins, in this order: network, gender, handedness, country, region,
        // generation.
        int errMsg = -1;

        // ネットワークの接続状況を調べる
        if (!Utility.isNetworkConnected(this)) { return R.string.common_network_disable; }

        // "性別"が値が設定されていない場合
        if (genderSpinner.getSelectedItemPosition() == 0) {
            return R.string.create_account_gender_invalid;
        }

        // "利き手"が値が設定されていない場合
        if (handednessSpinner.getSelectedItemPosition() == 0) {
            return R.string.create_account_handedness_invalid;
        }
        
        // "国"が値が設定されていない場合
        if (countrySpinner.getSelectedItemPosition() == 0) {
            return R.string.create_account_country_invalid;
        }
        
        // "都道府県"が値が設定されていない場合
        if (regionSpinner.getSelectedItemPosition() == 0) {
            return R.string.create_account_region_invalid;
        }

        // "世代"が値が設定されていない場合
        if (generationSpinner.getSelectedItemPosition() == 0) {
            return R.string.create_account_generation_invalid;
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
            // A null or disabled view is ignored, so a click during a running save does nothing.
            return;
        }
        
        // ユーザーからの入力値に不正がないかチェックを行う
        int errMsg = validateInput();
        
        // -1 means valid; message IDs are positive resource IDs.
        if(errMsg != -1) {
            // 不正な場合は入力値の確認を促すトーストを表示し、処理を終了する
            showToast(this, errMsg, Toast.LENGTH_LONG);
            return;
        }
        
        // 全てのViewを無効にする
        setEnableViews(false);

        // ユーザ情報の編集タスクを登録する
        setActiveTask(new EditUserProfileSaveTask(this, this));

        // submitButton, the one registered view, is disabled while this task runs.
        executeActiveTask();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // レイアウトを読み込む
        setContentView(R.layout.edit_user_profile);
        
        // Assetsの国コード/地域(都道府県)コードデータを取り込む
        AssetManager am = getAssets();
        // The index picks the target table: 0 fills countryCodes and 1 fills regionCodes.
        // Reordering these names would swap the tables.
        String[] ccName = new String[] { "country_code.csv", "region_code.csv" };
        for (int i = 0; i < ccName.length; i++) {
            InputStream is = null;
            try {
                // The inner finally closes the stream, while the outer catch also handles an
                // IOException thrown by open, parsing or close.
                try {
                    is = am.open(ccName[i]);
                    if (i == 0) {
                        countryCodes = new com.talbeza.android.scotto.misc.CsvTable(is, true);
                    } else if (i == 1) {
                        regionCodes = new com.talbeza.android.scotto.misc.CsvTable(is, true);
                    }
                } finally {
                    // 読み込みの成否にかかわらずストリームを閉じる
                    if (is != null) {
                        // close() can itself throw an IOException, which lands in the outer catch
                        // like a read failure.
                        is.close();
                    }
                }
            } catch (IOException e) {
                // The error is logged to both ErrorReporter and SensorLogger before the user sees
                // the toast.
                com.talbeza.android.scotto.base.ErrorReporter.getInstance().registerLog(TAG, e.toString());
                SensorLogger.getInstance().error(e.toString());
                showToast(this, R.string.edit_user_profile_resource_read_error, Toast.LENGTH_SHORT);
                // For example, if region_code.csv cannot be opened, countryCodes is already loaded
                // but regionCodes stays null, and the activity ends here. Calling finish() inside
                // onCreate makes Android go straight to onDestroy, so onStart and its load task do
                // not run.
                finish();
                // Returning skips all the view setup below, which is never needed once finishing.
                return;
            }
        }
        
        // View の取得
        titleView = (TextView)findViewById(R.id.titlebar_title);
        userIdView = (TextView)findViewById(R.id.text_user_id);
        Button leftButton = (Button)findViewById(R.id.button_title_left);
        Button rightButton = (Button)findViewById(R.id.button_title_right);
        submitButton = (Button)findViewById(R.id.button_right);
        generationSpinner = (CustomSpinner)findViewById(R.id.spinner_generation);
        countrySpinner = (CustomSpinner)findViewById(R.id.spinner_country);
        regionSpinner = (CustomSpinner)findViewById(R.id.spinner_region);
        nicknameEdit = (EditText)findViewById(R.id.edit_nickname);
        genderSpinner = (CustomSpinner)findViewById(R.id.gender_spinner);
        handednessSpinner = (CustomSpinner)findViewById(R.id.handedness_spinner);

        // タイトルバー上の各Viewの属性を設定する
        titleView.setText(R.string.edit_user_profile_title);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);

        // User IDの属性を設定する
        {
            // The block limits loginAccount to the lookup of the ID shown in the view.
            LoginAccount loginAccount = new LoginAccount(this);

            // ログインに使用しているユーザIDをデコードして表示
            userIdView.setText(Utility.decryptFromBase64(loginAccount.getLoginUserId()));
        }   

        // setFilters replaces every filter declared in the layout for this field with this one.
        nicknameEdit.setFilters(new InputFilter[] {
                new com.talbeza.android.scotto.base.MaxLengthInputFilter()
        });

        // 世代Spinnerの表示内容を初期化
        String[] entries = getResources().getStringArray(R.array.create_account_generation_spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(R.layout.checked_list_item);
        generationSpinner.setAdapter(adapter);
        generationSpinner.setTitle(R.string.create_account_generation_subtitle);
        generationSpinner.setNegativeButton(R.string.common_button_label_cancel, null);
        // Starting at position 0 leaves the spinner unchosen, so validateInput rejects it until a
        // value is picked.
        generationSpinner.setSelection(0);
        
        // 国・地域の初期値(未使用)
        ContentValues content = new ContentValues();
        content.put("country", -1);
        content.put("region", -1);

        // 性別Spinnerの表示内容を初期化
        entries = getResources().getStringArray(R.array.create_account_gender_spinner);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(R.layout.checked_list_item);
        genderSpinner.setAdapter(adapter);
        genderSpinner.setTitle(R.string.profile_edit_gender);
        genderSpinner.setNegativeButton(R.string.common_button_label_cancel, null);
        genderSpinner.setSelection(0);

        // 利き手Spinnerの表示内容を初期化
        entries = getResources().getStringArray(R.array.create_account_handedness_spinner);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(R.layout.checked_list_item);
        handednessSpinner.setAdapter(adapter);
        handednessSpinner.setTitle(R.string.profile_edit_handedness);
        handednessSpinner.setNegativeButton(R.string.common_button_label_cancel, null);
        handednessSpinner.setSelection(0);
        
        // 登録ボタンのViewの属性を設定する
        submitButton.setBackgroundResource(R.drawable.title_bar_background);
        submitButton.setText(R.string.edit_user_profile_button);
        submitButton.setTextColor(getResources().getColorStateList(R.color.button_text_color));

        // 活性化/非活性化制御対象ビューを設定する
        clearEnableViews();
        // Only submitButton is toggled by setEnableViews on this screen.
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
        setActiveTask(new EditUserProfileLoadTask(this, this));

        // Because this is in onStart, the load runs again each time the activity becomes visible.
        executeActiveTask();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
