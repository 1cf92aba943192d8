/*
 * Stores login and app state as string, boolean and long entries in the "User" group through
 * PreferencesUtil, and each getter passes a fixed default ("" for strings, true for FirstLoad, 0
 * for LongTime). The login type and user ID are keyed per account by prefixing the stored user
 * name, so saveUserName has to run first for them to land under the right account. setOut clears
 * the session fields only; the token, privacy, first-load, update, TuiState, time and per-account
 * entries stay stored.
 */
package com.valbevan.insurancecn.uitls;

import android.content.Context;

public class UserUtil {
    public static boolean isFirstLoad(Context ctx) {
        // FirstLoad defaults to true, so a fresh install reads as a first load until
        // setFirstLoad(false) is called.
        return  PreferencesUtil.getInstance(ctx).getBooleanValue("User", "FirstLoad", true);
    }
    public static void setFirstLoad(Context ctx, boolean isFirst) {
        PreferencesUtil.getInstance(ctx).setBooleanValue("User", "FirstLoad", isFirst);
    }
    /**
     * Logged in means both the stored user name and password are non-blank after trimming; after
     * setOut empties both, this returns false.
     */
    public static boolean isLogin(Context ctx) {
        return  (getUserName(ctx).trim().length())>0 && (getPassword(ctx).trim().length())>0 ;
    }
    public static  void saveUser(Context ctx, String value) {
        PreferencesUtil.getInstance(ctx).setStringValue("User", "user", value);
    }
    public static String getUser(Context ctx) {
        return PreferencesUtil.getInstance(ctx).getStringValue("User", "user", "");
    }
    public static void saveUserName(Context ctx, String userName) {
        PreferencesUtil.getInstance(ctx).setStringValue("User", "userName", userName);
    }
    public static String getUserName(Context ctx) {
        return   PreferencesUtil.getInstance(ctx).getStringValue("User", "userName", "");
    }
    public static void savePassword(Context ctx, String value) {
        PreferencesUtil.getInstance(ctx).setStringValue("User", "password", value);
    }
    public static String getPassword(Context ctx) {
        return   PreferencesUtil.getInstance(ctx).getStringValue("User", "password", "");
    }


    public static void savePrivacy(Context ctx, String value) {
        PreferencesUtil.getInstance(ctx).setStringValue("User", "Privacy", value);
    }
    public static String getPrivacy(Context ctx) {
        return   PreferencesUtil.getInstance(ctx).getStringValue("User", "Privacy", "");
    }

    public static void saveToken(Context ctx, String value) {
        PreferencesUtil.getInstance(ctx).setStringValue("User", "Token", value);
    }
    public static String getToken(Context ctx) {
        return   PreferencesUtil.getInstance(ctx).getStringValue("User", "Token", "");
    }

    public static void saveCookie(Context ctx, String value) {
        PreferencesUtil.getInstance(ctx).setStringValue("User", "cookie", value);
    }
    public static String getCookie(Context ctx) {
        return   PreferencesUtil.getInstance(ctx).getStringValue("User", "cookie", "");
    }

    /**
     * Clears the session by writing empty strings rather than removing keys. With the user name
     * then empty, later reads of userID and loginType use the unprefixed keys and no longer see
     * the previous account's values.
     */
    public static void setOut(Context ctx) {
        saveUserName(ctx, "");
        saveUser(ctx, "");
        savePassword(ctx, "");
        saveCookie(ctx, "");
        saveIndexData(ctx, "");
        saveUserIndex(ctx, "");
    }
    //数据
    public static void saveUpdateData(Context ctx, String data) {
        PreferencesUtil.getInstance(ctx).setStringValue("User", "UpdateData", data);
    }
    public static String getUpdateData(Context ctx) {
        return   PreferencesUtil.getInstance(ctx).getStringValue("User", "UpdateData", "");
    }
    public static void saveTuiState(Context ctx, String data) {
        PreferencesUtil.getInstance(ctx).setStringValue("User", "TuiState", data);
    }
    public static String getTuiState(Context ctx) {
        return   PreferencesUtil.getInstance(ctx).getStringValue("User", "TuiState", "");
    }
    public static void saveIndexData(Context ctx, String data) {
        PreferencesUtil.getInstance(ctx).setStringValue("User", "IndexData", data);
    }
    public static String getIndexData(Context ctx) {
        return   PreferencesUtil.getInstance(ctx).getStringValue("User", "IndexData", "");
    }
    public static void saveUserIndex(Context ctx, String data) {
        PreferencesUtil.getInstance(ctx).setStringValue("User", "UserIndex", data);
    }
    public static String getUserIndex(Context ctx) {
        return   PreferencesUtil.getInstance(ctx).getStringValue("User", "UserIndex", "");
    }

    public static void saveLongTime(Context ctx, long data) {
        PreferencesUtil.getInstance(ctx).setLongValue("User", "LongTime", data);
    }
    public static long getLongTime(Context ctx) {
        return  PreferencesUtil.getInstance(ctx).getLongValue("User", "LongTime", 0l);
    }



    /**
     * The key is the current user name plus "loginType", e.g. "u1loginType"; with no user name
     * stored, the key is just "loginType".
     */
    public static  String getLoginType(Context ctx){
        return PreferencesUtil.getInstance(ctx).getStringValue("User", getUserName(ctx)+"loginType", "");
    }

    public static  void saveLoginType(Context ctx, String value) {
        PreferencesUtil.getInstance(ctx).setStringValue("User", getUserName(ctx)+"loginType", value);
    }

    public static  String getUserID(Context ctx){
        return PreferencesUtil.getInstance(ctx).getStringValue("User", getUserName(ctx)+"userID", "");
    }

    /**
     * Written under the current user name's key, so it must follow saveUserName; SYLogin keeps
     * that order.
     */
    public static  void saveUserID(Context ctx, String value) {  //id
        PreferencesUtil.getInstance(ctx).setStringValue("User", getUserName(ctx)+"userID", value);
    }
}
