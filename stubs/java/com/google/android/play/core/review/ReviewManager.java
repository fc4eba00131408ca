// Stand-in for Play Core's ReviewManager: both review tasks complete successfully.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo(), null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        // Only logs; Play Core may show a review.
        Log.i("ReviewManager", "review flow launched");
        return new Task<>(null, null);
    }
}
