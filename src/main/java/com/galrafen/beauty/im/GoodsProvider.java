/*
 * Adds a goods button to the chat input's plus panel. A click opens GoodsRepositoryActivity, or
 * the login page when no user is stored. The Goods returned in onActivityResult is sent to the
 * current conversation as an RCSeeItemMessageContent, posted to a background thread that each
 * instance starts in its constructor.
 */
package com.galrafen.beauty.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.view.View;

import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.activity.GoodsRepositoryActivity;
import com.galrafen.beauty.model.bean.Goods;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_user;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;

public class GoodsProvider extends InputProvider.ExtendProvider {
    /**
     * Bound to the looper of the HandlerThread started in the constructor, so queued sends run
     * there one at a time, in the order they were posted.
     */
    Handler mUploadHandler;
    private final String tag=GoodsProvider.class.getSimpleName();
    /**
     * 构造函数
     *
     * @param context 融云上下文
     */
    public GoodsProvider(RongContext context) {
        super(context);
        /**初始化发送商品消息的线程*/
        HandlerThread mWorkThread = new HandlerThread("RongDemo");
        mWorkThread.start();
        mUploadHandler = new Handler(mWorkThread.getLooper());
    }
    @Override
    public Drawable obtainPluginDrawable(Context context) {//点击加号弹出窗体时上面的图片
        return context.getResources().getDrawable(R.drawable.icon_goods_database);
    }
    /**
     * 获取 Title
     *
     * @param context 应用上下文
     */
    @Override
    public CharSequence obtainPluginTitle(Context context) {//加号弹出窗体时下面的文字
        return context.getString(R.string.goods);
    }
    @Override
    public void onPluginClick(View view) {
        try {
        	// With no stored user, the login page opens instead of the goods repository.
        	if(Util_user.getUserInfo()==null){
            	Util_skipPage.toLogin();
            }else{
            	Bundle bundle=new Bundle();
            	bundle.putString("from", "FROM_privateChat");
            	Intent intent=new Intent();
            	intent.setClass(view.getContext(), GoodsRepositoryActivity.class);
            	intent.putExtras(bundle);
            	// The ExtendProvider's startActivityForResult sends the result back to this
            	// provider's onActivityResult with the same request code.
            	startActivityForResult(intent, REQUESTCODE_goodsRepository);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Must equal the code checked in onActivityResult, or picked goods are never sent.
     */
    public static final int REQUESTCODE_goodsRepository=6;
    /**
     * 处理商品库页面返回的结果,发送选中的商品
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Util_log.e(requestCode+"requestCode:resultCode"+resultCode);
        // Only RESULT_OK results are handled, and super.onActivityResult is called only in that
        // case.
        if(resultCode==Activity.RESULT_OK){
			if(requestCode==REQUESTCODE_goodsRepository){
				// Expects a Goods parcelable under the "data" extra; a result without it fails on
				// the toString call below.
				Goods goods=(Goods) data.getParcelableExtra("data");
				Util_log.e(goods.toString());
				mUploadHandler.post(new MyRunnable(goods.item_info));
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
    }
    class MyRunnable implements Runnable{
    	ItemInfo data;
    	public MyRunnable(Parcelable goods){
    		// goods.item_info arrives as a Parcelable and is cast back, so it must be an ItemInfo.
    		this.data=(ItemInfo) goods;
    	}
		@Override
		public void run() {
			if(RongIM.getInstance().getRongIMClient()!=null){
				RCSeeItemMessageContent customizeMessage=new RCSeeItemMessageContent(data);
				// The itemIsSend flag marks the card as sent by the user, so the non-numeric item
				// check in ConversationActivity does not delete it.
				customizeMessage.itemIsSend=true;
				// The current conversation is read when the runnable runs on the worker thread,
				// not when the item was picked.
				RongIM.getInstance().getRongIMClient().sendMessage(getCurrentConversation().getConversationType(), getCurrentConversation().getTargetId(), customizeMessage,  null, null, new RongIMClient.SendMessageCallback() {
					@Override
					public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
						Util_log.e("tag", "onError--"+errorCode);
					}
					@Override
					public void onSuccess(Integer integer) {
						Util_log.e("tag", "onSuccess--"+integer);
					}
				});
			}
		}
    }
}
