/*
 * Non-scrolling mini graph that also works as a slider. The whole swing is laid across a track,
 * and a thumb bitmap is drawn at a fraction 0..1 of it. Progress uses a 0..10000 scale. Touches go
 * to SliderTouchListener, and updateProgress clamps the fraction, notifies the SliderListener and
 * redraws. init recomputes the track from the current size on each measure or size change, leaving
 * a thumbRadius margin at each side.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.SwingRecord;
import com.talbeza.android.scotto.misc.ProgressRange;

/**
 * 集計画面上のミニグラフを表す。
 * また、スライダーのタッチ操作を受け取る。
 */
public class MiniGraphView extends AbstractSpeedGraphView implements ProgressRange {
	private int viewWidth;
	private int viewHeight;
	// トラックの大きさを表す変数。このbarのthumbは両端から半分の大きさの余白を持って表示する。
	private int trackWidth;
	private int trackHeight;
	private int padding;
	// グラフの座標変換用
	private double xScale;
	private double yScale;
	private Handler messageHandler;
	SliderListener seekListener;

	private double fraction;

	int thumbResId;
	private int thumbRadius;

	private View.OnTouchListener touchListener = new SliderTouchListener(this);

	public MiniGraphView(final Context context) {
		super(context);
		viewWidth = 0;
		viewHeight = 0;
		padding = 0;
		messageHandler = null;
		thumbResId = R.drawable.slider_small_selector;
		thumbRadius = 12;
		init2();
	}

	public MiniGraphView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		viewWidth = 0;
		viewHeight = 0;
		padding = 0;
		messageHandler = null;
		thumbResId = R.drawable.slider_small_selector;
		thumbRadius = 12;
		init2();
	}

	/**
	 * 比較スイングがあるときは別の色で線を引く。
	 * @param canvas
	 */
	private void drawSwingLine(final Canvas canvas, final SwingRecord[] samples, final Paint paint) {
		// Starting at thumbRadius puts sample 0 under the thumb centre at fraction 0. For example,
		// a trackWidth of 600 with 300 samples gives 2 px per sample.
		double xa = thumbRadius;
		int len = samples.length;
		double xd = trackWidth / (double) len;

		double k = getMode().getStepCount() - 1 - getMode().getOffset() + getMode().getOffsetValue();
		double ya = k * yScale;
		ya += padding;

		double dotScale = getMode().getMaxValue() * 0.1;
		drawSpeedLines(canvas, xa, xd, ya, yScale / dotScale, samples, paint);
	}


	/**
	 * スイングデータが存在する場合、スピードラインを描く。
	 * @param canvas
	 */
	private void drawSwingLines(final Canvas canvas) {
		if (hasSwings()) {
			drawSwingLine(canvas, getMySwingMotions(), getSpeedLinePen());
			if (hasCompareSwing()) {
				drawSwingLine(canvas, getCompareSwingMotions(), getCompareSpeedLinePen());
			}
		}
	}

	private void drawGrid(final Canvas canvas) {
		// グラフの線を描く
		int from = 0;
		drawGrid(canvas, from, thumbRadius, padding, viewWidth, viewHeight, xScale, yScale,
				getMode().getStepCount(),
				getMode().getOffset(),
				getMode().getMaxValue(),
				getMode().getOffsetValue());
	}

	private void drawThumb(final Canvas canvas) {
		Bitmap b = BitmapFactory.decodeResource(getResources(), thumbResId);
		if (b != null) {
			BitmapDrawable img = new BitmapDrawable(b);
			// The thumb is centred on left. For example, fraction 0.5, trackWidth 600 and radius
			// 12 give bounds from 300 to 324 across the full height.
			int left = (int) (thumbRadius + fraction * trackWidth);
			int right = left + thumbRadius;
			int top = 0;
			int bottom = getHeight();
			img.setBounds(left - thumbRadius, top, right, bottom);
			img.draw(canvas);
		}
	}

	/** 各コンストラクタから呼び出し初期化を行う。 */
	private void init2() {
		/* タッチイベントのリスナセット */
		setOnTouchListener(touchListener);
		// The constructors' thumb values are overwritten here, so landscape uses slider_big at
		// radius 15 and portrait uses slider at radius 12.
		if (!isInEditMode()) {
			SwingSpeedTableConfig config = new SwingSpeedTableConfig(getContext());
			setMode(config);
		}
		/* Landscape時のスライダーの画像と大きさを差し替え */
		if (Utility.isLandscape(getContext())) {
			thumbResId = R.drawable.slider_big;
			thumbRadius = 15;
		} else {
			thumbResId = R.drawable.slider;
			thumbRadius = 12;
		}
	}

	@Override
	public int getMax() {
		return 10000;
	}

	@Override
	public int getProgress() {
		// The tiny addend stops a product that lands just below a whole number from truncating one
		// step down, so setProgress(n) reads back as n.
		return (int) ((fraction + 0.00000001) * getMax());
	};

	@Override
	public void setProgress(final int progress) {
		updateProgress(progress, false);
	};

	public void updateProgress(final int progress, final boolean fromUser) {
		// Only the fraction is clamped; the listener still receives the raw progress. For example,
		// 12000 sets the fraction to 1.0 but reports 12000.
		if (progress < 0) {
			fraction = 0.0;
		} else if (progress > getMax()) {
			fraction = 1.0;
		} else {
			fraction = progress / (double) getMax();
		}
		if (seekListener != null) {
			seekListener.onSliderMoved(this, progress, fromUser);
		}
		invalidate();
	}

	public void init() {
		// Removes a thumb radius from each side. For example, a width of 624 with radius 12 leaves
		// a 600 px track.
		viewHeight = getHeight() - padding * 2;
		trackHeight = viewHeight;
		viewWidth = getWidth() - thumbRadius * 2;
		trackWidth = viewWidth;
		updateScale();
	}

	/** グラフ自体の上下限値を変更した際に呼び出して、縮尺を更新する */
	public void updateScale() {
		xScale = trackWidth / (double) (getMode().getDivisionCount() - 1);
		// Unlike the head-speed graph, the y scale ignores the start index and spans stepCount - 1
		// steps.
		yScale = trackHeight / (double) (getMode().getStepCount() - 1);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		/* クリッピング領域の中を指定された色(この場合、透明) で塗りつぶしてクリップ領域をクリアする */
		Paint bgColor = new Paint();
		bgColor.setColor(Color.TRANSPARENT);
		bgColor.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(0, 0, this.getWidth(), this.getHeight()), 0, 0, bgColor);

		// Draw order matters: grid first, then the swing lines, then the thumb, so the thumb stays
		// on top.
		drawGrid(canvas);
		drawSwingLines(canvas);
		drawThumb(canvas);
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right,
			final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		init();
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		init();
	}

	/** messageHandlerの参照をセットする。 */
	public void setMessageHandler(final Handler mHandler) {
		messageHandler = mHandler;
	}

	public void setOnSeekBarChangeListener(final SliderListener l) {
		seekListener = l;
	}

}
