/*
 * Scrolling head-speed graph drawn inside a HorizontalScrollView, sized from that scroll view. Its
 * content is three view widths wide, with half a view width of padding on the left. Each frame
 * draws the impact ball, the grid, the user's swing line, an optional compare line, and a vertical
 * line at the scroll position. It then passes the scroll offset to SwingRecordStore. The scroll
 * offset picks which sample each cursor (0 for the user's swing, 1 for the compare swing) reports,
 * snapping to the impact sample when close. setScroll must be called before measuring or drawing
 * does anything.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.SwingRecord;

/**
 * ヘッドスピードグラフを描画するViewクラス。
 */
public class HeadSpeedGraphView extends AbstractSpeedGraphView {

	/**
	 * This is a static field, shared by every instance; the last setScroll call decides which
	 * scroll view they all read.
	 */
	private static HorizontalScrollView scrollView = null;

	private int viewWidth;
	private int viewHeight;

	/**
	 * グラフ左端の余白（表示幅の半分）
	 */
	private int leftPadding = 0;

	private double xScale;
	private double yScale;
	Handler messageHandler = null;
	private int contentWidth = 0;
	private int contentHeight = 0;

	/**
	 * Both senders are created with this view; the second argument separates the user's swing (0)
	 * from the compare swing (1).
	 */
	private GraphPointListener swingCursor = new GraphPointSender(this, 0);
	private GraphPointListener compareCursor = new GraphPointSender(this, 1);

	private boolean scrolling = false; // 初回スクロール済みフラグ

	/**
	 * 次回描画時強制描画させるためのフラグ。
	 */
	private boolean forceRefresh = false;

	//以下2つのコンストラクタは、layoutでViewとしてこのクラスが使用される場合、
	//LayoutInflater#createViewで使われる
	public HeadSpeedGraphView(final Context context) {
		super(context);
		init();
	}

	public HeadSpeedGraphView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private synchronized void drawGraph(final Canvas canvas) {
		// 画面最左端のX座標の値
		int edge = 0;
		if (scrollView != null) {
			edge = scrollView.getScrollX();
		}
		// グラフの線を描く
		drawGrid(canvas, edge, 0, 0, contentWidth, contentHeight, xScale, yScale,
				getMode().getStepCount(),
				getMode().getOffset(),
				getMode().getMaxValue(),
				getMode().getOffsetValue());
		SwingRecordStore.getInstance().setSortMode(edge);
	}

	/**
	 * 1フレーム分の描画。
	 * ボール、グラフ、自分のスイングライン、比較スイングライン、現在位置のラインを描く
	 * @param canvas
	 */
	private synchronized void drawFrame(final Canvas canvas, final boolean forceRefresh) {
		if (hasSwings()) {
			// 描く順番にも気をつけて。
			drawBall(canvas);
		}
		drawGraph(canvas);
		if (hasSwings()) {
			// The auto-scroll to impact runs once, on the first frame that has swings. init resets
			// the flag.
			if (!scrolling) {
				scrolling = true;
				int impactIndex = Utility.findImpactIndex(getMySwingMotions());
				// Puts the impact under the centre line. For example, contentWidth 3000, viewWidth
				// 1000 and impact 50 of 200 samples give 2000 * 0.25 = 500.
				int scrollx = (int) ((contentWidth - viewWidth)
					* ((double) impactIndex / getMySwingMotions().length));
				scrollView.scrollTo(scrollx, getHeight());
				//スクロール位置に合わせてSwingインデックス値を保存する
				if (impactIndex >= 0 && impactIndex != swingCursor.getValue()) {
					swingCursor.setValue(impactIndex);
					swingCursor.drawShot(getMySwingMotions()[impactIndex]);
				}
			}
			// 自分のスイングを描画
			drawSwingLine(canvas, getMySwingMotions(), 0, getSpeedLinePen(), swingCursor, forceRefresh);
			//　比較スイングを描画
			if (hasCompareSwing()) {
				drawSwingLine(canvas, getCompareSwingMotions(), 1, getCompareSpeedLinePen(),
						compareCursor, forceRefresh);
			}
			// 現在位置のラインを描画
			drawCurrentLine(canvas);
			//スクロール位置更新
			SwingRecordStore.getInstance().setSortMode(scrollView.getScrollX());
		}
	}

	/**
	 * スイングのスピードラインを描き、スクロール位置に対応するデータをカーソルに通知する。
	 * @param canvas
	 * @param samples
	 * @param index
	 * @param paint
	 * @param cursor
	 */
	private synchronized void drawSwingLine(final Canvas canvas, final SwingRecord[] samples, final int index,
			final Paint paint, final GraphPointListener cursor, final boolean forceRefresh) {

		int len = samples.length;
		// スクロール可能な幅
		double n = contentWidth - viewWidth;

		// 1データ分の座標増分
		double xd = n / len;
		// スロットライン位置にある自分のスイングデータインデックスを取得
		int impactIdx = Utility.findImpactIndex(samples);
		// X軸の原点補正
		double xa = leftPadding;
		// Y軸の原点補正
		double ya = (getMode().getStepCount() - 1 - getMode().getOffset() + getMode().getOffsetValue()) * yScale;
		if (impactIdx >= 0) {
			// スロットラインとバーが一致するか確認
			boolean isPointOnLine = scrollView.getScrollX() - 1.0 <= impactIdx * xd
					&& impactIdx * xd <= scrollView.getScrollX() + 1.0;

			// For example, scrollX 505 with xd 10 gives index 50. The result is then clamped to
			// 0..len-1 so it stays within samples.
			int idx = (int) ((scrollView.getScrollX()) / xd);
			if (idx >= len) {
				idx = len - 1;
			}
			if (idx < 0) {
				idx = 0;
			}
			// スロットライン上にある場合はインパクト位置のデータを使う
			if (isPointOnLine) {
				idx = impactIdx;
			}

			// The shot is redrawn only when the index changes, unless a forced refresh was
			// requested for this frame.
			if (idx != cursor.getValue() || forceRefresh) {
				cursor.setValue(idx);
				cursor.drawShot(samples[idx]);
			}
		}
		// スピードラインの表示
		double dotScale = getMode().getMaxValue() * 0.1;
		drawSpeedLines(canvas, xa, xd, ya, yScale / dotScale, samples, paint);
	}

	/**
	 * 画面中央に引かれた現在位置のラインをキャンバスに重ねる。
	 *
	 * @param canvas
	 */
	private void drawCurrentLine(final Canvas canvas) {
		// ScrollViewのXを原点に考える
		int guide = scrollView.getScrollX();
		// leftPadding is half the view width, so this x is the middle of the visible area at any
		// scroll offset.
		float x = guide + leftPadding;
		canvas.drawLine(x, 0, x, contentHeight, getCurrentLinePen());
	}


	/**
	 * HeadSpeedGraphView上にボールを表示する。
	 * @param canvas
	 */
	private void drawBall(final Canvas canvas) {
		SwingRecord[] samples = getMySwingMotions();
		int index = Utility.findImpactIndex(samples);
		int len = samples.length;
		// 1データ分の座標増分
		double xd = (contentWidth - viewWidth) / (double) len;
		// ボールを表示する大きさを決める。
		// Viewの高さの1/4の大きさとする
		int size = viewHeight / 4;

		// ゴルフボールを表示するX座標を算出する。
		double base = xd * index + viewWidth / 2;
		// ボールのBitmapを作成
		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.graph_ball);
		BitmapDrawable ball = new BitmapDrawable(b);
		// Viewの下端に合わせてボールを表示する
		int top = viewHeight - size;
		// ボールのリサイズに合わせて大きさを変更
		double width = b.getWidth() * size / b.getHeight();
		// The ball's left edge sits at the impact sample's x, using the same per-sample step as
		// the swing line. Its height is a quarter of the view and its width is scaled from the
		// bitmap. It is aligned to the bottom edge.
		int left = (int) base;
		int right = (int) (base + width);
		int bottom = viewHeight;
		ball.setBounds(left, top, right, bottom);
		// ボールの書き込み
		ball.draw(canvas);
	}

	/* 以降親ViewのScrollViewのサイズで各項目のサイズ、表示位置を決定させる */
	public void setSize(final int w, final int h) {
		viewHeight = h;
		viewWidth = w;
		leftPadding = viewWidth / 2;
		// Content is three view widths. For example, viewWidth 1000 gives contentWidth 3000 and
		// leftPadding 500, so getScrollableGraphWidth returns 2000.
		contentWidth = viewWidth * 3;
		if (contentWidth < viewWidth) {
			contentWidth = viewWidth;
		}
		contentHeight = viewHeight;
		if (contentHeight < viewHeight) {
			contentHeight = viewHeight;
		}
		updateScale();
	}

	/** 各コンストラクタから呼び出し初期化を行う。 */
	public synchronized void init() {
		scrolling = false;
		if (isInEditMode()) {
			return;
		}
		SwingSpeedGraphConfig config = new SwingSpeedGraphConfig(getContext());
		setMode(config);
	}

	/** グラフ自体の上下限値を変更した際に呼び出して、縮尺を更新する */
	public synchronized void updateScale() {
		// Both scales depend on the current view size and mode, so this must be rerun after
		// setSize or a mode change.
		xScale = viewWidth / ((double) getMode().getDivisionCount() - 1);
		yScale = viewHeight / ((double) getMode().getStepCount() + getMode().getStartIndex() - 1);
	}

	public int getScrollableGraphWidth() {
		return contentWidth - leftPadding * 2;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// Nothing is drawn until setScroll has supplied a scroll view.
		if (scrollView != null) {
			super.onDraw(canvas);
			drawFrame(canvas, forceRefresh);
			// The force flag lasts for one frame only.
			forceRefresh = false;
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (scrollView != null) {
			setSize(scrollView.getWidth(), scrollView.getHeight());
		}
		// Reports the content size rather than the given spec, which gives the scroll view a wider
		// child to scroll.
		setMeasuredDimension(contentWidth, contentHeight);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// scrollViewが存在する場合のみサイズを更新する
		if (scrollView != null) {
			setSize(scrollView.getWidth(), scrollView.getHeight());
		}
	}

	/** 次回描画時に強制的に描画させるフラグを設定する */
	public void setForceRefresh(final boolean force) {
		forceRefresh = force;
	}

	public void setMessageHandler(final Handler mHandler) {
		messageHandler = mHandler;
	}

	public void setScroll(final HorizontalScrollView scroll) {
		HeadSpeedGraphView.scrollView = scroll;
	}

	/* ScrollViewをその幅の分だけスクロールさせる */
	public void setScrollfirst(final HorizontalScrollView scroll) {
		// Scrolls by one full scroll-view width.
		scroll.scrollBy(scroll.getWidth(), scroll.getScrollY());
	}
}
