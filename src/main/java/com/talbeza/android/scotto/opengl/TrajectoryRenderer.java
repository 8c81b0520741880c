/*
 * Turns a sequence of SwingRecords into a colored line trajectory stored in OpenGL ES fixed-point
 * arrays, plus solid markers at the start, the end and the current position. The constructor reads
 * three colors from ParameterActivity, using dark or light slots. It then locates the start, mid
 * and end records by swingType, derives thinning steps, and writes one two-vertex line segment per
 * record. draw renders segments up to an animation index in two passes split at midIndex and
 * rebuilds the tip marker on each call.
 */
package com.talbeza.android.scotto.opengl;

import android.content.res.Resources;
import android.graphics.Color;

import com.talbeza.android.scotto.base.SwingRecord;
import com.talbeza.android.scotto.setting.ParameterActivity;

import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class TrajectoryRenderer {

    /**
     * 座標の数
     */
    private int count;

    /**
     * 座標
     */
    private SwingRecord[] points;

    /**
     * 座標計算用スケール
     */
    private double scale;

    /**
     * 現在位置のカラー
     */
    private float tipRed, tipGreen, tipBlue, tipAlpha;

    /**
     * 終点のカラー
     */
    private float mainRed, mainGreen, mainBlue, mainAlpha;

    /**
     * 始点のカラー
     */
    private float altRed, altGreen, altBlue, altAlpha;

    /**
     * These are the last records with swingType 0, 2 and 4; each stays 0 when no such record
     * exists.
     */
    private int startIndex = 0;
    private int midIndex = 0;
    private int endIndex = 0;

    /**
     * Both steps are forced to at least 1, so the modulo tests in fillArrays never divide by zero.
     */
    private int midStep; // 始点から中間点までの間引き間隔
    private int endStep; // 中間点から最後までの間引き間隔

    /**
     * 始点と終点の形状
     */
    private SolidCube startStrip, endStrip;

    /**
     * Record i owns six ints (two vertices of three coordinates) starting at i*6, and eight color
     * values starting at i*8. draw relies on this layout when it repositions the buffers at
     * midIndex.
     */
    private IntBuffer vertexBuffer; // 頂点座標
    private IntBuffer colorBuffer; // 線の色

    /**
     * @param points 座標
     * @param scale 座標計算用スケール
     * @param res リソース
     * @param dark ダークモードtrue
     */
    public TrajectoryRenderer(SwingRecord[] points, double scale, Resources res, boolean dark, boolean threeDim) {

        count = points.length;
        this.scale = scale;
        this.points = points;

        int colorInt;
        if (dark) {
            colorInt = ParameterActivity.getColorValue(17);
        } else {
            colorInt = ParameterActivity.getColorValue(8);
        }
        mainRed = Color.red(colorInt) / 255f;
        mainGreen = Color.green(colorInt) / 255f;
        mainBlue = Color.blue(colorInt) / 255f;
        mainAlpha = Color.alpha(colorInt) / 255f;

        if (dark) {
            colorInt = ParameterActivity.getColorValue(18);
        } else {
            colorInt = ParameterActivity.getColorValue(9);
        }
        altRed = Color.red(colorInt) / 255f;
        altGreen = Color.green(colorInt) / 255f;
        altBlue = Color.blue(colorInt) / 255f;
        altAlpha = Color.alpha(colorInt) / 255f;

        if (dark) {
            colorInt = ParameterActivity.getColorValue(16);
        } else {
            colorInt = ParameterActivity.getColorValue(7);
        }
        tipRed = Color.red(colorInt) / 255f;
        tipGreen = Color.green(colorInt) / 255f;
        tipBlue = Color.blue(colorInt) / 255f;
        tipAlpha = Color.alpha(colorInt) / 255f;

        // Each record gets two vertices of 3 coordinates and 4 color components; 10 records need
        // 60 ints and 80 floats.
        int[] vertices = new int[count * 3 * 2];
        float[] colors = new float[count * 4 * 2];

        startIndex = 0;
        for (int i = 0; i < count; i++) {
            if (points[i].swingType == 2) {
                midIndex = i;
            } else if (points[i].swingType == 4) {
                endIndex = i;
            } else if (points[i].swingType == 0) {
                startIndex = i;
            }
        }

        // Example: with startIndex 0, midIndex 40 and parameter 25 equal to 10, the step is 4, so
        // only every fourth record before mid keeps a real segment. A quotient of 0 becomes 1, and
        // a parameter of 0 throws ArithmeticException.
        midStep = (midIndex - startIndex) / ParameterActivity.getIntValue(25);
        if (midStep == 0) {
            midStep = 1;
        }
        // This step spans from midIndex to the end of the array rather than to endIndex. For
        // example, count 100, midIndex 40 and parameter 26 equal to 20 give a step of 3.
        endStep = (count - midIndex) / ParameterActivity.getIntValue(26);
        if (endStep == 0) {
            endStep = 1;
        }

        // The start and end markers are built once here; the tip marker is rebuilt in every draw.
        startStrip = buildStrip(this.points[startIndex], scale);
        endStrip = buildStrip(this.points[endIndex], scale);

        // fillArrays reads midIndex, endIndex and both steps, so it must run after they are set
        // above.
        for (int i = 0; i < count; i++) {
            fillArrays(vertices, colors, points[i], i, scale, res, dark, threeDim);
        }
        // Vertices are already multiplied by 65536 (16.16 fixed point) for the GL_FIXED vertex
        // pointer. The colors go through toFixedPointBuffer to match the GL_FIXED color pointer in
        // draw.
        vertexBuffer = SwingAngleCalculator.toIntBuffer(vertices);
        colorBuffer = SwingAngleCalculator.toFixedPointBuffer(colors);
    }

    /**
     * 頂点配列、波形カラー配列を作る
     *
     * @param vertices 頂点配列
     * @param colors カラー配列
     * @param swr SwingRecord
     * @param i 座標の番号
     * @param scale 計算用スケール
     * @param res リソース
     * @param dark ダークモードtrue
     * @param threeDim 3次元
     */
    private void fillArrays(int[] vertices, float[] colors, SwingRecord swr, int i, double scale,
            Resources res, boolean dark, boolean threeDim) {
        // cs is computed for every record but used only for records that are neither the end
        // record nor index 0.
        float[] cs = SwingAngleCalculator.createColors(swr.magX, i, res, midIndex, endIndex, dark);

        // isStart tests index 0, not startIndex, so the start color goes to the first record even
        // when startIndex is elsewhere.
        boolean isEnd = swr.swingType == 4 ? true : false;
        boolean isStart = i == 0;

        // 間引き対象の点は線分の両端を同じ座標にする
        if ((swr.swingType == 1 && i % midStep != 0)
                        || ((swr.swingType == 3
                                        || swr.swingType == 5)
                                        && i % endStep != endIndex % endStep)) {
            // A thinned segment has both ends at the scaled pitch/roll/yaw point, so it has zero
            // length while the array layout stays fixed.
            vertices[i * 3 * 2] = (int) (swr.pitch * scale * 65536);
            vertices[i * 3 * 2 + 1] = (int) (swr.roll * scale * 65536);
            vertices[i * 3 * 2 + 2] = (int) (swr.yaw * scale * 65536);
        } else {
            // A kept segment starts at the scaled velocity fields (see putVertex) and ends at the
            // scaled pitch/roll/yaw point below.
            putVertex(vertices, swr, i, scale);
        }
        // The second vertex is always the scaled pitch/roll/yaw point; multiplying by 65536 turns
        // 0.5 into 32768.
        vertices[i * 3 * 2 + 3] = (int) (swr.pitch * scale * 65536);
        vertices[i * 3 * 2 + 4] = (int) (swr.roll * scale * 65536);
        vertices[i * 3 * 2 + 5] = (int) (swr.yaw * scale * 65536);

        // Non-3D mode halves every alpha, including the configured main and alt alphas.
        float alpha = 1f;
        if (!threeDim) {
            alpha = 0.5f;
        }

        // The end color takes precedence over the start color when record 0 also has swingType 4.
        if (isEnd) {
            colors[i * 4 * 2] = mainRed;
            colors[i * 4 * 2 + 1] = mainGreen;
            colors[i * 4 * 2 + 2] = mainBlue;
            colors[i * 4 * 2 + 3] = mainAlpha * alpha;
            colors[i * 4 * 2 + 4] = mainRed;
            colors[i * 4 * 2 + 5] = mainGreen;
            colors[i * 4 * 2 + 6] = mainBlue;
            colors[i * 4 * 2 + 7] = mainAlpha * alpha;

        } else if (isStart) {
            colors[i * 4 * 2] = altRed;
            colors[i * 4 * 2 + 1] = altGreen;
            colors[i * 4 * 2 + 2] = altBlue;
            colors[i * 4 * 2 + 3] = altAlpha * alpha;
            colors[i * 4 * 2 + 4] = altRed;
            colors[i * 4 * 2 + 5] = altGreen;
            colors[i * 4 * 2 + 6] = altBlue;
            colors[i * 4 * 2 + 7] = altAlpha * alpha;

        } else {
            colors[i * 4 * 2] = cs[0];
            colors[i * 4 * 2 + 1] = cs[1];
            colors[i * 4 * 2 + 2] = cs[2];
            colors[i * 4 * 2 + 3] = 1f * alpha;
            colors[i * 4 * 2 + 4] = cs[0];
            colors[i * 4 * 2 + 5] = cs[1];
            colors[i * 4 * 2 + 6] = cs[2];
            colors[i * 4 * 2 + 7] = 1f * alpha;
        }
    }

    /**
     * 座標の位置に表示する形状を作る
     *
     * @return SolidCube
     */
    private SolidCube buildStrip(SwingRecord swr, double scale) {
        // This SwingPhysics gets a fixed length scale of 1 and a height scale of 0.1, unlike the
        // parameter-driven height scale used in PathRenderer.
        SwingPhysics physics = new SwingPhysics();
        double[] begin = new double[3];
        double[] current = new double[3];
        // end is the scaled velocity point and begin the scaled pitch/roll/yaw point. current is
        // the velocity point with Y raised by 1.0 before scaling, so velocityY 0.2 at scale 2
        // gives 2.4.
        double[] end = scaledPosition(swr, scale);
        begin[0] = swr.pitch * scale;
        begin[1] = swr.roll * scale;
        begin[2] = swr.yaw * scale;
        current[0] = swr.velocityX * scale;
        current[1] = (swr.velocityY + 1.0) * scale;
        current[2] = swr.velocityZ * scale;
        physics.setLengthScale(1);
        physics.setHeightScale(0.1);

        ArrayList ps = physics.trajectoryBounce(begin, end, current, 0);
        return new SolidCube(ps);
    }

    /**
     * 線を描く
     *
     * @param g GL10
     * @param current アニメーション頂点
     * @param dark ダークモードtrue
     */
    public void draw(GL10 g, int current, boolean dark) {
        // Clamping keeps points[current] a real record for the tip marker at the end.
        if (current >= count) {
            current = count - 1;
        }

        g.glLineWidth(3);

        // The color array is on for the line passes and switched off before each marker, since
        // markers are drawn in a single color.
        g.glEnableClientState(GL10.GL_COLOR_ARRAY);

        // 始点から中間点まで
        if (current > 0) {
            // Draws segments 0 to ct-1 from the start of both buffers, with ct being current
            // capped at midIndex. Each segment is two vertices: current 25 with midIndex 40 draws
            // 50 vertices.
            int ct = current;
            if (current >= midIndex) {
                ct = midIndex;
            }
            vertexBuffer.position(0);
            g.glVertexPointer(3, GL10.GL_FIXED, 0, vertexBuffer);
            colorBuffer.position(0);
            g.glColorPointer(4, GL10.GL_FIXED, 0, colorBuffer);
            g.glDrawArrays(GL10.GL_LINES, 0, ct * 2);
        }

        // Buffer positions are set before each glVertexPointer/glColorPointer call because the
        // Java bindings read from the buffer's current position. Here they start at record
        // midIndex's slots, so current 50 with midIndex 40 draws records 40 to 49.
        if (current > midIndex) {

            int ct = current - midIndex;
            vertexBuffer.position(midIndex * 3 * 2);
            g.glVertexPointer(3, GL10.GL_FIXED, 0, vertexBuffer);
            colorBuffer.position(midIndex * 4 * 2);
            g.glColorPointer(4, GL10.GL_FIXED, 0, colorBuffer);

            g.glDrawArrays(GL10.GL_LINES, 0, ct * 2);
        }

        // 終点
        if (current >= endIndex) {

            // The end marker appears in the main color once the animation reaches endIndex.
            g.glMatrixMode(GL10.GL_MODELVIEW);
            g.glDisableClientState(GL10.GL_COLOR_ARRAY);
            endStrip.drawColored(g, mainRed, mainGreen, mainBlue, dark);
        }
        // The start marker is drawn on every call, whatever current is.
        g.glMatrixMode(GL10.GL_MODELVIEW);
        g.glDisableClientState(GL10.GL_COLOR_ARRAY);
        startStrip.drawColored(g, altRed, altGreen, altBlue, dark);

        // The tip marker is rebuilt from points[current] each call, except when current is 0 or
        // equals endIndex; the color array is left disabled on return.
        if (current > 0 && current != endIndex) {
            g.glDisableClientState(GL10.GL_COLOR_ARRAY);
            SolidCube tip = buildStrip(points[current], scale);
            tip.drawColored(g, tipRed, tipGreen, tipBlue, dark);
        }
    }

    /**
     * 頂点セットアップの共通ルーチン
     *
     * @param vertices 頂点配列
     * @param swr SwingRecord
     * @param i 1ループ単位
     * @param scale 計算用スケール
     */
    protected void putVertex(int[] vertices, SwingRecord swr, int i, double scale) {
        // Writes the first vertex of segment i from the scaled velocity fields in 16.16 fixed
        // point; being protected, a subclass can change where segments start.
        vertices[i * 3 * 2] = (int) (swr.velocityX * scale * 65536);
        vertices[i * 3 * 2 + 1] = (int) (swr.velocityY * scale * 65536);
        vertices[i * 3 * 2 + 2] = (int) (swr.velocityZ * scale * 65536);
    }

    /**
     * 頂点座標の配列を作成
     *
     * @param s SwingRecord
     * @param scale スケール
     * @return 座標
     */
    protected double[] scaledPosition(SwingRecord s, double scale) {
        // Gives the same velocity-based point as putVertex, kept as unconverted doubles, and
        // buildStrip uses it as the marker trajectory's end.
        return new double[] {s.velocityX * scale, s.velocityY * scale, s.velocityZ * scale};
    }
}
