/*
 * Drives the message tab, the private chat, settings and the local push flow of the app under
 * Robolectric against the stub server. PollingService is built and started by hand through a
 * ServiceController, as the system would start it for MainActivity, and each test that starts it
 * destroys it before ending. Test data is added to server.store() inside a block synchronized on
 * the store. Work that runs on the app's own timers is awaited with waitLong, which retries
 * waitFor up to three times. Chats and lists are ended through performDestroy so their polling
 * stops.
 */
package com.galrafen.beauty;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.service.PollingService;
import com.galrafen.beauty.ui.activity.FeedbackActivity;
import com.galrafen.beauty.ui.activity.LocalPushDlgActivity;
import com.galrafen.beauty.ui.activity.MainActivity;
import com.galrafen.beauty.ui.activity.im.ChatActivity;
import com.galrafen.beauty.ui.activity.message.MessageListAlarmActivity;
import com.galrafen.beauty.ui.fragment.NewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Messages, the private chat, settings; and the local push of start-up. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageTest extends AppTestBase {

    @Test
    public void remindersAndOrderNewsClearTheirBadges() throws Exception {
        Activity main = main();
        // The badges on MainActivity show only after the polling service has run, so it is started
        // before they are awaited.
        ServiceController<PollingService> polling = startPolling();
        // Both badges are private fields of MainActivity, read by reflection.
        View newsBadge = ReflectionHelpers.getField(main, "badgeview_news"), meBadge = ReflectionHelpers.getField(main, "badgeview_me");
        waitFor(() -> newsBadge.getVisibility() == View.VISIBLE && meBadge.getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.id_indicator_three));
        View want1 = waitForView(main, R.id.rLayout_want1);
        // The header row's view holder is taken from its RecyclerView so its private badge fields
        // can be read.
        Object header = ((RecyclerView) row(want1).getParent()).getChildViewHolder(row(want1));
        View reminderBadge = ReflectionHelpers.getField(header, "badgeView_system"), orderBadge = ReflectionHelpers.getField(header, "badgeView_order");
        assertEquals(View.VISIBLE, reminderBadge.getVisibility());
        click(want1);
        Activity reminders = follow();
        assertEquals(MessageListAlarmActivity.class, reminders.getClass());
        waitForText(reminders, "欢迎来到Seego");
        waitForText(reminders, "Seego会员日，全场包邮");
        waitForText(reminders, "同求了你的心愿");
        // Opening the reminders hides their badge and marks notice 1 as read on the server, while
        // the order badge stays on.
        assertEquals(View.INVISIBLE, reminderBadge.getVisibility());
        assertEquals(1, server.store().get("notices", "1").getIntValue("read"));
        assertEquals(View.VISIBLE, orderBadge.getVisibility());
        // The order news row is clicked on the main screen, not on the reminders page.
        click(main.findViewById(R.id.rLayout_want2));
        Activity orders = follow();
        waitForText(orders, "退款成功");
        waitForText(orders, "卖家已发货");
        waitForText(orders, "订单号:1002");
        // Reading the order news clears the me tab badge and sets order 1002's unread count to 0.
        assertEquals(View.INVISIBLE, meBadge.getVisibility());
        assertEquals(0, server.store().get("orders", "1002").getIntValue("unread"));
        polling.destroy();
        // The news page's seven header rows each show their own caption.
        Controller_skipPage.startCommonFragmentActivity(main, NewsFragment.class.getName());
        Activity news = follow();
        View rows = (View) waitForView(news, R.id.container_systemNews).getParent();
        // The set drops repeated text, so two rows sharing a caption would bring the count below
        // 7.
        assertEquals(7, new HashSet<>(texts(rows)).size());
    }

    @Test
    public void chatFromTheNewsTab() throws Exception {
        Activity main = main();
        tap(main.findViewById(R.id.id_indicator_three));
        // The third header row opens the list of private chats.
        click(waitForView(main, R.id.rLayout_want3));
        Activity list = follow();
        // The service account is pinned on top; then each chat's last message and my unread count.
        waitForText(list, "[商品]");
        assertEquals("[Seego小助手, 1, 5月8日, Cathy, 好的谢谢, 5月7日, Bob, [商品]]",
                texts(list.findViewById(R.id.recyclerview)).toString().replace("删除, ", ""));
        tap(row(waitForText(list, "Cathy")));
        Activity chat = follow();
        assertEquals(ChatActivity.class, chat.getClass());
        waitForText(chat, "衬衫M码还有货哦");
        waitForText(chat, "请在Seego内下单付款，私下交易无保障。如有疑问请联系Seego小助手");
        ((EditText) chat.findViewById(R.id.et_input)).setText("有L码吗");
        click(chat.findViewById(R.id.btn_post));
        waitFor(() -> findShownText(chat.getWindow().getDecorView(), "有L码吗") != null);
        // u_id 3 is Cathy, the sender of the answer added below.
        assertEquals("3", server.lastRequest("/im/postMessage").params.get("u_id"));
        // Cathy answers; the open chat polls for it, and the list shows it once the chat is left.
        JSONObject m = new JSONObject();
        m.put("from", "3");
        m.put("to", "1");
        m.put("type", "text");
        m.put("content", "有的，给你留一件");
        m.put("ms", System.currentTimeMillis() + 1000);
        synchronized (server.store()) {
            server.store().list("chats").add(m);
        }
        // The open chat fetches new messages on its own timer, hence the longer wait.
        waitLong(() -> findText(chat.getWindow().getDecorView(), "有的，给你留一件") != null);
        destroy(chat);
        waitForText(list, "有的，给你留一件");
        destroy(list);
    }

    @Test
    public void settingsClearCacheAboutFeedbackAndService() throws Exception {
        Activity main = main();
        // The fourth tab's left title button opens settings.
        tap(main.findViewById(R.id.id_indicator_four));
        click(waitForView(main, R.id.iv_left));
        Activity settings = follow();
        waitForText(settings, "Alice");
        click(settings.findViewById(R.id.setting_clearCache));
        // The cache is cleared only after the confirm dialog's second button is tapped.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_click2));
        assertEquals("缓存已清除", toast());
        click(settings.findViewById(R.id.setting_about));
        Activity about = follow();
        click(about.findViewById(R.id.about_checkUpdate));
        assertEquals("已是最新版本", toast());
        click(settings.findViewById(R.id.setting_complain));
        Activity feedback = follow();
        assertEquals(FeedbackActivity.class, feedback.getClass());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        click(feedback.findViewById(R.id.titlebar_right));
        waitFor(() -> findShownText(feedback.getWindow().getDecorView(), "希望增加夜间模式") != null);
        assertEquals("反馈成功", toast());
        click(settings.findViewById(R.id.setting_contactService));
        Activity chat = follow();
        waitForText(chat, "Seego小助手");
        waitFor(() -> server.lastRequest("/im/getMessage") != null);
        // u_id 4 is the service account, the same user the second push in the local push test
        // links to.
        assertEquals("4", server.lastRequest("/im/getMessage").params.get("u_id"));
        destroy(chat);
    }

    @Test
    public void localPushPopsUpInFrontElseNotifies() throws Exception {
        // No screen is opened first: a login is stored and two pushes are queued before polling
        // starts.
        storeLogin("13800000001", "abc123");
        addPush(5, "限时折扣开始了", "see://tabIndex?index=1");
        // The pushes are due 15 s apart, giving the test time to move the app to the background
        // between them.
        addPush(20, "客服有新回复", "see://privateChat?u_id=4");
        ServiceController<PollingService> polling = startPolling();
        // The first push is awaited as a started activity, the popup.
        waitLong(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The first push popped up; the app goes to the background before the second is due.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), null);
        // A cached importance makes the app's only process look like it is in the background when
        // the second push falls due, so that push becomes a notification.
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(p));
        Activity popup = follow();
        assertEquals(LocalPushDlgActivity.class, popup.getClass());
        waitForText(popup, "限时折扣开始了");
        click(popup.findViewById(R.id.dialog_click2));
        Activity main = follow();
        assertEquals(MainActivity.class, main.getClass());
        waitForText(main, "7折");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitLong(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // Sending the notification's intent follows its privateChat link into the chat.
        n.contentIntent.send();
        Activity chat = follow();
        assertEquals(ChatActivity.class, chat.getClass());
        destroy(chat);
        polling.destroy();
    }

    /** Runs the service MainActivity starts, as the system would. */
    private static ServiceController<PollingService> startPolling() {
        // Creates the service, then delivers one start command with flags 0 and start id 1.
        return Robolectric.buildService(PollingService.class).create().startCommand(0, 1);
    }

    /** A push due in the given seconds. */
    private static void addPush(int in, String title, String url) {
        JSONObject p = new JSONObject();
        // push_time is in epoch seconds: with in = 5 it is five seconds after the current second.
        p.put("push_time", System.currentTimeMillis() / 1000 + in);
        p.put("title", title);
        p.put("content", title);
        p.put("url", url);
        synchronized (server.store()) {
            server.store().list("pushes").add(p);
        }
    }

    /** Waits up to 30 s, for what the app does on its own timers. */
    private static void waitLong(Callable<Boolean> condition) throws Exception {
        // Tries waitFor three times, for i = 0, 1 and 2, and rethrows the third AssertionError;
        // any other exception ends the wait at once.
        for (int i = 0; ; i++) {
            try {
                waitFor(condition);
                return;
            } catch (AssertionError e) {
                if (i == 2) throw e;
            }
        }
    }

    private static View waitForView(Activity a, int id) throws Exception {
        waitFor(() -> a.findViewById(id) != null);
        // The view is looked up again once the wait has seen it.
        return a.findViewById(id);
    }

    /** The list row that holds the view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Ends the activity as the system would, which stops its polling. */
    private static void destroy(Activity a) throws Exception {
        // performDestroy is called on the Activity class by reflection, running the activity's
        // destroy steps as the system would.
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "performDestroy");
        waitFor(() -> true);
    }
}
