/*
 * Groups a subcategory's name, two ids and image URL with a list of FilterBrands. It implements
 * Parcelable so the whole group can travel in a Parcel. writeToParcel writes the four Strings and
 * then the list, and the private Parcel constructor reads them back in that same order. Each list
 * element is rebuilt through FilterBrands' CREATOR.
 */
package com.draviza.feedbayk.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FilterModel implements Parcelable {

    String subcategory;
    String subcategory_id;
    String category_id;
    String imageURL;
    /**
     * Public and stored by reference, so edits to the list, including the checked flags on its
     * FilterBrands, are shared with anyone holding the same list.
     */
    public List<FilterBrands> filterBrands;

    public FilterModel(String subcategory, String subcategory_id, String category_id, String imageURL,
                       List<FilterBrands> filterBrands) {
        this.subcategory = subcategory;
        this.subcategory_id = subcategory_id;
        this.category_id = category_id;
        this.imageURL = imageURL;
        this.filterBrands = filterBrands;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getSubcategory_id() {
        return subcategory_id;
    }

    public void setSubcategory_id(String subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public List<FilterBrands> getFilterBrands() {
        return filterBrands;
    }

    public void setFilterBrands(List<FilterBrands> filterBrands) {
        this.filterBrands = filterBrands;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subcategory);
        dest.writeString(this.subcategory_id);
        dest.writeString(this.category_id);
        dest.writeString(this.imageURL);
        // Written last, after the four Strings. writeList records the size and then each element,
        // and a null list is written as a null marker that reads back as null.
        dest.writeList(this.filterBrands);
    }

    /**
     * Private, so a FilterModel is rebuilt from a Parcel only through CREATOR.
     */
    private FilterModel(Parcel in) {
        this.subcategory = in.readString();
        this.subcategory_id = in.readString();
        this.category_id = in.readString();
        this.imageURL = in.readString();
        // Read last to match the write order. The class loader passed here is used to find
        // FilterBrands' CREATOR for each element.
        this.filterBrands = in.readArrayList(FilterModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<FilterModel> CREATOR = new Parcelable.Creator<FilterModel>() {
        @Override
        public FilterModel createFromParcel(Parcel source) {
            return new FilterModel(source);
        }

        @Override
        public FilterModel[] newArray(int size) {
            return new FilterModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
