/*
 * Shows consignee entries in a list. onCreateViewHolder inflates a row and stores its five
 * TextViews in a ViewHolder set as the view's tag. onBindViewHolder reads that tag back and fills
 * the fields from the ConsigneeInfo at the position, so the view lookups happen once per created
 * row.
 */
package com.galrafen.beauty.ui.adapter;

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
        // Inflated without a parent.
        View convertView = View.inflate(getActivity(), R.layout.item_listview_consignee, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_namePhone = (TextView) convertView.findViewById(R.id.tv_namePhone);
        holder.tv_isDefautAddress = (TextView) convertView.findViewById(R.id.tv_isDefautAddress);
        holder.tv_personalCardInfo = (TextView) convertView.findViewById(R.id.tv_personalCardInfo);
        holder.tv_addressInfo = (TextView) convertView.findViewById(R.id.tv_addressInfo);
        holder.tv_detailAddressInfo = (TextView) convertView.findViewById(R.id.tv_detailAddressInfo);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ConsigneeInfo consigneeInfo = getItem(position);
        holder.tv_namePhone.setText(consigneeInfo.getName() + "  " + consigneeInfo.getMobile());
        // Only the value "1" shows the default-address badge; INVISIBLE rather than GONE keeps its
        // space, so the row layout stays the same.
        holder.tv_isDefautAddress.setVisibility("1".equals(consigneeInfo.getIs_defaut_addr()) ? View.VISIBLE : View.INVISIBLE);
        // An empty ID card number shows a prompt saying the ID card information is incomplete,
        // instead of the number.
        if (TextUtils.isEmpty(consigneeInfo.getIdcard_no())) {
            holder.tv_personalCardInfo.setText("身份证信息未完善");
        } else {
            holder.tv_personalCardInfo.setText("身份证  " + consigneeInfo.getIdcard_no());
        }
        holder.tv_addressInfo.setText(consigneeInfo.getHandledAddr());
        holder.tv_detailAddressInfo.setText(consigneeInfo.getDetail_addr());
    }

    /**
     * Holds the row's TextViews so binding avoids repeated findViewById calls.
     */
    public static class ViewHolder {

        TextView tv_namePhone;
        TextView tv_isDefautAddress;
        TextView tv_personalCardInfo;
        TextView tv_addressInfo;
        TextView tv_detailAddressInfo;

    }

}
