/*
 * A trajectory renderer whose positions are offset from each record's velocity values by a quarter
 * of their difference from the angle values. Each coordinate pairs one velocity component with one
 * angle (X with pitch, Y with roll, Z with yaw) through SwingAngleCalculator.extrapolate.
 * putVertex writes the result in fixed point and scaledPosition returns it in doubles, so the two
 * overrides must stay in step.
 */
package com.talbeza.android.scotto.opengl;

import android.content.res.Resources;

import com.talbeza.android.scotto.base.SwingRecord;

public class ReversePathRenderer extends TrajectoryRenderer {
    /**
     * Also passed to the superclass constructor and exposed through getReverse.
     */
    boolean reverse;
    public ReversePathRenderer(SwingRecord[] data, double scale, Resources res, boolean reverse, boolean altColor) {
        super(data, scale, res, reverse, altColor);
        this.reverse = reverse;
    }

    @Override
    protected void putVertex(int[] pdata, SwingRecord dp, int index, double scale) {
        // Each vertex takes a stride of six ints and only the first three are written here. With
        // velocityX 2 and pitch 1, extrapolate gives 2.25, and at scale 1 that is 2.25*65536 =
        // 147456.
        pdata[index * 6 + 0] = (int) (SwingAngleCalculator.extrapolate(dp.velocityX, dp.pitch) * scale * 0x10000);
        pdata[index * 6 + 1] = (int) (SwingAngleCalculator.extrapolate(dp.velocityY, dp.roll) * scale * 0x10000);
        pdata[index * 6 + 2] = (int) (SwingAngleCalculator.extrapolate(dp.velocityZ, dp.yaw) * scale * 0x10000);
    }

    public boolean getReverse() {
        return reverse;
    }

    @Override
    protected double[] scaledPosition(SwingRecord dp, double scale) {
        double[] p = new double[3];
        p[0] = SwingAngleCalculator.extrapolate(dp.velocityX, dp.pitch) * scale;
        p[1] = SwingAngleCalculator.extrapolate(dp.velocityY, dp.roll) * scale;
        p[2] = SwingAngleCalculator.extrapolate(dp.velocityZ, dp.yaw) * scale;
        return p;
    }
}
