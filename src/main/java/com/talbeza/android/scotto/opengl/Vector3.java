/*
 * Mutable three-component double vector with a squared-length helper.
 */
package com.talbeza.android.scotto.opengl;

public class Vector3 {
    public double x,y,z;

    /** 2乗ベクトル長を返す. **/
    public double lengthSquared() {
        return x * x + y * y + z * z;
    }
}
