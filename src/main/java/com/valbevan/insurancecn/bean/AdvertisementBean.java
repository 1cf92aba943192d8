/*
 * Holds one advertisement's image string and redirect string; both start as null and change only
 * through their setters.
 */
package com.valbevan.insurancecn.bean;

public class AdvertisementBean {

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
