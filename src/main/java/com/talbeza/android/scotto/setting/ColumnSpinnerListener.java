/*
 * When a database is picked in the DB spinner, refills the table spinner with that database's
 * table names and moves it to the first table.
 */
package com.talbeza.android.scotto.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.talbeza.android.scotto.R;

class ColumnSpinnerListener implements AdapterView.OnItemSelectedListener {
    
    final DbWatcherActivity activity;

    ColumnSpinnerListener(DbWatcherActivity dbWatcherActivity) {
        activity = dbWatcherActivity;
    }
    
    /**
     * position indexes DbWatcherActivity.tableNamesByDb directly, so the DB spinner's item order
     * must match that array's outer order.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // DBが変更された場合、テーブル一覧は変わるのでテーブル用スピナーを更新
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                activity, android.R.layout.simple_spinner_item, DbWatcherActivity.tableNamesByDb[position]);
        // Drop-down rows use the app's checked_list_item layout, while the closed spinner uses the
        // platform simple_spinner_item.
        adapter.setDropDownViewResource(R.layout.checked_list_item);
        activity.tableSpinner.setAdapter(adapter);
        
        // 選択中のDBが変更されたためテーブル選択状態を明示的にリセットする
        // （前のDBで選択していたテーブルと同じインデックスのテーブルが現在のDBに含まれるとは限らないため）
        activity.tableSpinner.setSelection(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }

}
