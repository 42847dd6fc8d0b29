/*
 * Drives the chat message list: each ChatInfo is mapped to one of nine view types by its msg_type
 * string and by whether its sender id equals the logged-in user's, then a matching holder and
 * layout are created and filled. getItemViewType decides the type, onCreateViewHolder inflates for
 * it, and onBindViewHolder dispatches to one bind method per kind, with text and image rows also
 * getting a sender avatar. The other user's avatar depends on otherUser, which stays null until
 * setOtherUser is called; that call refreshes every row so the avatars rebind. toUid, given at
 * construction, is used only to open the other user's profile.
 */
package com.galrafen.beauty.ui.adapter.im;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.model.bean.im.ChatInfo;
import com.galrafen.beauty.ui.activity.GoodsRepositoryActivity;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.viewholder.im.ChatHolder;
import com.galrafen.beauty.ui.viewholder.im.ImgChatHolder;
import com.galrafen.beauty.ui.viewholder.im.ItemChatHolder;
import com.galrafen.beauty.ui.viewholder.im.SystemChatHolder;
import com.galrafen.beauty.ui.viewholder.im.TextChatHolder;
import com.galrafen.beauty.ui.viewholder.im.TimeHolder;
import com.galrafen.beauty.ui.viewholder.im.TipsChatHolder;
import com.galrafen.beauty.util.TimeUtil;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatAdapter extends BaseRecyclerAdapter<ChatInfo> {
    private static final String TAG = "ChatAdapter";
    /**
     * View type values returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; each MY/OTHER pair differs only in whose message it is.
     */
    public static final int VIEW_TYPE_MY_TXT = 0;
    public static final int VIEW_TYPE_OTHER_TXT = 1;
    public static final int VIEW_TYPE_MY_IMG = 2;
    public static final int VIEW_TYPE_OTHER_IMG = 3;
    public static final int VIEW_TYPE_MY_ITEM = 4;
    public static final int VIEW_TYPE_OTHER_ITEM = 5;
    public static final int VIEW_TYPE_TIPS = 6;
    public static final int VIEW_TYPE_SYSTEM = 7;
    public static final int VIEW_TYPE_TIME = 8;

    /**
     * Null until setOtherUser is called; while null, bindOtherHead falls into its catch and shows
     * an empty avatar.
     */
    private UserInfo otherUser;
    /**
     * Profile id opened by tapping the other user's avatar; an empty value makes that tap do
     * nothing.
     */
    private String toUid;

    public ChatAdapter(Activity aty, String uid) {
        super(aty);
        this.toUid = uid;
    }

    public ChatAdapter(Activity aty, List<ChatInfo> data, String uid) {
        super(aty, data);
        this.toUid = uid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Text and image kinds use separate mine/other layouts, while both item kinds share one
        // layout.
        switch (viewType) {
            case VIEW_TYPE_MY_TXT:
                viewHolder = new TextChatHolder(Util_view.inflate(getActivity(), R.layout.ceil_chat_txt_mine, parent));
                break;
            case VIEW_TYPE_OTHER_TXT:
                viewHolder = new TextChatHolder(Util_view.inflate(getActivity(), R.layout.ceil_chat_txt_other, parent));
                break;
            case VIEW_TYPE_MY_IMG:
                viewHolder = new ImgChatHolder(Util_view.inflate(getActivity(), R.layout.ceil_chat_img_mine, parent));
                break;
            case VIEW_TYPE_OTHER_IMG:
                viewHolder = new ImgChatHolder(Util_view.inflate(getActivity(), R.layout.ceil_chat_img_other, parent));
                break;

            case VIEW_TYPE_MY_ITEM:
                viewHolder = new ItemChatHolder(Util_view.inflate(getActivity(), R.layout.ceil_chat_item, parent));
                break;
            case VIEW_TYPE_OTHER_ITEM:
                viewHolder = new ItemChatHolder(Util_view.inflate(getActivity(), R.layout.ceil_chat_item, parent));
                break;

            case VIEW_TYPE_TIPS:
                viewHolder = new TipsChatHolder(Util_view.inflate(getActivity(), R.layout.ceil_chat_tips, parent));
                break;
            case VIEW_TYPE_SYSTEM:
                viewHolder = new SystemChatHolder(Util_view.inflate(getActivity(), R.layout.ceil_chat_system, parent));
                break;
            case VIEW_TYPE_TIME:
                viewHolder = new TimeHolder(Util_view.inflate(getActivity(), R.layout.ceil_chat_time, parent));
                break;
            default:
                // Any other view type gets an empty placeholder row, so creation never fails for
                // an unmatched type; the anonymous subclass is needed because
                // RecyclerView.ViewHolder is abstract.
                viewHolder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.item_empty, parent)) {
                };
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        super.onBindViewHolder(holder1, position);
        // The type is recomputed from the item here, so the casts below match the holder that
        // onCreateViewHolder built for the same type.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_MY_TXT:
                // Text and image holders are cast to ChatHolder for the avatar, then to their own
                // type for content; item, tips, system and time rows have no avatar step.
                bindMyHead(((ChatHolder) holder1));
                bindTxt(((TextChatHolder) holder1), position);
                break;
            case VIEW_TYPE_OTHER_TXT:
                bindOtherHead(((ChatHolder) holder1));
                bindTxt(((TextChatHolder) holder1), position);
                break;
            case VIEW_TYPE_MY_IMG:
                bindMyHead(((ChatHolder) holder1));
                bindImg(((ImgChatHolder) holder1), position);
                break;
            case VIEW_TYPE_OTHER_IMG:
                bindOtherHead(((ChatHolder) holder1));
                bindImg(((ImgChatHolder) holder1), position);
                break;

            case VIEW_TYPE_MY_ITEM:
                bindItem(((ItemChatHolder) holder1), position);
                break;
            case VIEW_TYPE_OTHER_ITEM:
                bindItem(((ItemChatHolder) holder1), position);
                break;

            case VIEW_TYPE_TIPS:
                bindTips(((TipsChatHolder) holder1), position);
                break;
            case VIEW_TYPE_SYSTEM:
                bindSystem(((SystemChatHolder) holder1), position);
                break;
            case VIEW_TYPE_TIME:
                bindTime(((TimeHolder) holder1), position);
                break;
        }
    }

    private void bindMyHead(final ChatHolder holder) {
        try {
            // Any exception while reading the local avatar is caught and an empty image is set, so
            // the row still binds.
            Util_fresco.setDraweeImage(holder.img_head, Interactor_user_local.getUserInfo().getU_headimg());
        } catch (Exception e) {
            e.printStackTrace();
            Util_fresco.setDraweeImage(holder.img_head, "");
        }

        holder.img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap opens the user's own profile only when logged in; otherwise it does
                // nothing.
                if (Interactor_user_local.isLogin()) {
                    Controller_skipPage.toUserInfo(getActivity(), Interactor_user_local.getUserId());
                }
            }
        });

    }

    private void bindOtherHead(final ChatHolder holder) {
        try {
            // otherUser is null before setOtherUser, so this throws and the catch sets an empty
            // image until the user is supplied.
            Util_fresco.setDraweeImage(holder.img_head, otherUser.getU_headimg());
        } catch (Exception e) {
            e.printStackTrace();
            Util_fresco.setDraweeImage(holder.img_head, "");
        }

        holder.img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(toUid)) {
                    Controller_skipPage.toUserInfo(getActivity(), toUid);
                }
            }
        });
    }

    private void bindTxt(final TextChatHolder holder, int pos) {
        final ChatInfo msg = getItem(pos);
        holder.itemView.setVisibility(View.VISIBLE);
        // A null message or text gives an empty bubble rather than leaving the text that a
        // recycled row last showed.
        if (msg == null || msg.msg_text == null) {
            holder.tv_chat_content.setText("");
        } else {
            holder.tv_chat_content.setText(Util_str.optString(msg.msg_text));
        }


    }

    private void bindImg(final ImgChatHolder holder, int pos) {
        Log.i(TAG, String.format("bindImg pos=%d", pos));
        final ChatInfo msg = getItem(pos);
        holder.itemView.setVisibility(View.VISIBLE);

        Util_fresco.setDraweeImage(holder.img_content, Util_str.optString(msg.msg_imgurl));
        holder.img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // collect all chat images and open the browser at the tapped one
                List<String> imgs = new ArrayList<>();
                // Image URLs are gathered in list order, and the tapped message is found by
                // reference, not by URL, so two messages with the same URL still open at the right
                // one. Example: data [text, img A, time, img B] and a tap on B give imgs [A, B]
                // and imgIndex 1; if the tapped message is no longer in the list, the index stays
                // 0.
                int imgIndex = 0;
                List<ChatInfo> chats = getDataList();
                if (chats != null) {
                    final int size = chats.size();
                    for (int i = 0; i < size; i++) {
                        ChatInfo chat = chats.get(i);
                        if ("img".equals(chat.msg_type)) {
                            imgs.add(chat.msg_imgurl);
                            if (msg == chat) {
                                imgIndex = imgs.size() - 1;
                            }
                        }
                    }
                }
                Controller_skipPage.toImgBrowse(getActivity(), imgs, imgIndex);
            }
        });
    }

    private void bindItem(final ItemChatHolder holder, int pos) {
        final ChatInfo chat = getItem(pos);
        // A missing chat or missing item_info hides the row entirely.
        final ItemInfo prod = chat == null ? null : chat.item_info;

        if (prod == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            // Reset to visible because a recycled holder may have been left invisible by the
            // pre-sale branch below.
            holder.tv_buy.setVisibility(View.VISIBLE);

            Util_fresco.setDraweeImage(holder.iv, prod.getItem_imgurl());
            holder.tv_goodsPrice.setText("￥" + prod.getPrice());
            holder.tv_goodsBrand.setText(prod.getBrand_name());
            // Only a seller viewing an item whose seller_uid is their own id gets the edit action;
            // everyone else sees the buy action.
            if (Interactor_user_local.isSeller() && Interactor_user_local.getUserInfo().getU_id().equals(prod.seller_uid)) {
                holder.tv_buy.setText("编辑");
                holder.tv_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "FROM_seegoEdit");
                        bundle.putString("item_id", prod.item_id);
                        // Opens the goods repository screen for this item with request code 4,
                        // passing the item id and the FROM_seegoEdit origin.
                        Controller_skipPage.startNeedLoginActivityForResult((Activity) v.getContext(), GoodsRepositoryActivity.class, bundle, 4);
                    }
                });
                // A prepare_sku of "1" marks an item that cannot be bought directly yet: the
                // location line drops its icon and says the supplier is confirming stock. Any
                // other value shows the ship country with the icon.
                if ("1".equals(prod.prepare_sku)) {
                    holder.tv_location.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.tv_location.setText("此商品暂时不能直接购买，服务商正在确认库存");

                } else {
                    holder.tv_location.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_find_seego, 0, 0, 0);
                    holder.tv_location.setText(prod.getShip_country() + " 供货");
                }
            } else {
                holder.tv_buy.setText("购买");
                if ("1".equals(prod.prepare_sku)) {
                    // Here the buy button is hidden but keeps its space (INVISIBLE, not GONE), and
                    // no click listener is set.
                    holder.tv_buy.setVisibility(View.INVISIBLE);
                    holder.tv_location.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.tv_location.setText("此商品暂时不能直接购买，服务商正在确认库存");
                } else {
                    holder.tv_location.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_find_seego, 0, 0, 0);
                    holder.tv_location.setText(prod.getShip_country() + " 供货");
                    holder.tv_buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The purchase is logged with the chat origin before the buy flow
                            // opens.
                            SeeDLog.getInstance().goodsFlow(prod.item_id, EventDLog.Event_From_Goods.Event_From_Chat);
                            Controller_skipPage.toBuyGoods((Activity) v.getContext(), "", prod.item_id, true, 4, 0);
                        }
                    });
                }
            }


            // Tapping elsewhere on the row opens the item's buy URL, or shows a toast saying the
            // item has no detail page yet when that URL is empty.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(prod.getbuyUrl())) {
                        Util_toast.toastCommon("该商品暂时没有详情页");
                    } else {
                        // Logged with the IM goods origin and the item id parsed to an int, unlike
                        // the string id passed by the buy button.
                        SeeDLog.getInstance().goodsFlow(Util_str.parseInt(prod.item_id), EventDLog.Event_From_Goods.Event_From_Goods_IM);
                        Util_myApp.skipByUrl(holder.itemView.getContext(), prod.getbuyUrl());
                    }
                }
            });
        }
    }

    private void bindTips(final TipsChatHolder holder, int pos) {
        final ChatInfo chat = getItem(pos);

        // Tips and system rows are hidden when their message is missing and otherwise show
        // msg_text.
        if (chat == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.tv.setText(Util_str.optString(chat.msg_text));
        }
    }

    private void bindSystem(final SystemChatHolder holder, int pos) {
        final ChatInfo chat = getItem(pos);

        if (chat == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.tv.setText(Util_str.optString(chat.msg_text));
        }
    }

    private void bindTime(final TimeHolder holder, int pos) {
        final ChatInfo chat = getItem(pos);
        // msg_time is in seconds and is converted to milliseconds for formatting; for example,
        // 1,500 s becomes 1,500,000 ms.
        holder.tv_time.setText(TimeUtil.getMsgTimeShow(TimeUnit.SECONDS.toMillis(chat.msg_time)));
    }

    @Override
    public int getItemViewType(int position) {
        // Stays VIEW_TYPE_UNKONWN when the message is missing, the local user id is empty, or
        // msg_type matches none of the six strings below.
        int type = VIEW_TYPE_UNKONWN;
        ChatInfo msg = getItem(position);

        final String myUid = Util_str.optString(Interactor_user_local.getUserId());

        if (msg == null || TextUtils.isEmpty(myUid)) {
            return type;
        }

        // Sender ownership decides the mine/other variant for text, image and item messages; tips,
        // system and time ignore it.
        boolean isMine = myUid.equals(msg.msg_u_id);

        if ("text".equals(msg.msg_type)) {
            type = isMine ? VIEW_TYPE_MY_TXT : VIEW_TYPE_OTHER_TXT;
        } else if ("img".equals(msg.msg_type)) {
            type = isMine ? VIEW_TYPE_MY_IMG : VIEW_TYPE_OTHER_IMG;
        } else if ("item".equals(msg.msg_type)) {
            type = isMine ? VIEW_TYPE_MY_ITEM : VIEW_TYPE_OTHER_ITEM;
        } else if ("tips".equals(msg.msg_type)) {
            type = VIEW_TYPE_TIPS;
        } else if ("system".equals(msg.msg_type)) {
            type = VIEW_TYPE_SYSTEM;
        } else if ("time".equals(msg.msg_type)) {
            type = VIEW_TYPE_TIME;
        }

        return type;
    }

    @Override
    protected List<ChatInfo> onInitDataContainer() {
        // Each call returns a new, empty LinkedList as the adapter's data container.
        return new LinkedList<>();
    }

    public void setOtherUser(UserInfo user) {
        this.otherUser = user;
        // Refreshing all rows lets the other user's avatars, drawn empty before this call, rebind
        // with the new user.
        notifyDataSetChanged();
    }
}
