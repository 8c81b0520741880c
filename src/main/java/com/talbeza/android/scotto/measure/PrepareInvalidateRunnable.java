/*
 * Posted to the UI handler by the redraw loop; invalidating the prepare screen's wave view makes
 * it redraw.
 */
package com.talbeza.android.scotto.measure;

class PrepareInvalidateRunnable
    implements Runnable
{

    final PrepareRedrawLoop loop;

    PrepareInvalidateRunnable(PrepareRedrawLoop act)
    {
        loop = act;
    }

    @Override
    public void run()
    {
        loop.activity.mWaveView.invalidate();
    }
}
