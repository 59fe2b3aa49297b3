/*
 * Builds and posts one ongoing notification whose custom layout holds a row of service shortcuts,
 * each opening an app screen when tapped. showPersistentNotification reads two JSON string lists
 * from the default shared preferences through loadStringList, and a distributor flag from the
 * session. It uses these and the SDK level to decide which layouts are visible and which icons
 * they show. It then attaches an immutable PendingIntent with fixed extras to each layout and
 * posts the result under a fixed id, so each call replaces the previous panel. The context,
 * session, layout and lists are static fields that each call overwrites, and loadStringList
 * depends on the context field being set first.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.talreza.CollectionUpdate;
import com.talreza.MoneytransferActivity;
import com.talreza.R;
import com.talreza.SkyDashboardActivity;
import com.talreza.StockTransferHistoryActivity;
import com.talreza.Stocktransfer;
import com.talreza.Transactionhistory;
import com.talreza.check_login;

import java.util.ArrayList;

import androidx.core.app.NotificationCompat;
import com.google.gson.Gson;
import prefs.SessionManager;
import com.google.gson.reflect.TypeToken;

/**
 * Holds only static state and static methods, so no instance is ever needed. Every field below is
 * shared by all callers and reassigned by each showPersistentNotification call. The values left in
 * them are therefore always those of the most recent call.
 */
public class PersistentNotification {

    /**
     * Used three times: as the channel id, as the user-visible channel name when the channel is
     * created on API 26 and later, and as the id passed to the builder's setChannelId.
     */
    public static String channelId = "myStarEC";
    /**
     * Fixed id passed to notify. Posting again with the same id updates the notification already
     * shown instead of adding a second one, which keeps the panel to a single entry however many
     * times it is rebuilt.
     */
    public static int notificationId = 1291;
    /**
     * Created anew from the given context on every call. Its "distributor" string, compared with
     * "Yes" by exact equals, chooses between the distributor and non-distributor branches that
     * shape the panel.
     */
    static SessionManager session;
    /**
     * Created once when the class loads. TestReceiver only shows a toast when a broadcast reaches
     * it.
     */
    static TestReceiver receiver = new TestReceiver();
    /**
     * Set from the argument at the start of each call. loadStringList reads preferences through
     * this field instead of taking a context parameter, so it must be assigned before
     * loadStringList runs.
     */
    public static Context context;
    /**
     * Layout for the notification body. It is replaced by a fresh RemoteViews on every call, so
     * visibility and icon settings never carry over from an earlier call. All the branch code
     * below changes this one instance before it is handed to the builder.
     */
    private static RemoteViews remoteViews;
    /**
     * Service labels read from the "notificationpanel" preference. Each entry is compared by
     * exact, case-sensitive equals with labels such as "Mobile" or "DTH" to decide which layouts
     * show. It is null when the preference is absent, which is why each loop is guarded by a null
     * and size check.
     */
    public static ArrayList<String> notificationPanel;
    /**
     * Read from the "type" preference and indexed in step with notificationPanel: the entry at
     * position i qualifies the panel entry at i, as when "Mobile" is paired with "PREPAID" or
     * "POSTPAID". The && tests read it only for "Mobile" entries, so its other positions are never
     * looked at.
     */
    public static ArrayList<String> notificationTypes;

    static {
        // Runs once when the class first loads, before any call to showPersistentNotification. It
        // switches AppCompat to resolve vector drawables from resources, a process-wide setting
        // that stays on afterwards.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Works in three stages. First it resets state and loads the inputs. Second it sets visibility
     * and icons for each layout by SDK level, distributor flag and list contents. Third it binds
     * click intents and posts the notification. Only the second stage is inside the try, so an
     * exception there still leaves the click bindings and the notify call to run. An exception
     * while loading the lists propagates to the caller instead, and then nothing is posted.
     */
    public static void showPersistentNotification(Context mContext) {
        context = mContext;
        session = new SessionManager(mContext);
        // Clears the shared state left by an earlier call, so the null check below passes and the
        // layout is rebuilt from scratch. The empty lists set here are replaced right after by
        // loadStringList, which may leave either one null.
        remoteViews = null;
        notificationPanel = new ArrayList<>();
        notificationTypes = new ArrayList<>();
        if (remoteViews == null) {
            // RemoteViews does not inflate anything here. It records the layout resource and every
            // setter call below as actions that the notification host applies later in its own
            // process, which is why views are addressed only by their ids.
            remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.persistant_notification);
            // Loaded outside the try below, so a preference value that Gson cannot parse as a JSON
            // string array throws out of this method before any notification is posted. A missing
            // key gives a null list, not an empty one.
            notificationPanel = loadStringList("notificationpanel");
            notificationTypes = loadStringList("type");
            // Wraps all visibility and icon setup. Any runtime exception inside is printed and
            // skipped. One example is an IndexOutOfBoundsException when notificationTypes is
            // shorter than notificationPanel. Settings applied before the failure stay in place,
            // and execution continues with the click bindings.
            try {
                // JELLY_BEAN is API 16, so this branch covers API 17 and later. API 16 and below
                // take the else branch near the end, which hides a shorter list of layouts and
                // uses partly different icons.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    // Starts with every listed layout hidden, so a layout appears later only if a
                    // branch sets it VISIBLE. Ids not in this list, such as R.id.home, keep
                    // whatever visibility the layout file gives them.
                    remoteViews.setViewVisibility(R.id.rechargeLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.mobilelandlinelayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.dthLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.autoLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.billPaymentLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.speciallayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.datacardlayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.moneyTransferLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.imoneyTransferLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.collectionlayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.transferReportLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.collectionreportlayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.myTransactionLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.broadband, View.GONE);
                    remoteViews.setViewVisibility(R.id.landline, View.GONE);
                    remoteViews.setViewVisibility(R.id.broadband, View.GONE);
                    remoteViews.setViewVisibility(R.id.electricity, View.GONE);
                    remoteViews.setViewVisibility(R.id.gas, View.GONE);
                    remoteViews.setViewVisibility(R.id.water, View.GONE);

                    // Non-distributor path on API 17 and later. Inside it, the next split is on
                    // whether the panel list has any entries.
                    if (!session.getString("distributor").equals("Yes")) {
                        // A non-empty list means the panel is driven by its entries. These GONE
                        // calls restate the hidden state already set by the reset above before the
                        // loops decide what to show.
                        if (notificationPanel != null && notificationPanel.size() > 0) {
                            remoteViews.setViewVisibility(R.id.rechargeLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.billPaymentLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.speciallayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.datacardlayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.moneyTransferLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.imoneyTransferLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.collectionlayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.transferReportLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.collectionreportlayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.myTransactionLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.dthLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.collectionlayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.transferReportLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.collectionreportlayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.collectionreportlayout, View.GONE);

                            // Under a "Yes" flag, the loop below matches only "Recharge",
                            // "Landline", "Bill Payments", "Money Transfer" and the four
                            // distributor labels. Any other entry, such as "Mobile" or "DTH",
                            // leaves its layout hidden.
                            if (session.getString("distributor").equals("Yes")) {

                                // Each entry is tested against every label with separate if
                                // statements rather than else-if, so one pass can turn on several
                                // layouts. A duplicated entry just sets VISIBLE twice with no
                                // further effect, and an unknown label changes nothing.
                                for (int i = 0; i < notificationPanel.size(); i++) {
                                    Log.d("notifylist", "" + notificationPanel.get(i).toString());
                                    if (notificationPanel.get(i).equals("Recharge")) {
                                        remoteViews.setViewVisibility(R.id.rechargeLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Landline")) {
                                        remoteViews.setViewVisibility(R.id.landline, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Bill Payments")) {
                                        remoteViews.setViewVisibility(R.id.billPaymentLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Money Transfer")) {
                                        remoteViews.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Stock Transfer")) {
                                        remoteViews.setViewVisibility(R.id.stockTransferLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Collection Update")) {
                                        remoteViews.setViewVisibility(R.id.collectionlayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Transfer Report")) {
                                        remoteViews.setViewVisibility(R.id.transferReportLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Collection Report")) {
                                        remoteViews.setViewVisibility(R.id.collectionreportlayout, View.VISIBLE);
                                    }

                                }
                                // Images are set on every icon view whether its layout is visible
                                // or not, so whichever layouts end up shown already carry the
                                // right drawable.
                                remoteViews.setImageViewResource(R.id.mobilelandline, R.drawable.ic_mobile);
                                remoteViews.setImageViewResource(R.id.landline_pay, R.drawable.billpay_landline);
                                remoteViews.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                remoteViews.setImageViewResource(R.id.broadband_pay, R.drawable.billpay_broadband);
                                remoteViews.setImageViewResource(R.id.water_pay, R.drawable.billpay_water);
                                remoteViews.setImageViewResource(R.id.gas_pay, R.drawable.billpay_gas);
                                remoteViews.setImageViewResource(R.id.money_transfer, R.drawable.ic_money_transfer);
                                remoteViews.setImageViewResource(R.id.imoney_transfer, R.drawable.imoney);
                                remoteViews.setImageViewResource(R.id.recharge, R.drawable.ic_mobile);
                                remoteViews.setImageViewResource(R.id.autorecharge, R.drawable.ic_mobile);
                                remoteViews.setImageViewResource(R.id.electricity_pay, R.drawable.billpay_electricity);
                                remoteViews.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                remoteViews.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);
                                remoteViews.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);
                                remoteViews.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                                remoteViews.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);
                                remoteViews.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                                remoteViews.setImageViewResource(R.id.myTransactionImage, R.drawable.transactionnew);
                                // Hidden after the loop. This loop has no label that would show
                                // the transaction layout, so it stays hidden on this path.
                                remoteViews.setViewVisibility(R.id.myTransactionLayout, View.GONE);

                            } else {
                                // Retail path of the list-driven case. The four distributor
                                // layouts are hidden up front, and the loop below also sets them
                                // GONE when their labels appear, so listing "Stock Transfer" or
                                // "Collection Report" never shows them here.
                                remoteViews.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                                remoteViews.setViewVisibility(R.id.collectionlayout, View.GONE);
                                remoteViews.setViewVisibility(R.id.transferReportLayout, View.GONE);
                                remoteViews.setViewVisibility(R.id.collectionreportlayout, View.GONE);

                                for (int i = 0; i < notificationPanel.size(); i++) {
                                    Log.d("notifylist", "" + notificationPanel.get(i).toString());

                                    // The "Mobile" label splits on the type entry at the same
                                    // index. Example: panel ["Mobile", "Mobile", "DTH"] with types
                                    // ["PREPAID", "POSTPAID", "X"] shows rechargeLayout at i=0,
                                    // mobilelandlinelayout at i=1 and dthLayout at i=2. The "X" is
                                    // never read, because only "Mobile" entries reach
                                    // notificationTypes.get.
                                    if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("PREPAID")) {
                                        remoteViews.setViewVisibility(R.id.rechargeLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("POSTPAID")) {
                                        remoteViews.setViewVisibility(R.id.mobilelandlinelayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Landline")) {
                                        remoteViews.setViewVisibility(R.id.landline, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Broadband")) {
                                        remoteViews.setViewVisibility(R.id.broadband, View.VISIBLE);
                                    }
                                    // Both "gMoney" here and "Money Transfer" in other loops turn
                                    // on the same moneyTransferLayout. Its click intent opens the
                                    // money transfer screen with type "DMG".
                                    if (notificationPanel.get(i).equals("gMoney")) {
                                        remoteViews.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("iMoney")) {
                                        remoteViews.setViewVisibility(R.id.imoneyTransferLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Electricity")) {
                                        remoteViews.setViewVisibility(R.id.electricity, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Gas")) {
                                        remoteViews.setViewVisibility(R.id.gas, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Water")) {
                                        remoteViews.setViewVisibility(R.id.water, View.VISIBLE);
                                    }

                                    // "Auto" shows the auto recharge layout, whose click target
                                    // opens the dashboard with "Auto" as both orgname and
                                    // itemname.
                                    if (notificationPanel.get(i).equals("Auto")) {
                                        remoteViews.setViewVisibility(R.id.autoLayout, View.VISIBLE);
                                    }


                                    if (notificationPanel.get(i).equals("Bill Payments")) {
                                        remoteViews.setViewVisibility(R.id.billPaymentLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("DTH")) {
                                        remoteViews.setViewVisibility(R.id.dthLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Special")) {
                                        remoteViews.setViewVisibility(R.id.speciallayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Data Card")) {
                                        remoteViews.setViewVisibility(R.id.datacardlayout, View.VISIBLE);
                                    }

                                    // These four set GONE rather than VISIBLE, so distributor-only
                                    // layouts stay hidden for this user even when the list names
                                    // them.
                                    if (notificationPanel.get(i).equals("Stock Transfer")) {
                                        remoteViews.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                                    }
                                    if (notificationPanel.get(i).equals("Collection Update")) {
                                        remoteViews.setViewVisibility(R.id.collectionlayout, View.GONE);
                                    }
                                    if (notificationPanel.get(i).equals("Transfer Report")) {
                                        remoteViews.setViewVisibility(R.id.transferReportLayout, View.GONE);
                                    }
                                    if (notificationPanel.get(i).equals("Collection Report")) {
                                        remoteViews.setViewVisibility(R.id.collectionreportlayout, View.GONE);
                                    }

                                }
                                // Sets images on every icon view regardless of visibility. The
                                // common block after the flag split sets several of them again
                                // with the same drawables.
                                remoteViews.setImageViewResource(R.id.mobilelandline, R.drawable.ic_mobile);

                                remoteViews.setImageViewResource(R.id.money_transfer, R.drawable.ic_money_transfer);
                                remoteViews.setImageViewResource(R.id.water_pay, R.drawable.billpay_water);
                                remoteViews.setImageViewResource(R.id.gas_pay, R.drawable.billpay_gas);
                                remoteViews.setImageViewResource(R.id.imoney_transfer, R.drawable.imoney);
                                remoteViews.setImageViewResource(R.id.recharge, R.drawable.ic_mobile);
                                remoteViews.setImageViewResource(R.id.autorecharge, R.drawable.ic_mobile);
                                remoteViews.setImageViewResource(R.id.landline_pay, R.drawable.billpay_landline);
                                remoteViews.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                remoteViews.setImageViewResource(R.id.broadband_pay, R.drawable.billpay_broadband);
                                remoteViews.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);

                                remoteViews.setImageViewResource(R.id.electricity_pay, R.drawable.billpay_electricity);
                                remoteViews.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);
                                remoteViews.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                                remoteViews.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);
                                remoteViews.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                                remoteViews.setImageViewResource(R.id.myTransactionImage, R.drawable.transactionnew);

                            }

                        } else if (session.getString("distributor").equals("Yes")) {
                            // Distributor handling inside the non-distributor branch. With a
                            // non-empty list, the loop below matches both retail and distributor
                            // labels, so the panel shows any mix the list names. Without one, the
                            // fixed distributor set in the else is used.
                            if (notificationPanel != null && notificationPanel.size() > 0) {
                                for (int i = 0; i < notificationPanel.size(); i++) {
                                    Log.d("notifylist", "" + notificationPanel.get(i).toString());
                                    // Same "Mobile" split on the parallel type entry as in the
                                    // retail loop. A "Mobile" entry whose type is neither
                                    // "PREPAID" nor "POSTPAID" shows neither mobile layout.
                                    if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("PREPAID")) {
                                        remoteViews.setViewVisibility(R.id.rechargeLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("POSTPAID")) {
                                        remoteViews.setViewVisibility(R.id.mobilelandlinelayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Landline")) {
                                        remoteViews.setViewVisibility(R.id.landline, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Broadband")) {
                                        remoteViews.setViewVisibility(R.id.broadband, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("gMoney")) {
                                        remoteViews.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("iMoney")) {
                                        remoteViews.setViewVisibility(R.id.imoneyTransferLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Electricity")) {
                                        remoteViews.setViewVisibility(R.id.electricity, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Gas")) {
                                        remoteViews.setViewVisibility(R.id.gas, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Water")) {
                                        remoteViews.setViewVisibility(R.id.water, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Auto")) {
                                        remoteViews.setViewVisibility(R.id.autoLayout, View.VISIBLE);
                                    }


                                    // "Bill Payments" turns on the generic bill layout. Its click
                                    // target is the only dashboard intent that carries no orgname
                                    // extra.
                                    if (notificationPanel.get(i).equals("Bill Payments")) {
                                        remoteViews.setViewVisibility(R.id.billPaymentLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("DTH")) {
                                        remoteViews.setViewVisibility(R.id.dthLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Special")) {
                                        remoteViews.setViewVisibility(R.id.speciallayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Data Card")) {
                                        remoteViews.setViewVisibility(R.id.datacardlayout, View.VISIBLE);
                                    }


                                    if (notificationPanel.get(i).equals("Money Transfer")) {
                                        remoteViews.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                    }

                                    // Unlike the retail loops, the distributor labels here set
                                    // their layouts VISIBLE.
                                    if (notificationPanel.get(i).equals("Stock Transfer")) {
                                        remoteViews.setViewVisibility(R.id.stockTransferLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Collection Update")) {
                                        remoteViews.setViewVisibility(R.id.collectionlayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Transfer Report")) {
                                        remoteViews.setViewVisibility(R.id.transferReportLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Collection Report")) {
                                        remoteViews.setViewVisibility(R.id.collectionreportlayout, View.VISIBLE);
                                    }

                                }
                                remoteViews.setImageViewResource(R.id.mobilelandline, R.drawable.ic_mobile);
                                remoteViews.setImageViewResource(R.id.landline_pay, R.drawable.billpay_landline);
                                remoteViews.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                remoteViews.setImageViewResource(R.id.broadband_pay, R.drawable.billpay_broadband);
                                remoteViews.setImageViewResource(R.id.water_pay, R.drawable.billpay_water);
                                remoteViews.setImageViewResource(R.id.gas_pay, R.drawable.billpay_gas);
                                remoteViews.setImageViewResource(R.id.money_transfer, R.drawable.ic_money_transfer);
                                remoteViews.setImageViewResource(R.id.imoney_transfer, R.drawable.imoney);
                                remoteViews.setImageViewResource(R.id.recharge, R.drawable.ic_mobile);
                                remoteViews.setImageViewResource(R.id.autorecharge, R.drawable.ic_mobile);
                                remoteViews.setImageViewResource(R.id.electricity_pay, R.drawable.billpay_electricity);
                                remoteViews.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                remoteViews.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);
                                remoteViews.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);
                                remoteViews.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                                remoteViews.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);
                                remoteViews.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                                remoteViews.setImageViewResource(R.id.myTransactionImage, R.drawable.transactionnew);
                                // The transaction layout is hidden after the loop, since no label
                                // in this loop shows it.
                                remoteViews.setViewVisibility(R.id.myTransactionLayout, View.GONE);
                            } else {
                                // Fallback for a distributor with no list. Stock transfer,
                                // collection update, transfer report and collection report are
                                // shown, while recharge, money transfer, bill payment, DTH and
                                // transaction layouts stay hidden. A near-identical set is used
                                // for the other distributor fallbacks below.
                                remoteViews.setViewVisibility(R.id.rechargeLayout, View.GONE);
                                remoteViews.setViewVisibility(R.id.moneyTransferLayout, View.GONE);
                                remoteViews.setViewVisibility(R.id.billPaymentLayout, View.GONE);
                                remoteViews.setViewVisibility(R.id.stockTransferLayout, View.VISIBLE);
                                remoteViews.setViewVisibility(R.id.collectionlayout, View.VISIBLE);
                                remoteViews.setViewVisibility(R.id.transferReportLayout, View.VISIBLE);
                                remoteViews.setViewVisibility(R.id.myTransactionLayout, View.GONE);
                                remoteViews.setViewVisibility(R.id.collectionreportlayout, View.VISIBLE);
                                remoteViews.setViewVisibility(R.id.dthLayout, View.GONE);
                            }
                        } else {
                            // Non-distributor path whose list was null or empty at the check
                            // above. The four distributor layouts are hidden before the list is
                            // consulted.
                            remoteViews.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.collectionlayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.transferReportLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.collectionreportlayout, View.GONE);

                            if (notificationPanel != null && notificationPanel.size() > 0) {
                                for (int i = 0; i < notificationPanel.size(); i++) {
                                    Log.d("notifylist", "" + notificationPanel.get(i).toString());
                                    if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("PREPAID")) {
                                        remoteViews.setViewVisibility(R.id.rechargeLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("POSTPAID")) {
                                        remoteViews.setViewVisibility(R.id.mobilelandlinelayout, View.VISIBLE);
                                    }
                                    // Each label is tested independently, so "Auto" and "iMoney"
                                    // being tested twice in this loop only repeats the same
                                    // VISIBLE setting.
                                    if (notificationPanel.get(i).equals("Auto")) {
                                        remoteViews.setViewVisibility(R.id.autoLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("iMoney")) {
                                        remoteViews.setViewVisibility(R.id.imoneyTransferLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Landline")) {
                                        remoteViews.setViewVisibility(R.id.landline, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Broadband")) {
                                        remoteViews.setViewVisibility(R.id.broadband, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("gMoney")) {
                                        remoteViews.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("iMoney")) {
                                        remoteViews.setViewVisibility(R.id.imoneyTransferLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Electricity")) {
                                        remoteViews.setViewVisibility(R.id.electricity, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Gas")) {
                                        remoteViews.setViewVisibility(R.id.gas, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Water")) {
                                        remoteViews.setViewVisibility(R.id.water, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Auto")) {
                                        remoteViews.setViewVisibility(R.id.autoLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Bill Payments")) {
                                        remoteViews.setViewVisibility(R.id.billPaymentLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("DTH")) {
                                        remoteViews.setViewVisibility(R.id.dthLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Special")) {
                                        remoteViews.setViewVisibility(R.id.speciallayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Data Card")) {
                                        remoteViews.setViewVisibility(R.id.datacardlayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("gMoney")) {
                                        remoteViews.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                    }

                                    // "Transaction Report" turns on the transaction history
                                    // layout. Its click target opens Transactionhistory with
                                    // servicetype "TransactionReport".
                                    if (notificationPanel.get(i).equals("Transaction Report")) {
                                        remoteViews.setViewVisibility(R.id.myTransactionLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Stock Transfer")) {
                                        remoteViews.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                                    }
                                    if (notificationPanel.get(i).equals("Collection Update")) {
                                        remoteViews.setViewVisibility(R.id.collectionlayout, View.GONE);
                                    }
                                    if (notificationPanel.get(i).equals("Transfer Report")) {
                                        remoteViews.setViewVisibility(R.id.transferReportLayout, View.GONE);
                                    }
                                    if (notificationPanel.get(i).equals("Collection Report")) {
                                        remoteViews.setViewVisibility(R.id.collectionreportlayout, View.GONE);
                                    }

                                }
                                remoteViews.setImageViewResource(R.id.mobilelandline, R.drawable.ic_mobile);
                                remoteViews.setImageViewResource(R.id.landline_pay, R.drawable.billpay_landline);
                                remoteViews.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                remoteViews.setImageViewResource(R.id.broadband_pay, R.drawable.billpay_broadband);
                                remoteViews.setImageViewResource(R.id.water_pay, R.drawable.billpay_water);
                                remoteViews.setImageViewResource(R.id.gas_pay, R.drawable.billpay_gas);
                                remoteViews.setImageViewResource(R.id.money_transfer, R.drawable.ic_money_transfer);
                                remoteViews.setImageViewResource(R.id.imoney_transfer, R.drawable.imoney);
                                remoteViews.setImageViewResource(R.id.recharge, R.drawable.ic_mobile);
                                remoteViews.setImageViewResource(R.id.autorecharge, R.drawable.ic_mobile);
                                remoteViews.setImageViewResource(R.id.electricity_pay, R.drawable.billpay_electricity);
                                remoteViews.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                remoteViews.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);
                                remoteViews.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);
                                remoteViews.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                                remoteViews.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);
                                remoteViews.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                            } else {
                                // Default retail panel when there is no list: recharge, auto, DTH
                                // and special layouts are shown. Every other layout keeps the GONE
                                // state from the resets above.
                                remoteViews.setViewVisibility(R.id.rechargeLayout, View.VISIBLE);
                                remoteViews.setViewVisibility(R.id.autoLayout, View.VISIBLE);
                                remoteViews.setViewVisibility(R.id.dthLayout, View.VISIBLE);
                                remoteViews.setViewVisibility(R.id.speciallayout, View.VISIBLE);
                                remoteViews.setImageViewResource(R.id.money_transfer, R.drawable.ic_money_transfer);
                                remoteViews.setImageViewResource(R.id.recharge, R.drawable.ic_mobile);
                                remoteViews.setImageViewResource(R.id.autorecharge, R.drawable.ic_mobile);
                                remoteViews.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                remoteViews.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);
                                remoteViews.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);
                                remoteViews.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                                remoteViews.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);
                                remoteViews.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                            }
                            // Runs after both inner branches, so the transaction icon is set even
                            // on the no-list default.
                            remoteViews.setImageViewResource(R.id.myTransactionImage, R.drawable.transactionnew);
                        }

                    } else {
                        // Distributor path on API 17 and later. A non-empty list shows every
                        // layout it names, including the four distributor layouts. "Transaction
                        // Report" is not matched in this loop.
                        if (notificationPanel != null && notificationPanel.size() > 0) {
                            for (int i = 0; i < notificationPanel.size(); i++) {
                                Log.d("notifylist", "" + notificationPanel.get(i).toString());
                                if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("PREPAID")) {
                                    remoteViews.setViewVisibility(R.id.rechargeLayout, View.VISIBLE);
                                }
                                if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("POSTPAID")) {
                                    remoteViews.setViewVisibility(R.id.mobilelandlinelayout, View.VISIBLE);
                                }
                                if (notificationPanel.get(i).equals("Landline")) {
                                    remoteViews.setViewVisibility(R.id.landline, View.VISIBLE);
                                }
                                if (notificationPanel.get(i).equals("Broadband")) {
                                    remoteViews.setViewVisibility(R.id.broadband, View.VISIBLE);
                                }
                                if (notificationPanel.get(i).equals("gMoney")) {
                                    remoteViews.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                }
                                if (notificationPanel.get(i).equals("iMoney")) {
                                    remoteViews.setViewVisibility(R.id.imoneyTransferLayout, View.VISIBLE);
                                }
                                if (notificationPanel.get(i).equals("Electricity")) {
                                    remoteViews.setViewVisibility(R.id.electricity, View.VISIBLE);
                                }
                                if (notificationPanel.get(i).equals("Gas")) {
                                    remoteViews.setViewVisibility(R.id.gas, View.VISIBLE);
                                }
                                if (notificationPanel.get(i).equals("Water")) {
                                    remoteViews.setViewVisibility(R.id.water, View.VISIBLE);
                                }

                                if (notificationPanel.get(i).equals("Auto")) {
                                    remoteViews.setViewVisibility(R.id.autoLayout, View.VISIBLE);
                                }

                                if (notificationPanel.get(i).equals("Bill Payments")) {
                                    remoteViews.setViewVisibility(R.id.billPaymentLayout, View.VISIBLE);
                                }

                                if (notificationPanel.get(i).equals("DTH")) {
                                    remoteViews.setViewVisibility(R.id.dthLayout, View.VISIBLE);
                                }

                                if (notificationPanel.get(i).equals("Special")) {
                                    remoteViews.setViewVisibility(R.id.speciallayout, View.VISIBLE);
                                }

                                if (notificationPanel.get(i).equals("Data Card")) {
                                    remoteViews.setViewVisibility(R.id.datacardlayout, View.VISIBLE);
                                }

                                // "Money Transfer" and "gMoney" both turn on moneyTransferLayout,
                                // so either label in the list shows the same shortcut.
                                if (notificationPanel.get(i).equals("Money Transfer")) {
                                    remoteViews.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                }

                                if (notificationPanel.get(i).equals("Stock Transfer")) {
                                    remoteViews.setViewVisibility(R.id.stockTransferLayout, View.VISIBLE);
                                }
                                if (notificationPanel.get(i).equals("Collection Update")) {
                                    remoteViews.setViewVisibility(R.id.collectionlayout, View.VISIBLE);
                                }
                                if (notificationPanel.get(i).equals("Transfer Report")) {
                                    remoteViews.setViewVisibility(R.id.transferReportLayout, View.VISIBLE);
                                }
                                if (notificationPanel.get(i).equals("Collection Report")) {
                                    remoteViews.setViewVisibility(R.id.collectionreportlayout, View.VISIBLE);
                                }

                            }
                            remoteViews.setImageViewResource(R.id.mobilelandline, R.drawable.ic_mobile);
                            remoteViews.setImageViewResource(R.id.landline_pay, R.drawable.billpay_landline);
                            remoteViews.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                            remoteViews.setImageViewResource(R.id.broadband_pay, R.drawable.billpay_broadband);
                            remoteViews.setImageViewResource(R.id.water_pay, R.drawable.billpay_water);
                            remoteViews.setImageViewResource(R.id.gas_pay, R.drawable.billpay_gas);
                            remoteViews.setImageViewResource(R.id.money_transfer, R.drawable.ic_money_transfer);
                            remoteViews.setImageViewResource(R.id.imoney_transfer, R.drawable.imoney);
                            remoteViews.setImageViewResource(R.id.recharge, R.drawable.ic_mobile);
                            remoteViews.setImageViewResource(R.id.autorecharge, R.drawable.ic_mobile);
                            remoteViews.setImageViewResource(R.id.electricity_pay, R.drawable.billpay_electricity);
                            remoteViews.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                            remoteViews.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);
                            remoteViews.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);
                            remoteViews.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                            remoteViews.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);
                            remoteViews.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                            remoteViews.setImageViewResource(R.id.myTransactionImage, R.drawable.transactionnew);
                            // Hidden once more after the loop. The loop never shows the
                            // transaction layout, so it stays hidden for distributors on this
                            // path.
                            remoteViews.setViewVisibility(R.id.myTransactionLayout, View.GONE);
                        } else {
                            // Distributor with no list on API 17 and later: the fixed set of stock
                            // transfer, collection update, transfer report and collection report,
                            // with DTH and the retail layouts hidden.
                            remoteViews.setViewVisibility(R.id.rechargeLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.moneyTransferLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.billPaymentLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.stockTransferLayout, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.collectionlayout, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.transferReportLayout, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.myTransactionLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.collectionreportlayout, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.dthLayout, View.GONE);
                        }
                    }

                    // Runs after every API 17+ branch that completes without an exception. It is
                    // the only place on that path that sets the datacard and special icons, so
                    // those two images depend on reaching this line.
                    remoteViews.setImageViewResource(R.id.money_transfer, R.drawable.ic_money_transfer);
                    remoteViews.setImageViewResource(R.id.datacard_pay, R.drawable.recharges_datacard);
                    remoteViews.setImageViewResource(R.id.special_pay, R.drawable.special);
                    remoteViews.setImageViewResource(R.id.recharge, R.drawable.ic_mobile);
                    remoteViews.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                    remoteViews.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);
                    remoteViews.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                    remoteViews.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                    remoteViews.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);
                    remoteViews.setImageViewResource(R.id.myTransactionImage, R.drawable.transactionnew);
                    remoteViews.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);


                } else {
                    // API 16 and below. This reset list is shorter than the one for newer
                    // versions. mobilelandlinelayout, imoneyTransferLayout, landline, broadband,
                    // electricity, gas and water are not in it, so they keep their layout-file
                    // visibility unless a loop below shows them.
                    remoteViews.setViewVisibility(R.id.speciallayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.datacardlayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.collectionlayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.transferReportLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.myTransactionLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.rechargeLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.billPaymentLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.moneyTransferLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.dthLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.autoLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.collectionreportlayout, View.GONE);


                    // On older versions the distributor flag decides first. A distributor gets the
                    // fixed four-layout set without the list being consulted.
                    if (session.getString("distributor").equals("Yes")) {
                        remoteViews.setViewVisibility(R.id.rechargeLayout, View.GONE);
                        remoteViews.setViewVisibility(R.id.moneyTransferLayout, View.GONE);
                        remoteViews.setViewVisibility(R.id.billPaymentLayout, View.GONE);
                        remoteViews.setViewVisibility(R.id.stockTransferLayout, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.collectionlayout, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.transferReportLayout, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.myTransactionLayout, View.GONE);
                        remoteViews.setViewVisibility(R.id.collectionreportlayout, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.dthLayout, View.GONE);

                    } else {
                        // Non-distributor on older versions. A non-empty list drives the loop
                        // below; otherwise a fixed default applies.
                        if (notificationPanel != null && notificationPanel.size() > 0) {
                            if (!session.getString("distributor").equals("Yes")) {
                                remoteViews.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                                remoteViews.setViewVisibility(R.id.collectionlayout, View.GONE);
                                remoteViews.setViewVisibility(R.id.transferReportLayout, View.GONE);
                                remoteViews.setViewVisibility(R.id.collectionreportlayout, View.GONE);

                                for (int i = 0; i < notificationPanel.size(); i++) {
                                    Log.d("notifylist", "" + notificationPanel.get(i).toString());
                                    // Differs from the newer-version loops: any "Mobile" entry
                                    // shows rechargeLayout whatever its type, and a "POSTPAID"
                                    // type also shows mobilelandlinelayout. Example: panel
                                    // ["Mobile"] with types ["POSTPAID"] shows both layouts, while
                                    // types ["PREPAID"] shows only rechargeLayout.
                                    if (notificationPanel.get(i).equals("Mobile")) {
                                        remoteViews.setViewVisibility(R.id.rechargeLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("POSTPAID")) {
                                        remoteViews.setViewVisibility(R.id.mobilelandlinelayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Auto")) {
                                        remoteViews.setViewVisibility(R.id.autoLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("DTH")) {
                                        remoteViews.setViewVisibility(R.id.dthLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Special")) {
                                        remoteViews.setViewVisibility(R.id.speciallayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Data Card")) {
                                        remoteViews.setViewVisibility(R.id.datacardlayout, View.VISIBLE);
                                    }


                                    if (notificationPanel.get(i).equals("Bill Payments")) {
                                        remoteViews.setViewVisibility(R.id.billPaymentLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("gMoney")) {
                                        remoteViews.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("iMoney")) {
                                        remoteViews.setViewVisibility(R.id.imoneyTransferLayout, View.VISIBLE);
                                    }

                                    // On older versions this loop can show the transaction layout
                                    // when the list names "Transaction Report", and nothing after
                                    // the loop hides it again.
                                    if (notificationPanel.get(i).equals("Transaction Report")) {
                                        remoteViews.setViewVisibility(R.id.myTransactionLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Landline")) {
                                        remoteViews.setViewVisibility(R.id.landline, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Broadband")) {
                                        remoteViews.setViewVisibility(R.id.broadband, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Electricity")) {
                                        remoteViews.setViewVisibility(R.id.electricity, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Gas")) {
                                        remoteViews.setViewVisibility(R.id.gas, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Water")) {
                                        remoteViews.setViewVisibility(R.id.water, View.VISIBLE);
                                    }

                                    // Distributor layouts are set GONE when listed, the same rule
                                    // as the newer-version retail loop.
                                    if (notificationPanel.get(i).equals("Stock Transfer")) {
                                        remoteViews.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                                    }
                                    if (notificationPanel.get(i).equals("Collection Update")) {
                                        remoteViews.setViewVisibility(R.id.collectionlayout, View.GONE);
                                    }
                                    if (notificationPanel.get(i).equals("Transfer Report")) {
                                        remoteViews.setViewVisibility(R.id.transferReportLayout, View.GONE);
                                    }

                                    if (notificationPanel.get(i).equals("Collection Report")) {
                                        remoteViews.setViewVisibility(R.id.collectionreportlayout, View.GONE);
                                    }

                                }

                                remoteViews.setImageViewResource(R.id.mobilelandline, R.drawable.ic_mobile);
                                remoteViews.setImageViewResource(R.id.landline_pay, R.drawable.billpay_landline);
                                remoteViews.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                remoteViews.setImageViewResource(R.id.broadband_pay, R.drawable.billpay_broadband);
                                remoteViews.setImageViewResource(R.id.water_pay, R.drawable.billpay_water);
                                remoteViews.setImageViewResource(R.id.gas_pay, R.drawable.billpay_gas);
                                remoteViews.setImageViewResource(R.id.money_transfer, R.drawable.ic_money_transfer);
                                remoteViews.setImageViewResource(R.id.imoney_transfer, R.drawable.imoney);
                                remoteViews.setImageViewResource(R.id.recharge, R.drawable.ic_mobile);
                                remoteViews.setImageViewResource(R.id.autorecharge, R.drawable.ic_mobile);
                                remoteViews.setImageViewResource(R.id.electricity_pay, R.drawable.billpay_electricity);
                                remoteViews.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                remoteViews.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);
                                remoteViews.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);
                                remoteViews.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                                remoteViews.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);
                                remoteViews.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                                remoteViews.setImageViewResource(R.id.myTransactionImage, R.drawable.transactionnew);

                            } else {

                                // Loop that shows both retail and distributor labels, including
                                // "Transaction Report". The transaction layout it turns on for
                                // that label is hidden again right after the loop.
                                for (int i = 0; i < notificationPanel.size(); i++) {
                                    Log.d("notifylist", "" + notificationPanel.get(i).toString());
                                    if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("PREPAID")) {
                                        remoteViews.setViewVisibility(R.id.rechargeLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Mobile") && notificationTypes.get(i).equals("POSTPAID")) {
                                        remoteViews.setViewVisibility(R.id.mobilelandlinelayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Landline")) {
                                        remoteViews.setViewVisibility(R.id.landline, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Broadband")) {
                                        remoteViews.setViewVisibility(R.id.broadband, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("gMoney")) {
                                        remoteViews.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("iMoney")) {
                                        remoteViews.setViewVisibility(R.id.imoneyTransferLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Electricity")) {
                                        remoteViews.setViewVisibility(R.id.electricity, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Gas")) {
                                        remoteViews.setViewVisibility(R.id.gas, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Water")) {
                                        remoteViews.setViewVisibility(R.id.water, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Auto")) {
                                        remoteViews.setViewVisibility(R.id.autoLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Bill Payments")) {
                                        remoteViews.setViewVisibility(R.id.billPaymentLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("DTH")) {
                                        remoteViews.setViewVisibility(R.id.dthLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Special")) {
                                        remoteViews.setViewVisibility(R.id.speciallayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Data Card")) {
                                        remoteViews.setViewVisibility(R.id.datacardlayout, View.VISIBLE);
                                    }
                                    // "Money Transfer" is matched alongside "gMoney", and both
                                    // point at moneyTransferLayout.
                                    if (notificationPanel.get(i).equals("Money Transfer")) {
                                        remoteViews.setViewVisibility(R.id.moneyTransferLayout, View.VISIBLE);
                                    }


                                    if (notificationPanel.get(i).equals("Transaction Report")) {
                                        remoteViews.setViewVisibility(R.id.myTransactionLayout, View.VISIBLE);
                                    }

                                    if (notificationPanel.get(i).equals("Stock Transfer")) {
                                        remoteViews.setViewVisibility(R.id.stockTransferLayout, View.VISIBLE);
                                    }


                                    if (notificationPanel.get(i).equals("Collection Update")) {
                                        remoteViews.setViewVisibility(R.id.collectionlayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Transfer Report")) {
                                        remoteViews.setViewVisibility(R.id.transferReportLayout, View.VISIBLE);
                                    }
                                    if (notificationPanel.get(i).equals("Collection Report")) {
                                        remoteViews.setViewVisibility(R.id.collectionreportlayout, View.VISIBLE);
                                    }

                                }
                                remoteViews.setImageViewResource(R.id.mobilelandline, R.drawable.ic_mobile);
                                remoteViews.setImageViewResource(R.id.landline_pay, R.drawable.billpay_landline);
                                remoteViews.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                remoteViews.setImageViewResource(R.id.broadband_pay, R.drawable.billpay_broadband);
                                remoteViews.setImageViewResource(R.id.water_pay, R.drawable.billpay_water);
                                remoteViews.setImageViewResource(R.id.gas_pay, R.drawable.billpay_gas);
                                remoteViews.setImageViewResource(R.id.money_transfer, R.drawable.ic_money_transfer);
                                remoteViews.setImageViewResource(R.id.imoney_transfer, R.drawable.imoney);
                                remoteViews.setImageViewResource(R.id.recharge, R.drawable.ic_mobile);
                                remoteViews.setImageViewResource(R.id.autorecharge, R.drawable.ic_mobile);
                                remoteViews.setImageViewResource(R.id.electricity_pay, R.drawable.billpay_electricity);
                                remoteViews.setImageViewResource(R.id.bill_pay, R.drawable.electricity_bulb);
                                remoteViews.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);
                                remoteViews.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);
                                remoteViews.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                                remoteViews.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);
                                remoteViews.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                                remoteViews.setImageViewResource(R.id.myTransactionImage, R.drawable.transactionnew);
                                // Hides the transaction layout after the loop, overriding any
                                // match on "Transaction Report" above, so its final state on this
                                // path is hidden.
                                remoteViews.setViewVisibility(R.id.myTransactionLayout, View.GONE);

                            }

                        } else if (!session.getString("distributor").equals("Yes")) {
                            // No list and not a distributor on older versions. Stock transfer,
                            // collection update and transfer report are hidden, and the
                            // transaction and DTH layouts are shown. Recharge and the rest keep
                            // the GONE state from the reset above.
                            remoteViews.setViewVisibility(R.id.stockTransferLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.collectionlayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.transferReportLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.myTransactionLayout, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.dthLayout, View.VISIBLE);
                        } else {
                            // No list and a distributor: the same fixed distributor set, with the
                            // transaction layout hidden.
                            remoteViews.setViewVisibility(R.id.rechargeLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.moneyTransferLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.billPaymentLayout, View.GONE);
                            remoteViews.setViewVisibility(R.id.stockTransferLayout, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.collectionlayout, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.transferReportLayout, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.collectionreportlayout, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.myTransactionLayout, View.GONE);
                        }

                    }

                    // Icons applied after every API 16 branch that completes. Several differ from
                    // the newer path: money_transfer uses transfer, recharge uses notifi_recharge
                    // and bill_pay uses idea. These override any image set inside the branches
                    // above.
                    remoteViews.setImageViewResource(R.id.dth_pay, R.drawable.recharges_dth);
                    remoteViews.setImageViewResource(R.id.money_transfer, R.drawable.transfer);
                    remoteViews.setImageViewResource(R.id.datacard_pay, R.drawable.recharges_datacard);
                    remoteViews.setImageViewResource(R.id.special_pay, R.drawable.special);
                    remoteViews.setImageViewResource(R.id.recharge, R.drawable.notifi_recharge);
                    remoteViews.setImageViewResource(R.id.landline_pay, R.drawable.billpay_landline);
                    remoteViews.setImageViewResource(R.id.bill_pay, R.drawable.idea);
                    remoteViews.setImageViewResource(R.id.stockTransfer, R.drawable.stocktransfer_dash);
                    remoteViews.setImageViewResource(R.id.collectionImage, R.drawable.collectionupdate_dash);
                    remoteViews.setImageViewResource(R.id.transferReport, R.drawable.transferone);
                    remoteViews.setImageViewResource(R.id.collectionimagereport, R.drawable.collectionnotification);
                    remoteViews.setImageViewResource(R.id.myTransactionImage, R.drawable.transactionnew);
                }


            } catch (Exception e) {
                // Only printed. The method carries on to bind intents and post the notification
                // with whatever layout state was reached. Example: panel ["DTH", "Mobile"] with
                // types ["A"] shows dthLayout at i=0. Then notificationTypes.get(1) throws, so the
                // icon calls after that loop are skipped.
                e.printStackTrace();
            }
        }
        // Each click target gets its own request code so the pending intents do not replace each other
        Intent loginPage = new Intent(mContext, check_login.class);
        loginPage.putExtra("type_notif", "home");
        // NEW_TASK is needed because a PendingIntent from a notification starts the activity
        // outside any existing activity. CLEAR_TASK together with it makes the launched screen the
        // root of a fresh task. Every target below uses the same pair of flags.
        loginPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The request code is the current time plus a small per-target offset, masked to the low
        // 28 bits so it is a non-negative int. Example: at 268,435,460 ms, 268,435,461 masked with
        // 0xfffffff gives 5. The recharge target's offset of 20 gives 24.
        PendingIntent createAccountPage = PendingIntent.getActivity(
                mContext, (int) ((System.currentTimeMillis() + 1) & 0xfffffff), loginPage, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.home,
                createAccountPage);

        // Prepaid mobile recharge target. Extras carry the section in type_notif and the service
        // in orgname, itemname and itemid. Among the shortcuts here, itemid is "2" for every
        // "Recharges" target and "3" for every "Bill Payments" target.
        Intent i = new Intent(mContext, SkyDashboardActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int RechargeDataCard = (int) ((System.currentTimeMillis() + 20) & 0xfffffff);
        i.putExtra("type_notif", "Recharges");
        i.putExtra("itemname", "PREPAID");
        i.putExtra("orgname", "Mobile");
        i.putExtra("itemid", "2");
        // Two PendingIntents for the same component count as one unless their request codes
        // differ, because extras are ignored in that comparison. FLAG_IMMUTABLE fixes the extras
        // at creation, so nothing can alter them when the intent is sent.
        PendingIntent intent1 = PendingIntent.getActivity(
                mContext, RechargeDataCard, i, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.rechargeLayout, intent1);

        // DTH recharge target, bound to dthLayout, with "DTH" as both orgname and itemname.
        Intent i9 = new Intent(mContext, SkyDashboardActivity.class);
        i9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i9.putExtra("type_notif", "Recharges");
        i9.putExtra("orgname", "DTH");
        i9.putExtra("itemname", "DTH");
        i9.putExtra("itemid", "2");
        int DTH = (int) ((System.currentTimeMillis() + 1) & 0xfffffff);
        PendingIntent intent9 = PendingIntent.getActivity(
                mContext, DTH, i9, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.dthLayout, intent9);

        // Postpaid mobile bill target, bound to mobilelandlinelayout. That is the layout the loops
        // show for a "Mobile" entry typed "POSTPAID".
        Intent i15 = new Intent(mContext, SkyDashboardActivity.class);
        i15.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i15.putExtra("type_notif", "Bill Payments");
        i15.putExtra("orgname", "Mobile");
        i15.putExtra("itemname", "POSTPAID");
        i15.putExtra("itemid", "3");
        int MOBILELAND = (int) ((System.currentTimeMillis() + 2) & 0xfffffff);
        PendingIntent intent15 = PendingIntent.getActivity(
                mContext, MOBILELAND, i15, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.mobilelandlinelayout, intent15);


        // Carries the same extras as the postpaid target above and is bound to R.id.landline, the
        // view shown for a "Landline" entry.
        Intent i152 = new Intent(mContext, SkyDashboardActivity.class);
        i152.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i152.putExtra("type_notif", "Bill Payments");
        i152.putExtra("orgname", "Mobile");
        i152.putExtra("itemname", "POSTPAID");
        i152.putExtra("itemid", "3");
        int LANDLINE = (int) ((System.currentTimeMillis() + 3) & 0xfffffff);
        PendingIntent intent152 = PendingIntent.getActivity(
                mContext, LANDLINE, i152, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.landline, intent152);

        // Utility bill targets. Broadband, gas, water and electricity each open the dashboard's
        // "Bill Payments" section with the matching orgname and an upper-case itemname, using
        // offsets 4 to 7.
        Intent BRADBAND = new Intent(mContext, SkyDashboardActivity.class);
        BRADBAND.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        BRADBAND.putExtra("type_notif", "Bill Payments");
        BRADBAND.putExtra("orgname", "Broadband");
        BRADBAND.putExtra("itemname", "BROADBAND");
        BRADBAND.putExtra("itemid", "3");
        int BRADBANDE = (int) ((System.currentTimeMillis() + 4) & 0xfffffff);
        PendingIntent BRADBANDN = PendingIntent.getActivity(
                mContext, BRADBANDE, BRADBAND, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.broadband, BRADBANDN);

        Intent GAS = new Intent(mContext, SkyDashboardActivity.class);
        GAS.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        GAS.putExtra("type_notif", "Bill Payments");
        GAS.putExtra("orgname", "Gas");
        GAS.putExtra("itemname", "GAS");
        GAS.putExtra("itemid", "3");
        int GASE = (int) ((System.currentTimeMillis() + 5) & 0xfffffff);
        PendingIntent GASN = PendingIntent.getActivity(
                mContext, GASE, GAS, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.gas, GASN);

        Intent WATER = new Intent(mContext, SkyDashboardActivity.class);
        WATER.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        WATER.putExtra("type_notif", "Bill Payments");
        WATER.putExtra("orgname", "Water");
        WATER.putExtra("itemname", "WATER");
        WATER.putExtra("itemid", "3");
        int WATERE = (int) ((System.currentTimeMillis() + 6) & 0xfffffff);
        PendingIntent WATERN = PendingIntent.getActivity(
                mContext, WATERE, WATER, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.water, WATERN);

        Intent ELECTRICITY = new Intent(mContext, SkyDashboardActivity.class);
        ELECTRICITY.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ELECTRICITY.putExtra("type_notif", "Bill Payments");
        ELECTRICITY.putExtra("orgname", "Electricity");
        ELECTRICITY.putExtra("itemname", "ELECTRICITY");
        ELECTRICITY.putExtra("itemid", "3");
        int ELECTRICITYE = (int) ((System.currentTimeMillis() + 7) & 0xfffffff);
        PendingIntent ELECTRICITYN = PendingIntent.getActivity(
                mContext, ELECTRICITYE, ELECTRICITY, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.electricity, ELECTRICITYN);


        // Special recharge target, bound to speciallayout with offset 8 and "SPECIAL" as itemname.
        Intent i10 = new Intent(mContext, SkyDashboardActivity.class);
        i10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i10.putExtra("type_notif", "Recharges");
        i10.putExtra("itemname", "SPECIAL");
        i10.putExtra("orgname", "Special");
        i10.putExtra("itemid", "2");
        int SPECIAL = (int) ((System.currentTimeMillis() + 8) & 0xfffffff);
        PendingIntent intent10 = PendingIntent.getActivity(
                mContext, SPECIAL, i10, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.speciallayout, intent10);

        // Data card recharge. itemname is "PREPAID", as for the mobile recharge target, and only
        // orgname "Data Card" tells the two apart.
        Intent i11 = new Intent(mContext, SkyDashboardActivity.class);
        i11.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i11.putExtra("type_notif", "Recharges");
        i11.putExtra("itemname", "PREPAID");
        i11.putExtra("orgname", "Data Card");
        i11.putExtra("itemid", "2");
        int DATA = (int) ((System.currentTimeMillis() + 9) & 0xfffffff);
        PendingIntent intent11 = PendingIntent.getActivity(
                mContext, DATA, i11, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.datacardlayout, intent11);

        // Auto recharge target, with "Auto" as both itemname and orgname and offset 10.
        Intent AUTO = new Intent(mContext, SkyDashboardActivity.class);
        AUTO.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AUTO.putExtra("type_notif", "Recharges");
        AUTO.putExtra("itemname", "Auto");
        AUTO.putExtra("orgname", "Auto");
        AUTO.putExtra("itemid", "2");
        int AUTOMATIC = (int) ((System.currentTimeMillis() + 10) & 0xfffffff);
        PendingIntent intentAUTO = PendingIntent.getActivity(
                mContext, AUTOMATIC, AUTO, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.autoLayout, intentAUTO);

        // Generic bill payment target. It sets no orgname extra, unlike every other dashboard
        // target here, and carries itemname "POSTPAID".
        Intent iBillPay = new Intent(mContext, SkyDashboardActivity.class);
        iBillPay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        iBillPay.putExtra("type_notif", "Bill Payments");
        iBillPay.putExtra("itemname", "POSTPAID");
        iBillPay.putExtra("itemid", "3");
        int BILLPAY = (int) ((System.currentTimeMillis() + 11) & 0xfffffff);
        PendingIntent intentBILL = PendingIntent.getActivity(
                mContext, BILLPAY, iBillPay, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.billPaymentLayout, intentBILL);

        // Opens MoneytransferActivity instead of the dashboard, with type "DMG" and name "gMoney".
        // The iMoney target below uses type "DMI". Each is bound to the layout that its list label
        // turns on.
        Intent iMoneyTrans = new Intent(mContext, MoneytransferActivity.class);
        iMoneyTrans.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        iMoneyTrans.putExtra("type", "DMG");
        iMoneyTrans.putExtra("name", "gMoney");
        int GMONEY = (int) ((System.currentTimeMillis() + 12) & 0xfffffff);
        PendingIntent intentGMONEY = PendingIntent.getActivity(
                mContext, GMONEY, iMoneyTrans, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.moneyTransferLayout, intentGMONEY);

        Intent iIMoneyTrans = new Intent(mContext, MoneytransferActivity.class);
        iIMoneyTrans.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        iIMoneyTrans.putExtra("type", "DMI");
        iIMoneyTrans.putExtra("name", "iMoney");
        int IMONEY = (int) ((System.currentTimeMillis() + 13) & 0xfffffff);
        PendingIntent intentIMONEY = PendingIntent.getActivity(
                mContext, IMONEY, iIMoneyTrans, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.imoneyTransferLayout, intentIMONEY);

        // Distributor targets. Stock transfer and collection update open their own screens with a
        // type extra. The transfer report opens StockTransferHistoryActivity with notification
        // "yes".
        Intent stocktransfer = new Intent(mContext, Stocktransfer.class);
        stocktransfer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        stocktransfer.putExtra("type", "Stock");
        int STOCKTRA = (int) ((System.currentTimeMillis() + 14) & 0xfffffff);
        PendingIntent intentSTOCKTRA = PendingIntent.getActivity(
                mContext, STOCKTRA, stocktransfer, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.stockTransferLayout, intentSTOCKTRA);

        Intent collectionupdate = new Intent(mContext, CollectionUpdate.class);
        collectionupdate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        collectionupdate.putExtra("type", "Collection");
        int COLLETIONUP = (int) ((System.currentTimeMillis() + 15) & 0xfffffff);
        PendingIntent intentCOLLETIONUP = PendingIntent.getActivity(
                mContext, COLLETIONUP, collectionupdate, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.collectionlayout, intentCOLLETIONUP);

        Intent i2 = new Intent(mContext, StockTransferHistoryActivity.class);
        i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i2.putExtra("notification", "yes");
        i2.putExtra("servicetype", "STOCK TRANSFER HISTORY");
        int TRANSACTION = (int) ((System.currentTimeMillis() + 16) & 0xfffffff);
        PendingIntent intent2 = PendingIntent.getActivity(
                mContext, TRANSACTION, i2, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.transferReportLayout, intent2);

        // Landline bill target, with orgname "Landline" and itemname "LANDLINE", bound to
        // R.id.landline with offset 17.
        Intent i153 = new Intent(mContext, SkyDashboardActivity.class);
        i153.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i153.putExtra("type_notif", "Bill Payments");
        i153.putExtra("orgname", "Landline");
        i153.putExtra("itemname", "LANDLINE");
        i153.putExtra("itemid", "3");
        int LANDLINE1 = (int) ((System.currentTimeMillis() + 17) & 0xfffffff);
        PendingIntent intent153 = PendingIntent.getActivity(
                mContext, LANDLINE1, i153, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.landline, intent153);

        // The collection report and the transaction history both open Transactionhistory. They are
        // told apart by servicetype and servicetype1, and both set notification to "yes".
        Intent i3 = new Intent(mContext, Transactionhistory.class);
        i3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i3.putExtra("servicetype", "CollectionReport");
        i3.putExtra("servicetype1", "Collection Report");
        i3.putExtra("notification", "yes");
        int TRANSACTION3 = (int) ((System.currentTimeMillis() + 18) & 0xfffffff);
        PendingIntent intent3 = PendingIntent.getActivity(
                mContext, TRANSACTION3, i3, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.collectionreportlayout, intent3);


        Intent i4 = new Intent(mContext, Transactionhistory.class);
        i4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i4.putExtra("category", "");
        i4.putExtra("servicetype", "TransactionReport");
        i4.putExtra("servicetype1", "My Transactions");
        i4.putExtra("notification", "yes");
        int TRANSACTION1 = (int) ((System.currentTimeMillis() + 19) & 0xfffffff);
        PendingIntent intent4 = PendingIntent.getActivity(
                mContext, TRANSACTION1, i4, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.myTransactionLayout, intent4);


        // The content is replaced entirely by the RemoteViews. setOngoing keeps the user from
        // swiping the notification away, and setWhen stamps it with the posting time. This
        // constructor takes no channel id, so on API 26 and later the id is supplied below through
        // setChannelId before build.
        NotificationCompat.Builder builder =
                new NotificationCompat
                        .Builder(mContext.getApplicationContext())
                        .setSmallIcon(R.mipmap.starcommunicationslogo)
                        .setOngoing(true)
                        .setWhen(System.currentTimeMillis())
                        .setContent(remoteViews);

        NotificationManager notificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists leaves a
        // single channel, which is why this runs on every call. Once the channel exists, the
        // user's settings for it take precedence over the importance given here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;//Set the importance level
            NotificationChannel mChannel = new NotificationChannel(channelId, channelId, importance);
            builder.setChannelId(channelId);
            notificationManager.createNotificationChannel(mChannel);
        }

        // build captures the RemoteViews actions recorded so far. Later changes to the static
        // remoteViews field would not reach the posted notification without another notify.
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Shows a short toast with the fixed text "test" for any broadcast delivered to it, without
     * looking at the intent.
     */
    public static class TestReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, "test", Toast.LENGTH_SHORT).show();
        }
    }

    // Reads a JSON-encoded string list from the default shared preferences
    public static ArrayList<String> loadStringList(String key) {
        // Uses the static context field, so showPersistentNotification must have set it first.
        // Both lists come from the default preferences file, not a named one.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored value must be a JSON array of strings. For example, ["Mobile","DTH"] parses
        // into a two-element list. A missing key passes null to Gson, which returns null, and
        // malformed JSON throws to the caller. The anonymous TypeToken subclass captures the
        // generic type ArrayList<String> for Gson.
        return new Gson().fromJson((preferences.getString(key, null)), new TypeToken<ArrayList<String>>() {
        }.getType());
    }

}
