/*
 * Shows a selectable list of consignees, one row per ConsigneeInfo, and marks the row whose
 * user_info_id equals the id given at construction. onCreateViewHolder inflates a row and caches
 * its views in a ViewHolder stored as the view's tag. onBindViewHolder reads that tag back, so it
 * relies on the row having come from onCreateViewHolder. The marked id stays fixed for the
 * adapter's lifetime.
 */
package com.galrafen.beauty.ui.adapter;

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
     * Id of the consignee shown as selected, compared against each item's user_info_id on every
     * bind.
     */
    private String consigneeId;

    public ConsigneeSelectAdapter(String need_idcard_check, String consigneeId) {
        this.consigneeId = consigneeId;
    }

    @Override
    protected View onCreateViewHolder(int position, ViewGroup viewGroup) {
        View convertView = View.inflate(getActivity(), R.layout.item_listview_consignee_select, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_namePhone = (TextView) convertView.findViewById(R.id.tv_namePhone);
        holder.tv_isDefautAddress = (TextView) convertView.findViewById(R.id.tv_isDefautAddress);
        holder.tv_personalCardInfo = (TextView) convertView.findViewById(R.id.tv_personalCardInfo);
        holder.tv_addressInfo = (TextView) convertView.findViewById(R.id.tv_addressInfo);
        holder.tv_detailAddressInfo = (TextView) convertView.findViewById(R.id.tv_detailAddressInfo);
        holder.checkBox = (ImageView) convertView.findViewById(R.id.iv_selectState);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ConsigneeInfo consigneeInfo = getItem(position);
        holder.tv_namePhone.setText(consigneeInfo.getName() + "  " + consigneeInfo.getMobile());

        if ("1".equals(consigneeInfo.getIs_defaut_addr())) {
            holder.tv_isDefautAddress.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space reserved, so the rest of the row
            // does not shift.
            holder.tv_isDefautAddress.setVisibility(View.INVISIBLE);
        }
        if (consigneeInfo.getUser_info_id().equals(consigneeId)) {
            holder.checkBox.setImageResource(R.drawable.icon_select1);
        } else {
            // The drawable is cleared because a recycled row may still show the check mark from a
            // previous item.
            holder.checkBox.setImageDrawable(null);
        }
        holder.tv_personalCardInfo.setVisibility(View.VISIBLE);
        // Both branches set the text and the colour, because a recycled row keeps whatever colour
        // it showed last. An empty or null id number gives the red prompt.
        if (TextUtils.isEmpty(consigneeInfo.getIdcard_no())) {
            holder.tv_personalCardInfo.setTextColor(getActivity().getResources().getColor(R.color.red5));
            holder.tv_personalCardInfo.setText("身份证信息未完善");
        } else {
            holder.tv_personalCardInfo.setTextColor(getActivity().getResources().getColor(R.color.black4));
            holder.tv_personalCardInfo.setText("身份证  " + consigneeInfo.getIdcard_no());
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
