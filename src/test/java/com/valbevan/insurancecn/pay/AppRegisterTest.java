package com.valbevan.insurancecn.pay;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {
    @Test
    public void weChatRefreshRegistersTheAppId() {
        Application app = RuntimeEnvironment.getApplication();
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        assertEquals(AppRegister.class.getName(), app.getPackageManager().queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);
        app.sendBroadcast(refresh);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                i.getAction().equals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER")
                        && ("weixin://registerapp?appid=" + Constants.APP_ID).equals(i.getStringExtra("_mmessage_content"))));
    }
}
