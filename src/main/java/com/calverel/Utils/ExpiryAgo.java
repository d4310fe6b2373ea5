package com.calverel.Utils;

/**
 * Turns a post's expiry moment into the time it has left.
 */
public class ExpiryAgo {
    private static final long MINUTE_MILLIS = 60 * 1000;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * expiry is epoch milliseconds. A moment already past is "Expired"; the rest is counted in
     * whole days, hours or minutes left.
     */
    public static String getExpiry(long expiry) {
        long left = expiry - System.currentTimeMillis();
        if (left <= 0) {
            return "Expired";
        } else if (left < MINUTE_MILLIS) {
            return "less than a minute left";
        } else if (left < HOUR_MILLIS) {
            return left / MINUTE_MILLIS + " min left";
        } else if (left < DAY_MILLIS) {
            return left / HOUR_MILLIS + " hr left";
        } else {
            return left / DAY_MILLIS + (left < 2 * DAY_MILLIS ? " day left" : " days left");
        }
    }
}
