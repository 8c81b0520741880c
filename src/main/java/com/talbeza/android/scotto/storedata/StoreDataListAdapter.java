/*
 * Binds StoreDataItem entries to rows of one layout that has two roles. An entry with a non-null
 * day becomes a date separator; any other entry becomes a swing row with icons, values, a star and
 * a delete control. getView inflates the layout and caches its views in a SwingDataViewHolder on
 * first use, reuses them afterwards, and hides one role's subtree before binding the other. The
 * mode field is set by setMode and read by StarToggleListener: mode 1 hides star toggling and
 * offers delete on unstarred rows, modes 1 and 2 block star toggling, and mode 3 leaves separator
 * text unset.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.ClubProperties;
import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.scotto.misc.FitTextView;
import com.talbeza.android.scotto.misc.TextSizeGroup;
import com.talbeza.android.sensor.core.DateFormatUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 記録一覧画面のリスト項目をバインドするアダプター
 */
public class StoreDataListAdapter extends BaseAdapter {
    
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * This is a copy of the constructor's list, so later adds or removes on the caller's list are
     * not seen here; the StoreDataItem objects themselves are shared, and row listeners get this
     * copy.
     */
    protected ArrayList items = null;
    private DelayedVisibilityRunnable listener;
    /**
     * Defaults to 0. It is package-private so StarToggleListener can read it when a touch happens.
     */
    int mode = 0;
    
    public StoreDataListAdapter(final Context context, ArrayList items, final DelayedVisibilityRunnable listener){
        super();
        this.listener = listener;
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = new ArrayList(items);
    }
    
    /** リストの各項目のレイアウトを構築します。
     * @param view 項目に割り当てる、再利用可能なビューオブジェクトです。
     * @param currentRowIndex 現在表示しようとしている項目の、リスト内での位置です。
     */
    private View bindDataRow(View view, String day, int currentRowIndex, ViewGroup parent) {
        Resources res = context.getResources();
        // getView always sets this tag when it inflates the view, so the holder is present here.
        SwingDataViewHolder holder = (SwingDataViewHolder)view.getTag();
        
        // True only in mode 1, where the star controls are hidden and unstarred rows get a delete
        // button.
        final boolean hasStar = mode == 1 ? true : false;
        // getView calls this only for entries with a null day, so isDataRow is true here and
        // compareBaseColor ends up INVISIBLE.
        boolean isDataRow = isEnabled(currentRowIndex);
        int compareBaseVisibility = isDataRow ? View.INVISIBLE : View.VISIBLE;
        holder.compareBaseColor.setVisibility(compareBaseVisibility);
        
        int newFlgVisibility = ((StoreDataItem)items.get(currentRowIndex)).isNewFlag() ? View.VISIBLE : View.INVISIBLE;
        holder.newIcon.setVisibility(newFlgVisibility);
        
        boolean isStarred = ((StoreDataItem)items.get(currentRowIndex)).isStarred();
        holder.starImage.setSelected(isStarred);
        
        // The star layout and the touch area each get a new listener for this position, which
        // replaces the old one on a recycled view, so a tap acts on the row currently shown.
        holder.starLayout.setOnTouchListener(new StarToggleListener(this, this.context, this.items, currentRowIndex));
        holder.starLayout.setVisibility(hasStar ? View.INVISIBLE : View.VISIBLE);
        
        holder.touchArea.setOnTouchListener(new StarToggleListener(this, this.context, this.items, currentRowIndex));
        // In mode 1 the star layout keeps its space as INVISIBLE, while the touch area is removed
        // with GONE.
        holder.touchArea.setVisibility(hasStar ? View.GONE : View.VISIBLE);
        
        int storeNo = ((StoreDataItem)items.get(currentRowIndex)).getStoreNo();
        ClubProperties.getNickname(view.getContext(), storeNo);
        
        // Handedness 0 picks the right-handed drawables for both icon choices below; any other
        // value picks the _left ones.
        boolean rightHandedSwing = (((StoreDataItem)items.get(currentRowIndex)).getHandedness() == 0);
        // Types 1 and 2 get their own icons; every other value, including 0, falls through to the
        // upper-blow icon.
        if(((StoreDataItem)items.get(currentRowIndex)).getImpactType() == 1) {
            int resID = rightHandedSwing ? R.drawable.ic_attack_downblow : R.drawable.ic_attack_downblow_left;
            Drawable impactTypeIcon = res.getDrawable(resID);
            holder.impactIcon.setImageDrawable(impactTypeIcon);
        } else if(((StoreDataItem)items.get(currentRowIndex)).getImpactType() == 2) {
            int levelId = rightHandedSwing ? R.drawable.ic_attack_levelblow : R.drawable.ic_attack_levelblow_left;
            Drawable impactTypeIcon2 = res.getDrawable(levelId);
            holder.impactIcon.setImageDrawable(impactTypeIcon2);
        } else {
            int upperId = rightHandedSwing ? R.drawable.ic_attack_upperblow : R.drawable.ic_attack_upperblow_left;
            Drawable impactTypeIcon = res.getDrawable(upperId);
            holder.impactIcon.setImageDrawable(impactTypeIcon);
        }
        
        if(((StoreDataItem)items.get(currentRowIndex)).getSwingArcType() == 1) {
            int vertId = rightHandedSwing ? R.drawable.ic_swingarc_straight : R.drawable.ic_swingarc_straight_left;
            Drawable swingArcTypeIcon = res.getDrawable(vertId);
            holder.swingArcIcon.setImageDrawable(swingArcTypeIcon);
        } else if(((StoreDataItem)items.get(currentRowIndex)).getSwingArcType() == 2) {
            int horizontalId = rightHandedSwing ? R.drawable.ic_swingarc_outsidein : R.drawable.ic_swingarc_outsidein_left;
            Drawable swingArcTypeIcon2 = res.getDrawable(horizontalId);
            holder.swingArcIcon.setImageDrawable(swingArcTypeIcon2);
        } else {
            int curveId = rightHandedSwing ? R.drawable.ic_swingarc_insideout : R.drawable.ic_swingarc_insideout_left;
            Drawable swingArcTypeIcon = res.getDrawable(curveId);
            holder.swingArcIcon.setImageDrawable(swingArcTypeIcon);
        }
        
        double swingSpeed = ((StoreDataItem)items.get(currentRowIndex)).getSwingSpeed();
        holder.speedText.setText(Utility.formatValue(swingSpeed) + context.getString(R.string.swing_speed_scale));
        double faceAngle = ((StoreDataItem)items.get(currentRowIndex)).getFaceAngle();
        holder.angleText.setFaceAngle(faceAngle);
        holder.distanceText.setText(Utility.formatDecimal(((StoreDataItem)items.get(currentRowIndex)).getDistance()) + res.getString(R.string.distance_scale));
        holder.deleteButton.setClickable(true);

        // Delete is offered only in mode 1 and only for unstarred rows.
        boolean hasDeleteBtn = hasStar && !isStarred ? true : false;
        holder.deleteButton.setVisibility(hasDeleteBtn ? View.VISIBLE : View.GONE);
        // The delete container stays INVISIBLE rather than GONE, so it keeps its space while the
        // button itself is GONE.
        holder.deleteLayout.setVisibility(hasDeleteBtn ? View.VISIBLE : View.INVISIBLE);
        
        // A listener is attached only when the button shows; a recycled view may keep an older
        // listener, but its button is then GONE.
        if(hasDeleteBtn)
            holder.deleteButton.setOnClickListener(new DeleteButtonListener(this, this.context, this.items, currentRowIndex, this.listener));
        
        // In mode 1, starred rows show this star button where unstarred rows show delete.
        holder.starImageButton.setVisibility(hasStar && isStarred ? View.VISIBLE : View.GONE);
        if (((StoreDataItem)items.get(currentRowIndex)).getStripe() == 0) {
            view.setBackgroundResource(R.drawable.listview_item_background_white);
        } else {
            view.setBackgroundResource(R.drawable.listview_item_background_white_smoke);
        }
        return view;
    }

    /**
     * 日付区切り行の表示を設定します。
     */
    private View bindDayTimeRow(View view, String day, String time, int position, ViewGroup parent) {
        SwingDataViewHolder holder = (SwingDataViewHolder)view.getTag();
        
        // In mode 3 the text is left as it was, so a recycled view keeps the separator text it
        // showed last.
        if (3 != mode) {
            // An 8-character day and a 6-character time make the 14 characters the pattern
            // expects; if time is null the string ends in "null" and parsing fails.
            String dayStr = day+time;
            try {
                Date date = DateFormatUtil.parseLocal("yyyyMMddHHmmss", dayStr);
                // A null result leaves the raw concatenated string as the label.
                if(date != null){
                    // 曜日名付きの表示形式に変換する
                    dayStr = DateFormatUtil.formatLocal("yyyy/MM/dd (EEE)", date);
                }
            }
            catch (ParseException pe) {
                // On a parse failure the exception is logged and the raw concatenated string is
                // shown unchanged.
                ErrorReporter.getInstance().registerLog("StoreDataListAdapter", pe.toString());
                pe.printStackTrace();
            }
            holder.separatorText.setText(dayStr);
        }
        return view;
    }
    
    /**
     * day + time を解析し、yyyyMMdd 形式の文字列を返します。
     * 解析できなかった場合は day + time をそのまま返します。
     * @param day yyyyMMdd
     * @param time HHmmss
     * @return String yyyyMMdd
     */
    public String combineDayAndTime(final String day, final String time) {
        // Parsing here uses DateFormatUtil.parse rather than the parseLocal used by
        // bindDayTimeRow, while the output uses formatLocal.
        String dayStr = day+time;
        try {
            Log.d("forDebug", "new function - dayStr = "+dayStr+", timeStr = "+time);
            Date date = DateFormatUtil.parse("yyyyMMddHHmmss", dayStr);
            if(date != null){
                Log.d("forDebug", "      new function - date = "+date);
                dayStr = DateFormatUtil.formatLocal("yyyyMMdd", date);
                Log.d("forDebug", "      new function - dayStr = "+dayStr);
            }
        }
        catch (ParseException pe) {
            ErrorReporter.getInstance().registerLog("StoreDataListAdapter", pe.toString());
            pe.printStackTrace();
        }
        // On a parse failure or a null date, the caller gets the whole concatenated input back,
        // not an 8-character day.
        return dayStr;
    }
    
    /**
     * Rows already on screen keep their binding until the adapter is refreshed, but
     * StarToggleListener reads the new mode on its next touch.
     */
    public void setMode(int mode){
        this.mode = mode;
    }
    
    @Override
    public int getCount() {
        return items.size();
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
        final View view;
        String dayStr = ((StoreDataItem)items.get(position)).getDay();
        String timeStr = ((StoreDataItem)items.get(position)).getTime();
        SwingDataViewHolder holder;
        // First use inflates the layout and stores a holder as the view's tag; both bind methods
        // and recycled views rely on that tag.
        if (convertView == null) {
            holder = new SwingDataViewHolder();
            view = inflater.inflate(R.layout.store_data_item, null);
            view.setTag(holder);
            holder.separatorText = (TextView)view.findViewById(R.id.storeDataSeparator);
            holder.itemRoot = view.findViewById(R.id.item_root);
            holder.newIcon =  (ImageView)view.findViewById(R.id.new_icon);
            holder.speedText = (FitTextView)view.findViewById(R.id.speedText);
            holder.angleText = (FaceAngleView)view.findViewById(R.id.angleText);
            holder.distanceText = (FitTextView) view.findViewById(R.id.distanceText);
            holder.starImage = (ImageView) view.findViewById(R.id.starImage);
            holder.impactIcon = (ImageView) view.findViewById(R.id.store_data_list_impact_type_icon);
            holder.swingArcIcon = (ImageView)view.findViewById(R.id.store_data_list_swing_arc_type_icon);
            holder.deleteButton = view.findViewById(R.id.storedDataItem_btn_delete);
            holder.deleteLayout = (RelativeLayout)view.findViewById(R.id.storedDataItem_btn_delete_layout);
            holder.starLayout = (RelativeLayout)view.findViewById(R.id.storedDataItem_star_layout);
            holder.compareBaseColor = view.findViewById(R.id.compare_base_color);
            holder.starImageButton = view.findViewById(R.id.starImage_button);
            holder.touchArea = view.findViewById(R.id.touch_area);
            // The star image is set as the tag of both touch targets, and StarToggleListener reads
            // it from there to update the star.
            holder.starLayout.setTag(holder.starImage);
            holder.touchArea.setTag(holder.starImage);
            
            // The three value views get their sizing texts and a shared TextSizeGroup as listener
            // once per inflated view, not on every bind.
            holder.speedText.setMaxSizeText(context.getString(R.string.sample_swing_speed) + context.getString(R.string.swing_speed_scale));
            holder.angleText.setMaxSizeText(context.getString(R.string.sample_face_angle)  + context.getString(R.string.face_angle_scale));
            holder.distanceText.setMaxSizeText(context.getString(R.string.sample_distance) + context.getString(R.string.distance_scale));
            
            TextSizeGroup textSizeGroup = new TextSizeGroup();
            textSizeGroup.addView(holder.speedText);
            textSizeGroup.addView(holder.angleText);
            textSizeGroup.addView(holder.distanceText);
            holder.speedText.setListener(textSizeGroup);
            holder.angleText.setListener(textSizeGroup);
            holder.distanceText.setListener(textSizeGroup);

        } else {
            view = convertView;
            holder = (SwingDataViewHolder) view.getTag();
        }
        
        // A non-null day marks a separator: the swing subtree is set to GONE and only the
        // separator text shows; otherwise it is the reverse.
        if (dayStr != null) {
            holder.separatorText.setVisibility(View.VISIBLE);
            holder.itemRoot.setVisibility(View.GONE);
            return bindDayTimeRow(view, dayStr, timeStr, position, parent);
        } else {
            holder.separatorText.setVisibility(View.GONE);
            holder.itemRoot.setVisibility(View.VISIBLE);
            return bindDataRow(view, dayStr, position, parent);
        }
    }
    
    @Override
    public boolean isEnabled(int i){
        return ((StoreDataItem)items.get(i)).getDay()==null;
    }

}
