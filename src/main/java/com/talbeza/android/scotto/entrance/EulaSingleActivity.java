/*
 * Shows one bundled asset page chosen by the caller. The "title" extra becomes the title bar text,
 * and the "filename" extra names a file under the assets folder that the WebView loads with
 * JavaScript off. The lower tab bar is focused at index 2, and onDestroy stops and destroys the
 * WebView kept in a field.
 */
package com.talbeza.android.scotto.entrance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;

public class EulaSingleActivity extends CommonActivity {

    WebView webView;    // onDestroyでの破棄用に保持
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eula_single);
        
        TextView textView = (TextView)findViewById(R.id.titlebar_title);
        
        /*
         * タイトルバー
         */
        // タイトルバーの左ボタンを非表示にする
        Button revertBtn =(Button) findViewById(R.id.button_title_left);
        revertBtn.setVisibility(View.GONE);
        // 引数からタイトルテキストを設定
        Intent intent = getIntent();
        String titleText = intent.getStringExtra("title");
        // A missing "filename" extra is null, and string concatenation then gives a URL ending in
        // "null".
        String filename = intent.getStringExtra("filename");
        textView.setText(titleText);
        
        // ヘッダフッダの設定
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.lower_tab);
        Utility.focusLowerTab(linearLayout, 2);

        // 本文エリア
        WebView eulaText = (WebView)findViewById(R.id.eula_webview);
        webView = eulaText;
        eulaText.getSettings().setJavaScriptEnabled(false);
        // EULAを表示
        eulaText.loadUrl("file:///android_asset/" + filename);
    }

    /** 動作停止時 */
    @Override
    protected void onDestroy() {
        // Detaches both clients before destroying the view and nulls the field, so the cleanup
        // runs only once.
        if(webView != null) {
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }
}
