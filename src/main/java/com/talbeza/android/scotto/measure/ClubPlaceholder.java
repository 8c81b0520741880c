/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talbeza.android.scotto.measure;

class ClubPlaceholder {

}
