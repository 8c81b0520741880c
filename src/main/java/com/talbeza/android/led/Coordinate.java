/*
 * Mutable pair of int values with no behaviour of its own.
 */
package com.talbeza.android.led;

public class Coordinate {
    public int first;
    public int second;
}
