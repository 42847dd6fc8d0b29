/*
 * Feeds a RecyclerView whose position 0 is a fixed header of three tabs with red-dot badges,
 * followed by one row per MessageProduct from the base adapter's data list, so every row position
 * is shifted by one against the list. The header badges read the counts of the shared
 * NewMessageEvent. Tapping the system or order tab zeroes that count, posts a
 * RefreshNewMessageEvent on the default EventBus and opens the matching screen; refreshBadgeView
 * swaps in a new event and rebinds everything. Each row shows a find's comment, images, price and
 * like/reply counts. A like tap changes the views and the Find at once, calls the network, and
 * puts the old state back if the call fails.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.customeview.BadgeView;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.DataReportManager;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.NewMessageEvent;
import com.galrafen.beauty.event.RefreshNewMessageEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.interactor.Manager_newMsg;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Find;
import com.galrafen.beauty.model.bean.MessageProduct;
import com.galrafen.beauty.ui.activity.message.MessageListAlarmActivity;
import com.galrafen.beauty.ui.activity.message.MessageListSeegoActivity;
import com.galrafen.beauty.ui.fragment.im.ConversationFragment;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageAdapter extends BaseRecyclerAdapter<MessageProduct> {
    public final static int VIEW_TYPE_HEAD = 0;
    public final static int VIEW_TYPE_CENTER = 1;
    private int themeFrom;
    /**
     * Reports page id 47, the same page id that the header taps pass to
     * DataReportManager.addPageData.
     */
    private UIDloger dloger = new UIDloger() {
        @Override
        public int getDlogPageId() {
            return 47;
        }

        @Override
        public int getDlogContentId() {
            return 0;
        }
    };
    /**
     * Starts as Manager_newMsg's current event. The header clicks change this same object's counts
     * before posting it, and refreshBadgeView replaces it with a new one.
     */
    private NewMessageEvent newMessageEvent = Manager_newMsg.getNewMessageEvent();

    public MessageAdapter(Activity activity, int from) {
        super(activity);
        themeFrom = from;
    }

    @Override
    public int getItemCount() {
        // With an empty data list this still returns 1, so the header is shown alone.
        return super.getItemCount() + 1;//加1是为了头部
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, and every later position is a message row.
        return position == 0 ? VIEW_TYPE_HEAD : VIEW_TYPE_CENTER;
    }

    /**
     * Sets the red or gray icon and writes the state back into the Find, so a later rebind of the
     * same Find shows the same values. It sets the background last, so its icon replaces any icon
     * set just before the call in postClickLike.
     */
    private void setLikeToDict(ViewHolder_Message viewholder, Find info, boolean isfollow, int follownum) {
        if (isfollow) {
            viewholder.img_like.setBackgroundResource(R.drawable.icon_lip_red_big);

        } else {
            viewholder.img_like.setBackgroundResource(R.drawable.icon_lip_gray_big);
        }
        info.setIsfollow(isfollow);
        info.setF_followcount(String.valueOf(follownum));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_HEAD:
                viewHolder = new ViewHolder_top(Util_view.inflate(getActivity(),
                        R.layout.layout_message_top, parent));
                break;
            case VIEW_TYPE_CENTER:
                viewHolder = new ViewHolder_Message(Util_view.inflate(getActivity(),
                        R.layout.item_message, parent));
                break;
        }



        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int r) {
        super.onBindViewHolder(viewholder, r);
        switch (getItemViewType(r)) {
            case VIEW_TYPE_HEAD://顶部选择栏
                onBindViewHolder_top((ViewHolder_top) viewholder);
                break;
            case VIEW_TYPE_CENTER://列表
                List<MessageProduct> msgList = getDataList();
                // getItemViewType sends only r >= 1 here, so the index is never negative; for
                // example, position 1 binds data item 0.
                MessageProduct msgInfo = msgList.get(r - 1);//下标减一，为了顶部

                setItemMessage((ViewHolder_Message) viewholder, msgInfo);
                break;
        }
    }

    /*
    *
    * 刷新小红点
    * */
    public void refreshBadgeView(NewMessageEvent event) {
        // Header badges are only updated while the header is bound, so the whole list is rebound
        // to apply the new counts.
        newMessageEvent = event;
        notifyDataSetChanged();
    }

    /**
     * Each header holder creates its three BadgeViews once; they are attached to the tab badge
     * views each time the header is bound.
     */
    private class ViewHolder_top extends RecyclerView.ViewHolder {
        TextView tab1;
        TextView tab2;
        TextView tab3;

        RelativeLayout rLayout_want1;
        RelativeLayout rLayout_want2;
        RelativeLayout rLayout_want3;
        TextView tab1_badge;
        TextView tab2_badge;
        TextView tab3_badge;
        public BadgeView badgeView_system;
        public BadgeView badgeView_order;
        public BadgeView badgeView_chat;

        public ViewHolder_top(View convertView) {
            super(convertView);
            tab1 = (TextView) convertView.findViewById(R.id.tab1);
            tab2 = (TextView) convertView.findViewById(R.id.tab2);
            tab3 = (TextView) convertView.findViewById(R.id.tab3);
            rLayout_want1 = (RelativeLayout) convertView.findViewById(R.id.rLayout_want1);
            rLayout_want2 = (RelativeLayout) convertView.findViewById(R.id.rLayout_want2);
            rLayout_want3 = (RelativeLayout) convertView.findViewById(R.id.rLayout_want3);
            tab1_badge = (TextView) convertView.findViewById(R.id.tab1_badge);
            tab2_badge = (TextView) convertView.findViewById(R.id.tab2_badge);
            tab3_badge = (TextView) convertView.findViewById(R.id.tab3_badge);
            badgeView_system = new BadgeView(getActivity(), 60, 60);
            badgeView_order = new BadgeView(getActivity(), 60, 60);
            badgeView_chat = new BadgeView(getActivity(), 60, 60);
        }
    }

    /**
     * Builds one click listener that is shared by the three tab containers and chooses its action
     * by view id.
     */
    private void onBindViewHolder_top(final ViewHolder_top viewholder) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Hides the badge right away and zeroes systemNum in the shared event before
                    // posting it, so whoever receives the event sees the count as already cleared.
                    case R.id.rLayout_want1:
                        viewholder.badgeView_system.setVisibility(View.INVISIBLE);
                        newMessageEvent.systemNum = 0;
                        EventBus.getDefault().post(new RefreshNewMessageEvent(newMessageEvent, RefreshNewMessageEvent.TYPE_system));
                        Intent intent = new Intent(getActivity(), MessageListAlarmActivity.class);
                        getActivity().startActivity(intent);
                        SeeDLog.getInstance().customFlow(404, 1);
                        break;
                    // Same steps as the system tab, but for orderNum, followed by a page report
                    // with the current user id read through Util_str.parseInt.
                    case R.id.rLayout_want2:
                        viewholder.badgeView_order.setVisibility(View.INVISIBLE);
                        newMessageEvent.orderNum = 0;
                        EventBus.getDefault().post(new RefreshNewMessageEvent(newMessageEvent, RefreshNewMessageEvent.TYPE_order));
                        Intent intent2 = new Intent(getActivity(), MessageListSeegoActivity.class);
                        getActivity().startActivity(intent2);
                        DataReportManager.getInstance().addPageData(47, Util_str.parseInt(Interactor_user_local.getUserId()), 13);
                        break;
                    // The chat tab leaves chatNum and its badge unchanged; that badge only changes
                    // when a new event arrives through refreshBadgeView.
                    case R.id.rLayout_want3:
                        Controller_skipPage.startCommonFragmentActivity(getActivity(), ConversationFragment.class.getName());
                        DataReportManager.getInstance().addPageData(47, Util_str.parseInt(Interactor_user_local.getUserId()), 14);
                        break;
                }
            }
        };

        viewholder.badgeView_system.setTargetView(viewholder.tab1_badge);
        viewholder.badgeView_system.setRedPointMessage();
        viewholder.badgeView_order.setTargetView(viewholder.tab2_badge);
        viewholder.badgeView_order.setRedPointMessage();
        viewholder.badgeView_chat.setTargetView(viewholder.tab3_badge);
        viewholder.badgeView_chat.setRedPointMessage();


        String str1 = "消息提醒";
        String str2 = "订单动态";
        String str3 = "聊天记录";
        viewholder.tab1.setText(Util_Spannable.setTextForeground(str1,
                2, str1.length(), getActivity().getResources().getColor(R.color.black7)));
        viewholder.tab2.setText(Util_Spannable.setTextForeground(str2,
                2, str2.length(), getActivity().getResources().getColor(R.color.black7)));

        viewholder.tab3.setText(Util_Spannable.setTextForeground(str3,
                2, str3.length(), getActivity().getResources().getColor(R.color.black7)));
        viewholder.tab1.setText(str1);
        viewholder.tab2.setText(str2);
        viewholder.tab3.setText(str3);

        viewholder.rLayout_want1.setOnClickListener(clickListener);
        viewholder.rLayout_want2.setOnClickListener(clickListener);
        viewholder.rLayout_want3.setOnClickListener(clickListener);
        //小红点处理
        viewholder.badgeView_system.setVisibility(newMessageEvent.systemNum > 0 ? View.VISIBLE : View.INVISIBLE);
        // A count of zero or less hides its badge with INVISIBLE, which keeps the badge's space.
        // For example, systemNum 3 shows the system dot; after the system tab is tapped the count
        // is 0, so the next bind hides the dot.
        viewholder.badgeView_order.setVisibility(newMessageEvent.orderNum > 0 ? View.VISIBLE : View.INVISIBLE);
        viewholder.badgeView_chat.setVisibility(newMessageEvent.chatNum > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Holders are recycled across rows, so isRequesting belongs to the row's views and not to any
     * one message.
     */
    public static class ViewHolder_Message extends RecyclerView.ViewHolder {
        /**
         * Set to true when a like or unlike request starts, and cleared in the callback's parse or
         * failure path; while it is true, like taps are ignored.
         */
        boolean isRequesting = false;
        RelativeLayout rLayout;
        ImageView iv_badge;
        TextView tv_username;
        TextView tv_time;
        TextView tv_answer;
        SimpleDraweeView iv_avatar;
        SimpleDraweeView iv_wishImg;
        SimpleDraweeView iv_productImg;

        TextView tv_is_my;
        TextView tv_is_not_my;

        TextView tv_text_product_name;
        TextView tv_text_product_from;
        TextView tv_text_product_from_url;
        TextView tv_text_product_price;

        TextView tv_item_like;
        TextView tv_item_reply;
        ImageView img_like;
        ImageView img_reply;

        ViewGroup container_like;
        ViewGroup container_reply;

        public ViewHolder_Message(View convertView) {
            super(convertView);
            rLayout = (RelativeLayout) convertView.findViewById(R.id.item_message);
            iv_badge = (ImageView) convertView.findViewById(R.id.user_badge);
            tv_username = (TextView) convertView.findViewById(R.id.item_message_username);
            tv_time = (TextView) convertView.findViewById(R.id.item_message_time);
            tv_answer = (TextView) convertView.findViewById(R.id.item_message_wishInfo);
            iv_avatar = (SimpleDraweeView) convertView.findViewById(R.id.item_message_avatar);

            iv_wishImg = (SimpleDraweeView) convertView.findViewById(R.id.wish_img);

            iv_productImg = (SimpleDraweeView) convertView.findViewById(R.id.product_img);

            tv_is_my = (TextView) convertView.findViewById(R.id.is_my);
            tv_is_not_my = (TextView) convertView.findViewById(R.id.is_not_my);


            tv_text_product_name = (TextView) convertView.findViewById(R.id.text_product_name);
            tv_text_product_from = (TextView) convertView.findViewById(R.id.text_product_from);
            tv_text_product_from_url = (TextView) convertView.findViewById(R.id.text_product_from_url);
            tv_text_product_price = (TextView) convertView.findViewById(R.id.text_product_price);

            tv_item_like = (TextView) convertView.findViewById(R.id.item_like);
            tv_item_reply = (TextView) convertView.findViewById(R.id.item_reply);
            img_like = (ImageView) convertView.findViewById(R.id.img_like);
            img_reply = (ImageView) convertView.findViewById(R.id.img_reply);

            container_like = (ViewGroup) convertView.findViewById(R.id.container_like);
            container_reply = (ViewGroup) convertView.findViewById(R.id.container_reply);


        }

    }

    /**
     * Binds every field and creates new listeners on each bind. Each listener captures the current
     * message, so a recycled holder never acts on the message it showed before.
     */
    protected void setItemMessage(final ViewHolder_Message holder, final MessageProduct message) {

        View.OnClickListener rLayoutClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller_skipPage.toDetailWish(getActivity(), message.getTheme().getT_id());
            }
        };
        if (holder.rLayout != null) {
            holder.rLayout.setOnClickListener(rLayoutClick);
        }
        // f_time is read with the yyyy-MM-dd HH:mm:ss pattern and passed to Util_date together
        // with the M月d日 pattern.
        holder.tv_time.setText(Util_date.getFriendlyTime("M月d日", "yyyy-MM-dd HH:mm:ss", message.getFind().getF_time()));
        Util_myApp.setAvatarInfo(getActivity(), holder.iv_avatar, holder.tv_username, message.getUser().getU_headimg(),
                message.getUser().getU_username(), message.getUser().getU_id(), holder.iv_badge,
                message.getUser().getU_isdaren(), 8, 0);
        holder.tv_answer.setText(message.getFind().getF_comment());

        // With an empty URL the image is cleared, so a recycled view does not keep an earlier
        // image.
        if (!TextUtils.isEmpty(message.getTheme().getT_imgurl())) {
            holder.iv_wishImg.setImageURI(Uri.parse(message.getTheme().getT_imgurl()));
        } else {
            holder.iv_wishImg.setImageURI((Uri) null);
        }
        if (!TextUtils.isEmpty(message.getFind().getF_imgurl())) {
            holder.iv_productImg.setImageURI(Uri.parse(message.getFind().getF_imgurl()));
        } else {
            holder.iv_productImg.setImageURI((Uri) null);
        }

        holder.tv_text_product_price.setText(message.getFind().getF_price());
        holder.tv_text_product_name.setText(message.getFind().getF_brand());
        holder.tv_text_product_from.setText(message.getFind().getShip_area());
        // replace removes every occurrence of each scheme text, not only a leading one; a null URL
        // becomes an empty string.
        String tmpurl = message.getFind().getF_ori_buyurl();
        if (tmpurl != null) {
            tmpurl = tmpurl.replace("http://", "");
            tmpurl = tmpurl.replace("https://", "");
        } else {
            tmpurl = "";
        }
        holder.tv_text_product_from_url.setText(tmpurl);
        // Both source views are hidden first and then exactly one is shown. An item_id of "0"
        // shows the stripped URL, and any other id shows the ship area.
        holder.tv_text_product_from_url.setVisibility(View.INVISIBLE);
        holder.tv_text_product_from.setVisibility(View.INVISIBLE);

        if (message.getFind().getItem_id().equals("0")) {
            holder.tv_text_product_from_url.setVisibility(View.VISIBLE);
        } else {
            holder.tv_text_product_from.setVisibility(View.VISIBLE);
        }

        // The Boolean is unboxed by the if below. Hiding both labels first means a recycled row
        // never shows both of them.
        Boolean ismy = message.getTheme().isbyowner;
        holder.tv_is_my.setVisibility(View.INVISIBLE);
        holder.tv_is_not_my.setVisibility(View.INVISIBLE);
        if (ismy) {
            holder.tv_is_my.setVisibility(View.VISIBLE);
        } else {
            holder.tv_is_not_my.setVisibility(View.VISIBLE);
        }


        boolean _bIsLike = message.getFind().getIsfollow();
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text, so both
        // count fields must hold plain integers.
        int _numberLike = Integer.parseInt(message.getFind().getF_followcount());
        int _numberReplay = Integer.parseInt(message.getFind().getReply_count());
        holder.tv_item_like.setText(String.valueOf(_numberLike));

        // The reply count is shown with a leading space, while the like count has none.
        holder.tv_item_reply.setText(" " + String.valueOf(_numberReplay));
        setLikeToDict(holder, message.getFind(), _bIsLike, _numberLike);

        // The wish image opens the find's buy URL and then logs a goods click with the find's item
        // and theme ids, both parsed through Util_str.parseInt.
        View.OnClickListener clickProduct = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_myApp.skipByUrl(getActivity(), message.getFind().getF_buyurl());
                Find find = message.getFind();
                if (find != null) {
                    SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click, Util_str.parseInt(find.getItem_id()),
                            Util_str.parseInt(find.getT_id()), EventDLog.Event_From_Goods.Event_From_Goods_Message, null, null, null, null);
                }
            }
        };
        holder.iv_wishImg.setOnClickListener(clickProduct);

        // Both the mine and not-mine labels open the theme detail by t_id, as the row click and
        // the reply button do.
        View.OnClickListener clickWish = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller_skipPage.toDetailWish(getActivity(), message.getTheme().getT_id());
            }
        };
        holder.tv_is_my.setOnClickListener(clickWish);
        holder.tv_is_not_my.setOnClickListener(clickWish);

        // Passes the holder along with the Find, so the request can check later whether the holder
        // still shows that Find.
        View.OnClickListener clickLike = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postClickLike(holder, message.getFind().getF_id(), message.getFind());
            }
        };
        holder.container_like.setOnClickListener(clickLike);


        View.OnClickListener clickReplay = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller_skipPage.toDetailWish(getActivity(), message.getTheme().getT_id());
            }
        };
        holder.container_reply.setOnClickListener(clickReplay);

    }


    /**
     * Tells whether a holder still shows this exact Find object. Position 0 (the header) and
     * NO_POSITION (-1) fail the pos > 0 test. Otherwise data item pos - 1 is compared by identity;
     * for example, a holder at position 3 matches only if item 2's Find is info itself.
     */
    private boolean isBoundTo(ViewHolder_Message holder, Find info) {
        int pos = holder.getAdapterPosition();
        return pos > 0 && pos <= getDataList().size() && getDataList().get(pos - 1).getFind() == info;
    }

    /**
     * Without a logged-in user it opens login and shows a toast, and sends no request. Otherwise
     * it toggles the like state at once and only undoes the toggle if the request fails.
     */
    private void postClickLike(final ViewHolder_Message holder, String fid, final Find info) {
        if (Interactor_user_local.getUserInfo() == null) {
            Controller_skipPage.toLogin();
            Util_toast.toastCommon(R.string.toast_error_login_want);
        } else if (!holder.isRequesting) {//只有非请求中才可以触发操作
            holder.isRequesting = true;
            // For example, a count of "5" shows 6 and stores "6" with isfollow true. If the call
            // fails, failure reads "6" back from the Find, lowers it to 5 and sets isfollow to
            // false.
            if (!info.getIsfollow()) {//喜欢
                holder.img_like.setBackgroundResource(R.drawable.icon_lip_selected);
                int _numberLike = Integer.parseInt(info.getF_followcount());
                _numberLike++;
                holder.tv_item_like.setText("" + _numberLike);
                info.setIsfollow(true);
                setLikeToDict(holder, info, info.getIsfollow(), _numberLike);
                // Success clears the flag in parse, while network and parse errors both go through
                // failure.
                Interactor_user_net.followFind(fid, new LoadingCallback<String>((BaseActivity) getActivity()) {
                    @Override
                    public void onNetError(Throwable ex) {
                        failure(getActivity());
                    }

                    @Override
                    public void onDataParsedError(String data) {
                        failure(getActivity());
                    }

                    @Override
                    public String parse(Resp resp) {
                        holder.isRequesting = false;
                        return null;
                    }

                    private void failure(Activity activity) {
                        holder.isRequesting = false;
                        int _numberLike = Integer.parseInt(info.getF_followcount());
                        _numberLike--;
                        info.setIsfollow(false);
                        // If the holder now shows another item, only the Find is corrected and the
                        // views are left alone; the restored values appear when that Find is bound
                        // again.
                        if (!isBoundTo(holder, info)) {
                            info.setF_followcount(String.valueOf(_numberLike));
                            return;
                        }
                        holder.img_like.setBackgroundResource(R.drawable.icon_lip_normal);
                        holder.tv_item_like.setText("" + _numberLike);
                        setLikeToDict(holder, info, info.getIsfollow(), _numberLike);
                    }
                });


            } else {//不喜欢
                // For example, a count of "5" shows 4 and stores "4" with isfollow false; a
                // failure raises it back to 5 and sets isfollow to true.
                holder.img_like.setBackgroundResource(R.drawable.icon_lip_normal);
                int _numberLike = Integer.parseInt(info.getF_followcount());
                _numberLike--;
                info.setIsfollow(false);
                holder.tv_item_like.setText("" + _numberLike);
                setLikeToDict(holder, info, info.getIsfollow(), _numberLike);
                // This callback sends errors through onFailed, not the two error hooks used by
                // followFind.
                Interactor_user_net.unfollowFind(fid, new LoadingCallback<String>((BaseActivity) getActivity()) {
                    @Override
                    public void onFailed() {
                        failure(getActivity());
                    }

                    @Override
                    public String parse(Resp resp) {
                        holder.isRequesting = false;
                        return null;
                    }

                    private void failure(Activity activity) {
                        holder.isRequesting = false;
                        int _numberLike = Integer.parseInt(info.getF_followcount());
                        _numberLike++;
                        info.setIsfollow(true);
                        // Same rule as in the like branch: when the holder shows another item,
                        // only the Find's stored count is restored.
                        if (!isBoundTo(holder, info)) {
                            info.setF_followcount(String.valueOf(_numberLike));
                            return;
                        }
                        holder.img_like.setBackgroundResource(R.drawable.icon_lip_selected);
                        holder.tv_item_like.setText("" + _numberLike);
                        setLikeToDict(holder, info, info.getIsfollow(), _numberLike);
                    }
                });
            }
        }
    }
}
