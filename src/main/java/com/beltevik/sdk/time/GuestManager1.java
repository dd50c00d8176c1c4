/*
 * Tracks a guest account's remaining play time in device storage, keyed by user id, and counts it
 * down in 5-second steps on a background timer while posting it to the server at intervals. attach
 * stores the listener and runs start. start checks the config quota, applies debug values and
 * reconciles stored and config time through restoreLeftTime. notifyStatus then reports a status
 * whose resume callback begins the timers. On each tick checkGuestTime may send a one-time warning
 * text; once time reaches zero it sends a final dialog text, cancels the timer and uploads once
 * more. pause, resume and stop cancel or rebuild the shared static Timer.
 */
package com.beltevik.sdk.time;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.helper.JsonParser;
import com.beltevik.sdk.helper.SdkLogger;
import com.beltevik.sdk.modle.RespModel;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;
import com.beltevik.util.DeviceUtil;
import com.beltevik.util.LocaleContextWrapper;
import com.beltevik.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 游客管理
 *
 */
public class GuestManager1 {
    /**
     * Set by attach; start and notifyStatus call it without a null check, so attach must be given
     * a non-null listener.
     */
    private GuestListener listener;

    /**
     * 广播状态通知的内容
     */
    public enum GuestStatus {
        /**
         * 正常
         */
        normal,
        /**
         * 提示
         */
        timeTips,
        upgrade,
        /**
         * Sent by start when the config quota is under 60 seconds, and by notifyStatus when stored
         * time is zero or less.
         */
        timeOut;
    }

    /**
     * 提示的回调函数
     *
     */
    public interface ResumeCallback {
        void onResume();
    }

    /**
     * 游客的提示、状态监听
     *
     */
    public interface GuestListener {
        /**
         * callback is null for timeTips and timeOut; for normal it is the only way the timers get
         * started.
         */
        void onStatusChanged(GuestStatus event, ResumeCallback callback);

        /**
         * showDialog is false for the early warning from maybeShowTips and true for the final text
         * once time is used up.
         */
        void onTipsShown(String tips, boolean showDialog);
    }

    /**
     * Static, so every instance shares one timer; startTimers cancels and replaces it.
     */
    private static Timer timer;
    /**
     * While true, checkGuestTime saves the stored time unchanged; ended blocks resume after
     * time-out; started must be true before resume does anything.
     */
    private boolean paused = false;
    private boolean ended = false;
    private boolean started = false;

    /**
     * Example: 150 s gives 2 minutes, so "XX" becomes "2" and the upgrade tip is placed above it;
     * 30 s gives 0 minutes, which uses the less-than-one string; 0 or less returns only the limit
     * string.
     */
    private String buildTipsText(long time) {
        // 剩余 XX 分钟
        String timeLeftTemplate = LocaleContextWrapper
                .getString(R.string.login_guest_time_left);
        // Clamped so the minute count is never negative.
        if (time < 0) {
            time = 0;
        }
        int minutesLeft = (int) (time / 60);
        String mins = minutesLeft + "";
        if (minutesLeft == 0) {
            mins = LocaleContextWrapper
                    .getString(R.string.login_children_time_less_than_1);
        }

        String timeLeftText = timeLeftTemplate
                .replaceAll("XX", "" + mins);

        String tips;
        if (time > 0) {
            // 请升级游客账号
            String upgradeTips = LocaleContextWrapper
                    .getString(R.string.guest_upgrade_tips);
            tips = upgradeTips + "\n" + timeLeftText;
        } else {
            tips = LocaleContextWrapper
                    .getString(R.string.login_guest_onehoour_limit);
        }
        return tips;
    }

    /**
     * Runs every 5 s on the timer thread. Trace: stored 7 is saved as 2, then 2 is saved as -3,
     * and the next tick sees -3 and ends play.
     */
    private void checkGuestTime() {
        long time = DeviceUtil.getData(IlongSDK.getActivity(),
                "guest_key_time" + getUserId(), 0L);
        maybeShowTips(time);
        if (time <= 0 && listener != null) {
            listener.onTipsShown(buildTipsText(time), true);
            // Cancelling from inside the task also stops the upload task, so the last upload is
            // made directly.
            timer.cancel();
            uploadGuestTime(); // 退出前再次上传一次
            paused = true;
            ended = true;
            return;
        }
        // Paused ticks still rewrite the same value, so no time is lost.
        if (!paused) {
            time -= 5;
        } else {
            LogUtil.log("暂停计时...");
        }
        saveLeftTime(time);
    }

    /**
     * Sets started to true, so a later resume can rebuild the timers unless time has already
     * ended.
     */
    public void stop() {
        paused = false;
        started = true;
        if (timer != null) {
            timer.cancel(); // 终止计时器
            timer = null;
        }
    }

    /**
     * Cases, with T the config tips time: 0 < time ≤ T and no warning yet gives timeTips and
     * starts the timers at once; 0 < time ≤ T with the warning already shown gives normal; time ≤
     * 0 gives timeOut; time > T gives normal. Example with T = 300: 200 on first launch gives
     * timeTips, 600 gives normal, 0 gives timeOut.
     */
    private void notifyStatus() {
        long time = DeviceUtil.getData(IlongSDK.getActivity(),
                "guest_key_time" + getUserId(), 0L);
        boolean haveTipsNotified = DeviceUtil.getData(IlongSDK.getActivity(),
                "guest_tips_time" + getUserId(), false);
        ResumeCallback callback;
        if (time > 0 && time <= IlongSDK.packInfoModel.getGuest_model_config().getTipsTime()) {
            // 提示用户
            if (!haveTipsNotified) {
                listener.onStatusChanged(GuestStatus.timeTips, null);
                // No callback is passed with timeTips, so the timers start here.
                startTimers(); // 不必考虑是否第一次
            } else {
                callback = new ResumeCallback() {

                    @Override
                    public void onResume() {
                        startTimers();
                    }
                };
                listener.onStatusChanged(GuestStatus.normal, callback);
            }
        } else if (time <= IlongSDK.packInfoModel.getGuest_model_config().getTipsTime()) {
            // 退出
            LogUtil.log("GuestManager1", "最大游玩时间: " + haveTipsNotified);
            listener.onStatusChanged(GuestStatus.timeOut, null);
        } else {
            // 继续正常游戏
            LogUtil.log("GuestManager1", "正常游玩提示: " + haveTipsNotified);
            callback = new ResumeCallback() {

                @Override
                public void onResume() {
                    startTimers();
                }
            };
            listener.onStatusChanged(GuestStatus.normal, callback);
        }
    }

    /**
     * The stored flag makes the early warning appear only once per user id, across sessions as
     * well; it is saved only when a listener received the warning.
     */
    private void maybeShowTips(long time) {
        boolean haveTipsNotified = DeviceUtil.getData(IlongSDK.getActivity(),
                "guest_tips_time" + getUserId(), false);
        if (haveTipsNotified) {
            return;
        }

        String tips = buildTipsText(time);
        if (time <= IlongSDK.packInfoModel.getGuest_model_config().getTipsTime()
                && time > 0) {
            if (listener != null) {
                listener.onTipsShown(tips, false);
                DeviceUtil.saveData(IlongSDK.getActivity(),
                        "guest_tips_time" + getUserId(), true);
            }
        }
    }

    /**
     * Writes the key shared with checkGuestTime, notifyStatus, restoreLeftTime and
     * uploadGuestTime.
     */
    public void saveLeftTime(long time) {
        DeviceUtil.saveData(IlongSDK.getActivity(),
                "guest_key_time" + getUserId(), time);
    }

    public void attach(GuestListener listener) {
        this.listener = listener;
        start();
    }

    /**
     * Any Throwable, for example from a null mUserInfo, gives an empty id, and the storage keys
     * then fall back to their bare prefixes.
     */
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

    /**
     * Only builds with Is_Overseas false check the quota first. Debug values are set after that
     * check, and restoreLeftTime must run before notifyStatus so that the status uses the
     * reconciled time.
     */
    private void start() {
        if (Constant.Is_Overseas == false) {
            if (IlongSDK.packInfoModel.getGuest_model_config().getLeftTime() < 60) {
                SdkLogger.warn("剩余游玩时长已用完");
                listener.onStatusChanged(GuestStatus.timeOut, null);
                return;
            } else {
                SdkLogger.info("剩余游玩时长: "
                        + IlongSDK.packInfoModel.getGuest_model_config().getLeftTime() / 60 + "分钟");
            }
        }
        //如果为测试模式，配置测试时间.
        if (IlongSDK.getInstance().isGuestDebugTime) {
            SdkLogger.warn("当前游客游玩时间为2分钟提示，4分钟回调退出");
            IlongSDK.packInfoModel.getGuest_model_config().setLeftTime(4 * 60);
            IlongSDK.packInfoModel.getGuest_model_config().setTipsTime(2 * 60);
        }
        restoreLeftTime();
        notifyStatus();
    }

    /**
     * -1 marks that no value is stored. Example: stored 900 and config 1200 set both to 900. In
     * debug mode the config keeps 240 and overwrites the stored value.
     */
    private void restoreLeftTime() {
        final long netLeftTime = DeviceUtil.getData(IlongSDK.getActivity(),
                "guest_key_time" + getUserId(), -1L);
        final long packLeftTime = IlongSDK.packInfoModel.getGuest_model_config().getLeftTime();
        if (netLeftTime == -1) {
            LogUtil.log("本地没有时间记录，使用服务器时间");
            saveLeftTime(packLeftTime);
        } else {
            //非测试模式取本地剩余时间和服务器剩余时间较小值.
            if (!IlongSDK.getInstance().isGuestDebugTime) {
                IlongSDK.packInfoModel.getGuest_model_config().setLeftTime(Math.min(netLeftTime, packLeftTime));
            }
            saveLeftTime(IlongSDK.packInfoModel.getGuest_model_config().getLeftTime());
        }
    }

    /**
     * Both tasks share one Timer thread, so they never run at the same time. Both start at once;
     * checks repeat every 5000 ms and uploads every syncTime seconds. A syncTime of 3 becomes 5000
     * ms.
     */
    private void startTimers() {
        paused = false;
        started = true;
        if (timer != null) {
            timer.cancel(); // 取消先前的定时器，安排新的
            timer = null;
        }
        // A non-daemon timer thread keeps counting after the screen is closed.
        timer = new Timer(false);
        // 不走守护线程，关闭界面后依然计时
        TimerTask checkTask = new TimerTask() {
            @Override
            public void run() {
                checkGuestTime();
            }
        };
        //提示游客时间
        timer.schedule(checkTask, 0, 5000);
        TimerTask uploadTask = new TimerTask() {
            @Override
            public void run() {
                uploadGuestTime();
            }
        };
        //限制最小同步时间不能低于5秒
        long syncTime = IlongSDK.packInfoModel.getGuest_model_config().getSyncTime();
        if (syncTime < 5)
            syncTime = 5L;
        timer.schedule(uploadTask, 0, syncTime * 1000);
    }

    /**
     * Posts access_token and the stored leftTime. A response with errno 200 is logged as success;
     * anything else is logged with its body, and network errors are only printed.
     */
    private void uploadGuestTime() {
        if (IlongSDK.getInstance().isGuestDebugTime) {
            LogUtil.log("GuestManager1", " 游客Debug 不上传游玩时间.");
            return;
        }
        long leftTime = DeviceUtil.getData(IlongSDK.getActivity(),
                "guest_key_time" + getUserId(), 0L);
        String url = Constant.httpsHost + "/account/sync/play/guest";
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
                        } else {
                            LogUtil.log("SdkJsonReqHandler", "同步时间失败." + strData);
                        }
                    }
                });
    }

    /**
     * Cancels without nulling the timer; a cancelled Timer cannot take new tasks, so resume always
     * goes through startTimers, which creates a new one.
     */
    public void pause() {
        paused = true;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Ignored after time-out, or before stop or startTimers has ever run.
     */
    public void resume() {
        if (ended || !started) {
            return;
        }
        paused = false;
        startTimers();
    }
}
