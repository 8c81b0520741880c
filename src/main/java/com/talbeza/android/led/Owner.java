/*
 * Interface with no methods, accepted by ListenerAdapter's constructor.
 */
package com.talbeza.android.led;

public interface Owner
{
}
