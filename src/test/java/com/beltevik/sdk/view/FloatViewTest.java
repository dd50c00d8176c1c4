package com.beltevik.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.beltevik.sdk.CoreSupport;
import com.beltevik.sdk.IlongSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The floating ball over the game's activity: shown after login, a tap opens the user center,
 * hideFloatView removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest extends CoreSupport {

    private FloatView floatView() {
        ViewGroup content = host.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof FloatView) {
                return (FloatView) child;
            }
        }
        return null;
    }

    @Test
    public void showsAfterLoginOpensUserCenterAndHides() {
        initSdk();
        assertNull(floatView());
        assertTrue(login("player_one", "secret123").startsWith("success:"));
        FloatView ball = floatView();
        assertNotNull(ball);
        assertTrue(ball.isShown());

        while (shadowOf(host).getNextStartedActivity() != null) {
            // drop the login screen's start
        }
        click(ball);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("com.beltevik.sdk.usercenter.UserCenterActivity", next.getComponent().getClassName());

        IlongSDK.getInstance().hideFloatView();
        waitFor(() -> floatView() == null);
        assertNull(floatView());
    }
}
