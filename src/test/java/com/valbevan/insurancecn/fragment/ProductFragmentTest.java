/*
 * Tests the product tab's WebView. For a logged-in user the list address carries an opt value.
 * BrokerServer.dec with Consts.KEY must turn that value back into text that starts with the saved
 * user and a bar. Neither the session cookie nor the opt value may appear in any log line. A guest
 * gets the plain list address. route hands addresses to the WebView client, and expect checks
 * which activity each link starts and with which type extra.
 */
package com.valbevan.insurancecn.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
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
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.Map;

import standin.api.BrokerServer;

import static com.valbevan.insurancecn.fragment.IndexFragmentTest.frag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductFragmentTest extends AppTestCase {
    @Test
    public void signedListLoadsAndLinksRoute() throws Exception {
        loginAs("13800000001", "123456");
        // The type extra "1" opens MainActivity on the product tab.
        WebView wv = page(new Intent(app, MainActivity.class).putExtra("type", "1"));
        String url = shadowOf(wv).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://m.broker.example/productlist?opt="));
        // The value after "opt=" (4 characters) is decoded with the app key.
        assertTrue(BrokerServer.dec(url.substring(url.indexOf("opt=") + 4), Consts.KEY).startsWith(UserUtil.getUser(app) + "|"));
        // A recognisable cookie value is set so the log scan below can look for it.
        CookieManager.getInstance().setCookie(url, "ASP.NET_SessionId=s3cr3t");
        shadowOf(wv).getWebViewClient().onPageFinished(wv, url);
        // Every line Robolectric captured must be free of the cookie value and the opt value.
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
            assertFalse(l.msg, l.msg.contains("s3cr3t") || l.msg.contains(url.substring(url.indexOf("opt=") + 4)));
        }

        // The product list stays inside the WebView (false). The login link is taken over by the
        // app (true) and opens LoginActivity with type 1.
        assertFalse(route(wv, "https://m.broker.example/productlist?opt=abc"));
        assertTrue(route(wv, "https://m.broker.example/Login?returnUrl=%2Fproductlist"));
        expect(LoginActivity.class, "1");
        route(wv, "https://m.broker.example/home");
        expect(MainActivity.class, "0");
        route(wv, "https://m.broker.example/userindex");
        expect(MainActivity.class, "3");
        route(wv, "https://m.broker.example/productdetail/detail?id=101&opt=abc");
        // Detail links are forwarded to WebviewActivity with the opt parameter removed. The test
        // expects the rest of the address unchanged.
        assertEquals("https://m.broker.example/productdetail/detail?id=101", expect(WebviewActivity.class, "1").getStringExtra("url"));
        // The phone permission is granted before the tel link. The result must be an ACTION_DIAL
        // intent carrying the same number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        route(wv, "tel:021-87654321");
        Intent dial = nextActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-87654321", dial.getDataString());
    }

    @Test
    public void guestGetsPlainListAndLoginForAccount() {
        token();
        WebView wv = page(new Intent(app, MainActivity.class).putExtra("type", "1"));
        assertEquals("https://m.broker.example/productlist", shadowOf(wv).getLastLoadedUrl());
        route(wv, "https://m.broker.example/userindex");
        // Without a login, the user index link leads to LoginActivity with type 3 instead of the
        // account tab.
        expect(LoginActivity.class, "3");
    }

    private WebView page(Intent intent) {
        // Launches MainActivity with the given intent. The method then waits for the
        // ProductFragment and for its WebView's first load.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        pumpUntil(() -> frag(a, ProductFragment.class) != null);
        WebView wv = frag(a, ProductFragment.class).requireView().findViewById(R.id.wv_pro);
        pumpUntil(() -> shadowOf(wv).getLastLoadedUrl() != null);
        return wv;
    }

    /** The page navigates to url: Android asks the WebView's client first. */
    static boolean route(WebView wv, String url) {
        // Builds a minimal request for a main-frame GET with a user gesture and no headers. The
        // client's return value says whether the app took over the address.
        return shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }
}
