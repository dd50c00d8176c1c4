/*
 * Reply that is read only for its int code.
 */
package com.dalnovo.model;

public class ResponseModel {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
