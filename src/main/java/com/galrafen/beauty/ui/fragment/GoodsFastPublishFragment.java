/*
 * Quick-publish variant of the goods publish screen, which adds a minimum price of 10. On a
 * publish tap it validates through the parent plus its own price rule, disables the button and
 * shows a loading dialog. It then either publishes at once or first uploads any local images,
 * swapping each local path in itemInfo for its remote URL before publishing. reqFastPublish picks
 * add or edit from the item id. HandleSkuCallback parses the returned goods, broadcasts a
 * RefreshItemEvent and restores the button and the dialog.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.image.ImageUploader;
import com.galrafen.beauty.event.RefreshItemEvent;
import com.galrafen.beauty.loader.network.RequestUrl_itemMgr;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Goods;
import com.galrafen.beauty.model.bean.ImageUploadResp;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_toast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 快速发布 - goods
 */

public class GoodsFastPublishFragment extends GoodsPublishFragment {

    private static final String TAG = "GoodsFastPublishFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_item_fast_publish;
    }

    @Override
    public void onClick(View v) {
        // The parent handles its own clicks first; only the publish button is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_publish:
                if (isParamsRight()) {
                    // Stays disabled until HandleSkuCallback.onAfter runs, so a second tap cannot
                    // start a parallel upload or request.
                    btn_publish.setEnabled(false);
                    showLoadingDialog(true);

                    List<String> localImgList = getLocalGoodsImgList();
                    if (Util_array.isEmpty(localImgList)) {
                        reqFastPublish();
                    } else {
                        goodsImgUploader.setUploadFiles(localImgList);
                        goodsImgUploader.setCallback(new ImageUploader.UploadCallback() {

                            @Override
                            public void success(ImageUploadResp resp, String path) {
                                Util_log.d(TAG, String.format("imgUrl=%s, path=%s", resp.full_imgurl, path));

                                // Each uploaded path is removed and its URL appended, so uploaded
                                // images move to the end of the list in the order they finish.
                                itemInfo.item_img_list.remove(path);
                                itemInfo.item_img_list.add(resp.full_imgurl);
                            }

                            @Override
                            public void onAllFinished() {
                                // Runs after the last upload; the local image record is cleared
                                // before the publish request is sent.
                                clearLocalGoodsImage();
                                reqFastPublish();
                            }
                        });
                        goodsImgUploader.upload();
                    }
                }
                break;
        }

    }

    @Override
    protected void setViews(View v, Bundle savedInstanceState) {
        super.setViews(v, savedInstanceState);
        et_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only warns when the field loses focus, e.g. 9.5 shows the toast; the actual
                // blocking happens in isParamsRight.
                if (!hasFocus) {
                    float price = Util_str.parseFloat(et_price.getText().toString());
                    if (price < 10f) {
                        Util_toast.toastError("价格不能低于10元");
                    }
                }
            }
        });
    }

    @Override
    protected boolean isParamsRight() {
        boolean isRight = super.isParamsRight();

        if (isRight) {
            itemInfo.item_price = et_price.getText().toString().trim();
            // Checked as an integer, and only after the parent's checks pass, e.g. "12" passes and
            // "8" fails. The trimmed text is stored in itemInfo either way.
            if (Util_str.parseInt(itemInfo.item_price) < 10) {
                Util_toast.toastError("价格不能低于10元");
                isRight = false;
            }
        }
        return isRight;
    }

    private void reqFastPublish() {
        // An id of zero or below means a new item, sent to addPrepareItem with TYPE_add. A
        // positive id goes to editPrepareItem with TYPE_edit.
        if (Util_str.parseInt(itemInfo.item_id) <= 0) {
            RequestUrl_itemMgr.addPrepareItem(itemInfo, new HandleSkuCallback((BaseActivity) getActivity(), RefreshItemEvent.TYPE_add));
        } else {
            RequestUrl_itemMgr.editPrepareItem(itemInfo, new HandleSkuCallback((BaseActivity) getActivity(), RefreshItemEvent.TYPE_edit));
        }
    }

    /**
     * Used by both requests; eventType tells listeners whether the goods was added or edited.
     */
    class HandleSkuCallback extends LoadingCallback<String> {
        private int eventType;

        public HandleSkuCallback(BaseActivity activity, int eventType) {
            super(activity);
            this.eventType = eventType;
        }

        @Override
        public String parse(Resp resp) {
            // Stores the parsed goods in the inherited field before the UI-thread post reads it.
            goods = JSON.parseObject(resp.data, Goods.class);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new RefreshItemEvent(goods, eventType));
                    endHandle();
                }
            });
            return null;
        }

        @Override
        public void onAfter(int id) {
            // Dismisses the loading dialog and re-enables the publish button that onClick
            // disabled.
            super.onAfter(id);
            GoodsFastPublishFragment.this.dismissLoadingDialog();
            btn_publish.setEnabled(true);
        }
    }
}
