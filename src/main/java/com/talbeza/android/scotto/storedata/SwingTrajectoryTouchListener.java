/*
 * Turns single-finger drags on the trajectory view into yaw and pitch angles. On down, it records
 * the start point and, unless locked, picks the drag axis from the current view direction. On
 * move, it settles the axis after 10 px and adds scaled pixel deltas to yaw or pitch. On up, it
 * snaps both angles to the nearest preset ViewDirection. Every event stores the last position and
 * asks an AnalyzeSwingTrajectoryView to re-render.
 */
package com.talbeza.android.scotto.storedata;

import android.view.MotionEvent;
import android.view.View;

import com.talbeza.android.scotto.opengl.AnalyzeSwingTrajectoryView;

import java.math.BigDecimal;

/**
 * 軌道のタッチ操作処理（回転）
 */
public class SwingTrajectoryTouchListener implements View.OnTouchListener
{
    /** View */
    private int           viewWidth;
    private int           viewHeight;

    /** Touch時の座標 */
    private float        downX          = 0.0f;
    private float        downY          = 0.0f;
    /**
     * Position of the previous event, updated after every event, so each move adds only the change
     * since the last event.
     */
    private float        lastX          = 0.0f;
    private float        lastY          = 0.0f;
    private float        yaw            = 0.0f;
    private float        pitch          = 0.0f;
    /**
     * Degrees per pixel. Until setViewSize is called it is 450/320, about 1.41. After setViewSize
     * it is 450 divided by the view width, so a drag across the full width turns 450 degrees.
     */
    private float        scale          = 450.0f / 320.0f;
    /**
     * Largest distance from the down point seen in the current gesture; reset to 0 on each down.
     */
    private double       maxMovement    = 0.0;

    /**
     * FREE lets the next moves choose X or Y; X changes only yaw and Y changes only pitch.
     */
    private DragAxis dragAxis   = DragAxis.FREE;
    /**
     * UNDECIDED from the first move until the gesture ends, and also at start until a direction is
     * set or computed.
     */
    private ViewDirection     viewDirection  = ViewDirection.VIEW_DIRECTION_UNDECIDED;

    /**
     * When false, moves still settle the axis and clear the direction, but they leave yaw and
     * pitch unchanged.
     */
    private boolean        rotationEnabled = true;
    /**
     * While true, onTouchDown keeps the current dragAxis instead of choosing a new one.
     */
    private boolean        locked = false;

    /**
     * double値を0スケールにして四捨五入してintにキャストします。
     * @param aParam 値
     * @return 四捨五入した値
     */
    public static int roundToInt(double aParam)
    {
        // Converts through String.valueOf, then rounds half away from zero: 1.5 gives 2, -1.5
        // gives -2, 0.49 gives 0. NaN or infinity makes the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(aParam)).setScale(
                0, BigDecimal.ROUND_HALF_UP);
        // The double-to-int cast clamps out-of-range values to Integer.MIN_VALUE or
        // Integer.MAX_VALUE.
        return (int) bigDecimal.doubleValue();
    }

    /**
     * タッチ（押されたとき）
     * @param x X座標
     * @param y Y座標
     * @param view View
     * @param event MotionEvent
     */
    private void onTouchDown(final float x, final float y, final View view, final MotionEvent event)
    {
        this.downX = x;
        this.downY = y;
        // Starts a new gesture's movement count; onTouch measured this event from the previous
        // down point before this reset.
        this.maxMovement = 0.0;
        if ( !this.locked )
        {
            // For the X± and Z± views, the axis starts FREE so the first move can pick yaw or
            // pitch. All other directions, including Y±, the diagonal ones and UNDECIDED, allow
            // pitch only.
            switch ( this.viewDirection )
            {
                case VIEW_DIRECTION_XPOSIT:
                case VIEW_DIRECTION_XNEGAT:
                case VIEW_DIRECTION_ZPOSIT:
                case VIEW_DIRECTION_ZNEGAT:
                    this.dragAxis = DragAxis.FREE;
                    break;
                default:
                    this.dragAxis = DragAxis.Y;
                    break;
            }
        }
    }

    /**
     * タッチ（離されたとき）
     * @param x X座標
     * @param y Y座標
     * @param view View
     * @param event MotionEvent
     */
    private void onTouchUp(final float x, final float y, final View view, final MotionEvent event)
    {
        // The direction is computed from the current angles first, and the angles are then
        // overwritten from the table. Example: yaw 100, pitch 10 gives yaw index 1 and pitch index
        // 0, so the direction is XNEGAT and the snapped angles are yaw 90, pitch 0.
        this.viewDirection = this.computeViewDirection();
        this.updateAngleTargets();
    }

    /**
     * タッチ（移動しているとき）
     * @param x X座標
     * @param y Y座標
     * @param view View
     * @param event MotionEvent
     */
    private void onTouchMove(final float x, final float y, final View view, final MotionEvent event)
    {
        // The horizontal test comes first, so a move that passes 10 px on both axes at once picks
        // X. Under 10 px on both, the axis stays FREE.
        if ( DragAxis.FREE == this.dragAxis )
        {
            if ( 10.0f < Math.abs(this.downX - x) )
            {
                this.dragAxis = DragAxis.X;
            }else if ( 10.0f < Math.abs(this.downY - y))
            {
                this.dragAxis = DragAxis.Y;
            }
        }

        // dx is measured from the previous event. dy is negated because screen y grows downward,
        // so dragging upward increases pitch.
        final float dx = x - this.lastX;
        final float dy = -(y - this.lastY);

        if ( this.rotationEnabled )
        {
            // FREE and X both change yaw. The else branch is reached only when the axis is Y, so
            // pitch never changes while the axis is FREE.
            if ( this.dragAxis != DragAxis.Y )
            {
                // Example: dx 20 px at scale 0.5 adds 10 degrees. Java's % keeps the sign, so yaw
                // stays in (-360, 360); -370 becomes -10.
                this.yaw += dx * this.scale;

                // Normalize to a single turn
                this.yaw = this.yaw % 360.0f;
            }else if ( this.dragAxis != DragAxis.X )
            {
                // Pitch is clamped to -90..90 after each step, so dragging past the top or bottom
                // stops at the limit.
                this.pitch += dy * this.scale;

                // Limit the pitch to ±90 degrees
                this.pitch = Math.min(this.pitch, 90.f);
                this.pitch = Math.max(this.pitch, -90.f);

                // Normalize to a single turn
                this.pitch = this.pitch % 360.f;
            }
        }
        // Any move clears the direction until onTouchUp recomputes it, so getViewDirection returns
        // UNDECIDED during a drag.
        this.viewDirection = ViewDirection.VIEW_DIRECTION_UNDECIDED;
    }

    private void updateAngleTargets()
    {
        // Rows are {yaw, pitch} in ViewDirection declaration order, from XPOSIT (-90, 0) to
        // BACK_POSITION_UP (180, -90). There is no row for UNDECIDED, ordinal 12.
        // computeViewDirection never returns UNDECIDED, so the call from onTouchUp always finds a
        // row.
        final float[][] table =
        { 
            { -90, 0 },
            { 90, 0 },
            { 0, 90 },
            { 0, -90 },
            { 0, 0 },
            { 180, 0 },
            { 90, 90 },
            { 90, -90 },
            { -90, 90 },
            { -90, -90 },
            { 180, 90 },
            { 180, -90 },
        };

        // Reordering or inserting enum constants shifts which row each direction gets.
        final int index = this.viewDirection.ordinal();
        this.yaw = table[index][0];
        this.pitch = table[index][1];
    }

    private ViewDirection computeViewDirection()
    {
        // Each angle is divided by 90 and rounded half away from zero. Example: pitch 45 gives
        // index 1. Pitch from drags stays within -90..90, so its index is -1, 0 or 1; setPitch can
        // go beyond that.
        int yawIndex = SwingTrajectoryTouchListener.roundToInt(this.yaw / 90.0);
        int pitchIndex = SwingTrajectoryTouchListener.roundToInt(this.pitch / 90.0);

        // Diagonal views are matched only for yaw indexes 1, -1 and 2. Equal yaw indexes such as
        // -3 or -2 fall to the fallback, which picks straight up or down.
        if ( yawIndex == 1 && pitchIndex == 1 )
            return ViewDirection.VIEW_DIRECTION_LEFT_POSITION_UP;
        if ( yawIndex == 1 && pitchIndex == -1 )
            return ViewDirection.VIEW_DIRECTION_LEFT_POSITION_DOWN;
        if ( yawIndex == -1 && pitchIndex == 1 )
            return ViewDirection.VIEW_DIRECTION_RIGHT_POSITION_DOWN;
        if ( yawIndex == -1 && pitchIndex == -1 )
            return ViewDirection.VIEW_DIRECTION_RIGHT_POSITION_UP;
        if ( yawIndex == 2 && pitchIndex == 1 )
            return ViewDirection.VIEW_DIRECTION_BACK_POSITION_DOWN;
        if ( yawIndex == 2 && pitchIndex == -1 )
            return ViewDirection.VIEW_DIRECTION_BACK_POSITION_UP;

        // With pitch index 0, yaw 1 maps to XNEGAT, -1 to XPOSIT and 2 to ZNEGAT. Yaw indexes 0,
        // -2 and the others go to the fallback.
        if ( yawIndex == 1 && pitchIndex == 0 )
            return ViewDirection.VIEW_DIRECTION_XNEGAT;
        if ( yawIndex == -1 && pitchIndex == 0 )
            return ViewDirection.VIEW_DIRECTION_XPOSIT;
        if ( yawIndex == 2 && pitchIndex == 0 )
            return ViewDirection.VIEW_DIRECTION_ZNEGAT;
        // Examples: yaw -180, pitch 0 gives yaw index -2 and the fallback's ZNEGAT. Yaw 270 gives
        // 3 and XPOSIT. Yaw 10 gives ZPOSIT.
        return this.computeFallbackDirection();
    }

    private ViewDirection computeFallbackDirection()
    {
        // Pitch is checked before yaw, so any combination of pitch index ±1 that was not matched
        // above becomes a straight Y view.
        switch ( SwingTrajectoryTouchListener.roundToInt(this.pitch / 90.0) )
        {
            case 1:
                return ViewDirection.VIEW_DIRECTION_YPOSIT;
            case -1:
                return ViewDirection.VIEW_DIRECTION_YNEGAT;
        }

        // Both signs are listed because yaw % 360 keeps its sign; -270 and 90 both mean XNEGAT.
        switch ( SwingTrajectoryTouchListener.roundToInt(this.yaw / 90.0) )
        {
            case 1:
            case -3:
                return ViewDirection.VIEW_DIRECTION_XNEGAT;
            case -1:
            case 3:
                return ViewDirection.VIEW_DIRECTION_XPOSIT;
            case 2:
            case -2:
                return ViewDirection.VIEW_DIRECTION_ZNEGAT;
        }
        // Reached for yaw indexes 0 and ±4. Example: yaw 350 divided by 90 is about 3.89, which
        // rounds to 4, giving ZPOSIT.
        return ViewDirection.VIEW_DIRECTION_ZPOSIT;
    }

    /**
     * yawを返します。
     * @return yaw
     */
    public float getYaw()
    {
        return this.yaw;
    }

    /**
     * pitchをセットします。
     * @param pitch pitch
     */
    public void setPitch(final float pitch)
    {
        this.pitch = pitch;
        // The direction is recomputed, but the angles are not snapped to it, unlike in onTouchUp.
        this.viewDirection = this.computeViewDirection();
    }

    /**
     * Viewのサイズをセットします。
     * @param wSize 横
     * @param hSize 縦
     */
    public void setViewSize(final int wSize, final int hSize)
    {
        this.viewWidth = wSize;
        this.viewHeight = hSize;
        // Only the width sets the rotation speed. A width of 0 makes scale infinite, and the next
        // yaw or pitch change is no longer finite.
        this.scale = 450.0f / this.viewWidth;
    }

    /**
     * viewDirectionをセットします。
     * @param viewDirection viewDirection
     */
    public void setViewDirection(final ViewDirection viewDirection)
    {
        // The angles are not changed to match; the value only affects the axis choice on the next
        // down and what getViewDirection returns.
        this.viewDirection = viewDirection;
    }

    /**
     * rotationをセットします。
     * @param rotation フラグ
     */
    public void setRotationEnabled(final boolean rotation)
    {
        // Snapping on touch up still happens when rotation is disabled.
        this.rotationEnabled = rotation;
    }

    /**
     * pitchを返します。
     * @return pitch
     */
    public float getPitch()
    {
        return this.pitch;
    }

    /**
     * lockedをセットします。
     * @param locked lockedフラグ
     */
    public void setLocked(final boolean locked)
    {
        this.locked = locked;
        // Forcing X here, together with onTouchDown skipping the axis choice while locked, limits
        // drags to yaw. Unlocking keeps X until the next down.
        this.dragAxis = DragAxis.X;
    }

    /**
     * yawをセットします。
     * @param yaw yaw
     */
    public void setYaw(final float yaw)
    {
        this.yaw = yaw;
        // Neither normalized nor snapped; any float is kept, and computeViewDirection's fallback
        // handles indexes outside the explicit cases.
        this.viewDirection = this.computeViewDirection();
    }

    /**
     * view directionを返します。
     * @return view direction
     */
    public ViewDirection getViewDirection()
    {
        return this.viewDirection;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event)
    {

        final float cx = event.getX();
        final float cy = event.getY();

        // Measured before dispatch, so a down event is measured from the previous gesture's start;
        // onTouchDown then resets the maximum.
        final double distance = Math.hypot(this.downX - cx, this.downY - cy);
        this.maxMovement = Math.max( this.maxMovement, distance );

        // Any other action, such as cancel, only updates the last position and the render request,
        // so a cancelled drag is not snapped.
        switch ( event.getAction() )
        {
            case MotionEvent.ACTION_DOWN:
                this.onTouchDown( cx, cy, view, event );
                break;
            case MotionEvent.ACTION_UP:
                this.onTouchUp( cx, cy, view, event );
                break;
            case MotionEvent.ACTION_MOVE:
                this.onTouchMove( cx, cy, view, event );
                break;
        }
        // Updated after dispatch, so onTouchMove sees the previous point, and a down event sets
        // the starting point for the first move's delta.
        this.lastX = cx;
        this.lastY = cy;

        if ( view instanceof AnalyzeSwingTrajectoryView )
        {
            ( (AnalyzeSwingTrajectoryView) view ).requestRender();
        }
        // The event is always consumed; on Android, taking ACTION_DOWN is what delivers the rest
        // of the gesture's move and up events here.
        return true;
    }
}
