/*
 * Shows the buses found for one route and travel date, and lets the user narrow or reorder them.
 * loadBuses posts a BusesSearch request built from the route ids, the journey date and session
 * values. It parses the reply into BusTrip objects kept in allTrips and binds them to the
 * RecyclerView through BusAdapter. The filter screen is started by openFilter; its answer comes
 * back through onActivityResult into the static filter fields, and refreshFilters then either
 * searches again or calls applyFilters, which builds filteredTrips and rebinds the list. The
 * filterApplied flag is cleared by every search reply and set by every filter match, and it
 * decides whether a tapped row is looked up in filteredTrips or allTrips before
 * BusSeatSelectionNew opens.
 */
package com.talreza.Bus;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.BusAdapter;

import app.report.StockRequestState;

import callback.ApiService;
import callback.FlightSelectListener;
import callback.OkCallback;

import bus.FlightItinerary;

import com.talreza.BusSeatSelectionNew;
import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.FontTextView;

import footerBar.BoardingPoint;
import footerBar.BusTrip;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import listeners.DialogCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.MessageDialog;

/**
 * Route, date and filter choices are static fields, so they outlive one instance and are shared by
 * every instance of this activity in the process. The per-search lists are instance fields that
 * each search reply rebuilds.
 */
public class BusListingActivityNew extends AppCompatActivity {

    /**
     * Number of operators picked on the filter screen, read from OPR_COUNT. refreshFilters treats
     * zero here, with every other filter empty, as no filter at all.
     */
    static int oprCount;
    /**
     * Boarding points of every trip in the last reply, gathered across all its trips. The list is
     * recreated at the start of each reply.
     */
    ArrayList<BoardingPoint> boardingPoints ;
    /**
     * Dropping points of every trip in the last reply, gathered the same way as boardingPoints.
     */
    ArrayList<BoardingPoint> droppingPoints ;

    /**
     * One entry per boarding point, each pointing at the owning trip, so a trip with three
     * boarding points appears here three times.
     */
    ArrayList<BusTrip> boardingTrips ;
    /**
     * One entry per dropping point, holding the owning trip as boardingTrips does.
     */
    ArrayList<BusTrip> droppingTrips ;
    /**
     * Read from DROP_COUNT in the filter result and set back to zero by resetFilters.
     */
    static int dropCount;
    BusAdapter busAdapter;
    /**
     * Sent as doj in every search. previousDate and nextDate parse it as yyyy-MM-dd, so every
     * writer keeps that zero-padded form.
     */
    public static String dateOfJourney = "";
    /**
     * Route ids from the launching intent. refreshFilters finishes the activity when either id is
     * empty and no filter is set.
     */
    private static String sourceId = "";
    private static String destinationId = "";
    /**
     * City names used for the toolbar title and forwarded to seat selection.
     */
    private static String cityFrom = "";
    private static String cityTo = "";

    ArrayList<BusTrip> seatBuses;
    /**
     * Price order from the filter screen: "high_low", "low_high", or empty for none.
     */
    private static String priceRange = "";
    private static String departureTo = "";//AM_PM  PM_AM
    /**
     * These booleans are logged and cleared by resetFilters. Filtering reads the string flags
     * acFilter to sleeperFilter instead.
     */
    private static boolean acChecked = false;
    private static boolean nonAcChecked = false;
    private static boolean seaterChecked = false;
    private static boolean sleeperChecked = false;
    /**
     * Read from the CABS result extra, then logged and forwarded to applyFilters as text.
     */
    private static boolean cabsOnly = false;
    /**
     * These type filters hold the strings "true" or "false" from the filter screen; they start
     * unticked, "false", the value resetFilters writes and refreshFilters checks.
     */
    static String acFilter = "false";
    static String nonAcFilter = "false";
    static String seaterFilter = "false";
    static String sleeperFilter = "false";
    /**
     * Read from BOARD_COUNT in the filter result and set back to zero by resetFilters.
     */
    static int boardCount;

    RecyclerView.LayoutManager layoutManager;
    RecyclerView busRecyclerView;
    TextView dateRangeText;
    ImageView nextDateButton;
    ImageView previousDateButton;
    ImageView filterButton;
    TextView notFoundText;
    TextView clearFilterText;
    /**
     * Tappable clear-filter bar. It is shown once applyFilters finds results, and hidden by
     * resetFilters and by refreshFilters when nothing is selected.
     */
    LinearLayout clearFilterLayout;

    /**
     * Kept in a field so the dialog's confirm callback can dismiss this same instance.
     */
    MessageDialog alertDialog;
    FontTextView toolbarTitle;
    /**
     * Checked by onOptionsItemSelected; a null or empty list makes any menu selection show the
     * no-bus alert.
     */
    ArrayList<BusTrip> matchingBuses;


    Toolbar toolbar;
    SessionManager sessionPrefs;

    /**
     * Result of the last applyFilters call. Item clicks index it while filterApplied is true, so
     * its order must stay the same as the list the adapter shows.
     */
    ArrayList<BusTrip> filteredTrips;
    private ArrayList<Object> pendingItems;
    /**
     * Reply body turned back into JSON text, so that AppUtils can read keys from it.
     */
    String responseBody;
    private ArrayList<Object> objectList = new ArrayList<>();
    /**
     * Every trip from the last successful reply, in server order. Item clicks index it while
     * filterApplied is false, matching the adapter that loadBuses binds.
     */
    private ArrayList<BusTrip> allTrips = new ArrayList<>();
    /**
     * Copy of allTrips reduced to the first trip of each operator, then handed to
     * StockRequestState.
     */
    private ArrayList<BusTrip> uniqueTrips = new ArrayList<>();
    /**
     * Grows by every successful search; starting a new search does not reset it.
     */
    private ArrayList<BusTrip> historyTrips = new ArrayList<>();
    private String screenState = "";
    /**
     * Cleared by resetFilters and by refreshFilters when no filter is selected.
     */
    boolean filterOn = false;
    /**
     * True once applyFilters has added a trip since the last search reply. BusItemClickListener
     * uses it to choose between filteredTrips and allTrips.
     */
    boolean filterApplied = false;

    /**
     * resetFilters unchecks every entry of this list.
     */
    ArrayList<BoardingPoint> boardingFilters = new ArrayList<>();
    /**
     * Operator names picked on the filter screen. A non-empty list sends applyFilters into its
     * operator branch ahead of every other filter.
     */
    private ArrayList<String> travelNames = new ArrayList<>();


    /**
     * The message field of the last reply. showErrorDialog shows it, or a generic text when it is
     * null or empty.
     */
    private String errorMessage;

    /**
     * Source list that each applyFilters pass reads trips from.
     */
    ArrayList<BusTrip> workingTrips = new ArrayList<>();

    /**
     * Toolbar navigation handler that closes the screen.
     */
    class BackClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
                finish();

        }




    }

    /**
     * Binds the views, reads the route from the intent, wires the date and filter controls, and
     * starts the first search. The extras must be read before loadBuses, because it sends
     * sourceId, destinationId and dateOfJourney.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_listing_new);
        busRecyclerView = (RecyclerView)findViewById(R.id.busListingRecyclerView);

        dateRangeText = (TextView)findViewById(R.id.date_range);
        nextDateButton = (ImageView)findViewById(R.id.next_date);
        previousDateButton = (ImageView)findViewById(R.id.pre_date);
        notFoundText = (TextView)findViewById(R.id.not_found);
        clearFilterText = (TextView)findViewById(R.id.clearFilterText);
        clearFilterLayout = (LinearLayout) findViewById(R.id.ll_clear_filter);

        // Vertical list of trips; BusAdapter supplies the rows.
        layoutManager = new LinearLayoutManager(this);
        busRecyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the list scrolls as one view. Fixed size tells RecyclerView
        // that adapter changes do not alter its own size.
        busRecyclerView.setNestedScrollingEnabled(false);
        busRecyclerView.setHasFixedSize(true);
        errorMessage = new String();
        // Orientation 1 is DividerItemDecoration.VERTICAL, which draws a line between rows of the
        // vertical list.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(busRecyclerView.getContext(), 1);
        busRecyclerView.addItemDecoration(dividerItemDecoration);
        busRecyclerView.setItemAnimator(new DefaultItemAnimator());

        filterButton = (ImageView)findViewById(R.id.filterBtn);

        // The clear-filter bar stays hidden until a filter produces results.
        clearFilterLayout.setVisibility(View.GONE);
        sessionPrefs = new SessionManager(this);
        toolbar = (Toolbar)findViewById(R.id.toolbar1);

        toolbarTitle = (FontTextView)findViewById(R.id.toolbar_title);
        toolbar.setNavigationOnClickListener(new BackClickListener());
        // Extras are read only when present. Without them, the static route fields keep whatever
        // an earlier instance stored; they start as empty strings.
        if(getIntent().getExtras()!=null){
            sourceId = getIntent().getStringExtra("sourceId");
            destinationId = getIntent().getStringExtra("destinationId");
            Log.d("src",sourceId);
            Log.d("destinationId",destinationId);
            // doj must arrive as yyyy-MM-dd, because the previous and next arrows parse
            // dateOfJourney with that pattern.
            dateOfJourney = getIntent().getStringExtra("doj");
            Log.d("Date",dateOfJourney);
            cityFrom = getIntent().getStringExtra("city_from");
            cityTo = getIntent().getStringExtra("city_to");
            dateRangeText.setText(dateOfJourney);
            toolbarTitle.setText(cityFrom+"-"+cityTo);

        }

        screenState = "initial";
        // Tapping the date opens a picker that starts at today and disables earlier days.
        dateRangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                DatePickerDialog datePickerDialog = new DatePickerDialog(BusListingActivityNew.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the text view
                        monthOfYear = monthOfYear + 1 ;
                        // DatePicker months count from 0, hence the +1 above. These first writes
                        // are unpadded; the cases below replace them with zero-padded forms. For
                        // day 5 and month index 2, the text ends as 05-03-YYYY and dateOfJourney
                        // as YYYY-03-05.
                        dateRangeText.setText(dayOfMonth + "-" + (monthOfYear) + "-" + year);
                        dateOfJourney = year+"-"+monthOfYear+"-"+dayOfMonth;
                        // Month and day are padded to two digits independently, giving four cases,
                        // so dateOfJourney always matches yyyy-MM-dd.
                        if (monthOfYear < 10) {

                            if (dayOfMonth >= 10) {
                                dateRangeText.setText(dayOfMonth + "-" + "0" + monthOfYear + "-" + year);
                                dateOfJourney = year + "-" + "0" + monthOfYear + "-"+ dayOfMonth;

                            } else {
                                dateRangeText.setText( "0" + dayOfMonth + "-" + "0" + monthOfYear + "-" + year);
                                dateOfJourney = year + "-" + "0" + monthOfYear + "-0"+ dayOfMonth;
                            }
                        } else {
                            if (dayOfMonth >= 10) {
                                dateRangeText.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                                dateOfJourney = year + "-" + monthOfYear + "-" + dayOfMonth;

                            } else {
                                dateRangeText.setText( "0" + dayOfMonth + "-" + monthOfYear + "-" + year);
                                dateOfJourney = year + "-" + monthOfYear + "-0"+ dayOfMonth;
                            }
                        }
                        // The search runs only after dateOfJourney is set, because loadBuses reads
                        // it as doj.
                        loadBuses();

                        Log.d("from",dateOfJourney);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select date");
                // The minimum is the current moment, so only today and later days can be picked.
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        // previousDate moves dateOfJourney back one day, never before today, before loadBuses
        // reads it. The arrows show the dd MMM, yyyy form, unlike the picker's dd-MM-yyyy text.
        previousDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateRangeText.setText(formatDisplayDate(previousDate(dateOfJourney)));
                loadBuses();
            }
        });
        // nextDate moves dateOfJourney one day forward, with no upper bound, and shows the
        // previous arrow again before the search.
        nextDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            dateRangeText.setText(formatDisplayDate(nextDate(dateOfJourney)));
            loadBuses();
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter();
            }
        });

        // resetFilters clears every filter and searches again, so the unfiltered list comes back
        // from the server rather than from memory.
        clearFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilters();
            }
        });


        // First search for the route and date taken from the intent.
        loadBuses();
    }

    /**
     * Rebuilds filteredTrips from the passed filter values and binds it in place of the full list.
     * The first non-empty of operator names, departure order and price order picks the branch.
     * Only when all three are empty do the type flags alone decide. Flags are the strings "true"
     * or "false", priceRange is high_low or low_high, and departVia is AM_PM or PM_AM.
     */
    private void applyFilters(String priceRange,String departVia,String hasAc,String hasNonAc,String hasSeater,String hasSleeper,String isCabs){
        // filteredTrips is empty from here on, so each branch copies allTrips into workingTrips
        // when no filter has matched since the last reply. Otherwise workingTrips keeps its
        // earlier contents.
        filteredTrips = new ArrayList<>();

        // Nested loop over trips and picked names. A trip is added once per name equal to its
        // operator, so a name listed twice would list the trip twice.
        if(travelNames.size()>0) {
            // filter on the previous working set once a filter was applied, else on all trips
            if (filteredTrips.size() > 0) {
                workingTrips = new ArrayList<>(filteredTrips);
            } else if (!filterApplied) {
                workingTrips = new ArrayList<>(allTrips);
                filteredTrips.clear();
            }
            for (int i = 0; i < workingTrips.size(); i++) {
                for (int j = 0; j < travelNames.size(); j++) {
                    // In these price branches the comparison uses getNonAc, getAc, getSeater
                    // and getSleeper against the passed flag strings.
                    if(!priceRange.equals("")) {
                        // Within a price order, a trip of a picked operator is kept when its
                        // nonAC, AC, seater or sleeper value equals the passed string, tested in
                        // that order. The first equal test wins, so each name adds the trip at
                        // most once. A passed "false" matches a trip whose value is "false".
                        if (travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getNonAc().equals(hasNonAc) && priceRange.equals("high_low")) {

                            filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;
                            // Both comparators sort by ascending whole-number fare, so reversing
                            // right after gives the highest fare first. Re-sorting after each add
                            // leaves the list fully ordered once the loops end.
                            Collections.sort(filteredTrips,new HighLowComparator());
                            Collections.reverse(filteredTrips);
                        }  else  if (travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getAc().equals(hasAc) && priceRange.equals("high_low")) {

                            filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;
                            Collections.sort(filteredTrips,new HighLowComparator());
                            Collections.reverse(filteredTrips);
                        } else if (travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getSeater().equals(hasSeater) && priceRange.equals("high_low")) {

                            filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;
                            Collections.sort(filteredTrips,new HighLowComparator());
                            Collections.reverse(filteredTrips);
                        } else if (travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getSleeper().equals(hasSleeper) && priceRange.equals("high_low")) {

                            filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;
                            Collections.sort(filteredTrips,new HighLowComparator());
                            Collections.reverse(filteredTrips);
                        } else if (travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getNonAc().equals(hasNonAc) && priceRange.equals("low_high")) {

                            // low_high keeps the ascending comparator order with no reverse, so
                            // the cheapest fare comes first.
                            filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;
                            Collections.sort(filteredTrips,new LowHighComparator());

                        } else  if (travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getAc().equals(hasAc) && priceRange.equals("low_high")) {

                            filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;
                            Collections.sort(filteredTrips,new LowHighComparator());

                        } else if (travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getSeater().equals(hasSeater) && priceRange.equals("low_high")) {

                            filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;
                            Collections.sort(filteredTrips,new LowHighComparator());

                        } else if (travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getSleeper().equals(hasSleeper) && priceRange.equals("low_high")) {

                            filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;
                            Collections.sort(filteredTrips,new LowHighComparator());

                        }
                    } else if(!departVia.equals("")){
                        // A trip qualifies by the same any-flag-equal test as in the price branch.
                        // AM_PM then orders by ascending parsed departure time, and PM_AM reverses
                        // that order.
                        if(travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getNonAc().equals(hasNonAc) && departVia.equals("AM_PM") ||
                                travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getAc().equals(hasAc) && departVia.equals("AM_PM") ||
                                travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getSeater().equals(hasSeater) && departVia.equals("AM_PM") ||
                                travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getSleeper().equals(hasSleeper) && departVia.equals("AM_PM")){
                           filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;
                            sortByDepartureTime();

                        }if(travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getNonAc().equals(hasNonAc) && departVia.equals("PM_AM") ||
                                travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getAc().equals(hasAc) && departVia.equals("PM_AM") ||
                                travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getSeater().equals(hasSeater) && departVia.equals("PM_AM") ||
                                travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getSleeper().equals(hasSleeper) && departVia.equals("PM_AM")){
                            // Reversing after the ascending time sort puts the latest departure
                            // first.
                            filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;
                            sortByDepartureTime();
                            Collections.reverse(filteredTrips);
                        }

                    }
                    else{
                        // With no ordering, the final else-if keeps any trip of a picked operator.
                        // This branch therefore returns every such trip in workingTrips order; the
                        // earlier tests decide only which statement adds it.
                        if(travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getAc().equals(hasAc)) {
                            filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;
                        }else if(travelNames.get(j).equals(workingTrips.get(i).getTravels())&& workingTrips.get(i).getNonAc().equals(hasNonAc)){
                            filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;
                        }else if(travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getSleeper().equals(hasSleeper)){
                            filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;
                        } else if(travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getSeater().equals(hasSeater)){
                            filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;
                        }else if(travelNames.get(j).equals(workingTrips.get(i).getTravels())&& workingTrips.get(i).getAc().equals(hasAc) && workingTrips.get(i).getNonAc().equals(hasNonAc)){
                            filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;
                        } else if(travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getAc().equals(hasAc) && workingTrips.get(i).getSleeper().equals(hasSleeper)){
                            filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;

                        }else if(travelNames.get(j).equals(workingTrips.get(i).getTravels()) && workingTrips.get(i).getAc().equals(hasAc) && workingTrips.get(i).getSeater().equals(hasSeater)){
                            filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;

                        }else if(travelNames.get(j).equals(workingTrips.get(i).getTravels())&& workingTrips.get(i).getNonAc().equals(hasNonAc) && workingTrips.get(i).getSeater().equals(hasSeater)){
                            filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;

                        }else if(travelNames.get(j).equals(workingTrips.get(i).getTravels())&& workingTrips.get(i).getNonAc().equals(hasNonAc) && workingTrips.get(i).getSleeper().equals(hasSleeper)){
                            filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;

                        } else if(travelNames.get(j).equals(workingTrips.get(i).getTravels())&& workingTrips.get(i).getSleeper().equals(hasSleeper) && workingTrips.get(i).getSeater().equals(hasSeater)) {
                                filteredTrips.add(workingTrips.get(i));
                                filterApplied = true;

                        } else if(travelNames.get(j).equals(workingTrips.get(i).getTravels())){
                            filteredTrips.add(workingTrips.get(i));
                            filterApplied = true;

                        }
                    }
                }

            }
        } else if(!departVia.equals("")){
            // With a departure order and no operators, AM_PM plus a "true" flag keeps trips whose
            // flag is "true". AC, nonAC, seater and sleeper are checked in that order and only the
            // first "true" one is used, so AC and sleeper both "true" keeps AC buses, sleeper or
            // not.
            if(departVia.equals("AM_PM") && hasAc.equals("true")){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    if(workingTrips.get(i).getAc().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }
                sortByDepartureTime();
            } else if(departVia.equals("AM_PM") && hasNonAc.equals("true")){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    if(workingTrips.get(i).getNonAc().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }
                sortByDepartureTime();
            } else if(departVia.equals("AM_PM") && hasSeater.equals("true")){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    if(workingTrips.get(i).getSeater().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }
                sortByDepartureTime();
            } else if(departVia.equals("AM_PM") && hasSleeper.equals("true")){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    if(workingTrips.get(i).getSleeper().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }
                sortByDepartureTime();
            } else if(departVia.equals("PM_AM")){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    filteredTrips.add(workingTrips.get(i));
                    filterApplied = true;
                }
                // Ascending sort then reverse gives latest departure first; e.g. "11:00 PM" comes
                // before "06:15 AM".
                sortByDepartureTime();
                Collections.reverse(filteredTrips);
            } else if(departVia.equals("AM_PM")){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    filteredTrips.add(workingTrips.get(i));
                    filterApplied = true;
                }
                sortByDepartureTime();
            }

        } else if(!priceRange.equals("")){
            // With only a price order, the same first-"true"-flag rule applies in the order AC,
            // nonAC, seater, sleeper. high_low branches reverse the ascending sort; low_high
            // branches do not.
            if(hasAc.equals("true") && priceRange.equals("high_low")) {
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {

                    if(workingTrips.get(i).getAc().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }
                Collections.sort(filteredTrips,new HighLowComparator());
                Collections.reverse(filteredTrips);
            } else if(hasNonAc.equals("true") && priceRange.equals("high_low")){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    if(workingTrips.get(i).getNonAc().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }
                Collections.sort(filteredTrips,new HighLowComparator());
                Collections.reverse(filteredTrips);
            }  else if(hasSeater.equals("true") && priceRange.equals("high_low")){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    if(workingTrips.get(i).getSeater().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }
                Collections.sort(filteredTrips,new HighLowComparator());
                Collections.reverse(filteredTrips);
            } else if(hasSleeper.equals("true") && priceRange.equals("high_low")){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    if(workingTrips.get(i).getSleeper().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }
                Collections.sort(filteredTrips,new HighLowComparator());
                Collections.reverse(filteredTrips);
            } else if(hasAc.equals("true") && priceRange.equals("low_high")){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    if(workingTrips.get(i).getAc().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }
                Collections.sort(filteredTrips,new LowHighComparator());
            } else if(hasNonAc.equals("true") && priceRange.equals("low_high")){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    if(workingTrips.get(i).getNonAc().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }
                Collections.sort(filteredTrips,new LowHighComparator());
            }  else if(hasSeater.equals("true") && priceRange.equals("low_high")){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    if(workingTrips.get(i).getSeater().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }
                Collections.sort(filteredTrips,new LowHighComparator());
            } else if(hasSleeper.equals("true") && priceRange.equals("low_high")){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    if(workingTrips.get(i).getSleeper().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }
                Collections.sort(filteredTrips,new LowHighComparator());
            } else if(priceRange.equals("high_low")){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    filteredTrips.add(workingTrips.get(i));
                    filterApplied = true;
                }
                Log.e("111111","1111111 high to low");
                Collections.sort(filteredTrips,new HighLowComparator());
                Collections.reverse(filteredTrips);
            }
            else if(priceRange.equals("low_high")){
                Log.e("111111","1111111 2222222  low2high");
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    filteredTrips.add(workingTrips.get(i));
                    filterApplied = true;
                }
                Collections.sort(filteredTrips, new LowHighComparator());
            }
        } else {
            // With only type flags, the tests are read in order. For example, AC and sleeper both
            // "true" fail the first four tests and reach the AC-and-sleeper test, which keeps
            // trips with both values "true". When no flag is "true", no test matches,
            // filteredTrips stays empty and the not-found text appears.
            if(hasAc.equals("true") && !"true".equals(hasSleeper) && !"true".equals(hasSeater)) {
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {

                    if(workingTrips.get(i).getAc().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }
            } else if(hasNonAc.equals("true") && !"true".equals(hasSeater)){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    if(workingTrips.get(i).getNonAc().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }
            }  else if(hasSeater.equals("true") && !"true".equals(hasAc) && !"true".equals(hasNonAc)){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    if(workingTrips.get(i).getSeater().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }
            } else if(hasSleeper.equals("true") && !"true".equals(hasAc)){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    if(workingTrips.get(i).getSleeper().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }

            } else if(hasAc.equals("true") && hasSleeper.equals("true")){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    if(workingTrips.get(i).getAc().equals("true") && workingTrips.get(i).getSleeper().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }
            } else if(hasAc.equals("true") && hasSeater.equals("true")){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    if(workingTrips.get(i).getAc().equals("true") && workingTrips.get(i).getSeater().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }
            } else if(hasNonAc.equals("true") && hasSeater.equals("true")){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    if(workingTrips.get(i).getNonAc().equals("true") && workingTrips.get(i).getSeater().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }
            }  else if(hasNonAc.equals("true") && hasSeater.equals("true")){
                if (filteredTrips.size() > 0) {
                    workingTrips = new ArrayList<>(filteredTrips);
                } else if (!filterApplied) {
                    workingTrips = new ArrayList<>(allTrips);
                    filteredTrips.clear();
                }

                for (int i = 0; i < workingTrips.size(); i++) {
                    if(workingTrips.get(i).getNonAc().equals("true") && workingTrips.get(i).getSeater().equals("true")){
                        filteredTrips.add(workingTrips.get(i));
                        filterApplied = true;
                    }
                }

            }

            }
        // A fresh adapter over filteredTrips replaces the full list and keeps the same click
        // listener, whose position lookup follows filterApplied.
        if(filteredTrips.size()>0) {
            notFoundText.setVisibility(View.GONE);
            busRecyclerView.setVisibility(View.VISIBLE);
            busAdapter = new BusAdapter(this, filteredTrips, new BusItemClickListener());
            busRecyclerView.setAdapter(busAdapter);
            clearFilterLayout.setVisibility(View.VISIBLE);
        } else{
            // With no match, the list is hidden and the clear-filter bar keeps its current
            // visibility.
            notFoundText.setVisibility(View.VISIBLE);
            busRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Compares trips by fare truncated through parsePrice, in ascending order. Descending order
     * comes from the Collections.reverse calls made after sorting.
     */
    class HighLowComparator implements Comparator<BusTrip> {

        @Override
        public int compare(BusTrip o1, BusTrip o2) {
            return (parsePrice((o1).getFare()) - parsePrice((o2).getFare()));
        }
    }

    /**
     * Same ascending comparison as HighLowComparator; low_high sorts use it without reversing.
     */
    class LowHighComparator implements Comparator<BusTrip> {

        @Override
        public int compare(BusTrip o1, BusTrip o2) {
            return (parsePrice((o1).getFare()) - parsePrice((o2).getFare()));
        }
    }

    /**
     * Clears every static filter value and counter, and unchecks each boardingFilters entry,
     * before searching again. The reply clears filterApplied, so clicks go back to indexing
     * allTrips.
     */
    private void resetFilters() {
        clearFilterLayout.setVisibility(View.GONE);
        filterOn = false;
        filterApplied = false;
        priceRange = "";
        departureTo = "";
        acChecked = false;
        nonAcChecked = false;
        sleeperChecked = false;
        seaterChecked = false;
        acFilter = "false";
        nonAcFilter = "false";
        seaterFilter = "false";
        sleeperFilter = "false";

        oprCount = 0;
        boardCount = 0;
        dropCount = 0;
        if(boardingFilters!=null){
            for(int i = 0;i<boardingFilters.size();i++){
                boardingFilters.get(i).setChecked(false);
            }
        }

        // The list is rebuilt by a new search instead of rebinding allTrips.
        loadBuses();
        Log.d("price",priceRange);
        Log.d("Ac",String.valueOf(acChecked));
    }

    /**
     * Decides between a plain search and filtering, based on the current static filter fields.
     */
    private void refreshFilters(){
        Log.e("Filter Params","Filter   PRICE_RANGE  "+priceRange+"   "+departureTo+"   "+acChecked+"         "+nonAcChecked+"     "+sleeperChecked+"    "+seaterChecked+"     "+cabsOnly);
        // Nothing counts as selected only when both orders are empty, all four type flags are
        // "false" and no operator was counted.
        if(priceRange.equals("") &&departureTo.equals("") && acFilter.equals("false") && nonAcFilter.equals("false") && sleeperFilter.equals("false") && seaterFilter.equals("false") && oprCount == 0){
        filterOn = false;
            clearFilterLayout.setVisibility(View.GONE);
            // A plain reload needs both route ids and a date; without them a toast appears and the
            // activity finishes.
            if(!sourceId.equals("") && !destinationId.equals("") && !dateOfJourney.equals("")) {
                loadBuses();
                return;
            }
            else{
                Toast.makeText(this,"Something went Wrong",Toast.LENGTH_SHORT).show();
                finish();
            }

        }
        // Passes the current static filter fields to applyFilters.
        applyFilters(priceRange,departureTo,String.valueOf(acFilter),String.valueOf(nonAcFilter),String.valueOf(seaterFilter),String.valueOf(sleeperFilter),String.valueOf(cabsOnly));
    }

    /**
     * Sorts filteredTrips in place by departure time parsed as "hh:mm a" with the default locale's
     * AM/PM markers, so "09:30 AM" comes before "10:15 PM". Callers reverse the result for PM_AM.
     */
    void sortByDepartureTime(){
        Collections.sort(filteredTrips, new Comparator<BusTrip>() {
            @Override
            public int compare(BusTrip o1, BusTrip o2) {
                int compareResult = 0;
                try {
                    // If either time fails to parse, the pair counts as equal, so unparsable times
                    // keep no defined place.
                    compareResult = new SimpleDateFormat("hh:mm a").parse(o1.getDepartureTime()).compareTo(new SimpleDateFormat("hh:mm a").parse(o2.getDepartureTime()));
                }
                catch(ParseException e){

                }
                return compareResult;
            }
        });
    }

    /**
     * Truncates toward zero, so "499.75" gives 499. A non-numeric fare throws
     * NumberFormatException and null throws NullPointerException; the comparators do not catch
     * either.
     */
    public int parsePrice(String price){
        return (int)Double.parseDouble(price);
    }

    /**
     * Sends the current filter state so the filter screen opens with the earlier choices. Request
     * code 1 is the one onActivityResult accepts.
     */
    public void openFilter(){
        if(filteredTrips==null){
            filteredTrips = new ArrayList<>();
        }
        Intent intent =new Intent(BusListingActivityNew.this, BusFilterActivityNew.class);
        Bundle bundle = new Bundle();
        intent.putExtra("BUNDLE",bundle);
        intent.putExtra("PRICE_RANGE",priceRange);
        intent.putExtra("travelsArraylist",travelNames);
        intent.putExtra("DEPARTURE_TO",departureTo);
        intent.putExtra("AC",acFilter);
        intent.putExtra("NON_AC",nonAcFilter);
        intent.putExtra("SEATER",seaterFilter);
        intent.putExtra("SLEEPER",sleeperFilter);
        // The answer arrives in onActivityResult with request code 1.
        startActivityForResult(intent,1);
    }
    /**
     * Returns the day before currentDate, never earlier than today, and stores it in
     * dateOfJourney. If the day reached is today, it hides the previous arrow. If currentDate does
     * not parse, the calendar keeps the current time, and stepping back lands before today and is
     * raised to today.
     */
    public String previousDate(String currentDate){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(currentDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat nextFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateOfYesterday = nextFormat.format(c.getTime());
        String dateToday = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        Log.e("1111111","11111111    "+dateOfYesterday+"     "+dateToday);
        // Both strings are fixed-width, zero-padded yyyy-MM-dd, so string order matches date
        // order. One day before today is replaced by today.
        if(dateOfYesterday.compareTo(dateToday) < 0){
            dateOfYesterday = dateToday;
        }
        // Reaching today hides the previous arrow; nextDate shows it again.
        if(dateOfYesterday.equals(dateToday)){
            previousDateButton.setVisibility(View.GONE);
        }
        dateOfJourney = dateOfYesterday;
        Log.d("DOJpre",dateOfJourney);
        return dateOfYesterday;
    }

    /**
     * Turns yyyy-MM-dd into "dd MMM, yyyy" with the default locale's month abbreviation, e.g.
     * YYYY-03-05 becomes "05 Mar, YYYY" in an English locale.
     */
    @SuppressLint("SimpleDateFormat")
    public String formatDisplayDate(String dateString){
        SimpleDateFormat outputSdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = outputSdf.parse(dateString);
            SimpleDateFormat sdfMonth = new SimpleDateFormat("dd MMM, yyyy");
            String monthName = sdfMonth.format(d);
            return monthName;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Returns null when the input does not parse.
        return null;
    }
    /**
     * Returns the day after currentDate and stores it in dateOfJourney. If currentDate does not
     * parse, the result is tomorrow, because the calendar keeps the current time.
     */
    public String nextDate(String currentDate){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(currentDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.add(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat nextFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateOfNextDay = nextFormat.format(c.getTime());
        dateOfJourney = dateOfNextDay;
        Log.d("DOJnext",dateOfJourney);
        // Any later day is after today, so the previous arrow is shown again.
        previousDateButton.setVisibility(View.VISIBLE);
        return dateOfNextDay;
    }



    /**
     * Explains a failed search and closes the screen once the user confirms, because there is no
     * list to show.
     */
    public void showErrorDialog(){
        alertDialog = new MessageDialog(BusListingActivityNew.this);
        // The message from the last reply is used when it is present and non-empty; otherwise a
        // generic title and text are shown.
        if(errorMessage!=null && !errorMessage.equals("")) {
            alertDialog.setTitle("Oops");
            alertDialog.setMessage(errorMessage);
        }else{
            alertDialog.setTitle("Something Went Wrong");
            alertDialog.setMessage("Try again");
        }
        alertDialog.setButtonText("OK");
        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                alertDialog.dismiss();
                // Finishing here returns the user to the launching screen after any failed search.
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Only request code 1 with RESULT_OK is handled, so a cancelled filter screen leaves every
     * filter unchanged. Values are stored in the static fields before refreshFilters reads them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1){
            if(resultCode==RESULT_OK){
                priceRange = data.getStringExtra("PRICE_RANGE");
                departureTo = data.getStringExtra("DEPARTURE_TO");
                acFilter = data.getStringExtra("AC");
                nonAcFilter = data.getStringExtra("NON_AC");
                seaterFilter = data.getStringExtra("SEATER");
                sleeperFilter = data.getStringExtra("SLEEPER");
                cabsOnly = data.getBooleanExtra("CABS",false);
                oprCount = data.getIntExtra("OPR_COUNT",0);
                boardCount = data.getIntExtra("BOARD_COUNT",0);
                dropCount = data.getIntExtra("DROP_COUNT",0);
                Bundle travelNamesBundle = data.getBundleExtra("BUNDLEtravelsArraylist");
                // The operator names come in a nested bundle under BUNDLEtravelsArraylist; a
                // missing bundle throws NullPointerException here. The list is copied so the
                // filter screen's instance is not shared.
                travelNames = new ArrayList<String>((ArrayList<String>) travelNamesBundle.getSerializable("travelsArraylist"));
                Log.e("BusListing    ","Filter   PRICE_RANGE      "+priceRange+"    "+departureTo+"   "+acChecked+"  "+nonAcChecked+"   "+sleeperChecked+"   "+seaterChecked+"   "+cabsOnly);
                travelNames.size();
                Log.e("BusListingActivity ", travelNames.toString());
                refreshFilters();

            }
        }

    }

    /**
     * Colours the date text, toolbar title and toolbar from the session's fontcolor and color
     * values.
     */
    void applyThemeColors(){
        try{
            SessionManager spf = new SessionManager(this);
            String fontColor =spf.getString("fontcolor");
            String td_color =spf.getString("color");

            try {

                if (fontColor != null && fontColor.length() > 0) {
                    // A white font colour is not applied to the date text, which turns black
                    // instead; in that case the title keeps its current colour.
                    if (fontColor.equals("#ffffff")) {
                        dateRangeText.setTextColor(Color.parseColor("#000000"));
                    } else {
                        dateRangeText.setTextColor(Color.parseColor(fontColor));
                        toolbarTitle.setTextColor(Color.parseColor(fontColor));
                    }
                }
                // Color.parseColor throws IllegalArgumentException on a malformed value; the catch
                // below stops that from reaching the caller.
                if (td_color != null && td_color.length() > 0) {
                    toolbar.setBackgroundColor(Color.parseColor(td_color));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Callback for the no-bus alert; OK dismisses the alert through the shared
     * ProgressDialogHelper.
     */
    class NoBusCallback implements OkCallback

    {
        @Override
        public void onOk() {
            ProgressDialogHelper.getInstance().dismiss();
        }


    }
    /**
     * Any menu item shows the no-bus alert while matchingBuses is null or empty. Returning true
     * marks the event handled, so the superclass never sees it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(matchingBuses==null){
            matchingBuses = new ArrayList<>();
        }
        if(matchingBuses.size()<1){
            ProgressDialogHelper.getInstance().showAlert(this,"Error","No Buses match your search.","OK",
                    new NoBusCallback());
        }
        return true;
    }

    /**
     * Sorts filteredTrips in place by arrival time parsed as "hh:mm a"; a pair that fails to parse
     * counts as equal, as in sortByDepartureTime.
     */
    void sortByArrivalTime(){
        Collections.sort(filteredTrips, new Comparator<BusTrip>() {
            @Override
            public int compare(BusTrip o1, BusTrip o2) {
                int compareResult = 0;
                try {
                    compareResult = new SimpleDateFormat("hh:mm a").parse(o1.getArrivalTime()).compareTo(new SimpleDateFormat("hh:mm a").parse(o2.getArrivalTime()));
                }
                catch(ParseException e){

                }
                return compareResult;
            }
        });


    }

    /**
     * Shows a progress dialog and posts the search asynchronously. On Android, Retrofit delivers
     * the callbacks on the main thread, so they may touch the views directly.
     */
    public void loadBuses(){
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String,String> param = new HashMap<>();

        param.put("type","BusesSearch");
        param.put("admin_id","10001");
        param.put("token",sessionPrefs.getString("token"));
        param.put("userid",sessionPrefs.getString("userid"));
        param.put("roleid",sessionPrefs.getString("roleid"));
        param.put("eDevice","ANDROID");
        param.put("from",sourceId);
        param.put("to",destinationId);
        param.put("doj",dateOfJourney);
        param.put("appversion", "1.0.6");
        param.put("appversioncode",AppUtils.appVersionCode);
        // The operator code comes from the shared StockRequestState search text.
        param.put("op_code", StockRequestState.getInstance().getSearchText());
        param.put("network1",sessionPrefs.getString("network1"));
        param.put("network2",sessionPrefs.getString("network2"));
        param.put("networktype",sessionPrefs.getString("networktype"));
        // ApiService takes the whole parameter map as one request.
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(param);
        call.enqueue(new Callback<Object>() {
            // Any network or conversion failure dismisses the progress dialog and shows the error
            // dialog, which finishes the activity on OK.
            @Override
            public void onFailure(Call<Object> apiCall, Throwable throwable) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                // Cleared first so that item clicks index the new allTrips, which the adapter is
                // rebound to below.
                filterApplied = false;

                boardingPoints  = new ArrayList<>();
                boardingTrips = new ArrayList<>();

                droppingTrips = new ArrayList<>();
                droppingPoints   = new ArrayList<>();
                responseBody = new String();
                errorMessage = new String();
                pendingItems = new ArrayList<>();
                objectList = new ArrayList<>();
                // The body arrives as a generic Object. Gson turns it back into JSON text so
                // AppUtils can read Action, message and data by key.
                responseBody= RestClient.getGson().toJson(apiResponse.body());
                allTrips = new ArrayList<>();
                ProgressDialogHelper.getInstance().dismiss();
                String action = AppUtils.getJsonValue("Action",responseBody);
                errorMessage = AppUtils.getJsonValue("message",responseBody);
                try{
                    // "1" in Action means success; any other value shows the error dialog with the
                    // reply's message.
                    if(action.equals("1")){

                        JSONArray tripArray = AppUtils.getJsonArray("data",responseBody);
                        Log.d("BusResponse",tripArray.toString());
                        for (int i = 0; i < tripArray.length(); i++) {
                            JSONObject jsonTrip = tripArray.getJSONObject(i);
                            BusTrip trip = new BusTrip();
                            trip.setId(jsonTrip.getString("id"));
                            trip.setBusType(jsonTrip.getString("busType"));
                            trip.setTravels(jsonTrip.getString("travels"));
                            trip.setFare(jsonTrip.getString("fare"));
                            trip.setDroppingTime(jsonTrip.getString("droppingTime"));
                            trip.setDepartureTime(jsonTrip.getString("departureTime"));
                            trip.setAvailableSeats(jsonTrip.getString("availableSeats"));
                            trip.setEstimation(jsonTrip.getString("estimation"));
                            trip.setAc(jsonTrip.getString("AC"));
                            trip.setNonAc(jsonTrip.getString("nonAC"));
                            trip.setSeater(jsonTrip.getString("seater"));
                            trip.setSleeper(jsonTrip.getString("sleeper"));
                            // The two cancellation fields are optional and default to an empty
                            // string.
                            if(jsonTrip.has("cancellationPolicy")){
                                trip.setCancellationPolicy(jsonTrip.getString("cancellationPolicy"));
                            } else{
                                trip.setCancellationPolicy("");
                            }
                            if(jsonTrip.has("cancellationPolices")){
                                trip.setCancellationPolices(jsonTrip.getString("cancellationPolices"));
                            } else{
                                trip.setCancellationPolices("");
                            }

                            // getJSONArray throws JSONException when "boarding" is absent or not
                            // an array. The outer catch then ends parsing before any adapter is
                            // set.
                            if(jsonTrip.getJSONArray("boarding") != null){
                                JSONArray jsonBoarding = jsonTrip.getJSONArray("boarding");
                                for (int j = 0; j < jsonBoarding.length(); j++) {
                                    JSONObject jsonBP = jsonBoarding.getJSONObject(j);
                                    BoardingPoint boardingPoint = new BoardingPoint();
                                    boardingPoint.setAddress(jsonBP.getString("address"));
                                    boardingPoint.setBpId(jsonBP.getString("bpId"));
                                    boardingPoint.setBpName(jsonBP.getString("bpName"));
                                    boardingPoint.setLandmark(jsonBP.getString("landmark"));
                                    boardingPoint.setLocation(jsonBP.getString("location"));
                                    boardingPoint.setTime(jsonBP.getString("time"));
                                    // Each boarding point overwrites the trip's single boarding
                                    // fields, so after the loop they hold the last point. The full
                                    // array is kept through setBoardingJson.
                                    trip.setBoardingAddress(jsonBP.getString("address"));
                                    trip.setBoardingId(jsonBP.getString("bpId"));
                                    trip.setBoardingName(jsonBP.getString("bpName"));
                                    trip.setBoardingLandmark(jsonBP.getString("landmark"));
                                    trip.setBoardingLocation(jsonBP.getString("location"));
                                    trip.setBoardingTime(jsonBP.getString("time"));
                                    boardingPoints.add(boardingPoint);
                                    boardingTrips.add(trip);
                                }
                                // The lists passed here grow across every trip of the reply, while
                                // setUserList receives only the current trip's array. After the
                                // last trip, the shared state holds the complete lists and the
                                // last trip's raw array.
                                StockRequestState.getInstance().setApprovedBatches(boardingPoints);
                                StockRequestState.getInstance().setRejectedRequests(boardingTrips);
                                StockRequestState.getInstance().setUserList(jsonTrip.getJSONArray("boarding"));
                                trip.setBoardingJson(jsonTrip.getJSONArray("boarding"));
                            }
                            // Same parsing as for boarding, filling the dropping lists, the shared
                            // state and the trip's dropping JSON.
                            if(jsonTrip.getJSONArray("dropping") != null){
                                JSONArray jsonDropping = jsonTrip.getJSONArray("dropping");
                                for (int j = 0; j < jsonDropping.length(); j++) {
                                    JSONObject jsonDO = jsonDropping.getJSONObject(j);
                                    BoardingPoint droppingPoint = new BoardingPoint();
                                    droppingPoint.setAddress(jsonDO.getString("address"));
                                    droppingPoint.setBpId(jsonDO.getString("bpId"));
                                    droppingPoint.setBpName(jsonDO.getString("bpName"));
                                    droppingPoint.setLandmark(jsonDO.getString("landmark"));
                                    droppingPoint.setLocation(jsonDO.getString("location"));
                                    droppingPoint.setTime(jsonDO.getString("time"));

                                    trip.setBoardingAddress(jsonDO.getString("address"));
                                    trip.setBoardingId(jsonDO.getString("bpId"));
                                    trip.setBoardingName(jsonDO.getString("bpName"));
                                    trip.setBoardingLandmark(jsonDO.getString("landmark"));
                                    trip.setBoardingLocation(jsonDO.getString("location"));
                                    trip.setBoardingTime(jsonDO.getString("time"));

                                    droppingPoints.add(droppingPoint);
                                    droppingTrips.add(trip);
                                }

                                StockRequestState.getInstance().setPendingBatches(droppingPoints);
                                StockRequestState.getInstance().setApprovedRequests(droppingTrips);
                                StockRequestState.getInstance().setDistributorList(jsonTrip.getJSONArray("dropping"));
                                trip.setDroppingJson(jsonTrip.getJSONArray("dropping"));
                            }

                            allTrips.add(trip);

                        }

                        // An empty result hides the list; the not-found text is handled only by
                        // applyFilters.
                        if (allTrips.size() > 0) {
                            busRecyclerView.setVisibility(View.VISIBLE);
                            busAdapter = new BusAdapter(BusListingActivityNew.this, allTrips, new BusItemClickListener());
                            busRecyclerView.setAdapter(busAdapter);

                        } else {
                            busRecyclerView.setVisibility(View.GONE);
                        }
                        Log.d("bus",String.valueOf(allTrips.size()));
                        // historyTrips gains this reply's trips on top of those from earlier
                        // searches.
                        historyTrips.addAll(allTrips);


                        // keeps one trip per operator in a copy, so the listing keeps every bus
                        uniqueTrips = new ArrayList<>(allTrips);
                        // Keeps the first trip of each operator; later ones are removed. j--
                        // offsets the shift after remove, so operators A, B, A, C become A, B, C.
                        for(int i=0; i<uniqueTrips.size(); i++) {
                            for(int j=i+1; j<uniqueTrips.size(); j++) {
                                if(uniqueTrips.get(i).getTravels().equals(uniqueTrips.get(j).getTravels())) {
                                    uniqueTrips.remove(j);
                                    j--;
                                }
                            }
                        }
                        if (uniqueTrips != null && uniqueTrips.size()>0) {
                            for (int i = 0; i < uniqueTrips.size(); i++) {
                                // The loop hands the same deduplicated list over once per entry,
                                // so the shared value ends as that list.
                                StockRequestState.getInstance().setAllRequests(uniqueTrips);
                            }

                        }
                    } else{
                        // The progress dialog was already dismissed above; dismissing again keeps
                        // this path the same as onFailure.
                        ProgressDialogHelper.getInstance().dismiss();
                        showErrorDialog();
                    }

                } catch (Exception e){
                    // A JSON error in any trip is printed and leaves the screen as it was; the
                    // progress dialog is already gone.
                    e.printStackTrace();
                }
            }
        });
        // Runs right after the request is queued, before any reply arrives, so the theme is
        // applied on every search.
        applyThemeColors();

    }
    /**
     * Opens seat selection for a tapped row. The position is taken from the adapter's list and
     * must be looked up in the same list.
     */
    class BusItemClickListener implements FlightSelectListener {
        @Override
        public void onFlightSelected(int position, FlightItinerary flight) {
            Intent intent;
            // filterApplied is true only while filteredTrips is the bound list, so the tapped
            // position is read from it. Otherwise allTrips is bound and used.
            if(filterApplied){
                seatBuses = new ArrayList<>();
                BusTrip trip = filteredTrips.get(position);
                 intent = new Intent(BusListingActivityNew.this, BusSeatSelectionNew.class);
                 Bundle bundle = new Bundle();
                // The boarding and dropping arrays are passed as JSON text, together with the
                // route, the date and the trip details.
                intent.putExtra("BOArrayList", trip.getBoardingJson().toString());
                intent.putExtra("DOArrayList", trip.getDroppingJson().toString());
                intent.putExtra("tripID", trip.getTripId());
                intent.putExtra("sleeper", trip.getSleeper());
                intent.putExtra("busType", trip.getBusType());
                intent.putExtra("travels", trip.getTravels());
                intent.putExtra("SOURCEID", sourceId);
                intent.putExtra("DESTINATIONID", destinationId);
                intent.putExtra("CITY_FROM", cityFrom);
                intent.putExtra("CITY_TO", cityTo);
                intent.putExtra("DOJ", dateOfJourney);
                intent.putExtra("arrivalTime", trip.getArrivalTime());
                intent.putExtra("departureTime", trip.getDepartureTime());
                intent.putExtra("cancellationPolicy", trip.getCancellationPolicy());
                intent.putExtra("duration", trip.getDuration());
                intent.putExtra("cancellationPolices", trip.getCancellationPolices());
                intent.putExtras(bundle);
                startActivity(intent);
            }
            else{
                seatBuses = new ArrayList<>();
                BusTrip trip = allTrips.get(position);
                 intent = new Intent(BusListingActivityNew.this, BusSeatSelectionNew.class);
                 Bundle bundle = new Bundle();
                intent.putExtra("BOArrayList", trip.getBoardingJson() != null ? trip.getBoardingJson().toString() : trip.getBoardingJson().toString());
                intent.putExtra("DOArrayList", trip.getDroppingJson() != null ?  trip.getDroppingJson().toString():  trip.getDroppingJson().toString());
                intent.putExtra("tripID", trip.getTripId());
                intent.putExtra("sleeper", trip.getSleeper());
                intent.putExtra("busType", trip.getBusType());
                intent.putExtra("travels", trip.getTravels());
                intent.putExtra("SOURCEID", sourceId);
                intent.putExtra("DESTINATIONID", destinationId);
                intent.putExtra("CITY_FROM", cityFrom);
                intent.putExtra("CITY_TO", cityTo);
                intent.putExtra("DOJ", dateOfJourney);
                intent.putExtra("arrivalTime", trip.getArrivalTime());
                intent.putExtra("departureTime", trip.getDepartureTime());
                intent.putExtra("cancellationPolicy", trip.getCancellationPolicy());
                intent.putExtra("cancellationPolices", trip.getCancellationPolices());
                intent.putExtra("duration", trip.getDuration());
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }

        /**
         * Row selection without a trip object needs no action here.
         */
        @Override
        public void onItemSelected(int position) {

        }
    }
}
