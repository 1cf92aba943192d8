/*
 * Holds the user-centre data: user name, money and tax strings, a check status and message string,
 * two int flags, and a commission-display setting string.
 */
package com.valbevan.insurancecn.bean;

public class UserInfoBean {

    private String UserName;
    /**
     * UseMoney and Tax are strings, so amounts are kept as given and no arithmetic or formatting
     * happens here.
     */
    private String UseMoney;
    private String Tax;

    /**
     * CheckStatus is a String here but an int in IndexUserInfoBean, so copying it between the two
     * needs a conversion.
     */
    private String CheckStatus;
    private String Message;
    private int Authentication;
    private int IsComfirm;

    private String SetShowCom;

    public String getSetShowCom() {
        return SetShowCom;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the assignment
     * needs no this.
     */
    public void setSetShowCom(String setShowCom) {
        SetShowCom = setShowCom;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUseMoney() {
        return UseMoney;
    }

    public void setUseMoney(String UseMoney) {
        this.UseMoney = UseMoney;
    }

    public String getTax() {
        return Tax;
    }

    public void setTax(String Tax) {
        this.Tax = Tax;
    }

    public String getCheckStatus() {
        return CheckStatus;
    }

    public void setCheckStatus(String CheckStatus) {
        this.CheckStatus = CheckStatus;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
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
