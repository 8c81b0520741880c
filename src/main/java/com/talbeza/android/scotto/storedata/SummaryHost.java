/*
 * Callback through which PageChangeListener reports the newly selected summary page position.
 */
package com.talbeza.android.scotto.storedata;

public interface SummaryHost {
    
    public void onPageFlicked(int position);

}
