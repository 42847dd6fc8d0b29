/*
 * Fills a list of hot cities; each row shows a city name, a wish count with the number coloured,
 * and an image. onCreateViewHolder inflates a row and stores its ViewHolder as the view's tag.
 * onBindViewHolder reads that tag back from the recycled view and refills the same child views
 * from the SortCity at that position.
 */
package com.galrafen.beauty.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseListAdapter;
import com.obdero.util.Util_Spannable;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.SortCity;

/**
 * 功能：热门城市adapter
 */
public class HotCitydapter extends BaseListAdapter<SortCity> {

    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        View view = View.inflate(getActivity(), R.layout.item_relative_cricle, null);
        ViewHolder holder = new ViewHolder(view);

        // onBindViewHolder finds the holder through this tag; without it the cast there would get
        // null.
        view.setTag(holder);


        return view;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup container) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        SortCity data = getItem(position);

        holder.tvcircleInfo.setText(data.getSortName());

        // Only the leading count is coloured: a count of "12" gives "12心愿", and its first 2
        // characters turn orange1.
        String wantContent=data.getTheme_count()+"心愿";
        holder.tv_WantNum.setText(Util_Spannable.setTextForeground(wantContent,0,data.getTheme_count().length(),getActivity().getResources().getColor(R.color.orange1)));

        // An empty image clears the view, so a reused view does not keep the image from its
        // last bind.
        if(!TextUtils.isEmpty(data.getImage())){
            holder.ivrelativeCircle.setImageURI(Uri.parse(data.getImage()));;
        } else {
            holder.ivrelativeCircle.setImageURI((Uri) null);
        }

    }

    /**
     * Child views are looked up once per inflated row and kept as final fields.
     */
    public class ViewHolder {

        public final SimpleDraweeView ivrelativeCircle;
        public final TextView tvcircleInfo;
        public final TextView tv_WantNum;
        public final View root;

        public ViewHolder(View root) {
            this.ivrelativeCircle = (SimpleDraweeView) root.findViewById(R.id.iv_relativeCircle);
            this.tvcircleInfo = (TextView) root.findViewById(R.id.tv_circleInfo);
            this.tv_WantNum = (TextView) root.findViewById(R.id.tv_WantNum);
            this.root = root;
        }

    }
}
