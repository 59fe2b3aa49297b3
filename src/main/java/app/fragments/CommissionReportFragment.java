/*
 * Builds a commission report for one service type, with the host activity cast to DayRecharge.
 * onCreateView reads the arguments and copies each entry of DayRecharge.allPlans whose service
 * type matches the selected one into filteredItems. It then shows those entries either as an
 * expandable list backed by DayRechargeAdapter or as a table, which buildHeaderRow and buildRows
 * fill in that order after clearing it. The "clickaction" preference chooses the view shown at
 * creation. A floating button opens a small menu, and its filter option hands control to the
 * activity's filter dialog. The "fontcolor" and "color" preferences recolour the table text and
 * the buttons.
 */
package app.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.talreza.DayRecharge;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.adapters.DayRechargeAdapter;
import app.menu.SixBag;
import prefs.SessionManager;

public class CommissionReportFragment extends Fragment {
	/**
	 * These keys are used both to write the arguments in newInstance and to read them back
	 * in restoreArguments, so any change must be made to the constant and not to a literal.
	 */
	private static final String KEY_STRING = "name";
	private static final String KEY_STRING1 = "age";
	private static final String KEY_INT = "ïvalue";
	private static final String KEY_SLOT = "selectedslot";
	/**
	 * The list passed to newInstance is kept per instance, and the selected entry's slot1 is also
	 * stored in the arguments so it survives recreation of the fragment.
	 */
	private ArrayList<SixBag> reportItems;
	/**
	 * Static and replaced with a new list on every onCreateView. buildRows reads it, so it must be
	 * filled before the table is built.
	 */
	private static ArrayList<SixBag> filteredItems;

	private String recordName, recordAge;
	private String selectedSlot;
	int position;
	/**
	 * Static, so it refers to the view of the most recently created instance.
	 */
	public static TextView noDataView;
	public LinearLayout tableLayoutContainer;
	TableLayout daySalesTable;

	private SearchView.OnQueryTextListener queryListener;
	DayRechargeAdapter adapter;
	SearchView searchView;
	TextView serialCell;
	TextView  serviceCell, serviceTypeCell;
	TextView amountCell, chargesCell, marginCell;
	TextView keyCell;
	Button_ipay cardViewReportButton, dayViewReportButton;
	public HorizontalScrollView tableScrollView;
	public ExpandableListView expandableList;
	/**
	 * -1 means no group is expanded.
	 */
	public int expandedGroup = -1;

	FontTextView balanceText, commissionText, discountText;

	/**
	 * Set to "card" or "table" by the two view options. The view chosen at startup comes from the
	 * "clickaction" preference instead.
	 */
	public String clickAction = "";

	FloatingActionButton fab, fabPhoto;
	DayRecharge dayRecharge;
	// Keeps only one group expanded at a time
	class GroupExpandListener implements
			ExpandableListView.OnGroupExpandListener {
		@Override
		public void onGroupExpand(int groupPosition) {
			// For example, with group 2 expanded, expanding group 5 collapses 2 and records 5.
			// Expanding the group already recorded collapses nothing.
			if (expandedGroup != -1 && groupPosition != expandedGroup) {
				expandableList.collapseGroup(expandedGroup);
			}
			expandedGroup = groupPosition;
		}
	}
	LinearLayout fabTextLayout, fabPhotoLayout, tableViewLayout, listViewLayout;
	LinearLayout fabMainLayout;
	SessionManager prefs;
	TableRow currentRow;
	/**
	 * The int argument is used as an index into es, and the slot1 of that entry is stored in the
	 * arguments for the filtering step in onCreateView. The index must therefore be valid for es,
	 * or the filtering step throws.
	 */
	public static CommissionReportFragment newInstance(String name, int value,
													   String age, ArrayList<SixBag> es) {
		Bundle args = new Bundle();
		args.putString(KEY_STRING, name);
		args.putString(KEY_STRING1, age);
		args.putInt(KEY_INT, value);
		// An index outside es leaves KEY_SLOT unset. restoreArguments then gets null for it, and
		// onCreateView falls back to reportItems.get(position).
		if (es != null && value >= 0 && value < es.size()) {
			args.putString(KEY_SLOT, es.get(value).getServiceType());
		}
		CommissionReportFragment fragment = new CommissionReportFragment();
		fragment.setArguments(args);
		// When the framework recreates the fragment through the empty constructor this field is
		// null, so only the stored slot is available then.
		fragment.reportItems = es;
		return fragment;
	}
	RelativeLayout contentLayout;
	
	/**
	 * The empty public constructor lets the framework re-instantiate the fragment. Arguments
	 * travel through newInstance instead.
	 */
	public CommissionReportFragment() {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Tracks whether the menu is shown, so the main button's tap toggles it.
	 */
	private boolean fabMenuOpen = false;
	
	/**
	 * Opening the menu shows only the filter option. The table and list options are taken out of
	 * the layout with GONE.
	 */
	private void showFabMenu() {
		fabTextLayout.setVisibility(View.INVISIBLE);
		fabPhotoLayout.setVisibility(View.VISIBLE);
		tableViewLayout.setVisibility(View.GONE);
		listViewLayout.setVisibility(View.GONE);
		fabMenuOpen = true;
	}

	/**
	 * Hides all four menu entries with INVISIBLE, so they keep their space. onCreateView calls
	 * this before and after wiring the listeners.
	 */
	private void hideFabMenu() {
		fabTextLayout.setVisibility(View.INVISIBLE);
		fabPhotoLayout.setVisibility(View.INVISIBLE);
		tableViewLayout.setVisibility(View.INVISIBLE);
		listViewLayout.setVisibility(View.INVISIBLE);
		fabMenuOpen = false;
	}

	private void restoreArguments(Bundle bundle) {
		if (bundle != null) {
			recordName = bundle.getString(KEY_STRING);
			recordAge = bundle.getString(KEY_STRING1);
			position = bundle.getInt(KEY_INT);
			// Null when newInstance was given an out-of-range index or no list.
			selectedSlot = bundle.getString(KEY_SLOT);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.commissionservice, container,
				false);
		// Setup runs inside one try block. An exception at any step skips the remaining steps, but
		// the view is still returned.
		try {
			noDataView = view.findViewById(R.id.txt_no_data);
			prefs = new SessionManager(getContext());
			
			// Reset to empty each time the view is created.
			clickAction = new String();
			
			
			filteredItems = new ArrayList<SixBag>();
			
			contentLayout = (RelativeLayout)view.findViewById(R.id.ll_view);
			// The host activity must be a DayRecharge. Otherwise the cast throws and the outer
			// catch ends the setup here.
			dayRecharge = (DayRecharge) getActivity();
			
			contentLayout.setVisibility(View.GONE);
			
			tableLayoutContainer = (LinearLayout) view
					.findViewById(R.id.tablelayout);
			daySalesTable = (TableLayout) view.findViewById(R.id.daysalestable);
			
			tableScrollView = (HorizontalScrollView) view
					.findViewById(R.id.horizontalScrollView1);
			
			cardViewReportButton = (Button_ipay) view
					.findViewById(R.id.cardviewreport);
			dayViewReportButton = (Button_ipay) view
					.findViewById(R.id.dayviewreport);
			
			// Must run before the filtering below, which needs selectedSlot and position.
			restoreArguments(getArguments());
			
            
			balanceText = (FontTextView) view.findViewById(R.id.current_bal);
			commissionText = (FontTextView) view
					.findViewById(R.id.totalcommissionvalue);
			discountText = (FontTextView) view
					.findViewById(R.id.totaldiscountvalues);
			
		
			
			tableViewLayout = (LinearLayout)view.findViewById(R.id.tableview);
			listViewLayout = (LinearLayout)view.findViewById(R.id.listviewdata);
			
			fabMainLayout = (LinearLayout) view.findViewById(R.id.layoutFabSettings);
			fabTextLayout = (LinearLayout) view.findViewById(R.id.layoutFabEdit);
			fabPhotoLayout = (LinearLayout) view.findViewById(R.id.layoutFabPhoto);
			
			fab = (FloatingActionButton) view.findViewById(R.id.fab);
			fabPhoto = (FloatingActionButton) view.findViewById(R.id.fabPhoto);
			
			// The three summary values are read once from static fields of DayRecharge when the
			// view is created. They are not refreshed later.
			balanceText.setText(DayRecharge.tempMessageB);
			commissionText.setText(DayRecharge.tempMessageA);
			discountText.setText(DayRecharge.tempMessageC);
			
			hideFabMenu();
			
			
			expandableList = view.findViewById(R.id.expandableListView);
			fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both date actions are reset to "firstcheck" before the host's filter dialog
					// opens.
					dayRecharge.toDateAction = "firstcheck";
					dayRecharge.dateAction = "firstcheck";

					hideFabMenu();
					dayRecharge.showFilterDialog();

				}
			});
			
			fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fabMenuOpen) {
						hideFabMenu();
					} else {
						showFabMenu();
					}
				}
			});
			hideFabMenu();

			// With no entries, no adapter is set and the no-data view keeps its layout state.
			if(DayRecharge.allPlans!=null){
				if (DayRecharge.allPlans.size() > 0) {
					// The stored slot wins, and reportItems is used only when it is absent. For
					// example, with service types [Mobile, DTH], position 1 and no slot, "DTH" is
					// used, and entries typed "dth" also match.
					String selected = selectedSlot != null ? selectedSlot
							: reportItems.get(position).getServiceType();
					// Copy the entries that belong to the selected service
					for (int i = 0; i < DayRecharge.allPlans.size(); i++) {
						// Entries are matched to the selected report item by getServiceType, ignoring
						// case. Each match is copied into a new SixBag carrying slots 1 to 6, so
						// the adapter and table work on these copies.
						if (selected
								.equalsIgnoreCase(
										DayRecharge.allPlans.get(i)
												.getServiceType())) {
							// The copy carries amount, commission, discount, operator code,
							// service and service type, which are all the fields the table reads.
							SixBag sb = new SixBag();
							sb.setAmount(DayRecharge.allPlans.get(i)
									.getAmount());
							sb.setCommission(DayRecharge.allPlans.get(i)
									.getCommission());
							sb.setDiscount(DayRecharge.allPlans.get(i)
									.getDiscount());
							sb.setOpCode(DayRecharge.allPlans.get(i)
									.getOpCode());
							sb.setService(DayRecharge.allPlans.get(i)
									.getService());
							sb.setServiceType(DayRecharge.allPlans.get(i)
									.getServiceType());

							filteredItems.add(sb);
						}
					}
					// Only the size decides here, since the list was created above.
					if (filteredItems != null && filteredItems.size() > 0) {
						noDataView.setVisibility(View.GONE);
						adapter = new DayRechargeAdapter(filteredItems,
								getActivity());
						expandableList.setAdapter(adapter);
						expandableList
								.setOnGroupExpandListener(new GroupExpandListener());
						// Errors while building the table are caught separately, so the adapter
						// and the view choice below are still applied.
						try {
							// Clearing first keeps a rebuilt table from stacking a second header
							// and repeated rows.
							daySalesTable.removeAllViews();
							buildHeaderRow();
							buildRows();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (prefs.getString("clickaction").equals("table")) {
							tableLayoutContainer.setVisibility(View.VISIBLE);
							tableScrollView.setVisibility(View.VISIBLE);
							expandableList.setVisibility(View.GONE);
						} else {
							tableLayoutContainer.setVisibility(View.GONE);
							expandableList.setVisibility(View.VISIBLE);
							tableScrollView.setVisibility(View.GONE);
						}
					} else {
						// No matching entry shows the no-data text and hides the list.
						noDataView.setVisibility(View.VISIBLE);
						expandableList.setVisibility(View.GONE);
					}
				}
			}
			

			listViewLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					hideFabMenu();
					// Switches to the card list for this session only. The preference is not
					// written here.
					clickAction = "card";

					expandableList.setVisibility(View.VISIBLE);
					tableLayoutContainer.setVisibility(View.GONE);
					tableScrollView.setVisibility(View.GONE);

				}
			});

			tableViewLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					hideFabMenu();
					// Switches to the table for this session only.
					clickAction = "table";
					expandableList.setVisibility(View.GONE);
					tableLayoutContainer.setVisibility(View.VISIBLE);
					tableScrollView.setVisibility(View.VISIBLE);

				}
			});
			
			// This runs whether or not any entry matched, so it sets the final list and table
			// visibility, including after the no-data branch above.
			if (prefs.getString("clickaction").equals("table")) {
				tableLayoutContainer.setVisibility(View.VISIBLE);
				tableScrollView.setVisibility(View.VISIBLE);
				expandableList.setVisibility(View.GONE);
			} else {
				tableLayoutContainer.setVisibility(View.GONE);
				expandableList.setVisibility(View.VISIBLE);
				tableScrollView.setVisibility(View.GONE);
			}
			
			// Applied last, after both floating buttons have been looked up.
			applyFabColor();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.action_search) {
			searchView
					.setOnQueryTextListener(queryListener);
			return super.onOptionsItemSelected(item);
		}

		return false;
	}

	/**
	 * Adds one row per filtered entry with seven cells. Under the header's columns, Amount shows
	 * the amount, Charges shows the commission, Margin shows the discount and Operatory Key shows
	 * the operator code.
	 */
	public void buildRows() {
		// With no entries, the no-data text is shown and the loop adds nothing, so only the header
		// remains.
		if (filteredItems.size() == 0) {
			noDataView.setVisibility(View.VISIBLE);
			expandableList.setVisibility(View.GONE);
		}

		for (int i = 0; i < filteredItems.size(); i++) {

			// currentRow and the cell fields are overwritten on every pass. After the loop they
			// refer only to the last row.
			currentRow = new TableRow(getContext());
			currentRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			currentRow.setBackgroundResource(R.drawable.tableborder);

			serialCell = new TextView(getContext());
			// The serial number is 1-based, so i = 0 shows "1".
			serialCell.setText(Integer.toString(i + 1));
			serialCell.setTextColor(Color.BLACK);
			serialCell.setTextSize(12);
			serialCell.setGravity(Gravity.CENTER);
			serialCell.setBackgroundResource(R.drawable.tableborder);
			serialCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			serialCell.setLayoutParams(new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			serialCell.setPadding(15, 15, 15, 15);
			currentRow.addView(serialCell);

			keyCell = new TextView(getContext());
			keyCell.setText(String.valueOf(filteredItems.get(i).getService()));
			keyCell.setTextSize(12);
			keyCell.setGravity(Gravity.CENTER);
			keyCell.setBackgroundResource(R.drawable.tableborder);
			keyCell.setPadding(15, 15, 15, 15);
			keyCell.setTextColor(Color.BLACK);

			keyCell.setLayoutParams(new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			keyCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			currentRow.addView(keyCell);
			
			serviceTypeCell = new TextView(getContext());
			serviceTypeCell.setText(String.valueOf(filteredItems.get(i).getServiceType()));
			serviceTypeCell.setTextSize(12);
			serviceTypeCell.setGravity(Gravity.CENTER);
			serviceTypeCell.setBackgroundResource(R.drawable.tableborder);
			serviceTypeCell.setPadding(15, 15, 15, 15);
			serviceTypeCell.setTextColor(Color.BLACK);

			serviceTypeCell.setLayoutParams(new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			serviceTypeCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			currentRow.addView(serviceTypeCell);

			serviceCell = new TextView(getContext());
			serviceCell.setText(filteredItems.get(i).getAmount());
			serviceCell.setTextColor(Color.BLACK);
			serviceCell.setGravity(Gravity.RIGHT);
			serviceCell.setTextSize(12);
			serviceCell.setBackgroundResource(R.drawable.tableborder);
			serviceCell.setPadding(15, 15, 15, 15);
			serviceCell.setLayoutParams(new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			serviceCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			currentRow.addView(serviceCell);
			

			amountCell = new TextView(getContext());
			amountCell.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// The commission cell starts blue, unlike the black cells, until the font colour
			// override below replaces it.
			amountCell.setText(filteredItems.get(i).getCommission());
			amountCell.setTextSize(12);
			amountCell.setBackgroundResource(R.drawable.tableborder);
			amountCell.setTextColor(Color.BLUE);
			amountCell.setGravity(Gravity.RIGHT);
			amountCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			amountCell.setLayoutParams(new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			amountCell.setPadding(15, 15, 15, 15);
			currentRow.addView(amountCell);

			chargesCell = new TextView(getContext());
			chargesCell.setText(String.valueOf(filteredItems.get(i).getDiscount()));
			chargesCell.setTextSize(12);
			chargesCell.setBackgroundResource(R.drawable.tableborder);
			chargesCell.setPadding(15, 15, 15, 15);
			chargesCell.setTextColor(Color.BLACK);

			chargesCell.setGravity(Gravity.CENTER);
			chargesCell.setLayoutParams(new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			chargesCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			currentRow.addView(chargesCell);

			marginCell = new TextView(getContext());
			marginCell.setText(String.valueOf(filteredItems.get(i).getOpCode()));
			marginCell.setTextSize(12);

			marginCell.setGravity(Gravity.CENTER);
			marginCell.setBackgroundResource(R.drawable.tableborder);
			marginCell.setPadding(15, 15, 15, 15);
			marginCell.setTextColor(Color.BLACK);

			marginCell.setLayoutParams(new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			marginCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			currentRow.addView(marginCell);

			ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
			shapeDrawable.getPaint().setStyle(
					android.graphics.Paint.Style.STROKE);
			shapeDrawable.getPaint().setColor(Color.LTGRAY);

			daySalesTable.addView(currentRow, new TableLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			// A stored colour of "#ffffff" turns the whole row black, and any other non-empty
			// value, such as "#336699", is parsed and applied to every cell. An empty or null
			// value keeps the defaults. A value Color.parseColor cannot read throws inside this
			// block and is caught, so the rest of the row keeps its earlier colours.
			try {
				prefs.getString("color");
				String fc = prefs.getString("fontcolor");
				if (fc != null && fc.length() > 0) {
					if (fc.equals("#ffffff")) {// if font color is white, row
						// text should be black

						keyCell.setTextColor(Color.parseColor("#000000"));
						serialCell.setTextColor(Color.parseColor("#000000"));
						amountCell.setTextColor(Color.parseColor("#000000"));
						chargesCell.setTextColor(Color.parseColor("#000000"));
						marginCell.setTextColor(Color.parseColor("#000000"));
						serviceCell.setTextColor(Color.parseColor("#000000"));
						serviceTypeCell.setTextColor(Color.parseColor("#000000"));

					} else {// if font color is other than white, row
						// text should be in that color specified
						keyCell.setTextColor(Color.parseColor(fc));
						serialCell.setTextColor(Color.parseColor(fc));
						amountCell.setTextColor(Color.parseColor(fc));
						chargesCell.setTextColor(Color.parseColor(fc));
						marginCell.setTextColor(Color.parseColor(fc));
						serviceCell.setTextColor(Color.parseColor(fc));
						serviceTypeCell.setTextColor(Color.parseColor(fc));
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Builds the header row in the same column order as buildRows. It must be added first because
	 * TableLayout shows rows in the order they are added.
	 */
	public void buildHeaderRow() {
		currentRow = new TableRow(getContext());
		currentRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		currentRow.setBackgroundResource(R.drawable.tableborder);

		TextView col1 = new TextView(getContext());
		col1.setText("S.NO");
		col1.setTextColor(Color.RED);
		col1.setTextSize(14);
		col1.setGravity(Gravity.CENTER);

		col1.setBackgroundResource(R.drawable.tableborder);
		col1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		col1.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		col1.setPadding(15, 15, 15, 15);
		currentRow.addView(col1);

		TextView col2 = new TextView(getContext());
		col2.setText("Service");
		col2.setGravity(Gravity.CENTER);
		col2.setTextColor(Color.RED);
		col2.setTextSize(14);
		col2.setBackgroundResource(R.drawable.tableborder);
		col2.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		col2.setPadding(15, 15, 15, 15);
		col2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		currentRow.addView(col2);

		TextView serviceTypeCol = new TextView(getContext());
		serviceTypeCol.setText("Service Type");
		serviceTypeCol.setGravity(Gravity.CENTER);
		serviceTypeCol.setTextColor(Color.RED);
		serviceTypeCol.setTextSize(14);
		serviceTypeCol.setBackgroundResource(R.drawable.tableborder);
		serviceTypeCol.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		serviceTypeCol.setPadding(15, 15, 15, 15);
		serviceTypeCol.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		currentRow.addView(serviceTypeCol);

		
		TextView col4 = new TextView(getContext());
		col4.setText("Amount");
		col4.setTextColor(Color.RED);
		col4.setTextSize(14);
		col4.setGravity(Gravity.CENTER);
		col4.setBackgroundResource(R.drawable.tableborder);
		col4.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		col4.setPadding(15, 15, 15, 15);
		col4.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		currentRow.addView(col4);

		TextView col5 = new TextView(getContext());
		col5.setText("Charges");
		col5.setTextColor(Color.RED);
		col5.setTextSize(14);
		col5.setBackgroundResource(R.drawable.tableborder);
		col5.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		col5.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		col5.setPadding(15, 15, 15, 15);

		currentRow.addView(col5);

		TextView col6 = new TextView(getContext());
		col6.setText("Margin");
		col6.setTextColor(Color.RED);
		col6.setTextSize(14);
		col6.setGravity(Gravity.CENTER);
		col6.setBackgroundResource(R.drawable.tableborder);
		col6.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		col6.setPadding(15, 15, 15, 15);
		col6.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		currentRow.addView(col6);

		TextView col7 = new TextView(getContext());
		col7.setText("Operatory Key ");
		col7.setGravity(Gravity.CENTER);
		col7.setTextColor(Color.RED);
		col7.setTextSize(14);
		col7.setBackgroundResource(R.drawable.tableborder);
		col7.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		col7.setPadding(15, 15, 15, 15);
		col7.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		currentRow.addView(col7);

		// An empty bordered eighth cell. The data rows have no cell under it.
		LinearLayout col8 = new LinearLayout(getContext());
		col8.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		col8.setBackgroundResource(R.drawable.tableborder);
		currentRow.addView(col8);

		daySalesTable.addView(currentRow, new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// With white stored, the header stays red. Any other non-empty value is parsed and applied
		// to the header text, and an unreadable value is caught.
		try {
			prefs.getString("color");
			String fc = prefs.getString("fontcolor");
			if (fc != null && fc.length() > 0) {
				if (fc.equals("#ffffff")) {// if font color is white, table
					// header stays red
					col1.setTextColor(Color.RED);

					col2.setTextColor(Color.RED);

					col4.setTextColor(Color.RED);

					col5.setTextColor(Color.RED);

					col6.setTextColor(Color.RED);

					col7.setTextColor(Color.RED);

					serviceTypeCol.setTextColor(Color.RED);
				} else {// if font color is other than white, table header text
					// should be in that color specified
					col1.setTextColor(Color.parseColor(fc));

					col2.setTextColor(Color.parseColor(fc));

					col4.setTextColor(Color.parseColor(fc));

					col5.setTextColor(Color.parseColor(fc));

					col6.setTextColor(Color.parseColor(fc));

					col7.setTextColor(Color.parseColor(fc));

					serviceTypeCol.setTextColor(Color.parseColor(fc));
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

    /**
     * Tints both floating buttons with the "color" preference. An empty or null value leaves the
     * default tint, and an unreadable value is caught and printed.
     */
    void applyFabColor(){
		try{
            String uc = prefs.getString("color");
			prefs.getString("fontcolor");
			if (uc !=null && uc.length()>0){
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(uc)));
                fabPhoto.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(uc)));
            }
		} catch (Exception e){
		    e.printStackTrace();
        }
    }
}
