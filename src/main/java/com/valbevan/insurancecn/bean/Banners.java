/*
 * Carries one banner's image string and redirect string, with the same two fields and plain
 * accessors as the advertisement holder.
 */
package com.valbevan.insurancecn.bean;

public class Banners {

    private String Img;
    private String RedirectUrl;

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
