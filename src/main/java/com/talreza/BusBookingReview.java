/*
 * Shows a review screen for one chosen bus trip, collects contact and per-seat passenger details,
 * and books the seats through two server calls in sequence. Trip data arrives as intent extras in
 * onCreate, fills the views, and the comma-separated seat list yields one passenger form per seat,
 * kept in three index-aligned lists. The pay button validates input, builds the seat JSON array
 * and asks for confirmation; blockSeats then sends a seat-block request, and only when it succeeds
 * does bookTicket send the booking with the booking and transaction ids it returned. Both
 * callbacks overwrite the shared response and message fields, which showError and
 * showBookingSuccess read afterwards.
 */
package com.talreza;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talreza.Bus.BusGetTicketActivity;
import com.talreza.Common.RestClient;
import com.talreza.Views.FontTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import callback.ApiService;
import callback.OkCallback;

import listeners.DialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.InputValidator;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import app.report.StockRequestState;

import summaryCard.MessageDialog;

public class BusBookingReview extends AppCompatActivity{
    /**
     * These trip fields are static, so they belong to the class rather than to one screen and keep
     * their last values after the activity finishes; onCreate overwrites them only when the
     * launching intent carries extras.
     */
    static String cityFrom="",cityTo="",destinationId="",dateOfJourney="",sourceId="",arrivalTime="",busType="",cancellationPolicy="",cancellationPolices="",departureTime="",sleeper="",travels="";
    SessionManager prefs;
    FontTextView titleView;
    Toolbar toolbar;
    LayoutInflater inflater;
    LinearLayout passengerContainer,fareLayout,detailsLayout,deductionTimeLayout,deductionPriceLayout;
    Button payButton;
    TextView goingFromView,goingTimeView,goingToView,reachTimeView,boardingPointView,chargesLabelView,descLabelView,durationView,boardingTimeView,droppingPointView,droppingTimeView,cancellationPolicyView,dojView,busOperatorView,busTypeView,seatsView,travelDetailsLabel,operatorView,infoHeadView,boardPointView,boardTimeView,dropPointView,dropTimeView,contactDetailsView,passengerDetailsView;
    EditText emailField,mobileField;
    ImageView arrowImage;
    View policyView;
    BottomSheetDialog policyDialog;
    /**
     * Seat labels in form order; position i here is the seat for position i of the name, age and
     * gender lists, and is sent as seatname for that passenger.
     */
    String[] seatNames;

    String boardingPointName="",duration="",boardingPointId="",droppingPointName="",droppingPointId="";


    /**
     * Raw boarding and dropping times as passed in the intent, shown without reformatting.
     */
    String boardingTime,droppingTime;
    /**
     * Age inputs, one per seat, appended by addPassengerForm in the same order as seatNames.
     */
    List<EditText> passengerAgeFields = new ArrayList<>();

    List<EditText> passengerNameFields = new ArrayList<>();

    String amount;
    /**
     * JSON text of the most recent server reply, rebuilt with Gson from the Retrofit body so
     * AppUtils can read keys from it; each callback replaces it.
     */
    String response;
    String seats;
    AlertDialog.Builder dialogBuilder;
    MessageDialog alertDialog;
    /**
     * Gender text per seat, seeded with an empty string per form and replaced when a radio button
     * is checked; an empty entry blocks booking.
     */
    List<String> passengerGenders = new ArrayList<>();
    /**
     * Current arrow angle in degrees; rotateImage keeps it at 0 or 180 so each tap animates from
     * where the arrow last stopped.
     */
    int rotationAngle = 0;
    /**
     * Passenger entries built on each valid tap of the pay button and later sent by blockSeats as
     * JSON text.
     */
    JSONArray passengerSeats;
    /**
     * Set from the seat-block reply and carried into bookTicket and then into the ticket screen.
     */
    String bookingId;
    /**
     * Server message from the latest reply; showError falls back to a generic text when it is null
     * or empty.
     */
    String message;
    String bookingStatus;
    String dynamicFare;
    String ticketTemplate;
    double totalFare = 0,baseFare=0;


    /**
     * Turns a yyyy-MM-dd string into day, abbreviated month name, comma and year, with the month
     * name taken from the default locale.
     */
    public static String formatDate(String date22) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The input pattern only has to match the leading part, because SimpleDateFormat.parse
            // reads from the start of the string and ignores trailing text.
            return new SimpleDateFormat("dd MMM, yyyy").format(sdf.parse(date22));
        } catch (Exception ex) {
            ex.printStackTrace();
            // Unparseable or null input lands here, so callers get null and the date view ends up
            // showing no text.
            return null;
        }
    }
    /**
     * Up arrow closes this screen and returns to the previous one; returning true marks the event
     * as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_booking_review);
        // Keeps the soft keyboard closed on entry even though the screen contains the email and
        // mobile fields.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        FontTextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Review Booking");

        // Same view as toolbarTitle, kept in a field so applyTextColors can tint the title.
        titleView = findViewById(R.id.toolbar_title);
        titleView.setText("Review Booking");
        travelDetailsLabel=findViewById(R.id.travelDetailsLable);
        boardPointView=findViewById(R.id.board_point);
        dropPointView=findViewById(R.id.drop_point);
        operatorView=findViewById(R.id.operator);
        boardTimeView=findViewById(R.id.board_time);
        dropTimeView=findViewById(R.id.drop_time);
        contactDetailsView=findViewById(R.id.contactDetails);
        passengerDetailsView=findViewById(R.id.passengerDetails);

        fareLayout = findViewById(R.id.relative_layout1);
        detailsLayout = findViewById(R.id.linear_layout1);
        passengerContainer = findViewById(R.id.ll_add_user);
        payButton = findViewById(R.id.button_pay);
        goingFromView = findViewById(R.id.going_from);
        goingTimeView = findViewById(R.id.going_time);
        goingToView = findViewById(R.id.going_to);
        reachTimeView = findViewById(R.id.reach_time);
        durationView = findViewById(R.id.time_duration);
        boardingPointView = findViewById(R.id.boarding_point);
        boardingTimeView = findViewById(R.id.boarding_time);
        droppingPointView = findViewById(R.id.dropping_point);
        droppingTimeView = findViewById(R.id.dropping_time);
        busOperatorView = findViewById(R.id.bus_operator);
        busTypeView = findViewById(R.id.type);
        seatsView = findViewById(R.id.seats);
        cancellationPolicyView = findViewById(R.id.cancellation_policy);
        dojView = findViewById(R.id.doj);
        emailField = findViewById(R.id.email);
        mobileField = findViewById(R.id.mobile);
        arrowImage = findViewById(R.id.image_arrow);

        // The policy sheet is inflated once here; its two column layouts are emptied and refilled
        // each time the policy link is tapped.
        policyDialog = new BottomSheetDialog(this);
        policyView = getLayoutInflater().inflate(R.layout.bottom_seat_policies,
                null);
        deductionTimeLayout=policyView.findViewById(R.id.deduction_time);
        deductionPriceLayout=policyView.findViewById(R.id.deduction_price);


        infoHeadView=policyView.findViewById(R.id.info_head);
        descLabelView=policyView.findViewById(R.id.descLabel);
        chargesLabelView=policyView.findViewById(R.id.chargesLabel);
        policyDialog.setContentView(policyView);

        prefs = new SessionManager(this);
        // Sheet stays hidden until CancellationPolicyClickListener calls show.
        policyDialog.hide();

        // All trip values and the timing views come from extras only inside this block; without
        // extras the static fields keep earlier values while seats and amount stay null.
        if(getIntent().getExtras()!=null)
        {
         tripId = getIntent().getStringExtra("tripID");
         busType = getIntent().getStringExtra("busType");
         sleeper = getIntent().getStringExtra("sleeper");
         travels = getIntent().getStringExtra("travels");
         sourceId = getIntent().getStringExtra("SOURCEID");
         destinationId = getIntent().getStringExtra("DESTINATIONID");
         cityFrom = getIntent().getStringExtra("CITY_FROM");
         cityTo = getIntent().getStringExtra("CITY_TO");
         dateOfJourney = getIntent().getStringExtra("DOJ");
         seats = getIntent().getStringExtra("seats");
         boardingPointName = getIntent().getStringExtra("BOARDINGPOINT");
         boardingPointId = getIntent().getStringExtra("BOARDINGPOINT_ID");
         boardingTime = getIntent().getStringExtra("BOARDINGPOINT_TIME");
         droppingPointName = getIntent().getStringExtra("DROPPINGPOINT");
         droppingPointId = getIntent().getStringExtra("DROPPINGPOINT_ID");
            droppingTime = getIntent().getStringExtra("DROPPINGPOINT_TIME");
         duration = getIntent().getStringExtra("duration");
         amount = getIntent().getStringExtra("amount");
            Log.d("AMOUNT",amount);
         arrivalTime = getIntent().getStringExtra("arrivalTime");
         departureTime = getIntent().getStringExtra("departureTime");
         cancellationPolicy = getIntent().getStringExtra("cancellationPolicy");
            cancellationPolices= getIntent().getStringExtra("cancellationPolices");

            Log.e("arrival time   ","time arrival    "+arrivalTime+"     "+departureTime);

        // The date is reformatted for display, while the raw yyyy-MM-dd value is still what goes
        // to the server as doj.
        dojView.setText(formatDate(dateOfJourney));
         goingTimeView.setText(departureTime);
         reachTimeView.setText(arrivalTime);
         durationView.setText(duration);
         boardingTimeView.setText(boardingTime);
         droppingPointView.setText(droppingPointName);
         droppingTimeView.setText(droppingTime);


     }
        // Tapping the policy text builds the deduction rows from cancellationPolices and opens the
        // bottom sheet.
        cancellationPolicyView.setOnClickListener(new CancellationPolicyClickListener());
        // Tapping the fare area expands or collapses the details section and turns the arrow.
        fareLayout.setOnClickListener(new FareToggleClickListener());
        // The amount string is shown exactly as received and is also what both server calls send
        // as charged_amount.
        payButton.setText("Pay now Rs. "+amount);
        // Seats arrive as one comma-separated string; for example "U1,U2" becomes two forms, index
        // 0 for U1 and index 1 for U2.
        if (!seats.equals("")) {
            Log.e("1111111", "11111111    " + seats.toString());
         // addPassengerForm inflates with this field, so it has to be set before the first form is
         // added.
         inflater = getLayoutInflater();
            if(seats.contains(",")) {
                seatNames = seats.split(",");
                Log.e("1111111", "11111111    " + seats.length());
                for(int i=0;i<seatNames.length;i++)
                {
                    addPassengerForm(i, seatNames[i]);
                }
            }
            else {
                // A single seat has no comma, so it is wrapped in a one-element array to keep
                // seatNames indexed the same way as the forms.
                seatNames=new String[1];
                seatNames[0] = seats;
                addPassengerForm(0, seatNames[0].toString());
            }

        }
        payButton.setOnClickListener(new BookClickListener());
        fareLayout.setOnClickListener(new FareToggleClickListener());
        goingFromView.setText(cityFrom);
        goingToView.setText(cityTo);
        boardingPointView.setText(boardingPointName);
        busOperatorView.setText(travels);
        busTypeView.setText(busType);
        seatsView.setText(seats);
     // Runs last so every view it tints, including the policy sheet labels, has already been
     // looked up.
     applyTextColors();
}

    /**
     * Applies the session's font and app colors; a stored "#ffffff" font color is drawn as black
     * on these views, any other value is applied directly, and empty or missing values leave the
     * layout colors as they are.
     */
    void applyTextColors(){
 try {
  // A fresh SessionManager is used here; it shadows the prefs field but reads the same stored
  // keys.
  SessionManager prefs = new SessionManager(this);
  String fontcolor = prefs.getString("fontcolor");
  String appcolor = prefs.getString("color");
  // Only the white branch skips the title and pay button, so they keep their layout colors in that
  // case.
  if (fontcolor != null && fontcolor.length() > 0) {
   if (fontcolor.equals("#ffffff")) {

    boardingPointView.setTextColor(Color.parseColor("#000000"));
    boardingTimeView.setTextColor(Color.parseColor("#000000"));
    busOperatorView.setTextColor(Color.parseColor("#000000"));
    dojView.setTextColor(Color.parseColor("#000000"));
    droppingPointView.setTextColor(Color.parseColor("#000000"));
    droppingTimeView.setTextColor(Color.parseColor("#000000"));
    emailField.setTextColor(Color.parseColor("#000000"));
    goingFromView.setTextColor(Color.parseColor("#000000"));
    goingTimeView.setTextColor(Color.parseColor("#000000"));
    goingToView.setTextColor(Color.parseColor("#000000"));
    mobileField.setTextColor(Color.parseColor("#000000"));
    cancellationPolicyView.setTextColor(Color.parseColor("#000000"));
    reachTimeView.setTextColor(Color.parseColor("#000000"));
    seatsView.setTextColor(Color.parseColor("#000000"));
    durationView.setTextColor(Color.parseColor("#000000"));
    busTypeView.setTextColor(Color.parseColor("#000000"));
    travelDetailsLabel.setTextColor(Color.parseColor("#000000"));
    operatorView.setTextColor(Color.parseColor("#000000"));
    boardPointView.setTextColor(Color.parseColor("#000000"));
    dropPointView.setTextColor(Color.parseColor("#000000"));
    boardTimeView.setTextColor(Color.parseColor("#000000"));
    dropTimeView.setTextColor(Color.parseColor("#000000"));
    contactDetailsView.setTextColor(Color.parseColor("#000000"));
    passengerDetailsView.setTextColor(Color.parseColor("#000000"));
    operatorView.setTextColor(Color.parseColor("#000000"));
    infoHeadView.setTextColor(Color.parseColor("#000000"));
    descLabelView.setTextColor(Color.parseColor("#000000"));
    chargesLabelView.setTextColor(Color.parseColor("#000000"));
   } else {
    // Color.parseColor throws on a malformed value; the catch below then stops the loop of calls,
    // leaving earlier views tinted and later ones unchanged.
    boardingPointView.setTextColor(Color.parseColor(fontcolor));
    boardingTimeView.setTextColor(Color.parseColor(fontcolor));
    busOperatorView.setTextColor(Color.parseColor(fontcolor));
payButton.setTextColor(Color.parseColor(fontcolor));
    dojView.setTextColor(Color.parseColor(fontcolor));
    droppingPointView.setTextColor(Color.parseColor(fontcolor));
    droppingTimeView.setTextColor(Color.parseColor(fontcolor));
    emailField.setTextColor(Color.parseColor(fontcolor));
    goingFromView.setTextColor(Color.parseColor(fontcolor));
    goingTimeView.setTextColor(Color.parseColor(fontcolor));
    goingToView.setTextColor(Color.parseColor(fontcolor));
    mobileField.setTextColor(Color.parseColor(fontcolor));
    cancellationPolicyView.setTextColor(Color.parseColor(fontcolor));
    reachTimeView.setTextColor(Color.parseColor(fontcolor));
    seatsView.setTextColor(Color.parseColor(fontcolor));
    durationView.setTextColor(Color.parseColor(fontcolor));
    busTypeView.setTextColor(Color.parseColor(fontcolor));
   titleView.setTextColor(Color.parseColor(fontcolor));
   travelDetailsLabel.setTextColor(Color.parseColor(fontcolor));
   operatorView.setTextColor(Color.parseColor(fontcolor));
   boardPointView.setTextColor(Color.parseColor(fontcolor));
   dropPointView.setTextColor(Color.parseColor(fontcolor));
   boardTimeView.setTextColor(Color.parseColor(fontcolor));
   dropTimeView.setTextColor(Color.parseColor(fontcolor));
   contactDetailsView.setTextColor(Color.parseColor(fontcolor));
   passengerDetailsView.setTextColor(Color.parseColor(fontcolor));
   payButton.setTextColor(Color.parseColor(fontcolor));
   operatorView.setTextColor(Color.parseColor(fontcolor));
   infoHeadView.setTextColor(Color.parseColor(fontcolor));

   descLabelView.setTextColor(Color.parseColor(fontcolor));
   chargesLabelView.setTextColor(Color.parseColor(fontcolor));
   }
  }
  // The app color fills the toolbar and pay button backgrounds independently of the font color
  // setting.
  if (appcolor != null && appcolor.length() > 0) {
   toolbar.setBackgroundColor(Color.parseColor(appcolor));

    payButton.setBackgroundColor(Color.parseColor(appcolor));
  }
 }
 catch(Exception e){
  // Any color parse failure ends up here and leaves the screen with partial or default colors
  // instead of crashing.
  e.printStackTrace();

 }
    }

    /**
     * Trip id from the "tripID" extra; blockSeats sends it under the key "id".
     */
    String tripId="";
    /**
     * Handles the pay button: checks email, then mobile, then each passenger's name, gender and
     * age in form order, and stops at the first gap with a toast naming that passenger.
     */
    class BookClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // InputValidator.check is given a kind key ("email" or "mobile") and the raw text, and
            // returns false when the text fails that kind's check.
            InputValidator checker=new InputValidator();
            if (!checker.check("email", emailField.getText().toString())) {
                Toast.makeText(BusBookingReview.this,
                        "Invalid Email ID", Toast.LENGTH_SHORT).show();

            // booking goes on only when the mobile number passes the check too
            } else if (!checker.check("mobile", mobileField.getText().toString())) {
                Toast.makeText(BusBookingReview.this,
                        "Invalid Mobile no.", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // A new array on every tap, so repeated taps after a failed check never append
                // duplicate passengers.
                passengerSeats=new JSONArray();
                for (int i = 0; i < passengerNameFields.size(); i++) {
                    // The loop returns on the first missing field, so passengerSeats may hold only
                    // some passengers, but blockSeats is only reachable after the loop completes.
                    if(passengerNameFields.get(i).getText().toString().equals(""))
                    {
                        Toast.makeText(BusBookingReview.this, "Enter " + passengerLabels[i] + " name", Toast.LENGTH_SHORT).show();
                        return ;
                    }                    else if (passengerGenders.get(i).toString().equals("")) {
                        Toast.makeText(BusBookingReview.this, "Enter " + passengerLabels[i] + " gender", Toast.LENGTH_SHORT).show();
                        return;

                    } else if (passengerAgeFields.get(i).getText().toString().equals("")) {
                        Toast.makeText(BusBookingReview.this, "Enter " + passengerLabels[i] + " age", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // One entry per seat, using the gender text as passengertitle; age is sent
                        // as the typed string.
                        try {
                            JSONObject ob=new JSONObject();
                            ob.put("seatname",seatNames[i]);
                            ob.put("passengertitle",passengerGenders.get(i).toString());
                            ob.put("passengername",passengerNameFields.get(i).getText().toString());
                            ob.put("passengerage",passengerAgeFields.get(i).getText().toString());
                            Log.d("seatname",seatNames[i]);
                            passengerSeats.put(ob);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                JSONObject requestObject = new JSONObject();
                JSONObject jsonObject= new JSONObject();
                try {
                    requestObject.put("mode", "MOBILEAPP");
                    jsonObject.put("source", sourceId);
                    jsonObject.put("destination", destinationId);
                    jsonObject.put("doj", dateOfJourney);
                    jsonObject.put("tripid", tripId);
                    jsonObject.put("bpid", boardingPointId);
                    jsonObject.put("dpid", droppingPointId);
                    jsonObject.put("mobile", mobileField.getText().toString());
                    jsonObject.put("email", emailField.getText().toString());
                    jsonObject.put("idtype","");
                    jsonObject.put("idnumber", "");
                    jsonObject.put("address", "");
                    jsonObject.put("seats", passengerSeats);

                    requestObject.put("request", jsonObject);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The dialog cannot be dismissed by tapping outside or back, so the user must
                    // answer Yes or No.
                    dialogBuilder = new AlertDialog.Builder(BusBookingReview.this, R.style.AlertDialogTheme);
                    dialogBuilder.setMessage("Are you Sure You want to Book Bus ?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    try{
// Starts the seat-block request; the booking request follows only from its success callback.
blockSeats();


                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    //  Action for 'NO' Button
                                    dialog.cancel();
                                }
                            });
                    //Creating dialog box
                    AlertDialog alert = dialogBuilder.create();
                    //Setting the title manually
                    alert.setTitle("");
                    alert.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Adds one passenger form under passengerContainer and registers its name, age and gender
     * slots at list position index; callers add forms in order 0, 1, 2 and so on so that position
     * equals index.
     */
    public void addPassengerForm(final int index, String seatName) {
        // Inflated without attaching, so the layout params come from the container and the view is
        // added explicitly at the end.
        View view = inflater.inflate(R.layout.bus_passenger_detail, passengerContainer, false);

        EditText ageField = view.findViewById(R.id.age);
        TextView seat_name=view.findViewById(R.id.seat_name);
        RadioGroup genderGroup = view.findViewById(R.id.radioGroup);
        // Every child of the group is cast to RadioButton, so the group layout must contain only
        // radio buttons.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton = null;
                StringBuilder result = new StringBuilder();
                // Finds the child whose id equals checkedId and keeps its label; when the group is
                // cleared, checkedId matches nothing and the gender resets to an empty string.
                for (int j = 0; j < group.getChildCount(); j++) {
                    checkedRadioButton = (RadioButton) group.getChildAt(j);
                    if (checkedRadioButton.getId() == checkedId) {
                        result.append(checkedRadioButton.getText().toString());
                    }
                }
                // Writes into the slot seeded by passengerGenders.add below; the listener only
                // fires after a user choice, by which time that slot exists.
                passengerGenders.set(index,result.toString());

            }
        });
        // The name field is stored without a local variable, at the same position as the age field
        // added next.
        passengerNameFields.add(view.findViewById(R.id.name));
        passengerAgeFields.add(ageField);
        // empty until a gender is picked for this seat
        passengerGenders.add("");
        // Seat label shown to the user, for example "Seat - U1" for seat U1.
        seat_name.setText("Seat - "+seatName);
        passengerContainer.addView(view);
    }

    /**
     * Second booking step: sends the booking id and transaction id from the seat block together
     * with the amount and operator code, then shows success when the reply's Action is "1" and the
     * error dialog otherwise.
     */
    public void bookTicket() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("type", "BookTicket");
        params.put("admin_id", "10001");
        params.put("token", prefs.getString("token"));
        params.put("userid", prefs.getString("userid"));
        params.put("roleid", prefs.getString("roleid"));
        params.put("eDevice", "ANDROID");

        // Both values are filled by blockSeats' success callback before this method is called.
        params.put("booking_id", bookingId);
        params.put("charged_amount", amount);
        params.put("op_code", StockRequestState.getInstance().getSearchText());
        params.put("txnid", txnId);

        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));



        // Retrofit enqueue runs the call in the background and delivers onFailure or onResponse on
        // the main thread, so the dialogs can be shown directly.
        RestClient.getClient().create(ApiService.class).request(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();

                showError();
            }


            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                BusBookingReview.this.response = new String();
                BusBookingReview.this.message = new String();
                // The body is parsed by Gson into generic objects and turned back into JSON text
                // so keys such as Action and message can be read as strings.
                BusBookingReview.this.response = RestClient.getGson().toJson(response.body());
                Log.d("actionvalue", "" + BusBookingReview.this.response);
                ProgressDialogHelper.getInstance().dismiss();
                String actionValue=AppUtils.getJsonValue("Action",
                    BusBookingReview.this.response);
                BusBookingReview.this.message = AppUtils.getJsonValue("message",
                    BusBookingReview.this.response);
                try
                {
                    // Only an Action of "1" counts as success; any other value shows the server
                    // message or the generic error.
                    if (actionValue.equals("1"))
                    {
                        showBookingSuccess();
                    }
                    else
                    {

                        ProgressDialogHelper.getInstance().dismiss();
                        showError();
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });




    }
    /**
     * Transaction id from the seat-block reply, passed to bookTicket and to the ticket screen.
     */
    String txnId;
/**
 * First booking step: shows a progress dialog, sends trip, contact and seat data, and on success
 * stores the returned ids and calls bookTicket.
 */
public void blockSeats()
{

    // The progress dialog is shared through a singleton and is dismissed in each reply or failure
    // callback.
    ProgressDialogHelper.getInstance().show(BusBookingReview.this,
        "Please Wait", "While Processing");
    HashMap<String,Object> params = new HashMap<>();
    params.put("type", "SeatBlock");
    params.put("admin_id", "10001");
    params.put("token", prefs.getString("token"));
    params.put("userid", prefs.getString("userid"));
    params.put("roleid", prefs.getString("roleid"));
    params.put("eDevice", "ANDROID");

    params.put("from", sourceId);
    params.put("to", destinationId);
    params.put("doj", dateOfJourney);
    params.put("id", tripId);
    params.put("bpid", boardingPointId);
    params.put("dpid", droppingPointId);
    params.put("mobile", mobileField.getText().toString());
    params.put("email", emailField.getText().toString());
    params.put("idtype", "");
    params.put("idnumber", "");
    params.put("address", "");
    // Seats go as JSON text, for example [{"seatname":"U1","passengertitle":...}], not as a nested
    // object.
    params.put("seats", passengerSeats.toString());
    params.put("charged_amount", amount);
    // Operator code taken from the shared StockRequestState singleton's search text.
    params.put("op_code", StockRequestState.getInstance().getSearchText());
    params.put("appversion", "1.0.6");
    params.put("appversioncode", AppUtils.appVersionCode);

    params.put("network1", prefs.getString("network1"));
    params.put("network2", prefs.getString("network2"));
    params.put("networktype", prefs.getString("networktype"));
    RestClient.getClient().create(ApiService.class).request(params).enqueue(new Callback<Object>() {
        @Override
        public void onFailure(Call<Object> call, Throwable t) {
            ProgressDialogHelper.getInstance().dismiss();

            showError();
        }


        @Override
        public void onResponse(Call<Object> call, Response<Object> response) {
            // All reply fields are reset first so values from an earlier attempt cannot leak into
            // this one.
            BusBookingReview.this.response = new String();
            BusBookingReview.this.message = new String();
            bookingId = new String();
            bookingStatus = new String();
            dynamicFare = new String();
            ticketTemplate = new String();
            txnId = new String();

            BusBookingReview.this.response = RestClient.getGson().toJson(response.body());
            Log.d("actionvalue", "" + BusBookingReview.this.response);
            ProgressDialogHelper.getInstance().dismiss();
            String actionValue=AppUtils.getJsonValue("Action",
                BusBookingReview.this.response);
            message = AppUtils.getJsonValue("message",
                BusBookingReview.this.response);
            // The transaction id is read from the top level of the reply, while the booking values
            // are read from its data object.
            txnId=AppUtils.getJsonValue("txnid",
                 BusBookingReview.this.response);
            try
            {
                if (actionValue.equals("1"))
                {
                    // JSONObject.getString throws when a key is absent; the catch below then stops
                    // the chain without calling bookTicket or showing a dialog.
                    JSONObject jObj = AppUtils.getJsonObject("data",
                        BusBookingReview.this.response);
                    bookingId = jObj.getString(
                        "booking_id");

                    bookingStatus = jObj.getString(
                        "booking_status");
                    dynamicFare = jObj.getString(
                        "dynamic_fare");
                    ticketTemplate = jObj.getString(
                        "ticket_template");

                    // The booking call is sent only after bookingId and txnId are stored, because
                    // it reads both.
                    bookTicket();
                }
                else
                {

                    ProgressDialogHelper.getInstance().dismiss();
                    showError();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    });

}
    /**
     * Shows a one-button dialog with the latest server message under "Oops", or a generic retry
     * text when no message is set.
     */
    public void showError() {
        alertDialog = new MessageDialog(this);

        // After a network failure, message still holds whatever the last reply set, or null if
        // none arrived yet.
        if (message != null && !message.equals("")) {
            alertDialog.setTitle("Oops");
            alertDialog.setMessage(message);
        } else {
            alertDialog.setTitle("Something Went Wrong");
            alertDialog.setMessage("Try again");
        }
        alertDialog.setButtonText("OK");

        // Confirming only closes the dialog; the user stays on this screen and can tap pay again.
        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }
    /**
     * Shows the server message; on OK it opens the ticket screen with the booking and transaction
     * ids.
     */
    public void showBookingSuccess() {
        ProgressDialogHelper.getInstance().showAlert(this, "",
            message, "Ok", new OkCallback() {
                @Override
                public void onOk() {
                    // The "book" extra is sent empty alongside booking_id and txn_id.
                    startActivity(new Intent(BusBookingReview.this, BusGetTicketActivity.class).putExtra("booking_id",
                        bookingId).putExtra("book","").putExtra("txn_id", txnId));
                    // Finishing removes the review screen, so back from the ticket screen does not
                    // return to it.
                    finish();
                }
            });
    }
    /**
     * Validation toasts index this by passenger position, so it holds labels for positions 0
     * through 6.
     */
    String[] passengerLabels = new String[]{"Primary Passenger", "Co-Passenger 1", "Co-Passenger 2", "Co-Passenger 3", "Co-Passenger 4", "Co-Passenger 5", "Co-Passenger 6"};

    /**
     * Rotates the given view by a half turn from the stored angle; for example the first call
     * animates 0 to 180 and stores 180, the next animates 180 to 360 and stores 0.
     */
    public void rotateImage(View view) {
        // The "rotation" property name is resolved by ObjectAnimator to the view's setRotation.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", rotationAngle, rotationAngle + 180);
        rotationAnimator.setDuration(500); // set the duration of the animation in milliseconds
        rotationAnimator.start();

        // Update the rotation angle for the next rotation
        rotationAngle += 180;
        rotationAngle %= 360; // This ensures that the rotation angle remains within 0 to 360 degrees
    }
    /**
     * Fills the policy sheet from cancellationPolices, a JSON array of objects with "police" (the
     * time rule) and "rate" (the deduction percent), then opens the sheet.
     */
    class CancellationPolicyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
             // Both columns are cleared first so rows from an earlier tap do not pile up.
             deductionTimeLayout.removeAllViews();
            deductionPriceLayout.removeAllViews();
            try {
                JSONArray jsonArray = null;

                    // A non-JSON or malformed value throws here and skips the remaining rows, but
                    // the sheet still opens.
                    jsonArray = new JSONArray(cancellationPolices);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            TextView cancelTimeTxt = new TextView(BusBookingReview.this);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Both columns get the same margins and a fixed two-line height so
                            // each rule lines up with its percentage.
                            params.setMargins(0, 15, 0, 15); // left, top, right, bottom
                            cancelTimeTxt.setLayoutParams(params);
                            cancelTimeTxt.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                            // setLines fixes the height at two lines even for short text, which
                            // keeps the two columns aligned row by row.
                            cancelTimeTxt.setLines(2);
                            cancelTimeTxt.setMaxLines(2);
                            cancelTimeTxt.setText(jsonObject.getString("police"));
                            TextView cancelPriceTxt = new TextView(BusBookingReview.this);
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            params1.setMargins(0, 15, 0, 15); // left, top, right, bottom

                            cancelPriceTxt.setLayoutParams(params1);
                            cancelPriceTxt.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                            cancelPriceTxt.setLines(2);
                            cancelPriceTxt.setMaxLines(2);
                            cancelPriceTxt.setTextColor(getResources().getColor(R.color.black));
                            // The rate is shown with a percent sign appended, so a rate of "10"
                            // displays as "10%".
                            cancelPriceTxt.setText(jsonObject.getString("rate") + "%");

                            deductionTimeLayout.addView(cancelTimeTxt);
                            deductionPriceLayout.addView(cancelPriceTxt);

                            try
                            {
                                // Row text follows the same font color rule as applyTextColors,
                                // with white drawn as black; a failure here only leaves that row
                                // in its default colors.
                                String fontcolor = prefs.getString("fontcolor");
                                if (fontcolor.length() > 0) {
                                    if (fontcolor.equals("#ffffff")) {
                                        cancelTimeTxt.setTextColor(Color.parseColor("#000000"));
                                        cancelPriceTxt.setTextColor(Color.parseColor("#000000"));
                                    } else {
                                        cancelTimeTxt.setTextColor(Color.parseColor(fontcolor));
                                        cancelPriceTxt.setTextColor(Color.parseColor(fontcolor));
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }


                        }

            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            String[] storeResponse= cancellationPolices.split("\\;");
            for(String str:storeResponse)
            {
            }

            // Shown after the rows are built, whether parsing succeeded, failed partway or
            // produced no rows.
            policyDialog.show();
        }
    }
    /**
     * Expands the fare details when hidden and collapses them when visible, using AppUtils
     * helpers, and turns the arrow each time.
     */
    class FareToggleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Visibility is read before the call, so it reflects the state at the moment of the
            // tap.
            if (detailsLayout.getVisibility() == View.VISIBLE) {
                AppUtils.collapse( detailsLayout);
            } else {
                AppUtils.expand( detailsLayout);
            }
            // The arrow turns on every tap, so its direction follows the number of taps and not
            // the details' actual visibility.
            rotateImage(arrowImage);

        }
    }

    /**
     * This and the following lifecycle, result and permission callbacks only pass through to the
     * superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
