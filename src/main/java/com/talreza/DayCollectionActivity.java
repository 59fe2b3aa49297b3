/*
 * Shows a day collection report by posting a filter to a REST endpoint through Retrofit. The
 * reply's "data" array becomes FourteenBag records, and its "total" array becomes summary lines.
 * The shared records list feeds two views, a TableLayout built cell by cell and a RecyclerView
 * through DayCollectionAdapter, and whichever is visible decides how a later sort refreshes the
 * screen. A floating menu opens a sort sheet, whose handler reorders records in place, and a
 * filter popup, whose date listeners and OK button write the static currentDate, toDateParam and
 * accountFilter before reloading. Colours come from the "color" and "fontcolor" session
 * preferences.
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
import android.view.View;
import android.view.View.OnClickListener;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapters.DayCollectionAdapter;

import callback.ApiService;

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

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import listeners.DialogCallback;

import app.menu.FourteenBag;

import prefs.AppUtils;
import prefs.SessionManager;
import androidx.appcompat.content.res.AppCompatResources;
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DayCollectionActivity extends AppCompatActivity {

    /**
     * Holds the reply's "message" text, which showError and showMessage display. onCreate resets
     * it to an empty string, and showError then falls back to its connectivity text.
     */
    static String message;
    FontTextView toolbarTitle;
    private Toolbar toolbar;
    ArrayList<FourteenBag> records;
    /**
     * The reply body is turned back into JSON text with the RestClient Gson, so AppUtils can read
     * "Action", "message", "data" and "total" from one string.
     */
    static String responseBody;
    /**
     * The "date" request value, also stamped on every record. onCreate sets it to today in
     * yyyy-MM-dd form, and DateFromSetListener and the popup's inner date listener overwrite it.
     * Because it is static, those classes write it as DayCollectionActivity.currentDate.
     */
    static String currentDate;
    /**
     * Account text from the filter popup's input, sent as "account". onCreate resets it to empty,
     * and only the popup's OK button fills it.
     */
    static String accountFilter;
    /**
     * Reused for whichever row is being built. addTableHeader and populateTable each assign a new
     * TableRow here before adding it to dataTable.
     */
    TableRow tableRow;
    SessionManager preferences;
    LoadingDialog progressDialog;
    MessageDialog alertDialog;
    /**
     * These label fields hold only the cells of the row most recently built by populateTable. The
     * colour step at the end of each loop pass relies on them still pointing at that row.
     */
    TextView serialLabel;
    TextView openingLabel;
    TextView balanceLabel;
    TextView returnLabel;
    TextView stockLabel;
    TextView reversalLabel;
    TextView accountLabel;
    TextView nameLabel;
    TextView paymentLabel;
    HorizontalScrollView horizontalScroll;
    LinearLayout editFabLayout;
    /**
     * End date of the filter, set by DateToSetListener with a zero-based month as DatePicker uses.
     * DateToClickListener reads it to reopen its picker after a to date has been picked.
     */
    int toDay;
    int toMonth;
    int toYear;
    LinearLayout photoFabLayout;
    FloatingActionButton editFab;
    RadioButton outstandingRadioButton;
    /**
     * Tap counters for the sort options. An even value picks the first direction and each checked
     * tap adds one, so repeated taps alternate. The sales option reads and advances
     * outstandingSortToggle instead of a counter of its own.
     */
    int nameSortToggle = 0;
    int memberIdSortToggle = 0;
    int balanceSortToggle = 0;
    int outstandingSortToggle = 0;
    RadioButton outstandingDescRadioButton;
    RadioButton balanceDescRadioButton;
    RadioButton memberIdDescRadioButton;
    RadioButton balanceRadioButton;
    /**
     * True while the edit and photo actions are shown. mainFab's listener reads it to choose
     * between resetFabs and expandFabs.
     */
    private boolean fabMenuOpen = false;
    RecyclerView recyclerView;
    TableLayout dataTable;
    RadioButton memberIdRadioButton;
    /**
     * Created in onResponse on every load that returns a "data" array, wrapping the records list.
     * The card-path sorts notify it so the RecyclerView redraws the reordered list.
     */
    DayCollectionAdapter recyclerAdapter;
    LinearLayout tableLayout;
    View sortView;
    FloatingActionButton photoFab;
    FloatingActionButton mainFab;
    RadioButton nameDescRadioButton;
    FontTextView noDataText;
    BottomSheetDialog sortSheet;
    RadioButton nameAscRadioButton;
    /**
     * Start date of the filter, with a zero-based month. DateFromClickListener seeds it with today
     * on the first pick and DateFromSetListener overwrites it. DateToClickListener opens on it
     * while fromDateFlag is "firstcheck".
     */
    int fromDay;
    int fromMonth;
    int fromYear;
    /**
     * Null until the photo action sets it to "firstcheck" right before showDateFilter.
     * DateFromSetListener sets it to "firstcheck" again and DateToSetListener clears it;
     * DateToClickListener calls equals on it.
     */
    public String fromDateFlag;
    /**
     * Set to "firstcheck" together with fromDateFlag when the popup opens, and cleared by
     * DateFromSetListener. Only the first from pick after opening therefore seeds today's date.
     */
    public String toDateFlag = "";
    private DatePickerFragmentDialog datePicker;
    private SimpleDateFormat dateFormat;
    PopupWindow datePopup;
    LinearLayout tableViewButton;
    LinearLayout cardViewButton;
    Button_ipay dayReportButton;
    Button_ipay cardReportButton;
    ViaTextViewBold sortByLabel;
    TextView noDataLabel;
    RadioGroup sortRadioGroup;
    /**
     * The "todate" request value, in yyyy-MM-dd form, written by both date set listeners. A from
     * pick sets it equal to currentDate.
     */
    static String toDateParam;
    RadioButton salesRadioButton;
    String viewMode = "";
    TextView photoLabel;
    TextView editLabel;
    /**
     * Holds the report and summary. It is hidden in onCreate and on replies whose Action is not
     * "1", and shown once data is parsed.
     */
    RelativeLayout dataLayout;

    /**
     * Dismisses the dialog made by the latest showProgress call, the only one the field holds.
     */
    private void dismissProgress() {
        this.progressDialog.dismiss();
    }

    /**
     * Collapses the floating menu. The two actions use INVISIBLE, so they keep their layout space,
     * and the view-switch buttons are hidden as well. The main button gets the settings icon back.
     */
    private void resetFabs() {
        editFabLayout.setVisibility(View.INVISIBLE);
        photoFabLayout.setVisibility(View.INVISIBLE);
        tableViewButton.setVisibility(View.INVISIBLE);
        cardViewButton.setVisibility(View.INVISIBLE);
        mainFab.setImageResource(com.talreza.R.drawable.ic_settings_black_24dp);
        fabMenuOpen = false;
    }

    /**
     * Opens the floating menu: the edit action (sort sheet) and photo action (filter popup) become
     * visible, while the view-switch buttons are removed from layout with GONE. The main icon is
     * not changed here.
     */
    private void expandFabs() {
        editFabLayout.setVisibility(View.VISIBLE);
        photoFabLayout.setVisibility(View.VISIBLE);
        tableViewButton.setVisibility(View.GONE);
        cardViewButton.setVisibility(View.GONE);
        fabMenuOpen = true;
    }

    /**
     * Makes a new LoadingDialog on each call and stores it in the field, so dismissProgress closes
     * only the latest one. loadDayCollection calls this before sending its request.
     */
    private void showProgress() {
        this.progressDialog = new LoadingDialog(this);
        this.progressDialog.setTitle("Please wait");
        this.progressDialog.setMessage("While Processing");
        this.progressDialog.show();
    }

    /**
     * Appends one TableRow per record to dataTable in list order, so callers clear the table and
     * add the header first. The cells follow the header columns from addTableHeader: serial
     * number, account-name, payment, sales, reversal, stock, return, opening balance and date.
     */
    public void populateTable() {
        // With no records, the no-data label is shown and styled, and the loop below adds nothing.
        if (records.size() == 0) {
            this.noDataLabel = (TextView) findViewById(com.talreza.R.id.RequestnodataCoutput);
            this.noDataLabel.setTextColor(Color.BLUE);
            noDataLabel.setVisibility(View.VISIBLE);
            this.noDataLabel.setBackgroundResource(com.talreza.R.drawable.tableborder);
            this.noDataLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.noDataLabel.setText("No Data Found");

        }
        // i is incremented before the cells are made, so it is the 1-based serial shown and
        // records.get(i - 1) is the current record. The first pass shows 1 for index 0.
        int i = 0;
        while (i < records.size()) {
            this.tableRow = new TableRow(this.getApplicationContext());
            this.tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.tableRow.setBackgroundResource(com.talreza.R.drawable.tableborder);
            i++;
            this.serialLabel = new TextView(this);

            this.serialLabel.setText(Integer.toString(i));
            this.serialLabel.setTextColor(Color.BLACK);
            this.serialLabel.setTextSize(12.0f);
            this.serialLabel.setGravity(Gravity.CENTER);
            this.serialLabel.setBackgroundResource(com.talreza.R.drawable.tableborder);
            this.serialLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.serialLabel.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            this.serialLabel.setPadding(15, 5, 15, 5);
            this.tableRow.addView(this.serialLabel);
            this.accountLabel = new TextView(this);
            // The retailer cell joins account and name with a hyphen, so account A12 with name
            // Shop gives A12-Shop.
            this.accountLabel.setText(this.records.get(i - 1).getSlot1() + "-" + this.records.get(i - 1).getName());
            this.accountLabel.setTextColor(Color.BLACK);
            this.accountLabel.setGravity(Gravity.LEFT);
            this.accountLabel.setTextSize(12.0f);
            this.accountLabel.setBackgroundResource(com.talreza.R.drawable.tableborder);
            this.accountLabel.setPadding(15, 5, 15, 5);
            this.accountLabel.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            this.accountLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.tableRow.addView(this.accountLabel);
            this.nameLabel = new TextView(this);
            this.nameLabel.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Despite its field name, this cell shows getSlot11, which holds the reply's "payment"
            // value, under the Payments header.
            this.nameLabel.setText(this.records.get(i - 1).getSlot11());
            this.nameLabel.setTextSize(12.0f);
            this.nameLabel.setGravity(Gravity.RIGHT);
            this.nameLabel.setBackgroundResource(com.talreza.R.drawable.tableborder);
            this.nameLabel.setTextColor(Color.BLUE);
            this.nameLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.nameLabel.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            this.nameLabel.setPadding(15, 5, 15, 5);
            this.tableRow.addView(this.nameLabel);
            this.paymentLabel = new TextView(this);
            // paymentLabel carries the sales amount, shown under the Sales header.
            this.paymentLabel.setText(String.valueOf(this.records.get(i - 1).getSalesAmount()));
            this.paymentLabel.setTextSize(12.0f);
            this.paymentLabel.setBackgroundResource(com.talreza.R.drawable.tableborder);
            this.paymentLabel.setPadding(15, 5, 15, 5);
            this.paymentLabel.setTextColor(Color.BLACK);
            this.paymentLabel.setGravity(Gravity.RIGHT);
            this.paymentLabel.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            this.paymentLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.tableRow.addView(this.paymentLabel);
            this.reversalLabel = new TextView(this);
            this.reversalLabel.setText(String.valueOf(this.records.get(i - 1).getReversalAmount()));
            this.reversalLabel.setTextSize(12.0f);
            this.reversalLabel.setGravity(Gravity.RIGHT);
            this.reversalLabel.setBackgroundResource(com.talreza.R.drawable.tableborder);
            this.reversalLabel.setPadding(15, 5, 15, 5);
            this.reversalLabel.setTextColor(Color.BLACK);
            this.reversalLabel.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            this.reversalLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.tableRow.addView(this.reversalLabel);
            this.stockLabel = new TextView(this);
            this.stockLabel.setText(String.valueOf(this.records.get(i - 1).getStock()));
            this.stockLabel.setTextSize(12.0f);
            this.stockLabel.setGravity(Gravity.RIGHT);
            this.stockLabel.setBackgroundResource(com.talreza.R.drawable.tableborder);
            this.stockLabel.setPadding(15, 5, 15, 5);
            this.stockLabel.setTextColor(Color.BLACK);
            this.stockLabel.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            this.stockLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.tableRow.addView(this.stockLabel);
            this.returnLabel = new TextView(this);
            this.returnLabel.setText(String.valueOf(this.records.get(i - 1).getReturnAmount()));
            this.returnLabel.setTextSize(12.0f);
            this.returnLabel.setGravity(Gravity.RIGHT);
            this.returnLabel.setBackgroundResource(com.talreza.R.drawable.tableborder);
            this.returnLabel.setPadding(15, 5, 15, 5);
            this.returnLabel.setTextColor(Color.BLACK);
            this.returnLabel.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            this.returnLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.tableRow.addView(this.returnLabel);
            this.openingLabel = new TextView(this);
            // openingLabel shows getBalance, the reply's "balance", under the Opening header.
            this.openingLabel.setText(String.valueOf(this.records.get(i - 1).getBalance()));
            this.openingLabel.setTextSize(12.0f);
            this.openingLabel.setGravity(Gravity.RIGHT);
            this.openingLabel.setBackgroundResource(com.talreza.R.drawable.tableborder);
            this.openingLabel.setPadding(15, 5, 15, 5);
            this.openingLabel.setTextColor(Color.BLACK);
            this.openingLabel.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            this.openingLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.tableRow.addView(this.openingLabel);
            this.balanceLabel = new TextView(this);
            // balanceLabel shows the record's date, which onResponse sets to currentDate for every
            // row.
            this.balanceLabel.setText(String.valueOf(this.records.get(i - 1).getDate()));
            this.balanceLabel.setTextSize(12.0f);
            this.balanceLabel.setGravity(Gravity.CENTER);
            this.balanceLabel.setBackgroundResource(com.talreza.R.drawable.tableborder);
            this.balanceLabel.setPadding(15, 5, 15, 5);
            this.balanceLabel.setTextColor(Color.BLACK);
            this.balanceLabel.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            this.balanceLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.tableRow.addView(this.balanceLabel);
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
            shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
            shapeDrawable.getPaint().setColor(Color.LTGRAY);
            // The row joins the table before its colours change. The colour step works on the same
            // label objects, which are already in the row.
            this.dataTable.addView(this.tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            // The font colour preference overrides the per-cell colours set above, including the
            // blue payment cell. If Color.parseColor cannot read the value, it throws
            // IllegalArgumentException on the first cell; the catch logs it, every cell keeps its
            // colour from above, and the loop goes on to the next record.
            try {
                preferences.getString("color");
                String fontColor = preferences.getString("fontcolor");

                if (fontColor != null && fontColor.length() > 0) {
                    // A white font preference is replaced by black in the table cells. Other
                    // values are used as given.
                    if (fontColor.equals("#ffffff")){
                        this.balanceLabel.setTextColor(Color.parseColor("#000000"));
                        this.serialLabel.setTextColor(Color.parseColor("#000000"));
                        this.nameLabel.setTextColor(Color.parseColor("#000000"));
                        this.paymentLabel.setTextColor(Color.parseColor("#000000"));
                        this.reversalLabel.setTextColor(Color.parseColor("#000000"));
                        this.stockLabel.setTextColor(Color.parseColor("#000000"));
                        this.returnLabel.setTextColor(Color.parseColor("#000000"));
                        this.openingLabel.setTextColor(Color.parseColor("#000000"));
                        this.accountLabel.setTextColor(Color.parseColor("#000000"));
                    }else {

                        this.balanceLabel.setTextColor(Color.parseColor(fontColor));
                        this.serialLabel.setTextColor(Color.parseColor(fontColor));
                        this.nameLabel.setTextColor(Color.parseColor(fontColor));
                        this.paymentLabel.setTextColor(Color.parseColor(fontColor));
                        this.reversalLabel.setTextColor(Color.parseColor(fontColor));
                        this.stockLabel.setTextColor(Color.parseColor(fontColor));
                        this.returnLabel.setTextColor(Color.parseColor(fontColor));
                        this.openingLabel.setTextColor(Color.parseColor(fontColor));
                        this.accountLabel.setTextColor(Color.parseColor(fontColor));
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * Binds the layout views, builds the sort sheet once, resets the static filter values and
     * wires the menu and view-switch listeners. It then starts the first load and applies the
     * theme. The load is asynchronous, so applyTheme runs before the reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.talreza.R.layout.daysalesreport);

        this.recyclerView = (RecyclerView) findViewById(com.talreza.R.id.daysalesreport);
        this.editFab = (FloatingActionButton) findViewById(com.talreza.R.id.fabEdit);
        this.photoFab = (FloatingActionButton) findViewById(com.talreza.R.id.fabPhoto);
        this.editLabel = (TextView) findViewById(com.talreza.R.id.cvtEdit);
        this.photoLabel = (TextView) findViewById(com.talreza.R.id.cvtPhoto);
        preferences = new SessionManager(this);
        toolbar = (Toolbar) findViewById(com.talreza.R.id.toolbar1);
        dataLayout = findViewById(com.talreza.R.id.ll_view);
        // The report area stays hidden until a reply with Action "1" and a "data" array makes it
        // visible.
        dataLayout.setVisibility(View.GONE);

        this.toolbarTitle = (FontTextView) findViewById(com.talreza.R.id.toolbar_title);
        summaryLayout = (LinearLayout) findViewById(com.talreza.R.id.ll_what_new);
        tableLayout = findViewById(com.talreza.R.id.tablelayout);
        dataTable = findViewById(com.talreza.R.id.daysalestable);
        editFabLayout = (LinearLayout) findViewById(com.talreza.R.id.layoutFabEdit);
        photoFabLayout = (LinearLayout) findViewById(com.talreza.R.id.layoutFabPhoto);
        horizontalScroll = findViewById(com.talreza.R.id.horizontalScrollView1);
        cardReportButton = findViewById(com.talreza.R.id.cardviewreport);
        dayReportButton = findViewById(com.talreza.R.id.dayviewreport);
        // The sort sheet and its content view are created once here and reused each time the edit
        // action shows the sheet. Its radio buttons are looked up in sortView, not in the activity
        // layout.
        sortSheet = new BottomSheetDialog(this);
        tableViewButton = (LinearLayout) findViewById(com.talreza.R.id.tableview);
        cardViewButton = (LinearLayout) findViewById(com.talreza.R.id.listviewdata);
        View view = getLayoutInflater().inflate(com.talreza.R.layout.daysalessort, null);
        this.sortView = view;
        this.sortSheet.setContentView(view);
        sortSheet.setCanceledOnTouchOutside(true);
        sortSheet.hide();
        this.nameAscRadioButton = (RadioButton) this.sortView.findViewById(com.talreza.R.id.nameAscRadionButton);
        this.balanceRadioButton = (RadioButton) this.sortView.findViewById(com.talreza.R.id.balanceRadioButton);
        this.outstandingRadioButton = (RadioButton) this.sortView.findViewById(com.talreza.R.id.outstandingRadioButton);
        this.nameDescRadioButton = (RadioButton) this.sortView.findViewById(com.talreza.R.id.nameDescRadionButton);
        this.memberIdRadioButton = (RadioButton) this.sortView.findViewById(com.talreza.R.id.memberidRadioButton);
        this.memberIdDescRadioButton = (RadioButton) this.sortView.findViewById(com.talreza.R.id.memberidDescRadioButton);
        this.balanceDescRadioButton = (RadioButton) this.sortView.findViewById(com.talreza.R.id.balanceDescRadioButton);
        this.outstandingDescRadioButton = (RadioButton) this.sortView.findViewById(com.talreza.R.id.outstandingDescRadioButton);
        this.salesRadioButton = (RadioButton) this.sortView.findViewById(com.talreza.R.id.salesradiobutton);
        salesRadioButton.setVisibility(View.GONE);
        this.sortByLabel = (ViaTextViewBold) this.sortView.findViewById(com.talreza.R.id.sortByText);
        this.sortRadioGroup = (RadioGroup) this.sortView.findViewById(com.talreza.R.id.radioGroup);

        // Today's date in yyyy-MM-dd is the first "date" sent. The pattern is formatted with the
        // default locale.
        currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        this.toolbarTitle.setText("Day Collection");
        // The static filter values outlive this activity instance within the process. Each new
        // screen therefore resets the message, account and end date before the first load;
        // currentDate is reset just above.
        message = new String();
        accountFilter = new String();
        this.toDateParam = new String();
        // The balance option is relabelled "Stock"; its comparators order by the stock column,
        // getStock.
        this.balanceRadioButton.setText("Stock");
        // Tapping anywhere on the toolbar closes the screen.
        this.toolbar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        this.preferences = new SessionManager(this);
        this.mainFab = (FloatingActionButton) findViewById(com.talreza.R.id.fab);
        this.noDataText = (FontTextView) findViewById(com.talreza.R.id.txt_no_data);
        // Switches to the table only when records exist. Every sort arrow and check is cleared so
        // the sheet shows no active sort. The tap counters keep their values, so the next sort's
        // direction still follows earlier taps, and the table itself is not rebuilt here.
        tableViewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               if (records!=null && records.size()>0) {
                    DayCollectionActivity.this.resetFabs();
                    DayCollectionActivity.this.nameAscRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    DayCollectionActivity.this.balanceRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    DayCollectionActivity.this.memberIdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    DayCollectionActivity.this.outstandingRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    DayCollectionActivity.this.salesRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    DayCollectionActivity.this.nameAscRadioButton.setChecked(false);
                    DayCollectionActivity.this.memberIdRadioButton.setChecked(false);
                    DayCollectionActivity.this.balanceRadioButton.setChecked(false);
                    DayCollectionActivity.this.outstandingRadioButton.setChecked(false);
                    DayCollectionActivity.this.salesRadioButton.setChecked(false);
                   // viewMode is only written here. The sort handler chooses its path from the
                   // view currently shown instead.
                   DayCollectionActivity.this.viewMode = "table";
                   // Making horizontalScroll visible is what sends later sorts down the table path
                   // in onRadioButtonClicked.
                   DayCollectionActivity.this.tableLayout.setVisibility(View.VISIBLE);
                   DayCollectionActivity.this.horizontalScroll.setVisibility(View.VISIBLE);
                   DayCollectionActivity.this.recyclerView.setVisibility(View.GONE);


               }
            }
        });
        // Applies the same reset as the table switch, then shows the RecyclerView. Hiding
        // horizontalScroll sends later sorts down the card path.
        cardViewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               if (records!=null && records.size() > 0) {
                    DayCollectionActivity.this.resetFabs();
                    DayCollectionActivity.this.viewMode = "card";
                    DayCollectionActivity.this.nameAscRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    DayCollectionActivity.this.balanceRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    DayCollectionActivity.this.memberIdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    DayCollectionActivity.this.outstandingRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    DayCollectionActivity.this.salesRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    DayCollectionActivity.this.nameAscRadioButton.setChecked(false);
                    DayCollectionActivity.this.memberIdRadioButton.setChecked(false);
                    DayCollectionActivity.this.balanceRadioButton.setChecked(false);
                    DayCollectionActivity.this.outstandingRadioButton.setChecked(false);
                    DayCollectionActivity.this.salesRadioButton.setChecked(false);
                    DayCollectionActivity.this.tableLayout.setVisibility(View.GONE);
                    DayCollectionActivity.this.recyclerView.setVisibility(View.VISIBLE);
                    DayCollectionActivity.this.horizontalScroll.setVisibility(View.GONE);

                }
            }
        });
        // Both flags are set to "firstcheck" before the popup is built. DateFromClickListener then
        // seeds the from date with today, and DateToClickListener, which calls equals on
        // fromDateFlag, finds it set.
        this.photoFabLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DayCollectionActivity.this.fromDateFlag = "firstcheck";
                DayCollectionActivity.this.toDateFlag = "firstcheck";
                DayCollectionActivity.this.resetFabs();
                DayCollectionActivity.this.showDateFilter();
            }
        });
        // The sort sheet opens only when records exist. Before it is shown, checked options are
        // drawn black and the rest grey.
        this.editFabLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (records!=null && records.size() > 0) {

                    nameAscRadioButton.setTextColor(nameAscRadioButton.isChecked() ? Color.parseColor("#000000") : Color.parseColor("#7f7f7f"));
                    balanceRadioButton.setTextColor(balanceRadioButton.isChecked() ? Color.parseColor("#000000") : Color.parseColor("#7f7f7f"));
                    memberIdRadioButton.setTextColor(memberIdRadioButton.isChecked() ? Color.parseColor("#000000") : Color.parseColor("#7f7f7f"));
                    outstandingRadioButton.setTextColor(outstandingRadioButton.isChecked() ? Color.parseColor("#000000") : Color.parseColor("#7f7f7f"));
                    salesRadioButton.setTextColor(salesRadioButton.isChecked() ? Color.parseColor("#000000") : Color.parseColor("#7f7f7f"));


                    DayCollectionActivity.this.resetFabs();
                    DayCollectionActivity.this.showSheet(sortSheet, "");

                }
            }
        });
        // Toggles the floating menu according to fabMenuOpen.
        this.mainFab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DayCollectionActivity.this.fabMenuOpen) {
                    DayCollectionActivity.this.resetFabs();
                } else {
                   DayCollectionActivity.this.expandFabs();
                }
            }
        });
        // The screen starts with the menu collapsed.
        this.resetFabs();
        // Performs the same switch to the card view as cardViewButton, but without checking that
        // records exist, and leaves the menu as it is.
        this.cardReportButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DayCollectionActivity.this.viewMode = "card";
                DayCollectionActivity.this.nameAscRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                DayCollectionActivity.this.balanceRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                DayCollectionActivity.this.memberIdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                DayCollectionActivity.this.outstandingRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                DayCollectionActivity.this.salesRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                DayCollectionActivity.this.nameAscRadioButton.setChecked(false);
                DayCollectionActivity.this.memberIdRadioButton.setChecked(false);
                DayCollectionActivity.this.balanceRadioButton.setChecked(false);
                DayCollectionActivity.this.outstandingRadioButton.setChecked(false);
                DayCollectionActivity.this.salesRadioButton.setChecked(false);
                DayCollectionActivity.this.tableLayout.setVisibility(View.GONE);
                DayCollectionActivity.this.recyclerView.setVisibility(View.VISIBLE);
                DayCollectionActivity.this.horizontalScroll.setVisibility(View.GONE);
            }
        });
        // Performs the same switch to the table as tableViewButton, but without checking that
        // records exist.
        this.dayReportButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               DayCollectionActivity.this.nameAscRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                DayCollectionActivity.this.balanceRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                DayCollectionActivity.this.memberIdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                DayCollectionActivity.this.outstandingRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                DayCollectionActivity.this.salesRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                DayCollectionActivity.this.nameAscRadioButton.setChecked(false);
                DayCollectionActivity.this.memberIdRadioButton.setChecked(false);
                DayCollectionActivity.this.balanceRadioButton.setChecked(false);
                DayCollectionActivity.this.outstandingRadioButton.setChecked(false);
                DayCollectionActivity.this.salesRadioButton.setChecked(false);
               DayCollectionActivity.this.viewMode = "table";
               DayCollectionActivity.this.tableLayout.setVisibility(View.VISIBLE);
               DayCollectionActivity.this.horizontalScroll.setVisibility(View.VISIBLE);
               DayCollectionActivity.this.recyclerView.setVisibility(View.GONE);
            }
        });

        // The first load uses today's date, an empty account and an empty end date.
        loadDayCollection();

        // Runs before the asynchronous reply. It colours the toolbar, title, labels and floating
        // buttons only; table colours are applied as rows are built.
        this.applyTheme();
        // Replaces the listener set earlier with one that behaves the same way.
        this.mainFab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DayCollectionActivity.this.fabMenuOpen) {
                    DayCollectionActivity.this.resetFabs();
                } else {
                   DayCollectionActivity.this.expandFabs();
                }
            }
        });
    }

    // Each tap on the same sort option flips between ascending and descending order.
    public void onRadioButtonClicked(View view) {
        // A RadioButton stays checked when tapped again, so isChecked is true on every tap of an
        // option and the counter can flip the direction. The stock and outstanding options close
        // the sheet only when checked, while the account and name options close it first.
        boolean isChecked = ((RadioButton) view).isChecked();
        int id = view.getId();

        if (id == com.talreza.R.id.balanceRadioButton) {
            if (isChecked) {
                sortSheet.hide();
                // An even counter sorts ascending with an up arrow and an odd one sorts descending
                // with a down arrow. The first tap (0) gives ascending, the second (1) descending
                // and the third (2) ascending again. The other options lose their arrows first.
                if (balanceSortToggle % 2 == 0) {
                    nameAscRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    outstandingRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    memberIdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    balanceRadioButton.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0,
                            com.talreza.R.drawable.ic_arrow_upward_black, 0);

                    // The path is chosen by the view currently shown. In the card path the sort
                    // and the adapter calls are outside any try, so a comparator exception
                    // propagates.
                    if (horizontalScroll.getVisibility() != View.VISIBLE) {
                        Collections.sort(records, new BalanceAscComparator());
                        recyclerAdapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                    } else {
                        try {
                            if (records.size() > 0 && records != null) {
                                Collections.sort(records, new BalanceAscComparator());
                                // The table is cleared, then the header and rows are appended,
                                // because populateTable only adds rows. Without removeAllViews the
                                // sorted rows would follow the old ones.
                                dataTable.removeAllViews();
                                addTableHeader();
                                populateTable();
                            } else {
                                // With an empty list only the no-data text is shown, and the table
                                // is left as it was.
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    nameAscRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    outstandingRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    memberIdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    balanceRadioButton.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0,
                            com.talreza.R.drawable.ic_arrow_downward_black, 0);

                    if (horizontalScroll.getVisibility() != View.VISIBLE) {
                        Collections.sort(records, new BalanceDescComparator());
                        recyclerAdapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                    } else {
                        try {
                            if (records.size() > 0 && records != null) {
                                Collections.sort(records, new BalanceDescComparator());
                                dataTable.removeAllViews();
                                addTableHeader();
                                populateTable();
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The counter advances after either direction, so the next checked tap reverses
                // the order.
                balanceSortToggle++;
            }

        } else if (id == com.talreza.R.id.memberidRadioButton) {
            // The account option sorts by getSlot1, the reply's "account".
            sortSheet.hide();
            if (isChecked) {
                if (memberIdSortToggle % 2 == 0) {
                    balanceRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    outstandingRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    nameAscRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    memberIdRadioButton.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0,
                            com.talreza.R.drawable.ic_arrow_upward_black, 0);

                    if (horizontalScroll.getVisibility() != View.VISIBLE) {
                        Collections.sort(records, new Comparator<FourteenBag>() {
                            @Override
                            public int compare(FourteenBag o1, FourteenBag o2) {
                                // Entries not starting with a letter are pushed after the letters.
                                char c1 = Character.toUpperCase(o1.getSlot1().charAt(0));
                                if (c1 < 65 || c1 > 90) {
                                    c1 = (char) (c1 + 90);
                                }
                                char c2 = Character.toUpperCase(o2.getSlot1().charAt(0));
                                if (c2 < 65 || c2 > 90) {
                                    c2 = (char) (c2 + 90);
                                }
                                // The key is the adjusted first character plus the rest unchanged,
                                // so only the first character is case-folded. "b12" becomes "B12",
                                // and "7x" starts with char 145 (55 + 90), after 'Z' (90). An
                                // empty account makes charAt(0) throw
                                // StringIndexOutOfBoundsException.
                                String s1 = c1 + o1.getSlot1().substring(1);
                                String s2 = c2 + o2.getSlot1().substring(1);
                                recyclerAdapter.notifyDataSetChanged();
                                recyclerView.scrollToPosition(0);
                                return s1.compareTo(s2);
                            }
                        });
                    } else {
                        try {
                            if (records.size() > 0 && records != null) {
                                Collections.sort(records, new Comparator<FourteenBag>() {
                                    @Override
                                    public int compare(FourteenBag o1, FourteenBag o2) {
                                        char c1 = Character.toUpperCase(o1.getSlot1().charAt(0));
                                        if (c1 < 65 || c1 > 90) {
                                            c1 = (char) (c1 + 90);
                                        }
                                        char c2 = Character.toUpperCase(o2.getSlot1().charAt(0));
                                        if (c2 < 65 || c2 > 90) {
                                            c2 = (char) (c2 + 90);
                                        }
                                        String s1 = c1 + o1.getSlot1().substring(1);
                                        String s2 = c2 + o2.getSlot1().substring(1);
                                        // The table comparator builds the same key as the card
                                        // one, and the table is redrawn once after the sort
                                        // finishes.
                                        return s1.compareTo(s2);
                                    }
                                });
                                dataTable.removeAllViews();
                                addTableHeader();
                                populateTable();
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    balanceRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    outstandingRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    nameAscRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    memberIdRadioButton.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0,
                            com.talreza.R.drawable.ic_arrow_downward_black, 0);

                    if (horizontalScroll.getVisibility() != View.VISIBLE) {
                        Collections.sort(records, new Comparator<FourteenBag>() {
                            @Override
                            public int compare(FourteenBag o1, FourteenBag o2) {
                                char c1 = Character.toUpperCase(o1.getSlot1().charAt(0));
                                if (c1 < 65 || c1 > 90) {
                                    c1 = (char) (c1 + 90);
                                }
                                char c2 = Character.toUpperCase(o2.getSlot1().charAt(0));
                                if (c2 < 65 || c2 > 90) {
                                    c2 = (char) (c2 + 90);
                                }
                                String s1 = c1 + o1.getSlot1().substring(1);
                                String s2 = c2 + o2.getSlot1().substring(1);
                                recyclerAdapter.notifyDataSetChanged();
                                recyclerView.scrollToPosition(0);
                                // Comparing s2 with s1 reverses the ascending order, so entries
                                // that start with a non-letter now come first.
                                return s2.compareTo(s1);
                            }
                        });
                    } else {
                        try {
                            if (records.size() > 0 && records != null) {
                                Collections.sort(records, new Comparator<FourteenBag>() {
                                    @Override
                                    public int compare(FourteenBag o1, FourteenBag o2) {
                                        char c1 = Character.toUpperCase(o1.getSlot1().charAt(0));
                                        if (c1 < 65 || c1 > 90) {
                                            c1 = (char) (c1 + 90);
                                        }
                                        char c2 = Character.toUpperCase(o2.getSlot1().charAt(0));
                                        if (c2 < 65 || c2 > 90) {
                                            c2 = (char) (c2 + 90);
                                        }
                                        String s1 = c1 + o1.getSlot1().substring(1);
                                        String s2 = c2 + o2.getSlot1().substring(1);
                                        return s2.compareTo(s1);
                                    }
                                });
                                dataTable.removeAllViews();
                                addTableHeader();
                                populateTable();
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                memberIdSortToggle++;
            }

        } else if (id == com.talreza.R.id.nameAscRadionButton) {
            sortSheet.hide();
            if (isChecked) {
                // Unlike the other options, an even counter here gives descending order with a
                // down arrow and an odd one gives ascending. The first name tap therefore lists
                // names from Z back to A, with non-letter starts first.
                if (nameSortToggle % 2 == 0) {
                    balanceRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    outstandingRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    memberIdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    nameAscRadioButton.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0,
                            com.talreza.R.drawable.ic_arrow_downward_black, 0);

                    if (horizontalScroll.getVisibility() != View.VISIBLE) {
                        Collections.sort(records, new Comparator<FourteenBag>() {
                            @Override
                            public int compare(FourteenBag o1, FourteenBag o2) {
                                // Name sorting uses getName, the name read from the response,
                                // with the same push-after-letters rule as the account sort.
                                char c1 = Character.toUpperCase(o1.getName().charAt(0));
                                if (c1 < 65 || c1 > 90) {
                                    c1 = (char) (c1 + 90);
                                }
                                char c2 = Character.toUpperCase(o2.getName().charAt(0));
                                if (c2 < 65 || c2 > 90) {
                                    c2 = (char) (c2 + 90);
                                }
                                String s1 = c1 + o1.getName().substring(1);
                                String s2 = c2 + o2.getName().substring(1);
                                recyclerAdapter.notifyDataSetChanged();
                                recyclerView.scrollToPosition(0);
                                return s2.compareTo(s1);
                            }
                        });
                    } else {
                        try {
                            if (records.size() > 0 && records != null) {
                                Collections.sort(records, new Comparator<FourteenBag>() {
                                    @Override
                                    public int compare(FourteenBag o1, FourteenBag o2) {
                                        char c1 = Character.toUpperCase(o1.getName().charAt(0));
                                        if (c1 < 65 || c1 > 90) {
                                            c1 = (char) (c1 + 90);
                                        }
                                        char c2 = Character.toUpperCase(o2.getName().charAt(0));
                                        if (c2 < 65 || c2 > 90) {
                                            c2 = (char) (c2 + 90);
                                        }
                                        String s1 = c1 + o1.getName().substring(1);
                                        String s2 = c2 + o2.getName().substring(1);
                                        return s2.compareTo(s1);
                                    }
                                });
                                dataTable.removeAllViews();
                                addTableHeader();
                                populateTable();
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    balanceRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    outstandingRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    memberIdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    nameAscRadioButton.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0,
                            com.talreza.R.drawable.ic_arrow_upward_black, 0);

                    if (horizontalScroll.getVisibility() != View.VISIBLE) {
                        Collections.sort(records, new Comparator<FourteenBag>() {
                            @Override
                            public int compare(FourteenBag o1, FourteenBag o2) {
                                char c1 = Character.toUpperCase(o1.getName().charAt(0));
                                if (c1 < 65 || c1 > 90) {
                                    c1 = (char) (c1 + 90);
                                }
                                char c2 = Character.toUpperCase(o2.getName().charAt(0));
                                if (c2 < 65 || c2 > 90) {
                                    c2 = (char) (c2 + 90);
                                }
                                String s1 = c1 + o1.getName().substring(1);
                                String s2 = c2 + o2.getName().substring(1);
                                recyclerAdapter.notifyDataSetChanged();
                                recyclerView.scrollToPosition(0);
                                return s1.compareTo(s2);
                            }
                        });
                    } else {
                        try {
                            if (records.size() > 0 && records != null) {
                                Collections.sort(records, new Comparator<FourteenBag>() {
                                    @Override
                                    public int compare(FourteenBag o1, FourteenBag o2) {
                                        char c1 = Character.toUpperCase(o1.getName().charAt(0));
                                        if (c1 < 65 || c1 > 90) {
                                            c1 = (char) (c1 + 90);
                                        }
                                        char c2 = Character.toUpperCase(o2.getName().charAt(0));
                                        if (c2 < 65 || c2 > 90) {
                                            c2 = (char) (c2 + 90);
                                        }
                                        String s1 = c1 + o1.getName().substring(1);
                                        String s2 = c2 + o2.getName().substring(1);
                                        return s1.compareTo(s2);
                                    }
                                });
                                dataTable.removeAllViews();
                                addTableHeader();
                                populateTable();
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                nameSortToggle++;
            }

        } else if (id == com.talreza.R.id.outstandingRadioButton) {
            if (isChecked) {
                sortSheet.hide();
                // The outstanding option orders by getReversalAmount, the reversal value from the response.
                if (outstandingSortToggle % 2 == 0) {
                    nameAscRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    balanceRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    memberIdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    outstandingRadioButton.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0,
                            com.talreza.R.drawable.ic_arrow_upward_black, 0);

                    // Reversal amounts are compared as numbers, so "9" sorts before "10", unlike
                    // plain text order.
                    if (horizontalScroll.getVisibility() != View.VISIBLE) {
                        Collections.sort(records, new OutstandingAscComparator());
                        recyclerAdapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                    } else {
                        try {
                            if (records.size() > 0 && records != null) {
                                Collections.sort(records, new OutstandingAscComparator());
                                dataTable.removeAllViews();
                                addTableHeader();
                                populateTable();
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    nameAscRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    balanceRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    memberIdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    outstandingRadioButton.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0,
                            com.talreza.R.drawable.ic_arrow_downward_black, 0);

                    if (horizontalScroll.getVisibility() != View.VISIBLE) {
                        Collections.sort(records, new OutstandingDescComparator());
                        recyclerAdapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                    } else {
                        try {
                            if (records.size() > 0 && records != null) {
                                Collections.sort(records, new OutstandingDescComparator());
                                dataTable.removeAllViews();
                                addTableHeader();
                                populateTable();
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                outstandingSortToggle++;
            }

        } else if (id == com.talreza.R.id.salesradiobutton) {
            // The sales option reads and advances outstandingSortToggle. A tap on the outstanding
            // option therefore also changes which direction the next sales tap uses, and the
            // reverse.
            if (isChecked) {
                sortSheet.hide();

                if (outstandingSortToggle % 2 == 0) {
                    nameAscRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    balanceRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    memberIdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    outstandingRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    salesRadioButton.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0,
                            com.talreza.R.drawable.ic_arrow_upward_black, 0);

                    if (horizontalScroll.getVisibility() != View.VISIBLE) {
                        Collections.sort(records, new SalesAscComparator());
                        recyclerAdapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                    } else {
                        try {
                            if (records.size() > 0 && records != null) {
                                Collections.sort(records, new SalesAscComparator());
                                dataTable.removeAllViews();
                                addTableHeader();
                                populateTable();
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    nameAscRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    balanceRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    memberIdRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    outstandingRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    salesRadioButton.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0,
                            com.talreza.R.drawable.ic_arrow_downward_black, 0);

                    if (horizontalScroll.getVisibility() != View.VISIBLE) {
                        Collections.sort(records, new SalesDescComparator());
                        recyclerAdapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                    } else {
                        try {
                            if (records.size() > 0 && records != null) {
                                Collections.sort(records, new SalesDescComparator());
                                dataTable.removeAllViews();
                                addTableHeader();
                                populateTable();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                outstandingSortToggle++;
            }

        }
    }
    /**
     * Builds the header row and appends it to dataTable. Callers clear the table first and call
     * populateTable after, so the header is always the first row.
     */
    public void addTableHeader() {
        this.tableRow = new TableRow(this.getApplicationContext());
        this.tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.tableRow.setBackgroundResource(com.talreza.R.drawable.tableborder);
        TextView serialHeader = new TextView(this.getApplicationContext());
        serialHeader.setText("S.NO");
        serialHeader.setTextColor(Color.RED);
        serialHeader.setTextSize(14.0f);
        serialHeader.setGravity(Gravity.CENTER);
        serialHeader.setBackgroundResource(com.talreza.R.drawable.tableborder);
        serialHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        serialHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        serialHeader.setPadding(15, 7, 15, 5);
        this.tableRow.addView(serialHeader);
        TextView retailerHeader = new TextView(this.getApplicationContext());
        retailerHeader.setText("Retailer");
        retailerHeader.setTextColor(Color.RED);
        retailerHeader.setTextSize(14.0f);
        retailerHeader.setGravity(Gravity.CENTER);
        retailerHeader.setBackgroundResource(com.talreza.R.drawable.tableborder);
        retailerHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        retailerHeader.setPadding(15, 7, 15, 5);
        retailerHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.tableRow.addView(retailerHeader);
        TextView paymentsHeader = new TextView(this.getApplicationContext());
        paymentsHeader.setText("Payments");
        paymentsHeader.setTextColor(Color.RED);
        paymentsHeader.setTextSize(14.0f);
        paymentsHeader.setBackgroundResource(com.talreza.R.drawable.tableborder);
        paymentsHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        paymentsHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        paymentsHeader.setPadding(15, 7, 15, 5);
        this.tableRow.addView(paymentsHeader);
        TextView balanceHeader = new TextView(this.getApplicationContext());
        // The fourth column, held in balanceHeader, is labelled Sales to match the sales amount
        // that paymentLabel shows in each data row.
        balanceHeader.setText("Sales");
        balanceHeader.setTextColor(Color.RED);
        balanceHeader.setTextSize(14.0f);
        balanceHeader.setGravity(Gravity.RIGHT);
        balanceHeader.setBackgroundResource(com.talreza.R.drawable.tableborder);
        balanceHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        balanceHeader.setPadding(15, 7, 15, 5);
        balanceHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.tableRow.addView(balanceHeader);
        TextView reversalHeader = new TextView(this.getApplicationContext());
        reversalHeader.setText("Reversal");
        reversalHeader.setGravity(Gravity.RIGHT);
        reversalHeader.setTextColor(Color.RED);
        reversalHeader.setTextSize(14.0f);
        reversalHeader.setBackgroundResource(com.talreza.R.drawable.tableborder);
        reversalHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        reversalHeader.setPadding(15, 7, 15, 5);
        reversalHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.tableRow.addView(reversalHeader);
        TextView stockHeader = new TextView(this.getApplicationContext());
        stockHeader.setText("Stock");
        stockHeader.setGravity(Gravity.RIGHT);
        stockHeader.setTextColor(Color.RED);
        stockHeader.setTextSize(14.0f);
        stockHeader.setBackgroundResource(com.talreza.R.drawable.tableborder);
        stockHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        stockHeader.setPadding(15, 7, 15, 5);
        stockHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.tableRow.addView(stockHeader);
        TextView returnHeader = new TextView(this.getApplicationContext());
        returnHeader.setText("Return");
        returnHeader.setGravity(Gravity.RIGHT);
        returnHeader.setTextColor(Color.RED);
        returnHeader.setTextSize(14.0f);
        returnHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        returnHeader.setBackgroundResource(com.talreza.R.drawable.tableborder);
        returnHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        returnHeader.setPadding(15, 7, 15, 5);
        this.tableRow.addView(returnHeader);
        TextView openingHeader = new TextView(this.getApplicationContext());
        openingHeader.setText("Opening");
        openingHeader.setGravity(Gravity.RIGHT);
        openingHeader.setTextColor(Color.RED);
        openingHeader.setTextSize(14.0f);
        openingHeader.setBackgroundResource(com.talreza.R.drawable.tableborder);
        openingHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        openingHeader.setPadding(15, 7, 15, 5);
        openingHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.tableRow.addView(openingHeader);
        TextView dateHeader = new TextView(this.getApplicationContext());
        dateHeader.setText("Date");
        dateHeader.setGravity(Gravity.RIGHT);
        dateHeader.setTextColor(Color.RED);
        dateHeader.setTextSize(14.0f);
        dateHeader.setBackgroundResource(com.talreza.R.drawable.tableborder);
        dateHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        dateHeader.setPadding(15, 7, 15, 5);
        dateHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.tableRow.addView(dateHeader);
        // An empty bordered cell closes the header. Data rows have no cell in this position.
        LinearLayout linearLayout = new LinearLayout(this.getApplicationContext());
        linearLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundResource(com.talreza.R.drawable.tableborder);
        this.tableRow.addView(linearLayout);
        this.dataTable.addView(this.tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        // With a white font preference the headers stay red, and any other value replaces the red.
        // An unreadable value throws on its first parse, leaving all headers red.
        try {
            preferences.getString("color");
            String fontColor = preferences.getString("fontcolor");

            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")){
                    serialHeader.setTextColor(Color.RED);
                    stockHeader.setTextColor(Color.RED);
                    retailerHeader.setTextColor(Color.RED);
                    paymentsHeader.setTextColor(Color.RED);
                    balanceHeader.setTextColor(Color.RED);
                    reversalHeader.setTextColor(Color.RED);
                    openingHeader.setTextColor(Color.RED);
                    dateHeader.setTextColor(Color.RED);
                    returnHeader.setTextColor(Color.RED);
                }else {

                    serialHeader.setTextColor(Color.parseColor(fontColor));
                    stockHeader.setTextColor(Color.parseColor(fontColor));
                    retailerHeader.setTextColor(Color.parseColor(fontColor));
                    paymentsHeader.setTextColor(Color.parseColor(fontColor));
                    balanceHeader.setTextColor(Color.parseColor(fontColor));
                    reversalHeader.setTextColor(Color.parseColor(fontColor));
                    openingHeader.setTextColor(Color.parseColor(fontColor));
                    dateHeader.setTextColor(Color.parseColor(fontColor));
                    returnHeader.setTextColor(Color.parseColor(fontColor));
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sends the report request with the current filter and fills the screen from the reply.
     * Retrofit's enqueue returns at once, and on Android it delivers the callbacks on the main
     * thread, where the views below are updated.
     */
    public void loadDayCollection() {
        showProgress();
        ApiService getResponse = RestClient.getClient().create(ApiService.class);
        // Form values for getResponse: a fixed type and device name, the user, role, token and
        // network values from the SessionManager session, and the three static filter values.
        HashMap<String, String> attribute_map = new HashMap();
        attribute_map.put("type", "day_collection");
        attribute_map.put("userid", preferences.getString("userid"));
        attribute_map.put("eDevice", "ANDROID");
        attribute_map.put("admin_id", "10001");
        attribute_map.put("roleid", preferences.getString("roleid"));
        attribute_map.put("token", preferences.getString("token"));
        // These are the static filter values: currentDate in yyyy-MM-dd, accountFilter (empty
        // until the popup's OK button fills it) and toDateParam (empty until an end date is
        // picked).
        attribute_map.put("date", currentDate);
        attribute_map.put("network1",preferences.getString("network1"));
        attribute_map.put("network2",preferences.getString("network2"));
        attribute_map.put("networktype",preferences.getString("networktype"));
        attribute_map.put("account", accountFilter);
        attribute_map.put("todate", toDateParam);

        // The method returns before the reply arrives, so code after a loadDayCollection call
        // cannot rely on records holding the new data.
        Call call = getResponse.getResponse(attribute_map);
        Log.wtf("URL Called", call.request().url() + "");
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgress();
                showError();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The progress dialog closes before parsing, so the screen is not blocked if
                // parsing throws.
                dismissProgress();

                try {
                    // Each reply starts a new list, and the table and adapter further down are
                    // rebuilt from it. records no longer refers to the previous list.
                    records = new ArrayList();
                    Log.d("responsecollection", response + "");
                    Log.d("responsebody", response.body() + "");
                    responseBody = RestClient.getGson().toJson(response.body());
                    // Action "1" leads to parsing, "5" to showMessage with the reply's message,
                    // and any other value to showError.
                    String Action = AppUtils.getJsonValue("Action", responseBody);
                    Log.d("responsecircle", responseBody + "");
                    if (Action.equals("1")) {
                        // The list is made visible before parsing, and the clickaction check below
                        // then picks the final view.
                        noDataText.setVisibility(View.GONE);
                       recyclerView.setVisibility(View.VISIBLE);
                        // Without a "data" array nothing further is drawn for this reply: records
                        // stays empty and the report area keeps its visibility.
                        JSONArray dataArray = AppUtils.getJsonArray("data", responseBody);
                        if (dataArray != null) {
                           for (int i = 0; i < dataArray.length(); i++) {
                                // Every listed key must be present. getString throws JSONException
                                // on a missing key, and the outer catch logs it; the records
                                // parsed so far are then neither drawn nor given to the adapter.
                                FourteenBag record = new FourteenBag();
                                record.setSlot1(dataArray.getJSONObject(i).getString("account"));
                                record.setName(dataArray.getJSONObject(i).getString("name"));
                                record.setMobile(dataArray.getJSONObject(i).getString("mobile"));
                                record.setRoleName(dataArray.getJSONObject(i).getString("rolename"));
                                // "balance" is stored twice, in slot13 and slot12 (getBalance). The
                                // table's opening column shows getBalance.
                                record.setSlot13(dataArray.getJSONObject(i).getString("balance"));

                                 record.setStock(dataArray.getJSONObject(i).getString("stock"));
                                 record.setReturnAmount(dataArray.getJSONObject(i).getString("return2"));
                                record.setSlot11(dataArray.getJSONObject(i).getString("payment"));
                                record.setReversalAmount(dataArray.getJSONObject(i).getString("reversal"));
                                record.setBalance(dataArray.getJSONObject(i).getString("balance"));
                                record.setSalesAmount(dataArray.getJSONObject(i).getString("sales"));
                                // Every record gets the request's currentDate, not a date read
                                // from the reply.
                                record.setDate(currentDate);

                               records.add(record);
                            }

                           // The "clickaction" preference picks the first visible view: "table"
                           // shows the table, and any other value shows the card list.
                           if (DayCollectionActivity.this.preferences.getString("clickaction").equals("table")) {
                               DayCollectionActivity.this.tableLayout.setVisibility(View.VISIBLE);
                               DayCollectionActivity.this.horizontalScroll.setVisibility(View.VISIBLE);
                               DayCollectionActivity.this.recyclerView.setVisibility(View.GONE);
                            } else {
                                DayCollectionActivity.this.tableLayout.setVisibility(View.GONE);
                               DayCollectionActivity.this.recyclerView.setVisibility(View.VISIBLE);
                               DayCollectionActivity.this.horizontalScroll.setVisibility(View.GONE);
                            }
                            try {
                                // The table is built even when the card list is visible, so
                                // switching to it later needs no rebuild. Clearing, then the
                                // header, then the rows is the same order the sorts use.
                                if (DayCollectionActivity.this.records.size() <= 0 || DayCollectionActivity.this.records == null) {
                                   DayCollectionActivity.this.noDataText.setVisibility(View.VISIBLE);
                                } else {
                                   DayCollectionActivity.this.dataTable.removeAllViews();
                                   DayCollectionActivity.this.addTableHeader();
                                   DayCollectionActivity.this.populateTable();
                                }
                            } catch (Exception e) {
                               e.printStackTrace();
                            }
                            // The report area becomes visible here, after the records are parsed.
                            dataLayout.setVisibility(View.VISIBLE);

                           // A new adapter over the new records list is set on every load that
                           // returns a "data" array, replacing the previous adapter.
                           DayCollectionActivity.this.recyclerAdapter = new DayCollectionAdapter( records,  DayCollectionActivity.this);

                           DayCollectionActivity.this.recyclerView.setAdapter(DayCollectionActivity.this.recyclerAdapter);
                            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(DayCollectionActivity.this, 1);
                           DayCollectionActivity.this.recyclerView.addItemDecoration(dividerItemDecoration);

                            // The "total" array becomes summary lines. summaryLayout is emptied at
                            // the start of each object, so only the last object's lines stay on
                            // screen.
                            JSONArray jsonArray2 = AppUtils.getJsonArray("total", responseBody);
                            if (jsonArray2 != null) {
                                    for (int j = 0; j < jsonArray2.length(); j++) {
                                        summaryLayout.removeAllViews();
                                        dataLayout.setVisibility(View.VISIBLE);
                                        JSONObject jsonObj = jsonArray2.getJSONObject(j);

                                    // One line is added per key, in the order JSONObject.keys
                                    // returns them.
                                    for (Iterator iterator = jsonObj.keys(); iterator.hasNext(); ) {
                                        String key = (String) iterator.next();
                                        System.out.println("Key :" + key + "  Value :" + jsonObj.get(key));

                                         TextView summaryTransType = new TextView(getApplicationContext());
                                         TextView summaryTransAmount = new TextView(getApplicationContext());

                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        params.setMargins(0, 2, 0, 2);

                                        summaryTransType.setTextColor(Color.parseColor("#ff2a2e93"));
                                        summaryTransType.setLayoutParams(params);
                                        summaryTransType.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                        summaryTransType.setMaxLines(2);
                                        params.weight = 50;

                                        summaryTransAmount.setLayoutParams(params);
                                        summaryTransAmount.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                        summaryTransAmount.setMaxLines(2);
                                        summaryTransAmount.setTextColor(Color.parseColor("#ff2a2e93"));


                                        summaryTransType.setText(Html.fromHtml("" + key));
                                         String val = "\u20b9\t" + jsonObj.get(key);
                                        // The line is the key, a colon and a tab, then val, which
                                        // is the fixed prefix and the value. Html.fromHtml parses
                                        // the whole line, so markup inside a key or value is
                                        // rendered rather than shown.
                                        summaryTransType.setText(Html.fromHtml(key + ":\t" + val));
                                        summaryLayout.addView(summaryTransType, params);
                                    }
                                }

                            }
                            dismissProgress();


                        }
                    } else if (Action.equals("5")) {
                        // Action "5" hides the report area and list, shows the no-data text and
                        // passes the reply's message to showMessage.
                        dataLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        dismissProgress();
                        message = AppUtils.getJsonValue("message", responseBody);
                        showMessage();
                    } else {
                        // Any other Action hides the report the same way and calls showError.
                        // showError falls back to the connectivity text when message is null or
                        // empty.
                        dataLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        dismissProgress();

                        message = AppUtils.getJsonValue("message", responseBody);
                        showError();
                    }

                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            }
        });

    }

    /**
     * Applies the session colours to views outside the table. With a white font preference the
     * no-data text and menu labels become black and the title keeps its colour; other values go to
     * the title too. An unreadable font colour throws on its first parse, and the catch then skips
     * the toolbar and button tints below.
     */
    void applyTheme() {

        try {
            String color = preferences.getString("color");
            String fontColor = preferences.getString("fontcolor");

            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")){
                    noDataText.setTextColor(Color.parseColor("#000000"));
                    editLabel.setTextColor(Color.parseColor("#000000"));
                    photoLabel.setTextColor(Color.parseColor("#000000"));
                }else {
                    toolbarTitle.setTextColor(Color.parseColor(fontColor));
                    noDataText.setTextColor(Color.parseColor(fontColor));
                    editLabel.setTextColor(Color.parseColor(fontColor));
                    photoLabel.setTextColor(Color.parseColor(fontColor));
                }
            }
            // The main colour tints the toolbar and the three floating buttons.
            if (color != null && color.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(color));
                mainFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
                editFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
                photoFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    LinearLayout summaryLayout;

    /**
     * Builds the filter popup from its layout each time it opens, with a from date, a to date and
     * an account number. DateFromClickListener and DateToClickListener drive the date fields. OK
     * copies the account into accountFilter and reloads with the static values those listeners
     * set.
     */
    public void showDateFilter() {

        View layout = getLayoutInflater().inflate(com.talreza.R.layout.dayrecharges, null);

        RelativeLayout rl_orcl_list_toolbar = layout.findViewById(com.talreza.R.id.toolbar1);

        TextView fromDateText = (TextView) layout.findViewById(com.talreza.R.id.from_date);
        Edittext_ipay accountInput = (Edittext_ipay) layout.findViewById(com.talreza.R.id.account_no);
        TextView toDateText = (TextView) layout.findViewById(com.talreza.R.id.to_date);
        Button okButton = (Button) layout.findViewById(com.talreza.R.id.btn_apply);
        Button clear = (Button)layout.findViewById(com.talreza.R.id.clear);
        TextView back = (TextView) layout.findViewById(com.talreza.R.id.back_btn);
        getResources().getStringArray(com.talreza.R.array.months);
        // The popup fills the screen and is focusable, so it takes key and touch input while open.
        datePopup = new PopupWindow(layout, -1, -1, true);
        datePopup.setTouchable(true);
        datePopup.setOutsideTouchable(true);
        datePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        datePopup.setAnimationStyle(com.talreza.R.style.PopupAnimation);
        datePopup.getContentView().setFocusableInTouchMode(true);
        datePopup.getContentView().setFocusable(true);
        back.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), com.talreza.R.drawable.ic_left_arrow), null, null, null);
        try {
            String color = preferences.getString("color");
            String fontColor = preferences.getString("fontcolor");

            // With a white font preference only the from-date text turns black. Other values
            // recolour it and the three buttons.
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")){
                    fromDateText.setTextColor(Color.parseColor("#000000"));
                }else {
                    fromDateText.setTextColor(Color.parseColor(fontColor));
                    okButton.setTextColor(Color.parseColor(fontColor));
                    clear.setTextColor(Color.parseColor(fontColor));
                    back.setTextColor(Color.parseColor(fontColor));
                }
            }
            // The main colour fills both buttons and the popup's toolbar.
            if (color != null && color.length() > 0) {
                okButton.setBackgroundColor(Color.parseColor(color));
                clear.setBackgroundColor(Color.parseColor(color));
                rl_orcl_list_toolbar.setBackgroundColor(Color.parseColor(color));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        this.datePopup.showAtLocation(this.mainFab, 17, 0, 0);
        // OK empties the current list and notifies the adapter so old rows leave the card view,
        // then stores the account text in accountFilter. It closes the popup and reloads with
        // currentDate and toDateParam as the date listeners left them.
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                if (records != null) {
                    records.clear();
                    if (recyclerAdapter != null) {
                        recyclerAdapter.notifyDataSetChanged();
                    }
                }
                accountFilter = accountInput.getText().toString();
                DayCollectionActivity.currentDate = currentDate;
                if (datePopup == null || datePopup.isShowing()) {
                    datePopup.dismiss();
                }
                loadDayCollection();
            }
        });

        // Clear empties only the from-date text; the stored dates and static request values stay.
        // The to-date field then refuses to open until a from date is picked again.
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                fromDateText.setText("");

            }
        });

        // Tapping the popup's toolbar closes it without reloading.
        rl_orcl_list_toolbar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopup.dismiss();
            }
        });

        this.dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        // The material picker's listener opens a platform DatePickerDialog on today. The inner
        // listener writes fromDateText and currentDate, but not fromDay, fromMonth, fromYear or
        // toDateParam.
        this.datePicker = DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerFragmentDialog materialDatePicker, int year, int month, int dayOfMonth) {
                Calendar rightNow = Calendar.getInstance();
                int currentYear = rightNow.get(1);
                int currentMonth = rightNow.get(2);
                int currentDay = rightNow.get(5);
                DatePickerDialog datePickerDialog = new DatePickerDialog(DayCollectionActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // month is zero-based, so month + 1 is the displayed month. A month below
                        // 10 gains a leading zero in both the dd-MM-yyyy text and the yyyy-MM-dd
                        // value.
                        if (month + 1 < 10) {

                            fromDateText.setText(dayOfMonth + "-" + "0" + (month + 1) + "-" + year);
                            currentDate = year + "-0" + (month + 1) + "-" + dayOfMonth;
                        } else {

                            fromDateText.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                            currentDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                        }
                    }
                }, currentYear, currentMonth, currentDay);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
        this.datePicker.setAccentColor(getResources().getColor(com.talreza.R.color.colorPrimary));

        // Both listeners get both text views. A from pick also fills the to field, and the to
        // listener checks the from field before opening.
        fromDateText.setOnClickListener(new DateFromClickListener(this, fromDateText, toDateText));

        toDateText.setOnClickListener(new DateToClickListener(this, fromDateText, toDateText));


    }
    /**
     * Shows the given sheet when it is not null.
     */
    public void showSheet(BottomSheetDialog bottomsheet, String type) {
        if (bottomsheet != null) {
            bottomsheet.show();
        }
    }

    /**
     * Shows message in a dialog, or the connectivity text when message is null or empty. Both
     * onFailure and unrecognised Action replies come here.
     */
    public void showError() {
        alertDialog = new MessageDialog(DayCollectionActivity.this);
        alertDialog.setTitle("");
        if (message != null && message.length() > 0)
            alertDialog.setMessage(message);
        else
            alertDialog.setMessage("Connectivity Issue,Please Check your Internet");
        alertDialog.setButtonText("OK");
        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {

            }

        });
        alertDialog.show();
    }
    /**
     * Shows message as it is, with no fallback text, for Action "5" replies.
     */
    public void showMessage() {
        alertDialog = new MessageDialog(DayCollectionActivity.this);
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setButtonText("OK");
        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {

            }
        });
        alertDialog.show();
    }

    /**
     * Orders by getReversalAmount after removing commas, so "1,250.50" compares as 1250.5. A blank or
     * non-numeric value makes Double.valueOf throw NumberFormatException.
     */
    public class OutstandingAscComparator implements Comparator<FourteenBag> {
        @Override
        public int compare(FourteenBag fourteenBag1, FourteenBag fourteenBag2) {
            Double price1 = Double.valueOf(fourteenBag1.getReversalAmount().replace(",", ""));
            Double price2 = Double.valueOf(fourteenBag2.getReversalAmount().replace(",", ""));
            // Returning only -1, 0 or 1 keeps the sign of Double.compareTo. "1,000" and "1000"
            // compare as 0, and since Collections.sort is stable, such records keep their previous
            // order.
            if (price1.compareTo(price2) < 0) {
                return -1;
            }
            if (price1.compareTo(price2) > 0) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Uses the same parsing as OutstandingAscComparator with the operands swapped, so larger
     * reversal amounts come first: "1,250.50" (1250.5) goes before "980".
     */
    public class OutstandingDescComparator implements Comparator<FourteenBag> {
        @Override
        public int compare(FourteenBag fourteenBag1, FourteenBag fourteenBag2) {
            Double price1 = Double.valueOf(fourteenBag1.getReversalAmount().replace(",", ""));
            Double price2 = Double.valueOf(fourteenBag2.getReversalAmount().replace(",", ""));
            if (price2.compareTo(price1) < 0) {
                return -1;
            }
            if (price2.compareTo(price1) > 0) {
                return 1;
            }
            return 0;
        }
    }
    /**
     * Orders by getSalesAmount, the sales value, with the same comma stripping and the same exception
     * on non-numeric text.
     */
    public class SalesAscComparator implements Comparator<FourteenBag> {
        @Override
        public int compare(FourteenBag fourteenBag1, FourteenBag fourteenBag2) {
            Double price1 = Double.valueOf(fourteenBag1.getSalesAmount().replace(",", ""));
            Double price2 = Double.valueOf(fourteenBag2.getSalesAmount().replace(",", ""));
            if (price1.compareTo(price2) < 0) {
                return -1;
            }
            if (price1.compareTo(price2) > 0) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Orders sales amounts largest first, with the same comma removal, so "2,000" (2000) goes
     * before "1999.5".
     */
    public class SalesDescComparator implements Comparator<FourteenBag> {
        @Override
        public int compare(FourteenBag fourteenBag1, FourteenBag fourteenBag2) {
            Double price1 = Double.valueOf(fourteenBag1.getSalesAmount().replace(",", ""));
            Double price2 = Double.valueOf(fourteenBag2.getSalesAmount().replace(",", ""));
            if (price2.compareTo(price1) < 0) {
                return -1;
            }
            if (price2.compareTo(price1) > 0) {
                return 1;
            }
            return 0;
        }
    }
    /**
     * Despite the name, this orders by getStock, the stock value, which matches the "Stock" label
     * on its radio button.
     */
    public class BalanceAscComparator implements Comparator<FourteenBag> {
        @Override
        public int compare(FourteenBag fourteenBag1, FourteenBag fourteenBag2) {
            Double price1 = Double.valueOf(fourteenBag1.getStock().replace(",", ""));
            Double price2 = Double.valueOf(fourteenBag2.getStock().replace(",", ""));
            if (price1.compareTo(price2) < 0) {
                return -1;
            }
            if (price1.compareTo(price2) > 0) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Orders stock values largest first by swapping the operands of the ascending rule. "12" goes
     * before "9" because both are compared as numbers.
     */
    public class BalanceDescComparator implements Comparator<FourteenBag> {
        @Override
        public int compare(FourteenBag fourteenBag1, FourteenBag fourteenBag2) {
            Double price1 = Double.valueOf(fourteenBag1.getStock().replace(",", ""));
            Double price2 = Double.valueOf(fourteenBag2.getStock().replace(",", ""));
            if (price2.compareTo(price1) < 0) {
                return -1;
            }
            if (price2.compareTo(price1) > 0) {
                return 1;
            }
            return 0;
        }
    }
}
