/*
 * Covers SettingActivity: the image-cache size shown and cleared, the pay-password row whose text
 * loads after launch, the rows that open web pages, and logout. opens pumps, clicks a row, checks
 * that WebviewActivity started and returns the url it was given.
 */
package com.valbevan.insurancecn.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import com.bumptech.glide.Glide;
import com.valbevan.insurancecn.AppTestCase;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.uitls.UserUtil;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingActivityTest extends AppTestCase {
    private String opens(SettingActivity a, int id) {
        // The 60 ms pump lets earlier main-thread work finish before the click.
        pump(60);
        click(a, id);
        Intent next = nextActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    @Test
    public void showsPayRowAndCacheAndOpensPages() throws Exception {
        loginAs("13800000002", "abc123");
        File cached = new File(Glide.getPhotoCacheDir(app), "img.0");
        // 3 << 19 = 1,572,864 bytes, which is 1.5 × 1,048,576, so the label must read "1.5MB"
        // (1024-based MB, one decimal).
        Files.write(cached.toPath(), new byte[3 << 19]);
        SettingActivity a = launch(SettingActivity.class, null);
        View root = a.getWindow().getDecorView();
        assertEquals("1.5MB", text(root, R.id.setting_cache_zise));
        // The pay row's text arrives after launch, so the test waits for it.
        pumpUntil(() -> text(root, R.id.setting_pay_type).equals("设置支付密码"));
        assertEquals("https://m.broker.example/userinformation/setpaymentpassword", opens(a, R.id.ll_setting_pay));
        assertEquals("https://m.broker.example/privacynotic_zbt.html", opens(a, R.id.ll_setting_privacy));
        assertEquals("https://m.broker.example/aboutus", opens(a, R.id.ll_setting_about));
        pump(60);
        click(a, R.id.ll_setting_cache);
        assertEquals("缓存清除完成", toast());
        // The label drops to "0.0MB" at once, but the file is deleted later, hence the wait at the
        // end.
        assertEquals("0.0MB", text(root, R.id.setting_cache_zise));
        pumpUntil(() -> !cached.exists());
    }

    @Test
    public void logoutEndsSessionAndClearsUser() {
        loginAs("13800000001", "123456");
        // A web cookie is set so logout can be shown to clear CookieManager as well.
        CookieManager.getInstance().setCookie("https://m.broker.example", "k=v");
        SettingActivity a = launch(SettingActivity.class, null);
        click(a, R.id.btn_logout);
        Intent next = nextActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserUtil.isLogin(app));
        assertTrue(UserUtil.getCookie(app).isEmpty());
        assertTrue(UserUtil.getUser(app).isEmpty());
        assertNull(CookieManager.getInstance().getCookie("https://m.broker.example"));
        // The toast is awaited rather than read at once; the logout request posts an empty form.
        awaitToast("退出登录成功");
        assertTrue(broker.log().contains("POST /OutLogin []"));
    }
}
