/*
 * Tells whether a string's length lies between 4 and 64 characters inclusive; a null argument
 * throws.
 */
package com.talbeza.android.scotto.base;

/**
 * 文字数の範囲チェックを行うクラスです。
 */
public class StringLengthChecker {

    public static boolean isValidLength(String string) {
        return 4 <= string.length()
                && string.length() <= 64;
    }
}
