/*
 * A FilenameFilter that accepts names ending in "gsg" in any letter case, logging each checked
 * name.
 */
package com.talbeza.android.scotto.base;

import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

class GsgFileFilter implements FilenameFilter {
	final AppController bank;
	GsgFileFilter(AppController bank){
		this.bank=bank;
	}
	@Override
	public boolean accept(File dir,  String name) {
		int len=name.length();
		// Names under five characters are rejected, so "a.gsg" passes and ".gsg" does not; no dot
		// is required, so "xgsg1gsg" passes too.
		if(len < 5) return false;
		String cmp=name.substring(len-3, len).toLowerCase(Locale.US);
		Log.d("MonitorLoggerBank", "cmp:"+cmp+" filename:"+name);
		if(cmp.equals("gsg")) return true;
		return false;
	}
}
