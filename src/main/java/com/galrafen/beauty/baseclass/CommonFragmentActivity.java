/*
 * Chooses its fragment class at run time. With a data Uri, every query parameter becomes a string
 * argument and getCustomProtocolFragment supplies the class name. Otherwise the intent extras
 * become the arguments and "toClassName" names the class. getFragment then builds the fragment by
 * reflection.
 */
package com.galrafen.beauty.baseclass;

import android.net.Uri;
import android.os.Bundle;

import java.util.Iterator;
import java.util.Set;

/**
 * 这个 {@link com.galrafen.beauty.baseclass.BaseFragmentActivity} 比较特殊，因为它可以用来跳转到很多 Fragment，使用 Intent 传入
 * toClassName 然后 CommonFragmentActivity 会通过反射创建对应的 Fragment 然后进行显示
 */
public class CommonFragmentActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment initFragment() {
        String className = "";

        Uri uri = getIntent().getData();
        if (uri != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            Iterator<String> it = queryParameterNames.iterator();
            while (it.hasNext()) {
                String key = it.next();
                // Example: ?id=5&tab=hot gives the arguments id="5" and tab="hot". A repeated key
                // keeps only its first value.
                bundle.putString(key, uri.getQueryParameter(key));
            }
            className = getCustomProtocolFragment();

        } else {
            bundle = getIntent().getExtras();
            if (bundle != null) {
                className = bundle.getString("toClassName");
            }
        }

        return getFragment(bundle, className);
    }

    /**
     * 点击标题应该滑到顶部，如果有这个需求，并且也支持刷新的请使用 {@link com.galrafen.beauty.baseclass.PullRefreshFragment}
     */
    @Override
    protected void onTitleBarClick() {
        if (showFragment != null && showFragment instanceof PullRefreshFragment) {
            PullRefreshFragment pullF = (PullRefreshFragment) showFragment;
            pullF.scrollToTop();
        }
    }

    /**
     * The default empty name cannot be loaded, so a Uri launch closes the activity unless a
     * subclass returns a class name.
     */
    protected String getCustomProtocolFragment() {
        return "";
    }
}
