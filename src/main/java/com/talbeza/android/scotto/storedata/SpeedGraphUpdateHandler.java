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
        int graphScrollPosFrac;
        // The unit factor is parsed from a string resource on every message and multiplies only
        // the head speed.
        final double unit = Utility.parseDecimal( activity.getString( R.string.swing_speed_unit ) );
        final double value;
        try
        {
            // what 0 updates this swing's texts and the seek bar; what 1 updates only the
            // comparison texts; other values are ignored.
            switch ( msg.what )
            {
                case 0:
                    int color;
                    final Bundle data = msg.getData();
                    color = data.getInt( "textcolor" );

                    // Rounding is applied to the raw value, before it is multiplied by unit.
                    value = unit * Utility.roundTo( data.getDouble( "headspeed" ), 2 );
                    activity.myHeadSpeedText.setText( Utility.formatValue( value ) );
                    // Each text takes the message color only when its own color is not fixed.
                    if ( !activity.myHeadSpeedText.isTextColorFixed() )
                        activity.myHeadSpeedText.setTextColor( color );
                    if ( !activity.myHeadSpeedUnitText.isTextColorFixed() )
                        activity.myHeadSpeedUnitText.setTextColor( color );

                    activity.myFaceAngleView.setFaceAngle( data.getDouble( "faceangle" ), data.getDouble( "faceangleref" ) );
                    if ( !activity.myFaceAngleView.isTextColorFixed() )
                        activity.myFaceAngleView.setTextColor( color );

                    activity.myLieAngleText.setText( Utility.formatAngleF( Utility.roundTo( data.getDouble( "lieangle" ), 1 ) )
                            + activity.getString( R.string.lie_angle_scale ) );
                    if ( !activity.myLieAngleText.isTextColorFixed() )
                        activity.myLieAngleText.setTextColor( color );

                    activity.myLoftAngleText.setText( Utility.formatAngleE( Utility.roundTo( data.getDouble( "loftangle" ), 1 ) )
                            + activity.getString( R.string.loft_angle_scale ) );
                    if ( !activity.myLoftAngleText.isTextColorFixed() )
                        activity.myLoftAngleText.setTextColor( color );

                    final int graphWidth = activity.speedGraphView.getScrollableGraphWidth();
                    graphScrollPosFrac = activity.graphScrollView.getScrollX();
                    // Clamps the scroll position to 0..graphWidth before it is mapped to the seek
                    // bar.
                    if ( graphScrollPosFrac < 0 )
                    {
                        graphScrollPosFrac = 0;
                    }
                    else if ( graphWidth < graphScrollPosFrac )
                    {
                        graphScrollPosFrac = graphWidth;
                    }
                    // map graphScrollPosFrac to the seekbar.
                    graphScrollPosFrac = ( graphScrollPosFrac + 1 ) * activity.graphSeekBar.getMax() / graphWidth;
                    final AnimationController controller = activity.getPlayer();
                    // With no player, the seek bar is left unchanged.
                    if ( controller != null )
                    {
                        // The progress is set with update false while the controller state is 1,
                        // and true otherwise.
                        final boolean update = controller.getState() != 1;
                        activity.graphSeekBar.updateProgress( graphScrollPosFrac, update );
                    }
                    break;

                case 1:
                    final Bundle data2 = msg.getData();
                    color = data2.getInt( "textcolor" );

                    value = unit * Utility.roundTo( data2.getDouble( "headspeed" ), 2 );
                    activity.compareHeadSpeedText.setText( Utility.formatValue( value ) );
                    if ( !activity.compareHeadSpeedText.isTextColorFixed() )
                        activity.compareHeadSpeedText.setTextColor( color );
                    if ( !activity.compareHeadSpeedUnitText.isTextColorFixed() )
                        activity.compareHeadSpeedUnitText.setTextColor( color );

                    activity.compareFaceAngleView.setFaceAngle( data2.getDouble( "faceangle" ), data2.getDouble( "faceangleref" ) );
                    if ( !activity.compareFaceAngleView.isTextColorFixed() )
                        activity.compareFaceAngleView.setTextColor( color );

                    activity.compareLieAngleText.setText( Utility.formatAngleF( Utility.roundTo( data2.getDouble( "lieangle" ), 1 ) )
                            + activity.getString( R.string.lie_angle_scale ) );
                    if ( !activity.compareLieAngleText.isTextColorFixed() )
                        activity.compareLieAngleText.setTextColor( color );

                    activity.compareLoftAngleText.setText( Utility.formatAngleE( Utility.roundTo( data2.getDouble( "loftangle" ), 1 ) )
                            + activity.getString( R.string.loft_angle_scale ) );
                    if ( !activity.compareLoftAngleText.isTextColorFixed() )
                        activity.compareLoftAngleText.setTextColor( color );
                    break;

                default:
                    break;
            }
        }
        catch ( final Throwable throwable )
        {
            // Any Throwable is logged and swallowed, so the handler keeps running; texts already
            // set before the failure stay.
            ErrorReporter.getInstance().registerLog( SpeedGraphActivity.TAG, throwable.toString() );
            Log.e( SpeedGraphActivity.TAG, "handleMessage:" + throwable.toString() );
        }
    }
}
