/*
 * Builds the circle part of a discovery page as a RecyclerView adapter with up to four sections,
 * all read from one CircleNewHome model in dataCircle. A section is shown only when its list in
 * the model is non-empty, so getItemViewType, getItemCount and hasSection must agree on which
 * sections exist. onCreateViewHolder picks a holder per section and onBindViewHolder hands it to
 * the matching fresh method. The recommended list shows four circles per page, and a Handler turns
 * that page every TIME_CHANGE_INTERVAL ms once scheduleCircleListAutoChange is called, until
 * cancelCircleListAutoChange is called. Classified circles go into a ViewPager with a tab strip,
 * and circle owners go into a nested horizontal RecyclerView.
 */
package com.galrafen.beauty.controller.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseListAdapter;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.PagerSlidingTabStrip;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.activity.circlenew.CircleDailySeeActivity;
import com.galrafen.beauty.controller.activity.circlenew.CircleListHotActivity;
import com.galrafen.beauty.controller.activity.circlenew.CircleListNewActivity;
import com.galrafen.beauty.controller.activity.circlenew.SameCityCircles;
import com.galrafen.beauty.controller.service.LocationManager;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.CircleClass;
import com.galrafen.beauty.model.bean.CircleNewHome;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;
import com.galrafen.beauty.ui.HoriTouchViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import com.galrafen.beauty.component.image.Util_fresco;

/**
 * 发现页-圈子
 */
public class BeautyCircleAdapter extends BaseRecyclerAdapter<CircleNewHome> {

    /**
     * Delay in milliseconds passed to Handler.postDelayed, both for the first automatic page turn
     * and for every one after it.
     */
    public static final int TIME_CHANGE_INTERVAL = 6000; //轮换周期
    /**
     * Number of recommended circles per page: the page step in changeCircleList, the unit the list
     * is cut to, and the number of slots filled in freshCircleListView.
     */
    public static final int COUNT_BANNER_CIRCLE = 4;//推荐圈子的个数

    /**
     * Never assigned or read in this class.
     */
    private BaseListAdapter circleMainAdapter;
    /**
     * Built on the first bind of the owner section and added to that RecyclerView only then, so
     * later binds do not add a second decoration.
     */
    private DividerItemDecoration masterDivider;

    /**
     * 定时换页控制
     */
    private Runnable autoChangeCallback;

    /**
     * 分类圈子 是否随机指定标签页
     */
    private boolean randomClassifyCircleTabPointed = true;

    /**
     * 推荐圈子 是否淡入方式
     */
    private boolean isListCircleImageFadeIn = false;

    /**
     * 圈子页面用到的数据模型
     */
    public CircleNewHome dataCircle = new CircleNewHome();

    /**
     * Only passes the activity on; every inflate, Intent and page jump in this adapter goes
     * through getActivity().
     */
    public BeautyCircleAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the section: 0 top entries, 1 recommended list, 2 classified
        // circles, 3 circle owners, anything else an empty item. Empty sections take no
        // position, so a position shows the position-th non-empty section.
        for (int type = 0; type < 4; type++) {
            if (hasSection(type) && position-- == 0) {
                return type;
            }
        }
        return 4;
    }

    /**
     * Tells whether the section for a view type has data; a null dataCircle means no section
     * exists. Types outside 0 to 3 never count.
     */
    private boolean hasSection(int type) {
        if (dataCircle == null) {
            return false;
        }
        switch (type) {
            case 0:
                return !Util_array.isEmpty(dataCircle.getTop_circle());
            case 1:
                return !Util_array.isEmpty(dataCircle.getList_circle());
            case 2:
                return !Util_array.isEmpty(dataCircle.getClass_circle());
            case 3:
                return !Util_array.isEmpty(dataCircle.getCircle_owner());
            default:
                return false;
        }
    }

    /**
     * 轮换Banner圈子列表的 第一个的序号
     */
    private int bannerCircleListFirstIndex = 0;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the adapter; it runs both the page-turn runnable and the 300 ms fade reset.
     */
    private Handler handler = new Handler();

    /**
     * The view type comes from getItemViewType, so a type names a section, not a position.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new TopHolder(Util_view.inflate(getActivity(), R.layout.item_circle_main_top_circle, parent));
                break;
            case 1:
                holder = new CircleListHolder(Util_view.inflate(getActivity(), R.layout.item_circle_main_list_circle, parent));
                break;
            case 2:
                holder = new CircleClassifyHolder(Util_view.inflate(getActivity(), R.layout.item_circle_main_classify_circle, parent)) {
                };
                break;
            case 3:
                holder = new ExcellentMasterHolder(Util_view.inflate(getActivity(), R.layout.item_circle_main_excellent_master, parent));
                break;
            // Type 4 and any other value get a plain holder over an empty layout, which
            // onBindViewHolder leaves alone.
            default:
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.item_empty, parent)) {
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        super.onBindViewHolder(_holder, position);

        // Works out the type again from the position, so the cast below always matches the holder
        // that onCreateViewHolder made for that type.
        switch (getItemViewType(position)) {
            case 0:
                freshCircleTopView((TopHolder) _holder);
                break;
            case 1:
                freshCircleListView((CircleListHolder) _holder);
                break;
            case 2:
                freshClassifyCircle((CircleClassifyHolder) _holder);
                break;
            case 3:
                freshExcellentMaster((ExcellentMasterHolder) _holder);
                break;
            default:
                break;
        }
    }

    /**
     * Counts the same four lists that hasSection checks; if one changes, the other must too, or
     * positions and types will not line up. Example: top and owner lists set, the other two empty,
     * gives 2 items of types 0 and 3.
     */
    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (dataCircle != null) {
            if (!Util_array.isEmpty(dataCircle.getTop_circle())) {
                itemCount++;
            }
            if (!Util_array.isEmpty(dataCircle.getList_circle())) {
                itemCount++;
            }
            if (!Util_array.isEmpty(dataCircle.getClass_circle())) {
                itemCount++;
            }
            if (!Util_array.isEmpty(dataCircle.getCircle_owner())) {
                itemCount++;
            }
        }
        return itemCount;
    }

    /**
     * 显示发现顶部入口圈子 列表
     *
     * @param _holder
     */
    protected void freshCircleTopView(TopHolder _holder) {
        // The listener is rebuilt and set again on every bind; it reads nothing from the holder,
        // only the id of the clicked view.
        View view = _holder.itemView;
        //左右顶部入口的点击监测
        View.OnClickListener tabClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tab1:
                        clickTab(1);
                        break;
                    case R.id.tab2:
                        clickTab(2);
                        break;
                    // The same-city entry needs a location. While LocationManager.bdLocation is
                    // null, the click shows a toast and asks the location client for a fix, and
                    // nothing opens; the user has to tap again once a location is there.
                    case R.id.tab3:
                        // 判断位置信息是否获取到
                        if (LocationManager.bdLocation == null) {
                            Util_toast.toastCommon("正在定位中，请稍后");
                            LocationManager.locationClient.requestLocation();
                        } else {
                            clickTab(3);
                        }
                        break;
                    case R.id.tab4:
                        clickTab(4);
                        break;
                    default:
                        break;
                }
            }

            /**
             * 顶部入口点击
             * @param type 1-最热,2-最新,3-同城,4-日常
             */
            void clickTab(int type) {
                // Each entry type picks the activity to open and a source code for the page-flow
                // log. An unknown type returns before anything is logged or started.
                Intent intent;
                int sourceType = 0;
                switch (type) {
                    case 1:
                        intent = new Intent(getActivity(), CircleListHotActivity.class);
                        sourceType = 302;
                        break;
                    case 2:
                        intent = new Intent(getActivity(), CircleListNewActivity.class);
                        sourceType = 301;
                        break;
                    case 3:
                        intent = new Intent(getActivity(), SameCityCircles.class);
                        sourceType = 303;
                        break;
                    case 4:
                        intent = new Intent(getActivity(), CircleDailySeeActivity.class);
                        sourceType = 304;
                        break;
                    default:
                        return;
                }
                // Every known type sets a positive code, so the flow is logged just before each
                // start.
                if (sourceType > 0) {
                    SeeDLog.getInstance().customFlow(sourceType, 1);
                }
                getActivity().startActivity(intent);
            }
        };
        // The four tabs share one listener, which tells them apart by view id.
        _holder.tab1.setOnClickListener(tabClick);
        _holder.tab2.setOnClickListener(tabClick);
        _holder.tab3.setOnClickListener(tabClick);
        _holder.tab4.setOnClickListener(tabClick);

        // Only the third and fourth titles get data here: the city from the model and the title of
        // its daily entry.
        _holder.titletab3.setText(Util_str.optString(dataCircle.getCity(), ""));
        // The catch covers getDaily() returning null, which would throw on getTitle(); the title
        // is then cleared and not left over from an earlier bind.
        try {
            _holder.titletab4.setText(Util_str.optString(dataCircle.getDaily().getTitle(), ""));
        } catch (Exception e) {
            _holder.titletab4.setText("");
        }
    }

    /**
     * 显示发现首页下方的 推荐圈子列表
     * @param _holder
     */
    protected void freshCircleListView(final CircleListHolder _holder) {

        // A missing or empty list leaves the holder as it is.
        if (dataCircle == null || dataCircle.getList_circle() == null
                || dataCircle.getList_circle().size() <= 0) {
            return;
        }

        List<Circle> listCircle = dataCircle.getList_circle();
        //超过1页时,不足整页的过剩部分截断掉
        if (listCircle.size() > COUNT_BANNER_CIRCLE) {
            // Once there is more than one page, the list is cut down to whole pages and written
            // back to the model, so changeCircleList also sees the cut size. Example: 10 circles
            // gives remainder 2 and keeps 8; 5 circles keeps 4; a list of 4 or fewer is kept as it
            // is.
            int r = listCircle.size() % COUNT_BANNER_CIRCLE;
            if (r != 0) {
                listCircle = listCircle.subList(0, listCircle.size() - r);
                dataCircle.setList_circle(listCircle);
            }
        }

        // Fills the slots from bannerCircleListFirstIndex on. The holder's container needs at
        // least COUNT_BANNER_CIRCLE children, or get(index) throws.
        int currentIndex = bannerCircleListFirstIndex;
        for (int index = 0; index < COUNT_BANNER_CIRCLE; index++, currentIndex++) {
            View circleItem = _holder.circleItems.get(index);
            // Slots past the end of the list, or before index 0, are hidden. Example: 3 circles
            // and first index 0 shows slots 0 to 2 and hides slot 3.
            if (currentIndex < 0 || currentIndex >= listCircle.size()) {
                circleItem.setVisibility(View.GONE);
                continue;
            }
            final Circle circle = listCircle.get(currentIndex);

            circleItem.setVisibility(View.VISIBLE);
            //名称
            TextView tv_name = (TextView) circleItem.findViewById(R.id.tv_name);
            tv_name.setText("# " + circle.getCir_name());
            //描述
            TextView tv_desc = (TextView) circleItem.findViewById(R.id.tv_desc);
            tv_desc.setText(circle.getCir_description());
            //封面
            SimpleDraweeView img_circle = (SimpleDraweeView) circleItem.findViewById(R.id.img_circle);
            // Loads the banner with a target size of the screen width minus dp2Px(10) and a height
            // of dp2Px(120).
            Util_fresco.setDraweeImage(img_circle, circle.getCir_banner(),
                    (MyApplication.mScreenWidthPx - dp2Px(10)), dp2Px(120));
            // Fades in from transparent over 500 ms only during the short window changeCircleList
            // opens after a page turn.
            if (isListCircleImageFadeIn) {
                ObjectAnimator.ofFloat(img_circle, "alpha", 0, 1.0f).setDuration(500).start();
            }
            //活动
            final SimpleDraweeView img_banner = (SimpleDraweeView) circleItem.findViewById(R.id.img_banner);
            // The activity overlay shows only when URLUtil accepts its value as a URL; otherwise
            // it is hidden, so a recycled slot does not keep an old overlay.
            if (URLUtil.isValidUrl(circle.cir_banner_activityImg)) {
                img_banner.setVisibility(View.VISIBLE);
                Util_fresco.setDraweeImage(img_banner, circle.cir_banner_activityImg);
            } else {
                img_banner.setVisibility(View.GONE);
            }

            img_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail page of the circle bound to this slot; the circle is
                    // captured per slot when the listener is set.
                    Util_skipPage.toDetailCircle(getActivity(), circle.getCir_id(), "0",
                            3, 5, "", "","");
                }
            });
        }
        // Turns the page at once and then restarts the timer, so the next automatic turn comes a
        // full interval after the click and not sooner.
        _holder.btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCircleList();
                scheduleCircleListAutoChange();
            }
        });
    }

    /**
     * 开始自动定时换页的流程
     */
    public void scheduleCircleListAutoChange() {
        // Clears any pending turn first, so calling this again does not leave two timers running.
        cancelCircleListAutoChange(); //取消所有的之前的 任务
        // One Runnable is made and kept, so removeCallbacks in cancelCircleListAutoChange can find
        // it when it is posted again.
        if (null == autoChangeCallback) {
            autoChangeCallback = new Runnable() {
                @Override
                public void run() {
                    changeCircleList();
                    // Reposts itself after every turn, so turns keep coming every interval until
                    // cancelled.
                    handler.postDelayed(this, TIME_CHANGE_INTERVAL);

                }
            };
        }
        // The first turn comes one interval after scheduling, not at once.
        handler.postDelayed(autoChangeCallback, TIME_CHANGE_INTERVAL);
    }

    /**
     * 取消 定时页面切换
     */
    public void cancelCircleListAutoChange() {
        // Nothing to remove before the first schedule has made the runnable.
        if (handler != null && autoChangeCallback != null) {
            handler.removeCallbacks(autoChangeCallback);
        }
    }

    /**
     * 显示分类圈子列表,每类圈子的用GridView显示最多6个推荐圈子
     * @param _holder
     */
    protected void freshClassifyCircle(final CircleClassifyHolder _holder) {

        // A missing or empty class list leaves the holder as it is; this also keeps nextInt below
        // from getting a count of 0.
        if (dataCircle == null || dataCircle.getClass_circle() == null
                || dataCircle.getClass_circle().size() <= 0) {
            return;
        }

        // Stored on the holder because the pager adapter, made once, reads the list from there on
        // every call.
        final List<CircleClass> circleClassList = dataCircle.getClass_circle();
        _holder.circleClassList = circleClassList;

        final ViewPager vp_circle = _holder.vp_circle;
        // The pager adapter is built once per ViewPager and reads the class list stored on the
        // holder. Later binds store the current list and call notifyDataSetChanged.
        if (null == vp_circle.getAdapter()) {
            // One page per circle class: a grid of that class's circles, titled with the class
            // name for the tab strip.
            vp_circle.setAdapter(new PagerAdapter() {
                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Reads the list of the class at this page each time a page is made, so
                    // rebuilt pages show the current data.
                    final List<Circle> circleClass = _holder.circleClassList.get(position).getCircle();
                    View v = View.inflate(getActivity(), R.layout.item_circle_main_classify_page, null);
                    GridView gv = (GridView) v.findViewById(R.id.gv);
                    gv.setAdapter(new BaseAdapter() {
                        @Override
                        public int getCount() {
                            // Caps the grid at six circles even when the class holds more; the
                            // rest are reached through the more button.
                            return Math.min(6, circleClass.size()); //最多显示6个
                        }

                        @Override
                        public Object getItem(int position) {
                            return circleClass.get(position);
                        }

                        @Override
                        public long getItemId(int position) {
                            return position;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // Views are reused by the GridView, so every field and the click
                            // listener are set again below for the circle at this position.
                            if (convertView == null) {
                                convertView = Util_view.inflate(getActivity(), R.layout.item_circle_struct_info, parent);
                            }
                            final Circle circle = (Circle) getItem(position);
                            //数据处理
                            SimpleDraweeView img_circle = (SimpleDraweeView) convertView.findViewById(R.id.img_circle);
                            Util_fresco.setDraweeImage(img_circle, circle.getCir_logo());

                            TextView tv_circle_name = (TextView) convertView.findViewById(R.id.tv_circle_name);
                            tv_circle_name.setText(circle.getCir_name());

                            convertView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Util_skipPage.toDetailCircle(getActivity(), circle.getCir_id(), "0",
                                            3, 6, "", "","");

                                }
                            });
                            return convertView;
                        }
                    });
                    container.addView(v);
                    return v;
                }

                /*
            * 手动移除页面的view,移除时的异常忽略
            */
                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Errors while removing a page view are swallowed, so teardown does not stop
                    // the pager.
                    try {
                        container.removeView(((View) object));
                    } catch (Exception e) {

                    }

                }

                @Override
                public int getItemPosition(Object object) {
                    // Tells the ViewPager that no page is kept after notifyDataSetChanged, so
                    // every page is built again from the current list.
                    return PagerAdapter.POSITION_NONE;
                }

                @Override
                public int getCount() {
                    // The page count follows the list last stored on the holder.
                    return _holder.circleClassList.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    CircleClass circleClass = _holder.circleClassList.get(position);
                    return circleClass.getClass_name();
                }
            });
        } else {
            vp_circle.getAdapter().notifyDataSetChanged();
        }

        //随机指定某一页
        if (randomClassifyCircleTabPointed) {
            // The flag is cleared so only the first bind picks a random page;
            // setRandomClassifyCircleTabPointed(true) turns it on again for the next bind.
            randomClassifyCircleTabPointed = false;
            Random r = new Random();
            // nextInt(count) gives 0 to count minus 1; the count is at least 1, since an empty
            // list returned early.
            vp_circle.setCurrentItem(r.nextInt(vp_circle.getAdapter().getCount()));
        }

        //tab标签事件
        vp_circle.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //查看更多
                Button btn_more = _holder.btn_more;
                // On a page change, the button shows the circle count of the class on the current
                // page.
                btn_more.setText(String.format("查看更多(%s)", dataCircle.getClass_circle().get(vp_circle.getCurrentItem()).getCircle_count()));
                btn_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The class id and name are read when the button is clicked, from the page
                        // shown at that moment.
                        Util_skipPage.toCircleClassify(v.getContext(), dataCircle.getClass_circle().get(vp_circle.getCurrentItem()).getClass_id(), dataCircle.getClass_circle().get(vp_circle.getCurrentItem()).getClass_name());
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        PagerSlidingTabStrip tabStrip = _holder.tabStrip;
        // Indicator and text colours are given as ARGB ints; the indicator is 2 dp high and 60 dp
        // wide, with no underline and clear dividers.
        tabStrip.setIndicatorColor(0xFFFD6103);
        tabStrip.setIndicatorHeight(Util_device.dp2px(getActivity(), 2));
        tabStrip.setIndicatorWidth(Util_device.dp2px(getActivity(), 60));
        tabStrip.setUnderlineHeight(0);
        tabStrip.setTextColor(0xFF999999);
        tabStrip.setTextColorSelect(0xFF333333);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // Connected after the pager has its adapter, since the strip takes its tab titles from
        // getPageTitle.
        tabStrip.setViewPager(vp_circle);

        //查看更多
        Button btn_more = _holder.btn_more;
        // Sets the text and click once for the page shown after binding, since the page listener
        // only fires on a later change.
        btn_more.setText(String.format("查看更多(%s)", dataCircle.getClass_circle().get(vp_circle.getCurrentItem()).getCircle_count()));
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current page when clicked, like the listener above.
                Util_skipPage.toCircleClassify(v.getContext(),
                        dataCircle.getClass_circle().get(vp_circle.getCurrentItem()).getClass_id(),
                        dataCircle.getClass_circle().get(vp_circle.getCurrentItem()).getClass_name());
            }
        });
    }

    /**
     * 发现首页的 圈主列表
     * @param _holder
     */
    protected void freshExcellentMaster(final ExcellentMasterHolder _holder) {

        //先判断是否存在 圈主
        final List<UserInfo> masterList = dataCircle.getCircle_owner();
        // An empty or null owner list leaves the holder as it is.
        if (Util_array.isEmpty(masterList)) {
            return;
        }
        // Stored on the holder because the nested adapter reads owners from ownerHolder on each
        // bind and click, so it sees the list of the latest bind.
        _holder.masterList = masterList;
        final ExcellentMasterHolder ownerHolder = _holder;

        final RecyclerView rcyv = _holder.rcyv;
        Resources res = rcyv.getResources();
        final Context context = rcyv.getContext();
        //最外层 布局管理器
        if (rcyv.getLayoutManager() == null) {
            // The horizontal layout manager is set only when the RecyclerView has none, so a
            // rebind keeps its scroll state.
            rcyv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        }
        //内部间隔
        if (masterDivider == null) {
            // The decoration comes from a drawable resource and is kept in masterDivider for later
            // binds.
            Drawable divider = res.getDrawable(R.drawable.divider_trans);
            masterDivider = new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL, divider);
            rcyv.addItemDecoration(masterDivider);
        }
        //最外层的 适配器
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) rcyv.getAdapter();
        // The nested adapter is made once per RecyclerView; later binds only hand it the new list.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter(getActivity()) {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(Util_view.inflate(
                            parent.getContext(), R.layout.item_circle_main_excellent_master_info, parent)) {
                    };
                }

                @Override
                public void onBindViewHolder(final RecyclerView.ViewHolder _holder, int position) {
                    super.onBindViewHolder(_holder, position);

                    // Reads from the list on the holder, not from a captured copy, so it follows
                    // the data set on the latest bind.
                    UserInfo master = ownerHolder.masterList.get(position);
                    View v = _holder.itemView;
                    SimpleDraweeView img_head = (SimpleDraweeView) v.findViewById(R.id.img_head);
                    Util_fresco.setDraweeImage(img_head, master.getU_headimg());

                    View v_daren = v.findViewById(R.id.v_daren);
                    // The talent badge shows only when the flag string is exactly "1"; null or any
                    // other value hides it.
                    v_daren.setVisibility("1".equals(master.getU_isdaren()) ? View.VISIBLE : View.GONE);

                    TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                    tv_name.setText(master.getU_username());

                    TextView tv_desc = (TextView) v.findViewById(R.id.tv_desc);
                    tv_desc.setText(master.getUd_short_desc());

                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the layout position at click time, so the owner matches the row
                            // as it is now laid out, not the position it was bound at.
                            UserInfo userInfo = ownerHolder.masterList.get(_holder.getLayoutPosition());
                            // Logs a user-click event from the owner list, with the parsed user id
                            // or 0 when the entry is null, then opens that user's page.
                            SeeDLog.getInstance().userFlow(EventDLog.Event_Id_User.Event_Id_User_Click, userInfo == null ? 0 : Util_str.parseInt(userInfo.getU_id()),
                                    0, EventDLog.Event_From_User.Event_From_User_Excellent, 0, null, null, null);
                            Util_skipPage.toUserInfo(v.getContext(), userInfo.getU_id());

                        }
                    });
                }
            };
            rcyv.setAdapter(adapter);
        }
        // Passes the current owner list to the nested adapter on every bind, including the first.
        adapter.setDataList(masterList);
    }

    private void changeCircleList() {
        // Without a recommended list there is nothing to turn, so the fade flag stays off and no
        // item is refreshed.
        if (!hasSection(1)) {
            return;
        }
        // The flag is read when the recommended list is rebound. It is cleared after 300 ms so later
        // rebinds, such as scrolling back, show the images without fading.
        isListCircleImageFadeIn = true;//换页时图片淡入

        // Moves ahead one page of four; the start goes back to 0 once it reaches the list size
        // minus one. Example: 8 circles goes 0, 4, then 8 is at least 7 so back to 0; 3 circles
        // goes from 0 to 4, which is at least 2, so it stays at 0.
        bannerCircleListFirstIndex = bannerCircleListFirstIndex + COUNT_BANNER_CIRCLE;
        if (bannerCircleListFirstIndex >= dataCircle.getList_circle().size() - 1) {
            bannerCircleListFirstIndex = 0;
        }

        // The recommended list section follows the top section when that one is shown, see getItemViewType.
        notifyItemChanged(hasSection(0) ? 1 : 0);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isListCircleImageFadeIn = false;
            }
        }, 300);
    }

    /**
     * 圈主
     */
    static class ExcellentMasterHolder extends RecyclerView.ViewHolder {

        /**
         * Horizontal list of owners, filled by the nested adapter in freshExcellentMaster.
         */
        RecyclerView rcyv;
        /**
         * Set on each bind and read by the nested adapter's bind and click code.
         */
        List<UserInfo> masterList;

        public ExcellentMasterHolder(View itemView) {
            super(itemView);

            rcyv = (RecyclerView) itemView.findViewById(R.id.rcyv);
        }
    }

    /**
     * 分类圈子
     */
    static class CircleClassifyHolder extends RecyclerView.ViewHolder {

        /**
         * Tab strip linked to vp_circle in freshClassifyCircle; its titles are the class names.
         */
        PagerSlidingTabStrip tabStrip;
        HoriTouchViewPager vp_circle;
        Button btn_more;
        /**
         * Replaced on each bind; the pager adapter reads its count, pages and titles from here.
         */
        List<CircleClass> circleClassList;

        public CircleClassifyHolder(View itemView) {
            super(itemView);
            tabStrip = (PagerSlidingTabStrip) itemView.findViewById(R.id.tabStrip);
            vp_circle = (HoriTouchViewPager) itemView.findViewById(R.id.vp_circle);
            btn_more = (Button) itemView.findViewById(R.id.btn_more);

        }
    }

    /**
     * 推荐圈子
     */
    static class CircleListHolder extends RecyclerView.ViewHolder {

        View btn_change;

        List<View> circleItems; //每次页面显示4个推荐圈子

        public CircleListHolder(View itemView) {
            super(itemView);
            // Slots are taken in child order from the container, so slot index n shows the circle
            // at bannerCircleListFirstIndex plus n.
            ViewGroup container = (ViewGroup) itemView.findViewById(R.id.container_circle_list);
            circleItems = new ArrayList<>();
            for (int index = 0, count = container.getChildCount(); index < count; index++) {
                circleItems.add(container.getChildAt(index));
            }

            // Button for turning the page by hand; its click listener is set in
            // freshCircleListView.
            btn_change = itemView.findViewById(R.id.btn_change);
        }
    }

    /**
     * 顶部入口
     */
    static class TopHolder extends RecyclerView.ViewHolder {
        /**
         * Four entry views sharing one click listener that tells them apart by view id.
         */
        TextView tab1;
        TextView tab2;
        TextView tab3;
        TextView tab4;

        /**
         * Title views for the entries; freshCircleTopView sets the third (city) and the fourth
         * (daily title).
         */
        TextView titletab1;
        TextView titletab2;
        TextView titletab3;
        TextView titletab4;

        public TopHolder(View itemView) {
            super(itemView);
            tab1 = (TextView) itemView.findViewById(R.id.tab1);
            tab2 = (TextView) itemView.findViewById(R.id.tab2);
            tab3 = (TextView) itemView.findViewById(R.id.tab3);
            tab4 = (TextView) itemView.findViewById(R.id.tab4);

            titletab1 = (TextView) itemView.findViewById(R.id.titletab1);
            titletab2 = (TextView) itemView.findViewById(R.id.titletab2);
            titletab3 = (TextView) itemView.findViewById(R.id.titletab3);
            titletab4 = (TextView) itemView.findViewById(R.id.titletab4);
        }
    }

    /**
     * Sets the first shown index of the recommended list directly; it takes effect on the next
     * bind of that section, and a value outside the list hides the slots that fall outside it.
     */
    public void setBannerCircleListFirstIndex(int bannerCircleListFirstIndex) {
        this.bannerCircleListFirstIndex = bannerCircleListFirstIndex;
    }

    /**
     * Passing true makes the next bind of the classified section open on a random page.
     */
    public void setRandomClassifyCircleTabPointed(boolean randomClassifyCircleTabPointed) {
        this.randomClassifyCircleTabPointed = randomClassifyCircleTabPointed;
    }

    /**
     * Replaces the model and rebinds every item; the page index and the random-tab flag are left
     * as they were.
     */
    public void setDataCircle(CircleNewHome dataCircle) {
        this.dataCircle = dataCircle;
        notifyDataSetChanged();
    }
}
