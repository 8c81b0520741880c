/*
 * Builds a settings screen from a static table of rendering parameters and supplies their stored
 * values to the rest of the app. initParameters must run first: it fills the table with preference
 * keys and resource-derived defaults, and it keeps the Context that the static getters use.
 * onCreate walks the same table and adds one row per entry: a label with a text field, or a color
 * swatch with an edit button. Color rows open a ColorPickerDialog through the Bundle-based dialog
 * callbacks, and the dialog's OK listener receives the parameter key. Values are read through
 * Utility.loadPreference, which falls back to each row's default.
 */
package com.talbeza.android.scotto.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.R;

import java.util.HashMap;

public class ParameterActivity extends CommonActivity {

  /**
   * Each row holds a label, a preference key, a default value and a type. Getters pick a row by
   * its position, so the row order defines the int each caller passes, and inserting or moving a
   * row changes what every later index reads. The table is null until initParameters runs, and
   * onCreate iterates it without a check.
   */
  public static String[][] parameters = null;
  /**
   * Set only by initParameters; getParameterValue passes it to Utility.loadPreference, so a static
   * read before initialization hands that call null.
   */
  private static Context context                = null;
  /**
   * Maps each row's preference key to its label TextView and is filled as rows are built; for
   * color rows that TextView is also the swatch whose background shows the color.
   */
  HashMap valueViews;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.parameter);

    // タイトルバーのボタン等の指定
    TextView title = (TextView) findViewById(R.id.titlebar_title);
    title.setText(getString(R.string.parameter_activity_title));
    // The left title-bar button is hidden on this screen, while ProfileEditActivity shows it as an
    // OK button.
    Button finishBtn = (Button) findViewById(R.id.button_title_left);
    finishBtn.setVisibility(View.GONE);
    
    // 下部タブを設定
    LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.lower_tab);
    // Passes lower tab index 2 here, where ProfileEditActivity passes 0.
    Utility.focusLowerTab(bottomLayout, 2);

    // パラメータ毎にコントロールを作成
    valueViews = new HashMap();
    // Rows are added in table order. Type "2" gets a color row, and every other type, including
    // "0" and "1", gets a plain text field.
    for (String[] row : parameters) {
      if (row[3].equals("2")) {
        addColorRow(row[0], row[1], row[2]);
      } else {
        addTextRow(row[0], row[1], row[2]);
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  /**
   * Runs for the first showDialog with a given id, and the id is not consulted. The args Bundle
   * must carry hex strings under "A", "R", "G" and "B" and the preference key under "Name"; a null
   * Bundle fails on the first read.
   */
  @Override
  protected Dialog onCreateDialog(int id, Bundle args) {

    // カラーピッカーダイアログを作成
    ColorPickerDialog cpdialog = new ColorPickerDialog(this);
    // Bundleに保持された状態を反映(透明度、RGB)
    cpdialog.setAlphaHex(args.getString("A"));
    cpdialog.setRedHex(args.getString("R"));
    cpdialog.setGreenHex(args.getString("G"));
    cpdialog.setBlueHex(args.getString("B"));
    cpdialog.setColor(cpdialog.getColor());
    // リスナに渡すためにBundleからパラメータ名を取得
    String paramName = args.getString("Name");

    // OKボタン(カラーを反映してクローズ)
    String ok = getString(R.string.common_button_label_ok);
    // The OK button is wired here to ParameterColorPickConfirmListener, but onPrepareDialog runs
    // before each showing, the first included, and calls setButton again with
    // ParameterColorPickListener.
    cpdialog.setButton(ok, new ParameterColorPickConfirmListener(this, paramName));

    return cpdialog;
  }

  /**
   * Runs before every showing, so a reused dialog is reset to the channels and key in the current
   * args instead of keeping the previous parameter's color and key.
   */
  @Override
  protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
    // Bundleに保持された状態を反映(透明度、RGB)
    ColorPickerDialog cpdialog = (ColorPickerDialog) dialog;
    cpdialog.setAlphaHex(args.getString("A"));
    cpdialog.setRedHex(args.getString("R"));
    cpdialog.setGreenHex(args.getString("G"));
    cpdialog.setBlueHex(args.getString("B"));
    cpdialog.setColor(cpdialog.getColor());

    // キーボードを常に表示
    Window window = cpdialog.getWindow();
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    // リスナに渡すためにBundleからパラメータ名を取得
    String paramName = args.getString("Name");

    // OKボタン(カラーを反映してクローズ)
    String ok = getString(R.string.common_button_label_ok);
    cpdialog.setButton(ok, new ParameterColorPickListener(this, paramName));
  }

  /**
   * Builds one row for a text parameter. The label has weight 2 and the EditText weight 1, both
   * with zero base width, so they split the full-width row two to one. The field starts with the
   * stored value or the default, and its editor actions go to ParameterTextEditListener along with
   * the key.
   */
  private void addTextRow(String title, String name, String defaultValue) {

    // item_region is looked up in the layout set by setContentView, so rows can only be added
    // after onCreate has set it.
    LinearLayout layout = (LinearLayout) findViewById(R.id.item_region);

    // 入力したパラメータに該当する設定値を取得
    String paramValue = Utility.loadPreference(this, name, defaultValue);

    // テキスト表示
    String nameClone = new String(name);
    TextView tv = new TextView(this);
    valueViews.put(nameClone, tv);
    tv.setLayoutParams(new LinearLayout.LayoutParams(0,
                                                     LinearLayout.LayoutParams.WRAP_CONTENT, 2 ));
    tv.setText(title);

    // テキストフィールド
    EditText et = new EditText(this);
    et.setText(paramValue);
    et.setBackgroundResource(R.drawable.edittext_background);
    LinearLayout.LayoutParams lp
        = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    et.setLayoutParams(lp);
    et.setOnEditorActionListener(new ParameterTextEditListener(this, nameClone));

    LinearLayout hlLayout = new LinearLayout(this);
    hlLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT));
    hlLayout.setOrientation(LinearLayout.HORIZONTAL);
    hlLayout.addView(tv);
    hlLayout.addView(et);
    layout.addView(hlLayout);
  }

  /**
   * Builds a color row. The label doubles as a swatch painted with the stored color, and the edit
   * button's ParameterColorClickListener receives both the key and the default.
   */
  private void addColorRow(String title, String name, String defaultValue) {
    LinearLayout layout = (LinearLayout) findViewById(R.id.item_region);

    // 入力したパラメータに該当する設定値を取得
    String paramValue = Utility.loadPreference(this, name, defaultValue);

    // タイトル(色サンプル)
    TextView tv = new TextView(this);
    valueViews.put(name, tv);
    tv.setLayoutParams(new LinearLayout.LayoutParams(0,
                                                     LinearLayout.LayoutParams.WRAP_CONTENT, 2));
    tv.setText(title);
    // A stored value that is not hex text makes parseHexColor throw NumberFormatException here,
    // and that exception propagates out of onCreate.
    tv.setBackgroundColor(parseHexColor(paramValue));

    // 変更ボタン
    Button hb = new Button(this);
    hb.setText(R.string.titlebar_btn_label_edit);
    hb.setBackgroundResource(R.drawable.common_button_background);
    LinearLayout.LayoutParams lp
        = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    hb.setLayoutParams(lp);
    hb.setOnClickListener(new ParameterColorClickListener(this, name, defaultValue));

    LinearLayout hlLayout = new LinearLayout(this);
    hlLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT));
    hlLayout.setOrientation(LinearLayout.HORIZONTAL);
    hlLayout.addView(tv);
    hlLayout.addView(hb);
    layout.addView(hlLayout);
  }

  /**
   * Reads the value as signed decimal text. Hex text throws NumberFormatException here;
   * getColorValue reads hex.
   */
  public static int getIntValue(int type) {

    String value   = getParameterValue(type);
    // 10進数として解釈
    return Integer.parseInt(value);
  }

  /**
   * Reads the stored hex text for the row at index type and converts it with parseHexColor, so a
   * stored "ff0000ff" returns the int 0xFF0000FF.
   */
  public static int getColorValue(int type) {
    String value = getParameterValue(type);
    return parseHexColor(value);
  }

  /**
   * Parsing is left to Utility.parseDecimal.
   */
  public static double getDoubleValue(int type) {
    String value = getParameterValue(type);
    return Utility.parseDecimal(value);
  }

  /**
   * Looks up the row by position and reads its key, with the row default as fallback. An index
   * outside the table throws ArrayIndexOutOfBoundsException, and a call before initParameters
   * fails on the null table.
   */
  public static String getParameterValue(int type) {
    String[] param = parameters[type];
    return Utility.loadPreference(context, param[1], param[2]);

  }

  /**
   * Parses through a long because Integer.parseInt with radix 16 throws on eight-digit values with
   * the top bit set. The final cast keeps the low 32 bits. For example, "ff000000" parses to
   * 4278190080, which is above 0x7fffffff, and comes back as the int -16777216, that is
   * 0xFF000000. Text that is not hex, or is longer than 16 hex digits, throws
   * NumberFormatException.
   */
  public static int parseHexColor(String hexvalue) {
    long parse = Long.parseLong(hexvalue, 16);
    if (parse > 0x7fffffff) {
      parse += 0x80000000L;
      parse += 0x80000000L;
    }
    return (int) parse;
  }
  
  private static String getStringResource(Resources res, int id) {
    return res.getString(id);
  }

  /**
   * Integer defaults are stored as decimal text, so 30 becomes "30", the form that getIntValue
   * parses back.
   */
  private static String getIntegerResource(Resources res, int id) {
    return String.valueOf(res.getInteger(id));
  }

  /**
   * Color defaults become unsigned hex without leading zeros. 0xFF112233 gives "ff112233" and
   * 0x00FF0000 gives "ff0000", and parseHexColor turns each back into the same int.
   */
  private static String getColorHex(Resources res, int id) {
    return Integer.toHexString(res.getColor(id));
  }
  
  /**
   * Must run before this activity starts and before any static getter is called. The Context
   * passed in is kept in a static field for later preference reads. Defaults are re-read from
   * resources on every call, so a second call rebuilds the whole table.
   */
  public static void initParameters(Context context) {
    ParameterActivity.context = context;
    Resources res = context.getResources();


    // パラメータ一覧の定義
    // [パラメータ表示名, パラメータキー, デフォルト値, パラメータタイプ(2:色選択 それ以外:テキスト)]
    parameters = new String[][] {
        // 軌跡の太さ
        { "軌跡の太さ            ", "parameter_swing_arc_thickness", getStringResource(res, R.string.swing_arc_thickness), "1" },

        // バックスイング色1
        { "バックスイングの色1(S)", "parameter_back_swing_start_color1", getColorHex(res,R.color.back_start), "2" },
        { "バックスイングの色1(E)", "parameter_back_swing_end_color1", getColorHex(res,R.color.back_end), "2" },
        // ダウンスイング色1
        { "ダウンスイングの色1(S)", "parameter_down_swing_start_color1", getColorHex(res,R.color.down_start), "2" },
        { "ダウンスイングの色1(E)", "parameter_down_swing_end_color1", getColorHex(res,R.color.down_end), "2" },
        // フォロースイング色1
        { "フォロースイングの色1(S)", "parameter_follow_swing_start_color1", getColorHex(res,R.color.follow_start), "2" },
        { "フォロースイングの色1(E)", "parameter_follow_swing_end_color1", getColorHex(res,R.color.follow_end), "2" },
        // 先頭のスイング色1
        { "先頭のスイングの色1", "parameter_current_swing_color1", getColorHex(res,R.color.shaft_current), "2" },
        // ｲﾝﾊﾟｸﾄスイング色1
        { "ｲﾝﾊﾟｸﾄスイングの色1", "parameter_impact_swing_color1", getColorHex(res,R.color.shaft_impact), "2" },
        // 開始スイング色1
        { "開始スイングの色1", "parameter_shaft_start_color1", getColorHex(res,R.color.shaft_address), "2" },

        // バックスイング色2
        { "バックスイングの色2(S)", "parameter_back_swing_start_color2", getColorHex(res,R.color.compare_back_start), "2" },
        { "バックスイングの色2(E)", "parameter_back_swing_end_color2", getColorHex(res,R.color.compare_back_end), "2" },
        // ダウンスイング色2
        { "ダウンスイングの色2(S)", "parameter_down_swing_start_color2", getColorHex(res,R.color.compare_down_start), "2" },
        { "ダウンスイングの色2(E)", "parameter_down_swing_end_color2", getColorHex(res,R.color.compare_down_end), "2" },
        // フォロースイング色2
        { "フォロースイングの色2(S)", "parameter_follow_swing_start_color2", getColorHex(res,R.color.compare_follow_start), "2" },
        { "フォロースイングの色2(E)", "parameter_follow_swing_end_color2", getColorHex(res,R.color.compare_follow_end), "2" },
        // 先頭のスイング色2
        { "先頭のスイングの色2", "parameter_current_swing_color2", getColorHex(res,R.color.compare_shaft_current), "2" },
        // ｲﾝﾊﾟｸﾄスイング色2
        { "ｲﾝﾊﾟｸﾄスイングの色2", "parameter_impact_swing_color2", getColorHex(res,R.color.compare_shaft_impact), "2" },
        // 開始スイング色2
        { "開始スイングの色2", "parameter_shaft_start_color2", getColorHex(res,R.color.compare_shaft_address), "2" },

        // 速度のスケーリング
        { "バックスイング最低速", "parameter_back_swing_low_speed", getStringResource(res,R.string.back_swing_low_speed), "1" },
        { "バックスイング最高速", "parameter_back_swing_high_speed", getStringResource(res,R.string.back_swing_high_speed), "1" },
        { "ダウンスイング最低速", "parameter_down_swing_low_speed", getStringResource(res,R.string.down_swing_low_speed), "1" },
        { "ダウンスイング最高速", "parameter_down_swing_high_speed", getStringResource(res,R.string.down_swing_high_speed), "1" },
        { "フォロースイング最低速", "parameter_follow_swing_low_speed", getStringResource(res,R.string.follow_swing_low_speed), "1" },
        { "フォロースイング最高速", "parameter_follow_swing_high_speed", getStringResource(res,R.string.follow_swing_high_speed), "1" },

        // シャフト本数
        { "シャフト本数(BACK)", "parameter_shaft_number_of_backswings", getIntegerResource(res,R.integer.shaft_number_of_backswings), "0" },
        { "シャフト本数(DOWN)", "parameter_shaft_number_of_downswings", getIntegerResource(res,R.integer.shaft_number_of_downswings), "0" },

        // フェース面の間隔(BACKスイング)
        { "フェース面間隔(BACK)", "parameter_face_plate_freq_of_backswings", getIntegerResource(res,R.integer.face_plate_freq_of_backswings), "0" },
        // フェース面の間隔(DOWNスイング)
        { "フェース面間隔(DOWN)", "parameter_face_plate_freq_of_downswings", getIntegerResource(res,R.integer.face_plate_freq_of_downswings), "0" },
        // フェース面の枚数
        { "フェース面枚数", "parameter_face_plate_number", getIntegerResource(res,R.integer.face_plate_number), "0" },

        // 座標軸の色
        { "座標軸の色", "parameter_coordinate_color", getColorHex(res,R.color.axis), "2" },

        // ティーグラウンドの色
        { "ティーグラウンドの色", "parameter_teeing_ground_color", getColorHex(res,R.color.teeing_ground_color), "2" },
        { "ティーグラウンドの矢印の色", "parameter_teeing_ground_arrow_color", getColorHex(res,R.color.teeing_ground_arrow_color), "2" },
        { "ティーグラウンドの枠線の色", "parameter_teeing_ground_frame_color", getColorHex(res,R.color.teeing_ground_frame_color), "2" },

        // フェース角自分
        { "ライン色1", "parameter_face_angle_club_line_color1", getColorHex(res,R.color.face_angle_line), "2" },
        { "ライン輪郭色1", "parameter_face_angle_club_line_outline_color1", getColorHex(res,R.color.face_angle_line_outline), "2" },
        { "フェース色1", "parameter_face_angle_club_face_color1", getColorHex(res,R.color.face_angle), "2" },
        { "フェース輪郭色1", "parameter_face_angle_club_face_outline_color1", getColorHex(res,R.color.face_angle_outline), "2" },
        { "インパクト色1", "parameter_face_angle_impact_color1", getColorHex(res,R.color.face_angle_impact), "2" },
        { "インパクト輪郭色1", "parameter_face_angle_impact_outline_color1", getColorHex(res,R.color.face_angle_impact_outline), "2" },

        // フェース角比較対象
        { "ライン色2", "parameter_face_angle_club_line_color2", getColorHex(res,R.color.compare_face_angle_line), "2" },
        { "ライン輪郭色2", "parameter_face_angle_club_line_outline_color2", getColorHex(res,R.color.compare_face_angle_line_outline), "2" },
        { "フェース色2", "parameter_face_angle_club_face_color2", getColorHex(res,R.color.compare_face_angle), "2" },
        { "フェース輪郭色2", "parameter_face_angle_club_face_outline_color2", getColorHex(res,R.color.compare_face_angle_outline), "2" },
        { "インパクト色2", "parameter_face_angle_impact_color2", getColorHex(res,R.color.compare_face_angle_impact), "2" },
        { "インパクト輪郭色2", "parameter_face_angle_impact_outline_color2", getColorHex(res,R.color.compare_face_angle_impact_outline), "2" },

        // フェース角
        { "フェース長さ", "parameter_face_angle_line_length", getStringResource(res,R.string.face_angle_line_length), "1" },
        { "線幅", "parameter_face_angle_line_width", getStringResource(res,R.string.face_angle_line_width), "1" },
        { "格子線間隔", "parameter_face_angle_grid_distance", getStringResource(res,R.string.face_angle_grid_distance), "1" },

        // 軌跡再生の画面更新周期
        { "軌跡再生画面更新周期(msec)", "parameter_swing_arc_periodic_time", getIntegerResource(res,R.integer.swing_arc_periodic_time), "0" },

        // フェース角再生の画面更新周期
        { "フェース角再生画面更新周期(msec)", "parameter_face_angle_periodic_time", getIntegerResource(res,R.integer.face_angle_periodic_time), "0" },

        // ヘッドスピード軌跡色
        { "ヘッドスピード軌跡の色1", "parameter_speed_graph_speed_line_color1", getColorHex(res,R.color.speed_graph_line), "2" },
        { "ヘッドスピード軌跡の色2", "parameter_speed_graph_speed_line_color2", getColorHex(res,R.color.compare_speed_graph_line), "2" },

        // シルエットの透明度 0-100
        { "シルエットの透明度(%)", "parameter_silhouette_alpha_value", getIntegerResource(res,R.integer.silhouette_alpha_value), "0" },
                
        // クラブヘッドの色
        { "通常時のクラブヘッドの色1", "parameter_club_head_color_mine", getColorHex(res,R.color.gray), "2" },
        { "比較時のクラブヘッドの色2", "parameter_club_head_color_compare_mine", getColorHex(res,R.color.crimson), "2" },
        { "比較時のクラブヘッドの色3", "parameter_club_head_color_compare", getColorHex(res,R.color.blue), "2" },
    };
  }
  
  /**
   * onResume, onStart, onStop and onDestroy, like onPause, only delegate to CommonActivity.
   */
  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
