/*
 * Shows wish themes as feed cards with a large image, an author row, a time, an answer count and a
 * follow toggle, using a holder that looks up its views once. The circle label area is hidden on
 * every bind. On a follow click, the theme's owner is rejected first. handleFollowTheme then
 * checks for a logged-in user and one adapter-wide isRequesting flag before calling follow or
 * unfollow. On success it updates the WishTheme, redraws the whole list and posts a
 * RefreshThemeEvent on the default EventBus. The flag is cleared in onAfter of either request.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.event.RefreshThemeEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ThemeGoodRecycleAdapter extends BaseRecyclerAdapter<WishTheme> {

    /**
     * True while a follow or unfollow call is pending. It is shared by all rows, so one pending
     * request blocks follow clicks on every card.
     */
    private boolean isRequesting;

    public ThemeGoodRecycleAdapter(Activity activity) {
        super(activity);
    }

    public ThemeGoodRecycleAdapter(Activity activity, List<WishTheme> data) {
        super(activity, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View convertView;
        convertView = Util_view.inflate(getActivity(), R.layout.item_feed_recommed2, parent);
        return new ViewHolder(convertView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final WishTheme wishTheme = getDataList().get(position);
        final ViewHolder holder2 = (ViewHolder) holder;

        //隐藏圈子的标签

        View parent = (View) holder2.iv_cir_icon.getParent();
        // The whole container that holds the circle icon is hidden, not just the icon, and no bind
        // path in this adapter shows it again.
        parent.setVisibility(View.GONE);

        // Passes the screen width and 300dp as size hints when loading the main image.
        Util_fresco.setDraweeImage(holder2.img, wishTheme.getT_imgurl(), MyApplication.mScreenWidthPx, Util_view.dp2Px(300));

        // The detail link is attached only when no item click listener is set through the base
        // adapter.
        if (getOnItemClickLitener() == null) {
            holder2.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Controller_skipPage.toDetailWish(getActivity(), wishTheme.getT_id());
                }
            });
        }

        // daren
        holder2.iv_daren.setVisibility("1".equals(wishTheme.getU_isdaren()) ? View.VISIBLE : View.GONE);

        holder2.tv_desc.setText(Util_str.optString(wishTheme.getT_title()));
        Util_fresco.setDraweeImage(holder2.img_head, wishTheme.getU_headimg());
        holder2.tv_user_name.setText(Util_str.optString(wishTheme.getU_username()));
        // Parses the time with the full date-time pattern and shows only the month and day.
        holder2.tv_time.setText(Util_date.getWantDate("MM月dd日", "yyyy-MM-dd HH:mm:ss", Util_str.optString(wishTheme.getT_time())));
        holder2.tv_answer_count.setText(Util_str.optString(wishTheme.getT_findcount()));

        View.OnClickListener toUserInfoClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller_skipPage.toUserInfo(getActivity(), wishTheme.getU_id());
            }
        };
        // The name, time and avatar share one listener that opens the author's profile.
        holder2.tv_user_name.setOnClickListener(toUserInfoClick);
        holder2.tv_time.setOnClickListener(toUserInfoClick);
        holder2.img_head.setOnClickListener(toUserInfoClick);

        if (wishTheme.isfollow) {
            holder2.tv_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_like_small_sel, 0, 0, 0);
        } else {
            holder2.tv_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_like_small, 0, 0, 0);
        }

        holder2.tv_follow.setText(Util_str.optString(wishTheme.getT_followcount()));

        holder2.tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The theme's owner gets an error toast instead of a request. The cast requires
                // the row's context to be an Activity, and handleFollowTheme then casts it further
                // to BaseActivity.
                if (wishTheme.isbyowner) {
                    Util_toast.toastError(R.string.toast_error_want);
                } else {
                    handleFollowTheme((Activity) v.getContext(), wishTheme);
                }

            }
        });
    }

    private void handleFollowTheme(final Activity activity, final WishTheme wishTheme) {
        // With no stored user, the login screen opens and nothing is sent.
        if (Interactor_user_local.getUserInfo() == null) {
            Controller_skipPage.toLogin();
            return;
        }
        // Ignores the click while any earlier request on this adapter is still pending.
        if (isRequesting) {
            return;
        }
        // A null or empty count is read as 0. Otherwise the count must be an integer string, since
        // parseInt throws otherwise. It is read before the request, so success writes this value ±1.
        // For example, "12" becomes "13" on follow and "11" on unfollow.
        final String countStr = wishTheme.getT_followcount();
        final int followcount = (countStr == null || countStr.isEmpty()) ? 0 : Integer.parseInt(countStr);
        isRequesting = true;
        // One event object carries this WishTheme. It is posted only from a success callback,
        // after its type is set.
        final RefreshThemeEvent event = new RefreshThemeEvent(wishTheme);
        if (!wishTheme.isfollow) {
            Interactor_user_net.follow(wishTheme.getT_id(), new LoadingCallback((BaseActivity)activity) {
                @Override
                public void onDataParsed(Object o) {
                    super.onDataParsed(o);
                    wishTheme.setIsfollow(true);
                    wishTheme.setT_followcount(followcount + 1 + "");

                    // notifyDataSetChanged redraws every row, not just this one. The posted event
                    // delivers the new follow state to subscribers outside the adapter.
                    notifyDataSetChanged();
                    event.type = RefreshThemeEvent.TYPE_isFollow;
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    // This is the only place the guard is released after a follow request.
                    isRequesting = false;
                }
            });
        } else {
            Interactor_user_net.unfollow(wishTheme.getT_id(), new LoadingCallback((BaseActivity)activity) {
                @Override
                public void onDataParsed(Object o) {
                    super.onDataParsed(o);
                    wishTheme.setIsfollow(false);
                    // Mirrors the follow path for unfollow: the state becomes false, the count
                    // drops by one, the whole list is redrawn and the same event type is posted.
                    wishTheme.setT_followcount(followcount - 1 + "");
                    notifyDataSetChanged();

                    event.type = RefreshThemeEvent.TYPE_isFollow;
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    isRequesting = false;
                }
            });
        }
    }

    /**
     * Static holder that finds every view once when it is created. Its own itemView field hides
     * the inherited one and is set to the same view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView iv_cir_icon;
        TextView tv_cir_name;
        SimpleDraweeView img;
        ImageView iv_daren;
        TextView tv_desc;

        SimpleDraweeView img_head;
        TextView tv_user_name, tv_time;
        TextView tv_answer_count, tv_follow;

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

}
