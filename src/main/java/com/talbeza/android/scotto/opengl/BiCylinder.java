/*
 * Draws one Sphere built from the given radius and subdivision counts twice, the second time
 * flipped 180 degrees about the X axis.
 */
package com.talbeza.android.scotto.opengl;

import javax.microedition.khronos.opengles.GL10;

public class BiCylinder {
    private Sphere cylinder;

    public BiCylinder(double radius, int phy, int theta) {
        cylinder = new Sphere(radius, phy, theta);
    }

    /**
     * カラー設定
     */
    public void setColor(float r, float g, float b, float alpha) {
        cylinder.setColor(r, g, b, alpha);
    }

    /**
     * X軸周りに180度回転させて2回描画する
     *
     * @param g GL10
     */
    public void draw(GL10 g) {
        cylinder.draw(g);
        g.glRotatef(180, 1f, 0, 0);
        cylinder.draw(g);
        // Rotating back leaves the caller's modelview matrix as it was, since draw pushes no
        // matrix of its own.
        g.glRotatef(-180, 1f, 0, 0);
    }
}
