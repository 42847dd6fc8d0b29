// Stand-in for TuSDK's TuSdkComponent: album screen -> (camera) -> optional crop -> delegate.
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.album.TuAlbumListOption;
import org.lasque.tusdk.impl.components.album.TuAlbumMultipleListFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutOption;

public abstract class TuSdkComponent extends TuSdkHelperComponent {
    public interface TuSdkComponentDelegate {
        /** The component's result (or error) and the screen it ended on. */
        void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
    }

    private final TuSdkComponentDelegate delegate;

    protected TuSdkComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity);
        this.delegate = delegate;
    }

    @Override
    public TuSdkComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        super.setAutoDismissWhenCompleted(autoDismiss);
        return this;
    }

    public abstract void showComponent();

    /** Shows the album screen; a picked or captured image goes through the crop screen when edit is given. */
    protected void show(TuAlbumListOption album, final TuCameraOption camera, final TuEditTurnAndCutOption edit) {
        TuAlbumMultipleListFragment list = album.fragment();
        list.setDelegate(new TuAlbumMultipleListFragment.TuAlbumMultipleListFragmentDelegate() {
            public void onTuAlbumPicked(TuAlbumMultipleListFragment fragment, TuSdkResult result) {
                picked(fragment, result, edit);
            }

            public void onTuCameraDemand(TuAlbumMultipleListFragment fragment) {
                TuCameraFragment cam = camera.fragment();
                cam.setDelegate(new TuCameraFragment.TuCameraFragmentDelegate() {
                    public void onTuCameraFragmentCaptured(TuCameraFragment f, TuSdkResult result) {
                        picked(f, result, edit);
                    }

                    public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment f, TuSdkResult result) {
                        return false;
                    }

                    public void onTuAlbumDemand(TuCameraFragment f) {
                        f.getFragmentManager().popBackStack();
                    }

                    public void onComponentError(TuFragment f, TuSdkResult result, Error error) {
                        finish(result, error, f);
                    }
                });
                fragment.pushFragment(cam);
            }
        });
        presentModalNavigationActivity(list);
    }

    private void picked(TuFragment from, TuSdkResult result, TuEditTurnAndCutOption edit) {
        if (edit == null) {
            finish(result, null, from);
            return;
        }
        TuEditTurnAndCutFragment cut = edit.fragment();
        cut.setImageSqlInfo(result.imageSqlInfo);
        cut.setDelegate(new TuEditTurnAndCutFragment.TuEditTurnAndCutFragmentDelegate() {
            public void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment f, TuSdkResult r) {
                finish(r, null, f);
            }

            public boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment f, TuSdkResult r) {
                return false;
            }

            public void onComponentError(TuFragment f, TuSdkResult r, Error error) {
                finish(r, error, f);
            }
        });
        from.pushFragment(cut);
    }

    private void finish(TuSdkResult result, Error error, TuFragment last) {
        if (delegate != null) delegate.onComponentFinished(result, error, last);
        if (isAutoDismissWhenCompleted()) last.dismissActivity();
    }
}
