/*
 * Default Platform implementation that a channel class can extend. Most methods do nothing or
 * return a neutral value: false, an empty string, 0, an empty array, or null from getPaySignData.
 * Two groups act: the ad methods delegate to TTAdMgr.getInstance(), and onConfigurationChanged
 * tells Unity the screen orientation. getPayChannelId is derived from getSupportChannelTypes, so
 * overriding the latter also changes the pay channel.
 */
package com.obrelin.autochess.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class PlatformBase implements Platform{

    /**
     * Does nothing; savedInstanceState is ignored.
     */
    @Override
    public void init(String ServerName,final Bundle savedInstanceState)
    {


    }


    /**
     * The first argument, named secretKey in the interface, is passed unchanged to TTAdMgr along
     * with the context and activity.
     */
    @Override
    public void initAd(String adcode, final Context context,final Activity activity) {
        TTAdMgr.getInstance().initAd(adcode,context,activity);
    }

    /**
     * Delegates to TTAdMgr.getInstance() rather than keeping its own flag.
     */
    @Override
    public boolean hasInitedAd()
    {
        return  TTAdMgr.getInstance().hasInitedAd();
    }

    @Override
    public boolean hasAdLoaded(String adCode)
    {
        return TTAdMgr.getInstance().hasAdLoaded(adCode);
    }

    @Override
    public void preloadAds(String adCode,String param1) {
        TTAdMgr.getInstance().preloadAds(adCode,param1);
    }

    @Override
    public void playAd(String adCode, String param1) {
        TTAdMgr.getInstance().playAd(adCode,param1);
    }

    @Override
    public void disposeAds() {
        TTAdMgr.getInstance().disposeAds();
    }

    /**
     * Ignores the token; login, logout and user info reports below are no-ops too.
     */
    @Override
    public void setToken(int flag, String token, String type) { //设置Token
    }

    @Override
    public void login(LoginParam loginParam)
    {
    }

    @Override
    public void logout(boolean isBinding)
    {
    }

    @Override
    public void setUserInfo(UserInfo userinfo)
    {

    }

    @Override
    public void getPlayInfo()
    {
    }

    @Override
    public void playBegin()
    {
    }

    @Override
    public void playEnd()
    {
    }

    /**
     * Returns an empty string rather than null, like the other string getters here except
     * getPaySignData.
     */
    @Override
    public String getDownloadChannelId()
    {
        return "";
    }

    @Override
    public void doFeedBack(String gameid, String cae, String Category, String desc){
    }


    @Override
    public void showUserCenter(){
    }

    @Override
    public boolean hasUserCenter(){
        return false;
    }

    /**
     * No order is sent and no result is reported back.
     */
    @Override
    public void pay(final PayInfo payInfo) {


    }

    @Override
    public void setPayVerifyUrl(String jsonString) {
    }

    @Override
    public void registpay(String key, boolean status) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent data) {
    }

    @Override
    public void onPause() {
    }



    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Sends true for landscape and false for portrait to the OnScreenOrientationChanged method
        // of the Unity object PlatformBridge; any other orientation value sends nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            UnityPlayer.UnitySendMessage("PlatformBridge", "OnScreenOrientationChanged", "true");
        }
        else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            UnityPlayer.UnitySendMessage("PlatformBridge", "OnScreenOrientationChanged", "false");
        }
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart()  {
    }

    @Override
    public void onStop() {
    }



    /**
     * Reports the URL as not opened.
     */
    @Override
    public  boolean callWGOpenURL(String url,String param){
        return false;
    }

    @Override
    public void callWGOpenFullScreenWebViewWithJson(String jsonStr){

    }

    @Override
    public void callWGOpenWeiXinDeeplink(String link){

    }

    @Override
    public String callWGShowNotice(String json){
        return "";
    }

    @Override
    public void callWGHideScrollNotice(){

    }

    @Override
    public String callWGSendToAppWithPhoto(int channelId, String openId, String titleStr, String descStr, String picPath,
                                           String msdkExtInfoStr){
        return "";
    }

    @Override
    public String callWGSendToApp(int channelId, String openId, String titleStr, String descStr, String targetUrl,
                                  String imgUrl, String messageExt, String msdkExtInfoStr){
        return "";
    }

    @Override
    public  boolean callWGIsPlatformInstalled(int channelId){
        return false;
    }

    @Override
    public  boolean SendToWXWithMiniApp(String wxUserName,String wxPath, String openId,String titleStr,
                                         String descStr,String iconUrl,String iconPath,String picPath,
                                         int scene,String msdkExtInfoStr){
        return false;
    }

    @Override
    public void callWGSendToQQWithArk(String messageJson,String previewText,String promotionText,String appName,String msdkExtInfoStr){

    }

    @Override
    public void callWGAddGameFriendToQQ(String openId,String userText,String msdkExtInfoStr){

    }

    /**
     * Arguments bind by position, so the interface's promotionText, imgLocalPath and imgUrl arrive
     * here as imgUrl, targetUrl and imgLocalPath.
     */
    @Override
    public boolean callWGSendToQQGameFriend(int channelId, String openId, String titleStr, String descStr,
                                             String imgUrl, String targetUrl, String imgLocalPath,String msdkExtInfoStr){
        return false;
    }

    @Override
    public void ReportPrajna(String serverName){

    }

    @Override
    public void tssSvrToSdk(String info){

    }

    @Override
    public void ShowVerifyUserCard(){

    }

    @Override
    public void addTrackEvent(String eventName) {
    }

    @Override
    public void addTrackFirebaseEvent(String string, String paramsMap) {

    }

    @Override
    public void openSlugWeb(Activity currentActivity, String url) {

    }

    @Override
    public void showOrHideSuspendBall(boolean isshow) {

    }

    @Override
    public boolean doShare(String title, String content, String url, String image) {
        return false;
    }

    @Override
    public void registerPushSubscribe(String param1) {

    }

    @Override
    public void unregisterPushSubscribe(String param1) {

    }

    @Override
    public boolean exit() {
        return false;
    }

    @Override
    public void goRatingGame() {

    }

    @Override
    public String getPfKey() {
        return "";
    }


    @Override
    public void getPayUnitId() {

    }
    @Override
    public String getMNC() {
        return "";
    }

    @Override
    public String getSMDeviceId() {
        return "";
    }

    @Override
    public void doConsumePurechase(String purchaseToken) {

    }

    @Override
    public void doCheckPaymentState() {

    }

    @Override
    public void doQuerySkus(String id) {

    }

    @Override
    public String getPaySignData(final PayInfo payInfo) {
        // Returns null, unlike the empty strings returned by the other string methods.
        return null;
    }

    @Override
    public String getAllTypeNoticeData(String type) {
        return "";
    }

    @Override
    public void showAllTypeNotice(String type) {

    }

    @Override
    public boolean switchAccount(boolean nouse) {
        return false;
    }

    @Override
    public int getLastLoginChannelId() {
        return 0;
    }

    @Override
    public boolean hasReviewWindow() {
        return false;
    }

    @Override
    public void showReviewWindow() {

    }


    @Override
    public int [] getSupportChannelTypes( ){
        // A new empty array, so getPayChannelId yields 0 unless a subclass overrides this.
        return new int [0];
    }

    // 取第一个支持的渠道类型, 没有则为0
    @Override
    public int getPayChannelId() {
        // Calls the overridable method, so a subclass returning 3 and 1 gets 3 here without
        // overriding getPayChannelId.
        int[] types = getSupportChannelTypes();
        if( types.length == 0 ){
            return 0;
        }else{
            return types[0];
        }

    }

}
