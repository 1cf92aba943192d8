/*
 * Drives the launch screen. It first requests an access token, then uses that token for an update
 * check and an update-state check. The update-state reply decides whether to show a forced-update
 * dialog, try an advert, or start normally. Failures along the way mostly fall back to
 * normalStart, which waits three seconds and then opens the welcome screen on first launch or the
 * main screen otherwise. Replies arrive through OkGo StringCallback handlers, which share the
 * fields splashUrl, delay, ADS_TAG and adsNext with the advert buttons. For users who are not
 * logged in, onCreate also pre-fetches phone info for one-key login and records the outcome in a
 * shared flag.
 */
package com.valbevan.insurancecn.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.azhon.appupdate.manager.DownloadManager;
import com.bumptech.glide.Glide;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.common.Consts;
import com.valbevan.insurancecn.common.HttpUtils;
import com.valbevan.insurancecn.uitls.UserUtil;
import com.valbevan.insurancecn.uitls.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity
{

    /**
     * Full-screen splash image; Glide loads the advert picture into it while an advert is active.
     */
    @BindView(R.id.iv_splash)
    ImageView iv;

    /**
     * Advert page address, with HTML-escaped ampersands turned back into '&'. The advert runnable
     * reads it only when the buy button was tapped.
     */
    private String splashUrl;

    /**
     * Skip control. It is made visible only when an advert is shown, and is hidden explicitly on
     * first launch.
     */
    @BindView(R.id.skip_btn)
    ImageView skip_btn;

    @BindView(R.id.splash_buy_btn)
    Button btn_buy;

    /**
     * Wait before the advert runnable fires. It starts at 3000 ms and drops to 100 ms once the buy
     * button is tapped, so the advert page opens almost at once.
     */
    private long delay = 3000L;
    /**
     * The value "1" makes the advert runnable open the web page instead of the main screen; only
     * the buy button sets it.
     */
    private  String ADS_TAG = "0";
    /**
     * A single handler for the advert timer, so both buttons can cancel the pending runnable with
     * removeCallbacks.
     */
    private final Handler adsHandler = new Handler();
    /**
     * Pending advert runnable. It is null until parseAdsData posts it, in the same call that
     * attaches the skip and buy listeners.
     */
    private Runnable adsNext;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // The token request starts the launch chain; every later network call and screen change
        // comes from its callbacks, or from the three-second start.
        GetToken();

        if (!UserUtil.isLogin(getApplication()))
        {
            // The phone-info pre-fetch runs only for logged-out users. Consts.SIM_ISOK becomes
            // true only when the callback code is 1022, and false for any other code.
            OneKeyLoginManager.getInstance().getPhoneInfo((code, result) -> {
                Consts.SIM_ISOK = code==1022;
                Log.e("VVV", "预取号code=" + code + "result=" + result + Consts.SIM_ISOK+ Utils.getUUID(this));
            });
        }
    }

    /**
     * 正常启动
     */
    private void normalStart()
    {
        // A fresh Handler delays navigation by a fixed three seconds, however long the earlier
        // network calls took. finish() removes the splash so Back does not return to it.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (UserUtil.isFirstLoad(SplashActivity.this))//第一次打开应用
                {
                    Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 3000);
    }

    /**
     * 获取Token
     */
    private void GetToken()
    {
        // The user value is the account name, a vertical bar, then the current GMT+8 time as
        // yyyy-MM-dd HH:mm:ss, so the encrypted username changes every second. The formatter's
        // zone is set explicitly so the device zone does not shift the time.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(calendar.getTimeZone());
        String data = "YOUR_API_USER|" + format.format(calendar.getTime());
        String encryptedUser = null;
        String encryptedPassword = null;
        // If encryption throws, both values stay null and the request is still sent with them.
        try
        {
            encryptedUser = Utils.EncryptAsDoNet(data, Consts.KEY);
            encryptedPassword = Utils.EncryptAsDoNet("YOUR_API_PASSWORD", Consts.KEY);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Password-grant token request. The tag string identifies the request within OkGo, for
        // example for cancelling by tag.
        OkGo.<String>post("https://interface.app.example/oauth/token").tag("GET_TOKEN")
                .params("username", encryptedUser)
                .params("password", encryptedPassword)
                .params("grant_type", "password")
                .headers("User-Agent", "zbt_Android")
                .execute(new StringCallback()
                {
                    @Override
                    public void onSuccess(Response<String> response)
                    {
                        String token = response.body();
                        try
                        {
                            // A missing access_token, token_type or expires_in throws
                            // JSONException, which skips saving and goes to normalStart.
                            JSONObject jsonObject = new JSONObject(token);
                            String access_token = jsonObject.getString("access_token");
                            String token_type = jsonObject.getString("token_type");
                            String expires_in = jsonObject.getString("expires_in");
                            //保存token
                            UserUtil.saveToken(getApplicationContext(), access_token);
                            // Runs HttpUtils.Login only for a user who is already logged in, and
                            // only after the new token is stored.
                            if (UserUtil.isLogin(getApplicationContext())) {
                                HttpUtils.Login(getApplicationContext());
                            }

                            //检查更新
                            getAppUpdate();
                            // Both requests are sent back to back without waiting for each other.
                            // Only getAppUpdateState leads to a screen change; getAppUpdate only
                            // stores data.
                            getAppUpdateState();

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            normalStart();
                        }

                    }

                    @Override
                    public void onError(Response<String> response)
                    {
                        super.onError(response);
                        // A token failure skips the update and advert checks and goes straight to
                        // the timed start.
                        normalStart();
                    }
                });

    }


    /**
     * 获取广告信息
     */
    private void getAds()
    {
        // Reached only from getAppUpdateState, after first launch, and sends the token saved
        // earlier as a bearer header.
        OkGo.<String>get("https://interface.app.example/GetAppAds").tag("GET_APP_ADS")
                .headers("Authorization", "bearer " + UserUtil.getToken(getApplication()))
                .headers("User-Agent", "zbt_Android")
                .execute(new StringCallback()
                {


                    @Override
                    public void onSuccess(Response<String> response)
                    {
                        String ads = response.body();
                        Log.e("GET_APP_ADS", ads);
                        try
                        {
                            JSONObject jsonObject = new JSONObject(ads);
                            String state = jsonObject.getString("State");
                            String message = jsonObject.getString("Message");
                            String result = jsonObject.getString("Result");
                            // State "1" leads to advert parsing. Any other state, or a body
                            // missing State, Message or Result, falls back to normalStart.
                            if (state.equals("1"))
                            {
                                parseAdsData(result);
                            }
                            else
                            {
                                normalStart();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            normalStart();
                        }

                    }

                    @Override
                    public void onError(Response<String> response)
                    {
                        super.onError(response);
                        normalStart();
                    }
                });
    }


    /**
     * 检查更新
     */
    private void getAppUpdate()
    {

        // Version lookup with type 1. Its callbacks never navigate, so failures here are only
        // logged.
        OkGo.<String>get("https://interface.app.example/GetVersion").tag("GET_VERSION")
                .params("type", "1")
                .headers("Authorization", "bearer " + UserUtil.getToken(getApplication()))
                .headers("User-Agent", "zbt_Android")
                .execute(new StringCallback()
                {
                    @Override
                    public void onSuccess(Response<String> response)
                    {
                        String update = response.body();
                        Log.e("GET_VERSION", update);

                        try
                        {
                            JSONObject jsonObject = new JSONObject(update);
                            String state = jsonObject.getString("State");
                            String message = jsonObject.getString("Message");
                            String result = jsonObject.getString("Result");
                            if (state.equals("1"))
                            {
                                JSONArray jsonArray = new JSONArray(result);
                                // Only the first array entry is read. The whole Result string is
                                // saved when its VersionCode is above 3; for example, 4 saves and
                                // 3 does not.
                                if (jsonArray.length() > 0)
                                {
                                    JSONObject object = jsonArray.getJSONObject(0);
                                    String version = object.getString("Version");
                                    String url = object.getString("DownloadUrl");
                                    String describe = object.getString("Description");
                                    int versionCode = Integer.parseInt(object.getString("VersionCode").trim());
                                    Log.i("infoupdate", "AppVersionResponse------------" + jsonArray.toString());
                                    Log.e("url", "------->" + url);
                                    if (versionCode>3) {
                                        UserUtil.saveUpdateData(SplashActivity.this, result);
                                    }
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response)
                    {
                        super.onError(response);
                    }
                });
    }

    /**
     * 获取应用更新状态
     */
    private void getAppUpdateState()
    {

        // Decides where launch goes next: a forced update opens the dialog, first launch goes to
        // normalStart with the advert buttons hidden, and later launches fetch adverts.
        OkGo.<String>get("https://interface.app.example/GetAppUpdateState").tag("GET_APP_UPDATE_STATE")
                .params("type", "1")
                .headers("Authorization", "bearer " + UserUtil.getToken(getApplication()))
                .headers("User-Agent", "zbt_Android")
                .execute(new StringCallback()
                {
                    @Override
                    public void onSuccess(Response<String> response)
                    {
                        String update = response.body();
                        Log.e("GET_APP_UPDATE_STATE", update);

                        try
                        {
                            JSONObject jsonObject = new JSONObject(update);
                            String state = jsonObject.getString("State");
                            String message = jsonObject.getString("Message");
                            String result = jsonObject.getString("Result");
                            if (state.equals("1"))
                            {
                                JSONArray jsonArray = new JSONArray(result);
                                if (jsonArray.length() > 0)
                                {
                                    JSONObject object = jsonArray.getJSONObject(0);
                                    String updateVersion = object.getString("UpdateVersion");
                                    String url = object.getString("DownloadUrl");
                                    String describe = object.getString("Description");
                                    int versionCode = Integer.parseInt(object.getString("VersionCode").trim());

                                  try
                                  {

                                      // The entry's State field is decrypted with Consts.KEY and
                                      // split on '|'. If the second part is "2" and the server
                                      // VersionCode is above the installed versionCode, the update
                                      // dialog opens. For example, decrypted "a|2" with server
                                      // code 12 and installed 10 shows the dialog, while "a|1", or
                                      // installed 12, does not.
                                      String result2 = Utils.DecryptDoNet(object.getString("State"), Consts.KEY);
                                      String[] values = result2.split("\\|");
                                      if (values[1].equals("2") && versionCode > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode)
                                      {
                                          updateDialog(url, describe, updateVersion);
                                      }
                                      else
                                      {
                                          if(UserUtil.isFirstLoad(SplashActivity.this))//第一次打开应用
                                          {
                                              skip_btn.setVisibility(View.GONE);
                                              btn_buy.setVisibility(View.GONE);
                                              normalStart();
                                          }
                                          else
                                          {
                                              getAds();
                                          }
                                      }
                                  }
                                  catch (Exception e)
                                  {
                                      e.printStackTrace();
                                      if(UserUtil.isFirstLoad(SplashActivity.this))//第一次打开应用
                                      {
                                          skip_btn.setVisibility(View.GONE);
                                          btn_buy.setVisibility(View.GONE);
                                          normalStart();
                                      }
                                      else
                                      {
                                          getAds();
                                      }
                                  }

                                }
                                else
                                {
                                    // An empty Result array, or a State other than "1", skips
                                    // adverts entirely, even after first launch.
                                    normalStart();
                                }
                            }
                            else
                            {
                                normalStart();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            normalStart();
                        }
                    }

                    @Override
                    public void onError(Response<String> response)
                    {
                        super.onError(response);
                        // A network failure of this call is handled like "no update" rather than
                        // like the other failures, so adverts can still be fetched after first
                        // launch.
                        if(UserUtil.isFirstLoad(SplashActivity.this))//第一次打开应用
                        {
                            skip_btn.setVisibility(View.GONE);
                            btn_buy.setVisibility(View.GONE);
                            normalStart();
                        }
                        else
                        {
                            getAds();
                        }
                    }
                });
    }

    /**
     * 处理广告信息
     * @param result
     */
    private void parseAdsData(String result)
    {
        try
        {
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                // Only the first advert in the array is used.
                final JSONObject object = jsonArray.getJSONObject(0);

                splashUrl = object.getString("ADPICURL").replace("&amp;","&");
                String picurl = object.getString("ADPIC");
                // The server times separate date and time with 'T'. Replacing it with a space lets
                // them parse with the pattern below, in the device's default time zone.
                String startTime = object.getString("ADSTARTTIME").replace("T"," ");
                String endTime = object.getString("ADENDTIME").replace("T"," ");
                //获取广告打开的开始时间停轴
                Calendar startCal = Calendar.getInstance();
                SimpleDateFormat startFm = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
                Date startDate = startFm.parse(startTime);
                startCal.setTime(startDate);
                long start = startCal.getTimeInMillis();

                //获取广告结束的结束时间轴
                Calendar endCal = Calendar.getInstance();
                SimpleDateFormat endFm = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
                Date endDate = endFm.parse(endTime);
                endCal.setTime(endDate);
                long end = endCal.getTimeInMillis();

                //获取当前时间
                Date date = new Date();
                long now = date.getTime();

                // The advert shows only strictly between start and end; at either boundary, or
                // outside the window, the plain three-second start runs.
                if(now>start && now<end)
                {
                    Glide.with(getApplicationContext()).load(picurl).into(iv);
                    skip_btn.setVisibility(View.VISIBLE);
                    btn_buy.setVisibility(View.VISIBLE);

                    skip_btn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Cancelling the timer first keeps the runnable from opening a second
                            // screen after this one.
                            adsHandler.removeCallbacks(adsNext);
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });

                    btn_buy.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Reschedules the same runnable 100 ms out with ADS_TAG set to "1", so
                            // it opens the advert page instead of the main screen.
                            delay  =100;
                            ADS_TAG = "1";
                            adsHandler.removeCallbacks(adsNext);
                            adsHandler.postDelayed(adsNext, delay);

                        }
                    });

                    // adsNext is assigned inside the call so the buttons' removeCallbacks can find
                    // it. The delay at this point is still 3000 ms. Both branches finish the
                    // splash, so Back never returns to it.
                    adsHandler.postDelayed(adsNext = ()-> {

                             if(ADS_TAG.equals("1")){

                                 Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
                                 intent.putExtra("type", "ads");
                                 intent.putExtra("url", splashUrl);
                                 startActivity(intent);
                             }else{

                                 Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                 startActivity(intent);
                             }
                             finish();

                     },delay);

                }
                else
                {
                    normalStart();
                }

            }
            else
            {
                normalStart();
            }
        }
        catch (JSONException| ParseException e)
        {
            // A bad date string or malformed JSON falls back to the plain timed start.
            e.printStackTrace();
            normalStart();
        }
    }


    /**
     * 更新提示对话框
     */
    private void updateDialog(final String url,String descript,String version)
    {
        // Back and outside taps cannot dismiss the dialog. Its only exits are the update button,
        // which downloads after storage permission is granted, and cancel or close, which end the
        // process through System.exit.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);//点击外部区域不能取消
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_app_update);

        TextView tv_info  = dialog.findViewById(R.id.update_info_tv);
        TextView tv_version = dialog.findViewById(R.id.update_dialog_ver);
        Button btn_ok = dialog.findViewById(R.id.update_ok_btn);
        Button btn_no = dialog.findViewById(R.id.update_cancel_btn);
        ImageView iv_close = dialog.findViewById(R.id.update_dialog_close);
        // Each full-width semicolon in the description becomes a semicolon and a newline, so each
        // item shows on its own line.
        String updateMsg=descript.replace("；" , ";\n");
        tv_info.setText(updateMsg);
        tv_version.setText("零零网"+version+"客户端全新发布");

        btn_ok.setOnClickListener(view ->
                new RxPermissions(SplashActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted ->
                {
                    // If permission is refused, nothing happens and the dialog stays open.
                    if (granted) {
                        downloadDialog(url);
                    }
                }));

        btn_no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                System.exit(0);
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                System.exit(0);
            }
        });
        dialog.show();
    }

    /**
     * 从服务器下载安装包
     */
    private void downloadDialog(String url)
    {
        // Downloads the APK from the given address under a fixed file name, using the launcher
        // icon as its small icon.
        DownloadManager manager=DownloadManager.getInstance(this);
        manager.setApkName("Lingling.apk")
                .setApkUrl(url)
                .setShowNewerToast(false)
                .setSmallIcon(R.mipmap.ic_launcher)
                .download();
    }

    /**
     * 获取首页数据
     */
    private void GetIndexData()
    {
        // Fetches home-page data for the stored user name, with the saved token as a bearer
        // header.
        OkGo.<String>get("https://interface.app.example/GetIndexData").tag("GET_INDEX_DATA")
                .params("username", UserUtil.getUserName(getApplicationContext()))
                .headers("Authorization", "bearer " + UserUtil.getToken(getApplicationContext()))
                .headers("User-Agent", "zbt_Android")
                .execute(new StringCallback()
                {
                    @Override
                    public void onSuccess(Response<String> response)
                    {
                        String indexdata = response.body();

                        Log.e("GET_INDEX_DATA", indexdata);
                        try
                        {
                            JSONObject jsonObject = new JSONObject(indexdata);
                            String state = jsonObject.getString("State");
                            String message = jsonObject.getString("Message");
                            String result = jsonObject.getString("Result");
                            if (state.equals("1"))
                            {
                               // Every "null" substring in Result is replaced with an empty JSON
                               // string before saving, so {"a":null} becomes {"a":""}. Text that
                               // merely contains "null" is rewritten as well.
                               UserUtil.saveIndexData(getApplicationContext(),result.replaceAll("null", "\"\""));
                            }

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response)
                    {
                        super.onError(response);
                    }
                });
    }
}
