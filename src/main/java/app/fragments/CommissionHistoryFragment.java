/*
 * Filters the shared commission list in CommissionsHistoryActivity down to the entries whose
 * service type matches the entry picked from the list handed to newInstance. It shows the result
 * either as a RecyclerView or as a hand-built TableLayout. newInstance keeps that list in a static
 * field and the position in the arguments, and onCreateView reads both, fills displayList, then
 * calls addHeaderRow before populateRows. The stored "clickaction" setting picks the starting
 * view, and a floating settings menu switches between table and list or opens the host's filter
 * dialog.
 */
package app.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CommissionHistoryAdapter;
import app.menu.ElevenBag;

import com.talreza.CommissionsHistoryActivity;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import prefs.SessionManager;

/**
 * Shows the commissions from CommissionsHistoryActivity.allCommissions whose service type (slot3)
 * matches that of the entry picked by position (the tab), either as a RecyclerView list or as a
 * hand-built table, chosen by the stored "clickaction" setting.
 */
public class CommissionHistoryFragment extends Fragment  {
	private String userName,userAge;
	public String selectedText = "";
    /**
     * Index into selectedHistory, read from the "ïvalue" argument by restoreArgs; Bundle.getInt
     * gives 0 when the argument is absent.
     */
    int position;
	public RecyclerView recyclerView;
	/**
	 * Static, so every instance shares it: each newInstance call replaces it, and each fragment
	 * filters against whichever list was stored last when its view is created.
	 */
	private static ArrayList<ElevenBag> selectedHistory;
	/**
	 * Static and rebuilt by every onCreateView call, so populateRows always reads the list of the
	 * most recently created view.
	 */
	private static ArrayList<ElevenBag> displayList;
	TextView noDataView;
	RecyclerView.LayoutManager layoutManager;
	CommissionHistoryAdapter adapter;
	/**
	 * Fields rather than locals so the colour step at the end of each populateRows iteration can
	 * reach the cells just built; after the loop they refer to the last row's cells.
	 */
	TextView serialView,networkView,accountView,amountView,txnIdView,marginView,txnAmountView,dateView;
	/**
	 * Reused by addHeaderRow and populateRows for the row being built; it only ever points at the
	 * last row added.
	 */
	TableRow currentRow;
	CommissionsHistoryActivity hostActivity;
	public LinearLayout tableContainer;
	Button_ipay cardViewButton,dayViewButton;
	public HorizontalScrollView tableScroll;

	FloatingActionButton fabSettings,fabPhoto;

	LinearLayout fabSettingsLayout,fabEditLayout,fabPhotoLayout,tableLayout,listLayout;
	/**
	 * The settings click toggles on this flag, so hideFabMenu and showFabMenu must both keep it in
	 * step with what is on screen.
	 */
	private boolean fabExpanded = false;
	TableLayout dailyTable;
	SessionManager settingsStore;
	/**
	 * Closes the menu by making its four option layouts INVISIBLE, which keeps their space, and
	 * puts back the settings icon; onCreateView calls it twice and every menu choice calls it
	 * again.
	 */
	private void hideFabMenu(){
		fabEditLayout.setVisibility(View.INVISIBLE);
		fabPhotoLayout.setVisibility(View.INVISIBLE);
		tableLayout.setVisibility(View.INVISIBLE);
		listLayout.setVisibility(View.INVISIBLE);
		fabSettings.setImageResource(R.drawable.ic_settings_black_24dp);
		fabExpanded=false;
	}

	/**
	 * Only the name and position go into the arguments; the list itself does not travel with them
	 * and is kept in the static selectedHistory instead.
	 */
	public static CommissionHistoryFragment newInstance(String userName,int position, ArrayList<ElevenBag> aList){
		Bundle args = new Bundle();
		args.putString("name", userName);
		args.putInt("ïvalue",position);
		CommissionHistoryFragment fragment = new CommissionHistoryFragment();
		fragment.setArguments(args);
	     selectedHistory = aList;
		return fragment;
	}
	/**
	 * Opens the menu with only the filter option visible: the table and list options become GONE,
	 * the edit option stays INVISIBLE, and the settings icon is left as it is.
	 */
	private void showFabMenu(){
		fabEditLayout.setVisibility(View.INVISIBLE);
		fabPhotoLayout.setVisibility(View.VISIBLE);
		tableLayout.setVisibility(View.GONE);
		listLayout.setVisibility(View.GONE);
		fabExpanded=true;
	}
	/**
	 * Reads back what newInstance put in the arguments. A null bundle leaves the fields at their
	 * defaults, so position stays 0. This class's newInstance never writes "age", so userAge comes
	 * out null.
	 */
	private void restoreArgs(Bundle savedInstanceState){
		if (savedInstanceState != null){
			this.userName = savedInstanceState.getString("name");
			this.userAge = savedInstanceState.getString("age");
			this.position = savedInstanceState.getInt("ïvalue");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		

		 View view = inflater.inflate(R.layout.fragment_my_commission_history, container, false);
		 recyclerView = (RecyclerView)view.findViewById(R.id.recycleView);
		 noDataView = (TextView)view.findViewById(R.id.RequestnodataCoutput);
		 tableContainer = (LinearLayout) view.findViewById(R.id.tablelayout);

		 layoutManager = new LinearLayoutManager(getContext());
		 recyclerView.setLayoutManager(layoutManager);
		 // Turns off the list's own nested scrolling, so scrolling passes to the enclosing layout.
		 recyclerView.setNestedScrollingEnabled(false);
		 cardViewButton =(Button_ipay) view.findViewById(R.id.cardviewreport);
		 dayViewButton = (Button_ipay)view.findViewById(R.id.dayviewreport);
		tableScroll = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView1);
		 tableLayout = (LinearLayout)view.findViewById(R.id.tableview);
		 listLayout = (LinearLayout)view.findViewById(R.id.listviewdata);
		 fabSettingsLayout = (LinearLayout) view.findViewById(R.id.layoutFabSettings);
		 fabEditLayout = (LinearLayout) view.findViewById(R.id.layoutFabEdit);
		 fabPhotoLayout = (LinearLayout) view.findViewById(R.id.layoutFabPhoto);
		 fabSettings=(FloatingActionButton) view.findViewById(R.id.fab);
		 fabPhoto=(FloatingActionButton) view.findViewById(R.id.fabPhoto);

		 // A fresh list for each view, so matches from an earlier onCreateView are not carried
		 // over.
		 displayList = new ArrayList<ElevenBag>();

		 dailyTable=(TableLayout)view.findViewById(R.id.daysalestable);

		 // Source of the "clickaction", "color" and "fontcolor" settings read further down.
		 settingsStore = new SessionManager(getActivity());

		 // Must run before the filter loop, which indexes selectedHistory with position.
		 restoreArgs(getArguments());

		 hideFabMenu();

		 selectedText = new String();

		 // The cast requires the host to be a CommissionsHistoryActivity, otherwise it throws
		 // ClassCastException; the filter option below relies on it for showFilterDialog.
		 hostActivity = (CommissionsHistoryActivity) getActivity();

		 // The filter option closes the menu first, then asks the host activity to show its filter
		 // dialog.
		 fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 hideFabMenu();
				 hostActivity.showFilterDialog();
			 }
		 });

		 fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
			 @Override

			 public void onClick(View view) {
				 if (fabExpanded){
					 hideFabMenu();
				 } else {
					 showFabMenu();
				 }
			 }
		 });

		 // Clicks on the edit option are consumed without any action.
		 fabEditLayout.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
			 }
		 });

		 // Switches only this view to the table; the stored "clickaction" is left unchanged, so a
		 // newly created fragment starts again from the setting.
		 tableLayout.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 hideFabMenu();
				 tableContainer.setVisibility(View.VISIBLE);
				tableScroll.setVisibility(View.VISIBLE);
				 recyclerView.setVisibility(View.GONE);
			 }
		 });

		 // Switches only this view back to the list, hiding both the table and its horizontal
		 // scroller.
		 listLayout.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 hideFabMenu();
				 recyclerView.setVisibility(View.VISIBLE);
				tableScroll.setVisibility(View.GONE);
				 tableContainer.setVisibility(View.GONE);
			 }
		 });

		 hideFabMenu();
	       	// With no commissions loaded, filtering and table building are skipped, and only the
	       	// visibility step after this block runs.
	       	if(CommissionsHistoryActivity.allCommissions!=null &&  CommissionsHistoryActivity.allCommissions.size()>0)
	       	{
	       		
	    	   for(int j=0;j<CommissionsHistoryActivity.allCommissions.size();j++)
	    	   {
	    		   // Matches case-insensitively, so a picked type of "Mobile" keeps entries typed
	    		   // "MOBILE". It needs selectedHistory to hold an entry at position, and a
	    		   // failure here is not caught.
	    		   if(selectedHistory.get(position).getServiceType().equalsIgnoreCase(CommissionsHistoryActivity.allCommissions.get(j).getServiceType()))
	    		   {

					   // Each match is copied field by field into a new ElevenBag, so displayList
					   // holds its own objects rather than the entries of allCommissions.
					   ElevenBag tempBag = new ElevenBag();
					   tempBag.setTxnId(CommissionsHistoryActivity.allCommissions.get(j).getTxnId());
					   tempBag.setTxnAmount(CommissionsHistoryActivity.allCommissions.get(j).getTxnAmount());
					   tempBag.setProviderKey(CommissionsHistoryActivity.allCommissions.get(j).getProviderKey());
					   tempBag.setMargin(CommissionsHistoryActivity.allCommissions.get(j).getMargin());
					   tempBag.setCrDr(CommissionsHistoryActivity.allCommissions.get(j).getCrDr());
					   tempBag.setUserId(CommissionsHistoryActivity.allCommissions.get(j).getUserId());
					   tempBag.setTxnId(CommissionsHistoryActivity.allCommissions.get(j).getTxnId());
					   tempBag.setServiceType(CommissionsHistoryActivity.allCommissions.get(j).getServiceType());
					   tempBag.setAccount(CommissionsHistoryActivity.allCommissions.get(j).getAccount());
					   tempBag.setProvider(CommissionsHistoryActivity.allCommissions.get(j).getProvider());
					   tempBag.setAmount(CommissionsHistoryActivity.allCommissions.get(j).getAmount());
					   tempBag.setDate(CommissionsHistoryActivity.allCommissions.get(j).getDate());
					   displayList.add(tempBag);
	    		   	}
	    	   	}
				// The adapter, divider and table are set up only when at least one entry matched;
				// otherwise the list is hidden.
				if(displayList!=null && displayList.size()>0)
			       {
				adapter = new CommissionHistoryAdapter(getActivity(), displayList);
				recyclerView.setAdapter(adapter);

				// Each onCreateView inflates a new RecyclerView, so each list gets exactly one
				// divider.
				androidx.recyclerview.widget.DividerItemDecoration deviderdecoration = new androidx.recyclerview.widget.DividerItemDecoration(getActivity(),
						androidx.recyclerview.widget.DividerItemDecoration.VERTICAL);
				recyclerView.addItemDecoration(deviderdecoration);

				// Clearing first keeps a rebuilt table from stacking rows, and the header goes in
				// before populateRows so that it is row 0. Any exception is logged and leaves the
				// rows already added; the view choice below still runs.
				try {
					dailyTable.removeAllViews();
					addHeaderRow();
					populateRows();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Any stored value other than "table" selects the list.
				if(settingsStore.getString("clickaction").equals("table")) {

					tableContainer.setVisibility(View.VISIBLE);
					tableScroll.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
				}else {
					tableContainer.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
					tableScroll.setVisibility(View.GONE);
				}
			}else {
				recyclerView.setVisibility(View.GONE);
			}
				}

			// Runs after the block above in every case, so its choice is the one that holds. When
			// nothing matched and the setting is not "table", the list hidden above is shown
			// again, empty.
			if(settingsStore.getString("clickaction").equals("table")) {

				tableContainer.setVisibility(View.VISIBLE);
				tableScroll.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			}else {

				recyclerView.setVisibility(View.VISIBLE);
				tableScroll.setVisibility(View.GONE);
				tableContainer.setVisibility(View.GONE);
			}
		 // Tints the buttons last, once settingsStore and both buttons are bound.
		 applyFabColor();
		 return view;
	   }
	
	/**
	 * Appends one row per entry of displayList to dailyTable. In order, the cells are the row
	 * number, getAmount, getUserId, getTxnId, getProviderKey, a signed getAccount, getDate and
	 * getProvider.
	 */
	public void populateRows() {
		 
	// An empty list only shows the "No Data Found" message; the loop below then adds nothing.
	if(displayList.size()==0)
	{
		noDataView.setTextColor(Color.BLUE);
		noDataView.setVisibility(View.VISIBLE);
		noDataView.setBackgroundResource(R.drawable.tableborder);
		noDataView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
		noDataView.setText("No Data Found");
	}
		
	for(int i=0;i<displayList.size();i++)
	{
		currentRow=new TableRow(getActivity());
		 currentRow.setLayoutParams(new ViewGroup.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT));

		currentRow.setBackgroundResource(R.drawable.tableborder);
		
		serialView = new TextView(getActivity());    
		// The serial number is 1-based: the entry at i = 0 shows "1".
		serialView.setText(Integer.toString(i+1));
	    serialView.setTextColor(Color.BLACK);
	    serialView.setTextSize(12);
	    serialView.setGravity(Gravity.CENTER);
		serialView.setBackgroundResource(R.drawable.tableborder);
	    serialView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
	    serialView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    serialView.setPadding(15, 5, 15, 5);
	    currentRow.addView(serialView);
	    
	    networkView=new TextView(getActivity());
	    networkView.setText(displayList.get(i).getAmount());
	    networkView.setTextColor(Color.BLACK);
	    networkView.setGravity(Gravity.LEFT);
	    networkView.setTextSize(12);
	    networkView.setBackgroundResource(R.drawable.tableborder);
	    networkView.setPadding(15, 5, 15, 5);
	    networkView.setLayoutParams(new TableRow.LayoutParams(
	                ViewGroup.LayoutParams.WRAP_CONTENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT));
	    networkView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
		currentRow.addView(networkView);
		
		accountView = new TextView(getActivity());
	    accountView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
	    accountView.setText(displayList.get(i).getUserId());
	    accountView.setTextSize(12);
	    accountView.setBackgroundResource(R.drawable.tableborder);
	    accountView.setTextColor(Color.BLUE);
	    accountView.setGravity(Gravity.CENTER);
	    accountView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
	    accountView.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
	    accountView.setPadding(15, 5, 15, 5);
	    currentRow.addView(accountView);

	    amountView = new TextView(getActivity());
	    amountView.setText(displayList.get(i).getTxnId());
	    amountView.setTextSize(12);
	    amountView.setGravity(Gravity.RIGHT);
	    amountView.setBackgroundResource(R.drawable.tableborder);
	    amountView.setTextColor(Color.BLUE);
	    amountView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
	    amountView.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
	    amountView.setPadding(15, 5, 15, 5);
	    currentRow.addView(amountView);

	    txnIdView = new TextView(getActivity());
	    txnIdView.setText(String.valueOf(displayList.get(i).getProviderKey()));
	    txnIdView.setTextSize(12);
	    txnIdView.setBackgroundResource(R.drawable.tableborder);
	    txnIdView.setPadding(15, 5, 15, 5);
	    txnIdView.setTextColor(Color.BLACK);
	    txnIdView.setGravity(Gravity.RIGHT);
	    txnIdView.setLayoutParams(new TableRow.LayoutParams(
	            ViewGroup.LayoutParams.WRAP_CONTENT,
	            ViewGroup.LayoutParams.WRAP_CONTENT));
	    txnIdView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
	    currentRow.addView(txnIdView);

	    marginView =new TextView(getActivity());
	    // The sign comes from the service type: "DR" in any case gives a minus and anything else a
	    // plus, so type "dr" with account "250" shows "-250".
	    marginView.setText((displayList.get(i).getServiceType().equalsIgnoreCase("DR") ? "-" : "+")+displayList.get(i).getAccount());
	    marginView.setTextSize(12);
	    marginView.setGravity(Gravity.RIGHT);
	    marginView.setBackgroundResource(R.drawable.tableborder);
	    marginView.setPadding(15, 5, 15, 5);
	    marginView.setTextColor(Color.BLACK);
	    marginView.setLayoutParams(new TableRow.LayoutParams(
	            ViewGroup.LayoutParams.WRAP_CONTENT,
	            ViewGroup.LayoutParams.WRAP_CONTENT));
	    marginView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
	    currentRow.addView(marginView);

	    txnAmountView = new TextView(getActivity());
	    txnAmountView.setText(String.valueOf(displayList.get(i).getDate()));
	    txnAmountView.setTextSize(12);
	    txnAmountView.setGravity(Gravity.RIGHT);
	    txnAmountView.setBackgroundResource(R.drawable.tableborder);
	    txnAmountView.setPadding(15, 5, 15, 5);
	    txnAmountView.setTextColor(Color.BLACK);
	    txnAmountView.setLayoutParams(new TableRow.LayoutParams(
	            ViewGroup.LayoutParams.WRAP_CONTENT,
	            ViewGroup.LayoutParams.WRAP_CONTENT));
	    txnAmountView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
	    currentRow.addView(txnAmountView);
		   
	    dateView = new TextView(getActivity());
	    dateView.setText(String.valueOf(displayList.get(i).getProvider()));
	    dateView.setTextSize(12);
	    dateView.setGravity(Gravity.CENTER);
	    dateView.setBackgroundResource(R.drawable.tableborder);
	    dateView.setPadding(15, 5, 15, 5);
		dateView.setTextColor(Color.BLACK);
		dateView.setLayoutParams(new TableRow.LayoutParams(
	            ViewGroup.LayoutParams.WRAP_CONTENT,
	            ViewGroup.LayoutParams.WRAP_CONTENT));
	    dateView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
	    currentRow.addView(dateView);
		
		ShapeDrawable border = new ShapeDrawable(new RectShape());
		border.getPaint().setStyle(Paint.Style.STROKE);
		border.getPaint().setColor (Color.LTGRAY);
			
		// The row is added before the colour step, so if colouring fails the row keeps the colours
		// set above.
		dailyTable.addView(currentRow, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
		  // A "#ffffff" font colour is not applied: the first seven cells go black and the last
		  // cell blue. Any other non-empty value is parsed for every cell. If Color.parseColor
		  // rejects it, the exception comes at the first cell, so this row keeps its default
		  // colours and the loop goes on to the next entry.
		  try{
              String color=settingsStore.getString("color");
              String fontcolor=settingsStore.getString("fontcolor");
              if (fontcolor != null && fontcolor.length() > 0) {
                  if (fontcolor.equals("#ffffff")) {
						dateView.setTextColor(Color.BLUE);
						serialView.setTextColor(Color.parseColor("#000000"));
						networkView.setTextColor(Color.parseColor("#000000"));
						accountView.setTextColor(Color.parseColor("#000000"));
						amountView.setTextColor(Color.parseColor("#000000"));
						txnIdView.setTextColor(Color.parseColor("#000000"));
						marginView.setTextColor(Color.parseColor("#000000"));
						txnAmountView.setTextColor(Color.parseColor("#000000"));
                  } else {
						dateView.setTextColor(Color.parseColor(fontcolor));
						serialView.setTextColor(Color.parseColor(fontcolor));
						networkView.setTextColor(Color.parseColor(fontcolor));
						accountView.setTextColor(Color.parseColor(fontcolor));
						amountView.setTextColor(Color.parseColor(fontcolor));
						txnIdView.setTextColor(Color.parseColor(fontcolor));
						marginView.setTextColor(Color.parseColor(fontcolor));
						txnAmountView.setTextColor(Color.parseColor(fontcolor));
                  }
              }
              
          }catch(Exception e){
              e.printStackTrace();
          }
		
		
		
	}
 }
	
	/**
	 * Builds the header row with red bold labels and a trailing empty LinearLayout that carries
	 * only the border. It then applies the same "fontcolor" rule as populateRows, except that
	 * "#ffffff" keeps the labels red.
	 */
	public void addHeaderRow()
	{
     
		  currentRow=new TableRow(getActivity());
		  currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
			currentRow.setBackgroundResource(R.drawable.tableborder);
	
	  TextView snoView = new TextView(getActivity());
	  snoView.setText("S.NO");
	  snoView.setTextColor(Color.RED);
	  snoView.setTextSize(14);
	  snoView.setGravity(Gravity.CENTER);
	  snoView.setBackgroundResource(R.drawable.tableborder);
	  snoView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
	  snoView.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
	  snoView.setPadding(15, 7, 15, 5);

	  currentRow.addView(snoView);
	  
	  TextView networkView = new TextView(getActivity());
	  networkView.setText("Network");
	  networkView.setTextColor(Color.RED);
	  networkView.setTextSize(14);
	  networkView.setGravity(Gravity.CENTER);
	  networkView.setBackgroundResource(R.drawable.tableborder);
	  networkView.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
	  networkView.setPadding(15, 7, 15, 5);
	  networkView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
	  currentRow.addView(networkView);

	  TextView accountView = new TextView(getActivity());
	  accountView.setText("Account");
	  accountView.setTextColor(Color.RED);
	  accountView.setTextSize(14);
	  accountView.setGravity(Gravity.CENTER);
	  accountView.setBackgroundResource(R.drawable.tableborder);
	  accountView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
	  accountView.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
	  accountView.setPadding(15, 7, 15, 5);
	  currentRow.addView(accountView);
	  
	  TextView amountView = new TextView(getActivity());
	  amountView.setText("Amount");
	  amountView.setTextColor(Color.RED);
	  amountView.setTextSize(14);
	  amountView.setGravity(Gravity.CENTER);
	  amountView.setBackgroundResource(R.drawable.tableborder);
	  amountView.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
	  amountView.setPadding(15, 7, 15, 5);
	  amountView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
	  
	  currentRow.addView(amountView);

	  TextView txnidView = new TextView(getActivity());
	  txnidView.setText("Transaction ID");
	  txnidView.setGravity(Gravity.CENTER);
	  txnidView.setTextColor(Color.RED);
	  txnidView.setTextSize(14);
	  txnidView.setBackgroundResource(R.drawable.tableborder);
	  txnidView.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
	  txnidView.setPadding(15, 7, 15, 5);
	  txnidView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
	  currentRow.addView(txnidView);
	  
	  TextView marginView = new TextView(getActivity());
	  marginView.setText("Margin");
	  marginView.setGravity(Gravity.CENTER);
	  marginView.setTextColor(Color.RED);
	  marginView.setTextSize(14);
	  marginView.setBackgroundResource(R.drawable.tableborder);
	  marginView.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
	  marginView.setPadding(15, 7, 15, 5);
	  marginView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
	  currentRow.addView(marginView);

	  TextView txn_amountView = new TextView(getActivity());
	  txn_amountView.setText("Txn Amount");
	  txn_amountView.setGravity(Gravity.CENTER);
	  txn_amountView.setTextColor(Color.RED);
	  txn_amountView.setTextSize(14);
	  txn_amountView.setBackgroundResource(R.drawable.tableborder);
	  txn_amountView.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
	  txn_amountView.setPadding(15, 7, 15, 5);
	  txn_amountView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
	  currentRow.addView(txn_amountView);
	  
	  TextView dateView = new TextView(getActivity());
	  dateView.setText("Date");
	  dateView.setGravity(Gravity.CENTER);
	  dateView.setTextColor(Color.RED);
	  dateView.setTextSize(14);
	  dateView.setBackgroundResource(R.drawable.tableborder);
	  dateView.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
	  dateView.setPadding(15, 7, 15, 5);
	  dateView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
	  currentRow.addView(dateView);
	  
	  LinearLayout lastViewLayout = new LinearLayout(getActivity());
	  lastViewLayout.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
	  lastViewLayout.setBackgroundResource(R.drawable.tableborder);
	  currentRow.addView(lastViewLayout);

	  
	  // Added before colouring, so a rejected colour value still leaves the header in place with
	  // red labels.
	  dailyTable.addView(currentRow, new TableLayout.LayoutParams(
             TableLayout.LayoutParams.MATCH_PARENT,
             TableLayout.LayoutParams.WRAP_CONTENT));

      try{
          String color=settingsStore.getString("color");
          String fontcolor=settingsStore.getString("fontcolor");
          if (fontcolor != null && fontcolor.length() > 0) {
              if (fontcolor.equals("#ffffff")) {
					snoView.setTextColor(Color.RED);
					dateView.setTextColor(Color.RED);
					networkView.setTextColor(Color.RED);
					accountView.setTextColor(Color.RED);
					amountView.setTextColor(Color.RED);
					txnidView.setTextColor(Color.RED);
					marginView.setTextColor(Color.RED);
					txn_amountView.setTextColor(Color.RED);
              } else {
					snoView.setTextColor(Color.parseColor(fontcolor));
					dateView.setTextColor(Color.parseColor(fontcolor));
					networkView.setTextColor(Color.parseColor(fontcolor));
					accountView.setTextColor(Color.parseColor(fontcolor));
					amountView.setTextColor(Color.parseColor(fontcolor));
					txnidView.setTextColor(Color.parseColor(fontcolor));
					marginView.setTextColor(Color.parseColor(fontcolor));
					txn_amountView.setTextColor(Color.parseColor(fontcolor));
              }
          }
          
      }catch(Exception e){
          e.printStackTrace();
      }
			      	
	 }


	/**
	 * Tints both floating buttons with the stored "color" value. An empty or missing value keeps
	 * the default tint, and a value Color.parseColor rejects is logged without changing either
	 * button.
	 */
	void applyFabColor() {


		try {

			String color = settingsStore.getString("color");
			String fontcolor = settingsStore.getString("fontcolor");
			 if (fontcolor != null && fontcolor.length() > 0) {
				 fontcolor.equals("#ffffff");
			 }
			if (color != null && color.length() > 0) {
				fabSettings.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
				fabPhoto.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));


			}
		} catch (Exception e) {
		 	e.printStackTrace();
		}
	}
}
