/*
 * Runs a two-step tagging flow over a picked photo. First a WishTypeTagFragment fills the editwish
 * container, then the title-bar "next" button pushes a CircleTagFragment onto the back stack, and
 * a second "next" opens PublishWishActivity for a result. The photo, tag view, title view and
 * chosen type live in static fields so the static helpers and the fragments can reach them. Those
 * helpers need findViewsById to have run and onDestroy not to have cleared the fields yet. Back
 * pops the circle step, or closes the screen if there is nothing to pop.
 */
package com.galrafen.beauty.controller.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_app;
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.fragment.CircleTagFragment;
import com.galrafen.beauty.controller.fragment.WishTypeTagFragment;
import com.galrafen.beauty.model.bean.Tags;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.myclass.BaseEventBusActivity;
import com.galrafen.beauty.event.RefreshThemeEvent;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.ui.TagImageView;

public class SelectTagActivity extends BaseEventBusActivity {


    public static final int SIZE = 4;

    public final int REQUESTCODE_publish = 4;

    public static  String category_cir_id;
    /**
     * An empty or null value blocks the move to the circle step in onClick. Deleting the first tag
     * in back() resets it to "".
     */
    public static String clothes_want;//标签管理 存放 wish标签后封装的 选择类型 标签

    //编辑图片
    private FrameLayout frameLayout;
    protected TextView tvTitleLeft;
    private static TextView tvTitle;
    protected TextView tvTitleRight;
    /**
     * Shown as the background in setViews. It must be assigned before that runs, or the image view
     * is left empty.
     */
    public  static Bitmap bitmap;//原图
    public static Bitmap fastblur;//模糊图
    private ImageView iv_photo;//背景图片

    /**
     * In tagList, index 0 is the tag whose click handler back() and toCircleTag keep re-wiring.
     */
    public static TagImageView tagimage;//标签管理 图片

    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Forwarded to PublishWishActivity. It starts as the launching intent's extra and is replaced
     * by any RESULT_OK result.
     */
    Bundle bundle;

    /**
     * Only TYPE_publish is handled, by closing this screen. Other event types are ignored.
     */
    public void onEventMainThread(RefreshThemeEvent event) {
        switch (event.getType()) {
            case RefreshThemeEvent.TYPE_publish:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bitmap=null;
        fastblur=null;
        tagimage=null;
        tvTitle=null;
        clothes_want = null;
        category_cir_id = null;
    }

    @Override
    public void onBackPressed() {
        back(getActivity());
    }


    /**
     * A back-stack count above zero means the circle step is showing. popBackStack(null, 0) pops
     * only that top entry, returning to the type step. Any exception, such as one from statics
     * already cleared, also ends in finish().
     */
    public static void back(final BaseActivity activity) {
        try {
            if (activity.getFragmentManager().getBackStackEntryCount() > 0) {
                activity.getFragmentManager().popBackStack(null, 0);
                tvTitle.setText("选择品类");
                // The first tag's tap is re-bound to a delete confirmation, replacing the listener
                // toCircleTag set. Its view and list entry are removed together, so tagList and
                // the children stay in step.
                if (tagimage.tagList != null && tagimage.tagList.size()>0) {
                    final Tags imgTag = tagimage.tagList.get(0);
                    final View view = imgTag.getView();
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final NiftyDialog dialog = Util_app.showCommonDialog(activity, false, "确认要删除这个标签吗", "", "确定", "取消");
                            dialog.findViewById(R.id.dialog_click2).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    tagimage.removeView(view);
                                    tagimage.tagList.remove(imgTag);
                                    // Resetting the type forces the user to choose a type again
                                    // before "next" can move on.
                                    clothes_want = "";
                                }
                            });
                        }
                    });
                }
            } else {
                activity.finish();
            }
        } catch (Exception e) {
            activity.finish();
            e.printStackTrace();
        }
    }

    /** Adds an editable tag (title, id) to the image; tapping it offers to delete it. */
    public static void addEditableTag(String title, String tagId) {
        Tags tag = new Tags();
        tag.setTitle(title);
        tag.setMk_id(tagId);
        tagimage.addTag(tag);
    }

    /** Removes the circle tags: every tag but the first, the category. */
    public static void clearCircleTagView() {
        // Children at index 0 and 1 are kept. For example, with 5 children, removeViews(2, 3)
        // drops indexes 2 to 4, and the loop trims tagList down to its first entry.
        if (tagimage.getChildCount() > 2) {
            tagimage.removeViews(2, tagimage.getChildCount() - 2);
            while (tagimage.tagList.size() > 1)
                tagimage.tagList.remove(1);
        }
    }

    /**
     * CircleTagFragment is added, not replaced, and put on the back stack. The type fragment stays
     * beneath, and back() can pop back to it.
     */
    public static void toCircleTag(final BaseActivity activity) {
        tvTitle.setText("添加标签");
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        ft.add(R.id.editwish_fragment, new CircleTagFragment()).commit();
        // get(0) needs at least one tag. Tapping it then offers to go back to the type step
        // through back().
        View view = tagimage.tagList.get(0).getView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NiftyDialog dialog = Util_app.showCommonDialog(activity, false,
                        "品类修改", "现在要去修改品类吗？", "确定", "取消");
                dialog.findViewById(R.id.dialog_click2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        back(activity);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back-stack count tells the steps apart: zero means the type step, more than zero
        // means the circle step.
        switch (v.getId()) {
            case R.id.titlebar_left:
                back(getActivity());
                break;
            case R.id.titlebar_right:
                // One event is logged per tap of "next", before the branch.
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Publish_Style_Next, 1);
                if (getActivity().getFragmentManager().getBackStackEntryCount() > 0) {//已经到了选择标签界面
                    Intent intent = new Intent(getActivity(), PublishWishActivity.class);
                    // The bundle uses the key Bundle.class.getSimpleName(), the same key read in
                    // initData and onActivityResult.
                    intent.putExtra(Bundle.class.getSimpleName(), bundle);
                    getActivity().startActivityForResult(intent, REQUESTCODE_publish);
                } else {
                    if (TextUtils.isEmpty(clothes_want)) {
                        Util_toast.toastError(R.string.toast_error_selecttype);
                    } else {
                        toCircleTag(getActivity());
                    }
                }

                break;
        }
    }

    @Override
    protected boolean isTintStatus() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked. Any child result with RESULT_OK replaces bundle.
        switch (resultCode) {
            case RESULT_OK:
                bundle = data.getBundleExtra(Bundle.class.getSimpleName());
                break;
        }
    }

    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_editwish);
        tvTitleLeft = (TextView) findViewById(R.id.titlebar_left);
        // tvTitle is static, so the static helpers change this screen's title through it.
        tvTitle = (TextView) findViewById(R.id.titlebar_middle);
        tvTitleRight = (TextView) findViewById(R.id.titlebar_right);

        iv_photo = (ImageView) findViewById(R.id.selecttype_iv);
        tagimage = (TagImageView) findViewById(R.id.tag_imageview);

        frameLayout = (FrameLayout) findViewById(R.id.editwish_fragment);
        layoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The type fragment is added without addToBackStack, so the count stays zero during the
        // type step.
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        ft.add(R.id.editwish_fragment, new WishTypeTagFragment()).commit();
        bundle = getIntent().getBundleExtra(Bundle.class.getSimpleName());
    }

    @Override
    protected void setViews() {
        tvTitleLeft.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        tvTitle.setText("选择品类");

        //选图后操作的图片
        ViewGroup.LayoutParams params = iv_photo.getLayoutParams();
        params.width = MyApplication.mScreenWidthPx;
        // The image is screen-wide and 53 dp taller than wide. For example, on a 1080 px screen
        // where 53 dp is 159 px, it is 1080 × 1239.
        params.height = params.width + Util_device.dp2px(MyApplication.mInstance, 53);
        iv_photo.setLayoutParams(params);
        iv_photo.setImageBitmap(bitmap);
    }
}
