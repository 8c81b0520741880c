/*
 * Two ordered reminder states: INPUT comes first, then FINISH.
 */
package com.talbeza.android.scotto.entrance;

enum ReminderStep {
    INPUT,
    FINISH
}
