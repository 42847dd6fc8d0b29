/*
 * Renders a wish-detail screen in one RecyclerView. Item 0 is usually a ThemeDetails header,
 * followed by answers (Find) in three layouts, a row of related circles held as a List of Circle,
 * and related wishes (WishTheme). getItemViewType picks the row type from each item's runtime
 * class, onCreateViewHolder builds the matching holder, and onBindViewHolder casts the item and
 * hands it to the update method for that type. Want, praise, comment, delete and report actions
 * send requests and then refresh the rows. The want and praise actions share the isRequesting
 * guard, and every comment reuses one reply dialog. Request callbacks cast the host activity to
 * BaseActivity, so the adapter must run inside one.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_device;
import com.obdero.util.Util_input;
import com.obdero.util.Util_str;
import com.obdero.util.Util_verify;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.activity.AnswerEntryDialog;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.controller.activity.FollowUsersActivity;
import com.galrafen.beauty.ui.activity.GoodsRepositoryActivity;
import com.galrafen.beauty.controller.viewholder.RelateCircleHolder;
import com.galrafen.beauty.ui.widget.PureClickSpan;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.Clue;
import com.galrafen.beauty.model.bean.Find;
import com.galrafen.beauty.model.bean.Reply;
import com.galrafen.beauty.model.bean.Tags;
import com.galrafen.beauty.model.bean.ThemeDetails;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.model.bean.Wanted;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.DraweeControlListener;
import com.galrafen.beauty.model.callback.FavRquestCallback;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.event.RefreshThemeEvent;
import com.galrafen.beauty.loader.network.RequestUrl_index;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.callback.ThemeFollowCallback;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_Dlog;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import com.galrafen.beauty.ui.adapter.WishDetailFindHolder;
import com.galrafen.beauty.ui.adapter.WishDetailRelateWishHolder;
import com.galrafen.beauty.component.image.Util_fresco;

/**
 * 心愿详情的adapter
 *
 * @param <T>
 */
public class WishDetailAdapter<T> extends BaseRecyclerAdapter {

    private static final String TAG = "WishDetailAdapter";
    /**
     * Number of comments shown under an answer while it is folded. An answer with more replies
     * than this gets the expand/fold toggle. With 3, an answer with 5 replies shows 3 rows when
     * folded and 5 when open, and an answer with exactly 3 shows all 3 and no toggle.
     */
    private static final int VISIBLE_NUM = 3;
    /**
     * The one reply-input dialog. poputReplyDialog builds it on first use and then reuses it for
     * every answer and comment. sendReply later reads its EditText and dismisses it, so sendReply
     * assumes poputReplyDialog has already run.
     */
    private NiftyDialog dialog;
    /**
     * In-flight guard shared by whetherPraise and whetherWant. While any praise or want request is
     * pending, further taps on either action are ignored. Each success, server-error and
     * network-error path resets it to false.
     */
    private boolean isRequesting;
    /**
     * Set by setIsShowReply and consumed by the next header bind, which opens the answer entry
     * once.
     */
    private boolean isShowReply = false;
    public final static int VIEW_TYPE_HEAD = 0;
    /**
     * 普通求集照
     */
    public static final int VIEW_TYPE_FIND_COMMON = 1;
    /**
     * SEEGO拍到
     */
    public static final int VIEW_TYPE_FIND_SEEGO = 2;
    /**
     * 只有图片类集照
     */
    public static final int VIEW_TYPE_FIND_IMG = 3;
    public final static int VIEW_TYPE_RELATE_CIRCLE = 4;
    /**
     * 相关心愿和分享心愿，布局是一样的
     */
    public static final int VIEW_TYPE_RELATE_WISH = 5;
    private AnswerEntryDialog answerEntryDialog;
    private boolean isFollowing = false;
    /**
     * Adapter position of the first related wish. updateRelateWish records it when the item before
     * a WishTheme is not itself a WishTheme, and it stays -1 until then. Later related wishes
     * measure their label and column from this position.
     */
    private int firstRelateWishPos = -1;
    /**
     * How many follower avatars the header row draws. A longer follower list adds a "more" icon
     * after them, which opens the full follower list.
     */
    private final int avatarDiaplayMaxSize;
    private View answerDialogRelateView;
    private Point answerDialogRelateOffset;

    /**
     * answerDialogRelateView must be non-null, because its context is used here. The avatar limit
     * is the screen width divided by 40dp in pixels, integer division, minus one. Example: on a
     * 1080px-wide screen where 40dp is 120px, 1080 / 120 - 1 = 8 avatars.
     */
    public WishDetailAdapter(Activity activity, View answerDialogRelateView, Point answerDialogRelateOffset) {
        super(activity);
        this.answerDialogRelateView = answerDialogRelateView;
        this.answerDialogRelateOffset = answerDialogRelateOffset;
        avatarDiaplayMaxSize = MyApplication.mScreenWidthPx / Util_device.dp2px(answerDialogRelateView.getContext(), 40) - 1;
    }

    /**
     * Takes effect only if it is set before the header binds. updateHeadWish then resets the flag
     * and simulates a tap on the answer button.
     */
    public void setIsShowReply(boolean b) {
        isShowReply = b;
    }

    /**
     * The three answer types inflate the same item_find2 layout and differ only in the int given
     * to WishDetailFindHolder: 0 for common, 1 for VIEW_TYPE_FIND_SEEGO and 2 for image-only.
     * updateFind looks up type-specific view ids under the first child of itemAnswerLLayout, so
     * the view type and that int must agree. An unknown type returns a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder rViewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_HEAD:
                View view = Util_view.inflate(getActivity(), R.layout.headview_wishdetails, parent);
                rViewHolder = new WishDetailHeadHolder(view);
                break;
            case VIEW_TYPE_FIND_COMMON:
                View view_find_1 = Util_view.inflate(getActivity(), R.layout.item_find2, parent);
                rViewHolder = new WishDetailFindHolder(view_find_1, 0);
                break;
            case VIEW_TYPE_FIND_SEEGO:
                rViewHolder = new WishDetailFindHolder(Util_view.inflate(getActivity(), R.layout.item_find2, parent), 1);
                break;
            case VIEW_TYPE_FIND_IMG:
                rViewHolder = new WishDetailFindHolder(Util_view.inflate(getActivity(), R.layout.item_find2, parent), 2);
                break;
            case VIEW_TYPE_RELATE_CIRCLE:
                View rcy_view = Util_view.inflate(getActivity(), R.layout.item_relate_circle, parent);
                rViewHolder = new WishDetailRelateCircleHolder(rcy_view);
                break;
            case VIEW_TYPE_RELATE_WISH:
                View view_relate_wish = Util_view.inflate(getActivity(), R.layout.item_relate_wish, parent);
                rViewHolder = new WishDetailRelateWishHolder(view_relate_wish);
                break;
            default:
                break;
        }
        return rViewHolder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Items with a null value are skipped. Each cast below matches getItemViewType, which
        // chose the type from the same item's class, so a ThemeDetails, Find, List or WishTheme
        // always reaches its own update method.
        T data = (T) getItem(position);
        if (data == null) {
            return;
        }
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            //展示心愿
            case VIEW_TYPE_HEAD:
                updateHeadWish((WishDetailHeadHolder) holder, (ThemeDetails) data, position);
                break;
            case VIEW_TYPE_FIND_COMMON:
            case VIEW_TYPE_FIND_SEEGO:
            case VIEW_TYPE_FIND_IMG:
                //展示集照
                updateFind((WishDetailFindHolder) holder, (Find) data, position);
                break;
            case VIEW_TYPE_RELATE_CIRCLE:
                updateRelateCircle((WishDetailRelateCircleHolder) holder, (List<Circle>) data, position);
                break;
            case VIEW_TYPE_RELATE_WISH:
                updateRelateWish((WishDetailRelateWishHolder) holder, (WishTheme) data, position);
                break;
        }
    }

    /**
     * Fills the header from themeDetails.theme. It covers the image tags, the wish image, time,
     * title, category icon and price, then the owner or visitor footer, the answer button and the
     * follower avatars. Header views are recycled, so both branches of each choice set visibility
     * and drawables.
     */
    private void updateHeadWish(final WishDetailHeadHolder holder, final ThemeDetails themeDetails, final int position) {
        final WishTheme wishTheme = themeDetails.theme;
        //添加tag标签到图片上
        holder.themeTagimageview.clearTagView();
        // Only the first wanted entry's clues become tags. fastjson parses each clue's
        // cl_parameter JSON into Tags, and clues without a title are skipped. A tapped tag opens
        // its circle only when its cir_id is non-empty. The tag layer is cleared first, so a
        // rebind doesn't stack old tags.
        List<Wanted> wantedList = themeDetails.wanted;
        if (!Util_array.isEmpty(wantedList)) {
            List<Clue> clueList = wantedList.get(0).clue;
            if (clueList != null)
                for (int i = 0; i < clueList.size(); i++) {
                    String cl_parameter = clueList.get(i).cl_parameter;
                    final Tags tag = JSON.parseObject(cl_parameter, Tags.class);
                    if (tag != null && !TextUtils.isEmpty(tag.getTitle())) {
                        View tmpview = holder.themeTagimageview.addFinalTag(tag,
                                MyApplication.mScreenWidthPx,
                                MyApplication.mScreenWidthPx + Util_device.dp2px(MyApplication.mInstance, 53),
                                null);
                        tmpview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                System.out.println("clicktag:" + tag.getTitle());
                                if (tag.getCir_id() != null && !tag.getCir_id().equals("")) {
                                    Util_skipPage.toDetailCircle(v.getContext(), tag.getCir_id(), wishTheme.getT_id(), 14, 0, "", "", "");
                                }
                            }
                        });
                    }
                }
        }
        // The image width is forced to the screen width, and DraweeControlListener with
        // WRAP_HEIGHT handles the height. Tapping the image opens a one-image browser at index 0.
        holder.theme_realimg.getLayoutParams().width = MyApplication.mScreenWidthPx;
        Util_fresco.setDraweeImage(holder.theme_realimg, wishTheme.getT_imgurl(),
                new DraweeControlListener(holder.theme_realimg, DraweeControlListener.WrapType.WRAP_HEIGHT));
        holder.theme_realimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imageUrls = new ArrayList<String>();
                imageUrls.add(wishTheme.getT_imgurl());
                Util_skipPage.toImgBrowse(getActivity(), imageUrls, 0);
            }
        });
        // The server time uses the pattern yyyy-MM-dd HH:mm:ss and is turned into friendly text
        // with M月d日 as the date pattern. It passes through Util_str.optString before it is
        // displayed.
        String wishTime = wishTheme.getT_time();
        wishTime = Util_date.getFriendlyTime("M月d日", "yyyy-MM-dd HH:mm:ss", wishTime);
        holder.itemFeedTime.setText(Util_str.optString(wishTime));
        holder.begMatchQuestion.setText(wishTheme.getT_title());
        holder.begMatchTypename.setText("想要：" + wishTheme.getO_name());
        String cy_idStr = wishTheme.getCy_id();
        Resources res = holder.begMatchTypename.getResources();
        // Concatenating with "" turns a null cy_id into the text "null" rather than throwing, and
        // that falls to the default case. Codes "0" to "6" each pick a category icon. Any other
        // value clears the compound drawables, so a recycled header loses the previous icon.
        switch ("" + cy_idStr) {
            case "0":// 0其他１衣服２裤装３裙装４连衣裙５鞋子６包
                holder.begMatchTypename.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_want_others), null, null, null);
                break;
            case "1":// 0其他１衣服２裤装３裙装４连衣裙５鞋子６包
                holder.begMatchTypename.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_want_clothes), null, null, null);
                break;
            case "2":// 0其他１衣服２裤装３裙装４连衣裙５鞋子６包
                holder.begMatchTypename.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_want_trousers), null, null, null);
                break;
            case "3":// 0其他１衣服２裤装３裙装４连衣裙５鞋子６包
                holder.begMatchTypename.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_want_skirt), null, null, null);
                break;
            case "4":// 0其他１衣服２裤装３裙装４连衣裙５鞋子６包
                holder.begMatchTypename.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_want_onepiecedress), null, null, null);
                break;
            case "5":// 0其他１衣服２裤装３裙装４连衣裙５鞋子６包
                holder.begMatchTypename.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_want_shoes), null, null, null);
                break;
            case "6":// 0其他１衣服２裤装３裙装４连衣裙５鞋子６包
                holder.begMatchTypename.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_want_bag), null, null, null);
                break;
            default:
                holder.begMatchTypename.setCompoundDrawables(null, null, null, null);
                break;
        }
        holder.begMatchExpectprice.setText("期望总价：" + wishTheme.getT_price());
        // Owner view: the want button is hidden and a "N人同求该心愿" line shows the follower count. The
        // share button appears only within one hour of posting (60*60*1000 = 3,600,000 ms), so a
        // wish posted 59 minutes ago shows it and one posted 61 minutes ago doesn't.
        if (wishTheme.getIsbyowner()) {
            holder.wantLLayout.setVisibility(View.GONE);
            holder.themeHeadLine.setVisibility(View.VISIBLE);
            holder.wantinfo.setVisibility(View.VISIBLE);
            holder.wantinfo.setText(wishTheme.getT_followcount() + "人同求该心愿");
            holder.wishdetailsDivider.setImageResource(R.drawable.icon_line_triangle_mid);
            if ((System.currentTimeMillis() - Util_date.getLongTime(wishTheme.getT_time(), "yyyy-MM-dd HH:mm:ss")) < 60 * 60 * 1000) {
                holder.shareMywish.setVisibility(View.VISIBLE);
            } else {
                holder.shareMywish.setVisibility(View.GONE);
            }
        } else {
            // Visitor view: isfollow picks a filled icon on a gray background or an outline icon
            // on a white one. The click goes to this adapter's whetherWant, which swaps the same
            // drawables and updates the count text "同求  N".
            holder.wantLLayout.setVisibility(View.VISIBLE);
            holder.wishdetailsDivider.setImageResource(R.drawable.icon_line_triangle_left);
            holder.themeHeadLine.setVisibility(View.GONE);
            holder.wantinfo.setVisibility(View.GONE);
            if (wishTheme.getIsfollow()) {
                holder.footerWishdetailsWant.setCompoundDrawablesWithIntrinsicBounds(MyApplication.mInstance.getResources().getDrawable(R.drawable.icon_love_big_selected), null, null, null);
                holder.footerWishdetailsWant.setBackgroundResource(R.drawable.shape_oval_gray_want);
            } else {
                holder.footerWishdetailsWant.setBackgroundResource(R.drawable.shape_oval_white_want);
                holder.footerWishdetailsWant.setCompoundDrawablesWithIntrinsicBounds(MyApplication.mInstance.getResources().getDrawable(R.drawable.icon_love_big_normal), null, null, null);
            }
            holder.footerWishdetailsWant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    whetherWant(getActivity(),
                            wishTheme,
                            holder,
                            holder.footerWishdetailsWant,
                            R.drawable.icon_love_big_selected,
                            R.drawable.icon_love_big_normal,
                            R.drawable.shape_oval_gray_want,
                            R.drawable.shape_oval_white_want);
                }
            });
            holder.footerWishdetailsWant.setText("同求  " + wishTheme.getT_followcount());
        }

        // The tap is logged before anything else. A logged-out user is sent to login, and the
        // dialog is shown only when an anchor view was given to the constructor. The anchor view
        // is also reported to the analytics agent as MOB_GOANSWER.
        holder.footerWishdetailsLeaveClue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_ThemeDetail_Answer, 1);
                if (Util_user.getUserInfo() == null) {
                    Util_skipPage.toLogin();
                } else {
                    if (answerDialogRelateView != null) {
                        // The main line's answer dialog is a DialogFragment. It posts a sent answer on
                        // EventBus 3, which this old screen (on EventBus 2) doesn't receive.
                        getAnswerEntryDialog(getActivity(), wishTheme.getT_id()).show(getActivity().getFragmentManager(), "answer");
                        MobclickAgent.onEvent(v.getContext(), "MOB_GOANSWER");
                    }
                }
            }
        });
        // The flag is cleared before performClick so the answer entry opens once, even though this
        // header may be bound again later.
        if (isShowReply) {
            isShowReply = false;
            holder.footerWishdetailsLeaveClue.performClick();
        }

        // The divider above the avatars shows only when the parsed follower count is above zero,
        // so "0" or an empty count hides it.
        holder.wishdetailsDivider.setVisibility(Util_str.parseInt(wishTheme.getT_followcount()) > 0 ? View.VISIBLE : View.GONE);
        final Context context = holder.wantUserlist.getContext();
        // Draws at most avatarDiaplayMaxSize avatars, each forced to 28dp square, plus a 30dp
        // "more" icon with a 15dp left margin when the list is longer. Example: with a limit of 8
        // and 10 followers, 8 avatars and the icon appear. setFollowUsers redraws this same row
        // after a want toggle, so a layout change belongs in both places.
        List<UserInfo> list = wishTheme.getT_followers();
        if (list != null && list.size() > 0) {
            holder.wantUserlist.setVisibility(View.VISIBLE);
            holder.wantUserlist.removeAllViews();
            for (int i = 0; i < Math.min(list.size(), avatarDiaplayMaxSize); i++) {
                final UserInfo info = list.get(i);
                View view = View.inflate(context, R.layout.layout_avatar_32, null);
                ImageView userBadge = (ImageView) view.findViewById(R.id.user_badge);
                SimpleDraweeView child = (SimpleDraweeView) view.findViewById(R.id.avatar);
                // The row's context is cast to Activity here, so the header must be inflated from
                // an activity context.
                Util_myApp.setAvatarInfo((Activity) context, child, null, info.getU_headimg(), "", info.getU_id(), userBadge, info.getU_isdaren(), 9, 3);
                holder.wantUserlist.addView(view);
                int size = Util_device.dp2px(context, 28);
                child.getLayoutParams().width = size;
                child.getLayoutParams().height = size;
            }
            if (list.size() > avatarDiaplayMaxSize) {
                ImageView iv_more = new ImageView(context);
                int size = Util_device.dp2px(context, 30);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                iv_more.setImageResource(R.drawable.icon_moreinformation);
                params.leftMargin = Util_device.dp2px(context, 15);
                iv_more.setLayoutParams(params);
                iv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FollowUsersActivity.class);
                        intent.putExtra("theme_id", wishTheme.getT_id());
                        context.startActivity(intent);
                    }
                });
                holder.wantUserlist.addView(iv_more);
            }
        } else
            holder.wantUserlist.setVisibility(View.GONE);
    }

    /**
     * Binds one answer: the user tag, a shared click handler, praise state, comment text, time,
     * author, the delete-or-report label, folded replies and the circle tag. It then fills the
     * part that differs by view type, which it reads again through getItemViewType(i).
     */
    private void updateFind(final WishDetailFindHolder holder, final Find find, final int i) {
        //用户标签
        if (TextUtils.isEmpty(find.u_tag))
            holder.tvUserTag.setVisibility(View.GONE);
        else {
            holder.tvUserTag.setVisibility(View.VISIBLE);
            holder.tvUserTag.setText(find.u_tag);
        }
        // Reply rows are rebuilt later by setCommentLayout. Clearing here means a recycled holder
        // for an answer with no replies doesn't keep another answer's rows.
        holder.itemReplyLLayout.removeAllViews();

        //点击事件
        View.OnClickListener myClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = Util_user.getUserInfo();
                switch (v.getId()) {
                    // The link cases act only when the original buy URL is non-empty. They log an
                    // answer click with the circle id, or "0" when there is none, and a goods
                    // click, then open f_buyurl in the web view. The check is on f_ori_buyurl
                    // while the page opened is f_buyurl.
                    case R.id.dialog_leaveclue_url://去购买 答案信息
                    case R.id.item_reply_rLayout://去购买 答案信息
                    case R.id.lLayout_info_buy:// 购买 seego
                        if (!TextUtils.isEmpty(find.getF_ori_buyurl())) {
                            SeeDLog.getInstance().answerFlow(EventDLog.Event_Id_Answer.Event_Id_Answer_Click, Util_str.parseInt(find.getF_id()), Util_str.parseInt(find.getT_id()),
                                    EventDLog.Event_From_Answer.Event_From_Answer_Link, null, find.getCircle() != null && !TextUtils.isEmpty(find.getCircle().getCir_id()) ? find.getCircle().getCir_id() : "0", null, null);
                            SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click, Util_str.parseInt(find.getItem_id()), Util_str.parseInt(find.getT_id()),
                                    EventDLog.Event_From_Goods.Event_From_Goods_ThemeDetail, null, null, null, null);
                            Util_skipPage.toWebView(getActivity(), "", find.getF_buyurl());
                        }
                        break;
                    // Buying needs a logged-in user. The purchase page gets this answer's f_id and
                    // item_id.
                    case R.id.btn_buy:// 购买
                        if (userInfo == null) {
                            Util_skipPage.toLogin();
                        } else {
                            Util_skipPage.toBuyGoods(getActivity(), find.getF_id(), find.getItem_id(), true, 4, 30);
                        }
                        break;

                    // Commenting on the answer itself passes a null reply, so the dialog shows the
                    // plain 评论 hint.
                    case R.id.item_reply: // 评论
                        if (userInfo == null) {
                            Util_skipPage.toLogin();
                            return;
                        }
                        poputReplyDialog(find, null);
                        break;

                    // Opens the answer image full-screen, then logs a photo click. The circle id
                    // is null when the answer has no circle.
                    case R.id.item_replyImg: {// 查看大图
                        ArrayList<String> imageUrls = new ArrayList<>();
                        imageUrls.add(find.getF_imgurl());
                        Util_skipPage.toImgBrowse(getActivity(), imageUrls, 0);
                        Circle circle = find.getCircle();
                        SeeDLog.getInstance().answerFlow(EventDLog.Event_Id_Answer.Event_Id_Answer_Click, Util_str.parseInt(find.getF_id()), Util_str.parseInt(find.getT_id()),
                                EventDLog.Event_From_Answer.Event_From_Answer_Photo, null,
                                circle != null ? circle.getCir_id() : null, null, null);
                    }
                    break;
                    case R.id.item_reply_praise: {// 赞
                        whetherPraise(find);
                    }
                    break;
                    // The label set during bind doubles as the mode. "删除" is written only for the
                    // viewer's own answer and leads to a confirm dialog and then deleteAnswer. Any
                    // other label, normally "···", opens the report dialog. Changing the label
                    // text in only one place would switch which dialog appears.
                    case R.id.item_reply_delete: {// 删除
                        if (userInfo == null) {
                            Util_skipPage.toLogin();
                            return;
                        }
                        if ("删除".equals(holder.itemReplyDelete.getText().toString().trim())) {
                            final NiftyDialog dialog = new NiftyDialog(getActivity(), R.layout.dialog_common, false, MyApplication.mScreenWidthPx - Util_device.dp2px(getActivity(), 40), MyApplication.mScreenHeightPx);
                            dialog.withEffect(NiftyDialog.Effectstype.Fall);

                            final TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
                            dialog_title.setText("确认删除你的回答吗");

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
                                    deleteAnswer(find);
                                }
                            });
                            dialog.show();
                        } else {
                            popupReportDialog();
                        }
                    }
                    break;
                    // The toggle decides by the current row count, not the saved flag. More rows
                    // than VISIBLE_NUM means the answer is open, so it folds back to 3 rows with a
                    // 22dp down arrow. Otherwise it opens to every reply with an 18dp up arrow.
                    // The open state is stored on the Find, so a rebind restores it.
                    case R.id.item_find_morecomment_lLayout://查看全部评论
                        Resources res = getActivity().getResources();
                        if (holder.itemReplyLLayout.getChildCount() > VISIBLE_NUM) {
                            Drawable down_drawable = res.getDrawable(R.drawable.arrow_down);
                            int indicatorDrawableSize = dp2Px(22);
                            down_drawable.setBounds(0, 0, indicatorDrawableSize, indicatorDrawableSize);
                            holder.itemFindMorecomment.setCompoundDrawables(null, null, down_drawable, null);
                            holder.itemFindMorecomment.setText("");
                            find.setB_is_open_comment(false);
                            setCommentLayout(find, holder, holder.itemReplyLLayout, VISIBLE_NUM);//折叠后显示3条评论
                        } else {
                            Drawable up_drawable = res.getDrawable(R.drawable.arrow_up);
                            int indicatorDrawableSize = dp2Px(18);
                            up_drawable.setBounds(0, 0, indicatorDrawableSize, indicatorDrawableSize);
                            holder.itemFindMorecomment.setCompoundDrawables(null, null, up_drawable, null);
                            holder.itemFindMorecomment.setText("");
                            find.setB_is_open_comment(true);
                            setCommentLayout(find, holder, holder.itemReplyLLayout, find.getF_reply().size());

                        }
                        break;
                    default:
                        break;
                }
            }

            // Confirm dialog for reporting someone else's answer. Confirming sends reportFind with
            // the answer id and shows a success toast when the request succeeds. Cancelling only
            // dismisses the dialog.
            private void popupReportDialog() {
                final NiftyDialog dialog = new NiftyDialog(getActivity(), R.layout.dialog_common, false, MyApplication.mScreenWidthPx - Util_device.dp2px(getActivity(), 40), MyApplication.mScreenHeightPx);
                dialog.withEffect(NiftyDialog.Effectstype.Slidetop);

                TextView dialog_content = (TextView) dialog.findViewById(R.id.dialog_content);
                dialog_content.setText("您确定要举报吗？");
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
                        RequestUrl_index.reportFind(find.getF_id(),
                                new MyRequestCallBack<String>((BaseActivity) getActivity()) {

                                    @Override
                                    public void parseData(String result) throws Exception {
                                        Util_toast.toastCommon(R.string.toast_success_report);
                                    }

                                });
                    }
                });
                dialog.show();
            }

        };
        Util_str.optString(find.getT_u_id());
        //认证标签
        if (find.getAdminfollow()) {
            // item_reply_cap shows when the answer's adminfollow flag is set. whetherPraise sets
            // that flag when the wish's owner praises the answer.
            holder.itemView.findViewById(R.id.item_reply_cap).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.item_reply_cap).setVisibility(View.GONE);
        }
        // The praise count text and the like icon come straight from the Find. whetherPraise
        // changes both fields and then refreshes the whole list.
        holder.itemReplyPraise.setText(find.getF_followcount());
        holder.itemReplyPraise.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(find.getIsfollow() ? R.drawable.icon_like_selected
                : R.drawable.icon_like_normal), null, null, null);
        holder.itemReplyAnswer.setText(find.getF_comment());//评价
        String friendlyTime = Util_date.getFriendlyTime("M月d日", "yyyy-MM-dd HH:mm:ss", find.getF_time());
        holder.itemReplyTime.setText(friendlyTime);//时间
        holder.itemReplyPraise.setOnClickListener(myClickListener);//赞事件

        // 评论
        Util_myApp.setAvatarInfo(getActivity(), holder.itemReplyAvatar, holder.itemReplyUsername, find.getF_headimg(), find.getF_username(), find.getU_id(), holder.userBadge, find.getU_isdaren(), 9, 2);
        holder.itemReplyUsername.setText(find.getF_username());
        holder.itemReplyUsername.setVisibility(View.VISIBLE);
        holder.itemReplyDelete.setOnClickListener(myClickListener);
        // The signed-in user id is compared with the answer's author id, and the result picks the
        // label that the delete case reads back.
        String uId = Util_user.getUserId();
        if (Util_str.equalsNotEmpty(uId, find.getU_id()))// 如果是自己的回答
            holder.itemReplyDelete.setText("删除");
        else
            holder.itemReplyDelete.setText("···");
        holder.itemReply.setOnClickListener(myClickListener);
        // With more replies than VISIBLE_NUM, the toggle shows, and the saved open flag decides
        // whether all replies or 3 are drawn. With 1 to 3 replies, all are drawn and the toggle is
        // hidden. With none, the count reads "0". Example: 5 replies show 3 rows when folded and 5
        // when open.
        final List<Reply> replyList = find.getF_reply();
        int visitableNum = 0;//折叠后显示的条数
        if (replyList != null && replyList.size() > 0) {
            holder.itemReply.setText("" + replyList.size());
            if (replyList.size() > VISIBLE_NUM) {
                if (find.isB_is_open_comment()) {//展开状态
                    holder.itemFindMorecommentLLayout.setVisibility(View.VISIBLE);
                    visitableNum = replyList.size();
                    Resources res1 = getActivity().getResources();
                    Drawable up_drawable = res1.getDrawable(R.drawable.arrow_up);
                    holder.itemFindMorecomment.setCompoundDrawablesWithIntrinsicBounds(null, null, up_drawable, null);
                } else {
                    visitableNum = VISIBLE_NUM;//折叠后显示的条数
                    holder.itemFindMorecommentLLayout.setVisibility(View.VISIBLE);
                    Resources res2 = getActivity().getResources();
                    Drawable down_drawable = res2.getDrawable(R.drawable.arrow_down);
                    holder.itemFindMorecomment.setCompoundDrawablesWithIntrinsicBounds(null, null, down_drawable, null);
                }
            } else {
                visitableNum = replyList.size();//超过3条评论折叠（不是超过四条）
                holder.itemFindMorecommentLLayout.setVisibility(View.GONE);
            }
            setCommentLayout(find, holder, holder.itemReplyLLayout, visitableNum);
            holder.itemFindMorecommentLLayout.setOnClickListener(myClickListener);
        } else {
            holder.itemReply.setText("0");
            holder.itemFindMorecommentLLayout.setVisibility(View.GONE);
        }

        //圈子标签
        View layout_circle_tag = holder.itemView.findViewById(R.id.layout_circle_tag);
        // The circle tag shows only for a circle with a non-empty cir_id. Its text shadow and
        // arrow are removed for this row, and tapping it opens the circle with "0" as the theme
        // id. Otherwise the tag is hidden, which clears it from recycled rows.
        final Circle circle = find.getCircle();
        if (circle != null && !TextUtils.isEmpty(circle.getCir_id())) {
            layout_circle_tag.setVisibility(View.VISIBLE);
            TextView circle_name = (TextView) layout_circle_tag.findViewById(R.id.circle_name);
            circle_name.setShadowLayer(0, 0, 0, 0);
            circle_name.setText(Util_str.optString(circle.getCir_name()));
            View iv_jiantou = layout_circle_tag.findViewById(R.id.iv_jiantou);
            iv_jiantou.setVisibility(View.GONE);
            layout_circle_tag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Util_skipPage.toDetailCircle(getActivity(), circle.getCir_id(), "0", 0, 0, "", "", "");

                }

            });
        } else {
            layout_circle_tag.setVisibility(View.GONE);
        }


        //item中代码的填充
        switch (getItemViewType(i)) {
            case VIEW_TYPE_FIND_COMMON: {// 普通url市场
                // The common answer's views come from the first child of itemAnswerLLayout, whose
                // ids belong to the common layout.
                View findCommonView = holder.itemAnswerLLayout.getChildAt(0);
                TextView tv_source = (TextView) findCommonView.findViewById(R.id.item_reply_source); //来源
                TextView tv_brand = (TextView) findCommonView.findViewById(R.id.item_reply_brand); //品牌
                TextView tv_price = (TextView) findCommonView.findViewById(R.id.item_reply_price);
                SimpleDraweeView iv_realimg = (SimpleDraweeView) findCommonView.findViewById(R.id.item_replyImg);
                TextView view1 = (TextView) findCommonView.findViewById(R.id.dialog_leaveclue_answer_url);
                LinearLayout lLayout_info = (LinearLayout) findCommonView.findViewById(R.id.item_reply_rLayout);
                // 设置图片
                Util_fresco.setDraweeImage(iv_realimg, find.getF_imgurl());
                iv_realimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (!TextUtils.isEmpty(find.getF_imgurl())) {
                            Util_skipPage.toImgBrowse(getActivity(), find.getF_imgurl());
                        }
                    }
                });
                // Only a numeric price gets the ￥ prefix, so "199" shows as ￥199 and non-numeric
                // text is shown unchanged.
                String price = find.getF_price();
                if (Util_verify.isNumeric(price)) {
                    price = "￥" + price;
                }
                tv_price.setText(price);
                tv_brand.setText(Util_str.optString(find.getF_brand()));
                String oriUrl = find.getF_ori_buyurl();
                if (!TextUtils.isEmpty(oriUrl)) {
                    oriUrl = oriUrl.replaceAll("http://", "");
                    oriUrl = oriUrl.replaceAll("https://", "");
                }
                tv_source.setText(Util_str.optString(oriUrl));
                lLayout_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util_skipPage.toWebView(getActivity(), "", find.getF_buyurl());
                    }
                });
            }
            break;
            case VIEW_TYPE_FIND_IMG: {// 只是图片
                // Image-only answers show the picture only when its URL passes URLUtil.isValidUrl.
                // Otherwise the image view is hidden, and both branches set visibility so recycled
                // rows stay correct.
                View findImg = holder.itemAnswerLLayout.getChildAt(0);
                SimpleDraweeView img_find = (SimpleDraweeView) findImg.findViewById(R.id.img_reply);
                if (URLUtil.isValidUrl(find.getF_imgurl())) {
                    img_find.setVisibility(View.VISIBLE);
                    Util_fresco.setDraweeImage(img_find, find.getF_imgurl());
                    img_find.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Util_skipPage.toImgBrowse(getActivity(), find.getF_imgurl());
                        }
                    });
                } else {
                    img_find.setVisibility(View.GONE);
                }
            }
            break;
            case VIEW_TYPE_FIND_SEEGO: { //seego 市场
                // 设置seego
                View findSeegoView = holder.itemAnswerLLayout.getChildAt(0);
                TextView tv_goodsOriginalPrice = (TextView) findSeegoView.findViewById(R.id.goods_original_price);
                TextView tv_goodsPrice = (TextView) findSeegoView.findViewById(R.id.goods_pricebuy);
                TextView tv_goodsBrand = (TextView) findSeegoView.findViewById(R.id.goods_brandbuy);
                SimpleDraweeView iv_buyImg = (SimpleDraweeView) findSeegoView.findViewById(R.id.goods_imgbuy);
                LinearLayout lLayout_info_buy = (LinearLayout) findSeegoView.findViewById(R.id.lLayout_info_buy);
                TextView tv_btn_buy = (TextView) findSeegoView.findViewById(R.id.btn_buy);
                TextView tv_seego_location = (TextView) findSeegoView.findViewById(R.id.seego_location);
                //是否是自己的商品
                boolean isSelf = false;
                // isSelf needs both a seller account and a seller_uid that matches the signed-in
                // user id.
                if (Util_user.isSeller() && Util_str.equalsNotEmpty(uId, find.seller_uid)) {
                    isSelf = true;
                }
                //是否是预售专场的商品
                boolean isPreSale = "1".equals(find.prepare_sku);
                //设置购买按钮的点击事件
                if (isSelf) {
                    tv_btn_buy.setText("编辑");
                    tv_btn_buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "FROM_seegoEdit");//标识进入的页面
                            bundle.putString("item_id", find.getItem_id());
                            Util_skipPage.startNeedLoginActivity(getActivity(), GoodsRepositoryActivity.class, bundle);
                        }
                    });
                } else if (isPreSale) {
                    tv_btn_buy.setText("一键求购");
                    tv_btn_buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util_myApp.skipByAppUrl(getActivity(),
                                    Util_str.getUriWithParams("see://privateChat",
                                            "u_id", find.seller_uid,
                                            "title", "",
                                            "item_id", find.getItem_id())
                                            .toString());
                        }
                    });
                } else {
                    tv_btn_buy.setText("购买");
                    tv_btn_buy.setOnClickListener(myClickListener);
                }
                //设置产地
                tv_seego_location.setText(find.getShip_area());
                // Pre-sale items drop the location icon, while others show icon_find_seego.
                // Resource id 0 clears a compound drawable.
                if (isPreSale) {
                    tv_seego_location.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    tv_seego_location.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_find_seego, 0, 0, 0);
                }

                Util_fresco.setDraweeImage(iv_buyImg, find.getF_imgurl());// seego 图片
                iv_buyImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Util_skipPage.toImgBrowse(getActivity(), find.getF_imgurl());
                    }
                });

                tv_goodsBrand.setText(find.getBrand_name());// 品牌
                // f_price must be non-null here, because contains is called on it. The ￥ prefix is
                // added only when it is missing, so "￥88" and "88" both show ￥88. The original
                // price follows the same rule, but first checks for empty.
                String goodsPrice;
                if (find.getF_price().contains("￥")) {
                    goodsPrice = find.getF_price();
                } else {
                    goodsPrice = "￥" + find.getF_price();
                }
                tv_goodsPrice.setText(goodsPrice);// 价格
                // OR-ing STRIKE_THRU_TEXT_FLAG into the current paint flags strikes through the
                // original price, and repeating it on a rebind changes nothing. An empty original
                // price clears the text.
                tv_goodsOriginalPrice
                        .getPaint()
                        .setFlags(tv_goodsOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                if (!TextUtils.isEmpty(find.getItem_original_price())) {
                    String originPrice = find.getItem_original_price().contains("￥") ? find.getItem_original_price() : "￥" + find.getItem_original_price();
                    tv_goodsOriginalPrice.setText(originPrice);// 原价
                } else {
                    tv_goodsOriginalPrice.setText("");// 原价
                }
                lLayout_info_buy.setOnClickListener(myClickListener);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Each bind gives the nested horizontal list a new layout manager and a new adapter over
     * circleList. A tapped circle opens with the theme id of list item 0 when that item is a
     * ThemeDetails, and "0" otherwise.
     */
    private void updateRelateCircle(WishDetailRelateCircleHolder holder, final List<Circle> circleList, int position) {
        holder.rcyvCircle.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        holder.rcyvCircle.setAdapter(new BaseRecyclerAdapter<RelateCircleHolder>(getActivity()) {
            @Override
            public RelateCircleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RelateCircleHolder(View.inflate(getActivity(), R.layout.item_circle_relative, null));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {

                RelateCircleHolder holder = (RelateCircleHolder) h;
                final Circle circle = circleList.get(position);
                Util_fresco.setDraweeImage(holder.circle_relative_img, circle.getCir_banner());
                holder.circle_relative_title.setText(circle.getCir_name());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List data = WishDetailAdapter.this.getDataList();
                        WishTheme wishTheme = null;
                        if (!Util_array.isEmpty(data) && data.get(0) instanceof ThemeDetails) {
                            ThemeDetails themeDetails = (ThemeDetails) data.get(0);
                            wishTheme = themeDetails.theme;
                        }
                        Util_skipPage.toDetailCircle(getActivity(), circle.getCir_id(), wishTheme == null ? "0" : wishTheme.getT_id(), 8, 0, "", "", "");
                    }
                });
            }

            @Override
            public int getItemCount() {
                // A null circle list counts as empty, so the nested list shows nothing.
                return circleList == null ? 0 : circleList.size();
            }
        });
    }

    /**
     * Related and shared wishes share this layout. A WishTheme whose previous item isn't a
     * WishTheme starts the block, and its position is saved for the label and column choice below.
     */
    private void updateRelateWish(final WishDetailRelateWishHolder holder, final WishTheme wishTheme, int i) {
        //相关心愿和分享心愿布局相同
        if (i > 0 && !(getDataList().get(i - 1) instanceof WishTheme)) {
            firstRelateWishPos = i;
        }
        //点击事件
        final View.OnClickListener myCLickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.circledetail_lLayout1:// 跳转页面
                        Util_skipPage.toDetailWish(getActivity(), wishTheme.getT_id(), 1, 9);
                        break;

                    case R.id.circledetail_want1: // 同求
                        Util_view.whetherWant(getActivity(),
                                wishTheme,
                                holder.circledetailWant1,
                                R.drawable.icon_love_selected,
                                R.drawable.icon_love_normal,
                                R.drawable.shape_oval_gray_want,
                                R.drawable.shape_oval_white_want,
                                new ThemeFollowCallback(wishTheme, 9));
                        break;
                    default:
                        break;
                }

            }
        };

        holder.circledetailQuestion1.setText(wishTheme.getT_title()); // 标题

        Util_fresco.setDraweeImage(holder.circledetailRealimg1, wishTheme.getT_imgurl()); // 图片
        holder.circledetailLLayout1.setOnClickListener(myCLickListener);// 跳转页面
        holder.circledetailWant1.setText(wishTheme.getT_followcount()); // 同求
        //设置同求的状态
        Util_view.setWantState(wishTheme, holder.circledetailWant1,
                R.drawable.icon_love_gray,
                getActivity().getResources().getDrawable(R.drawable.shape_oval_white_want),
                R.drawable.shape_oval_white_want,
                R.drawable.shape_oval_gray_want);
        //设置用户头像信息

        Util_myApp.setAvatarInfo(getActivity(), holder.circledetailAvatar1, holder.circledetailUsername1, wishTheme.getU_headimg(), wishTheme.getU_username(), wishTheme.getU_id(), holder.userBadge1, wishTheme.getU_isdaren(), 9, 1);
        // The count, want state and author avatar are set from the wish before the want listener
        // is attached.
        holder.circledetailWant1.setOnClickListener(myCLickListener);

        // relateWishIndex is the distance from the first related wish: 0 shows the "相关心愿" title, 1 keeps the
        // label visible but blank so it takes the same space, and anything further hides it.
        int relateWishIndex = Math.abs(i - firstRelateWishPos);
        TextView tvRelateTxt = (TextView) holder.circledetailLLayout1.findViewById(R.id.tv_relate_txt);
        if (relateWishIndex == 0) {
            tvRelateTxt.setVisibility(View.VISIBLE);
            tvRelateTxt.setText("相关心愿");
        } else if (relateWishIndex == 1) {
            tvRelateTxt.setVisibility(View.VISIBLE);
            tvRelateTxt.setText("");
        } else {
            tvRelateTxt.setVisibility(View.GONE);
        }
        tvRelateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Even distances get left-column margins (10dp left, 5dp right), and odd distances get
        // right-column margins (5dp left, 10dp right). Example: with the first related wish at 5,
        // positions 5 and 7 are left and 6 is right. New LayoutParams are set on every bind.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (relateWishIndex % 2 == 0) {//靠左
            lp.leftMargin = Util_device.dp2px(MyApplication.mInstance, 10);
            lp.rightMargin = Util_device.dp2px(MyApplication.mInstance, 5);
        } else {//靠右
            lp.leftMargin = Util_device.dp2px(MyApplication.mInstance, 5);
            lp.rightMargin = Util_device.dp2px(MyApplication.mInstance, 10);
        }
        holder.itemView.setLayoutParams(lp);
    }

    /**
     * Picks the type from the item's runtime class. ThemeDetails gives the head, a Find goes
     * through getFindViewType, any List gives the circle row and a WishTheme gives a related wish.
     * Any other item, or an empty or null list, keeps VIEW_TYPE_UNKONWN. Every call is logged,
     * including the repeat calls from updateFind.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPE_UNKONWN;
        if (getDataList() != null && getDataList().size() > 0) {
            Object data = getDataList().get(position);
            if (data instanceof ThemeDetails) {
                viewType = VIEW_TYPE_HEAD;
            } else if (data instanceof Find) {
                viewType = getFindViewType((Find) data);
            } else if (data instanceof List) {
                viewType = VIEW_TYPE_RELATE_CIRCLE;
            } else if (data instanceof WishTheme) {
                viewType = VIEW_TYPE_RELATE_WISH;
            }
        }
        Util_log.d(TAG, String.format("ItemViewType=%d", viewType));
        return viewType;
    }

    /**
     * The dialog is created on the first call only, and the theme id is put into its arguments
     * then. Later calls return the same dialog, whatever t_id they pass.
     */
    public AnswerEntryDialog getAnswerEntryDialog(Context context, String t_id) {
        if (answerEntryDialog == null)
            initAnswerDlalog(context, t_id);
        return answerEntryDialog;
    }

    private void initAnswerDlalog(Context context, String t_id) {
        this.answerEntryDialog = new AnswerEntryDialog();
        answerEntryDialog.setArguments(Util_args.getArgs(AnswerEntryDialog.EXTRA_THEME_ID, t_id));
    }

    /**
     * A non-empty item_id other than "0" makes an answer VIEW_TYPE_FIND_SEEGO. Otherwise a
     * non-empty f_buyurl makes it common, and anything else is image-only. Example: item_id "0"
     * with an empty f_buyurl gives VIEW_TYPE_FIND_IMG.
     */
    private int getFindViewType(Find find) {
        if (!TextUtils.isEmpty(find.getItem_id()) && !"0".equals(find.getItem_id())) {
            return VIEW_TYPE_FIND_SEEGO;
        }
        if (!TextUtils.isEmpty(find.getF_buyurl())) {
            return VIEW_TYPE_FIND_COMMON;
        } else {
            return VIEW_TYPE_FIND_IMG;
        }
    }

    /*
     * 删除回答
     */
    private void deleteAnswer(final Find find) {
        // On success, the answer is removed from the data list with List.remove, which uses
        // equals, and the whole list is refreshed. Any exception in that step is printed rather
        // than passed back to the callback.
        RequestUrl_user.delFind(find.getF_id(), new MyRequestCallBack<String>((BaseActivity) getActivity()) {
            @Override
            public void parseData(String result) throws Exception {
                try {
                    getDataList().remove(find);
                    notifyDataSetChanged();
                    Util_toast.toastCommon(R.string.toast_success_delete);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 弹出评论编辑框
    private void poputReplyDialog(final Find find, final Reply reply) {

        // Login is checked here as well, because comment-row clicks call this method directly. The
        // dialog, its text watcher and its keyboard-hiding dismiss and cancel listeners are
        // created only once. The send listener, hint and show listener are replaced on every call,
        // so they always target the current find and reply.
        final UserInfo userInfo = Util_user.getUserInfo();
        if (userInfo == null) {
            Util_skipPage.toLogin();
            return;
        }
        if (dialog == null) {
            dialog = new NiftyDialog(getActivity(), R.layout.dialog_reply, true, MyApplication.mScreenWidthPx, MyApplication.mScreenHeightPx);
            dialog.withEffect(NiftyDialog.Effectstype.SlideBottom);

            final EditText et_reply = (EditText) dialog.findViewById(R.id.item_reply_edittext);
            final TextView tv_send = (TextView) dialog.findViewById(R.id.item_reply_send);

            et_reply.requestFocus();

            // The send label turns orange7 when the input has non-blank text and black4 when it is
            // blank or whitespace.
            et_reply.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        tv_send.setTextColor(getActivity().getResources().getColor(R.color.orange7));
                    } else {
                        tv_send.setTextColor(getActivity().getResources().getColor(R.color.black4));
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Util_input.forceHideKeyboard(et_reply);
                    Util_input.forceHideKeyboard(getActivity());
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Util_input.forceHideKeyboard(et_reply);
                    Util_input.forceHideKeyboard(getActivity());
                }
            });
        }
        // 执行发送

        final EditText et_reply = (EditText) dialog.findViewById(R.id.item_reply_edittext);
        TextView tv_send = (TextView) dialog.findViewById(R.id.item_reply_send);
        // The EditText's tag holds the f_id that the draft belongs to. Reopening for the same
        // answer keeps the typed text, and another answer clears it. On first use the tag is null,
        // so equals returns false and the field is cleared.
        if (!find.getF_id().equals((String) et_reply.getTag())) {// 更换评论回复区域
            et_reply.setText("");
        }
        et_reply.setTag(find.getF_id());
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input, after trim, shows an error toast and sends nothing. Otherwise
                // sendReply gets the trimmed text.
                String et_content = et_reply.getText().toString().trim();
                if (TextUtils.isEmpty(et_content)) {
                    Util_toast.toastError(R.string.toast_error_send);
                } else {
                    sendReply(find, reply, et_content);
                }
            }
        });
        // The hint is 评论 when there is no target reply or the target reply is the viewer's own.
        // Otherwise it is 回复 followed by the target's name.
        if (userInfo == null || reply == null || reply.getU_id().equals(userInfo.getU_id())) {
            et_reply.setHint("评论");
        } else {
            et_reply.setHint("回复" + reply.getU_username());
        }
        // Focus and the keyboard are requested in onShow, once the dialog window is showing.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                et_reply.requestFocus();
                Util_input.showKeyboard(et_reply);
            }
        });
        dialog.show();
    }

    private void sendReply(final Find find, final Reply reply, final String content) {

        // A top-level comment sends "0" as the reply id. On success, the input is cleared, the
        // dialog dismissed and the keyboard hidden. A Reply built from the signed-in user is
        // appended to the answer's list, which is created if it is null. A reply to someone also
        // stores their name as r_username. The whole list is then refreshed and the comment
        // logged.
        RequestUrl_user.reply(find.getF_id(), content, reply == null ? "0" : reply.getReply_id(),
                new MyRequestCallBack<String>((BaseActivity) getActivity()) {
                    @Override
                    public void parseData(String result) throws Exception {
                        EditText et_reply = (EditText) WishDetailAdapter.this.dialog.findViewById(R.id.item_reply_edittext);
                        et_reply.setText("");
                        Util_input.forceHideKeyboard(WishDetailAdapter.this.getActivity());
                        WishDetailAdapter.this.dialog.dismiss();
                        Util_input.forceHideKeyboard(et_reply);
                        Util_input.forceHideKeyboard(WishDetailAdapter.this.getActivity());
                        Util_toast.toastCommon(R.string.toast_success_comment);
                        Reply addreply = new Reply();
                        UserInfo userInfo = Util_user.getUserInfo();
                        addreply.setU_headimg(userInfo.getU_headimg());
                        addreply.setU_username(userInfo.getU_username());
                        addreply.setU_id(userInfo.getU_id());
                        addreply.setReply_content(content);
                        if (find.getF_reply() == null)
                            find.setF_reply(new ArrayList<Reply>());
                        find.getF_reply().add(addreply);
                        if (reply != null) {
                            addreply.setR_username(reply.getU_username());
                        }
                        notifyDataSetChanged();
                        SeeDLog.getInstance().answerFlow(EventDLog.Event_Id_Answer.Event_Id_Answer_Comment, Util_str.parseInt(addreply.getReply_id()), Util_str.parseInt(find.getF_id()),
                                Util_Dlog.getAnswerType(find), find.getT_id(),
                                (find.getCircle() == null ? "" : find.getCircle().getCir_id()), null, null);
                    }
                });
    }

    // 赞
    private void whetherPraise(final Find find) {
        // Unlike whetherWant, nothing changes on screen until the server answers. f_followcount
        // must be a plain integer string for Integer.parseInt. When the viewer owns the wish
        // (t_u_id equals their id), a praise sets adminfollow and removing it clears the flag,
        // which shows or hides the cap. Example: a count of "4" becomes "5" after a praise and "3"
        // after removal. Only the praise is logged.
        final UserInfo userInfo = Util_user.getUserInfo();
        if (userInfo == null) {
            Util_skipPage.toLogin();
            return;
        }
        // 如果正在处理请求,则返回
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        final int followcount = Integer.parseInt(find.getF_followcount());
        final String tUid = Util_str.optString(find.getT_u_id());
        final boolean isMyTheme = tUid.equals(Util_user.getUserId());

        if (!find.getIsfollow()) {
            RequestUrl_user.followFind(find.getF_id(), new PraiseCallback() {

                @Override
                public void parseData(String result) throws Exception {
                    isRequesting = false;
                    find.setIsfollow(true);
                    if (isMyTheme) {
                        find.setAdminfollow(true);
                    }
                    notifyDataSetChanged();
                    SeeDLog.getInstance().answerFlow(EventDLog.Event_Id_Answer.Event_Id_Answer_Like, Util_str.parseInt(find.getF_id()), Util_str.parseInt(find.getT_id()), Util_Dlog.getAnswerType(find), null,
                            (find.getCircle() == null ? "" : find.getCircle().getCir_id()), null, null);
                    find.setF_followcount((followcount + 1) + "");

                }
            });
        } else {
            RequestUrl_user.unfollowFind(find.getF_id(), new PraiseCallback() {

                @Override
                public void parseData(String result) throws Exception {
                    isRequesting = false;
                    find.setF_followcount((followcount - 1) + "");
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
     * 填充评论layout
     *
     * @param num 显示的评论条数
     */
    private void setCommentLayout(final Find find, WishDetailFindHolder holder, LinearLayout reply_lLayout, int num) {
        // num must be between 0 and the reply count, because replies are read by index from 0.
        // Callers pass VISIBLE_NUM only when there are more replies than that, and otherwise pass
        // the full size.
        reply_lLayout.removeAllViews();
        final List<Reply> replyList = find.getF_reply();
        for (int l = 0; l < num; l++) {
            final Reply reply = replyList.get(l);

            setReplyLayout(find, reply_lLayout, reply);
        }
    }

    /**
     * Builds one comment row. It holds the author name, then " 回复 " and the target's name when
     * reply_touid parses above zero, then ": " and the content.
     */
    private void setReplyLayout(final Find find, LinearLayout reply_lLayout, final Reply reply) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_reply, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        String uName = Util_str.optString(reply.getU_username());
        String toName = "";
        String replyTxt = "";
        final int replyToId = Util_str.parseInt(reply.getReply_touid());
        if (replyToId > 0) {
            replyTxt = " 回复 ";
            toName = Util_str.optString(reply.getR_username());
        }
        String content = ": " + Util_str.optString(reply.getReply_content());
        // The text is uName + replyTxt + toName + content, and every span offset comes from those
        // lengths. Example: uName of 3 chars, replyTxt " 回复 " of 4, toName of 2 and content ": hi" of 4
        // give uName [0,3), replyTxt [3,7), toName [7,9) and content [9,13).
        SpannableString ss = new SpannableString(uName + replyTxt + toName + content);
        if (!TextUtils.isEmpty(replyTxt)) {
            int tempStart = uName.length();
            int tempEnd = tempStart + replyTxt.length();
            ss = Util_Spannable.setTextForeground(ss, tempStart, tempEnd, getActivity().getResources().getColor(R.color.black4));
            ss = Util_Spannable.setTextClick(ss, tempStart, tempEnd, new PureClickSpan() {
                @Override
                public void onClick(View widget) {
                    poputReplyDialog(find, reply);
                }
            });
        }
        // Tapping the author name opens that user's profile and logs a user click from the comment
        // area.
        ss = Util_Spannable.setTextClick(ss, 0, uName.length(), new PureClickSpan() {
            @Override
            public void onClick(View widget) {
                Util_skipPage.toUserInfo(getActivity(), reply.getU_id());
                SeeDLog.getInstance().userFlow(EventDLog.Event_Id_User.Event_Id_User_Click, Util_str.parseInt(reply.getU_id()), 0, EventDLog.Event_From_User.Event_From_User_ThemeDetail, EventDLog.Event_From_User_Extra.Event_From_User_Extra_Comment, null, null, null);

            }
        });
        // The target name exists only for replies to someone. Tapping it opens the target's
        // profile by reply_touid and logs the same kind of user click.
        if (!TextUtils.isEmpty(toName)) {

            int tempStart = uName.length() + replyTxt.length();
            ss = Util_Spannable.setTextClick(ss, tempStart, tempStart + toName.length(), new PureClickSpan() {
                @Override
                public void onClick(View widget) {
                    Util_skipPage.toUserInfo(getActivity(), reply.getReply_touid());
                    SeeDLog.getInstance().userFlow(EventDLog.Event_Id_User.Event_Id_User_Click, Util_str.parseInt(reply.getReply_touid()), 0, EventDLog.Event_From_User.Event_From_User_ThemeDetail, EventDLog.Event_From_User_Extra.Event_From_User_Extra_Comment, null, null, null);

                }
            });
        }
        // The content part is tinted black4. Like the 回复 word and the row itself, tapping it opens
        // the reply dialog aimed at this comment.
        int tempStart = (uName + replyTxt + toName).length();
        int tempEnd = tempStart + content.length();
        ss = Util_Spannable.setTextForeground(ss, tempStart, tempEnd, getActivity().getResources().getColor(R.color.black4));
        ss = Util_Spannable.setTextClick(ss, tempStart, tempEnd, new PureClickSpan() {
            @Override
            public void onClick(View widget) {
                poputReplyDialog(find, reply);
            }
        });
        tv_content.setText(ss);
        // LinkMovementMethod routes taps on the TextView to the spans, so the name and content
        // parts respond separately from the row.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                poputReplyDialog(find, reply);
            }
        });
        reply_lLayout.addView(view);
    }

    /**
     * Colors characters [start, end) of name with black4 and puts the result on tv_username.
     */
    private void setName(String name, int start, int end, TextView tv_username) {
        SpannableString spannableString = Util_Spannable.setTextForeground(name, start, end, getActivity().getResources().getColor(R.color.black4));
        tv_username.setText(spannableString);
    }

    // 我要同求
    public void whetherWant(final Activity activity,
                            final WishTheme wishTheme, final WishDetailHeadHolder holder,
                            final TextView tv,
                            final int drawableId_selected,
                            final int drawableId_normal,
                            final int drawableId_selectedbg,
                            final int drawableId_normalbg) {
        // Checks run in order: a logged-out user goes to login, the wish's owner gets an error
        // toast, and a pending request ignores the tap. Example of the follow path: a count of "5"
        // shows 同求  6 immediately and goes back to 5 if the request fails.
        if (Util_user.getUserInfo() == null) {
            // 去登录
            Util_skipPage.toLogin();
        } else if (wishTheme.getIsbyowner()) {
            Util_toast.toastError(R.string.toast_error_want);
        } else if (isRequesting) {
            return;
        } else {
            // Optimistic update: the button, count and follower avatars change before the request
            // is sent, and failure() restores them from the count read here.
            // An empty t_followcount is read as 0; otherwise it must be a plain integer string,
            // since Integer.parseInt throws otherwise.
            final String countStr = wishTheme.getT_followcount();
            final int followcount = TextUtils.isEmpty(countStr) ? 0 : Integer.parseInt(countStr);
            isRequesting = true;
            // The event and the activity go to FavRquestCallback, and the activity is cast to
            // BaseActivity for it.
            final RefreshThemeEvent event = new RefreshThemeEvent(wishTheme, RefreshThemeEvent.TYPE_isFollow);
            if (!wishTheme.getIsfollow()) {//关注
                tv.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(
                        drawableId_selected), null, null, null);
                wishTheme.setIsfollow(true);
                tv.setText("同求  " + (followcount + 1));
                // setAvatarList edits the wish's own follower list in place and returns it, so the
                // set call stores that same list before the avatar row is redrawn.
                ArrayList<UserInfo> list = setAvatarList(wishTheme, true);
                wishTheme.setT_followers(list);
                setFollowUsers(list, holder, wishTheme);
                wishTheme.setT_followcount((followcount + 1) + "");
                tv.setBackgroundResource(drawableId_selectedbg);
                RequestUrl_user.follow(wishTheme.getT_id(), new FavRquestCallback((BaseActivity) activity, event) {
                    @Override
                    public void parseData(String result) throws Exception {
                        // On success, the guard is cleared, the follow is logged, the divider
                        // follows the new count, and super.parseData runs last.
                        isRequesting = false;
                        int contentId = Util_str.parseInt(wishTheme.getT_id());
                        SeeDLog.getInstance().themeFlow(EventDLog.Event_Id_Theme.Event_Id_Theme_Follow, contentId, 0,
                                EventDLog.Event_From_Theme.Event_From_Theme_ThemeDetail,
                                null, null, null, null);

                        holder.wishdetailsDivider.setVisibility(Util_str.parseInt(wishTheme.getT_followcount()) <= 0 ? View.GONE : View.VISIBLE);
                        super.parseData(result);
                    }

                    @Override
                    public void errorLogic(String result_code, String result_msg) {
                        super.errorLogic(result_code, result_msg);
                        failure(activity, wishTheme, tv, drawableId_normal, drawableId_normalbg, followcount);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        failure(activity, wishTheme, tv, drawableId_normal, drawableId_normalbg, followcount);
                    }

                    // Undoes the follow: the viewer is removed from the avatars, and the icon,
                    // background, text, flag and count go back to the count read before the
                    // request.
                    private void failure(Activity activity, WishTheme wishTheme, TextView tv, int drawableId_normal, int drawableId_normalbg, int followcount) {
                        isRequesting = false;
                        ArrayList<UserInfo> list = setAvatarList(wishTheme, false);
                        setFollowUsers(list, holder, wishTheme);
                        wishTheme.setT_followers(list);
                        tv.setCompoundDrawablesWithIntrinsicBounds(activity.getResources()
                                .getDrawable(drawableId_normal), null, null, null);
                        wishTheme.setIsfollow(false);
                        tv.setText("同求  " + followcount);
                        wishTheme.setT_followcount(followcount + "");
                        tv.setBackgroundResource(drawableId_normalbg);
                    }
                });
            } else {//取消关注
                // Unfollow mirrors follow. The count drops by one and the viewer leaves the
                // avatars before the request is sent. Both error paths restore the selected look
                // and the old count. Example: "5" shows 4 and returns to 5 on failure.
                tv.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(
                        drawableId_normal), null, null, null);
                tv.setText("同求  " + (followcount - 1));
                wishTheme.setIsfollow(false);
                wishTheme.setT_followcount((followcount - 1) + "");
                ArrayList<UserInfo> list = setAvatarList(wishTheme, false);
                wishTheme.setT_followers(list);
                setFollowUsers(list, holder, wishTheme);
                tv.setBackgroundResource(drawableId_normalbg);
                RequestUrl_user.unfollow(wishTheme.getT_id(), new FavRquestCallback((BaseActivity) activity, event) {

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        failure(activity, wishTheme, tv, drawableId_selected, drawableId_selectedbg, followcount);
                    }

                    @Override
                    public void errorLogic(String result_code, String result_msg) {
                        super.errorLogic(result_code, result_msg);
                        failure(activity, wishTheme, tv, drawableId_selected, drawableId_selectedbg, followcount);
                    }

                    @Override
                    public void parseData(String result) throws Exception {
                        isRequesting = false;
                        // On success, the divider is hidden once the count reaches 0 or below.
                        holder.wishdetailsDivider.setVisibility(Util_str.parseInt(wishTheme.getT_followcount()) <= 0 ? View.GONE : View.VISIBLE);
                        super.parseData(result);
                    }

                    // Undoes the unfollow: the viewer is put back in the avatars, and the selected
                    // icon, background, flag and old count are restored.
                    private void failure(Activity activity, WishTheme wishTheme, TextView tv, int drawableId_selected, int drawableId_selectedbg, int followcount) {
                        isRequesting = false;
                        ArrayList<UserInfo> list = setAvatarList(wishTheme, true);
                        setFollowUsers(list, holder, wishTheme);
                        wishTheme.setT_followers(list);
                        tv.setCompoundDrawablesWithIntrinsicBounds(activity.getResources()
                                .getDrawable(drawableId_selected), null, null, null);
                        wishTheme.setIsfollow(true);
                        tv.setText("同求  " + followcount);
                        wishTheme.setT_followcount(followcount + "");
                        tv.setBackgroundResource(drawableId_selectedbg);
                    }
                });
            }


        }
    }

    /**
     * Redraws the header avatar row after a want toggle, in the same way as the header bind. It
     * draws up to avatarDiaplayMaxSize avatars, then a 30dp "more" icon when the list is longer. A
     * null or empty list hides the row.
     */
    private void setFollowUsers(ArrayList<UserInfo> list, WishDetailHeadHolder holder, final WishTheme wishTheme) {
        if (list != null && list.size() > 0) {
            holder.wantUserlist.setVisibility(View.VISIBLE);
            holder.wantUserlist.removeAllViews();
            if (list.size() > avatarDiaplayMaxSize) {
                for (int i = 0; i < avatarDiaplayMaxSize; i++) {
                    setFollowAvatars(list, i, holder);
                }
                ImageView iv_more = new ImageView(getActivity());
                int size = Util_device.dp2px(getActivity(), 30);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                iv_more.setImageResource(R.drawable.icon_moreinformation);
                params.leftMargin = Util_device.dp2px(getActivity(), 15);
                iv_more.setLayoutParams(params);
                iv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), FollowUsersActivity.class);
                        intent.putExtra("theme_id", wishTheme.getT_id());
                        getActivity().startActivity(intent);
                    }
                });
                holder.wantUserlist.addView(iv_more);
            } else {
                for (int i = 0; i < list.size(); i++) {
                    setFollowAvatars(list, i, holder);
                }

            }
        } else
            holder.wantUserlist.setVisibility(View.GONE);

    }

    /**
     * Needs a signed-in user, because the current user is read on each check. Only the first
     * min(size, avatarDiaplayMaxSize) entries are searched. Removing deletes the viewer's first
     * match, and adding puts the viewer at index 0 when they are not already there. Example: [A,
     * me, B] with isAdd false gives [A, B], and [A, B] with isAdd true gives [me, A, B].
     */
    private ArrayList<UserInfo> setAvatarList(WishTheme wishTheme, boolean isAdd) {

        // The cast needs the followers list to be an ArrayList. A null list is returned as it is,
        // and setFollowUsers then hides the row.
        ArrayList<UserInfo> list = (ArrayList<UserInfo>) wishTheme.getT_followers();
        if (list == null || list.size() < 0) {
            return list;
        }
        int size;
        if (list.size() > avatarDiaplayMaxSize) {
            size = avatarDiaplayMaxSize;
        } else {
            size = list.size();
        }
        boolean isContainsMe = false;
        for (int i = 0; i < size; i++) {
            if (list.get(i).getU_id().equals(Util_user.getUserInfo().getU_id())) {
                isContainsMe = true;
                if (!isAdd) {
                    list.remove(i);
                }
                break;
            }
        }
        if (!isContainsMe && isAdd) {
            list.add(0, Util_user.getUserInfo());
        }
        return list;
    }

    /**
     * Inflates the avatar for index i and adds it to the header row, then forces it to 28dp square
     * as in the header bind.
     */
    private void setFollowAvatars(ArrayList<UserInfo> list, int i, WishDetailHeadHolder holder) {
        final UserInfo info = list.get(i);
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_avatar_32, null);
        ImageView iv_badge = (ImageView) view.findViewById(R.id.user_badge);
        SimpleDraweeView child = (SimpleDraweeView) view.findViewById(R.id.avatar);
        Util_myApp.setAvatarInfo(getActivity(), child, null, info.getU_headimg(), "", info.getU_id(), iv_badge, info.getU_isdaren(), 9, 3);
        holder.wantUserlist.addView(view);
        int size = Util_device.dp2px(getActivity(), 28);
        child.getLayoutParams().width = size;
        child.getLayoutParams().height = size;
    }


    /**
     * The praise and unpraise callbacks: a failure, from the server or the network, also ends the
     * request, so the next tap is taken.
     */
    private abstract class PraiseCallback extends MyRequestCallBack<String> {

        /**
         * The host activity is cast to BaseActivity, so praise requests need that host.
         */
        PraiseCallback() {
            super(false, (BaseActivity) getActivity());
        }

        @Override
        public void errorLogic(String result_code, String result_msg) {
            super.errorLogic(result_code, result_msg);
            isRequesting = false;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
            isRequesting = false;
        }
    }
}
