/*
 * Shows one tab of transactions taken from the activity's shared list and filtered by the tab's
 * type, as either a RecyclerView list or a TableLayout built row by row. onCreateView copies the
 * matching rows from CollectionActivity.allTransactions into the transactions list and hands that
 * list to an OrderHistoryAdapter2. When rows exist, it builds the table with addHeaderRow followed
 * by addTransactionRows. A floating action button opens a menu that switches between list and
 * table, opens the activity's filter popup, or opens a bottom sheet whose two radio buttons sort
 * by account name or by the numeric getAccount value. Each sort reorders transactions in place and
 * then refreshes whichever view is visible; an options-menu search box sends its text to the
 * adapter's filter, and text and tint colors come from SessionManager preferences.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.adapters.OrderHistoryAdapter2;
import app.menu.WideBag;
import com.talreza.CollectionActivity;
import com.talreza.R;
import com.talreza.Views.FontTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import prefs.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Most fields are only assigned in onCreateView, so addHeaderRow, addTransactionRows, applyColors
 * and the menu helpers depend on that method having run for the current view.
 */
public class TransactionListFragment extends Fragment {

    /**
     * Held by each instance of this fragment. It is replaced with a new list each time the view
     * is built.
     */
    private ArrayList<WideBag> transactions;


    private String name;
    private String age;

    /**
     * The cast in onCreateView means this fragment expects to be hosted by a CollectionActivity;
     * the filter item calls its showFilterPopup.
     */
    CollectionActivity activity;
    RecyclerView recyclerView;
    OrderHistoryAdapter2 adapter;

    /**
     * Row and cell fields are reassigned for every row that addTransactionRows and addHeaderRow
     * build. After a build they refer to the views of the last row created.
     */
    TableRow tr;
    TextView serialNoCell;
    TextView dateCell;
    TextView amountCell;
    TextView memberIdCell;
    TextView transactionIdCell;
    TextView chargedCell;
    TextView balanceCell;
    TextView statusCell;
    TextView typeCell;
    TableLayout dayCollectionTable;
    /**
     * Visibility of this container is the test that every sort handler uses to choose between
     * refreshing the list and rebuilding the table.
     */
    public LinearLayout tableContainer;

    FloatingActionButton fab;
    FloatingActionButton fab_quick_plans;
    SessionManager prefs;
    boolean flag = false;
    boolean isFiltered = false;
    String filterType = "";
    int otype = 1;
    public HorizontalScrollView scroll;
    public String filterText = "";
    FontTextView txtNoData;
    View mSortView;
    BottomSheetDialog mSortSheet;

    /**
     * Counters whose parity picks the sort direction. nI counts name sorts and mI counts member
     * sorts; each one goes up by one after every sort it drives, so the direction alternates on
     * each new check.
     */
    int nI = 0;
    int mI = 0;

    LinearLayout llFAB;
    LinearLayout llTable;
    LinearLayout llList;

    LinearLayout llquick_plans;
    LinearLayout layoutFabPhoto;
    RadioButton radioNameSort;
    RadioButton radioMemberSort;

    /**
     * Static, so every instance of this fragment reads the list passed to the most recent
     * newInstance call. The tab's index selects its type string from this list.
     */
    private static ArrayList<String> transactionTypes;
    /**
     * Read back from the arguments Bundle; it must be a valid position in transactionTypes, or
     * get(index) throws when onCreateView filters rows.
     */
    int index;

    /**
     * Packs name, age and index into the arguments Bundle so readArguments can restore them, and
     * stores the type list in the static field instead of the Bundle.
     */
    public static TransactionListFragment newInstance(String name, int index, String age, ArrayList<String> transactionType) {
        TransactionListFragment fragment = new TransactionListFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("age", age);
        // The key is used exactly as written here and in readArguments; Bundle lookups match the
        // key string exactly, so both places must stay identical.
        args.putInt("ïvalue", index);
        fragment.setArguments(args);
        transactionTypes = transactionType;

        return fragment;
    }

    /**
     * With a null Bundle nothing is assigned, so index keeps its default of 0 and name and age
     * stay null.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            name = args.getString("name");
            age = args.getString("age");
            index = args.getInt("ïvalue");
        }
    }

    /**
     * Toggled by showFabMenu and hideFabMenu; the llFAB click handler reads it to decide which one
     * to call.
     */
    private boolean isFabMenuOpen = false;

    /**
     * Builds the view in a set order: find views, read arguments, build the sort sheet, copy and
     * filter rows, wire the menu listeners, build the table, choose list or table from
     * preferences, attach the sort listeners, then apply colors. The radio listeners rely on
     * adapter, transactions and dayCollectionTable having been set earlier in this method.
     */
    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.browse_plan, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        txtNoData = (FontTextView) rootView.findViewById(R.id.txt_no_data);

        // A fresh list on every view creation, so rows from an earlier view are not carried over.
        transactions = new ArrayList<WideBag>();
        // Without this call the fragment's onCreateOptionsMenu, which adds the search box, would
        // not be invoked.
        setHasOptionsMenu(true);
        readArguments(getArguments());

        prefs = new SessionManager(getContext());

        activity = (CollectionActivity) getActivity();
        scroll = (HorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView1);

        llTable = rootView.findViewById(R.id.tableview);
        llList = rootView.findViewById(R.id.listviewdata);
        llFAB = rootView.findViewById(R.id.layoutFabSettings);
        llquick_plans = rootView.findViewById(R.id.layoutFabEdit);
        layoutFabPhoto = rootView.findViewById(R.id.layoutFabPhoto);
        fab = rootView.findViewById(R.id.fab);
        fab_quick_plans = rootView.findViewById(R.id.fabPhoto);
        tableContainer = rootView.findViewById(R.id.tablelayout);
        dayCollectionTable = (TableLayout) rootView.findViewById(R.id.daysalestable);
        filterText = new String();
        // The sort sheet is built once per view and hidden at the start. The llquick_plans item
        // shows it again, and each radio listener hides it as soon as a choice is made.
        mSortSheet = new BottomSheetDialog(getContext());
        mSortView = getLayoutInflater().inflate(R.layout.collectionsort, null);
        mSortSheet.setContentView(mSortView);
        mSortSheet.setCanceledOnTouchOutside(true);
        mSortSheet.hide();

        radioNameSort = (RadioButton) mSortView.findViewById(R.id.nameAscRadionButton);
        radioMemberSort = (RadioButton) mSortView.findViewById(R.id.memberidRadioButton);

        // With no shared rows, adapter stays null. The sort listeners test adapter != null, so
        // sorting then does nothing, and the table is skipped because transactions is empty.
        if (CollectionActivity.allTransactions == null || CollectionActivity.allTransactions.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);

            // Walks the shared list in its stored order, so the tab's rows begin in that same
            // order before any sort.
            for (int i = 0; i < CollectionActivity.allTransactions.size(); i++) {
                // The type at index selects the rows. "IN" keeps rows whose getCrDr is "CR" and
                // "OUT" keeps "DR", both ignoring case, while any other type string keeps every
                // row. The type string itself is matched with case-sensitive equals. A row that is
                // skipped reaches continue and is never added.
                WideBag inWideBag;
                // IN
                if (transactionTypes.get(index).equals("IN")) {
                    if (CollectionActivity.allTransactions.get(i).getCrDr().equalsIgnoreCase("CR")) {
                        inWideBag = new WideBag();
                        inWideBag.setAccount(CollectionActivity.allTransactions.get(i).getAccount());
                        inWideBag.setId(CollectionActivity.allTransactions.get(i).getId());
                        inWideBag.setChargedAmt(CollectionActivity.allTransactions.get(i).getChargedAmount());
                        inWideBag.setBalance(CollectionActivity.allTransactions.get(i).getBalance());
                        inWideBag.setOpeningBal(CollectionActivity.allTransactions.get(i).getOpeningBalance());
                        inWideBag.setOpid(CollectionActivity.allTransactions.get(i).getOperatorId());
                        inWideBag.setStatus(CollectionActivity.allTransactions.get(i).getStatus());
                        inWideBag.setTransactionId(CollectionActivity.allTransactions.get(i).getTransactionId());
                        inWideBag.setAmount(CollectionActivity.allTransactions.get(i).getAmount());
                        inWideBag.setErrorDescription(CollectionActivity.allTransactions.get(i).getErrorDescription());
                        inWideBag.setErrorCode(CollectionActivity.allTransactions.get(i).getErrorCode());
                        inWideBag.setRequestDate(CollectionActivity.allTransactions.get(i).getRequestDate());
                        inWideBag.setServiceType(CollectionActivity.allTransactions.get(i).getServiceType());
                        inWideBag.setService(CollectionActivity.allTransactions.get(i).getServiceName());
                        inWideBag.setCrDr(CollectionActivity.allTransactions.get(i).getCrDr());
                        inWideBag.setAccountName(CollectionActivity.allTransactions.get(i).getAccountName());
                        inWideBag.setOptional1(CollectionActivity.allTransactions.get(i).getOptional1());
                        inWideBag.setOptional3(CollectionActivity.allTransactions.get(i).getOptional3());
                        inWideBag.setImageUrl(CollectionActivity.allTransactions.get(i).getImageUrl());
                    } else {
                        continue;
                    }
                } else {
                    // OUT
                    if (transactionTypes.get(index).equals("OUT")) {
                        // For example, a row whose getCrDr is "dr" is kept here, because
                        // equalsIgnoreCase treats it the same as "DR".
                        if (CollectionActivity.allTransactions.get(i).getCrDr().equalsIgnoreCase("DR")) {
                            inWideBag = new WideBag();
                        } else {
                            continue;
                        }
                    }// TOTAL
                    else {
                        // Every row is accepted here whatever its getCrDr value.
                        inWideBag = new WideBag();
                    }

                    // Both the OUT path and the all-rows path reach this shared copy, which sets
                    // the same nineteen fields as the IN branch.
                    inWideBag.setImageUrl(CollectionActivity.allTransactions.get(i).getImageUrl());
                    inWideBag.setAccount(CollectionActivity.allTransactions.get(i).getAccount());
                    inWideBag.setId(CollectionActivity.allTransactions.get(i).getId());
                    inWideBag.setChargedAmt(CollectionActivity.allTransactions.get(i).getChargedAmount());
                    inWideBag.setBalance(CollectionActivity.allTransactions.get(i).getBalance());
                    inWideBag.setOpeningBal(CollectionActivity.allTransactions.get(i).getOpeningBalance());
                    inWideBag.setOpid(CollectionActivity.allTransactions.get(i).getOperatorId());
                    inWideBag.setStatus(CollectionActivity.allTransactions.get(i).getStatus());
                    inWideBag.setTransactionId(CollectionActivity.allTransactions.get(i).getTransactionId());
                    inWideBag.setAmount(CollectionActivity.allTransactions.get(i).getAmount());
                    inWideBag.setErrorDescription(CollectionActivity.allTransactions.get(i).getErrorDescription());
                    inWideBag.setErrorCode(CollectionActivity.allTransactions.get(i).getErrorCode());
                    inWideBag.setRequestDate(CollectionActivity.allTransactions.get(i).getRequestDate());
                    inWideBag.setServiceType(CollectionActivity.allTransactions.get(i).getServiceType());
                    inWideBag.setService(CollectionActivity.allTransactions.get(i).getServiceName());
                    inWideBag.setCrDr(CollectionActivity.allTransactions.get(i).getCrDr());
                    inWideBag.setOptional1(CollectionActivity.allTransactions.get(i).getOptional1());
                    inWideBag.setOptional3(CollectionActivity.allTransactions.get(i).getOptional3());
                    inWideBag.setAccountName(CollectionActivity.allTransactions.get(i).getAccountName());
                }

                // Only reached with a newly built WideBag, because every rejected row has already
                // left this iteration through continue.
                transactions.add(inWideBag);
            }
            txtNoData.setVisibility(View.GONE);
            // The sort handlers reorder transactions afterwards and call notifyDataSetChanged on
            // this adapter to redraw the list.
            adapter = new OrderHistoryAdapter2(getActivity(), transactions);

            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The value 1 is DividerItemDecoration.VERTICAL, which draws a divider between the
            // rows of a vertical list.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                    1);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }

        // Closes the FAB menu first and then asks the hosting activity to show its filter popup.
        layoutFabPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFabMenu();
                activity.showFilterPopup();
            }
        });


        llFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFabMenuOpen) {
                    hideFabMenu();
                } else {
                    showFabMenu();
                }
            }
        });
        // Switches to the table view and clears both sort arrows. nI and mI are left unchanged, so
        // the next sort keeps alternating from where it was.
        llTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioNameSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                radioMemberSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                hideFabMenu();
                tableContainer.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
        // Switching to the list clears the sort arrows in the same way as the table switch, and
        // also leaves the counters unchanged.
        llList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFabMenu();
                radioNameSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                radioMemberSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                recyclerView.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.GONE);
                tableContainer.setVisibility(View.GONE);
            }
        });
        // Starts the view with the FAB menu closed, which also sets the settings icon and sets
        // isFabMenuOpen to false.
        hideFabMenu();
        // removeAllViews comes first so that a header is never added twice. The else case also
        // covers a tab whose filter matched no rows, for example "IN" when no row has getCrDr
        // "CR", and it shows the no-data text.
        if (transactions.size() > 0) {
            dayCollectionTable.removeAllViews();
            addHeaderRow();
            addTransactionRows();
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }

        llquick_plans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked option is shown in black and an unchecked one in grey, just before the
                // sheet opens.
                if (radioNameSort.isChecked()) {
                    radioNameSort.setTextColor(Color.parseColor("#000000"));
                } else {
                    radioNameSort.setTextColor(Color.parseColor("#7f7f7f"));
                }
                if (radioMemberSort.isChecked()) {
                    radioMemberSort.setTextColor(Color.parseColor("#000000"));
                } else {
                    radioMemberSort.setTextColor(Color.parseColor("#7f7f7f"));
                }
                hideFabMenu();
                showSortSheet(mSortSheet, "");
            }
        });

        // These visibility settings come after the data checks above, so the stored "clickaction"
        // value decides whether the list or the table is shown first. Any value other than "table"
        // selects the list.
        if (prefs.getString("clickaction").equals("table")) {
            tableContainer.setVisibility(View.VISIBLE);
            scroll.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            scroll.setVisibility(View.GONE);
            tableContainer.setVisibility(View.GONE);
        }
        // sorting
        radioNameSort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This listener fires when the button is checked and again when it is unchecked.
                // The sheet is hidden in both cases, but sorting happens only while radioNameSort
                // is checked and an adapter exists.
                mSortSheet.hide();
                if (radioNameSort.isChecked() && adapter != null) {
                    // An even nI sorts Z to A with a downward arrow, and an odd nI sorts A to Z
                    // with an upward arrow. For example, the first name sort has nI 0 and sorts
                    // descending, then nI becomes 1, so the next one sorts ascending.
                    int typeOfCount = nI % 2;
                    radioMemberSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (typeOfCount == 0) {
                        radioNameSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);
                        if (tableContainer.getVisibility() != View.VISIBLE) {
                            Collections.sort(transactions, new Comparator<WideBag>() {
                                @Override
                                public int compare(WideBag inWideBag, WideBag t1) {
                                    // Empty names skip the letter shift, because charAt(0) would
                                    // throw on an empty string. Plain compareTo places "" before
                                    // any other name, and the reversed arguments here put empty
                                    // names last in this descending sort.
                                    if (inWideBag.getAccountName().isEmpty() || t1.getAccountName().isEmpty()) {
                                        return t1.getAccountName().compareTo(inWideBag.getAccountName());
                                    }
                                    // non-letters are shifted so they sort after the letters
                                    char firstChar = Character.toUpperCase(inWideBag.getAccountName().charAt(0));
                                    if (firstChar < 'A' || firstChar > 'Z') {
                                        // Adding 'Z' (90) moves a non-letter beyond 'Z'. For
                                        // example, '1' (49) becomes 139, so "1st" sorts after
                                        // "Zed" when ascending and before it when descending.
                                        firstChar = (char) (firstChar + 'Z');
                                    }
                                    char secondChar = Character.toUpperCase(t1.getAccountName().charAt(0));
                                    if (secondChar < 'A' || secondChar > 'Z') {
                                        secondChar = (char) (secondChar + 'Z');
                                    }
                                    // Only the first character is uppercased and shifted, and the
                                    // rest is compared case-sensitively. For example, "BOB" sorts
                                    // before "Bob" in ascending order because 'O' (79) is less
                                    // than 'o' (111).
                                    String nameOne = firstChar + inWideBag.getAccountName().substring(1);
                                    String nameTwo = secondChar + t1.getAccountName().substring(1);

                                    adapter.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(0);
                                    return nameTwo.compareTo(nameOne);
                                }
                            });
                        } else {
                            // Uses the same descending comparator for the table; the table is
                            // redrawn further down, after the counter has been increased.
                            Collections.sort(transactions, new Comparator<WideBag>() {
                                @Override
                                public int compare(WideBag inWideBag, WideBag t1) {
                                    if (inWideBag.getAccountName().isEmpty() || t1.getAccountName().isEmpty()) {
                                        return t1.getAccountName().compareTo(inWideBag.getAccountName());
                                    }
                                    char firstChar = Character.toUpperCase(inWideBag.getAccountName().charAt(0));
                                    if (firstChar < 'A' || firstChar > 'Z') {
                                        firstChar = (char) (firstChar + 'Z');
                                    }
                                    char secondChar = Character.toUpperCase(t1.getAccountName().charAt(0));
                                    if (secondChar < 'A' || secondChar > 'Z') {
                                        secondChar = (char) (secondChar + 'Z');
                                    }
                                    String nameOne = firstChar + inWideBag.getAccountName().substring(1);
                                    String nameTwo = secondChar + t1.getAccountName().substring(1);

                                    return nameTwo.compareTo(nameOne);
                                }
                            });
                        }

                    } else {
                        // Ascending branch; empty names come first here because compareTo is
                        // called with the arguments in their natural order.
                        radioNameSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);
                        if (tableContainer.getVisibility() != View.VISIBLE) {
                            Collections.sort(transactions, new Comparator<WideBag>() {
                                @Override
                                public int compare(WideBag inWideBag, WideBag t1) {
                                    if (inWideBag.getAccountName().isEmpty() || t1.getAccountName().isEmpty()) {
                                        return inWideBag.getAccountName().compareTo(t1.getAccountName());
                                    }
                                    char firstChar = Character.toUpperCase(inWideBag.getAccountName().charAt(0));
                                    if (firstChar < 'A' || firstChar > 'Z') {
                                        firstChar = (char) (firstChar + 'Z');
                                    }
                                    char secondChar = Character.toUpperCase(t1.getAccountName().charAt(0));
                                    if (secondChar < 'A' || secondChar > 'Z') {
                                        secondChar = (char) (secondChar + 'Z');
                                    }
                                    String nameOne = firstChar + inWideBag.getAccountName().substring(1);
                                    String nameTwo = secondChar + t1.getAccountName().substring(1);

                                    adapter.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(0);
                                    return nameOne.compareTo(nameTwo);
                                }
                            });
                        } else {
                            // Uses the same ascending comparator for the table, which is rebuilt
                            // further down.
                            Collections.sort(transactions, new Comparator<WideBag>() {
                                @Override
                                public int compare(WideBag inWideBag, WideBag t1) {
                                    if (inWideBag.getAccountName().isEmpty() || t1.getAccountName().isEmpty()) {
                                        return inWideBag.getAccountName().compareTo(t1.getAccountName());
                                    }
                                    char firstChar = Character.toUpperCase(inWideBag.getAccountName().charAt(0));
                                    if (firstChar < 'A' || firstChar > 'Z') {
                                        firstChar = (char) (firstChar + 'Z');
                                    }
                                    char secondChar = Character.toUpperCase(t1.getAccountName().charAt(0));
                                    if (secondChar < 'A' || secondChar > 'Z') {
                                        secondChar = (char) (secondChar + 'Z');
                                    }
                                    String nameOne = firstChar + inWideBag.getAccountName().substring(1);
                                    String nameTwo = secondChar + t1.getAccountName().substring(1);

                                    return nameOne.compareTo(nameTwo);
                                }
                            });
                        }

                    }
                    // Increased only after a sort has actually run, so the direction changes only
                    // when a sort really happens.
                    ++nI;

                    // The list branch refreshes the adapter. The table branch has to redraw
                    // every row, because table rows are built once from the list order.
                    if (tableContainer.getVisibility() != View.VISIBLE) {
                        // recycleList
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                    } else {
                        // tableList
                        dayCollectionTable.removeAllViews();
                        addHeaderRow();
                        addTransactionRows();
                    }
                }
            }
        });
        // Works like the name listener, except that mI drives the direction and the comparators
        // order rows by getAccount as a number.
        radioMemberSort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSortSheet.hide();
                if (radioMemberSort.isChecked() && adapter != null) {
                    // An even mI sorts ascending with an upward arrow and an odd mI sorts
                    // descending with a downward arrow, which is the opposite of where the name
                    // sort starts.
                    int typeOfCount = mI % 2;
                    radioNameSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (typeOfCount == 0) {
                        radioMemberSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);
                        if (tableContainer.getVisibility() != View.VISIBLE) {
                            // The sort uses AmountAscendingComparator, which orders by the
                            // getAccount value parsed as a number.
                            Collections.sort(transactions, new AmountAscendingComparator());
                            adapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        } else {
                            // The table branch sorts first and then clears the table and adds the
                            // header before the rows, so the serial numbers follow the new order.
                            Collections.sort(transactions, new AmountAscendingComparator());
                            dayCollectionTable.removeAllViews();
                            addHeaderRow();
                            addTransactionRows();
                        }


                    } else {
                        // Descending branch; each branch refreshes its own view right after
                        // sorting, which the name listener does only after its counter changes.
                        radioMemberSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);
                        if (tableContainer.getVisibility() != View.VISIBLE) {
                            Collections.sort(transactions, new AmountDescendingComparator());
                            adapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        } else {
                            Collections.sort(transactions, new TransactionListFragment.AmountDescendingComparator());
                            dayCollectionTable.removeAllViews();
                            addHeaderRow();
                            addTransactionRows();
                        }

                    }
                    // Increased after either branch, so the next member sort runs in the opposite
                    // direction.
                    ++mI;
                }
            }
        });

        // Runs last, once txtNoData and both FABs have been found.
        applyColors();

        return rootView;
    }

    /**
     * Everything runs inside one try, so if any step fails, the error is logged and the search box
     * may be left partly set up.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.menu_search, menu);
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            final MenuItem searchMenuItem = menu.findItem(R.id.action_filter_search);
            SearchView searchView = (SearchView) searchMenuItem.getActionView();
            // Links the search widget to the hosting activity's searchable configuration, which it
            // looks up by component name.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setMaxWidth(Integer.MAX_VALUE);
            // The hint is styled through an HTML font tag so that it shows in white.
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search..." + "</font>"));


            // listening to search query text change
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // filter recycler view
                    try {
                        // Submitting a query applies the same filter as typing. When no rows
                        // existed, adapter is null, so this call throws and the catch only logs
                        // it.
                        adapter.getFilter().filter(query);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Returning false leaves the SearchView's default submit handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // filter recycler view
                    try {
                        // Filters again on every change to the text, so clearing the box passes an
                        // empty query to the filter.
                        adapter.getFilter().filter(query);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });

            // Runs after the listener is set and makes every TextView inside the search widget
            // white, including the box where the query is typed.
            applyWhiteText(searchView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the view tree depth-first. A TextView gets white text, a ViewGroup passes the call on
     * to each of its children, and any other view is left as it is.
     */
    private void applyWhiteText(View view) {
        if (view == null) return;
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.WHITE);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                applyWhiteText(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Reads "fontcolor" for the no-data text and "color" for the tint of both FABs. If the font
     * color cannot be parsed, parseColor throws and the catch skips the FAB tint as well.
     */
    void applyColors() {
        try {
            String fontColor = prefs.getString("fontcolor");
            txtNoData.setTextColor(Color.parseColor(fontColor));
            String color = prefs.getString("color");
            if (color.length() > 0) {
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
                fab_quick_plans.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
            }
        } catch (Exception e) {
        }
    }

    // builds one table row per transaction
    public void addTransactionRows() {
        // The caller must clear dayCollectionTable and add the header first. Each row gets nine
        // cells in the same column order as the header: serial, date, status, type, amount, member
        // id, transaction id, charged and balance.
        for (int i = 0; i < transactions.size(); i++) {
            tr = new TableRow(getActivity());

            // The serial number is the row's current position plus one, so after a sort the
            // numbers start again at 1 in the new order.
            int srno = i + 1;
            tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tr.setBackgroundResource(R.drawable.tableborder);
            serialNoCell = new TextView(getActivity());
            serialNoCell.setText(Integer.toString(srno));
            serialNoCell.setTextColor(Color.BLACK);
            serialNoCell.setTextSize(12);
            serialNoCell.setGravity(Gravity.CENTER);
            serialNoCell.setBackgroundResource(R.drawable.tableborder);
            serialNoCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialNoCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            serialNoCell.setPadding(15, 5, 15, 5);

            tr.addView(serialNoCell);

            // Date
            dateCell = new TextView(getActivity());
            dateCell.setText(transactions.get(i).getRequestDate());
            dateCell.setTextColor(Color.BLACK);
            dateCell.setGravity(Gravity.LEFT);
            dateCell.setTextSize(12);
            dateCell.setBackgroundResource(R.drawable.tableborder);
            dateCell.setPadding(15, 5, 15, 5);
            dateCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            dateCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tr.addView(dateCell);

            // Status
            statusCell = new TextView(getActivity());
            statusCell.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            statusCell.setText(transactions.get(i).getStatus());
            statusCell.setTextSize(12);
            statusCell.setBackgroundResource(R.drawable.tableborder);
            statusCell.setTextColor(Color.BLUE);
            statusCell.setGravity(Gravity.CENTER);
            statusCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            statusCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            statusCell.setPadding(15, 5, 15, 5);
            tr.addView(statusCell);

            // Type
            typeCell = new TextView(getActivity());
            // Shows getServiceName, a dash, then getServiceType. For example, a name "Mobile" with
            // type "Prepaid" gives "Mobile-Prepaid".
            typeCell.setText(transactions.get(i).getServiceName() + "-" + transactions.get(i).getServiceType());
            typeCell.setTextSize(12);
            typeCell.setGravity(Gravity.CENTER);
            typeCell.setBackgroundResource(R.drawable.tableborder);
            typeCell.setTextColor(Color.BLUE);

            typeCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            typeCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            typeCell.setPadding(15, 5, 15, 5);
            tr.addView(typeCell);

            // Amount
            amountCell = new TextView(getActivity());
            amountCell.setText(String.valueOf(transactions.get(i).getAmount()));
            amountCell.setTextSize(12);
            amountCell.setBackgroundResource(R.drawable.tableborder);
            amountCell.setPadding(15, 5, 15, 5);
            amountCell.setTextColor(Color.BLACK);
            amountCell.setGravity(Gravity.CENTER);
            amountCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            amountCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tr.addView(amountCell);

            // Member Id
            memberIdCell = new TextView(getActivity());
            // When getAccountName is non-empty the cell shows getAccount, a dash, then getAccountName.
            // Otherwise it shows getAccount alone.
            if (transactions.get(i).getAccountName() != null && transactions.get(i).getAccountName().length() > 0) {
                memberIdCell.setText(transactions.get(i).getAccount() + "-" + transactions.get(i).getAccountName());
            } else {
                // On a new TextView, append has the same result as setText, so the cell shows only
                // getAccount.
                memberIdCell.append(transactions.get(i).getAccount());
            }
            memberIdCell.setTextSize(12);
            memberIdCell.setGravity(Gravity.CENTER);
            memberIdCell.setBackgroundResource(R.drawable.tableborder);
            memberIdCell.setPadding(15, 5, 15, 5);
            memberIdCell.setTextColor(Color.BLACK);
            memberIdCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            memberIdCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tr.addView(memberIdCell);

            // Transaction Id
            transactionIdCell = new TextView(getActivity());
            transactionIdCell.setText(String.valueOf(transactions.get(i).getTransactionId()));
            transactionIdCell.setTextSize(12);
            transactionIdCell.setGravity(Gravity.CENTER);
            transactionIdCell.setBackgroundResource(R.drawable.tableborder);
            transactionIdCell.setPadding(15, 5, 15, 5);
            transactionIdCell.setTextColor(Color.BLACK);
            transactionIdCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            transactionIdCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tr.addView(transactionIdCell);

            // Charged
            chargedCell = new TextView(getActivity());
            // The sign follows getCrDr, ignoring case. "DR" gets a minus and anything else a
            // plus. For example, a DR row with getChargedAmount "50" shows "-50".
            if (transactions.get(i).getCrDr().equalsIgnoreCase("DR")) {
                String negativeCharged = "-" + transactions.get(i).getChargedAmount();
                chargedCell.setText(String.valueOf(negativeCharged));
            } else {
                String positiveCharged = "+" + transactions.get(i).getChargedAmount();
                chargedCell.setText(String.valueOf(positiveCharged));
            }
            chargedCell.setTextSize(12);
            chargedCell.setGravity(Gravity.CENTER);
            chargedCell.setBackgroundResource(R.drawable.tableborder);
            chargedCell.setPadding(15, 5, 15, 5);
            chargedCell.setTextColor(Color.BLACK);

            chargedCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            chargedCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tr.addView(chargedCell);

            // Balance
            balanceCell = new TextView(getActivity());
            balanceCell.setText(transactions.get(i).getBalance());
            balanceCell.setTextSize(12);
            balanceCell.setGravity(Gravity.CENTER);
            balanceCell.setBackgroundResource(R.drawable.tableborder);
            balanceCell.setPadding(15, 5, 15, 5);
            balanceCell.setTextColor(Color.BLACK);
            balanceCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            balanceCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tr.addView(balanceCell);

            ShapeDrawable greyline = new ShapeDrawable(new RectShape());
            greyline.getPaint().setStyle(Paint.Style.STROKE);
            greyline.getPaint().setColor(0xFFCCCCCC);

            // The row is added to the table before its colors are set; later setTextColor calls
            // still change the row's cells.
            dayCollectionTable.addView(tr, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            try {
                String prefColor = prefs.getString("color");
                String prefFontColor = prefs.getString("fontcolor");
                // Colors are applied only when "fontcolor" is non-empty. The cell fields point at
                // the current row's views at this point, because this block runs inside the loop.
                if (prefFontColor != null && prefFontColor.length() > 0) {
                    // Only the exact lowercase string "#ffffff" takes this branch, which shows
                    // black text with a blue charged cell. Any other value, "#FFFFFF" included,
                    // goes to the else branch and is used for every cell.
                    if (prefFontColor.equals("#ffffff")) {
                        serialNoCell.setTextColor(Color.parseColor("#000000"));
                        chargedCell.setTextColor(Color.BLUE);
                        typeCell.setTextColor(Color.parseColor("#000000"));
                        amountCell.setTextColor(Color.parseColor("#000000"));
                        memberIdCell.setTextColor(Color.parseColor("#000000"));
                        transactionIdCell.setTextColor(Color.parseColor("#000000"));
                        balanceCell.setTextColor(Color.parseColor("#000000"));
                        statusCell.setTextColor(Color.parseColor("#000000"));
                        dateCell.setTextColor(Color.BLACK);
                    } else {
                        serialNoCell.setTextColor(Color.parseColor(prefFontColor));
                        chargedCell.setTextColor(Color.parseColor(prefFontColor));
                        typeCell.setTextColor(Color.parseColor(prefFontColor));
                        amountCell.setTextColor(Color.parseColor(prefFontColor));
                        memberIdCell.setTextColor(Color.parseColor(prefFontColor));
                        transactionIdCell.setTextColor(Color.parseColor(prefFontColor));
                        balanceCell.setTextColor(Color.parseColor(prefFontColor));
                        statusCell.setTextColor(Color.parseColor(prefFontColor));
                        dateCell.setTextColor(Color.parseColor(prefFontColor));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the single header row. It must be called after the table is cleared and before
     * addTransactionRows, so that the header stays first. The labels match the column order of the
     * data cells.
     */
    public void addHeaderRow() {

        tr = new TableRow(getActivity());
        tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tr.setBackgroundResource(R.drawable.tableborder);

        TextView sno = new TextView(getActivity());
        sno.setText("S.NO");
        sno.setTextColor(Color.RED);
        sno.setTextSize(14);
        sno.setGravity(Gravity.CENTER);
        sno.setBackgroundResource(R.drawable.tableborder);
        sno.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        sno.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        sno.setPadding(15, 7, 15, 5);

        tr.addView(sno);

        TextView date = new TextView(getActivity());
        date.setText("Date");
        date.setTextColor(Color.RED);
        date.setTextSize(14);
        date.setGravity(Gravity.CENTER);
        date.setBackgroundResource(R.drawable.tableborder);
        date.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));

        date.setPadding(15, 7, 15, 5);
        date.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        tr.addView(date);

        TextView status = new TextView(getActivity());
        status.setText("Status");
        status.setTextColor(Color.RED);
        status.setTextSize(14);
        status.setGravity(Gravity.CENTER);
        status.setBackgroundResource(R.drawable.tableborder);
        status.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        status.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        status.setPadding(15, 7, 15, 5);

        tr.addView(status);

        TextView type = new TextView(getActivity());
        type.setGravity(Gravity.CENTER);
        type.setText("Type");
        type.setTextColor(Color.RED);
        type.setTextSize(14);
        type.setBackgroundResource(R.drawable.tableborder);
        type.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        type.setPadding(15, 7, 15, 5);
        type.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        tr.addView(type);

        TextView amount = new TextView(getActivity());
        amount.setText("Amount");
        amount.setGravity(Gravity.CENTER);
        amount.setTextColor(Color.RED);
        amount.setTextSize(14);
        amount.setBackgroundResource(R.drawable.tableborder);
        amount.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        amount.setPadding(15, 7, 15, 5);
        amount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(amount);

        TextView memberid = new TextView(getActivity());
        memberid.setText("Member Id");
        memberid.setGravity(Gravity.CENTER);
        memberid.setTextColor(Color.RED);
        memberid.setTextSize(14);
        memberid.setBackgroundResource(R.drawable.tableborder);
        memberid.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        memberid.setPadding(15, 7, 15, 5);
        memberid.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(memberid);

        TextView transactionId = new TextView(getActivity());
        transactionId.setText("Transacton Id");
        transactionId.setGravity(Gravity.CENTER);
        transactionId.setTextColor(Color.RED);
        transactionId.setTextSize(14);
        transactionId.setBackgroundResource(R.drawable.tableborder);
        transactionId.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        transactionId.setPadding(15, 7, 15, 5);
        transactionId.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(transactionId);

        TextView charged = new TextView(getActivity());
        charged.setText("Charged");
        charged.setGravity(Gravity.CENTER);
        charged.setTextColor(Color.RED);
        charged.setTextSize(14);
        charged.setBackgroundResource(R.drawable.tableborder);
        charged.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        charged.setPadding(15, 7, 15, 5);
        charged.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(charged);

        TextView balance = new TextView(getActivity());
        balance.setText("Balance");
        balance.setGravity(Gravity.CENTER);
        balance.setTextColor(Color.RED);
        balance.setTextSize(14);
        balance.setBackgroundResource(R.drawable.tableborder);
        balance.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        balance.setPadding(15, 7, 15, 5);
        balance.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(balance);

        // Adds a tenth cell, empty but with a border, after Balance; the data rows have only nine
        // cells.
        LinearLayout lin = new LinearLayout(getActivity());
        lin.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        lin.setBackgroundResource(R.drawable.tableborder);


        tr.addView(lin);

        dayCollectionTable.addView(tr, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        try {
            String prefColor = prefs.getString("color");
            String prefFontColor = prefs.getString("fontcolor");
            if (prefFontColor != null && prefFontColor.length() > 0) {
                // A white preference keeps the header red, while any other parsable value recolors
                // every header label; an unparsable one is caught and logged.
                if (prefFontColor.equals("#ffffff")) {
                    sno.setTextColor(Color.RED);
                    balance.setTextColor(Color.RED);
                    charged.setTextColor(Color.RED);
                    date.setTextColor(Color.RED);
                    status.setTextColor(Color.RED);
                    type.setTextColor(Color.RED);
                    amount.setTextColor(Color.RED);
                    memberid.setTextColor(Color.RED);
                    transactionId.setTextColor(Color.RED);
                } else {
                    sno.setTextColor(Color.parseColor(prefFontColor));
                    balance.setTextColor(Color.parseColor(prefFontColor));
                    charged.setTextColor(Color.parseColor(prefFontColor));
                    date.setTextColor(Color.parseColor(prefFontColor));
                    status.setTextColor(Color.parseColor(prefFontColor));
                    type.setTextColor(Color.parseColor(prefFontColor));
                    amount.setTextColor(Color.parseColor(prefFontColor));
                    memberid.setTextColor(Color.parseColor(prefFontColor));
                    transactionId.setTextColor(Color.parseColor(prefFontColor));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Orders rows by getAccount read as a number after removing commas. For example, "1,250.50"
     * becomes 1250.5 and sorts before "2,000". A value that still isn't a number after comma
     * removal throws NumberFormatException, and the sort stops.
     */
    public class AmountAscendingComparator implements Comparator<WideBag> {
        @Override
        public int compare(WideBag inWideBag1, WideBag inWideBag2) {
            Double d1 = Double.valueOf(inWideBag1.getAccount().replace(",", ""));
            Double d2 = Double.valueOf(inWideBag2.getAccount().replace(",", ""));
            // Equal values return 0, and Collections.sort is stable, so rows with the same number
            // keep their earlier relative order.
            if (d1.compareTo(d2) < 0) return -1;
            else if (d1.compareTo(d2) > 0) return 1;
            else return 0;
        }
    }

    /**
     * Shows the given sheet when it is not null.
     */
    public void showSortSheet(BottomSheetDialog mSortSheet, String filterType) {
        if (mSortSheet != null) {
            mSortSheet.show();
        }
    }

    /**
     * Orders rows by getAccount parsed as a number once commas are removed, largest first. For
     * example, "2,000" (2000.0) comes before "1,250.50" (1250.5). A value that is still not
     * numeric throws NumberFormatException, and the sort stops.
     */
    public class AmountDescendingComparator implements Comparator<WideBag> {
        @Override
        public int compare(WideBag inWideBag1, WideBag inWideBag2) {
            Double d1 = Double.valueOf(inWideBag1.getAccount().replace(",", ""));
            Double d2 = Double.valueOf(inWideBag2.getAccount().replace(",", ""));
            // The arguments are swapped relative to the ascending comparator, and that swap alone
            // reverses the order.
            if (d2.compareTo(d1) < 0) return -1;
            else if (d2.compareTo(d1) > 0) return 1;
            else return 0;
        }
    }

    /**
     * INVISIBLE hides the four menu items but keeps their layout space. The FAB icon goes back to
     * the settings icon and the open flag is cleared, so the next llFAB tap opens the menu.
     */
    private void hideFabMenu() {
        llquick_plans.setVisibility(View.INVISIBLE);
        layoutFabPhoto.setVisibility(View.INVISIBLE);
        llTable.setVisibility(View.INVISIBLE);
        llList.setVisibility(View.INVISIBLE);
        fab.setImageResource(R.drawable.ic_settings_black_24dp);
        isFabMenuOpen = false;
    }

    /**
     * Opening the menu shows the filter, sort and view-switch items.
     */
    private void showFabMenu() {
        // The FAB icon is left unchanged here; only hideFabMenu sets it.
        llquick_plans.setVisibility(View.VISIBLE);
        layoutFabPhoto.setVisibility(View.VISIBLE);
        llTable.setVisibility(View.VISIBLE);
        llList.setVisibility(View.VISIBLE);
        isFabMenuOpen = true;
    }
}
