/*
 * Covers WebviewActivity, the in-app browser: signing and loading broker URLs, its header and menu
 * for each page, the link routing in its WebViewClient, the back-key rules, WeChat sharing and
 * payment, the file chooser, downloads, and tel and sms links. The helpers stand in for the
 * browser and its page: go feeds shouldOverrideUrlLoading a hand-built main-frame request, page
 * fires the start and finish callbacks, and shareInfo calls the "Android" JavaScript interface.
 * installWeChat registers a package carrying WeChat's signature, so the SDK starts WeChat, and
 * toWeChat reads the intent it started.
 */
package com.valbevan.insurancecn.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.valbevan.insurancecn.AppTestCase;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.common.Consts;
import com.valbevan.insurancecn.common.HttpUtils;
import com.valbevan.insurancecn.uitls.UserUtil;
import com.valbevan.insurancecn.uitls.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebviewActivityTest extends AppTestCase {
    /**
     * Root of the broker's mobile site; the app signs and routes URLs under it, while other hosts
     * load unchanged.
     */
    private static final String M = "https://m.broker.example/";
    /** WeChat's signing certificate, checked by the SDK before it hands a request on. */
    private static final String WX_SIG = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    private WebviewActivity web(String url, String type) {
        return launch(WebviewActivity.class, new Intent(app, WebviewActivity.class).putExtra("url", url).putExtra("type", type));
    }

    private static WebView wv(WebviewActivity a) {
        return a.findViewById(R.id.wv_ins);
    }

    /**
     * Runs the main looper's queued tasks, so posted starts, toasts and dialogs happen before the
     * asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page navigates to url; true when the app takes the link over. */
    private static boolean go(WebviewActivity a, String url) {
        // The request claims to be a GET on the main frame with a user gesture and no redirect;
        // its url is the only varying part, and the returned flag tells whether the WebView would
        // skip loading it.
        boolean taken = shadowOf(wv(a)).getWebViewClient().shouldOverrideUrlLoading(wv(a), new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
        idle();
        return taken;
    }

    /** The web view finished loading url. */
    private static void page(WebviewActivity a, String url) {
        WebViewClient c = shadowOf(wv(a)).getWebViewClient();
        // Start comes before finish, as in a real load; the header and title react to these
        // callbacks.
        c.onPageStarted(wv(a), url, null);
        c.onPageFinished(wv(a), url);
    }

    /** The page's script hands over its share info. */
    private static void shareInfo(WebviewActivity a, String title, String link, String pros, String poster, String plan) {
        ((WebviewActivity.JsObject) shadowOf(wv(a)).getJavascriptInterface("Android"))
                .getShareInfo(title, title + "说明", "undefined", link, pros, poster, plan, "undefined", "undefined");
    }

    /**
     * Returns null when nothing was started, which tests use to show that a link caused no
     * navigation.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A null type means the started intent carries no "type" extra.
     */
    private void assertStarts(Class<?> cls, String type) {
        Intent i = started();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        assertEquals(type, i.getStringExtra("type"));
    }

    /** Clicks, then lets ButterKnife's debouncing enable clicks again. */
    private static void tap(Activity a, int id) {
        click(a, id);
        idle();
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static View latest(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * The latest popup window is the more-menu opened by btn_more_wv.
     */
    private View popup(int id) {
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private void installWeChat() {
        // The SDK compares the package's signature with the one below and reads the pay entry
        // class from the metadata; without this package, share and pay requests start nothing.
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.signatures = new Signature[]{new Signature(WX_SIG)};
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        p.applicationInfo.metaData = new Bundle();
        p.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayUI");
        shadowOf(app.getPackageManager()).installPackage(p);
    }

    /** What the WeChat SDK handed on to WeChat. */
    private Bundle toWeChat() {
        Intent i = nextActivity();
        // Checks the intent targets WeChat's package and returns its extras, which tests rebuild
        // into SDK request objects.
        assertEquals("com.tencent.mm", i.getComponent().getPackageName());
        return i.getExtras();
    }

    @Test
    public void loadsInsurerPageWithSignedOptAndSetsHeader() throws Exception {
        loginAs("13800000001", "123456");
        // The user id is fetched after login and goes into the signed parameter, so the test waits
        // for it first.
        HttpUtils.GetUserID(app);
        pumpUntil(() -> !UserUtil.getUserID(app).isEmpty());
        WebviewActivity a = web(M + "orderlist/orderdetail?id=1", null);
        String loaded = shadowOf(wv(a)).getLastLoadedUrl();
        // Broker URLs get "&opt=" appended; decrypting it with Consts.KEY must give
        // "user|userID|…", tying the page to the logged-in user.
        assertTrue(loaded, loaded.startsWith(M + "orderlist/orderdetail?id=1&opt="));
        String opt = Utils.DecryptDoNet(loaded.substring(loaded.indexOf("&opt=") + 5), Consts.KEY);
        assertTrue(opt, opt.startsWith(UserUtil.getUser(app) + "|" + UserUtil.getUserID(app) + "|"));
        assertEquals("https://www.other.example/a", shadowOf(wv(web("https://www.other.example/a", null))).getLastLoadedUrl());

        WebChromeClient chrome = shadowOf(wv(a)).getWebChromeClient();
        TextView title = a.findViewById(R.id.tv_wv_title);
        // The page title fills the header; the progress bar shows below 100 and hides at 100.
        chrome.onReceivedTitle(wv(a), "订单详情");
        assertEquals("订单详情", title.getText().toString());
        chrome.onProgressChanged(wv(a), 40);
        assertEquals(View.VISIBLE, vis(a, R.id.wv_pb));
        chrome.onProgressChanged(wv(a), 100);
        assertEquals(View.GONE, vis(a, R.id.wv_pb));
        // The header shows on order detail, hides on ProductList, and shows on the plan list with
        // the plan button instead of the more button; the chat host's page forces its own title.
        page(a, M + "orderlist/orderdetail?id=1&opt=x");
        assertEquals(View.VISIBLE, vis(a, R.id.wv_head));
        page(a, M + "ProductList?opt=x");
        assertEquals(View.GONE, vis(a, R.id.wv_head));
        page(a, M + "ProductPlan/List");
        assertEquals(View.VISIBLE, vis(a, R.id.wv_head));
        assertEquals(View.VISIBLE, vis(a, R.id.tv_plan_make));
        assertEquals(View.GONE, vis(a, R.id.btn_more_wv));
        page(a, "https://www.aiwetalk.com/chat?a=1");
        assertEquals("在线客服", title.getText().toString());
    }

    @Test
    public void moreMenuOffersLoginOrMineShareOnTopicsAndHome() {
        // Logged out on a topic page, the menu offers login and share; the mine row opens
        // LoginActivity with no type and finishes this activity.
        WebviewActivity a = web(M + "topic/summer", null);
        page(a, M + "topic/summer");
        tap(a, R.id.btn_more_wv);
        assertEquals("登录", ((TextView) popup(R.id.tv_pop_mine)).getText().toString());
        assertEquals(View.VISIBLE, popup(R.id.ll_pop_share).getVisibility());
        popup(R.id.ll_pop_mine).performClick();
        assertStarts(LoginActivity.class, null);
        assertTrue(a.isFinishing());

        a = web(M + "news", null);
        page(a, M + "news");
        tap(a, R.id.btn_more_wv);
        // A news page hides the share row, and the home row opens MainActivity on tab "0".
        assertEquals(View.GONE, popup(R.id.ll_pop_share).getVisibility());
        popup(R.id.ll_pop_home).performClick();
        assertStarts(MainActivity.class, "0");

        loginAs("13800000001", "123456");
        a = web(M + "news", null);
        // No page() call here, so the menu label comes from the login state alone; once logged in,
        // mine opens MainActivity on tab "3".
        tap(a, R.id.btn_more_wv);
        assertEquals("我的", ((TextView) popup(R.id.tv_pop_mine)).getText().toString());
        popup(R.id.ll_pop_mine).performClick();
        assertStarts(MainActivity.class, "3");
    }

    @Test
    public void routesPageLinks() throws Exception {
        WebviewActivity a = web(M + "news", null);
        // Payment app schemes are handed to the system as ACTION_VIEW with the same URI.
        for (String pay : new String[]{"weixin://wap/pay?prepayid=wx1", "alipays://platformapi/startApp?appId=2"}) {
            assertTrue(go(a, pay));
            Intent i = started();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(pay, i.getDataString());
        }
        // App pages are taken over: Home and goback open MainActivity on tab "0", Setting opens
        // SettingActivity, and UserIndex, while logged out, opens LoginActivity on type "3".
        assertTrue(go(a, M + "Home?opt=abc"));
        assertStarts(MainActivity.class, "0");
        assertTrue(go(a, M + "Setting"));
        assertStarts(SettingActivity.class, null);
        assertTrue(go(a, M + "UserIndex"));
        assertStarts(LoginActivity.class, "3");
        assertTrue(go(a, M + "wap/insurerApp/goback"));
        assertStarts(MainActivity.class, "0");
        // A Login link with ReturnUrl opens LoginActivity with type "4" and a url that is decoded,
        // lowercased and stripped of opt: "ProductDetail/Detail?id=7&opt=x" becomes
        // "productdetail/detail?id=7".
        assertTrue(go(a, M + "Login?ReturnUrl=" + URLEncoder.encode(M + "ProductDetail/Detail?id=7&opt=x", "UTF-8")));
        Intent login = started();
        assertEquals("4", login.getStringExtra("type"));
        assertEquals(M + "productdetail/detail?id=7", login.getStringExtra("url"));
        assertTrue(go(a, M + "login"));
        assertStarts(LoginActivity.class, "3");
        // This policy-host link and an ordinary broker page are left to the WebView and start
        // nothing.
        assertFalse(go(a, "http://policy.policyhost.example/view?no=1"));
        assertFalse(go(a, M + "news/2"));
        assertNull(started());

        // Opened from tab "1", a product page's goback returns to that tab.
        a = web(M + "ProductDetail/Detail?id=7", "1");
        page(a, M + "ProductDetail/Detail?id=7");
        assertTrue(go(a, M + "wap/insurerApp/goback"));
        assertStarts(MainActivity.class, "1");
    }

    /**
     * Launches, finishes the page, presses the back key and runs queued work, so the page's back
     * rule has taken effect.
     */
    private WebviewActivity back(String url, String type) {
        WebviewActivity a = web(url, type);
        page(a, url);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        return a;
    }

    @Test
    public void backFollowsThePageRules() {
        // The back key follows each page's rule: wait-review just finishes; prepay order runs
        // backOrder() and stays; bindmobi runs go(); success and growcollege open MainActivity on
        // "0" and "2"; a product page opened from "1" returns there; the chat host runs
        // CloseWins().
        assertTrue(back(M + "sign/waitreview?id=1", null).isFinishing());
        assertNull(started());
        WebviewActivity a = back(M + "prepayorder?key=ZB20240601001", null);
        assertEquals("javascript:backOrder()", shadowOf(wv(a)).getLastLoadedUrl());
        assertFalse(a.isFinishing());
        assertEquals("javascript:go()", shadowOf(wv(back(M + "setting/bindmobi", null))).getLastLoadedUrl());
        back(M + "baoquan/success?time=1", null);
        assertStarts(MainActivity.class, "0");
        back(M + "growcollege", null);
        assertStarts(MainActivity.class, "2");
        back(M + "productdetail/detail?id=7", "1");
        assertStarts(MainActivity.class, "1");
        assertEquals("javascript:CloseWins()", shadowOf(wv(back("https://www.aiwetalk.com/c?a=1&ref=abcdefghijkl", null))).getLastLoadedUrl());

        // The header's back button calls goBack once when there is history, and finishes the
        // activity when there is none.
        a = web(M + "news", null);
        page(a, M + "news");
        shadowOf(wv(a)).setCanGoBack(true);
        tap(a, R.id.btn_wv_back);
        assertEquals(1, shadowOf(wv(a)).getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadowOf(wv(a)).setCanGoBack(false);
        tap(a, R.id.btn_wv_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void sharesPageToWeChatSessionAndTimeline() {
        // WeChat is installed and shareInfo runs before the menu opens, so the share dialog has
        // data; with pros, poster and plan all "undefined" only the plain share row shows.
        installWeChat();
        WebviewActivity a = web(M + "topic/summer", null);
        page(a, M + "topic/summer");
        shareInfo(a, "夏日保障", M + "topic/summer?from=share", "undefined", "undefined", "undefined");
        tap(a, R.id.btn_more_wv);
        popup(R.id.ll_pop_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, latest(R.id.ll_left_share).getVisibility());
        assertEquals(View.GONE, latest(R.id.ll_plan_share).getVisibility());
        // The friend button sends a session-scene webpage message with the page's title, its share
        // link and a non-empty thumbnail.
        latest(R.id.ll_wx_share).performClick();
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("夏日保障", req.message.title);
        assertEquals(M + "topic/summer?from=share", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.thumbData.length > 0);

        // The sharebyapp link opens the same dialog; the moments button sends the timeline scene.
        assertTrue(go(a, M + "wap/sharebyapp"));
        latest(R.id.ll_wx_c_share).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, new SendMessageToWX.Req(toWeChat()).scene);

        page(a, M + "productdetail/detail?id=7");
        // With pros, poster and plan all given, the plan and poster rows show too, and the plan
        // row loads the plan URL in this web view.
        shareInfo(a, "雇主责任险", M + "productdetail/detail?id=7", "1", "1", M + "productplan/list?pid=7");
        assertTrue(go(a, M + "p/wap/share00_2016.aspx"));
        for (int id : new int[]{R.id.ll_left_share, R.id.ll_plan_share, R.id.ll_post_share}) {
            assertEquals(View.VISIBLE, latest(id).getVisibility());
        }
        latest(R.id.ll_plan_share).performClick();
        assertEquals(M + "productplan/list?pid=7", shadowOf(wv(a)).getLastLoadedUrl());

        a = web(M + "productdetail/detail?id=8", null);
        page(a, M + "productdetail/detail?id=8");
        // With pros "1" but no poster or plan link, the plan row still shows.
        shareInfo(a, "建工一切险", M + "productdetail/detail?id=8", "1", "undefined", "undefined");
        assertTrue(go(a, M + "wap/sharebyapp"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, latest(R.id.ll_plan_share).getVisibility());
    }

    @Test
    public void invitePosterIsDrawnSavedAndShared() {
        installWeChat();
        // Storage permissions are granted up front so saving the poster needs no prompt.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        WebviewActivity a = web(M + "invite", null);
        page(a, M + "invite");
        shareInfo(a, "邀请好友", M + "register?code=A1B2", "undefined", "undefined", "undefined");
        assertTrue(go(a, M + "p/wap/share00.aspx"));
        // The QR text opens the invite poster; download saves exactly one image under the external
        // "valbevan" dir, 450 × 610 = 274,500 pixels.
        latest(R.id.tv_invite_qr).performClick();
        latest(R.id.ll_download_invite).performClick();
        idle();
        File dir = new File(Environment.getExternalStorageDirectory(), "valbevan");
        assertEquals("图片已保存至 " + dir + " 目录下", toast());
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        Bitmap poster = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(450 * 610, poster.getWidth() * poster.getHeight());

        // The link reopens the dialog before each button; both send a non-empty image, to the
        // session and then to the timeline scene.
        assertTrue(go(a, M + "p/wap/share00.aspx"));
        latest(R.id.tv_invite_qr).performClick();
        latest(R.id.ll_invite_wx).performClick();
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        assertTrue(go(a, M + "p/wap/share00.aspx"));
        latest(R.id.tv_invite_qr).performClick();
        latest(R.id.ll_invite_wxc).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, new SendMessageToWX.Req(toWeChat()).scene);
    }

    @Test
    public void payLinkFetchesPrepayAndSendsPayReqToWeChat() {
        installWeChat();
        // A token is needed because the pay link first fetches a prepay order from the broker.
        token();
        WebviewActivity a = web(M + "prepayorder?key=ZB20240601001", null);
        assertTrue(go(a, M + "wap/appWxpay?key=ZB20240601001"));
        PayReq req = new PayReq();
        req.fromBundle(toWeChat());
        String logged = broker.log().stream().filter(l -> l.startsWith("WxPay prepay ZB20240601001")).findFirst().get();
        // The prepay id is the last word of the broker's log line; app id, partner id and package
        // are fixed, and the sign is 32 characters.
        assertEquals(logged.substring(logged.lastIndexOf(' ') + 1), req.prepayId);
        assertEquals("YOUR_WX_APP_ID YOUR_WX_PARTNER_ID Sign=WXPay", req.appId + " " + req.partnerId + " " + req.packageValue);
        assertEquals(32, req.sign.length());
        assertFalse(req.nonceStr.isEmpty() || req.timeStamp.isEmpty());

        // A second order key ends in a toast and starts nothing.
        assertTrue(go(a, M + "wap/appWxpay?key=ZB20240601002"));
        awaitToast("订单已支付");
        assertNull(started());
    }

    @Test
    public void fileChooserHandsPickedFilesOrNullBackToPage() {
        // With both permissions granted the chooser returns true and starts GET_CONTENT for a
        // result; an OK result with data hands back that one Uri.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, CAMERA);
        WebviewActivity a = web(M + "setting/userinfo", null);
        List<Uri[]> got = new ArrayList<>();
        ValueCallback<Uri[]> page = got::add;
        WebChromeClient chrome = shadowOf(wv(a)).getWebChromeClient();
        assertTrue(chrome.onShowFileChooser(wv(a), page, null));
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/12");
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, got.get(0));

        // A cancelled pick still calls back, with null, so the page is not left waiting.
        chrome.onShowFileChooser(wv(a), page, null);
        idle();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, got.size());
        assertNull(got.get(1));

        // With both permissions denied the app asks again; a denied result (-1 for each) also
        // hands back null, making one callback per chooser call.
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE, CAMERA);
        chrome.onShowFileChooser(wv(a), page, null);
        idle();
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{-1, -1});
        idle();
        assertEquals(3, got.size());
        assertNull(got.get(2));
    }

    /** Follows a policy link: the PDF it downloads renders one page in the reader; returns the PDF's text. */
    private String policy(WebviewActivity a, String url) throws Exception {
        assertTrue(go(a, url));
        Intent read = nextActivity();
        assertEquals(PDFReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("文档下载完成", toast());
        PDFReadActivity reader = launch(PDFReadActivity.class, read);
        // The reader's content holds one container whose first child lists the page views; one
        // child with a drawable means one rendered page.
        ViewGroup pages = (ViewGroup) ((ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(1, pages.getChildCount());
        assertNotNull(((ImageView) pages.getChildAt(0)).getDrawable());
        // ISO-8859-1 maps each byte to one char, so the raw PDF can be searched as text.
        return new String(Files.readAllBytes(Paths.get(read.getStringExtra("path"))), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void downloadsPdfIntoReaderZipToStorageOthersToViewer() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        WebviewActivity a = web(M + "orderlist", null);
        // All three policy hosts download into the reader; each PDF carries its own policy data
        // and order line, with nothing from the others.
        String one = policy(a, "http://policy.policyhost.example:8103/policyload.aspx?policydata=ZB20240601001");
        assertTrue(broker.log().contains("GET /policyload.aspx [policydata]"));
        assertTrue(one, one.contains("(Policy policydata=ZB20240601001) Tj 0 -24 Td (Order ZB20240601001  Amount 199.00)"));
        String two = policy(a, "http://policy2016.policyhost.example:9040/policyload.aspx?policydata=P456");
        assertTrue(two, two.contains("(Policy policydata=P456)") && !two.contains("ZB2024"));
        String sx = policy(a, "http://203.0.113.74:9004/service_platform/sxApp_getPdf.action?policyNo=ZB20240601002");
        assertTrue(sx, sx.contains("(Order ZB20240601002  Amount 560.00)"));

        // A zip download shows a start toast, then saves under the external "insurer" dir; the
        // file begins with the zip local header "PK\3\4".
        shadowOf(wv(a)).getDownloadListener().onDownloadStart(M + "files/forms.zip", "ua", "attachment; filename=forms.zip", "application/zip", 100);
        assertEquals("文件开始下载,请稍作等待~", toast());
        pumpUntil(() -> toast().startsWith("文档已下载至"));
        File[] zips = new File(Environment.getExternalStorageDirectory(), "insurer").listFiles((d, n) -> n.endsWith(".zip"));
        assertEquals(1, zips.length);
        assertEquals("文档已下载至" + zips[0], toast());
        assertTrue(new String(Files.readAllBytes(zips[0].toPath()), StandardCharsets.ISO_8859_1).startsWith("PK\3\4"));

        // Other file types go to the system viewer by their URL.
        shadowOf(wv(a)).getDownloadListener().onDownloadStart(M + "files/form.doc", "ua", "attachment; filename=form.doc", "application/msword", 100);
        idle();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(M + "files/form.doc", view.getDataString());
    }

    @Test
    public void telAndSmsLinksAskPermissionThenDialOrText() {
        WebviewActivity a = web(M + "service", null);
        // A tel link first asks for CALL_PHONE; once granted, ACTION_CALL gets the number, which
        // here keeps its dashes.
        assertTrue(go(a, "tel:021-61234567"));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{CALL_PHONE}, ask.requestedPermissions);
        shadowOf(app).grantPermissions(CALL_PHONE);
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{0});
        idle();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-61234567", call.getDataString());
        // With the permission already held, the call starts at once, and this number loses its
        // dashes.
        assertTrue(go(a, "tel:400-0000-000"));
        assertEquals("tel:4000000000", started().getDataString());

        shadowOf(app).grantPermissions(SEND_SMS);
        // With SEND_SMS granted, an sms link becomes ACTION_SENDTO with an "smsto:" URI.
        assertTrue(go(a, "sms:13800000001"));
        Intent sms = started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000001", sms.getDataString());
    }
}
