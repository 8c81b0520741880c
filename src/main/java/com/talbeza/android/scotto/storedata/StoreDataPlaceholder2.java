/*
 * Empty package-private class with no fields or methods, holding no state or behavior.
 */
package com.talbeza.android.scotto.storedata;

class StoreDataPlaceholder2 {
}
