/*
 * Holds four String values for one entry: customer_count, subcat_id, subcat_name and an image URL.
 * The constructor sets them, and getter and setter pairs expose them. customer_count is text, so a
 * caller that needs a number must parse it and handle null or non-numeric values.
 */
package com.draviza.feedbayk.Model;

public class BikeBrandListModel {
    String customer_count;
    String subcat_id;
    String subcat_name;
    String imgurl;

    public BikeBrandListModel(String customer_count, String subcat_id, String subcat_name, String imgurl) {
        this.customer_count = customer_count;
        this.subcat_id = subcat_id;
        this.subcat_name = subcat_name;
        this.imgurl = imgurl;
    }

    public String getCustomer_count() {
        return customer_count;
    }

    public void setCustomer_count(String customer_count) {
        this.customer_count = customer_count;
    }

    public String getSubcat_id() {
        return subcat_id;
    }

    public void setSubcat_id(String subcat_id) {
        this.subcat_id = subcat_id;
    }

    public String getSubcat_name() {
        return subcat_name;
    }

    public void setSubcat_name(String subcat_name) {
        this.subcat_name = subcat_name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
