/*
 * Runs the prepare screen's commands on the handler's thread, keyed by message code. Codes 1000 to
 * 1009, except 1006, drive the controller or the screen's steps and return without showing
 * anything. Code 105 stops the controller and then, like every unlisted code, passes the message
 * object's text to showMessage. Controller calls are made under the controller's lock, which the
 * analysing thread also takes. Any throwable is caught and logged rather than propagated.
 */
package com.talbeza.android.scotto.measure;

import android.os.Handler;
import android.os.Message;

import com.talbeza.android.sensor.core.SensorLogger;
import com.talbeza.android.scotto.base.ErrorReporter;

import java.lang.ref.WeakReference;

class PrepareMessageHandler extends Handler
{

    /**
     * Holds the activity weakly, so queued messages do not keep a finished activity reachable.
     */
    private final WeakReference activityRef;

    PrepareMessageHandler(MeasurePrepareActivity activity)
    {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg)
    {
        String msgAsStr = null;
        MeasurePrepareActivity act = (MeasurePrepareActivity)activityRef.get();
        try
        {
            int what = msg.what;
            // obj is converted to text only for showMessage; a null obj leaves the text null.
            if (msg.obj != null)
                msgAsStr = msg.obj.toString();
            switch (what)
            {
            // Unlike the codes below, which return, 105 breaks out of the switch and so also
            // reaches showMessage.
            case 105:
                act.mController.stop();
                break;

            case 1000:
                synchronized (act.mController)
                {
                    act.mController.startByDevice(act.getApplicationContext(), act.bluetoothDevice);
                }
                return;

            case 1001:
                synchronized (act.mController)
                {
                    act.mController.start(act.club, act);
                }
                return;

            case 1002:
                synchronized (act.mController)
                {
                    // Cleared before stop so the analysing thread waits only for motion from this
                    // run.
                    act.mMotionDetected = false;
                    act.dispatchSensorCommand(2001);
                    act.mController.stop();
                }
                return;

            case 1003:
                // The analysing thread reports back with 1004 on success, with 106 if measuring
                // starts during its wait, and otherwise directly through goNextStep(-4).
                act.startAnalyzingThread();
                return;

            case 1004:
                act.goNextStep(9, null);
                return;

            case 1005:
                act.goNextStep(12, null);
                return;

            case 1007:
                act.updateBackground();
                return;

            case 1008:
                act.checkPendingStart();
                return;

            case 1009:
                synchronized (act.mController)
                {
                    act.mController.setEnabled(true);
                }
                return;

            default:
                break;
            }
            // Reached by 105 and by every code without its own case, including 106 from the
            // analysing thread.
            act.showMessage(what, msgAsStr);
        }
        catch (Throwable t)
        {
            ErrorReporter.getInstance().registerLog("MeasurePrepareActivity", t.toString());
            SensorLogger.getInstance().debug((new StringBuilder()).append("handleMessage:").append(t.toString()).toString());
        }
    }
}
