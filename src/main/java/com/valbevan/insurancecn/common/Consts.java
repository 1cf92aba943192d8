/*
 * Holds app-wide constants: key and app-id strings, a user-agent string, a path, string codes for
 * the five tab indices, and two mutable static fields that any code can read or write.
 */
package com.valbevan.insurancecn.common;

public class Consts {

    public static final String KEY="YOUR_KEY";
    public static final String SY_APP_ID = "YOUR_SY_APP_ID";
    public static final String SY_APP_KEY = "YOUR_SY_APP_KEY";
    public static final String USER_AGENT = "zbtAppAndroid/appversion_3";
    public static final String ZM_PATH = "/broker";
    /**
     * SIM_ISOK starts false and ORDER_NUMBER starts empty; neither is final, so their values are
     * whatever code last assigned.
     */
    public static boolean SIM_ISOK = false;
    public static String ORDER_NUMBER = "";

    /**
     * The tab indices are the strings 0 to 4, so callers must compare them with equals rather than
     * as ints.
     */
    public static final String INDEX_HOME = "0";
    public static final String INDEX_PRO = "1";
    public static final String INDEX_SERVICE = "2";
    public static final String INDEX_USER = "3";
    public static final String INDEX_WEB = "4";
}
