/*
 * Receives swing readings on the handler's thread and writes them into the speed-graph activity's
 * views. A message with what 0 updates the user's swing values and maps the graph scroll position
 * onto the mini graph's progress. A message with what 1 updates the comparison swing's values. Any
 * other what is ignored. Any throwable is logged rather than passed on.
 */
package com.talbeza.android.scotto.storedata;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.ErrorReporter;

/**
 * 更新時に実行
 */
class SpeedGraphUpdateHandler extends Handler
{
    final SpeedGraphActivity activity;

    /**
     * コンストラクタ
     * @param activity Activity
     */
    SpeedGraphUpdateHandler( final SpeedGraphActivity activity )
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage( final Message msg )
    {
        // Declared outside the switch because only case 0 uses it; it is reassigned while being
        // clamped and mapped.
        int graphScrollPosFrac;
        // Read from a string resource on every message, and multiplied into the head speed in both
        // cases.
        final double unit = Utility.parseDecimal( activity.getString( R.string.swing_speed_unit ) );
        // final and unassigned here; each case assigns it exactly once before break, which meets
        // Java's definite-assignment rules.
        final double value;
        try
        {
            // 0 fills the user's swing views and 1 fills the comparison views; other values fall
            // to default and do nothing.
            switch ( msg.what )
            {
                case 0:
                    // color is declared in case 0 but shares the switch block's scope, so case 1
                    // reuses this declaration and assigns it again.
                    int color;
                    final Bundle data = msg.getData();
                    // A missing "textcolor" key gives 0 from Bundle.getInt; missing double keys
                    // give 0.0.
                    color = data.getInt( "textcolor" );

                    // The displayed speed is unit times Utility.roundTo(headspeed, 2), formatted
                    // by Utility.formatValue.
                    value = unit * Utility.roundTo( data.getDouble( "headspeed" ), 2 );
                    activity.mySwingSpeedView.setText( Utility.formatValue( value ) );
                    // A view whose text color is fixed keeps its own color; the others take the
                    // color sent in the message. The same rule applies to each view below.
                    if ( !activity.mySwingSpeedView.isTextColorFixed() )
                        activity.mySwingSpeedView.setTextColor( color );
                    if ( !activity.mySwingSpeedUnitView.isTextColorFixed() )
                        activity.mySwingSpeedUnitView.setTextColor( color );

                    // Both the face angle and its reference are passed, and the view itself
                    // combines them.
                    activity.myFaceAngleView.setFaceAngleWithOffset( data.getDouble( "faceangle" ), data.getDouble( "faceangleref" ) );
                    if ( !activity.myFaceAngleView.isTextColorFixed() )
                        activity.myFaceAngleView.setTextColor( color );

                    // The lie angle goes through formatAngleF and the loft angle through
                    // formatAngleE, each followed by its unit string from resources.
                    activity.myLieAngleView.setText( Utility.formatAngleF( Utility.roundTo( data.getDouble( "lieangle" ), 1 ) )
                            + activity.getString( R.string.lie_angle_scale ) );
                    if ( !activity.myLieAngleView.isTextColorFixed() )
                        activity.myLieAngleView.setTextColor( color );

                    activity.myLoftAngleView.setText( Utility.formatAngleE( Utility.roundTo( data.getDouble( "loftangle" ), 1 ) )
                            + activity.getString( R.string.loft_angle_scale ) );
                    if ( !activity.myLoftAngleView.isTextColorFixed() )
                        activity.myLoftAngleView.setTextColor( color );

                    // The scroll X is clamped to 0..graphWidth, then mapped with integer math as
                    // (x + 1) * max / graphWidth. Example: width 1000, scrollX 499, max 100 gives
                    // 500 * 100 / 1000 = 50. A width of 0 throws ArithmeticException, which the
                    // catch below logs.
                    final int graphWidth = activity.graphView.getScrollableGraphWidth();
                    graphScrollPosFrac = activity.scrollView.getScrollX();
                    if ( graphScrollPosFrac < 0 )
                    {
                        graphScrollPosFrac = 0;
                    }
                    else if ( graphWidth < graphScrollPosFrac )
                    {
                        graphScrollPosFrac = graphWidth;
                    }
                    // map graphScrollPosFrac to the seekbar.
                    graphScrollPosFrac = ( graphScrollPosFrac + 1 ) * activity.miniGraphView.getMax() / graphWidth;
                    final AnimationController controller = activity.getPlayer();
                    if ( controller != null )
                    {
                        // The update flag passed to the mini graph is false only when the
                        // controller state is 1. Without a controller, progress is not updated.
                        final boolean update = controller.getState() != 1;
                        activity.miniGraphView.updateProgress( graphScrollPosFrac, update );
                    }
                    break;

                // Fills the comparison views in the same way as case 0, but does no
                // scroll-to-progress mapping.
                case 1:
                    final Bundle data2 = msg.getData();
                    color = data2.getInt( "textcolor" );

                    value = unit * Utility.roundTo( data2.getDouble( "headspeed" ), 2 );
                    activity.compareSwingSpeedView.setText( Utility.formatValue( value ) );
                    if ( !activity.compareSwingSpeedView.isTextColorFixed() )
                        activity.compareSwingSpeedView.setTextColor( color );
                    if ( !activity.compareSwingSpeedUnitView.isTextColorFixed() )
                        activity.compareSwingSpeedUnitView.setTextColor( color );

                    activity.compareFaceAngleView.setFaceAngleWithOffset( data2.getDouble( "faceangle" ), data2.getDouble( "faceangleref" ) );
                    if ( !activity.compareFaceAngleView.isTextColorFixed() )
                        activity.compareFaceAngleView.setTextColor( color );

                    activity.compareLieAngleView.setText( Utility.formatAngleF( Utility.roundTo( data2.getDouble( "lieangle" ), 1 ) )
                            + activity.getString( R.string.lie_angle_scale ) );
                    if ( !activity.compareLieAngleView.isTextColorFixed() )
                        activity.compareLieAngleView.setTextColor( color );

                    activity.compareLoftAngleView.setText( Utility.formatAngleE( Utility.roundTo( data2.getDouble( "loftangle" ), 1 ) )
                            + activity.getString( R.string.loft_angle_scale ) );
                    if ( !activity.compareLoftAngleView.isTextColorFixed() )
                        activity.compareLoftAngleView.setTextColor( color );
                    break;

                default:
                    break;
            }
        }
        catch ( final Throwable throwable )
        {
            // Every Throwable is caught, so a bad message is reported to ErrorReporter and logcat,
            // and the handler keeps processing later messages.
            ErrorReporter.getInstance().registerLog( SpeedGraphActivity.logTag, throwable.toString() );
            Log.e( SpeedGraphActivity.logTag, "handleMessage:" + throwable.toString() );
        }
    }
}
