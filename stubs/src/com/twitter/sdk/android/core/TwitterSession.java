// Stand-in for the Twitter kit (a sign-in service, not reachable here): the signed-in account.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final long userId;
    private final String userName;

    public TwitterSession(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

}
