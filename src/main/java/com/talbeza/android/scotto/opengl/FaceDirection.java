package com.talbeza.android.scotto.opengl;

/**
 * Quad orientation for TextureQuad; any unmatched value is drawn like GROUND.
 */
public enum FaceDirection {
    FRONT, // 前向き
    BACK, // 後ろ向き
    GROUND, // 地平面
    GROUND_UP // 上向き
}
