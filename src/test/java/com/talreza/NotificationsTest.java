/*
 * Feeds push messages to MyFirebaseMessagingService for user 101 and follows the notifications it
 * posts into the screens they open. push builds a RemoteMessage from a bundle, posted picks a
 * notification out of NotificationManager's active list, and open starts the activity named by a
 * saved or started intent, so each test runs push, then posted, then open. The tests cover stored
 * store offers and greetings, how a transaction push is shown and where it leads, and the ongoing
 * notification the dashboard posts, whose RemoteViews shortcuts are applied into real views and
 * clicked.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.FrameLayout;

import com.google.firebase.messaging.RemoteMessage;
import com.talreza.Utils.MyFirebaseMessagingService;

import app.notification.PersistentNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages routed to their screens, the stored notifications, and the ongoing notification's shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends StandInTestBase {
    /**
     * Application context for the notification, power and view services the tests query.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    public NotificationsTest() {
        super("101");
    }

    /** Delivers a push as the host does: notification part (click action, title, body) plus data. */
    private static void push(String clickAction, String body, String... data) {
        // The gcm.n keys fill the message's notification part (title, body, click action); the
        // remaining keys become its data.
        Bundle b = new Bundle();
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.click_action", clickAction);
        b.putString("gcm.n.title", "Talreza");
        b.putString("gcm.n.body", body);
        // data is read as key, value pairs, so an odd count throws on the last key.
        for (int i = 0; i < data.length; i += 2) b.putString(data[i], data[i + 1]);
        // The service is built by Robolectric and called directly, so the message skips the
        // Firebase transport.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(b));
    }

    /** The ongoing shortcut notification, or else the last other one posted. */
    private Notification posted(boolean ongoing) {
        Notification found = null;
        for (StatusBarNotification n : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            // The loop keeps the last match: with ongoing true it wants the id
            // PersistentNotification.notificationId, otherwise any other id.
            if ((n.getId() == PersistentNotification.notificationId) == ongoing) found = n.getNotification();
        }
        if (found == null) throw new AssertionError("no such notification");
        return found;
    }

    /** The screen a tap on the notification (or on one of its views) opens. */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return AppDriver.start(screen, intent);
    }

    @Test
    public void aStorePushIsKeptAndListedInTheStoredNotifications() throws Exception {
        push("STORE", "New offer", "message", "Diwali offer: 2% extra on DTH", "type", "Offer");
        // contentIntent is a PendingIntent; its saved intent is the one a tap would send.
        Intent tap = shadowOf(posted(false).contentIntent).getSavedIntent();
        Activity shown = open(tap);
        assertTrue(shown instanceof NotificationActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(shown).contains("Diwali offer: 2% extra on DTH")));
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        push("WISH", "Happy Diwali", "type", "Greeting", "main_picture", "http://127.0.0.1/images/diwali.png");
        Activity wish = open(shadowOf(posted(false).contentIntent).getSavedIntent());
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(wish).contains("Happy Diwali")));
        // The greeting screen also lists the earlier offer, so the store push was kept.
        assertTrue(AppDriver.screenText(wish).contains("Diwali offer: 2% extra on DTH"));

        SkyDashboardActivity dashboard = HomeSession.dashboard();
        HomeSession.drawer(dashboard, R.id.notification);
        Activity stored = AppDriver.next(dashboard);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(stored).contains("Diwali offer: 2% extra on DTH")));
        // An intent with no extras still shows the stored list, not only one opened from a push.
        Activity plain = AppDriver.start(NotificationActivity.class, new Intent());
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(plain).contains("Diwali offer: 2% extra on DTH")));
    }

    @Test
    public void aTransactionPushOpensThatTransaction() throws Exception {
        push(null, "Your recharge is being processed");
        // A greeting's picture stays with the greeting: the stock and transaction pushes after it show none.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        push("WISH", "Happy Diwali", "main_picture", stub.url() + "images/diwali.png");
        manager.cancelAll();
        // The stock push follows right after the greeting, so a null EXTRA_PICTURE shows the
        // picture did not carry over.
        push("STK", "Stock of Rs 500 received", "retailerid", "101");
        assertNull(posted(false).extras.get(Notification.EXTRA_PICTURE));
        manager.cancelAll();
        // With the screen reported as off, the transaction push must still post exactly one
        // notification, in the BigTextStyle template, whose tap opens SeperateTransactionhistory
        // showing the pushed account number.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        push("TXN", "Recharge of 199 successful", "transid", "700000999", "accountno", "9876543210", "servicetype", "PREPAID",
                "orderamt", "199.00", "orderstatus", "SUCCESS", "reqdate", "2024-03-01 10:00:00", "id", "700000999");
        assertEquals(1, manager.getActiveNotifications().length);
        assertEquals(Notification.BigTextStyle.class.getName(), posted(false).extras.getString(Notification.EXTRA_TEMPLATE));
        Intent tap = shadowOf(posted(false).contentIntent).getSavedIntent();
        assertEquals(SeperateTransactionhistory.class.getName(), tap.getComponent().getClassName());
        Activity shown = open(tap);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(shown).contains("9876543210")));
    }

    @Test
    public void theOngoingNotificationsDthShortcutOpensTheDthRecharge() throws Exception {
        HomeSession.dashboard();
        // The test expects the ongoing notification once the dashboard has opened, with no push
        // sent.
        Notification ongoing = posted(true);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // contentView is RemoteViews; applying it into a FrameLayout inflates the panel, so
        // visibility and clicks can be checked on real views.
        View panel = ongoing.contentView.apply(app, new FrameLayout(app));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.dthLayout).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.rechargeLayout).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.stockTransferLayout).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.mobilelandlinelayout).getVisibility());
        panel.findViewById(R.id.mobilelandlinelayout).performClick();
        // The mobile shortcut opens a screen that opens another; openedScreen gives the second,
        // whose type extra is POSTPAID.
        Intent postpaid = AppDriver.openedScreen(open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        assertEquals("POSTPAID", postpaid.getStringExtra("type"));
        panel.findViewById(R.id.dthLayout).performClick();
        Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The DTH shortcut goes through the dashboard, which then starts ServiceProviderActivity
        // with type DTH.
        Activity dashboard = open(shortcut);
        Intent service = AppDriver.openedScreen(dashboard);
        assertEquals(ServiceProviderActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("DTH", service.getStringExtra("type"));
        assertTrue(open(service) != null);
    }
}
