/*
 * Holds one banner image URL, which SimpleImageBanner loads into each page.
 */
package com.valbevan.insurancecn.bean;

public class BannerItem {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
