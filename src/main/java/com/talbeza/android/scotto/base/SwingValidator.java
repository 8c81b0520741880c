/*
 * Contract shared by the swing checks: validate takes one SwingRecord and returns whether it
 * passes.
 */
package com.talbeza.android.scotto.base;

public interface SwingValidator {
    boolean validate(SwingRecord data);
}
