/*
 * Shows the signed-in user's profile (avatar, nickname, description, style, birthday, phone) as
 * tappable rows, each opening its own editor page. initData loads the locally stored UserInfo.
 * findViewsById builds each row through Util_layout.setItemChoose with this fragment as click
 * listener and keeps the returned value TextViews. setViews then sets hints and fills the rows
 * through setUserInfo, so it depends on those fields already being assigned. Because
 * isRegisterEventBus returns true, a RefreshUserInfoEvent (posted for example by EditSignFragment
 * after saving) replaces userInfo and refills the same views.
 */
package com.galrafen.beauty.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_Spannable;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.RefreshUserInfoEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.ui.activity.CompleteMyInfoActivity;
import com.galrafen.beauty.ui.fragment.user.UserBindPhoneFragment;
import com.galrafen.beauty.ui.fragment.user.UserBirthdayFragment;
import com.galrafen.beauty.ui.fragment.user.UserNickNameFragment;
import com.galrafen.beauty.ui.fragment.user.UserStyleFragment;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_layout;
import com.galrafen.beauty.util.Util_log;

import org.greenrobot.eventbus.Subscribe;

/**
 * description：修改个人资料。
 */

public class EditMyInfoFragment extends BaseFragment {

    /**
     * Avatar view; iv_badge is passed with it to Util_fresco together with the user's isdaren
     * value.
     */
    private SimpleDraweeView iv_avatar;
    private ImageView iv_badge;
    /**
     * Value TextViews returned by setItemChoose for each row; only setUserInfo writes their text.
     */
    private TextView tv_nickName, tv_sign, tv_style, tv_birthday, tv_mobile;

    /**
     * Current profile. While it is null, setUserInfo changes nothing and the phone row does not
     * navigate.
     */
    private UserInfo userInfo;
    /**
     * Prompt that stays visible until all five required profile fields are filled in.
     */
    private TextView tv_tips;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_myinfo;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read once from local storage; later changes arrive only through onEventMainThread.
        userInfo = Interactor_user_local.getUserInfo();
    }

    //统计
    @Override
    protected UIDloger initDloger() {
        // Reports page id 55 with content id 0 to the statistics layer.
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 55;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Subscribe
    public void onEventMainThread(RefreshUserInfoEvent event) {
        userInfo = event.getUserInfo();
        // Logs the whole refreshed profile as JSON at error level.
        Util_log.e(JSON.toJSONString(userInfo));
        setUserInfo();
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        tvTitle.setText("编辑资料");
        // Hints appear only while a row's text is empty; the phone row uses a separate "not bound"
        // hint.
        tv_style.setHint(R.string.hint_nowrite);
        tv_birthday.setHint(R.string.hint_nowrite);
        tv_sign.setHint(R.string.hint_nowrite);
        tv_mobile.setHint(R.string.hint_nobind);
        setUserInfo();
    }

    /**
     * Avatar, birthday and mobile are only written when non-empty, so an empty value in a later
     * event leaves their previous display in place, while nickname, sign and style are always
     * overwritten.
     */
    private void setUserInfo() {
        if (userInfo != null) {

            //设置头像
            if (!TextUtils.isEmpty(userInfo.u_headimg)) {
                Util_fresco.setCicleImg(iv_avatar, Uri.parse(userInfo.u_headimg), iv_badge,
                        userInfo.getU_isdaren());
            }
            //设置昵称
            tv_nickName.setText(userInfo.u_username);
            //设置个人描述
            tv_sign.setText(userInfo.u_sign);
            //风格
            tv_style.setText(userInfo.u_style);
            //生日
            if (!TextUtils.isEmpty(userInfo.u_birthday)) {
                // Round-trips through a long time value to change separators, e.g. "1990-05-20" is
                // parsed with yyyy-MM-dd and shown as "1990/05/20".
                String birthday = Util_date.getStringDate(Util_date.getLongTime(userInfo.u_birthday, "yyyy-MM-dd"), "yyyy/MM/dd");
                tv_birthday.setText(birthday);
            }

            //手机号码
            if (!TextUtils.isEmpty(userInfo.u_mobile)) {
                tv_mobile.setText(userInfo.u_mobile);
                // Clears the row's drawables on all four sides once a number exists, matching
                // onClick, which ignores taps on a bound phone row.
                tv_mobile.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // The sign is not required here. INVISIBLE hides the tip but keeps its layout space,
            // so rows do not shift.
            if (!TextUtils.isEmpty(userInfo.u_headimg) && !TextUtils.isEmpty(userInfo.u_username)
                    && !TextUtils.isEmpty(userInfo.u_style) && !TextUtils.isEmpty(userInfo.u_mobile) && !TextUtils.isEmpty(userInfo.u_birthday)) {
                tv_tips.setVisibility(View.INVISIBLE);
            } else {
                tv_tips.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        iv_avatar = (SimpleDraweeView) parentView.findViewById(R.id.editmyinfo_avatar);
        iv_badge = (ImageView) parentView.findViewById(R.id.user_badge);
        tv_tips = (TextView) parentView.findViewById(R.id.tv_tips);

        // The avatar row's returned view is not kept, because its content is the drawee rather
        // than text; each label is coloured black7 through a spannable.
        Util_layout.setItemChoose(parentView.findViewById(R.id.container_avatar), Util_Spannable.setTextForeground("头像", getResources().getColor(R.color.black7)), this, 0, true);
        tv_nickName = Util_layout.setItemChoose(parentView.findViewById(R.id.container_nickname), Util_Spannable.setTextForeground("昵称", getResources().getColor(R.color.black7)), this, dp2Px(12), true);
        tv_sign = Util_layout.setItemChoose(parentView.findViewById(R.id.container_sign), Util_Spannable.setTextForeground("个人描述", getResources().getColor(R.color.black7)), this, dp2Px(12), false);

        tv_style = Util_layout.setItemChoose(parentView.findViewById(R.id.container_style), Util_Spannable.setTextForeground("风格", getResources().getColor(R.color.black7)), this, 0, true);
        tv_birthday = Util_layout.setItemChoose(parentView.findViewById(R.id.container_birthday), Util_Spannable.setTextForeground("生日", getResources().getColor(R.color.black7)), this, dp2Px(12), true);
        tv_mobile = Util_layout.setItemChoose(parentView.findViewById(R.id.container_mobile), Util_Spannable.setTextForeground("手机号", getResources().getColor(R.color.black7)), this, dp2Px(12), false);
    }

    @Override
    public void onClick(View v) {

        // A fresh Bundle per click carries the flag that tells the target page which step of
        // CompleteMyInfoActivity to show.
        Bundle bundle = new Bundle();

        switch (v.getId()) {

            case R.id.container_avatar://title_头像
            // Avatar and nickname fall through to the same combined page titled "头像昵称".
            case R.id.container_nickname://title_昵称

                bundle.putBoolean("reg_complete_avatar_page", true);
                Controller_skipPage.startCommonFragmentActivity(getActivity(), bundle, "头像昵称", CompleteMyInfoActivity.class, UserNickNameFragment.class.getName());
                break;

            case R.id.container_sign://个人描述
                // The description editor opens without a bundle; EditSignFragment reads the
                // profile from local storage itself.
                Controller_skipPage.startCommonFragmentActivity(getActivity(), EditSignFragment.class.getName());
                break;

            case R.id.container_style://风格
                bundle.putBoolean("reg_complete_style_page", true);
                Controller_skipPage.startCommonFragmentActivity(getActivity(), bundle, "风格", CompleteMyInfoActivity.class, UserStyleFragment.class.getName());
                break;

            case R.id.container_birthday://生日
                bundle.putBoolean("reg_complete_birthday_page", true);
                Controller_skipPage.startCommonFragmentActivity(getActivity(), bundle, "生日", CompleteMyInfoActivity.class, UserBirthdayFragment.class.getName());
                break;

            case R.id.container_mobile://title_手机号
                // Skipped entirely when the profile is missing or a number is already bound, so
                // the click then has no effect.
                if (userInfo != null && TextUtils.isEmpty(userInfo.u_mobile)) {//没绑定手机才允许页面跳转
                    bundle.putBoolean("IS_showPhoneBind", true);
                    Controller_skipPage.startCommonFragmentActivity(getActivity(), bundle, "绑定手机", CompleteMyInfoActivity.class, UserBindPhoneFragment.class.getName());
                }
                break;
        }
    }
}
