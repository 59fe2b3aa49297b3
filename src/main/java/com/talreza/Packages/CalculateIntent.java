/*
 * Runs a holiday package price and booking screen. onCreate fills the package summary from the
 * shared StockRequestState map, starts the price-list fetch that fills priceList and airportList,
 * and builds the first passenger row. Each row's fields are kept in four parallel lists indexed by
 * row. The pay button checks the rows and calls calculatePackagePrice; a successful response fills
 * the count and amount strings and opens the tour amount popup. Choosing a payment option there
 * sets payableAmountValue, balanceAmount and paymentMethod and opens the booking summary popup,
 * then the final popup, whose confirm button calls processPackageBooking. Both requests build
 * their per-row keys from the same lists, so the lists must stay aligned with the rows in
 * addUserLayout.
 */
package com.talreza.Packages;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.ApiService;
import callback.OkCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import app.report.StockRequestState;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.MessageDialog;

import com.google.gson.reflect.TypeToken;

import listeners.DialogCallback;

/**
 * State passes between the popups and the network callbacks through fields rather than arguments,
 * so each later step assumes the earlier ones have already filled the fields it reads.
 */
public class CalculateIntent extends AppCompatActivity {
	SessionManager session;
	/**
	 * Price strings copied from the calculate response. payAdvance and payFullAmount are later
	 * parsed with Integer.parseInt in the tour amount popup, so they must hold whole numbers such
	 * as "5000".
	 */
	String grandTotal, gstAmount, payAdvance, payFullAmount;
	/**
	 * responseJson holds the last response body as JSON text. message is what showErrorDialog and
	 * showSuccessDialog display, so it must be set before either is called.
	 */
	String extraMessage, responseJson, message;
	Button_ipay whatsappButton;
	private boolean active = true;
	LayoutInflater inflater;
	TextView packagePlace, packageAmount, headerOverview, placeTitle, oneWayTripText, overviewValue;
	Typeface lightTypeface, regularTypeface, mediumTypeface;
	Button cancelButton, payButton, payTourButton, cancelTourButton;
	Button_ipay paypackageButton, confirmButton;
	Toolbar toolbar;
	TextView icFlight, icHotel, icTransfer, icRestaurant, icSightseeing, icVisa, icGuide;
	LinearLayout addUserLayout, whatNewLayout;
	LinearLayout addLayout, holidaysImagesLayout;
	ImageView highlightsCruiseIcon, highlightsNewIcon;
	/**
	 * Parallel per-row lists: element i of each belongs to child i of addUserLayout.
	 * addPassengerRow appends to all four, and the delete handler removes the same position from
	 * all four, which keeps that pairing.
	 */
	List<Edittext_ipay> airportFields = new ArrayList<>(), typeFields = new ArrayList<>(), sharingFields = new ArrayList<>();
	List<EditText> personFields = new ArrayList<>();
	List<EditText> unusedFieldsV = new ArrayList<>();
	List<EditText> unusedFieldsW = new ArrayList<>();
	/**
	 * One map per entry of the server's price_list. Index j here matches index j of airportList,
	 * which is how a chosen airport name is turned back into priceList.get(j).get("airport").
	 */
	ArrayList<HashMap<String, String>> priceList;
	Edittext_ipay customerNameField, customerMobileField;
	FontTextView toolbarTitle;
	PopupWindow confirmPopup, tourAmountPopup, bookingSummaryPopup;
	JSONArray bookingItems, priceListJson;
	/**
	 * Count and amount strings from the calculate response. paymentMethod is set only by the tour
	 * amount popup and is read with equals by the summary and final popups, so it must be set
	 * before they open.
	 */
	String adultCount, adultAmount, childWithBedCount, childWithBedAmount, childWithoutBedCount, childWithoutBedAmount, infantCount,
			infantAmount, totalAmount, paymentMethod;
	/**
	 * passengerRowCount is the number of rows wanted and addedRowCount the number built. Both
	 * start so that onCreate builds exactly one row. balanceAmount is the unpaid part worked out
	 * in the tour amount popup.
	 */
	int passengerRowCount = 1, addedRowCount = 0, balanceAmount;
	/**
	 * Amount to pay now. The tour amount popup sets it, and the summary popup, the final popup and
	 * the booking request read it.
	 */
	int payableAmountValue;
	TextView enquiryDetails, addPersonView;
	/**
	 * Summary map from StockRequestState. Its keys are read with get(...).equals in several
	 * places, so those keys must be present.
	 */
	HashMap<String, String> packageDetails;
	/**
	 * airportList stays null until loadPackagePriceDetails succeeds. The departure picker returns
	 * early while it is null, and the request builders loop over it.
	 */
	ArrayList<String> airportList, passengerTypes, seatTypes, imageUrls, airportNames;
	int[] flyerImages = {R.drawable.kodachri, R.drawable.kodachri};
	String[] cities = {"Coimbatore", "Chennai", "Madurai", "Trichy"};
	String[] sharingOptions = {"1 Sharing", "2 Sharing", "3 Sharing"};
	TextView actualPriceText, offerText, locationsCovered;
	MessageDialog alertDialog;
	TextView headerInclusion;
	/**
	 * Read from the "idpackage" intent extra and stays null when the intent has no extras. It is
	 * sent as id, package_id, pkg_id or pak_id depending on the request.
	 */
	String packageId;

	/**
	 * Shows the full-screen confirmation popup that collects the customer's name and mobile number
	 * and repeats the payable amount. It reads packageDetails, paymentMethod and
	 * payableAmountValue, so the tour amount popup must already have set the payment fields.
	 * Confirm only checks that both fields are non-empty before calling processPackageBooking,
	 * which dismisses this popup on success.
	 */
	private void showFinalBookingPopup() {
		// Load the design layout
		View contentView = LayoutInflater.from(this).inflate(R.layout.finalpackagebooking, null);
		TextView packagenamelayout = contentView.findViewById(R.id.packagenamelayout);
		TextView payyingAmount = contentView.findViewById(R.id.payyingamount);
		TextView payableAmountvalue = contentView.findViewById(R.id.payableamountvalue);
		ViaTextViewBold complaintId = contentView.findViewById(R.id.complaintIdLabel);
		TextInputLayout noteslayout = contentView.findViewById(R.id.noteslayout);
		TextInputLayout altmobile = contentView.findViewById(R.id.altmobile);
		packagenamelayout.setText(packageDetails.get("pkg_name"));
		// These assignments replace the activity-wide button fields. showBookingSummaryPopup also
		// assigns cancelButton, so the field refers to whichever popup was built last.
		cancelButton = (Button_ipay) contentView.findViewById(R.id.btn_cancel);
		confirmButton = (Button_ipay) contentView.findViewById(R.id.btn_confirm);
		// Find views
		customerNameField = (Edittext_ipay) contentView.findViewById(R.id.primarycustomername);
		customerMobileField = (Edittext_ipay) contentView.findViewById(R.id.primarycustomernumber);
		// Initialize PopupWindow
		int width = LinearLayout.LayoutParams.MATCH_PARENT;
		int height = LinearLayout.LayoutParams.MATCH_PARENT;
		// Passing true as the last argument makes the popup focusable, so its edit texts can
		// receive keyboard input.
		confirmPopup = new PopupWindow(contentView, width, height, true);
		// Dismiss on outside touch
		confirmPopup.setTouchable(true);
		confirmPopup.setOutsideTouchable(true);
		// An empty bitmap drawable still gives the window a background, which PopupWindow needs on
		// older Android versions before an outside touch can dismiss it.
		confirmPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		confirmPopup.setAnimationStyle(R.style.PopupAnimation);
		confirmPopup.getContentView().setFocusableInTouchMode(true);
		confirmPopup.getContentView().setFocusable(true);
		TextInputLayout altmobileLayout = contentView.findViewById(R.id.altmobile);
		TextInputLayout marginLayout = contentView.findViewById(R.id.marginlayout);
		// Only "full" gets the full-amount label. "advance" and "wish" both show the advance
		// label, although for "wish" the amount shown is the custom one.
		if (paymentMethod.equals("full")) {
			payyingAmount.setText("Payable Full Amount");
		} else {
			payyingAmount.setText("Payable Advance Amount");
		}

		// payableAmountValue is an int, so it shows without decimals, e.g. "₹ 5000".
		payableAmountvalue.setText("₹ " + String.valueOf(payableAmountValue));
		// Show popup centered
		confirmPopup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmPopup.dismiss();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked. Any non-empty text, including spaces or a short
				// number, passes through to the booking request unchanged.
				if (customerNameField.getText().toString().equals("")) {
					Toast.makeText(CalculateIntent.this, "Enter Customer  Name", Toast.LENGTH_SHORT).show();
				}
				else if (customerMobileField.getText().toString().equals("")) {
					Toast.makeText(CalculateIntent.this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
				} else {
					processPackageBooking();
				}

			}
		});
		customerNameField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		customerMobileField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}

	/**
	 * ORs the strike-through flag into the existing paint flags, so any flags already set on the
	 * view, such as underline, are kept.
	 */
	private void applyStrikeThrough(TextView textView) {
		textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	/**
	 * Inflates one passenger row into addUserLayout and wires its pickers, quantity steppers and
	 * delete icon. index is captured when the row is built and sets the row label, whether the row
	 * can be deleted, and whether Infant is offered. The row's fields are appended to the parallel
	 * lists just before the view is appended, so list position and child position match.
	 */
	public void addPassengerRow(int index, String person) {
		// attachToRoot is false because the row is added with addView only at the end, after its
		// fields have been registered in the lists.
		View rowView = inflater.inflate(R.layout.custompackagelayout, addUserLayout, false);
		Edittext_ipay departureAirport = (Edittext_ipay) rowView.findViewById(R.id.departureaiporteditetxt);
		Edittext_ipay typEditext = (Edittext_ipay) rowView.findViewById(R.id.typesharing);
		ImageView incQTY = (ImageView) rowView.findViewById(R.id.viewIncBasketQty1);
		TextView noofpeoplesText = (TextView) rowView.findViewById(R.id.noofpeoples);
		ImageView decQTY = (ImageView) rowView.findViewById(R.id.viewDecBasketQty1);
		TextView oneTripText = (TextView) rowView.findViewById(R.id.onewwaytripvalue);
		Edittext_ipay sharingDescription = (Edittext_ipay) rowView.findViewById(R.id.sharinglayoutedittext);
		EditText personEditext = (EditText) rowView.findViewById(R.id.txtInBasket1);
		personEditext.setText("1");
		// The label uses the captured index, e.g. index 0 shows "Type 1" and index 2 shows "Type
		// 3". Labels are not renumbered after a row above is deleted.
		oneTripText.setText("Type " + String.valueOf(index + 1));
		noofpeoplesText.setTypeface(regularTypeface);
		personEditext.setTypeface(regularTypeface);
		oneTripText.setTypeface(regularTypeface);
		departureAirport.setTypeface(regularTypeface);
		typEditext.setTypeface(regularTypeface);
		sharingDescription.setTypeface(regularTypeface);

		// Both steppers parse the count field as an int. The field starts at "1" and is only
		// changed by these buttons, so it always holds a whole number. The decrement stops at
		// one.
		incQTY.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int yQty = Integer.parseInt(personEditext.getText().toString());
				yQty++;
				personEditext.setText(String.valueOf(yQty));
			}
		});
		decQTY.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int yQty = Integer.parseInt(personEditext.getText().toString());
				if (yQty > 1) {
					yQty--;
				}
				personEditext.setText(String.valueOf(yQty));
			}
		});
		final ImageView deleteLayout = (ImageView) rowView.findViewById(R.id.dellayout);
		// The first row never shows a delete icon, so at least one row always remains and the
		// request builders always have row 0.
		deleteLayout.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
		deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (index == 0) {
					deleteLayout.setVisibility(View.GONE); // Hide the delete layout if index is 0
				}
				// Earlier deletions shift the rows, so remove by the row's current position
				int position = addUserLayout.indexOfChild(rowView);
				// The same position is dropped from all four lists so that they stay aligned with
				// the remaining child views.
				airportFields.remove(position);
				typeFields.remove(position);
				sharingFields.remove(position);
				personFields.remove(position);
				addUserLayout.removeViewAt(position);
				// Both counters drop together, so the next add-person tap builds a row whose index
				// equals addedRowCount. For example, after rows 0, 1 and 2 lose row 1, both
				// counters are 2, and the next row is built with index 2 and labelled "Type 3".
				addedRowCount--;
				passengerRowCount--;
			}
		});
		typEditext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Row index 0 offers three passenger types. Every other row also offers Infant, so
				// the first row can never be an infant.
				if (index == 0) {
					passengerTypes = new ArrayList<String>();
					passengerTypes.add("Adult");
					passengerTypes.add("Child(With Bed)");
					passengerTypes.add("Child(Without Bed)");
				} else {
					passengerTypes = new ArrayList<String>();
					passengerTypes.add("Adult");
					passengerTypes.add("Child(With Bed)");
					passengerTypes.add("Child(Without Bed)");
					passengerTypes.add("Infant");
				}
				// This local reuses the name airportList but holds the passenger type labels. It
				// hides the field only inside this handler.
				ArrayList<String> airportList = passengerTypes;
				AlertDialog.Builder builder = new AlertDialog.Builder(CalculateIntent.this);
				final ArrayAdapter<String> adapter = new ArrayAdapter<String>(CalculateIntent.this, android.R.layout.simple_list_item_1);
				for (int i = 0; i < airportList.size(); i++) {
					adapter.add(airportList.get(i));
				}
				// The chosen label is written into the field as text. The request builders later
				// map it to the codes Adult, ChildWB, ChildWOB or Infant by exact string match.
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Handle the selected item's click event
						String selectedString = adapter.getItem(which);
						typEditext.setText(selectedString);
					}
				});
				builder.show();
			}
		});
		sharingDescription.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The sharing label is sent to the server exactly as chosen, since the requests
				// copy the field text unchanged into sharing[i].
				ArrayList<String> sharingTypes = new ArrayList<>();
				sharingTypes.add("Triple");
				sharingTypes.add("Double");
				sharingTypes.add("Single");

				AlertDialog.Builder builder = new AlertDialog.Builder(CalculateIntent.this);
				final ArrayAdapter<String> adapter = new ArrayAdapter<String>(CalculateIntent.this, android.R.layout.simple_list_item_1);
				for (int i = 0; i < sharingTypes.size(); i++) {
					adapter.add(sharingTypes.get(i));
				}
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Handle the selected item's click event
						String selectedString = adapter.getItem(which);
						sharingDescription.setText(selectedString);
					}
				});
				builder.show();
			}
		});
		departureAirport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads the activity's list, which is filled by loadPackagePriceDetails. Until
				// that response arrives the list is null and the tap does nothing.
				ArrayList<String> airportList = CalculateIntent.this.airportList;
				if (airportList == null) {
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(CalculateIntent.this);
				final ArrayAdapter<String> adapter = new ArrayAdapter<String>(CalculateIntent.this, android.R.layout.simple_list_item_1);
				for (int i = 0; i < airportList.size(); i++) {
					adapter.add(airportList.get(i));
				}
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Handle the selected item's click event
						String selectedString = adapter.getItem(which);
						departureAirport.setText(selectedString);
					}
				});
				builder.show();
			}
		});
		// Each lookup returns the same view already held in the locals above, so the lists
		// reference the fields this row's listeners update.
		airportFields.add((Edittext_ipay) rowView.findViewById(R.id.departureaiporteditetxt));
		typeFields.add((Edittext_ipay) rowView.findViewById(R.id.typesharing));
		sharingFields.add((Edittext_ipay) rowView.findViewById(R.id.sharinglayoutedittext));
		personFields.add((EditText) rowView.findViewById(R.id.txtInBasket1));
		addUserLayout.addView(rowView);
	}

	/**
	 * Sends the passenger rows to the server for pricing. When Action is "1", it copies the
	 * returned counts and amounts into the string fields and opens the tour amount popup. Any
	 * other Action stores the server's message and shows the error dialog. A network failure shows
	 * the error dialog without updating message.
	 */
	public void calculatePackagePrice() {
		// Show a progress dialog
		ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "Calculate_Package_Price2");
		params.put("admin_id", "10001");
		params.put("token", session.getString("token"));
		params.put("userid", session.getString("userid"));
		params.put("roleid", session.getString("roleid"));
		params.put("eDevice", "ANDROID");
		params.put("id", packageId);
		// Row i adds four keys: adult[i] carries the passenger type code, sharing[i] the sharing
		// text, member[i] the person count, and dcity[i] the airport value from priceList. For
		// example, row 0 fills adult[0], sharing[0], member[0] and dcity[0].
		for (int i = 0; i < airportFields.size(); i++) {
			String airport = "adult[" + i + "]";
			String type = "sharing[" + i + "]";
			String sharing = "member[" + i + "]";
			String person = "dcity[" + i + "]";
			// The airport text is matched against airportList by position j, and the value sent is
			// priceList.get(j).get("airport"). If no name matches, dcity[i] is left out.
			// airportList must be non-null here, which holds once the price list has loaded.
			for (int j = 0; j < airportList.size(); j++) {
				if (airportFields.get(i).getText().toString().equals(airportList.get(j))) {
					params.put(person, priceList.get(j).get("airport"));
				}
			}
			// A type text outside these four labels, such as an empty field, adds no adult[i] key
			// for that row.
			if (typeFields.get(i).getText().toString().equals("Adult")) {
				params.put(airport, "Adult");
			} else if (typeFields.get(i).getText().toString().equals("Child(With Bed)")) {
				params.put(airport, "ChildWB");

			} else if (typeFields.get(i).getText().toString().equals("Child(Without Bed)")) {
				params.put(airport, "ChildWOB");
			} else if (typeFields.get(i).getText().toString().equals("Infant")) {
				params.put(airport, "Infant");
			}
			params.put(type, sharingFields.get(i).getText().toString());
			params.put(sharing, personFields.get(i).getText().toString());
		}
		params.put("package_id", packageId);
		params.put("network1", session.getString("network1"));
		params.put("network2", session.getString("network2"));
		params.put("networktype", session.getString("networktype"));
		// The call is asynchronous. Retrofit on Android delivers the callbacks on the main thread,
		// so they may update views and fields directly.
		RestClient.getClient().create(ApiService.class).request(params).enqueue(new Callback<Object>() {
			@Override
			public void onFailure(Call<Object> apiCall, Throwable throwable) {
				ProgressDialogHelper.getInstance().dismiss();
				showErrorDialog();

			}

			@Override
			public void onResponse(Call<Object> apiCall, Response<Object> response) {
				responseJson = new String();
				extraMessage = new String();
				message = new String();
				// The body that Gson produced as generic objects is serialised back to JSON text
				// so that AppUtils and JSONObject can read fields by name.
				responseJson = RestClient.getGson().toJson(response.body());
				Log.d("actionvalue", "" + responseJson);
				ProgressDialogHelper.getInstance().dismiss();
				String actionValue = AppUtils.getJsonValue("Action", responseJson);
				try {
					// Only the exact string "1" counts as success. Every other Action value takes
					// the error branch.
					if (actionValue.equals("1")) {
						// The fields below are reset to empty strings first, so a key missing from
						// this response leaves an empty string instead of a value from an earlier
						// request.
						adultCount = new String();
						adultAmount = new String();
						childWithBedCount = new String();
						childWithBedAmount = new String();
						childWithoutBedCount = new String();
						childWithoutBedAmount = new String();
						infantCount = new String();
						infantAmount = new String();
						grandTotal = new String();
						gstAmount = new String();
						payAdvance = new String();
						payFullAmount = new String();
						JSONObject memberObject = new JSONObject(responseJson);
						// Each field is copied only when its key exists and is not JSON null.
						// getString turns a number into its text, e.g. 2 becomes "2".
						if (memberObject.has("AdultCount") && !memberObject.isNull("AdultCount") && memberObject.getString("AdultCount") != null) {
							adultCount = memberObject.getString("AdultCount");
						}
						if (memberObject.has("AdultAmount") && !memberObject.isNull("AdultAmount") && memberObject.getString("AdultAmount") != null) {
							adultAmount = memberObject.getString("AdultAmount");
						}
						if (memberObject.has("Child_WBCount") && !memberObject.isNull("Child_WBCount") && memberObject.getString("Child_WBCount") != null) {
							childWithBedCount = memberObject.getString("Child_WBCount");
						}
						if (memberObject.has("Child_WBAmount") && !memberObject.isNull("Child_WBAmount") && memberObject.getString("Child_WBAmount") != null) {
							childWithBedAmount = memberObject.getString("Child_WBAmount");
						}
						if (memberObject.has("Child_WOBCount") && !memberObject.isNull("Child_WOBCount") && memberObject.getString("Child_WOBCount") != null) {
							childWithoutBedCount = memberObject.getString("Child_WOBCount");
						}
						if (memberObject.has("Child_WOBAmount") && !memberObject.isNull("Child_WOBAmount") && memberObject.getString("Child_WOBAmount") != null) {
							childWithoutBedAmount = memberObject.getString("Child_WOBAmount");
						}
						if (memberObject.has("infantCount") && !memberObject.isNull("infantCount") && memberObject.getString("infantCount") != null) {
							infantCount = memberObject.getString("infantCount");
						}
						if (memberObject.has("infantAmount") && !memberObject.isNull("infantAmount") && memberObject.getString("infantAmount") != null) {
							infantAmount = memberObject.getString("infantAmount");
						}
						if (memberObject.has("Total_amount") && !memberObject.isNull("Total_amount") && memberObject.getString("Total_amount") != null) {
							totalAmount = memberObject.getString("Total_amount");
						}
						if (memberObject.has("gst") && !memberObject.isNull("gst") && memberObject.getString("gst") != null) {
							gstAmount = memberObject.getString("gst");
						}
						if (memberObject.has("grand_total") && !memberObject.isNull("grand_total") && memberObject.getString("grand_total") != null) {
							grandTotal = memberObject.getString("grand_total");
						}
						if (memberObject.has("pay_advance") && !memberObject.isNull("pay_advance") && memberObject.getString("pay_advance") != null) {
							payAdvance = memberObject.getString("pay_advance");
						}
						if (memberObject.has("pay_full_amount") && !memberObject.isNull("pay_full_amount") && memberObject.getString("pay_full_amount") != null) {
							payFullAmount = memberObject.getString("pay_full_amount");
						}
						// showTourAmountPopup reads the fields just filled, so it has to run after
						// all the copies above.
						showTourAmountPopup(null, null, 0, "");
					} else {
						message = AppUtils.getJsonValue("message", responseJson);
						ProgressDialogHelper.getInstance().dismiss();
						showErrorDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Submits the booking. It sends the same per-row keys as calculatePackagePrice, plus the
	 * priced totals, the chosen payment split and the customer's name and mobile. It relies on
	 * calculatePackagePrice and the tour amount popup having run, since it sends the fields they
	 * set. On Action "1" it shows the server message, and the success dialog's Ok finishes the
	 * activity.
	 */
	public void processPackageBooking() {
		// Show a progress dialog
		ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "Process_Package_Book");
		params.put("admin_id", "10001");
		params.put("token", session.getString("token"));
		params.put("userid", session.getString("userid"));
		params.put("roleid", session.getString("roleid"));
		params.put("eDevice", "ANDROID");
		for (int i = 0; i < airportFields.size(); i++) {
			String airport = "adult[" + i + "]";
			String type = "sharing[" + i + "]";
			String sharing = "member[" + i + "]";
			String person = "dcity[" + i + "]";
			for (int j = 0; j < airportList.size(); j++) {
				if (airportFields.get(i).getText().toString().equals(airportList.get(j))) {
					params.put(person, priceList.get(j).get("airport"));
				}
			}
			if (typeFields.get(i).getText().toString().equals("Adult")) {
				params.put(airport, "Adult");
			} else if (typeFields.get(i).getText().toString().equals("Child(With Bed)")) {
				params.put(airport, "ChildWB");

			} else if (typeFields.get(i).getText().toString().equals("Child(Without Bed)")) {
				params.put(airport, "ChildWOB");
			} else if (typeFields.get(i).getText().toString().equals("Infant")) {
				params.put(airport, "Infant");
			}
			params.put(type, sharingFields.get(i).getText().toString());
			params.put(sharing, personFields.get(i).getText().toString());
		}
		// Here the package id goes under pak_id, while the price request uses id and package_id.
		params.put("pak_id", packageId);
		params.put("payment_method", paymentMethod);
		// String.valueOf on a null String gives the text "null". After a successful calculate
		// these counts are empty strings or server values, not null.
		params.put("AdultCount", String.valueOf(adultCount));
		params.put("Child_WBCount", String.valueOf(childWithBedCount));
		params.put("Child_WOBCount", String.valueOf(childWithoutBedCount));
		params.put("infantCount", String.valueOf(infantCount));
		params.put("Total_amount", String.valueOf(totalAmount));
		params.put("tax", String.valueOf(gstAmount));
		params.put("total_gtotal", String.valueOf(grandTotal));
		params.put("payable", String.valueOf(payableAmountValue));
		// payment_method and Total_amount are each put twice. HashMap keeps only the later put for
		// a key, so those later values are what is sent.
		params.put("payment_method", String.valueOf(paymentMethod));
		params.put("amount", String.valueOf(payableAmountValue));
		// Full payment sends balance "0". Other methods send balanceAmount; for example, an
		// advance of 5000 on a full amount of 20000 sends "15000".
		params.put("balance", paymentMethod.equals("full") ? "0" : String.valueOf(balanceAmount));
		params.put("Total_amount", totalAmount);
		params.put("grand_total", grandTotal);
		params.put("customer_name", customerNameField.getText().toString());
		params.put("customer_mobile", customerMobileField.getText().toString());
		params.put("network1", session.getString("network1"));
		params.put("network2", session.getString("network2"));
		params.put("networktype", session.getString("networktype"));
		// Call the service
		RestClient.getClient().create(ApiService.class).request(params).enqueue(new Callback<Object>() {
			@Override
			public void onFailure(Call<Object> apiCall, Throwable throwable) {
				ProgressDialogHelper.getInstance().dismiss();
				showErrorDialog();
			}

			@Override
			public void onResponse(Call<Object> apiCall, Response<Object> response) {
				responseJson = new String();
				extraMessage = new String();
				message = new String();
				responseJson = RestClient.getGson().toJson(response.body());
				Log.d("actionvalue", "" + responseJson);
				ProgressDialogHelper.getInstance().dismiss();
				String actionValue = AppUtils.getJsonValue("Action", responseJson);
				try {
					// Only the confirm popup is dismissed here. The success dialog's Ok handler
					// calls finish() to end the activity.
					if (actionValue.equals("1")) {
						message = AppUtils.getJsonValue("message", responseJson);
						showSuccessDialog();
						confirmPopup.dismiss();
					} else {
						message = AppUtils.getJsonValue("message", responseJson);
						ProgressDialogHelper.getInstance().dismiss();
						showErrorDialog();
					}

				} catch (Exception e) {
					e.printStackTrace();

				}

			}
		});
	}

	/**
	 * Fetches the package's price list and rebuilds priceList and airportList from it, one entry
	 * per JSON element, in the same order, so an index into one is valid in the other. Nothing
	 * else runs on completion. Rows tapped before the response arrives find airportList null, and
	 * a failed call leaves it as it was.
	 */
	public void loadPackagePriceDetails() {
		// Show a progress dialog
		ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "Package_Price_Details");
		params.put("eDevice", "ANDROID");
		params.put("pkg_id", packageId);
		params.put("userid", session.getString("userid"));
		params.put("admin_id", "10001");
		params.put("roleid", session.getString("roleid"));
		params.put("token", session.getString("token"));
		RestClient.getApiService().getResponse(params).enqueue(new Callback<Object>() {
			@Override
			public void onFailure(Call<Object> call, Throwable error) {
				ProgressDialogHelper.getInstance().dismiss();
			}

			@Override
			public void onResponse(Call<Object> call, Response<Object> response) {
				try {
					ProgressDialogHelper.getInstance().dismiss();
					responseJson = new String();
					// Both lists are replaced before parsing begins. If an entry fails to parse,
					// the lists keep the entries added before it.
					priceList = new ArrayList<>();
					responseJson = RestClient.getGson().toJson(response.body());
					Log.d("stocktrasnfer", "" + responseJson);
					airportList = new ArrayList<>();
					priceListJson = new JSONArray();
					priceListJson = AppUtils.getJsonArray("price_list", responseJson);
					HashMap<String, Object> hashMap = new HashMap<>();
					for (int i = 0; i < priceListJson.length(); i++) {
						JSONObject jsonObject = priceListJson.getJSONObject(i);
						// Gson converts each JSON entry into a map. The cast to a string map is
						// unchecked, so the values keep whatever types Gson produced.
						HashMap<String, String> myMap = (HashMap<String, String>) RestClient.getGson().fromJson(jsonObject.toString(),
								new TypeToken<HashMap<String, Object>>() {

								}.getType());
						priceList.add(myMap);
					}
					for (int i = 0; i < priceList.size(); i++) {
						// The "air" value is the name shown in the departure picker. The "airport"
						// value of the same entry is what the requests send.
						airportList.add(priceList.get(i).get("air"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Binds the price-details screen, fills it from the package summary map, starts the price-list
	 * fetch and builds the first passenger row. The fetch is asynchronous, so the airport picker
	 * does nothing until it completes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pricelist);
		Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/light.ttf");
		Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/regular.ttf");
		Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/nova_bold.ttf");
		Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/medium.ttf");
		this.lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/light.ttf");
		this.regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
		this.mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/medium.ttf");
		holidaysImagesLayout = (LinearLayout) findViewById(R.id.llHolidaysImages);
		addUserLayout = (LinearLayout) findViewById(R.id.ll_add_user);
		payButton = (Button) findViewById(R.id.button_paypackage);
		regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
		addLayout = (LinearLayout) findViewById(R.id.lisadd);
		highlightsCruiseIcon = (ImageView) findViewById(R.id.ichighlights);
		highlightsNewIcon = (ImageView) findViewById(R.id.highlightsnew);
		toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
		enquiryDetails = (TextView) findViewById(R.id.enquirydetails);
		packagePlace = (TextView) findViewById(R.id.packageplace);
		packageAmount = (TextView) findViewById(R.id.packageamount);
		headerOverview = (TextView) findViewById(R.id.headeroverview);
		addPersonView = (TextView) findViewById(R.id.addperson);
		placeTitle = (TextView) findViewById(R.id.placetitle);
		oneWayTripText = (TextView) findViewById(R.id.onewwaytripvalue);
		locationsCovered = (TextView) findViewById(R.id.locationcovered);
		headerInclusion = (TextView) findViewById(R.id.headerinclusionlayout);
		whatNewLayout = (LinearLayout) findViewById(R.id.ll_what_new);
		paypackageButton = (Button_ipay) findViewById(R.id.pricedetails);
		offerText = (TextView) findViewById(R.id.offertext);
		whatsappButton = (Button_ipay) findViewById(R.id.whatsapplayout);
		actualPriceText = (TextView) findViewById(R.id.actualprice);
		overviewValue = (TextView) findViewById(R.id.overviewvalue);
		packagePlace.setTypeface(regularTypeface);
		packageAmount.setTypeface(regularTypeface);
		placeTitle.setTypeface(regularTypeface);
		oneWayTripText.setTypeface(regularTypeface);
		locationsCovered.setTypeface(regularTypeface);
		offerText.setTypeface(regularTypeface);
		actualPriceText.setTypeface(regularTypeface);
		headerOverview.setTypeface(regularTypeface);
		overviewValue.setTypeface(regularTypeface);
		addUserLayout = (LinearLayout) findViewById(R.id.ll_add_user);
		// The row container is emptied before any row is built, so its children start in step with
		// the empty parallel lists.
		addUserLayout.removeAllViewsInLayout();
		addUserLayout.removeAllViews();
		// Initialize LayoutInflater
		inflater = getLayoutInflater();
		if (getIntent().getExtras() != null) {
			packageId = getIntent().getStringExtra("idpackage");
		}
		headerInclusion.setTypeface(regularTypeface);
		session = new SessionManager(CalculateIntent.this);
		// The summary map comes from a shared singleton. Keys such as pkg_name, nights, days and
		// the inclusion flags must be present, because equals is called on several of them with no
		// null check.
		packageDetails = StockRequestState.getInstance().getSummaryMap();
		toolbar = findViewById(R.id.toolbar1);
		setSupportActionBar(toolbar);
		icFlight = findViewById(R.id.icFlight);
		icHotel = findViewById(R.id.icHotel);
		icTransfer = findViewById(R.id.icTransfer);
		icRestaurant = findViewById(R.id.icRestaurant);
		icSightseeing = findViewById(R.id.icSiteSeeing);
		icVisa = findViewById(R.id.icvisa);
		icGuide = findViewById(R.id.icguide);
		// Tapping anywhere on the toolbar closes the activity.
		toolbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Checks every row in order and stops at the first empty airport, type or sharing field
		// with a toast, so no request is sent. Each complete row is also added to bookingItems as
		// a JSON object before the next row is checked.
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bookingItems = new JSONArray();
				for (int i = 0; i < airportFields.size(); i++) {
					if (airportFields.get(i).getText().toString().equals("")) {
						Toast.makeText(CalculateIntent.this, "Select" + " Airport", Toast.LENGTH_SHORT).show();
						return;
					} else if (typeFields.get(i).getText().toString().equals("")) {
						Toast.makeText(CalculateIntent.this, "Select" + " Type", Toast.LENGTH_SHORT).show();
						return;
					} else if (sharingFields.get(i).getText().toString().equals("")) {
						Toast.makeText(CalculateIntent.this, "Select " + " Sharing", Toast.LENGTH_SHORT).show();
						return;
					} else {
						try {
							JSONObject bookingItem = new JSONObject();
							if (airportList != null && airportList.size() > 0) {
								for (int j = 0; j < airportList.size(); j++) {
									if (airportFields.get(i).getText().toString().equals(airportList.get(j))) {
										bookingItem.put("Airport", priceList.get(j).get("airport"));
									}
								}
							}
							// There is no Infant branch here, so an infant row's object gets no
							// type key.
							if (typeFields.get(i).getText().toString().equals("Adult")) {
								bookingItem.put("type", "Adult");
							} else if (typeFields.get(i).getText().toString().equals("Child(With Bed)")) {
								bookingItem.put("type", "ChildWB");

							} else if (typeFields.get(i).getText().toString().equals("Child(Without Bed)")) {
								bookingItem.put("type", "ChildWOB");
							}
							bookingItem.put("sharing", sharingFields.get(i).getText().toString());
							bookingItem.put("person", personFields.get(i).getText().toString());
							bookingItems.put(bookingItem);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// Reached only when every row passed the empty-field checks.
				calculatePackagePrice();
			}

		});
		airportNames = new ArrayList<String>();
		seatTypes = new ArrayList<String>();
		seatTypes.add("Single");
		seatTypes.add("Double");
		seatTypes.add("Triple");
		imageUrls = new ArrayList<String>();
		packageDetails = StockRequestState.getInstance().getSummaryMap();
		toolbarTitle.setText("Package - Price Details");
		oneWayTripText.setText(packageDetails.get("nights") + " Nights" + " / " + packageDetails.get("days") + " days");
		packagePlace.setText(packageDetails.get("pkg_name"));
		locationsCovered.setText(packageDetails.get("locations"));
		// The offer value is followed directly by "Off" with no space, so "10" shows as "10Off".
		offerText.setText(packageDetails.get("offer") + "Off");
		actualPriceText.setText("₹" + packageDetails.get("act_price"));
		overviewValue.setText(packageDetails.get("overview"));
		applyStrikeThrough(actualPriceText);
		// Each image name that is not empty is joined to the session domain under
		// /images/packages/, in the order list_image, image, image2, image3.
		if (!packageDetails.get("list_image").equals("")) {
			imageUrls.add(session.getString("domain") + "/images/packages/" + packageDetails.get("list_image"));
		}
		if (!packageDetails.get("image").equals("")) {
			imageUrls.add(session.getString("domain") + "/images/packages/" + packageDetails.get("image"));
		}
		if (!packageDetails.get("image2").equals("")) {
			imageUrls.add(session.getString("domain") + "/images/packages/" + packageDetails.get("image2"));
		}
		if (!packageDetails.get("image3").equals("")) {
			imageUrls.add(session.getString("domain") + "/images/packages/" + packageDetails.get("image3"));
		}
		// The fetch starts after the summary views are filled. Its result is used only when the
		// user picks an airport or taps pay.
		loadPackagePriceDetails();
		packageAmount.setText("₹ " + packageDetails.get("off_price"));
		// Guide, flights, meals, sightseeing, hotels and highlights show only for "Yes". Visa and
		// cruise show for anything except "No". So a blank value hides an icon in the first group
		// but shows one in the second.
		if (packageDetails.get("guide").equals("Yes")) {
			icGuide.setVisibility(View.VISIBLE);

		} else {
			icGuide.setVisibility(View.GONE);
		}
		if (packageDetails.get("flights").equals("Yes")) {
			icFlight.setVisibility(View.VISIBLE);

		} else {
			icFlight.setVisibility(View.GONE);
		}
		if (packageDetails.get("meals").equals("Yes")) {
			icRestaurant.setVisibility(View.VISIBLE);

		} else {
			icRestaurant.setVisibility(View.GONE);
		}
		if (packageDetails.get("sightseeing").equals("Yes")) {
			icSightseeing.setVisibility(View.VISIBLE);

		} else {
			icSightseeing.setVisibility(View.GONE);
		}
		if (packageDetails.get("hotels").equals("Yes")) {
			icHotel.setVisibility(View.VISIBLE);

		} else {
			icHotel.setVisibility(View.GONE);
		}
		if (packageDetails.get("visa").equals("No")) {
			icVisa.setVisibility(View.GONE);

		} else {
			icVisa.setVisibility(View.VISIBLE);
		}
		if (packageDetails.get("cruise").equals("No")) {
			highlightsCruiseIcon.setVisibility(View.GONE);
		} else {
			highlightsCruiseIcon.setVisibility(View.VISIBLE);
		}
		if (packageDetails.get("highlights").equals("Yes")) {
			highlightsNewIcon.setVisibility(View.VISIBLE);
		} else {
			highlightsNewIcon.setVisibility(View.GONE);
		}

		// Collects the "airport" value of each category item when the shared list exists, casting
		// each item to a raw HashMap.
		if (StockRequestState.getInstance().getCategoryItems() != null) {
			for (int i = 0; i < StockRequestState.getInstance().getCategoryItems().size(); i++) {
				airportNames.add((String) ((HashMap) StockRequestState.getInstance().getCategoryItems().get(i)).get("airport"));
			}
		}

		// Raises the wanted count by one and builds rows until the built count catches up. Each
		// tap therefore adds one row, whose index equals the built count before the tap.
		addPersonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				passengerRowCount++;
				while (addedRowCount < passengerRowCount) {
					addPassengerRow(addedRowCount, "");
					addedRowCount++;
				}
			}
		});
		// The counters start at 1 and 0, so this builds only row 0, which has no delete icon.
		while (addedRowCount < passengerRowCount) {
			addPassengerRow(addedRowCount, "");
			addedRowCount++;
		}

	}

	/**
	 * Shows the price breakdown from the calculate response and lets the user choose advance,
	 * full, or a custom amount. The three checkboxes behave as one choice, because checking any of
	 * them clears the other two. Pay works out payableAmountValue, balanceAmount and paymentMethod
	 * from that choice and opens the booking summary popup on top.
	 */
	public void showTourAmountPopup(HashMap<String, String> data, Map<String, String> mapKeyItem, int altTourType, String methodFormData) {
		LayoutInflater inflator = getLayoutInflater();
		View view = inflator.inflate(R.layout.touramount, null);
		payTourButton = (Button) view.findViewById(R.id.btn_paytour);
		cancelTourButton = (Button) view.findViewById(R.id.btn_canceltour);
		Toolbar toolbar = view.findViewById(R.id.toolbar1);
		toolbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tourAmountPopup.dismiss();
			}
		});

		Edittext_ipay amountField = (Edittext_ipay) view.findViewById(R.id.amountvaluepass);
		// This local title view belongs to the popup layout and hides the activity's toolbarTitle
		// field inside this method.
		FontTextView toolbarTitle = view.findViewById(R.id.toolbar_title);
		TextView personTitle = view.findViewById(R.id.personttile);
		TextView countTile = view.findViewById(R.id.countttile);

		TextView adultparent = (TextView) view.findViewById(R.id.adultparent);
		TextView addTitletitle = (TextView) view.findViewById(R.id.totaltitle);
		LinearLayout listAdultLayout = (LinearLayout) view.findViewById(R.id.adultlayout);
		ViaTextViewBold hddamount = view.findViewById(R.id.totalamountvalue);
		ViaTextViewBold duamount = view.findViewById(R.id.dueamountvalue);
		TextView gstAmountValue = view.findViewById(R.id.gstvalue);
		TextView balanceAmountValue = view.findViewById(R.id.tourtotalcostvalue);
		LinearLayout childwithbedLayout = (LinearLayout) view.findViewById(R.id.childwithbedlayout);

		TextView totalPriceText = view.findViewById(R.id.totalpricecount);
		LinearLayout listinfantlayout = (LinearLayout) view.findViewById(R.id.infantlayout);
		LinearLayout listchildbedlayout = (LinearLayout) view.findViewById(R.id.childwithoutbedlayout);
		personTitle.setTypeface(regularTypeface);
		countTile.setTypeface(regularTypeface);
		addTitletitle.setTypeface(regularTypeface);
		adultparent.setTypeface(regularTypeface);
		balanceAmountValue.setTypeface(regularTypeface);
		hddamount.setTypeface(regularTypeface);

		toolbarTitle.setText("Package - Price Details");
		duamount.setTypeface(regularTypeface);
		totalPriceText.setTypeface(regularTypeface);

		TextView advultcount = (TextView) view.findViewById(R.id.adultcount);
		TextView adultamount = (TextView) view.findViewById(R.id.adulttotal);
		TextView chidlwithbedcount = (TextView) view.findViewById(R.id.chidlwithbedcount);
		TextView chidlwithbedtotal = (TextView) view.findViewById(R.id.chidlwithbedtotalamount);
		TextView chidlwithoutbedcount = (TextView) view.findViewById(R.id.chidlwithoutbedcount);
		TextView chidlwithoutbedtotalamount = (TextView) view.findViewById(R.id.chidlwithoutbedtotalamount);
		TextView infantcount = (TextView) view.findViewById(R.id.infantcount);
		TextView infantamount = (TextView) view.findViewById(R.id.infanttotalamount);

		CheckBox advanceCheck = (CheckBox) view.findViewById(R.id.payadvance);
		CheckBox fullPayment = (CheckBox) view.findViewById(R.id.payfullamount);
		CheckBox wishPaymentNew = (CheckBox) view.findViewById(R.id.wishpayamount);
		CheckBox advanceBoxRef = advanceCheck;
		CheckBox fullBoxRef = fullPayment;
		CheckBox wishBoxRef = wishPaymentNew;

		advanceCheck.setTypeface(regularTypeface);
		fullPayment.setTypeface(regularTypeface);
		wishPaymentNew.setTypeface(regularTypeface);

		gstAmountValue.setTypeface(regularTypeface);
		// grandTotal fills the total line, payAdvance the advance line and payFullAmount the due
		// line. All are shown as raw response text after the rupee sign.
		totalPriceText.setText("₹ " + grandTotal);
		gstAmountValue.setText("₹ " + gstAmount);
		hddamount.setText("₹ " + payAdvance);
		duamount.setText("₹ " + payFullAmount);
		// Checking advance or full also clears the custom amount field. Checking the custom box
		// clears only the other two boxes and keeps any typed amount.
		advanceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (advanceCheck.isChecked()) {
					amountField.setText("");
					fullPayment.setChecked(false);
					wishPaymentNew.setChecked(false);
				}
			}
		});
		payTourButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Integer.parseInt needs whole-number strings such as "5000". Amount text with a
				// decimal point or spaces would throw NumberFormatException here.
				if (advanceCheck.isChecked() || fullPayment.isChecked() || wishPaymentNew.isChecked()) {
					if (advanceCheck.isChecked()) {
						// With an advance of 5000 and a full amount of 20000, this gives payable
						// 5000 and balance 15000.
						payableAmountValue = Integer.parseInt(payAdvance);
						balanceAmount = Integer.parseInt(payFullAmount) - Integer.parseInt(payAdvance);
						paymentMethod = "advance";
						showBookingSummaryPopup(null, null, 0, "");
					} else if (fullPayment.isChecked()) {
						// balanceAmount holds the full amount here, but the request sends balance
						// "0" and the summary hides the balance row when the method is "full".
						payableAmountValue = Integer.parseInt(payFullAmount);
						paymentMethod = "full";
						balanceAmount = Integer.parseInt(payFullAmount);
						showBookingSummaryPopup(null, null, 0, "");
					} else if (wishPaymentNew.isChecked()) {
						// paymentMethod becomes "wish" before the amount is checked, so a refused
						// amount still changes it. The amount must be between payAdvance and
						// payFullAmount inclusive. With 5000 and 20000, an amount of 8000 gives
						// payable 8000 and balance 12000, while 4000 or 25000 is refused with a
						// toast.
						paymentMethod = "wish";
						if (amountField.getText().toString().equals("")) {
							Toast.makeText(CalculateIntent.this, "Please Enter Amount between  Advance and full Amount", Toast.LENGTH_SHORT).show();
						} else if (Integer.parseInt(amountField.getText().toString()) < Integer.parseInt(payAdvance)) {
							Toast.makeText(CalculateIntent.this, "Please Enter Amount between  Advance and full Amount", Toast.LENGTH_SHORT).show();
						} else if (Integer.parseInt(amountField.getText().toString()) > Integer.parseInt(payFullAmount)) {
							Toast.makeText(CalculateIntent.this, "Invalid Amount", Toast.LENGTH_SHORT).show();
						} else {
							balanceAmount = Integer.parseInt(payFullAmount) - Integer.parseInt(amountField.getText().toString());
							payableAmountValue = Integer.parseInt(amountField.getText().toString());
							showBookingSummaryPopup(null, null, 0, "");
						}
					}
				} else {
					Toast.makeText(CalculateIntent.this, "Please Select Payment Method", Toast.LENGTH_SHORT).show();
				}
			}
		});

		cancelTourButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tourAmountPopup.dismiss();
			}
		});
		CompoundButton.OnCheckedChangeListener fullCheckChangeHolder = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (fullBoxRef.isChecked()) {
					amountField.setText("");
					advanceBoxRef.setChecked(false);
					wishBoxRef.setChecked(false);
				}
			}

		};
		fullBoxRef.setOnCheckedChangeListener(fullCheckChangeHolder);
		wishBoxRef.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (wishBoxRef.isChecked()) {
					fullBoxRef.setChecked(false);
					advanceBoxRef.setChecked(false);
				}
			}
		});
		advultcount.setTypeface(regularTypeface);
		adultamount.setTypeface(regularTypeface);
		chidlwithbedcount.setTypeface(regularTypeface);
		chidlwithbedtotal.setTypeface(regularTypeface);
		chidlwithoutbedcount.setTypeface(regularTypeface);
		chidlwithoutbedtotalamount.setTypeface(regularTypeface);
		infantcount.setTypeface(regularTypeface);
		infantamount.setTypeface(regularTypeface);

		// Values are shown only when they are not null. The adult count is also skipped when it is
		// "0", so the layout's default text stays in that case.
		if (adultCount != null && !adultCount.equals("0")) {
			advultcount.setText(String.valueOf(adultCount));
		}
		if (adultAmount != null) {
			adultamount.setText("₹ " + adultAmount);
		}
		if (childWithBedCount != null) {
			chidlwithbedcount.setText(String.valueOf(childWithBedCount));
		}
		if (childWithBedAmount != null) {
			chidlwithbedtotal.setText("₹ " + childWithBedAmount);
		}
		if (childWithoutBedCount != null) {
			chidlwithoutbedcount.setText(String.valueOf(childWithoutBedCount));
		}
		if (childWithoutBedAmount != null) {
			chidlwithoutbedtotalamount.setText("₹ " + childWithoutBedAmount);
		}
		if (infantCount != null) {
			infantcount.setText(String.valueOf(infantCount));
		}
		if (infantAmount != null) {
			infantamount.setText("₹ " + infantAmount);
		}
		if (totalAmount != null && !totalAmount.equals("0")) {
			balanceAmountValue.setText("₹ " + totalAmount);
		}
		// Adult and both child rows are hidden when their count is empty or "0". The infant row is
		// hidden only when its count is empty, so a count of "0" still shows it.
		if (adultCount != null && !adultCount.equals("0") && !adultCount.equals("")) {
			listAdultLayout.setVisibility(View.VISIBLE);
		} else {
			listAdultLayout.setVisibility(View.GONE);
		}
		if (childWithBedCount != null && !childWithBedCount.equals("0") && !childWithBedCount.equals("")) {
			childwithbedLayout.setVisibility(View.VISIBLE);
		} else {
			childwithbedLayout.setVisibility(View.GONE);
		}
		if (infantCount != null && !infantCount.equals("")) {
			listinfantlayout.setVisibility(View.VISIBLE);
		} else {
			listinfantlayout.setVisibility(View.GONE);
		}
		if (childWithoutBedCount != null && !childWithoutBedCount.equals("0") && !childWithoutBedCount.equals("")) {
			listchildbedlayout.setVisibility(View.VISIBLE);
		} else {
			listchildbedlayout.setVisibility(View.GONE);
		}

		// The popup is created after every view and listener is set. showAtLocation uses
		// payTourButton only to reach a window token, and centres the full-screen popup.
		tourAmountPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		tourAmountPopup.setTouchable(true);
		tourAmountPopup.setOutsideTouchable(true);
		tourAmountPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		tourAmountPopup.getContentView().setFocusableInTouchMode(true);
		tourAmountPopup.getContentView().setFocusable(true);
		tourAmountPopup.showAtLocation(payTourButton, Gravity.CENTER, 0, 0);
	}

	/**
	 * Shows the booking summary for the chosen payment: package name, duration, per-type counts
	 * and amounts, GST, grand total, payable amount and balance. The pay button label repeats the
	 * payable amount. Pay opens showFinalBookingPopup, and this popup stays open underneath it.
	 */
	public void showBookingSummaryPopup(HashMap<String, String> data, Map<String, String> mapKeyItem, int altTourType, String methodFormData) {
		LayoutInflater inflator = getLayoutInflater();
		View view = inflator.inflate(R.layout.touramountsecond, null);
		// These assignments replace the shared button fields, so later reads of payTourButton and
		// cancelButton refer to this popup's buttons.
		payTourButton = (Button) view.findViewById(R.id.btn_paytour);
		cancelButton = (Button) view.findViewById(R.id.btn_canceltour);
		Toolbar toolbar = view.findViewById(R.id.toolbar1);
		toolbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bookingSummaryPopup.dismiss();
			}
		});
		TextView payableText = view.findViewById(R.id.payabletext);
		LinearLayout balanceLayout = (LinearLayout) view.findViewById(R.id.balancelayout);
		Edittext_ipay amountField = (Edittext_ipay) view.findViewById(R.id.amountvaluepass);
		FontTextView toolbarTitle = view.findViewById(R.id.toolbar_title);
		TextView onewwayTrip = view.findViewById(R.id.onewwaytripvalue);
		TextView location = view.findViewById(R.id.locationcovered);
		TextView personTitle = view.findViewById(R.id.personttile);
		TextView countTile = view.findViewById(R.id.countttile);
		TextView balanceAmountPopupValue = view.findViewById(R.id.balancelayoutvalue);
		TextView adultparent = (TextView) view.findViewById(R.id.adultparent);
		TextView pkgName = view.findViewById(R.id.packageplace);
		TextView payableAmountPopupValue = view.findViewById(R.id.payableadvanceamountvalue);
		TextView grandTotalValue = view.findViewById(R.id.grandtotalvalue);
		TextView addTitletitle = (TextView) view.findViewById(R.id.totaltitle);
		LinearLayout listAdultLayout = (LinearLayout) view.findViewById(R.id.adultlayout);
		ViaTextViewBold hddamount = view.findViewById(R.id.totalamountvalue);
		TextView gstAmountValue = view.findViewById(R.id.gstvalue);
		TextView balanceAmountValue = view.findViewById(R.id.tourtotalcostvalue);
		LinearLayout childwithbedLayout = (LinearLayout) view.findViewById(R.id.childwithbedlayout);
		LinearLayout listinfantlayout = (LinearLayout) view.findViewById(R.id.infantlayout);
		LinearLayout listchildbedlayout = (LinearLayout) view.findViewById(R.id.childwithoutbedlayout);
		personTitle.setTypeface(regularTypeface);
		countTile.setTypeface(regularTypeface);
		addTitletitle.setTypeface(regularTypeface);
		adultparent.setTypeface(regularTypeface);
		balanceAmountValue.setTypeface(regularTypeface);

		toolbarTitle.setText("Booking Summary");
		grandTotalValue.setTypeface(regularTypeface);
		payableAmountPopupValue.setTypeface(regularTypeface);
		balanceAmountPopupValue.setTypeface(regularTypeface);
		TextView advultcount = (TextView) view.findViewById(R.id.adultcount);
		TextView adultamount = (TextView) view.findViewById(R.id.adulttotal);
		pkgName.setText(packageDetails.get("pkg_name"));
		location.setText(packageDetails.get("locations"));
		onewwayTrip.setText(packageDetails.get("nights") + " Nights" + " / " + packageDetails.get("days") + " days");
		TextView chidlwithbedcount = (TextView) view.findViewById(R.id.chidlwithbedcount);
		TextView chidlwithbedtotal = (TextView) view.findViewById(R.id.chidlwithbedtotalamount);
		TextView chidlwithoutbedcount = (TextView) view.findViewById(R.id.chidlwithoutbedcount);
		TextView chidlwithoutbedtotalamount = (TextView) view.findViewById(R.id.chidlwithoutbedtotalamount);
		TextView infantcount = (TextView) view.findViewById(R.id.infantcount);
		TextView infantamount = (TextView) view.findViewById(R.id.infanttotalamount);
		// "full" hides the balance row. "advance" and "wish" show it with balanceAmount.
		if (paymentMethod.equals("full")) {
			payableText.setText("Payable Full Amount");
			balanceLayout.setVisibility(View.GONE);
		} else {
			payableText.setText("Payable Advance Amount");
			balanceLayout.setVisibility(View.VISIBLE);
		}
		gstAmountValue.setTypeface(regularTypeface);
		grandTotalValue.setText("₹ " + grandTotal);
		gstAmountValue.setText("₹ " + gstAmount);
		payableAmountPopupValue.setText("₹ " + String.valueOf(payableAmountValue));
		balanceAmountPopupValue.setText("₹ " + String.valueOf(balanceAmount));
		// For a payable amount of 5000 the button reads "Pay ₹ 5000".
		payTourButton.setText("Pay ₹ " + String.valueOf(payableAmountValue));
		payTourButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showFinalBookingPopup();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bookingSummaryPopup.dismiss();
			}
		});
		advultcount.setTypeface(regularTypeface);
		adultamount.setTypeface(regularTypeface);
		chidlwithbedcount.setTypeface(regularTypeface);
		chidlwithbedtotal.setTypeface(regularTypeface);
		chidlwithoutbedcount.setTypeface(regularTypeface);
		chidlwithoutbedtotalamount.setTypeface(regularTypeface);
		infantcount.setTypeface(regularTypeface);
		infantamount.setTypeface(regularTypeface);

		if (adultCount != null && !adultCount.equals("0")) {
			advultcount.setText(String.valueOf(adultCount));
		}
		if (adultAmount != null) {
			adultamount.setText("₹ " + adultAmount);
		}
		if (childWithBedCount != null) {
			chidlwithbedcount.setText(String.valueOf(childWithBedCount));
		}
		if (childWithBedAmount != null) {
			chidlwithbedtotal.setText("₹ " + childWithBedAmount);
		}
		if (childWithoutBedCount != null) {
			chidlwithoutbedcount.setText(String.valueOf(childWithoutBedCount));
		}
		if (childWithoutBedAmount != null) {
			chidlwithoutbedtotalamount.setText("₹ " + childWithoutBedAmount);
		}
		if (infantCount != null) {
			infantcount.setText(String.valueOf(infantCount));
		}
		if (infantAmount != null) {
			infantamount.setText("₹ " + infantAmount);
		}
		if (totalAmount != null && !totalAmount.equals("0")) {
			balanceAmountValue.setText("₹ " + totalAmount);
		}
		if (adultCount != null && !adultCount.equals("0") && !adultCount.equals("")) {
			listAdultLayout.setVisibility(View.VISIBLE);
		} else {
			listAdultLayout.setVisibility(View.GONE);
		}
		if (childWithBedCount != null && !childWithBedCount.equals("0") && !childWithBedCount.equals("")) {
			childwithbedLayout.setVisibility(View.VISIBLE);
		} else {
			childwithbedLayout.setVisibility(View.GONE);
		}
		// Unlike the tour amount popup, the infant row here shows whenever infantCount is not
		// null, including when it is empty or "0".
		if (infantCount != null) {
			listinfantlayout.setVisibility(View.VISIBLE);
		} else {
			listinfantlayout.setVisibility(View.GONE);
		}
		if (childWithoutBedCount != null && !childWithoutBedCount.equals("0") && !childWithoutBedCount.equals("")) {
			listchildbedlayout.setVisibility(View.VISIBLE);
		} else {
			listchildbedlayout.setVisibility(View.GONE);
		}

		// Built last, once every value and listener is in place. It opens on top of the tour
		// amount popup, which is not dismissed.
		bookingSummaryPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		bookingSummaryPopup.setTouchable(true);
		bookingSummaryPopup.setOutsideTouchable(true);
		bookingSummaryPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		bookingSummaryPopup.getContentView().setFocusableInTouchMode(true);
		bookingSummaryPopup.getContentView().setFocusable(true);
		bookingSummaryPopup.showAtLocation(payTourButton, Gravity.CENTER, 0, 0);
	}

	/**
	 * Shows the current message in a dialog titled "Oops". The network failure callbacks do not
	 * update message, so after a failure it still holds the last value a response set, or null
	 * before any response.
	 */
	public void showErrorDialog() {
		alertDialog = new MessageDialog(this);
		alertDialog.setTitle("Oops");
		alertDialog.setMessage(message);
		alertDialog.setButtonText("OK");
		alertDialog.setCallback(new DialogCallback() {
			@Override
			public void onConfirm() {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * Ok dismisses the alert and finishes the activity, which ends the booking flow after a
	 * successful booking.
	 */
	public void showSuccessDialog() {
		ProgressDialogHelper.getInstance().showAlert(this, message, "", "Ok", new OkCallback() {
			@Override
			public void onOk() {
				ProgressDialogHelper.getInstance().dismissAlert();
				finish();
			}

		});
	}

}
