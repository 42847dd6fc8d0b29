/*
 * Edits an existing consignee address or creates a new one, together with its ID-card number and
 * photos. The arguments read in initData pick the mode: a ConsigneeInfo argument means edit and
 * its absence means add, while a non-empty "consigneeId" marks the screen as opened during
 * consignee selection. The region comes back from SelectAddressActivity through onActivityResult.
 * ID photos are taken with the TuSdk avatar component and uploaded straight away, and only their
 * returned URLs are kept. editAddrInfo validates the form and sends an update or an add request;
 * on success refreshAddress closes the screen and posts a RefreshAddressEvent for the address
 * list.
 */
package com.galrafen.beauty.controller.fragment;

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
import com.obdero.util.Util_app;
import com.obdero.util.Util_device;
import com.obdero.util.Util_input;
import com.obdero.util.Util_verify;
import com.obdero.util.Util_verifyPersonalCard;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.activity.SelectAddressActivity;
import com.galrafen.beauty.model.bean.ConsigneeInfo;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myevent.RefreshAddressEvent;
import com.galrafen.beauty.request.RequestUrl_image;
import com.galrafen.beauty.request.RequestUrl_pay;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONObject;
import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAvatarComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class ConsigneeEditFragment extends BaseFragment {

    private EditText et_consignee, et_contactWay, et_need_IDCard, et_personalIDNo;
    private TextView et_address, tv_setDefaltAddress, tv_delete;
    private EditText et_detailsAddress;
    private SimpleDraweeView iv_setFrontPersonalIDPhoto, iv_setBackPersonalIDPhoto;
    /**
     * addr is the region value sent to the server, kept apart from the text shown in et_address;
     * item_location and need_idcard are only ever compared with "0", and either being "0" relaxes
     * the ID-card checks.
     */
    private String addr, item_location, need_idcard, idcard_front_imgurl, idcard_back_imgurl;
    private String[] address;
    private ConsigneeInfo consigneeInfo;
    /**
     * Set only when a non-empty "consigneeId" argument arrives; it hides the default and delete
     * actions, and it makes refreshAddress finish the whole activity instead of popping one
     * fragment.
     */
    private boolean isSelectConsignee;
    private LinearLayout lLayout_IDCard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editaddress;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing ConsigneeInfo parcelable leaves consigneeInfo null, which every later step
        // treats as add mode.
        consigneeInfo = getArguments().getParcelable(ConsigneeInfo.class.getSimpleName());
        item_location = getArguments().getString("item_location");
        need_idcard = getArguments().getString("need_idcard");
        if(!TextUtils.isEmpty(getArguments().getString("consigneeId"))){
            isSelectConsignee = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The form's edit fields can leave the soft keyboard open, so it is forced shut when the
        // fragment goes away.
        Util_input.forceHideKeyboard(getActivity());
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        tvTitleRight.setText(R.string.complete);
        tv_setDefaltAddress.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        et_address.setOnClickListener(this);
        if (consigneeInfo != null) {
            // addr is seeded from the stored record so that saving without picking a region again
            // still sends the old region.
            addr = consigneeInfo.getAddr();
            et_consignee.setText(consigneeInfo.getName());
            et_contactWay.setText(consigneeInfo.getMobile());
            et_address.setText(consigneeInfo.getHandledAddr());
            et_detailsAddress.setText(consigneeInfo.getDetail_addr());

            tvTitle.setText(R.string.editAddress);
            // The set-default action is shown only when the record is not already the default
            // ("1").
            tv_setDefaltAddress.setVisibility("1".equals(consigneeInfo
                    .getIs_defaut_addr()) ? View.GONE : View.VISIBLE);
        } else {
            tvTitle.setText(R.string.addAddress);
            tv_setDefaltAddress.setVisibility(View.GONE);
            tv_delete.setVisibility(View.GONE);
        }
        et_consignee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The name field shows its cursor only while it has focus.
                et_consignee.setCursorVisible(hasFocus);
            }
        });
        et_detailsAddress
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Pressing Done in the detail-address field submits the form the same way
                        // the title-bar button does; returning false leaves the key event to the
                        // editor's default handling.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            editAddrInfo();
                        }
                        return false;
                    }
                });
        // In selection mode the ID section is hidden entirely when item_location is "0". Otherwise
        // it is set up, and need_idcard decides how the marker field is filled.
        if (isSelectConsignee) {
            tv_setDefaltAddress.setVisibility(View.GONE);
            tv_delete.setVisibility(View.GONE);
            //不需要上传
            if ("0".equals(item_location)) {
                lLayout_IDCard.setVisibility(View.GONE);
            } else {
                setIDCard();
                if("0".equals(need_idcard)){
                    et_need_IDCard.setHint("(可选)");
                }else{
                    et_need_IDCard.setText("(必选)");
                }
            }
        } else {
            setIDCard();
        }
    }

    private void setIDCard() {
        // Each photo gets half of the screen width left after 90dp of margins, and its height
        // keeps a 130:82 ratio. For example, on a 1080px screen at density 3, 90dp is 270px, so
        // the width is (1080-270)/2 = 405 and the height is 405*82/130 = 255. Both views share one
        // LayoutParams object.
        int width = (MyApplication.mScreenWidthPx - Util_device
                .dp2px(getActivity(), 90.0F)) / 2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                width * 82 / 130);
        iv_setBackPersonalIDPhoto.setLayoutParams(layoutParams);
        iv_setFrontPersonalIDPhoto.setLayoutParams(layoutParams);
        // Stored URLs are copied into the fields so that an unchanged edit still passes the photo
        // check in editAddrInfo without uploading again.
        if (consigneeInfo != null) {
            if (!TextUtils.isEmpty(consigneeInfo.getIdcard_no())) {
                et_personalIDNo.setText(consigneeInfo.getIdcard_no());
            }
            if (!TextUtils.isEmpty(consigneeInfo.getIdcard_front_imgurl())) {
                idcard_front_imgurl = consigneeInfo.getIdcard_front_imgurl();
                Util_view.setDraweeImage(iv_setFrontPersonalIDPhoto,
                        idcard_front_imgurl);
            }
            if (!TextUtils.isEmpty(consigneeInfo.getIdcard_back_imgurl())) {
                idcard_back_imgurl = consigneeInfo.getIdcard_back_imgurl();
                Util_view.setDraweeImage(iv_setBackPersonalIDPhoto,
                        idcard_back_imgurl);
            }
        }
        // The photo click listeners are attached only here, so the photos do not respond to taps
        // when this method is skipped.
        iv_setFrontPersonalIDPhoto.setOnClickListener(this);
        iv_setBackPersonalIDPhoto.setOnClickListener(this);
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        et_consignee = (EditText) parentView.findViewById(R.id.consignee_name);
        et_contactWay = (EditText) parentView.findViewById(R.id.contact_way);
        et_address = (TextView) parentView.findViewById(R.id.address);
        et_detailsAddress = (EditText) parentView
                .findViewById(R.id.address_details);
        et_personalIDNo = (EditText) parentView
                .findViewById(R.id.editaddress_PersonalIDNo);
        et_need_IDCard = (EditText) parentView
                .findViewById(R.id.et_need_IDCard);
        iv_setFrontPersonalIDPhoto = (SimpleDraweeView) parentView
                .findViewById(R.id.editaddress_PersonalIDPhoto_front);
        iv_setBackPersonalIDPhoto = (SimpleDraweeView) parentView
                .findViewById(R.id.editaddress_PersonalIDPhoto_back);
        tv_delete = (TextView) parentView
                .findViewById(R.id.editaddress_delete);
        tv_setDefaltAddress = (TextView) parentView
                .findViewById(R.id.editaddress_setDefaltAddress);
        lLayout_IDCard = (LinearLayout) parentView
                .findViewById(R.id.lLayout_IDCard);
    }

    /**
     * The checks run in a fixed order, and the first one that fails shows a toast and stops. They
     * cover name, phone (mobile or fixed-line accepted), detail address, region, ID number and
     * then photos. Only when all pass is a request sent, which is an update if a record was passed
     * in and an add otherwise.
     */
    private void editAddrInfo() {
        String consignee = et_consignee.getText().toString().trim();
        String contactWay = et_contactWay.getText().toString().trim();
        String detailsAddress = et_detailsAddress.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        String personalIDNo = et_personalIDNo.getText()
                .toString().trim();
        if (TextUtils.isEmpty(consignee)) {
            Util_toast.toastError(R.string.toast_tips_consignee);
        } else if (!Util_verify.isMobileNO(contactWay)
                && !Util_verify.isFixMobileNO(contactWay)) {
            Util_toast.toastError(R.string.toast_error_phone);
        } else if (TextUtils.isEmpty(detailsAddress)) {
            Util_toast.toastError(R.string.toast_tips_emptyAddress);
        } else if (TextUtils.isEmpty(address)) {
            Util_toast.toastError(R.string.toast_tips_emptyAddress);
        } else {
            // IDCardValidate returns non-empty error text for a bad number. When there is no
            // customs step or no ID requirement, a bad or empty number is sent as "" instead of
            // blocking the save.
            String errorInfo = Util_verifyPersonalCard
                    .IDCardValidate(personalIDNo);
            if (!TextUtils.isEmpty(errorInfo)) {
                personalIDNo = "";
                //无报关和不需要实名认证
                if ("0".equals(item_location)||"0".equals(need_idcard)) {
                } else {
                    Util_toast.toastError(errorInfo);
                    return;
                }
            }

            // Both photo URLs must be non-empty unless either flag is "0". In that case the
            // request goes out even with null URLs.
            if ((!TextUtils.isEmpty(idcard_front_imgurl) && !TextUtils
                    .isEmpty(idcard_back_imgurl))||"0".equals(item_location)||"0".equals(need_idcard)) {
                if (consigneeInfo != null) {
                    RequestUrl_pay.updateAddrInfo(personalIDNo,
                            idcard_front_imgurl, idcard_back_imgurl,
                            item_location, addr, detailsAddress,
                            contactWay, consignee,
                            consigneeInfo.getUser_info_id(),
                            new MyRequestCallBack<String>((BaseActivity) getActivity()) {
                                @Override
                                public void parseData(String data) throws Exception {
                                    // The record returned by the server is given the old record's
                                    // default flag, so an edit does not change which entry the
                                    // list marks as default.
                                    ConsigneeInfo consigneeInfo_return = JSON
                                            .parseObject(data,
                                                    ConsigneeInfo.class);
                                    consigneeInfo_return
                                            .setIs_defaut_addr(consigneeInfo
                                                    .getIs_defaut_addr());
                                    refreshAddress(consigneeInfo_return, RefreshAddressEvent.TYPE_edit);
                                }
                            });
                } else {
                    // The parsed server response becomes the new list entry, so the new record's
                    // user_info_id comes from the server.
                    RequestUrl_pay.addAddrInfo(personalIDNo,
                            idcard_front_imgurl, idcard_back_imgurl,
                            item_location, addr, detailsAddress,
                            contactWay, consignee,
                            new MyRequestCallBack<String>((BaseActivity) getActivity()) {
                                @Override
                                public void parseData(String data) throws Exception {
                                    refreshAddress(
                                            JSON.parseObject(data,
                                                    ConsigneeInfo.class), RefreshAddressEvent.TYPE_add);
                                }
                            });
                }
            } else {
                Util_toast.toastError(R.string.toast_tips_notupload_img);
            }
        }
    }

    /**
     * The screen is closed first and the event is posted afterwards. ConsigneeManageFragment
     * receives it and updates its adapter.
     */
    private void refreshAddress(ConsigneeInfo conInfo, int type) {
        if (isSelectConsignee) {
            getActivity()
                    .finish();
        } else {
            Util_app.fragmentBack(getActivity());
        }
        EventBus.getDefault().post(new RefreshAddressEvent(conInfo, type));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_right:
                editAddrInfo();
                break;
            // The region picker is started with request code 1. onActivityResult reads its result
            // without checking that code.
            case R.id.address:
                Intent intent = new Intent(getActivity(), SelectAddressActivity.class);
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.slide_down_in,R.anim.slide_down_out);
                break;
            case R.id.editaddress_PersonalIDPhoto_front:
                avatarComponentHandler(true);
                break;
            case R.id.editaddress_PersonalIDPhoto_back:
                avatarComponentHandler(false);
                break;
            case R.id.editaddress_setDefaltAddress:
                // This action is visible only in edit mode, where consigneeInfo is set. On success
                // the local record is marked "1" and the event lets the list clear every other
                // entry's default flag.
                RequestUrl_pay.setDefaultAddr(
                        consigneeInfo.getUser_info_id()
                        , new MyRequestCallBack<String>((BaseActivity) getActivity()) {
                            @Override
                            public void parseData(String data) throws Exception {
                                Util_app.fragmentBack(getActivity());
                                consigneeInfo.setIs_defaut_addr("1");
                                EventBus.getDefault().post(
                                        new RefreshAddressEvent(
                                                consigneeInfo, RefreshAddressEvent.TYPE_setDefautAddress));
                            }
                        });
                break;
            case R.id.editaddress_delete:
                // Deletion starts only after the dialog_click2 button is tapped. The dialog is
                // dismissed as soon as the request is sent, and the list is notified only when the
                // server answers.
                final Dialog dialog = Util_view.showConfirmDialog(getActivity(),
                        "", "确认删除吗");
                View dissmiss = dialog.findViewById(R.id.dialog_click2);
                dissmiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestUrl_pay.deleteAddrInfo(
                                consigneeInfo.getUser_info_id(),
                                new MyRequestCallBack<String>((BaseActivity) getActivity()) {
                                    @Override
                                    public void parseData(String data) throws Exception {
                                        EventBus.getDefault().post(
                                                new RefreshAddressEvent(
                                                        consigneeInfo, RefreshAddressEvent.TYPE_delete));
                                        Util_app.fragmentBack(getActivity());
                                    }
                                });
                        dialog.dismiss();
                    }
                });

                break;
        }

    }

    /**
     * isFrontIdcard selects which URL field and which preview receive the photo. The cut size of
     * 260x164dp has the same 130:82 ratio as the preview views sized in setIDCard.
     */
    private void avatarComponentHandler(final boolean isFrontIdcard) {
        TuAvatarComponent component = TuSdkGeeV1.avatarCommponent(getActivity(),
                new TuSdkComponent.TuSdkComponentDelegate() {

                    /**
                     * 组件被关闭
                     *
                     * @param result
                     *            返回结果
                     * @param err
                     *            指定异常
                     * @param lastFragment
                     *            最后一个页面
                     */
                    @Override
                    public void onComponentFinished(TuSdkResult result, Error err,
                                                    TuFragment lastFragment) {
                        // A null result, such as closing the component without a picture, leaves
                        // the current photo and URL unchanged.
                        if(result != null){
                            RequestUrl_image.upload("1",result.imageSqlInfo.path,new MyRequestCallBack<String>(false,(BaseActivity)getActivity()){

                                @Override
                                public void parseData(String data) throws Exception {
                                    // If "image_url" is missing, optString yields an empty string,
                                    // so that side still fails the photo check in editAddrInfo.
                                    // The preview is loaded from the local file rather than from
                                    // the uploaded URL.
                                    String image_url = new JSONObject(data).optString("image_url");
                                    if (isFrontIdcard) {
                                        idcard_front_imgurl = image_url;
                                        iv_setFrontPersonalIDPhoto
                                                .setImageURI(Uri
                                                        .parse("file://"
                                                                + result.imageSqlInfo.path));

                                    } else {
                                        idcard_back_imgurl = image_url;
                                        iv_setBackPersonalIDPhoto
                                                .setImageURI(Uri
                                                        .fromFile(new File(
                                                                result.imageSqlInfo.path)));
                                    }
                                }
                            });
                        }
                    }
                });

        // 相册不自动跳转到照片列表
        component.componentOption().albumListOption()
                .setDisableAutoSkipToPhotoList(true);

        // 关闭滤镜功能
        component.componentOption().editTurnAndCutOption()
                .setEnableFilters(false);
        component.componentOption().cameraOption()
                .setEnableFilters(false);
        // 设置最终得到的图片的大小，如果不设置则为全屏大小
        component
                .componentOption()
                .editTurnAndCutOption()
                .setCutSize(TuSdkSize.createDP(MyApplication.mInstance, 260, 164));// 设置剪切大小
        component.componentOption().cameraOption().setAvPostion(0);
        // 拍完不询问马上关闭，相当于set默认选中拍完图片直接送编辑
        component.componentOption().cameraOption()
                .setAutoReleaseAfterCaptured(true);
        //设置相机视图比例
        component.componentOption().cameraOption().setCameraViewRatio(1.4f);
        // The component closes itself once a photo is done, and the upload then runs in
        // onComponentFinished.
        component.setAutoDismissWhenCompleted(true).showComponent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and it expects an "ADDRESS" array with at least three parts.
        // For example, ["A","B","C"] becomes addr "A-|-B-|-C" for the server, while "ABC" is
        // displayed.
        switch (resultCode) {
            case Activity.RESULT_OK:
                address = data.getStringArrayExtra("ADDRESS");
                addr = address[0] + "-|-" + address[1] + "-|-" + address[2];
                et_address.setText(address[0] + address[1] + address[2]);
                break;
        }
    }

}
