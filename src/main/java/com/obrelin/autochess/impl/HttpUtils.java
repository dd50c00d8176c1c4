/*
 * Blocking helpers that send one HTTP request per call and return the body only for a 200 reply.
 * Each getEntity overload creates its own DefaultHttpClient with 6000 ms connect and read
 * timeouts. It builds a GET or POST from the method tag, matched case-insensitively, executes it,
 * and returns the entity or null; getHttpString and getStream then convert that entity and pass
 * null through. The list overload sends name/value pairs, while the string overload sends one
 * preformatted string and is the only one that handles POST_JSON. HttpClient calls getHttpString
 * from a background task.
 */
package com.obrelin.autochess.impl;

import android.text.TextUtils;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
    /**
     * Milliseconds, used for both the connection timeout and the socket read timeout.
     */
    public static final int Time_out = 6000;

    /**
     * UTF-8 applies only when the response declares no charset; a null entity from a failed
     * request becomes a null string.
     */
    public static String entity2String(HttpEntity entity) throws Exception {
        if (entity != null) {
            return EntityUtils.toString(entity, HTTP.UTF_8);
        }
        return null;
    }

    public static HttpEntity getEntity(String url, ArrayList<BasicNameValuePair> paramsList, String method) throws Exception {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, Time_out);
        httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, Time_out);
        HttpUriRequest request = null;
        // A null or empty method returns null before any request is sent.
        if (TextUtils.isEmpty(method)) {
            return null;
        }

        // Upper-casing lets get and Get match the GET branch.
        method = method.toUpperCase();
        if (method.equals("GET")) {
            StringBuffer stringBuffer = new StringBuffer(url);
            // Trace: pairs a=1 and b=2 give url?a=1&b=2&, and the trailing ampersand is then
            // deleted. Names and values are appended without URL encoding. An empty list leaves
            // the URL unchanged, with no question mark.
            if (paramsList != null && paramsList.size() > 0) {
                stringBuffer.append("?");
                for (BasicNameValuePair nameValuePair : paramsList) {
                    stringBuffer.append(nameValuePair.getName() + "=" + nameValuePair.getValue() + "&");
                }
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            System.out.println("get-url:" + stringBuffer.toString());
            request = new HttpGet(stringBuffer.toString());
        } else if (method.equals("POST")) {
            request = new HttpPost(url);
            if (paramsList != null && paramsList.size() > 0) {
                // The pairs become a form-encoded body in UTF-8; with no pairs the POST has no
                // body.
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramsList, HTTP.UTF_8);
                ((HttpPost) request).setEntity(entity);
            }
        }

        HttpResponse response = httpClient.execute(request);
        // Only 200 counts; any other code, 201 included, returns null.
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            return response.getEntity();
        } else {
            // The client is shut down only on this path; on 200 it stays open so the caller can
            // still read the returned entity's content.
            httpClient.getConnectionManager().shutdown();
            return null;
        }
    }

    public static String getHttpString(String url,ArrayList<BasicNameValuePair> pairs,String method) throws Exception
    {
        return entity2String(getEntity(url,pairs,method));
    }

    /**
     * Returns the raw content stream of a 200 reply, or null; the caller reads it.
     */
    public static InputStream getStream(String url,ArrayList<BasicNameValuePair> paramsList,String method) throws Exception
    {
        return toStream(getEntity(url,paramsList,method));
    }

    private static InputStream toStream(HttpEntity entity) throws Exception
    {
        if (entity != null) {
            return entity.getContent();
        }
        return null;
    }

    public static String getHttpString(String url,String paramsStr,String method) throws Exception
    {
        return entity2String(getEntity(url,paramsStr,method));
    }

    public static HttpEntity getEntity(String url, String paramsStr, String method) throws Exception {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, Time_out);
        httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, Time_out);
        HttpUriRequest request = null;
        if (TextUtils.isEmpty(method)) {
            return null;
        }
        method = method.toUpperCase();
        if (method.equals("GET")) {
            StringBuffer stringBuffer = new StringBuffer(url);
            // The whole string is encoded, separators included: a=1&b=2 becomes a%3D1%26b%3D2
            // after the question mark.
            if (paramsStr != null && paramsStr.length() > 0) {
                stringBuffer.append("?"+URLEncoder.encode(paramsStr,"utf-8"));
            }
            request = new HttpGet(stringBuffer.toString());
        } else if (method.equals("POST")) {
            request = new HttpPost(url);
            if (paramsStr != null && paramsStr.length() > 0) {
                // The body is the URL-encoded string, so a=1&b=2 is sent as a%3D1%26b%3D2.
                StringEntity entity = new StringEntity(URLEncoder.encode(paramsStr,"utf-8"));
                ((HttpPost) request).setEntity(entity);
            }
        }else if (method.equals("POST_JSON")) {
            // The raw string is sent as UTF-8 with JSON content-type and accept headers; an empty
            // string sends the headers with no body.
            request = new HttpPost(url);
            request.addHeader("Content-type","application/json; charset=utf-8");
            request.setHeader("Accept", "application/json");
            if (paramsStr != null && paramsStr.length() > 0) {
                StringEntity entity = new StringEntity(paramsStr,"utf-8");
                ((HttpPost) request).setEntity(entity);
            }
        }

        HttpResponse response = httpClient.execute(request);
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            return response.getEntity();
        } else {
            httpClient.getConnectionManager().shutdown();
            return null;
        }
    }
}
