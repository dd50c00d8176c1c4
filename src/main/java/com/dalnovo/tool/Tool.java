/*
 * Static helpers that keep no state: time formatting, dp-to-pixel conversion, turning a picked
 * image Uri into a file path, a connectivity check, and a toast that can be called from any
 * thread. ConnectionChangeReceiver relies on isConnect to decide which listener method to call.
 * The toast goes through runOnUiThread, so network callbacks can use it directly.
 */
package com.dalnovo.tool;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Tool {

    /** Date and time of a message, e.g. "2026-12-16 19:30". */
    public static String getDayTime(long timeMillis) {
        // A new SimpleDateFormat is built on every call because the class is not thread-safe. It
        // uses the device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 and truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, which is 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The file path behind a picked image: a file Uri gives its path, a content Uri its DATA column. */
    public static String uriToURL(Activity activity, Uri uri) {
        // A null Uri yields an empty string rather than null.
        if (uri == null) return "";
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // The Uri's own path is the fallback when the query returns no cursor, no row, or a null
        // DATA value.
        String path = uri.getPath() == null ? "" : uri.getPath();
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                // Only the first row is read, and the cursor is closed in every case.
                if (cursor.moveToFirst() && cursor.getString(0) != null) path = cursor.getString(0);
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    public static boolean isConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Now, in milliseconds. */
    public static long getTime() {
        return System.currentTimeMillis();
    }

    public static void showToast(final Activity activity, final int resId) {
        // resId must be a string resource id. The hop to the UI thread lets network callbacks call
        // this directly.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
