/*
 * Binds one feed card per WishTheme and handles following a theme. onBindViewHolder fills the
 * circle row, image, title, author, time, answer count and follow state. A tap on the card opens
 * the detail page, and a tap on the follow count goes to handleFollowTheme, unless the theme is
 * the user's own. handleFollowTheme changes the model only after the server succeeds and then
 * redraws the whole list. whetherWant updates the view and model first and restores them if the
 * request fails. Both share the isRequesting flag, so only one follow request runs at a time
 * across the whole adapter.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseListAdapter;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.model.callback.FavRquestCallback;
import com.galrafen.beauty.event.RefreshThemeEvent;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;
import com.galrafen.beauty.component.image.Util_fresco;

/**
 * 
 * 好物汇(话题)
 * 
 */
public class ThemeGoodAdapter extends BaseListAdapter<WishTheme> {

    /**
     * Passed to the detail page when a card is tapped.
     */
    private int themeFrom;
    /**
     * isRequesting is shared by every row. While it is true, follow taps on any card are ignored.
     * It is cleared in each callback's parseData and onError paths.
     */
    private boolean isRefreshCount, isRequesting;

    public ThemeGoodAdapter(int themeFrom) {
        this.themeFrom = themeFrom;
    }

    public ThemeGoodAdapter(boolean isRefreshCount, int themeFrom) {
        this.themeFrom = themeFrom;
        this.isRefreshCount = isRefreshCount;
    }

    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        // The tag set below is what onBindViewHolder reads back to find the holder.
        View convertView = Util_view.inflate(getActivity(), R.layout.item_feed_recommed2, parent);
        ViewHolder2 holder2 = new ViewHolder2(convertView);
        convertView.setTag(holder2);
        return convertView;
    }

    /**
     * Follows or unfollows a theme based on its current isfollow value. A logged-out user is sent
     * to login and no request is made.
     */
    private void handleFollowTheme(final Activity activity,
            final WishTheme wishTheme) {
        if (Util_user.getUserInfo() == null) {
            Util_skipPage.toLogin();
        } else if (!isRequesting) {
            // An empty count is read as 0; otherwise it must be a decimal integer string. It is
            // read before the request, so the success handler adds or subtracts one from the value
            // at click time: "12" becomes "13" after a follow.
            final String countStr = wishTheme.getT_followcount();
            final int followcount = TextUtils.isEmpty(countStr) ? 0 : Integer.parseInt(countStr);
            // Set before the request starts, so a second tap while it is running does nothing.
            isRequesting = true;
            if (!wishTheme.getIsfollow()) {//未关注
                // The same RefreshThemeEvent type is built for follow and unfollow, and each one
                // carries the theme.
                RequestUrl_user.follow(wishTheme.getT_id(), new FavRquestCallback((BaseActivity) activity, new RefreshThemeEvent(wishTheme, RefreshThemeEvent.TYPE_isFollow)) {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // On error, only the flag is cleared. The theme's follow state and count
                        // stay as they were.
                        isRequesting = false;
                    }

                    @Override
                    public void parseData(String data) throws Exception {
                        // The model is updated before notifyDataSetChanged, so the redraw shows
                        // the new state. super.parseData runs last.
                        isRequesting = false;
                        wishTheme.setIsfollow(true);
                        wishTheme.setT_followcount((followcount + 1) + "");
                        notifyDataSetChanged();
                        super.parseData(data);
                    }
                });
            } else {//取消关注
                RequestUrl_user.unfollow(wishTheme.getT_id(), new FavRquestCallback((BaseActivity) activity, new RefreshThemeEvent(wishTheme, RefreshThemeEvent.TYPE_isFollow)) {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        isRequesting = false;
                    }

                    @Override
                    public void parseData(String data) throws Exception {
                        isRequesting = false;
                        wishTheme.setIsfollow(false);
                        // Unfollowing subtracts one from the count read at click time: "13"
                        // becomes "12".
                        wishTheme.setT_followcount((followcount - 1) + "");
                        notifyDataSetChanged();
                        super.parseData(data);
                    }
                });
            }
        }
    }

    /**
     * Optimistic toggle: the view and the model switch at once, the request follows, and failure()
     * puts back the previous drawables, state and count. The callback runs only after a successful
     * follow, not after an unfollow.
     */
    private void whetherWant(final Activity activity,
            final WishTheme wishTheme,
            final TextView followView,
            final int drawableId_selected,
            final int drawableId_normal,
            final int drawableId_selectedbg, final int drawableId_normalbg,
            final Runnable callback) {
        if (Util_user.getUserInfo() == null) {
            Util_skipPage.toLogin();
        } else if (!isRequesting) { // 防重复请求
            // followcount is the count before the change (an empty count is read as 0), so a
            // failure restores exactly that value: "12" shows "13", and an error puts back "12".
            final String countStr = wishTheme.getT_followcount();
            final int followcount = TextUtils.isEmpty(countStr) ? 0 : Integer.parseInt(countStr);
            isRequesting = true;
            if (!wishTheme.getIsfollow()) { // 未关注
                // The selected icon, the raised count and the selected background are shown before
                // any response arrives.
                followView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(drawableId_selected), null, null, null);
                wishTheme.setIsfollow(true);
                followView.setText((followcount + 1) + "");
                wishTheme.setT_followcount((followcount + 1) + "");
                followView.setBackgroundResource(drawableId_selectedbg);
                RequestUrl_user.follow(wishTheme.getT_id(), new FavRquestCallback((BaseActivity) activity, new RefreshThemeEvent(wishTheme, RefreshThemeEvent.TYPE_isFollow)) {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // Puts back the unfollowed look with the normal drawables and restores the
                        // count from before the click.
                        failure(this.activity, wishTheme, followView, drawableId_normal, drawableId_normalbg, followcount);
                    }

                    @Override
                    public void parseData(String data) throws Exception {
                        isRequesting = false;
                        // The callback is optional. A null callback only skips this step.
                        if (callback != null) {
                            callback.run();
                        }
                        super.parseData(data);
                    }

                    // 关注失败，恢复为未关注状态
                    private void failure(Activity activity,
                            WishTheme wishTheme,
                            TextView followView,
                            int drawableId_normal,
                            int drawableId_normalbg,
                            int followcount) {
                        // Clears the flag before restoring, so the user can try again right away.
                        isRequesting = false;
                        followView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(drawableId_normal), null, null, null);
                        wishTheme.setIsfollow(false);
                        followView.setText((followcount) + "");
                        wishTheme.setT_followcount((followcount) + "");
                        followView.setBackgroundResource(drawableId_normalbg);
                    }
                });

            } else { // 取消关注
                // Unfollowing shows the normal icon and the lowered count immediately: "13" shows
                // "12".
                followView.setCompoundDrawablesWithIntrinsicBounds(
                        activity.getResources().getDrawable(drawableId_normal),
                        null, null, null);
                wishTheme.setIsfollow(false);
                followView.setText((followcount - 1) + "");
                wishTheme.setT_followcount((followcount - 1) + "");
                followView.setBackgroundResource(drawableId_normalbg);
                RequestUrl_user.unfollow(wishTheme.getT_id(), new FavRquestCallback((BaseActivity) activity, new RefreshThemeEvent(wishTheme, RefreshThemeEvent.TYPE_isFollow)) {

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // The selected drawables are passed here, so a failed unfollow goes back
                        // to the followed look with the original count.
                        failure(this.activity, wishTheme, followView, drawableId_selected, drawableId_selectedbg, followcount);
                    }

                    @Override
                    public void parseData(String data) throws Exception {
                        // A successful unfollow only clears the flag, because the view already
                        // shows the new state.
                        isRequesting = false;
                        super.parseData(data);
                    }

                    // 取消关注失败，恢复为已关注状态
                    private void failure(Activity activity,
                            WishTheme wishTheme,
                            TextView followView,
                            int drawableId_selected,
                            int drawableId_selectedbg,
                            int followcount) {
                        isRequesting = false;
                        followView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(drawableId_selected), null, null, null);
                        wishTheme.setIsfollow(true);
                        followView.setText((followcount) + "");
                        wishTheme.setT_followcount((followcount) + "");
                        followView.setBackgroundResource(drawableId_selectedbg);
                    }
                });

            }

        }
    }

    @Override
    protected void onBindViewHolder(int position, View convertView,
            ViewGroup parent) {
        // Every listener below captures this item, so the actions act on the theme bound to this
        // row.
        final WishTheme wishTheme = getItem(position);
        final ViewHolder2 holder2 = (ViewHolder2) convertView.getTag();
        holder2.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toDetailWish(getActivity(),
                        wishTheme.getT_id(), 1, themeFrom);
            }
        });

        // The circle row appears only when is_hide_circle is exactly "false" and a circle name
        // exists. A null value hides it, because the comparison starts from the literal. The
        // icon's parent view is toggled, not the icon alone.
        if ("false".equals(wishTheme.getIs_hide_circle()) && !TextUtils.isEmpty(wishTheme.getCir_name())) {
            ((View) holder2.iv_cir_icon.getParent()).setVisibility(View.VISIBLE);
            holder2.tv_cir_name.setText(Util_str.optString(wishTheme.getCir_name()));
        } else {
            ((View) holder2.iv_cir_icon.getParent()).setVisibility(View.GONE);
        }

        // The main image is requested at the full screen width and 300dp high.
        Util_fresco.setDraweeImage(holder2.img, wishTheme.getT_imgurl(), MyApplication.mScreenWidthPx, Util_view.dp2Px(300));
        holder2.tv_desc.setText(Util_str.optString(wishTheme.getT_title()));
        Util_fresco.setDraweeImage(holder2.img_head, wishTheme.getU_headimg());

        holder2.tv_user_name.setText(Util_str.optString(wishTheme.getU_username()));
        holder2.tv_time.setText(Util_date.getWantDate("MM-dd", "yyyy-MM-dd HH:mm:ss", Util_str.optString(wishTheme.getT_time())));
        holder2.tv_answer_count.setText(Util_str.optString(wishTheme.getT_findcount()));
        // The icon is set on every bind in both branches, because recycled views still carry the
        // previous item's state.
        if (wishTheme.getIsfollow()) {
            holder2.tv_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_love_selected, 0, 0, 0);
        } else {
            holder2.tv_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_love_normal, 0, 0, 0);
        }
        holder2.tv_follow.setText(Util_str.optString(wishTheme.getT_followcount()));
        holder2.tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the follow count on the user's own theme shows an error toast and sends
                // no request.
                if (wishTheme.getIsbyowner()) {  // 自己的话题不能关注，给出提示
                    Util_toast.toastError(R.string.toast_error_want);
                    return;
                }
                // The view's context is cast to Activity here, and handleFollowTheme casts it
                // further to BaseActivity for the callback.
                handleFollowTheme((Activity) v.getContext(), wishTheme);
            }
        });

        // The badge is shown only when u_isdaren is the string "1". Any other value, including
        // null, hides it.
        holder2.iv_daren.setVisibility("1".equals(wishTheme.getU_isdaren()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks each view up once from the inflated card and keeps the root as itemView for the
     * card-wide click listener.
     */
    static class ViewHolder2 {
        View iv_daren, itemView;
        ImageView iv_cir_icon;
        TextView tv_cir_name;
        SimpleDraweeView img;
        TextView tv_desc;
        SimpleDraweeView img_head;
        TextView tv_user_name;
        TextView tv_time;
        TextView tv_answer_count;
        TextView tv_follow;

        public ViewHolder2(View convertView) {
            this.itemView = convertView;
            iv_cir_icon = (ImageView) convertView.findViewById(R.id.iv_cir_icon);
            tv_cir_name = (TextView) convertView.findViewById(R.id.tv_cir_name);
            img = (SimpleDraweeView) convertView.findViewById(R.id.img);
            tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            img_head = (SimpleDraweeView) convertView.findViewById(R.id.img_head);
            tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_answer_count = (TextView) convertView.findViewById(R.id.tv_answer_count);
            tv_follow = (TextView) convertView.findViewById(R.id.tv_follow);
            iv_daren = convertView.findViewById(R.id.iv_daren);
        }
    }

    static class ViewHolder1 { // 集中管理
        TextView tv_username, tv_question, tv_want, tv_answer;
        SimpleDraweeView iv_avatar, iv_realimg;
        ImageView iv_badge;
        LinearLayout lLayout_item;
    }
}
