/*
 * Holds one order-list entry: a title, an image string, a redirect string and a count.
 */
package com.valbevan.insurancecn.bean;

public class OrderBean {

    private String Title;
    private String Img;
    private String RedirectUrl;
    /**
     * Count is a primitive int, so an entry whose count was never set reads as 0 rather than null.
     */
    private int Count;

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

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }
}
