package com.draviza.feedbayk.Model;

/**
 * One received feedback request: the fields of RequestSentModel plus the category id, category
 * name and brand (subcategory) name.
 */
public class RequestReceivedSentModel {
    String user_title;
    String vehicle_name;
    String request_date;
    String msg;
    String date;
    String remainingTime;
    String againstUserId;
    String requestId;
    String cat_id;
    String cat_name;
    String subcat_name;

    public RequestReceivedSentModel(String user_title, String vehicle_name, String request_date, String msg, String date, String remainingTime, String againstUserId, String requestId, String cat_id, String cat_name, String subcat_name) {
        this.user_title = user_title;
        this.vehicle_name = vehicle_name;
        this.request_date = request_date;
        this.msg = msg;
        this.date = date;
        this.remainingTime = remainingTime;
        this.againstUserId = againstUserId;
        this.requestId = requestId;
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        this.subcat_name = subcat_name;
    }

    public String getUser_title() {
        return user_title;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public String getRequest_date() {
        return request_date;
    }

    public String getMsg() {
        return msg;
    }

    public String getDate() {
        return date;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public String getAgainstUserId() {
        return againstUserId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getSubcat_name() {
        return subcat_name;
    }
}
