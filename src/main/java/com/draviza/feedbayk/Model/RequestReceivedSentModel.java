package com.draviza.feedbayk.Model;

/**
 * One received feedback request: the fields of RequestSentModel plus the category id and brand
 * (subcategory) name. The category name is passed in but nothing reads it, so it is not kept.
 */
public class RequestReceivedSentModel extends RequestSentModel {
    String cat_id;
    String subcat_name;

    public RequestReceivedSentModel(String user_title, String vehicle_name, String request_date, String msg, String date, String remainingTime, String againstUserId, String requestId, String cat_id, String cat_name, String subcat_name) {
        super(user_title, vehicle_name, request_date, msg, date, remainingTime, againstUserId, requestId);
        this.cat_id = cat_id;
        this.subcat_name = subcat_name;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getSubcat_name() {
        return subcat_name;
    }
}
