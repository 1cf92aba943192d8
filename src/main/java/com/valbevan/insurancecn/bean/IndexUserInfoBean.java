/*
 * Holds the home-screen user status as four int fields (check status, message count,
 * authentication, confirmation) plus a commission-display setting string.
 */
package com.valbevan.insurancecn.bean;

public class IndexUserInfoBean {

    /**
     * The int fields take any value with no range check, and each reads as 0 when never set.
     */
    private int CheckStatus;
    private int MessageCount;
    private int Authentication;
    private int IsComfirm;

    private String SetShowCom;

    public String getSetShowCom() {
        return SetShowCom;
    }

    /**
     * This setter assigns without this., which works because the parameter's lower-case first
     * letter gives it a different name from the field.
     */
    public void setSetShowCom(String setShowCom) {
        SetShowCom = setShowCom;
    }

    public int getCheckStatus() {
        return CheckStatus;
    }

    public void setCheckStatus(int CheckStatus) {
        this.CheckStatus = CheckStatus;
    }

    public int getMessageCount() {
        return MessageCount;
    }

    public void setMessageCount(int MessageCount) {
        this.MessageCount = MessageCount;
    }

    public int getAuthentication() {
        return Authentication;
    }

    public void setAuthentication(int Authentication) {
        this.Authentication = Authentication;
    }

    public int getIsComfirm() {
        return IsComfirm;
    }

    public void setIsComfirm(int IsComfirm) {
        this.IsComfirm = IsComfirm;
    }
}
