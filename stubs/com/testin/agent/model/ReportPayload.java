// Plain stand-in for a Testin agent internal: one report as JSON {"type":..., "data":...}.
package com.testin.agent.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayload {
    private String type;
    private JSONObject data;

    public void setType(String type) {
        this.type = type;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("type", type).put("data", data);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
