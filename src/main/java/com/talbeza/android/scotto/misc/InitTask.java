package com.talbeza.android.scotto.misc;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Background task run with string arguments on behalf of a screen; holds the application context.
 */
public abstract class InitTask extends AsyncTask<String, Void, Void> {
    protected final Context context;

    protected InitTask(Context context) {
        this.context = context;
    }
}
