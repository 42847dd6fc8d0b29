/*
 * The message reminder list, built on PullRvFragment with a title and an empty view. Every page
 * requests URL_getMyMessage. parse turns each array element into a MessageSystem when pl_type is
 * "6" or into a Message when it is "1", and skips every other type. MessageAlarmRvAdapter renders
 * the result, and events are logged under page id 48.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.constant.url.Url_user;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Message;
import com.galrafen.beauty.model.bean.MessageSystem;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.message.MessageAlarmRvAdapter;

import java.util.ArrayList;
import java.util.List;

/**消息提醒*/
public class MessageAlarmFragment extends PullRvFragment {

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 48;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        tvTitle.setText("消息提醒");
        // Turns on the base class's empty view, since parse can return an empty list.
        setShowEmpty(true);
    }

    @Override
    protected PullRvDataLoader onCreateDataLoader() {
        return new PullRvDataLoader() {
            @Override
            protected String getUri(int curPageIdx) {
                return Url_user.URL_getMyMessage;
            }
        };
    }

    @Override
    protected PullRvReqCallback getReqCallback() {
        return new PullRvReqCallback() {
            @Override
            public Object parse(Resp resp) {
                // If parseArray yields null, the loop is skipped and an empty list is returned.
                JSONArray datas = JSONArray.parseArray(resp.data);
                List dataList = new ArrayList();
                if (datas != null)
                    for (int i = 0; i < datas.size(); i++) {
                        JSONObject parseObj = datas.getJSONObject(i);
                        // pl_type is compared as a string. Example: elements with pl_type "6", "3"
                        // and "1" yield a MessageSystem and a Message, and the "3" element is
                        // dropped, so the list can be shorter than the array.
                        String pl_type = parseObj.getString("pl_type");
                        Object obj;
                        if ("6".equals(pl_type)) {
                            obj = JSONObject.toJavaObject(parseObj, MessageSystem.class);
                        } else if ("1".equals(pl_type)) {
                            obj = JSONObject.toJavaObject(parseObj, Message.class);
                        } else {
                            continue;
                        }
                        dataList.add(obj);
                    }
                return dataList;
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_pull_epy_title;
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        return new MessageAlarmRvAdapter(getActivity(), 11);
    }


}
