// Stand-in for multi-image-selector's MultiImageSelectorActivity: lists the device's images (MediaStore), lets the user pick up to the maximum and returns their paths.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Extras: "select_count_mode" (0 single, 1 multi), "max_select_count", "show_camera", "default_list".
 * Result: "select_result", the chosen file paths. A tap returns at once in single mode; in multi mode
 * taps toggle and the "完成" button returns.
 */
public class MultiImageSelectorActivity extends Activity {
    private static final int REQ_CAMERA = 100;
    private final ArrayList<String> images = new ArrayList<String>();
    private final ArrayList<String> selected = new ArrayList<String>();
    private final LruCache<String, Bitmap> thumbs = new LruCache<String, Bitmap>(60);
    private final ExecutorService decoder = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ImageSelectorThumbs");
            t.setDaemon(true);
            return t;
        }
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean multi;
    private int max;
    private Uri cameraUri;
    private GridView grid;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        multi = in.getIntExtra("select_count_mode", 1) == 1;
        max = multi ? in.getIntExtra("max_select_count", 9) : 1;
        ArrayList<String> def = in.getStringArrayListExtra("default_list");
        if (multi && def != null) selected.addAll(def);
        if (savedInstanceState != null) {
            selected.clear();
            selected.addAll(savedInstanceState.getStringArrayList("selected"));
            String u = savedInstanceState.getString("cameraUri");
            if (u != null) cameraUri = Uri.parse(u);
        }
        queryImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // The camera is a button in the top bar here, whereas multi-image-selector shows it as the
        // first cell of the image grid.
        if (in.getBooleanExtra("show_camera", true)) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    takePhoto();
                }
            });
            bar.addView(camera);
        }
        TextView title = new TextView(this);
        title.setText(multi ? "选择图片（最多" + max + "张）" : "选择图片");
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        done = new Button(this);
        done.setText("完成");
        done.setVisibility(multi ? View.VISIBLE : View.GONE);
        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        bar.addView(done);
        root.addView(bar);

        grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ImageAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(images.get(position));
            }
        });
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        grid.setEmptyView(empty);
        setContentView(root);
        updateDone();
    }

    /** The images of the device's media store, newest first; rows whose file is gone are skipped. */
    private void queryImages() {
        Cursor c = null;
        try {
            // Every image goes into one flat grid, whereas multi-image-selector also lets the user
            // narrow the grid to a single folder.
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).isFile()) images.add(path);
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法读取相册", Toast.LENGTH_SHORT).show();
        } finally {
            if (c != null) c.close();
        }
    }

    private void pick(String path) {
        if (!multi) {
            ArrayList<String> one = new ArrayList<String>();
            one.add(path);
            finishWith(one);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= max) {
            Toast.makeText(this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        done.setEnabled(!selected.isEmpty());
    }

    /** The system camera writes into a new media store entry (a cache file if the store takes none). */
    private void takePhoto() {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        } catch (RuntimeException e) {
            cameraUri = null;
        }
        if (cameraUri == null) cameraUri = Uri.fromFile(newCacheFile());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        try {
            startActivityForResult(intent, REQ_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_CAMERA || cameraUri == null) return;
        String path = resultCode == RESULT_OK ? pathOf(cameraUri) : null;
        if (path != null) {
            ArrayList<String> result = multi ? new ArrayList<String>(selected) : new ArrayList<String>();
            result.add(path);
            finishWith(result);
        } else {
            try {
                if ("file".equals(cameraUri.getScheme())) new File(cameraUri.getPath()).delete();
                else getContentResolver().delete(cameraUri, null, null);
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    private File newCacheFile() {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** The file the camera wrote: the media store's DATA path, or else a cache copy of the content; null if empty. */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) return new File(uri.getPath()).length() > 0 ? uri.getPath() : null;
        Cursor c = null;
        try {
            c = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (c != null && c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).length() > 0)
                return c.getString(0);
        } catch (RuntimeException ignored) {
            // no DATA column: copy below
        } finally {
            if (c != null) c.close();
        }
        File f = newCacheFile();
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) return null;
            OutputStream out = new FileOutputStream(f);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException | RuntimeException e) {
            f.delete();
        }
        return f.length() > 0 ? f.getPath() : null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("selected", selected);
        if (cameraUri != null) outState.putString("cameraUri", cameraUri.toString());
    }

    @Override
    protected void onDestroy() {
        decoder.shutdownNow();
        super.onDestroy();
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        finish();
    }

    private static Bitmap decodeThumb(String path, int size) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (Math.min(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= size) o.inSampleSize *= 2;
        return BitmapFactory.decodeFile(path, o);
    }

    private class ImageAdapter extends BaseAdapter {
        public int getCount() {
            return images.size();
        }

        public Object getItem(int position) {
            return images.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final int size = Math.max(parent.getWidth() / 3, 120);
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(MultiImageSelectorActivity.this);
                ImageView iv = new ImageView(MultiImageSelectorActivity.this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                CheckBox check = new CheckBox(MultiImageSelectorActivity.this);
                check.setClickable(false);
                check.setFocusable(false);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            }
            final String path = images.get(position);
            final ImageView iv = (ImageView) cell.getChildAt(0);
            CheckBox check = (CheckBox) cell.getChildAt(1);
            check.setVisibility(multi ? View.VISIBLE : View.GONE);
            check.setChecked(selected.contains(path));
            iv.setTag(path);
            Bitmap b = thumbs.get(path);
            iv.setImageBitmap(b);
            if (b == null) decoder.execute(new Runnable() {
                public void run() {
                    final Bitmap bmp = decodeThumb(path, size);
                    if (bmp == null) return;
                    main.post(new Runnable() {
                        public void run() {
                            thumbs.put(path, bmp);
                            if (path.equals(iv.getTag())) iv.setImageBitmap(bmp);
                        }
                    });
                }
            });
            return cell;
        }
    }
}
