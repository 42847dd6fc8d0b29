/*
 * Robolectric tests that drive the app's publishing screens against the shared stub server, then
 * check the records the server stored. Each test logs in as the account with phone 13800000003 and
 * walks screens by clicking and following the next started activity. When a screen opens a picker
 * activity, the picker's result is handed back by hand to the screen that started it, idling the
 * main looper so the reply is applied before the next step. Photos come from a PNG the test writes
 * into the media store, so both the system picker and the app's own album grid have an image to
 * return.
 */
package com.galrafen.beauty;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.controller.service.AppConfigManager;
import com.galrafen.beauty.ui.activity.MainActivity;
import server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing content, seller goods. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest extends AppTestBase {

    /**
     * Photo from the album, cropped, a brand tag from the server's list (a class picked and
     * then cancelled stays out of it), a text: the new content.
     */
    @Test
    public void publishPhotoWithBrandTag() throws Exception {
        Activity main = startLoggedIn("13800000003", "cat123");
        click(main.findViewById(R.id.id_indicator_middle));
        // The centre button's first started screen is passed over; the album is the activity
        // started after it.
        follow();
        Activity album = follow();
        click(waitForText(album, "相册"));
        // Tapping "相册" starts an external picker on the application; the test answers it with the
        // media-store Uri as if a photo had been chosen.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo()));
        click(waitForText(album, "完成"));
        Activity pub = follow();
        click(pub.findViewById(R.id.container_find_same));
        // The tag dialog is kept in a variable because the later brand and complete clicks go to
        // this same dialog object after the photo is tapped again.
        Dialog tags = ShadowDialog.getLatestDialog();
        // A class picked and then cancelled stays out of the next tag.
        click(tags.findViewById(R.id.tv_cl_class));
        // The class list is its own activity; choosing "上衣" returns to the dialog, which then
        // shows it, so the cancel that follows has something to discard.
        tap(row(waitForText(follow(), "上衣")));
        waitForText(tags.getWindow().getDecorView(), "上衣");
        click(tags.findViewById(R.id.tv_cancel));
        // Tapping the photo again reopens tagging for a fresh tag, this time with a brand only.
        click(shown(pub, R.id.imageView));
        click(tags.findViewById(R.id.tv_brand));
        Activity brands = follow();
        tap(row(waitForText(brands, "Muji")));
        click(tags.findViewById(R.id.tv_complete));
        click(shown(pub, R.id.titlebar_right));
        click(shown(pub, R.id.tv_publish));
        // Publishing with no description is refused; the toast is polled because it is not checked
        // until it appears.
        waitFor(() -> "请填写心愿描述".equals(toast()));
        ((EditText) shown(pub, R.id.publishwish_et)).setText("无印良品的收纳盒");
        click(shown(pub, R.id.tv_publish));
        waitForText(follow(), "无印良品的收纳盒");
        // The request's tag list holds only "找同款", and the stored mark at index 1 has the brand
        // but a null class, which shows the cancelled class did not carry over.
        StubServer.Req sent = server.lastRequest("/user/theme");
        assertEquals("[\"找同款\"]", sent.params.get("t_tag_json"));
        JSONObject t = server.store().rows("themes", "title", "无印良品的收纳盒").get(0);
        assertEquals("3", t.getString("uid"));
        assertEquals("Muji", t.getJSONArray("marks").getJSONObject(1).getString("cl_brand"));
        assertNull(t.getJSONArray("marks").getJSONObject(1).getString("cl_class"));
        // The stored image path starts with "/img/up", so the photo went through the server's
        // upload before the content was saved.
        assertTrue(t.getJSONArray("imgs").getJSONArray(0).getString(0).startsWith("/img/up"));
        // The new content leads the home feed and is the first of my contents.
        Activity again = start(MainActivity.class);
        waitForText(again, "无印良品的收纳盒");
        tap(again.findViewById(R.id.id_indicator_four));
        click(shown(again, R.id.container_my_content));
        tap(row(waitForText(follow(), "无印良品的收纳盒")));
        // Its detail shows the brand tag on the photo.
        waitForText(follow(), "Muji");
    }

    /**
     * Cathy's goods repository; a quick publish is refused without its photo with the form's
     * own message, then goes out with a class, a ship country and a photo, and leads the list.
     */
    @Test
    public void sellerQuickPublishesGoods() throws Exception {
        Activity main = startLoggedIn("13800000003", "cat123");
        tap(main.findViewById(R.id.id_indicator_four));
        click(shown(main, R.id.iv_left));
        click(shown(follow(), R.id.setting_goodsManage));
        Activity repo = follow();
        waitForText(repo, "防晒乳");
        click(shown(repo, R.id.container_add_item));
        // The add button's choice dialog is the latest dialog shown; its fast option opens the
        // short form.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.container_fast));
        type(repo, R.id.container_goodsName, "真丝围巾");
        type(repo, R.id.container_brand, "Muji");
        type(repo, R.id.container_price, "168");
        click(shown(repo, R.id.container_category));
        Activity classes = follow();
        click(waitForText(classes, "上衣"));
        // Without handing the class picker's result to the repository screen, the form would keep
        // no category.
        result(repo, classes);
        click(shown(repo, R.id.container_shipAddr));
        Activity countries = follow();
        pick(waitForText(countries, "日本"));
        result(repo, countries);
        click(shown(repo, R.id.btn_publish));
        // The first publish has a name, brand, price, class and country but no photo, and is
        // refused with this toast.
        waitFor(() -> "请完善商品信息".equals(toast()));
        // Called only to put an image into the media store so that the album grid has a first
        // cell; its Uri is not used here.
        photo();
        tap(((RecyclerView) shown(repo, R.id.rcyv_item_img)).getChildAt(0));
        Activity album = follow();
        pick(((ViewGroup) find(album.getWindow().getDecorView(), GridView.class)).getChildAt(0));
        click(waitForText(album, "完成"));
        result(repo, album);
        click(shown(repo, R.id.btn_publish));
        waitForText(repo, "¥168");
        JSONObject g = server.store().rows("goods", "name", "真丝围巾").get(0);
        // Four stored fields are joined into one string, so one failed assertion shows all of them
        // at once.
        assertEquals("3|1|日本|1", g.getString("seller") + "|" + g.getString("class") + "|" + g.getString("country") + "|" + g.getString("prepare"));
        assertTrue(g.getString("img").startsWith("/img/up"));
        // A full edit of other goods: Seego logistics through a transport warehouse, package, times.
        click(row(waitForText(repo, "防晒乳")).findViewById(R.id.btn_edit));
        waitForText(repo, "清爽防水");
        click(shown(repo, R.id.container_logistics));
        Activity logistics = follow();
        click(shown(logistics, R.id.container_trans_repo));
        Activity warehouses = follow();
        tap(row(waitForText(warehouses, "日本")));
        // The warehouse result goes to the logistics screen first, and only then is the logistics
        // result handed to the repository; in the other order the repository would get logistics
        // without the warehouse.
        result(logistics, warehouses);
        click(shown(logistics, R.id.btn_ok));
        result(repo, logistics);
        click(shown(repo, R.id.container_goodsPack));
        Dialog pack = ShadowDialog.getLatestDialog();
        click(pack.findViewById(R.id.tv_select1));
        // The first packing option is selected and the dialog is confirmed.
        click(pack.findViewById(R.id.dialog_click2));
        click(shown(repo, R.id.container_size_list));
        Activity sizes = follow();
        pick(((ViewGroup) find(sizes.getWindow().getDecorView(), GridView.class)).getChildAt(0));
        result(repo, sizes);
        // Both the send-time and arrive-time rows get the range 3 to 9.
        for (int id : new int[]{R.id.container_predict_sendTime, R.id.container_predict_arriveTime}) {
            ((EditText) shown(repo, id).findViewById(R.id.et_value1)).setText("3");
            ((EditText) shown(repo, id).findViewById(R.id.et_value2)).setText("9");
        }
        click(shown(repo, R.id.btn_publish));
        JSONObject edited = server.store().get("goods", "106");
        // The goods record is read once and polled until the edit's save adds item_location to it.
        waitFor(() -> edited.containsKey("item_location"));
        assertEquals("1|3|精装（带原包装）", edited.getString("item_location") + "|" + edited.getString("ship_method") + "|" + edited.getString("pack_type_str"));
        // String.valueOf turns a missing field into "null", so the check fails as an assertion
        // instead of throwing.
        assertTrue(String.valueOf(edited.getString("size_table_imgurl")).contains("/img/up"));
    }

    /** Inside the config's publish blackout window the centre button shows a notice, not the camera. */
    @Test
    public void publishingRefusedInsideBlackoutWindow() throws Exception {
        // Start 1 and end one hour past the current epoch second put now inside the window; both
        // values are in seconds.
        JSONObject open = server.store().db.getJSONObject("config").getJSONObject("open");
        open.put("theme_block_start", 1);
        open.put("theme_block_end", System.currentTimeMillis() / 1000 + 3600);
        Activity main = startLoggedIn("13800000003", "cat123");
        // The wait lets the config's publish window load before the tap; tapped earlier, the
        // button would act without knowing the window.
        waitFor(() -> AppConfigManager.getInstance().getPublishThemeTimeInterval() != null);
        click(main.findViewById(R.id.id_indicator_middle));
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂时无法发布"));
        // No activity is started, so the camera flow stays closed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Form fields are text boxes with the id et_value inside each labelled container.
     */
    private static void type(Activity a, int container, String text) throws Exception {
        ((EditText) shown(a, container).findViewById(R.id.et_value)).setText(text);
    }

    /** Hands the finished picker's result to the screen that started it. */
    private static void result(Activity host, Activity picker) {
        // The picker's own starting intent, result code and data are replayed on the host, as the
        // framework would on the picker finishing.
        shadowOf(host).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the adapter view's item that holds the view. */
    private static void pick(View v) throws Exception {
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        // The item's position comes from getPositionForView, so a click on any view inside a row
        // picks that row; the id passed is 0.
        list.performItemClick(v, list.getPositionForView(v), 0);
        waitFor(() -> true);
    }

    /**
     * Searches the tree depth-first in child order and returns the first view of the type, the
     * start view included, or null if none matches.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }

    /** The list row that holds the view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // Climbs parents with no stop at the root, so the view must sit inside a RecyclerView.
        return v;
    }

    /** A photo put into the device's album (the media store): its content Uri. */
    private static Uri photo() throws Exception {
        // Inserts an image row and then writes a 60 by 40 PNG of one opaque colour into it; the
        // quality argument 100 has no effect on lossless PNG.
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "look.png");
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF6699CC);
        try (OutputStream out = cr.openOutputStream(uri)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }
}
