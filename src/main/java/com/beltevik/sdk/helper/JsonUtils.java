package com.beltevik.sdk.helper;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    /** fastjson parse; null when the text does not parse. */
    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
