/*
 * Behaves exactly like CommentClickListener: a click on a non-null, enabled view starts
 * CommentActivity through the fragment, and any other click is ignored.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Intent;
import android.view.View;

class PageCommentClickListener implements View.OnClickListener {
    final SummaryFragment fragment;

    PageCommentClickListener(SummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (null != v && v.isEnabled()) {
            Intent intent = new Intent(fragment.context, CommentActivity.class);
            fragment.startActivity(intent);

        }
    }
}
