/*
 * Shows a searchable, sortable list of member balances fetched from the server. onCreate builds
 * the views and a bottom-sheet of sort radio buttons, applies colours saved in the session, and
 * starts loadMembers. loadMembers posts the session credentials, turns each returned "data" entry
 * into an OfferInfo in the shared members list, and hands that list to a MemberBalanceAdapter.
 * Sorting reorders members in place, and each sort radio button alternates between ascending and
 * descending on repeated clicks. The toolbar search box passes its text to the adapter's filter,
 * and any failed or rejected request shows a dialog that closes the screen when confirmed.
 */
package com.talreza;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapters.MemberBalanceAdapter;
import app.menu.OfferInfo;
import app.report.StockRequestState;
import callback.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import listeners.DialogCallback;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import summaryCard.MessageDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * The activity owns the members list, which the adapter, the search filter and every sort share,
 * so all of them see the same order and contents.
 */
public class MemberBalanceActivity extends AppCompatActivity
{
    RecyclerView recyclerView;
    MemberBalanceAdapter adapter;
    SessionManager prefs;
    /**
     * response holds the last raw server reply re-serialised to JSON, and message holds the
     * server's error text that showErrorDialog shows; both start as empty strings in onCreate.
     */
    String response, message;
    MessageDialog errorDialog;

    /**
     * Filled only by loadMembers and reordered in place by the sort handlers; the adapter is built
     * over this same list, so a sort only needs adapter.refresh() rather than a new adapter.
     */
    ArrayList<OfferInfo> members;
    RelativeLayout toolbarLayout;
    FontTextView titleText;
    ImageView backButton;
    Toolbar toolbar;
    FloatingActionButton fab;

    /**
     * Copies of the shared StockRequestState invoice items whose "parent" is not "0", built once
     * in onCreate; accountNames holds their names in the same order.
     */
    ArrayList<HashMap<String, String>> accountList;
    ArrayList<String> accountNames;
    String selectedName;

    BottomSheetDialog filterSheet;
    View filterSheetView;
    RadioButton nameAscButton, nameDescButton, memberIdAscButton, memberIdDescButton, balanceAscButton, balanceDescButton, outstandingAscButton,outstandingDescButton;
    ViaTextViewBold sortByText;
    RadioGroup sortGroup;
    String query;

    /**
     * Kept from onCreateOptionsMenu so onSearchRequested can find the search item later; it is
     * null until the menu has been created.
     */
    Menu optionsMenu;

    /**
     * One click counter per sort key: an even count picks one direction and an odd count the
     * other, and each checked click adds one, so repeated clicks on the same button alternate.
     */
    int nameSortCount = 0,memberIdSortCount=0;
    int balanceSortCount = 0;
        int outstandingSortCount = 0;

    /**
     * Walks the view tree depth first and turns every TextView white; a ViewGroup is not coloured
     * itself, only its descendants are. Used on the SearchView so its query text shows on the
     * coloured toolbar.
     */
    private void setTextColorWhite( View view )
    {
        if( view == null )
            return;

        // A TextView is a leaf here, so the walk stops at it instead of checking for children.
        if( view instanceof TextView )
        {
            ((TextView) view).setTextColor(Color.WHITE);
            return;
        }

        if( view instanceof ViewGroup )
        {
            ViewGroup vg = ((ViewGroup)view);

            for( int i = 0; i < vg.getChildCount(); i++ )
                setTextColorWhite(vg.getChildAt(i));
        }
    }

    /**
     * Sends one request of type "member_balance" and fills members from the reply on the callback
     * thread Retrofit delivers to. The progress dialog shown here is dismissed on both success and
     * failure, before any result is handled.
     */
    public void loadMembers()
    {
        ProgressDialogHelper.getInstance().show(this, "Loading", "");

        final HashMap<String, String> param = new HashMap<String, String>();
        param.put("admin_id", "10001");
        // userid and token come from the SessionManager prefs, so a saved login is required for
        // the server to accept the call.
        param.put("userid", prefs.getString("userid"));
        param.put("token", prefs.getString("token"));
        param.put("eDevice", "ANDROID");
        param.put("type", "member_balance");
        // The device id falls back to an empty string so the parameter is always sent, even before
        // AppUtils.deviceId is set.
        if (AppUtils.deviceId != null) {
            param.put("deviceid", AppUtils.deviceId);
        } else {
            param.put("deviceid", "");
        }

        param.put("appversion", "1.0.6");
        param.put("appversioncode", AppUtils.appVersionCode);
        param.put("network1", prefs.getString("network1"));
        param.put("network2", prefs.getString("network2"));
        param.put("networktype", prefs.getString("networktype"));

        ApiService apiService = RestClient.getClient().create(ApiService.class);

        Call<Object> accountCall = apiService.getResponse(param);

        // enqueue runs the call asynchronously, so loadMembers returns at once and members stays
        // empty until onResponse runs.
        accountCall.enqueue( new Callback<Object>()
        {
            @Override
            public void onFailure( Call<Object> call, Throwable t )
            {
                // A transport failure leaves message as it was, so with no earlier server text the
                // dialog shows the generic fallback.
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }

            @Override
            public void onResponse( Call<Object> call, Response<Object> response )
            {
                ProgressDialogHelper.getInstance().dismiss();

                try
                {
                    // The body arrives as a generic Object, so it is turned back into JSON text
                    // with Gson and then read with the AppUtils JSON helpers.
                    MemberBalanceActivity.this.response = RestClient.getGson().toJson(response.body());
                    String respCode = AppUtils.getJsonValue("Action", MemberBalanceActivity.this.response);
                    Log.d("responsecircle", MemberBalanceActivity.this.response + "");

                    // Only an "Action" of "1" carries data; any other code, including "5", shows
                    // the server's "message" text in the error dialog.
                    if (respCode.equals("1"))
                    {
                        JSONArray array = AppUtils.getJsonArray("data", MemberBalanceActivity.this.response);

                        // A null data array is treated as a failure and shows the error dialog,
                        // yet the adapter is still set below with whatever members holds.
                        if (array != null)
                        {
                            for (int i = 0; i < array.length(); i++)
                            {
                                OfferInfo offerInfo = new OfferInfo();

                                offerInfo.setBalance(array.getJSONObject(i).getString("balance"));
                                offerInfo.setName(array.getJSONObject(i).getString("name"));
                                offerInfo.setOutstanding(array.getJSONObject(i).getString("outstanding"));
                                offerInfo.setStatus(array.getJSONObject(i).getString("status"));
                                offerInfo.setMobile(array.getJSONObject(i).getString("mobile"));
                                // This checks the whole entry's JSON text for the word, so a
                                // missing "rolename" key gives an empty role instead of a
                                // JSONException; every other field here is required, and a missing
                                // one throws and is caught below, leaving the list partly filled.
                                if (array.getJSONObject(i).toString().contains("rolename"))
                                {
                                    offerInfo.setRoleName(array.getJSONObject(i).getString("rolename"));
                                } else {
                                    offerInfo.setRoleName("");
                                }
                                offerInfo.setParent(array.getJSONObject(i).getString("parent"));
                                offerInfo.setUserId(array.getJSONObject(i).getString("userid"));

                                // Entries are appended, not replaced, so calling loadMembers again
                                // without clearing members would add duplicates.
                                members.add(offerInfo);
                            }

                        } else
                        {
                            showErrorDialog();
                        }

                        Log.d("memberbae", members.size() + "");
                        // A fresh adapter is set after parsing so the list appears once the data
                        // has arrived; search and the numeric sorts guard or catch the null
                        // adapter until then.
                        adapter = new MemberBalanceAdapter(getApplicationContext(), members, MemberBalanceActivity.this);
                        recyclerView.setAdapter(adapter);
                    }
                    else if (respCode.equals("5"))
                    {
                        message = AppUtils.getJsonValue("message", MemberBalanceActivity.this.response);
                        showErrorDialog();
                    }
                    else
                    {
                        message = AppUtils.getJsonValue("message", MemberBalanceActivity.this.response);
                        showErrorDialog();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Re-shows the sort button whenever the list scrolls up or the scroll offset is unchanged (dy
     * <= 0); scrolling down does not change it here.
     */
    void setupScrollListener()
    {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy <= 0) {
                    fab.show();

                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    /**
     * Opens the given sort sheet if one exists; sheetType is not read.
     */
    public  void showSheet(BottomSheetDialog sheet, String sheetType)
    {
        if (sheet != null)
        {
            sheet.show();
        }
    }
    /**
     * Builds a new dialog each time; confirming it finishes the activity, so every error path ends
     * this screen.
     */
    public void showErrorDialog()
    {
        errorDialog = new MessageDialog(this);
        // message is set to an empty string in onCreate, so the fallback text shows unless a
        // server reply has supplied one.
        if (message != null && message.length() > 0)
            errorDialog.setMessage(message);
        else
            errorDialog.setMessage("Something Went Wrong Try Again Later");

        errorDialog.setTitle("Oops");
        errorDialog.setButtonText("OK");
        errorDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {

                finish();
            }
        });
        errorDialog.show();
    }
    /**
     * Setup order matters: views and prefs are bound before loadMembers runs, and the filter
     * sheet's radio buttons must be found before the colour block below recolours them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberbalance);
        response = new String();
        message = new String();

        members = new ArrayList<OfferInfo>();
        toolbarLayout = (RelativeLayout)findViewById(R.id.rl_toolbar);
        prefs = new SessionManager(MemberBalanceActivity.this);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerViewmemberbalance);
        titleText = (FontTextView)findViewById(R.id.toolbar_title);
        selectedName = new String();

        toolbar = (Toolbar)findViewById(R.id.toolbar1);
        titleText.setText("Member Balance");

        accountList = new ArrayList<HashMap<String, String>>();
        accountNames = new ArrayList<String>();

        // The sort sheet is built and inflated once here and shown or hidden later, so the radio
        // buttons keep their arrows and checked state between openings.
        filterSheet = new BottomSheetDialog(MemberBalanceActivity.this);

        filterSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_filter, null);
        filterSheet.setContentView(filterSheetView);
        filterSheet.setCanceledOnTouchOutside(true);
        // Hidden right away so the sheet only appears when the floating button is pressed.
        filterSheet.hide();

        nameAscButton = (RadioButton)filterSheetView.findViewById(R.id.nameAscRadionButton);
        balanceAscButton = (RadioButton)filterSheetView.findViewById(R.id.balanceRadioButton);
        outstandingAscButton = (RadioButton)filterSheetView.findViewById(R.id.outstandingRadioButton);

        nameDescButton = (RadioButton)filterSheetView.findViewById(R.id.nameDescRadionButton);
        memberIdAscButton= (RadioButton)filterSheetView.findViewById(R.id.memberidRadioButton);
        memberIdDescButton = (RadioButton)filterSheetView.findViewById(R.id.memberidDescRadioButton);
        balanceDescButton = (RadioButton)filterSheetView.findViewById(R.id.balanceDescRadioButton);
        outstandingDescButton = (RadioButton)filterSheetView.findViewById(R.id.outstandingDescRadioButton);


        backButton = (ImageView)findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        query = new String();
        sortByText = (ViaTextViewBold)filterSheetView.findViewById(R.id.sortByText);
        sortGroup = (RadioGroup)filterSheetView.findViewById(R.id.radioGroup);
        // Reads the shared StockRequestState items; entries whose "parent" equals "0" are skipped,
        // and each remaining one is copied key by key into accountList.
        if (StockRequestState.getInstance().getInvoiceItems() != null && StockRequestState.getInstance().getInvoiceItems().size() > 0)
        {
            for (int i =0; i <  StockRequestState.getInstance().getInvoiceItems().size();i++)
            {
                // get("parent") must be present on every item, since equals is called on its
                // result.
                if (!StockRequestState.getInstance().getInvoiceItems().get(i).get("parent").equals("0"))
                {
                    HashMap<String, String> account = new HashMap<String, String>();
                    account.put("id", StockRequestState.getInstance().getInvoiceItems().get(i).get("id"));
                    account.put("type", StockRequestState.getInstance().getInvoiceItems().get(i).get("type"));
                    account.put("name", StockRequestState.getInstance().getInvoiceItems().get(i).get("name"));
                    account.put("ac_number", StockRequestState.getInstance().getInvoiceItems().get(i).get("ac_number"));
                    account.put("ifsc_code", StockRequestState.getInstance().getInvoiceItems().get(i).get("ifsc_code"));
                    account.put("parent", StockRequestState.getInstance().getInvoiceItems().get(i).get("parent"));

                    accountList.add(account);
                }
            }

            // Collects the names in list order; after the loop selectedName holds the last
            // account's name.
            if (accountList != null && accountList.size() > 0) {
                for (int i = 0; i < accountList.size(); i++)
                {
                    selectedName = accountList.get(i).get("name").toString();
                    accountNames.add(selectedName);
                }
            }

        }



        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Started before fab is bound; that is fine because the request finishes asynchronously
        // and only the scroll listener, added later, uses fab.
        loadMembers();

        fab = (FloatingActionButton)findViewById(R.id.fab);

        try
        {
            // Theme colours come from the session as colour strings; Color.parseColor throws on a
            // malformed value, and the catch below then skips every remaining colour step in this
            // block.
            String toolbarColor = prefs.getString("color");
            String fontColor = prefs.getString("fontcolor");
            // A font colour of exactly "#ffffff", or an empty one, leaves the layout's own text
            // colours in place; any other value is applied to the title and all sort-sheet labels.
            if (fontColor.length() > 0 && !fontColor.equals("#ffffff"))
            {
                titleText.setTextColor(Color.parseColor(fontColor));

                nameAscButton.setTextColor(Color.parseColor(fontColor));
                balanceAscButton.setTextColor(Color.parseColor(fontColor));
                outstandingAscButton.setTextColor(Color.parseColor(fontColor));

                nameDescButton.setTextColor(Color.parseColor(fontColor));
                memberIdAscButton.setTextColor(Color.parseColor(fontColor));
                memberIdDescButton.setTextColor(Color.parseColor(fontColor));
                balanceDescButton.setTextColor(Color.parseColor(fontColor));
                outstandingDescButton.setTextColor(Color.parseColor(fontColor));

                sortByText.setTextColor(Color.parseColor(fontColor));


            }
            // The same toolbar colour tints the floating button so both match.
            if (toolbarColor.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(toolbarColor)));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSheet(filterSheet,"");
            }
        });


        setupScrollListener();

        // Set last, after the toolbar has its colour and click listener, so onCreateOptionsMenu
        // inflates the search menu into this toolbar.
        setSupportActionBar(toolbar);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_search, menu);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

            SearchView searchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            // Integer.MAX_VALUE lets the expanded search box use the full toolbar width instead of
            // the default cap.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            // The hint is wrapped in an HTML font tag so it renders white, matching
            // setTextColorWhite below.
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search..." + "</font>"));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    try {
                        adapter.getFilter().filter(query);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Returning false leaves the SearchView's default handling in place after the
                    // filter call.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    try {
                        adapter.getFilter().filter(newText);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return false;
                }
            });

            setTextColorWhite(searchView);
        } else
            menu.removeItem(R.id.action_filter_search);

        return true;
    }

    /**
     * Only the search item is handled; it toggles the search box through onSearchRequested, and
     * any other item returns false for the system to handle.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_filter_search) {
            onSearchRequested();
            return true;
        }

        return false;
    }
    /**
     * Called with the clicked sort radio button; each handled case hides the sheet, clears the
     * arrow on the other sort buttons, marks its own with an up or down arrow, sorts members in
     * place, and adds one to its own counter.
     */
    public void onRadioButtonClicked(View view)
    {

        boolean checked = ((RadioButton)view).isChecked();

        switch (view.getId())
        {
            case R.id.balanceRadioButton:
                if (checked)
                {
                    filterSheet.hide();
                    // With balanceSortCount at 0 the first click sorts ascending with an up arrow,
                    // the second (count 1) descending with a down arrow, the third ascending
                    // again, and so on.
                    if (balanceSortCount%2==0)
                    {
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                        balanceAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);
                        Collections.sort(members,new AscendingBalanceComparator());



                    }
                    else
                    {
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                        balanceAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);
                        Collections.sort(members,new DescendingBalanceComparator());

                    }
                    // The adapter is null until the first successful load, so the refresh is
                    // skipped then; the list is scrolled to the top so the new first item is
                    // visible.
                    if (adapter != null)
                        adapter.refresh();
                    recyclerView.scrollToPosition(0);
                    balanceSortCount++;

                }
                break;
            // Member ids are sorted as text, not as numbers: "10" comes before "9" because '1' is
            // less than '9'.
            case R.id.memberidRadioButton:
                filterSheet.hide();
                if (checked)
                {
                    if (memberIdSortCount%2==0)
                    {
                        balanceAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                        memberIdAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);

                        Collections.sort(members, new Comparator<OfferInfo>() {
                            @Override
                            public int compare(OfferInfo p1, OfferInfo p2) {

                                // The first character is upper-cased, and anything outside
                                // 'A'..'Z' (codes 65 to 90) is moved up by 90, so ids starting
                                // with a digit or symbol sort after letters; for example '5' (53)
                                // becomes 143, which is above 'Z' (90).
                                char c1 = Character.toUpperCase(p1.getUserId().charAt(0));
                                if(c1 < 65 || c1 > 90)
                                    c1 = (char) (c1 + 90);
                                char c2 = Character.toUpperCase(p2.getUserId().charAt(0));
                                if(c2 < 65 || c2 > 90)
                                    c2 = (char) (c2 + 90);
                                // Only the first character is remapped; the rest of the id is
                                // compared unchanged with String.compareTo, so case still matters
                                // after the first letter.
                                String name1 =  c1+p1.getUserId().substring(1);
                                String name2 =  c2+p2.getUserId().substring(1);

                                adapter.refresh();
                                recyclerView.scrollToPosition(0);
                                return name1.compareTo(name2);

                            }
                        });

                    }
                    else
                    {
                        balanceAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                        memberIdAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);

                        // The same key as the ascending comparator, with the compare reversed
                        // (name2 against name1) so the order flips.
                        Collections.sort(members, new Comparator<OfferInfo>() {
                                    @Override
                            public int compare(OfferInfo p1, OfferInfo p2) {

                                char c1 = Character.toUpperCase(p1.getUserId().charAt(0));
                                if(c1 < 65 || c1 > 90)
                                    c1 = (char) (c1 + 90);
                                char c2 = Character.toUpperCase(p2.getUserId().charAt(0));
                                if(c2 < 65 || c2 > 90)
                                    c2 = (char) (c2 + 90);
                                String name1 =  c1+p1.getUserId().substring(1);
                                String name2 =  c2+p2.getUserId().substring(1);

                                adapter.refresh();
                                recyclerView.scrollToPosition(0);
                                return name2.compareTo(name1);
                            }
                                });

                    }

                    memberIdSortCount++;
                }
                break;
            // Names use the same first-letter key as member ids: upper-cased, with non-letters
            // moved past 'Z', so a leading lower-case letter sorts with its upper-case form.
            case R.id.nameAscRadionButton:
                filterSheet.hide();
                if (checked)
                {
                    // With nameSortCount even this branch compares name2 against name1 and shows
                    // the down arrow; the odd branch compares name1 against name2 with the up
                    // arrow.
                    if (nameSortCount%2==0)
                    {
                        balanceAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);

                        Collections.sort(members, new Comparator<OfferInfo>() {
                            @Override
                            public int compare(OfferInfo p1, OfferInfo p2) {

                                char c1 = Character.toUpperCase(p1.getName().charAt(0));
                                if(c1 < 65 || c1 > 90)
                                    c1 = (char) (c1 + 90);
                                char c2 = Character.toUpperCase(p2.getName().charAt(0));
                                if(c2 < 65 || c2 > 90)
                                    c2 = (char) (c2 + 90);
                                String name1 =  c1+p1.getName().substring(1);
                                String name2 =  c2+p2.getName().substring(1);

                                adapter.refresh();
                                recyclerView.scrollToPosition(0);
                                return name2.compareTo(name1);

                            }
                        });

                    }
                    else
                    {
                        balanceAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);

                        Collections.sort(members, new Comparator<OfferInfo>() {
                            @Override
                            public int compare(OfferInfo p1, OfferInfo p2) {

                                char c1 = Character.toUpperCase(p1.getName().charAt(0));
                                if(c1 < 65 || c1 > 90)
                                    c1 = (char) (c1 + 90);
                                char c2 = Character.toUpperCase(p2.getName().charAt(0));
                                if(c2 < 65 || c2 > 90)
                                    c2 = (char) (c2 + 90);
                                String name1 =  c1+p1.getName().substring(1);
                                String name2 =  c2+p2.getName().substring(1);

                                adapter.refresh();
                                recyclerView.scrollToPosition(0);
                                return name1.compareTo(name2);

                            }
                        });
                    }

                    nameSortCount++;
                }
                break;


            // Works like the balance case with outstanding amounts: an even outstandingSortCount
            // sorts ascending with an up arrow, an odd one descending with a down arrow.
            case R.id.outstandingRadioButton:
                if (checked)
                {
                    filterSheet.hide();
                    if (outstandingSortCount%2==0)
                    {
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                        outstandingAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);
                        Collections.sort(members,new AscendingOutstandingComparator());



                    }
                    else
                    {
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                        outstandingAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);
                        Collections.sort(members,new DescendingOutstandingComparator());

                    }
                    if (adapter != null)
                        adapter.refresh();
                    recyclerView.scrollToPosition(0);
                    outstandingSortCount++;

                }
                break;
        }
    }

    /**
     * Orders by balance largest first by comparing the second value against the first; for
     * balances 5 and 12, c2.compareTo(c1) is positive, so 1 is returned and 12 comes first. Each
     * balance must parse as a decimal number or Double.valueOf throws.
     */
    public class DescendingBalanceComparator implements Comparator<OfferInfo>
    {
        @Override
        public int compare(OfferInfo p1, OfferInfo p2) {

            Double c1 = Double.valueOf(p1.getBalance());
            Double c2 = Double.valueOf(p2.getBalance());
            if (c2.compareTo(c1) < 0) {
                return -1;
            } else if (c2.compareTo(c1) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    /**
     * Orders by balance smallest first, parsing each balance string with Double.valueOf on every
     * comparison; "2.5" sorts before "10" here, unlike a text sort.
     */
    public class AscendingBalanceComparator implements  Comparator<OfferInfo>
    {
        @Override
        public int compare(OfferInfo p1, OfferInfo p2) {

            Double c1 = Double.valueOf(p1.getBalance());
            Double c2 = Double.valueOf(p2.getBalance());
            if (c1.compareTo(c2) < 0) {
                return -1;
            } else if (c1.compareTo(c2) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    /**
     * Orders by outstanding amount smallest first, parsed as Double for each comparison; equal
     * amounts return 0, and Collections.sort is stable, so they keep their current relative order.
     */
    public class AscendingOutstandingComparator implements  Comparator<OfferInfo>
    {
        @Override
        public int compare(OfferInfo p1, OfferInfo p2) {

            Double c1 = Double.valueOf(p1.getOutstanding());
            Double c2 = Double.valueOf(p2.getOutstanding());
            if (c1.compareTo(c2) < 0) {
                return -1;
            } else if (c1.compareTo(c2) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Orders by outstanding amount largest first by comparing the second value against the first;
     * for 3 and 7 the result is 1, so 7 comes first.
     */
    public class DescendingOutstandingComparator implements Comparator<OfferInfo>
    {
        @Override
        public int compare(OfferInfo p1, OfferInfo p2) {

            Double c1 = Double.valueOf(p1.getOutstanding());
            Double c2 = Double.valueOf(p2.getOutstanding());
            if (c2.compareTo(c1) < 0) {
                return -1;
            } else if (c2.compareTo(c1) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    @Override
    @SuppressLint("NewApi")
    public boolean onSearchRequested() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // optionsMenu is only set once onCreateOptionsMenu has run, so this relies on the menu
            // having been created first.
            MenuItem searchMenuItem = optionsMenu.findItem(R.id.action_filter_search);
            if (searchMenuItem.isActionViewExpanded()) {
                searchMenuItem.collapseActionView();
            } else {
                searchMenuItem.expandActionView();
            }
        }

        return super.onSearchRequested();
    }


}
