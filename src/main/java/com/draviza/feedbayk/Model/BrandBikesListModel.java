/*
 * Holds one vehicle entry of eleven fields. Ten are Strings: ids, name, description, make, image
 * URL and four bike* values. The eleventh is the int is_image. The constructor sets them all, and
 * getter and setter pairs expose them. The bike* values, including the review percentage, are
 * text, so any arithmetic on them requires parsing by the caller.
 */
package com.draviza.feedbayk.Model;

public class BrandBikesListModel {

    String customer_count;
    String vehicle_id;
    String vehicle_name;
    String vehicle_desc;
    String vehicle_make;
    String imgurl;
    String bikeReviewPercentage;
    String bikePerformance;
    String bikeFuelEfficiency;
    String bikeMaintenanceCost;
    /**
     * The only non-String field. Its value comes from the caller, and nothing here restricts it to
     * any range.
     */
    int is_image;

    /**
     * Eleven parameters are assigned in order, and the first ten are all Strings. Swapping
     * bikePerformance and bikeFuelEfficiency, for example, compiles but stores each value in the
     * other's field.
     */
    public BrandBikesListModel(String customer_count, String vehicle_id, String vehicle_name, String vehicle_desc,
                               String vehicle_make, String imgurl, String bikeReviewPercentage, String bikePerformance,
                               String bikeFuelEfficiency, String bikeMaintenanceCost, int is_image) {
        this.customer_count = customer_count;
        this.vehicle_id = vehicle_id;
        this.vehicle_name = vehicle_name;
        this.vehicle_desc = vehicle_desc;
        this.vehicle_make = vehicle_make;
        this.imgurl = imgurl;
        this.bikeReviewPercentage = bikeReviewPercentage;
        this.bikePerformance = bikePerformance;
        this.bikeFuelEfficiency = bikeFuelEfficiency;
        this.bikeMaintenanceCost = bikeMaintenanceCost;
        this.is_image = is_image;
    }

    public String getCustomer_count() {
        return customer_count;
    }

    public void setCustomer_count(String customer_count) {
        this.customer_count = customer_count;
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

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getBikeReviewPercentage() {
        return bikeReviewPercentage;
    }

    public void setBikeReviewPercentage(String bikeReviewPercentage) {
        this.bikeReviewPercentage = bikeReviewPercentage;
    }

    public String getBikePerformance() {
        return bikePerformance;
    }

    public void setBikePerformance(String bikePerformance) {
        this.bikePerformance = bikePerformance;
    }

    public String getBikeFuelEfficiency() {
        return bikeFuelEfficiency;
    }

    public void setBikeFuelEfficiency(String bikeFuelEfficiency) {
        this.bikeFuelEfficiency = bikeFuelEfficiency;
    }

    public String getBikeMaintenanceCost() {
        return bikeMaintenanceCost;
    }

    public void setBikeMaintenanceCost(String bikeMaintenanceCost) {
        this.bikeMaintenanceCost = bikeMaintenanceCost;
    }

    /**
     * Returns the raw int, and callers decide how to read it.
     */
    public int getIs_image() {
        return is_image;
    }

    public void setIs_image(int is_image) {
        this.is_image = is_image;
    }
}
