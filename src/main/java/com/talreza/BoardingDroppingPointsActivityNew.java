/*
 * Receives a bus trip's details and two JSON arrays of boarding and dropping points through its
 * intent, and parses each array into BoardingPoint objects. It stores the parsed points in the
 * StockRequestState singleton, boarding ones as approved batches and dropping ones as pending
 * batches. A two-tab ViewPager shows a BoardingPointsFragment2 for each list. The fragments report
 * a choice through selectBoardingPoint and selectDroppingPoint, which record it and, once both
 * points are known, forward the trip data and both choices to BusBookingReview. The trip fields
 * are static, so all instances share them and each onCreate that has extras overwrites them.
 */
package com.talreza;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.fragments.BoardingPointsFragment2;


import footerBar.BoardingPoint;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.report.StockRequestState;

import prefs.SessionManager;

public class BoardingDroppingPointsActivityNew extends AppCompatActivity {

    /**
     * An empty string marks a point not yet chosen, and NextClickListener and selectDroppingPoint
     * test for exactly that.
     */
    String boardingPoint = "";
    String boardingPointId = "";
    String boardingPointTime = "";
    String droppingPoint = "";
    String droppingPointId = "";
    String droppingPointTime = "";
    /**
     * Static, so these values outlive the instance and are read by openBookingReview from
     * whichever onCreate last set them.
     */
    static String cityFrom = "";
    static String cityTo = "";
    static String journeyDate = "";
    static String sourceId = "";
    static String destinationId = "";
    static String busType = "";
    static String travels = "";
    static String sleeper = "";
    String seats;
    String amount;
    String duration = "";
    static String cancellationPolicy = "";
    static String cancellationPolicies = "";
    static String arrivalTime = "";
    static String departureTime = "";
    String tripId = "";
    /**
     * Raw JSON text from the intent, parsed in onCreate and also handed unparsed to each tab's
     * fragment.
     */
    String boardingJson;
    String droppingJson;
    /**
     * These lists go to the fragments as parcelable arrays, while boardingPoints and
     * droppingPoints hold the parsed entries that are stored in StockRequestState.
     */
    ArrayList<BoardingPoint> boardingList;
    ArrayList<BoardingPoint> droppingList;
    ArrayList<BoardingPoint> droppingPoints;
    ArrayList<BoardingPoint> boardingPoints;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    PointsPagerAdapter pagerAdapter;

    /*Variables for Views**************************************************/
    TextView titleView;
    TextView nextButton;
    Toolbar toolbar;

    private void openBookingReview() {
        // The extra keys, including "cancellationPolices", are passed exactly as they were read in
        // onCreate, so renaming one here or there breaks the hand-off.
        Intent intent = new Intent(BoardingDroppingPointsActivityNew.this, BusBookingReview.class);
        intent.putExtra("tripID", tripId);
        intent.putExtra("busType", busType);
        intent.putExtra("travels", travels);
        intent.putExtra("sleeper", sleeper);
        intent.putExtra("SOURCEID", sourceId);
        intent.putExtra("DESTINATIONID", destinationId);
        intent.putExtra("CITY_FROM", cityFrom);
        intent.putExtra("CITY_TO", cityTo);
        intent.putExtra("DOJ", journeyDate);
        intent.putExtra("seats", seats);
        intent.putExtra("BOARDINGPOINT", boardingPoint);
        intent.putExtra("BOARDINGPOINT_ID", boardingPointId);
        intent.putExtra("DROPPINGPOINT", droppingPoint);
        intent.putExtra("DROPPINGPOINT_ID", droppingPointId);
        intent.putExtra("BOARDINGPOINT_TIME", boardingPointTime);
        intent.putExtra("DROPPINGPOINT_TIME", droppingPointTime);
        intent.putExtra("amount", amount);
        intent.putExtra("arrivalTime", arrivalTime);
        intent.putExtra("departureTime", departureTime);
        intent.putExtra("cancellationPolicy", cancellationPolicy);
        intent.putExtra("cancellationPolices", cancellationPolicies);
        intent.putExtra("duration", duration);
        startActivity(intent);
    }

    void applyColors() {
        try {
            SessionManager settingsStore = new SessionManager(this);
            String themeFontColor = settingsStore.getString("fontcolor");
            String themeColor = settingsStore.getString("color");
            // The font colour is skipped when empty or exactly "#ffffff"; the test is
            // case-sensitive, so "#FFFFFF" is still parsed and applied.
            if (themeFontColor != null && themeFontColor.length() > 0 && !themeFontColor.equals("#ffffff")) {
                titleView.setTextColor(Color.parseColor(themeFontColor));
                nextButton.setTextColor(Color.parseColor(themeFontColor));
            }
            if (themeColor != null && themeColor.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(themeColor));
            }
        } catch (Exception e) {
            // A malformed stored colour ends the method here, so a bad font colour also skips the
            // toolbar colour.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boarding_dropping_points);

        /*Initialize Views**************************************************************************/
        viewPager = findViewById(R.id.viewpager);
        toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        nextButton = toolbar.findViewById(R.id.toolbar_next);
        tabLayout = findViewById(R.id.tabs);
        // Linking the tabs before an adapter exists is fine, because the tab titles are filled in
        // when the adapter is set further down.
        tabLayout.setupWithViewPager(viewPager);

        /*Get data from Intent***********************************************************************/
        if (getIntent().getExtras() != null) {
            tripId = getIntent().getStringExtra("tripID");
            busType = getIntent().getStringExtra("busType");
            sleeper = getIntent().getStringExtra("sleeper");
            travels = getIntent().getStringExtra("travels");
            sourceId = getIntent().getStringExtra("SOURCEID");
            destinationId = getIntent().getStringExtra("DESTINATIONID");
            cityFrom = getIntent().getStringExtra("CITY_FROM");
            cityTo = getIntent().getStringExtra("CITY_TO");
            journeyDate = getIntent().getStringExtra("DOJ");
            amount = getIntent().getStringExtra("amount");
            seats = getIntent().getStringExtra("seats");
            arrivalTime = getIntent().getStringExtra("arrivalTime");
            departureTime = getIntent().getStringExtra("departureTime");
            cancellationPolicy = getIntent().getStringExtra("cancellationPolicy");
            cancellationPolicies = getIntent().getStringExtra("cancellationPolices");
            boardingJson = getIntent().getStringExtra("BOArrayList");
            droppingJson = getIntent().getStringExtra("DOArrayList");
            duration = getIntent().getStringExtra("duration");
            Log.d("boradingpointjsonarray",boardingJson);
            Log.d("droppingpointjsonarray",droppingJson);
        droppingPoints = new ArrayList<>();
        boardingPoints = new ArrayList<>();
        try {
            // A malformed array, or any entry missing one of the six keys, throws JSONException
            // and jumps to the catch; entries parsed before that stay in the list, but the
            // StockRequestState store is skipped.
            JSONArray jsonBoardingArray = new JSONArray(boardingJson);
            for (int index = 0; index < jsonBoardingArray.length(); index++) {
                JSONObject boardingPointInfo = jsonBoardingArray.getJSONObject(index);
                BoardingPoint boardingPoint = new BoardingPoint();
                boardingPoint.setAddress(boardingPointInfo.
                        getString("address"));
                boardingPoint.setBpId(boardingPointInfo.getString("bpId"));
                boardingPoint.setBpName(boardingPointInfo.getString("bpName"));
                boardingPoint.setLandmark(boardingPointInfo.getString("landmark"));
                boardingPoint.setLocation(boardingPointInfo.getString("location"));
                boardingPoint.setTime(boardingPointInfo.getString("time"));
                boardingPoints.add(boardingPoint);
            }
            // selectBoardingPoint later reads this stored list by the position it is given, so the
            // order must match what the boarding tab shows.
            StockRequestState.getInstance().setApprovedBatches(boardingPoints);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONArray jsonDroppingArray = new JSONArray(droppingJson);
            for (int index = 0; index < jsonDroppingArray.length(); index++) {
                JSONObject droppingPointInfo = jsonDroppingArray.getJSONObject(index);
                BoardingPoint droppingPoint = new BoardingPoint();
                droppingPoint.setAddress(droppingPointInfo.
                        getString("address"));
                droppingPoint.setBpId(droppingPointInfo.getString("bpId"));
                droppingPoint.setBpName(droppingPointInfo.getString("bpName"));
                droppingPoint.setLandmark(droppingPointInfo.getString("landmark"));
                droppingPoint.setLocation(droppingPointInfo.getString("location"));
                droppingPoint.setTime(droppingPointInfo.getString("time"));
                droppingPoints.add(droppingPoint);
            }
            // selectDroppingPoint reads these pending batches by position in the same way.
            StockRequestState.getInstance().setPendingBatches(droppingPoints);
        } catch (JSONException e) {
            e.printStackTrace();
        }
            boardingList = new ArrayList<>();
            droppingList = new ArrayList<>();

            /*Binding the datas to views****************************************************************/
            String cityF = cityFrom;
            String cityT = cityTo;
            // For example, CITY_FROM "A" and CITY_TO "B" show "A to B".
            titleView.setText(cityF + " to " + cityT);

            /*
             * view listeners for Views
             * */
            toolbar.setNavigationOnClickListener(new BackClickListener());
            nextButton.setOnClickListener(new NextClickListener());

            TreeSet<BoardingPoint> boardingSet = new TreeSet<BoardingPoint>(new BoardingPointComparator());
            boardingSet.addAll(boardingList);
            boardingList = new ArrayList<>(boardingSet);

            TreeSet<BoardingPoint> droppingSet = new TreeSet<BoardingPoint>(new DroppingPointComparator());
            droppingSet.addAll(droppingList);
            droppingList = new ArrayList<>(droppingSet);

            // Two pages: position 0 is the boarding tab and position 1 is the dropping tab.
            pagerAdapter = new PointsPagerAdapter(getSupportFragmentManager(), 2, tripId,boardingJson,droppingJson);
            // Next stays hidden until the dropping tab is selected.
            nextButton.setVisibility(View.GONE);
            tabLayout.setOnTabSelectedListener(new TabSelectionListener());

            viewPager.setAdapter(pagerAdapter);

        }
        applyColors();
    }

    /**
     * Checks the dropping point first, which needs all three of its fields, and then only the
     * boarding id.
     */
    class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (droppingPointId.equals("")
                    || droppingPoint.equals("") || droppingPointTime.equals("")) {
                Toast.makeText(BoardingDroppingPointsActivityNew.this,
                        "Select Dropping Point", Toast.LENGTH_SHORT).show();
            } else if (boardingPointId.equals("")) {
                Toast.makeText(BoardingDroppingPointsActivityNew.this,
                        "Select Boarding Point", Toast.LENGTH_SHORT).show();
            } else {
                openBookingReview();
            }
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }

    class BoardingPointComparator implements Comparator<BoardingPoint> {
        @Override
        public int compare(BoardingPoint first, BoardingPoint second) {
            if (first.getLocation().equalsIgnoreCase(second.getLocation())) {
                if (!first.getName().equalsIgnoreCase(second.getName())) {
                    return 0;
                }
            } else {
                return 1;
            }
            return 1;
        }
    }

    class DroppingPointComparator implements Comparator<BoardingPoint> {
        @Override
        public int compare(BoardingPoint first, BoardingPoint second) {
            if (first.getLocation().equalsIgnoreCase(second.getLocation())) {
                if (!first.getName().equalsIgnoreCase(second.getName())) {
                    return 0;
                }
            } else {
                return 1;
            }
            return 1;
        }
    }

    class TabSelectionListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Position 1 is the dropping tab, the only one that shows Next.
            if (tab.getPosition() == 1) {
                nextButton.setVisibility(View.VISIBLE);
                pagerAdapter = new PointsPagerAdapter(getSupportFragmentManager(), 2, tripId,boardingJson,droppingJson);
            } else {
                nextButton.setVisibility(View.GONE);
                pagerAdapter = new PointsPagerAdapter(getSupportFragmentManager(), 2, tripId,boardingJson,droppingJson);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }
    }

    /**
     * Captures the trip id and both JSON strings when it is built, and reads boardingList and
     * droppingList from the activity when each page is created.
     */
    public class PointsPagerAdapter extends FragmentPagerAdapter {
        int pageCount;
        String tripId;
        String boardingJson;
        String droppingJson;

        public PointsPagerAdapter(FragmentManager fm, int pageCount, String tripId, String boardingJson, String droppingJson){
            super(fm);
            this.pageCount = pageCount;
            this.tripId = tripId;
            // Log.d is given the trip id as its message, so a trip id must be present when the
            // adapter is built.
            Log.d("tripID",tripId);
            Log.d("boarding",boardingJson);
            this.boardingJson = boardingJson;
            this.droppingJson = droppingJson;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles follow the same position order as getItem.
            switch (position) {
                case 0:
                    return "BOARDING";
                case 1:
                    return "DROPPING";
                default:
                    return null;
            }
        }

        /**
         * Both tabs use the same fragment class; which JSON key is filled, "BOArrayList" or
         * "DOArrayList", tells the fragment which list it shows, and the parsed list always goes
         * under "boardingDroppingPoints".
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle;
            Fragment fragment;

            switch (position) {
                case 0:
                    fragment = new BoardingPointsFragment2();
                    bundle = new Bundle();
                    bundle.putString("tripID", tripId);
                    bundle.putString("BOArrayList", boardingJson);
                    bundle.putParcelableArrayList("boardingDroppingPoints", boardingList);
                    fragment.setArguments(bundle);
                    return fragment;
                case 1:
                    fragment = new BoardingPointsFragment2();
                    bundle = new Bundle();
                    bundle.putString("tripID", tripId);
                    bundle.putString("DOArrayList", droppingJson);
                    bundle.putParcelableArrayList("boardingDroppingPoints", droppingList);
                    fragment.setArguments(bundle);
                    return fragment;
                default:
                    return null;
            }
        }
    }

    /**
     * Records the chosen boarding point and then moves the pager to the dropping tab.
     */
    public void selectBoardingPoint(int position, String bpId, String bpName, String time) {
        boardingPointId = bpId;
        boardingPoint = bpName;
        boardingPointTime = time;
        // When the dropping list holds exactly one entry, the values passed in are replaced by the
        // stored approved batch at position and the review opens at once; position must be a valid
        // index into that stored list.
        if (droppingList.size() == 1) {
            boardingPointId = StockRequestState.getInstance().getApprovedBatches().get(position).getBpId();
            boardingPoint = StockRequestState.getInstance().getApprovedBatches().get(position).getName();
            boardingPointTime = StockRequestState.getInstance().getApprovedBatches().get(position).getTime();
            openBookingReview();
        }
        // Runs even when the review has just been started above.
        viewPager.setCurrentItem(1);
    }

    /**
     * Records the chosen dropping point, then goes to the review only if seats were chosen and a
     * boarding point is set; seats must be non-null or equals throws.
     */
    public void selectDroppingPoint(int position, String bpId, String bpName, String time) {
        droppingPointId = bpId;
        droppingPoint = bpName;
        droppingPointTime = time;

        if(seats.equals("")){
            Toast.makeText(BoardingDroppingPointsActivityNew.this, "Seats not selected", Toast.LENGTH_SHORT).show();
        }else if (boardingPointId.equals("")) {
            Toast.makeText(BoardingDroppingPointsActivityNew.this, "Select Boarding Point", Toast.LENGTH_SHORT).show();
        }else {

        // The passed-in values are replaced by the stored pending batch at position, so that list
        // must hold the same entries in the same order as the dropping tab.
        droppingPointId = StockRequestState.getInstance().getPendingBatches().get(position).getBpId();
        droppingPoint = StockRequestState.getInstance().getPendingBatches().get(position).getName();
        droppingPointTime = StockRequestState.getInstance().getPendingBatches().get(position).getTime();
        openBookingReview();
        }
    }
}
