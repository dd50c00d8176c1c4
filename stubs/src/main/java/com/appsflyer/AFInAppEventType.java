// Stand-in for the AppsFlyer SDK's com.appsflyer.AFInAppEventType (event names).
package com.appsflyer;

public class AFInAppEventType {
    public static final String COMPLETE_REGISTRATION = "af_complete_registration";
}
