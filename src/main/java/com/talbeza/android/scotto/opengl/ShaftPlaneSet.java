/*
 * Builds one coloured solid segment for each pair of consecutive swing records. Each segment comes
 * from a bounced trajectory between the two records' scaled velocities, offset by the first
 * record's scaled pitch, roll and yaw. Colours come from SwingAngleCalculator, using the address
 * and impact positions found in the records, and drawSegments draws the segments up to the current
 * animation frame.
 */
package com.talbeza.android.scotto.opengl;

import android.content.res.Resources;

import com.talbeza.android.scotto.base.SwingRecord;
import com.talbeza.android.scotto.setting.ParameterActivity;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class ShaftPlaneSet {
    private SolidCube[]     segments;
    
    /**
     * Passed to createColors and returned by isVisible; the putter view uses it to tell the
     * compare set from the own set.
     */
    boolean visible = false;

    public ShaftPlaneSet(SwingRecord[] record, double scale, Resources resource, boolean visible) {
        this.visible = visible;

        // スイングデータから区間ごとのSegmentを作成する
        int addressPos = 0;
        int impactPos = 0;
        int i = 0;
        // The last record with swingType 2 and the last with swingType 4 win; if a type is absent,
        // its position stays 0.
        while (i < record.length) {
            if (2 == record[i].swingType) {
                addressPos = i;
            } else if (4 == record[i].swingType) {
                impactPos = i;
            }
            i += 1;
        }

        SwingPhysics physics = new SwingPhysics();
        physics.setHeightScale(ParameterActivity.getDoubleValue(0));
        double[] velocity1 = new double[3];
        double[] offsetLocal = new double[3];
        double[] velocity2 = new double[3];
        int size = record.length;
        // One slot per record, but only the first size - 1 are filled, so the last stays null; an
        // empty record array gives an empty array.
        segments = new SolidCube[size];

        for (i = 0; i + 1 < size; i++) {
            SwingRecord nextRecord = record[i];
            SwingRecord next      = record[i + 1];
            velocity1[0] = nextRecord.velocityX * scale;
            velocity1[1] = nextRecord.velocityY * scale;
            velocity1[2] = nextRecord.velocityZ * scale;
            offsetLocal[0] = nextRecord.pitch * scale;
            offsetLocal[1] = nextRecord.roll * scale;
            offsetLocal[2] = nextRecord.yaw * scale;
            velocity2[0] = next.velocityX * scale;
            velocity2[1] = next.velocityY * scale;
            velocity2[2] = next.velocityZ * scale;
            ArrayList trajectory = physics.trajectoryBounce(velocity1, velocity2, offsetLocal, 2);
            float[] colorHelper2 = SwingAngleCalculator.createColors(nextRecord.magX, i, resource, addressPos, impactPos, visible);
            segments[i] = new SolidCube(trajectory, colorHelper2[0], colorHelper2[1], colorHelper2[2]);
        }
    }

    public void drawSegments(GL10 gl, int currmode, boolean lastFrame) {
        int j = 0;
        // Draws segments 0 through currmode inclusive and skips missing slots: with 5 records and
        // currmode 10, segments 0 to 3 are drawn.
        while (j <= currmode) {
            gl.glMatrixMode(GL10.GL_MODELVIEW);

            if (segments != null && j < segments.length && segments[j] != null) {
                segments[j].draw(gl, lastFrame);
            }

            j++;
        }
    }

    public boolean isVisible() {
        return visible;
    }
}
