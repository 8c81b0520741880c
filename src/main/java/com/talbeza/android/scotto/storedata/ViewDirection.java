/*
 * Preset views for the swing trajectory. Declaration order matters: the first twelve ordinals
 * index the angle table in SwingTrajectoryTouchListener. UNDECIDED marks a direction cleared
 * during a drag.
 */
package com.talbeza.android.scotto.storedata;

/**
 * ViewDirection
 */
public enum ViewDirection
{
    VIEW_DIRECTION_XPOSIT, 
    VIEW_DIRECTION_XNEGAT, 
    VIEW_DIRECTION_YPOSIT, 
    VIEW_DIRECTION_YNEGAT, 
    VIEW_DIRECTION_ZPOSIT,
    VIEW_DIRECTION_ZNEGAT, 
    VIEW_DIRECTION_LEFT_POSITION_UP,
    VIEW_DIRECTION_LEFT_POSITION_DOWN,
    VIEW_DIRECTION_RIGHT_POSITION_DOWN, 
    VIEW_DIRECTION_RIGHT_POSITION_UP,
    VIEW_DIRECTION_BACK_POSITION_DOWN,
    VIEW_DIRECTION_BACK_POSITION_UP,
    /**
     * Has no entry in the angle table, so it must stay last and never reach updateAngleTargets.
     */
    VIEW_DIRECTION_UNDECIDED,
}
