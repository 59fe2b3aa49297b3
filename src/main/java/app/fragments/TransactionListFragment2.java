/*
 * Shows the hosting activity's transaction history as either a scrolling card list or a
 * horizontally scrolling table, filtered to credits, debits or everything. onCreateView copies the
 * activity's static transaction list into WideBag rows according to the label chosen through
 * newInstance. That one list then feeds a TransactionAdapter for the card list and addHeaderRow
 * plus buildTableRows for the table. The session's stored "clickaction" value decides which of the
 * two is shown first. The options-menu search box filters the adapter as the user types, and the
 * floating button reveals a filter option that asks the activity for its filter popup; table and
 * empty-label text colors follow the session's "fontcolor" value.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.Transactionhistory;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.adapters.TransactionAdapter;
import app.menu.WideBag;
import prefs.SessionManager;

/**
 * The static transactions list is rebuilt on each onCreateView and read by both the adapter and
 * the table builder, so the card list and the table present the same rows.
 */
public class TransactionListFragment2 extends Fragment {

    RecyclerView recyclerView;
    /**
     * Hosting activity, obtained by casting getActivity(); the fab filter option calls
     * showFilterPopup on it, and the cast throws ClassCastException if another activity hosts this
     * fragment.
     */
    Transactionhistory transactionHistory;
    FontTextView noDataText;
    boolean isLoaded = false;
    boolean isRefreshing = false;
    String pendingQuery = "";
    TransactionAdapter adapter;
    private String personName, personAge;
    /**
     * Records the display last chosen through the table or card buttons; onCreateView resets it to
     * an empty string, and the display shown at start comes from the session instead.
     */
    public String viewMode = "";
    int pageNumber = 1;
    /**
     * Static, so every instance of this fragment reads and replaces the same list; onCreateView
     * assigns a fresh ArrayList before filling it.
     */
    private static ArrayList<WideBag> transactions;
    /**
     * Filter labels set statically by newInstance, so the most recent call decides the labels
     * every instance indexes with typeIndex; "IN" selects CR entries, "OUT" selects DR entries and
     * any other label keeps all entries.
     */
    private static ArrayList<String> transactionTypes;
    TextView serialText, dateText, statusText, typeText, amountText, accountText, transactionIdText, chargedText, balanceText;
    TableRow currentRow;
    public LinearLayout tableContainer;
    public HorizontalScrollView tableScrollView;
    TableLayout daySalesTable;
    /**
     * Position into transactionTypes, read from the arguments; stays 0 when no arguments were set.
     */
    int typeIndex;
    /**
     * Key-value session store; this class reads "viewtype", "clickaction" and "fontcolor" from it
     * and writes "clickaction" when the user switches displays.
     */
    SessionManager sessionManager;
    LinearLayout tableViewButton, cardViewButton;
    LinearLayout fabSettingsLayout;
    FloatingActionButton fab;
    LinearLayout fabEditLayout,fabPhotoLayout;
    FrameLayout fabFrame;



    /**
     * Puts name, age and the filter position into the argument bundle for restoreArguments to read
     * back in onCreateView, while the label list goes straight into the static transactionTypes
     * field rather than the bundle. Example: value 2 with labels ["ALL", "IN", "OUT"] makes the
     * fragment keep only DR entries.
     */
    public static TransactionListFragment2 newInstance(String name,int value,String age, ArrayList<String> array) {
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("age", age);
        // This key must match the one read in restoreArguments character for character, escaped
        // first character included; a mismatch makes getInt return 0 and selects the first label.
        args.putInt("\u00efvalue", value);
        TransactionListFragment2 fragment = new TransactionListFragment2();
        fragment.setArguments(args);
        transactionTypes = array;
        return fragment;
    }

    /**
     * Walks the view tree depth first and turns each TextView it reaches white; ViewGroups are
     * descended into, other views are ignored, and a null view ends that branch.
     */
    private void setAllTextWhite(View v) {
        if (v == null) return;
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(Color.WHITE);
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                setAllTextWhite(group.getChildAt(i));
            }
        }
    }


    /**
     * Inflates the search menu and wires its SearchView to filter the adapter; it is called only
     * because onCreateView calls setHasOptionsMenu(true). All setup sits in one try block, so a
     * failure at any step, such as a missing menu item, leaves the search partly set up and only
     * prints the stack trace.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.menu_search, menu);
            SearchManager searchManager =
                    (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView =
                    (SearchView) menu.findItem(R.id.action_filter_search).getActionView();

            // Ties the SearchView to the searchable configuration registered for the hosting
            // activity's component.
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getActivity().getComponentName()));

            // Integer.MAX_VALUE lifts the width cap so the expanded search box can span the whole
            // toolbar.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            // The hint is built from HTML with a white font tag so it shows white even before
            // setAllTextWhite recolors the view's text.
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search..." + "</font>"));

            // listening to search query text change
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Filtering runs on submit as well as on every keystroke. The adapter exists
                    // only when onCreateView found transactions; with none, this call throws, the
                    // catch prints it, and searching has no visible effect.
                    try {
                        adapter.getFilter().filter(query);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false leaves the SearchView's default handling of the submitted
                    // query in place.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    try {
                        adapter.getFilter().filter(query);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            // Recolors the SearchView's inner text views so the typed query text also appears
            // white.
            setAllTextWhite(searchView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * True while the fab options are expanded; the settings button reads it to choose between
     * showFabOptions and hideFabOptions.
     */
    private boolean fabOpen = false;
    /**
     * Inflates the layout, builds rows from the activity's data, wires the fab buttons and picks
     * the first display. The order matters: arguments are read before the filter loop indexes
     * transactionTypes, the session exists before the adapter needs "viewtype", and the rows are
     * filled before the table and visibility checks test transactions.size().
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Process-wide AppCompat switch that lets vector drawables referenced from resources, such
        // as the fab icon, load through the compat path.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        View v = inflater.inflate(R.layout.browse_plan, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycleView);
        noDataText = (FontTextView) v.findViewById(R.id.txt_no_data);
        fabSettingsLayout=(LinearLayout)v.findViewById(R.id.layoutFabSettings);
        transactionHistory = (Transactionhistory) getActivity();
        tableScrollView=(HorizontalScrollView)v.findViewById(R.id.horizontalScrollView1);
        tableViewButton = v.findViewById(R.id.tableview);
        cardViewButton = v.findViewById(R.id.listviewdata);
        fabSettingsLayout=v.findViewById(R.id.layoutFabSettings);
        fabEditLayout=v.findViewById(R.id.layoutFabEdit);
        fabPhotoLayout=v.findViewById(R.id.layoutFabPhoto);
        fab=v.findViewById(R.id.fab);
        tableContainer = (LinearLayout) v.findViewById(R.id.tablelayout);
        fabFrame=(FrameLayout)v.findViewById(R.id.fabFrame);
        daySalesTable = (TableLayout)v.findViewById(R.id.daysalestable);
        // Starts with no recorded display choice; the session's "clickaction" decides the initial
        // display further down.
        viewMode=new String();
        // A fresh list each time, so rows from an earlier view are not carried into this one.
        transactions=new ArrayList<>();
        // Without this call onCreateOptionsMenu is never invoked and the search box does not
        // appear.
        setHasOptionsMenu(true);
        fabFrame.setVisibility(View.GONE);
        // Must run before the loop below, which indexes transactionTypes with the typeIndex read
        // here.
        restoreArguments(getArguments());
        sessionManager=new SessionManager(getContext());
        // Rows are built only when the activity's static list has entries; otherwise the list is
        // hidden and the no-data text shown, and the later size checks on transactions also end
        // with only the no-data text visible.
        if(Transactionhistory.allTransactionList!=null&&Transactionhistory.allTransactionList.size()>0)
        {
            recyclerView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            // Copies matching activity entries into WideBag rows in their original order. Example:
            // entries flagged CR, DR, cr with the label "IN" produce rows for the first and third
            // entries only.
            for(int i=0;i<Transactionhistory.allTransactionList.size();i++)
            {
                // The label comparison is case-sensitive, so only exactly "IN" matches, while the
                // CR/DR check below ignores case.
                if(transactionTypes.get(typeIndex).equals("IN"))
                {
                    if(Transactionhistory.allTransactionList.get(i).getCrDr().equalsIgnoreCase("CR"))
                    {
                        WideBag wideBag=new WideBag();
                        wideBag.setAccount(Transactionhistory.allTransactionList.get(i).getAccount());  // acc no
                        wideBag.setId(Transactionhistory.allTransactionList.get(i).getId());
                        wideBag.setChargedAmt(Transactionhistory.allTransactionList.get(i).getChargedAmount());
                        wideBag.setBalance(Transactionhistory.allTransactionList.get(i).getBalance());
                        wideBag.setOpeningBal(Transactionhistory.allTransactionList.get(i).getOpeningBalance());
                        wideBag.setOpid(Transactionhistory.allTransactionList.get(i).getOperatorId());
                        wideBag.setStatus(Transactionhistory.allTransactionList.get(i).getStatus());
                        wideBag.setTransactionId(Transactionhistory.allTransactionList.get(i).getTransactionId());
                        wideBag.setAmount(Transactionhistory.allTransactionList.get(i).getAmount());
                        wideBag.setErrorDescription(Transactionhistory.allTransactionList.get(i).getErrorDescription());
                        wideBag.setErrorCode(Transactionhistory.allTransactionList.get(i).getErrorCode());
                        wideBag.setRequestDate(Transactionhistory.allTransactionList.get(i).getRequestDate());
                        wideBag.setServiceType(Transactionhistory.allTransactionList.get(i).getServiceType());
                        wideBag.setService(Transactionhistory.allTransactionList.get(i).getServiceName());
                        wideBag.setCrDr(Transactionhistory.allTransactionList.get(i).getCrDr());
                        wideBag.setAccountName(Transactionhistory.allTransactionList.get(i).getAccountName());
                        wideBag.setOptional1(Transactionhistory.allTransactionList.get(i).getOptional1());
                        wideBag.setOptional3(Transactionhistory.allTransactionList.get(i).getOptional3());
                        wideBag.setImageUrl(Transactionhistory.allTransactionList.get(i).getImageUrl());
                        wideBag.setCategory(Transactionhistory.allTransactionList.get(i).getCategory()); //transaction ref
                        wideBag.setUserid(Transactionhistory.allTransactionList.get(i).getUserId());
                        wideBag.setUserName(Transactionhistory.allTransactionList.get(i).getUserName());

                        transactions.add(wideBag);
                    }

                } else {
                    // Reached only when the label is not "IN"; "OUT" keeps DR entries, and any
                    // other label falls through to the else branch that keeps every entry.
                    if(transactionTypes.get(typeIndex).equals("OUT"))
                    {
                        if(Transactionhistory.allTransactionList.get(i).getCrDr().equalsIgnoreCase("DR"))
                        {
                            WideBag wideBag=new WideBag();
                            wideBag.setImageUrl(Transactionhistory.allTransactionList.get(i).getImageUrl());
                            wideBag.setAccount(Transactionhistory.allTransactionList.get(i).getAccount());  // acc no
                            wideBag.setId(Transactionhistory.allTransactionList.get(i).getId());
                            wideBag.setChargedAmt(Transactionhistory.allTransactionList.get(i).getChargedAmount());
                            wideBag.setBalance(Transactionhistory.allTransactionList.get(i).getBalance());
                            wideBag.setOpeningBal(Transactionhistory.allTransactionList.get(i).getOpeningBalance());
                            wideBag.setOpid(Transactionhistory.allTransactionList.get(i).getOperatorId());
                            wideBag.setStatus(Transactionhistory.allTransactionList.get(i).getStatus());
                            wideBag.setTransactionId(Transactionhistory.allTransactionList.get(i).getTransactionId());
                            wideBag.setAmount(Transactionhistory.allTransactionList.get(i).getAmount());
                            wideBag.setErrorDescription(Transactionhistory.allTransactionList.get(i).getErrorDescription());
                            wideBag.setErrorCode(Transactionhistory.allTransactionList.get(i).getErrorCode());
                            wideBag.setRequestDate(Transactionhistory.allTransactionList.get(i).getRequestDate());
                            wideBag.setServiceType(Transactionhistory.allTransactionList.get(i).getServiceType());
                            wideBag.setService(Transactionhistory.allTransactionList.get(i).getServiceName());
                            wideBag.setCrDr(Transactionhistory.allTransactionList.get(i).getCrDr());
                            wideBag.setOptional1(Transactionhistory.allTransactionList.get(i).getOptional1());
                            wideBag.setOptional3(Transactionhistory.allTransactionList.get(i).getOptional3());

                            wideBag.setAccountName(Transactionhistory.allTransactionList.get(i).getAccountName());

                            wideBag.setCategory(Transactionhistory.allTransactionList.get(i).getCategory()); //transaction ref
                            wideBag.setUserid(Transactionhistory.allTransactionList.get(i).getUserId());
                            wideBag.setUserName(Transactionhistory.allTransactionList.get(i).getUserName());

                            transactions.add(wideBag);
                        }

                    } else {
                        // Each of the three branches copies the same fields, only in a different
                        // order, so the adapter and table get identical rows whichever filter
                        // picked them.
                        WideBag wideBag=new WideBag();
                        wideBag.setImageUrl(Transactionhistory.allTransactionList.get(i).getImageUrl());
                        wideBag.setAccount(Transactionhistory.allTransactionList.get(i).getAccount());  // acc no
                        wideBag.setId(Transactionhistory.allTransactionList.get(i).getId());
                        wideBag.setChargedAmt(Transactionhistory.allTransactionList.get(i).getChargedAmount());
                        wideBag.setBalance(Transactionhistory.allTransactionList.get(i).getBalance());
                        wideBag.setOpeningBal(Transactionhistory.allTransactionList.get(i).getOpeningBalance());
                        wideBag.setOpid(Transactionhistory.allTransactionList.get(i).getOperatorId());
                        wideBag.setStatus(Transactionhistory.allTransactionList.get(i).getStatus());

                        wideBag.setTransactionId(Transactionhistory.allTransactionList.get(i).getTransactionId());
                        wideBag.setAmount(Transactionhistory.allTransactionList.get(i).getAmount());
                        wideBag.setErrorDescription(Transactionhistory.allTransactionList.get(i).getErrorDescription());
                        wideBag.setErrorCode(Transactionhistory.allTransactionList.get(i).getErrorCode());
                        wideBag.setRequestDate(Transactionhistory.allTransactionList.get(i).getRequestDate());
                        wideBag.setServiceType(Transactionhistory.allTransactionList.get(i).getServiceType());
                        wideBag.setService(Transactionhistory.allTransactionList.get(i).getServiceName());
                        wideBag.setCrDr(Transactionhistory.allTransactionList.get(i).getCrDr());
                        wideBag.setOptional1(Transactionhistory.allTransactionList.get(i).getOptional1());
                        wideBag.setOptional3(Transactionhistory.allTransactionList.get(i).getOptional3());
                        wideBag.setAccountName(Transactionhistory.allTransactionList.get(i).getAccountName());
                        wideBag.setCategory(Transactionhistory.allTransactionList.get(i).getCategory()); //transaction ref
                        wideBag.setUserid(Transactionhistory.allTransactionList.get(i).getUserId());
                        wideBag.setUserName(Transactionhistory.allTransactionList.get(i).getUserName());
                        transactions.add(wideBag);

                    }
                }
            }

            noDataText.setVisibility(View.GONE);
            // The adapter receives the same list object the table builder reads later, plus the
            // session's "viewtype" value, which only TransactionAdapter interprets.
            adapter = new TransactionAdapter(getActivity(), transactions,sessionManager.getString("viewtype"));
            recyclerView.setAdapter(adapter);
            adapter.refresh();

        } else {
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }


        // The filter option collapses the fab menu first, then asks the hosting activity to show
        // its filter popup.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFabOptions();
                transactionHistory.showFilterPopup();
            }
        });

        // Toggle root FAB
        fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the menu, relying on fabOpen being kept current by the two
                // helpers.
                if (fabOpen) {
                    hideFabOptions();
                } else {
                    showFabOptions();
                }
            }
        });

        // Switch to Table View
        tableViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the choice in the session makes the next onCreateView open in table mode
                // too, through the "clickaction" check below.
                sessionManager.putString("clickaction","table");
                hideFabOptions();
                viewMode="table";
                tableContainer.setVisibility(View.VISIBLE);
                tableScrollView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });

        // Switch to List View
        cardViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored likewise so the list display is restored next time; any stored value
                // other than "table" yields the list.
                sessionManager.putString("clickaction","card");
                hideFabOptions();
                viewMode="card";

                recyclerView.setVisibility(View.VISIBLE);
                tableScrollView.setVisibility(View.GONE);
                tableContainer.setVisibility(View.GONE);

            }
        });
        // Starts with the fab options collapsed and fabOpen false, whatever state the layout
        // declares.
        hideFabOptions();
        try{
            // Table rows are built whenever there is data, even while the list is shown, so
            // switching to table mode later needs no rebuild; failures while building are caught
            // and printed.
            if(transactions.size()>0&&transactions!=null)
            {
                // Clears any children the inflated table holds, so it ends up with exactly one
                // header row followed by one row per transaction; the header has to be added
                // before the data rows.
                daySalesTable.removeAllViews();
                addHeaderRow();
                buildTableRows();
            }
            else {
                recyclerView.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }

        }catch (Exception e)
        {
           e.printStackTrace();
        }

        // Picks the initial display from the stored choice: "table" shows the table container and
        // scroll view and hides the list, anything else shows the list and hides the table. With
        // no rows, only the no-data text is made visible in either case.
        if(sessionManager.getString("clickaction").equals("table"))
        {
            if(transactions!=null&&transactions.size()>0)
            {
                tableContainer.setVisibility(View.VISIBLE);
                tableScrollView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                noDataText.setVisibility(View.GONE);
            }
            else {
                noDataText.setVisibility(View.VISIBLE);
            }
        }
        else {
            if(transactions!=null&&transactions.size()>0)
            {
                recyclerView.setVisibility(View.VISIBLE);
                tableScrollView.setVisibility(View.GONE);
                tableContainer.setVisibility(View.GONE);
                noDataText.setVisibility(View.GONE);
            }
            else {
                noDataText.setVisibility(View.VISIBLE);
            }
        }
        // Run last so the empty-data label takes the session font color.
        applyFontColor();
        return v;
    }

    /**
     * Collapses the fab menu: every option becomes INVISIBLE, which keeps its layout space, the
     * main fab gets the settings icon back and fabOpen is cleared.
     */
    private void hideFabOptions() {
        fabEditLayout.setVisibility(View.INVISIBLE);
        fabPhotoLayout.setVisibility(View.INVISIBLE);
        tableViewButton.setVisibility(View.INVISIBLE);
        cardViewButton.setVisibility(View.INVISIBLE);
        fab.setImageResource(R.drawable.ic_settings_black_24dp);
        fabOpen = false;
    }

    /**
     * Expands the fab menu with only the filter option visible; the edit option and both display
     * buttons are set to GONE, and the fab icon is left unchanged.
     */
    private void showFabOptions() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableViewButton.setVisibility(View.GONE);
        cardViewButton.setVisibility(View.GONE);
        fabOpen = true;
    }

    /**
     * Reads back the bundle written by newInstance; despite the parameter name, onCreateView
     * passes getArguments(). With a null bundle the fields keep their defaults, so typeIndex stays
     * 0.
     */
    private void restoreArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            personName = savedInstanceState.getString("name");
            personAge = savedInstanceState.getString("age");
            typeIndex=savedInstanceState.getInt("\u00efvalue");
        }
    }

    /**
     * Appends one TableRow per transaction with nine cells in the same order as addHeaderRow:
     * serial, date, status, type, amount, account, transaction id, charged and balance. It must
     * run after addHeaderRow so the header stays on top. The cell fields are reassigned on each
     * pass, so after the loop they point only at the last row's cells.
     */
    public void buildTableRows() {
        for (int i = 0; i < transactions.size(); i++) {
            currentRow = new TableRow(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            currentRow.setLayoutParams(params);
            // The row and each of its cells get the tableborder background, so the grid lines come
            // from that drawable rather than from the TableLayout.
            currentRow.setBackgroundResource(R.drawable.tableborder);

            // 1. Serial Number
            serialText = new TextView(getActivity());
            // Numbering is 1-based: the transaction at index 0 shows "1".
            serialText.setText(Integer.toString(i + 1));
            serialText.setTextColor(Color.BLACK);
            serialText.setTextSize(12);
            serialText.setGravity(Gravity.CENTER);
            serialText.setBackgroundResource(R.drawable.tableborder);
            serialText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            TableRow.LayoutParams p1 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT
            );
            serialText.setLayoutParams(p1);
            serialText.setPadding(15, 5, 15, 5);
            currentRow.addView(serialText);

            // 2. Date
            dateText = new TextView(getActivity());
            // The date cell is left-aligned, unlike the other cells, which are centered.
            dateText.setText(transactions.get(i).getRequestDate());
            dateText.setTextColor(Color.BLACK);
            dateText.setGravity(Gravity.LEFT);
            dateText.setTextSize(12);
            dateText.setBackgroundResource(R.drawable.tableborder);
            dateText.setPadding(15, 5, 15, 5);
            TableRow.LayoutParams p2 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT
            );
            dateText.setLayoutParams(p2);
            dateText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(dateText);

            // 3. Status
            statusText = new TextView(getActivity());
            statusText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            statusText.setText(transactions.get(i).getStatus());
            statusText.setTextSize(12);
            statusText.setBackgroundResource(R.drawable.tableborder);
            statusText.setTextColor(Color.BLUE);
            statusText.setGravity(Gravity.CENTER);
            statusText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            TableRow.LayoutParams p7 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT
            );
            statusText.setLayoutParams(p7);
            statusText.setPadding(15, 5, 15, 5);
            currentRow.addView(statusText);

            // 4. Type (Service Type + Code)
            typeText = new TextView(getActivity());
            // Joins service name and service type with a dash, e.g. name "Recharge" and type
            // "Mobile" show "Recharge-Mobile".
            typeText.setText(transactions.get(i).getServiceName() + "-" + transactions.get(i).getServiceType());
            typeText.setTextSize(12);
            typeText.setGravity(Gravity.CENTER);
            typeText.setBackgroundResource(R.drawable.tableborder);
            typeText.setTextColor(Color.BLUE);
            typeText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            TableRow.LayoutParams p10 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT
            );
            typeText.setLayoutParams(p10);
            typeText.setPadding(15, 5, 15, 5);
            currentRow.addView(typeText);

            // 5. Amount
            amountText = new TextView(getActivity());
            amountText.setText(String.valueOf(transactions.get(i).getAmount()));
            amountText.setTextSize(12);
            amountText.setBackgroundResource(R.drawable.tableborder);
            amountText.setPadding(15, 5, 15, 5);
            amountText.setTextColor(Color.BLACK);
            amountText.setGravity(Gravity.CENTER);
            TableRow.LayoutParams p9 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT
            );
            amountText.setLayoutParams(p9);
            amountText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(amountText);

            // 6. Account (Account + Suffix)
            accountText = new TextView(getActivity());
            // With a non-empty account name the cell reads account and name joined by a dash, e.g.
            // "1234-Savings"; otherwise it shows the account alone.
            if (transactions.get(i).getAccountName() != null && transactions.get(i).getAccountName().length() > 0) {
                accountText.setText(transactions.get(i).getAccount() + "-" + transactions.get(i).getAccountName());
            } else {
                accountText.append(transactions.get(i).getAccount());
            }
            accountText.setTextSize(12);
            accountText.setGravity(Gravity.CENTER);
            accountText.setBackgroundResource(R.drawable.tableborder);
            accountText.setPadding(15, 5, 15, 5);
            accountText.setTextColor(Color.BLACK);
            TableRow.LayoutParams p6 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT
            );
            accountText.setLayoutParams(p6);
            accountText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(accountText);

            // 7. Transaction ID
            transactionIdText = new TextView(getActivity());
            transactionIdText.setText(String.valueOf(transactions.get(i).getTransactionId()));
            transactionIdText.setTextSize(12);
            transactionIdText.setGravity(Gravity.CENTER);
            transactionIdText.setBackgroundResource(R.drawable.tableborder);
            transactionIdText.setPadding(15, 5, 15, 5);
            transactionIdText.setTextColor(Color.BLACK);
            TableRow.LayoutParams p3 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT
            );
            transactionIdText.setLayoutParams(p3);
            transactionIdText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(transactionIdText);

            // 8. Charged (DR/CR with sign)
            chargedText = new TextView(getActivity());
            // The sign comes from the CR/DR flag, compared ignoring case: a DR entry with charged
            // amount 5 shows "-5", and any other flag, CR included, gets "+".
            if (transactions.get(i).getCrDr().equalsIgnoreCase("DR")) {
                chargedText.setText(String.valueOf("-" + transactions.get(i).getChargedAmount()));
            } else {
                chargedText.setText(String.valueOf("+" + transactions.get(i).getChargedAmount()));
            }
            chargedText.setTextSize(12);
            chargedText.setGravity(Gravity.CENTER);
            chargedText.setBackgroundResource(R.drawable.tableborder);
            chargedText.setPadding(15, 5, 15, 5);
            chargedText.setTextColor(Color.BLACK);
            TableRow.LayoutParams p11 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT
            );
            chargedText.setLayoutParams(p11);
            chargedText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(chargedText);

            // 9. Balance
            balanceText = new TextView(getActivity());
            balanceText.setText(transactions.get(i).getBalance());
            balanceText.setTextSize(12);
            balanceText.setGravity(Gravity.CENTER);
            balanceText.setBackgroundResource(R.drawable.tableborder);
            balanceText.setPadding(15, 5, 15, 5);
            balanceText.setTextColor(Color.BLACK);
            TableRow.LayoutParams p12 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT
            );
            balanceText.setLayoutParams(p12);
            balanceText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(balanceText);

            // Border drawable for the row; built but not applied
            ShapeDrawable shapeDrawables = new ShapeDrawable(new RectShape());
            shapeDrawables.getPaint().setStyle(Paint.Style.STROKE);
            shapeDrawables.getPaint().setColor(Color.LTGRAY);

            // Add the completed row to the table
            TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT
            );
            // The row is added before its colors are adjusted, so a color that fails to parse
            // still leaves the row in place with the default colors set above.
            daySalesTable.addView(currentRow, tableParams);
            try {
                String type = sessionManager.getString("color");
                String color = sessionManager.getString("fontcolor");
                // A non-empty "fontcolor" overrides the default cell colors: exactly "#ffffff"
                // turns every cell black except charged, which turns blue, and any other value is
                // parsed and applied to all nine cells. An empty or missing value keeps the
                // defaults, and an unparsable one throws into the catch below.
                if(color!=null&&color.length()>0)
                {
                    // The comparison is exact and case-sensitive, so "#FFFFFF" takes the else
                    // branch and the cells are painted white.
                    if(color.equals("#ffffff"))
                    {
                        serialText.setTextColor(Color.parseColor("#000000"));
                        chargedText.setTextColor(Color.BLUE);
                        dateText.setTextColor(Color.parseColor("#000000"));
                        statusText.setTextColor(Color.parseColor("#000000"));
                        typeText.setTextColor(Color.parseColor("#000000"));
                        amountText.setTextColor(Color.parseColor("#000000"));
                        accountText.setTextColor(Color.parseColor("#000000"));
                        transactionIdText.setTextColor(Color.parseColor("#000000"));
                        balanceText.setTextColor(Color.parseColor("#000000"));
                    }
                    else
                    {
                        serialText.setTextColor(Color.parseColor(color));
                        chargedText.setTextColor(Color.parseColor(color));
                        dateText.setTextColor(Color.parseColor(color));
                        statusText.setTextColor(Color.parseColor(color));
                        typeText.setTextColor(Color.parseColor(color));
                        amountText.setTextColor(Color.parseColor(color));
                        accountText.setTextColor(Color.parseColor(color));
                        transactionIdText.setTextColor(Color.parseColor(color));
                        balanceText.setTextColor(Color.parseColor(color));

                    }


                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }

    }

    /**
     * Builds the single header row with the same nine columns in the same order as buildTableRows,
     * plus an empty bordered cell at the end. Headings are red at size 14, against size 12 for
     * data cells. The heading views are locals, but the row passes through the shared currentRow
     * field that buildTableRows later reassigns.
     */
    public void addHeaderRow() {
        currentRow = new TableRow(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        currentRow.setLayoutParams(params);
        currentRow.setBackgroundResource(R.drawable.tableborder);

        // 1. Serial Number column
        TextView serial = new TextView(getActivity());
        serial.setText("S.NO");
        serial.setTextColor(Color.RED);
        serial.setTextSize(14);
        serial.setGravity(Gravity.CENTER);
        serial.setBackgroundResource(R.drawable.tableborder);
        serial.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        serial.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        serial.setPadding(15, 7, 15, 5);
        currentRow.addView(serial);

        // 2. Date column
        TextView date = new TextView(getActivity());
        date.setText("Date");
        date.setTextColor(Color.RED);
        date.setTextSize(14);
        date.setGravity(Gravity.CENTER);
        date.setBackgroundResource(R.drawable.tableborder);
        date.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        date.setPadding(15, 7, 15, 5);
        date.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(date);

        // 3. Status column
        TextView status = new TextView(getActivity());
        status.setText("Status");
        status.setTextColor(Color.RED);
        status.setTextSize(14);
        status.setGravity(Gravity.CENTER);
        status.setBackgroundResource(R.drawable.tableborder);
        status.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        status.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        status.setPadding(15, 7, 15, 5);
        currentRow.addView(status);

        // 4. Type column
        TextView type = new TextView(getActivity());
        type.setText("Type");
        type.setTextColor(Color.RED);
        type.setTextSize(14);
        type.setGravity(Gravity.CENTER);
        type.setBackgroundResource(R.drawable.tableborder);
        type.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        type.setPadding(15, 7, 15, 5);
        type.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(type);

        // 5. Amount column
        TextView amount = new TextView(getActivity());
        amount.setText("Amount");
        amount.setGravity(Gravity.CENTER);
        amount.setTextColor(Color.RED);
        amount.setTextSize(14);
        amount.setBackgroundResource(R.drawable.tableborder);
        amount.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        amount.setPadding(15, 7, 15, 5);
        amount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(amount);

        // 6. Account column
        TextView account = new TextView(getActivity());
        account.setText("Account");
        account.setGravity(Gravity.CENTER);
        account.setTextColor(Color.RED);
        account.setTextSize(14);
        account.setBackgroundResource(R.drawable.tableborder);
        account.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        account.setPadding(15, 7, 15, 5);
        account.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(account);

        // 7. Transaction ID column
        TextView transactionId = new TextView(getActivity());
        transactionId.setText("Transacton ID");
        transactionId.setGravity(Gravity.CENTER);
        transactionId.setTextColor(Color.RED);
        transactionId.setTextSize(14);
        transactionId.setBackgroundResource(R.drawable.tableborder);
        transactionId.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        transactionId.setPadding(15, 7, 15, 5);
        transactionId.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(transactionId);

        // 8. Charged column
        TextView charged = new TextView(getActivity());
        charged.setText("Charged");
        charged.setGravity(Gravity.CENTER);
        charged.setTextColor(Color.RED);
        charged.setTextSize(14);
        charged.setBackgroundResource(R.drawable.tableborder);
        charged.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        charged.setPadding(15, 7, 15, 5);
        charged.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(charged);

        // 9. Balance column
        TextView balance = new TextView(getActivity());
        balance.setText("Balance");
        balance.setGravity(Gravity.CENTER);
        balance.setTextColor(Color.RED);
        balance.setTextSize(14);
        balance.setBackgroundResource(R.drawable.tableborder);
        balance.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        balance.setPadding(15, 7, 15, 5);
        balance.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(balance);

        // Empty trailing cell
        LinearLayout spacer = new LinearLayout(getActivity());
        // The trailing cell is a bare LinearLayout with a border and no text, so the color
        // override below never touches it.
        spacer.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        spacer.setBackgroundResource(R.drawable.tableborder);
        currentRow.addView(spacer);

        // Add header row to the table with full width
        daySalesTable.addView(currentRow, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT
        ));
        try {
            sessionManager.getString("color");
            String color = sessionManager.getString("fontcolor");

            // Same "fontcolor" rule as the data rows, with different results: "#ffffff" keeps the
            // headings red through the parsed "#ff0000", any other non-empty value recolors all
            // nine headings, and an empty or missing value leaves them red.
            if (color != null && color.length() > 0) {
                if(color.equals("#ffffff"))
                {
                    serial.setTextColor(Color.parseColor("#ff0000"));
                    status.setTextColor(Color.parseColor("#ff0000"));
                    balance.setTextColor(Color.parseColor("#ff0000"));
                    account.setTextColor(Color.parseColor("#ff0000"));
                    date.setTextColor(Color.parseColor("#ff0000"));
                    type.setTextColor(Color.parseColor("#ff0000"));
                    amount.setTextColor(Color.parseColor("#ff0000"));
                    transactionId.setTextColor(Color.parseColor("#ff0000"));
                    charged.setTextColor(Color.parseColor("#ff0000"));
                }
                else {
                    serial.setTextColor(Color.parseColor(color));
                    status.setTextColor(Color.parseColor(color));
                    balance.setTextColor(Color.parseColor(color));
                    account.setTextColor(Color.parseColor(color));
                    date.setTextColor(Color.parseColor(color));
                    type.setTextColor(Color.parseColor(color));
                    amount.setTextColor(Color.parseColor(color));
                    transactionId.setTextColor(Color.parseColor(color));
                    charged.setTextColor(Color.parseColor(color));

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the no-data label to the session's "fontcolor". An empty, missing or unparsable value
     * makes Color.parseColor throw, and the empty catch leaves the label with the color from the
     * layout.
     */
    void applyFontColor()
    {
        try{
            String color=sessionManager.getString("fontcolor");
            noDataText.setTextColor(Color.parseColor(color));

        }catch (Exception e)
        {}
    }


}
