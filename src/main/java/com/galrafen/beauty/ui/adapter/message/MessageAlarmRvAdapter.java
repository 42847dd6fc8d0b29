/*
 * Feeds a RecyclerView with a mixed message list in which each item is either a Message (an
 * interaction alert) or a MessageSystem (a system notice). getItemViewType picks the row type from
 * the item's class, and onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder casts the holder back and hands it to bindAlarmMsg or bindSystemMsg, while
 * items of any other class get an empty layout that is never bound. Both bind methods attach a
 * per-row click listener that navigates away from the list, and the alarm listener records an
 * analytics event first. Holders are reused, so binding resets each view state it toggles.
 */
package com.galrafen.beauty.ui.adapter.message;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.model.bean.Message;
import com.galrafen.beauty.model.bean.MessageSystem;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAlarmRvAdapter extends BaseRecyclerAdapter {

    /**
     * View-type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder; any other value from the base class falls to the empty-row holder.
     */
    public static final int TYPE_ALARM = 0;
    public static final int TYPE_SYSTEM = 1;

    private int themeFrom;

    public MessageAlarmRvAdapter(Activity activity, int themeFrom) {
        super(activity);
        this.themeFrom = themeFrom;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_ALARM:
                holder = new AlarmMsgHolder(Util_view.inflate(getActivity(), R.layout.item_message_alarm, parent));
                break;
            case TYPE_SYSTEM:
                holder = new SystemMsgHolder(Util_view.inflate(getActivity(), R.layout.item_message_system, parent));
                break;
            // Reached for VIEW_TYPE_UNKONWN; the anonymous subclass is needed because
            // RecyclerView.ViewHolder is abstract, and onBindViewHolder leaves this row untouched.
            default:
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.item_empty, parent)) {
                };
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The base class bind runs first; afterwards only the two known types are filled in.
        super.onBindViewHolder(viewHolder, position);

        // The type is recomputed from the item, so the cast below matches the holder created for
        // that type as long as the item at this position keeps its class.
        switch (getItemViewType(position)) {

            case TYPE_ALARM:
                bindAlarmMsg((AlarmMsgHolder) viewHolder, position);
                break;

            case TYPE_SYSTEM:
                bindSystemMsg((SystemMsgHolder) viewHolder, position);
                break;
        }
    }

    /**
     * Builds one alarm row in this order: a click listener that logs and navigates, then the icon,
     * action text and optional answer or clue image chosen by pl_type, then the time, wish image
     * and avatar.
     */
    private void bindAlarmMsg(AlarmMsgHolder holder, int position) {
        // Final so the click listener below reads the item captured at bind time.
        final Message message = (Message) getItem(position);

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 统计
                HashMap<String, String> map = new HashMap<>();
                // Analytics label for pl_type; codes outside "1" to "10" keep the initial empty
                // label, and the event is still sent.
                String type = "";
                switch (message.getPl_type()) {
                    case "1":
                        type = "同求心愿";
                        break;
                    case "2":
                        type = "回答心愿";
                        break;
                    case "3":
                        type = "提供新线索";
                        break;
                    case "4":
                        type = "赞线索";
                        break;
                    case "5":
                        type = "感谢了你的答案";
                        break;
                    case "6":
                        type = "系统消息，邀请回答";
                        break;
                    case "7":
                        type = "留下了评论";
                        break;
                    case "8":
                        type = "赞回答";
                        break;
                    case "9":
                        type = "楼主赞回答";
                        break;
                    case "10":
                        type = "系统提醒";
                        break;
                }
                map.put("type", type);
                // The event fires before navigation, so it is recorded even when the p_param parse
                // below fails.
                MobclickAgent.onEvent(getActivity(), "MOB_MESSAGE_CENTER_TYPE", map);


                // Only an invite (pl_type "6") whose t_id is "-1" follows a link: p_param is
                // parsed as JSON and its "open" value goes to skipByUrl, so p_param {"open":
                // someUrl} jumps to someUrl. If p_param is not valid JSON, the exception is
                // printed and nothing opens. Every other message, including an invite with a real
                // t_id, opens the wish detail for t_id.
                if ("6".equals(message.getPl_type()) && "-1".equals(message.getT_id())) {
                    // 邀请回答，按参数中的 open 链接跳转
                    JSONObject pParamJson = null;
                    try {
                        pParamJson = new JSONObject(message.getP_param());
                        Util_myApp.skipByUrl(getActivity(), pParamJson.optString("open"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // 其他消息，打开心愿
                    Controller_skipPage.toDetailWish(getActivity(), message.getT_id());
                }
            }
        };
        // Set on every bind so that a reused row acts on the current item rather than the one it
        // showed before.
        holder.rLayout.setOnClickListener(l);
        // Hidden up front because only the type "2" branch with an image turns it back on; without
        // this, a reused row could keep an old clue image.
        holder.iv_clueImg.setVisibility(View.GONE);

        // Local copy so that case "9" can prefix it without changing the Message.
        String username = message.getU_username();
        // Each branch sets the left icon of the name, the action text and the visibility of
        // tv_answer; setting the visibility in every branch keeps recycled rows from showing stale
        // answer text.
        switch (message.getPl_type()) {
            case "1":
                // 同求心愿
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_like_small_sel), null, null, null);
                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText("同求了你的心愿");
                break;
            case "2":
                // 解答心愿
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_msg_reply), null, null, null);

                // An answer is shown either as text taken from p_param or, when f_imgurl is
                // present, as the clue image in place of the text.
                if (TextUtils.isEmpty(message.getF_imgurl())) {
                    holder.tv_answer.setVisibility(View.VISIBLE);
                    holder.tv_answer.setText(message.getP_param());
                } else {
                    holder.tv_answer.setVisibility(View.GONE);
                    holder.iv_clueImg.setVisibility(View.VISIBLE);
                    holder.iv_clueImg.setImageURI(Uri.parse(message.getF_imgurl()));
                }

                holder.tv_type.setText("回答了你的心愿");
                break;
            case "3":
                // 提供新线索
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_clue_orange), null, null, null);
                holder.tv_answer.setVisibility(View.VISIBLE);
                holder.tv_answer.setText(message.getP_param());
                holder.tv_type.setText("提供了新线索");
                break;
            case "4":
                // 赞了线索
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_clue_orange), null, null, null);
                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText("赞了你的线索");
                break;
            case "5":
                // 感谢了你的答案
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_msg_comment), null, null, null);
                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText("感谢了你的答案");
                break;
            case "6":
                // 邀请回答
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_msg_invite), null, null, null);
                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText("邀请你回答答案");
                break;
            case "7":
                // 留下了评论
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_msg_comment), null, null, null);
                holder.tv_answer.setVisibility(View.VISIBLE);
                holder.tv_answer.setText(message.getP_param());
                holder.tv_type.setText("留下了评论");
                break;
            case "8":
                // 赞回答
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_msg_like), null, null, null);
                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText("赞了你的回答");
                break;
            case "9":
                // 楼主赞回答
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_msg_lz), null, null, null);
                holder.tv_answer.setVisibility(View.GONE);
                // The prefix reaches the screen through setAvatarInfo below, so the user name abc
                // is shown as " 楼主abc", leading space included.
                username = " 楼主" + username;
                holder.tv_type.setText("赞了你的回答");
                break;
            case "10":
                // 系统提醒
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_msg_remind), null, null, null);
                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText("提醒你");
                break;
            // Unknown pl_type values fall back to the remind icon and show msg_text as the action
            // text, passed through Util_str.optString.
            default:
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_msg_remind), null, null, null);
                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText(Util_str.optString(message.getMsg_text()));
                break;
        }

        // 基本信息
        holder.tv_time.setText(Util_date.getFriendlyTime("M月d日", "yyyy-MM-dd HH:mm:ss", message.getP_time()));

        // 心愿图片
        if (!TextUtils.isEmpty(message.getT_imgurl())) {
            holder.iv_wishImg.setImageURI(Uri.parse(message.getT_imgurl()));
        } else {
            // The cast selects the Uri overload of setImageURI; passing null clears a picture left
            // over from a previous binding.
            holder.iv_wishImg.setImageURI((Uri) null);
        }

        // 头像信息
        Util_myApp.setAvatarInfo(getActivity(),
                holder.iv_avatar,
                holder.tv_username,
                message.getU_headimg(),
                username,
                message.getU_id_from(),
                holder.iv_badge,
                message.getU_isdaren(),
                8, Color.TRANSPARENT);
    }

    /**
     * Same binding as MessageSystemAdapter's onBindViewHolder, applied to MessageSystem items
     * mixed into this list: the text, name and time go straight to the views, and a click passes
     * the item's open URL to skipByUrl.
     */
    private void bindSystemMsg(SystemMsgHolder holder, int position) {
        final MessageSystem message = (MessageSystem) getItem(position);

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_myApp.skipByUrl(getActivity(), message.getOpen());
            }
        };
        holder.rLayout.setOnClickListener(l);

        holder.tv_message.setText(message.getText());
        holder.tv_item_message_username.setText(message.getName());
        holder.tv_time.setText(message.getTime());

        if (!TextUtils.isEmpty(message.getLogo())) {
            // Prints the logo URL to stdout each time a row with a logo is bound.
            System.out.println("[SystemMessage]" + message.getLogo());
            holder.iv_item_message_avatar.setImageURI(Uri.parse(message.getLogo()));
        } else {
            holder.iv_item_message_avatar.setImageURI((Uri) null);
        }
    }

    /**
     * Decides the row type by the item's runtime class: Message gives TYPE_ALARM, MessageSystem
     * gives TYPE_SYSTEM, and anything else gives VIEW_TYPE_UNKONWN from the base class.
     */
    @Override
    public int getItemViewType(int position) {
        Object data = getItem(position);
        return data instanceof Message ? TYPE_ALARM : data instanceof MessageSystem ? TYPE_SYSTEM : VIEW_TYPE_UNKONWN;
    }

    /**
     * Holds the views of item_message_alarm, looked up once when the holder is created so that
     * each bind avoids findViewById.
     */
    public static class AlarmMsgHolder extends RecyclerView.ViewHolder {

        RelativeLayout rLayout;
        TextView tv_username;
        TextView tv_time;
        TextView tv_type;
        TextView tv_answer;
        ImageView iv_badge;
        SimpleDraweeView iv_avatar;
        SimpleDraweeView iv_wishImg;
        SimpleDraweeView iv_clueImg;

        public AlarmMsgHolder(View convertView) {
            super(convertView);
            rLayout = (RelativeLayout) convertView.findViewById(R.id.item_message);
            iv_badge = (ImageView) convertView.findViewById(R.id.user_badge);
            tv_username = (TextView) convertView.findViewById(R.id.item_message_username);
            tv_time = (TextView) convertView.findViewById(R.id.item_message_time);
            tv_type = (TextView) convertView.findViewById(R.id.item_message_type);
            // tv_answer uses the item_message_wishInfo id, the same id that SystemMsgHolder reads
            // as tv_message.
            tv_answer = (TextView) convertView.findViewById(R.id.item_message_wishInfo);
            iv_avatar = (SimpleDraweeView) convertView.findViewById(R.id.item_message_avatar);
            iv_wishImg = (SimpleDraweeView) convertView.findViewById(R.id.item_message_wishimg);
            iv_clueImg = (SimpleDraweeView) convertView.findViewById(R.id.clue_img);
        }
    }

    /**
     * Holder for item_message_system rows; its id lookups match those of
     * MessageSystemAdapter.ViewHolder.
     */
    public static class SystemMsgHolder extends RecyclerView.ViewHolder {

        RelativeLayout rLayout;

        TextView tv_time;
        TextView tv_message;
        SimpleDraweeView iv_item_message_avatar;
        TextView tv_item_message_username;

        public SystemMsgHolder(View convertView) {
            super(convertView);
            rLayout = (RelativeLayout) convertView.findViewById(R.id.item_message);

            tv_time = (TextView) convertView.findViewById(R.id.item_message_time);
            tv_message = (TextView) convertView.findViewById(R.id.item_message_wishInfo);
            iv_item_message_avatar = (SimpleDraweeView) convertView.findViewById(R.id.item_message_avatar);
            tv_item_message_username = (TextView) convertView.findViewById(R.id.item_message_username);
        }
    }
}
