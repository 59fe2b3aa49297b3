/*
 * Runs the flight filter screen, where the user picks a price or departure-time ordering, cabin
 * and seat-type boxes, a stop card, and a set of airlines chosen in a searchable popup list. The
 * chosen sort and type values live in static fields. onCreate seeds them from the launching intent
 * and restores the checkboxes from them. The checkbox listeners then keep them current as the user
 * toggles boxes. PointsAdapter, its CityFilter and PointSelectionListener together run the airline
 * popup, writing checked names into selectedTravels. The apply button packs every value into a
 * result intent and finishes the activity.
 */
package com.talreza.Flight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import java.util.ArrayList;

import bus.FlightItinerary;

import callback.SelectionCallback;

import app.report.StockRequestState;

import footerBar.BoardingPoint;

import prefs.SessionManager;

public class FlightFilter extends AppCompatActivity {

    /**
     * Static, so these values outlive a single instance of the screen and are what
     * restoreCheckBoxes reads back; priceRange holds "", "high_low" or "low_high", and
     * departureFilter holds "", "AM_PM" or "PM_AM".
     */
    static String priceRange = "";
    static String departureFilter = "";
    /**
     * These booleans mirror the type checkboxes but are only logged on apply; the result intent
     * carries the string forms declared below instead.
     */
    static boolean acSelected = false;
    static boolean nonAcSelected = false;
    static boolean seaterSelected = false;
    static boolean sleeperSelected = false;

    /**
     * Each holds "true" or "false" as text; these strings, not the booleans above, are sent back
     * as AC, NON_AC, SEATER and SLEEPER and drive the restored checkbox state.
     */
    static String acFilterValue = "";
    static String nonAcFilterValue = "";
    static String seaterFilterValue = "";
    static String sleeperFilterValue = "";

    TextView filterByLabel;
    TextView amPmLabel;
    TextView resetLabel;
    TextView pmAmLabel;
    TextView sortByLabel;
    TextView busTypeLabel;
    TextView priceLabel;
    TextView highLowLabel;
    TextView lowHighLabel;
    /**
     * Sent back as BOARD_COUNT and DROP_COUNT; within this class only resetFilters writes them,
     * setting both to 0.
     */
    int boardingCountValue = 0;
    int droppingCount = 0;
    /**
     * The list the airline adapter is currently showing: the adapter constructor points it at the
     * full list, and CityFilter.publishResults swaps in the search result, so row positions index
     * into whatever list was published last.
     */
    ArrayList<FlightItinerary> displayedBuses = new ArrayList<>();
    int operatorCount = 0;
    /**
     * Itineraries offered in the airline popup, loaded in onCreate from StockRequestState.
     */
    private ArrayList<FlightItinerary> allBuses = new ArrayList<>();
    /**
     * Airline names of the rows checked in the popup, one entry per checked row; onCreate replaces
     * this with the caller's list, and apply returns it.
     */
    ArrayList<String> selectedTravels = new ArrayList<>();
    int stopCount = 0;
    ArrayList<FlightItinerary> operatorBuses = new ArrayList<>();
    ArrayList<FlightItinerary> dropBuses = new ArrayList<>();
    /**
     * The most recently shown airline popup; both of its buttons dismiss it through this field.
     */
    PopupWindow popupWindow;
    PointsAdapter pointAdapter;
    /**
     * Holds the comma-joined airline names built when the popup's apply is tapped.
     */
    StringBuilder travelsBuilder;
    TextView droppingCountView;
    static ArrayList<BoardingPoint> pendingResults = new ArrayList<>();

    CheckBox sleeperCheckBox;
    CheckBox cabsCheckBox;
    CheckBox seaterCheckBox;
    CheckBox acCheckBox;
    CheckBox nonAcCheckBox;
    CheckBox amPmCheckBox;
    CheckBox pmAmCheckBox;
    CheckBox lowHighCheckBox;
    CheckBox highLowCheckBox;
    TextView twoStopsLabel;
    TextView twoStopsTextView;
    TextView zeroStopsLabel;
    TextView zeroNonStopsLabel;
    TextView operatorLabel;
    TextView operatorCountView;
    TextView boardingCountView;
    TextView oneStopLabel;
    TextView oneStopTextView;

    TextView backButton;
    TextView departureLabel;
    Button applyButton;
    RelativeLayout boardPointLayout;
    RelativeLayout dropPointLayout;
    RelativeLayout operatorLayout;
    RelativeLayout toolbarLayout;
    LinearLayout busTypeLayout;
    CardView zeroStopsCard;
    CardView multipleStopsCard;
    CardView oneStopCard;
    CardView roundTripZeroStopsCard;
    CardView roundTripOneStopCard;
    CardView roundTripMultipleStopsCard;
    /**
     * Toggled between 0 and 1 by the zero-stops card, and the card's colours follow it.
     */
    int stopFilterIndex;

    /**
     * Returns every sort and type choice to its unset state, unchecks all eight sort and type
     * boxes, zeroes the counters and empties the selected airline list.
     */
    private void resetFilters() {
        priceRange = "";
        departureFilter = "";
        acSelected = false;
        nonAcSelected = false;
        seaterSelected = false;
        sleeperSelected = false;

        acFilterValue = "false";
        nonAcFilterValue = "false";
        seaterFilterValue = "false";
        sleeperFilterValue = "false";

        // Unchecking fires the checkbox listeners, but they write the same "" and "false" values
        // that were just assigned, so the order of these two blocks does not change the outcome.
        acCheckBox.setChecked(false);
        nonAcCheckBox.setChecked(false);
        seaterCheckBox.setChecked(false);
        sleeperCheckBox.setChecked(false);
        highLowCheckBox.setChecked(false);
        lowHighCheckBox.setChecked(false);
        amPmCheckBox.setChecked(false);
        pmAmCheckBox.setChecked(false);

        operatorCount = 0;
        boardingCountValue = 0;
        droppingCount = 0;

        selectedTravels.clear();

        // Only the text is reset here; whether the count view is visible is left as it was.
        operatorCountView.setText("0");

        for (int i = 0; i < displayedBuses.size(); i++) {
        }


    }



    /**
     * Pushes the static filter values back onto the checkboxes, and shows the number of airlines
     * already chosen.
     */
    private void restoreCheckBoxes(ArrayList<String> selectedTravels, String lowerRange, String higherRange) {
        operatorCountView.setText(String.valueOf(selectedTravels.size()));

        try {
            // Each recognised string checks at most one box of the pair; a value outside the three
            // handled cases leaves both boxes as they were.
            if (priceRange.equals("")) {
                highLowCheckBox.setChecked(false);
                lowHighCheckBox.setChecked(false);
            } else if (priceRange.equals("high_low")) {
                highLowCheckBox.setChecked(true);
                lowHighCheckBox.setChecked(false);
            } else if (priceRange.equals("low_high")) {
                highLowCheckBox.setChecked(false);
                lowHighCheckBox.setChecked(true);
            }


            // The departure pair follows the same three-case mapping as the price pair above.
            if (departureFilter.equals("")) {
                amPmCheckBox.setChecked(false);
                pmAmCheckBox.setChecked(false);
            } else if (departureFilter.equals("AM_PM")) {
                amPmCheckBox.setChecked(true);
                pmAmCheckBox.setChecked(false);
            } else if (departureFilter.equals("PM_AM")) {
                amPmCheckBox.setChecked(false);
                pmAmCheckBox.setChecked(true);
            }

            // Only the exact text "true" checks a box; "false", or any other value, unchecks it.
            if (acFilterValue.equals("true")) {
                acCheckBox.setChecked(true);
            } else {
                acCheckBox.setChecked(false);
            }
            if (nonAcFilterValue.equals("true")) {
                nonAcCheckBox.setChecked(true);
            } else {
                nonAcCheckBox.setChecked(false);
            }
            if (seaterFilterValue.equals("true")) {
                seaterCheckBox.setChecked(true);
            } else {
                seaterCheckBox.setChecked(false);
            }
            if (sleeperFilterValue.equals("true")) {
                sleeperCheckBox.setChecked(true);
            } else {
                sleeperCheckBox.setChecked(false);
            }


        } catch (Exception ex) {
            // An exception from any comparison is printed, and every check after it is skipped,
            // leaving those boxes in their current state.
            ex.printStackTrace();
        }
    }

    /**
     * Applies the stored font colour and background colour from SessionManager to the screen's
     * labels, toolbar and apply button.
     */
    void applyTextColors() {
        try {

            SessionManager sessionManager = new SessionManager(FlightFilter.this);

            String textColor = sessionManager.getString("fontcolor");
            String backgroudColor = sessionManager.getString("color");

            // An empty stored font colour leaves the layout's own text colours in place.
            if (textColor.length() > 0) {
                // A stored white font is swapped for black on the labels, and the toolbar-only
                // views (back, apply, count, reset) keep their layout colours in that case.
                if (textColor.equals("#ffffff")) {
                    departureLabel.setTextColor(Color.parseColor("#000000"));
                    amPmLabel.setTextColor(Color.parseColor("#000000"));
                    pmAmLabel.setTextColor(Color.parseColor("#000000"));
                    sortByLabel.setTextColor(Color.parseColor("#000000"));
                    priceLabel.setTextColor(Color.parseColor("#000000"));
                    highLowLabel.setTextColor(Color.parseColor("#000000"));
                    lowHighLabel.setTextColor(Color.parseColor("#000000"));
                    busTypeLabel.setTextColor(Color.parseColor("#000000"));
                    filterByLabel.setTextColor(Color.parseColor("#000000"));
                    operatorLabel.setTextColor(Color.parseColor("#000000"));

                } else {
                    departureLabel.setTextColor(Color.parseColor(textColor));
                    amPmLabel.setTextColor(Color.parseColor(textColor));
                    pmAmLabel.setTextColor(Color.parseColor(textColor));
                    backButton.setTextColor(Color.parseColor(textColor));
                    applyButton.setTextColor(Color.parseColor(textColor));
                    operatorCountView.setTextColor(Color.parseColor(textColor));
                    resetLabel.setTextColor(Color.parseColor(textColor));
                    sortByLabel.setTextColor(Color.parseColor(textColor));
                    priceLabel.setTextColor(Color.parseColor(textColor));
                    highLowLabel.setTextColor(Color.parseColor(textColor));
                    lowHighLabel.setTextColor(Color.parseColor(textColor));
                    busTypeLabel.setTextColor(Color.parseColor(textColor));
                    filterByLabel.setTextColor(Color.parseColor(textColor));
                    operatorLabel.setTextColor(Color.parseColor(textColor));
                }
            }


            // The background colour only tints the toolbar and the apply button; any exception,
            // such as Color.parseColor rejecting a string, is printed, and the remaining styling
            // is skipped.
            if (backgroudColor.length() > 0) {
                toolbarLayout.setBackgroundColor(Color.parseColor(backgroudColor));
                applyButton.setBackgroundColor(Color.parseColor(backgroudColor));
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Opens a full-screen popup listing dialogBuses with a checkbox per row and a search box;
     * checking rows edits selectedTravels immediately through PointSelectionListener, and the
     * popup's apply only recounts and dismisses.
     */
    public void showFilterPopup(final ArrayList<FlightItinerary> dialogBuses, String viewName) {
        View popupView = getLayoutInflater().inflate(R.layout.search_bus_filter, null);

        RecyclerView pointListView = popupView.findViewById(R.id.recycleView);

        EditText searchCity = (EditText) popupView.findViewById(R.id.search_city);
        ImageView backButton = (ImageView) popupView.findViewById(R.id.img_back);
        TextView applyButton = (TextView) popupView.findViewById(R.id.txt_apply);
        LinearLayout toolbarLayout = (LinearLayout) popupView.findViewById(R.id.toolbar1);

        ArrayList<FlightItinerary> buses = new ArrayList<>();

        // The adapter constructor also repoints this activity's displayedBuses at dialogBuses, so
        // each opening of the popup starts from the unfiltered list.
        pointAdapter = new PointsAdapter(dialogBuses, FlightFilter.this, new PointSelectionListener());

        if (selectedTravels.size() > 0) {
            for (int i = 0; i < selectedTravels.size(); i++) {
                Log.d("TRAVELS", selectedTravels.get(i));
            }
        }

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count is rebuilt from scratch on each tap, so it always equals
                // selectedTravels.size() after the loop.
                operatorCount = 0;
                travelsBuilder = new StringBuilder();

                if (selectedTravels.size() > 0) {

                    for (int i = 0; i < selectedTravels.size(); i++) {

                        travelsBuilder.append(selectedTravels.get(i));
                        travelsBuilder.append(",");
                        operatorCount++;
                        operatorCountView.setText(String.valueOf(operatorCount));
                    }
                    // Trims the trailing separator, e.g. ["A","B"] builds "A,B," and becomes
                    // "A,B"; this line is only reached when the list is non-empty, so a comma is
                    // always present to trim.
                    travelsBuilder.delete(travelsBuilder.lastIndexOf(","), travelsBuilder.length());
                    Log.d("travelsBuilder", travelsBuilder.toString());

                }
                // Hides the badge when no airline is chosen, so a zero count is never shown after
                // the popup closes.
                if (operatorCount == 0)
                    operatorCountView.setVisibility(View.GONE);
                else
                    operatorCountView.setVisibility(View.VISIBLE);


                // Back dismisses the popup the same way, so checks made before either button stay
                // in selectedTravels; the two buttons differ only in that apply refreshes the
                // count view.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });


        pointListView.setAdapter(pointAdapter);

        // The last argument makes the popup focusable, so the search box can take keyboard input.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty background drawable is set because older platform versions only honour
        // setOutsideTouchable when the popup has a background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        // anchored to the activity's apply button, not the popup's own
        popupWindow.showAtLocation(FlightFilter.this.applyButton, Gravity.CENTER, 0, 0);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // Each keystroke reruns the adapter's filter with the whole current text.
        searchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // getFilter returns a new CityFilter each time; results still land in the shared
                // displayedBuses field.
                pointAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Styles the popup with the same stored colours and the same white-to-black swap as
        // applyTextColors, and any failure is printed.
        try {
            SessionManager sessionManager = new SessionManager(getApplicationContext());

            String textColor = sessionManager.getString("fontcolor");
            String backgroudColor = sessionManager.getString("color");


            if (textColor.length() > 0) {
                if (textColor.equals("#ffffff")) {
                    searchCity.setTextColor(Color.parseColor("#000000"));
                } else {
                    searchCity.setTextColor(Color.parseColor(textColor));
                    applyButton.setTextColor(Color.parseColor(textColor));
                }

            }
            if (backgroudColor.length() > 0) {

                toolbarLayout.setBackgroundColor(Color.parseColor(backgroudColor));
                applyButton.setBackgroundColor(Color.parseColor(backgroudColor));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }



    }

    /**
     * Binds the views, wires the stop cards, loads the incoming filter state, restores the
     * checkboxes, and only then attaches the checkbox listeners and the button handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filterflight);

        highLowCheckBox = (CheckBox) findViewById(R.id.cb_high_low);
        lowHighCheckBox = (CheckBox) findViewById(R.id.cb_low_high);
        amPmCheckBox = (CheckBox) findViewById(R.id.cb_am_pm);
        pmAmCheckBox = (CheckBox) findViewById(R.id.cb_pm_am);
        cabsCheckBox = (CheckBox) findViewById(R.id.cb_cabs);
        acCheckBox = (CheckBox) findViewById(R.id.chk_ac);
        nonAcCheckBox = (CheckBox) findViewById(R.id.chk_non_ac);
        seaterCheckBox = (CheckBox) findViewById(R.id.chk_seater);
        sleeperCheckBox = (CheckBox) findViewById(R.id.chk_sleeper);
        operatorCountView = (TextView) findViewById(R.id.operator_count);
        boardingCountView = (TextView) findViewById(R.id.boarding_count);
        droppingCountView = (TextView) findViewById(R.id.dropping_count);

        resetLabel = (TextView) findViewById(R.id.reset);

        backButton = (TextView) findViewById(R.id.back_btn);
        busTypeLayout = (LinearLayout) findViewById(R.id.layout_bus_type);
        applyButton = (Button) findViewById(R.id.btn_apply);
        operatorLayout = (RelativeLayout) findViewById(R.id.layout_operator);
        boardPointLayout = (RelativeLayout) findViewById(R.id.layout_board_point);
        dropPointLayout = (RelativeLayout) findViewById(R.id.layout_drop_point);



        zeroStopsCard = (CardView) findViewById(R.id.zerostops);
        oneStopCard = (CardView) findViewById(R.id.onestops);
        multipleStopsCard = (CardView) findViewById(R.id.multiplestops);
        roundTripZeroStopsCard = (CardView) findViewById(R.id.roundtripzerostops);
        roundTripOneStopCard = (CardView) findViewById(R.id.roundtriponestops);
        roundTripMultipleStopsCard = (CardView) findViewById(R.id.roundtripmultiplestops);

        zeroStopsLabel = (TextView) findViewById(R.id.zerotextview);
        zeroNonStopsLabel = (TextView) findViewById(R.id.zerononstops);
        oneStopLabel = (TextView) findViewById(R.id.onetextviewclikc);
        oneStopTextView = (TextView) findViewById(R.id.onestopclick);
        twoStopsLabel = (TextView) findViewById(R.id.twostoptextview);
        twoStopsTextView = (TextView) findViewById(R.id.twostops);


        zeroStopsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts as an on/off toggle: the first tap highlights the card and sets
                // stopFilterIndex to 1, and the next tap reverts the colours and sets it back to
                // 0.
                if (stopFilterIndex == 0) {
                    zeroStopsCard.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    zeroStopsLabel.setTextColor(getResources().getColor(R.color.white));
                    zeroNonStopsLabel.setTextColor(getResources().getColor(R.color.white));
                    stopFilterIndex = 1;
                } else {
                    zeroStopsCard.setBackgroundColor(getResources().getColor(R.color.white));
                    zeroStopsLabel.setTextColor(getResources().getColor(R.color.black));
                    zeroNonStopsLabel.setTextColor(getResources().getColor(R.color.black));
                    stopFilterIndex = 0;
                }

            }
        });

        oneStopCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        multipleStopsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        roundTripZeroStopsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        roundTripOneStopCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        roundTripMultipleStopsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The caller must supply a bundle under "BUNDLE"; its booleans seed the *Selected flags.
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");

        priceRange = bundle.getString("PRICE_RANGE");
        departureFilter = bundle.getString("DEPARTURE_TO");
        acSelected = bundle.getBoolean("AC", false);
        nonAcSelected = bundle.getBoolean("NON_AC", false);
        seaterSelected = bundle.getBoolean("SEATER", false);
        sleeperSelected = bundle.getBoolean("SLEEPER", false);

        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar1);


        sortByLabel = (TextView) findViewById(R.id.sortByLabel);
        priceLabel = (TextView) findViewById(R.id.price);
        highLowLabel = (TextView) findViewById(R.id.high_low);
        lowHighLabel = (TextView) findViewById(R.id.low_high);

        busTypeLabel = (TextView) findViewById(R.id.busTypeLabel);
        filterByLabel = (TextView) findViewById(R.id.filterByLabel);
        operatorLabel = (TextView) findViewById(R.id.operator);
        departureLabel = (TextView) findViewById(R.id.departure);
        amPmLabel = (TextView) findViewById(R.id.am_pm);
        pmAmLabel = (TextView) findViewById(R.id.pm_am);

        busTypeLayout.setVisibility(View.GONE);

        // The selection passed in by the caller becomes the live list that the popup listener and
        // reset edit.
        selectedTravels = getIntent().getStringArrayListExtra("travelsArraylist");
        Log.d("travelsArraylistsize", String.valueOf(allBuses.size()));


        // These string extras overwrite the two values just read from the bundle, so the top-level
        // intent extras win.
        priceRange = getIntent().getStringExtra("PRICE_RANGE");
        departureFilter = getIntent().getStringExtra("DEPARTURE_TO");

        // The four type values arrive as "true"/"false" strings, matching the form the apply
        // button sends back.
        acFilterValue = getIntent().getStringExtra("AC");
        nonAcFilterValue = getIntent().getStringExtra("NON_AC");
        seaterFilterValue = getIntent().getStringExtra("SEATER");
        sleeperFilterValue = getIntent().getStringExtra("SLEEPER");

        // The airline popup lists the itineraries returned here.
        allBuses = StockRequestState.getInstance().getFailedPayments();
        // Runs before any checkbox listener is attached, so restoring both a price and a departure
        // box does not trigger the mutual unchecking below and clear one of them.
        restoreCheckBoxes(selectedTravels, "", "");

        operatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showFilterPopup(allBuses, "operators");
            }
        });

        // The four sort boxes are mutually exclusive: checking one unchecks the other three, and
        // each of those uncheckings fires its own listener, which blanks its value.
        highLowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    lowHighCheckBox.setChecked(false);
                    amPmCheckBox.setChecked(false);
                    pmAmCheckBox.setChecked(false);
                    // Assigned after the setChecked calls, because unchecking lowHigh sets
                    // priceRange to "" through its listener; e.g. with lowHigh checked, tapping
                    // highLow first blanks the value and then sets "high_low".
                    priceRange = "high_low";
                    Log.d("pricehigh", priceRange);
                } else {
                    priceRange = "";
                    Log.d("pricehigh1", priceRange);
                }

            }
        });

        lowHighCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    amPmCheckBox.setChecked(false);
                    pmAmCheckBox.setChecked(false);
                    highLowCheckBox.setChecked(false);
                    // As with highLow, this assignment follows the unchecking of highLow so that
                    // it overwrites the "" written by that listener.
                    priceRange = "low_high";
                    Log.d("pricelow", priceRange);
                } else {
                    priceRange = "";
                    Log.d("pricelow1", priceRange);
                }

            }
        });

        amPmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    pmAmCheckBox.setChecked(false);
                    lowHighCheckBox.setChecked(false);
                    highLowCheckBox.setChecked(false);
                    // Checking a departure order also clears any price ordering, so at most one of
                    // priceRange and departureFilter is non-empty after a user tap.
                    departureFilter = "AM_PM";
                    Log.d("AM_PM", departureFilter);
                } else {
                    departureFilter = "";
                    Log.d("AM_PM1", departureFilter);
                }

            }
        });

        pmAmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    amPmCheckBox.setChecked(false);
                    lowHighCheckBox.setChecked(false);
                    highLowCheckBox.setChecked(false);
                    departureFilter = "PM_AM";
                    Log.d("PM_AM", departureFilter);
                } else {
                    departureFilter = "";
                    Log.d("PM_AM1", departureFilter);
                }

            }
        });

        // Keeps the boolean and its "true"/"false" string in step; the seater and sleeper
        // listeners below do the same with the assignment written once after the branch.
        acCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    acSelected = b;
                    acFilterValue = "true";
                } else {
                    acFilterValue = "false";
                    acSelected = b;
                }

            }
        });

        nonAcCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    nonAcSelected = b;
                    nonAcFilterValue = "true";
                } else {
                    nonAcFilterValue = "false";
                    nonAcSelected = b;
                }

            }
        });

        seaterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    seaterFilterValue = "true";
                } else {
                    seaterFilterValue = "false";
                }

                seaterSelected = b;
            }
        });

        sleeperCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sleeperFilterValue = "true";
                } else {
                    sleeperFilterValue = "false";
                }

                sleeperSelected = b;
            }
        });


        // Returns every filter value to the caller as RESULT_OK and closes the screen.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("Filter ", "Filter  PRICE_RANGE  " + priceRange + "  DEPARTURE_TO   " + departureFilter + "  AC " + acSelected + "  NON_AC " + nonAcSelected + "  SEATER " + seaterSelected + "  SLEEPER " + sleeperSelected);
                Intent intent = new Intent();

                // The type values go back as strings, while the *Selected booleans appear only in
                // the log line above.
                intent.putExtra("PRICE_RANGE", priceRange);
                intent.putExtra("DEPARTURE_TO", departureFilter);
                intent.putExtra("AC", acFilterValue);
                intent.putExtra("NON_AC", nonAcFilterValue);
                intent.putExtra("SEATER", seaterFilterValue);
                intent.putExtra("SLEEPER", sleeperFilterValue);
                // cabsSelected is sent as it stands, and no code in this class assigns it.
                intent.putExtra("CABS", cabsSelected);
                // The operator count is taken from the list size, not from the count view, so it
                // reflects checks made even when the popup was closed with back.
                intent.putExtra("OPR_COUNT", selectedTravels.size());
                intent.putExtra("BOARD_COUNT", boardingCountValue);
                intent.putExtra("DROP_COUNT", droppingCount);

                Bundle bundle = new Bundle();
                // The airline names travel inside a nested bundle, separate from the top-level
                // count extras.
                bundle.putSerializable("travelsArraylist", selectedTravels);
                intent.putExtra("BUNDLEtravelsArraylist", bundle);

                setResult(RESULT_OK, intent);

                finish();
            }
        });

        resetLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                resetFilters();
            }
        });


        // Styling runs last, after every view it touches has been bound.
        applyTextColors();

    }

    /**
     * Static, so it keeps its value for the life of the process; it defaults to false.
     */
    static boolean cabsSelected;

    /**
     * Shows the airline names of the itineraries in a recycler list with a checkbox per row,
     * reports each toggle to a SelectionCallback, and filters by name prefix.
     */
    class PointsAdapter extends RecyclerView.Adapter<PointsAdapter.PointViewHolder> implements Filterable {
        SelectionCallback listener;
        Activity context;
        /**
         * The unfiltered source list; CityFilter always searches this list, so narrowing the
         * search again never loses rows.
         */
        ArrayList<FlightItinerary> filteredBuses;

        /**
         * Shares one list between filteredBuses and the activity's displayedBuses until the first
         * search publishes a new list.
         */
        public PointsAdapter(ArrayList<FlightItinerary> cityList, Activity context, SelectionCallback listener) {
            filteredBuses = cityList;
            displayedBuses = cityList;
            this.context = context;
            displayedBuses.toString();
            this.listener = listener;
            Log.e("Adapter", context.toString());
        }

        @Override
        public int getItemCount() {
            // Counts the activity's currently published list, so a search changes the number of
            // rows.
            return displayedBuses.size();
        }

        @Override
        public Filter getFilter() {
            return new CityFilter();
        }

        @Override
        public void onBindViewHolder(final PointViewHolder holder, final int position) {
            // The label is segment 0's airline name, so every itinerary needs at least one segment
            // or binding throws.
            holder.cityNameView.setText(displayedBuses.get(position).getSegments().get(0).getAirlineName());

            // Detaches the old listener before setting the checked state, so a recycled holder
            // does not report the previous row's toggle.
            holder.checkBox.setOnCheckedChangeListener(null);
            // The checked state comes from the itinerary's own isChecked flag, and it is only
            // applied while at least one airline is selected.
            if (selectedTravels.size() > 0) {
                if (displayedBuses.get(position).isChecked()) {


                    holder.checkBox.setChecked(true);


                } else {

                    holder.checkBox.setChecked(false);
                }
            }


            // Listens for toggles of this row's checkbox.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    if (checked) {
                        // Reports the itinerary's getAirlineName, not the segment name shown on
                        // the label, and passes the result of updateSelection as the third
                        // argument, after it has updated the item's flag.
                        listener.onSelected(position, getOuterFilter().displayedBuses.get(position).getAirlineName(), displayedBuses.get(position).updateSelection(true));
                    } else {
                        listener.onDeselected(position, getOuterFilter().displayedBuses.get(position).getAirlineName(), displayedBuses.get(position).updateSelection(false));
                    }

                }
            });

            // Row text follows the stored font colour, with white swapped for black as elsewhere
            // on this screen.
            try {
                SessionManager sessionManager = new SessionManager(getApplicationContext());

                String textColor = sessionManager.getString("fontcolor");

                if (textColor.length() > 0) {
                    if (textColor.equals("#ffffff")) {
                        holder.cityNameView.setTextColor(Color.parseColor("#000000"));
                    } else {
                        holder.cityNameView.setTextColor(Color.parseColor(textColor));
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        @Override
        public PointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates one row without attaching it, leaving the RecyclerView to add it to the
            // parent.
            return new PointViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.points_list_item, parent, false));
        }

        /**
         * Holds the checkbox, the airline label and the row layout for one list row.
         */
        class PointViewHolder extends RecyclerView.ViewHolder {

            public final TextView cityNameView;
            public final RelativeLayout cityLayout;
            public View itemView2 = null;
            public CheckBox checkBox;


            public PointViewHolder(View itemView) {
                super(itemView);
                itemView2 = itemView;
                checkBox = (CheckBox) itemView.findViewById(R.id.chk_point);
                cityNameView = (TextView) itemView2.findViewById(R.id.city_name);
                cityLayout = (RelativeLayout) itemView2.findViewById(R.id.rl_cityname);


            }


        }

        /**
         * Runs the search: the matching runs on the Filter worker thread, and the results are
         * published on the UI thread.
         */
        class CityFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults filterResults = new FilterResults();
                ArrayList<FlightItinerary> tempList = new ArrayList<FlightItinerary>();


                // Only reached if the source list was never set, in which case it falls back to a
                // copy of the currently shown list.
                if (filteredBuses == null) {
                    filteredBuses = new ArrayList<FlightItinerary>(displayedBuses);
                }

                // An empty or null query returns the full source list itself, not a copy.
                if (charSequence == null || charSequence.length() == 0) {

                    filterResults.count = filteredBuses.size();
                    filterResults.values = filteredBuses;
                } else {
                    // Case-insensitive prefix match on segment 0's airline name: e.g. "al" keeps
                    // "Alpha Air" but drops "Royal Air".
                    charSequence = charSequence.toString().toLowerCase();

                    for (int i = 0; i < filteredBuses.size(); i++) {
                        String data = filteredBuses.get(i).getSegments().get(0).getAirlineName();

                        if (data.toLowerCase().startsWith(charSequence.toString())) {
                            tempList.add(filteredBuses.get(i));
                        }
                    }


                    filterResults.count = tempList.size();
                    filterResults.values = tempList;


                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the activity's shown list, which getItemCount and onBindViewHolder both
                // read, and then redraws all rows.
                getOuterFilter().displayedBuses = (ArrayList<FlightItinerary>) filterResults.values;
                notifyDataSetChanged();

            }
        }

        /**
         * Gives the adapter and the filter access to the enclosing activity instance.
         */
        final FlightFilter getOuterFilter() {
            return FlightFilter.this;
        }
    }

    ;

    /**
     * Keeps selectedTravels in step with the popup checkboxes.
     */
    class PointSelectionListener implements SelectionCallback {

        @Override
        public void onSelected(int position, String cityName, boolean isChecked) {
            // Adds one entry per checked row, so two itineraries with the same airline name give
            // ["X","X"] and a count of 2.
            selectedTravels.add(cityName);
        }

        @Override
        public void onDeselected(int position, String cityName, boolean isChecked) {

            // Removes only the first matching entry, so unchecking one of two "X" rows leaves one
            // "X" and a count of 1.
            selectedTravels.remove(cityName);
            Log.d("UserIdRemove", selectedTravels.toString());
        }
    }

}
