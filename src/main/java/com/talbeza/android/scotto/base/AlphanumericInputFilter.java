/*
 * Android input filter that lets an edit through only when the inserted text is entirely ASCII
 * letters and digits and the field text after the edit stays within 64 characters. It rebuilds
 * that text from dest, replacing the dstart..dend range with the inserted slice of source.
 */
package com.talbeza.android.scotto.base;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * InputFilterクラスです。
 * 不正な入力を防ぐ処理を行います。
 */
public class AlphanumericInputFilter implements InputFilter {

    /*
     * 英数字以外の入力と、結合後の文字列が64文字を超える入力を拒否します。
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        //変更前の文字列を新規変数に代入します。
        String _result = dest.toString();
        /*<引数の解説>
            source == 入力される予定の文字列。
            dest   == 変更前の文字列。
          */
        //文字列を結合させます。
        _result = _result.substring(0, dstart)
                + source.subSequence(start, end)
                + _result.substring(dend, dest.length());
        // For a deletion the source is empty, so the + regex fails and "" is returned, which still
        // removes the range. The length test uses the merged text, so 63 existing characters plus
        // a 2-character insert gives 65 and is refused.
        if (!((source.toString().matches("^[a-zA-Z0-9]+$"))) ||
                _result.length() > 64) {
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
