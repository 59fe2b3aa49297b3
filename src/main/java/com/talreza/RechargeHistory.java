/*
 * Shows a user's transaction history in three tabs (ALL, IN, OUT) and lets them narrow it with a
 * filter popup. onCreate themes the toolbar from session colours, builds the tab titles and calls
 * loadTransactions. That method posts the session credentials plus the static filter values,
 * parses each returned row into a WideBag, fills the static lists and calls setupTabs to attach a
 * TabPagerAdapter4 to the pager. The popup's apply button copies its fields into the static
 * filters and reloads. Error and logout responses show a dialog that finishes the activity on
 * confirm, and losing connectivity shows a retry snackbar.
 */
package com.talreza;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.adapters.TabPagerAdapter4;
import app.menu.WideBag;

import com.talreza.Common.RestClient;
import com.talreza.Utils.AppController;
import com.talreza.Utils.ConnectivityReceiver;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;

import retrofit2.Callback;
import retrofit2.Response;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import listeners.DialogCallback;

import org.json.JSONArray;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

/**
 * Acts as both tab listener and connectivity listener. The tab callbacks do nothing, so tab
 * switching depends only on the pager link made in setupTabs.
 */
public class RechargeHistory extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ConnectivityReceiver.ConnectivityListener {
	private TabLayout tabLayout;
	SessionManager session;
	/**
	 * These lists are static, so each load replaces the lists seen by every instance and by any
	 * code that reads them through the class.
	 */
	public static ArrayList<WideBag> transactions;
	public static ArrayList<WideBag> uniqueTransactions;
	public static ArrayList<WideBag> allTransactions;
	private ViewPager viewPager;

	ArrayList<String> tabTitles;

	FloatingActionButton fab;
	Toolbar toolbar;

	FontTextView titleView;
	Bundle extras;
	String statusText, messageText, userId, fontColor, themeColor;
	String[] typeOptions = new String[]{"ALL", "IN", "OUT"};
	String response = "", message = "";
	private DatePickerFragmentDialog fromDatePicker;
	private DatePickerFragmentDialog toDatePicker;
	private SimpleDateFormat dateFormat;
	PopupWindow filterPopup;
	LoadingDialog presenter;
	/**
	 * Dates in request form (year-month-day, no zero padding), set by the date pickers. They stay
	 * null until a date is picked, and loadTransactions sends null as an empty string.
	 */
	String selectedFromDate, selectedToDate;
	ArrayList<String> dialogItems;
	RelativeLayout rootLayout;
	/**
	 * Both hold the last item tapped in either picker dialog. The service and status pickers share
	 * them, so a later pick in one overwrites the other's value.
	 */
	String selectedItem,selectedValue;
	/**
	 * Failures while dismissing are printed and ignored, so the network failure path can call it
	 * unconditionally.
	 */
	private void hideLoader() {
		try {
			presenter.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		// Empty method to implement TabLayout.OnTabSelectedListener
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Empty method to implement TabLayout.OnTabSelectedListener
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		// Empty method to implement TabLayout.OnTabSelectedListener
	}

	/**
	 * Adds one tab per title, then builds a new TabPagerAdapter4 over the same titles. It runs
	 * again after every load, so each reload swaps in a fresh adapter.
	 */
	public void setupTabs() {

		if (tabTitles != null) {
			if (tabTitles.size() > 0) {
				for (int i = 0; i < tabTitles.size(); i++) {
					tabLayout.addTab(tabLayout.newTab().setText("" + tabTitles.get(i)));
				}
			}
		}

		TabPagerAdapter4 tabPagerAdapter = new TabPagerAdapter4(getSupportFragmentManager(), tabTitles);
		viewPager.setAdapter(tabPagerAdapter);
		// Linking the layout to the pager keeps tab taps and page swipes in step; the empty tab
		// callbacks above rely on this.
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * These filters are static, so they outlive this activity and are sent again by the next
	 * instance unless onBackPressed or the toolbar click clears them first.
	 */
	static String filterAccount = "", filterFromDate = "", filterToDate = "", filterStatus = "", filterServiceType = "";

	/**
	 * Runs at startup and after each apply from the filter popup. The request always carries every
	 * filter key, so an unset filter goes out as an empty value rather than being left out.
	 */
	public void loadTransactions() {
		// Apply sets filterMode to "filter" before calling this; it is reset here so a later plain
		// reload shows the generic loading text again.
		if (filterMode != null && filterMode.length() > 0) {
			filterMode = "";
			ProgressDialogHelper.getInstance().show(this, "Loading", "Applying Filter..");
		} else {
			ProgressDialogHelper.getInstance().show(this, "Loading", "");
		}

		filteredTransactions = new ArrayList<>();
		uniqueTransactions = new ArrayList<>();
		allTransactions = new ArrayList<>();
		HashMap<String, String> data = new HashMap<>();
		data.put("admin_id", "10001");
		data.put("userid", session.getString("userid"));
		data.put("token", session.getString("token"));
		data.put("type", "txn_history");
		// A filter copied from a date that was never picked is null, and it is sent as "" here.
		data.put("fromdate", filterFromDate != null ? filterFromDate : "");
		data.put("todate", filterToDate != null ? filterToDate : "");
		data.put("account", filterAccount != null ? filterAccount : "");
		data.put("servicetype", filterServiceType != null ? filterServiceType : "");
		data.put("txnstatus", filterStatus != null ? filterStatus : "");
		data.put("count", "");
		data.put("page", "");
		data.put("appversion", "1.0.6");
		data.put("appversioncode", AppUtils.appVersionCode);

		// Retrofit runs the call in the background and delivers onResponse or onFailure on the
		// main thread, so the callbacks may touch views directly.
		RestClient.getApiService().getResponse(data).enqueue(new Callback<Object>() {
			@Override
			public void onResponse(retrofit2.Call<Object> call, Response<Object> apiResponse) {
				// The lists are replaced, not cleared, so a new response never adds to rows left
				// over from a previous load.
				transactions = new ArrayList<>();
				allTransactions = new ArrayList<>();
				ProgressDialogHelper.getInstance().dismiss();
				try {
					// The parsed body is turned back into a JSON string because the AppUtils
					// helpers read values from a string.
					response = RestClient.getGson().toJson(apiResponse.body());
					String action = AppUtils.getJsonValue("Action", response);
					Log.d("responsecircle", "" + response);
					message = AppUtils.getJsonValue("message", response);
					// "1" means success with rows under "data", and "5" leads to the logout
					// dialog. Any other value shows the error dialog titled with the server's
					// message.
					if (action.equals("1")) {
						JSONArray jsonArray = AppUtils.getJsonArray("data", response);

						if (jsonArray != null) {
							WideBag model;
							for (int i = 0; i < jsonArray.length(); i++) {
								model = new WideBag();
								// getString throws if a row lacks any of these keys. That skips to
								// the catch, so the rows parsed so far stay in transactions but
								// setupTabs is not called for this load.
								model.setAccount(jsonArray.getJSONObject(i).getString("account"));
								model.setId(jsonArray.getJSONObject(i).getString("id"));
								model.setDealerId(jsonArray.getJSONObject(i).getString("dealer_id"));
								model.setChargedAmt(jsonArray.getJSONObject(i).getString("charged_amt"));
								model.setBalance(jsonArray.getJSONObject(i).getString("balance"));
								model.setOpeningBal(jsonArray.getJSONObject(i).getString("opening_bal"));
								model.setDiscount(jsonArray.getJSONObject(i).getString("discount"));

								model.setCommission(jsonArray.getJSONObject(i).getString("commission"));
								model.setOptional2(jsonArray.getJSONObject(i).getString("optional2"));
								model.setRefundTxnId(jsonArray.getJSONObject(i).getString("refund_txn_id"));
								model.setRefundTxnId(jsonArray.getJSONObject(i).getString("refund_txn_id"));
								model.setOpid(jsonArray.getJSONObject(i).getString("opid"));
								model.setStatus(jsonArray.getJSONObject(i).getString("status"));
								model.setTransactionId(jsonArray.getJSONObject(i).getString("txn_id"));
								model.setAmount(jsonArray.getJSONObject(i).getString("amount"));
								model.setErrorDescription(jsonArray.getJSONObject(i).getString("error_description"));
								model.setErrorCode(jsonArray.getJSONObject(i).getString("error_code"));
								model.setRequestDate(jsonArray.getJSONObject(i).getString("request_date"));
								model.setServiceType(jsonArray.getJSONObject(i).getString("service_type"));
								model.setService(jsonArray.getJSONObject(i).getString("service"));
								model.setAccountName(jsonArray.getJSONObject(i).getString("account_name"));
								model.setCrDr(jsonArray.getJSONObject(i).getString("cr_dr"));
								transactions.add(model);
							}
							Log.d("RechargeHistoryListItemfirst", "" + transactions.size());
							// allTransactions gets its own copy of every row before duplicates are
							// removed.
							allTransactions.addAll(transactions);
							// This is the same list object as transactions, not a copy, so each
							// removal below also shrinks transactions.
							uniqueTransactions = transactions;
							// Drop entries whose key repeats an earlier one
							for (int i = 0; i < uniqueTransactions.size(); i++) {
								// Rows count as duplicates when their error descriptions are
								// equal. Stepping j back after a removal rechecks the row that
								// moved into that slot. For example, descriptions A, B, A, A: with
								// i at 0 the third row is removed, j steps back, and the row that
								// shifted in is removed too, leaving A, B.
								for (int j = i + 1; j < uniqueTransactions.size(); j++) {
									if (uniqueTransactions.get(i).getErrorDescription().equals(uniqueTransactions.get(j).getErrorDescription())) {
										uniqueTransactions.remove(j);
										j--;
									}
								}
							}
							setupTabs();
							Log.d("RechargeHistoryListItemfirstafter", "" + transactions.size());
						} else {
							setupTabs();
						}

					} else if (action.equals("5")) {
						// The session case is handled before the generic error branch. Both
						// dialogs finish the activity once confirmed.
						showLogoutDialog();
					} else {
						showErrorDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(retrofit2.Call<Object> call, Throwable t) {
				// Both the progress helper and the loading dialog are dismissed, then the error
				// dialog shows. Its title is whatever message was last stored: the previous
				// response's text, or empty on a first load.
				ProgressDialogHelper.getInstance().dismiss();
				hideLoader();
				showErrorDialog();
			}
		});
	}

	String selectedServiceType = "";
	/**
	 * Lists the items in a single-choice dialog and writes the tapped item into the service type
	 * field. show() returns at once, so the value returned is the item chosen on an earlier pick,
	 * or null if there was none. The callers here ignore it.
	 */
	public String showServicePicker(String key, ArrayList<String> dialogItems) {
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (int i = 0; i < dialogItems.size(); i++) {
			arrayAdapter.add(dialogItems.get(i));
		}

		builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedItem = arrayAdapter.getItem(which);


				// Both branches set the same field, so the key has no effect on the outcome.
				if (key == "order") {
					serviceTypeInput.setText(selectedItem);

				} else {
					serviceTypeInput.setText(selectedItem);
				}
				selectedValue = selectedItem;

			}

		});


		builderSingle.show();
		return selectedItem;
	}

	/**
	 * Clears the static filters after the activity is left, so the next visit starts unfiltered.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		filterFromDate = "";
		filterToDate = "";
		filterAccount = "";
		filterServiceType = "";
		filterStatus = "";
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showtrans);
		titleView = (FontTextView) findViewById(R.id.toolbar_title);
		statusText = new String();
		messageText = new String();
		message = new String();
		errorText = new String();
		extras = this.getIntent().getExtras();

		// The tab titles are fixed here in this order, and setupTabs creates one page for each.
		tabTitles = new ArrayList<>();
		tabTitles.add("ALL");
		tabTitles.add("IN");
		tabTitles.add("OUT");
		rootLayout = (RelativeLayout) findViewById(R.id.coordinatorLayout);
		session = new SessionManager(this);
		userId = new String();
		userId = session.getString("userid");
		toolbar = (Toolbar) findViewById(R.id.toolbar1);

		// Tapping the toolbar clears the static filters and closes the screen, the same way the
		// back button does.
		toolbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filterFromDate = "";
				filterToDate = "";
				filterAccount = "";
				filterServiceType = "";
				filterStatus = "";
				finish();
			}
		});

		fab = findViewById(R.id.fab);

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showFilterPopup();
			}
		});

		viewPager = findViewById(R.id.viewpager);
		titleView.setText("Transaction History");
		filterMode = new String();
		tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
		tabLayout.setOnTabSelectedListener(this);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		// A colour string that is missing or cannot be parsed lands in the catch, and the rest of
		// theming is skipped. The load below still runs because it sits outside the try.
		try {
			themeColor = session.getString("color");
			fontColor = session.getString("fontcolor");
			Log.d("RColor", themeColor);
			titleView.setTextColor(Color.parseColor(fontColor));
			toolbar.setBackgroundColor(Color.parseColor(themeColor));
			tabLayout.setBackgroundColor(Color.parseColor(themeColor));
			fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
		}catch (Exception ex){
			ex.printStackTrace();
		}
		// Loaded last, so the views and session that the request and setupTabs use are already set
		// up.
		loadTransactions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is registered on every resume, so connectivity changes reach whichever
		// activity is in front.
		AppController.getInstance().setConnectivityListener(this);
	}

	/**
	 * Callback will be triggered when there is change in
	 * network connection
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		// Only losing the connection is acted on. Getting it back neither reloads data nor hides
		// the snackbar.
		if (isConnected) {
		} else {
			showNoInternetSnackbar();
		}
	}
	/**
	 * Same dialog flow as showServicePicker, but the result goes into the status field.
	 */
	public String showStatusPicker(String key, ArrayList<String> dialogItems) {
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (int i = 0; i < dialogItems.size(); i++) {
			arrayAdapter.add(dialogItems.get(i));
		}

		builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedItem = arrayAdapter.getItem(which);


				// The callers pass the literal "order", which is the same interned constant, so
				// this comparison holds and the status field gets the choice.
				if (key == "order") {
					statusInput.setText(selectedItem);

				} else {
					serviceTypeInput.setText(selectedItem);
				}
				selectedValue = selectedItem;

			}

		});


		builderSingle.show();
		return selectedItem;
	}
	ArrayList<WideBag> filteredTransactions;
	/**
	 * These are fields because the picker click handlers write into them. Each opening of the
	 * popup replaces them with the new popup's views.
	 */
	EditText serviceTypeInput, statusInput;
	String filterMode;
	/**
	 * Builds a new full-screen popup on every tap of the floating button. Its date, account,
	 * service and status inputs feed the static filters only when apply is pressed.
	 */
	public void showFilterPopup() {
		// Inflate the filter layout
		LayoutInflater layoutInflater = getLayoutInflater();
		View customView = layoutInflater.inflate(R.layout.order_history_filter_new, null);

		TextView fromDateTv = (TextView) customView.findViewById(R.id.from_date);
		TextView toDateTv = (TextView) customView.findViewById(R.id.to_date);
		TextView backBtn = (FontTextView) customView.findViewById(R.id.back_btn);
		RelativeLayout toolbar = (RelativeLayout) customView.findViewById(R.id.toolbar1);
		EditText accountInput = (EditText) customView.findViewById(R.id.account_no);
		statusInput = (EditText) customView.findViewById(R.id.order_status);
		serviceTypeInput = (EditText) customView.findViewById(R.id.service_type);
		Button applyBtn = (Button) customView.findViewById(R.id.btn_apply);
		Button btnClear = (Button) customView.findViewById(R.id.clear);
		TextView back_btn = (TextView) customView.findViewById(R.id.back_btn);
		getResources().getStringArray(R.array.months);
		// Initialize a new instance of popup window
		filterPopup = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		filterPopup.setTouchable(true);
		filterPopup.setOutsideTouchable(true);
		// A non-null background drawable lets the PopupWindow handle outside touches and back
		// presses.
		filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));


		filterPopup.setAnimationStyle(R.style.PopupAnimation);
		filterPopup.getContentView().setFocusableInTouchMode(true);
		filterPopup.getContentView().setFocusable(true);


		serviceTypeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_arrow_drop_down_black),null);
		statusInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_arrow_drop_down_black),null);
		back_btn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_left_arrow),null,null,null);
		// Finally, show the popup window on app

		filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);

		// The current field values are copied into the static filters, the popup is dismissed, and
		// the list reloads with the filtered-load message.
		applyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedServiceType = serviceTypeInput.getText().toString();
				// The request-format dates are used here, not the day-month-year text shown in the
				// fields.
				filterFromDate = selectedFromDate;
				filterToDate = selectedToDate;
				filterAccount = accountInput.getText().toString();
				filterServiceType = selectedServiceType;
				filterStatus = statusInput.getText().toString();
				// Dismiss the popup window
				if (filterPopup != null && filterPopup.isShowing()) {
					filterPopup.dismiss();

				}
				filterMode = "filter";
				loadTransactions();
			}

		});

		btnClear.setOnClickListener(new View.OnClickListener() {
			// The visible fields are emptied, and selectedFromDate and selectedToDate are reset.
			@Override
			public void onClick(View v) {

				// With the from-date text empty, the to-date field again refuses to open its
				// picker until a from date is chosen.
				fromDateTv.setText("");
				toDateTv.setText("");
				selectedFromDate = "";
				selectedToDate = "";
				accountInput.setText("");
				serviceTypeInput.setText("");
				statusInput.setText("");
			}

		});

		dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());


		try {
			themeColor = session.getString("color");
			fontColor = session.getString("fontcolor");

			// A white font colour is replaced with black on the form fields, and the apply and
			// back buttons keep their layout colours. Any other colour is applied to the buttons
			// as well.
			if (fontColor.length() > 0) {
				if (fontColor != null) {
					if (fontColor.equals("#ffffff")) {
						fromDateTv.setTextColor(Color.parseColor("#000000"));
						toDateTv.setTextColor(Color.parseColor("#000000"));
						accountInput.setTextColor(Color.parseColor("#000000"));
						statusInput.setTextColor(Color.parseColor("#000000"));
						serviceTypeInput.setTextColor(Color.parseColor("#000000"));

					} else {
						fromDateTv.setTextColor(Color.parseColor(fontColor));
						toDateTv.setTextColor(Color.parseColor(fontColor));
						accountInput.setTextColor(Color.parseColor(fontColor));
						statusInput.setTextColor(Color.parseColor(fontColor));
						serviceTypeInput.setTextColor(Color.parseColor(fontColor));
						applyBtn.setTextColor(Color.parseColor(fontColor));
						backBtn.setTextColor(Color.parseColor(fontColor));
					}
				}
			}

			Log.d("Color", themeColor);
			// An opaque white or empty theme colour keeps the layout's own toolbar and button
			// background.
			if (themeColor.equals("#ffffffff") || themeColor.equals("")) {

			} else {
				toolbar.setBackgroundColor(Color.parseColor(themeColor));
				applyBtn.setBackgroundColor(Color.parseColor(themeColor));

			}
		} catch (Exception e) {
			// Theme colours are optional; keep the layout defaults
		}


		fromDatePicker = DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerFragmentDialog source, int year, int month, int day) {

				// Create a new DatePickerDialog instance
				Calendar calendar = Calendar.getInstance();
				int year1 = calendar.get(Calendar.YEAR);
				int month1 = calendar.get(Calendar.MONTH);
				int day1 = calendar.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog datePickerDialog = new DatePickerDialog(RechargeHistory.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						month = month + 1;

						// Process the selected date
						fromDateTv.setText(day + "-" + month + "-" + year);
						selectedFromDate = year + "-" + month + "-" + day;
					}
				}, year1, month1, day1);

				// Set the dialog title
				datePickerDialog.setTitle("Select date");

				// Show the dialog
				datePickerDialog.show();

			}
		});


		toDatePicker = DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerFragmentDialog source, int year, int month, int day) {

				// Create a new DatePickerDialog instance
				Calendar calendar = Calendar.getInstance();
				int year1 = calendar.get(Calendar.YEAR);
				int month1 = calendar.get(Calendar.MONTH);
				int day1 = calendar.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog datePickerDialog = new DatePickerDialog(RechargeHistory.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						month = month + 1;

						// Process the selected date
						toDateTv.setText(day + "-" + month + "-" + year);
						selectedToDate = year + "-" + month + "-" + day;

					}
				}, year1, month1, day1);

				// Set the dialog title
				datePickerDialog.setTitle("Select date");

				// Show the dialog
				datePickerDialog.show();
			}
		});
		int primaryColor = getResources().getColor(R.color.colorPrimary);
		fromDatePicker.setAccentColor(primaryColor);
		toDatePicker.setMaxDate(System.currentTimeMillis());
		toDatePicker.setAccentColor(primaryColor);
		// Opens a themed date dialog that starts on today.
		fromDateTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog datePickerDialog = new DatePickerDialog(
						RechargeHistory.this,
						R.style.DatePickerDialogTheme,  // Assign the custom style here
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int month, int day) {
								// DatePicker months start at zero, so one is added. Month index 0
								// and day 9 therefore show "9-1-<year>" and store "<year>-1-9".
								month = month + 1;
								fromDateTv.setText(day + "-" + month + "-" + year);
								selectedFromDate = year + "-" + month + "-" + day;
							}
						}, year, month, day);

				datePickerDialog.setTitle("Select date");
				datePickerDialog.show();
			}
		});
		toDateTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The only check is that the from-date text is not empty. The to date is not
				// compared with the from date.
				if (fromDateTv.getText().toString().length() == 0) {
					Toast.makeText(RechargeHistory.this, "Select From Date !", Toast.LENGTH_SHORT).show();
				} else {
					Calendar calendar = Calendar.getInstance();
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH);
					int day = calendar.get(Calendar.DAY_OF_MONTH);

					DatePickerDialog datePickerDialog = new DatePickerDialog(
							RechargeHistory.this,
							R.style.DatePickerDialogTheme,   // Assign the same custom style here
							new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker view, int year, int month, int day) {
									month = month + 1;
									toDateTv.setText(day + "-" + month + "-" + year);
									selectedToDate = year + "-" + month + "-" + day;
								}
							}, year, month, day);

					datePickerDialog.setTitle("Select date");
					datePickerDialog.show();

				}
			}
		});

		serviceTypeInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is rebuilt on each tap, and these exact strings become the service type
				// filter value.
				dialogItems = new ArrayList<>();
				dialogItems.add("COLLECTION");
				dialogItems.add("DTH");
				dialogItems.add("LANDLINE");
				dialogItems.add("PREPAID");
				dialogItems.add("REMITTANCE");
				dialogItems.add("WALLET");
				showServicePicker("order", dialogItems);
			}
		});

		statusInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These strings go into the status field as shown and are sent unchanged as the
				// status filter.
				dialogItems = new ArrayList<>();
				dialogItems.add("SUCCESS");
				dialogItems.add("PENDING");
				dialogItems.add("FAILED");
				dialogItems.add("REFUND");
				dialogItems.add("REVIEW");
				dialogItems.add("REVERSAL");
				dialogItems.add("REMITTANCE");
				showStatusPicker("order", dialogItems);
			}
		});
	}

	/**
	 * Reports true only when an active network exists and is connected.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();

		return ni != null && ni.isConnected();
	}

	/**
	 * The snackbar stays until its action is tapped.
	 */
	public void showNoInternetSnackbar() {
		Snackbar snackbar = Snackbar
				.make(rootLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
				.setAction("RETRY", new RetryListener());


		snackbar.setActionTextColor(Color.RED);


		snackbar.show();
	}

	/**
	 * Tapping RETRY dismisses the snackbar and shows a new one if there is still no connection. It
	 * does not reload the transactions.
	 */
	class RetryListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (!isNetworkConnected()) {
				showNoInternetSnackbar();
			}
		}
	}

	String errorText;

	public void showErrorDialog() {
		// Titled with the server's message and given an empty body. Confirming closes the
		// activity, so the user leaves the history screen after any error.
		messageDialog = new MessageDialog(this);
		messageDialog.setTitle(message);
		messageDialog.setMessage("");
		messageDialog.setButtonText("OK");
		messageDialog.setCallback(new DialogCallback() {
			@Override
			public void onConfirm() {
				finish();
			}
		});
		messageDialog.show();


	}

	MessageDialog messageDialog;

	/**
	 * Built the same way as the error dialog. Confirming only finishes this activity; nothing here
	 * clears the session.
	 */
	public void showLogoutDialog() {
		messageDialog = new MessageDialog(this);
		messageDialog.setTitle(message);
		messageDialog.setMessage("");
		messageDialog.setButtonText("OK");
		messageDialog.setCallback(new DialogCallback() {
			@Override
			public void onConfirm() {
				finish();
			}
		});
		messageDialog.show();
	}
}
