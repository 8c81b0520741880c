/*
 * Two display modes, partial and full; no behavior is attached here.
 */
package com.talbeza.android.scotto;

public enum DisplayMode {
    MODE_PART, MODE_FULL;
}
