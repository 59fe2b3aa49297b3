/*
 * Shows a user's payment request history from a server as either a card list or a bordered table,
 * lets the user narrow it with a full-screen filter popup, and downloads and opens invoice PDFs
 * for single rows. onCreate binds the views, colours them from session values, starts the first
 * fetch and registers a receiver for finished downloads. fetchPaymentHistory sends session values
 * plus the date and filter fields, parses each returned row into an AddressInfo in paymentList,
 * and then rebuilds both the card adapter and the table from that one list. The filter popup
 * writes the static filter fields and the date strings, and Apply runs the same fetch again. A
 * row's download tap reaches InvoiceDownloader, which queues a DownloadManager request; the
 * receiver then opens the finished file in another app.
 */
package com.talreza;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PaymentHistoryAdapter;
import app.menu.AddressInfo;

import com.talreza.Common.RestClient;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.core.content.ContextCompat;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import callback.ApiService;
import callback.ReceiptListener;

import listeners.DialogCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;


import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

/**
 * Its fields carry state between callbacks that run at different times. For example, fromDate and
 * toDate stay null until a date is picked or Clear is pressed, and the fetch turns null into an
 * empty string. All work shown here runs on the main thread, including the Retrofit callbacks and
 * the broadcast receiver.
 */
public class PaymentHistoryActivity extends AppCompatActivity {

    /**
     * Bound once in onCreate. Its adapter is replaced on every successful fetch that returns at
     * least one row.
     */
    RecyclerView paymentRecyclerView;
    /**
     * A new PaymentHistoryAdapter is assigned after each non-empty fetch. An empty or failed fetch
     * leaves the old adapter attached but hides the list.
     */
    RecyclerView.Adapter adapter;

    private String selectedType, selectedReference;

    /**
     * Static, so these values outlive the activity instance and are shared by all of them.
     * onCreate and onBackPressed both reset them to empty strings. The fetch reads only
     * filterAccount, filterStatus and filterTxnStatus, and Apply in the filter popup writes all
     * but filterExtra.
     */
    static String filterReference = "",filterExtra = "" , filterStatus = "" , filterType = "", filterTxnStatus = "" , filterAccount = "";

    private String selectedStatus = "";

    /**
     * The single source for both views. The fetch clears it, then refills it, so the card adapter
     * and the table always show the same rows in the same order.
     */
    ArrayList<AddressInfo> paymentList = new ArrayList<>();

    /**
     * Reused as a scratch slot in the parse loop. Each pass assigns a fresh AddressInfo before
     * filling it, so the entries already added to paymentList are not overwritten.
     */
    AddressInfo paymentItem;

    /**
     * Holds the row being built. addTableHeader and populateTable both reassign it, so after a
     * rebuild it points at the last data row, or at the header when there are no rows.
     */
    TableRow tableRow;

    /**
     * Set from each enqueue call. The receiver opens whichever download id the broadcast names
     * rather than comparing it with this field.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    /**
     * Request code passed to requestPermissions when storage access is missing.
     */
    private int permissionRequestCode = 200;
    /**
     * Request values in year-month-day order, built by the date pickers; the date text views show
     * day-month-year instead. They stay null until a date is picked or Clear sets them to empty
     * strings.
     */
    String fromDate, toDate;

    BroadcastReceiver downloadReceiver;

    ArrayList<String> statusOptions;
    SessionManager session;
    LoadingDialog progressDialog;
    MessageDialog alertDialog;
    /**
     * The last response body re-serialised to JSON by Gson. message is read from it and later
     * shown by showErrorDialog, and onFailure sets message to null so that the dialog falls back
     * to its generic text.
     */
    String responseJson;
    String message;
    /**
     * Rebuilt on every showFilterPopup call. Apply dismisses it, and so does a tap on its toolbar.
     */
    PopupWindow filterPopup;
    /**
     * Written by showFilterPopup from the session. populateTable, addTableHeader and
     * applyThemeColors read the session into locals of the same names instead.
     */
    String color, fontColor;
    // ------------------ Views ------------------
    Toolbar toolbar;
    LinearLayout listViewLayout, tableViewLayout, fabEditLayout,fabPhotoLayout,fabSettingsLayout;
    TextView fromDateView , toDateView;
    /**
     * Empty or null before the first Apply and "filter" after it. This only decides whether
     * Apply's progress dialog shows the "Applying Filter.." text.
     */
    String pendingAction;
    TextView typeView, statusView, txnIdView, dateView, amountView, serialNoView,modeView;
    TableLayout daySalesTable;

    Edittext_ipay selectStatus;
    FontTextView noDataText;
    /**
     * The status text taken from the filter popup's status field on Apply and copied into
     * filterStatus.
     */
    String selectedFilter = "";
    FontTextView titleText;
    FloatingActionButton fabEdit, fabPhoto;
    /**
     * Toggled by the FAB's click handler. showFabs sets it to true and hideFabs sets it to false.
     */
    private boolean fabsVisible = false;

    public LinearLayout tableLayout;
    public HorizontalScrollView horizontalScroll;
    /**
     * Set to "card" or "table" by the two view switch buttons. The fetch reads the session's
     * "clickaction" value, not this field, to choose which view to show.
     */
    public String viewMode = "";
    String encodedFileName = "";
    /**
     * Base64 form of the last transaction id passed to encodeTxnId. It goes into the invoice URL
     * after trim, which removes the trailing newline that Base64.DEFAULT adds.
     */
    String encodedTxnId = "";

    /**
     * Dismisses whatever LoadingDialog the field holds now. showProgress replaces the field each
     * time it runs, so only the most recently shown dialog can be closed from here.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * True only when both write and read storage are granted. If either is missing, the caller
     * asks for both at once.
     */
    private boolean hasStoragePermissions() {

            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

            return writePermission == PackageManager.PERMISSION_GRANTED &&
                readPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Hides all four overlay layouts with INVISIBLE, so they keep their space in the layout. It
     * also marks the menu closed, so the next FAB tap runs showFabs.
     */
    private void hideFabs() {
        fabEditLayout.setVisibility(View.INVISIBLE);
        fabPhotoLayout.setVisibility(View.INVISIBLE);
        tableViewLayout.setVisibility(View.INVISIBLE);
        listViewLayout.setVisibility(View.INVISIBLE);
        fabsVisible = false;
    }

    /**
     * Looks up the finished download by id and opens it only when its status is successful and it
     * has a local URI. A failed download, or an id with no matching row, closes the cursor and
     * does nothing else.
     */
    private void handleDownloadComplete(Context context, final long id) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);

        // DownloadManager returns at most one row for a single id filter. moveToFirst returns
        // false when there is none, which skips the reading step.
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int statusColumnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int localUriColumnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            int mimeTypeColumnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE);

            int status = cursor.getInt(statusColumnIndex);
            String fileUri = cursor.getString(localUriColumnIndex);
            String mimeType = cursor.getString(mimeTypeColumnIndex);

            if (status == DownloadManager.STATUS_SUCCESSFUL && fileUri != null) {
                openDownloadedFile(context, Uri.parse(fileUri), mimeType);
            }
        }
        // Closed on both paths, whether or not a row was found, so the cursor does not leak.
        cursor.close();
    }

    /**
     * Starts a view intent so that another app can show the file. A null URI does nothing, and
     * when no app handles the MIME type the user sees a toast instead of a crash.
     */
    private void openDownloadedFile(Context context, Uri fileUri, String mimeType) {
        if (fileUri != null) {
            // Wrap file:// URIs with the FileProvider so other apps can read them
            if ("file".equals(fileUri.getScheme())) {
                File file = new File(fileUri.getPath());
                // getUriForFile throws IllegalArgumentException unless a provider with this
                // authority is declared in the manifest and its paths cover this file. The catch
                // below handles only ActivityNotFoundException.
                fileUri = FileProvider.getUriForFile(context, "com.freshdesk.helpdesk.provider", file);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, mimeType);
            // The read grant applies to the content URI in the intent data. Without it, the
            // receiving app could not open a FileProvider URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Unable to open file", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the FAB menu, but only the filter entry becomes visible. The edit layout stays
     * invisible, and the table and list switches are removed with GONE, so at this point the user
     * can reach the filter only.
     */
    private void showFabs() {
        fabEditLayout.setVisibility(View.INVISIBLE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableViewLayout.setVisibility(View.GONE);
        listViewLayout.setVisibility(View.GONE);
        fabsVisible = true;
    }

    /**
     * Clears the current list, then asks the server for the history using the current date,
     * account, status and transaction id filters. The results replace both the card adapter and
     * the table rows once the response arrives.
     */
    private void fetchPaymentHistory() {
        // The list is emptied before the request goes out. Until the response arrives, the old
        // adapter still points at this now-empty list.
        paymentList.clear();
        showProgress();
        HashMap<String,String> param = new HashMap<>();
        param.put("roleid",session.getString("roleid"));
        param.put("admin_id","10001");
        param.put("eDevice","ANDROID");
        param.put("token",session.getString("token"));
        param.put("type","paymentrequest_history");
        param.put("userid",session.getString("userid"));
        param.put("parentid",session.getString("parent"));
        // count and page are sent empty, so the request asks for no particular page.
        param.put("count","");
        param.put("page" , "");
        param.put("appversion" , "1.0.6");
        param.put("appversioncode" , AppUtils.appVersionCode);
        param.put("network1" , session.getString("network1"));
        param.put("network2" , session.getString("network2"));
        param.put("networktype" , session.getString("networktype"));

        try {
            // The dates are sent empty when unset, which happens before the user picks one or
            // after Clear.
            param.put("fromdate" ,fromDate != null ? fromDate : "");
            param.put("todate", toDate != null ? toDate : "");
            param.put("account", filterAccount != null ?  filterAccount : "" );
            param.put("status",  filterStatus != null ? filterStatus : "");
            param.put("txnstatus", filterTxnStatus != null ?  filterTxnStatus : "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // enqueue runs the request off the main thread. On Android, Retrofit delivers both
        // callbacks on the main thread, which is why they can touch views directly.
        ApiService apiService = RestClient.getClient().create(ApiService.class);
        Call<Object> call = apiService.getResponse(param);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                hideProgress();
                message = null;
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ProgressDialogHelper.getInstance().dismiss();
                hideProgress();
                // On a non-2xx reply, body() is null and Gson writes the text "null". The
                // JSONObject constructor below then throws, so that case also ends in the catch
                // block and its error dialog.
                responseJson = RestClient.getGson().toJson(response.body());
                AppUtils.getJsonValue("Action" , responseJson);
                message = AppUtils.getJsonValue("message", responseJson);
                try {
                    JSONObject jo = new JSONObject(responseJson);
                    Log.d("RES", jo.toString());
                    // Every row must have all of the keys below. getString throws on a missing
                    // key, and the catch below then drops the whole page of rows, not only the bad
                    // one, and shows the no-data text and the error dialog.
                    JSONArray jsonArray = jo.getJSONArray("data");
                    // Worked case: a data array with three valid objects adds three items in
                    // server order. If the third lacks "res_date", the exception leaves the first
                    // two in paymentList, but the catch hides every view.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        paymentItem = new AddressInfo();

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        paymentItem.setId(jsonObject.getString("id"));
                        paymentItem.setTxnId(jsonObject.getString("txn_id"));
                        paymentItem.setUserId(jsonObject.getString("userid"));
                        paymentItem.setRole(jsonObject.getString("role"));
                        paymentItem.setParent(jsonObject.getString("parent"));
                        paymentItem.setType(jsonObject.getString("type"));
                        paymentItem.setTypeId(jsonObject.getString("type_id"));
                        paymentItem.setMode(jsonObject.getString("mode"));
                        paymentItem.setCode(jsonObject.getString("code"));

                        paymentItem.setAmount(jsonObject.getString("amount"));
                        paymentItem.setCharges(jsonObject.getString("charges"));
                        paymentItem.setUserCharges(jsonObject.getString("user_charges"));
                        paymentItem.setRefId(jsonObject.getString("ref_id"));
                        paymentItem.setRefId2(jsonObject.getString("ref_id2"));

                        paymentItem.setRemarks(jsonObject.getString("remarks"));
                        paymentItem.setDate(jsonObject.getString("date"));
                        paymentItem.setStatus(jsonObject.getString("status"));
                        paymentItem.setExecutive(jsonObject.getString("executive"));
                        paymentItem.setResDate(jsonObject.getString("res_date"));

                        paymentList.add(paymentItem);
                    }

                    // The dialog was already dismissed at the top of onResponse. Dismissing it
                    // again here is harmless.
                    hideProgress();
                    // Rows were found, so both views are rebuilt from the same list. Only the view
                    // that the session's "clickaction" names is then made visible.
                    if (paymentList != null && paymentList.size() > 0) {
                        noDataText.setVisibility(View.GONE);
                        // The InvoiceDownloader passed here is the listener the adapter calls when
                        // a row's download action is tapped.
                        adapter = new PaymentHistoryAdapter(paymentList, getApplicationContext(), new InvoiceDownloader());
                        paymentRecyclerView.setAdapter(adapter);

                        // The order matters. Clearing first stops a refetch from stacking a second
                        // header and duplicate rows, and the header must go in before the rows so
                        // that it sits on top.
                        daySalesTable.removeAllViews();
                        addTableHeader();
                        populateTable();
                        if(session.getString("clickaction").equals("table")) {
                            tableLayout.setVisibility(View.VISIBLE);
                            horizontalScroll.setVisibility(View.VISIBLE);
                            paymentRecyclerView.setVisibility(View.GONE);
                        } else {
                            paymentRecyclerView.setVisibility(View.VISIBLE);
                            horizontalScroll.setVisibility(View.GONE);
                            tableLayout.setVisibility(View.GONE);
                        }

                    } else {
                        // An empty data array is not an error. It hides both views and shows the
                        // no-data text without opening a dialog.
                        paymentRecyclerView.setVisibility(View.GONE);
                        horizontalScroll.setVisibility(View.GONE);
                        tableLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                    paymentRecyclerView.setVisibility(View.GONE);
                    horizontalScroll.setVisibility(View.GONE);
                    tableLayout.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    showErrorDialog();
                }

            }
        });
        // Runs right after the request is queued, not after the response. Each fetch call adds one
        // more scroll listener to the RecyclerView.
        setupScrollListener();
    }


    /**
     * Builds a new LoadingDialog each time and stores it in the field that hideProgress dismisses.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Adds one row per payment: serial number, date, status, type, mode, amount and transaction
     * id, the header's order. The header ends with an Action cell that no row fills.
     */
    public void populateTable() {

        // Shows the no-data text for an empty list. Because the loop below then runs zero times,
        // the table keeps only its header.
        if (paymentList.size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
            paymentRecyclerView.setVisibility(View.GONE);
        }
        // The serial number comes from the loop index, so it counts from 1 in list order. For
        // example, the third payment shows 3.
        for (int i = 0; i < paymentList.size(); i++) {
            tableRow = new TableRow(getApplicationContext());
            tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tableRow.setBackgroundResource(R.drawable.tableborder);

            // ------------------ S.NO ------------------
            serialNoView = new TextView(getApplicationContext());
            // Integer.toString(i + 1) turns index 0 into "1".
            serialNoView.setText(Integer.toString(i + 1));
            serialNoView.setTextColor(Color.BLACK);
            serialNoView.setTextSize(12);
            serialNoView.setGravity(Gravity.CENTER);
            serialNoView.setBackgroundResource(R.drawable.tableborder);
            serialNoView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialNoView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            serialNoView.setPadding(15, 15, 15, 15);
            tableRow.addView(serialNoView);

            // ------------------ DATE ------------------
            dateView = new TextView(getApplicationContext());
            // String.valueOf prints "null" when a getter returns null, instead of throwing.
            dateView.setText(String.valueOf(paymentList.get(i).getDate()));
            dateView.setTextSize(12);
            dateView.setGravity(Gravity.CENTER);
            dateView.setBackgroundResource(R.drawable.tableborder);
            dateView.setPadding(15, 15, 15, 15);
            dateView.setTextColor(Color.BLACK);
            dateView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(dateView);

            // ------------------ STATUS ------------------
            statusView = new TextView(getApplicationContext());
            statusView.setText(String.valueOf(paymentList.get(i).getStatus()));
            statusView.setTextSize(12);
            statusView.setGravity(Gravity.CENTER);
            statusView.setBackgroundResource(R.drawable.tableborder);
            statusView.setPadding(15, 15, 15, 15);
            statusView.setTextColor(Color.BLACK);
            statusView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            statusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(statusView);

            // ------------------ TYPE ------------------
            typeView = new TextView(getApplicationContext());
            typeView.setText(paymentList.get(i).getType());
            typeView.setTextColor(Color.BLACK);
            typeView.setGravity(Gravity.CENTER);
            typeView.setTextSize(12);
            typeView.setBackgroundResource(R.drawable.tableborder);
            typeView.setPadding(15, 15, 15, 15);
            typeView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            typeView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(typeView);

            // ------------------ MODE ------------------
            modeView = new TextView(getApplicationContext());
            // This typeface call is replaced by the DEFAULT bold call a few lines down. The mode
            // cell's text is blue unless a session font colour overrides it.
            modeView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            modeView.setText(paymentList.get(i).getMode());
            modeView.setTextSize(12);
            modeView.setBackgroundResource(R.drawable.tableborder);
            modeView.setTextColor(Color.BLUE);
            modeView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            modeView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            modeView.setPadding(15, 15, 15, 15);
            tableRow.addView(modeView);


            // ------------------ AMOUNT ------------------
            amountView = new TextView(getApplicationContext());
            amountView.setText(String.valueOf(paymentList.get(i).getAmount()));
            amountView.setTextSize(12);
            amountView.setBackgroundResource(R.drawable.tableborder);
            amountView.setPadding(15, 15, 15, 15);
            amountView.setTextColor(Color.BLACK);
            amountView.setGravity(Gravity.CENTER);
            amountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            amountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(amountView);

        // ------------------ TXN ID ------------------
        txnIdView = new TextView(getApplicationContext());
        // getTransactionId supplies this cell. The parse loop fills the item with setTxnId, and
        // the two must refer to the same value for this column to show it.
        txnIdView.setText(String.valueOf(paymentList.get(i).getTransactionId()));
        txnIdView.setTextSize(12);
        txnIdView.setGravity(Gravity.CENTER);
        txnIdView.setBackgroundResource(R.drawable.tableborder);
        txnIdView.setPadding(15, 15, 15, 15);
        txnIdView.setTextColor(Color.BLACK);
        txnIdView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        txnIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(txnIdView);


            ShapeDrawable border = new ShapeDrawable(new RectShape());
            border.getPaint().setStyle(Paint.Style.STROKE);
            border.getPaint().setColor(Color.LTGRAY);
            // The row is added before the colouring below. A bad colour string therefore leaves
            // the row in place with its default black and blue text.
            daySalesTable.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            // This runs inside the loop, so the shared cell fields still refer to the row just
            // built, and only that row's cells are recoloured.
            try {
                String color = session.getString("color");
                String fontColor = session.getString("fontcolor");

                // A null or empty font colour keeps the defaults: black text, except the blue mode
                // cell.
                if (fontColor != null && fontColor.length() > 0) {
                    // A white theme font would not show on these cells. So the data is forced to
                    // black, the date cell to blue, and the mode cell changes from blue to black.
                    if (fontColor.equals("#ffffff")) {
                        serialNoView.setTextColor(Color.parseColor("#000000"));
                        dateView.setTextColor(Color.BLUE);
                        statusView.setTextColor(Color.parseColor("#000000"));
                        typeView.setTextColor(Color.parseColor("#000000"));
                        modeView.setTextColor(Color.parseColor("#000000"));
                        amountView.setTextColor(Color.parseColor("#000000"));
                        txnIdView.setTextColor(Color.parseColor("#000000"));
                    } else {
                        // Color.parseColor throws IllegalArgumentException on a bad string such as
                        // "blue1". The catch then skips the recolouring for this row only, and the
                        // loop goes on.
                        serialNoView.setTextColor(Color.parseColor(fontColor));
                        dateView.setTextColor(Color.parseColor(fontColor));
                        statusView.setTextColor(Color.parseColor(fontColor));
                        typeView.setTextColor(Color.parseColor(fontColor));
                        modeView.setTextColor(Color.parseColor(fontColor));
                        amountView.setTextColor(Color.parseColor(fontColor));
                        txnIdView.setTextColor(Color.parseColor(fontColor));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Adds the header row with eight cells in the same order that populateTable fills: serial
     * number, date, status, type, mode, amount, transaction id and an empty action cell. Changing
     * a column here means changing populateTable to match.
     */
    public void addTableHeader() {
        tableRow = new TableRow(getApplicationContext());
        tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tableRow.setBackgroundResource(R.drawable.tableborder);


        TextView sno = new TextView(getApplicationContext());
        sno.setText("S.NO");
        sno.setTextColor(Color.RED);
        sno.setTextSize(14);
        sno.setGravity(Gravity.CENTER);
        sno.setBackgroundResource(R.drawable.tableborder);
        sno.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        sno.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        sno.setPadding(15, 15, 15, 15);
        tableRow.addView(sno);

        TextView date = new TextView(getApplicationContext());
        date.setText("Date");
        date.setGravity(Gravity.CENTER);
        date.setTextColor(Color.RED);
        date.setTextSize(14);
        date.setBackgroundResource(R.drawable.tableborder);
        date.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        date.setPadding(15, 15, 15, 15);
        // Set the text style to bold
        date.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(date);

        // Create the "Status" header cell
        TextView acchead = new TextView(getApplicationContext());
        acchead.setText("Status");
        acchead.setGravity(Gravity.CENTER);
        acchead.setTextColor(Color.RED);
        acchead.setTextSize(14);

        // Set the background resource to the border drawable
        acchead.setBackgroundResource(R.drawable.tableborder);

        // Set the layout parameters with padding
        acchead.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        acchead.setPadding(15, 15, 15, 15);
        acchead.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(acchead);

        // Create the "Type" header cell
        TextView type = new TextView(getApplicationContext());
        type.setText("Type");
        type.setTextColor(Color.RED);
        type.setTextSize(14);
        type.setGravity(Gravity.CENTER);

        type.setBackgroundResource(R.drawable.tableborder);
        type.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        type.setPadding(15, 15, 15, 15);
        type.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(type);

        TextView mode = new TextView(getApplicationContext());
        mode.setText("Mode");
        mode.setGravity(Gravity.CENTER);
        mode.setTextColor(Color.RED);
        mode.setTextSize(14);
        mode.setBackgroundResource(R.drawable.tableborder);
        mode.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        mode.setPadding(15, 15, 15, 15);
        tableRow.addView(mode);
        // Set the text style to bold
        mode.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        TextView amtHdr = new TextView(getApplicationContext());

        amtHdr.setText("Amount");
        amtHdr.setTextColor(Color.RED);
        amtHdr.setTextSize(14);
        amtHdr.setBackgroundResource(R.drawable.tableborder);
        amtHdr.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        amtHdr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        amtHdr.setPadding(15, 15, 15, 15);
        tableRow.addView(amtHdr);



        TextView amtTxnId = new TextView(getApplicationContext());
        amtTxnId.setText("Transaction Id");
        amtTxnId.setTextColor(Color.RED);
        amtTxnId.setTextSize(14);
        amtTxnId.setGravity(Gravity.CENTER);
        amtTxnId.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        amtTxnId.setBackgroundResource(R.drawable.tableborder);
        amtTxnId.setPadding(15, 15, 15, 15);
        tableRow.addView(amtTxnId);
        amtTxnId.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        // Create the "Action" header cell
        LinearLayout actionLayout = new LinearLayout(getApplicationContext());
        actionLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        actionLayout.setBackgroundResource(R.drawable.tableborder);
        tableRow.addView(actionLayout);

        // Add the table row to the table layout
        daySalesTable.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        // The header uses the session font colour like the rows do. The only difference is that a
        // white theme keeps the header red where the rows turn black.
        String fontColor = null;
        try {
             String color = session.getString("color");
            fontColor = session.getString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {

                if (fontColor.equals("#ffffff")) {
                    // Keep the header cells red on a white theme
                    sno.setTextColor(Color.parseColor("#FF0000"));
                    date.setTextColor(Color.parseColor("#FF0000"));
                    acchead.setTextColor(Color.parseColor("#FF0000"));
                    type.setTextColor(Color.parseColor("#FF0000"));
                    amtHdr.setTextColor(Color.parseColor("#FF0000"));
                    amtTxnId.setTextColor(Color.parseColor("#FF0000"));
                    mode.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    // Use the configured font color
                    sno.setTextColor(Color.parseColor(fontColor));
                    date.setTextColor(Color.parseColor(fontColor));
                    acchead.setTextColor(Color.parseColor(fontColor));
                    type.setTextColor(Color.parseColor(fontColor));
                    amtHdr.setTextColor(Color.parseColor(fontColor));
                    amtTxnId.setTextColor(Color.parseColor(fontColor));
                    mode.setTextColor(Color.parseColor(fontColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Creates the receiver and registers it for download-complete broadcasts. The new receiver
     * replaces the field that onDestroy unregisters, so this should run once per activity
     * instance.
     */
    void registerDownloadReceiver() {
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    // Hides the loading dialog that the download tap opened. This happens before
                    // the file is opened, whether or not the download succeeded.
                    hideProgress();
                    // An intent without the extra gives id 0, which matches no download, so
                    // handleDownloadComplete finds no row and opens nothing.
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    handleDownloadComplete(context, id);
                }
            }
        };
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Unregisters the receiver from onCreate. Broadcasts arriving after this point no longer reach
     * this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

/**
 * Handles the download action from a list row. It fetches the invoice PDF for a transaction
 * through DownloadManager, and on API 23 to 32 it first checks for storage permission.
 */
class InvoiceDownloader implements ReceiptListener {
    @Override
    public void onDownloadClick(final String fileName, final String txnId) {
        // Runtime permissions start at API 23. Below that, the manifest grant is enough and the
        // check is skipped; from API 33 these permissions are granted no more, and the download
        // starts without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // When permission is already granted, the download starts at once. When it is not,
            // this tap ends after the request, and the download is not started from here.
            if (hasStoragePermissions()) {
                encodeTxnId(txnId);
                encodeFileName(fileName);
                showProgress();
                // The domain comes from the session. For txnId "AB", the encoded form is "QUI="
                // plus a newline, and trim removes the newline, giving domain +
                // "/invoice?txnid=QUI=".
                String pdfUrl = session.getString("domain") + "/invoice?txnid=" + encodedTxnId.trim();

                downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfUrl));
                // The notification title is the raw transaction id, not the encoded one.
                request.setTitle(txnId);
                downloadId = downloadManager.enqueue(request);
            } else {

                // Both permissions are requested together, under permissionRequestCode.
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        } else {
            // Covers API levels below 23 and from 33 up. Only the transaction id is encoded here,
            // since the URL uses just that value.
            encodeTxnId(txnId);
            showProgress();
            String pdfUrl = session.getString("domain") + "/invoice?txnid=" + encodedTxnId.trim();
            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfUrl));
            request.setTitle(txnId);
            downloadId = downloadManager.enqueue(request);
        }
    }
}

    /**
     * Stores the Base64 of the name's UTF-8 bytes in encodedFileName. Every Java platform must
     * support UTF-8, so the catch does not run in practice.
     */
    public void encodeFileName(String fileName) {
        try {
            encodedFileName = Base64.encodeToString(fileName.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same encoding as encodeFileName, for the transaction id. Base64.DEFAULT wraps lines and ends
     * the output with a newline, which is why callers trim the result before putting it in a URL.
     */
    public void encodeTxnId(String txnId) {
        try {
            encodedTxnId = Base64.encodeToString(txnId.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours the toolbar title from the session font colour and the toolbar and both FABs from
     * the session accent colour. Either setting, if null or empty, is skipped, and an invalid
     * colour string stops the remaining steps.
     */
    void applyThemeColors() {
        try {
            String color = session.getString("color");
            String fontColor = session.getString("fontcolor");

            if (fontColor != null && fontColor.length() > 0) {
                // White is skipped, so the title keeps its layout colour in a white theme.
                if (!fontColor.equals("#ffffff")) {
                    titleText.setTextColor(Color.parseColor(fontColor));
                }
            }


            if (color != null && color.length() > 0) {

                toolbar.setBackgroundColor(Color.parseColor(color));
                fabEdit.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
                fabPhoto.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the options in a list dialog. The choice arrives later through the click listener, so
     * the value returned here is whatever selectedStatus held when the dialog opened, not the new
     * pick.
     */
    public String showStatusPicker(final String key, ArrayList<String> dataList) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                PaymentHistoryActivity.this,
                android.R.layout.simple_list_item_1);

        // Add all options to the adapter
        for (int i = 0; i < dataList.size(); i++) {
            arrayAdapter.add(dataList.get(i));
        }

        alert.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                // Stores the pick in a field, so later calls to this method return it.
                selectedStatus = arrayAdapter.getItem(position);

                if(key == "order") {
                    selectStatus.setText(selectedStatus);
                }
            }
        });

        alert.show();
        return selectedStatus;
    }

    /**
     * Scrolling down closes the FAB menu and hides the main FAB. Scrolling up or a zero vertical
     * delta shows the FAB again, but the menu stays closed.
     */
    void setupScrollListener() {
        paymentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is the vertical change since the last callback. A positive value means the
                // content moved up, that is, the user scrolled down.
                if (dy > 0) {
                    // scrolling down → hide
                    hideFabs();
                    fabEdit.hide();
                } else {
                    // scrolling up → show
                    fabEdit.show();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    /**
     * Inflates the filter form into a full-screen popup, colours it from the session, and wires
     * its buttons. Only Apply changes the filter fields and fetches again; Clear and the date
     * pickers only change the form and the date strings.
     */
    public void showFilterPopup() {
        final LayoutInflater layoutInflater = this.getLayoutInflater();
        final View inflatedView = layoutInflater.inflate(R.layout.my_complaints_history_filter, null, false);

        RelativeLayout toolbar = inflatedView.findViewById(R.id.toolbar1);
        Button applyBtn = inflatedView.findViewById(R.id.btn_apply);
        TextView backbtn = (FontTextView) inflatedView.findViewById(R.id.back_btn);
        fromDateView = inflatedView.findViewById(R.id.from_date);
        toDateView = inflatedView.findViewById(R.id.to_date);
        final EditText searchAccount = inflatedView.findViewById(R.id.account);
        final Edittext_ipay searchTxnId = inflatedView.findViewById(R.id.txnId);
        selectStatus = inflatedView.findViewById(R.id.select);
        Button clear = inflatedView.findViewById(R.id.clear);
        TextView backArrow = inflatedView.findViewById(R.id.back_btn);


        // Dropdown arrow on the status field, back arrow on the back button
        selectStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_arrow_drop_down_black), null);

        backArrow.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_left_arrow) , null, null, null);

        // A tap on the popup's toolbar closes the popup without applying anything.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });

        // An exception anywhere in this colouring, for example a bad colour string, is swallowed,
        // and the remaining fields keep their layout colours.
        try {
            color = session.getString("color");
            fontColor = session.getString("fontcolor");

            if (fontColor.length() > 0 && fontColor != null) {

                // Mirrors populateTable: a white theme font would vanish on the form, so the
                // inputs are set to black instead.
                if (fontColor.equals("#ffffff")) {
                    fromDateView.setTextColor(Color.parseColor("#000000"));
                    toDateView.setTextColor(Color.parseColor("#000000"));
                    searchAccount.setTextColor(Color.parseColor("#000000"));
                    searchTxnId.setTextColor(Color.parseColor("#000000"));
                    selectStatus.setTextColor(Color.parseColor("#000000"));

                } else {
                    fromDateView.setTextColor(Color.parseColor(fontColor));
                    toDateView.setTextColor(Color.parseColor(fontColor));
                    searchAccount.setTextColor(Color.parseColor(fontColor));
                    searchTxnId.setTextColor(Color.parseColor(fontColor));
                    selectStatus.setTextColor(Color.parseColor(fontColor));
                    applyBtn.setTextColor(Color.parseColor(fontColor));
                    backbtn.setTextColor(Color.parseColor(fontColor));
                }
            }
            if (fontColor.length() > 0 && fontColor != null) {

                toolbar.setBackgroundColor(Color.parseColor(color));
                applyBtn.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {

        }

        getResources().getStringArray(R.array.months);

        // The popup is focusable, which lets the inputs receive the keyboard.
        filterPopup = new PopupWindow(inflatedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it. Here that
        // drawable wraps a null bitmap.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);

        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // fabEdit only supplies a window token. Gravity.CENTER with zero offsets places the popup
        // in the middle of the screen, covering it.
        filterPopup.showAtLocation(fabEdit, Gravity.CENTER, 0, 0);

        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first Apply finds pendingAction unset and shows an empty message. Every
                // later Apply finds it set to "filter" and shows "Applying Filter..".
                if (pendingAction != null && pendingAction.length() > 0) {
                    pendingAction = "";

                    // This helper dialog is dismissed in both of the fetch's callbacks, next to
                    // the LoadingDialog that the fetch opens.
                    ProgressDialogHelper.getInstance().show(PaymentHistoryActivity.this, "Loading","Applying Filter..");
                } else {
                    ProgressDialogHelper.getInstance().show(PaymentHistoryActivity.this, "Loading","");
                }


                // The status field holds PENDING, REJECTED, APPROVED or any text it already had,
                // and it is empty after Clear.
                selectedFilter = selectStatus.getText().toString();
                filterReference = selectedReference;
                filterType = selectedType;
                filterAccount = searchAccount.getText().toString();
                filterStatus = selectedFilter;
                // The transaction id goes out under the key "txnstatus", as in MyComplaintsActivity.
                filterTxnStatus = searchTxnId.getText().toString();


                // Closes the popup before the reload, so the results and progress dialogs show
                // over the page instead of over the form.
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                pendingAction ="filter";

                // The fetch reads fromDate and toDate directly. Clear empties them with the text
                // views.
                fetchPaymentHistory();
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear empties the form and both date strings, but the static filters keep their
                // old values until Apply copies the now-empty fields into them.
                fromDateView.setText("");
                toDateView.setText("");
                fromDate = "";
                toDate = "";
                searchAccount.setText("");
                searchTxnId.setText("");
                selectStatus.setText("");

            }
        });

        // The picker opens on today's date. The chosen date is written twice: as day-month-year
        // text for display and as year-month-day in fromDate for the request.
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                DatePickerDialog picker = new DatePickerDialog(PaymentHistoryActivity.this,R.style.DatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear counts from 0, so one is added. The four branches
                                // pad month and day to two digits. For example, day 5 of month
                                // index 2 in year Y shows 05-03-Y and sets fromDate to Y-03-05.
                                if (monthOfYear + 1 < 10) {
                                    if (dayOfMonth < 10) {
                                        fromDateView.setText("0" + dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                                        fromDate = "" + year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth;

                                    } else {
                                        fromDateView.setText(dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                                        fromDate = "" + year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;


                                    }

                                } else {
                                    if (dayOfMonth < 10) {

                                        fromDateView.setText("0" + dayOfMonth + "-" + (monthOfYear + 1 ) + "-" + year);
                                        fromDate = "" + year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth;

                                    } else {
                                        fromDateView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        fromDate = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                                    }
                                }
                            }
                        }, year, month, day);
                picker.setTitle("Select date");
                picker.show();
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end date can be picked only after a start date is shown. Without one, the
                // user gets a toast and no picker.
                if (fromDateView.getText().toString().length() != 0) {
                    final Calendar cldr = Calendar.getInstance();
                    int day = cldr.get(Calendar.DAY_OF_MONTH);
                    int month = cldr.get(Calendar.MONTH);
                    int year = cldr.get(Calendar.YEAR);
                    // date picker dialog
                    DatePickerDialog picker = new DatePickerDialog(PaymentHistoryActivity.this,R.style.DatePickerDialogTheme,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // Same padding as the start date. For example, day 12 of month
                                    // index 10 needs no padding and gives the text 12-11-Y and the
                                    // value Y-11-12.
                                    if (monthOfYear + 1 < 10) {
                                        if (dayOfMonth < 10) {
                                            toDateView.setText("0" + dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                                            toDate = "" + year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth;

                                        } else {
                                            toDateView.setText(dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                                            toDate = "" + year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
                                        }

                                    } else {
                                        if (dayOfMonth < 10) {
                                            toDateView.setText("0" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                            toDate = "" + year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth;

                                        } else {
                                            toDateView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                            toDate = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                                        }
                                    }

                                }
                            }, year, month, day);
                    picker.setTitle("Select date");
                    picker.show();
                } else {
                    Toast.makeText(PaymentHistoryActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The options list is rebuilt on each tap, with the same three fixed statuses in the same
        // order.
        selectStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                statusOptions = new ArrayList<>();
                statusOptions.add("PENDING");
                statusOptions.add("REJECTED");
                statusOptions.add("APPROVED");
                showStatusPicker("order", statusOptions);
            }
        });

    }

    /**
     * When the failed call left a server message, that message is shown. Otherwise a generic retry
     * text appears. A call that reaches no server clears message first.
     */
    public void showErrorDialog() {
        // A new dialog is built each time. The OK button only dismisses it and triggers no retry.
        alertDialog = new MessageDialog(this);

        if (message != null && !message.equals("")) {
            alertDialog.setTitle("Oops");
            alertDialog.setMessage(message);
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

    /**
     * super.onBackPressed finishes the activity first. Then the static filters and the selection
     * fields are emptied, so they do not carry over into the next instance.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        filterAccount = "";
        filterStatus = "";
        filterTxnStatus = "";
        filterReference = "";
        filterExtra ="";
        filterStatus = "";
        filterType = "";
        filterTxnStatus = "";
        selectedReference = "";
        selectedType = "";
        filterAccount = "";
        filterAccount = "";
        filterStatus = "";
        filterTxnStatus = "";

    }

    /**
     * Binds the views and sets up the click handlers before the first fetch, so every field that
     * fetchPaymentHistory and its callbacks read is set by the time the request is queued.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_history);

        paymentRecyclerView = findViewById(R.id.paymentHistoryRecyclerView);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
         paymentRecyclerView.addItemDecoration(dividerItemDecoration);
         // Nested scrolling is turned off, so the list does not pass scroll events up to any
         // scrolling parent in the layout.
         paymentRecyclerView.setNestedScrollingEnabled(false);

        toolbar = findViewById(R.id.toolbar1);

        titleText = (FontTextView) findViewById(R.id.toolbar_title);

        session = new SessionManager(this);

        // Created here so that hideProgress has a dialog to dismiss even before showProgress has
        // run.
        progressDialog = new LoadingDialog(this);

        fabEdit = findViewById(R.id.fab);
        fabPhoto = findViewById(R.id.fabPhoto);
        noDataText = findViewById(R.id.txt_no_data);

        titleText.setText("Payment Request Report");

        // A tap anywhere on the toolbar closes the screen with finish(). This path does not run
        // onBackPressed, and the static filters are reset by the next onCreate instead.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        filterAccount = new String();
        filterStatus = new String();
        filterTxnStatus= new String();
        viewMode = new String();
        tableLayout = findViewById(R.id.tablelayout);
        daySalesTable = findViewById(R.id.daysalestable);
        horizontalScroll = findViewById(R.id.horizontalScrollView1);
        tableViewLayout = findViewById(R.id.tableview);
        listViewLayout = findViewById(R.id.listviewdata);
        fabSettingsLayout = findViewById(R.id.layoutFabSettings);
        fabEditLayout = findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = findViewById(R.id.layoutFabPhoto);

        // Resets the static filters left over from an earlier instance, so the first fetch sends
        // no filter.
        filterReference = new String();
        filterExtra =new String();
        filterStatus = new String();
        filterType =new String();
        filterTxnStatus =new String();
        selectedReference =new String() ;
        selectedType = new String();
        filterAccount = new String();

        // The filter entry closes the menu first, then opens the popup.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFabs();
                showFilterPopup();
            }
        });
        // The main FAB toggles the menu according to fabsVisible.
        fabEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabsVisible) {
                    hideFabs();
                } else {
                    showFabs();
                }
            }
        });
        // Starts with the menu closed and fabsVisible false, to match the first tap on the FAB.
        hideFabs();
        // Switches to the card view and records "card" in viewMode, without fetching again.
        listViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFabs();
                viewMode = "card";
                paymentRecyclerView.setVisibility(View.VISIBLE);
                tableLayout.setVisibility(View.GONE);
                horizontalScroll.setVisibility(View.GONE);
            }
        });
        // Switches to the table view, which populateTable has already filled from the last fetch.
        tableViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFabs();
                viewMode = "table";
                paymentRecyclerView.setVisibility(View.GONE);
                tableLayout.setVisibility(View.VISIBLE);
                horizontalScroll.setVisibility(View.VISIBLE);
            }
        });

        applyThemeColors();

        // The request is only queued here. The visibility chosen below applies until the response
        // arrives, and the response then sets it again from the same session value.
        fetchPaymentHistory();


        // The session value "table" selects the table, and any other value selects the card list.
        if(session.getString("clickaction").equals("table")) {
            tableLayout.setVisibility(View.VISIBLE);
            horizontalScroll.setVisibility(View.VISIBLE);
            paymentRecyclerView.setVisibility(View.GONE);
        } else {
            paymentRecyclerView.setVisibility(View.VISIBLE);
            horizontalScroll.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);
        }

        // Listen for finished invoice downloads
        registerDownloadReceiver();

    }
    }
