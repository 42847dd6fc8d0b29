/*
 * Drives collection, topic, daily-see, sharing, video and image-viewer flows of the app under
 * Robolectric against the stub server held in `server`. Each test starts from main(), takes each
 * newly started activity with follow(), and checks both the screens and what the server recorded,
 * through lastRequest params and store rows. H5 pages are fetched again over HTTP from the URL the
 * web view last loaded, so checks read the HTML the server serves rather than a rendered page. The
 * PageWebView shadow, installed by @Config, records each script the app evaluates with its
 * callback, and answerScripts later replies to them in order as the page would.
 */
package com.galrafen.beauty;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.component.image.zoomable.ZoomableDraweeView;
import com.galrafen.beauty.component.share.AccessTokenKeeper;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.model.bean.Daily;
import com.galrafen.beauty.ui.activity.CollectionDetailActivity;
import com.galrafen.beauty.ui.activity.CollectionDetailNativeActivity;
import com.galrafen.beauty.ui.activity.CompilationsListActivity;
import com.galrafen.beauty.ui.activity.DailySeeWebViewActivity;
import com.galrafen.beauty.ui.activity.GoodsBuyActivity;
import com.galrafen.beauty.ui.activity.ImagePagerActivity;
import com.galrafen.beauty.ui.activity.ShareActivity;
import com.galrafen.beauty.ui.activity.TopicDetailActivity;
import com.galrafen.beauty.ui.activity.VideoActivity;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collections and topics, share, web pages and video, the image viewer. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MediaTest.PageWebView.class)
public class MediaTest extends AppTestBase {

    /**
     * Seego's entry lists all collections; one opens natively with its goods and replies, and
     * favouring it and replying to it change it on the server.
     */
    @Test
    public void collectionsListDetailFavourReply() throws Exception {
        Activity main = main();
        // The second tab indicator opens the Seego tab, whose "7折" text is used to find its list.
        tap(main.findViewById(R.id.id_indicator_two));
        RecyclerView seego = list(waitForText(main, "7折"));
        // row() climbs to the list row that holds the label, so the click goes to the row's own
        // view and not to the text inside it.
        click(row(scrollTo(main, seego, "查看全部专辑")));
        Activity all = follow();
        assertEquals(CompilationsListActivity.class, all.getClass());
        RecyclerView rv = (RecyclerView) all.findViewById(R.id.recyclerview);
        scrollTo(all, rv, "美妆收纳好物");
        // The list behind the entry asks for all collections with cir_id -1.
        assertEquals("-1", server.lastRequest("/collection/getCollectionList").params.get("cir_id"));
        // The click goes to the cover image inside the row.
        click(row(scrollTo(all, rv, "日本美妆囤货合集")).findViewById(R.id.iv_image));

        Activity detail = follow();
        assertEquals(CollectionDetailNativeActivity.class, detail.getClass());
        waitForText(detail, "Cathy");
        waitForText(detail, "洁面乳");
        waitForText(detail, "防晒乳");
        click(detail.findViewById(R.id.iv_collect));
        // Favouring is asynchronous, so the test polls until exactly one favour row for collection
        // 601 exists.
        waitFor(() -> server.store().rows("favours", "id", "601").size() == 1);
        assertEquals("2", server.lastRequest("/user/favour").params.get("favour_type"));

        rv = (RecyclerView) detail.findViewById(R.id.recyclerview);
        scrollTo(detail, rv, "洁面已回购");
        // The send row is found by its button label; scrollTo skips input boxes, so text typed
        // into a box cannot be matched in its place.
        View send = row(scrollTo(detail, rv, "发送"));
        ((EditText) send.findViewById(R.id.et_content)).setText("好物收藏了");
        click(send.findViewById(R.id.btn_send));
        // The new reply is looked for only after its request has reached the server.
        waitFor(() -> server.lastRequest("/collection/addReply") != null);
        scrollTo(detail, rv, "好物收藏了");
        // The reply goes to collection 601, the same id whose favour row was counted above.
        assertEquals("601", server.lastRequest("/collection/addReply").params.get("collection_id"));
    }

    /**
     * The topic screens that no main-line screen opens, started as Controller_skipPage starts them:
     * the topics of a circle, and the newest daily-see of the server's list.
     */
    @Test
    public void circleTopicsAndDailySee() throws Exception {
        Activity main = main();
        // Opens the topic list of circle 702 the way Controller_skipPage does, without any screen
        // leading to it.
        Controller_skipPage.toTopicListActivity(main, "702");
        Activity topics = follow();
        waitForText(topics, "日本药妆十大好物");
        // Tapping a topic's row opens its detail page.
        click(row(waitForText(topics, "香薰好物推荐")));
        assertEquals(TopicDetailActivity.class, follow().getClass());
        assertEquals("702", server.lastRequest("/topic/getTopicList").params.get("cir_id"));

        // The daily list is read straight from the stub server and its first entry is taken as the
        // newest.
        JSONObject daily = JSON.parseObject(get("http://localhost:" + server.port() + "/circles/dailyList")).getJSONArray("data").getJSONObject(0);
        // fastjson maps the JSON entry onto the Daily bean the controller expects.
        Controller_skipPage.toDailySeeDetail(main, daily.toJavaObject(Daily.class));
        Activity page = follow();
        assertEquals(DailySeeWebViewActivity.class, page.getClass());
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The URL the web view loaded is fetched again, so the check reads the page the server
        // built for that daily-see.
        assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains("<h1>每日一See：通勤香氛</h1>"));
    }

    /**
     * A topic of the home feed opens its H5 page, built by the server from the topic; as the
     * page loads the app asks for the topic, and the page's links work through the app: favour,
     * buy a goods, play the video.
     */
    @Test
    public void topicPageFromHomeFeed() throws Exception {
        Activity main = main();
        RecyclerView home = list(waitForText(main, "求推荐不油腻的防晒"));
        click(scrollTo(main, home, "五套一周不重样"));
        Activity topic = follow();
        assertEquals(TopicDetailActivity.class, topic.getClass());
        WebView web = (WebView) topic.findViewById(R.id.webView);
        // The loaded URL is fetched with OkHttp, and its HTML feeds the links and video source
        // used below.
        String url = shadowOf(web).getLastLoadedUrl(), html = get(url);
        assertTrue(url.endsWith("/h5/detail/topic.html?id=501"));
        assertTrue(html.contains("<h1>初夏通勤穿搭指南</h1>") && html.contains("针织开衫 ¥259"));
        // The shadow only records the URL, so the app's client is called by hand: onPageStarted is
        // what makes the app ask for the topic info.
        WebViewClient bridge = shadowOf(web).getWebViewClient();
        bridge.onPageStarted(web, url, null);
        waitFor(() -> server.lastRequest("/topic/getTopicInfo") != null);
        assertEquals("501", server.lastRequest("/topic/getTopicInfo").params.get("topic_id"));
        assertTrue(bridge.shouldOverrideUrlLoading(web, "see://toggleCoullection"));
        // The server builds the page from the topic, so a fresh fetch showing "收藏 2" proves the
        // favour reached it.
        waitFor(() -> get(url).contains("收藏 2"));
        // The directBuy link is taken from the served HTML, so the test uses whatever query the
        // server put in it.
        assertTrue(bridge.shouldOverrideUrlLoading(web, match(html, "href=\"(see://directBuy[^\"]*)\"")));
        assertEquals(GoodsBuyActivity.class, follow().getClass());
        Object js = shadowOf(web).getJavascriptInterface("AndroidWebView");
        // dataFromJs is looked up on the registered interface object by reflection and made
        // accessible, then called with the video source as page script would call it.
        Method play = js.getClass().getDeclaredMethod("dataFromJs", String.class);
        play.setAccessible(true);
        String video = match(html, "<video id=\"v\" src=\"([^\"]*)\"");
        play.invoke(js, video);
        Activity player = follow();
        assertEquals(VideoActivity.class, player.getClass());
        // The player gets the same path that the page's video tag carries.
        assertEquals(video, player.getIntent().getStringExtra("videoPath"));
    }

    /**
     * A home banner opens a collection's H5 page; its share sheet sends the page's title and
     * link to WeChat, and the page's own share link sends them to Weibo through ShareActivity.
     */
    @Test
    public void sharePageToWeChatAndWeibo() throws Exception {
        Activity main = main();
        // The banner list is the parent of the row holding the first banner's text.
        RecyclerView banners = (RecyclerView) row(waitForText(main, "初夏上新")).getParent();
        click(row(scrollTo(main, banners, "通勤衣橱合集")));
        Activity page = follow();
        assertEquals(CollectionDetailActivity.class, page.getClass());
        WebView web = (WebView) page.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl(), html = get(url);
        assertTrue(html.contains("亚麻白衬衫"));
        // The title is reported by hand, since no page script runs to report it.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "通勤衣橱合集");

        // Clearing the last request makes the wait below see only the request from this share.
        WXAPIFactory.lastRequest = null;
        click(page.findViewById(R.id.titlebar_right));
        // Opening the share sheet runs scripts on the page; they must be answered before the
        // sheet's first option is tapped.
        answerScripts(web, html);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv0));
        waitFor(() -> WXAPIFactory.lastRequest != null);
        WXMediaMessage wx = ((SendMessageToWX.Req) WXAPIFactory.lastRequest).message;
        assertEquals("通勤衣橱合集", wx.title);
        // The description comes from the app's share_content string, not from the page.
        assertEquals(page.getString(R.string.share_content), wx.description);
        assertEquals(url, ((WXWebpageObject) wx.mediaObject).webpageUrl);

        // The Weibo share runs with a token stored beforehand through AccessTokenKeeper.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken("t1");
        AccessTokenKeeper.writeAccessToken(page, token);
        WeiboShareSDK.lastRequest = null;
        // Activities started earlier are dropped from the queue, so the next one taken is the one
        // this link starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "see://share?type=3"));
        answerScripts(web, html);
        assertEquals(ShareActivity.class, follow().getClass());
        waitFor(() -> WeiboShareSDK.lastRequest != null);
        String text = ((TextObject) ((SendMessageToWeiboRequest) WeiboShareSDK.lastRequest).message.mediaObject).text;
        // The text is passed as the failure message; it must hold the title, a space, then the
        // page URL at its end.
        assertTrue(text, text.startsWith("通勤衣橱合集 ") && text.endsWith(" " + url));
    }

    /** A content's picture opens in the image viewer, which loads it and zooms on a double tap. */
    @Test
    public void contentPictureOpensZoomableViewer() throws Exception {
        Activity main = main();
        click(waitForText(main, "求推荐不油腻的防晒"));
        Activity detail = follow();
        waitFor(() -> detail.findViewById(R.id.img_big) != null);
        click(detail.findViewById(R.id.img_big));
        Activity viewer = follow();
        assertEquals(ImagePagerActivity.class, viewer.getClass());
        // The viewer's first image URL must be the content's own picture, /img/t7.jpg.
        assertTrue(viewer.getIntent().getBundleExtra("Bundle").getStringArrayList("image_urls").get(0).endsWith("/img/t7.jpg"));
        waitFor(() -> viewer.findViewById(R.id.image) != null);
        ZoomableDraweeView image = (ZoomableDraweeView) viewer.findViewById(R.id.image);
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs at one point, 100 ms apart, each up 50 ms after its down, make a
        // double tap.
        for (int i = 0; i < 2; i++) {
            image.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100, MotionEvent.ACTION_DOWN, 100, 100, 0));
            image.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100 + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        // The wait holds until the zoom controller reports a scale of exactly 2.
        waitFor(() -> image.getZoomableController().getScaleFactor() == 2f);
    }

    /** Answers the scripts the app ran on the page as the page would: it has no share picture. */
    private static void answerScripts(WebView web, String html) throws Exception {
        // Shadow.extract returns the PageWebView shadow that recorded this web view's scripts.
        PageWebView page = Shadow.extract(web);
        for (int i = 0; i < page.scripts.size(); i++) {
            String js = page.scripts.get(i);
            // "Title" is tested before "URL", so a script naming both gets the title; for a page
            // titled 通勤衣橱合集 the value sent is "\"通勤衣橱合集\"", a JSON string, and any other script
            // gets null.
            String value = js.contains("Title") ? "\"" + match(html, "<title>([^<]*)</title>") + "\""
                    : js.contains("URL") ? "\"" + page.getLastLoadedUrl() + "\"" : "null";
            page.callbacks.get(i).onReceiveValue(value);
        }
        // Both lists are cleared so a later call does not answer the same callbacks a second time.
        page.scripts.clear();
        page.callbacks.clear();
        waitFor(() -> true);
    }

    /** The web view of the app, which records the scripts the app runs on its page. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Scripts and callbacks are parallel lists: entry i of one belongs to entry i of the
         * other.
         */
        final List<String> scripts = new ArrayList<>();
        final List<ValueCallback<String>> callbacks = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The shadow's own handling runs first; the script is then recorded for answerScripts.
            super.evaluateJavascript(script, callback);
            scripts.add(script);
            callbacks.add(callback);
        }
    }

    private static String get(String url) throws Exception {
        // A blocking GET that returns the response body as text, whatever the status.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    private static String match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // A regex with no match fails the test with the regex as the message; otherwise the first
        // group of the first match is returned.
        assertTrue(regex, m.find());
        return m.group(1);
    }

    /** The list (id recyclerview) that shows the view. */
    private static RecyclerView list(View v) {
        while (!(v instanceof RecyclerView && v.getId() == R.id.recyclerview)) v = (View) v.getParent();
        return (RecyclerView) v;
    }

    /** The row of a list that holds the view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Scrolls the list row by row (the last loads more) until a view that is no input box shows
     * the text, and returns that view.
     */
    private static View scrollTo(Activity a, RecyclerView rv, String text) throws Exception {
        final View[] found = new View[1];
        final int[] i = {0};
        waitFor(() -> {
            if ((found[0] = findShownText(a.getWindow().getDecorView(), text)) != null) return true;
            // The index stops at the last row, so once the end is reached each try asks for that
            // row again and lets more load; with 5 items the positions go 0, 1, 2, 3, 4, 4, 4
            // until the count grows.
            rv.smoothScrollToPosition(Math.min(i[0]++, rv.getAdapter().getItemCount() - 1));
            return false;
        });
        return found[0];
    }
}
