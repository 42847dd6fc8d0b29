/*
 * Lists followed users in item_attentionuser rows, each showing avatar, name and follower count.
 * When swipe is enabled, each row's delete button toggles the follow state on the server. Once the
 * response is parsed, the user is removed from the list and the swiped row is closed through
 * mItemManger. Otherwise swiping is switched off on the row's SwipeLayout.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.daimajia.swipe.SwipeLayout;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.ui.viewholder.user.UserAttentionHolder;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

public class UserAttentionAdapter extends RecyclerSwipeAdapter {



    /**
     * Fixed at construction; it chooses between swipe-to-unfollow rows and plain rows for the
     * whole list.
     */
    private boolean isSwipeEnabled;

    public UserAttentionAdapter(Activity activity, boolean isSwipeEnabled) {
        super(activity);
        this.isSwipeEnabled = isSwipeEnabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(Util_view.inflate(getActivity(), R.layout.item_attentionuser, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        final ViewHolder holder = (ViewHolder) viewHolder;
        // The base list is not typed in this adapter, so each item is cast to UserInfo.
        final UserInfo userInfo = (UserInfo) getDataList().get(position);
        Util_myApp.setAvatarInfo(getActivity(), holder.itemMessageAvatar, holder.itemMessageUsername,
                userInfo.getU_headimg(), userInfo.getU_username(), userInfo.getU_id(), holder.userBadge, userInfo.getU_isdaren(), 9, 3);
        holder.tvFansNum.setText("粉丝数：" + userInfo.fans_count);

        if (isSwipeEnabled) {
            holder.btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requests the opposite of the current state: a followed user (1) is sent 0,
                    // and any other value sends 1.
                    final int i = userInfo.u_is_follow == 1 ? 0 : 1;
                    Interactor_user_net.switchAttentUser(userInfo.getU_id(), i, new LoadingCallback(((BaseActivity) getActivity())) {

                        @Override
                        public Object parse(Resp resp) {
                            // The flag is written during parsing, before the base parse runs, so
                            // the local state is already changed when onDataParsed runs.
                            userInfo.u_is_follow = i;
                            return super.parse(resp);
                        }

                        @Override
                        public void onDataParsed(Object data) {
                            super.onDataParsed(data);
                            // The index is looked up again because the list may have changed while
                            // the request ran; a result below zero means the user was already
                            // removed, and nothing more happens.
                            int position = getDataList().indexOf(userInfo);
                            if (position < 0) return;
                            getDataList().remove(userInfo);
                            // The swipe state at that position is closed before the removal is
                            // announced to the RecyclerView.
                            mItemManger.closeItem(position);
                            notifyItemRemoved(position);
                        }
                    });
                }
            });
            // Registers this row with the swipe manager at its position; rows built with swipe
            // disabled are never registered.
            mItemManger.bindView(holder.itemView, position);
        } else {
            holder.swipe.setSwipeEnabled(false);
        }


    }


    public static class ViewHolder extends UserAttentionHolder {
        SwipeLayout swipe;
        Button btnDel;

        public ViewHolder(View convertView) {
            super(convertView);
            btnDel = (Button) itemView.findViewById(R.id.btn_del);
            swipe = (SwipeLayout) itemView.findViewById(R.id.swipe);
        }
    }
}
