/*
 * Robolectric UI tests that drive the account screens against the test server and check both sides
 * of each flow: the app's local login state in Interactor_user_local, and what the server recorded
 * through lastRequest, lastSmsCode and its store rows. Tests reach the login screen through the
 * launcher with openLogin, or store a login with storeLogin and start MainActivity directly. Each
 * step goes through the AppTestBase helpers: shown waits for a visible view, click or tap acts on
 * it, and follow launches whatever activity the app started next. Replies arrive on other threads,
 * so results are checked through waitFor.
 */
package com.galrafen.beauty;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.ui.activity.LoginRegisterActivity;
import com.galrafen.beauty.ui.activity.MainActivity;
import com.galrafen.beauty.ui.activity.SplashActivity;
import com.galrafen.beauty.util.Util_sp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in and out, register and complete the profile, passwords, bind a phone. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTestBase {

    /** A wrong password is refused with the server's text, the right one logs in; settings log out. */
    @Test
    public void logInThenLogOut() throws Exception {
        Activity login = openLogin();
        // Switches to phone login so that the fields logIn types into are visible; shown waits
        // until they are.
        click(shown(login, R.id.tv_login_phone));
        logIn(login, "13800000001", "wrong1");
        // toast() reads the first text of the latest toast, so this waits until the server's
        // refusal reaches the screen.
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertFalse(Interactor_user_local.isLogin());
        logIn(login, "13800000001", "abc123");
        // follow waits for the next started activity and builds it, so a successful login shows up
        // as MainActivity being launched.
        Activity main = follow();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("Alice", Interactor_user_local.getUserInfo().u_username);
        assertTrue(Interactor_user_local.getTokenCookie().startsWith("SEE_TOKEN="));
        Activity settings = openSettings(main);
        waitForText(settings, "Alice");
        click(shown(settings, R.id.setting_logout));
        assertFalse(Interactor_user_local.isLogin());
        // The stored cookies are gone as soon as the click is handled, while the logout request
        // reaches the server later, hence the wait.
        assertNull(Interactor_user_local.getLoginCookies());
        waitFor(() -> server.lastRequest("/authority/logout") != null);
    }

    /** Without WeChat on the device, WeChat login fails with a notice. */
    @Test
    public void weChatLoginWithoutWeChatFails() throws Exception {
        Activity login = openLogin();
        // The installed flag is a static switch, so finally restores it and later tests in the
        // same process see WeChat installed.
        WXAPIFactory.setWXAppInstalled(false);
        try {
            click(shown(login, R.id.tv_login_wechat));
            waitFor(() -> "授权失败".equals(toast()));
        } finally {
            WXAPIFactory.setWXAppInstalled(true);
        }
    }

    /** A "no right" reply (the session ended elsewhere) logs the user out and opens login. */
    @Test
    public void lostSessionOpensLogin() throws Exception {
        storeLogin("13800000001", "abc123");
        // Ends the session on the server with the stored token, outside the app, so the app still
        // holds a login the server no longer accepts.
        new OkHttpClient().newCall(new Request.Builder().url("http://localhost:" + server.port() + "/authority/logout")
                .header("Cookie", Interactor_user_local.getTokenCookie()).build()).execute().close();
        Activity main = start(MainActivity.class);
        Activity settings = openSettings(main);
        click(shown(settings, R.id.setting_forgetpassword));
        type(settings, R.id.editpassword_old, "abc123");
        type(settings, R.id.editpassword_new, "new456");
        type(settings, R.id.editpassword_confirm, "new456");
        // This request gets the "no right" reply, which must open the login screen and clear the
        // local login.
        click(shown(settings, R.id.editpsw_confirm));
        assertEquals(LoginRegisterActivity.class, follow().getClass());
        assertFalse(Interactor_user_local.isLogin());
    }

    /** Register with the SMS code (a wrong one refused), then style, birthday, avatar and nick. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // BitmapFactory.decodeFile needs java.io opened to Robolectric in NATIVE mode
    public void registerThenCompleteProfile() throws Exception {
        Activity login = openLogin();
        click(shown(login, R.id.tv_register));
        type(login, R.id.changebindphone_phone, "13900000001");
        type(login, R.id.changebindphone_password, "dora123");
        click(shown(login, R.id.send_verify_code));
        waitFor(() -> server.lastSmsCode("13900000001") != null);
        String code = server.lastSmsCode("13900000001");
        // Always differs from the sent code: 111111, or 222222 when 111111 was the code sent.
        type(login, R.id.changebindphone_verifyCode, code.equals("111111") ? "222222" : "111111");
        click(shown(login, R.id.finish_btn));
        waitFor(() -> "验证码错误".equals(toast()));
        type(login, R.id.changebindphone_verifyCode, code);
        click(shown(login, R.id.finish_btn));
        Activity steps = follow();
        // style
        RecyclerView styles = (RecyclerView) shown(steps, R.id.recyclerView);
        // Waits for the three style entries. tap sends touch events because the items react to
        // touches, and index 1 is the style later checked as "韩系".
        waitFor(() -> styles.getChildCount() == 3);
        tap(styles.getChildAt(1));
        click(shown(steps, R.id.tv_nextStep));
        // birthday
        click(shown(steps, R.id.birthday_layout));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May and the saved birthday is checked as
        // 1998-05-20.
        picker.updateDate(1998, 4, 20);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        click(shown(steps, R.id.tv_nextStep));
        // avatar, picked from the album and cropped, then the nick
        click(shown(steps, R.id.completemyinfo_avatar));
        Activity album = follow();
        click(waitForText(album, "相册"));
        // The album screen asked the system to pick an image; this takes that intent and answers
        // it with photo()'s file, as a gallery would.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        click(waitForText(album, "完成"));
        // The avatar is done only once the upload request arrived and the local user's image path
        // points at an uploaded one.
        waitFor(() -> server.lastRequest("/image/upload") != null && Interactor_user_local.getUserInfo().u_headimg.contains("/img/up"));
        type(steps, R.id.completemyinfo_nickname, "Dora");
        click(shown(steps, R.id.tv_nextStep));
        Activity main = follow();
        assertEquals(MainActivity.class, main.getClass());
        // Reads the new user's row back from the server store, so each profile field is checked
        // where it was saved.
        JSONObject dora = server.store().rows("users", "u_mobile", "13900000001").get(0);
        assertEquals("Dora", dora.getString("u_username"));
        assertEquals("韩系", dora.getString("u_style"));
        assertEquals("1998-05-20", dora.getString("u_birthday"));
        assertTrue(dora.getString("u_headimg").startsWith("/img/up"));
        waitForText(openSettings(main), "Dora");
    }

    /** Reset the forgotten password by SMS code, log in with it, then change it in settings. */
    @Test
    public void resetThenChangePassword() throws Exception {
        Activity login = openLogin();
        click(shown(login, R.id.tv_login_phone));
        click(shown(login, R.id.tv_forgetPwd));
        type(login, R.id.forgetpassword_old, "13800000001");
        click(shown(login, R.id.forgetpassword_send_verifycode));
        waitFor(() -> server.lastSmsCode("13800000001") != null);
        type(login, R.id.forgetpassword_code, server.lastSmsCode("13800000001"));
        type(login, R.id.forgetpassword_new, "new456");
        type(login, R.id.forgetpassword_confirm, "new456");
        click(shown(login, R.id.forgetpsw_confirm));
        // After the reset, the old password must be refused.
        logIn(login, "13800000001", "abc123");
        waitFor(() -> "账号或密码错误".equals(toast()));
        logIn(login, "13800000001", "new456");
        Activity settings = openSettings(follow());
        click(shown(settings, R.id.setting_forgetpassword));
        type(settings, R.id.editpassword_old, "new456");
        type(settings, R.id.editpassword_new, "xyz789");
        type(settings, R.id.editpassword_confirm, "xyz789");
        click(shown(settings, R.id.editpsw_confirm));
        // The edit screen closes only after the change succeeded; then both the sent parameter and
        // the stored password are checked.
        waitFor(settings::isFinishing);
        assertEquals("xyz789", server.lastRequest("/user/updatePassword").params.get("new_pass"));
        assertEquals("xyz789", server.store().get("users", "1").getString("password"));
    }

    /** The account-bind screen, and binding a phone to an account that has none. */
    @Test
    public void bindPhone() throws Exception {
        storeLogin("13800000001", "abc123");
        // Alice signed up without a phone.
        server.store().get("users", "1").put("u_mobile", "");
        Interactor_user_local.getUserInfo().u_mobile = "";
        Activity settings = openSettings(start(MainActivity.class));
        click(shown(settings, R.id.setting_acountBind));
        waitForText(settings, "未绑定");
        click(shown(settings, R.id.ll_bind_wechat));
        follow();
        // The WeChat bind is expected to end with the cancel notice; follow only starts the screen
        // the app opened.
        waitFor(() -> "已取消授权".equals(toast()));
        // Settings hosts its pages in one activity, so back returns from the bind page to the
        // settings list.
        settings.onBackPressed();
        click(shown(settings, R.id.setting_me));
        click(shown(settings, R.id.container_mobile));
        Activity bind = follow();
        type(bind, R.id.changebindphone_phone, "13900000009");
        click(shown(bind, R.id.send_verify_code));
        waitFor(() -> server.lastSmsCode("13900000009") != null);
        type(bind, R.id.changebindphone_verifyCode, server.lastSmsCode("13900000009"));
        click(shown(bind, R.id.tv_nextStep));
        waitFor(bind::isFinishing);
        assertEquals("13900000009", server.store().get("users", "1").getString("u_mobile"));
        waitForText(settings, "13900000009");
    }

    /**
     * Marks the intro as seen so the splash screen leads straight to the login screen.
     */
    private static Activity openLogin() throws Exception {
        Util_sp.putBoolean(AppConstant.SP_isIntroduce, true);
        start(SplashActivity.class);
        Activity login = follow();
        assertEquals(LoginRegisterActivity.class, login.getClass());
        return login;
    }

    /**
     * The register form uses the same field ids, so logIn also fills the register screen's phone
     * and password.
     */
    private static void logIn(Activity login, String phone, String password) throws Exception {
        type(login, R.id.changebindphone_phone, phone);
        type(login, R.id.changebindphone_password, password);
        click(shown(login, R.id.login));
    }

    /** Me tab -> settings. */
    private static Activity openSettings(Activity main) throws Exception {
        // The tab indicator reacts to touches, so it gets tap rather than click; iv_left on the Me
        // page opens settings.
        tap(main.findViewById(R.id.id_indicator_four));
        click(shown(main, R.id.iv_left));
        return follow();
    }

    /** A photo in the app's cache, as the system album would hand it over. */
    private static File photo() throws Exception {
        // A 40x30 single-colour PNG in the cache directory, rewritten on each call.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFFCC6699);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Going through shown waits until the field is visible, so type can follow a screen change
     * directly.
     */
    private static void type(Activity a, int id, String text) throws Exception {
        ((EditText) shown(a, id)).setText(text);
    }
}
