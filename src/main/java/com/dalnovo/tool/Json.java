package com.dalnovo.tool;

import com.alibaba.fastjson.JSON;

/**
 * JSON for the IM frames.
 */
public class Json {

    public static String ObjToString(Object obj) {
        return JSON.toJSONString(obj);
    }

    /** Returns null when the text is not a JSON object of that shape. */
    public static <T> T StringToObj(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
