/*
 * Shows WishTheme items as feed cards with an optional circle label, a cover image, the author, a
 * date, an answer count and a follow toggle. onCreateViewHolder inflates item_feed_recommed2 into
 * the nested ViewHolder. onBindViewHolder fills that holder and wires its clicks: the card opens
 * the wish detail with themeFrom, the name, time and avatar open the author's profile, and the
 * follow label goes to handleFollowTheme unless the viewer owns the theme. handleFollowTheme sends
 * follow or unfollow behind the adapter-wide isRequesting flag. On success it updates the item's
 * follow state and count, redraws the list, and then hands the reply to the EventBusReqCallback
 * built with followEventAction.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.EventBusReqCallback;
import com.galrafen.beauty.myevent.RefreshThemeEvent;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;

public class ThemeGoodRecycleAdapter extends BaseRecyclerAdapter<WishTheme> {

    /**
     * Lets only one follow or unfollow request run at a time for the whole adapter, not per row.
     * It is set before the request and cleared in parseData or onError.
     */
    private boolean isRequesting;

    /**
     * Origin code passed as the last argument of Util_skipPage.toDetailWish when a card is tapped.
     */
    private int themeFrom;

    /**
     * Placed in the RefreshThemeEvent of every follow and unfollow request. It stays null if the
     * two-argument constructor is used and the setter is never called.
     */
    private String followEventAction;

    public ThemeGoodRecycleAdapter(Activity activity, int from) {
        super(activity);
        this.themeFrom = from;
    }

    /**
     * Sets the follow event action up front, so it is in place for the first request.
     */
    public ThemeGoodRecycleAdapter(Activity activity, int from, String followEventAction) {
        super(activity);
        this.themeFrom = from;
        this.followEventAction = followEventAction;
    }

    /**
     * Applies only to requests started after this call, because the RefreshThemeEvent is built at
     * click time.
     */
    public void setFollowEventAction(String followEventAction) {
        this.followEventAction = followEventAction;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = Util_view.inflate(getActivity(), R.layout.item_feed_recommed2, parent);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final WishTheme wishTheme = getDataList().get(position);
        final ViewHolder holder2 = (ViewHolder) holder;
        // The circle row is shown only when is_hide_circle is exactly the string "false" and
        // cir_name is non-empty; any other value, null included, hides it. Toggling the parent of
        // iv_cir_icon shows or hides the icon and the name together, and both branches set
        // visibility so a recycled row never keeps the previous item's state.
        if ("false".equals(wishTheme.getIs_hide_circle()) && !TextUtils.isEmpty(wishTheme.getCir_name())) {
            ((View) holder2.iv_cir_icon.getParent()).setVisibility(View.VISIBLE);
            holder2.tv_cir_name.setText(Util_str.optString(wishTheme.getCir_name()));
        } else {
            ((View) holder2.iv_cir_icon.getParent()).setVisibility(View.GONE);
        }
        // The cover is requested at full screen width by 300dp.
        Util_view.setDraweeImage(holder2.img, wishTheme.getT_imgurl(), MyApplication.mScreenWidthPx, Util_view.dp2Px(300));
        // Each bind attaches a new listener that closes over this position's wishTheme, replacing
        // the listener of whatever item the recycled view showed before.
        holder2.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toDetailWish(getActivity(), wishTheme.getT_id(),
                        1, themeFrom);
            }
        });
        // The badge appears only when u_isdaren is the string "1"; every other value, null
        // included, hides it.
        holder2.iv_daren.setVisibility("1".equals(wishTheme.getU_isdaren()) ? View.VISIBLE : View.GONE);
        holder2.tv_desc.setText(Util_str.optString(wishTheme.getT_title()));
        Util_view.setDraweeImage(holder2.img_head, wishTheme.getU_headimg());
        holder2.tv_user_name.setText(Util_str.optString(wishTheme.getU_username()));
        // Turns a "yyyy-MM-dd HH:mm:ss" server time into month and day only, in the "MM月dd日"
        // pattern.
        holder2.tv_time.setText(Util_date.getWantDate("MM月dd日", "yyyy-MM-dd HH:mm:ss", Util_str.optString(wishTheme.getT_time())));
        holder2.tv_answer_count.setText(Util_str.optString(wishTheme.getT_findcount()));

        // The user name, the time and the avatar all open the same author profile through
        // toUserInfo.
        holder2.tv_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toUserInfo(getActivity(), wishTheme.getU_id());
            }
        });
        holder2.tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toUserInfo(getActivity(), wishTheme.getU_id());
            }
        });
        holder2.img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toUserInfo(getActivity(), wishTheme.getU_id());
            }
        });
        // Both branches set the icon so a recycled row always matches this item's follow state.
        if (wishTheme.getIsfollow()) {
            holder2.tv_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_love_selected, 0, 0, 0);
        } else {
            holder2.tv_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_love_normal, 0, 0, 0);
        }
        holder2.tv_follow.setText(Util_str.optString(wishTheme.getT_followcount()));
        holder2.tv_follow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A theme owned by the viewer cannot be followed, so an error toast is shown and
                // no request is sent.
                if (wishTheme.getIsbyowner()) {
                    Util_toast.toastError(R.string.toast_error_want);
                } else {
                    // The clicked view's context is cast to Activity here and to BaseActivity in
                    // handleFollowTheme, so the list must sit in a BaseActivity.
                    handleFollowTheme((Activity) v.getContext(), wishTheme);
                }
            }
        });
    }


    /**
     * Looks up each row view once, so binds do not have to call findViewById again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        ImageView iv_cir_icon;
        TextView tv_cir_name;

        SimpleDraweeView img;
        ImageView iv_daren;
        TextView tv_desc;
        SimpleDraweeView img_head;
        TextView tv_user_name;
        TextView tv_time;
        TextView tv_answer_count;
        TextView tv_follow;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv_cir_icon = (ImageView) itemView.findViewById(R.id.iv_cir_icon);
            tv_cir_name = (TextView) itemView.findViewById(R.id.tv_cir_name);

            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
            iv_daren = (ImageView) itemView.findViewById(R.id.iv_daren);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            img_head = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_answer_count = (TextView) itemView.findViewById(R.id.tv_answer_count);
            tv_follow = (TextView) itemView.findViewById(R.id.tv_follow);
        }
    }

    /**
     * Sends follow or unfollow for one theme, choosing by its current isfollow value. The item is
     * changed only after the server replies.
     */
    private void handleFollowTheme(final Activity activity,
                                   final WishTheme wishTheme) {
        // Without a stored user the login page opens and no request is made.
        if (Util_user.getUserInfo() == null) {
            // 没登录
            Util_skipPage.toLogin();
        } else {
            // 请求服务器
            if (isRequesting)
                return;
            // Read once at click time, before the request. An empty count is read as 0; otherwise
            // t_followcount must be a plain integer string or parseInt throws. Example: "12"
            // becomes "13" after follow and "11" after unfollow.
            final String countStr = wishTheme.getT_followcount();
            final int followcount = TextUtils.isEmpty(countStr) ? 0 : Integer.parseInt(countStr);
            // Set before sending, so further taps return early until this request ends. Only
            // parseData or onError clears it; if neither runs, every later follow tap in this
            // adapter is ignored.
            isRequesting = true;
            if (!wishTheme.getIsfollow()) {
                // 没关注
                RequestUrl_user.follow(wishTheme.getT_id(), new EventBusReqCallback((BaseActivity) activity,
                        new RefreshThemeEvent(followEventAction,
                                wishTheme, RefreshThemeEvent.TYPE_isFollow)) {

                    // On failure the flag is cleared after the base error handling, and isfollow
                    // and the count are left unchanged.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        isRequesting = false;
                    }

                    @Override
                    public void parseData(String data) throws Exception {
                        // The count is written from followcount, the value read at click time, not
                        // from the field's value at reply time.
                        isRequesting = false;
                        wishTheme.setIsfollow(true);
                        wishTheme.setT_followcount((followcount + 1) + "");
                        // The whole list is redrawn because the clicked row's position is not
                        // kept.
                        notifyDataSetChanged();

                        // Runs after the item is updated, so the base callback gets the reply only
                        // once the new state is in place.
                        super.parseData(data);
                    }

                });
            } else {
                RequestUrl_user.unfollow(wishTheme.getT_id(), new EventBusReqCallback((BaseActivity) activity,
                        new RefreshThemeEvent(followEventAction,
                                wishTheme, RefreshThemeEvent.TYPE_isFollow)) {

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        isRequesting = false;
                    }

                    @Override
                    public void parseData(String data) throws Exception {
                        isRequesting = false;
                        // Mirrors the follow branch: clears the flag, marks the item unfollowed,
                        // and writes the click-time count minus one.
                        wishTheme.setIsfollow(false);
                        wishTheme.setT_followcount((followcount - 1) + "");
                        notifyDataSetChanged();
                        super.parseData(data);
                    }

                });
            }

        }
    }
}
