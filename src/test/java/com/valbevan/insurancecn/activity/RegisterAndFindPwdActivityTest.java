/*
 * Exercises the register and find-password screens, reached through the links on LoginActivity,
 * against the broker fake. open switches the login screen's mode, clicks a link and launches the
 * intent that click started. sendCode types a phone number, checks the masked-number toast and
 * types the code the fake sent. The last test walks through the checks that run before any request
 * and confirms none of them reaches /register.
 */
package com.valbevan.insurancecn.activity;

import android.content.Intent;

import com.valbevan.insurancecn.AppTestCase;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.uitls.UserUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegisterAndFindPwdActivityTest extends AppTestCase {
    /**
     * A token comes first because both screens call the broker; the 60 ms pump after switching
     * mode lets pending main-thread work run before the link is clicked.
     */
    private RegisterAndFindPwdActivity open(int link) {
        token();
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.tv_login_type);
        pump(60);
        click(login, link);
        return launch(RegisterAndFindPwdActivity.class, nextActivity());
    }

    private void sendCode(RegisterAndFindPwdActivity a, String phone) {
        type(a, R.id.et_phone_regist, phone);
        // The toast masks the middle digits: the first three, four stars, then everything from
        // index 7, so "13800000088" shows as "138****0088".
        tap(a, R.id.btn_send_code, "验证码已发送至您的" + phone.substring(0, 3) + "****" + phone.substring(7) + "手机，请注意查收!");
        // smsCode returns the code the broker fake sent to this number, so the typed code is the
        // right one.
        type(a, R.id.et_code_regist, smsCode(phone));
    }

    @Test
    public void registerLogsInAndOpensSignPage() {
        // After submitting, the app logs the new user in and opens the sign page in
        // WebviewActivity, storing a session cookie and the phone number as the user name.
        RegisterAndFindPwdActivity a = open(R.id.login_register);
        assertEquals("欢迎注册中保通", text(a.getWindow().getDecorView(), R.id.tv_re_title));
        sendCode(a, "13800000088");
        type(a, R.id.et_phone_name, "钱七");
        type(a, R.id.et_pass_re, "qian777");
        click(a, R.id.regist_btn);
        Intent next = nextActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.broker.example/sign/quation", next.getStringExtra("url"));
        assertEquals("注册成功！", toast());
        assertTrue(UserUtil.getCookie(app).startsWith("ASP.NET_SessionId="));
        assertEquals("13800000088", UserUtil.getUserName(app));
        // The stored password is a fixed 32-character hex string, not the typed text.
        assertEquals("6731e5c47a9d58f1ea0a86d9ac86cab1", UserUtil.getPassword(app));
        // Broker log lines list the posted form field names in order, so these check both the
        // endpoints and their fields.
        assertTrue(broker.log().contains("POST /register [realname, phone, pwd]"));
        assertTrue(broker.log().contains("POST /Login [username, pwd, PhoneType, UUid]"));
    }

    @Test
    public void findPasswordSetsNewOneAndOpensMain() {
        // Find-password posts only username and newpwd, then opens MainActivity on tab "0".
        RegisterAndFindPwdActivity a = open(R.id.tv_findpass);
        assertEquals("找回密码", text(a.getWindow().getDecorView(), R.id.tv_re_title));
        sendCode(a, "13800000002");
        type(a, R.id.et_pass_re, "newpass1");
        click(a, R.id.regist_btn);
        Intent next = nextActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("type"));
        assertEquals("13800000002", UserUtil.getUserName(app));
        assertEquals("fcbce94b2ec1b5e41383ce8d5cc5dadb", UserUtil.getPassword(app));
        assertTrue(broker.log().contains("POST /FindPwd [username, newpwd]"));
        // Unlike register's send-code step, this path never asks whether the number is registered.
        assertFalse(broker.log().stream().anyMatch(l -> l.contains("CheckUserNameIsRegisted")));
    }

    @Test
    public void registerChecksFieldsTakenNumberAndCode() {
        // Launched directly with type "0", the screen runs the register checks, including the
        // real-name check at the end.
        token();
        RegisterAndFindPwdActivity a = launch(RegisterAndFindPwdActivity.class,
                new Intent(app, RegisterAndFindPwdActivity.class).putExtra("type", "0"));
        // The send-code checks come in order: empty phone, a 10-digit number with the wrong
        // format, then a number the broker already has, which is refused before any SMS is sent.
        tap(a, R.id.btn_send_code, "请输入手机号码~");
        type(a, R.id.et_phone_regist, "1380000008");
        tap(a, R.id.btn_send_code, "请输入正确的手机号码~");
        type(a, R.id.et_phone_regist, "13800000001");
        tap(a, R.id.btn_send_code, "手机号已经注册，请直接登录！");
        assertFalse(broker.log().stream().anyMatch(l -> l.startsWith("SMS to")));
        // The submit checks come in order: missing password, fewer than six characters (5 fails, 6
        // passes), missing code, wrong code, then missing real name.
        tap(a, R.id.regist_btn, "请输入密码");
        type(a, R.id.et_pass_re, "12345");
        tap(a, R.id.regist_btn, "密码输入少于六位！");
        type(a, R.id.et_pass_re, "123456");
        tap(a, R.id.regist_btn, "请输入有效的验证码");
        sendCode(a, "13800000088");
        // "000000" differs from the code the fake sent, so the code check fails until the real
        // code is typed again.
        type(a, R.id.et_code_regist, "000000");
        tap(a, R.id.regist_btn, "请输入正确的验证码");
        type(a, R.id.et_code_regist, smsCode("13800000088"));
        tap(a, R.id.regist_btn, "请输入真实姓名！");
        assertFalse(broker.log().stream().anyMatch(l -> l.contains("/register")));
    }
}
