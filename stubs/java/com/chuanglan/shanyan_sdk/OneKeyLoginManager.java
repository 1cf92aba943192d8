// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk): the SIM number comes from the system property shanyan.phone.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.nio.charset.StandardCharsets;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    private static String phone() {
        String phone = System.getProperty("shanyan.phone");
        return phone == null || phone.isEmpty() ? null : phone;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void init(Context context, String appId, InitListener listener) {
        post(() -> listener.getInitStatus(1022, "init ok"));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        boolean ok = phone() != null;
        post(() -> listener.getPhoneInfoStatus(ok ? 1022 : 1023, ok ? "ok" : "unavailable: no SIM number"));
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
    }

    // No auth page is shown: the auth step reports opened, then the login button counts as pressed.
    public void openLoginAuth(boolean finish, OpenLoginAuthListener authListener, OneKeyLoginListener loginListener) {
        String phone = phone();
        if (phone == null) {
            post(() -> authListener.getOpenLoginAuthStatus(1023, "unavailable: no SIM number"));
            return;
        }
        String token = "sy-" + Base64.encodeToString(phone.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        post(() -> authListener.getOpenLoginAuthStatus(1000, "auth page opened"));
        post(() -> loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"" + token + "\"}"));
    }

    public void finishAuthActivity() {
    }
}
