package com.valbevan.insurancecn.pay;

public class Constants {
    /**
     * WeChat Pay identifiers and keys; AppRegister reads APP_ID from here.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信开放平台的 APPID

    public static final String MCH_ID = "YOUR_MCH_ID";//微信支付上的商户号

    public static final String API_KEY = "YOUR_WECHAT_PAY_API_KEY";//微信支付 API 密钥

    //微信支付的 APPSecret
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
}
