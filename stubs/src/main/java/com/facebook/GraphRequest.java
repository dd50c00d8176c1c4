// Stand-in for the Facebook SDK's com.facebook.GraphRequest (answers /me from the access token).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * Answers GET /me for the user named in the access token: id, name and a business-scoped id
 * (token_for_business) derived from the user id, limited to the requested "fields". The answer
 * arrives on the main thread.
 */
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        GraphResponse response = respond();
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }

    private GraphResponse respond() {
        if (accessToken == null || accessToken.isExpired()) {
            return new GraphResponse(null, new FacebookRequestError("An active access token must be used to query information about the current user."));
        }
        if (!"/me".equals(graphPath) || httpMethod != HttpMethod.GET) {
            return new GraphResponse(null, new FacebookRequestError("Unsupported request: " + httpMethod + " " + graphPath));
        }
        try {
            String[] parts = accessToken.getToken().split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), "UTF-8"));
            String id = claims.getString("sub");
            StringBuilder business = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(("business:" + id).getBytes("UTF-8"))) {
                business.append(String.format("%02x", b));
            }
            JSONObject me = new JSONObject();
            me.put("id", id);
            String fields = parameters == null ? null : parameters.getString("fields");
            for (String field : (fields == null ? "name" : fields).split(",")) {
                if (field.trim().equals("name")) {
                    me.put("name", claims.optString("name", null));
                } else if (field.trim().equals("token_for_business")) {
                    me.put("token_for_business", business.substring(0, 24));
                }
            }
            return new GraphResponse(me, null);
        } catch (Exception e) {
            return new GraphResponse(null, new FacebookRequestError("Malformed access token"));
        }
    }
}
