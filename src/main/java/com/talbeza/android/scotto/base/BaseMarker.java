/*
 * Declares an empty public class with no fields or methods.
 */
package com.talbeza.android.scotto.base;

public class BaseMarker{
}
