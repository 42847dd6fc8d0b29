/*
 * Shows the image at the path stored in extras under "KEY_wishImgPath" as a square as wide as the
 * screen, with two image-and-text options below it. Both options open PublishTrunkFragment with a
 * copy of the extras, differing only in the isShowGoodsDatabase flag.
 */
package com.galrafen.beauty.ui.fragment.publish;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_skipPage;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.util.Util_layout;

public class PublishEntryFragment extends BaseFragment {
    /**
     * Extras key read by the next screen: false when find-same is chosen, true for share.
     */
    public static final String isShowGoodsDatabase = "isShowGoodsDatabase";
    private ImageView iv_find_same, iv_share, iv_photo;

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void setViews(View rootView, Bundle savedInstanceState) {
        tvTitle.setText("请选择");
        ViewGroup.LayoutParams layoutParams = iv_photo.getLayoutParams();
        // Width equals the screen width and height equals width, giving a square preview.
        layoutParams.width = MyApplication.mScreenWidthPx;
        layoutParams.height = layoutParams.width;
        iv_photo.setLayoutParams(layoutParams);
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, which leaves the
        // view empty.
        iv_photo.setImageBitmap(BitmapFactory.decodeFile(extras.getString("KEY_wishImgPath")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_select;
    }

    @Override
    protected void findViewsById(View rootView, Bundle savedInstanceState) {
        iv_photo = (ImageView) rootView.findViewById(R.id.imageView);
        // Each container gets a label and an icon, and this fragment is passed in so that its
        // onClick handles the container ids.
        iv_find_same = Util_layout.setImageText(rootView.findViewById(R.id.container_find_same), Util_Spannable.setTextForeground("找同款", getResources().getColor(R.color.black7)), dp2Px(8), R.drawable.img_findsame_2x, this);
        iv_share = Util_layout.setImageText(rootView.findViewById(R.id.container_share), Util_Spannable.setTextForeground("分享", getResources().getColor(R.color.black7)), dp2Px(8), R.drawable.img_share_2x, this);
    }

    @Override
    protected UIDloger initDloger() {
        // Fixed reporting ids for this page, with content id 0.
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 109;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Copying the extras keeps the image path for the next screen while the added flag leaves
        // this fragment's own bundle unchanged.
        Bundle bundle = new Bundle(extras);
        switch (v.getId()) {
            case R.id.container_find_same:
                bundle.putBoolean(isShowGoodsDatabase, false);
                Util_skipPage.startFragmentNoAnim(getActivity(), new PublishTrunkFragment(), bundle);
                break;
            case R.id.container_share:
                bundle.putBoolean(isShowGoodsDatabase, true);
                Util_skipPage.startFragmentNoAnim(getActivity(), new PublishTrunkFragment(), bundle);
                break;
        }

    }
}
