/*
 * Runs the About screen: a title, a version row that starts an update check, and two rows that
 * open the user agreement and the privacy statement in the common web view. setViews makes this
 * fragment the click listener for all four views, and onClick dispatches on the view id. The title
 * also keeps a tap counter in clickTime and titleClickCount: five taps, each within two seconds of
 * the one before, show the UMENG_CHANNEL manifest value as a toast.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.obdero.customeview.UIItem;
import com.obdero.util.Util_app;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.util.DataReportUtil;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_toast;
import com.umeng.update.UmengUpdateAgent;

public class AboutFragment extends BaseFragment {

	private UIItem item_checkUpdate;
	private UIItem item_userProtocol;
	private UIItem item_privacy;
	/**
	 * Time in milliseconds of the previous title tap; because it starts at 0, the very first tap
	 * always begins a new run.
	 */
	private long clickTime;
	private int titleClickCount;// 点击标题的次数

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        item_checkUpdate = (UIItem) parentView.findViewById(R.id.about_checkUpdate);
        item_userProtocol = (UIItem) parentView.findViewById(R.id.about_protocol);
        item_privacy = (UIItem) parentView.findViewById(R.id.about_privacy);
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 66;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        tvTitle.setText("关于我们");
        item_checkUpdate.setLeftValue("版本" + Util_myApp.getCommonVersionName(getActivity()));

        tvTitle.setOnClickListener(this);
        item_checkUpdate.setOnClickListener(this);
        item_userProtocol.setOnClickListener(this);
        item_privacy.setOnClickListener(this);

    }


    @Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_middle:
                // 点击第一下走这里 titleClickCount=0
                if (System.currentTimeMillis() - clickTime > 2000) {
                    titleClickCount = 0;
                } else {
                    // 点击第2.3.4下，走这里
                    titleClickCount += 1;
                }
                // 初始化clickTime
                clickTime = System.currentTimeMillis();
                // 点击第五下，走这里
                if (titleClickCount >= 4) {
                    // 显示渠道名
                    Util_toast.toastCommon(Util_app.getMeta(getActivity(), "UMENG_CHANNEL"));

                    // Resetting here means another five quick taps are needed before the toast
                    // shows again.
                    titleClickCount = 0;
                }
                break;
            case R.id.about_checkUpdate:
                Util_myApp.checkVersion(getActivity(), true);
                UmengUpdateAgent.forceUpdate(getActivity());
                break;

            case R.id.about_protocol:
                // Each web row reports its own page event first, then opens the page under a fixed
                // title.
                DataReportUtil.pageDlog(101, 94);
                Controller_skipPage.toCommonWebView(getActivity(), "用户协议", "http://image.app.example/upload/static/protocol/html/userProtocol.htm");
                break;

            case R.id.about_privacy:
                DataReportUtil.pageDlog(101, 68);
                Controller_skipPage.toCommonWebView(getActivity(), "隐私声明", "http://image.app.example/upload/static/protocol/html/privacy.htm");
                break;
		}
	}
}
