/*
 * Runs one screen that either adds a new shipping address or edits an existing one, picked by
 * whether a ConsigneeInfo came in the arguments. In edit mode it can also set that address as the
 * default or delete it. setViews fills the form and decides which buttons and ID-card widgets
 * show. editAddrInfo validates the fields and sends an add or update request with the ID number
 * and any uploaded ID-card photo URLs. Each successful request closes the screen and posts a
 * RefreshAddressEvent so the address list can reload. Photos come from a camera/crop component,
 * are uploaded, and the returned URLs are kept in fields until the form is submitted.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_device;
import com.obdero.util.Util_input;
import com.obdero.util.Util_skipPage;
import com.obdero.util.Util_verify;
import com.obdero.util.Util_verifyPersonalCard;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.RefreshAddressEvent;
import com.galrafen.beauty.loader.network.RequestUrl_image;
import com.galrafen.beauty.loader.network.RequestUrl_pay;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.ConsigneeInfo;
import com.galrafen.beauty.ui.activity.SelectAddressActivity;
import com.galrafen.beauty.util.Util_dialog;
import com.galrafen.beauty.util.Util_toast;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAvatarComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

//添加或编辑收货地址
public class ConsigneeEditFragment extends BaseFragment {

    /**
     * Null means add mode and non-null means edit mode; the page id, title, visible buttons and
     * which request is sent all follow from this.
     */
    private ConsigneeInfo consigneeInfo;
    private TextView et_address;
    private EditText et_consignee, et_contactWay, et_detailsAddress, et_personalIDNo, et_need_IDCard;
    private TextView tv_setDefaltAddress, tv_delete;
    /**
     * Province, city and district names returned by SelectAddressActivity; onActivityResult reads
     * indexes 0 to 2.
     */
    private String[] address;
    /**
     * Address in the "-|-" joined form that is sent to the server. It is copied from consigneeInfo
     * when editing and rebuilt each time a new region is picked.
     */
    private String addr;
    /**
     * True when the arguments carry a non-empty "consigneeId". It hides the default/delete buttons
     * and makes a successful save finish the whole activity instead of popping one fragment.
     */
    private boolean isSelectConsignee;
    private SimpleDraweeView iv_setFrontPersonalIDPhoto, iv_setBackPersonalIDPhoto;
    /**
     * Uploaded image URLs for the two ID-card photos. They stay null until an existing URL is
     * loaded or an upload succeeds, and are sent as-is with add or update.
     */
    private String idcard_front_imgurl;
    private String idcard_back_imgurl;
    private LinearLayout lLayout_IDCard;
    private String item_location;
    private String need_idcard;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() must be non-null here, because all three keys are read from it without a
        // check.
        consigneeInfo = getArguments().getParcelable(ConsigneeInfo.class.getSimpleName());
        item_location = getArguments().getString("item_location");
        need_idcard = getArguments().getString("need_idcard");
        if (!TextUtils.isEmpty(getArguments().getString("consigneeId"))) {
            isSelectConsignee = true;
        }

    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                // Returns 63 when adding (no ConsigneeInfo) and 62 when editing.
                return consigneeInfo == null ? 63 : 62;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard on destroy so it does not stay open over the screen the user
        // returns to.
        Util_input.hideKeyboardFromActivity(getActivity());
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        tvTitleRight.setText(R.string.complete);
        tv_setDefaltAddress.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        et_address.setOnClickListener(this);
        if (consigneeInfo != null) {
            // addr is seeded from the stored address so that an edit without re-picking the region
            // still sends the original joined value.
            addr = consigneeInfo.getAddr();
            et_consignee.setText(consigneeInfo.getName());
            et_contactWay.setText(consigneeInfo.getMobile());
            et_address.setText(consigneeInfo.getHandledAddr());

            et_detailsAddress.setText(consigneeInfo.getDetail_addr());
            tvTitle.setText(R.string.editAddress);
            // An address already flagged "1" as default hides the set-default button, since there
            // is nothing to change.
            tv_setDefaltAddress.setVisibility("1".equals(consigneeInfo.getIs_defaut_addr()) ? View.GONE : View.VISIBLE);
            et_personalIDNo.setText(consigneeInfo.getIdcard_no());
        } else {
            tvTitle.setText(R.string.addAddress);
            tv_setDefaltAddress.setVisibility(View.GONE);
            tv_delete.setVisibility(View.GONE);
        }

        et_consignee.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                et_consignee.setCursorVisible(hasFocus);
            }
        });
        et_detailsAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editAddrInfo();
                }
                // Returning false leaves the IME action unconsumed, so the keyboard's normal Done
                // handling still runs after editAddrInfo.
                return false;
            }
        });
        // In select mode both action buttons are hidden even when editing. The ID-card section is
        // hidden only when item_location is "0"; otherwise, and in every non-select case, the
        // photo widgets are sized and wired by setIDCard.
        if (isSelectConsignee) {
            tv_setDefaltAddress.setVisibility(View.GONE);
            tv_delete.setVisibility(View.GONE);
            if ("0".equals(item_location)) {
                lLayout_IDCard.setVisibility(View.GONE);
            } else {
                setIDCard();
            }
        } else {
            setIDCard();
        }
    }

    private void setIDCard() {
        // Two photos share the screen width minus 90dp. For example, a 1080px screen at density 3
        // gives (1080 - 270) / 2 = 405px wide. That makes 405 * 82 / 130 = 255px high after
        // integer division, keeping a 130:82 card ratio.
        int width = (MyApplication.mScreenWidthPx - Util_device.dp2px(getActivity(), 90)) / 2;
        int height = width * 82 / 130;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        iv_setBackPersonalIDPhoto.setLayoutParams(layoutParams);
        iv_setFrontPersonalIDPhoto.setLayoutParams(layoutParams);

        if (consigneeInfo != null) {
            // Only non-empty stored URLs are copied into the fields, so an edit without new photos
            // resubmits the existing images.
            if (!TextUtils.isEmpty(consigneeInfo.getIdcard_front_imgurl())) {
                idcard_front_imgurl = consigneeInfo.getIdcard_front_imgurl();
                Util_fresco.setDraweeImage(iv_setFrontPersonalIDPhoto, idcard_front_imgurl);
            }
            if (!TextUtils.isEmpty(consigneeInfo.getIdcard_back_imgurl())) {
                idcard_back_imgurl = consigneeInfo.getIdcard_back_imgurl();
                Util_fresco.setDraweeImage(iv_setBackPersonalIDPhoto, idcard_back_imgurl);
            }
        }
        iv_setFrontPersonalIDPhoto.setOnClickListener(this);
        iv_setBackPersonalIDPhoto.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editaddress;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        et_consignee = (EditText) parentView.findViewById(R.id.consignee_name);
        et_contactWay = (EditText) parentView.findViewById(R.id.contact_way);
        et_address = (TextView) parentView.findViewById(R.id.address);
        et_detailsAddress = (EditText) parentView.findViewById(R.id.address_details);
        et_personalIDNo = (EditText) parentView.findViewById(R.id.editaddress_PersonalIDNo);
        et_need_IDCard = (EditText) parentView.findViewById(R.id.et_need_IDCard);
        iv_setFrontPersonalIDPhoto = (SimpleDraweeView) parentView.findViewById(R.id.editaddress_PersonalIDPhoto_front);
        iv_setBackPersonalIDPhoto = (SimpleDraweeView) parentView.findViewById(R.id.editaddress_PersonalIDPhoto_back);
        tv_delete = (TextView) parentView.findViewById(R.id.editaddress_delete);
        tv_setDefaltAddress = (TextView) parentView.findViewById(R.id.editaddress_setDefaltAddress);
        lLayout_IDCard = (LinearLayout) parentView.findViewById(R.id.lLayout_IDCard);
    }

    /**
     * 编辑或添加地址信息
     */
    private void editAddrInfo() {
        // Every field is trimmed, so input made only of spaces counts as empty.
        String consignee = et_consignee.getText().toString().trim();
        String contactWay = et_contactWay.getText().toString().trim();
        String detailsAddress = et_detailsAddress.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        String personalIDNo = et_personalIDNo.getText().toString().trim();
        // The checks run in order and show only the first failure: name, then a mobile or landline
        // number, then detail address, then region, then ID number.
        if (TextUtils.isEmpty(consignee)) {
            Util_toast.toastError(R.string.toast_tips_consignee);
        } else if (!(Util_verify.isMobileNO(contactWay) || Util_verify.isFixMobileNO(contactWay))) {
            Util_toast.toastError(R.string.toast_error_phone);
        } else if (TextUtils.isEmpty(detailsAddress)) {
            Util_toast.toastError(R.string.toast_tips_emptyAddress);
        } else if (TextUtils.isEmpty(address)) {
            Util_toast.toastError(R.string.toast_tips_emptyAddress);
        } else if (TextUtils.isEmpty(address)) {
            Util_toast.toastError(R.string.toast_tips_emptyAddress);
        } else if (TextUtils.isEmpty(personalIDNo)) {
            Util_toast.toastError(R.string.toast_tips_IDCard);
        } else {
            // The validator returns an error message for a bad ID number; an empty result means
            // the number passed.
            String errorInfo = Util_verifyPersonalCard.IDCardValidate(personalIDNo); //判断身份证信息
            if (!TextUtils.isEmpty(errorInfo)) {
                Util_toast.toastError(errorInfo);
                return;
            }

            // Edit mode updates the record by its user_info_id. Add mode sends the same fields
            // without an id.
            if (consigneeInfo != null) {
                // addr is non-null here because the region text was checked above, and that text
                // is only set from stored data or from a picker result that also sets addr.
                RequestUrl_pay.updateAddrInfo(personalIDNo, idcard_front_imgurl, idcard_back_imgurl,
                        item_location, addr, detailsAddress, contactWay, consignee, consigneeInfo.getUser_info_id(),
                        new LoadingCallback<String>((BaseActivity) getActivity()) {
                            @Override
                            public String parse(Resp resp) {
                                final ConsigneeInfo consigneeInfo_return = JSON.parseObject(resp.data, ConsigneeInfo.class);
                                // The update result gets the default flag from the record being
                                // edited, so the list keeps the default marker correct.
                                consigneeInfo_return.setIs_defaut_addr(consigneeInfo.getIs_defaut_addr());
                                // The list refresh and navigation are posted with runOnUiThread
                                // because they touch views and fragment state.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 刷新收货地址列表
                                        refreshAddress(consigneeInfo_return, RefreshAddressEvent.TYPE_edit);
                                    }
                                });
                                // The parsed value is not used; the work happens in the posted
                                // Runnable.
                                return null;
                            }
                        });
            } else {
                RequestUrl_pay.addAddrInfo(personalIDNo, idcard_front_imgurl, idcard_back_imgurl, item_location,
                        addr, detailsAddress, contactWay, consignee,
                        new LoadingCallback<String>((BaseActivity) getActivity()) {
                            @Override
                            public String parse(Resp resp) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 刷新收货地址列表
                                        refreshAddress(JSON.parseObject(resp.data, ConsigneeInfo.class), RefreshAddressEvent.TYPE_add);
                                    }
                                });
                                return null;
                            }
                        });
            }
        }
    }

    /**
     * 编辑或添加收货地址之后刷新收货地址列表
     *
     * @param CONSIGNEE_FLAG 1:添加地址成功; 2:更改地址信息成功; 3:设置默认地址成功;4:删除地址
     */
    private void refreshAddress(ConsigneeInfo conInfo, int CONSIGNEE_FLAG) {
        // In select mode the hosting activity is finished; otherwise only this fragment is popped.
        // The event is posted after either one so the address list can reload.
        if (isSelectConsignee) {
            getActivity().finish();
        } else {
            Util_skipPage.fragmentBack(getActivity());
        }
        EventBus.getDefault().post(new RefreshAddressEvent(conInfo, CONSIGNEE_FLAG));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.titlebar_right://完成
                editAddrInfo();
                break;

            case R.id.address:
                Intent intent = new Intent(getActivity(), SelectAddressActivity.class);
                // Request code 1 is sent, but onActivityResult switches only on resultCode.
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
                break;

            case R.id.editaddress_PersonalIDPhoto_front:
                avatarComponentHandler(true);
                break;

            case R.id.editaddress_PersonalIDPhoto_back:
                avatarComponentHandler(false);
                break;

            case R.id.editaddress_setDefaltAddress://设置默认地址
                // consigneeInfo is non-null here, because the set-default button is hidden in add
                // mode. On success the screen pops, the local copy is marked "1", and the list is
                // told to refresh.
                RequestUrl_pay.setDefaultAddr(consigneeInfo.getUser_info_id(), new LoadingCallback<String>((BaseActivity) getActivity()) {
                    @Override
                    public String parse(Resp resp) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Util_skipPage.fragmentBack(getActivity());
                                consigneeInfo.setIs_defaut_addr("1");
                                EventBus.getDefault().post(new RefreshAddressEvent(consigneeInfo, RefreshAddressEvent.TYPE_setDefautAddress));
                            }
                        });
                        return null;
                    }
                });

                break;

            case R.id.editaddress_delete://删除

                // Only the confirm button (dialog_click2) gets a listener here. It starts the
                // delete request and closes the dialog at once, without waiting for the result.
                final Dialog dialog_cancel = Util_dialog.showCommonDialog(getActivity(), "", "确认删除吗");
                dialog_cancel.findViewById(R.id.dialog_click2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        RequestUrl_pay.deleteAddrInfo(consigneeInfo.getUser_info_id(),
                                new LoadingCallback<String>((BaseActivity) getActivity()) {
                                    @Override
                                    public String parse(Resp resp) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The delete event is posted before popping back,
                                                // with the record as it was before removal.
                                                EventBus.getDefault().post(new RefreshAddressEvent(consigneeInfo, RefreshAddressEvent.TYPE_delete));
                                                Util_skipPage.fragmentBack(getActivity());
                                            }
                                        });
                                        return null;
                                    }
                                });
                        dialog_cancel.dismiss();
                    }
                });
                break;

        }
    }

    /**
     * isFrontIdcard decides which URL field and which preview the captured photo goes to, because
     * the same component handles both sides.
     */
    private void avatarComponentHandler(final boolean isFrontIdcard) {
        // 创建头像组件
        TuAvatarComponent component = TuSdkGeeV1.avatarCommponent(getActivity(), new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                // A null result, for example when the user cancels, leaves the current photo and
                // URL unchanged; the error argument is not checked.
                if (result == null) return;
                RequestUrl_image.upload("1", result.imageSqlInfo.path, new LoadingCallback<String>((BaseActivity) getActivity()) {
                    @Override
                    public String parse(Resp resp) {
                        String image_url = null;
                        try {
                            // optString yields an empty string when "image_url" is absent. If the
                            // response is not valid JSON, image_url stays null and that null is
                            // stored.
                            image_url = new JSONObject(resp.data).optString("image_url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final String finalImage_url = image_url;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFrontIdcard) {
                                    idcard_front_imgurl = finalImage_url;
                                    // The preview shows the local captured file, not the uploaded
                                    // URL. Both branches point at the same local path, built in
                                    // two different ways.
                                    iv_setFrontPersonalIDPhoto.setImageURI(Uri.parse("file://" + result.imageSqlInfo.path));
                                } else {
                                    idcard_back_imgurl = finalImage_url;
                                    iv_setBackPersonalIDPhoto.setImageURI(Uri.fromFile(new File(result.imageSqlInfo.path)));
                                }
                            }
                        });
                        return null;
                    }
                });
            }
        });

        // 禁止自动跳转到相册照片列表
        component.componentOption().albumListOption().setDisableAutoSkipToPhotoList(true);
        // 自定义开启/关闭滤镜支持
        component.componentOption().editTurnAndCutOption().setEnableFilters(false);
        // Filters are turned off in both the editing and the camera step.
        component.componentOption().cameraOption().setEnableFilters(false);
        // 设置裁剪尺寸
        component.componentOption().editTurnAndCutOption().setCutSize(TuSdkSize.createDP(MyApplication.mInstance, 260, 164));
        // 使用后置摄像头，拍摄后自动释放相机
        component.componentOption().cameraOption().setAvPostion(CameraConfigs.CameraFacing.Back);
        component.componentOption().cameraOption().setAutoReleaseAfterCaptured(true);
        // After capture the camera is released, so it is not held once the component moves on to
        // cropping.
        component.componentOption().cameraOption().setCameraViewRatio(1.4f);
        // 启动头像组件
        component.setAutoDismissWhenCompleted(true).showComponent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // A RESULT_OK result must carry an "ADDRESS" array with at least three entries.
                // The joined form goes to addr, and the plain joined text is shown, for example
                // "A-|-B-|-C" and "ABC".
                address = data.getStringArrayExtra("ADDRESS");
                addr = address[0] + "-|-" + address[1] + "-|-" + address[2];
                et_address.setText(address[0] + address[1] + address[2]);
                break;

            default:
                break;
        }
    }
}
