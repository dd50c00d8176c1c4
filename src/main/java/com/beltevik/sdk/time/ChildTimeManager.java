/*
 * Enforces a minor's daily play quota and allowed hours. start needs a non-empty user id and calls
 * checkPlayTime. That method checks the hour through checkCurfew(0), requires at least 60 s of
 * quota and applies debug or override hours. applyDailyQuota resets the stored time when the
 * server day changes and keeps the smaller of the stored and config values. The timers are then
 * started. Ticks every 5 s reduce the stored "children_key_time" value; uploads at the sync
 * interval return server_time, which checks the hour again. forceLogout cancels the timer, marks
 * the manager ended, and logs out on the UI thread.
 */
package com.beltevik.sdk.time;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.helper.JsonParser;
import com.beltevik.sdk.helper.SdkLogger;
import com.beltevik.sdk.helper.TimeTextProvider;
import com.beltevik.sdk.dialog.ChildDialog;
import com.beltevik.sdk.enums.LogoutType;
import com.beltevik.sdk.modle.RespModel;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;
import com.beltevik.util.DeviceUtil;
import com.beltevik.util.LogUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildTimeManager {

    /**
     * Static and shared; forceLogout cancels and clears it.
     */
    private static Timer timer;
    private boolean paused = false;
    private boolean ended = false;

    /**
     * Whole days since the epoch by integer division, e.g. 90000 s gives 1.
     */
    private static long toDays(long seconds) {
        long DAY = 24 * 60 * 60L;
        return seconds / DAY;
    }

    /**
     * Does not set ended, so resume can restart the timers afterwards.
     */
    public void stop() {
        paused = false;
        if (timer != null) {
            timer.cancel(); // 终止计时器
            timer = null;
        }
    }

    /**
     * 强制退出
     */
    private void forceLogout(final String reason) {
        // Acts once: ended makes later calls no-ops. The checks at start run before any timer
        // exists, so a missing timer must not stop the logout.
        if (!ended) {
            if (timer != null) {
                timer.cancel(); // 终止计时器
                timer = null;
            }
            paused = true;
            ended = true;
            SdkLogger.error(reason);
            // Called from the timer thread, an HTTP callback or the login's own start, so the
            // logout and onLogout(CHILD) are posted to the UI thread, after the login has reported.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    IlongSDK.getInstance().logoutInner();
                    IlongSDK.getInstance().callbackLogin.onLogout(LogoutType.CHILD);
                }
            });
        }
    }

    /**
     * When is_holiday is 1, the curfew text replaces the used-up text. After forceLogout sets
     * paused, the fall-through saves the time unchanged, e.g. 0 stays 0.
     */
    private void checkChildTime() {
        long time = DeviceUtil.getData(IlongSDK.getActivity(),
                "children_key_time" + getUserId(), 0L);
        if (time <= 0) {
            String msg = TimeTextProvider.getTimeUsedUpTips();
            boolean isHoliday = IlongSDK.packInfoModel.getChild_model_config().getIs_holiday() == 1;
            if (isHoliday) {
                msg = TimeTextProvider.getCurfewTips();
            }
            forceLogout(msg);
        }
        if (!paused) {
            time -= 5; //每次减少5秒钟.
        }
        saveChildTime(time);
    }

    /**
     * With an empty id it writes 0 and then the given value under the same key, so the value is
     * what stays stored.
     */
    public void saveChildTime(long time) {
        if (TextUtils.isEmpty(getUserId())) {
            DeviceUtil.saveData(IlongSDK.getActivity(),
                    "children_key_time" + getUserId(), 0L);
        }
        DeviceUtil.saveData(IlongSDK.getActivity(),
                "children_key_time" + getUserId(), time);
    }

    /**
     * The saved point defaults to 0, so the first run always counts as a new day.
     */
    private boolean isNewDay() {
        long current = IlongSDK.packInfoModel.server_time;
        long last = DeviceUtil.getData(IlongSDK.getActivity(),
                "children_key_time_point" + getUserId(), 0L);
        return !isSameDay(current, last);
    }

    /**
     * 是否处于宵禁时间，是则强制退出
     */
    private boolean checkCurfew(long time) {
        // 0 means the packInfoModel realtime is used instead; seconds are converted to
        // milliseconds for Calendar.
        if (time == 0) {
            if (IlongSDK.packInfoModel != null) {
                time = IlongSDK.packInfoModel.getRealtime();
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000);
        long hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Play is allowed when morning ≤ hour < night. With 8 and 22, hour 21 is allowed and hour
        // 22 triggers logout. The hour comes from the device's default time zone.
        boolean isOutTime = hour < IlongSDK.packInfoModel.getChild_model_config().getNightTime() && hour >= IlongSDK.packInfoModel.getChild_model_config().getMorningTime();
        if (!isOutTime) {
            forceLogout(TimeTextProvider.getCurfewTips());
            return true;
        }
        return false;
    }

    /**
     * Both times must be within 24 h of each other and fall on the same epoch-day index: 86399 and
     * 86401 differ by 2 s but fall on days 0 and 1, so the result is false.
     */
    public static boolean isSameDay(long time1, long time2) {
        long diff = time1 - time2;
        if (diff < 24 * 60 * 60 && diff > -24 * 60 * 60) {
            return toDays(time1) == toDays(time2);
        } else {
            return false;
        }
    }

    private String getUserId() {
        String userId = "";
        try {
            userId = IlongSDK.mUserInfo.getUid();
        } catch (Throwable e) {
            e.printStackTrace();
            userId = "";
        }
        return userId;
    }

    private void checkPlayTime() {
        // Debug or override hours are set before the hour check so that the check uses them.
        if(IlongSDK.getInstance().isChildDebugTime || IlongSDK.getInstance().isChangeChildTime){
            IlongSDK.packInfoModel.getChild_model_config().setNightTime(IlongSDK.TIME_NIGHT_LIMITED);
            IlongSDK.packInfoModel.getChild_model_config().setMorningTime(IlongSDK.TIME_MORNING_LIMITED);
        }
        if (checkCurfew(0)) {
            return;
        }
        // A quota under 60 s logs out at once; otherwise the quota is applied before the timers
        // start.
        if (IlongSDK.packInfoModel.getChild_model_config().getClacTime() >= 60) {
            if (IlongSDK.getInstance().isChildDebugTime) {
                SdkLogger.warn("当前未成年游玩时间为2分钟提示，4分钟回调退出");
                IlongSDK.packInfoModel.getChild_model_config().setLeftTime(4 * 60);
                IlongSDK.packInfoModel.getChild_model_config().setTipsTime(2 * 60);
            }
            if (IlongSDK.getInstance().isChangeChildTime) {
                //更新未成年游玩时间,覆盖为SDK设定时间.
                IlongSDK.packInfoModel.getChild_model_config().setNightTime(IlongSDK.TIME_NIGHT_LIMITED);
                IlongSDK.packInfoModel.getChild_model_config().setMorningTime(IlongSDK.TIME_MORNING_LIMITED);
                SdkLogger.info("更新未成年游玩时间，不得早于:"+ IlongSDK.TIME_MORNING_LIMITED  +":00,不得晚于:"+ IlongSDK.TIME_NIGHT_LIMITED +":00");
            }
            applyDailyQuota();
            startTimers();
        } else {
            forceLogout(TimeTextProvider.getTimeUsedUpTips());
        }
    }

    /**
     * 设置每日时间配额
     */
    private void applyDailyQuota() {
        // On a new day the stored time resets to the limit and server_time is recorded. Then the
        // smaller value is kept: a limit of 5400 and stored 1200 give 1200. The dialog appears
        // only when quota remains, the age is under 18 and tips are enabled.
        long limit = IlongSDK.packInfoModel.getChild_model_config().getClacTime();
        if (isNewDay()) {
            LogUtil.log("每日时间已经重置");
            saveChildTime(limit);
            DeviceUtil.saveData(IlongSDK.getActivity(),
                    "children_key_time_point" + getUserId(),
                    IlongSDK.packInfoModel.server_time);
        }
        long time = DeviceUtil.getData(IlongSDK.getActivity(),
                "children_key_time" + getUserId(), 0L);

        // 取服务器和本地更小的值
        IlongSDK.packInfoModel.getChild_model_config().setClacTime(Math.min(time, limit));
        if (IlongSDK.packInfoModel.getChild_model_config().getClacTime() > 0) {
            if((IlongSDK.mUserInfo.getAge() < 18 && IlongSDK.getInstance().isChildTipsEnable)){
                //表示是否显示弹框提示给未成年.
                new ChildDialog(IlongSDK.getActivity()).show();
            }
        }
        saveChildTime(IlongSDK.packInfoModel.getChild_model_config().getClacTime());
    }

    /**
     * Unlike the guest timer, the first check waits 5 s and the first upload waits a full sync
     * interval, which has a 5 s minimum.
     */
    private void startTimers() {
        paused = false;

        if (timer != null) {
            timer.cancel(); // 取消先前的定时器，安排新的
            timer = null;
        }
        timer = new Timer(false);
        // 不走守护线程，关闭界面后依然计时

        TimerTask checkTask = new TimerTask() {
            @Override
            public void run() {
                checkChildTime();
            }
        };
        timer.schedule(checkTask, 5000, 5000);

        TimerTask uploadTask = new TimerTask() {
            @Override
            public void run() {
                uploadChildTime();
            }
        };
        //限制最小同步时间,不低于5秒
        long syncTime = IlongSDK.packInfoModel.getChild_model_config().getSyncTime();
        if (syncTime < 5)
            syncTime = 5;
        timer.schedule(uploadTask, syncTime * 1000, syncTime * 1000);
    }

    /**
     * Skipped in debug mode or when there is no token. On errno 200 the data field is parsed as
     * JSON; a missing server_time gives 0, so checkCurfew falls back to realtime.
     */
    private void uploadChildTime() {
        if (IlongSDK.getInstance().isChildDebugTime) {
            LogUtil.log("ChildrenManager", " 未成年Debug 不上传游玩时间.");
            return;
        }
        if (TextUtils.isEmpty(IlongSDK.mToken)) {
            return;
        }
        long leftTime = DeviceUtil.getData(IlongSDK.getActivity(),
                "children_key_time" + getUserId(), 0L);
        String url = Constant.httpsHost + "/account/sync/play";
        Map<String, Object> param = new HashMap<String, Object>(0);
        param.put("access_token", IlongSDK.mToken);
        param.put("leftTime", leftTime);
        HttpUtil http = HttpUtil.newHttpsIntance(IlongSDK.getActivity());
        http.httpsPostJSON(IlongSDK.getActivity(), url, param,
                new SdkJsonReqHandler(param) {

                    @Override
                    public void ReqNo(Object userData, NetException err) {
                        err.printStackTrace();
                    }

                    @Override
                    public void ReqYes(Object userData, String strData) {
                        RespModel r = JsonParser.parse(strData,
                                RespModel.class);
                        if (r != null && r.getErrno() == 200) {
                            LogUtil.log("SdkJsonReqHandler", "同步时间成功.");
                            try {
                                JSONObject jsonObject = new JSONObject(r.getData());
                                long serverTime = jsonObject
                                        .optLong("server_time");
                                // Runs on the response thread and may trigger forceLogout.
                                checkCurfew(serverTime);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            LogUtil.log("SdkJsonReqHandler", "同步时间失败." + strData);
                        }
                    }
                });
    }

    /**
     * Cancels without nulling the timer; resume always builds a new Timer.
     */
    public void pause() {
        paused = true;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * There is no started check here, so resume before start still starts the timers.
     */
    public void resume() {
        if (ended) {
            return;
        }
        paused = false;
        startTimers();
    }

    /**
     * Without a user id nothing starts.
     */
    public void start() {
        if (TextUtils.isEmpty(getUserId())) {
            return;
        }
        checkPlayTime();
    }
}
