/*
 * Implements the screen where the user sets filter conditions for stored swing data: date bounds,
 * a memo term, several multi-choice flag groups and several numeric min/max ranges. onCreate reads
 * every condition from preferences into fields and writes a summary into the first child TextView
 * of each row layout. Tapping a row gives the row to a FilterClickListener, and a create*Dialog
 * method opens the matching dialog. Each create*Dialog method first calls applyFilterOptions,
 * which reads the shared currentLayout and fills the shared selectedFlags, optionNames, titleRes
 * and prefKey fields that the dialog and its listener then use. Reset restores defaults and
 * redraws every summary.
 */
package com.talbeza.android.scotto.storedata;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;

import java.util.Arrays;

/**
 * 保存データの絞り込み画面
 */
public class StoreDataFilteringActivity extends CommonActivity {

    /**
     * Row layout that the next dialog acts on; applyFilterOptions and createRangeDialog switch on
     * its id, so it must be set before either runs. After onCreate it is left on the spin row.
     */
    LinearLayout currentLayout;
    /**
     * Application context, assigned first in onCreate because every preference read below uses it.
     */
    Context context;
    private boolean[] isNewFlags;
    private boolean[] favoriteFlags;
    private boolean[] headTypeFlags;
    private boolean[] stanceFlags;
    private boolean[] spinFlags;
    /**
     * Working flag array for the open multi-choice dialog. After setOptions it is the same array
     * as one of the group arrays above; after loadFlagsFromPrefs it is a separate copy.
     */
    boolean[] selectedFlags;
    private int titleRes;
    String[] optionNames;
    String memoText;
    /**
     * Range bounds start at these defaults and are replaced in onCreate by any saved values;
     * resetFilters writes the defaults back, but takes speed and stimp from string resources.
     */
    double swingArcMin = -90.0;
    double swingArcMax = 90.0;
    double attackAngleMin = -90.0;
    double attackAngleMax = 90.0;
    double loftAngleMin = -90.0;
    double loftAngleMax = 90.0;
    double faceAngleMin = -90.0;
    double faceAngleMax = 90.0;
    double lieAngleMin = -90.0;
    double lieAngleMax = 90.0;
    double swingSpeedMin = 0.0;
    double swingSpeedMax = 50.0;
    double stimpMin = 6.0;
    double stimpMax = 15.0;
    double distanceMin = 0.0;
    double distanceMax = 20.0;
    String prefKey;

    /**
     * Date picker state for the "on or after" and "on or before" conditions; onCreate sets both to
     * today and then to any saved string.
     */
    private final SimpleDate dateAfterState = new SimpleDate();
    private final SimpleDate dateBeforeState = new SimpleDate();
    Dialog dialog;

    /**
     * フィルター設定値を設定
     *
     * @param optRes        選択肢の配列リソースID（0 のときは変更しない）
     * @param selectedFlags 選択状態
     * @param titleRes      ダイアログのタイトルのリソースID
     * @param prefKey       保存キー
     */
    private void setOptions(int optRes,
                            boolean[] selectedFlags,
                            int titleRes,
                            String prefKey) {
        // Zero means "keep the current optionNames", which the date and memo rows rely on because
        // they have no option list.
        if (optRes != 0) {
            this.optionNames = this.getResources().getStringArray(optRes);
        }
        this.selectedFlags = selectedFlags;
        this.titleRes = titleRes;
        this.prefKey = prefKey;
    }

    /**
     * 各項目にクリックリスナーをセット
     */
    private void setClickListener(LinearLayout layout) {
        layout.setOnClickListener(new FilterClickListener(this));
    }

    /**
     * 値の範囲が設定された項目の説明欄の説明文を設定
     */
    private void showRangeSummary(LinearLayout layout, double min, double max, SwingGraphType type) {
        // Stays null when the type matches no case, and null is then passed to setSummaryText.
        String summary = null;
        String to = " " + this.getString(R.string.stored_data_filter_numpicker_range_to) + " ";
        switch (type) {
            case ATTACK_SWING:
                // Angles and distance are concatenated as raw doubles, so a min of -10.0 and a max
                // of 10.0 appear as "-10.0" and "10.0" with the unit text appended, while speed
                // and stimp go through Utility formatting.
                summary =
                    min
                    + this.getString(R.string.stored_data_filter_angle)
                    + to
                    + max
                    + this.getString(R.string.stored_data_filter_angle);
                break;

            case HEAD_SPEED:
                summary =
                    Utility.formatValue(min)
                    + this.getString(R.string.stored_data_filter_speed)
                    + to
                    + Utility.formatValue(max)
                    + this.getString(R.string.stored_data_filter_speed);
                break;

            case STIMP:
                summary =
                    Utility.formatValueA(min)
                    + this.getString(R.string.stored_data_filter_stimp)
                    + to
                    + Utility.formatValueA(max)
                    + this.getString(R.string.stored_data_filter_stimp);
                break;

            case DISTANCE:
                summary =
                    min
                    + this.getString(R.string.stored_data_filter_meter)
                    + to
                    + max
                    + this.getString(R.string.stored_data_filter_meter);
                break;

            default:
                break;
        }
        setSummaryText(layout, summary);
    }

    /**
     * 選択項目の説明文を設定
     */
    private void setSummaryText(LinearLayout layout, String text) {
        ((TextView)layout.getChildAt(0)).setText(text);
    }

    /**
     * 選択された項目名を","で繋げて説明文に設定
     */
    private void showSelectedSummary(LinearLayout layout, boolean[] states, String[] opts) {
        // Builds a comma-separated list of the selected option names; with states
        // {true,false,true} and opts {"A","B","C"} the text is "A, C", and with nothing selected
        // it is empty.
        StringBuffer sb = new StringBuffer();
        TextView tv = ((TextView)layout.getChildAt(0));

        // Indexes opts by the states index, so opts must have at least as many entries as states.
        for (int i = 0; i < states.length; i++) {
            if (states[i]) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(opts[i]);
            }
        }
        tv.setText(sb.toString());
    }

    // 同じパッケージのリスナークラスから private メソッドを呼び出すためのアクセサ
    static void accessShowRangeSummary(StoreDataFilteringActivity activity, LinearLayout layout, double min, double max, SwingGraphType type) {
        activity.showRangeSummary(layout, min, max, type);
    }

    static void accessSetSummaryText(StoreDataFilteringActivity activity, LinearLayout layout, String text) {
        activity.setSummaryText(layout, text);
    }

    static void accessShowSelectedSummary(StoreDataFilteringActivity activity, LinearLayout layout, boolean[] states, String[] opts) {
        activity.showSelectedSummary(layout, states, opts);
    }

    /**
     * 選択項目の説明欄の設定を行う
     *
     * @param layoutId 説明欄のレイアウトID
     * @param opts     選択肢の配列リソースID
     */
    private void bindFlagSummary(boolean[] flags, int layoutId, int opts) {
        // Loads the option names fresh from resources, so the summary does not depend on the
        // shared optionNames field.
        LinearLayout layout      = (LinearLayout) findViewById(layoutId);
        String[]     optionItems = this.getResources().getStringArray(opts);

        showSelectedSummary(layout, flags, optionItems);
    }

    /**
     * 前回選択した絞込み項目を設定
     */
    private void loadFlagsFromPrefs(boolean[] flags, String name) {
        // Keys are the group name plus the index, for example "spin0" and "spin1". A missing key
        // falls back to "false", and parseBoolean yields true only for "true" ignoring case.
        for (int i = 0; i < flags.length; i++) {
            // 前回保存したものを読み出して適用
            String saved = Utility.loadPreference(context, name + i, String.valueOf(false));
            flags[i] = Boolean.parseBoolean(saved);
        }
        // Clones so that selectedFlags starts equal to the loaded group but does not share the
        // group's array.
        selectedFlags = flags.clone();
    }

    /**
     * 選択項目の状態を読み込み、説明欄に表示
     */
    private void loadFlagFilter(boolean[] flags,
                                String name,
                                int layoutId,
                                int opts) {
        loadFlagsFromPrefs(flags, name);
        // Leaves currentLayout, optionNames and selectedFlags pointing at this group, so each call
        // in onCreate overwrites the previous one's values.
        currentLayout = (LinearLayout) findViewById(layoutId);
        optionNames   = this.getResources().getStringArray(opts);
        showSelectedSummary(currentLayout, selectedFlags, optionNames);
    }

    /**
     * 各項目の絞り込み範囲を設定 （戻り値が[0]に最小値、[1]に最大値）
     *
     * @param minValue          保存値がないときの最小値
     * @param maxValue          保存値がないときの最大値
     * @param descriptionLayout 説明欄のレイアウトID
     */
    private double[] loadRangePrefs(double minValue,
                                    double maxValue,
                                    String minKey,
                                    String maxKey,
                                    int descriptionLayout,
                                    SwingGraphType type) {
        // An empty string stands for "nothing saved", and the passed default is kept. With only
        // the min key saved as "-5.5" for swing arc, the result is {-5.5, 90.0}.
        double[]        range = new double[2];
        String          minStr = Utility.loadPreference(this.context, minKey, "");
        if (!minStr.isEmpty()) {
            minValue = Utility.parseDecimal(minStr);
        }
        String          maxStr = Utility.loadPreference(this.context, maxKey, "");
        if (!maxStr.isEmpty()) {
            maxValue = Utility.parseDecimal(maxStr);
        }
        // The summary is written only when both bounds were saved, so a row with one saved bound
        // keeps whatever its layout already shows.
        if (!minStr.isEmpty() && !maxStr.isEmpty()) {
            LinearLayout descLayout = (LinearLayout)findViewById(descriptionLayout);
            this.showRangeSummary(descLayout, minValue, maxValue, type);
        }
        range[0] = minValue;
        range[1] = maxValue;
        return range;
    }

    /**
     * 押された項目に応じて、選択肢・選択状態・タイトル・保存キーを設定
     */
    private void applyFilterOptions() {
        // Maps the current row to its option list, flag array, title and preference key; the date
        // and memo rows keep the current selectedFlags and prefKey.
        int layoutId = currentLayout.getId();

        switch (layoutId) {
            case R.id.filter_layout_date_after:
                setOptions(0,
                        selectedFlags,
                        R.string.stored_data_filter_type_date_after,
                        prefKey);
                break;
            case R.id.filter_layout_date_before:
                setOptions(0,
                        selectedFlags,
                        R.string.stored_data_filter_type_date_before,
                        prefKey);
                break;
            case R.id.filter_layout_memo:
                setOptions(0, // string型のため0固定
                        selectedFlags,
                        R.string.stored_data_filter_type_memo,
                        prefKey);
                break;
            case R.id.filter_layout_is_new:
                setOptions(R.array.array_is_new_names,
                        isNewFlags,
                        R.string.stored_data_filter_type_is_new,
                        "isNew");
                break;
            case R.id.filter_layout_favorite:
                setOptions(R.array.array_favorite_names,
                        favoriteFlags,
                        R.string.stored_data_filter_type_favorite,
                        "favorite");
                break;
            case R.id.filter_layout_stance:
                setOptions(R.array.array_stance_names,
                        stanceFlags,
                        R.string.stored_data_filter_type_stance,
                        "stashSearchStance");
                break;
            case R.id.filter_layout_spin:
                setOptions(R.array.array_spin_names,
                        spinFlags,
                        R.string.stored_data_filter_type_spin,
                        "spin");
                break;
            // Every id not listed here, including the range rows, lands here and points
            // selectedFlags at headTypeFlags; createRangeDialog sets its own titleRes afterwards.
            default:
                setOptions(R.array.array_headtype_names,
                        headTypeFlags,
                        R.string.stored_data_filter_type_headtype,
                        "headshape");
                break;
        }
    }

    /**
     * 値の範囲を設定する項目、および選択項目すべてを初期値に戻す
     * 説明欄も更新
     */
    private void resetFilters() {
        // 範囲を初期値に戻す
        faceAngleMin = -90.0;
        faceAngleMax =  90.0;
        swingArcMin = -90.0;
        swingArcMax =  90.0;
        attackAngleMin = -90.0;
        attackAngleMax =  90.0;
        loftAngleMin = -90.0;
        loftAngleMax =  90.0;
        lieAngleMin = -90.0;
        lieAngleMax =  90.0;
        // Double.valueOf throws NumberFormatException if the resource text is not a number.
        swingSpeedMin = Double.valueOf(
                getResources().getString(R.string.stored_data_filter_speed_min));
        swingSpeedMax = Double.valueOf(
                getResources().getString(R.string.stored_data_filter_speed_max));
        stimpMin = Double.valueOf(
                getResources().getString(R.string.stored_data_filter_stimp_min));
        stimpMax = Double.valueOf(
                getResources().getString(R.string.stored_data_filter_stimp_max));
        distanceMin = 0.0;
        distanceMax = 20.0;
        loftAngleMin = -90.0;
        loftAngleMax = 90.0;

        // すべて未選択
        Arrays.fill(isNewFlags,      false);
        Arrays.fill(favoriteFlags,   false);
        Arrays.fill(headTypeFlags,   false);
        Arrays.fill(stanceFlags,     false);
        Arrays.fill(spinFlags,       false);
        // selectedFlags is non-null here because onCreate's loadFlagFilter calls assign it.
        Arrays.fill(selectedFlags,   false);
        memoText = "";
        dateAfterState.setToday();
        dateBeforeState.setToday();

        Utility.clearStashSearch(context);

        // Runs after every field is reset so that the rebuilt summaries reflect the cleared state.
        refreshSummaries();
    }

    /**
     * すべての項目の説明欄を初期状態に更新
     */
    private void refreshSummaries() {
        // 個別処理
        setSummaryText((LinearLayout) findViewById(R.id.filter_layout_memo),        "");
        // The date, memo and range rows are simply blanked, while the flag rows are rebuilt from
        // their arrays, which after a reset produce empty text as well.
        setSummaryText((LinearLayout) findViewById(R.id.filter_layout_date_after),  "");
        setSummaryText((LinearLayout) findViewById(R.id.filter_layout_date_before), "");

        // 範囲指定の項目
        setSummaryText((LinearLayout) findViewById(R.id.filter_layout_swingarc), "");
        setSummaryText((LinearLayout) findViewById(R.id.filter_layout_blow),     "");
        setSummaryText((LinearLayout) findViewById(R.id.filter_layout_loftangle),"");
        setSummaryText((LinearLayout) findViewById(R.id.filter_layout_swingspeed),"");
        setSummaryText((LinearLayout) findViewById(R.id.filter_layout_stimp),    "");
        setSummaryText((LinearLayout) findViewById(R.id.filter_layout_distance), "");
        setSummaryText((LinearLayout) findViewById(R.id.filter_layout_faceangle),"");
        setSummaryText((LinearLayout) findViewById(R.id.filter_layout_lieangle), "");

        // 単純なボタン選択肢
        bindFlagSummary(isNewFlags,    R.id.filter_layout_is_new, R.array.array_is_new_names);
        bindFlagSummary(favoriteFlags, R.id.filter_layout_favorite, R.array.array_favorite_names);
        bindFlagSummary(headTypeFlags, R.id.filter_layout_headtype, R.array.array_headtype_names);
        bindFlagSummary(stanceFlags,   R.id.filter_layout_stance, R.array.array_stance_names);
        bindFlagSummary(spinFlags,     R.id.filter_layout_spin, R.array.array_spin_names);
    }

    /**
     * タイトルバーの終了ボタンクリック時の処理（何もしない）
     */
    public void clickTitleBarFinish(View view) {
    }

    /**
     * タイトルの左ボタンクリック時の処理。前画面へ戻る
     */
    public void clickTitleBarLeft(View view) {
        // The left title button is labelled OK in onCreate; closing the screen here does no
        // further work.
        finish();
    }

    /**
     * タイトルの「リセット」ボタンクリック時の処理。項目をリセットする
     */
    public void clickTitleBarRight(View view) {
        // Clears the in-memory fields, calls Utility.clearStashSearch and blanks the summaries.
        resetFilters();
    }

    /**
     * 日付選択ダイアログを生成
     *
     * @param isDateAfter 「指定日以降」の項目のとき true、「指定日以前」の項目のとき false
     */
    protected Dialog createDateDialog(final boolean isDateAfter) {
        // Runs first so that titleRes is current when the dialog is built.
        applyFilterOptions();
        // Picks the date state and preference key by the flag, so the two date rows never share
        // state; this local prefKey hides the field.
        final SimpleDate dateState = isDateAfter ? dateAfterState : dateBeforeState;
        final String prefKey = isDateAfter ? "stashSearchDateAfter" :
            "stashSearchDateBefore";

        // The dialog works on the same SimpleDate object as the field, not a copy.
        DateSelectDialog dlg = new DateSelectDialog(this, this.titleRes, dateState);
        dlg.setButton(
            Dialog.BUTTON_POSITIVE,
            getString(R.string.stored_data_filter_btnlabel_save),
            new DateFilterListener(this, isDateAfter, dateState, prefKey));
        dlg.setButton(
            Dialog.BUTTON_NEGATIVE,
            getString(R.string.common_button_label_cancel),
            new MemoInputListener(this, prefKey, dateState));
        dlg.show();
        return dlg;
    }

    /**
     * The call order matters: the content view must be set before any findViewById, and the flag
     * arrays must exist before loadFlagFilter fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = getApplicationContext();
        setContentView(R.layout.store_data_filter);

        // Each group array takes its length from its option array, so index i means option i and
        // the preference key name+i.
        isNewFlags      = new boolean[getResources().getStringArray(R.array.array_is_new_names).length];
        favoriteFlags   = new boolean[getResources().getStringArray(R.array.array_favorite_names).length];
        headTypeFlags   = new boolean[getResources().getStringArray(R.array.array_headtype_names).length];
        stanceFlags     = new boolean[getResources().getStringArray(R.array.array_stance_names).length];
        spinFlags       = new boolean[getResources().getStringArray(R.array.array_spin_names).length];
        Arrays.fill(isNewFlags, false);
        Arrays.fill(favoriteFlags, false);
        Arrays.fill(headTypeFlags, false);
        Arrays.fill(stanceFlags, false);
        Arrays.fill(spinFlags, false);
        memoText = "";

        String isSampleModeStr = Utility.loadPreference(this.context,
                "isSampleMode",
                String.valueOf(false));

        // Only a saved "true" in any letter case turns on sample mode; a missing key reads as
        // false.
        Boolean isSampleMode = Boolean.parseBoolean(isSampleModeStr);
        if (!isSampleMode) {
            // サンプルモードでない場合は通常の下部タブを選択状態にする
            Utility.focusLowerTab((LinearLayout)findViewById(R.id.lower_tab), 1);

        } else {
            // サンプルモードの場合は通常の下部タブを非表示にして、サンプルモード用の下部タブを表示した上でそれを選択状態にする
            ((LinearLayout)findViewById(R.id.lower_tab)).setVisibility(LinearLayout.INVISIBLE);
            LinearLayout tab2 = (LinearLayout)findViewById(R.id.lower_tab_2);
            tab2.setVisibility(LinearLayout.VISIBLE);
            Utility.focusLowerTab(tab2, 2);
        }

        // タイトルの変更
        TextView titleText = (TextView)findViewById(R.id.titlebar_title);
        // The title comes from Utility.getTitleResId with a fixed argument.
        titleText.setText(this.getString(Utility.getTitleResId(131092)));

        // 左ボタン（OK）の設定
        Button finishButton = (Button)findViewById(R.id.button_title_left);
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setText(R.string.common_button_label_ok);

        // 「リセット」ボタンの設定
        Resources resources = context.getResources();
        Button resetButton = (Button)findViewById(R.id.button_title_right);
        resetButton.setText(R.string.stored_data_filter_button_label_reset);
        resetButton.setPadding(
                (int)resources.getDimension(R.dimen.title_bar_reset_button_padding_width),
                (int)resources.getDimension(R.dimen.title_bar_button_padding_height),
                (int)resources.getDimension(R.dimen.title_bar_reset_button_padding_width),
                (int)resources.getDimension(R.dimen.title_bar_button_padding_height));
        resetButton.setVisibility(View.VISIBLE);

        // 各フィルターに処理を割り当て
        setClickListener((LinearLayout)findViewById(R.id.filter_layout_date_after));
        setClickListener((LinearLayout)findViewById(R.id.filter_layout_date_before));
        setClickListener((LinearLayout)findViewById(R.id.filter_layout_memo));
        setClickListener((LinearLayout)findViewById(R.id.filter_layout_is_new));
        setClickListener((LinearLayout)findViewById(R.id.filter_layout_favorite));
        setClickListener((LinearLayout)findViewById(R.id.filter_layout_headtype));
        setClickListener((LinearLayout)findViewById(R.id.filter_layout_swingspeed));
        setClickListener((LinearLayout)findViewById(R.id.filter_layout_stimp));
        setClickListener((LinearLayout)findViewById(R.id.filter_layout_swingarc));
        setClickListener((LinearLayout)findViewById(R.id.filter_layout_blow));
        setClickListener((LinearLayout)findViewById(R.id.filter_layout_loftangle));
        setClickListener((LinearLayout)findViewById(R.id.filter_layout_stance));
        setClickListener((LinearLayout)findViewById(R.id.filter_layout_spin));
        setClickListener((LinearLayout)findViewById(R.id.filter_layout_distance));
        setClickListener((LinearLayout)findViewById(R.id.filter_layout_faceangle));
        setClickListener((LinearLayout)findViewById(R.id.filter_layout_lieangle));

        String optName;
        // 指定日以降
        this.dateAfterState.setToday();
        optName = Utility.loadPreference(this.context, "stashSearchDateAfter", "");
        currentLayout = (LinearLayout) findViewById(R.id.filter_layout_date_after);
        if (!optName.equals("")) {
            this.dateAfterState.setFromString(optName);
            // The saved string is shown as it is, inserted into the formatted summary resource.
            setSummaryText(currentLayout, getString(R.string.stored_data_filter_date_after, optName));
        }

        // 指定日以前
        this.dateBeforeState.setToday();
        optName = Utility.loadPreference(this.context, "stashSearchDateBefore", "");
        currentLayout = (LinearLayout) findViewById(R.id.filter_layout_date_before);
        if (!optName.equals("")) {
            this.dateBeforeState.setFromString(optName);
            setSummaryText(currentLayout, getString(R.string.stored_data_filter_date_before, optName));
        }

        // メモ
        this.memoText = Utility.loadPreference(this.context, "stashSearchTermMemo", "");
        currentLayout = (LinearLayout) findViewById(R.id.filter_layout_memo);
        setSummaryText(currentLayout, this.memoText);

        // 各範囲項目を読み込んで表示
        double[] swingArcRange = loadRangePrefs(this.swingArcMin,
            this.swingArcMax,
            "stashSearchSwingarcStart",
            "stashSearchSwingarcEnd",
            R.id.filter_layout_swingarc,
            SwingGraphType.ATTACK_SWING);
        this.swingArcMin = swingArcRange[0];
        this.swingArcMax = swingArcRange[1];
        double[] attackAngleRange = loadRangePrefs(this.attackAngleMin,
            this.attackAngleMax,
            "stashSearchAttackangleStart",
            "stashSearchAttackangleEnd",
            R.id.filter_layout_blow,
            SwingGraphType.ATTACK_SWING);
        this.attackAngleMin = attackAngleRange[0];
        this.attackAngleMax = attackAngleRange[1];
        double[] loftAngleRange = loadRangePrefs(this.loftAngleMin,
            this.loftAngleMax,
            "stashSearchLoftangleStart",
            "stashSearchLoftangleEnd",
            R.id.filter_layout_loftangle,
            SwingGraphType.ATTACK_SWING);
        this.loftAngleMin = loftAngleRange[0];
        this.loftAngleMax = loftAngleRange[1];
        double[] faceAngleRange = loadRangePrefs(this.faceAngleMin,
            this.faceAngleMax,
            "stashSearchFaceangleStart",
            "stashSearchFaceangleEnd",
            R.id.filter_layout_faceangle,
            SwingGraphType.ATTACK_SWING);
        this.faceAngleMin = faceAngleRange[0];
        this.faceAngleMax = faceAngleRange[1];
        double[] swingSpeedRange = loadRangePrefs(this.swingSpeedMin,
            this.swingSpeedMax,
            "stashSearchSwingspeedStart",
            "stashSearchSwingspeedEnd",
            R.id.filter_layout_swingspeed,
            SwingGraphType.HEAD_SPEED);
        this.swingSpeedMin = swingSpeedRange[0];
        this.swingSpeedMax = swingSpeedRange[1];
        double[] stimpRange = loadRangePrefs(this.stimpMin,
            this.stimpMax,
            "stashSearchStimpStart",
            "stashSearchStimpEnd",
            R.id.filter_layout_stimp,
            SwingGraphType.STIMP);
        this.stimpMin = stimpRange[0];
        this.stimpMax = stimpRange[1];
        double[] distanceRange = loadRangePrefs(this.distanceMin,
            this.distanceMax,
            "stashSearchDistanceStart",
            "stashSearchDistanceEnd",
            R.id.filter_layout_distance,
            SwingGraphType.DISTANCE);
        this.distanceMin = distanceRange[0];
        this.distanceMax = distanceRange[1];
        double[] lieAngleRange = loadRangePrefs(this.lieAngleMin,
            this.lieAngleMax,
            "stashSearchLieAngleStart",
            "stashSearchLieAngleEnd",
            R.id.filter_layout_lieangle,
            SwingGraphType.ATTACK_SWING);
        this.lieAngleMin = lieAngleRange[0];
        this.lieAngleMax = lieAngleRange[1];

        // The flag groups load last, so after onCreate the shared currentLayout, optionNames and
        // selectedFlags all describe the spin group.
        loadFlagFilter(this.isNewFlags,
                       "isNew",
                       R.id.filter_layout_is_new,
                       R.array.array_is_new_names);
        loadFlagFilter(this.favoriteFlags,
                       "favorite",
                       R.id.filter_layout_favorite,
                       R.array.array_favorite_names);
        loadFlagFilter(this.headTypeFlags,
                       "headshape",
                       R.id.filter_layout_headtype,
                       R.array.array_headtype_names);
        loadFlagFilter(this.stanceFlags,
                       "stashSearchStance",
                       R.id.filter_layout_stance,
                       R.array.array_stance_names);
        loadFlagFilter(this.spinFlags,
                       "spin",
                       R.id.filter_layout_spin,
                       R.array.array_spin_names);
    }

    /**
     * 複数選択ダイアログを表示する
     */
    protected Dialog createMultiSelectDialog() {
        applyFilterOptions();
        // The dialog edits a clone, so Cancel, which has a null listener, drops the changes; only
        // FilterMultiChoiceListener receives the edited copy.
        final boolean[] flags = selectedFlags.clone();

        // ダイアログ生成（項目、選択状態）
        MultiSelectDialog alert = new MultiSelectDialog(this, optionNames, flags);

        // タイトルの設定
        alert.setTitle(this.getString(titleRes));

        // OK / Cancel の設定
        alert.setButton(
            Dialog.BUTTON_POSITIVE,
            getString(R.string.stored_data_filter_btnlabel_save),
            new FilterMultiChoiceListener(this, flags));
        alert.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.common_button_label_cancel), (DialogInterface.OnClickListener) null);

        // ダイアログを表示
        alert.show();
        return alert;
    }

    /**
     * メモ入力ダイアログを表示する
     */
    protected Dialog createMemoDialog() {
        applyFilterOptions();

        final MemoDialog alert = new MemoDialog(this);
        alert.setTitle(this.getString(this.titleRes));
        // Prefills the memo dialog with the term loaded in onCreate or the one last set.
        alert.setText(this.memoText);
        alert.setButton(
            getString(R.string.stored_data_filter_btnlabel_save), new MemoDialogListener(this));
        alert.show();

        return alert;
    }

    /**
     * 範囲選択ダイアログを表示
     */
    protected Dialog createRangeDialog() {
        // Called for the title and shared fields; the switch below then sets titleRes again for
        // the range row.
        applyFilterOptions();

        RangePickerDialog alert;
        int layoutId = currentLayout.getId();

        // Each range row gets its own picker type, seeded with that row's current min and max; ids
        // not listed, including the blow row, use the attack angle bounds.
        switch (layoutId) {
        case R.id.filter_layout_swingspeed:
            alert = new HeadSpeedPicker(this);
            alert.setValues(swingSpeedMin, swingSpeedMax);
            titleRes = R.string.stored_data_filter_type_swingspeed;
            break;
        case R.id.filter_layout_stimp:
            alert = new FilterNumberPickerDialog(this);
            alert.setValues(this.stimpMin, this.stimpMax);
            titleRes = R.string.stored_data_filter_type_stimp;
            break;
        case R.id.filter_layout_faceangle:
            alert = new LieAnglePicker(this);
            alert.setValues(faceAngleMin, faceAngleMax);
            titleRes = R.string.stored_data_filter_type_faceangle;
            break;
        case R.id.filter_layout_swingarc:
            alert = new FaceAngleScale(this);
            alert.setValues(swingArcMin, swingArcMax);
            titleRes = R.string.stored_data_filter_type_swingarc;
            break;
        case R.id.filter_layout_loftangle:
            alert = new LoftAnglePicker(this);
            alert.setValues(loftAngleMin, loftAngleMax);
            titleRes = R.string.stored_data_filter_type_loftangle;
            break;
        case R.id.filter_layout_distance:
            alert = new DistanceRangePicker(this);
            alert.setValues(distanceMin, distanceMax);
            titleRes = R.string.stored_data_filter_type_distance;
            break;
        case R.id.filter_layout_lieangle:
            alert = new ShaftAnglePicker(this);
            alert.setValues(lieAngleMin, lieAngleMax);
            titleRes = R.string.stored_data_filter_type_lieangle;
            break;
        default:
            alert = new AngleRangePickerDialog(this);
            alert.setValues(attackAngleMin, attackAngleMax);
            titleRes = R.string.stored_data_filter_type_blow;
            break;
        }

        alert.setTitle(titleRes);
        // FilterValueListener gets only the activity, so it must rely on currentLayout and the
        // range fields to know which bounds to update.
        alert.setButton(
            getString(R.string.stored_data_filter_btnlabel_save),
            new FilterValueListener(this));
        alert.show();

        return alert;
    }
}
