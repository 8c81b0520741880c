/*
 * Holds the reflectance values of one named material and pushes them to fixed-function OpenGL.
 * ObjLoader fills it through the setters while reading an MTL file, and Mesh calls apply before
 * drawing. Colors that are never set stay all zero, and each color setter forces alpha to 1. apply
 * writes all four properties for GL_FRONT_AND_BACK, so both faces share them.
 */
package com.talbeza.android.scotto.opengl.model;

import javax.microedition.khronos.opengles.GL10;

public class Material {
    // 環境色の反射率
    private float[] ambient = new float[4];

    // 拡散色の反射率
    private float[] diffuse = new float[4];

    // 鏡面反射光の反射率
    private float[] specular = new float[4];

    // 鏡面反射光の指数
    private float[] shininess = new float[1];

    // マテリアル名
    private String name;

    public Material(String name) {
        this.name = name;
    }

    public void release() {
    }

    public void setShininess(float shininess) {
        this.shininess = new float[] { shininess };
    }

    public void setDiffuse(float r, float g, float b) {
        diffuse = new float[] { r, g, b, 1.0f };
    }

    public void setSpecular(float r, float g, float b) {
        specular = new float[] { r, g, b, 1.0f };
    }

    public void setAmbient(float r, float g, float b) {
        ambient = new float[] { r, g, b, 1.0f };
    }

    public void apply(GL10 g) {
        g.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, ambient, 0);
        g.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, diffuse, 0);
        g.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, specular, 0);
        g.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SHININESS, shininess, 0);
    }

    public void bindTexture(GL10 g) {

    }

}
