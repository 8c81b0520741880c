/*
 * Builds a flat grid of line segments in the plane z = oz and draws it alpha-blended in one color.
 * The constructor fills two fixed-point vertex buffers of count segments each: frontVertices holds
 * segments running along X with Y offsets around oy, and sideVertices holds segments running along
 * Y with X offsets around ox. draw binds each buffer in turn and issues count*2 vertices per set,
 * so it relies on the constructor having filled both buffers.
 */
package com.talbeza.android.scotto.opengl;

import android.content.res.Resources;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GridLines {
    // X方向の平行線群
    IntBuffer frontVertices;
    // Y方向の平行線群
    IntBuffer sideVertices;

    private int count;
    private float red,green,blue,alpha;
    // 格子全体の幅
    private float totalWidth = 6;
    // 線の描画間隔
    private float spacing = 0.1f;

    // インスタンス生成
    public GridLines(float ox, float oy, float oz, int count, float spacing, float red,float green,float blue,float alpha, double scale, Resources res) {
        this.count = count;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;

        this.spacing = spacing;
        // Sets the span of every segment, and that span is centred on zero rather than on ox or
        // oy: count 60 with spacing 0.1 gives 6, so each segment runs from 3 to -3.
        totalWidth = this.spacing*count;

        // 1本の線ごとに始点と終点の2頂点
        float[] data = new float[this.count * 3 * 2];
        int index = 0;

        float mx = totalWidth/2;
        float z = oz;
        for (int i = 0; i < this.count; i++) {
            data[index++] = mx;
            // count/2 is integer division, so count 5 gives offsets -2..2 times spacing, while
            // count 4 gives -2..1 and leaves the set one line off centre.
            data[index++] = oy + (i- (count/2)) * this. spacing;
            data[index++] = z;
            data[index++] = -mx;
            data[index++] = oy + (i- (count/2)) * this. spacing;
            data[index++] = z;
        }

        // Each float is multiplied by 65536 into 16.16 fixed point, which is why draw passes
        // GL_FIXED.
        frontVertices = SwingAngleCalculator.toFixedPointBuffer(data);

        data = new float[this.count * 3 * 2];
        index = 0;

        for (int i = 0; i < this.count; i++) {
            data[index++] = ox + (i- (count/2)) * this.spacing;
            data[index++] = mx;
            data[index++] = z;
            data[index++] = ox + (i- (count/2)) * this. spacing;
            data[index++] = -mx;
            data[index++] = z;
        }

        sideVertices = SwingAngleCalculator.toFixedPointBuffer(data);
    }

    // 格子を描画
    public void draw(GL10 gl) {
        gl.glEnable(GL10.GL_BLEND); // 透過あり
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(red, green, blue, alpha); // 色
        gl.glLineWidth(1.0f); // 線の幅
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FIXED, 0, frontVertices);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // Two vertices per segment, so count*2 vertices draw count separate lines.
        gl.glDrawArrays(GL10.GL_LINES, 0, count*2);

        // Y方向の平行線群
        gl.glColor4f(red, green, blue, alpha); // 色
        gl.glLineWidth(1.0f); // 線の幅
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FIXED, 0, sideVertices);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDrawArrays(GL10.GL_LINES, 0, count*2);

        // Turns blending off again so that later draws do not inherit the blend state enabled
        // above.
        gl.glDisable(GL10.GL_BLEND);

    }

}
