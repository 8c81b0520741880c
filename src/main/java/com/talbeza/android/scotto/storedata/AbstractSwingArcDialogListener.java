/*
 * Handles a pick from the view-type dialog. The dialog is always dismissed first. The activity
 * changes view only when the picked index differs from its current viewTypeIndex.
 */
package com.talbeza.android.scotto.storedata;

import android.content.DialogInterface;

/**
 * ダイアログのリスナー
 */
class AbstractSwingArcDialogListener implements DialogInterface.OnClickListener
{
    final AbstractSwingArcActivity activity;

    /**
     * コンストラクタ
     * @param activity Activity
     */
    AbstractSwingArcDialogListener(final AbstractSwingArcActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        dialog.dismiss();
        // Picking the item that is already shown calls neither change method, so the current view
        // is left as it is.
        if ( which != this.activity.viewTypeIndex )
        {
            switch ( which )
            {
                case 0:
                    this.activity.changeToFaceOnPlane();
                    break;
                case 1:
                // Index 1 and any other index fall through to the detail view; only index 0
                // selects the face-on-plane view.
                default:
                    this.activity.changeToDtlView();
                    break;
            }
        }
    }
}
