package com.talbeza.android.scotto.misc;

import android.content.Context;

import com.talbeza.android.scotto.base.ErrorReporter;

/**
 * Started by the measure screen when the user agrees to send the stored error logs: sends them to
 * the server in the background. ErrorReporter keeps them when sending fails.
 */
public class MeasureTask extends InitTask {
    public MeasureTask(Context context) {
        super(context);
    }

    @Override
    protected Void doInBackground(String... params) {
        ErrorReporter reporter = ErrorReporter.getInstance();
        reporter.setContext(context);
        reporter.sendLogs();
        return null;
    }
}
