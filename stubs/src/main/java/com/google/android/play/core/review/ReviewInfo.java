// Stand-in for Play in-app review's com.google.android.play.core.review.ReviewInfo (Play services are stand-ins here).
package com.google.android.play.core.review;

/** Permission to show one review card for a package. */
public final class ReviewInfo {
    final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
