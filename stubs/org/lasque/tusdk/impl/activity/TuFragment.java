// Stand-in for TuSDK's TuFragment: a screen of the modal host (a framework Fragment) with the helpers the components share.
package org.lasque.tusdk.impl.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TuFragment extends Fragment {
    protected static final int REQ_PICK = 0x7101, REQ_CAPTURE = 0x7102;

    /** Hides the progress hub; the stand-in shows none. */
    public void hubDismissRightNow() {
    }

    /** Closes the host activity. */
    public void dismissActivity() {
        Activity a = getActivity();
        if (a != null) a.finish();
    }

    public void dismissActivityWithAnim() {
        dismissActivity();
    }

    /** Shows fragment over this one in the same host; back returns here. */
    public void pushFragment(TuFragment fragment) {
        getFragmentManager().beginTransaction().hide(this).add(getId(), fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /** The back key; true when handled here. */
    public boolean onBackPressed() {
        return false;
    }

    /** Result of a system intent this screen started with startForResult. */
    protected void onHostResult(int requestCode, int resultCode, Intent data) {
    }

    protected void startForResult(Intent intent, int requestCode) {
        try {
            getActivity().startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "没有可用的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /** A vertical, centred layout for a screen built in code. */
    protected LinearLayout column() {
        LinearLayout l = new LinearLayout(getActivity());
        l.setOrientation(LinearLayout.VERTICAL);
        l.setGravity(Gravity.CENTER);
        l.setBackgroundColor(0xFF000000);
        return l;
    }

    protected Button button(ViewGroup parent, String text, View.OnClickListener listener) {
        Button b = new Button(getActivity());
        b.setText(text);
        b.setOnClickListener(listener);
        parent.addView(b);
        return b;
    }

    /** A new file in the app's (external if any) cache for an output image. */
    protected static File newImageFile(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        dir = new File(dir, "tusdk");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** A new entry in the media store for a photo, or a cache file's Uri if the store takes none. */
    protected static Uri newImageUri(Context context) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
            if (uri != null) return uri;
        } catch (RuntimeException ignored) {
            // no media store: a cache file
        }
        return Uri.fromFile(newImageFile(context));
    }

    /** Deletes what newImageUri made. */
    protected static void discard(Context context, Uri uri) {
        try {
            if ("file".equals(uri.getScheme())) new File(uri.getPath()).delete();
            else context.getContentResolver().delete(uri, null, null);
        } catch (RuntimeException ignored) {
            // already gone
        }
    }

    protected static TuSdkResult resultOf(File file) {
        TuSdkResult r = new TuSdkResult();
        r.imageFile = file;
        r.imageSqlInfo = new ImageSqlInfo();
        r.imageSqlInfo.path = file.getPath();
        return r;
    }

    /** The local file of a picked image: the media store's DATA path, or else a copy of its content in the cache. */
    protected File fileOf(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        Context context = getActivity();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (c != null && c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).isFile())
                return new File(c.getString(0));
        } catch (RuntimeException ignored) {
            // no DATA column: copy below
        } finally {
            if (c != null) c.close();
        }
        File f = newImageFile(context);
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) throw new IOException("no content at " + uri);
            OutputStream out = new FileOutputStream(f);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } finally {
                in.close();
                out.close();
            }
            return f;
        } catch (IOException | RuntimeException e) {
            f.delete();
            return null;
        }
    }
}
