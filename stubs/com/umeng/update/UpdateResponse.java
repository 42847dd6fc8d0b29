// Plain stand-in for the Umeng update SDK: what an update check answers (new version name and its notes).
package com.umeng.update;

public class UpdateResponse {
    public String version;
    public String updateLog;
}
