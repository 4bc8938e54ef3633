/*
 * Pages through products in a fragment pager: one page per product, titled with that product's
 * name, and each page is a ProductDetailFragment whose arguments hold that product's price list.
 */
package com.draviza.feedbayk.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.draviza.feedbayk.Fragments.ProductDetailFragment;
import com.draviza.feedbayk.Model.PriceList;
import com.draviza.feedbayk.Model.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends FragmentPagerAdapter {

    List<Product> products;

    public ProductAdapter(FragmentManager fm) {
        super(fm);

    }

    public ProductAdapter(FragmentManager fm, List<Product> products) {
        super(fm);
        this.products = products;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return products.get(position).getProduct_name().toString();
    }

    private List<PriceList> getPriceList(int Position) {
        return products.get(Position).getPrice_list();
    }



    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new ProductDetailFragment();
        Bundle args = new Bundle();

        // The price list is stored as a parcelable ArrayList under the key pricelist, so the
        // product must hold an ArrayList of parcelable entries or this cast fails.
        args.putParcelableArrayList("pricelist",(ArrayList) getPriceList(position));
        fragment.setArguments(args);
          return fragment;
    }

    @Override
    public int getCount() {
        return products.size();
    }
}
