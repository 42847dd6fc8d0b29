/*
 * Shows a list of consignee addresses. Each row gives name and mobile, a default-address badge,
 * ID-card status, the region address and the detail address. Child views are looked up once in
 * onCreateViewHolder and stored in the view tag for reuse when binding.
 */
package com.galrafen.beauty.controller.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.adapter.BaseListAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.ConsigneeInfo;

public class ConsigneeAdapter extends BaseListAdapter<ConsigneeInfo> {

    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        View contentView = View.inflate(getActivity(), R.layout.item_listview_consignee, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_namePhone = (TextView) contentView.findViewById(R.id.tv_namePhone);
        holder.tv_isDefautAddress = (TextView) contentView.findViewById(R.id.tv_isDefautAddress);
        holder.tv_personalCardInfo = (TextView) contentView.findViewById(R.id.tv_personalCardInfo);
        holder.tv_addressInfo = (TextView) contentView.findViewById(R.id.tv_addressInfo);
        holder.tv_detailAddressInfo = (TextView) contentView.findViewById(R.id.tv_detailAddressInfo);
        contentView.setTag(holder);
        return contentView;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ConsigneeInfo consigneeInfo = getItem(position);

        // The name and mobile are joined with two spaces between them.
        holder.tv_namePhone.setText(consigneeInfo.getName() + "" + "  " + consigneeInfo.getMobile());
        // Only the string "1" marks the default address. INVISIBLE rather than GONE keeps the
        // badge's space, so rows line up either way.
        if ("1".equals(consigneeInfo.getIs_defaut_addr())) {
            holder.tv_isDefautAddress.setVisibility(View.VISIBLE);
        } else {
            holder.tv_isDefautAddress.setVisibility(View.INVISIBLE);
        }
        // An empty or null ID number shows the "ID info incomplete" prompt in place of the number.
        if (TextUtils.isEmpty(consigneeInfo.getIdcard_no())) {
            holder.tv_personalCardInfo.setText("身份证信息未完善");
        } else {
            holder.tv_personalCardInfo.setText("身份证  " + consigneeInfo.getIdcard_no());
        }
        holder.tv_addressInfo.setText(consigneeInfo.getHandledAddr());
        holder.tv_detailAddressInfo.setText(consigneeInfo.getDetail_addr());

    }

    /**
     * Filled in onCreateViewHolder and read back through getTag when binding.
     */
    public static class ViewHolder {
        TextView tv_namePhone;
        TextView tv_isDefautAddress;
        TextView tv_personalCardInfo;
        TextView tv_addressInfo;
        TextView tv_detailAddressInfo;

    }
}
