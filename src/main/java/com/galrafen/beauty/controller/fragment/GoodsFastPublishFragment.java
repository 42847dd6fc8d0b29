/*
 * Runs the quick listing form on top of GoodsPublishFragment. It fills the form from a goods JSON
 * string and checks that the price is at least 10. When publish is tapped, it first uploads any
 * local images through goodsImgUploader, swapping each local path in itemInfo.item_img_list for
 * the returned URL. Only after all uploads finish does it send an add or an edit request.
 * HandleSkuCallback posts a RefreshItemEvent on success and restores the button and loading dialog
 * once the request ends.
 */
package com.galrafen.beauty.controller.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Goods;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myevent.RefreshItemEvent;
import com.galrafen.beauty.request.RequestUrl_itemMgr;
import com.galrafen.beauty.util.ImageUploader;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_toast;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 快速上架
 */
public class GoodsFastPublishFragment extends GoodsPublishFragment {

    private static final String TAG = "GoodsFastPublishFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_item_fast_publish;
    }

    @Override
    protected void setGoods(String json) {
        // If parsing yields null, itemInfo keeps whatever value it already held, so the check
        // below may still run setItemInfo on it.
        goods = JSON.parseObject(json, Goods.class);
        if (goods != null) {
            itemInfo = goods.item_info;
        }
        if (itemInfo != null) {
            setItemInfo();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_publish: // 上架
                if (isParamsRight()) {
                    // The button is disabled before any upload or request starts, so a second tap
                    // cannot start a duplicate publish. It is re-enabled only in
                    // HandleSkuCallback.onFinished.
                    btn_publish.setEnabled(false);
                    showLoadingDialog(true);
                    // 检查图片本地上传
                    List<String> needUploadLocal = getLocalGoodsImgList();
                    // With no local images, the request goes out at once. Otherwise it waits for
                    // onAllFinished, so the server only ever receives uploaded URLs for those
                    // images.
                    if (!Util_array.isEmpty(needUploadLocal)) {
                        goodsImgUploader.setUploadFiles(needUploadLocal);
                        goodsImgUploader.setCallback(new ImageUploader.UploadCallback() {
                            @Override
                            public void success(String imgUrl, String path) {
                                Util_log.d(TAG, String.format("imgUrl=%s, path=%s", imgUrl, path));
                                // Removing the path and appending the URL moves that image to the
                                // end of the list. For example, [local A, remote B] becomes
                                // [remote B, uploaded A].
                                itemInfo.item_img_list.remove(path);
                                itemInfo.item_img_list.add(imgUrl);
                            }

                            @Override
                            public void onAllFinished() {
                                // The local image list is cleared before the request, so they are
                                // not uploaded again on a later publish.
                                clearLocalGoodsImage();
                                reqFastPublish();
                            }
                        });
                        goodsImgUploader.upload();
                    } else {
                        reqFastPublish();
                    }
                }
                break;
        }
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        et_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    float price = Util_str.parseFloat(et_price.getText().toString());
                    // This only warns when the field loses focus. The publish itself is blocked by
                    // isParamsRight.
                    if (price < 10) {
                        Util_toast.toastError("价格不能低于10元");
                    }
                }
            }
        });
    }

    @Override
    protected boolean isParamsRight() {
        boolean result = super.isParamsRight();
        // The price rule runs only after the base checks pass, so at most one error toast shows
        // per tap.
        if (result && Util_str.parseInt(et_price.getText().toString()) < 10) {
            Util_toast.toastError("价格不能低于10元");
            result = false;
        }
        return result;
    }

    private void reqFastPublish() {
        // An item_id that parses to zero or less is treated as a new item and added; any positive
        // id is edited. The matching event type travels with the callback.
        if (Util_str.parseInt(itemInfo.item_id) <= 0) {
            RequestUrl_itemMgr.addPrepareItem(itemInfo, new HandleSkuCallback((BaseActivity) getActivity(), RefreshItemEvent.TYPE_add));
        } else {
            RequestUrl_itemMgr.editPrepareItem(itemInfo, new HandleSkuCallback((BaseActivity) getActivity(), RefreshItemEvent.TYPE_edit));
        }
    }

    class HandleSkuCallback extends MyRequestCallBack<String> {
        private int eventType;

        public HandleSkuCallback(BaseActivity context, int eventType) {
            super(context, true, true, false);
            this.eventType = eventType;
        }

        @Override
        public void parseData(String result) throws Exception {
            // The server's reply replaces the goods field, and that object is what listeners
            // receive with the add or edit type.
            goods = JSON.parseObject(result, Goods.class);
            EventBus.getDefault().post(new RefreshItemEvent(goods, eventType));
            endHandle();
        }

        @Override
        public void onFinished() {
            dismissLoadingDialog();
            // This re-enables the button disabled in onClick, so the user can publish again after
            // the request ends.
            GoodsFastPublishFragment.this.btn_publish.setEnabled(true);
        }
    }
}
