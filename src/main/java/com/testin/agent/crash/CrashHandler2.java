/*
 * Installs as a singleton uncaught-exception handler that reports crashes to a remote endpoint or
 * stores them locally. On a crash, uncaughtException calls reportCrashSync, which starts a
 * CrashReportThread and polls until that thread sets crashReported, then hands the exception to
 * the handler that was the default when this one was built. reportCrashInfo posts a JSON array
 * holding the new record plus any pending stored payload, and saves the crash locally whenever the
 * post fails, returns nothing, or answers with a non-zero "en".
 */
package com.testin.agent.crash;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.data.CrashRecord;
import com.testin.agent.data.ReportStore;
import com.testin.agent.base.AgentLog;
import com.testin.agent.model.ReportPayload;
import com.testin.agent.util.DeviceInfoUtils;
import com.testin.agent.util.NetworkUtils;
import com.testin.agent.util.ReportStorage;
import com.testin.agent.util.StackTraceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler2 implements Thread.UncaughtExceptionHandler {

	private static CrashHandler2 instance;

	Context context;
	/**
	 * Volatile because a worker thread sets it while the crashing thread polls it; once true, a
	 * later uncaught exception ends the process at once.
	 */
	volatile boolean crashReported = false;

	boolean exceptionReported = false;
	
	/**
	 * Captured at construction, so it is whichever handler was the default when getInstance first
	 * ran.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler2(Context context) {
		this.context = context;
		this.saveDefaultHandler();
	}

	/**
	 * The context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static CrashHandler2 getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler2(context);
		}
		return instance;
	}
	
	private void saveDefaultHandler() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	void reportCrashInfo(CrashRecord crash) {
		ReportPayload reportPayload = new ReportPayload();
		ReportStore rs = new ReportStore(this.context);
		ReportPayload errorReport = rs.getPendingPayload();

		if (NetworkUtils.isNetworkAvailable(this.context)) {
			// Type 10 becomes a "submit" payload and 11 an "exception" payload; any other value
			// leaves the payload's type and data unset.
			switch (Integer.valueOf(crash.getType())) {
			case 10:
				reportPayload.setType("submit");
				reportPayload.setData(ReportStorage.buildSubmitData(crash));
				break;

			case 11:
				reportPayload.setType("exception");
				reportPayload.setData(ReportStorage.buildExceptionData(crash));
				break;
			default:
				break;
			}

			JSONArray jarrReportPayload = new JSONArray();
			jarrReportPayload.put(reportPayload.toJson());
			// A previously stored payload rides along in the same request, and its stored state is
			// updated from this response.
			if (errorReport != null) {
				jarrReportPayload.put(errorReport.toJson());
			}
			try {
				StackTraceUtils.updateTime(null);
				int netType = DeviceInfoUtils.getNetworkType(this.context);
				String response = HttpSender.post(
						NetworkUtils.buildUrl("/cpi/crash"),
						jarrReportPayload.toString(),
						"submore", netType);
				if (TextUtils.isEmpty(response)) {
					ReportStorage.saveCrash(this.context, crash);
				} else {
					JSONObject respJso = new JSONObject(response);
					// "en" equal to 0 marks the pending payload sent; any other value keeps the
					// new crash on disk and marks the pending payload failed.
					switch (respJso.getInt("en")) {
					case 0:
						if (errorReport != null) {
							rs.markSent(-1);
						}
						break;
					default:
						ReportStorage.saveCrash(this.context, crash);
						if (errorReport != null) {
							rs.markFailed(-1);
						}
						break;
					}
				}

			} catch (Exception e) {
				ReportStorage.saveCrash(this.context, crash);
				reportException(e);
			} finally {
				// Set in finally so the polling loop in reportCrashSync ends even when the post
				// throws.
				crashReported = true;
			}
		} else {
			// Offline crashes are only saved; the flag is still set so the waiting caller can
			// continue.
			ReportStorage.saveCrash(this.context, crash);
			AgentLog.info("TesetinCrashHandler",
					"Current network is disconnected or disabled");
			crashReported = true;
		}
	}

	public static void reportException(Exception e) {
		try {
			JSONObject error = new JSONObject();
			String excpInfo = StackTraceUtils.getStackTraceString(e);
			error.put("et", excpInfo);
			String reportData = error.toString();
			HttpSender.post(
					NetworkUtils.buildUrl("/cpi/crash"), reportData,
					"sdkcatch",
					30000);
		} catch (Exception ex) {
			AgentLog.warn("TesetinCrashHandler", "Exception: " + ex.toString());
		}
	}

	/**
	 * Needs a non-null context; without one, only an internal error is reported and no crash
	 * record is made.
	 */
	public void reportCrashSync(int errorNo, String tag, String info) {
		if (context == null) {
			reportException(new Exception("mContext is null"));
			return;
		}
		
		StackTraceUtils.updateTime(null);
		new CrashReportThread(this, errorNo, tag, info).start();

		// Block until the reporting thread has finished
		while (!crashReported) {
			try {
				// Polls every millisecond instead of joining the thread; the loop ends only when
				// the flag is set.
				Thread.sleep(1L);
			} catch (Exception e) {
				reportException(e);
			}
		}
	}
	
	public void reportExceptionAsync(int errorNo, String tag, String info) {
		if (context == null) {
			return;
		}
		
		if(exceptionReported == true){
			AgentLog.warn("TesetinCrashHandler", "Exception info is reported");
			return;
		}
		
		StackTraceUtils.updateTime(null);
		new ExceptionReportThread(this, errorNo, tag, info).start();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A second uncaught exception after a report has finished kills the process without
		// reporting again or calling the previous handler.
		if (this.crashReported) {
			AgentLog.warn("TesetinCrashHandler", "Crash info is reported");
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			// Error number 0, the full stack trace as the tag, and empty info.
			reportCrashSync(0,
					StackTraceUtils.getStackTraceString(ex), "");
			defaultHandler.uncaughtException(thread, ex);
		}
	}
	
}
