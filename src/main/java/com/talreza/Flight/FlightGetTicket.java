/*
 * Shows either ticket records or a fare breakup in a single-group expandable list, chosen by the
 * "type" string extra. Both build methods read the same ticket list from the StockRequestState
 * singleton, add four text rows per ticket under one group title, and install a new adapter on the
 * static list view. onCreate finds the list view, calls exactly one builder, then registers
 * listeners that keep one group expanded.
 */
package com.talreza.Flight;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.adapters.FareExpandableAdapter;

import app.menu.ServiceSettings;

import app.report.StockRequestState;

import com.talreza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlightGetTicket extends AppCompatActivity{
    Toolbar toolbar;
    String type;
    ServiceSettings ticket;

    private static FareExpandableAdapter ticketAdapter;
    private static ExpandableListView ticketListView;

    /**
     * With two tickets this yields eight rows: base fare, tax, other charges and total for each
     * ticket, in list order. A null or empty list leaves the group with no children.
     */
    void buildFareBreakup(){
        ArrayList<String> groupList=new ArrayList<>();
        List<String> ticketDetails=new ArrayList<String>();
        List<String> newticketDetails=new ArrayList<String>();
        List<String> baggageList= new ArrayList<>();
        List<String> newbaggageList= new ArrayList<>();

        HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();
        groupList.add("Fare Breakup");

        if(StockRequestState.getInstance().getTicketList()!=null&&StockRequestState.getInstance().getTicketList().size()>0){
            for( int i=0;i<StockRequestState.getInstance().getTicketList().size();i++){
                ServiceSettings fareDetails=StockRequestState.getInstance().getTicketList().get(i);
                ticketDetails.add("Base Fare: ₹ "+fareDetails.getBaseFare());
                ticketDetails.add("Tax :₹ "+fareDetails.getTax());
                ticketDetails.add("Other Charges :₹ "+fareDetails.getOtherCharges());
                ticketDetails.add("Total fare :₹ "+fareDetails.getTotalFare());
            }

        }


        listDataChild.put(groupList.get(0), ticketDetails);

        ticketAdapter=new FareExpandableAdapter(this,groupList,listDataChild);
        ticketListView.setAdapter(ticketAdapter);
    }
    /**
     * Same shape as buildFareBreakup, but with id, number, issue date and status per ticket. All
     * tickets' rows run together under the one "Ticket Details" group, so a ticket is told apart
     * only by position: rows 0 to 3, then 4 to 7, and so on.
     */
    void buildTicketDetails(){
        ArrayList<String> groupList=new ArrayList<>();

        List<String> ticketinformation=new ArrayList<String>();
        List<String> newticketinformation=new ArrayList<String>();
        List<String> ticketInfo= new ArrayList<>();
        List<String> newticketInfo= new ArrayList<>();

        HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();
        groupList.add("Ticket Details");


        if(StockRequestState.getInstance().getTicketList()!=null&&StockRequestState.getInstance().getTicketList().size()>0){
            for( int i=0;i<StockRequestState.getInstance().getTicketList().size();i++){
                ServiceSettings fareDetails=StockRequestState.getInstance().getTicketList().get(i);
             ticketinformation.add("TicketId: "+fareDetails.getTicketId());
                ticketinformation.add("TicketNumber :"+fareDetails.getTicketNumber());
                ticketinformation.add("IssueDate :"+fareDetails.getIssueDate());
                ticketinformation.add("Status :"+fareDetails.getStatus());


            }

        }
        listDataChild.put(groupList.get(0), ticketinformation);

        ticketAdapter=new FareExpandableAdapter(this,groupList,listDataChild);
        ticketListView.setAdapter(ticketAdapter);
    }
    void setListeners(){
        // Both click listeners return false, which keeps the default behaviour, so a header tap
        // still toggles its group.
        ticketListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return false;
            }
        });
        // This listener keeps its own lastExpandedGroup, starting at -1. With a single group,
        // expanding group 0 again skips the collapse because the index matches.
        ticketListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int lastExpandedGroup=-1;
            @Override
            public void onGroupExpand(int groupPosition) {
                if(groupPosition !=lastExpandedGroup) {
                    ticketListView.collapseGroup(lastExpandedGroup);
                }
                lastExpandedGroup = groupPosition;

            }
        });
        ticketListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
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
        // The rest of setup sits inside the try, so a failure while reading extras, finding views
        // or building rows is printed and the remaining steps are skipped, leaving the activity
        // open.
        try {
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlightGetTicket.this.finish();
                }
            });
            // type starts empty so that the comparison below has a value when the intent carries
            // no extras.
            type=new String();
            ticket=new ServiceSettings();

            if(getIntent().getExtras()!=null)
                type=getIntent().getStringExtra("type");
            ticketListView=(ExpandableListView) findViewById(R.id.simple_expandable_listview);
            ticketListView.setGroupIndicator(null);

            // Only the exact value "ticket" selects ticket details. Any other string, including
            // the empty default, builds the fare breakup.
            if(type.equals("ticket"))
                buildTicketDetails();
            else
                buildFareBreakup();
            setListeners();

        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
