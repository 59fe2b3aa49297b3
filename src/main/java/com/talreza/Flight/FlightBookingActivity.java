/*
 * Collects the search inputs, keeps the two dates both as yyyy-MM-dd strings in departureDate and
 * returnDate and as dd-MM-yyyy text in the form, and tracks the route type chosen in the radio
 * group. After onCreate only pickDate() changes the dates, and it keeps the return date on or
 * after the departure date. searchFlights() requires both airport codes, uses defaults for blank
 * names and counts, and passes everything to the listing as intent extras.
 */
package com.talreza.Flight;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talreza.R;
import com.talreza.Views.FontTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.report.StockRequestState;

import prefs.AppUtils;

/**
 * Flight search form (tile FLIGHT): route type, source and destination airports, travel dates,
 * cabin class and passenger counts. Search opens FlightListingActivity with the extras it reads,
 * leaves the airport codes in StockRequestState for the booking request, and sets the "SEARCH"
 * flag on which the listing runs its search when it comes up.
 */
public class FlightBookingActivity extends AppCompatActivity {

    Toolbar toolbar;
    FontTextView toolbarTitle;
    RadioGroup routeGroup;
    RadioButton oneWayButton, roundTripButton;
    EditText fromCityInput, fromCodeInput, toCityInput, toCodeInput;
    EditText adultInput, childInput, infantInput;
    TextView departureText, returnText;
    LinearLayout returnLayout;
    Spinner classSpinner;
    Button searchButton;
    /**
     * Dates go to the listing as yyyy-MM-dd; the form shows them as dd-MM-yyyy.
     */
    String departureDate, returnDate;
    /**
     * Either "OneWay" or "Return"; it is sent as the route extra and decides which date goes as
     * arrival.
     */
    String route = "OneWay";
    /**
     * Zero-padded yyyy-MM-dd strings sort in date order (…-03-09 before …-03-10), which lets
     * pickDate() compare the stored dates with String.compareTo.
     */
    SimpleDateFormat requestFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    /**
     * Cabin classes offered, and the class code sent for each, in the same order.
     */
    String[] classNames = {"Economy", "Premium Economy", "Business", "First"};
    /**
     * The spinner position p picks classCodes[p], so both arrays must keep the same length and
     * order: Business at position 2 sends "4".
     */
    String[] classCodes = {"2", "3", "4", "6"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flightbooking);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        routeGroup = (RadioGroup) findViewById(R.id.route_group);
        oneWayButton = (RadioButton) findViewById(R.id.oneway);
        roundTripButton = (RadioButton) findViewById(R.id.roundtrip);
        fromCityInput = (EditText) findViewById(R.id.from_city);
        fromCodeInput = (EditText) findViewById(R.id.from_code);
        toCityInput = (EditText) findViewById(R.id.to_city);
        toCodeInput = (EditText) findViewById(R.id.to_code);
        departureText = (TextView) findViewById(R.id.departure_date);
        returnText = (TextView) findViewById(R.id.return_date);
        returnLayout = (LinearLayout) findViewById(R.id.return_layout);
        classSpinner = (Spinner) findViewById(R.id.class_spinner);
        adultInput = (EditText) findViewById(R.id.adult_count);
        childInput = (EditText) findViewById(R.id.child_count);
        infantInput = (EditText) findViewById(R.id.infant_count);
        searchButton = (Button) findViewById(R.id.btn_search);
        toolbarTitle.setText("Flights");

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ArrayAdapter<String> classAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, classNames);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(classAdapter);

        // Both dates start at today; the return date row shows only for a round trip.
        Calendar today = Calendar.getInstance();
        // Both dates hold today from the start, so a search made without opening a picker still
        // sends valid dates.
        departureDate = requestFormat.format(today.getTime());
        returnDate = departureDate;
        departureText.setText(displayFormat.format(today.getTime()));
        returnText.setText(displayFormat.format(today.getTime()));
        // This runs before the listener is set, so route keeps its "OneWay" default without a
        // callback.
        oneWayButton.setChecked(true);
        returnLayout.setVisibility(View.GONE);

        routeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the round-trip button counts as one way.
                if (checkedId == R.id.roundtrip) {
                    route = "Return";
                    returnLayout.setVisibility(View.VISIBLE);
                } else {
                    route = "OneWay";
                    returnLayout.setVisibility(View.GONE);
                }
            }
        });

        departureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDate(true);
            }
        });
        returnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDate(false);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchFlights();
            }
        });
    }

    /**
     * Opens a date picker from today (departure) or from the departure date (return). A departure
     * moved past the return date takes the return date along.
     */
    void pickDate(final boolean departure) {
        final Calendar c = Calendar.getInstance();
        // The default minimum is now, so past days cannot be picked for departure.
        long minDate = c.getTimeInMillis();
        if (!departure) {
            try {
                // If the departure string fails to parse, the picker opens at today and today
                // stays the minimum.
                c.setTime(requestFormat.parse(departureDate));
                minDate = c.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(FlightBookingActivity.this, R.style.DatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar picked = Calendar.getInstance();
                        // DatePicker and Calendar both number months from 0, so the month passes
                        // through unchanged; the time of day left in picked is dropped by the
                        // format.
                        picked.set(year, month, day);
                        String date = requestFormat.format(picked.getTime());
                        if (departure) {
                            departureDate = date;
                            departureText.setText(displayFormat.format(picked.getTime()));
                            // Departure moved from …-03-05 to …-03-12 with a return of …-03-08
                            // also sets the return to …-03-12, while an earlier departure leaves
                            // the return unchanged.
                            if (returnDate.compareTo(departureDate) < 0) {
                                returnDate = date;
                                returnText.setText(displayFormat.format(picked.getTime()));
                            }
                        } else {
                            returnDate = date;
                            returnText.setText(displayFormat.format(picked.getTime()));
                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle("Select date");
        // The minimum keeps a return date from being picked before the departure date it was
        // opened from.
        dialog.getDatePicker().setMinDate(minDate);
        dialog.show();
    }

    /**
     * An empty count field counts as its default (one adult, no child, no infant); an empty city
     * name shows the airport code instead.
     */
    void searchFlights() {
        // Codes are trimmed and upper-cased with a fixed locale, so " bom" becomes "BOM" whatever
        // the device language.
        String fromCode = fromCodeInput.getText().toString().trim().toUpperCase(Locale.ENGLISH);
        String toCode = toCodeInput.getText().toString().trim().toUpperCase(Locale.ENGLISH);
        // Only the codes are required; the city names are optional display text.
        if (fromCode.length() == 0) {
            Toast.makeText(FlightBookingActivity.this, "Enter Source Airport", Toast.LENGTH_SHORT).show();
        } else if (toCode.length() == 0) {
            Toast.makeText(FlightBookingActivity.this, "Enter Destination Airport", Toast.LENGTH_SHORT).show();
        } else {
            String fromName = fromCityInput.getText().toString().trim();
            String toName = toCityInput.getText().toString().trim();
            // The booking request sends these codes as sourcecode and destinationcode.
            StockRequestState.getInstance().setOrderNumber(fromCode);
            StockRequestState.getInstance().setStatusMessage(toCode);
            // Set before startActivity, so the flag is already in place when the listing starts.
            AppUtils.pendingAction = "SEARCH";
            Intent intent = new Intent(FlightBookingActivity.this, FlightListingActivity.class);
            intent.putExtra("source", fromName.length() > 0 ? fromName : fromCode);
            intent.putExtra("destination", toName.length() > 0 ? toName : toCode);
            intent.putExtra("from", fromCode);
            intent.putExtra("to", toCode);
            // The position always indexes classCodes, since the spinner shows exactly classNames.
            intent.putExtra("class", classCodes[classSpinner.getSelectedItemPosition()]);
            intent.putExtra("departure", departureDate);
            // A one-way search sends its departure date for the return leg as well.
            intent.putExtra("arrival", route.equals("OneWay") ? departureDate : returnDate);
            // Counts go on as the typed text; only a blank field gets the default.
            intent.putExtra("adult", countOf(adultInput, "1"));
            intent.putExtra("child", countOf(childInput, "0"));
            intent.putExtra("infant", countOf(infantInput, "0"));
            intent.putExtra("route", route);
            startActivity(intent);
        }
    }

    /**
     * A field holding only spaces counts as empty and gives the default.
     */
    String countOf(EditText field, String empty) {
        String count = field.getText().toString().trim();
        return count.length() > 0 ? count : empty;
    }
}
