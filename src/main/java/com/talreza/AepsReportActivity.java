/*
 * Shows a payment-history report fetched from the server, either as a card list (a RecyclerView
 * bound to ReportAdapter2) or as a table built from views. onCreate finds the views, resets the
 * static filter fields, sets today as both ends of the date range and calls fetchPaymentHistory.
 * That method posts the session values and current filters, turns the response's "data" array into
 * string maps in reportRows, rebuilds the table from them, binds a new adapter and picks which
 * view is visible. The floating button toggles a small menu: its filter entry opens a popup whose
 * apply button stores new filter values and fetches again, and its list and table entries set
 * viewMode. A receiver registered in onCreate and unregistered in onDestroy opens a download when
 * DownloadManager reports it complete.
 */
package com.talreza;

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

import com.talreza.Common.RestClient;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.ReportAdapter2;

import callback.ApiService;

import retrofit2.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import listeners.DialogCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import app.menu.AddressInfo;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;
import androidx.appcompat.content.res.AppCompatResources;
import com.google.gson.reflect.TypeToken;
import retrofit2.Call;
import retrofit2.Callback;

public class AepsReportActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    static String lastAction = "";
    Toolbar toolbar;
    FontTextView toolbarTitle;
    SessionManager sessionManager;
    MessageDialog messageDialog;
    LoadingDialog progressDialog;
    /**
     * fromDate and toDate hold "yyyy-MM-dd" text and are sent as fromdate and todate; only
     * onCreate and the date pickers set them. errorMessage holds the last server message shown by
     * showMessageDialog.
     */
    String fromDate, toDate, errorMessage;
    ReportAdapter2 adapter;
    FloatingActionButton fab, fabPhoto;
    TextView fromDateView, toDateView;
    /**
     * orderSelector shows the status picked through showOptionsDialog, and apply reads its text;
     * aepsTypeSelector is hidden whenever the popup is built.
     */
    Edittext_ipay orderSelector, aepsTypeSelector;
    String color, fontColor;
    PopupWindow filterPopup;
    /**
     * Empty until the first apply, which sets it to "filter" just before fetching. The next apply
     * sees it non-empty, clears it and shows "Applying Filter.." as the dialog message, then sets
     * it again; so the first apply shows a blank message and each later one shows that text.
     */
    String filterMode;
    /**
     * One map per report row, keys in the order the JSON gave them. Each fetch replaces the whole
     * list, and the table builders and the card adapter both read it.
     */
    public ArrayList<HashMap<String, String>> reportRows;
    /**
     * The response body turned back into JSON text by Gson, so both parsing passes in onResponse
     * read the same string.
     */
    String responseJson;
    /**
     * currentRow, currentTableRow and currentCell are reused as scratch by addHeaderRow and
     * addDataRows; each holds only the last item built.
     */
    Map<String, String> currentRow;
    private String savedAccount;
    private String savedTxnId;
    ArrayList<String> orderOptions;
    FontTextView noDataText;
    LinearLayout fabEditLayout, fabPhotoLayout,tableViewLayout,listViewLayout;
     LinearLayout fabSettingsLayout;
    TableLayout dataTable;
    TableRow currentTableRow;
    public HorizontalScrollView tableScrollView;
    public LinearLayout tableLayout;
    TextView currentCell;
    BroadcastReceiver downloadReceiver;
    ArrayList<AddressInfo> itemList = new ArrayList<>();
    /**
     * Static, like the filter fields below, so its value is shared across instances and outlives a
     * finished activity; that is why onCreate and onBackPressed set these back to empty. It is
     * sent as searchuserid and set from the popup's user id input.
     */
    static String searchUserId="";
    String selectedOrder = "";
    private String selectedOption = "";
    /**
     * Tracks whether the fab menu is open, so the fab's click toggles between showFabMenu and
     * hideFabMenu.
     */
    private boolean fabMenuOpen = false;
    /**
     * "" until the user picks a view from the menu, then "card" or "table"; fetchPaymentHistory
     * honours it over the "clickaction" preference.
     */
    public String viewMode = "";
    static String cachedFilterOne = "";
    static String cachedFilterTwo = "";
    /**
     * Sent as Status. Apply sets it to "SUCCESS", "FAILURE" or "ALL", and onCreate starts it at
     * "ALL".
     */
    static String statusFilter="";
    static String cachedFilterThree="";
    /**
     * Sent as Txnid; apply fills it from the popup's account input, not from the transaction id
     * field, which stays hidden.
     */
    static String txnIdFilter="";
    String cachedValueR = "";
    String cachedValueS = "";
    private int cachedStatusCode = 200;

    /**
     * Looks up one download by id and opens its local file. If the cursor has no row, as when the
     * id is unknown, nothing opens; the cursor is closed on both paths.
     */
    private void openCompletedDownload(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);

        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);

            int uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            String uriString = cursor.getString(uriIndex);


            int typeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE);
            String mimeType = cursor.getString(typeIndex);

            // Only a finished download with a local URI is opened; one that failed or is still
            // pending is ignored.
            if (status == DownloadManager.STATUS_SUCCESSFUL && uriString != null) {
                openFile(context, Uri.parse(uriString), mimeType);
            }
        }
        cursor.close();
    }

    /**
     * Opens a file in whatever app handles its media type. A null URI does nothing.
     */
    private void openFile(Context context, Uri fileUri, String mimeType) {
        if (fileUri != null) {

            if ("file".equals(fileUri.getScheme())) {
                File file = new File(fileUri.getPath());
                fileUri = FileProvider.getUriForFile(context, "com.mystarec.provider", file);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, mimeType);
            // Gives the receiving app read access to the content URI; without it, the viewer could
            // not open a FileProvider URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Unable to open file", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the menu with only the filter entry showing. The edit entry stays invisible, and the
     * table and list entries are GONE, so they take no space while it is open.
     */
    private void showFabMenu() {
        fabEditLayout.setVisibility(View.INVISIBLE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableViewLayout.setVisibility(View.GONE);
        listViewLayout.setVisibility(View.GONE);
        fabMenuOpen = true;
    }

    /**
     * Builds the request from session values and the current filters, then queues it; the result
     * arrives later in the callback below. Progress shows at once and is dismissed in both
     * callbacks.
     */
    private void fetchPaymentHistory() {
        showProgress();
        HashMap<String, String> data = new HashMap<>();
        data.put("roleid", sessionManager.getString("roleid"));
        data.put("admin_id", "10001");
        data.put("eDevice", "ANDROID");
        data.put("token", sessionManager.getString("token"));
        data.put("type", "UPI_Payment_History");
        data.put("userid", sessionManager.getString("userid"));
        data.put("parentid", sessionManager.getString("parent"));
        data.put("count", "");
        data.put("page", "");
        data.put("appversion", "1.0.6");
        data.put("appversioncode", AppUtils.appVersionCode);
        // Each filter value falls back to "" so the map never holds null for these keys.
        data.put("searchuserid", searchUserId != null ? searchUserId : "");

        try {

            data.put("fromdate", fromDate != null ? fromDate : "");
            data.put("todate", toDate != null ? toDate : "");
            data.put("latitude", sessionManager.getString("latitude"));
            data.put("longitude", sessionManager.getString("longitude"));
            data.put("Status", statusFilter != null ? statusFilter : "");
            data.put("Txnid", txnIdFilter != null ? txnIdFilter : "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // enqueue returns at once and runs the callbacks later on the main thread, so code after
        // this call runs before any response.
        RestClient.getClient().create(ApiService.class).getResponse(data)
                .enqueue(new Callback<Object>() {

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // Dismisses both progress indicators: the ProgressDialogHelper one shown
                        // by apply and the LoadingDialog from showProgress.
                        ProgressDialogHelper.getInstance().dismiss();
                        hideProgress();
                        // A null body serialises to "null", which makes both JSONObject
                        // constructors below throw. Both catches swallow that, so the previous
                        // rows and views stay on screen.
                        responseJson = com.talreza.Common.RestClient.getGson().toJson(response.body());
                        try {
                            JSONObject responseObj = new JSONObject(responseJson);
                            // A reply with Action "0" shows its message in the error dialog; a
                            // reply with Action "5" stores its message and passes this activity to
                            // AppUtils. Either way, the row parsing below still runs.
                            if (responseObj.has("Action")) {
                                if (responseObj.getString("Action").equals("0")) {
                                    errorMessage = AppUtils.getJsonValue("message", responseJson);
                                    showMessageDialog();
                                } else if (responseObj.getString("Action").equals("5")) {
                                    errorMessage = AppUtils.getJsonValue("message", responseJson);
                                    new AppUtils(AepsReportActivity.this);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject mainObj = new JSONObject(responseJson);

                            // A new list on every fetch, so rows from an earlier filter are
                            // dropped even when this reply has no data.
                            reportRows = new ArrayList<>();

                            JSONArray dataArr = AppUtils.getJsonArray("data", responseJson);
                            Map<String, String> responseMap = new LinkedHashMap<>();

                            // A missing or empty "data" array hides the list and shows a toast.
                            // The table is still cleared and rebuilt below, which leaves a header
                            // with no key columns, and addDataRows then shows the no-data text.
                            if (dataArr != null && dataArr.length() > 0) {
                                noDataText.setVisibility(View.GONE);
                                for (int i = 0; i < dataArr.length(); i++) {
                                    JSONObject rowObj = AppUtils.getJsonObject(dataArr, i);

                                    // The LinkedHashMap keeps the JSON key order, which becomes
                                    // the column order of the table. A nested object or array in a
                                    // row makes Gson throw, and the outer catch then skips the
                                    // whole redraw.
                                    LinkedHashMap<String, String> map =
                                            RestClient.getGson().fromJson(rowObj.toString(), new TypeToken<LinkedHashMap<String, String>>() {
                                            }.getType());

                                    // Each value is read as a String, so a number or boolean in
                                    // the JSON is kept as its text for the cells to show.
                                    reportRows.add(map);
                                }
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                Toast.makeText(
                                        AepsReportActivity.this,
                                        "No data Found",
                                        Toast.LENGTH_SHORT
                                ).show();
                            }

                            hideProgress();
                            // Clears the table before rebuilding it, so repeated fetches don't
                            // stack old rows under new ones.
                            dataTable.removeAllViews();
                            addHeaderRow();
                            addDataRows();
                            // The view picked on this screen (viewMode) is kept; until one is
                            // picked, the "clickaction" preference picks the layout. A new adapter
                            // is built on every fetch, in either view, so the card list always
                            // binds the current reportRows.
                            if (viewMode.equals("table") || viewMode.isEmpty() && sessionManager.getString("clickaction").equals("table")) {
                                tableScrollView.setVisibility(View.VISIBLE);
                                tableLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                tableScrollView.setVisibility(View.GONE);
                                tableLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);

                            }
                            // A fresh layout manager and adapter on each fetch, even when the
                            // table is the view on screen.
                            recyclerView.setLayoutManager(new LinearLayoutManager(AepsReportActivity.this, LinearLayoutManager.VERTICAL, false));
                            adapter = new ReportAdapter2(AepsReportActivity.this, reportRows, null);
                            recyclerView.setAdapter(adapter);


                        } catch (Exception e) {
                            e.printStackTrace();
                            hideProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        ProgressDialogHelper.getInstance().dismiss();
                        hideProgress();
                        showMessageDialog();
                    }
                });
        // Runs as soon as the request is queued, without waiting for the response.
        attachScrollListener();
    }


    /**
     * Creates a new LoadingDialog on each call and replaces the field, so hideProgress dismisses
     * only the latest one shown.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * INVISIBLE hides all four menu entries but keeps their space in the layout, unlike the GONE
     * used in showFabMenu.
     */
    private void hideFabMenu() {
        fabEditLayout.setVisibility(View.INVISIBLE);
        fabPhotoLayout.setVisibility(View.INVISIBLE);
        tableViewLayout.setVisibility(View.INVISIBLE);
        listViewLayout.setVisibility(View.INVISIBLE);
        fabMenuOpen = false;
    }


    /**
     * Inflates the filter form into a full-screen popup and wires its fields. The user id field is
     * shown, while the transaction id and type selectors are hidden. Apply copies the inputs into
     * the filter fields and fetches again.
     */
    public void showFilterDialog() {
        View popupView = getLayoutInflater().inflate(R.layout.my_complaints_history_filter, null);
        RelativeLayout closeButton = popupView.findViewById(R.id.toolbar1);
        Button applyButton = popupView.findViewById(R.id.btn_apply);
        FontTextView backbtn = popupView.findViewById(R.id.back_btn);
        TextInputLayout userFilterLayout = popupView.findViewById(R.id.useridlayout);
        userFilterLayout.setVisibility(View.VISIBLE);

        EditText userIdInput = popupView.findViewById(R.id.userid);


        fromDateView = popupView.findViewById(R.id.from_date);
        toDateView = popupView.findViewById(R.id.to_date);
        EditText accountInput = popupView.findViewById(R.id.account);
        Edittext_ipay transactionIdInput = popupView.findViewById(R.id.txnId);
        transactionIdInput.setVisibility(View.GONE);
        orderSelector = popupView.findViewById(R.id.select);
        aepsTypeSelector = popupView.findViewById(R.id.selectaepstype);
        aepsTypeSelector.setVisibility(View.GONE);
        Button clearButton = popupView.findViewById(R.id.clear);
        TextView backButton = popupView.findViewById(R.id.back_btn);
        orderSelector.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black),
                null
        );
        backButton.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow),
                null, null, null

        );
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });

        // Copies the session theme onto the form. When the font colour is white, the inputs use
        // black text, and apply and back keep their layout colours. Color.parseColor throws on
        // text it can't parse; the empty catch then leaves every field not yet coloured as the
        // layout set it.
        try {
            color = sessionManager.getString("color");
            fontColor = sessionManager.getString("fontcolor");
            if (fontColor.length() > 0) {
                if (fontColor != null) {
                    if (fontColor.equals("#ffffff")) {
                        fromDateView.setTextColor(Color.parseColor("#000000"));
                        toDateView.setTextColor(Color.parseColor("#000000"));
                        accountInput.setTextColor(Color.parseColor("#000000"));
                        transactionIdInput.setTextColor(Color.parseColor("#000000"));
                        orderSelector.setTextColor(Color.parseColor("#000000"));
                    } else {
                        fromDateView.setTextColor(Color.parseColor(fontColor));
                        toDateView.setTextColor(Color.parseColor(fontColor));
                        accountInput.setTextColor(Color.parseColor(fontColor));
                        transactionIdInput.setTextColor(Color.parseColor(fontColor));
                        orderSelector.setTextColor(Color.parseColor(fontColor));
                        applyButton.setTextColor(Color.parseColor(fontColor));
                        backbtn.setTextColor(Color.parseColor(fontColor));

                    }
                }
            }


            if (fontColor.length() > 0 && fontColor != null) {
                closeButton.setBackgroundColor(Color.parseColor(color));
                applyButton.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
        }
        getResources().getStringArray(R.array.months);

        // Focusable and full-size in both directions, so the popup takes key input and covers the
        // screen while open.
        filterPopup = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
        );

        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // The fab only supplies the window token; the popup is centred in that window with no
        // offset.
        filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterMode != null && filterMode.length() > 0) {
                    filterMode = "";
                    ProgressDialogHelper.getInstance().show(AepsReportActivity.this, "Loading", "Applying Filter..");
                } else {
                    ProgressDialogHelper.getInstance().show(AepsReportActivity.this, "Loading", "");
                }

                // The dates are not read here: fromDate and toDate are set only by the pickers, so
                // what this request sends comes from the last pick.
                selectedOrder = orderSelector.getText().toString();
                txnIdFilter   = accountInput.getText().toString();
                searchUserId  = userIdInput.getText().toString();

                // Map your status
                if (selectedOrder.equalsIgnoreCase("SUCCESS")) {
                    statusFilter = "SUCCESS";
                } else if (selectedOrder.equalsIgnoreCase("FAILURE")) {
                    statusFilter = "FAILURE";
                } else {
                    statusFilter = "ALL";
                }

                // Close the popup
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }

                // Re-fetch Data with Filters
                filterMode = "filter";
                fetchPaymentHistory();
            }
        });


        // Empties only the visible inputs. fromDate, toDate and the static filters keep their
        // values until a later pick or apply changes them, and the user id input is left as it is.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDateView.setText("");
                toDateView.setText("");
                accountInput.setText("");
                transactionIdInput.setText("");
                orderSelector.setText("");
            }
        });

        // Opens a picker set to today. It writes a "dd-MM-yyyy" label to the field and a
        // "yyyy-MM-dd" value to fromDate.
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar today = Calendar.getInstance();
                int year = today.get(Calendar.YEAR);
                int month = today.get(Calendar.MONTH);
                int date = today.get(Calendar.DATE);
                DatePickerDialog datePickerDialog = new DatePickerDialog(AepsReportActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at 0, hence the +1. Padding: day 5 and month
                        // index 2 give month 3, so the label is "05-03-" plus the year and
                        // fromDate is the year plus "-03-05".
                        int month = monthOfYear + 1;
                        if (month < 10) {
                            if (dayOfMonth >= 10) {
                                fromDateView.setText(dayOfMonth + "-0" + month + "-" + year);
                                fromDate = year + "-0" + month + "-" + dayOfMonth;
                            } else {
                                fromDateView.setText("0" + dayOfMonth + "-0" + month + "-" + year);
                                fromDate = year + "-0" + month + "-0" + dayOfMonth;
                            }
                        } else {
                            if (dayOfMonth >= 10) {
                                fromDateView.setText(dayOfMonth + "-" + month + "-" + year);
                                fromDate = year + "-" + month + "-" + dayOfMonth;
                            } else {
                                fromDateView.setText("0" + dayOfMonth + "-" + month + "-" + year);
                                fromDate = year + "-" + month + "-0" + dayOfMonth;
                            }
                        }
                    }
                }, year, month, date);

                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The to-date picker opens only once the from-date field shows text; otherwise a
                // toast asks for the from date first.
                if(fromDateView.getText().toString().length()==0){
                    Toast.makeText(AepsReportActivity.this,"Select From Date !",Toast.LENGTH_SHORT).show();
                }else {
                    Calendar today = Calendar.getInstance();
                    int year = today.get(Calendar.YEAR);
                    int month = today.get(Calendar.MONTH);
                    int date = today.get(Calendar.DATE);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(AepsReportActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Same padding rule as the from-date picker, but written to toDateView
                            // and toDate.
                            int month = monthOfYear + 1;
                            if (month < 10) {
                                if (dayOfMonth >= 10) {
                                    toDateView.setText(dayOfMonth + "-0" + month + "-" + year);
                                    toDate = year + "-0" + month + "-" + dayOfMonth;
                                } else {
                                    toDateView.setText("0" + dayOfMonth + "-0" + month + "-" + year);
                                    toDate = year + "-0" + month + "-0" + dayOfMonth;
                                }
                            } else {
                                if (dayOfMonth >= 10) {
                                    toDateView.setText(dayOfMonth + "-" + month + "-" + year);
                                    toDate = year + "-" + month + "-" + dayOfMonth;
                                } else {
                                    toDateView.setText("0" + dayOfMonth + "-" + month + "-" + year);
                                    toDate = year + "-" + month + "-0" + dayOfMonth;
                                }
                            }
                        }
                    }, year, month, date);

                    datePickerDialog.setTitle("Select date");
                    datePickerDialog.show();
                }
            }
        });
        orderSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three statuses apply maps to filter values; the choice is written into
                // orderSelector by showOptionsDialog.
                orderOptions = new ArrayList<>();
                orderOptions.add("ALL");
                orderOptions.add("SUCCESS");
                orderOptions.add("FAILURE");
                showOptionsDialog("order", orderOptions);
            }
        });
    }


    /**
     * A new dialog on each call. It titles a non-empty errorMessage "Oops" and otherwise shows a
     * generic try-again text. errorMessage keeps the last server message, so it can be shown again
     * on a later failure.
     */
    public void showMessageDialog() {

        messageDialog = new MessageDialog(this);
        if (errorMessage != null && !errorMessage.equals("")) {
            messageDialog.setTitle("Oops");
            messageDialog.setMessage(errorMessage);
        } else {
            messageDialog.setTitle("Something Went Wrong");
            messageDialog.setMessage("Try again Later");
        }
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }
    @Override
    public void onBackPressed() {
        // super finishes the activity first. The static filters are then emptied, so the next time
        // this screen opens it doesn't send the old user id, status or transaction filter.
        super.onBackPressed();
        lastAction="";
        statusFilter = "";
        txnIdFilter = "";
        cachedFilterOne = "";
        cachedFilterTwo = "";
        statusFilter = "";
        cachedFilterThree="";
        txnIdFilter="";
        savedAccount = "";
        savedTxnId = "";
        lastAction="";
        lastAction="";
        statusFilter = "";
        txnIdFilter = "";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);

        // The divider decoration is added once here; later fetches only replace the adapter and
        // layout manager, so the dividers stay.
        recyclerView = findViewById(R.id.paymentHistoryRecyclerView);
        DividerItemDecoration itemDecor = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecor);
        recyclerView.setNestedScrollingEnabled(false);

        toolbar = findViewById(R.id.toolbar1);
        toolbarTitle = findViewById(R.id.toolbar_title);

        // The SessionManager must exist before applyThemeColors and fetchPaymentHistory, since
        // both read from it.
        sessionManager = new SessionManager(this);
        progressDialog = new LoadingDialog(this);
        fab = findViewById(R.id.fab);
        fabPhoto = findViewById(R.id.fabPhoto);
        noDataText = findViewById(R.id.txt_no_data);
        toolbarTitle.setText("UPI Report");

        // Tapping the toolbar finishes without running onBackPressed's resets; onCreate clears the
        // same fields on the next launch.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Clears the static filters left over from an earlier instance, then sets statusFilter to
        // "ALL", so the first request asks for all statuses.
        lastAction = "";
        statusFilter = "";
        txnIdFilter = "";
        viewMode = "";
        cachedFilterOne = "";
        cachedFilterTwo = "";
        statusFilter = "";
        cachedFilterThree="";
        txnIdFilter="";
        savedAccount = "";
        searchUserId="";
        savedTxnId = "";
        lastAction="";
        statusFilter="ALL";

        // Both ends default to today in "yyyy-MM-dd" form, so the first fetch covers one day.
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        fromDate = df.format(c);
        toDate = df.format(c);


        // These lookups must come before hideFabMenu and fetchPaymentHistory, since both use these
        // views.
        tableLayout = findViewById(R.id.tablelayout);
        dataTable = findViewById(R.id.daysalestable);
        tableScrollView = findViewById(R.id.horizontalScrollView1);
        tableViewLayout = findViewById(R.id.tableview);
        listViewLayout = findViewById(R.id.listviewdata);
        fabSettingsLayout = findViewById(R.id.layoutFabSettings);
        fabEditLayout = findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = findViewById(R.id.layoutFabPhoto);
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFabMenu();
                showFilterDialog();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fabMenuOpen) {
                    hideFabMenu();
                } else {
                    showFabMenu();
                }
            }
        });
        // Starts with the menu closed and fabMenuOpen false, so the first fab tap opens it.
        hideFabMenu();
        // Picking a view sets viewMode, so later fetches show the same view instead of falling
        // back to the "clickaction" preference.
        listViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFabMenu();
                viewMode = "card";
                recyclerView.setVisibility(View.VISIBLE);
                tableLayout.setVisibility(View.GONE);
                tableScrollView.setVisibility(View.GONE);

            }
        });
        tableViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFabMenu();

                viewMode = "table";
                recyclerView.setVisibility(View.GONE);
                tableLayout.setVisibility(View.VISIBLE);
                tableScrollView.setVisibility(View.VISIBLE);

            }
        });
        applyThemeColors();
        // Returns before the response arrives, so the visibility set just below holds only until
        // the response handler sets it again.
        fetchPaymentHistory();
        if (sessionManager.getString("clickaction").equals("table")) {
            tableLayout.setVisibility(View.VISIBLE);
            tableScrollView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tableScrollView.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);

        }
        // Paired with the unregister in onDestroy; each onCreate registers one receiver.
        registerDownloadReceiver();
    }

    /**
     * Adds one TableRow per map in reportRows, with one cell per entry in map order. Cells line up
     * with the header only when each row has the first row's keys in the same order; a row with a
     * missing key shifts its later cells one column left.
     */
    public void addDataRows() {

        // With no rows this shows the no-data text and hides the list, and the loop below adds
        // nothing.
        if(reportRows.size()==0){
            noDataText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        currentRow = new HashMap<String, String>();
        if (reportRows != null && reportRows.size() > 0) {
            for (int i = 0; i < reportRows.size(); i++) {
                currentRow = reportRows.get(i);
                currentTableRow = new TableRow(getApplicationContext());
                currentTableRow.setLayoutParams(new ViewGroup.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                currentTableRow.setBackgroundResource(R.drawable.tableborder);

                for (Map.Entry<String, String> entry : currentRow.entrySet()) {
                    Map.Entry<String, String> dataType = entry;
                    currentCell = new TextView(getApplicationContext());
                    currentCell.setText(dataType.getValue());
                    currentCell.setTextColor(Color.BLACK);
                    currentCell.setTextSize(12);
                    currentCell.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                    currentCell.setBackgroundResource(R.drawable.tableborder);
                    currentCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    currentCell.setLayoutParams(params);
                    currentCell.setPadding(15, 15, 15, 15);
                    currentTableRow.addView(currentCell);
                }


                ShapeDrawable border = new ShapeDrawable(new RectShape());
                border.getPaint().setStyle(Paint.Style.STROKE);
                border.getPaint().setColor(Color.LTGRAY);

                // Each row fills the table's width and wraps its height to its tallest cell.
                dataTable.addView(currentTableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Builds the header from the keys of the first row, in red at 14sp, then appends one empty
     * bordered cell. With no rows, the header holds only that empty cell.
     */
    public void addHeaderRow() {
        currentTableRow = new TableRow(getApplicationContext());
        currentTableRow.setLayoutParams(new ViewGroup.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        currentTableRow.setBackgroundResource(R.drawable.tableborder);

        if (reportRows != null && reportRows.size() > 0) {
            currentRow = new HashMap<String, String>();
            currentRow = reportRows.get(0);
            HashMap<String, String> colprofilelinks = reportRows.get(0);
            for (Map.Entry<String, String> entry : currentRow.entrySet()) {
                Map.Entry<String, String> dataType = entry;

                currentCell = new TextView(getApplicationContext());
                currentCell.setText(dataType.getKey());
                currentCell.setTextColor(Color.RED);
                currentCell.setTextSize(14);
                currentCell.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                currentCell.setBackgroundResource(R.drawable.tableborder);
                currentCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                currentCell.setLayoutParams(params);
                currentCell.setPadding(15, 15, 15, 15);
                currentTableRow.addView(currentCell);
            }

        }
        LinearLayout layout = new LinearLayout(getApplicationContext());
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

        layout.setLayoutParams(layoutParams);
        layout.setBackgroundResource(R.drawable.tableborder);
        currentTableRow.addView(layout);

        dataTable.addView(currentTableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    }


    /**
     * Listens for completed downloads. When one arrives, it dismisses the loading dialog and opens
     * the file for the id in the broadcast.
     */
    void registerDownloadReceiver() {
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    hideProgress();
                    // The id defaults to 0 if the broadcast carries none; openCompletedDownload
                    // then opens a file only if the query finds a successful download for that id.
                    long completedDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    openCompletedDownload(context, completedDownloadId);
                }
            }
        };

        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate, so it stops handling downloads once the
        // activity is destroyed.
        unregisterReceiver(downloadReceiver);
    }

    /**
     * Applies the session colours to the toolbar and both floating buttons. These locals hide the
     * fields of the same names, so the fields stay as they were. A white font colour leaves the
     * toolbar title at its layout colour, and a colour that fails to parse stops the remaining
     * steps.
     */
    void applyThemeColors() {
        try {
            String color = sessionManager.getString("color");
            String fontColor = sessionManager.getString("fontcolor");

            if (fontColor != null && fontColor.length() > 0) {
                if (!fontColor.equals("#ffffff")) {
                    toolbarTitle.setTextColor(Color.parseColor(fontColor));
                }
            }
            if (color != null && color.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(color));
                fab.setBackgroundTintList(
                        ColorStateList.valueOf(Color.parseColor(color))
                );
                fabPhoto.setBackgroundTintList(
                        ColorStateList.valueOf(Color.parseColor(color))
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the options as a list dialog. A tap stores the picked text in selectedOption, and for
     * the "order" modal also writes it into orderSelector, which apply reads.
     */
    public String showOptionsDialog(String modal, ArrayList<String> options) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < options.size(); i++) {
            arrayAdapter.add(options.get(i));
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                selectedOption = arrayAdapter.getItem(item);
                if (modal == "order") {
                    orderSelector.setText(selectedOption);
                }
            }
        });
        builder.show();
        return selectedOption;
    }

    /**
     * Hides the menu and fab while the list scrolls down (dy > 0) and shows the fab on any other
     * scroll. For example, dy = 12 hides them, while dy = -8 or 0 shows the fab.
     */
    void attachScrollListener() {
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
}
