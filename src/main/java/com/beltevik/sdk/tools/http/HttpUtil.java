/*
 * Adapts the callback-based requests of the HttpUtils singleton, fetched with
 * IlongSDK.getActivity(), to the ReqYes/ReqNo methods of SdkJsonReqHandler. Each request method
 * builds an IHttpCallback that handles two outcomes. An IOException becomes ReqNo with a
 * NetException carrying the netDisconnect text. A response body goes through Constant.paseError
 * and then ReqYes, and any exception in that step becomes ReqNo with the requestFailed text. The
 * same parameter map passed in is handed back to the handler in both outcomes, so callers can tell
 * requests apart.
 */
package com.beltevik.sdk.tools.http;

import android.content.Context;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.usercenter.helper.HttpUtils;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;

import java.io.IOException;
import java.util.Map;

public class HttpUtil {
	
	/**
	 * Created lazily by newHttpsIntance and then shared by every caller; the class keeps no other
	 * state.
	 */
	private static HttpUtil httpsInstance;//https访问实例
	
	public static final String TAG = "HttpUtil";
	
	private HttpUtil() {
	}

	/**
	 * 获取https访问实例
	 */
	public static HttpUtil newHttpsIntance(Context conetxt) {
		// On the first call the instance is created, and later calls return that same object
		// whatever context they pass.
		if (httpsInstance == null) {
			httpsInstance = new HttpUtil();			
		}
		return httpsInstance;
	}

	/**
	 * POST请求
	 * 
	 * @param context
	 * @param url
	 *            请求地址
	 * @param map
	 *            参数列表
	 * @param responseHandler
	 *     回调
	 */
	public void httpsPost(final Context context, final String url, final Map<String, Object> map,
			final SdkJsonReqHandler responseHandler, final boolean...paseError)  {
		

		// The optional paseError values are forwarded unchanged to HttpUtils.doPost, which decides
		// how to use them.
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, map,
				new IHttpCallback() {
					

					@Override
					public void onFail(IOException e) {
						// NetException.getMessage returns its cause's message, so the handler
						// reads the netDisconnect string from this wrapped Throwable.
						responseHandler.ReqNo(map, new NetException(new Throwable(LocalizedStrings.netDisconnect)));
						e.printStackTrace();
					}

					@Override
					public void onResponse(String json) {
						try
						{
						// If paseError throws, ReqYes is skipped and the catch below reports
						// requestFailed instead.
						Constant.paseError(json);
						responseHandler.ReqYes(map, json);
						}
						catch (Exception e) {
							// The catch wraps both paseError and ReqYes, so an exception thrown
							// inside the handler's own ReqYes also ends in a ReqNo call.
							e.printStackTrace();
							responseHandler.ReqNo(map, new NetException(new Throwable(LocalizedStrings.requestFailed)));
						}
						
					}

				}, paseError);
	}

	/**
	 * GET请求
	 * 
	 * @param context
	 * @param url
	 *            请求地址
	 * @param map
	 *            参数列表
	 * @param responseHandler
	 *     回调
	 */
	public void httpsGet(final Context context, final String url, final Map<String, Object> map,
			final SdkJsonReqHandler responseHandler) {
		// Follows the same outcome handling as httpsPost, but calls doGet and takes no paseError
		// arguments.
		HttpUtils.getInstance(IlongSDK.getActivity()).doGet(url, map,
				new IHttpCallback() {

					@Override
					public void onFail(IOException e) {
						responseHandler.ReqNo(map, new NetException(new Throwable(LocalizedStrings.netDisconnect)));
						e.printStackTrace();
					}

					@Override
					public void onResponse(String json) {
						try
						{
						Constant.paseError(json);
						responseHandler.ReqYes(map, json);
						}
						catch (Exception e) {
							e.printStackTrace();
							responseHandler.ReqNo(map, new NetException(new Throwable(LocalizedStrings.requestFailed)));
						}
						
					}

				});
	}

	/**
	 * JSON方式的post请求
	 * 
	 * @param context
	 * @param url
	 *            请求地址
	 * @param map
	 *            参数列表
	 * @param responseHandler
	 *     回调
	 */
	public void httpsPostJSON(final Context context, String url, final Map<String, Object> map,
			final SdkJsonReqHandler responseHandler) {
		// This overload always runs Constant.paseError on the body, unlike the one taking a
		// boolean flag.
		HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(url, map,
				new IHttpCallback() {

					@Override
					public void onFail(IOException e) {
						responseHandler.ReqNo(map, new NetException(new Throwable(LocalizedStrings.netDisconnect)));
						e.printStackTrace();
					}

					@Override
					public void onResponse(String json) {
						try
						{
						Constant.paseError(json);
						responseHandler.ReqYes(map, json);
						}
						catch (Exception e) {
							e.printStackTrace();
							responseHandler.ReqNo(map, new NetException(new Throwable(LocalizedStrings.requestFailed)));
						}
						
					}

				});
	}
	
	/**
	 * patch json请求
	 * 
	 * @param context
	 * @param url
	 *            请求地址
	 * @param params
	 *            参数列表
	 * @param responseHandler
	 *     回调
	 */
	public void httpsPatchJSON(final Context context, final String url, final Map<String, Object> params,
			final SdkJsonReqHandler responseHandler) {
		// Here the map is named params, and that same object is what ReqYes and ReqNo receive.
		HttpUtils.getInstance(IlongSDK.getActivity()).doPatchJSON(url, params,
				new IHttpCallback() {
					@Override
					public void onFail(IOException e) {
						responseHandler.ReqNo(params, new NetException(new Throwable(LocalizedStrings.netDisconnect)));
						e.printStackTrace();
					}

					@Override
					public void onResponse(String json) {
						try
						{
						Constant.paseError(json);
						responseHandler.ReqYes(params, json);
						}
						catch (Exception e) {
							e.printStackTrace();
							responseHandler.ReqNo(params, new NetException(new Throwable(LocalizedStrings.requestFailed)));
						}
						
					}

				});
	}
	
	/**
	 * JSON方式的post请求，paseError为true时检查返回内容中的错误
	 */
	public void httpsPostJSON(final Context context, String url, final Map<String, Object> map,boolean paseError,
			final SdkJsonReqHandler responseHandler) {
		HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(url, map,
				new IHttpCallback() {

					@Override
					public void onFail(IOException e) {
						responseHandler.ReqNo(map, new NetException(new Throwable(LocalizedStrings.netDisconnect)));
						e.printStackTrace();
					}

					@Override
					public void onResponse(String json) {
						try
						{
						// With paseError false, any body that arrives goes straight to ReqYes.
						// Only an exception from ReqYes itself can then turn the result into
						// ReqNo.
						if (paseError) {
							Constant.paseError(json);
						}
						
						responseHandler.ReqYes(map, json);
						}
						catch (Exception e) {
							e.printStackTrace();
							responseHandler.ReqNo(map, new NetException(new Throwable(LocalizedStrings.requestFailed)));
						}
						
					}

				});
	}
}
