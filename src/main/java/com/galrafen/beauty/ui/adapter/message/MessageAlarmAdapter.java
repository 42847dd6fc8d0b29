/*
 * Builds the rows of a message list that mixes two kinds of items, reminder messages (Message) and
 * system messages (MessageSystem), each with its own layout. getItemViewType picks the kind by the
 * item's class. onCreateViewHolder inflates the matching layout and stores a holder of its views
 * in the row's tag. onBindViewHolder then reads that holder back and fills it from the item at the
 * same position, so both steps must agree on the type for a given position. Each bind also
 * attaches a fresh click listener that records an analytics event or opens a URL or detail page.
 */
package com.galrafen.beauty.ui.adapter.message;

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
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.model.bean.Message;
import com.galrafen.beauty.model.bean.MessageSystem;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心适配器（包含提醒消息、系统消息两种类型）
 */
public class MessageAlarmAdapter extends BaseListAdapter {

    /**
     * Row-type codes returned by getItemViewType; Android adapters need them to lie in 0 to
     * getViewTypeCount() - 1, so any new type must also raise that count.
     */
    public static final int TYPE_ALARM = 0;
    public static final int TYPE_SYSTEM = 1;

    private int themeFrom;

    public MessageAlarmAdapter(List<Message> data, int themeFrom) {
        super(data);
        this.themeFrom = themeFrom;
    }

    public MessageAlarmAdapter(int themeFrom) {
        this.themeFrom = themeFrom;
    }


    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        final int type = getItemViewType(position);
        View convertView = null;
        switch (type) {
            case TYPE_ALARM:
                convertView = Util_view.inflate(getActivity(), R.layout.item_message_alarm, parent);
                AlarmMsgHolder holder1 = new AlarmMsgHolder();
                holder1.rLayout = (RelativeLayout) convertView.findViewById(R.id.item_message);
                holder1.iv_badge = (ImageView) convertView.findViewById(R.id.user_badge);
                holder1.tv_username = (TextView) convertView.findViewById(R.id.item_message_username);
                holder1.tv_time = (TextView) convertView.findViewById(R.id.item_message_time);
                holder1.tv_type = (TextView) convertView.findViewById(R.id.item_message_type);
                holder1.tv_answer = (TextView) convertView.findViewById(R.id.item_message_wishInfo);
                holder1.iv_avatar = (SimpleDraweeView) convertView.findViewById(R.id.item_message_avatar);
                holder1.iv_wishImg = (SimpleDraweeView) convertView.findViewById(R.id.item_message_wishimg);
                holder1.iv_clueImg = (SimpleDraweeView) convertView.findViewById(R.id.clue_img);

                convertView.setTag(holder1);
                break;
            case TYPE_SYSTEM:
                convertView = Util_view.inflate(getActivity(), R.layout.item_message_system, parent);
                SystemMsgHolder holder2 = new SystemMsgHolder();
                holder2.rLayout = (RelativeLayout) convertView.findViewById(R.id.item_message);
                holder2.tv_time = (TextView) convertView.findViewById(R.id.item_message_time);
                holder2.tv_message = (TextView) convertView.findViewById(R.id.item_message_wishInfo);
                holder2.iv_item_message_avatar = (SimpleDraweeView) convertView.findViewById(R.id.item_message_avatar);
                holder2.tv_item_message_username = (TextView) convertView.findViewById(R.id.item_message_username);
                convertView.setTag(holder2);
                break;
        }

        return convertView;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);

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
     * Fills a reminder row and makes it clickable. Every branch sets the visibility of the answer
     * text and the clue image again, because a recycled row may still hold the state of an earlier
     * message. The message's pl_type must not be null, since switching on a null String throws
     * NullPointerException.
     */
    private void bindAlarmMsg(int position, View convertView, ViewGroup parent) {
        final AlarmMsgHolder holder = (AlarmMsgHolder) convertView.getTag();
        final Message message = (Message) getItem(position);

        // A new listener is made on each bind and captures this position's message, so a recycled
        // row opens the item it now shows, not the one it showed before.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //消息中心类型统计
                HashMap<String, String> map = new HashMap<String, String>();
                String type = "";
                // Maps pl_type codes "1" to "10" to labels for the analytics event; any other code
                // sends an empty label.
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
                    default:
                        break;
                }

                map.put("type", type);
                MobclickAgent.onEvent(getActivity(), "MOB_MESSAGE_CENTER_TYPE", map);

                // Invitations with t_id "-1" carry a JSON p_param whose "open" field is the link
                // to open; optString gives "" when that field is absent. If p_param does not
                // parse, the error is printed and nothing opens. Every other message opens the
                // wish detail page for its t_id.
                if ("6".equals(message.getPl_type()) && "-1".equals(message.getT_id())) {
                    // 跳转H5页面
                    try {
                        JSONObject pParamObj = new JSONObject(message.getP_param());
                        Util_myApp.skipByUrl(getActivity(), pParamObj.optString("open"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Controller_skipPage.toDetailWish(getActivity(), message.getT_id());
                }
            }
        };
        holder.rLayout.setOnClickListener(l);

        //隐藏线索图
        holder.iv_clueImg.setVisibility(View.GONE);

        // 显示用的用户名，不改动数据本身，避免重复绑定时前缀叠加
        String username = message.getU_username();

        //消息分类处理
        switch (message.getPl_type()) {
            // Type "2" shows the answer text from p_param when there is no f_imgurl, and otherwise
            // hides the text and shows the clue image from that URL.
            case "2": //回答我的心愿
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(
                        getActivity().getResources().getDrawable(R.drawable.icon_msg_reply), null, null, null);

                if (TextUtils.isEmpty(message.getF_imgurl())) {
                    holder.tv_answer.setVisibility(View.VISIBLE);
                    holder.tv_answer.setText(message.getP_param());

                } else {//线索图
                    holder.tv_answer.setVisibility(View.GONE);
                    holder.iv_clueImg.setVisibility(View.VISIBLE);
                    holder.iv_clueImg.setImageURI(Uri.parse(message.getF_imgurl()));
                }

                holder.tv_type.setText("回答了你的心愿");
                break;
            case "3": //提供了新的线索
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_clue_orange), null, null, null);
                holder.tv_answer.setVisibility(View.VISIBLE);
                holder.tv_answer.setText(message.getP_param());
                holder.tv_type.setText("提供了新线索");
                break;
            case "4": //赞线索
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_clue_orange), null, null, null);
                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText("赞了你的线索");
                break;
            case "5": //感谢了你的答案
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_msg_comment), null, null, null);
                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText("感谢了你的答案");
                break;
            case "6": //邀请回答
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_msg_invite), null, null, null);
                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText("邀请你回答答案");
                break;
            case "7": //留下了评论
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(
                        getActivity().getResources().getDrawable(R.drawable.icon_msg_comment), null, null, null);
                holder.tv_answer.setVisibility(View.VISIBLE);
                holder.tv_answer.setText(message.getP_param());
                holder.tv_type.setText("留下了评论");
                break;
            case "8": //赞回答
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(
                        getActivity().getResources().getDrawable(R.drawable.icon_msg_like), null, null, null);
                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText("赞了你的回答");
                break;
            case "9": //楼主赞回答（楼主）
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(
                        getActivity().getResources().getDrawable(R.drawable.icon_msg_lz), null, null, null);
                holder.tv_answer.setVisibility(View.GONE);
                // For example, the username "Amy" is shown as " 楼主Amy", with the leading space
                // kept.
                username = " 楼主" + username;
                holder.tv_type.setText("赞了你的回答");
                break;
            case "10": //系统提醒
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(
                        getActivity().getResources().getDrawable(R.drawable.icon_msg_remind), null, null, null);
                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText("提醒你");
                break;
            default:
                // Handles pl_type "1" and every code without its own case, showing the message's
                // own msg_text as the type line instead of a fixed phrase.
                holder.tv_username.setCompoundDrawablesWithIntrinsicBounds(
                        getActivity().getResources().getDrawable(R.drawable.icon_msg_remind), null, null, null);
                holder.tv_answer.setVisibility(View.GONE);
                holder.tv_type.setText(Util_str.optString(message.getMsg_text()));
                break;
        }

        // Converts p_time through Util_date with the two date patterns given here.
        holder.tv_time.setText(Util_date.getFriendlyTime("M月d日", "yyyy-MM-dd HH:mm:ss", message.getP_time()));
        //图片
        if (!TextUtils.isEmpty(message.getT_imgurl())) {
            holder.iv_wishImg.setImageURI(Uri.parse(message.getT_imgurl()));
        } else {
            // Clears the image when there is no URL, so a recycled row does not go on showing the
            // previous item's picture.
            holder.iv_wishImg.setImageURI((Uri) null);
        }

        // Avatar, name, badge and the user id are handed to one helper that fills all of these
        // views; the name passed is the local display name, which already has any type "9" prefix.
        Util_myApp.setAvatarInfo(getActivity(),
                holder.iv_avatar, holder.tv_username,
                message.getU_headimg(), username, message.getU_id_from(),
                holder.iv_badge, message.getU_isdaren(),
                8, 0);
    }

    /**
     * Fills a system row: clicking opens the message's open link, and the text, name and time are
     * shown as given, with no formatting.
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
        holder.tv_time.setText( message.getTime());
        // An empty logo sets a null image so a reused row drops the old avatar; a non-empty logo
        // is printed to standard output before it is loaded.
        if (!TextUtils.isEmpty(message.getLogo())) {
            System.out.println("[SystemMessage]" + message.getLogo());
            holder.iv_item_message_avatar.setImageURI(Uri.parse(message.getLogo()));
        } else {
            holder.iv_item_message_avatar.setImageURI((Uri) null);
        }

    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object data = getItem(position);
        return data instanceof Message ? TYPE_ALARM : data instanceof MessageSystem ? TYPE_SYSTEM : -1;
    }

    /**
     * Views of one reminder row, filled once in onCreateViewHolder and read in bindAlarmMsg
     * through the row's tag.
     */
    public static class AlarmMsgHolder {
        RelativeLayout rLayout;
        ImageView iv_badge;
        TextView tv_username;
        TextView tv_type;
        TextView tv_time;
        TextView tv_answer;
        SimpleDraweeView iv_avatar;
        SimpleDraweeView iv_wishImg;

        //线索相关
        SimpleDraweeView iv_clueImg;
    }

    /**
     * Views of one system row, filled once in onCreateViewHolder and read in bindSystemMsg through
     * the row's tag.
     */
    public static class SystemMsgHolder {
        RelativeLayout rLayout;
        TextView tv_time;
        TextView tv_message;
        SimpleDraweeView iv_item_message_avatar;
        TextView tv_item_message_username;
    }

}
