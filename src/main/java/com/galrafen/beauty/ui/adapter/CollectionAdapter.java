/*
 * Backs a RecyclerView for a collection detail page from one mixed data list. Each element's
 * runtime type picks its row kind: a Collection header, GoodsProperty product cells, ReplyInfo
 * comments, Collection_info related collections, and Integer elements whose value is itself a
 * ViewType for fixed rows. onCreateViewHolder inflates the layout for that kind and
 * onBindViewHolder casts the element and hands it to one update method. Binding the header stores
 * collection_info, which the share/like row reads later. Adding, deleting or loading more replies
 * edits the same data list inside network callbacks, then posts the change to a view before
 * notifying the adapter.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.callback.SimpleTextWatcher;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.loader.network.RequestUrl_collection;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Collection;
import com.galrafen.beauty.model.bean.Collection_info;
import com.galrafen.beauty.model.bean.GoodsProperty;
import com.galrafen.beauty.model.bean.ReplyInfo;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.myinterface.IFavUI;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseRecyclerAdapter {

    private static final int MAX_FAV_USER_COUNT = 8; // 点赞显示最多头像个数
    /**
     * Receives share and like clicks from the share/like row; while null those clicks do nothing.
     */
    private IFavUI favableOptView;
    /**
     * Set when the header row binds, or through setCollection_info, and read when the share/like
     * row binds; null there shows an empty count and no click handlers.
     */
    private Collection_info collection_info;
    /**
     * Used to request more replies, to post a new reply, and parsed to an int as the log content
     * id.
     */
    private String collectionId;
    /**
     * Passed through unchanged to updateRelateCollection on every bind of a related-collection
     * row.
     */
    private int collectionFrom;
    /**
     * Draft text of the reply box, held in the adapter so a recycled send row gets back what was
     * typed; emptied once a sent reply has been inserted.
     */
    private String sendContent = "";
    /**
     * Filled only by copying in setFavourUserList; the list object itself is never replaced.
     */
    private List<UserInfo> favourUserList = new ArrayList<>();
    /**
     * Adapter position of the first related-collection row in a run, recorded when that row binds;
     * stays -1 until then and sets the two-column padding parity.
     */
    private int firstRelateCollectionPos = -1;

    public CollectionAdapter(Activity activity, String collectionId, int from) {
        super(activity);
        this.collectionId = collectionId;
        this.collectionFrom = from;
    }

    // 布局id
    public static final class ViewType {
        public static final int HEAD = 0;
        public static final int ITEM = 1;
        public static final int REPLY = 2;
        public static final int RELATE_COLLECTION = 3;
        public static final int SHOW_MORE_REPLY = 4;
        public static final int SEND_REPLY = 5;
        public static final int TOP_RELATE_COLLECTION = 6;
        public static final int DIVIDER = 7;
        public static final int SHARE_LIKE = 8;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows with no fields to bind use empty anonymous subclasses because
        // RecyclerView.ViewHolder is abstract.
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case ViewType.HEAD:
                holder = new HeadHolder(Util_view.inflate(getActivity(), R.layout.ceil_collection_head, parent));
                break;
            case ViewType.ITEM:
                holder = new ItemHolder(Util_view.inflate(getActivity(), R.layout.item_compilations_product_info, parent));
                break;
            case ViewType.REPLY:
                holder = new ReplyHolder(Util_view.inflate(getActivity(), R.layout.ceil_collection_reply, parent));
                break;
            case ViewType.RELATE_COLLECTION:
                holder = new RelateCollectionHolder(Util_view.inflate(getActivity(), R.layout.ceil_collection_relate, parent));
                break;
            case ViewType.SHOW_MORE_REPLY:
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.ceil_collection_show_more_reply, parent)) {
                };
                break;
            case ViewType.SEND_REPLY:
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.ceil_collection_send_reply, parent)) {
                };
                break;
            case ViewType.TOP_RELATE_COLLECTION:
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.ceil_collection_relate_top, parent)) {
                };
                break;
            case ViewType.DIVIDER:
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.ceil_divider, parent)) {
                };
                break;
            case ViewType.SHARE_LIKE:
                holder = new ShareLikeHolder(Util_view.inflate(getActivity(), R.layout.ceil_collection_share, parent));
                break;
            default: // 布局错乱处理,设置空白布局
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.item_empty, parent)) {
                };
                break;
        }
        return holder;
    }

    /**
     * Each cast below trusts getItemViewType for the same position, so an element's class and its
     * view type must always agree.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Object data = getDataList().get(position);
        switch (getItemViewType(position)) {
            case ViewType.HEAD:
                Collection collection = (Collection) data;
                // Side effect of binding the header: the share/like row reads this field, so until
                // the header binds it holds only what setCollection_info supplied.
                if (collection != null) {
                    collection_info = collection.getCollection_info();
                }
                updateHead((HeadHolder) holder, collection, position);
                break;
            case ViewType.ITEM:
                updateItem((ItemHolder) holder, (GoodsProperty) data, position);
                break;
            case ViewType.REPLY:
                updateReply((ReplyHolder) holder, (ReplyInfo) data, position);
                break;
            case ViewType.RELATE_COLLECTION:
                updateRelateCollection(getActivity(), (RelateCollectionHolder) holder, (Collection_info) data, collectionFrom);
                break;
            case ViewType.SHOW_MORE_REPLY:
                updateShowMoreReply(holder, position);
                break;
            case ViewType.SEND_REPLY:
                updateSendReply(holder, position);
                break;
            // Static layouts with nothing to fill, so both cases return at once.
            case ViewType.TOP_RELATE_COLLECTION: {
                break;
            }
            case ViewType.DIVIDER: {
                break;
            }
            case ViewType.SHARE_LIKE:
                updateShareLike((ShareLikeHolder) holder, collection_info, position);
                break;
            default:
                // 布局错乱处理,设置空白布局
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(dp2Px(360), dp2Px(120));
                holder.itemView.setLayoutParams(lp);
                holder.itemView.setBackgroundColor(0xFFF1F1F1);
                break;
        }
    }

    /**
     * Fills the header from the Collection_info nested in the Collection. When that is null every
     * view is reset to empty or zero, so a recycled holder never keeps another collection's
     * content.
     */
    private void updateHead(HeadHolder holder, Collection baseInfo, int position) {
        Collection_info collection = baseInfo.collection;
        if (collection != null) {
            // Image is requested at full screen width by 240 dp.
            Util_fresco.setDraweeImage(holder.img_collection, collection.imgurl, MyApplication.mScreenWidthPx, dp2Px(240));
            holder.img_collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the cover opens the image browser on the same URL.
                    Controller_skipPage.toImgBrowse(getActivity(), collection.imgurl);
                }
            });

            holder.tv_title.setText(collection.name);
            holder.tv_desc.setText(collection.desc);

            // String concatenation makes sure the text overload of setText is called; the int
            // overload would look the number up as a string resource.
            holder.tv_read_count.setText("" + collection.readcount);
            holder.tv_fav_count.setText("" + collection.favour_count);
        } else {
            Util_fresco.setDraweeImage(holder.img_collection, "", MyApplication.mScreenWidthPx, dp2Px(240));
            holder.tv_title.setText("");
            holder.tv_desc.setText("");
            holder.tv_read_count.setText("0");
            holder.tv_fav_count.setText("0");
        }

        // user
        final UserInfo author = collection != null ? collection.author : null;
        // The name view's parent is the whole author block, hidden as one unit when there is no
        // author.
        View vgUser = (View) holder.tv_owner_name.getParent();
        if (author != null) {
            vgUser.setVisibility(View.VISIBLE);
            Util_fresco.setDraweeImage(holder.img_owner, author.getU_headimg());
            // Badge shows only when the flag is exactly the string "1"; null or any other value
            // hides it.
            holder.img_daren.setVisibility("1".equals(author.getU_isdaren()) ? View.VISIBLE : View.GONE);
            holder.tv_owner_name.setText(author.getU_username());
            // Avatar and name share one listener that opens the author's profile.
            View.OnClickListener userClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Controller_skipPage.toUserInfo(v.getContext(), author.getU_id());
                }
            };
            holder.img_owner.setOnClickListener(userClick);
            holder.tv_owner_name.setOnClickListener(userClick);
        } else {
            vgUser.setVisibility(View.GONE);
        }
    }

    private void updateItem(ItemHolder holder, final GoodsProperty goodsProperty, final int position) {
        // Hot badge follows the same rule: visible only for the string "1".
        holder.img_hot.setVisibility("1".equals(goodsProperty.getIs_hot()) ? View.VISIBLE : View.GONE);

        // Image is forced to a 165 dp square by editing the existing layout params in place, and
        // the same size is passed for decoding.
        int imgSize = dp2Px(165);
        holder.p_png.getLayoutParams().width = imgSize;
        holder.p_png.getLayoutParams().height = imgSize;
        Util_fresco.setDraweeImage(holder.p_png, goodsProperty.getItem_imgurl(), imgSize, imgSize);

        holder.t_brand.setText(Util_str.optString(goodsProperty.getBrand()));
        holder.t_name.setText(Util_str.optString(goodsProperty.getItem_name()));

        // Both prices are parsed as floats. When the original is higher, e.g. ori "199" and now
        // "99", the old view shows a struck-out "¥199" and the now view "¥99". Otherwise only the
        // current price appears, as plain text in the old-price view.
        String oriPrice = Util_str.optString(goodsProperty.getOri_price());
        float ori = Util_str.parseFloat(oriPrice);
        String nowPrice = Util_str.optString(goodsProperty.getPrice());
        float now = Util_str.parseFloat(nowPrice);
        if (ori > now) {
            holder.t_price_old.setVisibility(View.VISIBLE);
            // Strike span runs from 0 to length+1 to cover the "¥" prefix; for "199" that is 0 to
            // 4.
            holder.t_price_old.setText(Util_Spannable.setTextStrikethrough("¥" + oriPrice, 0, oriPrice.length() + 1));

            holder.t_price_now.setVisibility(View.VISIBLE);
            holder.t_price_now.setText("¥" + nowPrice);
        } else {
            // The old-price view is reused for the single price and set to plain text, which also
            // clears any strikethrough left from an earlier bind.
            holder.t_price_now.setVisibility(View.GONE);
            holder.t_price_old.setVisibility(View.VISIBLE);
            holder.t_price_old.setText("¥" + nowPrice);
        }

        // Logs the goods-detail event, then opens the buy URL in a web view titled with the item
        // name.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Collection_BI_GoodsDetail);
                Controller_skipPage.toWebView(getActivity(), goodsProperty.getItem_name(),
                        goodsProperty.getBuyurl());
            }
        });

        // Cells are 180 dp wide, with side margins that alternate by position parity. Odd
        // positions get 15 dp left and 7.5 dp right, even ones the reverse. The parity counts
        // every row before the products, so a header at 0 puts the first product at 1, which is
        // odd.
        int itemSize = dp2Px(180);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(itemSize, RecyclerView.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = dp2Px(10);
        if (position % 2 != 0) {
            lp.leftMargin = dp2Px(15);
            lp.rightMargin = dp2Px(7.5f);
        } else {
            lp.leftMargin = dp2Px(7.5f);
            lp.rightMargin = dp2Px(15);
        }
        holder.itemView.setLayoutParams(lp);
    }

    private void updateReply(ReplyHolder holder, final ReplyInfo reply, int pos) {
        // Shared by avatar and name: logs the portrait event and opens the reply author's profile.
        View.OnClickListener userClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Collection_BI_CommentPortrait);
                Controller_skipPage.toUserInfo(getActivity(), reply.reply_uid);
            }
        };
        Util_fresco.setDraweeImage(holder.img_head, reply.reply_headimg);
        holder.img_head.setOnClickListener(userClick);
        holder.tv_user_name.setText(Util_str.optString(reply.reply_username));
        holder.tv_user_name.setOnClickListener(userClick);
        holder.tv_time.setText(Util_str.optString(reply.reply_time));
        holder.tv_content.setText(Util_str.optString(reply.reply_content));
        final String myUid = Interactor_user_local.getUserId();
        // Delete is offered only when the local user id is non-empty and equals the reply's author
        // uid.
        if (!TextUtils.isEmpty(myUid) && myUid.equals(reply.reply_uid)) {
            holder.tv_del.setVisibility(View.VISIBLE);
            holder.tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Login is checked again at click time, because it can change after binding.
                    // When logged out the user is sent to login, and every row rebinds so delete
                    // buttons match the current user.
                    if (Interactor_user_local.isLogin()) {
                        RequestUrl_collection.deleteReply(reply.reply_id, new LoadingCallback<String>((BaseActivity) getActivity()) {
                            @Override
                            public String parse(Resp resp) {
                                if (getDataList() != null) {
                                    // The removal is posted to the clicked view so the list edit
                                    // and notifyItemRemoved run on the UI thread, whichever thread
                                    // parse runs on.
                                    v.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The reply is found again by object instead of the
                                            // bound position, since rows may have moved; if it is
                                            // already gone nothing happens.
                                            int pos = getDataList().indexOf(reply);
                                            if (pos >= 0) {
                                                getDataList().remove(pos);
                                                notifyItemRemoved(pos);
                                            }
                                        }
                                    });
                                }
                                return null;
                            }
                        });
                    } else {
                        Controller_skipPage.toLogin();
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            holder.tv_del.setVisibility(View.GONE);
        }
    }

    /**
     * Lays related collections out in two half-screen columns. The row right after a
     * non-Collection_info element marks the start of a run, and the offset from that start picks
     * the padding. From a start at 10, rows 10 and 12 get 12 dp left and 6 dp right, and row 11
     * gets 6 dp left and 12 dp right.
     */
    public void updateRelateCollection(final Activity activity, RelateCollectionHolder holder, final Collection_info collection, int collectionFrom) {
        int pos = holder.getLayoutPosition();
        if (pos > 0 && !(getDataList().get(pos - 1) instanceof Collection_info)) {
            firstRelateCollectionPos = pos;
        }
        // The existing layout params are changed in place, so they must already be
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.width = MyApplication.mScreenWidthPx / 2;

        // While firstRelateCollectionPos is still -1 the parity is taken from pos + 1.
        if ((pos - firstRelateCollectionPos) % 2 == 0) {
            holder.itemView.setPadding(dp2Px(12), 0, dp2Px(6), dp2Px(12));
        } else {
            holder.itemView.setPadding(dp2Px(6), 0, dp2Px(12), dp2Px(12));
        }

        Util_fresco.setDraweeImage(holder.img, collection.imgurl);
        holder.tv_name.setText(collection.name);

        holder.itemView.setBackgroundColor(0xFFF2F2F2);

        // Logs the related-collection event and opens that collection's detail page with the
        // activity passed in.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Collection_BI_RelaCollection);
                Controller_skipPage.toCollectionDetail(activity, collection);
            }
        });
    }

    private void updateShowMoreReply(final RecyclerView.ViewHolder holder, int position) {
        // The click listener is set anew on every bind, so it always captures the current holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    RequestUrl_collection.getMoreReply(collectionId, new LoadingCallback<List<ReplyInfo>>((BaseActivity) getActivity()) {
                        @Override
                        public List<ReplyInfo> parse(Resp resp) {
                            // Parses the response into replies; when parsing yields null the list
                            // is left untouched and null is returned.
                            final List<ReplyInfo> replyInfos = JSONArray.parseArray(resp.data, ReplyInfo.class);
                            if (replyInfos != null) {
                                holder.itemView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        List datas = getDataList();
                                        if (!Util_array.isEmpty(datas)) {
                                            int size = datas.size();
                                            int lastReplyIndex = -1; // -1表示没找到
                                            // Finds the last shown reply as the ReplyInfo directly
                                            // followed by the SHOW_MORE_REPLY marker. The bound
                                            // size - 1 keeps i + 1 in range. In [Collection, Reply
                                            // A, Reply B, 4, 5] it stops at B, index 2.
                                            for (int i = 0; i < size - 1; i++) {
                                                if (datas.get(i) instanceof ReplyInfo && datas.get(i + 1) instanceof Integer && datas.get(i + 1).equals(ViewType.SHOW_MORE_REPLY)) {
                                                    lastReplyIndex = i;
                                                    break;
                                                }
                                            }
                                            // With no such pair, e.g. the marker is already gone
                                            // after an earlier load, nothing changes and nothing
                                            // is refreshed.
                                            if (lastReplyIndex >= 0) {
                                                // 移除针对查看更多的点击项
                                                datas.remove(lastReplyIndex + 1);

                                                // list有值
                                                if (replyInfos.size() > 0) {
                                                    // Each fetched reply already in the list, found by
                                                    // equals, replaces its old entry in place and leaves
                                                    // the fetched list. With A and B shown and B, C, D
                                                    // fetched, B is replaced and C, D are inserted right
                                                    // after the last reply, where the marker was.
                                                    int replyCount = replyInfos.size();
                                                    ReplyInfo replyInfo;
                                                    int existIndex;
                                                    List<ReplyInfo> existList = new ArrayList<>();
                                                    for (int i = 0; i < replyCount; i++) {
                                                        replyInfo = replyInfos.get(i);
                                                        existIndex = getDataList().indexOf(replyInfo);
                                                        if (existIndex >= 0) {
                                                            getDataList().set(existIndex, replyInfo);
                                                            existList.add(replyInfo);
                                                        }
                                                    }
                                                    replyInfos.removeAll(existList);

                                                    // 把list中的数据添加到相应的位置
                                                    datas.addAll(lastReplyIndex + 1, replyInfos);
                                                }

                                                // 刷新
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }
                                });
                            }
                            return replyInfos;
                        }
                    });
                } catch (Exception e) {
                    // Any exception caught here is only printed; the list stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateSendReply(final RecyclerView.ViewHolder holder, int position) {
        final TextView et_content = (TextView) holder.itemView.findViewById(R.id.et_content);
        // The focus listener is replaced on every bind and logs the comment-box event each time
        // the box gains focus.
        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Collection_BI_CommentBox);
                }
            }
        });
        // The draft goes back in before the watcher exists on first bind. The tag then marks the
        // view so only one watcher is ever added, instead of a new one stacking up on each rebind.
        et_content.setText(sendContent);
        if (et_content.getTag() == null) {
            et_content.setTag(Boolean.TRUE);
            et_content.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit is copied out, so the draft survives recycling of the send row.
                    sendContent = s.toString();
                }
            });
        }
        View btn_send = holder.itemView.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login; empty text sends nothing.
                if (Interactor_user_local.isLogin()) {
                    final String content = et_content.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            RequestUrl_collection.addReply(collectionId, content, new LoadingCallback<String>((BaseActivity) getActivity()) {
                                @Override
                                public String parse(Resp resp) {
                                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Collection_BI_CommentOK);
                                    // Builds the local reply from the server's reply_id, the typed
                                    // text and a fixed relative-time label, without fetching the
                                    // list again.
                                    JSONObject jsonData = JSON.parseObject(resp.data);
                                    final ReplyInfo newReply = new ReplyInfo();
                                    newReply.reply_id = jsonData.getString("reply_id");
                                    newReply.reply_content = content;
                                    newReply.reply_time = "刚刚";
                                    UserInfo userInfo = Interactor_user_local.getUserInfo();
                                    // Author fields are filled only when local user info exists;
                                    // otherwise they keep the bean's defaults.
                                    if (userInfo != null) {
                                        newReply.reply_uid = userInfo.getU_id();
                                        newReply.reply_username = userInfo.getU_username();
                                        newReply.reply_headimg = userInfo.getU_headimg();
                                    }
                                    if (getDataList() != null) {
                                        // Picks the insertion point starting at index 1: the first
                                        // reply that follows a non-reply, so the new one goes
                                        // above existing replies, or else the SEND_REPLY marker.
                                        // [Collection, Reply R1, 4, 5] gives 1, and [Collection,
                                        // Goods, 5] gives 2. If neither is found the reply is not
                                        // added and the draft is kept.
                                        int insertIndex = -1;
                                        int size = getDataList().size();
                                        for (int i = 1; i < size; i++) {
                                            Object pre = getDataList().get(i - 1);
                                            Object current = getDataList().get(i);
                                            if (!(pre instanceof ReplyInfo) && current instanceof ReplyInfo) {
                                                insertIndex = i;
                                                break;
                                            } else if (current instanceof Integer && current.equals(ViewType.SEND_REPLY)) {
                                                insertIndex = i;
                                                break;
                                            }
                                        }
                                        if (insertIndex >= 0) {
                                            final int finalInsertIndex = insertIndex;
                                            // Runs on the UI thread through the send row's view.
                                            // The draft is emptied before the refresh, so the
                                            // rebound send row shows an empty box.
                                            holder.itemView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    sendContent = "";
                                                    getDataList().add(finalInsertIndex, newReply);
                                                    notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    }
                                    return null;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Controller_skipPage.toLogin();
                }
            }
        });
    }

    private void updateShareLike(ShareLikeHolder holder, Collection_info collection_info, int pos) {
        // Removes every child of the like container on each bind; nothing is added back in this
        // method.
        holder.rv_like.removeAllViews();
        int likeDrawable;
        if (collection_info != null) {
            final ShareLikeHolder shareLikeHolder = holder;
            // One listener serves both buttons and tells them apart by view id.
            View.OnClickListener optClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (favableOptView != null) {
                        int id = v.getId();
                        if (id == shareLikeHolder.tv_share.getId()) {
                            favableOptView.onShareClick();
                        } else if (id == shareLikeHolder.tv_like.getId()) {
                            favableOptView.onFavClick();
                        }
                    }
                }
            };
            holder.tv_share.setOnClickListener(optClick);
            holder.tv_like.setOnClickListener(optClick);
            // The like count shows as text, and is_favour chooses the filled or the outline icon.
            holder.tv_like_count.setText("" + collection_info.favour_count);

            if (collection_info.is_favour) {
                likeDrawable = R.drawable.icon_fav;
            } else {
                likeDrawable = R.drawable.icon_fav_n;
            }
        } else {
            holder.tv_like_count.setText("");
            // Listeners are cleared so handlers left on a recycled holder cannot fire without
            // collection data.
            holder.tv_share.setOnClickListener(null);
            holder.tv_like.setOnClickListener(null);
            likeDrawable = R.drawable.icon_fav_n;
        }
        // The second argument places the icon above the text.
        holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(0, likeDrawable, 0, 0);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPE_UNKONWN; // -1表示错误
        if (Util_array.isValidPosition(getDataList(), position)) {
            Object data = getDataList().get(position);
            if (data instanceof Collection) {
                viewType = ViewType.HEAD;
            } else if (data instanceof GoodsProperty) {
                viewType = ViewType.ITEM;
            } else if (data instanceof ReplyInfo) {
                viewType = ViewType.REPLY;
            } else if (data instanceof Collection_info) {
                viewType = ViewType.RELATE_COLLECTION;
            } else if (data instanceof Integer) {
                viewType = (Integer) data;
            }
        }
        return viewType;
    }


    /**
     * Looks up the share/like row's views once, when the holder is created.
     */
    public static class ShareLikeHolder extends RecyclerView.ViewHolder {
        TextView tv_share;
        TextView tv_like;
        TextView tv_like_count;

        ViewGroup rv_like;

        public ShareLikeHolder(View itemView) {
            super(itemView);

            tv_share = (TextView) itemView.findViewById(R.id.tv_share);
            tv_like = (TextView) itemView.findViewById(R.id.tv_like);
            tv_like_count = (TextView) itemView.findViewById(R.id.tv_like_count);
            rv_like = (ViewGroup) itemView.findViewById(R.id.rv_like);
        }
    }

    /**
     * Caches the cover image and name of a related-collection cell.
     */
    public static class RelateCollectionHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView img;
        TextView tv_name;

        public RelateCollectionHolder(View itemView) {
            super(itemView);
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Caches the avatar, name, delete, time and content views of a reply row.
     */
    public static class ReplyHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView img_head;
        TextView tv_user_name;
        TextView tv_del;
        TextView tv_time;
        TextView tv_content;

        public ReplyHolder(View itemView) {
            super(itemView);
            img_head = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_del = (TextView) itemView.findViewById(R.id.tv_del);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Caches the badge, image, brand, name and two price views of a product cell.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView img_hot;
        SimpleDraweeView p_png;
        TextView t_brand;
        TextView t_name;
        TextView t_price_now;
        TextView t_price_old;

        public ItemHolder(View itemView) {
            super(itemView);
            img_hot = (SimpleDraweeView) itemView.findViewById(R.id.img_hot);
            p_png = (SimpleDraweeView) itemView.findViewById(R.id.p_png);
            t_brand = (TextView) itemView.findViewById(R.id.t_brand);
            t_name = (TextView) itemView.findViewById(R.id.t_name);
            t_price_now = (TextView) itemView.findViewById(R.id.t_price_now);
            t_price_old = (TextView) itemView.findViewById(R.id.t_price_old);
        }
    }

    /**
     * Caches the header's cover, title, author, description and counter views.
     */
    public static class HeadHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView img_collection;
        TextView tv_title;

        SimpleDraweeView img_owner;
        ImageView img_daren;
        TextView tv_owner_name;

        TextView tv_desc;

        TextView tv_read_count;
        TextView tv_fav_count;

        public HeadHolder(View itemView) {
            super(itemView);
            img_collection = (SimpleDraweeView) itemView.findViewById(R.id.img_collection);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);

            img_owner = (SimpleDraweeView) itemView.findViewById(R.id.img_owner);
            img_daren = (ImageView) itemView.findViewById(R.id.img_daren);
            tv_owner_name = (TextView) itemView.findViewById(R.id.tv_owner_name);

            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);

            tv_read_count = (TextView) itemView.findViewById(R.id.tv_read_count);
            tv_fav_count = (TextView) itemView.findViewById(R.id.tv_fav_count);
        }
    }

    /**
     * Reports the fixed page id 35, with the collection id parsed as an int for the content id.
     */
    private UIDloger dloger = new UIDloger() {
        @Override
        public int getDlogPageId() {
            return 35;
        }

        @Override
        public int getDlogContentId() {
            return Util_str.parseInt(collectionId);
        }
    };

    /**
     * Must be set for the share and like taps to have any effect.
     */
    public void setFavableOptView(IFavUI favableOptView) {
        this.favableOptView = favableOptView;
    }

    /**
     * The share/like row shows the new value only on its next bind, and binding the header
     * overwrites this field again.
     */
    public void setCollection_info(Collection_info collection_info) {
        this.collection_info = collection_info;
    }

    /**
     * Copies into the existing list; the argument must be non-null, since ArrayList.addAll throws
     * on null.
     */
    public void setFavourUserList(List<UserInfo> favourUserList) {
        this.favourUserList.clear();
        this.favourUserList.addAll(favourUserList);
    }
}
