package com.beltevik.sdk.tools.http;

/**
 * Answer handler of {@link HttpUtil}: ReqYes gets the decoded answer, ReqNo a network or parse
 * failure. The tag is the request's parameter map.
 */
public abstract class SdkJsonReqHandler {

    public SdkJsonReqHandler(Object params) {
    }

    public abstract void ReqYes(Object tag, String result);

    public abstract void ReqNo(Object tag, NetException e);
}
