/*
 * Lets an edit through only when the inserted text is entirely ASCII letters and digits and the
 * whole field stays within 20 characters.
 */
package com.talbeza.android.scotto.base;

import android.text.InputFilter;
import android.text.Spanned;

public class AlphanumericInputFilter2 implements InputFilter{
	public AlphanumericInputFilter2(){
	}
	@Override
	public CharSequence filter(CharSequence src, int s, int e, Spanned d, int ds, int de) {
		String res = d.toString();
		res = res.substring(0,ds) + src.subSequence(s, e) + res.substring(de,d.length());
		boolean m = src.toString().matches("^[a-zA-Z0-9]+$");
		// A deletion arrives with an empty src, which fails the pattern and returns an empty
		// string, the same text a deletion inserts anyway.
		if(!m || res.length() > 20) return "";
		return src;
	}
}
