/*
 * Binds a mixed recommendation feed in a RecyclerView. Each Recommend's recommend_type string is
 * mapped to an int view type, a matching holder is inflated, and onBindViewHolder hands the row's
 * model to a per-type setter. The top row runs a banner pager that gives the effect of endless
 * paging through a very large page count. A single main-thread Handler kept on the adapter
 * auto-advances it, and touch and the pageLoopRunning flag pause it. Topic and theme rows send
 * favour or follow requests; on success they change the bound model in place and ask the adapter
 * to rebind, and collection rows are handed to a fresh MultiTypeAdapter.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.MyViewPager;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_str;
import com.obdero.util.Util_verify;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.viewholder.ViewHolder_topic;
import com.galrafen.beauty.model.bean.Banner;
import com.galrafen.beauty.model.bean.BannerItem;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.Daily;
import com.galrafen.beauty.model.bean.Find;
import com.galrafen.beauty.model.bean.Recommend;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.model.bean.TopicWithCircle;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.model.callback.FavRquestCallback;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.event.FavourEvent;
import com.galrafen.beauty.event.RefreshThemeEvent;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.ScrollStateHolder;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.List;
import com.galrafen.beauty.ui.adapter.Adapter_JazzyViewPager;
import com.galrafen.beauty.ui.adapter.MultiTypeAdapter;
import com.galrafen.beauty.component.datareport.BaseDlogger;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.ui.activity.MainActivity;

/**
 *      0 ---> 空白
 *      1 ---> 日报
 *      2 ---> 主题
 *      3 ---> 圈子
 *      4 ---> 心愿
 *      5 ---> 头部
 *      6 ---> 专辑大图
 */
public class RecommendRecycleAdapter extends BaseRecyclerAdapter<Recommend> {
    /**
     * Used only as the tag of the is_hide_circle debug log in setTheme.
     */
    private static final String TAG = "RecommendAdapter";
    /**
     * Delay in milliseconds between automatic banner advances, and the delay before the loop
     * restarts after a touch ends.
     */
    private static final int PHOTO_CHANGE_TIME = 8000;
    /**
     * Cleared by a finger down or move on the banner and set again on up or cancel. While it is
     * false the handler neither advances the pager nor schedules its next tick.
     */
    private boolean isBannerLoop = true;
    /**
     * Gate set from outside. It only stops the advance; the handler keeps scheduling ticks while
     * isBannerLoop holds, so the loop picks up again as soon as this is set back to true.
     */
    private boolean pageLoopRunning = true;
    /**
     * Created lazily by the first bind of a top row with more than one banner and kept for the
     * adapter's life. Later binds reuse it and never make a second one.
     */
    private Handler mHandler;
    /**
     * Source code forwarded to the wish detail page when a circle thumbnail or a theme row is
     * opened.
     */
    private int themeFrom;
    /**
     * Controls whether topic rows show the heart icon and whether collection rows are bound with
     * favourites shown.
     */
    private boolean showFav = true;
    /**
     * Forwarded unchanged to MultiTypeAdapter when a collection row is bound. It stays null if the
     * two-argument constructor is used and the setter is never called.
     */
    private String favEventAction;
    private boolean bigCollectionShowDivider = true;
    private GoodsDloggerBigCollection goodsDloggerBigCollection;

    /** Log hook of the goods in a big collection row. */
    public interface GoodsDloggerBigCollection extends BaseDlogger {}

    /**
     * Leaves favEventAction null; the other constructor or setFavEventAction supplies it.
     */
    public RecommendRecycleAdapter(Activity activity, int themeFrom) {
        super(activity);
        this.themeFrom = themeFrom;
    }

    public RecommendRecycleAdapter(Activity activity, int themeFrom , String favEventAction) {
        super(activity);
        this.themeFrom = themeFrom;
        this.favEventAction = favEventAction;
    }

    /**
     * Read on every collection-row bind, so a change affects rows bound after it.
     */
    public void setBigCollectionShowDivider(boolean bigCollectionShowDivider) {
        this.bigCollectionShowDivider = bigCollectionShowDivider;
    }

    public void setGoodsDloggerBigCollection(GoodsDloggerBigCollection goodsDloggerBigCollection) {
        this.goodsDloggerBigCollection = goodsDloggerBigCollection;
    }

    public void setFavEventAction(String favEventAction) {
        this.favEventAction = favEventAction;
    }

    /**
     * Takes effect on the next bind of topic and collection rows. Rows already on screen keep
     * their current heart state until they are rebound.
     */
    public void setShowFav(boolean showFav) {
        this.showFav = showFav;
    }

    public boolean isShowFav() {
        return showFav;
    }

    /**如果某个页面已经不可见，则取消轮询动画*/
    public void setPageLoopRunning(boolean pageLoopRunning) {
        // Does not cancel queued messages; the next tick simply skips the advance.
        this.pageLoopRunning = pageLoopRunning;
    }

    /**
     * Type codes follow the table in the class comment. The string is passed through optString
     * with an empty default, so a null or unknown recommend_type falls through to 0, the blank
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        Recommend recommend = getDataList().get(position);
        int type = 0;
        switch (Util_str.optString(recommend.getRecommend_type(), "")) {
            case "daily":
                type = 1;
                break;
            case "topic":
                type = 2;
                break;
            case "circle":
                type = 3;
                break;
            case "theme":
                type = 4;
                break;
            case "top":
                type = 5;
                break;
            case "collection":
                type = 6;
                break;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        RecyclerView.ViewHolder viewHolder;
        // Each case must build the holder class that the matching onBindViewHolder case casts to.
        // Adding a type means changing getItemViewType, this switch and the bind switch together.
        switch (viewType) {
            case 1:
                viewHolder = new ViewHolder_daily(Util_view.inflate(context, R.layout.item_daily, parent));
                break;
            case 2:
                viewHolder = new ViewHolder_topic(Util_view.inflate(context, R.layout.item_topic, parent));
                break;
            case 3:
                viewHolder = new ViewHolder_circle(Util_view.inflate(context, R.layout.item_recommed_circle, parent));
                break;
            case 4:
                viewHolder = new ViewHolder_theme(Util_view.inflate(context, R.layout.item_recommend_theme, parent));
                break;
            case 5:
                viewHolder = new ViewHolder_top(Util_view.inflate(context, R.layout.item_recommend_banner, parent));
                break;
            case 6:
                // Inflates with the activity rather than the parent's context. The holder type
                // comes from MultiTypeAdapter so that its setBigCompilation can bind it.
                viewHolder = new MultiTypeAdapter.ViewHolder_bigCompilation(Util_view.inflate(getActivity(), R.layout.item_compilations_big, parent));
                break;
            default:
                // Type 0 gets an anonymous holder over an empty layout, and the bind switch does
                // nothing for it.
                viewHolder = new RecyclerView.ViewHolder(Util_view.inflate(context, R.layout.item_empty, parent)) {
                };
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final Recommend recommend = getDataList().get(position);
        // The type is recomputed from the same data list, so it matches the holder made in
        // onCreateViewHolder as long as the row's recommend_type has not changed in between.
        switch (getItemViewType(position)) {
            case 1:
                setDaily((ViewHolder_daily) holder, recommend.getDaily());
                break;
            case 2:
                setTopic((ViewHolder_topic) holder, recommend.getTopic());
                break;
            case 3:
                setCircle((ViewHolder_circle) holder, recommend.getCircle());
                break;
            case 4:
                // Passes the adapter's own activity and themeFrom; the public setTheme can also be
                // called with other values.
                setTheme((ViewHolder_theme) holder, recommend.getTheme(), getActivity(), themeFrom);
                break;
            case 5:
                setTopBanner((ViewHolder_top) holder, recommend);
                break;
            case 6:
                // The main line's MultiTypeAdapter binds the row and does its own logging. A new
                // ScrollStateHolder is made on every bind, so no scroll state is carried between rows.
                new MultiTypeAdapter(getActivity(), isShowFav(), false).setBigCompilation(this, (MultiTypeAdapter.ViewHolder_bigCompilation) holder,
                        new ScrollStateHolder(), recommend.getCollection(), getActivity(), isShowFav(),
                        favEventAction, false, -1 , bigCollectionShowDivider);
                break;
            default:
                break;
        }
    }

    /**
     * Binds the header row in three stages: the banner pager, the strip of banner items below it,
     * and the auto-scroll handler. Expects recommend.getTop() to be non-null.
     */
    private void setTopBanner(final ViewHolder_top viewHolder_top, Recommend recommend) {
        // 广告
        final List<Banner> bannerList = recommend.getTop().getBanner_list();
        // Applied on every bind, before the adapter check, so a recycled pager always gets the
        // same duration.
        viewHolder_top.jazzyViewPager.setScrollDuration(1500);
        // The pager adapter is built once per pager. On later binds the existing adapter is handed
        // the new list and notified, and because getItemPosition returns POSITION_NONE every live
        // page is rebuilt.
        if (viewHolder_top.jazzyViewPager.getAdapter() == null) {
            Adapter_JazzyViewPager adapter = new Adapter_JazzyViewPager(bannerList) {

                @Override
                public Object instantiateItem(ViewGroup container, int realPosition) {
                    final View holder;
                    int size = this.list.size();
                    // Guards the modulo below against a zero size. The blank view returned here is
                    // not added to the container.
                    if (size <= 0) {
                        return new View(RecommendRecycleAdapter.this.getActivity());
                    }
                    // Maps the virtual page index onto the real list. For example, with 3 banners,
                    // page 499999 shows banner 499999 % 3 = 1.
                    int position = realPosition % size;
                    final Banner banner = this.list.get(position);
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) Util_view.inflate(RecommendRecycleAdapter.this.getActivity(), R.layout.item_recom_top_banner, container);
                    holder = simpleDraweeView;
                    // Every page is sized to the full screen width by 200dp, and the same size is
                    // handed to Fresco for the image request.
                    int w = MyApplication.mScreenWidthPx;
                    int h = Util_view.dp2Px(200);
                    simpleDraweeView.getLayoutParams().width = w;
                    simpleDraweeView.getLayoutParams().height = h;
                    Util_fresco.setDraweeImage(simpleDraweeView, banner.getBanner_imgurl(), w, h);
                    // The click target is read from the banner captured for this page, so each
                    // page opens its own link.
                    simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = banner.getOpen();
                            Util_myApp.skipByUrl(RecommendRecycleAdapter.this.getActivity(), url);
                        }
                    });
                    container.addView(holder);
                    return holder;
                }

                @Override
                public int getCount() {
                    // An empty list gives 0 pages and a single banner gives 1 page, so there is no
                    // wrap-around. Two or more banners give 1000000 virtual pages, which lets the
                    // user swipe in either direction for a long time.
                    return Util_array.isEmpty(list) ? 0 : list.size() == 1 ? 1 : 1000000;
                }

                @Override
                public int getItemPosition(Object object) {
                    return POSITION_NONE;
                }

            };
            viewHolder_top.jazzyViewPager.setAdapter(adapter);
        } else {
            Adapter_JazzyViewPager adapter = (Adapter_JazzyViewPager) viewHolder_top.jazzyViewPager.getAdapter();
            adapter.setDataList(bannerList);
            adapter.notifyDataSetChanged();
        }
        // Starts at the middle of the virtual range, aligned down to a multiple of the list size
        // so that banner 0 is shown. With 1000000 pages and 3 banners: half = 500000, removeNum =
        // 500000 % 3 = 2, setPos = 499998, which is 0 mod 3.
        if (!Util_array.isEmpty(bannerList)) {
            int count = viewHolder_top.jazzyViewPager.getAdapter().getCount();
            int half = count / 2;
            int removeNum = half % bannerList.size();
            int setPos = half - removeNum;
            viewHolder_top.jazzyViewPager.setCurrentItem(setPos);
            // Replaced on every bind, so the listener always refers to the current bannerList.
            viewHolder_top.jazzyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    //大于1的时候才执行
                    if (Util_array.size(bannerList) > 1) {
                        int maxCount = viewHolder_top.jazzyViewPager.getAdapter().getCount();
                        // When the user reaches either end of the virtual range, the pager jumps
                        // back to the middle on the same banner. With 3 banners at position
                        // 999999: bannerPosition = 0, half = 500000, removeNum = 2, setPos =
                        // 499998 + 0.
                        if (position == 0 || position >= maxCount - 1) {
                            int bannerPosition = position % bannerList.size();
                            int half = maxCount / 2;
                            int removeNum = half % bannerList.size();
                            int setPos = half - removeNum + bannerPosition;
                            viewHolder_top.jazzyViewPager.setCurrentItem(setPos);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Returns false so the pager still receives the events for its own swiping. The
            // listener only toggles the loop flag around them.
            viewHolder_top.jazzyViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            isBannerLoop = false;
                            // 当手指按下的时候
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // Nothing is scheduled until the handler exists, which happens only
                            // when the list has more than one banner.
                            if (mHandler != null) {
                                isBannerLoop = true;
                                // 当手指松开的时候
                                mHandler.removeMessages(0);
                                mHandler.sendEmptyMessageDelayed(0, PHOTO_CHANGE_TIME);
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }

        // The strip under the pager is rebuilt from scratch on each bind. When the list is null or
        // empty the container is left as it was.
        List<BannerItem> itemList = recommend.getTop().getItem_list();
        if (itemList != null && itemList.size() > 0) {
            viewHolder_top.lLayout.removeAllViews();
            for (int i = 0; i < itemList.size(); i++) {
                try {
                    final BannerItem bannerItem = itemList.get(i);
                    // An exception while building one item is caught, so the loop moves on to the
                    // remaining items.
                    View view = Util_view.inflate(getActivity(), R.layout.layout_recommend_banner_item, viewHolder_top.lLayout);
                    LinearLayout layout = view.findViewById(R.id.recommendtop_item);
                    SimpleDraweeView iv_ovalImg = view.findViewById(R.id.recommendtop_ovalimg);
                    SimpleDraweeView iv_tag = view.findViewById(R.id.recommendtop_tagimg);
                    TextView tv_title = view.findViewById(R.id.recommendtop_title);
                    TextView tv_numInfo = view.findViewById(R.id.recommendtop_num);

                    tv_title.setText(bannerItem.getItem_title());
                    String itemNum = Util_str.optString(bannerItem.getItem_num(), "");
                    String itemEnd = Util_str.optString(bannerItem.getItem_end(), "");
                    // The number and the suffix are joined by one space. The number is coloured
                    // orange and the suffix grey by index ranges.
                    String numInfo = itemNum + " " + itemEnd;
                    if (TextUtils.isEmpty(bannerItem.getItem_num())) {
                    }
                    // Example: itemNum "12" and itemEnd "件" give numInfo "12 件". The orange span
                    // covers 0..2, and the grey span starts at 2 + 1 = 3 and ends at 3 + 1 = 4.
                    SpannableString ssNum = Util_Spannable.setTextForeground(numInfo, 0, itemNum.length(), 0xFFF95C22);
                    int endTextStart = itemNum.length() + 1;
                    int endTextEnd = endTextStart + itemEnd.length();
                    ForegroundColorSpan fontColorSpan = new ForegroundColorSpan(0xFFAAAAAA);
                    ssNum.setSpan(fontColorSpan, endTextStart, endTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_numInfo.setText(ssNum);
                    Util_fresco.setDraweeImage(iv_ovalImg, bannerItem.getItem_imgurl());
                    Util_fresco.setDraweeImage(iv_tag, bannerItem.getTag_imgurl());

                    // Each item opens its own link through MyOnClickListener.
                    view.setOnClickListener(new MyOnClickListener(bannerItem.getOpen()));
                    viewHolder_top.lLayout.addView(view);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                    // The margins are set after addView so the layout params are already the
                    // parent's LinearLayout type.
                    lp.rightMargin = lp.leftMargin = dp2Px(10);
                } catch (Exception e) {
                }
            }
        }
        // Auto-scroll runs only for two or more banners, which matches getCount returning 1 for a
        // single banner.
        if (Util_array.size(bannerList) > 1) {
            if (mHandler == null) {
                //这里是无限轮播
                mHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 0:
                                if (isBannerLoop && pageLoopRunning) {
                                    // Compares the current pager index with the last banner index.
                                    // On a match it jumps to page 0 without animation; otherwise
                                    // it animates one page forward.
                                    int position = viewHolder_top.jazzyViewPager.getCurrentItem();
                                    if (position == bannerList.size() - 1) {
                                        viewHolder_top.jazzyViewPager.setCurrentItem(0, false);
                                    } else {
                                        viewHolder_top.jazzyViewPager.setCurrentItem(position + 1);
                                    }
                                }
                                // Schedules the next tick only while the loop is not paused by
                                // touch and the activity is still reachable. Otherwise the chain
                                // stops until a touch-up posts a new message.
                                if (isBannerLoop && getActivity() != null) {
                                    mHandler.removeMessages(0);
                                    mHandler.sendEmptyMessageDelayed(0, PHOTO_CHANGE_TIME);
                                }
                                break;
                        }
                    }
                };
                // Posts the first tick once, right after the handler is created. Later binds rely
                // on the chain that is already running.
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, PHOTO_CHANGE_TIME);
                }
            }
        }
    }

    /**
     * Fills a topic card from topic_info and circle_info. Either one may be null: a null topic
     * clears the image and counters, and a null circle leaves a no-op click.
     */
    private void setTopic(final ViewHolder_topic viewHolder_topic, TopicWithCircle topicWithCircle) {
        final TopicInfo topic = topicWithCircle.topic_info;
        final Circle circle = topicWithCircle.circle_info;
        if (topic != null) {
            Util_fresco.setDraweeImage(viewHolder_topic.img_topic, topic.imgurl, MyApplication.mScreenWidthPx, dp2Px(240));
            // A daily-see topic hides the title and shows the second child of the tag switcher;
            // other topics show the name and the first child.
            if ("1".equals(topic.is_daily_see)) {
                viewHolder_topic.tv_title.setVisibility(View.INVISIBLE);
                viewHolder_topic.vs_tag.setDisplayedChild(1);
            } else {
                viewHolder_topic.tv_title.setVisibility(View.VISIBLE);
                viewHolder_topic.tv_title.setText(topic.name);
                viewHolder_topic.vs_tag.setDisplayedChild(0);
            }
            // Missing counts show as "0" while a topic is present. The null-topic branch below
            // blanks them instead.
            viewHolder_topic.tv_read_count.setText(Util_str.optString(topic.readcount, "0"));
            viewHolder_topic.tv_fav_count.setText(Util_str.optString(topic.favour_count, "0"));
        } else {
            Util_fresco.clearDraweeImage(viewHolder_topic.img_topic);
            viewHolder_topic.vs_tag.setDisplayedChild(0);
            viewHolder_topic.tv_title.setVisibility(View.INVISIBLE);
            viewHolder_topic.tv_read_count.setText("");
            viewHolder_topic.tv_fav_count.setText("");
        }
        // The circle header is filled only when its container is already visible in the inflated
        // layout. In the other case a no-op listener replaces any listener left from a previous
        // bind of this recycled holder.
        if (circle != null && viewHolder_topic.info_circle.getVisibility() == View.VISIBLE) {
            viewHolder_topic.circle_relative_title.setText(circle.getCir_name());
            Util_fresco.setDraweeImage(viewHolder_topic.circle_relative_img, circle.getCir_logo());
            viewHolder_topic.info_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util_skipPage.toDetailCircle(getActivity(), circle.getCir_id(), "0", 1, 0, "", "", "");
                }
            });
        } else {
            viewHolder_topic.info_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
        viewHolder_topic.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the topic even when it is null; this listener is set for every bind.
                Util_skipPage.toTopicDetailActivity(v.getContext(), topic, 1);
            }
        });

        // The heart icon and its click are shown only when showFav is set and the row has topic
        // info; otherwise the icon is gone.
        if (showFav && topicWithCircle.topic_info != null) {
            viewHolder_topic.img_fav.setVisibility(View.VISIBLE);
            final TopicInfo topicInfo = topicWithCircle.topic_info;
            viewHolder_topic.img_fav.setImageResource(topicInfo.is_favour ? R.drawable.icon_love_p : R.drawable.icon_love_n);
            viewHolder_topic.img_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Signed-out users are sent to login, and no request is made.
                    if (!Util_user.isLogin()) {
                        Util_skipPage.toLogin();
                    } else {
                        // 取消收藏
                        if (topicInfo.is_favour) {
                            // The type argument is the string "1". On success the callback marks
                            // the topic as not favoured before passing control to the base
                            // callback.
                            RequestUrl_user.cancelFavour(topicInfo.topic_id, "" + 1, new FavRquestCallback((BaseActivity) getActivity(),
                                    new FavourEvent(topicInfo.topic_id, false)) {
                                @Override
                                public void parseData(String str) throws Exception {
                                    topicInfo.is_favour = false;
                                    // Parses the count, decrements it and clamps it at zero before
                                    // storing it back as a string. For example, "3" becomes "2"
                                    // and "0" stays "0".
                                    topicInfo.favour_count = Math.max(Util_str.parseInt(topicInfo.favour_count) - 1, 0) + "";
                                    // Uses the holder's current layout position so the right row
                                    // is rebound even if rows moved while the request was in
                                    // flight.
                                    notifyItemChanged(viewHolder_topic.getLayoutPosition());
                                    super.parseData(str);
                                }
                            });
                        }
                        //收藏
                        else {
                            RequestUrl_user.favour(topicInfo.topic_id, "" + 1, new FavRquestCallback((BaseActivity) getActivity(),
                                    new FavourEvent(topicInfo.topic_id, true)) {
                                @Override
                                public void parseData(String str) throws Exception {
                                    topicInfo.is_favour = true;
                                    // The count goes up by one, for example "4" becomes "5"; the
                                    // clamp matters only for negative parsed values.
                                    topicInfo.favour_count = Math.max(Util_str.parseInt(topicInfo.favour_count) + 1, 0) + "";
                                    notifyItemChanged(viewHolder_topic.getLayoutPosition());
                                    super.parseData(str);
                                }
                            });
                        }
                    }
                }
            });
        } else {
            viewHolder_topic.img_fav.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a circle's logo, name and description, and up to four theme thumbnails. Old thumbnails
     * are removed first so a recycled row does not pile up children.
     */
    private void setCircle(final ViewHolder_circle viewHolder_circle, Circle circle) {
        Util_fresco.setDraweeImage(viewHolder_circle.iv_circlelogo, circle.getCir_logo());
        viewHolder_circle.tv_circlename.setText(circle.getCir_name());
        viewHolder_circle.tv_description.setText(circle.getCir_description());
        viewHolder_circle.lLayout_circle.removeAllViews();
        List<WishTheme> themeList = circle.getTheme();
        if (themeList != null) {
            // Caps the thumbnails at four; for example, a list of 6 themes shows the first 4.
            int maxLen = themeList.size() <= 4 ? themeList.size() : 4;
            for (int i = 0; i < maxLen; i++) {
                final WishTheme wishTheme = themeList.get(i);
                View view = Util_view.inflate(getActivity(), R.layout.item_circleimg, viewHolder_circle.lLayout_circle);
                SimpleDraweeView iv = view.findViewById(R.id.img);
                Util_fresco.setDraweeImage(iv, wishTheme.getT_imgurl());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // While the forced-update flag is set, a tap only shows a toast and closes
                        // the activity instead of opening the theme.
                        if (MainActivity.isForceUpdateVersion) {
                            Toast.makeText(MyApplication.mInstance, R.string.toast_tips_updateVersion, Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        } else {
                            Util_skipPage.toDetailWish(getActivity(), wishTheme.getT_id(), 1, themeFrom);
                        }
                    }
                });
                viewHolder_circle.lLayout_circle.addView(view);
            }
        }
    }

    /**
     * Fills a daily card's image and counts directly from the model, with no null defaults.
     */
    private void setDaily(ViewHolder_daily viewHolder_daily, Daily daily) {
        Util_fresco.setDraweeImage(viewHolder_daily.iv_img, daily.getDaily_imgurl());
        viewHolder_daily.tv_likecount.setText(daily.getDaily_likecount());
        viewHolder_daily.tv_readcount.setText(daily.getDaily_readcount());
    }

    /**
     * Public so it can be called with any activity and source code. One listener is shared by the
     * whole row and the want button, and onClick tells them apart by view id.
     */
    public void setTheme(ViewHolder_theme viewHolder_theme, final WishTheme wishTheme, final Activity _activity, final int themeFrom) {
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (MainActivity.isForceUpdateVersion) {
                    Toast.makeText(MyApplication.mInstance, R.string.toast_tips_updateVersion, Toast.LENGTH_SHORT).show();
                    _activity.finish();
                } else {
                    switch (v.getId()) {
                        // This id is the row container held in rLayout_item, and recommend_want is
                        // the tv_want button. Both get this listener at the end of setTheme.
                        case R.id.item_recommend_theme:
                            Util_skipPage.toDetailWish(_activity, wishTheme.getT_id(), 1, themeFrom);
                            break;
                        case R.id.recommend_want:
                            if (Util_user.getUserInfo() == null) {
                                Util_skipPage.toLogin();
                            } else {
                                // Following one's own theme is refused with an error toast before
                                // any request is made.
                                if (wishTheme.getIsbyowner()) {
                                    Util_toast.toastError(R.string.toast_error_want);
                                } else {
                                    String themeId = wishTheme.getT_id();
                                    final Context context = v.getContext();
                                    if (wishTheme.getIsfollow()) {
                                        // On success the follow flag and count change first, and
                                        // the base callback runs next. notifyDataSetChanged then
                                        // rebinds every row so the button style and count are
                                        // redrawn.
                                        RequestUrl_user.unfollow(themeId, new FavRquestCallback((BaseActivity) context, new RefreshThemeEvent(wishTheme, RefreshThemeEvent.TYPE_isFollow)) {
                                            @Override
                                            public void parseData(String str) throws Exception {
                                                wishTheme.setIsfollow(false);
                                                // The count is parsed and moved by one without a
                                                // lower bound, so "5" becomes "4".
                                                int fCount = Util_str.parseInt(wishTheme.getT_followcount());
                                                wishTheme.setT_followcount(String.valueOf(fCount - 1));
                                                super.parseData(str);
                                                notifyDataSetChanged();
                                            }
                                        });
                                    } else {
                                        RequestUrl_user.follow(themeId, new FavRquestCallback((BaseActivity) context, new RefreshThemeEvent(wishTheme, RefreshThemeEvent.TYPE_isFollow)) {
                                            @Override
                                            public void parseData(String str) throws Exception {
                                                wishTheme.setIsfollow(true);
                                                int fCount = Util_str.parseInt(wishTheme.getT_followcount());
                                                wishTheme.setT_followcount(String.valueOf(fCount + 1));
                                                super.parseData(str);
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        };

        Util_myApp.setAvatarInfo(_activity, viewHolder_theme.iv_avatar, viewHolder_theme.tv_username,
                wishTheme.getU_headimg(), wishTheme.getU_username(), wishTheme.getU_id(),
                viewHolder_theme.iv_badge, wishTheme.getU_isdaren(), 1, 0);

        viewHolder_theme.tv_wishDescribe.setText(wishTheme.getT_title());
        // The value is concatenated with "" so that the check below compares text. This works
        // whether the getter returns a Boolean or a String.
        Util_log.d(TAG, String.format("is_hide_circle=%s", wishTheme.getIs_hide_circle() + ""));
        // The circle label is shown only when the text is exactly "false", a circle exists and its
        // name is not empty. A null value becomes "null" and hides it. The parent view is toggled
        // so the label's container hides with it.
        if ("false".equals(wishTheme.getIs_hide_circle() + "") && wishTheme.getCircle() != null &&
                !TextUtils.isEmpty(wishTheme.getCircle().getCir_name())) {
            ((View) viewHolder_theme.tv_circle_name.getParent()).setVisibility(View.VISIBLE);
            viewHolder_theme.tv_circle_name.setText(wishTheme.getCircle().getCir_name());
        } else {
            ((View) viewHolder_theme.tv_circle_name.getParent()).setVisibility(View.INVISIBLE);
        }
        // Set on every bind; the tap is ignored when the circle or its id is missing or the id is
        // "0".
        viewHolder_theme.circle_name_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wishTheme.getCircle() != null && wishTheme.getCircle().getCir_id() != null
                        && !"0".equals(wishTheme.getCircle().getCir_id())) {
                    Util_skipPage.toDetailCircle(_activity, wishTheme.getCircle().getCir_id(), "0", 1,2, wishTheme.getT_id(), "", "");
                }
            }
        });

        viewHolder_theme.tv_findCount.setText(" " + wishTheme.getT_findcount());
        viewHolder_theme.tv_want.setText(wishTheme.getT_followcount());

        // 区分自己主题
        if (Util_user.getUserInfo() != null && wishTheme.getU_id().equals(Util_user.getUserInfo().getU_id())) {
            viewHolder_theme.tv_want.setBackgroundResource(R.drawable.shape_rectangle_stroke_white_corners20);
            viewHolder_theme.tv_want.setCompoundDrawablesWithIntrinsicBounds(MyApplication.mInstance.getResources().getDrawable(R.drawable.icon_want_d), null, null, null);
        } else if (wishTheme.getIsfollow()) {
            viewHolder_theme.tv_want.setBackgroundResource(R.drawable.shape_rectangle_stroke_white_corners20_select);
            viewHolder_theme.tv_want.setCompoundDrawablesWithIntrinsicBounds(MyApplication.mInstance.getResources().getDrawable(R.drawable.icon_want_hl), null, null, null);
        } else {
            viewHolder_theme.tv_want.setBackgroundResource(R.drawable.shape_rectangle_stroke_white_corners20);
            viewHolder_theme.tv_want.setCompoundDrawablesWithIntrinsicBounds(MyApplication.mInstance.getResources().getDrawable(R.drawable.icon_want_d), null, null, null);
        }

        // The image is requested at 360 by 240 dp regardless of the view's size.
        Util_fresco.setDraweeImage(viewHolder_theme.iv_wish, wishTheme.getT_imgurl(), Util_view.dp2Px(360), Util_view.dp2Px(240));
        setThemeFind(viewHolder_theme.rcyv_find,wishTheme);
        // The listeners are attached last, after all fields are filled, and are replaced on each
        // bind.
        viewHolder_theme.tv_want.setOnClickListener(onClickListener);
        viewHolder_theme.rLayout_item.setOnClickListener(onClickListener);
    }
    /**
     * Sets up the horizontal finds list inside a theme row, reusing the layout manager and adapter
     * of a recycled RecyclerView when they already exist.
     */
    private static void setThemeFind(RecyclerView recyclerView , WishTheme wishTheme){
        if (recyclerView.getLayoutManager() == null){
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        // A recycled row keeps its ThemeFindAdapter and only swaps in the new theme. Any other or
        // missing adapter is replaced with a new one.
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof ThemeFindAdapter){
            ThemeFindAdapter adapter = (ThemeFindAdapter) recyclerView.getAdapter();
            adapter.setWishTheme(wishTheme);
            adapter.notifyDataSetChanged();
        }else {
            recyclerView.setAdapter(new ThemeFindAdapter(wishTheme));
        }
        // Resets the horizontal offset so a recycled row does not open scrolled to where the
        // previous theme was left.
        recyclerView.scrollToPosition(0);
    }

    /**
     * Fills up to three fixed find slots in lLayout_find, then adds a reply entry after them when
     * there are fewer than three finds. The first three children of lLayout_find must exist,
     * because each is read by index.
     */
    public static void setFindRecommand(ViewHolder_theme viewHolder_theme,
                                        final WishTheme wishTheme, final Activity _activity,
                                        FrameLayout.LayoutParams layoutParams, LinearLayout.LayoutParams layoutParams_find,
                                        final int themeFrom) {
        final ArrayList<Find> findlist = wishTheme.getFind();
        if (findlist != null && findlist.size() > 0) {
            viewHolder_theme.lLayout_find.setVisibility(View.VISIBLE);
            int findLen = findlist.size();
            // Always visits three slots. Slots past the list length are hidden, disabled and given
            // a no-op click so that a recycled slot keeps nothing from earlier data.
            for (int i = 0; i < 3; i++) {
                View view = viewHolder_theme.lLayout_find.getChildAt(i);
                if (i < findLen) {
                    view.setEnabled(true);
                    view.setVisibility(View.VISIBLE);
                    final Find find = findlist.get(i);
                    SimpleDraweeView iv = view.findViewById(R.id.findimg);
                    TextView title = view.findViewById(R.id.title);
                    TextView tv = view.findViewById(R.id.findprice);
                    TextView tv_price_now = view.findViewById(R.id.t_price_now);
                    TextView tv_price_old = view.findViewById(R.id.t_price_old);
                    tv_price_now.setSingleLine(false);
                    tv_price_old.setSingleLine(false);

                    // Title and price views are reset on every pass because these slots are reused
                    // across themes.
                    title.setSingleLine(true);
                    title.setEllipsize(TextUtils.TruncateAt.END);
                    title.setText(find.getF_brand());
                    title.setSingleLine(true);
                    if (!TextUtils.isEmpty(find.getF_ori_price())) {
                        // substring(0, 1) is safe because the string was checked as non-empty. A
                        // value starting with a digit gets a yuan sign: "99" shows "￥99", and
                        // "约99" is shown unchanged.
                        tv_price_old.setText(Util_verify.isNumeric(find.getF_ori_price().substring(0, 1)) ? "￥" + find.getF_ori_price() : find.getF_ori_price());
                        tv_price_old.getPaint().setFlags(tv_price_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    // The same current price goes to both the single price view and the "now"
                    // view, and the branch below picks which one is visible.
                    if (!TextUtils.isEmpty(find.getF_price())) {
                        String str_price = Util_verify.isNumeric(find.getF_price().substring(0, 1)) ? "￥" + find.getF_price() : find.getF_price();
                        tv.setText(str_price);
                        tv_price_now.setText(str_price);
                    }
                    // One price is shown when either price is missing or the original ends with
                    // the current price. For example, original "￥120" and price "120" show only
                    // the single price; original "150" and price "120" show both, with the old one
                    // struck through.
                    if (TextUtils.isEmpty(find.getF_ori_price())
                            || TextUtils.isEmpty(find.getF_price())
                            || find.getF_ori_price().endsWith(find.getF_price())) {
                        tv_price_now.setVisibility(View.INVISIBLE);
                        tv_price_old.setVisibility(View.INVISIBLE);

                        tv.setVisibility(View.VISIBLE);

                        tv_price_now.setText("");
                        tv_price_old.setText("");
                    } else {
                        tv_price_now.setVisibility(View.VISIBLE);
                        tv_price_old.setVisibility(View.VISIBLE);

                        tv.setVisibility(View.INVISIBLE);
                        tv.setText("");
                    }
                    // With an image the slot opens the find using the caller's themeFrom. Without
                    // one it opens it with the fixed value 5 and skips the force-update check.
                    if (!TextUtils.isEmpty(find.getF_imgurl())) {
                        Util_fresco.setDraweeImage(iv, find.getF_imgurl());
                        iv.setLayoutParams(layoutParams_find);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (MainActivity.isForceUpdateVersion) {
                                    Toast.makeText(MyApplication.mInstance, R.string.toast_tips_updateVersion, Toast.LENGTH_SHORT).show();
                                    _activity.finish();
                                } else {
                                    Util_skipPage.toDetailWish(_activity, wishTheme.getT_id(), 1, themeFrom, find.getF_id());
                                }
                            }
                        });
                    } else {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util_skipPage.toDetailWish(_activity, wishTheme.getT_id(), 1, 5, find.getF_id());
                            }
                        });
                    }
                } else {
                    view.setEnabled(false);
                    view.setVisibility(View.INVISIBLE);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }
        } else {
            viewHolder_theme.lLayout_find.setVisibility(View.GONE);
        }

        // Removes earlier reply entries, which are marked by a tag keyed on their layout id,
        // before one may be added again. Looping backwards keeps the indexes that are still to be
        // visited valid after each removal.
        for (int i = viewHolder_theme.lLayout_find.getChildCount() - 1; i >= 3; i--) {
            if (viewHolder_theme.lLayout_find.getChildAt(i).getTag(R.layout.item_feed_theme_reply) != null) {
                viewHolder_theme.lLayout_find.removeViewAt(i);
            }
        }
        // A null list or fewer than three finds adds one reply entry after the fixed slots, tagged
        // so that the next call can find and remove it.
        if (null == findlist || findlist.size() < 3) {
            View reply = Util_view.inflate(viewHolder_theme.lLayout_find.getContext(), R.layout.item_feed_theme_reply, viewHolder_theme.lLayout_find);
            reply.setTag(R.layout.item_feed_theme_reply, Boolean.TRUE);
            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util_skipPage.toDetailWish(_activity, wishTheme.getT_id(), 1, 5,null , true);
                }
            });
            viewHolder_theme.lLayout_find.addView(reply);
        }
    }

    /**
     * Looks up the theme row's views by id from the inflated layout into the holder fields. The
     * ViewHolder_theme constructor calls it, so the lookups run once per created holder.
     */
    public static void setViewHolder_theme(ViewHolder_theme viewHolder_theme, View convertView) {
        viewHolder_theme.rLayout_item = (RelativeLayout) convertView.findViewById(R.id.item_recommend_theme);
        viewHolder_theme.iv_badge = (ImageView) convertView.findViewById(R.id.user_badge);
        viewHolder_theme.tv_username = (TextView) convertView.findViewById(R.id.username);
        viewHolder_theme.tv_wishDescribe = (TextView) convertView.findViewById(R.id.wishInfo);
        viewHolder_theme.tv_circle_name = (TextView) convertView.findViewById(R.id.circle_name);
        viewHolder_theme.circle_name_click = (RelativeLayout) convertView.findViewById(R.id.circle_name_click);
        viewHolder_theme.tv_findCount = (TextView) convertView.findViewById(R.id.replynum);
        viewHolder_theme.tv_want = (TextView) convertView.findViewById(R.id.recommend_want);
        viewHolder_theme.iv_avatar = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
        viewHolder_theme.iv_wish = (SimpleDraweeView) convertView.findViewById(R.id.theme__realimg);
        viewHolder_theme.rcyv_find = convertView.findViewById(R.id.rcyv_find);
    }

    /**
     * Holds the header row's banner pager and the container for the item strip below it.
     */
    static class ViewHolder_top extends RecyclerView.ViewHolder {
        MyViewPager jazzyViewPager;
        LinearLayout lLayout;

        public ViewHolder_top(View itemView) {
            super(itemView);
            jazzyViewPager = (MyViewPager) itemView.findViewById(R.id.recommend_jazzyViewPager);
            lLayout = (LinearLayout) itemView.findViewById(R.id.recommend_lLayout);
        }
    }

    /**
     * Holds the daily card's image and its like and read count labels.
     */
    static class ViewHolder_daily extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_img;
        TextView tv_likecount;
        TextView tv_readcount;

        public ViewHolder_daily(View itemView) {
            super(itemView);
            iv_img = (SimpleDraweeView) itemView.findViewById(R.id.item_feed_realimg);
            tv_readcount = (TextView) itemView.findViewById(R.id.readcount);
            tv_likecount = (TextView) itemView.findViewById(R.id.daily_likecount);
        }
    }

    /**
     * Holds the circle card's logo, name, description and the container for its theme thumbnails.
     */
    static class ViewHolder_circle extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_circlelogo;
        LinearLayout lLayout_circle;
        TextView tv_circlename;
        TextView tv_description;

        public ViewHolder_circle(View itemView) {
            super(itemView);
            iv_circlelogo = (SimpleDraweeView) itemView.findViewById(R.id.circlelogo);
            lLayout_circle = (LinearLayout) itemView.findViewById(R.id.lLayout_circle);
            tv_circlename = (TextView) itemView.findViewById(R.id.circlename);
            tv_description = (TextView) itemView.findViewById(R.id.description);
        }
    }

    /**
     * Holds the views of a theme row, shared by setTheme, setThemeFind and setFindRecommand.
     */
    static class ViewHolder_theme extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_avatar;
        SimpleDraweeView iv_wish;
        TextView tv_username;
        ImageView iv_badge;
        TextView tv_wishDescribe;
        TextView tv_wantName;
        TextView tv_circle_name;
        RelativeLayout circle_name_click;
        TextView tv_findCount;
        TextView tv_want;
        TextView tv_expectprice;
        LinearLayout lLayout_find;
        RelativeLayout rLayout_item;
        RecyclerView rcyv_find;

        public ViewHolder_theme(View itemView) {
            super(itemView);
            setViewHolder_theme(this, itemView);
        }
    }

    /**
     * Keeps one link per banner item so each view in the strip routes its own url through
     * skipByUrl with the adapter's activity.
     */
    class MyOnClickListener implements View.OnClickListener {
        String url;

        public MyOnClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            Util_myApp.skipByUrl(getActivity(), url);
        }
    }
}
