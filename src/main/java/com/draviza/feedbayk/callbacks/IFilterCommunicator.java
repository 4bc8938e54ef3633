/*
 * Callback for passing a list of FilterBrands down to a fragment.
 */
package com.draviza.feedbayk.callbacks;

import com.draviza.feedbayk.Model.FilterBrands;

import java.util.List;

public interface IFilterCommunicator {
    void sendBrandsListToFragment(List<FilterBrands> brandsList);
}
