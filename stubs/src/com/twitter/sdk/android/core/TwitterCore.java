// Stand-in for the Twitter kit (a sign-in service, not reachable here): LOCAL_USER is the local identity
// that TwitterLoginButton signs in as and that verifyCredentials answers with (tests may replace it).
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

public class TwitterCore {
    public static User LOCAL_USER = new User(1001, "Local User", "localuser", "local.user@localhost", "");
    private static final TwitterCore instance = new TwitterCore();
    private final TwitterApiClient apiClient = new TwitterApiClient();

    public static TwitterCore getInstance() {
        return instance;
    }

    public TwitterApiClient getApiClient() {
        return apiClient;
    }
}
