/*
 * Shows a 48 dp draggable image on top of an activity's content view and tracks one such view in a
 * static field. show() and hide() post their work to the UI thread. show() reuses a view that is
 * still attached to the same activity; otherwise it removes the old view before adding a new one.
 * A touch that stays within the system touch slop counts as a tap, which opens the user center. A
 * larger move drags the view by rewriting its layout margins from a FloatLocation, and on release
 * the view's centre decides which side it gets.
 */
package com.beltevik.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.enums.LocationType;
import com.beltevik.sdk.modle.FloatLocation;

/**
 * Floating ball over the host activity's content. It can be dragged; on release it sticks to the
 * nearer side edge (FloatLocation with LocationType). A tap opens the user center.
 */
public class FloatView extends ImageView {

    /**
     * Holds the view last added by show(); it is cleared when that view is removed or detached
     * from its window.
     */
    private static FloatView current;

    private final FloatLocation location = new FloatLocation();
    private final int size;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    private boolean moved;

    public static void show(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the view belongs to the same activity and is still attached there is nothing
                // to do, so repeated calls don't stack views.
                if (current != null && current.getContext() == activity && current.getParent() != null) {
                    return;
                }
                removeCurrent();
                FrameLayout content = activity.findViewById(android.R.id.content);
                current = new FloatView(activity);
                content.addView(current, current.layoutParams());
            }
        });
    }

    public static void hide() {
        final FloatView view = current;
        if (view != null && view.getContext() instanceof Activity) {
            ((Activity) view.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This check skips the removal when show() has replaced the view since hide()
                    // was called.
                    if (current == view) {
                        removeCurrent();
                    }
                }
            });
        }
    }

    private static void removeCurrent() {
        if (current != null && current.getParent() != null) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }

    private FloatView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The side length in pixels is 48 dp, which is 144 px at density 3.
        size = (int) (48 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setImageResource(R.drawable.ilong_float_view);
        location.setX(0, LocationType.LEFT);
        location.setY(120, density);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IlongSDK.getInstance().showUserCenter();
            }
        });
    }

    /**
     * Top-left gravity makes the margins act as the view's x and y inside the parent.
     */
    private FrameLayout.LayoutParams layoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT);
        lp.leftMargin = location.getX();
        lp.topMargin = location.getY();
        return lp;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the tracked view clears the static reference, so a newer view added by show() stays
        // tracked.
        if (current == this) {
            current = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the drag,
                // which would shift view-relative coordinates.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = location.getX();
                startY = location.getY();
                // Returning true on down is needed to receive the following move and up events.
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                // Once the slop is passed, moved stays true, so later small moves still drag. The
                // y position is kept at 0 or more.
                if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    moved = true;
                    location.setX(startX + dx);
                    location.setY(Math.max(0, startY + dy));
                    setLayoutParams(layoutParams());
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Every event is consumed here, so a tap has to call performClick itself to reach
                // the click listener.
                if (!moved) {
                    performClick();
                } else {
                    int parentWidth = ((View) getParent()).getWidth();
                    // The side follows the view's centre. With a parent width of 1080 and a size
                    // of 144, x 400 gives a centre of 472, which is below 540, so the side is
                    // LEFT.
                    boolean left = location.getX() + size / 2 < parentWidth / 2;
                    // FloatLocation receives the right-most x and the chosen side; the new layout
                    // params then use whatever x it reports.
                    location.setX(parentWidth - size, left ? LocationType.LEFT : LocationType.RIGHT);
                    setLayoutParams(layoutParams());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
