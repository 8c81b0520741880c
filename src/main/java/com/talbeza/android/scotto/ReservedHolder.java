/*
 * Empty final class with no members or declared constructor.
 */
package com.talbeza.android.scotto;

public final class ReservedHolder {
}
