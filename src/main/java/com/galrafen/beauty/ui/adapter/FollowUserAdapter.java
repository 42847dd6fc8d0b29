/*
 * Lists UserInfo entries as rows showing avatar, username, badge and a count of likes received on
 * answers. onCreateViewHolder inflates item_followuser into a ViewHolder that caches its views.
 * onBindViewHolder runs the base bind and sets the count text. It then hands the head image, name,
 * id, badge view and daren flag to Util_myApp.setAvatarInfo to fill the rest.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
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
        return new ViewHolder(Util_view.inflate(this.getActivity(), R.layout.item_followuser, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rowView, int position) {
        super.onBindViewHolder(rowView,position);
        ViewHolder viewHolder = (ViewHolder) rowView;
        UserInfo userInfo = getDataList().get(position);
        // The label is followed by two spaces and the raw like_count value; for example, a count
        // of 12 shows the label, two spaces, then 12.
        viewHolder.tv_praiseCount.setText("回答被赞数  " + userInfo.getLike_count());
        Util_myApp.setAvatarInfo(getActivity(),viewHolder.iv_avatar, viewHolder.tv_username, userInfo.getU_headimg(),
                userInfo.getU_username(), userInfo.getU_id(),
                viewHolder.iv_badge, userInfo.getU_isdaren(), 9, 3);
    }

    /**
     * Views are looked up once when the row is inflated; the id item_message_wishInfo backs the
     * praise count text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView iv_avatar;
        TextView tv_username;
        TextView tv_praiseCount;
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
