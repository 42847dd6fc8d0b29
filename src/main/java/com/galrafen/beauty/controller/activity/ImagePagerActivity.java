/*
 * Hosts a single image-browsing fragment, chosen from the launching intent's action. When the
 * action equals the simple name of ImagePagerEditFragment, the pager that allows deletion is
 * shown. Any other action, including none, shows the read-only ImagePagerFragment. Both fragments
 * read their start index and URL list from a Bundle extra keyed by Bundle's simple name. On
 * finish, if the editable pager deleted anything, the remaining URLs are returned to the caller as
 * an OK result under "list".
 */
package com.galrafen.beauty.controller.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrafen.beauty.R;
import com.galrafen.beauty.myclass.BaseActivity;

/**
 * 让用户浏览大图的Activity
 */
public class ImagePagerActivity extends BaseActivity {

    /**
     * Argument keys that both pager fragments read from the Bundle this activity forwards to them.
     */
    public static final String EXTRA_IMAGE_INDEX    = "image_index";
    public static final String EXTRA_IMAGE_URLS     = "image_urls";

    Fragment showFragemnt;
    @Override
    public void finish() {
        if (showFragemnt instanceof ImagePagerEditFragment) { // 编辑图片界面，用于显示删除操作
            ImagePagerEditFragment f = (ImagePagerEditFragment) showFragemnt;
            if (f.isDeleted()) {
                Intent data = new Intent();
                data.putStringArrayListExtra("list",f.getUrls());
                setResult(Activity.RESULT_OK,data);
            }
        }
        // The result is set before super.finish(), because the result is sent back to the caller
        // when the activity finishes.
        super.finish();
    }

    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        String action = getIntent().getAction();
        if (action!=null && action.equals(ImagePagerEditFragment.class.getSimpleName())){
            showFragemnt = new ImagePagerEditFragment();
        }else {
            showFragemnt = new ImagePagerFragment();
        }
        // The extras are handed on as the fragment's arguments, so callers must nest the index and
        // URLs in this inner Bundle.
        showFragemnt.setArguments(getIntent().getBundleExtra(Bundle.class.getSimpleName()));
        ft.replace(R.id.activity_fragment,showFragemnt).commit();
    }

    @Override
    protected void setViews() {

    }

    @Override
    public void onClick(View view) {

    }
}
