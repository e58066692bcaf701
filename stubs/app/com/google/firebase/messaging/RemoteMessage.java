// Stand-in for Firebase Messaging's RemoteMessage: the notification part of a delivered message,
// read from the intent extras that the push service sends (gcm.notification.title and .body).
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        // Always set, with null fields when absent; Firebase returns null instead.
        notification = new Notification(extras.getString("gcm.notification.title"),
                extras.getString("gcm.notification.body"));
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
