/*
 * Holds one listing entry of twelve fields, a mix of Strings and ints. The constructor sets them,
 * and getter and setter pairs read or replace them. chat_count, upvotes and charges are Strings,
 * while is_fev, vehicleID, is_request_sent and is_in_contact are ints. The class performs no
 * validation or conversion.
 */
package com.draviza.feedbayk.Model;

public class BikeListing {

    private String name;
    private String social_pic_url;
    private String is_verified;
    private String chat_count;
    private String upvotes;
    private String charges;
    private String user_id;
    /**
     * is_request_sent is an int here, but AllUsersModel keeps it as a String, so moving values
     * between the two classes needs a conversion.
     */
    private int is_fev;
    private int vehicleID;
    private int is_request_sent;
    private String last_seen;
    private int is_in_contact;

    /**
     * Arguments are assigned in declared order. The ints are mixed in among the Strings: user_id,
     * then is_fev, vehicleID and is_request_sent, then last_seen, then is_in_contact. Swapping any
     * two neighbours of the same type compiles silently.
     */
    public BikeListing(String name, String social_pic_url, String is_verified, String chat_count, String upvotes,
                       String charges, String user_id, int is_fev, int vehicleID, int is_request_sent, String last_seen,
                       int is_in_contact) {
        this.name = name;
        this.social_pic_url = social_pic_url;
        this.is_verified = is_verified;
        this.chat_count = chat_count;
        this.upvotes = upvotes;
        this.charges = charges;
        this.user_id = user_id;
        this.is_fev = is_fev;
        this.vehicleID = vehicleID;
        this.is_request_sent = is_request_sent;
        this.last_seen = last_seen;
        this.is_in_contact = is_in_contact;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSocial_pic_url() {
        return social_pic_url;
    }

    public void setSocial_pic_url(String social_pic_url) {
        this.social_pic_url = social_pic_url;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public String getChat_count() {
        return chat_count;
    }

    public void setChat_count(String chat_count) {
        this.chat_count = chat_count;
    }

    public String getUpvotes() {
        return upvotes;
    }

    public void setUpvotes(String upvotes) {
        this.upvotes = upvotes;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getIs_fev() {
        return is_fev;
    }

    public void setIs_fev(int is_fev) {
        this.is_fev = is_fev;
    }

    /**
     * Returns the vehicle id as an int, whereas BrandBikesListModel and CategoryVehicle hold
     * vehicle_id as a String.
     */
    public int getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(int vehicleID) {
        this.vehicleID = vehicleID;
    }

    public int getIs_request_sent() {
        return is_request_sent;
    }

    public void setIs_request_sent(int is_request_sent) {
        this.is_request_sent = is_request_sent;
    }

    public String getLast_seen() {
        return last_seen;
    }

    public void setLast_seen(String last_seen) {
        this.last_seen = last_seen;
    }

    public int getIs_in_contact() {
        return is_in_contact;
    }

    public void setIs_in_contact(int is_in_contact) {
        this.is_in_contact = is_in_contact;
    }
}
