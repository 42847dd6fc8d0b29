/*
 * Shows the Seego feed as a pull-to-refresh vertical list. The base fragment fetches
 * getRequestUrl, parseResponse turns the JSON array into MultiType items, and the adapter built
 * here renders them. That adapter binds each collection row a second time, working out its divider
 * from the type of the row that follows. Until the shared-preference flag is stored, every resume
 * posts a ShowSeegoEvent. showGuide shows a guide popup and stores that flag when the popup is
 * dismissed, whether by a tap, by its five-second timer or by a later call.
 */
package com.galrafen.beauty.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.MultiTypeAdapter;
import com.galrafen.beauty.model.bean.MultiType;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.myevent.ShowSeegoEvent;
import com.galrafen.beauty.request.RequestUrl_index;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_sp;

import java.util.List;

public class SeegoFragment extends PullRefreshRecyclerViewFragment<MultiType> {
    /**
     * Null until the first showGuide call builds it; later calls reuse the same popup and content
     * view.
     */
    private PopupWindow guidePopup;

    @Override
    public void onResume() {
        super.onResume();

        // Only the dismiss listener in showGuide writes this flag, so the event is posted on every
        // resume until the guide has been dismissed once.
        if (!Util_sp.getBoolean("SP_seego_guide_has_shown")) {
            postEventBus(new ShowSeegoEvent());
        }
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_index.URL_seego;
    }

    @Override
    protected List<MultiType> parseResponse(String result){
        return JSONArray.parseArray(result, MultiType.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_pulldown_up_no_title;
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        MultiTypeAdapter adapter = new MultiTypeAdapter(getActivity(), false, true) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);

                // super binds every row first; COLLECTION rows are then bound again with a divider
                // flag computed here, and other view types keep the binding from super.
                switch (getItemViewType(position)) {
                    case MultiType.COLLECTION:
                        final int count = getItemCount();
                        // The last row has no next row to compare with, so it is skipped and keeps
                        // the binding from super.onBindViewHolder.
                        if (position < count - 1) {
                            final MultiType multiType = getItem(position);
                            if (null != multiType) {
                                final int nextType = getItemViewType(position + 1);

                                boolean is_top = (multiType.collection != null && 1 == multiType.collection.is_top);

                                // The divider is shown when the next row is not a collection, or
                                // when this collection is pinned (is_top == 1). For example,
                                // pinned then collection gives true, unpinned then collection
                                // gives false, and any collection followed by another type gives
                                // true.
                                boolean show_devider;
                                if (is_top && MultiType.COLLECTION == nextType) {
                                    show_devider = true;
                                } else if (MultiType.COLLECTION != nextType) {
                                    show_devider = true;
                                } else {
                                    show_devider = false;
                                }

                                // The cast relies on the adapter creating
                                // ViewHolder_bigCompilation holders for COLLECTION rows. The
                                // loggers and item limit set below are read back here through the
                                // adapter's getters.
                                MultiTypeAdapter.setBigCompilation(this,
                                        (MultiTypeAdapter.ViewHolder_bigCompilation) holder,
                                        getScrollStateHolder(),
                                        multiType.collection,
                                        getActivity(),
                                        isShowFav(),
                                        getEventActionFav(),
                                        isCollectionItemsShowMore(),
                                        getMaxCollectionItemsCount(),
                                        show_devider,
                                        getCollectionDlogger(),
                                        getGoodsDloggerBigCollection());
                            }
                        }
                        break;
                }
            }
        };

        adapter.setBigCollectionShowDivider(true);
        // Each logger returns fixed integer codes. The collection logger and the big-collection
        // goods logger reach setBigCompilation through getCollectionDlogger and
        // getGoodsDloggerBigCollection.
        adapter.setCollectionDlogger(new MultiTypeAdapter.CollectionDlogger() {
            @Override
            public int getCollectionItemMoreFrom() {
                return 15;
            }

            @Override
            public int getBtnViewAllFrom() {
                return 14;
            }

            @Override
            public int getFrom() {
                return 7;
            }
        });

        adapter.setCircleDlogger(new MultiTypeAdapter.CircleDlogger() {
            @Override
            public int getFrom() {
                return 17;
            }
        });

        adapter.setGoodsDloggerBigCollection(new MultiTypeAdapter.GoodsDloggerBigCollection() {
            @Override
            public int getFrom() {
                return 12;
            }
        });

        adapter.setGoodsDloggerMiniCollection(new MultiTypeAdapter.GoodsDloggerMiniCollection() {
            @Override
            public int getFrom() {
                return 13;
            }
        });

        // Read back through getMaxCollectionItemsCount when each collection row is bound above.
        adapter.setMaxCollectionItemsCount(5);
        return adapter;
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        // Opaque ARGB, light gray.
        this.setUniformBgColor(0xfff2f2f2);
        getRecyclerView().setVerticalScrollBarEnabled(false);
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * The popup spans the full screen width and is 285.5dp tall. It is placed 65dp below the
     * top-left of the recycler view's window, with no gravity applied.
     */
    public void showGuide() {
        View bgView;
        // The first call builds the popup. Later calls dismiss the popup if it is showing, which
        // fires the dismiss listener and stores the flag, and then reuse its content view.
        if (null == guidePopup) {
            bgView = View.inflate(getActivity(), R.layout.layout_seego_guide, null);
            guidePopup = new PopupWindow(bgView, MyApplication.mScreenWidthPx, dp2Px(285.5f));
            guidePopup.setContentView(bgView);
        } else {
            guidePopup.dismiss();
            bgView = guidePopup.getContentView();
        }

        ImageView img = (ImageView) bgView.findViewById(R.id.img);
        // Both listeners are set again on every call and replace the ones set before.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePopup.dismiss();
            }
        });

        // Every dismissal path ends here: tapping the image, the timer, or a later showGuide call.
        guidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util_sp.putBoolean("SP_seego_guide_has_shown", true);
            }
        });

        guidePopup.showAtLocation(getRecyclerView(), Gravity.NO_GRAVITY, 0, dp2Px(65));

        // hide the guide automatically after a few seconds
        bgView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each call posts its own 5000 ms timer, so a timer from an earlier call can close
                // a guide shown again within that time. Exceptions from dismiss are caught and
                // printed so that the delayed task does not throw on the main thread.
                try {
                    guidePopup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000);
    }
}
