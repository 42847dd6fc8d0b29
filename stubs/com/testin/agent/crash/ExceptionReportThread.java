// Plain stand-in for a Testin agent internal: records a caught exception (type 11); with no report server it is only stored.
package com.testin.agent.crash;

import com.testin.agent.util.ReportStorage;

class ExceptionReportThread extends Thread {
    private final CrashHandler2 handler;
    private final int errorNo;
    private final String tag;
    private final String info;

    ExceptionReportThread(CrashHandler2 handler, int errorNo, String tag, String info) {
        this.handler = handler;
        this.errorNo = errorNo;
        this.tag = tag;
        this.info = info;
    }

    @Override
    public void run() {
        ReportStorage.saveCrash(handler.context, ReportStorage.createRecord(handler.context, errorNo, 11, "", tag, info));
        handler.exceptionReported = true;
    }
}
