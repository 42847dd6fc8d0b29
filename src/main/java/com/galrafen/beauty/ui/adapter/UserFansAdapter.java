/*
 * Binds the user's followers into item_myfans rows showing avatar, name, badge, follower count and
 * a follow toggle. The toggle is a ViewSwitcher whose child 1 means followed and child 0 means not
 * followed. Tapping the switcher asks the server to flip the follow state. The local flag is set
 * while the response is parsed; then the switcher and the row are refreshed and a FavourEvent
 * carrying the new state is posted on the EventBus. The holder's views are assigned through its
 * @Bind ids by the matching ViewBinder class.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.event.FavourEvent;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.ui.viewholder.BaseViewHolder;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：我的粉丝
 */
public class UserFansAdapter extends BaseRecyclerAdapter<UserInfo> {

    public UserFansAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserFansAdapter.ViewHolder(Util_view.inflate(getActivity(),
                R.layout.item_myfans, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        final UserFansAdapter.ViewHolder holder = (UserFansAdapter.ViewHolder) viewHolder;
        final UserInfo userInfo = getDataList().get(position);
        Util_myApp.setAvatarInfo(getActivity(), holder.itemMessageAvatar, holder
                .itemMessageUsername, userInfo.getU_headimg(), userInfo.getU_username(), userInfo
                .getU_id(), holder.userBadge, userInfo.getU_isdaren(), 9, 3);
        // Only a u_is_follow of exactly 1 shows child 1; any other value shows child 0.
        holder.vsAttent.setDisplayedChild(userInfo.u_is_follow == 1 ? 1 : 0);
        holder.vsAttent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the opposite state: 1 becomes 0, and anything else becomes 1.
                final int i = userInfo.u_is_follow == 1 ? 0 : 1;
                Interactor_user_net.switchAttentUser(userInfo.getU_id(), i,
                                new LoadingCallback(((BaseActivity)
                                        getActivity())) {

                                    @Override
                                    public Object parse(Resp resp) {
                                        // Updated during parsing so that onDataParsed already
                                        // reads the new value.
                                        userInfo.u_is_follow = i;
                                        return super.parse(resp);
                                    }
                                    @Override
                            public void onDataParsed(Object data) {
                                super.onDataParsed(data);
                                // The switcher is updated directly, and the row is also rebound at
                                // its current layout position.
                                holder.vsAttent.setDisplayedChild(userInfo.u_is_follow == 1 ? 1 : 0);
                                notifyItemChanged(holder.getLayoutPosition());
                                // The event is keyed by getFavId and carries true only when the
                                // request was to follow (i == 1).
                                FavourEvent event = new FavourEvent(userInfo.getFavId(), i == 1);
                                EventBus.getDefault().post(event);
                            }
                        });
            }
        });

        // On every bind the count view is made visible and filled with the labelled follower
        // count.
        if (holder.tvFansNum != null) {
            holder.tvFansNum.setVisibility(View.VISIBLE);
            holder.tvFansNum.setText("粉丝数: " + userInfo.fans_count);
        }
    }


    /**
     * The fields are not private, so the binder in the same package can assign them directly.
     */
    static class ViewHolder extends BaseViewHolder {
        @Bind(R.id.item_message_avatar)
        SimpleDraweeView itemMessageAvatar;
        @Bind(R.id.user_badge)
        ImageView userBadge;
        @Bind(R.id.item_message_username)
        TextView itemMessageUsername;
        @Bind(R.id.tv_fans_num)
        TextView tvFansNum;
        @Bind(R.id.vs_attent)
        ViewSwitcher vsAttent;

        public ViewHolder(View convertView) {
            super(convertView);
        }
    }
}
