/*
 * Wraps one Drawable2 child and draws it under its own translation, rotation and uniform scale;
 * since the node is itself a Drawable2, nodes can nest.
 */
package com.talbeza.android.scotto.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * 変換行列を持つ、シーン内の中間ノード
 */

public class TransformNode implements Drawable2 {
    private Drawable2 child;
    private float translateX = 0.f;
    private float translateY = 0.f;
    private float translateZ = 0.f;
    private float rotateAxisX = 0.f;
    private float rotateAxisY = 0.f;
    /**
     * Angle 0 about Z by default leaves the child unrotated.
     */
    private float rotateAxisZ = 1.f;
    private float rotateAngle = 0.f;
    private float scale = 1.f;

    public TransformNode(Drawable2 obj) {
        child = obj;
    }

    public void setScale(double scale) {
        this.scale = (float)scale;
    }

    public void setTranslation(float x, float y, float z) {
        translateX = x;
        translateY = y;
        translateZ = z;
    }

    @Override
    public void draw(GL10 gl) {
        // Push and pop keep the parent's matrix intact. Because the calls multiply in order, the
        // child is scaled first, then rotated, then translated.
        gl.glPushMatrix();
        gl.glTranslatef(translateX, translateY, translateZ);
        gl.glRotatef(rotateAngle, rotateAxisX, rotateAxisY, rotateAxisZ);
        gl.glScalef(scale, scale, scale);
        child.draw(gl);
        gl.glPopMatrix();
    }

}
