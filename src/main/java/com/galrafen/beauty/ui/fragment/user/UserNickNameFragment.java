/*
 * Edits a user's nickname and avatar, either as a step in a guided flow (isShowStep) or as a
 * standalone edit of existing info. In the guided step the name starts empty and a valid entry
 * calls nextStep. In edit mode the current values are saved as oldName and oldAvatar, and only the
 * fields that differ are sent through updateUserInfo. The avatar is picked through the TuSdk
 * avatar component and uploaded, and the uploaded URL is stored in userInfo.u_headimg before the
 * image is shown.
 */
package com.galrafen.beauty.ui.fragment.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.loader.network.RequestUrl_image;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.ImageUploadResp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.util.HashMap;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAvatarComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class UserNickNameFragment extends UserInfoEditFragment {
    public static final String tag = UserNickNameFragment.class.getSimpleName();

    private SimpleDraweeView iv_avatar;
    private EditText et_nickname;

    private String oldName;
    private String oldAvatar;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_nickname;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        super.findViewsById(parentView,savedInstanceState);
        iv_avatar = (SimpleDraweeView)parentView.findViewById(R.id.completemyinfo_avatar);
        et_nickname = (EditText)parentView.findViewById(R.id.completemyinfo_nickname);//用户名

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);

        // Applies Util_view's input filter to the nickname field with a limit of 20.
        Util_view.setInputFilter(et_nickname, 20);

        if (isShowStep) {
            et_nickname.setText("");
        } else {
            oldName =userInfo.u_username;
            oldAvatar =userInfo.u_headimg;
            // Normalises missing values to "" so the later equals checks on oldName and oldAvatar
            // can compare safely.
            if(TextUtils.isEmpty(oldName))oldName ="";
            if(TextUtils.isEmpty(oldAvatar))oldAvatar ="";

            Util_fresco.setDraweeImage(iv_avatar, userInfo.getU_headimg());
            et_nickname.setText(userInfo.u_username);
            et_nickname.setSelection(et_nickname.length());
        }
        iv_avatar.setOnClickListener(this);
        tv_bottom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.completemyinfo_avatar:
                getDloger().pageDlog(1);
                avatarComponentHandler();
                break;
            case R.id.tv_nextStep:
                userInfo.u_username = et_nickname.getText().toString().trim();
                // Both fields are required, so an avatar upload must have set u_headimg before the
                // user can continue.
                if (TextUtils.isEmpty(userInfo.u_username) || TextUtils.isEmpty(userInfo.u_headimg)) {
                    Util_toast.toastCommon(R.string.toast_tips_notComplete);
                    break;
                }
                // Chinese characters are counted twice: "ab" gives 2+0=2 and is rejected, while a
                // two-character Chinese name gives 2+2=4 and passes.
                if (userInfo.u_username.length() + Util_str.getChineseCount(userInfo.u_username)  < 4) {
                    Util_toast.toastCommon(R.string.toast_error_nickname);
                    break;
                }
                // In edit mode, submitting with both values unchanged shows a toast instead of
                // sending a request.
                if(!isShowStep  && oldName.equals(userInfo.u_username) && oldAvatar.equals(userInfo.u_headimg)){
                    Util_toast.toastCommon(R.string.toast_error_notEdit);
                    break;
                }
                if (isShowStep) {
                    nextStep();
                }else{
                    getDloger().pageDlog(113);
                    HashMap<String,String> requestParams = new HashMap<>();
                    // Only the changed keys go into the request; if just the avatar changed, the
                    // map holds only u_headimg.
                    if(!oldName.equals(userInfo.u_username)){
                        requestParams.put("u_username", userInfo.u_username);
                    }
                    if(!oldAvatar.equals(userInfo.u_headimg)){
                        requestParams.put("u_headimg", userInfo.u_headimg);
                    }
                    updateUserInfo(requestParams);
                }
                break;
        }
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 99;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    private void avatarComponentHandler() {
        TuAvatarComponent component = TuSdkGeeV1.avatarCommponent(getActivity(),
                new TuSdkComponent.TuSdkComponentDelegate() {
                    @Override
                    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                        // A null result sends no upload and leaves the current avatar in place.
                        if (result != null) {
                            RequestUrl_image.upload("1", result.imageSqlInfo.path, new LoadingCallback<String>((BaseActivity)UserNickNameFragment.this.getActivity()) {
                                @Override
                                public String parse(Resp resp) {
                                    try {
                                        // If parsing fails, the exception is printed and the
                                        // previous u_headimg is returned, so the view keeps
                                        // showing the old image.
                                        ImageUploadResp uploadResp = JSON.parseObject(resp.data, ImageUploadResp.class);
                                        UserNickNameFragment.this.userInfo.u_headimg = uploadResp.full_imgurl;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return UserNickNameFragment.this.userInfo.u_headimg;//上传返回头像
                                }

                                @Override
                                public void onDataParsed(String result) {
                                    super.onDataParsed(result);
                                    // Displays the URL returned by parse, which is the value now
                                    // stored in u_headimg.
                                    Util_fresco.setDraweeImage(UserNickNameFragment.this.iv_avatar, result);
                                }
                            });
                        }
                    }
                });
        // Keeps the album picker from automatically skipping to the photo list, and closes the
        // component after it finishes.
        component.componentOption().albumListOption().setDisableAutoSkipToPhotoList(true);
        component.setAutoDismissWhenCompleted(true).showComponent();
    }

}
