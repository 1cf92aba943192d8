/*
 * Shows the account settings screen. On creation it binds the views, asks the server for the
 * pay-password entry and shows the image cache size from GlideCacheUtil. Taps go through OnClick
 * to navigation, logout, password reset, cache clearing, or web pages opened by startIns.
 * GetPayInfo sets the pay row's label and click target from the reply, and falls back to a fixed
 * page when the request fails. Logout sends the logout request, clears local user state and
 * WebView cookies, then moves to LoginActivity.
 */
package com.valbevan.insurancecn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.common.Consts;
import com.valbevan.insurancecn.uitls.GlideCacheUtil;
import com.valbevan.insurancecn.uitls.UserUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity{

    @BindView(R.id.btn_more_set)
    ImageButton btn_more_set;

    @BindView(R.id.ll_setting_pass)
    LinearLayout ll_setting_pass;

    @BindView(R.id.ll_setting_pay)
    LinearLayout ll_setting_pay;

    @BindView(R.id.setting_pay_type)
    TextView setting_pay_type;

    @BindView(R.id.ll_setting_cache)
    LinearLayout ll_setting_cache;

    @BindView(R.id.setting_cache_zise)
    TextView setting_cache_zise;

    @BindView(R.id.btn_setting_back)
    ImageButton btn_setting_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // The pay info arrives later through OkGo's callback; until then setting_pay_type keeps
        // the text the layout gives it.
        GetPayInfo();
        // The cache size is read once here and is changed afterwards only by the clear action,
        // which writes 0.0MB directly.
        setting_cache_zise.setText(GlideCacheUtil.getInstance().getCacheSize(getApplicationContext()));
    }

    @OnClick({R.id.btn_more_set,R.id.btn_setting_back,R.id.btn_logout,R.id.ll_setting_pass,
            R.id.ll_setting_pay,R.id.ll_setting_cache,R.id.ll_setting_privacy,R.id.ll_setting_about})
    public void OnClick(View view) {
        switch (view.getId()) {
            // Goes back by starting MainActivity with Consts.INDEX_USER in the type extra instead
            // of finishing this activity.
            case R.id.btn_setting_back:
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                intent.putExtra("type",Consts.INDEX_USER);
                startActivity(intent);
                break;
            case R.id.btn_logout:
                // LoginOut builds its request, including the current token, before setOut runs, so
                // the server call carries the token held before local state is cleared. Its reply
                // may arrive after finish().
                LoginOut();
                UserUtil.setOut(getApplication());
                CookieManager cookieManager = CookieManager.getInstance();
                // Clears WebView cookies asynchronously; passing null asks for no completion
                // callback.
                cookieManager.removeAllCookies(null);
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
                break;
            case R.id.ll_setting_pass:
                startActivity(new Intent(getApplicationContext(),ResetPwdActivity.class));
                break;
            case R.id.ll_setting_cache:
                // The toast is shown before clearing starts, and the label is set to 0.0MB without
                // measuring the cache again.
                showToast("缓存清除完成");
                GlideCacheUtil.getInstance().clearImageAllCache(getApplicationContext());
                setting_cache_zise.setText("0.0MB");
                break;
            case R.id.ll_setting_privacy:
                startIns("https://m.broker.example/privacynotic_zbt.html");
                break;
            case R.id.ll_setting_about:
                startIns("https://m.broker.example/aboutus");
                break;
        }
    }

    private void LoginOut() {
        OkGo.<String>post("https://api.app.example/OutLogin")
                .tag("LOGIN_OUT") //接口标识
                .headers("Authorization", "bearer " + UserUtil.getToken(getApplication()))
                .headers("User-Agent","zbt_Android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String new_response = response.body();
                        Log.e("LOGIN_OUT", new_response);
                        try {
                            JSONObject jsonObject = new JSONObject(new_response);
                            String state = jsonObject.getString("State");
                            jsonObject.getString("Message");
                            jsonObject.getString("Result");

                            // Only logs and shows a toast; the local logout in OnClick does not
                            // wait for this reply.
                            if(state.equals("1")){
                                Log.e("logout", "时间" + System.currentTimeMillis());
                                showToast("退出登录成功");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Intent intent = new Intent(getApplication(),LoginActivity.class);
                        intent.putExtra("type","4");
                        startActivity(intent);
                    }
                });
    }

    private void GetPayInfo() {
        OkGo.<String>get("https://api.app.example/GetPayPwdBalance")
                .tag("GET_PAYPWD_BALANCE") //接口标识
                .params("username", UserUtil.getUserName(getApplication()))
                .headers("Authorization", "bearer " + UserUtil.getToken(getApplication()))
                .headers("User-Agent","zbt_Android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String new_response = response.body();
                        Log.e("GET_PAYPWD_BALANCE", new_response);
                        try {
                            JSONObject jsonObject = new JSONObject(new_response);
                            String state = jsonObject.getString("State");
                            jsonObject.getString("Message");
                            String result = jsonObject.getString("Result");
                            if(state.equals("1")){
                                // A Result of "2" or "3" after trimming means there is no pay
                                // data. Any other Result is itself a JSON string holding paytext
                                // and url, which are parsed from it.
                                if(!result.trim().equals("2")&&!result.trim().equals("3")){
                                    JSONObject js = new JSONObject(result);
                                    setting_pay_type.setText(js.getString("paytext"));
                                    String url = js.getString("url");
                                    // Replaces the listener ButterKnife put on this row, so later
                                    // taps open the returned url instead of going to OnClick.
                                    ll_setting_pay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            startIns(url);
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // When the request fails, the row falls back to a fixed label and the
                        // modify-payment-password page.
                        setting_pay_type.setText("修改支付密码");
                        ll_setting_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startIns("https://m.broker.example/userinformation/modifypaymentpassword");
                            }
                        });
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pay-info request so its callback cannot touch this activity's views after
        // destruction. LOGIN_OUT is left running, because logout finishes this activity right
        // after sending it.
        OkGo.getInstance().cancelTag("GET_PAYPWD_BALANCE");
    }
}
