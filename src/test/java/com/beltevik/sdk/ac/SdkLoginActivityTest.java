/*
 * Drives SdkLoginActivity through CoreSupport: login by user name, phone or e-mail, a wrong
 * password, input checks on the screen, the activation dialog, and the close and forgot-password
 * links. Each outcome is read from three places: the events the game callback recorded, the latest
 * toast, and server.calls, the list of paths the AccountServer received.
 */
package com.beltevik.sdk.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.CoreSupport;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.dialog.ActivationDialog;
import com.beltevik.sdk.forgetpw.ForgetPasswordActivityNew;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.stub.AccountStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen as IlongSDK.login() opens it, against the stand-in account server.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkLoginActivityTest extends CoreSupport {

    @Test
    public void logsInWithUserNamePhoneOrEmail() {
        initSdk();
        AccountStore.User user = server.store.find("player_one");
        // All three identifiers belong to player_one. Each login must return a token that the
        // store maps back to the same User object, and must set AccountId to that user's uid.
        for (String account : new String[]{"player_one", "13800138000", "player.one@example.com"}) {
            String answer = login(account, "secret123");
            assertTrue(answer, answer.startsWith("success:"));
            assertSame(user, server.store.userByToken(answer.substring("success:".length())));
            assertEquals(user.uid, IlongSDK.AccountId);
        }
        assertTrue(server.calls.contains("/Api/Oauth/quickLogin"));
        assertTrue(server.calls.contains("/account/user/session"));
    }

    @Test
    public void wrongPasswordShowsFailureAndKeepsScreen() {
        initSdk();
        SdkLoginActivity screen = openLogin();
        submit(screen, "player_one", "wrong-pass");
        // A failed login only toasts LocalizedStrings.loginFailed: the game hears nothing, the
        // screen stays open and no token is stored.
        waitFor(() -> LocalizedStrings.loginFailed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LocalizedStrings.loginFailed, ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
        assertFalse(screen.isFinishing());
        assertEquals(null, IlongSDK.mToken);
    }

    @Test
    public void inputChecksShowTheirMessageAndSendNothing() throws Exception {
        initSdk();
        SdkLoginActivity screen = openLogin();
        // Each row holds an account, a password and the toast it must cause: an empty account, a
        // malformed e-mail, a phone number that is not 11 digits, an empty password and a password
        // that is too short.
        String[][] cases = {
                {"", "secret123", screen.getString(R.string.center_tip_intput_err)},
                {"a@b", "secret123", screen.getString(R.string.center_safe_mail_mail_tip)},
                {"12345", "secret123", screen.getString(R.string.text_input_phone_length11)},
                {"player_one", "", screen.getString(R.string.text_input_pwd)},
                {"player_one", "abc", screen.getString(R.string.pwd_length_tips)},
        };
        int calls = server.calls.size();
        for (String[] c : cases) {
            submit(screen, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The sleep and the final flush give any stray request time to reach the server; the call
        // count taken before the loop must not change.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(calls, server.calls.size());
        assertTrue(events.isEmpty());
    }

    @Test
    public void activationCodeWhenThePackAsks() {
        // requireActivation makes the pack ask for an activation code, so the login opens
        // ActivationDialog before it can succeed.
        server.store.requireActivation(true);
        initSdk();
        SdkLoginActivity screen = openLogin();
        submit(screen, "player_two", "secret456");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActivationDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ActivationDialog);
        EditText code = dialog.findViewById(R.id.activation_code_input_et);
        code.setText("WRONG-CODE");
        click(dialog.findViewById(R.id.activation_code_sure_tv));
        // The wrong code is sent to /account/whitelist and refused, and the dialog stays open for
        // another try.
        waitFor(() -> server.calls.contains("/account/whitelist"));
        assertTrue(dialog.isShowing());
        code.setText("ACT-2026-0001");
        click(dialog.findViewById(R.id.activation_code_sure_tv));
        // The accepted code completes the login, and the dialog closes.
        waitFor(() -> !events.isEmpty());
        assertTrue(events.toString(), events.get(0).startsWith("success:"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeCancelsAndForgotPasswordOpensRecovery() {
        initSdk();
        SdkLoginActivity screen = openLogin();
        // The forgot-password link starts ForgetPasswordActivityNew; then the close icon reports
        // onCancel to the game and finishes the login screen.
        click(screen.findViewById(R.id.ilong_login_forget_tv));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ForgetPasswordActivityNew.class.getName(), next.getComponent().getClassName());
        click(screen.findViewById(R.id.user_center_iv_close));
        assertEquals("[cancel]", events.toString());
        assertTrue(screen.isFinishing());
    }
}
