package com.beltevik.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beltevik.sdk.CoreSupport;
import com.beltevik.sdk.IlongSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The floating ball over the game's activity: shown after login, a tap opens the user center, a
 * drag moves it to a side edge, hideFloatView removes it.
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

        // a drag is no tap: it opens nothing and the ball sticks to the nearer (right) edge
        int parentWidth = ((View) ball.getParent()).getWidth();
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, parentWidth - 40, 30, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, parentWidth - 40, 30, 0));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ball.getLayoutParams();
        assertEquals(parentWidth - lp.width, lp.leftMargin);
        assertNull(shadowOf(host).getNextStartedActivity());

        IlongSDK.getInstance().hideFloatView();
        waitFor(() -> floatView() == null);
        assertNull(floatView());
    }
}
