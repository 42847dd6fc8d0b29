/*
 * Builds a crash record on a worker thread, sends or saves it depending on network state, and sets
 * the handler's crashReported flag that reportCrashSync polls.
 */
package com.testin.agent.crash;

import com.testin.agent.data.CrashRecord;
import com.testin.agent.util.DeviceInfoUtils;
import com.testin.agent.util.ReportStorage;

class CrashReportThread extends Thread {

	final CrashHandler2 crashHandler;
	private final int type;
	private final String tag;
	private final String detail;

	CrashReportThread(CrashHandler2 crashHandler, int errorNo, String tag, String detail) {
		this.crashHandler = crashHandler;
		this.type = errorNo;
		this.tag = tag;
		this.detail = detail;
	}

	@Override
	public void run() {
		// The category 10 makes reportCrashInfo send this record as a "submit" payload.
		CrashRecord crash = ReportStorage.createRecord(this.crashHandler.context, this.type, 10, "", this.tag, this.detail);
		int networkType = DeviceInfoUtils.getNetworkState(this.crashHandler.context);
		// State 0 sends the record online; state 1 only stores it, with finally setting the flag
		// even if saving throws.
		switch (networkType) {
		case 0:
			this.crashHandler.reportCrashInfo(crash);
			break;
		case 1:
			try {
				ReportStorage.saveCrash(this.crashHandler.context, crash);
			} catch (Exception e) {
				CrashHandler2.reportException(e);
			} finally {
				this.crashHandler.crashReported = true;
			}
			break;
		default:
			break;
		}

		super.run();
	}
}
