/*
 * Tests the home tab of MainActivity against the broker data held by AppTestCase. It covers the
 * lists and banner filled from the Index entry, taps that open pages, and the more link that
 * switches to the product tab. It also covers the dialogs chosen by the user's sign fields and the
 * privacy-then-update dialogs. Tests change broker.data after setup and cycle pause/resume so the
 * screen reloads, then use pumpUntil to wait for the result. The frag and assertLinks helpers are
 * static so the other fragment tests reuse them.
 */
package com.valbevan.insurancecn.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.valbevan.insurancecn.AppTestCase;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.activity.MainActivity;
import com.valbevan.insurancecn.uitls.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndexFragmentTest extends AppTestCase {
    @Test
    public void homeFillsListsTapsOpenPagesAndMoreOpensProductTab() {
        loginAs("13800000001", "123456");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View v = frag(c.get(), IndexFragment.class).requireView();
        // The lists fill only after a response arrives, so the test waits for the first product
        // title. Every assertion below assumes that load has finished.
        pumpUntil(() -> text(v, R.id.tv_pro_title_a).equals("建工一切险"));
        assertEquals("短期健康险", text(v, R.id.tv_pro_title_b));
        RecyclerView emp = v.findViewById(R.id.rv_employer);
        assertEquals(2, emp.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) v.findViewById(R.id.rv_team)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) v.findViewById(R.id.rv_news)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_notice).getVisibility());
        // This account is expected to show no dialog on the home tab.
        assertNull(ShadowDialog.getLatestDialog());

        // Taps the second employer row; each tap below is followed by a check of the page address
        // that opened() reports.
        emp.getChildAt(1).performClick();
        assertEquals("https://m.broker.example/productdetail/detail?id=102", opened());
        ((ViewGroup) ((ViewGroup) v.findViewById(R.id.sib)).getChildAt(0)).getChildAt(0).performClick();
        // The banner container's first child is the pager, and the pager's first child is the
        // first page.
        assertEquals("https://m.broker.example/topic/banner?id=1", opened());
        v.findViewById(R.id.SwitcherView).performClick();
        assertEquals("https://m.broker.example/topic/notice?id=1", opened());
        v.findViewById(R.id.fl_pro_b).performClick();
        assertEquals("https://m.broker.example/productdetail/detail?id=302", opened());
        v.findViewById(R.id.iv_yuyue).performClick();
        assertEquals("https://m.broker.example/topic/yuyue", opened());
        v.findViewById(R.id.ll_index_msg).performClick();
        assertEquals("https://m.broker.example/message/tuisongactivity", opened());

        v.findViewById(R.id.ll_team_more).performClick();
        Intent more = nextActivity();
        assertEquals("1", more.getStringExtra("type"));
        // The more intent goes back into the same controller as a new intent rather than a fresh
        // launch. The activity must then switch to a ProductFragment.
        c.newIntent(more);
        pumpUntil(() -> frag(c.get(), ProductFragment.class) != null);
        WebView wv = frag(c.get(), ProductFragment.class).requireView().findViewById(R.id.wv_pro);
        pumpUntil(() -> shadowOf(wv).getLastLoadedUrl() != null);
        assertTrue(shadowOf(wv).getLastLoadedUrl().startsWith("https://m.broker.example/productlist?type=accident&opt="));
        // Robolectric does not load pages, so the finish callback is called by hand. The test only
        // requires that it returns without an exception.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void oneRecommendationStillFillsTheRestAndNoBannersEmptyTheBanner() {
        token();
        JSONObject index = broker.data.getJSONObject("Index");
        // Removing index 1 leaves a single recommendation. The rest of the screen must still fill,
        // and the first title must still show.
        index.getJSONArray("ProductRecommend").remove(1);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View v = frag(c.get(), IndexFragment.class).requireView();
        pumpUntil(() -> ((RecyclerView) v.findViewById(R.id.rv_news)).getAdapter().getItemCount() == 2);
        assertEquals("建工一切险", text(v, R.id.tv_pro_title_a));
        ViewPager banner = (ViewPager) ((ViewGroup) v.findViewById(R.id.sib)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        index.getJSONArray("Banners").clear();
        // The same ViewPager found before is polled. The banner view must therefore be updated in
        // place, going from 2 pages to 0.
        c.pause().resume();
        pumpUntil(() -> banner.getAdapter().getCount() == 0);
    }

    @Test
    public void signStatusPicksDialogAndAgreementConfirms() {
        loginAs("13800000001", "123456");
        JSONObject u = broker.data.getJSONArray("Users").getJSONObject(0);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The user record is changed after setup, and each reload then picks up the new sign
        // fields.
        u.put("IsComfirm", 0);
        Dialog d = reload(c);
        assertLinks(d, R.id.tv_protocol_content, "《中保通平台用户注册协议》", "《中民经纪协议》");
        u.put("CheckStatus", 1);
        d = reload(c);
        // Once CheckStatus is 1, only the first agreement stays linked.
        assertLinks(d, R.id.tv_protocol_content, "《中保通平台用户注册协议》");
        d.findViewById(R.id.btn_protocol).performClick();
        // The confirm tap must write IsComfirm 1 back into the broker's user record.
        pumpUntil(() -> u.getIntValue("IsComfirm") == 1);

        u.put("CheckStatus", 3);
        assertLinks(reload(c), R.id.tv_sign_txt, "重新上传资料", "400-6618-300");
        u.put("Authentication", 1);
        u.put("CheckStatus", 0);
        d = reload(c);
        assertLinks(d, R.id.tv_sign_txt, "会员中心", "400-6618-300");
        assertEquals(View.GONE, d.findViewById(R.id.ll_sign_ok).getVisibility());
        // performClick on a TextView does not reach its spans, so the first ClickableSpan is
        // called directly. It must start MainActivity with type 3.
        span(d, R.id.tv_sign_txt, 0).onClick(d.findViewById(R.id.tv_sign_txt));
        Intent i = nextActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("3", i.getStringExtra("type"));
        u.put("Authentication", 2);
        u.put("CheckStatus", -1);
        d = reload(c);
        // Authentication 2 with CheckStatus -1 shows the third sign layout.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_sign_type_3).getVisibility());
        d.findViewById(R.id.ll_sign_ok).performClick();
        assertEquals("https://m.broker.example/sign/quation", opened());
    }

    @Test
    public void privacyConsentOnceThenUpdateDialog() {
        token();
        // The privacy value "1" makes the privacy dialog show first. The update entry offers
        // VersionCode 4.
        UserUtil.savePrivacy(app, "1");
        UserUtil.saveUpdateData(app, "[{\"Version\":\"1.3.0\",\"DownloadUrl\":\"https://m.broker.example/download/a.apk\","
                + "\"Description\":\"首页改版；修复已知问题\",\"VersionCode\":\"4\"}]");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog d = ShadowDialog.getLatestDialog();
        assertLinks(d, R.id.privacy_tips, "《隐私声明》");
        d.findViewById(R.id.privacy_ok).performClick();
        // Accepting must send a SetAppMsg request, as seen in the broker log, and store privacy
        // "0".
        pumpUntil(() -> broker.log().stream().anyMatch(l -> l.startsWith("GET /SetAppMsg [uuid]")));
        assertEquals("0", UserUtil.getPrivacy(app));
        d = reload(c);
        // With privacy settled, the next reload shows the update dialog for version 1.3.0.
        assertEquals("示例分享平台1.3.0客户端全新发布", text(d.getWindow().getDecorView(), R.id.update_dialog_ver));

        // The installed versionCode is set to 4, the same as the offered one. After a resume no
        // new dialog may appear, so d stays the latest.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 4;
        c.pause().resume();
        pump(200);
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    /**
     * Remembers the current latest dialog, cycles pause/resume, and waits until a different dialog
     * is the latest. Callers can therefore read the dialog built from the data they just changed.
     */
    private Dialog reload(ActivityController<MainActivity> c) {
        Dialog before = ShadowDialog.getLatestDialog();
        c.pause().resume();
        pumpUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the n-th ClickableSpan in the view's text, in getSpans order. It throws an index
     * error when there are fewer spans.
     */
    private static ClickableSpan span(Dialog d, int id, int n) {
        Spanned s = (Spanned) ((android.widget.TextView) d.findViewById(id)).getText();
        return s.getSpans(0, s.length(), ClickableSpan.class)[n];
    }

    /** The dialog text links exactly these phrases. */
    static void assertLinks(Dialog d, int id, String... phrases) {
        // Collects the text under each ClickableSpan in getSpans order and compares it with the
        // whole list. Any extra, missing or reordered link fails the test.
        Spanned s = (Spanned) ((android.widget.TextView) d.findViewById(id)).getText();
        List<String> linked = new ArrayList<>();
        for (ClickableSpan sp : s.getSpans(0, s.length(), ClickableSpan.class))
            linked.add(s.subSequence(s.getSpanStart(sp), s.getSpanEnd(sp)).toString());
        assertEquals(Arrays.asList(phrases), linked);
    }

    static <T extends Fragment> T frag(MainActivity a, Class<T> cls) {
        // Searches only the activity's direct support fragments and returns the first instance of
        // cls. It returns null when none is attached, which the pumpUntil waits depend on.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }
}
