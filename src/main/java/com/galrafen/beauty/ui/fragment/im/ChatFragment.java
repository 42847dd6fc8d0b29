/*
 * Runs a one-to-one chat screen: it polls the server for new messages, pages in older history as
 * the user scrolls, and posts text, image and goods-item messages to the user whose id comes in
 * the fragment arguments. The adapter list is kept newest-first and shown in a reverse-layout
 * RecyclerView, so index 0 sits at the bottom; every fetched batch passes through
 * insertTimesAndSort, which adds MsgTime labels before the batch is merged in. A text or item
 * handed in through the arguments is held back: it is drawn locally once a message list arrives
 * and is posted, through beforeMsgPost, only when the user sends something of their own. Each
 * successful post is followed by afterMsgPost, which fetches new messages instead of inserting the
 * sent one directly, and onDestroy stops polling and sends a summary of the newest message over
 * EventBus.
 */
package com.galrafen.beauty.ui.fragment.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdero.callback.SimpleTextWatcher;
import com.obdero.util.Util_input;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.MsgPostCallback;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.component.image.ImageUploader;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.constant.url.Url_im;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.Event_chatInfo;
import com.galrafen.beauty.interactor.IMConfigManager;
import com.galrafen.beauty.interactor.Interactor_im;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.loader.network.RequestUrl_itemMgr;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Goods;
import com.galrafen.beauty.model.bean.ImTips;
import com.galrafen.beauty.model.bean.ImageUploadResp;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.model.bean.im.ChatInfo;
import com.galrafen.beauty.model.bean.im.IMConfig;
import com.galrafen.beauty.model.bean.im.MsgTime;
import com.galrafen.beauty.myinterface.ILoadingUI;
import com.galrafen.beauty.ui.RecyclerViewWithHeader;
import com.galrafen.beauty.ui.activity.GoodsRepositoryActivity;
import com.galrafen.beauty.ui.adapter.im.ChatAdapter;
import com.galrafen.beauty.ui.widget.PureClickSpan;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumComponent;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * Serves as its own ILoadingUI and as the MsgPostCallback whose beforeMsgPost and afterMsgPost run
 * around outgoing posts.
 */
public class ChatFragment extends BaseFragment implements ILoadingUI, MsgPostCallback {
    /**
     * When new messages arrive, the list scrolls to the newest only if the first visible position
     * is at most this value, so a user reading older history is not pulled down.
     */
    private static final int COUNT_FROM_BOTTOM_TO_SCROLL = 10;
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ITEM_ID = "item_id";
    public static final String EXTRA_USER_ID = "u_id";
    public static final String EXTRA_IS_SHOW_KEYBOARD = "isShowKeyboard";

    /**
     * Limit enforced by the second text watcher in setViews, which trims input past this length.
     */
    public static final int MAX_TEXT_MSG_LEN = 256;
    public static final String TAG = "ChatFragment";
    /**
     * Gap in seconds: a message more than this after the last time label gets its own MsgTime
     * label in insertTimesAndSort.
     */
    private static final long MSG_COMBIND_SECOND = 60;
    /**
     * Also used as the scroll threshold: history is requested once the last item is within this
     * many positions of the last visible one.
     */
    public static final int REQ_RECENT_LAST_COUNT = 20;

    /**
     * Sorts newest first, which is the order the adapter keeps. On equal times a MsgTime compares
     * as greater, so it lands at the higher index and, with the reversed layout, is drawn just
     * above the message it labels.
     */
    private static Comparator<ChatInfo> chatInfoCmpDec = new Comparator<ChatInfo>() {
        @Override
        public int compare(ChatInfo lhs, ChatInfo rhs) {
            int cmp = (int) (rhs.msg_time - lhs.msg_time);
            if (cmp == 0 && (lhs instanceof MsgTime) != (rhs instanceof MsgTime)) {
                if (lhs instanceof MsgTime) { // 时间点排在前面
                    cmp = 1;
                } else {
                    cmp = -1;
                }
            }
            return cmp;
        }
    };
    /**
     * Oldest-first counterpart, used before labels are computed; on equal times the MsgTime comes
     * first, matching its place in the descending order.
     */
    private static Comparator<ChatInfo> chatInfoCmpInc = new Comparator<ChatInfo>() {
        @Override
        public int compare(ChatInfo lhs, ChatInfo rhs) {
            int cmp = (int) (lhs.msg_time - rhs.msg_time);
            if (cmp == 0 && (lhs instanceof MsgTime) != (rhs instanceof MsgTime)) {
                if (lhs instanceof MsgTime) {
                    cmp = -1;
                } else {
                    cmp = 1;
                }
            }

            return cmp;
        }
    };

    private RecyclerViewWithHeader rv_chat;
    private TextView tv_notice;
    private LinearLayoutManager layoutManager;
    private ChatAdapter adapter;
    private EditText et_input;
    private View ex_bar;
    private View tv_album;
    private View tv_camera;
    private View tv_goods;
    /** 展示操作栏目 */
    private ViewGroup vg_op;
    private View btn_add;
    private View btn_post;
    private ImageView iv_loading;
    /**
     * Performs the get and post requests for the conversation partner set in initData.
     */
    private Interactor_im chatManager;
    /**
     * Filled asynchronously by reqToUserInfo and passed to the adapter for the other side of the
     * chat.
     */
    private UserInfo toUserInfo;
    /**
     * Messages built from the EXTRA_TEXT and EXTRA_ITEM_ID arguments; handleHoldChatInfoShow draws
     * them locally, and postHoldChatInfos removes each one when its post succeeds.
     */
    List<ChatInfo> holdChatInfos = new ArrayList<>();
    /**
     * Set to true in postHoldChatInfos once the held list is empty, after which shouldSendItem
     * stops both drawing and posting held messages.
     */
    private boolean hasHoldChatInfoSent = false;
    /**
     * Kept so the crop editor's delegate can dismiss the camera screen after an edit; set to null
     * afterwards.
     */
    private TuCameraFragment tuCameraFragment;

    private int curP = 0;
    /**
     * Lets only one message-list request run at a time; cleared in MsgListReqCallback.onAfter,
     * which is also why a single callback with a mutable direction can be shared.
     */
    private boolean isMsgReqesting = false;
    /**
     * Blocks a second text post while one is in flight; cleared in the post callback's onAfter.
     */
    private boolean isTextMsgPosting = false;
    /**
     * Set when a history request comes back empty; from then on the scroll listener is gone and no
     * older pages are requested.
     */
    private boolean isHistoryEnd = false;
    /**
     * MsgPollTask runs on this timer's thread and posts each poll to the UI thread.
     */
    private Timer timer = new Timer();
    /**
     * A cancelled TimerTask cannot be scheduled again, so schedulePoll creates a new one each
     * time.
     */
    private MsgPollTask msgPollTask;
    /**
     * Supplies the poll period; it may arrive later through IMConfigManager's callback.
     */
    private IMConfig imConfig;
    /**
     * Requests older history when a scroll settles near the oldest end. With the reversed layout
     * the last position is the top of the screen, so lastPos - lastVisPos counts unseen older
     * items; with 60 items and the last visible at 45 it gives 14, which is within 20 and triggers
     * a request.
     */
    private RecyclerView.OnScrollListener msgListScrollListener = new RecyclerView
            .OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (!isHistoryEnd) {
                try {
                    int lastVisPos = layoutManager.findLastVisibleItemPosition();
                    int lastPos = layoutManager.getItemCount() - 1;

                    if (lastPos - lastVisPos <= REQ_RECENT_LAST_COUNT) {
                        // The last adapter item is the oldest loaded entry, so its time is the
                        // cursor for the history page, and direction -1 asks for what came before
                        // it.
                        long earliestTime = adapter.getItem(adapter
                                .getItemCount() - 1).msg_time;
                        reqMsgList(earliestTime, -1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 51;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }
    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        rv_chat = (RecyclerViewWithHeader) parentView.findViewById(R.id.rv_chat);
        tv_notice = (TextView) parentView.findViewById(R.id.tv_notice);
        et_input = (EditText) parentView.findViewById(R.id.et_input);
        ex_bar = parentView.findViewById(R.id.ex_bar);
        tv_album = parentView.findViewById(R.id.tv_album);
        tv_camera = parentView.findViewById(R.id.tv_camera);
        tv_goods = parentView.findViewById(R.id.tv_goods);
        vg_op = (ViewGroup) parentView.findViewById(R.id.vg_op);
        btn_add = parentView.findViewById(R.id.btn_add);
        btn_post = parentView.findViewById(R.id.btn_post);

        iv_loading = (ImageView) parentView.findViewById(R.id.iv_loading);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // reverseLayout true puts adapter index 0 at the bottom of the screen, which is where the
        // newest message sits in the descending list.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
        adapter = new ChatAdapter(getActivity(), getToUId());
        // Must exist before the first poll reaches reqMsgList; that poll may be scheduled with no
        // delay just below.
        msgListReqCallback = new MsgListReqCallback(getActivity());
        chatManager = new Interactor_im();

        chatManager.setToUId(getToUId());
        IMConfigManager imConfigManager = IMConfigManager.getInstance();
        imConfig = imConfigManager.getIMConfig();
        // Without a cached config the poll starts only when IMConfigManager reports one; with a
        // cached config it starts at once.
        if (imConfig == null) {
            imConfigManager.initConfig(new IMConfigManager.Callback() {
                @Override
                public void onConfigObtained(IMConfig imConfig) {
                    ChatFragment.this.imConfig = imConfig;
                    afterConfigObtained();
                }
            });
        } else {
            afterConfigObtained();
        }

        // A text handed in by the caller is held, not sent; it gets its time and position only
        // when handleHoldItemSendLocally draws it.
        String postText = getArgString(EXTRA_TEXT);
        if (!TextUtils.isEmpty(postText)) {
            ChatInfo txtInfo = new ChatInfo();
            txtInfo.msg_u_id = Interactor_user_local.getUserId();
            txtInfo.msg_type = "text";
            txtInfo.msg_text = postText;
            holdChatInfos.add(txtInfo);
        }

        // Only the type is set here; item_info stays null, so handleHoldChatInfoShow fetches the
        // item details by EXTRA_ITEM_ID before drawing it.
        String postItemId = getArgString(EXTRA_ITEM_ID);
        if (!Util_str.isNull(postItemId)) {
            ChatInfo itemChatInfo = new ChatInfo();
            itemChatInfo.msg_u_id = Interactor_user_local.getUserId();
            itemChatInfo.msg_type = "item";
            holdChatInfos.add(itemChatInfo);
        }
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        // All five buttons are routed to this fragment's onClick.
        btn_add.setOnClickListener(this);
        btn_post.setOnClickListener(this);
        tv_album.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        tv_goods.setOnClickListener(this);
        // The goods picker is offered only to sellers.
        tv_goods.setVisibility(Interactor_user_local.isSeller() ? View.VISIBLE : View.GONE);
        ex_bar.setVisibility(View.GONE);
        // Shows the send button as soon as the input has text, and shows the add button again when
        // the input is emptied.
        et_input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    showBtnAdd();
                } else {
                    showBtnPost();
                }
            }
        });

        rv_chat.setLayoutManager(layoutManager);
        rv_chat.setAdapter(adapter);
        // Hides the keyboard on any touch on the list; returning false leaves the event to the
        // RecyclerView, so scrolling still works.
        rv_chat.setOnTouchListener(new View.OnTouchListener() {
            private float preX;
            private float preY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        // These steps need the views bound above; handleTopNotice and reqToUserInfo start requests
        // whose results update the notice and the title later.
        handleTopNotice();
        showBtnAdd();
        reqToUserInfo();
        // Shows the argument title at once; reqToUserInfo falls back to the user name only when
        // this argument is empty.
        tvTitle.setText(getArgString(EXTRA_TITLE));
        rv_chat.addOnScrollListener(msgListScrollListener);

        // Trims anything past MAX_TEXT_MSG_LEN from just before the cursor, so a paste in the
        // middle loses its own tail. With 250 characters and the cursor at 100, pasting 10 gives
        // 260 with the cursor at 110, and characters 106 to 110 are deleted.
        et_input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                try {
                    int redundantCount = s.length() - MAX_TEXT_MSG_LEN;
                    if (redundantCount > 0) {
                        int selEnd = et_input.getSelectionEnd();
                        s.delete(selEnd - redundantCount, selEnd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * True while held messages remain and are not yet marked sent; gates both drawing and posting
     * them.
     */
    private boolean shouldSendItem() {
        return !hasHoldChatInfoSent && holdChatInfos.size() > 0;
    }

    private void afterConfigObtained() {
        schedulePoll(imConfig);
    }

    /**
     * Cancels any running poll first, so a second call never leaves two tasks on the timer. The
     * first poll runs immediately, then it repeats with a fixed delay of getChatMsgPollTime()
     * milliseconds; Timer rejects a period that is not positive.
     */
    private void schedulePoll(IMConfig config) {
        cancelPoll();
        if (config != null) {
            msgPollTask = new MsgPollTask();
            long t = config.getChatMsgPollTime();
            timer.schedule(msgPollTask, 0, t);
        }
    }

    /**
     * Stops only the task; the Timer and its thread are kept.
     */
    private void cancelPoll() {
        if (msgPollTask != null) {
            msgPollTask.cancel();
        }
    }

    /**
     * Returns null when the fragment has no arguments, which the callers treat like an empty id.
     */
    private String getToUId() {
        Bundle args = getArguments();
        return args != null ? args.getString(EXTRA_USER_ID) : null;
    }

    /**
     * parse makes its view changes through runOnUiThread. The argument title wins over the fetched
     * user name, and a null user gives an empty title.
     */
    private void reqToUserInfo() {
        String toUId = getToUId();
        if (!TextUtils.isEmpty(toUId)) {
            Interactor_user_net.userCount(toUId, new BaseCallback<String>() {
                @Override
                public String parse(Resp resp) {
                    toUserInfo = JSON.toJavaObject(JSONObject.parseObject(resp.data).getJSONObject("info"), UserInfo.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setOtherUser(toUserInfo);
                            String argTitle = getArgString(EXTRA_TITLE);
                            if (TextUtils.isEmpty(argTitle)) {
                                if (toUserInfo != null) {
                                    tvTitle.setText(Util_str.optString(toUserInfo.getU_username()));
                                } else {
                                    tvTitle.setText("");
                                }
                            } else {
                                tvTitle.setText(argTitle);
                            }
                        }
                    });
                    return null;
                }
            });
        }
    }

    /**
     * direction 1 is used for new messages after the newest time and -1 for history before the
     * oldest time. The direction is stored on the shared callback before the request so that its
     * parse knows where to insert the batch.
     */
    private void reqMsgList(long timestamp, int direction) {
        if (!isMsgReqesting) {
            isMsgReqesting = true;

            String uid = getToUId();
            if (!TextUtils.isEmpty(uid)) {
                msgListReqCallback.setDirection(direction);
                chatManager.getMessage(uid, timestamp, direction ,msgListReqCallback);
            }
        }
    }

    /**
     * postTextMsg does nothing unless chatManager accepts the chat partner and the local user is
     * logged in.
     */
    private boolean checkChatUserValid() {
        return chatManager != null && chatManager.checkChatUserValid()
                && Interactor_user_local.isLogin();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goods:
                showGoodsRepo();
                break;
            case R.id.btn_post:
                postTextMsg();
                break;
            // The add button toggles the extra bar; the keyboard is hidden only when the bar
            // opens, so the two do not show at once.
            case R.id.btn_add:
                if (ex_bar.getVisibility() == View.VISIBLE) {
                    ex_bar.setVisibility(View.GONE);
                } else {
                    hideKeyboard();
                    ex_bar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_album:
                showPhotoAlbum();
                break;
            case R.id.tv_camera:
                showTakePhoto();
                break;
        }
    }

    private void showKeyboard() {
        if (et_input != null) {
            et_input.requestFocus();
        }
    }

    private void hideKeyboard() {
        if (et_input != null && et_input.hasFocus()) {
            Util_input.hideKeyboard(et_input);
        }
    }

    /**
     * The "from" extra tells the goods screen it was opened from a private chat; the picked item
     * comes back through onActivityResult with REQ_CODE_GOODS_REPO.
     */
    private void showGoodsRepo() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "FROM_privateChat");
        Intent intent = new Intent();
        intent.setClass(getActivity(), GoodsRepositoryActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQ_CODE_GOODS_REPO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The picker returns a Goods parcelable under "data"; only its item id is posted.
            case REQ_CODE_GOODS_REPO:
                if (data == null) {
                    return;
                }
                Goods goods = data.getParcelableExtra("data");
                if (goods != null && goods.item_info != null) {
                    postItemMsg(goods.item_info.item_id);
                }

                break;
            // The camera writes to the file passed as EXTRA_OUTPUT in showTakePhoto, so a capture
            // counts as taken only if that file exists.
            case REQ_CODE_TAKE_PHOTO:
                File saveFile = getTakePhotoFile();
                if (saveFile.exists()) {
                    postImgMsg(saveFile.getAbsolutePath());
                    // 通知图库更新
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .fromFile(saveFile)));
                }
                break;
        }
    }

    private void postTextMsg() {
        postTextMsg(et_input.getText().toString());
    }

    /**
     * The sent message is not inserted locally: on success the input is cleared and afterMsgPost
     * fetches new messages, so the message appears once the server returns it. beforeMsgPost runs
     * first, so held messages are posted along with the user's first send.
     */
    private void postTextMsg(String text) {
        if (!isTextMsgPosting) {
            if (checkChatUserValid()) {
                isTextMsgPosting = true;

                if (!TextUtils.isEmpty(text)) {
                    final ChatInfo chatInfo = new ChatInfo();
                    chatInfo.msg_u_id = Interactor_user_local.getUserId();
                    chatInfo.msg_type = "text";
                    chatInfo.msg_text = text;
                    BaseCallback<String> callBack = new ChatReqCallback(getActivity()) {
                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            isTextMsgPosting = false;
                        }

                        @Override
                        public String parse(Resp resp) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    et_input.setText("");
                                    afterMsgPost(chatInfo);
                                }
                            });
                            return null;
                        }
                    };
                    beforeMsgPost(chatInfo);
                    chatManager.postMessage(getToUId(), chatInfo, callBack);
                }
            }
        }
    }

    /**
     * Prefers the file the SDK wrote, then the path of the album entry, and otherwise returns an
     * empty string, which postImgMsg treats as no image.
     */
    private String getPath4Result(TuSdkResult result) {
        return result.imageFile != null ? result.imageFile.getAbsolutePath() : result.imageSqlInfo != null ? result
                .imageSqlInfo.path : "";
    }

    private void postImgMsg(TuSdkResult result) {
        if (result != null) {
            String path = getPath4Result(result);
            if (!TextUtils.isEmpty(path)) {
                postImgMsg(path);
            }
        }
    }

    /**
     * Uploads the local image first and posts only the returned URL. The loading view stays up
     * until onAllFinished, a failed upload shows an error toast, and an exception while starting
     * the upload hides the loader and shows the same toast.
     */
    private void postImgMsg(String path) {
        if (!Util_str.isNull(path)) {
            Log.i(TAG, String.format("postImgMsg, path=%s", path));
            try {
                showLoading();
                ImageUploader uploader = new ImageUploader(path);
                uploader.setCallback(new ImageUploader.UploadCallback() {
                    @Override
                    public void success(ImageUploadResp resp, String path) {
                        super.success(resp, path);
                        final ChatInfo chatInfo = new ChatInfo();
                        chatInfo.msg_time = System
                                .currentTimeMillis();
                        chatInfo.msg_u_id = Interactor_user_local.getUserId();
                        chatInfo.msg_type = "img";
                        chatInfo.msg_imgurl = resp.image_url;

                        beforeMsgPost(chatInfo);
                        chatManager.postMessage(getToUId(), chatInfo,
                                new ChatReqCallback(getActivity()) {
                                    @Override
                                    public String parse(Resp resp) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                afterMsgPost(chatInfo);
                                            }
                                        });
                                        return null;
                                    }
                                });
                    }

                    @Override
                    public void onFailed(String errMsg, String path) {
                        super.onFailed(errMsg, path);
                        Util_toast.toastError(R.string.toast_error_img_post);
                    }

                    @Override
                    public void onAllFinished() {
                        super.onAllFinished();
                        dismissLoading();
                    }
                });
                uploader.upload();
            } catch (Exception e) {
                dismissLoading();
                Util_toast.toastError(R.string.toast_error_img_post);
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests item details for EXTRA_ITEM_ID; with no id the callback is never called.
     */
    private void reqHoldItemInfo(BaseCallback callback) {
        String itemId = getArgString(EXTRA_ITEM_ID);

        if (!TextUtils.isEmpty(itemId)) {
            RequestUrl_itemMgr.getItemAndroid(itemId, callback);
        }
    }

    /**
     * Keeps postHoldChatInfos from posting the held list a second time while its requests are
     * running.
     */
    private boolean isHoldItemPosting = false;
    /**
     * Posts every held message. Each success removes the local copy from the adapter and from
     * holdChatInfos, then requests new messages so the server copy takes its place. Once the held
     * list is empty, onAfter marks it sent and releases the guard.
     */
    private void postHoldChatInfos() {
        if (!isHoldItemPosting) {
            isHoldItemPosting = true;

            for (final ChatInfo chatInfo : holdChatInfos) {
                chatManager.postMessage(getToUId(), chatInfo, new ChatReqCallback(getActivity()) {
                    @Override
                    public String parse(Resp resp) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<ChatInfo> datas = adapter.getDataList();
                                if (!Util_array.isEmpty(datas)) {
                                    datas.remove(chatInfo);
                                    adapter.notifyDataSetChanged();
                                }
                                holdChatInfos.remove(chatInfo);
                                reqNewMsg();
                            }
                        });
                        return null;
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if (holdChatInfos.size() <= 0) {
                            hasHoldChatInfoSent = true;
                            isHoldItemPosting = false;
                        }
                    }
                });
            }
        }
    }

    /**
     * Used for an item picked in the goods screen: the default success callback, with the
     * held-message check run first.
     */
    private void postItemMsg(String itemId) {
        postItemMsg(itemId, null, true);
    }

    /**
     * Builds an item message that carries only the item id. With no callback given, success
     * triggers afterMsgPost; callBefore decides whether beforeMsgPost runs first.
     */
    private void postItemMsg(String itemId, BaseCallback callback, boolean callBefore) {
        final ChatInfo chatInfo = new ChatInfo();
        chatInfo.msg_type = "item";
        chatInfo.item_info = new ItemInfo();
        chatInfo.item_info.item_id = itemId;

        if (callback == null) {
            callback = new ChatReqCallback(getActivity()) {
                @Override
                public String parse(Resp resp) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            afterMsgPost(chatInfo);
                        }
                    });
                    return null;
                }
            };
        }
        if (callBefore) {
            beforeMsgPost(chatInfo);
        }
        chatManager.postMessage(getToUId(), chatInfo, callback);
    }

    private void insertNewMsg(ChatInfo chatInfo) {
        insertNewMsg(chatInfo, true);
    }

    /**
     * Index 0 is the newest slot and the bottom of the reversed list, so a new message goes there
     * and is notified as one insertion.
     */
    private void insertNewMsg(ChatInfo chatInfo, boolean scrollToBottom) {
        if (adapter != null && chatInfo != null) {
            adapter.add(0, chatInfo);
            adapter.notifyItemInserted(0);
        }

        if (scrollToBottom) {
            scrollToBottom();
        }
    }

    @Override
    public void beforeMsgPost(ChatInfo chatInfo) {
        if (shouldSendItem()) {
            postHoldChatInfos();
        }
    }

    @Override
    public void afterMsgPost(ChatInfo chatInfo) {
        reqNewMsg();

    }

    /**
     * Hides the notice until the tips request returns. It is shown only when show_tips is "1"; the
     * link texts in insert are spliced into tips and made clickable, each opening its own url.
     */
    private void handleTopNotice() {
        tv_notice.setVisibility(View.GONE);
        Url_im.getTips(getToUId(), new BaseCallback<String>() {
            @Override
            public String parse(Resp resp) {
                final ImTips imTips = JSON.parseObject(resp.data, ImTips.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (imTips != null && "1".equals(imTips.show_tips)) {
                            tv_notice.setText("");

                            StringBuffer content = new StringBuffer(imTips.tips);
                            int indexs[] = null;
                            int lens[] = null;
                            String[] urls = null;
                            if (imTips.insert != null) {
                                int len = imTips.insert.size();
                                if (len > 0) {
                                    indexs = new int[len];
                                    lens = new int[len];
                                    urls = new String[len];

                                    for (int i = 0; i < len; i++) {
                                        ImTips.LinkText lt = imTips.insert.get(i);
                                        // Each insert goes into the buffer as it stands after the
                                        // earlier inserts, and its span later uses the recorded
                                        // index unchanged. Tips "abcdef" with "XY" at index 2
                                        // become "abXYcdef", with a link on positions 2 to 4.
                                        content.insert(lt.index, lt.str);

                                        indexs[i] = lt.index;
                                        lens[i] = lt.str.length();
                                        urls[i] = lt.url;
                                    }
                                }
                            }

                            SpannableString ssContent = new SpannableString(content.toString());

                            if (indexs != null && lens != null) {
                                for (int i = 0; i < indexs.length; i++) {
                                    final String jumpUrl = urls[i];
                                    ssContent.setSpan(new PureClickSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            Util_myApp.skipByUrl(getActivity(), jumpUrl);
                                        }

                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            super.updateDrawState(ds);
                                            ds.setColor(getResources().getColor(R.color.darkorange));
                                        }
                                    }, indexs[i], indexs[i] + lens[i], Spanned
                                            .SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                            }

                            tv_notice.setText(ssContent);
                            // Runs on every draw because the line count is known only after
                            // layout: a single line is centered, more lines are left aligned.
                            tv_notice.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
                                @Override
                                public void onDraw() {
                                    if (tv_notice.getLineCount() <= 1) {
                                        tv_notice.setGravity(Gravity.CENTER);
                                    } else {
                                        tv_notice.setGravity(Gravity.LEFT);
                                    }
                                }
                            });
                            // LinkMovementMethod routes taps to the click spans; the transparent
                            // highlight removes the tint shown on tap.
                            tv_notice.setHighlightColor(Color.TRANSPARENT);
                            tv_notice.setMovementMethod(LinkMovementMethod.getInstance());
                            tv_notice.setVisibility(View.VISIBLE);
                        } else {
                            tv_notice.setVisibility(View.GONE);
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * Hides every child of the operation bar and then shows only the send button, so one action
     * button is visible at a time.
     */
    private void showBtnPost() {
        Util_view.setViewGroupChildrenVisibility(vg_op, View.GONE);
        btn_post.setVisibility(View.VISIBLE);
    }

    /**
     * Works like showBtnPost but leaves only the add button visible.
     */
    private void showBtnAdd() {
        Util_view.setViewGroupChildrenVisibility(vg_op, View.GONE);
        btn_add.setVisibility(View.VISIBLE);
    }

    /**
     * Position 0 holds the newest message, which is the bottom of the reversed list.
     */
    private void scrollToBottom() {
        scrollToMsgPos(0);
    }

    private void scrollToMsgPos(int pos) {
        try {
            rv_chat.scrollToPosition(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the frame animation from the loading_frame background; a background that is not an
     * AnimationDrawable throws, and the exception is caught and logged.
     */
    @Override
    public void showLoading() {
        try {
            iv_loading.setVisibility(View.VISIBLE);
            iv_loading.setBackgroundResource(R.drawable.loading_frame);
            AnimationDrawable ad = (AnimationDrawable) iv_loading.getBackground();
            ad.start();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the animation only if a background is set, then hides the view.
     */
    @Override
    public void dismissLoading() {
        try {
            Drawable bg = iv_loading.getBackground();
            if (bg != null) {
                AnimationDrawable ad = (AnimationDrawable) bg;
                ad.stop();
            }
            iv_loading.setVisibility(View.GONE);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MsgListReqCallback msgListReqCallback;
    /**
     * Shared by every message-list request; reqMsgList sets direction before each request, and
     * only one request runs at a time. direction defaults to 1, for new messages.
     */
    class MsgListReqCallback extends BaseCallback<String> {
        private int direction = 1;

        public MsgListReqCallback(Context context) {
            super(context);
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        @Override
        public void onAfter(int id) {
            // Releases the request guard so the next poll or scroll can request again.
            super.onAfter(id);
            isMsgReqesting = false;
        }

        @Override
        public String parse(Resp resp) {
            JSONObject dataObj = JSON.parseObject(resp.data);
            Log.i("haha", String.format("result:%s\nmsg\ndata\n", resp.result, resp.msg, resp.data));
            JSONArray list_message = dataObj.getJSONArray("list_message");
            if (list_message != null && list_message.size() > 0) {
                final List<ChatInfo> chatInfos = new LinkedList<>();

                for (int i = 0; i < list_message.size(); i++) {
                    JSONObject msgObj = list_message.getJSONObject(i);
                    chatInfos.add(JSON.toJavaObject(msgObj, ChatInfo.class));
                }

                insertTimesAndSort(chatInfos, direction);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // New messages, already newest-first, go to index 0 at the bottom; older
                        // history is appended at the end, which is the top of the screen.
                        if (direction > 0) {
                            adapter.addAll(0, chatInfos);
                            adapter.notifyItemRangeInserted(0, chatInfos.size());

                            // Scrolls only when the user is within COUNT_FROM_BOTTOM_TO_SCROLL
                            // items of the bottom.
                            if (layoutManager.findFirstVisibleItemPosition()<=COUNT_FROM_BOTTOM_TO_SCROLL) {
                                scrollToBottom();
                            }
                        } else {
                            adapter.addAll(chatInfos);
                            // The range starts at the old item count, because addAll has just
                            // appended chatInfos.size() items.
                            adapter.notifyItemRangeInserted(adapter.getItemCount() - chatInfos.size(), chatInfos.size());
                        }

                        // Held messages are drawn after each non-empty batch, which puts them
                        // below everything loaded so far; handleHoldItemSendLocally skips any
                        // already shown.
                        handleHoldChatInfoShow();
                    }
                });
            } else if (direction < 0) {//历史消息已见底
                isHistoryEnd = true;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolling no longer requests history. Held messages are still drawn
                        // here, because no batch arrived to trigger them.
                        rv_chat.removeOnScrollListener(msgListScrollListener);
                        msgListScrollListener = null;
                        handleHoldChatInfoShow();
                    }
                });
            }

            return super.parse(resp);
        }
    }

    /**
     * Requests messages after the newest loaded one, or from time 0 when the list is empty. An
     * exception while reading the adapter is logged and the request is skipped.
     */
    private void reqNewMsg() {
        long timeStamp = 0;
        try {
            ChatInfo lastMsg = adapter.getItem(0);
            if (lastMsg != null) {
                timeStamp = lastMsg.msg_time;
            }
            reqMsgList(timeStamp, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer thread and only hands off to the UI thread, so reqNewMsg and its adapter
     * reads happen there.
     */
    class MsgPollTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reqNewMsg();
                }
            });
        }
    }

    /**
     * Draws each held message locally: a text right away, an item after its details are fetched if
     * item_info is still null. Held messages of any other type are not drawn.
     */
    private void handleHoldChatInfoShow() {
        if (shouldSendItem()) {
            for (final ChatInfo chatInfo : holdChatInfos) {
                switch (chatInfo.msg_type) {
                    case "item":
                        if (chatInfo.item_info == null) {
                            reqHoldItemInfo(new ChatReqCallback(getActivity()) {
                                @Override
                                public String parse(Resp resp) {
                                    // The details are read from the item_info object inside the
                                    // response data.
                                    ItemInfo itemInfo = JSON.parseObject(JSON.parseObject(resp.data).getString
                                            ("item_info"), ItemInfo.class);
                                    chatInfo.item_info = itemInfo;

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            handleHoldItemSendLocally(chatInfo);
                                        }
                                    });

                                    return null;
                                }
                            });
                        } else {
                            handleHoldItemSendLocally(chatInfo);
                        }

                        break;
                    case "text":
                        handleHoldItemSendLocally(chatInfo);
                        break;
                }
            }
        }
    }

    /**
     * Skips a message already in the list. Its time is set one second after the newest entry so
     * the descending order keeps it at the bottom: with the newest at 1000 it gets 1001, and in an
     * empty list it takes the current time in seconds.
     */
    private void handleHoldItemSendLocally(ChatInfo holdChatInfo) {
        List<ChatInfo> datas = adapter.getDataList();
        if (holdChatInfo != null && datas != null && !datas.contains(holdChatInfo)) {
            if (datas.size() <= 0) {
                holdChatInfo.msg_time = System.currentTimeMillis() / 1000;
            } else {
                holdChatInfo.msg_time = datas.get(0).msg_time + 1;
            }

            insertNewMsg(holdChatInfo);
        }
    }

    /**
     * Request codes checked in onActivityResult.
     */
    public static final int REQ_CODE_GOODS_REPO = 6;
    public static final int REQ_CODE_TAKE_PHOTO = 7;

    private TuSdkHelperComponent componentHelper;
    private File takePhotoFile;

    /**
     * Created on first use and then reused; auto dismiss closes the presented screen when the
     * component completes.
     */
    private TuSdkHelperComponent getComponentHelper() {
        if (componentHelper == null) {
            componentHelper = new TuSdkHelperComponent(getActivity());
            componentHelper.setAutoDismissWhenCompleted(true);
        }
        return componentHelper;
    }

    /**
     * Builds a camera screen that saves 2048 by 2048 output to a temporary file rather than the
     * album and sends each capture to the crop editor; component errors and album requests are
     * ignored.
     */
    private TuCameraFragment getTuCameraFragment() {
        TuCameraOption opt = new TuCameraOption();
        opt.setSaveToTemp(true);
        opt.setSaveToAlbum(false);
        opt.setOutputSize(new TuSdkSize(2048, 2048));
        tuCameraFragment = opt.fragment();
        tuCameraFragment.setDelegate(new TuCameraFragment.TuCameraFragmentDelegate() {
            @Override
            public void onComponentError(TuFragment tuFragment, TuSdkResult tuSdkResult, Error error) {

            }

            @Override
            public void onTuCameraFragmentCaptured(TuCameraFragment tuCameraFragment, TuSdkResult tuSdkResult) {
                openTuEditTurnAndCut(tuSdkResult);
            }

            @Override
            public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment tuCameraFragment, TuSdkResult tuSdkResult) {
                return false;
            }

            @Override
            public void onTuAlbumDemand(TuCameraFragment tuCameraFragment) {
            }
        });
        return tuCameraFragment;
    }

    /**
     * Opens the system camera with a new output file under APPDIR_IMG. Any file already at that
     * path is deleted first, so the existence check in onActivityResult reflects only this
     * capture. The result is requested through the host activity with REQ_CODE_TAKE_PHOTO.
     */
    private void showTakePhoto() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        // 指定用于保存图片的临时文件路径
        createTakePhotoFile();
        File saveFile = getTakePhotoFile();
        if (saveFile.exists()) {
            saveFile.delete();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));

        // 打开拍照应用
        getActivity().startActivityForResult(intent, REQ_CODE_TAKE_PHOTO);
    }

    /**
     * The name uses the current epoch second; second 123 gives im123.jpg.
     */
    private void createTakePhotoFile() {
        takePhotoFile = new File(AppConstant.APPDIR_IMG + String.format("im%d.jpg", System.currentTimeMillis() / 1000));
    }

    /**
     * Creates a name when none exists yet, so onActivityResult always gets a File object to test.
     */
    private File getTakePhotoFile() {
        if (takePhotoFile == null) {
            createTakePhotoFile();
        }
        return takePhotoFile;
    }

    /**
     * Opens the rotate-and-crop editor on the captured temp file with filters off, saving its
     * result to the album. After an edit it closes the editor and then the camera screen, each in
     * its own try so one failure does not skip the other, and then posts the edited image.
     */
    private void openTuEditTurnAndCut(TuSdkResult result) {
        if (result == null)
            return;

        TuEditTurnAndCutOption option = new TuEditTurnAndCutOption();
        option.setEnableFilters(false);

        TuEditTurnAndCutFragment tuEditTurnAndCutFragment = option.fragment();
        tuEditTurnAndCutFragment.setTempFilePath(result.imageFile);
        tuEditTurnAndCutFragment.setSaveToAlbum(true);

        tuEditTurnAndCutFragment.setDelegate(new TuEditTurnAndCutFragment.TuEditTurnAndCutFragmentDelegate() {
            @Override
            public void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result) {
                try {
                    fragment.hubDismissRightNow();
                    fragment.dismissActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // If tuCameraFragment is null the exception is caught, and the image is still
                    // posted below.
                    tuCameraFragment.hubDismissRightNow();
                    tuCameraFragment.dismissActivity();
                    tuCameraFragment = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                postImgMsg(result);
            }

            @Override
            public boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result) {
                return false;
            }

            @Override
            public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {

            }
        });

        getComponentHelper().presentModalNavigationActivity(tuEditTurnAndCutFragment);
    }

    /**
     * Opens the SDK album picker; the chosen image goes to postImgMsg, which ignores a null
     * result. Errors while building the picker are only logged.
     */
    private void showPhotoAlbum() {
        try {
            TuAlbumComponent component = TuSdkGeeV1.albumCommponent(getActivity(), new TuSdkComponent
                    .TuSdkComponentDelegate() {
                @Override
                public void onComponentFinished(TuSdkResult tuSdkResult, Error error, TuFragment tuFragment) {
                    postImgMsg(tuSdkResult);
                }

            });

            component.componentOption().albumListOption().setDisableAutoSkipToPhotoList(true);
            component.setAutoDismissWhenCompleted(true);

            component.showComponent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 给列表数据插时间并排序 */
    private void insertTimesAndSort(List<ChatInfo> chatInfos, int direction) {
        // Adds MsgTime labels to a fetched batch and leaves it newest-first. The batch is first
        // sorted oldest-first and a base time is chosen: for new messages, the newest label
        // already in the adapter, or 0 if there is none; for history, the oldest fetched message,
        // which gets a label itself. Each message more than MSG_COMBIND_SECOND after the base gets
        // a label and becomes the new base. History at 100, 130, 170 and 250 gets labels at 100,
        // 170 and 250.
        if (chatInfos != null && chatInfos.size() > 0) {
            Collections.sort(chatInfos, chatInfoCmpInc);

            List<MsgTime> msgTimeList = new ArrayList<>();
            long timeStampSecond = 0;
            int oldSize = adapter.getItemCount();
            if (direction > 0) {
                // Scanning from index 0 reaches the newest label on screen first.
                for (int i=0;i<oldSize;i++) {
                    ChatInfo chatInfo = adapter.getItem(i);
                    if (chatInfo instanceof MsgTime) {
                        timeStampSecond = ((MsgTime)chatInfo).msg_time;
                        break;
                    }
                }
            } else {
                timeStampSecond = chatInfos.get(0).msg_time;
                addMsgTimeByCheck(msgTimeList, timeStampSecond);
            }

            for (ChatInfo chatInfo : chatInfos) {
                if (chatInfo.msg_time - timeStampSecond > MSG_COMBIND_SECOND) {
                    timeStampSecond = chatInfo.msg_time;
                    addMsgTimeByCheck(msgTimeList, timeStampSecond);
                }
            }

            // Labels are merged into the caller's list itself, so labels and messages are inserted
            // into the adapter together.
            chatInfos.addAll(msgTimeList);
            Collections.sort(chatInfos, chatInfoCmpDec);
        }
    }

    private void addMsgTimeByCheck(List<MsgTime> list, long timeStampSecond) {
        // Skips times of 0 or less, and any time already in the list as judged by MsgTime.equals
        // through contains.
        if (list != null && timeStampSecond > 0) {
            MsgTime insertTime = MsgTime.create(timeStampSecond);
            if (!list.contains(insertTime)) {
                list.add(MsgTime.create(timeStampSecond));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops polling before the list is read for the summary.
        cancelPoll();

        // Builds the conversation summary, walking from the newest message back. An item with
        // details sets the placeholder "[商品]" and its image URL, replacing any text found earlier;
        // text and image messages fill in the text only while it is still empty. The walk stops
        // once both the text and the goods image are set.
        if (!Util_array.isEmpty(adapter.getDataList())) {
            String last_msg_text = null;
            String last_msg_imgurl_goods = null;
            for (ChatInfo chatInfo1 : adapter.getDataList()) {
                switch (chatInfo1.msg_type) {
                    case "item":
                        if (chatInfo1.item_info != null) {
                            last_msg_text = "[商品]";
                            last_msg_imgurl_goods = chatInfo1.item_info.getItem_imgurl();
                        }
                        break;
                    case "text":
                        if (last_msg_text == null) {
                            last_msg_text = chatInfo1.msg_text;
                        }
                        break;
                    case "img":
                        if (last_msg_text == null) {
                            last_msg_text = "[图片]";
                        }
                        break;
                }

                if (TextUtils.isEmpty(last_msg_text) || TextUtils.isEmpty(last_msg_imgurl_goods)) {
                    // 继续遍历
                } else {
                    break;
                }
            }

            // Changes the newest entry itself: unread is reset to 0 and its text and goods image
            // are replaced before it is posted on the default EventBus as Event_chatInfo.
            ChatInfo chatInfo = adapter.getDataList().get(0);
            chatInfo.msg_unread = 0;
            chatInfo.msg_text = last_msg_text;
            chatInfo.msg_imgurl_goods = last_msg_imgurl_goods;
            EventBus.getDefault().post(new Event_chatInfo(chatInfo));
        }

        super.onDestroy();
    }

    /**
     * Shows the loading view while each post request runs, from onBefore to onAfter.
     */
    class ChatReqCallback extends BaseCallback<String> {
        public ChatReqCallback(Context context) {
            super(context);
        }

        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            showLoading();
        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            dismissLoading();
        }
    }
}
