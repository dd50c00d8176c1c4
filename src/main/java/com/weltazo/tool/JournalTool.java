/*
 * Builds a plain-text diagnostic report of the locally stored analytics records. startJournal
 * resets all state, then appends a header, the stored app ids and the total row count. For each
 * app id it loads that app id's rows and passes them through setReslut and setSendStatu, which
 * tally them by send status and record which event names occur. Every line goes through addWrite
 * into the write string, which is only ever appended to. The event tallies are reset only by
 * initData, so each app id's section shows the running totals of all app ids reported so far.
 */
package com.weltazo.tool;

import android.content.Context;

import com.weltazo.constant.VariableConfig;
import com.weltazo.database.dao.AppIdDAO;
import com.weltazo.database.dao.PostDataDAO;
import com.weltazo.database.table.AppIdTable;
import com.weltazo.database.table.PostDateTable;
import com.weltazo.em.SendType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JournalTool {
    private boolean isAppend;
    private String Tag = JournalTool.class.getSimpleName();
    private Context context;
    private String write = "";
    private ArrayList<PostDateTable> fail;
    private ArrayList<PostDateTable> succees;
    private ArrayList<PostDateTable> wait;
    /**
     * One JSON object per distinct event name seen, holding "event" and a running "number" count.
     */
    private ArrayList<JSONObject> haveEvent;
    private ArrayList<String> noEvent;

    public JournalTool(Context context, boolean isAppend) {
        this.context = context;
        this.isAppend = isAppend;
        initData();
    }

    /**
     * Puts " | " after every name, so ["a","b"] gives "a | b | "; an empty list gives a fixed
     * notice string instead.
     */
    private String chanArrToSt(ArrayList<String> arr) {
        String arrstr = "";
        if (arr.size() == 0) {
            arrstr = "没有发现接入事件，请检查";
        } else {

            for (String value : arr) {
                arrstr += value + " | ";
            }
        }

        return arrstr;

    }

    /**
     * Renders each entry as name(count)|, so a counted twice and b once give "a(2)|b(1)|"; an
     * entry missing either key is printed as a stack trace and left out.
     */
    private String chanArrToStHas(ArrayList<JSONObject> arr) {
        String arrstr = "";
        if (arr.size() == 0) {
            arrstr = "没有发现接入事件，请检查";
        } else {

            for (JSONObject value : arr) {
                try {
                    arrstr += value.getString("event") + "(" + value.getInt("number") + ")|";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return arrstr;

    }

    private void initData() {
        haveEvent = new ArrayList<>();
        // This assigns the same list object, not a copy, so the removals in setThring change
        // VariableConfig.events itself and carry over to later journals.
        noEvent = VariableConfig.events;
        fail = new ArrayList<>();
        succees = new ArrayList<>();
        wait = new ArrayList<>();
        write = "";

    }

    /**
     * A null list and an empty list each write one notice line and stop, so no status counts or
     * event lines appear for that app id.
     */
    private void setReslut(ArrayList<PostDateTable> postDates) {
        if (postDates == null) {
            addWrite("数据为null");
            return;
        }

        if (postDates.size() == 0) {
            addWrite("数据为条数为0");
            return;
        }
        addWrite("本次统计数据条数为：" + postDates.size());

        setSendStatu(postDates);

    }

    private void setSDKVersion() {
        addWrite("sdkVersion: 5.1.1");
        addWrite("time: " + DeviceUtil.getOffsetTime());

    }

    private void setSendStatu(ArrayList<PostDateTable> postDates) {

        // Buckets are cleared so the counts below cover only this call's rows; a row whose type is
        // none of the three, such as SENDING, lands in no bucket but is still counted by
        // setThring.
        fail.clear();
        succees.clear();
        wait.clear();
        for (PostDateTable postDate : postDates) {
            if (postDate.sendType == SendType.FAIL) {
                fail.add(postDate);
            } else if (postDate.sendType == SendType.SUCCESSS) {
                succees.add(postDate);
            } else if (postDate.sendType == SendType.WAIT) {
                wait.add(postDate);

            }
            setThring(postDate);
        }
        addWrite("本次截止成功： " + succees.size() + "条");
        addWrite("本次截止失败： " + fail.size() + "条");
        addWrite("还有： " + wait.size() + "条未发送（PS：详情将最后打印）");
        addWrite("接入事件有:");
        addWrite(chanArrToStHas(haveEvent));
        addWrite("未接入事件有:");
        addWrite(chanArrToSt(noEvent));

    }

    /**
     * Parses the row's stored data as JSON and counts its "event" value: a known event has its
     * number raised by one, a new one is added with number 1 and removed from noEvent. Rows whose
     * data is not valid JSON or lacks "event" are skipped by the catch.
     */
    private void setThring(PostDateTable table) {
        try {
            JSONObject jb = new JSONObject(table.getData());
            String event = jb.getString("event");
            JSONObject jsonObject = new JSONObject();
            boolean ifadd = false;
            for (int i = 0; i < haveEvent.size(); i++) {
                if (haveEvent.get(i).getString("event").equals(event)) {

                    haveEvent.get(i).put("number", haveEvent.get(i).getInt("number") + 1);
                    ifadd = true;
                    break; // 可选，如果只需要找到第一个符合条件的对象，可以跳出循环
                }
            }
            if (!ifadd) {
                jsonObject.put("event", event);
                jsonObject.put("number", 1);
                haveEvent.add(jsonObject);
                noEvent.remove(event);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setWriteAppid(ArrayList<AppIdTable> tables) {
        String appids = "";

        for (AppIdTable table : tables) {
            appids += "  " + table.getAppid();

        }
        addWrite("本次统计数据APPID为：" + appids);
    }

    public void addWrite(String message) {
        write += message + "\n";
    }

    /**
     * initData runs first so repeated calls start from an empty report and fresh tallies.
     */
    public void startJournal() {
        initData();
        setSDKVersion();
        ArrayList<AppIdTable> alltables = AppIdDAO.getAll(context);
        setWriteAppid(alltables);
        ArrayList<PostDateTable> allPostDateTables = PostDataDAO.getAll(context);
        // Shows 0 when the DAO returns null.
        addWrite("本次统计数据总条数为：" + (allPostDateTables == null ? 0 : allPostDateTables.size()) + " 条");
        addWrite("本次统计清理状态为：true为不清理数据不清理表，false为1000条清理数据200000清理表");

        for (AppIdTable table : alltables) {
            addWrite("\n");
            addWrite("根据APPID统计细则");
            addWrite(table.getAppid() + ":");
            ArrayList<PostDateTable> postDates = PostDataDAO.getAllByGameAppID(context, table.getAppid());
            setReslut(postDates);
        }

    }
}
