/*
 * Declares four camera view constants carrying no data or behavior.
 */
package com.talbeza.android.scotto.opengl;

public enum CameraView {
	FRONT,
	BACK,
	TOP,
	UP
}
