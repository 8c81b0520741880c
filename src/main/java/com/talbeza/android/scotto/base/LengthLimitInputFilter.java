/*
 * Android input filter that refuses an edit when the field text after applying it would exceed 256
 * characters. It rebuilds that text from dest, with the dstart..dend range replaced by the
 * inserted slice of source.
 */
package com.talbeza.android.scotto.base;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * InputFilterクラスです。<br>
 * 不正な入力を防ぐ処理を行います。
 */
public class LengthLimitInputFilter implements InputFilter {

    /*
     * 結合後の文字列が256文字を超える入力を拒否します。
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        /*<引数の解説>
            source == 入力される予定の文字列。
            dest   == 変更前の文字列。
          */
        //変更前の文字列を新規変数に代入します。
        String _result = dest.toString();
        //文字列を結合させます。
        _result = _result.substring(0, dstart) + source.subSequence(start, end) + _result.substring(dend, dest.length());
        // An empty return drops the whole insert rather than trimming it, so pasting 10 characters
        // into 250 with nothing selected leaves the field at 250.
        if (_result.length() > 256) {
            /*
               フィルタされるべきケースの場合、空文字列を返して拒否します。
                */
            return "";
        }
        /*
           フィルタされないパターンは、そのままsource(入力された文字列)を返します。
            */
        return source;
    }
}
