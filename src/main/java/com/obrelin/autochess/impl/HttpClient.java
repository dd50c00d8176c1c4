/*
 * Runs HTTP requests off the UI thread and reports the outcome through a callback. Each of get,
 * post and postJson builds a new HttpAsyncTask that carries its parameters and a method tag, then
 * starts it with the URL. doInBackground hands the work to HttpUtils.getHttpString, and
 * onPostExecute turns the returned body into onSuccess or onFailed on the main thread. A new task
 * is created per call, since an AsyncTask instance can run only once.
 */
package com.obrelin.autochess.impl;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HttpClient {
    /**
     * onSuccess receives a non-empty body; onFailed always receives ELSE_ERROR with either the
     * exception text or the literal unknown_error.
     */
    public interface HttpCallBack {
        void onSuccess(String result);

        void onFailed(int errorCode, String errorMsg);
    }

    /**
     * The HTTP status is not passed on: a non-200 reply yields a null body, which reaches onFailed
     * as 999 with unknown_error.
     */
    public static final int ELSE_ERROR = 999;
    public HttpClient(){
    }

    public void get(String url,ArrayList<BasicNameValuePair> valuePairs, HttpCallBack callBack) {
        AsyncTask<String, Void, String> task = new HttpAsyncTask(valuePairs, callBack, "GET");
        // With SDK_INT 11 this takes the execute branch; from 12 up, requests run on the shared
        // thread pool, so several calls can overlap.
        if (Build.VERSION.SDK_INT > 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else {
            task.execute(url);
        }
    }

    public void post(String url, ArrayList<BasicNameValuePair> pairs, HttpCallBack callBack) {
        AsyncTask<String, Void, String> task = new HttpAsyncTask(pairs, callBack, "POST");
        if (Build.VERSION.SDK_INT > 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else {
            task.execute(url);
        }
    }

    public void postJson(String url, String json, HttpCallBack callBack) {
        AsyncTask<String, Void, String> task = new HttpAsyncTask(json, callBack, "POST_JSON");
        if (Build.VERSION.SDK_INT > 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else {
            task.execute(url);
        }
    }

    protected class HttpAsyncTask extends AsyncTask<String, Void, String> {
        private HttpCallBack callBack;
        private ArrayList<BasicNameValuePair> paramsList;
        private String paramsStr;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs the second only
         * after the first returns.
         */
        private String error = null;
        private String unknown_error = "unknown_error";
        private String method = "GET";

        public HttpAsyncTask(ArrayList<BasicNameValuePair> paramsList, HttpCallBack callBack, String method) {
            this.paramsList = paramsList;
            this.paramsStr = null;
            this.callBack = callBack;
            this.method = method;
        }

        public HttpAsyncTask(String paramsStr, HttpCallBack callBack, String method) {
            this.paramsList = null;
            this.paramsStr = paramsStr;
            this.callBack = callBack;
            this.method = method;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            String response = null;
            try {
                // Only the string constructor sets paramsStr, so postJson takes the string
                // overload and get and post take the list overload.
                if (paramsStr != null) {
                    response = HttpUtils.getHttpString(url, paramsStr, method);
                } else {
                    response = HttpUtils.getHttpString(url, paramsList, method);
                }

            } catch (Exception e) {
                // The exception is swallowed here: response stays null and error keeps its text,
                // so onPostExecute reports a failure instead of the task crashing.
                e.printStackTrace();
                error = e.toString();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // With no callback the request still runs, but its result is dropped.
            if (callBack == null)
                return;
            // An empty body also counts as failure; a 200 reply with no content arrives with error
            // still null and is reported as unknown_error.
            if (TextUtils.isEmpty(result)) {
                if (error != null) {
                    callBack.onFailed(ELSE_ERROR, error);
                } else {
                    callBack.onFailed(ELSE_ERROR, unknown_error);
                }
            } else {
                callBack.onSuccess(result);
            }
            // Cleared after delivery so stale text cannot reach a later report.
            error = null;
        }
    }
}
