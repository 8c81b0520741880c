/*
 * Names six pairing stages; PairingTask launches the activity with PAIRED after bonding succeeds.
 */
package com.talbeza.android.scotto.dialog;

enum PairingStep {
    START,
    MYMO_BOOT,
    MYMO_SEARCH,
    MYMO_SELECT,
    PAIRING,
    PAIRED
}
