/*
 * Bridges a Unity game to the Android platform services behind it. Results go back to Unity
 * through UnityPlayer.UnitySendMessage, addressed to the object named by ObjName. onCreate builds
 * the shared state in a set order: first a Platform implementation loaded by reflection, then the
 * analytics GamerCenter, location data, any launch-intent data and the MobPush receiver. Most
 * public methods forward straight to platform, and the lifecycle callbacks relay to it when it
 * exists. The splash flags are shared by the focus callback, ShowFlashScreen, readyDoSplash and
 * the dismiss listener in showSplash.
 */
package com.obrelin.autochess.impl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.weltazo.constant.Constant;
import com.weltazo.model.LocationData;
import com.weltazo.tool.DeviceUtil;
import com.weltazo.tool.Gamer;
import com.weltazo.tool.GamerCenter;
import com.weltazo.tool.LocationManager;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.obrelin.autochess.R;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivityEx;

import com.obrelin.pingFramwork.TraceRouteListener;
import com.obrelin.pingFramwork.TraceRouteManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonMainActivity extends UnityPlayerActivityEx {

  /**
   * Starts as "CN" and is replaced first by the locale country and then by the location callback,
   * so getCountryCode can return any of these depending on timing.
   */
  private String _countryCode = "CN";//国家码
  private String _locationIp = "";
  private String _province = "";
  private boolean _isSplashDialogFinish = false; // 是否显示过闪屏
  private boolean _isSplashing = false; // 是否正在播放闪屏
  private boolean _isDoSplashFinish = false; // 闪屏是否播放并结束过了，用于 Unity 轮训该状态
  /**
   * Created anew by each showSplash call, and null until the first one.
   */
  private SplashDialog _splashDialog = null;

  /**
   * 路由跟踪对象
   */
  private TraceRouteManager _traceroute;

  private GamerCenter gamerCenter;

  /**
   * Name of the Unity object that receives every UnitySendMessage here; some calls pass the same
   * literal "PlatformBridge" instead.
   */
  public static final String ObjName = "PlatformBridge";
  protected static final String TAG = "ZZQ";

  /**
   * Null when InitPlatform fails, which is why the lifecycle callbacks and ad methods test it
   * before use.
   */
  protected Platform platform;

  /**
   * Empty here; package-private so that a subclass can bind the push account when refreshUserId
   * runs.
   */
  void bindPushAccount(String id) {
  }

  public void doInit(String channel) {
  }

  /**
   * Pushes one account id to push binding, crash reports and analytics, so all three tag the same
   * user; setUserInfo calls it with the role id.
   */
  public void refreshUserId(String id) {
    bindPushAccount(id);
    CrashReport.setUserId(id);
    gamerCenter.setAccount(id);
  }

  public String getPackageId() {
    return "com.dragonest.autochess.google";
  }

  /**
   * Answers asynchronously through "ResultPermission". It sends "true" at once when already
   * granted and "false" at once when a rationale is due. Otherwise it opens the system dialog with
   * request code 1, and onRequestPermissionsResult later sends the answer.
   */
  public void checkPermission(String type) {
    Log.e("DevTrace", "permission:" + type);
    if (ContextCompat.checkSelfPermission(this, type) != PackageManager.PERMISSION_GRANTED) {
      Log.e("DevTrace", "haspermission:" + false);
      // 判断是否需要向用户解释为什么需要申请该权限
      if(ActivityCompat.shouldShowRequestPermissionRationale(this, type)){
        UnityPlayer.UnitySendMessage(ObjName, "ResultPermission", "false");
      }else{
        //自动弹出 申请权限的对话框 不需要解释什么
        ActivityCompat.requestPermissions(this, new String[]{type}, 1);
      }
    } else {
      UnityPlayer.UnitySendMessage(ObjName, "ResultPermission", "true");
    }
  }


  /**
   * Synchronous variant of checkPermission: "result2" means granted, "result0" means denied with a
   * rationale due. "result1" means denied with no rationale due, which Android also reports for a
   * permission never requested and for one the user blocked.
   */
  public String havePermission(String type) {
    if (ContextCompat.checkSelfPermission(this, type) != PackageManager.PERMISSION_GRANTED) {
      // 判断是否需要向用户解释为什么需要申请该权限
      if(ActivityCompat.shouldShowRequestPermissionRationale(this, type)){
        return "result0";
      }else{
        return "result1";
      }
    } else {
      return "result2";
    }
  }

  /**
   * Uses request code 1, so the answer comes back through onRequestPermissionsResult and Unity's
   * "ResultPermission" like checkPermission.
   */
  public void RequestPermissions(String type){
    ActivityCompat.requestPermissions(this, new String[]{type}, 1);
  }

  public String getMNC() {
    return platform.getMNC();
  }

  /**
   * Builds a query-like string from launch extras, else from a "commonplatform" URI, and sends it
   * to Unity's "OnReceivePlatformRoomData". It runs from both onCreate and onNewIntent.
   */
  public void _initCommunityPlatformData(Intent data) {
    Log.i("开放平台", "enter");
    if (data == null) {
      return;
    }
    String returnData = "";

    Uri uri = data.getData();
    Bundle exdata = data.getExtras();
    if (exdata != null) {
      Log.i("开放平台", "有数据");
    } else {
      Log.i("开放平台", "无数据");
    }
    if (exdata != null) {
      // Extras count as empty only when "teamId" is 0 (also the default when absent) and "data" is
      // missing; then all other extras are ignored as well.
      boolean isEmpty = false;
      if (exdata.getInt("teamId") == 0) {
        if (exdata.getString("data") == null) {
          isEmpty = true;
        }
      }
      if (!isEmpty) {
        // Each pair is appended with a trailing "&"; extras teamId=5 and data=x give a string such
        // as "teamId=5&data=x&".
        for (String key : exdata.keySet()) {
          returnData += (key + "=" + exdata.get(key) + "&");
        }
      }
    }
    if (returnData.equals("")) {
      // The URI query is used only when no extras were taken. If neither source yields anything,
      // returnData stays "" and is still sent to Unity.
      if (uri != null && "commonplatform".equals(uri.getHost())) {
        returnData = uri.getQuery();
      }
    }
    // Only reached as null when the URI query itself is null.
    if (returnData == null) {
      return;
    }
    Log.i("开放平台", returnData);
    UnityPlayer.UnitySendMessage("PlatformBridge", "OnReceivePlatformRoomData", returnData);
  }

  /**
   * 获取是否支持评论窗口
   */
  public boolean hasReviewWindow() {
    return platform.hasReviewWindow();
  }

  /**
   * 展示内购评论窗口
   */
  public void showReviewWindow() {
    platform.showReviewWindow();
  }

  /**
   * 获取是否支持打开自己的渠道用户中心界面
   */
  public boolean hasUserCenter() {
    return platform.hasUserCenter();
  }

  /**
   * 打开自己的渠道用户中心界面
   */
  public void showUserCenter() {
    platform.showUserCenter();
  }

  /**
   * Sends "SkipResult" after every call, including for a null scheme, which yields "1".
   */
  public void SkipAppByScheme(String scheme) {
    //是否可以成功跳转
    boolean skipSuccess = false;
    Log.i("packname====", scheme + "packname");
    if (scheme != null) {
      try {
        PackageManager packageManager = getPackageManager();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        // Checking the resolved activities first avoids starting an intent nothing can handle.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        boolean isSafe = !activities.isEmpty();
        // Set before startActivity, so an exception thrown by startActivity is logged but the
        // result still reports "0".
        skipSuccess = isSafe;

        if (isSafe) {
          startActivity(intent);
        }
      } catch (Exception e) {
        Log.e("SkipAppByPackname=", scheme + "E:" + e);
      }
    }
    ///是否可以跳转成功，成功传"0"(string类型) 失败传"1"
    String result = skipSuccess ? "0" : "1";
    UnityPlayer.UnitySendMessage("PlatformBridge", "SkipResult", result);

  }

  /**
   * Lets Unity poll for the finish in case it missed the OnSplashFinish message sent by the
   * dismiss listener.
   */
  public void checkSplashState() {
    if (_isDoSplashFinish) {
      UnityPlayer.UnitySendMessage(ObjName, "OnSplashFinish", "");
    }
  }


  /**
   * 显示SDK提供的闪屏
   */
  public void ShowFlashScreen() {
    // Shares the flag with onWindowFocusChanged, so the splash is shown at most once per activity
    // instance, by whichever path runs first. When this path wins, auto-dismiss is set at once.
    if (!_isSplashDialogFinish) {
      _isSplashDialogFinish = true;
      showSplash();
      if (_isSplashing) {
        _splashDialog.setAutoDismiss(true);
      }
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // The first time the window gains focus starts the splash; later focus changes do nothing.
    if (hasFocus) {
      if (!_isSplashDialogFinish) {
        _isSplashDialogFinish = true;
        showSplash();
      }
    }
  }

  private void InitCountryCode() {
    try {
      // The locale country is a fallback until the asynchronous lookup below answers. It can be ""
      // when the locale has no country.
      _countryCode = getResources().getConfiguration().locale.getCountry();
    } catch (Throwable e) {
      e.printStackTrace();
    }

    LocationManager.getLocation(this, new LocationManager.LocationListener() {
      @Override
      public void onEvent(LocationData locationData) {
        // A null result leaves the earlier values in place, so province and IP stay "" unless a
        // lookup succeeds.
        if (locationData != null) {
          CommonMainActivity.this._countryCode = locationData.getCountryCode();
          CommonMainActivity.this._province = locationData.getProvince();
          CommonMainActivity.this._locationIp = locationData.getIp();
        }
      }
    });
  }

  public void SetLoginAccountId(String accountId) {
  }

  public void SetRegisterAccountId(String accountId) {
  }

  public String getCountryCode() {
    return _countryCode;
  }

  public String getProvince() {
    return _province;
  }

  public String getLocationIp() {
    return _locationIp;
  }

  /**
   * onCreate also uses this value as the crash-report user id until refreshUserId replaces it.
   */
  public String getImei() {
    return DeviceUtil.getIMEI(this);
  }

  public String getResolution() {
    return DeviceUtil.getSIMResolution(this);
  }

  /**
   * Subscribes the topic on both push channels: the platform's and MobPush tags.
   * unregisterPushSubscribe undoes both.
   */
  public void registerPushSubscribe(String topic) {
    platform.registerPushSubscribe(topic);
    MobPush.addTags(new String[]{topic});
  }

  public void unregisterPushSubscribe(String topic) {
    platform.unregisterPushSubscribe(topic);
    MobPush.deleteTags(new String[]{topic});
  }

  public void ReportPrajna(String param) {
    platform.ReportPrajna(param);
  }

  public void callWGOpenFullScreenWebViewWithJson(String param) {
    platform.callWGOpenFullScreenWebViewWithJson(param);
  }

  public void doLogout(boolean anonymous) {
    platform.logout(anonymous);
  }


  // 网络诊断
  public void ReportTraceroute(final String accountId, String ip, int retryTimes, int interval) {

    // The trace core has no retry or interval setting; it probes TTL 1..30 towards ip.
    _traceroute = TraceRouteManager.Companion.getInstance();
    _traceroute.setRouterListener(new TraceRouteListener() {
      @Override
      public void OnNetTraceUpdated(String json) {
      }

      @Override
      public void OnNetTraceError(int code, String msg) {
        Log.e(TAG, "traceroute error " + code + " " + msg);
      }

      @Override
      public void OnNetTraceFinished(String json) {
        // The finish time is formatted in the device's default time zone, for example "2000-01-31
        // 08:05:09".
        String datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        ArrayList<String> nodeInfos = new ArrayList<String>();
        // Starts true, so a JSON parse failure counts as a failed trace. Any node IPs read before
        // the failure are still reported.
        boolean errorFlag = true;
        try {
          JSONObject result = new JSONObject(json);
          JSONArray routes = result.getJSONArray("routes");
          for (int i = 0; i < routes.length(); i++) {
            // optString gives "" for a hop with no "ip", and that still takes a slot in the
            // numbering.
            nodeInfos.add(routes.getJSONObject(i).optString("ip"));
          }
          // The trace failed when its last node is not the target.
          errorFlag = nodeInfos.isEmpty() || !nodeInfos.get(nodeInfos.size() - 1).equals(result.optString("targetIP"));
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Nothing is reported when no nodes come back. The finish time is stored under
        // "tracerouteUrl".
        if (nodeInfos != null && nodeInfos.size() > 0) {
          HashMap<String, String> eventParams = new HashMap<String, String>();
          eventParams.put("accountId", accountId);
          eventParams.put("tracerouteUrl", datetime);
          eventParams.put("tracerouteResult", String.valueOf(errorFlag));

          // 将每一个节点的信息单独拎出来做记录。
          for (int i = 0; i < nodeInfos.size(); i++) {
            // Keys run routeNodeIp0 to routeNodeIp(n-1) in hop order.
            eventParams.put("routeNodeIp" + i, nodeInfos.get(i));
          }

          gamerCenter.custumEvent("ServerTraceroute", eventParams);
        }
      }
    });
    // Passes only the target IP; the retry and interval arguments are not forwarded.
    _traceroute.startRouter(UnityPlayer.currentActivity, ip, null, null, null);
  }

  public void doRegistpay(String token, boolean isAnonym) {
    platform.registpay(token, isAnonym);
  }

  /**
   * Reads keyValues as alternating key and value: ["a","1","b","2"] gives {a=1, b=2}. A repeated
   * key keeps its last value. An odd length throws ArrayIndexOutOfBoundsException on the final
   * key.
   */
  public void addCustomEvent(String actionName, String[] keyValues) {
    HashMap<String, String> params = new HashMap<>();
    for (int i = 0; i < keyValues.length; i += 2) {
      params.put(keyValues[i], keyValues[i + 1]);
    }
    gamerCenter.custumEvent(actionName, params);
  }

  public void addTrackEvent(String param) {
    platform.addTrackEvent(param);
  }

  public void AddGameFriendToQQ(String friendId, String extra, String flag) {
    platform.callWGAddGameFriendToQQ(friendId, extra, flag);
  }

  public boolean SendToQQGameFriend(int type, String title, String desc, String imgUrl, String extra, String messageId, String extraData, String mediaTag) {
    return platform.callWGSendToQQGameFriend(type, title, desc, imgUrl, extra, messageId, extraData, mediaTag);
  }

  public String callWGSendToApp(int type, String title, String desc, String imgUrl, String extra, String messageId, String extraData, String actionTag) {
    return platform.callWGSendToApp(type, title, desc, imgUrl, extraData, extra, messageId, actionTag);

  }

  public String callWGSendToAppWithPhoto(int type, String imageUrl, String messageId, String extra, String actionTag, String extraData) {
    return platform.callWGSendToAppWithPhoto(type, imageUrl, messageId, extra, actionTag, extraData);
  }

  /**
   * Uses the Play review API in two steps: the review flow is launched only after
   * requestReviewFlow succeeds. Failures in either step are silent.
   */
  public void ReviewsSdkOpen() {
    Log.e("review", "调用====");
    ReviewManager manager = ReviewManagerFactory.create(this);
    manager.requestReviewFlow().addOnCompleteListener(request -> {
      if (request.isSuccessful()) {
        // 请求成功后拉起评分流程
        manager.launchReviewFlow(this, request.getResult()).addOnCompleteListener(flow -> {
          if (flow.isSuccessful()) {
            Log.e("review", "调用成功");
          }
        });
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // InitPlatform must run before anything else here, because later code and the lifecycle
    // callbacks depend on platform.
    super.onCreate(savedInstanceState);

    InitPlatform(savedInstanceState);

    // gamerCenter must exist before onResume, and before any refreshUserId or event call, since
    // those use it without a null check.
    gamerCenter = Gamer.init(this, AppUtil.getStatisticsAppId(), AppUtil.GetDownloadChannelId(this), Constant.DataServerUrl, false);
    CrashReport.setUserId(DeviceUtil.getIMEI(this));
    InitCountryCode();

    // Handles data the activity was launched with; later intents arrive through onNewIntent.
    _initCommunityPlatformData(getIntent());
    InitMobPush();

    Log.e("CommonMainActivity", "onCreate.end");
  }

  /**
   * Loads the class named by the channel package plus ".impl.Google". It must have a public
   * constructor taking an Activity. Every reflection failure is caught and leaves platform null,
   * with only a stack trace.
   */
  public void InitPlatform(Bundle bundle) {
    platform = null;
    try {
      final String platformClassName = AppUtil.getChannelPkgName() + ".impl.Google";
      Log.e(TAG, "init platform " + platformClassName);
      final Class<?> platformClass = Class.forName(platformClassName);
      if (platformClass != null) {
        platform = (Platform) platformClass.getConstructor(Activity.class).newInstance(this);
        // init then onCreate, because onCreate of the activity has already run at this point.
        platform.init("PlatformBridge", bundle);
        platform.onCreate();
      } else {
        Log.e(TAG, "platformClass is null: " + platformClassName);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void InitMobPush() {
    // 设置推送通知的图标
    MobPush.setNotifyIcon(R.drawable.ic_launcher_n);
    // 添加推送监听
    MobPush.addPushReceiver(new MobPushReceiver() {
      @Override
      public void onCustomMessageReceive(Context context, MobPushCustomMessage mobPushCustomMessage) {

      }

      @Override
      public void onNotifyMessageReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {

      }

      @Override
      public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
        // Only opened notifications are handled; received messages and tag or alias callbacks are
        // ignored.
        Log.e(TAG, "Click Msg: " + mobPushNotifyMessage.toString());
        HashMap<String, String> extras = mobPushNotifyMessage.getExtrasMap();
        if(extras != null && extras.keySet().size() > 0) {
          if(extras.containsKey("pushData")) {
            String pushData = extras.get("pushData");
            try {
              JSONObject dataJson = new JSONObject(pushData);
              // An optional "url" opens in any app that can view it. Processing then continues, so
              // a message can both open a URL and send a scheme.
              if(dataJson.has("url")) {
                String url = dataJson.getString("url");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(getPackageManager()) != null) { // 验证intent是否有效
                  startActivity(intent);
                }
              }

              String mobPushScheme = "";
              // "mobpush_link_k" takes priority over "mbscheme": k "page" with v "id=3" gives
              // "page?id=3", and k alone gives "page".
              if(dataJson.has("mobpush_link_k")) {
                String key = dataJson.getString("mobpush_link_k");
                // 附加信息
                mobPushScheme = key;
                String value = "";
                if (dataJson.has("mobpush_link_v")) {
                  value = dataJson.getString("mobpush_link_v");
                  mobPushScheme = mobPushScheme + "?" + value;
                }
              } else if(dataJson.has("mbscheme")) {
                String mbscheme = dataJson.getString("mbscheme");
                // 附加信息
                mobPushScheme = mbscheme;
              }
              if (!mobPushScheme.isEmpty()) {
                //给Unity发送消息
                UnityPlayer.UnitySendMessage(ObjName, "OnReceiveSchemeData", mobPushScheme);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }

      @Override
      public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {

      }

      @Override
      public void onAliasCallback(Context context, String alias, int operation, int errorCode) {

      }
    });
    
    // The registration id is forwarded to Unity only when non-null.
    MobPush.getRegistrationId(new MobPushCallback<String>() {
      @Override
      public void onCallback(String registrationId) {
        Log.e(TAG, "MobPush RegistrationId:" + registrationId);
        if(registrationId != null) {
          UnityPlayer.UnitySendMessage(ObjName, "OnMobPushRegistrationId", registrationId);
        }
      }
    });
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    if (platform != null) platform.onRestart();
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (platform != null) platform.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // gamerCenter is resumed and paused only while platform exists, so both follow the same
    // condition.
    if (platform != null) {
      platform.onResume();
      gamerCenter.onResume();
    }

    Log.e("DevTrace", "com onResume");
  }


  @Override
  protected void onPause() {
    super.onPause();

    if (platform != null) {
      platform.onPause();
      gamerCenter.onPause();
    }

    Log.e("DevTrace", "com onPause");
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (platform != null) platform.onStop();
  }

  @Override
  protected void onDestroy() {
    Log.e("DevTrace", "com onDestroy");
    // Any exception from the superclass or platform teardown is swallowed.
    try {
      super.onDestroy();
      if (platform != null) platform.onDestroy();
      Log.e("DevTrace", "com onDestroy");
    } catch (Exception ex) {

    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (platform != null) platform.onConfigurationChanged(newConfig);
    Log.e("onConfigurationChanged", "新的屏幕方向" + newConfig.orientation);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // Gives onNewIntent the same room-data handling as launch, before the platform sees the
    // intent.
    _initCommunityPlatformData(intent);

    if (platform != null) platform.onNewIntent(intent);

    Log.e("CommonMainActivity", "onNewIntent.end");
    Log.e("DevTrace", "com onNewIntent");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (platform != null) {
      platform.onActivityResult(requestCode, resultCode, data);
    }
  }

  @SuppressLint("NewApi")
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Code 1 matches checkPermission and RequestPermissions. Only the first result is read, and an
    // empty array, as when the dialog is cancelled, reports "false".
    if (requestCode == 1) {
      if(grantResults.length >0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
        Log.e("DevTrace", "yunxu ");
        UnityPlayer.UnitySendMessage(ObjName, "ResultPermission", "true");
      } else {
        Log.e("DevTrace", "jujue ");
        UnityPlayer.UnitySendMessage(ObjName, "ResultPermission", "false");
      }
    }

    if (platform != null) {
      platform.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Forwarded to the platform and to Gamer for every request code, not only 1.
    Gamer.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  public void showAllTypeNotice() {
    // 获取用户中心数据和显示 908，1，2
    platform.showAllTypeNotice("908");
    platform.showAllTypeNotice("1");
    platform.showAllTypeNotice("2");
  }

  // 获取数据
  public String getAllTypeNoticeData(String param) {
    return platform.getAllTypeNoticeData(param);
  }

  public void ShowVerifyUserCard() {
    platform.ShowVerifyUserCard();
  }

  public boolean checkAppInstalled(String packname) {
    return AppUtil.checkAppInstalled(this, packname);
  }

  public boolean callWGIsPlatformInstalled(int platform_type) {
    return platform.callWGIsPlatformInstalled(platform_type);
  }

  public boolean callWGOpenURL(String url, String messageExt) {
    return platform.callWGOpenURL(url, messageExt);
  }

  public void callWGSendToQQWithArk(String extra, String desc, String imgUrl, String jsonString, String mediaTag) {
    platform.callWGSendToQQWithArk(extra, desc, imgUrl, jsonString, mediaTag);
  }

  public void openSlugWeb(String url) {
    platform.openSlugWeb(this, url);
  }

  /**
   * SavePhoto codes are "false---1" for no write permission, "false---2" when the image cannot be
   * decoded or the write failed, and "false---3" when filePath does not exist.
   */
  public void scanFile(String filePath) {
    //文件要存在
    Log.i("Unity", "------------filePath" + filePath);

    // Write permission is checked before the source file, so a missing permission gives code 1
    // even when the path does not exist.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      UnityPlayer.UnitySendMessage(ObjName, "SavePhoto", "false---" + 1);
      return;
    }
    File sourceFile = new File(filePath);
    if (sourceFile.exists()) {
      //获取bitmap
      Bitmap bitmap = BitmapFactory.decodeFile(filePath);
      if (bitmap == null) {
        UnityPlayer.UnitySendMessage(ObjName, "SavePhoto", "false---" + 2);
        return;
      }

      File appDir = new File(Environment.getExternalStorageDirectory(), "ddzzq");
      if (!appDir.exists()) {
        Log.e("MSDK", "step1");
        appDir.mkdir();
      }

      // 开始保存
      File[] existingFiles = appDir.listFiles();
      // The name counts the entries already in the folder: with three entries the image becomes
      // test3.jpg. listFiles returning null counts as zero.
      String fileName = "test" + (existingFiles == null ? 0 : existingFiles.length) + ".jpg";
      File file = new File(appDir, fileName);
      boolean isSuccess = false;
      try (FileOutputStream fos = new FileOutputStream(file)) {
        //通过io流的方式来压缩保存图片
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
        isSuccess = true;
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      Log.e("MSDK", "savefilepath:" + file.getPath());
      // 保存完毕
      // 通知刷新相册
      Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      Uri uri = Uri.fromFile(file);
      intent.setData(uri);
      sendBroadcast(intent);
      if (isSuccess) {
        UnityPlayer.UnitySendMessage(ObjName, "SavePhoto", "true");
      } else {
        UnityPlayer.UnitySendMessage(ObjName, "SavePhoto", "false---" + 2);

      }
    } else {
      UnityPlayer.UnitySendMessage(ObjName, "SavePhoto", "false---" + 3);

    }
  }

  public boolean SendToWXWithMiniApp(String mediaTag, String desc, String imageUrl, String webUrl, String userName, String path,
                                     String extData, String extInfo, int miniprogramType, String messageAction) {
    return platform.SendToWXWithMiniApp(mediaTag, desc, imageUrl, webUrl, userName, path, extData, extInfo, miniprogramType, messageAction);
  }

  public void callWGOpenWeiXinDeeplink(String deeplink) {
    platform.callWGOpenWeiXinDeeplink(deeplink);
  }

  public boolean doExit(String param) {
    return platform.exit();
  }

  public void doLogin(int channelId, boolean isBinding) {
    final Platform.LoginParam info = new Platform.LoginParam();
    info.ChannelId = channelId;
    info.IsBinding = isBinding;

    platform.login(info);
  }

  public void doGetPayUnitId() {
    platform.getPayUnitId();
  }

  public int doGetPayChannelId() {
    return platform.getPayChannelId();
  }

  public String doGetPaySignData(String payData) {
    final Platform.PayInfo info = Platform.PayInfo.parseFrom(payData);

    return platform.getPaySignData(info);
  }

  public void doPay(String payData) {
    final Platform.PayInfo info = Platform.PayInfo.parseFrom(payData);

    platform.pay(info);
  }

  public void doSwitchAccount() {
  }

  public void setUserInfo(String info) {
    final Platform.UserInfo userInfo = Platform.UserInfo.parseFrom(info);
    platform.setUserInfo(userInfo);
    refreshUserId(userInfo.role_id);
  }

  public void addTrackFirebaseEvent(String eventName, String eventParams) {
    platform.addTrackFirebaseEvent(eventName, eventParams);
  }

  public String doGetDownloadChannelId() {
    String downloadChannelId = platform.getDownloadChannelId();
    // Falls back to AppUtil's no-argument lookup when the platform returns null or "".
    if (TextUtils.isEmpty(downloadChannelId)) {
      downloadChannelId = AppUtil.GetDownloadChannelId();
    }
    return downloadChannelId;
  }

  public int[] doGetSupportChannelTypes() {
    return platform.getSupportChannelTypes();
  }

  public void tssSvrToSdk(String token) {

  }

  public boolean doShare(String title, String description, String imageUrl, String targetUrl) {
    return platform.doShare(title, description, imageUrl, targetUrl);
  }

  public boolean doSwitchAccount(boolean anonymous) {
    return platform.switchAccount(anonymous);
  }

  /**
   * Expects JSON with "id" and "access_token"; optString turns missing keys into "".
   */
  public void setToken(int channelId, String data) {
    // A channel other than 0 or 1 sends "OnTokenCheck" "0", then the token is still passed to the
    // platform.
    if (channelId != 0 && channelId != 1) {
      UnityPlayer.UnitySendMessage(ObjName, "OnTokenCheck", "0");
    }
    try {
      JSONObject jsonObject = new JSONObject(data);
      String openId = jsonObject.optString("id");
      String token = jsonObject.optString("access_token");
      platform.setToken(channelId, openId, token);
    } catch (Exception e) {
      e.printStackTrace();
      // Unparseable data still reaches the platform, with empty open id and token.
      platform.setToken(channelId, "", "");
    }
  }

  public String getYunCengIpPort(String ip, String package_name, String extinfo) {
    return "";
  }

  public void doQuerySkus(String productIds) {
    platform.doQuerySkus(productIds);
  }


  public void doCheckPaymentState() {
    platform.doCheckPaymentState();
  }

  public void doConsumePurechase(String token) {
    platform.doConsumePurechase(token);
  }

  /**
   * System.exit ends the process right after finish is requested, so it does not wait for the
   * normal close to run.
   */
  public void SetExit() {
    doExit("");//sdk关闭点击回到首页
    finish();
    System.exit(0);

  }


  public int doGetLastLoginChannelId() {
    return platform.getLastLoginChannelId();
  }

  public void doFeedBack(String roleId, String platform, String userstring, String roleQQ) {
    this.platform.doFeedBack(roleId, platform, userstring, roleQQ);
  }

  public void setPermission() {
    Uri packageURI = Uri.parse("package:" + getPackageName());
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
    startActivity(intent);
  }

  public void goRatingGame() {
    try {
      Uri uri = Uri.parse("market://details?id=" + getPackageName());
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    } catch (Exception e) {
      Log.e("ZZQ", "您的手机没有安装Android应用市场");
      e.printStackTrace();
    }
  }

  // -------------------------------AD--------------------------------
  public void doInitAd() {
    if (platform != null) {
      Log.e("广告初始化", "doInitAd广告初始化成功");
      platform.initAd("5133552", getApplicationContext(), this);
    } else
      Log.e("广告初始化", "doInitAd广告初始化失败");
  }

  public void doDisposeAds() {
    if (platform != null && platform.hasInitedAd()) {
      Log.e("广告初始化", "doDisposeAds成功");
      platform.disposeAds();
    } else
      Log.e("广告初始化", "doDisposeAds失败");
  }

  public void doPreloadAds(String placementId, String scenario) {
    if (platform != null && platform.hasInitedAd()) {
      Log.e("广告初始化", "doPreloadAds广告预加载成功");
      platform.preloadAds(placementId, scenario);
    } else
      Log.e("广告初始化", "doPreloadAds广告预加载失败");
  }

  public boolean doHasAdLoaded(String placementId) {
    // Short-circuits, so hasAdLoaded is asked only once the platform and ad setup exist.
    return platform != null && platform.hasInitedAd() && platform.hasAdLoaded(placementId);
  }

  public void doPlayAd(String placementId, String scenario) {
    if (platform != null && platform.hasInitedAd()) {
      Log.e("广告初始化", "doPlayAd广告初始化成功");
      platform.playAd(placementId, scenario);
    } else
      Log.e("广告初始化", "doPlayAd广告初始化失败");
  }


  public void playBegin() {
    platform.playBegin();
  }

  public void playEnd() {
    platform.playEnd();
  }

  public void getPlayInfo() {
    platform.getPlayInfo();
  }

  public String getSMDeviceID() {
    return platform.getSMDeviceId();
  }

  public void showOrHideSuspendBall(boolean show) {
    platform.showOrHideSuspendBall(show);
  }

  public void readyDoSplash() {
    // Acts only while a splash is playing: it switches that dialog to auto-dismiss.
    if (_isSplashing == true && _splashDialog != null) {
      Log.e("ZZQ", "----------readyDoSplash-----------" + _isSplashing);
      if (_isSplashing == true) {
        _splashDialog.setAutoDismiss(true);
      } else {
        _splashDialog.dismiss();
      }
    }
  }

  /**
   * Each call replaces _splashDialog; its dismiss listener clears _isSplashing and sets the finish
   * flag polled by checkSplashState, then tells Unity.
   */
  public void showSplash() {
    _splashDialog = new SplashDialog(this, "v|s|s");
    _splashDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        _isSplashing = false;
        _isDoSplashFinish = true;
        UnityPlayer.UnitySendMessage(ObjName, "OnSplashFinish", "");
      }
    });
    _splashDialog.doShowSplash();
    // Set after doShowSplash returns, so ShowFlashScreen's check right after showSplash sees it as
    // true.
    _isSplashing = true;
  }
}
