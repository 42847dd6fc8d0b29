// Stand-in for TuSDK's album screen: buttons to pick from the system's album (ACTION_PICK), to take a photo, or to cancel.
package org.lasque.tusdk.impl.components.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.view.widget.TuSdkNavigatorBar;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;

/**
 * This stub's album screen offers only three buttons and hands picking to the system picker via
 * ACTION_PICK, unlike TuSDK's album screen, which lists the device's photos inside the app.
 */
public class TuAlbumMultipleListFragment extends TuFragment {
    /** Receives the picked image or the wish to take a photo. */
    public interface TuAlbumMultipleListFragmentDelegate {
        void onTuAlbumPicked(TuAlbumMultipleListFragment fragment, TuSdkResult result);

        void onTuCameraDemand(TuAlbumMultipleListFragment fragment);
    }

    private TuAlbumMultipleListFragmentDelegate delegate;

    public void setDelegate(TuAlbumMultipleListFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = column();
        button(root, "相册", new View.OnClickListener() {
            public void onClick(View v) {
                startForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_PICK);
            }
        });
        button(root, "拍照", new View.OnClickListener() {
            public void onClick(View v) {
                if (delegate != null) delegate.onTuCameraDemand(TuAlbumMultipleListFragment.this);
            }
        });
        button(root, "取消", new View.OnClickListener() {
            public void onClick(View v) {
                navigatorBarLeftAction(null);
            }
        });
        return root;
    }

    /** The navigator bar's left (cancel) button: closes the album. */
    public void navigatorBarLeftAction(TuSdkNavigatorBar.NavigatorBarButtonInterface button) {
        dismissActivity();
    }

    @Override
    protected void onHostResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_PICK || resultCode != Activity.RESULT_OK || data == null) return;
        File f = fileOf(data.getData());
        if (f == null) Toast.makeText(getActivity(), "无法读取图片", Toast.LENGTH_SHORT).show();
        else if (delegate != null) delegate.onTuAlbumPicked(this, resultOf(f));
    }
}
