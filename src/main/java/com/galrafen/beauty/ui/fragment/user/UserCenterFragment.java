/*
 * Base for a user profile screen. It works out which user to show: the "u_id" argument if extras
 * exist, otherwise the locally stored user. It then asks the network for that user's info and
 * counts and fills the header from the reply. The chain is initData → reqUserInfo → parse, which
 * stores the userInfo and userCount fields, → onDataParsed → updateByData → bindBlurBg.
 * updateByData and bindBlurBg use the views bound in findViewsById, so those views must exist
 * before the reply arrives.
 */
package com.galrafen.beauty.ui.fragment.user;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdero.util.Blur;
import com.obdero.util.Util_bitmap;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.UserCount;
import com.galrafen.beauty.model.bean.UserInfo;

/**
 * 描述：个人中心基类Fragment
 */

public abstract class UserCenterFragment extends BaseFragment {
    private static final String TAG = "UserFragment";
    protected ViewSwitcher viewSwitcher;
    protected TextView btn_attention;
    protected TextView btn_has_attention;
    protected ImageView iv_left;
    protected SimpleDraweeView iv_avatar;
    protected TextView tv_fans_info;  //粉丝人数信息
    protected TextView tv_attention_info;    //关注人数信息
    protected TextView tv_content_info; //内容条数信息
    protected TextView tv_desc;   //描述
    protected SimpleDraweeView iv_bg;

    /**
     * Set only by the network reply; stays null until a reply parses successfully.
     */
    protected UserCount userCount;
    /**
     * Holds the local user from initData when there are no extras, and is then overwritten by the
     * parsed reply.
     */
    protected UserInfo userInfo;
    /**
     * Id of the displayed user as a string; a numeric local id is turned into text by
     * concatenation.
     */
    protected String uId;

    @Override
    protected void findViewsById(View root, Bundle savedInstanceState) {
        viewSwitcher = (ViewSwitcher) root.findViewById(R.id.vs_attent);
        btn_attention = (TextView) root.findViewById(R.id.btn_attention);
        btn_has_attention = (TextView) root.findViewById(R.id.btn_has_attention);
        iv_left = (ImageView) root.findViewById(R.id.iv_left);
        iv_avatar = (SimpleDraweeView) root.findViewById(R.id.iv_avatar);
        iv_bg = (SimpleDraweeView) root.findViewById(R.id.iv_bg);

        tv_fans_info = (TextView) root.findViewById(R.id.tv_fans_info);
        tv_attention_info = (TextView) root.findViewById(R.id.tv_attention_info);
        tv_content_info = (TextView) root.findViewById(R.id.tv_content_info);
        tv_desc = (TextView) root.findViewById(R.id.tv_describe_info);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // With extras, userInfo stays null until the reply arrives. If the extras lack "u_id", uId
        // is null and no request is made.
        if (extras != null) {
            uId = extras.getString("u_id");
        } else {
            userInfo = Interactor_user_local.getUserInfo();
            uId = userInfo.u_id + "";
        }
        reqUserInfo();

    }

    @Override
    protected void setViews(View v, Bundle savedInstanceState) {
        iv_avatar.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        tv_fans_info.setOnClickListener(this);
        tv_attention_info.setOnClickListener(this);
        tv_content_info.setOnClickListener(this);
    }

    /**
     * 请求个人信息
     */
    protected void reqUserInfo() {
        // A null or empty id skips the request, so the header keeps its layout defaults.
        if (!TextUtils.isEmpty(uId)) {
            Interactor_user_net.userCount(uId, new BaseCallback<UserInfo>() {
                @Override
                public UserInfo parse(Resp loader_info) {
                    try {
                        JSONObject datas = JSON.parseObject(loader_info.data);
                        userInfo = JSON.parseObject(datas.getString("info"), UserInfo.class);
                        userCount = JSON.parseObject(datas.getString("count"), UserCount.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                public void onDataParsed(UserInfo liveContent) {
                    super.onDataParsed(liveContent);
                    // Both fields are checked because updateByData dereferences them. userInfo can
                    // still be the local user from initData even if the reply lacked "info".
                    if (userInfo == null || userCount == null) {
                        Log.w(TAG, "user info or count missing in response");
                        return;
                    }
                    updateByData();

                }
            });
        }
    }

    protected void bindBlurBg() {
        try {
            // A null user gives an empty source URL rather than an exception at this point.
            String headUrl = (userInfo == null) ? "" : userInfo.getU_headimg();
            // Measured sizes are 0 before layout. Each side is capped at the Fresco maximum before
            // it goes into the compress URL.
            int width = Math.min(iv_bg.getMeasuredWidth(), Util_fresco.getMaxImgWidth());
            int height = Math.min(iv_bg.getMeasuredHeight(), Util_fresco.getMaxImgHeight());

            String reqUrl = Util_bitmap.getCompressUrl(headUrl, width, height);
            Log.i(TAG, String.format("blur head url=%s", reqUrl));
            // The tag remembers the last requested URL, so repeated updates with the same avatar
            // and size don't restart the load. The first call always loads, because the tag is
            // unset.
            if (!reqUrl.equals(iv_bg.getTag())) {
                // The default applies only to the decode size, not to the URL. For example, an
                // unmeasured view gives a URL built from 0×0 and a 320×320 resize.
                width = width > 0 ? width : 320;
                height = height > 0 ? height : 320;
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(reqUrl))
                        .setAutoRotateEnabled(true)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .setPostprocessor(new BasePostprocessor() {
                            @Override
                            public void process(Bitmap bitmap) {
                                // The blur runs on the decoded bitmap in place, before Fresco
                                // shows it, so the cache holds the blurred result for this
                                // request.
                                Blur.apply(getActivity(), bitmap);
                            }
                        }).build();
                DraweeController controller =
                        Fresco.newDraweeControllerBuilder()
                                .setAutoPlayAnimations(false)
                                .setImageRequest(request)
                                .build();
                iv_bg.setController(controller);
                iv_bg.setTag(reqUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires userInfo and userCount to be non-null, which the caller in onDataParsed checks.
     */
    protected void updateByData() {      //数据请求完毕,刷新界面数据
        tvTitle.setText(userInfo.u_username);
        Util_fresco.setDraweeImage(iv_avatar, userInfo.u_headimg);
        tv_fans_info.setText(userCount.fans_count + "");
        tv_attention_info.setText(userCount.idol_count + "");
        tv_content_info.setText(userCount.content_count + "");
        // An empty signature shows a prompt to write one on the user's own profile, matched by
        // comparing the id with the local user id, and a "wrote nothing" placeholder on other
        // users' profiles.
        if (TextUtils.isEmpty(userInfo.u_sign)) {
            tv_desc.setText((userInfo.u_id + "").equals(Interactor_user_local.getUserId()) ? "快来完成个人描述吧~" : "这家伙很懒，什么都没写~");
        } else {
            tv_desc.setText(userInfo.u_sign);
        }

        // Runs last so that the avatar URL comes from the freshly parsed userInfo.
        bindBlurBg();
    }
}
