/*
 * Builds chat requests for one conversation. The partner id stored through setToUId acts as a
 * gate: getMessage and postMessage send nothing until it is non-empty. The check reads the stored
 * field, while the u_id parameter in the request comes from the method's own toUId argument.
 * delChat is static and has no gate.
 */
package com.galrafen.beauty.interactor;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.url.Url_im;
import com.galrafen.beauty.model.bean.im.ChatInfo;
import com.galrafen.beauty.util.Util_netRequest;

import java.util.Map;

public class Interactor_im {

    /**
     * 与哪个人进行聊天, 类型为stirng
     */
    private String toUId;

    /**
     * fmsgID is sent as the "timestamp" parameter and direction as a decimal string. For example,
     * fmsgID 1500 and direction 1 give timestamp=1500 and direction=1.
     */
    public void getMessage(String toUId, long fmsgID, int direction, BaseCallback callBack) {
        if(checkChatUserValid()) {
            Map<String, String> requestParams = new ArrayMap<>();
            requestParams.put("u_id", toUId);
            requestParams.put("timestamp", String.valueOf(fmsgID));
            requestParams.put("direction", String.valueOf(direction));

            Util_netRequest.post(Url_im.URL_getMessage, requestParams, callBack);
        }
    }

    /**
     * Static and independent of the stored partner id, so it can be called without an instance.
     */
    public static void delChat(String u_id ,BaseCallback callBack) {
        Map<String, String> requestParams = new ArrayMap<>();
        requestParams.put("u_id", u_id);

        Util_netRequest.post(Url_im.URL_delChat, requestParams, callBack);
    }

    public void setToUId(String toUId) {
        this.toUId = toUId;
    }

    /**
     * 发送消息
     */
    public void postMessage(String toUId, ChatInfo chatInfo, BaseCallback callBack) {
        // A null chatInfo also suppresses the request. The content comes from getMsgContent, not
        // from a raw field.
        if(checkChatUserValid() && chatInfo != null) {
            Map<String, String> requestParams = new ArrayMap<>();
            requestParams.put("u_id", toUId);
            requestParams.put("msg_type", chatInfo.msg_type);
            requestParams.put("msg_content", chatInfo.getMsgContent());

            Util_netRequest.post(Url_im.URL_postMessage, requestParams, callBack);
        }
    }

    /**
     * Both null and the empty string count as no partner.
     */
    public boolean checkChatUserValid() {
        return !TextUtils.isEmpty(toUId);
    }

    public String getToUId() {
        return toUId;
    }

}
