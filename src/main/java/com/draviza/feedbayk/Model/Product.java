package com.draviza.feedbayk.Model;

import java.util.ArrayList;

/**
 * A product tab: its name and its price entries. The list is an ArrayList because it is put into
 * a Bundle as a parcelable list.
 */
public class Product {
    String product_name;
    ArrayList<PriceList> price_list;

    public Product(String product_name, ArrayList<PriceList> price_list) {
        this.product_name = product_name;
        this.price_list = price_list;
    }

    public String getProduct_name() {
        return product_name;
    }

    public ArrayList<PriceList> getPrice_list() {
        return price_list;
    }
}
