/*
 * Hosts a full-screen image pager and chooses the editable pager when the intent action equals
 * ImagePagerEditFragment's simple name. The fragment's arguments come from a bundle extra keyed by
 * the simple name of Bundle. When the edit pager reports a deletion, finish returns the remaining
 * URLs to the caller.
 */
package com.galrafen.beauty.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.ui.fragment.ImagePagerEditFragment;
import com.galrafen.beauty.ui.fragment.ImagePagerFragment;

/**
 * 图片放大查看，若intent的action为{@link ImagePagerEditFragment}的类名，则可以编辑图片
 */
public class ImagePagerActivity extends BaseActivity {
    /**
     * 要显示的图片的URL列表
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    /**
     * 要显示的图片的位置索引
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    /*展示的Fragment*/
    Fragment showFragemnt;

    @Override
    public void onClick(View v) {}

    @Override
    public void finish() {
        // The result is set before super.finish so that it is delivered. With no deletion nothing
        // is set, and the caller sees RESULT_CANCELED.
        if(showFragemnt instanceof ImagePagerEditFragment) {
            ImagePagerEditFragment fragment = (ImagePagerEditFragment) showFragemnt;
            if(fragment.isDeleted()) {
                Intent data = new Intent();
                //把显示后的图片剩下通过intent传回
                data.putStringArrayListExtra("list", fragment.getUrls());
                setResult(RESULT_OK, data);
            }
        }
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
        // action is null-checked first because a plain intent has none.
        if(action!=null && action.equals(ImagePagerEditFragment.class.getSimpleName())){
            showFragemnt = new ImagePagerEditFragment();
        }else {
            showFragemnt = new ImagePagerFragment();
        }
        showFragemnt.setArguments(getIntent().getBundleExtra(Bundle.class.getSimpleName()));
        // replace puts the chosen pager into the activity_fragment container.
        ft.replace(R.id.activity_fragment, showFragemnt).commit();
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected boolean isTintStatus() {
        return false;
    }
}
