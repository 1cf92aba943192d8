/*
 * Covers ResetPwdActivity: changing the password from the settings row and logging in again with
 * it, and the field checks that stop before the broker's stored password changes. Every test
 * starts logged in through @Before, and the local tap overload always targets the confirm button.
 */
package com.valbevan.insurancecn.activity;

import android.content.Intent;

import com.valbevan.insurancecn.AppTestCase;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.uitls.UserUtil;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ResetPwdActivityTest extends AppTestCase {
    @Before
    public void loggedIn() {
        loginAs("13800000001", "123456");
    }

    /**
     * Narrows the base tap to the confirm button, checking the toast that tap must show.
     */
    private void tap(ResetPwdActivity a, String toast) {
        tap(a, R.id.btn_confirm_reset, toast);
    }

    @Test
    public void changePasswordLogsInAgainWithNewOne() {
        SettingActivity s = launch(SettingActivity.class, null);
        click(s, R.id.ll_setting_pass);
        // The settings row starts ResetPwdActivity; that intent is then launched directly.
        ResetPwdActivity a = launch(ResetPwdActivity.class, nextActivity());
        type(a, R.id.et_old_pass, "123456");
        type(a, R.id.et_new_pass, "654321");
        type(a, R.id.et_confirm_pass, "654321");
        click(a, R.id.btn_confirm_reset);
        Intent next = nextActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录成功", toast());
        // After PwdModify the app logs in again with the new password; the local copy and the
        // broker's first user record hold the same value, so client and server agree.
        assertEquals("c3a5d5e3db1f84500ea96e43e1d80fe1", UserUtil.getPassword(app));
        assertTrue(broker.log().contains("POST /PwdModify [username, oldpwd, newpwd, flag]"));
        assertTrue(broker.log().contains("POST /Login [username, pwd, UUid, PhoneType]"));
        assertEquals("c3a5d5e3db1f84500ea96e43e1d80fe1", broker.data.getJSONArray("Users").getJSONObject(0).getString("Pwd"));
    }

    @Test
    public void checksFieldsAndOldPassword() {
        // The checks come in order: missing old password, missing new one, new one under six
        // characters, missing confirmation, mismatch, then wrong old password.
        ResetPwdActivity a = launch(ResetPwdActivity.class, null);
        tap(a, "请输入原密码");
        type(a, R.id.et_old_pass, "111111");
        tap(a, "请输入新密码");
        type(a, R.id.et_new_pass, "65432");
        tap(a, "密码少于六位！");
        type(a, R.id.et_new_pass, "654321");
        tap(a, "请确认密码");
        type(a, R.id.et_confirm_pass, "654320");
        tap(a, "两次密码输入不一致");
        type(a, R.id.et_confirm_pass, "654321");
        tap(a, "原密码错误");
        // After every rejection the broker's stored password still holds its starting value.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", broker.data.getJSONArray("Users").getJSONObject(0).getString("Pwd"));
    }
}
