// Stand-in for the Facebook SDK GraphRequest (no Graph server here). newMeRequest answers /me from the user the
// access token was issued for: the requested "fields" (default id,name) out of id, name, email (only with the
// "email" permission and when the account has one) and picture {data {url, is_silhouette}}. executeAsync delivers
// the answer on the main thread, as the SDK does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject me = me();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }

    private JSONObject me() {
        List<String> fields = Arrays.asList(parameters.getString("fields", "id,name").split(","));
        JSONObject me = new JSONObject();
        try {
            if (fields.contains("id")) {
                me.put("id", accessToken.getUserId());
            }
            if (fields.contains("name")) {
                me.put("name", accessToken.name);
            }
            if (fields.contains("email") && accessToken.getPermissions().contains("email")
                    && !accessToken.email.isEmpty()) {
                me.put("email", accessToken.email);
            }
            if (fields.contains("picture")) {
                me.put("picture", new JSONObject().put("data", new JSONObject()
                        .put("url", accessToken.pictureUrl).put("is_silhouette", accessToken.pictureUrl.isEmpty())));
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return me;
    }
}
