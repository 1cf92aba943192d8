/*
 * Lets a signed-in user change the login password and then signs in again with the new one.
 * OnClick routes taps: back finishes the activity, and confirm runs ResetPWd. ResetPWd checks the
 * three fields in order and posts the change to the server. Only a reply with State "1" and Result
 * "1" leads to Login, which posts the new credentials, stores the session cookie, user record and
 * hashed password through UserUtil, and opens MainActivity. Both requests take the username and
 * bearer token already stored by UserUtil.
 */
package com.valbevan.insurancecn.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.common.Consts;
import com.valbevan.insurancecn.uitls.UserUtil;
import com.valbevan.insurancecn.uitls.Utils;

import java.util.List;

import okhttp3.Cookie;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdActivity extends BaseActivity{

    /**
     * Filled by ButterKnife.bind in onCreate; these ids must exist in activity_reset_password or
     * bind throws.
     */
    @BindView(R.id.et_old_pass)
    EditText et_old_pass;

    @BindView(R.id.et_confirm_pass)
    EditText et_confirm_pass;

    @BindView(R.id.et_new_pass)
    EditText et_new_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Must follow setContentView, because binding looks the views up in the content that is
        // already set.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_pass_back,R.id.btn_confirm_reset,R.id.btn_more_reset})
    public void OnClick(View view){
        switch (view.getId()) {
            case R.id.btn_pass_back:
                finish();
                break;
            case R.id.btn_confirm_reset:
                ResetPWd();
                break;
        }
    }

    //修改登录密码
    private void ResetPWd() {
        // All three inputs are trimmed, so leading or trailing spaces never count toward the
        // length check or the match.
        String oldpWd = et_old_pass.getText().toString().trim();
        String confirm_pwd = et_confirm_pass.getText().toString().trim();
        String new_pwd = et_new_pass.getText().toString().trim();

        // Checks stop at the first failure and show one message. For old "abc", new "12345" and an
        // empty confirmation, the user sees only the too-short message, because length is checked
        // before the confirmation.
        if(TextUtils.isEmpty(oldpWd)){
            showToast("请输入原密码");
        }else if(TextUtils.isEmpty(new_pwd)){
            showToast("请输入新密码");
        }else if(new_pwd.length()<6){
            showToast("密码少于六位！");
        }else if(TextUtils.isEmpty(confirm_pwd)){
            showToast("请确认密码");
        }else if(!new_pwd.equals(confirm_pwd)){
            showToast("两次密码输入不一致");
        }else{
            // Reached only when the new and confirm values are equal, so sending confirm_pwd as
            // newpwd sends the same value. The tag names the request for OkGo, which can cancel it
            // by that name.
            OkGo.<String>post("https://api.app.example/PwdModify")
                    .tag("MODIFY_PASSWORD") //接口标识
                    .params("username", UserUtil.getUserName(getApplicationContext()))
                    .params("oldpwd", oldpWd)
                    .params("newpwd", confirm_pwd)
                    .params("flag", "0")
                    .headers("Authorization", "bearer " + UserUtil.getToken(getApplicationContext()))
                    .headers("User-Agent","zbt_Android")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String new_response = response.body();
                            Log.e("MODIFY_PASSWORD", new_response);
                            try {
                                // getString throws JSONException when a key is missing, so a reply
                                // lacking State, Message or Result goes to the catch and shows the
                                // failure toast. Message is read only for that effect.
                                JSONObject jsonObject = new JSONObject(new_response);
                                String state = jsonObject.getString("State");
                                jsonObject.getString("Message");
                                String result = jsonObject.getString("Result");

                                // Any State other than "1" is ignored without a message to the
                                // user.
                                if(state.equals("1")) {
                                    if (result != null) {
                                        // Result "1" means success, "2" and "0" mean a wrong old
                                        // password, and "3" or any other value means a system
                                        // error. Login receives the new password so that the
                                        // stored credentials match it.
                                        if (result.equals("1")) {
                                            showToast("修改密码成功！");
                                            Login(confirm_pwd);
                                        } else if (result.equals("2")) {
                                            showToast("原密码错误");
                                        } else if (result.equals("3")) {
                                            showToast("系统异常");
                                        } else if (result.equals("0")) {
                                            showToast("原密码错误");
                                        } else {
                                            showToast("系统异常");
                                        }
                                    } else {
                                        showToast("修改密码失败");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast("修改密码失败");
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }
    }

    /**
     * Called only after the server accepted the new password; password is the new plain-text
     * value, sent as pwd and stored hashed on success.
     */
    private void Login(String password) {
        // Build.MODEL with spaces replaced by underscores; for example, "Pixel 7 Pro" becomes
        // "Pixel_7_Pro".
        String PhoneType = android.os.Build.MODEL;
        PhoneType = PhoneType.replace(" ", "_");

        OkGo.<String>post("https://api.app.example/Login")
                .tag("LOGIN") //接口标识
                .params("username", UserUtil.getUserName(getApplicationContext()))
                .params("pwd", password)
                .params("UUid", Utils.getUUID(getApplicationContext()))
                .params("PhoneType", PhoneType)
                .headers("Authorization", "bearer " + UserUtil.getToken(getApplicationContext()))
                .headers("User-Agent","zbt_Android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String new_response = response.body();
                        Log.e("LOGIN", new_response);
                        try {
                            JSONObject jsonObject = new JSONObject(new_response);
                            String state = jsonObject.getString("State");
                            jsonObject.getString("Message");
                            String result = jsonObject.getString("Result");

                            if(state.equals("1")) {
                                // Result values "1" to "8" are error codes; any other value is
                                // taken as the user record and treated as a successful login.
                                switch (result) {
                                    case "5":
                                        showToast("用户已屏蔽");
                                        break;
                                    case "6":
                                        showToast("账户未激活");
                                        break;
                                    case "7":
                                        showToast("暂时不能使用本平台");
                                        break;
                                    case "3":
                                        showToast("数据签名失败");
                                        break;
                                    case "4":
                                        showToast("系统异常");
                                        break;
                                    case "8":
                                        showToast("存在关联账户");
                                        break;
                                    case "1":
                                        showToast("该账号未注册！");
                                        break;
                                    case "2":
                                        showToast("密码错误!");
                                        break;
                                    default:
                                        // Reads every cookie in OkGo's cookie store after the
                                        // login reply and keeps those whose text starts with
                                        // ASP.NET_SessionId, joined with no separator. When none
                                        // match, an empty string is saved.
                                        List<Cookie> cookies = OkGo.getInstance().getCookieJar().getCookieStore().getAllCookie();
                                        StringBuilder sb = new StringBuilder();
                                        for (Cookie cookie : cookies) {
                                            if (cookie.toString().startsWith("ASP.NET_SessionId")) {
                                                sb.append(cookie.toString());
                                            }
                                        }
                                        String all_cookie = sb.toString();
                                        UserUtil.saveCookie(getApplicationContext(), all_cookie);
                                        Log.e("login_cookie", "first_login");

                                        UserUtil.saveLoginType(getApplicationContext(), "SYLogin");
                                        showToast("登录成功");
                                        UserUtil.saveUser(getApplicationContext(), result);
                                        // The password is stored as its MD5 hash, not as the plain
                                        // text sent in the request.
                                        UserUtil.savePassword(getApplicationContext(), Utils.MD5(password));
                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                        intent.putExtra("type", Consts.INDEX_HOME);
                                        startActivity(intent);
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            // A login reply missing State, Message or Result lands here and shows
                            // the login failure toast, even though the password change has already
                            // succeeded.
                            e.printStackTrace();
                            showToast("登录失败!");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only defers to BaseActivity; no request tag is cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
