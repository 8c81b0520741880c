/*
 * Alert dialog that pairs an editable device name with a MAC address set only from code. The
 * constructor inflates the edit layout, finds its EditText and adds a positive button and a cancel
 * button, neither with a listener here. getName reads the field's current text, so it reflects the
 * user's edits at the moment it is called.
 */
package com.talbeza.android.scotto.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.talbeza.android.scotto.R;

/**
 * デバイス名を編集するためのダイアログです．<br>
 * このダイアログでは，プログラム的に設定できるデバイスMACアドレスと，ユーザー操作で変更可能なデバイス名を保持します．
 */
public class DeviceNameEditDialog extends AlertDialog {

    /**
     * デバイス名編集結果を反映する EditText
     */
    private EditText nameEdit;
    /**
     * デバイスのMACアドレス
     */
    private String macAddress;
    /**
     * このダイアログの View
     */
    private View dialogView;

    /**
     * コンストラクタです. 本クラスのインスタンスは，デバイス選択画面で使用されます．
     * @param context デバイス選択画面の Context
     */
    public DeviceNameEditDialog(Context context) {
        super(context);
        // Icon resource 0 means no icon is shown.
        setIcon(0);
        setTitle(R.string.dialog_device_selection_edit_title);
        // Inflated with no parent. nameEdit is then looked up in this view, so the layout must
        // contain edit_device_selection.
        dialogView = getLayoutInflater().inflate(R.layout.dialog_device_selection_edit, null);
        setView(dialogView);
        nameEdit = (EditText)dialogView.findViewById(R.id.edit_device_selection);
        // A null listener is cast to pick the setButton overload that takes a
        // DialogInterface.OnClickListener.
        setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.dialog_device_selection_edit_positive), (DialogInterface.OnClickListener)null);
        setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.common_button_label_cancel), (DialogInterface.OnClickListener)null);
    }

    /**
     * このダイアログで設定されたデバイス名を取得します．
     * @return デバイス名
     */
    public String getName() {
        return nameEdit.getText().toString();
    }

    /**
     * デバイス名を設定します．
     * @param name デバイス名
     */
    public void setName(String name) {
        nameEdit.setText(name);
        // Puts the cursor after the last character. name must not be null, because its length is
        // read.
        nameEdit.setSelection(name.length());
    }

    /**
     * デバイスのMACアドレスを取得します．
     * @return このダイアログ画面で選択されたデバイスのMACアドレス
     */
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * デバイスのMACアドレスを設定します．<br>
     * 
     * @param macAddress MACアドレス
     */
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
