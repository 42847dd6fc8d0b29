// Plain stand-in for a Testin agent internal: the store of reports not yet sent; it never holds any.
package com.testin.agent.data;

import android.content.Context;

import com.testin.agent.model.ReportPayload;

public class ReportStore {
    public ReportStore(Context context) {
    }

    public ReportPayload getPendingPayload() {
        return null;
    }

    public void markSent(int id) {
    }

    public void markFailed(int id) {
    }
}
