/*
 * Drag constraint for trajectory rotation: FREE is still undecided, X turns yaw, Y turns pitch.
 */
package com.talbeza.android.scotto.storedata;

enum DragAxis
{
    FREE, X, Y
}
