/*
 * Declares three view preset constants carrying no data or behavior.
 */
package com.talbeza.android.scotto.opengl;

public enum ViewPreset {
	TOP,
	BACK,
	LANDSCAPE
}
