/*
 * Login screen with three routes: SMS code login, account login with a phone number or email and a
 * password, and one-tap carrier login when the SIM pre-check passed. Both form logins validate
 * input locally and send a request with the saved bearer token and device model. They map Result
 * codes to error toasts; any other Result saves the session cookie and user data, then
 * loginSuccess opens the requested URL or the main screen. Requesting a code disables the send
 * button and, on success, starts a 60-second mHandler countdown. Both back routes open the home
 * tab.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.common.Consts;
import com.valbevan.insurancecn.common.HttpUtils;
import com.valbevan.insurancecn.uitls.SYConfigUtils;
import com.valbevan.insurancecn.uitls.UserUtil;
import com.valbevan.insurancecn.uitls.Utils;

import java.util.List;

import okhttp3.Cookie;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_phone_num)
    EditText et_phone_num;//电话号码
    @BindView(R.id.ib_phone_clear)
    ImageButton ib_phone_clear;//清空电话号码
    @BindView(R.id.et_sms_code)
    EditText et_sms_code;//验证码
    @BindView(R.id.ib_sms_clear)
    ImageButton ib_sms_clear;//清空验证码
    @BindView(R.id.tv_sms_code_send)
    TextView tv_sms_code_send;//验证码发送倒计时
    @BindView(R.id.et_phone_pass)
    EditText et_phone_pass;//账号
    @BindView(R.id.tv_login_title)
    TextView tv_login_title;
    @BindView(R.id.tv_login_tips)
    TextView tv_login_tips;
    @BindView(R.id.tv_login_type)
    TextView tv_login_type;//切换登录方式
    @BindView(R.id.tv_findpass)
    TextView tv_findpass;//查找密码
    @BindView(R.id.ll_login_normal)
    LinearLayout ll_login_normal;//普通登录
    @BindView(R.id.ll_phone_login)
    LinearLayout ll_phone_login;//手机登录
    @BindView(R.id.ll_sy_view)
    LinearLayout ll_sy_view;
    @BindView(R.id.login_version_tv)
    TextView login_version_tv;
    @BindView(R.id.et_userPass)
    EditText et_userPass;
    @BindView(R.id.pass_see)
    ImageView pass_see;
    @BindView(R.id.ib_user_clear)
    ImageButton ib_user_clear;
    @BindView(R.id.ib_pass_clear)
    ImageButton ib_pass_clear;

    /**
     * True while the password is shown in plain text; pass_see flips it together with the
     * transformation method.
     */
    private boolean see = false;
    /**
     * True while the SMS panel is showing, which is the starting layout; tv_login_type flips it
     * along with the visible panel.
     */
    private boolean phone=true;
    /**
     * Drives the code-send countdown. Message 100 carries the seconds left in obj, and each tick
     * reposts itself one second later with one second less. Starting at 60, the button reads
     * 重新发送(60秒) down to 重新发送(1秒) and is enabled again at 0. It stays disabled through the whole
     * run because only the zero branch enables it.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                int second = (int) msg.obj;
                if (second > 0) {
                    tv_sms_code_send.setText(String.format("重新发送(%s秒)", String.valueOf(second)));
                    // Each tick re-applies the grey styling, so the button stays grey even if
                    // something restyled it in between.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(100, second - 1), 1000);
                    tv_sms_code_send.setBackgroundColor(Color.WHITE);
                    tv_sms_code_send.setTextColor(Color.parseColor("#868686"));

                } else {
                    // At zero no further message is posted, which ends the countdown and lets the
                    // button accept taps again.
                    tv_sms_code_send.setEnabled(true);
                    tv_sms_code_send.setText("获取验证码");
                    tv_sms_code_send.setBackgroundColor(Color.WHITE);
                    tv_sms_code_send.setTextColor(Color.parseColor("#0060FF"));
                }
            }
            // Returning false lets the Handler's own handleMessage run afterwards, which does
            // nothing by default.
            return false;
        }
    });
    private String type;
    /**
     * Target address from the "url" extra; when it is present, loginSuccess opens it instead of
     * the main screen.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        UserUtil.setOut(getApplicationContext());
        // type and url are read once here from the intent that opened this screen.
        Intent intend = getIntent();
        type = intend.getStringExtra("type");//启动登录页的方式
        url=intend.getStringExtra("url");
        Log.e("login_url","---->"+url);
        // The carrier pre-check runs only for a logged-out user. Its callback arrives later,
        // stores the result in the shared Consts.SIM_ISOK flag and shows or hides the one-tap
        // panel from it.
        if (!UserUtil.isLogin(getApplication())){
            OneKeyLoginManager.getInstance().getPhoneInfo((code, result) -> {
                // Only code 1022 counts as success; any other code clears the flag and hides the
                // panel.
                Consts.SIM_ISOK=code==1022;
                ll_sy_view.setVisibility(Consts.SIM_ISOK ? View.VISIBLE : View.INVISIBLE);
                Log.e("VVV","预取号code="+ code +"result="+result+Consts.SIM_ISOK);
            });
        }
        // Applies whatever value SIM_ISOK already holds, from an earlier check or its default, so
        // the panel is set at once and may change again when the callback above arrives.
        if (Consts.SIM_ISOK) {
            ll_sy_view.setVisibility(View.VISIBLE);
        } else {
            ll_sy_view.setVisibility(View.INVISIBLE);
        }
        login_version_tv.setText("当前版本v1.2");
    }

    /**
     * One handler serves all listed views; the switch picks the action from the clicked view's id.
     */
    @OnClick({R.id.btn_login_phone, R.id.btn_login_user, R.id.tv_sms_code_send, R.id.ll_SF_login, R.id.tv_login_type, R.id.tv_findpass,R.id.login_back,R.id.pass_see,R.id.login_register})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.login_register://注册
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), RegisterAndFindPwdActivity.class);
                // Type "0" opens the shared screen in registration mode; the find-password branch
                // below passes "1".
                intent.putExtra("type", "0");
                startActivity(intent);
                // Registration finishes this screen, while find-password leaves it on the stack so
                // back returns here.
                finish();
                break;
            case R.id.login_back:
                //返回主页
                goBack();
                break;
            case R.id.btn_login_phone://短信登录
                Login_SMS();
                break;
            case R.id.btn_login_user://账号密码登录
                Login();
                break;
            case R.id.tv_sms_code_send://获取验证码
                Send_SMS();
                break;
            case R.id.ll_SF_login://闪光登录
                // The tap is ignored unless the pre-check succeeded; the call then receives the
                // home-tab flag and "fragment" as its arguments.
                if (Consts.SIM_ISOK) {
                    String flag=Consts.INDEX_HOME;
                    String point="fragment";
                    SYConfigUtils.SYFlashLogin(getApplicationContext(),"type",flag,point);
                }
                break;
            case R.id.tv_findpass://找回密码
                Intent intent_findpass = new Intent();
                intent_findpass.setClass(getApplicationContext(), RegisterAndFindPwdActivity.class);
                intent_findpass.putExtra("userName", "");
                intent_findpass.putExtra("type", "1");
                startActivity(intent_findpass);
                break;
            case R.id.tv_login_type://切换登录方式
                // Swaps the two panels and their labels. The find-password link is visible only in
                // account mode. The tips text is made transparent rather than gone, so it keeps
                // its space and the layout does not shift.
                if (phone){
                    phone=false;
                    ll_phone_login.setVisibility(View.GONE);
                    ll_login_normal.setVisibility(View.VISIBLE);
                    tv_login_title.setText("账号密码登录");
                    tv_login_tips.setTextColor(Color.TRANSPARENT);
                    tv_login_type.setText("手机快捷登录");
                    tv_findpass.setVisibility(View.VISIBLE);
                }else{
                    phone=true;
                    ll_phone_login.setVisibility(View.VISIBLE);
                    ll_login_normal.setVisibility(View.GONE);
                    tv_login_title.setText("手机快捷登录");
                    tv_login_tips.setTextColor(Color.parseColor("#FF666666"));
                    tv_login_type.setText("账号密码登录");
                    tv_findpass.setVisibility(View.GONE);
                }
                break;
            case R.id.pass_see://密码显示模式
                // HideReturnsTransformationMethod shows the typed characters;
                // PasswordTransformationMethod masks them again.
                if (!see){
                    pass_see.setSelected(true);
                    see=true;
                    et_userPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    pass_see.setSelected(false);
                    see=false;
                    et_userPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                break;
        }
    }

    /**
     * Restores the send button to its idle, enabled state; called after every failed code request
     * or SMS login and from onResume.
     */
    private void enableCode() {
        tv_sms_code_send.setEnabled(true);
        tv_sms_code_send.setText("获取验证码");
        tv_sms_code_send.setBackgroundColor(Color.WHITE);
        tv_sms_code_send.setTextColor(Color.parseColor("#3197ff"));
    }

    /**
     * 普通登录
     */
    private void Login() {
        String username = et_phone_pass.getText().toString().trim();
        String pwd = et_userPass.getText().toString().trim();
        // Spaces in the device model become underscores before it is sent as PhoneType, so "A B 1"
        // becomes "A_B_1".
        String phoneType = Build.MODEL.replace(" ", "_");

        // Checks run in order and stop at the first failure: empty name, empty password, then
        // valid(), which shows its own toast.
        if (TextUtils.isEmpty(username)) {
            showToast("请输入手机号码或电子邮箱~");
        } else if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码~");
        } else if (valid()) {
            // Sends the credentials as form fields along with the device UUID and the saved bearer
            // token; "LOGIN" tags the request inside OkGo.
            OkGo.<String>post("https://api.service.example/Login")
                    .tag("LOGIN")
                    .params("username", username)
                    .params("pwd", pwd)
                    .params("UUid", Utils.getUUID(getApplicationContext()))
                    .params("PhoneType", phoneType)
                    .headers("Authorization", "bearer " + UserUtil.getToken(getApplicationContext()))
                    .headers("User-Agent", "zbt_Android")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body();
                            Log.e("LOGIN", data);
                            try {
                                JSONObject object = new JSONObject(data);
                                // getString throws when State, Message or Result is missing, and
                                // so does a body that is not JSON; both land in the catch below
                                // and show the failure toast.
                                String code = object.getString("State");
                                String msg = object.getString("Message");
                                String result = object.getString("Result");
                                // State "1" means the server handled the request; Result then
                                // holds either an error code from 1 to 8 or, in the default
                                // branch, the user data.
                                if (code.equals("1")) {
                                    if (result != null) {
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
                                                // Any other Result counts as a successful login; the
                                                // session cookie is taken from OkGo's cookie store
                                                // before the user data is saved.
                                                List<Cookie> cookies = OkGo.getInstance()
                                                        .getCookieJar()
                                                        .getCookieStore()
                                                        .getAllCookie();
                                                StringBuilder builder = new StringBuilder();
                                                for (Cookie cookie : cookies) {
                                                    // Matches the cookie's full text form, which begins
                                                    // with its name, so only ASP.NET_SessionId entries
                                                    // are kept, concatenated in store order.
                                                    if (cookie.toString().startsWith("ASP.NET_SessionId")) {
                                                        builder.append(cookie.toString());
                                                    }
                                                }
                                                String sessionCookie = builder.toString();
                                                UserUtil.saveCookie(getApplicationContext(), sessionCookie);
                                                Log.e("login_cookie", "first_login------>saved");
                                                showToast("登录成功");
                                                UserUtil.saveUser(getApplicationContext(), result);//保存用户信息
                                                UserUtil.saveUserName(getApplicationContext(), username);//保存用户
                                                UserUtil.saveLoginType(getApplicationContext(), "SYLogin");//标记登录保存类型
                                                // Stores an MD5 of the typed password rather than
                                                // the password itself.
                                                UserUtil.savePassword(getApplicationContext(), Utils.MD5(pwd));//保存密码
                                                // Requests the user ID before leaving the screen;
                                                // loginSuccess then finishes this activity.
                                                HttpUtils.GetUserID(getApplicationContext());//获取用户ID
                                                loginSuccess();
                                                break;
                                        }

                                    } else {
                                        showToast("登录失败!");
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

                        }
                    });
        }
    }

    /**
     * 短信登录
     */
    private void Login_SMS() {
        String sms_phone_num = et_phone_num.getText().toString().trim();
        String sms_phone_code = et_sms_code.getText().toString().trim();
        String phoneType = Build.MODEL.replace(" ", "_");
        // Checks stop at the first failure; the code must be present and exactly six characters,
        // so "12345" is rejected before any request.
        if (TextUtils.isEmpty(sms_phone_num)) {
            showToast("请输入手机号码~");
        } else if (!Utils.isMobileNO(sms_phone_num)) {
            showToast("请输入正确的手机号码~");
        } else if (TextUtils.isEmpty(sms_phone_code)) {
            showToast("请输入手机验证码~");
        } else if (sms_phone_code.length() != 6) {
            showToast("请输入正确的手机验证码~");
        } else {
            // Same parameters as account login except that the code replaces the password, and
            // they are sent as a GET query.
            OkGo.<String>get("https://api.service.example/Login_SMS")
                    .tag("LOGIN_SMS")
                    .params("username", sms_phone_num)
                    .params("code", sms_phone_code)
                    .params("PhoneType", phoneType)
                    .params("UUid", Utils.getUUID(getApplicationContext()))
                    .headers("Authorization", "bearer " + UserUtil.getToken(getApplicationContext()))
                    .headers("User-Agent", "zbt_Android")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body();
                            Log.e("LOGIN_SMS", data);
                            try {
                                JSONObject object = new JSONObject(data);
                                String code = object.getString("State");
                                String msg = object.getString("Message");
                                String result = object.getString("Result");
                                // Uses the same Result codes as account login; anything else is
                                // encrypted user data.
                                if (code.equals("1")) {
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
                                            List<Cookie> cookies = OkGo.getInstance()
                                                    .getCookieJar()
                                                    .getCookieStore()
                                                    .getAllCookie();
                                            StringBuilder builder = new StringBuilder();
                                            for (Cookie cookie : cookies) {
                                                if (cookie.toString().startsWith("ASP.NET_SessionId")) {
                                                    builder.append(cookie.toString());
                                                }
                                            }
                                            String sessionCookie = builder.toString();
                                            UserUtil.saveCookie(getApplicationContext(), sessionCookie);
                                            Log.e("login_cookie", "first_login------>saved");
                                            showToast("登录成功");
                                            try {
                                                // Result is decrypted with Consts.KEY.
                                                String name = Utils.DecryptDoNet(result, Consts.KEY);
                                                Log.e("name", "```````````name````````");
                                                // 解密结果以 | 分隔：姓名、用户(手机号)、密码、用户ID
                                                String[] split = name.split("\\|");
                                                // Fields 1 to 3 are read, so a result with fewer
                                                // than four parts throws here and takes the catch
                                                // below.
                                                UserUtil.saveUser(getApplicationContext(), split[1]);//采用手机号码登录,保存用户信息
                                                UserUtil.saveUserName(getApplicationContext(), split[1]);//保存用户
                                                UserUtil.saveLoginType(getApplicationContext(), "SYLogin");//采用手机号码登录标记登录保存类型
                                                // Stores the third field as received, whereas
                                                // account login stores an MD5 of the typed password.
                                                UserUtil.savePassword(getApplicationContext(), split[2]);//保存密码
                                                UserUtil.saveUserID(getApplicationContext(), split[3]);//保存用户ID
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                showToast("登录失败!");
                                                // Returning skips loginSuccess, so a decrypt or
                                                // split failure leaves the user on this screen.
                                                return;
                                            }
                                            loginSuccess();
                                            break;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that cannot be parsed re-enables the send button so a
                                // new code can be requested.
                                enableCode();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Network or HTTP errors also restore the send button.
                            enableCode();
                        }
                    });
        }
    }


    /**
     * 短信发送
     */
    private void Send_SMS() {
        String sms_phone_num = et_phone_num.getText().toString().trim();
        if (TextUtils.isEmpty(sms_phone_num)) {
            showToast("请输入手机号码~");
        } else if (!Utils.isMobileNO(sms_phone_num)) {
            showToast("请输入正确的手机号码~");
        } else {
            // Disabled before the request so repeated taps cannot send twice; each failure branch
            // below re-enables it, and on success the countdown keeps it disabled.
            tv_sms_code_send.setEnabled(false);
            OkGo.<String>get("https://api.service.example/SendCode_SMS")
                    .tag("SENDCODE_SMS")
                    .params("phone", sms_phone_num)
                    .params("type", "3")
                    .params("sign", Utils.md5(sms_phone_num))
                    .headers("Authorization", "bearer " + UserUtil.getToken(getApplicationContext()))
                    .headers("User-Agent", "zbt_Android")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body();
                            Log.e("SENDCODE_SMS", data);
                            try {
                                JSONObject object = new JSONObject(data);
                                String code = object.getString("State");
                                String msg = object.getString("Message");
                                String result = object.getString("Result");
                                if (code.equals("1")) {
                                    if (result != null) {
                                        // N, MM and -1 are rejection codes that get their own
                                        // toasts; any other Result means the code was sent.
                                        switch (result) {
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
                                                //系统开始倒计时
                                                mHandler.sendMessage(mHandler.obtainMessage(100, 60));
                                                // Masks the middle four digits of an 11-digit
                                                // number, so 13800001234 becomes 138****1234.
                                                String phone = sms_phone_num.substring(0, 3) + "****" + sms_phone_num.substring(7, 11);
                                                //发送成功，提示验证码已发送
                                                showToast(String.format("验证码已发送至您的%s手机，请注意查收!", phone));

                                                break;
                                        }
                                    } else {
                                        // A null Result is treated like a failed decrypt: the same
                                        // toast, and the button is restored.
                                        showToast("手机号解密失败");
                                        enableCode();
                                    }
                                } else {
                                    // A State other than "1" only restores the button and shows no
                                    // message.
                                    enableCode();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that is not valid JSON restores the button without
                                // starting the countdown.
                                enableCode();
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // On network errors no countdown starts, so the button is enabled
                            // again at once.
                            enableCode();
                        }
                    });
        }

    }

    private void loginSuccess() {
        // With a url extra, the address passes through Utils.url and opens in WebviewActivity via
        // startIns. Otherwise MainActivity opens on the user tab. Both branches finish this
        // activity.
        if (!TextUtils.isEmpty(url)) {
            if (url.length() > 0) {
                startIns(Utils.url(url));
                finish();
            }
        } else {
            Intent intend = new Intent(getApplicationContext(), MainActivity.class);
            intend.putExtra("type", Consts.INDEX_USER);
            startActivity(intend);
            finish();
        }
    }

    /**
     * 效验手机号码或电子邮箱
     *
     * @return 输入是否有效
     */
    private boolean valid() {
        boolean result = false;
        // Accepts either a mobile number or an email address; the toast is shown here, so callers
        // only branch on the boolean.
        if (Utils.isMobileNO(et_phone_pass.getText().toString().trim()) || Utils.isEmail(et_phone_pass.getText().toString().trim())) {
            result = true;
        }

        if (!result) {
            Log.e("phone", et_phone_pass.getText().toString());
            showToast("请输入正确的手机号码或电子邮箱~");
        }

        return result;
    }


    private void goBack() {
        // Opens MainActivity on the home tab instead of popping back to whatever opened this
        // screen, then finishes.
        Intent intend = new Intent(getApplicationContext(),MainActivity.class);
        intend.putExtra("type",Consts.INDEX_HOME);
        startActivity(intend);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and routes it through goBack, so it matches the on-screen back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the send button only when no countdown tick is pending, so coming back
        // mid-countdown keeps it disabled.
        if (!mHandler.hasMessages(100)) {
            enableCode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so the handler stops updating this screen's views after it
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
