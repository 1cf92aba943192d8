/*
 * Opens the service tab by tapping the third item of the bottom tab layout and waits for
 * ServiceFragment's WebView. The signed service address is checked the same way as in the product
 * test. Links are then routed through the client: the service page stays in the WebView, login
 * opens type 2, and the user index opens the account tab. A claim link is forwarded without its
 * opt parameter. Last, the test checks that a pause/resume does not add the app-version mark to
 * the user agent twice.
 */
package com.valbevan.insurancecn.fragment;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.valbevan.insurancecn.AppTestCase;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.activity.LoginActivity;
import com.valbevan.insurancecn.activity.MainActivity;
import com.valbevan.insurancecn.activity.WebviewActivity;
import com.valbevan.insurancecn.common.Consts;
import com.valbevan.insurancecn.uitls.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.api.BrokerServer;

import static com.valbevan.insurancecn.fragment.IndexFragmentTest.frag;
import static com.valbevan.insurancecn.fragment.ProductFragmentTest.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceFragmentTest extends AppTestCase {
    @Test
    public void serviceTabLoadsSignedPageAndLinksRoute() throws Exception {
        loginAs("13800000001", "123456");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.ctlayout)).getChildAt(0)).getChildAt(2).performClick();
        // The click above tapped the tab at index 2.
        pumpUntil(() -> frag(a, ServiceFragment.class) != null);
        WebView wv = frag(a, ServiceFragment.class).requireView().findViewById(R.id.wv_service);
        pumpUntil(() -> shadowOf(wv).getLastLoadedUrl() != null);
        String url = shadowOf(wv).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://m.broker.example/service?opt="));
        assertTrue(BrokerServer.dec(url.substring(url.indexOf("opt=") + 4), Consts.KEY).startsWith(UserUtil.getUser(app) + "|"));

        assertFalse(route(wv, "https://m.broker.example/service?opt=abc"));
        route(wv, "https://m.broker.example/login?returnurl=%2Fservice");
        // Login from this tab carries type "2", where the product tab uses "1".
        expect(LoginActivity.class, "2");
        route(wv, "https://m.broker.example/userindex");
        expect(MainActivity.class, "3");
        route(wv, "https://m.broker.example/service/claim?id=7&opt=abc");
        // The forwarded claim address keeps id=7 but drops opt.
        assertEquals("https://m.broker.example/service/claim?id=7", expect(WebviewActivity.class, "2").getStringExtra("url"));

        c.pause().resume();
        String agent = wv.getSettings().getUserAgentString();
        // indexOf equals lastIndexOf only when the mark appears at most once. If the mark is
        // missing, both calls return -1 and the check still passes.
        assertEquals(agent.indexOf("zbtAppAndroid/appversion_3"), agent.lastIndexOf("zbtAppAndroid/appversion_3"));
    }
}
