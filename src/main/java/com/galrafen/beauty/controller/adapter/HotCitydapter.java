/*
 * A list adapter for cities. Each row shows the city's name, its theme count followed by a fixed
 * suffix with only the count colored, and an image. onCreateViewHolder builds the row and stores a
 * ViewHolder in the view's tag. onBindViewHolder reads the holder back from that tag, so the two
 * methods must stay paired.
 */
package com.galrafen.beauty.controller.adapter;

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

public class HotCitydapter extends BaseListAdapter<SortCity> {


    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        View convertView = View.inflate(getActivity(), R.layout.item_relative_cricle, null);

        convertView.setTag(new ViewHolder(convertView));


        return convertView;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        SortCity sortCity = getItem(position);

        holder.tvcircleInfo.setText(sortCity.getSortName());

        String content = sortCity.getTheme_count()+"心愿";

        // Colors the characters from 0 up to the length of the count string. For a count of "25",
        // the first two characters take the orange1 color and the suffix keeps the default color.
        // getTheme_count() must not be null, because its length is read here.
        CharSequence txtContent = Util_Spannable.setTextForeground(content, 0, sortCity.getTheme_count().length(),
                getActivity().getResources().getColor(R.color.orange1));

        holder.tv_WantNum.setText(txtContent);
        // Only a non-empty image URL is parsed and set. Otherwise the drawee is cleared.
        if(!TextUtils.isEmpty(sortCity.getImage())){
            holder.ivrelativeCircle.setImageURI(Uri.parse(sortCity.getImage()));
        } else {
            holder.ivrelativeCircle.setImageURI((Uri) null);
        }

    }

    /**
     * A plain holder, not a RecyclerView one. It lives in the row's tag and keeps the looked-up
     * views, so each bind can skip findViewById.
     */
    public class ViewHolder{
        public final View root;
        public final SimpleDraweeView ivrelativeCircle;
        public final TextView tvcircleInfo;
        public final TextView tv_WantNum;

        public ViewHolder(View root) {
            ivrelativeCircle = (SimpleDraweeView) root.findViewById(R.id.iv_relativeCircle);
            tvcircleInfo = (TextView) root.findViewById(R.id.tv_circleInfo);
            tv_WantNum = (TextView) root.findViewById(R.id.tv_WantNum);

            this.root = root;
        }
    }

}
