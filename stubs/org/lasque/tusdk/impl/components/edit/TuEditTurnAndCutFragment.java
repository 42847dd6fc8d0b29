// Stand-in for TuSDK's crop screen: shows the image and on "完成" writes a copy cropped (centred) to the cut size, then tells its delegate.
package org.lasque.tusdk.impl.components.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TuEditTurnAndCutFragment extends TuFragment {
    public interface TuEditTurnAndCutFragmentDelegate {
        void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result);

        /** Called first, on a worker thread; returning true means handled and onTuEditTurnAndCutFragmentEdited is skipped. */
        boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }

    private static final int MAX_SIDE = 2048;
    private TuEditTurnAndCutFragmentDelegate delegate;
    private String path;
    private Bitmap image;
    private TuSdkSize cutSize;

    public void setDelegate(TuEditTurnAndCutFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    /** The image to crop, by its record. */
    public void setImageSqlInfo(ImageSqlInfo info) {
        path = info == null ? null : info.path;
    }

    /** The image to crop, as a bitmap. */
    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    /** The image to crop, by its file. */
    public void setTempFilePath(File file) {
        path = file == null ? null : file.getPath();
    }

    /** The cropped copy stays in the app's cache. */
    public void setSaveToAlbum(boolean saveToAlbum) {
    }

    void setCutSize(TuSdkSize size) {
        cutSize = size;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = column();
        ImageView preview = new ImageView(getActivity());
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setImageBitmap(image != null ? image : decode(path, 1024));
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(getActivity());
        button(buttons, "取消", new View.OnClickListener() {
            public void onClick(View v) {
                if (getFragmentManager().getBackStackEntryCount() > 0) getFragmentManager().popBackStack();
                else dismissActivity();
            }
        });
        button(buttons, "完成", new View.OnClickListener() {
            public void onClick(View v) {
                v.setEnabled(false);
                crop();
            }
        });
        root.addView(buttons);
        return root;
    }

    private static Bitmap decode(String path, int maxSide) {
        if (path == null) return null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > maxSide) o.inSampleSize *= 2;
        return BitmapFactory.decodeFile(path, o);
    }

    /** Crops on a worker thread into a new cache file; the delegate hears of it (Edited on the main thread). */
    private void crop() {
        final File out = newImageFile(getActivity());
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                try {
                    Bitmap src = image != null ? image : decode(path, MAX_SIDE);
                    if (src == null) throw new IOException("cannot read image " + path);
                    Bitmap cut = cut(src);
                    OutputStream os = new FileOutputStream(out);
                    try {
                        cut.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    } finally {
                        os.close();
                    }
                    final TuSdkResult r = resultOf(out);
                    final boolean handled = delegate != null && delegate.onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment.this, r);
                    main.post(new Runnable() {
                        public void run() {
                            if (!handled && delegate != null) delegate.onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment.this, r);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        public void run() {
                            if (delegate != null) delegate.onComponentError(TuEditTurnAndCutFragment.this, null, new Error(e.getMessage(), e));
                        }
                    });
                }
            }
        }, "TuEditCut").start();
    }

    /** The largest centred part of src with the cut size's aspect, scaled to the cut size; src itself without a cut size. */
    private Bitmap cut(Bitmap src) {
        // This stub always takes the centred part, with no rotation and no user choice of the crop
        // area, unlike TuSDK's turn-and-cut screen, where the user rotates the image and places
        // the crop frame.
        if (cutSize == null || cutSize.width <= 0 || cutSize.height <= 0) return src;
        int w = src.getWidth(), h = src.getHeight();
        int cw = w, ch = (int) ((long) w * cutSize.height / cutSize.width);
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * cutSize.width / cutSize.height);
        }
        Bitmap part = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        return Bitmap.createScaledBitmap(part, cutSize.width, cutSize.height, true);
    }
}
