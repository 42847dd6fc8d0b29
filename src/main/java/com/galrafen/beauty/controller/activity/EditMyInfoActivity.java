/*
 * Profile editing screen for the UserInfo passed in the intent, saving each field on its own.
 * Picking an avatar runs the TuSdk avatar component, then an image upload, then a u_headimg
 * update; its reply redraws the avatar and goes through refreshUserInfo. The nickname and style
 * rows open other screens, while sex toggles on the spot and is saved at once. refreshUserInfo
 * posts a RefreshUserInfoEvent, stores the user JSON under SP_userInfo and refreshes the RongIM
 * cache; onEventMainThread here receives that event and updates the nickname and style. setViews
 * reads the old* and sex values that initData fills, so they show the intent's user only when
 * initData runs first.
 */
package com.galrafen.beauty.controller.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.model.bean.UserStyle;
import com.galrafen.beauty.myclass.BaseEventBusActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.event.RefreshUserInfoEvent;
import com.galrafen.beauty.loader.network.RequestUrl_image;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import java.util.List;

import org.json.JSONObject;
import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAvatarComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import com.galrafen.beauty.ui.activity.CompleteMyInfoActivity;
import com.galrafen.beauty.component.image.Util_fresco;

/**
 * 编辑个人资料
 */
public class EditMyInfoActivity extends BaseEventBusActivity implements View.OnClickListener {

    private static final String tag = EditMyInfoActivity.class.getSimpleName();

    private RelativeLayout avatarLayout;
    private SimpleDraweeView iv_avatar;
    private ImageView iv_badge;
    private EditText et_nickName;
    private TextView tv_sex, tv_style;

    private UserInfo userInfo;

    /**
     * Runs when the avatar component finishes; only a non-null result with no error starts the
     * upload chain.
     */
    TuSdkComponent.TuSdkComponentDelegate tuSdkComponentDelegate = new TuSdkComponent.TuSdkComponentDelegate() {

        @Override
        public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {

            if (null != result && error == null) {
                // Two chained requests: the picked image's local path is uploaded first, and its
                // returned image_url is then saved as u_headimg, so the avatar changes only after
                // both succeed.
                RequestUrl_image.upload("0", result.imageSqlInfo.path, new MyRequestCallBack<String>(true, getActivity()) {

                    @Override
                    public void parseData(String result) throws Exception {
                        JSONObject jsonObject = new JSONObject(result);
                        RequestUrl_user.updateUserInfo(getActivity(), "u_headimg", jsonObject.optString("image_url"), new MyRequestCallBack<String>(getActivity()) {

                            @Override
                            public void parseData(String result) throws Exception {
                                Util_toast.toastCommon(R.string.toast_update_avatar);
                                JSONObject jsonObject = new JSONObject(result);
                                // The u_headimg from the server reply, not the local path, is what
                                // gets drawn and stored.
                                String avatarUrl = jsonObject.optString("u_headimg");
                                Util_fresco.setCicleImg(iv_avatar, Uri.parse(avatarUrl), iv_badge, userInfo.getU_isdaren());
                                userInfo.setU_headimg(avatarUrl);
                                refreshUserInfo(userInfo);
                            }
                        });
                    }
                });
            }
        }
    };

    /**
     * The old* values are taken from the intent at open time; oldSex then follows each saved sex.
     * editSex holds the current choice as "1" (男) or "2" (女), and sex is its initial label.
     */
    private String oldAvatarUrl = "", oldNickName = "", oldSex = "", editSex = "", sex = "";

    /**
     * 刷新个人信息
     */
    public static void refreshUserInfo(UserInfo userInfo) {

        //		通知并保存到本地
        EventBus.getDefault().post(new RefreshUserInfoEvent(userInfo));
        // Saved as fastjson text under SP_userInfo, the same key the sex and style saves below
        // write to.
        Util_sp.putString("SP_userInfo", JSON.toJSONString(userInfo));

        //		融云刷新缓存
        if (RongIM.getInstance() != null && !TextUtils.isEmpty(userInfo.getU_id())) {
            // Skipped when RongIM has no instance or the user has no id; the entry maps the id to
            // the nickname and the avatar Uri.
            RongIM.getInstance().refreshUserInfoCache(
                    new io.rong.imlib.model.UserInfo(userInfo.getU_id(), userInfo.getU_username(), Uri.parse(userInfo.getU_headimg())));
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.titlebar_left:
                finish();
                break;

            case R.id.editmyinfo_avatarLayout:// 头像
                // tuSdkComponentDelegate above receives the result, and the component dismisses
                // itself when done.
                TuAvatarComponent component = TuSdkGeeV1.avatarCommponent(getActivity(), tuSdkComponentDelegate);
                component.componentOption().albumListOption().setDisableAutoSkipToPhotoList(true);
                component.setAutoDismissWhenCompleted(true).showComponent();
                break;

            case R.id.editmyinfo_nickname:// 昵称
                // EditNameActivity calls refreshUserInfo on success, and the resulting event
                // updates the nickname shown here.
                Intent intent = new Intent(getActivity(), EditNameActivity.class);
                intent.putExtra(UserInfo.class.getSimpleName(), userInfo);
                startActivity(intent);
                break;

            case R.id.editmyinfo_sex:// 性别
                // "1" turns into "2" (女); anything else, empty included, turns into "1" (男).
                if ("1".equals(editSex)) {
                    editSex = "2";
                    tv_sex.setText("女");
                } else {
                    editSex = "1";
                    tv_sex.setText("男");
                }

                // Compared with the last saved value, so toggling back to it sends no request.
                if (!TextUtils.isEmpty(editSex) && !editSex.equals(oldSex)) {
                    // Kept in a final local so the reply records the value that was sent, even if
                    // more taps change editSex before it arrives.
                    final String newSex = editSex;
                    RequestUrl_user.updateUserInfo(getActivity(), "u_gender", newSex, new MyRequestCallBack<String>(false, getActivity()) {

                        @Override
                        public void parseData(String result) throws Exception {
                            userInfo.setU_gender(newSex);
                            oldSex = newSex;
                            // Unlike refreshUserInfo, a sex save only rewrites the stored JSON; no
                            // event is posted and the RongIM cache is left as it was.
                            Util_sp.putString("SP_userInfo", JSON.toJSONString(userInfo));
                        }
                    });
                }
                break;

            case R.id.editmyinfo_style:// 风格
                Intent intent1 = new Intent(getActivity(), CompleteMyInfoActivity.class);
                intent1.putExtra(UserInfo.class.getSimpleName(), userInfo);
                startActivity(intent1);
                break;

            default:
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // A missing extra leaves userInfo null and every old* and sex field empty.
        userInfo = getIntent().getParcelableExtra(UserInfo.class.getSimpleName());
        if (userInfo != null) {
            oldAvatarUrl = userInfo.getU_headimg();
            oldNickName = userInfo.getU_username();
            oldSex = userInfo.getU_gender();

            // oldSex keeps the raw value, so when it is null the first tap to "1" differs from it
            // and is sent.
            if ("1".equals(oldSex)) {// 如果服务器返回null，默认为女作为初始值
                editSex = "1";
                sex = "男";
            } else {
                editSex = "2";
                sex = "女";
            }

            setStyle(userInfo);
        }

    }

    /**
     * Shows info.u_style when it is set; otherwise fetches the styles, caches them in userInfo and
     * SP_userInfo, then shows them.
     */
    private void setStyle(UserInfo info) {
        if (TextUtils.isEmpty(info.u_style)) {
            RequestUrl_user.getStyle(new MyRequestCallBack<String>(false, getActivity()) {
                @Override
                public void parseData(String result) throws Exception {
                    // Writes to the userInfo field, which an event may have replaced since info
                    // was passed in.
                    userInfo.u_style = result;
                    Util_sp.putString("SP_userInfo", JSON.toJSONString(userInfo));
                    setUserStyle(result);
                }
            });
        } else {
            setUserStyle(info.u_style);
        }
    }

    private void setUserStyle(String result) {
        // u_style is a JSON array of UserStyle; the texts are joined with "、" and the last
        // separator cut, e.g. "甜美" and "简约" show as "甜美、简约". A null or empty list leaves the label
        // unchanged.
        List<UserStyle> userStyle = JSON.parseArray(result, UserStyle.class);
        if (userStyle != null && userStyle.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < userStyle.size(); i++) {
                sb.append(userStyle.get(i).getStyle_text() + "、");
            }
            tv_style.setText(sb.toString().substring(0, sb.toString().length() - 1));
        }
    }

    /**
     * Receives events from refreshUserInfo, whether posted by this screen or by EditNameActivity;
     * the avatar is not redrawn here. A null user still replaces the field but skips the view
     * updates.
     */
    public void onEventMainThread(RefreshUserInfoEvent event) {
        userInfo = event.getUserInfo();
        if (userInfo != null) {
            et_nickName.setText(event.getUserInfo().getU_username());
            setStyle(userInfo);
        }
    }

    @Override
    protected void setViews() {
        tvTitle.setText("编辑资料");
        // oldAvatarUrl can be non-empty only after initData read it from a non-null userInfo, so
        // the avatar call has a user to read.
        if (!TextUtils.isEmpty(oldAvatarUrl)) {
            Util_fresco.setCicleImg(iv_avatar, Uri.parse(oldAvatarUrl), iv_badge, userInfo.getU_isdaren());
        }
        et_nickName.setText(oldNickName);
        et_nickName.setSelection(oldNickName.length());
        // Passes 20, the same length that EditNameActivity uses as its upper bound.
        Util_view.setInputFilter(et_nickName, 20);
        tv_sex.setText(sex);

        // A tap on the nickname field goes to onClick, which opens EditNameActivity.
        et_nickName.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_style.setOnClickListener(this);
    }

    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_edit_myinfo);

        avatarLayout = (RelativeLayout) findViewById(R.id.editmyinfo_avatarLayout);
        iv_avatar = (SimpleDraweeView) findViewById(R.id.editmyinfo_avatar);
        iv_badge = (ImageView) findViewById(R.id.user_badge);
        et_nickName = (EditText) findViewById(R.id.editmyinfo_nickname);
        tv_sex = (TextView) findViewById(R.id.editmyinfo_sex);
        tv_style = (TextView) findViewById(R.id.editmyinfo_style);
    }
}
