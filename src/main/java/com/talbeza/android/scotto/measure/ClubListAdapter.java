/*
 * List adapter for the club selection and edit screens. It draws each ClubItem either as a
 * disabled category heading (club id -1) or as a club row. When selectionMode is false, club rows
 * get an arrow mark, and the row whose id equals selectedClubId gets the added-item background.
 * The list passed in is held by reference, so changes to it appear once the adapter is notified.
 */
package com.talbeza.android.scotto.measure;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.base.ClubProperties;

import java.util.ArrayList;

// クラブ選択画面/登録画面のList Adapter
public class ClubListAdapter extends BaseAdapter {

  private LayoutInflater inflater = null;
  private ArrayList clubs = null;
  private Context context = null;
  /**
   * When true, club rows get no arrow mark and the selected-row background is never applied.
   */
  private boolean selectionMode;
  /**
   * Compared with each row's club id in getView. It is 0 until setSelectedClubId is called.
   */
  private long selectedClubId;

  public ClubListAdapter(Context context, ArrayList clubs, boolean selectionMode) {
    this.context = context;
    this.selectionMode = selectionMode;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.clubs = clubs;
  }

  public void setSelectedClubId(long clubid) {
    selectedClubId = clubid;
  }

  @Override
  public int getCount() {
    return clubs.size();
  }

  @Override
  public Object getItem(int position) {
    return clubs.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids follow list order, not club ids.
    return position;
  }

  @Override
  public boolean isEnabled(int position) {
    // クラブタイプ見出しの行はdisabled
    if ( ((ClubItem)clubs.get(position)).getClubId() == -1 ) {
      // Heading rows (club id -1) report disabled, so the list does not let them be clicked or
      // selected.
      return false;
    }

    // その他のリストはenabled
    return true;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    ClubListItemHolder holder;
    int category;
    boolean highlighted;
    boolean edited;

    // All three values are read before the row view is chosen. Category is used only for the
    // heading text.
    category = ClubProperties.getCategory( ((ClubItem)clubs.get(position)).getTypeCode() );
    highlighted = ((ClubItem)clubs.get(position)).isHighlighted();
    edited = ((ClubItem)clubs.get(position)).isEdited();

    // A recycled convertView already carries its holder as a tag, so findViewById runs only once
    // per inflated row.
    if (v == null) {
      holder = new ClubListItemHolder();

      // 行のレイアウトを設定
      v = inflater.inflate(R.layout.club_edit_list_item, null);
      // The holder is tagged onto the new view here, so later recycles of this view reach the same
      // lookups.
      v.setTag(holder);

      holder.clubTypeLabel = (TextView)v.findViewById(R.id.clubTypeseparator);
      holder.deviceText = (CheckedTextView)v.findViewById(R.id.device_text);
      holder.itemRow = v.findViewById(R.id.item_row);
      holder.itemEdited = v.findViewById(R.id.item_edited);
    } else {
      holder = (ClubListItemHolder)v.getTag();
    }

    // Both parts start hidden because a recycled view may have shown either one; the branch below
    // reveals only the part this row needs.
    holder.clubTypeLabel.setVisibility(View.GONE);
    holder.itemRow.setVisibility(View.GONE);

    // リスト毎のデータセット
    if ( ((ClubItem)clubs.get(position)).getClubId() == -1 ) {
      // クラブタイプ見出しの行
      // クラブタイプ名をセパレータのtextviewにセット。表示。
      holder.clubTypeLabel.setText(ClubProperties.getClubTypeName(context, category, highlighted));
      holder.clubTypeLabel.setEnabled(false);
      holder.clubTypeLabel.setVisibility(View.VISIBLE);
    } else {
      String name = ((ClubItem)clubs.get(position)).getName();
      holder.deviceText.setText(name);
      if (!selectionMode) {
        // The arrow check mark is set only in edit mode.
        holder.deviceText.setCheckMarkDrawable(R.drawable.arrow);
      }
      Resources resources = v.getResources();
      // The dimension resource is a float in pixels, and the cast truncates it to an int height.
      holder.deviceText.setHeight((int)resources.getDimension(R.dimen.clubSelectionListSize));
      holder.itemRow.setVisibility(View.VISIBLE);

      // 行に背景を設定

      if (!selectionMode && selectedClubId == ((ClubItem)clubs.get(position)).getClubId()) {
        // 選択中のアイテムのみ追加アイテム用の背景にする
        v.setBackgroundResource(R.drawable.listview_item_background_white_added_item);
        // The root view, text and row container all get the same background, so a recycled row
        // takes the full look of its new state.
        holder.deviceText.setBackgroundResource(R.drawable.listview_item_background_white_added_item);
        holder.itemRow.setBackgroundResource(R.drawable.listview_item_background_white_added_item);
      } else {
        // それ以外はすべて白
        v.setBackgroundResource(R.drawable.listview_item_background_white);
        // The same three views are reset to white, which covers recycled views that were the
        // selected row before.
        holder.deviceText.setBackgroundResource(R.drawable.listview_item_background_white);
        holder.itemRow.setBackgroundResource(R.drawable.listview_item_background_white);
      }

      // 編集済みかどうか
      holder.itemEdited.setVisibility((edited ? View.VISIBLE : View.INVISIBLE));
    }

    // Heading and club rows share one layout, so any convertView can be reused for either kind.
    return v;
  }

}
