/*
 * Shows a list of wish themes, one card each with the title, the author's avatar, name and badge,
 * and the theme image. onCreateViewHolder inflates a fresh row and caches its child views in a
 * ViewHolder stored as the view's tag. onBindViewHolder reads that tag back and fills it from the
 * item at the position.
 */
package com.galrafen.beauty.controller.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseListAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.util.Util_myApp;

import java.util.List;

public class CircleItemAdapter extends BaseListAdapter<WishTheme> {

    public CircleItemAdapter(List<WishTheme> list){
        super(list);
    }

    public CircleItemAdapter(){
        super();
    }

    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        ViewHolder holder = null;
        // The row is inflated with no parent, so the root's layout_* attributes are not applied
        // against the list.
        View convertView = View.inflate(getActivity(), R.layout.item_circletag, null);
        holder = new ViewHolder();
        holder.iv_img = (SimpleDraweeView) convertView.findViewById(R.id.img);
        holder.iv_avatar= (SimpleDraweeView) convertView.findViewById(R.id.circle_avatar);
        holder.iv_badge = (ImageView) convertView.findViewById(R.id.user_badge);
        holder.tv_username = (TextView) convertView.findViewById(R.id.circle_username);
        holder.tv_title = (TextView) convertView.findViewById(R.id.tag_text);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // The title and image are set on every bind, so a recycled row does not keep the previous
        // theme's title or picture.
        final WishTheme item =getItem(position);
        holder.tv_title.setText(item.getT_title());

        //设置头像等信息
        Util_myApp.setAvatarInfo(getActivity(), holder.iv_avatar, holder.tv_username, item.getU_headimg(), item.getU_username(), item.getU_id(), holder.iv_badge, item.getU_isdaren(), 0, 0);
        // An empty image URL clears the image view.
        if (!TextUtils.isEmpty(item.getT_imgurl())) {
            holder.iv_img.setImageURI(Uri.parse(item.getT_imgurl()));
        } else {
            holder.iv_img.setImageURI((Uri) null);
        }
    }

    /**
     * Filled once in onCreateViewHolder and reused for every later bind of the same view.
     */
    public static class ViewHolder {
        SimpleDraweeView iv_avatar;
        ImageView iv_badge;
        SimpleDraweeView iv_img;
        TextView tv_username,tv_title;

    }
}
