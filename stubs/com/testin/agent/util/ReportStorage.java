// Plain stand-in for a Testin agent internal: builds crash records and report data; saving only logs.
package com.testin.agent.util;

import android.content.Context;
import android.util.Log;

import com.testin.agent.data.CrashRecord;

import org.json.JSONObject;

public class ReportStorage {
    public static CrashRecord createRecord(Context context, int errorNo, int type, String name, String tag, String detail) {
        return new CrashRecord(errorNo, type, name, tag, detail);
    }

    public static JSONObject buildSubmitData(CrashRecord crash) {
        return new JSONObject();
    }

    public static JSONObject buildExceptionData(CrashRecord crash) {
        return new JSONObject();
    }

    public static void saveCrash(Context context, CrashRecord crash) {
        Log.w("TestinAgent", "crash record of type " + crash.getType() + " not kept (no report server)");
    }
}
