/*
 * Enforces a daily play-time allowance and a night curfew for non-adult accounts, keeping the
 * remaining seconds in device storage under a key suffixed with the user id. start() stores the
 * callback and posts for the account's limits. On success it checks the curfew, reconciles the
 * stored allowance with the server value, and starts one static Timer. That Timer runs a 5-second
 * countdown and a periodic upload of the remaining time. pause(), resume() and stop() cancel or
 * rebuild that Timer, and the paused and finished flags decide whether counting may continue.
 */
package com.beltevik.sdk.time;

import android.text.TextUtils;
import android.widget.Toast;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.dialog.ChildDialog;
import com.beltevik.sdk.helper.IdCardValidator;
import com.beltevik.sdk.helper.JsonUtils;
import com.beltevik.sdk.modle.ChildConfigModel;
import com.beltevik.sdk.modle.RespModel;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;
import com.beltevik.util.DeviceUtil;
import com.beltevik.util.LocaleContextWrapper;
import com.beltevik.util.LogUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未成年
 */
public class ChildManager {

    /**
     * Static, so every instance shares it; the countdown and upload tasks both run on it, and
     * cancelling it stops both.
     */
    private static Timer timer;

    /**
     * While true, ticks still run checks and save but no longer subtract seconds.
     */
    private boolean paused = false;
    /**
     * Set when the allowance runs out or curfew is hit; resume() then refuses to restart the
     * timers.
     */
    private boolean finished = false;
    private TipsCallback tipsCallback;

    /**
     * Both values are epoch seconds: true only if they differ by under 86400 and fall in the same
     * 86400-second bucket, e.g. 86399 and 86400 differ by 1 but give buckets 0 and 1, so false.
     */
    public static boolean isSameDay(long timestamp1, long timestamp2) {
        long interval = 86400;

        // 如果时间差小于一天的时间戳
        if (timestamp1 - timestamp2 < interval && timestamp1 - timestamp2 > -interval) {
            // 获取两个时间戳对应的天数
            long day1 = dayIndex(timestamp1);
            long day2 = dayIndex(timestamp2);
            return day1 == day2;
        } else {
            return false;
        }
    }

    /**
     * 检查是否处于非宵禁时间
     *
     * @param timeFromServer 服务器时间
     * @return 要退出游戏返回 true
     */
    private boolean checkCurfew(long timeFromServer) {
        // 服务器时间为0时使用 packInfoModel 的 realtime
        timeFromServer = timeFromServer == 0 ? IlongSDK.packInfoModel.getRealtime() : timeFromServer;
        // The server seconds are converted to milliseconds and read as an hour in the device's
        // default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeFromServer * 1000L);
        long time = calendar.get(Calendar.HOUR_OF_DAY);

        // Curfew if the hour is at or past nightTime or before morningTime; with 22 and 8, hours
        // 23 and 7 are curfew, 8 is not.
        boolean curfew = (time >= IlongSDK.packInfoModel.getChild_model_config().getNightTime() || time < IlongSDK.packInfoModel.getChild_model_config().getMorningTime());
        if (curfew) {
            if (tipsCallback != null) {
                tipsCallback.onTips(LocaleContextWrapper.getString(R.string.login_children_time_limit_light), true);
            }
            return true;
        }
        return false;
    }

    /**
     * Integer division of epoch seconds gives a day count, so day boundaries fall at midnight UTC,
     * not local midnight.
     */
    private static long dayIndex(long timestamp) {
        return timestamp / 86400L;
    }

    /**
     * Fires only when 0 < timeLeft <= tipsTime and no tip was shown yet for the current config.
     */
    private void showLowTimeTips(long timeLeft) {
        if (timeLeft > 0 && timeLeft <= IlongSDK.packInfoModel.getChild_model_config().getTipsTime()) {
            if (!IlongSDK.packInfoModel.getChild_model_config().isHasTips()) {
                String tips2 = LocaleContextWrapper.getString(R.string.login_children_time_limit_80);

                if (tipsCallback != null) {
                    // Whole minutes, truncated: 150 seconds gives 2, while 45 seconds gives 0 and
                    // switches to the less-than-one-minute text.
                    int m = (int) (timeLeft / 60);
                    String timer = String.valueOf(m);
                    if (m == 0) {
                        timer = LocaleContextWrapper.getString(R.string.login_children_time_less_than_1);
                    }
                    tips2 = tips2.replaceAll("XX", timer);
                    // The flag is set only when a callback exists, so without one the tip stays
                    // pending.
                    IlongSDK.packInfoModel.getChild_model_config().setHasTips(true);
                    tipsCallback.onTips(tips2, false);
                }
            }
        }
    }

    /**
     * The stored day marker defaults to 0, so a user with no saved marker always counts as a new
     * day.
     */
    private boolean isNewDay() {
        return !isSameDay(IlongSDK.packInfoModel.server_time, DeviceUtil.getData(IlongSDK.getActivity(),
                "children_key_time_point" + getUserId(), 0L));
    }

    /**
     * Runs on the Timer thread every 5 seconds, so each tick removes 5 seconds from the stored
     * allowance.
     */
    private void checkTimeLeft() {
        long timeLeft = DeviceUtil.getData(IlongSDK.getActivity(), "children_key_time" + getUserId(), 0L);
        LogUtil.log("ChildrenManager", "剩余游玩时长: " + timeLeft + ", 回调是否正常：" + (tipsCallback != null) + ", 是否已经提示:" + IlongSDK.packInfoModel.getChild_model_config().isHasTips());


        if (IlongSDK.getInstance().getDebugMode()) {
            final long timeLeft2 = timeLeft;
            IlongSDK.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(IlongSDK.getActivity(), "剩余游玩时长: " + timeLeft2, Toast.LENGTH_SHORT).show();
                }
            });
        }

        // 提示
        showLowTimeTips(timeLeft);

        // 时间为0就回调退出游戏提示
        if (timeLeft <= 0) {
            // Without a callback nothing stops here, and the stored value keeps falling below zero
            // on later ticks.
            if (tipsCallback != null) {
                String tips = LocaleContextWrapper.getString(R.string.login_children_time_limit_tips);
                if (IlongSDK.packInfoModel.getChild_model_config().getIs_holiday() == 1) {
                    tips = LocaleContextWrapper.getString(R.string.login_children_time_limit_tips_holiday);
                }
                tipsCallback.onTips(tips, true);
                // The task cancels its own Timer; the tick in progress still finishes, and because
                // paused is now true the value is saved unchanged.
                timer.cancel();
                paused = true;
                finished = true;
            }
        }

        // 倒计时，只有非暂停状态才递减时间
        if (!paused) {
            timeLeft -= 5l;
        } else {
            LogUtil.log("暂停计时...");
        }

        // The value is written back every tick, so a restarted session picks up where the
        // countdown left off.
        saveLeftTime(timeLeft);
    }

    /**
     * Any failure reading the uid yields an empty string; start() then refuses to run.
     */
    private String getUserId() {
        String userId = "";
        try {
            userId = IlongSDK.mUserInfo.getUid();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return userId;
    }

    private void fetchRemainingTime() {
        String path = Constant.httpsHost + "/account/remain/play";

        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("access_token", IlongSDK.mToken);
        HttpUtil.newHttpsIntance(IlongSDK.getActivity()).httpsPostJSON(
                IlongSDK.getActivity(), path, params, new SdkJsonReqHandler(params) {

                    @Override
                    public void ReqYes(Object orgData, String data) {
                        RespModel sdkData = JsonUtils.parseObject(data, RespModel.class);
                        int errno = sdkData.getErrno();

                        // Only errno 200 installs the new config; other codes just log, and no
                        // timers are started.
                        if (errno == 200) {
                            IlongSDK.packInfoModel.setChild_model_config(JsonUtils.parseObject(sdkData.getData(), ChildConfigModel.class));
                            if (!Constant.Is_Overseas) {
                                long leftSeconds = IlongSDK.packInfoModel.getChild_model_config().getLeftTime();
                                long miniute = leftSeconds / 60;

                                String msg = "剩余游玩时长: " + miniute + "分钟";
                                // Minutes truncate: 45 seconds gives 0 minutes and the
                                // under-a-minute text, while 0 or a negative value gives the
                                // used-up text.
                                if (leftSeconds > 0 && miniute < 1) {
                                    msg = "剩余游玩时长不足一分钟";
                                } else if (miniute == 0) {
                                    msg = "剩余游玩时长已用完";
                                }
                                Toast.makeText(IlongSDK.getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                            // Debug override applied after the server values: a 240-second
                            // allowance with the tip at 120 seconds.
                            if (IlongSDK.getInstance().isChildDebugTime) {
                                Toast.makeText(IlongSDK.getActivity(), "当前未成年游玩时间为2分钟提示，4分钟回调退出", Toast.LENGTH_SHORT).show();
                                IlongSDK.packInfoModel.getChild_model_config().setLeftTime(4 * 60);
                                IlongSDK.packInfoModel.getChild_model_config().setTipsTime(2 * 60);
                            }

                            // Replaces the server's curfew hours with SDK-level constants before
                            // the curfew check below uses them.
                            if (IlongSDK.getInstance().isChangeChildTime) {
                                // 更改了时间范围
                                IlongSDK.packInfoModel.getChild_model_config().setNightTime(IlongSDK.TIME_NIGHT_LIMITED);
                                IlongSDK.packInfoModel.getChild_model_config().setMorningTime(IlongSDK.TIME_MORNING_LIMITED);
                                String msg = "更新未成年游玩时间，不得早于:";
                                msg = msg + IlongSDK.TIME_MORNING_LIMITED + ":00,";
                                msg = msg + "不得晚于:";
                                msg = msg + IlongSDK.TIME_NIGHT_LIMITED + ":00";
                                Toast.makeText(IlongSDK.getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                            // 不在游玩时间？
                            if (checkCurfew(0)) {
                                // Passing 0 makes checkCurfew use the pack's realtime, and
                                // returning here leaves the timers unstarted.
                                ChildManager.this.finished = true;
                                return;
                            }
                            // Must run before startTimers so the first tick reads the reconciled
                            // allowance.
                            restoreLeftTime();
                            startTimers();

                        } else {
                            LogUtil.log("SdkJsonReqHandler", "错误!" + sdkData.getErrno());
                        }
                    }

                    @Override
                    public void ReqNo(Object orgData, NetException exception) {
                        exception.printStackTrace();
                    }
                });
    }

    /**
     * On a new day the stored allowance is reset to the server value and the day marker moves to
     * server_time.
     */
    private void restoreLeftTime() {
        long fakeLeftTIme = IlongSDK.packInfoModel.getChild_model_config().getLeftTime();
        if (isNewDay()) {
            LogUtil.log("每日时间已经重置");
            saveLeftTime(fakeLeftTIme);
            DeviceUtil.saveData(IlongSDK.getActivity(), "children_key_time_point" + getUserId(), IlongSDK.packInfoModel.server_time);
        }

        long gameLeftTime = DeviceUtil.getData(IlongSDK.getActivity(), "children_key_time" + getUserId(), 0L);
        // The smaller of the stored and server values wins: stored 1200 and server 3600 give 1200,
        // stored 3600 and server 600 give 600.
        IlongSDK.packInfoModel.getChild_model_config().setLeftTime(Math.min(gameLeftTime, fakeLeftTIme));

        // The dialog appears only while time remains and the stored id card does not validate as
        // an adult.
        if (IlongSDK.packInfoModel.getChild_model_config().getLeftTime() > 0 && !new IdCardValidator().isAdult(IlongSDK.mUserInfo.getIdcard())) {
            if (IlongSDK.getInstance().isChildTipsEnable) {
                new ChildDialog(IlongSDK.getActivity()).show();
            }
        }

        saveLeftTime(IlongSDK.packInfoModel.getChild_model_config().getLeftTime());
    }

    /**
     * Any earlier Timer is cancelled and replaced, since a cancelled java.util.Timer cannot accept
     * new tasks; this is why resume() goes through here.
     */
    private void startTimers() {
        paused = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // A non-daemon timer thread, so it keeps running until cancelled.
        timer = new Timer(false);
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                checkTimeLeft();
            }
        };
        // First check after 5 seconds, then every 5 seconds, matching the 5-second subtraction in
        // checkTimeLeft.
        timer.schedule(task, 5000l, 5000l);
        startUploadTimer();
    }

    private void startUploadTimer() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                uploadLeftTime();
            }
        };
        // syncTime is in seconds and must be positive, because Timer.schedule rejects a
        // non-positive period; it shares the Timer created in startTimers, so that must run first.
        timer.schedule(task, IlongSDK.packInfoModel.getChild_model_config().getSyncTime() * 1000l,
                IlongSDK.packInfoModel.getChild_model_config().getSyncTime() * 1000l);
    }

    /**
     * Sends the locally stored remaining seconds; in child-debug mode nothing is sent.
     */
    private void uploadLeftTime() {
        if (IlongSDK.getInstance().isChildDebugTime) {
            LogUtil.log("ChildrenManager", " 未成年Debug 不上传游玩时间.");
            return;
        }
        long gameLeftTime = DeviceUtil.getData(IlongSDK.getActivity(), "children_key_time" + getUserId(), 0L);
        String path = Constant.httpsHost + "/account/sync/play";

        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("access_token", IlongSDK.mToken);
        params.put("leftTime", gameLeftTime);
        HttpUtil.newHttpsIntance(IlongSDK.getActivity()).httpsPostJSON(
                IlongSDK.getActivity(), path, params, new SdkJsonReqHandler(params) {

                    @Override
                    public void ReqYes(Object orgData, String data) {
                        RespModel sdkData = JsonUtils.parseObject(data, RespModel.class);
                        int errno = sdkData.getErrno();

                        if (errno == 200) {
                            LogUtil.log("SdkJsonReqHandler", "同步时间成功.");
                            try {
                                JSONObject jsonObject = new JSONObject(sdkData.getData());
                                long server_time = jsonObject.getLong("server_time");
                                // The server time in the reply drives a fresh curfew check, so
                                // curfew can end a running session even while time remains.
                                if (checkCurfew(server_time)) {
                                    if (ChildManager.timer != null) {
                                        ChildManager.timer.cancel();
                                    }
                                    ChildManager.this.paused = true;
                                    ChildManager.this.finished = true;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            LogUtil.log("SdkJsonReqHandler", "同步时间失败." + sdkData.getData());
                        }
                    }

                    @Override
                    public void ReqNo(Object orgData, NetException exception) {
                        exception.printStackTrace();
                    }
                });
    }

    /**
     * Clears paused and drops the Timer; finished is left as is, so a finished session still will
     * not resume.
     */
    public void stop() {
        paused = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Writes under the same key that checkTimeLeft and restoreLeftTime read.
     */
    public void saveLeftTime(long leftTime) {
        if (TextUtils.isEmpty(getUserId())) {
            DeviceUtil.saveData(IlongSDK.getActivity(), "children_key_time" + getUserId(), 0l);
        }
        DeviceUtil.saveData(IlongSDK.getActivity(), "children_key_time" + getUserId(), leftTime);
    }

    /**
     * With no user id nothing is stored and no request is made.
     */
    public void start(TipsCallback callback) {
        if (TextUtils.isEmpty(getUserId())) {
            return;
        }

        tipsCallback = callback;
        fetchRemainingTime();
    }

    public Timer getTimer() {
        return timer;
    }

    /**
     * Cancels without clearing the reference; the cancelled Timer is replaced when resume() calls
     * startTimers.
     */
    public void pause() {
        paused = true;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Restarts both tasks from their initial delays; the countdown continues from the stored
     * value.
     */
    public void resume() {
        if (!finished) {
            paused = false;
            startTimers();
        }
    }

    /**
     * is_finish is true for the out-of-time and curfew messages, and false for the low-time tip.
     */
    public interface TipsCallback {
        void onTips(String tips, boolean is_finish);
    }
}
