package com.talbeza.android.scotto.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL経由で描画を行うインタフェース。
 *
 */
public interface Drawable2 {

  /**
   * OpenGL経由で描画を行う。
   *
   * @param gl OpenGLインスタンス
   */
  void draw(GL10 gl);

}
