/*
 * Declares a one-method boolean test on a value of type T.
 */
package com.talbeza.android.scotto.dialog;

public interface Predicate<T> {
    public boolean test(T t);
}
