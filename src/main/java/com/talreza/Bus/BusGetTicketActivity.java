/*
 * Shows one bus booking's ticket details fetched from the server, and lets the user download the
 * ticket file or cancel chosen seats. onCreate binds the views, registers a download-complete
 * receiver, calls loadTicketDetails and applies the stored theme colours. The loaded response
 * fills the header texts and a passenger list whose seat ticks feed selectedSeats. Cancelling is a
 * chain: the cancel button joins the ticked seats, requestCancellationCharges asks for fees and
 * shows a confirmation dialog, and that dialog's OK button calls cancelTickets. All three server
 * calls send the same session fields through ApiService and share responseJson and
 * responseMessage, which the error and success dialogs read.
 */
package com.talreza.Bus;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PassengerAdapter;

import listeners.DialogCallback;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import callback.ApiService;
import callback.OkCallback;
import callback.SelectionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import models.BusItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import androidx.core.content.ContextCompat;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

/**
 * State is kept in package-private fields that the network callbacks and dialogs read and
 * overwrite, so responseMessage holds the message parsed by the most recent onResponse of any of
 * the three requests.
 */
public class BusGetTicketActivity extends AppCompatActivity {
    /**
     * Seat names ticked in the passenger list, added and removed by SeatSelectionListener; the
     * cancel button proceeds only when it is non-empty, and the multi-entry fee branch matches
     * entry keys against it.
     */
    ArrayList<String> selectedSeats = new ArrayList<>();
    String bookingId;
    TextView bookingStatusText, journeyDateText, fromText, toText, operatorText, busOperatorText;
    TextView busTypeText, seatNumbersText, emailText, mobileText;
    ImageView backButton, downloadButton;
    BottomSheetDialog policySheet;
    String responseMessage;
    LinearLayout deductionTimeLayout, deductionPriceLayout;
    View policyView;
    SessionManager prefs;
    LoadingDialog progressDialog;
    /**
     * policiesJson keeps the last cancellation-policy text read by showCancellationPolicies
     * between openings; bookType comes from the launching intent's book extra, and when it equals
     * report, leaving the screen skips the return to BusHomeActivity.
     */
    String responseJson, policiesJson = "", txnId, bookType;
    /**
     * busDetails is cleared and then gets one item per successful load; standardList holds one
     * item per passenger and backs the passenger adapter.
     */
    ArrayList<BusItem> busDetails = new ArrayList<>();
    ArrayList<BusItem> standardList = new ArrayList<>();
    RecyclerView standardRecyclerView;
    MessageDialog messageDialog;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout relativeLayout;
    Toolbar toolbar;
    FontTextView fontTextView;
    CardView cardView;
    CardView cardView2;
    Button btnCancel;
    PassengerAdapter standardAdapter;
    TextView txtBps, seats, txtMobile, txtEmail, txtOperator;
    TextView txtType, passengerSeat, passengerName, passengerSex, passengerAge, txtPassengerDetails;
    ImageView imageArrow;
    LinearLayout relativeLayout2, linearLayout1;
    /**
     * Comma-joined ticked seats, rebuilt on each cancel tap, e.g. seats A1 and B2 give A1,B2; the
     * single-entry fee branch compares an entry key against this whole string.
     */
    StringBuilder allseck;
    private DownloadManager downloadManager;
    /**
     * Id of the most recently enqueued ticket download; the completion receiver reads the finished
     * id from the broadcast instead of this field.
     */
    private long downloadId;
    BroadcastReceiver downloadReceiver;
    /**
     * Static, so the arrow angle is shared by every instance of this activity; it only ever holds
     * 0 or 180 because rotateImage adds 180 and wraps modulo 360.
     */
    static int currentRotation = 0;
    TextView txtPayment, paymentMode, txtBinfo, tvBinfo, txtSeats, txtFare, txtDepp, txtDep, txtBpp, txtBp;

    /**
     * Request code passed to requestPermissions when storage access is missing.
     */
    private int permissionRequestCode = 200;

    /**
     * Looks up one DownloadManager entry by id and opens its file only when the status is
     * successful and a local URI is recorded; an id with no entry gives an empty cursor, so
     * nothing opens.
     */
    private void openCompletedDownload(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);
            // The MIME type recorded by DownloadManager is forwarded so the system can pick an app
            // that handles that type.
            String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String mimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

            if (status == DownloadManager.STATUS_SUCCESSFUL && uriString != null) {
                Uri uri = Uri.parse(uriString);
                openFile(context, uri, mimeType);
            }
        }
        // The cursor is closed whether or not a row was found.
        cursor.close();
    }

    private void openFile(Context context, Uri fileUri, String mimeType) {
        if (fileUri != null) {
            Uri contentUri;
            // A file-scheme URI is wrapped as a content URI through FileProvider, because newer
            // Android versions refuse to hand file URIs to other apps; content URIs from
            // DownloadManager pass through unchanged.
            if ("file".equals(fileUri.getScheme())) {
                File file = new File(fileUri.getPath());
                contentUri = FileProvider.getUriForFile(context, "com.freshdesk.helpdesk.provider", file);

            } else {
                contentUri = fileUri;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(contentUri, mimeType);
            // Lets the receiving viewer read the content URI without holding storage permission of
            // its own.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Unable to open file", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds a confirmation dialog showing the seat list and the total fee; the reset button only
     * dismisses it, while OK sends the same seat text to cancelTickets. The fee is shown through
     * String.valueOf of a float, so a total of 250 appears as 250.0.
     */
    private void showCancelDialog(final StringBuilder stringBuilder, float cancellationfee) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BusGetTicketActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.cancel_ticket, null);
        TextView fontSizeText = (TextView) dialogView.findViewById(R.id.fontSizeText);
        TextView selectedTickets = (TextView) dialogView.findViewById(R.id.selectedTickets);
        TextView cancellationFee = (TextView) dialogView.findViewById(R.id.cancellationFee);
        fontSizeText.setText("Are You Sure Want To Cancel The Selected Ticket?");
        selectedTickets.setText("Selected Seat No - " + stringBuilder.toString());
        cancellationFee.setText("Charges - " + String.valueOf(cancellationfee));

        // Both buttons are cast to Button_ipay and held as Button, so the layout must declare that
        // view type for these ids or the cast throws ClassCastException.
        Button ok_button = (Button_ipay) dialogView.findViewById(R.id.okBtn);
        Button reset_button = (Button_ipay) dialogView.findViewById(R.id.resetBtn);

        alertDialogBuilder.setView(dialogView);

        // The dialog is shown before its listeners are attached; clicks are only delivered later
        // on the main thread, so none is lost.
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        reset_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    cancelTickets(stringBuilder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates a fresh LoadingDialog on each call and keeps it in progressDialog, which
     * hideLoadingDialog dismisses when a download-complete broadcast arrives.
     */
    private void showLoadingDialog() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Animates the view from currentRotation by a further 180 degrees over 500 ms, then stores the
     * new angle: from 0 it animates 0 to 180 and stores 180, the next call animates 180 to 360 and
     * stores 0, so the arrow flips back and forth.
     */
    public static void rotateImage(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", currentRotation, currentRotation + 180);
        objectAnimator.setDuration(500);
        objectAnimator.start();
        currentRotation = (currentRotation + 180) % 360;
    }


    private void hideLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * True only when both write and read external storage are granted; 0 is
     * PackageManager.PERMISSION_GRANTED, so a denial of either one makes the download path ask for
     * permissions first.
     */
    private boolean hasStoragePermissions() {
        int writePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return (writePermission == 0) && (readPermission == 0);
    }

    /**
     * Colours texts from the session's fontcolor and backgrounds from color; it runs at the end of
     * onCreate because it dereferences the view fields found there.
     */
    void applyTheme() {
        try {
            String color = prefs.getString("color");
            String fontcolor = prefs.getString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {
                // A stored font colour of exactly #ffffff is replaced by black for the card texts,
                // and fontTextView and btnCancel keep their layout colour in this branch.
                if (fontcolor.equals("#ffffff")) {
                    bookingStatusText.setTextColor(Color.parseColor("#000000"));
                    journeyDateText.setTextColor(Color.parseColor("#000000"));
                    fromText.setTextColor(Color.parseColor("#000000"));
                    toText.setTextColor(Color.parseColor("#000000"));
                    operatorText.setTextColor(Color.parseColor("#000000"));
                    busOperatorText.setTextColor(Color.parseColor("#000000"));
                    busTypeText.setTextColor(Color.parseColor("#000000"));
                    txtEmail.setTextColor(Color.parseColor("#000000"));
                    emailText.setTextColor(Color.parseColor("#000000"));
                    txtMobile.setTextColor(Color.parseColor("#000000"));
                    mobileText.setTextColor(Color.parseColor("#000000"));
                    txtSeats.setTextColor(Color.parseColor("#000000"));
                    seatNumbersText.setTextColor(Color.parseColor("#000000"));
                    txtPayment.setTextColor(Color.parseColor("#000000"));
                    paymentMode.setTextColor(Color.parseColor("#000000"));
                    txtBps.setTextColor(Color.parseColor("#000000"));
                    seats.setTextColor(Color.parseColor("#000000"));
                    txtOperator.setTextColor(Color.parseColor("#000000"));
                    txtType.setTextColor(Color.parseColor("#000000"));
                    passengerSeat.setTextColor(Color.parseColor("#000000"));
                    passengerName.setTextColor(Color.parseColor("#000000"));
                    passengerSex.setTextColor(Color.parseColor("#000000"));
                    passengerAge.setTextColor(Color.parseColor("#000000"));
                    tvBinfo.setTextColor(Color.parseColor("#000000"));
                    txtPassengerDetails.setTextColor(Color.parseColor("#000000"));


                    txtFare.setTextColor(Color.parseColor("#000000"));
                    txtDep.setTextColor(Color.parseColor("#000000"));
                    txtDepp.setTextColor(Color.parseColor("#000000"));
                    txtBp.setTextColor(Color.parseColor("#000000"));
                    txtBpp.setTextColor(Color.parseColor("#000000"));
                    txtBinfo.setTextColor(Color.parseColor("#000000"));

                } else {

                    // Any other colour string goes to Color.parseColor; a malformed value throws
                    // IllegalArgumentException, the outer catch ends theming at that point, and
                    // later views, including the toolbar background, stay unchanged.
                    fontTextView.setTextColor(Color.parseColor(fontcolor));
                    bookingStatusText.setTextColor(Color.parseColor(fontcolor));
                    journeyDateText.setTextColor(Color.parseColor(fontcolor));
                    fromText.setTextColor(Color.parseColor(fontcolor));
                    toText.setTextColor(Color.parseColor(fontcolor));
                    operatorText.setTextColor(Color.parseColor(fontcolor));
                    busOperatorText.setTextColor(Color.parseColor(fontcolor));
                    busTypeText.setTextColor(Color.parseColor(fontcolor));
                    txtEmail.setTextColor(Color.parseColor(fontcolor));
                    emailText.setTextColor(Color.parseColor(fontcolor));
                    txtMobile.setTextColor(Color.parseColor(fontcolor));
                    mobileText.setTextColor(Color.parseColor(fontcolor));
                    txtSeats.setTextColor(Color.parseColor(fontcolor));
                    seatNumbersText.setTextColor(Color.parseColor(fontcolor));
                    txtPayment.setTextColor(Color.parseColor(fontcolor));
                    paymentMode.setTextColor(Color.parseColor(fontcolor));
                    txtBps.setTextColor(Color.parseColor(fontcolor));
                    seats.setTextColor(Color.parseColor(fontcolor));
                    txtOperator.setTextColor(Color.parseColor(fontcolor));
                    btnCancel.setTextColor(Color.parseColor(fontcolor));
                    fontTextView.setTextColor(Color.parseColor(fontcolor));
                    txtType.setTextColor(Color.parseColor(fontcolor));
                    passengerSeat.setTextColor(Color.parseColor(fontcolor));
                    passengerName.setTextColor(Color.parseColor(fontcolor));
                    passengerSex.setTextColor(Color.parseColor(fontcolor));
                    passengerAge.setTextColor(Color.parseColor(fontcolor));
                    tvBinfo.setTextColor(Color.parseColor(fontcolor));
                    txtPassengerDetails.setTextColor(Color.parseColor(fontcolor));

                    txtFare.setTextColor(Color.parseColor(fontcolor));
                    txtDep.setTextColor(Color.parseColor(fontcolor));
                    txtDepp.setTextColor(Color.parseColor(fontcolor));
                    txtBp.setTextColor(Color.parseColor(fontcolor));
                    txtBpp.setTextColor(Color.parseColor(fontcolor));
                    txtBinfo.setTextColor(Color.parseColor(fontcolor));

                }
            }
            // The background colour is applied separately from the font colour, and only when the
            // stored value is non-empty.
            if (color != null && color.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(color));
                btnCancel.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog cannot be closed by back or an outside tap, so OK is the only way out, and OK
     * finishes the activity. A non-empty server message becomes the text under an Oops title;
     * otherwise a generic retry text is shown.
     */
    public void showErrorDialog() {
        messageDialog = new MessageDialog(this);
        messageDialog.setCancelable(false);

        try {
            if (!responseMessage.equals("")) {
                messageDialog.setTitle("Oops");
                messageDialog.setMessage(responseMessage);

            } else {
                messageDialog.setTitle("Something Went Wrong");
                messageDialog.setMessage("Try again");

            }
        } catch (Exception e) {

        }
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        messageDialog.show();

    }

    /**
     * Shows the server's cancellation message in a one-button alert; OK finishes this activity, so
     * the ticket screen closes after a cancel.
     */
    public void showCancelSuccess() {
        ProgressDialogHelper.getInstance().showAlert(this, "", responseMessage, "Ok", new OkCallback() {
            @Override
            public void onOk() {
                BusGetTicketActivity.this.finish();
            }
        });
    }

    /**
     * Asks the server for this booking's cancellation fees before anything is cancelled; it relies
     * on allseck and selectedSeats having been set by the cancel button just before.
     */
    public void requestCancellationCharges() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "CancellationCharge");
        map.put("admin_id", "10001");
        map.put("token", prefs.getString("token"));
        map.put("userid", prefs.getString("userid"));
        map.put("roleid", prefs.getString("roleid"));
        map.put("eDevice", "ANDROID");
        map.put("booking_id", bookingId);
        map.put("op_code", "IBS");
        map.put("appversion", "1.0.6");
        map.put("appversioncode", AppUtils.appVersionCode);


        // The body is typed as a plain Object and re-serialised with the shared Gson, so AppUtils
        // can read fields by name from the JSON text.
        RestClient.getClient().create(ApiService.class).request(map).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();

            }

            @Override

            public void onResponse(Call<Object> call, Response<Object> response) {
                responseJson = new String();
                responseMessage = new String();
                responseJson = RestClient.getGson().toJson(response.body());
                Log.d("actionvalue", "" + responseJson);
                ProgressDialogHelper.getInstance().dismiss();

                // Action 1 marks success; any other value shows the error dialog with the server
                // message, and that dialog finishes the screen on OK.
                String action = AppUtils.getJsonValue("Action", responseJson);
                responseMessage = AppUtils.getJsonValue("message", responseJson);
                try {

                    if (action.equals("1")) {

                        JSONObject jsonObject = AppUtils.getJsonObject("data", responseJson);

                        JSONObject jsonObject1 = jsonObject.getJSONObject("cancellationCharges");

                        // Without an entry field no dialog opens, and the loading dialog is
                        // already dismissed, so the tap has no visible result.
                        if (jsonObject1.has("entry")) {

                            String check = jsonObject1.getString("entry");
                            // Re-parses the entry's text to tell a single object from an array,
                            // because the two forms are handled in separate branches below.
                            Object json = new JSONTokener(check).nextValue();

                            if (json instanceof JSONObject) {
                                JSONObject jsonObject2 = jsonObject1.getJSONObject("entry");
                                String key = jsonObject2.getString("key");
                                String value = jsonObject2.getString("value");
                                // A single entry is used only when its key equals the whole joined
                                // seat string: ticked A1 gives allseck A1, and an entry with key
                                // A1 and value 120 shows a fee of 120.0. Any other key shows
                                // nothing.
                                if (key.equals(allseck.toString())) {
                                    float aa = Float.valueOf(value);
                                    showCancelDialog(allseck, aa);
                                }

                            } else if (json instanceof JSONArray) {
                                // Sums the values of the entries whose keys are ticked seats and
                                // collects those keys; entries A1=100, A2=150 and A3=90 with A1
                                // and A2 ticked give A1,A2 after trimming and a fee of 250.0.
                                JSONArray jsonArray2 = jsonObject1.getJSONArray("entry");
                                float cancellationfee = 0;
                                StringBuilder stringBuilder = new StringBuilder();

                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    JSONObject jsonObject3 = jsonArray2.getJSONObject(i);
                                    String key = jsonObject3.getString("key");
                                    String value = jsonObject3.getString("value");

                                    for (int j = 0; j < selectedSeats.size(); j++) {

                                        // Only entries whose key matches a ticked seat count
                                        // towards the fee.
                                        if (key.equals(selectedSeats.get(j))) {
                                            Log.d("Key", key);
                                            stringBuilder.append(key).append(",");
                                            cancellationfee = cancellationfee + Float.valueOf(jsonObject3.getString("value"));
                                        }

                                    }
                                }
                                // Only reached when the response lists more than one entry. If no
                                // entry key matches a ticked seat, no comma was
                                // appended, so lastIndexOf returns -1 and delete throws. The outer
                                // catch then swallows it and no dialog is shown.
                                stringBuilder.delete(stringBuilder.lastIndexOf(","), stringBuilder.length());
                                // The dialog receives this builder rather than allseck, so only
                                // seats the server priced are shown and later sent for
                                // cancellation.
                                showCancelDialog(stringBuilder, cancellationfee);
                            }
                        }


                    } else {
                        ProgressDialogHelper.getInstance().dismiss();
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    // JSON errors, such as a missing data or cancellationCharges object, land here
                    // and leave the screen as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Back returns to BusHomeActivity with the ticket extra unless the screen was opened as a
     * report, then finishes; the toolbar back button follows the same rule.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!bookType.equals("report")) {
            startActivity(new Intent(this, BusHomeActivity.class).putExtra("ticket", "ticket"));
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_book_orders);
        // Intent extras supply booking_id for the ticket, fee and cancel requests, txn_id for the
        // download URL and cancel request, and book for the back-navigation rule.
        if (getIntent().getExtras() != null) {
            bookingId = getIntent().getStringExtra("booking_id");
            bookType = getIntent().getStringExtra("book");
            txnId = getIntent().getStringExtra("txn_id");
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        fontTextView = (FontTextView) findViewById(R.id.toolbar_title);
        fontTextView.setText("Ticket Detail");
        downloadButton = (ImageView) findViewById(R.id.downloadBtn);
        backButton = (ImageView) findViewById(R.id.back_btn);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bookType.equals("report")) {
                    startActivity(new Intent(BusGetTicketActivity.this, BusHomeActivity.class).putExtra("ticket", "ticket"));
                }
                finish();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permissions are checked only on Android 6 up to but not including
                // Android 13; there a tap without them only requests permission and starts no
                // download.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !hasStoragePermissions()) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
                    } else {
                        showLoadingDialog();
                        // The ticket URL is the stored domain followed by /busticket?txnid= and
                        // the transaction id, so a txn_id of T1 asks for the domain's
                        // /busticket?txnid=T1 path.
                        String fileURL = prefs.getString("domain") + "/busticket?txnid=" + txnId;

                        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileURL));

                        request.setTitle(txnId);

                        // The loading dialog stays up until a download-complete broadcast reaches
                        // the receiver registered in onCreate.
                        downloadId = downloadManager.enqueue(request);
                    }
                } else {
                    showLoadingDialog();
                    String fileURL = prefs.getString("domain") + "/busticket?txnid=" + txnId;

                    downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileURL));

                    request.setTitle(txnId);

                    downloadId = downloadManager.enqueue(request);
                }

            }
        });

        // Registered before any download can start so the completion broadcast is not missed;
        // onDestroy unregisters it.
        registerDownloadReceiver();
        txtBinfo = findViewById(R.id.txt_bording);
        txtBp = findViewById(R.id.boarding);
        tvBinfo = findViewById(R.id.bookimg_details);
        txtFare = findViewById(R.id.txt_fare);
        txtBpp = findViewById(R.id.fare);
        txtDep = findViewById(R.id.txt_departure);
        txtDepp = findViewById(R.id.departure);
        txtPassengerDetails = findViewById(R.id.txt_passenger_details);
        // prefs must exist before loadTicketDetails and applyTheme run below, since both read
        // session values.
        prefs = new SessionManager(this);
        bookingStatusText = (TextView) findViewById(R.id.booking_status);
        cardView = (CardView) findViewById(R.id.card_view1);
        relativeLayout2 = (LinearLayout) findViewById(R.id.relative_layout1);
        journeyDateText = (TextView) findViewById(R.id.doj);
        fromText = (TextView) findViewById(R.id.going_from);
        toText = (TextView) findViewById(R.id.going_to);
        imageArrow = (ImageView) findViewById(R.id.image_arrow);
        linearLayout1 = (LinearLayout) findViewById(R.id.linear_layout1);
        operatorText = (TextView) findViewById(R.id.operator);
        busOperatorText = (TextView) findViewById(R.id.bus_operator);
        busTypeText = (TextView) findViewById(R.id.type);
        txtEmail = (TextView) findViewById(R.id.txt_email);
        emailText = (TextView) findViewById(R.id.email);
        txtMobile = (TextView) findViewById(R.id.txt_mobile_no);
        mobileText = (TextView) findViewById(R.id.mobile_no);
        txtSeats = (TextView) findViewById(R.id.txt_seats);
        seatNumbersText = (TextView) findViewById(R.id.seat_numbers);
        txtPayment = (TextView) findViewById(R.id.txt_payment);
        paymentMode = (TextView) findViewById(R.id.payment);
        txtBps = (TextView) findViewById(R.id.bus_seat);
        seats = (TextView) findViewById(R.id.seats);
        txtOperator = (TextView) findViewById(R.id.cancellation_policy);
        cardView2 = (CardView) findViewById(R.id.card_view2);
        standardRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        standardRecyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the passenger list scrolls with the surrounding page
        // instead of on its own.
        standardRecyclerView.setNestedScrollingEnabled(false);
        relativeLayout = (RelativeLayout) findViewById(R.id.layout);
        txtType = (TextView) findViewById(R.id.txt_doj);
        passengerSeat = (TextView) findViewById(R.id.passenger_seat);
        passengerName = (TextView) findViewById(R.id.passenger_name);
        passengerSex = (TextView) findViewById(R.id.passenger_sex);
        passengerAge = (TextView) findViewById(R.id.passenger_age);
        btnCancel = (Button) findViewById(R.id.btn_cancel);

        // Network errors are handled in the request callbacks; this try covers only failures while
        // the request is built.
        try {
            loadTicketDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tapping the header collapses linearLayout1 when it is visible and expands it otherwise,
        // and flips the arrow on every tap.
        relativeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linearLayout1.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(linearLayout1);

                } else {
                    AppUtils.expand(linearLayout1);

                }
                rotateImage(imageArrow);
            }
        });

        txtOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                showCancellationPolicies();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancellation covers the ticked seats, joined as comma-separated seat names.
                // An empty list means no seat was ticked.
                if (selectedSeats.size() > 0) {
                    // A new builder on every tap keeps earlier selections out of the string; the
                    // trailing comma is then cut, so A1,B2, becomes A1,B2.
                    allseck = new StringBuilder();
                    for (int i = 0; i < selectedSeats.size(); i++) {

                        allseck.append(selectedSeats.get(i)).append(",");
                    }
                    allseck.delete(allseck.lastIndexOf(","), allseck.length());
                    Log.d("seat", allseck.toString());
                    requestCancellationCharges();
                } else {
                    Toast.makeText(BusGetTicketActivity.this, "Please Choose The Ticket To Cancel", Toast.LENGTH_SHORT).show();
                }

            }
        });

        applyTheme();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the system would keep the receiver,
        // and through it this finished activity, alive.
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    /**
     * Passed to PassengerAdapter so seat ticks in the list update selectedSeats by seat name;
     * position and checked are not used. remove deletes the first equal name and does nothing when
     * the name is absent.
     */
    class SeatSelectionListener implements SelectionCallback {
        @Override
        public void onSelected(int position, String seatName, boolean checked) {
            selectedSeats.add(seatName);
            Log.d("seatlistadd", selectedSeats.toString());
        }

        @Override
        public void onDeselected(int position, String seatName, boolean checked) {
            selectedSeats.remove(seatName);
            Log.d("seatlistremove", selectedSeats.toString());
        }
    }

    /**
     * Listens for DownloadManager completion broadcasts for the activity's lifetime; each one
     * dismisses the loading dialog and tries to open the finished file.
     */
    void registerDownloadReceiver() {
        // Create and register the download receiver
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    // This runs for any completed download broadcast. If no download was started
                    // from this screen, progressDialog is null and there is nothing to dismiss.
                    hideLoadingDialog();
                    // Falls back to 0 when the broadcast carries no id extra.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    // Open the downloaded ticket
                    openCompletedDownload(context, downloadId);
                }
            }
        };

        // Register the receiver to listen for download complete broadcasts
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    /**
     * Fetches the ticket by booking_id, fills the header texts and rebuilds the passenger list;
     * both lists are cleared first so a repeated call does not duplicate rows.
     */
    public void loadTicketDetails() {
        busDetails.clear();
        standardList.clear();
        ProgressDialogHelper.getInstance().show(BusGetTicketActivity.this, "Please Wait", "While Processing");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "GetBusTicket");
        map.put("admin_id", "10001");
        map.put("token", prefs.getString("token"));
        map.put("userid", prefs.getString("userid"));
        map.put("roleid", prefs.getString("roleid"));
        map.put("eDevice", "ANDROID");
        map.put("booking_id", bookingId);
        map.put("op_code", "IBS");
        map.put("appversion", "1.0.6");
        map.put("appversioncode", AppUtils.appVersionCode);


        RestClient.getClient().create(ApiService.class).request(map).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();

            }

            @Override

            public void onResponse(Call<Object> call, Response<Object> response) {
                responseJson = new String();
                responseMessage = new String();
                responseJson = RestClient.getGson().toJson(response.body());
                Log.d("actionvalue", "" + responseJson);
                ProgressDialogHelper.getInstance().dismiss();

                String action = AppUtils.getJsonValue("Action", responseJson);
                responseMessage = AppUtils.getJsonValue("message", responseJson);
                try {

                    if (action.equals("1")) {
                        // The details layout is made visible only on success, so a failed load
                        // leaves it in its layout state behind the error dialog.
                        relativeLayout.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = AppUtils.getJsonObject("data", responseJson);
                        BusItem b = new BusItem();
                        b.setBusType(jsonObject.getString("busType"));
                        b.setDoj(jsonObject.getString("doj"));
                        b.setTravels(jsonObject.getString("travels"));
                        // The policies text is stored on the BusItem and parsed as a JSON array by
                        // showCancellationPolicies when the policy label is tapped.
                        b.setCancellationPolicies(jsonObject.getString("cancellationPolices"));
                        // The route text goes into fromText alone; this response does not set
                        // toText.
                        fromText.setText(jsonObject.getString("route"));
                        busTypeText.setText(jsonObject.getString("busType"));
                        busOperatorText.setText(jsonObject.getString("travels"));
                        journeyDateText.setText(jsonObject.getString("doj"));
                        // The fare gets a rupee prefix, so a total_fare of 450 shows as ₹ 450.
                        txtBpp.setText("₹ " + jsonObject.getString("total_fare"));
                        mobileText.setText(jsonObject.getString("contact"));
                        txtDepp.setText(jsonObject.getString("departure"));
                        txtBp.setText(jsonObject.getString("bording"));
                        busDetails.add(b);
                        // A missing passenger_details array throws JSONException after the header
                        // texts are filled, so the passenger list stays empty.
                        JSONArray jsonArray = jsonObject.getJSONArray("passenger_details");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            BusItem bg = new BusItem();
                            bg.setAge(jsonObject1.getString("age"));
                            bg.setSex(jsonObject1.getString("sex"));
                            bg.setPassengerName(jsonObject1.getString("passenger_name"));
                            bg.setSeatName(jsonObject1.getString("seat_name"));
                            standardList.add(bg);

                        }
                        // Seat taps update selectedSeats, the seats the cancel button sends.
                        standardAdapter = new PassengerAdapter(getApplicationContext(), standardList, new SeatSelectionListener());
                        standardRecyclerView.setAdapter(standardAdapter);

                    } else {
                        ProgressDialogHelper.getInstance().dismiss();
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancels the given seats of this booking; allseat is the comma-joined seat text from the fee
     * dialog and goes in the seat field next to txnid. Success shows the server message and closes
     * the screen, and failure shows the error dialog.
     */
    public void cancelTickets(String allseat) {
        ProgressDialogHelper.getInstance().show(BusGetTicketActivity.this, "Please Wait", "While Processing");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "CancelTicket");
        map.put("admin_id", "10001");
        map.put("token", prefs.getString("token"));
        map.put("userid", prefs.getString("userid"));
        map.put("roleid", prefs.getString("roleid"));
        map.put("eDevice", "ANDROID");
        map.put("booking_id", bookingId);
        map.put("op_code", "IBS");
        map.put("txnid", txnId);
        map.put("seat", allseat);
        map.put("appversion", "1.0.6");
        map.put("appversioncode", AppUtils.appVersionCode);

        // The session token is left out of the logged parameters
        HashMap<String, Object> loggedParams = new HashMap<>(map);
        loggedParams.remove("token");
        Log.d("Params", loggedParams.toString());
        // The request sends the full map, token included; only the logged copy omits it.
        RestClient.getClient().create(ApiService.class).request(map).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();

            }

            @Override

            public void onResponse(Call<Object> call, Response<Object> response) {
                responseJson = new String();
                responseMessage = new String();
                responseJson = RestClient.getGson().toJson(response.body());
                Log.d("actionvalue", "" + responseJson);
                ProgressDialogHelper.getInstance().dismiss();

                String action = AppUtils.getJsonValue("Action", responseJson);
                responseMessage = AppUtils.getJsonValue("message", responseJson);
                try {

                    // The ticket is not reloaded after a successful cancel, because the success
                    // alert closes the screen instead.
                    if (action.equals("1")) {
                        showCancelSuccess();
                    } else {

                        ProgressDialogHelper.getInstance().dismiss();
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a bottom sheet with one row per cancellation policy: the left column shows the police
     * text and the right column the rate with a percent sign, so a rate of 10 shows 10%.
     */
    public void showCancellationPolicies() {

        policySheet = new BottomSheetDialog(BusGetTicketActivity.this);
        policyView = getLayoutInflater().inflate(R.layout.bottom_seat_policies, null);
        deductionTimeLayout = (LinearLayout) policyView.findViewById(R.id.deduction_time);
        deductionPriceLayout = (LinearLayout) policyView.findViewById(R.id.deduction_price);
        policySheet.setContentView(policyView);
        policySheet.hide();
        deductionTimeLayout.removeAllViews();
        deductionPriceLayout.removeAllViews();
        deductionTimeLayout.removeAllViews();
        deductionPriceLayout.removeAllViews();
        try {
            // Takes the policies of the last item in busDetails, and a successful load leaves
            // exactly one item there.
            for (int i = 0; i < busDetails.size(); i++) {

                policiesJson = busDetails.get(i).getCancellationPolicies();
            }

            // Text that is not a JSON array, as before any ticket has loaded, throws
            // JSONException, which is caught below, and the sheet opens with empty columns.
            JSONArray jarr = new JSONArray(policiesJson);
            for (int j = 0; j < jarr.length(); j++) {
                JSONObject jsonObject = jarr.getJSONObject(j);
                TextView textView = new TextView(BusGetTicketActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                layoutParams.setMargins(0, 15, 0, 15);
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                // Both columns use two fixed lines and the same margins, so each policy text stays
                // level with its rate.
                textView.setLines(2);
                textView.setMaxLines(2);
                textView.setText(jsonObject.getString("police"));

                TextView textView1 = new TextView(BusGetTicketActivity.this);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams1.setMargins(0, 15, 0, 15);
                textView1.setLayoutParams(layoutParams1);
                textView1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                textView1.setLines(2);
                textView1.setMaxLines(2);
                textView1.setTextColor(getResources().getColor(R.color.black));
                textView1.setText(jsonObject.getString("rate") + "%");

                deductionTimeLayout.addView(textView);
                deductionPriceLayout.addView(textView1);
                try {
                    String fontcolor = prefs.getString("fontcolor");
                    // Same colour rule as applyTheme: white becomes black, another non-empty value
                    // is parsed, and a parse error only skips this row's colouring.
                    if (fontcolor.length() > 0) {
                        if (fontcolor.equals("#ffffff")) {
                            textView.setTextColor(Color.parseColor("#000000"));
                            textView1.setTextColor(Color.parseColor("#000000"));
                        } else {
                            textView.setTextColor(Color.parseColor(fontcolor));
                            textView1.setTextColor(Color.parseColor(fontcolor));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The sheet is shown even when parsing failed, with whatever rows were added before the
        // failure.
        policySheet.show();
    }

}
