/*
 * Lists transfer warehouses from the server as a single-choice list and returns the tapped one.
 * setViews styles the list and requests ship info while a loading dialog shows; the parsed entries
 * replace listData and the adapter is told to refresh. The adapter is built once around listData,
 * and onBindViewHolder and onItemClick read positions straight from that list. Tapping a row
 * returns the entity as the "selectData" extra with RESULT_OK and finishes.
 */
package com.galrafen.beauty.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.ShipInfoEntity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.request.RequestUrl_itemMgr;
import com.galrafen.beauty.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class TransportRepositoryActivity extends SingleSelectActivity {


    /**
     * Rows are bound and results returned from this list by position, so it has to match what the
     * adapter was given.
     */
    private List<ShipInfoEntity> listData = new ArrayList<>();
    private BaseRecyclerAdapter adapter;

    @Override
    protected void setViews() {
        super.setViews();
        tvTitle.setText("转运仓");
        recyclerView.setBackgroundColor(0xfff2f2f2);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.divider_trans_repo)));


        // The dialog is dismissed in onFinished of the request callback.
        showLoadingDialog(true);
        RequestUrl_itemMgr.getShipInfo(new MyRequestCallBack<String>() {
            @Override
            public void parseData(String result) throws Exception {
                // Clearing before adding replaces the rows, so a repeated response does not
                // duplicate them.
                listData.clear();
                listData.addAll(JSON.parseArray(result, ShipInfoEntity.class));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter() {
        // Built once and cached; later calls return the same adapter.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter(getActivity()) {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // Inflated without a parent, so the row's layout params are set in
                    // onBindViewHolder.
                    return new RecyclerView.ViewHolder(View.inflate(getActivity(), R.layout.ceil_trans_repo, null)) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
                    super.onBindViewHolder(holder, pos);
                    final ShipInfoEntity info = listData.get(pos);
                    TextView tvContry = (TextView) holder.itemView.findViewById(R.id.tv_name);
                    tvContry.setText(info.ship_country);
                    TextView tv_desc = ((TextView) holder.itemView.findViewById(R.id.tv_desc));
                    StringBuffer sb = new StringBuffer();
                    // Three labelled lines joined by newlines: address, recipient, phone.
                    sb.append("地址: ").append(Util_str.optString(info.addr)).append("\n")
                            .append("收件人: ").append(Util_str.optString(info.receiver)).append("\n")
                            .append("联系电话: ").append(Util_str.optString(info.mobile));
                    tv_desc.setText(sb.toString());
                    // Each row is as wide as the screen, with height wrapping its content.
                    RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(MyApplication.mScreenWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
                    holder.itemView.setLayoutParams(lp);
                }
            };
            adapter.setDataList(listData);
        }
        return adapter;
    }

    @Override
    protected void onItemClick(View view, int pos) {
        Intent intent = new Intent();
        // The entity goes in as an Intent extra, so its type must be Serializable or Parcelable
        // for putExtra to accept it.
        intent.putExtra("selectData", listData.get(pos));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
