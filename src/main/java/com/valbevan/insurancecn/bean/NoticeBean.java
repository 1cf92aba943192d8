/*
 * Holds one notice's title and its link, stored as RedirctUrl, a name its getter and setter keep
 * exactly.
 */
package com.valbevan.insurancecn.bean;

public class NoticeBean {

    private String Title;
    private String RedirctUrl;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getRedirctUrl() {
        return RedirctUrl;
    }

    public void setRedirctUrl(String RedirctUrl) {
        this.RedirctUrl = RedirctUrl;
    }
}
