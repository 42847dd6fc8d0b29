/*
 * Multi-select picker for circle tags: up to MaxTagNum circles, requested with class_id "4", can
 * be chosen. Clicking a circle adds its name as a tag through selectTag, which skips duplicates.
 * Completing posts the selected names in a ListEvent and closes the activity.
 */
package com.galrafen.beauty.ui.fragment.publish;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.ListEvent;
import com.galrafen.beauty.loader.network.RequestUrl_circles;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.NetParam;
import com.galrafen.beauty.ui.adapter.publish.FilterTextAdapter;
import com.galrafen.beauty.ui.adapter.publish.SelectTagAdapter;
import com.galrafen.beauty.util.Util_toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布选择类标签
 */
public class PublishSelectTagFragment extends BasePublishSelectTagFragment<Circle> {


    @Override
    protected boolean isAddHotTag() {
        return false;
    }

    @Override
    protected void complete() {
        // Sends selectedTags together with the value 1, then closes the activity.
        postEventBus(new ListEvent(selectedTags, 1));
        getActivity().finish();
    }

    @Override
    protected List<Circle> parseAllList(String json) {
        List<Circle> data = null;
        try {
            // Expects a JSON array whose element at index 1 holds a "circles" string; any parse
            // failure is logged and null is returned.
            data = JSONObject.parseArray(JSON.parseArray(json).getJSONObject(1).getString("circles"), Circle.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    @Override
    public void itemClick(Circle baseItem) {
        selectTag(baseItem.getCir_name());
    }



    @Override
    public void selectTag(String tagName) {
        // A name that is already selected is ignored without a message.
        for (int i = 0; i < selectedTags.size(); i++) {
            String s = selectedTags.get(i);
            if (s.equals(tagName)) return;

        }
        // Example: with 3 tags already chosen, a fourth shows the limit toast and nothing is
        // added.
        if (selectedTags.size() >= MaxTagNum) {
            Util_toast.toastError("最多只能选择" + MaxTagNum + "个标签");
        } else {
            tv_cancel.setText(R.string.complete);
            addTag(tagName);
        }
    }

    /**
     * Upper limit on selected circle tags, also shown in the toast text.
     */
    public static final int MaxTagNum = 3;

    @Override
    protected String getLocalDataKey() {
        return null;
    }

    @Override
    protected NetParam getRequestNetParam() {
        Map<String, String> params = new HashMap<>();
        params.put("class_id", "4");
        return new NetParam(RequestUrl_circles.URL_getCircleByClass, params);
    }


    @Override
    public String getTagName(Circle baseItem) {
        return baseItem.getCir_name();
    }

    @Override
    protected FilterTextAdapter createDefautAdapter() {
        return new SelectTagAdapter(getActivity());
    }


    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                // A positive page id makes isFirstLoadDataReport return true.
                return 118;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }


}
