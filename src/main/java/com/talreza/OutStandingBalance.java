/*
 * Shows an outstanding-balance report for the signed-in user. fetchReport posts the session's user
 * id, role and token together with the date and account filters. It parses the reply's "message"
 * array into FourteenBag items and its "total" objects into summary labels. One balanceList feeds
 * two views: a TableLayout rebuilt by addHeaderRow and then fillTable, and a RecyclerView backed
 * by DayCollectionAdapter, with viewMode recording which view the user picked. Floating buttons
 * open a bottom sheet of sort options, handled in onRadioButtonClicked, or a popup where a new
 * date and account are entered before fetchReport runs again. Colors come from the "color" and
 * "fontcolor" session strings.
 */
package com.talreza;

import android.app.DatePickerDialog;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapters.DayCollectionAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.menu.FourteenBag;

import callback.ApiService;
import listeners.DialogCallback;

import prefs.AppUtils;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;

public class OutStandingBalance extends AppCompatActivity {
    /**
     * Card form of the report. The card toggles show it, and it is hidden whenever the table is
     * chosen, including right after each successful fetch.
     */
    RecyclerView recyclerView;

    /**
     * Assigned a dd-MM-yyyy pattern each time the date popup opens.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Built in showDateRangeDialog. Its date handler ignores the values it receives and opens a
     * platform DatePickerDialog seeded with today.
     */
    private DatePickerFragmentDialog datePicker;

    /**
     * The popup currently open. Each showDateRangeDialog call replaces it, and its apply button or
     * its toolbar dismisses it.
     */
    PopupWindow datePopup;
    /**
     * Set to "firstcheck" when the photo sub-button opens the date popup.
     */
    public String fromDateState;

    /**
     * Request filters that fetchReport sends as "account", "date" and "todate". They are static,
     * so every instance shares them, and onCreate resets them: reportDate to today as yyyy-MM-dd
     * and the other two to empty strings. The popup's apply button updates accountNo, and its date
     * picker updates reportDate.
     */
    static String accountNo, reportDate, toDate;
    /**
     * Report rows in display order. Null until the first response, and each response replaces it
     * with a new list. Sorts reorder it in place and then rebuild the views, and the toggle and
     * sheet handlers check its size before acting.
     */
    ArrayList<FourteenBag> balanceList;
    /**
     * A new adapter is created on every status-1 response. fillTable notifies it after each
     * rebuild, so the card list is redrawn along with the table.
     */
    DayCollectionAdapter adapter;
    /**
     * showLoading creates a new dialog each call and hideLoading dismisses the latest one, so the
     * two are used in pairs around each request.
     */
    LoadingDialog loadingDialog;
    SessionManager prefs;
    private Toolbar toolbar;

    /**
     * Static. responseBody holds the last reply serialized back to JSON. errorMessage holds the
     * server message from the last non-success reply, and both message dialogs read it.
     */
    static String responseBody, errorMessage;
    MessageDialog messageDialog;
    FontTextView noDataText, toolbarTitle;
    RelativeLayout contentLayout;
    LinearLayout summaryLayout;
    FloatingActionButton editFab, photoFab, toggleFab;
    LinearLayout fabEditLayout, fabPhotoLayout;
    TextView editLabel, photoLabel;
    TableLayout table;
    LinearLayout tableContainer;
    LinearLayout tableView, listView;
    TextView noDataMessage;
    TextView serialCell, nameCell, mobileCell, amountCell, dueCell, extraCell, statusCell, balanceCell, headerCell;
    HorizontalScrollView tableScroll;
    Button_ipay cardViewButton, dayViewButton;
    RadioButton nameAscRadio, nameDescRadio, memberIdRadio, memberIdDescRadio, balanceRadio,
            balanceDescRadio, outstandingRadio, outstandingDescRadio, salesRadio;
    ViaTextViewBold sortByText;
    RadioGroup sortGroup;
    TableRow row;

    /**
     * Per-option tap counters. Each sort case picks its direction from the parity of its counter
     * and increments it after a checked tap, so repeated taps on one option alternate direction.
     * For example, the first name tap (count 0) sorts Z to A and the second (count 1) sorts A to
     * Z.
     */
    int nameSortCount = 0, memberIdSortCount = 0, balanceSortCount = 0, outstandingSortCount = 0;


    int fromDay;
    int toDay;

    int fromMonth;

    int toMonth;

    int fromYear;

    int toYear;


    /**
     * Holds the sort radio group. Built once in onCreate from fosreportfilter, shown by the edit
     * sub-button through showSheet and hidden by the sort cases.
     */
    BottomSheetDialog filterSheet;
    View filterView;
    /**
     * True while the edit and photo sub-buttons are showing. showPanels sets it, resetViews clears
     * it, and toggleFab reads it to decide which of the two to call.
     */
    private boolean filterVisible = false;
    /**
     * Set to "table" or "card" by the view toggles; the sort handlers read it to pick the view
     * they reorder.
     */
    String viewMode = "";


    /**
     * Holds "firstcheck" from the moment the date popup opens until the first from-date is picked;
     * while it holds, BalanceDateFromClickListener seeds the picker with today.
     */
    public String dateSelectedFlag = "";

    /**
     * Dismisses the dialog from the latest showLoading. fetchReport calls it in both the failure
     * and the response callback.
     */
    private void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Collapses the floating menu: hides both sub-button rows and both view toggles, restores the
     * settings icon and clears filterVisible. Runs at startup and before each sub-button or toggle
     * action.
     */
    private void resetViews() {
        fabEditLayout.setVisibility(View.INVISIBLE);
        fabPhotoLayout.setVisibility(View.INVISIBLE);
        tableView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.INVISIBLE);
        toggleFab.setImageResource(R.drawable.ic_settings_black_24dp);
        filterVisible = false;

    }


    /**
     * Opens the floating menu by showing the edit and photo rows. The two view toggles become GONE
     * rather than INVISIBLE, so they take no layout space while the menu is open.
     */
    private void showPanels() {
        fabEditLayout.setVisibility(View.VISIBLE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        filterVisible = true;
    }

    /**
     * Builds and shows a new loading dialog and keeps it in loadingDialog for hideLoading.
     */
    private void showLoading() {
        loadingDialog = new LoadingDialog(OutStandingBalance.this);
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();

    }


    /**
     * Appends one TableRow per balanceList item to table. Callers therefore run removeAllViews,
     * then addHeaderRow, then this method; otherwise new rows would pile up under old ones. Each
     * row holds a 1-based serial, "userid-name", mobile, balance and outstanding, in the same
     * order as the header cells. With an empty list it only reveals the "No Data Found" view,
     * which this method never hides again.
     */
    public void fillTable() {
        if (balanceList.size() == 0) {
            noDataMessage = findViewById(R.id.RequestnodataCoutput);
            noDataMessage.setTextColor(Color.BLUE);
            noDataMessage.setVisibility(View.VISIBLE);
            noDataMessage.setBackgroundResource(R.drawable.tableborder);
            noDataMessage.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataMessage.setText("No Data Found");
        }

        for (int i = 0; i < balanceList.size(); i++) {

            // The row field is reused for each new row. The previous row is already attached to
            // the table, so overwriting the reference loses nothing.
            row = new TableRow(getApplicationContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(lp);
            row.setBackgroundResource(R.drawable.tableborder);


            serialCell = new TextView(this);
            // Numbering is the position in the current order plus one, so it runs 1 to n from top
            // to bottom after any sort.
            serialCell.setText(Integer.toString(i + 1));
            serialCell.setTextColor(Color.BLACK);
            serialCell.setTextSize(12);
            serialCell.setGravity(Gravity.CENTER);
            serialCell.setBackgroundResource(R.drawable.tableborder);
            serialCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            serialCell.setPadding(15, 5, 15, 5);
            row.addView(serialCell);

            nameCell = new TextView(this);
            // Joins user id and name with a dash; for example, slot1 "101" and name "Name" give
            // "101-Name". The name sort orders on the name part, and the member-id sort orders on
            // the slot1 part.
            nameCell.setText(balanceList.get(i).getSlot1() + "-" + balanceList.get(i).getName());
            nameCell.setTextColor(Color.BLACK);
            nameCell.setGravity(Gravity.LEFT);
            nameCell.setTextSize(12);
            nameCell.setBackgroundResource(R.drawable.tableborder);
            nameCell.setPadding(15, 5, 15, 5);
            nameCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            nameCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(nameCell);

            mobileCell = new TextView(this);
            mobileCell.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            mobileCell.setText(balanceList.get(i).getMobile());
            mobileCell.setTextSize(12);
            mobileCell.setGravity(Gravity.RIGHT);
            mobileCell.setBackgroundResource(R.drawable.tableborder);
            mobileCell.setTextColor(Color.BLUE);
            mobileCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            mobileCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            mobileCell.setPadding(15, 5, 15, 5);
            row.addView(mobileCell);

            balanceCell = new TextView(this);
            balanceCell.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            balanceCell.setText(balanceList.get(i).getBalance());
            balanceCell.setTextSize(12);
            balanceCell.setGravity(Gravity.RIGHT);
            balanceCell.setBackgroundResource(R.drawable.tableborder);
            balanceCell.setTextColor(Color.BLUE);
            balanceCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            balanceCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            balanceCell.setPadding(15, 5, 15, 5);
            row.addView(balanceCell);

            amountCell = new TextView(this);
            // String.valueOf shows a null outstanding value as the text "null".
            amountCell.setText(String.valueOf(balanceList.get(i).getOutstanding()));
            amountCell.setTextSize(12);
            amountCell.setBackgroundResource(R.drawable.tableborder);
            amountCell.setPadding(15, 5, 15, 5);
            amountCell.setTextColor(Color.BLACK);
            amountCell.setGravity(Gravity.LEFT);
            amountCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            amountCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(amountCell);

            ShapeDrawable border = new ShapeDrawable(new RectShape());
            border.getPaint().setStyle(Paint.Style.STROKE);
            border.getPaint().setColor(Color.LTGRAY);

            // Attaches the data row below the header, stretched to the table's full width.
            table.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            // Applies the session font color to the cells of this row. "#ffffff" is mapped to
            // black; any other non-empty value goes through Color.parseColor, which throws
            // IllegalArgumentException on text it cannot parse. The catch sits inside the loop, so
            // an exception here is logged, the row stays added, and later rows are still built.
            try {
                prefs.getString("color");
                String textcolor = prefs.getString("fontcolor");

                if (textcolor != null && textcolor.length() > 0) {
                    if (textcolor.equals("#ffffff")) {
                        headerCell.setTextColor(Color.parseColor("#000000"));
                        serialCell.setTextColor(Color.parseColor("#000000"));
                        mobileCell.setTextColor(Color.parseColor("#000000"));
                        amountCell.setTextColor(Color.parseColor("#000000"));
                        dueCell.setTextColor(Color.parseColor("#000000"));
                        extraCell.setTextColor(Color.parseColor("#000000"));
                        statusCell.setTextColor(Color.parseColor("#000000"));
                        balanceCell.setTextColor(Color.parseColor("#000000"));
                        nameCell.setTextColor(Color.parseColor("#000000"));

                    } else {
                        headerCell.setTextColor(Color.parseColor(textcolor));
                        serialCell.setTextColor(Color.parseColor(textcolor));
                        mobileCell.setTextColor(Color.parseColor(textcolor));
                        amountCell.setTextColor(Color.parseColor(textcolor));
                        dueCell.setTextColor(Color.parseColor(textcolor));
                        extraCell.setTextColor(Color.parseColor(textcolor));
                        statusCell.setTextColor(Color.parseColor(textcolor));
                        balanceCell.setTextColor(Color.parseColor(textcolor));
                        nameCell.setTextColor(Color.parseColor(textcolor));

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Redraws the card list after the table rebuild. Before the first response the adapter is
        // null and this step is skipped.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Binds views, builds the sort sheet, seeds the static filters, wires the click handlers and
     * then starts the first fetch. The handlers exist before the response arrives, but until then
     * balanceList is null, and the handlers that check it do nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outstandingbalance);

        recyclerView = findViewById(R.id.daysalesreport);
        editFab = findViewById(R.id.fabEdit);
        photoFab = findViewById(R.id.fabPhoto);
        editLabel = findViewById(R.id.cvtEdit);
        photoLabel = findViewById(R.id.cvtPhoto);

        prefs = new SessionManager(OutStandingBalance.this);

        toolbar = findViewById(R.id.toolbar1);
        contentLayout = findViewById(R.id.ll_view);
        // The summary area stays hidden until a status-1 response arrives.
        contentLayout.setVisibility(RelativeLayout.GONE);
        toolbarTitle = findViewById(R.id.toolbar_title);
        summaryLayout = findViewById(R.id.ll_what_new);
        tableContainer = findViewById(R.id.tablelayout);
        table = findViewById(R.id.daysalestable);
        fabEditLayout = findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = findViewById(R.id.layoutFabPhoto);
        tableScroll = findViewById(R.id.horizontalScrollView1);
        cardViewButton = findViewById(R.id.cardviewreport);
        dayViewButton = findViewById(R.id.dayviewreport);
        filterSheet = new BottomSheetDialog(this);
        tableView = findViewById(R.id.tableview);
        listView = findViewById(R.id.listviewdata);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent, so the root layout params from the XML are not applied. The
        // bottom sheet supplies the container.
        filterView = inflater.inflate(R.layout.fosreportfilter, null);
        filterSheet.setContentView(filterView);
        filterSheet.setCanceledOnTouchOutside(true);
        filterSheet.hide();

        // The sort buttons live inside the sheet's view, so they are looked up on filterView
        // rather than on the activity.
        nameAscRadio = filterView.findViewById(R.id.nameAscRadionButton);
        balanceRadio = filterView.findViewById(R.id.balanceRadioButton);
        outstandingRadio = filterView.findViewById(R.id.outstandingRadioButton);
        nameDescRadio = filterView.findViewById(R.id.nameDescRadionButton);
        memberIdRadio = filterView.findViewById(R.id.memberidRadioButton);
        memberIdDescRadio = filterView.findViewById(R.id.memberidDescRadioButton);
        balanceDescRadio = filterView.findViewById(R.id.balanceDescRadioButton);
        outstandingDescRadio = filterView.findViewById(R.id.outstandingDescRadioButton);
        salesRadio = filterView.findViewById(R.id.salesradiobutton);
        // The sales option is hidden, which leaves name, member id, balance and outstanding as the
        // visible sort choices.
        salesRadio.setVisibility(View.GONE);
        sortByText = filterView.findViewById(R.id.sortByText);
        sortGroup = filterView.findViewById(R.id.radioGroup);


        // The first request asks for today's report, formatted as yyyy-MM-dd.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        reportDate = simpleDateFormat.format(date);

        toolbarTitle.setText("OutStanding Balance");
        // The static filter strings are reset, so a new instance does not start with an account or
        // error left by an earlier one.
        errorMessage = new String();
        accountNo = new String();
        toDate = new String();


        // Tapping the toolbar closes the activity.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        prefs = new SessionManager(this);
        toggleFab = findViewById(R.id.fab);
        noDataText = findViewById(R.id.txt_no_data);

        // Switches to the table view: collapses the menu, clears the sort arrows and checks, and
        // records "table" in viewMode for the sort handlers. The tap counters are not reset, so
        // the next tap on an option continues its earlier alternation. Ignored until a non-empty
        // report has loaded.
        tableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (balanceList != null && balanceList.size() > 0) {

                    resetViews();
                    nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    nameAscRadio.setChecked(false);
                    memberIdRadio.setChecked(false);
                    balanceRadio.setChecked(false);
                    outstandingRadio.setChecked(false);
                    salesRadio.setChecked(false);

                    viewMode = "table";
                    tableContainer.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);


                }

            }
        });

        // Card-view counterpart of the table toggle above. It sets viewMode to "card", which
        // routes the outstanding sorts to the adapter.
        listView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (balanceList != null && balanceList.size() > 0) {
                    resetViews();
                    viewMode = "card";
                    nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    nameAscRadio.setChecked(false);
                    memberIdRadio.setChecked(false);
                    balanceRadio.setChecked(false);
                    outstandingRadio.setChecked(false);
                    salesRadio.setChecked(false);

                    tableContainer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.GONE);


                }

            }
        });

        // Opens the date and account popup. Both flags are set to "firstcheck" before the popup is
        // built, so its date listeners see the first-pick state.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDateState = "firstcheck";
                dateSelectedFlag = "firstcheck";
                resetViews();
                showDateRangeDialog();
            }
        });

        // Opens the sort sheet once data exists. The checked option is first darkened and the
        // others greyed, so the current sort stands out.
        fabEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (balanceList != null && balanceList.size() > 0) {
                    if (nameAscRadio.isChecked()) {
                        nameAscRadio.setTextColor(Color.parseColor("#000000"));
                    } else {
                        nameAscRadio.setTextColor(Color.parseColor("#7f7f7f"));
                    }

                    if (balanceRadio.isChecked()) {
                        balanceRadio.setTextColor(Color.parseColor("#000000"));
                    } else {
                        balanceRadio.setTextColor(Color.parseColor("#7f7f7f"));
                    }

                    if (memberIdRadio.isChecked()) {
                        memberIdRadio.setTextColor(Color.parseColor("#000000"));
                    } else {
                        memberIdRadio.setTextColor(Color.parseColor("#7f7f7f"));
                    }

                    if (outstandingRadio.isChecked()) {
                        outstandingRadio.setTextColor(Color.parseColor("#000000"));
                    } else {
                        outstandingRadio.setTextColor(Color.parseColor("#7f7f7f"));
                    }

                    if (salesRadio.isChecked()) {
                        salesRadio.setTextColor(Color.parseColor("#000000"));
                    } else {
                        salesRadio.setTextColor(Color.parseColor("#7f7f7f"));
                    }

                    resetViews();

                    showSheet(filterSheet, "");
                }

            }
        });
        // Toggles the floating menu. An identical listener set after fetchReport replaces this
        // one.
        toggleFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterVisible) {
                    resetViews();
                } else {
                    showPanels();
                }

            }
        });

        // Start with the menu collapsed.
        resetViews();
        // Unlike the tableView and listView toggles, these buttons switch views without checking
        // balanceList or collapsing the menu.
        cardViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                viewMode = "card";
                nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                nameAscRadio.setChecked(false);
                memberIdRadio.setChecked(false);
                balanceRadio.setChecked(false);
                outstandingRadio.setChecked(false);
                salesRadio.setChecked(false);

                tableContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                tableScroll.setVisibility(View.GONE);

            }
        });
        // Table counterpart of the card button: same resets, with viewMode set to "table".
        dayViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                nameAscRadio.setChecked(false);
                memberIdRadio.setChecked(false);
                balanceRadio.setChecked(false);
                outstandingRadio.setChecked(false);
                salesRadio.setChecked(false);

                viewMode = "table";
                tableContainer.setVisibility(View.VISIBLE);
                tableScroll.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);


            }
        });


        // The request runs asynchronously, and its callback fills the list later on the main
        // thread. applyColors runs right away, without waiting for the reply.
        fetchReport();
        applyColors();


        // Final toggle handler; it behaves the same as the one registered above.
        toggleFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterVisible) {
                    resetViews();
                } else {
                    showPanels();
                }
            }
        });


    }

    /**
     * Handles a tap on any sort option in the sheet. Each case moves the direction arrow onto the
     * tapped button, sorts balanceList, then rebuilds the table; in card mode the outstanding and
     * sales cases instead notify the adapter and scroll to the top. Last, it bumps that option's
     * counter. A checked radio button stays checked when tapped again, so the counter parity is
     * what flips direction on repeat taps.
     */
    public void onRadioButtonClicked(View view) {

        // Only checked taps sort, and counters advance only then.
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.nameAscRadionButton:
                // The name and member-id cases hide the sheet before testing checked. The balance,
                // outstanding and sales cases hide it only after a checked tap.
                filterSheet.hide();
                if (checked) {
                    // Even count sorts by name descending, with a down arrow. The comparator
                    // upper-cases the first letter and adds 'Z' (90) when it is not A to Z, so
                    // digits and symbols sort after letters: '7' (55) becomes 145, above 'Z'.
                    // Comparing b's string with a's reverses the order.
                    if (nameSortCount % 2 == 0) {

                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);
                        try {
                            // The size check runs before the null check, so a null list throws
                            // NullPointerException, which the catch swallows. An empty getName()
                            // also throws at charAt(0) and leaves the list partly sorted.
                            if (balanceList.size() > 0 && balanceList != null) {
                                Collections.sort(balanceList, new Comparator<FourteenBag>() {
                                    public int compare(FourteenBag a, FourteenBag b) {
                                        char c, d;
                                        c = Character.toUpperCase(a.getName().charAt(0));
                                        if (c < 'A' || c > 'Z')
                                            c = (char) (c + 'Z');

                                        d = Character.toUpperCase(b.getName().charAt(0));
                                        if (d < 'A' || d > 'Z')
                                            d = (char) (d + 'Z');

                                        // The rebuilt strings compare as plain Java strings, so
                                        // after the first letter, uppercase sorts before
                                        // lowercase: "AB" comes before "Ab".
                                        return (d + b.getName().substring(1)).compareTo(c + a.getName().substring(1));
                                    }
                                });


                                // Clear the table, add the header, then refill, so the table shows
                                // exactly the new order.
                                table.removeAllViews();
                                addHeaderRow();
                                fillTable();
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);
                        try {
                            if (balanceList.size() > 0 && balanceList != null) {

                                Collections.sort(balanceList, new Comparator<FourteenBag>() {
                                    public int compare(FourteenBag a, FourteenBag b) {
                                        char c, d;
                                        c = Character.toUpperCase(a.getName().charAt(0));
                                        if (c < 'A' || c > 'Z')
                                            c = (char) (c + 'Z');

                                        d = Character.toUpperCase(b.getName().charAt(0));
                                        if (d < 'A' || d > 'Z')
                                            d = (char) (d + 'Z');

                                        return (c + a.getName().substring(1)).compareTo(d + b.getName().substring(1));
                                    }
                                });


                                table.removeAllViews();
                                addHeaderRow();
                                fillTable();
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // The counter moves only on checked taps, so the next tap on this option takes
                    // the other branch.
                    nameSortCount++;
                }
                break;
            case R.id.balanceRadioButton:
                if (checked) {
                    filterSheet.hide();
                    // Balance sort uses BalanceAscending and BalanceDescending, which compare
                    // slot12. fetchReport fills slot12 from "balance", so this orders by the
                    // balance column.
                    if (balanceSortCount % 2 == 0) {

                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        // The first balance tap (even count) sorts ascending with an up arrow,
                        // while the first name tap sorts descending.
                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);

                        try {

                            if (balanceList.size() > 0 && balanceList != null) {

                                // The comparator parses numbers, so "1,200" sorts above "950",
                                // although as text it would sort below.
                                Collections.sort(balanceList, new BalanceAscending());
                                table.removeAllViews();
                                addHeaderRow();
                                fillTable();
                            }else {
                                noDataText.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);

                        try {

                            if (balanceList.size() > 0 && balanceList != null) {

                                Collections.sort(balanceList, new BalanceDescending());
                                table.removeAllViews();
                                addHeaderRow();
                                fillTable();
                            }else {
                                noDataText.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    balanceSortCount++;
                }
                break;
            case R.id.outstandingRadioButton:
                if (checked) {
                    filterSheet.hide();
                    // Even count sorts by outstanding ascending, with an up arrow. Odd count sorts
                    // descending, with a down arrow.
                    if (outstandingSortCount % 2 == 0) {

                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);

                        // Card mode is detected from viewMode. An unset value counts as card mode.
                        if (!"table".equals(viewMode)) {
                            // Outstanding sorts compare slot7, which fetchReport fills from
                            // "outstanding".
                            Collections.sort(balanceList, new OutstandingAscending());
                            // In card mode only the adapter is refreshed and the list jumps to its
                            // first row. The table keeps its older order until a table-mode sort
                            // or the next fetch rebuilds it.
                            adapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        } else {
                            try {

                                if (balanceList.size() > 0 && balanceList != null) {

                                    Collections.sort(balanceList, new OutstandingAscending());
                                    table.removeAllViews();
                                    addHeaderRow();
                                    fillTable();
                                }else {
                                noDataText.setVisibility(View.VISIBLE);
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {

                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);

                        if (!"table".equals(viewMode)) {
                            Collections.sort(balanceList, new OutstandingDescending());
                            adapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        } else {
                            try {

                                if (balanceList.size() > 0 && balanceList != null) {

                                    Collections.sort(balanceList, new OutstandingDescending());
                                    table.removeAllViews();
                                    addHeaderRow();
                                    fillTable();
                                }else {
                                noDataText.setVisibility(View.VISIBLE);
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    outstandingSortCount++;
                }
                break;
            // Same pattern as the outstanding case, ordered instead by the sales amount through
            // AmountAscending and AmountDescending.
            case R.id.salesradiobutton:
                if (checked) {
                    filterSheet.hide();
                    if (outstandingSortCount % 2 == 0) {

                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);

                        // viewMode starts as an empty string and is only ever assigned literals,
                        // so calling equals on it cannot meet a null.
                        if (!viewMode.equals("table")) {
                            Collections.sort(balanceList, new AmountAscending());
                            adapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        } else {
                            try {

                                if (balanceList.size() > 0 && balanceList != null) {

                                    Collections.sort(balanceList, new AmountAscending());
                                    table.removeAllViews();
                                    addHeaderRow();
                                    fillTable();
                                }else {
                                noDataText.setVisibility(View.VISIBLE);
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {

                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);

                        if (!viewMode.equals("table")) {
                            Collections.sort(balanceList, new AmountDescending());
                            adapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        } else {
                            try {

                                if (balanceList.size() > 0 && balanceList != null) {

                                    Collections.sort(balanceList, new AmountDescending());
                                    table.removeAllViews();
                                    addHeaderRow();
                                    fillTable();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    outstandingSortCount++;
                }
                break;
            case R.id.memberidRadioButton:
                filterSheet.hide();
                if (checked) {
                    // Even count sorts ascending by user id, using the name sort's first-character
                    // rule. "a12" and "B3" compare as "A12" and "B3", so "A12" comes first.
                    // All-digit ids are shifted alike and keep text order, so "12" sorts before
                    // "3".
                    if (memberIdSortCount % 2 == 0) {

                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);
                        try {

                            if (balanceList.size() > 0 && balanceList != null) {

                                Collections.sort(balanceList, new Comparator<FourteenBag>() {
                                    public int compare(FourteenBag a, FourteenBag b) {
                                        char c, d;
                                        c = Character.toUpperCase(a.getSlot1().charAt(0));
                                        if (c < 'A' || c > 'Z')
                                            c = (char) (c + 'Z');

                                        d = Character.toUpperCase(b.getSlot1().charAt(0));
                                        if (d < 'A' || d > 'Z')
                                            d = (char) (d + 'Z');
                                        return (c + a.getSlot1().substring(1)).compareTo(d + b.getSlot1().substring(1));
                                    }
                                });

                                table.removeAllViews();
                                addHeaderRow();
                                fillTable();
                            }else {
                                noDataText.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {


                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        // Odd count sorts by user id descending, with a down arrow; comparing b's
                        // string with a's reverses the order.
                        memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);

                        try {

                            if (balanceList.size() > 0 && balanceList != null) {

                                Collections.sort(balanceList, new Comparator<FourteenBag>() {
                                    public int compare(FourteenBag a, FourteenBag b) {
                                        char c, d;
                                        c = Character.toUpperCase(a.getSlot1().charAt(0));
                                        if (c < 'A' || c > 'Z')
                                            c = (char) (c + 'Z');

                                        d = Character.toUpperCase(b.getSlot1().charAt(0));
                                        if (d < 'A' || d > 'Z')
                                            d = (char) (d + 'Z');
                                        return (d + b.getSlot1().substring(1)).compareTo(c + a.getSlot1().substring(1));
                                    }
                                });


                                table.removeAllViews();
                                addHeaderRow();
                                fillTable();
                            }else {
                                noDataText.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Advances the member-id counter so the next checked tap flips direction.
                    memberIdSortCount++;
                }
                break;

        }
    }

    /**
     * Appends the column header row. Callers run it right after table.removeAllViews(), so it
     * becomes the first row. Its labels follow the cell order of fillTable, and a trailing empty
     * LinearLayout adds one more bordered cell at the end of the row.
     */
    public void addHeaderRow() {
        row = new TableRow(getApplicationContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(lp);
        row.setBackgroundResource(R.drawable.tableborder);


        TextView headerCell = new TextView(getApplicationContext());
        headerCell.setText("S.NO");
        headerCell.setTextColor(Color.RED);
        headerCell.setTextSize(14);
        headerCell.setGravity(Gravity.CENTER);
        headerCell.setBackgroundResource(R.drawable.tableborder);
        headerCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        headerCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        headerCell.setPadding(15, 7, 15, 5);
        row.addView(headerCell);

        TextView nametextview = new TextView(getApplicationContext());
        nametextview.setText("Name");
        nametextview.setTextColor(Color.RED);
        nametextview.setTextSize(14);
        nametextview.setGravity(Gravity.CENTER);
        nametextview.setBackgroundResource(R.drawable.tableborder);
        nametextview.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        nametextview.setPadding(15, 7, 15, 5);
        nametextview.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(nametextview);

        TextView mobiletextview = new TextView(getApplicationContext());
        mobiletextview.setText("Mobile");
        mobiletextview.setTextColor(Color.RED);
        mobiletextview.setTextSize(14);

        mobiletextview.setBackgroundResource(R.drawable.tableborder);
        mobiletextview.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        mobiletextview.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        mobiletextview.setPadding(15, 7, 15, 5);
        row.addView(mobiletextview);

        TextView balancetextview = new TextView(getApplicationContext());
        balancetextview.setText("Balance");
        balancetextview.setTextColor(Color.RED);
        balancetextview.setTextSize(14);

        balancetextview.setBackgroundResource(R.drawable.tableborder);
        balancetextview.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        balancetextview.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        balancetextview.setPadding(15, 7, 15, 5);
        row.addView(balancetextview);

        TextView outstandingtextview = new TextView(getApplicationContext());
        outstandingtextview.setText("OutStanding Balance");
        outstandingtextview.setTextColor(Color.RED);
        outstandingtextview.setTextSize(14);
        outstandingtextview.setGravity(Gravity.RIGHT);
        outstandingtextview.setBackgroundResource(R.drawable.tableborder);
        outstandingtextview.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        outstandingtextview.setPadding(15, 7, 15, 5);
        outstandingtextview.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(outstandingtextview);

        LinearLayout ll = new LinearLayout(getApplicationContext());
        ViewGroup.LayoutParams lp1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(lp1);
        ll.setBackgroundResource(R.drawable.tableborder);
        row.addView(ll);

        // The header goes in before any data row, because fillTable only appends.
        table.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        // With a white session font color the header keeps its red text; any other non-empty color
        // replaces red on the listed cells. The row is already in the table, so an exception here
        // is only logged and the header stays.
        try {
            prefs.getString("color");
            String textcolor = prefs.getString("fontcolor");

            if (textcolor != null && textcolor.length() > 0) {
                if (textcolor.equals("#ffffff")) {
                    headerCell.setTextColor(Color.RED);
                    nametextview.setTextColor(Color.RED);
                    mobiletextview.setTextColor(Color.RED);
                    outstandingtextview.setTextColor(Color.RED);
                    statusCell.setTextColor(Color.RED);
                } else {
                    headerCell.setTextColor(Color.parseColor(textcolor));
                    nametextview.setTextColor(Color.parseColor(textcolor));
                    mobiletextview.setTextColor(Color.parseColor(textcolor));
                    outstandingtextview.setTextColor(Color.parseColor(textcolor));
                    statusCell.setTextColor(Color.parseColor(textcolor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts the report request and handles the reply asynchronously. The loading dialog is shown
     * first and dismissed in both callbacks. On status "1" the "message" array becomes a new
     * balanceList, the table is rebuilt, a new adapter is attached, and the "total" objects become
     * summary labels. Status "5" shows the server message through showErrorMessage; any other
     * status shows it through showNetworkError.
     */
    public void fetchReport() {

        showLoading();

        // A new ApiService proxy is created on each call from RestClient's client.
        ApiService apiService = RestClient.getClient().create(ApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Outstanding");
        params.put("userid", prefs.getString("userid"));
        // The filter popup's dates and account go with the request, as the day collection report sends them.
        params.put("date", reportDate);
        params.put("todate", toDate);
        params.put("account", accountNo);
        // Fixed device and admin values go out with every request.
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", prefs.getString("roleid"));
        params.put("token", prefs.getString("token"));

        Call responseDataCall = apiService.getResponse(params);

        Log.wtf("URL Called", "" + responseDataCall.request().url());

        responseDataCall.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                hideLoading();
                showNetworkError();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> apiResponse) {

                // Dismissing before parsing keeps the screen usable even when parsing fails and
                // the catch below only logs.
                hideLoading();
                try {
                    // A new list replaces the old one before the status is read. After an error
                    // reply balanceList is therefore empty rather than null, and the
                    // list-dependent handlers stay inert.
                    balanceList = new ArrayList<FourteenBag>();
                    Log.d("responsecollection", apiResponse + "");
                    Log.d("responsebody", apiResponse.body() + "");
                    // The body arrives as a generic Object, so it is serialized back to JSON text
                    // for the AppUtils lookups.
                    responseBody = RestClient.getGson().toJson(apiResponse.body());

                    String status = AppUtils.getJsonValue("Action", responseBody);
                    Log.d("responsecircle", responseBody + "");

                    if (status.equals("1")) {

                        noDataText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        JSONArray array = AppUtils.getJsonArray("message", responseBody);

                        // With a null array nothing below runs: the table, adapter and summary
                        // keep their previous content, although noDataText has already been
                        // hidden.
                        if (array != null) {

                            for (int i = 0; i < array.length(); i++) {
                                FourteenBag bag = new FourteenBag();

                                // Each item needs all five keys. JSONObject.getString throws
                                // JSONException on a missing key, and the outer catch logs it. The
                                // list then holds only the items parsed so far, and the table is
                                // not rebuilt.
                                bag.setSlot1(array.getJSONObject(i).getString("userid"));
                                bag.setName(array.getJSONObject(i).getString("name"));
                                bag.setMobile(array.getJSONObject(i).getString("mobile"));
                                bag.setBalance(array.getJSONObject(i).getString("balance"));
                                bag.setOutstanding(array.getJSONObject(i).getString("outstanding"));

                                balanceList.add(bag);

                            }

                            // The table is shown after every successful refresh, whatever viewMode
                            // holds. viewMode itself is not changed here.
                            tableContainer.setVisibility(View.VISIBLE);
                            tableScroll.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);

                            try {

                                if (balanceList.size() > 0 && balanceList != null) {

                                    table.removeAllViews();
                                    addHeaderRow();
                                    fillTable();
                                } else {
                                    // An empty "message" array clears the table and shows the
                                    // no-data text.
                                    table.removeAllViews();
                                    noDataText.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            contentLayout.setVisibility(RelativeLayout.VISIBLE);

                            // The new adapter wraps the list built for this response.
                            adapter = new DayCollectionAdapter(balanceList, OutStandingBalance.this);

                            recyclerView.setAdapter(adapter);

                            // 1 is the vertical orientation value for DividerItemDecoration.
                            DividerItemDecoration itemDecor = new DividerItemDecoration(OutStandingBalance.this,
                                    1);
                            recyclerView.addItemDecoration(itemDecor);

                            // Each key of a "total" object becomes one summary label.
                            JSONArray total = AppUtils.getJsonArray("total", responseBody);
                            if (total != null) {

                                for (int i = 0; i < total.length(); i++) {

                                    // The layout is cleared inside the loop, so when "total" holds
                                    // several objects only the keys of the last one remain.
                                    summaryLayout.removeAllViews();
                                    contentLayout.setVisibility(RelativeLayout.VISIBLE);

                                    JSONObject obj = total.getJSONObject(i);
                                    Iterator<String> keys = obj.keys();

                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        System.out.println("Key :" + key + "  Value :" + obj.get(key));

                                        TextView labelTextView = new TextView(getApplicationContext());
                                        TextView valueTextView = new TextView(getApplicationContext());

                                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);

                                        param.setMargins(0, 2, 0, 2);

                                        labelTextView.setTextColor(Color.parseColor("#ff2a2e93"));
                                        labelTextView.setLayoutParams(param);
                                        labelTextView.setGravity(Gravity.LEFT |
                                                Gravity.CENTER_VERTICAL);
                                        labelTextView.setMaxLines(2);
                                        // The weight is set on the same params object the label
                                        // already uses, so the label gets it as well.
                                        param.weight = 50;
                                        valueTextView.setLayoutParams(param);
                                        valueTextView.setGravity(Gravity.LEFT |
                                                Gravity.CENTER_VERTICAL);
                                        valueTextView.setMaxLines(2);
                                        valueTextView.setTextColor(Color.parseColor("#ff2a2e93"));


                                        labelTextView.setText(Html.fromHtml((key + "")));
                                        String value = "\u20B9\t";
                                        value = value + obj.get(key);
                                        // The earlier setText is overwritten. Each label ends up
                                        // as the key, a colon, a tab, a currency sign, a tab and
                                        // the value; key "Total" with value 500 reads "Total:",
                                        // the sign, then "500".
                                        labelTextView.setText(Html.fromHtml(key + ":\t" + value));

                                        summaryLayout.addView(labelTextView, param);

                                    }
                                }
                            }


                            hideLoading();

                        }
                    } else if (status.equals("5")) {
                        // Status 5: hide the summary and cards, show the no-data text, then show
                        // the server message.
                        contentLayout.setVisibility(RelativeLayout.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        hideLoading();
                        errorMessage = AppUtils.getJsonValue("message", responseBody);
                        showErrorMessage();
                    } else {
                        // Any other status takes the same screen path as status 5 but shows the
                        // text through showNetworkError, which falls back to a connectivity
                        // message when the server sent none.
                        contentLayout.setVisibility(RelativeLayout.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        hideLoading();
                        errorMessage = AppUtils.getJsonValue("message", responseBody);
                        showNetworkError();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Applies the session's "fontcolor" and "color" strings to the toolbar, the no-data text, the
     * floating buttons and their labels. A white font color becomes black and leaves the toolbar
     * title unchanged. A value Color.parseColor rejects throws, and the catch then skips every
     * assignment after it.
     */
    void applyColors() {
        try {

            String color = prefs.getString("color");
            String textcolor = prefs.getString("fontcolor");

            if (textcolor != null && textcolor.length() > 0) {
                if (textcolor.equals("#ffffff")) {
                    noDataText.setTextColor(Color.parseColor("#000000"));
                    editLabel.setTextColor(Color.parseColor("#000000"));
                    photoLabel.setTextColor(Color.parseColor("#000000"));
                } else {
                    toolbarTitle.setTextColor(Color.parseColor(textcolor));
                    noDataText.setTextColor(Color.parseColor(textcolor));
                    editLabel.setTextColor(Color.parseColor(textcolor));
                    photoLabel.setTextColor(Color.parseColor(textcolor));
                }
            }
            // The background color tints the toolbar and all three floating buttons.
            if (color != null && color.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(color));
                toggleFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
                editFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
                photoFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a full-screen popup for choosing a report date and account. The date reaches
     * reportDate through the picker handlers. Apply then clears the current list, stores the typed
     * account in accountNo, closes the popup and calls fetchReport. Every call creates a new popup
     * with new listeners.
     */
    public void showDateRangeDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.dayrecharges, null);
        RelativeLayout toolBar = (RelativeLayout) popupView.findViewById(R.id.toolbar1);
        TextView fromDateView = (TextView) popupView.findViewById(R.id.from_date);
        final Edittext_ipay accountNoView = (Edittext_ipay) popupView.findViewById(R.id.account_no);
        TextView toDateView = (TextView) popupView.findViewById(R.id.to_date);
        Button applyBtn = (Button) popupView.findViewById(R.id.btn_apply);
        Button clearBtn = (Button) popupView.findViewById(R.id.clear);
        TextView backBtn = (TextView) popupView.findViewById(R.id.back_btn);

        getResources().getStringArray(R.array.months);

        // Focusable and full-screen. A background drawable is set, even an empty one, so that
        // outside touches can dismiss it.
        datePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        datePopup.setTouchable(true);
        datePopup.setOutsideTouchable(true);
        datePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        datePopup.setAnimationStyle(R.style.PopupAnimation);
        datePopup.getContentView().setFocusableInTouchMode(true);
        datePopup.getContentView().setFocusable(true);
        backBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);
        try {

            String color = prefs.getString("color");
            String textcolor = prefs.getString("fontcolor");

            if (textcolor != null && textcolor.length() > 0) {
                // A white font color only turns the from-date text black; the buttons and the back
                // label keep their theme colors.
                if (textcolor.equals("#ffffff")) {
                    fromDateView.setTextColor(Color.parseColor("#000000"));
                } else {
                    fromDateView.setTextColor(Color.parseColor(textcolor));
                    applyBtn.setTextColor(Color.parseColor(textcolor));
                    clearBtn.setTextColor(Color.parseColor(textcolor));
                    backBtn.setTextColor(Color.parseColor(textcolor));
                }
            }
            if (color != null && color.length() > 0) {

                applyBtn.setBackgroundColor(Color.parseColor(color));
                clearBtn.setBackgroundColor(Color.parseColor(color));
                toolBar.setBackgroundColor(Color.parseColor(color));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shown centered in the window that holds toggleFab; the anchor only supplies that window.
        datePopup.showAtLocation(toggleFab, Gravity.CENTER, 0, 0);

        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the list before the request makes the list-dependent handlers ignore
                // taps until the new response arrives.
                if (balanceList != null) {
                    balanceList.clear();
                }
                // The account is read at apply time, so text typed after a date pick is still
                // sent.
                accountNo = accountNoView.getText().toString();
                reportDate = reportDate;


                if (datePopup == null || datePopup.isShowing()) {
                    datePopup.dismiss();
                }

                fetchReport();

            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the visible text is cleared. reportDate keeps the last picked date, so
                // Apply still sends it.
                fromDateView.setText("");
            }
        });


        toolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopup.dismiss();
            }
        });


        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // This handler does not use the date it receives. It opens a platform picker starting at
        // today, and that picker's choice is the one stored.
        datePicker = DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerFragmentDialog materialDatePicker, int year, int month, int day) {
                Calendar cal = Calendar.getInstance();
                int yearD = cal.get(Calendar.YEAR);
                int monthD = cal.get(Calendar.MONTH);
                int dayD = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(OutStandingBalance.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are 0-based, so 1 is added. Only the month is
                        // zero-padded: month index 2 with day 5 shows "5-03-" plus the year and
                        // sends the year followed by "-03-5".
                        month = month + 1;
                        if (month < 10) {

                            fromDateView.setText(day + "-0" + month + "-" + year);

                            reportDate = year + "-0" + month + "-" + day;
                        } else {
                            fromDateView.setText(day + "-" + month + "-" + year);

                            reportDate = year + "-" + month + "-" + day;
                        }
                    }
                }, yearD, monthD, dayD);

                datePickerDialog.setTitle("Select date");

                datePickerDialog.show();
            }
        });
        datePicker.setAccentColor(getResources().getColor(R.color.colorPrimary));


        // Both date views get listeners built with this activity and the two views.
        fromDateView.setOnClickListener(new BalanceDateFromClickListener(this, fromDateView, toDateView));
        toDateView.setOnClickListener(new BalanceDateToClickListener(this, fromDateView, toDateView));
    }

    /**
     * Shows the given sheet when it is not null.
     */
    public void showSheet(BottomSheetDialog bottomSheetDialog, String message) {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.show();
        }
    }

    /**
     * Shows errorMessage when it holds text, otherwise a connectivity message. Used for request
     * failures and for statuses other than 1 and 5; OK just closes the dialog.
     */
    public void showNetworkError() {
        messageDialog = new MessageDialog(OutStandingBalance.this);
        messageDialog.setTitle("");
        if (errorMessage != null && errorMessage.length() > 0) {
            messageDialog.setMessage(errorMessage);
        } else {
            messageDialog.setMessage("Connectivity Issue,Please Check your Internet");
        }
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {

            }
        });
        messageDialog.show();
    }


    /**
     * Shows the status-5 server message as it is, with no fallback text.
     */
    public void showErrorMessage() {
        messageDialog = new MessageDialog(OutStandingBalance.this);
        messageDialog.setTitle("");
        messageDialog.setMessage(errorMessage);
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {

            }
        });
        messageDialog.show();
    }

    /**
     * Numeric ascending order on the sales amount after removing commas, so "1,050.5" compares as
     * 1050.5. Text that still is not a number makes Double.valueOf throw NumberFormatException,
     * which propagates out of Collections.sort; a null amount throws NullPointerException.
     */
    public class AmountAscending implements Comparator<FourteenBag> {
        @Override
        public int compare(FourteenBag o1, FourteenBag o2) {
            Double o1Dash = Double.valueOf(o1.getSalesAmount().replace(",", ""));
            Double o2Col = Double.valueOf(o2.getSalesAmount().replace(",", ""));

            // Returns only -1, 0 or 1. Double.compareTo ranks NaN above every number, so a "NaN"
            // value sorts last.
            if (o1Dash.compareTo(o2Col) < 0) {
                return -1;
            } else if (o1Dash.compareTo(o2Col) > 0) {
                return 1;
            } else {

                return 0;
            }
        }
    }

    /**
     * Mirror of AmountAscending. Comparing o2 with o1 puts the larger amount first, so 900 comes
     * before 150.
     */
    public class AmountDescending implements Comparator<FourteenBag> {
        @Override
        public int compare(FourteenBag o1, FourteenBag o2) {
            Double o1Dash = Double.valueOf(o1.getSalesAmount().replace(",", ""));
            Double o2Col = Double.valueOf(o2.getSalesAmount().replace(",", ""));

            if (o2Col.compareTo(o1Dash) < 0) {
                return -1;
            } else if (o2Col.compareTo(o1Dash) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Numeric ascending order on slot7 after removing commas; same parse failure rules as the
     * amount comparators.
     */
    public class OutstandingAscending implements Comparator<FourteenBag> {
        @Override
        public int compare(FourteenBag o1, FourteenBag o2) {
            // "1,250.75" parses to 1250.75 once its comma is removed.
            Double o1Dash = Double.valueOf(o1.getOutstanding().replace(",", ""));
            Double o2Col = Double.valueOf(o2.getOutstanding().replace(",", ""));

            if (o1Dash.compareTo(o2Col) < 0) {
                return -1;
            } else if (o1Dash.compareTo(o2Col) > 0) {
                return 1;
            } else {

                return 0;
            }
        }
    }

    /**
     * Numeric descending order on outstanding: "2,000" (2000) comes ahead of "350".
     */
    public class OutstandingDescending implements Comparator<FourteenBag> {
        @Override
        public int compare(FourteenBag o1, FourteenBag o2) {
            Double o1Dash = Double.valueOf(o1.getOutstanding().replace(",", ""));
            Double o2Col = Double.valueOf(o2.getOutstanding().replace(",", ""));

            if (o2Col.compareTo(o1Dash) < 0) {
                return -1;
            } else if (o2Col.compareTo(o1Dash) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Numeric ascending order on slot12, which holds the "balance" value.
     */
    public class BalanceAscending implements Comparator<FourteenBag> {
        @Override
        public int compare(FourteenBag o1, FourteenBag o2) {
            // "12,500" compares as 12500 once its comma is removed. Text that still is not a
            // number throws NumberFormatException, which the balance case catches and logs around
            // its sort.
            Double o1Dash = Double.valueOf(o1.getBalance().replace(",", ""));
            Double o2Col = Double.valueOf(o2.getBalance().replace(",", ""));

            if (o1Dash.compareTo(o2Col) < 0) {
                return -1;
            } else if (o1Dash.compareTo(o2Col) > 0) {
                return 1;
            } else {

                return 0;
            }
        }
    }

    /**
     * Numeric descending order on slot12.
     */
    public class BalanceDescending implements Comparator<FourteenBag> {
        @Override
        public int compare(FourteenBag o1, FourteenBag o2) {
            Double o1Dash = Double.valueOf(o1.getBalance().replace(",", ""));
            Double o2Col = Double.valueOf(o2.getBalance().replace(",", ""));

            // Reversed arguments put the larger balance first, so 12500 comes before 950.
            if (o2Col.compareTo(o1Dash) < 0) {
                return -1;
            } else if (o2Col.compareTo(o1Dash) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
