/*
 * Opens the TuSdk album-and-camera picker, sends the chosen photo through a square crop editor,
 * and hands the cropped file to the publish screen together with an optional circle. The circle
 * comes either from a Parcelable extra or from query parameters of the intent's data URI. exit
 * tears down the crop editor and finishes; finish also deletes the cropped file and notifies the
 * media scanner. A publish event on the EventBus ends the flow, and the default category list is
 * fetched and cached alongside.
 */
package com.galrafen.beauty.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.DataReportManager;
import com.galrafen.beauty.event.RefreshThemeEvent;
import com.galrafen.beauty.interactor.Interactor_common_net;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.ui.fragment.MyCameraFragment;
import com.galrafen.beauty.ui.fragment.MyTuAlbumMultipleListFragment;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumMultipleComponent;
import org.lasque.tusdk.impl.components.album.TuAlbumMultipleListOption;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * 拍照
 */
public class TakePhoneActivity extends BaseActivity {

    /**
     * Path of the cropped image from the editor; finish deletes this file.
     */
    private String imgPath;
    /**
     * Passed to the publish screen; it stays null when there is neither a circle extra nor a
     * non-empty fromCircleName.
     */
    private Circle circle;
    /**
     * Assigned in openTuEditTurnAndCut. Before that, the dereference in exit throws and is caught,
     * and the activity still finishes.
     */
    private TuEditTurnAndCutFragment tuEditTurnAndCutFragment;

    @Override
    protected boolean isTintStatus() {
        return false;
    }

    @Override
    protected void findViewsById() {

    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    private void exit() {
        try {
            // A null host activity means the editor is no longer attached, so only the dismiss
            // calls are skipped.
            if (tuEditTurnAndCutFragment.getActivity() != null) {

                tuEditTurnAndCutFragment.hubDismissRightNow();
                tuEditTurnAndCutFragment.dismissActivity();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached whether or not the editor could be dismissed.
        getActivity().finish();
    }

    @Override
    public void finish() {
        super.finish();

        // 删除裁剪后的图片
        if (imgPath != null) {
            File f = new File(imgPath);
            if (f.exists()) {
                f.delete();
            }
            // The scan broadcast is sent even when the file was already gone, so the media index
            // can drop the entry for the removed path.
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshThemeEvent event) {

        switch (event.getType()) {
            // A publish event ends the picker and editor chain and closes this activity.
            case RefreshThemeEvent.TYPE_publish:
                exit();
                break;
            default:
                break;
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reports a page load; takePhoto and openTuEditTurnAndCut each report their own id as the
        // flow advances.
        DataReportManager.getInstance().addPageLoad(79);

        final String uri = getIntent().getDataString();
        try {
            // With no data URI, the circle arrives as a Parcelable extra keyed by the Circle
            // class's simple name.
            if (TextUtils.isEmpty(uri)) {
                circle = (Circle) getIntent().getParcelableExtra(Circle.class.getSimpleName());
                // 拍照
                takePhoto(getActivity());
            } else {
                Uri cir_uri = Uri.parse(uri);

                String fromCircleId = cir_uri.getQueryParameter("fromCircleId");
                String fromCircleName = cir_uri.getQueryParameter("fromCircleName");
                // A circle is built only when a name is present; an id without a name leaves
                // circle null.
                if (!TextUtils.isEmpty(fromCircleName)) {
                    circle = new Circle();
                    circle.setCir_id(fromCircleId);
                    circle.setCir_name(fromCircleName);
                }

                // 拍照
                takePhoto(getActivity());
            }
        } catch (Exception e) {
            // Any failure while reading the intent or opening the picker ends the flow through
            // exit.
            e.printStackTrace();
            exit();
        }

        // Runs independently of the photo flow and stores the raw response JSON under
        // SP_jsonCache_DefaultCategory.
        Interactor_common_net.getDefaultCategory(new LoadingCallback<String>(getActivity()) {
            @Override
            public String parse(Resp data) {

                Util_sp.putString("SP_jsonCache_DefaultCategory", data.data);

                return null;
            }
        });

    }

    private void takePhoto(Activity activity) {
        DataReportManager.getInstance().addPageLoad(107);
        // The delegate fires once a photo has been picked or shot; exceptions while opening the
        // editor also lead to exit.
        TuAlbumMultipleComponent albumMultipleCommponent = TuSdkGeeV1.albumMultipleCommponent(activity,
                new TuSdkComponent.TuSdkComponentDelegate() {
                    @Override
                    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                        try {
                            openTuEditTurnAndCut(result, error, lastFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                            exit();
                        }

                    }
                });

        // TuAlbumMultipleListFragment
        TuAlbumMultipleListOption tuAlbumMultipleListOption = albumMultipleCommponent.componentOption().albumListOption();
        // Custom list and camera fragments replace the component's defaults; the list shows three
        // photos per row.
        tuAlbumMultipleListOption.setComponentClazz(MyTuAlbumMultipleListFragment.class);
        tuAlbumMultipleListOption.setPhotoColumnNumber(3);

        // 设置相机
        TuCameraOption option = albumMultipleCommponent.componentOption().cameraOption();
        // Camera shots are saved to the album rather than to a temporary location, and filters are
        // off.
        option.setSaveToTemp(false);
        option.setSaveToAlbum(true);
        option.setEnableFilters(false);
        option.setComponentClazz(MyCameraFragment.class);

        albumMultipleCommponent.showComponent();
    }

    @Override
    protected void setViews() {

    }

    private void openTuEditTurnAndCut(TuSdkResult result, final Error error, TuFragment lastFragment) {
        // An empty result, missing image info or an SDK error cancels the whole flow.
        if (result == null || result.imageSqlInfo == null || error != null) {
            exit();
            return;
        }

        DataReportManager.getInstance().addPageLoad(108);

        TuEditTurnAndCutOption mFragmentOption = new TuEditTurnAndCutOption();
        // The crop box is 360x360 dp, converted to pixels for the current screen density.
        mFragmentOption.setCutSize(TuSdkSize.createDP(MyApplication.mInstance, 360, 360));
        mFragmentOption.setEnableFilters(false);
        tuEditTurnAndCutFragment = mFragmentOption.fragment();
        tuEditTurnAndCutFragment.setImageSqlInfo(result.imageSqlInfo);
        tuEditTurnAndCutFragment.setSaveToAlbum(true);

        // 设置委托
        tuEditTurnAndCutFragment
                .setDelegate(new TuEditTurnAndCutFragment.TuEditTurnAndCutFragmentDelegate() {
                    @Override
                    public void onTuEditTurnAndCutFragmentEdited(
                            TuEditTurnAndCutFragment fragment,
                            TuSdkResult result) {

                        try {
                            // The path is stored before it is validated, so finish later deletes
                            // whatever file the editor produced.
                            imgPath = (result == null || result.imageSqlInfo == null) ? null : result.imageSqlInfo.path;
                            // When the result is missing, the editor closes with a toast and the
                            // publish screen is not opened.
                            if (result == null || result.imageSqlInfo == null || imgPath == null) {
                                Util_toast.toastCommon("裁剪闹情绪了，再拍一次试试呗");
                                fragment.dismissActivity();
                                return;
                            }

                            Controller_skipPage.toPublish(fragment.getActivity(), imgPath, circle);
                        } catch (Exception e) {
                            e.printStackTrace();
                            exit();
                        }

                    }

                    @Override
                    public boolean onTuEditTurnAndCutFragmentEditedAsync(
                            TuEditTurnAndCutFragment fragment,
                            TuSdkResult result) {
                        // 异步返回 result 的图片时
                        // 可在后台线程中将图片保存到本地再通知 UI 线程
                        TLog.d("onTuEditTurnAndCutFragmentEditedAsync: %s", result);

                        // Only logs the result and returns false; no background saving is done
                        // here.
                        return false;
                    }

                    @Override
                    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
                        exit();
                    }
                });
        // 将组件加入到导航栈, 如果lastFragment != null, 将使用lastFragment.getFragmentManger()
        if (lastFragment == null) {
            // Without a previous fragment, the editor opens in a new modal navigation activity;
            // otherwise it is pushed onto the picker's own fragment stack.
            TuSdkHelperComponent componentHelper = new TuSdkHelperComponent(getActivity());
            componentHelper.presentModalNavigationActivity(tuEditTurnAndCutFragment, false);
        } else {
            lastFragment.pushFragment(tuEditTurnAndCutFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's left button closes the activity, which also deletes any cropped
            // file.
            case R.id.titlebar_left:
                finish();
                break;
            default:
                break;
        }
    }
}
