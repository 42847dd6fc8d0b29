/*
 * Binds Circle items of a letter-sorted list to rows that show a logo, a name and a checkbox. When
 * isSort is true, a row shows the letter header only if it is the first row of its section; this
 * is found by comparing its position with the section's first position from SortAdapter. The
 * checked state comes from a map keyed by circle name, supplied through setIsSelected.
 */
package com.galrafen.beauty.controller.adapter;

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
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.util.Util_view;

import java.util.HashMap;

public class PinyinCircleAdapter extends SortAdapter<SortByLetter> {

    public PinyinCircleAdapter() {

    }

    /**
     * Keyed by circle name, and a name missing from the map leaves the box unchecked. The setter
     * keeps the caller's map object itself, so the caller's later changes show on the next bind.
     */
    private HashMap<String, Boolean> isSelected;

    /**
     * 是否能排序
     */
    private boolean isSort;

    public PinyinCircleAdapter(boolean isSort) {
        this.isSort = isSort;
    }

    public void setIsSelected(HashMap<String, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        View convertView = View.inflate(getActivity(), R.layout.item_pinyin_circle, null);
        ViewHolder holder = new ViewHolder();
        holder.iv_badge = (ImageView) convertView.findViewById(R.id.user_badge);
        holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
        holder.tv_username = (TextView) convertView.findViewById(R.id.item_message_username);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.iv_selectState);
        holder.iv_avatar = (SimpleDraweeView) convertView.findViewById(R.id.item_message_avatar);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // With isSort false the header's visibility is not touched, so it keeps whatever the
        // layout gives it.
        if (isSort) {
            SortInterface mContent = getDataList().get(position);
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                holder.tvLetter.setVisibility(View.VISIBLE);
                holder.tvLetter.setText(mContent.getSortLetters());

            } else {
                holder.tvLetter.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.checkBox.getLayoutParams();

            // The 28 dp right margin is applied to the checkbox only in sorted mode, and again on
            // every bind.
            layoutParams.rightMargin = Util_device.dp2px(getActivity(), 28);

            holder.checkBox.setLayoutParams(layoutParams);
        }
        // Items in the data list must be Circle instances for this cast to work.
        Circle circle = (Circle) getItem(position);
        holder.tv_username.setText(circle.getCir_name());
        if (!TextUtils.isEmpty(circle.getCir_logo())) {
            Util_view.setCicleImg(holder.iv_avatar, Uri.parse(circle.getCir_logo()), null, "");
        } else {
            holder.iv_avatar.setImageURI((Uri) null);
        }
        holder.checkBox.setVisibility(View.VISIBLE);
        // Reset first because rows are recycled; the null check also keeps a missing name from
        // unboxing null.
        holder.checkBox.setChecked(false);
        if (null != isSelected && null != isSelected.get(circle.getCir_name())) {
            holder.checkBox.setChecked(isSelected.get(circle.getCir_name()));
        }
    }

    public static class ViewHolder {
        TextView tvLetter;
        SimpleDraweeView iv_avatar;
        TextView tv_username;
        ImageView iv_badge;
        //添加选择状态
        CheckBox checkBox;
    }
}
