// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsConstants (event names).
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_NAME_COMPLETED_REGISTRATION = "fb_mobile_complete_registration";
}
