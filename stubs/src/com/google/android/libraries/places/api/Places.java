// Stand-in for Google's Places SDK (Google's service, not reachable here): SERVER_URL is where the
// autocomplete screen asks for places (the replacement server; tests set it to theirs).
package com.google.android.libraries.places.api;

import android.content.Context;

public class Places {
    public static String SERVER_URL = "http://localhost:8080/";
    private static boolean initialized;

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
