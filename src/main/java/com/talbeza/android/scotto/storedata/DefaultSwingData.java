package com.talbeza.android.scotto.storedata;

/**
 * スウィングデータのデフォルト値
 */
public class DefaultSwingData extends AbstractSwingData
{
}
