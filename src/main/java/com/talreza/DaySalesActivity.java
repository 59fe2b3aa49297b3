/*
 * Shows a day sales report for the session user: it fetches records from the server, draws them
 * both as a card list and as a bordered table, offers a filter popup for date range and account,
 * and offers a bottom sheet for sorting. onCreate binds the views and starts loadDaySales, whose
 * callback fills salesRecords, the totals strip, the table and a new DailySalesAdapter. Both views
 * read the same salesRecords list; each sort reorders it in place and then either refreshes the
 * adapter or rebuilds the table, depending on which view is visible. The filter popup writes
 * selectedDate, toDate and account, which the next loadDaySales sends. Colors stored in the
 * session as color and fontcolor are applied to the toolbar, fabs, table cells and popup.
 */
package com.talreza;

import android.app.DatePickerDialog;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapters.DailySalesAdapter;

import callback.ApiService;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import listeners.DialogCallback;

import app.menu.FourteenBag;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import prefs.AppUtils;
import prefs.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;

/**
 * All screen state lives in fields set by onCreate, the load callback, the filter popup and the
 * sort handlers, and every callback here runs against those same fields.
 */
public class DaySalesActivity extends AppCompatActivity {

	private Toolbar toolbar;
	FontTextView titleText;
	FontTextView noDataText;
	PopupWindow datePopup;
	RelativeLayout contentLayout;
	LinearLayout totalsContainer;
	LinearLayout tableContainer;
	/**
	 * The two rows revealed by the settings fab: fabEditLayout opens the sort sheet and
	 * fabPhotoLayout opens the filter popup.
	 */
	LinearLayout fabEditLayout, fabPhotoLayout;
	/**
	 * View switch options; openFabMenu removes them from layout with GONE and closeFabMenu sets
	 * them INVISIBLE.
	 */
	LinearLayout tableViewOption, listViewOption;
	FloatingActionButton fab, editFab, photoFab;
	TextView editText, photoText;
	Button_ipay cardViewButton;
	Button_ipay dayViewButton;

	private SimpleDateFormat dateFormat;
	private DatePickerFragmentDialog calendarPicker;

	/**
	 * Records from the last successful load. Each response replaces this with a new list before
	 * parsing, and the sort handlers reorder it in place so the adapter and the table rows see the
	 * same order.
	 */
	ArrayList<FourteenBag> salesRecords;
	/**
	 * Built around salesRecords after each successful load; it is null until the first load with
	 * Action 1 and a data array.
	 */
	DailySalesAdapter salesAdapter;
	RecyclerView salesList;

	/**
	 * Account field of the filter popup; reassigned each time the popup is built, and read by its
	 * apply button.
	 */
	Edittext_ipay accountInput;
	TextView requestNoDataView;

	/**
	 * Sort sheet built once in onCreate and reused; its radio buttons keep their checked state
	 * between openings and route clicks to onRadioButtonClicked.
	 */
	BottomSheetDialog sortSheet;
	View sortView;
	ViaTextViewBold sortByLabel;
	RadioGroup sortRadioGroup;
	RadioButton nameAscRadio, nameDescRadio, memberIdAscRadio, memberIdDescRadio, balanceAscRadio, balanceDescRadio, outstandingAscRadio, outstandingDescRadio, salesRadio;

	TableLayout salesTable;
	/**
	 * Row and cell fields reused by addTableRows for each row, so after it returns they refer to
	 * the last row's cells; the theme step inside the loop depends on them pointing at the current
	 * row.
	 */
	TableRow currentRow;
	HorizontalScrollView tableScroll;
	TextView serialNoCell, retailerCell, topupCell, salesCell, reversalCell, dateCell;

	/**
	 * selectedDate is sent as date and copied into each record, toDate as todate and account as
	 * account. onCreate sets them to today, an empty string and an empty string, and the filter
	 * popup changes them afterwards.
	 */
	String selectedDate, errorMessage, response, account, toDate;
	SessionManager session;
	LoadingDialog progressDialog;
	MessageDialog errorDialog;

	/**
	 * Holds "", "table" or "card"; the view options set it, and onBackPressed and the toolbar
	 * click reset it to "".
	 */
	String viewMode = "";
	/**
	 * True while the sort and filter rows are shown; the main fab checks it to decide whether to
	 * open or close the menu.
	 */
	private boolean fabMenuOpen = false;
	/**
	 * Tap counters for the sort options. An even count sorts one way and an odd count the other,
	 * and each handler increments its counter after sorting. amountSortCount serves both the
	 * outstanding option and the sales option.
	 */
	int nameSortCount = 0;
	int memberIdSortCount = 0;
	int balanceSortCount = 0;
	int amountSortCount = 0;

	/**
	 * Last picked from and to date parts. The month stays zero-based, as DatePicker reports it, so
	 * the values can go straight back into updateDate.
	 */
	int fromDay;
	int fromMonth;
	int fromYear;
	int toDay;
	int toMonth;
	int toYear;
	/**
	 * Set to "firstcheck" when the filter opens, which makes the from picker seed its date with
	 * today; cleared once a from date is picked.
	 */
	public String fromDateCheck = "";
	/**
	 * "firstcheck" while the to picker should open on the from date; cleared after a to date is
	 * picked, and set again whenever a new from date is picked.
	 */
	public String toDateCheck;

	/**
	 * Dismisses the dialog stored by the latest showProgress; progressDialog is only assigned
	 * there, so showProgress has to run first, as it does in loadDaySales.
	 */
	private void hideProgress() {
		progressDialog.dismiss();
	}

	/**
	 * Hides all four menu rows and restores the settings icon on the fab. Every view switch and
	 * the sort and filter rows call it, so the menu does not stay over the content.
	 */
	private void closeFabMenu() {
		listViewOption.setVisibility(View.INVISIBLE);
		tableViewOption.setVisibility(View.INVISIBLE);
		fabEditLayout.setVisibility(View.INVISIBLE);
		fabPhotoLayout.setVisibility(View.INVISIBLE);
		fab.setImageResource(R.drawable.ic_settings_black_24dp);
		fabMenuOpen = false;
	}

	/**
	 * Shows the sort and filter rows and takes the view switch rows out of layout; the fab icon
	 * stays unchanged.
	 */
	private void openFabMenu() {
		fabEditLayout.setVisibility(View.VISIBLE);
		fabPhotoLayout.setVisibility(View.VISIBLE);
		listViewOption.setVisibility(View.GONE);
		tableViewOption.setVisibility(View.GONE);
		fabMenuOpen = true;
	}

	/**
	 * Creates a new dialog on every call and keeps only the newest in progressDialog.
	 */
	private void showProgress() {
		progressDialog = new LoadingDialog(this);
		progressDialog.setTitle("Please wait");
		progressDialog.setMessage("While Processing");
		progressDialog.show();
	}

	/**
	 * Appends one row per record to salesTable in the current salesRecords order, so a caller must
	 * clear the table and add the header first. The cells are: serial number, user id and name
	 * joined by a dash, topup, reversal, sales and date. They line up with the titles from
	 * addTableHeader.
	 */
	public void addTableRows() {
		int size = salesRecords.size();
		// With an empty list the no-data label is shown, and the loop below runs zero times, so no
		// rows are added.
		if (size == 0) {
			requestNoDataView = (TextView) findViewById(R.id.RequestnodataCoutput);
			requestNoDataView.setTextColor(Color.BLUE);
			requestNoDataView.setVisibility(View.VISIBLE);
			requestNoDataView.setBackgroundResource(R.drawable.tableborder);
			requestNoDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			requestNoDataView.setText("No Data Found");
		}
		for (int i = 0; i < salesRecords.size(); i++) {
			FourteenBag record = salesRecords.get(i);
			currentRow = new TableRow(getApplicationContext());
			currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			currentRow.setBackgroundResource(R.drawable.tableborder);

			serialNoCell = new TextView(this);
			// The serial number is list position plus one, so the rows are renumbered from 1 after
			// every sort.
			serialNoCell.setText(Integer.toString(i + 1));
			serialNoCell.setTextColor(Color.BLACK);
			serialNoCell.setTextSize(12.0F);
			serialNoCell.setGravity(Gravity.CENTER);
			serialNoCell.setBackgroundResource(R.drawable.tableborder);
			serialNoCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			serialNoCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			serialNoCell.setPadding(15, 5, 15, 5);
			currentRow.addView(serialNoCell);

			retailerCell = new TextView(this);
			// Example: user id U7 with name Shop gives the text "U7-Shop".
			retailerCell.setText(record.getUserId() + "-" + record.getName());
			retailerCell.setTextColor(Color.BLACK);
			retailerCell.setGravity(Gravity.LEFT);
			retailerCell.setTextSize(12.0F);
			retailerCell.setBackgroundResource(R.drawable.tableborder);
			retailerCell.setPadding(15, 5, 15, 5);
			retailerCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			retailerCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			currentRow.addView(retailerCell);

			topupCell = new TextView(this);
			topupCell.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// Amounts are shown as the server sent them; only the comparators strip commas, and
			// only while sorting.
			topupCell.setText(record.getTopupAmount());
			topupCell.setTextSize(12.0F);
			topupCell.setBackgroundResource(R.drawable.tableborder);
			topupCell.setTextColor(Color.BLUE);
			topupCell.setGravity(Gravity.RIGHT);
			topupCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			topupCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			topupCell.setPadding(15, 5, 15, 5);
			currentRow.addView(topupCell);

			reversalCell = new TextView(this);
			reversalCell.setText(String.valueOf(record.getReversalAmount()));
			reversalCell.setTextSize(12.0F);
			reversalCell.setGravity(Gravity.RIGHT);
			reversalCell.setBackgroundResource(R.drawable.tableborder);
			reversalCell.setPadding(15, 5, 15, 5);
			reversalCell.setTextColor(Color.BLACK);
			reversalCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			reversalCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			currentRow.addView(reversalCell);

			salesCell = new TextView(this);
			salesCell.setText(String.valueOf(record.getSalesAmount()));
			salesCell.setTextSize(12.0F);
			salesCell.setBackgroundResource(R.drawable.tableborder);
			salesCell.setPadding(15, 5, 15, 5);
			salesCell.setTextColor(Color.BLACK);
			salesCell.setGravity(Gravity.RIGHT);
			salesCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			salesCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			currentRow.addView(salesCell);

			dateCell = new TextView(this);
			// Every row carries the selectedDate that was current when the data loaded, because
			// loadDaySales stores that value on each record.
			dateCell.setText(String.valueOf(record.getDate()));
			dateCell.setTextSize(12.0F);
			dateCell.setGravity(Gravity.RIGHT);
			dateCell.setBackgroundResource(R.drawable.tableborder);
			dateCell.setPadding(15, 5, 15, 5);
			dateCell.setTextColor(Color.BLACK);
			dateCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			dateCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			currentRow.addView(dateCell);

			ShapeDrawable drawable = new ShapeDrawable(new RectShape());
			drawable.getPaint().setStyle(Paint.Style.STROKE);
			drawable.getPaint().setColor(-3355444);
			// The row is attached before the theme step below; recoloring still works because that
			// step changes the same cell views.
			salesTable.addView(currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			// The theme overrides the per-cell defaults. A white fontcolor becomes black, and any
			// other non-empty value is applied to all six cells. If Color.parseColor rejects the
			// value, the first call throws before any cell changes; the exception is printed and
			// the row keeps its default colors.
			try {
				session.getString("color");
				String fontColor = session.getString("fontcolor");
				if (fontColor != null && fontColor.length() > 0) {
					// a white theme font would be unreadable on the table, so fall back to black
					if (fontColor.equals("#ffffff")) {
						dateCell.setTextColor(Color.parseColor("#000000"));
						serialNoCell.setTextColor(Color.parseColor("#000000"));
						topupCell.setTextColor(Color.parseColor("#000000"));
						salesCell.setTextColor(Color.parseColor("#000000"));
						reversalCell.setTextColor(Color.parseColor("#000000"));
						retailerCell.setTextColor(Color.parseColor("#000000"));
					} else {
						dateCell.setTextColor(Color.parseColor(fontColor));
						serialNoCell.setTextColor(Color.parseColor(fontColor));
						topupCell.setTextColor(Color.parseColor(fontColor));
						salesCell.setTextColor(Color.parseColor(fontColor));
						reversalCell.setTextColor(Color.parseColor(fontColor));
						retailerCell.setTextColor(Color.parseColor(fontColor));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears viewMode after the default back handling has run.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		viewMode = "";
	}

	/**
	 * Binds the layout views and builds the sort sheet once. It sets the default from date to
	 * today and blank todate and account, wires every click listener, then starts the first load
	 * and applies the theme colors.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daysalesreport);
		salesList = (RecyclerView) findViewById(R.id.daysalesreport);
		salesTable = (TableLayout) findViewById(R.id.daysalestable);
		editFab = (FloatingActionButton) findViewById(R.id.fabEdit);
		photoFab = (FloatingActionButton) findViewById(R.id.fabPhoto);
		editText = (TextView) findViewById(R.id.cvtEdit);
		photoText = (TextView) findViewById(R.id.cvtPhoto);
		session = new SessionManager(this);
		toolbar = (Toolbar) findViewById(R.id.toolbar1);
		contentLayout = (RelativeLayout) findViewById(R.id.ll_view);
		// The content area stays hidden until a load returns data or totals.
		contentLayout.setVisibility(View.GONE);
		titleText = (FontTextView) findViewById(R.id.toolbar_title);
		tableContainer = (LinearLayout) findViewById(R.id.tablelayout);
		fabEditLayout = (LinearLayout) findViewById(R.id.layoutFabEdit);
		tableViewOption = (LinearLayout) findViewById(R.id.tableview);
		listViewOption = (LinearLayout) findViewById(R.id.listviewdata);
		fabPhotoLayout = (LinearLayout) findViewById(R.id.layoutFabPhoto);
		tableScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		cardViewButton = (Button_ipay) findViewById(R.id.cardviewreport);
		dayViewButton = (Button_ipay) findViewById(R.id.dayviewreport);
		sortSheet = new BottomSheetDialog(this);
		// The sort layout is inflated once here; its radio buttons are looked up from sortView,
		// not from the activity layout.
		View view = sortView = getLayoutInflater().inflate(R.layout.daysalessort, null);
		sortSheet.setContentView(view);
		sortSheet.setCanceledOnTouchOutside(true);
		sortSheet.hide();
		nameAscRadio = (RadioButton) sortView.findViewById(R.id.nameAscRadionButton);
		balanceAscRadio = (RadioButton) sortView.findViewById(R.id.balanceRadioButton);
		outstandingAscRadio = (RadioButton) sortView.findViewById(R.id.outstandingRadioButton);
		nameDescRadio = (RadioButton) sortView.findViewById(R.id.nameDescRadionButton);
		memberIdAscRadio = (RadioButton) sortView.findViewById(R.id.memberidRadioButton);
		memberIdDescRadio = (RadioButton) sortView.findViewById(R.id.memberidDescRadioButton);
		balanceDescRadio = (RadioButton) sortView.findViewById(R.id.balanceDescRadioButton);
		outstandingDescRadio = (RadioButton) sortView.findViewById(R.id.outstandingDescRadioButton);
		salesRadio = (RadioButton) sortView.findViewById(R.id.salesradiobutton);
		sortByLabel = (ViaTextViewBold) sortView.findViewById(R.id.sortByText);
		sortRadioGroup = (RadioGroup) sortView.findViewById(R.id.radioGroup);
		Date date = new Date();
		// The default from date is today in yyyy-MM-dd, the same form the from picker produces for
		// selectedDate.
		selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
		titleText.setText("Day Sales");
		totalsContainer = (LinearLayout) findViewById(R.id.ll_what_new);
		// Starting these as empty strings means the first request sends a blank todate and
		// account.
		errorMessage = new String();
		account = new String();
		toDate = new String();
		// Tapping the toolbar clears viewMode and closes the screen.
		toolbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewMode = "";
				finish();
			}
		});
		// Switching to the table clears the arrow and checked state of the nameAsc, balanceAsc,
		// memberIdAsc, outstandingAsc and sales radios, so the sheet shows no stale sort. The sort
		// counters are not reset, so the next tap on an option continues its alternation.
		tableViewOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				outstandingAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				nameAscRadio.setChecked(false);
				memberIdAscRadio.setChecked(false);
				balanceAscRadio.setChecked(false);
				outstandingAscRadio.setChecked(false);
				salesRadio.setChecked(false);
				// viewMode only records the choice. Sorting follows the view shown and loading
				// the session "clickaction" value instead.
				viewMode = "table";
				// The table keeps the rows it already has; this only changes which view is
				// visible.
				tableContainer.setVisibility(View.VISIBLE);
				tableScroll.setVisibility(View.VISIBLE);
				salesList.setVisibility(View.GONE);
				closeFabMenu();
			}
		});
		// Card view counterpart of the table option: the same radio reset, with the opposite
		// visibility.
		listViewOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewMode = "card";
				nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				outstandingAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				nameAscRadio.setChecked(false);
				memberIdAscRadio.setChecked(false);
				balanceAscRadio.setChecked(false);
				outstandingAscRadio.setChecked(false);
				salesRadio.setChecked(false);
				tableContainer.setVisibility(View.GONE);
				salesList.setVisibility(View.VISIBLE);
				tableScroll.setVisibility(View.GONE);
				closeFabMenu();
			}
		});
		session = new SessionManager(this);
		fab = (FloatingActionButton) findViewById(R.id.fab);
		noDataText = (FontTextView) findViewById(R.id.txt_no_data);
		// Filter row: marks both date flags as first pick, so the from picker opens on today and
		// the to picker opens on the from date. It then closes the menu and opens the filter
		// popup.
		fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toDateCheck = "firstcheck";
				fromDateCheck = "firstcheck";
				closeFabMenu();
				showFilterPopup();
			}
		});
		// Sort row: checked options get black text and unchecked ones grey before the sheet opens.
		fabEditLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nameAscRadio.setTextColor(nameAscRadio.isChecked() ? Color.parseColor("#000000") : Color.parseColor("#7f7f7f"));
				balanceAscRadio.setTextColor(balanceAscRadio.isChecked() ? Color.parseColor("#000000") : Color.parseColor("#7f7f7f"));
				memberIdAscRadio.setTextColor(memberIdAscRadio.isChecked() ? Color.parseColor("#000000") : Color.parseColor("#7f7f7f"));
				outstandingAscRadio.setTextColor(outstandingAscRadio.isChecked() ? Color.parseColor("#000000") : Color.parseColor("#7f7f7f"));
				salesRadio.setTextColor(salesRadio.isChecked() ? Color.parseColor("#000000") : Color.parseColor("#7f7f7f"));
				closeFabMenu();
				showSortSheet(sortSheet, "");
			}
		});
		// The main fab toggles the menu according to fabMenuOpen.
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (fabMenuOpen) {
					closeFabMenu();
				} else {
					openFabMenu();
				}
			}
		});
		// The screen starts with the menu closed and then fetches the default day's data.
		closeFabMenu();
		viewMode.equals("");
		loadDaySales();
		applyTheme();
		// This layout button does the same as listViewOption: it sets card mode, resets the radios
		// and shows the list.
		cardViewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewMode = "card";
				nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				outstandingAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				nameAscRadio.setChecked(false);
				memberIdAscRadio.setChecked(false);
				balanceAscRadio.setChecked(false);
				outstandingAscRadio.setChecked(false);
				salesRadio.setChecked(false);
				tableContainer.setVisibility(View.GONE);
				salesList.setVisibility(View.VISIBLE);
				tableScroll.setVisibility(View.GONE);
				closeFabMenu();
			}
		});
		// This layout button does the same as tableViewOption: it sets table mode, resets the
		// radios and shows the table.
		dayViewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				outstandingAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				nameAscRadio.setChecked(false);
				memberIdAscRadio.setChecked(false);
				balanceAscRadio.setChecked(false);
				outstandingAscRadio.setChecked(false);
				salesRadio.setChecked(false);
				viewMode = "table";
				tableContainer.setVisibility(View.VISIBLE);
				tableScroll.setVisibility(View.VISIBLE);
				salesList.setVisibility(View.GONE);
				closeFabMenu();
			}
		});
	}

	// Click handler declared in the sort sheet layout; each repeated click flips the sort direction
	public void onRadioButtonClicked(View view) {
		// Sorting happens only while the clicked button is checked. Tapping a radio button that is
		// already checked leaves it checked, so repeated taps on one option keep alternating the
		// direction.
		boolean checked = ((RadioButton) view).isChecked();
		// Each case hides the sheet, moves the arrow icon to the chosen option, sorts salesRecords
		// by the parity of that option's counter, then bumps the counter. Example:
		// balanceSortCount 0 sorts topup ascending with an up arrow and becomes 1; the next tap
		// sorts descending with a down arrow and makes it 2.
		switch (view.getId()) {
			// The balance option sorts by topup amount.
			case R.id.balanceRadioButton:
				if (checked) {
					sortSheet.hide();
					if (balanceSortCount % 2 == 0) {
						nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						outstandingAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.ic_arrow_upward_black, 0);
						// The view shown picks the branch, not viewMode. The table view rebuilds
						// the table from the sorted list; the card view refreshes the card
						// adapter.
						if (tableScroll.getVisibility() != View.VISIBLE) {
							Collections.sort(salesRecords, new TopupAscComparator());
							if (salesAdapter != null) salesAdapter.notifyDataSetChanged();
							salesList.scrollToPosition(0);
						} else {
							try {
								// In the table view an empty list leaves the current table
								// untouched and shows the no-data text instead.
								if (salesRecords.size() > 0 && salesRecords != null) {
									Collections.sort(salesRecords, new TopupAscComparator());
									// The table rows are static views built in list order, so the
									// table is cleared and rebuilt from the header down.
									salesTable.removeAllViews();
									addTableHeader();
									addTableRows();
								} else {
									noDataText.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						outstandingAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.ic_arrow_downward_black, 0);
						if (tableScroll.getVisibility() != View.VISIBLE) {
							Collections.sort(salesRecords, new TopupDescComparator());
							if (salesAdapter != null) salesAdapter.notifyDataSetChanged();
							salesList.scrollToPosition(0);
						} else {
							try {
								if (salesRecords.size() > 0 && salesRecords != null) {
									Collections.sort(salesRecords, new TopupDescComparator());
									salesTable.removeAllViews();
									addTableHeader();
									addTableRows();
								} else {
									noDataText.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					balanceSortCount++;
				}
				return;
			// The member id option sorts by user id: ascending on an even count and descending on
			// an odd one. The sheet is hidden before the checked test.
			case R.id.memberidRadioButton:
				sortSheet.hide();
				if (checked) {
					if (memberIdSortCount % 2 == 0) {
						balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						outstandingAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.ic_arrow_upward_black, 0);
						if (tableScroll.getVisibility() != View.VISIBLE) {
							Collections.sort(salesRecords, new Comparator<FourteenBag>() {
								@Override
								public int compare(FourteenBag first, FourteenBag second) {
									// first characters outside A-Z are shifted so they sort after letters
									int firstChar = Character.toUpperCase(first.getUserId().charAt(0));
									if (firstChar < 65 || firstChar > 90) {
										firstChar = (char) (firstChar + 90);
									}
									int secondChar = Character.toUpperCase(second.getUserId().charAt(0));
									if (secondChar < 65 || secondChar > 90) {
										secondChar = (char) (secondChar + 90);
									}
									String firstKey = (char) firstChar + first.getUserId().substring(1);
									String secondKey = (char) secondChar + second.getUserId().substring(1);
									salesAdapter.notifyDataSetChanged();
									salesList.scrollToPosition(0);
									return firstKey.compareTo(secondKey);
								}
							});
						} else {
							try {
								if (salesRecords.size() > 0 && salesRecords != null) {
									Collections.sort(salesRecords, new Comparator<FourteenBag>() {
										@Override
										public int compare(FourteenBag first, FourteenBag second) {
											// An empty user id makes charAt throw here; the catch
											// below prints it, and the header and rows are not
											// rebuilt.
											int firstChar = Character.toUpperCase(first.getUserId().charAt(0));
											if (firstChar < 65 || firstChar > 90) {
												firstChar = (char) (firstChar + 90);
											}
											int secondChar = Character.toUpperCase(second.getUserId().charAt(0));
											if (secondChar < 65 || secondChar > 90) {
												secondChar = (char) (secondChar + 90);
											}
											return ((char) firstChar + first.getUserId().substring(1))
													.compareTo((char) secondChar + second.getUserId().substring(1));
										}
									});
									salesTable.removeAllViews();
									addTableHeader();
									addTableRows();
								} else {
									noDataText.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						// On an odd count the key is the same but the operands are swapped, giving
						// descending order with a down arrow.
						balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						outstandingAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.ic_arrow_downward_black, 0);
						if (tableScroll.getVisibility() != View.VISIBLE) {
							Collections.sort(salesRecords, new Comparator<FourteenBag>() {
								@Override
								public int compare(FourteenBag first, FourteenBag second) {
									int firstChar = Character.toUpperCase(first.getUserId().charAt(0));
									if (firstChar < 65 || firstChar > 90) {
										firstChar = (char) (firstChar + 90);
									}
									int secondChar = Character.toUpperCase(second.getUserId().charAt(0));
									if (secondChar < 65 || secondChar > 90) {
										secondChar = (char) (secondChar + 90);
									}
									String firstKey = (char) firstChar + first.getUserId().substring(1);
									String secondKey = (char) secondChar + second.getUserId().substring(1);
									salesAdapter.notifyDataSetChanged();
									salesList.scrollToPosition(0);
									return secondKey.compareTo(firstKey);
								}
							});
						} else {
							try {
								if (salesRecords.size() > 0 && salesRecords != null) {
									Collections.sort(salesRecords, new Comparator<FourteenBag>() {
										@Override
										public int compare(FourteenBag first, FourteenBag second) {
											int firstChar = Character.toUpperCase(first.getUserId().charAt(0));
											if (firstChar < 65 || firstChar > 90) {
												firstChar = (char) (firstChar + 90);
											}
											int secondChar = Character.toUpperCase(second.getUserId().charAt(0));
											if (secondChar < 65 || secondChar > 90) {
												secondChar = (char) (secondChar + 90);
											}
											String firstKey = (char) firstChar + first.getUserId().substring(1);
											return ((char) secondChar + second.getUserId().substring(1)).compareTo(firstKey);
										}
									});
									salesTable.removeAllViews();
									addTableHeader();
									addTableRows();
								} else {
									noDataText.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					memberIdSortCount++;
				}
				return;
			// The name option uses the same uppercase-and-shift key as member id, applied to the
			// name. An even count sorts descending with a down arrow, and an odd count sorts
			// ascending with an up arrow.
			case R.id.nameAscRadionButton:
				sortSheet.hide();
				if (checked) {
					if (nameSortCount % 2 == 0) {
						balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						outstandingAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.ic_arrow_downward_black, 0);
						if (tableScroll.getVisibility() != View.VISIBLE) {
							Collections.sort(salesRecords, new Comparator<FourteenBag>() {
								@Override
								public int compare(FourteenBag first, FourteenBag second) {
									// Example: "zinc" and "apex" key as "Zinc" and "Apex"; this
									// branch returns secondKey.compareTo(firstKey), so "Zinc"
									// comes first.
									int firstChar = Character.toUpperCase(first.getName().charAt(0));
									if (firstChar < 65 || firstChar > 90) {
										firstChar = (char) (firstChar + 90);
									}
									int secondChar = Character.toUpperCase(second.getName().charAt(0));
									if (secondChar < 65 || secondChar > 90) {
										secondChar = (char) (secondChar + 90);
									}
									String firstKey = (char) firstChar + first.getName().substring(1);
									String secondKey = (char) secondChar + second.getName().substring(1);
									salesAdapter.notifyDataSetChanged();
									salesList.scrollToPosition(0);
									return secondKey.compareTo(firstKey);
								}
							});
						} else {
							try {
								if (salesRecords.size() > 0 && salesRecords != null) {
									Collections.sort(salesRecords, new Comparator<FourteenBag>() {
										@Override
										public int compare(FourteenBag first, FourteenBag second) {
											int firstChar = Character.toUpperCase(first.getName().charAt(0));
											if (firstChar < 65 || firstChar > 90) {
												firstChar = (char) (firstChar + 90);
											}
											int secondChar = Character.toUpperCase(second.getName().charAt(0));
											if (secondChar < 65 || secondChar > 90) {
												secondChar = (char) (secondChar + 90);
											}
											String firstKey = (char) firstChar + first.getName().substring(1);
											return ((char) secondChar + second.getName().substring(1)).compareTo(firstKey);
										}
									});
									salesTable.removeAllViews();
									addTableHeader();
									addTableRows();
								} else {
									noDataText.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						outstandingAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.ic_arrow_upward_black, 0);
						if (tableScroll.getVisibility() != View.VISIBLE) {
							Collections.sort(salesRecords, new Comparator<FourteenBag>() {
								@Override
								public int compare(FourteenBag first, FourteenBag second) {
									int firstChar = Character.toUpperCase(first.getName().charAt(0));
									if (firstChar < 65 || firstChar > 90) {
										firstChar = (char) (firstChar + 90);
									}
									int secondChar = Character.toUpperCase(second.getName().charAt(0));
									if (secondChar < 65 || secondChar > 90) {
										secondChar = (char) (secondChar + 90);
									}
									String firstKey = (char) firstChar + first.getName().substring(1);
									String secondKey = (char) secondChar + second.getName().substring(1);
									salesAdapter.notifyDataSetChanged();
									salesList.scrollToPosition(0);
									return firstKey.compareTo(secondKey);
								}
							});
						} else {
							try {
								if (salesRecords.size() > 0 && salesRecords != null) {
									Collections.sort(salesRecords, new Comparator<FourteenBag>() {
										@Override
										public int compare(FourteenBag first, FourteenBag second) {
											int firstChar = Character.toUpperCase(first.getName().charAt(0));
											if (firstChar < 65 || firstChar > 90) {
												firstChar = (char) (firstChar + 90);
											}
											int secondChar = Character.toUpperCase(second.getName().charAt(0));
											if (secondChar < 65 || secondChar > 90) {
												secondChar = (char) (secondChar + 90);
											}
											return ((char) firstChar + first.getName().substring(1))
													.compareTo((char) secondChar + second.getName().substring(1));
										}
									});
									salesTable.removeAllViews();
									addTableHeader();
									addTableRows();
								} else {
									noDataText.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					nameSortCount++;
				}
				return;
			// The outstanding option sorts by reversal amount.
			case R.id.outstandingRadioButton:
				if (checked) {
					sortSheet.hide();
					if (amountSortCount % 2 == 0) {
						nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						outstandingAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.ic_arrow_upward_black, 0);
						if (tableScroll.getVisibility() != View.VISIBLE) {
							Collections.sort(salesRecords, new ReversalAscComparator());
							if (salesAdapter != null) salesAdapter.notifyDataSetChanged();
							salesList.scrollToPosition(0);
						} else {
							try {
								if (salesRecords.size() > 0 && salesRecords != null) {
									Collections.sort(salesRecords, new ReversalAscComparator());
									salesTable.removeAllViews();
									addTableHeader();
									addTableRows();
								} else {
									noDataText.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						outstandingAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.ic_arrow_downward_black, 0);
						if (tableScroll.getVisibility() != View.VISIBLE) {
							Collections.sort(salesRecords, new ReversalDescComparator());
							if (salesAdapter != null) salesAdapter.notifyDataSetChanged();
							salesList.scrollToPosition(0);
						} else {
							try {
								if (salesRecords.size() > 0 && salesRecords != null) {
									Collections.sort(salesRecords, new ReversalDescComparator());
									salesTable.removeAllViews();
									addTableHeader();
									addTableRows();
								} else {
									noDataText.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					amountSortCount++;
				}
				return;
			// The sales option sorts by sales amount and shares amountSortCount with the
			// outstanding option, so its direction depends on taps on either one. Example: after
			// one outstanding tap the count is 1, so the first sales tap sorts descending.
			case R.id.salesradiobutton:
				if (checked) {
					sortSheet.hide();
					if (amountSortCount % 2 == 0) {
						nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						outstandingAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.ic_arrow_upward_black, 0);
						if (tableScroll.getVisibility() != View.VISIBLE) {
							Collections.sort(salesRecords, new SalesAscComparator());
							if (salesAdapter != null) salesAdapter.notifyDataSetChanged();
							salesList.scrollToPosition(0);
						} else {
							try {
								if (salesRecords.size() > 0 && salesRecords != null) {
									Collections.sort(salesRecords, new SalesAscComparator());
									salesTable.removeAllViews();
									addTableHeader();
									addTableRows();
								} else {
									noDataText.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						outstandingAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.ic_arrow_downward_black, 0);
						if (tableScroll.getVisibility() != View.VISIBLE) {
							Collections.sort(salesRecords, new SalesDescComparator());
							if (salesAdapter != null) salesAdapter.notifyDataSetChanged();
							salesList.scrollToPosition(0);
						} else {
							try {
								if (salesRecords.size() > 0 && salesRecords != null) {
									Collections.sort(salesRecords, new SalesDescComparator());
									salesTable.removeAllViews();
									addTableHeader();
									addTableRows();
								} else {
									noDataText.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					amountSortCount++;
				}
				return;
			// Clicks from any other view id are ignored.
			default:
				return;
		}
	}

	/**
	 * Adds the header row with six titles in the same order as the cells from addTableRows, plus
	 * an empty bordered seventh cell. Titles start red; a fontcolor other than white replaces that
	 * color. A value parseColor rejects is caught and printed, and the titles stay red.
	 */
	public void addTableHeader() {
		currentRow = new TableRow(getApplicationContext());
		currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		currentRow.setBackgroundResource(R.drawable.tableborder);
		TextView serialNoHeader = new TextView(getApplicationContext());
		serialNoHeader.setText("S.NO");
		serialNoHeader.setTextColor(Color.RED);
		serialNoHeader.setTextSize(14.0F);
		serialNoHeader.setGravity(Gravity.CENTER);
		serialNoHeader.setBackgroundResource(R.drawable.tableborder);
		serialNoHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		serialNoHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
		serialNoHeader.setPadding(15, 7, 15, 5);
		currentRow.addView(serialNoHeader);
		TextView retailerHeader = new TextView(getApplicationContext());
		retailerHeader.setText("Retailer");
		retailerHeader.setTextColor(Color.RED);
		retailerHeader.setTextSize(14.0F);
		retailerHeader.setGravity(Gravity.CENTER);
		retailerHeader.setBackgroundResource(R.drawable.tableborder);
		retailerHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
		retailerHeader.setPadding(15, 7, 15, 5);
		retailerHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		currentRow.addView(retailerHeader);
		TextView topupHeader = new TextView(getApplicationContext());
		topupHeader.setText("Topups");
		topupHeader.setTextColor(Color.RED);
		topupHeader.setTextSize(14.0F);
		topupHeader.setBackgroundResource(R.drawable.tableborder);
		topupHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		topupHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
		topupHeader.setPadding(15, 7, 15, 5);
		currentRow.addView(topupHeader);
		TextView reversalHeader = new TextView(getApplicationContext());
		reversalHeader.setText("Reversal");
		reversalHeader.setGravity(Gravity.RIGHT);
		reversalHeader.setTextColor(Color.RED);
		reversalHeader.setTextSize(14.0F);
		reversalHeader.setBackgroundResource(R.drawable.tableborder);
		reversalHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
		reversalHeader.setPadding(15, 7, 15, 5);
		reversalHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		currentRow.addView(reversalHeader);
		TextView salesHeader = new TextView(getApplicationContext());
		salesHeader.setText("Sales");
		salesHeader.setTextColor(Color.RED);
		salesHeader.setTextSize(14.0F);
		salesHeader.setGravity(Gravity.RIGHT);
		salesHeader.setBackgroundResource(R.drawable.tableborder);
		salesHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
		salesHeader.setPadding(15, 7, 15, 5);
		salesHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		currentRow.addView(salesHeader);
		TextView dateHeader = new TextView(getApplicationContext());
		dateHeader.setText("Date");
		dateHeader.setGravity(Gravity.RIGHT);
		dateHeader.setTextColor(Color.RED);
		dateHeader.setTextSize(14.0F);
		dateHeader.setBackgroundResource(R.drawable.tableborder);
		dateHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
		dateHeader.setPadding(15, 7, 15, 5);
		dateHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		currentRow.addView(dateHeader);
		LinearLayout spacer = new LinearLayout(getApplicationContext());
		spacer.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
		spacer.setBackgroundResource(R.drawable.tableborder);
		currentRow.addView(spacer);
		// The header is attached before the theme step so the recolor applies to views already in
		// the table.
		salesTable.addView(currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		try {
			session.getString("color");
			String fontColor = session.getString("fontcolor");
			if (fontColor != null && fontColor.length() > 0) {
				if (fontColor.equals("#ffffff")) {
					serialNoHeader.setTextColor(Color.RED);
					dateHeader.setTextColor(Color.RED);
					retailerHeader.setTextColor(Color.RED);
					topupHeader.setTextColor(Color.RED);
					salesHeader.setTextColor(Color.RED);
					reversalHeader.setTextColor(Color.RED);
				} else {
					serialNoHeader.setTextColor(Color.parseColor(fontColor));
					dateHeader.setTextColor(Color.parseColor(fontColor));
					retailerHeader.setTextColor(Color.parseColor(fontColor));
					topupHeader.setTextColor(Color.parseColor(fontColor));
					salesHeader.setTextColor(Color.parseColor(fontColor));
					reversalHeader.setTextColor(Color.parseColor(fontColor));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends one day_sales request with the session's user, role, token and network values plus the
	 * current selectedDate, toDate and account, then rebuilds the screen from the answer. The
	 * answer's Action field picks the path: 1 loads the data, 5 shows the server message as is,
	 * and any other value goes through showErrorDialog, which falls back to a connectivity text
	 * when the message is empty.
	 */
	public void loadDaySales() {
		showProgress();
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "day_sales");
		params.put("userid", session.getString("userid"));
		params.put("eDevice", "ANDROID");
		params.put("admin_id", "10001");
		params.put("roleid", session.getString("roleid"));
		params.put("token", session.getString("token"));
		// These are the filter values; before the filter is used they are today's date, an empty
		// string and an empty string.
		params.put("date", selectedDate);
		params.put("todate", toDate);
		params.put("account", account);
		params.put("network1", session.getString("network1"));
		params.put("network2", session.getString("network2"));
		params.put("networktype", session.getString("networktype"));
		RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
			@Override
			public void onFailure(Call<Object> call, Throwable t) {
				hideProgress();
				showErrorDialog();
			}

			@Override
			public void onResponse(Call<Object> call, Response<Object> result) {
				// The list is replaced rather than cleared, so the previous adapter keeps its old
				// list until a new adapter is set further down.
				salesRecords = new ArrayList<>();
				hideProgress();
				try {
					// The body is turned back into a JSON string so the AppUtils helpers can read
					// it by key.
					response = RestClient.getGson().toJson(result.body());
					String action = AppUtils.getJsonValue("Action", response);
					Log.d("responsecircle", "" + response);
					if (action.equals("1")) {
						noDataText.setVisibility(View.GONE);
						salesList.setVisibility(View.VISIBLE);
						JSONArray dataArray = AppUtils.getJsonArray("data", response);
						// A null data array skips the rest of the success path, so the table,
						// totals and adapter are left as they were.
						if (dataArray != null) {
							for (int i = 0; i < dataArray.length(); i++) {
								FourteenBag record = new FourteenBag();
								// Each entry must have userid, reversal, topup, rolename, mobile,
								// sales and name. getString throws on a missing key, and the outer
								// catch prints it; records parsed before that stay in
								// salesRecords, but no views are rebuilt.
								record.setUserId(dataArray.getJSONObject(i).getString("userid"));
								record.setReversalAmount(dataArray.getJSONObject(i).getString("reversal"));
								record.setTopupAmount(dataArray.getJSONObject(i).getString("topup"));
								record.setRoleName(dataArray.getJSONObject(i).getString("rolename"));
								record.setMobile(dataArray.getJSONObject(i).getString("mobile"));
								record.setSalesAmount(dataArray.getJSONObject(i).getString("sales"));
								record.setName(dataArray.getJSONObject(i).getString("name"));
								// Every record takes the requested from date, not a date from the
								// server.
								record.setDate(selectedDate);
								salesRecords.add(record);
							}
							JSONArray totalArray = AppUtils.getJsonArray("total", response);
							if (totalArray != null) {
								// Each object in the total array becomes one line per key in the
								// totals strip. Because the strip is cleared at the start of every
								// object, only the last object's lines remain.
								for (int i = 0; i < totalArray.length(); i++) {
									totalsContainer.removeAllViews();
									contentLayout.setVisibility(View.VISIBLE);
									JSONObject totals = totalArray.getJSONObject(i);
									Iterator<String> keys = totals.keys();
									while (keys.hasNext()) {
										String key = keys.next();
										System.out.println("Key :" + key + "  Value :" + totals.get(key));
										TextView totalView = new TextView(getApplicationContext());
										TextView valueView = new TextView(getApplicationContext());
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
										params.setMargins(0, 2, 0, 2);
										totalView.setTextColor(Color.parseColor("#ff2a2e93"));
										totalView.setLayoutParams(params);
										totalView.setGravity(19);
										totalView.setMaxLines(2);
										params.weight = 50.0F;
										valueView.setLayoutParams(params);
										valueView.setGravity(19);
										valueView.setMaxLines(2);
										valueView.setTextColor(Color.parseColor("#ff2a2e93"));
										totalView.setText(Html.fromHtml("" + key));
										// The value gets a fixed prefix and a tab. The line is
										// then passed through Html.fromHtml, so any markup in a
										// key or value is rendered rather than shown.
										String amount = "\u20b9\t" + totals.get(key);
										totalView.setText(Html.fromHtml(key + ":\t" + amount));
										totalsContainer.addView(totalView);
									}
								}
							}
							// Old table rows are removed before the view switch and the rebuild
							// below.
							salesTable.removeAllViews();
							// The "clickaction" session value decides which view is visible after a
							// load.
							if (session.getString("clickaction").equals("table")) {
								tableContainer.setVisibility(View.VISIBLE);
								tableScroll.setVisibility(View.VISIBLE);
								salesList.setVisibility(View.GONE);
							} else {
								tableContainer.setVisibility(View.GONE);
								salesList.setVisibility(View.VISIBLE);
								tableScroll.setVisibility(View.GONE);
							}
							contentLayout.setVisibility(View.VISIBLE);
							try {
								// The table is built only for a non-empty list; an empty one
								// leaves it cleared, with no header.
								if (salesRecords.size() > 0 && salesRecords != null) {
									salesTable.removeAllViews();
									addTableHeader();
									addTableRows();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// A new adapter is created after each successful load and bound to the
							// new list, so the card view shows the fresh records.
							salesAdapter = new DailySalesAdapter(salesRecords, DaySalesActivity.this);
							salesList.setAdapter(salesAdapter);
							DividerItemDecoration divider = new DividerItemDecoration(DaySalesActivity.this, 1);
							salesList.addItemDecoration(divider);
							hideProgress();
						}
					} else if (action.equals("5")) {
						contentLayout.setVisibility(View.GONE);
						noDataText.setVisibility(View.VISIBLE);
						salesList.setVisibility(View.GONE);
						hideProgress();
						errorMessage = AppUtils.getJsonValue("message", response);
						showMessageDialog();
					} else {
						// Any other Action hides the content and shows the server message, or the
						// connectivity text if that message is empty.
						contentLayout.setVisibility(View.GONE);
						noDataText.setVisibility(View.VISIBLE);
						salesList.setVisibility(View.GONE);
						hideProgress();
						errorMessage = AppUtils.getJsonValue("message", response);
						showErrorDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Colors the toolbar and the three fabs from the session color, and the title, no-data text
	 * and fab labels from fontcolor. A white fontcolor turns the labels black and leaves the title
	 * as it is. If the fontcolor string makes parseColor throw, the color step is skipped too,
	 * because both share one try.
	 */
	void applyTheme() {
		try {
			String color = session.getString("color");
			String fontColor = session.getString("fontcolor");
			if (fontColor != null && fontColor.length() > 0) {
				if (fontColor.equals("#ffffff")) {
					noDataText.setTextColor(Color.parseColor("#000000"));
					editText.setTextColor(Color.parseColor("#000000"));
					photoText.setTextColor(Color.parseColor("#000000"));
				} else {
					titleText.setTextColor(Color.parseColor(fontColor));
					noDataText.setTextColor(Color.parseColor(fontColor));
					editText.setTextColor(Color.parseColor(fontColor));
					photoText.setTextColor(Color.parseColor(fontColor));
				}
			}
			if (color != null && color.length() > 0) {
				toolbar.setBackgroundColor(Color.parseColor(color));
				fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
				editFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
				photoFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new full-screen, focusable popup on each call, with from and to date fields, an
	 * account field, and apply, clear and back controls. The date pickers write selectedDate and
	 * toDate directly, so apply only has to copy the account before reloading.
	 */
	public void showFilterPopup() {
		View popupView = getLayoutInflater().inflate(R.layout.dayrecharges, null);
		RelativeLayout popupToolbar = (RelativeLayout) popupView.findViewById(R.id.toolbar1);
		final TextView fromDateView = (TextView) popupView.findViewById(R.id.from_date);
		final TextView toDateView = (TextView) popupView.findViewById(R.id.to_date);
		accountInput = (Edittext_ipay) popupView.findViewById(R.id.account_no);
		Button applyButton = (Button) popupView.findViewById(R.id.btn_apply);
		Button clearButton = (Button) popupView.findViewById(R.id.clear);
		TextView backButton = (TextView) popupView.findViewById(R.id.back_btn);
		getResources().getStringArray(R.array.months);
		// The popup is focusable and touchable outside, and it opens with the animation style from
		// resources.
		datePopup = new PopupWindow(popupView, -1, -1, true);
		datePopup.setTouchable(true);
		datePopup.setOutsideTouchable(true);
		datePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		datePopup.setAnimationStyle(R.style.PopupAnimation);
		datePopup.getContentView().setFocusableInTouchMode(true);
		datePopup.getContentView().setFocusable(true);
		backButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(),
				R.drawable.ic_left_arrow), null, null, null);
		// Theme for the popup: a white font turns the from date black, any other font color also
		// applies to the buttons and the back label, and the color tints the buttons and the popup
		// toolbar.
		try {
			String color = session.getString("color");
			String fontColor = session.getString("fontcolor");
			if (fontColor != null && fontColor.length() > 0) {
				if (fontColor.equals("#ffffff")) {
					fromDateView.setTextColor(Color.parseColor("#000000"));
				} else {
					fromDateView.setTextColor(Color.parseColor(fontColor));
					applyButton.setTextColor(Color.parseColor(fontColor));
					clearButton.setTextColor(Color.parseColor(fontColor));
					backButton.setTextColor(Color.parseColor(fontColor));
				}
			}
			if (color != null && color.length() > 0) {
				applyButton.setBackgroundColor(Color.parseColor(color));
				clearButton.setBackgroundColor(Color.parseColor(color));
				popupToolbar.setBackgroundColor(Color.parseColor(color));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		datePopup.showAtLocation(fab, 17, 0, 0);
		// Apply copies the account text, closes the popup and reloads with the current date
		// fields.
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				account = accountInput.getText().toString();
				PopupWindow window = datePopup;
				if (window == null || window.isShowing()) {
					datePopup.dismiss();
				}
				loadDaySales();
			}
		});
		// Clear empties only the from date text; selectedDate and toDate keep their values. The to
		// picker will not open again until a from date is picked.
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fromDateView.setText("");
			}
		});
		// Tapping the popup's toolbar closes it without reloading.
		popupToolbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				datePopup.dismiss();
			}
		});
		dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
		calendarPicker = DatePickerFragmentDialog.newInstance(new DatePickerFragmentDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerFragmentDialog picker, int pickedYear, int pickedMonth, int pickedDay) {
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(1);
				int month = calendar.get(2);
				int day = calendar.get(5);
				DatePickerDialog dialog = new DatePickerDialog(DaySalesActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
								int monthNumber = selectedMonth + 1;
								fromDateView.setText(selectedDay + "-" + monthNumber + "-" + selectedYear);
								selectedDate = selectedYear + "-" + monthNumber + "-" + selectedDay;
							}
						}, year, month, day);
				dialog.setTitle("Select date");
				dialog.show();
			}
		});
		calendarPicker.setAccentColor(getResources().getColor(R.color.colorPrimary));
		// The from picker opens on today for the first pick after the filter opens, and on the
		// last picked from date afterwards. It cannot select a day later than today.
		fromDateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(1);
				int month = calendar.get(2);
				int day = calendar.get(5);
				if (fromDateCheck.equals("firstcheck")) {
					fromDay = day;
					fromMonth = month;
					fromYear = year;
				}
				DatePickerDialog dialog = new DatePickerDialog(DaySalesActivity.this, R.style.DatePickerDialogTheme,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
								// Day and month below 10 are zero-padded, and the to date is set
								// to the same day. Example: day 5 of month index 2 in year Y shows
								// "05-03-Y" in both fields and sets selectedDate and toDate to
								// "Y-03-05".
								int monthNumber = selectedMonth + 1;
								fromDay = selectedDay;
								// The zero-based month is kept as is so updateDate can reopen the
								// picker on this day.
								fromMonth = selectedMonth;
								fromYear = selectedYear;
								// picking a from date also resets the to date to the same day
								if (monthNumber < 10) {
									if (selectedDay < 10) {
										fromDateView.setText("0" + selectedDay + "-0" + monthNumber + "-" + selectedYear);
										toDateView.setText("0" + selectedDay + "-0" + monthNumber + "-" + selectedYear);
										selectedDate = selectedYear + "-0" + monthNumber + "-0" + selectedDay;
										toDate = selectedYear + "-0" + monthNumber + "-0" + selectedDay;
									} else {
										fromDateView.setText(selectedDay + "-0" + monthNumber + "-" + selectedYear);
										selectedDate = selectedYear + "-0" + monthNumber + "-" + selectedDay;
										toDateView.setText(selectedDay + "-0" + monthNumber + "-" + selectedYear);
										toDate = selectedYear + "-0" + monthNumber + "-" + selectedDay;
									}
								} else if (selectedDay < 10) {
									fromDateView.setText("0" + selectedDay + "-" + monthNumber + "-" + selectedYear);
									toDateView.setText("0" + selectedDay + "-" + monthNumber + "-" + selectedYear);
									toDate = selectedYear + "-" + monthNumber + "-0" + selectedDay;
									selectedDate = selectedYear + "-" + monthNumber + "-0" + selectedDay;
								} else {
									fromDateView.setText(selectedDay + "-" + monthNumber + "-" + selectedYear);
									toDateView.setText(selectedDay + "-" + monthNumber + "-" + selectedYear);
									selectedDate = selectedYear + "-" + monthNumber + "-" + selectedDay;
									toDate = selectedYear + "-" + monthNumber + "-" + selectedDay;
								}
								// Marks the from date as picked and makes the next to picker open
								// on it.
								fromDateCheck = "";
								toDateCheck = "firstcheck";
							}
						}, year, month, day);
				dialog.setTitle("Select date");
				dialog.getDatePicker().setMaxDate(new Date().getTime());
				dialog.updateDate(fromYear, fromMonth, fromDay);
				dialog.show();
			}
		});
		toDateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A to date needs a from date on screen first; otherwise a toast is shown and no
				// picker opens.
				if (fromDateView.getText().toString().length() == 0) {
					Toast.makeText(DaySalesActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
					return;
				}
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(1);
				int month = calendar.get(2);
				int day = calendar.get(5);
				DatePickerDialog dialog = new DatePickerDialog(DaySalesActivity.this, R.style.DatePickerDialogTheme,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
								// Uses the same padding as the from picker but changes only toDate
								// and the to field, keeping the zero-based month for updateDate.
								int monthNumber = selectedMonth + 1;
								toDay = selectedDay;
								toMonth = selectedMonth;
								toYear = selectedYear;
								if (monthNumber < 10) {
									if (selectedDay >= 10) {
										toDateView.setText(selectedDay + "-0" + monthNumber + "-" + selectedYear);
										toDate = selectedYear + "-0" + monthNumber + "-" + selectedDay;
									} else {
										toDateView.setText("0" + selectedDay + "-0" + monthNumber + "-" + selectedYear);
										toDate = selectedYear + "-0" + monthNumber + "-0" + selectedDay;
									}
								} else if (selectedDay >= 10) {
									toDateView.setText(selectedDay + "-" + monthNumber + "-" + selectedYear);
									toDate = selectedYear + "-" + monthNumber + "-" + selectedDay;
								} else {
									toDateView.setText("0" + selectedDay + "-" + monthNumber + "-" + selectedYear);
									toDate = selectedYear + "-" + monthNumber + "-0" + selectedDay;
								}
								toDateCheck = "";
							}
						}, year, month, day);
				dialog.setTitle("Select date");
				// The to picker also cannot select a day later than today.
				dialog.getDatePicker().setMaxDate(new Date().getTime());
				// until a to date is picked, open on the chosen from date
				if (toDateCheck.equals("firstcheck")) {
					dialog.updateDate(fromYear, fromMonth, fromDay);
				} else {
					dialog.updateDate(toYear, toMonth, toDay);
				}
				dialog.show();
			}
		});
	}

	/**
	 * Shows the given sheet when it is not null.
	 */
	public void showSortSheet(BottomSheetDialog sheet, String tag) {
		if (sheet != null) {
			sheet.show();
		}
	}

	/**
	 * Shows errorMessage when it is non-empty, otherwise a connectivity text; the confirm callback
	 * takes no action.
	 */
	public void showErrorDialog() {
		errorDialog = new MessageDialog(this);
		errorDialog.setTitle("");
		String message;
		if (errorMessage != null && errorMessage.length() > 0) {
			message = errorMessage;
		} else {
			message = "Connectivity Issue,Please Check your Internet";
		}
		errorDialog.setMessage(message);
		errorDialog.setButtonText("OK");
		errorDialog.setCallback(new DialogCallback() {
			@Override
			public void onConfirm() {}
		});
		errorDialog.show();
	}

	/**
	 * Shows errorMessage exactly as set, with no fallback text; the confirm callback takes no
	 * action.
	 */
	public void showMessageDialog() {
		errorDialog = new MessageDialog(this);
		errorDialog.setTitle("");
		errorDialog.setMessage(errorMessage);
		errorDialog.setButtonText("OK");
		errorDialog.setCallback(new DialogCallback() {
			@Override
			public void onConfirm() {}
		});
		errorDialog.show();
	}

	/**
	 * Orders records by topup amount, ascending, after removing commas: "1,250.50" becomes 1250.5
	 * and sorts after "999". A null or non-numeric amount throws, and only the table branch of
	 * onRadioButtonClicked wraps the sort in a try.
	 */
	public class TopupAscComparator implements Comparator<FourteenBag> {
		@Override
		public int compare(FourteenBag first, FourteenBag second) {
			Double firstValue = Double.valueOf(first.getTopupAmount().replace(",", ""));
			Double secondValue = Double.valueOf(second.getTopupAmount().replace(",", ""));
			if (firstValue.compareTo(secondValue) < 0) {
				return -1;
			}
			if (firstValue.compareTo(secondValue) > 0) {
				return 1;
			}
			return 0;
		}
	}

	/**
	 * Same parse as TopupAscComparator with the operands swapped, so larger topups come first.
	 * Equal amounts return 0, and Collections.sort is stable, so they keep their relative order.
	 */
	public class TopupDescComparator implements Comparator<FourteenBag> {
		@Override
		public int compare(FourteenBag first, FourteenBag second) {
			Double firstValue = Double.valueOf(first.getTopupAmount().replace(",", ""));
			Double secondValue = Double.valueOf(second.getTopupAmount().replace(",", ""));
			if (secondValue.compareTo(firstValue) < 0) {
				return -1;
			}
			if (secondValue.compareTo(firstValue) > 0) {
				return 1;
			}
			return 0;
		}
	}

	/**
	 * Orders records by reversal amount, ascending, after removing commas. For example, "2,000"
	 * parses to 2000.0 and sorts after "150"; a non-numeric value throws NumberFormatException.
	 */
	public class ReversalAscComparator implements Comparator<FourteenBag> {
		@Override
		public int compare(FourteenBag first, FourteenBag second) {
			Double firstValue = Double.valueOf(first.getReversalAmount().replace(",", ""));
			Double secondValue = Double.valueOf(second.getReversalAmount().replace(",", ""));
			if (firstValue.compareTo(secondValue) < 0) {
				return -1;
			}
			if (firstValue.compareTo(secondValue) > 0) {
				return 1;
			}
			return 0;
		}
	}

	/**
	 * Reversal amounts in descending order, by the same comma-stripping parse with the operands
	 * swapped.
	 */
	public class ReversalDescComparator implements Comparator<FourteenBag> {
		@Override
		public int compare(FourteenBag first, FourteenBag second) {
			Double firstValue = Double.valueOf(first.getReversalAmount().replace(",", ""));
			Double secondValue = Double.valueOf(second.getReversalAmount().replace(",", ""));
			if (secondValue.compareTo(firstValue) < 0) {
				return -1;
			}
			if (secondValue.compareTo(firstValue) > 0) {
				return 1;
			}
			return 0;
		}
	}

	/**
	 * Orders records by sales amount, ascending, after removing commas, so "10,500" (10500.0)
	 * sorts after "9,999" (9999.0).
	 */
	public class SalesAscComparator implements Comparator<FourteenBag> {
		@Override
		public int compare(FourteenBag first, FourteenBag second) {
			Double firstValue = Double.valueOf(first.getSalesAmount().replace(",", ""));
			Double secondValue = Double.valueOf(second.getSalesAmount().replace(",", ""));
			if (firstValue.compareTo(secondValue) < 0) {
				return -1;
			}
			if (firstValue.compareTo(secondValue) > 0) {
				return 1;
			}
			return 0;
		}
	}

	/**
	 * Sales amounts in descending order, by the same comma-stripping parse with the operands
	 * swapped; equal values return 0.
	 */
	public class SalesDescComparator implements Comparator<FourteenBag> {
		@Override
		public int compare(FourteenBag first, FourteenBag second) {
			Double firstValue = Double.valueOf(first.getSalesAmount().replace(",", ""));
			Double secondValue = Double.valueOf(second.getSalesAmount().replace(",", ""));
			if (secondValue.compareTo(firstValue) < 0) {
				return -1;
			}
			if (secondValue.compareTo(firstValue) > 0) {
				return 1;
			}
			return 0;
		}
	}
}
