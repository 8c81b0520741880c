/*
 * Orders float arrays lexicographically by their first differing element; ObjLoader treats a
 * compare result of 0 as identical packed vertices.
 */
package com.talbeza.android.scotto.opengl.model;

import java.util.Comparator;

final class FloatArrayComparator implements Comparator {

    /**
     * Only f1's length is walked, so arrays equal over that prefix compare as 0. A NaN element
     * never compares equal.
     */
    public int compareFloats(float[] f1, float[] f2) {
        int r = 0;
        int len = f1.length;

        for (int i = 0; i < len; i++) {
            if (f1[i] != f2[i]) {
                r = f1[i] < f2[i] ? -1 : 1;
                break;
            }
        }

        return r;
    }

    @Override
    public int compare(Object o1, Object o2) {
        float[] f1 = (float[]) o1;
        float[] f2 = (float[]) o2;

        return compareFloats(f1, f2);
    }
}
