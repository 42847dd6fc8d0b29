/*
 * Lists related circles with a picture, the circle name and a follower count whose number is
 * colored. A ViewHolder built in onCreateViewHolder is stored as the row's tag and read back in
 * onBindViewHolder for the item at the position.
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
import com.galrafen.beauty.model.bean.Circle;

public class CircleRelativedapter extends BaseListAdapter<Circle> {

    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        // The row is inflated with no parent, so the root's layout_* attributes are not applied
        // against the list.
        View convertView = View.inflate(getActivity(), R.layout.item_relative_cricle, null);
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        Circle circle = getItem(position);

        viewHolder.tvcircleInfo.setText(circle.getCir_name());//圈子名字
        // Only the number part is colored. For follow_count "12" the text is "12关注", with
        // characters 0 to 2 in orange7 and the suffix left unstyled.
        String wantNum = circle.getFollow_count() + "关注";
        viewHolder.tv_WantNum.setText(Util_Spannable.setTextForeground(wantNum, 0, circle.getFollow_count().length(), getActivity().getResources().getColor(R.color.orange7)));

		// The logo is preferred and the banner is the fallback. With neither, the image view is
		// cleared.
		if (!TextUtils.isEmpty(circle.getCir_logo())) {
            viewHolder.ivrelativeCircle.setImageURI(Uri.parse(circle.getCir_logo()));
        }else if (!TextUtils.isEmpty(circle.getCir_banner())){
            viewHolder.ivrelativeCircle.setImageURI(Uri.parse(circle.getCir_banner()));
        }else {
            viewHolder.ivrelativeCircle.setImageURI((Uri) null);
        }
    }

    /**
     * An inner rather than static class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder {
        public final SimpleDraweeView ivrelativeCircle;
        public final TextView tvcircleInfo, tv_WantNum;
        public final View root;

        public ViewHolder(View root) {
            ivrelativeCircle = (SimpleDraweeView) root.findViewById(R.id.iv_relativeCircle);
            tvcircleInfo = (TextView) root.findViewById(R.id.tv_circleInfo);
            tv_WantNum = (TextView) root.findViewById(R.id.tv_WantNum);
            this.root = root;
        }
    }
}
