// Stand-in for the Facebook SDK AccessToken: the token of the logged-in Facebook user. Besides the user id and
// the granted permissions it carries the user's Graph fields (the stand-in's "server" for GraphRequest.newMeRequest).
package com.facebook;

import java.util.Set;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    final String email;
    final String name;
    final String pictureUrl;

    public AccessToken(String token, String userId, Set<String> permissions, String email, String name, String pictureUrl) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions;
        this.email = email;
        this.name = name;
        this.pictureUrl = pictureUrl;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        if (old != accessToken) {
            for (AccessTokenTracker tracker : AccessTokenTracker.TRACKERS) {
                tracker.onCurrentAccessTokenChanged(old, accessToken);
            }
        }
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
