// Stand-in for the Twitter kit (a sign-in service, not reachable here): the log level, unused.
package com.twitter.sdk.android.core;

public class DefaultLogger {

    public DefaultLogger(int logLevel) {
    }
}
