/*
 * Walks password recovery from end to end. addRoutes adds RecoveryEndpoints to the AccountServer,
 * makes the login screen the top task so that toasts appear, and runs initSdk. openRecovery
 * follows the login screen's link into ForgetPasswordActivityNew and picks a method row. The code
 * or the question step then leads to SetNewPasswordActivity, whose result 200 is handed back to
 * close the recovery screen. Each flow ends with assertLoginWith, which checks that the stored
 * password changed and that a login with the new password succeeds.
 */
package com.beltevik.sdk.forgetpw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.CoreSupport;
import com.beltevik.sdk.ac.SdkLoginActivity;
import com.beltevik.stub.AccountStore;
import com.beltevik.stub.RecoveryEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Password recovery from the login screen's "forgot password" link, against the stand-in account
 * server: code by phone or e-mail, or the security question, then the new password twice, then a
 * login with it.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest extends CoreSupport {

    @Before
    public void addRoutes() {
        RecoveryEndpoints.addTo(server);
        // ToastTool shows its toasts only while an activity of the app is on top.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        Context context = RuntimeEnvironment.getApplication();
        // Only the package and class name of the top task are set; naming SdkLoginActivity is
        // enough for the app to count as being on top.
        top.topActivity = new ComponentName(context.getPackageName(), SdkLoginActivity.class.getName());
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
        initSdk();
    }

    /**
     * typeRowId chooses the method: ll_type_phone, ll_type_email or ll_type_question.
     */
    private ForgetPasswordActivityNew openRecovery(int typeRowId) {
        SdkLoginActivity login = openLogin();
        click(login.findViewById(R.id.ilong_login_forget_tv));
        ForgetPasswordActivityNew screen = Robolectric.buildActivity(ForgetPasswordActivityNew.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        click(screen.findViewById(typeRowId));
        return screen;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Waits until the store has recorded a code for this target under RecoveryEndpoints.PURPOSE
     * and returns the latest one, so the test can type it in as a user would.
     */
    private String sendCode(ForgetPasswordActivityNew screen, String target) {
        type(screen, R.id.forget_account_et, target);
        click(screen.findViewById(R.id.forget_send_verify_code_tv));
        waitFor(() -> server.store.lastCode(target, RecoveryEndpoints.PURPOSE) != null);
        return server.store.lastCode(target, RecoveryEndpoints.PURPOSE);
    }

    private Intent next(Activity screen) {
        Intent[] found = new Intent[1];
        // getNextStartedActivity consumes the intent, so the first one found is kept in found[0];
        // once it is set, the lambda stops asking, because a second call would return null.
        waitFor(() -> found[0] != null || (found[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return found[0];
    }

    /** The new password twice on SetNewPasswordActivity; its result closes the recovery screen. */
    private void setNewPassword(ForgetPasswordActivityNew screen, String password) {
        Intent intent = next(screen);
        assertEquals(SetNewPasswordActivity.class.getName(), intent.getComponent().getClassName());
        SetNewPasswordActivity set = Robolectric.buildActivity(SetNewPasswordActivity.class, intent).setup().get();
        type(set, R.id.center_modify_pass_et, password);
        type(set, R.id.center_modify_pass_confirm_et, password);
        click(set.findViewById(R.id.tv_center_modify_confirm));
        waitFor(set::isFinishing);
        // The new-password screen finishes with result 200. Robolectric does not carry that result
        // to the separately built recovery screen, so receiveResult delivers it, and the recovery
        // screen must then finish.
        assertEquals(200, shadowOf(set).getResultCode());
        shadowOf(screen).receiveResult(intent, 200, null);
        assertTrue(screen.isFinishing());
    }

    private void assertLoginWith(String account, String newPassword, String oldPassword) {
        // The stored password is checked to differ from the old one before the login, so a
        // successful login proves the new password works.
        assertFalse(oldPassword.equals(server.store.find(account).password));
        String answer = login(account, newPassword);
        assertTrue(answer, answer.startsWith("success:"));
    }

    @Test
    public void recoversByPhoneAndLogsInWithTheNewPassword() {
        ForgetPasswordActivityNew screen = openRecovery(R.id.ll_type_phone);
        String code = sendCode(screen, "13800138000");

        // A wrong code comes first: the server's comm_code_error message is toasted and no next
        // screen starts. Only then does the real code lead on.
        type(screen, R.id.forget_verify_code_et, "000000");
        click(screen.findViewById(R.id.forget_email_next_btn));
        String serverMessage = screen.getString(R.string.comm_code_error);
        waitFor(() -> serverMessage.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(serverMessage, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        type(screen, R.id.forget_verify_code_et, code);
        click(screen.findViewById(R.id.forget_email_next_btn));
        setNewPassword(screen, "newpass123");
        assertLoginWith("13800138000", "newpass123", "secret123");
    }

    @Test
    public void recoversByEmail() {
        ForgetPasswordActivityNew screen = openRecovery(R.id.ll_type_email);
        String code = sendCode(screen, "player.two@example.com");
        type(screen, R.id.forget_verify_code_et, code);
        click(screen.findViewById(R.id.forget_email_next_btn));
        setNewPassword(screen, "mailpass77");
        assertLoginWith("player.two@example.com", "mailpass77", "secret456");
    }

    @Test
    public void recoversBySecurityQuestion() {
        AccountStore.User user = server.store.find("player_two");
        // The question is stored by its id "3" together with the answer; the assertion below shows
        // the text the screen renders for it.
        user.extra.put("question", "3");
        user.extra.put("answer", "Rex");
        ForgetPasswordActivityNew screen = openRecovery(R.id.ll_type_question);
        type(screen, R.id.forget_account_et, "player_two");
        // For the question method, the first Next sends only the account; the question row appears
        // once the server answers.
        click(screen.findViewById(R.id.forget_email_next_btn));
        waitFor(() -> screen.findViewById(R.id.ll_questionVerify).isShown());
        // The expected text uses the same full-width colon as the screen, between the title and
        // the question.
        String question = screen.getString(R.string.center_safe_question_title1) + "：Your pet's name?";
        assertEquals(question, ((android.widget.TextView) screen.findViewById(R.id.forget_question_get_tv)).getText().toString());

        type(screen, R.id.forget_question_answer_et, "Rex");
        click(screen.findViewById(R.id.forget_email_next_btn));
        setNewPassword(screen, "question9");
        assertLoginWith("player_two", "question9", "secret456");
    }

    @Test
    public void mismatchedNewPasswordsShowTheScreensMessageAndSendNothing() throws Exception {
        // The screen is opened directly with phone-type extras, so no code has to be sent first.
        Intent intent = new Intent(host, SetNewPasswordActivity.class)
                .putExtra("phoneOrEMailOrUNameStr", "13800138000")
                .putExtra("codeOrAnswerStr", "123456")
                .putExtra("resetType", ForgetPasswordActivityNew.TYPE_PHONE);
        SetNewPasswordActivity set = Robolectric.buildActivity(SetNewPasswordActivity.class, intent).setup().get();
        int calls = server.calls.size();
        type(set, R.id.center_modify_pass_et, "newpass123");
        type(set, R.id.center_modify_pass_confirm_et, "newpass124");
        click(set.findViewById(R.id.tv_center_modify_confirm));
        // The mismatch is caught on the screen itself: the forget_set_new_pw_hint3 toast appears,
        // no server call is made after the sleep and flush, the screen stays open and player_one
        // keeps the password secret123.
        assertEquals(set.getString(R.string.forget_set_new_pw_hint3), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(calls, server.calls.size());
        assertFalse(set.isFinishing());
        assertNotNull(server.store.find("player_one"));
        assertEquals("secret123", server.store.find("player_one").password);
    }
}
