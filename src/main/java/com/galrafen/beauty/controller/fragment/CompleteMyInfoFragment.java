/*
 * Second step of sign-up, where the new user may set a nickname and avatar, or skip. The nickname
 * field enables the confirm button, which saves the name on the server. On success it updates the
 * cached UserInfo in shared preferences, reopens MainActivity and posts a refresh event. Tapping
 * the avatar opens the TuSdk avatar editor, uploads the chosen picture, stores its URL as
 * u_headimg and shows it. Both paths change the same userInfo object loaded in initData and write
 * it back as JSON under SP_userInfo.
 */
package com.galrafen.beauty.controller.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.activity.EditNameActivity;
import com.galrafen.beauty.ui.activity.MainActivity;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.event.RefreshUserInfoEvent;
import com.galrafen.beauty.loader.network.RequestUrl_image;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;

import org.json.JSONObject;
import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAvatarComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import com.galrafen.beauty.component.image.Util_fresco;

public class CompleteMyInfoFragment extends BaseFragment {
    public static final String tag = CompleteMyInfoFragment.class.getSimpleName();
    private EditText et_nickname;
    private TextView tv_confirm, tv_skip;
    private SimpleDraweeView iv_avatar;
    /**
     * Loaded once in initData and edited in place by both the nickname and avatar callbacks, so
     * each save writes the latest state of both fields.
     */
    private UserInfo userInfo;
    private String nickname;
    /**
     * An EditUserStyleFragment created in initData; a click on the title bar's right view adds it
     * on top of this fragment.
     */
    private Fragment showFragment;

    private void toNextStep() {
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        // Adding to the back stack before commit lets Back remove the added fragment and return to
        // this one.
        ft.addToBackStack(null);
        ft.add(R.id.loginregister_fragment, showFragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_complete_myinfo1;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        iv_avatar = (SimpleDraweeView) parentView.findViewById(R.id.completemyinfo_avatar);
        et_nickname = (EditText) parentView.findViewById(R.id.completemyinfo_nickname);
        tv_skip = (TextView) parentView.findViewById(R.id.tv_skip);
        tv_confirm = (TextView) parentView.findViewById(R.id.completemyinfo_confirm);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userInfo = Util_user.getUserInfo();
        showFragment = new EditUserStyleFragment();
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        tvTitle.setText("进一步完善资料");
        // Removes every compound drawable from the left title view.
        tvTitleLeft.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        iv_avatar.setImageURI(Uri.parse("res:///" + R.drawable.ic_avatar_default));
        iv_avatar.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // Confirm starts disabled, and the watcher below keeps it in step with the field. A blank
        // or whitespace-only nickname disables it, because the text is trimmed before the check.
        tv_confirm.setEnabled(false);
        et_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    tv_confirm.setEnabled(true);
                } else {
                    tv_confirm.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_right:
                toNextStep();
                break;
            case R.id.completemyinfo_avatar://更换头像
                avatarComponentHandler();
                break;
            case R.id.completemyinfo_confirm://确定
                // The same trimmed text is sent, so leading and trailing spaces are never saved.
                nickname = et_nickname.getText().toString().trim();
                EditNameActivity.updateUserInfo((BaseActivity) getActivity(), nickname, new MyRequestCallBack<String>(false, (BaseActivity) getActivity()) {
                    @Override
                    public void parseData(String data) throws Exception {
                        userInfo.setU_username(nickname);
                        // The local copy is persisted before the activity is finished, so the
                        // cache already holds the new name when MainActivity starts and the event
                        // is posted.
                        Util_sp.putString("SP_userInfo", JSON.toJSONString(userInfo));
                        getActivity().finish();
                        getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
                        postEventBus(new RefreshUserInfoEvent(userInfo, RefreshUserInfoEvent.TYPE_update));
                    }
                });
                break;
            case R.id.tv_skip:
                // Skip saves nothing; it navigates through the app's URL scheme to tab index 3.
                Util_myApp.skipByAppUrl(getActivity(), "see://tabIndex?index=3");
                break;
        }
    }

    private void avatarComponentHandler() {
        TuAvatarComponent avatarComponent = TuSdkGeeV1.avatarCommponent(getActivity(), new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                if (null != result) {
                    // Two requests run in sequence: the image is uploaded first, then the returned
                    // image_url is sent as the u_headimg field. The avatar and cache change only
                    // after the second request succeeds, and nothing happens when the editor
                    // returns a null result.
                    RequestUrl_image.upload("1", result.imageSqlInfo.path, new MyRequestCallBack<String>(false, (BaseActivity) getActivity()) {
                        @Override
                        public void parseData(String data) throws Exception {
                            String returnUrl = new JSONObject(data).optString("image_url");
                            RequestUrl_user.updateUserInfo((BaseActivity) getActivity(), "u_headimg", returnUrl, new MyRequestCallBack<String>(false, (BaseActivity) getActivity()) {
                                @Override
                                public void parseData(String data) throws Exception {
                                    // Uses the URL echoed back by the profile update rather than
                                    // the upload's URL, and shows it as a circular image.
                                    String returnUrl = new JSONObject(data).optString("u_headimg");
                                    userInfo.setU_headimg(returnUrl);
                                    Util_fresco.setCicleImg(iv_avatar, Uri.parse(returnUrl), null, "");
                                    Util_sp.putString("SP_userInfo", JSON.toJSONString(userInfo));
                                }
                            });
                        }
                    });
                }
            }
        });
        // 关闭默认跳转到选择器
        avatarComponent.componentOption().albumListOption().setDisableAutoSkipToPhotoList(true);
        // 弹出头像组件
        avatarComponent.setAutoDismissWhenCompleted(true).showComponent();
    }
}
