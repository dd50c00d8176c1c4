/*
 * Holds an access_token and app_session pair. It is built empty and filled by setters, or set all
 * at once by the two-argument constructor.
 */
package com.beltevik.sdk.modle;

public class ResponseData {
    private String access_token;
    private String app_session;

    /**
     * Leaves both fields null.
     */
    public ResponseData() {
    }

    public ResponseData(String access_token, String app_session) {
        this.access_token = access_token;
        this.app_session = app_session;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getApp_session() {
        return app_session;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setApp_session(String app_session) {
        this.app_session = app_session;
    }
}
