/*
 * Places the club face for one swing record. When enabled, it builds a ClubFaceNode and wraps it
 * in a TransformNode, translated by the record's pitch, roll and yaw times scale and scaled by
 * scale. The face's rotation angle is kept so the renderer can feed it into the next frame's
 * prediction.
 */
package com.talbeza.android.scotto.opengl;

import javax.microedition.khronos.opengles.GL10;

import com.talbeza.android.scotto.base.SwingRecord;

public class SwingPlaneNode implements Drawable2 {
	private boolean enabled = true;

	// ClubFaceNodeが回転成分を書き込んで使う4x4行列
	static float[] modelMatrix = new float[]{
		0, 0, 0, 0,
		0, 0, 0, 0,
		0, 0, 0, 0,
		0, 0, 0, 1};

	public SwingPlaneNode(Drawable2 child, SwingRecord record, boolean enabled, boolean cullBack, double scale, double prevAngle, double prev2Angle) {
		this.enabled = enabled;
		this.cullBack = cullBack;

		if (this.enabled) {
			ClubFaceNode face = new ClubFaceNode(this, child, record, prevAngle, prev2Angle);
			this.rotationAngle = face.getAngle(); //rotationAngleに回転角を代入してる。
			TransformNode transform = new TransformNode(face);

			transform.setTranslation(
					(float)(record.pitch * scale),
					(float)(record.roll * scale),
					(float)(record.yaw * scale));

			//縮尺を設定
			transform.setScale(scale);

			this.child = transform;
		}
	}

	public double getRotationAngle() {
		return this.rotationAngle;
	}

	/**
	 * Field initializers run before the constructor body, so the value passed to the constructor
	 * replaces this default.
	 */
	boolean cullBack = true;
	private double rotationAngle;
	private Drawable2 child;

	@Override
	public void draw(GL10 gl) {
		// A disabled node never sets child, so draw skips it, and getRotationAngle returns 0.
		if (this.enabled) {
			gl.glPushMatrix();
			//子ノードを描画
			this.child.draw(gl);
			gl.glPopMatrix();
		}
	}


}
