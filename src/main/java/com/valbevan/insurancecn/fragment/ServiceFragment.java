/*
 * Shows a service web page inside a fragment and sends taps on links within it to native screens.
 * Views are bound once the layout exists, and each onResume rebuilds the WebView settings and
 * reloads the page, so the page is fetched again whenever the fragment returns to the foreground.
 * When the user is logged in, the page address carries an encrypted opt parameter built from the
 * user name, user ID and a GMT+8 timestamp. The inner WebClient strips that parameter from each
 * requested address and decides whether the WebView keeps the load or whether a login, main, dial
 * or separate web screen opens instead.
 */
package com.valbevan.insurancecn.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.activity.LoginActivity;
import com.valbevan.insurancecn.activity.MainActivity;
import com.valbevan.insurancecn.activity.WebviewActivity;
import com.valbevan.insurancecn.common.Consts;
import com.valbevan.insurancecn.uitls.SYConfigUtils;
import com.valbevan.insurancecn.uitls.UserUtil;
import com.valbevan.insurancecn.uitls.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public class ServiceFragment extends Basefragment {

    @BindView(R.id.ll_service_parent)
    LinearLayout ll_service_parent;

    @BindView(R.id.wv_service)
    WebView wv;//webview

    @BindView(R.id.wv_service_pb)
    ProgressBar pb;//进度条

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // wv and pb stay null until this bind runs; onViewCreated comes before onResume, so
        // initWeb always sees bound views.
        ButterKnife.bind(this, view);
    }

    private void initWeb() {
        // Passing true also clears cached files on disk, so every resume fetches the page's
        // resources again.
        wv.clearCache(true);

        WebSettings webSetting = wv.getSettings();
        // The marker is appended to the platform's default user agent with no separator in
        // between, so it is joined directly to the end of the default string.
        webSetting.setUserAgentString(WebSettings.getDefaultUserAgent(getActivity()) + "zbtAppAndroid/appversion_3");
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The WebViewClient handles link taps inside the page; the WebChromeClient below only
        // drives the progress bar.
        wv.setWebViewClient(new WebClient());
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value shows it at that value, e.g. 40 shows
                // the bar at 40.
                if (newProgress == 100) {
                    if (pb.getVisibility() != View.GONE) {
                        pb.setVisibility(View.GONE);
                    }
                } else {
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(newProgress);
                }
            }
        });

        //判断是否登陆
        if (UserUtil.isLogin(getActivity())) {//已经登陆
            //get user
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(calendar.getTimeZone());
            String time = sdf.format(calendar.getTime());
            String opt = "";

            try {
                // The plain text is name, user ID and time joined by pipes; it is then encrypted
                // with the shared key.
                String value = UserUtil.getUser(getActivity()) + "|" + UserUtil.getUserID(getActivity()) + "|" + time;

                opt = Utils.EncryptAsDoNet(value, Consts.KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String url = "https://m.broker.example/service" + "?opt=" + opt;
            wv.loadUrl(url);

        } else {//未登陆
            String url = "https://m.broker.example/service";
            wv.loadUrl(url);

        }

    }

    /**
     * Clears every cookie in the WebView store, then sets the saved user cookie for the given url
     * with domain and path attributes appended; flush writes the result to persistent storage.
     */
    private void syncCookie(Context context, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookies(null);
        String oldCookie = UserUtil.getCookie(context);
        String value = oldCookie + "; domain=.broker.example; path=/;";
        cookieManager.setCookie(url, value);

        CookieManager.getInstance().flush();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means the login state and the timestamp in opt are built again each time
        // the fragment comes back, for example after returning from LoginActivity.
        initWeb();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Decides for each link tapped in the page whether the WebView loads it or a native screen
     * handles it; a true return stops the WebView from loading the address.
     */
    class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            String link = url;
            // Everything from the opt marker onward is dropped, e.g. an address ending in ?opt=abc
            // loses that suffix, and one ending in &opt=abc keeps its earlier query.
            if (url.contains("?opt=")) {
                link = StringUtils.substringBefore(url, "?opt=");
            } else if (url.contains("&opt=")) {
                link = StringUtils.substringBefore(url, "&opt=");
            } else if (url.contains("?opt=") || url.contains("&opt=")) {
                link = "";
            }
            // Only the bare service page stays in this WebView; the comparison ignores case
            // because link is lowercased first.
            if (link.toLowerCase().equals("https://m.broker.example/service")) {
                return super.shouldOverrideUrlLoading(view, request);
            } else if (link.toLowerCase().startsWith("https://m.broker.example/login?returnurl=")) {//登录 带server
                // With Consts.SIM_ISOK set, login goes through SYConfigUtils; otherwise
                // LoginActivity opens. Either way INDEX_SERVICE is passed as the type.
                if (Consts.SIM_ISOK) {
                    SYConfigUtils.SYFlashLogin(getActivity(), "type", Consts.INDEX_SERVICE, "fragment");
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("type", Consts.INDEX_SERVICE);
                    startActivity(intent);
                }
                return true;
            } else if (link.toLowerCase().startsWith("https://m.broker.example/home")) {//首页
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("type", Consts.INDEX_HOME);
                startActivity(intent);
                return true;
            } else if (link.toLowerCase().startsWith("https://m.broker.example/userindex")) {
                // A logged-in user goes to MainActivity with INDEX_USER; otherwise the same login
                // choice as above runs, carrying INDEX_USER instead.
                if (UserUtil.isLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("type", Consts.INDEX_USER);
                    startActivity(intent);

                } else {
                    if (Consts.SIM_ISOK) {
                        SYConfigUtils.SYFlashLogin(getActivity(), "type", Consts.INDEX_USER, "fragment");
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("type", Consts.INDEX_USER);
                        startActivity(intent);
                    }
                }
                return true;
            } else if (link.startsWith("tel:")) {

                // Unlike the checks above, tel: links are matched without lowercasing. One fixed
                // number opens dialDialog, and any other number passes the whole link to
                // dialDialogCall.
                if (link.contains("tel:400-0000-000")) {
                    dialDialog(getActivity());
                } else {
                    dialDialogCall(link, getActivity());
                }


                return true;
            } else {
                // Every other address, including ones on other hosts, opens in WebviewActivity
                // with the opt parameter already removed.
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("type", Consts.INDEX_SERVICE);
                intent.putExtra("url", link);
                startActivity(intent);
                return true;
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // the login token in "opt" is kept out of the log
            Log.e("servicefrag_sign", StringUtils.substringBefore(url, "opt="));


        }
    }
}
