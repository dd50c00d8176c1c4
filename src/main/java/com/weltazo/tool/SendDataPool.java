/*
 * Uploads pending analytics rows to the server in batches, one batch per app id, on a repeating
 * 60-second cycle. The constructor, reached through the getSdkCenterInit singleton, creates a
 * main-looper Handler whose message runs readyData and then reschedules itself. readyData, after a
 * one-second timer, reads every app id, gathers each one's waiting, failed and in-progress rows,
 * marks them SENDING and passes them to sendService, which de-duplicates, adds location fields,
 * encrypts and posts them. The reply marks the rows SUCCESSS or FAIL, and the static isSending
 * flag makes a pass that starts while a request is outstanding skip.
 */
package com.weltazo.tool;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.weltazo.constant.Constant;
import com.weltazo.constant.VariableConfig;
import com.weltazo.database.dao.AppIdDAO;
import com.weltazo.database.dao.PostDataDAO;
import com.weltazo.database.table.AppIdTable;
import com.weltazo.database.table.PostDateTable;
import com.weltazo.em.SendType;
import com.dalnovo.inf.NetListener;
import com.dalnovo.tool.OKHttp3Helper;
import com.weltazo.inf.OnSendListener;
import com.weltazo.model.PostDateModel;
import com.obrelin.encryption.EncryptionTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SendDataPool {
    public final int DELAYED_WHAT = 1;
    public final String Tag = SendDataPool.class.getSimpleName();
    public Handler handler;
    /**
     * One flag for every app id in a pass: set by each sendService call and cleared by each reply
     * or error.
     */
    public static boolean isSending = false;
    private static SendDataPool mPool;
    public String roleId = "unknown";
    public static OnSendListener onSendListener;
    private Context context;

    public SendDataPool(Context context) {
        this.context = context;
        handQueue(context);
    }

    /**
     * Returns an empty map when nothing is pending, which readyData treats as nothing to send;
     * otherwise "postData" holds the request model and "tabdata" the rows. SENDING rows are
     * selected too, so rows left in that state by a request that never completed are picked up
     * again in a later cycle.
     */
    private Map<String, Object> getDataFromDatabase(String appID) {
        ArrayList<PostDateTable> postDates = PostDataDAO.getAllByAppIDAndSendStatu(context, appID, SendType.WAIT, SendType.FAIL, SendType.SENDING);
        Map<String, Object> dateMap = new HashMap<>();
        if (postDates == null || postDates.size() == 0) return dateMap;
        updataSendStatus(postDates, SendType.SENDING);
        PostDateModel postDateModel = new PostDateModel();
        ArrayList<String> data = new ArrayList<>();
        for (PostDateTable postDateTable : postDates) {
            data.add(postDateTable.getData());
        }
        // Fields not set below come from the first row's model, which replaces the PostDateModel
        // created above.
        postDateModel = postDates.get(0).changePostDataModel();
        postDateModel.setAppId(appID);
        postDateModel.setData(data);
        postDateModel.setTs(DeviceUtil.getOffsetTime());
        postDateModel.setRoleId(roleId);
        postDateModel.setDeviceId(DeviceUtil.getIMEI(context));
        postDateModel.setIdfaimei(postDateModel.getDeviceId());


        dateMap.put("postData", postDateModel);
        dateMap.put("tabdata", postDates);
        return dateMap;
    }

    public static SendDataPool getSdkCenterInit(Context context) {
        if (mPool == null) {
            mPool = new SendDataPool(context);
        }
        return mPool;
    }

    private void handQueue(Context context) {
        // Each message runs one send pass and posts the next 60 seconds later; errors are caught
        // so a failing pass does not end the cycle.
        handler = new Handler(context.getMainLooper()) {
            public void handleMessage(Message msg) {
                try {
                    Logd.e("tag_handler", "001 =====");
                    readyData();
                    sendHandMsg();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        Message msg = handler.obtainMessage(DELAYED_WHAT);
        handler.sendMessageDelayed(msg, 60000);   //延时60秒
    }

    /**
     * Copies the data strings through a HashSet, so identical entries collapse to one but the
     * original order is lost; the model is changed in place and returned.
     */
    private PostDateModel removeDuplicates(Map<String, Object> dateMap) {
        PostDateModel postDateModel = (PostDateModel) dateMap.get("postData");
        Set<String> strings = new HashSet<String>();
        strings.addAll(postDateModel.getData());
        ArrayList<String> stringList = new ArrayList<>(strings);
        postDateModel.setData(stringList);
        return postDateModel;
    }

    private void sendHandMsg() {
        // Removing first leaves at most one pending cycle message, so calls from both the handler
        // and sendService push the next pass 60 s out rather than adding a second one.
        handler.removeMessages(DELAYED_WHAT);
        Message msg = handler.obtainMessage(DELAYED_WHAT);
        handler.sendMessageDelayed(msg, 60000);   //延时60秒
    }

    /**
     * 发送 http 请求
     */
    private synchronized void sendService(Map<String, Object> dateMap) {
        try {
            if (dateMap == null || dateMap.size() == 0) {
                Logd.e(Tag, "SendService data=null");
                return;
            }
            sendHandMsg();
            isSending = true;
            //去重
            PostDateModel postDateModel = removeDuplicates(dateMap);
            //补充 ip
            postDateModel.setCountry(LocationManager.DefaultCountryCode);
            postDateModel.setIp(LocationManager.DefaultIP);
            ArrayList<PostDateTable> tabdata = (ArrayList<PostDateTable>) dateMap.get("tabdata");
            String postData = JSON.toJSONString(postDateModel);
            // The replacements act on the whole JSON text, after serialization and before
            // encryption.
            postData = tranEncode(postData);
            Logd.e("sendData", "准备发送数据：" + postData);
            String sendingData = EncryptionTool.aesEncryptStringWithBase64(postData, EncryptionTool.KEY, EncryptionTool.IV);
            Logd.e("sendingData: ", sendingData);
            String uploadUrl = Constant.getHost() + Constant.URL_ADD_BASE64;
            Map<String, String> params = new HashMap<>();
            params.put("data", sendingData);

            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The context is cast to Activity here, so the pool must be created with an
                    // Activity; the posted Runnable starts the request from the main thread.
                    OKHttp3Helper.getInstance().post((Activity) context, uploadUrl, params, new NetListener() {
                        @Override
                        public void onSuccess(Object request, String result) {
                            try {
                                JSONObject jb = new JSONObject(result);
                                int code = jb.getInt("code");
                                if (code == 0) {
                                    Logd.e(Tag, "数据发送成功：" + result);
                                    updataSendStatus(tabdata, SendType.SUCCESSS);
                                    isSending = false;
                                    if (onSendListener != null) {
                                        // The count is the number of database rows in the batch,
                                        // taken before de-duplication.
                                        onSendListener.onSuccess(tabdata.size());
                                    }

                                } else {
                                    Logd.e(Tag, "数据发送失败：" + result);
                                    // A non-zero code, like an unparsable reply below, marks the
                                    // rows FAIL so the next pass selects them again.
                                    updataSendStatus(tabdata, SendType.FAIL);
                                    isSending = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                updataSendStatus(tabdata, SendType.FAIL);
                                isSending = false;
                            }
                        }

                        @Override
                        public void onFailure(Object request, Exception e) {
                            if (e != null)
                                Logd.e(Tag, "数据发送失败：" + e);
                            updataSendStatus(tabdata, SendType.FAIL);
                            isSending = false;
                        }
                    });
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
            isSending = false;
        }

    }

    /**
     * 数据转译
     */
    private String tranEncode(String postData) {
        // Each key is passed to replaceAll as a regular expression and applied in turn, so the
        // output of one replacement can be matched by a later key.
        for (Map.Entry<String, String> item : VariableConfig.encodeMap.entrySet()) {
            postData = postData.replaceAll(item.getKey(), item.getValue());
        }
        return postData;
    }

    /**
     * 准备发送的数据
     */
    public synchronized void readyData() {
        try {
            Logd.e("readyData", "readyData calling...");
            // This check only skips a pass that starts while a request is outstanding; the
            // database work runs on the Timer thread one second later.
            if (isSending) {
                Logd.d(Tag, "正在发送数据");
                return;
            }
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                                   @Override
                                   public void run() {
                                       timer.cancel();
                                       ArrayList<AppIdTable> appIdbases = AppIdDAO.getAll(context);

                                       if (appIdbases == null) {
                                           return;
                                       }
                                       for (AppIdTable appID : appIdbases) {
                                           Map<String, Object> map = getDataFromDatabase(appID.getAppid());
                                           if (map.size() == 0) continue;
                                           sendService(map);
                                       }
                                   }
                               }, 1000
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each row's status is set in memory and written back one at a time; an exception partway
     * leaves the earlier rows already updated.
     */
    public void updataSendStatus(ArrayList<PostDateTable> postDates, SendType type) {
        for (PostDateTable postDate : postDates) {
            postDate.setSendType(type);
            PostDataDAO.updataSendtatu(context, postDate);
        }
    }
}
