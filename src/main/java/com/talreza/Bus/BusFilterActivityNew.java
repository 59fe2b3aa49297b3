/*
 * Lets the user pick one sort order (price high to low or low to high, or departure AM to PM or PM
 * to AM), bus-type flags, a cabs flag and a set of operators, then hands these choices back to the
 * calling screen as a result intent. onCreate first fills the static filter fields and the
 * boarding and operator lists from the launching intent and the StockRequestState singleton. It
 * then mirrors that state onto the checkboxes, and only after that attaches the listeners that
 * write each sort and bus-type change back into the statics. The boarding and operator rows open
 * full-screen popups. Each popup has a RecyclerView adapter that shares its displayed list with an
 * activity field and narrows it with a prefix-search Filter driven by the popup's search box.
 * Operator checkbox changes reach selectedTravels through TravelSelectionListener, and Apply packs
 * the statics, the cabs box and that list into the result before finishing.
 */
package com.talreza.Bus;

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
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import java.util.ArrayList;

import callback.SelectionCallback;

import footerBar.BoardingPoint;
import footerBar.StopPoint;

import org.json.JSONObject;

import app.report.StockRequestState;

import prefs.SessionManager;

/**
 * Holds filter state in two layers: static fields that the checkbox listeners and Apply read, and
 * per-instance lists and views that the popups use.
 */
public class BusFilterActivityNew extends AppCompatActivity {
    RelativeLayout boardPointLayout;
    RelativeLayout dropPointLayout;
    RelativeLayout operatorLayout;
    /**
     * Refers to whichever popup was created last; the back and apply handlers of both popups
     * dismiss through this field.
     */
    PopupWindow popupWindow;

    /**
     * Departure order: "", "AM_PM" or "PM_AM". Because it is static, the value stays set after
     * this screen finishes until the next onCreate replaces it from the launching intent.
     */
    static String departureTo = "";

    /**
     * Boolean mirrors of the bus-type boxes. cabsFilter is set from the cabs box at Apply time.
     */
    static boolean cabsFilter;
    static boolean acFilter;
    static boolean nonAcFilter;
    static boolean seaterFilter;
    static boolean sleeperFilter;
    static ArrayList<BoardingPoint> sourceBuses = new ArrayList<>();

    /**
     * String forms of the four bus-type flags, "true" or "false", read from the launching intent
     * and sent back under the AC, NON_AC, SEATER and SLEEPER keys. Until a listener or reset
     * writes them, they hold whatever the intent supplied, which may be null.
     */
    static String acValue = "", nonAcValue = "", seaterValue = "", sleeperValue = "";

    CheckBox highLowCheck, lowHighCheck, amPmCheck, pmAmCheck;
    CheckBox cabsCheck;
    CheckBox acCheck, nonAcCheck, seaterCheck, sleeperCheck;
    TextView operatorCountView, boardingCount, droppingCountView;
    TextView resetButton, backButton;
    Button applyButton;

    /**
     * Boarding and dropping counts returned under BOARD_COUNT and DROP_COUNT; reset and the
     * boarding popup's apply set them back to zero.
     */
    int boardCount = 0;
    int dropCount = 0;

    /**
     * List the operator adapter binds and counts. The adapter constructor points it at the list it
     * was given, and each search replaces it with the filtered result, so it can be a subset of
     * travelsList.
     */
    ArrayList<StopPoint> operatorList = new ArrayList<>();
    /**
     * Boarding list the boarding adapter displays; its constructor sets it and each search result
     * replaces it.
     */
    ArrayList<StopPoint> pointList;
    /**
     * Full operator list from StockRequestState, passed to the operator popup each time it opens.
     */
    private ArrayList<StopPoint> travelsList = new ArrayList<>();
    /**
     * Names of checked operators. It starts as the launching intent's "travelsArraylist", is
     * changed by TravelSelectionListener and reset, and is returned by Apply.
     */
    ArrayList<String> selectedTravels = new ArrayList<>();
    int selectedOperatorCount = 0;
    /**
     * Extra keys shared with the calling screen for both the incoming and the outgoing intent.
     */
    final static String PRICE_RANGE = "PRICE_RANGE";
    final static String AC = "AC";
    final static String NON_AC = "NON_AC";
    final static String SEATER = "SEATER";
    final static String SLEEPER = "SLEEPER";
    final static String DEPARTURE_TO = "DEPARTURE_TO";
    final static String OPR_COUNT = "OPR_COUNT";
    final static String BOARD_COUNT = "BOARD_COUNT";
    final static String DROP_COUNT = "DROP_COUNT";
    final static String CABS = "CABS";
    /**
     * Price sort: "", "high_low" or "low_high"; static like departureTo.
     */
    static String priceRange = "";
    ArrayList<StopPoint> dropPointList = new ArrayList<>();
    ArrayList<StopPoint> boardingPointList = new ArrayList<>();
    /**
     * Both adapters are recreated each time their popup opens, so a search only filters the
     * adapter of the popup on screen.
     */
    private BoardingPointAdapter pointAdapter;
    private OperatorAdapter operatorAdapter;
    RelativeLayout toolbarLayout;
    TextView sortByLabel, priceLabel, highLowLabel, lowHighLabel, busTypeLabel, filterByLabel, operatorLabel;
    TextView departureLabel, amPmLabel, pmAmLabel;
    /**
     * Comma-joined operator names built by the operator popup's apply.
     */
    private StringBuilder selectedOperators;

    /**
     * Order matters here: views are looked up, state is read into the statics, updateCheckBoxes
     * mirrors it onto the boxes, and only then are listeners attached. As a result, the initial
     * setChecked calls fire no listener and cannot overwrite the statics.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_filter_new);

        highLowCheck = findViewById(R.id.cb_high_low);
        lowHighCheck = findViewById(R.id.cb_low_high);
        amPmCheck = findViewById(R.id.cb_am_pm);
        pmAmCheck = findViewById(R.id.cb_pm_am);
        cabsCheck = findViewById(R.id.cb_cabs);
        acCheck = findViewById(R.id.chk_ac);
        nonAcCheck = findViewById(R.id.chk_non_ac);
        seaterCheck = findViewById(R.id.chk_seater);
        sleeperCheck = findViewById(R.id.chk_sleeper);
        operatorCountView = findViewById(R.id.operator_count);
        boardingCount = findViewById(R.id.boarding_count);
        droppingCountView = findViewById(R.id.dropping_count);
        resetButton = findViewById(R.id.reset);
        backButton = findViewById(R.id.back_btn);
        applyButton = findViewById(R.id.btn_apply);
        operatorLayout = findViewById(R.id.layout_operator);
        boardPointLayout = findViewById(R.id.layout_board_point);
        dropPointLayout = findViewById(R.id.layout_drop_point);

        // The launching intent must carry a Bundle under "BUNDLE"; the reads below use it without
        // a null check.
        final Bundle bundleExtras = getIntent().getBundleExtra("BUNDLE");


        priceRange = bundleExtras.getString(PRICE_RANGE);
        departureTo = bundleExtras.getString(DEPARTURE_TO);
        // The bus-type booleans come only from this bundle; their string forms come from top-level
        // extras further down.
        acFilter = bundleExtras.getBoolean("AC", false);
        nonAcFilter = bundleExtras.getBoolean("NON_AC", false);
        seaterFilter = bundleExtras.getBoolean("SEATER", false);
        sleeperFilter = bundleExtras.getBoolean("SLEEPER", false);

        toolbarLayout = findViewById(R.id.toolbar1);
        sortByLabel = findViewById(R.id.sortByLabel);
        priceLabel = findViewById(R.id.price);
        highLowLabel = findViewById(R.id.high_low);
        lowHighLabel = findViewById(R.id.low_high);
        busTypeLabel = findViewById(R.id.busTypeLabel);
        filterByLabel = findViewById(R.id.filterByLabel);
        operatorLabel = findViewById(R.id.operator);
        departureLabel = findViewById(R.id.departure);
        amPmLabel = findViewById(R.id.am_pm);
        pmAmLabel = findViewById(R.id.pm_am);

        // Replaces the empty list created at field initialisation. updateCheckBoxes calls size()
        // on it outside its try block, so this extra is expected to be present.
        selectedTravels = getIntent().getStringArrayListExtra("travelsArraylist");

        // Builds at most one StopPoint, from the singleton's single boarding-point JSON object,
        // and only when the boarding list is non-empty. JSONObject.getString throws when a key is
        // absent or null, and the catch below then leaves boardingPointList empty. The same
        // happens when the boarding list is null, since size() is called first.
        try {
            if (StockRequestState.getInstance().getBoardingPoints().size() > 0) {
                if (StockRequestState.getInstance().getBoardingPoints() != null) {
                    JSONObject boardingJsonObject = StockRequestState.getInstance().getBoardingPointJson();

                    StopPoint stopPoint = new StopPoint();
                    stopPoint.setBpId(boardingJsonObject.getString("bpId"));
                    stopPoint.setBpName(boardingJsonObject.getString("bpName"));
                    stopPoint.setContactNumber(boardingJsonObject.getString("contactNumber"));
                    stopPoint.setLandmark((boardingJsonObject.getString("landmark")));
                    stopPoint.setLocation(boardingJsonObject.getString("location"));
                    stopPoint.setPrime(boardingJsonObject.getString("prime"));
                    stopPoint.setTime(boardingJsonObject.getString("time"));
                    boardingPointList.add(stopPoint);
                    Log.d("boardingArraylistObj", boardingPointList.toString());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("travelsArraylistsize", String.valueOf(travelsList.size()));

        // These top-level extras override the priceRange and departureTo values read from the
        // bundle above; a missing extra yields null here.
        priceRange = getIntent().getStringExtra(PRICE_RANGE);
        departureTo = getIntent().getStringExtra(DEPARTURE_TO);
        acValue = getIntent().getStringExtra(AC);
        nonAcValue = getIntent().getStringExtra(NON_AC);
        seaterValue = getIntent().getStringExtra(SEATER);
        sleeperValue = getIntent().getStringExtra(SLEEPER);
        travelsList = StockRequestState.getInstance().getTravelsList();
        // Mirrors the state just read onto the boxes and shows the selected-operator count.
        updateCheckBoxes(selectedTravels, "", "");

        sourceBuses = StockRequestState.getInstance().getBusList();

        // The boarding popup is built from boardingPointList, which holds at most the one point
        // read above.
        boardPointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBoardingPopup(boardingPointList, "boarding");
            }
        });

        operatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOperatorPopup(travelsList, "operators");
            }
        });

        // The four sort boxes act as one group: checking any one of them unchecks the other three.
        // The value is assigned after those unchecks because each uncheck fires that box's own
        // listener, which clears priceRange or departureTo. For example, checking low-to-high
        // while high-to-low is set first runs high-to-low's listener (priceRange becomes "") and
        // then sets "low_high". Checking a departure box likewise clears priceRange, so after any
        // check at most one of priceRange and departureTo is non-empty.
        highLowCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    lowHighCheck.setChecked(false);
                    amPmCheck.setChecked(false);
                    pmAmCheck.setChecked(false);
                    priceRange = "high_low";
                    Log.d("pricehigh", "high_low");
                } else {
                    // setChecked(false) on a box that is already unchecked fires nothing, so this
                    // clearing runs only when this box itself goes from checked to unchecked.
                    priceRange = "";
                    Log.d("pricehigh1", "");
                }
            }
        });

        lowHighCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    amPmCheck.setChecked(false);
                    pmAmCheck.setChecked(false);
                    highLowCheck.setChecked(false);
                    priceRange = "low_high";
                    Log.d("pricelow", "low_high");
                } else {
                    priceRange = "";
                    Log.d("pricelow1", "");
                }
            }
        });

        // Same grouping as the price boxes; choosing a departure order clears any price sort
        // through the price boxes' listeners.
        amPmCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    pmAmCheck.setChecked(false);
                    lowHighCheck.setChecked(false);
                    highLowCheck.setChecked(false);
                    departureTo = "AM_PM";
                    Log.d("AM_PM", "AM_PM");
                } else {
                    departureTo = "";
                    Log.d("AM_PM1", "");
                }
            }
        });

        pmAmCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    amPmCheck.setChecked(false);
                    lowHighCheck.setChecked(false);
                    highLowCheck.setChecked(false);
                    departureTo = "PM_AM";
                    Log.d("PM_AM", "PM_AM");
                } else {
                    departureTo = "";
                    Log.d("PM_AM1", "");
                }
            }
        });

        // Keeps the boolean and the string form of the flag in step; the non-AC, seater and
        // sleeper boxes follow the same pattern.
        acCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    acFilter = b;
                    acValue = "true";
                } else {
                    acValue = "false";
                    acFilter = b;
                }
            }
        });

        nonAcCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    nonAcFilter = b;
                    nonAcValue = "true";
                } else {
                    nonAcValue = "false";
                    nonAcFilter = b;
                }
            }
        });

        seaterCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    seaterValue = "true";
                } else {
                    seaterValue = "false";
                }
                seaterFilter = b;
            }
        });

        sleeperCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sleeperValue = "true";
                } else {
                    sleeperValue = "false";
                }
                sleeperFilter = b;
            }
        });

        // Builds the result from the statics kept current by the listeners instead of re-reading
        // the sort and bus-type boxes.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Filter ", "Filter  PRICE_RANGE  " + priceRange + "  DEPARTURE_TO   " + departureTo + "  AC " + acFilter + "  NON_AC " + nonAcFilter + "  SEATER " + seaterFilter + "  SLEEPER " + sleeperFilter);

                Intent intentBack = new Intent();
                intentBack.putExtra(PRICE_RANGE, priceRange);
                intentBack.putExtra(DEPARTURE_TO, departureTo);
                intentBack.putExtra(AC, acValue);
                intentBack.putExtra(NON_AC, nonAcValue);
                intentBack.putExtra(SEATER, seaterValue);
                intentBack.putExtra(SLEEPER, sleeperValue);

                // The cabs box has no change listener, so its state is read only here.
                cabsFilter = cabsCheck.isChecked();
                intentBack.putExtra(CABS, cabsFilter);

                // The operator count sent here is the size of the operator list sent below.
                intentBack.putExtra(OPR_COUNT, selectedTravels.size());
                intentBack.putExtra(BOARD_COUNT, boardCount);
                intentBack.putExtra(DROP_COUNT, dropCount);

                // The operator names go back as a Serializable inside a nested Bundle under
                // "BUNDLEtravelsArraylist", not as the top-level "travelsArraylist" extra they
                // arrived in, so the caller must read them from that bundle.
                Bundle bundle = new Bundle();
                bundle.putSerializable("travelsArraylist", selectedTravels);
                intentBack.putExtra("BUNDLEtravelsArraylist", bundle);

                // setResult must come before finish for the caller's onActivityResult to receive
                // RESULT_OK with these extras.
                setResult(RESULT_OK, intentBack);
                finish();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFilters();
            }
        });

        // Colours are applied last, after every view field above has been assigned.
        applyTheme();
    }

    /**
     * Clears the statics first and then unchecks the boxes. Each uncheck fires its listener, which
     * writes the same empty or "false" value again, so the order does not change the outcome.
     */
    private void resetFilters() {
        priceRange = "";
        departureTo = "";
        acFilter = false;
        nonAcFilter = false;
        seaterFilter = false;
        sleeperFilter = false;

        acValue = "false";
        nonAcValue = "false";
        seaterValue = "false";
        sleeperValue= "false";

        acCheck.setChecked(false);
        nonAcCheck.setChecked(false);
        seaterCheck.setChecked(false);
        sleeperCheck.setChecked(false);
        highLowCheck.setChecked(false);
        lowHighCheck.setChecked(false);
        amPmCheck.setChecked(false);
        pmAmCheck.setChecked(false);

        selectedOperatorCount = 0;
        boardCount = 0;
        dropCount = 0;
        // Clears the list in place, so the operator adapter, which reads selectedTravels directly,
        // sees it empty on its next bind.
        selectedTravels.clear();

        operatorCountView.setText("0");

        // Drops the selection flag on each entry of operatorList, which the operator rows read
        // when they bind.
        for (int i = 0; i < operatorList.size(); i++)
            operatorList.get(i).setSelected(false);

    }

    /**
     * Maps each stored value onto its boxes. "high_low" checks only high-to-low, "low_high" checks
     * only low-to-high, "" checks neither, and any other price value leaves both as they are;
     * departureTo works the same way with "AM_PM" and "PM_AM". A bus-type box is checked only when
     * its string is exactly "true". A null value throws inside the try, the catch logs it, and the
     * boxes handled after that point keep their current state.
     */
    private void updateCheckBoxes(ArrayList<String> selectedTravels, String boardingCountValue, String droppingCountValue) {
        operatorCountView.setText(String.valueOf(selectedTravels.size()));
        try {
            if (priceRange.equals("")) {
                highLowCheck.setChecked(false);
                lowHighCheck.setChecked(false);
            } else if (priceRange.equals("high_low")) {
                highLowCheck.setChecked(true);
                lowHighCheck.setChecked(false);
            } else if (priceRange.equals("low_high")) {
                highLowCheck.setChecked(false);
                lowHighCheck.setChecked(true);
            }

            if (departureTo.equals("")) {
                amPmCheck.setChecked(false);
                pmAmCheck.setChecked(false);
            } else if (departureTo.equals("AM_PM")) {
                amPmCheck.setChecked(true);
                pmAmCheck.setChecked(false);
            } else if (departureTo.equals("PM_AM")) {
                amPmCheck.setChecked(false);
                pmAmCheck.setChecked(true);
            }

            if(acValue.equals("true")){
                acCheck.setChecked(true);
            }else{
                acCheck.setChecked(false);
            }

            if(nonAcValue.equals("true")){
                nonAcCheck.setChecked(true);
            }else{
                nonAcCheck.setChecked(false);
            }

            if(seaterValue.equals("true")){
                seaterCheck.setChecked(true);
            }else{
                seaterCheck.setChecked(false);
            }

            if(sleeperValue.equals("true")){
                sleeperCheck.setChecked(true);
            }else{
                sleeperCheck.setChecked(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the saved font and theme colours from SessionManager. A font colour of "#ffffff" is
     * replaced with black on the labels, while the back, reset and apply buttons and the operator
     * count keep their layout colours; any other non-empty value is applied to all of them. Both
     * steps share one try, so a null setting or a string that Color.parseColor rejects stops the
     * method at that call. Views recoloured before the failure keep their new colour, and a
     * failure in the font step leaves the theme colour unapplied.
     */
    void applyTheme(){
        try{
            SessionManager sessionManager = new SessionManager(this);
            String fontColor = sessionManager.getString("fontcolor");
            String themeColor = sessionManager.getString("color");
            if (fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")){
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
                }else{
                    departureLabel.setTextColor(Color.parseColor(fontColor));
                    amPmLabel.setTextColor(Color.parseColor(fontColor));
                    pmAmLabel.setTextColor(Color.parseColor(fontColor));
                    backButton.setTextColor(Color.parseColor(fontColor));
                    applyButton.setTextColor(Color.parseColor(fontColor));
                    operatorCountView.setTextColor(Color.parseColor(fontColor));
                    resetButton.setTextColor(Color.parseColor(fontColor));
                    sortByLabel.setTextColor(Color.parseColor(fontColor));
                    priceLabel.setTextColor(Color.parseColor(fontColor));
                    highLowLabel.setTextColor(Color.parseColor(fontColor));
                    lowHighLabel.setTextColor(Color.parseColor(fontColor));
                    busTypeLabel.setTextColor(Color.parseColor(fontColor));
                    filterByLabel.setTextColor(Color.parseColor(fontColor));
                    operatorLabel.setTextColor(Color.parseColor(fontColor));
                }

            }
            // A non-empty theme colour fills the toolbar and the apply button background.
            if (themeColor.length() > 0) {
                toolbarLayout.setBackgroundColor(Color.parseColor(themeColor));
                applyButton.setBackgroundColor(Color.parseColor(themeColor));
            } }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows boarding points by their display text. It keeps the full list it was built with in its
     * own pointList field and displays the activity's pointList, which its filter replaces; both
     * start as the same object.
     */
    class BoardingPointAdapter extends RecyclerView.Adapter<BoardingPointAdapter.PointViewHolder> implements Filterable {
        ArrayList<StopPoint> pointList;
        Activity activity;

        public BoardingPointAdapter(ArrayList<StopPoint> pointList, Activity activity) {
            this.pointList = pointList;
            BusFilterActivityNew.this.pointList = pointList;
            this.activity = activity;
            BusFilterActivityNew.this.pointList.toString();
            Log.e("Adapter", activity.toString());
        }

        @Override
        public PointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PointViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.points_list_item, parent, false));
        }

        /**
         * Reads the activity's list, not the adapter's field, so rows follow the latest filter
         * result.
         */
        @Override
        public void onBindViewHolder(PointViewHolder holder, final int position) {
            holder.cityName.setText(BusFilterActivityNew.this.pointList.get(position).getDisplayText());
        }

        @Override
        public int getItemCount() {
            return owner().pointList.size();
        }

        /**
         * Holds one row of the shared points_list_item layout; this adapter only fills cityName.
         */
        class PointViewHolder extends RecyclerView.ViewHolder {
            public View itemView = null;
            public final TextView cityName;
            public final RelativeLayout cityLayout;
            public CheckBox checkBox;

            public PointViewHolder(View v) {
                super(v);
                itemView = v;
                checkBox = itemView.findViewById(R.id.chk_point);
                cityName = this.itemView.findViewById(R.id.city_name);
                cityLayout = this.itemView.findViewById(R.id.rl_cityname);
            }
        }

        /**
         * Each call returns a new filter instance, and every instance searches the adapter's
         * unfiltered list.
         */
        @Override
        public Filter getFilter() {
            return new BoardingPointFilter();
        }

        /**
         * Inside this class pointList resolves to the adapter's field, which is the full list.
         * Every search therefore starts from all points, and clearing the query restores them.
         */
        class BoardingPointFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<StopPoint> filterList = new ArrayList<>();
                FilterResults filterResults = new FilterResults();
                // A null adapter list falls back to a copy of the activity's current list.
                if (pointList == null) {
                    pointList = new ArrayList<>(owner().pointList);
                }
                // An empty query returns the full list object itself, so the activity's pointList
                // becomes that same list again.
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.count = pointList.size();
                    filterResults.values = pointList;
                } else {
                    // Case-insensitive prefix match on getSearchText(). With a search text of
                    // "Central Bus Stand", typing "cen" keeps the entry while "bus" drops it,
                    // because the match is anchored at the start.
                    String searchStr = charSequence.toString().toLowerCase();
                    for (int i = 0; i < pointList.size(); i++) {
                        String data = pointList.get(i).getSearchText().toLowerCase();
                        if (data.startsWith(searchStr.toString())) {
                            filterList.add(pointList.get(i));
                        }
                    }
                    filterResults.count = filterList.size();
                    filterResults.values = filterList;
                }
                return filterResults;
            }

            /**
             * Filter runs performFiltering on a worker thread and this method on the UI thread,
             * where the activity's list is swapped and the RecyclerView redrawn.
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                owner().pointList = (ArrayList<StopPoint>) results.values;
                notifyDataSetChanged();
            }
        }

        /**
         * Returns the enclosing activity, used to reach its list fields where the adapter's own
         * field of the same name would shadow them.
         */
        final BusFilterActivityNew owner() {
            return BusFilterActivityNew.this;
        }
    }

    /**
     * Shows operators by travels name, each with a checkbox. Like the boarding adapter, it keeps
     * its construction list in operators and binds from the activity's operatorList, which
     * searches replace. Checkbox changes are reported to the SelectionCallback given at
     * construction.
     */
    class OperatorAdapter extends RecyclerView.Adapter<OperatorAdapter.OperatorViewHolder> implements Filterable {
        ArrayList<StopPoint> operators;
        Activity activity;
        SelectionCallback listener;

        public OperatorAdapter(ArrayList<StopPoint> operators, Activity activity, SelectionCallback listener) {
            this.operators = operators;
            BusFilterActivityNew.this.operatorList = operators;
            this.activity = activity;
            BusFilterActivityNew.this.operatorList.toString();
            this.listener = listener;
            Log.e("Adapter", activity.toString());
        }

        @Override
        public OperatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OperatorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.points_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(OperatorViewHolder holder, final int position) {
            holder.cityName.setText(BusFilterActivityNew.this.operatorList.get(position).getTravelsName());
            // Removes the listener a recycled holder still carries before setting the box, so the
            // setChecked calls below cannot report a change for the row this holder showed
            // earlier.
            holder.checkBox.setOnCheckedChangeListener(null);
            // The box is synced to the entry's selected flag only while selectedTravels is
            // non-empty.
            if (selectedTravels.size() > 0) {
                if (BusFilterActivityNew.this.operatorList.get(position).isSelected()) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }

            }
            // position is captured at bind time and indexes the activity's current operatorList
            // when the box changes.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // Sets the entry's flag first and passes setSelected's return value as the
                        // third argument; the callback receives the travels name as the title.
                        listener.onSelected(position, owner().operatorList.get(position).getTravelsName(), BusFilterActivityNew.this.operatorList.get(position).setSelected(true));
                    } else {
                        listener.onDeselected(position, owner().operatorList.get(position).getTravelsName(), BusFilterActivityNew.this.operatorList.get(position).setSelected(false));
                    }
                }

            });

            // Re-reads the saved font colour on every bind. A white font is shown as black, and a
            // failed parse is logged and leaves the row's colour unchanged.
            try {
                SessionManager sessionManager = new SessionManager(getApplicationContext());
                String fontColor = sessionManager.getString("fontcolor");
                if (fontColor.length() > 0) {
                    if(fontColor.equals("#ffffff"))
                        holder.cityName.setTextColor(Color.parseColor("#000000"));
                    else
                        holder.cityName.setTextColor(Color.parseColor(fontColor));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return owner().operatorList.size();
        }

        class OperatorViewHolder extends RecyclerView.ViewHolder {
            public View itemView = null;
            public final TextView cityName;
            public final RelativeLayout cityLayout;
            public CheckBox checkBox;

            public OperatorViewHolder(View v) {
                super(v);
                itemView = v;
                checkBox = itemView.findViewById(R.id.chk_point);
                cityName = this.itemView.findViewById(R.id.city_name);
                cityLayout = this.itemView.findViewById(R.id.rl_cityname);
            }
        }

        @Override
        public Filter getFilter() {
            return new OperatorFilter();
        }

        /**
         * Uses the same prefix search as the boarding filter, matched on getTravelsName() over the
         * adapter's full operators list. For example, typing "ci" keeps "City Lines" but not
         * "Night City".
         */
        class OperatorFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<StopPoint> filterList = new ArrayList<>();
                FilterResults filterResults = new FilterResults();
                if (operators == null) {
                    operators = new ArrayList<>(owner().operatorList);
                }
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.count = operators.size();
                    filterResults.values = operators;
                } else {
                    String searchStr = charSequence.toString().toLowerCase();
                    for (int i = 0; i < operators.size(); i++) {
                        String data = operators.get(i).getTravelsName().toLowerCase();
                        if (data.startsWith(searchStr.toString())) {
                            filterList.add(operators.get(i));
                        }
                    }
                    filterResults.count = filterList.size();
                    filterResults.values = filterList;
                }
                return filterResults;
            }

            /**
             * Replaces the activity's operatorList, so getItemCount and binding work on the
             * filtered result until the query is cleared.
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                owner().operatorList = (ArrayList<StopPoint>) results.values;
                notifyDataSetChanged();
            }
        }

        final BusFilterActivityNew owner() {
            return BusFilterActivityNew.this;
        }
    }

    /**
     * Opens a full-screen, focusable popup listing the given points, with a search box that drives
     * the adapter's filter. Creating the adapter also points the activity's pointList at the given
     * list, so each new popup starts unfiltered.
     */
    public void showBoardingPopup(ArrayList<StopPoint> pointList, String type) {

        LayoutInflater inflater = getLayoutInflater();
        final View customView = inflater.inflate(R.layout.search_bus_filter, null);
        RecyclerView recycleView = customView.findViewById(R.id.recycleView);
        final EditText searchEditText = customView.findViewById(R.id.search_city);
        final ImageView backButton = customView.findViewById(R.id.img_back);
        final TextView apply = customView.findViewById(R.id.txt_apply);

        pointAdapter = new BoardingPointAdapter(pointList, BusFilterActivityNew.this);
        // Zeroes the selected-operator, boarding and dropping counters. The popup stays open until
        // the back image or an outside touch closes it.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOperatorCount = 0;
                boardCount = 0;
                dropCount = 0;
                BusFilterActivityNew.this.pointList.toString();
            }
        });

        recycleView.setAdapter(pointAdapter);
        // Passing true makes the popup focusable, so the search box can take keyboard input.
        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, even one wrapping no bitmap, lets the outside-touch setting above
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        // applyButton only supplies a window token; Gravity.CENTER with zero offsets centres the
        // popup on screen.
        popupWindow.showAtLocation(applyButton, Gravity.CENTER, 0, 0);

        // Dismisses through the shared popupWindow field, which points at this popup while it is
        // the most recently created one.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Each keystroke refilters from the full list; Filter cancels queued requests, so only the
        // latest text is published.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pointAdapter.getFilter().filter(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Builds the same popup layout as the boarding one, backed by an OperatorAdapter whose
     * TravelSelectionListener edits selectedTravels as boxes change. Selections take effect
     * immediately. The popup's apply only recounts them, updates the count view and closes the
     * popup, and the back image closes it without undoing any change.
     */
    public void showOperatorPopup(ArrayList<StopPoint> operatorList, String type) {
        LayoutInflater inflater = getLayoutInflater();
        final View customView = inflater.inflate(R.layout.search_bus_filter, null);

        RecyclerView recycleView = customView.findViewById(R.id.recycleView);
        final EditText searchEditText = customView.findViewById(R.id.search_city);
        final ImageView backButton = customView.findViewById(R.id.img_back);
        final TextView apply = customView.findViewById(R.id.txt_apply);
        final LinearLayout toolbarlayout = customView.findViewById(R.id.toolbar1);

        ArrayList<StopPoint> filterOperatorAray = new ArrayList<>();

        // Creates a new TravelSelectionListener each time; every one of them writes into the same
        // selectedTravels list.
        operatorAdapter = new OperatorAdapter(operatorList, BusFilterActivityNew.this, new TravelSelectionListener());

        if (selectedTravels.size() > 0) {
            for (int i = 0; i < selectedTravels.size(); i++) {
                String tempId = selectedTravels.get(i);
                Log.d("TRAVELS", selectedTravels.get(i));
            }
        }


        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOperatorCount = 0;
                // Join the selected operators into a comma-separated list and update the count
                selectedOperators = new StringBuilder();
                if (selectedTravels.size() > 0) {
                    for (int i = 0; i < selectedTravels.size(); i++) {
                        selectedOperators.append(selectedTravels.get(i));
                        selectedOperators.append(",");
                        selectedOperatorCount = i + 1;
                        operatorCountView.setText(String.valueOf(selectedOperatorCount));
                    }
                    // Removes the trailing comma. For ["A", "B"] the loop builds "A,B," with the
                    // count reaching 2, and deleting from the last comma to the end leaves "A,B".
                    // The size guard above ensures a comma exists, so lastIndexOf never returns -1
                    // here.
                    selectedOperators.delete(selectedOperators.lastIndexOf(","), selectedOperators.length());
                    Log.d("travelsBuilder", selectedOperators.toString());
                }
                // The count view is hidden at zero and shown otherwise; with no selections, its
                // text is left as it was.
                operatorCountView.setVisibility(selectedOperatorCount == 0 ? View.GONE : View.VISIBLE);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        recycleView.setAdapter(operatorAdapter);
        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.showAtLocation(applyButton, Gravity.CENTER, 0, 0);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                operatorAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Themes the popup. A white font colour turns only the search text black, any other colour
        // goes to both the search text and the apply label, and a theme colour fills the popup
        // toolbar and the apply background. Both settings share one try, so a failure stops at the
        // failing call.
        try {
            SessionManager sessionManager = new SessionManager(getApplicationContext());
            String fontColor = sessionManager.getString("fontcolor");
            String themeColor = sessionManager.getString("color");
            if (fontColor.length() > 0) {
                if(fontColor.equals("#ffffff"))
                    searchEditText.setTextColor(Color.parseColor("#000000"));
                else{
                    searchEditText.setTextColor(Color.parseColor(fontColor));
                    apply.setTextColor(Color.parseColor(fontColor));
                }
            }
            if (themeColor.length() > 0) {
                toolbarlayout.setBackgroundColor(Color.parseColor(themeColor));
                apply.setBackgroundColor(Color.parseColor(themeColor));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Keeps selectedTravels in step with the operator checkboxes, keyed by travels name.
     */
    class TravelSelectionListener implements SelectionCallback {
        @Override
        public void onDeselected(int position, String title, boolean sel) {
            // Removes only the first entry equal to the name and does nothing if the name is
            // absent.
            selectedTravels.remove(title);
            Log.d("UserIdRemove", selectedTravels.toString());
        }

        @Override
        public void onSelected(int position, String title, boolean sel) {
            // Appends without checking for an existing entry of the same name.
            selectedTravels.add(title);
        }
    }
}
