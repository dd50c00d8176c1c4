package com.game.unity.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.obrelin.androidm.permission.MPerMissionTool;
import com.obrelin.androidm.permission.PermissionReslutListener;
import com.obrelin.androidm.permission.PermissionsManager;
import com.unity3d.player.UnityPlayer;
import com.weltazo.tool.CrashHandler;
import com.weltazo.tool.LocationUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge between Android and Unity. Every method that reads mActivity needs init(Activity)
 * to have run first.
 */
public class SDKMark {

  // Unity 侧接收消息的对象名
  public static final String ObjectName = "LyGame";

  /**
   * This is the SharedPreferences file name used by getData and saveData. Renaming it loses every
   * stored value, including the cached IMEI.
   */
  public static final String DATA_FIELD = "filed_user_unity";
  private static final String KEY_IMEI_LOCAL_UNITY = "key_imei_local_unity";
  // 从 APK 文件中读取指定条目的内容
  public static String ZipContraFile(String apkPath, String childname) throws IOException {
    // Reads one whole zip entry into memory and decodes it as UTF-8. It returns "" when the entry
    // does not exist. An unreadable path or archive throws IOException to the caller.
    File file = new File(apkPath);

    // 利用java.util.zip包下的ZipFile对象读取压缩文件中内容，按 UTF-8 解码
    ZipFile zipFile = new ZipFile(file);

    ZipEntry zipEntry = zipFile.getEntry(childname);
    // The file is closed here too, because this early return skips the close at the end.
    if (zipEntry == null) {
      zipFile.close();
      return "";
    }

    InputStream inputStream = zipFile.getInputStream(zipEntry);// 得到读取的文件的输入流

    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

    byte[] bytes = new byte[1024];

    int length = 0;
    // read returns -1 only at the end of the entry, so a 0-byte entry yields "".
    while ((length = inputStream.read(bytes)) != -1) {
      outputStream.write(bytes, 0, length);
    }

    byte[] byteArray = outputStream.toByteArray();

    String data = new String(byteArray, "UTF-8");

    // 关闭输入流
    inputStream.close();
    outputStream.close();

    // 关闭zipFile文件
    zipFile.close();

    return data;
  }


  // 获取ip
  public static String getIp() {
    // Returns the first non-loopback IPv4 address, in interface enumeration order. It returns
    // "unknown" when there is none or when enumeration throws.
    String ipAddress = "unknown";
    try {
      Enumeration en = NetworkInterface.getNetworkInterfaces();
      while (en.hasMoreElements()) {
        NetworkInterface ni = (NetworkInterface) en.nextElement();
        Enumeration enIp = ni.getInetAddresses();
        while (enIp.hasMoreElements()) {
          InetAddress inetAddress = (InetAddress) enIp.nextElement();
          if (inetAddress.isLoopbackAddress())
            continue;

          // IPv6 addresses are skipped. The first IPv4 match ends the search, even if its text is
          // empty.
          if (inetAddress instanceof Inet4Address) {
            ipAddress = inetAddress.getHostAddress().toString();
            if (!TextUtils.isEmpty(ipAddress)) {
              return ipAddress;
            } else {
              return "unknown";
            }
          }
        }

      }
    } catch (Exception ex) {

    }

    return ipAddress;

  }

  /**
   * Fallback order is: the telephony device ID when phone permission is granted, then the value
   * cached under KEY_IMEI_LOCAL_UNITY, then ANDROID_ID, then 16 random characters. Any value
   * containing eight zeros in a row counts as unusable.
   */
  @SuppressLint("NewApi")
  public static String getImei() {
    // 双重保障
    String imei = null;
    try {
      if (MPerMissionTool.hasPhonePermision(mActivity)){
        TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager!=null){
          imei = telephonyManager.getDeviceId();
        }
        Log.e("getIMEI", "1: "+imei);
        // The telephony ID is returned directly and is never cached.
        if (imei != null && imei.length() > 0 && !imei.contains("00000000")) {
          return imei;
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }

    try {
      imei = getData(mActivity, KEY_IMEI_LOCAL_UNITY);
      Log.e("getIMEI", "2: "+imei);
      // A usable cached value skips this block and is returned unchanged, so a fallback id stays
      // stable across launches.
      if (imei == null || imei.length() == 0||imei.contains("00000000")) {
        // 使用 android_id 代替
        imei =Settings.Secure.getString(mActivity.getContentResolver(),
          Settings.Secure.ANDROID_ID);
        Log.e("getIMEI", "3: "+imei);
        if (imei == null|| imei.length() ==0||imei.contains("00000000")) {
          // 还是没有随机 16 位 imei
          imei = getRandomString(16);
          Log.e("getIMEI", "4: "+imei);
        }

        Log.e("SDKMark", "getImei calling...." + imei);
        try {
          saveData(mActivity, KEY_IMEI_LOCAL_UNITY, imei);
        } catch (Exception ex) {
          ex.printStackTrace();
        }

      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return imei;
  }

  // 获取手机的厂商
  public static String getManufacturer() {

    String manu = android.os.Build.MANUFACTURER;

    if (!TextUtils.isEmpty(manu)) {
      return manu;
    } else {
      return "unknown";
    }
  }

  // 获取网络状态 - 没有权限时返回 unknown
  public static String getNetwork() {

    // Possible results are "wifi", "2g", "3g" or "4g", "null" when no network is active, and
    // "unknown" without phone permission or for an unlisted mobile subtype.
    String ret = "";

    if (MPerMissionTool.hasPhonePermision(mActivity)) {

      ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

      // 判断是否连接网络
      NetworkInfo networkInfo = cm.getActiveNetworkInfo();

      if (networkInfo == null) {
        ret = "null";
      } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        ret = "wifi";
      } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
        int subType = networkInfo.getSubtype();
        if (subType == TelephonyManager.NETWORK_TYPE_CDMA || subType == TelephonyManager.NETWORK_TYPE_GPRS
          || subType == TelephonyManager.NETWORK_TYPE_EDGE) {
          ret = "2g";
        } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA
          || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
          || subType == TelephonyManager.NETWORK_TYPE_EVDO_0 || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
          ret = "3g";
        } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
          ret = "4g";
        }
      }

      if (!TextUtils.isEmpty(ret)) {
        return ret;
      } else {
        return "unknown";
      }

    } else {
      return "unknown";
    }

  }

  // 获取渠道标识
  public static String getMark(Context context) {

    // Returns the text of a fixed entry inside the app's own installed APK. It returns "" for a
    // null context, a missing entry or any read failure.
    if (context == null)
      return "";

    String ret = "";
    try {
      String name = context.getPackageName();

      String path = getApkPath(context, name);

      String mark = "META-INF/9d0b011a75f9";
      ret = ZipContraFile(path, mark);

    } catch (Exception e) {
      e.printStackTrace();
    }

    return ret;
  }

  // 读取apk路径
  private static String getApkPath(Context context, String packageName) throws PackageManager.NameNotFoundException {
    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName,
      PackageManager.GET_UNINSTALLED_PACKAGES);
    if (applicationInfo != null) {
      return applicationInfo.sourceDir;
    }
    return null;
  }

  // 获取运营商
  public static String getResolution() {
    // Maps the SIM's IMSI prefix to a carrier label. It returns "unknown" without permission,
    // without an IMSI, for an unlisted prefix, or when the call throws.
    String ret = "";
    try {
      if (!MPerMissionTool.hasPhonePermision(mActivity)) {
        return "unknown";
      }

      // 返回国际移动用户识别码（IMSI）唯一识别一个用户sim卡
      TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
      String imsi = telephonyManager.getSubscriberId();

      if (!TextUtils.isEmpty(imsi)) {
        if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
          // 移动
          ret = "中国移动";
        } else if (imsi.startsWith("46001")) {
          // 联通
          ret = "中国联通";
        } else if (imsi.startsWith("46003")) {
          // 电信
          ret = "中国电信";
        }

        if (!TextUtils.isEmpty(ret)) {
          return ret;
        } else {
          return "unknown";
        }
      } else {
        return "unknown";
      }

    } catch (Exception e) {
      e.printStackTrace();
      return "unknown";
    }
  }

  public static void onResume() {
    UnityPlayer.UnitySendMessage(ObjectName, "onResumeActive", "");
  }

  public static void onPause() {
    UnityPlayer.UnitySendMessage(ObjectName, "onPauseActive", "");
  }

  // 获取 Data
  public static String getData(Context context, String key) {
    // A missing key and a read failure both return "", so callers cannot tell them apart.
    String ret = "";
    try {

      SharedPreferences sp = context.getSharedPreferences(DATA_FIELD, Context.MODE_PRIVATE);

      ret = sp.getString(key, "");
    } catch (Exception e) {
      e.printStackTrace();
    }

    return ret;

  }

  // 存数据
  public static void saveData(Context context, String key, String value) {
    try {
      SharedPreferences sp = context.getSharedPreferences(DATA_FIELD, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putString(key, value);
      // commit writes synchronously, so the value is stored before this method returns.
      editor.commit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 获取系统管理的东西
  public static String getSysData(String key) {

    // Returns null when the setting does not exist. It returns "" only when the call throws.
    try {
      String value = android.provider.Settings.System.getString(mActivity.getContentResolver(), key);

      return value;
    } catch (Exception e) {
      e.printStackTrace();

    }

    return "";
  }

  // 存放系统管理的东西
  public static void setSysData(String key, String value) {
    try{
      // Any exception, such as a missing write permission, is only logged.
      android.provider.Settings.System.putString(mActivity.getContentResolver(), key, value);
    }catch (Exception e){
     e.printStackTrace();
    }
  }

  /**
   * On success, Unity's receiveLoaction gets JSON with state, province, city, district and lbs as
   * "lat,lng". On failure, nothing is sent to Unity.
   */
  public static void setLocation() {
    Log.e("tag", "setLocation calling...");
    LocationUtil.LocationListener listener = new LocationUtil.LocationListener() {
      @Override
      public void OnFail() {
       Log.e("tag", "setLocation onFail....");
      }

      @Override
      public void onSuccess(Address address) {
        Log.e("tag", "setLocation onSuccess....");
        //国家，省，市，区或县，经度，纬度
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("state", address.getCountryName());
          jsonObject.put("province", address.getAdminArea());
          jsonObject.put("city", address.getLocality());
          jsonObject.put("district", address.getSubLocality());
          jsonObject.put("lbs", address.getLatitude() + "," + address.getLongitude());

        } catch (JSONException e) {
          e.printStackTrace();
        }
        // A JSONException leaves the fields put so far, and that partial object is still sent.
        UnityPlayer.UnitySendMessage(ObjectName, "receiveLoaction", jsonObject.toString());
      }

    };

    new LocationUtil(mActivity, listener);
  }


  private static String[] PERMISSION = new String[]{
    "android.permission.ACCESS_COARSE_LOCATION",
  };

  private static int CODE_PERMISSION = 1100;


  // 初始化function
  public static void init(Activity activity) {

    // This must be set before the permission request, because the request callback calls getImei,
    // which reads mActivity.
    mActivity = activity; // 获取当前的activity

    /**
     * 设置奔溃日志信息
     */
    CrashHandler.init(activity, null);

    // setImei runs when the request finishes. getImei handles the missing-permission case by
    // itself.
    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, PERMISSION, new PermissionReslutListener() {
      @Override
      public void onFinish() {
        setImei();
      }
    }, CODE_PERMISSION);
  }

  /**
   * Forwards the Activity's permission results so the request made in init can finish.
   */
  public static void onPermissionFinish(int code, String[] permissions, int[] grantResults) {
    PermissionsManager.getInstance().onRequestPermissionsResult(code, permissions, grantResults);
  }

  private static Activity mActivity = null;

  // 生成随机字符串
  private static String getRandomString(int length) { // length表示生成字符串的长度

    // There are 36 symbols, so 16 characters give 36^16 possible ids.
    String base = "abcdefghijklmnopqrstuvwxyz0123456789";

    Random random = new Random();

    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < length; i++) {

      int number = random.nextInt(base.length());

      sb.append(base.charAt(number));

    }

    return sb.toString();

  }

  private static void setImei() {
    String newIme = getImei();
    UnityPlayer.UnitySendMessage(ObjectName, "onReceivedImei", newIme);
  }

  // 提供给unity 侧获取定位
  public static void androidGetlocation(Activity activity){
    // Location lookup starts on the UI thread. An exception while starting it is logged and is not
    // passed to Unity.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try{
          setLocation();
        }catch (Exception e){
          e.printStackTrace();
        }
      }
    });
  }

}
