/*
 * Checks the two Firebase services. A messaging intent with a title and body becomes a
 * notification on "default_channel" that opens MainActivity and replaces the previous one. A token
 * refresh writes a log line and leaves a readable token.
 */
package talvatro.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    /**
     * Puts the title and body under the notification keys that Firebase Messaging reads, then
     * creates the service and hands it one start command.
     */
    private static void deliver(String title, String body) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", title)
                .putExtra("gcm.notification.body", body);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aMessageBecomesOneNotificationThatOpensMainActivity() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        deliver("New filters", "Try the Aamro filter");
        // The notification is posted under id 0, auto-cancels when tapped, and its content intent
        // starts MainActivity.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("New filters", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try the Aamro filter", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("default_channel", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("default_channel"));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        // A second message reuses the same id, so one notification remains and it carries the new
        // title.
        deliver("Second", "Replaces the first");
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Second", shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aTokenRefreshReadsTheDeviceToken() {
        // The service's first log under the tag "MyFirebaseIIDService" reads "Refreshed token",
        // and a token can then be fetched.
        Robolectric.buildService(MyFirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        assertEquals("Refreshed token", ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg);
        assertNotNull(FirebaseInstanceId.getInstance().getToken());
    }
}
