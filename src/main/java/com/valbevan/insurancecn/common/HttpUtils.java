/*
 * Issues three asynchronous OkGo requests to the broker interface and keeps the results in
 * UserUtil storage. GetToken posts credentials encrypted with EncryptAsDoNet and saves the
 * returned access token. Login and GetUserID then send that saved token in a bearer Authorization
 * header, so they depend on GetToken having stored one earlier. Each method returns once the
 * request is queued, and results are handled later in the StringCallback methods. A parse failure,
 * a failed request or an unexpected State stores nothing.
 */
package com.valbevan.insurancecn.common;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valbevan.insurancecn.uitls.UserUtil;
import com.valbevan.insurancecn.uitls.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Cookie;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    /**
     * The token user name is "client_user|" followed by the current time in GMT+8 as yyyy-MM-dd
     * HH:mm:ss, so each call sends a freshly timestamped value. Both user name and password are
     * encrypted with EncryptAsDoNet under Consts.KEY.
     */
    public static void GetToken(Context ctx) {
        String username="";
        String psw="";
        String username_encrypt="";
        // The formatter is given the calendar's GMT+8 zone because a SimpleDateFormat formats in
        // its own zone, which is the device default unless it is set.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(calendar.getTimeZone());
        username = "client_user|"+sdf.format(calendar.getTime());
        try {
            username_encrypt = Utils.EncryptAsDoNet(username,Consts.KEY);
            psw = Utils.EncryptAsDoNet("CLIENT_PASSWORD_PLACEHOLDER",Consts.KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tag lets OkGo cancel this request by tag, and grant_type "password" makes this an
        // OAuth password-grant form post.
        OkGo.<String>post("https://interface.broker.example/oauth/token")
                .tag("GET_TOKEN")
                .params("username",username_encrypt)
                .params("password",psw)
                .params("grant_type","password")
                .headers("User-Agent", "insShare_Android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        try {
                            // Only access_token is stored. A body that is not JSON, or that lacks
                            // access_token, token_type or expires_in, throws JSONException before
                            // saveToken runs.
                            JSONObject jsonObject = new JSONObject(str);
                            String access_token =jsonObject.getString("access_token");
                            String token_type = jsonObject.getString("token_type");
                            String expires_in =jsonObject.getString("expires_in");
                            UserUtil.saveToken(ctx,access_token);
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
     * The password field name depends on the stored login type: "pwd" when it is exactly "Login",
     * otherwise "md5Pwd". The same stored password is sent under either name.
     */
    public static void Login(Context ctx) {
        String key = "";
        if (UserUtil.getLoginType(ctx).equals("Login")) {
            key = "pwd";
        }else {
            key = "md5Pwd";
        }

        // Spaces in the device model become underscores, so "Foo Bar 5" is sent as "Foo_Bar_5".
        String phoneType = android.os.Build.MODEL;
        phoneType = phoneType.replace(" ", "_");
        OkGo.<String>post("https://interface.broker.example/Login")
                .tag("LOGIN")
                .params("username",UserUtil.getUserName(ctx))
                .params(key,UserUtil.getPassword(ctx))
                .params("UUid",Utils.getUUID(ctx))
                .params("PhoneType",phoneType)
                .headers("Authorization", "bearer "+UserUtil.getToken(ctx))
                .headers("User-Agent", "zbt_Android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        Log.e("LOGIN", str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            String State = jsonObject.getString("State");
                            String Message = jsonObject.getString("Message");
                            String Result = jsonObject.getString("Result");
                            // Nothing is stored unless State is "1". Message is read, so a body
                            // without it fails the parse.
                            if (State.equals("1")) {
                                // Result values "1" through "8" match empty cases and store
                                // nothing. Any other Result counts as the user value and runs the
                                // saves in default.
                                switch (Result) {
                                    case "2":
                                        break;
                                    case "3":
                                        break;
                                    case "4":
                                        break;
                                    case "5":
                                        break;
                                    case "6":
                                        break;
                                    case "7":
                                        break;
                                    case "8":
                                        break;
                                    case "1":
                                        break;
                                    default:
                                        // Keeps only the cookies in OkGo's cookie store whose text
                                        // starts with ASP.NET_SessionId, joined in store order.
                                        List<Cookie> lst = OkGo.getInstance().getCookieJar().getCookieStore().getAllCookie();
                                        StringBuilder sb = new StringBuilder();
                                        for (Cookie cookie : lst) {
                                            String str2 = cookie.toString();
                                            if (str2.startsWith("ASP.NET_SessionId")) {
                                                sb.append(str2);
                                            }
                                        }
                                        String cookie_str = sb.toString();
                                        // The cookie string is saved before the user value, and it
                                        // is an empty string when no cookie matches.
                                        UserUtil.saveCookie(ctx, cookie_str);
                                        UserUtil.saveUser(ctx,Result);
                                        break;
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
     * Looks up the user ID for the stored user name with a GET that carries the bearer token. The
     * Result string is saved only when State is "1".
     */
    public static void GetUserID(Context ctx) {
        OkGo.<String>get("https://interface.broker.example/GetUserId")
                .tag("GET_USER_ID")
                .params("username",UserUtil.getUserName(ctx))
                .headers("Authorization", "bearer "+UserUtil.getToken(ctx))
                .headers("User-Agent", "zbt_Android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        Log.e("GET_USER_ID", str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            String State = jsonObject.getString("State");
                            String Message = jsonObject.getString("Message");
                            String Result = jsonObject.getString("Result");
                            if (State.equals("1")){
                                UserUtil.saveUserID(ctx,Result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
