/*
 * Shows recommended circle categories as pager pages, each a three-column grid of circles the user
 * can toggle, and follows every selected circle in one request. loadRecommendData fetches the
 * categories and builds listPageItem: up to five pages, up to nine circles each, with the first
 * three circles of each page preselected. It then refreshes the pager, the tab strip and the enter
 * button. The CircleItem.isSel flags are the shared state: the grid adapters flip them, and
 * isAnyCircleSelect and the follow click read them. Every grid change also rebuilds the tabs and
 * updates the button.
 */
package com.galrafen.beauty.controller.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.CircleClass;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.model.callback.FavRquestCallback;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.event.RefreshCircleEvent;
import com.galrafen.beauty.loader.network.RequestUrl_circles;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.util.Util_log;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 圈子推荐的美容圈的选择Fragment
 */
public class CircleRecommendFragment extends BaseFragment {
    private static final String TAG = "CircleRecommendFragment";

    private ImageView iv_close;
    private TextView tv_enter;
    private LinearLayout tab_view;
    private ViewPager vp_class;
    private View container_vp;

    /**
     * Pages in the order the server returned them, each holding its class and its circle items;
     * loadRecommendData appends to it and every adapter, the tab strip and the follow click read
     * it.
     */
    private List<CircleClassPageItem> listPageItem;
    private PagerAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_recommend;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        iv_close = (ImageView) parentView.findViewById(R.id.login_close);
        tv_enter = (TextView) parentView.findViewById(R.id.introduce_open_normal);

        tab_view = (LinearLayout) parentView.findViewById(R.id.tab_view);
        vp_class = (ViewPager) parentView.findViewById(R.id.vp_class);
        container_vp = parentView.findViewById(R.id.container_vp);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        listPageItem = new ArrayList<>();

        // Builds each page fresh from listPageItem; the same adapter object is attached once and
        // later only notified by updatePagerAdapter.
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return listPageItem.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes ViewPager destroy and re-instantiate every page on
                // notifyDataSetChanged, so newly loaded pages appear instead of stale cached ones.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated without a parent, added to the container below and returned as the page
                // key, which isViewFromObject matches by identity.
                View pageV = View.inflate(getActivity(), R.layout.item_circle_recommend_page, null);

                SimpleDraweeView img_logo = (SimpleDraweeView) pageV.findViewById(R.id.img_logo);
                GridView gv_circle = (GridView) pageV.findViewById(R.id.gv_circle);
                gv_circle.setNumColumns(3);

                final CircleClassPageItem pageItem = listPageItem.get(position);

                img_logo.setImageURI(Uri.parse(pageItem.circleClass.getClass_banner()));

                // The grid holds the page's own CircleItem objects, so a toggle here is the same
                // flag the follow click and isAnyCircleSelect later read.
                final List<CircleItem> listCircleItem = pageItem.listCircleItem;
                gv_circle.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return listCircleItem.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return listCircleItem.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        // Reuses recycled cells, so every field below is set again on each bind to
                        // avoid showing a previous circle's state.
                        if (convertView == null) {
                            convertView = View.inflate(getActivity(), R.layout.item_circle_recommend_page_item, null);
                        }
                        final CircleItem circleItem = (CircleItem) getItem(position);
                        Circle circle = circleItem.circle;
                        //logo
                        SimpleDraweeView user_avatar = (SimpleDraweeView) convertView.findViewById(R.id.user_avatar);
                        String logoUrl = circle.getCir_logo();
                        // 图片地址未变且已显示时不重新加载
                        if (TextUtils.isEmpty(logoUrl)) {
                            user_avatar.setImageResource(0);
                        } else {
                            Uri preUri = (Uri) user_avatar.getTag();
                            Uri imgUri = Uri.parse(logoUrl);
                            if (!imgUri.equals(preUri) || user_avatar.getDrawable() == null) {
                                user_avatar.setImageURI(imgUri);
                                user_avatar.setTag(imgUri);
                            }
                        }
                        //选中标志
                        SimpleDraweeView select_icon = (SimpleDraweeView) convertView.findViewById(R.id.select_icon);
                        // Resource 0 removes the check mark, so unselected cells recycled from
                        // selected ones are cleared.
                        select_icon.setBackgroundResource(circleItem.isSel ? R.drawable.icon_circle_recommend_select : 0);

                        //title
                        TextView text_title = (TextView) convertView.findViewById(R.id.text_title);
                        text_title.setText(circle.getCir_name());

                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                    // Flips the shared flag. notifyDataSetChanged then redraws
                                    // this grid and, through the override below, the tabs and the
                                    // enter button.
                                    circleItem.isSel = !circleItem.isSel;
                                notifyDataSetChanged();

                            }
                        });
                        return convertView;
                    }

                    @Override
                    public void notifyDataSetChanged() {
                        super.notifyDataSetChanged();
                        updateTabPointer();
                        updateBtnStatus();
                    }
                });


                container.addView(pageV);

                return pageV;
            }


            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                try {
                    container.removeView((View) object);
                } catch (Exception e) {
                }
            }
        };

        loadRecommendData();
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        // This fragment is the click listener for both views; onClick dispatches on their ids.
        iv_close.setOnClickListener(this);
        tv_enter.setOnClickListener(this);
        vp_class.addOnPageChangeListener(new MyPageChangeListener());
        // At most five pages exist, so with a limit of 3 every page stays alive once the middle
        // page (index 2) is shown. This keeps grids from being rebuilt on swipes.
        vp_class.setOffscreenPageLimit(3);
        vp_class.setPageMargin(Util_device.dp2px(getActivity(), 20));
        // Attaches the adapter even before data arrives. With the list still empty,
        // isAnyCircleSelect returns false, so the enter button starts disabled at alpha 0.4.
        updatePagerAdapter();
        updateTabPointer();
        updateBtnStatus();
    }

    /**
     * The first call attaches the adapter and later calls only notify it, which, because of
     * POSITION_NONE, rebuilds all pages.
     */
    private void updatePagerAdapter() {
        if (vp_class != null && adapter != null) {
            if (vp_class.getAdapter() != null && vp_class.getAdapter() == adapter) {
                adapter.notifyDataSetChanged();
            } else {
                vp_class.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_close:
                getActivity().finish();
                break;

            case R.id.introduce_open_normal:
                //follow
                StringBuffer strid = new StringBuffer();
                for (int i = 0; i < listPageItem.size(); i ++) {
                    for (int j = 0; j < listPageItem.get(i).listCircleItem.size(); j ++) {
                        CircleItem circleItem = listPageItem.get(i).listCircleItem.get(j);
                        if (circleItem.isSel) {
                            strid.append(circleItem.circle.getCir_id() + ",");
                        }
                    }
                }
                // With nothing selected no request is sent; the button is normally disabled in
                // that case anyway.
                if (strid.length() > 0) {
                    strid.deleteCharAt(strid.length() - 1);
                    // The activity is finished before the request is issued. The callback's own
                    // finish therefore checks getActivity() for null, since the fragment may
                    // already be detached.
                    getActivity().finish();
                    RequestUrl_user.userbatchFollowCircle(strid.toString(), new FavRquestCallback((BaseActivity) getActivity(), new RefreshCircleEvent(new Circle(), RefreshCircleEvent.TYPE_ATTENTION)) {
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            failure(CircleRecommendFragment.this.getActivity());
                        }

                        @Override
                        public void parseData(String data) throws Exception {
                            Activity activity = CircleRecommendFragment.this.getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                            super.parseData(data);
                        }

                        private void failure(Activity activity) {
                        }

                    });
                }
                break;
        }
    }

    /**
     * Nine circles fill the three-column grid as 3 x 3; MAX_PAGE_COUNT caps both the pages built
     * from the response and the tabs drawn.
     */
    public static final int MAX_CIRCLE_COUNT_PER_PAGE = 9;//每页显示的圈子数量
    public static final int MAX_PAGE_COUNT = 5;

    /*tab PagerAdapter 的封装类***********************************************************************************/
    class CircleClassPageItem{
        public CircleClassPageItem(CircleClass circleClass) {
            this.circleClass = circleClass;
        }

        public CircleClassPageItem(CircleClass circleClass, List<CircleItem> listCircleItem) {
            this.circleClass = circleClass;
            this.listCircleItem = listCircleItem;
        }

        CircleClass circleClass;
        List<CircleItem> listCircleItem = new ArrayList<>();
    }

    /**
     * pager页的圈子封装类
     */
    class CircleItem{
        Circle circle;
        boolean isSel = false;//是否选中

        public CircleItem(Circle circle) {
            this.circle = circle;
        }

        public CircleItem(Circle circle, boolean isSel) {
            this.circle = circle;
            this.isSel = isSel;
        }
    }


    /**
     * Returns at the first selected item found on any page, and false when no pages are loaded.
     */
    private boolean isAnyCircleSelect() {
        for (int i = 0; i < listPageItem.size(); i ++) {
            List<CircleItem> listCircleItem = listPageItem.get(i).listCircleItem;
            for (int j = 0; j < listCircleItem.size(); j ++) {
                if (listCircleItem.get(j).isSel) {
                    return true;
                }
            }
        }
        return false;
    }

    private void updateBtnStatus() {
        setBtnStatus(isAnyCircleSelect());
    }

    /**
     * Disables the enter button and dims it to 40% when nothing is selected, so follow cannot be
     * tapped empty-handed.
     */
    private void setBtnStatus(boolean isSelectAnyOne) {
        tv_enter.setEnabled(isSelectAnyOne);
        tv_enter.setAlpha(isSelectAnyOne ? 1 : 0.4f);
    }

    /**
     * Rebuilds the tab strip from scratch on every call: it removes all tabs and inflates one per
     * page (at most five), marking the one matching the pager's current item. It runs on page
     * selection, grid changes and after loading.
     */
    private void updateTabPointer() {
        tab_view.removeAllViews();

        int currentItem = vp_class.getCurrentItem();
        Util_log.d("lkf", "updateTabPointer currentItem=" + currentItem);

        for (int i = 0; i < Math.min(listPageItem.size(), MAX_PAGE_COUNT); i++) {
            CircleClass circleClass = listPageItem.get(i).circleClass;

            View tabView = View.inflate(getActivity(), R.layout.item_circle_recommend_tab, null);

            //选中标志
            ImageView icon_select = (ImageView) tabView.findViewById(R.id.icon_select);
            icon_select.setBackgroundResource(currentItem == i ? R.drawable.icon_tab_circle_recommend_select : R.drawable.icon_tab_circle_recommend_normal);

            //选中标题
            TextView text_title_select = (TextView) tabView.findViewById(R.id.text_title_select);
            text_title_select.setAlpha(currentItem == i ? 1 : 0.4f);
            text_title_select.setText(circleClass.getClass_name());

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = Util_device.dp2px(getActivity(), 12);
            lp.rightMargin = Util_device.dp2px(getActivity(), 12);
            // Final copy of the index for the click listener; tapping a tab scrolls the pager,
            // whose onPageSelected then rebuilds the strip.
            final int _i = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp_class.setCurrentItem(_i, true);
                }
            });

            tab_view.addView(tabView, lp);
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateTabPointer();
        }
    }

    /**
     * Guards against overlapping loads: it is set before the request and cleared both when data
     * arrives and on error through failure.
     */
    private boolean isRequesting = false;

    public void loadRecommendData() {
        if (isRequesting) {
            return;
        }

        isRequesting = true;
        RequestUrl_circles.getCircle2_Recommend(new MyRequestCallBack<String>(false, (BaseActivity) getActivity()) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                failure(CircleRecommendFragment.this.getActivity());
            }

            @Override
            public void parseData(String data) throws Exception {
                // Cleared before parsing, so a later load can still start even if the parsing
                // below throws.
                isRequesting = false;

                List<CircleClass> circleClassList = JSON.parseArray(data, CircleClass.class);
                // For example, a response with 7 categories, the first holding 12 circles, yields
                // 5 pages, and the first page gets 9 items with indices 0 to 2 preselected.
                for (int i = 0; i < Math.min(MAX_PAGE_COUNT, circleClassList.size()); i++) {
                    CircleClass circleClass = circleClassList.get(i);
                    CircleClassPageItem pageItem = new CircleClassPageItem(circleClassList.get(i));

                    List<Circle> circleList = circleClass.getCircle();
                    for (int j = 0; j < Math.min(MAX_CIRCLE_COUNT_PER_PAGE, circleList.size()); j++) {
                        // Preselects the first three circles of each page, so the enter button is
                        // enabled as soon as a non-empty page loads.
                        CircleItem circleItem = new CircleItem(circleList.get(j), j < 3);
                        pageItem.listCircleItem.add(circleItem);
                    }

                    listPageItem.add(pageItem);
                }
                // The pager is refreshed before the tabs, so the tab strip reads the current item
                // of a pager that already knows the new page count.
                updatePagerAdapter();
                updateBtnStatus();
                updateTabPointer();
            }

            private void failure(Activity activity) {
                isRequesting = false;
            }

        });
    }

}
