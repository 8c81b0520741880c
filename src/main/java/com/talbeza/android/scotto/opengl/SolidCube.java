/*
 * Draws a box from eight corner points as six triangle-strip faces stored back to back in one
 * fixed-point buffer. The constructor reads the points, lays out 24 vertices and converts them
 * once. drawColored binds that buffer, sets a single colour, and issues one four-vertex strip per
 * face. draw does the same using the colour given to the four-argument constructor.
 */
package com.talbeza.android.scotto.opengl;

import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGLで立方体を描画するクラス。
 */
class SolidCube {
  /**
   * Holds 24 vertices as six groups of four, with the faces in the same order and corner order as
   * CubeRenderer's face buffers.
   */
  private final IntBuffer vertexBuffer;

  /**
   * The single-argument constructor leaves these at 0, so draw renders black unless the colour
   * constructor was used.
   */
  private float red;
  private float green;
  private float blue;

  public SolidCube(ArrayList points) {
    float x0 = (float) ((double[]) points.get(0))[0];
    float y0 = (float) ((double[]) points.get(0))[1];
    float z0 = (float) ((double[]) points.get(0))[2];

    float x1 = (float) ((double[]) points.get(1))[0];
    float y1 = (float) ((double[]) points.get(1))[1];
    float z1 = (float) ((double[]) points.get(1))[2];

    float x2 = (float) ((double[]) points.get(2))[0];
    float y2 = (float) ((double[]) points.get(2))[1];
    float z2 = (float) ((double[]) points.get(2))[2];

    float x3 = (float) ((double[]) points.get(3))[0];
    float y3 = (float) ((double[]) points.get(3))[1];
    float z3 = (float) ((double[]) points.get(3))[2];

    float x4 = (float) ((double[]) points.get(4))[0];
    float y4 = (float) ((double[]) points.get(4))[1];
    float z4 = (float) ((double[]) points.get(4))[2];

    float x5 = (float) ((double[]) points.get(5))[0];
    float y5 = (float) ((double[]) points.get(5))[1];
    float z5 = (float) ((double[]) points.get(5))[2];

    // Indices 7 and 6 are swapped, as in CubeRenderer, so the face groups below match its faces.
    float x6 = (float) ((double[]) points.get(7))[0];
    float y6 = (float) ((double[]) points.get(7))[1];
    float z6 = (float) ((double[]) points.get(7))[2];

    float x7 = (float) ((double[]) points.get(6))[0];
    float y7 = (float) ((double[]) points.get(6))[1];
    float z7 = (float) ((double[]) points.get(6))[2];

    float[] vertices =
        new float[] {x7, y7, z7,
          x6, y6, z6,
          x4, y4, z4,
          x5, y5, z5,

          x2, y2, z2,
          x0, y0, z0,
          x3, y3, z3,
          x1, y1, z1,

          x2, y2, z2,
          x7, y7, z7,
          x0, y0, z0,
          x4, y4, z4,

          x3, y3, z3,
          x1, y1, z1,
          x6, y6, z6,
          x5, y5, z5,

          x3, y3, z3,
          x6, y6, z6,
          x2, y2, z2,
          x7, y7, z7,

          x0, y0, z0,
          x4, y4, z4,
          x1, y1, z1,
          x5, y5, z5,
        };
    vertexBuffer = SwingAngleCalculator.toFixedPointBuffer(vertices);
  }

  public SolidCube(ArrayList points, float r, float g, float b) {
    this(points);
    red = r;
    green = g;
    blue = b;
  }

  /**
   * OpenGLの設定を行ってから描画を行う。
   *
   * @param gl OpenGLインスタンス
   * @param r 赤色
   * @param g 緑色
   * @param b 青色
   * @param aftImg 残像を描くか
   */
  public void drawColored(GL10 gl, float r, float g, float b, boolean aftImg) {
    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

    gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertexBuffer);

    // aftImg true draws fully opaque, and false draws at half alpha. Every face gets the same
    // colour, with no per-face shading.
    float a = (aftImg) ? 1.0f : 0.5f;
    gl.glColor4f(r, g, b, a);

    // 24 = 6 faces × 4 vertices, each face drawn as its own strip from the one buffer.
    for (int i = 0; i < 6; i++) {
      gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, i * 4, 4);
    }
  }

  /**
   * OpenGLの設定を行ってから描画を行う。
   *
   * @param gl OpenGLインスタンス
   * @param aftImg 残像を描くか
   */
  public void draw(GL10 gl, boolean aftImg) {
    // Passes the colour stored by the four-argument constructor.
    drawColored(gl, red, green, blue, aftImg);
  }
}
