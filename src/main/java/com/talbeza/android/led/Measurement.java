package com.talbeza.android.led;

import com.talbeza.android.scotto.base.GsgEntry;

/**
 * One decoded reading. The orientation, origin and handedness settings are static, so changing them
 * affects every instance's adjusted getters at once.
 */
public class Measurement {
    public int part0 = 0;
    public int part1 = 0;
    public int part2 = 0;
    public int timeValue = 0;
    public long total = 0;
    public int ledStatus = -1;
    public int result = 0;
    public short sequence = 0;
    public short rawB = 0;
    public short rawC = 0;
    public short rawD = 0;
    public short rawE = 0;
    public short rawF = 0;
    public short rawG = 0;
    public short aux1 = 0;
    public short aux2 = 0;
    public short aux3 = 0;
    public short flagByte = 0;
    public Object extra;
    public int kind;

    private static AttachDirection orientation = AttachDirection.TWELVE_OCLOCK;
    private static short originE = 0;
    private static short originF = 0;
    private static short originG = 0;
    private static boolean rightHanded = true;

    /**
     * 現在の向きを返す
     * @return AttachDirection
     */
    public static AttachDirection getOrientation() {
        return orientation;
    }

    /**
     * 向きを更新する
     * @param dir 向きパラメータ
     */
    public static void setOrientation(AttachDirection dir) {
        orientation = dir;
    }

    /**
     * Stores the reference values subtracted by the adjusted getters.
     */
    public static void setOrigin(Measurement m) {
        originE = m.rawE;
        originF = m.rawF;
        originG = m.rawG;
    }

    public static void setRightHanded(boolean flag) {
        rightHanded = flag;
    }

    /**
     * Difference of the two values, clamped to the short range.
     */
    private short clampDelta(short rawf, short rawg) {
        // Example: 30000 - (-10000) = 40000, which is clamped to 32767.
        int delta = rawf - rawg;
        return (short) (delta > Short.MAX_VALUE ? Short.MAX_VALUE : delta < Short.MIN_VALUE ? Short.MIN_VALUE : delta);
    }

    /**
     * Picks and signs one of the two values according to the orientation.
     */
    public short orientY(short raw1, short raw2) {
        switch (orientation) {
            case THREE_OCLOCK:
                return raw2;

            case NINE_OCLOCK:
                // The short cast means negating -32768 gives -32768 again.
                return (short) -raw2;

            case SIX_OCLOCK:
                return (short) -raw1;

            default:
                return raw1;
        }
    }

    /**
     * flagByte, result, ledStatus and the NUM fields keep their current values.
     */
    public void readFrom(com.talbeza.android.scotto.base.GsgEntry gsge) {
        this.sequence = gsge.sequence;

        this.rawB = gsge.rawB;
        this.rawC = gsge.rawC;
        this.rawD = gsge.rawD;
        this.rawE = gsge.rawE;
        this.rawF = gsge.rawF;
        this.rawG = gsge.rawG;

        this.aux1 = gsge.aux1;
        this.aux2 = gsge.aux2;
        this.aux3 = gsge.aux3;

        this.kind = 0;
    }

    public int getAccelX() {
        // When rightHanded is true the oriented value is returned unchanged.
        if (rightHanded) {
            return orientY(rawB, rawD);
        } else {
            return -orientY(rawB, rawD);
        }
    }

    /**
     * Picks and signs one of the two values according to the orientation.
     */
    public short orientX(short raw1, short raw2) {
        switch (orientation) {
            case THREE_OCLOCK:
                return (short) -raw1;

            case NINE_OCLOCK:
                return raw1;

            case SIX_OCLOCK:
                return (short) -raw2;

            default:
                return raw2;
        }
    }

    public int getAccelY() {
        return rawC;
    }

    public int getAccelZ() {
        return orientX(rawB, rawD);
    }

    public int getGyroX() {
        return orientY(clampDelta(rawE, originE), clampDelta(rawG, originG));
    }

    public int getGyroY() {
        short delta = clampDelta(rawF, originF);
        return rightHanded ? delta : -delta;
    }

    public int getGyroZ() {
        short delta1 = clampDelta(rawE, originE);
        short delta2 = clampDelta(rawG, originG);
        if (rightHanded) {
            return orientX(delta1, delta2);
        } else {
            return -orientX(delta1, delta2);
        }
    }

    public short getMagX() {
        return orientY(aux1, aux3);
    }

    public short getMagY() {
        return this.aux2;
    }

    public short getMagZ() {
        return orientX(aux1, aux3);
    }

    /**
     * GsgEntry作成
     * @return GsgEntry v
     */
    public com.talbeza.android.scotto.base.GsgEntry toFrame() {
        // Each field comes from the oriented and adjusted getters, so the current orientation,
        // origin and handedness settings decide the result. sequence and aux2 are copied unchanged.
        GsgEntry v = new GsgEntry();
        v.sequence = this.sequence;
        // shortValue wraps values outside the short range, so 32768 becomes -32768.
        v.rawB = Integer.valueOf(this.getAccelX()).shortValue();
        v.rawC = Integer.valueOf(this.getAccelY()).shortValue();
        v.rawD = Integer.valueOf(this.getAccelZ()).shortValue();
        v.rawE = Integer.valueOf(this.getGyroX()).shortValue();
        v.rawF = Integer.valueOf(this.getGyroY()).shortValue();
        v.rawG = Integer.valueOf(this.getGyroZ()).shortValue();
        v.aux1 = this.getMagX();
        v.aux2 = this.getMagY();
        v.aux3 = this.getMagZ();
        return v;
    }

}
