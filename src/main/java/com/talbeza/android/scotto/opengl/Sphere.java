/*
 * Builds the upper half of a sphere as an indexed triangle mesh, open at the bottom, and draws it
 * in a single color. Vertex 0 is the pole at z = radius, followed by rings rows of slices vertices
 * that descend to the equator at z = 0. Indices form a fan around the pole and then two triangles
 * per quad between neighbouring rows. Both arrays become native buffers for GL_FIXED vertices and
 * GL_UNSIGNED_SHORT indices.
 */
package com.talbeza.android.scotto.opengl;

import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Sphere {
    private IntBuffer vertices;
    private ShortBuffer indices;
    private int indexCount;

    /**
     * The color starts as opaque white until setColor is called.
     */
    private float red = 1.0f;
    private float green = 1.0f;
    private float blue = 1.0f;
    private float alpha = 1.0f;

    public Sphere(double radius, int slices, int rings) {
        // Compute vertices.
        float[] vdata = new float[(slices*rings + 1) * 3];
        // Adds the vertex at the top of the sphere.
        vdata[0] = 0;
        vdata[1] = 0;
        vdata[2] = (float)radius;
        int offset = 3;
        for (int i = rings - 1; i >= 0 ; --i) {
            // i counts down, so the first row stored lies nearest the pole. With rings 4, phi is
            // 3π/8, π/4, π/8 and then 0, which is the equator row.
            double phi = Math.PI/2.0 * i/rings;
            double height = Math.sin(phi) * radius;
            double base = Math.cos(phi) * radius;
            for (int j = 0; j < slices; ++j) {
                double angle = Math.PI*2 * (double)j/slices;
                vdata[offset++] = (float)(Math.cos(angle) * base);
                vdata[offset++] = (float)(Math.sin(angle) * base);
                vdata[offset++] = (float)height;
            }
        }

        // Compute indices.
        int offsetDest = 0;
        // There are slices fan triangles plus two per quad in each of the rings-1 bands. With
        // slices 8 and rings 4 this is 3*(48+8) = 168 indices.
        indexCount = 3 * (slices * 2 * (rings - 1) + slices);
        short[] idata = new short[indexCount];
        for (int i = 0; i < slices; ++i) {
            int i0 = i % slices;
            int i1 = (i+1) % slices;
            idata[offsetDest++] = 0;
            idata[offsetDest++] = (short)(i0+1);
            idata[offsetDest++] = (short)(i1+1);
        }
        for (int j = 0; j < rings-1; ++j) {
            for (int i = 0; i < slices; ++i) {
                int i0 = j*slices + 1 + i;
                // Row j starts at vertex j*slices+1, just after the pole. The modulo wraps the
                // last slice back to the first, and adding slices selects the same slice one row
                // lower.
                int i1 = j*slices + 1 + (i+1) % slices;
                int i3 = i1 + slices;
                idata[offsetDest++] = (short)i0;
                idata[offsetDest++] = (short)(i0 + slices);
                idata[offsetDest++] = (short)(i3);
                idata[offsetDest++] = (short)(i0);
                idata[offsetDest++] = (short)(i3);
                idata[offsetDest++] = (short)(i1);
            }
        }

        vertices = SwingAngleCalculator.toFixedPointBuffer(vdata);
        // The vertex count slices*rings+1 must fit in 16 bits, because indices are stored as
        // shorts and GL reads them as unsigned.
        indices = SwingAngleCalculator.toShortBuffer(idata);
    }

    public void setColor(float r, float g, float b, float a) {
        red = r;
        green = g;
        blue = b;
        alpha = a;
    }

    /**
     * Leaves the vertex array enabled and the current color set after drawing.
     */
    public void draw(GL10 gl) {
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertices);
        gl.glColor4f(red, green, blue, alpha);
        gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indices);
    }
}
