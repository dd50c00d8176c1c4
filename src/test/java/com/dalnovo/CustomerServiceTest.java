/*
 * Robolectric tests of the customer-service SDK through its example screens against a local
 * server: token request and refusal, help categories and articles with votes and search, ticket
 * forms with image upload and storage permission, IM chat with unread count and reconnect, and
 * account switching. Each test starts a fresh server with reset singletons and stops the IM
 * service and server after. The private helpers find views only on the visible page, since hidden
 * pages keep views with the same ids.
 */
package com.dalnovo;

import static com.dalnovo.CsSupport.click;
import static com.dalnovo.CsSupport.id;
import static com.dalnovo.CsSupport.idle;
import static com.dalnovo.CsSupport.layout;
import static com.dalnovo.CsSupport.openCustomerService;
import static com.dalnovo.CsSupport.server;
import static com.dalnovo.CsSupport.startGame;
import static com.dalnovo.CsSupport.string;
import static com.dalnovo.CsSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnovo.activity.CustomerServiceActivity;
import com.dalnovo.activity.GeneralDialog;
import com.dalnovo.activity.TestGameActivity;
import com.dalnovo.activity.TestMainActivity;
import com.dalnovo.fragment.TicketDetialFragment;
import com.dalnovo.fragment.TicketFragment;
import com.dalnovo.inf.QACallback;
import com.dalnovo.stub.CsServer;
import com.dalnovo.utils.MsgHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import okhttp3.WebSocket;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    /**
     * Holds the files picked as ticket images; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Resets the SDK singletons and points the app's URLs at a new server, so no session or
        // socket leaks from the test before.
        CsSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the IM service through its stop intent and hands that intent to the service before
        // shutting the server down.
        CsSupport.stopServer();
    }

    @Test
    public void tokenOpensTheGameScreen_emptyAccountIsRefused() throws Exception {
        TestMainActivity main = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        ((EditText) main.findViewById(id("et"))).setText("");
        click(main, "btn");
        assertEquals(string("input_user"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, server.sessionCount());

        final Object[] failed = new Object[1];
        // Calls getToken directly with the argument values shown; the server's refusal message
        // reaches onFail and is checked word for word.
        CSSDK.getInstance(main).getToken("YOUR_APP_ID", "16568", "", "ly", "YOUR_APP_KEY", "1", "", "", "98574", "en", callback(failed, 0));
        waitFor("refusal", () -> failed[0] != null);
        assertEquals("playerid required", failed[0]);

        TestGameActivity game = startGame("player1");
        assertNotNull(game.findViewById(id("game_btn")));
        // The session is looked up by the token the SDK kept, proving the start screen sent the
        // account and the language.
        CsServer.Session session = server.session(CSSDK.getInstance().getToken());
        assertEquals("player1", session.playerId);
        assertEquals("en", session.language);
    }

    /**
     * Writes "success" or the failure object into into[index], so a test can wait until that slot
     * is non-null.
     */
    private static QACallback callback(final Object[] into, final int index) {
        return new QACallback() {
            @Override
            public void onSuccess(Object data) {
                into[index] = "success";
            }

            @Override
            public void onFail(Object fail) {
                into[index] = fail;
            }
        };
    }

    @Test
    public void openCustomerService_showsHelpAndConnectsTheIm() throws Exception {
        CustomerServiceActivity cs = openCustomerService(startGame("player2"));
        final CsServer.Session session = server.session(CSSDK.getInstance().getToken());
        ListView categories = (ListView) cs.findViewById(id("lv_help_level"));
        assertEquals(2, categories.getAdapter().getCount());
        assertEquals("Account", categories.getAdapter().getItem(0));
        // bind with the token, the agent is assigned, the server's ping is answered
        waitFor("IM ping answered", () -> session.pings.get() > 0);
        assertEquals(CsServer.CHATTING, session.status);
    }

    @Test
    public void help_levelArticleHelpfulAndSearch() throws Exception {
        CustomerServiceActivity cs = openCustomerService(startGame("player3"));
        ListView categories = (ListView) cs.findViewById(id("lv_help_level"));
        categories.performItemClick(null, 0, 0);
        idle();
        // The second level reuses the list id, so only the visible list is read here.
        ListView articles = visibleList(cs, "lv_help_level");
        assertEquals("Forgot password", articles.getAdapter().getItem(0));
        articles.performItemClick(null, 0, 0);
        waitFor("article", () -> text(cs, "tv_help_title").equals("Forgot password"));
        assertTrue(text(cs, "tv_help_content").contains("Forgot password"));

        // The nice button is expected to raise index 0 of the server's vote pair, and the bad one
        // below index 1.
        click(cs, "ll_notDeal_nice");
        waitFor("helpful sent", () -> cs.findViewById(id("ll_isDeal")).getVisibility() == View.VISIBLE);
        assertEquals(string("help_deal_finish_nice"), text(cs, "deal_txt"));
        assertEquals(1, server.votes("11")[0]);

        // back to the main page, then search
        cs.getFragmentManager().popBackStackImmediate();
        click(cs, "ll_search");
        ((EditText) cs.findViewById(id("et_search"))).setText("top-up");
        click(cs, "btn_search");
        final ListView results = (ListView) cs.findViewById(id("lv_search"));
        waitFor("search results", () -> results.getAdapter().getCount() == 1);
        assertEquals("Top-up not received", results.getAdapter().getItem(0));
        results.performItemClick(null, 0, 0);
        waitFor("found article", () -> text(cs, "tv_help_title").equals("Top-up not received"));
        click(cs, "ll_notDeal_bad");
        waitFor("not helpful answered", () -> string("help_deal_finish_bad").equals(text(cs, "deal_txt")));
        assertEquals(1, server.votes("21")[1]);
    }

    @Test
    public void ticket_requiredFieldImageApplyThenTheTicketsPage() throws Exception {
        final CustomerServiceActivity cs = openCustomerService(startGame("player4"));
        RecyclerView form = bugReportForm(cs);
        View submit = ((View) form.getParent()).findViewById(id("btn"));
        // Submit starts disabled; the form's rows are description at 0, contact at 1 and the image
        // field at 2.
        assertFalse(submit.isEnabled());

        // the optional contact alone leaves submit disabled; the required description enables it
        ((EditText) form.getChildAt(1).findViewById(id("ev"))).setText("me@example.com");
        assertFalse(submit.isEnabled());
        ((EditText) form.getChildAt(0).findViewById(id("ev"))).setText("The game stops at level 3");
        assertTrue(submit.isEnabled());

        // without the storage permission the submit asks for it and ends; once granted, submit works
        File storage = tmp.newFolder("storage");
        pickImage(cs, form, write(new File(storage, "fake.png"), "not an image".getBytes()));
        // Without the storage permission the click shows a toast and leaves no dialog showing;
        // nothing is uploaded.
        submit.performClick();
        assertTrue(ShadowToast.showedToast(string("ask_permission")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // a file that is no image is refused by the server: a failure tip, nothing applied, submit works again
        submit.performClick();
        // The upload refusal is reported in a GeneralDialog; no ticket reaches the server.
        waitFor("upload refused", () -> ShadowDialog.getLatestDialog() instanceof GeneralDialog);
        assertEquals("上传失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(id("dialog_message"))).getText().toString());
        assertEquals(0, server.tickets().size());
        // Layout so the image list has row views; the refused image is removed through its delete
        // button before a new one is picked.
        layout(cs);
        ((RecyclerView) form.getChildAt(2).findViewById(id("rv_img"))).getChildAt(0).findViewById(id("iv_delimg")).performClick();
        idle();

        // These bytes are accepted by the server as an image, so this pick leads to an applied
        // ticket.
        pickImage(cs, form, write(new File(storage, "shot.png"), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0}));
        submit.performClick();
        waitFor("ticket applied", () -> server.tickets().size() == 1);
        Map<String, String> ticket = server.tickets().get(0);
        assertEquals("The game stops at level 3", ticket.get("desc"));
        assertEquals("me@example.com", ticket.get("contact"));
        // The ticket carries the URL the server gave the uploaded image, under its /img/ path.
        assertTrue(ticket.get("pictures").startsWith(server.apiUrl() + "/img/"));
        // After applying, the tickets page must be visible with no ticket detail page on top.
        waitFor("tickets page", () -> {
            Fragment tickets = cs.getFragmentManager().findFragmentByTag(TicketFragment.class.getName());
            return tickets != null && tickets.isVisible()
                    && cs.getFragmentManager().findFragmentByTag(TicketDetialFragment.class.getName()) == null;
        });

        // a ticket without contact or image: the empty contact is not sent as "null"
        form = bugReportForm(cs);
        ((EditText) form.getChildAt(0).findViewById(id("ev"))).setText("No sound");
        ((View) form.getParent()).findViewById(id("btn")).performClick();
        waitFor("second ticket applied", () -> server.tickets().size() == 2);
        // The second ticket has no contact; the server must receive an empty string for it.
        assertEquals("", server.tickets().get(1).get("contact"));
    }

    /** Opens the form of the ticket type Bug report from the ticket tab. */
    private static RecyclerView bugReportForm(final Activity cs) throws InterruptedException {
        // The ticket tab shows its category list; the first category leads to a second list with
        // the same id, read only while visible.
        click(cs, "tab_ticket");
        waitFor("ticket categories", () -> visibleList(cs, "lv_ticket_level") != null);
        visibleList(cs, "lv_ticket_level").performItemClick(null, 0, 0);
        idle();
        ListView level2 = visibleList(cs, "lv_ticket_level");
        assertEquals("Bug report", level2.getAdapter().getItem(0));
        assertEquals("Game problems", text(cs, "actionBar_tv_title"));
        level2.performItemClick(null, 0, 0);
        // The form is ready once its list has four rows; layout then makes those rows child views,
        // so getChildAt works in the tests.
        waitFor("form", () -> cs.findViewById(id("rv_content")) != null
                && ((RecyclerView) cs.findViewById(id("rv_content"))).getAdapter().getItemCount() == 4);
        layout(cs);
        return (RecyclerView) cs.findViewById(id("rv_content"));
    }

    @Test
    public void chat_sendTextGetTheAnswerAndUnreadCount() throws Exception {
        final CustomerServiceActivity cs = openCustomerService(startGame("player5"));
        String token = CSSDK.getInstance().getToken();
        click(cs, "tab_chat");
        waitFor("chatting", () -> text(cs, "tv_chat_status").equals(string("chat_status_chatting")));
        ((EditText) cs.findViewById(id("et_chat"))).setText("My order is missing");
        click(cs, "btn_chat_send");
        final RecyclerView rows = (RecyclerView) cs.findViewById(id("rv_chat"));
        // Two rows: the sent message and the server's answer.
        waitFor("answer", () -> rows.getAdapter().getItemCount() == 2);
        CsServer.Session session = server.session(token);
        assertEquals("My order is missing", session.received.get(session.received.size() - 1).getString("data"));

        // on the help tab an agent's message counts as unread; opening chat clears it
        click(cs, "tab_help");
        // Sent while the help tab is shown, so the message counts as unread and the badge shows 1.
        server.agentSays(token, "Which order?");
        final TextView badge = (TextView) cs.findViewById(id("main_tv_msgNumb"));
        waitFor("unread", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        click(cs, "tab_chat");
        assertEquals(0, MsgHelper.msgNumb);
        assertEquals(View.GONE, badge.getVisibility());
        // Opening chat clears the count and hides the badge; the agent's message is the third row.
        assertEquals(3, rows.getAdapter().getItemCount());

        // the server closes the socket (a restart): a new one is bound and the next message is answered
        final WebSocket closed = session.socket;
        // The server closes the socket with code 1012; the client must bind a new one, which
        // replaces session.socket.
        closed.close(1012, "restart");
        waitFor("bound again", () -> session.socket != closed);
        ((EditText) cs.findViewById(id("et_chat"))).setText("Still there?");
        click(cs, "btn_chat_send");
        // Five rows: the three before, the new message and its answer, proving the new socket
        // works.
        waitFor("answer after the restart", () -> rows.getAdapter().getItemCount() == 5);
    }

    @Test
    public void switchAccount_endsTheSession() throws Exception {
        TestGameActivity game = startGame("player6");
        openCustomerService(game);
        final CsServer.Session session = server.session(CSSDK.getInstance().getToken());
        waitFor("IM bound", () -> session.socket != null);
        // Switching account finishes the game screen, clears the token and makes the IM socket
        // close on the server side.
        click(game, "game_switch_account");
        assertTrue(game.isFinishing());
        assertNull(CSSDK.getInstance().getToken());
        waitFor("IM closed", () -> session.socketClosed);
    }

    /** Picks the file through the add tile of the image field (the third row). */
    private static void pickImage(Activity cs, RecyclerView form, File file) {
        // The last tile of the image list is the add tile; the pick intent is answered with the
        // file's Uri as a successful result.
        layout(cs);
        RecyclerView images = (RecyclerView) form.getChildAt(2).findViewById(id("rv_img"));
        images.getChildAt(images.getChildCount() - 1).findViewById(id("iv")).performClick();
        Intent pick = shadowOf(cs).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(cs).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private static File write(File file, byte[] bytes) throws Exception {
        // try-with-resources closes the stream, so the file is complete before it is picked.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private static String text(Activity activity, String name) {
        TextView tv = visible(activity.getWindow().getDecorView(), id(name));
        // Returns "" when no visible view has the id, so wait conditions can call equals without a
        // null check.
        return tv == null ? "" : tv.getText().toString();
    }

    private static ListView visibleList(Activity activity, String name) {
        return visible(activity.getWindow().getDecorView(), id(name));
    }

    /** The shown view with that id (hidden pages keep views with the same ids). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T visible(View view, int id) {
        // A hidden view returns null at once, so whole hidden subtrees, such as pages below the
        // top one, are skipped.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return (T) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched from last to first, so the page added last, drawn on top, is
            // found before older ones.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                T found = visible(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
