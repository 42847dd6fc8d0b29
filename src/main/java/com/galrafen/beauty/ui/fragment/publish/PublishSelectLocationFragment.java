/*
 * Picks a location tag from a country list fetched from Url_common.getThemeCountries and cached
 * under "countryList". The response is parsed once into publishTag: the keys of its hot map form
 * the default list and its all list is searched. Clicking a name that has sub-places in the hot
 * map opens PublishSelectLocationSecondFragment; otherwise the name is posted as cl_area in a
 * TagsEvent and the activity finishes.
 */
package com.galrafen.beauty.ui.fragment.publish;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obdero.util.Util_skipPage;
import com.galrafen.beauty.constant.url.Url_common;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.TagsEvent;
import com.galrafen.beauty.model.bean.CountryInfo;
import com.galrafen.beauty.model.bean.PublishCountryTag;
import com.galrafen.beauty.model.bean.Tags;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.publish.FilterTextAdapter;
import com.galrafen.beauty.ui.adapter.publish.SelectPlaceAdapter;
import com.galrafen.beauty.util.Util_array;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 发布选择类标签
 */
public class PublishSelectLocationFragment extends PublishSelectFragment<String> {

    /**
     * Parsed once and then reused; later calls with other JSON keep the first result.
     */
    PublishCountryTag publishTag;

    @Override
    protected List parseDefaultList(String json) {
        if (publishTag == null) {
            publishTag = JSON.parseObject(json, PublishCountryTag.class);
        }
        return getBaseItems(publishTag.hot.entrySet());
    }

    @NonNull
    private LinkedList<String> getBaseItems(Set set) {
        LinkedList<String> list = new LinkedList<>();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();

            list.add((String) entry.getKey());

        }
        return list;
    }

    @Override
    protected List parseAllList(String json) {
        if (publishTag == null) {
            publishTag = JSON.parseObject(json, PublishCountryTag.class);
        }
        return publishTag.all;
    }

    @Override
    public void itemClick(String baseItem) {
        // Sub-places come only from the hot map. With none, the name is posted directly; otherwise
        // they go to the second fragment under DATA, with the name under LIST as its preselected
        // tag.
        ArrayList<CountryInfo> countryInfos = publishTag.hot.get(baseItem);
        if (Util_array.isEmpty(countryInfos)) {
            selectTag(baseItem);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(PublishSelectLocationSecondFragment.DATA, countryInfos);

            ArrayList<String> list = new ArrayList<>();
            list.add(baseItem);
            bundle.putStringArrayList(LIST, list);


            Util_skipPage.startFragmentNoAnim(getActivity(), new PublishSelectLocationSecondFragment(), bundle);
        }
    }

    @Override
    public void selectTag(String baseItem) {
        Tags tags = new Tags();
        tags.cl_area = baseItem;
        postEventBus(new TagsEvent(tags));
        getActivity().finish();
    }

    @Override
    public String getTagName(String baseItem) {
        return baseItem;
    }

    @Override
    public String getTagTypeName() {
        return "地点";
    }

    @Override
    protected String getLocalDataKey() {
        return "countryList";
    }

    @Override
    protected FilterTextAdapter createDefautAdapter() {
        return new SelectPlaceAdapter(getActivity());
    }

    /**
     * 子类必须重写，创建全部数据的适配器
     */
    @Override
    protected BaseRecyclerAdapter onCreateAdapter() {
        // The filtered list uses the same adapter type as the hot list, which satisfies the text
        // watcher's cast to FilterTextAdapter.
        return new SelectPlaceAdapter(getActivity());
    }


    @Override
    protected PullRvDataLoader onCreateDataLoader() {
        // The URL is the same for every page number, and only one page is loaded.
        return new PullRvDataLoader() {

            @Override
            protected String getUri(int pageNo) {
                return Url_common.getThemeCountries;
            }
        };
    }

    @Override
    protected void setViews(View view, Bundle savedInstanceState) {
        super.setViews(view, savedInstanceState);
        et.setHint("搜索国家");
    }


    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                // A positive page id makes isFirstLoadDataReport return true.
                return 113;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }
}
