/*
 * Static helpers called from the Unity game through UnityPlayer.currentActivity: clipboard,
 * permissions, notch height, exit dialogs, crash reporting, APK install, and fixed configuration
 * strings. The main logic reads and writes a channel id stored in the ZIP end-of-central-directory
 * comment of the APK. GetDownloadChannelId chains GetApkAbsPath, which caches the path in a static
 * field, with ReadApkChannelId, and falls back to manifest meta-data. WriteApkChannelId writes the
 * comment layout that ReadApkChannelId parses. Both depend on the shared CHANNEL_COMMENT_START and
 * CHANNEL_COMMENT_END arrays, and the writer also modifies the start array.
 */
package com.obrelin.autochess.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.tencent.bugly.agent.GameAgent;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.DataOutput;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import org.json.JSONObject;

import zipmodel.ZipEocdRecord;
import ziputil.ZipEocdLocator;

public class AppUtil {
    /**
     * Feature id passed to the reflective isFeatureSupport call in getNotchHeightAtVivo.
     */
    public static final int VIVO_NOTCH = 32;
    /**
     * Cache for GetApkAbsPath. An empty value means no lookup has run yet, and "error" marks a
     * failed lookup.
     */
    private static String apkAbsPath = "";
    /**
     * 14-byte marker at the start of the channel comment. Byte 2 is overwritten by
     * WriteApkChannelId and skipped by ReadApkChannelId, so only the other 13 bytes identify the
     * comment.
     */
    static final byte[] CHANNEL_COMMENT_START = {(byte) 0xfa, (byte) 0x96, 0x14, 0, 0x63, 0x68, 0x61, 0x6e, 0x6e, 0x65, 0x6c, 0x49, 0x64, 0x3d};
    /**
     * Two-byte terminator after the channel id. Its length is excluded when the id is sliced out.
     */
    static final byte[] CHANNEL_COMMENT_END = {13, 10};

    public static void CopyTextToClipboard(final String text) {
        // The clipboard is set on the UI thread, so the text is copied later and not before this
        // method returns.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager clipboardManager = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(text);
            }
        });
    }

    public static void ShowFeedBack(String title, String content, String contact, String gameID) {
    }

    /**
     * Finishes the current activity if one exists, then ends the process. Callers should not
     * expect this method to return.
     */
    public static void forceExit() {
        Activity activity = UnityPlayer.currentActivity;
        if (activity != null) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Returns false right after asking for the permission, with request code 0. The user's answer
     * arrives later through the activity callback, so a grant is only seen by a later call.
     */
    public static boolean checkAndRequestPermission(String permission) {
        Activity activity = UnityPlayer.currentActivity;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
            return false;
        }
    }

    public static boolean checkHasPermission(String permission) {
        boolean hasPermission = false;
        try {
            // Any exception, for example from a null current activity, leaves the result false and
            // does not propagate.
            hasPermission = ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasPermission;
    }

    public static int getOSSdkCode() {
        // The value 20 is returned only if reading SDK_INT throws.
        int sdkcode = 20;
        try {
            sdkcode = Build.VERSION.SDK_INT;
        } catch (Exception e) {
        }
        return sdkcode;
    }

    public static String getBaseConfig() {
        // Returns "" if building the JSON throws. Otherwise it returns a single JSON object string
        // with fixed keys.
        String str = "";
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("aiHelpAppKey", "YOUR_AIHELP_APP_KEY");
            jSONObject.put("aiHelpAppId", "YOUR_AIHELP_APP_ID");
            jSONObject.put("aiHelpDomain", "helpdesk.example");
            jSONObject.put("aiHelpAccelerate", "helpdesk-accel.example");
            jSONObject.put("aiHelpNameKey", "aiHelpShowName");
            jSONObject.put("httpNoticeUrl", "");
            jSONObject.put("accFileName", "");
            str = jSONObject.toString();
        } catch (Exception e) {
        }
        return str;
    }

    public static String getDevice() {
        return "";
    }

    public static String GetCdnUrls() {
        return "https://dl1.example;https://dl2.example";
    }

    public static String GetDownloadChannelId() {
        // Uses the application context of the current Unity activity. It throws if no activity is
        // set.
        return GetDownloadChannelId(UnityPlayer.currentActivity.getApplicationContext());
    }

    public static String GetBuildChannelId() {
        return "google";
    }

    public static String getChannelPkgName() {
        String channelPkg = "com.dragonest.autochess.google";
        // The literal passed to isEmpty is not empty, so this branch is always taken.
        if (!TextUtils.isEmpty("com.obrelin.autochess.google")) {
            channelPkg = "com.obrelin.autochess.google";
        }
        return channelPkg;
    }

    public static String getSharePlatforms() {
        return "facebook,instagram,whatsapp,zhangmeng_en";
    }

    public static String getQqShareConfig() {
        return "YOUR_QQ_APP_ID;YOUR_QQ_APP_KEY";
    }

    public static String getWxShareConfig() {
        return "YOUR_WX_APP_ID;YOUR_WX_APP_SECRET";
    }

    public static String getSinaShareConfig() {
        return "YOUR_SINA_APP_KEY;YOUR_SINA_APP_SECRET";
    }

    public static String getGVoiceAppID_AppKey() {
        return "YOUR_GVOICE_APP_ID;YOUR_GVOICE_APP_KEY";
    }

    public static String getTencentParam() {
        return "";
    }

    public static String getSplashList() {
        return "";
    }

    public static void getPhoneNumber() {
    }

    public static String GetApkAbsPath() {
        return GetApkAbsPath(UnityPlayer.currentActivity.getApplicationContext());
    }

    public static String GetApkAbsPath(Context context) {
        // The lookup runs once. After a failure the cached "error" is not empty, so no retry
        // happens and callers receive "error" as the path.
        if (TextUtils.isEmpty(AppUtil.apkAbsPath)) {
            try {
                AppUtil.apkAbsPath = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), 0).sourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                android.util.Log.v(" GetApkAbsPath", "getapkpath failed");
                AppUtil.apkAbsPath = "error";
            }
        }
        return AppUtil.apkAbsPath;
    }

    public static String GetDownloadChannelId(Context ctx) {
        // Channel id sources in priority order: the APK comment, then the CHANNEL_ID manifest
        // meta-data, then "google". TextUtils.isEmpty treats both null and "" as absent.
        String apkChannelId = ReadApkChannelId(GetApkAbsPath(ctx));
        if (!TextUtils.isEmpty(apkChannelId)) {
            return apkChannelId;
        }
        String metaChannelId = GetMetaDataFromApplication(ctx, "CHANNEL_ID");
        if (!TextUtils.isEmpty(metaChannelId)) {
            return metaChannelId;
        } else {
            return "google";
        }
    }

    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // A missing package throws NameNotFoundException, which becomes false. The flag also
            // lets the lookup match packages that were uninstalled but kept their data.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getSupportLanguages() {
        return "Chinese,Japanese,ChineseTraditional,English,French,Spanish,Russian,Korean,German,Portuguese,Vietnamese,Thai,Indonesian";
    }

    public static String getLoginTypes() {
        return "international:26;27;1|dragonest:1";
    }

    public static String getStatisticsAppId() {
        return "YOUR_GAME_APP_ID";
    }

    public static String getCustomerGameId() {
        return "YOUR_GAME_APP_ID";
    }

    public static String getRegionsFileName() {
        return "regionsinfo_international_global_multiversion";
    }

    public static float getNotchHeight() {
        // Chooses a vendor-specific probe from the ROM type. Any ROM type not listed gets 0.
        switch (OSUtils.GetRomType()) {
            case EMUI:
                return getNotchHeightAtHuawei(UnityPlayer.currentActivity.getApplicationContext());
            case MIUI:
                return getNotchHeightAtXiaomi(UnityPlayer.currentActivity.getApplicationContext());
            case OPPO:
                return getNotchHeightAtOppo(UnityPlayer.currentActivity.getApplicationContext());
            case SAMSUNG:
                return getNotchHeightAtSamsung(UnityPlayer.currentActivity.getApplicationContext());
            case VIVO:
                return getNotchHeightAtVivo(UnityPlayer.currentActivity.getApplicationContext());
            default:
                return 0;
        }
    }

    public static float getNotchHeightAtXiaomi(Context context) {
        // Reports 80 only when the system property equals 1. A missing property defaults to 0,
        // which gives 0.
        return OSUtils.getPropertyInt("ro.miui.notch", 0) == 1 ? 80.0f : 0.0f;
    }

    public static float getNotchHeightAtSamsung(Context context) {
        try {
            Resources resources = context.getResources();
            // The framework resource is looked up by name. A resourceId of 0 means it does not
            // exist, so spec stays null and the method returns 0.
            int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String spec = null;
            if (resourceId > 0) {
                spec = resources.getString(resourceId);
            }
            if (spec != null && !TextUtils.isEmpty(spec)) {
                return 80.0f;
            }
        } catch (Exception e) {
        }
        return 0.0f;
    }

    public static float getNotchHeightAtOppo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // A fixed 80 when the package manager reports this system feature, otherwise 0.
        if (packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            return 80.0f;
        }
        return 0.0f;
    }

    public static float getNotchHeightAtVivo(Context context) {
        float hasNotch = 0.0f;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Invoked as a static method, so the receiver argument is not used. A true result maps
            // to 80, and anything else to 0.
            hasNotch = ((Boolean) get.invoke(FtFeature, VIVO_NOTCH)) ? 80.0f : 0;
        } catch (ClassNotFoundException e) {
            android.util.Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            android.util.Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            android.util.Log.e("Notch", "hasNotchAtVivo Exception");
        } finally {
            // Returning from finally makes every caught exception end in the initial 0.
            return hasNotch;
        }
    }

    public static float getNotchHeightAtHuawei(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // Uses the second element of the returned array as the height. Unlike the other
            // probes, it is not a fixed 80.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            android.util.Log.e("Notch", "getNotchSizeAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            android.util.Log.e("Notch", "getNotchSizeAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            android.util.Log.e("Notch", "getNotchSizeAtHuawei Exception");
        } finally {
            android.util.Log.d("流海高度", String.valueOf((float) ret[1]));
            return ret[1];
        }
    }

    public static void showExitDialog() {
        // Builds and shows the dialog on the UI thread. Any failure is only printed.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
                    builder.setTitle("退出");
                    builder.setMessage("确定退出游戏？");
                    // The negative button has an empty listener, so pressing it only dismisses the
                    // dialog.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming ends the whole process through forceExit.
                            forceExit();
                        }
                    });
                    builder.create().show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as the no-argument version, except the title, message and button labels come from
     * the caller.
     */
    public static void showExitDialog(final String title, final String msg, final String ok_text, final String cancel_text) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
                    builder.setTitle(title);
                    builder.setMessage(msg);
                    builder.setNegativeButton(cancel_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setPositiveButton(ok_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            forceExit();
                        }
                    });
                    builder.create().show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Logs the error locally, then posts it to Bugly through GameAgent.
     */
    public static void reportError(String condition, String stackTrace) {
        android.util.Log.v("Error", condition + "\n" + stackTrace);
        GameAgent.setGameType(2);
        GameAgent.postException(4, condition, "", stackTrace, false);
    }

    public static void reportException(Throwable ex) {
        CrashReport.postCatchedException(ex);
    }

    /**
     * Returns "" when the package lookup fails or throws a null pointer. It returns null when
     * metaData exists but lacks the key, because getString yields null for a missing key.
     */
    public static String GetMetaDataFromApplication(Context context, String keyName) {
        String resultData = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString(keyName);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
        }
        return resultData;
    }

    public static void InstallAPK(String apkPath) {
        // An empty path is ignored. Otherwise the install intent is always started, even if the
        // file does not exist.
        if (apkPath.isEmpty()) {
            return;
        }
        Activity activity = UnityPlayer.currentActivity;
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(activity,
                    "com.dragonest.autochess.google.apputil.fileprovider", apkFile),
                    "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        // Makes the file world-readable for the installer. The chmod process is started but never
        // waited for, and a failure to start it is only printed.
        String[] chmodCommand = {"chmod", "644", apkFile.getPath()};
        ProcessBuilder builder = new ProcessBuilder(chmodCommand);
        try {
            builder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        activity.startActivity(intent);
    }

    public static Uri getImageContentUri(Context context, String imagePath) {
        // Looks up an existing MediaStore image row by its file path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{imagePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // A match is turned into a content URI by appending the row id. For example, id 42
            // gives .../images/media/42.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, imagePath);
            // With no match, a new row is inserted for the path and its URI is returned. The
            // insert call may return null.
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    public static void preloadAd() {

    }

    public static boolean showAd() {
        // Always false, so callers never get an ad shown through this class.
        return false;
    }

    public static boolean canShowAd() {
        return false;
    }

    public static String ReadApkChannelId(String apkPath) {
        String id = "";
        RandomAccessFile raf = null;
        long commentPos;
        int contentLen;
        try {
            File apkFile = new File(apkPath);
            // Opened read-only. Any exception, including a missing file or the "error" cached
            // path, results in "".
            raf = new RandomAccessFile(apkFile, "r");
            ZipEocdRecord eocdRecord = ZipEocdLocator.find(raf);
            if (eocdRecord != null) {
                // The comment begins right after the 22-byte fixed part of the EOCD record.
                // Everything from there to the end of the file is read as the comment.
                commentPos = eocdRecord.getEocdOffset() + 22;
                contentLen = (int) (raf.length() - commentPos);
                // The comment must be longer than marker plus terminator, which is 16 bytes, so an
                // id is at least 1 byte. For example, id "abc" makes a 19-byte comment.
                if (contentLen > (CHANNEL_COMMENT_START.length + CHANNEL_COMMENT_END.length)) {
                    byte[] content = new byte[contentLen];
                    raf.seek(commentPos);
                    raf.readFully(content);
                    // byte 2 holds the comment length and is not compared
                    boolean matched = true;
                    for (int i = 0; i < CHANNEL_COMMENT_START.length; i++) {
                        // Index 2 is skipped because the writer stores a length there, so its
                        // value varies with the id.
                        if (i == 2) {
                            continue;
                        } else if (CHANNEL_COMMENT_START[i] != content[i]) {
                            matched = false;
                            break;
                        }
                    }
                    if (matched) {
                        // The id lies between marker and terminator. With a 19-byte comment it
                        // starts at offset 14 and is 19 - 14 - 2 = 3 bytes long. The last two
                        // bytes are not checked against the terminator.
                        id = new String(
                                content,
                                CHANNEL_COMMENT_START.length,
                                content.length - CHANNEL_COMMENT_START.length - CHANNEL_COMMENT_END.length, "UTF-8");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The file is closed on every path, whether or not the read succeeded.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return id;
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        // A null name returns false. A lookup failure is printed and leaves packageInfo null,
        // which also returns false.
        if (packageName == null) return false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public static boolean hasContactsPermission() {
        return false;
    }

    public static boolean checkHasFileInApkFile(String filename) {
        AssetManager assetManager = UnityPlayer.currentActivity.getResources().getAssets();

        InputStream inputStream = null;
        boolean isHasfile = false;
        try {
            // A missing asset throws IOException, which returns false before anything is opened.
            inputStream = assetManager.open(filename);
            if (inputStream != null) {
                isHasfile = true;
            }
        } catch (IOException e) {
            return isHasfile;
        }
        if (isHasfile) {
            try {
                // The stream is only opened to test that the asset exists, so it is closed right
                // away.
                inputStream.close();
            } catch (Exception ex) {
                // a failed close does not change the result
            }
        }
        return isHasfile;
    }

    public static void WriteApkChannelId(String apkPath, String channelId) {
        try {
            final File apkFile = new File(apkPath);
            // Bad input throws inside this method's own try block. The outer catch only prints it,
            // and the file is left unchanged.
            if (!apkFile.exists() || !apkFile.isFile() || channelId == null || channelId.isEmpty()) {
                throw new Exception("param error , file : " + apkFile + " , channel : " + channelId);
            }
            byte[] channelBytes = channelId.getBytes("UTF-8");
            RandomAccessFile raf = new RandomAccessFile(apkFile, "rw");
            ZipEocdRecord eocdRecord = null;
            try {
                eocdRecord = ZipEocdLocator.find(raf);
            } finally {
                if (eocdRecord == null) {
                    raf.close();
                }
            }
            // Chooses a branch by the size of the record that getRecord returns. Both branches
            // write the same comment-length field, marker, id and terminator.
            if (eocdRecord.getRecord().remaining() == 22) {
                System.out.println("file : " + apkFile.getAbsolutePath() + " , has no comment");
                try {
                    // In this branch the code treats the last two bytes of the file as the EOCD
                    // comment-length field and overwrites them.
                    raf.seek(apkFile.length() - 2);

                    // The comment-length field covers marker, id and terminator. For "abc" that is
                    // 14 + 3 + 2 = 19.
                    writeShort(channelBytes.length + CHANNEL_COMMENT_START.length + CHANNEL_COMMENT_END.length, raf);
                    // The total minus 4 is stored in marker byte 2, for example 19 - 4 = 15 for
                    // "abc". This changes the shared static array, which is why the reader skips
                    // that byte.
                    CHANNEL_COMMENT_START[2] = (byte) ((CHANNEL_COMMENT_START.length + channelBytes.length + CHANNEL_COMMENT_END.length)
                            - 4);
                    raf.write(CHANNEL_COMMENT_START);
                    raf.write(channelBytes);
                    raf.write(CHANNEL_COMMENT_END);
                    long newlength = eocdRecord.getEocdOffset() + 22 + channelBytes.length + CHANNEL_COMMENT_START.length + CHANNEL_COMMENT_END.length;
                    // Truncates the file to exactly EOCD plus the new comment, so no bytes of an
                    // older, longer comment remain. For "abc" the new length is eocdOffset + 41.
                    raf.setLength(newlength);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The file is closed even if a write fails. A write failure is only printed,
                    // so the file may be left partly written.
                    raf.close();
                }
            } else {
                System.out.println("file : " + apkFile.getAbsolutePath() + " , has comment");
                long length = raf.length();
                long eocdOffset = eocdRecord.getEocdOffset();
                int commentLength = channelBytes.length + CHANNEL_COMMENT_START.length + CHANNEL_COMMENT_END.length;
                try {
                    // Offset 20 inside the EOCD record is its two-byte comment-length field. The
                    // new comment overwrites the old one from here on.
                    raf.seek(eocdRecord.getEocdOffset() + 20);
                    writeShort(commentLength, raf);
                    CHANNEL_COMMENT_START[2] = (byte) ((CHANNEL_COMMENT_START.length + channelBytes.length + CHANNEL_COMMENT_END.length)
                            - 4);
                    raf.write(CHANNEL_COMMENT_START);
                    raf.write(channelBytes);
                    raf.write(CHANNEL_COMMENT_END);

                    long newlength = eocdRecord.getEocdOffset() + 22 + channelBytes.length + CHANNEL_COMMENT_START.length + CHANNEL_COMMENT_END.length;
                    // Cuts off any trailing bytes when the old comment was longer than the new
                    // one.
                    raf.setLength(newlength);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    raf.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void writeShort(int v, DataOutput out) throws IOException {
        // ZIP fields are little-endian, so 19 is written as 0x13 then 0x00. Values above 65535 are
        // silently truncated by the short cast.
        ByteBuffer bb = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        bb.putShort((short) v);
        out.write(bb.array());
    }

    public static boolean useLeBianHotUpdate() {
        return false;
    }

    public static void SaveLog() {
        // Nothing is written, and no error is reported, when external storage is not mounted.
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            // 不能进行写操作
        } else {
            try {
                //指定保存路径，也就是我们生成文件的地方
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "app_logs" + File.separator;
                android.util.Log.e("WriteFile", path);
                File file = new File(path);
                //如果这个目录不存在的话就创建一个
                if (!file.exists()) {
                    file.mkdirs();
                }
                //输出流输出到指定位置，此处第二个参数指明是否追加位置
                FileOutputStream out = new FileOutputStream(path + "app" + ".log", false);
                try {
                    ArrayList<String> commandLine = new ArrayList<>();
                    commandLine.add("logcat");//添加命令
                    // "-d" makes logcat dump the current buffer and exit, so the read loop below ends.
                    commandLine.add("-d");
                    ArrayList<String> clearLog = new ArrayList<>();
                    clearLog.add("logcat");
                    clearLog.add("-c");//清空日志命令
                    Process process = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));
                    try {
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            //清理logcat缓存
                            Runtime.getRuntime().exec(clearLog.toArray(new String[clearLog.size()]));
                            System.out.println(line);
                            //写入文件
                            out.write((line + "\n").getBytes());
                        }
                        out.flush();
                    } finally {
                        bufferedReader.close();
                        process.destroy();
                    }
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                // Any failure ends the method silently. Streams that were opened are closed
                // before this path is reached.
                return;
            }
        }
    }


}
