/*
 * Parsed status reply whose data carries the IM to and from ids and a status number; getStatuType
 * turns that number into a StatuType.
 */
package com.dalnovo.model;

/**
 * Reply of /Chat/status: the chat state (data.status 0..4) and the IM ids.
 */
public class StatuModel {
    public enum StatuType {FAQ, WAITTING, CHATTING, CLOSING, FEEDBACK}

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public StatuType getStatuType() {
        // A missing data block counts as status 0, which is FAQ.
        int status = data == null ? 0 : data.getStatus();
        // The number indexes the enum by order: 0 FAQ, 1 WAITTING, 2 CHATTING, 3 CLOSING, 4
        // FEEDBACK. Anything outside 0..4, such as 7 or -1, falls back to FAQ, so reordering the
        // enum changes the mapping.
        if (status < 0 || status >= StatuType.values().length) return StatuType.FAQ;
        return StatuType.values()[status];
    }

    public static class DataBean {
        private String to;
        private String from;
        private int status;

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
