/*
 * Drives the one-key phone-number login through OneKeyLoginManager and falls back to the password
 * login screen whenever that path does not succeed. SYFlashLogin installs the page layout built by
 * getCJSConfig and then opens the authorization page. Its second listener hands the returned token
 * to SYLogin, which sends it to the server with the device UUID and model and routes on the reply;
 * loginSuccess then picks the screen to show. The pushType and pushValue pair is passed unchanged
 * through each step, so the follow-up destination can reach whichever screen opens. Every branch
 * that starts another screen also calls finishAuthActivity, so the authorization page does not
 * stay on top.
 */
package com.valbevan.insurancecn.uitls;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.activity.LoginActivity;
import com.valbevan.insurancecn.activity.MainActivity;
import com.valbevan.insurancecn.activity.RegisterAndFindPwdActivity;
import com.valbevan.insurancecn.activity.WebviewActivity;
import com.valbevan.insurancecn.common.Consts;

import org.json.JSONException;
import org.json.JSONObject;

public class SYConfigUtils {
    /**
     * Reads the default display's metrics through WindowManager. With inDp, the pixel width is
     * divided by density and truncated: 1080 px at density 3.0 gives 360, which getCJSConfig uses
     * to size the login button.
     */
    public static int getScreenWidth(Context context, boolean inDp) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        if (!inDp) {
            return outMetrics.widthPixels;
        } else {
            return (int) (outMetrics.widthPixels / outMetrics.density);
        }
    }


    /**
     * Scales by the display density and adds 0.5 before the int cast, which rounds positive values
     * to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5 = 28.0, so 28 px.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Builds the authorization page's look from drawables and two hand-made TextViews. pushType
     * and pushValue are captured by the click handler of the fallback text so it can forward them
     * to LoginActivity.
     */
    public static ShanYanUIConfig getCJSConfig(Context mContext, String pushType, String pushValue) {

        // 自定义授权页图片
        Drawable authBGImg = mContext.getResources().getDrawable(R.drawable.shape_fast_login_bg);
        //自定义导航栏返回按钮
        Drawable navReturn = mContext.getResources().getDrawable(R.drawable.ic_zb_login_close);
        //自定义logo图标
        Drawable logo = mContext.getResources().getDrawable(R.drawable.ic_zb_sy_login_logo);
        // 自定义授权页一键登录按钮
        Drawable logBtnImg = mContext.getResources().getDrawable(R.drawable.shape_login_gradient_bg);


        //android:text="其他登录方式"
        TextView customTextView_qita = new TextView(mContext);
        customTextView_qita.setText("其他登录方式");
        customTextView_qita.setTextColor(0xff999999);
        customTextView_qita.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // LayoutParams margins are in pixels, so the 420 dp top offset goes through dp2px before
        // use.
        params3.setMargins(0, dp2px(mContext, 420), 0, 0);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        customTextView_qita.setLayoutParams(params3);


        //登陆框标题
        TextView customTextView_title = new TextView(mContext);
        customTextView_title.setText("欢迎登录中保通 ");
        customTextView_title.setTextColor(Color.BLACK);
        customTextView_title.getPaint().setFakeBoldText(true); //是否加粗
        customTextView_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

        RelativeLayout.LayoutParams params_title = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title sits 26 dp from the left and 10 dp from the top, both converted to pixels for
        // the margins.
        params_title.setMargins(dp2px(mContext, 26), dp2px(mContext, 10), 0, 0);
        params_title.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        customTextView_title.setLayoutParams(params_title);

        // The login button width is the screen width in the dp scale that getScreenWidth returns,
        // minus 40, so a 360 dp wide screen gives 320.
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                //导航栏设置
                .setNavColor(Color.parseColor("#ffffff"))//导航栏颜色
                .setNavText("")//导航栏文字
                .setNavTextColor(0xFF080808)//导航文字颜色
                .setAuthBGImgPath(authBGImg) //背景图
                .setNavReturnImgPath(navReturn)//导航返回图标
                .setNavReturnBtnWidth(20)
                .setNavReturnBtnHeight(20)
                .setNavReturnBtnOffsetX(15)

                // logo图标
                .setLogoImgPath(logo) //logo图片
                .setLogoWidth(140)   //logo宽度
                .setLogoHeight(90)   //logo高度
                .setLogoOffsetY(150) //logo y轴的偏移量.
                .setLogoHidden(false)   //设置logo是否显示
                //手机号设置
                .setNumberColor(Color.BLACK)     //手机号码字体颜色
                .setNumFieldOffsetY(270)  //手机号码y轴偏移量
                .setNumFieldWidth(150)    //手机号码栏宽度
                .setNumberSize(24)        //手机号码字体大小
                //登录按钮
                .setLogBtnText("本机号码一键登录")//登录按钮文字
                .setLogBtnTextColor(Color.WHITE)  //登录按钮文字颜色
                .setLogBtnImgPath(logBtnImg)//登录按钮图片
                .setLogBtnOffsetY(340)//登录按钮y轴偏移量
                .setLogBtnTextSize(18)//登录按钮字体大小
                .setLogBtnHeight(45)//登录按钮高度
                .setLogBtnWidth(getScreenWidth(mContext, true) - 40) // 设置登录按钮宽度
                //隐私协议
                .setAppPrivacyOne("中保通隐私政策", "https://m.broker.example/privacynotic_zbt.html")
                .setPrivacyText("登录即同意", "和", "、", "、", "并授权中保通获得本机号码")
                .setAppPrivacyColor(0xff999999, 0xff0085d0) //协议字体颜色
                .setPrivacyOffsetBottomY(40)                //隐私协议y轴偏移量
                    .setCheckBoxHidden(true)                    //设置复选框是否隐藏
                //slogan
                    .setSloganTextColor(0xff999999)
                    .setSloganOffsetBottomY(20)


                    //自定义控件
                    .addCustomView(customTextView_title, false, false, null)

                    .addCustomView(customTextView_qita, false, false, (context, view) -> {
                        // Clicking the fallback link opens the password login screen. A pushType
                        // equal to "type" travels as the "type" extra, and any other value,
                        // including "url", travels as the "url" extra. A null pushType throws
                        // here.
                        Intent intent = new Intent();
                        if (pushType.equals("type")) {
                            intent.putExtra("type", pushValue);
                        } else {
                            intent.putExtra("url", pushValue);
                        }
                        intent.setClass(context, LoginActivity.class);
                        // The lambda's context need not be an Activity, and starting an activity
                        // from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        // Closing the authorization page after starting LoginActivity leaves the
                        // login screen in front.
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                    })


                .build();

        return uiConfig;
    }

    /**
     * Installs the UI config and opens the authorization page. The first listener reports whether
     * the page opened, and the second reports the outcome of pressing the login button. The type
     * argument only matters for code 1011, where "fragment" decides whether LoginActivity is
     * started.
     */
    public static void SYFlashLogin(Context context, String pushType, String pushValue, String type) {

        OneKeyLoginManager.getInstance().setAuthThemeConfig(getCJSConfig(context, pushType, pushValue));
        //拉起授权页监听结果
        OneKeyLoginManager.getInstance().openLoginAuth(false, (code, result) -> {
            //拉启授权页回调
            if (code != 1000) {
                // Any code other than 1000 is treated as a failed launch. SIM_ISOK is set false,
                // and the user goes to LoginActivity with the same push extras as the fallback
                // link.
                Consts.SIM_ISOK = false;
                Intent intent = new Intent();
                if (pushType.equals("type")) {
                    intent.putExtra("type", pushValue);
                } else {
                    intent.putExtra("url", pushValue);
                }
                intent.setClass(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
            // This runs for every code, including 1000, so each launch outcome is logged.
            Log.e("VVV", "getOpenLoginAuthStatus_getAuthCode=" + code + "result=" + result);
            //唤起授权页成功回调（code为1000）
        }, (code, result) -> {
            //点击登录按钮事件回调，该回调中返回了flash_token
            Log.e("VVV", "getOneKeyLoginStatus_getAuthCode=" + code + "result=" + result);
            // On 1000 the result is JSON carrying the token, and SYLogin exchanges it with the
            // server. Every response branch in SYLogin closes the authorization page. A missing
            // token or malformed result only prints a stack trace.
            if (code == 1000) {   //登录成功1000
                try {
                    JSONObject json = new JSONObject(result);
                    String token = json.getString("token");
                    SYLogin(context, token, pushType, pushValue);
                    //调用实现登录
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (code == 1011) {
                // For 1011 the push extras are not forwarded. LoginActivity opens only when type
                // is "fragment"; otherwise the authorization page is just closed.
                if (type.equals("fragment")) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                OneKeyLoginManager.getInstance().finishAuthActivity();
            } else {
                // Any other code shows a toast and falls back to LoginActivity with the push
                // extras, built the same way as in the open listener.
                Toast.makeText(context, "一键登录失败，请使用账号密码登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                if (pushType.equals("type")) {
                    intent.putExtra("type", pushValue);
                } else {
                    intent.putExtra("url", pushValue);
                }
                intent.setClass(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });
    }

    /**
     * Sends the one-key token to the server in an asynchronous GET and routes on the JSON reply,
     * so the caller returns before any screen changes. The stored bearer token is sent even when
     * it is empty. The tag lets OkGo cancel the request by tag.
     */
    public static void SYLogin(Context ctx, String token, String pushType, String pushValue) {
        // Spaces in the device model become underscores for PhoneType; for example, "A B 1"
        // becomes "A_B_1".
        String phone = Build.MODEL.replace(" ", "_");

        OkGo.<String>get("https://api.appsite.example/AutomaticLogin")
                .tag("AUTOMATICLOGIN").headers("Authorization", "bearer " + UserUtil.getToken(ctx))
                .headers("User-Agent", "zbt_Android")
                .params("FlashType", "1")
                .params("FlashToken", token)
                .params("UUid", Utils.getUUID(ctx))
                .params("PhoneType", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        Log.e("AUTOMATICLOGIN", json);
                        // getString throws JSONException when State, Message or Result is missing.
                        // That lands in the catch below, which only closes the authorization page.
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String State = jsonObject.getString("State");
                            String Message = jsonObject.getString("Message");
                            String Result = jsonObject.getString("Result");

                            /*
                             * Result: 1=未注册(执行注册逻辑)
                             * 2=密码错误
                             * 3=数据签名失败
                             * 4=系统异常
                             * 5=用户已屏蔽
                             * 6=账户未激活
                             * 7=暂时不能使用本平台
                             * 8=存在关联账户
                             * 其他=加密的用户信息
                             */
                            if (State.equals("1")) {
                                if (Result != null) {
                                    switch (Result) {
                                        // Result "1" sends the user to registration with type "0".
                                        // Codes 2 to 8 each toast their own message and open
                                        // LoginActivity without pushType or pushValue.
                                        case "1":
                                            Toast.makeText(ctx, "该账号未注册！", Toast.LENGTH_SHORT).show();
                                            //注册
                                            Intent intent = new Intent(ctx, RegisterAndFindPwdActivity.class);
                                            intent.putExtra("type", "0");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ctx.startActivity(intent);
                                            OneKeyLoginManager.getInstance().finishAuthActivity();
                                            break;
                                        case "2":
                                            Toast.makeText(ctx, "密码错误!", Toast.LENGTH_SHORT).show();
                                            Intent intent2 = new Intent(ctx, LoginActivity.class);
                                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ctx.startActivity(intent2);
                                            OneKeyLoginManager.getInstance().finishAuthActivity();
                                            break;
                                        case "3":
                                            Toast.makeText(ctx, "数据签名失败", Toast.LENGTH_SHORT).show();
                                            Intent intent3 = new Intent(ctx, LoginActivity.class);
                                            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ctx.startActivity(intent3);
                                            OneKeyLoginManager.getInstance().finishAuthActivity();
                                            break;
                                        case "4":
                                            Toast.makeText(ctx, "系统异常", Toast.LENGTH_SHORT).show();
                                            Intent intent4 = new Intent(ctx, LoginActivity.class);
                                            intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ctx.startActivity(intent4);
                                            OneKeyLoginManager.getInstance().finishAuthActivity();
                                            break;
                                        case "5":
                                            Toast.makeText(ctx, "用户已屏蔽", Toast.LENGTH_SHORT).show();
                                            Intent intent5 = new Intent(ctx, LoginActivity.class);
                                            intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ctx.startActivity(intent5);
                                            OneKeyLoginManager.getInstance().finishAuthActivity();
                                            break;
                                        case "6":
                                            Toast.makeText(ctx, "账户未激活", Toast.LENGTH_SHORT).show();
                                            Intent intent6 = new Intent(ctx, LoginActivity.class);
                                            intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ctx.startActivity(intent6);
                                            OneKeyLoginManager.getInstance().finishAuthActivity();
                                            break;
                                        case "7":
                                            Toast.makeText(ctx, "暂时不能使用本平台", Toast.LENGTH_SHORT).show();
                                            Intent intent7 = new Intent(ctx, LoginActivity.class);
                                            intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ctx.startActivity(intent7);
                                            OneKeyLoginManager.getInstance().finishAuthActivity();
                                            break;
                                        case "8":
                                            Toast.makeText(ctx, "存在关联账户", Toast.LENGTH_SHORT).show();
                                            Intent intent8 = new Intent(ctx, LoginActivity.class);
                                            intent8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ctx.startActivity(intent8);
                                            OneKeyLoginManager.getInstance().finishAuthActivity();
                                            break;

                                        // Any other Result is an encrypted user record. It is
                                        // decrypted with Consts.KEY and split on '|', and fields 1
                                        // to 3 are stored. For "x|u1|p1|42", the user and user
                                        // name become u1, the password p1 and the user ID 42.
                                        default:
                                            try {
                                                String userInfo = Utils.DecryptDoNet(Result, Consts.KEY);

                                                String[] fields = userInfo.split("\\|");

                                                UserUtil.saveUser(ctx, fields[1]); //用户名
                                                // saveUserName must run before saveUserID and
                                                // saveLoginType, because both build their preference
                                                // key from the current user name. With u1 stored,
                                                // the ID goes under "u1userID".
                                                UserUtil.saveUserName(ctx, fields[1]);
                                                UserUtil.savePassword(ctx, fields[2]);//密码
                                                UserUtil.saveUserID(ctx,fields[3]);//用户id
                                                Toast.makeText(ctx, "登录成功", Toast.LENGTH_SHORT).show();
                                                UserUtil.saveLoginType(ctx,"SYLogin") ;
                                                loginSuccess(ctx, pushType, pushValue);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                Toast.makeText(ctx, "登录失败", Toast.LENGTH_SHORT).show();
                                                Intent intent9 = new Intent(ctx, LoginActivity.class);
                                                intent9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                ctx.startActivity(intent9);
                                                OneKeyLoginManager.getInstance().finishAuthActivity();
                                            }
                                            break;

                                    }
                                } else {
                                    Toast.makeText(ctx, "登录失败", Toast.LENGTH_SHORT).show();
                                    Intent intent10 = new Intent(ctx, LoginActivity.class);
                                    intent10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ctx.startActivity(intent10);
                                    OneKeyLoginManager.getInstance().finishAuthActivity();
                                }
                            } else {
                                // A State other than "1" is a failed login, whatever Result holds.
                                Toast.makeText(ctx, "登录失败", Toast.LENGTH_SHORT).show();
                                Intent intent11 = new Intent(ctx, LoginActivity.class);
                                intent11.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ctx.startActivity(intent11);
                                OneKeyLoginManager.getInstance().finishAuthActivity();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            OneKeyLoginManager.getInstance().finishAuthActivity();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Request failures reach onError, which after the base handling gives the
                        // same fallback as a failed State.
                        super.onError(response);
                        Toast.makeText(ctx, "登录失败", Toast.LENGTH_SHORT).show();
                        Intent intent12 = new Intent(ctx, LoginActivity.class);
                        intent12.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent12);
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                    }
                });
    }

    /**
     * Picks the screen after a successful login. A "url" pushType with a non-empty pushValue opens
     * WebviewActivity on that address. Any other pushType opens MainActivity on the home index and
     * ignores pushValue. A "url" pushType with an empty value starts nothing and only closes the
     * authorization page. A null pushType throws.
     */
    public static void loginSuccess(Context ctx, String pushType, String pushValue) {
        if (pushType.equals("url")) {
            if (pushValue.length() > 0) {
                Intent intent = new Intent(ctx, WebviewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", pushValue);
                ctx.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(ctx, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", Consts.INDEX_HOME);
            ctx.startActivity(intent);
        }

        OneKeyLoginManager.getInstance().finishAuthActivity();
    }
}
