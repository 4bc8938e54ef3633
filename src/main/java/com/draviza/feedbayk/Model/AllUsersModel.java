/*
 * Holds one user entry made of vehicle details, contact flags and a list of MutualContact items.
 * The constructor supplies all of them, and getter and setter pairs expose them. Most values are
 * Strings; is_in_contact is an int, and the mutual contact list is kept as the same List object
 * the caller passes. Nothing is validated or converted, so null fields and a null list are stored
 * as given.
 */
package com.draviza.feedbayk.Model;

import java.util.List;

public class AllUsersModel {

    private String name;
    /**
     * This is the only int field. is_verified and is_request_sent are held as Strings, so any
     * comparison must use the matching type.
     */
    private int is_in_contact;
    private String social_pic_url;
    private String is_verified;
    private String vehicle_id;
    private String vehicle_name;
    private String vehicle_make;
    private String category_name;
    private String last_seen;
    private String is_request_sent;
    private String user_id;
    private String mobile_number;
    private String fuel_type;
    /**
     * Stored and returned by reference, so changes made through the caller's reference or through
     * getMutualContactList are seen by this object.
     */
    private List<MutualContact> mutualContactList;

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getFuel_type() {
        return fuel_type;
    }

    public void setFuel_type(String fuel_type) {
        this.fuel_type = fuel_type;
    }

    /**
     * The argument order does not follow the field order. The mutual contact list comes twelfth,
     * after user_id and before mobile_number and fuel_type, so a call must put it in that slot.
     */
    public AllUsersModel(String name, int is_in_contact, String social_pic_url, String is_verified, String vehicle_id,
                         String vehicle_name, String vehicle_make, String category_name, String last_seen, String is_request_sent,
                         String user_id, List<MutualContact> mutualContactList, String mobile_number, String fuel_type) {
        this.name = name;
        this.is_in_contact = is_in_contact;
        this.social_pic_url = social_pic_url;
        this.is_verified = is_verified;
        this.vehicle_id = vehicle_id;
        this.vehicle_name = vehicle_name;
        this.vehicle_make = vehicle_make;
        this.category_name = category_name;
        this.last_seen = last_seen;
        this.is_request_sent = is_request_sent;
        this.user_id = user_id;
        this.mutualContactList = mutualContactList;
        this.mobile_number = mobile_number;
        this.fuel_type = fuel_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_in_contact() {
        return is_in_contact;
    }

    public void setIs_in_contact(int is_in_contact) {
        this.is_in_contact = is_in_contact;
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

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public String getVehicle_make() {
        return vehicle_make;
    }

    public void setVehicle_make(String vehicle_make) {
        this.vehicle_make = vehicle_make;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getLast_seen() {
        return last_seen;
    }

    public void setLast_seen(String last_seen) {
        this.last_seen = last_seen;
    }

    public String getIs_request_sent() {
        return is_request_sent;
    }

    public void setIs_request_sent(String is_request_sent) {
        this.is_request_sent = is_request_sent;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns the stored list itself, not a copy, and returns null if the constructor or setter
     * received null.
     */
    public List<MutualContact> getMutualContactList() {
        return mutualContactList;
    }

    public void setMutualContactList(List<MutualContact> mutualContactList) {
        this.mutualContactList = mutualContactList;
    }
}
