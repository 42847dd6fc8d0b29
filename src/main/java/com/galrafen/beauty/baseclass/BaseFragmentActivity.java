/*
 * Hosts one fragment in the activity_fragment container. findViewsById sets the layout, and
 * initData inserts the fragment from initFragment, finishing the activity when there is none.
 * setViews inflates a common title bar only when the intent has a non-empty "title" extra. Back
 * presses, key-ups, touches and activity results go to whatever fragment currently sits in that
 * container. showFragment switches among the fragments from getAllFragments by hiding the others
 * instead of removing them.
 */
package com.galrafen.beauty.baseclass;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.galrafen.beauty.R;
import com.galrafen.beauty.model.model.TouchDelivery;
import com.galrafen.beauty.util.Util_array;

import java.util.List;

/**
 * 对 {@link com.galrafen.beauty.baseclass.BaseFragment} 的封装 <br>
 *
 */
public abstract class BaseFragmentActivity extends BaseActivity {
    /**
     * The fragment placed by initData; title bar clicks act on it.
     */
    protected Fragment showFragment = null;
    private ViewStub viewStub_titlebar;

    /**
     * 创建当前 Activity 对应的 {@link com.galrafen.beauty.baseclass.BaseFragment} ，子类可以在这里初始化
     *
     * @return
     */
    protected abstract Fragment initFragment();

    /**
     * Creates the fragment by reflection, so className must name a BaseFragment with a public
     * no-argument constructor. Any failure is printed and returns null; through initFragment, that
     * makes initData finish the activity. Failures include a null or empty name and a class that
     * is not a BaseFragment.
     */
    protected BaseFragment getFragment(Bundle bundle, String className) {
        BaseFragment fragment = null;
        try {
            fragment = (BaseFragment) Class.forName(className).newInstance();
            fragment.setArguments(bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return fragment;
    }

    /**
     * An override must return a layout that still contains activity_fragment, and
     * viewStub_titlebar if a title bar is wanted.
     */
    protected int getLayoutId() {
        return R.layout.activity_fragment_titlebar;
    }

    @Override
    protected void findViewsById() {
        setContentView(getLayoutId());
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 标题栏被点击，默认是滑动到 ListView 或 RecyclerView 顶部，如果不想滑动到顶部，可以重写
     */
    protected void onTitleBarClick() {
        if (showFragment instanceof PullRvFragment) {
            ((PullRvFragment) showFragment).scrollToTop();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Puts initFragment's result into activity_fragment. executePendingTransactions runs the
        // commit now, so getCurrentFragment finds it immediately. commitAllowingStateLoss also
        // commits after state is saved. Without a fragment the activity closes.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        showFragment=initFragment();
        if (showFragment == null) {
            finish();
            return;
        }
        // A fragment that is already added only needs show; otherwise replace first clears
        // whatever is in the container.
        if (!showFragment.isAdded()) {
            ft.replace(R.id.activity_fragment, showFragment);
        } else {
            ft.show(showFragment);
        }
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * set view,默认使用 {@link R.layout#layout_titlebar_common} 布局文件作为标题栏
     */
    @Override
    protected void setViews() {
        // Layouts without the stub get no title bar, and this method leaves the title views alone.
        viewStub_titlebar = (ViewStub) findViewById(R.id.viewStub_titlebar);
        if (viewStub_titlebar != null) {
            String title = getIntent().getStringExtra("title");
            // With no title there is no title bar: the stub is hidden and the title views are not
            // looked up.
            if (TextUtils.isEmpty(title)) {
                viewStub_titlebar.setVisibility(View.GONE);
            } else {
                viewStub_titlebar.setLayoutResource(R.layout.layout_titlebar_common);
                // inflate replaces the stub with layout_titlebar_common, whose views are found
                // below.
                viewStub_titlebar.inflate();
                viewStub_titlebar.setVisibility(View.VISIBLE);
                titlebar = findViewById(R.id.titlebar);
                if (titlebar != null) {
                    titlebar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click anywhere on the bar; by default it scrolls a PullRvFragment
                            // to the top.
                            onTitleBarClick();
                        }
                    });
                }
                tvTitleLeft = (TextView) findViewById(R.id.titlebar_left);
                if (tvTitleLeft != null) {
                    tvTitleLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseFragmentActivity.this.onBackPressed();
                        }
                    });
                }
                tvTitle = (TextView) findViewById(R.id.titlebar_middle);
                if (tvTitle != null) {
                    tvTitle.setText(title);
                }
                tvTitleRight = (TextView) findViewById(R.id.titlebar_right);
            }
        }
    }

    /**
     * 让 Fragment 也有可能处理按键
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // && binds tighter than ||, so the fragment is asked only when super did not handle the
        // key and a BaseFragment is current.
        return super.onKeyUp(keyCode, event) || getCurrentBaseFragment() != null && getCurrentBaseFragment().onKeyUp(keyCode, event);
    }

    /**
     * 经典的 back 功能
     */
    @Override
    public void onBackPressed() {
        // When a BaseFragment is in the container, the activity's own back handling is skipped and
        // the fragment decides. By default the fragment reports and goes back through
        // Util_skipPage.
        final BaseFragment fragment = getCurrentBaseFragment();
        if (fragment != null) {
            fragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 让 Fragment 可以处理动作
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Fragment f = getCurrentFragment();
        boolean dispatchTouchEvent;
        // A TouchDelivery fragment takes over dispatch entirely: super.dispatchTouchEvent is not
        // called, so views receive touches only if the fragment passes them on.
        if (f instanceof TouchDelivery) {
            TouchDelivery fTouch = (TouchDelivery) f;
            dispatchTouchEvent = fTouch.dispatchTouchEvent(ev);
        } else {
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        }
        return dispatchTouchEvent;

    }

    /**
     * 让 Fragment 可以处理动作
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Fragment f = getCurrentFragment();
        boolean onTouchEvent;
        if (f instanceof TouchDelivery) {
            TouchDelivery fTouch = (TouchDelivery) f;
            onTouchEvent = fTouch.onTouchEvent(event);
        } else {
            onTouchEvent = super.onTouchEvent(event);
        }

        return onTouchEvent;
    }

    /**
     * getCurrentFragment
     *
     * @return
     */
    protected Fragment getCurrentFragment() {
        // Whatever fragment the manager has in the container; it may be null, or a fragment that
        // is not a BaseFragment.
        return getFragmentManager().findFragmentById(R.id.activity_fragment);
    }

    /**
     * getCurrentBaseFragment
     *
     * @return
     */
    protected BaseFragment getCurrentBaseFragment() {
        return getCurrentFragment() instanceof BaseFragment ? (BaseFragment) getCurrentFragment() : null;
    }

    public int getDefaultFragmentId() {
        return R.id.activity_fragment;
    }

    /**
     * The default null means showFragment hides no other fragments.
     */
    protected List<Fragment> getAllFragments() {
        return null;
    }

    /**
     * 显示某个 Fragment
     *
     * @param fragment
     * @param initAgain
     */
    protected void showFragment(Fragment fragment, boolean initAgain) {
        // Other fragments are hidden, not removed, so their state and views survive the switch.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        List<Fragment> fragments = getAllFragments();
        if (!Util_array.isEmpty(fragments)) {
            for (int i = 0, size = fragments.size(); i < size; i++) {
                Fragment f = fragments.get(i);
                if (f.isAdded()) {
                    transaction.hide(f);
                }
            }
        }

        boolean hasDetached = false;

        if (fragment.isAdded()) {
            // With initAgain, an added fragment is detached here and then attached and shown again
            // in a second transaction, which rebuilds its view. Without initAgain it is shown with
            // its current view.
            if (initAgain) {
                transaction.detach(fragment);
                hasDetached = true;
            } else {
                transaction.show(fragment);
            }
        } else {
            transaction.add(getDefaultFragmentId(), fragment);
        }

        transaction.commitAllowingStateLoss();
        if (hasDetached) {
            getFragmentManager().beginTransaction().attach(fragment).show(fragment).commitAllowingStateLoss();
        }
        // Runs both commits now, so the switch is complete when this method returns.
        getFragmentManager().executePendingTransactions();
    }

    protected void showFragment(Fragment fragment) {
        showFragment(fragment, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment curFramgent = getCurrentFragment();
        if(curFramgent != null){
            // Passes every result to the current fragment after the activity's own handling,
            // whatever the request code.
            curFramgent.onActivityResult(requestCode,resultCode,data);
        }
    }
}
