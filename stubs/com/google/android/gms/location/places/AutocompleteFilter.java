// Stand-in for Google Places AutocompleteFilter (play-services-places): only a parameter type here; the app passes
// null (no type filter).
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
