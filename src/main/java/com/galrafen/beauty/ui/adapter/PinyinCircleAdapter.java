/*
 * Binds Circle items into a list sorted by letter, with a checkbox on each row. onCreateViewHolder
 * inflates a row and stores a ViewHolder in its tag, and onBindViewHolder reads that ViewHolder
 * back. When isSort is true, a row shows its letter header only if it is the first row of its
 * section, and the checkbox gets a wider right margin. Check states come from a map of circle
 * names supplied by setIsSelected.
 */
package com.galrafen.beauty.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.customeview.sortlistview.SortAdapter;
import com.obdero.customeview.sortlistview.SortByLetter;
import com.obdero.customeview.sortlistview.SortInterface;
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.model.bean.Circle;

import java.util.HashMap;

/**
 * 圈子
 */
public class PinyinCircleAdapter extends SortAdapter<SortByLetter> {

    /**
     * Two circles with the same name share one entry. When the map is null, or has no entry for a
     * name, that row stays unchecked.
     */
    private HashMap<String, Boolean> isSelected;//circleName,isSelect

    /**
     * The no-arg constructor leaves this false; in that case tvLetter's visibility is never
     * touched and keeps the layout's setting.
     */
    private boolean isSort;

    public PinyinCircleAdapter() {
    }

    public PinyinCircleAdapter(boolean isSort) {
        this.isSort = isSort;
    }

    public void setIsSelected(HashMap<String, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    public static class ViewHolder {
        ImageView iv_badge;
        TextView tvLetter;
        TextView tv_username;
        CheckBox checkBox;
        SimpleDraweeView iv_avatar;
    }

    @Override
    protected View onCreateViewHolder(int position, ViewGroup viewGroup) {
        View view = View.inflate(getActivity(), R.layout.item_pinyin_circle, null);

        ViewHolder viewholder = new ViewHolder();
        viewholder.iv_badge = (ImageView) view.findViewById(R.id.user_badge);
        viewholder.tvLetter = (TextView) view.findViewById(R.id.catalog);
        viewholder.tv_username = (TextView) view.findViewById(R.id.item_message_username);
        viewholder.checkBox = (CheckBox) view.findViewById(R.id.iv_selectState);
        viewholder.iv_avatar = (SimpleDraweeView) view.findViewById(R.id.item_message_avatar);
        view.setTag(viewholder);

        return view;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        if (isSort) {

            // 根据position获取分类的首字母的Char ascii值
            SortInterface mContent = (SortInterface) getDataList().get(position);
            int section = getSectionForPosition(position);
            // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (position == getPositionForSection(section)) {
                // For example, if rows 4 to 6 share one section and getPositionForSection returns
                // 4, only row 4 shows the letter.
                holder.tvLetter.setVisibility(View.VISIBLE);
                holder.tvLetter.setText(mContent.getSortLetters());
            } else {
                holder.tvLetter.setVisibility(View.GONE);
            }

            // The 28dp margin is converted to pixels on every bind, and only in sort mode.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.checkBox.getLayoutParams();
            lp.rightMargin = Util_device.dp2px(getActivity(), 28);
            holder.checkBox.setLayoutParams(lp);
        }
        // The data list must hold Circle objects, or this cast throws ClassCastException.
        Circle circle = (Circle) getItem(position);
        holder.tv_username.setText(circle.getCir_name());
        // With an empty logo the view's image is cleared.
        if (!TextUtils.isEmpty(circle.getCir_logo()))
            Util_fresco.setCicleImg(holder.iv_avatar, Uri.parse(circle.getCir_logo()), null, "");
        else {
            Util_fresco.clearDraweeImage(holder.iv_avatar);
        }

        holder.checkBox.setVisibility(View.VISIBLE);
        // The box is reset to unchecked before the lookup, so a recycled row never keeps an
        // earlier row's check.
        holder.checkBox.setChecked(false);
        if (isSelected != null && isSelected.get(circle.getCir_name()) != null) {
            holder.checkBox.setChecked(isSelected.get(circle.getCir_name()));
        }
    }
}
