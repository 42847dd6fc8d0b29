/*
 * Shows consignee addresses for selection. The row whose user_info_id equals the given consigneeId
 * gets a check icon. The need_idcard_check flag decides whether ID-card status is shown and how
 * completeness is judged. Views are looked up once and kept in a ViewHolder tag.
 */
package com.galrafen.beauty.controller.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.adapter.BaseListAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.ConsigneeInfo;

public class ConsigneeSelectAdapter extends BaseListAdapter<ConsigneeInfo> {

    /**
     * Only the string "0" hides the ID-card line. Any other value, including null, shows it.
     */
    private String need_idcard_check;
    /**
     * Matched against each consignee's user_info_id to pick the checked row.
     */
    private String consigneeId;

    public ConsigneeSelectAdapter(String need_idcard_check, String consigneeId) {

        this.need_idcard_check = need_idcard_check;
        this.consigneeId = consigneeId;
    }

    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        View contentView = View.inflate(getActivity(), R.layout.item_listview_consignee_select, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_namePhone = (TextView) contentView.findViewById(R.id.tv_namePhone);
        holder.tv_isDefautAddress = (TextView) contentView.findViewById(R.id.tv_isDefautAddress);
        holder.tv_personalCardInfo = (TextView) contentView.findViewById(R.id.tv_personalCardInfo);
        holder.tv_addressInfo = (TextView) contentView.findViewById(R.id.tv_addressInfo);
        holder.tv_detailAddressInfo = (TextView) contentView.findViewById(R.id.tv_detailAddressInfo);
        holder.checkBox = (ImageView) contentView.findViewById(R.id.iv_selectState);
        contentView.setTag(holder);
        return contentView;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final ConsigneeInfo consigneeInfo = getItem(position);

        holder.tv_namePhone.setText(consigneeInfo.getName() + "" + "  " + consigneeInfo.getMobile());
        if ("1".equals(consigneeInfo.getIs_defaut_addr())) {
            holder.tv_isDefautAddress.setVisibility(View.VISIBLE);
        } else {
            holder.tv_isDefautAddress.setVisibility(View.INVISIBLE);
        }

        if (consigneeInfo.getUser_info_id().equals(consigneeId)) {
            holder.checkBox.setImageResource(R.drawable.icon_select);
        } else {
            // The drawable is cleared explicitly so a recycled row does not keep the previous
            // row's check icon.
            holder.checkBox.setImageDrawable(null);
        }

        if ("0".equals(need_idcard_check)) {
            holder.tv_personalCardInfo.setVisibility(View.GONE);
        } else {
            holder.tv_personalCardInfo.setVisibility(View.VISIBLE);
            // ID info counts as complete only when the number and both the front and back image
            // URLs are non-empty. Missing any one shows the red "ID info incomplete" prompt.
            if (TextUtils.isEmpty(consigneeInfo.getIdcard_no()) || TextUtils.isEmpty(consigneeInfo.getIdcard_front_imgurl())
                    || TextUtils.isEmpty(consigneeInfo.getIdcard_back_imgurl())) {
                // The text colour is set in both branches because a recycled view could otherwise
                // keep the red or black from its last row.
                holder.tv_personalCardInfo.setTextColor(getActivity().getResources().getColor(R.color.red5));
                holder.tv_personalCardInfo.setText("身份证信息未完善");
            } else {
                holder.tv_personalCardInfo.setTextColor(getActivity().getResources().getColor(R.color.black4));
                holder.tv_personalCardInfo.setText("身份证  " + consigneeInfo.getIdcard_no());
            }
        }


        holder.tv_addressInfo.setText(consigneeInfo.getHandledAddr());
        holder.tv_detailAddressInfo.setText(consigneeInfo.getDetail_addr());

    }

    public static class ViewHolder {
        TextView tv_namePhone;
        TextView tv_isDefautAddress;
        TextView tv_personalCardInfo;
        TextView tv_addressInfo;
        TextView tv_detailAddressInfo;
        ImageView checkBox;
    }
}
