/*
 * Declares an empty package-private class with no members.
 */
package com.talbeza.android.scotto.base;

class EmptyMarker {
}
