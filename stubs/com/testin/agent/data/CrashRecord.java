// Plain stand-in for a Testin agent internal (used by the in-tree crash/CrashHandler2): one crash or exception record.
package com.testin.agent.data;

public class CrashRecord {
    private final int errorNo;
    private final int type;
    private final String name;
    private final String tag;
    private final String detail;

    public CrashRecord(int errorNo, int type, String name, String tag, String detail) {
        this.errorNo = errorNo;
        this.type = type;
        this.name = name;
        this.tag = tag;
        this.detail = detail;
    }

    /** 10 for a crash, 11 for a caught exception. */
    public int getType() {
        return type;
    }
}
