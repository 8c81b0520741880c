/*
 * Five ordered sign-up steps, STEP1 through STEP5, with ordinals 0 to 4.
 */
package com.talbeza.android.scotto.entrance;

enum SignupStep {
    STEP1,
    STEP2,
    STEP3,
    STEP4,
    STEP5
}
