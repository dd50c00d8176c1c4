// Stand-in for Google Sign-In's account screen com.google.android.gms.auth.api.signin.internal.SignInHubActivity.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Properties;

/**
 * Signs in the local test identity from assets/stand-ins.properties (google.account.id,
 * google.account.email) and returns at once. Its ID token is an unsigned JWT made from that
 * identity and the requested server client id. Without an identity it returns cancelled.
 */
public class SignInHubActivity extends Activity {
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    public static final String EXTRA_REQUEST_EMAIL = "requestEmail";
    public static final String EXTRA_ACCOUNT_ID = "accountId";
    public static final String EXTRA_ID_TOKEN = "idToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Properties settings = new Properties();
        try (InputStream in = getAssets().open("stand-ins.properties")) {
            settings.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String id = settings.getProperty("google.account.id");
        if (id == null) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                JSONObject claims = new JSONObject();
                claims.put("iss", "accounts.google.com");
                claims.put("aud", getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID));
                claims.put("sub", id);
                if (getIntent().getBooleanExtra(EXTRA_REQUEST_EMAIL, false)) {
                    claims.put("email", settings.getProperty("google.account.email"));
                }
                claims.put("iat", System.currentTimeMillis() / 1000);
                int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
                String idToken = Base64.encodeToString("{\"alg\":\"none\"}".getBytes("UTF-8"), flags) + "."
                        + Base64.encodeToString(claims.toString().getBytes("UTF-8"), flags) + ".";
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT_ID, id).putExtra(EXTRA_ID_TOKEN, idToken));
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
