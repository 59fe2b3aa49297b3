/*
 * Lets the user pick a source city, a destination city and a travel date, then opens
 * BusListingActivityNew with those choices as extras. Tapping the source field fetches the city
 * list from the server through RestClient, keeps it in cityList and StockRequestState, and opens a
 * full-screen popup backed by SourceCityAdapter. The destination field reuses that same list
 * through DestinationCityAdapter, so a source must be chosen first, and choosing a destination
 * starts the search at once. Theme colours read from SessionManager tint the form, the popups and
 * the list rows. A second request fills an optional scrolling notice above the form.
 */
package com.talreza.Bus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.SkyDashboardActivity;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.ApiService;

import listeners.DialogCallback;

import footerBar.City;
import footerBar.CitySelectListener;

import app.report.StockRequestState;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import androidx.core.content.ContextCompat;

import summaryCard.MessageDialog;

public class BusHomeActivity extends AppCompatActivity {

    ImageView arrowUpView;
    ImageView arrowDownView;
    ImageView swapCitiesView;
    FontTextView originText;
    FontTextView destinationText;
    FontTextView descText;
    EditText leavingFromInput;
    EditText goingToInput;
    ViaTextViewBold busTravelText;
    Button searchButton;

    /**
     * Session store for request credentials and theme colours; it is created in onCreate, so any
     * method that reads it must run after that.
     */
    SessionManager prefs;
    /**
     * Loaded in onCreate and replayed on both inputs each time swapCities exchanges them.
     */
    Animation fadeAnimation;

    /**
     * Holds whichever city popup was opened last; each show call replaces it, and the back images
     * and select listeners dismiss it through this field.
     */
    PopupWindow cityPopup;
    private SourceCityAdapter sourceAdapter;
    DestinationCityAdapter destinationAdapter;
    /**
     * Filled by loadBusCities and read by both adapters; it is null until the first city response
     * has been handled.
     */
    private ArrayList<footerBar.City> cityList;
    /**
     * Shows the travel date in yyyy-MM-dd order at start and in dd-MM-yyyy order after a pick from
     * the dialog.
     */
    ViaTextViewBold dateText;
    /**
     * Id and name of the chosen source city, set by SourceSelectListener and sent as extras by
     * searchBuses.
     */
    String originId;
    String originName;
    /**
     * Id and name of the chosen destination, set by DestinationSelectListener and sent as extras
     * by searchBuses.
     */
    String destinationId;
    String destinationName;
    Toolbar toolbar;
    LinearLayout mainLayout;
    /**
     * These four are static, so they belong to the class and carry over between instances of this
     * screen; swapCities exchanges them in pairs.
     */
    public static String originCode = "";
    public static String destinationCode = "";
    public static String destinationLabel = "";
    public static String originLabel = "";
    /**
     * Scratch fields used only while swapCities exchanges values.
     */
    String originLabelTemp;
    String originCodeTemp;
    String fromText;
    String toText;
    String fromTextTemp;
    summaryCard.MessageDialog alertDialog;
    /**
     * responseBody holds the last reply serialised back to JSON, written by both requests;
     * apiMessage holds the server message that showErrorDialog shows.
     */
    private String responseBody,apiMessage;
    TextView scrollingText;
    CardView scrollingCard;
    RelativeLayout scrollingLayout;
    /**
     * travelDate is kept in year-month-day order with a two-digit month and day, and is sent as
     * the doj extra.
     */
    String travelDate,placeholderText;
    /**
     * Decides whether leaving this screen reopens SkyDashboardActivity; only the exact value
     * "ticket" does.
     */
    String pageType="ticket";
    /**
     * Builds a fresh non-cancelable MessageDialog on each call. When apiMessage has text it
     * becomes the message under the title Oops, otherwise a generic title and Try again are shown.
     * apiMessage must not be null here; onCreate sets it to an empty string and loadBusCities
     * refreshes it from each reply, so after a network failure it still holds the message of the
     * last reply.
     */
    public void showErrorDialog() {
        alertDialog = new MessageDialog(BusHomeActivity.this);
        alertDialog.setCancelable(false);
        if (!apiMessage.equals(""))
        {
            alertDialog.setTitle("Oops");
            alertDialog.setMessage(apiMessage);
        }
        else
        {
            alertDialog.setTitle("Something Went Wrong");
            alertDialog.setMessage("Try again");
        }
        alertDialog.setButtonText("OK");
        // The single button only dismisses the dialog; nothing else runs when it closes.
        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * Acts only when both fields hold text; otherwise a toast asks for both cities. It exchanges
     * the two field texts, the static labels and the static codes, using the Temp fields as
     * scratch, and fades both fields in again. Calling it twice in a row restores the first state.
     */
    void swapCities(){

            if(leavingFromInput.getText().toString().length()!=0 && goingToInput.getText().toString().length()!=0) {
                fromText = leavingFromInput.getText().toString();
                toText = goingToInput.getText().toString();
                leavingFromInput.setVisibility(View.VISIBLE);
                leavingFromInput.startAnimation(fadeAnimation);
                goingToInput.setVisibility(View.VISIBLE);
                goingToInput.startAnimation(fadeAnimation);
                originLabelTemp = originLabel;
                originLabel = destinationLabel;
                destinationLabel = originLabelTemp;
                fromTextTemp = fromText;
                fromText = toText;
                toText = fromTextTemp;
                leavingFromInput.setText(fromText);
                goingToInput.setText(toText);
                originCodeTemp = originCode;
                originCode = destinationCode;
                destinationCode = originCodeTemp;
            }
            else
            {
                Toast.makeText(BusHomeActivity.this,"Select Origin/Destination",Toast.LENGTH_SHORT).show();
            }

    }

    /**
     * The superclass handling runs first; then, when pageType is "ticket", the dashboard is
     * started before finish. Any other value, including null from the intent extra, just finishes
     * this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if ("ticket".equals(pageType)) {
                Intent intent = new Intent(BusHomeActivity.this, SkyDashboardActivity.class);
                startActivity(intent);
            }
            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_home);
        scrollingText = (TextView) findViewById(R.id.scrollingText);
        scrollingCard = (CardView) findViewById(R.id.scrollingCard);
        scrollingLayout = (RelativeLayout) findViewById(R.id.scrollingLayout);
        pageType=new String();
        pageType="ticket";
        arrowUpView=(ImageView) findViewById(R.id.arrow_up);
        mainLayout=(LinearLayout)findViewById(R.id.llLayout);
        arrowDownView=(ImageView) findViewById(R.id.arrow_down);
        swapCitiesView=(ImageView) findViewById(R.id.swap_cities);
        originText=(FontTextView)findViewById(R.id.txt_origin);
        destinationText=(FontTextView)findViewById(R.id.txt_destination);
        descText=(FontTextView)findViewById(R.id.desc);
        leavingFromInput=(EditText) findViewById(R.id.leaving_from);
        goingToInput=(EditText) findViewById(R.id.going_to);
        busTravelText=(ViaTextViewBold) findViewById(R.id.busTravel);
        searchButton=(Button)findViewById(R.id.btn_search);
        originId=new String();
        originName=new String();
        destinationId=new String();
        destinationName=new String();
        // apiMessage starts empty so showErrorDialog can compare it before any reply arrives.
        apiMessage=new String();
        fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        prefs = new SessionManager(BusHomeActivity.this);
        dateText = (ViaTextViewBold) findViewById(R.id.doj);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        // The toolbar's back arrow follows the same pageType rule as the system back key.
        toolbar.setNavigationOnClickListener(new ToolbarBackClickListener());
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        // Today's date in yyyy-MM-dd order is the default travel date, used for display and for
        // the doj extra until the user picks another day.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        travelDate=df.format(c);
        dateText.setText(df.format(c));
        if (getIntent().getExtras()!=null)
        {
            // Any extras replace the "ticket" default with the "ticket" extra; if the extras lack
            // that key (the dashboard tile), pageType is null and back only closes this screen.
            pageType=getIntent().getStringExtra("ticket");
        }
        placeholderText=new String();
        // A down arrow is drawn at the end of the date text as the only decoration; the text
        // itself is the tap target.
        dateText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_down),
                null
        );

        dateText.setOnClickListener(new View.OnClickListener() {
            DatePickerDialog dialog;
            @Override
            public void onClick(View view) {
                // A new Calendar is read on each tap, so the dialog opens on today rather than on
                // the last chosen date.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Pads month and day with a leading zero when below 10; the month index
                        // from the picker is zero-based. Example: month index 2 and day 7 show
                        // 07-03-Y on screen and store Y-03-07 in travelDate; month index 10 and
                        // day 15 give 15-11-Y and Y-11-15.
                        if (month + 1 < 10) {
                            if (day < 10) {
                                // used here month + 1 because month starts with 0
                                dateText.setText("0" + day + "-"  + "0" + (month + 1) + "-" + year);
                                travelDate = year + "-"  + "0" + (month + 1) + "-" + "0" + (day);
                            } else {
                                dateText.setText((day) + "-" + "0" + (month + 1) + "-" + year);
                                travelDate = year + "-" + "0" + (month + 1) + "-" + (day);
                            }
                        } else {
                            if (day < 10) {
                                dateText.setText("0" + (day) + "-" + (month+1) + "-" + year);
                                travelDate = year + "-"  + (month + 1) + "-"  + "0" + (day);
                            } else {
                                dateText.setText((day) + "-"  + (month+1) + "-" + year);
                                travelDate = year + "-"  + (month + 1) + "-"  + (day);
                            }
                        }

                    }
                };


                dialog = new DatePickerDialog(BusHomeActivity.this, R.style.DatePickerDialogTheme, onDateSetListener, year, month, day);
                dialog.setTitle("Select date");
                // The minimum date is the current moment, so days before today cannot be picked.
                dialog.getDatePicker().setMinDate(c.getTimeInMillis());
                dialog.show();
            }
        });
        swapCitiesView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                swapCities();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchBuses();
            }
        });
        // Needs a network and a non-empty source field, since the destination list reuses the
        // cities loaded for the source; no request is made here.
        goingToInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    if (!leavingFromInput.getText().toString().equals("")) {
                        showDestinationPicker();
                    }
                    else {
                        Toast.makeText(BusHomeActivity.this, "Select Source", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(BusHomeActivity.this, "Check Your Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Each tap on the source field fetches the city list again rather than reusing cityList.
        leavingFromInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable())
                {
                    loadBusCities();
                }
                else
                {
                    Toast.makeText(BusHomeActivity.this, "Check Your Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Theme colours are applied only after every view is bound; the notice request starts last
        // and fills its views when the reply arrives.
        applyThemeColors();
        loadScrollingNotification();
    }


    /**
     * Shows a progress dialog, sends a BusCities request built from session values and fixed
     * constants, and handles the reply in the Retrofit callback. Action 1 turns each data entry's
     * cname and cid into a City and opens the source popup; Action 0 shows the error dialog with
     * the server message; any other Action just closes the progress dialog. A transport failure
     * closes the progress dialog and shows the error dialog.
     */
    public void loadBusCities()
    {
        ProgressDialogHelper.getInstance().show(BusHomeActivity.this, "Please Wait", "While Processing");


        HashMap<String, String> map = new HashMap<>();
        map.put("type", "BusCities");
        map.put("admin_id", "10001");
        map.put("token", prefs.getString("token"));
        map.put("userid", prefs.getString("userid"));
        map.put("roleid", prefs.getString("roleid"));
        map.put("eDevice", "ANDROID");
        // op_code takes its value from whatever search text StockRequestState holds at the time of the
        // request.
        map.put("op_code", StockRequestState.getInstance().getSearchText());
        // The version string and admin id are fixed in the request; session values fill the
        // credential and network fields.
        map.put("appversion", "1.0.6");
        map.put("appversioncode", AppUtils.appVersionCode);
        map.put("network1", prefs.getString("network1"));
        map.put("network2", prefs.getString("network2"));
        map.put("networktype", prefs.getString("networktype"));

        Call<Object> call = RestClient.getClient()
                .create(ApiService.class)
                .getResponse(map);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    apiMessage=new String();
                    responseBody=new String();
                    // cityList is replaced with a new empty list on every reply, even when Action
                    // is not 1.
                    cityList=new ArrayList<>();

                    // The body arrives as a generic Object and is serialised back to a JSON string
                    // so AppUtils can read fields by name.
                    responseBody = RestClient.getGson().toJson(response.body());
                    try {

                        // The progress dialog is closed before parsing, so a parse error below
                        // leaves no spinner behind.
                        ProgressDialogHelper.getInstance().dismiss();
                        String action = AppUtils.getJsonValue("Action", responseBody);
                        apiMessage = AppUtils.getJsonValue("message", responseBody);
                        if (action.equals("1")) {
                            JSONArray jsonArray = AppUtils.getJsonArray("data", responseBody);
                            // A missing cname or cid throws JSONException, which ends the loop and
                            // skips the popup; cities read before it stay in cityList.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                City city=new City();
                                city.setName(jsonArray.getJSONObject(i).getString("cname"));
                                city.setId(jsonArray.getJSONObject(i).getString("cid"));
                                cityList.add(city);
                            }
                            // The same list object is stored in StockRequestState and held in cityList,
                            // and both adapters are built on it.
                            StockRequestState.getInstance().setCities(cityList);
                            showSourcePicker();
                        } else if (action.equals("0")) {
                            showErrorDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }
        });

    }

    /**
     * Reads fontcolor and color again from a fresh SessionManager. A fontcolor of exactly
     * "#ffffff" is skipped, leaving those views in their layout colours; any other value tints the
     * date, labels, inputs and button text. color paints the main layout, search button, toolbar
     * and both inputs. Color.parseColor throws IllegalArgumentException on a malformed value,
     * which the catch swallows, leaving the views after it untinted.
     */
    void applyThemeColors() {
        try {
            SessionManager prefs = new SessionManager(BusHomeActivity.this);
            String fontcolor = prefs.getString("fontcolor");
            String color = prefs.getString("color");
            if (fontcolor != null && fontcolor.length() > 0) {
                if (!fontcolor.equals("#ffffff")) {
                    dateText.setTextColor(Color.parseColor(fontcolor));
                    originText.setTextColor(Color.parseColor(fontcolor));
                    destinationText.setTextColor(Color.parseColor(fontcolor));
                    leavingFromInput.setTextColor(Color.parseColor(fontcolor));
                    goingToInput.setTextColor(Color.parseColor(fontcolor));
                    searchButton.setTextColor(Color.parseColor(fontcolor));
            }
            }
            if (color != null && color.length() > 0) {
                mainLayout.setBackgroundColor(Color.parseColor(color));
                searchButton.setBackgroundColor(Color.parseColor(color));
                toolbar.setBackgroundColor(Color.parseColor(color));
                leavingFromInput.setBackgroundColor(Color.parseColor(color));
                goingToInput.setBackgroundColor(Color.parseColor(color));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @SuppressLint("WrongConstant")
    public void hideKeyboard() {

        // Uses the decor view's window token, so the soft keyboard is hidden whichever view holds
        // focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(BusHomeActivity.INPUT_METHOD_SERVICE);
        View view = getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Mirrors onBackPressed without calling the superclass: only pageType "ticket" reopens
     * SkyDashboardActivity before this screen finishes.
     */
    class ToolbarBackClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            try {
                if ("ticket".equals(pageType)) {
                    Intent intent = new Intent(BusHomeActivity.this, SkyDashboardActivity.class);
                    startActivity(intent);
                }
                finish();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns false when there is no active network or it is not connected; it uses the older
     * NetworkInfo API.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds a new adapter over cityList on each open, so filtering starts from the full list;
     * cityList is null until loadBusCities has handled a reply.
     */
    public void showDestinationPicker() {

        destinationAdapter = new DestinationCityAdapter(cityList, this, new DestinationSelectListener());

        hideKeyboard();

        showDestinationPopup();
    }
    /**
     * Called from loadBusCities once cityList is filled; the keyboard is hidden before the
     * full-screen popup appears.
     */
    public void showSourcePicker() {

        sourceAdapter = new SourceCityAdapter(cityList, this, new SourceSelectListener());
        hideKeyboard();

        showSourcePopup();
    }
    /**
     * Inflates the shared search layout, wires destinationAdapter and opens a full-screen
     * PopupWindow. Each change in the search box filters the adapter by name prefix; the back
     * image or a row selection dismisses the popup.
     */
    public void showDestinationPopup() {

        View popupView = getLayoutInflater().inflate(R.layout.search_hotel, null);

        ImageView backBtn = popupView.findViewById(R.id.img_back);
        // getIdentifier looks the left-arrow drawable up by name at run time and returns 0 when no
        // such drawable exists.
        int drawableResourceId = getResources().getIdentifier("@drawable/ic_left_arrow", null, getPackageName());
        backBtn.setImageDrawable(getResources().getDrawable(drawableResourceId));
        EditText searchCity = (EditText) popupView.findViewById(R.id.search_city);

        RecyclerView recyclerView = popupView.findViewById(R.id.recycleView);
        LinearLayout toolbar=(LinearLayout) popupView.findViewById(R.id.toolbar1);
        recyclerView.setAdapter(destinationAdapter);

        // The last argument makes the popup focusable, so its search box can take keyboard input.
        cityPopup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        cityPopup.setTouchable(true);
        cityPopup.setOutsideTouchable(true);
        // A BitmapDrawable over a null bitmap gives the popup a background that draws nothing.
        cityPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        cityPopup.setAnimationStyle(R.style.PopupAnimation);
        cityPopup.getContentView().setFocusableInTouchMode(true);
        cityPopup.getContentView().setFocusable(true);
        // consumes every key event while the popup is shown
        cityPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        // Same theme rule as applyThemeColors: a white fontcolor is skipped and color paints the
        // popup's own toolbar; a malformed colour is caught and only logged.
        try {
            String fontcolor = prefs.getString("fontcolor");
            String color = prefs.getString("color");
            if (fontcolor != null && fontcolor.length() > 0) {
                if(!fontcolor.equals("#ffffff")) {
                    searchCity.setTextColor(Color.parseColor(fontcolor));
                }

            }
            if (color != null && color.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(color));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // goingToInput serves only to supply the window token; centre gravity with zero offsets
        // and full-size bounds cover the screen.
        cityPopup.showAtLocation(goingToInput, Gravity.CENTER, 0, 0);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cityPopup != null && cityPopup.isShowing()) {
                        cityPopup.dismiss();
                    }
                }
            });

        searchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts an asynchronous filter run; its result reaches the list
                // through publishResults.
                destinationAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }
    /**
     * Same construction as showDestinationPopup but bound to sourceAdapter; it is also anchored to
     * goingToInput, only for the window token.
     */
    public void showSourcePopup() {

        View popupView = getLayoutInflater().inflate(R.layout.search_hotel, null);

        ImageView backBtn = popupView.findViewById(R.id.img_back);
        int drawableResourceId = getResources().getIdentifier("@drawable/ic_left_arrow", null, getPackageName());
        backBtn.setImageDrawable(getResources().getDrawable(drawableResourceId));
        EditText searchCity = (EditText) popupView.findViewById(R.id.search_city);


        RecyclerView recyclerView = popupView.findViewById(R.id.recycleView);
        recyclerView.setAdapter(sourceAdapter);

        cityPopup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        cityPopup.setTouchable(true);
        cityPopup.setOutsideTouchable(true);
        cityPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        cityPopup.setAnimationStyle(R.style.PopupAnimation);
        cityPopup.getContentView().setFocusableInTouchMode(true);
        cityPopup.getContentView().setFocusable(true);
        // consumes every key event while the popup is shown
        cityPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        // This is the popup's own toolbar, a local that hides the activity's Toolbar field within
        // this method.
        LinearLayout toolbar=(LinearLayout) popupView.findViewById(R.id.toolbar1);
        try {
            String fontcolor = prefs.getString("fontcolor");
            String color = prefs.getString("color");
            if (fontcolor != null && fontcolor.length() > 0) {
                if(!fontcolor.equals("#ffffff")) {
                    searchCity.setTextColor(Color.parseColor(fontcolor));
                }

            }
            if (color != null && color.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(color));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        cityPopup.showAtLocation(goingToInput, Gravity.CENTER, 0, 0);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cityPopup != null && cityPopup.isShowing()) {
                    cityPopup.dismiss();
                }
            }
        });

        searchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters sourceAdapter by the current search text on each change.
                sourceAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }
    /**
     * Receives the picked row from DestinationCityAdapter: the id and the city name arrive as id
     * and code, while label and placeholder come in empty and are not read. It dismisses the
     * popup, stores the destination, fills goingToInput and calls searchBuses at once, which opens
     * the listing when the source field also holds text.
     */
    class DestinationSelectListener implements CitySelectListener {

        @Override
        public void onCitySelected(String id, String code, String label,String placeholder) {
            if (cityPopup != null || cityPopup.isShowing()) {
                cityPopup.dismiss();
                destinationId=id;
                destinationName=code;
                goingToInput.setText(code);
                searchBuses();


            }
        }
    }
    /**
     * Stores the picked source id and name and fills leavingFromInput; unlike the destination
     * listener, it does not start a search.
     */
    class SourceSelectListener implements CitySelectListener {

        @Override
        public void onCitySelected(String id, String code, String label,String placeholder) {
            if (cityPopup != null || cityPopup.isShowing()) {
                cityPopup.dismiss();
                originId=id;
                originName=code;
                leavingFromInput.setText(code);


            }
        }
    }

    /**
     * Shows cities as rows with a city icon and filters them by name prefix. allCities keeps the
     * full list and filteredCities the rows on screen; both start as the same list object passed
     * in. A row tap points filteredCities back at the full list before reporting the city, so a
     * later rebind shows every city.
     */
    public class SourceCityAdapter extends RecyclerView.Adapter<SourceCityAdapter.SourceCityViewHolder> implements Filterable {

        Activity activity;

        ArrayList<City> allCities;
        ArrayList<City> filteredCities;
        CitySelectListener selectListener;

        public SourceCityAdapter(ArrayList<City> cities, Context context, CitySelectListener onSelect) {
            this.allCities = cities;
            // The context is cast to Activity, so callers must pass an Activity.
            activity = (Activity) context;
            this.filteredCities = cities;
            selectListener = onSelect;
        }

        @Override
        public int getItemCount() {
            return filteredCities.size();
        }

        @Override
        public Filter getFilter() {
            // A new Filter object is returned on every call.
            return new SourceCityFilter();
        }

        @Override
        public void onBindViewHolder(final SourceCityViewHolder holder, final int position) {
            // This is the model object
            final City city = filteredCities.get(position);

            // Set the name of the city
            holder.cityNameView.setText(city.getName());

            // The icon is loaded again for each bound row.
            Drawable icon = ContextCompat.getDrawable(BusHomeActivity.this.getApplicationContext(),
                    R.drawable.ic_location_city);
            holder.cityNameView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filteredCities = allCities;

                    selectListener.onCitySelected(city.getId(), city.getName(),"","");
                }
            });
            // Row text follows the theme, but a white fontcolor is replaced with black here,
            // unlike the form, where white is skipped. color paints the activity's Toolbar field,
            // since this adapter has no toolbar of its own, so it is repainted each time a row
            // binds.
            try {
                String fontcolor = prefs.getString("fontcolor");
                String color = prefs.getString("color");
                if (fontcolor != null && fontcolor.length() > 0) {
                    if(fontcolor.equals("#ffffff")) {
                        holder.cityNameView.setTextColor(Color.parseColor("#000000"));
                    }
                    else
                    {
                        holder.cityNameView.setTextColor(Color.parseColor(fontcolor));
                    }

                }
                if (color != null && color.length() > 0) {
                    toolbar.setBackgroundColor(Color.parseColor(color));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public SourceCityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false because RecyclerView attaches the row itself.
            return new SourceCityViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.bus_city_list_item, parent, false));
        }

        class SourceCityFilter extends Filter {

            /**
             * Runs off the main thread. A null or empty constraint returns allCities unchanged;
             * otherwise the constraint is lower-cased and each city whose lower-cased name starts
             * with it is kept, in list order. Example: "ko" keeps names beginning "Ko" or "ko" but
             * drops a name that contains it only later.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<City> tempCitiesList = new ArrayList<>();

                if (allCities == null) {
                    allCities = new ArrayList<>(filteredCities); //saves the original data
                }
                if (constraint == null || constraint.length() == 0) {

                    // set the Original result to return
                    filterResults.count = allCities.size();
                    filterResults.values = allCities;
                } else {
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < allCities.size(); i++) {
                        if (allCities.get(i).getName().toLowerCase().startsWith(constraint.toString())) {
                            // New City objects are built from name and id, so filtered rows are
                            // copies, not the objects held in allCities.
                            tempCitiesList.add(new City(allCities.get(i).getName(), allCities.get(i).getId()));
                        }

                    }
                    // set the Filtered result to return
                    filterResults.count = tempCitiesList.size();
                    filterResults.values = tempCitiesList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the rows on screen with the filter result and redraws the whole list;
                // the cast holds because both branches store an ArrayList of City.
                filteredCities = (ArrayList<City>) results.values;
                notifyDataSetChanged();

            }
        }

        /**
         * Caches the row view and its city_name TextView; its own itemView field hides the one in
         * RecyclerView.ViewHolder, and both hold the same view.
         */
        public class SourceCityViewHolder extends RecyclerView.ViewHolder {

            public final View itemView;
            public final TextView cityNameView;

            public SourceCityViewHolder(View aItemView) {
                super(aItemView);
                itemView = aItemView;
                cityNameView = (TextView) itemView.findViewById(R.id.city_name);
            }

        }
    }

    /**
     * Same filtering and selection as SourceCityAdapter, but its rows carry no city icon.
     */
    public class DestinationCityAdapter extends RecyclerView.Adapter<DestinationCityAdapter.DestinationCityViewHolder> implements Filterable {

        Activity activity;

        ArrayList<City> allCities;
        ArrayList<City> filteredCities;
        CitySelectListener selectListener;

        public DestinationCityAdapter(ArrayList<City> cities, Context context, CitySelectListener onSelect) {
            this.allCities = cities;
            activity = (Activity) context;
            this.filteredCities = cities;
            selectListener = onSelect;
        }

        @Override
        public int getItemCount() {
            return filteredCities.size();
        }

        @Override
        public Filter getFilter() {
            return new DestinationCityFilter();
        }

        @Override
        public void onBindViewHolder(final DestinationCityViewHolder holder, final int position) {
            final City city = filteredCities.get(position);

            // Set the name of the city
            holder.cityNameView.setText(city.getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filteredCities = allCities;

                    selectListener.onCitySelected(city.getId(), city.getName(),"","");
                }
            });
            try {
                String fontcolor = prefs.getString("fontcolor");
                String color = prefs.getString("color");
                if (fontcolor != null && fontcolor.length() > 0) {
                    if(fontcolor.equals("#ffffff")) {
                        holder.cityNameView.setTextColor(Color.parseColor("#000000"));
                    }
                    else
                    {
                        holder.cityNameView.setTextColor(Color.parseColor(fontcolor));
                    }

                }
                if (color != null && color.length() > 0) {
                    toolbar.setBackgroundColor(Color.parseColor(color));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public DestinationCityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DestinationCityViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.bus_city_list_item, parent, false));
        }

        /**
         * Same rule as SourceCityFilter: case-insensitive startsWith over allCities, and the full
         * list for an empty query.
         */
        class DestinationCityFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<City> tempCitiesList = new ArrayList<>();

                if (allCities == null) {
                    allCities = new ArrayList<>(filteredCities); //saves the original data
                }
                if (constraint == null || constraint.length() == 0) {

                    // set the Original result to return
                    filterResults.count = allCities.size();
                    filterResults.values = allCities;
                } else {
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < allCities.size(); i++) {
                        if (allCities.get(i).getName().toLowerCase().startsWith(constraint.toString())) {
                            tempCitiesList.add(new City(allCities.get(i).getName(), allCities.get(i).getId()));
                        }

                    }
                    // set the Filtered result to return
                    filterResults.count = tempCitiesList.size();
                    filterResults.values = tempCitiesList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredCities = (ArrayList<City>) results.values;
                notifyDataSetChanged();

            }
        }

        public class DestinationCityViewHolder extends RecyclerView.ViewHolder {

            public final View itemView;
            public final TextView cityNameView;

            public DestinationCityViewHolder(View aItemView) {
                super(aItemView);
                itemView = aItemView;
                cityNameView = (TextView) itemView.findViewById(R.id.city_name);
            }

        }
    }

    /**
     * Asks the server for the notice of the ibus page and styles the banner from the reply. The
     * scrolling flag alone decides whether scrollingCard is visible; when Action is 1, the message
     * object supplies Text, Fontcolor, FontSize and Color. A failed request leaves the card as the
     * layout defines it.
     */
    public void loadScrollingNotification() {

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "scrolling_notification");
        map.put("userid", prefs.getString("userid"));
        map.put("admin_id", "10001");
        map.put("token", prefs.getString("token"));
        // A null device id is sent as an empty string rather than left out.
        map.put("deviceid", AppUtils.deviceId == null ? "" : AppUtils.deviceId);
        map.put("eDevice", "ANDROID");
        map.put("appversion", "1.0.6");
        map.put("appversioncode", AppUtils.appVersionCode);
        map.put("roleid", prefs.getString("roleid"));
        map.put("page", "ibus");
        map.put("pageTitle", "Travel");

        Call<Object> call = RestClient.getClient()
                .create(ApiService.class)
                .getResponse(map);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                responseBody=new String();
                // responseBody is shared with loadBusCities, so whichever reply arrives last
                // leaves its JSON here.
                responseBody = RestClient.getGson().toJson(response.body());
                String action = AppUtils.getJsonValue("Action", responseBody);
                String scrolling =AppUtils.getJsonValue("scrolling", responseBody);
                // Visibility is set before Action is checked, so the card can show with the
                // layout's default text when Action is not 1.
                if ("1".equals(scrolling)) {
                    scrollingCard.setVisibility(View.VISIBLE);
                } else {
                    scrollingCard.setVisibility(View.GONE);
                }
                if (action.equals("1")) {
                    try {
                        JSONObject jsonObject = AppUtils.getJsonObject("message", responseBody);
                        Log.d("Messa", jsonObject.toString());
                        scrollingText.setText(jsonObject.getString("Text"));
                        scrollingText.setTextColor(Color.parseColor(jsonObject.getString("Fontcolor")));
                        // Colours and size come from the server as strings; a bad colour or number
                        // throws an IllegalArgumentException, which is caught below alongside
                        // JSONException.
                        scrollingText.setTextSize(Float.parseFloat(jsonObject.getString("FontSize")));
                        scrollingLayout.setBackgroundColor(Color.parseColor(jsonObject.getString("Color")));

                        // Texts of 45 or more characters scroll as a marquee on one line;
                        // setSelected(true) is what starts a marquee, and a repeat limit of -1
                        // repeats it without end. Shorter texts stay still on one line.
                        if (scrollingText.length() >= 45) {
                            scrollingText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            scrollingText.setSelected(true);
                            scrollingText.setSingleLine(true);
                            scrollingText.setMarqueeRepeatLimit(-1);
                        } else {
                            scrollingText.setHorizontallyScrolling(false);
                            scrollingText.setSelected(false);
                            scrollingText.setSingleLine(true);
                            scrollingText.setMarqueeRepeatLimit(0);
                        }

                    } catch (JSONException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

            }

            // Failures are ignored; no dialog is shown for the notice.
            @Override
            public void onFailure(Call<Object> call, Throwable t) {

            }
        });
    }
    /**
     * Checks the two fields' text, not the stored ids: an empty source or destination shows a
     * toast naming it; otherwise BusListingActivityNew starts with the ids, names and travelDate
     * as extras.
     */
    void searchBuses()
    {
        if(leavingFromInput.getText().toString().length()!=0) {
            if (goingToInput.getText().toString().length() != 0) {
                Intent intent = new Intent(BusHomeActivity.this, BusListingActivityNew.class);
                intent.putExtra("sourceId", originId);
                intent.putExtra("destinationId", destinationId);
                intent.putExtra("doj", travelDate);
                intent.putExtra("city_from", originName);
                intent.putExtra("city_to", destinationName);
                startActivity(intent);
            } else {
                Toast.makeText(BusHomeActivity.this, "Select Destination City", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(BusHomeActivity.this, "Select Source City", Toast.LENGTH_SHORT).show();
        }
    }

}
