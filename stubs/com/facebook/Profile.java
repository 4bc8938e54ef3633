// Stand-in for the Facebook SDK Profile: the logged-in user's public profile, fetched for the current access token.
package com.facebook;

import android.net.Uri;

public final class Profile {

    private static Profile current;

    private final String id;
    private final String name;
    private final String pictureUrl;

    private Profile(String id, String name, String pictureUrl) {
        this.id = id;
        this.name = name;
        this.pictureUrl = pictureUrl;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old != profile) {
            for (ProfileTracker tracker : ProfileTracker.TRACKERS) {
                tracker.onCurrentProfileChanged(old, profile);
            }
        }
    }

    /** Sets the current profile from the current access token's user (none without a token). */
    public static void fetchProfileForCurrentAccessToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            setCurrentProfile(null);
        } else if (current == null || !current.id.equals(token.getUserId())) {
            setCurrentProfile(new Profile(token.getUserId(), token.name, token.pictureUrl));
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The user's picture: the photo URL of the signed-in stand-in account (no Graph server to size it). */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse(pictureUrl);
    }
}
