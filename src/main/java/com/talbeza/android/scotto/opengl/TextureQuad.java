/*
 * A textured rectangle spanning 2*width by 2*height after scaling, laid out in one of four
 * orientations chosen by FaceDirection. It is drawn as a four-vertex triangle strip with alpha
 * blending and back-face culling, translated by a scaled offset. loadTexture or loadTintedTexture
 * must run on the GL thread before draw; until then draw binds texture name 0. Tinting replaces
 * each pixel's RGB with one color while keeping its alpha. The draw alpha comes from integer
 * parameter 53 read as a percentage, and loadTexture resets it to 1.
 */
package com.talbeza.android.scotto.opengl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLUtils;

import com.talbeza.android.scotto.setting.ParameterActivity;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TextureQuad implements Drawable2 {

    private IntBuffer vertices;
    private FloatBuffer texCoordBuffer;
    /**
     * The first two vertices sit at the low edge and take v = 1, which matches bitmaps being
     * stored top row first.
     */
    private float[] texCoords = new float[] {
            0, 1,
            1, 1,
            0, 0,
            1, 0
    };

    private float offsetX;
    private float offsetY;
    private float offsetZ;

    private int[] textureIds = new int[1];
    private int textureId = 0;
    private float alpha = 1.0f;

    private double scale = 1.0;

    public TextureQuad(float width, float height, double scale, FaceDirection direction) {
        width *= scale;
        height *= scale;
        this.scale = scale;
        // Parameter 53 is a percentage, so 50 becomes 0.5.
        this.alpha = ParameterActivity.getIntValue(53)/100.0f;
        float[] vdata = new float[12];
        // FRONT and BACK both lie in the x = 0 plane with y mirrored, which flips the winding so
        // back-face culling shows them from opposite sides. Any direction other than the first
        // three, including GROUND, takes the last branch.
        if (direction == FaceDirection.FRONT) {
            vdata[0] = 0; vdata[1] = -width; vdata[2] = -height;
            vdata[3] = 0; vdata[4] =  width; vdata[5] = -height;
            vdata[6] = 0; vdata[7] = -width; vdata[8] =  height;
            vdata[9] = 0; vdata[10]=  width; vdata[11]=  height;
        } else if (direction == FaceDirection.BACK) {
            vdata[0] = 0; vdata[1] =  width; vdata[2] = -height;
            vdata[3] = 0; vdata[4] = -width; vdata[5] = -height;
            vdata[6] = 0; vdata[7] =  width; vdata[8] =  height;
            vdata[9] = 0; vdata[10]= -width; vdata[11]=  height;
        } else if (direction == FaceDirection.GROUND_UP) {
            vdata[0] = -width; vdata[1] = -height; vdata[2] = 0;
            vdata[3] = -width; vdata[4] =  height; vdata[5] = 0;
            vdata[6] =  width; vdata[7] = -height; vdata[8] = 0;
            vdata[9] =  width; vdata[10]=  height; vdata[11]= 0;
        } else {
            vdata[0] = -width; vdata[1] =  height; vdata[2] = 0;
            vdata[3] = -width; vdata[4] = -height; vdata[5] = 0;
            vdata[6] =  width; vdata[7] =  height; vdata[8] = 0;
            vdata[9] =  width; vdata[10]= -height; vdata[11]= 0;
        }
        vertices = SwingAngleCalculator.toFixedPointBuffer(vdata);
        texCoordBuffer = SwingAngleCalculator.toFloatBuffer(texCoords);
    }

    public void setOffset(float dx, float dy, float dz) {
        offsetX = dx; offsetY = dy; offsetZ = dz;
    }

    @Override
    public void draw(GL10 gl) {
        gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertices);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glTexCoordPointer (2, GL10.GL_FLOAT, 0, texCoordBuffer);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1.0f, 1.0f, 1.0f, alpha);
        // Culling is left enabled after draw, because the line near the end enables it again.
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);
        // The offset is multiplied by the same scale as the vertices. The opposite translate after
        // drawing restores the matrix for later draws.
        gl.glTranslatef((float)(offsetX*scale), (float)(offsetY*scale), (float)(offsetZ*scale));
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glTranslatef((float)(-offsetX*scale), (float)(-offsetY*scale), (float)(-offsetZ*scale));
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glDisable(GL10.GL_BLEND);
        // The vertex array client state stays enabled after this call.
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }

    public void loadTexture(GL10 gl, Resources res, int resourceId) {
        loadTintedTexture(gl, res, resourceId, Color.BLACK);
        // Overrides the parameter 53 alpha with full opacity, while the tint itself is black.
        alpha = 1.0f;
    }

    public void loadTintedTexture(GL10 gl, Resources res, int resourceId, int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // Releases the texture name from any previous load before creating a new one. On the first
        // call the name is 0, which GL ignores.
        gl.glDeleteTextures(1, textureIds, 0);
        gl.glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        Bitmap picture = BitmapFactory.decodeResource(res, resourceId);
        // A mutable ARGB_4444 copy allows setPixels, at 4 bits per channel.
        Bitmap copy = picture.copy(Bitmap.Config.ARGB_4444,true);
        int w = copy.getWidth();
        int h = copy.getHeight();
        int[] pixels = new int[w * h];
        copy.getPixels(pixels, 0, w, 0, 0, w, h);
        // アルファ値は残して色だけを置き換える
        for (int i = 0; i < pixels.length; i++) {
            // For example, a pixel with alpha 128 tinted black becomes (128, 0, 0, 0).
            pixels[i] = Color.argb(Color.alpha(pixels[i]), r, g, b);
        }
        copy.setPixels(pixels, 0, w, 0, 0, w, h);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, copy, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, (float)GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, (float)GL10.GL_LINEAR);
        // Both bitmaps can be recycled because texImage2D has already uploaded the pixels to GL.
        copy.recycle();
        picture.recycle();
    }
}
