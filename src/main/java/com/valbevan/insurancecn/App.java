/*
 * Sets up, once per process start, the HTTP client, the Fresco image pipeline and the one-key
 * login manager with the app id from Consts; the login manager's init result is only logged with
 * its code and message.
 */
package com.valbevan.insurancecn;

import android.app.Application;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lzy.okgo.OkGo;
import com.valbevan.insurancecn.common.Consts;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        OkGo.getInstance().init(this);
        Fresco.initialize(this);
        OneKeyLoginManager.getInstance().init(getApplicationContext(), Consts.SY_APP_ID,
                (code, result) -> Log.e("VVV", "初始化code=" + code + "result=" + result));
    }
}
