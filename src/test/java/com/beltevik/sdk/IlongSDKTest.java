/*
 * Exercises IlongSDK through the calls a game makes, with CoreSupport's AccountServer answering.
 * Covered are init reading pack config, common config and localized strings; the real-name and
 * bind-phone steps that run after a password login and before the game hears success; logout by
 * the game and by a server session error; exitSDK; and switching language. Tests write
 * server.store config before initSdk, because init reads that config.
 */
package com.beltevik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.ac.ActivityBindPhone;
import com.beltevik.sdk.dialog.UserCardDialog;
import com.beltevik.sdk.enums.LanguageType;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;
import com.beltevik.stub.AccountStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * IlongSDK as the game calls it: init, the post-login pipeline, logout, exit and language.
 */
@RunWith(RobolectricTestRunner.class)
public class IlongSDKTest extends CoreSupport {

    @Test
    public void initLoadsThePackConfigAndStrings() {
        // The values 7 and 2 are only markers: whatever is put in the store before init must come
        // back through packInfoModel and getPhoneConfig.
        server.store.packConfig().put("kf", 7);
        server.store.commonConfig().put("need_bind_phone", 2);
        initSdk();
        assertEquals(7, IlongSDK.packInfoModel.getKf());
        assertEquals(2, IlongSDK.getPhoneConfig());
        // At init LocalizedStrings is filled from the resources of targetLanguage, which setup
        // sets to English.
        assertEquals(host.getString(R.string.login_failed), LocalizedStrings.loginFailed);
        assertEquals(server.store.appId, IlongSDK.getInstance().getAppId());
    }

    @Test
    public void languageComesFromTargetLanguage() {
        // The language is set before init so that the Chinese strings load; the second half then
        // sets English and reloads the strings through onConfigurationChanged.
        IlongSDK.getInstance().targetLanguage = LanguageType.Chinese;
        initSdk();
        assertEquals("登录失败", LocalizedStrings.loginFailed);
        IlongSDK.getInstance().targetLanguage = LanguageType.English;
        IlongSDK.getInstance().onConfigurationChanged(host.getResources().getConfiguration());
        assertEquals("Login failed", LocalizedStrings.loginFailed);
    }

    @Test
    public void realNameDialogWhenTheConfigAsks() {
        // With overseas off and force_realname set to 1, a password login opens UserCardDialog
        // before the game hears anything.
        IlongSDK.getInstance().setIsOverSeas(false);
        server.store.commonConfig().put("force_realname", 1);
        initSdk();
        // closing the dialog fails the login and leaves no session
        submit(openLogin(), "player_two", "secret456");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserCardDialog);
        // Cancelling the dialog must end the attempt as a failure, with mToken still null.
        ShadowDialog.getLatestDialog().cancel();
        waitFor(() -> !events.isEmpty());
        assertTrue(events.toString(), events.get(0).startsWith("failed:"));
        assertNull(IlongSDK.mToken);
        events.clear();

        submit(openLogin(), "player_two", "secret456");
        // The check waits for a dialog that is showing, because getLatestDialog may still return
        // the cancelled dialog from the first attempt.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserCardDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.user_card_name_et)).setText("李四");
        EditText id = dialog.findViewById(R.id.user_card_id_et);
        // The screen refuses this first ID number at once with the card_tips_2 toast. The next
        // number, which differs only in its last digit, is accepted, and then both the stored user
        // and mUserInfo are marked verify "1".
        id.setText("110101199003071234");
        click(dialog.findViewById(R.id.user_card_sure_tv));
        assertEquals(host.getString(R.string.card_tips_2), ShadowToast.getTextOfLatestToast());
        id.setText("110101199003071233");
        click(dialog.findViewById(R.id.user_card_sure_tv));
        waitFor(() -> !events.isEmpty());
        assertTrue(events.toString(), events.get(0).startsWith("success:"));
        AccountStore.User user = server.store.find("player_two");
        assertEquals("1", user.verify);
        assertEquals("1", IlongSDK.mUserInfo.getVerify());
    }

    @Test
    public void bindPhoneAfterLogin() {
        // With need_bind_phone set to 1, the SDK starts ActivityBindPhone from the host after
        // login instead of answering the game straight away.
        IlongSDK.getInstance().setIsOverSeas(false);
        server.store.commonConfig().put("need_bind_phone", 1);
        initSdk();
        submit(openLogin(), "player_two", "secret456");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityBindPhone.class.getName(), intent.getComponent().getClassName());
        ActivityBindPhone screen = Robolectric.buildActivity(ActivityBindPhone.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_bind_phone)).setText("13700137000");
        click(screen.findViewById(R.id.bind_send_verify_code_tv));
        // The code is read back from the store once it holds one for this phone under BIND_PHONE;
        // success reaches the game only after the bind succeeds, and the screen then finishes.
        waitFor(() -> server.store.lastCode("13700137000", "BIND_PHONE") != null);
        String code = server.store.lastCode("13700137000", "BIND_PHONE");
        ((EditText) screen.findViewById(R.id.bind_verify_code_et)).setText(code);
        click(screen.findViewById(R.id.btn_doBind));
        waitFor(() -> !events.isEmpty());
        assertTrue(events.toString(), events.get(0).startsWith("success:"));
        assertEquals("13700137000", server.store.find("player_two").phone);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void logoutAndServerSessionErrorEndTheSession() {
        initSdk();
        assertTrue(login("player_one", "secret123").startsWith("success:"));
        // A logout the game asked for clears mToken and mUserInfo without calling onLogout, so the
        // last event is still the earlier login success.
        IlongSDK.getInstance().logout();
        // the game asked for it: no onLogout
        assertTrue(events.toString(), events.get(events.size() - 1).startsWith("success:"));
        assertNull(IlongSDK.mToken);
        assertNull(IlongSDK.mUserInfo);

        assertTrue(login("player_one", "secret123").startsWith("success:"));
        // After the server ends the user's sessions, an authenticated request to
        // /Oauth/User/detail gets an error answer. The SDK handles it as a forced logout: it
        // clears the token, calls onLogout with DEFAULT and shows the common_user_logout toast.
        server.store.endSessions(server.store.find("player_one"));
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", IlongSDK.mToken);
        // The handler bodies are empty because the test checks how the SDK reacts, not the result
        // of this request.
        HttpUtil.newHttpsIntance(host).httpsPost(host, Constant.httpsHost + "/Oauth/User/detail", params,
                new SdkJsonReqHandler(params) {
                    public void ReqYes(Object tag, String result) { }
                    public void ReqNo(Object tag, NetException e) { }
                });
        waitFor(() -> IlongSDK.mToken == null);
        assertNull(IlongSDK.mToken);
        assertEquals("logout:DEFAULT", events.get(events.size() - 1));
        assertEquals(host.getString(R.string.common_user_logout), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitSdkTellsTheGame() {
        initSdk();
        // The exit callback must already have run when exitSDK returns, so no wait comes before
        // the assertion.
        IlongSDK.getInstance().exitSDK();
        assertEquals("[exit]", events.toString());
    }
}
