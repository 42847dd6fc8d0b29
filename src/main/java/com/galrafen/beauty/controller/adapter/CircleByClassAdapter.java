/*
 * A ListView adapter for the circles of one class: each row shows a circle's name, description and
 * logo, followed by a nested strip of its themes built as child views. onCreateViewHolder inflates
 * the row and stores the looked-up views in its tag. onBindViewHolder reads them back, fills them
 * and rebuilds the theme strip on every bind. The source passed to the constructor is forwarded to
 * the circle detail page when a row is tapped.
 */
package com.galrafen.beauty.controller.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseListAdapter;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

import java.util.List;
import com.galrafen.beauty.component.image.Util_fresco;

public class CircleByClassAdapter extends BaseListAdapter<Circle> {

    //上个界面传递过来的来源
    private int themeFrom;


    /**
     * themeFrom is passed unchanged as the source argument of toDetailCircle.
     */
    public CircleByClassAdapter(int themeFrom) {
        this.themeFrom = themeFrom;
    }

    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View convertView = View.inflate(getActivity(), R.layout.item_circlebyclass, null);
        holder.tv_title = (TextView) convertView.findViewById(R.id.circlelist_title);
        holder.tv_info = (TextView) convertView.findViewById(R.id.circlelist_info);
        holder.iv_logo = (SimpleDraweeView) convertView.findViewById(R.id.circlelist_img);
        holder.lLayout0 = (LinearLayout) convertView.findViewById(R.id.circlebyclass_lLayout);
        holder.rLayout = (RelativeLayout) convertView.findViewById(R.id.rlayout);
        // The holder is stored in the tag so that onBindViewHolder can reuse these lookups.
        convertView.setTag(holder);
        return convertView;
    }


    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {

        final Circle circle = getItem(position);
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tv_title.setText(circle.getCir_name());
        holder.tv_info.setText(circle.getCir_description());

        // The logo is set only for a non-empty URL; otherwise it is cleared so that a recycled row
        // does not keep the previous circle's logo.
        if (!TextUtils.isEmpty(circle.getCir_logo()) && !TextUtils.isEmpty(circle.getCir_logo())) {
            Util_fresco.setCicleImg(holder.iv_logo, Uri.parse(circle.getCir_logo()), null, "");
        } else {
            Util_fresco.clearDraweeImage(holder.iv_logo);
        }
        holder.rLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toDetailCircle(getActivity(), circle.getCir_id(), "0", themeFrom, 0, null, null, circle.getClass_id());
            }
        });
        // The old theme views are cleared first because convertView may be recycled; without this,
        // themes from earlier binds would pile up.
        holder.lLayout0.removeAllViews();
        List<WishTheme> list1 = circle.getTheme();

        // A null theme list skips the loop and leaves the strip empty.
        for (int i = 0; list1 != null && i < list1.size(); i++) {
            final WishTheme wishTheme = list1.get(i);
            // One listener per theme is shared by two views and decides by view id: the tag area
            // opens the wish detail, and the user area logs a click and then opens that user's
            // page.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    switch (v.getId()) {
                        case R.id.tag_layout:
                            Util_skipPage.toDetailWish(getActivity(), wishTheme.getT_id(), 1, 5);
                            break;
                        case R.id.rLayout_user:
                            // The user id is parsed to an int for the click log.
                            SeeDLog.getInstance().userFlow(EventDLog.Event_Id_User.Event_Id_User_Click, Util_str.parseInt(wishTheme.getU_id()), 0, 9, 5, null, null, null);

                            Util_skipPage.toUserInfo(getActivity(), wishTheme.getU_id());
                            break;
                    }

                }
            };
            // A fresh theme view is inflated on every bind, so the bind cost grows with the number
            // of themes.
            View ceil = getActivity().getLayoutInflater().inflate(R.layout.item_circletag, null);
            SimpleDraweeView iv = (SimpleDraweeView) ceil.findViewById(R.id.img);
            SimpleDraweeView iv_avatar = (SimpleDraweeView) ceil.findViewById(R.id.circle_avatar);
            TextView tv = ((TextView) ceil.findViewById(R.id.tag_text));
            TextView tv_userName = ((TextView) ceil.findViewById(R.id.circle_username));
            ImageView iv_badge = (ImageView) ceil.findViewById(R.id.user_badge);
            tv.setText(wishTheme.getT_title());
            tv_userName.setText(wishTheme.getU_username());
            // Because each theme view is newly inflated, skipping an empty avatar or image URL
            // simply leaves the layout's default in place.
            if (!TextUtils.isEmpty(wishTheme.getU_headimg())) {
                Util_fresco.setCicleImg(iv_avatar, Uri.parse(wishTheme.getU_headimg()), iv_badge, wishTheme.getU_isdaren());
            }
            if (!TextUtils.isEmpty(wishTheme.getT_imgurl())) {
                iv.setImageURI(Uri.parse(wishTheme.getT_imgurl()));
            }
            ceil.findViewById(R.id.tag_layout).setOnClickListener(onClickListener);
            ceil.findViewById(R.id.rLayout_user).setOnClickListener(onClickListener);
            holder.lLayout0.addView(ceil);
        }
    }

    /**
     * Holds the row views looked up when the row is created.
     */
    static class ViewHolder {
        TextView tv_title;
        TextView tv_info;
        SimpleDraweeView iv_logo;
        /** 话题作为circle的内容 */
        LinearLayout lLayout0;
        SimpleDraweeView iv_img;
        TextView tv_username;
        RelativeLayout rLayout;
    }
}
