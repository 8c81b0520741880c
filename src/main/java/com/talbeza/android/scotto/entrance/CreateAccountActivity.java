/*
 * Runs a five-step account sign-up form inside one activity, with currentStep choosing which
 * layout, title and button labels are shown. The right button validates the current step with
 * validateStep. On success it starts a UsernameCheckTask at step 1, or calls advanceStep, which
 * moves forward for steps 2 to 4 and starts a CreateAccountTask at step 5. The left button and
 * Back move one step back. Each step change posts a CreateAccountRunnable through a Handler
 * instead of redrawing at once. onCreate loads the country and region CSV tables from assets, sets
 * up input filters and spinners, and records the right button's original look for updateButtons.
 */
package com.talbeza.android.scotto.entrance;

import android.content.ContentValues;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talbeza.android.scotto.CommonCloudAccessActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.AlphanumericInputFilter;
import com.talbeza.android.scotto.base.AlphanumericInputFilter2;
import com.talbeza.android.scotto.base.EmailValidator;
import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.scotto.base.LengthChecker;
import com.talbeza.android.scotto.base.LengthLimitInputFilter;
import com.talbeza.android.scotto.base.MaxLengthInputFilter;
import com.talbeza.android.scotto.base.StringLengthChecker;
import com.talbeza.android.scotto.misc.CsvTable;
import com.talbeza.android.scotto.misc.CustomSpinner;
import com.talbeza.android.sensor.core.SensorLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CreateAccountActivity extends CommonCloudAccessActivity {
    private static final String TAG = CreateAccountActivity.class.getSimpleName();
    // 選択されている国、地域
    int selectedCountry = -1;
    int selectedRegion = -1;
    private TextView titleText;
    EditText userIdEdit;
    EditText password1Edit;
    private EditText password2Edit;
    EditText email1Edit;
    private EditText email2Edit;
    EditText nicknameEdit;
    CustomSpinner genderSpinner;
    CustomSpinner handednessSpinner;
    CustomSpinner generationSpinner;
    CustomSpinner countrySpinner;
    CustomSpinner regionSpinner;
    private View step1Layout;
    private View step2Layout;
    private View step3Layout;
    private View step4Layout;
    private View step5Layout;
    private Button leftButton;
    private Button rightButton;
    /**
     * Original background and text colours of rightButton, captured in onCreate so updateButtons
     * can put them back after step 5 changes them.
     */
    private Drawable rightButtonBackground;
    private ColorStateList rightButtonTextColors;
    CustomSpinner roundPerYearSpinner;
    CustomSpinner scoreSpinner;
    CustomSpinner experienceSpinner;
    /**
     * Current wizard page; every navigation method changes it and then calls postUpdate so the
     * screen follows.
     */
    private SignupStep currentStep = SignupStep.STEP1;
    /**
     * Created with the activity, so posted runnables run on the thread that constructed it.
     */
    private Handler handler = new Handler();
    /**
     * Filled by Utility.setupRegionSpinners together with the id lists; names and ids are handed
     * over as pairs for country and region.
     */
    private List<String> countryList = new ArrayList<String>();
    List<String> countryIdList = new ArrayList<String>();
    List<String> regionList = new ArrayList<String>();
    List<String> regionIdList = new ArrayList<String>();
    private Runnable updateStepRunnable = new CreateAccountRunnable(this);
    private CsvTable countryCodeTable;
    CsvTable regionCodeTable;

    /**
     * Moves one step forward and focuses that step's first input, except at STEP5, where it
     * submits the account instead. It does no validation itself; clickHorizontalButtonsRight runs
     * validateStep before calling it.
     */
    void advanceStep(View v) {
        switch (currentStep) {
            case STEP1:
                currentStep = SignupStep.STEP2;
                password1Edit.requestFocus();
                postUpdate();
                break;
            case STEP2:
                currentStep = SignupStep.STEP3;
                email1Edit.requestFocus();
                postUpdate();
                break;
            case STEP3:
                currentStep = SignupStep.STEP4;
                nicknameEdit.requestFocus();
                postUpdate();
                break;
            case STEP4:
                currentStep = SignupStep.STEP5;
                roundPerYearSpinner.requestFocus();
                postUpdate();
                break;
            case STEP5:
                // Passes the clicked view on so registerAccount can check that it is still
                // enabled.
                registerAccount(v);
                break;
        }
    }

    private void registerAccount(View v) {
        // Returns silently for a null or disabled view, and with a toast when offline, before any
        // view is disabled.
        if (v == null || !v.isEnabled()) {
            return;
        }
        if (!Utility.isNetworkConnected(this)) {
            showToast(this, R.string.common_network_disable, Toast.LENGTH_LONG);
            return;
        }
        // Views registered through addEnableViews are switched off before the task is set and run
        // by the base class.
        setEnableViews(false);
        CreateAccountTask task = new CreateAccountTask(this, this);
        setActiveTask(task);
        executeActiveTask();
    }

    /**
     * Same guards and task pattern as registerAccount, but runs a UsernameCheckTask; it does not
     * change currentStep itself.
     */
    private void checkUserId(View v) {
        if (v == null || !v.isEnabled()) {
            return;
        }
        if (!Utility.isNetworkConnected(this)) {
            showToast(this, R.string.common_network_disable, Toast.LENGTH_LONG);
            return;
        }
        setEnableViews(false);
        UsernameCheckTask task = new UsernameCheckTask(this, this);
        setActiveTask(task);
        executeActiveTask();
    }

    /**
     * Mirror of advanceStep: each step moves back one and refocuses that step's first field. At
     * STEP1 the activity finishes, keeping the RESULT_CANCELED set in onCreate.
     */
    private void goBack() {
        switch (currentStep) {
            case STEP1:
                finish();
                break;
            case STEP2:
                currentStep = SignupStep.STEP1;
                userIdEdit.requestFocus();
                postUpdate();
                break;
            case STEP3:
                currentStep = SignupStep.STEP2;
                password1Edit.requestFocus();
                postUpdate();
                break;
            case STEP4:
                currentStep = SignupStep.STEP3;
                email1Edit.requestFocus();
                postUpdate();
                break;
            case STEP5:
                currentStep = SignupStep.STEP4;
                nicknameEdit.requestFocus();
                postUpdate();
                break;
        }
    }

    final void updateTitle() {
        int title;
        switch (currentStep) {
            case STEP1:
            // default shares the STEP1 title, so any other value still sets a title.
            default:
                title = R.string.create_account_title_step1;
                break;
            case STEP2:
                title = R.string.create_account_title_step2;
                break;
            case STEP3:
                title = R.string.create_account_title_step3;
                break;
            case STEP4:
                title = R.string.create_account_title_step4;
                break;
            case STEP5:
                title = R.string.create_account_title_step5;
                break;
        }
        titleText.setText(title);
    }

    final void updateStepViews() {
        // Exactly one step layout is visible at a time; the others are GONE, so they take no
        // space.
        step1Layout.setVisibility(SignupStep.STEP1 == currentStep ? View.VISIBLE : View.GONE);
        step2Layout.setVisibility(SignupStep.STEP2 == currentStep ? View.VISIBLE : View.GONE);
        step3Layout.setVisibility(SignupStep.STEP3 == currentStep ? View.VISIBLE : View.GONE);
        step4Layout.setVisibility(SignupStep.STEP4 == currentStep ? View.VISIBLE : View.GONE);
        step5Layout.setVisibility(SignupStep.STEP5 == currentStep ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies the step's button labels and look. The saved background is put back first because
     * only STEP5 sets its own background. Without that, going back from STEP5 to STEP4 would keep
     * the title bar background.
     */
    final void updateButtons() {
        // restore the saved background before applying the step's appearance
        rightButton.setBackgroundDrawable(rightButtonBackground);
        switch (currentStep) {
            case STEP1:
            default:
                leftButton.setText(R.string.common_button_label_cancel);
                rightButton.setText(R.string.common_button_label_next);
                break;
            case STEP2:
            case STEP3:
            case STEP4:
                leftButton.setText(R.string.common_button_label_back);
                rightButton.setText(R.string.common_button_label_next);
                break;
            case STEP5:
                leftButton.setText(R.string.common_button_label_back);
                rightButton.setText(R.string.create_account_button_regist);
                rightButton.setBackgroundResource(R.drawable.title_bar_background);
                break;
        }
        // Text colour is chosen in a second switch: the button_text_color list for STEP5,
        // otherwise the colours saved in onCreate.
        switch (currentStep) {
            case STEP5:
                rightButton.setTextColor(getResources().getColorStateList(R.color.button_text_color));
                break;
            default:
                rightButton.setTextColor(rightButtonTextColors);
                break;
        }
    }

    /**
     * Posts rather than updating directly, so the refresh runs on the handler's thread after the
     * current event; each call queues another run.
     */
    protected void postUpdate() {
        handler.post(updateStepRunnable);
    }

    /**
     * Returns the string id of the first failed check for the current step, or -1 when all pass.
     * Checks run in order, so at STEP2 with passwords "ab" and "abc" the mismatch message wins
     * over the length check.
     */
    private int validateStep() {
        switch (currentStep) {
            case STEP1:
                if (!StringLengthChecker.isValidLength(userIdEdit.getText().toString())) {
                    return R.string.create_account_user_id_invalid;
                }
                break;
            case STEP2:
                if (!password1Edit.getText().toString().equals(password2Edit.getText().toString())) {
                    return R.string.create_account_password_mismatch;
                }
                if (!LengthChecker.isLengthValid(password1Edit.getText().toString())) {
                    return R.string.create_account_password_invalid;
                }
                break;
            case STEP3:
                if (!email1Edit.getText().toString().equals(email2Edit.getText().toString())) {
                    return R.string.create_account_email_mismatch;
                }
                if (!EmailValidator.isValidEmail(email1Edit.getText().toString())) {
                    return R.string.create_account_email_invalid;
                }
                break;
            case STEP4:
                // Position 0 is treated as no choice for every spinner checked here.
                if (genderSpinner.getSelectedItemPosition() == 0) {
                    return R.string.create_account_gender_invalid;
                }
                if (handednessSpinner.getSelectedItemPosition() == 0) {
                    return R.string.create_account_handedness_invalid;
                }
                if (countrySpinner.getSelectedItemPosition() == 0) {
                    return R.string.create_account_country_invalid;
                }
                if (regionSpinner.getSelectedItemPosition() == 0) {
                    return R.string.create_account_region_invalid;
                }
                if (generationSpinner.getSelectedItemPosition() == 0) {
                    return R.string.create_account_generation_invalid;
                }
                break;
            case STEP5:
                if (experienceSpinner.getSelectedItemPosition() == 0) {
                    return R.string.create_account_experience_invalid;
                }
                if (scoreSpinner.getSelectedItemPosition() == 0) {
                    return R.string.create_account_score_invalid;
                }
                if (roundPerYearSpinner.getSelectedItemPosition() == 0) {
                    return R.string.create_account_round_invalid;
                }
                break;
        }
        return -1; // Step is valid
    }

    /**
     * Always goes back one step and, unlike the right button, does no enabled-view check.
     */
    public void clickHorizontalButtonsLeft(View v) {
        goBack();
    }

    public void clickHorizontalButtonsRight(View v) {
        if (v == null || !v.isEnabled()) {
            return;
        }
        // Validation comes first, so neither the user-id check nor any step change happens with
        // invalid input.
        int errorMessage = validateStep();
        if (errorMessage != -1) {
            showToast(this, errorMessage, Toast.LENGTH_LONG);
            return;
        }
        switch (currentStep) {
            case STEP1:
                // STEP1 runs the network user-id check instead of advancing here.
                checkUserId(v);
                break;
            default:
                advanceStep(v);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_account);

        // 国コード、地域コード読み込み
        AssetManager assetManager = this.getAssets();
        // Order matters: index 0 fills countryCodeTable and index 1 fills regionCodeTable.
        String[] names = {"country_code.csv", "region_code.csv"};
        for (int i = 0; i < names.length; ++i) {
            String name = names[i];
            InputStream istream = null;
            // The inner finally closes the stream even when CsvTable parsing throws; the outer
            // catch also covers an IOException from close.
            try {
                try {
                    istream = assetManager.open(name);
                    if (i == 0) {
                        countryCodeTable = new CsvTable(istream, true);
                    } else if (i == 1) {
                        regionCodeTable = new CsvTable(istream, true);
                    }
                } finally {
                    if (istream != null) {
                        istream.close();
                    }
                }
            } catch (IOException e) {
                ErrorReporter.getInstance().registerLog(TAG, e.toString());
                SensorLogger.getInstance().error(e.toString());
                showToast(this, R.string.create_account_resource_read_error, Toast.LENGTH_LONG);
                // finish plus return skips the rest of onCreate, which needs both tables and the
                // view setup below.
                finish();
                return;
            }
        }

        titleText = (TextView) findViewById(R.id.titlebar_title);
        Button tmpLeftButton = (Button) findViewById(R.id.button_title_left);
        Button tmpRightButton = (Button) findViewById(R.id.button_title_right);
        userIdEdit = (EditText) findViewById(R.id.edit_user_id);
        password1Edit = (EditText) findViewById(R.id.edit_password1);
        password2Edit = (EditText) findViewById(R.id.edit_password2);
        email1Edit = (EditText) findViewById(R.id.edit_email1);
        email2Edit = (EditText) findViewById(R.id.edit_email2);
        nicknameEdit = (EditText) findViewById(R.id.edit_nickname);
        step1Layout = findViewById(R.id.step1);
        step2Layout = findViewById(R.id.step2);
        step3Layout = findViewById(R.id.step3);
        step4Layout = findViewById(R.id.step4);
        step5Layout = findViewById(R.id.step5);
        leftButton = (Button) findViewById(R.id.button_left);
        rightButton = (Button) findViewById(R.id.button_right);
        generationSpinner = (CustomSpinner) findViewById(R.id.spinner_generation);
        countrySpinner = (CustomSpinner) findViewById(R.id.spinner_country);
        regionSpinner = (CustomSpinner) findViewById(R.id.spinner_region);
        roundPerYearSpinner = (CustomSpinner) findViewById(R.id.spinner_round_per_year);
        scoreSpinner = (CustomSpinner) findViewById(R.id.spinner_score);
        experienceSpinner = (CustomSpinner) findViewById(R.id.spinner_experience);
        genderSpinner = (CustomSpinner) findViewById(R.id.gender_spinner);
        handednessSpinner = (CustomSpinner) findViewById(R.id.handedness_spinner);

        // The title bar's own buttons are hidden; navigation uses button_left and button_right
        // instead.
        tmpLeftButton.setVisibility(View.GONE);
        tmpRightButton.setVisibility(View.GONE);

        // 入力文字数制限
        userIdEdit.setFilters(new InputFilter[]{new AlphanumericInputFilter()});
        nicknameEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter()});
        // Both password fields get the same filter, so validateStep's equality check compares text
        // filtered the same way.
        password1Edit.setFilters(new InputFilter[]{new AlphanumericInputFilter2()});
        password2Edit.setFilters(new InputFilter[]{new AlphanumericInputFilter2()});
        email1Edit.setFilters(new InputFilter[]{new LengthLimitInputFilter()});
        email2Edit.setFilters(new InputFilter[]{new LengthLimitInputFilter()});
        // パスワードはデフォルトのフォントを使用する
        password1Edit.setTypeface(Typeface.DEFAULT);
        password2Edit.setTypeface(Typeface.DEFAULT);

        // スピナ初期化＆リスナ登録
        String[] spinnerArray = getResources().getStringArray(
                R.array.create_account_generation_spinner);
        // Every spinner here uses simple_spinner_item for the closed view and checked_list_item
        // for its drop-down entries.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerArray);
        spinnerAdapter.setDropDownViewResource(R.layout.checked_list_item);
        generationSpinner.setAdapter(spinnerAdapter);
        generationSpinner.setTitle(R.string.create_account_generation_subtitle);
        generationSpinner.setNegativeButton(R.string.common_button_label_cancel, null);
        // Starts on entry 0, which validateStep rejects until the user picks another entry.
        generationSpinner.setSelection(0);

        ContentValues setting = new ContentValues();
        setting.put("country", selectedCountry);
        setting.put("region", selectedRegion);
        Utility.setupRegionSpinners(this, countrySpinner, countryCodeTable, countryList, countryIdList, regionSpinner, regionCodeTable, regionList, regionIdList, setting);
        countrySpinner.setOnItemSelectedListener(new CountrySpinnerListener(this));
        regionSpinner.setOnItemSelectedListener(new RegionSpinnerListener(this));

        spinnerArray = getResources().getStringArray(
                R.array.create_account_round_per_year_spinner);
        spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerArray);
        spinnerAdapter.setDropDownViewResource(R.layout.checked_list_item);
        roundPerYearSpinner.setAdapter(spinnerAdapter);
        roundPerYearSpinner.setTitle(R.string.create_account_round_per_year_subtitle);
        roundPerYearSpinner.setNegativeButton(R.string.common_button_label_cancel, null);

        spinnerArray = getResources().getStringArray(
                R.array.create_account_score_spinner);
        spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerArray);
        spinnerAdapter.setDropDownViewResource(R.layout.checked_list_item);
        scoreSpinner.setAdapter(spinnerAdapter);
        scoreSpinner.setTitle(R.string.create_account_score_subtitle);
        scoreSpinner.setNegativeButton(R.string.common_button_label_cancel, null);

        spinnerArray = getResources().getStringArray(
                R.array.create_account_experience_spinner);
        spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerArray);
        spinnerAdapter.setDropDownViewResource(R.layout.checked_list_item);
        experienceSpinner.setAdapter(spinnerAdapter);
        experienceSpinner.setTitle(R.string.create_account_experience_subtitle);
        experienceSpinner.setNegativeButton(R.string.common_button_label_cancel, null);

        spinnerArray = getResources().getStringArray(
                R.array.create_account_gender_spinner);
        spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerArray);
        spinnerAdapter.setDropDownViewResource(R.layout.checked_list_item);
        genderSpinner.setAdapter(spinnerAdapter);
        genderSpinner.setTitle(R.string.profile_edit_gender);
        genderSpinner.setNegativeButton(R.string.common_button_label_cancel, null);
        genderSpinner.setSelection(0);

        spinnerArray = getResources().getStringArray(
                R.array.create_account_handedness_spinner);
        spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerArray);
        spinnerAdapter.setDropDownViewResource(R.layout.checked_list_item);
        handednessSpinner.setAdapter(spinnerAdapter);
        handednessSpinner.setTitle(R.string.profile_edit_handedness);
        handednessSpinner.setNegativeButton(R.string.common_button_label_cancel, null);
        handednessSpinner.setSelection(0);

        // Save buttons for later adjustments,
        // since we might change their text and appearance
        rightButtonBackground = rightButton.getBackground();
        rightButtonTextColors = rightButton.getTextColors();

        rightButton.setBackgroundResource(R.drawable.title_bar_background);
        rightButton.setText(R.string.edit_user_profile_button);

        // Brings the buttons in line with currentStep: restores the saved background and sets that
        // step's labels and colours.
        updateButtons();

        clearEnableViews();
        // rightButton is the only view registered here, so it is the one that setEnableViews in
        // the task methods acts on.
        addEnableViews(rightButton);

        // Cancelled is the default result, so leaving by Back or after a resource error returns it
        // unless another result is set later.
        setResult(RESULT_CANCELED, null);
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
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to -1 when a key is missing; the keys match those written in
        // onSaveInstanceState.
        selectedCountry = savedInstanceState.getInt("save_select_country", -1);
        selectedRegion = savedInstanceState.getInt("save_select_region", -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including the first after onCreate, posts updateStepRunnable.
        postUpdate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the selections so they survive recreation; onRestoreInstanceState reads them
        // back.
        outState.putInt("save_select_country", selectedCountry);
        outState.putInt("save_select_region", selectedRegion);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
