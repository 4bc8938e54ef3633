/*
 * Callback that delivers a list of FilterBrands to its implementer.
 */
package com.draviza.feedbayk.callbacks;

import com.draviza.feedbayk.Model.FilterBrands;

import java.util.List;

public interface ITitleAdapterToFragment
{
    void getBrandsList(List<FilterBrands> brandsList);
}
