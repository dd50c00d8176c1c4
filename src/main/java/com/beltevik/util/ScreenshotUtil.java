/*
 * Saves a PNG of the activity window's decor view and asks the media scanner to index it. With
 * file IO permission, the file goes to an LyScreenshut folder at the external storage root.
 * Without that permission, API 19 and up use the app's external files folder of that name, and
 * older versions return false.
 */
package com.beltevik.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.obrelin.androidm.permission.MPerMissionTool;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenshotUtil {

    public static boolean saveScreenshot(Activity activity){
        String savePath = "";
        if(MPerMissionTool.hasFileIoPermision(activity)){
            savePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "LyScreenshut";
        }else if(Build.VERSION.SDK_INT >= 19){
            savePath = activity.getExternalFilesDir("LyScreenshut") + "";
        }

        if(TextUtils.isEmpty(savePath)){
           return false;
        }
        File filePath = new File(savePath);
        // mkdir creates only the final folder; if that folder could not be created, opening the
        // stream below throws and the method returns false.
        if(!filePath.exists()){
            filePath.mkdir();
        }
        String saveFileName = System.currentTimeMillis() + ".png";
        File file = new File(filePath, saveFileName);
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        boolean isSave = false;
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                isSave = bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }

            Uri uri = Uri.fromFile(file);
            activity.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The result is compress's own success flag; the broadcast is sent whether or not compress
        // succeeded.
        return isSave;
    }
}
