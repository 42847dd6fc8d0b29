/*
 * Second-level place picker: its full list is the CountryInfo list passed in the bundle under
 * DATA, searched by real_name. Clicking an item posts its display_name as cl_area and closes the
 * activity. Completing posts the first selected tag, and removing every tag goes back.
 */
package com.galrafen.beauty.ui.fragment.publish;

import android.os.Bundle;
import android.view.View;

import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.TagsEvent;
import com.galrafen.beauty.model.bean.CountryInfo;
import com.galrafen.beauty.model.bean.NetParam;
import com.galrafen.beauty.model.bean.Tags;
import com.galrafen.beauty.ui.adapter.publish.FilterTextAdapter;
import com.galrafen.beauty.ui.adapter.publish.SelectPlaceSecondAdapter;
import com.galrafen.beauty.util.Util_array;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择第二个地方
 */
public class PublishSelectLocationSecondFragment extends BasePublishSelectTagFragment<CountryInfo> {
    public static final String DATA = "DATA";

    @Override
    protected List<CountryInfo> parseAllList(String json) {
        // The json argument is ignored; without extras the result is null.
        ArrayList<CountryInfo> data = null;
        if (extras != null) {
            data = extras.getParcelableArrayList(DATA);
        }
        return data;
    }

    @Override
    protected void onDeleteAllTags() {
        // Removing the last remaining tag returns to the previous page.
        onBackPressed();
    }

    @Override
    protected void complete() {
        // With no tags the activity just closes; otherwise only the first selected tag is posted,
        // through selectTag.
        if (Util_array.isEmpty(selectedTags)) {
            getActivity().finish();
        } else {
            selectTag(selectedTags.get(0));
        }
    }

    @Override
    public void itemClick(CountryInfo baseItem) {
        // Posts display_name, whereas search and tag naming use real_name.
        selectTag(baseItem.display_name);
    }

    @Override
    public void selectTag(String baseItem) {
        Tags tags = new Tags();
        tags.cl_area = baseItem;
        postEventBus(new TagsEvent(tags));
        getActivity().finish();
    }

    @Override
    protected boolean isAddHotTag() {
        return false;
    }


    @Override
    public String getTagName(CountryInfo baseItem) {
        return baseItem.real_name;
    }

    @Override
    protected String getLocalDataKey() {
        // Same key as PublishSelectLocationFragment, so both read the same cached string.
        return "countryList";
    }

    @Override
    protected FilterTextAdapter createDefautAdapter() {
        return new SelectPlaceSecondAdapter(getActivity());
    }


    @Override
    protected void setViews(View view, Bundle savedInstanceState) {
        super.setViews(view, savedInstanceState);
        et.setHint("搜索具体地点");
    }

    @Override
    protected NetParam getRequestNetParam() {
        return null;
    }


    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                // A positive page id makes isFirstLoadDataReport return true.
                return 121;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }
}
