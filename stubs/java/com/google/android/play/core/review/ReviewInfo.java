// Stand-in for Play Core's ReviewInfo: the token of a granted review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
