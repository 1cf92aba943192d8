/*
 * Registers the WeChat application id with the WeChat SDK on every broadcast this receiver gets,
 * building a new API instance each time.
 */
package com.valbevan.insurancecn.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null, false);
        msgApi.registerApp(Constants.APP_ID);
    }
}
