/*
 * Compound view that shows a face angle as formatted text plus an open or closed icon. It inflates
 * face_angle_view into itself and hands every text and fit call to the inner FitTextView. Callers
 * give an angle directly, or a SwingRecord whose accelX is reduced by minValue. When
 * Utility.isSupported is true, the offset is applied and the absolute value is shown. Otherwise
 * the raw value is shown centred and the icon is removed. The icon is chosen from the signed
 * angle, and the smallType attribute selects the mini drawables.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.StyleableIds;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.SwingRecord;
import com.talbeza.android.scotto.misc.AutoFitText;
import com.talbeza.android.scotto.misc.FitListener;
import com.talbeza.android.scotto.misc.FitTextView;

/**
 * 付加情報のフェース角表示エリアを実装するクラス。
 * フェース角を文字列で、画像アイコンですぐに判別できる様に表示する。
 * 0度の際はアイコンを消し、"0.0"と表記する。
 */
 public class FaceAngleView extends LinearLayout implements AutoFitText {
	
	/**
	 * Only the sign matters here. For example, -2.5 gives face_open (face_open_mini when
	 * mirrored), while 0.0 and positive values give the close drawables.
	 */
	private static int getFaceImageResource(final double value, final boolean mirror) {
		if (value < 0) {
			return mirror ? R.drawable.face_open_mini : R.drawable.face_open;
		}
		return mirror ? R.drawable.face_close_mini : R.drawable.face_close;
	}
	
	/* アイコン */
	private ImageView angleIcon;

	/* 文字列 */
	private FitTextView angleText;

	/* 鏡像フラグ */
	private boolean mirrored = false;

	/**
	 * コンストラクタ
	 * @param context
	 * @param attrs
	 */
	public FaceAngleView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(final Context context, final AttributeSet attrs) {

		LayoutInflater inflator = LayoutInflater.from(context);
		View layout = inflator.inflate(R.layout.face_angle_view, this);

		// Returning here leaves angleText and angleIcon null, so only the inflated layout exists
		// in the editor preview.
		if (isInEditMode()) {
			// 編集モードではレイアウトの展開のみ行う
			return;
		}

		angleText = (FitTextView) layout.findViewById(R.id.face_angle);
		angleIcon = (ImageView) layout.findViewById(R.id.face_angle_icon);

		//style属性を使用して色を更新しなければならない。
		TypedArray styleAttrs = context.obtainStyledAttributes(attrs, StyleableIds.FaceAngleView);
		int textColor = styleAttrs.getColor(StyleableIds.FaceAngleView_textColor, Color.WHITE);
		angleText.setTextColor(textColor);

		// The style text is read now, before the array is recycled. It is applied only after
		// updateAngleViews, because that call overwrites the text with the formatted 0.0 angle.
		String text = styleAttrs.getString(StyleableIds.FaceAngleView_text);

		angleText.setTextColor(textColor);

		//スタイル属性のフォントサイズを取得
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.textSize });
		// Falls back to 10 px when the layout gives no textSize.
		angleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 10));
		a.recycle();

		// The smallType attribute is kept as the mirrored flag, and it defaults to false.
		mirrored = styleAttrs.getBoolean(StyleableIds.FaceAngleView_smallType, mirrored);
		styleAttrs.recycle(); // Recycle object

		//フェース角更新
		updateAngleViews(context, angleIcon, angleText, 0.0, mirrored);

		//文字列を最後にセットする。
		angleText.setText(text);
	}

	/**
	 * オフセット値とフェイス角度からアイコンと文字列を更新
	 * @param context
	 * @param angleIcon
	 * @param angleText
	 * @param value
	 * @param offset
	 * @param mirror 鏡像フラグ
	 */
	private static void updateAngleWithOffset(final Context context, final ImageView angleIcon, final AutoFitText angleText,
			final double value, final double offset,
			final boolean mirror) {
		double newValue;
		// The offset is applied only when supported. For example, value 3.0 with offset 1.0 gives
		// 2.0, and otherwise 3.0 passes through unchanged.
		if (Utility.isSupported(context)) {
			newValue = value - offset;
		} else {
			newValue = value;
		}
		updateAngleViews(context, angleIcon, angleText, newValue, mirror);
	}

	/**
	 * フェイス角度からアイコンと文字列を更新
	 * 使用可能な場合は角度の絶対値を表示し、表示文字列が"0.0"の場合はアイコンを非表示にする。
	 * 使用不可の場合はアイコンを消し、文字列を中央に表示する。
	 * @param context
	 * @param angleIcon
	 * @param angleText
	 * @param value
	 * @param mirror 鏡像フラグ
	 */
	private static void updateAngleViews(final Context context,
			final ImageView angleIcon,
			final AutoFitText angleText,
			final double value,
			final boolean mirror) {
		//フェイス角度の値を更新
		double angleValue = value;
		boolean supported = Utility.isSupported(context);
		if (supported) {
			// Shows the magnitude only, so -2.0 is displayed as 2.0. The direction is carried by
			// the icon, which is chosen from the signed value.
			angleValue = Math.abs(angleValue);
		}
		//表示コンポーネントを更新
		//フォーマット後の文字列が「0.0」の場合はアイコンを非表示とする。
		String strAngle = Utility.formatAngleB(angleValue);
		int angleVisibility = View.VISIBLE;
		if (!supported) {
			// Only this branch changes gravity; the supported branches leave it as it was.
			angleVisibility = View.GONE;
			angleText.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
		} else if ("0.0".equals(strAngle)) {
			angleVisibility = View.INVISIBLE;
		}
		angleIcon.setVisibility(angleVisibility);
		angleIcon.setImageResource(getFaceImageResource(value, mirror));
		angleText.setText(strAngle + context.getString(R.string.face_angle_scale));

	}

	/**
	 * オフセット値とフェイス角度をセットする
	 * @param value
	 * @param offset
	 */
	public void setFaceAngleWithOffset(final double value, final double offset) {
		updateAngleWithOffset(getContext(), angleIcon, angleText, value, offset, mirrored);
	}

	@Override
	public boolean isFitted() {
		return angleText.isFitted();
	}

	/**
	 * 文字列表示部のisTextColorFixedの結果を返す
	 */
	public boolean isTextColorFixed() {
		return angleText.isTextColorFixed();
	}

	public CharSequence getText() {
		return angleText.getText();
	}

	@Override
	public float getTextSize() {
		return angleText.getTextSize();
	}

	/**
	 * フェイス角度をセットする
	 * @param value
	 */
	public void setFaceAngle(final double value) {
		// A zero offset makes the shown angle equal to value when supported.
		setFaceAngleWithOffset(value, 0.0);
	}

	/**
	 * スイングレコードのフェイス角度をセットする
	 * @param swingRecord
	 */
	public void setFaceAngle(final SwingRecord swingRecord) {
		// The record's accelX is treated as the angle and its minValue as the offset.
		updateAngleWithOffset(getContext(), angleIcon, angleText, swingRecord.accelX, swingRecord.minValue, mirrored);
	}

	public void setFixedDisableColor(final int color) {
		angleText.setFixedDisableColor(color);
	}

	@Override
	public void setListener(final FitListener listener) {
		angleText.setListener(listener);
	}

	@Override
	public void setMaxSizeText(final String text) {
		angleText.setMaxSizeText(text);
	}

	public void setText(final int resid) {
		angleText.setText(resid);
	}

	@Override
	public void setText(final CharSequence text) {
		angleText.setText(text);
	}

	public void setTextColor(final int color) {
		angleText.setTextColor(color);
	}

	@Override
	public void setTextSize(final int unit, final float size) {
		angleText.setTextSize(unit, size);
	}

}
