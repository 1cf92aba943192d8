/*
 * Holds the display data of one employer-insurance product, with the same fields, types and
 * accessors as the accident-insurance holder, so both can be filled and shown the same way.
 */
package com.valbevan.insurancecn.bean;

public class HotEmployerInsBean {

    private String Title;
    private String Des;
    private String RedirectUrl;
    private String Img;
    private String AgeDes;
    private String JobDes;
    /**
     * Minimum people and percent come as text, so no range or number check happens here; a caller
     * parsing them must handle non-numeric values.
     */
    private String MinPeopleLimit;
    private String Percent;
    /**
     * Price defaults to 0 when never set, so a 0 here cannot be told apart from a price that was
     * never supplied.
     */
    private float Price;
    private String SetShowComm;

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

    public String getSetShowComm() {
        return SetShowComm;
    }

    /**
     * Only the raw string is stored; this class does not interpret whether commission should be
     * shown.
     */
    public void setSetShowComm(String SetShowComm) {
        this.SetShowComm = SetShowComm;
    }
}
