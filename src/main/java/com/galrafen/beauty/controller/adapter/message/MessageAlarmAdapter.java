/*
 * Turns a list of message-center items into rows of two kinds: Message objects become alarm rows
 * and MessageSystem objects become system rows, chosen by getItemViewType from each item's runtime
 * class. onCreateViewHolder inflates the matching layout and stores a holder of looked-up views as
 * the view's tag. onBindViewHolder then sends the row to bindAlarmMsg or bindSystemMsg, which read
 * that tag back, so a row must be bound as the same type it was created as. Alarm rows pick their
 * icon, action text and extra content from the pl_type code, and a tap logs an analytics event
 * before opening either a URL or a wish detail page. System rows show plain text and open the
 * item's URL when tapped.
 */
package com.galrafen.beauty.controller.adapter.message;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseListAdapter;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Message;
import com.galrafen.beauty.model.bean.MessageSystem;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息 提醒模块
 */
public class MessageAlarmAdapter extends BaseListAdapter {
    /**
     * Passed through unchanged to the wish detail page opened when an alarm row is tapped; nothing
     * else here reads it.
     */
    private int themeFrom;

    public MessageAlarmAdapter(List<Message> data, int themeFrom) {
        super(data);
        this.themeFrom = themeFrom;
    }

    public MessageAlarmAdapter(int themeFrom) {
        this.themeFrom = themeFrom;
    }

    /**
     * View type codes returned by getItemViewType; they are 0 and 1, so they fit the count of 2
     * reported by getViewTypeCount.
     */
    public final static int TYPE_ALARM = 0;
    public final static int TYPE_SYSTEM = 1;

    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        int type = getItemViewType(position);
        View convertView = null;
        switch (type) {
            case TYPE_ALARM: {
                convertView = Util_view.inflate(getActivity(), R.layout.item_message_alarm, parent);
                AlarmMsgHolder holder = new AlarmMsgHolder();
                holder.rLayout = (RelativeLayout) convertView.findViewById(R.id.item_message);
                holder.iv_badge = (ImageView) convertView.findViewById(R.id.user_badge);
                holder.tv_username = (TextView) convertView.findViewById(R.id.item_message_username);
                holder.tv_time = (TextView) convertView.findViewById(R.id.item_message_time);
                holder.tv_type = (TextView) convertView.findViewById(R.id.item_message_type);
                //展示的回答内容
                holder.tv_answer = (TextView) convertView.findViewById(R.id.item_message_wishInfo);
                holder.iv_avatar = (SimpleDraweeView) convertView.findViewById(R.id.item_message_avatar);
                holder.iv_wishImg = (SimpleDraweeView) convertView.findViewById(R.id.item_message_wishimg);
                holder.iv_clueImg = (SimpleDraweeView) convertView.findViewById(R.id.clue_img);
                convertView.setTag(holder);
                break;
            }
            case TYPE_SYSTEM: {
                convertView = Util_view.inflate(getActivity(), R.layout.item_message_system, parent);
                SystemMsgHolder holder = new SystemMsgHolder();
                holder.rLayout = (RelativeLayout) convertView.findViewById(R.id.item_message);
                holder.tv_time = (TextView) convertView.findViewById(R.id.item_message_time);
                holder.tv_message = (TextView) convertView.findViewById(R.id.item_message_wishInfo);
                holder.iv_item_message_avatar = (SimpleDraweeView) convertView.findViewById(R.id.item_message_avatar);
                holder.tv_item_message_username = (TextView) convertView.findViewById(R.id.item_message_username);
                convertView.setTag(holder);
                break;
            }
        }
        return convertView;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_ALARM:
                bindAlarmMsg(position, convertView, parent);
                break;
            case TYPE_SYSTEM:
                bindSystemMsg(position, convertView, parent);
                break;
        }
    }

    /**
     * Every branch of the pl_type switch sets both the username icon and the answer text
     * visibility, and the clue image is hidden up front, so a reused row never keeps state left by
     * an item with another code.
     */
    private void bindAlarmMsg(int position, View convertView, ViewGroup parent) {
        AlarmMsgHolder holder = (AlarmMsgHolder) convertView.getTag();
        final Message message = (Message) getItem(position);
        // The listener captures this row's message, so a new one is set on each bind to keep taps
        // pointed at the item currently shown.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the single "type" attribute for the analytics event; a pl_type outside
                // "1" to "10" leaves it as the empty string.
                HashMap<String, String> map = new HashMap();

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

                // Records the tap with the Umeng analytics agent before navigating, so every tap
                // is counted whichever page it leads to.
                MobclickAgent.onEvent(getActivity(), "MOB_MESSAGE_CENTER_TYPE", map);


                // Only an invitation code "6" with a target id of "-1" is treated as a link:
                // p_param is parsed as JSON, and its "open" field, or an empty string when that
                // field is absent, goes to skipByUrl. Malformed JSON is printed and the tap then
                // does nothing further. Every other item, including code "6" with a real id, opens
                // the wish detail page for t_id.
                if ("6".equals(message.getPl_type()) && "-1".equals(message.getT_id())) {
                    try {
                        JSONObject jsonObject = new JSONObject(message.getP_param());
                        String url = jsonObject.optString("open");
                        Util_myApp.skipByUrl(getActivity(), url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    //跳到心愿详情页
                    Util_skipPage.toDetailWish(getActivity(), message.getT_id(), 1, themeFrom);
                }
            }
        };
        holder.rLayout.setOnClickListener(l);
        // Reset on each bind; only code "2" with an answer image turns it back on.
        holder.iv_clueImg.setVisibility(View.GONE);
        String username = message.getU_username();
        // Chooses the icon, the action text and whether the answer line shows; codes "3" and "7"
        // always show p_param as text, while code "2" shows it only when there is no answer image.
        switch (message.getPl_type()) {
            case "1":
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_msg_love),
                        null, null, null);
                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText("同求了你的心愿");
                break;
            case "2":
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_msg_reply),
                        null, null, null);
                // For code "2" the answer is either the image at f_imgurl or, when that URL is
                // null or empty, the text in p_param, never both.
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
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_clue_orange),
                        null, null, null);

                holder.tv_answer.setVisibility(View.VISIBLE);
                holder.tv_answer.setText(message.getP_param());
                holder.tv_type.setText("提供了新线索");
                break;
            case "4":
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_clue_orange),
                        null, null, null);

                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText("赞了你的线索");
                break;
            case "5":
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_msg_comment),
                        null, null, null);

                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText("感谢了你的答案");
                break;
            case "6":
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_msg_invite),
                        null, null, null);

                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText("邀请你回答答案");
                break;
            case "7":
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_msg_comment),
                        null, null, null);

                holder.tv_answer.setVisibility(View.VISIBLE);
                holder.tv_answer.setText(message.getP_param());
                holder.tv_type.setText("留下了评论");
                break;
            case "8":
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_msg_like),
                        null, null, null);

                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText("赞了你的回答");
                break;
            case "9":
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_msg_lz),
                        null, null, null);

                holder.tv_answer.setVisibility(View.GONE);
                // 只加在显示的名字上，重复绑定时不会叠加前缀
                username = " 楼主" + username;
                holder.tv_type.setText("赞了你的回答");
                break;
            case "10":
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_msg_remind),
                        null, null, null);

                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText("提醒你");
                break;
            // Unknown codes fall back to the reminder icon and use msg_text as the action line
            // through Util_str.optString.
            default:
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_msg_remind),
                        null, null, null);
                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText(Util_str.optString(message.getMsg_text()));
        }
        // p_time is formatted by Util_date.getFriendlyTime using a month-day pattern and a full
        // timestamp pattern.
        holder.tv_time.setText(Util_date.getFriendlyTime("M月d日", "yyyy-MM-dd HH:mm:ss", message.getP_time()));
        // Clearing the image when t_imgurl is null or empty stops a reused row from showing the
        // previous item's wish picture.
        if (!TextUtils.isEmpty(message.getT_imgurl())) {
            holder.iv_wishImg.setImageURI(Uri.parse(message.getT_imgurl()));
        } else {
            holder.iv_wishImg.setImageURI((Uri) null);
        }

        //设置头像信息
        Util_myApp.setAvatarInfo(getActivity(), holder.iv_avatar, holder.tv_username, message.getU_headimg(), username,
                message.getU_id_from(), holder.iv_badge, message.getU_isdaren(), 8, 0);
    }

    /**
     * Same binding as MessageSystemAdapter: text, name and time are copied as given, and a tap
     * hands the item's open URL to skipByUrl.
     */
    private void bindSystemMsg(int position, View convertView, ViewGroup parent) {
        SystemMsgHolder holder = (SystemMsgHolder) convertView.getTag();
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
        // A missing logo clears the avatar so a reused row keeps no old picture; a present one is
        // also printed to standard output before it loads.
        if (!TextUtils.isEmpty(message.getLogo())) {
            System.out.println("[SystemMessage]" + message.getLogo());
            holder.iv_item_message_avatar.setImageURI(Uri.parse(message.getLogo()));
        } else {
            holder.iv_item_message_avatar.setImageURI((Uri) null);
        }
    }

    /**
     * Must match the number of distinct values getItemViewType returns for supported items,
     * TYPE_ALARM and TYPE_SYSTEM.
     */
    @Override public int getViewTypeCount() {
        return 2;
    }

    /**
     * The type is decided purely by class: Message gives TYPE_ALARM, MessageSystem gives
     * TYPE_SYSTEM, and anything else gives -1.
     */
    @Override public int getItemViewType(int position) {
        Object data = getItem(position);
        if (data instanceof Message) return TYPE_ALARM;
        if (data instanceof MessageSystem) return TYPE_SYSTEM;
        return -1;
    }

    /**
     * Holds the alarm row views looked up once at creation, so binding avoids repeated
     * findViewById calls.
     */
    public static class AlarmMsgHolder {
        RelativeLayout rLayout;
        ImageView iv_badge;
        SimpleDraweeView iv_avatar;
        TextView tv_username;
        TextView tv_type;
        TextView tv_time;
        TextView tv_answer;//展示的回答内容
        SimpleDraweeView iv_wishImg;//心愿配图
        SimpleDraweeView iv_clueImg;// 回答的配图
    }

    /**
     * System row views; the message text lives in the view with the wishInfo id shared with the
     * alarm layout.
     */
    public static class SystemMsgHolder {
        RelativeLayout rLayout;
        SimpleDraweeView iv_item_message_avatar;
        TextView tv_item_message_username;
        TextView tv_message;
        TextView tv_time;
    }
}
