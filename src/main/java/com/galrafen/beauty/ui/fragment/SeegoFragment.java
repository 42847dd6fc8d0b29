/*
 * Shows a pull-to-refresh list of mixed items loaded from one index address, and ticks discount
 * countdowns once a second. initData starts a single-thread scheduler. Its task decrements each
 * tracked DiscountItem's remain_time and posts rebinds of the views the adapter recorded for that
 * item to the Handler, so view work happens on the handler's thread. onCreateAdapter stores the
 * adapter that the task, refresh and the bound views share. refresh clears the adapter's discount
 * record before reloading, and onDestroy shuts the scheduler down.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.loader.network.RequestUrl_index;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.DiscountItem;
import com.galrafen.beauty.model.bean.MultiType;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.MultiTypeAdapter;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SeegoFragment extends PullRvFragment<MultiType> {

    /**
     * Single worker thread that runs countdownTask. It is created with the fragment and shut down
     * in onDestroy.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Created in the constructor, so it posts to the Looper of the thread that constructed the
     * fragment. countdownTask uses it to move view updates off the scheduler thread.
     */
    private Handler handler;
    private Runnable countdownTask;
    /**
     * Set in onCreateAdapter. The countdown task and refresh check it for null because they can
     * run before the adapter exists.
     */
    private MultiTypeAdapter adapter;
    private View searchImg;

    public SeegoFragment()
    {
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        handler = new Handler();
    }


    @Override
    protected UIDloger initDloger()
    {
        return new UIDloger()
        {
            @Override
            public int getDlogPageId()
            {
                return 20;
            }

            @Override
            public int getDlogContentId()
            {
                return 0;
            }
        };
    }

    @Override
    public boolean isRegisterEventBus()
    {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The Seego custom-flow event is recorded before the base onCreate runs.
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Whole_BI_Seego);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(final Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);
        countdownTask = new Runnable()
        {
            @Override
            public void run()
            {
                // The scheduler can fire before onCreateAdapter has run, so a null adapter makes
                // the tick do nothing.
                if (adapter != null)
                {
                    final ArrayMap<DiscountItem, List<View>> records = adapter.getDiscountTimeRecord();
                    final Set<DiscountItem> keySet = records.keySet();
                    for (final DiscountItem discountItem : keySet)
                    {
                        // Only items still above zero lose one second and get redrawn. An item at
                        // 0 stays at 0 and its views are left alone. For example, remain_time 3
                        // becomes 2, 1 and then 0 over three ticks, then stops changing.
                        if (discountItem.remain_time > 0)
                            discountItem.remain_time -= 1;
                        else
                            continue;
                        // The decrement happens on the scheduler thread, but binding touches
                        // views, so each item's rebind is posted to the handler.
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (adapter != null)
                                {
                                    // The views are looked up again when the post runs, so
                                    // whatever is recorded for the item at that moment is what
                                    // gets updated. A missing entry is skipped.
                                    List<View> views = records.get(discountItem);
                                    if (views != null)
                                        for (View v : views)
                                            adapter.bindDiscountCountdownView(discountItem, v);
                                }
                            }
                        });
                    }
                }
            }
        };
        // First tick comes one second after initData, then every second at a fixed rate.
        scheduledExecutorService.scheduleAtFixedRate(countdownTask, 1, 1, TimeUnit.SECONDS);
    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_seego;
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter()
    {
        adapter = new MultiTypeAdapter(getActivity(), false, true)
        {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
            {
                super.onBindViewHolder(holder, position);
                switch (getItemViewType(position))
                {
                    case MultiType.COLLECTION:
                    {
                        int itemCount = getItemCount();
                        // The last row is not customised because there is no following row to
                        // compare against. It keeps whatever the base binding produced.
                        if (position < itemCount - 1)
                        {
                            MultiType item = getItem(position);
                            if (item != null)
                            {
                                int nextType = getItemViewType(position + 1);
                                // && binds tighter than ||. The divider shows when the next row is
                                // not a collection, or when this collection has is_top 1 and the
                                // next row is also a collection. Example: two adjacent collections
                                // where the first has is_top 0 give false, so no divider between
                                // them.
                                boolean showBottomDivider = item.collection != null && 1 == item.collection.is_top && MultiType.COLLECTION == nextType || MultiType.COLLECTION != nextType;
                                setBigCompilation(this, (ViewHolder_bigCompilation) holder, getScrollStateHolder(), item.collection, getActivity(), isShowFav(),
                                        getEventActionFav(), isCollectionItemsShowMore(), getMaxCollectionItemsCount(), showBottomDivider);
                            }
                        }

                    }
                    break;
                    default:
                }
            }
        };
        // Collections show at most five items each, and the adapter reports through this
        // fragment's logger.
        adapter.setBigCollectionShowDivider(true);
        adapter.setMaxCollectionItemsCount(5);
        adapter.setDloger(getDloger());
        return adapter;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState)
    {
        super.findViewsById(parentView, savedInstanceState);
        searchImg = parentView.findViewById(R.id.searchImg);
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState)
    {
        super.setViews(parentView, savedInstanceState);
        searchImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Controller_skipPage.toSearchActivity(getActivity());
            }
        });
        setShowFooter(true);
        setUniformBgColor(0xfff2f2f2);
        RecyclerView rv = getRecyclerView();
        if (rv != null)
        {
            rv.setVerticalScrollBarEnabled(false);
        }
    }

    @Override
    protected PullRvDataLoader onCreateDataLoader()
    {
        return new PullRvDataLoader()
        {
            @Override
            protected String getUri(int page)
            {
                // The page argument is ignored, so every page request uses the same address.
                return RequestUrl_index.URL_seego;

            }
        };
    }

    @Override
    protected PullRvReqCallback<MultiType> getReqCallback()
    {
        return new PullRvReqCallback<MultiType>()
        {
            @Override
            public List<MultiType> parse(Resp resp)
            {
                // fastjson maps the response's data string straight to a list of MultiType.
                return JSONArray.parseArray(resp.data, MultiType.class);
            }
        };
    }

    @Override
    public void refresh()
    {
        // Clearing happens before super.refresh, so the reloaded list starts without the adapter's
        // earlier discount records. It is skipped if the adapter is not built yet.
        if (adapter != null)
            adapter.clearDiscountPosRecord();
        super.refresh();
    }

    @Override
    public void onDestroy()
    {
        // Stops scheduling further countdown ticks before the base teardown.
        scheduledExecutorService.shutdown();
        super.onDestroy();
    }
}
