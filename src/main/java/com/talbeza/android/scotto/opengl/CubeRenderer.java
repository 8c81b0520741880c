/*
 * Builds six separately drawn quad faces from eight corner points and draws them, shaded per face.
 * The constructor reads each point as a double array, converts each face's four corners into its
 * own fixed-point IntBuffer, and keeps the six buffers in a list. drawFaces walks that list in
 * order, binds each buffer as the vertex array and draws it as a four-vertex triangle strip. The
 * phase field is only stored and returned, and drawing does not read it.
 */
package com.talbeza.android.scotto.opengl;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

class CubeRenderer implements Drawable2 {
  private SwingPhase phase = SwingPhase.NORMAL;

  /**
   * Holds the six face buffers in the order they were added, which is also the order drawFaces
   * draws them.
   */
  private ArrayList faces = new ArrayList();
  private IntBuffer faceBuffer1;
  private IntBuffer faceBuffer2;
  private IntBuffer faceBuffer3;
  private IntBuffer faceBuffer4;
  private IntBuffer faceBuffer5;
  private IntBuffer faceBuffer6;

  public SwingPhase getPhase() {
    return phase;
  }

  public void setPhase(SwingPhase phase) {
    this.phase = phase;
  }

  /**
   * Needs at least eight entries, each a double array of length three or more. Fewer entries fail
   * in get, and any other element type fails in the cast.
   */
  public CubeRenderer(ArrayList points) {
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

    // Input indices 7 and 6 are swapped here, so x6 is point 7 and x7 is point 6, and the face
    // arrays below use these local names.
    float x6 = (float) ((double[]) points.get(7))[0];
    float y6 = (float) ((double[]) points.get(7))[1];
    float z6 = (float) ((double[]) points.get(7))[2];

    float x7 = (float) ((double[]) points.get(6))[0];
    float y7 = (float) ((double[]) points.get(6))[1];
    float z7 = (float) ((double[]) points.get(6))[2];

    // Each array lists one face's corners in strip order, so the triangles (v0,v1,v2) and
    // (v1,v2,v3) together cover the quad.
    float[] points1 = new float[] { x7, y7, z7, x6, y6, z6, x4, y4, z4, x5, y5, z5 };
    float[] points2 = new float[] { x2, y2, z2, x0, y0, z0, x3, y3, z3, x1, y1, z1 };
    float[] points3 = new float[] { x2, y2, z2, x7, y7, z7, x0, y0, z0, x4, y4, z4 };
    float[] points4 = new float[] { x3, y3, z3, x1, y1, z1, x6, y6, z6, x5, y5, z5 };
    float[] points5 = new float[] { x3, y3, z3, x6, y6, z6, x2, y2, z2, x7, y7, z7 };
    float[] points6 = new float[] { x0, y0, z0, x4, y4, z4, x1, y1, z1, x5, y5, z5 };

    faceBuffer1 = SwingAngleCalculator.toFixedPointBuffer(points1);
    faceBuffer2 = SwingAngleCalculator.toFixedPointBuffer(points2);
    faceBuffer3 = SwingAngleCalculator.toFixedPointBuffer(points3);
    faceBuffer4 = SwingAngleCalculator.toFixedPointBuffer(points4);
    faceBuffer5 = SwingAngleCalculator.toFixedPointBuffer(points5);
    faceBuffer6 = SwingAngleCalculator.toFixedPointBuffer(points6);

    faces.add(faceBuffer1);
    faces.add(faceBuffer2);
    faces.add(faceBuffer3);
    faces.add(faceBuffer4);
    faces.add(faceBuffer5);
    faces.add(faceBuffer6);
  }

  @Override
  public void draw(GL10 gl) {
  }

  public void drawFaces(GL10 gl, float r, float g, float b, float a, boolean aftImg) {
    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

    Iterator i = faces.iterator();
    while (i.hasNext()) {
      IntBuffer v = (IntBuffer) i.next();
      gl.glVertexPointer(3, GL10.GL_FIXED, 0, v);
      if (!aftImg) {
        // Shade each face differently so the box reads as a solid
        if (v.equals(faceBuffer1) || v.equals(faceBuffer3)) {
          // With r=1.0, faces 1 and 3 get 0.6, face 6 gets 0.7, face 2 gets 0.8, and faces 4 and 5
          // keep 1.0, while alpha is passed through unchanged.
          gl.glColor4f(r * 0.6F, g * 0.6F, b * 0.6F, a);
        } else if (v.equals(faceBuffer6)) {
          gl.glColor4f(r * 0.7F, g * 0.7F, b * 0.7F, a);
        } else if (v.equals(faceBuffer2)) {
          gl.glColor4f(r * 0.8F, g * 0.8F, b * 0.8F, a);
        } else {
          gl.glColor4f(r, g, b, a);
        }
      } else {
        // The afterimage uses one flat colour on every face.
        gl.glColor4f(r, g, b, a);
      }
      gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }
  }

}
