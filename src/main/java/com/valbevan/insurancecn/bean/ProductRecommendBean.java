/*
 * Holds one recommended product: title, description, price, age and job text, minimum people,
 * image, percent and redirect. It has the same product fields as the hot-insurance holders but no
 * commission-display setting, and its accessors are declared in a different order from its fields.
 */
package com.valbevan.insurancecn.bean;

public class ProductRecommendBean {

    private String Title;
    private String Des;
    /**
     * Price is a float and the only primitive here, so it reads as 0 when unset, while every other
     * field reads as null.
     */
    private float Price;
    private String AgeDes;
    private String JobDes;
    private String MinPeopleLimit;
    private String Img;
    private String Percent;
    private String RedirectUrl;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String Des) {
        this.Des = Des;
    }

    public String getRedirectUrl() {
        return RedirectUrl;
    }

    public void setRedirectUrl(String RedirectUrl) {
        this.RedirectUrl = RedirectUrl;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public String getAgeDes() {
        return AgeDes;
    }

    public void setAgeDes(String AgeDes) {
        this.AgeDes = AgeDes;
    }

    public String getJobDes() {
        return JobDes;
    }

    public void setJobDes(String JobDes) {
        this.JobDes = JobDes;
    }

    public String getMinPeopleLimit() {
        return MinPeopleLimit;
    }

    public void setMinPeopleLimit(String MinPeopleLimit) {
        this.MinPeopleLimit = MinPeopleLimit;
    }

    public String getPercent() {
        return Percent;
    }

    public void setPercent(String Percent) {
        this.Percent = Percent;
    }

    public float getPrice() {
        return Price;
    }

    public void setPrice(float Price) {
        this.Price = Price;
    }
}
