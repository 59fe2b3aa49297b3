/*
 * Shows the details of one flight booking. onCreate binds the views, reads a booking id and
 * transaction id from the launching intent, and starts an asynchronous ticket request. The request
 * carries the session credentials and that transaction id. When the reply reports success, it is
 * flattened into one ServiceSettings record, which is stored with the order id, ticket status and
 * airline code in the StockRequestState singleton. The airline logo is chosen and the single
 * detail tab is built after that. Session-configured colours are applied at the end of onCreate
 * and again on every resume, and failures show a one-button message dialog.
 */
package com.talreza.Flight;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import callback.ApiService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.FontTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.flight.TicketPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import listeners.DialogCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import app.report.StockRequestState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.menu.ServiceSettings;

import summaryCard.MessageDialog;

/**
 * Registers itself as the tab listener, but all three tab callbacks are empty, so tab switching
 * works only through the link made to the ViewPager in setupViewPager.
 */
public class FlightViewPdf   extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Holds exactly one title, added in onCreate; its size decides how many tabs setupViewPager
     * creates before the adapter is attached.
     */
    ArrayList<String> tabTitles;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    SessionManager session;
    String placeholderText="";
    FontTextView transactionTypeText,amountText,titleText;
    Toolbar toolbar;
    /**
     * Static, so these ids outlive any single instance and are shared by the whole class; they are
     * overwritten only when the launching intent carries extras.
     */
    public static  String bookingId="",txnId="";

    /**
     * Filled in by the network callback; statusCode is also the text showErrorDialog displays, so
     * it must be assigned before that dialog is built.
     */
    String response,action,statusCode,message;
    /**
     * Receives at most one record per reply, because the success branch adds a single
     * ServiceSettings; the list is then handed to StockRequestState.
     */
    ArrayList<ServiceSettings> tickets;
    ImageView  airlineLogo;

    RelativeLayout parentLayout;

    MessageDialog dialog;
    AppBarLayout appBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.transaction_history_detail);
        // Any exception during setup skips the rest of the block silently, including the ticket
        // request and the colouring.
        try{
            appBar = findViewById(R.id.main_appbar);

            session=new SessionManager(this);
            tabTitles = new ArrayList<>();
            placeholderText=new String();
            tickets = new ArrayList<>();
            session = new SessionManager(getApplicationContext());
            tabTitles.add("Order Details");


            viewPager = (ViewPager) findViewById(R.id.viewpager);
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setOnTabSelectedListener(this);

            airlineLogo=(ImageView)findViewById(R.id.user);
            toolbar = (Toolbar)findViewById(R.id.toolbar);
            titleText=(FontTextView)findViewById(R.id.toolbar_title);
            parentLayout=(RelativeLayout)findViewById(R.id.parentlayout);
            airlineLogo=(ImageView)findViewById(R.id.user);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);


            // Without extras, the static ids keep the values from an earlier instance, or empty
            // strings on first load, and that txnId is what fetchTicket sends.
            if(getIntent().getExtras()!=null){
                bookingId=getIntent().getStringExtra("booking_id");
                txnId=getIntent().getStringExtra("txn_id");
            }
            transactionTypeText=(FontTextView)findViewById(R.id.transaction_type);
            amountText=(FontTextView)findViewById(R.id.txn_amnt);

            session=new SessionManager(this);

            // Tapping anywhere on the toolbar closes the screen, so it acts as the back control.
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // The request is asynchronous, and Retrofit delivers its callback on the main thread
            // later, so applyColors below still runs before the reply is parsed.
            fetchTicket();

            applyColors();
        }catch(Exception e){
            e.printStackTrace();
        }



    }


    /**
     * Builds a form map of session credentials, device details and the transaction id, posts it
     * through the shared Retrofit client, and keeps a progress dialog up until one of the two
     * callbacks dismisses it.
     */
    private void fetchTicket() {
        ProgressDialogHelper.getInstance().show(this,"Please Wait","While Processing");
        HashMap<String,String> params = new HashMap<>() ;
        params.put("type","flight_Ticket");
        params.put("admin_id","10001");
        params.put("token",session.getString("token"));
        params.put("userid",session.getString("userid"));
        params.put("roleid",session.getString("roleid"));
        params.put("eDevice","ANDROID");
        params.put("appversion","1.0.6");
        params.put("appversioncode",AppUtils.appVersionCode);
        // Reads the static txnId, so onCreate must set it from the intent before this method runs.
        params.put("txn_id",txnId);
        params.put("op_code ","AIR");
        // enqueue returns at once; onFailure covers transport errors, while every HTTP reply,
        // including error statuses, arrives in onResponse.
        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // If no earlier reply set statusCode, it is still null here, so the dialog falls
                // back to its generic title and text.
                showErrorDialog();
                ProgressDialogHelper.getInstance().dismiss();

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                FlightViewPdf.this.response = new String();
                  statusCode=new String();
                // Gson first turned the body into a generic object. Serialising it back gives a
                // JSON string that both AppUtils.getJsonValue and org.json can read.
                FlightViewPdf.this.response  = RestClient.getGson().toJson(response.body());
                Log.d("flightrule", "" + FlightViewPdf.this.response);

                action = AppUtils.getJsonValue("Action", FlightViewPdf.this.response);
                statusCode = AppUtils.getJsonValue("status_code", FlightViewPdf.this.response);
                message = AppUtils.getJsonValue("message", FlightViewPdf.this.response);
                try {

                    // The decision uses the status_code inside the nested response object, not the
                    // top-level value read above. A missing response key throws into the outer
                    // catch, which leads straight to dismissing the progress dialog.
                    JSONObject CStatus = new JSONObject(FlightViewPdf.this.response);
                    CStatus = CStatus.getJSONObject("response");
                    String order_status = CStatus.getString("status_code");
                    ServiceSettings modal = new ServiceSettings();

                    // Only an RCS status is parsed into a ticket record; every other code takes
                    // the error branch below.
                    if (order_status.equals("RCS")) {


                        try {
                            JSONObject jdata = new JSONObject(CStatus.toString());

                            // Order id and ticket status go into the singleton through its
                            // merchant id and currency code setters. Both keys are required, and a
                            // missing one abandons the whole parse before any logo or tab is set
                            // up.
                            StockRequestState.getInstance().setMerchantId(jdata.getString("OrderId"));

                            StockRequestState.getInstance().setCurrencyCode(jdata.getString("TicketStatus"));
                            // Without BookTicket no record is added, yet the logo choice and the
                            // tab setup below still run, with an empty list.
                            if (!jdata.isNull("BookTicket")) {

                                JSONObject jbooking = jdata.getJSONObject("BookTicket");
                                // If FlightItinerary is null, the record is still added to
                                // tickets, but none of its fields are set.
                                if (!jbooking.isNull("FlightItinerary")) {
                                    JSONObject jobj = jbooking.getJSONObject("FlightItinerary");
                                    // Each optional itinerary field falls back to an empty string
                                    // when its key is absent, so consumers of the record see a
                                    // string for all of these keys.
                                    if (jobj.has("IssuancePcc")) {
                                        modal.setIssuancePcc(jobj.getString("IssuancePcc"));
                                    } else {
                                        modal.setIssuancePcc("");
                                    }

                                    if (jobj.has("TripIndicator")) {
                                        modal.setTripIndicator(jobj.getString("TripIndicator"));
                                    } else {
                                        modal.setTripIndicator("");
                                    }

                                    if (jobj.has("BookingId")) {
                                        modal.setBookingId(jobj.getString("BookingId"));
                                    } else {
                                        modal.setBookingId("");
                                    }

                                    if (jobj.has("IsCouponAppilcable")) {
                                        modal.setIsCouponApplicable(jobj.getString("IsCouponAppilcable"));
                                    } else {
                                        modal.setIsCouponApplicable("");
                                    }

                                    if (jobj.has("PNR")) {
                                        modal.setPnr(jobj.getString("PNR"));
                                    } else {
                                        modal.setPnr("");
                                    }

                                    if (jobj.has("IsDomestic")) {
                                        modal.setIsDomestic(jobj.getString("IsDomestic"));
                                    } else {
                                        modal.setIsDomestic("");
                                    }

                                    if (jobj.has("Source")) {
                                        modal.setSource(jobj.getString("Source"));
                                    } else {
                                        modal.setSource("");
                                    }

                                    if (jobj.has("Origin")) {
                                        modal.setOrigin(jobj.getString("Origin"));
                                    } else {
                                        modal.setOrigin("");
                                    }

                                    if (jobj.has("Destination")) {
                                        modal.setDestination(jobj.getString("Destination"));
                                    } else {
                                        modal.setDestination("");
                                    }

                                    if (jobj.has("AirlineCode")) {
                                        // The airline code is also kept in the singleton, where
                                        // the logo choice below reads it. An absent code is stored
                                        // as an empty string and leads to the bundled default
                                        // logo.
                                        StockRequestState.getInstance().setOwnerAddress(jobj.getString("AirlineCode"));
                                        modal.setAirlineCode(jobj.getString("AirlineCode"));

                                    } else {
                                        StockRequestState.getInstance().setOwnerAddress("");
                                        modal.setAirlineCode("");

                                    }

                                    if (jobj.has("ValidatingAirlineCode")) {
                                        modal.setValidatingAirlineCode(jobj.getString("ValidatingAirlineCode"));
                                    } else {
                                        modal.setValidatingAirlineCode("");
                                    }

                                    if (jobj.has("AirlineRemark")) {
                                        modal.setAirlineRemark(jobj.getString("AirlineRemark"));
                                    } else {
                                        modal.setAirlineRemark("");
                                    }
                                    if (jobj.has("IsLCC")) {
                                        modal.setIsLcc(jobj.getString("IsLCC"));
                                    } else {
                                        modal.setIsLcc("");
                                    }
                                    if (jobj.has("NonRefundable")) {
                                        modal.setNonRefundable(jobj.getString("NonRefundable"));
                                    } else {
                                        modal.setNonRefundable("");
                                    }
                                    if (jobj.has("FareType")) {
                                        modal.setFareType(jobj.getString("FareType"));
                                    } else {
                                        modal.setFareType("");
                                    }
                                    // Unlike the fields above, a key that is present but holds
                                    // JSON null is also mapped to an empty string here.
                                    if (jobj.has("CreditNoteNo") && !jobj.isNull("CreditNoteNo")) {
                                        modal.setCreditNoteNo(jobj.getString("CreditNoteNo"));
                                    } else {
                                        modal.setCreditNoteNo("");
                                    }
                                    // Fare is required. getJSONObject throws if it is missing, and
                                    // the inner catch then skips adding the record, the logo and
                                    // the tabs.
                                    JSONObject jfare = jobj.getJSONObject("Fare");
                                    if (jfare.has("Currency")) {
                                        modal.setCurrency(jfare.getString("Currency"));
                                    } else {
                                        modal.setCurrency("");
                                    }

                                    if (jfare.has("BaseFare")) {
                                        modal.setBaseFare(jfare.getString("BaseFare"));
                                    } else {
                                        modal.setBaseFare("");
                                    }

                                    if (jfare.has("Tax")) {
                                        modal.setTax(jfare.getString("Tax"));
                                    } else {
                                        modal.setTax("");
                                    }

                                    if (jfare.has("YQTax")) {
                                        modal.setYqTax(jfare.getString("YQTax"));
                                    } else {
                                        modal.setYqTax("");
                                    }

                                    if (jfare.has("OtherCharges")) {
                                        modal.setOtherCharges(jfare.getString("OtherCharges"));
                                    } else {
                                        modal.setOtherCharges("");
                                    }

                                    if (jfare.has("PublishedFare")) {
                                        modal.setPublishedFare(jfare.getString("PublishedFare"));
                                    } else {
                                        modal.setPublishedFare("");
                                    }

                                    if (jfare.has("TotalBaggageCharges")) {
                                        modal.setTotalBaggageCharges(jfare.getString("TotalBaggageCharges"));
                                    } else {
                                        modal.setTotalBaggageCharges("");
                                    }

                                    if (jfare.has("TotalMealCharges")) {
                                        modal.setTotalMealCharges(jfare.getString("TotalMealCharges"));
                                    } else {
                                        modal.setTotalMealCharges("");
                                    }

                                    if (jfare.has("TotalSeatCharges")) {
                                        modal.setTotalSeatCharges(jfare.getString("TotalSeatCharges"));
                                    } else {
                                        modal.setTotalSeatCharges("");
                                    }

                                    if (jfare.has("TotalSpecialServiceCharges")) {
                                        modal.setTotalSpecialServiceCharges(jfare.getString("TotalSpecialServiceCharges"));
                                    } else {
                                        modal.setTotalSpecialServiceCharges("");
                                    }
                                    if (jfare.has("TotalSpecialServiceCharges")) {
                                        modal.setTotalSpecialServiceCharges(jfare.getString("TotalSpecialServiceCharges"));
                                    } else {
                                        modal.setTotalSpecialServiceCharges("");
                                    }


                                    // Each passenger writes into the same fields of one record, so
                                    // with two passengers the second one's name, address, birth
                                    // date and ticket remain. These keys are mandatory, and a
                                    // missing one aborts the parse.
                                    if (!jobj.isNull("Passenger")) {
                                        JSONArray passameger = jobj.getJSONArray("Passenger");
                                        for (int i3 = 0; i3 < passameger.length(); i3++) {
                                            JSONObject jobject = passameger.getJSONObject(i3);
                                            modal.setFirstName(jobject.getString("Fname"));
                                            modal.setLastName(jobject.getString("Lname"));
                                            modal.setAddress(jobject.getString("Addr"));
                                            modal.setDob(jobject.getString("DOB"));
                                            JSONObject jticket = jobject.getJSONObject("Ticket");
                                            modal.setTicketId(jticket.getString("TicketId"));
                                            modal.setTicketNumber(jticket.getString("TicketNumber"));
                                            modal.setIssueDate(jticket.getString("IssueDate"));
                                            modal.setTicketStatus(jticket.getString("Status"));
                                        }
                                    }
                                    // Fare rules also write into that record and replace the
                                    // origin, destination and airline code set from the itinerary,
                                    // with the last rule winning. The singleton's airline code is
                                    // not touched, so the logo still follows the itinerary value.
                                    if (!jobj.isNull("FareRules")) {
                                        JSONArray farearray = jobj.getJSONArray("FareRules");
                                        for (int i4 = 0; i4 < farearray.length(); i4++) {
                                            JSONObject jobject = farearray.getJSONObject(i4);
                                            modal.setOrigin(jobject.getString("Origin"));
                                            modal.setDestination(jobject.getString("Destination"));
                                            modal.setAirlineCode(jobject.getString("Airline"));
                                            modal.setFareBasisCode(jobject.getString("FareBasisCode"));
                                            modal.setFareRuleDetail(jobject.getString("FareRuleDetail"));
                                        }
                                    }
                                }
                                // Reached whenever BookTicket is present, whether or not an
                                // itinerary was parsed into the record.
                                tickets.add(modal);
                            }

                            // Known carriers load their logo from the server domain, others use the bundled default
                            if(StockRequestState.getInstance().getOwnerAddress().equals("SG")){
                                // The domain setting holds the web-service endpoint. Removing the
                                // android/webservices.php path leaves the site root, and
                                // images/airline/SG.png is appended to it to form the logo
                                // address.
                                Glide.with(getApplicationContext()).load(session.getString("domain").replace("android/webservices.php","")+"images/airline/SG.png").thumbnail(.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(airlineLogo);
                            }else if(StockRequestState.getInstance().getOwnerAddress().equals("6E")){
                                Glide.with(getApplicationContext()).load(session.getString("domain").replace("android/webservices.php","")+"images/airline/6E.png").thumbnail(.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(airlineLogo);
                            }else{
                                Glide.with(getApplicationContext()).load(R.drawable.defaultcarrier).thumbnail(.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(airlineLogo);
                            }

                            // The parsed list is placed in the singleton before setupViewPager
                            // runs, so the data is in place when the detail page is created.
                            StockRequestState.getInstance().setStockItems(tickets);

                            // Runs only after a successful parse; any exception above leaves the
                            // screen without tabs while the progress dialog still closes.
                            setupViewPager();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        // For any status other than RCS, the dialog appears only when the
                        // top-level Action is 0. Otherwise the screen stays empty once the
                        // progress dialog closes.
                        if (action.equals("0")) {

                            showErrorDialog();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the success path, the error path and any parse failure caught above,
                // so the progress dialog never stays open after a reply.
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * Tab events need no handling here, because setupWithViewPager already keeps the selected tab
     * and the visible page in step.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * One blank-labelled tab is added per title. setupWithViewPager then clears the tabs and
     * rebuilds them from the adapter's page titles, so the visible labels come from
     * TicketPagerAdapter rather than from these calls.
     */
    public void setupViewPager() {

        // With a null or empty title list no tabs are added here, but the adapter is still
        // attached with that list.
        if (tabTitles != null && tabTitles.size() > 0) {
            for (int i = 0; i < tabTitles.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(""));
            }
        }
        viewPager.setAdapter(new TicketPagerAdapter(getSupportFragmentManager(), tabTitles));
        tabLayout.setupWithViewPager(viewPager);
    }
    /**
     * Reads the theme colour and font colour from the session. Color.parseColor accepts strings
     * such as #RRGGBB and throws on text it cannot parse; the catch swallows that, leaving the
     * views after the failing call uncoloured.
     */
    void applyColors(){
        try{
            String color=session.getString("color");
            String fontColor=session.getString("fontcolor");
            // Font colour is applied only when one is stored, so an empty value keeps the text
            // colours from the layout.
            if(fontColor.length()>0){
                transactionTypeText.setTextColor(Color.parseColor(fontColor));
                amountText.setTextColor(Color.parseColor(fontColor));
                titleText.setTextColor(Color.parseColor(fontColor));
            }
            if(color.length()>0){
                parentLayout.setBackgroundColor(Color.parseColor(color));
                toolbar.setBackgroundColor(Color.parseColor(color));
                tabLayout.setBackgroundColor(Color.parseColor(color));
            }else{
                parentLayout.setBackgroundColor(Color.parseColor(color));
                toolbar.setBackgroundColor(Color.parseColor(color));
                tabLayout.setBackgroundColor(Color.parseColor(color));
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * A new dialog is built on each call and kept in the field so the confirm callback can dismiss
     * that same instance. It is not cancelable, so the OK button is the only way to close it.
     */
    public void showErrorDialog() {

        dialog = new MessageDialog(this);
        dialog.setCancelable(false);
        // When a status code was received, it becomes the message under an Oops title; a null or
        // empty code gives the generic wording instead.
        if(statusCode!=null&&!statusCode.equals("")){
            dialog.setTitle("Oops");
            dialog.setMessage(statusCode);
        }else{
            dialog.setTitle("Something Went Wrong");
            dialog.setMessage("Try again");
        }

        dialog.setButtonText("OK");
        dialog.setCallback(new DialogCallback() {

            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    @Override
    protected void onResume(){
        super.onResume();
        // Re-applying on resume picks up colour settings changed while the screen was in the
        // background; on first start it repeats the call made at the end of onCreate.
        applyColors();
    }
}
