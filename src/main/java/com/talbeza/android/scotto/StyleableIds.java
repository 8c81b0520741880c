/*
 * Attribute id arrays and index constants for two custom views, in the form used with
 * obtainStyledAttributes. Each _name constant is that attribute's position in its array, e.g.
 * FaceAngleView_textSize is 2.
 */
package com.talbeza.android.scotto;

public final class StyleableIds {

    // 属性リソースID
    public static final int[] FaceAngleView = new int[]{2130771968, 2130771969, 2130771970, 2130771971};
    /**
     * <p>{@link #FaceAngleView}に使用されます。
     */
    public static final int FaceAngleView_text = 0;
    /**
     * <p>{@link #FaceAngleView}に使用されます。
     */
    public static final int FaceAngleView_textColor = 1;
    /**
     * <p>{@link #FaceAngleView}に使用されます。
     */
    public static final int FaceAngleView_textSize = 2;
    /**
     * <p>{@link #FaceAngleView}に使用されます。
     */
    public static final int FaceAngleView_smallType = 3;

    /**
     * TapStrokeView has a single attribute, so its only index is 0.
     */
    public static final int[] TapStrokeView = new int[]{2130771972};
    /**
     * <p>{@link #TapStrokeView}に使用されます。
     */
    public static final int TapStrokeView_thumb = 0;
}
