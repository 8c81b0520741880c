/*
 * Configures two fixed-function directional lights whose ambient, diffuse and specular colors
 * depend on a ColorMode, and switches them off again. setupLights loads the identity modelview
 * matrix before placing the lights, so any transforms applied before it are discarded.
 * disableLights turns off the same four states it enabled.
 */
package com.talbeza.android.scotto.opengl.model;

import android.graphics.Color;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Lighting {
    public Lighting(GL10 gl) {
    }

    public void setupLights(GL10 gl, ColorMode mode) {
        // Casting to GL11 requires a context that implements GL11.
        GL11 g = (GL11) gl;
        g.glMatrixMode(GL11.GL_MODELVIEW);
        g.glLoadIdentity();

        g.glShadeModel(GL11.GL_SMOOTH);

        // directional
        float[] pos0 = { -10, -10, 10, 0.0f };
        // w = 0 makes both lights directional, and their directions are exact opposites, so
        // surfaces facing either way get lit.
        float[] pos1 = { 10, 10, -10, 0.0f };

        g.glLightfv(GL11.GL_LIGHT0, GL11.GL_POSITION, pos0, 0);
        g.glLightfv(GL11.GL_LIGHT1, GL11.GL_POSITION, pos1, 0);

        // グローバルなDIFFUSE
        int diffuse = 0xff999999;
        int specular = 0xffb3b3b3;
        // Red and blue modes shift weight from the other channels into red or blue, while gray
        // stays neutral; red diffuse has the channels 0xa9, 0x79, 0x79.
        if (mode == ColorMode.MODE_RED) {
            diffuse = 0xffa97979;
            specular = 0xffc39393;
        } else if (mode == ColorMode.MODE_BLUE) {
            diffuse = 0xff7979a9;
            specular = 0xff9393c3;
        }
        // Channels are divided by 256, so 0x99 becomes about 0.598. The same color serves as both
        // ambient and diffuse for both lights.
        float[] diffLight = { Color.red(diffuse) / 256.0f, Color.green(diffuse) / 256.0f,
                Color.blue(diffuse) / 256.0f, 1.0f };
        g.glLightfv(GL11.GL_LIGHT0, GL11.GL_AMBIENT, diffLight, 0);
        g.glLightfv(GL11.GL_LIGHT0, GL11.GL_DIFFUSE, diffLight, 0);
        g.glLightfv(GL11.GL_LIGHT1, GL11.GL_AMBIENT, diffLight, 0);
        g.glLightfv(GL11.GL_LIGHT1, GL11.GL_DIFFUSE, diffLight, 0);

        float[] specLight = { Color.red(specular) / 256.0f, Color.green(specular) / 256.0f,
                Color.blue(specular) / 256.0f, 1.0f };
        g.glLightfv(GL11.GL_LIGHT0, GL11.GL_SPECULAR, specLight, 0);
        g.glLightfv(GL11.GL_LIGHT1, GL11.GL_SPECULAR, specLight, 0);

        g.glEnable(GL11.GL_LIGHTING);
        g.glEnable(GL11.GL_LIGHT0);
        g.glEnable(GL11.GL_LIGHT1);
        // GL_NORMALIZE rescales normals after the modelview transform, so scaled models are still
        // lit evenly.
        g.glEnable(GL11.GL_NORMALIZE);
    }

    public void disableLights(GL10 gl) {
        GL11 g = (GL11) gl;
        g.glDisable(GL11.GL_LIGHT1);
        g.glDisable(GL11.GL_LIGHT0);
        g.glDisable(GL11.GL_LIGHTING);
        g.glDisable(GL11.GL_NORMALIZE);
    }
}
