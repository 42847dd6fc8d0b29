/*
 * Shows the shipping detail of one order package: its goods, the carriers with their waybill
 * numbers, and a timeline of logistics status entries. The data comes either from an order_id
 * query parameter in the launching Intent's data URI, fetched through
 * RequestUrl_pay.getOrderDetail and parsed from JSON, or from parcelable extras. Both paths fill
 * summary_info, orderGoodsList and base_info and then call setGoodsInfo and setTransportInfo.
 * Those two methods write into the views bound by findViewsById, so they need those fields set
 * before they run. Goods clicks open the item's buy URL in a web view and log a goodsFlow event
 * carrying the order id.
 */
package com.galrafen.beauty.controller.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.order.OrderImageAdapter;
import com.galrafen.beauty.model.bean.Base_info;
import com.galrafen.beauty.model.bean.Logistic;
import com.galrafen.beauty.model.bean.Logistic_info;
import com.galrafen.beauty.model.bean.OrderGoods;
import com.galrafen.beauty.model.bean.OrderPackage;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.model.bean.Transport_info;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.request.RequestUrl_pay;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

public class LogisticsDetailActivity extends BaseActivity {

    public static final String tag = LogisticsDetailActivity.class.getSimpleName();

    protected RecyclerView recyclerView;
    /**
     * Created at the end of initData and attached by setViews; when there are several goods,
     * setGoodsInfo puts its own filled adapter on recyclerView instead.
     */
    protected OrderImageAdapter orderImageAdapter;
    private LinearLayout lLayout_logisticsWay, lLayout_logisticsstatus;
    private TextView tv_logistics_status,tv_status_time;
    private RelativeLayout rLayout_goodsDetail, rLayout_remarkInfo;
    private SimpleDraweeView iv_avatar, iv_goodsImg;
    private TextView tv_package_name, tv_country, tv_remark, tv_goodsname, tv_brand, tv_goodsAttribute, tv_price, tv_buyNum;
    private EditText et_remark;

    /**
     * Set by initData from either source and read later by the click handlers, so those handlers
     * depend on these fields still being filled when a click arrives.
     */
    private Summary_info summary_info;
    private List<OrderGoods> orderGoodsList;
    private Base_info base_info;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getDataString is null when the activity was started without a data URI; in that case the
        // extras branch is taken.
        String action = getIntent().getDataString();
        try {
            if (!TextUtils.isEmpty(action)) {
                Uri uri = Uri.parse(action);
                // The id is passed on as read, which is null if the URI has no order_id parameter.
                String mOrderId = uri.getQueryParameter("order_id");
                RequestUrl_pay.getOrderDetail(mOrderId, new MyRequestCallBack<String>(this) {
                    @Override
                    public void parseData(String data) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(data);
                        summary_info = JSON.parseObject(jsonObject.getString("summary_info"), Summary_info.class);
                        // Only the first OrderPackage of the "list" array is shown; its data gives
                        // the goods, and the next line parses the same array again to take its
                        // base_info.
                        orderGoodsList = JSON.parseArray(jsonObject.getString("list"), OrderPackage.class).get(0).data;
                        base_info = JSON.parseArray(jsonObject.getString("list"), OrderPackage.class).get(0).base_info;
                        setGoodsInfo();
                        setTransportInfo();
                    }
                });
            } else {
                // Extras path: the caller must supply all three keys. A missing bundle or a
                // missing required value throws, and the catch below closes the page.
                Bundle bundle = getIntent().getExtras();
                summary_info =  bundle.getParcelable("summary_info");
                orderGoodsList = bundle.getParcelableArrayList("orderGoodsList");
                base_info = bundle.getParcelable("base_info");
                setGoodsInfo();
                setTransportInfo();
            }
        } catch (Exception e){
            e.printStackTrace();
            // finish() does not stop this method, so the adapter below is still created after a
            // failure.
            finish();
        }

        orderImageAdapter = new OrderImageAdapter(getActivity());
        orderImageAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes straight into orderGoodsList, so the adapter's rows must line
                // up with that list.
                Util_skipPage.toWebView(getActivity(), "", orderGoodsList.get(position).getBuyUrl());
                // order_id is a string converted with Util_str.parseInt before it is logged.
                SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click, Util_str.parseInt(summary_info.order_id),
                        0, EventDLog.Event_From_Goods.Event_From_Goods_EmsPage, null, null, null, null);
            }
        });
    }

    /**
     * Exactly one item fills the fixed detail block; any other count, including zero, hides that
     * block and lists the goods in the horizontal RecyclerView instead.
     */
    private void setGoodsInfo(){
        tv_country.setText(base_info.ship_country);
        if (!TextUtils.isEmpty(base_info.package_name)){
            tv_package_name.setText(base_info.package_name);
            // The info icon is added on the right only when a package name exists, so an empty
            // name keeps the view's default text and drawables.
            tv_package_name.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_info,0);
        }
        Util_view.setDraweeImage(iv_avatar, base_info.country_flag);
        if (orderGoodsList.size() == 1){  //set single product info
            rLayout_goodsDetail.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // Routes the detail block's clicks to onClick, which always opens item 0.
            rLayout_goodsDetail.setOnClickListener(this);
            OrderGoods orderGoods = orderGoodsList.get(0);
            Util_view.setDraweeImage(iv_goodsImg,orderGoods.item_imgurl);
            tv_goodsname.setText(orderGoods.item_name);
            tv_price.setText("￥"+orderGoods.getPrice());
            tv_buyNum.setText("x "+orderGoods.getBuyNum());
            tv_brand.setText(orderGoods.brand);
            tv_goodsAttribute.setText(orderGoods.attr_value);
            if (TextUtils.isEmpty(orderGoods.comment)){
                rLayout_remarkInfo.setVisibility(View.GONE);
            } else {
                rLayout_remarkInfo.setVisibility(View.VISIBLE);
                // A non-empty comment is shown read-only: the drawables are cleared and the
                // EditText is disabled before its text is set.
                tv_remark.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                et_remark.setEnabled(false);
                et_remark.setText(orderGoods.comment);
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            rLayout_goodsDetail.setVisibility(View.GONE);
            // Each call builds a new adapter and fills it with the full goods list.
            OrderImageAdapter orderGoodsAdapter = new OrderImageAdapter(getActivity());
            orderGoodsAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Util_skipPage.toWebView(getActivity(), "", orderGoodsList.get(position).getBuyUrl());
                    SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click, Util_str.parseInt(summary_info.order_id),
                            0, EventDLog.Event_From_Goods.Event_From_Goods_EmsPage, null, null, null, null);
                }
            });
            recyclerView.setAdapter(orderGoodsAdapter);
            orderGoodsAdapter.setDataList(orderGoodsList);
        }
    }

    /**
     * Does nothing when logistic_info is null. Otherwise both transport_info and list must be
     * non-null, and list needs at least one entry, because entry 0 fills the header
     * unconditionally.
     */
    private void setTransportInfo(){
        Logistic_info logistic_info = summary_info.logistic_info;
        if (logistic_info != null) {
            Transport_info transport_info = null;
            for (int i = 0; i < logistic_info.transport_info.size(); i++){
                transport_info = logistic_info.transport_info.get(i);
                // Rows are inflated without a parent and appended, so calling this twice would add
                // every carrier row again.
                View v = getLayoutInflater().inflate(R.layout.item_logisticsway, null);
                TextView logistics = (TextView) v.findViewById(R.id.logistics1);
                TextView logistics_number = (TextView) v.findViewById(R.id.logistics_number1);
                logistics.setText(transport_info.transport_name);
                logistics.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                        "0".equals(transport_info.oversea) ? R.drawable.van : R.drawable.plane),null,null,null);
                logistics_number.setText("运单号："+transport_info.transport_no);
                lLayout_logisticsWay.addView(v);
            }
            Logistic logistic = logistic_info.list.get(0);
            tv_logistics_status.setText(logistic.getStatus_message());
            // The time is a string of seconds; it is parsed and multiplied by 1000 to get
            // milliseconds, for example "1500000000" becomes 1500000000000. A non-numeric value
            // throws NumberFormatException.
            tv_status_time.setText(Util_date.getStringDate(Long.parseLong(logistic.getTime()) * 1000, ""));

            // Entry 0 is already in the header, so timeline rows start at index 1; with a single
            // entry the connecting line is hidden instead.
            if (logistic_info.list.size() > 1){  //set logistics info
                for (int i = 1; i < logistic_info.list.size(); i++){
                    logistic = logistic_info.list.get(i);
                    String status_message = logistic.getStatus_message();
                    View v = getLayoutInflater().inflate(R.layout.item_logistics, null);
                    TextView logistics_info = (TextView) v.findViewById(R.id.logistics_info);
                    TextView logistics_time = (TextView) v.findViewById(R.id.logistics_time);
                    // A message becomes a link only when it contains both "http" and
                    // "commonWebView"; any other message is shown as plain text.
                    if (!TextUtils.isEmpty(status_message) && status_message.contains("http") && status_message.contains("commonWebView")){
                        int start = status_message.indexOf("http");
                        int end = status_message.lastIndexOf("commonWebView")+"commonWebView".length();
                        final String webSite = status_message.substring(start,end);
                        // The waybill number is taken from just after "单号" up to, but not
                        // including, the last character. For "...单号123456。" that gives "123456".
                        // Without "单号" nothing is copied.
                        final int numIndex = status_message.indexOf("单号");
                        // When "单号" is followed only by the final character, the substring is
                        // empty, and that empty text is still copied.
                        final String logisticNum = numIndex < 0 || numIndex + 2 > status_message.length() - 1 ? null
                                : status_message.substring(numIndex + 2, status_message.length() - 1);
                        // The underline covers only [start, end), but the click listener below is
                        // set on the whole TextView.
                        SpannableString spannableStr = Util_Spannable.setTextUnderline(status_message, start, end);
                        logistics_info.setText(spannableStr);
                        logistics_info.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util_skipPage.toWebView(getActivity(), "", webSite);
                                if (logisticNum != null) {
                                    // Uses android.text.ClipboardManager, whose setText replaces
                                    // the clipboard contents with plain text.
                                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setText(logisticNum);
                                    Util_toast.toastCommon("运单号已复制");
                                }
                            }
                        });
                    } else {
                        logistics_info.setText(status_message);
                    }
                    logistics_time.setText(Util_date.getStringDate(Long.parseLong(logistic.getTime()) * 1000, ""));
                    // The last row's vertical connector is made INVISIBLE so the timeline line
                    // stops at the final entry while the row keeps its layout space.
                    if (logistic_info.list.size()-1 == i){
                        v.findViewById(R.id.vertical_line2).setVisibility(View.INVISIBLE);
                    }
                    lLayout_logisticsstatus.addView(v);
                }
            } else {
                findViewById(R.id.logistics_line).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setViews() {
        // The goods strip scrolls horizontally; the adapter attached here is later replaced when
        // setGoodsInfo handles several goods.
        tvTitle.setText("物流跟踪");
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(orderImageAdapter);
    }

    @Override
    protected void findViewsById() {
        // The content view has to be set here, before any findViewById call, or every lookup would
        // return null.
        setContentView(R.layout.activity_logsticsdetail);

        recyclerView = (RecyclerView)findViewById(R.id.rcyv_item_img);
        lLayout_logisticsWay = (LinearLayout)findViewById(R.id.logistics_way_lLayout);
        lLayout_logisticsstatus = (LinearLayout)findViewById(R.id.logisticsstatus_lLayout);
        tv_logistics_status = (TextView) findViewById(R.id.logistics_status);
        tv_status_time = (TextView) findViewById(R.id.status_time);
        rLayout_goodsDetail = (RelativeLayout)findViewById(R.id.rLayout_GoodsDetail);
        rLayout_remarkInfo = (RelativeLayout)findViewById(R.id.remarkInfo);
        iv_avatar = (SimpleDraweeView)findViewById(R.id.avatar);
        tv_package_name = (TextView) findViewById(R.id.package_name);
        // The ship country text goes into the view whose id is username.
        tv_country = (TextView)findViewById(R.id.username);
        iv_goodsImg = (SimpleDraweeView)findViewById(R.id.goods_img);
        tv_remark = (TextView)findViewById(R.id.tv_remark_value);
        et_remark = (EditText)findViewById(R.id.et_remark);
        tv_goodsname = (TextView)findViewById(R.id.goods_name);
        tv_brand = (TextView) findViewById(R.id.goods_brand);
        tv_goodsAttribute = (TextView)findViewById(R.id.goods_attibute);
        tv_price = (TextView)findViewById(R.id.goods_price);
        tv_buyNum = (TextView)findViewById(R.id.buynum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rLayout_GoodsDetail:
                Util_skipPage.toWebView(getActivity(), "", orderGoodsList.get(0).getBuyUrl());
                SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click, Util_str.parseInt(summary_info.order_id), 0, EventDLog.Event_From_Goods.Event_From_Goods_EmsPage, null, null, null, null);
                break;
            default:
                break;
        }
    }
}
