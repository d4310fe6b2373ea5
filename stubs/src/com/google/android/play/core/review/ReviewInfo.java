// Stand-in for Play's in-app review (needs the Play Store app, which no machine here has): the ticket for
// one review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}
