/*
 * Lets the user attach product tags to a photo whose path arrives in extras; the photo is shown as
 * a square as wide as the screen. A blurred dialog collects brand, class or type, and area for one
 * pending tag held in tempTag. When a TagsEvent or ItemInfoEvent arrives, refreshTag and
 * displayTagItem merge its values into tempTag and into the dialog rows. Tapping complete adds a
 * clone of tempTag to the static tagimage and clears it, and the next-step button passes the tag
 * list on to the preview screen. The isShowGoodsDatabase extra decides which dialog rows appear
 * and where a class value is shown.
 */
package com.galrafen.beauty.ui.fragment.publish;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdero.util.Util_skipPage;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.ItemInfoEvent;
import com.galrafen.beauty.event.TagsEvent;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.model.bean.Tags;
import com.galrafen.beauty.ui.TagImageView;
import com.galrafen.beauty.ui.widget.BlurDialog;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_btnDrawable;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_toast;

import org.greenrobot.eventbus.Subscribe;

/**
 * 添加商品的
 */
public class PublishTrunkFragment extends BaseFragment {

    /**
     * Static, so it is shared by every instance; each findViewsById call replaces it with the
     * current layout's tag view, and the next-step handler reads its tagList.
     */
    public static TagImageView tagimage;
    private TextView tv_cancel;
    private TextView tv_complete;
    private TextView tv_brand;
    private TextView tv_name;
    private TextView tv_country;
    private TextView tv_seego_goods_database;
    private TextView tv_cl_class;
    private ImageView iv_photo;
    private Dialog blurDialog;
    /**
     * The tag being filled in the dialog; null means nothing has been chosen yet. It is created
     * lazily by refreshTag and reset to null on complete and whenever the existing dialog is
     * reopened.
     */
    private Tags tempTag;
    private boolean isShowGoodsDatabase;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Dereferences tagimage and iv_photo, so findViewsById must already have run. The dialog
        // reads this flag when it is first built, so the flag must be set before that happens.
        isShowGoodsDatabase = extras.getBoolean("isShowGoodsDatabase");
        if (!isShowGoodsDatabase) {
            Tags tags = new Tags();
            tags.title = "找同款";
            // In this mode a tag with a fixed title is added before the user picks anything, so
            // the tag list starts non-empty.
            tagimage.addTag(tags);
        }

        // Makes the photo square at full screen width: a 1080 px wide screen gives a 1080 × 1080
        // view.
        ViewGroup.LayoutParams layoutParams = iv_photo.getLayoutParams();
        layoutParams.width = MyApplication.mScreenWidthPx;
        layoutParams.height = layoutParams.width;
        iv_photo.setLayoutParams(layoutParams);
    }

    @Override
    protected void setViews(View v, Bundle savedInstanceState) {
        iv_photo.setOnClickListener(this);
        tvTitle.setText("添加商品标签");
        tvTitleRight.setText(R.string.next_step);
        iv_photo.setImageBitmap(BitmapFactory.decodeFile(extras.getString("KEY_wishImgPath")));
        // The tag dialog opens right away, so the first tag can be entered without tapping the
        // photo.
        showSelectDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_addtag;
    }

    @Override
    protected void findViewsById(View v, Bundle savedInstanceState) {
        tagimage = (TagImageView) v.findViewById(R.id.tag_imageview);
        iv_photo = (ImageView) v.findViewById(R.id.imageView);
    }

    @Override
    protected UIDloger initDloger() {

        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return (isShowGoodsDatabase)?116:110;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Override
    public void onClick(View v) {
        Tags tags = null;
        switch (v.getId()) {
            case R.id.titlebar_right:
                // The next step is ignored while the dialog is open, so a half-filled tag cannot
                // be skipped past.
                if (blurDialog.isShowing()) {
                    return;
                }
                if (Util_array.isEmpty(tagimage.tagList)) {
                    Util_toast.toastError(R.string.toast_error_publish_empty);
                    return;
                }
                // The same extras bundle, now holding the tag list under "imgTaglist", is handed
                // to the preview fragment.
                extras.putParcelableArrayList("imgTaglist", tagimage.tagList);
                Util_skipPage.startFragment(getActivity(), new PublishPreviewFragment(), extras);
                break;

            case R.id.tv_brand:
                Controller_skipPage.startCommonFragmentActivity(getActivity(), extras, PublishSelectBrandFragment.class.getName());
                break;

            case R.id.tv_name:
                Controller_skipPage.startCommonFragmentActivity(getActivity(), extras, PublishSelectTypeFragment.class.getName());
                break;

            case R.id.tv_country:
                Controller_skipPage.startCommonFragmentActivity(getActivity(), extras, PublishSelectLocationFragment.class.getName());
                break;
            // tv_name and tv_cl_class open the same selection screen; only one of them is visible,
            // depending on isShowGoodsDatabase.
            case R.id.tv_cl_class:
                Controller_skipPage.startCommonFragmentActivity(getActivity(), extras, PublishSelectTypeFragment.class.getName());
                break;

            case R.id.tv_cancel:
                blurDialog.dismiss();
                break;

            case R.id.tv_complete:
                if (tempTag == null) {
                    Util_toast.toastCommon(R.string.toast_error_publish_empty);
                    return;
                }
                // A tag is accepted only if at least one of brand, class or area is set; an
                // item_id alone is not enough.
                if (TextUtils.isEmpty(tempTag.cl_brand) && TextUtils.isEmpty(tempTag.cl_class) && TextUtils.isEmpty(tempTag.cl_area)) {
                    Util_toast.toastCommon(R.string.toast_error_publish_empty);
                    return;
                }
                blurDialog.dismiss();
                // Adds a clone rather than tempTag itself, and then nulls tempTag, so the next
                // dialog session starts a fresh tag.
                tags = (Tags) tempTag.clone();
                tagimage.addTag(tags);
                tempTag = null;
                break;

            case R.id.tv_seego_goods_database:
                Controller_skipPage.startCommonFragmentActivity(getActivity(), extras, PublishSeegoFragment.class.getName());
                break;

            case R.id.imageView:
                // Caps the photo at six tags: with six already present the tap shows an error, and
                // with five it opens the dialog. The isEmpty check guards size() against a null
                // list.
                if (!Util_array.isEmpty(tagimage.tagList) && tagimage.tagList.size() >= 6) {
                    Util_toast.toastError(R.string.toast_error_max_tags);
                    return;
                }
                showSelectDialog();
                break;

        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * 通知修改TAG信息
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(TagsEvent event) {
        Tags data = event.data;
        // Passes all four fields straight through, so a TagsEvent can also set item_id.
        refreshTag(data.item_id, data.cl_brand, data.cl_class, data.cl_area);

    }

    /**
     * 通知修改TAG商品信息
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(ItemInfoEvent event) {
        switch (event.type) {
            case ItemInfoEvent.TYPE_select:
                ItemInfo data = event.data;
                // Only selection events are used; the item's brand name, class name and ship
                // country map onto brand, class and area.
                refreshTag(data.item_id, data.getBrand_name(), data.class_name, data.getShip_country());
                break;

            default:
                break;
        }
    }

    /**
     * Merges new values into the pending tag. Empty strings leave earlier values untouched, so
     * several events can fill different fields of one tag. For example, an item_id of "42" is
     * stored, while "0" keeps the previous id.
     */
    private void refreshTag(String item_id, String cl_brand, String cl_class, String cl_area) {
        if (tempTag == null) {
            tempTag = new Tags();
        }
        // item_id 有效时才覆盖
        if (Util_str.parseInt(item_id) > 0) {
            tempTag.item_id = item_id;
        }

        displayTagItem(cl_brand, cl_class, cl_area);

    }

    /**
     * 选择Brand抽屉
     */
    private void showSelectDialog() {

        // The first call inflates the dialog and wires every listener. Later calls reuse it and
        // only clear tempTag and reset the row labels. Any exception is printed, and the dialog is
        // then not shown.
        try {
            if (blurDialog == null) {
                View base = View.inflate(getActivity(), R.layout.publish_outline, null);
                blurDialog = new BlurDialog(getActivity(), getView(), base);
                blurDialog.setContentView(base);

                tv_seego_goods_database = (TextView) base.findViewById(R.id.tv_seego_goods_database);
                tv_cl_class = (TextView) base.findViewById(R.id.tv_cl_class);
                tv_brand = (TextView) base.findViewById(R.id.tv_brand);
                tv_name = (TextView) base.findViewById(R.id.tv_name);
                tv_country = (TextView) base.findViewById(R.id.tv_country);
                tv_cancel = (TextView) base.findViewById(R.id.tv_cancel);
                tv_complete = (TextView) base.findViewById(R.id.tv_complete);

                tv_brand.setBackground(Util_btnDrawable.getTransparentSelector(18));
                tv_cl_class.setBackground(Util_btnDrawable.getTransparentSelector(18));
                tv_name.setBackground(Util_btnDrawable.getTransparentSelector(18));
                tv_country.setBackground(Util_btnDrawable.getTransparentSelector(18));
                tv_cancel.setBackground(Util_btnDrawable.getTransparentSelector(18));
                tv_complete.setBackground(Util_btnDrawable.getRedCornerSelector(18.0F));

                // 给点击区域添加删除回调
                if (isShowGoodsDatabase) {
                    // 如果使用数据库 取消分类
                    tv_cl_class.setVisibility(View.GONE);
                    tv_name.setVisibility(View.VISIBLE);
                    tv_seego_goods_database.setVisibility(View.VISIBLE);
                    base.findViewById(R.id.line).setVisibility(View.VISIBLE);

                    tv_seego_goods_database.setOnClickListener(this);
                    tv_name.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return isDelete(v, event, R.string.type);
                        }
                    });
                } else {
                    tv_name.setVisibility(View.GONE);
                    tv_cl_class.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the space of the database entry and the
                    // divider, and the brand row gets a 10 dp top margin instead.
                    tv_seego_goods_database.setVisibility(View.INVISIBLE);
                    base.findViewById(R.id.line).setVisibility(View.INVISIBLE);

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_brand.getLayoutParams();
                    lp.topMargin = dp2Px(10.0F);
                    tv_cl_class.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return isDelete(v, event, R.string.category);
                        }
                    });
                }
                // A listener that returns true consumes the touch, so tapping the close icon on a
                // filled row clears it without opening that row's selection screen.
                tv_brand.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return isDelete(v, event, R.string.brand);
                    }
                });
                tv_country.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return isDelete(v, event, R.string.country);
                    }
                });

                tv_brand.setOnClickListener(this);
                tv_name.setOnClickListener(this);
                tv_country.setOnClickListener(this);
                tv_cl_class.setOnClickListener(this);

                tv_cancel.setOnClickListener(this);
                tv_complete.setOnClickListener(this);
            } else {

                // 清楚选择过的数据
                tempTag = null;
                // Restores each row's default label and removes its right icon (drawable 0),
                // matching the cleared tempTag.
                displayBrandItem(tv_cl_class, getResources().getString(R.string.category), 0);
                displayBrandItem(tv_brand, getResources().getString(R.string.brand), 0);
                displayBrandItem(tv_name, getResources().getString(R.string.type), 0);
                displayBrandItem(tv_country, getResources().getString(R.string.country), 0);
            }
            blurDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats a touch as hitting the close icon when x lies in a square at the right end whose side
     * equals the row height. For example, a row of width 600 and height 80 accepts x > 520. The
     * row counts as filled when its text differs from the default string. Only when both hold does
     * it reset the label, drop the icon and null the matching tempTag field; the type and category
     * rows both clear cl_class through the final else. It returns true only in that case.
     */
    private boolean isDelete(View v, MotionEvent event, int resId) {
        boolean isDelete;
        TextView tv = (TextView) v;
        if (event.getX() > v.getWidth() - v.getHeight()) {// 删除按钮
            isDelete = true;
        } else {
            isDelete = false;
        }
        // 当前显示的不是默认文字
        boolean beenDelete = !getResources().getString(resId).equals(tv.getText().toString());

        if (beenDelete && isDelete) {
            tv.setText(resId);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (tempTag != null) {
                if (resId == R.string.brand) {
                    tempTag.cl_brand = null;
                } else if (resId == R.string.country) {
                    tempTag.cl_area = null;
                } else {
                    tempTag.cl_class = null;
                }
            }
        }
        return beenDelete && isDelete;
    }

    /**
     * Expects tempTag to be non-null (refreshTag creates it) and the dialog rows to exist. Each
     * non-empty value is shown with the close icon and copied into tempTag.
     */
    private void displayTagItem(String cl_brand, String cl_class, String cl_area) {
        Util_log.e(cl_class + "cl_class");
        if (!TextUtils.isEmpty(cl_brand)) {
            displayBrandItem(tv_brand, cl_brand, R.drawable.icon_close_publish);
            tempTag.cl_brand = cl_brand;
        }
        if (!TextUtils.isEmpty(cl_class)) {
            // 如果在 type选择后 根据显示的不同 显示在对应的view上
            displayBrandItem(isShowGoodsDatabase ? tv_name : tv_cl_class, cl_class, R.drawable.icon_close_publish);
            tempTag.cl_class = cl_class;
        }
        if (!TextUtils.isEmpty(cl_area)) {
            // 区域显示在 国家上
            displayBrandItem(tv_country, cl_area, R.drawable.icon_close_publish);
            tempTag.cl_area = cl_area;
        }
    }

    /**
     * A drawableId of 0 removes the right icon. Any other id puts the icon at the right end, which
     * is the region isDelete tests for.
     */
    private void displayBrandItem(TextView tv, String result, int drawableId) {
        tv.setText(result);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
    }

}
