package com.talbeza.android.scotto.storedata;

/**
 * 空のクラス
 */
class StoreDataPlaceholder
{
}
