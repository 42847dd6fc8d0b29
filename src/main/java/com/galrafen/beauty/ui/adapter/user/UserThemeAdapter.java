/*
 * Adapts a list of WishTheme entries to rows inflated from item_feed_find, each with a title, a
 * follow count, a square real-item image and the poster's avatar, name and badge.
 * onCreateViewHolder stores a ViewHolder in the row's tag and onBindViewHolder casts it back, so
 * every row given to binding must come from that method. Tapping the count passes the entry and
 * the screen tag from to Util_view.whetherWant through a ThemeFollowCallback.
 */
package com.galrafen.beauty.ui.adapter.user;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseListAdapter;
import com.obdero.util.Util_device;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.callback.ThemeFollowCallback;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

/**
 * 用户的心里话
 * 
 */
public class UserThemeAdapter extends BaseListAdapter<WishTheme> {

	private final boolean isFollow = true;// 是否可以关注
	/**
	 * 标识当前界面
	 */
	private int from;

	/**
	 * Both constructors only store from, which is used for nothing but the ThemeFollowCallback
	 * built on each tap of the count.
	 */
	public UserThemeAdapter(int from) {
		super();
		this.from = from;
	}

	public UserThemeAdapter(List<WishTheme> data, int from) {
		super(data);
		this.from = from;

	}

	/**
	 * Caches one row's six child views so binding skips findViewById; one instance lives in each
	 * row's tag.
	 */
	static class ViewHolder {
		TextView tv_username;
		ImageView iv_badge;
		TextView tv_question;
		TextView tv_want;
		SimpleDraweeView iv_avatar;
		SimpleDraweeView iv_realimg;
	}

	@Override
	protected View onCreateViewHolder(int position, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View convertView = View.inflate(getActivity(), R.layout.item_feed_find, null);
		// 用户名
		holder.tv_username = (TextView) convertView.findViewById(R.id.feed_recommed_username);
		// 用户标签
		holder.iv_badge = (ImageView) convertView.findViewById(R.id.user_badge);
		// 心愿
		holder.tv_question = (TextView) convertView.findViewById(R.id.item_feed_question);
		// 喜欢
		holder.tv_want = (TextView) convertView.findViewById(R.id.item_feed_want);
		// 头像
		holder.iv_avatar = (SimpleDraweeView) convertView.findViewById(R.id.item_feed_avatar);
		// 实物图
		holder.iv_realimg = (SimpleDraweeView) convertView.findViewById(R.id.item_feed_realimg);

		convertView.setTag(holder);

		return convertView;
	}

	@Override
	protected void onBindViewHolder(int position, final View convertView, ViewGroup parent) {
		final WishTheme wishTheme = getItem(position);

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// 心愿
		holder.tv_question.setText(wishTheme.getT_title());
		// 喜欢的人数
		holder.tv_want.setText(wishTheme.getT_followcount());
		Util_view.setWantState(wishTheme, holder.tv_want, R.drawable.icon_lip, getActivity().getResources().getDrawable(R.drawable.shape_rectange_rounded_graystroke));

		// 实物图
		ViewGroup.LayoutParams params = holder.iv_realimg.getLayoutParams();
		// Two square images share the screen width less 30dp: on a 1080px screen at density 3,
		// 30dp is 90px, so each side is (1080 - 90) / 2 = 495px, and the height copies the width.
		params.width = (MyApplication.mScreenWidthPx - Util_device.dp2px(getActivity(), 30)) / 2;
		params.height = params.width;
		holder.iv_realimg.setLayoutParams(params);

		/** 设置标识、名字和头像 **/
		Util_myApp.setAvatarInfo(getActivity(), holder.iv_avatar, holder.tv_username, wishTheme.getU_headimg(), wishTheme.getU_username(), wishTheme.getU_id(), holder.iv_badge, wishTheme.getU_isdaren(), 3, 0);

		// An empty or null URL sets a null Uri, with the cast picking the Uri overload, so a
		// reused row does not keep the previous entry's picture.
		if (!TextUtils.isEmpty(wishTheme.getT_imgurl()))
			holder.iv_realimg.setImageURI(Uri.parse(wishTheme.getT_imgurl()));
		else
			holder.iv_realimg.setImageURI((Uri) null);

		// The click listener is an anonymous class, so it can only capture a final copy of the
		// holder, just as wishTheme is final.
		final ViewHolder holder1 = holder;
		holder.tv_want.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The helper gets the selected and unselected icon and background pairs plus a
				// ThemeFollowCallback built fresh for this entry and screen tag.
				Util_view.whetherWant(getActivity(), wishTheme, holder1.tv_want, R.drawable.icon_like_sel, R.drawable.icon_like, R.drawable.shape_rectange_rounded_gray_bg, R.drawable.shape_rectange_rounded_graystroke, new ThemeFollowCallback(wishTheme, from));
			}
		});
	}

}
