package com.talbeza.android.scotto.measure;

class PrepareRedrawLoop
    implements Runnable
{

    final MeasurePrepareActivity activity;

    PrepareRedrawLoop(MeasurePrepareActivity act)
    {
        activity = act;
    }

    @Override
    public void run()
    {
        do
        {
            // Checked once per cycle, so the loop ends within about 200 ms of mRunning turning
            // false.
            if (!activity.mRunning.get())
                break;
            // Posted rather than called, because views may only be touched on the UI thread.
            activity.mUiHandler.post(new PrepareInvalidateRunnable(this));
            try
            {
                Thread.sleep(200L);
            }
            catch (InterruptedException e) { }
        } while (true);
    }
}
