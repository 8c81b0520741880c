/*
 * Loads a model from an asset file and draws it scaled to 0.015 on every axis, inside its own
 * matrix push and pop. If loading throws, the error is logged and both draw and release do
 * nothing.
 */
package com.talbeza.android.scotto.opengl;

import android.content.res.AssetManager;
import android.util.Log;

import com.talbeza.android.scotto.opengl.model.Model;
import com.talbeza.android.scotto.opengl.model.ObjLoader;

import javax.microedition.khronos.opengles.GL10;

public class TextNode implements Drawable2 {
	private final static String TAG 
	= TextNode.class.getSimpleName();
	private Model model;
	private float scale;

	public TextNode(AssetManager am, String name) {
		this.scale=0.015f;
		try {
			this.model = ObjLoader.load(am, name);
		} catch (Exception e) {
			Log.e(TAG,"error",e);
		}
	}

	public void release() {
		if (this.model != null) {
			this.model.release(); 
		}
	}

	@Override
	public void draw(GL10 gl) {
		if (this.model != null) {
			gl.glPushMatrix();
			gl.glScalef(this.scale, this.scale, this.scale);
			this.model.draw(gl);
			gl.glPopMatrix();
		}
	}
}
