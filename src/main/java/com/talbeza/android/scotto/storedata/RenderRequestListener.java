/*
 * Callback run by the animation controller after each frame update so a view can redraw.
 */
package com.talbeza.android.scotto.storedata;

public interface RenderRequestListener {

	void requestRender();
}
