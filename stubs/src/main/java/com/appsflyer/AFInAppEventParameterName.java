// Stand-in for the AppsFlyer SDK's com.appsflyer.AFInAppEventParameterName (event parameter names).
package com.appsflyer;

public class AFInAppEventParameterName {
    public static final String CONTENT_ID = "af_content_id";
}
