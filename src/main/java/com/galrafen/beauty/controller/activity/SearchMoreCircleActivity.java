/*
 * Lists circles matching a keyword in a pull-to-refresh, load-more list. Each intent, at creation
 * or via onNewIntent, sets the keyword and the title and starts pullDownRefresh. The superclass
 * then requests getRequestUrl with setRequestParams, parses each response with parseResponse and
 * feeds the adapter. Each row shows a circle's name and logo and opens that circle's detail page
 * when tapped. The right title button posts a FinishActivityEvent tagged with this class's name
 * before closing.
 */
package com.galrafen.beauty.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseListAdapter;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.myclass.PullRefreshListActivity;
import com.galrafen.beauty.event.FinishActivityEvent;
import com.galrafen.beauty.loader.network.RequestUrl_circles;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.xutils.http.RequestParams;
import com.galrafen.beauty.component.image.Util_fresco;

/**
 * 更多圈子
 */
public class SearchMoreCircleActivity extends PullRefreshListActivity<Circle> implements View.OnClickListener {
    public static final String EXTRA_KEYWORD = "keyword";
    /**
     * Full class name, used as the action of the FinishActivityEvent posted on cancel, so
     * receivers can tell which screen sent it.
     */
    public static final String ACTION = SearchMoreCircleActivity.class.getName();
    private TextView titlebar_left, titlebar_middle, titlebar_right;
    private String keyword;

    @Override
    protected void findViewsById() {
        super.findViewsById();
        // The left button only closes this screen; see onClick.
        titlebar_left = (TextView) findViewById(R.id.titlebar_left);
        titlebar_left.setOnClickListener(this);
        titlebar_middle = (TextView) findViewById(R.id.titlebar_middle);
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
    }

    @Override
    protected void setViews() {
        super.setViews();
        // The right button is hidden by default and is shown here with its label.
        titlebar_right.setVisibility(View.VISIBLE);
        titlebar_right.setOnClickListener(this);
        titlebar_right.setText("取消");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent writes to titlebar_middle, so it must run after the views have been looked
        // up.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets the new keyword and reloads with it.
        handleIntent(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A missing extra leaves keyword null; String.format then renders it as "null" in the
        // title.
        keyword = intent.getStringExtra(EXTRA_KEYWORD);
        titlebar_middle.setText(String.format("\"%s\"的圈子", keyword));
        // The refresh uses setRequestParams, which reads the keyword just stored.
        pullDownRefresh();
    }

    @Override
    public LoadMoreContainerBase getLoadMoreContainer() {
        // Both lookups cast by id, so the layout from getLayoutId must contain these views with
        // these types.
        return (LoadMoreContainerBase) findViewById(R.id.loadMoreListViewContainer);
    }

    @Override
    protected AbsListView getAbsListView() {
        return (AbsListView) findViewById(R.id.lv);
    }

    @Override
    protected BaseListAdapter<Circle> onCreateAdapter() {
        return new BaseListAdapter<Circle>() {
            @Override
            protected View onCreateViewHolder(int i, ViewGroup viewGroup) {
                return Util_view.inflate(getActivity(), R.layout.item_search_circle, viewGroup);
            }

            @Override
            protected void onBindViewHolder(int i, View v, ViewGroup viewGroup) {
                // Final so the row's click listener keeps the circle bound at this position.
                final Circle c = getItem(i);
                TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                // A missing name shows as an empty string.
                tv_name.setText(Util_str.optString(c.getCir_name(), ""));
                SimpleDraweeView img = (SimpleDraweeView) v.findViewById(R.id.img);
                Util_fresco.setDraweeImage(img, c.getCir_logo());
                View divider = v.findViewById(R.id.divider);
                // The divider is hidden on the last row only; with 5 items, rows 0 to 3 show it
                // and row 4 does not. INVISIBLE keeps the row height unchanged.
                divider.setVisibility(i != getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row view's context is cast to Activity to open the circle detail
                        // with this circle's id and fixed extra arguments.
                        Util_skipPage.toDetailCircle((Activity) v.getContext(), c.getCir_id(), "0", 7, 9,"","","");
                    }
                });
            }
        };
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_circles.URL_getMoreCircle;
    }

    @Override
    protected List<Circle> parseResponse(String json) {
        // The response body must be a JSON array of circles.
        return JSONArray.parseArray(json, Circle.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_more;
    }

    @Override
    protected RequestParams setRequestParams() {
        // The keyword is sent as a query parameter on every page request, including load-more.
        RequestParams params = Util_args.getMyRequestParams(getRequestUrl());
        params.addQueryStringParameter("keyword", keyword);
        return params;
    }

    @Override
    public PtrFrameLayout getPtrFrameLayout() {
        return (PtrFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
            case R.id.titlebar_right:
                // Posts the cancel event with ACTION, then finishes this screen; the left button
                // only finishes.
                EventBus.getDefault().post(new FinishActivityEvent(ACTION, null));
                finish();
                break;
        }
    }
}
