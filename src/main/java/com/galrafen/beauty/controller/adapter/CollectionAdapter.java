/*
 * Shows a collection's detail screen as one RecyclerView list made of data beans and Integer
 * marker entries: a header, product cards, replies, related collections, and marker rows such as
 * show-more, send-reply, divider and share/like. getItemViewType derives each row's type from the
 * class of its list element, and an Integer element is itself the view type, so the list's order
 * fixes the layout. onCreateViewHolder inflates a layout per type and onBindViewHolder hands each
 * element to its update method. The share/like row reads collection_info, which is set when the
 * header row binds or through setCollection_info, so the row stays inactive until one of those has
 * happened. The reply send, delete and load-more callbacks edit the adapter's data list in place
 * and then notify the adapter.
 */
package com.galrafen.beauty.controller.adapter;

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
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.callback.SimpleTextWatcher;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.Collection;
import com.galrafen.beauty.model.bean.Collection_info;
import com.galrafen.beauty.model.bean.GoodsProperty;
import com.galrafen.beauty.model.bean.ReplyInfo;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.model.viewmodel.FavableOptView;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.request.RequestUrl_collection;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseRecyclerAdapter {
    /**
     * Drives the share/like row. It is set by setCollection_info or by binding a HEAD row whose
     * Collection is non-null. While it is null, the share/like row shows the unfavoured icon and
     * ignores taps.
     */
    private Collection_info collection_info;
    /**
     * Receives share and like taps from the share/like row; while it is null those taps do
     * nothing.
     */
    private FavableOptView favableOptView;
    /**
     * Identifies the collection in the addReply and getMoreReply requests.
     */
    private String collectionId;
    /**
     * Holds the reply draft in the adapter so it survives recycling of the input row. The watcher
     * added in onCreateViewHolder writes it, updateSendReply puts it back into the field, and it
     * is cleared after a reply is added to the list.
     */
    private String sendContent = "";
    /**
     * Adapter position where the current run of related collections starts; -1 until one binds
     * after a non-Collection_info element. It sets the left/right column parity in
     * updateRelateCollection.
     */
    private int firstRelateCollectionPos = -1;
    /**
     * Passed through unchanged to toCollectionDetail when a related collection is tapped.
     */
    private int collectionFrom;

    public CollectionAdapter(Activity activity, String collectionId, int collectionFrom) {
        super(activity);
        this.collectionId = collectionId;
        this.collectionFrom = collectionFrom;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
                // Marker rows have no fields of their own, but RecyclerView.ViewHolder is
                // abstract, so an empty anonymous subclass wraps the inflated view.
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.ceil_collection_show_more_reply, parent)) {
                };
                break;
            case ViewType.SEND_REPLY:
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.ceil_collection_send_reply, parent)) {
                };
                ((TextView) holder.itemView.findViewById(R.id.et_content)).addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        sendContent = s.toString();
                    }
                });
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
            // Any type outside ViewType, including the -1 that getItemViewType returns for unknown
            // elements, gets an empty placeholder view.
            default:
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.item_empty, parent)) {
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // getItemViewType recomputes the type from this same element, so each cast below matches
        // the class that chose the case.
        Object data = getDataList().get(position);
        switch (getItemViewType(position)) {
            case ViewType.HEAD:
                Collection collection = (Collection) data;
                // Captures the info for the share/like row. A header with no info can set
                // collection_info back to null here.
                if (collection != null) {
                    this.collection_info = collection.getCollection_info();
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
                updateRelateCollection(getActivity(), (RelateCollectionHolder) holder, (Collection_info) data,
                        collectionFrom);
                break;
            case ViewType.SHOW_MORE_REPLY:
                updateShowMoreReply(holder, position);
                break;
            case ViewType.SEND_REPLY:
                updateSendReply(holder, position);
                break;
            case ViewType.TOP_RELATE_COLLECTION:
                break;
            case ViewType.DIVIDER:
                break;
            case ViewType.SHARE_LIKE:
                // Uses the field rather than the list element, because the SHARE_LIKE entry is
                // only an Integer marker.
                updateShareLike((ShareLikeHolder) holder, collection_info, position);
                break;
            default:
                // Sizes the placeholder at a fixed 360×120 dp with a light grey fill, so unknown
                // entries still take up visible space.
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(dp2Px(360), dp2Px(120));
                holder.itemView.setLayoutParams(lp);
                holder.itemView.setBackgroundColor(0xfff1f1f1);
                break;
        }
    }

    /**
     * Dereferences baseInfo directly, so the HEAD element must be a non-null Collection. Its
     * circle and collection parts may each be null, and each part is reset to blanks when it is
     * missing.
     */
    private void updateHead(HeadHolder holder, Collection baseInfo, int position) {
        final Circle circle = baseInfo.circle;
        final Collection_info collection = baseInfo.collection;
        if (collection != null) {
            // Requests the cover image at full screen width by 240 dp. Tapping the image opens the
            // image browser on the same URL.
            Util_view.setDraweeImage(holder.img_collection, collection.imgurl,
                    MyApplication.mScreenWidthPx, dp2Px(240));
            holder.img_collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util_skipPage.toImgBrowse(getActivity(), collection.imgurl);
                }
            });
            holder.tv_title.setText(collection.name);
            holder.tv_desc.setText(collection.desc);
            // Concatenating with an empty string turns the count into text; TextView.setText(int)
            // would read the number as a string resource id.
            holder.tv_read_count.setText("" + collection.readcount);
            holder.tv_fav_count.setText("" + collection.favour_count);
        } else {
            // Resets every field, so a recycled holder does not keep showing a previous header's
            // image, text or counts.
            Util_view.setDraweeImage(holder.img_collection, "",
                    MyApplication.mScreenWidthPx, dp2Px(240));
            holder.tv_title.setText("");
            holder.tv_desc.setText("");
            holder.tv_read_count.setText("0");
            holder.tv_fav_count.setText("0");
        }
        if (circle != null) {
            Util_view.setDraweeImage(holder.img_circle, circle.getCir_logo());
            holder.tv_circle_name.setText(circle.getCir_name());

            View.OnClickListener circleClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util_skipPage.toDetailCircle(getActivity(), circle.getCir_id()
                            , "0", 0, 0, "", "", "");
                }
            };
            holder.img_circle.setOnClickListener(circleClick);
            holder.tv_circle_name.setOnClickListener(circleClick);

            Util_view.setDraweeImage(holder.img_owner, circle.getCir_ownner_headimg());
            // The badge is hidden in both branches, so this adapter never shows it.
            holder.img_daren.setVisibility(View.GONE);
            holder.tv_owner_name.setText(circle.getCir_ownner_name());

            // The avatar and the name share one listener that opens the circle owner's profile.
            View.OnClickListener userClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util_skipPage.toUserInfo(getActivity(), circle.getCir_ownner_uid());
                }
            };
            holder.img_owner.setOnClickListener(userClick);
            holder.tv_owner_name.setOnClickListener(userClick);
        } else {
            Util_view.setDraweeImage(holder.img_circle, "");
            holder.tv_circle_name.setText("");

            Util_view.setDraweeImage(holder.img_owner, "");
            holder.img_daren.setVisibility(View.GONE);
            holder.tv_owner_name.setText("");

            // Clears the listeners, so tapping a recycled header without a circle does not open a
            // stale circle or user.
            holder.img_circle.setOnClickListener(null);
            holder.tv_circle_name.setOnClickListener(null);
            holder.img_owner.setOnClickListener(null);
            holder.tv_owner_name.setOnClickListener(null);
        }
    }

    private void updateItem(ItemHolder holder, final GoodsProperty goodsProperty, int position) {
        // The badge appears only when is_hot is exactly "1". Any other value, including null,
        // hides it, because "1".equals(null) is false.
        holder.img_hot.setVisibility("1".equals(goodsProperty.getIs_hot()) ? View.VISIBLE : View.GONE);

        // The square size is applied to the layout params and also passed as the decode size, so
        // the image loads at the size it is shown.
        int imgSize = dp2Px(165);
        holder.p_png.getLayoutParams().width = imgSize;
        holder.p_png.getLayoutParams().height = imgSize;
        Util_view.setDraweeImage(holder.p_png, goodsProperty.getItem_imgurl(), imgSize, imgSize);

        holder.t_brand.setText(Util_str.optString(goodsProperty.getBrand()));
        holder.t_name.setText(Util_str.optString(goodsProperty.getItem_name()));

        // Both prices are parsed to compare them, while the original strings are displayed. For
        // ori "199" and now "149", 199 > 149, so t_price_old shows a struck-through "¥199" and
        // t_price_now shows "¥149". Otherwise only t_price_old is visible and it holds the current
        // price.
        String oriPrice = Util_str.optString(goodsProperty.getOri_price());
        float ori = Util_str.parseFloat(oriPrice);
        String nowPrice = Util_str.optString(goodsProperty.getPrice());
        float now = Util_str.parseFloat(nowPrice);
        if (ori > now) {
            holder.t_price_old.setVisibility(View.VISIBLE);
            // The span covers the leading "¥" plus every character of the price: for "199", the
            // range is 0 to 4 over "¥199".
            holder.t_price_old.setText(Util_Spannable.setTextStrikethrough("¥" + oriPrice, 0, oriPrice.length() + 1));

            holder.t_price_now.setVisibility(View.VISIBLE);
            holder.t_price_now.setText("¥" + nowPrice);
        } else {
            holder.t_price_now.setVisibility(View.GONE);
            holder.t_price_old.setVisibility(View.VISIBLE);
            holder.t_price_old.setText("¥" + nowPrice);
        }

        // Tapping a card opens its buy URL in the web view, titled with the item name.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toWebView(getActivity(), goodsProperty.getItem_name(), goodsProperty.getBuyurl());
            }
        });

        // Each card is 180 dp wide with a 10 dp bottom margin, and its side margins alternate by
        // adapter position. Position 3 (odd) gets a 15 dp left and 7.5 dp right margin; position 4
        // (even) gets 7.5 dp left and 15 dp right.
        int itemSize = dp2Px(180);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(itemSize, RecyclerView.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = dp2Px(10);
        if (position % 2 != 0) {
            lp.leftMargin = dp2Px(15);
            lp.rightMargin = (int) (dp2Px(7.5f));
        } else {
            lp.leftMargin = (int) (dp2Px(7.5f));
            lp.rightMargin = dp2Px(15);
        }
        holder.itemView.setLayoutParams(lp);
    }

    private void updateReply(ReplyHolder holder, final ReplyInfo reply, int position) {
        // The avatar and the user name share one listener that opens the reply author's profile.
        View.OnClickListener userClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toUserInfo(getActivity(), reply.reply_uid);
            }
        };
        Util_view.setDraweeImage(holder.img_head, reply.reply_headimg);
        holder.img_head.setOnClickListener(userClick);

        holder.tv_user_name.setText(Util_str.optString(reply.reply_username));
        holder.tv_user_name.setOnClickListener(userClick);

        holder.tv_time.setText(Util_str.optString(reply.reply_time));

        holder.tv_content.setText(Util_str.optString(reply.reply_content));

        // The delete control is shown only when the current user id is non-empty and equals the
        // reply's author id. In every other case it is hidden, which also covers a recycled holder
        // that showed it before.
        String myUid = Util_user.getUserId();
        if (TextUtils.isEmpty(myUid) || !myUid.equals(reply.reply_uid)) {
            holder.tv_del.setVisibility(View.GONE);
        } else {
            holder.tv_del.setVisibility(View.VISIBLE);
            holder.tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked again at tap time because the session can change after
                    // binding. When logged out, the login page opens and every row is rebound, so
                    // delete visibility is recomputed from the current user id.
                    if (Util_user.isLogin()) {
                        RequestUrl_collection.deleteReply(reply.reply_id, new MyRequestCallBack<String>((BaseActivity) getActivity(), true, true, true) {
                            @Override
                            public void parseData(String data) throws Exception {
                                super.parseData(data);

                                if (getDataList() != null) {
                                    // Looks up the reply's current index when the response arrives
                                    // instead of using the bound position, because the list may
                                    // have shifted since the tap. If the reply is no longer in the
                                    // list, nothing is removed.
                                    int pos = getDataList().indexOf(reply);
                                    if (pos >= 0) {
                                        getDataList().remove(pos);
                                        notifyItemRemoved(pos);
                                    }
                                }
                            }
                        });
                    } else {
                        Util_skipPage.toLogin();
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Public and takes the activity and source explicitly rather than reading adapter fields, so
     * the tap listener captures exactly the values passed in.
     */
    public void updateRelateCollection(final Activity activity,
                                       RelateCollectionHolder holder, final Collection_info collection, final int collectionFrom) {
        int pos = holder.getLayoutPosition();
        // remember where the run of related collections starts so the two columns alternate from there
        if (pos > 0 && !(getDataList().get(pos - 1) instanceof Collection_info)) {
            firstRelateCollectionPos = pos;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Half the screen width puts two related collections side by side.
        lp.width = MyApplication.mScreenWidthPx / 2;
        // Parity is counted from the start of the run. If the run begins at position 10, position
        // 10 gets 12 dp left and 6 dp right padding, and position 11 gets 6 dp left and 12 dp
        // right, so the outer edges get the wider gap.
        if ((pos - firstRelateCollectionPos) % 2 == 0) {
            holder.itemView.setPadding(dp2Px(12), 0, dp2Px(6), dp2Px(12));
        } else {
            holder.itemView.setPadding(dp2Px(6), 0, dp2Px(12), dp2Px(12));
        }

        Util_view.setDraweeImage(holder.img, collection.imgurl);
        holder.tv_name.setText(collection.name);
        holder.itemView.setBackgroundColor(0xfff2f2f2);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toCollectionDetail(activity, collection, "0", collectionFrom);
            }
        });
    }

    /**
     * The row's only job is its tap: it requests more replies and splices them into the list.
     */
    private void updateShowMoreReply(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    RequestUrl_collection.getMoreReply(collectionId, new MyRequestCallBack<String>((BaseActivity) getActivity(), true, true) {
                        @Override
                        public void parseData(String data) throws Exception {
                            // The response must be a JSON array of replies; when parsing yields
                            // null the list is left untouched.
                            List<ReplyInfo> replyInfos = JSONArray.parseArray(data, ReplyInfo.class);
                            if (replyInfos == null)
                                return;

                            List datas = getDataList();
                            if (Util_array.isEmpty(datas))
                                return;

                            int size = datas.size();
                            int lastReplyIndex = -1;
                            // Finds the reply directly in front of the SHOW_MORE_REPLY marker; the
                            // loop stops at size-1, so i+1 stays in range. For [Collection, Reply,
                            // Reply, 4, …], lastReplyIndex is 2. If no reply sits right before the
                            // marker, the method returns before changing anything.
                            for (int i = 0; i < size - 1; i++) {
                                if (datas.get(i) instanceof ReplyInfo
                                        && datas.get(i + 1) instanceof Integer
                                        && datas.get(i + 1).equals(ViewType.SHOW_MORE_REPLY)) {
                                    lastReplyIndex = i;
                                    break;
                                }
                            }
                            if (lastReplyIndex < 0)
                                return;

                            // Removes the marker whether or not new replies came back, so the
                            // button disappears after a single load.
                            datas.remove(lastReplyIndex + 1);
                            if (replyInfos.size() > 0) {
                                int replyCount = replyInfos.size();
                                List<ReplyInfo> existList = new ArrayList<>();
                                // Replies already in the list (found by indexOf) are replaced in
                                // place with the fresh copy and then left out of the insert. If 3
                                // come back and 1 is already shown, that one is updated and the
                                // other 2 go in after the last reply, where the marker was.
                                for (int i = 0; i < replyCount; i++) {
                                    ReplyInfo replyInfo = replyInfos.get(i);
                                    int existIndex = getDataList().indexOf(replyInfo);
                                    if (existIndex >= 0) {
                                        getDataList().set(existIndex, replyInfo);
                                        existList.add(replyInfo);
                                    }
                                }
                                replyInfos.removeAll(existList);
                                datas.addAll(lastReplyIndex + 1, replyInfos);
                            }
                            // Uses a full refresh because one call can remove the marker, replace
                            // rows and insert rows at different positions.
                            notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateSendReply(RecyclerView.ViewHolder holder, int position) {
        // Restores the draft, since this holder may last have shown different text before it was
        // recycled.
        final TextView et_content = (TextView) holder.itemView.findViewById(R.id.et_content);
        et_content.setText(sendContent);
        View btn_send = holder.itemView.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util_user.isLogin()) {
                    // The text is read at tap time, and an empty field sends no request.
                    final String content = et_content.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            RequestUrl_collection.addReply(collectionId, content, new MyRequestCallBack<String>((BaseActivity) getActivity(), true, true) {
                                @Override
                                public void parseData(String data) throws Exception {
                                    // Only reply_id is taken from the response. The content comes
                                    // from what the user typed, and the time is a fixed label
                                    // instead of a server timestamp.
                                    JSONObject jsonData = JSON.parseObject(data);

                                    ReplyInfo newReply = new ReplyInfo();
                                    newReply.reply_id = jsonData.getString("reply_id");
                                    newReply.reply_content = content;
                                    newReply.reply_time = "刚刚";

                                    // The author fields come from the locally stored user. If
                                    // there is none, they stay null, and the delete control will
                                    // not appear for this reply.
                                    UserInfo userInfo = Util_user.getUserInfo();
                                    if (userInfo != null) {
                                        newReply.reply_uid = userInfo.getU_id();
                                        newReply.reply_username = userInfo.getU_username();
                                        newReply.reply_headimg = userInfo.getU_headimg();
                                    }

                                    if (getDataList() != null) {
                                        int insertIndex = -1;
                                        int size = getDataList().size();
                                        // The first match wins: either the first reply that
                                        // follows a non-reply (the head of the reply run), or the
                                        // SEND_REPLY marker. For [Collection, X, Reply a, …], the
                                        // new reply goes in at 2, before a. With no replies and
                                        // [Collection, 5, …], it goes in at 1, just before the
                                        // input row. If neither is found, nothing is added and the
                                        // draft is kept.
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
                                            // The draft is cleared before the refresh, so the
                                            // rebound input row shows an empty field.
                                            sendContent = "";

                                            getDataList().add(insertIndex, newReply);
                                            notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Util_skipPage.toLogin();
                }
            }
        });
    }

    private void updateShareLike(final ShareLikeHolder holder, Collection_info collection_info, final int pos) {
        int likeDrawable;
        if (collection_info != null) {
            // One listener serves both controls and tells them apart by view id.
            View.OnClickListener optClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (favableOptView != null) {
                        int id = v.getId();
                        if (id == holder.tv_share.getId()) {
                            favableOptView.onShareClick();
                        } else if (id == holder.tv_like.getId()) {
                            favableOptView.onFavClick();
                        }
                    }
                }
            };
            holder.tv_share.setOnClickListener(optClick);
            holder.tv_like.setOnClickListener(optClick);

            // The filled icon is used only when the collection is marked as favoured.
            if (collection_info.is_favour) {
                likeDrawable = R.drawable.icon_fav;
            } else {
                likeDrawable = R.drawable.icon_fav_n;
            }
        } else {
            // Without info, both controls are detached from earlier handlers and the unfavoured
            // icon is shown.
            holder.tv_share.setOnClickListener(null);
            holder.tv_like.setOnClickListener(null);
            likeDrawable = R.drawable.icon_fav_n;
        }
        // Places the icon above the text; the zeros leave the other three sides without a
        // drawable.
        holder.tv_like.setCompoundDrawablesWithIntrinsicBounds(0, likeDrawable, 0, 0);
    }

    /**
     * Supplies the handler for the share/like row. It is read at tap time, so setting it after
     * binding still works.
     */
    public void setFavableOptView(FavableOptView favableOptView) {
        this.favableOptView = favableOptView;
    }

    /**
     * Lets the share/like row reflect collection state without a header bind. A later HEAD bind
     * overwrites this value.
     */
    public void setCollection_info(Collection_info collection_info) {
        this.collection_info = collection_info;
    }

    /**
     * An Integer element is returned as its own value, so the data list can carry marker rows with
     * no bean. Invalid positions and unrecognised classes give -1, which creates the placeholder
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        if (getDataList() != null && Util_array.isValidPosition(getDataList(), position)) {
            Object data = getDataList().get(position);
            if (data instanceof Collection)
                return ViewType.HEAD;
            else if (data instanceof GoodsProperty)
                return ViewType.ITEM;
            else if (data instanceof ReplyInfo)
                return ViewType.REPLY;
            else if (data instanceof Collection_info)
                return ViewType.RELATE_COLLECTION;
            else if (data instanceof Integer)
                return (int) data;
        }
        return -1;
    }

    /**
     * These values are also the Integer markers stored in the data list. The equals checks in the
     * reply callbacks compare them boxed, so a marker must be an Integer with the same value.
     */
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

    /**
     * Looks up all header views once, at creation, so updateHead only sets their content.
     */
    public static class HeadHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView img_collection;
        TextView tv_title;

        SimpleDraweeView img_circle;
        TextView tv_circle_name;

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

            img_circle = (SimpleDraweeView) itemView.findViewById(R.id.img_circle);
            tv_circle_name = (TextView) itemView.findViewById(R.id.tv_circle_name);

            img_owner = (SimpleDraweeView) itemView.findViewById(R.id.img_owner);
            img_daren = (ImageView) itemView.findViewById(R.id.img_daren);
            tv_owner_name = (TextView) itemView.findViewById(R.id.tv_owner_name);

            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_read_count = (TextView) itemView.findViewById(R.id.tv_read_count);
            tv_fav_count = (TextView) itemView.findViewById(R.id.tv_fav_count);
        }
    }

    /**
     * Holds the views of one product card; updateItem also resizes p_png through its layout
     * params.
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
     * Holds the views of one reply row; tv_del's visibility is decided on every bind in
     * updateReply.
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
     * Holds the image and name of one related collection card.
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
     * Holds the share and like controls; updateShareLike tells them apart by view id.
     */
    public static class ShareLikeHolder extends RecyclerView.ViewHolder {
        TextView tv_share;
        TextView tv_like;

        public ShareLikeHolder(View itemView) {
            super(itemView);
            tv_share = (TextView) itemView.findViewById(R.id.tv_share);
            tv_like = (TextView) itemView.findViewById(R.id.tv_like);
        }
    }
}
