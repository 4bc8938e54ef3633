/*
 * Pairs a subcategory id with a vehicle name as a plain holder. Both values are set through the
 * constructor and can be replaced later, with no checks on either.
 */
package com.draviza.feedbayk.Model;

public class SpinnerBikeBrandModel {
    String subcatID;
    String vehicleName;

    public SpinnerBikeBrandModel(String subcatID, String vehicleName) {
        this.subcatID = subcatID;
        this.vehicleName = vehicleName;
    }

    public String getSubcatID() {
        return subcatID;
    }

    public void setSubcatID(String subcatID) {
        this.subcatID = subcatID;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }
}
