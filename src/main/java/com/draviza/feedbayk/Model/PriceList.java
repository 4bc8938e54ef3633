/*
 * Holds one vehicle's price and rating fields, all as strings, and lets Android pass it between
 * components as a Parcelable. The twelve-argument constructor fills every field. writeToParcel
 * flattens the fields into one string array, and the Parcel constructor, reached through CREATOR,
 * reads them back by position. Those two methods share one fixed order and length, so a field
 * added to one must be added at the same index in the other.
 */
package com.draviza.feedbayk.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceList implements Parcelable {

    String categoryName;
    String vehicle_id;
    String vehicle_brand;
    String vehicle_name;
    String chat_price;
    String status;
    String fuel_efficiency;
    String performance;
    String maintenance_cost;

    String camera;

    String default_feedback;


    public String getDefault_feedback() {
        return default_feedback;
    }

    public void setDefault_feedback(String default_feedback) {
        this.default_feedback = default_feedback;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCamera() {
        return camera;
    }

    public String getBattery() {
        return battery;
    }

    /**
     * Although it is declared below its getter, battery is still the constructor's last argument
     * and sits at index 11 of the parcel array.
     */
    String battery;


    /**
     * Arguments follow the same order as the parcel array, so default_feedback comes before camera
     * and battery here too. Because every argument is a String, swapping two of them still
     * compiles.
     */
    public PriceList(String categoryName, String vehicle_id, String vehicle_brand, String vehicle_name, String chat_price,
                     String status, String fuel_efficiency,
                     String performance, String maintenance_cost,
                     String default_feedback, String camera, String battery) {
        this.categoryName = categoryName;
        this.vehicle_id = vehicle_id;
        this.vehicle_brand = vehicle_brand;
        this.vehicle_name = vehicle_name;
        this.chat_price = chat_price;
        this.status = status;
        this.fuel_efficiency = fuel_efficiency;
        this.performance = performance;
        this.maintenance_cost = maintenance_cost;
        this.default_feedback = default_feedback;
        this.camera = camera;
        this.battery = battery;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getVehicle_brand() {
        return vehicle_brand;
    }

    public void setVehicle_brand(String vehicle_brand) {
        this.vehicle_brand = vehicle_brand;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public String getChat_price() {
        return chat_price;
    }

    public void setChat_price(String chat_price) {
        this.chat_price = chat_price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFuel_efficiency() {
        return fuel_efficiency;
    }

    public void setFuel_efficiency(String fuel_efficiency) {
        this.fuel_efficiency = fuel_efficiency;
    }

    public String getPerformance() {
        return performance;
    }

    public void setPerformance(String performance) {
        this.performance = performance;
    }

    public String getMaintenance_cost() {
        return maintenance_cost;
    }

    public void setMaintenance_cost(String maintenance_cost) {
        this.maintenance_cost = maintenance_cost;
    }

    public PriceList(Parcel parcel) {
        // The array needs twelve slots to match the length writeToParcel writes, because
        // readStringArray fills a caller-given array and expects that length. Example: index 9 is
        // default_feedback, 10 is camera and 11 is battery.
        String[] data = new String[12];
        parcel.readStringArray(data);
        this.categoryName = data[0];
        this.vehicle_id = data[1];
        this.vehicle_brand = data[2];
        this.vehicle_name = data[3];
        this.chat_price = data[4];
        this.status = data[5];
        this.fuel_efficiency = data[6];
        this.performance = data[7];
        this.maintenance_cost = data[8];
        this.default_feedback = data[9];
        this.camera = data[10];
        this.battery = data[11];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the index order the Parcel constructor reads. A null field is
        // written as a null entry and comes back as null.
        dest.writeStringArray(new String[]{this.categoryName, this.vehicle_id, this.vehicle_brand, this.vehicle_name, this.chat_price,
                this.status, this.fuel_efficiency, this.performance, this.maintenance_cost, this.default_feedback, this.camera, this.battery});
    }

    /**
     * Android's Parcelable unmarshalling looks up this static field by name. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an empty array of the given
     * size.
     */
    public static final Creator<PriceList> CREATOR = new Creator<PriceList>() {
        @Override
        public PriceList createFromParcel(Parcel source) {
            return new PriceList(source);
        }

        @Override
        public PriceList[] newArray(int size) {
            return new PriceList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
