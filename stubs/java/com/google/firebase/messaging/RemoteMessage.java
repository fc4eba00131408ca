// Stand-in for Firebase's RemoteMessage: a push message, built by a test from a title, body and data.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RemoteMessage {
    private final String messageId = UUID.randomUUID().toString();
    private final long sentTime = System.currentTimeMillis();
    private final Map<String, String> data;
    private final Notification notification;

    // A null title and body make a data-only message; null data is an empty map.
    public RemoteMessage(String title, String body, Map<String, String> data) {
        this.data = data == null ? new HashMap<>() : data;
        this.notification = title == null && body == null ? null : new Notification(title, body);
    }

    /**
     * Always null here; Firebase gives the sender id or the topic the message came from.
     */
    public String getFrom() {
        return null;
    }

    public String getTo() {
        return null;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
