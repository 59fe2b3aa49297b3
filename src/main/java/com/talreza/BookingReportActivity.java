/*
 * Shows the signed-in user's booking transaction history from a remote service, either as a
 * scrolling list or as a table built by hand, with a popup that filters by date range, mobile
 * number and service type. onCreate finds the views, reads the service type and the caller from
 * the intent, then calls fetchBookingHistory. That method posts the session credentials and
 * current filters and, on a successful reply, refills bookingRows and passes it to both the table
 * builders and the list adapter. The stored preference "clickaction" decides which view is
 * visible. The filter popup writes fromDate, toDate and the static filter fields that the next
 * fetch reads, so a change only takes effect once Apply starts a new fetch.
 */
package com.talreza;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.BookingAdapter;
import app.menu.SevenBag;

import callback.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import listeners.DialogCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Every method runs on the main thread, including the Retrofit callbacks, so the shared fields
 * below are read and written without locking.
 */
public class BookingReportActivity extends AppCompatActivity {
    FontTextView titleView, noDataLabel;
    RecyclerView bookingList;
    BookingAdapter bookingAdapter;
    FloatingActionButton fab;
    PopupWindow filterPopup;
    ImageView backButton;
    TextView fromDateView, toDateView, emptyMessageView;
    Toolbar toolbar;
    SessionManager preferences;
    /**
     * Copied into filterCategory and filterStatus when Apply is pressed; nothing in this class
     * assigns them, so they stay null.
     */
    private String selectedCategory;
    private String selectedStatus;
    private boolean isLoading = false;
    /**
     * These filters are static, so they belong to the class and not to one screen: a mobile number
     * typed here is still sent by a later instance of this activity until Clear empties it or the
     * process ends.
     */
    static String filterStatus = "";
    static String filterCategory = "";
    static String filterMobile = "";
    LinearLayout fabEditLayout, fabPhotoLayout, fabSettingsLayout,tableContainer;
    FloatingActionButton fabPhoto;
    Edittext_ipay serviceTypeInput;
    ArrayList<String> serviceTypes;
    /**
     * fromDate and toDate hold the yyyy-MM-dd form sent to the server; they start null, and
     * fetchBookingHistory turns null into an empty string.
     */
    String lastAction, fromDate, toDate;
    /**
     * responseMessage keeps the server's message from the last parsed reply, and showErrorDialog
     * reads it even after a network failure.
     */
    String responseMessage, responseBody,selectedServiceType;
    /**
     * Set from the "ticket" intent extra; the value "ticket" makes back navigation open the
     * dashboard before this screen finishes.
     */
    private String openedFrom = "";
    LoadingDialog progressDialog;
    MessageDialog alertDialog;
    TextView accountView;
    TextView categoryView;
    TextView statusView;
    TextView serviceView;
    TextView txnIdView;
    TextView amountView;
    TextView serialView;
    HorizontalScrollView horizontalScroll;
    TableLayout dataTable;
    /**
     * Row builders reuse this one field: it points at the row being filled and, after a build, at
     * the last row added.
     */
    TableRow currentRow;


    /**
     * Must only follow showProgress, which creates the dialog; each fetch pairs one show with
     * exactly one hide, in whichever callback runs.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Builds a new LoadingDialog on every call instead of reusing one, so each fetch has its own
     * dialog for hideProgress to dismiss.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(BookingReportActivity.this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();

    }
    /**
     * Holds the rows of the latest reply; fetchBookingHistory clears and refills it, and the same
     * list backs both the table and the list adapter.
     */
    ArrayList<SevenBag> bookingRows = new ArrayList<>();

    /**
     * Appends one table row per booking beneath the header from buildHeaderRow, in this column
     * order: serial number, transaction id, status, service type, account, category and amount.
     */
    public void populateRows() {
        // With no rows this sets up the "No Data Found" label but leaves it GONE; the empty state
        // a fetch shows is noDataLabel instead.
        if(bookingRows.size() == 0)  {
            emptyMessageView = (TextView) findViewById(R.id.RequestnodataCoutput);
            emptyMessageView.setTextColor(Color.BLUE);
            emptyMessageView.setVisibility(View.GONE);
            emptyMessageView.setBackgroundResource(R.drawable.tableborder);
            emptyMessageView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            emptyMessageView.setText("No Data Found");

        }
        // The loop adds rows and never removes any, so callers must clear dataTable first or the
        // old rows stay above the new ones.
        for (int i = 0; i < bookingRows.size(); i++) {
            currentRow = new TableRow(getApplicationContext());
            currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            currentRow.setBackgroundResource(R.drawable.tableborder);

            serialView = new TextView(this);
            // The serial number is the position in bookingRows plus one, so the first booking
            // shows 1, not 0.
            serialView.setText(Integer.toString(i + 1));
            serialView.setTextColor(Color.BLACK);
            serialView.setTextSize(12);
            serialView.setGravity(Gravity.CENTER);
            serialView.setBackgroundResource(R.drawable.tableborder);
            serialView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            serialView.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            serialView.setPadding(15, 5, 15, 5);
            currentRow.addView(serialView);

            txnIdView = new TextView(this);
            txnIdView.setText(bookingRows.get(i).getTxnId());
            txnIdView.setTextColor(Color.BLACK);
            txnIdView.setGravity(Gravity.CENTER);
            txnIdView.setTextSize(12);
            txnIdView.setBackgroundResource(R.drawable.tableborder);
            txnIdView.setPadding(15, 5, 15, 5);
            txnIdView.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            txnIdView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            currentRow.addView(txnIdView);

            // The typeface is set twice on this cell, and the second call with the default face
            // and bold is the one that holds.
            statusView = new TextView(this);
            statusView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            statusView.setText(bookingRows.get(i).getStatus());
            statusView.setTextSize(12);
            statusView.setGravity(Gravity.LEFT);
            statusView.setBackgroundResource(R.drawable.tableborder);
            statusView.setTextColor(Color.BLUE);
            statusView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            statusView.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            statusView.setPadding(15, 5, 15, 5);
            currentRow.addView(statusView);

            serviceView = new TextView(this);
            // String.valueOf turns a null value into the text "null" instead of throwing.
            serviceView.setText(String.valueOf(bookingRows.get(i).getServiceType()));
            serviceView.setTextSize(12);
            serviceView.setBackgroundResource(R.drawable.tableborder);
            serviceView.setPadding(15, 5, 15, 5);
            serviceView.setTextColor(Color.BLACK);
            serviceView.setGravity(Gravity.CENTER);
            serviceView.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            serviceView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            currentRow.addView(serviceView);

            accountView = new TextView(this);
            accountView.setText(String.valueOf(bookingRows.get(i).getAccount()));
            accountView.setTextSize(12);
            accountView.setGravity(Gravity.CENTER);
            accountView.setBackgroundResource(R.drawable.tableborder);
            accountView.setPadding(15, 5, 15, 5);
            accountView.setTextColor(Color.BLACK);
            accountView.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            accountView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            currentRow.addView(accountView);
            categoryView = new TextView(this);
            categoryView.setText(String.valueOf(bookingRows.get(i).getCategory()));
            categoryView.setTextSize(12);
            categoryView.setGravity(Gravity.CENTER);
            categoryView.setBackgroundResource(R.drawable.tableborder);
            categoryView.setPadding(15, 5, 15, 5);
            categoryView.setTextColor(Color.BLACK);
            categoryView.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            categoryView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            currentRow.addView(categoryView);

            amountView = new TextView(this);
            amountView.setText(String.valueOf(bookingRows.get(i).getAmount()));
            amountView.setTextSize(12);
            amountView.setGravity(Gravity.CENTER);
            amountView.setBackgroundResource(R.drawable.tableborder);
            amountView.setPadding(15, 5, 15, 5);
            amountView.setTextColor(Color.BLACK);
            amountView.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            amountView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            currentRow.addView(amountView);


            // This stroke drawable is built for each row, but nothing is assigned it, so the
            // borders come from the tableborder background.
            ShapeDrawable ColorDrawable = new ShapeDrawable(new RectShape());
            ColorDrawable.getPaint().setStyle(Paint.Style.STROKE);
            ColorDrawable.getPaint().setColor(Color.LTGRAY);
            // The row is added to the table before it is recoloured; the colour calls below work
            // on the views that are already attached.
            dataTable.addView(currentRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Runs inside the loop because the cell fields now point at this row's seven views;
            // outside the loop only the last row would be recoloured.
            try {
                String colorCode = preferences.getString("color");
                String fontcolorCode = preferences.getString("fontcolor");
                if (fontcolorCode != null && fontcolorCode.length() > 0) {
                    // A stored font colour of "#ffffff" gives black cell text, and any other
                    // non-empty value is parsed and used on all seven cells.
                    if (fontcolorCode.equals("#ffffff")) {
                        serialView.setTextColor(Color.parseColor("#000000"));
                        txnIdView.setTextColor(Color.parseColor("#000000"));
                        statusView.setTextColor(Color.parseColor("#000000"));
                        serviceView.setTextColor(Color.parseColor("#000000"));
                        accountView.setTextColor(Color.parseColor("#000000"));
                        categoryView.setTextColor(Color.parseColor("#000000"));
                        amountView.setTextColor(Color.parseColor("#000000"));
                    } else {
                        serialView.setTextColor(Color.parseColor(fontcolorCode));
                        txnIdView.setTextColor(Color.parseColor(fontcolorCode));
                        statusView.setTextColor(Color.parseColor(fontcolorCode));
                        serviceView.setTextColor(Color.parseColor(fontcolorCode));
                        accountView.setTextColor(Color.parseColor(fontcolorCode));
                        categoryView.setTextColor(Color.parseColor(fontcolorCode));
                        amountView.setTextColor(Color.parseColor(fontcolorCode));
                    }
                }
            } catch (Exception e) {
                // Color.parseColor throws IllegalArgumentException on text it cannot parse; the
                // catch leaves the colours set above in place, and the loop goes on to the next
                // row.
                e.printStackTrace();
            }
        }
    }

    /**
     * With openedFrom set to "ticket", the dashboard starts after the default back handling, then
     * finish closes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (openedFrom != null && openedFrom.equals("ticket"))
            startActivity(new Intent(BookingReportActivity.this, SkyDashboardActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_report);
        // selectedServiceType starts as an empty string, so the first fetch sends an empty
        // servicetype unless the intent supplies one.
        selectedServiceType = new String();
        noDataLabel = findViewById(R.id.txt_no_data);
        bookingList = findViewById(R.id.bookingHistoryRecyclerView);
        fabEditLayout = (LinearLayout) findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = (LinearLayout) findViewById(R.id.layoutFabPhoto);
        fabSettingsLayout = (LinearLayout) findViewById(R.id.layoutFabSettings);
        horizontalScroll=(HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        tableContainer=(LinearLayout) findViewById(R.id.tablelayout);
        dataTable = (TableLayout) findViewById(R.id.daysalestable);
        DividerItemDecoration recyclerViewLayoutManager = new DividerItemDecoration(getApplicationContext(), 1);
        bookingList.addItemDecoration(recyclerViewLayoutManager);
        bookingList.setNestedScrollingEnabled(false);
        toolbar = findViewById(R.id.toolbar1);
        titleView = findViewById(R.id.toolbar_title);
        titleView.setText("Booking Reports");
        selectedServiceType = new String();
        serviceTypes = new ArrayList<String>();
        serviceTypes.add("Flight");
        serviceTypes.add("Bus");

        // The "servicetype" extra replaces the default only when the intent has extras; if that
        // key is absent, getStringExtra gives null, which fetchBookingHistory treats as no filter.
        Bundle bx1 = getIntent().getExtras();
        if (bx1 != null) {
            selectedServiceType = getIntent().getStringExtra("servicetype");
        }
        preferences = new SessionManager(BookingReportActivity.this);
        fab = findViewById(R.id.fab);

        fabPhoto = findViewById(R.id.fabPhoto);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // openedFrom can become null here when extras exist but have no "ticket" key, which is
            // why both back handlers compare with "ticket" in a null-safe way.
            openedFrom = getIntent().getStringExtra("ticket");
        }
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as onBackPressed, without calling the default back handling first.
                if ("ticket".equals(openedFrom))
                    startActivity(new Intent(BookingReportActivity.this, SkyDashboardActivity.class));
                finish();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup();
            }
        });

        // Order matters: fetchBookingHistory needs preferences, which is set above, and
        // applyThemeColors needs toolbar, titleView and fab, which are found above.
        fetchBookingHistory();
        setupScrollListener();
        applyThemeColors();
    }
	/**
	 * Adds the header row with the seven column titles in the same order populateRows fills them,
	 * plus an eighth empty cell at the end.
	 */
	public void buildHeaderRow() {
        currentRow = new TableRow(getApplicationContext());
        currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        currentRow.setBackgroundResource(R.drawable.tableborder);
        TextView serialNumberHeader =new TextView(getApplicationContext());
        serialNumberHeader.setText("S.NO");
        serialNumberHeader.setTextColor(Color.RED);
        serialNumberHeader.setTextSize(14);
        serialNumberHeader.setGravity(Gravity.CENTER);
        serialNumberHeader.setBackgroundResource(R.drawable.tableborder);
        serialNumberHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        serialNumberHeader.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        serialNumberHeader.setPadding(15, 7, 15, 5);
        currentRow.addView(serialNumberHeader);

        TextView txnHeader =new TextView(getApplicationContext());
        txnHeader.setText("Transaction ID");
        txnHeader.setTextColor(Color.RED);
        txnHeader.setTextSize(14);
        txnHeader.setGravity(Gravity.CENTER);
        txnHeader.setBackgroundResource(R.drawable.tableborder);
        txnHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        txnHeader.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        txnHeader.setPadding(15, 7, 15, 5);
        currentRow.addView(txnHeader);

        TextView statusHeader =new TextView(getApplicationContext());
        statusHeader.setText("Status");
        statusHeader.setTextColor(Color.RED);
        statusHeader.setTextSize(14);
        statusHeader.setGravity(Gravity.CENTER);
        statusHeader.setBackgroundResource(R.drawable.tableborder);
        statusHeader.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        statusHeader.setPadding(15, 7, 15, 5);
        statusHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        currentRow.addView(statusHeader);

        TextView serviceHeader =new TextView(getApplicationContext());
        serviceHeader.setText("Service");
        serviceHeader.setTextColor(Color.RED);
        serviceHeader.setTextSize(14);
        serviceHeader.setGravity(Gravity.CENTER);
        serviceHeader.setBackgroundResource(R.drawable.tableborder);
        serviceHeader.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        serviceHeader.setPadding(15, 7, 15, 5);
        serviceHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        currentRow.addView(serviceHeader);

        TextView accountHeader =new TextView(getApplicationContext());
        accountHeader.setText("Account");
        accountHeader.setGravity(Gravity.CENTER);
        accountHeader.setTextColor(Color.RED);
        accountHeader.setTextSize(14);
        accountHeader.setBackgroundResource(R.drawable.tableborder);
        accountHeader.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        accountHeader.setPadding(15, 7, 15, 5);
        accountHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        currentRow.addView(accountHeader);

        TextView categoryHeader =new TextView(getApplicationContext());
        categoryHeader.setText("Category");
        categoryHeader.setGravity(Gravity.CENTER);
        categoryHeader.setTextColor(Color.RED);
        categoryHeader.setTextSize(14);
        categoryHeader.setBackgroundResource(R.drawable.tableborder);
        categoryHeader.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        categoryHeader.setPadding(15, 7, 15, 5);
        categoryHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        currentRow.addView(categoryHeader);
        TextView amountHeader =new TextView(getApplicationContext());
        amountHeader.setText("Amount");
        amountHeader.setGravity(Gravity.CENTER);
        amountHeader.setTextColor(Color.RED);
        amountHeader.setTextSize(14);
        amountHeader.setBackgroundResource(R.drawable.tableborder);
        amountHeader.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        amountHeader.setPadding(15, 7, 15, 5);
        amountHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(amountHeader);

        // This empty bordered layout adds an eighth header cell that no data row has.
        LinearLayout emptyHeader= new LinearLayout(getApplicationContext());
        emptyHeader.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        emptyHeader.setBackgroundResource(R.drawable.tableborder);
        currentRow.addView(emptyHeader);
        // The header must go in before populateRows runs, because rows are appended in order and
        // the header has to stay first.
        dataTable.addView(currentRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        try {
            String colorCode = preferences.getString("color");
            String fontcolorCode = preferences.getString("fontcolor");
            if (fontcolorCode != null && fontcolorCode.length() > 0) {
                // In the header, a white font colour means red titles, the same red set above; any
                // other non-empty value is parsed and used on every title.
                if(fontcolorCode.equals("#ffffff")){
                    serialNumberHeader.setTextColor(Color.RED);
                    categoryHeader.setTextColor(Color.RED);
                    statusHeader.setTextColor(Color.RED);
                    txnHeader.setTextColor(Color.RED);
                    serviceHeader.setTextColor(Color.RED);
                    accountHeader.setTextColor(Color.RED);
                    amountHeader.setTextColor(Color.RED);
                }else{
                    serialNumberHeader.setTextColor(Color.parseColor(fontcolorCode));
                    categoryHeader.setTextColor(Color.parseColor(fontcolorCode));
                    statusHeader.setTextColor(Color.parseColor(fontcolorCode));
                    txnHeader.setTextColor(Color.parseColor(fontcolorCode));
                    serviceHeader.setTextColor(Color.parseColor(fontcolorCode));
                    accountHeader.setTextColor(Color.parseColor(fontcolorCode));
                    amountHeader.setTextColor(Color.parseColor(fontcolorCode));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the credentials and current filters from the session, then rebuilds both the table and
     * the list from the reply. It is called once from onCreate and again each time Apply is
     * pressed in the filter popup.
     */
    public void fetchBookingHistory() {

        showProgress();
        // Cleared before the request leaves, so bookingRows is already empty while the call runs
        // and then holds only this reply's rows.
        bookingRows.clear();
        HashMap<String, String> credentialsMap = new HashMap<>();
        credentialsMap.put("admin_id", "10001");
        credentialsMap.put("userid", preferences.getString("userid"));
        credentialsMap.put("token", preferences.getString("token"));
        credentialsMap.put("eDevice", "ANDROID");
        // The request type is fixed, so every call of this method asks for the same report and
        // only the filters below change.
        credentialsMap.put("type", "txn_history");
        credentialsMap.put("roleid", preferences.getString("roleid"));
        credentialsMap.put("count", "");
        credentialsMap.put("page", "");
        if (selectedServiceType != null && !selectedServiceType.equals("")) {
            // Any non-empty value other than "Bus" is sent as "flight"; for example "Bus" is sent
            // as "bus", and both "Flight" and any other text are sent as "flight".
            credentialsMap.put("servicetype", (selectedServiceType.equals("Bus") ? "bus" : "flight"));
        } else {
            credentialsMap.put("servicetype", "");
        }

        credentialsMap.put("appversion", "1.0.6");
        credentialsMap.put("appversioncode", AppUtils.appVersionCode);
        credentialsMap.put("network1", preferences.getString("network1"));
        credentialsMap.put("network2", preferences.getString("network2"));
        credentialsMap.put("networktype", preferences.getString("networktype"));
        try {
            // An unset date or mobile number is sent as an empty string instead of null, so every
            // key in the map has a value.
            credentialsMap.put("fromdate", fromDate == null ? "" : fromDate);
            credentialsMap.put("todate", (toDate == null ? "" : toDate));
            credentialsMap.put("mobilenumber", (filterMobile == null ? "" : filterMobile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // enqueue runs the call in the background and on Android delivers onResponse or onFailure
        // on the main thread, so the callbacks can touch views directly.
        RestClient.getClient().create(ApiService.class)
                .getResponse(credentialsMap).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // The progress dialog is dismissed before the error dialog appears; the error
                // dialog may still show a message kept from an earlier reply.
                hideProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                hideProgress();
                responseBody = new String();
                // The parsed body is turned back into a JSON string with Gson so the AppUtils
                // helpers can read keys from it.
                responseBody = RestClient.getGson().toJson(response.body());
                String strErrorCode = AppUtils.getJsonValue("Action", responseBody);
                responseMessage = new String();
                responseMessage = AppUtils.getJsonValue("message", responseBody);
                try {
                    // An Action value of "1" means success; any other value changes nothing on
                    // screen, and the dialog from showErrorDialog is only used on network failure.
                    if (strErrorCode.equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("data", responseBody);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString throws JSONException when a key is missing; the outer
                            // catch then drops the rest of the reply, keeps the rows added so far
                            // and leaves the views as they were.
                            JSONObject each_data = jsonArray.getJSONObject(i);
                            SevenBag booking = new SevenBag();
                            booking.setAccount(each_data.getString("account"));
                            booking.setAmount(each_data.getString("amount"));
                            booking.setCategory(each_data.getString("category"));
                            booking.setServiceType(each_data.getString("service_type"));
                            booking.setStatus(each_data.getString("status"));
                            booking.setTxnId(each_data.getString("txn_id"));
                            booking.setOpid(each_data.getString("opid"));
                            bookingRows.add(booking);
                        }

                        // With an empty "data" array, only noDataLabel is left visible and all
                        // three data views are hidden.
                        if (bookingRows.size() > 0) {
                            try{
								// Old rows are removed so that each fetch shows only the current
								// reply, and the header goes in before the data rows.
								dataTable.removeAllViews();
								buildHeaderRow();
								populateRows();
                            }catch(Exception e){
							e.printStackTrace();
							}
                            // "table" shows the table view, anything else the list
                            String contextView=preferences.getString("clickaction");
                            // preferences.getString is dereferenced here, so a null "clickaction"
                            // would throw into the outer catch after the table has been rebuilt.
                            if(contextView.equals("table")){
                                tableContainer.setVisibility(View.VISIBLE);
                                horizontalScroll.setVisibility(View.VISIBLE);
                                bookingList.setVisibility(View.GONE);
                            }else{
                                bookingList.setVisibility(View.VISIBLE);
                                horizontalScroll.setVisibility(View.GONE);
                                tableContainer.setVisibility(View.GONE);
                            }
                            // A new adapter is made on each successful fetch, even when the table
                            // view is the one shown, so a later switch to the list already has
                            // data.
                            bookingAdapter = new BookingAdapter(getApplicationContext(), bookingRows);
                            bookingList.setAdapter(bookingAdapter);
                        } else {
                            noDataLabel.setVisibility(View.VISIBLE);
                            bookingList.setVisibility(View.GONE);
                            horizontalScroll.setVisibility(View.GONE);
                            tableContainer.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Themes the toolbar title, the toolbar background and the filter button from the session
     * colours; a stored font colour of "#ffffff" leaves the title colour as it is.
     */
    void applyThemeColors() {
        try {
            String colorCode = preferences.getString("color");
            String fontcolorCode = preferences.getString("fontcolor");
            if (fontcolorCode != null && fontcolorCode.length() > 0) {
                if(!fontcolorCode.equals("#ffffff")){
                    titleView.setTextColor(Color.parseColor(fontcolorCode));
                }
            }
            // The background colour is checked on its own, so a toolbar colour still applies when
            // no font colour is stored.
            if (colorCode != null && colorCode.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(colorCode));
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorCode)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a single-choice list built from options; prompt is not used.
     */
    public String showServiceTypeDialog(String prompt, ArrayList<String> options) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < options.size(); i++) {
            adapter.add(options.get(i));
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                // The picked entry is written into selectedServiceType and into the popup's input,
                // so the next fetch sends it as servicetype.
                selectedServiceType = adapter.getItem(position);
                serviceTypeInput.setText(selectedServiceType);
            }
        });
        builder.show();
        // builder.show() returns at once, so the value returned is whatever selectedServiceType
        // held before this dialog; the choice arrives later through the click listener above.
        return selectedServiceType;
    }

    // Hides the filter button while scrolling down and shows it again otherwise
    void setupScrollListener() {
        bookingList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolling, where dy is positive, hides the button; a dy of zero or
                // less shows it again.
                if (dy > 0)
                    fab.hide();
                else
                    fab.show();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of the activity's decor view; it is called
     * before the filter popup closes.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Inflates the filter popup, themes it, shows it full screen over this activity and wires its
     * controls. The date pickers, Clear and Apply each write the shared filter fields, and Apply
     * starts a new fetch.
     */
    public void showFilterPopup() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.transferhistoryfilter, null);
        RelativeLayout toolbar = (RelativeLayout) popupView.findViewById(R.id.toolbar1);
        Button applyButton = (Button) popupView.findViewById(R.id.btn_apply);
        TextInputLayout layout =  (TextInputLayout) popupView.findViewById(R.id.accountLayout);
        serviceTypeInput = (Edittext_ipay) popupView.findViewById(R.id.selecttype);
        // The account layout is hidden and the service type selector is shown, so this popup
        // filters by service type.
        layout.setVisibility(View.GONE);
        TextView filterTitle = (FontTextView) popupView.findViewById(R.id.back_btn);
        serviceTypeInput.setVisibility(View.VISIBLE);
        // Tapping the selector opens the Flight and Bus picker; the value it returns is not used,
        // because the click listener inside the dialog writes the choice.
        serviceTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = showServiceTypeDialog("", serviceTypes);
            }
        });
        fromDateView = (TextView) popupView.findViewById(R.id.from_date);
        toDateView = (TextView) popupView.findViewById(R.id.to_date);
        EditText mobileNumberInput = (EditText) popupView.findViewById(R.id.account);
        EditText txnIdInput = (Edittext_ipay) popupView.findViewById(R.id.txnId);
        toolbar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Closes the popup when its header is tapped while it is showing.
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });
        Button clearButton = (Button) popupView.findViewById(R.id.clear);
        TextView backButton = (TextView) popupView.findViewById(R.id.back_btn);
        // The back arrow is drawn on the left side of the header text as a compound drawable.
        backButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(),
                R.drawable.ic_left_arrow), null
                , null, null);
        try {
            String colorCode = preferences.getString("color");
            String fontcolorCode = preferences.getString("fontcolor");
            // Unlike the other theme code, this has no null check: a null font colour throws
            // inside the try, the empty catch handles it, and the popup keeps its default colours.
            if (fontcolorCode.length() > 0) {
                if(fontcolorCode.equals("#ffffff")){
                    fromDateView.setTextColor(Color.parseColor("#000000"));
                    toDateView.setTextColor(Color.parseColor("#000000"));
                    mobileNumberInput.setTextColor(Color.parseColor("#000000"));
                    txnIdInput.setTextColor(Color.parseColor("#000000"));
                }else {
                    fromDateView.setTextColor(Color.parseColor(fontcolorCode));
                    toDateView.setTextColor(Color.parseColor(fontcolorCode));
                    mobileNumberInput.setTextColor(Color.parseColor(fontcolorCode));
                    txnIdInput.setTextColor(Color.parseColor(fontcolorCode));
                    applyButton.setTextColor(Color.parseColor(fontcolorCode));
                    backButton.setTextColor(Color.parseColor(fontcolorCode));
                }
            }
            // The background colour from colorCode is applied only when the font colour is
            // non-empty; if colorCode cannot be parsed, the catch skips both background calls.
            if (fontcolorCode.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(colorCode));
                applyButton.setBackgroundColor(Color.parseColor(colorCode));
            }
        } catch (Exception exception) {
        }
        String[] monthLabels = getResources().getStringArray(R.array.months);
        // Each -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the popup fills the screen, and the
        // last argument makes it focusable so its text fields can take input.
        filterPopup = new PopupWindow(popupView, -1, -1, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // A background drawable, here one wrapping a null bitmap, is set along with outside touch
        // so that taps outside the content can close the popup.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // Gravity value 17 is Gravity.CENTER; fab is used only for its window token.
        filterPopup.showAtLocation(fab, 17, 0, 0);
        applyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideKeyboard();
                // Only mobileNumberInput is read on Apply; the transaction id field has no effect
                // on the request.
                filterStatus = selectedStatus;
                filterCategory = selectedCategory;
                filterMobile = mobileNumberInput.getText().toString();
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                // The fetch that follows reads fromDate, toDate, filterMobile and
                // selectedServiceType as they are now, so Apply must set these before it calls
                // fetchBookingHistory.
                lastAction = "filter";
                fetchBookingHistory();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear resets the shown dates, the stored dates and the mobile filter but leaves
                // selectedServiceType as it is, and it does not start a fetch.
                fromDateView.setText("");
                toDateView.setText("");
                mobileNumberInput.setText("");
                fromDate = "";
                toDate="";
                filterMobile = "";
            }
        });
        // Dates are shown as dd-MM-yyyy and sent as yyyy-MM-dd
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date each time, not on a date chosen earlier.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(BookingReportActivity.this,
                        R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at zero, so one is added; a zero-based month of
                        // 2 and a day of 5 become month 3, shown as 05-03-Y and stored as Y-03-05.
                        ++monthOfYear;
                        // The four branches pad the month and the day to two digits separately;
                        // month 11 with day 7 is shown as 07-11-Y and stored as Y-11-07.
                        if (monthOfYear < 10) {
                            if (dayOfMonth < 10) {
                                fromDateView.setText("0" + dayOfMonth + "-0" + monthOfYear + "-" + year);
                                fromDate = year + "-0" + monthOfYear + "-0" + dayOfMonth;
                            } else {
                                fromDateView.setText(dayOfMonth + "-0" + monthOfYear + "-" + year);
                                fromDate = year + "-0" + monthOfYear + "-" + dayOfMonth;
                            }
                        } else {
                            if (dayOfMonth < 10) {
                                fromDateView.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
                                fromDate = year + "-" + monthOfYear + "-0" + dayOfMonth;
                            } else {
                                fromDateView.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                                fromDate = year + "-" + monthOfYear + "-" + dayOfMonth;
                            }
                        }
                    }
                }, year, month, day);
                dialog.setTitle("Select date");
                dialog.show();
            }
        });
        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The from-date check reads the shown text, not fromDate, so a from date picked
                // before Clear no longer counts.
                if (fromDateView.getText().toString().length() == 0) {
                    Toast.makeText(BookingReportActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                } else {
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog dialog = new DatePickerDialog(BookingReportActivity.this,
                            R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Uses the same zero-based month correction and two-digit padding as
                            // the from-date picker; no check makes the to date come after the from
                            // date.
                            ++monthOfYear;
                            if (monthOfYear < 10) {
                                if (dayOfMonth < 10) {
                                    toDateView.setText("0" + dayOfMonth + "-0" + monthOfYear + "-" + year);
                                    toDate = year + "-0" + monthOfYear + "-0" + dayOfMonth;
                                } else {
                                    toDateView.setText(dayOfMonth + "-0" + monthOfYear + "-" + year);
                                    toDate = year + "-0" + monthOfYear + "-" + dayOfMonth;
                                }
                            } else {
                                if (dayOfMonth < 10) {
                                    toDateView.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
                                    toDate = year + "-" + monthOfYear + "-0" + dayOfMonth;
                                } else {
                                    toDateView.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                                    toDate = year + "-" + monthOfYear + "-" + dayOfMonth;
                                }
                            }
                        }
                    }, year, month, day);
                    dialog.setTitle("Select date");
                    dialog.show();
                }
            }
        });
    }

    /**
     * Builds a new message dialog each time; a non-empty message from the last reply becomes its
     * text, otherwise a generic title and text are used.
     */
    public void showErrorDialog() {
        alertDialog = new MessageDialog(BookingReportActivity.this);
        // On a network failure, responseMessage still holds the last reply's message, which can be
        // from an earlier fetch, or is null when no reply has arrived yet.
        if (responseMessage != null && !responseMessage.equals("")) {
            alertDialog.setTitle("Oops");
            alertDialog.setMessage(responseMessage);
        } else {
            alertDialog.setTitle("Something Went Wrong");
            alertDialog.setMessage("Try again Later");
        }
        alertDialog.setButtonText("OK");
        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
