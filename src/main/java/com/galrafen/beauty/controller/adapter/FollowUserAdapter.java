/*
 * Fills one row per followed user. The row shows a count line built from the user's like count,
 * and the avatar, name and badge are all passed to Util_myApp.setAvatarInfo in a single call.
 * Every row uses the same layout and holder, so there is no view-type logic.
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
import com.obdero.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

public class FollowUserAdapter extends BaseRecyclerAdapter<UserInfo> {
    public FollowUserAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(Util_view.inflate(getActivity(), R.layout.item_followuser, parent));
    }

    /**
     * Takes the user from the data list by position. The count text is a fixed prefix, two spaces,
     * then the value of getLike_count(). The two trailing numbers given to setAvatarInfo are
     * passed through unchanged.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        ViewHolder holder = (ViewHolder) viewHolder;
        UserInfo userInfo = getDataList().get(position);
        holder.tv_praiseCount.setText("回答被赞数  " + userInfo.getLike_count());
        Util_myApp.setAvatarInfo(getActivity(), holder.iv_avatar,
                holder.tv_username, userInfo.getU_headimg(),
                userInfo.getU_username(), userInfo.getU_id(),
                holder.iv_badge, userInfo.getU_isdaren(), 9, 3);
    }

    /**
     * Looks up its views once per inflated row, so each bind only sets content. The ids must exist
     * in item_followuser.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_username, tv_praiseCount;
        SimpleDraweeView iv_avatar;
        ImageView iv_badge;
        RelativeLayout rLayout;

        public ViewHolder(View convertView) {
            super(convertView);

            rLayout = (RelativeLayout) convertView.findViewById(R.id.item_message);
            iv_badge = (ImageView) convertView.findViewById(R.id.user_badge);
            tv_username = (TextView) convertView.findViewById(R.id.item_message_username);
            tv_praiseCount = (TextView) convertView.findViewById(R.id.item_message_wishInfo);
            iv_avatar = (SimpleDraweeView) convertView.findViewById(R.id.item_message_avatar);
        }
    }
}
