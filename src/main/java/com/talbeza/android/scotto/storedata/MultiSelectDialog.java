/*
 * Multi-select list dialog that shows one checkable row per item and keeps the given checked array
 * in step with taps. The array is held by reference, so MultiSelectItemListener's toggles change
 * the caller's own array.
 */
package com.talbeza.android.scotto.storedata;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talbeza.android.scotto.R;

public class MultiSelectDialog
	extends AlertDialog {
	
	boolean checked[];
	private Context context;
	private ListView listView;

	public MultiSelectDialog
	(
		Context context,
		String items[],
		boolean checked[]
	) {
		super(context);
		this.context = context;
		this.checked = checked;

		setIcon(0);
		LayoutInflater inflater = getLayoutInflater();
		View root = inflater.inflate(R.layout.dialog_listview_multiselect, null);
		// Zero spacing is used on all four sides around the list.
		setView(root, 0, 0, 0, 0);
		listView = (ListView) root.findViewById(R.id.listview_multiselection);

		ArrayAdapter adapter = new ArrayAdapter(
				context, R.layout.checked_list_item_box, items
		);

		listView.setAdapter(adapter);
		// Initial states come from checked, matched to rows by index.
		for(int i = 0; i < this.checked.length; i++) {
			listView.setItemChecked(i, this.checked[i]);
		}
		listView.setOnItemClickListener(new MultiSelectItemListener(this));
	}
}
