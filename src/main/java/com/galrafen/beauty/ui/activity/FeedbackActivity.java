/*
 * Shows a chat-style feedback thread between the user and the developer, backed by the feedback
 * library's Conversation. initData opens feedback push and reopens the conversation whose id is
 * stored in shared preferences, creating and storing the default one on first use. Every change to
 * the displayed reply list goes through setReplyList, which runs sortData to order replies by time
 * and insert synthetic time-label replies, then refreshes FeedbackAdapter. appendReply merges
 * synced replies into that list by reply_id. setViews reads conversation, so it relies on initData
 * having run first.
 */
package com.galrafen.beauty.ui.activity;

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
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class FeedbackActivity extends BaseActivity {
    public static final String TAG = "FeedbackActivity";

    /**
     * Created in initData; the push it opens there is closed again in onDestroy.
     */
    FeedbackAgent feedbackAgent;
    /**
     * Every send and sync goes through this conversation; its id is kept in shared preferences.
     */
    Conversation conversation;
    /**
     * Shared with FeedbackAdapter: real replies plus synthetic time labels, ordered by created_at.
     * It may be null until setReplyList first runs, and the adapter then reports zero items.
     */
    List<Reply> replyList;

    RecyclerView recyclerView;
    EditText et_content;
    EditText et_contact;
    TextView tv_text_count;

    /**
     * Upper bound on feedback text length. The text watcher enforces it by truncating, and the
     * counter shows how much of it remains.
     */
    public static final int CONTENT_MAX_LEN = 250;
    /**
     * Sentinel reply_id that marks synthetic time-label entries. sortData strips and regenerates
     * them, and the adapter uses it to pick the time view type.
     */
    public static final String REPLY_ID_TYPE_TIME = "-0x7f001846";

    /**
     * Five minutes in milliseconds. A reply more than this after the current time label gets a new
     * label.
     */
    private static final long TIME_INTERVAL = 5 * 60 * 1000;

    /**
     * Replaces the displayed list and re-sorts it in place; the list passed in is not copied, so
     * it gains the time labels. The adapter refresh is skipped while the RecyclerView or its
     * adapter does not exist yet, as when this is called from initData.
     */
    public void setReplyList(List<Reply> list) {
        replyList = list;
        sortData();
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Merges synced replies without duplicates: an incoming reply is added only if no reply
     * already in the list has the same reply_id. The inner loop scans the growing list, so two
     * incoming replies with the same id also collapse to one. A null argument is ignored, and a
     * null list is first replaced by an empty LinkedList.
     */
    public void appendReply(List<Reply> apendList) {
        if (apendList != null) {
            if (replyList == null) {
                replyList = new LinkedList<>();
            }
            boolean isFind;
            for (Reply appendReply : apendList) {
                isFind = false;
                for (Reply r : replyList) {
                    if (TextUtils.equals(appendReply.reply_id, r.reply_id)) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    replyList.add(appendReply);
                }
            }
            // Re-sorting is needed because appended replies go to the end regardless of their
            // created_at.
            setReplyList(replyList);
        }
    }

    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_feedback);
        et_content = (EditText) findViewById(R.id.et_content);
        et_contact = (EditText) findViewById(R.id.et_contact);
        tv_text_count = (TextView) findViewById(R.id.tv_text_count);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        feedbackAgent = new FeedbackAgent(this);
        feedbackAgent.openFeedbackPush();

        // Reusing the stored id keeps the same thread across launches. On first use the default
        // conversation is taken and its id is saved.
        String conversationId = Util_sp.getString("SP_umeng_feedback_conversation_id");
        if (TextUtils.isEmpty(conversationId)) {
            conversation = feedbackAgent.getDefaultConversation();
            Util_sp.putString("SP_umeng_feedback_conversation_id", conversation.getId());
        } else {
            conversation = feedbackAgent.getConversationById(conversationId);
        }

        // Fills the list before any views exist; setReplyList skips the adapter refresh in that
        // case.
        setReplyList(conversation.getReplyList());
    }

    /**
     * Rebuilds the time labels from scratch. Example with replies at 0, 3, 7 and 13 minutes: a
     * label goes at 0. The reply at 3 is within five minutes of that label. The one at 7 is 7
     * minutes past 0, so a label at 7 becomes the new reference. The one at 13 is 6 minutes past
     * 7, so another label goes there. Result: T0, r0, r3, T7, r7, T13, r13. A gap of exactly five
     * minutes adds no label, since the test is strictly greater.
     */
    private void sortData() {
        // Old labels are collected here and removed after the loop, because removing during the
        // for-each would fail with a concurrent modification error.
        List<Reply> removeList = new ArrayList<>();
        //移除原有的
        for (Reply r : replyList) {
            if (r.reply_id.equals(REPLY_ID_TYPE_TIME)) {
                removeList.add(r);
            }
        }
        replyList.removeAll(removeList);

        //按时间排序
        Collections.sort(replyList, new Comparator<Reply>() {
            public int compare(Reply lhs, Reply rhs) {
                // Ascending created_at. Replies with equal times keep their relative order, since
                // Collections.sort is stable.
                return lhs.created_at < rhs.created_at ? -1 : (lhs.created_at == rhs.created_at ? 0 : 1);
            }
        });

        if (!Util_array.isEmpty(replyList)) {
            // The first label always sits at the earliest reply's time and is the starting
            // reference for the gap check.
            long indexTime = replyList.get(0).created_at;
            replyList.add(0, createTimeReply(indexTime));

            // New labels go to a separate list, because adding to replyList inside the for-each
            // would break the iteration.
            List<Reply> timeList = new ArrayList<>();
            Util_log.d(TAG, "================================================================================================");
            for (Reply r : replyList) {
                Util_log.d(TAG, String.format("reply_id=%s, created_at=%s,\ncontent=%s",
                        r.reply_id,
                        "" + r.created_at,
                        r.content));
                // Skips the label just inserted at index 0.
                if (!REPLY_ID_TYPE_TIME.equals(r.reply_id)) {
                    //距上一个时间标签超过五分钟
                    if ((r.created_at - indexTime) > TIME_INTERVAL) {
                        indexTime = r.created_at;
                        timeList.add(createTimeReply(indexTime));
                    }
                }
            }
            Util_log.d(TAG, "================================================================================================");

            replyList.addAll(timeList);
            // A second sort places the new labels. At equal created_at a label sorts before a
            // reply, so it heads the group it introduces; two replies with equal times fall back
            // to reply_id order.
            Collections.sort(replyList, new Comparator<Reply>() {
                public int compare(Reply lhs, Reply rhs) {
                    if (lhs.created_at != rhs.created_at) {
                        return lhs.created_at < rhs.created_at ? -1 : 1;
                    } else {
                        if (REPLY_ID_TYPE_TIME.equals(lhs.reply_id)) {
                            return -1;
                        } else if (REPLY_ID_TYPE_TIME.equals(rhs.reply_id)) {
                            return 1;
                        }
                        return lhs.reply_id.compareTo(rhs.reply_id);
                    }
                }
            });
        }
    }

    /**
     * Builds a placeholder Reply that carries only the sentinel id and a timestamp; the adapter
     * renders it from created_at alone.
     */
    private Reply createTimeReply(long time) {
        Reply r = new Reply("", "", "", 0);
        r.reply_id = REPLY_ID_TYPE_TIME;
        r.created_at = time;
        return r;
    }

    @Override
    protected void setViews() {
        // Both title buttons route to onClick: the left one finishes and the right one submits.
        tvTitleLeft.setOnClickListener(this);
        tvTitle.setText("意见反馈");
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("提交");
        tvTitleRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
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
                // Text beyond the limit is cut to its first 250 characters. setText triggers this
                // watcher again, but the second pass is within the limit and only updates the
                // counter. Example: pasting into 240 characters to reach 260 leaves 250 and shows
                // 0 remaining.
                if (s.toString().length() > CONTENT_MAX_LEN) {
                    et_content.setText(s.subSequence(0, CONTENT_MAX_LEN));
                }
                tv_text_count.setText(String.format("还可以输入%d字", CONTENT_MAX_LEN-et_content.getText().length()));
            }
        });

        // The RecyclerView is looked up here rather than in findViewsById, so it is null until
        // setViews runs.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new FeedbackAdapter());

        // Refreshes the list now that the adapter exists.
        setReplyList(conversation.getReplyList());

        //同步聊天记录
        syncConversation(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (tvTitleLeft.getId() == id) {
            finish();

        } else if (tvTitleRight.getId() == id) {//提交
            // The content is trimmed, and blank or whitespace-only text is ignored, so nothing is
            // sent.
            String content = Util_str.optString(et_content.getText().toString()).trim();
            if (!TextUtils.isEmpty(content)) {
                //信息发送
                et_content.setText("");
                // The input is cleared and the keyboard hidden before the reply is queued.
                et_content.clearComposingText();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);

                // Queues the reply together with the contact text. The displayed list is updated
                // from the sync callback below, not here.
                conversation.addUserReply(content, Util_str.optString(et_contact.getText().toString()), null, 0);

                //发送信息
                syncConversation(true);
            }
        }
    }

    /**
     * Both callbacks merge what they receive through appendReply. showTips is false for the silent
     * sync when the screen opens and true after a submit, where a toast confirms the send.
     */
    private void syncConversation(final boolean showTips) {
        conversation.sync(new SyncListener() {
            @Override
            public void onSendUserReply(List<Reply> replyList) {
                appendReply(replyList);
                if (showTips) {
                    Util_toast.toastCommon("反馈成功");
                }
                // Scrolls to the newest item. Any failure while scrolling is caught and logged, so
                // it cannot break the callback.
                try {
                    recyclerView.getLayoutManager().scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceiveDevReply(List<Reply> replyList) {
                appendReply(replyList);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the push opened in initData.
        feedbackAgent.closeFeedbackPush();
        super.onDestroy();
    }

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    class ViewType {
        public static final int UER_REPLY = 0;
        public static final int SEE_REPLY = 1;
        public static final int TIME = 2;
    }

    /**
     * Renders replyList directly and holds no data of its own, so every change must be followed by
     * notifyDataSetChanged, which setReplyList does.
     */
    class FeedbackAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            RecyclerView.ViewHolder viewHolder;
            if (viewType == ViewType.UER_REPLY) {
                v = Util_view.inflate(getActivity(), R.layout.item_feedback_published, parent);
                viewHolder = new PublishedHolder(v);
            } else if (ViewType.SEE_REPLY == viewType) {
                v = Util_view.inflate(getActivity(), R.layout.item_feedback_reply, parent);
                viewHolder = new ReplyHolder(v);
            } else {
                // Any type other than the two reply types gets the time layout.
                v = Util_view.inflate(getActivity(), R.layout.item_feedback_time, parent);
                viewHolder = new TimeHolder(v);
            }
            // Items are forced to the full screen width and wrap their height.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(MyApplication.mScreenWidthPx, RecyclerView.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(lp);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Reply reply = replyList.get(position);
            String timeText;
            if (holder instanceof PublishedHolder) {
                PublishedHolder pHolder = (PublishedHolder) holder;
                pHolder.tv_content.setText(reply.content);
                // The user's bubble shows the logged-in user's head image, or the default avatar
                // when no user info is stored.
                if (Interactor_user_local.getUserInfo() != null) {
                    Util_fresco.setDraweeImage(pHolder.img_head, Interactor_user_local.getUserInfo().getU_headimg());
                } else {
                    pHolder.img_head.setImageResource(R.drawable.icon_defautavatar);
                }
            } else if (holder instanceof ReplyHolder) {
                ReplyHolder rHolder = (ReplyHolder) holder;
                rHolder.tv_content.setText(reply.content);
            } else {
                // Time labels are formatted three ways: today shows only the time, yesterday adds
                // a yesterday prefix, and older dates add the full date. Each form picks a morning
                // or afternoon prefix by whether element 3 of getTimeFields is below 12.
                int[] resplyTimeFields = Util_date.getTimeFields(reply.created_at);
                if (DateUtils.isToday(reply.created_at)) {
                    if (resplyTimeFields[3] < 12) {
                        timeText = Util_date.getStringDate(reply.created_at, "上午hh:mm");
                    } else {
                        timeText = Util_date.getStringDate(reply.created_at, "下午hh:mm");
                    }
                } else {
                    long nowTimeMillis = System.currentTimeMillis();
                    Calendar c = Calendar.getInstance();
                    // Yesterday is found by resetting now with resetDayOfTime, going back one
                    // calendar day and comparing with the reply's reset time. Calendar handles
                    // month and year rollover.
                    c.setTimeInMillis(Util_date.resetDayOfTime(nowTimeMillis));
                    c.add(Calendar.DAY_OF_MONTH, -1);//昨天
                    if (c.getTimeInMillis() == Util_date.resetDayOfTime(reply.created_at)) {
                        if (resplyTimeFields[3] < 12) {
                            timeText = Util_date.getStringDate(reply.created_at, "昨天 上午hh:mm");
                        } else {
                            timeText = Util_date.getStringDate(reply.created_at, "昨天 下午hh:mm");
                        }
                    } else {
                        if (resplyTimeFields[3] < 12) {
                            timeText = Util_date.getStringDate(reply.created_at, "yyyy-MM-dd 上午hh:mm");
                        } else {
                            timeText = Util_date.getStringDate(reply.created_at, "yyyy-MM-dd 下午hh:mm");
                        }
                    }
                }
                TimeHolder tHolder = (TimeHolder) holder;
                tHolder.tv_time.setText(timeText);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // A sentinel id means a time label. Reply types new_feedback and user_reply are the
            // user's own messages, and every other type is shown as a developer reply.
            Reply reply = replyList.get(position);

            return REPLY_ID_TYPE_TIME.equals(reply.reply_id) ?
                    ViewType.TIME :
                    "new_feedback".equals(reply.type) || "user_reply".equals(reply.type) ? ViewType.UER_REPLY : ViewType.SEE_REPLY;
        }

        @Override
        public int getItemCount() {
            // Zero while replyList is still null.
            return replyList != null ? replyList.size() : 0;
        }
    }

    /**
     * Views of the user's own bubble: message text and head image.
     */
    class PublishedHolder extends RecyclerView.ViewHolder {
        TextView tv_content;
        SimpleDraweeView img_head;

        public PublishedHolder(View itemView) {
            super(itemView);

            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            img_head = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
        }
    }

    /**
     * Views of a developer reply bubble, which shows text only.
     */
    class ReplyHolder extends RecyclerView.ViewHolder {
        TextView tv_content;

        public ReplyHolder(View itemView) {
            super(itemView);

            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * View of a time-label row.
     */
    class TimeHolder extends RecyclerView.ViewHolder {
        TextView tv_time;

        public TimeHolder(View itemView) {
            super(itemView);

            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
