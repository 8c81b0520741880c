/*
 * Touch handler for a stored-data row's star. On a press, outside adapter modes 1 and 2, it flips
 * the item's starred flag and star image, then writes the change to the database. Each listener is
 * tied to one list position and to the adapter's shared item list. If the column 17 or column 16
 * write updates no row, an error dialog activity starts, and the flipped flag and image are not
 * reverted.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.dialog.ErrorDialogActivity;
import com.talbeza.android.sensor.core.DateFormatUtil;

import java.util.ArrayList;
import java.util.Date;

class StarToggleListener implements View.OnTouchListener {
    final StoreDataListAdapter adapter;
    private Context context;
    private ArrayList items;
    private int position;
    private int starState;
    private boolean sampleMode;

    public StarToggleListener(StoreDataListAdapter adapter, Context context, ArrayList items, int position) {
        this.adapter = adapter;
        this.sampleMode = false;
        this.context = context;
        this.items = items;
        this.position = position;
        starState = 0;
        // Sample mode comes from the stored preference string, defaulting to "false", and is
        // passed to SwingDataDBUtility on every write.
        sampleMode = Boolean.parseBoolean(Utility.loadPreference(context, "isSampleMode", String.valueOf(false)));
    }

    // スターがOFFであったらONにしてそのフラグをDBに記録する
    // 既にONであったらOFFに
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Only the press toggles; move, up and cancel events are ignored and reported as
        // unhandled.
        if(ev.getAction() != MotionEvent.ACTION_DOWN) return false;
        
        if (2 != adapter.mode && 1 != adapter.mode) {
            // The touched view's tag must be the row's star ImageView, which getView sets on both
            // touch targets.
            boolean isStarred = ((StoreDataItem)items.get(position)).isStarred();
            Log.d("StoreDataListAdapter", "star : " + (isStarred ? "off" : "on") + " mStarState = " + String.valueOf(isStarred));
            ((ImageView) v.getTag()).setSelected(isStarred ? false : true);
    
            // starState（保存するDBへの値）も変更する
            starState = isStarred ? 0 : 1;
            ((StoreDataItem)items.get(position)).setStarred(isStarred ? false : true);
    
            SwingDataDBUtility swingDatautil = new SwingDataDBUtility(this.context, sampleMode);
    
            // 列17の更新に成功したら列16と列3(記録日時)も順に更新する
            int result = swingDatautil.updateColumnInt(((StoreDataItem)items.get(position)).getId(), 17, starState);
            if(result > 0) {
                result = swingDatautil.updateColumnInt(((StoreDataItem)items.get(position)).getId(), 16, 1);
                if (result > 0) {
                    Date date = new Date();
                    swingDatautil.updateColumnValue(
                                        ((StoreDataItem)items.get(position)).getId(), 
                                        3, 
                                        DateFormatUtil.format("yyyyMMddHHmmss", date));
                }
            }
            
            // result holds the outcome of the last checked write, so a failed column 17 or 16
            // update reaches this branch; the column 3 result is never checked.
            if (result <=0) {
                Intent intent = new Intent(context, ErrorDialogActivity.class);
                intent.putExtra("messageId", R.string.dialog_update_failure);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
            return true;
        }
        return false;
    }
}
