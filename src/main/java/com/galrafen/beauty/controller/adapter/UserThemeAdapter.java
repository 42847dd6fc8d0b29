/*
 * A list adapter that shows WishTheme items as feed cards, each with the poster's avatar, name and
 * badge, the theme title, a square picture and a "want" count that toggles when tapped.
 * onCreateViewHolder inflates item_feed_find and stores a ViewHolder1 in the view's tag, and
 * onBindViewHolder reads that tag back, so it relies on getting a view made by onCreateViewHolder.
 * The from value given to either constructor is handed unchanged to each ThemeFollowCallback
 * created by a tap.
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
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.sdk.callback.ThemeFollowCallback;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

/**
 * 头像跟想你--首页find
 *
 */
public class UserThemeAdapter extends BaseListAdapter<WishTheme> {

    /**
     * Not read by the shown code except when building ThemeFollowCallback in the click handler.
     */
    private int from;
    private final boolean isFollow = true;

    public UserThemeAdapter(int from) {
        this.from = from;
    }

    /**
     * The list goes to the base adapter, and getItem reads rows from it there.
     */
    public UserThemeAdapter(List<WishTheme> wishTheme, int from) {
        super(wishTheme);
        this.from = from;
    }

    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        ViewHolder1 holder = new ViewHolder1();
        // Inflated with a null parent, so any layout_* attributes on the layout's root are not
        // applied.
        View view = View.inflate(getActivity(), R.layout.item_feed_find, null);
        holder.tv_username = (TextView) view.findViewById(R.id.feed_recommed_username);
        holder.iv_badge = (ImageView) view.findViewById(R.id.user_badge);
        holder.tv_question = (TextView) view.findViewById(R.id.item_feed_question);
        holder.tv_want = (TextView) view.findViewById(R.id.item_feed_want);
        holder.iv_avatar = (SimpleDraweeView) view.findViewById(R.id.item_feed_avatar);
        holder.iv_realimg = (SimpleDraweeView) view.findViewById(R.id.item_feed_realimg);
        // Binding reads this holder back, which avoids repeating the findViewById lookups on every
        // bind.
        view.setTag(holder);
        return view;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {
        final WishTheme wishTheme = getItem(position);
        // The cast only works on views built by onCreateViewHolder, whose tag is a ViewHolder1.
        final ViewHolder1 holder = (ViewHolder1) convertView.getTag();

        holder.tv_question.setText(wishTheme.getT_title());
        holder.tv_want.setText(wishTheme.getT_followcount());
        //美丽心愿被我想要的的状态
        Util_view.setWantState(wishTheme, holder.tv_want, R.drawable.icon_love,
                getActivity().getResources().getDrawable(R.drawable.shape_rectange_rounded_graystroke));
        ViewGroup.LayoutParams lp = holder.iv_realimg.getLayoutParams();
        // Two pictures side by side share the screen width minus 30dp. Example: 1080px wide at
        // density 3 gives (1080 - 90) / 2 = 495px; integer division drops any odd pixel.
        lp.width = (MyApplication.mScreenWidthPx - Util_device.dp2px(getActivity(), 30)) / 2;
        // Height equals width, so the picture is always square.
        lp.height = lp.width;

        // The params are set back on the view so the new size is applied.
        holder.iv_realimg.setLayoutParams(lp);
        Util_myApp.setAvatarInfo(getActivity(), holder.iv_avatar, holder.tv_username,
                wishTheme.getU_headimg(), wishTheme.getU_username(), wishTheme.getU_id(),
                holder.iv_badge, wishTheme.getU_isdaren(), 3, 0);
        // A null or empty URL clears the image, so a recycled row does not keep the previous
        // item's picture.
        if (!TextUtils.isEmpty(wishTheme.getT_imgurl())) {
            holder.iv_realimg.setImageURI(Uri.parse(wishTheme.getT_imgurl()));
        } else {
            // The cast selects the Uri overload of setImageURI for a null argument.
            holder.iv_realimg.setImageURI((Uri) null);
        }

        // A new listener on each bind captures the current wishTheme and holder, so a recycled row
        // acts on the item it now shows.
        holder.tv_want.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The selected and normal icons and the filled and stroked backgrounds are passed
                // together, and the callback carries this adapter's from value.
                Util_view.whetherWant(getActivity(), wishTheme, holder.tv_want, R.drawable.icon_love_selected,
                        R.drawable.icon_love_normal, R.drawable.shape_rectange_rounded_gray_bg,
                        R.drawable.shape_rectange_rounded_graystroke, new ThemeFollowCallback(wishTheme, from));
            }
        });
    }

    /**
     * Caches the row's child views; it is created in onCreateViewHolder and used in
     * onBindViewHolder.
     */
    static class ViewHolder1 {
        TextView tv_username, tv_question, tv_want;
        SimpleDraweeView iv_avatar, iv_realimg;
        ImageView iv_badge;
    }

}
