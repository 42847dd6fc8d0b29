/*
 * Lets the user pick one option value per product property, a quantity, and then either add that
 * variant to the cart or start an order for it. initData reads the arguments and takes the shared
 * SkuHelper instance; setViews then requests the item's property data by item id. The parse
 * callback stores it in goodsProperty, seeds the helper and, when an existing cart SKU is being
 * replaced, selects that SKU's values. It then rebuilds the views on the UI thread. Every tap on a
 * value button changes the helper's selection and reruns the rebuild, stock and price steps, so
 * the helper's selection is the state all methods share.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_device;
import com.obdero.util.Util_skipPage;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.CartEvent;
import com.galrafen.beauty.loader.network.RequestUrl_cart;
import com.galrafen.beauty.loader.network.RequestUrl_item;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.GoodsProperty;
import com.galrafen.beauty.model.bean.OrderPackage;
import com.galrafen.beauty.model.bean.Sku_detail;
import com.galrafen.beauty.model.bean.Sku_props;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.model.bean.Values;
import com.galrafen.beauty.model.model.SkuValuesPath;
import com.galrafen.beauty.respository.CartCache;
import com.galrafen.beauty.util.SkuHelper;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_layout;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * Behaviour is driven by fragment arguments: item id, f_id, an optional cart SKU to replace, the
 * add-to-cart mode flag, a previous quantity, a "from" source code and an isShowGoodsUrl flag.
 */
public class GoodsAttributeChooseFragment extends BaseFragment {
	
    private View iv_close;
    private LinearLayout listview;
    private View containerUnstableStock;
    private TextView goodsDetailsEntry;
    private LinearLayout goodsPropertyLLayout;
    private TextView goodsNum;
    private TextView goodsBugcountAdd;
    private EditText goodsBugcount;
    private TextView goodsBugcountReduce;
    private TextView goodsRepertoryCount;
    private TextView tv_addShoppingCart;
    private TextView tv_pay;
    private SimpleDraweeView goodsImg;
    private TextView goodsName;
    private TextView goodsBrand;
    private TextView goodsPrice;
    private TextView goodsOriginalPrice;
    private View line1;
    /**
     * Null until the property request is parsed. isUnStableStock and getAllStock check for null,
     * while updatePrice relies on its try block.
     */
    private GoodsProperty goodsProperty;
    private View layout_bottom_2btn;
    private View btn_add_to_cart;
    private ViewGroup container_bottom;

    public static final String EXTRA_ITEM_ID="item_id";
    public static final String EXTRA_FIND_ID="f_id";
    
	/**
	 * Sku id of an existing cart line. When present, its value path preselects the options, and it
	 * is passed on to addToShopCart.
	 */
	public static final String EXTRA_REPLACE_SKU_ID="replce_sku_id";
	/**
	 * When true, only the single add-to-cart button remains at the bottom and the two-button bar
	 * is removed.
	 */
	public static final String EXTRA_IS_ADD_TO_CART="add_to_cart";
	
	/**
	 * Previous quantity, read by getLastBuyNum. A missing, empty or non-positive value falls back
	 * to 1.
	 */
	public static final String EXTRA_BUY_NUM="buy_num";
    private String item_id;
    private String f_id;
	 /**
     * sku match tool.
     */
    private SkuHelper skuHelper;
    /**
     * Read from the "from" argument and left at 0 when absent. Only a positive value sends the
     * click report for the goods-details entry.
     */
    private int from;
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_goods_attributechoose;
	}

	@Override
	protected void findViewsById(View parentView, Bundle savedInstanceState) {
        iv_close=parentView.findViewById(R.id.goods_close);
        listview=(LinearLayout)parentView.findViewById(R.id.listview);
        containerUnstableStock=parentView.findViewById(R.id.container_unstable_stock);
        goodsDetailsEntry=(TextView)parentView.findViewById(R.id.goods_details_entry);
        line1=parentView.findViewById(R.id.line1);
        goodsPropertyLLayout=(LinearLayout)parentView.findViewById(R.id.goods_property_lLayout);
        goodsNum=(TextView)parentView.findViewById(R.id.goods_num);
        goodsBugcountAdd=(TextView)parentView.findViewById(R.id.goods_bugcount_add);
        goodsBugcount=(EditText)parentView.findViewById(R.id.goods_bugcount);
        goodsBugcountReduce=(TextView)parentView.findViewById(R.id.goods_bugcount_reduce);
        goodsRepertoryCount=(TextView)parentView.findViewById(R.id.goods_repertory_count);
        tv_addShoppingCart=(TextView)parentView.findViewById(R.id.tv_left);
        tv_pay=(TextView)parentView.findViewById(R.id.tv_right);
        goodsImg=(SimpleDraweeView)parentView.findViewById(R.id.goods_img);
        goodsName=(TextView)parentView.findViewById(R.id.goods_name);
        goodsBrand=(TextView)parentView.findViewById(R.id.goods_brand);
        goodsPrice=(TextView)parentView.findViewById(R.id.goods_price);
        goodsOriginalPrice=(TextView)parentView.findViewById(R.id.goods_original_price);
        layout_bottom_2btn=parentView.findViewById(R.id.layout_bottom_2btn);
        btn_add_to_cart=parentView.findViewById(R.id.btn_add_to_cart);
        
        container_bottom=(ViewGroup)parentView.findViewById(R.id.container_bottom);
	}

    @Override
    protected UIDloger initDloger() {
        // Reports page id 16, with the content id parsed from item_id.
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 16;
            }

            @Override
            public int getDlogContentId() {
                    return Util_str.parseInt(item_id);
            }
        };
    }
	@Override
	protected void initData(Bundle savedInstanceState) {
        Bundle b=getArguments();
        // Arguments are optional here, and without them item_id and f_id stay null. The getters
        // below call getArguments() without a check, so the fragment expects arguments to be set.
        if(b!=null) {
            f_id=getArguments().getString(EXTRA_FIND_ID);
            item_id=getArguments().getString(EXTRA_ITEM_ID);
            from = b.getInt("from");
        }
        // Every later step reads and changes this helper's selection, so it has to be assigned
        // before setViews starts the property request.
        skuHelper=SkuHelper.getInstance();
	}
	
	private String getReplaceSkuId() {
		return getArguments().getString(EXTRA_REPLACE_SKU_ID);
	}

	private boolean isAddToCartMode() {
    	return getArguments().getBoolean(EXTRA_IS_ADD_TO_CART);
    }
	
	private String getLastBuyNum() {
		String buyNum=getArguments().getString(EXTRA_BUY_NUM,null);
		// Example: "0" or "-2" give "1", while "3" is kept as "3".
		if(TextUtils.isEmpty(buyNum)||Util_str.parseInt(buyNum)<=0) {
			buyNum="1";
		}
		return buyNum;
	}
	
    @Override
    protected void setViews(final View parentView, Bundle savedInstanceState) {
        iv_close.setOnClickListener(this);
        goodsBugcountAdd.setTextColor(getResources().getColorStateList(R.color.selector_color_gray_black));
        goodsBugcountReduce.setTextColor(getResources().getColorStateList(R.color.selector_color_gray_black));
        containerUnstableStock.setVisibility(View.GONE);
        containerUnstableStock.setOnClickListener(this);
        // The quantity field is shown but cannot be edited. It changes only through the plus and
        // minus buttons and the stock corrections in updateStock and getBuyCountByCheck.
        goodsBugcount.setText(getLastBuyNum());
        goodsBugcount.setFocusable(false);
        goodsBugcount.setEnabled(false);
        // The parse callback does the data work: it keeps the parsed property in goodsProperty,
        // reseeds the helper, restores a replaced SKU's selection, then queues all view updates.
        RequestUrl_item.goodsProperty(item_id, new LoadingCallback<GoodsProperty>((BaseActivity) getActivity()) {
                    @Override
                    public GoodsProperty parse(Resp resp) {
                        goodsProperty = JSONObject.parseObject(resp.data, GoodsProperty.class);
                        Log.i("haha", "goodsProperty:"+goodsProperty);
                        List<Sku_detail> skuDetails = goodsProperty.getSku_detail();
                        Log.i("haha", String.format("skuDetails size=%d",skuDetails == null ? -1 : skuDetails.size() ));
                        GoodsProperty lastProperty=skuHelper.getGoodsProperty();
                        // The second argument is true only when the helper already held a property
                        // whose item id equals the one just loaded. lastProperty's item id must be
                        // non-null for this check.
                        SkuHelper.initWithGoodsProperty(goodsProperty, lastProperty!=null&&lastProperty.getItem_id().equals(goodsProperty.getItem_id()));
                        String replaceSkuId=getReplaceSkuId();
                        // Editing an existing cart line: find the SKU with that id and select each
                        // property value from its parsed value path, so the picker opens on that
                        // variant.
                        if(!TextUtils.isEmpty(replaceSkuId)) {
                        	List<Sku_detail> sku_details=skuHelper.getSkuDetailList();
                        	if(sku_details!=null) {
                                for(Sku_detail sd:sku_details) {
                                	if(replaceSkuId.equals(sd.getSku_id())) {
                                		SkuValuesPath valuesPath=SkuValuesPath.parse(sd.getValue_path());
                                		if(valuesPath!=null) {
                                    		Map<String,String> pv=valuesPath.getSkuPropsValuesMap();
                                    		for(String key:pv.keySet()) {
                                    			skuHelper.setSelectSkuPropsValue(key, pv.get(key));
                                    		}
                                		}
                                	}
                                }
                        	}
                        	
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // setViewsByData already rebuilds the property rows and price. The
                                // calls after it repeat that and then correct the stock label and
                                // quantity for the restored selection.
                                setViewsByData(goodsProperty);
                                updateSkuPropertiesView();
                                updateStock();
                                updatePlusMinuesEnabled();
                                updatePrice();
                                //修复scrollview高度
                                parentView.findViewById(R.id.scrollview).getLayoutParams().height=MyApplication.mScreenHeightPx-dp2Px(75)-dp2Px(Util_device.getStatusBarHeight(getActivity()));
                                parentView.invalidate();
                            }
                        });
                        return goodsProperty;
                    }
                }
        );
        // In add-to-cart mode only btn_add_to_cart stays and listens. Otherwise the two-button bar
        // gets "buy now" on the right, and the left "add to cart" label is emptied when
        // isShowGoodsUrl is false (default true here).
        if(isAddToCartMode()) {
        	container_bottom.removeView(layout_bottom_2btn);
        	btn_add_to_cart.setOnClickListener(this);
        } else {
        	container_bottom.removeView(btn_add_to_cart);
            Util_layout.setBottom2Btn(parentView,  R.id.layout_bottom_2btn,
            		getArguments().getBoolean("isShowGoodsUrl",true)?"加入购物车":"",
					"立即购买", 0, GoodsAttributeChooseFragment.this);
        }
	}

	private void updatePrice() {
		// The price comes from the currently matched SKU, or the first SKU in the list when
		// getSelectSku returns null. Any exception, such as goodsProperty still null or an empty
		// list, is caught and leaves the price fields blank.
		Sku_detail firstSkuDetail=null;
		try {
			firstSkuDetail=getSelectSku();
	        if(firstSkuDetail==null) {
	        	firstSkuDetail=goodsProperty.getSku_detail().get(0);
	        }
		} catch(Exception e) {
			e.printStackTrace();
		}
        if(firstSkuDetail==null||TextUtils.isEmpty(firstSkuDetail.getPrice())) {
            goodsPrice.setText("");
            goodsOriginalPrice.setText("");
        }  else {
            String price=firstSkuDetail.getPrice();
            goodsPrice.setVisibility(View.VISIBLE);
            goodsPrice.setText("¥"+price);
            String oriPrice=firstSkuDetail.getOri_price();
            // Example: price "59" and ori_price "99" give 59 < 99, so "99" is shown struck
            // through. An equal or lower original price hides that field but keeps its space
            // (INVISIBLE).
            float priceValue= Util_str.parseFloat(price);
            float oriPriceValue=Util_str.parseFloat(oriPrice);
            if(priceValue<oriPriceValue) {
                goodsOriginalPrice.setVisibility(View.VISIBLE);
                goodsOriginalPrice.setText(Util_Spannable.setTextStrikethrough(oriPrice, 0, oriPrice.length()));
            } else {
                goodsOriginalPrice.setVisibility(View.INVISIBLE);
            }
        }
	}
	
    
    private void setViewsByData(GoodsProperty goodsProperty) {
        // Called on the UI thread after the property loads; it fills the header and wires the
        // quantity and action clicks.
        if(getArguments().getBoolean("isShowGoodsUrl")) {
            goodsDetailsEntry.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        } else {
            goodsDetailsEntry.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
        Util_fresco.setDraweeImage(goodsImg, goodsProperty.getItem_imgurl());
        goodsName.setText(goodsProperty.getItem_name());
        goodsBrand.setText(goodsProperty.getBrand_name());
        updatePrice();
        goodsRepertoryCount.setText(getStockWording(getAllStock()));
        Util_view.setActionDone(goodsBugcount);
        // Plus and minus each report a page event (4 and 5) and move the quantity by one step
        // through addBuyCount, which applies the selection and stock rules.
        View.OnClickListener changeCountClick=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.goods_bugcount_add:
					getDloger().pageDlog(4);
					addBuyCount(1);
					break;

				case R.id.goods_bugcount_reduce:
					addBuyCount(-1);
					getDloger().pageDlog(5);
					break;
				}
			}
		};
		
        goodsBugcountReduce.setOnClickListener(changeCountClick);
        goodsBugcountAdd.setOnClickListener(changeCountClick);
        goodsBugcount.setOnClickListener(this);

        goodsDetailsEntry.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        String textBuy;
    	// Unstable stock (unstable_stock == 1) changes the buy label and reveals the notice bar.
    	// The notice texts depend on whether the fragment is in add-to-cart mode.
    	if(!isUnStableStock()) {
    		textBuy="a  立即购买";
    		containerUnstableStock.setVisibility(View.GONE);
    	} else {
    		textBuy="a  继续购买";
    		containerUnstableStock.setVisibility(View.VISIBLE);
    		TextView tv_special_text=(TextView)containerUnstableStock.findViewById(R.id.tv_special_text);
    		TextView tv_operation=(TextView)containerUnstableStock.findViewById(R.id.tv_operation);
    		if(isAddToCartMode()) {
    			tv_special_text.setText("继续加入购物车");
    			tv_operation.setText("");    			
    		} else {
        		tv_special_text.setText("继续购买");
        		tv_operation.setText("发起订单");
    		}
    		
    	}
        // The label's first character "a" is a placeholder: setTextImg gets the range 0 to 1
        // together with the purse icon, sized 25dp square.
        Drawable iconBuy=getResources().getDrawable(R.drawable.icon_purse);
        int iconBuySize=dp2Px(25);
        iconBuy.setBounds(0, 0, iconBuySize, iconBuySize);
        tv_pay.setText(Util_Spannable.setTextImg(textBuy,0,1,iconBuy));
        
            updateSkuPropertiesView();
    }

    /**
     * @return 是否是不稳定库存
     */
    private boolean isUnStableStock() {
        // Null-safe, so it stays false until the property data has loaded.
        return goodsProperty != null && goodsProperty.getUnstable_stock() == 1;
    }

    /**
     * Rebuilds every property row from scratch. It inflates one item_goodsproperty view per
     * Sku_props, whose label shows the property name and the chosen value, and one button per
     * value. It runs after loading and after every value tap, so all buttons reflect the current
     * selection.
     */
    private void updateSkuPropertiesView() {
        //添加商品属性view

        goodsPropertyLLayout.removeAllViews();
        View contentView = getView();
        List<Sku_props> skuPropertiesList = skuHelper.getSkuPropsList();
        // The rows are already cleared at this point, so an item without properties ends with an
        // empty container.
        if(Util_array.isEmpty(skuPropertiesList)) return;
        // getView() is null once the fragment's view is gone, and then nothing is built.
        if (contentView != null) {
            skuHelper.getUnSelectSkuProps();
            View propertyView;
            TextView goodsSize;
            ViewGroup containerProperties;
            for (int i = 0; i < skuPropertiesList.size(); i++) {
                propertyView=View.inflate(getActivity(), R.layout.item_goodsproperty, null);
                goodsPropertyLLayout.addView(propertyView);
                goodsSize=(TextView)propertyView.findViewById(R.id.goods_size);
                containerProperties=(ViewGroup)propertyView.findViewById(R.id.container_properties);
                containerProperties.removeAllViews();
                
                final Sku_props sku_props = skuPropertiesList.get(i);
                goodsSize.setText(sku_props.getProp_name() + ":");
                String selPropTxt;
                if (skuHelper.isSkuPropsSelect(sku_props.getProp_id())) {
                    // Example label: a "Color" property with "Red" selected reads "Color:已选
                    // “Red”"; with nothing selected it reads just "Color:".
                    selPropTxt = String.format("已选 “%s”", skuHelper.findSelectedValuesByPropsId(sku_props.getProp_id()).getName());
                } else {
                    selPropTxt = "";
                }
                goodsSize.append(selPropTxt);
                final List<Values> values = skuHelper.getSkuValuesList(sku_props.getProp_id());
                if (Util_array.isEmpty(values)) {
                    continue;
                }
                for (int n = 0; n < values.size(); n++) {
                    final Values curValue = values.get(n);
                    Button skuItemBtn= (Button)View.inflate(getActivity(),R.layout.item_sku_button,null);
                    // The tag holds row and value indexes. For example, "1,2" is the third value
                    // of the second property.
                    skuItemBtn.setTag(String.format("%d,%d", i,n));
                    containerProperties.addView(skuItemBtn);
                    skuItemBtn.setText(curValue.getName());
                    // A value is dimmed to alpha 0.3 and disabled when choosing it would land on a
                    // matched SKU with no stock. Otherwise its background shows whether it is the
                    // selected value.
                    if (checkValueCanSelect(sku_props, curValue) ) {
                    	skuItemBtn.setAlpha(1F);
                    	skuItemBtn.setEnabled(true);
                        if(skuHelper.isSkuValuesSelect(sku_props.getProp_id(), curValue.getValue_id())) {
                            skuItemBtn.setBackgroundResource(R.drawable.shape_rectangle_circlecorner_radio_selected);
                        } else {
                            skuItemBtn.setBackgroundResource(R.drawable.shape_rectangle_circlecorner_radio_n);
                        }
                    } else {
                    	skuItemBtn.setAlpha(0.3F);
                    	skuItemBtn.setEnabled(false);
                        skuItemBtn.setBackgroundResource(R.drawable.shape_rectangle_circlecorner_radio_n);
                    }
                    // Tapping the selected value clears that property, and tapping another value
                    // selects it. The rows are then rebuilt, so the listener captures sku_props
                    // and curValue, not the row or button.
                    skuItemBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(skuHelper.isSkuValuesSelect(sku_props.getProp_id(),curValue.getValue_id())) {
                                skuHelper.cancelSkuPropsValue(sku_props.getProp_id());
                            } else {
                                skuHelper.setSelectSkuPropsValue(sku_props.getProp_id(),curValue.getValue_id());
                            }
                            updateSkuPropertiesView();
                            updateStock();
                            updatePrice();
                            updatePlusMinuesEnabled();
                        }
                    });
               }
            }
        }
    }

    /**
     * 判断某个商品属性值是否可选
     *
     * @param sku_props 提供商品skuProperty的对象
     * @param values 提供商品具体skuProperty对象
     * @return 对应sku无库存时返回false，否则返回true
     */
    private boolean checkValueCanSelect(Sku_props sku_props, Values values) {
        // Tries the value: it temporarily selects it, asks the helper for the matching SKU, then
        // clears it and restores the property's previous value. The user's selection is therefore
        // the same on return.
        boolean canSelect = true;
        Values oldSelectValues = skuHelper.findSelectedValuesByPropsId(sku_props.getProp_id());
        skuHelper.setSelectSkuPropsValue(sku_props.getProp_id(), values.getValue_id());
        Sku_detail sku_detail = skuHelper.getCurrentSkuDetail();
        skuHelper.cancelSkuPropsValue(sku_props.getProp_id());
        if(oldSelectValues!=null) {
        	skuHelper.setSelectSkuPropsValue(sku_props.getProp_id(), oldSelectValues.getValue_id());
        }
        // If no SKU matches, for example while other properties are still unselected, the value
        // stays selectable. Only a matched SKU with stock not above 0 disables it: stock "0" gives
        // false, "3" gives true.
        if (sku_detail != null) {
        	String stockStr=sku_detail.getStock();
        	if(!(Util_str.parseFloat(stockStr)>0)) {
        		canSelect = false;
        	}
        }
        return canSelect;
    }


    /**
     * @param plusOrMinusCount >0:增加 小于等于0:减少
     */
    private void addBuyCount(int plusOrMinusCount) {
        // Quantity changes need a full selection, because the upper cap comes from the selected
        // SKU's stock.
        if (!isAllSkuPropertySelect()) {
            Util_toast.toastCommon(R.string.toast_tips_selectProperty);
            return;
        }
        // The text is parsed with 0 passed as the fallback argument.
        int curBuyCount = Util_str.parseInt(goodsBugcount.getText().toString(), 0);
        // Example with stock 5: count 5 plus 1 gives 6 > 5, so it is clamped to 5 and a toast is
        // shown. Count 1 minus 1 gives max(1, 0) = 1, so reducing never goes below 1.
        if (plusOrMinusCount > 0) {
        	int setCount = curBuyCount + plusOrMinusCount;
        	int stock = getStock();
        	if(setCount > stock) {
        		setCount = stock;
        		Util_toast.toastCommon(R.string.toast_tips_input_goodscount);
        	}
        	curBuyCount = setCount;
        } else {
        	curBuyCount = Math.max(1,curBuyCount + plusOrMinusCount);
        }
        setBuyCount(curBuyCount);
    }

    private void setBuyCount(int count) {
        goodsBugcount.setText("" + count);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Checked right after super.onClick; when the inherited flag is set, this tap is ignored.
        if(isMultipleClick) {
            return;
        }
        switch (v.getId()) {
            case R.id.goods_close:
                Util_skipPage.fragmentBack(getActivity());
                break;
            case R.id.container_unstable_stock:
            	// Shows dialog_unstable_stock in a translucent, title-less full-screen dialog. Its
            	// OK button only cancels the dialog.
            	final Dialog dialog=new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            	dialog.setContentView(R.layout.dialog_unstable_stock);
            	Button btnOk=(Button)dialog.findViewById(R.id.btn_ok);
            	btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
            	dialog.show();
            	break;
            case R.id.goods_details_entry:
                // The report is inside try so that a failure while reporting does not stop the web
                // page from opening. It is sent only when from is positive.
                try {
                    if(from>0) {
                        SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click, Util_str.parseInt(goodsProperty.getItem_id()),0, from, null, null, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Controller_skipPage.toWebView(getActivity(), goodsProperty.getItem_name(), goodsProperty.getItem_url());
                break;
            // The single button in add-to-cart mode and the left button of the two-button bar both
            // go through addToCartByCheck. They differ only in the event id they report.
            case R.id.btn_add_to_cart:
            	SeeDLog.getInstance().goodsFlow(8, Util_str.parseInt(item_id), 50);
            	addToCartByCheck();
            	break;
            case R.id.tv_left:
                SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_ClickAddCart, Util_str.parseInt(item_id), 50);
                addToCartByCheck();
                break;
            // Buy now reports first, then requires a full selection, then asks the server to
            // combine an order for the selected SKU, quantity and f_id.
            case R.id.tv_right:
            	SeeDLog.getInstance().customFlow(1202, 1);
            	if(!isUnStableStock()) {
            	    SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_ClickImmBuy, Util_str.parseInt(item_id), 40);
            	} else {
            	    SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_ClickContinueBuy, Util_str.parseInt(item_id), 40);
            	}
            	if(!checkSkuSelected()) {
					return;
            	}
            	final Sku_detail sku_detail_selected=getSelectSku();
                if (sku_detail_selected != null) {
                    // tv_pay stays disabled until onAfter re-enables it, so repeated taps cannot
                    // send a second order request while one is running.
                    tv_pay.setEnabled(false);
                    RequestUrl_cart.combinOrder(sku_detail_selected, getBuyCountByCheck(), f_id, new LoadingCallback<String>((BaseActivity) getActivity()) {

                                @Override
                                public void onAfter(int id) {
                                    super.onAfter(id);
                                    tv_pay.setEnabled(true);
                                }

                                @Override
                                public String parse(Resp resp) {
                                    // The response data holds summary_info and list. Both are
                                    // parsed here and handed to the order pay screen on the UI
                                    // thread, and parse returns null.
                                    JSONObject dataJson = JSON.parseObject(resp.data);
                                    final Summary_info summary = JSONObject.parseObject(dataJson.getJSONObject("summary_info").toString(), Summary_info.class);
                                    final ArrayList<OrderPackage> packageList = (ArrayList) JSONArray.parseArray(dataJson.getString("list"), OrderPackage.class);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Controller_skipPage.toOrderPayFragment(getActivity(), summary, packageList);
                                        }
                                    });
                                    return null;
                                }
                            }

                    );
                }
            	
                break;
        }
    }

    private void addToCartByCheck() {
    	// Reports page event 109 in add-to-cart mode and 2 otherwise, then requires a full
    	// selection. After that it sends the SKU id, quantity, replaced SKU id and f_id to the
    	// cart endpoint.
    	if(isAddToCartMode()) {
    		getDloger().pageDlog(109);
    	} else {
    		getDloger().pageDlog(2);
    	}
		if(!checkSkuSelected()) {
			return;
    	}
		final Sku_detail sku=getSelectSku();
        if (sku != null) {
            final String skuId=sku.getSku_id();
			RequestUrl_cart.addToShopCart(skuId, getBuyCountByCheck(),getReplaceSkuId(),f_id,
                    new LoadingCallback<String>((BaseActivity) getActivity()) {

				            @Override
                            public void onBefore(Request request,int id) {
                                super.onBefore(request,id);
                				// Before the request goes out, a TYPE_BEFORE_ADD CartEvent
                				// carrying the current cart list size is posted.
                				EventBus.getDefault().post(new CartEvent(CartEvent.TYPE_BEFORE_ADD,null,CartCache.getCartGoodsList().size()));                            	
				            }
				            
                            @Override
                            public String parse(Resp resp) {
                            	runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
		                            	// On success, the stored add-to-cart counter is increased
		                            	// by one and a toast is shown.
		                            	int curAddToCartTimes=Util_sp.getInt("SP_add_to_cart_times");
		                            	Util_sp.putInt("SP_add_to_cart_times", curAddToCartTimes+1);
		                            	Toast.makeText(MyApplication.mInstance, "加入购物车成功", Toast.LENGTH_SHORT).show();
		                        		// Expected cart size: with a cached size of 3 and this
		                        		// item/SKU not yet cached, 4 is posted; if it is already
		                        		// cached, 3 is posted.
		                        		int calCount=CartCache.getCartSize();
		                        		if(!CartCache.contains(item_id, skuId)) {
		                        			calCount++;
		                        		}
		                        		if(goodsProperty!=null) {
				                            // The added line is marked selected in the cache under
				                            // its item and SKU identity before the cart is synced
				                            // from the server.
				                            CartCache.setGoodsSelect(CartCache.getCartGoodsIdentify(goodsProperty.getItem_id(), sku.getSku_id()),true);
		                        		}
		                                CartCache.syncCartDataFromServer();
		                                EventBus.getDefault().post(new CartEvent(CartEvent.TYPE_ADD,null,calCount));
		                                
		                                // The host activity is finished only after the cart event
		                                // has been posted.
		                                getActivity().finish();
									}
								});
                                return null;
                            }
			         });
        }
    }

    /**
     * @return 获取购买数量
     */
    private int getBuyCountByCheck() {
        // The quantity is forced to 1, and written back to the field, when stock is 0 or the text
        // is empty or "0"; otherwise the text is parsed as an int. Callers check the selection
        // first, so getStock here is the selected SKU's stock, not -1.
        String buyNum = goodsBugcount.getText().toString().trim();
        int buyCount;
        if (getStock() == 0 || TextUtils.isEmpty(buyNum) || "0".equals(buyNum)) {
        	buyCount = 1;
        	goodsBugcount.setText("1");
        } else {
            buyCount = Integer.parseInt(buyNum);
        }
        return buyCount;
    }

    /**
     * 检查点击立即购买或加入购物车时，选择是否可以进行进行下步操作
     * @return true允许提交购买数据，false禁止提交购买数据
     */
    private boolean checkSkuSelected() {
        // Shows the select-property toast whenever any property is still unchosen.
        if (!isAllSkuPropertySelect()) {
            Util_toast.toastCommon(R.string.toast_tips_selectProperty);
            return false;
        }
        return true;
    }

    private int getAllStock() {
        // Sums the parsed stock over every SKU; for example, stocks "2", "0" and "5" give 7. It
        // returns 0 before data arrives or when there are no SKUs.
        int allStock = 0;
    	if(goodsProperty==null) {
    		return allStock;
    	}
    	List<Sku_detail> sku_details=goodsProperty.getSku_detail();
    	if(Util_array.isEmpty(sku_details)) return allStock;
        for (int i=0;i<sku_details.size();i++) {
        	Sku_detail sku=sku_details.get(i);
        	allStock+=Util_str.parseInt(sku.getStock());
        }
        return allStock;
    }
    
    private String getStockWording(int stock) {
        return "";
    }

    /**
     * 更新当前商品库存
     */
    private void updateStock() {
    	// Stock is -1 until every property is chosen, which blanks the label. A stock of 0 shows
    	// the no-stock text.
    	int stock = getStock();
        if (stock < 0) {
        	goodsRepertoryCount.setText("");
        } else if (stock == 0) {
            goodsRepertoryCount.setText("无库存");
        } else {
            goodsRepertoryCount.setText(getStockWording(stock));
        }
        String buyCountStr;
        // The quantity is then kept in range. With stock 4, a count of 0 becomes 1 and a count of
        // 7 becomes 4. With stock 0, a count of 2 becomes max(1, 0) = 1. With stock -1 (an
        // incomplete selection), any positive count resets to 1.
        if (!TextUtils.isEmpty((buyCountStr = goodsBugcount.getText().toString()))) {
        	int buyCount = Util_str.parseInt(buyCountStr);
            if (stock > 0 && buyCount <= 0) {//有库存，修正购买件数
              goodsBugcount.setText("1");
            }
            else if (buyCount > stock) {
                goodsBugcount.setText(String.valueOf(Math.max(1,stock)));
            }
        }
    }
    
    private void updatePlusMinuesEnabled() {
    	
    }
    
    //======================================Sku相关方法===========================

    private int getStock() {
        // -1 marks an incomplete selection, so callers can tell it apart from a real stock of 0.
        return skuHelper.isAllSkuPropsSelect() ? skuHelper.getCurrentStock() : -1;
    }

    private boolean isAllSkuPropertySelect() {
        return skuHelper.isAllSkuPropsSelect();
    }

    private int getSkuPropertySelectCount() {
        return skuHelper.getSelectedSkuPropsCount();
    }

    private Sku_detail getSelectSku() {
        // Whatever SKU the helper matches for the current selection. updatePrice treats null as
        // "fall back to the first SKU".
        return skuHelper.getCurrentSkuDetail();
    }

    /**
     * 根据sku规格id查询
     *
     * @param valuesMap sku对应的规格id
     * @return 匹配的sku对象，找不到时返回null
     */
    private Sku_detail findSkuDetailByValues(Map<String, String> valuesMap) {
        boolean isFind;
    	Sku_detail sku_detail = null;
        if (valuesMap == null || goodsProperty == null || goodsProperty.getSku_detail() == null) {
            return null;
        }
        List<Sku_detail> sku_details = goodsProperty.getSku_detail();
        Map<String, String> valuePathMap;
        for (int i = 0; i < sku_details.size(); i++) {
            String value_path = sku_details.get(i).getValue_path();
            String valuePathArr[];
            if (value_path.contains(";")) {
                valuePathArr = value_path.split(";");
            } else {
                valuePathArr = new String[]{value_path};
            }
            valuePathMap = new HashMap<String, String>();
            for (int n = 0; n < valuePathArr.length; n++) {
            	String k_v[]=valuePathArr[n].split(":");
                valuePathMap.put(k_v[0], k_v[1]);
            }
            isFind = true;
            for (String key : valuePathMap.keySet()) {
                if (!valuePathMap.get(key).equals(valuesMap.get(key))) {
                    isFind = false;
                    break;
                }
            }
            if (isFind) {
                sku_detail = sku_details.get(i);
            }
        }
        return sku_detail;
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
