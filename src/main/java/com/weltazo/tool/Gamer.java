/*
 * Static entry point through which the game starts analytics and crash reporting. init stores the
 * app id and context, creates the GamerCenter, routes crash traces to it, and then either asks for
 * READ_PHONE_STATE or calls onPermissionEnd at once. The host then forwards pause, resume and
 * permission results here. commonData builds the JSON header for reports, and getFxToken keeps a
 * random token for each install.
 */
package com.weltazo.tool;

import android.app.Activity;
import android.content.Context;

import com.dalnovo.tool.OKHttp3Helper;
import com.game.unity.tool.SDKMark;
import com.weltazo.constant.Constant;
import com.obrelin.androidm.permission.PermissionReslutListener;
import com.obrelin.androidm.permission.PermissionsManager;

import org.json.JSONObject;

import java.util.UUID;

public class Gamer {
    public static GamerCenter gamerCenter;
    private static Context mContext;
    public static String gameAppId;
    public static OKHttp3Helper helper;
    public static boolean isAskPermission=true;

    /**
     * 生成上报用的通用数据
     *
     * @param context
     * @param channelId
     * @param gameArea
     * @param accountId
     * @param ip
     * @return
     */
    public static String  commonData(Context context, String channelId, String gameArea,String accountId, String ip) {

        // Stays "" if building the JSON throws, so callers never get a partial header.
        String data = "";
        try {
            JSONObject basicJson = new JSONObject();
            basicJson.put("appId", gameAppId);
            basicJson.put("platform", "1");
            basicJson.put("channelId", channelId);
            basicJson.put("gameArea", gameArea);
            basicJson.put("packageId",SDKMark.getMark(context));
            // apkVersion, network and resolution use the context stored by init, while packageId
            // and deviceId use the argument.
            basicJson.put("apkVersion", DeviceUtil.getAppVersion(mContext));
            basicJson.put("sdkVersion", "5.1.1");
            basicJson.put("ip", ip);
            basicJson.put("deviceId", DeviceUtil.getIMEI(context));
            basicJson.put("accountId", accountId);
            basicJson.put("manufacturer", DeviceUtil.getPhoneManufacturer());
            basicJson.put("brand", DeviceUtil.getPhoneBrand());
            basicJson.put("network", DeviceUtil.getPhoneNetWork(mContext));
            basicJson.put("resolution", DeviceUtil.getSIMResolution(mContext));
            Logd.e("basicJson",basicJson.toString());
            data = basicJson.toString();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return data;
    }

    /**
     * 在初始化之后获取SDK管理类
     */
    protected static GamerCenter getHasedInitSaveData() {
        return gamerCenter;
    }

    /**
     *  初始化类
     */
    public static GamerCenter init(Activity context, String gameAppId, String channelId,String serverUrl ,boolean isAskPermission) {
        // 设置发送的服务器地址
        Constant.ConfigServerUrl=serverUrl;
        // The server URL is set before delegating, so it is already in place when the GamerCenter
        // is built.
        GamerCenter gamerCenter=  init(context,gameAppId,channelId,isAskPermission);
        return gamerCenter;
    }

    /**
     *  初始化类
     */
    public static GamerCenter init(Activity context, String appId, String channelId,boolean isAskPermission) {
        gameAppId=appId;
        mContext=context;
        // Replaces any earlier GamerCenter, so every later static call goes to the new one.
        gamerCenter = new GamerCenter(context,channelId, true,gameAppId);
        // This listener reads the static gamerCenter field at crash time, so traces go to the
        // current GamerCenter even though CrashHandler keeps only the first listener.
        CrashHandler.init(context, new CrashListener() {
            @Override
            public void onCrash(String trace) {
                gamerCenter.errorReport(trace);
            }
        });

        // Both branches end in onPermissionEnd, which continues setup; when asking, it waits for
        // the request that uses code 200.
        if(isAskPermission){

            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(context, new String[]{
                    "android.permission.READ_PHONE_STATE",
            }, new PermissionReslutListener() {
                @Override
                public void onFinish() {
                    gamerCenter.onPermissionEnd();


                }
            }, 200);

        }else {
            gamerCenter.onPermissionEnd();

        }
        return gamerCenter;

    }


    public static void onPause() {
        Logd.e("onPause","onPause calling...");
        GamerCenter gamerCenter = Gamer.getHasedInitSaveData();
        if (gamerCenter == null) {
            Logd.e("onPause","dataCenter is null ....");
            return;
        }else {
            // Uses the same code 200 as init's request; when this returns true, both the pause and
            // readyData steps are skipped.
            boolean isNeedCheckPermission = PermissionsManager.getInstance().requestPermissioning(200);
            Logd.e("tag","isPerming: "+isNeedCheckPermission);

            if (!isNeedCheckPermission) {
                gamerCenter.onPause();
                // readyData runs on the pool that GamerCenter owns, after its onPause.
                gamerCenter.getSendDataPool().readyData();

            }
        }

    }



    public static void onResume() {
        Logd.e("tag_gamer","onResume calling...");
        GamerCenter dataCenter = Gamer.getHasedInitSaveData();
        if (dataCenter == null) {
            // Before init there is nothing to resume, so the call is ignored.
            return;
        }else {
            dataCenter.onResume();


        }

    }

    /**
     * Risk-control token of this install for the login checkpoint: a random value made once and
     * kept, sent nowhere else (the device id is public in every analytics batch); "" before init.
     */
    public static String getFxToken() {
        if (mContext == null) return "";
        String token = DeviceUtil.getData(mContext, "key_fx_token");
        // The first call after init saves a random UUID, and later calls return the saved value.
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString();
            DeviceUtil.saveData(mContext, "key_fx_token", token);
        }
        return token;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the host Activity's results to the same PermissionsManager singleton that init's
        // request went through.
        PermissionsManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


}
