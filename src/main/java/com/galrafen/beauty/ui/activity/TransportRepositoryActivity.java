/*
 * Lists transport warehouses fetched from the server and hands the one the user picks back to the
 * calling screen. setViews styles the list, shows a loading dialog and requests the ship info. The
 * response replaces listData on the UI thread and then refreshes the adapter. The adapter is built
 * once and reads rows from that same list. A tap returns the chosen entry with RESULT_OK and
 * closes the page.
 */
package com.galrafen.beauty.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.loader.network.RequestUrl_itemMgr;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.ShipInfoEntity;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 转运仓
 */
public class TransportRepositoryActivity extends SingleSelectActivity {

    private BaseRecyclerAdapter adapter;
    /**
     * Passed to the adapter through setDataList and also read directly by onBindViewHolder and
     * onItemClick; the response fills it with clear and addAll, so the field itself is never
     * reassigned.
     */
    private List<ShipInfoEntity> listData = new ArrayList<ShipInfoEntity>();

    @Override
    protected void setViews() {
        super.setViews();

        tvTitle.setText("转运仓");
        recyclerView.setBackgroundColor(0xFFf2f2f2);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.divider_trans_repo)));

        showLoadingDialog(true);
        RequestUrl_itemMgr.getShipInfo(new LoadingCallback<String>(getActivity()) {
            @Override
            public String parse(Resp resp) {
                // The list change and the adapter notification are posted together to the UI
                // thread, so the RecyclerView never sees the list out of step with its item count.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listData.clear();
                        // The list is cleared and then refilled, so loading again replaces the
                        // rows instead of appending duplicates.
                        listData.addAll(JSON.parseArray(resp.data, ShipInfoEntity.class));
                        adapter.notifyDataSetChanged();
                    }
                });
                return null;
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter() {
        // The adapter is built only once, so later calls return the same adapter bound to the same
        // list.
        if (this.adapter == null) {
            this.adapter = new BaseRecyclerAdapter(getActivity()) {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(View.inflate(getActivity(), R.layout.ceil_trans_repo, null)) {
                    };
                }

                @Override
                public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);

                    ShipInfoEntity data = listData.get(position);

                    TextView tvContry = (TextView) holder.itemView.findViewById(R.id.tv_name);
                    tvContry.setText(data.ship_country);

                    TextView tv_desc = (TextView) holder.itemView.findViewById(R.id.tv_desc);
                    StringBuffer sb = new StringBuffer();
                    // Builds three lines of text (address, recipient and phone), each value passed
                    // through Util_str.optString.
                    sb.append("地址: ").append(Util_str.optString(data.addr))
                        .append("\n")
                        .append("收件人: ").append(Util_str.optString(data.receiver))
                        .append("\n")
                        .append("联系电话: ").append(Util_str.optString(data.mobile));
                    tv_desc.setText(sb.toString());

                    // The row was inflated without a parent, so it has no layout params; this sets
                    // the width to the screen width and the height to its content.
                    RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(MyApplication.mScreenWidthPx, RecyclerView.LayoutParams.WRAP_CONTENT);
                    holder.itemView.setLayoutParams(lp);
                }
            };
            this.adapter.setDataList(this.listData);
        }
        return this.adapter;
    }

    @Override
    protected void onItemClick(View view, int pos) {
        Intent it = new Intent();
        // The caller reads the chosen ShipInfoEntity from the "selectData" extra when it receives
        // the result.
        it.putExtra("selectData", this.listData.get(pos));
        setResult(RESULT_OK, it);
        finish();
    }


}
