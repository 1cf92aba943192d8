/*
 * Holds one news item for display: title, image address, add date, read count, class name and
 * redirect address, all kept as strings with plain accessors.
 */
package com.valbevan.insurancecn.bean;

public class InsuranceNewsBean {

    private String Title;
    private String ImgUrl;
    /**
     * AddDate and ReadCount are plain strings, so no date parsing or number check happens here,
     * and sorting by them would compare text rather than dates or counts.
     */
    private String AddDate;
    private String ReadCount;
    private String ClassName;
    private String RedirectUrl;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    public String getReadCount() {
        return ReadCount;
    }

    public void setReadCount(String ReadCount) {
        this.ReadCount = ReadCount;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public String getRedirectUrl() {
        return RedirectUrl;
    }

    public void setRedirectUrl(String RedirectUrl) {
        this.RedirectUrl = RedirectUrl;
    }
}
