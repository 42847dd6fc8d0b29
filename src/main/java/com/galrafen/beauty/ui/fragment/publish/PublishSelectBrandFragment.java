/*
 * Brand picker built on PublishSelectFragment: one brand JSON string feeds both the hot list and
 * the full list, and each is turned into BaseItem rows. Picking a brand either opens
 * PublishSelectTypeFragment with that brand as a one-element list, or posts it in a TagsEvent and
 * closes the activity, depending on the inherited isToNext flag.
 */
package com.galrafen.beauty.ui.fragment.publish;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obdero.util.Util_skipPage;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.constant.url.Url_common;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.TagsEvent;
import com.galrafen.beauty.model.bean.BaseItem;
import com.galrafen.beauty.model.bean.PublishBrandTag;
import com.galrafen.beauty.model.bean.Tags;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.SelectBrandAdapter;
import com.galrafen.beauty.ui.adapter.publish.FilterTextAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PublishSelectBrandFragment extends PublishSelectFragment<BaseItem> {

    /**
     * Parsed on first use and then cached, so after the first parse both list methods reuse it and
     * ignore the data string they are given.
     */
    PublishBrandTag publishTag;

    @Override
    protected List parseDefaultList(String data) {
        if (publishTag == null) {
            publishTag = JSON.parseObject(data, PublishBrandTag.class);
        }
        // The hot entries make up the default list, while parseAllList uses the all entries of the
        // same object.
        return getBaseItems(publishTag.hot.entrySet());
    }

    /**
     * Each map entry becomes a BaseItem built from its value and then its key, in the set's
     * iteration order; every key and value must be a String or the cast throws, and an empty set
     * gives an empty list.
     */
    public static LinkedList<BaseItem> getBaseItems(Set entrySet) {
        LinkedList<BaseItem> list;
        list = new LinkedList<>();
        Iterator iter = entrySet.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            list.add(new BaseItem((String) entry.getValue(), (String) entry.getKey()));
        }
        return list;
    }

    @Override
    protected void setViews(View view, Bundle savedInstanceState) {
        super.setViews(view, savedInstanceState);
        et.setHint("搜索品牌");
    }

    @Override
    protected List parseAllList(String data) {
        if (publishTag == null) {
            publishTag = JSON.parseObject(data, PublishBrandTag.class);
        }
        return getBaseItems(publishTag.all.entrySet());
    }

    @Override
    public void itemClick(BaseItem baseItem) {
        selectTag(baseItem.name);
    }

    @Override
    public void selectTag(String tagName) {
        // When isToNext is set, the choice goes on to the type screen instead of ending here.
        if (isToNext) {
            Bundle bundle = new Bundle();
            ArrayList<String> list = new ArrayList<>();
            list.add(tagName);
            // The brand is passed under the "list" key as a one-element list.
            bundle.putStringArrayList("list", list);
            Util_skipPage.startFragmentNoAnim(getActivity(), new PublishSelectTypeFragment(), bundle);
        } else {
            Tags tags = new Tags();
            tags.cl_brand = tagName;
            postEventBus(new TagsEvent(tags));
            getActivity().finish();
        }
    }

    @Override
    public String getTagName(BaseItem o) {
        return o.name;
    }

    @Override
    public String getTagTypeName() {
        return "品牌";
    }

    @Override
    protected String getLocalDataKey() {
        return "brandList";
    }

    @Override
    protected FilterTextAdapter createDefautAdapter() {
        // The suggestion list and the main list (onCreateAdapter) each get their own
        // SelectBrandAdapter instance.
        return new SelectBrandAdapter(getActivity());
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter() {
        return new SelectBrandAdapter(getActivity());
    }

    @Override
    protected PullRvDataLoader onCreateDataLoader() {
        return new PullRvDataLoader() {
            @Override
            protected String getUri(int page) {
                return Url_common.getThemeBrand;
            }
        };
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 112;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }
}
