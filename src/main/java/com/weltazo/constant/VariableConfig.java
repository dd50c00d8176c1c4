package com.weltazo.constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Event names the analytics records use, and text substitutions applied to an upload. */
public class VariableConfig {

    public static ArrayList<String> events = new ArrayList<>(Arrays.asList(
            "heartBeat", "location", "exit", "login", "logout", "mobileBind", "register",
            "setAccountType", "setAge", "setGameServer", "setGender", "setLevel", "online",
            "buyGift", "buyVirtualCurrency", "buyVirtualItemsByRC", "buyVirtualItemsByVC",
            "consumeVirtualItem", "exchangeVCbyVC", "exchangeVCbyVI", "exchangeVIbyVI", "openGift",
            "sysGiveVC", "sysGiveVI", "levelsBegin", "levelsComplete", "levelsFail",
            "activityLife", "activityTime", "sdkButtonClick", "otherEvent", "startUp", "custom",
            "error"));

    /** Regular expression to replacement; none are configured. */
    public static Map<String, String> encodeMap = new HashMap<>();
}
