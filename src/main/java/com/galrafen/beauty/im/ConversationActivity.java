package com.galrafen.beauty.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdero.util.Util_input;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Goods;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.event.RefreshItemEvent;
import com.galrafen.beauty.request.RequestUrl_info;
import com.galrafen.beauty.loader.network.RequestUrl_itemMgr;
import com.galrafen.beauty.util.Util_db;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_user;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ConversationActivity extends FragmentActivity{
	private String mTargetId;
	private String mTargetIds;
	private Conversation.ConversationType mConversationType;
	protected TextView tvTitle;
	protected TextView tvTitleLeft;
	private String itemId;
	private String isShowKeyboard;
	ConversationFragment fragment;
	private View inputView;
	
	/**
	 * Found by greenrobot EventBus through its onEventMainThread name, so it runs on the main
	 * thread. Only TYPE_edit acts: it sends data.item_info as an RCSeeItemMessageContent, using
	 * the type and target already read in getIntentDate. Nothing is sent when the IM client is
	 * null.
	 */
	public void onEventMainThread(RefreshItemEvent event) {
		Goods data=event.getEventData();
		switch (event.getType()) {
			case RefreshItemEvent.TYPE_edit:
				if(RongIM.getInstance().getRongIMClient()!=null){
					RCSeeItemMessageContent customizeMessage=new RCSeeItemMessageContent(data.item_info);
					RongIM.getInstance().getRongIMClient().sendMessage(mConversationType, mTargetId, customizeMessage,  null, null, new RongIMClient.SendMessageCallback() {
						@Override
						public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
							Log.e("tag", "onError--"+errorCode);
						}

						@Override
						public void onSuccess(Integer integer) {
							Log.e("tag", "onSuccess--"+integer);
						}
					});
				}
				break;

			default:
				break;
		}
	}
	@Override
	protected void onDestroy() {
		// Pairs with the register in onCreate; without it EventBus would keep a reference to the
		// finished activity and keep delivering events to it.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation);
		EventBus.getDefault().register(this);
		tvTitleLeft=(TextView) findViewById(R.id.titlebar_left);
		tvTitle=(TextView) findViewById(R.id.titlebar_middle);
		tvTitleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Sellers get three plugins, including GoodsProvider for sending catalogue items, and
		// other users get only image and photo. The reset applies to PRIVATE conversations only.
		if(Util_user.isSeller()){
			InputProvider.ExtendProvider[] provider = {
					new IMImageProvider(RongContext.getInstance()),
					new MyTakePhotoProvider(RongContext.getInstance()),
					new GoodsProvider(RongContext.getInstance()),
			};

			RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
		}else{
			InputProvider.ExtendProvider[] provider = {
					new IMImageProvider(RongContext.getInstance()),
					new MyTakePhotoProvider(RongContext.getInstance()),
			};
			RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
		}
		// Must run after tvTitle is looked up, because getIntentDate writes the title into it.
		getIntentDate(getIntent());
	}

	/**
	 * 展示如何从 Intent 中得到 融云会话页面传递的 Uri
	 */
	private void getIntentDate(Intent intent) {
		// The type comes from the Uri's last path segment; for example ".../conversation/private"
		// is uppercased to "PRIVATE" and maps to PRIVATE. An unknown segment makes valueOf throw,
		// and a launch without data fails here.
		mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
		String title = intent.getData().getQueryParameter("title");
		mTargetId = intent.getData().getQueryParameter("targetId");
		mTargetIds = intent.getData().getQueryParameter("targetIds");
		/***seego商品id***/
		itemId=intent.getData().getQueryParameter("item_id");
		// Read later in enterFragment, where only the exact string "false" suppresses the
		// keyboard; an absent parameter still shows it.
		isShowKeyboard=intent.getData().getQueryParameter("isShowKeyboard");
		/***加这个跳转,点击发送商品后,这条消息应该保存起来,已经发过的商品消息无需再发送***/
		if(!TextUtils.isEmpty(itemId)&&!"null".equals(itemId)){
			//商品id为数字
			if(Util_str.isNumeric(itemId)){
				// For a numeric id, each of the up to five latest messages is checked for a goods
				// card with the same item_id. If none matches, insertGoodsMessage fetches the item
				// and inserts it locally. Exceptions are caught per message, so one unreadable
				// entry does not stop the scan.
				RongIMClient.getInstance().getLatestMessages(mConversationType,mTargetId, 5, new RongIMClient.ResultCallback<List<Message>>() {
					@Override
					public void onSuccess(List<Message> messages) {
						boolean isHasSend=false;
						if(messages!=null){
							Util_log.e(messages.size()+"messages.size");
							for(int i=messages.size()-1;i>=0;i--){
								try {
									MessageContent messageContent=messages.get(i).getContent();
									if(messageContent instanceof RCSeeItemMessageContent){
										ItemInfo itemInfo=((RCSeeItemMessageContent)messageContent).getData();
										Util_log.e(itemId+"||"+itemInfo.item_id);
										if(itemId.equals(itemInfo.item_id)){
											isHasSend=true;
											break;
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						if(!isHasSend){
							//保存一条消息
							insertGoodsMessage();
						}
					}
					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						Util_log.e("onError");
					}
				});
			}
			//商品id不是数字
			else{
				// For a non-numeric id, the id itself is the payload, and the check looks for a
				// TextMessage with exactly that content among the latest five. The same pass also
				// deletes goods cards in that window.
				RongIMClient.getInstance().getLatestMessages(mConversationType,mTargetId, 5, new RongIMClient.ResultCallback<List<Message>>() {
					@Override
					public void onSuccess(List<Message> messages) {
						boolean isHasSend=false;
						if(messages!=null){
							for(int i=messages.size()-1;i>=0;i--){
								try {
									MessageContent messageContent=messages.get(i).getContent();
									if(messageContent instanceof TextMessage){
										TextMessage textMessage=(TextMessage) messageContent;
										if(itemId.equals(textMessage.getContent())){
											isHasSend=true;
											break;
										}
									}else if(messageContent instanceof RCSeeItemMessageContent){
										RCSeeItemMessageContent rcSeeItemMessageContent=(RCSeeItemMessageContent) messageContent;
										rcSeeItemMessageContent.getData();
										// Cards with itemIsSend false are deleted by message id.
										// GoodsProvider sets the flag to true on the cards it
										// sends, so those stay.
										if(!rcSeeItemMessageContent.itemIsSend){
											RongIM.getInstance().getRongIMClient().deleteMessages(new int[]{messages.get(i).getMessageId()});
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						// The text is inserted only into local storage, with the current user's id
						// as sender; Util_user.getUserInfo() must be non-null here. The
						// "insertMessage" extra tags it as locally inserted.
						if(!isHasSend&&RongIM.getInstance().getRongIMClient()!=null){
							TextMessage textMessage=TextMessage.obtain(itemId);
							textMessage.setExtra("insertMessage");
							RongIM.getInstance().getRongIMClient().insertMessage(mConversationType, mTargetId, Util_user.getUserInfo().getU_id(), textMessage, new RongIMClient.ResultCallback<Message>() {
								@Override
								public void onSuccess(Message bean) {
									Util_log.e("insertMessage onSuccess");
								}
								@Override
								public void onError(RongIMClient.ErrorCode errorCode) {
									Util_log.e("insertMessage onError");
								}
							});
						}
					}
					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						Util_log.e("onError");
					}
				});
			}
		}
		// The title arrives URL-encoded, and the literal string "null" counts as missing. If
		// decoding fails, the title view keeps its earlier text.
		if (!TextUtils.isEmpty(title)&&!"null".equals(title)) {
			try {
				title=URLDecoder.decode(title,"utf-8");
				tvTitle.setText(title);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// This placeholder shows until the userCount response replaces it with the peer's
			// username. The parsed UserInfo is also saved to the local database.
			tvTitle.setText("私聊");
			//如果title为空,则请求对方的用户信息来获取title
			RequestUrl_info.userCount(mTargetId,new MyRequestCallBack<String>() {
				@Override
				public void parseData(String data) throws Exception {
					UserInfo info = JSON.parseObject(new JSONObject(data).optString(
							"info"), UserInfo.class);
					tvTitle.setText(info.getU_username());
					Util_db.db.saveOrUpdate(info);
				}
			});
		}
		// Runs at once, without waiting for the message-check or title callbacks above.
		enterFragment(mConversationType, mTargetId);
	}
	/**
	 * 保存一条seego商品消息
	 */
	private void insertGoodsMessage(){
		// Fetches the item by itemId, reads the "item_info" field of the response JSON into
		// ItemInfo, and inserts it into the current conversation as a local goods card sent by the
		// current user. It is skipped when the IM client is null.
		RequestUrl_itemMgr.getItemAndroid(itemId,new MyRequestCallBack<String>() {
			@Override
			public void parseData(String data) throws Exception {
				ItemInfo item_info= JSON.parseObject(JSON.parseObject(data).getString("item_info"), ItemInfo.class);
				if(RongIM.getInstance().getRongIMClient()!=null){
					RCSeeItemMessageContent customizeMessage=new RCSeeItemMessageContent(item_info);
					RongIM.getInstance().getRongIMClient().insertMessage(mConversationType, mTargetId, Util_user.getUserInfo().getU_id(), customizeMessage, new RongIMClient.ResultCallback<Message>() {
						@Override
						public void onSuccess(Message bean) {
							Util_log.e("insertMessage onSuccess");
						}
						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {
						}
					});
				}
			}
		});
	}
	@Override
	public void finish() {
		// Hides the keyboard first, because enterFragment may have forced it open with
		// SHOW_FORCED, which keeps it up until it is hidden explicitly.
		Util_input.forceHideKeyboard(this);
		super.finish();
	}
	/**
	 * 加载会话页面 ConversationFragment
	 */
	private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

		fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
				.appendQueryParameter("targetId", mTargetId).build();
		fragment.setUri(uri);
		// The edit field is looked up inside the fragment's view, and the show request runs 500 ms
		// later on a main-thread Handler rather than immediately.
		if(!"false".equals(isShowKeyboard)){
			inputView=fragment.getView().findViewById(android.R.id.edit);
			InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
				}
			},500);
		}
	}

}
