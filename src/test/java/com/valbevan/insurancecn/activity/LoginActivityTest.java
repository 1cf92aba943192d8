/*
 * Drives LoginActivity end to end under Robolectric against the broker server started by
 * AppTestCase. Each test obtains a token, fills fields, clicks, then pumps the main looper until
 * the expected toast, started activity or broker log entry appears. The cases cover password login
 * and its stored state, the password form's field checks and server error messages, SMS-code login
 * with its countdown and redirect, and the SMS form's checks plus a send made with an overwritten
 * token.
 */
package com.valbevan.insurancecn.activity;

import android.content.Intent;

import com.valbevan.insurancecn.AppTestCase;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.common.HttpUtils;
import com.valbevan.insurancecn.uitls.UserUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestCase {
    /**
     * A token must exist before launch; clicking tv_login_type brings up the password fields that
     * the callers fill, and the short pump lets that click settle.
     */
    private LoginActivity passwordScreen() {
        token();
        LoginActivity a = launch(LoginActivity.class, null);
        click(a, R.id.tv_login_type);
        pump(60);
        return a;
    }

    @Test
    public void passwordLoginSavesUserAndOpensMineTab() {
        LoginActivity a = passwordScreen();
        type(a, R.id.et_phone_pass, "13800000001");
        type(a, R.id.et_userPass, "123456");
        click(a, R.id.btn_login_user);
        Intent next = nextActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("type"));
        assertEquals("登录成功", toast());
        assertTrue(UserUtil.getCookie(app).startsWith("ASP.NET_SessionId="));
        assertFalse(UserUtil.getUser(app).isEmpty());
        assertEquals("13800000001", UserUtil.getUserName(app));
        // The broker log records method, path and form field names; this first login sends pwd,
        // while the automatic re-login below sends md5Pwd.
        assertTrue(broker.log().contains("POST /Login [username, pwd, UUid, PhoneType]"));
        // The user id may be saved after the next activity starts, so the test waits for it.
        pumpUntil(() -> "10001".equals(UserUtil.getUserID(app)));
        // the password is kept only as its hash, which still logs the user in again
        assertEquals("e14fcd72fc01736928c70c08a0328de5", UserUtil.getPassword(app));
        // Clearing the cookie means the wait below can only pass once HttpUtils.Login stores a new
        // one.
        UserUtil.saveCookie(app, "");
        HttpUtils.Login(app);
        pumpUntil(() -> UserUtil.getCookie(app).startsWith("ASP.NET_SessionId="));
        assertTrue(broker.log().contains("POST /Login [username, md5Pwd, UUid, PhoneType]"));
    }

    @Test
    public void passwordLoginChecksFieldsAndToastsServerCodes() {
        LoginActivity a = passwordScreen();
        // Each tap resets toasts, clicks and waits for that exact message; the order follows the
        // checks: empty account, then empty password, then a ten-digit account.
        tap(a, R.id.btn_login_user, "请输入手机号码或电子邮箱~");
        type(a, R.id.et_phone_pass, "zhang@example.com");
        tap(a, R.id.btn_login_user, "请输入密码~");
        type(a, R.id.et_phone_pass, "1380000000");
        type(a, R.id.et_userPass, "123456");
        tap(a, R.id.btn_login_user, "请输入正确的手机号码或电子邮箱~");
        // Each row is account, password and the server's expected message; none of them may log
        // the user in.
        String[][] cases = {{"13800000009", "123456", "该账号未注册！"}, {"zhang@example.com", "654321", "密码错误!"},
                {"13800000005", "888888", "用户已屏蔽"}, {"13800000006", "666666", "账户未激活"}};
        for (String[] c : cases) {
            type(a, R.id.et_phone_pass, c[0]);
            type(a, R.id.et_userPass, c[1]);
            tap(a, R.id.btn_login_user, c[2]);
        }
        assertTrue(UserUtil.getCookie(app).isEmpty());
    }

    @Test
    public void smsLoginCountsDownAndOpensTheUrlItWasSentFor() {
        token();
        // The test expects the app to open a different URL than the one passed in: https on
        // m.broker.example, same path and query.
        String url = "http://m1.broker.example/product?id=7";
        LoginActivity a = launch(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("url", url));
        type(a, R.id.et_phone_num, "13800000002");
        click(a, R.id.tv_sms_code_send);
        // The toast masks the middle four digits: 13800000002 becomes 138****0002.
        awaitToast("验证码已发送至您的138****0002手机，请注意查收!");
        assertTrue(broker.log().contains("GET /SendCode_SMS [phone, type, sign]"));
        assertFalse(a.findViewById(R.id.tv_sms_code_send).isEnabled());
        // Waiting for "58秒" proves the countdown ticks after the button was disabled.
        pumpUntil(() -> text(a.getWindow().getDecorView(), R.id.tv_sms_code_send).equals("重新发送(58秒)"));
        // The code is read from the broker log, the last entry for that phone.
        type(a, R.id.et_sms_code, smsCode("13800000002"));
        click(a, R.id.btn_login_phone);
        Intent next = nextActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.broker.example/product?id=7", next.getStringExtra("url"));
        assertTrue(UserUtil.getCookie(app).startsWith("ASP.NET_SessionId="));
        assertEquals("13800000002", UserUtil.getUserName(app));
        // SMS login also stores a password hash and user id, and marks the login type as SYLogin.
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", UserUtil.getPassword(app));
        assertEquals("10002", UserUtil.getUserID(app));
        assertEquals("SYLogin", UserUtil.getLoginType(app));
    }

    @Test
    public void smsChecksPhoneAndCode() {
        token();
        LoginActivity a = launch(LoginActivity.class, null);
        tap(a, R.id.tv_sms_code_send, "请输入手机号码~");
        tap(a, R.id.btn_login_phone, "请输入手机号码~");
        type(a, R.id.et_phone_num, "23800000002");
        tap(a, R.id.tv_sms_code_send, "请输入正确的手机号码~");
        tap(a, R.id.btn_login_phone, "请输入正确的手机号码~");
        type(a, R.id.et_phone_num, "13800000002");
        tap(a, R.id.btn_login_phone, "请输入手机验证码~");
        type(a, R.id.et_sms_code, "12345");
        tap(a, R.id.btn_login_phone, "请输入正确的手机验证码~");
        // None of the failed checks above may reach the broker's SMS sending.
        assertFalse(broker.log().stream().anyMatch(l -> l.contains("SMS")));

        // With the token overwritten, the click still disables the button and the send request
        // reaches the broker; the test then waits until the button is enabled again.
        UserUtil.saveToken(app, "expired");
        click(a, R.id.tv_sms_code_send);
        assertFalse(a.findViewById(R.id.tv_sms_code_send).isEnabled());
        pumpUntil(() -> a.findViewById(R.id.tv_sms_code_send).isEnabled());
        assertTrue(broker.log().contains("GET /SendCode_SMS [phone, type, sign]"));
    }
}
