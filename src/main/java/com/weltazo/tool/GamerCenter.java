/*
 * Collects game analytics events, turns each one into JSON with fastjson, and stores it as a row
 * in a local database for a SendDataPool to upload. Each event method builds a model with the
 * current account id and a timestamp from DeviceUtil.getOffsetTime, usually checks it with
 * checkParams, and passes the JSON to addData. addData stamps that JSON onto one shared
 * PostDateTable template and writes the row. Upload starts once 20 rows are waiting or failed, or
 * at once after login, registration, some purchases and startup. The template exists only after
 * onPermissionEnd, so events recorded before that are discarded.
 */
package com.weltazo.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.game.unity.tool.SDKMark;
import com.weltazo.constant.Constant;
import com.weltazo.database.dao.PostDataDAO;
import com.weltazo.database.helper.DatabaseHelper;
import com.weltazo.database.table.PostDateTable;
import com.weltazo.em.GenderType;
import com.weltazo.em.PaymentType;
import com.weltazo.em.SendType;
import com.weltazo.em.TypeVirtualCurrency;
import com.weltazo.em.TypeVirtualItem;
import com.dalnovo.inf.NetListener;
import com.dalnovo.tool.OKHttp3Helper;
import com.weltazo.model.LocationData;
import com.weltazo.model.PostDateModel;
import com.weltazo.model.account.ExitModel;
import com.weltazo.model.account.HeartBeatModel;
import com.weltazo.model.account.LocationMode;
import com.weltazo.model.account.LoginModel;
import com.weltazo.model.account.LogoutModel;
import com.weltazo.model.account.MobileBindModel;
import com.weltazo.model.account.OnlineMode;
import com.weltazo.model.account.RegisterModel;
import com.weltazo.model.account.SetAccountTypeModel;
import com.weltazo.model.account.SetAgeModel;
import com.weltazo.model.account.SetGameServerModel;
import com.weltazo.model.account.SetGenderModel;
import com.weltazo.model.account.SetLevelModel;
import com.weltazo.model.coin.BuyGift;
import com.weltazo.model.coin.BuyVirtualCurrency;
import com.weltazo.model.coin.BuyVirtualItemsByRC;
import com.weltazo.model.coin.BuyVirtualItemsByVC;
import com.weltazo.model.coin.ConsumeVirtualItem;
import com.weltazo.model.coin.ExchangeVCbyVC;
import com.weltazo.model.coin.ExchangeVCbyVI;
import com.weltazo.model.coin.ExchangeVIbyVI;
import com.weltazo.model.coin.OpenGift;
import com.weltazo.model.coin.SysGiveVC;
import com.weltazo.model.coin.SysGiveVI;
import com.weltazo.model.coin.VirtualCoin;
import com.weltazo.model.coin.VirtualItemType;
import com.weltazo.model.error.ErrorEvent;
import com.weltazo.model.level.LevelsBegin;
import com.weltazo.model.level.LevelsCompleteModel;
import com.weltazo.model.level.LevelsFailModel;
import com.weltazo.model.operate.ActivityLifeModel;
import com.weltazo.model.operate.ActivityTimeModel;
import com.weltazo.model.operate.CustomEvent;
import com.weltazo.model.operate.OtherEvent;
import com.weltazo.model.operate.SDKButtonClickModel;
import com.weltazo.model.operate.StartUpModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 游戏数据统计事件入口
 *
 */
public class GamerCenter {
    /**
     * Static, so each constructor call replaces the context that every instance uses for database,
     * device and location calls.
     */
    protected static Context mContext;
    public static String Tag = "GamerCenter";
    public static final String DEFAULT_VAULE = "unKnown";
    /**
     * Filled from Gamer.gameAppId when initPostDataModel runs, not by the constructor.
     */
    public static String GAME_APPID = "";
    /**
     * Replaced by the constructor argument. It is written into the template's header and also
     * filters the pending-row count in statisticDataNumber.
     */
    private String appId = "YOUR_APP_ID";
    /**
     * Goes unchanged into the header of every row as the platform code.
     */
    private final int platform = 1;
    private String mChannel = "unKnown";
    /**
     * The single row template that carries the device and channel header. It stays null until
     * initPostDataModel runs, and addData stores nothing while it is null.
     */
    private PostDateTable mSender; // 数据库发送数据
    private SendDataPool sendDataPool;

    /**
     * Holds this placeholder until Login, setAccount or onPermissionEnd sets a value;
     * onPermissionEnd treats this exact string as unset.
     */
    private String accountId = "unknown"; // 用户id

    /**
     * Start of the current online span. The constructor and onResume set it, and onPause reads it.
     */
    private long mStartTime; // 启动时间


    /**
     * Invalid arguments are only logged; construction goes on with whatever was passed.
     */
    @SuppressLint("NewApi")
    public GamerCenter(final Context mContext, String channel, boolean isTest, String mAppId) {

        if (mContext == null || channel == null || channel.isEmpty()) {
            Logd.e(Tag, "error ! context: " + (mContext == null) + ", channel: " + channel);
        }

        this.mContext = mContext;
        this.mChannel = channel;
        this.appId = mAppId;
        this.mStartTime = DeviceUtil.getOffsetTime();
        // The pool returned here is the uploader that every readyData call in this class triggers.
        this.sendDataPool = SendDataPool.getSdkCenterInit(mContext);
        // 获取服务器配置信息
        Handler mHandler = new Handler(mContext.getMainLooper());
        // The server-config request is posted to the main looper, so it runs on the main thread
        // after the constructor has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                getServerConfig();
            }
        });
    }

    /**
     * 心跳
     */
    private void HeartBeat() {
        Logd.e(Tag, "HeartBeat calling...");
        try {
            // A heartbeat row carries only the account id and the timestamp.
            addData(getQueueItem(new HeartBeatModel(accountId, DeviceUtil
                    .getOffsetTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 位置信息
     */
    private void addLocationEvent(String countryCode, String province, String city, String section, String street, String language, String languageCountryCode) {
        try {
            // Section and street arrive as arguments; the location listener in onPermissionEnd
            // passes the fixed text unKnown for both.
            addData(getQueueItem(new LocationMode(accountId, countryCode, province, city, section, street, language, languageCountryCode, DeviceUtil.getOffsetTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调试模式清理数据
     */
    private void clearDataOnDebug(int curPK) {
        //1000条清理一次
        if (curPK % 1000 == 0) {
            // This branch runs when the new row key is a multiple of 1000. For example, key 3000
            // deletes every row marked SUCCESSS. Key 201000 also takes this branch, so the table
            // drop below happens only for keys above 200000 that are not multiples of 1000, such
            // as 200001.
            PostDataDAO.deleteBySendType(mContext, SendType.SUCCESSS);
            Logd.d(Tag, "清理数据");
            Logd.e("SendDataPool", "清理数据, 总条数：" + curPK);
        } else if (curPK > 200000) {
            //超出20W 条,则删除整个表默认编号重新开始
            dropTable();
            Logd.d(Tag, "清理表");
        }
    }

    /**
     * 清理掉已经发送成功的数据
     */
    private void clearDataSuccess() {
        try {
            // Any Throwable from the database layer is printed and ignored, so onPermissionEnd can
            // go on to its remaining steps.
            PostDataDAO.deleteBySendType(mContext, SendType.SUCCESSS);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除表
     */
    private void dropTable() {
        // All rows are read before the helper's dropTable call, because they may be written back
        // afterwards.
        ArrayList<PostDateTable> datas = PostDataDAO.getAll(mContext);//获取表所有数据
        DatabaseHelper.getHelper(mContext).dropTable();//清理表
        if (null != datas) {
            // With more than 1000 rows, for example 1500, no rows are written back. One
            // DataException event goes through OtherEvent instead, and that event itself passes
            // through addData and becomes a new row.
            if (datas.size() > 1000) {
                Logd.e("SendDataPool", "数据库中数据总条数：" + datas.size());
                //超过1000条数据不再写入数据库
                OtherEvent("DataException", "datas.size:" + datas.size() + " 条数据可能丢失");
            } else {
                //重新写入原有数据
                for (PostDateTable pb : datas) {
                    // Each saved row is added again, in the order getAll returned them.
                    PostDataDAO.addPostData(mContext, pb);
                }
            }
        }
    }

    /**
     * 获取服务器配置,校准时间偏移
     */
    private void getServerConfig() {
        // The endpoint path is added to the host from Constant.getHost.
        String url = Constant.getHost() + "/dataserver/server/getServerConfig.do";
        OKHttp3Helper.getInstance().get(url, new NetListener() {
            @Override
            public void onSuccess(Object o, String returnData) {
                // A null body is logged and ignored, and Constant.OFFSET_TIME keeps its previous
                // value.
                if (returnData == null) {
                    Logd.e(Tag, "init failed");
                    return;
                }
                Logd.e(Tag, returnData);
                try {
                    JSONObject mJSONObject = new JSONObject(returnData);
                    long serverTime = mJSONObject.getLong("serverTime");
                    // The offset is server time minus device time. For example, a server time of
                    // 1,000,500 ms and a device time of 1,000,000 ms give 500. A negative value
                    // means the device clock is ahead.
                    Constant.OFFSET_TIME = serverTime - System.currentTimeMillis();
                    Logd.e(Tag, "game data, init success");

                } catch (Exception e) {
                    // A missing serverTime field or unparsable JSON leaves the offset unchanged.
                    e.printStackTrace();
                    Logd.e(Tag, "初始化数据解析异常,数据初始化失败");
                }
            }

            @Override
            public void onFailure(Object o, Exception e) {
                // The failure is only logged; nothing in this class sends the request again.
                Logd.d("Init", "onFailure, " + e);
                Logd.e(Tag, "初始化失败！请求服务器失败,等待下次重试");
            }
        });

    }

    /**
     * @param context   上下文
     * @param channelId 渠道号
     */
    private void initPostDataModel(Context context, String channelId) {
        // The static GAME_APPID is copied here, so it is set only once permissions have been
        // granted.
        GAME_APPID = Gamer.gameAppId;
        String appId = this.appId;
        // Device details are read once at this point, so every later row carries the values from
        // when onPermissionEnd ran.
        String mapVersion = SDKMark.getMark(context);
        String appVersion = DeviceUtil.getAppVersion(context);
        String phoneIp = DeviceUtil.getPhoneIp();
        String Imei = DeviceUtil.getIMEI(context);
        String manufacturer = DeviceUtil.getPhoneManufacturer();
        String brand = DeviceUtil.getPhoneBrand();
        String network = DeviceUtil.getPhoneNetWork(context);
        String resolution = DeviceUtil.getSIMResolution(context);
        // A 32-character random string is stored in the template's header.
        String randomString = DeviceUtil.getRandomString(32);
        // The timestamp passed here is overwritten by addData before each write. The game area
        // starts empty until setGameArea changes it.
        mSender = new PostDateTable(appId, platform, channelId, mapVersion, appVersion, "5.1.1",
                DeviceUtil.getOffsetTime(), phoneIp, Imei, manufacturer, brand, network, resolution,
                randomString, "");

    }

    /**
     * 发送数据
     */
    private void statisticDataNumber() {
        try {
            // Counts this appId's rows whose status is WAIT or FAIL.
            ArrayList<PostDateTable> data = PostDataDAO.getAllByAppIDAndSendStatu(mContext, appId,
                    SendType.WAIT, SendType.FAIL);
            Logd.e("tag_statis",
                    "statisticDataNumber: " + data.size() + ", " + appId);
            // 未发送或发送失败的条数达到20条,开始发送
            if (data.size() >= 20) {
                // The threshold is 20. With 19 pending rows nothing is sent, the 20th triggers
                // readyData, and each later addData triggers it again while the count stays at or
                // above 20.
                Logd.e("tag_number", "data.size(): " + data.size());

                sendDataPool.readyData();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取玩家活动生命周期
     */
    public void ActivityLife(String activity, String controller) {
        Logd.d(Tag, "ActivityLife calling...");
        try {
            // Activity lifecycle rows store the activity and controller strings as given.
            addData(getQueueItem(new ActivityLifeModel(accountId, activity,
                    controller, DeviceUtil.getOffsetTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录玩家活跃时长
     */
    public void ActivityUserRunningTime(int millisTime, String activityClassName) {
        Logd.d(Tag, "ActivityUserRunningTime calling...");
        try {
            // millisTime is stored as given, with no unit conversion.
            addData(getQueueItem(new ActivityTimeModel(accountId, millisTime, activityClassName, DeviceUtil.getOffsetTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按键事件
     */
    public void ButtonClick(String id) {
        Log.d(Tag, "SDKButtonClick calling...");
        try {
            // The button id is stored as given; there is no validation step.
            addData(getQueueItem(new SDKButtonClickModel(accountId, id, DeviceUtil.getOffsetTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出事件
     */
    public void ExitEvent() {
        Logd.e(Tag, "exitEvent calling...");
        try {
            // The exit row carries the current account id and the time.
            addData(getQueueItem(new ExitModel(accountId, DeviceUtil.getOffsetTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登陆事件
     */
    public void Login(String accountId) {
        try {

            Logd.e(Tag, "login calling..");

            // accountId is replaced before validation, so a login that checkParams rejects still
            // changes the id used by later events.
            this.accountId = accountId;
            LoginModel loginModel = new LoginModel(accountId, DeviceUtil.getOffsetTime());
            if (!loginModel.checkParams()) {
                return;
            }
            addData(getQueueItem(loginModel));

            // Login rows are uploaded at once instead of waiting for the 20-row threshold.
            sendDataPool.readyData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手机绑定
     */
    public void MobileBind(String phoneNumber, boolean isBind) {
        Logd.e(Tag, "mobileBind calling..");
        try {
            MobileBindModel mMobileBind = new MobileBindModel(accountId, phoneNumber, DeviceUtil.getOffsetTime(), isBind);
            // When checkParams returns false, the event is dropped without a log. The other
            // validating methods follow the same pattern.
            if (!mMobileBind.checkParams()) {
                return;
            }
            addData(getQueueItem(mMobileBind));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 其它事件记录
     */
    public void OtherEvent(String key, String value) {
        Logd.e(Tag, "OtherEvent calling...");
        try {
            // dropTable also uses this to record a DataException.
            addData(getQueueItem(new OtherEvent(accountId, key, value, DeviceUtil.getOffsetTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册事件
     */
    public void Register(String phoneAccountId, String accountName, String email, String referee) {
        Logd.e(Tag, "Register call...");
        try {
            // The stored accountId is passed first, and phoneAccountId goes in as a separate
            // field.
            RegisterModel loginModel = new RegisterModel(accountId, phoneAccountId, accountName, email, referee, DeviceUtil.getOffsetTime());
            if (!loginModel.checkParam()) {
                return;
            }
            addData(getQueueItem(loginModel));
            // Registration rows are uploaded at once.
            sendDataPool.readyData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加单条数据,所有json数据调用此方法添加
     */
    @SuppressLint("NewApi")
    public void addData(String jsonData) {
        Logd.e("addData", "addData calling..." + jsonData);
        // Null or empty JSON is rejected before the template is touched.
        if (jsonData == null || jsonData.isEmpty()) {
            Logd.e(Tag, "添加数据失败，因为数据不能为空");
            return;
        }

        // Until onPermissionEnd creates the template, every event reaching this point is
        // discarded.
        if (mSender == null) {
            Logd.d("GamerCenter", "mSender is null, now return...");
            return;
        }

        // The same template object is reused: ts and data are overwritten on each call, so the
        // template afterwards holds the last event written.
        mSender.setTs(DeviceUtil.getOffsetTime());
        mSender.setData(jsonData);

        Logd.e(Tag, "添加数据:" + JSON.toJSONString(mSender));

        // addPostData returns the new row's key, and the debug cleanup below uses that key.
        int curPK = PostDataDAO.addPostData(mContext, mSender);//写入数据

        // Counting runs after the insert, so the row just written counts toward the 20-row
        // threshold.
        statisticDataNumber();//发送数据

        Logd.d(Tag, "数据ID:" + curPK);

        // 调试模式直接清理数据
        if (Logd.getDebug()) {
            // Cleanup by key runs only when Logd reports debug mode.
            clearDataOnDebug(curPK);
        }
    }

    /**
     * 购买礼包事件
     */
    public void buyGift(String giftType, TypeVirtualCurrency type, int amount, String orderId, PaymentType paymentType) {
        Logd.e(Tag, "buyGift calling...");
        try {
            BuyGift mBuyGift = new BuyGift(accountId, giftType, type, amount, DeviceUtil.getOffsetTime(), orderId, paymentType);
            if (!mBuyGift.checkParams()) {
                return;
            }
            addData(getQueueItem(mBuyGift));

            // Gift purchases are uploaded at once.
            sendDataPool.readyData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 购买虚拟货币
     */
    public void buyVirtualCurrency(String virtualItemType, int amount, TypeVirtualCurrency type, int currencyOfUSD, String orderId, PaymentType paymentType) {
        Logd.e(Tag, "buyVirtualItemsByVC calling...");
        try {
            // The constructor takes paymentType before orderId, the reverse of this method's
            // parameter order.
            BuyVirtualCurrency buyVirtualCurrencyOfRC = new BuyVirtualCurrency(accountId, virtualItemType, amount, type, currencyOfUSD, DeviceUtil.getOffsetTime(), paymentType, orderId);
            if (!buyVirtualCurrencyOfRC.checkParams()) {
                return;
            }
            addData(getQueueItem(buyVirtualCurrencyOfRC));

            // Currency purchases are uploaded at once.
            sendDataPool.readyData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用真实货币购买虚拟商品
     */
    public void buyVirtualItemsByRC(TypeVirtualCurrency type, int currencyOfUSD, ArrayList<VirtualItemType> virtualItemListArray, String orderId, PaymentType paymentType) {
        Logd.e(Tag, "buyVirtualItemsByRC calling...");
        try {
            BuyVirtualItemsByRC buyVirtualItemsByRC = new BuyVirtualItemsByRC(accountId, type, currencyOfUSD, virtualItemListArray, DeviceUtil.getOffsetTime(), orderId, paymentType);
            if (!buyVirtualItemsByRC.checkParams()) {
                return;
            }
            addData(getQueueItem(buyVirtualItemsByRC));
            // Real-currency item purchases are uploaded at once.
            sendDataPool.readyData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 虚拟货币购买虚拟商品
     */
    public void buyVirtualItemsByVC(String orderId, int consumeOfCurrency, ArrayList<VirtualItemType> virtualItemListArray) {
        Logd.e(Tag, "buyVirtualItemsByVC calling...");
        try {
            BuyVirtualItemsByVC buyVirtualItems = new BuyVirtualItemsByVC(accountId, orderId, consumeOfCurrency, virtualItemListArray, DeviceUtil.getOffsetTime());
            if (!buyVirtualItems.checkParams()) {
                return;
            }
            // Purchases paid in virtual currency are not uploaded at once; they wait for the
            // 20-row threshold.
            addData(getQueueItem(buyVirtualItems));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消费虚拟商品(Consume)
     */
    public void consumeVirtualItem(TypeVirtualItem type, String virtualItemId, int quantity) {
        Logd.e(Tag, "consumeVirtualItem calling...");
        try {
            ConsumeVirtualItem consume = new ConsumeVirtualItem(accountId, type, virtualItemId, quantity, DeviceUtil.getOffsetTime());
            if (!consume.checkParams()) {
                return;
            }
            addData(getQueueItem(consume));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义事件
     */
    public void custumEvent(String keyName, HashMap<String, String> map) {
        Logd.e(Tag, "custumEvent calling...");
        try {
            // CustomEvent.OnEvent returns the JSON string itself, so getQueueItem's null
            // substitution does not apply here. A null or empty result is dropped by addData.
            String data = CustomEvent.OnEvent(keyName, map);
            addData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 错误数据
     */
    public void errorReport(String errorLog) {
        Logd.e(Tag, "errorReport calling...");
        try {
            // The error text is stored as given, without validation.
            addData(getQueueItem(new ErrorEvent(accountId, errorLog, DeviceUtil.getOffsetTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 虚拟货币转虚拟货币
     */
    public void exchangeVCbyVC(String currencyType, int currencyA, String vType, int currencyB) {
        Logd.e(Tag, "exchangeVCbyVC calling...");
        try {
            ExchangeVCbyVC exchange = new ExchangeVCbyVC(accountId, currencyType, currencyA, vType, currencyB, DeviceUtil.getOffsetTime());
            if (!exchange.checkParams()) {
                return;
            }
            // Currency-to-currency exchanges wait for the threshold like other unvalidated-upload
            // events.
            addData(getQueueItem(exchange));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 虚拟道具转换虚拟货币
     */
    public void exchangeVCbyVI(ArrayList<VirtualItemType> usedVirtualItemsArray, String vType, int obtained) {
        Logd.e(Tag, "exchangeVCbyVI calling...");
        try {
            ExchangeVCbyVI exchangeVCbyVI = new ExchangeVCbyVI(accountId, usedVirtualItemsArray, vType, obtained, DeviceUtil.getOffsetTime());
            if (!exchangeVCbyVI.checkParams()) {
                return;
            }
            // Item-to-currency exchanges record the used item list and the amount of currency
            // obtained.
            addData(getQueueItem(exchangeVCbyVI));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 虚拟道具转换虚拟道具
     */
    public void exchangeVIbyVI(ArrayList<VirtualItemType> usedVirtualItemsArray, ArrayList<VirtualItemType> obtainedVirtualItemsArray) {
        Logd.e(Tag, "exchangeVIbyVI calling...");
        try {
            ExchangeVIbyVI exchangeVIbyVI = new ExchangeVIbyVI(accountId, usedVirtualItemsArray, obtainedVirtualItemsArray, DeviceUtil.getOffsetTime());
            if (!exchangeVIbyVI.checkParams()) {
                return;
            }
            // Item-to-item exchanges store both the used and the obtained lists.
            addData(getQueueItem(exchangeVIbyVI));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始关卡(Begin)
     */
    public void gameBegin(String levelId) {
        Logd.e(Tag, "gameBegin calling...");
        try {
            LevelsBegin levelsBegin = new LevelsBegin(accountId, levelId, DeviceUtil.getOffsetTime());
            if (!levelsBegin.checkParams()) {
                return;
            }
            // Level begin, complete and fail rows each carry the level id; they do not compute
            // durations.
            addData(getQueueItem(levelsBegin));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 完成关卡(Complete)
     */
    public void gameComplete(String levelId) {
        Logd.e(Tag, "gameComplete calling...");
        try {
            LevelsCompleteModel levelsComplete = new LevelsCompleteModel(accountId, levelId, DeviceUtil.getOffsetTime());
            if (!levelsComplete.checkParams()) {
                return;
            }
            addData(getQueueItem(levelsComplete));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 失败关卡(Fail)
     */
    public void gameFail(String levelId, String virtualItemId) {
        Logd.e(Tag, "gameFail calling...");
        try {
            LevelsFailModel levelsFailModel = new LevelsFailModel(accountId, levelId, virtualItemId, DeviceUtil.getOffsetTime());
            if (!levelsFailModel.checkParams()) {
                return;
            }
            // A failed level can also carry a virtual item id.
            addData(getQueueItem(levelsFailModel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 国家定位回调
     */
    public void getCountry(Activity activity, LocationManager.LocationListener listener) {
        // Passes the caller's activity to LocationManager. No row is recorded here unless the
        // listener records one.
        LocationManager.getLocation(activity, listener);
    }

    /**
     * 获取队列中单条的data数据
     */
    protected String getQueueItem(Object object) {
        Logd.e(Tag, "getQueueItem calling...");
        // A null model is replaced by a serialized ErrorEvent, so addData still receives JSON and
        // the failure leaves a row.
        if (object != null) {
            return JSON.toJSONString(object);
        } else {
            return JSON.toJSONString(new ErrorEvent(accountId, "getQueueItem发送错误", DeviceUtil.getOffsetTime()));
        }
    }

    /**
     * 返回 sendDataPool
     */
    public SendDataPool getSendDataPool() {
        // Returns the pool shared with readyData calls, so callers can act on the same uploader.
        return sendDataPool;
    }

    /**
     * 登出
     */
    public void logout() {
        Logd.e(Tag, "logout calling...");
        try {
            // accountId is not reset on logout, so later events still carry the last account id.
            LogoutModel logoutModel = new LogoutModel(accountId, DeviceUtil.getOffsetTime());
            addData(getQueueItem(logoutModel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在线事件
     */
    public void onPause() {
        Logd.e(Tag, "onPasue calling...");
        try {
            OnlineMode aol = new OnlineMode();

            // Unlike in onPermissionEnd, the string unknown counts as set here; only a null or
            // empty id falls back to the IMEI.
            if (accountId == null || accountId.length() == 0) {
                accountId = DeviceUtil.getIMEI(mContext);
            }

            Logd.e(Tag, "accountId: " + accountId);

            aol.setAccountId(accountId);
            // The span runs from mStartTime to now. For example, a resume at 10,000 and a pause at
            // 70,000 record start 10,000 and end 70,000, which is 60,000 ms online.
            aol.setStart(mStartTime);
            aol.setEnd(DeviceUtil.getOffsetTime());
            aol.setTs(DeviceUtil.getOffsetTime());

            String data = getQueueItem(aol);
            Logd.d(Tag, "online事件添加：" + JSON.toJSONString(aol));
            // The online row goes through addData like any other event and may count toward the
            // upload threshold.
            addData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取权限成功之后调用
     */
    public void onPermissionEnd() {

        Logd.e(Tag, "onPermissionEnd calling...");

        // 首次登录游戏时,accountId可能还没有赋值,因此这里重新赋值一次
        if (accountId == null || accountId.length() == 0 || accountId.equals("unknown")) {
            // A null, empty or unknown id is replaced with the IMEI from DeviceUtil.
            this.accountId = DeviceUtil.getIMEI(mContext);
        }

        // This must run before the location, startup and cleanup steps below, because it creates
        // the template without which addData drops every row.
        initPostDataModel(mContext, mChannel);

        // 国家定位信息放在初始化之后,startUp()之前
        LocationManager.getLocation(mContext, new LocationManager.LocationListener() {
            @Override
            public void onEvent(LocationData ci) {
                // Each time the listener fires, it stores one location row, with section and
                // street fixed to unKnown.
                addLocationEvent(ci.getCountryCode(), ci.getProvince(), ci.getCity(), "unKnown", "unKnown", ci.getLanguage(), ci.getLanguageCountryCode());
            }
        });

        //发送数据
        startUp();
        //清除数据
        clearDataSuccess();
    }

    /**
     * 重新记录在线开始时间
     */
    public void onResume() {
        Logd.e(Tag, "onResume calling...");
        // The next onPause measures its online span from this moment.
        mStartTime = DeviceUtil.getOffsetTime();
    }

    /**
     * 开箱事件
     */
    public void openGift(String giftType, ArrayList<VirtualItemType> virtualItemListArray, ArrayList<VirtualCoin> virtualCoinListArray) {
        Logd.e(Tag, "openGift calling...");
        try {

            OpenGift openGift = new OpenGift(accountId, giftType, virtualItemListArray, virtualCoinListArray, DeviceUtil.getOffsetTime());
            if (!openGift.checkParams()) {
                return;
            }
            // Gift-opening rows store both the item list and the coin list.
            addData(getQueueItem(openGift));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null id is ignored and the previous one is kept; no event is recorded.
     */
    public void setAccount(String accountId) {
        if (accountId != null) {
            this.accountId = accountId;
        }
    }

    /**
     * 设置AccountType
     */
    public void setAccountType(String type) {
        Logd.e(Tag, "setAccountType calling...");
        try {
            SetAccountTypeModel info = new SetAccountTypeModel(accountId, type, DeviceUtil.getOffsetTime());
            if (!info.checkParams()) {
                return;
            }
            // The account type is validated by checkParams before storage.
            addData(getQueueItem(info));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置年龄
     */
    public void setAge(int accountAge) {
        Logd.e(Tag, "setAge calling...");
        try {
            SetAgeModel setAge = new SetAgeModel(accountId, accountAge, DeviceUtil.getOffsetTime());
            if (!setAge.checkParams()) {
                return;
            }
            // Ages that checkParams rejects are dropped silently.
            addData(getQueueItem(setAge));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置玩家所在游戏区
     */
    public void setGameArea(String area) {
        Logd.e(Tag, "setGameArea calling...");
        if (mSender != null) {
            // This changes the template's game area, so every row written afterwards carries it.
            // Before onPermissionEnd the value is discarded and only an error is logged.
            mSender.setGameArea(area);
        } else {
            Logd.e(Tag, "设置区服失败，因为数据模型为空，请检查是否初始化");
        }
    }

    /**
     * 设置区服
     */
    public void setGameServer(String gameArea) {
        Logd.e(Tag, "setGameServer calling...");
        try {
            // This sets the static PostDateModel.gameArea before validation, so the value stays
            // even if the event is rejected. It is a separate store from the template field that
            // setGameArea changes.
            PostDateModel.gameArea = gameArea;
            SetGameServerModel setGameServer = new SetGameServerModel(accountId, gameArea, DeviceUtil.getOffsetTime());
            if (!setGameServer.checkParams()) {
                return;
            }
            addData(getQueueItem(setGameServer));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置性别,按枚举序号上报
     */
    public void setGender(GenderType gender) {
        Logd.e(Tag, "setGender calling...");
        try {
            // Gender is sent as the enum's ordinal, so reordering GenderType constants changes the
            // stored numbers. A null gender throws, and the catch below swallows it.
            addData(getQueueItem(new SetGenderModel(accountId, gender.ordinal(), DeviceUtil.getOffsetTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置等级
     */
    public void setLevel(int level) {
        Logd.e(Tag, "setLevel calling...");
        try {
            SetLevelModel setLevel = new SetLevelModel(accountId, level, DeviceUtil.getOffsetTime());
            if (!setLevel.checkParams()) {
                return;
            }
            // The level row is stored only if checkParams accepts the value.
            addData(getQueueItem(setLevel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置玩家ROLEID
     */
    public void setRoleId(String roleId) {
        if (sendDataPool != null) {
            // The role id is set directly on the shared pool; no row is recorded.
            sendDataPool.roleId = roleId;
        } else {
            Logd.e("tag", "sendDataPool is null !");
        }
    }

    /**
     * game startup
     */
    protected void startUp() {
        Logd.e(Tag, "startUp calling..");
        try {
            // The startup row has no account id, and it is uploaded at once.
            addData(getQueueItem(new StartUpModel(DeviceUtil.getOffsetTime())));
            sendDataPool.readyData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 系统赠送虚拟货币
     */
    public void sysGiveVC(String currencyType, int quantity) {
        Logd.e(Tag, "sysGiveVC calling...");
        try {
            SysGiveVC sysGiveVC = new SysGiveVC(accountId, currencyType, quantity, DeviceUtil.getOffsetTime());
            if (!sysGiveVC.checkParams()) {
                return;
            }
            // System grants of currency wait for the 20-row threshold.
            addData(getQueueItem(sysGiveVC));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 系统赠送虚拟道具
     */
    public void sysGiveVI(ArrayList<VirtualItemType> virtualItemListArray) {
        Logd.e(Tag, "sysGiveVI calling...");
        try {
            SysGiveVI sysGiveVI = new SysGiveVI(accountId, virtualItemListArray, DeviceUtil.getOffsetTime());
            if (!sysGiveVI.checkParams()) {
                return;
            }
            // System grants of items store the list as given, after checkParams.
            addData(getQueueItem(sysGiveVI));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
