/*
 * Binds a theme detail page in a RecyclerView: a head item (ThemeDetails), answer items (Find) in
 * three layouts, related themes (WishTheme), and Integer items whose value is the view type
 * itself. getItemViewType chooses a type from each item's class, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder sends the item to bindThemeDetail, updateFind or
 * bindRelateWish. Follow, like, delete and reply actions call the network interactors. Several of
 * them post EventBus events once the response is parsed, and the @Subscribe handlers in this
 * adapter then edit the data list and notify the view. The keyword map, the like-request flag and
 * the cached reply and answer fragments are shared across all bound rows.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.dialog.NiftyDialog;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_device;
import com.obdero.util.Util_skipPage;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.DraweeControlListener;
import com.galrafen.beauty.callback.IShare;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.DataReportManager;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.FavourEvent;
import com.galrafen.beauty.event.RefreshFindEvent;
import com.galrafen.beauty.event.RefreshThemeEvent;
import com.galrafen.beauty.event.SearchEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.loader.network.RequestUrl_index;
import com.galrafen.beauty.model.bean.Clue;
import com.galrafen.beauty.model.bean.Find;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.model.bean.Reply;
import com.galrafen.beauty.model.bean.Tags;
import com.galrafen.beauty.model.bean.ThemeDetails;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.model.bean.Wanted;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.model.bean.datareport.SearchData;
import com.galrafen.beauty.ui.activity.GoodsRepositoryActivity;
import com.galrafen.beauty.ui.fragment.ContentReplyFragment;
import com.galrafen.beauty.ui.fragment.ReplyFragment;
import com.galrafen.beauty.ui.viewholder.ShortContentDetailHolder;
import com.galrafen.beauty.ui.viewholder.TextLinkNormalHolder;
import com.galrafen.beauty.ui.widget.PureClickSpan;
import com.galrafen.beauty.ui.widget.SearchSpanCreator;
import com.galrafen.beauty.ui.widget.WishDetailSpanCreator;
import com.galrafen.beauty.util.Util_Dlog;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_share;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The list mixes item classes, and a position's view type comes from the class of the object
 * stored there, so every insert or removal must keep the head ThemeDetails at index 0.
 */
public class ShortContentAdapter extends BaseRecyclerAdapter {

    /**
     * Marks keyword spans in titles, answers and replies: setSpanBetweenFlag turns the text
     * between a pair of these characters into a span.
     */
    public static final char SPECIAL_FALG = '#';

    /**
     * Values 1 to 3 are all answer layouts; getFindViewType picks one of them from the fields of a
     * Find.
     */
    public static final int VIEW_TYPE_HEAD = 0;
    public static final int VIEW_TYPE_FIND_COMMON = 1;
    public static final int VIEW_TYPE_FIND_SEEGO = 2;
    public static final int VIEW_TYPE_FIND_IMG = 3;

    /**
     * Type 6 only appears when an Integer 6 is stored in the data list, because getItemViewType
     * returns an Integer item's value as its type.
     */
    public static final int VIEW_TYPE_RELATE_WISH = 5;
    public static final int VIEW_TYPE_RELATE_WISH_TOP = 6;


    private final int visibleNum;
    /**
     * Receives the three share button clicks; when it is null those buttons do nothing.
     */
    private IShare shareHandler;
    /**
     * Built on first use by getAnswerEntryDialog and rebuilt by initAnswerDlalog after a new
     * answer arrives.
     */
    private BaseFragment answerEntryDialog;

    /**
     * Returned as the content id by dloger, so reply fragments record events against this theme.
     */
    private int themeId;
    /**
     * A search event is reported only while this is above zero, and the handler resets it to zero
     * afterwards.
     */
    private int lastSearchModuleId;
    /**
     * One-shot request to open the reply entry after the head is bound; bindThemeDetail clears it
     * before it acts.
     */
    private boolean isShowReply = false;
    private boolean isFollowing;
    /**
     * Shared with every WishDetailSpanCreator made during binding, so keywords added later take
     * effect on the next rebind.
     */
    private Map<String, String> keywordMap = new ArrayMap<>();
    /**
     * Receives clicks forwarded from answer rows after the adapter has handled them.
     */
    private View.OnClickListener clickObserver;

    /**
     * Stays -1 until bindRelateWish binds a related theme whose previous item is not a WishTheme;
     * bindRelateWish then uses it as the origin for the left or right margins.
     */
    private int firstRelateWishPos = -1;

    /**
     * One ReplyFragment is reused for every reply dialog; each opening passes it fresh arguments.
     */
    private ReplyFragment replyFragment;
    /**
     * Set while a like or unlike request is in flight; whetherPraise ignores taps until the
     * request succeeds or fails.
     */
    private boolean isRequesting;
    private int avatarDiaplayMaxSize;
    /**
     * Handed to the reply fragment and used for like logging, so events carry page id 10 and the
     * theme id as content id.
     */
    private UIDloger dloger = new UIDloger() {
        @Override
        public int getDlogPageId() {
            return 10;
        }

        @Override
        public int getDlogContentId() {
            return themeId;
        }
    };


    /**
     * Needs the activity for inflating and dialogs. answerDialogRelateView only supplies a Context
     * for converting dp to pixels.
     */
    public ShortContentAdapter(Activity activity, int themeId, View answerDialogRelateView) {
        super(activity);
        visibleNum = 3;
        this.themeId = themeId;
        // Integer division of screen width by 40dp, minus one: a 1080 px screen at 3x density
        // gives 1080 / 120 = 9, so the value is 8.
        avatarDiaplayMaxSize = MyApplication.mScreenWidthPx / Util_device.dp2px(answerDialogRelateView.getContext(), 40) - 1;
    }

    public void setShareHandler(IShare shareHandler) {
        this.shareHandler = shareHandler;
    }

    public void setClickObserver(View.OnClickListener clickObserver) {
        this.clickObserver = clickObserver;
    }

    /**
     * Set this before the head is bound; the next bindThemeDetail clicks the comment button once
     * and then clears the flag.
     */
    public void setIsShowReply(boolean isShowReply) {
        this.isShowReply = isShowReply;
    }

    /**
     * An unknown view type leaves holder null; the three answer types share one layout and differ
     * only in the int passed to the holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_HEAD:// 主题详情
                holder = new ShortContentDetailHolder(Util_view.inflate(getActivity(), R.layout.ceil_short_content_detail, parent));
                break;
            case VIEW_TYPE_FIND_COMMON:// 普通回答
                // The second argument, 0, 1 or 2, matches VIEW_TYPE_FIND_COMMON, SEEGO and IMG;
                // updateFind later reads child 0 of the answer container as that kind's view.
                holder = new WishDetailFindHolder(Util_view.inflate(getActivity(), R.layout.item_find2, parent), 0);
                break;
            case VIEW_TYPE_FIND_SEEGO:// seego回答
                holder = new WishDetailFindHolder(Util_view.inflate(getActivity(), R.layout.item_find2, parent), 1);
                break;
            case VIEW_TYPE_FIND_IMG:// 图片回答
                holder = new WishDetailFindHolder(Util_view.inflate(getActivity(), R.layout.item_find2, parent), 2);
                break;
            case VIEW_TYPE_RELATE_WISH:
                holder = new WishDetailRelateWishHolder(Util_view.inflate(getActivity(), R.layout.item_relate_wish, parent));
                break;
            case VIEW_TYPE_RELATE_WISH_TOP:
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
                // wrap this static header layout.
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.ceil_relate_theme_top, parent)) {
                };
                break;
        }
        return holder;
    }

    /**
     * Items are read through getItem. A null item is skipped, and a type with no case, such as the
     * related-theme header, is left as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object data = getItem(position);
        if (data == null)
            return;
        // Each cast relies on getItemViewType having derived the type from this same item's class.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEAD:// 主题详情
                bindThemeDetail((ShortContentDetailHolder) holder, (ThemeDetails) data);
                break;
            case VIEW_TYPE_FIND_COMMON:// 普通回答
            case VIEW_TYPE_FIND_SEEGO:// seego回答
            case VIEW_TYPE_FIND_IMG:// 图片回答
                updateFind((WishDetailFindHolder) holder, (Find) data, position);
                break;
            case VIEW_TYPE_RELATE_WISH:
                bindRelateWish((WishDetailRelateWishHolder) holder, (WishTheme) data, position);
                break;
        }
    }

    /**
     * Fills every view of the head from themeDetails.theme and the first entry in
     * themeDetails.wanted. A single listener is used for all head clicks and tells buttons apart
     * by view id.
     */
    public void bindThemeDetail(final ShortContentDetailHolder holder, ThemeDetails themeDetails) {
        final WishTheme theme = themeDetails.theme;
        // The listener captures this theme and holder, so it is rebuilt and reattached on each
        // bind to follow the current data.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.short_content_head:
                        Controller_skipPage.toUserInfo(v.getContext(), theme.u_id);
                        dlog(1);
                        break;
                    case R.id.tv_fav:
                        fav(theme);
                        break;
                    case R.id.vs_attent:
                        if (Interactor_user_local.isLogin()) {
                            final int opt;
                            // opt 1 requests a follow and opt 0 an unfollow; dlog receives 2 for a
                            // follow and 29 for an unfollow.
                            if (theme.isFollowUser()) {// 已关注或已粉
                                opt = 0;
                            } else {
                                opt = 1;
                            }
                            if (1 == opt) {
                                dlog(2);
                            } else {
                                dlog(29);
                            }
                            // Requires the host activity to be a BaseActivity, because
                            // LoadingCallback takes one.
                            Interactor_user_net.switchAttentUser(theme.u_id, opt, new LoadingCallback((BaseActivity) getActivity()) {
                                @Override
                                public void onDataParsed(Object o) {
                                    super.onDataParsed(o);
                                    if (opt == 1) {
                                        Util_toast.toastCommon(R.string.user_follow_success);
                                        // Keeps the sign line and button visible after a follow;
                                        // without it the follow would hide them right away.
                                        theme.isFollowedJustNow = true;
                                    }
                                    // The FavourEvent handler matches this id against u_id, sets
                                    // u_is_follow and rebinds the head.
                                    FavourEvent event = new FavourEvent(theme.u_id, opt == 1);
                                    EventBus.getDefault().post(event);
                                }
                            });
                        } else {
                            Controller_skipPage.toLogin();
                        }
                        break;
                    case R.id.tv_goods:
                        // Switches fold_flag between 1 and 0 (any value other than 1 becomes 1); a
                        // value of 1 shows the mention line and goods list on rebind.
                        theme.fold_flag = 1 != theme.fold_flag ? 1 : 0;
                        // getLayoutPosition gives the head's current row, so only that row is
                        // rebound.
                        notifyItemChanged(holder.getLayoutPosition());
                        break;
                    case R.id.tv_comment:
                        reply(theme);
                        break;
                    case R.id.img_big:
                        dlog(3);
                        Controller_skipPage.toImgBrowse(getActivity(), theme.t_imgurl);
                        break;
                    case R.id.tv_share_wx:
                        // Each share button passes its own platform constant to the same handler.
                        if (shareHandler != null) {
                            shareHandler.onShare(Util_share.SharePlatform.WX);
                        }
                        break;
                    case R.id.tv_share_wx_cir:
                        if (shareHandler != null) {
                            shareHandler.onShare(Util_share.SharePlatform.WX_CIRCLE);
                        }
                        break;
                    case R.id.tv_share_weibo:
                        if (shareHandler != null) {
                            shareHandler.onShare(Util_share.SharePlatform.SINA_WEIBO);
                        }
                        break;
                }
            }
        };
        holder.shortContentHead.setOnClickListener(click);
        Util_fresco.setDraweeImage(holder.imgHead, theme.u_headimg);
        // Only the exact string "1" shows the badge; INVISIBLE keeps its space so the name does
        // not shift.
        holder.userBadge.setVisibility("1".equals(theme.u_isdaren) ? View.VISIBLE : View.INVISIBLE);
        holder.tvUName.setText(Util_str.optString(theme.u_username));

        int imgBigW = MyApplication.mScreenWidthPx;
        int imgBigH = 0;
        // 关注 bt
        boolean showAttentBtn;
        boolean showUSign;
        // Rules: own content hides both sign and button. Followed users hide them unless followed
        // just now. Unfollowed users show both. isFollowed picks the switcher child.
        int isFollowed = 0;
        if (theme.isMine()) {// 自己的内容不需要关注按钮
            showAttentBtn = false;
            showUSign = false;
        } else {
            if (theme.isFollowUser()) {
                isFollowed = 1;
                if (theme.isFollowedJustNow) {// 如果刚刚关注，展示伴随文案
                    showUSign = true;
                    showAttentBtn = true;
                } else {// 否则不显示
                    showUSign = false;
                    showAttentBtn = false;
                }
            } else {
                showUSign = true;
                showAttentBtn = true;
            }
        }
        // The sign also needs text; an empty sign hides the line even when showUSign is true.
        if (showUSign && !TextUtils.isEmpty(theme.u_sign)) {
            holder.tvUDesc.setVisibility(View.VISIBLE);
            holder.tvUDesc.setText(theme.u_sign);
            holder.tvUDesc.setOnClickListener(click);
        } else {
            holder.tvUDesc.setVisibility(View.GONE);
        }
        if (showAttentBtn) {
            holder.vsAttent.setVisibility(View.VISIBLE);
            // Child 1 shows the followed state and child 0 the follow state.
            holder.vsAttent.setDisplayedChild(isFollowed);
            holder.vsAttent.setOnClickListener(click);
        } else {
            holder.vsAttent.setVisibility(View.GONE);
        }
        Resources res = getResources();
        // t_img_size must look like "750x1000": ratio 0.75 and a 1080 px width give height 1080 /
        // 0.75 = 1440. A missing or malformed value throws and is caught here.
        try {
            String[] imgSize = theme.t_img_size.split("x");
            float bigImgRatio = Util_str.parseFloat(imgSize[0]) / Util_str.parseFloat(imgSize[1]);
            imgBigH = (int) (imgBigW / bigImgRatio);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failed parse or non-positive height falls back to the fixed height from dimen
        // resources.
        if (imgBigH <= 0) {
            imgBigH = res.getDimensionPixelSize(R.dimen.main_short_content_img_h);
        }
        holder.imgBig.getLayoutParams().width = imgBigW;
        holder.imgBig.getLayoutParams().height = imgBigH;
        // The view is first sized to width by computed height; the DraweeControlListener is built
        // with the WRAP_HEIGHT type.
        Util_fresco.setDraweeImage(holder.imgBig, theme.t_imgurl, imgBigW, new DraweeControlListener(holder.imgBig, DraweeControlListener.WrapType.WRAP_HEIGHT));
        holder.imgBig.setOnClickListener(click);
        // 标题
        SpannableString ssContent = Util_Spannable.setSpanBetweenFlag(Util_str.optString(theme.t_title), SPECIAL_FALG, new WishDetailSpanCreator(getActivity(), keywordMap));
        // Web addresses are linked after the keyword spans are applied, so both kinds coexist in
        // the title.
        Linkify.addLinks(ssContent, Linkify.WEB_URLS);
        holder.tvContent.setText(ssContent);
        // Without LinkMovementMethod, clickable spans and links in the text would not react to
        // taps.
        holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // 标签
        if (Util_array.isEmpty(theme.t_tag_json)) {
            holder.rvTags.setVisibility(View.GONE);
        } else {
            // The returned adapter is cast to PureTagAdapter and given t_tag_json; a horizontal
            // layout manager is passed along.
            holder.rvTags.setVisibility(View.VISIBLE);
            final PureTagAdapter tagAdapter = (PureTagAdapter) Util_view.setLmAndAdapterOnce(holder.rvTags, new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false),
                    theme.t_tag_json, PureTagAdapter.class);
            // A tag tap opens search with the tag's text, passing 1 as the third argument.
            tagAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    dlog(5);
                    String text = tagAdapter.getItem(position);
                    Controller_skipPage.toSearchActivity(getActivity(), text, 1);
                }
            });
            // Set on each bind that shows tags.
            OverScrollDecoratorHelper.setUpOverScroll(holder.rvTags, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        }
        // 时间
        holder.tvRecomFrom.setText(Util_str.optString(Util_date.getFriendlyTime("M月d日", "yyyy-MM-dd HH:mm:ss", theme.t_time)));
        // 植草
        holder.tvFav.setText(Util_str.optString(theme.t_followcount));
        // The filled icon shows when getIsfollow is true; the count text beside it comes from
        // t_followcount.
        holder.tvFav.setCompoundDrawablesWithIntrinsicBounds(theme.getIsfollow() ? R.drawable.icon_like_sel : R.drawable.icon_like, 0, 0, 0);
        holder.tvFav.setOnClickListener(click);
        // 评论
        holder.tvComment.setText(Util_str.optString(theme.t_findcount));
        holder.tvComment.setOnClickListener(click);
        // Cleared first so later rebinds, such as a fold toggle, do not reopen the reply entry.
        if(isShowReply){
            isShowReply = false;
            // The click runs 200 ms later, which reaches the tv_comment case and so calls
            // reply(theme).
            holder.tvComment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.tvComment.performClick();
                }
            },200);
        }
        // 商品
        if (!Util_array.isEmpty(theme.t_item_list)) {
            // The goods button shows the item count, e.g. "3" for three items.
            holder.tvGoods.setVisibility(View.VISIBLE);
            holder.tvGoods.setText(String.valueOf(theme.t_item_list.size()));
            holder.tvGoods.setOnClickListener(click);
            // fold_flag 1 expands the goods block; anything else hides both the mention line and
            // the list.
            if (1 == theme.fold_flag) {
                holder.tvMentionCount.setVisibility(View.VISIBLE);
                holder.rvGoods.setVisibility(View.VISIBLE);
                String prefix = res.getString(R.string.short_content_detail_metion_goods);
                String content = String.valueOf(theme.t_item_list.size());
                // With prefix P and 4 items the text is "P   4"; the first span colours the
                // prefix, the second colours from the prefix end to the end, spaces included.
                SpannableString ssMetionGoods = SpannableString.valueOf(String.format("%s   %s", prefix, content));
                ssMetionGoods = Util_Spannable.setTextForeground(ssMetionGoods, 0, prefix.length(), res.getColor(R.color.black7));
                ssMetionGoods = Util_Spannable.setTextForeground(ssMetionGoods, prefix.length(), ssMetionGoods.length(), res.getColor(R.color.gray));
                holder.tvMentionCount.setText(ssMetionGoods);
                // Same pattern as the tag list: a horizontal layout manager and t_item_list go to
                // the helper, which returns the goods adapter.
                final ShortContentGoodsAdapter gooodsAdapter = (ShortContentGoodsAdapter) Util_view.setLmAndAdapterOnce(holder.rvGoods, new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false),
                        theme.t_item_list, ShortContentGoodsAdapter.class);
                gooodsAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        switch (gooodsAdapter.getItemViewType(position)) {
                            // Only rows of view type 10 are handled; they are read as ItemInfo and
                            // open the item's buy address.
                            case 10:
                                ItemInfo itemInfo = (ItemInfo) gooodsAdapter.getItem(position);
                                Util_myApp.skipByUrl(getActivity(), itemInfo.getbuyUrl(), true);
                                dlog(6);
                                break;
                        }
                    }
                });
                OverScrollDecoratorHelper.setUpOverScroll(holder.rvGoods, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
            } else {
                holder.tvMentionCount.setVisibility(View.GONE);
                holder.rvGoods.setVisibility(View.GONE);
            }
        } else {
            holder.tvGoods.setVisibility(View.GONE);
            holder.tvMentionCount.setVisibility(View.GONE);
            holder.rvGoods.setVisibility(View.GONE);
        }
        // Follows the goods button. INVISIBLE rather than GONE keeps the layout width stable.
        if (holder.tvGoods.getVisibility() == View.VISIBLE) {
            holder.iconTran.setVisibility(View.VISIBLE);
        } else {
            holder.iconTran.setVisibility(View.INVISIBLE);
        }
        holder.tvShareWx.setOnClickListener(click);
        holder.tvShareWxCir.setOnClickListener(click);
        holder.tvShareWeibo.setOnClickListener(click);
        // 标签信息
        holder.vgTags.clearTagView();
        // Tags are cleared first because recycled heads keep their old tag views.
        List<Wanted> wantedList = themeDetails.wanted;
        if (!Util_array.isEmpty(wantedList)) {
            // Only the first wanted entry supplies clues; a null clue list adds nothing.
            List<Clue> clues = wantedList.get(0).clue;
            if (clues != null) {
                for (int i = 0; i < clues.size(); i++) {
                    try {
                        Clue clue = clues.get(i);
                        // cl_parameter is JSON for a Tags object; a parse that yields null skips
                        // the clue.
                        Tags tag = JSON.parseObject(clue.cl_parameter, Tags.class);
                        if (tag != null) {
                            // An empty tag title falls back to the clue's own text.
                            if (TextUtils.isEmpty(tag.title)) {
                                tag.title = clue.cl_text;
                            }
                            // Gets the image width and height computed above, the same size just
                            // given to imgBig.
                            holder.vgTags.addFinalTag(tag, imgBigW, imgBigH, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dlog(4);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Each clue is wrapped on its own, so one bad clue does not stop the rest
                        // from being added.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Binds one answer row: the praise, comment, author, delete or report button and the reply
     * list shared by all types, then the part for its type. The shared listener handles buy,
     * reply, praise, delete or report and the more-replies toggle, and forwards each click to
     * clickObserver.
     */
    private void updateFind(final WishDetailFindHolder holder, final Find find, int position) {
        holder.tv_reply_label.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        // Only position 1, the first answer under the head, shows the label. "回复  " is 4 chars, so
        // a count of "7" is coloured over span 4 to 5.
        if (1 == position) {
            holder.tv_reply_label.setVisibility(View.VISIBLE);
            String preFix = "回复  ";
            String findCount = Util_str.optString(find.getT_findcount());
            String findCountTxt = preFix + findCount;
            int start = preFix.length();
            int end = start + findCount.length();
            holder.tv_reply_label.setText(Util_Spannable.setTextForeground(findCountTxt, start, end, getResources().getColor(R.color.gray)));
        } else {
            holder.tv_reply_label.setVisibility(View.GONE);
        }
        // Recycled holders keep the old answer's reply rows; setCommentLayout clears the list
        // again before it adds rows.
        holder.itemReplyLLayout.removeAllViews();
        // The listener captures this Find and holder, so it is rebuilt for each bind.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                UserInfo userInfo = Interactor_user_local.getUserInfo();
                switch (v.getId()) {
                    // The buy button needs a logged-in user; the goods flow is recorded before the
                    // buy page opens.
                    case R.id.btn_buy:
                        dlog(18);
                        if (userInfo == null)// 未登录
                            Controller_skipPage.toLogin();
                        else {
                            SeeDLog.getInstance().goodsFlow(find.getItem_id(), EventDLog.Event_From_Goods.Event_From_Theme_Detail);
                            Controller_skipPage.toBuyGoods(getActivity(), find.getF_id(), find.getItem_id(), true, 4, 30);
                        }
                        break;
                    // A null reply means the dialog replies to the answer itself rather than to a
                    // reply under it.
                    case R.id.item_reply:
                        dlog(16);
                        if (userInfo == null)// 未登录
                            Controller_skipPage.toLogin();
                        else {
                            poputReplyDialog(find, null);
                        }
                        break;
                    // Login and duplicate-tap checks happen inside whetherPraise.
                    case R.id.item_reply_praise:
                        dlog(30);
                        whetherPraise(find);
                        break;
                    // The button's text, set later in this method, decides the action: the delete
                    // label for the user's own answer, "···" for the report dialog.
                    case R.id.item_reply_delete:
                        if (userInfo == null)// 未登录
                            Controller_skipPage.toLogin();
                        else {// 已经登录
                            if ("删除".equals(holder.itemReplyDelete.getText().toString().trim())) {
                                // Dialog width is screen width less 40dp, so it leaves a margin at
                                // the sides.
                                final NiftyDialog dialog = new NiftyDialog(getActivity(), R.layout.dialog_common, false, MyApplication.mScreenWidthPx - Util_device.dp2px(getActivity(), 40), MyApplication.mScreenHeightPx);
                                dialog.withEffect(NiftyDialog.Effectstype.Fall);
                                //设置Dialog布局内容
                                ((TextView) dialog.findViewById(R.id.dialog_content)).setText("确认删除你的回答吗");
                                dialog.findViewById(R.id.dialog_click1).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        dialog.dismiss();
                                    }
                                });
                                // Only the second button confirms; the first just dismisses.
                                dialog.findViewById(R.id.dialog_click2).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        dialog.dismiss();
                                        deleteAnswer(find);
                                    }
                                });
                                dialog.show();
                            } else {// 不是自己，弹出举报的dialog
                                popupReportDialog();
                            }
                        }
                        break;
                    // More than 3 child rows means the list is expanded, so this tap collapses it
                    // to 3; otherwise it expands to all replies. The open flag is stored on the
                    // Find so rebinds keep the state.
                    case R.id.item_find_morecomment_lLayout:
                        Resources res = getActivity().getResources();
                        if (holder.itemReplyLLayout.getChildCount() > 3) {
                            dlog(21);
                            Drawable drawable = res.getDrawable(R.drawable.arrow_down);
                            int size = dp2Px(22);
                            // The icon is given explicit bounds (22dp here, 18dp for the up arrow)
                            // because setCompoundDrawables, unlike the intrinsic-bounds variant,
                            // draws nothing without bounds.
                            drawable.setBounds(0, 0, size, size);
                            holder.itemFindMorecomment.setCompoundDrawables(null, null, drawable, null);
                            holder.itemFindMorecomment.setText("");
                            find.setB_is_open_comment(false);
                            setCommentLayout(find, holder, holder.itemReplyLLayout, 3);
                        } else {
                            dlog(20);
                            Drawable drawable = res.getDrawable(R.drawable.arrow_up);
                            int size = dp2Px(18);
                            drawable.setBounds(0, 0, size, size);
                            holder.itemFindMorecomment.setCompoundDrawables(null, null, drawable, null);
                            holder.itemFindMorecomment.setText("");
                            find.setB_is_open_comment(true);
                            // Expanding uses the full reply count, so setCommentLayout rebuilds
                            // every reply row.
                            setCommentLayout(find, holder, holder.itemReplyLLayout, find.getF_reply().size());
                        }
                        break;
                }
                // Runs after each case above, including taps that only send the user to login.
                if (clickObserver != null) {
                    clickObserver.onClick(v);
                }
            }


            // Confirming dismisses the dialog and reports the answer by id; a toast appears once
            // the response is parsed.
            private void popupReportDialog() {
                final NiftyDialog dialog = new NiftyDialog(getActivity(), R.layout.dialog_common, false, MyApplication.mScreenWidthPx - Util_device.dp2px(getActivity(), 40), MyApplication.mScreenHeightPx);
                dialog.withEffect(NiftyDialog.Effectstype.Slidetop);
                //设置Dialog布局内容
                ((TextView) dialog.findViewById(R.id.dialog_content)).setText("您确定要举报吗？");
                dialog.findViewById(R.id.dialog_click1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.dialog_click2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                        RequestUrl_index.reportFind(find.getF_id(), new LoadingCallback<String>((BaseActivity) getActivity()) {
                            @Override
                            public void onDataParsed(String result) {
                                super.onDataParsed(result);
                                Util_toast.toastCommon(R.string.toast_success_report);
                            }
                        });
                    }
                });
                dialog.show();
            }
        };
        // 赞
        holder.itemReplyPraise.setText(find.getF_followcount());
        // The red icon marks an answer the user has liked; the count text comes from
        // f_followcount.
        holder.itemReplyPraise.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(find.getIsfollow() ?
                R.drawable.icon_lip_red_big : R.drawable.icon_lip_gray_big), null, null, null);
        // 文字评论
        String comment = find.getF_comment();
        // Same keyword and link processing as the head title, using the shared keyword map.
        SpannableString ssComment = Util_Spannable.setSpanBetweenFlag(comment, SPECIAL_FALG, new WishDetailSpanCreator(getActivity(), keywordMap));
        Linkify.addLinks(ssComment, Linkify.WEB_URLS);
        holder.itemReplyAnswer.setText(ssComment);
        holder.itemReplyAnswer.setMovementMethod(LinkMovementMethod.getInstance());
        // 时间
        holder.itemReplyTime.setText(Util_date.getFriendlyTime("M月d日", "yyyy-MM-dd HH:mm:ss", find.getF_time()));
        holder.itemReplyPraise.setOnClickListener(onClickListener);
        // Avatar and name taps log code 14 and are forwarded to clickObserver.
        View.OnClickListener clickObserverInternal = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog(14);
                if (clickObserver != null) {
                    clickObserver.onClick(v);
                }
            }
        };
        // 标签
        if (TextUtils.isEmpty(find.u_tag)) {
            holder.tvUserTag.setVisibility(View.GONE);
        } else {
            holder.tvUserTag.setVisibility(View.VISIBLE);
            holder.tvUserTag.setText(find.u_tag);
        }
        // Passes the avatar and name views, the badge and the author fields; 9 and 2 are passed
        // unchanged, and clickObserverInternal handles taps.
        Util_myApp.setAvatarInfo(getActivity(), holder.itemReplyAvatar, holder.itemReplyUsername,
                find.getF_headimg(), find.getF_username(), find.getU_id(), holder.userBadge, find.getU_isdaren(), null, null, 9, 2, clickObserverInternal);
        // The name text and visibility are set again after setAvatarInfo.
        holder.itemReplyUsername.setText(find.getF_username());
        holder.itemReplyUsername.setVisibility(View.VISIBLE);
        // The name's parent view gets its own listener that opens the author's profile.
        View vgUser = (View) holder.itemReplyUsername.getParent();
        vgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller_skipPage.toUserInfo(getActivity(), find.getU_id());
            }
        });
        holder.itemReplyDelete.setOnClickListener(onClickListener);
        String myUid = Interactor_user_local.getUserId();
        // Own answers get the delete label; that text is what the delete case compares against.
        if (Util_str.equalsNotEmpty(myUid, find.getU_id())) {// 自己的回答
            holder.itemReplyDelete.setText("删除");
        } else {
            holder.itemReplyDelete.setText("···");
        }
        holder.itemReply.setOnClickListener(onClickListener);
        List<Reply> f_reply = find.getF_reply();
        // The reply button shows the reply count, "0" when the list is null or empty.
        if (f_reply != null && f_reply.size() > 0) {
            holder.itemReply.setText("" + f_reply.size());
            int num;
            // Five replies collapsed show 3 rows and a down arrow; expanded they show all 5 and an
            // up arrow. Three or fewer are all shown and the toggle is hidden.
            if (f_reply.size() > 3) {
                if (find.isB_is_open_comment()) {
                    holder.itemFindMorecommentLLayout.setVisibility(View.VISIBLE);
                    num = f_reply.size();
                    holder.itemFindMorecomment.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.arrow_up), null);
                } else {
                    num = 3;
                    holder.itemFindMorecommentLLayout.setVisibility(View.VISIBLE);
                    holder.itemFindMorecomment.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.arrow_down), null);
                }
            } else {
                num = f_reply.size();
                holder.itemFindMorecommentLLayout.setVisibility(View.GONE);
            }
            // num never exceeds the list size here, which setCommentLayout needs.
            setCommentLayout(find, holder, holder.itemReplyLLayout, num);
            holder.itemFindMorecommentLLayout.setOnClickListener(onClickListener);
        } else {
            holder.itemReply.setText("0");
            holder.itemFindMorecommentLLayout.setVisibility(View.GONE);
        }
        // Type-specific part; each case reads child 0 of the answer container, which depends on
        // the kind passed to the holder at creation.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_FIND_COMMON:// 普通回答
                // Link answers show the original buy address; a tap opens it in a web view with an
                // empty title.
                final View findCommonView = holder.itemAnswerLLayout.getChildAt(0);
                TextLinkNormalHolder textLinkNormalHolder = new TextLinkNormalHolder(findCommonView);
                textLinkNormalHolder.tvLink.setText(Util_str.optString(find.getF_ori_buyurl()));
                findCommonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlog(19);
                        Controller_skipPage.toWebView(getActivity(), "", find.getF_ori_buyurl());
                    }
                });
                break;
            case VIEW_TYPE_FIND_SEEGO:// seego回答
                // Goods answers: the buy button's role depends on seller and pre-listing status,
                // then price, brand, image and ship area are filled.
                View findSeegoView = holder.itemAnswerLLayout.getChildAt(0);
                TextView tv_goodsOriginalPrice = (TextView) findSeegoView.findViewById(R.id.goods_original_price);
                TextView tv_goodsPrice = (TextView) findSeegoView.findViewById(R.id.goods_pricebuy);
                TextView tv_goodsBrand = (TextView) findSeegoView.findViewById(R.id.goods_brandbuy);
                SimpleDraweeView iv_buyImg = (SimpleDraweeView) findSeegoView.findViewById(R.id.goods_imgbuy);
                LinearLayout lLayout_info_buy = (LinearLayout) findSeegoView.findViewById(R.id.lLayout_info_buy);
                TextView tv_btn_buy = (TextView) findSeegoView.findViewById(R.id.btn_buy);
                TextView tv_seego_location = (TextView) findSeegoView.findViewById(R.id.seego_location);
                // The viewer must be a seller and also this answer's seller to get the edit
                // button.
                boolean isSeller = Interactor_user_local.isSeller() && Util_str.equalsNotEmpty(myUid, find.seller_uid);
                // Only the string "1" marks a pre-listed item.
                boolean isPreSku = "1".equals(find.prepare_sku);
                if (isSeller) {// 卖手终端的编辑功能
                    tv_btn_buy.setText("编辑");
                    tv_btn_buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "FROM_seegoEdit");
                            bundle.putString("item_id", find.getItem_id());
                            Controller_skipPage.startNeedLoginActivity(getActivity(), GoodsRepositoryActivity.class, bundle);
                            if (clickObserver != null) {
                                clickObserver.onClick(v);
                            }
                        }
                    });
                } else if (isPreSku) {// 是预发现
                    tv_btn_buy.setText("一键求购");
                    tv_btn_buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlog(28);
                            Util_myApp.skipByAppUrl(getActivity(), Util_str.getUriWithParams("see://privateChat", "u_id", find.seller_uid,
                                    "title", "", "item_id", find.getItem_id()).toString());
                            if (clickObserver != null) {
                                clickObserver.onClick(v);
                            }
                        }
                    });
                } else {
                    // Plain items route to the shared listener's btn_buy case, which checks login
                    // and opens buying.
                    tv_btn_buy.setText("购买");
                    tv_btn_buy.setOnClickListener(onClickListener);
                }
                tv_seego_location.setText(find.getShip_area());
                // Pre-listed items drop the location icon; the ship area text is set either way.
                if (isPreSku) {
                    tv_seego_location.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    tv_seego_location.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_find_seego, 0, 0, 0);
                }
                Util_fresco.setDraweeImage(iv_buyImg, find.getF_imgurl());
                iv_buyImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Controller_skipPage.toImgBrowse(getActivity(), find.getF_imgurl());
                        if (clickObserver != null) {
                            clickObserver.onClick(v);
                        }
                    }
                });
                tv_goodsBrand.setText(find.getBrand_name());
                String goodsPrice;
                // A price without the currency sign gets one: "99" becomes "￥99", while "￥99"
                // stays as is.
                if (find.getF_price().contains("￥")) {
                    goodsPrice = find.getF_price();
                } else {
                    goodsPrice = "￥" + find.getF_price();
                }
                tv_goodsPrice.setText(goodsPrice);
                // OR-ing the flag keeps other paint flags and makes repeat binds harmless.
                tv_goodsOriginalPrice.getPaint().setFlags(tv_goodsOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // With an original price, the sale price takes the highlight colour; without one,
                // the original-price text is cleared and the sale price goes back to the plain
                // colour.
                if (!TextUtils.isEmpty(find.getItem_original_price())) {
                    tv_goodsOriginalPrice.setText(find.getItem_original_price().contains("￥") ?
                            find.getItem_original_price() : "￥" + find.getItem_original_price());
                    tv_goodsPrice.setTextColor(0xfffd5a72);
                } else {
                    tv_goodsOriginalPrice.setText("");
                    tv_goodsPrice.setTextColor(0xff333333);
                }
                // The info block opens f_buyurl, which is separate from the f_ori_buyurl used by
                // link answers.
                lLayout_info_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlog(17);
                        Controller_skipPage.toWebView(getActivity(), "", find.getF_buyurl());
                        if (clickObserver != null) {
                            clickObserver.onClick(v);
                        }
                    }
                });
                break;
            // Image answers and any other type share this branch.
            case VIEW_TYPE_FIND_IMG:// 图片回答
            default:
                View findImg = holder.itemAnswerLLayout.getChildAt(0);
                SimpleDraweeView img_find = (SimpleDraweeView) findImg.findViewById(R.id.img_reply);
                // The image shows only when f_imgurl passes URLUtil.isValidUrl; otherwise it is
                // hidden so recycled rows drop the old picture.
                if (URLUtil.isValidUrl(find.getF_imgurl())) {
                    img_find.setVisibility(View.VISIBLE);
                    Util_fresco.setDraweeImage(img_find, find.getF_imgurl());
                    img_find.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlog(15);
                            Controller_skipPage.toImgBrowse(getActivity(), find.getF_imgurl());
                            if (clickObserver != null) {
                                clickObserver.onClick(v);
                            }
                        }
                    });
                } else {
                    img_find.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Binds one related theme and sets margins by its position in the run of related themes.
     */
    private void bindRelateWish(WishDetailRelateWishHolder holder, final WishTheme wishTheme, int position) {
        // The first WishTheme after a non-WishTheme item starts the run; its position becomes the
        // origin for the column parity below.
        if (position > 0 && !(getDataList().get(position - 1) instanceof WishTheme)) {
            firstRelateWishPos = position;
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.circledetail_lLayout1:
                        dlog(22);
                        Controller_skipPage.toDetailWish(getActivity(), wishTheme.getT_id());
                        break;
                    case R.id.circledetail_want1:
                        // Follow state toggles from isfollow; once the response is parsed, the
                        // theme's flag and count change and both events are posted.
                        final String themeId = wishTheme.getT_id();
                        final RefreshThemeEvent event = new RefreshThemeEvent(wishTheme, RefreshThemeEvent.TYPE_isFollow);
                        final FavourEvent eventFav = new FavourEvent(wishTheme.getT_id());
                        if (wishTheme.isfollow) {
                            dlog(25);
                            Interactor_user_net.unfollow(themeId, new LoadingCallback((BaseActivity) getActivity()) {
                                @Override
                                public void onDataParsed(Object result) {
                                    super.onDataParsed(result);
                                    wishTheme.setIsfollow(false);
                                    // Util_str.add moves the count by -1 here and by +1 on follow,
                                    // e.g. "10" becomes "9".
                                    wishTheme.setT_followcount(Util_str.add(wishTheme.getT_followcount(), -1));
                                    EventBus.getDefault().post(event);
                                    eventFav.isFav = false;
                                    EventBus.getDefault().post(eventFav);
                                }
                            });
                        } else {
                            dlog(24);
                            Interactor_user_net.follow(themeId, new LoadingCallback((BaseActivity) getActivity()) {
                                @Override
                                public void onDataParsed(Object result) {
                                    super.onDataParsed(result);
                                    wishTheme.setIsfollow(true);
                                    wishTheme.setT_followcount(Util_str.add(wishTheme.getT_followcount(), 1));
                                    EventBus.getDefault().post(event);
                                    eventFav.isFav = true;
                                    EventBus.getDefault().post(eventFav);
                                }
                            });
                        }
                        break;
                }
            }
        };
        holder.circledetailQuestion1.setText(wishTheme.getT_title());
        Util_fresco.setDraweeImage(holder.circledetailRealimg1, wishTheme.getT_imgurl());
        holder.circledetailLLayout1.setOnClickListener(onClickListener);
        holder.circledetailWant1.setText(wishTheme.getT_followcount());
        Util_view.setWantState(wishTheme, holder.circledetailWant1, R.drawable.icon_lip, getActivity().getResources().getDrawable(R.drawable.shape_oval_white_want), 0, 0);
        Util_myApp.setAvatarInfo(getActivity(), holder.circledetailAvatar1, holder.circledetailUsername1,
                wishTheme.getU_headimg(), wishTheme.getU_username(), wishTheme.getU_id(), holder.userBadge1, wishTheme.getU_isdaren(),
                null, null, 9, 1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlog(23);
                    }
                });
        holder.circledetailWant1.setOnClickListener(onClickListener);
        // With the run starting at 5: position 5 gives 0, so right margin 2.5dp; position 6 gives
        // 1, so left margin 2.5dp. Alternating items get the 2.5dp gap on opposite sides.
        int relateWishPos = Math.abs(position - firstRelateWishPos);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.width = dp2Px(180);
        if (relateWishPos % 2 == 0) {
            lp.leftMargin = 0;
            lp.rightMargin = dp2Px(2.5f);
        } else {
            lp.leftMargin = dp2Px(2.5f);
            lp.rightMargin = 0;
        }
        // Each tile is 180dp wide with a 5dp bottom margin.
        lp.bottomMargin = dp2Px(5);
        holder.itemView.setLayoutParams(lp);
    }

    /**
     * The type comes from the item's class: ThemeDetails is the head, Find uses getFindViewType,
     * WishTheme is a related theme, and an Integer is its own value.
     */
    @Override
    public int getItemViewType(int position) {
        int type = VIEW_TYPE_UNKONWN;
        // A null or empty list gives VIEW_TYPE_UNKONWN.
        if (getDataList() != null && getDataList().size() > 0) {
            Object data = getDataList().get(position);
            if (data instanceof ThemeDetails) {
                type = VIEW_TYPE_HEAD;
            } else if (data instanceof Find) {
                type = getFindViewType((Find) data);
            } else if (data instanceof WishTheme) {
                type = VIEW_TYPE_RELATE_WISH;
            } else if (data instanceof Integer) {
                // Lets marker rows such as the related-theme header be stored as plain Integers.
                type = (int) data;
            }
        }
        return type;
    }

    /**
     * themeId is used only when the fragment is first built; later calls return the cached one
     * whatever id they pass.
     */
    public BaseFragment getAnswerEntryDialog(String themeId) {
        if (answerEntryDialog == null) {
            initAnswerDlalog(themeId);
        }
        return answerEntryDialog;
    }

    /**
     * Replaces any cached fragment, so the next open gets a new one with t_id in its arguments.
     */
    public void initAnswerDlalog(String themeId) {
        answerEntryDialog = new ContentReplyFragment();
        answerEntryDialog.setArguments(Util_args.getArgs("t_id", themeId));
    }

    //对回答进行分类
    private int getFindViewType(Find find) {
        // A non-empty item id other than "0" gives SEEGO. Otherwise a buy address gives COMMON,
        // and neither gives IMG. Item id "0" with a buy address is COMMON.
        return !TextUtils.isEmpty(find.getItem_id()) && !"0".equals(find.getItem_id()) ? VIEW_TYPE_FIND_SEEGO :
                (!TextUtils.isEmpty(find.getF_buyurl()) ? VIEW_TYPE_FIND_COMMON : VIEW_TYPE_FIND_IMG);
    }

    /**
     * Deletes the answer by id. Once the response is parsed a toast shows and a delete
     * RefreshFindEvent is posted, which removes the row and lowers the theme's count.
     */
    private void deleteAnswer(final Find answer) {
        Interactor_user_net.delFind(answer.getF_id(), new LoadingCallback<String>((BaseActivity) getActivity()) {
            @Override
            public void onDataParsed(String result) {
                super.onDataParsed(result);
                try {
                    Util_toast.toastCommon(R.string.toast_success_delete);
                    RefreshFindEvent event = new RefreshFindEvent(answer, RefreshFindEvent.TYPE_delete);
                    EventBus.getDefault().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 弹出回复Dialog
     *
     * @param reply 回复的楼层
     */
    private void poputReplyDialog(Find find, Reply reply) {
        // Checked here as well as at the call site, because reply rows call this directly.
        UserInfo userInfo = Interactor_user_local.getUserInfo();
        if (userInfo == null) {// 未登录
            Controller_skipPage.toLogin();
            return;
        }
        // Built once; the dloger is set only at creation.
        if (replyFragment == null) {
            replyFragment = new ReplyFragment();
            replyFragment.setDloger(dloger);
        }
        // f_id names the answer; reply is null for the answer itself or the reply being answered.
        Bundle args = Util_args.getArgs("f_id", find.getF_id(), "reply", reply);
        Util_skipPage.startFragment(getActivity(), replyFragment, args, 0, 0);
    }

    /**
     * Toggles the user's like on an answer, using a count snapshot taken before the request and
     * updating the Find only once the response is parsed.
     */
    private void whetherPraise(final Find find) {
        UserInfo userInfo = Interactor_user_local.getUserInfo();
        if (userInfo == null) {// 未登录
            Controller_skipPage.toLogin();
            return;
        }
        // Only one praise request runs at a time. The flag is cleared when the request ends.
        if (isRequesting) {
            return;
        } else {
            isRequesting = true;
        }
        // The count is taken before the request; text that is not a number counts as 0. Success
        // writes this snapshot plus or minus 1.
        final int followcount = Util_str.parseInt(find.getF_followcount());
        String tUid = Util_str.optString(find.getT_u_id());
        // Compares the theme owner's id with the current user's; when they match, the admin-follow
        // flag changes along with the like.
        final boolean isMyTheme = tUid.equals(Interactor_user_local.getUserId());
        if (find.getIsfollow() == false) {//点赞
            dloger.pageDlog(16);// 给回答一个赞
            Interactor_user_net.followFind(find.getF_id(), new LoadingCallback<String>((BaseActivity) getActivity()) {
                @Override
                protected void onFailed() {
                    isRequesting = false;
                }

                @Override
                public void onDataParsed(String result) {
                    super.onDataParsed(result);
                    isRequesting = false;
                    find.setIsfollow(true);
                    if (isMyTheme) {
                        find.setAdminfollow(true);
                    }
                    // Rebinds every row, since the same answer may appear more than once.
                    notifyDataSetChanged();
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Theme_BI_AnswerUp);
                    SeeDLog.getInstance().answerFlow(EventDLog.Event_Id_Answer.Event_Id_Answer_Like, Util_str.parseInt(find.getF_id()), Util_str.parseInt(find.getT_id()), Util_Dlog.getAnswerType(find), null,
                            find.getCircle() == null ? "" : find.getCircle().getCir_id(), null, null);
                    find.setF_followcount(followcount + 1 + "");
                }
            });
        } else {//取消赞
            Interactor_user_net.unfollowFind(find.getF_id(), new LoadingCallback<String>((BaseActivity) getActivity()) {
                @Override
                protected void onFailed() {
                    isRequesting = false;
                }

                @Override
                public void onDataParsed(String result) {
                    super.onDataParsed(result);
                    isRequesting = false;
                    // Unlike writes the count before notifying, so the rebind shows the new
                    // number.
                    find.setF_followcount(followcount - 1 + "");
                    find.setIsfollow(false);
                    if (isMyTheme) {
                        find.setAdminfollow(false);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 设置评论布局
     */
    private void setCommentLayout(Find find, final WishDetailFindHolder holder, LinearLayout reply_lLayout, int num) {
        // num must not exceed f_reply's size and f_reply must not be null; updateFind and the
        // toggle pass at most the list size.
        reply_lLayout.removeAllViews();
        List<Reply> f_reply = find.getF_reply();
        for (int i = 0; i < num; i++) {
            setReplyLayout(find, reply_lLayout, f_reply.get(i));
        }
    }

    /**
     * Builds one reply row: author name, optional " 回复 " plus target name, then ": " and the
     * content, each with its own span.
     */
    private void setReplyLayout(final Find find, LinearLayout reply_lLayout, final Reply reply) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_reply, null);
        View.OnClickListener replyClick = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                poputReplyDialog(find, reply);
            }
        };
        view.setOnClickListener(replyClick);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setOnClickListener(replyClick);
        // Selectable text lets users copy a reply while the row still opens the reply dialog.
        tv_content.setTextIsSelectable(true);
        String uName = Util_str.optString(reply.getU_username());
        String replyTxt;
        String toName;
        // A target user id above zero means the reply answers another user; otherwise the middle
        // part is empty.
        if (Util_str.parseInt(reply.getReply_touid()) > 0) {
            replyTxt = " 回复 ";
            toName = Util_str.optString(reply.getR_username());
        } else {
            replyTxt = "";
            toName = "";
        }
        String replyContent = ": " + Util_str.optString(reply.getReply_content());
        // Author "A", target "B", content "hi" gives "A 回复 B: hi", 10 chars: grey over 1 to 5,
        // target link 5 to 6, content colour 6 to 10.
        SpannableString ss = new SpannableString(uName + replyTxt + toName + replyContent);
        if (!TextUtils.isEmpty(replyTxt)) {
            int start = uName.length();
            int end = start + replyTxt.length();
            Util_Spannable.setTextForeground(ss, start, end, 0xff999999);
        }
        // The author name span opens the author's profile and records a user click from the theme
        // detail comment.
        ss = Util_Spannable.setTextClick(ss, 0, uName.length(), new PureClickSpan() {
            @Override
            public void onClick(View widget) {
                Controller_skipPage.toUserInfo(getActivity(), reply.getU_id());
                SeeDLog.getInstance().userFlow(EventDLog.Event_Id_User.Event_Id_User_Click, Util_str.parseInt(reply.getU_id()), 0, EventDLog.Event_From_User.Event_From_User_ThemeDetail, EventDLog.Event_From_User_Extra.Event_From_User_Extra_Comment, null, null, null);
            }
        });
        // Only a reply to another user gets the second link, which opens that user's profile.
        if (!TextUtils.isEmpty(toName)) {
            int start = uName.length() + replyTxt.length();
            ss = Util_Spannable.setTextClick(ss, start, start + toName.length(), new PureClickSpan() {
                @Override
                public void onClick(View widget) {
                    Controller_skipPage.toUserInfo(getActivity(), reply.getReply_touid());
                    SeeDLog.getInstance().userFlow(EventDLog.Event_Id_User.Event_Id_User_Click, Util_str.parseInt(reply.getReply_touid()), 0, EventDLog.Event_From_User.Event_From_User_ThemeDetail, EventDLog.Event_From_User_Extra.Event_From_User_Extra_Comment, null, null, null);
                }
            });
        }
        // replyS is where ": " starts, so the content colour also covers the colon.
        int replyS = (uName + replyTxt + toName).length(), replyE = replyS + replyContent.length();
        ss = Util_Spannable.setTextForeground(ss, replyS, replyE, getActivity().getResources().getColor(R.color.black3));
        Linkify.addLinks(ss, Linkify.WEB_URLS);
        // Keyword spans here use SearchSpanCreator, not the keyword-map creator used for titles
        // and answers.
        ss = Util_Spannable.setSpanBetweenFlag(ss, SPECIAL_FALG, new SearchSpanCreator(getActivity()));
        tv_content.setText(ss);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        reply_lLayout.addView(view);
    }

    /**
     * Merges into the existing map, so entries with the same key are overwritten; null is ignored.
     */
    public void addKeywordMap(Map<String, String> keywordMap) {
        if (keywordMap != null) {
            this.keywordMap.putAll(keywordMap);
        }
    }

    public void removeAllKeyword() {
        keywordMap.clear();
    }

    /**
     * Replaces or removes the matching theme in the list and rebinds; idx > 0 skips index 0, and a
     * missing theme gives -1, so nothing changes.
     */
    @Subscribe
    public void onEventMainThread(RefreshThemeEvent event) {
        WishTheme wishTheme = event.getWishTheme();
        if (wishTheme != null) {
            List datas = getDataList();
            // indexOf matches by WishTheme.equals; the event's instance then replaces the stored
            // one.
            int idx = datas.indexOf(wishTheme);
            if (idx > 0) {
                switch (event.getType()) {
                    case RefreshThemeEvent.TYPE_isFollow:
                    case RefreshThemeEvent.TYPE_anonymous:
                        datas.set(idx, wishTheme);
                        break;
                    case RefreshThemeEvent.TYPE_delete:
                        datas.remove(idx);
                        break;
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Counts keyword taps from reply text by calling dlog with 26.
     */
    @Subscribe
    public void onEventMainThread(SearchSpanCreator.KeywordClickEvent event) {
        dlog(26);
    }

    /**
     * Returns null when item 0 is not a ThemeDetails, such as before the head is loaded.
     */
    public WishTheme getCurrentTheme() {
        Object item = getItem(0);
        WishTheme theme = null;
        if (item instanceof ThemeDetails) {
            ThemeDetails themeDetails = (ThemeDetails) item;
            theme = themeDetails.theme;
        }
        return theme;
    }

    /**
     * Acts only when the event's find belongs to the theme at the head; other themes' events are
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(RefreshFindEvent event) {
        try {
            WishTheme wishTheme = getCurrentTheme();
            if (wishTheme != null && (Util_str.equals(wishTheme.t_id, event.getFind().getT_id()))) {
                final Find f = event.getFind();
                if (f != null) {
                    switch (event.getType()) {
                        // A new answer goes in at position 1, directly under the head, and the
                        // theme's answer count goes up by one.
                        case RefreshFindEvent.TYPE_answer:
                            // Rebuilds the answer entry fragment so the next open starts fresh.
                            initAnswerDlalog(wishTheme.t_id);
                            add(1, f);
                            wishTheme.t_findcount = Util_str.add(wishTheme.t_findcount, 1);
                            break;
                        // Deletion removes the Find from the list and lowers the answer count by
                        // one.
                        case RefreshFindEvent.TYPE_delete:
                            remove(f);
                            wishTheme.t_findcount = Util_str.add(wishTheme.t_findcount, -1);
                            break;
                    }
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates a head whose theme id or author id equals favId, then stops at the first match.
     * Theme ids are checked first: a match sets isfollow and moves the count by 1; an author match
     * sets u_is_follow to "1" or "0".
     */
    @Subscribe
    public void onEventMainThread(FavourEvent event) {
        try {
            if (event != null) {
                int itemCount = getItemCount();
                ThemeDetails themeDetails;
                // favId is read from the event inside the loop; a null favId throws and is caught
                // below.
                for (int themeIdx = 0; themeIdx < itemCount; themeIdx++) {
                    Object item = getItem(themeIdx);
                    final String favId = event.favId;
                    final boolean isFav = event.isFav;
                    if (item instanceof ThemeDetails) {
                        themeDetails = (ThemeDetails) item;
                        WishTheme theme = themeDetails.theme;
                        // This branch serves fav(); the attention button's event carries the
                        // author id and goes to the next branch.
                        if (favId.equals(theme.t_id)) {
                            theme.isfollow = isFav;
                            theme.t_followcount = Util_str.add(theme.t_followcount, isFav ? 1 : -1);
                            notifyItemChanged(themeIdx);
                            if (isFav) {
                                dlog(7);
                            } else {
                                dlog(8);
                            }
                            break;
                        } else if (favId.equals(theme.u_id)) {
                            theme.u_is_follow = isFav ? "1" : "0";
                            notifyItemChanged(themeIdx);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the search against the module id set beforehand, then resets it so one search is
     * reported once.
     */
    @Subscribe
    public void onEventMainThread(SearchEvent event) {
        if (event != null && lastSearchModuleId > 0) {
            searchKeywordDlog(lastSearchModuleId, event.searchType, event.keyword, event.count);
            lastSearchModuleId = 0;
        }
    }




    /**
     * Adds a posted reply to its answer and rebinds that row.
     */
    @Subscribe
    public void onEventMainThread(ReplyFragment.ReplyEvent event) {
        try {
            // A probe Find carrying only the answer id; indexOf finds the row only if Find.equals
            // treats finds with the same id as equal.
            Find sF = new Find();
            sF.setF_id(event.reply.getF_id());
            int pos = getDataList().indexOf(sF);
            // Position 0 is the head, so only answer rows qualify.
            if (pos > 0) {
                Find find = (Find) getItem(pos);
                // A first reply needs a fresh list because answers without replies may hold null.
                if (find.getF_reply() == null) {
                    find.setF_reply(new ArrayList<Reply>());
                }
                find.getF_reply().add(event.reply);
                notifyItemChanged(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the cached answer entry fragment with the theme id; a null theme does nothing.
     */
    public void reply(WishTheme theme) {
        if (theme != null) {
            final Fragment answerDlg = getAnswerEntryDialog(theme.t_id);
            Util_skipPage.startFragment(getActivity(), answerDlg, Util_args.getArgs("t_id", theme.t_id));
            dlog(9);
        }
    }

    /**
     * Not logged in opens login. Otherwise the theme's follow state is switched and, once the
     * response is parsed, a FavourEvent carries the new state so the handler updates the head.
     */
    public void fav(final WishTheme theme) {
        if (Interactor_user_local.isLogin()) {
            if (theme != null) {
                // Worked out before the request, so the event states the new state: a theme that
                // is not faved posts isFav true.
                final boolean isFav = !theme.isFav();
                Interactor_user_net.switchThemeFollow(theme, new LoadingCallback((BaseActivity) getActivity()) {
                    @Override
                    public void onDataParsed(Object o) {
                        super.onDataParsed(o);
                        FavourEvent favourEvent = new FavourEvent(theme.t_id, isFav);
                        EventBus.getDefault().post(favourEvent);
                    }
                });
            }
        } else {
            Controller_skipPage.toLogin();
        }
    }



    /**
     * Fills page id 10, opt id 1 and the head theme's id, then hands the record to
     * DataReportManager.
     */
    private void searchKeywordDlog(int moudleId, int searchType, String keyword, int searchResultCount) {
        SearchData searchData = new SearchData(getDloger().getDlogPageId());
        searchData.page_id = 10;
        searchData.opt_id = 1;
        try {
            // If item 0 is not a ThemeDetails the cast throws and is caught, and content_id is not
            // set.
            ThemeDetails themeDetails = (ThemeDetails) getDataList().get(0);
            searchData.content_id = Util_str.parseInt(themeDetails.theme.getT_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchData.module_id = moudleId;
        searchData.search_type = searchType;
        searchData.search_str = keyword;
        searchData.result_num = searchResultCount;
        DataReportManager.getInstance().addSearchData(searchData);
    }

    private boolean isSearchSkip(String url) {
        return !TextUtils.isEmpty(url) && url.contains("search");
    }
}
