/*
 * Connects a Unity game to Android platform services: sign-in through IlongSDK, Google or
 * Facebook, Google Play in-app billing, Firebase push topics, and analytics events for Firebase,
 * Facebook, AppsFlyer and Adjust. Every result goes back to Unity through
 * UnityPlayer.UnitySendMessage, addressed to the game object named in init, under method names
 * such as onLoginSuccess, onPaymentSuccess, onPayFailed and onQuerySkusDone. onCreate must run
 * before login, pay or event calls, because it builds the Facebook callback manager, the analytics
 * loggers, the Handler and the BillingClient that those paths use. Google and Facebook sign-ins
 * are exchanged for a Firebase ID token, and onLoginSuccess packs that token into one JSON
 * message. Purchases are started by pay, which can defer itself through curPayInfo until billing
 * connects or product details arrive. Finished purchases are reported as onPaymentSuccess and are
 * only consumed later, when Unity calls doConsumePurechase.
 */
package com.obrelin.autochess.google.impl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.weltazo.tool.Gamer;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obrelin.autochess.R;
import com.obrelin.autochess.impl.ChannelType;
import com.obrelin.autochess.impl.Platform;
import com.obrelin.autochess.impl.PlatformBase;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.enums.LogoutType;
import com.beltevik.sdk.enums.TypeState;
import com.beltevik.sdk.i.ILongExitCallback;
import com.beltevik.sdk.i.ILongPayCallback;
import com.beltevik.sdk.i.IlongLoginCallBack;
import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-activity state shared by all callbacks: the login-in-progress flag, the last requested
 * login channel, the pending purchase and the product-detail caches. Anonymous callbacks reach
 * this state through the static helpers below.
 */
public class Google extends PlatformBase {
	private static final String TAG = "Platform_Google";

	/**
	 * Created in onCreate and used by addTrackFirebaseEvent and logBattleTimes, so event tracking
	 * before onCreate has no logger.
	 */
	private AppEventsLogger facebokAppEventsLogger;

	
	/**
	 * Rebuilt on every googleSignIn call; googleLogout does nothing while this is still null.
	 */
	private GoogleSignInClient mGoogleSignInClient;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Created in onCreate. onActivityResult passes every result to it, which is how the callback
	 * registered in facebookSignIn receives the Facebook login result.
	 */
	private CallbackManager mFacebookCallbackManager;
	
	/**
	 * Target object of every UnitySendMessage call; init sets it.
	 */
	private String ObjectName = "";
	/**
	 * Set when the Google or Facebook sign-in UI is launched. onLoginSuccess and the cancel and
	 * failure notifiers clear it, and while it is set a second interactive sign-in is not started.
	 */
	private boolean isUnderLogin = false;
	/**
	 * Last ChannelId passed to login. OnFirebaseAuthSuccess reads it to pick the account label,
	 * onLoginSuccess reads it to choose between Firebase user fields and code/session, and the
	 * user-center methods act only when it is 1.
	 */
	private int loginChannelType;
	
	// 设置回调函数
	IlongLoginCallBack mLoginCallback = new IlongLoginCallBack() {
		
		// mLoginCallback is handed to IlongSDK.init. Its onSuccess reports type "ly" with channel
		// 1 even when login was called with channel 0, and onLogout messages Unity directly
		// without touching Firebase or Google state.
		@Override
		public void onCancel() { notifyLoginCancelled(Google.this);}
		
		@Override
		public void onFailed(String errMsg) {notifyLoginFailed(Google.this, errMsg);}
		
		@Override
		public void onLogout(LogoutType logoutType) { UnityPlayer.UnitySendMessage(Google.this.ObjectName, "onLogoutSuccess", ""); }
		
		@Override
		public void onSuccess(String token) {
			// An exception thrown while building or sending the success message is printed and not
			// passed on to IlongSDK.
			try{
				notifyLoginSuccess(Google.this, "ly", ChannelType.Ly, token, null, null);
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		@Override
		public void onSwitchAccount(String arg0) {	}
	};
	
	/**
	 * This exit callback and the pay callback below are only passed to IlongSDK.init; their bodies
	 * are empty, so those IlongSDK events send nothing to Unity.
	 */
	ILongExitCallback mExitCallback = new ILongExitCallback(){
		
		@Override
		public void onExit() { }
	};
	
	ILongPayCallback mPayCallback = new ILongPayCallback() {
		
		@Override
		public void onSuccess(String arg0) { }
		
		@Override
		public void onFailed() {}
		
		@Override
		public void onCancel() { }
	};
	
	
	/**
	 * Set by doCheckPaymentState and cleared only when a product query returns OK with a non-null
	 * list; while it stays set, doCheckPaymentState returns at once.
	 */
	private boolean isUnderQuerySkus = false;
	/**
	 * Purchase kept for a later retry when pay has to wait for the billing connection; pay clears
	 * it just before launching the billing flow.
	 */
	private Platform.PayInfo curPayInfo = null;
	/**
	 * Together with curPayInfo, decides whether a finished billing setup or a finished product
	 * query re-runs pay. Both must be set for the resume to happen.
	 */
	private boolean isNeedDoPayAgain = false;
	/**
	 * Cache for the older SkuDetails API, keyed by SKU id. pay reads it only when the feature
	 * check sets mSupProDetail to false.
	 */
	private Map<String, SkuDetails> mSkuDetails = new HashMap<String, SkuDetails>();
	/**
	 * Cache for the ProductDetails API, keyed by product id and refilled on each successful query;
	 * pay uses it when mSupProDetail is true.
	 */
	private Map<String, ProductDetails> mProductDetails = new HashMap<>();
	/**
	 * Result of the isFeatureSupported("fff") check. It chooses between the ProductDetails path
	 * and the SkuDetails path in doQuerySkus and pay.
	 */
	private boolean mSupProDetail = false;
	
	/**
	 * Semicolon-separated id list from the last doQuerySkus call. pay re-runs the query with it
	 * when the requested id is not cached; while it is empty, no re-query happens.
	 */
	private String mSkusInfo = "";
	/**
	 * Scratch map reused for AppsFlyer event values. It is cleared before each use so values from
	 * an earlier event are not sent with the next one.
	 */
	private Map<String, Object> mReportTmpMap = new HashMap<>();
	
	public static final int GOOGLE_PAY_RESULT_CANCELED							= 0;
    // Request code for the Google Pay activity result
    private static final int RC_GOOGLE_PAY= 1001;
    
	/**
	 * BILLING_RESPONSE_RESULT_OK is compared with the RESPONSE_CODE extra in the RC_GOOGLE_PAY
	 * branch of onActivityResult.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK   		= 0; 	// Success
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED 		= 1;
	public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE 	= 2;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE 	= 3; 	// Billing API version is not supported for the type requested
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE 		= 4; 	// Requested product is not available for purchase	
	public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR   			= 5;	// Invalid arguments
	public static final int BILLING_RESPONSE_RESULT_ERROR   					= 6;	// Fatal error during the API action
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED   = 7;	// Failure to purchase since item is already owned
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED   = 8;	// Failure to consume since item is not owned
	
	/**
	 * Request code for the Google sign-in intent; onActivityResult uses it to send the result to
	 * firebaseAuthWithGoogle.
	 */
	private  final static int RC_GOOGLE_SIGN_IN = 124;
 
	/**
	 * Written by preloadAds and setUserInfo.
	 */
	private String mUserId;
	/**
	 * mUid and mToken are written by setToken.
	 */
	private String mUid;
	private String mToken;
	
	private Activity mActivity;
	
	/**
	 * Null until onCreate builds it, and every billing method dereferences it, so none of them may
	 * run before onCreate.
	 */
	private BillingClient mBillingClient = null;
	/**
	 * Created in onCreate on that thread's Looper. The product-query callbacks post
	 * MsgIdSkuDetails to it so that the resumed pay runs on that thread.
	 */
	private Handler mHandler = null;
	
	private  final int MsgIdSkuDetails = 1000;
	/**
	 * Tracks the setup listener: true after an OK setup, false after a disconnect. pay checks this
	 * flag, not isReady, to decide whether to reconnect.
	 */
	private boolean mBillingClientConnectionState = false;
	private boolean isInitedAdSDK = false;
	
	/**
	 * Only stores the activity. Billing, analytics and Facebook setup wait until onCreate.
	 */
	public Google(Activity  activity) {
		super();
		
		mActivity = activity;
		
        // This block runs only when the device API level is exactly M. Granting or denying
        // changes nothing in this class (onRequestPermissionsResult is empty).
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }

	}
	
	/**
	 * Starts an asynchronous connection. On OK it marks the client connected and replays a
	 * deferred pay; on disconnect it clears the flag, so the next pay reconnects first. onCreate
	 * and pay both call it.
	 */
	private void BillingClientConnection(){
		
		mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                	mBillingClientConnectionState = true;
                	// curPayInfo is still set here because pay returns before it clears that field
                	// when it defers for a connection.
                	if(isNeedDoPayAgain && curPayInfo != null){
                		pay(curPayInfo);
                	}
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
            	mBillingClientConnectionState = false;
            }
        });
	}
	
	/**
	 * Parses payResult with fastjson and returns its "sdkType" value as text. Malformed JSON or a
	 * missing key (toString on null) is caught, and the result stays "". For example,
	 * {"sdkType":"x"} gives "x" and {} gives "".
	 */
	private String GetSdkName(String payResult) {
		String Sdkname = "";
		
		try 
		{
			Sdkname = JSON.parseObject(payResult).get("sdkType").toString();
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		
		return Sdkname;
	}
	
	/**
	 * Sends Unity {"purchaseData": raw purchase JSON, "dataSignature": signature}. This does not
	 * consume the purchase; consumption waits for doConsumePurechase. If building the JSON throws,
	 * Unity gets onPayFailed with NOTIYF_ERROR.
	 */
	private void NotifyPaymentDone(String purchaseData, String dataSignature){
		try{
			JSONObject json = new JSONObject();
			json.put("purchaseData", purchaseData);  
			json.put("dataSignature", dataSignature);
			Log.v(TAG, "NotifyPaymentDone " + json.toString());
			UnityPlayer.UnitySendMessage(ObjectName, "onPaymentSuccess", json.toString());
		} catch(Exception ex){
			ex.printStackTrace();
			onPayFailed("NOTIYF_ERROR");
		}
	}
	
	/**
	 * Picks the account label from loginChannelType (26 gives "google", anything else gives
	 * "facebook") and reports the refreshed Firebase ID token. With no current Firebase user, it
	 * sends onLoginFailed with an empty message.
	 */
	private void OnFirebaseAuthSuccess(String user_bussiness_id){
		FirebaseAuth auth = FirebaseAuth.getInstance();
		FirebaseUser user = auth.getCurrentUser();
		if(user != null){
			// Passing true forces a fresh ID token instead of a cached one.
			user.getIdToken(true)
	                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
	                    public void onComplete(@NonNull Task<GetTokenResult> task) {
	                        if (task.isSuccessful()) {
	                            Log.w(TAG, "signInWithCredential:success " + task.getResult().getToken());
	                            
	                            String token = task.getResult().getToken();
	                            String strAccount = (loginChannelType == ChannelType.Google) ? "google" : "facebook";
	                            
	                            notifyLoginSuccess(Google.this, strAccount, getLoginChannelType(Google.this), token, user_bussiness_id, null);
	                        } else {
	                        	notifyLoginFailed(Google.this, "Firebase with Google getIdToken Failed!");
	                        }
	                    }
	                });
		} else {
			onLoginFailedNoticeCaller("");
		}
	}


	/**
	 * Consumes a purchase by its token. When the consume result code is 0 (OK), Unity gets
	 * onPaySuccess with {"token","orderId"}. A non-OK result sends nothing to Unity, so the
	 * purchase stays unconsumed and later doGetPurchases calls report it again.
	 */
	private void doConsumePurchase(String token, String orderId){
		try {
			ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
			ConsumeResponseListener listener = new ConsumeResponseListener() {
	            @Override
	            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
	            	if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
	            		JSONObject json = new JSONObject();
	            		try {
	            			json.put("token", token);
		            		json.put("orderId", orderId);
		            		UnityPlayer.UnitySendMessage(Google.this.ObjectName, "onPaySuccess", json.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
	            	}
	            }
	        };
			
			mBillingClient.consumeAsync(consumeParams, listener);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * An unexpired cached Facebook token skips the UI and goes straight to the Graph and Firebase
	 * exchange. Otherwise, unless a login is already running, the callback is registered and the
	 * login UI starts on the UI thread. isBinding is used only when the login is restarted.
	 */
	private void facebookSignIn(boolean isBinding){
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null && !accessToken.isExpired()){
			handleFacebookAccessToken(accessToken);
		} else if(!isUnderLogin){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					LoginManager.getInstance().registerCallback(mFacebookCallbackManager, new FacebookCallback<LoginResult>() {
						
						@Override
						public void onCancel() { notifyLoginCancelled(Google.this); }
						
						@Override
						public void onError(FacebookException e) {
							// An authorization error while a token is still cached logs out and
							// restarts the sign-in. isUnderLogin must be cleared first, or the
							// guard in facebookSignIn would skip the new UI launch.
							if (e instanceof FacebookAuthorizationException) {
	                            if (AccessToken.getCurrentAccessToken() != null) {
	                                LoginManager.getInstance().logOut();
	                                Google.this.isUnderLogin = false;
	                                startFacebookSignIn(Google.this, isBinding);
	                            } else {
	                            	notifyLoginFailed(Google.this, e.toString());
	                            }
	                        } else {
	                        	notifyLoginFailed(Google.this, e.toString());
	                        }
						}
						
						@Override
						public void onSuccess(LoginResult loginResult) {
							handleFacebookToken(Google.this, loginResult.getAccessToken());
						}
					});
					
					// The result of this login comes back through onActivityResult into
					// mFacebookCallbackManager, then into the callback registered just above.
					LoginManager.getInstance().logInWithReadPermissions(Google.getActivity(Google.this), Arrays.asList("public_profile", "email", "user_friends"));
				}
			});
			
			// Set on the calling thread right after posting, so the flag is raised before the
			// runnable runs on the UI thread.
			isUnderLogin = true;
		}
	}
	
	/**
	 * Exchanges the Google ID token for a Firebase credential, signs in, fetches a fresh Firebase
	 * ID token, and reports it as "google" with channel 26. The business id is "g_" plus the
	 * Google account id; for example, id 123 gives "g_123", and a null id gives null.
	 */
	private void firebaseAuthWithGoogle(GoogleSignInAccount account){
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
		final String user_bussiness_id = account.getId() != null ? "g_" + account.getId() : null; //google
		FirebaseAuth.getInstance().signInWithCredential(credential)
				.addOnCompleteListener(mActivity, new OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(@NonNull Task<AuthResult> task) {
						if (task.isSuccessful()) {
							try {
								FirebaseAuth auth = FirebaseAuth.getInstance();
								FirebaseUser firebase_user = auth.getCurrentUser();
								firebase_user.getIdToken(true).
										addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
													@Override
													public void onComplete(@NonNull Task<GetTokenResult> task3) {
														if (task3.isSuccessful()) {
															String token = task3.getResult().getToken();
															notifyLoginSuccess(Google.this, "google", ChannelType.Google, token, user_bussiness_id, null);
														} else {
															notifyLoginFailed(Google.this, "Firebase with Google getIdToken Failed!");
														}
													}
												});
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							notifyLoginFailed(Google.this, "Firebase AuthCredential with Google Failed!");
						}
					}
				});
	}
	
	/**
	 * The listener is registered before signOut. When it fires for this FirebaseAuth instance, it
	 * removes itself, signs out of Google, Facebook and IlongSDK, and then tells Unity
	 * onLogoutSuccess.
	 */
	private void firebaseLogout(){
		FirebaseAuth auth = FirebaseAuth.getInstance();
		auth.addAuthStateListener(new FirebaseAuth.AuthStateListener() {
			@Override
			public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
				if (auth == firebaseAuth) {
					// Only react to this logout, not to later sign-ins
					auth.removeAuthStateListener(this);
					runGoogleLogout(Google.this);
					LoginManager.getInstance().logOut();
					IlongSDK.getInstance().logout();
					UnityPlayer.UnitySendMessage(Google.this.ObjectName, "onLogoutSuccess", "");
				}
			}
		});
		
		auth.signOut();
	}
	
	/**
	 * Starts the Google sign-out and does not wait for it; the completion listener is empty.
	 */
	private void googleLogout(){
		if(mGoogleSignInClient != null){
			mGoogleSignInClient.signOut()
		        .addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
		                @Override
		                public void onComplete(@NonNull Task<Void> task) {
		                }
		            });
		}
	}
	
	/**
	 * Requests an ID token for the server client id plus the email, and rebuilds the client on
	 * each call. If a last signed-in account exists, it goes straight to Firebase with no UI.
	 * Otherwise it launches the sign-in intent, whose result arrives in onActivityResult under
	 * RC_GOOGLE_SIGN_IN.
	 */
	private void googleSignIn(boolean isBinding){
		
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(mActivity.getString(R.string.server_client_id))
                .requestEmail()
                .build();

		mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
		
		// The sign-out is asynchronous and is only started here; the account lookup below does not
		// wait for it.
		googleLogout();
		
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
		if(account != null){
			firebaseAuthWithGoogle(account);
		} else {
			if(!isUnderLogin){
				Intent singin_intent = mGoogleSignInClient.getSignInIntent();
				mActivity.startActivityForResult(singin_intent, RC_GOOGLE_SIGN_IN);
				isUnderLogin = true;
			}
		}
	}
	
    /**
     * Runs three asynchronous steps in a chain. First a Graph /me request for token_for_business
     * and name, then a Firebase sign-in with the Facebook access token, then a fresh Firebase ID
     * token, which is reported as "facebook" with channel 27. A failure at any step sends
     * onLoginFailed with that step's message.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        Bundle parameters = new Bundle();
        parameters.putString("fields", "token_for_business,name");

        GraphRequest request = new GraphRequest(token,
                "/me",
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback(){
					@Override
					public void onCompleted(GraphResponse response) {
						   if (response.getError() != null) {
							   notifyLoginFailed(Google.this, response.getError().getErrorMessage());
		                    } else {
		        				JSONObject jsonObject = response.getJSONObject();
		        				// optString with a null fallback turns a missing field into null,
		        				// and onLoginSuccess then leaves that key out of its JSON.
		        				String user_bussiness_id = jsonObject == null ? null : jsonObject.optString("token_for_business", null);
		        				String display_user_name = jsonObject == null ? null : jsonObject.optString("name", null);

		        				Log.d("~~~response", String.valueOf(jsonObject));

		        		        // Sign in to Firebase with the Facebook token
		        		        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
		        		        // The outer token parameter is still the Facebook AccessToken
		        		        // here; the inner String token declared below shadows it only
		        		        // inside the ID-token callback.
		        		        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(getActivity(Google.this), new OnCompleteListener<AuthResult>() {
		        		            public void onComplete(@NonNull Task<AuthResult> task) {
		        		                if (task.isSuccessful()) {
		        		                	FirebaseAuth auth = FirebaseAuth.getInstance();
		        						    FirebaseUser user = auth.getCurrentUser();
		        						    user.getIdToken(true)
		        				                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
		        				                    public void onComplete(@NonNull Task<GetTokenResult> task) {
		        				                        if (task.isSuccessful()) {
		        				                            String token = task.getResult().getToken();
		        				                            notifyLoginSuccess(Google.this, "facebook", ChannelType.Facebook, token, user_bussiness_id, display_user_name);
		        				                        } else {
		        				                            notifyLoginFailed(Google.this, "Firebase with Facebook getIdToken Failed!");
		        				                        }
		        				                    }
		        				                });
		        		                } else {
		        		                	notifyLoginFailed(Google.this, "Firebase Log in with Facebook Failed!");
		        		                }
		        		            }
		        		        });
		                    }
						
					}
                });
      request.executeAsync();
    }
	
	/**
	 * Static helpers that take the instance explicitly. Inner callbacks use them to reach private
	 * fields and methods; each one only forwards to the field or method it is named after.
	 */
	static Activity getActivity(Google _this){
		return _this.mActivity;
	}
	
	static String getObjectName(Google _this){
		return _this.ObjectName;
	}
	
	static int getLoginChannelType(Google _this){
		return _this.loginChannelType;
	}
	
	static Handler getHandler(Google _this){
		return _this.mHandler;
	}
	
	static void runFirebaseLogout(Google _this){ _this.firebaseLogout(); }
	
	static void runGoogleLogout(Google _this){ _this.googleLogout(); }
	
	static void startFacebookSignIn(Google _this, boolean isBinding){ _this.facebookSignIn(isBinding); }
	
	static void handleFacebookToken(Google _this, AccessToken token){ _this.handleFacebookAccessToken(token); }
	
	static void notifyLoginCancelled(Google _this) { _this.onLoginCancelNoticeCaller(); }

	static void notifyLoginFailed(Google _this, String errCode) { _this.onLoginFailedNoticeCaller(errCode); }
	
	static void notifyLoginSuccess(Google _this, String type, int loginChannel, String token, String userId, String userName) { 
		_this.onLoginSuccess(type, loginChannel, token, userId, userName);
	}

	static void notifyPaymentDone(Google _this, String dataJson, String dataSignature) { _this.NotifyPaymentDone(dataJson, dataSignature);	}
	
	static void consumePurchaseFor(Google _this, String token, String orderId){ _this.doConsumePurchase(token, orderId);}  
	
	@Override
	public void initAd(String channelId, Context context, Activity activity) {
		Log.e("广告sdk", "initAd Start");
		
		initAdsMap();
		
		Log.e("广告sdk", "initAd End");
	}
	
	@Override
	public void preloadAds(String userId, String type) {
		
		mUserId = userId;
	}
	
	private void loadAd(String type, String adUnit){
		
	}
	
	@Override
	public boolean hasAdLoaded(String adUnit) {
		return true;
	}
	
	@Override
	public void playAd(String type, String adUnit) {
		playAdmob(type, adUnit);
	}
	
	@Override
	public void disposeAds() {
		
	}

	private void initAdsMap(){
		
	}

	private void removeAd(String adUnit){
	}
	
	private void playAdmob(String type, String adId){
		Log.e("广告sdk", "load admob");
	}
	
	/**
	 * Stores the object name first, so every later message reaches it. It configures IlongSDK
	 * (guest login disabled, real-name check off, overseas on) before calling init, then sends
	 * onInitSuccess with the name itself as the payload.
	 */
	@Override
	public void init(String gameObjectName, Bundle extras) {
		ObjectName = gameObjectName;
		
		IlongSDK.getInstance().setGuestEnable(false);
		IlongSDK.getInstance().setRealNameConfig(TypeState.CLOSE);
		IlongSDK.getInstance().setIsOverSeas(true);
		IlongSDK.getInstance().init(mActivity, "bd0f5e83300e3c00", mLoginCallback, mPayCallback, mExitCallback);
		
		UnityPlayer.UnitySendMessage(this.ObjectName, "onInitSuccess", gameObjectName);
	}

	/**
	 * Records the channel before dispatching, because every login callback reads loginChannelType.
	 * Channels 0 and 1 go to IlongSDK, 26 to Google and 27 to Facebook. Any other value fails at
	 * once; for example, 5 gives "Not supported login type 5".
	 */
	@Override
	public void login(Platform.LoginParam param) {
		loginChannelType = param.ChannelId;
		
		switch (param.ChannelId) {
		case ChannelType.Guest:
		case ChannelType.Ly:
			IlongSDK.getInstance().login();
			break;
			
		case ChannelType.Google:
			googleSignIn(param.IsBinding);
			break;
			
		case ChannelType.Facebook:
			facebookSignIn(param.IsBinding);
			break;
			
		default:
			onLoginFailedNoticeCaller("Not supported login type " + loginChannelType);
			break;
		}
	}
	
	@Override
	public int[] getSupportChannelTypes() {
		// Lists 26, 27 and 1. login also accepts 0, which is not listed here.
		return new int[] {ChannelType.Google, ChannelType.Facebook, ChannelType.Ly, };
	}
	
	@Override
	public int getPayChannelId() {
		return 23;
	}

    /**
     * Returns early if the client is not ready; in onCreate this is likely, because the connection
     * is started asynchronously just before. It queries in-app purchases through the new params
     * API or the older string API, according to the same "fff" feature check, and reports each
     * PURCHASED one as onPaymentSuccess. Every unconsumed purchase is reported again on each call.
     */
    public void doGetPurchases() {
        try {
            if (!mBillingClient.isReady()) {
                Log.e(TAG, "queryPurchases: BillingClient is not ready");
                return;
            }
            
            // INAPP
            Log.d(TAG, "queryPurchases: INAPP");
            // Both branches handle results the same way; only the query API differs.
            if (mBillingClient.isFeatureSupported("fff").getResponseCode() == BillingClient.BillingResponseCode.OK) {
            	mBillingClient.queryPurchasesAsync(
            			QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build(),
            			new PurchasesResponseListener() {
								@Override
								public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
										@NonNull List<Purchase> list) {
									if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
										if(list != null){
											for(Purchase purchase : list){
												if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
													notifyPaymentDone(Google.this, purchase.getOriginalJson(), purchase.getSignature());
								                }
											}
										}
									}
								}
            			       }
					  );	
            } else {
				mBillingClient.queryPurchasesAsync(
						BillingClient.SkuType.INAPP,
						new PurchasesResponseListener() {
							@Override
							public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
								if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
									if(list != null){
										for(Purchase purchase : list){
											if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
												notifyPaymentDone(Google.this, purchase.getOriginalJson(), purchase.getSignature());
											}
										}
									}
								}
							}
				       }
					  );
			}
        } catch (Exception ex){
        	ex.printStackTrace();
        }
    }
    
    /**
     * Receives the outcome of launchBillingFlow. On OK it reports each PURCHASED item and skips
     * other states such as pending. A null list, ITEM_ALREADY_OWNED, DEVELOPER_ERROR and unknown
     * codes all send onPayFailed as "RESPONSE_CODE:<n>"; for example, already-owned gives
     * "RESPONSE_CODE:7".
     */
    private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        	
            if(billingResult == null){
                Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
                return;
            }
            
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            Log.d(TAG, String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage));
            
            switch (responseCode) {
                case BillingClient.BillingResponseCode.OK:
                    if (purchases == null) {
                        Log.e(TAG, "onPurchasesUpdated: null purchase list");
                        Google.this.onPayFailed("RESPONSE_CODE:" + responseCode);
                    } else {
                        for (Purchase purchase : purchases) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            	NotifyPaymentDone(purchase.getOriginalJson(), purchase.getSignature());
                            } else {
                                int purchaseState = purchase.getPurchaseState();
                            }
                        }
                    }
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    //用户取消支付
                    Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                    
                    // A cancel is reported as onPayCancel, not as a failure, so Unity can tell the
                    // two apart.
                    UnityPlayer.UnitySendMessage(Google.this.ObjectName, "onPayCancel", "");
                    
                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                        Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                        Google.this.onPayFailed("RESPONSE_CODE:" + responseCode);
                    break;
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
					Google.this.onPayFailed("RESPONSE_CODE:" + responseCode);
                    break;
                default:
					Google.this.onPayFailed("RESPONSE_CODE:" + responseCode);
            }
        }
    };

	/**
	 * The flag makes repeated calls no-ops until a successful product query clears it, so only the
	 * first call in that window queries purchases.
	 */
	@Override
	public void doCheckPaymentState() {
		if(isUnderQuerySkus){
			return;
		}

		isUnderQuerySkus = true;

		doGetPurchases();
	}

	/**
	 * Expects JSON with non-empty "token" and "order_id"; if either is missing or empty, nothing
	 * happens. For example, {"token":"t","order_id":"o"} consumes t, and on success Unity gets
	 * onPaySuccess with {"token":"t","orderId":"o"}. Note that the key is renamed from order_id to
	 * orderId.
	 */
	@Override
	public void doConsumePurechase(String purchaseInfo) {
		try {
			JSONObject json = new JSONObject(purchaseInfo);
			String token = json.optString("token");
			String orderId = json.optString("order_id");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(orderId)) {
				new MyThread(token, orderId).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits the list on ";" (for example, "a;b" gives ids a and b) and queries them off the
	 * caller's thread. On OK it refills the cache and sends onQuerySkusDone with an id-to-price
	 * JSON, such as {"a":"$0.99"}. Error codes and exceptions send onQuerySkusDone with an empty
	 * payload.
	 */
	@Override
	public void doQuerySkus(String skusInfo) {

    	mSkusInfo = skusInfo;

					new Thread(new Runnable() {

						public void run() {

							ArrayList<String> skuList  =  new  ArrayList<String>(Arrays.asList(skusInfo.split(";")));
							try{
								ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
								for(String sku : skuList){
									QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
											.setProductId(sku)
											.setProductType(BillingClient.ProductType.INAPP)
											.build();

									products.add(product);
								}

								QueryProductDetailsParams queryProductDetailsParams =
										QueryProductDetailsParams.newBuilder()
												.setProductList(products)
												.build();

								// The same feature check as in pay and doGetPurchases. Whatever it
								// returns also decides which cache pay reads later.
								if(mBillingClient.isFeatureSupported("fff").getResponseCode() == BillingClient.BillingResponseCode.OK){
									mSupProDetail = true;

									mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
										@Override
										public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {

											int responseCode = billingResult.getResponseCode();
											String debugMessage = billingResult.getDebugMessage();
											switch (responseCode) {
												case BillingClient.BillingResponseCode.OK:
													JSONObject skuPrices = new JSONObject();
													// A null list is only logged. No onQuerySkusDone is
													// sent and isUnderQuerySkus stays set.
													if (list == null) {
														Log.e("Platform_Google", "没有获取到商品信息");
													} else {
														// Cleared before refilling, so ids that are no
														// longer returned leave the cache and pay then
														// treats them as missing.
														mProductDetails.clear();
														for (ProductDetails productDetails : list) {
															mProductDetails.put(productDetails.getProductId(), productDetails);

															try {
																// Products without a one-time offer stay cached but
																// get no price entry in the message to Unity.
																if(productDetails.getOneTimePurchaseOfferDetails() != null){
																	skuPrices.put(productDetails.getProductId(), productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
																}
															} catch (JSONException e) {
																e.printStackTrace();
															}
														}

														Log.e(TAG, skuPrices.toString());
														UnityPlayer.UnitySendMessage(getObjectName(Google.this), "onQuerySkusDone", skuPrices.toString());
														isUnderQuerySkus = false;

														// The resume goes through the Handler, not a direct
														// pay call, so pay runs on the Handler's thread
														// instead of inside the billing callback.
														if (isNeedDoPayAgain && curPayInfo != null) {
															Message msg = new Message();
															msg.what = MsgIdSkuDetails;
															getHandler(Google.this).sendMessage(msg);
														}
													}
													break;
												case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
												case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
												case BillingClient.BillingResponseCode.USER_CANCELED:
												case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
												case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
												case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
												case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
												case BillingClient.BillingResponseCode.ERROR:
												case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
												case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
													Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
													UnityPlayer.UnitySendMessage(Google.getObjectName(Google.this), "onQuerySkusDone", "");
													break;
												default:
													Log.wtf(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
													UnityPlayer.UnitySendMessage(Google.getObjectName(Google.this), "onQuerySkusDone", "");
													break;
											}
										}
									});
								} else {
									// Older SkuDetails path: the same handling as above, but
									// getPrice is always put into the price map.
									SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
									params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
									mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {

										@Override
										public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
																		 List<SkuDetails> list) {
											int responseCode = billingResult.getResponseCode();
											String debugMessage = billingResult.getDebugMessage();
											switch (responseCode) {
												case BillingClient.BillingResponseCode.OK:
													JSONObject skuPrices = new JSONObject();
													if (list == null) {
														Log.e("Platform_Google", "没有获取到商品信息");
													} else {
														mSkuDetails.clear();
														for (SkuDetails skuDetails : list) {
															mSkuDetails.put(skuDetails.getSku(), skuDetails);

															try {
																skuPrices.put(skuDetails.getSku(), skuDetails.getPrice());
															} catch (JSONException e) {
																e.printStackTrace();
															}
														}

														Log.e(TAG, skuPrices.toString());
														UnityPlayer.UnitySendMessage(getObjectName(Google.this), "onQuerySkusDone", skuPrices.toString());
														isUnderQuerySkus = false;

														if (isNeedDoPayAgain && curPayInfo != null) {
															Message msg = new Message();
															msg.what = MsgIdSkuDetails;
															getHandler(Google.this).sendMessage(msg);
														}
													}
													break;
												case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
												case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
												case BillingClient.BillingResponseCode.USER_CANCELED:
												case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
												case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
												case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
												case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
												case BillingClient.BillingResponseCode.ERROR:
												case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
												case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
													Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
													UnityPlayer.UnitySendMessage(getObjectName(Google.this), "onQuerySkusDone", "");
													break;
												default:
													Log.wtf(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
													UnityPlayer.UnitySendMessage(getObjectName(Google.this), "onQuerySkusDone", "");
													break;
											}
										}
									});
								}
							}catch (Exception e){
								Log.e("Platform_Google", e.toString());
								UnityPlayer.UnitySendMessage(getObjectName(Google.this), "onQuerySkusDone", "");
							}
						}
					}).start();
	}

	/**
	 * Steps: reconnect and defer if billing is not connected; re-check the feature; make sure the
	 * product is cached (re-querying if not); derive the account id; launch the flow; map any
	 * immediate error. The final purchase result arrives in mPurchasesUpdatedListener, not here.
	 */
	@Override
	public void pay(Platform.PayInfo payInfo) {
		Log.e("Platform_Google", "doPay " + payInfo.channel_cfg);
		try {
			// Deferring saves payInfo, and the OK setup callback in BillingClientConnection calls
			// pay again with it.
			if (mBillingClientConnectionState == false) {
				isNeedDoPayAgain = true;
				curPayInfo = payInfo;
				BillingClientConnection();
				return;
			}

			mSupProDetail = mBillingClient.isFeatureSupported("fff").getResponseCode() == BillingClient.BillingResponseCode.OK;

			if (mSupProDetail) {
				Log.e(TAG, "--Google Pay Use Product Detail--");
				// A missing product starts a re-query and returns without sending any message to
				// Unity. The purchase resumes only if isNeedDoPayAgain and curPayInfo were already
				// set.
				if (mProductDetails.size() == 0 || !mProductDetails.containsKey(payInfo.channel_cfg)) {
					if (!mSkusInfo.isEmpty()) {
						doQuerySkus(mSkusInfo);
					}
					return;
				}
			} else {
				if (mSkuDetails.size() == 0 || !mSkuDetails.containsKey(payInfo.channel_cfg)) {
					if (!mSkusInfo.isEmpty()) {
						doQuerySkus(mSkusInfo);
					}
					return;
				}
			}

			// The raw user_id is the fallback if the hashing below throws.
			String uid = payInfo.user_id;

			try {
				// The MD5 digest of the UTF-8 user_id, as hex, becomes the account id for the
				// billing flow.
				MessageDigest md = MessageDigest.getInstance("MD5");
				byte[] result = md.digest(payInfo.user_id.getBytes("utf-8"));
				StringBuilder hex = new StringBuilder();
				for (byte b : result) hex.append(String.format("%02x", b));
				uid = hex.toString();
				Log.i(TAG, "-- new uid :" + uid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Each flow buys exactly one product. curPayInfo is then cleared before the launch, so
			// a later setup callback or Handler message cannot replay this purchase.
			BillingFlowParams billingFlowParams = null;
			if (mSupProDetail) {
				ArrayList<BillingFlowParams.ProductDetailsParams> biz_params_list = new ArrayList<>();
				biz_params_list.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(mProductDetails.get(payInfo.channel_cfg)).build());
				billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(biz_params_list)
						.setObfuscatedAccountId(uid)
						.build();
			} else {
				billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(mSkuDetails.get(payInfo.channel_cfg))
						.setObfuscatedAccountId(uid)
						.build();
			}
			// 把当前需要购买的请求清空
			curPayInfo = null;


			// This result only says whether the purchase UI could start. OK leaves failReason
			// empty, so nothing is sent here.
			BillingResult billingResult = mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
			int responseCode = billingResult.getResponseCode();
			String debugMessage = billingResult.getDebugMessage();
			Log.d(TAG, "launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);
			String failReason = "";
			
			switch (responseCode) {
				case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
					failReason = "FEATURE_NOT_SUPPORTED";
					break;
				case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
					failReason = "SERVICE_DISCONNECTED";
					break;
				case BillingClient.BillingResponseCode.USER_CANCELED:
					//用户取消支付
					failReason = "USER_CANCELED";
					// A cancel reported at launch goes to Unity as onPayFailed("USER_CANCELED"),
					// not as onPayCancel.
					break;
				case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
				case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
					failReason = "ERROR";
					break;
				case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
					failReason = "BILLING_UNAVAILABLE";
					break;
				case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
					failReason = "ITEM_UNAVAILABLE";
					break;
				case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
					failReason = "DEVELOPER_ERROR";
					break;
				case BillingClient.BillingResponseCode.ERROR:
					failReason = "ERROR";
					break;

				// Re-querying purchases sends the owned but unconsumed purchase to Unity as
				// onPaymentSuccess, so it can be consumed. Unity also gets the failure message.
				case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
					failReason = "ITEM_ALREADY_OWNED";
					doGetPurchases();
					break;
				case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
					failReason = "ITEM_NOT_OWNED";
					break;
			}

			if(!failReason.isEmpty()){
				onPayFailed(failReason);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during setup or launch is reported as BUY_INTENT_ERROR.
			onPayFailed("BUY_INTENT_ERROR");
		}
	}
	

	/**
	 * isUserInitiated is ignored. The Firebase sign-out and its listener are posted to the UI
	 * thread.
	 */
	@Override
	public void logout(boolean isUserInitiated) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				runFirebaseLogout(Google.this);
			}
		});
	}
	
	/**
	 * Builds the JSON for Unity. For example, a Google login gives
	 * {"type":"google","login_channel_id":26,"token":…,"bussiness_id":"g_123",…}, plus the
	 * Firebase phone_number, email and uid. It also subscribes to a push topic for the login type,
	 * and isUnderLogin is cleared even if building the JSON fails.
	 */
	private void onLoginSuccess(String type, int loginChannelId, String token, String userId, String userName) {
		try{
			JSONObject json = new JSONObject();
			if(type != null) {
				json.put("type", type);
				String jpush_token = null;
				switch (type) {
					case "google":
						jpush_token = "Login_GG";
						break;
					case "facebook":
						jpush_token = "Login_FB";
						break;
					case "ly":
						jpush_token = "Login_LY";
						break;
					// Any type other than google or ly, including facebook, subscribes to the
					// Login_FB topic.
					default:
						jpush_token = "Login_FB";
						break;
				}
				registerPushSubscribe(jpush_token);
			}
			json.put("login_channel_id", loginChannelId);
			if(token != null) {
				json.put("token", token);
			}
			if(userId != null){
				json.put("bussiness_id", userId);
			}
			if(userName != null){
				json.put("user_name", userName);
			}
			
			// This checks the field loginChannelType, not the loginChannelId argument. An IlongSDK
			// success after login(0) or login(1) therefore takes the else branch.
			if(loginChannelType != ChannelType.Ly && loginChannelType != ChannelType.Guest) {
				FirebaseAuth auth = FirebaseAuth.getInstance();
			    FirebaseUser firebase_user = auth.getCurrentUser();
			    if(firebase_user != null){
				    json.put("phone_number", firebase_user.getPhoneNumber());
					json.put("email", firebase_user.getEmail());
					json.put("uid", firebase_user.getUid());
			    }
			} else {
				// LY login: the token is passed as both code and session
				json.put("code", token);
				// The same token is sent under both code and session.
				json.put("session", token);
			}
			// client_checkpoint_params holds a JSON string, not a nested object. If
			// Gamer.getFxToken throws, the key is left out and the login message is still sent.
			try{
				JSONObject local_params = new JSONObject();
				local_params.put("fxtoken", Gamer.getFxToken());
				json.put("client_checkpoint_params", local_params.toString());
			} catch (Exception e){
				e.printStackTrace();
			}
			Log.e(TAG, "onLoginSuccess " + json.toString());
			UnityPlayer.UnitySendMessage(ObjectName, "onLoginSuccess", json.toString());
		} catch(Exception ex){
			ex.printStackTrace();
		}
		isUnderLogin = false;
	}
	
	/**
	 * Clears isUnderLogin so that the next login call may launch the sign-in UI again.
	 */
	private void onLoginCancelNoticeCaller() {
		Log.w(TAG, "onLoginCancelNoticeCaller");
		UnityPlayer.UnitySendMessage(ObjectName, "onLoginCancel", "");
		isUnderLogin = false;
	}

	/**
	 * Same reset as on cancel; errMsg goes to Unity as it is and may be empty.
	 */
	private void onLoginFailedNoticeCaller(String errMsg) {
		Log.w(TAG, "onLoginFailedNoticeCaller");
		UnityPlayer.UnitySendMessage(ObjectName, "onLoginFailed", errMsg);
		isUnderLogin = false;
	}
	
	/**
	 * curPayInfo and isNeedDoPayAgain are left as they are.
	 */
	private void onPayFailed(String errMsg) {
		Log.w(TAG, "onPayFailed callded");
		UnityPlayer.UnitySendMessage(ObjectName, "onPayFailed", errMsg);
	}
	
	/**
	 * Only four tokens are accepted; any other token returns without tracking. The fourth accepted
	 * token is tracked under a different Adjust token. Revenue is attached only when currency is
	 * non-empty and the amount is above 0. For example, ("nbnjku","USD",4.99) tracks 4.99 USD,
	 * while ("nbnjku",null,0) tracks the event alone.
	 */
	public void addAdjustEvent(String eventToken, String currency, float revenu){

		AdjustEvent adjustEvent;
		
		switch(eventToken){
		case "8zgv39":
			adjustEvent = new AdjustEvent("8zgv39");
			break;
			
		case "bfo520":
			adjustEvent = new AdjustEvent("bfo520");
			break;
			
		case "nbnjku":
			adjustEvent = new AdjustEvent("nbnjku");
			break;
		
		case "i59fmu":
			adjustEvent = new AdjustEvent("ugp9h8");
			break;
		
		default:
			return;
		}
		
		if(currency != null && !currency.isEmpty()) {
			if(revenu > 0) {
				adjustEvent.setRevenue(revenu, currency);
			}
		}
		
		Adjust.trackEvent(adjustEvent);
	}
	
	/**
	 * itemId is both the event name and the bundle key. For example, ("x","1") logs event x with
	 * {x:"1"} to Firebase and to Facebook. This needs the loggers created in onCreate.
	 */
	@Override
	public void addTrackFirebaseEvent(String itemId, String itemName){
		Bundle bundle = new Bundle();
		bundle.putString(itemId, itemName);
		mFirebaseAnalytics.logEvent(itemId, bundle);
		facebokAppEventsLogger.logEvent(itemId, bundle);
	}
	
	/**
	 * The role id is always stored. It is forwarded to IlongSDK as {userId, roleName, gameService}
	 * only for channel 1; a JSON failure is only logged.
	 */
	@Override
	public void setUserInfo(Platform.UserInfo userInfo) {
		mUserId = userInfo.role_id;
		
		if(loginChannelType == ChannelType.Ly){
			try{
				JSONObject json = new JSONObject();
				json.put("userId", userInfo.role_id);
				json.put("roleName", userInfo.role_name);
				json.put("gameService", userInfo.server_id);
				
				IlongSDK.getInstance().setUserInfo(json.toString());
			} catch(Exception e){
				Log.v(TAG, "SetUserInfo: " + e.toString());
			}
		}
	}
	
	/**
	 * channelId is ignored; only uid and token are stored.
	 */
	@Override
	public void setToken(int channelId, String uid, String token){
		mUid = uid;
		mToken = token;
	}

	@Override
	public void showUserCenter() {
		// The user center and the floating view below exist only for IlongSDK logins, which are
		// tracked as channel 1.
		if(loginChannelType == ChannelType.Ly){
			IlongSDK.getInstance().showUserCenter();
		}
	}

	@Override
	public boolean hasUserCenter() {
		return (loginChannelType == ChannelType.Ly);
	}

	@Override
	public void showOrHideSuspendBall(boolean isShow) {
		if(loginChannelType == ChannelType.Ly){
			if(isShow){
				IlongSDK.getInstance().showFloatView();
			} else{
				IlongSDK.getInstance().hideFloatView();
			}
		}
	}

	/**
	 * Order matters: the callback manager, analytics and Facebook logger come first, so early
	 * events and activity results have their targets. Then come the Handler, then the billing
	 * client, then a connection attempt and a purchase query.
	 */
	@Override
	@SuppressLint("HandlerLeak")
	public void onCreate() {
		super.onCreate();
		mFacebookCallbackManager = CallbackManager.Factory.create();

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
		mActivity.getWindow().setFormat(2);
		facebokAppEventsLogger = AppEventsLogger.newLogger(mActivity);
		
		// When the FCM token arrives, it goes to Adjust and to Unity as OnFCMPushToken; a failed
		// fetch is ignored.
		FirebaseMessaging.getInstance().getToken()
	            .addOnCompleteListener(new OnCompleteListener<String>() {
	                @Override
	                public void onComplete(@NonNull Task<String> task) {
	                    if (!task.isSuccessful()) {
	                        return;
	                    }

	                    String Token = task.getResult();
	                    Adjust.setPushToken(Token, mActivity);
	                    UnityPlayer.UnitySendMessage(ObjectName, "OnFCMPushToken", Token);
	                }
	            });
		
		// The Handler created next resumes pay after a product query. Its message is acted on only
		// while isNeedDoPayAgain and curPayInfo are both set.
		registerPushSubscribe("Down_GP");

		// 此Handler主要是用于pay触发getSkuDetails操作后再回到pay流程
		mHandler = new Handler() {
			@Override
			public void handleMessage(@NonNull Message msg) {
				switch (msg.what) {
					case MsgIdSkuDetails: {
						if (isNeedDoPayAgain && curPayInfo != null) {
							pay(curPayInfo);
						}
					}
					break;
					default:
						break;
				}
			}
		};
		
		// With pending purchases enabled, purchases can come back in a pending state. Both
		// purchase listeners skip those and report only PURCHASED ones.
		mBillingClient = BillingClient.newBuilder(mActivity)
                .setListener(mPurchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

		// Setup finishes asynchronously, so doGetPurchases just below usually returns early;
		// onResume queries again later.
		BillingClientConnection();

		doGetPurchases();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// endConnection is called only for a ready client. logout(true) then posts the Firebase
		// sign-out, which also signs out of Google, Facebook and IlongSDK.
		if (mBillingClient.isReady()) {
			mBillingClient.endConnection();
		}
		
		logout(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "onResume doGetPurchases");
		// Every resume re-reports all unconsumed purchases, so Unity can get onPaymentSuccess
		// several times for the same purchase until it is consumed.
		doGetPurchases();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is passed to Facebook first, whatever the request code; the Facebook login
		// callback depends on this.
		mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);

		// 收到google support service的payment回调
		if (requestCode == RC_GOOGLE_PAY && data != null) {
			// An OK result with no RESPONSE_CODE extra falls back to 0, which equals
			// BILLING_RESPONSE_RESULT_OK, so it is reported as success.
			switch (resultCode) {
				case Activity.RESULT_OK: {
					int returnCode = data.getIntExtra("RESPONSE_CODE", 0);

					// return code == RESPONSE_CODE_OK means payment successfully finished
					if (returnCode == BILLING_RESPONSE_RESULT_OK) {
						NotifyPaymentDone(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
					} else {
						onPayFailed("RESPONSE_CODE:" + returnCode);
					}
					break;
				}
				case Activity.RESULT_CANCELED:
					UnityPlayer.UnitySendMessage(ObjectName, "onPayCancel", "");
					break;
				default:
					onPayFailed("RESULT_CODE:" + resultCode);
			}
		}
		
		// The sign-in result goes to the Firebase exchange. Either cancel status code becomes
		// onLoginCancel; every other status becomes onLoginFailed with that code's name.
		if(requestCode == RC_GOOGLE_SIGN_IN){
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
            	firebaseAuthWithGoogle(task.getResult(ApiException.class));
            } catch (ApiException e) {
            	int code = e.getStatusCode();
                if(code == CommonStatusCodes.CANCELED || code == GoogleSignInStatusCodes.SIGN_IN_CANCELLED){
            		onLoginCancelNoticeCaller();
            	} else {
            		onLoginFailedNoticeCaller(GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode()));
            	}
            }
		}
	}

	@Override
	public void onStart() { super.onStart(); }
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mActivity.setIntent(intent);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	@Override
	public boolean hasInitedAd() {
		return isInitedAdSDK;
	}

	/**
	 * Null or empty events are dropped. Names containing "_" are parsed as structured events, and
	 * all others are matched against fixed names.
	 */
	@Override
	public void addTrackEvent(String event) {
		if(event == null || event.isEmpty()){
			return ;
		}
		
		if(event.contains("_")){
			handleUnderscoreEvent(event);
		} else {
			handleNonUnderscoreEvent(event);
		}
	}

	/**
	 * Exactly three parts are required. For example, "OTHER_REG_google" logs a registration for
	 * "google", and "PAY_USD_4.99" logs a 4.99 USD payment. "PAY_USD" (two parts) is ignored, and
	 * a bad number is caught and logged.
	 */
	private void handleUnderscoreEvent(String event) {
		String[] array = event.split("_");

		if(array.length != 3){
			return ;
		}

		try {
			if(event.startsWith("OTHER_REG_")){
				logRegisterEvent(array[2]);
			} else if(event.startsWith("PAY_")){
				logPayEvent(array[1], Float.parseFloat(array[2]));
			}
		} catch(Exception ex){
			Log.e("Platform_Google", "addTrack Event Exception: " + ex.getMessage());
		}
	}

	/**
	 * Four names are counted as battle events. Six names map to fixed USD prices; for example,
	 * "y2leh5" gives logPayEvent("USD", 4.99). Anything else goes to addAdjustEvent without
	 * revenue, which drops it unless it is one of the accepted tokens.
	 */
	private void handleNonUnderscoreEvent(String event) {
		float price = 0;
		switch(event){
			case "fie4rr":
			case "tfg79n":
			case "yud5s6":
			case "8m9h1v":
				logBattleTimes(event);
				return;
			case "fnrs4z":
				price = 0.99f;
				break;
			case "me7joq":
				price = 19.99f;
				break;
			case "jms1ez":
				price = 49.99f;
				break;
			case "wayavw":
				price = 99.99f;
				break;
			case "y2leh5":
				price = 4.99f;
				break;
			case "twjptu":
				price = 9.99f;
				break;
			default:
				addAdjustEvent(event, null, 0);
				return;
		}
		logPayEvent("USD", price);
	}

	/**
	 * The event name is "competitionCnt" plus the event; for example, "fie4rr" gives
	 * "competitionCntfie4rr". It is sent to Firebase with a bundle, to Facebook without
	 * parameters, to AppsFlyer with the map, and to Adjust as the event token.
	 */
	private void logBattleTimes(String event) {
		String name = "competitionCnt" + event;
		Bundle bundle = new Bundle();
		bundle.putString(name, event);
		mFirebaseAnalytics.logEvent(name, bundle);
		facebokAppEventsLogger.logEvent(name);
		mReportTmpMap.clear();
		mReportTmpMap.put(name, event);
		AppsFlyerLib.getInstance().logEvent(mActivity.getApplicationContext(), name, mReportTmpMap);
		Adjust.trackEvent(new AdjustEvent(name));
	}

	/**
	 * Every payment, whatever the currency, is tracked under the same Adjust token with revenue
	 * attached when the price is positive.
	 */
	private void logPayEvent(String currency, float price) {
		addAdjustEvent("nbnjku", currency, price);
	}

	/**
	 * One registration fans out to AppsFlyer's complete-registration event (channel as content
	 * id), to Firebase and Facebook through addTrackFirebaseEvent, and to a fixed Adjust token.
	 */
	private void logRegisterEvent(String loginChannelType) {
		mReportTmpMap.clear();
		mReportTmpMap.put(AFInAppEventParameterName.CONTENT_ID, loginChannelType);
		AppsFlyerLib.getInstance().logEvent(mActivity.getApplicationContext(), AFInAppEventType.COMPLETE_REGISTRATION, mReportTmpMap);
		addTrackFirebaseEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, "1");
		Log.e(TAG, "addTrackEvent Report Register event------------->" + loginChannelType);
		addAdjustEvent("8zgv39", null, 0);
	}

	/**
	 * Starts the topic subscription; exceptions thrown by the call are swallowed, and the
	 * asynchronous result is not checked. onCreate and onLoginSuccess use it.
	 */
	@Override
	public void registerPushSubscribe(String element) {
		try {
			FirebaseMessaging.getInstance().subscribeToTopic(element);
		} catch (Exception e) {

		}
	}

	@Override
	public void unregisterPushSubscribe(String element) {
		try {
			FirebaseMessaging.getInstance().unsubscribeFromTopic(element);
		} catch (Exception e) {

		}
	}

	@Override
	public String getSMDeviceId() {
		return "";
	}

	@Override
	public String getMNC() {
		return "";
	}

	@Override
	public String getPaySignData(Platform.PayInfo curPayInfo) {
		return null;
	}

	// Consumes a purchase off the calling thread
	public class MyThread extends Thread {
		private String token;
		private String orderId;

		public MyThread(String token, String orderId) {
			this.token = token;
			this.orderId = orderId;
		}

		@Override
		public void run() {
			// Runs consumePurchaseFor on this new thread. The consume itself is asynchronous, and
			// its listener sends onPaySuccess.
			consumePurchaseFor(Google.this, token, orderId);
		}
	}

}
