/*
 * Collects the web page addresses the app opens, mostly BASE_URL plus a path. A few addresses sit
 * on other hosts and are written out in full, and several end in an open query parameter that the
 * caller completes. Every field is a static final string except ZM_PRO_FRAGEMENT.
 */
package com.valbevan.insurancecn.common;

public class AppUrl {

    /**
     * BASE_URL has no trailing slash, so each path appended below starts with its own slash.
     */
    public static final String BASE_URL = "https://m.broker.example";
    /**
     * HOST has no scheme and starts with a dot, so it is a bare domain suffix, not a URL to open.
     */
    public static final String HOST = ".broker.example";
    public static final String ZM_PRIVACY = BASE_URL+"/privacynotic_zbt.html";
    public static final String ZM_REGISTER_PROTOCAL = BASE_URL+"/zbt_reg.html";
    public static final String ZM_LOGIN = BASE_URL+"/login";
    /**
     * This ends in returnurl= with no value, so the caller appends the return address right after
     * the equals sign.
     */
    public static final String ZM_WEB_LOGIN = BASE_URL+"/login?returnurl=";
    public static final String ZM_INVITE  =BASE_URL+"/invite";
    public static final String ZM_PRO_DE = BASE_URL+"/productdetail/detail";
    public static final String ZM_USERCENTER = BASE_URL+"/userindex";
    /**
     * Ends in key=, so the caller appends the key value directly; ZM_WX_PAY and ZM_WX_PAY_SUCCESS
     * follow the same pattern.
     */
    public static final String ZM_PAY_PRE = BASE_URL+"/prepayorder?key=";
    public static final String ZM_INFO_PUBLISH = BASE_URL+"/Disclosure";
    public static final String ZM_PRO  = BASE_URL+"/productlist";
    public static final String ZM_SIGN = BASE_URL+"/sign/quation";
    public static final String ZM_SIGN_WR = BASE_URL+"/sign/waitreview";
    /**
     * This holds the same path as ZM_SIGN, so both constants open the same page.
     */
    public static final String ZM_REGISTER_FINISH = BASE_URL+"/sign/quation";
    public static final String ZM_BIND_NUM = BASE_URL+"/setting/bindmobi";
    public static final String ZM_BAOQUAN = BASE_URL+"/baoquan/success?time";
    /**
     * This and ZM_POLICY_URL use their own host and port rather than BASE_URL, so changing
     * BASE_URL does not move them.
     */
    public static final String ZM_PDF_URL = "https://policy2016.broker-policy.example:9040/policyload.aspx";
    public static final String ZM_ORDER_DE  = BASE_URL+"/orderlist/orderdetail";
    public static final String ZM_BQ_FAIL  = BASE_URL+"/prepayorder/failure?key";
    public static final String ZM_BALANCE  = BASE_URL+"/account/balance";
    public static final String ZM_ABOUT_US  = BASE_URL+"/aboutus";
    /**
     * It ends in policydata=, so the caller appends the policy data value directly.
     */
    public static final String ZM_POLICY_URL  = "https://policy.broker-policy.example:8103/policyload.aspx?policydata=";
    public static final String ZM_WX_PAY  = BASE_URL+"/wap/appWxpay?key=";
    public static final String ZM_WX_PAY_SUCCESS  = BASE_URL+"/prepayorder/call_back?key=";
    public static final String ZM_SIGN_UP = BASE_URL+"/sign/fillinformation";
    public static final String ZM_PLAN_LIST = BASE_URL+"/productplan/list";
    public static final String ZM_PLAN = BASE_URL+"/productplan/productsynopsis";
    public static final String ZM_ORDER = BASE_URL+"/orderlist";
    public static final String ZM_PLAN_RECORD = BASE_URL+"/ProductPlan/MyPlanList";
    public static final String ZM_PLAN_DE = BASE_URL+"/productplan/productinformation";
    public static final String ZM_PLAN_VIEW=BASE_URL+ "/productplan/plandetailviewgroup_seller";
    /**
     * ACCOUNT_BALANCE and ZM_BALANCE are both BASE_URL plus /account/balance; they are separate
     * constants, so editing one does not change the other.
     */
    public static final String ACCOUNT_BALANCE=BASE_URL+ "/account/balance";
    public static final String ZM_ONLINEEXAMINATION=BASE_URL+"/examinationol/onlineexamination";
    public static final String ZM_VIDEO=BASE_URL+"/examinationol/videodetail";
    public static final String ZM_STUDY=BASE_URL+"/examinationol/practicequestions";
    public static final String ZM_OL_STUDY=BASE_URL+"/examinationol/index";
    public static final String ZM_SERVICE= BASE_URL+"/service";
    /**
     * Points to a chat page on an outside host, with its settings carried in the query string, so
     * it is independent of BASE_URL.
     */
    public static final String ZM_KEFU= "https://www.aiwetalk.com/chat/ChatWin3.aspx?settings=YOUR_AIWETALK_SETTINGS&LL=0";
    public static final String ZM_INDEX= BASE_URL+"/home";
    /**
     * This field is not final, so any code can reassign it at run time. Its initial value equals
     * ZM_PRO but is written out in full, so a change to BASE_URL does not reach it.
     */
    public static String ZM_PRO_FRAGEMENT ="https://m.broker.example/productlist";
    public static final String ZM_DAODE= BASE_URL+"/sign/moralstudy";
    public static final String ZM_TOPIC  =BASE_URL+"/topic";
    /**
     * Uses a numeric host and port and ends in a question mark, so the caller appends query
     * parameters directly with no separator.
     */
    public static final String ZM_PLOICY_URL_1 = "https://203.0.113.74:9004/service_platform/sxApp_getPdf.action?";
    public static final String ZM_SETTING  =BASE_URL+"/setting";
    public static final String ZM_USER_INFO  =BASE_URL+"/setting/userinfo";
    public static final String ZM_GROWUP  =BASE_URL+"/growcollege";
    public static final String ZM_MSG  =BASE_URL+"/message/tuisongactivity";
    /**
     * Like most entries, this is BASE_URL plus a path with no query, so it opens as it is.
     */
    public static final String ZM_PAY_PASS_CHANGE =BASE_URL+ "/userinformation/modifypaymentpassword";
}
