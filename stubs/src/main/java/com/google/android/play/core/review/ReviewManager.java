// Stand-in for Play in-app review's com.google.android.play.core.review.ReviewManager (no Play Store here).
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out a review permission for the app and "shows" the review card by recording which
 * package it was shown for (there is no Play Store to draw it).
 */
public class ReviewManager {
    private static final List<String> shownFor = new ArrayList<>();
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo(context.getPackageName()));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (activity == null || reviewInfo == null) {
            return Tasks.forException(new IllegalArgumentException("activity and reviewInfo are required"));
        }
        Log.i("ReviewManager", "review card shown for " + reviewInfo.packageName);
        synchronized (shownFor) {
            shownFor.add(reviewInfo.packageName);
        }
        return Tasks.forResult(null);
    }

    /** Packages a review card was shown for, oldest first. */
    public static List<String> getShownReviews() {
        synchronized (shownFor) {
            return new ArrayList<>(shownFor);
        }
    }
}
