/*
 * A LinearLayout that also acts as a Checkable: it keeps a single checked flag and, whenever
 * setChecked runs, pushes that flag down to each direct child implementing Checkable. toggle flips
 * the flag and then goes through setChecked, so the children follow in both paths.
 */
package com.talbeza.android.scotto.measure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * LinearLayoutの派生クラス。
 * setChecked()を呼んだ時、子のすべてのCheckableオブジェクトに対してsetChecked()を
 * 呼ぶ(つまり、このレイアウトの配下のチェックボックスのonOff状態がすべて変わる)。
 *
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

    // このレイアウトに登録された、すべてのCheckableオブジェクトのcheckedState値。

	boolean checked = false;

	/**
	 * コンストラクタ
	 * @param context
	 */
	public CheckableLinearLayout(Context context) {
		super(context);
	}

	/**
	 * コンストラクタ
	 * @param context
	 * @param attrs
	 */
	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @return ステートがCHECKEDの時にtrue、それ以外の時はfalseを返す。
	 */
	@Override
	public boolean isChecked() {
		return checked;
	}

	/**
	 * ステートを設定する。CHECKEDステートへの設定値を渡す。
	 * @param checked true:CHECKEDステート、 false:それ以外のステート
	 */
	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;

		// Only direct children are visited; a Checkable nested inside another child layout is not
		// updated.
		final int numChildren = getChildCount();
		for (int i = 0; i < numChildren; i++) {
			final View child = getChildAt(i);
			if (child instanceof Checkable) {
				((Checkable) child).setChecked(checked);
			}
		}
	}

	/**
	 * ステートをCHECKEDステートとそれ以外で切り替える。
	 */
	@Override
	public void toggle() {
		// CheckableLinearLayoutのcheckedステートをセットする。
		checked = !checked;
		// Routing through setChecked rather than only flipping the field is what passes the new
		// state on to the children.
		setChecked(checked);
	}
}
