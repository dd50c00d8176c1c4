package com.weltazo.model.operate;

import com.alibaba.fastjson.JSON;
import com.weltazo.tool.DeviceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Record of a custom event: its name under "key" and the caller's pairs under "params". */
public class CustomEvent {

    public static final String EVENT = "custom";

    /** The record JSON, or "" when the name is empty (addData then drops it). */
    public static String OnEvent(String keyName, HashMap<String, String> map) {
        if (keyName == null || keyName.length() == 0) {
            return "";
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("event", EVENT);
        record.put("key", keyName);
        record.put("params", map == null ? new HashMap<String, String>() : map);
        record.put("ts", DeviceUtil.getOffsetTime());
        return JSON.toJSONString(record);
    }
}
