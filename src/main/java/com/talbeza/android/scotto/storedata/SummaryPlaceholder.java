package com.talbeza.android.scotto.storedata;

class SummaryPlaceholder {
}
