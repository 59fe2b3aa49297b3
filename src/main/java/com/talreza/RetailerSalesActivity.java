/*
 * Fetches a retailer sales report from the server through the shared Retrofit client and shows it
 * either as a RecyclerView card list or as a hand-built TableLayout, with a strip of totals above.
 * onCreate finds the views, wires the listeners and starts the first loadSales for today's date;
 * the date popup's Apply button calls loadSales again with the picked range and account number.
 * Both views read the same salesList, so the sort sheet's radio handler reorders that list in
 * place and then either notifies the adapter or rebuilds the table with addTableHeader followed by
 * showSalesRows. The visible view is decided by tableContainer's visibility, and session
 * preferences supply both the request identity and the theme colors used across the screen.
 */
package com.talreza;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.RetailerSalesAdapter;
import app.menu.ReminderInfo;

import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import callback.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import listeners.DialogCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import androidx.core.content.ContextCompat;

public class RetailerSalesActivity extends AppCompatActivity {
    /**
     * Holds the most recent MessageDialog; showAlertDialog and showMessageDialog each replace it
     * with a newly built dialog.
     */
    MessageDialog alertDialog;
    /**
     * Static, so every instance of this activity shares it; onCreate resets it to empty, and
     * loadSales overwrites it with the server's message on any non-success response, so a later
     * network failure shows that stored message instead of the connectivity text.
     */
    static String alertMessage;
    private Toolbar toolbar;
    /**
     * Source of the request identity (userid, roleid, token and network values), the clickaction
     * value that picks the first view, and the color and fontcolor theme strings read by several
     * methods.
     */
    SessionManager sessionPrefs;
    /**
     * The one list behind both views: loadSales clears and refills it, onRadioButtonClicked sorts
     * it in place, showSalesRows reads it row by row, and RetailerSalesAdapter is constructed with
     * this same reference.
     */
    ArrayList<ReminderInfo> salesList=new ArrayList<>();
    FloatingActionButton filterFab,editFab,photoFab;
    /**
     * Each FAB menu entry is a layout that wraps the button and its label, so the click listeners
     * are set on these layouts; totalsLayout receives one TextView per key of the totals in the
     * response.
     */
    LinearLayout photoFabLayout,totalsLayout,tableViewToggle,listViewToggle,tableContainer,editFabLayout;
    /**
     * Null until the first successful response; loadSales checks for null before notifying it, and
     * a new RetailerSalesAdapter replaces it on each successful load.
     */
    RecyclerView.Adapter salesAdapter;
    RecyclerView recyclerView;
    /**
     * Inflated content of the sort bottom sheet; the three sort radio buttons and their group are
     * looked up inside this view rather than the activity layout.
     */
    View sortView;
    HorizontalScrollView tableScroll;
    Button_ipay cardReportButton,dayReportButton;
    BottomSheetDialog sortSheet;
    TextView editFabLabel,photoFabLabel,noDataView;
    /**
     * Empty until the user picks a view; "card" and "table" are the other values written here.
     * loadSales chooses the view from the "clickaction" session value and sorting from the visible
     * container, not from this field.
     */
    String viewMode="";
    com.talreza.Views.FontTextView noDataText,toolbarTitle;
    /**
     * Recreated by every showProgress call, so dismissProgress closes the dialog started by the
     * latest load.
     */
    LoadingDialog progressDialog;
    /**
     * Last chosen from date as day, zero-based month and year, the form
     * DatePickerDialog.updateDate takes; seeded with today when the popup is opened from the menu.
     */
    int fromDay;
    int fromMonth;
    int fromYear;
    /**
     * Last chosen to date in the same day, zero-based month and year form, used by the to picker
     * once a to date has been picked.
     */
    int toDay;
    int toMonth;
    int toYear;
    /**
     * Account filter sent as the account request parameter; stays empty until the popup's Apply
     * button copies the account field's text into it.
     */
    String accountNo="";
    /**
     * The value "firstcheck" tells the from-date picker to seed fromDay, fromMonth and fromYear
     * with today first; a completed pick sets it back to empty so later opens start on the last
     * picked date.
     */
    public String fromDateStatus="";
    /**
     * "firstcheck" makes the to-date picker open on the from date; after a to date is picked it
     * becomes empty and the picker reopens on toDay, toMonth and toYear. It starts null and the
     * photo menu entry sets it before the popup that reads it is shown.
     */
    public String toDateStatus;
    /**
     * Static request dates in yyyy-MM-dd form, shared across instances; onCreate sets fromDate to
     * today and toDate to empty, and the date pickers overwrite both. responseBody keeps the last
     * response serialized as JSON text.
     */
    static String fromDate,toDate,responseBody;
    /**
     * The date filter popup; replaced by a new PopupWindow on each call to showDateFilterPopup and
     * dismissed by Apply or a tap on its header.
     */
    PopupWindow filterPopup;
    /**
     * Whether the FAB menu is expanded; the main FAB reads it to choose between hideFabMenu and
     * showFabMenu.
     */
    private boolean filterOpen=false;
    /**
     * Assigned each time the date popup is built; the pickers build their date strings by
     * concatenation and do not pass through this formatter.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Wrapper around the results; hidden in onCreate and on error responses, made visible when a
     * successful response arrives.
     */
    RelativeLayout resultsLayout;

    /**
     * Closes the dialog held in progressDialog; it relies on showProgress having run first,
     * because the field is null before the first load.
     */
    private void dismissProgress() {
        progressDialog.dismiss();
    }

    /**
     * The sort handler uses this to choose between refreshing the adapter and rebuilding the
     * table, so tableContainer's visibility is the actual record of which view is showing.
     */
    private boolean isTableShown() {
        return tableContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Builds a fresh LoadingDialog for each request and keeps it in progressDialog so the Retrofit
     * callback can dismiss it.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Collapses the FAB menu: the sub-entries become INVISIBLE, which keeps their layout space,
     * the main FAB gets its settings icon back and filterOpen is cleared. Called by every view
     * switch and sort entry, by downward scrolling and at the end of onCreate so the menu starts
     * collapsed.
     */
    private void hideFabMenu() {
        editFabLayout.setVisibility(View.INVISIBLE);
        photoFabLayout.setVisibility(View.INVISIBLE);
        tableViewToggle.setVisibility(View.INVISIBLE);
        listViewToggle.setVisibility(View.INVISIBLE);
        filterFab.setImageResource(R.drawable.ic_settings_black_24dp);
        filterOpen=false;

    }

    /**
     * Expands only the edit (sort) and photo (date filter) entries; the table and list toggles are
     * set GONE here, so they are not part of the expanded menu. The main FAB icon is left
     * unchanged.
     */
    private void showFabMenu() {
        editFabLayout.setVisibility(View.VISIBLE);
        photoFabLayout.setVisibility(View.VISIBLE);
        tableViewToggle.setVisibility(View.GONE);
        listViewToggle.setVisibility(View.GONE);
        filterOpen=true;

    }

    /**
     * Finds all views, prepares the sort bottom sheet, resets the static dates and message, wires
     * every listener and starts the first load. The sort sheet is inflated and attached once here
     * and only shown later, so the radio buttons found inside it stay the same objects for the
     * life of the activity, together with their checked state and arrows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.talreza.R.layout.activity_retailer_sales);
        recyclerView = (RecyclerView) findViewById(R.id.retailersales);
        recyclerView.setNestedScrollingEnabled(false);
        // tableView is declared further down but must be assigned here, before the first
        // successful load calls addTableHeader and showSalesRows on it.
        tableView = (TableLayout) findViewById(R.id.daysalestable);
        editFab = (FloatingActionButton) findViewById(R.id.fabEdit);
        photoFab = (FloatingActionButton) findViewById(R.id.fabPhoto);
        editFabLabel=(TextView)findViewById(R.id.cvtEdit);
        photoFabLabel=(TextView)findViewById(R.id.cvtPhoto);
        sessionPrefs = new SessionManager(this);
        sortSheet = new BottomSheetDialog(this);
        // The sheet layout is inflated without a parent and handed to the BottomSheetDialog, which
        // owns it from then on.
        sortView = getLayoutInflater().inflate(com.talreza.R.layout.retailersalessort,null);
        sortSheet.setContentView(sortView);
        sortSheet.setCanceledOnTouchOutside(true);
        // Hidden right away; the sheet only appears through showSortSheet from the edit menu
        // entry.
        sortSheet.hide();
        nameAscRadio = (RadioButton)sortView.findViewById(R.id.nameAscRadionButton);
        memberIdRadio = (RadioButton)sortView.findViewById(R.id.memberidRadioButton);
        salesRadio = (RadioButton)sortView.findViewById(R.id.salesradiobutton);
        sortRadioGroup = (RadioGroup)sortView.findViewById(R.id.radioGroup);
        editFabLayout = (LinearLayout)findViewById(R.id.layoutFabEdit);
        photoFabLayout = (LinearLayout)findViewById(R.id.layoutFabPhoto);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        totalsLayout = (LinearLayout)findViewById(R.id.ll_what_new);
        resultsLayout = (RelativeLayout)findViewById(R.id.ll_view);
        resultsLayout.setVisibility(View.GONE);
        toolbarTitle = (com.talreza.Views.FontTextView)findViewById(R.id.toolbar_title);
        tableContainer = (LinearLayout)findViewById(R.id.tablelayout);
        tableViewToggle = (LinearLayout)findViewById(R.id.tableview);
        listViewToggle = (LinearLayout)findViewById(R.id.listviewdata);
        tableScroll = (HorizontalScrollView)findViewById(R.id.horizontalScrollView1);
        cardReportButton = (Button_ipay)findViewById(R.id.cardviewreport);
        dayReportButton = (Button_ipay)findViewById(R.id.dayviewreport);
        // fromDate becomes today's date in yyyy-MM-dd, the same form the pickers produce, so the
        // first load asks for today's sales; toDate is emptied a few lines below.
        fromDate=new String();
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        fromDate= dateFormat.format(date);

        toolbarTitle.setText("Retailer Sales");
        // Clearing the static message makes a first network failure fall back to the connectivity
        // text in showAlertDialog.
        alertMessage=new String();
        toDate = new String();
        // Tapping anywhere on the toolbar closes the activity.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sessionPrefs = new SessionManager(this);
        filterFab = (FloatingActionButton) findViewById(R.id.fab);
        noDataText = (com.talreza.Views.FontTextView)findViewById(R.id.txt_no_data);

        // The main FAB toggles the menu using filterOpen as the current state.
        filterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterOpen==true){
                    hideFabMenu();
                }else{
                    showFabMenu();
                }

            }
        });
        // Switching to the table needs data; with an empty list the tap does nothing. It also
        // clears the sort checks and arrows, but the sort counters keep their parity, so the next
        // sort tap continues the alternation where it left off.
        tableViewToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(salesList!=null && salesList.size()>0) {
                    hideFabMenu();
                    nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

                    nameAscRadio.setChecked(false);
                    memberIdRadio.setChecked(false);
                    salesRadio.setChecked(false);

                    // viewMode is written for the record, but sorting reads tableContainer's
                    // visibility, which the next lines set.
                    viewMode = "table";
                    tableContainer.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        // Card-view counterpart of the table toggle, with the same empty-list guard and the same
        // reset of sort checks and arrows.
        listViewToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(salesList!=null && salesList.size()>0) {
                    hideFabMenu();
                    viewMode = "card";

                    nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

                    nameAscRadio.setChecked(false);
                    memberIdRadio.setChecked(false);
                    salesRadio.setChecked(false);

                    tableContainer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.GONE);
                }
            }
        });

        // Scrolling down (positive dy) collapses the menu and hides the main FAB; any other
        // scroll, including dy of 0, brings the FAB back.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    hideFabMenu();
                    filterFab.hide();
                } else {
                    filterFab.show();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // viewMode still holds its initial empty value at this point, so the first load always
        // runs when the activity is created.
        if(viewMode.equals("")){
            loadSales();
        }

        // Unlike the FAB toggles, these two report buttons switch views without checking for data
        // and without clearing the sort indicators.
        cardReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewMode = "card";
                tableContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                tableScroll.setVisibility(View.GONE);
            }
        });

        dayReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewMode = "table";
                tableContainer.setVisibility(View.VISIBLE);
                tableScroll.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
        // Marks both pickers as fresh before the popup is built, so the from picker seeds today's
        // date and the to picker opens on the from date; this happens on every opening of the
        // popup.
        photoFabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDateStatus="firstcheck";
                fromDateStatus="firstcheck";
                hideFabMenu();
                showDateFilterPopup();
            }
        });

        // With data present, checked sort options are drawn black and the rest grey so the sheet
        // shows the active sort before it opens; with an empty list nothing happens.
        editFabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(salesList!=null && salesList.size()>0) {
                    hideFabMenu();
                    if (nameAscRadio.isChecked()) {
                        nameAscRadio.setTextColor(Color.parseColor("#000000"));
                    } else {
                        nameAscRadio.setTextColor(Color.parseColor("#7f7f7f"));
                    }
                    if (memberIdRadio.isChecked()) {
                        memberIdRadio.setTextColor(Color.parseColor("#000000"));
                    } else {
                        memberIdRadio.setTextColor(Color.parseColor("#7f7f7f"));
                    }
                    if (salesRadio.isChecked()) {
                        salesRadio.setTextColor(Color.parseColor("#000000"));
                    } else {
                        salesRadio.setTextColor(Color.parseColor("#7f7f7f"));
                    }
                    showSortSheet(sortSheet, "");
                }
            }
        });
        hideFabMenu();
        // Runs after all views are found, since it recolors the toolbar, FABs and labels from the
        // session theme.
        applyThemeColors();
    }
     /**
      * Per-option tap counters whose parity picks the sort direction. Each grows only when its
      * button is checked after the tap and nothing in this class resets them, so directions keep
      * alternating across view switches.
      */
     int nameSortCount=0;
     int memberIdSortCount=0;
     int salesSortCount=0;
    /**
     * Set as the onClick of the sort sheet radio buttons. It sorts salesList in place, then
     * refreshes whichever view is showing: the adapter for cards, or a full table rebuild for the
     * table.
     */
    public void onRadioButtonClicked(View v){
        boolean checked=((RadioButton)v).isChecked();
        // Tapping a radio button that is already checked leaves it checked, so each tap on the
        // same option reaches its case with checked true and flips the direction.
        switch(v.getId()){
            case R.id.nameAscRadionButton:
                sortSheet.hide();
                if(checked){
                    // Even count gives names in descending order with a downward arrow, odd count
                    // ascending with an upward arrow; the first tap (count 0) is descending, the
                    // second ascending.
                    if(nameSortCount%2==0) {
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_arrow_downward_black,0);

                        // Card view: the list is sorted and the adapter refreshed; the table is
                        // left as it was until it is rebuilt.
                        if (!isTableShown()) {

                            java.util.Collections.sort(salesList, new Comparator<ReminderInfo>() {
                                @Override
                                public int compare(ReminderInfo o1, ReminderInfo o2) {
                                    // Builds a sort key from the uppercased first character plus
                                    // the rest of the name. A first character outside A to Z gets
                                    // the code of 'Z' (90) added, so digits and symbols sort after
                                    // letters: '7' (55) becomes 145, above 'Z' at 90. Only the
                                    // first character is uppercased, so later characters compare
                                    // by raw code. Names must be non-empty because charAt(0) is
                                    // taken.
                                    char first = Character.toUpperCase(o1.getName().charAt(0));
                                    if(first<'A' || first>'Z'){
                                        first = (char)((int)first+'Z');
                                    }
                                    char second = Character.toUpperCase(o2.getName().charAt(0));
                                    if(second<'A' || second>'Z'){
                                        second = (char)((int)second+'Z');
                                    }
                                    String leftside = first+o1.getName().substring(1);
                                    String rightside = second + o2.getName().substring(1);
                                    // These calls sit inside compare, so they run during the sort
                                    // for every pair compared rather than once after it.
                                    salesAdapter.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(0);
                                    // Comparing right to left reverses natural string order, which
                                    // gives the descending result for an even count.
                                    return rightside.compareTo(leftside);

                                }
                            });
                        }else{
                            // Table view: an exception from the sort or the rebuild, such as from
                            // an empty name, is caught and printed.
                            try{
                                if(salesList.size()>0 && salesList!=null) {
                                    java.util.Collections.sort(salesList, new Comparator<ReminderInfo>() {
                                        @Override
                                        public int compare(ReminderInfo o1, ReminderInfo o2) {
                                            char first = Character.toUpperCase(o1.getName().charAt(0));
                                            if (first < 'A' || first > 'Z') {
                                                first = (char) ((int) first + 'Z');
                                            }
                                            char second = Character.toUpperCase(o2.getName().charAt(0));
                                            if (second < 'A' || second > 'Z') {
                                                second = (char) ((int) second + 'Z');
                                            }
                                            String leftside = first + o1.getName().substring(1);
                                            String rightside = second + o2.getName().substring(1);
                                            return rightside.compareTo(leftside);

                                        }
                                    });
                                    // The table is rebuilt from scratch: removeAllViews drops the
                                    // old rows, addTableHeader adds the header, then showSalesRows
                                    // appends one row per item in the new order. showSalesRows
                                    // only appends, so leaving out either earlier step would
                                    // duplicate rows or lose the header.
                                    tableView.removeAllViews();
                                    addTableHeader();
                                    showSalesRows();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }


                    }else{
                        // Odd count: the name arrow flips to upward and the other two options lose
                        // their arrows.
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_arrow_upward_black,0);
                        if (!isTableShown()) {
                            java.util.Collections.sort(salesList, new Comparator<ReminderInfo>() {
                                @Override
                                public int compare(ReminderInfo o1, ReminderInfo o2) {
                                    char first = Character.toUpperCase(o1.getName().charAt(0));
                                    if(first<'A' || first>'Z'){
                                        first = (char)((int)first+'Z');
                                    }
                                    char second = Character.toUpperCase(o2.getName().charAt(0));
                                    if(second<'A' || second>'Z'){
                                        second = (char)((int)second+'Z');
                                    }
                                    String leftside = first+o1.getName().substring(1);
                                    String rightside = second + o2.getName().substring(1);
                                    salesAdapter.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(0);
                                    // Left to right is natural order, so this branch sorts names
                                    // ascending.
                                    return leftside.compareTo(rightside);
                                }
                            });
                        }else{
                            try{
                                if(salesList.size()>0 && salesList!=null) {

                                    java.util.Collections.sort(salesList, new Comparator<ReminderInfo>() {
                                        @Override
                                        public int compare(ReminderInfo o1, ReminderInfo o2) {
                                            char first = Character.toUpperCase(o1.getName().charAt(0));
                                            if (first < 'A' || first > 'Z') {
                                                first = (char) ((int) first + 'Z');
                                            }
                                            char second = Character.toUpperCase(o2.getName().charAt(0));
                                            if (second < 'A' || second > 'Z') {
                                                second = (char) ((int) second + 'Z');
                                            }
                                            String leftside = first + o1.getName().substring(1);
                                            String rightside = second + o2.getName().substring(1);
                                            return leftside.compareTo(rightside);
                                        }
                                    });



                                    tableView.removeAllViews();
                                    addTableHeader();
                                    showSalesRows();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    // Counted only for checked taps, so the next tap on this option takes the
                    // other direction.
                    nameSortCount++;
                }
                break;
            // Same key scheme as the name sort but on getUserId, with the pairing reversed: an
            // even count sorts ascending with an upward arrow, an odd count descending with a
            // downward arrow.
            case R.id.memberidRadioButton:
                sortSheet.hide();
                if(checked){
                    if(memberIdSortCount%2==0) {
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_arrow_upward_black,0);
                        if (!isTableShown()) {
                            java.util.Collections.sort(salesList, new Comparator<ReminderInfo>() {
                                @Override
                                public int compare(ReminderInfo o1, ReminderInfo o2) {
                                    // An id starting with a digit gets 90 added to its first
                                    // character, so '1' (49) becomes 139 and such ids sort after
                                    // ids that start with a letter; ids must be non-empty.
                                    char first = Character.toUpperCase(o1.getUserId().charAt(0));
                                    if(first<'A' || first>'Z'){
                                        first = (char)((int)first+'Z');
                                    }
                                    char second = Character.toUpperCase(o2.getUserId().charAt(0));
                                    if(second<'A' || second>'Z'){
                                        second = (char)((int)second+'Z');
                                    }
                                    String leftside = first+o1.getUserId().substring(1);
                                    String rightside = second + o2.getUserId().substring(1);
                                    salesAdapter.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(0);
                                    // Ascending user ids for an even count.
                                    return leftside.compareTo(rightside);
                                }
                            });
                        }else {
                            try {
                                if (salesList.size() > 0 && salesList != null) {
                                    java.util.Collections.sort(salesList, new Comparator<ReminderInfo>() {
                                        @Override
                                        public int compare(ReminderInfo o1, ReminderInfo o2) {
                                            char first = Character.toUpperCase(o1.getUserId().charAt(0));
                                            if (first < 'A' || first > 'Z') {
                                                first = (char) ((int) first + 'Z');
                                            }
                                            char second = Character.toUpperCase(o2.getUserId().charAt(0));
                                            if (second < 'A' || second > 'Z') {
                                                second = (char) ((int) second + 'Z');
                                            }
                                            String leftside = first + o1.getUserId().substring(1);
                                            String rightside = second + o2.getUserId().substring(1);
                                            return leftside.compareTo(rightside);
                                        }
                                    });

                                    tableView.removeAllViews();
                                    addTableHeader();
                                    showSalesRows();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }else{
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_arrow_downward_black,0);
                        if (!isTableShown()) {
                            java.util.Collections.sort(salesList, new Comparator<ReminderInfo>() {
                                @Override
                                public int compare(ReminderInfo o1, ReminderInfo o2) {
                                    char first = Character.toUpperCase(o1.getUserId().charAt(0));
                                    if(first<'A' || first>'Z'){
                                        first = (char)((int)first+'Z');
                                    }
                                    char second = Character.toUpperCase(o2.getUserId().charAt(0));
                                    if(second<'A' || second>'Z'){
                                        second = (char)((int)second+'Z');
                                    }
                                    String leftside = first+o1.getUserId().substring(1);
                                    String rightside = second + o2.getUserId().substring(1);
                                    salesAdapter.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(0);
                                    // Descending user ids for an odd count.
                                    return rightside.compareTo(leftside);
                                }
                            });
                        }else {
                            try {
                                if (salesList.size() > 0 && salesList != null) {
                                    java.util.Collections.sort(salesList, new Comparator<ReminderInfo>() {
                                        @Override
                                        public int compare(ReminderInfo o1, ReminderInfo o2) {
                                            char first = Character.toUpperCase(o1.getUserId().charAt(0));
                                            if (first < 'A' || first > 'Z') {
                                                first = (char) ((int) first + 'Z');
                                            }
                                            char second = Character.toUpperCase(o2.getUserId().charAt(0));
                                            if (second < 'A' || second > 'Z') {
                                                second = (char) ((int) second + 'Z');
                                            }
                                            String leftside = first + o1.getUserId().substring(1);
                                            String rightside = second + o2.getUserId().substring(1);
                                            return rightside.compareTo(leftside);
                                        }
                                    });
                                    tableView.removeAllViews();
                                    addTableHeader();
                                    showSalesRows();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    // Advances the user id counter so the next tap on this option reverses the
                    // order.
                    memberIdSortCount++;
                }
                break;
            // Here the sheet is hidden only when the button is checked, unlike the other two
            // cases. An even count sorts by amount ascending with an upward arrow, an odd count
            // descending with a downward arrow.
            case R.id.salesradiobutton:
                if(checked){
                    sortSheet.hide();
                    if(salesSortCount%2==0) {
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_arrow_upward_black,0);
                        if (!isTableShown()) {
                            // The amount comparators do no view work, so the adapter is notified
                            // and the list scrolled to the top once, after the sort completes.
                            java.util.Collections.sort(salesList, new AmountAscComparator());
                            salesAdapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        }else {
                            try {
                                if (salesList.size() > 0 && salesList != null) {

                                    // Same comparator as the card branch, then the full table
                                    // rebuild in header-then-rows order.
                                    java.util.Collections.sort(salesList, new AmountAscComparator());
                                    tableView.removeAllViews();
                                    addTableHeader();
                                    showSalesRows();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }else{
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        memberIdRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_arrow_downward_black,0);
                        if (!isTableShown()) {
                            java.util.Collections.sort(salesList, new AmountDescComparator());
                            salesAdapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        }else {
                            try {
                                if (salesList.size() > 0 && salesList != null) {
                                    java.util.Collections.sort(salesList, new AmountDescComparator());
                                    tableView.removeAllViews();
                                    addTableHeader();
                                    showSalesRows();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    // Advances the sales counter so the next tap on this option reverses the
                    // amount order.
                    salesSortCount++;
                }
                break;
        }
    }

    /**
     * Orders by the numeric value of getSales after removing commas, so "1,250.50" compares as
     * 1250.5 and ranks above "999". A value that is still not a number after stripping throws
     * NumberFormatException, which escapes the sort in the card branch and is caught in the table
     * branch.
     */
    public class AmountAscComparator implements Comparator<ReminderInfo>{
        public int compare(ReminderInfo a, ReminderInfo b){
            Double reA = Double.valueOf(a.getSales().replace(",", ""));
            Double reB = Double.valueOf(b.getSales().replace(",", ""));
            if(reA.compareTo(reB) < 0)
                return -1;
            else if (reA.compareTo(reB) > 0)
                return 1;
            else return 0;
        }
    }
    /**
     * Mirror of AmountAscComparator: comparing b against a puts larger amounts first, so 1250.5
     * comes before 999.0; equal amounts return 0 and keep their relative order in the stable sort.
     */
    public class AmountDescComparator implements Comparator<ReminderInfo>{
        public int compare(ReminderInfo a, ReminderInfo b){
            Double reA = Double.valueOf(a.getSales().replace(",", ""));
            Double reB = Double.valueOf(b.getSales().replace(",", ""));
            if(reB.compareTo(reA) < 0)
                return -1;
            else if (reB.compareTo(reA) > 0)
                return 1;
            else return 0;
        }
    }

    /**
     * The day-sales table that addTableHeader and showSalesRows append to; assigned in onCreate.
     */
    TableLayout tableView;
    /**
     * Row under construction, reused for the header and then for each data row, so after a rebuild
     * it refers to the last row added.
     */
    TableRow currentRow;
    /**
     * Cells of the row being built; they are fields so the color pass after each row can reach
     * them, and afterwards they refer to the last row's cells.
     */
    TextView serialNoView,userIdView,nameView,mobileView,roleView,rechargeView,salesView,dateView,moneyTransferView,billView;;

    /**
     * Appends one header row to tableView: ten bold captions in the column order showSalesRows
     * uses, then an empty bordered cell at the end. It only adds, so callers clear tableView
     * first. Captions start red, and a session fontcolor other than "#ffffff" replaces the red.
     */
    public void addTableHeader(){
        currentRow = new TableRow(getApplicationContext());
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        currentRow.setLayoutParams(layoutParams);
        currentRow.setBackgroundResource(R.drawable.tableborder);

        TextView headSno = new TextView(getApplicationContext());
        headSno.setText("S.NO");
        headSno.setTextColor(Color.RED);
        headSno.setTextSize(14);
        headSno.setGravity(Gravity.CENTER);
        headSno.setBackgroundResource(R.drawable.tableborder);
        headSno.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        headSno.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        // Padding in pixels shared by every header cell: 15 left and right, 7 top, 5 bottom.
        int leftRowMargin=15;
        int topRowMargin=7;
        int rightRowMargin=15;
        int bottomRowMargin = 5;
        headSno.setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                bottomRowMargin);
        currentRow.addView(headSno);

        TextView headId = new TextView(getApplicationContext());
        headId.setText("User Id");
        headId.setTextColor(Color.RED);
        headId.setTextSize(14);
        headId.setGravity(Gravity.CENTER);
        headId.setBackgroundResource(R.drawable.tableborder);
        headId.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        headId.setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                bottomRowMargin);
        headId.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(headId);

        TextView headName = new TextView(getApplicationContext());
        headName.setText("Name");
        headName.setTextColor(Color.RED);
        headName.setTextSize(14);
        headName.setGravity(Gravity.CENTER);
        headName.setBackgroundResource(R.drawable.tableborder);
        headName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        headName.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        headName.setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                bottomRowMargin);
        currentRow.addView(headName);

        TextView headMobile = new TextView(getApplicationContext());
        headMobile.setText("Mobile");
        headMobile.setTextColor(Color.RED);
        headMobile.setTextSize(14);
        headMobile.setGravity(Gravity.CENTER);
        headMobile.setBackgroundResource(R.drawable.tableborder);
        headMobile.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        headMobile.setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                bottomRowMargin);
        headMobile.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(headMobile);

        TextView headRole = new TextView(getApplicationContext());
        headRole.setText("Role Name");
        headRole.setGravity(Gravity.CENTER);
        headRole.setTextColor(Color.RED);
        headRole.setTextSize(14);
        headRole.setBackgroundResource(R.drawable.tableborder);
        headRole.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        headRole.setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                bottomRowMargin);
        headRole.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(headRole);

        TextView headRecharge =new TextView(getApplicationContext());
        headRecharge .setText("Recharge");
        headRecharge.setGravity(Gravity.CENTER);
        headRecharge.setTextColor(Color.RED);
        headRecharge.setTextSize(14);
        headRecharge.setBackgroundResource(R.drawable.tableborder);
        headRecharge.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        headRecharge.setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                bottomRowMargin);
        headRecharge.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(headRecharge);

        TextView headMoneyTransfer =new TextView(getApplicationContext());
        headMoneyTransfer.setText("Money Transfer");
        headMoneyTransfer.setGravity(Gravity.CENTER);
        headMoneyTransfer.setTextColor(Color.RED);
        headMoneyTransfer.setTextSize(14);
        headMoneyTransfer.setBackgroundResource(R.drawable.tableborder);
        headMoneyTransfer.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        headMoneyTransfer.setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                bottomRowMargin);
        headMoneyTransfer.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(headMoneyTransfer);

        TextView headBill =new TextView(getApplicationContext());
        headBill.setText("Bill Payments");
        headBill.setGravity(Gravity.CENTER);
        headBill.setTextColor(Color.RED);
        headBill.setTextSize(14);
        headBill.setBackgroundResource(R.drawable.tableborder);
        headBill.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        headBill.setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                bottomRowMargin);
        headBill.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(headBill);


        // The Sales and Date captions use size 16, the other captions 14.
        TextView headSales = new TextView(getApplicationContext());
        headSales.setText("Sales");
        headSales.setTextColor(Color.RED);
        headSales.setTextSize(16);
        headSales.setGravity(Gravity.CENTER);
        headSales.setBackgroundResource(R.drawable.tableborder);
        leftRowMargin = 15;
        topRowMargin = 7;
        rightRowMargin = 15;
        bottomRowMargin = 5;
        headSales.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        headSales.setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                bottomRowMargin);
        headSales.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(headSales);


        // Unlike the other captions, the Date caption gets no border background.
        TextView headDate = new TextView(getApplicationContext());
        headDate.setText("Date");
        headDate.setTextColor(Color.RED);
        headDate.setTextSize(16);
        headDate.setGravity(Gravity.CENTER);
        headDate.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        headDate.setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                bottomRowMargin);
        headDate.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(headDate);

        // Empty bordered trailing cell; data rows add nothing in this column.
        LinearLayout actionLayout=new LinearLayout(getApplicationContext());
        actionLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
        actionLayout.setBackgroundResource(R.drawable.tableborder);
        currentRow.addView(actionLayout);
        // The header fills the table's width and wraps its height, the same parameters each data
        // row uses.
        tableView.addView(currentRow, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
        // Runs after the row is attached: a white fontcolor leaves the captions red, while any
        // other non-empty value is parsed and applied to all ten. An unparseable color makes
        // Color.parseColor throw; the exception is printed and captions already recolored keep the
        // new color.
        try{
            String headcolor =sessionPrefs.getString("color");
            String fontcolor = sessionPrefs.getString("fontcolor");
            if(fontcolor != null && fontcolor.length() > 0){
                if(fontcolor.equals("#ffffff")){
                    headSno.setTextColor(Color.RED);
                    headRecharge.setTextColor(Color.RED);
                    headId.setTextColor(Color.RED);
                    headName.setTextColor(Color.RED);
                    headMobile.setTextColor(Color.RED);
                    headRole.setTextColor(Color.RED);
                    headSales.setTextColor(Color.RED);
                    headDate.setTextColor(Color.RED);
                    headBill.setTextColor(Color.RED);
                    headMoneyTransfer.setTextColor(Color.RED);
                }else {
                    headSno.setTextColor(Color.parseColor(fontcolor));
                    headRecharge.setTextColor(Color.parseColor(fontcolor));
                    headId.setTextColor(Color.parseColor(fontcolor));
                    headName.setTextColor(Color.parseColor(fontcolor));
                    headMobile.setTextColor(Color.parseColor(fontcolor));
                    headRole.setTextColor(Color.parseColor(fontcolor));
                    headSales.setTextColor(Color.parseColor(fontcolor));
                    headDate.setTextColor(Color.parseColor(fontcolor));
                    headBill.setTextColor(Color.parseColor(fontcolor));
                    headMoneyTransfer.setTextColor(Color.parseColor(fontcolor));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Appends one row per salesList item in the list's current order, so callers sort first and
     * call addTableHeader before it. With an empty list it only shows the "No Data Found" view and
     * adds no rows; every caller in this class checks for a non-empty list first. Each row has ten
     * cells: serial number, user id, name, mobile, role, recharge, money transfer, bill payment,
     * sales and date.
     */
    public void showSalesRows() {
        // Empty list: the no-data view is styled and shown, and the loop below adds nothing.
        if (salesList.size()==0){
            noDataView = (TextView)findViewById(R.id.RequestnodataCoutput);
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setBackgroundResource(R.drawable.tableborder);
            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataView.setText("No Data Found");

        }
        for (int i = ((0));i < salesList.size(); i++) {
            currentRow = new TableRow(getApplicationContext());
            ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            currentRow.setLayoutParams(layoutParams);
            currentRow.setBackgroundResource(R.drawable.tableborder);
            int leftRowMargin;
            int topRowMargin;
            int rightRowMargin;
            int bottomRowMargin;

            // serial number
            serialNoView = new TextView(this);

            // The serial is the position in the current order plus one, so after a sort row 1 is
            // always the first item of the new order.
            serialNoView.setText(Integer.toString(i + 1));
            serialNoView.setTextColor(Color.BLACK);
            serialNoView.setTextSize(12);
            serialNoView.setGravity(Gravity.CENTER);
            serialNoView.setBackgroundResource(R.drawable.tableborder);
            serialNoView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            leftRowMargin = 15;
            topRowMargin = 5;
            rightRowMargin = 15;
            bottomRowMargin = 5;
            serialNoView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));

            serialNoView.setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                    bottomRowMargin);
            currentRow.addView(serialNoView);


            userIdView = new TextView(this);
            userIdView.setText(salesList.get(i).getUserId());
            userIdView.setTextColor(Color.BLACK);
            userIdView.setGravity(Gravity.CENTER);
            userIdView.setTextSize(12);
            userIdView.setBackgroundResource(R.drawable.tableborder);
            leftRowMargin = 15;
            topRowMargin = 5;
            rightRowMargin = 15;
            bottomRowMargin = 5;
            userIdView
                    .setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                            bottomRowMargin);
            userIdView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            userIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(userIdView);

            // The name cell starts blue to stand out; the color pass below replaces that whenever
            // a non-empty fontcolor is stored.
            nameView = new TextView(this);
            nameView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            nameView.setText(salesList.get(i).getName());
            nameView.setTextSize(12);
            nameView.setBackgroundResource(R.drawable.tableborder);
            nameView.setTextColor(Color.BLUE);
            nameView.setGravity(Gravity.CENTER);
            leftRowMargin = 15;
            topRowMargin = 5;
            rightRowMargin = 15;
            bottomRowMargin = 5;
            nameView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            nameView.setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                    bottomRowMargin);
            nameView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(nameView);


             mobileView = new TextView(this);
            mobileView.setText(String.valueOf(salesList.get(i).getMobile()));
            mobileView.setTextSize(12);
            mobileView.setBackgroundResource(R.drawable.tableborder);
            leftRowMargin = 15;
            topRowMargin = 5;
            rightRowMargin = 15;
            bottomRowMargin = 5;
            mobileView.setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                    bottomRowMargin);
            mobileView.setTextColor(Color.BLACK);
            mobileView.setGravity(Gravity.CENTER);
            mobileView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            mobileView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(mobileView);


            roleView = new TextView(this);
            roleView.setText(String.valueOf(salesList.get(i).getRoleName()));
            roleView.setTextSize(12);
            roleView.setGravity(Gravity.CENTER);
            roleView.setBackgroundResource(R.drawable.tableborder);
            leftRowMargin = 15;
            topRowMargin = 5;
            rightRowMargin = 15;
            bottomRowMargin = 5;
            roleView.setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                    bottomRowMargin);
            roleView.setTextColor(Color.BLACK);
            roleView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            roleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(roleView);

            // Amount columns (recharge, money transfer, bill and sales) are right-aligned so
            // figures line up, while text columns are centred.
            rechargeView = new TextView(this);
            rechargeView.setText(String.valueOf(salesList.get(i).getRecharge()));
            rechargeView.setTextSize(12);
            rechargeView.setGravity(Gravity.RIGHT);
            rechargeView.setBackgroundResource(R.drawable.tableborder);
            leftRowMargin = 15;
            topRowMargin = 5;
            rightRowMargin = 15;
            bottomRowMargin = 5;
            rechargeView.setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                    bottomRowMargin);
            rechargeView.setTextColor(Color.BLACK);
            rechargeView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            rechargeView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(rechargeView);

            moneyTransferView = new TextView(this);
            moneyTransferView.setText(String.valueOf(salesList.get(i).getDmt()));
            moneyTransferView.setTextSize(12);
            moneyTransferView.setGravity(Gravity.RIGHT);
            moneyTransferView.setBackgroundResource(R.drawable.tableborder);
            leftRowMargin = 15;
            topRowMargin = 5;
            rightRowMargin = 15;
            bottomRowMargin = 5;
            moneyTransferView.setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                    bottomRowMargin);
            moneyTransferView.setTextColor(Color.BLACK);
            moneyTransferView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            moneyTransferView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(moneyTransferView);


             billView = new TextView(this);
            billView.setText(String.valueOf(salesList.get(i).getBillPayment()));
            billView.setTextSize(12);
            billView.setGravity(Gravity.RIGHT);
            billView.setBackgroundResource(R.drawable.tableborder);
            leftRowMargin = 15;
            topRowMargin = 5;
            rightRowMargin = 15;
            bottomRowMargin = 5;
            billView.setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                    bottomRowMargin);
            billView.setTextColor(Color.BLACK);
            billView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            billView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(billView);


            // The sales figure is shown as received, commas included; only the amount comparators
            // strip them.
            salesView = new TextView(this);
            salesView.setText(String.valueOf(salesList.get(i).getSales()));
            salesView.setTextSize(12);
            salesView.setGravity(Gravity.RIGHT);
            salesView.setBackgroundResource(R.drawable.tableborder);
            leftRowMargin = 15;
            topRowMargin = 5;
            rightRowMargin = 15;
            bottomRowMargin = 5;
            salesView.setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                    bottomRowMargin);
            salesView.setTextColor(Color.BLACK);
            salesView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            salesView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(salesView);

            dateView = new TextView(this);
            // getDate holds the fromDate that loadSales copied into every item, so each row shows
            // the start of the requested range rather than a date from the response.
            dateView.setText(String.valueOf(salesList.get(i).getDate()));
            dateView.setTextSize(12);
            dateView.setGravity(Gravity.CENTER);
            dateView.setBackgroundResource(R.drawable.tableborder);
            leftRowMargin = 15;
            topRowMargin = 5;
            rightRowMargin = 15;
            bottomRowMargin = 5;
            dateView.setPadding(leftRowMargin, topRowMargin, rightRowMargin,
                    bottomRowMargin);
            dateView.setTextColor(Color.BLACK);
            dateView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(dateView);


            ShapeDrawable rectShape = new ShapeDrawable(new RectShape());
            rectShape.getPaint().setStyle(Paint.Style.STROKE);
            rectShape.getPaint().setColor(Color.LTGRAY);

            // Each row fills the table's width; the cells wrap their content, so column widths
            // follow the widest cell in each column.
            tableView.addView(currentRow, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
            // Color pass for the row just added: a white fontcolor forces all data cells to black,
            // the blue name included; any other non-empty color replaces black and blue; with no
            // stored color the defaults stay. The session is read again for every row.
            try{
                String headcolor =sessionPrefs.getString("color");
                String fontcolor = sessionPrefs.getString("fontcolor");
                if(fontcolor != null && fontcolor.length() > 0){
                    if(fontcolor.equals("#ffffff")){
                        rechargeView.setTextColor(Color.parseColor("#000000"));
                        serialNoView.setTextColor(Color.parseColor("#000000"));
                        mobileView.setTextColor(Color.parseColor("#000000"));
                        roleView.setTextColor(Color.parseColor("#000000"));
                        moneyTransferView.setTextColor(Color.parseColor("#000000"));
                        billView.setTextColor(Color.parseColor("#000000"));
                        salesView.setTextColor(Color.parseColor("#000000"));
                        dateView.setTextColor(Color.parseColor("#000000"));
                        nameView.setTextColor(Color.parseColor("#000000"));
                        userIdView.setTextColor(Color.parseColor("#000000"));
                    }else {
                        rechargeView.setTextColor(Color.parseColor(fontcolor));
                        serialNoView.setTextColor(Color.parseColor(fontcolor));
                        mobileView.setTextColor(Color.parseColor(fontcolor));
                        roleView.setTextColor(Color.parseColor(fontcolor));
                        moneyTransferView.setTextColor(Color.parseColor(fontcolor));
                        billView.setTextColor(Color.parseColor(fontcolor));
                        salesView.setTextColor(Color.parseColor(fontcolor));
                        dateView.setTextColor(Color.parseColor(fontcolor));
                        nameView.setTextColor(Color.parseColor(fontcolor));
                        userIdView.setTextColor(Color.parseColor(fontcolor));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
     /**
      * The three sort options inside the sort sheet, found in onCreate from sortView; their
      * checked state and arrows are reset by the view toggles.
      */
     RadioButton nameAscRadio,memberIdRadio,salesRadio;
     RadioGroup sortRadioGroup;
    /**
     * Fetches the report for fromDate, toDate and accountNo and repopulates salesList. The list is
     * emptied and the adapter notified before the request, so old items disappear while the
     * progress dialog shows. The request is asynchronous through Retrofit, and every view update
     * happens in its callback.
     */
    public void loadSales() {
        salesList.clear();
        if (salesAdapter != null) {
            salesAdapter.notifyDataSetChanged();
        }
        showProgress();
        final String KEY_TYPE = "type";
        final String KEY_USERID = "userid";
        final String KEY_EDEVICE = "eDevice";
        final String KEY_ADMIN_ID = "admin_id";
        final String KEY_ROLE_ID = "roleid";
        final String KEY_TOKEN = "token";
        final String KEY_DATE = "date";
        final String KEY_TODATE = "todate";
        final String KEY_NETWORK1 = "network1";
        final String KEY_NETWORK2 = "network2";
        final String KEY_NETWORKTYPE = "networktype";
        final String KEY_ACCOUNT_NO = "account";
        // Form parameters for the shared endpoint; type selects the retailer sales report and the
        // identity and network values come from the session.
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_TYPE, "retailer_sales");
        params.put(KEY_USERID,sessionPrefs.getString(KEY_USERID));
        params.put(KEY_EDEVICE, "ANDROID");
        params.put(KEY_ADMIN_ID, "10001");
        params.put(KEY_ROLE_ID, sessionPrefs.getString(KEY_ROLE_ID));
        params.put(KEY_TOKEN, sessionPrefs.getString(KEY_TOKEN));
        // Null dates are sent as empty strings; onCreate leaves toDate empty, so the first load
        // sends today's date with an empty todate.
        if(fromDate==null) {
            params.put(KEY_DATE, "");
        }else {
            params.put(KEY_DATE, fromDate);
        }
        if(toDate==null) {
            params.put(KEY_TODATE, "");
        }else {
            params.put(KEY_TODATE, toDate);
        }
        params.put(KEY_NETWORK1, sessionPrefs.getString(KEY_NETWORK1));
        params.put(KEY_NETWORK2, sessionPrefs.getString(KEY_NETWORK2));
        params.put(KEY_NETWORKTYPE, sessionPrefs.getString(KEY_NETWORKTYPE));
        params.put(KEY_ACCOUNT_NO,accountNo);

        // The body is requested as a generic Object; parsing happens in onResponse.
        RestClient.getClient().create(ApiService.class).getResponse(params)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                        // Network or conversion failure: alertMessage is not set here, so the
                        // dialog shows the connectivity text only when no earlier message is still
                        // stored.
                        dismissProgress();
                        showAlertDialog();
                    }

                    @Override
                    public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                        // The progress dialog is dismissed on every response before parsing,
                        // whatever the status turns out to be.
                        dismissProgress();
                        try {
                            // The generic body is serialized back to JSON text with Gson so
                            // AppUtils can read values by key.
                            responseBody = RestClient.getGson().toJson(response.body());
                            String statusStr = AppUtils.getJsonValue("Action", responseBody);
                            Log.d("Retailer Sales", "" + responseBody);
                            // Action "1" means success; "5" shows the server message in the plain
                            // message dialog, and any other value shows it in the alert dialog
                            // with its connectivity fallback.
                            if (statusStr.equals("1")) {
                                noDataText.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                JSONArray responseArray = AppUtils.getJsonArray("data", responseBody);
                                if (responseArray != null) {
                                    // Each field is read with getString, so a missing key throws
                                    // JSONException; the outer catch prints it and the rest of
                                    // this handler is skipped, leaving the items added so far in
                                    // salesList.
                                    for (int i = 0; i < responseArray.length(); i++) {
                                        ReminderInfo reminderInfo = new ReminderInfo();
                                        reminderInfo.setUserId(responseArray.getJSONObject(i).getString("userid"));
                                        reminderInfo.setName(responseArray.getJSONObject(i).getString("name"));
                                        reminderInfo.setMobile(responseArray.getJSONObject(i).getString("mobile"));
                                        reminderInfo.setRoleName(responseArray.getJSONObject(i).getString("rolename"));
                                        reminderInfo.setRecharge(responseArray.getJSONObject(i).getString("recharge"));
                                        reminderInfo.setDmt(responseArray.getJSONObject(i).getString("dmt"));
                                        reminderInfo.setBill(responseArray.getJSONObject(i).getString("bill"));
                                        reminderInfo.setSales(responseArray.getJSONObject(i).getString("sales"));
                                        // Every item receives the request's fromDate as its date;
                                        // the response items are not read for a date.
                                        reminderInfo.setDate(fromDate);
                                        salesList.add(reminderInfo);
                                    }
                                    // For each object in the total array the strip is cleared and
                                    // refilled with one line per key, formatted as key, colon,
                                    // tab, rupee sign, tab and value; since the clear happens for
                                    // each object, only the last object's lines remain.
                                    JSONArray responseArrayTotal = AppUtils.getJsonArray("total", responseBody);
                                    if (responseArrayTotal != null) {
                                        for (int i = 0; i < responseArrayTotal.length(); i++) {
                                            resultsLayout.setVisibility(View.VISIBLE);
                                            totalsLayout.removeAllViews();
                                            JSONObject jsonObj = responseArrayTotal.getJSONObject(i);
                                            Iterator<String> iter = jsonObj.keys();
                                            while (iter.hasNext()) {
                                                String key = iter.next();
                                                Object value = jsonObj.get(key);
                                                System.out.println("Key :" + key + "  Value :" + value);
                                                TextView keyTextView = new TextView(getApplicationContext());
                                                TextView valueTextView = new TextView(getApplicationContext());
                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                params.setMargins(0, 2, 0, 2);
                                                keyTextView.setTextColor(android.graphics.Color.parseColor("#ff2a2e93"));
                                                keyTextView.setLayoutParams(params);
                                                keyTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                                keyTextView.setMaxLines(2);
                                                params.weight = 50.0f;
                                                valueTextView.setLayoutParams(params);
                                                valueTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                                valueTextView.setMaxLines(2);
                                                valueTextView.setTextColor(android.graphics.Color.parseColor("#ff2a2e93"));
                                                keyTextView.setText(Html.fromHtml("" + key));
                                                String keys=""+"\u20B9"+"\t"+value;
                                                // Html.fromHtml renders this text, so HTML markup
                                                // inside a key or value is interpreted instead of
                                                // shown literally.
                                                keyTextView.setText(Html.fromHtml(key + ":" + "\t" + keys));
                                                totalsLayout.addView(keyTextView);
                                            }
                                        }
                                    }
                                    // The first view after a load comes from the stored
                                    // clickaction value, not viewMode; any value other than
                                    // "table" shows the cards.
                                    if (sessionPrefs.getString("clickaction").equals("table")) {
                                        tableContainer.setVisibility(View.VISIBLE);
                                        tableScroll.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    } else {
                                        tableContainer.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        tableScroll.setVisibility(View.GONE);
                                    }

                                    // The table is rebuilt on every successful load even while the
                                    // cards are visible, so switching to the table later shows
                                    // current data without another request.
                                    try {

                                        if (salesList.size() > 0 && salesList != null) {
                                            tableView.removeAllViews();
                                            addTableHeader();
                                            showSalesRows();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    resultsLayout.setVisibility(View.VISIBLE);
                                    resultsLayout.setVisibility(View.VISIBLE);
                                    // A new adapter over salesList is set on each successful load;
                                    // with an empty data array the list shows no items while the
                                    // totals strip may still appear.
                                    salesAdapter = new RetailerSalesAdapter(RetailerSalesActivity.this, salesList);
                                    recyclerView.setAdapter(salesAdapter);
                                    DividerItemDecoration itemDecoration = new DividerItemDecoration(RetailerSalesActivity.this, DividerItemDecoration.VERTICAL);
                                    recyclerView.addItemDecoration(itemDecoration);
                                    // Second dismissal of the same dialog object that was already
                                    // dismissed at the top of onResponse.
                                    dismissProgress();
                                }
                            } else if (statusStr.equals("5")) {
                                // Status "5": results are hidden, the no-data text is shown and
                                // the server message goes to the plain message dialog.
                                resultsLayout.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                dismissProgress();
                                alertMessage = AppUtils.getJsonValue("message", responseBody);
                                showMessageDialog();

                            } else {
                                // Any other status: same hiding of results, but the message goes
                                // through showAlertDialog, which substitutes the connectivity text
                                // when the message is empty.
                                resultsLayout.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                dismissProgress();
                                alertMessage = AppUtils.getJsonValue("message", responseBody);
                                showAlertDialog();
                            }

                        } catch (Exception e) {
                            // A parsing failure only prints the stack trace; the progress dialog
                            // is already gone and the views keep whatever state they had reached.
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Clears viewMode after the default back handling has run.
        this.viewMode = "";
    }
    /**
     * Applies the session theme once during onCreate. A fontcolor of "#ffffff" turns the no-data
     * text and FAB labels black and leaves the toolbar title as it is; any other non-empty font
     * color goes to all four, title included. A non-empty header color paints the toolbar and
     * tints all three FABs; a bad color string is printed and stops the remaining changes.
     */
    void applyThemeColors(){
        try{
            String fontcolor = sessionPrefs.getString("fontcolor");
            String headcolor = sessionPrefs.getString("color");
            if(fontcolor != null && fontcolor.length() > 0){
                if(fontcolor.equals("#ffffff")){
                    noDataText.setTextColor(Color.parseColor("#000000"));
                    editFabLabel.setTextColor(Color.parseColor("#000000"));
                    photoFabLabel.setTextColor(Color.parseColor("#000000"));
                }else {
                    toolbarTitle.setTextColor(Color.parseColor(fontcolor));
                    noDataText.setTextColor(Color.parseColor(fontcolor));
                    editFabLabel.setTextColor(Color.parseColor(fontcolor));
                    photoFabLabel.setTextColor(Color.parseColor(fontcolor));
                }

            }
            if(headcolor != null && headcolor.length() > 0){
                toolbar.setBackgroundColor(Color.parseColor(headcolor));
                filterFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(headcolor)));
                editFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(headcolor)));
                photoFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(headcolor)));
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Builds a full-screen popup with from and to date fields and an account number field. Picking
     * dates writes the static fromDate and toDate in yyyy-MM-dd form and shows dd-MM-yyyy in the
     * fields; Apply copies the account number, closes the popup and calls loadSales, which reads
     * those values. A new popup and new listeners are created on each call.
     */
    public void showDateFilterPopup(){
        final View popupLayout = getLayoutInflater().inflate(R.layout.dayrecharges, null);
        RelativeLayout headerLayout = popupLayout.findViewById(R.id.toolbar1);
        final TextView fromDateText = popupLayout.findViewById(R.id.from_date);
        final TextView toDateText = popupLayout.findViewById(R.id.to_date);
        final Edittext_ipay accountNoText=popupLayout.findViewById(R.id.account_no);
        Button applyButton =(Button)popupLayout.findViewById(R.id.btn_apply);
        Button clearButton=popupLayout.findViewById(R.id.clear);
        TextView backButton = popupLayout.findViewById(R.id.back_btn);
        getResources().getStringArray(R.array.months);
        // The last argument makes the popup focusable, so the account field inside it can take
        // keyboard input.
        filterPopup = new PopupWindow(popupLayout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // To enable taps on popup within activity
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // Same white-font rule as the rest of the screen: "#ffffff" only turns the from-date text
        // black, while any other color goes to the from-date text, the back button and the Apply
        // button; a header color paints the popup header and the Apply button.
        try{
            String fontcolor = sessionPrefs.getString("fontcolor");
            String headcolor = sessionPrefs.getString("color");
            if(fontcolor != null && fontcolor.length() > 0){
                if(fontcolor.equals("#ffffff")){
                    fromDateText.setTextColor(Color.parseColor("#000000"));
                }else {
                    fromDateText.setTextColor(Color.parseColor(fontcolor));
                    backButton.setTextColor(Color.parseColor(fontcolor));
                    applyButton.setTextColor(Color.parseColor(fontcolor));
                }

            }
            if(headcolor != null && headcolor.length() > 0){
                headerLayout.setBackgroundColor(Color.parseColor(headcolor));
                applyButton.setBackgroundColor(Color.parseColor(headcolor));
            }

        }catch (Exception e){
            e.printStackTrace();
        }


        backButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(),
                R.drawable.ic_left_arrow),null, null, null);
        // Shown centred in the window that holds filterFab.
        filterPopup.showAtLocation(filterFab, Gravity.CENTER, 0, 0);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account number is captured at Apply time and kept in accountNo for later
                // loads until Apply runs again.
                accountNo=accountNoText.getText().toString();
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }

                // loadSales reads the static dates and accountNo set by this popup, so the order
                // of the picks before Apply does not matter.
                loadSales();
            }
        });
        // Empties only the visible from-date field; fromDate, toDate and the stored picker values
        // keep their values, so Apply still sends the last picked range. An empty from field does
        // make the to-date picker refuse to open.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDateText.setText("");
            }
        });

        // Tapping the popup header closes it without reloading.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                filterPopup.dismiss();
            }
        });

        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        fromDateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Today's date is given to the dialog's constructor, but updateDate below replaces
                // it with the stored from date.
                Calendar mcurrentDate = Calendar.getInstance();
                final int year = mcurrentDate.get(Calendar.YEAR);
                final int month = mcurrentDate.get(Calendar.MONTH);
                final int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                // Only the first open after the menu tap seeds the stored from date with today;
                // later opens keep the last pick.
                if (fromDateStatus.equals("firstcheck")) {
                    fromDay = day;
                    fromMonth = month;
                    fromYear = year;
                }
                DatePickerDialog mDatePicker = new DatePickerDialog(RetailerSalesActivity.this,R.style.DatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datepicker, int selectedyear,
                                                  int selectedmonth, int selectedday) {
                                // the stored month stays zero-based for updateDate
                                fromDay = selectedday;
                                fromMonth = selectedmonth;
                                fromYear = selectedyear;
                                // The month is made one-based for the strings, and a day or month
                                // below 10 gets a leading zero, giving four branches. For day 5
                                // and month index 2 the field shows "05-03-" followed by the year,
                                // and fromDate becomes the year followed by "-03-05".
                                selectedmonth += 1;
                                if (selectedmonth < 10) {
                                    if (selectedday < 10) {
                                        // Picking a from date also sets the to date and its field
                                        // to the same day, so a single pick requests that one day.
                                        fromDateText.setText("0" + selectedday
                                                + "-0" + selectedmonth + "-"
                                                + selectedyear);
                                        toDateText.setText("0" + selectedday
                                                + "-0" + selectedmonth + "-"
                                                + selectedyear);
                                        fromDate = selectedyear + "-0"
                                                + selectedmonth + "-0"
                                                + selectedday;
                                        toDate = selectedyear + "-0"
                                                + selectedmonth + "-0"
                                                + selectedday;
                                    } else {
                                        fromDateText.setText(selectedday + "-0"
                                                + selectedmonth + "-"
                                                + selectedyear);
                                        fromDate = selectedyear + "-0"
                                                + selectedmonth + "-"
                                                + selectedday;
                                        toDateText.setText(selectedday + "-0"
                                                + selectedmonth + "-"
                                                + selectedyear);
                                        toDate = selectedyear + "-0"
                                                + selectedmonth + "-"
                                                + selectedday;
                                    }
                                } else {
                                    if (selectedday < 10) {
                                        fromDateText.setText("0" + selectedday
                                                + "-" + selectedmonth + "-"
                                                + selectedyear);
                                        toDateText.setText("0" + selectedday
                                                + "-" + selectedmonth + "-"
                                                + selectedyear);
                                        toDate = selectedyear + "-"
                                                + selectedmonth + "-0"
                                                + selectedday;
                                        fromDate = selectedyear + "-"
                                                + selectedmonth + "-0"
                                                + selectedday;
                                    } else {
                                        fromDateText.setText(selectedday + "-"
                                                + selectedmonth + "-"
                                                + selectedyear);
                                        toDateText.setText(selectedday + "-"
                                                + selectedmonth + "-"
                                                + selectedyear);
                                        fromDate = selectedyear + "-"
                                                + selectedmonth + "-"
                                                + selectedday;
                                        toDate = selectedyear + "-"
                                                + selectedmonth + "-"
                                                + selectedday;
                                    }
                                }
                                // Later opens of the from picker start on this pick, and the to
                                // picker is told to open on the from date.
                                fromDateStatus = "";
                                toDateStatus = "firstcheck";
                            }
                        }, year, month, day);
                mDatePicker.setTitle("Select date");
                // Dates after today cannot be chosen.
                mDatePicker.getDatePicker().setMaxDate(new Date().getTime());
                // Moves the dialog to the stored from date; the stored month is zero-based,
                // matching what updateDate expects.
                mDatePicker.updateDate(fromYear, fromMonth, fromDay);
                mDatePicker.show();
            }
        });
        // The to picker requires a visible from date; otherwise it only shows a toast.
        toDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromDateText.getText().toString().length() == 0) {
                    Toast.makeText(RetailerSalesActivity.this, "Select From Date !",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Calendar mcurrentDate = Calendar.getInstance();
                    final int year = mcurrentDate.get(Calendar.YEAR);
                    final int month = mcurrentDate.get(Calendar.MONTH);
                    final int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog mDatePicker = new DatePickerDialog(RetailerSalesActivity.this,R.style.DatePickerDialogTheme,
                            new DatePickerDialog.OnDateSetListener() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void onDateSet(DatePicker datepicker,
                                                      int selectedyear, int selectedmonth,
                                                      int selectedday) {
                                    // The stored to month stays zero-based for updateDate, as in
                                    // the from picker.
                                    toDay = selectedday;
                                    toMonth = selectedmonth;
                                    toYear = selectedyear;
                                    // Same one-based month and leading-zero rule as the from
                                    // picker, but only the to field and toDate change.
                                    selectedmonth += 1;
                                    if (selectedmonth < 10) {
                                        if (selectedday < 10)
                                        {
                                            toDateText.setText("0" + selectedday + "-0" + selectedmonth + "-" + selectedyear);
                                            toDate = selectedyear + "-0" + selectedmonth + "-0" + selectedday;
                                        } else {
                                            toDateText.setText(selectedday + "-0" + selectedmonth+ "-" + selectedyear);
                                            toDate = selectedyear + "-0" + selectedmonth + "-" + selectedday;
                                        }
                                    } else {
                                        if (selectedday < 10) {
                                            toDateText.setText("0" + selectedday + "-" + selectedmonth+ "-" + selectedyear);
                                            toDate = selectedyear + "-" + selectedmonth+ "-0" + selectedday;
                                        } else {
                                            toDateText.setText(selectedday + "-" + selectedmonth+ "-" + selectedyear);
                                            toDate = selectedyear + "-" + selectedmonth+ "-" + selectedday;
                                        }
                                    }

                                    // Once a to date is picked, later opens of this picker start
                                    // on it instead of on the from date.
                                    toDateStatus = "";
                                }
                            }, year, month, day);
                    mDatePicker.setTitle("Select date");
                    // Opens on the from date until a to date has been picked in this popup, then
                    // on the last to date. setMaxDate is applied after updateDate, so the picker
                    // still cannot move past today.
                    if (toDateStatus.equals("firstcheck")) {
                        mDatePicker.updateDate(fromYear, fromMonth, fromDay);
                    } else {
                        mDatePicker.updateDate(toYear, toMonth, toDay);
                    }
                    mDatePicker.getDatePicker().setMaxDate(new Date().getTime());
                    mDatePicker.show();
                }
            }
        });
    }

    /**
     * Shows the sort sheet built in onCreate when it is non-null; that dialog is reused, so radio
     * checks and arrows remain as they were between openings.
     */
    public void showSortSheet(BottomSheetDialog sheetDialog, String type){

        if(sheetDialog!=null){
            sheetDialog.show();
        }
    }

    /**
     * Shows alertMessage in a new MessageDialog, falling back to a connectivity message when it is
     * null or empty; the confirm callback does nothing.
     */
    public void showAlertDialog(){
        alertDialog = new MessageDialog(RetailerSalesActivity.this);
        alertDialog.setTitle("");
        String message="";
        if(alertMessage!=null) {
            if (alertMessage.length() > 0) {
                message = alertMessage;
            } else {
                message = "Connectivity Issue,Please Check Your Internet";
            }
        }else{
            message = "Connectivity Issue,Please Check Your Internet";
        }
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
     * Shows alertMessage as it stands, with no fallback, so the dialog carries whatever text
     * loadSales read from the response's message key.
     */
    public void showMessageDialog(){
        alertDialog = new MessageDialog(RetailerSalesActivity.this);
        alertDialog.setTitle("");
        alertDialog.setMessage(alertMessage);
        alertDialog.setButtonText("OK");
        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {

            }
        });
        alertDialog.show();
    }



}
