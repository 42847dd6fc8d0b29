/*
 * Renders a mixed feed of Recommend items, choosing a layout for each item from its recommend
 * type: "circle" items get a circle card with a follow button, and "theme" items get a wish cell
 * with a square image. getItemViewType drives both onCreateViewHolder and onBindViewHolder, so the
 * holder stored in a view's tag matches the setter that casts it. Follow clicks go through
 * AttCallback, which flips the Circle's follow flag and count in place when the response is
 * parsed. The from value given at construction is forwarded to every detail-page call and follow
 * callback.
 */
package com.galrafen.beauty.controller.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseListAdapter;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.Recommend;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.model.callback.FavRquestCallback;
import com.galrafen.beauty.event.RefreshCircleEvent;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.callback.ThemeFollowCallback;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;
import com.galrafen.beauty.component.image.Util_fresco;

/**
 * Two-column grid over Recommend items. "circle" items bind the circle card layout, "theme" items
 * bind the wish grid cell, and any other type gets view type -1 with an empty view.
 */
public class CircleFeedGridAdapter extends BaseListAdapter<Recommend> {

    /**
     * Passed unchanged to Util_skipPage and ThemeFollowCallback; the adapter does not otherwise
     * read it.
     */
    private int from;
    /**
     * One square size for every theme image; the same LayoutParams object is set on each of those
     * image views.
     */
    private final LinearLayout.LayoutParams layoutParams;

    public CircleFeedGridAdapter(int from) {
    	super();
    	this.from = from;
    	// Screen width minus 30dp of gutters, halved and truncated by integer division. For a
    	// 1080px screen at density 3 that is (1080 - 90) / 2 = 495px per side.
    	int wh = (MyApplication.mScreenWidthPx - Util_device.dp2px(MyApplication.mInstance, 10 * 3))/2;
    	layoutParams = new LinearLayout.LayoutParams(wh, wh);
    }

    @Override
    public int getViewTypeCount() {
    	// Reports four types although only 2, 3 and -1 are produced. Android treats -1
    	// (Adapter.IGNORE_ITEM_VIEW_TYPE) as a type whose views are not recycled, so empty
    	// placeholder views are not handed back as convertView for circle or theme rows.
    	return 4;
    }
    
    @Override
    public int getItemViewType(int position) {
    	// Unknown recommend types keep -1. A null type string throws NullPointerException from the
    	// String switch.
    	int typsIndex = -1;
    	Recommend data = getItem(position);
    	switch (data.getRecommend_type()) {
		case "circle":
			typsIndex = 2;
			break;
		case "theme":
			typsIndex = 3;
			break;

		default:
			break;
		}
    	return typsIndex;
    }
    
    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
    	// For a type other than 2 or 3 no layout is inflated and an empty view is returned.
    	int typeItem = getItemViewType(position);
    	View convertView = null;
    	switch (typeItem) {
		case 2:
			convertView = Util_view.inflate(getActivity(), R.layout.item_circle_recommend, parent);
			convertView.setTag(new ViewHolder_circle(convertView));
			break;
		case 3:
			convertView = Util_view.inflate(getActivity(), R.layout.item_circle_grid, parent);
			convertView.setTag(new ViewHolder_theme(convertView));
			break;
		default:
			convertView = new View(getActivity());
			break;
		}
        return convertView;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {
    	// The type is recomputed from the item, so the tag casts below hold only when convertView
    	// was created for an item of the same type.
    	int typeItem = getItemViewType(position);
    	Recommend data = getItem(position);
    	switch (typeItem) {
		case 2:
			setCircle((ViewHolder_circle) convertView.getTag(), data.getCircle(), position);
			break;
		case 3:
			setTheme((ViewHolder_theme) convertView.getTag(), data.getTheme(), position);
			break;
		default:
			break;
		}
    }

    private void setCircle(ViewHolder_circle holder, final Circle circle, final int position) {
    	// A "circle" item without a Circle object returns before anything is set, leaving the view
    	// as it was last bound.
    	if(circle == null)
    		return;
    	// A new listener is made on each bind and captures this row's circle and position, so a
    	// click acts on the item most recently bound to the view.
    	View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_attention:
					final String cirId = circle.getCir_id();
					
					AttCallback callback = new AttCallback((BaseActivity) getActivity(), new RefreshCircleEvent(circle, RefreshCircleEvent.TYPE_ATTENTION), circle);
					callback.setIsShowLoadingView(true);
					callback.setCancel(true);
					callback.setShowSuccessTips(false);
					// The callback is given the target state, the opposite of the current flag,
					// and then the matching unfollow or follow request is sent for the circle id.
					callback.setAttent(!circle.getIsfollow());
					if(circle.getIsfollow())
						RequestUrl_user.unfollowCircle(cirId, callback);
					else
						RequestUrl_user.followCircle(cirId, callback);
					break;
				case R.id.rLayout_Circle:
					// Re-reads the item at the captured position. Its theme id, or "" when the
					// recommend has no theme, is passed with from to the circle detail page.
					Recommend theme = getItem(position);
					if(theme == null)
						return;
					if (circle != null)
						Util_skipPage.toDetailCircle(getActivity(), circle.getCir_id(), theme.getTheme() == null ? "" : theme.getTheme().getT_id(), from, 0, "", "", "");					break;
				default:
					break;
				}
			}
		};
		
		Util_fresco.setDraweeImage(holder.ivCircleLogo, circle.getCir_logo());
		holder.tvcircleName.setText(circle.getCir_name());
		holder.tvOutLine.setText("心愿 " + circle.getTheme_count() + "      合集 " + circle.getCollection_count());
		holder.tvcircleDescribe.setText(circle.getCir_description());
		// The follow button is rebuilt on each bind. removeAllViews drops the previous child so a
		// recycled card does not collect extra buttons, and the inflated layout reflects the
		// current follow flag.
		View v_att;
		if(circle.getIsfollow())
			v_att = View.inflate(getActivity(), R.layout.btn_has_attent, null);
		else
			v_att = View.inflate(getActivity(), R.layout.btn_has_not_attent_orange, null);
		holder.tvattention.removeAllViews();
		holder.tvattention.addView(v_att);
		holder.tvattention.setOnClickListener(onClickListener);
		
		// Even positions get 10dp of padding on the left and odd positions 10dp on the right.
		// Assuming position 0 starts the left column, this gives both grid columns an outer
		// margin.
		if(position % 2 == 0)
			holder.rLayout_Circle.setPadding(Util_device.dp2px(MyApplication.mInstance, 10), 0, 0, 0);
		else
			holder.rLayout_Circle.setPadding(0, 0, Util_device.dp2px(MyApplication.mInstance, 10), 0);
		holder.rLayout_Circle.setOnClickListener(onClickListener);
		// The banner is requested at full screen width and 225dp of height.
		Util_fresco.setDraweeImage(holder.ivImage, circle.getCir_banner(), MyApplication.mScreenWidthPx, Util_view.dp2Px(225));
		
	}
    
    void setTheme(final ViewHolder_theme holder, final WishTheme wishTheme, int position){
    	// A tap on the cell opens the wish detail page. A tap on the want count toggles the wish
    	// through Util_view.whetherWant, with a ThemeFollowCallback carrying the wish and from.
    	View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.circledetail_lLayout1:
					Util_skipPage.toDetailWish(getActivity(), wishTheme.getT_id(), 1, from);
					break;
				case R.id.circledetail_want1:
					Util_view.whetherWant(getActivity(), wishTheme, holder.circledetailwant1, R.drawable.icon_love_selected, R.drawable.icon_love_normal, R.drawable.shape_rectange_rounded_gray_bg, R.drawable.shape_rectange_rounded_graystroke, new ThemeFollowCallback(wishTheme,from));
					break;
				}
			}
		};
		
		holder.circledetailquestion1.setText(wishTheme.getT_title());
		// The shared square size is applied before the image is loaded.
		holder.circledetailrealimg1.setLayoutParams(layoutParams);
		Util_fresco.setDraweeImage(holder.circledetailrealimg1, wishTheme.getT_imgurl());
		if(position % 2 == 0)
			holder.circledetaillLayout1.setPadding(Util_device.dp2px(MyApplication.mInstance, 10), 0, 0, 0);
		else
			holder.circledetaillLayout1.setPadding(0, 0, Util_device.dp2px(MyApplication.mInstance, 10), 0);
		
		holder.circledetaillLayout1.setOnClickListener(onClickListener);
		holder.circledetailwant1.setText(wishTheme.getT_followcount());
		Util_view.setWantState(wishTheme, holder.circledetailwant1, R.drawable.icon_lip_red, getActivity().getResources().getDrawable(R.drawable.shape_rectange_rounded_graystroke));
		
		Util_myApp.setAvatarInfo(getActivity(), holder.circledetailavatar1, holder.circledetailusername1, wishTheme.getU_headimg(), wishTheme.getU_username(), wishTheme.getU_id(), holder.userbadge1, wishTheme.getU_isdaren(), 10, 1);
		holder.circledetailwant1.setOnClickListener(onClickListener);
	}
    
	/**
	 * Request callback for follow and unfollow that updates the Circle in place, using the target
	 * state set by setAttent. If setAttent is never called, it assumes following.
	 */
	public static class AttCallback extends FavRquestCallback{
		private boolean isAttent = true;
		private Circle circle;

		public AttCallback(BaseActivity activity, Object event, Circle circle) {
			super(activity, event);
			this.circle = circle;
		}
		
		public void setAttent(boolean isAttent){
			this.isAttent = isAttent;
		}
		
		public boolean isAttent(){
			return isAttent;
		}

		@Override
		public void parseData(String data) throws Exception {
			// The count moves by one. Following turns "5" into "6", unfollowing turns "5" into
			// "4", and unfollowing at "0" stays "0" because of Math.max.
			int num = Util_str.parseInt(circle.getFollow_count());
			if(isAttent){
				circle.setIsfollow(true);
				circle.setFollow_count(String.valueOf(num + 1));
			}else{
				circle.setIsfollow(false);
				circle.setFollow_count(String.valueOf(Math.max(0, num - 1)));
			}
			// The circle is changed before the base class parses the response.
			super.parseData(data);
		}
	}
	/**
	 * Card views are looked up once at creation. tvattention is a ViewGroup because the follow
	 * button is added to it as a child.
	 */
	class ViewHolder_circle{
    	public final SimpleDraweeView ivImage;
    	public final SimpleDraweeView ivCircleLogo;
    	public final TextView tvPrefix;
    	public final TextView tvcircleName;
    	public final TextView tvcircleDescribe;
    	public final TextView tvOutLine;
    	public final ViewGroup tvattention;
    	public final View root;
    	public final RelativeLayout rLayout_Circle;
    	public ViewHolder_circle(View root) {
    		ivImage = (SimpleDraweeView) root.findViewById(R.id.iv_Image);
    		ivCircleLogo = (SimpleDraweeView) root.findViewById(R.id.iv_CircleLogo);
    		tvPrefix = (TextView) root.findViewById(R.id.tv_Prefix);
    		tvcircleName = (TextView) root.findViewById(R.id.tv_circleName);//圈子名字
    		tvcircleDescribe = (TextView) root.findViewById(R.id.tv_circleDescribe);//对圈子的描述
    		tvOutLine = (TextView) root.findViewById(R.id.tv_OutLine);
    		tvattention = (ViewGroup) root.findViewById(R.id.tv_attention);
    		rLayout_Circle = (RelativeLayout) root.findViewById(R.id.rLayout_Circle);
    		this.root = root;
		}
    }
    
}
