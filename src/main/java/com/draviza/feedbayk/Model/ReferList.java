package com.draviza.feedbayk.Model;

/**
 * One referred user, filled by Gson from the reply, so the field names are its keys. is_verified
 * is "0" or "1"; fuel_type, vehicle_name and sub_name may be empty but not absent.
 */
public class ReferList {
    String name;
    String is_verified;
    String fuel_type;
    String vehicle_name;
    String sub_name;
    String social_pic_url;

    public String getName() {
        return name;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public String getFuel_type() {
        return fuel_type;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getSocial_pic_url() {
        return social_pic_url;
    }
}
