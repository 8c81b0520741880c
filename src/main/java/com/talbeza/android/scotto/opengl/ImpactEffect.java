/*
 * Draws an impact marker as two BiCylinder copies, one above and one below a given impact point,
 * with one scale factor setting both their size and their position. The constructor fixes the
 * color, radius and axis length. draw reads the point array on every call and returns early with a
 * warning if it is null.
 */
package com.talbeza.android.scotto.opengl;

import android.graphics.Color;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class ImpactEffect implements Drawable2 {
    private static final String TAG = ImpactEffect.class.getSimpleName();

    private BiCylinder cylinder;

    /**
     * 大きさ
     */
    private double scale = 1;

    /**
     * 軸の長さ
     */
    private double height;

    /**
     * インパクト座標
     */
    private float[] impactPoint;

    public ImpactEffect(int color, double length, double scale, float[] impactPoint) {
        this.scale = scale;
        height = length;

        this.impactPoint = impactPoint;

        // The base radius is 0.05 times scale, so with scale 2 the cylinders get radius 0.1.
        double radius = 0.05f;
        cylinder = new BiCylinder(radius * this.scale, 32, 8);

        cylinder.setColor(Color.red(color) / 255f, Color.green(color) / 255f,
                        Color.blue(color) / 255f, Color.alpha(color) / 255f);
    }

    /**
     * 描画する
     *
     * @param g GL10
     */
    @Override
    public void draw(GL10 g) {
        if (impactPoint == null) {
            Log.w(TAG, "impact coordinate null.");
            return;
        }
        // X is shifted by a fixed -0.4 before scaling: an impact X of 1.0 at scale 2 translates to
        // (1.0 - 0.4) * 2 = 1.2.
        double impactX = impactPoint[0] - 0.4f;
        double imapctY = impactPoint[1];
        double impactZ = impactPoint[2];
        // 軸の長さの半分と半径だけY方向にずらす
        double locYAdj = 0.5 * height + 0.05f;

        // Each copy is wrapped in push/pop so that its translation does not carry over to the
        // other copy or to later drawing.
        g.glPushMatrix();
        g.glTranslatef((float) (impactX * scale), (float) ((imapctY + locYAdj) * scale),
                        (float) (impactZ * scale));
        cylinder.draw(g);
        g.glPopMatrix();

        g.glPushMatrix();
        g.glTranslatef((float) (impactX * scale), (float) ((imapctY - locYAdj) * scale),
                        (float) (impactZ * scale));
        cylinder.draw(g);
        g.glPopMatrix();
    }
}
