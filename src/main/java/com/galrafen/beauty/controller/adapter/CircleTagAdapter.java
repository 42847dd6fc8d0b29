/*
 * Adapts a list of WishTheme items to rows that each show a bulleted circle name and an optional
 * image. onCreateViewHolder inflates a row and stores its views in a holder set as the view's tag,
 * which onBindViewHolder reads back before filling the row for a position.
 */
package com.galrafen.beauty.controller.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.adapter.BaseListAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.WishTheme;

import java.util.List;

public class CircleTagAdapter extends BaseListAdapter<WishTheme> {

    public CircleTagAdapter(List<WishTheme> data) {
        super(data);
    }

    public CircleTagAdapter() {

    }

    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        View convertView = View.inflate(getActivity(), R.layout.layout_circletag, null);

        ViewHolder holder = new ViewHolder();

        holder.iv = (ImageView) convertView.findViewById(R.id.img);
        holder.tv = (TextView) convertView.findViewById(R.id.tag_text);

        // Keeping the holder in the tag lets binding reach the child views without looking them up
        // again.
        convertView.setTag(holder);

        return convertView;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) convertView.getTag();

        WishTheme wishTheme = getItem(position);

        //圈输出显示加了一个 · ， 这个点不能缺少
        holder.tv.setText("• " + wishTheme.getCir_name());

        // A null or empty URL skips the image call, so the view keeps whatever image it already
        // had.
        if (!TextUtils.isEmpty(wishTheme.getT_imgurl())) {
            holder.iv.setImageURI(Uri.parse(wishTheme.getT_imgurl()));
        }

    }

    public static class ViewHolder {
        ImageView iv;
        TextView tv;
    }
}
