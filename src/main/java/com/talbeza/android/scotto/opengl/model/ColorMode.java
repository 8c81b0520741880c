/*
 * Tints that Lighting.setupLights maps to light colors.
 */
package com.talbeza.android.scotto.opengl.model;

public enum ColorMode {
    MODE_GRAY,

    // 赤
    MODE_RED,

    // 青
    MODE_BLUE,
}
