/*
 * Draws RCSeeItemMessageContent messages in a RongIM chat as goods cards that are centred and
 * shown without a portrait. newView inflates the card at full screen width and 101 dp height and
 * caches its child views in a ViewHolder stored as the view tag. bindView fills the image, price,
 * brand and location, and sets the action button by viewer role and stock state: the owning seller
 * gets "编辑", anyone else gets "购买". onItemClick opens the item's buy URL, and getContentSummary
 * gives the "[商品]" text used for conversation previews.
 */
package com.galrafen.beauty.im;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.activity.GoodsRepositoryActivity;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import com.galrafen.beauty.component.image.Util_fresco;

/**
 * 融云接受到seego的会话后处理
 */
@ProviderTag(messageContent = RCSeeItemMessageContent.class, showPortrait = false, showSummaryWithName = false, centerInHorizontal = true)
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<RCSeeItemMessageContent> {

	/**
	 * The same request code is used for both the edit and the buy navigation, so the result
	 * reaches the hosting activity under one code.
	 */
	private final int REQUESTCODE_edit=4;
	private final String tag=CustomizeMessageItemProvider.class.getSimpleName();
	/**
	 * Created once per inflated view in newView and read back from the tag in bindView, so
	 * recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		/****加载seego item_info****/
		TextView tv_goodsPrice;//价格等
		LinearLayout lLayout_info_buy;
		TextView tv_goodsBrand;
		TextView tv_location;
		TextView tv_buy;//购买按钮
		SimpleDraweeView iv;//物品图片
	}

	@Override
	public void bindView(View v, final int position, RCSeeItemMessageContent content, final UIMessage message) {
		// v must come from newView; any other view has no ViewHolder tag.
		ViewHolder holder = (ViewHolder) v.getTag();
		final ItemInfo itemInfo=content.getData();
		// Nothing is bound when the message carries no ItemInfo.
		if(itemInfo!=null){
			Util_fresco.setDraweeImage(holder.iv, itemInfo.getItem_imgurl());
			holder.tv_goodsPrice.setText("￥"+itemInfo.getPrice());
			holder.tv_goodsBrand.setText(itemInfo.getBrand_name());
			// Reset to VISIBLE on every bind, because the buyer branch can hide the button on a
			// recycled row.
			holder.tv_buy.setVisibility(View.VISIBLE);
			// The edit path applies only when the current user is a seller and their u_id equals
			// the item's seller_uid; isSeller being true assumes getUserInfo() is non-null.
			if(Util_user.isSeller()&&Util_user.getUserInfo().getU_id().equals(itemInfo.seller_uid)){
				//卖家编辑
				holder.tv_buy.setText("编辑");
				holder.tv_buy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle=new Bundle();
						bundle.putString("from", "FROM_seegoEdit");
						bundle.putString("item_id", itemInfo.item_id);
						Util_skipPage.startNeedLoginActivityForResult((Activity) v.getContext(),GoodsRepositoryActivity.class,bundle,REQUESTCODE_edit);
					}
				});
				// A prepare_sku of "1" shows the stock-confirmation notice with its icon cleared;
				// otherwise the shipping country is shown with the seego icon. Setting the
				// drawables in both branches undoes whatever a recycled row showed before.
				if("1".equals(itemInfo.prepare_sku)){
					holder.tv_location.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					holder.tv_location.setText("此商品暂时不能直接购买，服务商正在确认库存");
				}else{
					holder.tv_location.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_find_seego, 0 , 0, 0);
					holder.tv_location.setText(itemInfo.getShip_country()+" 供货");
				}
			}else{
				holder.tv_buy.setText("购买");
				// For buyers, a prepare_sku of "1" hides the buy button so the item cannot be
				// bought from the chat.
				if("1".equals(itemInfo.prepare_sku)){
					//禁止买家购买
					holder.tv_buy.setVisibility(View.INVISIBLE);
					holder.tv_location.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					holder.tv_location.setText("此商品暂时不能直接购买，服务商正在确认库存");
				}else{
					holder.tv_location.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_find_seego, 0 , 0, 0);
					holder.tv_location.setText(itemInfo.getShip_country()+" 供货");
					holder.tv_buy.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Util_skipPage.toBuyGoods((Activity) v.getContext(),"",itemInfo.item_id, true,REQUESTCODE_edit,0);
						}
					});
				}
			}
		}
	}
	@Override
	public Spannable getContentSummary(RCSeeItemMessageContent customizeMessage) {
		return new SpannableString("[商品]");
	}

	@Override
	public void onItemClick(View view, int position, RCSeeItemMessageContent content, UIMessage message) {
		ItemInfo itemInfo=content.getData();
		if(itemInfo!=null){
			// Without a buy URL only a toast appears. With one, a goods-flow event is logged with
			// item_id parsed to an int before navigating to the URL.
			if(TextUtils.isEmpty(itemInfo.getbuyUrl())){
				Util_toast.toastCommon("该商品暂时没有详情页");
			}else{
				SeeDLog.getInstance().goodsFlow(Util_str.parseInt(itemInfo.item_id), EventDLog.Event_From_Goods.Event_From_Goods_IM);
				Util_myApp.skipByUrl(view.getContext(), itemInfo.getbuyUrl());
			}
		}
	}

	@Override
	public void onItemLongClick(View view, int position, RCSeeItemMessageContent customizeMessage,UIMessage message) {
	}
	@Override
	public View newView(Context context, ViewGroup group) {
		View view = Util_view.inflate(context,R.layout.item_chatmsg_seego, group);
		// The row is the full screen width in pixels and 101 dp tall, converted to pixels for this
		// device.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(MyApplication.mScreenWidthPx,Util_device.dp2px(context, 101));
		view.setLayoutParams(params);
		ViewHolder holder = new ViewHolder();
		holder.tv_goodsPrice = (TextView) view.findViewById(R.id.goods_pricebuy);
		holder.lLayout_info_buy=(LinearLayout)view.findViewById(R.id.lLayout_info_buy);
		holder.tv_goodsBrand=(TextView)view.findViewById(R.id.goods_brandbuy);
		holder.tv_location=(TextView)view.findViewById(R.id.seego_location);
		holder.tv_buy=(TextView)view.findViewById(R.id.btn_buy);
		holder.iv = (SimpleDraweeView) view.findViewById(R.id.goods_imgbuy);
		view.setTag(holder);
		return view;
	}

}
