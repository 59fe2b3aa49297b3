/*
 * Shows a bus's seat map for one trip, lets the user pick up to six seats, and passes that choice
 * on to the boarding and dropping point screen. onCreate reads the trip details from the Intent
 * extras, wires the listeners and calls fetchSeatLayout. fetchSeatLayout posts a SeatLayout
 * request and, when Action is "1", turns the JSON data array into SeatInfo objects for
 * drawSeatLayout. drawSeatLayout rebuilds both deck layouts through addSeatView. The click
 * handlers in addSeatView flip a seat's selected flag, call updateSelection for the names and
 * total, and redraw the whole map. The static selectedSeats and totalAmountText are what the
 * booking Intent finally sends.
 */
package com.talreza;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talreza.Common.RestClient;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import listeners.DialogCallback;
import callback.ApiService;
import u2.SeatInfo;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import summaryCard.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class BusSeatSelectionNew extends AppCompatActivity {

    /**
     * mainSeatLayout holds every seat whose zIndex is not "1" and upperSeatLayout those with
     * zIndex "1"; the two radio buttons switch which one is visible.
     */
    FrameLayout mainSeatLayout, upperSeatLayout;
    RelativeLayout coordinatorLayout;
    LinearLayout bottomLayout;
    TextView seatNumbersText, priceText, seatTitleText, subTitleText;
    /**
     * seatsList is rebuilt from each successful reply and is the list the click handlers change
     * and redraw; seatList is only created and its size logged in onCreate.
     */
    ArrayList<SeatInfo> seatsList, seatList;

    StringBuilder seatNamesBuilder;
    /**
     * Static, so these values outlive a single activity instance; selectedSeats is the
     * comma-joined seat names and totalAmountText the running total as text, and both are read
     * when booking.
     */
    static String selectedSeats = "", cancellationPolicies = "", totalAmountText = "";
    /**
     * Seat names in the order they were picked; updateSelection joins them into selectedSeats.
     */
    ArrayList<String> selectedSeatNames = new ArrayList<>();
    /**
     * selectedCount is compared with 6 before a seat is added, and totalAmount is the integer sum
     * of the chosen fares.
     */
    int selectedCount = 0, totalAmount = 0;

    /**
     * One-element arrays used as string constants, compared through element [0]; for example
     * twoValue[0] is "2", which marks a double width or length.
     */
    String[] trueFlag = {"true"}, falseFlag = {"false"}, oneValue = {"1"}, twoValue = {"2"},
            threeValue = {"3"}, tenValue = {"10"}, zeroValue = {"0"}, rl11Code = {"RL11"},
            zeroCode = {"0"}, twoHundredValue = {"200"};
    LinearLayout upperLowerLayout;

    RadioButton upperRadio, lowerRadio;
    /**
     * Trip details copied from the launching Intent and forwarded unchanged by BookClickListener;
     * responseJson and errorMessage are refilled for each server reply.
     */
    String responseJson, errorMessage, boardingPointsJson, droppingPointsJson, travelsName = "", tripId = "", busType = "",
            sleeper = "", sourceId = "", destinationId = "", cityFrom = "", cityTo = "", doj = "", arrivalTime = "", departureTime = "", cancellationPolicy = "", duration = "";

    ImageView wheelImage;
    LinearLayout lowerView;
    Toolbar toolbar;
    SessionManager sessionManager;
    MessageDialog messageDialog;
    TextView toolbarTitleText;
    Button bookButton;
    BottomSheetDialog bottomSheet;
    ImageView infoSeatsImage;
    View infoView;
    /**
     * Reassigned for every seat view in addSeatView, so it only describes the most recently added
     * image.
     */
    FrameLayout.LayoutParams seatLayoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_seat_layout);

        seatTitleText = findViewById(R.id.seat_txt);

        mainSeatLayout = findViewById(R.id.rl_layout_main);
        upperSeatLayout = findViewById(R.id.rl_layout_upper);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        bottomLayout = findViewById(R.id.layout_bottom);
        seatNumbersText = findViewById(R.id.seat_numbers);
        priceText = findViewById(R.id.price);
        lowerRadio = findViewById(R.id.radioLower);
        upperLowerLayout = findViewById(R.id.upper_lower_layout);
        upperRadio = findViewById(R.id.radioUpper);
        infoSeatsImage = findViewById(R.id.info_seats);
        lowerView = findViewById(R.id.lower_view);

        seatList = new ArrayList<>();
        wheelImage = findViewById(R.id.wheel);
        toolbarTitleText = findViewById(R.id.toolbar_title_bus_name);
        bookButton = findViewById(R.id.btn_book);

        // The seat legend sheet is inflated once here and only shown when the info icon is tapped.
        bottomSheet = new BottomSheetDialog(BusSeatSelectionNew.this);
        infoView = getLayoutInflater().inflate(R.layout.bottom_seat_layout_info, null);
        bottomSheet.setContentView(infoView);
        bottomSheet.hide();

        totalAmount = 0;
        toolbar = findViewById(R.id.toolbar1);
        subTitleText = findViewById(R.id.sub_title_bus_type);

        sessionManager = new SessionManager(this);

        // Each key must match what the previous screen put; a missing key sets the field to null
        // instead of keeping its "" default.
        if (getIntent().getExtras() != null) {

            tripId = getIntent().getStringExtra("tripID");
            busType = getIntent().getStringExtra("busType");
            sleeper = getIntent().getStringExtra("sleeper");
            travelsName = getIntent().getStringExtra("travels");
            sourceId = getIntent().getStringExtra("SOURCEID");
            destinationId = getIntent().getStringExtra("DESTINATIONID");
            cityFrom = getIntent().getStringExtra("CITY_FROM");
            cityTo = getIntent().getStringExtra("CITY_TO");
            doj = getIntent().getStringExtra("DOJ");
            arrivalTime = getIntent().getStringExtra("arrivalTime");
            departureTime = getIntent().getStringExtra("departureTime");
            cancellationPolicy = getIntent().getStringExtra("cancellationPolicy");
            cancellationPolicies = getIntent().getStringExtra("cancellationPolices");
            duration = getIntent().getStringExtra("duration");

            boardingPointsJson = getIntent().getStringExtra("BOArrayList");
            droppingPointsJson = getIntent().getStringExtra("DOArrayList");

            Log.d("doarraylist", droppingPointsJson);
        }

        toolbarTitleText.setText(travelsName);
        subTitleText.setText(busType);

        upperRadio.setOnCheckedChangeListener(new RadioCheckedListener());
        toolbar.setNavigationOnClickListener(new ToolbarBackListener());
        lowerRadio.setOnCheckedChangeListener(new RadioCheckedListener());
        bookButton.setOnClickListener(new BookClickListener());
        infoSeatsImage.setOnClickListener(new InfoClickListener());

        // The request is asynchronous, so nothing is drawn yet when the next lines run; the log
        // reports seatList, not the parsed seatsList.
        fetchSeatLayout();
        Log.d("seatarray", "" + seatList.size());
        // Applies the theme colors stored in the session, independent of the seat fetch.
        applyColors();
    }


    /**
     * Posts the seat layout request for tripId with the session's token, role, user id and network
     * fields, shows a progress dialog until the reply, then acts on the reply's Action value.
     */
    public void fetchSeatLayout() {
        Log.d("tripdvalue", "" + tripId);
        ProgressDialogHelper.getInstance().show(BusSeatSelectionNew.this, "Please Wait", "While Processing");

        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("type", "SeatLayout");
        postDataParams.put("admin_id", "10001");
        postDataParams.put("token", sessionManager.getString("token"));
        postDataParams.put("roleid", sessionManager.getString("roleid"));
        postDataParams.put("eDevice", "ANDROID");
        postDataParams.put("id", tripId);
        postDataParams.put("userid", sessionManager.getString("userid"));
        postDataParams.put("network1", sessionManager.getString("network1"));
        postDataParams.put("network2", sessionManager.getString("network2"));
        postDataParams.put("networktype", sessionManager.getString("networktype"));

        ApiService apiService = RestClient.getClient().create(ApiService.class);
        // Both callbacks run after the reply arrives; the body is serialized back to a JSON string
        // with Gson so AppUtils can read fields from it.
        apiService.getResponse(postDataParams).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> apiResponse) {
                try {
                    responseJson = new String();
                    seatsList = new ArrayList<>();
                    errorMessage = new String();
                    responseJson = RestClient.getGson().toJson(apiResponse.body());
                    String action = new String();

                    try {
                        Log.d("busseataa", "" + responseJson);
                        // The lower deck is shown by default each time a reply arrives.
                        mainSeatLayout.setVisibility(View.VISIBLE);
                        upperSeatLayout.setVisibility(View.GONE);
                        wheelImage.setVisibility(View.VISIBLE);
                        lowerView.setVisibility(View.VISIBLE);
                        wheelImage.setVisibility(View.VISIBLE);

                        // Dismissed before parsing, so the progress dialog closes even if reading
                        // the reply throws.
                        ProgressDialogHelper.getInstance().dismiss();
                        action = AppUtils.getJsonValue("Action", responseJson);

                        // Action "1" carries the seat array; "5" only stores the message and shows
                        // nothing; any other value shows the message, and tapping OK closes the
                        // screen.
                        if (action.equals("1")) {
                            JSONArray Array_Data = AppUtils.getJsonArray("data", responseJson);
                            int j;
                            // Every field is read with getString, so a missing key throws
                            // JSONException, the catch below ends the loop, and drawSeatLayout is
                            // not reached.
                            for (j = 0; j < Array_Data.length(); j++) {
                                SeatInfo seatInfo = new SeatInfo();
                                seatInfo.setFare(Array_Data.getJSONObject(j).getString("fare"));
                                seatInfo.setBaseFare(Array_Data.getJSONObject(j).getString("baseFare"));
                                seatInfo.setAvailable(Array_Data.getJSONObject(j).getString("available"));
                                seatInfo.setZIndex(Array_Data.getJSONObject(j).getString("zIndex"));
                                seatInfo.setColumn(Array_Data.getJSONObject(j).getString("column"));
                                seatInfo.setLadies(Array_Data.getJSONObject(j).getString("ladiesSeat"));
                                seatInfo.setLength(Array_Data.getJSONObject(j).getString("length"));
                                seatInfo.setMales(Array_Data.getJSONObject(j).getString("malesSeat"));
                                seatInfo.setMarkupFareAbsolute(Array_Data.getJSONObject(j).getString("markupFareAbsolute"));
                                seatInfo.setMarkupFarePercentage(Array_Data.getJSONObject(j).getString("markupFarePercentage"));
                                seatInfo.setName(Array_Data.getJSONObject(j).getString("name"));
                                seatInfo.setOperatorServiceChargeAbsolute(Array_Data.getJSONObject(j).getString("operatorServiceChargeAbsolute"));
                                seatInfo.setOperatorServiceChargePercent(Array_Data.getJSONObject(j).getString("operatorServiceChargePercent"));
                                seatInfo.setRow(Array_Data.getJSONObject(j).getString("row"));
                                // Booked seats start with selected "1" and free ones with "0"; for
                                // a booked seat the flag changes nothing, since icons and clicks
                                // only look at it when available is "true".
                                if (Array_Data.getJSONObject(j).getString("available").equals("true")) {
                                    seatInfo.setSelected("0");
                                } else {
                                    seatInfo.setSelected("1");
                                }
                                seatInfo.setServiceTaxAbsolute(Array_Data.getJSONObject(j).getString("serviceTaxAbsolute"));
                                seatInfo.setServiceTaxPercentage(Array_Data.getJSONObject(j).getString("serviceTaxPercentage"));
                                seatInfo.setWidth(Array_Data.getJSONObject(j).getString("width"));
                                seatInfo.setZIndex(Array_Data.getJSONObject(j).getString("zIndex"));
                                seatsList.add(seatInfo);
                            }
                            // Drawing starts only after the whole array has been parsed.
                            drawSeatLayout(seatsList);
                        } else if (action.equals("5")) {
                            errorMessage = AppUtils.getJsonValue("message", responseJson);
                        } else {
                            errorMessage = AppUtils.getJsonValue("message", responseJson);
                            showMessageDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showMessageDialog();
            }
        });
    }

    // tag values: 0 booked, 1 available, 2 ladies available, 3 ladies booked
    private void drawSeatLayout(final ArrayList<SeatInfo> seatsList) {
        // Both decks are cleared first because every seat click redraws the entire map from
        // seatsList.
        mainSeatLayout.removeAllViews();
        upperSeatLayout.removeAllViews();
        int z, tagValue = 0, x = 0;
        Log.d("seatlayout", "" + seatsList.size());
        for (int i = 0; i < seatsList.size(); i++) {

            SeatInfo seatInfo = seatsList.get(i);
            Log.d("seatname", "" + seatInfo.getName());
            Log.d("seatlength", "" + seatInfo.getLength());
            Log.d("seatwidth", "" + seatInfo.getWidth());
            Log.d("seatladies", "" + seatInfo.getLadies());
            Log.d("seatavailanle", "" + seatInfo.getAvailable());
            Log.d("seatwidth", "" + seatInfo.getWidth());
            Log.d("seatselected", "" + seatInfo.getSelected());
            Log.d("seatzindex", "" + seatInfo.getZIndex());
            // row becomes the vertical step z and column the horizontal step x; both must be
            // integer strings or Integer.valueOf throws.
            z = Integer.valueOf(seatInfo.getRow());
            x = Integer.valueOf(seatInfo.getColumn());

            // wide seats that are not long are first drawn as plain (non-sleeper) seats
            if (!seatInfo.getLength().equals(twoValue[0]) && seatInfo.getWidth().equals(twoValue[0])) {
                int tagValue1 = 0;
                // Worked example: available "false" with ladies "true" gives 3, and available
                // "true" with ladies "true" fails the first two tests and gives 2.
                if (seatInfo.getAvailable().equals(trueFlag[0]) && seatInfo.getLadies().equals(falseFlag[0])) {
                    tagValue1 = 1;
                } else if (!seatInfo.getAvailable().equals(trueFlag[0]) && seatInfo.getLadies().equals(trueFlag[0])) {
                    tagValue1 = 3;
                } else if (!seatInfo.getAvailable().equals(falseFlag[0]) && seatInfo.getLadies().equals(trueFlag[0])) {
                    tagValue1 = 2;
                } else {
                    tagValue1 = 0;
                }
                // b is false, so addSeatView draws this seat with seater icons at 120x120.
                addSeatView(x, z, false, seatsList, i, tagValue1);
            }
            // Tag for the regular view: available "false" with ladies "true" gives 3, available
            // "true" with ladies "true" gives 2, available "true" alone gives 1, and anything else
            // gives 0.
            if ((seatInfo.getAvailable().equals(falseFlag[0])) && (seatInfo.getLadies().equals(trueFlag[0]))) {
                tagValue = 3;
            } else if (seatInfo.getAvailable().equals(trueFlag[0]) && seatInfo.getLadies().equals(trueFlag[0])) {
                tagValue = 2;
            } else if ((seatInfo.getAvailable().equals(trueFlag[0]))) {
                tagValue = 1;
            } else if (!(seatInfo.getAvailable().equals(trueFlag[0]))) {
                tagValue = 0;
            }

            // Width-2 seats with zIndex "0" or "1" get no view here, so they appear only through
            // the block above, which requires a length other than "2".
            if ((seatInfo.getWidth().equals(twoValue[0])) && (seatInfo.getZIndex().equals(zeroValue[0])) || ((seatInfo.getWidth().equals(twoValue[0]) && (seatInfo.getZIndex().equals(oneValue[0]))))) {
            } else {
                addSeatView(x, z, true, seatsList, i, tagValue);
            }

        }
    }

    /**
     * Builds one ImageView for seat i: b with length "2" gives a vertical sleeper, b with width
     * "2" a horizontal sleeper, and otherwise a seater. The icon comes from tagValue and, for
     * available seats, is then replaced according to the selected flag.
     */
    private void addSeatView(final int x, final int z, boolean b, final ArrayList<SeatInfo> seatsList, final int i, int tagValue) {

        Log.d("i7values", "" + tagValue);
        Log.d("i6values", "" + z);
        Log.d("i5values", "" + x);
        Log.d("selectvalue", "" + seatsList.get(i).getSelected());
        ImageView busImage = new ImageView(this);

        if (b && seatsList.get(i).getLength().equals(twoValue[0])) {
            if (tagValue == 0) {
                busImage.setImageResource(R.drawable.ic_sleeper_booked);
            } else if (tagValue == 1) {
                busImage.setImageResource(R.drawable.ic_sleeper_available);
            } else if (tagValue == 2) {
                busImage.setImageResource(R.drawable.ic_ladies_sleeper_available);
            } else if (tagValue == 3) {
                busImage.setImageResource(R.drawable.ic_ladies_sleeper_booked);
            }
            // For an available seat the selected flag decides: "1" shows the selected icon and "0"
            // the available one, using the ladies variant when tagValue is 2.
            if (seatsList.get(i).getAvailable().equals("true")) {

                if (seatsList.get(i).getSelected().equals("1") && tagValue == 2) {
                    busImage.setImageResource(R.drawable.ic_ladies_sleeper_selected);
                } else if (seatsList.get(i).getSelected().equals("1") && tagValue == 1) {
                    busImage.setImageResource(R.drawable.ic_sleeper_selected);
                } else if (seatsList.get(i).getSelected().equals("0") && tagValue == 2) {
                    busImage.setImageResource(R.drawable.ic_ladies_sleeper_available);
                } else if (seatsList.get(i).getSelected().equals("0")) {
                    busImage.setImageResource(R.drawable.ic_sleeper_available);
                }
            }

        } else if (b && seatsList.get(i).getWidth().equals(twoValue[0])) {

            // Reached only when b is true and length is not "2", which drawSeatLayout allows only
            // for width-2 seats whose zIndex is neither "0" nor "1".
            if (tagValue == 0) {
                busImage.setImageResource(R.drawable.ic_sleeper_booked);
            } else if (tagValue == 1) {
                busImage.setImageResource(R.drawable.ic_sleeper_available);
            } else if (tagValue == 2) {
                busImage.setImageResource(R.drawable.ic_ladies_sleeper_available);
            } else if (tagValue == 3) {
                busImage.setImageResource(R.drawable.ic_ladies_sleeper_booked);
            }
            if (seatsList.get(i).getAvailable().equals("true")) {

                if (seatsList.get(i).getSelected().equals("1") && tagValue == 2) {
                    busImage.setImageResource(R.drawable.ic_ladies_sleeper_selected);
                } else if (seatsList.get(i).getSelected().equals("1") && tagValue == 1) {
                    busImage.setImageResource(R.drawable.ic_sleeper_selected);
                } else if (seatsList.get(i).getSelected().equals("0") && tagValue == 2) {
                    busImage.setImageResource(R.drawable.ic_ladies_sleeper_available);
                } else if (seatsList.get(i).getSelected().equals("0")) {
                    busImage.setImageResource(R.drawable.ic_sleeper_available);
                }
            }
        } else {
            if (tagValue == 0) {
                busImage.setImageResource(R.drawable.ic_seater_booked);
            } else if (tagValue == 1) {
                busImage.setImageResource(R.drawable.ic_seater_available);
            } else if (tagValue == 2) {
                busImage.setImageResource(R.drawable.ic_ladies_seater_available);
            } else if (tagValue == 3) {
                busImage.setImageResource(R.drawable.ic_ladies_seater_booked);
            }

            Log.e("check seats   ", "check seats for selection    " + tagValue + "    " + seatsList.get(i).getSelected());

            if (seatsList.get(i).getAvailable().equals("true")) {
                if (seatsList.get(i).getSelected().equals("1") && tagValue == 2) {
                    busImage.setImageResource(R.drawable.ic_ladies_seater_selected);
                } else if (seatsList.get(i).getSelected().equals("1")) {
                    busImage.setImageResource(R.drawable.ic_seater_selected);
                } else if (seatsList.get(i).getSelected().equals("0") && tagValue == 2) {
                    busImage.setImageResource(R.drawable.ic_ladies_seater_available);
                } else if (seatsList.get(i).getSelected().equals("0")) {
                    busImage.setImageResource(R.drawable.ic_seater_available);
                }
            }
        }
        // Sizes in pixels: 120x240 for a vertical sleeper, 240x120 for a horizontal one and
        // 120x120 for a seater.
        if (b && seatsList.get(i).getLength().equals(twoValue[0])) {
            seatLayoutParams = new FrameLayout.LayoutParams(120, 240);
            busImage.setLayoutParams(seatLayoutParams);
        } else if (b && seatsList.get(i).getWidth().equals(twoValue[0])) {
            seatLayoutParams = new FrameLayout.LayoutParams(240, 120);
            busImage.setLayoutParams(seatLayoutParams);
        } else {
            seatLayoutParams = new FrameLayout.LayoutParams(120, 120);
            busImage.setLayoutParams(seatLayoutParams);
        }
        // Placement comes only from the margins, stepping 140 px per row and per column; for
        // example row 3, column 2 gives a top margin of 420 and a right margin of 280.
        seatLayoutParams.setMargins(40, (z * 140), (x * 140), 40);
        busImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Log.e("busImagebutton", "busImagebutton  " + x + z);
        // zIndex "1" puts the seat on upperSeatLayout and any other value on mainSeatLayout; both
        // click handlers perform the same toggle.
        if (seatsList.get(i).getZIndex().equals("1")) {
            busImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The seat is looked up by index at click time, so the handler sees its
                    // current selected value after earlier redraws.
                    SeatInfo seatInfo = seatsList.get(i);
                    if (seatInfo.getAvailable().equals("true")) {
                        // Any selected value other than "0" counts as chosen, so tapping it
                        // deselects the seat, removes its name and subtracts its fare.
                        if (!(seatInfo.getSelected().equals("0"))) {
                            seatInfo.setSelected("0");
                            selectedSeatNames.remove(seatInfo.getName());
                            updateSelection(selectedSeatNames, seatInfo.getFare(), "remove");
                            selectedCount--;
                        } else {
                            // The limit is checked before adding, so the seventh tap only shows a
                            // message and returns without redrawing.
                            if (selectedCount == 6) {
                                Snackbar.make(coordinatorLayout, "You can select maximum 6 seats !!",
                                        Snackbar.LENGTH_SHORT).show();
                                return;
                            }
                            seatInfo.setSelected("1");
                            selectedSeatNames.add(seatInfo.getName());
                            updateSelection(selectedSeatNames, seatInfo.getFare(), "add");
                            selectedCount++;
                            // The ladies warning appears after the seat is already selected; it
                            // does not block the choice.
                            if(seatInfo.getAvailable().equals("true") && seatInfo.getLadies().equals("true")) {
                                Snackbar.make(coordinatorLayout, "Make sure you are selecting this seat for ladies only!!",
                                        Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    }
                    // Redrawing replaces every ImageView, so the icons always match the updated
                    // flags.
                    drawSeatLayout(seatsList);
                }
            });
            upperSeatLayout.addView(busImage);
            // Shows the upper deck radio button once any upper seat is drawn.
            if (seatsList.get(i).getZIndex().equals("1")) {
                upperRadio.setVisibility(View.VISIBLE);
            }
            mainSeatLayout.isFocusable();
        } else {
            busImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle as the upper deck handler, applied to seats on mainSeatLayout.
                    SeatInfo seatInfo = seatsList.get(i);
                    if (seatInfo.getAvailable().equals("true")) {
                        if (!(seatInfo.getSelected().equals("0"))) {
                            seatInfo.setSelected("0");
                            selectedSeatNames.remove(seatInfo.getName());
                            updateSelection(selectedSeatNames, seatInfo.getFare(), "remove");
                            selectedCount--;
                        } else {
                            if (selectedCount == 6) {
                                Snackbar.make(coordinatorLayout, "You can select maximum 6 seats !!",
                                        Snackbar.LENGTH_SHORT).show();
                                return;
                            }
                            seatInfo.setSelected("1");
                            selectedSeatNames.add(seatInfo.getName());
                            updateSelection(selectedSeatNames, seatInfo.getFare(), "add");
                            selectedCount++;
                            if(seatInfo.getAvailable().equals("true") && seatInfo.getLadies().equals("true")) {
                                Snackbar.make(coordinatorLayout, "Make sure you are selecting this seat for ladies only!!",
                                        Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    }
                    drawSeatLayout(seatsList);
                }
            });
            mainSeatLayout.addView(busImage);

            mainSeatLayout.isFocusable();
        }
    }

    // seats selection
    private void updateSelection(ArrayList<String> selectedList, String price, String flag) {
        Log.e("price", "price      " + price);
        // The seat text is rebuilt from the whole list each time: ["A1","B2"] becomes "A1,B2" once
        // the trailing comma is cut, a single name is used as is, and an empty list hides the
        // bottom bar.
        if (selectedList.size() > 1) {
            seatNamesBuilder = new StringBuilder();
            for (int i = 0; i < selectedList.size(); i++) {
                seatNamesBuilder.append(selectedList.get(i));
                seatNamesBuilder.append(",");
                selectedSeats = seatNamesBuilder.toString();
            }
            selectedSeats = selectedSeats.substring(0, selectedSeats.length() - 1);
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (selectedList.size() == 1) {
            selectedSeats = selectedList.get(0);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            selectedSeats = "";
            bottomLayout.setVisibility(View.GONE);
        }
        seatNumbersText.setText(selectedSeats);

        // Only the fare passed in changes the total; it is parsed as a double and truncated, so
        // adding "450.75" adds 450 and removing it later subtracts the same 450.
        if (flag.equals("add")) {
            totalAmount = totalAmount + (int) Double.parseDouble(price);
        } else {
            totalAmount = totalAmount - (int) Double.parseDouble(price);
        }
        String total = String.valueOf(totalAmount);
        priceText.setText("\u20B9" + " " + total);
        // Stored in the static text field that BookClickListener sends as the amount.
        totalAmountText = String.valueOf(totalAmount);
    }

    /**
     * Reads color and fontcolor from the session. A font color of exactly "#ffffff" is not
     * applied; fixed dark colors go to the seat and price text instead. Any other font color is
     * applied to all the text views and the book button.
     */
    void applyColors() {
        String colorpath, fontcolorpath;
        colorpath = sessionManager.getString("color");
        fontcolorpath = sessionManager.getString("fontcolor");
        if (fontcolorpath.length() > 0 && !fontcolorpath.equals("")) {
            if (fontcolorpath.equals("#ffffff")) {
                seatNumbersText.setTextColor(Color.parseColor("#000000"));
                seatTitleText.setTextColor(Color.parseColor("#000000"));
                priceText.setTextColor(Color.parseColor("#ff2a2e93"));
            } else {
                seatNumbersText.setTextColor(Color.parseColor(fontcolorpath));
                priceText.setTextColor(Color.parseColor(fontcolorpath));
                seatTitleText.setTextColor(Color.parseColor(fontcolorpath));
                bookButton.setTextColor(Color.parseColor(fontcolorpath));
                toolbarTitleText.setTextColor(Color.parseColor(fontcolorpath));
                subTitleText.setTextColor(Color.parseColor(fontcolorpath));
            }
        }
        // The theme color only tints the toolbar and book button backgrounds; Color.parseColor
        // throws IllegalArgumentException on a value it cannot parse.
        if (colorpath.length() > 0) {
            toolbar.setBackgroundColor(Color.parseColor(colorpath));
            bookButton.setBackgroundColor(Color.parseColor(colorpath));
        }
    }

    /**
     * Shared by both radio buttons; it checks which one is checked rather than using the argument,
     * so either callback ends with the same deck visible.
     */
    class RadioCheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (upperRadio.isChecked()) {
                mainSeatLayout.setVisibility(View.GONE);
                upperSeatLayout.setVisibility(View.VISIBLE);
                wheelImage.setVisibility(View.GONE);
                lowerView.setVisibility(View.GONE);
            } else if (lowerRadio.isChecked()) {
                mainSeatLayout.setVisibility(View.VISIBLE);
                upperSeatLayout.setVisibility(View.GONE);
                wheelImage.setVisibility(View.VISIBLE);
                lowerView.setVisibility(View.VISIBLE);
                wheelImage.setVisibility(View.VISIBLE);
            }
        }
    }

    class BookClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Passes on the trip extras read in onCreate, together with the static selectedSeats
            // and totalAmountText; no check is made here that a seat was chosen.
            Intent goWBoardingDropingPointsActivity = new Intent(BusSeatSelectionNew.this, BoardingDroppingPointsActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("BDOArrayList", null);
            goWBoardingDropingPointsActivity.putExtras(bundle);
            goWBoardingDropingPointsActivity.putExtra("BOArrayList", boardingPointsJson);
            goWBoardingDropingPointsActivity.putExtra("DOArrayList", droppingPointsJson);
            goWBoardingDropingPointsActivity.putExtra("tripID", tripId);
            goWBoardingDropingPointsActivity.putExtra("busType", busType);
            goWBoardingDropingPointsActivity.putExtra("travels", travelsName);
            goWBoardingDropingPointsActivity.putExtra("sleeper", sleeper);
            goWBoardingDropingPointsActivity.putExtra("SOURCEID", sourceId);
            goWBoardingDropingPointsActivity.putExtra("DESTINATIONID", destinationId);
            goWBoardingDropingPointsActivity.putExtra("CITY_FROM", cityFrom);
            goWBoardingDropingPointsActivity.putExtra("CITY_TO", cityTo);
            goWBoardingDropingPointsActivity.putExtra("DOJ", doj);
            goWBoardingDropingPointsActivity.putExtra("seats", selectedSeats);
            goWBoardingDropingPointsActivity.putExtra("amount", totalAmountText);
            goWBoardingDropingPointsActivity.putExtra("arrivalTime", arrivalTime);
            goWBoardingDropingPointsActivity.putExtra("departureTime", departureTime);
            goWBoardingDropingPointsActivity.putExtra("cancellationPolicy", cancellationPolicy);
            goWBoardingDropingPointsActivity.putExtra("cancellationPolices", cancellationPolicies);
            goWBoardingDropingPointsActivity.putExtra("duration", duration);
            startActivity(goWBoardingDropingPointsActivity);
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, shows errorMessage, and finishes the activity when
     * OK is tapped.
     */
    public void showMessageDialog() {
        messageDialog = new MessageDialog(BusSeatSelectionNew.this);
        messageDialog.setTitle("");
        messageDialog.setMessage(errorMessage);
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        messageDialog.show();
        messageDialog.setCancelable(false);
    }

    class ToolbarBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Toolbar navigation simply closes the screen.
            finish();
        }
    }

    class InfoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Shows the seat legend sheet built in onCreate.
            bottomSheet.show();
        }
    }
}
