package com.talbeza.android.scotto.base;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * メールチェッカークラスです。
 */
public class EmailValidator {

    // Email address regular expression pattern.
    static final Pattern EMAIL_PATTERN =
            Pattern.compile(String.format("%s+@%s+\\.%s+",
                    "[-\\._0-9A-Za-z]",
                    "[-\\._0-9A-Za-z]",
                    "[-\\._0-9A-Za-z]"));

    /**
     * 正規表現を使って、メールアドレスの正当性をチェックします。<br>
     * 正しいパターンの場合、true、フォーマットが不正の場合、falseが返ります。<br>
     *
     *この判定は、字列の先頭が指定文字で始まり、末尾が指定文字で終わっていることを判定条件にしています。<br>
     *
     * @param  emailAddr チェックするメールアドレス<br>
     * @return   フォーマットが OKの場合true<br>
     *           フォーマットが NG の場合 false<br>
     */
    public static boolean isValidEmail(String emailAddr) {
        if (1 <= emailAddr.length() && emailAddr.length() <= 256) {
            Matcher matcher = EMAIL_PATTERN.matcher(emailAddr);
            if (matcher.matches()) {
                return true;
            }
        }
        return false;
    }

}
