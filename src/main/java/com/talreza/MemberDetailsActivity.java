/*
 * Fetches a member list from the server for the session user, turns each JSON entry into a
 * ProviderProfile in the shared members list, and shows them through a MemberDetailsAdapter in a
 * RecyclerView. onCreate wires the views and the filter bottom sheet, then calls loadMembers;
 * onResume reloads only when the edit screen has left the "update" flag. The sort radio buttons
 * reorder the same members list in place, flipping direction on each repeated tap through
 * per-button click counters. The toolbar SearchView passes each query to the adapter's filter.
 * Errors from the request or the server open a one-button MessageDialog.
 */
package com.talreza;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapters.MemberDetailsAdapter;

import callback.ApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.report.StockRequestState;

import app.menu.ProviderProfile;

import prefs.AppUtils;
import prefs.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import listeners.DialogCallback;

public class MemberDetailsActivity extends AppCompatActivity {


    RecyclerView recyclerView;
    MemberDetailsAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    FontTextView toolbarTitle;
    private Toolbar toolbar;
    SessionManager session;
    /**
     * Raw JSON text of the last response, rebuilt from the Retrofit body on each load.
     */
    private String response = "";
    /**
     * Reused as the row being built while a response is parsed; each pass of the loop assigns a
     * fresh object before adding it to members.
     */
    ProviderProfile member;
    LoadingDialog loadingDialog;
    MessageDialog messageDialog;
    FontTextView noDataText;
    /**
     * Kept from onCreateOptionsMenu so onSearchRequested can find the search item later.
     */
    Menu optionsMenu;
    BottomSheetDialog filterSheet;
    View filterSheetView;
    RadioButton nameAscButton;
    RadioButton nameDescButton;
    RadioButton memberIdButton;
    RadioButton memberIdDescButton;
    RadioButton balanceButton;
    RadioButton balanceDescButton;
    RadioButton outstandingButton;
    RadioButton outstandingDescButton;
    ImageView backButton;
    ViaTextViewBold sortByText;
    RadioGroup radioGroup;
    FloatingActionButton fab;
    /**
     * The one list the adapter is built over; loads clear and refill it, and the sort handlers
     * reorder it in place.
     */
    ArrayList<ProviderProfile> members = new ArrayList<>();
    /**
     * Set from the server reply just before showResponseError reads it.
     */
    String message = "";
    /**
     * Parity picks the name sort direction: even sorts descending, odd ascending, so each tap
     * flips it.
     */
    int nameSortClicks = 0;
    /**
     * Parity picks the member ID sort direction: even ascending, odd descending.
     */
    int memberIdSortClicks = 0;
    int memberIdDescSortClicks = 0;
    int balanceSortClicks = 0;
    /**
     * Closes the dialog most recently made by showProgress; each call to showProgress replaces the
     * field with a new dialog.
     */
    private void hideProgress() {
        loadingDialog.dismiss();
    }
    /**
     * Walks the view tree depth first, making every TextView white, so the SearchView's nested
     * query text reads on a coloured toolbar; views that are neither TextView nor ViewGroup are
     * left alone.
     */
    private void tintTextWhite(View view) {
        if (view != null) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(Color.WHITE);
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    tintTextWhite(viewGroup.getChildAt(i));
                }
            }
        }
    }

    private void showProgress() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity. The dashboard is then started with NEW_TASK and CLEAR_TASK
        // so it replaces the whole back stack rather than sitting on top of it.
        super.onBackPressed();
        Intent I = new Intent(MemberDetailsActivity.this, SkyDashboardActivity.class);
        I.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(I);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_details);
        session = new SessionManager(this);
        toolbar = findViewById(R.id.toolbar1);
        toolbarTitle = findViewById(R.id.toolbar_title);

        toolbarTitle.setText("Member Details");
        backButton = findViewById(R.id.back_btn);
        recyclerView = findViewById(R.id.memberDetailsRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        noDataText = findViewById(R.id.txt_no_data);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The sheet is built once and reused; the fab only shows it, and the sort handlers hide it
        // again after a choice.
        filterSheet = new BottomSheetDialog(MemberDetailsActivity.this);
        filterSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_filter, null);
        filterSheet.setContentView(filterSheetView);
        filterSheet.setCanceledOnTouchOutside(true);
        filterSheet.hide();
        nameAscButton = filterSheetView.findViewById(R.id.nameAscRadionButton);
        balanceButton = filterSheetView.findViewById(R.id.balanceRadioButton);
        outstandingButton = filterSheetView.findViewById(R.id.outstandingRadioButton);
        nameDescButton = filterSheetView.findViewById(R.id.nameDescRadionButton);
        memberIdButton = filterSheetView.findViewById(R.id.memberidRadioButton);
        memberIdDescButton = filterSheetView.findViewById(R.id.memberidDescRadioButton);
        balanceDescButton = filterSheetView.findViewById(R.id.balanceDescRadioButton);
        outstandingDescButton = filterSheetView.findViewById(R.id.outstandingDescRadioButton);
        // The balance and outstanding options are hidden here, so only name and member ID sorting
        // can be picked.
        balanceButton.setVisibility(View.GONE);
        outstandingButton.setVisibility(View.GONE);
        sortByText = filterSheetView.findViewById(R.id.sortByText);
        radioGroup = filterSheetView.findViewById(R.id.radioGroup);

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSheet(filterSheet, "");
            }
        });
        // Starts the request before the theme and action bar are set; the list fills in
        // asynchronously when the callback runs.
        loadMembers();
        applyTheme();
        setSupportActionBar(toolbar);
        // setOnClickListener replaces the listener set earlier, so a toolbar tap opens the
        // dashboard with a cleared task instead of just finishing.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent I = new Intent(MemberDetailsActivity.this, SkyDashboardActivity.class);
                I.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(I);
                finish();

            }
        });
        // Attached after the RecyclerView and fab are both looked up, since the listener uses the
        // fab.
        attachScrollListener();
    }
    @Override
    @SuppressLint("NewApi")
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stored before inflation so later calls to onSearchRequested can toggle the search item.
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Associate searchable configuration with the SearchView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Not iconified and unlimited width make the search field open across the toolbar at
            // once.
            searchView.setIconifiedByDefault(false);
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>Search...</font>"));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    try {
                        adapter.getFilter().filter(query);

                    } catch (Exception _ex) {
                        _ex.printStackTrace();
                    }
                    return false;
                }
                @Override
                public boolean onQueryTextChange(String newText) {
                    try {
                        adapter.getFilter().filter(newText);

                    } catch (Exception _ex) {
                        _ex.printStackTrace();
                    }
                    return false;
                }
            });
            tintTextWhite(searchView);
        } else {
            // On older platforms the search item is removed, since no SearchView is set up for it.
            menu.removeItem(R.id.action_filter_search);
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_filter_search:
                // Toggles the search field open or closed rather than starting a separate search
                // screen.
                onSearchRequested();
                return true;
            default:
                return false;
        }
    }
    /**
     * Handles only the name and member ID buttons; clicks from any other id fall through the
     * switch unchanged. The counter advances only when the clicked button ends up checked.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch(view.getId()) {
            case R.id.nameAscRadionButton:
                // The sheet is hidden on every click, checked or not, so picking an option also
                // closes it.
                filterSheet.hide();
                if (checked) {
                    if ((nameSortClicks % 2) == 0) {
                        // Clears the arrow icons on the other options so only the active sort
                        // shows a direction.
                        balanceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        // Downward arrow marks the descending name sort used on even counts.
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);
                        Collections.sort(members, new Comparator<ProviderProfile>() {

                                    @Override
                                    public int compare(final ProviderProfile p1, final ProviderProfile p2) {
                                        // Names must be non-empty, since charAt(0) throws on an
                                        // empty string. The first letter is upper-cased so case
                                        // does not affect order.
                                        char temp1 = Character.toUpperCase(p1.getName().charAt(0));
                                        // Shift non-letter initials past 'Z'
                                        if (!(temp1 >= 'A' && temp1 <= 'Z'))
                                        {
                                            // Adding 90 moves a non-letter initial above 'Z' (90).
                                            // For example '1' (49) becomes 139, so "1st Shop"
                                            // sorts after "Zed" in ascending order.
                                            temp1 = (char) (temp1 + 90);
                                        }
                                        char temp2 = Character.toUpperCase(p2.getName().charAt(0));
                                        if (!(temp2 >= 'A' && temp2 <= 'Z'))
                                        {
                                            temp2 = (char) (temp2 + 90);
                                        }
                                        // Only the first character is changed; the rest of the
                                        // name compares case-sensitively, as String.compareTo
                                        // does.
                                        String f = "" + temp1 + p1.getName().substring(1);
                                        String s = "" + temp2 + p2.getName().substring(1);
                                        // The adapter refresh and scroll to top run from inside
                                        // each comparison, not once after the sort.
                                        adapter.notifyDataSetChanged();
                                        recyclerView.scrollToPosition(0);

                                        // Reversed arguments give descending order: with f "Ann"
                                        // and s "Bob", s.compareTo(f) is positive, so Bob comes
                                        // first.
                                        return s.compareTo(f);

                                    }
                                });

                    } else {
                        balanceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                        // Upward arrow marks the ascending name sort used on odd counts.
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);
                        Collections.sort(members, new Comparator<ProviderProfile>() {

                                    @Override
                                    public int compare(final ProviderProfile p1, final ProviderProfile p2) {
                                        char temp1 = Character.toUpperCase(p1.getName().charAt(0));
                                        // Shift non-letter initials past 'Z'
                                        if (!(temp1 >= 'A' && temp1 <= 'Z'))
                                        {
                                            temp1 = (char) (temp1 + 90);
                                        }
                                        char temp2 = Character.toUpperCase(p2.getName().charAt(0));
                                        if (!(temp2 >= 'A' && temp2 <= 'Z'))
                                        {
                                            temp2 = (char) (temp2 + 90);
                                        }
                                        String f = "" + temp1 + p1.getName().substring(1);
                                        String s = "" + temp2 + p2.getName().substring(1);
                                        adapter.notifyDataSetChanged();
                                        recyclerView.scrollToPosition(0);

                                        // Natural order of the adjusted names gives ascending
                                        // order, with lettered names before the shifted non-letter
                                        // ones.
                                        return f.compareTo(s);

                                    }
                                });
                    }
                    nameSortClicks ++;
                }
                break;
            case R.id.memberidRadioButton:
                filterSheet.hide();
                if (checked) {
                    if ((memberIdSortClicks % 2) == 0) {
                        balanceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        // Upward arrow marks the ascending order used when memberIdSortClicks is
                        // even.
                        memberIdButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);
                        // The member ID button sorts by user ID, compared as text.
                        Collections.sort(members, new Comparator<ProviderProfile>() {
                            @Override
                            public int compare(final ProviderProfile p1, final ProviderProfile p2) {
                                // Text comparison orders IDs by character, not by number, so "100"
                                // sorts before "99".
                                return p1.getId().compareTo(p2.getId());
                            }
                        });
                    } else {
                        balanceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);
                        Collections.sort(members, new Comparator<ProviderProfile>() {
                            @Override
                            public int compare(final ProviderProfile p1, final ProviderProfile p2) {
                                // Swapped operands give descending order on odd counts.
                                return p2.getId().compareTo(p1.getId());
                            }
                        });

                    }

                    // No adapter is bound until a list has loaded.
                    if (adapter != null) adapter.notifyDataSetChanged();
                    // Scrolls to the top so the first member of the new order is visible.
                    recyclerView.scrollToPosition(0);
                    memberIdSortClicks ++;
                }
                break;
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            applyTheme();
            // A static flag shared with the edit screen; a null flag throws, and the exception is
            // caught and logged below.
            String reloadFlag = MemberDetailsEditActivity.lastAction;
            if (reloadFlag.equals("update") )
            {
                loadMembers();
                // Reset after reloading so returning to this screen again does not fetch a second
                // time.
                MemberDetailsEditActivity.lastAction = "";
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    @Override
    @SuppressLint("NewApi")
    public boolean onSearchRequested() {
        // Expands or collapses the search item depending on its current state, so the same request
        // opens and closes the field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MenuItem searchItem = optionsMenu.findItem(R.id.action_filter_search);
            if (searchItem.isActionViewExpanded()) {
                searchItem.collapseActionView();
            } else {
                searchItem.expandActionView();
            }
        }

        return super.onSearchRequested();
    }
    void loadMembers()
    {
        // The progress dialog is shown and the list cleared before the request is sent, so the old
        // rows are gone while the call is in flight.
        showProgress();
        members.clear();
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        // The request type tells the shared getResponse endpoint which data to return; the other
        // values come from the saved session.
        jsonParams.put("type", "member_details");
        jsonParams.put("userid", session.getString("userid"));
        jsonParams.put("eDevice", "ANDROID");
        jsonParams.put("admin_id", "10001");
        jsonParams.put("roleid", session.getString("roleid"));
        jsonParams.put("token", session.getString("token"));
        jsonParams.put("network1", session.getString("network1"));
        jsonParams.put("network2", session.getString("network2"));
        jsonParams.put("networktype", session.getString("networktype"));
        ApiService service = RestClient.getClient().create(ApiService.class);
        Call<Object> call = service.getResponse(jsonParams);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                hideProgress();
                showConnectionError();
            }
            @Override
            public void onResponse(Call<Object> call, Response<Object> response_data) {
                // The body is turned back into JSON text with Gson so it can be read with AppUtils
                // and org.json.
                response = RestClient.getGson().toJson(response_data.body());
                String Action = AppUtils.getJsonValue("Action", response);
                // An Action of "1" means success; any other value is treated as a server error
                // with a message.
                if (Action.equals("1"))
                {
                    // Hidden before parsing, so a JSONException below leaves no dialog up but also
                    // builds no adapter.
                    hideProgress();
                    try{
                        JSONObject jsonResponse_main = new JSONObject(response);
                        String product_flag = AppUtils.getJsonValue("margin_status", response);
                        // The reply's margin_status is stored in the shared StockRequestState
                        // singleton for use elsewhere.
                        StockRequestState.getInstance().setStartDate(product_flag);
                        JSONArray jsonArray = jsonResponse_main.getJSONArray("data");
                        // An empty data array shows the no-data text in place of the list; the
                        // loop below then adds nothing.
                        if (jsonArray.length() == 0) {
                            noDataText.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            member = new ProviderProfile();
                            // Each entry must carry every key read here; getString throws
                            // JSONException on a missing key, which ends the parse with only the
                            // earlier rows added.
                            member.setMobileNumber(object.getString("mobile"));
                            member.setUserId(object.getString("userid"));
                            member.setName(object.getString("name"));
                            member.setStatus(object.getString("status"));
                            member.setRoleName(object.getString("rolename"));
                            member.setZone(object.getString("zone"));
                            member.setMarginId(object.getString("margin_id"));
                            member.setTxnRights(object.getString("txn_rights"));
                            member.setRetColStatus(object.getString("ret_col_status"));
                            member.setSmsStatus(object.getString("sms_status"));
                            member.setBalanceLowAction(object.getString("bal_low_action"));
                            member.setBalanceValue(object.getString("bal_value"));
                            member.setAutoStockStatus(object.getString("auto_stock_status"));
                            member.setAutoStockValue(object.getString("auto_stock_value"));
                            member.setMinBalance(object.getString("min_balance"));
                            member.setRetAutoStockStatus(object.getString("ret_auto_stock_status"));
                            member.setTwoFactor(object.getString("two_factor"));
                            member.setPayoutType(object.getString("payout_type"));
                            member.setColStatus(object.getString("col_status"));
                            member.setAutoStockAmount(object.getString("auto_stock_amount"));
                            members.add(member);
                        }
                        // A new adapter is built over the same members list on each load,
                        // replacing any earlier one.
                        adapter = new MemberDetailsAdapter(MemberDetailsActivity.this, members, MemberDetailsActivity.this);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                else
                {
                    // Saved in the field because showResponseError reads its text from there.
                    message = AppUtils.getJsonValue("message", response);
                    showResponseError();
                    hideProgress();
                }
            }
        });
    }
    /**
     * Reads colours from the session and applies them to the toolbar title, toolbar background and
     * fab tint.
     */
    void applyTheme()
    {
        try
        {
            SessionManager pref = new SessionManager(this);
            String FontColor = pref.getString("fontcolor");
            String Color = pref.getString("color");
            if (FontColor != null && FontColor.length() > 0) {
                // White is skipped, so the title keeps its layout colour when the saved font
                // colour is white.
                if (!FontColor.equals("#ffffff"))
                    toolbarTitle.setTextColor(android.graphics.Color.parseColor(FontColor));
            }
            // parseColor throws on a null, empty or badly formed value. The catch then leaves the
            // toolbar and fab uncoloured, while any title colour already set stays.
            toolbar.setBackgroundColor(android.graphics.Color.parseColor(Color));
            fab.setBackgroundTintList(ColorStateList.valueOf(android.graphics.Color.parseColor(Color)));

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    void attachScrollListener() {
        // Shows the fab again whenever the list scrolls up or stays still; nothing here hides it
        // on downward scrolls.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Bring the button back when not scrolling down
                if(dy <= 0) {
                    fab.show();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Shows the given sheet and ignores a null one.
     */
    public void showSheet(BottomSheetDialog _sheet, String msg) {

        if (_sheet != null) {
            _sheet.show();
        }
    }


    public void showConnectionError()
    {
        // A request that never got an answer has no server message, so a fixed text is shown.
        messageDialog = new MessageDialog(this);
        messageDialog.setTitle("");
        messageDialog.setMessage("Connectivity Issue,Please Check your Internet");
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {

            }

        });
        messageDialog.show();
    }

    public void showResponseError()
    {
        // Shows the text saved in message by the failed load, with a callback that does nothing on
        // confirm.
        messageDialog = new MessageDialog(this);
        messageDialog.setTitle("");
        messageDialog.setMessage(message);
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {

            }

        });
        messageDialog.show();
    }
    /**
     * Orders members by amount, smallest first. Values are turned into Double and compared with
     * Double.compareTo, which puts NaN after every other value. For example, 10.5 against 9
     * returns 1, so the member with 9 comes first.
     */
    public class AscendingAmountComparator implements Comparator<ProviderProfile> {

        @Override
        public int compare(final ProviderProfile p1, final ProviderProfile p2) {
            Double f = Double.valueOf(p1.getAmount());
            Double s = Double.valueOf(p2.getAmount());
            if (f.compareTo(s) < 0)
                return -1;
            else if (f.compareTo(s) > 0)
                return 1;
            else
                return 0;
        }

    }
    /**
     * Mirrors the ascending comparator by swapping the operands, so the largest amount comes
     * first. For example, 10.5 against 9 returns -1, placing 10.5 before 9.
     */
    public class DescendingAmountComparator implements Comparator<ProviderProfile> {

        @Override
        public int compare(final ProviderProfile p1, final ProviderProfile p2) {
            Double f = Double.valueOf(p1.getAmount());
            Double s = Double.valueOf(p2.getAmount());
            if (s.compareTo(f) < 0)
                return -1;
            else if (s.compareTo(f) > 0)
                return 1;
            else
                return 0;
        }

    }

}
