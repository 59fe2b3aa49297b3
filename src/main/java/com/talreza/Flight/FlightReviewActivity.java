/*
 * Shows a review of one or two flight itineraries passed in the intent: an outbound
 * FlightItinerary and, for any route value other than "OneWay", a return one. For each itinerary
 * it fills a date, a route label and a stops-and-duration label, and binds the segments to a
 * RecyclerView through FlightSegmentAdapter. The "return" extra picks the visible panel: "source"
 * shows the outbound panel, and any other value shows the return panel. All the work happens in
 * onCreate, which fills the return section before the outbound one.
 */
package com.talreza.Flight;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.flight.adapter.FlightSegmentAdapter;

import bus.FlightItinerary;

import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class FlightReviewActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView sourceRecyclerView,returnRecyclerView;
    FlightItinerary sourceItinerary,returnItinerary;
    FlightSegmentAdapter sourceAdapter,returnAdapter;
    String routeValue,returnFlag;
    TextView estimationView,returnEstimationView,returnRouteView,returnDateView;
    LinearLayout returnFlightDetails,flightDetails;
FontTextView titleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newflightreview);
        // This flag is static and applies to the whole app, letting compat views load vector
        // drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        toolbar=(Toolbar)findViewById(R.id.toolbar1);
        titleView=(FontTextView)findViewById(R.id.toolbar_title);
        titleView.setText("Review Flight");
        sourceRecyclerView=(RecyclerView)findViewById(R.id.roundtriprecylerviewsource);
        returnRecyclerView=(RecyclerView)findViewById(R.id.roundtriprecylerviewsource1);
        returnRouteView=(TextView)findViewById(R.id.sourceandestination1);
        returnEstimationView=(TextView)findViewById(R.id.estimationvalue1);
        flightDetails=(LinearLayout)findViewById(R.id.flightdetails);
        flightDetails=(LinearLayout)findViewById(R.id.flightdetails);
        TextView sourceDate=(ViaTextViewBold)findViewById(R.id.flightdepdate);
        returnDateView=(ViaTextViewBold)findViewById(R.id.flightdepdate1);

        returnFlightDetails=(LinearLayout)findViewById(R.id.returnflightdetails);
// The steps below read sourceItinerary, routeValue and returnFlag, so the intent must carry
// "faredetdails", "routevalue" and "return". "faredetdails1" is read only when the route is not
// "OneWay".
if(getIntent().getExtras()!=null){
sourceItinerary=(FlightItinerary)getIntent().getSerializableExtra("faredetdails");
routeValue=getIntent().getStringExtra("routevalue");
    returnFlag=getIntent().getStringExtra("return");
    if(!routeValue.equals("OneWay")){
        returnItinerary=(FlightItinerary)getIntent().getSerializableExtra("faredetdails1");
    }
}
if(returnFlag.equals("source")){
    flightDetails.setVisibility(View.VISIBLE);
    returnFlightDetails.setVisibility(View.GONE);
}
        else{
    flightDetails.setVisibility(View.GONE);
    returnFlightDetails.setVisibility(View.VISIBLE);
    }
// The date shown is the departure date of the first segment, even when the trip has several legs.
sourceDate.setText(sourceItinerary.getSegments().get(0).getDepartureDate());

if(!routeValue.equals("OneWay")){
    returnDateView.setText(returnItinerary.getSegments().get(0).getDepartureDate());
    // A stops value of 1 is labelled Non stop and uses the segment's own duration. A larger value
    // runs from the first origin to the last destination and shows the value minus one, so 3 gives
    // "2Stop | ...".
    if(Integer.parseInt(returnItinerary.getStops())==1) {
        returnRouteView.setText(returnItinerary.getSegments().get(0).getOrigin() + "-" + returnItinerary.getSegments().get(0).getDestination());
        returnEstimationView.setText("Non stop | " + returnItinerary.getSegments().get(0).getDuration());
    }
    else{
        try {


            String depDateTime = returnItinerary.getSegments().get(0).getDepTime();
            String arrDateTime = returnItinerary.getSegments().get(returnItinerary.getSegments().size()-1).getArrTime();


            // Duration uses clock times only: both HH:mm strings are parsed in UTC, subtracted,
            // and formatted back, so 08:10 to 13:45 gives "05h 35m". Using UTC on both sides keeps
            // a zone offset out of the result. A past-midnight arrival wraps: 22:30 to 01:15 gives
            // a negative difference that formats as 02:45.
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date d1 = df.parse(depDateTime);
            Date d2 = df.parse(arrDateTime);

            long difference = d2.getTime() - d1.getTime();

            Date diffDate = new Date(difference);
            String diff = df.format(diffDate);

            // hours and minutes of the total travel time
            String[] splitHoursAndMins = diff.split(":");
            returnRouteView.setText(returnItinerary.getSegments().get(0).getOrigin() + "-" + returnItinerary.getSegments().get(returnItinerary.getSegments().size()-1).getDestination());
            int  stops = Integer.parseInt(returnItinerary.getStops())-1;
                returnEstimationView.setText(String.valueOf(stops)+"Stop | " + String.valueOf( splitHoursAndMins[0]+"h "+ splitHoursAndMins[1]+"m"));
        }
        catch(Exception e){
            // If parsing fails, the route and estimation views keep their layout text, because
            // both setText calls come after the parse.
            e.printStackTrace();
        }

    }
    // With nested scrolling off, the segment list does not scroll on its own and scrolling is left
    // to the enclosing layout.
    returnRecyclerView.setNestedScrollingEnabled(false);
    returnAdapter=new FlightSegmentAdapter(this,returnItinerary.getSegments(),null,"");
    returnRecyclerView.setAdapter(returnAdapter);
}

estimationView=(TextView)findViewById(R.id.estimationvalue);
TextView sourceAndDestView=(TextView)findViewById(R.id.sourceandestination);
toolbar.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        FlightReviewActivity.this.finish();
    }
});
// Outbound labels follow the same rules as the return ones: Non stop with the segment's duration
// for a stops value of 1, otherwise the clock difference from the first departure to the last
// arrival.
if(Integer.parseInt(sourceItinerary.getStops())==1) {
    sourceAndDestView.setText(sourceItinerary.getSegments().get(0).getOrigin() + "-" + sourceItinerary.getSegments().get(0).getDestination());
estimationView.setText("Non stop | " + sourceItinerary.getSegments().get(0).getDuration());
}
else{

    try {


        String depDateTime = sourceItinerary.getSegments().get(0).getDepTime();
        String arrDateTime = sourceItinerary.getSegments().get(sourceItinerary.getSegments().size()-1).getArrTime();


        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date d1 = df.parse(depDateTime);
        Date d2 = df.parse(arrDateTime);

        long difference = d2.getTime() - d1.getTime();

        Date diffDate = new Date(difference);
        String diff = df.format(diffDate);

        // hours and minutes of the total travel time
        String[] splitHoursAndMins = diff.split(":");
        sourceAndDestView.setText(sourceItinerary.getSegments().get(0).getOrigin() + "-" + sourceItinerary.getSegments().get(sourceItinerary.getSegments().size()-1).getDestination());
        int  stops = Integer.parseInt(sourceItinerary.getStops())-1;
        estimationView.setText(String.valueOf(stops)+"Stop | " + String.valueOf( splitHoursAndMins[0]+"h "+ splitHoursAndMins[1]+"m"));

    }
    catch(Exception e){
        e.printStackTrace();
    }


}
sourceRecyclerView.setNestedScrollingEnabled(false);
sourceAdapter=new FlightSegmentAdapter(this,sourceItinerary.getSegments(),null,"");
        sourceRecyclerView.setAdapter(sourceAdapter);

    }
}
