/*
 * Shows the measure result types as a single-choice list and checks the row that matches the
 * static firstItemDefault flag. Clicks go to MeasureResultChangeItemClickListener, which is given
 * this activity. Because the flag is static, its value is shared by every instance and outlives
 * this activity within the process.
 */
package com.talbeza.android.scotto.setting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;

import java.util.ArrayList;
import java.util.List;

public class MeasureResultChangeActivity extends CommonActivity {

    /** 選択結果：先頭の項目が選択されているか */
    static Boolean firstItemDefault = true;
    /** 測定結果リスト */
    private ListView resultList;
    /** アダプタ */
    private ArrayAdapter adapter;
    
    /** リスナ */
    private AdapterView.OnItemClickListener itemClickListener = new MeasureResultChangeItemClickListener(this);
        
    /** 先頭の項目が選択されているかを返します。 */
    public static boolean isFirstItemDefault() {
        // The Boolean field is unboxed to the primitive return type.
        return firstItemDefault;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires requestWindowFeature before setContentView; calling it afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // タイトルバーを非表示
        setContentView(R.layout.measure_result_selection);

        String[] entries = getResources().getStringArray(R.array.measure_result_types);
        ((TextView) findViewById(R.id.titlebar_title)).setText(getString(R.string.measure_result_selection));
        ((Button) findViewById(R.id.button_title_left)).setVisibility(View.GONE);

        {   // 下部タブの表示を設定する
            LinearLayout lowerTabGroup = (LinearLayout) findViewById(R.id.lower_tab);
            Utility.focusLowerTab(lowerTabGroup, 2);
        }
        
        // リスト内容の設定とクリック時の処理の割り当て
        List dataList = new ArrayList();
        for (String entry : entries) {
            dataList.add(entry);
        }
        // checked_list_item serves as the row layout, giving each entry the checkable look that
        // single choice mode uses.
        adapter = new ArrayAdapter<String>(this, R.layout.checked_list_item, dataList);
        
        resultList = (ListView) findViewById(R.id.measure_result_selection_list);
        resultList.setOnItemClickListener(itemClickListener);
        resultList.setAdapter(adapter);

        /* 単一選択にして、現在の設定の項目をチェック状態にする */
        resultList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The row to check is 0 when the flag is true and 1 otherwise. For example, with the flag
        // false and three entries, row 1 is checked; with only one entry, no row is checked.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i == (MeasureResultChangeActivity.isFirstItemDefault() ? 0 : 1)) {
                resultList.setItemChecked(i, true);
                break;
            }
        }
    }

}
