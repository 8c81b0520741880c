/*
 * Opens the activity's dialog 0 with the stored color for one preference key. The color is split
 * into two-character alpha, red, green and blue parts and passed in a Bundle, with the key under
 * Name.
 */
package com.talbeza.android.scotto.setting;

import android.os.Bundle;
import android.view.View;

import com.talbeza.android.scotto.Utility;

class ParameterColorClickListener implements View.OnClickListener {

	final ParameterActivity activity;
	final String defaultValue;
	final String prefKey;

	ParameterColorClickListener(final ParameterActivity activity, String prefKey, String defaultValue) {
		this.activity = activity;
		this.prefKey = prefKey;
		this.defaultValue = defaultValue;
	}

	@Override
	public void onClick(View v) {
		String value = Utility.loadPreference(v.getContext(), prefKey, defaultValue);
		Bundle b = new Bundle();

		// 色情報に含まれるA,R,G,Bを取得
		String a = new String(value.substring(0, 2));
		String r = new String(value.substring(2, 4));
		String g = new String(value.substring(4, 6));
		String b1 = new String(value.substring(6));

		// ダイアログを新規に作る際に色情報とNameを渡す
		b.putString("A", a);
		b.putString("R", r);
		b.putString("G", g);
		b.putString("B", b1);
		b.putString("Name", prefKey);
		activity.showDialog(0, b);
	}
}
