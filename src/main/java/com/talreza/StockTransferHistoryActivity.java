/*
 * Shows a user's wallet transfer report, fetched from a remote service, as either a hand-built
 * table or a RecyclerView list with a search filter. onCreate binds the views, resets the static
 * filter fields and calls fetchTransferReport. That method posts session values plus filters and,
 * when the reply arrives, refills the shared transfers list, rebuilds the table through
 * addTableHeader and addDataRows, and gives the list a new StockTransferAdapter. A floating button
 * opens a full-screen filter popup; its apply button copies the inputs into the static fields,
 * refetches, then clears most of them. Colours for the table, toolbar, buttons and popup come from
 * the "color" and "fontcolor" session strings.
 */
package com.talreza;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.SearchManager;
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
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapters.StockTransferAdapter;

import app.menu.PairBundle;

import callback.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import listeners.DialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Screen state lives in instance fields that the network callback, the table builders and the
 * click listeners all read and write; the static saved fields hold the filter values that
 * fetchTransferReport reads when it builds a request.
 */
public class StockTransferHistoryActivity extends AppCompatActivity {
    ImageView backButton;
    MessageDialog alertDialog;
    StockTransferAdapter adapter;
    TextView amountView;
    /**
     * Used for the record being built inside the response loop; each pass assigns a new PairBundle
     * before filling it, so entries already added to transfers are not overwritten.
     */
    PairBundle currentItem;
    TextView dateView;
    TextView fromDateView;
    FontTextView titleView;
    TextView stockView;
    TextView nameView;
    TextView memberIdView;
    Menu optionsMenu;
    SearchView searchView;
    Toolbar toolbar;

    RecyclerView transferRecyclerView;
    SessionManager prefs;
    FontTextView noDataView;
    /**
     * Gson re-serialisation of the last response body, parsed again with org.json in the response
     * handler.
     */
    String responseBody;
    TextView toDateView;
    TextView transactionIdView;
    TextView remarksView;
    /**
     * Rebuilt on every click of a picker field, so each choice dialog gets its own fresh list.
     */
    ArrayList<String> dialogOptions;
    /**
     * Bound to the popup's type and status fields each time showFilterPopup runs; null until the
     * popup has been opened once.
     */
    Edittext_ipay typeView;
    Edittext_ipay statusView2;
    TextView noDataCountView;
    /**
     * A new window is created on each showFilterPopup call; the popup's title bar and apply
     * handlers dismiss whichever one is current.
     */
    PopupWindow filterPopup;
    RelativeLayout toolbarLayout;
    /**
     * Set to "filter" when the apply button starts a refetch.
     */
    String lastAction;
    /**
     * Text of the type field captured at apply time; copied into savedService and emptied again
     * once the request is queued.
     */
    String selectedType = "";
    private String selectedTypeValue = "";
    private String selectedServiceValue = "";
    /**
     * Shared record list: cleared at the start of each fetch, appended to by the response loop,
     * and read by the table builders, the view-switch listeners and the adapter.
     */
    ArrayList<PairBundle> transfers = new ArrayList<>();
    /**
     * Tracks whether the floating menu is open; hideFabMenu sets it false, showFabMenu sets it
     * true, and the settings button chooses between them on its value.
     */
    private boolean fabMenuOpen = false;
    FloatingActionButton fab;
    FloatingActionButton photoFab;
    /**
     * Set to "table" or "card" by the view-switch entries of the floating menu.
     */
    String viewMode = "";
    private String selectedStatusValue = "";
    /**
     * Set to empty strings in onCreate and onDestroy; their values are copied into
     * savedFilterPrimary and savedFilterSecondary when filters are applied.
     */
    private String filterPrimaryValue;
    private String filterSecondaryValue;
    /**
     * Row being assembled; addTableHeader and addDataRows both reassign it before adding it to
     * tableLayout.
     */
    TableRow currentRow;
    LinearLayout tableContainer;

    TableLayout tableLayout;
    LinearLayout fabEditLayout, fabSettingsLayout, fabPhotoLayout;
    HorizontalScrollView tableScrollView;

    LinearLayout tableViewLayout;
    LinearLayout listViewLayout;

    /**
     * Static, so these outlive a single activity instance; onCreate and onDestroy reset them so
     * one visit's filters do not carry into the next. fetchTransferReport sends savedTxnId as
     * parentid, savedMobile as mobilenumber, savedService as service and savedStatus as status.
     */
    static String savedFilterPrimary = "";
    static String savedFilterUnused = "";
    static String savedService = "";
    static String savedFilterSecondary = "";
    static String savedTxnId = "";
    static String savedMobile = "";
    static String savedStatus = "";

    /**
     * Server message taken from a response whose Action is "5"; showLogoutDialog displays it, and
     * showErrorDialog shows it in place of its generic text once it is non-empty.
     */
    String message;

    LoadingDialog progressDialog;
    TextView statusView;
    TextView serialView;
    /**
     * The popup's extra select field, rebound each time the popup opens.
     */
    Edittext_ipay selectView;
    /**
     * Request-format dates (year-month-day, zero-padded) set by the date pickers and sent as
     * fromdate and todate; null means no bound and is sent as an empty string. Unlike the static
     * filters they survive an apply, and only the popup's clear button resets them.
     */
    String fromDate;
    String toDate;
    /**
     * Copies of the "color" and "fontcolor" session strings, refreshed each time the filter popup
     * opens.
     */
    String themeColor;
    String fontColor;

    /**
     * Builds a new LoadingDialog on every call and stores it in progressDialog, replacing the one
     * built in onCreate, so dismissProgressDialog closes the most recent one.
     */
    private void showProgressDialog() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Clears transfers, builds a flat string map of session values and filters, and posts it
     * through ApiService without blocking; everything after enqueue runs before the reply arrives.
     * The callback chooses between the empty-state view and the table or list view. Call it only
     * after prefs and all views are bound, because both the payload and the callback use them.
     */
    private void fetchTransferReport() {
        showProgressDialog();
        // Clearing first means a failed or empty reply leaves no old rows for the table builders
        // or the view-switch checks.
        transfers.clear();
        HashMap<String, String> payload = new HashMap<>();
        // Fixed fields name the request kind and the wallet service; the remaining entries are
        // SessionManager values read under the keys shown.
        payload.put("admin_id", "10001");
        payload.put("userid", prefs.getString("userid"));
        payload.put("token", prefs.getString("token"));
        payload.put("eDevice", "ANDROID");
        payload.put("type", "TransferReport");
        payload.put("roleid", prefs.getString("roleid"));
        payload.put("count", "");
        payload.put("page", "");
        payload.put("servicetype", "WALLET");
        payload.put("appversion", "1.0.6");
        payload.put("appversioncode", AppUtils.appVersionCode);
        payload.put("network1", prefs.getString("network1"));
        payload.put("network2", prefs.getString("network2"));
        payload.put("networktype", prefs.getString("networktype"));

        // Each filter falls back to an empty string so the map never carries null; a null date
        // means the user picked none or pressed clear.
        try {
            payload.put("fromdate", fromDate != null ? fromDate : "");
            payload.put("todate", toDate != null ? toDate : "");
            payload.put("parentid", savedTxnId != null ? savedTxnId : "");
            payload.put("mobilenumber", savedMobile != null ? savedMobile : "");
            payload.put("service", savedService != null ? savedService : "");
            payload.put("status", savedStatus != null ? savedStatus : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // enqueue returns at once; onResponse or onFailure runs later with the outcome.
        RestClient.getClient().create(ApiService.class).getResponse(payload).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Both loaders are dismissed, the shared helper and this screen's own dialog,
                // before any parsing.
                ProgressDialogHelper.getInstance().dismiss();
                dismissProgressDialog();
                JSONObject responseObject;
                // The body arrives as a generic Object, so Gson turns it back into JSON text for
                // org.json to parse.
                responseBody = RestClient.getGson().toJson(response.body());
                AppUtils.getJsonValue("Action", responseBody);
                try {
                    responseObject = new JSONObject(responseBody);
                    // An Action of "5" shows the server message in a dialog whose OK leaves for
                    // Splash; parsing continues below either way, so the screen may still fill
                    // behind the dialog.
                    if (responseObject.has("Action") && responseObject.getString("Action").equals("5")) {
                        message = AppUtils.getJsonValue("message", responseBody);
                        showLogoutDialog();
                    }
                    Log.d("datastring" , ""+ responseObject.getString("data"));

                    // A missing "data" key throws JSONException here, and the catch below shows
                    // the empty state.
                    if (responseObject.getString("data").equals("No data  Found")) {
                        tableScrollView.setVisibility(View.GONE);
                        transferRecyclerView.setVisibility(View.GONE);
                        tableContainer.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        // If data is neither the exact no-data sentence nor an array, getJSONArray
                        // throws and the catch shows the empty state.
                        JSONArray dataArray = responseObject.getJSONArray("data");
                        if (dataArray.length() > 0) {
                            // Every element must carry each key read below; a missing key throws
                            // JSONException, ends the loop and shows the empty state even though
                            // earlier records were already added to transfers.
                            for (int i = 0; i < dataArray.length(); i++) {
                                currentItem = new PairBundle();
                                JSONObject item = dataArray.getJSONObject(i);
                                // Slot layout used by the table: 1 id, 2 request_date, 3 and 7
                                // userid, 4 txn_id, 5 remarks, 6 service, 8 amount, 9 charged_amt,
                                // 10 status, 11 user_name. A record with amount 100 and
                                // charged_amt 98 shows 98 under Stock and 100 under Amount.
                                currentItem.setSlot1(item.getString("id"));
                                currentItem.setSlot3(item.getString("userid"));
                                currentItem.setSlot2(item.getString("request_date"));
                                currentItem.setSlot4(item.getString("txn_id"));
                                currentItem.setSlot6(item.getString("service"));
                                currentItem.setSlot7(item.getString("userid"));
                                currentItem.setSlot8(item.getString("amount"));
                                currentItem.setSlot9(item.getString("charged_amt"));
                                currentItem.setSlot10(item.getString("status"));
                                currentItem.setSlot11(item.getString("user_name"));
                                currentItem.setSlot5(item.getString("remarks"));
                                transfers.add(currentItem);
                            }
                        } else {
                            // An empty array shows the empty state; the check below then finds the
                            // list empty too.
                            tableScrollView.setVisibility(View.GONE);
                            transferRecyclerView.setVisibility(View.GONE);
                            tableContainer.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                        // Decides the final view from the list itself: any record added by the
                        // loop leads to the table and list being rebuilt.
                        if (transfers == null || transfers.size() <= 0) {
                            tableScrollView.setVisibility(View.GONE);
                            transferRecyclerView.setVisibility(View.GONE);
                            tableContainer.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        } else {
                            // The table is rebuilt from scratch: removeAllViews drops the old
                            // header and rows, so a refetch does not stack a second header. Build
                            // errors are printed and the visibility logic below still runs.
                            try {
                                tableLayout.removeAllViews();
                                addTableHeader();
                                addDataRows();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // After a reply the visible view follows the "clickaction" session
                            // string, not viewMode, so a refetch returns to that default even if
                            // the user switched views in between.
                            if (prefs.getString("clickaction").equals("table")) {
                                tableContainer.setVisibility(View.VISIBLE);
                                tableScrollView.setVisibility(View.VISIBLE);
                                transferRecyclerView.setVisibility(View.GONE);
                            } else {
                                transferRecyclerView.setVisibility(View.VISIBLE);
                                tableScrollView.setVisibility(View.GONE);
                                tableContainer.setVisibility(View.GONE);
                            }
                            noDataView.setVisibility(View.GONE);
                            // A new adapter over the shared transfers list is created per reply;
                            // the search listener filters whichever adapter is current.
                            adapter = new StockTransferAdapter(transfers, getApplicationContext());
                            transferRecyclerView.setAdapter(adapter);
                        }
                    }
                } catch (JSONException e) {
                    // Any JSON error that reaches here, including the missing-key and non-array
                    // cases above, hides both result views and shows the empty state.
                    e.printStackTrace();
                    tableScrollView.setVisibility(View.GONE);
                    transferRecyclerView.setVisibility(View.GONE);
                    tableContainer.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }

            // Transport failures show the error dialog; only this screen's loader is dismissed
            // here, not the shared helper.
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgressDialog();
                showErrorDialog();
            }
        });
        // Registers the list's scroll listener, which hides the floating button on downward
        // scroll; it runs once per fetch, as soon as the request is queued.
        setupScrollListener();
    }

    /**
     * Appends one TableRow per entry of transfers in list order, each with nine cells matching
     * addTableHeader's columns: serial, member id, name, stock, amount, transaction id, remarks,
     * date, status. The shared view fields are reassigned per row, so afterwards they point at the
     * last row's cells. Call after addTableHeader so the header comes first.
     */
    public void addDataRows() {
        // With an empty list the count label is styled but kept GONE, and the loop below adds
        // nothing.
        if (transfers.size() == 0) {
            noDataCountView = (TextView) findViewById(R.id.RequestnodataCoutput);
            noDataCountView.setTextColor(Color.BLUE);
            noDataCountView.setVisibility(View.GONE);
            noDataCountView.setBackgroundResource(R.drawable.tableborder);
            noDataCountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataCountView.setText("No Data Found");
        }
        for (int rowIdx = 0; rowIdx < transfers.size(); rowIdx++) {
            currentRow = new TableRow(getApplicationContext());
            currentRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            currentRow.setBackgroundResource(R.drawable.tableborder);

            serialView = new TextView(this);
            // Serial numbers are 1-based: the first record shows 1, the tenth shows 10.
            String serialText = Integer.toString(rowIdx + 1);
            serialView.setText(serialText);
            serialView.setTextColor(Color.BLACK);
            serialView.setTextSize(12);
            serialView.setGravity(Gravity.CENTER);
            serialView.setBackgroundResource(R.drawable.tableborder);
            serialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            serialView.setPadding(15, 5, 15, 5);
            currentRow.addView(serialView);

            memberIdView = new TextView(this);
            String memberIdText = transfers.get(rowIdx).getSlot7();
            memberIdView.setText(memberIdText);
            memberIdView.setTextColor(Color.BLACK);
            memberIdView.setGravity(Gravity.CENTER);
            memberIdView.setTextSize(12);
            memberIdView.setBackgroundResource(R.drawable.tableborder);
            memberIdView.setPadding(15, 5, 15, 5);
            memberIdView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            memberIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(memberIdView);


            nameView = new TextView(this);
            String nameText = transfers.get(rowIdx).getSlot11();

            nameView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            nameView.setText(nameText);
            nameView.setTextSize(12);
            nameView.setGravity(Gravity.LEFT);
            nameView.setBackgroundResource(R.drawable.tableborder);
            nameView.setTextColor(Color.BLUE);
            nameView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            nameView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            nameView.setPadding(15, 5, 15, 5);
            currentRow.addView(nameView);


            stockView = new TextView(this);
            String stockText = String.valueOf(transfers.get(rowIdx).getSlot9());
            stockView.setText(stockText);
            stockView.setTextSize(12);
            stockView.setBackgroundResource(R.drawable.tableborder);
            stockView.setPadding(15, 5, 15, 5);
            stockView.setTextColor(Color.BLACK);
            stockView.setGravity(Gravity.CENTER);
            stockView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            stockView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(stockView);

            amountView = new TextView(this);
            String amountText = String.valueOf(transfers.get(rowIdx).getSlot8());
            amountView.setText(amountText);
            amountView.setTextSize(12);
            amountView.setGravity(Gravity.CENTER);
            amountView.setBackgroundResource(R.drawable.tableborder);
            amountView.setPadding(15, 5, 15, 5);
            amountView.setTextColor(Color.BLACK);
            amountView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            amountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(amountView);

            transactionIdView = new TextView(this);
            String transactionIdText = String.valueOf(transfers.get(rowIdx).getSlot4());
            transactionIdView.setText(transactionIdText);
            transactionIdView.setTextSize(12);
            transactionIdView.setGravity(Gravity.CENTER);
            transactionIdView.setBackgroundResource(R.drawable.tableborder);
            transactionIdView.setPadding(15, 5, 15, 5);
            transactionIdView.setTextColor(Color.BLACK);
            transactionIdView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            transactionIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(transactionIdView);


            remarksView = new TextView(this);
            // An empty remarks string shows as "No Remarks"; any other value is shown as it is.
            String remarksText = transfers.get(rowIdx).getSlot5().equals("") ? "No Remarks" : String.valueOf(transfers.get(rowIdx).getSlot5());
            remarksView.setText(remarksText);
            remarksView.setTextSize(12);
            remarksView.setGravity(Gravity.CENTER);
            remarksView.setBackgroundResource(R.drawable.tableborder);
            remarksView.setPadding(15, 5, 15, 5);
            remarksView.setTextColor(Color.BLACK);
            remarksView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            remarksView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(remarksView);

            dateView = new TextView(this);
            String dateText = String.valueOf(transfers.get(rowIdx).getSlot2());
            dateView.setText(dateText);
            dateView.setTextSize(12);
            dateView.setGravity(Gravity.RIGHT);
            dateView.setBackgroundResource(R.drawable.tableborder);
            dateView.setPadding(15, 5, 15, 5);
            dateView.setTextColor(Color.BLACK);
            dateView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(dateView);

            statusView = new TextView(this);
            String statusText = String.valueOf(transfers.get(rowIdx).getSlot10());
            statusView.setText(statusText);
            statusView.setTextSize(12);
            statusView.setGravity(Gravity.RIGHT);
            statusView.setBackgroundResource(R.drawable.tableborder);
            statusView.setPadding(15, 5, 15, 5);
            statusView.setTextColor(Color.BLACK);
            statusView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            statusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(statusView);

            ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
            shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
            shapeDrawable.getPaint().setColor(Color.LTGRAY);

            // The row is attached before colouring, so a colour string that Color.parseColor
            // rejects still leaves the row in the table with the defaults set above.
            tableLayout.addView(currentRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            try {
                prefs.getString("color");
                // This local fontColor hides the field of the same name. White is not applied
                // directly: it maps to black text with a blue date. Any other non-empty value is
                // parsed and applied to every cell, and an empty or null value keeps the defaults
                // (name blue, the rest black).
                String fontColor = prefs.getString("fontcolor");
                if (!(fontColor == null || fontColor.length() <= 0)) {
                    if (fontColor.equals("#ffffff")) {
                        nameView.setTextColor(Color.parseColor("#" + "000000"));
                        dateView.setTextColor(Color.BLUE);
                        stockView.setTextColor(Color.parseColor("#" + "000000"));
                        amountView.setTextColor(Color.parseColor("#" + "000000"));
                        transactionIdView.setTextColor(Color.parseColor("#" + "000000"));
                        remarksView.setTextColor(Color.parseColor("#" + "000000"));
                        statusView.setTextColor(Color.parseColor("#" + "000000"));
                        serialView.setTextColor(Color.parseColor("#" + "000000"));
                        transactionIdView.setTextColor(Color.parseColor("#" + "000000"));
                        memberIdView.setTextColor(Color.parseColor("#" + "000000"));
                    } else {
                        nameView.setTextColor(Color.parseColor(fontColor));
                        dateView.setTextColor(Color.parseColor(fontColor));
                        stockView.setTextColor(Color.parseColor(fontColor));
                        amountView.setTextColor(Color.parseColor(fontColor));
                        transactionIdView.setTextColor(Color.parseColor(fontColor));
                        remarksView.setTextColor(Color.parseColor(fontColor));
                        statusView.setTextColor(Color.parseColor(fontColor));
                        serialView.setTextColor(Color.parseColor(fontColor));
                        transactionIdView.setTextColor(Color.parseColor(fontColor));
                        memberIdView.setTextColor(Color.parseColor(fontColor));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Builds the single header row: nine red labels in the same order as the cells from
     * addDataRows, followed by an empty bordered LinearLayout, so the header has one more cell
     * than each data row.
     */
    public void addTableHeader() {
        currentRow = new TableRow(this.getApplicationContext());
        currentRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        currentRow.setBackgroundResource(R.drawable.tableborder);

        // Header labels are created with the application context while data cells use the
        // activity; both get the same border drawable.
        TextView header = new TextView(getApplicationContext());
        header.setText("S.NO");
        header.setTextColor(Color.RED);
        header.setTextSize(14);
        header.setGravity(Gravity.CENTER);
        header.setBackgroundResource(R.drawable.tableborder);
        header.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        header.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header.setPadding(15, 7, 15, 5);

        currentRow.addView(header);

        TextView header2 = new TextView(getApplicationContext());
        header2.setText("Member ID");
        header2.setTextColor(Color.RED);
        header2.setTextSize(14);
        header2.setGravity(Gravity.CENTER);
        header2.setBackgroundResource(R.drawable.tableborder);

        header2.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header2.setPadding(15, 7, 15, 5);
        header2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        currentRow.addView(header2);

        TextView header3 = new TextView(getApplicationContext());
        header3.setText("Name");
        header3.setTextColor(Color.RED);
        header3.setTextSize(14);
        header3.setGravity(Gravity.CENTER);
        header3.setBackgroundResource(R.drawable.tableborder);

        header3.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        header3.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header3.setPadding(15, 7, 15, 5);

        currentRow.addView(header3);
        TextView header4 = new TextView(getApplicationContext());
        header4.setText("Stock");
        header4.setTextColor(Color.RED);
        header4.setTextSize(14);
        header4.setGravity(Gravity.CENTER);
        header4.setBackgroundResource(R.drawable.tableborder);
        header4.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header4.setPadding(15, 7, 15, 5);
        header4.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        currentRow.addView(header4);
        TextView header8 = new TextView(getApplicationContext());
        header8.setText("Amount");
        header8.setGravity(Gravity.CENTER);
        header8.setTextColor(Color.RED);
        header8.setTextSize(14);
        header8.setBackgroundResource(R.drawable.tableborder);


        header8.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header8.setPadding(15, 7, 15, 5);
        header8.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        currentRow.addView(header8);

        TextView header9 = new TextView(getApplicationContext());
        header9.setText("Transaction ID");
        header9.setGravity(Gravity.CENTER);
        header9.setTextColor(Color.RED);
        header9.setTextSize(14);
        header9.setBackgroundResource(R.drawable.tableborder);

        header9.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header9.setPadding(15, 7, 15, 5);
        header9.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        currentRow.addView(header9);
        TextView header10 = new TextView(getApplicationContext());
        header10.setText("Remarks");
        header10.setGravity(Gravity.CENTER);
        header10.setTextColor(Color.RED);
        header10.setTextSize(14);
        header10.setBackgroundResource(R.drawable.tableborder);
        header10.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header10.setPadding(15, 7, 15, 5);
        header10.setTypeface(Typeface.DEFAULT, Typeface.BOLD);


        currentRow.addView(header10);
        TextView header11 = new TextView(getApplicationContext());
        header11.setText("Date");
        header11.setGravity(Gravity.CENTER);
        header11.setTextColor(Color.RED);
        header11.setTextSize(14);
        header11.setBackgroundResource(R.drawable.tableborder);

        header11.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header11.setPadding(15, 7, 15, 5);
        header11.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        currentRow.addView(header11);

        TextView ImageView1 = new TextView(getApplicationContext());
        ImageView1.setText("Status");
        ImageView1.setGravity(Gravity.CENTER);
        ImageView1.setTextColor(Color.RED);
        ImageView1.setTextSize(14);
        ImageView1.setBackgroundResource(R.drawable.tableborder);
        ImageView1.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ImageView1.setPadding(15, 7, 15, 5);
        ImageView1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        currentRow.addView(ImageView1);

        // Trailing empty bordered cell with no counterpart in the data rows.
        LinearLayout imageLayout = new LinearLayout(this.getApplicationContext());
        imageLayout.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        imageLayout.setBackgroundResource(R.drawable.tableborder);


        currentRow.addView(imageLayout);
        tableLayout.addView(currentRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Same colour rule as the data rows, except that white keeps the headers red instead of
        // turning them black.
        try {
            prefs.getString("color");
            String fontColor = prefs.getString("fontcolor");
            if (!(fontColor == null || fontColor.length() <= 0)) {
                if (fontColor.equals("#ffffff")) {
                    header.setTextColor(Color.RED);
                    header9.setTextColor(Color.RED);
                    ImageView1.setTextColor(Color.RED);
                    header2.setTextColor(Color.RED);
                    header3.setTextColor(Color.RED);
                    header4.setTextColor(Color.RED);
                    header8.setTextColor(Color.RED);
                    header11.setTextColor(Color.RED);
                    header10.setTextColor(Color.RED);
                } else {
                    header.setTextColor(Color.parseColor(fontColor));
                    header9.setTextColor(Color.parseColor(fontColor));
                    ImageView1.setTextColor(Color.parseColor(fontColor));
                    header2.setTextColor(Color.parseColor(fontColor));
                    header3.setTextColor(Color.parseColor(fontColor));
                    header4.setTextColor(Color.parseColor(fontColor));
                    header8.setTextColor(Color.parseColor(fontColor));
                    header11.setTextColor(Color.parseColor(fontColor));
                    header10.setTextColor(Color.parseColor(fontColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Walks a view tree depth-first and turns every TextView white, which also covers EditText and
     * Button since they extend TextView. The TextView test comes first, so such a view is coloured
     * and not descended into; a null view is skipped.
     */
    private void setAllTextWhite(View v) {
        if (v != null) {
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(Color.WHITE);
            } else if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    setAllTextWhite(vg.getChildAt(i));
                }
            }
        }
    }

    /**
     * Hides the four menu entries with INVISIBLE, so they keep their layout space, and marks the
     * menu closed. Also called on downward scrolls and after a menu entry is chosen.
     */
    private void hideFabMenu() {
        fabEditLayout.setVisibility(View.INVISIBLE);
        fabPhotoLayout.setVisibility(View.INVISIBLE);
        tableViewLayout.setVisibility(View.INVISIBLE);
        listViewLayout.setVisibility(View.INVISIBLE);
        fabMenuOpen = false;
    }

    /**
     * Opening the menu makes only the filter (photo) entry visible; the edit entry and both
     * view-switch entries are set GONE.
     */
    private void showFabMenu() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableViewLayout.setVisibility(View.GONE);
        listViewLayout.setVisibility(View.GONE);
        fabMenuOpen = true;
    }

    /**
     * Gives the title the session font colour and the toolbar and both floating buttons the theme
     * colour. Both parses share one try, so a bad font colour string throws before the theme
     * colour is applied; a white font colour leaves the title unchanged.
     */
    void applyThemeColors() {
        try {
            String color = prefs.getString("color");
            String fontColor = prefs.getString("fontcolor");
            if (!(fontColor == null || fontColor.length() <= 0)) {
                if (!fontColor.equals("#ffffff")) {
                    titleView.setTextColor(Color.parseColor(fontColor));
                }
            }
            if (color != null && color.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(color));
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
                photoFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a list dialog of the given items; a tap stores the chosen text in selectedTypeValue
     * and, when the tag is "order", writes it into selectView. The dialog does not block, so the
     * choice is only available through the field and the text box after the tap.
     */
    public String showTypeDialog(final String d, ArrayList<String> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < items.size(); i++) {
            arrayAdapter.add(items.get(i));
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectedTypeValue = arrayAdapter.getItem(which);
                if (d == "order") {
                    selectView.setText(selectedTypeValue);
                }
            }
        });
        builder.show();
        return selectedTypeValue;
    }

    /**
     * Same pattern as showTypeDialog, but the choice goes to selectedStatusValue and statusView2,
     * whose text the apply button sends as the status filter.
     */
    public String showStatusDialog(final String order, ArrayList<String> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < items.size(); i++) {
            arrayAdapter.add(items.get(i));
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                selectedStatusValue = arrayAdapter.getItem(i);
                if (order == "order") {
                    statusView2.setText(selectedStatusValue);
                }
            }
        });
        builder.show();
        return selectedStatusValue;
    }
    /**
     * Same pattern again, writing the choice into selectedServiceValue and typeView; typeView's
     * text becomes savedService and is sent as service.
     */
    public String showServiceDialog(final String order, ArrayList<String> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < items.size(); i++) {
            arrayAdapter.add(items.get(i));
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectedServiceValue = arrayAdapter.getItem(which);
                if (order == "order") {
                    typeView.setText(selectedServiceValue);
                }
            }
        });
        builder.show();
        return selectedServiceValue;
    }


    /**
     * A downward scroll (dy > 0) closes the floating menu and hides the main button; any other
     * scroll, including a dy of 0, shows the button again.
     */
    void setupScrollListener() {
        transferRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    hideFabMenu();
                    fab.hide();
                } else {
                    fab.show();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever field holds focus.
     */
    public void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Inflates the filter layout, rebinds the popup field references to the new views, themes
     * them, and shows the layout in a full-screen, focusable PopupWindow. Listeners set here fill
     * the fields through date pickers and choice dialogs, and the apply button pushes the values
     * into the static filters and refetches. Each open starts from freshly inflated fields, while
     * fromDate and toDate keep earlier picks.
     */
    public void showFilterPopup() {
        View popupView = getLayoutInflater().inflate(com.talreza.R.layout.transferhistoryfilter, null);
        RelativeLayout popupToolbar = (RelativeLayout) popupView.findViewById(com.talreza.R.id.toolbar1);
        Button closeBtn = (Button) popupView.findViewById(com.talreza.R.id.btn_apply);
        this.typeView = (Edittext_ipay) popupView.findViewById(com.talreza.R.id.selecttype);
        this.statusView2 = (Edittext_ipay) popupView.findViewById(com.talreza.R.id.selectstatus);
        fromDateView = (TextView) popupView.findViewById(com.talreza.R.id.from_date);
        toDateView = (TextView) popupView.findViewById(com.talreza.R.id.to_date);
        final EditText account = (EditText)popupView.findViewById(com.talreza.R.id.account);
        final Edittext_ipay txnId = (Edittext_ipay)popupView.findViewById(com.talreza.R.id.txnId);
        selectView = (Edittext_ipay)popupView.findViewById(com.talreza.R.id.select);

        // Tapping the popup's title bar dismisses it without applying anything.
        popupToolbar.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });
        Button clearBtn = (Button) popupView.findViewById(com.talreza.R.id.clear);
        TextView backBtn = (TextView) popupView.findViewById(com.talreza.R.id.back_btn);
        // Drop-down arrows at the end mark the three choice fields; the back label gets a left
        // arrow.
        selectView.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);

        backBtn.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);
        typeView.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        statusView2.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        // Theme colours are re-read on each open; a parse failure is swallowed, leaving layout
        // defaults on whatever was not yet coloured.
        try {
            this.themeColor = this.prefs.getString("color");
            this.fontColor = this.prefs.getString("fontcolor");

            if (this.fontColor.length() > 0) {
                if (this.fontColor != null) {
                    // A white font colour turns the inputs black; the apply button's text is
                    // recoloured only in the non-white branch.
                    if (this.fontColor.equals("#ffffff")) {
                        this.fromDateView.setTextColor(Color.parseColor("#" + "000000"));
                        this.toDateView.setTextColor(Color.parseColor("#" + "000000"));
                        account.setTextColor(Color.parseColor("#" + "000000"));
                        txnId.setTextColor(Color.parseColor("#" + "000000"));
                        this.selectView.setTextColor(Color.parseColor("#" + "000000"));


                    } else {
                        this.fromDateView.setTextColor(Color.parseColor(this.fontColor));
                        this.toDateView.setTextColor(Color.parseColor(this.fontColor));
                        account.setTextColor(Color.parseColor(this.fontColor));
                        txnId.setTextColor(Color.parseColor(this.fontColor));
                        this.selectView.setTextColor(Color.parseColor(this.fontColor));
                        closeBtn.setTextColor(Color.parseColor(this.fontColor));
                    }
                }
            }
            // The popup title bar and apply button take the theme colour whenever the font colour
            // is non-empty.
            if (this.fontColor.length() > 0) {
                if (this.fontColor != null) {
                    popupToolbar.setBackgroundColor(Color.parseColor(this.themeColor));
                closeBtn.setBackgroundColor(Color.parseColor(this.themeColor));
                }
            }
        } catch (Exception e2) {
        }
        getResources().getStringArray(com.talreza.R.array.months);
        // -1 is MATCH_PARENT for both width and height, and the final true makes the window
        // focusable so its text fields can take input.
        filterPopup = new PopupWindow(popupView, -1, -1, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // A background drawable is set because on older platform versions PopupWindow ignores
        // outside touches without one.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle( R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // The anchor view only supplies the window token; Gravity.CENTER with zero offsets centres
        // the popup on screen.
        filterPopup.showAtLocation(this.fab, Gravity.CENTER, 0, 0);
        // Apply copies the popup inputs into the static filter fields, closes the popup and
        // refetches. fetchTransferReport builds its request map before returning, so clearing
        // status, service, mobile and transaction id right after does not change the queued
        // request; the next plain fetch runs without them, while fromDate and toDate carry over.
        closeBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hideKeyboard();
                selectedType = typeView.getText().toString();
                savedFilterPrimary = filterPrimaryValue;
                savedFilterSecondary = filterSecondaryValue;
                // The account field is sent as mobilenumber and the transaction id field as
                // parentid.
                savedMobile = account.getText().toString();
                savedStatus = statusView2.getText().toString();
                savedService = selectedType;
                savedTxnId = txnId.getText().toString();
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                lastAction = "filter";
                fetchTransferReport();
                selectedType = "";
                savedStatus = "";
                savedService = "";
                savedMobile = "";
                savedTxnId = "";

            }
        });
        // Clear empties the date fields, account, transaction id and select fields, and resets the
        // fromDate and toDate strings. It does not reset typeView or statusView2.
        clearBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                fromDateView.setText("");
                toDateView.setText("");
                fromDate = null;
                toDate = null;
                account.setText("");
                txnId.setText("");
                selectView.setText("");
            }
        });




       // Opens a date picker at today's date; Calendar fields 1, 2 and 5 are YEAR, MONTH and
       // DAY_OF_MONTH, with MONTH zero-based.
       fromDateView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Calendar myCalender = Calendar.getInstance();
                int j = myCalender.get(1);
                int i = myCalender.get(2);
                int h = myCalender.get(5);
                DatePickerDialog myDatePicker = new DatePickerDialog(StockTransferHistoryActivity.this, R.style.DatePickerDialogTheme,

                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // k is the 1-based month. Both the shown text (dd-MM-yyyy) and the
                                // request value (yyyy-MM-dd) zero-pad a month or day below 10:
                                // month index 2, day 5 of year Y gives k = 3, text "05-03-Y" and
                                // fromDate "Y-03-05".
                                int k = monthOfYear + 1;
                                if (k < 10) {
                                    if (dayOfMonth < 10) {
                                        StockTransferHistoryActivity.this.fromDateView.setText("0" + dayOfMonth + "-0" + k + "-" + year);
                                        StockTransferHistoryActivity.this.fromDate = year + "-0" + k + "-0" + dayOfMonth;
                                    } else {
                                        StockTransferHistoryActivity.this.fromDateView.setText(dayOfMonth + "-0" + k + "-" + year);
                                        StockTransferHistoryActivity.this.fromDate = year + "-0" + k + "-" + dayOfMonth;
                                    }
                                } else if (dayOfMonth < 10) {
                                    StockTransferHistoryActivity.this.fromDateView.setText("0" + dayOfMonth + "-" + k + "-" + year);
                                    StockTransferHistoryActivity.this.fromDate = year + "-" + k + "-0" + dayOfMonth;
                                } else {
                                    StockTransferHistoryActivity.this.fromDateView.setText(dayOfMonth + "-" + k + "-" + year);
                                    StockTransferHistoryActivity.this.fromDate = year + "-" + k + "-" + dayOfMonth;
                                }
                            }
                        }, j, i, h);
                myDatePicker.setTitle("Select date");
                myDatePicker.show();
            }
        });
        // The type field offers TRANSFER and REVERSAL; the chosen text is later sent as the
        // service filter.
        typeView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dialogOptions = new ArrayList<>();
                dialogOptions.add("TRANSFER");
                dialogOptions.add("REVERSAL");
                showServiceDialog("order", dialogOptions);
            }
        });
        // The status field offers SUCCESS, REFUND and REVERSAL; the chosen text is later sent as
        // the status filter.
        statusView2.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dialogOptions = new ArrayList<>();
                dialogOptions.add("SUCCESS");
                dialogOptions.add("REFUND");
                dialogOptions.add("REVERSAL");
                showStatusDialog("order", dialogOptions);
            }
        });
        // The to date can be picked only once the from date text is set; an empty from date shows
        // a toast and returns, which is also the case after clear.
        toDateView.setOnClickListener(new OnClickListener() {
            public void onClick(View arg1) {
                if (StockTransferHistoryActivity.this.fromDateView.getText().toString().length() == 0) {
                    Toast.makeText(StockTransferHistoryActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                int j = calendar.get(1);
                int i = calendar.get(2);
                int h = calendar.get(5);
                 DatePickerDialog myDatePicker = new DatePickerDialog(StockTransferHistoryActivity.this, R.style.DatePickerDialogTheme,

                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Same padding as the from date: month index 10, day 9 gives k =
                                // 11, text "09-11-Y" and toDate "Y-11-09".
                                int k = monthOfYear + 1;
                                if (k < 10) {
                                    if (dayOfMonth < 10) {
                                        StockTransferHistoryActivity.this.toDateView.setText("0" + dayOfMonth + "-0" + k + "-" + year);
                                        StockTransferHistoryActivity.this.toDate = year + "-0" + k + "-0" + dayOfMonth;
                                    } else {
                                        StockTransferHistoryActivity.this.toDateView.setText(dayOfMonth + "-0" + k + "-" + year);
                                        StockTransferHistoryActivity.this.toDate = year + "-0" + k + "-" + dayOfMonth;
                                    }
                                } else if (dayOfMonth < 10) {
                                    StockTransferHistoryActivity.this.toDateView.setText("0" + dayOfMonth + "-" + k + "-" + year);
                                    StockTransferHistoryActivity.this.toDate = year + "-" + k + "-0" + dayOfMonth;
                                } else {
                                    StockTransferHistoryActivity.this.toDateView.setText(dayOfMonth + "-" + k + "-" + year);
                                    StockTransferHistoryActivity.this.toDate = year + "-" + k + "-" + dayOfMonth;
                                }
                            }
                        }, j, i, h);
                myDatePicker.setTitle("Select date");
                myDatePicker.show();

            }
        });
        // Offers the same three status words through showTypeDialog, filling selectView.
        selectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptions = new ArrayList<>();
                dialogOptions.add("SUCCESS");
                dialogOptions.add("REFUND");
                dialogOptions.add("REVERSAL");
                showTypeDialog("order", dialogOptions);
            }
        });
    }

    /**
     * Uses message when a server message has been stored, otherwise a generic title and text; OK
     * just dismisses.
     */
    public void showErrorDialog() {
        alertDialog = new MessageDialog(this);
        if (message == null || message.equals("")) {
            alertDialog.setTitle("Something Went Wrong");
            alertDialog.setMessage("Try again Later");
        } else {
            alertDialog.setTitle("Oops");
            alertDialog.setMessage(message);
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
     * Shows the server message in an untitled dialog; confirming finishes this screen and starts
     * Splash.
     */
    public void showLogoutDialog() {
        try {
            this.alertDialog = new MessageDialog(this);
            this.alertDialog.setTitle("");
            this.alertDialog.setMessage(this.message);
            this.alertDialog.setButtonText("OK");
            this.alertDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    StockTransferHistoryActivity.this.finish();
                    StockTransferHistoryActivity.this.startActivity(new Intent(StockTransferHistoryActivity.this, Splash.class));
                    StockTransferHistoryActivity.this.alertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.alertDialog.show();
    }

    /**
     * The default back handling runs first. When the launching intent has notification set to
     * "yes", the dashboard is started with NEW_TASK | CLEAR_TASK, which clears the task and makes
     * the dashboard its root; otherwise finish is called.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (getIntent().getStringExtra("notification") != null && getIntent().getStringExtra("notification").equals("yes")) {
            Intent intent = new Intent(this, SkyDashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }
        finish();
    }

    /**
     * Binds the views, resets the static filters, wires the navigation, floating-menu and
     * view-switch listeners, then starts the first fetch and applies theme colours. prefs must
     * exist before fetchTransferReport and applyThemeColors, which both read it. The first view
     * choice here follows "clickaction", and the reply applies the same choice again.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new LoadingDialog(this);
        setContentView(R.layout.activity_stock_transfer_history);

        titleView = (FontTextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        transferRecyclerView = (RecyclerView) findViewById(R.id.stockTransferRecyclerView);
        noDataView = (FontTextView) findViewById(R.id.txt_no_data);
        toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
        backButton = (ImageView) findViewById(R.id.back_btn);
        fabEditLayout = (LinearLayout) findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = (LinearLayout) findViewById(R.id.layoutFabPhoto);
        fabSettingsLayout = (LinearLayout) findViewById(R.id.layoutFabSettings);
        tableScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        tableContainer = (LinearLayout) findViewById(R.id.tablelayout);

        tableLayout = (TableLayout) findViewById(R.id.daysalestable);
        // The static filter fields are reset here because they may still hold values from an
        // earlier instance of this screen.
        viewMode = new String();
        this.selectedType="";
        savedStatus="";
        savedService="";
        tableViewLayout = (LinearLayout) findViewById(R.id.tableview);
        listViewLayout = (LinearLayout) findViewById(R.id.listviewdata);
        savedFilterPrimary = new String();
        savedFilterUnused = new String();
        savedService = new String();
        savedFilterSecondary = new String();
        this.filterPrimaryValue = new String();
        this.filterSecondaryValue = new String();
        savedMobile = new String();
        savedStatus = new String();

        // A tap on the toolbar leaves the screen as back does: to the dashboard as a fresh task
        // when opened from a notification, otherwise by finishing.
        toolbar.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (getIntent().getStringExtra("notification") != null && getIntent().getStringExtra("notification").equals("yes")) {
                    Intent intent = new Intent(StockTransferHistoryActivity.this, SkyDashboardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    return;
                }
                finish();
            }
        });
        fab = (FloatingActionButton) findViewById(R.id.fab);
        photoFab = (FloatingActionButton) findViewById(R.id.fabPhoto);

        // Orientation 1 is vertical, so dividers are drawn between list rows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), 1);
        this.transferRecyclerView.addItemDecoration(itemDecoration);
        // With nested scrolling disabled, the list does not pass its scrolls to an enclosing
        // scrolling parent.
        transferRecyclerView.setNestedScrollingEnabled(false);
        titleView.setText("Transfer Report");
        this.prefs = new SessionManager(this);
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Same navigation rule as the toolbar tap.
                if (StockTransferHistoryActivity.this.getIntent().getStringExtra("notification") != null && StockTransferHistoryActivity.this.getIntent().getStringExtra("notification").equals("yes")) {
                    Intent intent = new Intent(StockTransferHistoryActivity.this, SkyDashboardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    StockTransferHistoryActivity.this.startActivity(intent);
                    return;
                }
                StockTransferHistoryActivity.this.finish();
            }
        });
        searchView = (SearchView) findViewById(R.id.searchBtn);
        // Switches to the table only when there is data; with an empty list the tap does nothing
        // and the empty-state view stays.
        tableViewLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (transfers != null && transfers.size() > 0) {
                    hideFabMenu();
                    viewMode = "table";
                    tableContainer.setVisibility(View.VISIBLE);
                    tableScrollView.setVisibility(View.VISIBLE);
                    transferRecyclerView.setVisibility(View.GONE);
                    hideFabMenu();
                }
            }
        });
        // Switches to the card list under the same non-empty condition.
        listViewLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (transfers != null && transfers.size() > 0) {
                    hideFabMenu();
                    viewMode = "card";
                    tableContainer.setVisibility(View.GONE);
                    transferRecyclerView.setVisibility(View.VISIBLE);
                    tableScrollView.setVisibility(View.GONE);
                    hideFabMenu();
                }
            }
        });
        // Toggles the floating menu based on fabMenuOpen.
        fabSettingsLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (fabMenuOpen) {
                    hideFabMenu();
                } else {
                    showFabMenu();
                }
            }
        });
        // The filter entry closes the menu before opening the popup.
        fabPhotoLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hideFabMenu();
                showFilterPopup();
            }
        });
        // The menu starts closed, and this also sets fabMenuOpen false for the first toggle.
        hideFabMenu();
        setSupportActionBar(this.toolbar);
        fetchTransferReport();
        applyThemeColors();
        if (prefs.getString("clickaction").equals("table")) {
            tableContainer.setVisibility(View.VISIBLE);
            tableScrollView.setVisibility(View.VISIBLE);
            transferRecyclerView.setVisibility(View.GONE);
        } else {
            transferRecyclerView.setVisibility(View.VISIBLE);
            tableScrollView.setVisibility(View.GONE);
            tableContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Inflates the search menu and sets up its SearchView to filter the current adapter as the
     * user types. The local searchView here is the menu's action view, not the searchView field
     * bound in onCreate.
     */
    @SuppressLint({"NewApi"})
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        getMenuInflater().inflate(com.talreza.R.menu.menu_search, menu);
        // On platforms older than the version checked here, the search item is removed instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(com.talreza.R.id.action_filter_search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>Search...</font>"));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // Before the first reply the adapter is still null; the resulting exception is
                    // caught and printed, so typing that early has no effect.
                    try {
                        StockTransferHistoryActivity.this.adapter.getFilter().filter(query);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // Returning false leaves the default SearchView handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String s) {
                    try {
                        StockTransferHistoryActivity.this.adapter.getFilter().filter(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            // Runs after setup, so the query field and any other text inside the SearchView turn
            // white.
            setAllTextWhite(searchView);
        } else {
            menu.removeItem(com.talreza.R.id.action_filter_search);
        }
        return true;
    }

    /**
     * Resets the static filters and the two instance filter values when the screen goes away.
     * savedTxnId is not reset here, because the apply handler already empties it after each
     * filtered request.
     */
    protected void onDestroy() {
        super.onDestroy();
       savedFilterPrimary = "";
       savedFilterUnused = "";
        savedService = "";
        savedFilterSecondary = "";
       filterPrimaryValue = "";
       filterSecondaryValue = "";
       savedMobile="";
       savedStatus="";
    }

    /**
     * Handles only the search item, toggling its action view through onSearchRequested; returning
     * false lets other items reach default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != com.talreza.R.id.action_filter_search) {
            return false;
        }
        onSearchRequested();
        return true;
    }

    /**
     * Collapses the search action view when it is open and expands it otherwise, then returns the
     * result of the default handling. optionsMenu must already be set by onCreateOptionsMenu.
     */
    @SuppressLint({"NewApi"})
    public boolean onSearchRequested() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MenuItem searchMenuItem = this.optionsMenu.findItem(com.talreza.R.id.action_filter_search);
            if (searchMenuItem.isActionViewExpanded()) {
                searchMenuItem.collapseActionView();
            } else {
                searchMenuItem.expandActionView();
            }
        }
        return super.onSearchRequested();
    }



}
