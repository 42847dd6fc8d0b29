/*
 * Fills recycler rows that show a user's avatar, username and badge. onCreateViewHolder inflates
 * item_attentionuser into a ViewHolder, which looks up the row's views once. onBindViewHolder
 * takes the UserInfo at the row's position from getDataList and passes its avatar URL, username,
 * id and daren flag to Util_myApp.setAvatarInfo, which fills the avatar image, name text and badge
 * together.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

public class AttentionUserAdapter extends BaseRecyclerAdapter<UserInfo> {

    public AttentionUserAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(Util_view.inflate(getActivity(), R.layout.item_attentionuser, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The base binding runs first, before this row's user data is applied.
        super.onBindViewHolder(viewHolder, i);

        ViewHolder holder = (ViewHolder) viewHolder;

        // The position indexes getDataList directly, so the data list and the item count reported
        // to the RecyclerView must stay in step.
        final UserInfo userInfo = getDataList().get(i);

        // 设置 用户信息 : 头像、用户名、达人标识
        Util_myApp.setAvatarInfo(getActivity(), holder.iv_avatar,
                holder.tv_username,
                userInfo.getU_headimg(),//头像
                userInfo.getU_username(), userInfo.getU_id(),
                holder.iv_badge,
                userInfo.getU_isdaren(),//达人标识
                9,
                3
        );
    }

    /**
     * The view references are looked up once when the row is inflated, so binding does not repeat
     * findViewById for every row it shows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rLayout;
        SimpleDraweeView iv_avatar; // 头像
        ImageView iv_badge; // 达人标签
        TextView tv_username; // 用户名

        /**
         * findViewById returns null for any id that is missing from the inflated layout, so these
         * ids must match item_attentionuser.
         */
        public ViewHolder(View convertView) {
            super(convertView);

            rLayout = (RelativeLayout) convertView.findViewById(R.id.item_message);
            iv_badge = (ImageView) convertView.findViewById(R.id.user_badge);
            tv_username = (TextView) convertView.findViewById(R.id.item_message_username);
            iv_avatar = (SimpleDraweeView) convertView.findViewById(R.id.item_message_avatar);
        }
    }
}
