/*
 * A package-private class with no fields, methods or constructors declared.
 */
package com.talbeza.android.scotto.storedata;

class EmptyStub {}
