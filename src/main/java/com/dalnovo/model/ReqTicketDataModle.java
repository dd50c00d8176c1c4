/*
 * Reply with an int code and the list of ticket categories, each of which may hold children.
 */
package com.dalnovo.model;

import java.util.List;

public class ReqTicketDataModle {
    private int code;
    private List<TicketModle> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<TicketModle> getData() {
        return data;
    }

    public void setData(List<TicketModle> data) {
        this.data = data;
    }
}
