package com.galrafen.beauty.ui.adapter.im;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.interactor.Interactor_im;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.model.bean.im.ChatInfo;
import com.galrafen.beauty.model.bean.im.ChatRecord;
import com.galrafen.beauty.ui.adapter.RecyclerSwipeAdapter;
import com.galrafen.beauty.ui.viewholder.im.ConversationViewHolder;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_view;

/**
 * General : 会话 适配器
 */
public class ConversationAdapter extends RecyclerSwipeAdapter<ChatRecord> {

    /**
     * Adapter for the conversation list; each item is a ChatRecord with user_info and chat_info,
     * and rows can be swiped open to reveal a delete button.
     */
    public ConversationAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConversationViewHolder(Util_view.inflate(getActivity(), R.layout.item_conversation, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
        final ChatRecord chatRecord = getDataList().get(position);
        final UserInfo u = chatRecord.user_info;
        final ChatInfo chat_info = chatRecord.chat_info;

        // 头像
        Util_fresco.setDraweeImage(viewHolder.iv_avatar, u.getU_headimg());

        // 用户名
        viewHolder.title.setText(u.getU_username());
        // The conversation whose user id matches the one stored under SP_service_uid gets an
        // orange title. Both branches set a colour because recycled holders keep the previous
        // row's colour.
        if (Util_sp.getString("SP_service_uid").equals(u.getU_id())) {
            viewHolder.title.setTextColor(MyApplication.mInstance.getResources().getColor(R.color.orange3));
        } else {
            viewHolder.title.setTextColor(MyApplication.mInstance.getResources().getColor(R.color.black7));
        }

        // 商品图
        Util_fresco.setDraweeImage(viewHolder.iv_goods, chat_info.msg_imgurl_goods);
        // A zero msg_time shows an empty time. Otherwise the seconds value is scaled to
        // milliseconds, e.g. 1500000000 becomes 1500000000000.
        if (chat_info.msg_time == 0) {
            viewHolder.time.setText("");
        } else {
            viewHolder.time.setText(Util_date.getFriendlyTime("M月d日", chat_info.msg_time * 1000));
        }


        // 消息内容
        viewHolder.content.setText(chat_info.msg_text);

        // 未读
        if (chat_info.msg_unread > 0) {
            viewHolder.tv_unRead.setVisibility(View.VISIBLE);
            // Counts above 99 show "..." instead of the number.
            viewHolder.tv_unRead.setText(chat_info.msg_unread > 99 ? "..." : String.valueOf(chat_info.msg_unread));
        } else {
            viewHolder.tv_unRead.setVisibility(View.INVISIBLE);
        }


        // 删除 操作
        viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Interactor_im.delChat(u.getU_id(), new LoadingCallback<String>(((BaseActivity) getActivity())) {
                    @Override
                    public String parse(Resp resp) {
                        // The removal is posted through the view so the list change and the notify
                        // run on the main thread.
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                // The row's position is looked up when the removal runs, because
                                // earlier removals may have shifted it or the holder been reused.
                                int layoutPos = getDataList().indexOf(chatRecord);
                                if (layoutPos < 0) return;
                                // 移除数据
                                getDataList().remove(chatRecord);
                                // 刷新界面
                                mItemManger.closeItem(layoutPos);
                                notifyItemRemoved(layoutPos);
                            }
                        });
                        return null;
                    }
                });
            }
        });

        mItemManger.bindView(holder.itemView, position);
    }
}
