/*
 * Collects the server endpoint addresses as static final strings. All but the WeChat pay endpoint
 * are API_BASE plus an action name, so changing API_BASE moves all of them at once.
 */
package com.valbevan.insurancecn.common;

public class ApiService {

    /**
     * API_BASE ends with a slash, so an action name such as Login is appended with no separator:
     * API_BASE + Login gives the base followed directly by Login.
     */
    public static final String API_BASE = "https://interface.broker.example/";


    public static final String CHECK_USERNAME  = API_BASE + "CheckUserNameIsRegisted";
    public static final String GET_USER_INDEX = API_BASE+ "UserIndex";
    public static final String GET_INDEX_DATA = API_BASE+ "GetIndexData";
    //登录
    public static final String LOGIN = API_BASE+ "Login";
    //登录
    public static final String LOGIN_SMS = API_BASE+ "Login_SMS";
    //发送短信密码
    public static final String SENDCODE_SMS = API_BASE+ "SendCode_SMS";
    //找回密码
    public static final String FIND_PWD = API_BASE+ "FindPwd";
    //保存代理连接地址
    public static final String SET_APP_MSG = API_BASE+ "SetAppMsg";
    //是否展示佣金
    public static final String SET_SHOW_COMMISSION = API_BASE+ "SetShowCommission";
    //获取代理用户id
    public static final String GET_USER_ID = API_BASE+ "GetUserId";
    //获取启动页图片地址
    public static final String GET_APP_ADS = API_BASE+ "GetAppAds";
    //获取版本号
    public static final String GET_VERSION = API_BASE+ "GetVersion";
    //注册
    public static final String REGISTER = API_BASE+ "register";
    /**
     * The token endpoint adds a two-segment path, oauth/token, while every other endpoint built on
     * API_BASE adds a single action name.
     */
    public static final String GET_TOKEN = API_BASE+ "oauth/token";
    public static final String CHECK_SMS_CODE = API_BASE+ "ValidateActiveCode";
    //修改密码
    public static final String MODIFY_PASSWORD = API_BASE+ "PwdModify";
    //获取帐户余额和是否设置过支付密码
    public static final String GET_PAYPWD_BALANCE = API_BASE+ "GetPayPwdBalance";
    //退出登录
    public static final String LOGIN_OUT = API_BASE+ "OutLogin";
    /**
     * Like the others, these two are built from API_BASE, so their host follows any change to it.
     */
    public static final String GET_APP_UPDATE_STATE = API_BASE+ "GetAppUpdateState";


    public static final String SET_SIGN_CONFIRM = API_BASE+ "SetUserCheckIsConfirm";
    //微信支付
    public static final String WEICHAT_PAY = "https://m.broker.example/ZBT_Wxpay/WxAppPrePay_Info";
    //自动登录
    public static final String AUTOMATICLOGIN = API_BASE+"AutomaticLogin";
}
