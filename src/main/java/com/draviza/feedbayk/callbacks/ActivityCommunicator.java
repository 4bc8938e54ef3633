/*
 * Callback for passing a list of FilterBrands up to an activity.
 */
package com.draviza.feedbayk.callbacks;

import com.draviza.feedbayk.Model.FilterBrands;

import java.util.List;

public interface ActivityCommunicator {
    void sendBrandsListToActivity(List<FilterBrands> brandsList);
}
