/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification whose tap
 * opens a screen chosen by the message's click action. onMessageReceived reads that action, taking
 * UPI from the data map and every other action from the notification part. It passes the matching
 * data fields by position to showPaymentNotification for UPI and STK, or to showNotification for
 * TXN, RETPR, PLAYSTORE, WISH, PACKAGE, STORE and BID. A second routing pass follows, and it posts
 * only when the screen is off and notificationsEnabled is false. Picture state is shared through
 * the static mainPicture and the bitmap field, which onMessageReceived sets before calling the
 * show methods; onNewToken stores each new registration token.
 */
package com.talreza.Utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talreza.NotificationActivity;
import com.talreza.Packages.PackageListActivity;
import com.talreza.R;
import com.talreza.RedirectNotificationActivity;
import com.talreza.SeperateTransactionhistory;
import com.talreza.SkyDashboardActivity;
import com.talreza.StockRequestDistributor;
import com.talreza.StocktransferSeperateActivity;
import com.talreza.chit.ChitGroupActivity;
import com.talreza.upipayment.NotificationUPIActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import helpers.NotificationHelper;

import prefs.AppUtils;
import prefs.SessionManager;

import app.report.StockRequestState;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Static, so all calls share it; showNotification reassigns it from the given context on each
     * call before posting or cancelling through it.
     */
    static NotificationManager notificationManager;
    /**
     * Static manager used only by showPaymentNotification, reassigned on each call from the
     * context passed in.
     */
    static NotificationManager paymentNotificationManager;
    public static int notificationId = 1291;
    /**
     * Static content intent of the last showNotification call. Each click-action branch there
     * overwrites it, and the builder reads it after the branches, so an action with no branch
     * would reuse the previous intent, or null on first use.
     */
    static PendingIntent pendingIntent;
    /**
     * Static content intent for showPaymentNotification; only STK and UPI assign it, so any other
     * click action leaves the value from an earlier call, or null if there was none.
     */
    static PendingIntent paymentPendingIntent;
    /**
     * Picture downloaded from main_picture by the WISH and PACKAGE branches of onMessageReceived;
     * showNotification draws this field as big picture and large icon. It is not reset between
     * messages, so it keeps its value until a later WISH or PACKAGE message with a URL replaces
     * it.
     */
    Bitmap bitmap;
    /**
     * Starts true; it picks which of the two routing blocks in onMessageReceived runs, and it is
     * also part of the screen test of the second pass.
     */
    boolean notificationsEnabled = true;
    NotificationHelper notificationHelper;
    /**
     * Static picture URL of the current message: reset to null at the start of each
     * onMessageReceived, set only by WISH and PACKAGE, then read by both show methods, which
     * download it themselves.
     */
    public static String mainPicture;
    LocalBroadcastManager broadcastManager;
    SharedPreferences.Editor preferencesEditor;
    SharedPreferences preferences;
    /**
     * Remark text of the current UPI message, rebuilt from the data map each time a UPI branch
     * runs and passed to showPaymentNotification as ss.
     */
    String remarks ;
    /**
     * Posts a payment notification under the fixed id 1 on channel channel-01, with the tap target
     * chosen from clickAction: STK opens StocktransferSeperateActivity and UPI opens
     * NotificationUPIActivity. Parameters mean different things per action; for example,
     * balanceStk becomes parent_balance for STK but ClientName for UPI, and operator_key becomes
     * ret_outstanding for STK but Amount for UPI. clickAction must be non-null, since equals is
     * called on it. When mainPicture holds a URL, the picture is downloaded on the calling thread
     * and shown large; otherwise a text layout is used.
     */
    public static void showPaymentNotification(Context Context, String name, String balanceStk, String numberStk, String descriptionStk, String parentId, String retailerBalance, String clickAction, String body, String operator_key, String ss, String Title) {

        Bitmap bitmap = null;
        // Only a WISH or PACKAGE message sets the static picture, and onMessageReceived clears it
        // for every new message, so a payment message shows no picture of an earlier one.
        if (MyFirebaseMessagingService.mainPicture != null) {
            // A failed download returns null, which sends the builder to the text-only layout
            // below.
            bitmap = downloadBitmap(mainPicture);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes a later STK message overwrite the extras
        // of the existing PendingIntent for this activity instead of creating a second one;
        // because the notification id is always 1, the earlier notification is replaced too.
        if (clickAction.equals("STK")) {
            Intent notificationIntent = new Intent(Context, StocktransferSeperateActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Extras are keyed for the target screen: numberStk carries the retailer id,
            // descriptionStk its name, retailerBalance and balanceStk the two balances, and
            // operator_key the outstanding amount.
            notificationIntent.putExtra("retailerid", numberStk);
            notificationIntent.putExtra("retname", descriptionStk);
            notificationIntent.putExtra("ret_balance", retailerBalance);
            notificationIntent.putExtra("parent_balance", balanceStk);
            notificationIntent.putExtra("ret_outstanding", operator_key);
            paymentPendingIntent = PendingIntent.getActivity(Context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


        } else if (clickAction.equals("UPI")) {
            // UPI shares request code 0 with STK, but the different target class makes it a
            // separate PendingIntent, because PendingIntents are matched by the intent's component
            // and not by its extras.
            Intent notificationIntent = new Intent(Context, NotificationUPIActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.putExtra("Status", name);
            notificationIntent.putExtra("ClientName", balanceStk);
            notificationIntent.putExtra("Logo", numberStk);
            notificationIntent.putExtra("RefID", descriptionStk);
            notificationIntent.putExtra("Amount", operator_key);
            notificationIntent.putExtra("ClientVPA", parentId);
            notificationIntent.putExtra("Balance", retailerBalance);
            notificationIntent.putExtra("click_action", clickAction);
            notificationIntent.putExtra("body", body);

            // ss carries the remark picked by onMessageReceived from Remarks or Remark, or an
            // empty string.
            notificationIntent.putExtra("Remarks", ss);

            paymentPendingIntent = PendingIntent.getActivity(Context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


        }
        MyFirebaseMessagingService.paymentNotificationManager = (NotificationManager) Context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id given here is replaced by setChannelId("channel-01") in both branches
        // below; that channel is created before notify on Android 8 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(Context, "TalreZa");
        // Without a picture, the second setStyle call replaces the InboxStyle, because the builder
        // keeps only the last style, so the expanded view shows body as BigTextStyle text under
        // the fixed title Easy Reload.
        if (bitmap == null){
            NotificationCompat.InboxStyle bigText = new NotificationCompat.InboxStyle();
            bigText.addLine(body);
            builder.setSmallIcon(R.mipmap.starcommunicationslogo)
                    .setTicker(body)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle("Easy Reload")
                    .setContentIntent(paymentPendingIntent)
                    .setChannelId("channel-01")
                    .setStyle(bigText)
                    .setSmallIcon(R.mipmap.starcommunicationslogo)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(body));
        }else {
            // With a picture, body serves as the title and, with HTML tags stripped by
            // Html.fromHtml, as the summary under the image; the app logo is the large icon.
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();

            style.setBigContentTitle(body);
            style.setSummaryText(Html.fromHtml(body).toString());
            style.bigPicture(bitmap);

            builder.setSmallIcon(R.mipmap.starcommunicationslogo)
                    .setTicker(body)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(body)
                    .setContentIntent(paymentPendingIntent)
                    .setChannelId("channel-01")
                    .setStyle(style).setSmallIcon(R.mipmap.starcommunicationslogo)
                    .setLargeIcon(BitmapFactory.decodeResource(Context.getResources(), R.mipmap.starcommunicationslogo));
        }



        // body is also the collapsed text in both layouts.
        Notification notification = builder.setContentText(body)
                .build();

        // Channels exist only from Android 8 (API 26); the call runs for every payment message,
        // and for an id that already exists it does not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name1", NotificationManager.IMPORTANCE_HIGH);
            paymentNotificationManager.createNotificationChannel(notificationChannel);

        }

        // With the fixed id 1, each payment notification replaces the previous one still shown,
        // unlike showNotification, which posts under a fresh id per call.
        paymentNotificationManager.notify(1, notification);

    }

    /**
     * Fetches the image at url over a blocking HTTP connection on the calling thread and decodes
     * it. Any failure, such as a malformed URL, a connection error or an HTTP error status, is
     * printed and yields null. BitmapFactory.decodeStream also returns null for data it cannot
     * decode, so callers must handle null.
     */
    public static Bitmap downloadBitmap(String url) {
        InputStream input = null;
        Bitmap bm = null;

        try {
            URL ur = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) ur.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            bm = BitmapFactory.decodeStream(input);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bm;
    }

    // Returns true when no foreground process of this app is found.
    private boolean isAppInForeground(Context context) {
        // Scans processes marked IMPORTANCE_FOREGROUND for one whose package list holds this app's
        // package, and clears the background flag on a match.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isInBackground = true;
        // Above KITKAT_WATCH (API 20), the process list is used; older releases use the other
        // branch instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : appProcess.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // Older releases read the top activity of the single most recent task.
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }

    /**
     * Read by onMessageReceived to pick the routing block, and again in the screen test of the
     * second pass.
     */
    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    /**
     * Set by showNotification to the context it is given.
     */
    Context context;
    /**
     * Recreated from this service for each message in onMessageReceived.
     */
    SessionManager helper;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("dddd", "sdsd");
    }

    /**
     * Runs once per incoming message. It first forwards BID data to the app by local broadcast. It
     * then routes the message in a first pass chosen by notificationsEnabled and a second pass
     * chosen by screen state, each picking a show method from the click action. Only UPI is read
     * from the data map; every other action needs a notification part with a click action, without
     * which the getClickAction call throws and routing ends in the outer catch. Actions not listed
     * post nothing.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A null message is dropped before the helper or any shared state is set up.
        if (remoteMessage == null)
            return;
        // A fresh helper is built for each message from this service context.
        notificationHelper = new NotificationHelper(MyFirebaseMessagingService.this);
        if (remoteMessage.getNotification() != null) {
            // A data-only message has no notification part, so this branch is skipped; a
            // notification without a click action is no BID.
            if ("BID".equals(remoteMessage.getNotification().getClickAction())) {
                // isAppInForeground reports background as true, so this negation passes only when
                // a foreground process of this app was found.
                if (!isAppInForeground(getApplicationContext())) {
                    // The CHATUPDATE broadcast carries the raw data string under the same key,
                    // data, and stays inside this app's process; BID still goes on to the
                    // notification routing below.
                    broadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
                    Intent chitintent = new Intent("CHATUPDATE");
                    String bnb = remoteMessage.getData().get("data");
                    chitintent.putExtra("data", bnb);
                    broadcastManager.sendBroadcast(chitintent);
                }
            }

        }

        // All routing runs inside this try, so a missing field or notification part stops the rest
        // of this message only, leaving any notification already posted.
        try {
            helper = new SessionManager(this);
            // The picture belongs to the message that brings it: only WISH and PACKAGE set one
            // below, so no other message takes the picture of an earlier one.
            mainPicture = null;

            final String msgBody = remoteMessage.getData().get("message");

            preferences = getSharedPreferences("yournotification", MODE_PRIVATE);
            preferencesEditor = preferences.edit();

            // When true, this block posts the notification for every listed action; the else block
            // posts it when the flag is false.
            if (isNotificationsEnabled()) {

                // The data map is checked before getNotification(), so a data-only UPI message
                // reaches its payment notification without a notification part.
                if (remoteMessage.getData().get("click_action") != null
                        && remoteMessage.getData().get("click_action").equals("UPI")) {
                    remarks = "";


                    // Remarks takes precedence over Remark: a message carrying Remarks=paid and
                    // Remark=rent yields paid, and with neither key the remark is an empty string.
                    boolean containsRemarks = remoteMessage.getData().containsKey("Remarks");
                    boolean containsRemark = remoteMessage.getData().containsKey("Remark");
                    if (containsRemarks == true) {
                        remarks = remoteMessage.getData().get("Remarks");
                    } else if (containsRemark == true){
                        remarks = remoteMessage.getData().get("Remark");
                    }
                    else
                    {
                        remarks = "";
                    }
                    // Status, ClientName, Logo, RefID, ClientVPA and Balance fill name through
                    // retailerBalance; the data click_action and body follow, then Amount lands in
                    // operator_key, the remark in ss, and title last.
                    showPaymentNotification(getApplicationContext(), remoteMessage.getData().get("Status"), remoteMessage.getData().get("ClientName"), remoteMessage.getData().get("Logo"), remoteMessage.getData().get("RefID"), remoteMessage.getData().get("ClientVPA"), remoteMessage.getData().get("Balance"), remoteMessage.getData().get("click_action"), remoteMessage.getData().get("body"), remoteMessage.getData().get("Amount"),remarks,remoteMessage.getData().get("title"));

                } else if (remoteMessage.getNotification().getClickAction().toString().equals("STK")) {
                    // STK takes parent and retailer fields from data, but the click action and
                    // body from the notification part; the last two arguments are empty.
                    showPaymentNotification(getApplicationContext(), remoteMessage.getData().get("parentname"), remoteMessage.getData().get("parent_balance"),
                            remoteMessage.getData().get("retailerid"), remoteMessage.getData().get("retname"), remoteMessage.getData().get("parentid"),
                            remoteMessage.getData().get("ret_balance"), remoteMessage.getNotification().getClickAction(), remoteMessage.getNotification().getBody(), remoteMessage.getData().get("ret_outstanding"),"","");
                } else if (remoteMessage.getNotification().getClickAction().toString().equals("TXN")) {
                    // TXN hands over eighteen values in order: mnp receives data service, and
                    // messagebody receives the click action, which selects the
                    // SeperateTransactionhistory intent in showNotification.
                    showNotification(getApplicationContext(), remoteMessage.getData().get("reqdate"), remoteMessage.getData().get("servicetype"), remoteMessage.getData().get("orderamt")
                            , remoteMessage.getData().get("transid"), remoteMessage.getData().get("accountno"), remoteMessage.getData().get("opid")
                            , remoteMessage.getData().get("error_description"), remoteMessage.getData().get("orderstatus"), remoteMessage.getData().get("id")
                            , remoteMessage.getData().get("openingbal"), remoteMessage.getData().get("chargedamt"), remoteMessage.getData().get("optional1")
                            , remoteMessage.getData().get("service"), remoteMessage.getData().get("optional3"), remoteMessage.getNotification().getClickAction().toString(),remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData().get("provider_key"));

                } else if (remoteMessage.getNotification().getClickAction().toString().equals("RETPR")) {
                    // RETPR needs only the body. It is passed as section and as bidmsgBody, only
                    // bidmsgBody reaches the notification text, and every other field is empty.
                    showNotification(getApplicationContext(), remoteMessage.getNotification().getBody(), "",
                            "", "", "", "",
                            "", "", "", "", "",
                            "", "", "", remoteMessage.getNotification().getClickAction().toString(),"", remoteMessage.getNotification().getBody(),"");

                } else if (remoteMessage.getNotification().getClickAction().toString().equals("PLAYSTORE")) {
                    // Same shape as RETPR; showNotification targets RedirectNotificationActivity
                    // for this action.
                    showNotification(getApplicationContext(), remoteMessage.getNotification().getBody(), "",
                            "", "", "", "",
                            "", "", "", "", "",
                            "", "", "", remoteMessage.getNotification().getClickAction().toString(),"", remoteMessage.getNotification().getBody(),"");
                } else if (remoteMessage.getNotification().getClickAction().equals("WISH")) {
                    // The picture URL is stored in a static field, so showNotification and
                    // showPaymentNotification both download it again; it is cleared again at the
                    // start of the next message.
                    mainPicture = remoteMessage.getData().get("main_picture");
                    // The download fills the bitmap field that showNotification draws; a null URL
                    // leaves the field with its earlier value.
                    if (mainPicture != null) {
                        bitmap = downloadBitmap(mainPicture);
                    }
                    // Logs the arrival time only; the time is not stored.
                    Date currentTime = Calendar.getInstance().getTime();
                    Log.d("Date", new SimpleDateFormat("dd-MMM-yyyy HH:mm ").format(currentTime));
                    // For WISH, the picture URL rides in section (extra main_picture) and data
                    // type in service; the notification title becomes message and the body becomes
                    // bidmsgBody.
                    showNotification(getApplicationContext(), mainPicture, remoteMessage.getData().get("type"),
                            "", "", "", "", "",
                            "", "", "", "", "",
                            "", "", remoteMessage.getNotification().getClickAction().toString(),remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData().get("provider_key"));
                } else if (remoteMessage.getNotification().getClickAction().equals("PACKAGE")) {
                    // PACKAGE repeats the WISH steps; only the target screen in showNotification
                    // differs.
                    mainPicture = remoteMessage.getData().get("main_picture");
                    if (mainPicture != null) {
                        bitmap = downloadBitmap(mainPicture);
                    }
                    Date currentTime = Calendar.getInstance().getTime();
                    Log.d("Date", new SimpleDateFormat("dd-MMM-yyyy HH:mm ").format(currentTime));
                    showNotification(getApplicationContext(), mainPicture, remoteMessage.getData().get("type"),
                            "", "", "", "", "",
                            "", "", "", "", "",
                            "", "", remoteMessage.getNotification().getClickAction().toString(),remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData().get("provider_key"));

                } else if (remoteMessage.getNotification().getClickAction().equals("STORE")) {
                    // STORE logs the data map and action, then passes data type as optional3 and
                    // data message as the body; no picture URL is set for it.
                    Log.d("MESSAGE", remoteMessage.getData().toString());
                    Log.d("CLICKACTION", remoteMessage.getNotification().getClickAction());
                    Date currentTime = Calendar.getInstance().getTime();
                    Log.d("Date", new SimpleDateFormat("dd-MMM-yyyy HH:mm ").format(currentTime));
                    showNotification(getApplicationContext(), "", "",
                            "", "", "", "", "",
                            "", "", "", "", "",
                            "", remoteMessage.getData().get("type"), remoteMessage.getNotification().getClickAction(),"", remoteMessage.getData().get("message"),"");

                } else if (remoteMessage.getNotification().getClickAction().equals("BID")) {
                    // For BID the group name is passed into section and the group id into service,
                    // as showNotification's BID intent reads them.
                    showNotification(getApplicationContext(), remoteMessage.getData().get("group_name"), remoteMessage.getData().get("group_id"),
                            remoteMessage.getData().get("amount"), "", "", "",
                            "", "", "", "", "",
                            "", "", "", remoteMessage.getNotification().getClickAction(),"", remoteMessage.getNotification().getBody(),"");
                }

            } else {
                // With notifications off, the same actions are routed with the same argument
                // mapping, except that BID passes an empty body.
                if (remoteMessage.getData().get("click_action") != null
                        && remoteMessage.getData().get("click_action").equals("UPI")) {
                    remarks = "";
                    boolean containsRemarks = remoteMessage.getData().containsKey("Remarks");
                    boolean containsRemark = remoteMessage.getData().containsKey("Remark");
                    if (containsRemarks == true) {
                        remarks = remoteMessage.getData().get("Remarks");
                    } else if (containsRemark == true){
                        remarks = remoteMessage.getData().get("Remark");
                    }
                    else
                    {
                        remarks = "";
                    }
                    showPaymentNotification(getApplicationContext(), remoteMessage.getData().get("Status"), remoteMessage.getData().get("ClientName"), remoteMessage.getData().get("Logo"), remoteMessage.getData().get("RefID"), remoteMessage.getData().get("ClientVPA"), remoteMessage.getData().get("Balance"), remoteMessage.getData().get("click_action"), remoteMessage.getData().get("body"), remoteMessage.getData().get("Amount"),remarks,remoteMessage.getData().get("title"));

                } else if (remoteMessage.getNotification().getClickAction().toString().equals("STK")) {
                    showPaymentNotification(getApplicationContext()
                            , remoteMessage.getData().get("parentname"), remoteMessage.getData().get("parent_balance"),
                            remoteMessage.getData().get("retailerid"), remoteMessage.getData().get("retname"), remoteMessage.getData().get("parentid"),
                            remoteMessage.getData().get("ret_balance"), remoteMessage.getNotification().getClickAction(), remoteMessage.getNotification().getBody(), remoteMessage.getData().get("ret_outstanding"),"","");

                } else if (remoteMessage.getNotification().getClickAction().toString().equals("TXN")) {
                    showNotification(getApplicationContext(), remoteMessage.getData().get("reqdate"), remoteMessage.getData().get("servicetype"), remoteMessage.getData().get("orderamt")
                            , remoteMessage.getData().get("transid"), remoteMessage.getData().get("accountno"), remoteMessage.getData().get("opid")
                            , remoteMessage.getData().get("error_description"), remoteMessage.getData().get("orderstatus"), remoteMessage.getData().get("id")
                            , remoteMessage.getData().get("openingbal"), remoteMessage.getData().get("chargedamt"), remoteMessage.getData().get("optional1")
                            , remoteMessage.getData().get("service"), remoteMessage.getData().get("optional3"), remoteMessage.getNotification().getClickAction().toString(),remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData().get("provider_key"));
                } else if (remoteMessage.getNotification().getClickAction().equals("WISH")) {
                    mainPicture = remoteMessage.getData().get("main_picture");
                    if (mainPicture != null) {
                        bitmap = downloadBitmap(mainPicture);
                    }
                    Date currentTime = Calendar.getInstance().getTime();
                    Log.d("Date", new SimpleDateFormat("dd-MMM-yyyy HH:mm ").format(currentTime));
                    showNotification(getApplicationContext(), mainPicture, remoteMessage.getData().get("type"),
                            "", "", "", "", "",
                            "", "", "", "", "",
                            "", "", remoteMessage.getNotification().getClickAction().toString(),remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData().get("provider_key"));
                } else if (remoteMessage.getNotification().getClickAction().equals("PACKAGE")) {
                    mainPicture = remoteMessage.getData().get("main_picture");
                    if (mainPicture != null) {
                        bitmap = downloadBitmap(mainPicture);
                    }
                    Date currentTime = Calendar.getInstance().getTime();
                    Log.d("Date", new SimpleDateFormat("dd-MMM-yyyy HH:mm ").format(currentTime));
                    showNotification(getApplicationContext(), mainPicture, remoteMessage.getData().get("type"),
                            "", "", "", "", "",
                            "", "", "", "", "",
                            "", "", remoteMessage.getNotification().getClickAction().toString(),remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData().get("provider_key"));
                } else if (remoteMessage.getNotification().getClickAction().toString().equals("RETPR")) {
                    showNotification(getApplicationContext(), remoteMessage.getNotification().getBody(), "",
                            "", "", "", "",
                            "", "", "", "", "",
                            "", "", "", remoteMessage.getNotification().getClickAction().toString(),"", remoteMessage.getNotification().getBody(),"");
                } else if (remoteMessage.getNotification().getClickAction().toString().equals("PLAYSTORE")) {
                    showNotification(getApplicationContext(), remoteMessage.getNotification().getBody(), "",
                            "", "", "", "",
                            "", "", "", "", "",
                            "", "", "", remoteMessage.getNotification().getClickAction().toString(),"", remoteMessage.getNotification().getBody(),"");
                } else if (remoteMessage.getNotification().getClickAction().equals("STORE")) {
                    Log.d("MESSAGE", remoteMessage.getData().toString());
                    Log.d("CLICKACTION", remoteMessage.getNotification().getClickAction());
                    Date currentTime = Calendar.getInstance().getTime();
                    Log.d("Date", new SimpleDateFormat("dd-MMM-yyyy HH:mm ").format(currentTime));
                    showNotification(getApplicationContext(), "", "",
                            "", "", "", "", "",
                            "", "", "", "", "",
                            "", remoteMessage.getData().get("type"), remoteMessage.getNotification().getClickAction(),"", remoteMessage.getData().get("message"),"");
                } else if (remoteMessage.getNotification().getClickAction().equals("BID")) {
                    // Unlike the enabled block, BID passes an empty string as bidmsgBody, so the
                    // notification carries no text body.
                    showNotification(getApplicationContext(), remoteMessage.getData().get("group_name"), remoteMessage.getData().get("group_id"),
                            remoteMessage.getData().get("amount"), "", "", "",
                            "", "", "", "", "",
                            "", "", "", remoteMessage.getNotification().getClickAction(),"", "","");
                }

            }

            // This inner block runs after the notification above. It posts only where that first
            // pass did not (notifications off) and the screen is off, so no action is posted twice.
            try {
                new Intent(getApplicationContext(), SkyDashboardActivity.class);
                // The second pass below depends on the display state read from PowerManager.
                PowerManager pm = (PowerManager) getApplicationContext()
                        .getSystemService(Context.POWER_SERVICE);

                // isScreenOn only reports whether the display is interactive; while it is on, or
                // when the first pass has posted, this block only re-reads remarks, downloads the
                // WISH picture and logs, and posts nothing.
                if (pm.isScreenOn() || isNotificationsEnabled()) {
                    // Here UPI only recomputes remarks; nothing is posted for it in this branch.
                    if (remoteMessage.getData().get("click_action") != null
                            && remoteMessage.getData().get("click_action").equals("UPI")) {

                        remarks = "";
                        boolean containsRemarks = remoteMessage.getData().containsKey("Remarks");
                        boolean containsRemark = remoteMessage.getData().containsKey("Remark");
                        if (containsRemarks == true) {
                            remarks = remoteMessage.getData().get("Remarks");
                        } else if (containsRemark == true){
                            remarks = remoteMessage.getData().get("Remark");
                        }
                        else
                        {
                            remarks = "";
                        }

                    } else if (remoteMessage.getNotification().getClickAction().toString().equals("STK") || remoteMessage.getNotification().getClickAction().toString().equals("TXN")) {
                        // nothing to do while the screen is on

                    } else if (remoteMessage.getNotification().getClickAction().toString().equals("REQUEST")) {

                    } else if (remoteMessage.getNotification().getClickAction().equals("WISH")) {


                        // Refreshes the picture field and logs the time; no notification is built
                        // in this branch.
                        mainPicture = remoteMessage.getData().get("main_picture");
                        if (mainPicture != null) {

                            bitmap = downloadBitmap(mainPicture);

                        }
                        Date currentTime = Calendar.getInstance().getTime();
                        Log.d("Date", new SimpleDateFormat("dd-MMM-yyyy HH:mm ").format(currentTime));
                    } else if (remoteMessage.getNotification().getClickAction().equals("STORE")) {
                        Log.d("MESSAGE", remoteMessage.getData().toString());
                        Log.d("CLICKACTION", remoteMessage.getNotification().getClickAction());
                        Date currentTime = Calendar.getInstance().getTime();
                        Log.d("Date", new SimpleDateFormat("dd-MMM-yyyy HH:mm ").format(currentTime));
                    }

                } else {
                    // While the screen is off and the first pass posted nothing, the routing
                    // repeats it here.
                    Log.d("remotema4", "" + remoteMessage.getData().toString());

                    // Same mapping as the first pass, except that WISH passes an empty provider
                    // key and BID has no branch here.
                    if (remoteMessage.getData().get("click_action") != null
                            && remoteMessage.getData().get("click_action").equals("UPI")) {
                        remarks = "";
                        boolean containsRemarks = remoteMessage.getData().containsKey("Remarks");
                        boolean containsRemark = remoteMessage.getData().containsKey("Remark");
                        if (containsRemarks == true) {
                            remarks = remoteMessage.getData().get("Remarks");
                        } else if (containsRemark == true){
                            remarks = remoteMessage.getData().get("Remark");
                        }
                        else
                        {
                            remarks = "";
                        }
                        showPaymentNotification(getApplicationContext()
                                , remoteMessage.getData().get("Status"), remoteMessage.getData().get("ClientName")
                                , remoteMessage.getData().get("Logo")
                                , remoteMessage.getData().get("RefID"), remoteMessage.getData().get("ClientVPA")
                                , remoteMessage.getData().get("Balance"), remoteMessage.getData().get("click_action")
                                , remoteMessage.getData().get("body"), remoteMessage.getData().get("Amount"),remarks,remoteMessage.getData().get("title"));

                    } else if (remoteMessage.getNotification().getClickAction().toString().equals("STK")) {
                        showPaymentNotification(getApplicationContext()
                                , remoteMessage.getData().get("parentname"), remoteMessage.getData().get("parent_balance"),
                                remoteMessage.getData().get("retailerid"), remoteMessage.getData().get("retname"), remoteMessage.getData().get("parentid"),
                                remoteMessage.getData().get("ret_balance"), remoteMessage.getNotification().getClickAction(), remoteMessage.getNotification().getBody(), remoteMessage.getData().get("ret_outstanding"),"","");


                    } else if (remoteMessage.getNotification().getClickAction().toString().equals("TXN")) {
                        showNotification(getApplicationContext()
                                , remoteMessage.getData().get("reqdate"), remoteMessage.getData().get("servicetype"), remoteMessage.getData().get("orderamt")
                                , remoteMessage.getData().get("transid"), remoteMessage.getData().get("accountno"), remoteMessage.getData().get("opid")
                                , remoteMessage.getData().get("error_description"), remoteMessage.getData().get("orderstatus"), remoteMessage.getData().get("id")
                                , remoteMessage.getData().get("openingbal"), remoteMessage.getData().get("chargedamt"), remoteMessage.getData().get("optional1")
                                , remoteMessage.getData().get("service"), remoteMessage.getData().get("optional3"), remoteMessage.getNotification().getClickAction().toString(),remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData().get("provider_key"));
                    } else if (remoteMessage.getNotification().getClickAction().equals("WISH")) {

                        mainPicture = remoteMessage.getData().get("main_picture");
                        if (mainPicture != null) {

                            bitmap = downloadBitmap(mainPicture);

                        }
                        Date currentTime = Calendar.getInstance().getTime();
                        Log.d("Date", new SimpleDateFormat("dd-MMM-yyyy HH:mm ").format(currentTime));
                        showNotification(getApplicationContext(), mainPicture, remoteMessage.getData().get("type"),
                                "", "", "", "", "",
                                "", "", "", "", "",
                                "", "", remoteMessage.getNotification().getClickAction().toString(),remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), "");
                    } else if (remoteMessage.getNotification().getClickAction().equals("PACKAGE")) {

                        mainPicture = remoteMessage.getData().get("main_picture");
                        if (mainPicture != null) {

                            bitmap = downloadBitmap(mainPicture);

                        }
                        Date currentTime = Calendar.getInstance().getTime();
                        Log.d("Date", new SimpleDateFormat("dd-MMM-yyyy HH:mm ").format(currentTime));
                        showNotification(getApplicationContext(), mainPicture, remoteMessage.getData().get("type"),
                                "", "", "", "", "",
                                "", "", "", "", "",
                                "", "", remoteMessage.getNotification().getClickAction().toString(),remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData().get("provider_key"));
                    } else if (remoteMessage.getNotification().getClickAction().toString().equals("RETPR")) {

                        showNotification(getApplicationContext()
                                , remoteMessage.getNotification().getBody(), "",
                                "", "", "", "",
                                "", "", "", "", "",
                                "", "", "", remoteMessage.getNotification().getClickAction().toString(),"", remoteMessage.getNotification().getBody(),"");


                    } else if (remoteMessage.getNotification().getClickAction().toString().equals("PLAYSTORE")) {

                        showNotification(getApplicationContext()
                                , remoteMessage.getNotification().getBody(), "",
                                "", "", "", "",
                                "", "", "", "", "",
                                "", "", "", remoteMessage.getNotification().getClickAction().toString(),"", remoteMessage.getNotification().getBody(),"");


                    } else if (remoteMessage.getNotification().getClickAction().equals("STORE")) {
                        Log.d("MESSAGE", remoteMessage.getData().toString());
                        Log.d("CLICKACTION", remoteMessage.getNotification().getClickAction());
                        Date currentTime = Calendar.getInstance().getTime();
                        Log.d("Date", new SimpleDateFormat("dd-MMM-yyyy HH:mm ").format(currentTime));
                        showNotification(getApplicationContext(), "", "",
                                "", "", "", "", "",
                                "", "", "", "", "",
                                "", remoteMessage.getData().get("type"), remoteMessage.getNotification().getClickAction(),"", remoteMessage.getData().get("message"),"");
                    }
                }
            } catch (Exception e) {
                // A failure in the second pass is printed here and does not reach the outer catch.
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Any exception from routing is printed, and the message is dropped without
            // rethrowing.
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Each new registration token is kept in the static AppUtils.fcmToken and logged.
        AppUtils.fcmToken = s;
        Log.d("token", "" + s);
        // The same token is also handed to the StockRequestState singleton through setTaxText.
        StockRequestState.getInstance().setTaxText(s);
    }

    /**
     * Builds and posts one notification on channel channel-02 under a new id. The tap target comes
     * from messagebody, which holds the click action: STORE and WISH open NotificationActivity,
     * PACKAGE opens PackageListActivity, BID opens ChitGroupActivity, TXN opens
     * SeperateTransactionhistory, RETPR opens StockRequestDistributor and PLAYSTORE opens
     * RedirectNotificationActivity. bidmsgBody is the visible text, and message is the title in
     * the picture layout. A fresh download of mainPicture chooses the layout, while the image
     * drawn comes from the bitmap field.
     */
    public void showNotification(Context context, String section, String service, String orderamt
            , String transid, String accountno, String opid, String error_description,
                                 String orderstatus, String id, String openingbal, String chargedamt,
                                 String optional1, String mnp, String optional3, String messagebody, String message, String bidmsgBody, String providerKey) {
        this.context = context;
        RemoteViews rv;
        rv = new RemoteViews(getPackageName(), R.layout.firebaselayout);

        // This local copy only decides the layout; a null mainPicture or a failed download gives
        // the text layout.
        Bitmap bitmap = null;
        if (MyFirebaseMessagingService.mainPicture != null)
            bitmap = downloadBitmap(mainPicture);

        // Casting the millisecond clock to int keeps its low 32 bits, so 5,000,000,000 ms becomes
        // 705,032,704. The value is both the notification id and the request code of the STORE,
        // TXN, RETPR and PLAYSTORE intents, so calls in different milliseconds get separate slots.
        int requestId = (int) System.currentTimeMillis();
        Log.d("Click", messagebody);
        // STORE sends type from optional3 plus the body, and the per-call request code keeps each
        // STORE notification's extras apart from earlier ones.
        if (messagebody.equals("STORE")) {
            Intent notificationIntent = new Intent(context, NotificationActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.putExtra("type", optional3);
            notificationIntent.putExtra("message", bidmsgBody);
            notificationIntent.putExtra("click_action", messagebody);
            pendingIntent = PendingIntent.getActivity(context, requestId, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        // PACKAGE, BID and WISH use request code 0 with FLAG_UPDATE_CURRENT, so a newer
        // notification of the same action overwrites the extras behind every older one still
        // shown, because PendingIntent matching ignores extras.
        if (messagebody.equals("PACKAGE")) {
            Intent notificationIntent = new Intent(context, PackageListActivity.class);
            notificationIntent.putExtra("main_picture", section);
            notificationIntent.putExtra("message", bidmsgBody);
            notificationIntent.putExtra("type", service);
            notificationIntent.putExtra("click_action", messagebody);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // BID reads the group id from service and the group name from section, matching how
        // onMessageReceived fills them.
        if (messagebody.equals("BID")) {
            Intent notificationIntent = new Intent(context, ChitGroupActivity.class);
            notificationIntent.putExtra("group_id", service);
            notificationIntent.putExtra("group_name", section);
            notificationIntent.putExtra("amount", orderamt);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // WISH targets the same activity as STORE but uses request code 0, and it passes the
        // picture URL and type along with the body.
        if (messagebody.equals("WISH")) {
            Intent notificationIntent = new Intent(context, NotificationActivity.class);
            notificationIntent.putExtra("main_picture", section);
            notificationIntent.putExtra("message", bidmsgBody);
            notificationIntent.putExtra("type", service);
            notificationIntent.putExtra("click_action", messagebody);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // TXN copies every transaction field into extras; mnp goes out under the key service, and
        // moeny carries the fixed value money.
        if (messagebody.equals("TXN")) {
            Intent notificationIntent = new Intent(context, SeperateTransactionhistory.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.putExtra("reqdate", section);
            notificationIntent.putExtra("moeny", "money");
            notificationIntent.putExtra("servicetype", service);
            notificationIntent.putExtra("orderamt", orderamt);
            notificationIntent.putExtra("transid", transid);
            notificationIntent.putExtra("accountno", accountno);
            notificationIntent.putExtra("opid", opid);
            notificationIntent.putExtra("error_description", error_description);
            notificationIntent.putExtra("orderstatus", orderstatus);
            notificationIntent.putExtra("id", id);
            notificationIntent.putExtra("openingbal", openingbal);
            notificationIntent.putExtra("chargedamt", chargedamt);
            notificationIntent.putExtra("optional1", optional1);
            notificationIntent.putExtra("service", mnp);
            notificationIntent.putExtra("optional3", optional3);
            notificationIntent.putExtra("provider_key", providerKey);

            pendingIntent = PendingIntent.getActivity(context, requestId, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        }


        // RETPR and PLAYSTORE attach no extras; the target screen alone carries the action.
        if (messagebody.equals("RETPR")) {
            Intent notificationIntent = new Intent(context, StockRequestDistributor.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(context, requestId, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        if (messagebody.equals("PLAYSTORE")) {
            Intent notificationIntent = new Intent(context, RedirectNotificationActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(context, requestId, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        }

        Notification notification;
        // The builder starts on channel id TalreZa, which setChannelId below replaces with
        // channel-02.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "TalreZa");

        // In the text layout, the later BigTextStyle replaces the BigPictureStyle, because the
        // builder keeps only the last style set, so bidmsgBody shows as expanded text under the
        // title Easy Reload.
        if (bitmap == null) {

            NotificationCompat.InboxStyle bigText = new NotificationCompat.InboxStyle();

            bigText.addLine(bidmsgBody);

            builder.setSmallIcon(R.mipmap.logo_new)
                    .setTicker(bidmsgBody)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle("Easy Reload")
                    .setContentIntent(pendingIntent)
                    .setChannelId("channel-02")
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .setSummaryText(bidmsgBody)
                            .bigPicture(this.bitmap))
                    .setSmallIcon(R.drawable.chk).setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(bidmsgBody));


        } else {

            NotificationCompat.Builder r = new NotificationCompat.Builder(this);
            r.setContentText(message);
            r.setContentText(bidmsgBody);
            r.setSmallIcon(R.mipmap.logo_new);

            // This style gets the HTML-stripped summary, but the next setStyle call replaces it
            // with a BigPictureStyle that uses the raw bidmsgBody as summary; both draw the bitmap
            // field.
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();

            style.setBigContentTitle(message);
            style.setSummaryText(Html.fromHtml(bidmsgBody).toString());
            style.bigPicture(this.bitmap);

            builder.setSmallIcon(R.mipmap.logo_new)
                    .setTicker(message)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(message)
                    .setContentIntent(pendingIntent)
                    .setChannelId("channel-02")
                    .setStyle(style)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .setSummaryText(bidmsgBody)
                            .bigPicture(this.bitmap))
                    .setLargeIcon(this.bitmap)
                    .setSmallIcon(R.mipmap.logo_new);


        }

        // This applies to both layouts: the logo replaces any large icon set above, and bidmsgBody
        // becomes the collapsed text.
        notification = builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_new))
                .setContentText(bidmsgBody)
                .build();


        // Channels exist only from Android 8 (API 26); they must exist before notify, so this runs
        // before posting on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-02", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Each call posts under its own id, so notifications from different messages stack instead
        // of replacing one another.
        notificationManager.notify(requestId, notification);

        // After a BID notification is posted, if a foreground process of this app exists and the
        // current activity reported by AppController is ChitGroupActivity, every notification of
        // this app is cancelled, the one just posted included.
        if (messagebody.equals("BID")) {
            if (!isAppInForeground(context)) {
                getAppController();
            if (AppController.getCurrentActivity() instanceof ChitGroupActivity) {
               notificationManager.cancelAll();
            }
            }
        }


    }
    /**
     * Casts the Application object, so the app must declare AppController or a subclass as its
     * application class; otherwise the cast throws ClassCastException.
     */
    public AppController getAppController() {
        return (AppController) getApplication();
    }
}
