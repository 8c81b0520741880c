/*
 * Loads an image resource into a GL texture and draws it as a screen-space overlay. loadTexture
 * must run first: it creates the texture, records its name, and sets a vertically flipped crop
 * rectangle and a draw size scaled to the requested width. draw binds that texture, switches on
 * blending and alpha test, and draws it with the OES draw-texture extension.
 */
package com.talbeza.android.scotto.opengl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * OpenGLESでテクスチャを表示するためのクラス。
 *
 */
public class TextureSprite {
  public int textureId;
  int cropX;
  int cropY;
  int cropWidth;
  int cropHeight;
  float drawWidth;
  float drawHeight;

  /**
   * テクスチャを描画する。
   *
   * @param gl OpenGLインスタンス
   */
  public void draw(GL10 gl) {
    gl.glDisable(GL10.GL_DEPTH_TEST);
    gl.glEnable(GL10.GL_ALPHA_TEST);
    gl.glEnable(GL10.GL_TEXTURE_2D);
    gl.glEnable(GL10.GL_BLEND);
    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    // Since loadTexture sets GL_MODULATE, this 0.5 alpha halves the texture's opacity.
    gl.glColor4f(1, 1, 1, 0.5f);
    gl.glActiveTexture(GL10.GL_TEXTURE0);
    gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    int[] crop = {cropX, cropY, cropWidth, cropHeight};
    ((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
    ((GL11Ext) gl).glDrawTexfOES(15, 15, 0, this.drawWidth, this.drawHeight);
    // These lines set fixed states and do not restore whatever was enabled before the call.
    gl.glEnable(GL10.GL_DEPTH_TEST);
    gl.glDisable(GL10.GL_ALPHA_TEST);
    gl.glDisable(GL10.GL_TEXTURE_2D);
    gl.glDisable(GL10.GL_BLEND);
  }

  /**
   * 描画したい画像素材を読み込む。
   *
   * @param gl OpenGLインスタンス
   * @param res リソース
   * @param resourceId リソースのid
   * @param scale 描画する幅
   */
  public void loadTexture(GL10 gl, Resources res, int resourceId, int scale) {
    int[] textureIds = new int[1];
    gl.glGenTextures(1, textureIds, 0);
    this.textureId = textureIds[0];
    gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId);
    Bitmap bitmap = BitmapFactory.decodeResource(res, resourceId);
    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
    gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

    this.cropX = 0;
    // Starting at the bitmap height with a negative crop height flips the image vertically.
    this.cropY = bitmap.getHeight();
    this.cropWidth = bitmap.getWidth();
    this.cropHeight = -bitmap.getHeight();
    this.drawWidth = scale;
    // The arithmetic is integer, so a 100x30 bitmap at scale 64 gives 30*64/100 = 19, truncated
    // from 19.2.
    this.drawHeight = bitmap.getHeight() * scale / bitmap.getWidth();
    // texImage2D has already copied the pixels into GL, so the bitmap can be freed.
    bitmap.recycle();
  }
}
