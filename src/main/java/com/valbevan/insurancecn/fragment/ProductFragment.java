/*
 * Shows the product list in an embedded WebView and hands other navigation to native screens.
 * onResume runs initWeb every time the fragment resumes; initWeb clears the cache, configures the
 * WebView and loads AppUrl.ZM_PRO_FRAGEMENT, adding an encrypted opt parameter when a user is
 * logged in. WebClient intercepts each navigation. Product-list URLs stay in this WebView, while
 * login, home and user-index URLs open native activities. tel: links go to the Basefragment
 * dialing helpers, and everything else opens WebviewActivity. The static AppUrl.ZM_PRO_FRAGEMENT
 * is shared state that every finished page resets, which changes what the next load and the next
 * URL match use.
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

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.activity.LoginActivity;
import com.valbevan.insurancecn.activity.MainActivity;
import com.valbevan.insurancecn.activity.WebviewActivity;
import com.valbevan.insurancecn.common.AppUrl;
import com.valbevan.insurancecn.common.Consts;
import com.valbevan.insurancecn.uitls.SYConfigUtils;
import com.valbevan.insurancecn.uitls.UserUtil;
import com.valbevan.insurancecn.uitls.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public class ProductFragment extends Basefragment {
    @BindView(R.id.wv_pro)
    WebView wv;
    @BindView(R.id.ll_pro_parent)
    LinearLayout ll_pro;
    @BindView(R.id.wv_pro_pb)
    ProgressBar pb;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here, before onResume first calls initWeb, so wv and pb are set by the
        // time they are used.
        ButterKnife.bind(this, view);

    }

    /**
     * 初始化WebView
     */
    private void initWeb() {
        // clearCache(true) also deletes disk-cached files, so each resume fetches the page's
        // resources again.
        wv.clearCache(true);
        WebSettings wSet = wv.getSettings();
        wSet.setUserAgentString(WebSettings.getDefaultUserAgent(getActivity())+"zbtAppAndroid/appversion_3");
        wSet.setDomStorageEnabled(true);
        wSet.setJavaScriptEnabled(true);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wSet.setUseWideViewPort(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setDefaultTextEncodingName("UTF-8");
        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);
        wv.setWebViewClient(new WebClient());
        wv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Any lower value shows it again and advances it, so a
                // new load after a finished one brings the bar back.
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
        if (UserUtil.isLogin(getActivity())){
            String url = AppUrl.ZM_PRO_FRAGEMENT;
            // opt is the user, the user ID and the GMT+8 time joined with "|", then encrypted with
            // EncryptAsDoNet under Consts.KEY. If anything throws, opt is sent empty.
            String sign_str = "";

            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(calendar.getTimeZone());
            String utc_str = sdf.format(calendar.getTime());

            try {
                sign_str = UserUtil.getUser(getActivity())+"|"+UserUtil.getUserID(getActivity())+"|"+utc_str;
                Log.e("profrag_sign","opt signed at "+utc_str);
                sign_str = Utils.EncryptAsDoNet(sign_str, Consts.KEY);
            } catch (Exception e) {
                e.printStackTrace();
                sign_str = "";
            }
            // Appends with "&" when the URL already has a query and with "?" otherwise, so
            // ".../productlist" becomes ".../productlist?opt=<value>".
            if (url.contains("?")) {
                url = url+"&opt="+sign_str;
            }else if (!url.contains("?")){
                url = url+"?opt="+sign_str;
            }
            wv.loadUrl(url);
            // Only the part before "opt=" is logged, so the encrypted value never reaches the log.
            Log.e("profrag_sign",StringUtils.substringBefore(url, "opt="));
        }else {
            wv.loadUrl(AppUrl.ZM_PRO_FRAGEMENT);
        }
    }

    /**
     * 同步Cookie
     *
     * @param context
     * @param url
     */
    private void syncCookie(Context context, final String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookies(null);//移除
        cookieManager.setCookie(url, UserUtil.getCookie(context) + "; domain=.broker.example; path=/;");// 指定要修改的cookies
        CookieManager.getInstance().flush();
    }

    @Override
    public void onResume() {
        super.onResume();
        initWeb();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            // Cuts off the opt parameter and everything after it before matching, so
            // ".../x?opt=a&p=1" becomes ".../x". That cut URL is also what WebviewActivity
            // receives.
            String url = request.getUrl().toString();
            if (url.contains("?opt=")) {
                url = StringUtils.substringBefore(url, "?opt=");
            } else if (url.contains("&opt=")) {
                url = StringUtils.substringBefore(url, "&opt=");
            }else if (url.contains("?opt=")||url.contains("&opt=")){
                url = "";
            }
                // Matching uses the lowercased URL. The product list defers to WebViewClient so
                // this WebView loads it itself, while every other branch returns true so the
                // WebView does not load it.
                if (url.toLowerCase().startsWith(AppUrl.ZM_PRO_FRAGEMENT)) {
                    return super.shouldOverrideUrlLoading(view, request);
                } else if (url.toLowerCase().startsWith("https://m.broker.example/login?returnurl=")) {
                    // Consts.SIM_ISOK chooses between SYConfigUtils.SYFlashLogin and
                    // LoginActivity, and either way Consts.INDEX_PRO is passed as the type.
                    if (Consts.SIM_ISOK) {
                        SYConfigUtils.SYFlashLogin(getActivity(),"type",Consts.INDEX_PRO,"fragment");
                    }else{
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("type", Consts.INDEX_PRO);
                        startActivity(intent);
                    }
                    return true;
                } else if (url.toLowerCase().startsWith("https://m.broker.example/home")) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("type", Consts.INDEX_HOME);
                    startActivity(intent);
                    return true;
                } else if (url.toLowerCase().startsWith("https://m.broker.example/userindex")) {
                    // A logged-in user goes straight to MainActivity with Consts.INDEX_USER.
                    // Otherwise a login screen is shown with that same type.
                    if (UserUtil.isLogin(getActivity())) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("type", Consts.INDEX_USER);
                        startActivity(intent);
                    } else {
                        if (Consts.SIM_ISOK) {
                            SYConfigUtils.SYFlashLogin(getActivity(),"type",Consts.INDEX_USER,"fragment");
                        }else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.putExtra("type", Consts.INDEX_USER);
                            startActivity(intent);
                        }
                    }
                    return true;
                } else if (url.startsWith("tel:")) {
                    // One fixed number goes to dialDialog, which calls directly. Any other tel:
                    // URL is passed whole to dialDialogCall, which only opens the dialer.
                    if (url.contains("tel:400-1234-567")) {
                        dialDialog(getActivity());
                    } else {
                        dialDialogCall(url, getActivity());
                    }
                    return true;
                } else {
                    // Any link not matched above opens in a separate WebviewActivity instead of
                    // this WebView.
                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    intent.putExtra("type", Consts.INDEX_PRO);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    return true;
                }
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("profrag_sign",StringUtils.substringBefore(url, "opt="));
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            // Resets the shared product URL after every page, so a later initWeb loads this fixed
            // list address whatever the field held before.
            AppUrl.ZM_PRO_FRAGEMENT = "https://m.broker.example/productlist";
            Log.e("profrag_sign",StringUtils.substringBefore(url, "opt="));
            Log.e("pro_cookie",(CookieManager.getInstance().getCookie(url) != null)+"----->");

        }
    }
}
