/*
 * Base for each page of a multi-step profile-completion flow hosted by CompleteMyInfoActivity.
 * initData takes the current step index and page list from the activity. setViews draws a progress
 * bar and numbered marker from them, or hides both. nextStep either tells the activity to advance
 * or, on the last page, sends the collected fields. finishNext then stores the returned user
 * locally, posts RefreshUserInfoEvent and ends the flow. Every cast assumes the host is a
 * CompleteMyInfoActivity.
 */
package com.galrafen.beauty.ui.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdero.util.Util_drawableSelector;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.network.StringCallback;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.RefreshUserInfoEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.model.bean.GangedPage;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.ui.activity.CompleteMyInfoActivity;
import com.galrafen.beauty.util.Util_btnDrawable;
import com.galrafen.beauty.util.Util_log;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改个人信息
 */
public abstract class UserInfoEditFragment extends BaseFragment {
    public static final String IS_showPhoneBind = "IS_showPhoneBind";
    public static final String IS_showStep = "IS_showStep";
    protected boolean isShowStep;   //是否显示步骤进度
    /**
     * Zero-based: compared with size-1 and shown as index+1. It keeps the value 1 when there are
     * no extras.
     */
    protected int pageIndex = 1;

    protected TextView tv_bottom;  //底部显示
    private TextView tv_stepIndex; //阶段显示
    private LinearLayout stepLayout;
    /**
     * Shared with the host activity. Stays null when there are no extras.
     */
    protected ArrayList<GangedPage> gangedPages;
    protected UserInfo userInfo;


    /**
     * The order is to save locally, broadcast, then close the flow, so listeners and later screens
     * read the updated user.
     */
    protected void finishNext(UserInfo userInfo) {
        Interactor_user_local.saveUserInfo(JSON.toJSONString(userInfo));
        EventBus.getDefault().post(new RefreshUserInfoEvent(userInfo));
        ((CompleteMyInfoActivity) getActivity()).complete();
    }

    protected void updateUserInfo(HashMap<String, String> params) {
        // The reply string is parsed into a fresh UserInfo, and that object, not the local one, is
        // saved and broadcast.
        Interactor_user_net.updateInfo(params, new StringCallback((BaseActivity) getActivity()) {
            @Override
            public void onDataParsed(String s) {
                finishNext(JSON.parseObject(s, UserInfo.class));

            }
        });

    }


    protected void nextStep() {
        CompleteMyInfoActivity activity = (CompleteMyInfoActivity) getActivity();
        // Logs event 111 on every call, before deciding whether to advance or submit.
        getDloger().pageDlog(111);
        // The last step sends what the steps gathered; the reply ends the flow in finishNext.
        if (pageIndex == gangedPages.size() - 1) {
            HashMap<String, String> params = new HashMap<>();
            // The values come from userInfo as it stands now. Null fields go into the HashMap as
            // null values.
            params.put("u_style", userInfo.u_style);
            params.put("u_birthday", userInfo.u_birthday);
            params.put("u_username", userInfo.u_username);
            params.put("u_headimg", userInfo.u_headimg);
            updateUserInfo(params);
            return;
        }
        // Not on the last page: the activity moves to the next page.
        activity.next();

    }

    @Override
    protected UIDloger initDloger() {
        // Reuses the activity's dloger so every step logs through one instance.
        CompleteMyInfoActivity activity = (CompleteMyInfoActivity) getActivity();
        return activity.getDloger();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loaded every time, even without extras, so nextStep always has a user to read fields
        // from.
        userInfo = Interactor_user_local.getUserInfo();
        if (extras != null) {
            // Without extras, isShowStep stays false and gangedPages stays null, which sends
            // setViews down the hidden-steps branch.
            isShowStep = extras.getBoolean(IS_showStep);
            CompleteMyInfoActivity activity = (CompleteMyInfoActivity) getActivity();
            pageIndex = activity.currentIndex;
            gangedPages = activity.gangedPages;
            Util_log.e(pageIndex + "");
        }
    }

    @Override
    protected void setViews(View root, Bundle savedInstanceState) {
        if (isShowStep) {
            stepLayout.setVisibility(View.VISIBLE);
            tv_stepIndex.setVisibility(View.VISIBLE);
            // One segment per page, each with weight 1 and width 0, so they share the width
            // equally. Segments after the current page are INVISIBLE, keeping their space. With 4
            // pages and pageIndex 1, segments 0 and 1 show and 2 and 3 are blank.
            for (int i = 0; i < gangedPages.size(); i++) {
                ImageView iv = new ImageView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                lp.weight = 1;
                iv.setLayoutParams(lp);
                iv.setBackgroundColor(getResources().getColor(gangedPages.get(i).index_bgcolor));
                if (pageIndex < i) {
                    iv.setVisibility(View.INVISIBLE);
                }
                stepLayout.addView(iv);
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_stepIndex.getLayoutParams();
            // The multiplication comes before the division to limit integer truncation. For a
            // 1080px screen, 4 pages and pageIndex 1: 1080×2/4 = 540, which places the marker at
            // the end of the visible segments.
            int localnuber = MyApplication.mScreenWidthPx * (gangedPages.size() - 1 - pageIndex) / gangedPages.size();
            layoutParams.rightMargin = localnuber;
            tv_stepIndex.setText(pageIndex + 1 + "");
            // The marker drawable is tinted with the current page's color so it matches its
            // segment.
            tv_stepIndex.setBackground(Util_drawableSelector.tint(getResources().getDrawable(R.drawable.icon_raindrop), getResources().getColorStateList(gangedPages.get(pageIndex).index_bgcolor)));
            // On the last page the button reads "complete"; on other pages it keeps the layout's
            // text.
            if (pageIndex == gangedPages.size() - 1) {
                tv_bottom.setText(R.string.complete);
            }

        } else {
            // Without steps, the bar and marker are removed from the layout and the button reads
            // "confirm".
            stepLayout.setVisibility(View.GONE);
            tv_stepIndex.setVisibility(View.GONE);
            tv_bottom.setText(R.string.confirm);
        }

        //bg
        tv_bottom.setBackground(Util_btnDrawable.getRedGradientSelector(180, 40));
        // Clicks go to this fragment's onClick handler.
        tv_bottom.setOnClickListener(this);
    }

    @Override
    protected void findViewsById(View root, Bundle savedInstanceState) {
        stepLayout = (LinearLayout) root.findViewById(R.id.stepLayout);
        tv_stepIndex = (TextView) root.findViewById(R.id.tv_stepIndex);
        tv_bottom = (TextView) root.findViewById(R.id.tv_nextStep);
    }
}
