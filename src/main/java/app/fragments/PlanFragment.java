/*
 * Shows account statement entries from the hosting activity's shared list, filtered to credits,
 * debits or all by a type index, either as RecyclerView cards or as a hand-built TableLayout.
 * newInstance puts the name, age and index into the arguments and the type list into a static
 * field. onCreateView reads them, copies the matching entries into the static transactions list,
 * clears the table, adds the header and then the data rows, attaches the adapter, and chooses the
 * visible mode from the "clickaction" session setting. A floating menu opens the activity's filter
 * dialog, and the options-menu search sends query text to the adapter's filter. Text and button
 * colors come from the "fontcolor" and "color" settings.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.AccountStatementActivity;
import com.talreza.R;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapters.TransactionAdapter2;

import app.menu.WideBag;

import prefs.SessionManager;

import java.util.ArrayList;
import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The host must be an AccountStatementActivity, because onCreateView casts getActivity() to it and
 * reads that class's static allStatements list.
 */
public class PlanFragment extends Fragment 
{	
	/**
	 * Static, so every instance shares it. onCreateView replaces it with a new list, and the
	 * adapter and both table builders read whichever list was assigned last.
	 */
	private static ArrayList<WideBag> transactions;
	/**
	 * Assigned only in newInstance and read with typeIndex in onCreateView, so newInstance must
	 * run before the view is created. Otherwise get(typeIndex) throws NullPointerException.
	 */
	private static ArrayList<String> txnTypes;
	TransactionAdapter2 adapter;
	RecyclerView recyclerView;
	private String userName;
	private String userAge;
	/**
	 * Filled from the argument key "ïvalue". It stays 0 when there are no arguments.
	 */
	int typeIndex;
	boolean isLoaded = false;
	boolean isRefreshing = false;
	String filterText = "";
	int currentPage = 1;
	TextView noDataText;
	FontTextView emptyText;
	TableLayout dataTable;
	/**
	 * Reused for the header row and then for each data row, so after populateRows it holds the
	 * last row added.
	 */
	TableRow currentRow;
	FloatingActionButton fabPhoto, fabAdd;
	LinearLayout fabEditLayout, fabPhotoLayout,fabSettingsLayout, tableToggle, cardToggle;
	AccountStatementActivity accountActivity;
	HorizontalScrollView tableScroll;
	LinearLayout tableContainer;
	
	/**
	 * Hold the cells of the row currently being built. The color block in populateRows recolors
	 * these fields after the row is added, so it has to run in the same loop iteration as that
	 * row.
	 */
	TextView cellAmount, cellCharged, cellSno, cellDate, cellType, cellBalance, cellTxnId, cellPeriod, cellDescription;
    SessionManager settings;
    /**
     * Set to "table" or "card" by the two toggles. The mode shown at creation comes from the
     * "clickaction" setting instead.
     */
    String viewMode = "";

	/**
	 * True after showFabMenu and false after hideFabMenu. The settings button reads it to decide
	 * which of the two to call next.
	 */
	private boolean fabMenuOpen = false;

	/**
	 * The order matters: readArguments must run before the filter loop because typeIndex chooses
	 * the branch, and settings must exist before populateRows and the mode checks, since both read
	 * it.
	 */
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.browse_plan, container, false);	        recyclerView = view.findViewById(R.id.recycleView);
		emptyText = view.findViewById(R.id.txt_no_data);
		// A fresh list on each view creation, so recreating the view does not append the same
		// entries a second time.
		transactions = new ArrayList<>();
		setHasOptionsMenu(true);
		// Throws ClassCastException if the fragment is attached to any other activity.
		accountActivity = (AccountStatementActivity)getActivity();
		fabEditLayout = view.findViewById(R.id.layoutFabEdit);
		fabPhotoLayout = view.findViewById(R.id.layoutFabPhoto);
		fabSettingsLayout = view.findViewById(R.id.layoutFabSettings);
		tableScroll = view.findViewById(R.id.horizontalScrollView1);
		tableContainer = view.findViewById(R.id.tablelayout);
		dataTable = view.findViewById(R.id.daysalestable);
		tableToggle = view.findViewById(R.id.tableview);
		cardToggle = view.findViewById(R.id.listviewdata);
		readArguments(getArguments());
		settings = new SessionManager(getContext());

		fabPhoto = view.findViewById(R.id.fabPhoto);
		fabAdd = view.findViewById(R.id.fab);
		// A null or empty shared list skips both the copying and the table building, and shows
		// only the empty text.
		if(AccountStatementActivity.allStatements != null && AccountStatementActivity.allStatements.size () > 0 ) {
			recyclerView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			// Copy the entries of the selected type: "IN" keeps credits, "OUT" keeps debits, anything else keeps all
			for (int i=0; i<AccountStatementActivity.allStatements.size (); i++) {
				// Each branch either assigns a new WideBag or reaches continue, so the add at the
				// end of the loop always gets a new object.
				WideBag wideBag;

				// The type string is compared case-sensitively, but CrDr is compared ignoring
				// case. Example: with types ["ALL","IN","OUT"] and typeIndex 1, only entries whose
				// CrDr is "CR" or "cr" are copied.
				if (txnTypes.get(typeIndex).equals("IN")) {
					if (AccountStatementActivity.allStatements.get(i).getCrDr().equalsIgnoreCase("CR")) {
						wideBag = new WideBag();
						wideBag.setId(AccountStatementActivity.allStatements.get(i).getId());
						wideBag.setRefundTxnId(AccountStatementActivity.allStatements.get(i).getRefundTxnId());
						wideBag.setAmount(AccountStatementActivity.allStatements.get(i).getAmount());
						wideBag.setRequestDate(AccountStatementActivity.allStatements.get(i).getDate());
						wideBag.setAccount(AccountStatementActivity.allStatements.get(i).getAccount());
						wideBag.setOpid(AccountStatementActivity.allStatements.get(i).getOpid());
						wideBag.setBalance(AccountStatementActivity.allStatements.get(i).getBalance());
						wideBag.setTransactionId(AccountStatementActivity.allStatements.get(i).getTransactionId());
						wideBag.setServiceType(AccountStatementActivity.allStatements.get(i).getServiceType());
						wideBag.setService(AccountStatementActivity.allStatements.get(i).getService());
						wideBag.setDescription(AccountStatementActivity.allStatements.get(i).getDescription());
						wideBag.setDescription(AccountStatementActivity.allStatements.get(i).getDescription());
						wideBag.setBalance(AccountStatementActivity.allStatements.get(i).getBalance());
						wideBag.setOpeningBal(AccountStatementActivity.allStatements.get(i).getOpeningBalance());
						wideBag.setCrDr(AccountStatementActivity.allStatements.get(i).getCrDr());
						wideBag.setRequestDate(AccountStatementActivity.allStatements.get(i).getDate());
						wideBag.setStatus(AccountStatementActivity.allStatements.get(i).getStatus());
						wideBag.setServiceType(AccountStatementActivity.allStatements.get(i).getServiceType());
						// All three branches copy the same set of fields, in different orders. A
						// field added to the copy has to go into each branch, or rows of that type
						// will lack it.
						wideBag.setChargedAmt(AccountStatementActivity.allStatements.get(i).getChargedAmount());
					} else {
						continue;
					}
				} else if (txnTypes.get(typeIndex).equals("OUT")) {
					// Keeps entries whose CrDr is "DR" in any case. Every other value, including
					// "CR", is skipped.
					if (AccountStatementActivity.allStatements.get(i).getCrDr().equalsIgnoreCase("DR")) {
						wideBag = new WideBag();
					} else {
						continue;
					}
					// Runs only when the check above matched, because the else branch continues,
					// so wideBag is assigned here.
					wideBag.setChargedAmt(AccountStatementActivity.allStatements.get(i).getChargedAmount());
					wideBag.setId(AccountStatementActivity.allStatements.get(i).getId());
					wideBag.setRefundTxnId(AccountStatementActivity.allStatements.get(i).getRefundTxnId());
					wideBag.setAmount(AccountStatementActivity.allStatements.get(i).getAmount());
					wideBag.setRequestDate(AccountStatementActivity.allStatements.get(i).getDate());
					wideBag.setAccount(AccountStatementActivity.allStatements.get(i).getAccount());
					wideBag.setOpid(AccountStatementActivity.allStatements.get(i).getOpid());
					wideBag.setBalance(AccountStatementActivity.allStatements.get(i).getBalance());
					wideBag.setTransactionId(AccountStatementActivity.allStatements.get(i).getTransactionId());
					wideBag.setServiceType(AccountStatementActivity.allStatements.get(i).getServiceType());
					wideBag.setService(AccountStatementActivity.allStatements.get(i).getService());
					wideBag.setDescription(AccountStatementActivity.allStatements.get(i).getDescription());
					wideBag.setDescription(AccountStatementActivity.allStatements.get(i).getDescription());
					wideBag.setBalance(AccountStatementActivity.allStatements.get(i).getBalance());
					wideBag.setOpeningBal(AccountStatementActivity.allStatements.get(i).getOpeningBalance());
					wideBag.setCrDr(AccountStatementActivity.allStatements.get(i).getCrDr());
					wideBag.setStatus(AccountStatementActivity.allStatements.get(i).getStatus());
					wideBag.setServiceType(AccountStatementActivity.allStatements.get(i).getServiceType());
					wideBag.setRequestDate(AccountStatementActivity.allStatements.get(i).getDate());
				} else {
					wideBag = new WideBag();
					wideBag.setChargedAmt(AccountStatementActivity.allStatements.get(i).getChargedAmount());
					wideBag.setId(AccountStatementActivity.allStatements.get(i).getId());
					wideBag.setRefundTxnId(AccountStatementActivity.allStatements.get(i).getRefundTxnId());
					wideBag.setAmount(AccountStatementActivity.allStatements.get(i).getAmount());
					wideBag.setRequestDate(AccountStatementActivity.allStatements.get(i).getDate());
					wideBag.setAccount(AccountStatementActivity.allStatements.get(i).getAccount());
					wideBag.setOpid(AccountStatementActivity.allStatements.get(i).getOpid());
					wideBag.setBalance(AccountStatementActivity.allStatements.get(i).getBalance());
					wideBag.setTransactionId(AccountStatementActivity.allStatements.get(i).getTransactionId());
					wideBag.setServiceType(AccountStatementActivity.allStatements.get(i).getServiceType());
					wideBag.setService(AccountStatementActivity.allStatements.get(i).getService());
					wideBag.setDescription(AccountStatementActivity.allStatements.get(i).getDescription());
					wideBag.setDescription(AccountStatementActivity.allStatements.get(i).getDescription());
					wideBag.setBalance(AccountStatementActivity.allStatements.get(i).getBalance());
					wideBag.setOpeningBal(AccountStatementActivity.allStatements.get(i).getOpeningBalance());
					wideBag.setCrDr(AccountStatementActivity.allStatements.get(i).getCrDr());
					wideBag.setStatus(AccountStatementActivity.allStatements.get(i).getStatus());
					wideBag.setServiceType(AccountStatementActivity.allStatements.get(i).getServiceType());
					wideBag.setRequestDate(AccountStatementActivity.allStatements.get(i).getDate());
				}

				// Entries keep the order they have in allStatements, and both the card list and
				// the table use that order.
				transactions.add(wideBag);
			}
			// Wrapped in a try block, so an exception while building the table is printed and the
			// card adapter below is still set up.
			try {
				// Clearing first keeps the header and rows from being duplicated when the view is
				// rebuilt. If the filter kept nothing, the table is left as it was.
				if (transactions.size() > 0 && transactions != null) {
					dataTable.removeAllViews();
                    addTableHeader();
                    populateRows();
				}
			} catch (Exception e){
				e.printStackTrace();
			}
			// Hidden even when the filter kept zero entries, in which case the card list simply
			// shows no items.
			emptyText.setVisibility(View.GONE);
			Log.d("planadapter", transactions.size()+"");
			// The adapter gets the same static list instance. Its filter is what the search box
			// drives later.
			adapter = new TransactionAdapter2(getActivity(), transactions);
			recyclerView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// 1 is the VERTICAL orientation value, so dividers are drawn between stacked items.
			DividerItemDecoration itemDecor = new DividerItemDecoration(getActivity(), 1);
			recyclerView.addItemDecoration(itemDecor);
			// Only the exact value "table" shows the table views. Any other value shows the cards.
			if(settings.getString("clickaction").equals("table")){
				tableContainer.setVisibility(View.VISIBLE);
				tableScroll.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			}
			else {
				recyclerView.setVisibility(View.VISIBLE);
				tableScroll.setVisibility(View.GONE);
				tableContainer.setVisibility(View.GONE);
			}
		}else{
			recyclerView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}

		// Each toggle closes the floating menu and makes one of the two views visible while hiding
		// the other.
		tableToggle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hideFabMenu();
				viewMode = "table";
				tableContainer.setVisibility(View.VISIBLE);
				tableScroll.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			}
		});

		cardToggle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hideFabMenu();
				viewMode = "card";
				tableContainer.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				tableScroll.setVisibility(View.GONE);
			}
		});

		// The settings button opens or closes the floating menu, using the current value of
		// fabMenuOpen.
		fabSettingsLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				if (fabMenuOpen) {
					hideFabMenu();
				} else {
					showFabMenu();
				}
			}
		});

		// The menu starts closed. The photo entry closes it and asks the activity to show its
		// filter dialog.
		hideFabMenu();		fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideFabMenu();
				accountActivity.showFilterDialog();
			}
		});

		// Runs after both branches above. In the empty-data case, any setting other than "table"
		// makes recyclerView visible again next to the empty text.
		if(settings.getString("clickaction").equals("table")){
			tableContainer.setVisibility(View.VISIBLE);
			tableScroll.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
		else {
			recyclerView.setVisibility(View.VISIBLE);
			tableScroll.setVisibility(View.GONE);
			tableContainer.setVisibility(View.GONE);
		}

		// Runs last because it needs settings, emptyText and both buttons to be assigned.
		applyColors();

		return view;
	}

	/**
	 * Appends one TableRow per transaction after the header. Its cells must keep the header's
	 * column order: S.NO, Period, Type, Transaction ID, Amount, Date, Charged, Description,
	 * Balance.
	 */
	public void populateRows(){

        if(transactions.size() == 0){

            // Looks the view up in the activity's layout, not in the fragment's own view.
            // onCreateView calls this method only when the list is not empty.
            noDataText = getActivity().findViewById(R.id.RequestnodataCoutput);


            noDataText.setTextColor(Color.BLUE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setBackgroundResource(R.drawable.tableborder);
            noDataText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataText.setText("No Data Found");
        }else {

            for (int i = 0; i < transactions.size(); i++) {
                currentRow = new TableRow(getActivity());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                currentRow.setLayoutParams(params);
                currentRow.setBackgroundResource(R.drawable.tableborder);
                cellSno = new TextView(getActivity());
                // The serial number starts at 1, so the row at i = 0 shows "1".
                cellSno.setText(Integer.toString(i + 1));
                cellSno.setTextColor(Color.BLACK);
                cellSno.setTextSize(12);
                cellSno.setGravity(Gravity.CENTER);
                cellSno.setBackgroundResource(R.drawable.tableborder);
                cellSno.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                cellSno.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                cellSno.setPadding(15, 5, 15, 5);
                currentRow.addView(cellSno);
                cellPeriod = new TextView(getActivity());
                // Joins the opening balance and the balance with a dash. For example, 100 and 250
                // give "100-250".
                cellPeriod.setText(transactions.get(i).getOpeningBalance() + "-" + transactions.get(i).getBalance());
                cellPeriod.setTextColor(Color.BLACK);
                cellPeriod.setGravity(Gravity.CENTER);
                cellPeriod.setTextSize(12);
                cellPeriod.setBackgroundResource(R.drawable.tableborder);
                cellPeriod.setPadding(15, 5, 15, 5);
                cellPeriod.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                cellPeriod.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(cellPeriod);
                cellType = new TextView(getActivity());
                cellType.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                cellType.setText(transactions.get(i).getServiceType());
                cellType.setTextSize(12);
                cellType.setGravity(Gravity.CENTER);
                cellType.setBackgroundResource(R.drawable.tableborder);
                cellType.setTextColor(Color.BLUE);
                // This second setTypeface call replaces the SANS_SERIF one above, so the cell ends
                // up DEFAULT bold.
                cellType.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                cellType.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                cellType.setPadding(15, 5, 15, 5);
                currentRow.addView(cellType);
                cellTxnId = new TextView(getActivity());
                cellTxnId.setText(String.valueOf(transactions.get(i).getTransactionId()));
                cellTxnId.setTextSize(12);
                cellTxnId.setBackgroundResource(R.drawable.tableborder);
                cellTxnId.setPadding(15, 5, 15, 5);
                cellTxnId.setTextColor(Color.BLACK);
                cellTxnId.setGravity(Gravity.CENTER);
                cellTxnId.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                cellTxnId.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(cellTxnId);
                // Example: an amount of 50 with CrDr "dr" shows "-50", and with "CR" it shows
                // "+50".
                cellAmount = new TextView(getActivity());
                // Debits are shown with a minus sign, everything else with a plus sign
                cellAmount.setText(transactions.get(i).getCrDr().equalsIgnoreCase("DR") ? "-" + transactions.get(i).getAmount() : "+" + transactions.get(i).getAmount());
                cellAmount.setTextSize(12);
                cellAmount.setGravity(Gravity.CENTER);
                cellAmount.setBackgroundResource(R.drawable.tableborder);
                cellAmount.setPadding(15, 5, 15, 5);
                cellAmount.setTextColor(Color.BLACK);
                cellAmount.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                cellAmount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(cellAmount);
                cellDate = new TextView(getActivity());
                cellDate.setText(String.valueOf(transactions.get(i).getRequestDate()));
                cellDate.setTextSize(12);
                cellDate.setGravity(Gravity.CENTER);
                cellDate.setBackgroundResource(R.drawable.tableborder);
                cellDate.setPadding(15, 5, 15, 5);
                cellDate.setTextColor(Color.BLACK);
                cellDate.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                cellDate.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(cellDate);
                cellCharged = new TextView(getActivity());
                cellCharged.setText(String.valueOf(transactions.get(i).getChargedAmount()));
                cellCharged.setTextSize(12);
                cellCharged.setGravity(Gravity.CENTER);
                cellCharged.setBackgroundResource(R.drawable.tableborder);
                cellCharged.setPadding(15, 5, 15, 5);
                cellCharged.setTextColor(Color.BLACK);
                cellCharged.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                cellCharged.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(cellCharged);
                cellDescription = new TextView(getActivity());
                cellDescription.setText(String.valueOf(transactions.get(i).getDescription()));
                cellDescription.setTextSize(12);
                cellDescription.setGravity(Gravity.CENTER);
                cellDescription.setBackgroundResource(R.drawable.tableborder);
                cellDescription.setPadding(15, 5, 15, 5);
                cellDescription.setTextColor(Color.BLACK);
                cellDescription.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                cellDescription.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(cellDescription);

                cellBalance = new TextView(getActivity());
                cellBalance.setText(String.valueOf(transactions.get(i).getBalance()));
                cellBalance.setTextSize(12);
                cellBalance.setGravity(Gravity.CENTER);
                cellBalance.setBackgroundResource(R.drawable.tableborder);
                cellBalance.setPadding(15, 5, 15, 5);
                cellBalance.setTextColor(Color.BLACK);
                cellBalance.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                cellBalance.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(cellBalance);

                ShapeDrawable border = new ShapeDrawable(new RectShape());
                border.getPaint().setStyle(Paint.Style.STROKE);
                border.getPaint().setColor(Color.LTGRAY);

                // The row is attached before its colors are changed. The cell fields still point
                // to the attached views, so the recoloring below still takes effect.
                dataTable.addView(currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

				// With fontcolor "#ffffff", the cells get black text and a blue description. Any
				// other non-empty value is applied to every cell. An unparsable value throws
				// IllegalArgumentException, which is caught, so that row keeps its earlier colors
				// and the loop continues. An empty setting keeps the defaults.
				try {
					settings.getString("color");
					String frcl = settings.getString("fontcolor");

					if (frcl != null && frcl.length() > 0) {

						if (frcl.equals("#ffffff")) {
							cellSno.setTextColor(Color.parseColor("#000000"));
							cellDescription.setTextColor(Color.BLUE);
							cellPeriod.setTextColor(Color.parseColor("#000000"));
							cellType.setTextColor(Color.parseColor("#000000"));
							cellTxnId.setTextColor(Color.parseColor("#000000"));
							cellAmount.setTextColor(Color.parseColor("#000000"));
							cellDate.setTextColor(Color.parseColor("#000000"));
							cellCharged.setTextColor(Color.parseColor("#000000"));
							cellBalance.setTextColor(Color.parseColor("#000000"));
						} else {
							cellSno.setTextColor(Color.parseColor(frcl));
							cellDescription.setTextColor(Color.parseColor(frcl));
							cellPeriod.setTextColor(Color.parseColor(frcl));
							cellType.setTextColor(Color.parseColor(frcl));
							cellTxnId.setTextColor(Color.parseColor(frcl));
							cellAmount.setTextColor(Color.parseColor(frcl));
							cellDate.setTextColor(Color.parseColor(frcl));
							cellCharged.setTextColor(Color.parseColor(frcl));
							cellBalance.setTextColor(Color.parseColor(frcl));
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}

            }
        }
	}

	/**
	 * Builds the header row: red, bold, size 14 titles in the same column order that populateRows
	 * fills. It must run after removeAllViews and before populateRows so that it becomes the
	 * table's first child.
	 */
	public void addTableHeader(){
		currentRow = new TableRow(getActivity());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		currentRow.setLayoutParams(params);
		currentRow.setBackgroundResource(R.drawable.tableborder);
		TextView sno = new TextView(getActivity());
		sno.setText("S.NO");
		sno.setTextColor(Color.RED);
		sno.setTextSize(14);
		sno.setGravity(Gravity.CENTER);
		sno.setBackgroundResource(R.drawable.tableborder);
		sno.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		sno.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		sno.setPadding(15, 7, 15, 5);
		currentRow.addView(sno);
		TextView date = new TextView(getActivity());
		date.setText("Period");
		date.setTextColor(Color.RED);
		date.setTextSize(14);
		date.setGravity(Gravity.CENTER);
		date.setBackgroundResource(R.drawable.tableborder);
		date.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		date.setPadding(15, 7, 15, 5);
		date.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		currentRow.addView(date);
		TextView dayKGS = new TextView(getActivity());
		dayKGS.setText("Type");
		dayKGS.setTextColor(Color.RED);
		dayKGS.setTextSize(14);
		dayKGS.setGravity(Gravity.CENTER);
		dayKGS.setBackgroundResource(R.drawable.tableborder);
		dayKGS.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		dayKGS.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		dayKGS.setPadding(15, 7, 15, 5);
		currentRow.addView(dayKGS);
		TextView commKGS = new TextView(getActivity());
		commKGS.setText("Transaction ID");
		commKGS.setTextColor(Color.RED);
		commKGS.setTextSize(14);
		commKGS.setGravity(Gravity.CENTER);

		commKGS.setBackgroundResource(R.drawable.tableborder);
		commKGS.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		commKGS.setPadding(15, 7, 15, 5);
		commKGS.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		currentRow.addView(commKGS);
		TextView noofSales = new TextView(getActivity());
		noofSales.setText("Amount");
		noofSales.setGravity(Gravity.CENTER);
		noofSales.setTextColor(Color.RED);
		noofSales.setTextSize(14);
		noofSales.setBackgroundResource(R.drawable.tableborder);
		noofSales.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		noofSales.setPadding(15, 7, 15, 5);
		noofSales.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		currentRow.addView(noofSales);

		TextView cbal = new TextView(getActivity());
		cbal.setText("Date");
		cbal.setGravity(Gravity.CENTER);
		cbal.setTextColor(Color.RED);
		cbal.setTextSize(14);
		cbal.setBackgroundResource(R.drawable.tableborder);
		cbal.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		cbal.setPadding(15, 7, 15, 5);
		cbal.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		currentRow.addView(cbal);

		TextView txt_comment = new TextView(getActivity());
		txt_comment.setText("Charged");
		txt_comment.setGravity(Gravity.CENTER);
		txt_comment.setTextColor(Color.RED);
		txt_comment.setTextSize(14);
		txt_comment.setBackgroundResource(R.drawable.tableborder);
		txt_comment.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		txt_comment.setPadding(15, 7, 15, 5);
		txt_comment.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		currentRow.addView(txt_comment);

		TextView trdate = new TextView(getActivity());
		trdate.setText("Description");
		trdate.setGravity(Gravity.CENTER);
		trdate.setTextColor(Color.RED);
		trdate.setTextSize(14);
		trdate.setBackgroundResource(R.drawable.tableborder);
		trdate.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		trdate.setPadding(15, 7, 15, 5);
		trdate.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		currentRow.addView(trdate);

		TextView status = new TextView(getActivity());
		status.setText("Balance");
		status.setGravity(Gravity.CENTER);
		status.setTextColor(Color.RED);
		status.setTextSize(14);
		status.setBackgroundResource(R.drawable.tableborder);
		status.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		status.setPadding(15, 7, 15, 5);
		status.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		currentRow.addView(status);

		// An extra empty bordered cell gives the header ten cells, while each data row has nine.
		LinearLayout view = new LinearLayout(getActivity());
		view.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		view.setBackgroundResource(R.drawable.tableborder);
		currentRow.addView(view);
		dataTable.addView(currentRow, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
		// With fontcolor "#ffffff" the titles stay red. Any other non-empty value recolors all
		// nine titles. A parse failure is caught and leaves the titles red.
		try {
			settings.getString("color");
			String frcl = settings.getString("fontcolor");

			if (frcl != null && frcl.length() > 0) {

				if (frcl.equals("#ffffff")) {
					sno.setTextColor(Color.RED);
					cbal.setTextColor(Color.RED);
					txt_comment.setTextColor(Color.RED);
					date.setTextColor(Color.RED);
					dayKGS.setTextColor(Color.RED);
					commKGS.setTextColor(Color.RED);
					noofSales.setTextColor(Color.RED);
					trdate.setTextColor(Color.RED);
					status.setTextColor(Color.RED);
				} else {
					sno.setTextColor(Color.parseColor(frcl));
					cbal.setTextColor(Color.parseColor(frcl));
					txt_comment.setTextColor(Color.parseColor(frcl));
					date.setTextColor(Color.parseColor(frcl));
					dayKGS.setTextColor(Color.parseColor(frcl));
					commKGS.setTextColor(Color.parseColor(frcl));
					noofSales.setTextColor(Color.parseColor(frcl));
					trdate.setTextColor(Color.parseColor(frcl));
					status.setTextColor(Color.parseColor(frcl));
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// Recursively turns the text of every TextView under the given view white
	private void tintTextWhite(View v) {
		// Walks the tree depth-first, coloring each TextView and descending into each ViewGroup.
		// Any other view is ignored.
		if (v == null) return;
		if (v instanceof TextView) {
			((TextView) v).setTextColor(Color.WHITE);
		} else if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				tintTextWhite(group.getChildAt(i));
			}
		}
	}

	/**
	 * This menu is requested by setHasOptionsMenu(true) in onCreateView. Any failure here, such as
	 * a missing menu item or a different action-view class, is caught and printed, and the menu is
	 * left as far as it got.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		try {
			super.onCreateOptionsMenu(menu, inflater);
			inflater.inflate(R.menu.menu_search, menu);

			final SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
			// The action view has to be the androidx SearchView, or the cast throws and is caught
			// above.
			final SearchView searchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

			// Integer.MAX_VALUE lets the search field widen across the whole toolbar instead of
			// stopping at its default width.
			int maxWidth = Integer.MAX_VALUE;
			searchView.setMaxWidth(maxWidth);
			searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search..." + "</font>"));

			// Both callbacks filter the adapter, so the cards narrow as the user types. Returning
			// false leaves the default handling to SearchView.
			SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) {
					try{
						// The adapter exists only when statements were present. Otherwise this
						// throws NullPointerException, which is only printed.
						adapter.getFilter().filter(query);
					}catch (Exception e){
						e.printStackTrace();
					}
					return false;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					try{
						adapter.getFilter().filter(newText);
					}catch (Exception e){
						e.printStackTrace();
					}
					return false;
				}
			};
			searchView.setOnQueryTextListener(queryTextListener);
			// Runs after the view is set up and turns every TextView inside the SearchView white,
			// including its query text.
			tintTextWhite(searchView);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * The index is stored under "ïvalue", and readArguments must use exactly the same key. The
	 * type list is not put in the Bundle. It goes only into the shared static field, so every
	 * instance uses the list passed most recently.
	 */
	public static PlanFragment newInstance(String name, int i, String age, ArrayList<String> types)
	{
		Bundle args = new Bundle();
		args.putString("name", name);
		args.putString("age", age);
		args.putInt("ïvalue", i);
		PlanFragment fragment = new PlanFragment();
		fragment.setArguments(args);
		txnTypes = types;
		return fragment;
	}

	private void readArguments(Bundle args) {
		// A null Bundle leaves userName and userAge null and typeIndex 0.
		if (args != null) {
			userName = args.getString("name");
			userAge = args.getString("age");
			typeIndex = args.getInt("ïvalue");
		}
	}
    /**
     * Hides the edit, photo and both toggle layouts. The settings layout stays visible so the menu
     * can be reopened.
     */
    private void hideFabMenu() {
        fabEditLayout.setVisibility(View.INVISIBLE);
        fabPhotoLayout.setVisibility(View.INVISIBLE);
		tableToggle.setVisibility(View.INVISIBLE);
		cardToggle.setVisibility(View.INVISIBLE);
        fabMenuOpen = false;
    }

    /**
     * Shows only the photo layout. The edit layout and both toggles are invisible in both menu
     * states, and invisible views do not take clicks.
     */
    private void showFabMenu() {
        fabEditLayout.setVisibility(View.INVISIBLE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
		tableToggle.setVisibility(View.INVISIBLE);
		cardToggle.setVisibility(View.INVISIBLE);
        fabMenuOpen = true;
    }
    /**
     * Applies fontcolor to the empty text and tints both buttons with color when it is not empty.
     * The empty catch drops the remaining steps without logging: for example, an unparsable
     * fontcolor also skips the button tints, because it is applied first.
     */
    void applyColors(){
        try {
            String frcl = settings.getString("fontcolor");
            String bgtcolor = settings.getString("color");
            emptyText.setTextColor(Color.parseColor(frcl));
            if(bgtcolor.length() > 0){
                fabAdd.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(bgtcolor)));
                fabPhoto.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(bgtcolor)));
            }


        }catch (Exception e){

        }
    }



}
