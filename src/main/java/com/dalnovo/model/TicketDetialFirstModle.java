/*
 * Holds a ticket's detail reply: the outer object only wraps a DataBean, which carries an int
 * status, a text score, feedback strings and a list of ProgressBean entries. Each ProgressBean
 * pairs a creation time string with a serial string. Every accessor just stores or returns the
 * field with no checks, and the list getters return the stored list itself, so a caller that edits
 * it edits the model.
 */
package com.dalnovo.model;

import java.util.List;

/**
 * A ticket with its state (0 not dealt, 1 dealing, 2 finished), rating and progress entries.
 */
public class TicketDetialFirstModle {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int status;
        /**
         * Kept as a String, so no rounding or range check happens here.
         */
        private String score;
        private List<String> feedback;
        private List<ProgressBean> progress;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public List<String> getFeedback() {
            return feedback;
        }

        public void setFeedback(List<String> feedback) {
            this.feedback = feedback;
        }

        public List<ProgressBean> getProgress() {
            return progress;
        }

        public void setProgress(List<ProgressBean> progress) {
            this.progress = progress;
        }

        public static class ProgressBean {
            /**
             * Stored as text; nothing in this class parses or orders it.
             */
            private String create_time;
            private String serial;

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getSerial() {
                return serial;
            }

            public void setSerial(String serial) {
                this.serial = serial;
            }
        }
    }
}
