// Stand-in for Firebase's push message (Google's push service, not reachable here): a message with a
// data map, which a sender (or a test) builds with new RemoteMessage(data).
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    // No sender: messages are made on this device.
    public String getFrom() {
        return null;
    }

    public Map<String, String> getData() {
        return data;
    }
}
