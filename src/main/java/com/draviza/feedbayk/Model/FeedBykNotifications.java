package com.draviza.feedbayk.Model;

/**
 * One notification, filled by Gson from an element of response_data, so the field names are the
 * reply's keys. create_date is "yyyy-MM-dd HH:mm:ss"; type "Request" marks a feedback request.
 */
public class FeedBykNotifications {
    String type;
    String from;
    String msg;
    String create_date;
    String sender_pic;
    String against_user_id;
    String user_id;
    String request_id;
    String cat_id;
    String subcat_name;
    String vehicle_name;

    public String getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getMsg() {
        return msg;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getSender_pic() {
        return sender_pic;
    }

    public String getAgainst_user_id() {
        return against_user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getSubcat_name() {
        return subcat_name;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }
}
