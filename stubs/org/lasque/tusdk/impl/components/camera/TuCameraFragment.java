// Stand-in for TuSDK's camera screen: takes a photo with the system camera (ACTION_IMAGE_CAPTURE) and hands the file to its delegate.
package org.lasque.tusdk.impl.components.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;

/**
 * This stub takes the photo through the system camera app via ACTION_IMAGE_CAPTURE, unlike TuSDK's
 * camera screen, which shows its own live preview and capture controls.
 */
public class TuCameraFragment extends TuFragment {
    public interface TuCameraFragmentDelegate {
        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        /** Called first; returning true means the result was handled and onTuCameraFragmentCaptured is skipped. */
        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

        void onTuAlbumDemand(TuCameraFragment fragment);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }

    private TuCameraFragmentDelegate delegate;
    private Uri output;

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) capture();
        else if (savedInstanceState.getString("output") != null) output = Uri.parse(savedInstanceState.getString("output"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = column();
        button(root, "拍照", new View.OnClickListener() {
            public void onClick(View v) {
                capture();
            }
        });
        button(root, "相册", new View.OnClickListener() {
            public void onClick(View v) {
                if (delegate != null) delegate.onTuAlbumDemand(TuCameraFragment.this);
            }
        });
        button(root, "关闭", new View.OnClickListener() {
            public void onClick(View v) {
                handleCloseButton();
            }
        });
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (output != null) outState.putString("output", output.toString());
    }

    /** Asks the system camera to write into a new media store entry (a cache file if the store takes none). */
    private void capture() {
        output = newImageUri(getActivity());
        startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output), REQ_CAPTURE);
    }

    /** The close button: back to the previous screen, or closes the host. */
    protected void handleCloseButton() {
        if (getFragmentManager().getBackStackEntryCount() > 0) getFragmentManager().popBackStack();
        else dismissActivity();
    }

    @Override
    protected void onHostResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_CAPTURE || output == null) return;
        File image = resultCode == Activity.RESULT_OK ? fileOf(output) : null;
        if (resultCode != Activity.RESULT_OK || image == null || image.length() == 0) {
            discard(getActivity(), output);
            if (resultCode == Activity.RESULT_OK && delegate != null)
                delegate.onComponentError(this, null, new Error("the camera wrote no image"));
        } else if (delegate != null) {
            TuSdkResult r = resultOf(image);
            if (!delegate.onTuCameraFragmentCapturedAsync(this, r)) delegate.onTuCameraFragmentCaptured(this, r);
        }
    }
}
