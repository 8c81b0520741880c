/*
 * Rejects any edit that would leave the field longer than 15 characters by returning an empty
 * string in place of the typed text.
 */
package com.talbeza.android.scotto.base;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxLengthInputFilter implements InputFilter{
	public MaxLengthInputFilter() {
	}
	@Override
	public CharSequence filter(CharSequence src, int s, int e, Spanned d, int ds, int de) {
		String res = d.toString();
		res = res.substring(0,ds) + src.subSequence(s, e) + res.substring(de,d.length());
		if(res.length() > 15) return "";
		return src;
	}
}
