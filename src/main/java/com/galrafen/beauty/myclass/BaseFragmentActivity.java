/*
 * Hosts one fragment container in an activity. findViewsById sets the container layout, and
 * initData places the subclass's first fragment in it. Key-up and back events are then forwarded
 * to whatever fragment the container holds. showFragment switches between the fragments a subclass
 * reports from getAllFragments: it hides every added one, then shows, adds or re-attaches the
 * target. getCurrentBaseFragment casts the container's fragment to BaseFragment, so every fragment
 * placed there must be one for key and back handling to work.
 */
package com.galrafen.beauty.myclass;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.galrafen.beauty.R;
import com.galrafen.beauty.util.Util_array;

import java.util.List;

public abstract class BaseFragmentActivity extends BaseActivity {
    public static final String SKIP_TO = "SKIP_TO";

    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_fragment);
    }

    @Override
    protected void setViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 初始化fragment
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment showFragment = initFragment();
        // A fragment not yet added replaces whatever the container holds; one already added is
        // only shown again.
        if (!showFragment.isAdded()) {
            ft.replace(R.id.activity_fragment, showFragment);
        } else {
            ft.show(showFragment);
        }
        // commitAllowingStateLoss does not throw when called after the activity saved its state;
        // the change may simply be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * 获取第一个显示的fragment。子类必须重写方法并返回一个fragment对象
     */
    protected abstract Fragment initFragment();

    /**
     * 当物理键盘按键抬起时的回调。未被处理时交给当前fragment处理
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The activity's own handling runs first, and the fragment is asked only when that returns
        // false; the fragment's answer becomes the return value.
        return super.onKeyUp(keyCode, event) || getCurrentBaseFragment().onKeyUp(keyCode, event);
    }

    /**
     * super is never called, so back presses do not finish the activity here; the current fragment
     * decides what happens.
     */
    @Override
    public void onBackPressed() {
        // 返回键交给当前fragment处理，不直接结束activity
        getCurrentBaseFragment().onBackPressed();
    }

    /**
     * 获取当前fragment
     */
    protected Fragment getCurrentFragment() {
        return getFragmentManager().findFragmentById(R.id.activity_fragment);
    }

    /**
     * 获取当前BaseFragment
     */
    protected BaseFragment getCurrentBaseFragment() {
        return (BaseFragment) getCurrentFragment();
    }

    @Override
    public void onClick(View v) {
    }

    public int getDefaultFragmentId() {
        return R.id.activity_fragment;
    }

    /**
     * 获取当前Activity 内所有的Fragment 对象集合，须由子类重写本方法获取
     */
    protected List<Fragment> getAllFragments() {
        // Returns null unless a subclass overrides it, in which case showFragment has no list of
        // other fragments to hide.
        return null;
    }

    /**
     * 切换显示当前fragment
     *
     * @param showFragment 要显示的Fragment
     * @param initAgain    是不是再次初始化当前Fragment
     */
    protected void showFragment(Fragment showFragment, boolean initAgain) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        List<Fragment> fragments = getAllFragments();
        if (!Util_array.isEmpty(fragments)) {
            for (int i = 0, size = fragments.size(); i < size; i++) {
                Fragment f = fragments.get(i);
                if (f.isAdded())
                    transaction.hide(f);
            }
        }
        // With initAgain on an added fragment, it is detached in this transaction and re-attached
        // in a second one after this commit, which recreates its view.
        boolean isDetached = false;
        if (showFragment.isAdded()) {// 已经添加到Activity容器中
            if (initAgain) {
                transaction.detach(showFragment);
                isDetached = true;
            } else
                transaction.show(showFragment);
        } else {
            // Added with add rather than replace, so the other fragments stay in the container,
            // only hidden.
            transaction.add(getDefaultFragmentId(), showFragment);
        }
        transaction.commitAllowingStateLoss();
        if (isDetached) {
            getFragmentManager().beginTransaction().attach(showFragment).show(showFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 切换显示当前fragment
     *
     * @param showFragment 要显示的Fragment
     */
    protected void showFragment(Fragment showFragment) {
        // Shows or adds the fragment without recreating its view.
        showFragment(showFragment, false);
    }
}
