// Stand-in for the Facebook SDK's login screen com.facebook.FacebookActivity.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Properties;

/**
 * Logs in the local test identity from assets/stand-ins.properties (facebook.user.id,
 * facebook.user.name) and returns at once with an access token valid for one hour: an unsigned
 * JWT made from that identity. Without an identity it returns cancelled.
 */
public class FacebookActivity extends Activity {
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_EXPIRES = "expires";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Properties settings = new Properties();
        try (InputStream in = getAssets().open("stand-ins.properties")) {
            settings.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String id = settings.getProperty("facebook.user.id");
        if (id == null) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                long expires = System.currentTimeMillis() + 3600 * 1000L;
                JSONObject claims = new JSONObject();
                claims.put("iss", "facebook");
                claims.put("sub", id);
                claims.put("name", settings.getProperty("facebook.user.name"));
                claims.put("exp", expires / 1000);
                int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
                String token = Base64.encodeToString("{\"alg\":\"none\"}".getBytes("UTF-8"), flags) + "."
                        + Base64.encodeToString(claims.toString().getBytes("UTF-8"), flags) + ".";
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCESS_TOKEN, token).putExtra(EXTRA_EXPIRES, expires));
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
