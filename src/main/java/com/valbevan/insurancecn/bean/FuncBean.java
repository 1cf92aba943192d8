/*
 * Describes one function entry with a title, an image string and a redirect string; each stays
 * null until its setter is called, since nothing else assigns them.
 */
package com.valbevan.insurancecn.bean;

public class FuncBean {

    private String Title;
    private String Img;
    private String RedirectUrl;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public String getRedirectUrl() {
        return RedirectUrl;
    }

    public void setRedirectUrl(String RedirectUrl) {
        this.RedirectUrl = RedirectUrl;
    }
}
