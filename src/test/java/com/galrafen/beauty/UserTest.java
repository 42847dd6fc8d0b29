/*
 * Drives the user screens as the logged-in seed user: the Me tab's counts and lists, another
 * user's profile, the follows and fans lists, and profile editing. Each test starts from
 * main(boolean) and waits for shown text or counts before acting, because data arrives from the
 * test server. Clicks that open a screen are followed by follow(), and server.lastRequest then
 * checks the parameters the app sent. One test's unfollow changes counts that the others read only
 * through their own fresh start.
 */
package com.galrafen.beauty;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrafen.beauty.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The Me tab, another user's profile, fans and follows, editing the profile. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserTest extends AppTestBase {

    /** Alice (1 fan, 2 followed, 2 contents) on MainActivity; the Me tab open when asked. */
    private static Activity main(boolean meTab) throws Exception {
        Activity main = main();
        if (meTab) {
            tap(main.findViewById(R.id.id_indicator_four));
            // Until the follows count reads 2, the Me tab has not shown the seed data, so callers
            // wait for it before reading the fans or content counts.
            waitForCount(main, R.id.tv_attention_info, "2");
        }
        return main;
    }

    private static void waitForCount(Activity a, int id, String n) throws Exception {
        // The view is looked up again on each poll. contentEquals compares getText's CharSequence
        // by its characters, so no toString is needed.
        waitFor(() -> n.contentEquals(((TextView) a.findViewById(id)).getText()));
    }

    /** Scrolls the screen's list down until a view shows the text. */
    private static void scrollToText(Activity a, String text) throws Exception {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerview);
        // On each miss the list is scrolled 100 pixels down before the next check, so rows further
        // down get bound and their texts can be found.
        waitFor(() -> {
            if (findText(a.getWindow().getDecorView(), text) != null) return true;
            rv.scrollBy(0, 100);
            return false;
        });
    }

    @Test
    public void meTabShowsCountsMyContentAndLikes() throws Exception {
        Activity main = main(true);
        // These read straight after main(true) has waited on the follows count, so the other
        // counts are expected to have arrived with it.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_fans_info)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_content_info)).getText().toString());
        // Both lists are opened from the same main screen; the test never goes back, because each
        // click on main is followed into the new screen.
        click(main.findViewById(R.id.container_my_content));
        Activity content = follow();
        waitForText(content, "周末野餐穿搭");
        scrollToText(content, "求同款！这只帆布包哪里买？");
        click(main.findViewById(R.id.container_like));
        Activity likes = follow();
        scrollToText(likes, "东京药妆店必买清单");
        waitForText(likes, "想要一台安静的香薰机");
        // The likes list must be fetched for user id 1, the logged-in seed user.
        assertEquals("1", server.lastRequest("/info/getFavours").params.get("u_id"));
    }

    @Test
    public void otherUsersProfileUnfollowChangesBothCounts() throws Exception {
        Activity main = main(false);
        // The name text has no listener of its own, so the loop below climbs to the nearest
        // ancestor that has one and clicks it to open the profile.
        View head = waitForText(main, "Bob");
        while (!head.hasOnClickListeners()) head = (View) head.getParent();
        click(head);
        Activity bob = follow();
        assertEquals(UserInfoActivity.class, bob.getClass());
        waitForText(bob, "求推荐不油腻的防晒");
        waitForCount(bob, R.id.tv_fans_info, "1");
        // The follow switch unfollows here: the profile's fan count goes from 1 to 0 and the
        // request carries opt 0.
        click(bob.findViewById(R.id.vs_attent));
        waitForCount(bob, R.id.tv_fans_info, "0");
        assertEquals("0", server.lastRequest("/user/followSwitcher").params.get("opt"));
        // Back on main, the Me tab's follows count drops from 2 to 1, which shows the unfollow
        // reached the data the tab reloads.
        tap(main.findViewById(R.id.id_indicator_four));
        waitForCount(main, R.id.tv_attention_info, "1");
    }

    @Test
    public void followsListUnfollowsAndFansListShowsFans() throws Exception {
        Activity main = main(true);
        click(main.findViewById(R.id.container_attention));
        Activity idols = follow();
        waitForText(idols, "Bob");
        // The loop below climbs from the name to its row's container with id swipe, so btn_del is
        // found inside that row and not in another one.
        View cathy = waitForText(idols, "Cathy");
        while (cathy.getId() != R.id.swipe) cathy = (View) cathy.getParent();
        click(cathy.findViewById(R.id.btn_del));
        waitFor(() -> findText(idols.getWindow().getDecorView(), "Cathy") == null);
        // follow_id 3 is the user whose row was deleted from the follows list.
        assertEquals("3", server.lastRequest("/user/followSwitcher").params.get("follow_id"));
        click(main.findViewById(R.id.container_fans));
        waitForText(follow(), "Bob");
    }

    @Test
    public void editNickRefusesEmptyAndSavesNewNick() throws Exception {
        Activity main = main(true);
        click(main.findViewById(R.id.iv_avatar));
        Activity edit = follow();
        waitForText(edit, "Alice");
        click(edit.findViewById(R.id.container_nickname));
        Activity nick = follow();
        EditText et = (EditText) nick.findViewById(R.id.completemyinfo_nickname);
        // An empty nickname must only show a toast; lastRequest then finds no updateInfo request
        // at all.
        et.setText("");
        click(nick.findViewById(R.id.tv_nextStep));
        assertEquals("请完善信息", toast());
        assertNull(server.lastRequest("/user/updateInfo"));
        et.setText("Alicia");
        click(nick.findViewById(R.id.tv_nextStep));
        // One save has to show the new nickname both on the edit screen and back on main.
        waitForText(edit, "Alicia");
        assertEquals("Alicia", server.lastRequest("/user/updateInfo").params.get("u_username"));
        waitForText(main, "Alicia");
        // The birthday page starts from the stored date, so saving it unchanged keeps that date.
        click(edit.findViewById(R.id.container_birthday));
        Activity birthday = follow();
        click(birthday.findViewById(R.id.tv_nextStep));
        // Waits for a save that carries u_birthday, because the earlier nickname save to the same
        // path has no such key.
        waitFor(() -> server.lastRequest("/user/updateInfo").params.containsKey("u_birthday"));
        assertEquals("1995-03-02", server.lastRequest("/user/updateInfo").params.get("u_birthday"));
    }
}
