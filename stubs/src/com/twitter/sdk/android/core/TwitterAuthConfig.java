// Stand-in for the Twitter kit (a sign-in service, not reachable here): the app's key and secret, unused.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
