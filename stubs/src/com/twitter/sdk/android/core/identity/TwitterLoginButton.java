// Stand-in for the Twitter kit's log-in button (a sign-in service, not reachable here): a click signs in
// as TwitterCore.LOCAL_USER at once and hands the session to the callback.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0)
            setText("Log in with Twitter");
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (callback != null)
            callback.success(new Result<>(new TwitterSession(TwitterCore.LOCAL_USER.id, TwitterCore.LOCAL_USER.screenName), null));
        return true;
    }

    // No sign-in screen was opened, so there is no result to read.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
