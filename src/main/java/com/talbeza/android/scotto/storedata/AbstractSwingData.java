/*
 * Holds one swing metric. calculate passes the record to the MetricExtractor in calculator. The
 * other fields hold display settings that callers read through getters and subclasses may replace.
 * Unless a subclass changes them, the values are scale 1.0, an empty label, maxValue 20, stepCount
 * 9, divisionCount 6, startIndex 1, offset 0 and offsetValue 0.0.
 */
package com.talbeza.android.scotto.storedata;

import com.talbeza.android.scotto.base.SwingRecord;

/**
 * スウィングデータの抽象クラス
 */
public abstract class AbstractSwingData
{
    /**
     * Not set in this class, and calculate dereferences it, so a subclass must assign an extractor
     * before calculate is first called.
     */
    protected MetricExtractor calculator;
    /**
     * calculate does not apply scale to the value it extracts; the two are separate, and a caller
     * must read scale on its own.
     */
    public double getScale() { return scale; }
    protected double scale = 1.0d;
    protected String label = "";
    protected int maxValue = 20, stepCount = 9, divisionCount = 6, startIndex = 1, offset = 0;
    protected double offsetValue = 0.0d;

    /**
     * スウィングの情報を計算し抽出します。
     * @param record record
     * @return スウィングの情報
     */
    public double calculate(final SwingRecord record)
    {
        // The result comes straight from the extractor, so a null record or a null extractor fails
        // here rather than in this class.
        return this.calculator.extract(record);
    }

    /**
     * labelを返します。
     * @return label
     */
    public String getLabel()
    {
        return this.label;
    }

    /**
     * maxValueを返します。
     * @return maxValue
     */
    public int getMaxValue() {
        return this.maxValue;
    }


    /**
     * stepCountを返します。
     * @return stepCount
     */
    public int getStepCount()
    {
        return this.stepCount;
    }

    /**
     * divisionCountを返します。
     * @return divisionCount
     */
    public int getDivisionCount()
    {
        return this.divisionCount;
    }

    /**
     * startIndexを返します。
     * @return startIndex
     */
    public int getStartIndex()
    {
        return this.startIndex;
    }

    /**
     * offsetを返します。
     * @return offset
     */
    public int getOffset()
    {
        return this.offset;
    }

    /**
     * offsetValueを返します。
     * @return offsetValue
     */
    public double getOffsetValue()
    {
        return this.offsetValue;
    }
}
