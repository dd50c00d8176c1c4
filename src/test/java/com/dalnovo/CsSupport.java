package com.dalnovo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalnovo.activity.CustomerServiceActivity;
import com.dalnovo.activity.TestGameActivity;
import com.dalnovo.activity.TestMainActivity;
import com.dalnovo.config.Constant;
import com.dalnovo.service.WebSocketService;
import com.dalnovo.stub.CsServer;
import com.dalnovo.tool.ResUtil;
import com.dalnovo.utils.MsgHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared by the customer-service tests and the start example: the stand-in server with the app
 * pointed at it, a fresh process state, the IM service run as Android would run it, and bounded
 * waits on the main looper.
 */
public final class CsSupport {
    public static CsServer server;
    private static ServiceController<WebSocketService> service;
    private static int startId;

    private CsSupport() {
    }

    public static CsServer startServer() throws Exception {
        setStatic(CSSDK.class, "instance", null);
        setStatic(WebSocketService.class, "connect", null);
        setStatic(MsgHelper.class, "instance", null);
        setStatic(Class.forName("com.dalnovo.utils.ChatHelper"), "instance", null);
        MsgHelper.msgNumb = 0;
        service = null;
        server = new CsServer("YOUR_APP_ID", "YOUR_APP_KEY");
        server.start();
        Constant.API_URL = server.apiUrl();
        Constant.IM_URL = server.imUrl();
        return server;
    }

    public static void stopServer() throws Exception {
        WebSocketService.actionStop(RuntimeEnvironment.getApplication());
        pumpServices();
        server.shutdown();
    }

    private static void setStatic(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Hands the intents sent to WebSocketService to the service, as Android does. */
    public static void pumpServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) service = Robolectric.buildService(WebSocketService.class, intent).create();
            service.get().onStartCommand(intent, 0, ++startId);
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        pumpServices();
    }

    /** Runs the main looper and the service until the condition holds (at most 10 s). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    public static int id(String name) {
        return ResUtil.getId(RuntimeEnvironment.getApplication(), name);
    }

    public static String string(String name) {
        return RuntimeEnvironment.getApplication().getString(ResUtil.getStringId(RuntimeEnvironment.getApplication(), name));
    }

    public static void click(Activity activity, String name) {
        activity.findViewById(id(name)).performClick();
        idle();
    }

    /** Measures and lays the window out, so that lists build their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The start screen with an account entered and sent; returns the game screen it opens. */
    public static TestGameActivity startGame(String account) throws InterruptedException {
        final TestMainActivity main = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        ((EditText) main.findViewById(id("et"))).setText(account);
        click(main, "btn");
        waitFor("game screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(TestGameActivity.class, next).setup().get();
    }

    /** Opens customer service from the game screen and waits for the help categories. */
    public static CustomerServiceActivity openCustomerService(TestGameActivity game) throws InterruptedException {
        click(game, "game_btn");
        Intent next = shadowOf(game).getNextStartedActivity();
        final CustomerServiceActivity cs = Robolectric.buildActivity(CustomerServiceActivity.class, next).setup().get();
        waitFor("help categories", () -> cs.findViewById(id("lv_help_level")) != null);
        return cs;
    }
}
