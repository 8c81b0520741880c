/*
 * Package-private class with no members.
 */
package com.talbeza.android.led;

class Marker
{
}
