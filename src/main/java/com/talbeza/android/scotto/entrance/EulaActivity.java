/*
 * Shows the EULA only when the version last agreed to, kept in preferences, is lower than the
 * version built from integer resources; otherwise it goes straight to MeasureActivity. onCreate
 * builds the current versions and calls checkEulaState. That method reads the stored version
 * through getVersionOrDefault, compares it with isVersionUp, and returns bit flags that onCreate
 * branches on. Agreeing stores the current EULA and TOS versions and opens MeasureActivity, while
 * disagreeing only closes the screen. onDestroy tears down the WebView.
 */
package com.talbeza.android.scotto.entrance;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.measure.MeasureActivity;

/**
 * 利用規約表示画面のActivityクラスです。
 * 
 */
public class EulaActivity extends CommonActivity {
    /** 表示の内容 */
    private int              state = State.INIT;
    /**
     * Application context, used for preference access and for the MeasureActivity intents.
     */
    private Context          context;
    WebView                  webView;
    ScrollView               scrollView;

    // 利用許諾のバージョンメモ
    private String           eulaVersion;
    /**
     * Saved along with eulaVersion when the user agrees, though only the EULA version decides
     * whether the text is shown.
     */
    private String           tosVersion;

    /** ログ出力用タグ */
    private static final String TAG = EulaActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eula);
        context = this.getApplicationContext();

        // 利用許諾時のバージョンを保持
        Resources res = context.getResources();
        // Versions are kept as "major.minor" strings built from the integer resources, e.g. major
        // 2 and minor 1 give "2.1", the form isVersionUp splits on the dot.
        eulaVersion = res.getInteger(R.integer.eula_ver_major) + "." + res.getInteger(R.integer.eula_ver_minor);
        tosVersion = res.getInteger(R.integer.tos_ver_major) + "." + res.getInteger(R.integer.tos_ver_minor);

        TextView textView = (TextView)findViewById(R.id.titlebar_title);
        textView.setText(R.string.eula_title);    // タイトルテキストを設定
        
        // タイトルバーの左ボタンを非表示にする
        Button revertBtn =(Button) findViewById(R.id.button_title_left);
        revertBtn.setVisibility(View.GONE);
        
        // ボタンを表示にする
        LinearLayout btns = (LinearLayout)findViewById(R.id.buttons);
        btns.setVisibility(View.VISIBLE);
        
        //スクロール可能なテキスト部分
        webView = (WebView)findViewById(R.id.eula_text);
        // JavaScript stays off for the bundled asset page.
        webView.getSettings().setJavaScriptEnabled(false);
        // 遷移時の表示状態を選別
        state = checkEulaState();
        // Tests the flag bit, then clears it from state once the text starts loading.
        if ((state & State.EULA_SHOWING) > 0) {
            state &= ~State.EULA_SHOWING;
            
            // EULAを表示
            textView.setText(R.string.eula_title);
            webView.loadUrl(getAssetUrl(R.string.eula_file_name));
        } else {
            // 計測の画面へ遷移
            Intent intent = new Intent(context, MeasureActivity.class);
            intent.putExtra("isNeedErrorlogSend", true);
            startActivity(intent);
            finish();
        }
        // Runs on both branches, including after finish() was called above.
        webView.setWebViewClient(new EulaWebViewClient(this));
        scrollView = (ScrollView)findViewById(R.id.eula_body);
    }

    /**
     * WebView で表示する URL の作成
     * @param resId 表示コンテンツのリソースID
     */
    private String getAssetUrl(int resId) {
        // Builds a file URL into the app's assets folder from the file name held in a string
        // resource.
        return "file:///android_asset/" + getString(resId);
    }

    /** このActivity の状態を判定するための状態ID */
    private static class State {
        public static final int INIT       = 0;
        /**
         * Conditions are bit flags so several can be OR-ed into one int; only bit 0 is defined.
         */
        public static final int EULA_SHOWING       = (1 << 0);
    }


    /**
     * バージョン値(major.minor形式)の比較を行う
     * @param cur_ver   バージョン定義①
     * @param new_ver   バージョン定義②
     * @return true:①より②の方が値が大きい
     */
    private boolean isVersionUp(String cur_ver, String new_ver) {
        boolean result = false;
        Log.d(TAG, "isVersionUp() : cur_ver = " + cur_ver + ", new_ver = " + new_ver);
        // The dot is escaped because split takes a regex. Only exactly two parts are compared; any
        // other shape logs a warning and returns false. A non-numeric part makes Integer.valueOf
        // throw NumberFormatException.
        String tmp_cur[] = cur_ver.split("\\.");
        String tmp_new[] = new_ver.split("\\.");
        if (tmp_cur.length == 2 && tmp_new.length == 2) {
            int cur_1 = Integer.valueOf(tmp_cur[0]);
            int cur_2 = Integer.valueOf(tmp_cur[1]);
            int new_1 = Integer.valueOf(tmp_new[0]);
            int new_2 = Integer.valueOf(tmp_new[1]);
            // The major part is compared first and the minor part breaks ties. For example, "1.2"
            // against "1.3" gives true, "2.0" against "1.9" gives false, and equal versions give
            // false.
            if (cur_1 < new_1 || (cur_1 == new_1 && cur_2 < new_2)) {
                result = true;
            }
        } else {
            // バージョン定義がわからない
            Log.w(TAG, "isVersionUp() : version format invalid");
        }
        return result;
    }

    /**
     * バージョン定義の存在チェックを行う。
     * @param cur_ver   指定するバージョン定義
     * @return 引数の値がない場合のみデフォルトの値、それ以外は入力された値を返す。
     */
    private String getVersionOrDefault(String cur_ver) {
        if(cur_ver == null) {
            // When no version is stored, the "EulaState" preference (read with default 0) picks
            // the fallback. For example, "-1.0" or "0.0" against a current "1.0" gives true, so
            // the text is shown.
            int eulaState = PreferenceManager.getDefaultSharedPreferences(EulaActivity.this).getInt("EulaState", 0);
            if(eulaState == 0) {
                // EulaState未設定
                return "-1.0";
            }
            else {
                return "0.0";
            }
        }
        else {
            return cur_ver;
        }
    }

    /**
     * EULAチェックを行う。
     * @return 判定値のbitmap(利用許諾時のバージョンが現在の最新バージョンよりも値が小さい場合は条件1)
     */
    private int checkEulaState() {
        int result = State.INIT;
        // The stored versions stay null until onClickAgree has saved them at least once.
        String cur_eula_ver  = getVersionOrDefault(Utility.loadPreference(context, "eulaVersion", null));
        String cur_tos_ver   = getVersionOrDefault(Utility.loadPreference(context, "tosVersion", null));

        if (isVersionUp(cur_eula_ver, eulaVersion)) {
            result |= State.EULA_SHOWING; // eula_verが上昇 || 新規インストール時
        }
        return result;
    }

    /**
     * 『同意する』ボタン押下
     * @param v    コールしたViewオブジェクト
     */
    public void onClickAgree(View v) {
        // 計測画面へ
        Intent intent = new Intent(context, MeasureActivity.class);
        intent.putExtra("isNeedErrorlogSend", true);
        startActivity(intent);

        // 同意したバージョンを保存
        Utility.savePreference(context, "eulaVersion", eulaVersion);
        Utility.savePreference(context, "tosVersion", tosVersion);
        finish();
    }

    /**
     * 『同意しない』ボタン押下
     * 画面を終了させる。
     * @param v    コールしたViewオブジェクト
     */
    public void onClickDisagree(View v) {
        finish();
        // finish() only schedules the close, so this assignment still runs.
        state = State.INIT;
    }

    /** 動作停止時 */
    @Override
    protected void onDestroy() {
        if(webView != null) {
            // Stops loading and detaches both clients before destroying the view. The field is
            // then nulled so a second pass skips this block.
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

}
