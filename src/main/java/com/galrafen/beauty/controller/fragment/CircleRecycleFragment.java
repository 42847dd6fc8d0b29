/*
 * Runs the circle home screen as a pull-to-refresh list. The base class requests URL_getCircle2,
 * and parseResponse fills the shared CircleNewHome and hands it to BeautyCircleAdapter instead of
 * returning list items. It registers with EventBus in initData and unregisters in onDestroyView.
 * In between, attention events update the follow state of matching top circles. The adapter's
 * automatic circle-list change runs only between onStart and onStop.
 */
package com.galrafen.beauty.controller.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.BeautyCircleAdapter;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.CircleClass;
import com.galrafen.beauty.model.bean.CircleNewHome;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.event.RefreshCircleEvent;
import com.galrafen.beauty.loader.network.RequestUrl_index;
import com.galrafen.beauty.util.Util_skipPage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleRecycleFragment extends PullRefreshRecyclerViewFragment {
    private static final String TAG = "CircleFragment";

    private View _btnSearch;
    /**
     * Reused across refreshes: each parse overwrites its lists and fields rather than creating a
     * new object.
     */
    public CircleNewHome dataCircle = new CircleNewHome();// 主界面的所有数据
    private BeautyCircleAdapter circleMainAdapter;
    /**
     * True between onStart and onStop, so the delayed parse schedules the auto change only while
     * the fragment is started.
     */
    private boolean mStarted;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_circle_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        super.findViewsById(parentView, savedInstanceState);
        _btnSearch = parentView.findViewById(R.id.searchImg);
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        _btnSearch.setOnClickListener(this);

        setShowEmpty(false);
        setPullSwitch(true, false);
        getPtrFrameLayout().setBackgroundColor(0xFFFFFFFF);

        Drawable divider = getResources().getDrawable(R.drawable.divider_linear_gray10_20dp);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, divider));
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(RefreshCircleEvent event) {
        // Events are ignored until one response has been parsed, since top_circle is not filled
        // before then.
        if (dataCircle != null && dataCircle.isSuccess_get()) {
            final Circle circle = event.getCircle();
            switch (event.getType()) {
                case RefreshCircleEvent.TYPE_ATTENTION: {// 关注一个圈子
                    // Top circles are matched by id and take the event's follow count and follow
                    // state. The adapter is handed the whole data again after each non-null entry.
                    for (int i = 0; i < dataCircle.getTop_circle().size(); i++) {
                        Circle tmpcircle = dataCircle.getTop_circle().get(i);
                        if (tmpcircle != null) {
                            if (tmpcircle.getCir_id().equals(circle.getCir_id())) {
                                tmpcircle.setFollow_count(circle.getFollow_count());
                                tmpcircle.setIsfollow(circle.getIsfollow());
                            }
                            circleMainAdapter.setDataCircle(dataCircle);
                        }
                    }
                }
                break;

                default:
                    break;
            }
        }
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_index.URL_getCircle2;
    }


    @Override
    public void refresh() {
        // Resets the adapter's banner position and its category tab state before the base class
        // reloads.
        circleMainAdapter.setBannerCircleListFirstIndex(0);
        circleMainAdapter.setRandomClassifyCircleTabPointed(true);
        super.refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        mStarted = true;
        // Resumes the auto change only when the adapter already shows more than one item, that is,
        // after data has been loaded.
        if (circleMainAdapter != null && circleMainAdapter.getItemCount() > 1) {
            circleMainAdapter.scheduleCircleListAutoChange();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mStarted = false;
        if (circleMainAdapter != null) {
            circleMainAdapter.cancelCircleListAutoChange();
        }
    }

    @Override
    protected List parseResponse(final String json) {
        // Parsing runs on the view's thread 80 ms later. Returning null gives the base list no
        // items, because the adapter receives everything through setDataCircle instead.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (jsonObject != null) {
                    // orEmpty turns a missing key into an empty list, so the size log and later
                    // loops over these lists never see null.
                    dataCircle.setTop_circle(orEmpty(JSON.parseArray(jsonObject.optString("top_circle"), Circle.class)));
                    dataCircle.setList_circle(orEmpty(JSON.parseArray(jsonObject.optString("list_circle"), Circle.class)));
                    dataCircle.setClass_circle(orEmpty(JSON.parseArray(jsonObject.optString("class"), CircleClass.class)));
                    dataCircle.setCircle_owner(orEmpty(JSON.parseArray(jsonObject.optString("circle_owner"), UserInfo.class)));

                    // optString returns an empty string for a missing key, so this test passes.
                    // new JSONObject("") then throws, objDaily stays null, and the previous daily
                    // values are kept.
                    if (jsonObject.optString("daily") != null) {
                        JSONObject objDaily = null;
                        try {
                            objDaily = new JSONObject(jsonObject.optString("daily"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (objDaily != null) {
                            dataCircle.getDaily().setOpen(objDaily.optString("open", ""));
                            dataCircle.getDaily().setTitle(objDaily.optString("title", ""));
                        }
                    }
                    dataCircle.setCity(jsonObject.optString("city"));

                    System.out.println("[Circle2]city:" + dataCircle.getCity()
                            + ",daily_open:" + dataCircle.getDaily().getOpen()
                            + ",daily_title:" + dataCircle.getDaily().getTitle()
                            + "top_circle_count:" + dataCircle.getTop_circle().size()
                            + ",class_circle_count:" + dataCircle.getClass_circle().size()
                            + ",banner_circle_count:" + dataCircle.getList_circle().size());
                    // Set only when the top-level JSON parsed. On malformed JSON the adapter below
                    // still gets the earlier dataCircle unchanged.
                    dataCircle.setSuccess_get(true);
                }

                circleMainAdapter.setDataCircle(dataCircle);
                if (mStarted) {
                    circleMainAdapter.scheduleCircleListAutoChange();
                }
            }
        }, 80);

        return null;
    }

    /**
     * Replaces a null parse result with a new empty list and returns any non-null list as given.
     */
    private static <T> List<T> orEmpty(List<T> list) {
        return list != null ? list : new ArrayList<T>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchImg: {
                Util_skipPage.toSearchActivity(getActivity());
            }
            break;

            default:
                break;
        }
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        // Kept in a field because refresh, onStart, onStop, the event handler and parseResponse
        // all drive this adapter directly.
        circleMainAdapter = new BeautyCircleAdapter(getActivity());
        return circleMainAdapter;
    }
}
