/*
 * Background worker for the prepare screen that waits for motion and then analyses the recorded
 * swing. It polls every 300 ms for about 5 seconds, then computes a result under the controller's
 * lock and stores it with the app controller. The mMeasuring flag, read under the activity's lock,
 * is checked during and after the wait and again after computing. If it is set, the thread stops
 * early.
 */
package com.talbeza.android.scotto.measure;

import android.os.Message;

import com.talbeza.android.sensor.core.SensorLogger;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.AppController;
import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.scotto.base.ScottoException;
import com.talbeza.android.scotto.base.SwingResult;

class PrepareAnalyzingThread extends Thread
{

    final MeasurePrepareActivity activity;

    PrepareAnalyzingThread(MeasurePrepareActivity act, String x)
    {
        super(x);
        activity = act;
    }

    @Override
    public void run()
    {
        boolean measuring;
        // Deadline for the motion wait. Started at time t, the loop gives up once the clock passes
        // t + 5000 ms, after roughly 17 sleeps of 300 ms.
        long limitOfWaitTime = System.currentTimeMillis() + 5000L;
        do
        {
            // Leaves the wait as soon as motion is flagged or the deadline passes; either way,
            // analysis is attempted below.
            if (activity.mMotionDetected || System.currentTimeMillis() > limitOfWaitTime)
                break;
            try
            {
                sleep(300L);
                synchronized (activity)
                {
                    measuring = activity.mMeasuring;
                }
                // Measuring was switched on during the wait. Message 106 goes to the handler,
                // which shows it as a message, and no analysis runs.
                if (measuring)
                {
                    activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, 106, null));
                    return;
                }
            }
            catch (IllegalStateException e)
            {
                // A failure while sleeping or reading is logged and ends the wait early, but the
                // flow still falls through to analysis.
                ErrorReporter.getInstance().registerLog("MeasurePrepareActivity", e.toString());
                SensorLogger.getInstance().error(e.toString());
                break;
            }
            catch (InterruptedException e)
            {
                ErrorReporter.getInstance().registerLog("MeasurePrepareActivity", "");
                SensorLogger.getInstance().error(e.toString());
                break;
            }
        } while (true);
        synchronized (activity)
        {
            measuring = activity.mMeasuring;
        }
        // Checked again after the wait, so a measurement switched on at the last moment ends in
        // step -4 instead of analysis.
        if (measuring)
        {
            activity.goNextStep(-4, "");
            return;
        }
        try
        {
            SwingResult result;
            // The handler's start and stop commands lock the same controller, so they cannot run
            // during the computation.
            synchronized (activity.mController)
            {
                result = activity.mController.computeSwingResult();
            }
            synchronized (activity)
            {
                measuring = activity.mMeasuring;
            }
            // If measuring began during the computation, the result is dropped and never stored.
            if (measuring)
            {
                activity.goNextStep(-4, "");
                return;
            }
            synchronized (activity.mController)
            {
                activity.mArgSwingId = AppController.getInstance().addSwingResult(result);
            }
        }
        catch (ScottoException e)
        {
            // For analysis errors, the raw swing data is written to a timestamped file, and the
            // string returned is attached to the error log.
            String s = Utility.writeTimestampedFile(activity.mController.getSwingDataString());
            ErrorReporter.getInstance().insertLog("MeasurePrepareActivity", e.toString(), s);
            SensorLogger.getInstance("mAnalyzingThread").debug(e.toString());
            activity.goNextStep(-4, e.toString());
            return;
        }
        catch (Throwable e)
        {
            // Any other failure is only logged and reported through the same -4 step, without
            // saving the swing data.
            SensorLogger.getInstance("mAnalyzingThread").debug(e.toString());
            activity.goNextStep(-4, e.toString());
            return;
        }
        // Reached only after a result is stored; the handler turns 1004 into goNextStep(9).
        activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, 1004, null));
    }
}
