/*
 * Fetches the instant-messaging configuration from the server and keeps it in one lazily created
 * shared instance, using IMConfig.getDefault() when nothing has been parsed. initConfig posts the
 * request and parses the response body into the shared field. In onAfter it hands the field to the
 * caller's callback. getIMConfig returns that field, or the default if no fetch has filled it yet.
 */
package com.galrafen.beauty.interactor;

import com.alibaba.fastjson.JSON;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.url.Url_im;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.im.IMConfig;
import com.galrafen.beauty.util.Util_netRequest;

public class IMConfigManager {

    private static IMConfigManager instance;

    private IMConfig iMConfig;

    private Callback callback;

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static IMConfigManager getInstance() {
        if (instance == null) {
            instance = new IMConfigManager();
        }
        return instance;
    }

    public interface Callback {
        void onConfigObtained(IMConfig iMConfig);
    }

    public void initConfig(final Callback callback) {
        Util_netRequest.post(Url_im.URL_getConfig, null, new BaseCallback<String>() {
            @Override
            public String parse(Resp resp) {
                try{
                    // A parse failure is logged and leaves iMConfig as it was, so an earlier
                    // value, or null, carries into onAfter.
                    iMConfig = JSON.parseObject(resp.data, IMConfig.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returns null because the result is delivered through the shared field and the
                // callback in onAfter, not through this return value.
                return null;
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Falls back to the default so the callback gets the default configuration, not
                // null, when parsing produced nothing.
                if (iMConfig == null) {
                    iMConfig = IMConfig.getDefault();
                }
                if (callback != null) {
                    callback.onConfigObtained(iMConfig);
                }
            }
        });
    }

    public IMConfig getIMConfig() {
        if (iMConfig == null) {
            iMConfig = IMConfig.getDefault();
        }
        return iMConfig;
    }

}
