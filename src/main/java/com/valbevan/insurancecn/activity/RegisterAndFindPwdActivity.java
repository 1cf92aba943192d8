/*
 * Runs the registration flow when the launch extra "type" is "0" and the password-recovery flow
 * for any other value, sharing one screen and one SMS-code step between them. Tapping the code
 * button checks the phone number; registration first asks the server whether the number is taken
 * and only then calls Send_SMS, which locks the button and drives a 60-second countdown through
 * mHandler. Tapping the submit button checks the password and code, then Check_SMS verifies the
 * code and hands off to register() or findPwd(). Both of those end in Login, which stores the
 * session cookie and user details and leaves the screen. The field "type" steers every step, and
 * each request carries the same bearer token and User-Agent headers.
 */
package com.valbevan.insurancecn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.common.Consts;
import com.valbevan.insurancecn.uitls.UserUtil;
import com.valbevan.insurancecn.uitls.Utils;

import java.util.List;

import okhttp3.Cookie;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each network step starts from a callback of the previous one, so the order is: code request,
 * then code check, then account call, then login.
 */
public class RegisterAndFindPwdActivity extends BaseActivity {
    @BindView(R.id.btn_see_re)
    ImageView btn_see_re;
    @BindView(R.id.btn_send_code)
    TextView btn_send_code;
    @BindView(R.id.et_code_regist)
    EditText et_sms_code;
    @BindView(R.id.et_phone_name)
    EditText et_real_name;
    @BindView(R.id.et_phone_regist)
    EditText et_phone;
    @BindView(R.id.et_pass_re)
    EditText et_pwd;
    @BindView(R.id.reg_login_tv)
    TextView reg_login_tv;
    @BindView(R.id.regist_btn)
    Button regist_btn;
    @BindView(R.id.tv_re_title)
    TextView tv_re_title;
    @BindView(R.id.ll_re_name)
    LinearLayout ll_re_name;
    @BindView(R.id.ll_re_sign_protocal)
    LinearLayout ll_re_sign_protocal;
    /**
     * Holds the raw launch extra: "0" selects registration, and "1" is the value the later steps
     * test for recovery. It is read once in onCreate and checked again in OnClick,
     * CheckUserNameReg, Check_SMS, Send_SMS and Login.
     */
    private String type;
    /**
     * Tracks whether the password field currently shows plain text; it starts hidden and flips on
     * each tap of btn_see_re.
     */
    private boolean see = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_and_find);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        // Registration shows the real-name row and the protocol link; every other type hides both
        // rows, so recovery never collects a name.
        if (type.equals("0")) {
            tv_re_title.setText("欢迎注册中保通");
            regist_btn.setText("下一步");
            ll_re_name.setVisibility(View.VISIBLE);
            ll_re_sign_protocal.setVisibility(View.VISIBLE);
        } else {
            tv_re_title.setText("找回密码");
            regist_btn.setText("确定");
            ll_re_name.setVisibility(View.GONE);
            ll_re_sign_protocal.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches every bound click; the back button and the login link share one branch.
     */
    @OnClick({R.id.btn_regist_back, R.id.btn_see_re, R.id.regist_btn, R.id.btn_send_code, R.id.reg_login_tv, R.id.ll_re_sign_protocal})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_regist_back:
            case R.id.reg_login_tv:
                // Opens the login screen and finishes this one, so the unfinished form is
                // discarded rather than kept on the back stack.
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
                break;
            case R.id.btn_see_re:
                // The selected state of the eye icon and the transformation method change
                // together, so the icon always matches what the field shows.
                if (!see) {
                    btn_see_re.setSelected(true);
                    see = true;
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    btn_see_re.setSelected(false);
                    see = false;
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            // The phone number is checked here before any request. Registration then goes through
            // CheckUserNameReg so that a code is never sent to a number that already has an
            // account.
            case R.id.btn_send_code:
                String phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号码~");
                } else {
                    if (Utils.isMobileNO(phone)) {
                        if (type.equals("0")) {
                            CheckUserNameReg();
                        } else {
                            Send_SMS();
                        }
                    } else {
                        showToast("请输入正确的手机号码~");
                    }
                }
                break;
            case R.id.regist_btn:
                // The checks run in order and stop at the first failure: empty password, fewer
                // than six characters, then a code that is not exactly six characters. For
                // example, a password of "abc12" fails the second check, and a code of "12345"
                // fails the third. The real name is checked later, in register(), after the code
                // has been verified.
                if (et_pwd.getText().toString().length() == 0) {
                    showToast("请输入密码");
                    return;
                }
                if (et_pwd.getText().toString().length() < 6) {
                    showToast("密码输入少于六位！");
                    return;
                }

                if (et_sms_code.getText().toString().length() != 6) {
                    showToast("请输入有效的验证码");
                    return;
                }
                Check_SMS();
                break;
            // Opens the sign-up protocol page through startIns and changes no form state.
            case R.id.ll_re_sign_protocal: {
                String urlSign = "https://m.broker.example/zbt_reg.html";
                startIns(urlSign);
                break;
            }
        }

    }

    /**
     * Repeats the empty and format checks from OnClick, so the method still rejects a bad number
     * if it is called from elsewhere.
     */
    private void CheckUserNameReg() {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码~");
        } else {
            if (Utils.isMobileNO(phone)) {
                GetRequest request = OkGo.get("https://interface.service.example/CheckUserNameIsRegisted");
                request.tag("CHECK_USERNAME");
                request.params("username", et_phone.getText().toString().trim());
                // Every request in this class sends the stored token as a bearer Authorization
                // header plus a fixed User-Agent.
                request.headers("Authorization", "bearer " + UserUtil.getToken(getApplicationContext()));
                request.headers("User-Agent", "zbt_Android");
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String resultResponse = response.body();
                        Log.e("CHECK_USERNAME", resultResponse);
                        try {
                            JSONObject json = new JSONObject(resultResponse);
                            String state = json.getString("State");
                            String msg = json.getString("Message");
                            String code = json.getString("Result");
                            // Result is acted on only when State is "1". Result "1" means the
                            // number is already registered, "0" moves on to sending the code, and
                            // "-1" is a signature failure. Any other value, or any other State,
                            // does nothing visible.
                            if (state.equals("1")) {
                                switch (code) {
                                    case "1"://账号已注册
                                        showToast("手机号已经注册，请直接登录！");
                                        // Makes sure the code button can be tapped again after the
                                        // already-registered message.
                                        btn_send_code.setEnabled(true);
                                        break;
                                    case "0"://待短信验证
                                        Send_SMS();
                                        break;
                                    case "-1"://签名失败
                                        showToast("验签失败");
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network failure only falls through to the library's default handling,
                        // so the user sees no message for it.
                        super.onError(response);
                    }
                });
            } else {
                showToast("请输入正确的手机号码~");
            }

        }
    }

    /**
     * Sends the entered phone number and code for validation. Only a decrypted reply whose phone
     * number matches the field lets the flow continue to register() or findPwd().
     */
    private void Check_SMS() {
        GetRequest request = OkGo.get("https://interface.service.example/ValidateActiveCode");
        request.tag("CHECK_SMS_CODE");
        request.params("phone", et_phone.getText().toString().trim());
        request.params("code", et_sms_code.getText().toString().trim());
        request.headers("Authorization", "bearer " + UserUtil.getToken(getApplicationContext()));
        request.headers("User-Agent", "zbt_Android");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String resultResponse = response.body();
                Log.e("CHECK_SMS_CODE", resultResponse);
                try {
                    JSONObject json = new JSONObject(resultResponse);
                    String state = json.getString("State");
                    String msg = json.getString("Message");
                    String data = json.getString("Result");
                    if (state.equals("1")) {
                        Log.e("--->code response", data);
                        String phoneNum = "";
                        // anything other than "2"/"3" is an encrypted "phone|result|..." payload
                        if (!data.equals("2") && !data.equals("3")) {
                            try {
                                // Decrypts with the fixed key through Utils.DecryptDoNet, then
                                // splits the text on "|". The reply is used only when there are at
                                // least three parts: part 0 becomes the phone number and part 1
                                // becomes the result. For example, a decrypted text of
                                // "13812345678|1|x" gives phoneNum "13812345678" and data "1".
                                String accDecryptStr = Utils.DecryptDoNet(data, "leton_zm");
                                String[] dataArr = accDecryptStr.split("\\|");
                                if (dataArr != null && dataArr.length >= 3) {
                                    data = dataArr[1];
                                    phoneNum = dataArr[0];
                                }
                            } catch (Exception e) {
                                // If decryption throws or yields fewer than three parts, data
                                // keeps the raw reply and phoneNum stays empty. The switch below
                                // then reaches its default branch or fails the phone match.
                                e.printStackTrace();
                            }
                        }
                        switch (data) {
                            case "1":
                                // Continues only when the decrypted number is non-empty and equals
                                // the trimmed input. Registration then calls register(), and type
                                // "1" calls findPwd(); any other type does nothing here.
                                if ((phoneNum.trim().length() > 0 && phoneNum.equals(et_phone.getText().toString().trim()))) {
                                    if (type.equals("0")) register();
                                    else if (type.equals("1")) findPwd();
                                } else {
                                    showToast("系统异常");
                                }
                                break;
                            // "2" means the code was wrong, while a plain "3" and any unknown
                            // value fall to the generic error.
                            case "2":
                                showToast("请输入正确的验证码");
                                break;
                            default:
                                showToast("系统异常");
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("系统异常");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showToast("系统异常");
            }
        });
    }

    /**
     * Runs only after the SMS code has been accepted. An empty real name stops the flow here,
     * after verification, and the user must submit again.
     */
    private void register() {
        if (TextUtils.isEmpty(et_real_name.getText().toString().trim())) {
            showToast("请输入真实姓名！");
            return;
        }
        PostRequest request = OkGo.post("https://interface.service.example/register");
        request.tag("REGISTER");
        // The name, phone number and password are all sent trimmed.
        request.params("realname", et_real_name.getText().toString().trim());
        request.params("phone", et_phone.getText().toString().trim());
        request.params("pwd", et_pwd.getText().toString().trim());
        request.headers("Authorization", "bearer " + UserUtil.getToken(getApplicationContext()));
        request.headers("User-Agent", "zbt_Android");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String resultResponse = response.body();
                Log.e("REGISTER", resultResponse);
                try {
                    JSONObject json = new JSONObject(resultResponse);
                    String state = json.getString("State");
                    String msg = json.getString("Message");
                    String data = json.getString("Result");//提示
                    if (state.equals("1")) {
                        if (data != null) {
                            // Result "0" means the account was created, and the user is logged in
                            // straight away with the same phone number and password. Any other
                            // Result text is shown to the user as the server's message.
                            if (data.equals("0")) {
                                showToast("注册成功！");
                                Login(et_phone.getText().toString().trim(), et_pwd.getText().toString().trim());
                            } else {
                                showToast(data);
                            }
                        } else showToast("用户注册失败!");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });

    }

    /**
     * Sets the new password for the phone number once Check_SMS has accepted the code.
     */
    private void findPwd() {
        PostRequest request = OkGo.post("https://interface.service.example/FindPwd");
        request.tag("FIND_PWD");
        request.params("username", et_phone.getText().toString().trim());
        request.params("newpwd", et_pwd.getText().toString().trim());
        request.headers("Authorization", "bearer " + UserUtil.getToken(getApplicationContext()));
        request.headers("User-Agent", "zbt_Android");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String resultResponse = response.body();
                Log.e("FIND_PWD", resultResponse);
                try {
                    JSONObject json = new JSONObject(resultResponse);
                    String state = json.getString("State");
                    String msg = json.getString("Message");
                    String data = json.getString("Result");//提示
                    if (state.equals("1")) {
                        // Result "1" logs in with the new password, and "2" shows a generic error.
                        // Any other value leaves the screen as it is, with no message.
                        if (data.equals("1")) {
                            Login(et_phone.getText().toString().trim(), et_pwd.getText().toString().trim());
                        } else if (data.equals("2")) {
                            showToast("系统异常");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });

    }

    /**
     * Requests a new SMS code. The sign parameter is the MD5 of the trimmed phone number, computed
     * by Utils.md5. The type parameter is "1" for registration, "2" for type "1", and empty for
     * any other type.
     */
    private void Send_SMS() {
        String phone = et_phone.getText().toString().trim();
        String phoneSign = Utils.md5(phone);
        String type_num = "";
        if (type.equals("0")) type_num = "1";
        else if (type.equals("1")) type_num = "2";
        // Disables the button before the request goes out, so repeated taps cannot send
        // duplicates. Every failure path below calls enableCode to unlock it again.
        btn_send_code.setEnabled(false);
        GetRequest request = OkGo.get("https://interface.service.example/SendCode_SMS");
        request.tag("SENDCODE_SMS");
        request.params("phone", phone);
        request.params("type", type_num);
        request.params("sign", phoneSign);
        request.headers("Authorization", "bearer " + UserUtil.getToken(getApplicationContext()));
        request.headers("User-Agent", "zbt_Android");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String resultResponse = response.body();
                Log.e("SENDCODE_SMS", resultResponse);
                try {
                    JSONObject json = new JSONObject(resultResponse);
                    String state = json.getString("State");
                    String msg = json.getString("Message");
                    String data = json.getString("Result");
                    if (state.equals("1")) {
                        switch (data) {
                            // "N", "MM" and "-1" are error replies that unlock the button at once.
                            // Any other Result value counts as a sent code.
                            case "N":
                                showToast("请输入手机号");
                                enableCode();
                                break;
                            case "MM":
                                showToast("1分钟内不能重复发送");
                                enableCode();
                                break;
                            case "-1":
                                showToast("手机号解密失败");
                                enableCode();
                                break;
                            default:
                                // Starts the countdown by posting message 100 with 60 seconds as
                                // its payload. mHandler then keeps the button disabled until the
                                // count reaches zero.
                                mHandler.sendMessage(mHandler.obtainMessage(100, 60));
                                String strFormat = "验证码已发送至您的%s手机，请注意查收!";
                                // Masks the middle of the number by keeping characters 0–2 and
                                // 7–10, so "13812345678" is shown as "138****5678". This requires
                                // at least 11 characters.
                                String sec_phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                                showToast(String.format(strFormat, sec_phone));
                                break;
                        }
                    } else {
                        // A State other than "1", a JSON error or a network error all unlock the
                        // button, so the user can try again.
                        enableCode();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    enableCode();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                enableCode();
            }
        });
    }

    /**
     * Logs in with the given credentials and the device details. On success it stores the session
     * and leaves this screen for the next one.
     */
    private void Login(String username, String password) {
        String model = Build.MODEL;
        PostRequest request = OkGo.post("https://interface.service.example/Login");
        request.tag("LOGIN");
        request.params("username", username);
        request.params("pwd", password);
        // Sends the device model with spaces replaced, so "Pixel 7" becomes "Pixel_7".
        request.params("PhoneType", model.replace(" ", "_"));
        request.params("UUid", Utils.getUUID(getApplicationContext()));
        request.headers("Authorization", "bearer " + UserUtil.getToken(getApplicationContext()));
        request.headers("User-Agent", "zbt_Android");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String resultResponse = response.body();
                Log.e("LOGIN", resultResponse);
                try {
                    JSONObject json = new JSONObject(resultResponse);
                    String state = json.getString("State");
                    String msg = json.getString("Message");
                    String result = json.getString("Result");
                    if (state.equals("1")) {
                        // Results "1" to "8" are error codes and each one only shows a message.
                        // Any other Result is taken as the user's data and stored by
                        // UserUtil.saveUser.
                        switch (result) {
                            case "1":
                                showToast("该账号未注册！");
                                break;
                            case "2":
                                showToast("密码错误!");
                                break;
                            case "3":
                                showToast("数据签名失败");
                                break;
                            case "4":
                                showToast("系统异常");
                                break;
                            case "5":
                                showToast("用户已屏蔽");
                                break;
                            case "6":
                                showToast("账户未激活");
                                break;
                            case "7":
                                showToast("暂时不能使用本平台");
                                break;
                            case "8":
                                showToast("存在关联账户");
                                break;
                            default:
                                // Collects only the cookies whose text starts with the
                                // ASP.NET_SessionId name and joins them into one string. That
                                // string is stored as the session cookie for later requests.
                                List<Cookie> cookies = OkGo.getInstance().getCookieJar()
                                        .getCookieStore().getAllCookie();
                                StringBuilder cookie_sb = new StringBuilder();
                                for (Cookie ck : cookies) {
                                    if (ck.toString().startsWith("ASP.NET_SessionId")) {
                                        cookie_sb.append(ck.toString());
                                    }
                                }
                                String cookieCode = cookie_sb.toString();
                                UserUtil.saveCookie(getApplicationContext(), cookieCode);
                                Log.e("login_cookie", "first_login------>cookie saved");
                                UserUtil.saveUser(getApplicationContext(), result);
                                UserUtil.saveUserName(getApplicationContext(), username);
                                UserUtil.saveLoginType(getApplicationContext(), "SYLogin");
                                // The password is stored as a hash from Utils.MD5, not as the
                                // entered text.
                                UserUtil.savePassword(getApplicationContext(), Utils.MD5(password));
                                // A new registration goes on to the web page opened by startIns. A
                                // recovered account goes to MainActivity on its home tab. Both
                                // paths finish this screen.
                                if (type.equals("0"))

                                {
                                    startIns("https://m.broker.example/sign/quation");
                                } else

                                {
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    intent.putExtra("type", Consts.INDEX_HOME);
                                    startActivity(intent);
                                }
                                finish();
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("登录失败!");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showToast("登录失败!");
            }
        });
    }

    /**
     * Drives the send-code countdown. Each message 100 carries the seconds left and posts the next
     * message one second later with one second fewer, so a start value of 60 re-enables the button
     * after about 60 seconds.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100: {
                    // The payload is the Integer posted by Send_SMS or by the previous tick, and
                    // it is unboxed here.
                    int sec = (int) msg.obj;
                    if (sec > 0) {
                        btn_send_code.setText(String.format("重新发送(%s秒)", String.valueOf(sec)));
                        // The next tick is queued before the colours are set. onResume relies on a
                        // pending message 100 to tell that a countdown is still running.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(100, sec - 1), 1000);
                        btn_send_code.setBackgroundColor(Color.WHITE);
                        btn_send_code.setTextColor(Color.parseColor("#868686"));
                    } else {
                        // At zero the button is unlocked and its label restored, and no further
                        // tick is queued.
                        btn_send_code.setEnabled(true);
                        btn_send_code.setText("获取验证码");
                        btn_send_code.setBackgroundColor(Color.WHITE);
                        btn_send_code.setTextColor(Color.parseColor("#0060FF"));
                    }

                    break;
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, and that does
            // nothing here.
            return false;
        }
    });


    /**
     * Puts the code button back to its tappable state. It is used after every failed send and in
     * onResume.
     */
    private void enableCode() {
        btn_send_code.setEnabled(true);
        btn_send_code.setText("获取验证码");
        btn_send_code.setBackgroundColor(Color.WHITE);
        btn_send_code.setTextColor(Color.parseColor("#3197ff"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the button only when no countdown tick is pending. A running countdown therefore
        // survives the screen being paused and resumed.
        if (!mHandler.hasMessages(100)) {
            enableCode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any queued countdown tick, so the handler no longer updates the button views once
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

}
