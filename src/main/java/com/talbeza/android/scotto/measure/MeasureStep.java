/*
 * One stage of the measuring flow, run by calling execute.
 */
package com.talbeza.android.scotto.measure;

interface MeasureStep {

    void execute();
}
