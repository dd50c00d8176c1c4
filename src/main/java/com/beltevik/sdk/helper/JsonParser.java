package com.beltevik.sdk.helper;

public class JsonParser {

    /** Same as {@link JsonUtils#parseObject}: null when the text does not parse. */
    public static <T> T parse(String text, Class<T> clazz) {
        return JsonUtils.parseObject(text, clazz);
    }
}
