/*
 * Applies a rotation derived from one swing record around a child drawable. The constructor treats
 * the record's accelY, gyroZ2 and accelX as degrees and converts them to radians. It passes them,
 * with the two previous angles, to RotationMatrix and keeps the chosen angle for callers. draw
 * reads the owner's cullBack flag to pick which faces to cull, mirroring Y when front faces are
 * culled, then copies the rotation into SwingPlaneNode's static matrix and multiplies it in.
 */
package com.talbeza.android.scotto.opengl;

import javax.microedition.khronos.opengles.GL10;

import com.talbeza.android.scotto.base.SwingRecord;

/**
 * スイングの記録から求めた回転行列を子ノードに適用して描画するノード。
 */
public class ClubFaceNode implements Drawable2 {
	final SwingPlaneNode owner;
	private float [] matrix;
	private Drawable2 child;
	private double angle;
	
	public ClubFaceNode(SwingPlaneNode parent, Drawable2 child, SwingRecord SwingRecord, double prevAngle, double prev2Angle) {
		this.owner = parent;
		double param1 = Math.toRadians(SwingRecord.accelY);//α
		double param2 = Math.toRadians(SwingRecord.gyroZ2);//β
		double param3 = Math.toRadians(SwingRecord.accelX);//σ

		RotationMatrix rotMatrix = new RotationMatrix(param1, param2, param3, prevAngle, prev2Angle);
		this.angle = rotMatrix.getAngle();
		
		// Stored column by column, the order glMultMatrixf expects, so element (row i, column j)
		// lands at index j*3+i.
		this.matrix = new float[9];
		this.matrix[0] = (float)rotMatrix.getElement(0, 0);
		this.matrix[1] = (float)rotMatrix.getElement(1, 0);
		this.matrix[2] = (float)rotMatrix.getElement(2, 0);
		this.matrix[3] = (float)rotMatrix.getElement(0, 1);
		this.matrix[4] = (float)rotMatrix.getElement(1, 1);
		this.matrix[5] = (float)rotMatrix.getElement(2, 1);
		this.matrix[6] = (float)rotMatrix.getElement(0, 2);
		this.matrix[7] = (float)rotMatrix.getElement(1, 2);
		this.matrix[8] = (float)rotMatrix.getElement(2, 2);

		this.child = child;
	}
	
	public double getAngle() {
		return this.angle;
	}

	@Override
	public void draw(GL10 gl) {
		gl.glPushMatrix();
		if (this.owner.cullBack) {
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glCullFace(GL10.GL_BACK);
		} else {
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glCullFace(GL10.GL_FRONT);
			// Y軸を反転する
			gl.glMultMatrixf((new float[]{
					1, 0,  0, 0,
					0, -1, 0, 0,
					0, 0,  1, 0,
					0, 0,  0, 1
			}), 0);
		}
		
		// This static matrix is shared and overwritten on every call. Only its upper-left 3x3 is
		// written, so the translation column stays zero and the last element keeps the 1 from its
		// initializer.
		float[] modelMatrix = SwingPlaneNode.modelMatrix;
		
		// 回転行列の3x3成分をmodelMatrixに入れていく
		modelMatrix[0] = this.matrix[0];
		modelMatrix[1] = this.matrix[1];
		modelMatrix[2] = this.matrix[2];
		modelMatrix[4] = this.matrix[3];
		modelMatrix[5] = this.matrix[4];
		modelMatrix[6] = this.matrix[5];
		modelMatrix[8] = this.matrix[6];
		modelMatrix[9] = this.matrix[7];
		modelMatrix[10] = this.matrix[8];
		
		gl.glMultMatrixf(modelMatrix, 0);
		
		child.draw(gl);
		
		gl.glPopMatrix();
	}
}
