/*
 * Binds each settings row map to one reused layout that holds a separator label, a two-line title
 * and subtitle block and a toggle. Rows are read from the list given to the constructor. Separator
 * rows show only the label. Other rows show the title and an optional subtitle, and the error log
 * row alone also shows a toggle kept in step with the stored flag through ErrorLogToggleListener.
 */
package com.talbeza.android.scotto.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.TwoLineListItem;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;

import java.util.List;
import java.util.Map;

/**
 * 設定リスト用アダプタ。
 */
public class SettingListAdapter extends SimpleAdapter {
    private LayoutInflater inflater = null;

    Context context;

    /**
     * The same list that is passed to SimpleAdapter; getView reads the row maps from it by
     * position.
     */
    private List items;

    public SettingListAdapter(Context context, List items, int resource, String from[], int to[]) {
        super(context, items, resource, from, to);
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /*
     * (非 Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Map<String, ?> item = (Map<String, ?>) items.get(position);
        View v = convertView;
        // A recycled view may come from a row of the other kind, so each branch below sets the
        // visibility of every part.
        if (v == null) {
            v = inflater.inflate(R.layout.setting_list_item, null);
        }

        TextView txtSeparator = (TextView) v.findViewById(R.id.settingListItemSeparator);
        TwoLineListItem twoLineText = (TwoLineListItem) v.findViewById(R.id.setting_text);
        TextView separatorText = (TextView) v.findViewById(R.id.settingListItemSeparator);
        TextView text1 = (TextView) v.findViewById(R.id.setting_text1);
        TextView text2 = (TextView) v.findViewById(R.id.setting_text2);
        ToggleButton btn = (ToggleButton) v.findViewById(R.id.tone_on_off_button);
        if (item.get("separator_enable").equals(false)) {
            txtSeparator.setVisibility(View.GONE);
            twoLineText.setVisibility(View.VISIBLE);
            text1.setText(item.get("title").toString());
            // Rows need Boolean separator_enable and singleline values and a title, and a two-line
            // row also needs a subtitle, or toString throws.
            if (item.get("singleline").equals(false)) {

                // Only the sensor select row is cut to one line with an end ellipsis; the other
                // rows undo that, since the view may be reused.
                if (item.get("title").toString().equals(context.getString(R.string.setting_sensor_select))) {
                    text2.setEllipsize(TextUtils.TruncateAt.END);
                    text2.setHorizontallyScrolling(true);
                    text2.setSingleLine(true);
                } else {
                    text2.setEllipsize(null);
                    text2.setHorizontallyScrolling(false);
                    text2.setSingleLine(false);
                }
                text2.setVisibility(View.VISIBLE);
                text2.setText(item.get("subtitle").toString());
            } else {
                text2.setVisibility(View.GONE);
            }
            if (item.get("title").toString().equals(context.getString(R.string.setting_error_log))) {
                btn.setVisibility(View.VISIBLE);

                // The toggle reads the saved flag each time the row is bound, and a new listener
                // replaces the old one.
                boolean logOnOffFlag = Utility.isErrorLogEnabled(context);

                btn.setChecked(logOnOffFlag);

                btn.setOnClickListener(new ErrorLogToggleListener(this));

            } else {
                btn.setVisibility(View.GONE);
            }
        } else {
            txtSeparator.setVisibility(View.VISIBLE);
            twoLineText.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
            separatorText.setText(item.get("title").toString());
        }

        return v;
    }
}
