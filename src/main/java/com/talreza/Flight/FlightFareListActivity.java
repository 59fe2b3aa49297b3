/*
 * Shows a flight's fare and baggage figures as a two-group expandable list. onCreate reads a
 * serialized FlightItinerary from the launching intent, buildFareList turns its values into
 * labelled rows under "Fare Breakup" and "Baggage Allowance", and setListeners keeps one group
 * open at a time. The list view and adapter are static fields, so every instance of the activity
 * shares them.
 */
package com.talreza.Flight;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.adapters.FareExpandableAdapter;

import bus.FlightItinerary;

import com.talreza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlightFareListActivity extends AppCompatActivity{
    Toolbar toolbar;
    private static FareExpandableAdapter fareAdapter;
    private static ExpandableListView fareListView;
    FlightItinerary fareDetails;
    /**
     * Needs fareDetails and fareListView set first. Each value is joined into a display string, so
     * the fare group always gets four rows and the baggage group two.
     */
    void buildFareList(){
        ArrayList<String> groupList=new ArrayList<>();
        List<String> baseFareList=new ArrayList<>();
        List<String> newbaseFareList=new ArrayList<>();
        List<String> baggageList= new ArrayList<>();
        List<String> newbaggageList= new ArrayList<>();

        HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();
        groupList.add("Fare Breakup");
                groupList.add("Baggage Allowance");
                baseFareList.add("Base Fare: ₹ "+fareDetails.getBaseFare());
                baseFareList.add("Tax :₹ "+fareDetails.getTax());
                baseFareList.add("Other Charges :₹ "+fareDetails.getOtherCharges());
                baseFareList.add("Total fare :₹ "+fareDetails.getChargedAmount());

                baggageList.add("Check In :"+fareDetails.getCheckInBaggage());
                baggageList.add("Cabin :"+fareDetails.getCabinBaggage());

        // Children are looked up by group title, so the titles must stay distinct; a repeated
        // title would make the second put replace the first list.
        listDataChild.put(groupList.get(0), baseFareList);
        listDataChild.put(groupList.get(1), baggageList);

                fareAdapter=new FareExpandableAdapter(this,groupList,listDataChild);
                fareListView.setAdapter(fareAdapter);
    }
    void setListeners(){
        // Returning false leaves the list's default handling in place, so tapping a header still
        // expands or collapses the group.
        fareListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return false;
            }
        });
        // Expanding Baggage Allowance (1) while Fare Breakup (0) is open collapses group 0.
        // lastExpandedGroup starts at -1, so the first expansion passes -1 to collapseGroup.
        fareListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int lastExpandedGroup=-1;
            @Override
            public void onGroupExpand(int groupPosition) {
                if(groupPosition !=lastExpandedGroup) {
                    fareListView.collapseGroup(lastExpandedGroup);
                }
                lastExpandedGroup = groupPosition;

            }
        });
        fareListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                return false;
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fareexpandablelistvie);
        toolbar=(Toolbar)findViewById(R.id.toolbar1);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fareDetails=new FlightItinerary();

        // With no extras the empty default itinerary is shown; otherwise the "objectfaredetails"
        // value replaces it.
        if(getIntent().getExtras()!=null)
            fareDetails=(FlightItinerary)getIntent().getSerializableExtra("objectfaredetails");
       fareListView=(ExpandableListView) findViewById(R.id.simple_expandable_listview);
        fareListView.setGroupIndicator(null);
        // The list view is found before building, because buildFareList sets the adapter on it and
        // setListeners registers on it.
        buildFareList();
        setListeners();

    }
}
