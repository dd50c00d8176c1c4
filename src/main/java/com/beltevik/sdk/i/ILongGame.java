/*
 * Entry-point contract for a game SDK. init receives the activity, a channel name and the login,
 * pay and exit callbacks. Apart from showBindEmail, no other method takes a callback, so outcomes
 * of login, pay and exit can only come back through those given to init.
 */
package com.beltevik.sdk.i;

import android.app.Activity;
import android.os.Bundle;

public interface ILongGame {

    void init(Activity activity, String channelName, IlongLoginCallBack loginCallBack, ILongPayCallback mCallback, ILongExitCallback exitCallback);

    void login();

    void showFloatView();

    void hideFloatView();

    void showUserCenter();

    void showBindEmail(ILongBindEmailCallBack bindEmailCallBack);

    void logout();

    void pay(Bundle data);

    void exitSDK();
}
