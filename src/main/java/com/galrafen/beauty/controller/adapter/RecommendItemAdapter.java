/*
 * List adapter for banner-item cells. onCreateViewHolder inflates the cell and keeps its child
 * views in a ViewHolder stored as the view tag. onBindViewHolder reads that tag back and fills the
 * title, the description, a count line and two images from the BannerItem at that position. Both
 * constructors build one LayoutParams, half the screen wide and 120 dp tall, and every bound cell
 * shares it.
 */
package com.galrafen.beauty.controller.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseListAdapter;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.BannerItem;
import com.galrafen.beauty.MyApplication;

import java.util.List;

public class RecommendItemAdapter extends BaseListAdapter<BannerItem> {

	/**
	 * Shared by all cells, so every cell gets the same size. It reads MyApplication.mScreenWidthPx
	 * when the adapter is built, so that value must already be set.
	 */
	ViewGroup.LayoutParams layoutParams;

	public RecommendItemAdapter(List<BannerItem> list) {
		super(list);
		// Integer division halves the screen width: a 1080 px screen gives 540 px cells. The
		// height is 120 dp converted to pixels.
		layoutParams = new LinearLayout.LayoutParams(MyApplication.mScreenWidthPx / 2, Util_device.dp2px(
				MyApplication.mInstance, 120));
	}

	public RecommendItemAdapter() {
		super();
		layoutParams = new LinearLayout.LayoutParams(MyApplication.mScreenWidthPx / 2, Util_device.dp2px(
				MyApplication.mInstance, 120));
	}

	public static class ViewHolder {
		LinearLayout lLayout;
		SimpleDraweeView iv_ovalImg;
		SimpleDraweeView iv_tag;

		TextView tv_title, tv_info, tv_numInfo;

	}

	@Override
	protected View onCreateViewHolder(int i, ViewGroup viewGroup) {
		View view = View.inflate(getActivity(), R.layout.layout_recommend_banner_item, null);
		ViewHolder holder = new ViewHolder();
		holder.lLayout = (LinearLayout) view.findViewById(R.id.recommendtop_item);
		holder.iv_ovalImg = (SimpleDraweeView) view.findViewById(R.id.recommendtop_ovalimg);
		holder.iv_tag = (SimpleDraweeView) view.findViewById(R.id.recommendtop_tagimg);

		holder.tv_info = (TextView) view.findViewById(R.id.recommendtop_content);
		holder.tv_title = (TextView) view.findViewById(R.id.recommendtop_title);
		holder.tv_numInfo = (TextView) view.findViewById(R.id.recommendtop_num);
		// Keeping the holder as the tag lets onBindViewHolder reach the child views without
		// calling findViewById again.
		view.setTag(holder);
		return view;
	}

	@Override
	protected void onBindViewHolder(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = (ViewHolder) view.getTag();
		final BannerItem bannerItem = getItem(i);
		// 大小
		holder.lLayout.setLayoutParams(layoutParams);
		holder.tv_title.setText(bannerItem.getItem_title());
		holder.tv_info.setText(bannerItem.getItem_desc());

		// The count and its suffix are joined, and only the first getItem_num().length()
		// characters are colored orange7. For example, count "12" with suffix " left" gives "12
		// left", with characters 0 to 2 colored.
		String num_info = bannerItem.getItem_num() + bannerItem.getItem_end();
		holder.tv_numInfo.setText(Util_Spannable.setTextForeground(num_info, 0, bannerItem.getItem_num().length(),
				getActivity().getResources().getColor(R.color.orange7)));

		// When a URL is empty the image view is not touched, so it keeps whatever image it
		// currently shows.
		if (!TextUtils.isEmpty(bannerItem.getItem_imgurl())) {
			holder.iv_ovalImg.setImageURI(Uri.parse(bannerItem.getItem_imgurl()));
		}
		if (!TextUtils.isEmpty(bannerItem.getTag_imgurl())) {
			holder.iv_tag.setImageURI(Uri.parse(bannerItem.getTag_imgurl()));
		}
	}
}
