/*
 * Shows the results of a flight search and hands the chosen itineraries to the booking review
 * screen. One-way searches get a single list; round trips get an outbound list beside a return
 * list. onResume starts loadFlights or loadOneWayFlights, which post the criteria read in onCreate
 * and parse the JSON reply into FlightItinerary objects, each with a list of leg segments. They
 * store those objects in the StockRequestState singleton: outbound results as its pending list,
 * return results as its completed list. refreshLists then builds adapters over those shared lists,
 * and the sort, search and selection handlers read or reorder the same lists. The date arrows and
 * the picker rewrite the yyyy-MM-dd fields departureDate and returnDate before asking for a new
 * search.
 */
package com.talreza.Flight;

import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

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
import java.util.Locale;

import app.flight.adapter.FilterableFlightAdapter;
import app.flight.adapter.FlightResultAdapter;

import bus.FlightItinerary;

import callback.ApiService;
import callback.FlightSelectListener;

import listeners.DialogCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.report.StockRequestState;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import androidx.core.content.ContextCompat;

import summaryCard.MessageDialog;

/**
 * The fields carry state between onCreate, the asynchronous search callbacks and the click and
 * touch listeners. A new search clears and refills the holder's lists. The selected-flight fields
 * still point at the objects picked before it until the user taps again.
 */
public class FlightListingActivity extends AppCompatActivity {

    Toolbar toolbar;
    FontTextView toolbarTitle, returnRouteTitle, oneWayNoData, sourceNoData, returnNoData;
    ViaTextViewBold returnJourneyTitle, sourceRouteTitle;
    RecyclerView oneWayList, returnList, sourceList;
    RecyclerView.LayoutManager sourceLayoutManager, returnLayoutManager, oneWayLayoutManager;
    FlightResultAdapter returnAdapter;
    FilterableFlightAdapter sourceAdapter;
    String sourceName, destinationName;
    ImageView nextDateButton, previousDateButton;
    /**
     * Leg list of the return itinerary being parsed. loadFlights replaces it with a new list for
     * each element of "dataReturn", so two itineraries never share one leg list.
     */
    ArrayList<FlightItinerary> returnSegments;
    Menu optionsMenu;
    TextView dateRangeText, returnDateText, departureDateText;
    SessionManager sessionManager;
    /**
     * Return itinerary last tapped in the return list. ReturnFlightClickListener takes it from the
     * holder's completed list by position, and the confirm button sends it as "faredetdails1".
     */
    FlightItinerary selectedReturnFlight;
    /**
     * Sort sheet, built once in onCreate and reused. The sort button shows it only while the
     * holder has outbound results, and each sort option hides it again.
     */
    BottomSheetDialog sortDialog;
    /**
     * JSON object of the outbound leg being read. Both loaders assign it inside their segment
     * loops and use it only within the same iteration.
     */
    JSONObject segmentJson;
    LinearLayout roundTripHeader, bottomLayout;
    ImageView sortButton;
    ImageView previousDepartureButton, nextDepartureButton, nextReturnButton, previousReturnButton;
    RelativeLayout topLayout;
    MessageDialog messageDialog;
    /**
     * Outbound selection marker: "" means nothing is chosen, and OutboundFlightClickListener sets
     * it to "source". onCreate, refreshLists and loadFlights reset it to "".
     * ReturnFlightClickListener refuses to open the confirm sheet while it is "", so the order
     * outbound first, then return, is enforced through this string.
     */
    String selectedSource = "";
    /**
     * Return itineraries parsed by loadFlights. After the whole "dataReturn" array is read, this
     * list is handed to StockRequestState.setCompletedPayments, and refreshLists, the sort
     * handlers and ReturnFlightClickListener read it from there.
     */
    ArrayList<FlightItinerary> returnFlights = new ArrayList<>();
    /**
     * Outbound itineraries parsed by both loaders, appended one per element of "data". The list is
     * handed to StockRequestState.setPendingPayments, which is where every other reader of
     * outbound results gets it.
     */
    ArrayList<FlightItinerary> outboundFlights = new ArrayList<>();
    /**
     * Instant captured when the Activity object is created. onCreate formats it into todayString
     * and compares both travel dates with it to decide whether each date label offers a left
     * arrow.
     */
    Calendar calendar = Calendar.getInstance();
    String todayString = "", selectedDate = "";
    /**
     * Parsed forms of today (twice) and of the two travel dates. They are used only in onCreate,
     * where a travel date equal to today loses its left arrow.
     */
    Date todayForDeparture, departureDay, todayForReturn, returnDay;
    private String statusCode;
    /**
     * Search criteria copied from the launching intent. departureDate and returnDate are
     * yyyy-MM-dd strings; the day-shift helpers and the date picker overwrite them before each new
     * request. route selects one-way behaviour when it equals "OneWay".
     */
    String responseJson, travelClass, fromCode, toCode,
            departureDate, returnDate, adultCount, childCount, infantCount, route;
    /**
     * Leg list of the outbound itinerary being parsed. Each loader recreates it for every element
     * of "data" and attaches it to that itinerary after the legs are read.
     */
    ArrayList<FlightItinerary> outboundSegments;
    /**
     * Filter values that onActivityResult fills from the filter screen's result. Because they are
     * static, they outlive this Activity instance and are seen by any later instance in the same
     * process.
     */
    static String acFilter = "", nonAcFilter = "", seaterFilter = "", sleeperFilter = "";
    static int boardCount, dropCount, operatorCount;
    /**
     * action holds the reply's "Action" value; "0" makes either loader show the error dialog.
     * statusMessage is the text showErrorDialog displays, and it is replaced by the "message" key
     * when Action is "0".
     */
    private String statusMessage, action;
    private ArrayList<FlightItinerary> pendingOutbound = new ArrayList<>(), pendingReturn = new ArrayList<>(), pendingSegments = new ArrayList<>();

    private static String priceRange = "", departureTo = "";
    private static boolean acSelected = false, nonAcSelected = false, seaterSelected, sleeperSelected, cabsSelected = false;
    /**
     * Operator names from the filter screen. onActivityResult copies them out of the serialized
     * list in the result bundle.
     */
    private ArrayList<String> travelsList = new ArrayList<String>();
    /**
     * Bottom sheet shown after a return flight is tapped while an outbound flight is selected. Its
     * confirm button sends both selections to the review screen; its cancel button only dismisses
     * it.
     */
    BottomSheetDialog confirmDialog;
    boolean sourceChosen = false, returnChosen = false;
    View confirmView, sortView;
    /**
     * Options inside the sort sheet. onRadioButtonClicked uses balanceButton to sort by price,
     * nameAscButton by the first leg's airline name and memberIdButton by the first leg's
     * departure time. Whenever one of those three is handled, it also clears the arrow icons on
     * the others and on outstandingButton.
     */
    RadioButton nameAscButton, nameDescButton, memberIdButton, memberIdDescButton, balanceButton, balanceDescButton, outstandingButton, outstandingDescButton;
    /**
     * Tap counter for each sort option. An even count sorts one way and an odd count the other,
     * and the counter grows only when the button reports checked, so repeated taps on the same
     * option alternate the direction.
     */
    int nameSortCount = 0, timeSortCount = 0, priceSortCount = 0, outstandingSortCount = 0;
    Button_ipay confirmButton, cancelButton;
    /**
     * Outbound itinerary last tapped, taken from the holder's pending list by position. It is sent
     * as "faredetdails" both by the one-way shortcut in OutboundFlightClickListener and by the
     * round-trip confirm button.
     */
    FlightItinerary selectedSourceFlight;


    /**
     * Search used for round trips and by the departure and return date labels. It shows a progress
     * dialog and posts the criteria as a flat string map. Its callback rebuilds the holder's
     * outbound list from "data" and, for routes other than one-way, the return list from
     * "dataReturn", then calls refreshLists. The dialog closes in onFailure and at the end of
     * onResponse, including after a parse exception.
     */
    private void loadFlights() {
        //progressbar
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        // Every value is sent as a string under a fixed key. Numeric counts such as adults and
        // children travel in the string form the launching screen supplied.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type", "flight_search");
        param.put("admin_id", "10001");
        param.put("token", sessionManager.getString("token"));
        param.put("userid", sessionManager.getString("userid"));
        param.put("roleid", sessionManager.getString("roleid"));
        param.put("eDevice", "ANDROID");
        param.put("appversion", "1.0.6");
        param.put("appversioncode", AppUtils.appVersionCode);
        param.put("from", fromCode);
        param.put("to", toCode);
        param.put("class", travelClass);
        param.put("route", route);
        // Both key groups are filled from the same fields: departure and arrival both carry
        // departureDate, mdeparture and marrival both carry returnDate, and mfrom, mto and mclass
        // repeat from, to and class.
        param.put("departure", departureDate);
        param.put("arrival", departureDate);
        param.put("adult", adultCount);
        param.put("child", childCount);
        param.put("infant", infantCount);
        // returnDate comes from the intent's "arrival" extra, so it is sent whatever the route.
        param.put("mdeparture", returnDate);
        param.put("marrival", returnDate);
        param.put("mfrom", fromCode);
        param.put("mto", toCode);
        param.put("mclass", travelClass);
        // A copy without "token" is logged so the session token doesn't reach the debug log. The
        // request itself still carries the token in param.
        HashMap<String, String> loggedParams = new HashMap<String, String>(param);
        loggedParams.remove("token");
        Log.d("params", loggedParams.toString());
        // Retrofit's enqueue runs the call off the calling thread and reports back through exactly
        // one of onFailure or onResponse. No further code in loadFlights runs after this
        // statement.
        RestClient.getClient()
                .create(ApiService.class)
                .getResponse(param)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> apiCall, Throwable th) {
                        // Transport failure. statusMessage is not reset here, so the dialog
                        // repeats the last server message if an earlier reply set one; otherwise
                        // it shows the generic text. The lists and the holder are left untouched.
                        showErrorDialog();
                        ProgressDialogHelper.getInstance().dismiss();
                    }

                    @Override
                    public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                        // Cleared before reading the new reply so text from a previous search
                        // doesn't survive if extraction fails.
                        responseJson = new String();
                        statusMessage = new String();

                        // Outbound results of the previous search are removed before parsing. The
                        // size check only skips calling clear on a list that is already empty.
                        if (StockRequestState.getInstance().getPendingPayments() != null && StockRequestState.getInstance().getPendingPayments().size() > 0) {
                            StockRequestState.getInstance().getPendingPayments().clear();
                        }

                        // Return results are removed too. For a one-way reply nothing later
                        // refills this list, so round-trip views built from it show their empty
                        // state.
                        if (StockRequestState.getInstance().getCompletedPayments() != null && StockRequestState.getInstance().getCompletedPayments().size() > 0) {
                            StockRequestState.getInstance().getCompletedPayments().clear();
                        }

                        // The body arrives as a generic Object, so Gson turns it back into a JSON
                        // string. Both AppUtils.getJsonValue and the org.json parser below read
                        // that string.
                        responseJson = RestClient.getGson().toJson(apiResponse.body());
                        Log.d("flightlog", "" + responseJson);
                        // These top-level values are read before any status check, so action,
                        // statusMessage and statusCode always reflect the newest reply.
                        action = AppUtils.getJsonValue("Action", responseJson);
                        statusMessage = AppUtils.getJsonValue("status_message", responseJson);
                        statusCode = AppUtils.getJsonValue("status_code", responseJson);
                        // The reply's top-level ResultId is stored in the holder through
                        // setDateFilter, before the status is checked.
                        StockRequestState.getInstance().setDateFilter(AppUtils.getJsonValue("ResultId", responseJson));
                        // Action "0" marks a rejected search: the reply's "message" replaces
                        // statusMessage, the error dialog opens and all three lists are hidden.
                        // Parsing below still runs, so a reply that also carries status_code "TXN"
                        // would refill the lists and make them visible again.
                        if (action.equals("0")) {
                            statusMessage = AppUtils.getJsonValue("message", responseJson);
                            showErrorDialog();
                            oneWayList.setVisibility(View.GONE);
                            sourceList.setVisibility(View.GONE);
                            returnList.setVisibility(View.GONE);
                        }
                        try {
                            // Any outbound pick from an earlier search is forgotten, so a return
                            // tap asks for a fresh outbound selection.
                            selectedSource = "";
                            JSONObject jsonObject = new JSONObject(responseJson);
                            // getString throws JSONException when status_code is absent. The catch
                            // below swallows the exception, and the progress dialog still closes
                            // after it.
                            statusCode = jsonObject.getString("status_code");
                            // Only status_code "TXN" is parsed. Any other code leaves the holder's
                            // lists empty and the views as they are, with no dialog unless Action
                            // was "0".
                            if (statusCode.equals("TXN")) {
                                new JSONTokener(responseJson).nextValue();
                                // Each element of "data" is one outbound itinerary: top-level
                                // booking flags, a Fare object, an optional FareBreakdown,
                                // FareRules, and a Segments array with one entry per flight leg.
                                JSONArray jArray = jsonObject.getJSONArray("data");
                                for (int m = 0; m < jArray.length(); m++) {

                                    // A new itinerary and a new leg list per element, so legs
                                    // never leak from one itinerary into the next.
                                    FlightItinerary flight_ = new FlightItinerary();
                                    JSONObject js = jArray.getJSONObject(m);
                                    outboundSegments = new ArrayList<>();

                                    // Every optional key follows the same rule: if it is present
                                    // and not JSON null, its string form is stored; otherwise ""
                                    // is stored. These setters therefore never receive null from
                                    // this parser. getString turns numbers and booleans into their
                                    // text.
                                    if (js.has("IsUpsellAllowed") && !js.isNull("IsUpsellAllowed"))
                                        flight_.setIsUpsellAllowed(js.getString("IsUpsellAllowed"));

                                    else {
                                        flight_.setIsUpsellAllowed("");
                                    }
                                    if (js.has("ResultIndex") && !js.isNull("ResultIndex"))
                                        flight_.setResultIndex(js.getString("ResultIndex"));

                                    else {
                                        flight_.setResultIndex("");
                                    }
                                    if (js.has("ResultId") && !js.isNull("ResultId"))
                                        flight_.setResultId(js.getString("ResultId"));

                                    else {
                                        flight_.setResultId("");
                                    }
                                    if (js.has("Source") && !js.isNull("Source")) {
                                        flight_.setSource(js.getString("Source"));
                                    } else {
                                        flight_.setSource("");
                                    }
                                    if (js.has("IsLCC") && !js.isNull("IsLCC")) {
                                        flight_.setIsLCC(js.getString("IsLCC"));
                                    } else {
                                        flight_.setIsLCC("");
                                    }
                                    if (js.has("IsRefundable") && !js.isNull("IsRefundable")) {
                                        flight_.setIsRefundable(js.getString("IsRefundable"));
                                    } else {
                                        flight_.setIsRefundable("");
                                    }
                                    if (js.has("IsGSTMandatory") && !js.isNull("IsGSTMandatory")) {
                                        flight_.setIsGSTMandatory(js.getString("IsGSTMandatory"));
                                    } else {
                                        flight_.setIsGSTMandatory("");
                                    }
                                    if (js.has("GSTAllowed") && !js.isNull("GSTAllowed")) {
                                        flight_.setGSTAllowed(js.getString("GSTAllowed"));
                                    } else {
                                        flight_.setGSTAllowed("");
                                    }
                                    if (js.has("AirlineRemark") && !js.isNull("AirlineRemark")) {
                                        flight_.setAirlineRemark(js.getString("AirlineRemark"));
                                    } else {
                                        flight_.setAirlineRemark("");
                                    }
                                    // Top-level AirlineCode. The FareRules "Airline" read further
                                    // down overwrites it, so the itinerary-level code ends up
                                    // coming from the fare rules.
                                    if (js.has("AirlineCode") && !js.isNull("AirlineCode")) {
                                        flight_.setAirlineCode(js.getString("AirlineCode"));
                                    } else {
                                        flight_.setAirlineCode("");
                                    }
                                    if (js.has("ValidatingAirline") && !js.isNull("ValidatingAirline")) {
                                        flight_.setValidatingAirline(js.getString("ValidatingAirline"));
                                    } else {
                                        flight_.setValidatingAirline("");
                                    }
                                    if (js.has("TicketAdvisory") && !js.isNull("TicketAdvisory")) {
                                        flight_.setTicketAdvisory(js.getString("TicketAdvisory"));
                                    } else {
                                        flight_.setTicketAdvisory("");
                                    }
                                    // The server's segment count is kept as text. The leg list
                                    // itself is built separately from "Segments" and may differ in
                                    // length.
                                    if (js.has("Segmentscount") && !js.isNull("Segmentscount")) {
                                        flight_.setSegmentsCount(js.getString("Segmentscount"));
                                    } else {
                                        flight_.setSegmentsCount("");
                                    }


                                    // Fare is mandatory: getJSONObject throws when it is missing,
                                    // which aborts the whole parse. Itineraries already added stay
                                    // in outboundFlights, but the holder is not updated and
                                    // refreshLists is not called, because both happen after the
                                    // loops.
                                    JSONObject obj_fare = js.getJSONObject("Fare");
                                    // Currency from Fare. A FareBreakdown entry overwrites it
                                    // below whenever a breakdown is present.
                                    if (obj_fare.has("Currency") && !obj_fare.isNull("Currency")) {
                                        flight_.setCurrency(obj_fare.getString("Currency"));
                                    } else {
                                        flight_.setCurrency("");
                                    }
                                    // BaseFare, Tax and YQTax taken from Fare are provisional: any
                                    // FareBreakdown below replaces all three, with "" for keys an
                                    // entry lacks.
                                    if (obj_fare.has("BaseFare") && !obj_fare.isNull("BaseFare")) {
                                        flight_.setBaseFare(obj_fare.getString("BaseFare"));
                                    } else {
                                        flight_.setBaseFare("");
                                    }
                                    if (obj_fare.has("Tax") && !obj_fare.isNull("Tax")) {
                                        flight_.setTax(obj_fare.getString("Tax"));
                                    } else {
                                        flight_.setTax("");
                                    }
                                    if (obj_fare.has("YQTax") && !obj_fare.isNull("YQTax")) {
                                        flight_.setYQTax(obj_fare.getString("YQTax"));
                                    } else {
                                        flight_.setYQTax("");
                                    }
                                    if (obj_fare.has("OtherCharges") && !obj_fare.isNull("OtherCharges")) {
                                        flight_.setOtherCharges(obj_fare.getString("OtherCharges"));
                                    } else {
                                        flight_.setOtherCharges("");
                                    }
                                    // PublishedFare and the total charge fields are taken only
                                    // from Fare and nothing below overwrites them.
                                    if (obj_fare.has("PublishedFare") && !obj_fare.isNull("PublishedFare")) {
                                        flight_.setPublishedFare(obj_fare.getString("PublishedFare"));
                                    } else {
                                        flight_.setPublishedFare("");
                                    }
                                    if (obj_fare.has("TotalBaggageCharges") && !obj_fare.isNull("TotalBaggageCharges")) {
                                        flight_.setTotalBaggageCharges(obj_fare.getString("TotalBaggageCharges"));
                                    } else {
                                        flight_.setTotalBaggageCharges("");
                                    }
                                    if (obj_fare.has("TotalMealCharges") && !obj_fare.isNull("TotalMealCharges")) {
                                        flight_.setTotalMealCharges(obj_fare.getString("TotalMealCharges"));
                                    } else {
                                        flight_.setTotalMealCharges("");
                                    }
                                    if (obj_fare.has("TotalSeatCharges") && !obj_fare.isNull("TotalSeatCharges")) {
                                        flight_.setTotalSeatCharges(obj_fare.getString("TotalSeatCharges"));
                                    } else {
                                        flight_.setTotalSeatCharges("");
                                    }
                                    if (obj_fare.has("TotalSpecialServiceCharges") && !obj_fare.isNull("TotalSpecialServiceCharges")) {
                                        flight_.setTotalSpecialServiceCharges(obj_fare.getString("TotalSpecialServiceCharges"));
                                    } else {
                                        flight_.setTotalSpecialServiceCharges("");
                                    }


                                    // FareBreakdown can arrive as an array or as a single object.
                                    // Both forms write the same six fields onto the itinerary;
                                    // without the key, the Fare values stay.
                                    if (js.has("FareBreakdown")) {
                                        if (js.get("FareBreakdown") instanceof JSONArray) {
                                            JSONArray obj_fare_breakdown = js.getJSONArray("FareBreakdown");
                                            // Every entry writes into the same itinerary fields,
                                            // so the last entry wins. Example: Fare.BaseFare
                                            // "5000" followed by entries with BaseFare "3000" and
                                            // then "2000" leaves BaseFare "2000". A last entry
                                            // without Tax resets Tax to "".
                                            for (int n = 0; n < obj_fare_breakdown.length(); n++) {
                                                JSONObject brk = obj_fare_breakdown.getJSONObject(n);
                                                if (brk.has("Currency") && !brk.isNull("Currency")) {
                                                    flight_.setCurrency(brk.getString("Currency"));
                                                } else {
                                                    flight_.setCurrency("");
                                                }
                                                if (brk.has("PassengerType") && !brk.isNull("PassengerType")) {
                                                    flight_.setPassengerType(brk.getString("PassengerType"));
                                                } else {
                                                    flight_.setPassengerType("");
                                                }
                                                if (brk.has("PassengerCount") && !brk.isNull("PassengerCount")) {
                                                    flight_.setPassengerCount(brk.getString("PassengerCount"));
                                                } else {
                                                    flight_.setPassengerCount("");
                                                }
                                                if (brk.has("BaseFare") && !brk.isNull("BaseFare")) {
                                                    flight_.setBaseFare(brk.getString("BaseFare"));
                                                } else {
                                                    flight_.setBaseFare("");
                                                }
                                                if (brk.has("Tax") && !brk.isNull("Tax")) {
                                                    flight_.setTax(brk.getString("Tax"));
                                                } else {
                                                    flight_.setTax("");
                                                }
                                                if (brk.has("YQTax") && !brk.isNull("YQTax")) {
                                                    flight_.setYQTax(brk.getString("YQTax"));
                                                } else {
                                                    flight_.setYQTax("");
                                                }
                                            }
                                        } else {
                                            // A single breakdown object is treated like a
                                            // one-entry array.
                                            if (js.has("FareBreakdown")) {
                                                JSONObject brk = js.getJSONObject("FareBreakdown");
                                                if (brk.has("Currency") && !brk.isNull("Currency")) {
                                                    flight_.setCurrency(brk.getString("Currency"));
                                                } else {
                                                    flight_.setCurrency("");
                                                }
                                                if (brk.has("PassengerType") && !brk.isNull("PassengerType")) {
                                                    flight_.setPassengerType(brk.getString("PassengerType"));
                                                } else {
                                                    flight_.setPassengerType("");
                                                }
                                                if (brk.has("PassengerCount") && !brk.isNull("PassengerCount")) {
                                                    flight_.setPassengerCount(brk.getString("PassengerCount"));
                                                } else {
                                                    flight_.setPassengerCount("");
                                                }
                                                if (brk.has("BaseFare") && !brk.isNull("BaseFare")) {
                                                    flight_.setBaseFare(brk.getString("BaseFare"));
                                                } else {
                                                    flight_.setBaseFare("");
                                                }
                                                if (brk.has("Tax") && !brk.isNull("Tax")) {
                                                    flight_.setTax(brk.getString("Tax"));
                                                } else {
                                                    flight_.setTax("");
                                                }
                                                if (brk.has("YQTax") && !brk.isNull("YQTax")) {
                                                    flight_.setYQTax(brk.getString("YQTax"));
                                                } else {
                                                    flight_.setYQTax("");
                                                }
                                            }
                                        }
                                    }


                                    // js.get throws when FareRules is missing, aborting the parse
                                    // just like a missing Fare. An object is read once; an array
                                    // is looped below, with the last rule's values winning.
                                    if (!(js.get("FareRules") instanceof JSONArray)) {
                                        JSONObject obj_fare_rules = js.getJSONObject("FareRules");
                                        if (obj_fare_rules.has("Origin") && !obj_fare_rules.isNull("Origin")) {
                                            flight_.setOrigin(obj_fare_rules.getString("Origin"));
                                        } else {
                                            flight_.setOrigin("");
                                        }
                                        if (obj_fare_rules.has("Destination") && !obj_fare_rules.isNull("Destination")) {
                                            flight_.setDestination(obj_fare_rules.getString("Destination"));
                                        } else {
                                            flight_.setDestination("");
                                        }
                                        if (obj_fare_rules.has("Airline") && !obj_fare_rules.isNull("Airline")) {
                                            // The rule's "Airline" replaces the top-level
                                            // AirlineCode, and a rule without it sets the code to
                                            // "". For return itineraries,
                                            // ReturnFlightClickListener builds its logo path from
                                            // this same field.
                                            flight_.setAirlineCode(obj_fare_rules.getString("Airline"));
                                        } else {
                                            flight_.setAirlineCode("");
                                        }
                                        if (obj_fare_rules.has("FareBasisCode") && !obj_fare_rules.isNull("FareBasisCode")) {
                                            flight_.setFareBasisCode(obj_fare_rules.getString("FareBasisCode"));
                                        } else {
                                            flight_.setFareBasisCode("");
                                        }
                                        // Rule detail, restriction and family code are stored as
                                        // the server's text, unparsed.
                                        if (obj_fare_rules.has("FareRuleDetail") && !obj_fare_rules.isNull("FareRuleDetail")) {
                                            flight_.setFareRuleDetail(obj_fare_rules.getString("FareRuleDetail"));
                                        } else {
                                            flight_.setFareRuleDetail("");
                                        }
                                        if (obj_fare_rules.has("FareRestriction") && !obj_fare_rules.isNull("FareRestriction")) {
                                            flight_.setFareRestriction(obj_fare_rules.getString("FareRestriction"));
                                        } else {
                                            flight_.setFareRestriction("");
                                        }
                                        if (obj_fare_rules.has("FareFamilyCode") && !obj_fare_rules.isNull("FareFamilyCode")) {
                                            flight_.setFareFamilyCode(obj_fare_rules.getString("FareFamilyCode"));
                                        } else {
                                            flight_.setFareFamilyCode("");
                                        }
                                        if (obj_fare_rules.has("FareRuleIndex") && !obj_fare_rules.isNull("FareRuleIndex")) {
                                            flight_.setFareRuleIndex(obj_fare_rules.getString("FareRuleIndex"));

                                        } else {
                                            flight_.setFareRuleIndex("");
                                        }
                                    } else {
                                        // Array form: each rule overwrites the previous one's
                                        // fields. Example: rules for two legs leave Origin and
                                        // Destination from the second rule only.
                                        JSONArray obj_fare_rules = js.getJSONArray("FareRules");
                                        for (int p = 0; p < obj_fare_rules.length(); p++) {
                                            JSONObject pobj = obj_fare_rules.getJSONObject(p);
                                            if (pobj.has("Origin") && !pobj.isNull("Origin")) {
                                                flight_.setOrigin(pobj.getString("Origin"));
                                            } else {
                                                flight_.setOrigin("");
                                            }
                                            if (pobj.has("Destination") && !pobj.isNull("Destination")) {
                                                flight_.setDestination(pobj.getString("Destination"));
                                            } else {
                                                flight_.setDestination("");
                                            }
                                            if (pobj.has("Airline") && !pobj.isNull("Airline")) {
                                                flight_.setAirlineCode(pobj.getString("Airline"));
                                            } else {
                                                flight_.setAirlineCode("");
                                            }
                                            if (pobj.has("FareBasisCode") && !pobj.isNull("FareBasisCode")) {
                                                flight_.setFareBasisCode(pobj.getString("FareBasisCode"));
                                            } else {
                                                flight_.setFareBasisCode("");
                                            }
                                            if (pobj.has("FareRuleDetail") && !pobj.isNull("FareRuleDetail")) {
                                                flight_.setFareRuleDetail(pobj.getString("FareRuleDetail"));
                                            } else {
                                                flight_.setFareRuleDetail("");
                                            }
                                            if (pobj.has("FareRestriction") && !pobj.isNull("FareRestriction")) {
                                                flight_.setFareRestriction(pobj.getString("FareRestriction"));
                                            } else {
                                                flight_.setFareRestriction("");
                                            }
                                            if (pobj.has("FareFamilyCode") && !pobj.isNull("FareFamilyCode")) {
                                                flight_.setFareFamilyCode(pobj.getString("FareFamilyCode"));
                                            } else {
                                                flight_.setFareFamilyCode("");
                                            }
                                            if (pobj.has("FareRuleIndex") && !pobj.isNull("FareRuleIndex")) {
                                                flight_.setFareRuleIndex(pobj.getString("FareRuleIndex"));
                                            } else {
                                                flight_.setFareRuleIndex("");
                                            }
                                        }
                                    }


                                    // Legs are parsed only when Segments is present as an array.
                                    // Otherwise the itinerary keeps an empty leg list, which the
                                    // name and time sorts cannot handle because they read the
                                    // first leg.
                                    if (js.has("Segments") && (js.get("Segments") instanceof JSONArray)) {
                                        JSONArray jArray1 = js.getJSONArray("Segments");
                                        for (int j = 0; j < jArray1.length(); j++) {
                                            // Each leg becomes its own FlightItinerary carrying
                                            // leg-level fields only; fare data stays on the parent
                                            // itinerary.
                                            FlightItinerary flight = new FlightItinerary();
                                            segmentJson = jArray1.getJSONObject(j);
                                            // Origin, its Airport, Destination, its Airport and
                                            // Airline are mandatory objects on every leg. If any
                                            // is missing, getJSONObject throws and the rest of the
                                            // reply is abandoned.
                                            JSONObject obd = segmentJson.getJSONObject("Origin");

                                            // DepTime
                                            if (obd.has("DepTime") && !obd.isNull("DepTime")) {
                                                flight.setDepTime(obd.getString("DepTime"));
                                            } else {
                                                flight.setDepTime("");
                                            }

                                            // The origin airport supplies the leg's origin code,
                                            // name, terminal, city and country.
                                            JSONObject abd = obd.getJSONObject("Airport");
                                            if (abd.has("AirportCode") && !abd.isNull("AirportCode")) {
                                                flight.setOrigin(abd.getString("AirportCode"));
                                            } else {
                                                flight.setOrigin("");
                                            }

                                            if (abd.has("AirportName") && !abd.isNull("AirportName")) {
                                                flight.setOriginAirportName(abd.getString("AirportName"));
                                            } else {
                                                flight.setOriginAirportName("");
                                            }

                                            if (abd.has("Terminal") && !abd.isNull("Terminal")) {
                                                flight.setOriginTerminal(abd.getString("Terminal"));
                                            } else {
                                                flight.setOriginTerminal("");
                                            }

                                            if (abd.has("CityCode") && !abd.isNull("CityCode")) {
                                                flight.setOriginCityCode(abd.getString("CityCode"));
                                            } else {
                                                flight.setOriginCityCode("");
                                            }
                                            if (abd.has("CityName") && !abd.isNull("CityName")) {
                                                flight.setOriginCityName(abd.getString("CityName"));
                                            } else {
                                                flight.setOriginCityName("");
                                            }
                                            if (abd.has("CountryCode") && !abd.isNull("CountryCode")) {
                                                flight.setOriginCountryCode(abd.getString("CountryCode"));
                                            } else {
                                                flight.setOriginCountryCode("");
                                            }
                                            if (abd.has("CountryName") && !abd.isNull("CountryName")) {
                                                flight.setOriginCountryName(abd.getString("CountryName"));
                                            } else {
                                                flight.setOriginCountryName("");
                                            }

                                            JSONObject destn = segmentJson.getJSONObject("Destination");
                                            // ArrTime
                                            if (destn.has("ArrTime") && !destn.isNull("ArrTime")) {
                                                flight.setArrTime(destn.getString("ArrTime"));
                                            } else {
                                                flight.setArrTime("");
                                            }
                                            // GroundTime is read again further down with the same
                                            // value, so this first write has no lasting effect.
                                            if (segmentJson.has("GroundTime") && !segmentJson.isNull("GroundTime")) {
                                                flight.setGroundTime(segmentJson.getString("GroundTime"));
                                            } else {
                                                flight.setGroundTime("");
                                            }
                                            if (segmentJson.has("GroundTimelayover") && !segmentJson.isNull("GroundTimelayover")) {
                                                flight.setGroundTimeLayover(segmentJson.getString("GroundTimelayover"));
                                            } else {
                                                flight.setGroundTimeLayover("");
                                            }
                                            // The destination airport fills the destination-side
                                            // fields in the same way as the origin block.
                                            JSONObject abd1 = destn.getJSONObject("Airport");
                                            if (abd1.has("AirportCode") && !abd1.isNull("AirportCode")) {
                                                flight.setDestination(abd1.getString("AirportCode"));
                                            } else {
                                                flight.setDestination("");
                                            }

                                            if (abd1.has("AirportName") && !abd1.isNull("AirportName")) {
                                                flight.setDestinationAirportName(abd1.getString("AirportName"));
                                            } else {
                                                flight.setDestinationAirportName("");
                                            }

                                            if (abd1.has("Terminal") && !abd1.isNull("Terminal")) {
                                                flight.setDestinationTerminal(abd1.getString("Terminal"));
                                            } else {
                                                flight.setDestinationTerminal("");
                                            }
                                            if (abd1.has("CityCode") && !abd1.isNull("CityCode")) {
                                                flight.setDestinationCityCode(abd1.getString("CityCode"));
                                            } else {
                                                flight.setDestinationCityCode("");
                                            }

                                            if (abd1.has("CityName") && !abd1.isNull("CityName")) {
                                                flight.setDestinationCityName(abd1.getString("CityName"));
                                            } else {
                                                flight.setDestinationCityName("");
                                            }
                                            if (abd1.has("CountryCode") && !abd1.isNull("CountryCode")) {
                                                flight.setDestinationCountryCode(abd1.getString("CountryCode"));
                                            } else {
                                                flight.setDestinationCountryCode("");
                                            }
                                            if (abd1.has("CountryName") && !abd1.isNull("CountryName")) {
                                                flight.setDestinationCountryName(abd1.getString("CountryName"));
                                            } else {
                                                flight.setDestinationCountryName("");
                                            }

                                            // Baggage allowances are kept as the server's text.
                                            if (segmentJson.has("Baggage") && !segmentJson.isNull("Baggage")) {
                                                flight.setBaggage(segmentJson.getString("Baggage"));
                                            } else {
                                                flight.setBaggage("");
                                            }
                                            if (segmentJson.has("CabinBaggage") && !segmentJson.isNull("CabinBaggage")) {
                                                flight.setCabinBaggage(segmentJson.getString("CabinBaggage"));
                                            } else {
                                                flight.setCabinBaggage("");
                                            }
                                            // Duration is written twice: here with "Mnts"
                                            // appended, then again below without it, so the stored
                                            // value is the raw one. Example: Duration 135 is first
                                            // stored as "135Mnts" and finally as "135".
                                            if (segmentJson.has("Duration") && !segmentJson.isNull("Duration")) {
                                                flight.setDuration(segmentJson.getString("Duration") + "Mnts");
                                            } else {
                                                flight.setDuration("");
                                            }
                                            if (segmentJson.has("TripIndicator") && !segmentJson.isNull("TripIndicator")) {
                                                flight.setTripIndicator(segmentJson.getString("TripIndicator"));
                                            } else {
                                                flight.setTripIndicator("");
                                            }
                                            if (segmentJson.has("SegmentIndicator") && !segmentJson.isNull("SegmentIndicator")) {
                                                flight.setSegmentIndicator(segmentJson.getString("SegmentIndicator"));
                                            } else {
                                                flight.setSegmentIndicator("");
                                            }
                                            if (segmentJson.has("NoOfSeatAvailable") && !segmentJson.isNull("NoOfSeatAvailable")) {
                                                flight.setNoOfSeatAvailable(segmentJson.getString("NoOfSeatAvailable"));
                                            } else {
                                                flight.setNoOfSeatAvailable("");
                                            }
                                            // Final Duration write, without the suffix.
                                            if (segmentJson.has("Duration") && !segmentJson.isNull("Duration")) {
                                                flight.setDuration(segmentJson.getString("Duration"));
                                            } else {
                                                flight.setDuration("");
                                            }
                                            if (segmentJson.has("GroundTime") && !segmentJson.isNull("GroundTime")) {
                                                flight.setGroundTime(segmentJson.getString("GroundTime"));
                                            } else {
                                                flight.setGroundTime("");
                                            }
                                            if (segmentJson.has("Mile") && !segmentJson.isNull("Mile")) {
                                                flight.setMile(segmentJson.getString("Mile"));
                                            } else {
                                                flight.setMile("");
                                            }

                                            if (segmentJson.has("FlightInfoIndex") && !segmentJson.isNull("FlightInfoIndex")) {
                                                flight.setFlightInfoIndex(segmentJson.getString("FlightInfoIndex"));
                                            } else {
                                                flight.setFlightInfoIndex("");
                                            }
                                            if (segmentJson.has("StopPoint") && !segmentJson.isNull("StopPoint")) {
                                                flight.setStopPoint(segmentJson.getString("StopPoint"));
                                            } else {
                                                flight.setStopPoint("");
                                            }
                                            if (segmentJson.has("StopPointArrivalTime") && !segmentJson.isNull("StopPointArrivalTime")) {
                                                flight.setStopPointArrivalTime(segmentJson.getString("StopPointArrivalTime"));
                                            } else {
                                                flight.setStopPointArrivalTime("");
                                            }
                                            if (segmentJson.has("StopPointDepartureTime") && !segmentJson.isNull("StopPointDepartureTime")) {
                                                flight.setStopPointDepartureTime(segmentJson.getString("StopPointDepartureTime"));
                                            } else {
                                                flight.setStopPointDepartureTime("");
                                            }
                                            if (segmentJson.has("Craft") && !segmentJson.isNull("Craft")) {
                                                flight.setCraft(segmentJson.getString("Craft"));
                                            } else {
                                                flight.setCraft("");
                                            }
                                            // The leg's "Remark" is stored in that leg's
                                            // AirlineRemark field, separately from the parent
                                            // itinerary's AirlineRemark.
                                            if (segmentJson.has("Remark") && !segmentJson.isNull("Remark")) {
                                                flight.setAirlineRemark(segmentJson.getString("Remark"));
                                            } else {
                                                flight.setAirlineRemark("");
                                            }
                                            if (segmentJson.has("IsETicketEligible") && !segmentJson.isNull("IsETicketEligible")) {
                                                flight.setIsETicketEligible(segmentJson.getString("IsETicketEligible"));
                                            } else {
                                                flight.setIsETicketEligible("");
                                            }
                                            if (segmentJson.has("FlightStatus") && !segmentJson.isNull("FlightStatus")) {
                                                flight.setFlightStatus(segmentJson.getString("FlightStatus"));
                                            } else {
                                                flight.setFlightStatus("");
                                            }
                                            if (segmentJson.has("AccumulatedDuration") && !segmentJson.isNull("AccumulatedDuration")) {
                                                flight.setAccumulatedDuration(segmentJson.getString("AccumulatedDuration"));
                                            } else {
                                                flight.setAccumulatedDuration("");
                                            }
                                            // DepTime
                                            if (segmentJson.has("DepTime") && !segmentJson.isNull("DepTime")) {
                                                flight.setDepTime(segmentJson.getString("DepTime"));
                                            } else {
                                                flight.setDepTime("");
                                            }
                                            // ArrTime
                                            if (segmentJson.has("ArrTime") && !segmentJson.isNull("ArrTime")) {
                                                flight.setArrTime(segmentJson.getString("ArrTime"));
                                            } else {
                                                flight.setArrTime("");
                                            }
                                            //ArrTime1

                                            if (segmentJson.has("ArrTime1") && !segmentJson.isNull("ArrTime1")) {
                                                flight.setArrTime1(segmentJson.getString("ArrTime1"));
                                            } else {
                                                flight.setArrTime1("");
                                            }

                                            //DepTime1
                                            if (segmentJson.has("DepTime1") && !segmentJson.isNull("DepTime1")) {
                                                flight.setDepTime1(segmentJson.getString("DepTime1"));
                                            } else {
                                                flight.setDepTime1("");
                                            }

                                            if (segmentJson.has("estimation") && !segmentJson.isNull("estimation")) {
                                                flight.setEstimation(segmentJson.getString("estimation"));
                                            } else {
                                                flight.setEstimation("");
                                            }
                                            //ArrDate
                                            if (segmentJson.has("ArrDate") && !segmentJson.isNull("ArrDate")) {
                                                flight.setArrDate(segmentJson.getString("ArrDate"));
                                            } else {
                                                flight.setArrDate("");
                                            }
                                            //DepDate
                                            if (segmentJson.has("DepDate") && !segmentJson.isNull("DepDate")) {
                                                flight.setDepDate(segmentJson.getString("DepDate"));
                                            } else {
                                                flight.setDepDate("");
                                            }


                                            // Airline block of the leg. Its AirlineName on the
                                            // first leg is what the name sort compares, and the
                                            // leg's AirlineCode comes from here, not from the fare
                                            // rules.
                                            JSONObject airlnd = segmentJson.getJSONObject("Airline");
                                            if (airlnd.has("AirlineCode") && !airlnd.isNull("AirlineCode")) {
                                                flight.setAirlineCode(airlnd.getString("AirlineCode"));
                                            } else {
                                                flight.setAirlineCode("");
                                            }
                                            // The name sort reads the first character of this
                                            // value on the first leg, so that value must be
                                            // non-empty whenever a name sort runs.
                                            if (airlnd.has("AirlineName") && !airlnd.isNull("AirlineName")) {
                                                flight.setAirlineName(airlnd.getString("AirlineName"));
                                            } else {
                                                flight.setAirlineName("");
                                            }
                                            if (airlnd.has("FlightNumber") && !airlnd.isNull("FlightNumber")) {
                                                flight.setFlightNumber(airlnd.getString("FlightNumber"));
                                            } else {
                                                flight.setFlightNumber("");
                                            }
                                            if (airlnd.has("FareClass") && !airlnd.isNull("FareClass")) {
                                                flight.setFareClass(airlnd.getString("FareClass"));
                                            } else {
                                                flight.setFareClass("");
                                            }
                                            if (airlnd.has("OperatingCarrier") && !airlnd.isNull("OperatingCarrier")) {
                                                flight.setOperatingCarrier(airlnd.getString("OperatingCarrier"));
                                            } else {
                                                flight.setOperatingCarrier("");
                                            }
                                            // Legs are appended in server order, so index 0 is the
                                            // first leg the sorts use.
                                            outboundSegments.add(flight);
                                        }
                                    }
                                    // The leg list is attached only after every leg has been
                                    // parsed without error.
                                    flight_.setSegments(outboundSegments);

                                    // The itinerary is appended even when it has no legs.
                                    outboundFlights.add(flight_);
                                    Log.d("flightsourceaary", "" + outboundFlights.size());


                                }
                                // Return results exist only when route differs from "OneWay"
                                // ignoring case, and only when the reply carries "dataReturn".
                                // refreshLists uses an exact, case-sensitive comparison instead.
                                // Without "dataReturn" the holder's return list stays cleared.
                                if (!route.equalsIgnoreCase("OneWay")) {
                                    if (jsonObject.has("dataReturn")) {
                                        JSONArray jArray2 = jsonObject.getJSONArray("dataReturn");
                                        // Each "dataReturn" element has the same shape as a "data"
                                        // element and is parsed into its own itinerary.
                                        for (int o = 0; o < jArray2.length(); o++) {

                                            FlightItinerary flight = new FlightItinerary();

                                            // A new leg list per return itinerary.
                                            returnSegments = new ArrayList<>();
                                            FlightItinerary flight_ = new FlightItinerary();
                                            JSONObject js = jArray2.getJSONObject(o);

                                            if (js.has("IsUpsellAllowed") && !js.isNull("IsUpsellAllowed"))
                                                flight_.setIsUpsellAllowed(js.getString("IsUpsellAllowed"));

                                            else {
                                                flight_.setIsUpsellAllowed("");
                                            }
                                            if (js.has("ResultIndex") && !js.isNull("ResultIndex"))
                                                flight_.setResultIndex(js.getString("ResultIndex"));

                                            else {
                                                flight_.setResultIndex("");
                                            }
                                            if (js.has("ResultId") && !js.isNull("ResultId"))
                                                flight_.setResultId(js.getString("ResultId"));

                                            else {
                                                flight_.setResultId("");
                                            }
                                            if (js.has("Source") && !js.isNull("Source")) {
                                                flight_.setSource(js.getString("Source"));
                                            } else {
                                                flight_.setSource("");
                                            }
                                            if (js.has("IsLCC") && !js.isNull("IsLCC")) {
                                                flight_.setIsLCC(js.getString("IsLCC"));
                                            } else {
                                                flight_.setIsLCC("");
                                            }
                                            if (js.has("IsRefundable") && !js.isNull("IsRefundable")) {
                                                flight_.setIsRefundable(js.getString("IsRefundable"));
                                            } else {
                                                flight_.setIsRefundable("");
                                            }
                                            if (js.has("IsGSTMandatory") && !js.isNull("IsGSTMandatory")) {
                                                flight_.setIsGSTMandatory(js.getString("IsGSTMandatory"));
                                            } else {
                                                flight_.setIsGSTMandatory("");
                                            }
                                            if (js.has("GSTAllowed") && !js.isNull("GSTAllowed")) {
                                                flight_.setGSTAllowed(js.getString("GSTAllowed"));
                                            } else {
                                                flight_.setGSTAllowed("");
                                            }
                                            if (js.has("AirlineRemark") && !js.isNull("AirlineRemark")) {
                                                flight_.setAirlineRemark(js.getString("AirlineRemark"));
                                            } else {
                                                flight_.setAirlineRemark("");
                                            }
                                            if (js.has("AirlineCode") && !js.isNull("AirlineCode")) {
                                                flight_.setAirlineCode(js.getString("AirlineCode"));
                                            } else {
                                                flight_.setAirlineCode("");
                                            }
                                            if (js.has("ValidatingAirline") && !js.isNull("ValidatingAirline")) {
                                                flight_.setValidatingAirline(js.getString("ValidatingAirline"));
                                            } else {
                                                flight_.setValidatingAirline("");
                                            }
                                            if (js.has("TicketAdvisory") && !js.isNull("TicketAdvisory")) {
                                                flight_.setTicketAdvisory(js.getString("TicketAdvisory"));
                                            } else {
                                                flight_.setTicketAdvisory("");
                                            }
                                            if (js.has("Segmentscount") && !js.isNull("Segmentscount")) {
                                                flight_.setSegmentsCount(js.getString("Segmentscount"));
                                            } else {
                                                flight_.setSegmentsCount("");
                                            }


                                            // Fare is mandatory on return itineraries too; a
                                            // missing one throws and leaves both lists unstored.
                                            JSONObject obj_fare = js.getJSONObject("Fare");
                                            if (obj_fare.has("Currency") && !obj_fare.isNull("Currency")) {
                                                flight_.setCurrency(obj_fare.getString("Currency"));
                                            } else {
                                                flight_.setCurrency("");
                                            }
                                            if (obj_fare.has("BaseFare") && !obj_fare.isNull("BaseFare")) {
                                                flight_.setBaseFare(obj_fare.getString("BaseFare"));
                                            } else {
                                                flight_.setBaseFare("");
                                            }
                                            if (obj_fare.has("Tax") && !obj_fare.isNull("Tax")) {
                                                flight_.setTax(obj_fare.getString("Tax"));
                                            } else {
                                                flight_.setTax("");
                                            }
                                            if (obj_fare.has("YQTax") && !obj_fare.isNull("YQTax")) {
                                                flight_.setYQTax(obj_fare.getString("YQTax"));
                                            } else {
                                                flight_.setYQTax("");
                                            }
                                            if (obj_fare.has("OtherCharges") && !obj_fare.isNull("OtherCharges")) {
                                                flight_.setOtherCharges(obj_fare.getString("OtherCharges"));
                                            } else {
                                                flight_.setOtherCharges("");
                                            }
                                            if (obj_fare.has("PublishedFare") && !obj_fare.isNull("PublishedFare")) {
                                                flight_.setPublishedFare(obj_fare.getString("PublishedFare"));
                                            } else {
                                                flight_.setPublishedFare("");
                                            }
                                            if (obj_fare.has("TotalBaggageCharges") && !obj_fare.isNull("TotalBaggageCharges")) {
                                                flight_.setTotalBaggageCharges(obj_fare.getString("TotalBaggageCharges"));
                                            } else {
                                                flight_.setTotalBaggageCharges("");
                                            }
                                            if (obj_fare.has("TotalMealCharges") && !obj_fare.isNull("TotalMealCharges")) {
                                                flight_.setTotalMealCharges(obj_fare.getString("TotalMealCharges"));
                                            } else {
                                                flight_.setTotalMealCharges("");
                                            }
                                            if (obj_fare.has("TotalSeatCharges") && !obj_fare.isNull("TotalSeatCharges")) {
                                                flight_.setTotalSeatCharges(obj_fare.getString("TotalSeatCharges"));
                                            } else {
                                                flight_.setTotalSeatCharges("");
                                            }
                                            if (obj_fare.has("TotalSpecialServiceCharges") && !obj_fare.isNull("TotalSpecialServiceCharges")) {
                                                flight_.setTotalSpecialServiceCharges(obj_fare.getString("TotalSpecialServiceCharges"));
                                            } else {
                                                flight_.setTotalSpecialServiceCharges("");
                                            }

                                            // Currency is copied from Fare a second time, with the
                                            // same value, before any breakdown replaces it.
                                            if (obj_fare.has("Currency") && !obj_fare.isNull("Currency")) {
                                                flight_.setCurrency(obj_fare.getString("Currency"));
                                            } else {
                                                flight_.setCurrency("");
                                            }


                                            // Same override rule as outbound: breakdown entries
                                            // replace Currency, BaseFare, Tax and YQTax, with the
                                            // last entry winning.
                                            if (js.has("FareBreakdown")) {
                                                if (js.get("FareBreakdown") instanceof JSONArray) {
                                                    JSONArray obj_fare_breakdown = js.getJSONArray("FareBreakdown");
                                                    for (int n = 0; n < obj_fare_breakdown.length(); n++) {
                                                        JSONObject brk = obj_fare_breakdown.getJSONObject(n);
                                                        if (brk.has("Currency") && !brk.isNull("Currency")) {
                                                            flight_.setCurrency(brk.getString("Currency"));
                                                        } else {
                                                            flight_.setCurrency("");
                                                        }
                                                        if (brk.has("PassengerType") && !brk.isNull("PassengerType")) {
                                                            flight_.setPassengerType(brk.getString("PassengerType"));
                                                        } else {
                                                            flight_.setPassengerType("");
                                                        }
                                                        if (brk.has("PassengerCount") && !brk.isNull("PassengerCount")) {
                                                            flight_.setPassengerCount(brk.getString("PassengerCount"));
                                                        } else {
                                                            flight_.setPassengerCount("");
                                                        }
                                                        if (brk.has("BaseFare") && !brk.isNull("BaseFare")) {
                                                            flight_.setBaseFare(brk.getString("BaseFare"));
                                                        } else {
                                                            flight_.setBaseFare("");
                                                        }
                                                        if (brk.has("Tax") && !brk.isNull("Tax")) {
                                                            flight_.setTax(brk.getString("Tax"));
                                                        } else {
                                                            flight_.setTax("");
                                                        }
                                                        if (brk.has("YQTax") && !brk.isNull("YQTax")) {
                                                            flight_.setYQTax(brk.getString("YQTax"));
                                                        } else {
                                                            flight_.setYQTax("");
                                                        }

                                                    }
                                                } else {
                                                    // The object form here also requires the value not
                                                    // to be JSON null before reading it.
                                                    if (js.has("FareBreakdown") && !js.isNull("FareBreakdown")) {
                                                        JSONObject brk = js.getJSONObject("FareBreakdown");


                                                        if (brk.has("Currency") && !brk.isNull("Currency")) {
                                                            flight_.setCurrency(brk.getString("Currency"));
                                                        } else {
                                                            flight_.setCurrency("");
                                                        }
                                                        if (brk.has("PassengerType") && !brk.isNull("PassengerType")) {
                                                            flight_.setPassengerType(brk.getString("PassengerType"));
                                                        } else {
                                                            flight_.setPassengerType("");
                                                        }
                                                        if (brk.has("PassengerCount") && !brk.isNull("PassengerCount")) {
                                                            flight_.setPassengerCount(brk.getString("PassengerCount"));
                                                        } else {
                                                            flight_.setPassengerCount("");
                                                        }
                                                        if (brk.has("BaseFare") && !brk.isNull("BaseFare")) {
                                                            flight_.setBaseFare(brk.getString("BaseFare"));
                                                        } else {
                                                            flight_.setBaseFare("");
                                                        }
                                                        if (brk.has("Tax") && !brk.isNull("Tax")) {
                                                            flight_.setTax(brk.getString("Tax"));
                                                        } else {
                                                            flight_.setTax("");
                                                        }
                                                        if (brk.has("YQTax") && !brk.isNull("YQTax")) {
                                                            flight_.setYQTax(brk.getString("YQTax"));
                                                        } else {
                                                            flight_.setYQTax("");
                                                        }

                                                    }
                                                }
                                            }

                                            // Return FareRules must be an array: an object or a
                                            // missing key makes getJSONArray throw. That ends the
                                            // parse, so no return list is stored and refreshLists
                                            // is not called.
                                            JSONArray obj_fare_rules = js.getJSONArray("FareRules");
                                            for (int p = 0; p < obj_fare_rules.length(); p++) {
                                                JSONObject pobj = obj_fare_rules.getJSONObject(p);
                                                if (pobj.has("Origin") && !pobj.isNull("Origin")) {
                                                    flight_.setOrigin(pobj.getString("Origin"));
                                                } else {
                                                    flight_.setOrigin("");
                                                }
                                                if (pobj.has("Destination") && !pobj.isNull("Destination")) {
                                                    flight_.setDestination(pobj.getString("Destination"));
                                                } else {
                                                    flight_.setDestination("");
                                                }
                                                if (pobj.has("Airline") && !pobj.isNull("Airline")) {
                                                    flight_.setAirlineCode(pobj.getString("Airline"));
                                                } else {
                                                    flight_.setAirlineCode("");
                                                }
                                                if (pobj.has("FareBasisCode") && !pobj.isNull("FareBasisCode")) {
                                                    flight_.setFareBasisCode(pobj.getString("FareBasisCode"));
                                                } else {
                                                    flight_.setFareBasisCode("");
                                                }
                                                if (pobj.has("FareRuleDetail") && !pobj.isNull("FareRuleDetail")) {
                                                    flight_.setFareRuleDetail(pobj.getString("FareRuleDetail"));
                                                } else {
                                                    flight_.setFareRuleDetail("");
                                                }
                                                if (pobj.has("FareRestriction") && !pobj.isNull("FareRestriction")) {
                                                    flight_.setFareRestriction(pobj.getString("FareRestriction"));
                                                } else {
                                                    flight_.setFareRestriction("");
                                                }
                                                if (pobj.has("FareFamilyCode") && !pobj.isNull("FareFamilyCode")) {
                                                    flight_.setFareFamilyCode(pobj.getString("FareFamilyCode"));
                                                } else {
                                                    flight_.setFareFamilyCode("");
                                                }
                                                if (pobj.has("FareRuleIndex") && !pobj.isNull("FareRuleIndex")) {
                                                    flight_.setFareRuleIndex(pobj.getString("FareRuleIndex"));
                                                } else {
                                                    flight_.setFareRuleIndex("");
                                                }

                                            }


                                            // Return Segments must also be an array. A missing key
                                            // throws here, whereas the outbound parser tolerates
                                            // it.
                                            JSONArray jArray1 = js.getJSONArray("Segments");
                                            for (int j = 0; j < jArray1.length(); j++) {
                                                FlightItinerary flight1 = new FlightItinerary();
                                                JSONObject segment = jArray1.getJSONObject(j);
                                                // Each return leg needs the same mandatory Origin,
                                                // Destination, Airport and Airline objects as an
                                                // outbound leg.
                                                JSONObject obd = segment.getJSONObject("Origin");

                                                // DepTime
                                                if (obd.has("DepTime") && !obd.isNull("DepTime")) {
                                                    flight1.setDepTime(obd.getString("DepTime"));
                                                } else {
                                                    flight1.setDepTime("");
                                                }

                                                JSONObject abd = obd.getJSONObject("Airport");
                                                if (abd.has("AirportCode") && !abd.isNull("AirportCode")) {
                                                    flight1.setOrigin(abd.getString("AirportCode"));
                                                } else {
                                                    flight1.setOrigin("");
                                                }

                                                if (abd.has("AirportName") && !abd.isNull("AirportName")) {
                                                    flight1.setOriginAirportName(abd.getString("AirportName"));
                                                } else {
                                                    flight1.setOriginAirportName("");
                                                }

                                                if (abd.has("Terminal") && !abd.isNull("Terminal")) {
                                                    flight1.setOriginTerminal(abd.getString("Terminal"));
                                                } else {
                                                    flight1.setOriginTerminal("");
                                                }

                                                if (abd.has("CityCode") && !abd.isNull("CityCode")) {
                                                    flight1.setOriginCityCode(abd.getString("CityCode"));
                                                } else {
                                                    flight1.setOriginCityCode("");
                                                }
                                                if (abd.has("CityName") && !abd.isNull("CityName")) {
                                                    flight1.setOriginCityName(abd.getString("CityName"));
                                                } else {
                                                    flight1.setOriginCityName("");
                                                }
                                                if (abd.has("CountryCode") && !abd.isNull("CountryCode")) {
                                                    flight1.setOriginCountryCode(abd.getString("CountryCode"));
                                                } else {
                                                    flight1.setOriginCountryCode("");
                                                }
                                                if (abd.has("CountryName") && !abd.isNull("CountryName")) {
                                                    flight1.setOriginCountryName(abd.getString("CountryName"));
                                                } else {
                                                    flight1.setOriginCountryName("");
                                                }

                                                // On return legs, GroundTime and the layover are
                                                // read before Destination, but the stored values
                                                // match the outbound order.
                                                if (segment.has("GroundTime") && !segment.isNull("GroundTime")) {
                                                    flight1.setGroundTime(segment.getString("GroundTime"));
                                                } else {
                                                    flight1.setGroundTime("");
                                                }
                                                if (segment.has("GroundTimelayover") && !segment.isNull("GroundTimelayover")) {
                                                    flight1.setGroundTimeLayover(segment.getString("GroundTimelayover"));
                                                } else {
                                                    flight1.setGroundTimeLayover("");
                                                }

                                                // Destination.ArrTime is provisional here too; the
                                                // leg-level ArrTime below replaces it.
                                                JSONObject destn = segment.getJSONObject("Destination");

                                                // ArrTime
                                                if (destn.has("ArrTime") && !destn.isNull("ArrTime")) {
                                                    flight1.setArrTime(destn.getString("ArrTime"));
                                                } else {
                                                    flight1.setArrTime("");
                                                }
                                                JSONObject abd1 = destn.getJSONObject("Airport");
                                                if (abd1.has("AirportCode") && !abd1.isNull("AirportCode")) {
                                                    flight1.setDestination(abd1.getString("AirportCode"));
                                                } else {
                                                    flight1.setDestination("");
                                                }

                                                if (abd1.has("AirportName") && !abd1.isNull("AirportName")) {
                                                    flight1.setDestinationAirportName(abd1.getString("AirportName"));
                                                } else {
                                                    flight1.setDestinationAirportName("");
                                                }

                                                if (abd1.has("Terminal") && !abd1.isNull("Terminal")) {
                                                    flight1.setDestinationTerminal(abd1.getString("Terminal"));
                                                } else {
                                                    flight1.setDestinationTerminal("");
                                                }
                                                if (abd1.has("CityCode") && !abd1.isNull("CityCode")) {
                                                    flight1.setDestinationCityCode(abd1.getString("CityCode"));
                                                } else {
                                                    flight1.setDestinationCityCode("");
                                                }

                                                if (abd1.has("CityName") && !abd1.isNull("CityName")) {
                                                    flight1.setDestinationCityName(abd1.getString("CityName"));
                                                } else {
                                                    flight1.setDestinationCityName("");
                                                }
                                                if (abd1.has("CountryCode") && !abd1.isNull("CountryCode")) {
                                                    flight1.setDestinationCountryCode(abd1.getString("CountryCode"));
                                                } else {
                                                    flight1.setDestinationCountryCode("");
                                                }
                                                if (abd1.has("CountryName") && !abd1.isNull("CountryName")) {
                                                    flight1.setDestinationCountryName(abd1.getString("CountryName"));
                                                } else {
                                                    flight1.setDestinationCountryName("");
                                                }

                                                if (segment.has("Baggage") && !segment.isNull("Baggage")) {
                                                    flight1.setBaggage(segment.getString("Baggage"));
                                                } else {
                                                    flight1.setBaggage("");
                                                }
                                                if (segment.has("CabinBaggage") && !segment.isNull("CabinBaggage")) {
                                                    flight1.setCabinBaggage(segment.getString("CabinBaggage"));
                                                } else {
                                                    flight1.setCabinBaggage("");
                                                }
                                                // The same double Duration write applies: the
                                                // suffixed value is replaced by the raw one a few
                                                // lines down.
                                                if (segment.has("Duration") && !segment.isNull("Duration")) {
                                                    flight1.setDuration(segment.getString("Duration") + "Mnts");
                                                } else {
                                                    flight1.setDuration("");
                                                }
                                                if (segment.has("TripIndicator") && !segment.isNull("TripIndicator")) {
                                                    flight1.setTripIndicator(segment.getString("TripIndicator"));
                                                } else {
                                                    flight1.setTripIndicator("");
                                                }
                                                if (segment.has("SegmentIndicator") && !segment.isNull("SegmentIndicator")) {
                                                    flight1.setSegmentIndicator(segment.getString("SegmentIndicator"));
                                                } else {
                                                    flight1.setSegmentIndicator("");
                                                }
                                                if (segment.has("NoOfSeatAvailable") && !segment.isNull("NoOfSeatAvailable")) {
                                                    flight1.setNoOfSeatAvailable(segment.getString("NoOfSeatAvailable"));
                                                } else {
                                                    flight1.setNoOfSeatAvailable("");
                                                }
                                                // Final Duration for the return leg, without "Mnts".
                                                if (segment.has("Duration") && !segment.isNull("Duration")) {
                                                    flight1.setDuration(segment.getString("Duration"));
                                                } else {
                                                    flight1.setDuration("");
                                                }
                                                if (segment.has("GroundTime") && !segment.isNull("GroundTime")) {
                                                    flight1.setGroundTime(segment.getString("GroundTime"));
                                                } else {
                                                    flight1.setGroundTime("");
                                                }
                                                if (segment.has("Mile") && !segment.isNull("Mile")) {
                                                    flight1.setMile(segment.getString("Mile"));
                                                } else {
                                                    flight1.setMile("");
                                                }

                                                if (segment.has("FlightInfoIndex") && !segment.isNull("FlightInfoIndex")) {
                                                    flight1.setFlightInfoIndex(segment.getString("FlightInfoIndex"));
                                                } else {
                                                    flight1.setFlightInfoIndex("");
                                                }
                                                if (segment.has("StopPoint") && !segment.isNull("StopPoint")) {
                                                    flight1.setStopPoint(segment.getString("StopPoint"));
                                                } else {
                                                    flight1.setStopPoint("");
                                                }
                                                if (segment.has("StopPointArrivalTime") && !segment.isNull("StopPointArrivalTime")) {
                                                    flight1.setStopPointArrivalTime(segment.getString("StopPointArrivalTime"));
                                                } else {
                                                    flight1.setStopPointArrivalTime("");
                                                }
                                                if (segment.has("StopPointDepartureTime") && !segment.isNull("StopPointDepartureTime")) {
                                                    flight1.setStopPointDepartureTime(segment.getString("StopPointDepartureTime"));
                                                } else {
                                                    flight1.setStopPointDepartureTime("");
                                                }
                                                if (segment.has("Craft") && !segment.isNull("Craft")) {
                                                    flight1.setCraft(segment.getString("Craft"));
                                                } else {
                                                    flight1.setCraft("");
                                                }
                                                if (segment.has("Remark") && !segment.isNull("Remark")) {
                                                    flight1.setAirlineRemark(segment.getString("Remark"));
                                                } else {
                                                    flight1.setAirlineRemark("");
                                                }
                                                if (segment.has("IsETicketEligible") && !segment.isNull("IsETicketEligible")) {
                                                    flight1.setIsETicketEligible(segment.getString("IsETicketEligible"));
                                                } else {
                                                    flight1.setIsETicketEligible("");
                                                }
                                                if (segment.has("FlightStatus") && !segment.isNull("FlightStatus")) {
                                                    flight1.setFlightStatus(segment.getString("FlightStatus"));
                                                } else {
                                                    flight1.setFlightStatus("");
                                                }
                                                if (segment.has("AccumulatedDuration") && !segment.isNull("AccumulatedDuration")) {
                                                    flight1.setAccumulatedDuration(segment.getString("AccumulatedDuration"));
                                                } else {
                                                    flight1.setAccumulatedDuration("");
                                                }
                                                // DepTime
                                                if (segment.has("DepTime") && !segment.isNull("DepTime")) {
                                                    flight1.setDepTime(segment.getString("DepTime"));
                                                } else {
                                                    flight1.setDepTime("");
                                                }
                                                // ArrTime
                                                if (segment.has("ArrTime") && !segment.isNull("ArrTime")) {
                                                    flight1.setArrTime(segment.getString("ArrTime"));
                                                } else {
                                                    flight1.setArrTime("");
                                                }
                                                //ArrTime1

                                                if (segment.has("ArrTime1") && !segment.isNull("ArrTime1")) {
                                                    flight1.setArrTime1(segment.getString("ArrTime1"));
                                                } else {
                                                    flight1.setArrTime1("");
                                                }

                                                //DepTime1
                                                if (segment.has("DepTime1") && !segment.isNull("DepTime1")) {
                                                    flight1.setDepTime1(segment.getString("DepTime1"));
                                                } else {
                                                    flight1.setDepTime1("");
                                                }

                                                if (segment.has("estimation") && !segment.isNull("estimation")) {
                                                    flight1.setEstimation(segment.getString("estimation"));
                                                } else {
                                                    flight1.setEstimation("");
                                                }
                                                //ArrDate
                                                if (segment.has("ArrDate") && !segment.isNull("ArrDate")) {
                                                    flight1.setArrDate(segment.getString("ArrDate"));
                                                } else {
                                                    flight1.setArrDate("");
                                                }
                                                //DepDate
                                                if (segment.has("DepDate") && !segment.isNull("DepDate")) {
                                                    flight1.setDepDate(segment.getString("DepDate"));
                                                } else {
                                                    flight1.setDepDate("");
                                                }


                                                // The return leg's airline block; its name feeds the
                                                // name sort of the return list.
                                                JSONObject airlnd = segment.getJSONObject("Airline");
                                                if (airlnd.has("AirlineCode") && !airlnd.isNull("AirlineCode")) {
                                                    flight1.setAirlineCode(airlnd.getString("AirlineCode"));
                                                } else {
                                                    flight1.setAirlineCode("");
                                                }
                                                if (airlnd.has("AirlineName") && !airlnd.isNull("AirlineName")) {
                                                    flight1.setAirlineName(airlnd.getString("AirlineName"));
                                                } else {
                                                    flight1.setAirlineName("");
                                                }
                                                if (airlnd.has("FlightNumber") && !airlnd.isNull("FlightNumber")) {
                                                    flight1.setFlightNumber(airlnd.getString("FlightNumber"));
                                                } else {
                                                    flight1.setFlightNumber("");
                                                }
                                                if (airlnd.has("FareClass") && !airlnd.isNull("FareClass")) {
                                                    flight1.setFareClass(airlnd.getString("FareClass"));
                                                } else {
                                                    flight1.setFareClass("");
                                                }
                                                if (airlnd.has("OperatingCarrier") && !airlnd.isNull("OperatingCarrier")) {
                                                    flight1.setOperatingCarrier(airlnd.getString("OperatingCarrier"));
                                                } else {
                                                    flight1.setOperatingCarrier("");
                                                }
                                                // Return legs keep server order, so index 0 is the
                                                // first leg.
                                                returnSegments.add(flight1);
                                            }

                                            // The return itinerary gets its legs and is appended
                                            // only after all of them have parsed.
                                            flight_.setSegments(returnSegments);
                                            returnFlights.add(flight_);
                                        }
                                        // The return list is stored only after every return
                                        // itinerary has parsed without error.
                                        StockRequestState.getInstance().setCompletedPayments(returnFlights);

                                    }
                                }


                                // These visibility changes are provisional; refreshLists right
                                // below applies the final visibility for the route and for whether
                                // each list has data.
                                sourceList.setVisibility(View.VISIBLE);
                                returnList.setVisibility(View.VISIBLE);
                                // The outbound list is stored only after the return parse
                                // finishes. An exception anywhere in "dataReturn" therefore also
                                // leaves the outbound results unstored.
                                StockRequestState.getInstance().setPendingPayments(outboundFlights);
                                oneWayList.setVisibility(View.VISIBLE);
                                // Builds new adapters over the lists just stored.
                                refreshLists();
                            }

                        } catch (Exception e) {
                            // JSON errors are only printed; no dialog is shown, and the holder's
                            // lists stay cleared.
                            e.printStackTrace();
                        }
                        // Runs after every response, parsed or not, so the progress dialog never
                        // outlives the callback.
                        ProgressDialogHelper.getInstance().dismiss();

                    }
                });
    }

    /**
     * Walks the view tree depth first. Every TextView found, including subclasses such as
     * EditText, turns white; ViewGroups are recursed into and any other view is left alone.
     * onCreateOptionsMenu applies it to the toolbar SearchView so its text shows on a dark bar.
     */
    private void setWhiteText(View _view) {
        if (_view instanceof TextView) {
            ((TextView) _view).setTextColor(Color.WHITE);
        } else if (_view instanceof ViewGroup) {
            // Children are visited in index order, and nested groups are handled by the recursive
            // call.
            for (int i = 0; i < ((ViewGroup) _view).getChildCount(); i++) {
                View child = ((ViewGroup) _view).getChildAt(i);
                setWhiteText(child);
            }
        }
    }

    /**
     * Search used for one-way routes: by onResume, the date picker and the one-way arrow buttons.
     * It sends the same request map as loadFlights, including the return-date keys, but parses
     * only "data". It still clears the holder's return list and never refills it. It does not
     * reset selectedSource before parsing.
     */
    private void loadOneWayFlights() {
        //progressbar
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type", "flight_search");
        param.put("admin_id", "10001");
        param.put("token", sessionManager.getString("token"));
        param.put("userid", sessionManager.getString("userid"));
        param.put("roleid", sessionManager.getString("roleid"));
        param.put("eDevice", "ANDROID");
        param.put("appversion", "1.0.6");
        param.put("appversioncode", AppUtils.appVersionCode);
        param.put("from", fromCode);
        param.put("to", toCode);
        param.put("class", travelClass);
        param.put("route", route);
        param.put("departure", departureDate);
        param.put("arrival", departureDate);
        param.put("adult", adultCount);
        param.put("child", childCount);
        param.put("infant", infantCount);
        param.put("mdeparture", returnDate);
        param.put("marrival", returnDate);
        param.put("mfrom", fromCode);
        param.put("mto", toCode);
        param.put("mclass", travelClass);
        HashMap<String, String> loggedParams = new HashMap<String, String>(param);
        loggedParams.remove("token");
        // The token is removed from the logged copy only, as in loadFlights.
        Log.d("params", loggedParams.toString());
        // Asynchronous call: the date label updated by the caller already shows the new day before
        // results arrive.
        RestClient.getClient()
                .create(ApiService.class)
                .getResponse(param)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> apiCall, Throwable th) {
                        // A network failure shows the last server message or the generic text and
                        // leaves the current lists in place.
                        showErrorDialog();
                        ProgressDialogHelper.getInstance().dismiss();

                    }

                    @Override
                    public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                        // Previous reply text is cleared before reading the new one.
                        responseJson = new String();
                        statusMessage = new String();

                        // Outbound results of the last search are cleared before parsing, so a
                        // failed parse leaves an empty list behind.
                        if (StockRequestState.getInstance().getPendingPayments() != null && StockRequestState.getInstance().getPendingPayments().size() > 0) {
                            StockRequestState.getInstance().getPendingPayments().clear();
                        }

                        // The return list is emptied here even though this path never parses
                        // "dataReturn".
                        if (StockRequestState.getInstance().getCompletedPayments() != null && StockRequestState.getInstance().getCompletedPayments().size() > 0) {
                            StockRequestState.getInstance().getCompletedPayments().clear();
                        }

                        // Same Gson round-trip as loadFlights, turning the generic body back into
                        // a JSON string.
                        responseJson = RestClient.getGson().toJson(apiResponse.body());
                        Log.d("flightlog", "" + responseJson);
                        action = AppUtils.getJsonValue("Action", responseJson);
                        statusMessage = AppUtils.getJsonValue("status_message", responseJson);
                        statusCode = AppUtils.getJsonValue("status_code", responseJson);
                        // The top-level ResultId is stored through setDateFilter whatever the
                        // status.
                        StockRequestState.getInstance().setDateFilter(AppUtils.getJsonValue("ResultId", responseJson));

                        // Action "0" hides the one-way and outbound lists but not the return list,
                        // then parsing continues.
                        if (action.equals("0")) {
                            statusMessage = AppUtils.getJsonValue("message", responseJson);
                            showErrorDialog();
                            oneWayList.setVisibility(View.GONE);
                            sourceList.setVisibility(View.GONE);
                        }
                        // Any JSONException below skips storing the results and refreshLists; only
                        // the stack trace is printed.
                        try {

                            JSONObject jsonObject = new JSONObject(responseJson);
                            // A missing status_code throws and lands in the catch below.
                            statusCode = jsonObject.getString("status_code");
                            // Only "TXN" replies are parsed.
                            if (statusCode.equals("TXN")) {
                                new JSONTokener(responseJson).nextValue();
                                JSONArray jArray = jsonObject.getJSONArray("data");
                                // Parses each outbound itinerary field for field as loadFlights
                                // does, with the same defaults and override order.
                                for (int m = 0; m < jArray.length(); m++) {

                                    FlightItinerary flight_ = new FlightItinerary();
                                    JSONObject js = jArray.getJSONObject(m);
                                    // A new leg list per itinerary.
                                    outboundSegments = new ArrayList<>();

                                    if (js.has("IsUpsellAllowed") && !js.isNull("IsUpsellAllowed"))
                                        flight_.setIsUpsellAllowed(js.getString("IsUpsellAllowed"));

                                    else {
                                        flight_.setIsUpsellAllowed("");
                                    }
                                    if (js.has("ResultIndex") && !js.isNull("ResultIndex"))
                                        flight_.setResultIndex(js.getString("ResultIndex"));

                                    else {
                                        flight_.setResultIndex("");
                                    }
                                    if (js.has("ResultId") && !js.isNull("ResultId"))
                                        flight_.setResultId(js.getString("ResultId"));

                                    else {
                                        flight_.setResultId("");
                                    }
                                    if (js.has("Source") && !js.isNull("Source")) {
                                        flight_.setSource(js.getString("Source"));
                                    } else {
                                        flight_.setSource("");
                                    }
                                    if (js.has("IsLCC") && !js.isNull("IsLCC")) {
                                        flight_.setIsLCC(js.getString("IsLCC"));
                                    } else {
                                        flight_.setIsLCC("");
                                    }
                                    if (js.has("IsRefundable") && !js.isNull("IsRefundable")) {
                                        flight_.setIsRefundable(js.getString("IsRefundable"));
                                    } else {
                                        flight_.setIsRefundable("");
                                    }
                                    if (js.has("IsGSTMandatory") && !js.isNull("IsGSTMandatory")) {
                                        flight_.setIsGSTMandatory(js.getString("IsGSTMandatory"));
                                    } else {
                                        flight_.setIsGSTMandatory("");
                                    }
                                    if (js.has("GSTAllowed") && !js.isNull("GSTAllowed")) {
                                        flight_.setGSTAllowed(js.getString("GSTAllowed"));
                                    } else {
                                        flight_.setGSTAllowed("");
                                    }
                                    if (js.has("AirlineRemark") && !js.isNull("AirlineRemark")) {
                                        flight_.setAirlineRemark(js.getString("AirlineRemark"));
                                    } else {
                                        flight_.setAirlineRemark("");
                                    }
                                    if (js.has("AirlineCode") && !js.isNull("AirlineCode")) {
                                        flight_.setAirlineCode(js.getString("AirlineCode"));
                                    } else {
                                        flight_.setAirlineCode("");
                                    }
                                    if (js.has("ValidatingAirline") && !js.isNull("ValidatingAirline")) {
                                        flight_.setValidatingAirline(js.getString("ValidatingAirline"));
                                    } else {
                                        flight_.setValidatingAirline("");
                                    }
                                    if (js.has("TicketAdvisory") && !js.isNull("TicketAdvisory")) {
                                        flight_.setTicketAdvisory(js.getString("TicketAdvisory"));
                                    } else {
                                        flight_.setTicketAdvisory("");
                                    }
                                    if (js.has("Segmentscount") && !js.isNull("Segmentscount")) {
                                        flight_.setSegmentsCount(js.getString("Segmentscount"));
                                    } else {
                                        flight_.setSegmentsCount("");
                                    }


                                    // Fare is mandatory; a missing Fare aborts the rest of the
                                    // reply.
                                    JSONObject obj_fare = js.getJSONObject("Fare");
                                    if (obj_fare.has("Currency") && !obj_fare.isNull("Currency")) {
                                        flight_.setCurrency(obj_fare.getString("Currency"));
                                    } else {
                                        flight_.setCurrency("");
                                    }
                                    if (obj_fare.has("BaseFare") && !obj_fare.isNull("BaseFare")) {
                                        flight_.setBaseFare(obj_fare.getString("BaseFare"));
                                    } else {
                                        flight_.setBaseFare("");
                                    }
                                    if (obj_fare.has("Tax") && !obj_fare.isNull("Tax")) {
                                        flight_.setTax(obj_fare.getString("Tax"));
                                    } else {
                                        flight_.setTax("");
                                    }
                                    if (obj_fare.has("YQTax") && !obj_fare.isNull("YQTax")) {
                                        flight_.setYQTax(obj_fare.getString("YQTax"));
                                    } else {
                                        flight_.setYQTax("");
                                    }
                                    if (obj_fare.has("OtherCharges") && !obj_fare.isNull("OtherCharges")) {
                                        flight_.setOtherCharges(obj_fare.getString("OtherCharges"));
                                    } else {
                                        flight_.setOtherCharges("");
                                    }
                                    if (obj_fare.has("PublishedFare") && !obj_fare.isNull("PublishedFare")) {
                                        flight_.setPublishedFare(obj_fare.getString("PublishedFare"));
                                    } else {
                                        flight_.setPublishedFare("");
                                    }
                                    if (obj_fare.has("TotalBaggageCharges") && !obj_fare.isNull("TotalBaggageCharges")) {
                                        flight_.setTotalBaggageCharges(obj_fare.getString("TotalBaggageCharges"));
                                    } else {
                                        flight_.setTotalBaggageCharges("");
                                    }
                                    if (obj_fare.has("TotalMealCharges") && !obj_fare.isNull("TotalMealCharges")) {
                                        flight_.setTotalMealCharges(obj_fare.getString("TotalMealCharges"));
                                    } else {
                                        flight_.setTotalMealCharges("");
                                    }
                                    if (obj_fare.has("TotalSeatCharges") && !obj_fare.isNull("TotalSeatCharges")) {
                                        flight_.setTotalSeatCharges(obj_fare.getString("TotalSeatCharges"));
                                    } else {
                                        flight_.setTotalSeatCharges("");
                                    }
                                    if (obj_fare.has("TotalSpecialServiceCharges") && !obj_fare.isNull("TotalSpecialServiceCharges")) {
                                        flight_.setTotalSpecialServiceCharges(obj_fare.getString("TotalSpecialServiceCharges"));
                                    } else {
                                        flight_.setTotalSpecialServiceCharges("");
                                    }


                                    // Breakdown values override the Fare values as in loadFlights,
                                    // with the last entry winning.
                                    if (js.has("FareBreakdown")) {
                                        if (js.get("FareBreakdown") instanceof JSONArray) {
                                            JSONArray obj_fare_breakdown = js.getJSONArray("FareBreakdown");
                                            // Each entry overwrites the previous one's fields, so
                                            // only the final passenger type, count and amounts
                                            // remain.
                                            for (int n = 0; n < obj_fare_breakdown.length(); n++) {
                                                JSONObject brk = obj_fare_breakdown.getJSONObject(n);
                                                if (brk.has("Currency") && !brk.isNull("Currency")) {
                                                    flight_.setCurrency(brk.getString("Currency"));
                                                } else {
                                                    flight_.setCurrency("");
                                                }
                                                if (brk.has("PassengerType") && !brk.isNull("PassengerType")) {
                                                    flight_.setPassengerType(brk.getString("PassengerType"));
                                                } else {
                                                    flight_.setPassengerType("");
                                                }
                                                if (brk.has("PassengerCount") && !brk.isNull("PassengerCount")) {
                                                    flight_.setPassengerCount(brk.getString("PassengerCount"));
                                                } else {
                                                    flight_.setPassengerCount("");
                                                }
                                                if (brk.has("BaseFare") && !brk.isNull("BaseFare")) {
                                                    flight_.setBaseFare(brk.getString("BaseFare"));
                                                } else {
                                                    flight_.setBaseFare("");
                                                }
                                                if (brk.has("Tax") && !brk.isNull("Tax")) {
                                                    flight_.setTax(brk.getString("Tax"));
                                                } else {
                                                    flight_.setTax("");
                                                }
                                                if (brk.has("YQTax") && !brk.isNull("YQTax")) {
                                                    flight_.setYQTax(brk.getString("YQTax"));
                                                } else {
                                                    flight_.setYQTax("");
                                                }
                                            }
                                        } else {
                                            if (js.has("FareBreakdown")) {
                                                JSONObject brk = js.getJSONObject("FareBreakdown");
                                                if (brk.has("Currency") && !brk.isNull("Currency")) {
                                                    flight_.setCurrency(brk.getString("Currency"));
                                                } else {
                                                    flight_.setCurrency("");
                                                }
                                                if (brk.has("PassengerType") && !brk.isNull("PassengerType")) {
                                                    flight_.setPassengerType(brk.getString("PassengerType"));
                                                } else {
                                                    flight_.setPassengerType("");
                                                }
                                                if (brk.has("PassengerCount") && !brk.isNull("PassengerCount")) {
                                                    flight_.setPassengerCount(brk.getString("PassengerCount"));
                                                } else {
                                                    flight_.setPassengerCount("");
                                                }
                                                if (brk.has("BaseFare") && !brk.isNull("BaseFare")) {
                                                    flight_.setBaseFare(brk.getString("BaseFare"));
                                                } else {
                                                    flight_.setBaseFare("");
                                                }
                                                if (brk.has("Tax") && !brk.isNull("Tax")) {
                                                    flight_.setTax(brk.getString("Tax"));
                                                } else {
                                                    flight_.setTax("");
                                                }
                                                if (brk.has("YQTax") && !brk.isNull("YQTax")) {
                                                    flight_.setYQTax(brk.getString("YQTax"));
                                                } else {
                                                    flight_.setYQTax("");
                                                }
                                            }
                                        }
                                    }


                                    // FareRules may be an object or an array; a missing key throws
                                    // through js.get.
                                    if (!(js.get("FareRules") instanceof JSONArray)) {
                                        JSONObject obj_fare_rules = js.getJSONObject("FareRules");
                                        if (obj_fare_rules.has("Origin") && !obj_fare_rules.isNull("Origin")) {
                                            flight_.setOrigin(obj_fare_rules.getString("Origin"));
                                        } else {
                                            flight_.setOrigin("");
                                        }
                                        if (obj_fare_rules.has("Destination") && !obj_fare_rules.isNull("Destination")) {
                                            flight_.setDestination(obj_fare_rules.getString("Destination"));
                                        } else {
                                            flight_.setDestination("");
                                        }
                                        if (obj_fare_rules.has("Airline") && !obj_fare_rules.isNull("Airline")) {
                                            flight_.setAirlineCode(obj_fare_rules.getString("Airline"));
                                        } else {
                                            flight_.setAirlineCode("");
                                        }
                                        if (obj_fare_rules.has("FareBasisCode") && !obj_fare_rules.isNull("FareBasisCode")) {
                                            flight_.setFareBasisCode(obj_fare_rules.getString("FareBasisCode"));
                                        } else {
                                            flight_.setFareBasisCode("");
                                        }
                                        if (obj_fare_rules.has("FareRuleDetail") && !obj_fare_rules.isNull("FareRuleDetail")) {
                                            flight_.setFareRuleDetail(obj_fare_rules.getString("FareRuleDetail"));
                                        } else {
                                            flight_.setFareRuleDetail("");
                                        }
                                        if (obj_fare_rules.has("FareRestriction") && !obj_fare_rules.isNull("FareRestriction")) {
                                            flight_.setFareRestriction(obj_fare_rules.getString("FareRestriction"));
                                        } else {
                                            flight_.setFareRestriction("");
                                        }
                                        if (obj_fare_rules.has("FareFamilyCode") && !obj_fare_rules.isNull("FareFamilyCode")) {
                                            flight_.setFareFamilyCode(obj_fare_rules.getString("FareFamilyCode"));
                                        } else {
                                            flight_.setFareFamilyCode("");
                                        }
                                        if (obj_fare_rules.has("FareRuleIndex") && !obj_fare_rules.isNull("FareRuleIndex")) {
                                            flight_.setFareRuleIndex(obj_fare_rules.getString("FareRuleIndex"));

                                        } else {
                                            flight_.setFareRuleIndex("");
                                        }
                                    } else {
                                        // Array form: the last rule's Origin, Destination and
                                        // Airline remain on the itinerary.
                                        JSONArray obj_fare_rules = js.getJSONArray("FareRules");
                                        for (int p = 0; p < obj_fare_rules.length(); p++) {
                                            JSONObject pobj = obj_fare_rules.getJSONObject(p);
                                            if (pobj.has("Origin") && !pobj.isNull("Origin")) {
                                                flight_.setOrigin(pobj.getString("Origin"));
                                            } else {
                                                flight_.setOrigin("");
                                            }
                                            if (pobj.has("Destination") && !pobj.isNull("Destination")) {
                                                flight_.setDestination(pobj.getString("Destination"));
                                            } else {
                                                flight_.setDestination("");
                                            }
                                            if (pobj.has("Airline") && !pobj.isNull("Airline")) {
                                                flight_.setAirlineCode(pobj.getString("Airline"));
                                            } else {
                                                flight_.setAirlineCode("");
                                            }
                                            if (pobj.has("FareBasisCode") && !pobj.isNull("FareBasisCode")) {
                                                flight_.setFareBasisCode(pobj.getString("FareBasisCode"));
                                            } else {
                                                flight_.setFareBasisCode("");
                                            }
                                            if (pobj.has("FareRuleDetail") && !pobj.isNull("FareRuleDetail")) {
                                                flight_.setFareRuleDetail(pobj.getString("FareRuleDetail"));
                                            } else {
                                                flight_.setFareRuleDetail("");
                                            }
                                            if (pobj.has("FareRestriction") && !pobj.isNull("FareRestriction")) {
                                                flight_.setFareRestriction(pobj.getString("FareRestriction"));
                                            } else {
                                                flight_.setFareRestriction("");
                                            }
                                            if (pobj.has("FareFamilyCode") && !pobj.isNull("FareFamilyCode")) {
                                                flight_.setFareFamilyCode(pobj.getString("FareFamilyCode"));
                                            } else {
                                                flight_.setFareFamilyCode("");
                                            }
                                            if (pobj.has("FareRuleIndex") && !pobj.isNull("FareRuleIndex")) {
                                                flight_.setFareRuleIndex(pobj.getString("FareRuleIndex"));
                                            } else {
                                                flight_.setFareRuleIndex("");
                                            }
                                        }
                                    }


                                    // Legs are read only from an array-valued Segments key;
                                    // otherwise the itinerary has no legs.
                                    if (js.has("Segments") && (js.get("Segments") instanceof JSONArray)) {
                                        JSONArray jArray1 = js.getJSONArray("Segments");
                                        for (int j = 0; j < jArray1.length(); j++) {
                                            FlightItinerary flight = new FlightItinerary();
                                            segmentJson = jArray1.getJSONObject(j);
                                            JSONObject obd = segmentJson.getJSONObject("Origin");

                                            // DepTime
                                            if (obd.has("DepTime") && !obd.isNull("DepTime")) {
                                                flight.setDepTime(obd.getString("DepTime"));
                                            } else {
                                                flight.setDepTime("");
                                            }

                                            // Origin airport fields for the leg; each missing key
                                            // becomes "".
                                            JSONObject abd = obd.getJSONObject("Airport");
                                            if (abd.has("AirportCode") && !abd.isNull("AirportCode")) {
                                                flight.setOrigin(abd.getString("AirportCode"));
                                            } else {
                                                flight.setOrigin("");
                                            }

                                            if (abd.has("AirportName") && !abd.isNull("AirportName")) {
                                                flight.setOriginAirportName(abd.getString("AirportName"));
                                            } else {
                                                flight.setOriginAirportName("");
                                            }

                                            if (abd.has("Terminal") && !abd.isNull("Terminal")) {
                                                flight.setOriginTerminal(abd.getString("Terminal"));
                                            } else {
                                                flight.setOriginTerminal("");
                                            }

                                            if (abd.has("CityCode") && !abd.isNull("CityCode")) {
                                                flight.setOriginCityCode(abd.getString("CityCode"));
                                            } else {
                                                flight.setOriginCityCode("");
                                            }
                                            if (abd.has("CityName") && !abd.isNull("CityName")) {
                                                flight.setOriginCityName(abd.getString("CityName"));
                                            } else {
                                                flight.setOriginCityName("");
                                            }
                                            if (abd.has("CountryCode") && !abd.isNull("CountryCode")) {
                                                flight.setOriginCountryCode(abd.getString("CountryCode"));
                                            } else {
                                                flight.setOriginCountryCode("");
                                            }
                                            if (abd.has("CountryName") && !abd.isNull("CountryName")) {
                                                flight.setOriginCountryName(abd.getString("CountryName"));
                                            } else {
                                                flight.setOriginCountryName("");
                                            }

                                            JSONObject destn = segmentJson.getJSONObject("Destination");
                                            // ArrTime
                                            if (destn.has("ArrTime") && !destn.isNull("ArrTime")) {
                                                flight.setArrTime(destn.getString("ArrTime"));
                                            } else {
                                                flight.setArrTime("");
                                            }
                                            if (segmentJson.has("GroundTime") && !segmentJson.isNull("GroundTime")) {
                                                flight.setGroundTime(segmentJson.getString("GroundTime"));
                                            } else {
                                                flight.setGroundTime("");
                                            }
                                            if (segmentJson.has("GroundTimelayover") && !segmentJson.isNull("GroundTimelayover")) {
                                                flight.setGroundTimeLayover(segmentJson.getString("GroundTimelayover"));
                                            } else {
                                                flight.setGroundTimeLayover("");
                                            }
                                            // Destination airport fields for the leg.
                                            JSONObject abd1 = destn.getJSONObject("Airport");
                                            if (abd1.has("AirportCode") && !abd1.isNull("AirportCode")) {
                                                flight.setDestination(abd1.getString("AirportCode"));
                                            } else {
                                                flight.setDestination("");
                                            }

                                            if (abd1.has("AirportName") && !abd1.isNull("AirportName")) {
                                                flight.setDestinationAirportName(abd1.getString("AirportName"));
                                            } else {
                                                flight.setDestinationAirportName("");
                                            }

                                            if (abd1.has("Terminal") && !abd1.isNull("Terminal")) {
                                                flight.setDestinationTerminal(abd1.getString("Terminal"));
                                            } else {
                                                flight.setDestinationTerminal("");
                                            }
                                            if (abd1.has("CityCode") && !abd1.isNull("CityCode")) {
                                                flight.setDestinationCityCode(abd1.getString("CityCode"));
                                            } else {
                                                flight.setDestinationCityCode("");
                                            }

                                            if (abd1.has("CityName") && !abd1.isNull("CityName")) {
                                                flight.setDestinationCityName(abd1.getString("CityName"));
                                            } else {
                                                flight.setDestinationCityName("");
                                            }
                                            if (abd1.has("CountryCode") && !abd1.isNull("CountryCode")) {
                                                flight.setDestinationCountryCode(abd1.getString("CountryCode"));
                                            } else {
                                                flight.setDestinationCountryCode("");
                                            }
                                            if (abd1.has("CountryName") && !abd1.isNull("CountryName")) {
                                                flight.setDestinationCountryName(abd1.getString("CountryName"));
                                            } else {
                                                flight.setDestinationCountryName("");
                                            }

                                            if (segmentJson.has("Baggage") && !segmentJson.isNull("Baggage")) {
                                                flight.setBaggage(segmentJson.getString("Baggage"));
                                            } else {
                                                flight.setBaggage("");
                                            }
                                            if (segmentJson.has("CabinBaggage") && !segmentJson.isNull("CabinBaggage")) {
                                                flight.setCabinBaggage(segmentJson.getString("CabinBaggage"));
                                            } else {
                                                flight.setCabinBaggage("");
                                            }
                                            // Suffixed Duration, replaced by the raw value further
                                            // down.
                                            if (segmentJson.has("Duration") && !segmentJson.isNull("Duration")) {
                                                flight.setDuration(segmentJson.getString("Duration") + "Mnts");
                                            } else {
                                                flight.setDuration("");
                                            }
                                            if (segmentJson.has("TripIndicator") && !segmentJson.isNull("TripIndicator")) {
                                                flight.setTripIndicator(segmentJson.getString("TripIndicator"));
                                            } else {
                                                flight.setTripIndicator("");
                                            }
                                            if (segmentJson.has("SegmentIndicator") && !segmentJson.isNull("SegmentIndicator")) {
                                                flight.setSegmentIndicator(segmentJson.getString("SegmentIndicator"));
                                            } else {
                                                flight.setSegmentIndicator("");
                                            }
                                            if (segmentJson.has("NoOfSeatAvailable") && !segmentJson.isNull("NoOfSeatAvailable")) {
                                                flight.setNoOfSeatAvailable(segmentJson.getString("NoOfSeatAvailable"));
                                            } else {
                                                flight.setNoOfSeatAvailable("");
                                            }
                                            // Final Duration write without "Mnts".
                                            if (segmentJson.has("Duration") && !segmentJson.isNull("Duration")) {
                                                flight.setDuration(segmentJson.getString("Duration"));
                                            } else {
                                                flight.setDuration("");
                                            }
                                            if (segmentJson.has("GroundTime") && !segmentJson.isNull("GroundTime")) {
                                                flight.setGroundTime(segmentJson.getString("GroundTime"));
                                            } else {
                                                flight.setGroundTime("");
                                            }
                                            if (segmentJson.has("Mile") && !segmentJson.isNull("Mile")) {
                                                flight.setMile(segmentJson.getString("Mile"));
                                            } else {
                                                flight.setMile("");
                                            }

                                            if (segmentJson.has("FlightInfoIndex") && !segmentJson.isNull("FlightInfoIndex")) {
                                                flight.setFlightInfoIndex(segmentJson.getString("FlightInfoIndex"));
                                            } else {
                                                flight.setFlightInfoIndex("");
                                            }
                                            if (segmentJson.has("StopPoint") && !segmentJson.isNull("StopPoint")) {
                                                flight.setStopPoint(segmentJson.getString("StopPoint"));
                                            } else {
                                                flight.setStopPoint("");
                                            }
                                            if (segmentJson.has("StopPointArrivalTime") && !segmentJson.isNull("StopPointArrivalTime")) {
                                                flight.setStopPointArrivalTime(segmentJson.getString("StopPointArrivalTime"));
                                            } else {
                                                flight.setStopPointArrivalTime("");
                                            }
                                            if (segmentJson.has("StopPointDepartureTime") && !segmentJson.isNull("StopPointDepartureTime")) {
                                                flight.setStopPointDepartureTime(segmentJson.getString("StopPointDepartureTime"));
                                            } else {
                                                flight.setStopPointDepartureTime("");
                                            }
                                            if (segmentJson.has("Craft") && !segmentJson.isNull("Craft")) {
                                                flight.setCraft(segmentJson.getString("Craft"));
                                            } else {
                                                flight.setCraft("");
                                            }
                                            if (segmentJson.has("Remark") && !segmentJson.isNull("Remark")) {
                                                flight.setAirlineRemark(segmentJson.getString("Remark"));
                                            } else {
                                                flight.setAirlineRemark("");
                                            }
                                            if (segmentJson.has("IsETicketEligible") && !segmentJson.isNull("IsETicketEligible")) {
                                                flight.setIsETicketEligible(segmentJson.getString("IsETicketEligible"));
                                            } else {
                                                flight.setIsETicketEligible("");
                                            }
                                            if (segmentJson.has("FlightStatus") && !segmentJson.isNull("FlightStatus")) {
                                                flight.setFlightStatus(segmentJson.getString("FlightStatus"));
                                            } else {
                                                flight.setFlightStatus("");
                                            }
                                            if (segmentJson.has("AccumulatedDuration") && !segmentJson.isNull("AccumulatedDuration")) {
                                                flight.setAccumulatedDuration(segmentJson.getString("AccumulatedDuration"));
                                            } else {
                                                flight.setAccumulatedDuration("");
                                            }
                                            // DepTime
                                            if (segmentJson.has("DepTime") && !segmentJson.isNull("DepTime")) {
                                                flight.setDepTime(segmentJson.getString("DepTime"));
                                            } else {
                                                flight.setDepTime("");
                                            }
                                            // ArrTime
                                            if (segmentJson.has("ArrTime") && !segmentJson.isNull("ArrTime")) {
                                                flight.setArrTime(segmentJson.getString("ArrTime"));
                                            } else {
                                                flight.setArrTime("");
                                            }
                                            //ArrTime1

                                            if (segmentJson.has("ArrTime1") && !segmentJson.isNull("ArrTime1")) {
                                                flight.setArrTime1(segmentJson.getString("ArrTime1"));
                                            } else {
                                                flight.setArrTime1("");
                                            }

                                            //DepTime1
                                            if (segmentJson.has("DepTime1") && !segmentJson.isNull("DepTime1")) {
                                                flight.setDepTime1(segmentJson.getString("DepTime1"));
                                            } else {
                                                flight.setDepTime1("");
                                            }

                                            if (segmentJson.has("estimation") && !segmentJson.isNull("estimation")) {
                                                flight.setEstimation(segmentJson.getString("estimation"));
                                            } else {
                                                flight.setEstimation("");
                                            }
                                            //ArrDate
                                            if (segmentJson.has("ArrDate") && !segmentJson.isNull("ArrDate")) {
                                                flight.setArrDate(segmentJson.getString("ArrDate"));
                                            } else {
                                                flight.setArrDate("");
                                            }
                                            //DepDate
                                            if (segmentJson.has("DepDate") && !segmentJson.isNull("DepDate")) {
                                                flight.setDepDate(segmentJson.getString("DepDate"));
                                            } else {
                                                flight.setDepDate("");
                                            }


                                            // The Airline object is mandatory; its AirlineName
                                            // feeds the name sort.
                                            JSONObject airlnd = segmentJson.getJSONObject("Airline");
                                            if (airlnd.has("AirlineCode") && !airlnd.isNull("AirlineCode")) {
                                                flight.setAirlineCode(airlnd.getString("AirlineCode"));
                                            } else {
                                                flight.setAirlineCode("");
                                            }
                                            if (airlnd.has("AirlineName") && !airlnd.isNull("AirlineName")) {
                                                flight.setAirlineName(airlnd.getString("AirlineName"));
                                            } else {
                                                flight.setAirlineName("");
                                            }
                                            if (airlnd.has("FlightNumber") && !airlnd.isNull("FlightNumber")) {
                                                flight.setFlightNumber(airlnd.getString("FlightNumber"));
                                            } else {
                                                flight.setFlightNumber("");
                                            }
                                            if (airlnd.has("FareClass") && !airlnd.isNull("FareClass")) {
                                                flight.setFareClass(airlnd.getString("FareClass"));
                                            } else {
                                                flight.setFareClass("");
                                            }
                                            if (airlnd.has("OperatingCarrier") && !airlnd.isNull("OperatingCarrier")) {
                                                flight.setOperatingCarrier(airlnd.getString("OperatingCarrier"));
                                            } else {
                                                flight.setOperatingCarrier("");
                                            }
                                            // Legs are kept in server order.
                                            outboundSegments.add(flight);
                                        }
                                    }
                                    // The leg list is attached after all legs have parsed.
                                    flight_.setSegments(outboundSegments);

                                    // The itinerary is appended to outboundFlights, which this
                                    // class never empties.
                                    outboundFlights.add(flight_);
                                    Log.d("flightsourceaary", "" + outboundFlights.size());


                                }

                                // Only the outbound list is made visible; refreshLists then
                                // applies the final visibility for the route.
                                sourceList.setVisibility(View.VISIBLE);


                                // The outbound results are stored in the holder for the adapters,
                                // sorts and click listeners.
                                StockRequestState.getInstance().setPendingPayments(outboundFlights);
                                oneWayList.setVisibility(View.VISIBLE);


                                // Rebuilds the adapters from the holder's lists.
                                refreshLists();
                            }

                        } catch (Exception e) {
                            // Parse errors are printed without a dialog.
                            e.printStackTrace();
                        }
                        // The progress dialog closes after every response.
                        ProgressDialogHelper.getInstance().dismiss();

                    }

                });
    }

    /**
     * Shows the given sheet when it is not null. ReturnFlightClickListener uses it for the confirm
     * sheet rather than the sort sheet.
     */
    public void showSortSheet(BottomSheetDialog fl) {
        if (fl != null) {
            fl.show();
        }
    }

    /**
     * Same null-guarded show; the sort button uses it for the sort sheet.
     */
    public void showFilterSheet(BottomSheetDialog fl) {
        if (fl != null) {
            fl.show();
        }
    }

    /**
     * Builds a fresh non-cancelable dialog on each call. Any non-empty statusMessage gives the
     * title "Oops" with that message; null or "" gives the generic title with "Try again".
     * Example: a network failure before any reply has statusMessage null and shows the generic
     * text.
     */
    public void showErrorDialog() {
        messageDialog = new MessageDialog(this);
        messageDialog.setCancelable(false);
        // The null check comes first so that equals is never called on null.
        if (statusMessage != null && !statusMessage.equals("")) {
            messageDialog.setTitle("Oops");
            messageDialog.setMessage(statusMessage);
        } else {
            messageDialog.setTitle("Something Went Wrong");
            messageDialog.setMessage("Try again");
        }
        // The only button just dismisses the dialog; nothing else reacts to it.
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * Rebuilds adapters from the holder's current lists on every call; the loaders and the price
     * sort call it. In one-way mode only oneWayList gets an adapter. Otherwise sourceList shows
     * the outbound list and returnList the return list. The outbound adapter is kept in
     * sourceAdapter for the search box.
     */
    public void refreshLists() {
        FilterableFlightAdapter source;
        // Exact, case-sensitive comparison with "OneWay": any other route string takes the
        // round-trip branch. route must not be null here.
        if (route.equals("OneWay")) {
            roundTripHeader.setVisibility(View.GONE);
            // Rebuilding always clears the outbound selection marker, so a round-trip user must
            // tap an outbound flight again.
            selectedSource = "";
            oneWayList.setVisibility(View.VISIBLE);
            returnList.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            // A null or empty outbound list shows the one-way no-data text instead of an adapter.
            if (StockRequestState.getInstance().getPendingPayments() != null && StockRequestState.getInstance().getPendingPayments().size() > 0) {

                sourceNoData.setVisibility(View.GONE);
                returnNoData.setVisibility(View.GONE);
                oneWayNoData.setVisibility(View.GONE);
                oneWayList.setVisibility(View.VISIBLE);
                // OutboundFlightClickListener maps taps back to the holder's pending list by
                // position.
                oneWayList.setAdapter(source = new FilterableFlightAdapter(this, StockRequestState.getInstance().getPendingPayments(), new OutboundFlightClickListener(), route));
                sourceAdapter = source;
            } else {
                sourceNoData.setVisibility(View.GONE);
                returnNoData.setVisibility(View.GONE);
                oneWayNoData.setVisibility(View.VISIBLE);
            }
        } else {
            // Round-trip branch: both lists are shown side by side, each with its own empty-state
            // text.
            FlightResultAdapter target;
            selectedSource = "";
            roundTripHeader.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            // Round trips hide topLayout and the one-way list, and show the round-trip header and
            // the bottom layout.
            topLayout.setVisibility(View.GONE);
            oneWayList.setVisibility(View.GONE);
            if (StockRequestState.getInstance().getPendingPayments() != null && StockRequestState.getInstance().getPendingPayments().size() > 0) {

                // The outbound side gets the filterable adapter, so the search box filters
                // round-trip outbound results too.
                sourceNoData.setVisibility(View.GONE);
                sourceList.setVisibility(View.VISIBLE);
                sourceList.setAdapter(source = new FilterableFlightAdapter(this, StockRequestState.getInstance().getPendingPayments(), new OutboundFlightClickListener(), route));
                sourceAdapter = source;
            } else {
                sourceNoData.setVisibility(View.VISIBLE);
                sourceList.setVisibility(View.GONE);
            }

            // The return side is handled on its own, so one side can show data while the other
            // shows its no-data text.
            if (StockRequestState.getInstance().getCompletedPayments() != null && StockRequestState.getInstance().getCompletedPayments().size() > 0) {

                returnList.setVisibility(View.VISIBLE);
                returnNoData.setVisibility(View.GONE);
                // ReturnFlightClickListener receives return taps through onItemSelected.
                returnList.setAdapter(target = new FlightResultAdapter(this, StockRequestState.getInstance().getCompletedPayments(), new ReturnFlightClickListener(), route));
                returnAdapter = target;
            } else {
                returnNoData.setVisibility(View.VISIBLE);
                returnList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles results for request code 1. Only RESULT_OK copies the extras into the static filter
     * fields and travelsList; other result codes keep the earlier filters. The result intent must
     * carry the "BUNDLEtravelsArraylist" bundle, because getSerializable is called on it directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored beyond the superclass handling.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Missing string extras come back as null and replace the earlier values.
                priceRange = data.getStringExtra("PRICE_RANGE");
                departureTo = data.getStringExtra("DEPARTURE_TO");
                acFilter = data.getStringExtra("AC");
                nonAcFilter = data.getStringExtra("NON_AC");
                seaterFilter = data.getStringExtra("SEATER");
                sleeperFilter = data.getStringExtra("SLEEPER");
                // Boolean and int extras default to false and 0 when absent.
                cabsSelected = data.getBooleanExtra("CABS", false);
                operatorCount = data.getIntExtra("OPR_COUNT", 0);
                boardCount = data.getIntExtra("BOARD_COUNT", 0);
                dropCount = data.getIntExtra("DROP_COUNT", 0);
                // The operator list arrives as a serializable ArrayList inside a nested bundle.
                Bundle bundle = data.getBundleExtra("BUNDLEtravelsArraylist");
                // Copied into a new ArrayList so later edits to travelsList don't touch the
                // bundle's list.
                travelsList = new ArrayList<String>((ArrayList<String>) bundle.getSerializable("travelsArraylist"));

                Log.e("BusListing    ", "Filter   PRICE_RANGE      " + priceRange + "    " + departureTo + "   " + acSelected + "  " + nonAcSelected + "   " + sleeperSelected + "   " + seaterSelected + "   " + cabsSelected);

                travelsList.size();

                Log.e("BusListingActivity ", travelsList.toString());


            }
        }
    }

    /**
     * Default back handling, followed by an explicit finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Binds views, builds the two bottom sheets, wires the listeners, copies the search criteria
     * from the intent and sets the date labels. It starts no search itself; onResume does so when
     * AppUtils.pendingAction is "SEARCH". The refreshLists call near the end shows whatever the
     * holder still contains until that search completes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One layout serves both modes; refreshLists decides which parts are visible.
        setContentView(R.layout.roundtriplayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        nextDateButton = findViewById(R.id.next_date);
        dateRangeText = findViewById(R.id.date_range);
        previousDateButton = findViewById(R.id.pre_date);
        topLayout = findViewById(R.id.layout_top);
        oneWayList = (RecyclerView) findViewById(R.id.onewaytour);
        oneWayNoData = (FontTextView) findViewById(R.id.onewaynodata);
        sourceNoData = (FontTextView) findViewById(R.id.roundtripnotdata1);
        returnNoData = (FontTextView) findViewById(R.id.roundtripnotdata2);
        sortButton = (ImageView) findViewById(R.id.fab);
        roundTripHeader = (LinearLayout) findViewById(R.id.duproundtrip);
        // The confirm sheet is built once and reused. hide() keeps it from appearing until a
        // return flight is tapped.
        confirmDialog = new BottomSheetDialog(this);
        confirmView = getLayoutInflater().inflate(R.layout.roundtripconfirm, null);
        confirmDialog.setContentView(confirmView);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.hide();
        // The sort sheet is built the same way; its radio buttons are found inside sortView, not
        // in the Activity layout.
        sortDialog = new BottomSheetDialog(this);
        sortView = getLayoutInflater().inflate(R.layout.flightsort, null);
        sortDialog.setContentView(sortView);
        sortDialog.setCanceledOnTouchOutside(true);
        sortDialog.hide();

        // onRadioButtonClicked switches on three of these ids: balanceRadioButton,
        // nameAscRadionButton and memberidRadioButton.
        nameAscButton = (RadioButton) sortView.findViewById(R.id.nameAscRadionButton);
        balanceButton = (RadioButton) sortView.findViewById(R.id.balanceRadioButton);
        outstandingButton = (RadioButton) sortView.findViewById(R.id.outstandingRadioButton);
        nameDescButton = (RadioButton) sortView.findViewById(R.id.nameDescRadionButton);
        memberIdButton = (RadioButton) sortView.findViewById(R.id.memberidRadioButton);
        memberIdDescButton = (RadioButton) sortView.findViewById(R.id.memberidDescRadioButton);
        balanceDescButton = (RadioButton) sortView.findViewById(R.id.balanceDescRadioButton);
        outstandingDescButton = (RadioButton) sortView.findViewById(R.id.outstandingDescRadioButton);
        // The confirm and cancel buttons live in the confirm sheet's view.
        confirmButton = (Button_ipay) confirmView.findViewById(R.id.btn_confirm);
        cancelButton = (Button_ipay) confirmView.findViewById(R.id.btn_cancel);

        // The round-trip lists and date controls are bound even for one-way searches, since
        // refreshLists touches them in both modes.
        sourceList = (RecyclerView) findViewById(R.id.roundtriprecylerviewsource);
        previousDepartureButton = findViewById(R.id.pre_dateflight);
        nextDepartureButton = findViewById(R.id.next_dateflight);
        previousReturnButton = findViewById(R.id.pre_date1);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomlayout);
        nextReturnButton = findViewById(R.id.next_dateflight1);
        departureDateText = (TextView) findViewById(R.id.flightdaterange);
        returnDateText = (TextView) findViewById(R.id.flightdaterange1);
        returnList = (RecyclerView) findViewById(R.id.roundtriprecyclerviewdestination);
        sourceRouteTitle = (ViaTextViewBold) findViewById(R.id.viewsourcedestination);
        returnJourneyTitle = (ViaTextViewBold) findViewById(R.id.returnjourney);
        returnRouteTitle = (FontTextView) findViewById(R.id.viewdestinationsource);

        // Each RecyclerView gets its own layout manager, because a LayoutManager can be attached
        // to only one RecyclerView.
        sourceLayoutManager = new LinearLayoutManager(this);
        returnLayoutManager = new LinearLayoutManager(this);
        oneWayLayoutManager = new LinearLayoutManager(this);

        oneWayList.setLayoutManager(oneWayLayoutManager);
        oneWayList.setNestedScrollingEnabled(true);
        sourceList.setLayoutManager(sourceLayoutManager);
        // The two round-trip lists don't take part in nested scrolling, while the one-way list
        // does.
        sourceList.setNestedScrollingEnabled(false);
        returnList.setLayoutManager(returnLayoutManager);
        returnList.setNestedScrollingEnabled(false);
        // Each list gets its own vertical divider and default item animator.
        DividerItemDecoration drc = new DividerItemDecoration(oneWayList.getContext(), RecyclerView.VERTICAL);
        oneWayList.addItemDecoration(drc);
        oneWayList.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration drc1 = new DividerItemDecoration(returnList.getContext(), RecyclerView.VERTICAL);
        returnList.addItemDecoration(drc1);
        returnList.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration drc2 = new DividerItemDecoration(sourceList.getContext(), RecyclerView.VERTICAL);
        sourceList.addItemDecoration(drc2);
        sourceList.setItemAnimator(new DefaultItemAnimator());

        selectedSource = new String();
        // The left arrow buttons start hidden. nextDayArrival shows previousReturnButton;
        // previousDayDepartureFlight hides previousDepartureButton again.
        previousDepartureButton.setVisibility(View.GONE);
        previousReturnButton.setVisibility(View.GONE);


        toolbar = (Toolbar) findViewById(R.id.toolbar1);

        // Cancel only closes the sheet; both selections stay recorded.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });

        // The sort sheet opens only while outbound results exist; otherwise the tap does nothing.
        sortButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Both null and empty lists block the sheet.
                if (StockRequestState.getInstance().getPendingPayments() != null
                        && StockRequestState.getInstance().getPendingPayments().size() > 0) {
                    showFilterSheet(sortDialog);
                }


            }
        });

        // Sends both selections to the review screen: outbound as "faredetdails", return as
        // "faredetdails1", plus route and the two city names. The empty Bundle adds no extras.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The itineraries go into the intent as extras, so FlightItinerary must be
                // serializable or parcelable for putExtra to accept it.
                Intent i = new Intent(FlightListingActivity.this, FlighReviewBooking.class);
                Bundle b = new Bundle();
                i.putExtra("route", route);
                i.putExtra("faredetdails1", FlightListingActivity.this.selectedReturnFlight);
                i.putExtra("faredetdails", FlightListingActivity.this.selectedSourceFlight);
                i.putExtra("going_fromflight", sourceName);
                i.putExtra("going_toflight", destinationName);
                i.putExtras(b);
                startActivity(i);
                confirmDialog.dismiss();

            }
        });
        // The toolbar navigation arrow closes the Activity.
        toolbar.setNavigationOnClickListener(new NavigationClickListener());
        // Defaults so these fields are not null when the intent has no extras. adultCount and
        // route get no default and stay null in that case.
        sourceName = new String();
        destinationName = new String();
        travelClass = new String();
        fromCode = new String();
        toCode = new String();
        departureDate = new String();
        returnDate = new String();
        childCount = new String();
        infantCount = new String();
        // The session preferences supply the token, user id and role id for every request.
        sessionManager = new SessionManager(this);

        // Each getStringExtra returns null for a missing key, which replaces the default set
        // above.
        if (getIntent().getExtras() != null) {
            sourceName = getIntent().getStringExtra("source");
            destinationName = getIntent().getStringExtra("destination");
            travelClass = getIntent().getStringExtra("class");
            fromCode = getIntent().getStringExtra("from");
            toCode = getIntent().getStringExtra("to");
            departureDate = getIntent().getStringExtra("departure");
            // The "arrival" extra carries the return date, not an arrival time.
            returnDate = getIntent().getStringExtra("arrival");
            adultCount = getIntent().getStringExtra("adult");
            childCount = getIntent().getStringExtra("child");
            route = getIntent().getStringExtra("route");
            infantCount = getIntent().getStringExtra("infant");
            // route must be non-null here, since equals is called on it. The title uses "-" for
            // one-way and "<->" for round trips.
            if (route.equals("OneWay")) {
                toolbarTitle.setText(sourceName + "\t" + "-" + "\t" + destinationName);
            } else {
                toolbarTitle.setText(sourceName + "\t\t" + "<->" + "\t\t" + destinationName);
            }
        }
        // The pattern has a trailing space, but parse below reads from the start and ignores the
        // leftover character, so todayString still parses as today's date.
        todayString = new SimpleDateFormat("yyyy-MM-dd ").format(calendar.getTime());
        try {
            todayForDeparture = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(todayString);
            // All four parses run before any drawable is set. An unparsable departureDate or
            // returnDate therefore skips both label updates, and the labels keep their layout
            // drawables.
            departureDay = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(departureDate);
            todayForReturn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(todayString);
            returnDay = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(returnDate);
            // A travel date equal to today gets only the right arrow, so no earlier day is
            // offered; any other date gets both arrows.
            if (todayForDeparture.compareTo(departureDay) == 0) {
                departureDateText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.blueright), null);
            } else {
                departureDateText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(), R.drawable.blueleft), null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.blueright), null);
            }
            // The return label follows the same rule against today.
            if (todayForReturn.compareTo(returnDay) == 0) {
                returnDateText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.blueright), null);
            } else {
                returnDateText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(), R.drawable.blueleft), null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.blueright), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The labels start with the raw yyyy-MM-dd strings; the arrow handlers later switch them
        // to the display format.
        dateRangeText.setText(departureDate);
        // Route titles: outbound reads from-to and return reads to-from, using the airport codes
        // from the intent.
        returnRouteTitle.setText(toCode + "-" + fromCode);
        sourceRouteTitle.setText(fromCode + "-" + toCode);
        returnJourneyTitle.setText(toCode + "-" + fromCode);
        departureDateText.setText(departureDate);
        returnDateText.setText(returnDate);
        previousDateButton.setVisibility(View.GONE);


        // Shows the holder's current lists before the new search arrives.
        refreshLists();

        oneWayList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Treats the compound drawables of departureDateText as day arrows. A press on the right
        // drawable moves forward a day; a press on the left drawable, when present, moves back.
        departureDateText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 0 is the left drawable and index 2 the right drawable in
                // getCompoundDrawables.
                final int DRAWABLE_LEFT = 0;
                final int DRAWABLE_RIGHT = 2;


                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A press counts as the right arrow when its screen x is at or beyond the
                    // view's right edge minus the arrow's width. Example: right edge 1000 and
                    // arrow width 48 accept any raw x from 952 up.
                    if (event.getRawX() >= (departureDateText.getRight() - departureDateText.getCompoundDrawables()[DRAWABLE_RIGHT]
                            .getBounds().width())) {
                        // nextDayDepartureNoShow updates departureDate before returning, so
                        // loadFlights sends the new day. The label shows the "dd MMM, yyyy" form.
                        departureDateText.setText(formatDisplayDate(nextDayDepartureNoShow(departureDate)));
                        loadFlights();
                        // After moving forward, the left arrow is restored because an earlier day
                        // is available again.
                        departureDateText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(), R.drawable.blueleft), null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.blueright), null);
                        return true;
                    } else if (departureDateText.getCompoundDrawables()[DRAWABLE_LEFT] != null && (event.getRawX() + departureDateText.getPaddingLeft()) <= (departureDateText.getCompoundDrawables()[DRAWABLE_LEFT].
                            getBounds().width() + departureDateText.getLeft())) {
                        // previousDayDepartureFlight removes the left arrow and hides
                        // previousDepartureButton once the new day equals today.
                        departureDateText.setText(formatDisplayDate(previousDayDepartureFlight(departureDate)));
                        loadFlights();
                        return true;
                    }
                }
                // Presses that hit neither arrow are not consumed, so normal touch handling
                // continues.
                return false;
            }
        });

        // The same two-arrow logic for the return date, changing returnDate and reloading.
        returnDateText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_LEFT = 0;
                final int DRAWABLE_RIGHT = 2;


                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Same right-edge test as the departure label.
                    if (event.getRawX() >= (returnDateText.getRight() - returnDateText.getCompoundDrawables()[DRAWABLE_RIGHT]
                            .getBounds().width())) {
                        // nextDayArrival moves returnDate forward and shows previousReturnButton.
                        returnDateText.setText(formatDisplayDate(nextDayArrival(returnDate)));
                        loadFlights();
                        // The left arrow reappears after moving forward.
                        returnDateText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(), R.drawable.blueleft), null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.blueright), null);
                        return true;
                    } else if (returnDateText.getCompoundDrawables()[DRAWABLE_LEFT] != null && (event.getRawX() + returnDateText.getPaddingLeft()) <= (returnDateText.getCompoundDrawables()[DRAWABLE_LEFT].
                            getBounds().width() + returnDateText.getLeft())) {
                        // previousDayArrival removes the left arrow when the new return day equals
                        // today.
                        returnDateText.setText(formatDisplayDate(previousDayArrival(returnDate)));
                        loadFlights();
                        return true;
                    }
                }
                return false;
            }
        });

        // One-way date picker. It opens on today, its minimum date is the current instant so past
        // days can't be chosen, and it reloads one-way results for the chosen day.
        dateRangeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A fresh Calendar supplies today's year, month and day as the picker's start
                // values.
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(FlightListingActivity.this, R.style.DatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                // DatePicker months are 0-based, hence the +1. Example: day 5 with
                                // picker month 2 gives month 3, the label "05-03-Y" and
                                // departureDate "Y-03-05", the yyyy-MM-dd form the day helpers
                                // parse.
                                month = month + 1;
                                // These unpadded values are always replaced by one of the four
                                // branches below.
                                dateRangeText.setText(day + "-" + month + "-" + year);
                                departureDate = year + "-" + month + "-" + day;
                                // Each branch zero-pads whichever of month and day is below 10.
                                if (month < 10) {
                                    if (day >= 10) {
                                        dateRangeText.setText(day + "-" + "0" + month + "-" + year);
                                        departureDate = year + "-" + "0" + month + "-" + day;
                                    } else {
                                        dateRangeText.setText("0" + day + "-" + "0" + month + "-" + year);
                                        departureDate = year + "-" + "0" + month + "-" + "0" + day;
                                    }
                                } else {
                                    if (day >= 10) {
                                        dateRangeText.setText(day + "-" + month + "-" + year);
                                        departureDate = year + "-" + month + "-" + day;
                                    } else {
                                        dateRangeText.setText("0" + day + "-" + month + "-" + year);
                                        departureDate = year + "-" + month + "-" + "0" + day;
                                    }
                                }
                                // Reloads with the new departureDate; the previous-day button is
                                // not updated here.
                                loadOneWayFlights();
                                Log.d("from", departureDate);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select date");

                // The minimum date is set from the same Calendar used for the start values.
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        // One-way previous day: shifts departureDate back and reloads. previousDayDeparture hides
        // this button once the day reaches today.
        previousDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label takes the display form of the new day; departureDate keeps the API
                // form.
                dateRangeText.setText(formatDisplayDate(previousDayDeparture(departureDate)));
                loadOneWayFlights();

            }
        });


        // One-way next day: nextDayDeparture moves departureDate forward and reveals the
        // previous-day button.
        nextDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reload uses the updated departureDate.
                dateRangeText.setText(formatDisplayDate(nextDayDeparture(departureDate)));
                loadOneWayFlights();
            }
        });

    }

    /**
     * Inflates the search menu and wires its SearchView to filter the outbound adapter as the user
     * types.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // A reference to the menu is kept in optionsMenu.
        optionsMenu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // The SearchManager supplies searchable info registered for this Activity's component.
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

            SearchView searchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();

            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            // Maximum width lets the search field take the whole toolbar.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            // The hint is shown in white through an HTML font tag.
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search..." + "</font>"));

            // Typing and submitting both filter the same adapter with the current text.
            SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String s) {
                    // Only the outbound adapter is filtered. Before refreshLists has built one,
                    // sourceAdapter is null and the exception is caught and printed.
                    try {
                        sourceAdapter.getFilter().filter(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String s) {
                    try {
                        sourceAdapter.getFilter().filter(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            };
            // The listener is set before the recolouring.
            searchView.setOnQueryTextListener(queryTextListener);
            // Recolours every text view inside the SearchView, including its input field.
            setWhiteText(searchView);
        } else {
            // Without the SDK level, the search item is removed from the menu.
            menu.removeItem(R.id.action_filter_search);
        }

        // Returning true displays the menu.
        return true;
    }

    /**
     * Handles the sort sheet's radio buttons: price, airline name and departure time. Each option
     * keeps its own counter; its parity picks the direction, and it grows only when the button
     * reports checked, so a second tap on the same option reverses. Sorting reorders the holder's
     * lists in place.
     */
    public void onRadioButtonClicked(View v) {

        // Only a checked button triggers sorting.
        boolean checked = ((RadioButton) v).isChecked();

        // Ids other than these three fall through without any effect.
        switch (v.getId()) {

            // Price sort. The sheet is hidden only when the button is checked.
            case R.id.balanceRadioButton:
                if (checked) {
                    sortDialog.hide();
                    // An even count sorts ascending with an up arrow. Example: first tap, count 0,
                    // ascending, count becomes 1; second tap, count 1, descending.
                    if (priceSortCount % 2 == 0) {
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);
                        // This condition holds for every route, so the outbound list is always
                        // sorted.
                        if (!route.equals("OneWay") || route.equals("OneWay")) {
                            refreshLists();
                            // PriceAscComparator parses getChargedAmount with Double.valueOf, so
                            // every itinerary must return a numeric string; anything else throws
                            // NumberFormatException.
                            Collections.sort(StockRequestState.getInstance().getPendingPayments(), new PriceAscComparator());
                            oneWayList.scrollToPosition(0);
                        }
                        // The return list is sorted only on round trips.
                        if (!route.equals("OneWay")) {
                            refreshLists();
                            Collections.sort(StockRequestState.getInstance().getCompletedPayments(), new PriceAscComparator());
                            returnList.scrollToPosition(0);
                        }

                    } else {
                        // Odd count: descending order with a down arrow.
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);

                        if (!route.equals("OneWay") || route.equals("OneWay")) {
                            refreshLists();
                            // PriceDescComparator puts the higher amount first.
                            Collections.sort(StockRequestState.getInstance().getPendingPayments(), new PriceDescComparator());
                            oneWayList.scrollToPosition(0);
                        }
                        if (!route.equals("OneWay")) {
                            refreshLists();
                            Collections.sort(StockRequestState.getInstance().getCompletedPayments(), new PriceDescComparator());
                            // returnAdapter is null until refreshLists has built a return adapter.
                            if (returnAdapter != null) {
                                returnAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                    // Counted after sorting, so the next tap flips the direction.
                    priceSortCount++;
                }
                break;
            // Airline-name sort. The sheet is hidden before the checked test.
            case R.id.nameAscRadionButton:
                sortDialog.hide();
                if (checked) {
                    // An even count gives descending name order with a down arrow; an odd count
                    // gives ascending order with an up arrow.
                    if (nameSortCount % 2 == 0) {
                        balanceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);
                        if (route.equals("OneWay") || !route.equals("OneWay")) {
                            // The key is a transformed first character followed by the first leg's
                            // full airline name. Example: "Alpha" gives "AAlpha" and "Zeta" gives
                            // "ZZeta", and keyTwo.compareTo(keyOne) puts Zeta first. Every
                            // itinerary needs a first leg whose name is non-empty.
                            Collections.sort(StockRequestState.getInstance().getPendingPayments(), new Comparator<FlightItinerary>() {
                                @Override
                                public int compare(FlightItinerary lhs, FlightItinerary rhs) {
                                    // first characters outside A-Z are shifted so they sort after the letters
                                    int upperCaseOne = Character.toUpperCase(lhs.getSegments().get(0).getAirlineName().charAt(0));
                                    // Worked values: 'a' uppercases to 65 and stays, so "alpha"
                                    // groups with "Alpha" by first letter; '7' is 55 and becomes
                                    // 145.
                                    upperCaseOne = upperCaseOne >= 65 && upperCaseOne <= 90 ? upperCaseOne : upperCaseOne + 90;
                                    int upperCaseTwo = Character.toUpperCase(rhs.getSegments().get(0).getAirlineName().charAt(0));
                                    upperCaseTwo = upperCaseTwo >= 65 && upperCaseTwo <= 90 ? upperCaseTwo : upperCaseTwo + 90;
                                    String keyOne = (char) (upperCaseOne) + lhs.getSegments().get(0).getAirlineName();
                                    String keyTwo = (char) (upperCaseTwo) + rhs.getSegments().get(0).getAirlineName();
                                    refreshLists();
                                    return keyTwo.compareTo(keyOne);
                                }
                            });

                        }
                        // On round trips the return list gets the same descending name order.
                        if (!route.equals("OneWay")) {
                            Collections.sort(StockRequestState.getInstance().getCompletedPayments(), new Comparator<FlightItinerary>() {
                                @Override
                                public int compare(FlightItinerary lhs, FlightItinerary rhs) {
                                    int upperCaseOne = Character.toUpperCase(lhs.getSegments().get(0).getAirlineName().charAt(0));
                                    upperCaseOne = upperCaseOne >= 65 && upperCaseOne <= 90 ? upperCaseOne : upperCaseOne + 90;
                                    int upperCaseTwo = Character.toUpperCase(rhs.getSegments().get(0).getAirlineName().charAt(0));
                                    upperCaseTwo = upperCaseTwo >= 65 && upperCaseTwo <= 90 ? upperCaseTwo : upperCaseTwo + 90;
                                    String keyOne = (char) (upperCaseOne) + lhs.getSegments().get(0).getAirlineName();
                                    String keyTwo = (char) (upperCaseTwo) + rhs.getSegments().get(0).getAirlineName();
                                    refreshLists();
                                    return keyTwo.compareTo(keyOne);
                                }
                            });
                        }
                    } else {
                        // Odd count: ascending name order with an up arrow.
                        balanceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);

                        if (route.equals("OneWay") || !route.equals("OneWay")) {
                            // keyOne.compareTo(keyTwo) puts Alpha before Zeta; names starting with
                            // a shifted character come last.
                            Collections.sort(StockRequestState.getInstance().getPendingPayments(), new Comparator<FlightItinerary>() {
                                @Override
                                public int compare(FlightItinerary lhs, FlightItinerary rhs) {
                                    int upperCaseOne = Character.toUpperCase(lhs.getSegments().get(0).getAirlineName().charAt(0));
                                    upperCaseOne = upperCaseOne >= 65 && upperCaseOne <= 90 ? upperCaseOne : upperCaseOne + 90;
                                    int upperCaseTwo = Character.toUpperCase(rhs.getSegments().get(0).getAirlineName().charAt(0));
                                    upperCaseTwo = upperCaseTwo >= 65 && upperCaseTwo <= 90 ? upperCaseTwo : upperCaseTwo + 90;
                                    String keyOne = (char) (upperCaseOne) + lhs.getSegments().get(0).getAirlineName();
                                    String keyTwo = (char) (upperCaseTwo) + rhs.getSegments().get(0).getAirlineName();
                                    refreshLists();
                                    // The ascending direction comes from this comparison order.
                                    return keyOne.compareTo(keyTwo);
                                }
                            });
                        }
                        if (!route.equals("OneWay")) {
                            Collections.sort(StockRequestState.getInstance().getCompletedPayments(), new Comparator<FlightItinerary>() {
                                @Override
                                public int compare(FlightItinerary lhs, FlightItinerary rhs) {
                                    int upperCaseOne = Character.toUpperCase(lhs.getSegments().get(0).getAirlineName().charAt(0));
                                    upperCaseOne = upperCaseOne >= 65 && upperCaseOne <= 90 ? upperCaseOne : upperCaseOne + 90;
                                    int upperCaseTwo = Character.toUpperCase(rhs.getSegments().get(0).getAirlineName().charAt(0));
                                    upperCaseTwo = upperCaseTwo >= 65 && upperCaseTwo <= 90 ? upperCaseTwo : upperCaseTwo + 90;
                                    String keyOne = (char) (upperCaseOne) + lhs.getSegments().get(0).getAirlineName();
                                    String keyTwo = (char) (upperCaseTwo) + rhs.getSegments().get(0).getAirlineName();
                                    refreshLists();
                                    return keyOne.compareTo(keyTwo);
                                }
                            });
                        }
                    }
                    // Counted after sorting, so the next tap reverses.
                    nameSortCount++;
                }
                break;
            // Departure-time sort on the first leg. The sheet is hidden before the checked test.
            case R.id.memberidRadioButton:
                sortDialog.hide();
                if (checked) {
                    // An even count gives ascending time order with an up arrow; an odd count
                    // gives descending order with a down arrow.
                    if (timeSortCount % 2 == 0) {
                        balanceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);
                        if (route.equals("OneWay") || !route.equals("OneWay")) {
                            // Every digit gets the same +90 shift, so for digit-led values the
                            // order is plain string order. Example: values such as "09:15" and
                            // "18:40" get prefixes 138 and 139, putting "09:15" first. DepTime
                            // must be non-empty on every first leg.
                            Collections.sort(StockRequestState.getInstance().getPendingPayments(), new Comparator<FlightItinerary>() {
                                @Override
                                public int compare(FlightItinerary lhs, FlightItinerary rhs) {
                                    int upperCaseOne = Character.toUpperCase(lhs.getSegments().get(0).getDepTime().charAt(0));
                                    upperCaseOne = upperCaseOne >= 65 && upperCaseOne <= 90 ? upperCaseOne : upperCaseOne + 90;
                                    int upperCaseTwo = Character.toUpperCase(rhs.getSegments().get(0).getDepTime().charAt(0));
                                    upperCaseTwo = upperCaseTwo >= 65 && upperCaseTwo <= 90 ? upperCaseTwo : upperCaseTwo + 90;
                                    String keyOne = (char) (upperCaseOne) + lhs.getSegments().get(0).getDepTime();
                                    String keyTwo = (char) (upperCaseTwo) + rhs.getSegments().get(0).getDepTime();
                                    refreshLists();
                                    // String comparison matches time order only when all DepTime
                                    // values share one fixed-width format.
                                    return keyOne.compareTo(keyTwo);
                                }
                            });

                        }
                        if (!route.equals("OneWay")) {
                            Collections.sort(StockRequestState.getInstance().getCompletedPayments(), new Comparator<FlightItinerary>() {
                                @Override
                                public int compare(FlightItinerary lhs, FlightItinerary rhs) {
                                    int upperCaseOne = Character.toUpperCase(lhs.getSegments().get(0).getDepTime().charAt(0));
                                    upperCaseOne = upperCaseOne >= 65 && upperCaseOne <= 90 ? upperCaseOne : upperCaseOne + 90;
                                    int upperCaseTwo = Character.toUpperCase(rhs.getSegments().get(0).getDepTime().charAt(0));
                                    upperCaseTwo = upperCaseTwo >= 65 && upperCaseTwo <= 90 ? upperCaseTwo : upperCaseTwo + 90;
                                    String keyOne = (char) (upperCaseOne) + lhs.getSegments().get(0).getDepTime();
                                    String keyTwo = (char) (upperCaseTwo) + rhs.getSegments().get(0).getDepTime();
                                    refreshLists();
                                    return keyOne.compareTo(keyTwo);
                                }
                            });
                        }
                    } else {
                        // Odd count: descending with a down arrow.
                        balanceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);
                        if (route.equals("OneWay") || !route.equals("OneWay")) {
                            // keyTwo.compareTo(keyOne) puts the later departure first.
                            Collections.sort(StockRequestState.getInstance().getPendingPayments(), new Comparator<FlightItinerary>() {
                                @Override
                                public int compare(FlightItinerary lhs, FlightItinerary rhs) {
                                    int upperCaseOne = Character.toUpperCase(lhs.getSegments().get(0).getDepTime().charAt(0));
                                    upperCaseOne = upperCaseOne >= 65 && upperCaseOne <= 90 ? upperCaseOne : upperCaseOne + 90;
                                    int upperCaseTwo = Character.toUpperCase(rhs.getSegments().get(0).getDepTime().charAt(0));
                                    upperCaseTwo = upperCaseTwo >= 65 && upperCaseTwo <= 90 ? upperCaseTwo : upperCaseTwo + 90;
                                    String keyOne = (char) (upperCaseOne) + lhs.getSegments().get(0).getDepTime();
                                    String keyTwo = (char) (upperCaseTwo) + rhs.getSegments().get(0).getDepTime();
                                    refreshLists();
                                    return keyTwo.compareTo(keyOne);
                                }
                            });

                        }
                        if (!route.equals("OneWay")) {
                            Collections.sort(StockRequestState.getInstance().getCompletedPayments(), new Comparator<FlightItinerary>() {
                                @Override
                                public int compare(FlightItinerary lhs, FlightItinerary rhs) {
                                    int upperCaseOne = Character.toUpperCase(lhs.getSegments().get(0).getDepTime().charAt(0));
                                    upperCaseOne = upperCaseOne >= 65 && upperCaseOne <= 90 ? upperCaseOne : upperCaseOne + 90;
                                    int upperCaseTwo = Character.toUpperCase(rhs.getSegments().get(0).getDepTime().charAt(0));
                                    upperCaseTwo = upperCaseTwo >= 65 && upperCaseTwo <= 90 ? upperCaseTwo : upperCaseTwo + 90;
                                    String keyOne = (char) (upperCaseOne) + lhs.getSegments().get(0).getDepTime();
                                    String keyTwo = (char) (upperCaseTwo) + rhs.getSegments().get(0).getDepTime();
                                    refreshLists();
                                    return keyTwo.compareTo(keyOne);
                                }
                            });
                        }
                    }
                    // Counted after sorting, as in the other options.
                    timeSortCount++;
                }
                break;
        }
    }

    /**
     * Starts the first search and repeats it whenever another screen has set
     * AppUtils.pendingAction to "SEARCH" before this Activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The null check comes first, so the shared flag may be null.
        if (AppUtils.pendingAction != null && AppUtils.pendingAction.equals("SEARCH")) {
            Log.d("rtoutevalue", "" + route);
            // Cleared before loading so later resumes, such as returning from the review screen,
            // do not search again.
            AppUtils.pendingAction = "";
            // route must be non-null here. One-way uses loadOneWayFlights; every other route uses
            // loadFlights.
            if (route.equals("OneWay")) {
                loadOneWayFlights();
            } else {
                loadFlights();
            }
        }

    }

    /**
     * Parses a yyyy-MM-dd string, adds one day, stores the result in departureDate and reveals
     * previousDateButton. Calendar.add rolls over, so the last day of a month becomes the first of
     * the next. If parsing fails, the Calendar keeps the current instant, so the result is
     * tomorrow.
     */
    public String nextDayDeparture(String str) {
        SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            // The pattern has no explicit locale, so the default locale's parsing rules apply.
            c.setTime(simpl.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.DATE addition also crosses year ends.
        c.add(Calendar.DATE, 1);  // number of days to add
        String dt = simpl.format(c.getTime());
        departureDate = dt;
        Log.d("DOJnext", departureDate);
        // Moving forward always makes the previous-day button available.
        previousDateButton.setVisibility(View.VISIBLE);
        return dt;
    }


    /**
     * Same one-day step as nextDayDeparture but leaves previousDateButton alone; the departure
     * label arrows use it.
     */
    public String nextDayDepartureNoShow(String str) {
        SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(simpl.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.add(Calendar.DATE, 1);  // number of days to add
        String dt = simpl.format(c.getTime());
        departureDate = dt;
        Log.d("DOJnext", departureDate);

        return dt;
    }

    /**
     * Same one-day step for the return date. It stores the result in returnDate and shows
     * previousReturnButton.
     */
    public String nextDayArrival(String str) {
        SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(simpl.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.add(Calendar.DATE, 1);  // number of days to add
        String dt = simpl.format(c.getTime());
        returnDate = dt;

        // The button becomes visible once the return date has moved forward.
        previousReturnButton.setVisibility(View.VISIBLE);

        return dt;
    }

    /**
     * Converts yyyy-MM-dd into "dd MMM, yyyy", with the month abbreviation in the device's default
     * locale. Unparsable input returns null, and the TextView callers then show empty text.
     */
    public String formatDisplayDate(String olddate) {
        SimpleDateFormat apidate = new SimpleDateFormat("yyyy-MM-dd");
        try {

            // Without a Locale argument, the month name follows the device language.
            SimpleDateFormat displaydate = new SimpleDateFormat("dd MMM, yyyy");
            Date date = apidate.parse(olddate);
            return displaydate.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            // null signals failure; callers pass it straight to setText.
            return null;
        }

    }

    /**
     * Subtracts one day, stores the result in departureDate and hides previousDateButton when the
     * result equals today's date string. It does not itself refuse to go before today; the hidden
     * button prevents it.
     */
    public String previousDayDeparture(String str) {
        SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(simpl.parse(str));
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.add(Calendar.DATE, -1);
        String dt = simpl.format(c.getTime());
        // Today's date is formatted with the same pattern so the two strings can be compared for
        // equality.
        String todaysDate = simpl.format(Calendar.getInstance().getTime());
        Log.e("1111111", "11111111    " + dt + "     " + todaysDate);
        // Equality means the new day is today, so no earlier day is offered.
        if (dt.equals(todaysDate)) {


            previousDateButton.setVisibility(View.GONE);

        }
        departureDate = dt;
        Log.d("DOJpre", departureDate);
        return dt;
    }


    /**
     * Return-date counterpart. When the new day equals today, it removes the left arrow from
     * returnDateText. It does not hide previousReturnButton.
     */
    public String previousDayArrival(String str) {
        SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(simpl.parse(str));
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.add(Calendar.DATE, -1);
        String dt = simpl.format(c.getTime());
        String todaysDate = simpl.format(Calendar.getInstance().getTime());
        Log.e("1111111", "11111111    " + dt + "     " + todaysDate);
        // Only the right arrow is kept when the return date reaches today.
        if (dt.equals(todaysDate)) {
            returnDateText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.blueright), null);
        }
        returnDate = dt;
        return dt;
    }

    /**
     * Departure-label counterpart used by the touch handler. When the new day equals today, it
     * removes the left arrow and hides previousDepartureButton.
     */
    public String previousDayDepartureFlight(String str) {
        SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(simpl.parse(str));
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.add(Calendar.DATE, -1);
        String dt = simpl.format(c.getTime());
        String todaysDate = simpl.format(Calendar.getInstance().getTime());
        Log.e("1111111", "11111111    " + dt + "     " + todaysDate);
        // Both the drawable arrow and the separate button stop offering earlier days.
        if (dt.equals(todaysDate)) {
            departureDateText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.blueright), null);
            previousDepartureButton.setVisibility(View.GONE);
        }
        departureDate = dt;
        Log.d("DOJpre", departureDate);
        return dt;
    }

    /**
     * The toolbar navigation arrow closes the Activity.
     */
    class NavigationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();

        }
    }

    /**
     * Handles outbound taps. The tapped position indexes the holder's pending list; the model
     * passed in is not used. Round trips only record the selection and set the marker. One-way
     * routes open the review screen at once.
     */
    class OutboundFlightClickListener implements FlightSelectListener {

        @Override
        public void onFlightSelected(int position, FlightItinerary segmentsAdapterModel) {

            // The position must match the holder's list order, which the sort handlers change in
            // place.
            FlightListingActivity.this.selectedSourceFlight = StockRequestState.getInstance().getPendingPayments().get(position);
            selectedSource = "source";
            // One-way needs no return flight, so the review screen opens immediately.
            if (FlightListingActivity.this.route.equals("OneWay")) {
                Intent i = new Intent(FlightListingActivity.this, FlighReviewBooking.class);
                Bundle b = new Bundle();
                i.putExtra("going_fromflight", sourceName);
                i.putExtra("going_toflight", destinationName);
                i.putExtra("faredetdails", FlightListingActivity.this.selectedSourceFlight);
                i.putExtra("route", route);
                i.putExtras(b);
                startActivity(i);

            }
        }

        @Override
        public void onItemSelected(int position) {

        }
    }

    /**
     * Handles return taps, which arrive through onItemSelected; onFlightSelected is left empty.
     */
    class ReturnFlightClickListener implements FlightSelectListener {


        @Override
        public void onFlightSelected(int position, FlightItinerary segmentsAdapterModel) {

        }

        @Override
        public void onItemSelected(int position) {
            // The return itinerary is taken from the holder's completed list by position.
            FlightListingActivity.this.selectedReturnFlight = StockRequestState.getInstance().getCompletedPayments().get(position);
            // The logo path is built from the "domain" preference, "/images/airline/", the
            // itinerary's AirlineCode (set last from the fare rules) and ".png", and is stored in
            // the holder.
            StockRequestState.getInstance().setSearchUrl(sessionManager.getString("domain") + "/images/airline/" + FlightListingActivity.this.selectedReturnFlight.getAirlineCode() + ".png");
            // A return pick opens the confirm sheet only after an outbound pick; otherwise a toast
            // asks for the source flight.
            if (FlightListingActivity.this.selectedSource.equals("")) {
                Toast.makeText(getApplicationContext(), "Please Select Source flight", Toast.LENGTH_SHORT).show();
            } else {
                FlightListingActivity.this.showSortSheet(FlightListingActivity.this.confirmDialog);
            }
        }
    }

    /**
     * Orders itineraries by charged amount, cheapest first.
     */
    public class PriceAscComparator implements Comparator<FlightItinerary> {
        @Override
        public int compare(FlightItinerary a, FlightItinerary b) {
            // Both amounts must be numeric strings; Double.valueOf throws on anything else,
            // including "".
            Double p1 = Double.valueOf(a.getChargedAmount());
            Double p2 = Double.valueOf(b.getChargedAmount());
            // Example: "4500" against "5200" returns -1, so 4500 comes first. Equal amounts return
            // 0, and since Collections.sort is stable they keep their order.
            if (p1.compareTo(p2) < 0) {
                return -1;
            } else if (p1.compareTo(p2) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Orders itineraries by charged amount, most expensive first, by comparing p2 with p1.
     */
    public class PriceDescComparator implements Comparator<FlightItinerary> {
        @Override
        public int compare(FlightItinerary a, FlightItinerary b) {
            Double p1 = Double.valueOf(a.getChargedAmount());
            Double p2 = Double.valueOf(b.getChargedAmount());
            // Example: "4500" against "5200" returns 1, so 5200 comes first.
            if (p2.compareTo(p1) < 0) {
                return -1;
            } else if (p2.compareTo(p1) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
