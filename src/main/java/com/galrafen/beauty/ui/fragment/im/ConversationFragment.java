package com.galrafen.beauty.ui.fragment.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.url.Url_im;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.Event_chatInfo;
import com.galrafen.beauty.event.NewMessageEvent;
import com.galrafen.beauty.event.RefreshNewMessageEvent;
import com.galrafen.beauty.interactor.IMConfigManager;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Manager_newMsg;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.model.bean.im.ChatRecord;
import com.galrafen.beauty.model.bean.im.IMConfig;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.im.ConversationAdapter;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_netRequest;
import com.galrafen.beauty.util.Util_sp;

import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Conversation list screen. It loads the full user list once, then polls for changed conversations
 * and moves them near the top of the list.
 */
public class ConversationFragment extends PullRvFragment<ChatRecord> {
    public NewMessageEvent newMessageEvent;
    private ConversationAdapter mAdapter;
    private String timestamp;
    private ScheduledExecutorService scheduledExecutorService;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_pull_epy_title;
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                // Report page 50. The content id is the current user id parsed as an int.
                return 50;
            }
            @Override
            public int getDlogContentId() {
                return Util_str.parseInt(Interactor_user_local.getUserId());
            }
        };
    }

    @Override
    public BaseRecyclerAdapter<ChatRecord> onCreateAdapter() {
        mAdapter = new ConversationAdapter(getActivity());
        return mAdapter;

    }


    @Override
    protected void setViews(View rootView, Bundle savedInstanceState) {
        super.setViews(rootView, savedInstanceState);
        tvTitle.setText("聊天记录");
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    ChatRecord chatRecord = mAdapter.getItem(position);
                    // The record's unread count is subtracted from the shared total before it is
                    // zeroed, so the total stays in step with the rows. Reversing these two lines
                    // would subtract nothing.
                    newMessageEvent.chatNum -= chatRecord.chat_info.msg_unread;
                    chatRecord.chat_info.msg_unread = 0l;
                    Controller_skipPage.toChatActivity(getActivity(), chatRecord.user_info.getU_id());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Pull-to-refresh is off. The list only changes through polling and events.
     */
    public boolean isOpenRefresh() {
        return false;
    }

    @Override
    protected boolean shouldLoadMore() {
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from another screen, such as a chat, triggers an immediate update poll.
        getUpdateChat();
    }

    @Subscribe
    public void onEventMainThread(final Event_chatInfo event) {
        // The matching row is replaced with a new record that keeps the existing user info and
        // takes the event's chat info. Only the first match changes. The list is redrawn even when
        // nothing matched.
        if (mAdapter.getDataList() == null) return;
        for (int i = 0; i < mAdapter.getDataList().size(); i++) {
            ChatRecord chatRecord = mAdapter.getDataList().get(i);
            UserInfo user_info = chatRecord.user_info;
            if (user_info == null) continue;
            if ((user_info.getU_id()).equals(String.valueOf(event.chatInfo.to_uid))) {
                ChatRecord cr = new ChatRecord();
                cr.user_info = user_info;
                cr.chat_info = event.chatInfo;
                mAdapter.getDataList().set(i, cr);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // The shared unread state is handed back, tagged 3, before this fragment stops receiving
        // events.
        EventBus.getDefault().post(new RefreshNewMessageEvent(newMessageEvent,RefreshNewMessageEvent.TYPE_chat));
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // This registration is paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        newMessageEvent = Manager_newMsg.getNewMessageEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scheduledExecutorService != null){
            scheduledExecutorService.shutdown();
        }
    }

    private void getUpdateChat() {
        Map<String, String> requestParams = new ArrayMap<>();
        // The last timestamp is sent so the server returns only changes since then. Each reply
        // replaces it below.
        requestParams.put("timestamp", timestamp);
        Util_netRequest.post(Url_im.URL_getUpdateChat, requestParams, new BaseCallback<String>() {
            @Override
            public String parse(Resp resp) {
                JSONObject jsonObject = JSON.parseObject(resp.data);
                timestamp = jsonObject.getString("timestamp");
                final List<ChatRecord> dataList = JSON.parseArray(jsonObject.getString("list_user"), ChatRecord.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty update leaves the list and its order untouched.
                        if (Util_array.isEmpty(dataList)) return;
                        List<ChatRecord> mDataList = mAdapter.getDataList();
                        for (int i = 0; i < dataList.size(); i++){
                            UserInfo user_info = dataList.get(i).user_info;
                            String service_uid = Util_sp.getString("SP_service_uid");
                            if (user_info != null && user_info.u_id == Integer.parseInt(service_uid)) return;
                            // Lookup relies on ChatRecord equality. A changed conversation is
                            // removed from its old position and then reinserted as a fresh record.
                            int index = mDataList.indexOf(dataList.get(i));
                            if (index>=0){
                                mDataList.remove(index);
                            }
                        }
                        // Updates are inserted at index 1, so the row at position 0 keeps its
                        // place at the top.
                        mDataList.addAll(1,dataList);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                return null;
            }
        });
    }

    @Override
    protected PullRvDataLoader onCreateDataLoader() {
        return new PullRvDataLoader() {
            @Override
            protected String getUri(int page) {
                return Url_im.URL_getUserList;
            }
        };
    }

    @Override
    protected PullRvReqCallback<ChatRecord> getReqCallback() {
        return new PullRvReqCallback<ChatRecord>() {
            @Override
            public List<ChatRecord> parse(Resp resp) {
                JSONObject jsonObject = JSON.parseObject(resp.data);
                if (jsonObject != null && newMessageEvent != null){
                    // The unread total from the full-list response overwrites the shared count.
                    newMessageEvent.chatNum = jsonObject.getLongValue("unread");
                }
                final IMConfig imConfig = IMConfigManager.getInstance().getIMConfig();
                // Polling starts from the local time of this load, so the first poll asks only for
                // changes after it.
                timestamp = String.valueOf(System.currentTimeMillis());
                // This executor is shut down in onDestroy.
                scheduledExecutorService = Executors.newScheduledThreadPool(1);
                // poll for chat list updates at the configured interval
                scheduledExecutorService.scheduleWithFixedDelay(new TimerTask() {
                    @Override
                    public void run() {
                        getUpdateChat();
                    }
                }, 0, imConfig.getChatListPollTime(), TimeUnit.MILLISECONDS);
                return JSON.parseArray(jsonObject.getString("list_user"), ChatRecord.class);
            }
        };
    }

}
