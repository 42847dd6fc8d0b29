/*
 * Picks a brand and category pair. The "hot" and "all" name lists come from
 * Url_common.getThemeClass and are cached under "typeList". Clicking a name posts it as cl_class,
 * paired with the first selected tag as cl_brand. Completing instead posts the selected tags
 * themselves, and deleting every tag goes back.
 */
package com.galrafen.beauty.ui.fragment.publish;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.constant.url.Url_common;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.TagsEvent;
import com.galrafen.beauty.model.bean.Tags;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.publish.FilterTextAdapter;
import com.galrafen.beauty.ui.adapter.publish.SelectTypeAdapter;
import com.galrafen.beauty.util.Util_array;

import java.util.List;

/**
 * 发布选择类标签
 */
public class PublishSelectTypeFragment extends PublishSelectFragment<String> {

    @Override
    protected void complete() {
        // The first tag becomes cl_brand, and a second becomes cl_class only when exactly two are
        // chosen, so with three only the brand is sent. With no tags nothing is posted, but the
        // activity still closes.
        if (!Util_array.isEmpty(selectedTags)) {
            Tags tags = new Tags();
            tags.cl_brand = selectedTags.get(0);
            if (selectedTags.size() == 2) {
                tags.cl_class = selectedTags.get(1);
            }
            postEventBus(new TagsEvent(tags));
        }
        getActivity().finish();
    }

    @Override
    protected void onDeleteAllTags() {
        onBackPressed();
    }

    /**
     * Parsed once from the first JSON passed in and shared by both parse methods.
     */
    JSONObject jsonObject;

    @Override
    protected List parseDefaultList(String json) {
        if (jsonObject == null) {
            jsonObject = JSON.parseObject(json);
        }
        // Expects "hot" and "all" to be arrays of strings.
        return JSON.parseArray(jsonObject.getString("hot"), String.class);
    }

    @Override
    protected List parseAllList(String json) {
        if (jsonObject == null) {
            jsonObject = JSON.parseObject(json);
        }
        return JSON.parseArray(jsonObject.getString("all"), String.class);
    }

    @Override
    public void itemClick(String baseItem) {
        selectTag(baseItem);
    }


    @Override
    public void selectTag(String baseItem) {
        Tags tags = new Tags();
        // Example: with selectedTags ["A"] and a click on "B", the event carries cl_brand "A" and
        // cl_class "B"; with no tags only cl_class is set.
        if (!Util_array.isEmpty(selectedTags)) {
            tags.cl_brand = selectedTags.get(0);
        }
        tags.cl_class = baseItem;

        postEventBus(new TagsEvent(tags));
        getActivity().finish();
    }

    @Override
    public String getTagName(String baseItem) {
        return baseItem;
    }

    @Override
    public String getTagTypeName() {
        return "名称";
    }

    @Override
    protected String getLocalDataKey() {
        return "typeList";
    }

    @Override
    protected FilterTextAdapter createDefautAdapter() {
        return new SelectTypeAdapter(getActivity());
    }


    /**
     * 子类必须重写，创建全部数据的适配器
     */
    @Override
    protected BaseRecyclerAdapter onCreateAdapter() {
        // Same adapter type as the hot list, which satisfies the text watcher's cast to
        // FilterTextAdapter.
        return new SelectTypeAdapter(getActivity());
    }

    @Override
    protected PullRvDataLoader onCreateDataLoader() {
        return new PullRvDataLoader() {

            @Override
            protected String getUri(int pageNo) {
                return Url_common.getThemeClass;
            }
        };
    }


    @Override
    protected void setViews(View view, Bundle savedInstanceState) {
        super.setViews(view, savedInstanceState);
        et.setHint("搜索品类");
    }


    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                // A positive page id makes isFirstLoadDataReport return true.
                return 111;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }
}
