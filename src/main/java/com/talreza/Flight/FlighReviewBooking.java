/*
 * An Android screen that reviews the chosen outbound flight and, for any route other than OneWay,
 * the return flight, then takes passenger details and places a hold booking. onCreate reads both
 * itineraries from the intent, fills the flight cards, loads the airline logos and calls
 * fetchFareQuote. That response fills segmentList and fareBreakdownList, sets the passenger counts
 * and adds one form per traveller. The pay button's listener checks the contact and passenger
 * fields, builds passengerSeats, and after a Yes in a confirmation dialog holdBooking posts it
 * with the fare identifiers. Fare rules, the return fare quote and the breakdowns are fetched or
 * opened on tap and shown in full-screen popups, while statusCode, errorMessage and actionCode are
 * shared fields that every request callback overwrites and the dialog methods read.
 */
package com.talreza.Flight;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.flight.adapter.FareDetailAdapter;

import callback.ApiService;
import callback.OkCallback;

import listeners.DialogCallback;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import summaryCard.MessageDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.androidquery.AQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import bus.FlightItinerary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.report.StockRequestState;

import prefs.AppUtils;
import prefs.InputValidator;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

/**
 * All screen state lives in package-private fields shared by onCreate, the request callbacks and
 * the click listeners. Most of it is written by one callback and read by another, so each field's
 * meaning depends on which request answered last.
 */
public class FlighReviewBooking extends AppCompatActivity {
    ViaTextViewBold fromCityView;
    ViaTextViewBold toCityView,toCityDestView,fromCityDestView;
    FontTextView durationView, providerName, returnDepartureView, reachTimeView,durationDestView,busPublishedFare,fareRulesView,fareDetailsTwoView,returnFareView,providerDestName,reachTimeDestView;
    Toolbar toolbar;
    TextView departureTimeView,journeyDateView,arrivalTimeView,startJourneyView,startJourneyDestView,endJourneyDestView,returnArrivalDateView;
    String fromCityName, toCityName;
    /**
     * outboundFare comes from the faredetdails extra. returnFare is read from faredetdails1 only
     * when the route is not OneWay, so it stays null on one-way trips, and each use of it sits
     * behind a route check or inside a handler reachable only from the return card.
     */
    FlightItinerary outboundFare, returnFare;
    SessionManager session;
    ImageView outboundLogo, returnLogo;
    FontTextView outboundDetailsView,returnDetailsView,fareRulesReturnView, fareBreakdownView,cancelChargesView,cancelChargesReturnView;
    /**
     * routeType comes from the route extra and decides one-way versus return everywhere.
     * selectionType is set to source or destination by the two details labels just before
     * openFlightReview forwards it.
     */
    String routeType, selectionType;
    /**
     * Shared results of the last request callback. statusCode holds status_code after the fare
     * callbacks but the message value after holdBooking, and showBookingSuccess and
     * showBookingError print it; errorMessage feeds the three error dialogs; flightRuleResponse
     * holds the last raw response body as JSON text.
     */
    String flightRuleResponse,statusCode,actionCode,errorMessage,billingText;
    JSONObject bookingRequest;
    /**
     * Parallel lists indexed by form position. Each call to either add*PassengerForm method
     * appends exactly one entry to passengerTitles, firstNameFields, lastNameFields, paxTypes and
     * dobFields, so index i in each list refers to the same on-screen form, and the booking
     * listener walks them together.
     */
    List<String> passengerTitles = new ArrayList<>();
    List<String> passengerLabels = new ArrayList<>();
    List<String> passengerIds = new ArrayList<>();
    List<String> paxTypes = new ArrayList<>();
    List<EditText> firstNameFields = new ArrayList<>();
    /**
     * passportExpiryFields and passportNumberFields grow only in addInternationalPassengerForm.
     * They line up with the other lists only when every form is international, which is why the
     * booking listener reads them only in its international branch.
     */
    List<EditText> passportExpiryFields = new ArrayList<>();
    List<EditText> lastNameFields = new ArrayList<>();
    List<EditText> dobFields = new ArrayList<>();
    List<EditText> passportNumberFields = new ArrayList<>();
    Double totalAmount;
    String transactionId;
    StringBuilder payLabelBuilder;
    LinearLayout passengerContainer;
    MessageDialog messageDialog;
    /**
     * Passenger counts from the quote's FareBreakdown, and how many forms of each type have been
     * added. The added counters are fields, not locals, so the while loops in the fare-quote
     * callback only create forms that do not exist yet; with childCount 2 and childrenAdded
     * already 2, no further child form is added.
     */
    int adultCount, childCount, infantCount,adultsAdded,infantsAdded,childrenAdded;
    /**
     * These hold the PassengerType text of the breakdown entries, such as Adult, Child or Infant.
     * Each becomes the heading of its forms and the PaxType sent for those passengers.
     */
    String adultType, infantType, childType,fareRuleDetail;
    AlertDialog.Builder bookingDialogBuilder;
    EditText emailField, mobileField, addressField;
    LayoutInflater inflater;
    TextInputLayout addressLayout;

    List<EditText> spareEditFields = new ArrayList<>();
    List<EditText> spareEditFieldsB = new ArrayList<>();
    List<EditText> spareEditFieldsC = new ArrayList<>();

    List<String> spareStringsA = new ArrayList<>();
    List<String> spareStringsB = new ArrayList<>();

    List<EditText> spareEditFieldsD = new ArrayList<>();
    List<EditText> spareEditFieldsE = new ArrayList<>();
    List<EditText> spareEditFieldsF = new ArrayList<>();
    List<String> spareStringsC = new ArrayList<>();

    int loopCounter = 0;
    int spareCounter=0;
    int retryCount =0;
    int unusedCounter =0;
    FareDetailAdapter fareDetailsAdapter;
    RecyclerView fareDetailsList;
    /**
     * One map per outbound FareBreakdown entry, with keys Currency, PassengerType, PassengerCount,
     * BaseFare, Tax and YQTax. The list stays null until fetchFareQuote succeeds, which is why the
     * breakdown label checks it before opening the popup.
     */
    ArrayList<HashMap<String,String>> fareBreakdownList;
    HashMap<String,String> fareBreakdownEntry;

    /**
     * Flattened list of every segment in the fare-quote response, rebuilt on each quote response.
     * It is handed to the cancellation-charges screen.
     */
    ArrayList<FlightItinerary> segmentList;
    Button payButton,cancelButton;

    /**
     * Same shape as fareBreakdownList, but filled by fetchReturnFareQuote for the return leg and
     * used only for its popup.
     */
    ArrayList<HashMap<String,String>> returnFareBreakdownList;
    HashMap<String,String> returnFareEntry;
    AQuery fareDetailsHolder;
    /**
     * Built by BookClickListener and read by holdBooking. holdBooking therefore relies on the
     * listener having completed a full validation pass first.
     */
    JSONArray passengerSeats;
    /**
     * Holds the most recently shown popup. Each show method replaces it, and each cancel button
     * dismisses whatever it holds at that moment.
     */
    PopupWindow popupWindow;

    /**
     * Sets up the screen in a fixed order: find the views, reset the counters, read the extras,
     * fill the outbound and return cards, set the fares, logos and title, request the fare quote,
     * then attach the tap listeners and keep the inflater that the passenger forms need.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flightreview);
        // Everything runs inside one try block. An exception at any step, such as a missing route
        // extra or a time string that fails to parse, skips the rest of the setup, so later views,
        // listeners and even the fare-quote request may never be set up.
        try {
            providerName = (FontTextView) findViewById(R.id.bus_provider);
            busPublishedFare =(FontTextView)findViewById(R.id.bus_publishedfare);
            returnFareView =(FontTextView)findViewById(R.id.bus_publishedfare2);
            fromCityView = (ViaTextViewBold) findViewById(R.id.going_fromflight);
            departureTimeView = (FontTextView) findViewById(R.id.going_timeflight);
            returnDepartureView = (FontTextView) findViewById(R.id.going_timeflightdest);

            providerDestName = (FontTextView) findViewById(R.id.bus_providerdest);

            fromCityDestView = (ViaTextViewBold) findViewById(R.id.going_fromflightdest);
            returnCard = (CardView) findViewById(R.id.card_flightdetailsdest);


            durationDestView = (FontTextView) findViewById(R.id.flightdurationdest);
            durationView = (FontTextView) findViewById(R.id.flightduration);
            toCityView = (ViaTextViewBold) findViewById(R.id.going_toflight);

            toCityDestView = (ViaTextViewBold) findViewById(R.id.going_toflightdest);

            reachTimeView = (FontTextView) findViewById(R.id.reach_timeflight);

            reachTimeDestView = (FontTextView) findViewById(R.id.reach_timeflightdest);
            journeyDateView = (TextView) findViewById(R.id.dateofjourney);

            startJourneyView = (TextView) findViewById(R.id.startjourney);
            fareDetailsTwoView = (FontTextView) findViewById(R.id.flightdetailsone);

            returnDetailsView = (FontTextView) findViewById(R.id.flightdetails);

            outboundDetailsView = (FontTextView) findViewById(R.id.faredetailstwo);
            // SessionManager supplies the token, user ids, role id, domain and network values that
            // every request and logo URL reads.
            session = new SessionManager(FlighReviewBooking.this);
            fareBreakdownView = (FontTextView) findViewById(R.id.faredetailsnew);

            startJourneyDestView = (TextView) findViewById(R.id.startjourneydest);
            addressField = (EditText) findViewById(R.id.mobileaddresslayout);
            addressLayout = (TextInputLayout) findViewById(R.id.addresslayout);
            endJourneyDestView = (TextView) findViewById(R.id.endjourneydest);

            outboundLogo = (ImageView) findViewById(R.id.logo);

            returnLogo = (ImageView) findViewById(R.id.logo1);
            returnArrivalDateView = (TextView) findViewById(R.id.dateofendjourney);
            cancelChargesView = (FontTextView) findViewById(R.id.cancelationcharges);
            cancelChargesReturnView = (FontTextView) findViewById(R.id.cancelationcharges1);

            arrivalTimeView = (TextView) findViewById(R.id.endjourney);

            toolbar = (Toolbar) findViewById(R.id.toolbar1);


            emailField = (EditText) findViewById(R.id.email);

            fareRulesView = (FontTextView) findViewById(R.id.farerules);
            fareRulesReturnView = (FontTextView) findViewById(R.id.farerules1);
            // This dialog is replaced by a new MessageDialog each time an error or booking dialog
            // is shown.
            messageDialog = new MessageDialog(FlighReviewBooking.this);

            payButton = (Button) findViewById(R.id.button_pay);
            toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);

            passengerContainer = (LinearLayout) findViewById(R.id.ll_add_user);

            // The container is emptied before any form exists, so the passenger forms come only
            // from the fare-quote callback.
            passengerContainer.removeAllViewsInLayout();
            passengerContainer.removeAllViews();
            mobileField = (EditText) findViewById(R.id.mobile);

            // The pay button starts validation and the confirmation dialog. No request is sent
            // until the user confirms.
            payButton.setOnClickListener(new BookClickListener());


            // The toolbar's navigation icon closes the screen through BackClickListener.
            toolbar.setNavigationOnClickListener(new BackClickListener());
            // Counts and added counters start at zero. The quote response sets the counts, and the
            // form loops raise the added counters until they match.
            adultCount = 0;
            childCount = 0;
            infantCount = 0;

            adultsAdded = 0;
            infantsAdded = 0;
            childrenAdded=0;


            adultType = new String();
            infantType = new String();

            childType = new String();


            // The itineraries arrive as Serializable extras. routeType must be present, because
            // every later branch calls a method on it; this check compares OneWay
            // case-sensitively, while some request builders use equalsIgnoreCase.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                outboundFare = (FlightItinerary) getIntent().getSerializableExtra("faredetdails");
                fromCityName = getIntent().getStringExtra("going_fromflight");
                toCityName = getIntent().getStringExtra("going_toflight");
                routeType = getIntent().getStringExtra("route");
                // returnFare is read only for routes other than OneWay, so the return card code
                // below runs only when it has been set.
                if(!routeType.equals("OneWay")){
                    returnFare =  (FlightItinerary) getIntent().getSerializableExtra("faredetdails1");
                }
            }
            if (routeType.equalsIgnoreCase("OneWay") && !routeType.equalsIgnoreCase("OneWay")) {
                payLabelBuilder = new StringBuilder();
                payLabelBuilder.append("Pay now Rs. ");
                payLabelBuilder.append(totalAmount);
                payButton.setText("Book Flight");

            } else {
                // When getStops() parses to 1, the loop writes each segment into the same views in
                // turn. The card therefore ends up with the last segment's airline, times, cities
                // and duration, and the start label joins that segment's origin with the searched
                // from-city, separated by a comma.
                if(Integer.parseInt(outboundFare.getStops())==1){
                    for(int i=0;i<outboundFare.getSegments().size();i++) {
                        startJourneyView.setText(outboundFare.getSegments().get(i).getOriginCity()+","+fromCityName);
                        providerName.setText(outboundFare.getSegments().get(i).getAirlineName() + " | " + outboundFare.getSegments().get(i).getAirlineCode() + "-" + outboundFare.getSegments().get(i).getFlightNumber());
                        departureTimeView.setText(outboundFare.getSegments().get(i).getDepTime());
                        fromCityView.setText(outboundFare.getSegments().get(i).getOriginCity());
                        durationView.setText(outboundFare.getSegments().get(i).getDuration());
                        toCityView.setText(outboundFare.getSegments().get(i).getDestinationCity());
                        reachTimeView.setText(outboundFare.getSegments().get(i).getArrTime());
                    }
                } else {
                    // For any other stop count the card spans the whole journey: departure and
                    // origin come from the first segment, arrival and destination from the last.
                    // An empty segment list leaves the card as it was.
                    if(outboundFare.getSegments().size()>0){
                        // The provider line holds the first segment's airline name, then each
                        // segment's code and flight number joined by commas; two segments give
                        // 'Name | XX-101,XX-202'. The view is updated on every pass, so the last
                        // pass leaves the full string.
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(outboundFare.getSegments().get(0).getAirlineName()+" | ");
                        for(int i = 0; i<outboundFare.getSegments().size();i++){
                            stringBuilder.append(outboundFare.getSegments().get(i).getAirlineCode()+"-"+outboundFare.getSegments().get(i).getFlightNumber());
                            if(i == outboundFare.getSegments().size()-1){
                                stringBuilder.append("");
                            } else {
                                stringBuilder.append(",");
                            }
                            providerName.setText(stringBuilder);
                        }
                        startJourneyView.setText(outboundFare.getSegments().get(0).getOriginCity());
                        departureTimeView.setText(outboundFare.getSegments().get(0).getDepTime());
                        fromCityView.setText(outboundFare.getSegments().get(0).getOriginCity());
                        // The duration is computed by parsing both HH:mm times and formatting the
                        // millisecond difference back as HH:mm. For example, 06:10 to 09:45 gives
                        // 3h35m, shown as 03h 35m. A negative difference wraps within one day:
                        // 22:30 to 01:15 is -21h15m, which formats as 02h 45m. Whole days are
                        // lost, so a journey of 26 hours shows as 02h.
                        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                        String time1 = outboundFare.getSegments().get(0).getDepTime();
                        String time2 = outboundFare.getSegments().get(outboundFare.getSegments().size()-1).getArrTime();
                        // UTC is set before parsing and formatting so that both use the same zone
                        // and no daylight-saving offset gets into the difference or its formatted
                        // form.
                        df.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date dt1 = df.parse(time1);
                        Date dt2 = df.parse(time2);
                        long difference = dt2.getTime() - dt1.getTime();
                        String getTimeIn24Hour = df.format(new Date(difference));
                        // The formatted HH:mm text is split on the colon; token 0 is the hour and
                        // token 1 the minute, each keeping its leading zero.
                        String[] tokens = getTimeIn24Hour.split(":");
                        durationView.setText(String.valueOf(tokens[0]+"h"+" "+tokens[1]+"m"));
                        // Destination city and arrival time come from the last segment, the final
                        // stop of the outbound journey.
                        toCityView.setText(outboundFare.getSegments().get(outboundFare.getSegments().size()-1).getDestinationCity());
                        reachTimeView.setText(outboundFare.getSegments().get(outboundFare.getSegments().size()-1).getArrTime());
                    }
                }
                // Here the pay label builder stays empty and the button just reads Book Flight,
                // with no amount on it.
                payLabelBuilder = new StringBuilder();
                payButton.setText("Book Flight");
            }

            // The return card is hidden for OneWay routes. Otherwise it is filled by the same
            // rules as the outbound card and then made visible.
            if (routeType.equals("OneWay")){
                returnCard.setVisibility(View.GONE);
            }
            else
            {
                // This uses the same single-stop rule as the outbound card: the last segment's
                // values remain, and the start label uses toCityName as the searched city.
                if(Integer.parseInt(returnFare.getStops())==1){
                    for(int i=0;i<returnFare.getSegments().size();i++) {
                        startJourneyDestView.setText(returnFare.getSegments().get(i).getOriginCity()+","+toCityName);
                        providerDestName.setText(returnFare.getSegments().get(i).getAirlineName() + " | " + returnFare.getSegments().get(i).getAirlineCode() + "-" + returnFare.getSegments().get(i).getFlightNumber());
                        returnDepartureView.setText(returnFare.getSegments().get(i).getDepTime());
                        fromCityDestView.setText(returnFare.getSegments().get(i).getOriginCity());
                        durationDestView.setText(returnFare.getSegments().get(i).getDuration());
                        toCityDestView.setText(returnFare.getSegments().get(i).getDestinationCity());
                        reachTimeDestView.setText(returnFare.getSegments().get(i).getArrTime());
                    }
                } else {
                    if(returnFare.getSegments().size()>0){
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(returnFare.getSegments().get(0).getAirlineName()+" | ");
                        for(int i = 0; i<returnFare.getSegments().size();i++){
                            stringBuilder.append(returnFare.getSegments().get(i).getAirlineCode()+"-"+returnFare.getSegments().get(i).getFlightNumber());
                            if(i == returnFare.getSegments().size()-1){
                                stringBuilder.append("");
                            } else {
                                stringBuilder.append(",");
                            }
                            providerDestName.setText(stringBuilder);
                        }
                        startJourneyDestView.setText(returnFare.getSegments().get(0).getOriginCity());
                        returnDepartureView.setText(returnFare.getSegments().get(0).getDepTime());
                        fromCityDestView.setText(returnFare.getSegments().get(0).getOriginCity());

                        // The return duration uses the same UTC HH:mm subtraction, so overnight
                        // legs wrap within one day and journeys over 24 hours lose whole days.
                        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                        String time1 = returnFare.getSegments().get(0).getDepTime();
                        String time2 = returnFare.getSegments().get(returnFare.getSegments().size()-1).getArrTime();
                        df.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date dt1 = df.parse(time1);
                        Date dt2 = df.parse(time2);
                        long difference = dt2.getTime() - dt1.getTime();
                        String getTimeIn24Hour = df.format(new Date(difference));
                        String[] tokens = getTimeIn24Hour.split(":");
                        durationDestView.setText(String.valueOf(tokens[0]+"h"+" "+tokens[1]+"m"));
                        toCityDestView.setText(returnFare.getSegments().get(returnFare.getSegments().size()-1).getDestinationCity());
                        reachTimeDestView.setText(returnFare.getSegments().get(returnFare.getSegments().size()-1).getArrTime());
                    }
                }
                // The card is made visible only after it has been filled, so a parse exception
                // above leaves it in its layout default.
                returnCard.setVisibility(View.VISIBLE);
            }
            // Fares are shown as the raw charged-amount string after a rupee sign, with no number
            // formatting or totalling of the two legs.
            busPublishedFare.setText("\u20B9 "+ outboundFare.getChargedAmount());
            if(!routeType.equals("OneWay")){
                returnFareView.setText("\u20B9 "+ returnFare.getChargedAmount());
            }
            // Logos are loaded by Glide from the session domain plus /images/airline/<airline
            // code>.png, showing a half-size thumbnail first, cross-fading in, and caching every
            // variant on disk. The application context is used, so the load is tied to the app's
            // lifetime rather than this activity's.
            DiskCacheStrategy cacheStrategy = DiskCacheStrategy.ALL;
            DrawableRequestBuilder<String> request = Glide
                    .with( this.getApplicationContext() )
                    .load(session.getString("domain")+"/images/airline/"+outboundFare.getAirlineCode()+".png")
                    .thumbnail( 0.5f )
                    .crossFade()
            ;

            request.diskCacheStrategy(cacheStrategy)
                    .into(outboundLogo);


            // The toolbar shows a one-way arrow for OneWay routes and a two-way arrow otherwise,
            // with tabs padding the arrow.
            if (routeType.equals("OneWay")) {
                toolbarTitle.setText(String.valueOf(fromCityName+"\t\t->\t\t"+toCityName));
            } else {

                toolbarTitle.setText(String.valueOf(fromCityName+"\t\t<->\t\t"+toCityName)
                );
                // The return logo is fetched the same way, keyed by the return fare's airline
                // code.
                DiskCacheStrategy cacheStrategy2 = DiskCacheStrategy.ALL;
                DrawableRequestBuilder<String> request2 = Glide
                        .with( this.getApplicationContext() )
                        .load(session.getString("domain")+"/images/airline/"+returnFare.getAirlineCode()+".png")
                        .thumbnail( 0.5f )
                        .crossFade()
                ;

                request2.diskCacheStrategy(cacheStrategy2)
                        .into(returnLogo);

            }
            // The quote is requested once the cards are filled. Its callback later builds the
            // passenger forms, and it uses the inflater assigned at the end of this method.
            fetchFareQuote();
            // Both cancellation-charge labels open FlightFareListActivity with request code 1,
            // passing the tapped leg's itinerary and segmentList. Before the quote response has
            // filled segmentList, an empty string is sent under the same key instead. This label
            // passes returnFare.
            cancelChargesReturnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FlighReviewBooking.this, FlightFareListActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("objectfaredetails",returnFare);
                    if(segmentList!=null && segmentList.size()>0) {
                        intent.putExtra("objectflightlist", segmentList);
                    } else {
                        intent.putExtra("objectflightlist", "");
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            });
            // The two details labels record which leg was tapped in selectionType before opening
            // the review screen, so the same method serves both.
            fareDetailsTwoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectionType = "source";
                    openFlightReview();
                }
            });

            returnDetailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectionType = "destination";
                    openFlightReview();
                }
            });

            // This label requests the return leg's fare quote. The popup it shows comes from that
            // response, not from the outbound breakdown.
            outboundDetailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fetchReturnFareQuote();

                }
            });
            // The outbound breakdown popup opens only after fetchFareQuote has stored at least one
            // entry. Before that, or after a quote with no breakdown, the tap does nothing.
            fareBreakdownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(fareBreakdownList !=null && fareBreakdownList.size()>0 ){
                        showFareDetailsPopup(fareBreakdownList,null,0,null);
                    }
                }
            });
            // The return fare-rule label calls fetchReturnFareRule, which needs returnFare and so
            // is meaningful only on return routes.
            fareRulesReturnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fetchReturnFareRule();
                }
            });

            fareRulesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fetchFareRule();
                }
            });
            // The outbound cancellation-charge label, the same as the return one but passing
            // outboundFare.
            cancelChargesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FlighReviewBooking.this, FlightFareListActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("objectfaredetails",outboundFare);
                    if(segmentList!=null && segmentList.size()>0) {
                        intent.putExtra("objectflightlist", segmentList);
                    } else {
                        intent.putExtra("objectflightlist", "");
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            });
            // inflater is assigned last. The fare-quote callback that inflates the forms is
            // delivered later on the main thread, after onCreate has returned, so this order still
            // leaves it set in time.
            inflater = getLayoutInflater();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests the outbound fare's rules and shows them in the HTML popup. The fare is identified
     * by resultId, taken from StockRequestState's getDateFilter(), and by the outbound
     * resultIndex. The progress dialog opened here is closed in both callbacks.
     */
    private void fetchFareRule(){
        ProgressDialogHelper.getInstance().show(FlighReviewBooking.this, "Please Wait", "While Processing");
        HashMap<String, String> data = new HashMap<>();
        data.put( "type","flight_FareRule");
        data.put("admin_id","10001");
        data.put("token",session.getString("token"));
        data.put("userid",session.getString("userid"));
        data.put("roleid",session.getString("roleid"));
        data.put("eDevice","ANDROID");
        data.put("appversion","1.0.6");
        data.put("appversioncode",AppUtils.appVersionCode);
        // resultId is read from the shared StockRequestState at call time, so it reflects whatever
        // search that state currently holds.
        data.put("resultId",StockRequestState.getInstance().getDateFilter());
        data.put("resultIndex", outboundFare.getResultIndex());
        // Retrofit delivers these callbacks on the main thread, so they can update views and show
        // dialogs directly. A transport failure shows showErrorDialog, which reads whatever
        // errorMessage holds at that moment.
        RestClient.getClient().create( ApiService.class ).getResponse(data).enqueue(new Callback<Object>() {
            @Override
            public void onFailure( Call<Object> call, Throwable t) {
                FlighReviewBooking.this.showErrorDialog();
                ProgressDialogHelper.getInstance().dismiss();
            }
            // The response handling reads the top-level Action, status_code and message through
            // AppUtils.getJsonValue, then parses the nested response object with org.json to
            // decide what to show.
            @Override
            public void onResponse( Call<Object> call, Response<Object> response) {
                // The four shared strings are reset before parsing, so a response that lacks a
                // value does not reuse one from an earlier request.
                flightRuleResponse = new String();
                statusCode = new String();
                fareRuleDetail = new String();
                billingText = new String();
                // The body is turned back into JSON text with the client's Gson, so that both
                // AppUtils.getJsonValue and org.json can read the same string.
                flightRuleResponse = RestClient.getGson().toJson(response.body());
                Log.d("flightrule", "" + flightRuleResponse);
                actionCode = AppUtils.getJsonValue("Action", flightRuleResponse );
                statusCode = AppUtils.getJsonValue("status_code", flightRuleResponse );
                errorMessage = AppUtils.getJsonValue("message", flightRuleResponse );
                errorMessage = AppUtils.getJsonValue("message", flightRuleResponse );
                // An Action of 0 shows the message as a toast before the detailed handling below,
                // which may add a second notice for the same response.
                if (actionCode != null && actionCode.equals("0")) {
                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                try {
                    JSONObject responseObject = new JSONObject(flightRuleResponse);
                    JSONObject innerResponse = responseObject.getJSONObject( "response");

                    // This local statusCode shadows the field. The field keeps the value read by
                    // getJsonValue, while the branch below tests the nested response.status_code.
                    String statusCode = innerResponse.getString( "status_code");

                    // RCS counts as success. Each FareRules entry overwrites fareRuleDetail, so
                    // only the last entry's FareRuleDetail reaches the popup. An empty array falls
                    // back to the billing text, which is still an empty string if billing is
                    // absent, and the popup opens either way.
                    if(statusCode.equals( "RCS")){
                        try{
                            JSONObject resultObject = new JSONObject(innerResponse.toString());
                            // A missing FareRules key throws here. The inner catch only logs it,
                            // so no popup appears, and the progress dialog is still dismissed
                            // below.
                            JSONArray fareRulesArray = innerResponse.getJSONArray("FareRules");
                            if (fareRulesArray != null && fareRulesArray.length()>0){

                                for (int i=0; i<fareRulesArray.length();i++){
                                    JSONObject flightRuleObject = fareRulesArray.getJSONObject(i);
                                    fareRuleDetail = flightRuleObject.getString("FareRuleDetail");
                                }
                                showFareRulesPopup(null,null,0,fareRuleDetail);
                            } else {
                                if(innerResponse.has("billing")){
                                    billingText = innerResponse.getString("billing");
                                }
                                showFareRulesPopup(null,null,0,billingText);
                            }
                        } catch (Exception e){
                            e.printStackTrace();

                        }

                    } else {
                        // IIR and ERR show the response's desc as a toast. Any other non-success
                        // status shows the error dialog only when Action was 0.
                        if (statusCode.equals("IIR") || statusCode.equals("ERR")) {

                            String errorInfo = innerResponse.getString("desc");
                            Toast.makeText(getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
                        }else
                        {
                            if (actionCode.equals("0")) {
                                showErrorDialog();

                            }

                        }
                    }

                } catch(Exception e){
                    e.printStackTrace();
                }
                // Dismissal comes after both catch blocks, so the progress dialog closes however
                // parsing ends.
                ProgressDialogHelper.getInstance().dismiss();
            }

        });

    }

    /**
     * The same request and response handling as fetchFareRule, but for the return fare's
     * resultIndex, so it needs returnFare to be set. The one difference is that with no FareRules
     * the popup opens only when billing is present.
     */
    private void fetchReturnFareRule(){
        ProgressDialogHelper.getInstance().show(FlighReviewBooking.this, "Please Wait", "While Processing");
        HashMap<String, String> data = new HashMap<>();
        data.put( "type","flight_FareRule");
        data.put("admin_id","10001");
        data.put("token",session.getString("token"));
        data.put("userid",session.getString("userid"));
        data.put("roleid",session.getString("roleid"));
        data.put("eDevice","ANDROID");
        data.put("appversion","1.0.6");
        data.put("appversioncode",AppUtils.appVersionCode);
        data.put("resultId",StockRequestState.getInstance().getDateFilter());
        data.put("resultIndex", returnFare.getResultIndex());
        RestClient.getClient().create( ApiService.class ).getResponse(data).enqueue(new Callback<Object>() {
            @Override
            public void onFailure( Call<Object> call, Throwable t) {
                FlighReviewBooking.this.showErrorDialog();
                ProgressDialogHelper.getInstance().dismiss();
            }
            @Override
            public void onResponse( Call<Object> call, Response<Object> response) {
                flightRuleResponse = new String();
                statusCode = new String();
                fareRuleDetail = new String();
                billingText = new String();
                flightRuleResponse = RestClient.getGson().toJson(response.body());
                Log.d("flightrule", "" + flightRuleResponse);
                actionCode = AppUtils.getJsonValue("Action", flightRuleResponse );
                statusCode = AppUtils.getJsonValue("status_code", flightRuleResponse );
                errorMessage = AppUtils.getJsonValue("message", flightRuleResponse );
                // As in the outbound method, an Action of 0 toasts the message before the nested
                // status is examined.
                if (actionCode != null && actionCode.equals("0")) {
                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                try {


                    JSONObject responseObject = new JSONObject(flightRuleResponse);
                    JSONObject innerResponse = responseObject.getJSONObject( "response");

                    String statusCode = innerResponse.getString( "status_code");

                    if(statusCode.equals( "RCS")){
                        try{
                            JSONObject resultObject = new JSONObject(innerResponse.toString());
                            JSONArray fareRulesArray = innerResponse.getJSONArray("FareRules");
                            if (fareRulesArray != null && fareRulesArray.length()>0){

                                for (int i=0; i<fareRulesArray.length();i++){
                                    JSONObject flightRuleObject = fareRulesArray.getJSONObject(i);
                                    fareRuleDetail = flightRuleObject.getString("FareRuleDetail");
                                }
                                showFareRulesPopup(null,null,0,fareRuleDetail);
                            }else {
                                // Without FareRules or billing, no popup is shown and only the
                                // progress dialog closes.
                                if(innerResponse.has("billing")){
                                    billingText = innerResponse.getString("billing");
                                    showFareRulesPopup(null,null,0,billingText);
                                }
                            }
                        } catch (Exception e){
                            e.printStackTrace();

                        }

                    } else {
                        // Error statuses follow the outbound rule: desc as a toast for IIR and
                        // ERR, the error dialog for Action 0 otherwise.
                        if (statusCode.equals("IIR") || statusCode.equals("ERR")) {

                            String errorInfo = innerResponse.getString("desc");
                            Toast.makeText(getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
                        }else
                        {
                            if (actionCode.equals("0")) {
                                showErrorDialog();

                            }

                        }
                    }

                } catch(Exception e){
                    e.printStackTrace();
                }
                ProgressDialogHelper.getInstance().dismiss();
            }

        });

    }
/**
 * Shows a failed hold. holdBooking stores the response's message in statusCode, so that text
 * becomes the dialog title and the body is empty. A null or empty statusCode gives the generic
 * Oops text instead.
 */
public void showBookingError(){
    messageDialog = new MessageDialog(FlighReviewBooking.this);
    messageDialog.setCancelable( false );
    if (statusCode != null && !statusCode.equals( "" )) {
        messageDialog.setTitle(statusCode);
        messageDialog.setMessage ("");
    }else{
        messageDialog.setTitle ("Oops");
        messageDialog.setMessage ("Techincal Error Please Contact Customer Care");
    }
    messageDialog.setButtonText( "OK" );
    // Confirming only closes the dialog, so the user stays on the form and can correct the details
    // and tap pay again.
    messageDialog.setCallback( new DialogCallback() {
        @Override
        public void onConfirm() {
            messageDialog.dismiss();
        }
    } );

    messageDialog.show();
}
    /**
     * Shown after a hold with Action 1. The alert shows the message text held in statusCode.
     */
    public void showBookingSuccess(){
        ProgressDialogHelper.getInstance().showAlert( FlighReviewBooking.this, "", statusCode, "Ok", new OkCallback() {
            @Override
            public void onOk() {
                // Pressing Ok sets AppUtils.pendingAction to SEARCH before this screen finishes,
                // for whichever screen checks that flag next.
                AppUtils.pendingAction = "SEARCH";
                finish ();
            }
        } );

    }
    /**
     * Builds one domestic passenger form and appends its fields to the parallel lists. count is
     * added to the heading unless it is zero, so adult counts 0 and 1 give 'Adult' and 'Adult 1'.
     * currentCount, the list size before this form, is the slot this form's title keeps in
     * passengerTitles.
     */
    public void addDomesticPassengerForm(int count,String paxType){
        final int currentCount = passengerTitles.size();
        // inflate the passenger layout
        View view = inflater.inflate(R.layout.fligh_passenger_details, passengerContainer, false);

        // The form is inflated into the container's layout parameters but attached only at the
        // end, after every field is wired.
        EditText passport = (EditText) view.findViewById(R.id.age);
        TextView title = (TextView) view.findViewById(R.id.seat_name);
        EditText dobID = (EditText) view.findViewById(R.id.dob);
        TextInputLayout p_dob = (TextInputLayout) view.findViewById(R.id.p_dob);


        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);
        // The title slot is created now from whichever radio button the layout has checked, or an
        // empty string when none is, so passengerTitles grows in step with the field lists even if
        // the user never touches the group.
        RadioButton checkedButton = (RadioButton) view.findViewById(radioGroup.getCheckedRadioButtonId());
        passengerTitles.add(checkedButton != null ? checkedButton.getText().toString() : "");

        // add all created fields to lists
        firstNameFields.add((EditText) view.findViewById(R.id.name));
        // The EditText with id age is stored as this form's last name; the booking code reads it
        // from lastNameFields.
        lastNameFields.add(passport);
        // paxType is stored per form so each seat carries its own PaxType, taken from the
        // breakdown's PassengerType.
        paxTypes.add(paxType);
        dobFields.add(dobID);
        // DOB cannot be typed: focus is turned off, and a tap opens a date picker that writes the
        // chosen date into the field.
        dobID.setFocusableInTouchMode(false);
        dobID.setFocusable(false);
        StringBuilder stringBuilder = new StringBuilder();
        final EditText edittext = dobID;
        dobID.setOnClickListener(new View.OnClickListener()   {
            @Override
            public void onClick(View v)
            {

                    // The picker opens on today's date each time, not on the date already in the
                    // field.
                    Calendar mcurrentDate = Calendar.getInstance();
                    int year = mcurrentDate.get(Calendar.YEAR);
                    int month = mcurrentDate.get(Calendar.MONTH);
                    int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                    String monthName = mcurrentDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

                    DatePickerDialog mDatePicker = new DatePickerDialog(FlighReviewBooking.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                            // DatePicker months count from zero, so one is added, and a
                            // single-digit month or day gets a leading zero to give yyyy-MM-dd
                            // text. For example, month index 2 and day 7 in year Y write Y-03-07.
                            int monthofyear = selectedmonth + 1;
                            if(monthofyear < 10){
                                if(selectedday<10){
                                    edittext.setText(String.valueOf(selectedyear+"-0"+monthofyear+"-0"+selectedday));
                                } else {
                                    edittext.setText(String.valueOf(selectedyear+"-0"+monthofyear+"-"+selectedday));
                                }
                            } else {
                                if(selectedday<10){
                                    edittext.setText(String.valueOf(selectedyear+"-"+monthofyear+"-0"+selectedday));
                                } else {
                                    edittext.setText(String.valueOf(selectedyear+"-"+monthofyear+"-"+selectedday));
                                }
                            }

                        }
                    }, year, month, day);

                    mDatePicker.setTitle("Select date");
                    mDatePicker.show();



            }
        });


        // The heading is the pax type alone for the first form of each type and has the index
        // appended after that, so three adults read Adult, Adult 1 and Adult 2.
        if(count != 0) {
            stringBuilder.append(paxType + " " + count);
        } else {
            stringBuilder.append(paxType);
        }

        // The DOB field and its layout are made visible for every domestic passenger type, because
        // the booking listener requires a DOB on every form.
        dobID.setVisibility(View.VISIBLE);
        p_dob.setVisibility(View.VISIBLE);

        title.setText(stringBuilder.toString());

        // Each change rewrites only this form's title slot. The booking code turns that title into
        // the Title value and decides Gender from it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // find the text of the radio button that is now checked
                String radioText = new String();
                // Children are scanned by id against checkedId. If none matches, the title becomes
                // an empty string, which is sent as Title and treated as not Mr.
                for(int i=0;i<group.getChildCount();i++){
                    RadioButton childRadioButton = (RadioButton)group.getChildAt(i);
                    if(childRadioButton.getId() == checkedId){
                        radioText = childRadioButton.getText().toString();
                    }
                }

                // Each check change replaces this form's entry, which sits at the global form
                // index that the booking code reads.
                passengerTitles.set(currentCount,radioText.toString());
            }
        });
        // add view to the linear layout container
        passengerContainer.addView(view);
    }
    /**
     * The international variant. Besides the domestic fields, it wires passport number and
     * passport expiry and appends them to passportNumberFields and passportExpiryFields, so that
     * index i matches across all lists as long as every form came from this method.
     */
    public void addInternationalPassengerForm(int count,String paxType){
        final int currentCount = passengerTitles.size();
        // inflate the passenger layout
        View view = inflater.inflate(R.layout.internationflight, passengerContainer, false);

        EditText passport = (EditText) view.findViewById(R.id.age);
        TextView title = (TextView) view.findViewById(R.id.seat_name);
        // The passport-expiry and passport-number fields come from the international layout, which
        // the domestic layout does not use.
        EditText passportexpirydate = (EditText) view.findViewById(R.id.passportexpirydob);
        EditText pasportnumber = (EditText) view.findViewById(R.id.passportnumberid);
        EditText dobID = (EditText) view.findViewById(R.id.dob);
        TextInputLayout p_dob = (TextInputLayout) view.findViewById(R.id.p_dob);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);
        RadioButton checkedButton = (RadioButton) view.findViewById(radioGroup.getCheckedRadioButtonId());
        passengerTitles.add(checkedButton != null ? checkedButton.getText().toString() : "");

        // add all created fields to lists
        firstNameFields.add((EditText) view.findViewById(R.id.name));
        // Passport lists grow in the same call as the shared lists, keeping each form's entries at
        // the same index.
        passportExpiryFields.add(passportexpirydate);
        lastNameFields.add(passport);
        paxTypes.add(paxType);
        dobFields.add(dobID);
        passportNumberFields.add(pasportnumber);
        StringBuilder stringBuilder = new StringBuilder();

        if(count != 0) {
            stringBuilder.append(paxType + " " + count);
        } else {
            stringBuilder.append(paxType);
        }

        // Passport expiry uses the same non-typable picker as DOB, starting at today and writing
        // yyyy-MM-dd. The booking code appends a midnight time when it sends it.
        final EditText edittextpassport = passportexpirydate;
        passportexpirydate.setFocusableInTouchMode(false);
        passportexpirydate.setFocusable(false);
        passportexpirydate.setOnClickListener(new View.OnClickListener()   {
            @Override
            public void onClick(View v)
            {

                Calendar mcurrentDate = Calendar.getInstance();
                int year = mcurrentDate.get(Calendar.YEAR);
                int month = mcurrentDate.get(Calendar.MONTH);
                int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                String monthName = mcurrentDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

                DatePickerDialog mDatePicker = new DatePickerDialog(FlighReviewBooking.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                        int monthofyear = selectedmonth + 1;
                        if(monthofyear < 10){
                            if(selectedday<10){
                                edittextpassport.setText(String.valueOf(selectedyear+"-0"+monthofyear+"-0"+selectedday));
                            } else {
                                edittextpassport.setText(String.valueOf(selectedyear+"-0"+monthofyear+"-"+selectedday));
                            }
                        } else {
                            if(selectedday<10){
                                edittextpassport.setText(String.valueOf(selectedyear+"-"+monthofyear+"-0"+selectedday));
                            } else {
                                edittextpassport.setText(String.valueOf(selectedyear+"-"+monthofyear+"-"+selectedday));
                            }
                        }

                    }
                }, year, month, day);

                mDatePicker.setTitle("Select date");
                mDatePicker.show();



            }
        });
        // The DOB picker here behaves exactly as in the domestic form, with the same zero-padding
        // rule.
        dobID.setFocusableInTouchMode(false);
        dobID.setFocusable(false);
        final EditText edittext = dobID;
        dobID.setOnClickListener(new View.OnClickListener()   {
            @Override
            public void onClick(View v)
            {

                Calendar mcurrentDate = Calendar.getInstance();
                int year = mcurrentDate.get(Calendar.YEAR);
                int month = mcurrentDate.get(Calendar.MONTH);
                int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                String monthName = mcurrentDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

                DatePickerDialog mDatePicker = new DatePickerDialog(FlighReviewBooking.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                        int monthofyear = selectedmonth + 1;
                        if(monthofyear < 10){
                            if(selectedday<10){
                                edittext.setText(String.valueOf(selectedyear+"-0"+monthofyear+"-0"+selectedday));
                            } else {
                                edittext.setText(String.valueOf(selectedyear+"-0"+monthofyear+"-"+selectedday));
                            }
                        } else {
                            if(selectedday<10){
                                edittext.setText(String.valueOf(selectedyear+"-"+monthofyear+"-0"+selectedday));
                            } else {
                                edittext.setText(String.valueOf(selectedyear+"-"+monthofyear+"-"+selectedday));
                            }
                        }

                    }
                }, year, month, day);

                mDatePicker.setTitle("Select date");
                mDatePicker.show();



            }
        });

        // The heading follows the domestic rule: the pax type, plus the count when it is above
        // zero.
        title.setText(stringBuilder.toString());

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // find the text of the radio button that is now checked
                String radioText = new String();
                for(int i=0;i<group.getChildCount();i++){
                    RadioButton childRadioButton = (RadioButton)group.getChildAt(i);
                    if(childRadioButton.getId() == checkedId){
                        radioText = childRadioButton.getText().toString();
                    }
                }

                // This writes to the title slot fixed for this form at creation by currentCount,
                // so later forms do not shift it.
                passengerTitles.set(currentCount,radioText.toString());
            }
        });
        // add view to the linear layout container
        passengerContainer.addView(view);
    }
    /**
     * Sends the hold request built from the seats array, the contact fields and the fare
     * identifiers. It is called from the Yes button of the confirmation dialog, after
     * BookClickListener has filled passengerSeats. Action 1 in the reply leads to the success
     * alert, and any other value to the error dialog.
     */
    public void holdBooking(){
        ProgressDialogHelper.getInstance().show(FlighReviewBooking.this, "Please Wait", "While Processing");
        HashMap<String, Object> data = new HashMap<>();
        data.put("type","flight_hold");
        data.put("admin_id","10001");
        data.put("token",session.getString("token"));
        data.put("userid",session.getString("userid"));
        data.put("roleid",session.getString("roleid"));
        data.put("eDevice","ANDROID");
        // resultId, sourcecode and destinationcode come from StockRequestState's getDateFilter(),
        // getOrderNumber() and getStatusMessage() in that order, the same three values the
        // fare-quote request sends.
        data.put("resultId",StockRequestState.getInstance().getDateFilter());
        data.put("sourcecode",StockRequestState.getInstance().getOrderNumber());
        data.put("destinationcode",StockRequestState.getInstance().getStatusMessage());
        if(!outboundFare.getResultIndex().equals("")){
            data.put("resultIndex", outboundFare.getResultIndex());
        } else {
            data.put("resultIndex","");
        }
        // book_type is Oneway when the route equals OneWay in any letter case and Return
        // otherwise. The return leg's identifiers are then sent under the same names with a 5
        // suffix.
        if(routeType.equalsIgnoreCase("OneWay")){
            data.put("book_type","Oneway");
        } else {
            data.put("book_type","Return");
        }

        if(!routeType.equalsIgnoreCase("OneWay")){

            if(!returnFare.getResultIndex().equals("")){
                data.put("resultIndex5", returnFare.getResultIndex());
            } else {
                data.put("resultIndex5","");
            }
            if(!returnFare.getLlc().equals("")){
                data.put("llc5", returnFare.getLlc());
            } else {
                data.put("llc5","");
            }
            if(!returnFare.getChargedAmount().equals("")){
                data.put("charged_amount5", returnFare.getChargedAmount());
            } else {
                data.put("charged_amount5","");
            }
        }

        // llc is the outbound fare's getLlc() value. The return leg's value travels separately as
        // llc5.
        if(!outboundFare.getLlc().equals("")){
            data.put("llc", outboundFare.getLlc());
        } else {
            data.put("llc","");
        }
        // seats is placed in the map as the JSONArray itself, not as its string form.
        data.put("seats",passengerSeats);
        // charged_amount is the outbound amount only; the return amount is sent separately as
        // charged_amount5.
        data.put("charged_amount",outboundFare.getChargedAmount());
        // Email and mobile are read again from the fields at send time, so an edit made after
        // validation but before confirming is what gets sent.
        data.put("email",emailField.getText().toString());
        data.put("op_code","AIR");
        data.put("mobile",mobileField.getText().toString());


        // The network values are copied from the session exactly as they are stored.
        data.put("network1",session.getString("network1"));
        data.put("network2",session.getString("network2"));
        data.put("networktype",session.getString("networktype"));



        // The hold is sent through ApiService.request, like the fare quote, while the fare rules
        // go through getResponse.
        RestClient.getClient().create( ApiService.class ).request(data).enqueue(new Callback<Object>() {
            @Override
            public void onFailure( Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                FlighReviewBooking.this.showErrorDialog();
            }
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                flightRuleResponse = new String();
                statusCode = new String();
                flightRuleResponse = RestClient.getGson().toJson(response.body());
                Log.d("actionvalue", "" + flightRuleResponse);
                // The progress dialog closes before the Action check, so both result dialogs
                // appear without it.
                ProgressDialogHelper.getInstance().dismiss();
                String actionValue = AppUtils.getJsonValue("Action", flightRuleResponse);
                // The message field is stored in statusCode here, and the success and error
                // dialogs display it.
                statusCode = AppUtils.getJsonValue( "message",flightRuleResponse);
                try {
                    // Action 1 means success: txnid is kept in transactionId and the success alert
                    // is shown. Any other value shows the error dialog. A null Action throws
                    // inside the try, and that is only logged.
                    if(actionValue.equals("1")){
                        transactionId = AppUtils.getJsonValue("txnid",flightRuleResponse);
                        showBookingSuccess();
                    } else {
                        ProgressDialogHelper.getInstance().dismiss();
                        showBookingError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }



    /**
     * Validates the contact fields, then every passenger form, builds passengerSeats, and asks for
     * confirmation before calling holdBooking. The branch depends on the same StockRequestState
     * flags that chose the form type in the fare-quote callback, so the check must give the same
     * answer it gave then for the right lists to be read.
     */
    class BookClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
             // Both flags false selects the domestic branch, which matches the domestic forms;
             // otherwise the international branch also reads the passport lists.
             if(StockRequestState.getInstance().isLoaded()==false && StockRequestState.getInstance().isRefreshing()==false){
                InputValidator emailValid = new InputValidator();


                // Checks run in the order email, mobile, address. The first failure shows its own
                // toast and nothing is built or sent. The type key passed to
                // InputValidator.isInvalid picks the rule applied.
                if (!emailValid.isInvalid("email", emailField.getText().toString())) {
                    if(!emailValid.isInvalid("mobile", mobileField.getText().toString())){
                        if(!emailValid.isInvalid("text", addressField.getText().toString())){

                            // passengerSeats is rebuilt from scratch on each tap. A tap that stops
                            // at an empty field returns before the dialog, so holdBooking never
                            // sees the partly filled array.
                            passengerSeats  = new JSONArray();
                            // check every passenger's fields and collect them into the seats array
                            for (int i = 0; i < firstNameFields.size(); i++) {
                                // The first form with an empty first name, last name or DOB,
                                // checked in that order, ends the whole tap with a toast. Empty
                                // means exactly the empty string, so a field holding only spaces
                                // passes.
                                if (firstNameFields.get(i).getText().toString().equals("")) {
                                    Toast.makeText(FlighReviewBooking.this, "Enter " + "First Name and Middle Name", Toast.LENGTH_SHORT).show();
                                    return;
                                }else if (lastNameFields.get(i).getText().toString().equals("")) {
                                    Toast.makeText(FlighReviewBooking.this, "Enter" + "Last Name", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (dobFields.get(i).getText().toString().equals("")) {
                                    Toast.makeText(FlighReviewBooking.this, "Enter " + "DOB", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    JSONObject passengerObject = null;
                                    try {
                                        passengerObject = new JSONObject();
                                        // Title comes from passengerTitles at the same index. Each
                                        // form has an entry from creation, holding its checked
                                        // title, or "" when none is checked.
                                        passengerObject.put("Title", passengerTitles.get(i).toString());
                                        passengerObject.put("Fname", firstNameFields.get(i).getText().toString());
                                        passengerObject.put("Lname", lastNameFields.get(i).getText().toString());
                                        // Domestic seats carry empty passport and country values.
                                        // City is the searched from-city for every passenger.
                                        passengerObject.put("PassportNo", "");
                                        passengerObject.put("PassportExpiry", "");
                                        // "Mr" is sent as "Male" and every other title as
                                        // "FeMale". The server receives these strings exactly
                                        // as written.
                                        if(passengerTitles.get(i).toString().equals("Mr")){
                                            passengerObject.put("Gender", "Male");
                                        } else{
                                            passengerObject.put("Gender", "FeMale");
                                        }

                                        passengerObject.put("City", fromCityName);
                                        passengerObject.put("DOB", dobFields.get(i).getText().toString());
                                        // PaxType comes from paxTypes at the same index, set when
                                        // the form was created.
                                        passengerObject.put("PaxType", paxTypes.get(i));
                                        passengerObject.put("CountryCode", "");
                                        passengerObject.put("CountryName", "");
                                        // Every seat repeats the single contact mobile, address
                                        // and email entered at the top of the screen.
                                        passengerObject.put("ContactNo", mobileField.getText().toString());
                                        passengerObject.put("Addr", addressField.getText().toString());
                                        passengerObject.put("Email", emailField.getText().toString());
                                        // The first adult is the lead passenger. Forms are added
                                        // children first, so the first adult form comes after the
                                        // childCount child forms.
                                        if(i==childCount){
                                            passengerObject.put("IsLeadPax",true);
                                        } else{
                                            passengerObject.put("IsLeadPax",false);
                                        }
                                        // A JSONException while building one seat is only logged,
                                        // and that seat is left out of the array, so the array can
                                        // end up shorter than the form list.
                                        passengerSeats.put(passengerObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            bookingRequest = new JSONObject();
                            JSONObject bookingRequestObject = new JSONObject();

                            try{
                                bookingRequestObject.put("Email",emailField.getText().toString().toString());
                                bookingRequestObject.put("ContactNo",mobileField.getText().toString());
                                bookingRequestObject.put("IsLeadPax",outboundFare.getLlc());
                                bookingRequestObject.put("Addr",addressField.getText().toString());
                                bookingRequestObject.put("seats",passengerSeats);

                                bookingRequest.put("",bookingRequestObject);
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                            try{
                                Log.d("viewjsonaary",""+String.valueOf(passengerSeats.toString()));
                                // Nothing is sent until the user confirms. The dialog is not
                                // cancelable, so it closes only through Yes or No.
                                bookingDialogBuilder = new AlertDialog.Builder( FlighReviewBooking.this, R.style.AlertDialogTheme );
                                bookingDialogBuilder.setMessage("Are you Sure You want to Book Flight ?")
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            // Yes calls holdBooking, which opens its own progress
                                            // dialog and sends the seats just built.
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                try {
                                                    holdBooking();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            // No only closes the dialog. The built seats stay in
                                            // passengerSeats and are rebuilt on the next tap.
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                                dialog.cancel();

                                            }
                                        });
                                AlertDialog alertDialog = bookingDialogBuilder.create();
                                alertDialog.setTitle("");
                                alertDialog.show();

                            } catch(Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(FlighReviewBooking.this, "Enter Address", Toast.LENGTH_SHORT).show();
                        }

                    } else{
                        Toast.makeText(FlighReviewBooking.this, "Invalid Mobile no.", Toast.LENGTH_SHORT).show();
                    }
                } else{
                    Toast.makeText(FlighReviewBooking.this, "Invalid Email ID", Toast.LENGTH_SHORT).show();
                }
            } else {
                // International branch: the same contact checks, then per form first name, last
                // name, passport number, passport expiry and DOB, in that order.
                InputValidator emailValid = new InputValidator();


                if (!emailValid.isInvalid("email", emailField.getText().toString())) {
                    if(!emailValid.isInvalid("mobile", mobileField.getText().toString())){
                        if(!emailValid.isInvalid("text", addressField.getText().toString())){

                            passengerSeats  = new JSONArray();
                            // check every passenger's fields and collect them into the seats array
                            for (int i = 0; i < firstNameFields.size(); i++) {
                                if (firstNameFields.get(i).getText().toString().equals("")) {
                                    Toast.makeText(FlighReviewBooking.this, "Enter " + "First Name and Middle Name", Toast.LENGTH_SHORT).show();
                                    return;
                                }else if (lastNameFields.get(i).getText().toString().equals("")) {
                                    Toast.makeText(FlighReviewBooking.this, "Enter" + "Last Name", Toast.LENGTH_SHORT).show();
                                    return;
                                }else if (passportNumberFields.get(i).getText().toString().equals("")) {
                                    Toast.makeText(FlighReviewBooking.this, "Enter " + "Passport Number", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (passportExpiryFields.get(i).getText().toString().equals("")) {
                                    Toast.makeText(FlighReviewBooking.this, "Enter " + "Passport Expiry Date", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (dobFields.get(i).getText().toString().equals("")) {
                                    Toast.makeText(FlighReviewBooking.this, "Enter " + "DOB", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    JSONObject passengerObject = null;
                                    try {
                                        passengerObject = new JSONObject();
                                        passengerObject.put("Title", passengerTitles.get(i).toString());
                                        passengerObject.put("Fname", firstNameFields.get(i).getText().toString());
                                        passengerObject.put("Lname", lastNameFields.get(i).getText().toString());

                                        // The Gender mapping is the same as in the domestic
                                        // branch, so an empty title also gives FeMale.
                                        if(passengerTitles.get(i).toString().equals("Mr")){
                                            passengerObject.put("Gender", "Male");
                                        } else{
                                            passengerObject.put("Gender", "FeMale");
                                        }
                                        passengerObject.put("City", fromCityName);
                                        passengerObject.put("DOB", dobFields.get(i).getText().toString());
                                        passengerObject.put("PassportNo", passportNumberFields.get(i).getText().toString());
                                        // The picked expiry gets a midnight time appended, so
                                        // Y-05-20 is sent as 'Y-05-20 00:00:00'. DOB is sent
                                        // exactly as picked.
                                        passengerObject.put("PassportExpiry", passportExpiryFields.get(i).getText().toString()+" 00:00:00");
                                        passengerObject.put("PaxType", paxTypes.get(i));
                                        passengerObject.put("CountryCode", "");
                                        passengerObject.put("CountryName", "");
                                        passengerObject.put("ContactNo", mobileField.getText().toString());
                                        passengerObject.put("Addr", addressField.getText().toString());
                                        passengerObject.put("Email", emailField.getText().toString());
                                        // The lead passenger rule matches the domestic branch: the
                                        // seat at index childCount, which is the first form after
                                        // the child forms.
                                        if(i==childCount){
                                            passengerObject.put("IsLeadPax",true);
                                        } else{
                                            passengerObject.put("IsLeadPax",false);
                                        }
                                        passengerSeats.put(passengerObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            bookingRequest = new JSONObject();
                            JSONObject bookingRequestObject = new JSONObject();

                            try{
                                bookingRequestObject.put("Email",emailField.getText().toString().toString());
                                bookingRequestObject.put("ContactNo",mobileField.getText().toString());
                                bookingRequestObject.put("IsLeadPax",outboundFare.getLlc());
                                bookingRequestObject.put("Addr",addressField.getText().toString());
                                bookingRequestObject.put("seats",passengerSeats);

                                bookingRequest.put("",bookingRequestObject);
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                            try{
                                Log.d("viewjsonaary",""+String.valueOf(passengerSeats.toString()));
                                bookingDialogBuilder = new AlertDialog.Builder( FlighReviewBooking.this, R.style.AlertDialogTheme );
                                bookingDialogBuilder.setMessage("Are you Sure You want to Book Flight ?")
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                try {
                                                    holdBooking();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                                dialog.cancel();

                                            }
                                        });
                                AlertDialog alertDialog = bookingDialogBuilder.create();
                                alertDialog.setTitle("");
                                alertDialog.show();

                            } catch(Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(FlighReviewBooking.this, "Enter Address", Toast.LENGTH_SHORT).show();
                        }

                    } else{
                        Toast.makeText(FlighReviewBooking.this, "Invalid Mobile no.", Toast.LENGTH_SHORT).show();
                    }
                } else{
                    Toast.makeText(FlighReviewBooking.this, "Invalid Email ID", Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    /**
     * Requests the fare quote for the chosen fares, identified the same way as the hold request
     * but without passengers or contact data. Its success path fills segmentList and
     * fareBreakdownList, sets the passenger counts and builds the forms. The error statuses ERR,
     * IIR and OUE end the screen.
     */
    public void fetchFareQuote(){
        ProgressDialogHelper.getInstance().show(FlighReviewBooking.this, "Please Wait", "While Processing");
        HashMap<String, Object> data = new HashMap<>();
        data.put("type","flight_FareQuote");
        data.put("admin_id","10001");
        data.put("token",session.getString("token"));
        data.put("userid",session.getString("userid"));
        data.put("roleid",session.getString("roleid"));
        data.put("eDevice","ANDROID");
        // These three StockRequestState values identify the search; holdBooking later sends them
        // again under the same keys.
        data.put("resultId",StockRequestState.getInstance().getDateFilter());
        data.put("sourcecode",StockRequestState.getInstance().getOrderNumber());
        data.put("destinationcode",StockRequestState.getInstance().getStatusMessage());
        if(routeType.equalsIgnoreCase("OneWay")){
            data.put("book_type","Oneway");
        } else {
            data.put("book_type","Return");
        }
        if(!outboundFare.getResultIndex().equals("")){
            data.put("resultIndex", outboundFare.getResultIndex());
        } else {
            data.put("resultIndex","");
        }

        // For return routes the return leg is described by resultIndex5, llc5 and charged_amount5,
        // the same keys holdBooking uses.
        if(!routeType.equalsIgnoreCase("OneWay")){

            if(!returnFare.getResultIndex().equals("")){
                data.put("resultIndex5", returnFare.getResultIndex());
            } else {
                data.put("resultIndex5","");
            }
            if(!returnFare.getLlc().equals("")){
                data.put("llc5", returnFare.getLlc());
            } else {
                data.put("llc5","");
            }
            if(!returnFare.getChargedAmount().equals("")){
                data.put("charged_amount5", returnFare.getChargedAmount());
            } else {
                data.put("charged_amount5","");
            }
        }




        RestClient.getClient().create( ApiService.class ).request(data).enqueue(new Callback<Object>() {
            @Override
            public void onFailure( Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                FlighReviewBooking.this.showErrorDialog();
            }
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                flightRuleResponse = new String();
                statusCode = new String();
                actionCode = new String();
                // The progress dialog closes as soon as any response arrives, before parsing
                // begins.
                ProgressDialogHelper.getInstance().dismiss();
                // segmentList is replaced before parsing, so after a failed or partial response it
                // is an empty or short list rather than the previous one.
                segmentList = new ArrayList<>();
                flightRuleResponse = RestClient.getGson().toJson(response.body());
                Log.d("flightrule", "" + flightRuleResponse);
                actionCode = AppUtils.getJsonValue("Action", flightRuleResponse );
                statusCode = AppUtils.getJsonValue("status_code", flightRuleResponse );
                errorMessage = AppUtils.getJsonValue("message", flightRuleResponse );
                try {
                    // The whole parse runs in one try block. Any missing required key stops it,
                    // and since the forms are built at the end, no form is added in that case.
                    JSONObject returnObject = new JSONObject(flightRuleResponse);
                    JSONObject responseObject = returnObject.getJSONObject("response");
                    // This local shadows the statusCode field. The branches below test the nested
                    // response.status_code, while the field keeps getJsonValue's top-level result.
                    String statusCode = responseObject.getString("status_code");
                    if (statusCode.equals("RCS")) {
                        JSONObject resultObject = responseObject.getJSONObject("Results");
                        // Segments is expected to be an array of journeys, each itself an array of
                        // segment objects. All segments of all journeys are flattened into
                        // segmentList in order; a Segments value that is not an array is skipped.
                        if (resultObject.has("Segments")){
                            if (resultObject.get("Segments") instanceof JSONArray) {
                                JSONArray segmentsArray1 = resultObject.getJSONArray("Segments");
                                JSONArray segmentsArray = resultObject.getJSONArray("Segments");
                                Log.d("segmentlenght",""+segmentsArray1.length());

                                for (int j = 0; j < segmentsArray1.length(); j++) {
                                    JSONArray oneJourneyArray = segmentsArray1.getJSONArray(j);
                                    for (int k = 0; k < oneJourneyArray.length(); k++) {
                                        FlightItinerary flightOneSegmentObject = new FlightItinerary();
                                        JSONObject oneSegmentObject = oneJourneyArray.getJSONObject(k);
                                        // Each optional field that is missing from a segment is
                                        // stored as an empty string rather than left unset.
                                        if (oneSegmentObject.has("Duration")) {
                                            flightOneSegmentObject.setDuration(oneSegmentObject.getString("Duration"));
                                        } else {
                                            flightOneSegmentObject.setDuration("");
                                        }
                                        if (oneSegmentObject.has("CabinBaggage")) {
                                            flightOneSegmentObject.setCabinBaggage(oneSegmentObject.getString("CabinBaggage"));
                                        } else {
                                            flightOneSegmentObject.setCabinBaggage("");
                                        }
                                        if (oneSegmentObject.has("Baggage")) {
                                            flightOneSegmentObject.setBaggage(oneSegmentObject.getString("Baggage"));
                                        } else {
                                            flightOneSegmentObject.setBaggage("");
                                        }

                                        if (oneSegmentObject.has("TripIndicator")) {
                                            flightOneSegmentObject.setTripIndicator(oneSegmentObject.getString("TripIndicator"));
                                        } else {
                                            flightOneSegmentObject.setTripIndicator("");
                                        }
                                        // The key read here is setSegmentIndicator, exactly as
                                        // written.
                                        if (oneSegmentObject.has("setSegmentIndicator")) {
                                            flightOneSegmentObject.setSegmentIndicator(oneSegmentObject.getString("setSegmentIndicator"));
                                        } else {
                                            flightOneSegmentObject.setSegmentIndicator("");
                                        }
                                        // When Airline, Origin or Destination is missing entirely,
                                        // none of the matching setters is called, so those
                                        // FlightItinerary fields keep their initial values.
                                        if (oneSegmentObject.has("Airline")) {
                                            JSONObject airLineObject = oneSegmentObject.getJSONObject("Airline");
                                            if (airLineObject.has("AirlineCode")) {
                                                flightOneSegmentObject.setAirlineCode(airLineObject.getString("AirlineCode"));
                                            } else {
                                                flightOneSegmentObject.setAirlineCode("");
                                            }
                                            if (airLineObject.has("AirlineName")) {
                                                flightOneSegmentObject.setAirlineName(airLineObject.getString("AirlineName"));
                                            } else {
                                                flightOneSegmentObject.setAirlineName("");
                                            }
                                            if (airLineObject.has("FlightNumber")) {
                                                flightOneSegmentObject.setFlightNumber(airLineObject.getString("FlightNumber"));
                                            } else {
                                                flightOneSegmentObject.setFlightNumber("");
                                            }
                                        }
                                        if (oneSegmentObject.has("Origin")) {
                                            JSONObject originObject = oneSegmentObject.getJSONObject("Origin");
                                            // Airport is required inside Origin and Destination.
                                            // getJSONObject throws when it is absent, which ends
                                            // the whole parse in the outer catch.
                                            JSONObject airportObject = originObject.getJSONObject("Airport");
                                            if (airportObject.has("AirportCode")) {
                                                flightOneSegmentObject.setOrigin(airportObject.getString("AirportCode"));
                                            } else {
                                                flightOneSegmentObject.setOrigin("");
                                            }
                                            if (airportObject.has("AirportName")) {
                                                flightOneSegmentObject.setOriginAirportName(airportObject.getString("AirportName"));
                                            } else {
                                                flightOneSegmentObject.setOriginAirportName("");
                                            }
                                            if (airportObject.has("CityCode")) {
                                                flightOneSegmentObject.setOriginCityCode(airportObject.getString("CityCode"));
                                            } else {
                                                flightOneSegmentObject.setOriginCityCode("");
                                            }
                                            if (airportObject.has("CountryCode")) {
                                                flightOneSegmentObject.setOriginCountryCode(airportObject.getString("CountryCode"));
                                            } else {
                                                flightOneSegmentObject.setOriginCountryCode("");
                                            }
                                            if (airportObject.has("CountryName")) {
                                                flightOneSegmentObject.setOriginCountryName(airportObject.getString("CountryName"));
                                            } else {
                                                flightOneSegmentObject.setOriginCountryName("");
                                            }
                                            if (airportObject.has("CityName")) {
                                                flightOneSegmentObject.setOriginCityName(airportObject.getString("CityName"));
                                            } else {
                                                flightOneSegmentObject.setOriginCityName("");
                                            }
                                            // DepTime is read from the Origin object, not from
                                            // Airport; ArrTime is read from Destination the same
                                            // way.
                                            if (originObject.has("DepTime")) {
                                                flightOneSegmentObject.setDepTime(originObject.getString("DepTime"));
                                            } else {
                                                flightOneSegmentObject.setDepTime("");
                                            }

                                        }
                                        if (oneSegmentObject.has("Destination")) {
                                            JSONObject desinationObject = oneSegmentObject.getJSONObject("Destination");
                                            JSONObject airportObject = desinationObject.getJSONObject("Airport");
                                            if (airportObject.has("AirportCode")) {
                                                flightOneSegmentObject.setDestination(airportObject.getString("AirportCode"));
                                            } else {
                                                flightOneSegmentObject.setDestination("");
                                            }
                                            if (airportObject.has("AirportName")) {
                                                flightOneSegmentObject.setDestinationAirportName(airportObject.getString("AirportName"));
                                            } else {
                                                flightOneSegmentObject.setDestinationAirportName("");
                                            }
                                            if (airportObject.has("CityCode")) {
                                                flightOneSegmentObject.setDestinationCityCode(airportObject.getString("CityCode"));
                                            } else {
                                                flightOneSegmentObject.setDestinationCityCode("");
                                            }
                                            if (airportObject.has("CityName")) {
                                                flightOneSegmentObject.setDestinationCityName(airportObject.getString("CityName"));
                                            } else {
                                                flightOneSegmentObject.setDestinationCityName("");
                                            }
                                            if (airportObject.has("CountryName")) {
                                                flightOneSegmentObject.setDestinationCountryName(airportObject.getString("CountryName"));
                                            } else {
                                                flightOneSegmentObject.setDestinationCountryName("");
                                            }
                                            if (desinationObject.has("ArrTime")) {
                                                flightOneSegmentObject.setArrTime(desinationObject.getString("ArrTime"));
                                            } else {
                                                flightOneSegmentObject.setArrTime("");
                                            }
                                        }
                                        // Segments are appended in response order, journey by
                                        // journey, so the outbound segments come before any return
                                        // segments.
                                        segmentList.add(flightOneSegmentObject);
                                    }

                                }
                            }

                        }

                        // FareBreakdown is required in Results. Each entry must carry all six
                        // keys, or getString throws and parsing stops before the forms are built.
                        JSONArray fareBreakdownArray = resultObject.getJSONArray("FareBreakdown");
                        if (fareBreakdownArray != null && fareBreakdownArray.length() > 0) {
                            // A fresh list is made only when the array has entries. An empty
                            // breakdown keeps any earlier list, and the counts stay at their
                            // previous values.
                            fareBreakdownList = new ArrayList<>();
                            for (int i = 0; i < fareBreakdownArray.length(); i++) {
                                fareBreakdownEntry = new HashMap<>();
                                JSONObject fareBreakdownObject = fareBreakdownArray.getJSONObject(i);
                                String currencyValue = fareBreakdownObject.getString("Currency");
                                String passengerTypeValue = fareBreakdownObject.getString("PassengerType");
                                String passengerCountValue = fareBreakdownObject.getString("PassengerCount");
                                String baseFare = fareBreakdownObject.getString("BaseFare");
                                String tax = fareBreakdownObject.getString("Tax");
                                String yqTax = fareBreakdownObject.getString("YQTax");
                                fareBreakdownEntry.put("Currency", currencyValue);
                                fareBreakdownEntry.put("PassengerType", passengerTypeValue);
                                fareBreakdownEntry.put("PassengerCount", passengerCountValue);
                                fareBreakdownEntry.put("BaseFare", baseFare);
                                fareBreakdownEntry.put("Tax", tax);
                                fareBreakdownEntry.put("YQTax", yqTax);
                                fareBreakdownList.add(fareBreakdownEntry);
                                Log.d("hashmapvalue", "" + fareBreakdownEntry.size());

                                // Counts come from the PassengerCount of the Adult, Child and
                                // Infant entries; if a type appears twice, the later count wins.
                                // For example, entries Adult 2 and Child 1 give adultCount 2,
                                // childCount 1 and infantCount 0. Other type strings are listed in
                                // the breakdown but add no forms.
                                if(fareBreakdownObject.has("PassengerType")) {
                                    String passengerType = fareBreakdownObject.getString("PassengerType");
                                    if (passengerType.equals("Adult")) {
                                        adultCount = Integer.parseInt(fareBreakdownObject.getString("PassengerCount"));
                                        adultType = fareBreakdownObject.getString("PassengerType");
                                    }
                                    if (passengerType.equals("Child")) {
                                        childCount = Integer.parseInt(fareBreakdownObject.getString("PassengerCount"));
                                        childType = fareBreakdownObject.getString("PassengerType");
                                    }
                                    if (passengerType.equals("Infant")) {
                                        infantCount = Integer.parseInt(fareBreakdownObject.getString("PassengerCount"));
                                        infantType = fareBreakdownObject.getString("PassengerType");
                                    }
                                }

                                fareBreakdownObject.getString("PassengerType");

                            }
                        }
                        // Both StockRequestState flags false selects domestic forms; either flag
                        // true selects international forms with passport fields. The booking
                        // listener tests the same flags to pick its validation branch.
                        if(StockRequestState.getInstance().isRefreshing() == false && StockRequestState.getInstance().isLoaded() == false) {
                            // children, then adults, then infants
                            while (childrenAdded < childCount) {
                                addDomesticPassengerForm(childrenAdded, childType);
                                childrenAdded++;
                            }
                            // Example with childCount 1 and adultCount 2: the forms are Child,
                            // Adult and Adult 1 at indexes 0, 1 and 2, so index 1 equals
                            // childCount and becomes the lead passenger.
                            while (adultsAdded < adultCount) {
                                addDomesticPassengerForm(adultsAdded, adultType);
                                adultsAdded++;
                            }
                            while (infantsAdded < infantCount) {
                                addDomesticPassengerForm(infantsAdded, infantType);
                                infantsAdded++;
                            }
                        } else {
                            // International forms are added in the same order, which keeps the
                            // lead-passenger index at childCount.
                            while (childrenAdded < childCount) {
                                addInternationalPassengerForm(childrenAdded, childType);
                                childrenAdded++;
                            }
                            while (adultsAdded < adultCount) {
                                addInternationalPassengerForm(adultsAdded, adultType);
                                adultsAdded++;
                            }
                            while (infantsAdded < infantCount) {
                                addInternationalPassengerForm(infantsAdded, infantType);
                                infantsAdded++;
                            }
                        }
                    }else {
                        // For ERR, IIR and OUE the message comes from desc, or from the status
                        // code itself when desc is absent, and the dialog shown closes this screen
                        // on confirm. Other failures show the plain error dialog only when Action
                        // is 0.
                        if (statusCode.equals("ERR") || statusCode.equals("IIR") || statusCode.equals("OUE")) {
                            if (responseObject.has("desc")) {
                                errorMessage = responseObject.getString("desc");
                            } else {
                                errorMessage = responseObject.getString("status_code");
                            }
                            ProgressDialogHelper.getInstance().dismiss();
                            FlighReviewBooking.this.showErrorAndFinish();
                        } else {
                            if (actionCode.equals("0")) {
                                showErrorDialog();

                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Requests a fare quote for the return leg alone. Besides the shared fields it sends only
     * resultIndex5, llc5 and charged_amount5, and the returned breakdown is shown in a popup
     * rather than used for booking. It reads returnFare's index before any route check, so it
     * needs a route other than OneWay.
     */
    public void fetchReturnFareQuote(){
        ProgressDialogHelper.getInstance().show(FlighReviewBooking.this, "Please Wait", "While Processing");
        HashMap<String, Object> data = new HashMap<>();
        data.put("type","flight_FareQuote");
        data.put("admin_id","10001");
        data.put("token",session.getString("token"));
        data.put("userid",session.getString("userid"));
        data.put("roleid",session.getString("roleid"));
        data.put("eDevice","ANDROID");
        data.put("resultId",StockRequestState.getInstance().getDateFilter());
        data.put("sourcecode",StockRequestState.getInstance().getOrderNumber());
        data.put("destinationcode",StockRequestState.getInstance().getStatusMessage());
        if(routeType.equalsIgnoreCase("OneWay")){
            data.put("book_type","Oneway");
        } else {
            data.put("book_type","Return");
        }
        // No outbound resultIndex is sent, so the quote covers only the return fare.
        if(!returnFare.getResultIndex().equals("")){
            data.put("resultIndex5", returnFare.getResultIndex());
        } else {
            data.put("resultIndex5","");
        }
        if(!routeType.equalsIgnoreCase("OneWay")){

            if(!returnFare.getLlc().equals("")){
                data.put("llc5", returnFare.getLlc());
            } else {
                data.put("llc5","");
            }
            if(!returnFare.getChargedAmount().equals("")){
                data.put("charged_amount5", returnFare.getChargedAmount());
            } else {
                data.put("charged_amount5","");
            }
        }




        RestClient.getClient().create( ApiService.class ).request(data).enqueue(new Callback<Object>() {
            @Override
            public void onFailure( Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                FlighReviewBooking.this.showErrorDialog();
            }
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                flightRuleResponse = new String();
                statusCode = new String();
                actionCode = new String();
                // As in fetchFareQuote, the progress dialog closes before the response is parsed.
                ProgressDialogHelper.getInstance().dismiss();

                flightRuleResponse = RestClient.getGson().toJson(response.body());
                Log.d("flightrule", "" + flightRuleResponse);
                actionCode = AppUtils.getJsonValue("Action", flightRuleResponse );
                statusCode = AppUtils.getJsonValue("status_code", flightRuleResponse );
                errorMessage = AppUtils.getJsonValue("message", flightRuleResponse );
                try {
                    JSONObject returnObject = new JSONObject(flightRuleResponse);
                    JSONObject responseObject = returnObject.getJSONObject("response");
                    String statusCode = responseObject.getString("status_code");
                    if (statusCode.equals("RCS")) {
                        JSONObject resultObject = responseObject.getJSONObject("Results");
                        // FareBreakdown is required; its entries are copied with the same six keys
                        // as the outbound breakdown, but the passenger counts and forms are left
                        // alone.
                        JSONArray fareBreakdownArray = resultObject.getJSONArray("FareBreakdown");
                        if (fareBreakdownArray != null && fareBreakdownArray.length() > 0) {
                            returnFareBreakdownList = new ArrayList<>();
                            for (int i = 0; i < fareBreakdownArray.length(); i++) {
                                returnFareEntry = new HashMap<>();
                                JSONObject fareBreakdownObject = fareBreakdownArray.getJSONObject(i);
                                String currencyValue = fareBreakdownObject.getString("Currency");
                                String passengerTypeValue = fareBreakdownObject.getString("PassengerType");
                                String passengerCountValue = fareBreakdownObject.getString("PassengerCount");
                                String baseFare = fareBreakdownObject.getString("BaseFare");
                                String tax = fareBreakdownObject.getString("Tax");
                                String yqTax = fareBreakdownObject.getString("YQTax");
                                returnFareEntry.put("Currency", currencyValue);
                                returnFareEntry.put("PassengerType", passengerTypeValue);
                                returnFareEntry.put("PassengerCount", passengerCountValue);
                                returnFareEntry.put("BaseFare", baseFare);
                                returnFareEntry.put("Tax", tax);
                                returnFareEntry.put("YQTax", yqTax);
                                returnFareBreakdownList.add(returnFareEntry);
                            }
                        }
                        // If a later response carries an empty FareBreakdown, the list from an
                        // earlier call is still set and is shown again.
                        if(returnFareBreakdownList != null && returnFareBreakdownList.size()>0){
                            showReturnFareDetailsPopup(returnFareBreakdownList,null,0,"");
                        }
                    } else {
                        // Errors here use showFareErrorDialog, which only dismisses itself, so the
                        // screen stays open, unlike after a failure of the outbound quote.
                        if (statusCode.equals("ERR") || statusCode.equals("IIR") || statusCode.equals("OUE")) {
                            if (responseObject.has("desc")) {
                                errorMessage = responseObject.getString("desc");
                            } else {
                                errorMessage = responseObject.getString("status_code");
                            }
                            ProgressDialogHelper.getInstance().dismiss();
                            FlighReviewBooking.this.showFareErrorDialog();
                        } else {
                            if (actionCode.equals("0")) {
                                showFareErrorDialog();

                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Shows HTML fare-rule text in a full-screen popup. The text is loaded into a new WebView
     * after each newline is turned into a <br/> tag, so 'Line A' and 'Line B' joined by a newline
     * render on two lines. Only message affects what is displayed.
     */
    public void showFareRulesPopup(HashMap<String,String> fareRuleResponse, Map<String, String> fareBreakdownEntry, int position ,String message){

        // The layout is inflated with no parent, because the popup window itself hosts it.
        View customView = getLayoutInflater().inflate(R.layout.flightfarerule,null);
        Toolbar fareRuleToolbar = (Toolbar) customView.findViewById(R.id.toolbar1);
        Spanned result;

            result = Html.fromHtml(message);


        LinearLayout container = (LinearLayout) customView.findViewById(R.id.container);


        // A fresh WebView is created on each call and added to the inflated layout's container, so
        // each popup has its own instance.
        WebView wv = new WebView(this);

        /** Remove the vertical scrollbar */
        wv.setVerticalScrollBarEnabled(false);
        // A white background is set so the rules stay readable over whatever the popup layout
        // shows behind the WebView.
        wv.setBackgroundColor(getResources().getColor(R.color.white));


        /** Remove long click popups from WebView */
        wv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        wv.setLongClickable(false);
        wv.setHapticFeedbackEnabled(false);



        /** add the WebView to the LinearLayout */
        container.addView(wv);
        Log.d("faredee",""+message);

        // The base URL is null and the text is treated as utf-8 HTML. replaceAll takes a regex,
        // and a literal newline in it matches each newline in the message.
        wv.loadDataWithBaseURL(null, message.replaceAll("\n", "<br/>"), "text/html", "utf-8", "utf-8");



        // create the popup window
        int Width = LinearLayout.LayoutParams.MATCH_PARENT;
        int Height = LinearLayout.LayoutParams.MATCH_PARENT;
        boolean focusable = true;

         // The popup fills the screen, takes focus and accepts outside touches. It is stored in
         // popupWindow, replacing any earlier reference.
         popupWindow = new PopupWindow(customView, Width, Height, focusable);
         popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        Drawable colorDrawab = new BitmapDrawable(getResources(), (Bitmap)null);
        popupWindow.setBackgroundDrawable(colorDrawab);

        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        // show the popup window
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);


    }

    /**
     * Shows the outbound fare breakdown in a full-screen popup. A FareDetailAdapter renders the
     * list of maps, both images load the outbound airline logo URL built like the card logos, and
     * the cancel button dismisses the popup.
     */
    public void showFareDetailsPopup(ArrayList<HashMap<String,String>> fareRuleResponse, Map<String, String> fareBreakdownEntry, int position ,String message){

        View customView = getLayoutInflater().inflate(R.layout.flightfaredetails,null);
        fareDetailsList = (RecyclerView)customView.findViewById(R.id.recyclerView);
        ImageView logoImage = (ImageView) customView.findViewById(R.id.ic_service_provider);
        ImageView largeImage = (ImageView) customView.findViewById(R.id.expandedImage);
        cancelButton = (Button) customView.findViewById(R.id.btn_cancel);
        fareDetailsList.setNestedScrollingEnabled(false);
         // The adapter receives the list itself. fareBreakdownList is replaced, not cleared, by a
         // later quote, so an open popup keeps the entries it was given.
         fareDetailsAdapter = new FareDetailAdapter(this, fareRuleResponse);
        fareDetailsList.setAdapter(fareDetailsAdapter);
        fareDetailsHolder = new AQuery(customView);
        // AQuery loads the logo into both the small and the expanded image from the same URL.
        fareDetailsHolder.id(logoImage).image(session.getString ("domain") + "/images/airline/"+ outboundFare.getAirlineCode()+".png");
        fareDetailsHolder.id(largeImage).image(session.getString ("domain") + "/images/airline/"+ outboundFare.getAirlineCode()+".png");



        // create the popup window
        int Width = LinearLayout.LayoutParams.MATCH_PARENT;
        int Height = LinearLayout.LayoutParams.MATCH_PARENT;
        boolean focusable = true;

        popupWindow = new PopupWindow(customView, Width, Height, focusable);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        Drawable colorDrawab = new BitmapDrawable(getResources(), (Bitmap)null);
        popupWindow.setBackgroundDrawable(colorDrawab);

        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        // show the popup window
        popupWindow.showAtLocation(cancelButton, Gravity.CENTER, 0, 0);
        // The cancel listener dismisses the popupWindow field, so it closes the most recently
        // shown popup.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });


    }
    /**
     * The same popup for the return breakdown, except that both images load the URL returned by
     * StockRequestState's getSearchUrl().
     */
    public void showReturnFareDetailsPopup(ArrayList<HashMap<String,String>> fareRuleResponse, Map<String, String> fareBreakdownEntry, int position ,String message){

        View customView = getLayoutInflater().inflate(R.layout.flightfaredetails,null);
        fareDetailsList = (RecyclerView)customView.findViewById(R.id.recyclerView);
        ImageView logoImage = (ImageView) customView.findViewById(R.id.ic_service_provider);
        ImageView largeImage = (ImageView) customView.findViewById(R.id.expandedImage);

        cancelButton = (Button) customView.findViewById(R.id.btn_cancel);
        fareDetailsList.setNestedScrollingEnabled(false);
        fareDetailsAdapter = new FareDetailAdapter(this, fareRuleResponse);
        fareDetailsList.setAdapter(fareDetailsAdapter);
        fareDetailsHolder = new AQuery(customView);
        fareDetailsHolder.id(logoImage).image(StockRequestState.getInstance().getSearchUrl());

        fareDetailsHolder.id(largeImage).image(StockRequestState.getInstance().getSearchUrl());



        // create the popup window
        int Width = LinearLayout.LayoutParams.MATCH_PARENT;
        int Height = LinearLayout.LayoutParams.MATCH_PARENT;
        boolean focusable = true;

        // As with the other popups, this replaces popupWindow, so the cancel button below closes
        // this one.
        popupWindow = new PopupWindow(customView, Width, Height, focusable);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        Drawable colorDrawab = new BitmapDrawable(getResources(), (Bitmap)null);
        popupWindow.setBackgroundDrawable(colorDrawab);

        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        // show the popup window
        popupWindow.showAtLocation(cancelButton, Gravity.CENTER, 0, 0);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });


    }
    /**
     * Opens FlightReviewActivity with request code 101. It passes both fares (the return one only
     * for routes other than OneWay), the route as routevalue, and selectionType under the key
     * return, so that screen knows which leg was tapped.
     */
    public void openFlightReview(){

        Intent intent = new Intent(getApplicationContext(), FlightReviewActivity.class);
        if(!routeType.equals("OneWay")){
            intent.putExtra("faredetdails1", returnFare);
        }
        intent.putExtra("return",selectionType);
        intent.putExtra("faredetdails", outboundFare);
        intent.putExtra("routevalue", routeType);
        startActivityForResult(intent, 101);
    }
    /**
     * Shows errorMessage in a dialog that only dismisses itself, falling back to the generic Oops
     * text when errorMessage is null or empty. errorMessage holds whatever the most recent
     * callback stored.
     */
    public void showErrorDialog(){
        messageDialog = new MessageDialog(FlighReviewBooking.this);
        messageDialog.setCancelable( false );
        if (errorMessage != null && !errorMessage.equals( "" )) {
            messageDialog.setTitle("");
            messageDialog.setMessage (errorMessage);
        }else{
            messageDialog.setTitle ("Oops");
            messageDialog.setMessage ("Techincal Error Please Contact Customer Care");
        }
        messageDialog.setButtonText( "OK" );
        messageDialog.setCallback( new DialogCallback() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        } );

        messageDialog.show();
    }
    /**
     * Uses the same text rules as showErrorDialog, but confirming closes this screen. Used when
     * the outbound fare quote fails, since the booking cannot go ahead without it.
     */
    public void showErrorAndFinish(){
        messageDialog = new MessageDialog(FlighReviewBooking.this);
        messageDialog.setCancelable( false );
        if (errorMessage != null && !errorMessage.equals( "" )) {
            messageDialog.setTitle("");
            messageDialog.setMessage (errorMessage);
        }else{
            messageDialog.setTitle ("Oops");
            messageDialog.setMessage ("Techincal Error Please Contact Customer Care");
        }
        messageDialog.setButtonText( "OK" );
        messageDialog.setCallback( new DialogCallback() {
            @Override
            public void onConfirm() {
                // When the message is exactly 'Invalid Result ID', pendingAction becomes SEARCH
                // before the screen finishes, as it does after a successful booking.
                if(errorMessage.equals("Invalid Result ID")){
                    AppUtils.pendingAction = "SEARCH";
                }
                finish ();
                messageDialog.dismiss();
            }
        } );

        messageDialog.show();
    }
    /**
     * Behaves like showErrorDialog: it only dismisses itself and leaves the screen open. The
     * return fare quote uses it for its failures.
     */
    public void showFareErrorDialog(){
        messageDialog = new MessageDialog(FlighReviewBooking.this);
        messageDialog.setCancelable( false );
        if (errorMessage != null && !errorMessage.equals( "" )) {
            messageDialog.setTitle("");
            messageDialog.setMessage (errorMessage);
        }else{
            messageDialog.setTitle ("Oops");
            messageDialog.setMessage ("Techincal Error Please Contact Customer Care");
        }
        messageDialog.setButtonText( "OK" );
        messageDialog.setCallback( new DialogCallback() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        } );

        messageDialog.show();
    }
    /**
     * Toolbar navigation closes the screen without sending any request or cancelling the ones
     * already in flight.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
    /**
     * toolbarTitle and returnCard are assigned in onCreate. returnCard is hidden for OneWay routes
     * and shown otherwise.
     */
    FontTextView toolbarTitle;
    CardView returnCard;

}
