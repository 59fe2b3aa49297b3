/*
 * Shows a history of AEPS transactions for the logged-in user, fetched from a remote API, either
 * as a card list (a RecyclerView with ReportAdapter) or as a horizontally scrolling table built
 * from the same rows. fetchReport sends the session identity, the date range and the filter
 * fields, then turns the JSON "data" array into reportRows, a list of ordered string maps that
 * both the table builders and the adapter read. The floating button opens a small menu whose
 * filter entry shows a full-screen popup; applying the popup writes the filter fields and calls
 * fetchReport again. A broadcast receiver, registered in onCreate and removed in onDestroy, opens
 * files that the system DownloadManager finishes.
 */
package com.talreza.Aeps;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.os.Bundle;
import android.view.Gravity;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.Common.RestClient;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import callback.ApiService;

import app.adapters.ReportAdapter;

import listeners.DialogCallback;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.menu.AddressInfo;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import com.google.gson.reflect.TypeToken;

import androidx.core.content.ContextCompat;

/**
 * Screen state lives in fields shared by the click listeners and the network callbacks. reportRows
 * is replaced on each parseable response, and the filter fields written by the popup are read when
 * fetchReport builds the next request.
 */
public class AepsReportDupActiviity extends AppCompatActivity {
    ReportAdapter adapter;
    Toolbar toolbar;
    Map<String, String> currentRow;
    FontTextView titleView, noDataView;
    SessionManager session;
    LoadingDialog progressDialog;
    RecyclerView recyclerView;
    Map<String, String> firstRow;
    TableLayout reportTable;
    public HorizontalScrollView tableScroll;
    public LinearLayout tableContainer;
    TableRow tableRow;
    ArrayList<AddressInfo> items = new ArrayList<>();
    /**
     * Stays null until the first response that parses. Each entry is a LinkedHashMap, so its key
     * order follows the JSON object and sets the column order of the table.
     */
    public ArrayList<HashMap<String, String>> reportRows;
    TextView cellView;
    MessageDialog alertDialog;
    FloatingActionButton fab, fabPhoto;
    String errorMessage;
    ArrayList<String> orderOptions;
    TextView toDateView, fromDateView;
    LinearLayout tableViewLayout, listViewLayout, fabEditLayout, fabSettingsLayout, fabPhotoLayout;
    Edittext_ipay typeView, statusView;
    PopupWindow filterPopup;
    /**
     * These are static, so they belong to the class rather than to one screen and keep their
     * values after the activity is gone. onCreate and onBackPressed reset them. statusFilter,
     * txnIdQuery, aepsType and searchUserId are the ones fetchReport sends.
     */
    static String txnIdFilter = "", statusFilter = "", txnTypeFilter = "", pendingTxnType = "", pendingTxnId = "", txnIdQuery = "", aepsType = "";
    /**
     * filterAction is null or empty until the first filter is applied and is set to "filter" after
     * each apply. It only chooses which message the loading helper shows on the next apply.
     */
    String statusFilterText = "", filterAction, responseJson, fromDate, toDate;
    private String accountFilter, pendingAccountFilter;
    static String searchUserId = "";
    String color, fontColor;
    private String selectedItem = "";
    BroadcastReceiver downloadReceiver;
    private boolean fabMenuOpen = false;
    /**
     * Stays empty until the user picks a view on this screen, then holds "card" or "table". Each
     * response reads it to keep that choice instead of the saved preference.
     */
    public String viewMode = "";
    String pendingSearch = "", pendingFilter = "";
    private int pageSize = 200;

    /**
     * Looks up one download by its id and opens the downloaded file only when the download
     * finished successfully and has a local URI. Any other status, or an id the manager does not
     * know, opens nothing.
     */
    private void handleDownloadComplete(Context context, long id) {

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);

        Cursor cursor = downloadManager.query(query);
        // moveToFirst returns false when no download matches the id, for example the default 0
        // used when the broadcast carries no id. In that case the cursor is closed without opening
        // anything.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String mimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
            if (status == DownloadManager.STATUS_SUCCESSFUL && uriString != null) {
                openDownloadedFile(context, Uri.parse(uriString), mimeType);
            }
        }
        cursor.close();
    }

    /**
     * Hands the file to whatever app can view its MIME type. A file that no app can handle
     * produces a toast and does not throw.
     */
    private void openDownloadedFile(Context context, Uri uri, String mimeType) {
        if (uri == null) return;

        // Convert file URI to content URI if needed
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            uri = FileProvider.getUriForFile(context, "com.mystarec.provider", file);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // Without this flag, the receiving app cannot read the content URI produced by
        // FileProvider.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Unable to open file", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the floating menu. Only the filter entry (fabPhotoLayout) becomes visible. The table
     * and list entries are set to GONE, the edit entry stays INVISIBLE, and fabMenuOpen records
     * the state for the next fab tap.
     */
    private void showFabMenu() {
        fabEditLayout.setVisibility(View.INVISIBLE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableViewLayout.setVisibility(View.GONE);
        listViewLayout.setVisibility(View.GONE);
        fabMenuOpen = true;
    }

    /**
     * Clears the filter fields after the default back handling. The static ones would otherwise
     * keep their values in the class after this screen closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        txnIdQuery = "";
        statusFilter = "";
        txnIdFilter = "";
        pendingTxnType = "";
        pendingTxnId = "";
        statusFilter = "";
        txnTypeFilter = "";
        txnIdFilter = "";
        accountFilter = "";
        pendingAccountFilter = "";
        txnIdQuery = "";
        txnIdQuery = "";
        statusFilter = "";
        txnIdFilter = "";

    }


    /**
     * Finds the views, fills in the default filters, wires the menu, fetches the first page of the
     * report and registers the download receiver. Fields used by fetchReport and its callbacks
     * (session, progressDialog, the table views, noDataView) must be set before the fetchReport
     * call below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        recyclerView = findViewById(R.id.paymentHistoryRecyclerView);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getApplicationContext(),
                LinearLayoutManager.VERTICAL
        );
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setNestedScrollingEnabled(false);
        toolbar = findViewById(R.id.toolbar1);
        titleView = findViewById(R.id.toolbar_title);
        session = new SessionManager(this);
        progressDialog = new LoadingDialog(this);
        fab = findViewById(R.id.fab);
        fabPhoto = findViewById(R.id.fabPhoto);
        noDataView = findViewById(R.id.txt_no_data);
        titleView.setText("AEPS Transaction Report");
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Resets the static filters because they may still hold the values from a previous visit
        // to this screen.
        txnIdQuery = new String();
        statusFilter = new String();
        txnIdFilter = new String();
        viewMode = new String();
        pendingTxnType = new String();
        pendingTxnId = new String();
        statusFilter = new String();
        txnTypeFilter = new String();
        txnIdFilter = new String();
        accountFilter = new String();
        pendingAccountFilter = new String();
        txnIdQuery = new String();
        searchUserId = new String();
        // By default the request asks for every status and every AEPS type. Both values are
        // replaced only when the filter popup is applied.
        statusFilter = "ALL";
        aepsType = "ALL";
        // The default range is today to today, in the yyyy-MM-dd form the API receives. The date
        // pickers later write to the same two fields.
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        fromDate =formatter.format(date).toString();
        toDate = formatter.format(date).toString();
        tableContainer = findViewById(R.id.tablelayout);
        reportTable = findViewById(R.id.daysalestable);
        tableScroll = findViewById(R.id.horizontalScrollView1);
        tableViewLayout = findViewById(R.id.tableview);
        listViewLayout = findViewById(R.id.listviewdata);
        fabSettingsLayout = findViewById(R.id.layoutFabSettings);
        fabEditLayout = findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = findViewById(R.id.layoutFabPhoto);
        // The menu's filter entry closes the menu before opening the full-screen filter popup.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFabMenu();
                showFilterDialog();
            }
        });
        // The fab toggles the menu, using fabMenuOpen to decide whether to open or close it.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabMenuOpen) {
                    hideFabMenu();
                } else {
                    showFabMenu();
                }
            }
        });
        // The menu starts closed. hideFabMenu needs the four menu layouts that were looked up just
        // above.
        hideFabMenu();
        // Picking the card view records "card" in viewMode, so later responses keep the list
        // visible regardless of the saved preference.
        listViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFabMenu();
                viewMode = "card";
                recyclerView.setVisibility(View.VISIBLE);
                tableContainer.setVisibility(View.GONE);
                tableScroll.setVisibility(View.GONE);
            }
        });
        // Picking the table view records "table" in viewMode, so later responses keep the table
        // visible.
        tableViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFabMenu();
                viewMode = "table";
                recyclerView.setVisibility(View.GONE);
                tableContainer.setVisibility(View.VISIBLE);
                tableScroll.setVisibility(View.VISIBLE);
            }
        });
        // The theme is applied before the first request, so the toolbar and fab colors are set
        // while the loading dialog is up.
        applyColorTheme();
        fetchReport();
        String s = "table";
        // The saved "clickaction" session value picks the first layout. "table" shows the table
        // view and anything else shows the card list. The same check runs again after each
        // response, until the user picks a view.
        if (session.getString("clickaction").equals(s)) {
            tableContainer.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.GONE);
            tableContainer.setVisibility(View.GONE);
        }
        // This pairs with unregisterReceiver in onDestroy, which expects the receiver to have been
        // registered here.
        registerDownloadReceiver();
    }

    /**
     * Builds the request map from session values and the current filter fields, then sends it
     * asynchronously. The response replaces reportRows, rebuilds the table and sets a new adapter
     * on the list. Both the first load and every filter apply come through here.
     */
    private void fetchReport() {
        showProgress();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("roleid", session.getString("roleid"));
        map.put("admin_id", "10001");
        map.put("eDevice", "ANDROID");
        map.put("token", session.getString("token"));
        map.put("type", "Aeps_Txn_History");
        map.put("userid", session.getString("userid"));
        map.put("parentid", session.getString("parent"));
        // count and page are sent blank, so the request asks for no particular page.
        map.put("count", "");
        map.put("page", "");
        map.put("appversion", "1.0.6");
        map.put("appversioncode", AppUtils.appVersionCode);
        // Null filter values are sent as empty strings, so every key is always present in the
        // request.
        map.put("searchuserid", AepsReportDupActiviity.searchUserId != null ? AepsReportDupActiviity.searchUserId : "");
        try {

            map.put("fromdate", fromDate != null ? fromDate : "");
            map.put("todate", toDate != null ? toDate : "");
            map.put("latitude", session.getString("latitude"));
            map.put("longitude", session.getString("longitude"));
            map.put("Status", statusFilter != null ? statusFilter : "");
            map.put("Txnid", txnIdQuery != null ? txnIdQuery : "");
            map.put("aeps_type", aepsType != null ? aepsType : "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // enqueue returns at once. The code after it runs before any response arrives, and the
        // callbacks run later, on the main thread on Android.
        Call<Object> call = RestClient.getClient().create(ApiService.class)
                .getResponse(map);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> apiCall, Throwable t) {
                // This dismisses both loaders: the helper one started by a filter apply and the
                // LoadingDialog from showProgress. A failure shows the error dialog, which uses
                // any errorMessage left over from an earlier response, or the generic text if
                // there is none.
                ProgressDialogHelper.getInstance().dismiss();
                hideProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                ProgressDialogHelper.getInstance().dismiss();
                hideProgress();
                // The Gson-parsed body is written back to a JSON string so that org.json and the
                // AppUtils helpers can read it. A null body becomes "null", which JSONObject
                // rejects, so both try blocks go to their catch and the previous table and list
                // stay on screen.
                responseJson = RestClient.getGson().toJson(apiResponse.body());
                try {
                    JSONObject statusJsonObject = new JSONObject(responseJson);


                    // An "Action" of "0" shows the server message in the error dialog. An "Action"
                    // of "5" stores the message and builds an AppUtils for this activity, with no
                    // dialog from here. Any other value, or no "Action" at all, falls through to
                    // parsing the rows.
                    if (statusJsonObject.has("Action")) {
                        if (statusJsonObject.getString("Action").equals("0")) {
                            errorMessage = AppUtils.getJsonValue("message", responseJson);
                            showErrorDialog();
                        } else if (statusJsonObject.getString("Action").equals("5")) {
                            errorMessage = AppUtils.getJsonValue("message", responseJson);
                            new AppUtils(AepsReportDupActiviity.this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Parsing the rows is independent of the status check above, so the rows are still
                // read even when an error dialog was shown.
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);

                    // A new list is created on every response, so rows from an earlier request
                    // never mix with the new ones.
                    reportRows = new ArrayList<>();
                    JSONArray resultJSONArray = AppUtils.getJsonArray("data", responseJson);
                    LinkedHashMap dataMap = new LinkedHashMap<String, Object>();
                    if (resultJSONArray != null && resultJSONArray.length() > 0) {
                        noDataView.setVisibility(View.GONE);
                        for (int i = 0; i < resultJSONArray.length(); i++) {
                            JSONObject parentDataObject = AppUtils.getJsonObject(resultJSONArray, i);
                            String parentDataJSON = parentDataObject.toString();
                            // Gson fills a LinkedHashMap, so each row keeps the key order of its
                            // JSON object. The cast works because LinkedHashMap extends HashMap.
                            dataMap = (LinkedHashMap) RestClient.getGson().fromJson(parentDataJSON, new TypeToken<LinkedHashMap<String, String>>() {
                            }.getType());
                            reportRows.add(dataMap);
                        }

                    } else {
                        // With no rows, the list is hidden and a toast is shown. populateTable
                        // below then shows noDataView, because it checks for an empty list.
                        recyclerView.setVisibility(View.GONE);
                        Toast.makeText(AepsReportDupActiviity.this, "No data Found", Toast.LENGTH_SHORT).show();
                    }
                    hideProgress();
                    // The table is cleared before the header and rows are added again, so repeated
                    // fetches do not stack old rows under new ones.
                    reportTable.removeAllViews();
                    addTableHeader();
                    populateTable();
                    // The view picked on this screen (viewMode) is kept; until one is picked,
                    // the "clickaction" preference picks the layout.
                    if (viewMode.equals("table") || viewMode.isEmpty() && session.getString("clickaction").equals("table")) {
                        tableContainer.setVisibility(View.VISIBLE);
                        tableScroll.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        tableScroll.setVisibility(View.GONE);
                        tableContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // The layout manager and adapter are attached in either view, so the card
                    // list holds the current rows when the user switches to it.
                    recyclerView.setLayoutManager(new LinearLayoutManager(AepsReportDupActiviity.this,
                            LinearLayoutManager.VERTICAL, false));
                    // The adapter is rebuilt around the new list on every response rather than
                    // updated in place.
                    adapter = new ReportAdapter(AepsReportDupActiviity.this, reportRows, null);
                    recyclerView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                }

            }
        });
        // This runs right after enqueue, before the response arrives, and adds a scroll listener
        // each time fetchReport is called.
        setupScrollListener();
    }


    /**
     * A new LoadingDialog replaces the field on each call. hideProgress therefore dismisses only
     * the most recent one.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Called from both network callbacks and from the download receiver, so it may dismiss a
     * dialog that is already closed.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Closes the menu. All four entries become INVISIBLE, so they keep their space in the layout,
     * and fabMenuOpen becomes false so the next fab tap opens the menu.
     */
    private void hideFabMenu() {
        fabEditLayout.setVisibility(View.INVISIBLE);
        fabPhotoLayout.setVisibility(View.INVISIBLE);
        tableViewLayout.setVisibility(View.INVISIBLE);
        listViewLayout.setVisibility(View.INVISIBLE);
        fabMenuOpen = false;
    }

    /**
     * Adds one table row per entry in reportRows, with one bold black cell per value.
     * addTableHeader must run first so the key row sits on top.
     */
    public void populateTable() {
        // An empty result shows the no-data text and hides the list. The loop below then adds
        // nothing, leaving only the header row.
        if (reportRows.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        for (int i = 0; i < reportRows.size(); i++) {
            tableRow = new TableRow(getApplicationContext());
            tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tableRow.setBackgroundResource(R.drawable.tableborder);
            currentRow = new HashMap<>();
            currentRow = reportRows.get(i);
            tableRow = new TableRow(getApplicationContext());
            tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tableRow.setBackgroundResource(R.drawable.tableborder);

            // Cells follow each row's own key order. They line up under the header only when every
            // row has the same keys in the same order as the first row.
            for (Map.Entry<String, String> column : currentRow.entrySet()) {
                cellView = new TextView(getApplicationContext());
                cellView.setText(column.getValue());
                cellView.setTextColor(0xff000000);
                cellView.setTextSize(12.0f);
                cellView.setGravity(Gravity.CENTER);
                cellView.setBackgroundResource(R.drawable.tableborder);
                cellView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                cellView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                cellView.setPadding(15, 15, 15, 15);
                tableRow.addView(cellView);
            }
            ShapeDrawable drawable = new ShapeDrawable(new RectShape());
            drawable.getPaint().setStyle(Paint.Style.STROKE);
            drawable.getPaint().setColor(0xFFCCCCCC);
            // The row is added with full width. Each cell gets its border from the tableborder
            // background.
            reportTable.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Builds the header from the keys of the first row, shown in red. It must run after reportRows
     * is set and before populateTable, so the header becomes the table's first child.
     */
    public void addTableHeader() {
        tableRow = new TableRow(getApplicationContext());
        tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tableRow.setBackgroundResource(R.drawable.tableborder);

        // When there are no rows, the header gets no key cells but is still added, holding only
        // the empty trailing cell below.
        if (reportRows != null && reportRows.size() > 0) {
            firstRow = new HashMap<>();
            firstRow = reportRows.get(0);
            HashMap<String, String> row = reportRows.get(0);
            for (Map.Entry<String, String> column : firstRow.entrySet()) {
                TextView cell = new TextView(getApplicationContext());
                cell.setText(column.getKey());
                cell.setTextColor(0xffff0000);
                cell.setTextSize(14.0f);
                cell.setGravity(Gravity.CENTER);
                cell.setBackgroundResource(R.drawable.tableborder);
                cell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                cell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                cell.setPadding(15, 15, 15, 15);
                tableRow.addView(cell);
            }
        }

        // An empty bordered cell is appended after the key cells, and the header row is then added
        // to the table.
        LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        layout.setBackgroundResource(R.drawable.tableborder);
        tableRow.addView(layout);
        reportTable.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        try {
            String c = session.getString("color"), fc = session.getString("fontcolor");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the given strings in a dialog and writes the pick into the status field. The pick
     * arrives through the click listener; the value returned is whatever selectedItem held before,
     * because show() returns without waiting.
     */
    public String showOrderDialog(final String flag, ArrayList<String> strings) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> orderAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);
        for (int i = 0; i < strings.size(); i++) {
            orderAdapter.add(strings.get(i));
        }
        builder.setAdapter(orderAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedItem = orderAdapter.getItem(which);
                // The flag is compared with ==, which here matches because callers pass the same
                // string literal "order".
                if (flag == "order") {
                    statusView.setText(selectedItem);
                }
            }
        });
        builder.show();
        return selectedItem;
    }

    /**
     * Same as showOrderDialog, but the pick goes into the AEPS type field. selectedItem is shared
     * between the two dialogs.
     */
    public String showTypeDialog(final String flag, ArrayList<String> strings) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> orderAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);
        for (int i = 0; i < strings.size(); i++) {
            orderAdapter.add(strings.get(i));
        }
        builder.setAdapter(orderAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedItem = orderAdapter.getItem(which);
                if (flag == "order") {
                    typeView.setText(selectedItem);
                }
            }
        });
        builder.show();
        return selectedItem;
    }

    /**
     * Hides the fab and closes its menu while the list scrolls down. Any scroll that is not
     * downward, including the dy of 0 that RecyclerView reports after a layout, shows the fab
     * again.
     */
    void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
     * Inflates the filter form into a full-screen popup, themes it from the session colors and
     * wires its buttons. Apply copies the form into the filter fields and calls fetchReport. The
     * date pickers write fromDate and toDate directly as they are picked.
     */
    public void showFilterDialog() {

        View layout = getLayoutInflater().inflate(R.layout.myaepsfilter, null);
        RelativeLayout toolBar = layout.findViewById(R.id.toolbar1);
        Button applyButton = layout.findViewById(R.id.btn_apply);

        TextView backButton = (FontTextView) layout.findViewById(R.id.back_btn);
        TextInputLayout useridLayout = layout.findViewById(R.id.useridlayout);
        // The user id box is shown, and apply copies its text into the static searchUserId.
        useridLayout.setVisibility(View.VISIBLE);
        Edittext_ipay userid = layout.findViewById(R.id.userid);
        useridLayout.setVisibility(View.VISIBLE);
        fromDateView = layout.findViewById(R.id.from_date);
        toDateView = layout.findViewById(R.id.to_date);
        EditText accountView = layout.findViewById(R.id.account);
        // The account field is hidden, but clear still empties it.
        accountView.setVisibility(View.GONE);
        Edittext_ipay txnIdView = layout.findViewById(R.id.txnId);
        statusView = layout.findViewById(R.id.select);
        typeView = layout.findViewById(R.id.selectaepstype);
        Button clearButton = layout.findViewById(R.id.clear);
        TextView filteronlyImage = layout.findViewById(R.id.back_btn);
        statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        typeView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        filteronlyImage.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);
        toolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });
        // If Color.parseColor fails on a malformed color string, the exception is swallowed here,
        // so the rest of the theming is skipped and the form keeps its default colors.
        try {
            color = session.getString("color");
            fontColor = session.getString("fontcolor");
            String s = "#000000";
            // A white font color would be unreadable on the form's fields, so black is used for
            // them instead. The apply and back buttons keep their default colors in that case.
            if (fontColor.length() > 0 && fontColor != null) {
                String s_1 = "#ffffff";
                if (fontColor.equals(s_1)) {
                    fromDateView.setTextColor(Color.parseColor(s));
                    toDateView.setTextColor(Color.parseColor(s));
                    accountView.setTextColor(Color.parseColor(s));
                    txnIdView.setTextColor(Color.parseColor(s));
                    statusView.setTextColor(Color.parseColor(s));
                } else {
                    fromDateView.setTextColor(Color.parseColor(fontColor));
                    toDateView.setTextColor(Color.parseColor(fontColor));
                    accountView.setTextColor(Color.parseColor(fontColor));
                    txnIdView.setTextColor(Color.parseColor(fontColor));
                    statusView.setTextColor(Color.parseColor(fontColor));
                    applyButton.setTextColor(Color.parseColor(fontColor));
                    backButton.setTextColor(Color.parseColor(fontColor));
                }
            }

            if (fontColor.length() > 0 && fontColor != null) {
                toolBar.setBackgroundColor(Color.parseColor(color));
                applyButton.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
        }
        getResources().getStringArray(R.array.months);
        // Passing true makes the popup focusable, so the text fields inside it can receive
        // keyboard input.
        filterPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // The popup gets a non-null, empty background. Older PopupWindow versions need one before
        // an outside touch will dismiss the popup.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // The fab is used only to supply a window token. Gravity.CENTER with no offset places the
        // full-screen popup over the screen.
        filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first apply, filterAction is still empty, so the loading message is
                // blank. After that it is "Applying Filter..". Both callbacks of fetchReport
                // dismiss this helper dialog.
                if (filterAction != null && filterAction.length() > 0) {
                    filterAction = "";
                    ProgressDialogHelper.getInstance().show(AepsReportDupActiviity.this, "Loading", "Applying Filter..");
                } else ProgressDialogHelper.getInstance().show(AepsReportDupActiviity.this, "Loading", "");
                // txnIdQuery is what fetchReport sends as Txnid, while txnIdFilter below holds the
                // same text and is not sent.
                statusFilterText = statusView.getText().toString();
                pendingTxnType = accountFilter;
                txnTypeFilter = pendingAccountFilter;
                txnIdQuery = txnIdView.getText().toString();
                searchUserId = userid.getText().toString();
                // Map the selected AEPS type to its API code
                String s_2 = "ALL";
                // Any text other than these four labels, such as an empty field after clear,
                // leaves aepsType at its previous value. For example, "Mini Statement" becomes
                // "MS".
                if (typeView.getText().toString().equalsIgnoreCase(s_2)) {
                    aepsType = s_2;
                } else if (typeView.getText().toString().equalsIgnoreCase("Cash Withdrawal")) {
                    aepsType = "WA";
                } else if (typeView.getText().toString().equalsIgnoreCase("Mini Statement")) {
                    aepsType = "MS";
                } else if (typeView.getText().toString().equalsIgnoreCase("Balance Check")) {
                    aepsType = "CB";
                }
                // Leaving the field blank does not change statusFilter, so the previous status
                // (initially "ALL") is sent again.
                if (statusFilterText.equalsIgnoreCase("SUCCESS")) {
                    statusFilter = "SUCCESS";
                } else if (statusFilterText.equalsIgnoreCase("FAILURE")) {
                    statusFilter = "FAILURE";
                } else if (statusFilterText.equalsIgnoreCase("ALL")) {
                    statusFilter = "ALL";
                }
                txnIdFilter = txnIdView.getText().toString();
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                // Set after the dismiss, so the next apply from a new popup shows the "Applying
                // Filter.." message.
                filterAction = "filter";

                fetchReport();
            }
        });
        // Clear empties only the visible fields. fromDate, toDate and the type field keep their
        // values, so the next apply still sends the previous dates.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDateView.setText("");
                toDateView.setText("");
                accountView.setText("");
                txnIdView.setText("");
                statusView.setText("");
            }
        });
        // The picker opens on today's date, and the pick is written both as dd-MM-yyyy for display
        // and as yyyy-MM-dd for the request.
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(AepsReportDupActiviity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months start at 0. For example, month index 2 and day 5
                        // become month 3, shown as 05-03-<year> and sent as <year>-03-05. Each
                        // branch pads whichever of month and day is below 10.
                        month = month + 1;
                        if (month < 10) {
                            if (day >= 10) {
                                fromDateView.setText(day + "-0" + month + "-" + year);
                                fromDate = year + "-0" + month + "-" + day;
                            } else {
                                fromDateView.setText("0" + day + "-0" + month + "-" + year);
                                fromDate = year + "-0" + month + "-0" + day;
                            }
                        } else {
                            if (day >= 10) {
                                fromDateView.setText(day + "-" + month + "-" + year);
                                fromDate = year + "-" + month + "-" + day;
                            } else {
                                fromDateView.setText("0" + day + "-" + month + "-" + year);
                                fromDate = year + "-" + month + "-0" + day;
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
                // No to-date can be picked until a from-date shows in the form. The check reads
                // the form text, not the fromDate field, which already holds today's date.
                if (fromDateView.getText().toString().length() == 0) {
                    Toast.makeText(AepsReportDupActiviity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                    return;
                }
                final Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(AepsReportDupActiviity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        month = month + 1;
                        if (month < 10) {
                            if (day >= 10) {
                                toDateView.setText(day + "-0" + month + "-" + year);
                                toDate = year + "-0" + month + "-" + day;
                            } else {
                                toDateView.setText("0" + day + "-0" + month + "-" + year);
                                toDate = year + "-0" + month + "-0" + day;
                            }
                        } else {
                            if (day >= 10) {
                                toDateView.setText(day + "-" + month + "-" + year);
                                toDate = year + "-" + month + "-" + day;
                            } else {
                                toDateView.setText("0" + day + "-" + month + "-" + year);
                                toDate = year + "-" + month + "-0" + day;
                            }
                        }
                    }
                }, year, month, day);
                dialog.setTitle("Select date");
                dialog.show();
            }
        });
        // The status choices match the three values that apply turns into statusFilter.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String flag = "order";
                orderOptions = new ArrayList<>();
                orderOptions.add("ALL");
                orderOptions.add("SUCCESS");
                orderOptions.add("FAILURE");
                showOrderDialog(flag, orderOptions);
            }
        });
        // The type choices match the four labels that apply maps to aepsType.
        typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String flag = "order";
                orderOptions = new ArrayList<>();
                orderOptions.add("ALL");
                orderOptions.add("Cash Withdrawal");
                orderOptions.add("Mini Statement");
                orderOptions.add("Balance Check");
                showTypeDialog(flag, orderOptions);
            }
        });
    }


    /**
     * Shows the server message when one has been stored, otherwise a generic try-later message.
     * errorMessage is not cleared between requests.
     */
    public void showErrorDialog() {
        alertDialog = new MessageDialog(this);
        if (errorMessage == null || errorMessage.equals("")) {
            alertDialog.setTitle("Something Went Wrong");
            alertDialog.setMessage("Try again Later");
        } else {
            alertDialog.setTitle("Oops");
            alertDialog.setMessage(errorMessage);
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
     * Listens for completed downloads and opens each finished file. The progress dialog is
     * dismissed first, since whatever started the download is expected to have shown it.
     */
    void registerDownloadReceiver() {

        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    hideProgress();
                    // A broadcast without an id yields 0, which handleDownloadComplete finds no
                    // download for, so nothing is opened.
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    handleDownloadComplete(context, id);
                }
            }
        };
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Unregistering here pairs with the registration in onCreate and stops a receiver from
     * outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    /**
     * Tints the toolbar and both fabs with the session color, and the title with the font color
     * unless that color is white. An empty color leaves the layout defaults, and a color that
     * fails to parse is caught and logged.
     */
    void applyColorTheme() {
        try {
            String colorString = session.getString("color");
            String fontColorString = session.getString("fontcolor");
            if (fontColorString != null && fontColorString.length() > 0 && !fontColorString.equals("#ffffff")) {
                titleView.setTextColor(Color.parseColor(fontColorString));
            }
            if (colorString != null && colorString.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(colorString));
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorString)));
                fabPhoto.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorString)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
