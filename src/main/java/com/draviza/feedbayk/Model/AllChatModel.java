/*
 * Holds the fields of one chat entry as thirteen String values. The constructor fills them, and
 * getter and setter pairs read or replace them. Ids, dates, counts and the remaining time are all
 * kept as text with no parsing or checks, so null or empty values pass straight through. The class
 * does no work of its own; whoever builds it decides what each field means.
 */
package com.draviza.feedbayk.Model;

public class AllChatModel {

    /**
     * The fields are package-private, so classes in the same package can read and write them
     * directly without using the setters.
     */
    String user_title;
    String vehicle_name;
    String msg_date;
    String msg;
    String sender_id;
    String reciever_id;
    /**
     * Exposed as getRemainingTime and setRemainingTime rather than under its own field name.
     */
    String remain_time;
    String chat_id;
    String chat_status;
    /**
     * Kept as text, so a caller that needs a number must parse it and handle null or non-numeric
     * values.
     */
    String unseen_count;
    String pic_url;
    String default_feedback;
    String feedback_id;

    /**
     * Each parameter is assigned to its field in declared order. With thirteen String parameters
     * in a row, two swapped arguments still compile and land in the wrong fields, so callers must
     * keep this exact order.
     */
    public AllChatModel(String user_title, String vehicle_name, String msg_date, String msg, String sender_id,
                        String reciever_id, String remain_time, String chat_id, String chat_status, String unseen_count,
                        String pic_url, String default_feedback, String feedback_id) {
        this.user_title = user_title;
        this.vehicle_name = vehicle_name;
        this.msg_date = msg_date;
        this.msg = msg;
        this.sender_id = sender_id;
        this.reciever_id = reciever_id;
        this.remain_time = remain_time;
        this.chat_id = chat_id;
        this.chat_status = chat_status;
        this.unseen_count = unseen_count;
        this.pic_url = pic_url;
        this.default_feedback = default_feedback;
        this.feedback_id = feedback_id;
    }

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

    public String getMsg_date() {
        return msg_date;
    }

    public void setMsg_date(String msg_date) {
        this.msg_date = msg_date;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getReciever_id() {
        return reciever_id;
    }

    public void setReciever_id(String reciever_id) {
        this.reciever_id = reciever_id;
    }

    /**
     * Reads remain_time, but the accessor name differs from the field name, so a search for
     * remain_time will not find its callers.
     */
    public String getRemainingTime() {
        return remain_time;
    }

    public void setRemainingTime(String remain_time) {
        this.remain_time = remain_time;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getChat_status() {
        return chat_status;
    }

    public void setChat_status(String chat_status) {
        this.chat_status = chat_status;
    }

    public String getUnseen_count() {
        return unseen_count;
    }

    public void setUnseen_count(String unseen_count) {
        this.unseen_count = unseen_count;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getDefault_feedback() {
        return default_feedback;
    }

    public void setDefault_feedback(String default_feedback) {
        this.default_feedback = default_feedback;
    }

    /**
     * feedback_id has a getter but no setter, so only the constructor, or same-package code
     * writing the field directly, can set it.
     */
    public String getFeedback_id() {
        return feedback_id;
    }
}
