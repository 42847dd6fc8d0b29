/*
 * Shows a circle's introduction over a blurred copy of a shared static bitmap. It also shows the
 * circle's optional contact fields, its owner and a grid of related circles. The Circle, the
 * owner's UserInfo and the related-circle list all come from intent extras, so the launching
 * screen must supply them and set the static bitmap first. Contact fields appear only when
 * non-empty. Tapping a related circle or the owner logs an event and then navigates. The bitmap is
 * recycled and cleared when the screen is destroyed.
 */
package com.galrafen.beauty.controller.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_bitmap;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.CircleRelativedapter;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_toast;

import java.util.ArrayList;

/**
 * 商圈介绍页
 */

public class CircleInfoActivity extends BaseActivity implements View.OnClickListener {
    private final static String tag = CircleInfoActivity.class.getSimpleName();
    /**
     * Static and shared by every instance; the launching screen sets it before starting, and
     * onDestroy recycles and clears it.
     */
    public static Bitmap bitmap;
    private TextView tvDescription, tvLongDescribe;
    private TextView tvUserIntro, tvUserName,tv_user_tag;
    private SimpleDraweeView ivAvatar;
    private GridView gvRelativeCircle;
    private ImageView ivUserBadge, ivClose;
    private UserInfo userInfo;//商圈所属用户信息
    private LinearLayout lLayout_contackWay;
    private TextView tv_title, tv_weixin, tv_weibo, tv_web;

    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_circleinfo);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_weibo = (TextView) findViewById(R.id.tv_weibo);
        tv_web = (TextView) findViewById(R.id.tv_web);
        tvDescription = (TextView) findViewById(R.id.tv_circleName);
        tvLongDescribe = (TextView) findViewById(R.id.tv_circleDescribe);
        ivAvatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        ivUserBadge = (ImageView) findViewById(R.id.tv_userBadge);
        tvUserName = (TextView) findViewById(R.id.tv_userName);
        tvUserIntro = (TextView) findViewById(R.id.tv_userIntro);
        gvRelativeCircle = (GridView) findViewById(R.id.gv_relativeCircle);
        lLayout_contackWay = (LinearLayout) findViewById(R.id.lLayout_contackWay);
        tv_user_tag = (TextView)findViewById(R.id.tv_user_tag);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // May be null when the extra is absent. setViews then hides the owner section and the tag.
        userInfo = (UserInfo) getIntent().getParcelableExtra(UserInfo.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        // The bitmap is recycled only when it is still live, and the field is cleared so a later
        // instance cannot reuse a recycled image.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

    @Override
    protected void setViews() {
        RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.rLayout_Parent);
        // The background is a blur of the static bitmap with radius 25, sized against the parent
        // layout.
        rLayout.setBackground(new BitmapDrawable(getResources(), Util_bitmap.fastblur(rLayout, bitmap, 25)));
        // The Circle extra is required here, since its fields are read without a null check.
        final Circle circle = (Circle) getIntent().getParcelableExtra(Circle.class.getSimpleName());
        tv_title.setText(circle.getCir_name());
        tvDescription.setText(circle.getCir_description());
        if (!TextUtils.isEmpty(circle.getCir_wx())) {
            tv_weixin.setVisibility(View.VISIBLE);
            tv_weixin.setText(circle.getCir_wx());
            // Tapping copies this field's value to the clipboard and confirms with a toast that
            // shows the copied text.
            tv_weixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    copy.setText(circle.getCir_wx());
                    Util_toast.toastCommon(circle.getCir_wx()+"复制成功");
                }
            });
        }
        if (!TextUtils.isEmpty(circle.getCir_wb())) {
            tv_weibo.setVisibility(View.VISIBLE);
            tv_weibo.setText(circle.getCir_wb());
            tv_weibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    copy.setText(circle.getCir_wb());
                    Util_toast.toastCommon(circle.getCir_wb()+"复制成功");
                }
            });
        }
        // The web field opens its value in the in-app web view instead of copying it.
        if (!TextUtils.isEmpty(circle.getCir_web())) {
            tv_web.setVisibility(View.VISIBLE);
            tv_web.setText(circle.getCir_web());
            tv_web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util_skipPage.toWebView(getActivity(), "", circle.getCir_web());
                }
            });
        }
        // A missing long description hides the view entirely instead of leaving blank space.
        if (TextUtils.isEmpty(circle.getCir_long_description())) tvLongDescribe.setVisibility(View.GONE);
        else
            tvLongDescribe.setText(circle.getCir_long_description());
        // The owner section is hidden when there is no owner or the owner has an empty id.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getU_id())) {
            findViewById(R.id.rLayout_CircleHostInfo).setVisibility(View.GONE);
        } else {
            tvUserIntro.setText(userInfo.getUd_desc());
            // Fills the avatar, name and badge through the shared helper; the trailing 10 and 6
            // are passed through as given.
            Util_myApp.setAvatarInfo(getActivity(), ivAvatar, tvUserName,
                    userInfo.getU_headimg(),
                    userInfo.getU_username(),
                    userInfo.getU_id(), ivUserBadge,
                    userInfo.getU_isdaren(), 10, 6);
        }
        CircleRelativedapter adapter = new CircleRelativedapter();
        gvRelativeCircle.setAdapter(adapter);
        // The related-circle list extra also drives the click handler below, so positions index
        // into this same list.
        final ArrayList<Circle> list = getIntent().getParcelableArrayListExtra("list");
        adapter.setDataList(list);
        gvRelativeCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event records the clicked circle's id, with this circle as its origin. The
                // user id is the owner's id, or "" when there is no owner.
                SeeDLog.getInstance().circleFlow(EventDLog.Event_Id_Circle.Event_Id_Circle_Click, Util_str.parseInt(list.get(position).getCir_id()), Util_str.parseInt(circle.getCir_id()), EventDLog.Event_From_Circle.Event_From_Circle_CircleInfo, 0, null, userInfo == null ? "" : userInfo.getU_id() + "", null);

                // Opens the clicked circle with this circle's id as origin and source code 11.
                Util_skipPage.toDetailCircle(getActivity(), list.get(position).getCir_id(),
                        circle.getCir_id(), 11, 0, "", "", "");
            }
        });
        ivClose.setOnClickListener(this);
        tvUserIntro.setOnClickListener(this);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        // The owner tag is shown only when an owner exists and the tag is non-empty; otherwise the
        // view is hidden.
        if(userInfo!=null && !TextUtils.isEmpty(userInfo.getU_tag())){
            tv_user_tag.setVisibility(View.VISIBLE);
            tv_user_tag.setText(userInfo.getU_tag());
        }else{
            tv_user_tag.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_userIntro:
            // Both the owner intro and the arrow open the owner's profile, logging the click
            // first. Both read userInfo directly, so they rely on an owner being present.
            case R.id.iv_arrow:
                SeeDLog.getInstance().userFlow(EventDLog.Event_Id_User.Event_Id_User_Click, Util_str.parseInt(userInfo.getU_id()), 0, EventDLog.Event_From_User.Event_From_User_CircleDetail, EventDLog.Event_From_User_Extra.Event_From_User_Extra_CircleAdmin, null, null, null);
                Util_skipPage.toUserInfo(getActivity(), userInfo.getU_id());
                break;
        }
    }

    /**
     * 创建并获取textview对象
     *
     * @param text           String 内容
     * @param leftDrawableId int 图替id
     * @return TextView 对象
     */
    private TextView getTextView(String text, int leftDrawableId) {
        TextView textView = new TextView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setText(text);
        textView.setCompoundDrawablePadding(Util_device.dp2px(MyApplication.mInstance, 6));
        textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawableId, 0, 0, R.drawable.arror_right);
        int padding = Util_device.dp2px(getActivity(), 10);
        // The 10dp margin goes on the top, right and bottom; the left margin is 0.
        params.setMargins(0, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setSingleLine(true);
        textView.setTextColor(MyApplication.mInstance.getResources().getColor(R.color.black7));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(params);
        return textView;
    }
}
