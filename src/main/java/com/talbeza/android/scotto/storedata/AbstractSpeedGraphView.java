/*
 * Draws a line graph of per-shot values for one or two stored swings, plus the grid behind it.
 * Swing records are added to a shared list: index 0 is the user's own swing and index 1 is the
 * comparison swing. The current mode object turns each shot into a value, a scale and a unit
 * label, and it decides whether the grid is drawn in the reduced style. Pens are built once in the
 * constructors. Subclasses call drawGrid and drawSpeedLines from their own drawing code, passing
 * the layout figures they computed.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.setting.ParameterActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AbstractSpeedGraphView extends View {
    private Paint whitePen;
    private Paint whitePenBold;
    private Paint speedLinePen;
    private Paint compareSpeedLinePen;
    private Paint currentLinePen;

    /**
     * Raw list of swing records; the getters cast its elements to SwingRecord, so only that type
     * should be added.
     */
    private List swings = new ArrayList<>();

    /**
     * Starts as a DefaultSwingData so the view can render in the layout editor, where init does
     * not replace it; setMode never stores null.
     */
    private AbstractSwingData mode = new DefaultSwingData();

    public AbstractSpeedGraphView(Context context) {
        super(context);
        init();
    }

    public AbstractSpeedGraphView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public AbstractSpeedGraphView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Pens must exist before any drawing, and the resource and settings reads inside them are
     * skipped in edit mode.
     */
    private void init() {
        initPens();

        // エディタ表示の際にエラーを出さないため
        if (!isInEditMode()) {
            mode = new SwingSpeedGraphConfig(getContext());
        }
    }

    public void clearSwings() {
        swings.clear();
    }

    /**
     * For n shots this draws n-1 segments from shot i to shot i+1, with x spaced evenly by
     * drawItemDivX.
     */
    protected synchronized void drawSpeedLines(Canvas canvas,
                                               double drawStartX,
                                               double drawItemDivX,
                                               double drawStartY,
                                               double drawItemDivZ,
                                               com.talbeza.android.scotto.base.SwingRecord[] shots,
                                               Paint linePen) {
        int i;
        double strY1, strY2;
        int strX1, strX2;
        // Screen y grows downward, so a value is subtracted from the baseline: with drawStartY
        // 300, calculate 20 and scale 5, the point lands at y 200.
        double scale = mode.getScale() * drawItemDivZ;
        Resources res = getResources();

        for (i = 0; i < shots.length - 1; i++) {
            strX1 = (int) (drawStartX + (i) * drawItemDivX);
            strX2 = (int) (drawStartX + (i + 1) * drawItemDivX);

            com.talbeza.android.scotto.base.SwingRecord p1 = shots[i];
            com.talbeza.android.scotto.base.SwingRecord p2 = shots[i+1];

            strY1 = drawStartY - mode.calculate(p1) * scale;
            strY2 = drawStartY - mode.calculate(p2) * scale;

            boolean compareExists = hasCompareSwing();

            // スイング用
            if (shots[i].swingType<=2){
                speedLinePen.setColor(res.getColor(R.color.red));
            } else if (shots[i].swingType<=4){
                speedLinePen.setColor(res.getColor(R.color.yellow));
            } else if (shots[i].swingType>4){
                speedLinePen.setColor(res.getColor(R.color.light_gray));
            }

            // The colours are set on the shared pens, but the segment is stroked with linePen, so
            // they show only when linePen is one of those pens.
            if (compareExists) {
                // スイング用
                if (shots[i].swingType<=2){
                    compareSpeedLinePen.setColor(res.getColor(R.color.lightgreen));
                } else if (shots[i].swingType<=4){
                    compareSpeedLinePen.setColor(res.getColor(R.color.compare_shaft_address));
                } else if (shots[i].swingType>4){
                    compareSpeedLinePen.setColor(res.getColor(R.color.light_gray));
                }
            }
            canvas.drawLine(strX1, (float) strY1, strX2, (float) strY2, linePen);
        }
    }

    /**
     * Vertical lines are drawn every gridItemDivX across gridWidth; horizontal lines and labels
     * are drawn from row numGridDivY-1 down to 0.
     */
    protected synchronized void drawGrid(Canvas canvas,
                                         int textBaseX,

                                         int gridLeft,
                                         int gridTop ,
                                         int gridWidth,
                                         int gridHeight,
                                         double gridItemDivX,
                                         double gridItemDivY,
                                         int numGridDivY,
                                         int baseGridIndex,
                                         int baseGridValue,
                                         double gridLabelBaseDivision) {
        int i,j;

        int textLineNum = 0, textVal = 0;
        float textBaseY = 0;
        String textFmt = "%.1f";

        // 縦軸線
        for (i = 0; i * gridItemDivX < (gridWidth); i++) {
            canvas.drawLine((float) gridLeft + (float) (gridItemDivX * i), gridTop,
                    (float) gridLeft + (float) (gridItemDivX * i), (float) gridHeight + gridTop,
                    getWhitePen());
        }

        // 横軸線
        textBaseX += 5;

        // モードごとの単位ラベル
        String chartLabel = "";
        if (!isInEditMode()) {
            chartLabel = mode.getLabel();
        }

        // The zero-spacing check stops this loop from drawing every row at gridTop.
        for (j = numGridDivY - 1; j * gridItemDivY >= 0 && gridItemDivY!=0; j--) {
            textBaseY = (float) (gridItemDivY * j) + gridTop;
            // The label value counts rows upward from the base row. With 6 rows, baseGridIndex 1,
            // division 0 and baseGridValue 10, rows j=5..1 get -10, 0, 10, 20, 30.
            textLineNum = (int) (numGridDivY - 1 - baseGridIndex - j + gridLabelBaseDivision);
            textVal = textLineNum * baseGridValue;

            // The base row is drawn bold; in the example above that is j=4, whose value is 0.
            boolean bold = (baseGridIndex == ((numGridDivY - 1) - j));
            Paint gridPen = bold ? getWhitePenBold() : getWhitePen();

            // In the reduced style, the bottom row has no line.
            if(!(isSpecialMode() && j == numGridDivY-1)) {
                // The line reaches past the grid by gridLeft on both sides.
                canvas.drawLine(0, textBaseY, gridLeft * 2 + gridWidth, textBaseY, gridPen);
            }


            //基準線にラベルつける
            if(textVal%10==0 && j!=0 && !isSpecialMode()) {

                // Only the row whose value equals baseGridValue times the division gets the unit
                // label; in the example that is the 0 row.
                String fmt = (textVal == baseGridValue * gridLabelBaseDivision) ? "%.1f" + chartLabel : textFmt;

                canvas.drawText(String.format(Locale.ENGLISH, fmt, (textVal * 0.1)),
                        (float) textBaseX,
                        (int) textBaseY,
                        getWhitePen());
            }
        }
    }

    public void addSwings(ArrayList swingRecords) {
        swings.addAll(swingRecords);
    }

    protected boolean hasSwings() {
        return (swings.size() > 0);
    }

    protected boolean hasCompareSwing() {
        // A comparison exists only when at least two records have been added.
        return (swings.size() > 1);
    }

    protected void initPens() {
        whitePen = new Paint();
        whitePen.setColor(Color.WHITE);
        whitePen.setAntiAlias(true);
        whitePen.setStyle(Paint.Style.FILL);
        whitePen.setStrokeWidth(1.0f);
        if (!isInEditMode()) {
            Resources resources = getResources();
            float textSize = resources.getDimension(R.dimen.graph_measure_label_font_size);
            whitePen.setTextSize(textSize);
        }

        // The bold pen copies the white pen, including its text size, and changes only the stroke
        // width.
        whitePenBold = new Paint(whitePen);
        whitePenBold.setStrokeWidth(2.0f);

        speedLinePen = new Paint();
        speedLinePen.setAntiAlias(true);
        speedLinePen.setStyle(Paint.Style.STROKE);
        speedLinePen.setStrokeWidth(3.0f);
        if (!isInEditMode()) {
            speedLinePen.setColor(ParameterActivity.getColorValue(51));
        }

        compareSpeedLinePen = new Paint(speedLinePen);
        if (!isInEditMode()) {
            compareSpeedLinePen.setColor(ParameterActivity.getColorValue(52));
        }

        currentLinePen = new Paint();
        currentLinePen.setStrokeWidth(5.0f);
        currentLinePen.setStyle(Paint.Style.FILL);
        currentLinePen.setColor(Color.RED);
    }

    /**
     * The classes are matched exactly, so subclasses of these configs do not count as this style.
     */
    protected boolean isSpecialMode() {
        boolean result = false;
        Class clazz = getMode().getClass();

        result = SwingSpeedTableConfig.class.equals(clazz)
                || FaceAngleTableConfig.class.equals(clazz)
                || LoftAngleTableConfig.class.equals(clazz)
                || DistanceTableConfig.class.equals(clazz);

        return result;
    }

    protected Paint getCompareSpeedLinePen() {
        return compareSpeedLinePen;
    }

    /**
     * Call only when hasCompareSwing is true, since the list lookup fails when fewer than two
     * records are present.
     */
    protected SwingRecord getCompareSwing() {
        return (SwingRecord) swings.get(1);
    }

    protected com.talbeza.android.scotto.base.SwingRecord[] getCompareSwingMotions() {
        return getCompareSwing().shots;
    }

    protected Paint getCurrentLinePen() {
        return currentLinePen;
    }

    public AbstractSwingData getMode() {
        return mode;
    }

    /**
     * Needs hasSwings to be true first.
     */
    protected SwingRecord getMySwing() {
        return (SwingRecord) swings.get(0);
    }

    protected com.talbeza.android.scotto.base.SwingRecord[] getMySwingMotions() {
        return getMySwing().shots;
    }

    protected Paint getSpeedLinePen() {
        return speedLinePen;
    }

    protected Paint getWhitePen() {
        return whitePen;
    }

    protected Paint getWhitePenBold() {
        return whitePenBold;
    }

    /**
     * A null argument leaves the current mode in place.
     */
    public void setMode(AbstractSwingData mode) {
        if (mode != null) {
            this.mode = mode;
        }
    }
}
