/*
 * Carries one sent request's display data as plain strings: the user title, the vehicle, two
 * dates, a message, the remaining time and two ids. No field is parsed or checked, so dates and
 * the remaining time are kept exactly as given.
 */
package com.draviza.feedbayk.Model;

public class RequestSentModel {
    String user_title;
    String vehicle_name;
    String request_date;
    String msg;
    String date;
    String remainingTime;
    String againstUserId;

    /**
     * Takes eight strings in the order they are assigned. requestId is the last argument even
     * though its field is declared after this constructor. Nothing is checked, so nulls are stored
     * as they are.
     */
    public RequestSentModel(String user_title, String vehicle_name, String request_date, String msg, String date, String remainingTime, String againstUserId, String requestId) {
        this.user_title = user_title;
        this.vehicle_name = vehicle_name;
        this.request_date = request_date;
        this.msg = msg;
        this.date = date;
        this.remainingTime = remainingTime;
        this.againstUserId = againstUserId;
        this.requestId = requestId;
    }

    String requestId;

    public String getUser_title() {
        return user_title;
    }

    public void setUser_title(String user_title) {
        this.user_title = user_title;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public String getRequest_date() {
        return request_date;
    }

    public void setRequest_date(String request_date) {
        this.request_date = request_date;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getAgainstUserId() {
        return againstUserId;
    }

    public void setAgainstUserId(String againstUserId) {
        this.againstUserId = againstUserId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

}
