/*
 * Builds one SolidCube per consecutive pair of SwingRecords and colors each by its position in the
 * sequence. Each cube's shape comes from SwingPhysics.trajectoryBounce, run between the two
 * records' scaled pitch/roll/yaw points with the first record's scaled velocity fields. draw
 * renders segments 0 up to a given index, so a caller can animate the path growing.
 */
package com.talbeza.android.scotto.opengl;

import android.content.res.Resources;

import com.talbeza.android.scotto.base.SwingRecord;
import com.talbeza.android.scotto.setting.ParameterActivity;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class PathRenderer {

    /**
     * 座標の数
     */
    private int count;
    private SolidCube[] cubes;
    boolean closed;
    int midIndex;
    int endIndex;

    /**
     * midIndex and endIndex end up as the last records with swingType 2 and 4; each stays 0 if no
     * such record exists. closed is taken from dark and passed on to createColors.
     */
    public PathRenderer(SwingRecord[] points, double scale, Resources res, boolean dark) {
        count = points.length;
        closed = dark;
        for (int i = 0; i < count; i++) {
            if (points[i].swingType == 2) {
                midIndex = i;
            } else if (points[i].swingType == 4) {
                endIndex = i;
            }
        }
        SwingPhysics physics = new SwingPhysics();
        physics.setHeightScale(ParameterActivity.getDoubleValue(0));
        double[] begin = new double[3];
        double[] current = new double[3];
        double[] end = new double[3];
        // The array has count slots but only count - 1 are filled, so the last slot stays null,
        // and draw skips it.
        cubes = new SolidCube[count];
        // With fewer than two records no segment is built.
        for (int i = 0; i < count - 1; i++) {
            SwingRecord pointBegin = points[i];
            SwingRecord pointEnd = points[i + 1];

            begin[0] = pointBegin.pitch * scale;
            begin[1] = pointBegin.roll * scale;
            begin[2] = pointBegin.yaw * scale;
            current[0] = pointBegin.velocityX * scale;
            current[1] = pointBegin.velocityY * scale;
            current[2] = pointBegin.velocityZ * scale;
            end[0] = pointEnd.pitch * scale;
            end[1] = pointEnd.roll * scale;
            end[2] = pointEnd.yaw * scale;

            ArrayList ps = physics.trajectoryBounce(begin, end, current, 1);

            // 座標の順番に合わせて色を決める
            float[] cs = SwingAngleCalculator.createColors(pointBegin.magX, i, res, midIndex,
                            endIndex, closed);

            cubes[i] = new SolidCube(ps, cs[0], cs[1], cs[2]);
        }
    }

    /**
     * 線を描く
     *
     * @param g GL10
     */
    public void draw(GL10 g, int current, boolean dark) {
        // current is inclusive. Indices past the array and null slots are skipped, and a negative
        // current draws nothing.
        for (int i = 0; i <= current; i++) {
            g.glMatrixMode(GL10.GL_MODELVIEW);
            if (cubes != null && i < cubes.length && cubes[i] != null) {
                cubes[i].draw(g, dark);
            }
        }
    }

    public boolean isClosed() {
        return closed;
    }
}
