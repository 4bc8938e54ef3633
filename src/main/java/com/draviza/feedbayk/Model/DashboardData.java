package com.draviza.feedbayk.Model;

/**
 * One category on the dashboard: its id (a numeric String), name and image URL.
 */
public class DashboardData {
    String cat_id;
    String cat_name;
    String imgurl;

    public DashboardData(String cat_id, String cat_name, String imgurl) {
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        this.imgurl = imgurl;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getImgurl() {
        return imgurl;
    }
}
