/*
 * Holds one selectable filter entry of six Strings and a checked flag. It implements Parcelable so
 * it can be written to and rebuilt from an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: id, name, vehicle_make, cat_id,
 * subcategory_id, average_rating, then checked as one byte. CREATOR calls that constructor
 * whenever an instance is restored from a Parcel, including as an element of FilterModel's list.
 */
package com.draviza.feedbayk.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterBrands implements Parcelable {

    String id;
    String name;
    String vehicle_make;
    String cat_id;
    String subcategory_id;
    String average_rating;
    /**
     * Public, so it can be toggled directly as well as through setChecked.
     */
    public boolean checked;

    /**
     * The parameter order differs from the field order. average_rating comes third, before
     * vehicle_make, so callers must follow this signature rather than the field list.
     */
    public FilterBrands(String id, String name, String average_rating, String vehicle_make, String cat_id, String subcategory_id,
                        boolean checked) {
        this.id = id;
        this.name = name;
        this.average_rating = average_rating;
        this.vehicle_make = vehicle_make;
        this.subcategory_id = subcategory_id;
        this.cat_id = cat_id;
        this.checked = checked;
    }

    public String getSubcategory_id() {
        return subcategory_id;
    }

    public void setSubcategory_id(String subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public String getAverage_rating() {
        return average_rating;
    }

    public void setAverage_rating(String average_rating) {
        this.average_rating = average_rating;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVehicle_make() {
        return vehicle_make;
    }

    public void setVehicle_make(String vehicle_make) {
        this.vehicle_make = vehicle_make;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Writes the six Strings in a fixed order, then checked as a single byte, 1 for true and 0 for
     * false. Any change here must be matched in FilterBrands(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.vehicle_make);
        dest.writeString(this.cat_id);
        dest.writeString(this.subcategory_id);
        dest.writeString(this.average_rating);
        dest.writeByte((byte) (this.checked ? 1 : 0));
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; otherwise values land in the
     * wrong fields. Any nonzero byte reads back as true.
     */
    protected FilterBrands(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.vehicle_make = in.readString();
        this.cat_id = in.readString();
        this.subcategory_id = in.readString();
        this.average_rating = in.readString();
        this.checked = in.readByte() != 0;
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the protected constructor, and
     * newArray returns a FilterBrands array of the given size with every slot null.
     */
    public static final Parcelable.Creator<FilterBrands> CREATOR = new Parcelable.Creator<FilterBrands>() {
        @Override
        public FilterBrands createFromParcel(Parcel source) {
            return new FilterBrands(source);
        }

        @Override
        public FilterBrands[] newArray(int size) {
            return new FilterBrands[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
