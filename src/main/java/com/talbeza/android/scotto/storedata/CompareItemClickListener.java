/*
 * Forwards a tapped row's position, together with the tapped view's context, to the owning
 * CompareDataSelectActivity's finishWithSelection, so the activity fixed at construction decides
 * what the selection means.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

class CompareItemClickListener
implements AdapterView.OnItemClickListener {
	final CompareDataSelectActivity master;

	CompareItemClickListener
	(CompareDataSelectActivity master) {
		this.master = master;
	}


	@Override
	public void onItemClick(
			AdapterView<?> parent,
			View view, 
			int position,
			long id) {
		
		Context context = view.getContext();
		master.finishWithSelection(context, position);
	}

}
