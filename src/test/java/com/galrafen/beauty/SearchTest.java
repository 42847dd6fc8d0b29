/*
 * Robolectric tests of the search screens against the stub server: a typed word is sent as the
 * search key, its matches are shown, and past words are kept in the history. A blank word sends no
 * request and keeps the hot-word panel, while a word with no matches shows the empty view. Each
 * search sets the box's text and fires the keyboard's search action, then waits on the shown texts
 * or on the server's last request.
 */
package com.galrafen.beauty;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galrafen.beauty.ui.activity.SearchAllActivity;
import com.galrafen.beauty.ui.activity.SearchMoreActivity;
import com.galrafen.beauty.util.Util_skipPage;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Search from the home tab; results of goods, content and users are the server's matches. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest extends AppTestBase {

    @Test
    public void typedWordsShowTheirOwnMatchesAndAreKeptInHistory() throws Exception {
        Activity main = main();
        // The home feed is waited for so the search button is pressed after the main screen has
        // loaded.
        waitForText(main, "求推荐不油腻的防晒");
        click(main.findViewById(R.id.iv_search));
        Activity search = follow();
        // The hot words show that the recommended panel has loaded before any search.
        waitForText(search, "通勤"); // a hot word
        search(search, "美妆");
        waitForText(search, "洁面乳");
        waitForText(search, "防晒乳");
        waitForText(search, "日本美妆囤货合集");
        waitForText(search, "东京药妆店必买清单");
        assertEquals("美妆", server.lastRequest("/search/searchByType").params.get("key"));
        search(search, "日本");
        waitForText(search, "日本药妆十大好物");
        waitForText(search, "粉丝数: 1"); // Cathy, "日本代购"
        assertEquals("日本", server.lastRequest("/search/searchByType").params.get("key"));
        // The history lists the newest word first: "日本" was searched after "美妆".
        assertEquals(Arrays.asList("日本", "美妆"), texts(search.findViewById(R.id.vg_history)));
    }

    @Test
    public void emptyWordStaysOnHotWordsAndUnknownWordShowsEmptyState() throws Exception {
        Activity search = start(SearchAllActivity.class);
        waitForText(search, "通勤");
        // Two spaces count as an empty word: no request goes out and the recommended panel stays
        // visible.
        search(search, "  ");
        assertNull(server.lastRequest("/search/searchByType"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.v_search_recommend).getVisibility());
        search(search, "zzz");
        waitFor(() -> search.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("zzz", server.lastRequest("/search/searchByType").params.get("key"));
    }

    /** A search's "more circles" page lists the circles that match the word. */
    @Test
    public void moreCirclesListsTheMatchingCircles() throws Exception {
        // Opens the "more" page for the word "药妆" in the circles category straight from a search
        // screen.
        Util_skipPage.toSearchMore(start(SearchAllActivity.class), "药妆", 4, "圈子");
        Activity more = follow();
        assertEquals(SearchMoreActivity.class, more.getClass());
        waitForText(more, "药妆研究所");
        // "日系穿搭圈" is absent, so the list holds only the circles that match the word.
        assertNull(findText(more.getWindow().getDecorView(), "日系穿搭圈"));
    }

    private static void search(Activity a, String word) throws Exception {
        EditText et = a.findViewById(R.id.et_search);
        et.setText(word);
        // The search action is dispatched as the keyboard's search key would send it, which is
        // what starts the search.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> true);
    }
}
