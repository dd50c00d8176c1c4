/*
 * Declares the calls the game side can make into a distribution channel: startup, ads, login and
 * tokens, player info reports, payment, social sharing, notices, push, feedback, and forwarding of
 * Activity lifecycle callbacks. Two nested holders, UserInfo and PayInfo, are built from JSON
 * strings by parseFrom, which fills absent keys with defaults. Each of them also converts a
 * yyyyMMddHHmmss string to epoch milliseconds. PlatformBase implements all of it with empty or
 * default bodies, so a channel class overrides only what it supports.
 */
package com.obrelin.autochess.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public interface Platform {

    /**
     * 初始化Platform
     */
    void init(String ServerName, final Bundle savedInstanceState);

    /**
     * 初始化广告Platform
     */
    void initAd(String secretKey, Context context, Activity activity);

    /**
     * PlatformBase forwards this call and the other ad calls through preloadAds, playAd and
     * disposeAds to TTAdMgr.getInstance().
     */
    boolean hasInitedAd();

    boolean hasAdLoaded(String adCode);

    void preloadAds(String adCode, String param1);

    void playAd(String adCode, String param1);

    void disposeAds();


    /**
     * 设置登陆Token
     *
     * @param LoginToken 登陆验证Token
     */
    void setToken(int ChannelId, String LoginToken, String type);

    /**
     * 设置玩家登陆接口
     *
     * @param IsBinding 是否开启账号绑定
     */
    class LoginParam {
        public int ChannelId;
        public boolean IsBinding;
    }

    /**
     * The login outcome is not returned here; PlatformBase leaves this empty.
     */
    void login(LoginParam loginParam);

    /**
     * 退出登陆接口
     */

    void logout(boolean isBinding);



    /**
     * 发送渠道的用户信息
     */
    void setUserInfo(UserInfo userinfo);

    /**
     * 玩家设置参数
     */
    class UserInfo {
        /**
         * Read from the key upload_scene, not scene, with 1 as the fallback.
         */
        public int scene;
        public String server_id;
        public String server_name;
        public String role_id;
        public String role_name;
        public String world_id;
        public String role_ctime;
        public String role_lvl;
        public String power;
        public String vip_lvl;
        public String balance_name;
        public String balance_num;
        /**
         * Stays null when friend_list is absent or is not an array.
         */
        public String[] friend_list;

        /**
         * Never throws: malformed JSON or a non-numeric upload_scene is printed and a partly
         * filled object is returned. Trace: upload_scene set to x fails on the first assignment,
         * so scene stays 0 and every string field stays null.
         */
        public static UserInfo parseFrom(String info) {
            UserInfo userInfo = new UserInfo();
            try {
                JSONObject json = new JSONObject(info);
                // optString returns numbers in string form, so both 2 and "2" parse to 2; a value
                // such as 2.5 throws and ends parsing here.
                userInfo.scene = Integer.parseInt(json.optString("upload_scene", "1"));
                userInfo.server_id = json.optString("server_id", "0");
                userInfo.server_name = json.optString("server_name", "无");

                userInfo.role_id = json.optString("role_id", "0");
                userInfo.role_name = json.optString("role_name", "未起名");
                userInfo.world_id = json.optString("world_id", "0");
                userInfo.role_ctime = json.optString("role_ctime", "20170101000000");
                userInfo.role_lvl = json.optString("role_lvl", "0");
                userInfo.power = json.optString("power", "0");
                userInfo.vip_lvl = json.optString("vip_lvl", "0");
                userInfo.balance_name = json.optString("balance_name", "钻石");
                userInfo.balance_num = json.optString("balance_num", "0");
                // Each element is taken with optString, so numeric entries become their string
                // form.
                JSONArray jsonStrArray = json.optJSONArray("friend_list");
                if (jsonStrArray != null) {
                    userInfo.friend_list = new String[jsonStrArray.length()];
                    for (int i = 0; i < userInfo.friend_list.length; ++i) {
                        userInfo.friend_list[i] = jsonStrArray.optString(i);
                    }
                }
                // The fallback above covers only a missing key; an empty role_name string is
                // replaced here.
                if (userInfo.role_name.length() == 0)
                    userInfo.role_name = "未起名";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userInfo;
        }

        /**
         * Parses role_ctime in the device's default time zone and returns epoch milliseconds, or 0
         * on a ParseException.
         */
        public long getRoleCreateTimeStamp() {
            try {
                return new SimpleDateFormat("yyyyMMddHHmmss").parse(role_ctime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        }

        public int getRoleLvlNumber() {
            // Throws NumberFormatException for a non-numeric level; the default 0 gives 0.
            return Integer.parseInt(role_lvl);
        }
    }

    /**
     * 玩家信息上报
     */
    void getPlayInfo();

    /**
     * 播放开始
     */
    void playBegin();

    /**
     * 播放结束
     */
    void playEnd();

    /**
     * 返回游戏中获取的channelid
     */
    String getDownloadChannelId();


    /**
     * 反馈
     */
    void doFeedBack(String gameid, String cae, String Category, String desc);

    /**
     * 玩家中心
     */
    void showUserCenter();

    boolean hasUserCenter();


    /**
     * 充值透传参数
     */
    class PayInfo {

        public String zone_id;
        public String goods_token_url;
        public String app_order_id;
        public String order_time;
        /**
         * Read as a string and then parsed to int, so a fractional amount such as 12.5 throws and
         * stops parsing there.
         */
        public int amount;//金额
        public String product_id;
        public String channel_cfg;
        public String product_name;//物品名称
        public int product_cnt;//物品数量
        public String user_id;//平台账号id
        public String user_name;//平台账号名
        public String channel_uid;//渠道账号id
        public String notify_url;//通知服务器url
        public String pay_info;//透传
        public String ext;
        public String offerId;
        public String pf;

        /**
         * Same conversion as getRoleCreateTimeStamp, applied to order_time.
         */
        public long getTimeStamp() {
            try {
                return new SimpleDateFormat("yyyyMMddHHmmss").parse(order_time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        }

        public static PayInfo parseFrom(String info) {
            PayInfo payInfo = new PayInfo();
            try {
                JSONObject json = new JSONObject(info);
                payInfo.zone_id = json.optString("zone_id", "0");
                payInfo.goods_token_url = json.optString("goods_token_url", "");
                payInfo.app_order_id = json.optString("app_order_id", "");
                // No fallback: a missing order_time becomes the empty string, which getTimeStamp
                // fails to parse and turns into 0.
                payInfo.order_time = json.optString("order_time");
                // If this throws, zone_id through order_time are already set, and every later
                // field keeps null or 0.
                payInfo.amount = Integer.parseInt(json.optString("amount", "0"));
                payInfo.product_id = json.optString("product_id", "");
                payInfo.channel_cfg = json.optString("channel_cfg", "0");
                payInfo.product_name = json.optString("product_name", "");
                payInfo.product_cnt = Integer.parseInt(json.optString("product_cnt", "0"));
                payInfo.user_id = json.optString("user_id", "");

                payInfo.user_name = json.optString("user_name", "");
                payInfo.channel_uid = json.optString("channel_uid", "");
                payInfo.notify_url = json.optString("notify_url", "");
                payInfo.pay_info = json.optString("pay_info", "");
                payInfo.ext = json.optString("ext", "");
                payInfo.offerId = json.optString("offerId", "");
                payInfo.pf = json.optString("pf", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return payInfo;
        }
    }

    void pay(final PayInfo payInfo);

    /**
     * 设置充值校验url
     */
    void setPayVerifyUrl(String jsonString);

    /**
     * 注册充值渠道接口
     */
    void registpay(String key, boolean status);

    /**
     * PlatformBase returns false here and for the other boolean share calls, and empty strings for
     * the string ones.
     */
    boolean callWGOpenURL(String url,String param);

    void  callWGOpenFullScreenWebViewWithJson(String jsonStr);

    void callWGOpenWeiXinDeeplink(String link);

    String callWGShowNotice(String json);

    void callWGHideScrollNotice();

    String callWGSendToAppWithPhoto(int channelId, String openId, String titleStr, String descStr, String picPath,
                                    String msdkExtInfoStr);

    String callWGSendToApp(int channelId, String openId, String titleStr, String descStr, String targetUrl,
                           String imgUrl, String messageExt, String msdkExtInfoStr);

    boolean callWGIsPlatformInstalled(int channelId);

    boolean SendToWXWithMiniApp(String wxUserName,String wxPath,String openId,String titleStr,
                                String descStr,String iconUrl,String iconPath,String picPath,
                                int scene,String msdkExtInfoStr);

    void callWGSendToQQWithArk(String messageJson,String previewText,String promotionText,String appName,String msdkExtInfoStr);

    void callWGAddGameFriendToQQ(String openId,String userText,String msdkExtInfoStr);

    boolean callWGSendToQQGameFriend(int channelId, String openId,String titleStr, String descStr,
                                        String promotionText, String imgLocalPath,String imgUrl,String msdkExtInfoStr);

    void ReportPrajna(String serverName);

    void tssSvrToSdk(String info);

    //显示认证卡
    void ShowVerifyUserCard();


    void addTrackEvent(String eventName);

    void addTrackFirebaseEvent(String string, String paramsMap);

    void showOrHideSuspendBall(boolean isshow);

    void openSlugWeb(Activity currentActivity, String url);

    boolean doShare(String title, String content, String url, String image);

    //push
    void registerPushSubscribe(String param1);

    void unregisterPushSubscribe(String param1);


    boolean exit();

    void goRatingGame();

    String getPfKey();

    /**
     * The lifecycle callbacks from here to onStop mirror the Activity methods of the same names;
     * in PlatformBase only onConfigurationChanged acts.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate();

    void onDestroy();

    void onNewIntent(Intent data);

    void onPause();

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();

    void getPayUnitId();

    String getMNC();

    String getSMDeviceId();

    void doConsumePurechase(String param1);

    void doCheckPaymentState();

    void doQuerySkus(String param1);

    String getPaySignData(final PayInfo payInfo);

    String getAllTypeNoticeData(String type);

    void showAllTypeNotice(String type);

    boolean switchAccount(boolean noparam);

    int getLastLoginChannelId();

    boolean hasReviewWindow();

    void showReviewWindow();

    /**
     * PlatformBase derives getPayChannelId from this, taking the first entry, or 0 when the array
     * is empty.
     */
    int[] getSupportChannelTypes();

    int getPayChannelId();

}
