// Part of the Google Places stand-in (replaces play-services-places data): one place of the stand-in's small fixed
// list of Indian cities, usable as a Place and, with the typed query, as an AutocompletePrediction.
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

final class PlaceEntry implements Place {

    static final PlaceEntry[] ALL = {
            new PlaceEntry("Mumbai", "Maharashtra"), new PlaceEntry("Pune", "Maharashtra"),
            new PlaceEntry("Nagpur", "Maharashtra"), new PlaceEntry("New Delhi", "Delhi"),
            new PlaceEntry("Bengaluru", "Karnataka"), new PlaceEntry("Mysuru", "Karnataka"),
            new PlaceEntry("Chennai", "Tamil Nadu"), new PlaceEntry("Coimbatore", "Tamil Nadu"),
            new PlaceEntry("Hyderabad", "Telangana"), new PlaceEntry("Kolkata", "West Bengal"),
            new PlaceEntry("Ahmedabad", "Gujarat"), new PlaceEntry("Surat", "Gujarat"),
            new PlaceEntry("Jaipur", "Rajasthan"), new PlaceEntry("Jodhpur", "Rajasthan"),
            new PlaceEntry("Lucknow", "Uttar Pradesh"), new PlaceEntry("Noida", "Uttar Pradesh"),
            new PlaceEntry("Chandigarh", "Chandigarh"), new PlaceEntry("Indore", "Madhya Pradesh"),
            new PlaceEntry("Bhopal", "Madhya Pradesh"), new PlaceEntry("Kochi", "Kerala"),
            new PlaceEntry("Thiruvananthapuram", "Kerala"), new PlaceEntry("Patna", "Bihar"),
            new PlaceEntry("Bhubaneswar", "Odisha"), new PlaceEntry("Gurugram", "Haryana")};

    final String id;
    private final String name;
    private final String secondary;

    private PlaceEntry(String name, String state) {
        // Ids like "place:new-delhi" come from the name, not Google's opaque ids; only this stub's
        // getPlaceById resolves them.
        this.id = "place:" + name.toLowerCase(Locale.ROOT).replace(' ', '-');
        this.name = name;
        this.secondary = state + ", India";
    }

    @Override
    public CharSequence getName() {
        return name;
    }

    @Override
    public Place freeze() {
        return this;
    }

    private String fullText() {
        return name + ", " + secondary;
    }

    /** Index in the full text of the first word that starts with the query, or -1. */
    int matchStart(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        String text = fullText().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) {
            return -1;
        }
        for (int i = text.indexOf(q); i >= 0; i = text.indexOf(q, i + 1)) {
            // Hits count only at a word start: "del" in "new delhi, delhi, india" is found at
            // index 4, after a space.
            if (i == 0 || !Character.isLetterOrDigit(text.charAt(i - 1))) {
                return i;
            }
        }
        return -1;
    }

    AutocompletePrediction prediction(final String query) {
        final int start = matchStart(query);
        final int length = query.trim().length();
        return new AutocompletePrediction() {
            @Override
            public String getPlaceId() {
                return id;
            }

            @Override
            public CharSequence getPrimaryText(CharacterStyle matchStyle) {
                return styled(name, 0, matchStyle);
            }

            @Override
            public CharSequence getSecondaryText(CharacterStyle matchStyle) {
                return styled(secondary, name.length() + 2, matchStyle);
            }

            @Override
            public CharSequence getFullText(CharacterStyle matchStyle) {
                return styled(fullText(), 0, matchStyle);
            }

            @Override
            public AutocompletePrediction freeze() {
                return this;
            }

            /** text starts at offset in the full text; marks the matched part that lies inside it. */
            private CharSequence styled(String text, int offset, CharacterStyle matchStyle) {
                // For "kar" on Bengaluru, start 11 minus offset 11 marks "Kar" in the secondary
                // text; the primary text stays plain.
                int from = start - offset;
                if (matchStyle == null || from < 0 || from >= text.length()) {
                    return text;
                }
                SpannableString s = new SpannableString(text);
                s.setSpan(CharacterStyle.wrap(matchStyle), from, Math.min(text.length(), from + length),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return s;
            }
        };
    }
}
