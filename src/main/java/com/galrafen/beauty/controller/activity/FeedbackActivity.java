/*
 * Shows a user-feedback chat: it opens or creates a feedback conversation through FeedbackAgent,
 * keeps that conversation's replies in replyList, and lets the user submit text that is added to
 * the conversation and then synced. initData picks the conversation, reusing the id stored through
 * Util_sp or storing the default conversation's id. setViews wires the input box, the RecyclerView
 * and a first quiet sync, and each sync callback merges the returned replies through appendReply.
 * Every update goes through setReplyList, which re-sorts by created_at and inserts synthetic
 * time-marker replies so the adapter can draw timestamps between messages.
 */
package com.galrafen.beauty.controller.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 描述：用户意见反馈界面
 */
public class FeedbackActivity extends BaseActivity{
    public static final String    TAG              = "FeedbackActivity";
    public static final int          CONTENT_MAX_LEN  = 250;
    /**
     * reply_id given to the synthetic time-marker replies made by createTimeReply; sortData strips
     * and rebuilds them on every sort, and the adapter renders them as time rows.
     */
    public static final String REPLY_ID_TYPE_TIME  = "-0x7f001846";
    //时间分隔：5分钟
    private static final long TIME_INTERVAL = 1000 * 60 * 5;

    EditText et_content;
    EditText et_contact;
    TextView tv_text_count;

    /**
     * Set once in initData; every submit and sync in this activity goes through it.
     */
    Conversation conversation;
    FeedbackAgent feedbackAgent;
    RecyclerView recyclerView;

    /**
     * Backing list the adapter reads directly; null until the first setReplyList, and after
     * sorting it holds real replies and time markers together, ordered by created_at.
     */
    List<Reply>    replyList;

    /**
     * Merges replies from a sync into replyList, skipping any whose reply_id is already present;
     * each incoming reply is checked by a linear scan of the whole list. A null argument is
     * ignored. Example: existing ids {a, b} plus incoming {b, c} adds only c, then setReplyList
     * re-sorts and refreshes.
     */
    public void appendReply(List<Reply> apendList) {
        if(apendList!=null){

            // Created lazily so a merge still works if no list has been set yet.
            if (replyList==null) {
                replyList = new LinkedList<>();
            }

            for (Reply appendReply : apendList) {
                boolean isFind = false;
                for (Reply r : replyList) {
                    if (TextUtils.equals(appendReply.reply_id, r.reply_id)) {
                        isFind = true;
                        break;
                    }
                }
                if(!isFind){
                    replyList.add(appendReply);
                }
            }

            setReplyList(replyList);
        }
    }

    /**
     * Stores the given list reference itself and sorts it in place; the adapter check lets
     * initData call this before setViews has attached an adapter.
     */
    public void setReplyList(List<Reply> replyList) {
        this.replyList = replyList;
        sortData();
        if (recyclerView!=null && recyclerView.getAdapter() !=null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_feedback);
        et_content = (EditText)findViewById(R.id.et_content);
        et_contact = (EditText)findViewById(R.id.et_contact);
        tv_text_count = (TextView)findViewById(R.id.tv_text_count);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Push is opened here and closed again in onDestroy.
        feedbackAgent = new FeedbackAgent(this);
        feedbackAgent.openFeedbackPush();
        // A stored id means a conversation already exists from an earlier launch, so it is
        // reopened instead of starting another.
        String conversationId = Util_sp.getString("SP_umeng_feedback_conversation_id");
        //默认的会话
        if (TextUtils.isEmpty(conversationId)) {
            //创建新的会话并且保存新会话的id
            conversation = feedbackAgent.getDefaultConversation();
            // Persisting the id makes later launches take the else branch.
            Util_sp.putString("SP_umeng_feedback_conversation_id", conversation.getId());
        }else{
            //根据会话的id，打开原来的会话
            conversation = feedbackAgent.getConversationById(conversationId);
        }
        // Loads replies before the views exist; setViews loads them again once the adapter is
        // attached.
        setReplyList(conversation.getReplyList());
    }

    /**
     * Rebuilds the time markers: removes old markers, sorts real replies by created_at ascending,
     * puts a marker at the earliest reply's time, adds one whenever a reply is more than
     * TIME_INTERVAL (five minutes) after the last marker, then sorts again. Example: replies at 0,
     * 3 and 9 minutes give markers at 0 and 9, since 3 − 0 is not over 5 but 9 − 0 is.
     */
    private void sortData(){

        //排序之前清除用于代表时间的reply
        List<Reply> removeList = new ArrayList<Reply>();
        // Markers are collected first and removed afterwards so replyList is not changed while it
        // is being iterated.
        for (Iterator<Reply> iterator = replyList.iterator();iterator.hasNext();) {
            Reply r = iterator.next();
            if(r.reply_id.equals(REPLY_ID_TYPE_TIME)) removeList.add(r);
        }
        replyList.removeAll(removeList);

        // Orders real replies by timestamp only; equal times keep their prior order because
        // Collections.sort is stable.
        Collections.sort(replyList,new Comparator<Reply>(){
            public int compare(Reply lhs, Reply rhs) {
                return lhs.created_at < rhs.created_at ? -1 : (lhs.created_at == rhs.created_at ? 0 : 1);
            }
        });

        if (!(Util_array.isEmpty(replyList))) {
            long indexTime = replyList.get(0).created_at;
            // This first marker matches the earliest reply's time; the loop below skips it through
            // its reply_id check.
            replyList.add(0, createTimeReply(indexTime));
            // New markers gather here and are appended after the loop, again avoiding changes to
            // the list during iteration.
            List<Reply> timeList = new ArrayList<Reply>();
            Util_log.d(TAG, "================================================================================================");
            for (Iterator<Reply> iterator = replyList.iterator();iterator.hasNext();) {
                Reply r = iterator.next();
                Util_log.d(TAG, String.format("reply_id=%s, created_at=%s,\ncontent=%s",r.reply_id,r.created_at +"", r.content));
                if(!REPLY_ID_TYPE_TIME.equals(r.reply_id)){
                    // The gap is measured from the last marker, not the previous reply, so
                    // messages at 0, 4 and 8 minutes get a new marker at 8.
                    if((r.created_at - indexTime > TIME_INTERVAL)){
                        indexTime = r.created_at;
                        timeList.add(createTimeReply(indexTime));
                    }
                }
            }
            Util_log.d(TAG, "================================================================================================");
            replyList.addAll(timeList);
            // The second sort places each marker ahead of the replies sharing its timestamp; a tie
            // between two real replies falls back to comparing reply_id.
            Collections.sort(replyList,new Comparator<Reply>(){
                public int compare(Reply lhs, Reply rhs) {
                    if (lhs.created_at != rhs.created_at) return lhs.created_at < rhs.created_at ? -1 : 1;

                    if (REPLY_ID_TYPE_TIME.equals(lhs.reply_id)) {
                        return -1;
                    } else if (REPLY_ID_TYPE_TIME.equals(rhs.reply_id)) {
                        return 1;
                    }
                    return lhs.reply_id.compareTo(rhs.reply_id);
                }
            });
        }

    }

    /**
     * 创建时间辅助信息实体：{@link #REPLY_ID_TYPE_TIME}
     * @param time
     * @return
     */
    private Reply createTimeReply(long time){
        // The adapter reads only reply_id and created_at from a marker.
        Reply r = new Reply("","","",0);
        r.reply_id   = REPLY_ID_TYPE_TIME;
        r.created_at = time;
        return r;
    }

    @Override
    protected void setViews() {
        // Both title buttons route to onClick; the right one acts as the submit button.
        tvTitleLeft.setOnClickListener(this);
        tvTitle.setText("意见反馈");
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("提交");
        tvTitleRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        tvTitleRight.setOnClickListener(this);
        tv_text_count.setText(String.format("还可以输入%d字", CONTENT_MAX_LEN));
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than CONTENT_MAX_LEN is cut to its first 250 characters; setText
                // fires this watcher again, which then finds the length in range and only updates
                // the counter.
                if (s.toString().length() > CONTENT_MAX_LEN) {
                    et_content.setText(s.subSequence(0, CONTENT_MAX_LEN));
                }
                //还剩下的可输入字数
                tv_text_count.setText(String.format("还可以输入%d字", CONTENT_MAX_LEN - et_content.getText().length()));
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter is attached before setReplyList so its notify call reaches the list; the
        // sync after that shows no toast.
        recyclerView.setAdapter(new FeedbackAdapter());
        setReplyList(conversation.getReplyList());
        syncConversation(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(tvTitleLeft.getId() == id) {
            finish();
        } else if (tvTitleRight.getId() == id) {
            String content = Util_str.optString(et_content.getText().toString()).trim();
            if(!TextUtils.isEmpty(content)) {
                et_content.setText("");
                et_content.clearComposingText();
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                conversation.addUserReply(content, Util_str.optString(et_contact.getText().toString()), null, 0);
                syncConversation(true);
            }
        }
    }

    /**
     * Both callbacks merge returned replies through appendReply; only the send callback toasts
     * (when showTips is true) and scrolls to the newest row.
     */
    private void syncConversation(final boolean showTips){
        conversation.sync(new SyncListener(){

            @Override
            public void onReceiveDevReply(List<Reply> list) {
                appendReply(list);
            }

            @Override
            public void onSendUserReply(List<Reply> list) {
                appendReply(list);
                if(showTips){
                    Util_toast.toastCommon("反馈成功");
                }

                try{
                    // The last position is itemCount − 1, e.g. 7 for 8 rows; any exception from
                    // scrolling is caught and printed so the callback still completes.
                    recyclerView.getLayoutManager().scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                }catch (Exception e){e.printStackTrace();}
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with openFeedbackPush in initData.
        feedbackAgent.closeFeedbackPush();
        super.onDestroy();
    }

    /************** adapter *****************/
    class FeedbackAdapter extends RecyclerView.Adapter{

        /**
         * Inflates one of three layouts by viewType and forces every row to the screen width held
         * in MyApplication.mScreenWidthPx.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            //发布
            View v;
            RecyclerView.ViewHolder holder;
            if(viewType == ViewType.UER_REPLY){
                v = Util_view.inflate(getActivity(), R.layout.item_feedback_published, parent);
                holder = new PublishedHolder(v);
            }//回复
            else if(ViewType.SEE_REPLY == viewType){
                v = Util_view.inflate(getActivity(), R.layout.item_feedback_reply, parent);
                holder = new ReplyHolder(v);
            }//创建一个时间view的holder
            else {
                v      = Util_view.inflate(getActivity(), R.layout.item_feedback_time, parent);
                holder = new TimeHolder(v);
            }
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(MyApplication.mScreenWidthPx,RecyclerView.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(lp);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
            Reply reply = replyList.get(position);
            if(holder instanceof PublishedHolder){
                PublishedHolder pHolder = (PublishedHolder) holder;
                pHolder.tv_content.setText(reply.content);
                if(Util_user.getUserInfo()!=null){
                    Util_view.setDraweeImage(pHolder.img_head, Util_user.getUserInfo().getU_headimg());
                }else{
                    pHolder.img_head.setImageResource(R.drawable.icon_defautavatar);
                }
            }else if(holder instanceof ReplyHolder){
                ReplyHolder rHolder = (ReplyHolder) holder;
                rHolder.tv_content.setText(reply.content);
            }else{
                String dateText;
                //下标3为小时
                int[] resplyTimeFields = Util_date.getTimeFields(reply.created_at);
                // Today shows 上午 or 下午 plus hh:mm, yesterday prefixes 昨天, anything older adds
                // yyyy-MM-dd; morning versus afternoon comes from the hour field being below 12.
                if(DateUtils.isToday(reply.created_at)){
                    if (resplyTimeFields[3] < 12) {
                        dateText = Util_date.getStringDate(reply.created_at, "上午hh:mm");
                    } else {
                        dateText = Util_date.getStringDate(reply.created_at, "下午hh:mm");
                    }
                }else{
                    long nowTimeMillis = System.currentTimeMillis();
                    Calendar c = Calendar.getInstance();
                    // Yesterday is detected by day-resetting the current time, stepping back one
                    // day, and comparing that with the day-reset reply time.
                    c.setTimeInMillis(Util_date.resetDayOfTime(nowTimeMillis));
                    c.add(Calendar.DAY_OF_MONTH, -1);
                    //是否是前一天
                    if(c.getTimeInMillis() == Util_date.resetDayOfTime(reply.created_at)){
                        if (resplyTimeFields[3] < 12) {
                            dateText = Util_date.getStringDate(reply.created_at, "昨天 上午hh:mm");
                        } else {
                            dateText = Util_date.getStringDate(reply.created_at, "昨天 下午hh:mm");
                        }
                    }else{
                        if (resplyTimeFields[3] < 12) {
                            dateText = Util_date.getStringDate(reply.created_at, "yyyy-MM-dd 上午hh:mm");
                        } else {
                            dateText = Util_date.getStringDate(reply.created_at, "yyyy-MM-dd 下午hh:mm");
                        }
                    }

                }

                TimeHolder tHolder = (TimeHolder) holder;
                tHolder.tv_time.setText(dateText);
            }
        }

        @Override
        public int getItemViewType(int position) {
            Reply reply = replyList.get(position);
            return REPLY_ID_TYPE_TIME.equals(reply.reply_id) ? ViewType.TIME : ("new_feedback".equals(reply.type) || "user_reply".equals(reply.type)) ? ViewType.UER_REPLY : ViewType.SEE_REPLY;
        }

        @Override
        public int getItemCount() {
            // Zero while replyList is still null.
            return replyList !=null? replyList.size():0;
        }
    }

    /**
     * Row type codes returned by getItemViewType and branched on in onCreateViewHolder.
     */
    class ViewType{
        /**
         * 用户反馈
         */
        public static final int UER_REPLY = 0;
        /**
         * 反馈回复
         */
        public static final int SEE_REPLY = 1;
        /**
         * 标记时间
         */
        public static final int TIME      = 2;
    }

    class PublishedHolder extends RecyclerView.ViewHolder {
        TextView tv_content;
        SimpleDraweeView img_head;

        public PublishedHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            img_head   = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
        }

    }

    class ReplyHolder extends RecyclerView.ViewHolder {
        TextView tv_content;

        public ReplyHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    class TimeHolder extends RecyclerView.ViewHolder {
        TextView tv_time;

        public TimeHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }

    }
}
