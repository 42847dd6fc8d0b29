/*
 * Shows a dialog fragment for writing a comment on the item identified by f_id, optionally as a
 * reply to an existing Reply; both are read from the arguments in onCreate. The send button turns
 * red or grey depending on whether the trimmed text is empty, and tapping the root view closes the
 * screen. Sending logs a page event through the injected UIDloger and posts the content with the
 * parent reply id, or "0". On success it builds a local Reply from the current user, posts it as a
 * ReplyEvent on the default EventBus and closes.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdero.util.Util_input;
import com.obdero.util.Util_skipPage;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Reply;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:回复的Dialog
 */
public class ReplyFragment extends DialogFragment {

    /**
     * Argument keys read by readBundle; EXTRA_REPLY holds a Parcelable Reply, and EXTRA_FIND_ID
     * holds the item id string.
     */
    public static final String EXTRA_REPLY = "reply";
    public static final String EXTRA_FIND_ID = "f_id";


    private EditText et_reply;
    private TextView tv_send;

    private Reply reply;
    private String f_id;
    /**
     * Must be set through setDloger before send is tapped, since the click handler calls it
     * directly.
     */
    private UIDloger dloger;

    public ReplyFragment() {
    }

    public void setDloger(UIDloger dloger) {
        this.dloger = dloger;
    }

    private void readBundle(Bundle arguments) {
        // Missing arguments leave f_id and reply null, which makes the dialog a plain comment.
        if (arguments != null) {
            f_id = arguments.getString(EXTRA_FIND_ID);
            reply = arguments.getParcelable(EXTRA_REPLY);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readBundle(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = Util_view.inflate(getActivity(), R.layout.dialog_reply, container);
        et_reply = (EditText) parentView.findViewById(R.id.item_reply_edittext);
        tv_send = (TextView) parentView.findViewById(R.id.item_reply_send);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        et_reply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.red1));
                } else {
                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.black4));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo u = Interactor_user_local.getUserInfo();
                // Logs event 19 when answering another user's reply, and 18 for a plain comment, a
                // reply to one's own entry, or when no user is stored.
                if (u != null && reply != null && !reply.getU_id().equals(u.getU_id())) {
                    //对他人的回复
                    dloger.pageDlog(19);
                } else {
                    dloger.pageDlog(18);
                }
                String content = et_reply.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Util_toast.toastError(R.string.toast_error_send);
                } else {
                    sendReply(reply, content);
                }

            }
        });
        UserInfo u = Interactor_user_local.getUserInfo();
        // Uses the same test as the send logging: the hint names the other user only when replying
        // to someone else, and otherwise reads as a plain comment.
        if (u != null && reply != null && !reply.getU_id().equals(u.getU_id())) {
            //他人的回复
            et_reply.setHint("回复" + reply.getU_username());
        } else {
            et_reply.setHint("评论");
        }

        Util_input.requestShowKeybord(et_reply);
    }

    private void sendReply(final Reply reply, final String content) {
        // A top-level comment sends "0" as the parent reply id; a reply sends the parent's reply
        // id.
        Interactor_user_net.reply(f_id, content, reply == null ? "0" : reply.getReply_id(), new LoadingCallback<String>((BaseActivity) getActivity()) {
            @Override
            public String parse(Resp resp) {
                // The response data is parsed as JSON and only its reply_id field is kept.
                return JSON.parseObject(resp.data).getString("reply_id");
            }

            @Override
            public void onDataParsed(String reply_id) {
                super.onDataParsed(reply_id);
                // If building the local entry fails, e.g. no stored user, the error is only logged
                // and back is skipped, so the dialog stays open after the success toast.
                try {
                    if (et_reply != null) {
                        et_reply.setText("");
                    }
                    Util_toast.toastCommon(R.string.toast_success_comment);
                    // Rebuilds the new entry from the returned id, the typed content and the
                    // stored user's profile, so subscribers can show it without another request.
                    Reply addreply =new  Reply();
                    addreply.setF_id(f_id);
                    UserInfo user =  Interactor_user_local.getUserInfo();
                    addreply.setReply_id(reply_id);
                    addreply.setU_headimg(user.getU_headimg());
                    addreply.setU_username(user.getU_username());
                    addreply.setU_id(user.getU_id());
                    addreply.setReply_content(content);
                    // Target user id and name are set only for a reply; a plain comment leaves
                    // them unset.
                    if (reply!=null) {
                        addreply.setReply_touid(reply.getU_id());
                        addreply.setR_username(reply.getU_username());
                    }
                    if (reply!=null) {
                        addreply.setR_username(reply.getU_username());
                    }
                    // Posted before closing, so subscribers receive the entry while this dialog is
                    // still attached.
                    EventBus.getDefault().post(new ReplyEvent(addreply));
                    ReplyFragment.this.back();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void back(){
        // Closes this screen through Util_skipPage.fragmentBack on the host activity.
        Util_skipPage.fragmentBack(getActivity());
    }


    /**
     * 发评论成功后,通知外部.刷新数据
     */
    public static class ReplyEvent {
        /**
         * The locally built entry, carrying the server's reply_id and the current user's name and
         * avatar.
         */
        public Reply reply;

        public ReplyEvent(Reply reply) {
            this.reply = reply;
        }
    }
}
