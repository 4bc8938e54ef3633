/*
 * Holds four Strings for one vehicle: vehicle_id, vehicle_name, vehicle_desc and vehicle_make. The
 * constructor sets them, and getter and setter pairs read or replace them. vehicle_id is a String
 * here, while BikeListing keeps its vehicle id as an int, so passing ids between the two needs a
 * conversion.
 */
package com.draviza.feedbayk.Model;

public class CategoryVehicle {

    String vehicle_id;
    String vehicle_name;
    String vehicle_desc;
    String vehicle_make;

    public CategoryVehicle(String vehicle_id, String vehicle_name, String vehicle_desc, String vehicle_make) {
        this.vehicle_id = vehicle_id;
        this.vehicle_name = vehicle_name;
        this.vehicle_desc = vehicle_desc;
        this.vehicle_make = vehicle_make;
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

    public String getVehicle_desc() {
        return vehicle_desc;
    }

    public void setVehicle_desc(String vehicle_desc) {
        this.vehicle_desc = vehicle_desc;
    }

    public String getVehicle_make() {
        return vehicle_make;
    }

    public void setVehicle_make(String vehicle_make) {
        this.vehicle_make = vehicle_make;
    }
}
