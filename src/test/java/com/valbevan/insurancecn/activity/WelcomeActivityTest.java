/*
 * Checks the first-run guide and what it leaves behind. The test pages to the last guide screen
 * and taps its enter button, which is found by its label. It then checks that the main screen
 * starts and that the first-load and privacy values saved through UserUtil have changed. A later
 * splash launch must go straight to the main screen. The find helper searches the view tree
 * because the button has no id to look up.
 */
package com.valbevan.insurancecn.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.valbevan.insurancecn.AppTestCase;
import com.valbevan.insurancecn.bean.DataProvider;
import com.valbevan.insurancecn.uitls.UserUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTestCase {
    /**
     * Depth-first search over the view tree. It returns the first Button whose text equals the
     * given string exactly, or null when none matches.
     */
    private static Button find(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void leavingGuideOpensMainAndNextStartSkipsIt() {
        WelcomeActivity a = launch(WelcomeActivity.class, null);
        ViewPager vp = (ViewPager) a.sgb.getChildAt(0);
        int n = DataProvider.getUserGuides().size();
        // The pager must have one page per guide from DataProvider, so n - 1 below is the last
        // guide page.
        assertEquals(n, vp.getAdapter().getCount());
        // Passing false jumps with no scroll animation. The pump then lets the page lay out before
        // the button is searched for.
        vp.setCurrentItem(n - 1, false);
        pump(100);
        find(a.sgb, "进入").performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserUtil.isFirstLoad(app));
        assertEquals("1", UserUtil.getPrivacy(app));

        // The second launch relies on the values written by the enter tap. With those values
        // stored, the splash screen forwards straight to MainActivity.
        launch(SplashActivity.class, null);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }
}
