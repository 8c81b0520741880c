/*
 * Adapts a list of SummaryItem entries to rows of the summary_middle_element layout. It creates a
 * ParameterViewHolder when a row is first inflated and reuses it for recycled views. Each bind
 * resolves the item's title and icon resource ids through the Resources taken at construction,
 * then sets the value text as given.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.android.scotto.R;

import java.util.ArrayList;

/**
 * サマリーページ中段パラメータのアダプター。
 */
public class SummaryItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList items;
    private Resources resources;

    public SummaryItemAdapter(Context context, ArrayList items) {
        resources = context.getResources();
        // The caller's list is kept by reference, not copied, so its changes appear once the
        // adapter is notified.
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ParameterViewHolder holder;
        final View view;
        if (null == convertView) {
            holder = new ParameterViewHolder();
            view = inflater.inflate(R.layout.summary_middle_element, null);
            view.setTag(holder);

            holder.titleText = ((TextView) view.findViewById(R.id.text_title_parameter));
            holder.iconView = (ImageView) view.findViewById(R.id.summary_parameter_type_icon);
            holder.valueText = (TextView) view.findViewById(R.id.text_parameter_value);
        } else {
            view = convertView;
            // A recycled view already carries the holder set as its tag when it was inflated.
            holder = (ParameterViewHolder) view.getTag();
        }

        int title = ((SummaryItem) this.items.get(position)).getTitleResId();
        int resId = ((SummaryItem) this.items.get(position)).getIconResId();
        String value = ((SummaryItem) this.items.get(position)).getValue();

        // Both ids must name existing resources; a 0 or unknown id throws
        // Resources.NotFoundException during the bind.
        holder.titleText.setText(resources.getString(title));
        holder.iconView.setImageDrawable(resources.getDrawable(resId));
        holder.valueText.setText(value);

        return view;
    }
}
