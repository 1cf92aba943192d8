/*
 * Hosts the broker's mobile web pages in a WebView and connects them to native screens, WeChat
 * sharing and payment, file upload and document download. initData configures the view and loads
 * the start URL, adding a signed opt token for logged-in users on matching hosts. WebClient then
 * intercepts each navigation, cuts off any opt parameter and routes known URLs to activities,
 * payment, downloads, the dialer or SMS. Every page start and finish runs wvLoading, which adjusts
 * the header and calls shareJS so the page reports its share data through JsObject into the hdn
 * fields. WebUrl, the last finished URL, is the shared state read by GoBack, the menu and the
 * share dialogs.
 */
package com.valbevan.insurancecn.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.common.Consts;
import com.valbevan.insurancecn.uitls.BitmapUtil;
import com.valbevan.insurancecn.uitls.SYConfigUtils;
import com.valbevan.insurancecn.uitls.UserUtil;
import com.valbevan.insurancecn.uitls.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import sun.misc.BASE64Encoder;

public class WebviewActivity extends BaseActivity {

    @BindView(R.id.tv_plan_make)
    TextView tv_plan_make;
    @BindView(R.id.btn_more_wv)
    ImageView btn_more;
    @BindView(R.id.tv_return)
    TextView tv_return;
    @BindView(R.id.tv_wv_title)
    TextView tv_wv_title;
    @BindView(R.id.wv_head)
    RelativeLayout wv_head;

    @BindView(R.id.wv_pb)
    ProgressBar pb;

    @BindView(R.id.wv_ins)
    WebView wv;
    /**
     * Caller-supplied "type" extra. When it equals Consts.INDEX_PRO, leaving the product detail
     * page returns to the product tab of MainActivity. It is then cleared to "" so that only
     * happens once.
     */
    private String TYPE;
    /**
     * WeChat API handle created in onCreate and registered by initWXPay. sendPayReq reuses it,
     * while share and sharePoster create their own handle on each call.
     */
    private IWXAPI msgApi;
    /**
     * Payment request created once by initWXPay and refilled by genPayReq for each order. It must
     * exist before payResponse runs.
     */
    private PayReq req;
    /**
     * Request code handed to Matisse and matched in onActivityResult. Any value unique among this
     * activity's requests works.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Pending upload callbacks from the WebView. The single-Uri form comes from the
     * openFileChooser overloads and the array form from onShowFileChooser. onActivityResult
     * answers them and then sets them to null, so a later result cannot reach a stale callback.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * shareImg, shareTitle and shareDes are filled by the JsObject getters getImg, getTitle and
     * getDes when page script calls them.
     */
    public String shareUrl, shareTitle, shareDes, shareImg;
    /**
     * Share data reported by getShareInfo. A field keeps its previous value when the page sends an
     * empty or "undefined" value, so data can carry over from an earlier page. ShareDialog, share
     * and showInviteDialog read these fields.
     */
    private String hdnTitle, hdnDes, hdnImg, hdnShareUrl, hdnShareprosPectus, hdnHBPoster, hdnProductPlanUrl, hdnUrl, hdnPId;
    /**
     * Last finished URL, lower-cased and cut before any opt parameter, set only in onPageFinished.
     * It is null until the first page finishes; GoBack and OnClick both handle that case
     * separately.
     */
    private String WebUrl;
    public String inviteStr;
    private View common_v;
    private PopupWindow common_pop;
    private LinearLayout ll_pop_mine, ll_pop_share, ll_pop_home;
    private TextView tv_pop_mine;
    private String name;

    /**
     * The order matters. Views must be bound before initData touches wv and pb, and msgApi must
     * exist before initWXPay registers it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        //使用ButterKnife
        ButterKnife.bind(this);

        // IWXAPI 是第三方app和微信通信的openapi接口
        msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID", false);
        //微信支付
        initWXPay();

        Intent intent = getIntent();
        TYPE = intent.getStringExtra("type");
        // When the user is logged in, initData calls contains on this value, so Utils.url must
        // return non-null then.
        String url = Utils.url(intent.getStringExtra("url"));
        initData(url);
        //common_pop
        initCommonPop();
    }

    /**
     * Builds the overflow popup once. OnClick only changes its label and share row before each
     * showing.
     */
    private void initCommonPop() {
        common_pop = new PopupWindow();
        common_v = LayoutInflater.from(this).inflate(R.layout.dialog_common_pop, null);
        setCommonPop(common_v);
        common_pop.setContentView(common_v);
        common_pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        common_pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, with a non-null transparent background, lets a touch outside the popup
        // or the back key dismiss it, instead of the key reaching onKeyDown.
        common_pop.setFocusable(true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        common_pop.setBackgroundDrawable(colorDrawable);
    }

    /**
     * Keeps the popup rows as fields because OnClick later changes tv_pop_mine's text and
     * ll_pop_share's visibility.
     */
    private void setCommonPop(View v) {
        ll_pop_mine = v.findViewById(R.id.ll_pop_mine);
        ll_pop_share = v.findViewById(R.id.ll_pop_share);
        ll_pop_home = v.findViewById(R.id.ll_pop_home);
        tv_pop_mine = v.findViewById(R.id.tv_pop_mine);
        Listener listener = new Listener();
        ll_pop_mine.setOnClickListener(listener);
        ll_pop_share.setOnClickListener(listener);
        ll_pop_home.setOnClickListener(listener);
    }

    /**
     * Handles the three popup rows. The mine row opens the user tab when logged in. Otherwise it
     * starts the quick login through SYConfigUtils when Consts.SIM_ISOK is set, or LoginActivity
     * if not. The mine and home rows both finish this activity; the share row keeps it open.
     */
    private class Listener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pop_mine:
                    if (UserUtil.isLogin(getApplicationContext())) {
                        Intent intent_userindex = new Intent(getApplicationContext(), MainActivity.class);
                        intent_userindex.putExtra("type", Consts.INDEX_USER);
                        startActivity(intent_userindex);
                    } else {
                        if (Consts.SIM_ISOK) {
                            SYConfigUtils.SYFlashLogin(getApplicationContext(), "type", Consts.INDEX_WEB, "activity");
                        } else {
                            Intent intent_login = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent_login);
                        }
                    }
                    common_pop.dismiss();
                    finish();
                    break;
                case R.id.ll_pop_home:
                    Intent intent_home = new Intent(getApplicationContext(), MainActivity.class);
                    intent_home.putExtra("type", Consts.INDEX_HOME);
                    startActivity(intent_home);
                    finish();
                    common_pop.dismiss();
                    break;
                case R.id.ll_pop_share:
                    // shareJS asks the page again for its share data. ShareDialog reads the hdn
                    // fields as they stand when it opens, and wvLoading also refreshes them on
                    // every page start and finish.
                    shareJS();
                    ShareDialog();
                    common_pop.dismiss();
                    break;
            }
        }
    }

    /**
     * Configures the WebView once per activity, then loads the first page, signed or plain
     * depending on login state and host.
     */
    private void initData(String url) {
        // Passing true also deletes disk-cached files, so each opening of this screen starts
        // without cached resources.
        wv.clearCache(true);
        WebSettings mWebSettings = wv.getSettings();
        String agent = mWebSettings.getUserAgentString();
        // Appends an app marker to the system user agent so the server and page scripts can tell
        // the request comes from this app.
        mWebSettings.setUserAgentString(agent + "zbtAppAndroid/appversion_3");
        //打开H5本地缓存
        mWebSettings.setDomStorageEnabled(true);

        // JavaScript must be on for the Android bridge and for every javascript: URL that GoBack,
        // wvLoading and shareJS load.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport with overview mode makes pages that lack a viewport meta tag fit the
        // screen width when they first load.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 添加一个对象, 让JS可以访问该对象的方法, 参数二: 在JS中调用时的名字
        wv.addJavascriptInterface(new JsObject(), "Android");
        // Responses the WebView cannot display, such as attachments, go to FileDownLoadListener
        // instead of being navigated to.
        wv.setDownloadListener(new FileDownLoadListener());
        wv.setWebViewClient(new WebClient());

        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and shows again for any lower value, so a new load after a
                // finished one makes it visible again.
                if (newProgress == 100) {
                    if (pb.getVisibility() != View.GONE) {
                        pb.setVisibility(View.GONE);
                    }
                } else {
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // WebUrl is the last finished URL, already lower-cased. While it points at the
                // web-call service, the title is fixed instead of the page's own title.
                if (null != WebUrl && WebUrl.contains("www7.365webcall.com")) {
                    tv_wv_title.setText("在线客服");
                } else {
                    tv_wv_title.setText(title);
                }
            }

            // These three openFileChooser overloads are not framework overrides; older WebView
            // versions look them up by signature, so their parameter lists must stay as they are.
            // Each one stores the single-Uri callback and starts the shared picker flow.
            public void openFileChooser(ValueCallback<Uri> uploadFile, String filed) {
                WebviewActivity.this.uploadFile = uploadFile;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                WebviewActivity.this.uploadFile = uploadFile;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String filed, String s1) {
                WebviewActivity.this.uploadFile = uploadFile;
                openFileChooseProcess();
            }

            // Returning true tells the WebView that this activity will answer the callback.
            // onActivityResult does so with the picked URIs or null.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFile, FileChooserParams fileChooserParams) {
                WebviewActivity.this.uploadFiles = uploadFile;
                openFileChooseProcess();
                return true;
            }
        });

        // Logged-in users get a signed token: the UserUtil user value, the user id and the current
        // time, joined with "|" and encrypted with Consts.KEY.
        if (UserUtil.isLogin(getApplicationContext())) {
            /**客服-设置时间*/
            Calendar rightNow = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            // Formatting in the calendar's GMT+8 zone gives the same signed wall-clock time
            // whatever zone the device uses.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(rightNow.getTimeZone());
            String time = sdf.format(rightNow.getTime());
            String cookie = "";
            try {
                String value = UserUtil.getUser(getApplicationContext()) + "|" + UserUtil.getUserID(getApplicationContext()) + "|" + time;
                cookie = Utils.EncryptAsDoNet(value, Consts.KEY);
                Log.e("web_sign", "opt signed at " + time);

            } catch (Exception e) {
                // If encryption throws, cookie stays "" and the URL below still receives an empty
                // opt value.
                e.printStackTrace();
            }
            String data = "";
            // The token is added only when the URL carries no opt yet, is not the web-call service
            // and passes isInsurerHost. For example, /page?b=1 becomes /page?b=1&opt=TOKEN, and
            // /page becomes /page?opt=TOKEN.
            if (!(url.contains("opt=") || url.toLowerCase().contains("www7.365webcall.com")) && isInsurerHost(url)) {
                if (url.contains("?")) {
                    data = url + "&opt=" + cookie;
                } else if (!url.contains("?")) {
                    data = url + "?opt=" + cookie;
                }
                wv.loadUrl(data);
                Log.e("web_sign——url", url);
            } else {
                Log.e("webopt_url", "opt--->" + url);
                wv.loadUrl(url);
            }
        } else {
            wv.loadUrl(url);
        }
    }


    /**
     * Parses the host, lower-cases it and accepts the broker domain itself or any dot-separated
     * subdomain of it. A null URL, or one without a host such as a relative path, gives false. The
     * leading dot keeps a host like otherbroker.example from matching.
     */
    private boolean isInsurerHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals("broker.example") || host.endsWith(".broker.example");
    }

    /**
     * Asks for storage and camera permission, then opens Matisse. The picker accepts any media
     * type, up to nine counted picks, with camera capture through the app's file provider and
     * portrait orientation. The result returns in onActivityResult under REQUEST_CODE_CHOOSE.
     */
    private void openFileChooseProcess() {
        RxPermissions rxPermissions = new RxPermissions(WebviewActivity.this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(granted -> {
            // RxPermissions emits true here only when every requested permission was granted.
            if (granted) {
                Matisse.from(WebviewActivity.this)
                        .choose(MimeType.ofAll(), false)
                        .countable(true)
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, "com.valbevan.insurancecn.fileProvider"))
                        .maxSelectable(9)
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
            } else {
                // A denial goes through the cancel branch of onActivityResult so the pending
                // WebView callback receives null. Without an answer, the page's file input would
                // stay waiting.
                onActivityResult(REQUEST_CODE_CHOOSE, RESULT_CANCELED, null);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Matisse.obtainResult reads the picked content URIs from the result Intent, in the
            // order they were selected.
            List<Uri> mUris = Matisse.obtainResult(data);
            for (int i = 0; i < mUris.size(); i++) {
                Uri mUri = mUris.get(i);
                Log.e("uploadFile", mUri + "");
            }

            // The single-Uri callback gets one onReceiveValue call per URI. The array callback
            // gets all URIs in one call.
            if (uploadFile != null) {
                for (int i = 0; i < mUris.size(); i++) {
                    Uri mUri = mUris.get(i);
                    uploadFile.onReceiveValue(mUri);
                }
                uploadFile = null;
            }

            if (uploadFiles != null) {
                // toArray fills the presized array, so three picks give a length-3 array.
                Uri[] uris = new Uri[mUris.size()];
                Uri[] mUri = mUris.toArray(uris);
                uploadFiles.onReceiveValue(mUri);
                uploadFiles = null;
            }

        } else {
            // Only RESULT_CANCELED answers with null. Any other code that is not OK leaves the
            // callbacks untouched.
            if (resultCode == RESULT_CANCELED) {
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
            }

        }
    }

    /**
     * Removes every WebView cookie, then sets the stored user cookie for the broker domain and all
     * paths. flush writes it to persistent storage right away.
     */
    private void syncCookie(Context context, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookies(null);
        /**读取Cookie**/
        String cookie = UserUtil.getCookie(context);
        cookieManager.setCookie(url, cookie + "; domain=.broker.example; path=/;");
        CookieManager.getInstance().flush();
    }

    /**
     * Chooses what back does from the last finished URL. Some sign-up and settings pages close the
     * activity, some pages get a page-side back handler, result pages return to a MainActivity
     * tab, and everything else walks WebView history before finishing. The checks run top to
     * bottom, so the first match wins.
     */
    private void GoBack() {
        if (null != WebUrl) {
            // All prefixes are lower case because WebUrl is stored lower-cased, so a page opened
            // as /Sign/WaitReview still matches here.
            if (WebUrl.startsWith("https://m.broker.example/sign/waitreview")) {
                finish();
            } else if (WebUrl.startsWith("https://m.broker.example/sign/moralstudy")) {
                finish();
            } else if (WebUrl.startsWith("https://m.broker.example/sign/quation")) {
                finish();
            } else if (WebUrl.startsWith("https://m.broker.example/sign/fillinformation")) {
                finish();
            } else if (WebUrl.startsWith("https://m.broker.example/setting/userinfo")) {
                finish();
            } else if (WebUrl.startsWith("https://m.broker.example/prepayorder?key=")) {
                // Defines a page function that calls the page's own back() and then invokes it,
                // leaving navigation to the order page's script.
                wv.loadUrl("javascript:function backOrder(){back();}");
                wv.loadUrl("javascript:backOrder()");
            } else if (WebUrl.startsWith("https://m.broker.example/baoquan/success?time") || WebUrl.startsWith("https://m.broker.example/prepayorder/failure?key")) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("type", Consts.INDEX_HOME);
                startActivity(intent);
                finish();
            } else if (WebUrl.endsWith("https://m.broker.example/growcollege")) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("type", Consts.INDEX_SERVICE);
                startActivity(intent);
                finish();
            } else if (WebUrl.contains("www.aiwetalk.com")) {
                // Takes the text after the first "&ref=", lower-cased; substringAfter gives ""
                // when the marker is absent. With a ref longer than ten characters, only the chat
                // window script runs. Otherwise the confirm script runs and the activity finishes.
                // For example, a 3-character ref finishes, while a 12-character ref stays.
                String str = StringUtils.substringAfter(WebUrl, "&ref=").toLowerCase();
                if (null != str && str.length() > 10) {
                    wv.loadUrl("javascript:CloseWins()");
                } else {
                    wv.loadUrl("javascript:Br_Confirm.ConfirmOK()");
                    finish();
                }
            } else if (WebUrl.startsWith("https://m.broker.example/setting/bindmobi") || WebUrl.startsWith("https://m.broker.example/examinationol/practicequestions") || WebUrl.startsWith("https://m.broker.example/examinationol/onlineexamination")) {
                // Defines go(), which calls the page's goback(), and runs it, so these pages
                // handle back in their own script.
                wv.loadUrl("javascript:function go(){goback();}");
                wv.loadUrl("javascript:go()");
            } else if (TYPE != null && TYPE.equals(Consts.INDEX_PRO) && WebUrl.startsWith("https://m.broker.example/productdetail/detail")) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("type", Consts.INDEX_PRO);
                startActivity(intent);
                TYPE = "";
                finish();
            } else {
                // The default walks WebView history and closes the activity only when no earlier
                // page remains.
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    finish();
                }
            }
        } else {
            if (wv.canGoBack()) {
                wv.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Every back key press goes through GoBack and is consumed, so the activity's default back
     * handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Intercepts navigations and tracks page starts and finishes. It keeps WebUrl and the header
     * in step with the page shown.
     */
    class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The URL is cut at the first "?opt=" or "&opt=", so the signed token and everything
            // after it are ignored when matching routes. For example, /userindex?opt=X is matched
            // as /userindex.
            String str = request.getUrl().toString();
            String url = "";
            if (str.contains("?opt=")) {
                url = StringUtils.substringBefore(str, "?opt=");
            } else if (str.contains("&opt=")) {
                url = StringUtils.substringBefore(str, "&opt=");
            } else if (str.contains("?opt=") || str.contains("&opt=")) {
                url = "";
            } else {
                url = str;
            }
            // The text after key= is the order number. WX_Pay fetches signed prepay data for it,
            // and returning true stops the WebView from loading the link itself.
            if (url.startsWith("https://m.broker.example/wap/appWxpay?key=")) {
                String key = url.replace("https://m.broker.example/wap/appWxpay?key=", "");
                WX_Pay(key);
                return true;
            } else if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi/startApp?")) {
                Intent use_pay = new Intent();
                use_pay.setAction(Intent.ACTION_VIEW);
                use_pay.setData(Uri.parse(url));
                startActivity(use_pay);
                return true;
            } else if (url.toLowerCase().startsWith("https://m.broker.example/home")) {
                Intent intent = new Intent(WebviewActivity.this, MainActivity.class);
                intent.putExtra("type", Consts.INDEX_HOME);
                startActivity(intent);
                finish();
                return true;
            } else if (url.toLowerCase().equals("https://m.broker.example/setting")) {
                Intent intent = new Intent(WebviewActivity.this, SettingActivity.class);
                startActivity(intent);
                finish();
                return true;
            } else if (url.toLowerCase().startsWith("https://m.broker.example/userindex")) {
                if (UserUtil.isLogin(getApplicationContext())) {
                    Intent intent = new Intent(WebviewActivity.this, MainActivity.class);
                    intent.putExtra("type", Consts.INDEX_USER);
                    startActivity(intent);
                } else {
                    if (Consts.SIM_ISOK) {
                        SYConfigUtils.SYFlashLogin(getApplicationContext(), "type", Consts.INDEX_WEB, "activity");
                    } else {
                        Intent intent = new Intent(WebviewActivity.this, LoginActivity.class);
                        intent.putExtra("type", Consts.INDEX_USER);
                        startActivity(intent);
                    }
                }
                finish();
                return true;
            } else if (url.contains("/wap/insurerApp/goback")) {
                // Same product-tab rule as GoBack: only an INDEX_PRO opening that is on product
                // detail returns to the product tab, and every other goback link opens the home
                // tab.
                if (TYPE != null && TYPE.equals(Consts.INDEX_PRO) && WebUrl.startsWith("https://m.broker.example/productdetail/detail")) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("type", Consts.INDEX_PRO);
                    startActivity(intent);
                    finish();
                    TYPE = "";
                } else {
                    Intent intent = new Intent(WebviewActivity.this, MainActivity.class);
                    intent.putExtra("type", Consts.INDEX_HOME);
                    startActivity(intent);
                    finish();
                }
                return true;
            } else if (url.contains("/wap/sharebyapp")) {
                shareJS();
                ShareDialog();
                return true;
            } else if (url.contains("/p/wap/share00_2016.aspx")) {
                shareJS();
                ShareDialog();
                return true;
            } else if (url.contains("/p/wap/share00.aspx")) {
                shareJS();
                // On the invite page, share links first offer a choice between sharing the link
                // and a QR poster. Elsewhere they go straight to the link share sheet.
                if (WebUrl.startsWith("https://m.broker.example/invite")) {
                    selectInviteShareDialog();
                } else {
                    ShareDialog();
                }
                return true;
            } else if (url.toLowerCase().startsWith("https://m.broker.example/login?returnurl=")) {
                // Lower-casing happens before decoding, so the whole target, query values
                // included, reaches the login flow in lower case. For example,
                // returnurl=%2forder%3fid%3d5 decodes to /order?id=5, and any opt in the target is
                // cut off.
                String url2 = url.toLowerCase().replace("https://m.broker.example/login?returnurl=", "");
                try {
                    String decode = java.net.URLDecoder.decode(url2, "UTF-8");
                    String url3 = "";
                    if (decode.contains("?opt=")) {
                        url3 = StringUtils.substringBefore(decode, "?opt=").toLowerCase();
                    } else if (decode.contains("&opt=")) {
                        url3 = StringUtils.substringBefore(decode, "&opt=").toLowerCase();
                    } else {
                        url3 = decode;
                    }
                    if (Consts.SIM_ISOK) {
                        SYConfigUtils.SYFlashLogin(getApplicationContext(), "url", url3, "activity");
                    } else {
                        Intent intent = new Intent(WebviewActivity.this, LoginActivity.class);
                        intent.putExtra("type", Consts.INDEX_WEB);
                        intent.putExtra("url", url3);
                        startActivity(intent);
                    }
                    finish();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.toLowerCase().equals("https://m.broker.example/login")) {
                if (Consts.SIM_ISOK) {
                    SYConfigUtils.SYFlashLogin(getApplicationContext(), "type", Consts.INDEX_WEB, "activity");
                } else {
                    Intent intent = new Intent(WebviewActivity.this, LoginActivity.class);
                    intent.putExtra("type", Consts.INDEX_USER);
                    startActivity(intent);
                }
                finish();
                return true;
            } else if (url.startsWith("http://policy2016.policyhost.example:9040/policyload.aspx")
                    || url.contains(".pdf")
                    || url.startsWith("http://policy.policyhost.example:8103/policyload.aspx?policydata=")
                    || url.startsWith("http://203.0.113.74:9004/service_platform/sxApp_getPdf.action?")) {
                Log.e("info", "pdf_-----------<." + url);
                try {
                    Toast.makeText(WebviewActivity.this, "文档开始下载", Toast.LENGTH_SHORT).show();
                    DownloadPDF(url, ".pdf");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("tel:")) {
                // The service hotline number gets its own dialog. Any other tel: link goes to
                // dialDialogCall with the full URL.
                if (url.contains("tel:400-0000-000")) {
                    dialDialog(WebviewActivity.this);
                } else {
                    dialDialogCall(url, WebviewActivity.this);
                }
                return true;
            } else if (url.contains("sms:")) {
                // Everything after "sms:" is passed on, so sms:12345 sends 12345 to sendSMS.
                sendSMS(url.replace("sms:", ""));
                return true;
            }
            if (url.contains("policy.policyhost.example") || url.contains("policy2018.policyhost.example") || url.contains("pdf")) {
                byte[] utf = null;
                try {
                    utf = url.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (null != utf) {
                    String str1 = new BASE64Encoder().encode(utf);
                }
            }
            // Unmatched URLs fall to the default, which lets the WebView load them itself.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String s, Bitmap bitmap) {
            super.onPageStarted(view, s, bitmap);
            String url = "";
            if (s.contains("?opt=")) {
                url = StringUtils.substringBefore(s, "?opt=").toLowerCase();
            } else if (s.contains("&opt=")) {
                url = StringUtils.substringBefore(s, "&opt=").toLowerCase();
            } else if (s.contains("?opt=") || s.contains("&opt=")) {
                url = "";
            } else {
                url = s.toLowerCase();
            }
            if (url.contains("www.aiwetalk.com")) {
                tv_wv_title.setText("在线客服");
            }
            wvLoading(url.toLowerCase());
            Log.e("onPageStarted", url);
        }

        @Override
        public void onPageFinished(WebView view, String s) {
            super.onPageFinished(view, s);
            String url = "";
            if (s.contains("?opt=")) {
                url = StringUtils.substringBefore(s, "?opt=").toLowerCase();
            } else if (s.contains("&opt=")) {
                url = StringUtils.substringBefore(s, "&opt=").toLowerCase();
            } else if (s.contains("?opt=") || s.contains("&opt=")) {
                url = "";
            } else {
                url = s.toLowerCase();
            }
            // Only a finished load updates WebUrl, which GoBack, OnClick and getShareInfo read.
            WebUrl = url.toLowerCase();
            wvLoading(url.toLowerCase());
            Log.e("onPageFinished", url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Butter Knife binds this method to the back, more, plan and return views of the layout.
     */
    @OnClick({R.id.btn_wv_back, R.id.btn_more_wv, R.id.tv_plan_make, R.id.tv_return})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wv_back:
                GoBack();
                break;
            case R.id.btn_more_wv:
                // The first popup row reads as a user label or a login label depending on login
                // state, matching what Listener does on tap.
                if (UserUtil.isLogin(getApplicationContext())) {
                    tv_pop_mine.setText("我的");
                } else {
                    tv_pop_mine.setText("登录");
                }
                // The share row shows only on topic pages. Before any page has finished, its
                // visibility is left as it was.
                if (null != WebUrl) {
                    if (WebUrl.toLowerCase().startsWith("https://m.broker.example/topic")) {
                        ll_pop_share.setVisibility(View.VISIBLE);
                    } else {
                        ll_pop_share.setVisibility(View.GONE);
                    }
                }
                // Anchors the popup below the more button, offset 50 pixels to the right.
                common_pop.showAsDropDown(btn_more,50,0);
                break;
            case R.id.tv_plan_make:
                /**
                 * 我的方案列表
                 */
                wv.loadUrl("https://m.broker.example/ProductPlan/MyPlanList");
                break;
            case R.id.tv_return:
                // Opens MainActivity without a type extra and closes this screen.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }

    }


    /**
     * 设置回调的js代码, 返回html中的数据
     * Java与js交互的规则: Java调用js: 直接拼接字符串(HTML 和 JS) 和 addJavascriptInterface()
     * js调用Java: 自定义一个对象, 把这个对象设置成浏览器的一个属性
     */
    private void shareJS() {
        // Defines myFunction in the page and then calls it. It reads nine hidden inputs with
        // jQuery and passes their values, in this order, to Android.getShareInfo. The page must
        // load jQuery and keep these element ids. A missing input yields undefined, which reaches
        // Java as the text "undefined" and is filtered out there.
        wv.loadUrl("javascript:function myFunction(){"
                + "}" + "window.Android.getShareInfo($(\"#hdnTitle\").val(),$(\"#hdnDes\").val(),$(\"#hdnImg\").val(),$(\"#hdnShareUrl\").val(),$(\"#hdnShareprosPectus\").val(),$(\"#hdnHBPoster\").val(),$(\"#hdnProductPlanUrl\").val(),$(\"#hdnPId\").val(),$(\"#hdnUrl\").val());");
        wv.loadUrl("javascript:myFunction()");
    }


    /**
     * ---加载中---
     */
    private void wvLoading(String s) {
        // Receives the URL already lower-cased. Product, order, balance, plan and exam pages hide
        // the native header, except the order detail page, which keeps it. All other pages show
        // it.
        if (s.startsWith("https://m.broker.example/productlist") || s.startsWith("https://m.broker.example/orderlist")
                || s.startsWith("https://m.broker.example/productdetail/detail")
                || s.startsWith("https://m.broker.example/account/balance") || s.startsWith("https://m.broker.example/productplan/productsynopsis")
                || s.startsWith("https://m.broker.example/productplan/plandetailviewgroup_seller")
                || s.startsWith("https://m.broker.example/examinationol/index")
                || s.startsWith("https://m.broker.example/productplan/productinformation")) {
            if (s.startsWith("https://m.broker.example/orderlist/orderdetail")) {
                wv_head.setVisibility(View.VISIBLE);
            } else {
                wv_head.setVisibility(View.GONE);
            }
        } else {
            wv_head.setVisibility(View.VISIBLE);
        }

        // The plan list swaps the more button for the plan button that opens the user's plan list.
        if (s.startsWith("https://m.broker.example/productplan/list")) {
            tv_plan_make.setVisibility(View.VISIBLE);
            btn_more.setVisibility(View.GONE);
        } else {
            tv_plan_make.setVisibility(View.GONE);
            btn_more.setVisibility(View.VISIBLE);
        }

        // On the live-chat page, the script hides every navbar element and removes the top padding
        // of page-content, so only the native header stays above the chat.
        if (s.contains("www.aiwetalk.com")) {
            tv_wv_title.setText("在线客服");
            String str = "javascript:function hideIM(){" +
                    " var navbarList = document.getElementsByClassName('navbar');" +
                    "for(var key of navbarList){" +
                    "key.hidden = true;" +
                    "}" +
                    " var pageContentList = document.getElementsByClassName('page-content');" +
                    "for(var key of pageContentList){" +
                    "key.style.paddingTop = '0px';" +
                    "}" +
                    "}";
            wv.loadUrl(str);
            wv.loadUrl("javascript:hideIM()");
        }

        if (s.startsWith("https://m.broker.example/examinationol/videodetail")) {
            String str = "javascript:function go(){" +
                    " $(\".backicon\").hide();" +
                    "}";
            wv.loadUrl(str);
        }

        // Called on both page start and page finish, so share data is requested twice for each
        // load.
        shareJS();
    }

    /**
     * 获取H5页面share信息
     */
    public class JsObject {
        /**
         * 获取分享图片链接
         *
         * @param imgStr
         */
        @JavascriptInterface
        public void getImg(String imgStr) {
            // Empty text and the literal "null" or "undefined" are ignored, so the previous image
            // link stays.
            if (!"".equals(imgStr) && !"null".equals(imgStr) && !"undefined".equals(imgStr)) {
                shareImg = imgStr;
            }

        }

        /**
         * 获取分享标题
         *
         * @param titleStr
         */
        @JavascriptInterface
        public void getTitle(String titleStr) {
            if (!"".equals(titleStr) && !"null".equals(titleStr) && !"undefined".equals(titleStr)) {
                shareTitle = titleStr;
            }
        }

        /**
         * 获取分享描述
         *
         * @param desStr
         */
        @JavascriptInterface
        public void getDes(String desStr) {
            if (!"".equals(desStr) && !"null".equals(desStr) && !"undefined".equals(desStr)) {
                shareDes = desStr;
            }
        }

        @JavascriptInterface
        public void getShareInfo(String title, String des, String image, String Url, String shareProsPectus, String HBPoster, String productPlanUrl, String pId, String url) {

            // TextUtils.isEmpty covers both null and "". Together with the "undefined" check, a
            // missing value never overwrites a stored one.
            if (!TextUtils.isEmpty(title) && !title.equals("undefined")) {
                hdnTitle = title;
            }

            if (!TextUtils.isEmpty(des) && !des.equals("undefined")) {
                hdnDes = des;
            }

            if (!TextUtils.isEmpty(image) && !image.equals("undefined")) {
                hdnImg = image;
            }

            if (!TextUtils.isEmpty(Url) && !Url.equals("undefined")) {
                hdnShareUrl = Url;
            }

            // The prospectus and poster flags are kept only on product detail pages. Elsewhere a
            // reported value becomes "", which matches none of ShareDialog's branches, so those
            // rows keep their layout defaults.
            if (!TextUtils.isEmpty(shareProsPectus) && !shareProsPectus.equals("undefined")) {
                if (!TextUtils.isEmpty(WebUrl) && WebUrl.contains("https://m.broker.example/productdetail/detail")) {
                    hdnShareprosPectus = shareProsPectus;
                } else {
                    hdnShareprosPectus = "";
                }

            }

            if (!TextUtils.isEmpty(HBPoster) && !HBPoster.equals("undefined")) {
                if (!TextUtils.isEmpty(WebUrl) && WebUrl.contains("https://m.broker.example/productdetail/detail")) {
                    hdnHBPoster = HBPoster;
                } else {
                    hdnHBPoster = "";
                }
            }

            if (!TextUtils.isEmpty(productPlanUrl) && !productPlanUrl.equals("undefined")) {
                hdnProductPlanUrl = productPlanUrl;
            }

            if (!TextUtils.isEmpty(pId) && !pId.equals("undefined")) {
                hdnPId = pId;
            }

            if (!TextUtils.isEmpty(url) && !url.equals("undefined")) {
                hdnUrl = url;
            }

        }
    }


    /**
     * 文件下载
     */
    private class FileDownLoadListener implements DownloadListener {
        /**
         * contentDisposition is passed as the name hint, so a header naming a .pdf or .zip file
         * selects that branch in DownloadPDF.
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            showToast("文件开始下载,请稍作等待~");
            DownloadPDF(url, contentDisposition);
        }
    }


    /**
     * 文件下载
     *
     * @param surl      文档链接
     * @param _doc_name 文档后缀
     */
    private void DownloadPDF(String surl, String _doc_name) {
        // Needs storage permission; if it is denied, nothing happens. Files go into an insurer
        // folder at the root of external storage under a random UUID name plus extension, so
        // repeated downloads of one URL do not overwrite each other.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(isGranted -> {
            if (isGranted) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/insurer";
                // PDF is chosen when either the hint or the URL contains ".pdf". Zip is chosen
                // only by the hint, and anything else is opened by the system.
                if (_doc_name.contains(".pdf") || surl.contains(".pdf")) {
                    String doc_name = UUID.randomUUID().toString() + ".pdf";
                    OkGo.<File>get(surl)
                            .tag(getApplicationContext())
                            .execute(new FileCallback(path, doc_name) {
                                @Override
                                public void onSuccess(Response<File> response) {
                                    Toast.makeText(WebviewActivity.this, "文档下载完成", Toast.LENGTH_SHORT).show();
                                    File file = new File(response.body().getAbsolutePath());
                                    Log.e("File", file.getName() + response.body());
                                    if (file.exists()) {
                                        // The finished PDF opens in PDFReadActivity, which
                                        // receives its absolute path.
                                        Intent intent = new Intent(WebviewActivity.this, PDFReadActivity.class);
                                        intent.putExtra("path", response.body().getAbsolutePath());
                                        startActivity(intent);
                                    }
                                }

                            });

                } else if (_doc_name.contains(".zip")) {
                    String doc_name = UUID.randomUUID().toString() + ".zip";
                    OkGo.<File>get(surl)
                            .tag(getApplicationContext())
                            .execute(new FileCallback(path, doc_name) {
                                @Override
                                public void onSuccess(Response<File> response) {
                                    Toast.makeText(WebviewActivity.this, "文档下载完成", Toast.LENGTH_SHORT).show();
                                    File file = new File(response.body().getAbsolutePath());
                                    Log.e("File", file.getName() + response.body());
                                    if (file.exists()) {
                                        // Zip files are not opened; the toast shows where they
                                        // were saved, for example <storage
                                        // root>/insurer/<uuid>.zip.
                                        showToast("文档已下载至" + path + "/" + doc_name);
                                    }
                                }
                            });
                } else {
                    // Any other type is handed to the system as an ACTION_VIEW on the original URL
                    // instead of being downloaded here.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);    //Action 动作
                    intent.setData(Uri.parse(surl));         //Data  数据
                    startActivity(intent);
                }
            }
        });

    }


    /**
     * share
     *
     * @param flag 分享方式  flagBitmap false 无图片 true 有图片
     */
    private void share(int flag, Bitmap bitmap, Boolean flagBitmap) {
        // Builds a WeChat webpage message from the hdn fields. hdnShareUrl wins when it is set,
        // and hdnUrl is the fallback. With neither set, webpageUrl keeps its default.
        WXWebpageObject webpage = new WXWebpageObject();
        if (!TextUtils.isEmpty(hdnShareUrl) && TextUtils.isEmpty(hdnUrl)) {
            webpage.webpageUrl = hdnShareUrl;
        } else if (TextUtils.isEmpty(hdnShareUrl) && !TextUtils.isEmpty(hdnUrl)) {
            webpage.webpageUrl = hdnUrl;
        } else if (!TextUtils.isEmpty(hdnShareUrl) && !TextUtils.isEmpty(hdnUrl)) {
            webpage.webpageUrl = hdnShareUrl;
        }
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = hdnTitle;
        msg.description = hdnDes;
        //这里替换一张自己工程里的图片资源
        Bitmap thumb;
        // With flagBitmap true, the loaded image becomes the thumbnail. Otherwise the app's share
        // icon is decoded and used, so the message always carries a thumbnail.
        if (flagBitmap) {
            thumb = bitmap;
            msg.thumbData = BitmapUtil.zoomImage(bitmap, 100);
        } else {
            thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_ll_share);
            msg.thumbData = BitmapUtil.zoomImage(thumb, 100);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Adding the current millisecond count gives each share request its own transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // flag 0 sends to a chat, 1 to the timeline and 2 to favourites. Any other value leaves
        // scene at the request's default.
        if (flag == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (flag == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (flag == 2) {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.sendReq(req);
    }

    /**
     * share
     *
     * @param flag 1 朋友圈 2 微信好友
     */
    private void sharePoster(int flag, Bitmap bitmap) {

        // Sends the bitmap itself as an image message. Here flag 2 means chat and 1 the timeline,
        // which differs from share, where 0 means chat.
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        msg.thumbData = BitmapUtil.zoomImage(bitmap, 100);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img";
        req.message = msg;
        if (flag == 2) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (flag == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID");
        api.sendReq(req);

    }


    /**
     * shareDialog
     */
    private void selectInviteShareDialog() {
        // 1、使用Dialog、设置style
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        // 2、设置布局
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_invite_select, null);
        dialog.setContentView(view);
        // The layout params are read after setContentView because the inflated root, inflated
        // without a parent, has none before that. Setting the width to the screen width makes the
        // sheet span the display.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        //3、设置窗口
        Window window = dialog.getWindow();
        // 设置窗口弹出动画
        window.setGravity(Gravity.BOTTOM);
        // Bottom gravity plus the sheet animation makes the dialog slide up from the screen's
        // lower edge.
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        // 4、设置点击事件
        TextView urlText = dialog.findViewById(R.id.tv_invite_url);
        TextView qrText = dialog.findViewById(R.id.tv_invite_qr);
        TextView cancelText = dialog.findViewById(R.id.tv_invite_cancel);
        urlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link option opens the regular share sheet. The QR option below opens the
                // invite poster dialog instead.
                ShareDialog();
                dialog.dismiss();
            }
        });
        qrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInviteDialog();
                dialog.dismiss();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * shareDialog
     */
    private void ShareDialog() {
        // 1、使用Dialog、设置style
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        // 2、设置布局
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_share_common, null);
        dialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        //3、设置窗口
        Window window = dialog.getWindow();
        // 设置窗口弹出动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        // 4、设置点击事件
        LinearLayout ll_left = dialog.findViewById(R.id.ll_left_share);
        LinearLayout ll_wx = dialog.findViewById(R.id.ll_wx_share);
        LinearLayout ll_wxc = dialog.findViewById(R.id.ll_wx_c_share);

        LinearLayout ll_post = dialog.findViewById(R.id.ll_post_share);
        LinearLayout ll_plan = dialog.findViewById(R.id.ll_plan_share);
        LinearLayout ll_right = dialog.findViewById(R.id.ll_right_share);
        TextView cancelText = dialog.findViewById(R.id.t_share_cancel);
        // Rows depend on the two flags from getShareInfo. If both are unset or both are "0", only
        // ll_left and ll_right show. If both are "1", all four show. Prospectus "1" with poster
        // "0" shows only the plan row, and poster "1" with prospectus "0" shows only the poster
        // row. Any other pair leaves the layout's own visibility.
        if (hdnShareprosPectus == null && hdnHBPoster == null) {
            ll_left.setVisibility(View.VISIBLE);
            ll_right.setVisibility(View.VISIBLE);

            ll_plan.setVisibility(View.GONE);
            ll_post.setVisibility(View.GONE);

        } else if ("0".equals(hdnHBPoster) && "0".equals(hdnShareprosPectus)) {
            ll_left.setVisibility(View.VISIBLE);
            ll_right.setVisibility(View.VISIBLE);
            ll_plan.setVisibility(View.GONE);
            ll_post.setVisibility(View.GONE);

        } else if ("1".equals(hdnHBPoster) && "1".equals(hdnShareprosPectus)) {
            ll_left.setVisibility(View.VISIBLE);
            ll_right.setVisibility(View.VISIBLE);

            ll_plan.setVisibility(View.VISIBLE);
            ll_post.setVisibility(View.VISIBLE);

        } else if ("1".equals(hdnShareprosPectus) && "0".equals(hdnHBPoster)) {
            ll_left.setVisibility(View.GONE);
            ll_right.setVisibility(View.GONE);

            ll_plan.setVisibility(View.VISIBLE);
            ll_post.setVisibility(View.GONE);
        } else if ("1".equals(hdnHBPoster) && "0".equals(hdnShareprosPectus)) {
            ll_left.setVisibility(View.GONE);
            ll_right.setVisibility(View.GONE);

            ll_post.setVisibility(View.VISIBLE);
            ll_plan.setVisibility(View.GONE);
        }

        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hdnImg is loaded as a bitmap first, and the share is sent from Glide's callback.
                // It uses the image as the thumbnail, or the app icon if loading fails. The dialog
                // closes at once without waiting for the load.
                Glide.with(WebviewActivity.this).asBitmap().load(hdnImg).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        //分享
                        share(0, resource, true);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        share(0, null, false);
                    }
                });
                dialog.dismiss();
            }
        });

        ll_wxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the chat row, but share is called with flag 1, so the link goes to
                // the timeline.
                Glide.with(WebviewActivity.this).asBitmap().load(hdnImg).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        //分享
                        share(1, resource, true);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        share(1, null, false);
                    }
                });
                dialog.dismiss();
            }
        });

        ll_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plan link opens in this same WebView, so back returns to the product page.
                wv.loadUrl(hdnProductPlanUrl);
                dialog.dismiss();
            }
        });

        ll_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * 邀请好友-获取分享信息
     */

    private void showInviteDialog() {

        // Uses the same bottom-sheet setup as the other share dialogs, showing a poster that
        // BitmapUtil.drawInvite draws from hdnShareUrl.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        // 2、设置布局
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_invite_register, null);
        dialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        //3、设置窗口
        Window window = dialog.getWindow();
        // 设置窗口弹出动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        // 4、设置点击事件
        ImageView post = dialog.findViewById(R.id.iv_share_invite_cancel);
        ImageView post_invite = dialog.findViewById(R.id.iv_post_invite);
        LinearLayout ll_download = dialog.findViewById(R.id.ll_download_invite);
        LinearLayout ll_wx = dialog.findViewById(R.id.ll_invite_wx);
        LinearLayout ll_wxc = dialog.findViewById(R.id.ll_invite_wxc);

        try {
            Bitmap bitmap = BitmapUtil.drawInvite(this, hdnShareUrl);
            // Glide shows the drawn bitmap in the preview image view.
            Glide.with(WebviewActivity.this).load(bitmap).into(post_invite);
            post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ll_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Each action draws a fresh poster from hdnShareUrl rather than reusing
                        // the preview bitmap.
                        Bitmap bitmap1 = BitmapUtil.drawInvite(WebviewActivity.this, hdnShareUrl);
                        BitmapUtil.saveImage(bitmap1, WebviewActivity.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });

            ll_wxc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Bitmap bitmap1 = BitmapUtil.drawInvite(WebviewActivity.this, hdnShareUrl);
                        // sharePoster's flag 1 means the timeline. The chat option below passes 2.
                        sharePoster(1, bitmap1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });

            ll_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Bitmap bitmap1 = BitmapUtil.drawInvite(WebviewActivity.this, hdnShareUrl);
                        sharePoster(2, bitmap1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });


        } catch (IOException e) {
            e.printStackTrace();
        }


        dialog.show();
    }


    /**
     * 微信支付获取签名
     *
     * @param order_number 订单号
     */
    private void WX_Pay(String order_number) {
        // Stores the order number in Consts.ORDER_NUMBER, then posts it as parameter s with the
        // user's bearer token and the app user agent. A successful body goes to payResponse, and
        // an error response does nothing beyond the default handling.
        Consts.ORDER_NUMBER = order_number;
        OkGo.<String>post("https://m.broker.example/ZBT_Wxpay/WxAppPrePay_Info")
                .params("s", order_number)
                .tag(getApplicationContext())
                .headers("Authorization", "bearer " + UserUtil.getToken(getApplication()))
                .headers("User-Agent", "zbt_Android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (null != response) {
                            String vJson = response.body();
                            Log.e("GET_WXPAY_INFO", vJson);
                            payResponse(vJson);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    private void payResponse(String json) {
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // State "0" means the server created the order. Its prepay_id, noncestr, sign and
                // timestamp are copied into req and sent to WeChat. Any other state shows the
                // server's error text or a default message. A missing key makes getString throw,
                // which also shows the default message.
                if (jsonObject.getString("state").equals("0")) {
                    String prepayid = jsonObject.getString("prepay_id");
                    String timestamp = jsonObject.getString("timestamp");
                    genPayReq(prepayid, jsonObject.getString("noncestr"), jsonObject.getString("sign"), timestamp);
                    sendPayReq();
                } else {
                    String error = jsonObject.getString("error");
                    if ((error == null) || (error.trim().length() == 0))
                        error = "获取支付订单失败!";
                    Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (JSONException e) {
                Toast.makeText(this, "获取支付订单失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * package is the fixed value "Sign=WXPay" that WeChat's app payment expects. The sign must
     * come from the server, matching the other fields exactly as given.
     */
    private void genPayReq(String prepayid, String nonceStr, String sign, String timestamp) {
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_WX_PARTNER_ID";
        req.prepayId = prepayid;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timestamp;
        req.sign = sign;
    }

    private void sendPayReq() {
        // Registers the app id again just before sending, so payment does not depend on the
        // registration done in onCreate.
        msgApi.registerApp("YOUR_WX_APP_ID");
        msgApi.sendReq(req);
    }

    /**
     * Creates the reusable PayReq and registers the app id with WeChat. A failure during
     * registration is only printed, and the activity continues.
     */
    private void initWXPay() {
        req = new PayReq();
        try {
            msgApi.registerApp("YOUR_WX_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
