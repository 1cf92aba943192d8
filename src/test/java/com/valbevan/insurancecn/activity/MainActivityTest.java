/*
 * Drives MainActivity against the broker fake from the shared test base. The tests cover picking a
 * tab from the "type" extra, the login gate on the last tab, one-key login when a SIM is flagged,
 * the double-back exit prompt and the once-a-day token refresh. The helpers read the pager's
 * current item, click a tab's view inside the tab layout, and count token requests in the broker's
 * log, so a test can check navigation and network effects side by side.
 */
package com.valbevan.insurancecn.activity;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;
import com.valbevan.insurancecn.AppTestCase;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.common.Consts;
import com.valbevan.insurancecn.uitls.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestCase {
    /**
     * Reads the ViewPager2's current item, which both a tab tap and the "type" extra are expected
     * to move.
     */
    private static int page(MainActivity a) {
        return ((ViewPager2) a.findViewById(R.id.viewPager)).getCurrentItem();
    }

    /**
     * The tab layout's first child holds one view per tab, so clicking its i-th child is what a
     * user's tap on tab i does.
     */
    private static void tapTab(MainActivity a, int i) {
        ((ViewGroup) ((CommonTabLayout) a.findViewById(R.id.ctlayout)).getChildAt(0)).getChildAt(i).performClick();
    }

    /**
     * Counts broker log lines that start with "POST /oauth/token", so a test can tell a fresh
     * token fetch from reuse of the saved one.
     */
    private long tokenRequests() {
        return broker.log().stream().filter(l -> l.startsWith("POST /oauth/token")).count();
    }

    @Test
    public void typeExtraSelectsTab() {
        // The extra is the string "2", not an int; the page, the selected tab and the four-page
        // adapter must all agree, and tab index 3 must carry the mine title.
        MainActivity a = launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("type", "2"));
        assertEquals(2, page(a));
        assertEquals(2, ((CommonTabLayout) a.findViewById(R.id.ctlayout)).getCurrentTab());
        assertEquals(4, ((ViewPager2) a.findViewById(R.id.viewPager)).getAdapter().getItemCount());
        assertEquals("我的", ((CommonTabLayout) a.findViewById(R.id.ctlayout)).getTitleView(3).getText().toString());
    }

    @Test
    public void mineTabWithoutLoginOpensLogin() {
        MainActivity a = launch(MainActivity.class, null);
        // Tab 1 needs no login, so the pager moves to it.
        tapTab(a, 1);
        assertEquals(1, page(a));
        // Tab 3 needs a login: the tap starts LoginActivity with type "3", so login can come back
        // to that tab, and the pager stays on page 1.
        tapTab(a, 3);
        Intent next = nextActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("type"));
        assertEquals(1, page(a));
    }

    @Test
    public void mineTabWithSimUsesOneKeyLogin() {
        // The token, the phone property and the static SIM flag are all set before launch, so the
        // activity already sees them when the tab is tapped.
        token();
        System.setProperty("shanyan.phone", "13800000001");
        Consts.SIM_ISOK = true;
        MainActivity a = launch(MainActivity.class, null);
        tapTab(a, 3);
        Intent next = nextActivity();
        // One-key login ends by restarting MainActivity with type "0", leaves the user logged in,
        // and goes through GET /AutomaticLogin.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("type"));
        assertTrue(UserUtil.isLogin(app));
        assertTrue(broker.log().stream().anyMatch(l -> l.startsWith("GET /AutomaticLogin")));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity a = launch(MainActivity.class, null);
        // The first back press only shows the exit prompt; the second comes without any clock
        // advance, so it falls inside the two-second window and finishes the activity.
        a.onBackPressed();
        assertEquals("再点一次退出中保通", toast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tokenRefreshedOnceADay() {
        // The default zone is saved here and put back at the end, so later tests keep their own
        // zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")); // the token's time is China's, wherever the phone is
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() runs the lifecycle up to resume; the token arrives later, so the test pumps
        // until it is saved.
        pumpUntil(() -> !UserUtil.getToken(app).isEmpty());
        assertEquals(1, tokenRequests());
        c.pause().resume();
        // Clearing the token and resuming on the same day must not fetch again: after 300 ms of
        // pumping the count is still 1.
        UserUtil.saveToken(app, "");
        pump(300);
        assertEquals(1, tokenRequests());
        // 25 × 3,600,000 ms = 90,000,000 ms back makes the saved time over a day old, so the next
        // resume fetches again and the count becomes 2.
        UserUtil.saveLongTime(app, System.currentTimeMillis() - 25 * 3600_000L);
        c.pause().resume();
        pumpUntil(() -> !UserUtil.getToken(app).isEmpty());
        assertEquals(2, tokenRequests());
        TimeZone.setDefault(zone);
    }
}
