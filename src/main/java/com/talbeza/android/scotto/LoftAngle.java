/*
 * Six loft angle types; ordinals run from 0 for TYPE_0 to 5 for TYPE_41.
 */
package com.talbeza.android.scotto;

public enum LoftAngle {
    TYPE_0, TYPE_5, TYPE_10, TYPE_20, TYPE_30, TYPE_41
}
