package com.talreza;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.talreza.Views.FontTextView;
import com.talreza.Utils.ConnectivityReceiver;
import com.talreza.Views.Button_ipay;
import com.talreza.customersearch.CustomerSearch;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.ProviderAdapter;
import app.adapters.RechargeHeaderAdapter;
import prefs.AppUtils;
import prefs.SessionManager;
import summaryCard.MessageDialog;
import app.menu.SeriesBag;
import models.ServiceProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Screen where the user picks a service provider and fills in the form for a recharge, bill
 * payment or insurance payment. The page type and service type come from the launching intent and
 * decide which form is shown and how it is validated.
 */
public class ServiceProviderActivity extends AppCompatActivity implements ProviderAdapter.ProviderClickListener,
        RechargeHeaderAdapter.ItemSelectListener, ConnectivityReceiver.ConnectivityListener {

    /**
     * These static fields are shared by every instance of the screen and keep their values after
     * it closes. A value set here is still visible the next time the screen opens until something
     * overwrites it.
     */
    public static String lastError;
    public static String searchUserId = "";
    public static String lastMessage2 = "";
    public static String lastError2 = "";
    /**
     * Recreated as an empty list in every onCreate, so providers loaded by an earlier instance do
     * not carry over.
     */
    public static List<Map<String, Object>> providerList;
    static String serviceType;
    static String pageType;
    static String autoType;
    /**
     * Indexed by the zero-based month that Calendar and DatePicker report, so 0 gives "Jan" and 11
     * gives "Dec". The array must keep exactly twelve entries in calendar order.
     */
    public static final String[] monthNames = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    RelativeLayout optional7Layout;
    ArrayList<SeriesBag> items;
    RelativeLayout formLayout;
    String providerCode;
    ProgressBar progressBar;
    int position;
    RecyclerView billRecycler;
    Map<String, String> providerMap;
    EditText optionalInput1;
    RecyclerView autoRecycler;
    FloatingActionButton fab;
    EditText optionalInput2;
    RecyclerView recyclerService;
    RecyclerView lastTransRecycler;
    EditText optionalInput3;
    EditText optionalInput4;
    ArrayList<ServiceProvider> providerItems;
    FloatingActionButton fabSearch;
    EditText optionalInput5;
    SessionManager session;
    Toolbar appToolbar;
    EditText optionalInput6;
    ArrayList<SeriesBag> planItems;
    EditText optionalInput7;
    String optional1Pattern;
    LinearLayout autoLayout;
    EditText optionalInput8;
    String optional2Pattern;
    LinearLayout accountLayout;
    EditText optionalInput9;
    String zone;
    TextInputLayout accountLayout2;
    FontTextView descriptionText;
    TextInputLayout amountLayout;
    FontTextView offerPlansAuto;
    StringBuilder balanceBuilder;
    TextInputLayout accountInputLayout;
    String optional3Pattern;
    TextView scrollingText;
    TextInputLayout confirmLayout;
    String optional4Pattern;
    CardView scrollingCard;
    TextInputLayout inputLayoutR;
    String optional5Pattern;
    TextInputLayout inputLayoutS;
    String optional6Pattern;
    String creditFlag;
    TextInputLayout inputLayoutU;
    String optional7Pattern;
    EditText inputField19;
    RelativeLayout scrollingBar;
    TextInputLayout inputLayoutW;
    String optional8Pattern;
    EditText amountInput;
    String pageName;
    TextInputLayout detailLayout;
    String optional9Pattern;
    EditText accountInput;
    String itemId;
    TextView titleText;
    String amountLabel;
    EditText autoAccountInput;
    String pageTitle;
    String dummyValue;
    String accountNoLabel;
    EditText inputField23;
    BottomSheetDialog permissionSheet;
    private FragmentManager fragmentManager;
    String accountNoPattern;
    EditText amountInput2;
    View permissionView;
    String customerMobileLabel;
    ImageView logoImage;
    com.talreza.Views.FontTextView permissionText;
    String fieldHintA;
    ImageView bannerImage;
    Button_ipay confirmButton;
    String fieldHintB;
    TextView balanceText;
    String planName;
    String fieldHintC;
    TextView balanceTextAuto;
    String fieldHintD;
    TextView optional3HintText;
    String lastRequest;
    String fieldHintE;
    TextView balanceView;
    String fieldHintF;
    TextView optional5HintText;
    String fieldHintG;
    TextView optional6HintText;
    String fieldHintH;
    TextView optional7HintText;
    String fieldHintI;
    TextView balanceView2;
    String amountError;
    TextView optional9HintText;
    InputMethodManager inputMethodManager;
    String accountNoError;
    TextView optional1HintText;
    RelativeLayout contentLayout;
    String customerMobileError;
    TextView optional2HintText;
    RelativeLayout formLayout2;
    String optional1Error;
    RelativeLayout autoOptionLayout;
    String optional2Error;
    RelativeLayout dealerLayout;
    String optional3Error;
    TextInputLayout amountInput3;
    RelativeLayout amountSection;
    String optional4Error;
    TextInputLayout accountLayout3;
    RelativeLayout billSection;
    String optional5Error;
    TextInputLayout accountNoAutoInput;
    RelativeLayout accountRowLayout;
    String optional6Error;
    TextInputLayout confirmInput;
    RelativeLayout billLayout;
    String optional7Error;
    MessageDialog messageDialog;
    RelativeLayout errorLayout;
    String optional8Error;
    com.talreza.Views.FontTextView balanceTitle;
    RelativeLayout estimateLayout;
    String optional9Error;
    TextView billHintText;
    RelativeLayout rangeLayoutE;
    ArrayList<Object> contactList;
    String planTypeParam;
    RelativeLayout optional1Layout;
    String imageUrl2;
    RelativeLayout headerLayout2;
    Button actionButton;
    RelativeLayout confirmSection;
    RelativeLayout bottomLayout;
    /**
     * Starts as an empty string rather than null so string comparisons on it never hit a null
     * value.
     */
    String actionCode = "";
    String providerKey = "";


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            // The main content stays hidden after inflation. In this method only the
            // "recharge/auto" branch makes it visible again.
            setContentView(R.layout.recharge_billpayactivity);
            contentLayout = (RelativeLayout) findViewById(R.id.rl_recharge_view);
            contentLayout.setVisibility(View.GONE);

            scrollingText = (TextView) findViewById(R.id.scrollingText);
            scrollingCard = (CardView) findViewById(R.id.scrollingCard);
            scrollingBar = (RelativeLayout) findViewById(R.id.scrollingLayout);
            billRecycler = (RecyclerView) findViewById(R.id.recycleView_recharge);
            autoRecycler = (RecyclerView) findViewById(R.id.recycleView);
            logoImage = (ImageView) findViewById(R.id.provider_logo);
            bannerImage = (ImageView) findViewById(R.id.provider_logoauto);
            formLayout2 = (RelativeLayout) findViewById(R.id.rl_service_provider);
            autoOptionLayout = (RelativeLayout) findViewById(R.id.rl_service_providerauto);
            titleText = (TextView) findViewById(R.id.toolbar_title);
            titleText.setText("Service Provider");
            inputField19 = (EditText) findViewById(R.id.service_operator);
            balanceTitle = (com.talreza.Views.FontTextView) findViewById(R.id.bal_title);
            inputField23 = (EditText) findViewById(R.id.service_operatorauto);
            amountSection = (RelativeLayout) findViewById(R.id.rl_plans);
            accountRowLayout = (RelativeLayout) findViewById(R.id.number);
            amountInput = (EditText) findViewById(R.id.customer_mobile);
            amountInput3 = (TextInputLayout) findViewById(R.id.input_amount);

            balanceText = (TextView) findViewById(R.id.balanceTextrole1);
            optional3HintText = (TextView) findViewById(R.id.optional3hinttext);
            estimateLayout = (RelativeLayout) findViewById(R.id.optional3hint);
            headerLayout2 = (RelativeLayout) findViewById(R.id.optional4hint);
            confirmSection = (RelativeLayout) findViewById(R.id.optional5hint);
            bottomLayout = (RelativeLayout) findViewById(R.id.optional6hint);
            optional1Layout = (RelativeLayout) findViewById(R.id.optional1hint);
            rangeLayoutE = (RelativeLayout) findViewById(R.id.optional2hint);
            optional7Layout = (RelativeLayout) findViewById(R.id.optional7hint);
            formLayout = (RelativeLayout) findViewById(R.id.optional8hint);
            optional1HintText = (TextView) findViewById(R.id.optional1hinttext);
            optional2HintText = (TextView) findViewById(R.id.optional2hinttext);
            fabSearch = (FloatingActionButton) findViewById(R.id.fabsearch);
            balanceView = (TextView) findViewById(R.id.optional4hinttext);
            progressBar = (ProgressBar) findViewById(R.id.progressBar2);
            lastTransRecycler = (RecyclerView) findViewById(R.id.recycleViewlasttrans);
            // Nested scrolling is turned off so the recent-transactions list scrolls with the
            // outer view and does not capture scroll gestures itself.
            lastTransRecycler.setNestedScrollingEnabled(false);
            optional5HintText = (TextView) findViewById(R.id.optional5hinttext);
            optional6HintText = (TextView) findViewById(R.id.optional6hinttext);
            optional7HintText = (TextView) findViewById(R.id.optional7hinttext);
            balanceView2 = (TextView) findViewById(R.id.optional8hinttext);
            optional9HintText = (TextView) findViewById(R.id.optional9hinttext);
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // These string fields start empty rather than null so later equals and concatenation
            // calls on them never hit a null value.
            dummyValue = new String();
            planName = new String();
            accountLayout3 = (TextInputLayout) findViewById(R.id.input_account_no);
            descriptionText = (FontTextView) findViewById(R.id.offerplans);
            offerPlansAuto = (FontTextView) findViewById(R.id.offerplansauto);

            accountNoAutoInput = (TextInputLayout) findViewById(R.id.input_account_noauto);
            billLayout = (RelativeLayout) findViewById(R.id.providertextlayoutauto);
            estimateLayout = (RelativeLayout) findViewById(R.id.optional3hint);
            fab = (FloatingActionButton) findViewById(R.id.fab);

            lastError = new String();
            imageUrl2 = new String();
            lastRequest = new String();

            session = new SessionManager(ServiceProviderActivity.this);
            dealerLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
            amountInput2 = (EditText) findViewById(R.id.amount);
            autoLayout = (LinearLayout) findViewById(R.id.autolayout);
            accountLayout = (LinearLayout) findViewById(R.id.normallayout);
            actionButton = (Button) findViewById(R.id.proceed);

            billHintText = (TextView) findViewById(R.id.browse_plans);
            billSection = (RelativeLayout) findViewById(R.id.rootview);

            accountInput = (EditText) findViewById(R.id.account_no);
            autoAccountInput = (EditText) findViewById(R.id.account_noauto);

            optionalInput1 = (EditText) findViewById(R.id.optional1);
            confirmInput = (TextInputLayout) findViewById(R.id.input_mobile);
            accountLayout2 = (TextInputLayout) findViewById(R.id.input_optinal1);


            optionalInput2 = (EditText) findViewById(R.id.optional2);
            optionalInput3 = (EditText) findViewById(R.id.optional3);
            optionalInput4 = (EditText) findViewById(R.id.optional4);
            optionalInput5 = (EditText) findViewById(R.id.optional5);
            optionalInput6 = (EditText) findViewById(R.id.optional6);
            optionalInput7 = (EditText) findViewById(R.id.optional7);
            optionalInput8 = (EditText) findViewById(R.id.optional8);
            optionalInput9 = (EditText) findViewById(R.id.optional9);
            errorLayout = (RelativeLayout) findViewById(R.id.providertextlayout);

            balanceTextAuto = (TextView) findViewById(R.id.balanceTextrole1auto);

            creditFlag = new String();

            // The contacts permission sheet is built once here and kept hidden. It is shown only
            // when the contacts permission flow needs it.
            permissionSheet = new BottomSheetDialog(ServiceProviderActivity.this);
            permissionView = getLayoutInflater().inflate(R.layout.contactspermissionfile, null);
            permissionText = permissionView.findViewById(R.id.permissiontext);
            permissionText.setText("Enable Contact Permission To Access Contacts");
            permissionSheet.setContentView(permissionView);
            permissionSheet.setCanceledOnTouchOutside(true);
            permissionSheet.hide();
            confirmButton = (Button_ipay) permissionView.findViewById(R.id.btn_confirm);
            // The sheet is dismissed before the settings screen opens, so it is already closed
            // when the user comes back.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permissionSheet.dismiss();
                    // Opens the system app-details page for this package, where the user can grant
                    // the contacts permission by hand.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:com.talreza"));
                    ServiceProviderActivity.this.startActivity(intent);
                }
            });


        // Shows the session balance with a rupee sign in front; a stored balance of 250 is shown
        // as "₹250". Any exception here is only logged, so a failure leaves the balance title
        // unchanged without stopping onCreate.
        try{

            balanceBuilder = new StringBuilder();
            balanceBuilder.append("₹");
            balanceBuilder.append(session.getValue("balance"));
            balanceTitle.setText(String.valueOf(balanceBuilder));
        }catch (Exception e){
            e.printStackTrace();
        }

            amountLayout = (TextInputLayout) findViewById(R.id.input_optinal2);
            accountInputLayout = (TextInputLayout) findViewById(R.id.input_optinal3);
        confirmLayout = (TextInputLayout) findViewById(R.id.input_optinal4);
            inputLayoutR = (TextInputLayout) findViewById(R.id.input_optinal5);
            inputLayoutS  = (TextInputLayout) findViewById(R.id.input_optinal6);
            inputLayoutU  = (TextInputLayout) findViewById(R.id.input_optinal7);
            inputLayoutW  = (TextInputLayout) findViewById(R.id.input_optinal8);
            detailLayout  = (TextInputLayout) findViewById(R.id.input_optinal9);

			// The shared search result is cleared before the search screen starts, so a result
			// left from an earlier search is not read back. Its result returns with request code
			// 1.
			fabSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.searchResult = "";
                Intent intent = new Intent(ServiceProviderActivity.this, CustomerSearch.class);
                startActivityForResult(intent, 1);
            }
        });

            // The listener has an empty body. Clicks on the account layout are consumed and
            // nothing happens.
            accountLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The date picker opens only when the first optional field's hint is exactly "Date of
            // Birth". For any other hint this click does nothing.
            accountLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hint must be set before this runs, because toString is called on it
                    // directly.
                    if (accountLayout2.getHint().toString().equals("Date of Birth")) {
                        Calendar c = Calendar.getInstance();
                        int year = c.get(Calendar.YEAR);
                        int month = c.get(Calendar.MONTH);
                        int day = c.get(Calendar.DAY_OF_MONTH);
                        // The month display name returned here is not used. The text comes from
                        // monthNames.
                        c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

                        DatePickerDialog datePickerDialog = new DatePickerDialog(ServiceProviderActivity.this,
                                R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day) {
                                // From this path the day is written without padding, so the 5th of
                                // March gives "5-Mar-" followed by the year.
                                optionalInput1.setText(day + "-" + monthNames[month] + "-" + year);
                            }
                        }, year, month, day);
                        datePickerDialog.setTitle("Select date");
                        datePickerDialog.show();
                    }
                }
            });

            // Same picker opened from the field itself. Here days below 10 are zero-padded, so the
            // 5th of March gives "05-Mar-" followed by the year.
            optionalInput1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (accountLayout2.getHint().toString().equals("Date of Birth")) {
                        Calendar c = Calendar.getInstance();
                        int year = c.get(Calendar.YEAR);
                        int month = c.get(Calendar.MONTH);
                        int day = c.get(Calendar.DAY_OF_MONTH);
                        c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

                        DatePickerDialog datePickerDialog = new DatePickerDialog(ServiceProviderActivity.this,
                                R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day) {
                                // days below 10 get a leading zero
                                if(day<10)
                                    optionalInput1.setText("0"+day + "-" + monthNames[month] + "-" + year);
                                else
                                optionalInput1.setText(day + "-" + monthNames[month] + "-" + year);
                            }
                        }, year, month, day);
                        datePickerDialog.setTitle("Select date");
                        datePickerDialog.show();
                    }
                }
            });

            // The provider list and map are reset on every creation, before any fetch can fill
            // them.
            fragmentManager = getSupportFragmentManager();
            providerList = new ArrayList<>();
            providerMap = new HashMap<String, String>();

            setupToolbar();

            // The contacts button is shown only to a logged-in session. If the check throws, the
            // button keeps the visibility set in the layout.
            try {
                if (SessionManager.isLoggedIn(AppUtils.sessionKey)) {
                    fab.setVisibility(View.VISIBLE);
                } else {
                    fab.setVisibility(View.GONE);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android M onward the contacts permission must be requested at runtime
                // before the contact list can be opened. Older versions open the contacts screen
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestContactsPermission();
                } else {
                    Intent intent = new Intent(ServiceProviderActivity.this, DisplayContacts.class);
                    startActivity(intent);
                }
            }
        });


        // Runs on every layout pass. A gap of more than 100 pixels between the root view and this
        // view is taken to mean the soft keyboard is open. The result is only logged and changes
        // no state.
        billSection.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = billSection.getRootView().getHeight() - billSection.getHeight();
                if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...

                    Log.e("MyActivity", "keyboard opened");

                } else {

                    Log.e("MyActivity", "keyboard closed");
                }
            }
        });
        // Returning false lets the default editor action run as well, so focus still moves and the
        // keyboard still closes as it normally would.
        accountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    Log.i("SearchProvider","Enter pressed");

                }
                return false;
            }
        });

        // On Enter, Next or Done, a page type starting with "recharge" hides the keyboard, looks
        // up the operator for the typed number and moves focus to the amount field. "recharges"
        // pages also match this prefix. The handler returns false, so the default editor action
        // still runs afterwards.
        autoAccountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // pageType is dereferenced here without a null check, so it must have been set
                    // from the intent before the user can press Enter.
                    if (pageType.startsWith("recharge")) {
                        hideKeyboard();
                        fetchOperator();
                        amountInput2.requestFocus();
                    }
                    Log.i("SearchProvider","Enter pressed");

                }
                return false;
            }
        });

            // Returns true, so every touch on the amount field is consumed here and only ACTION_UP
            // does anything. While the operator row is hidden on a "recharge/auto" page and the
            // number is longer than five characters, the operator lookup runs instead of opening
            // the keyboard. Otherwise the keyboard is requested.
            amountInput2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    boolean result = true;

                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        amountInput2.requestFocus();
                        if (autoOptionLayout.getVisibility() == View.VISIBLE) {

                            inputMethodManager.showSoftInput(amountInput2, InputMethodManager.SHOW_IMPLICIT);
                        } else {
                            if(autoAccountInput.getText().toString().length()>5 && pageType.startsWith("recharge/auto")){
                                hideKeyboard();
                                fetchOperator();
                            }else{

                            inputMethodManager.showSoftInput(amountInput2, InputMethodManager.SHOW_IMPLICIT);}
                        }

                    }

                    return result;
                }
            });

        // Any edit to the number clears its error and hides the offers link and the operator row.
        // An operator found for the previous number is not left on screen.
        autoAccountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                accountNoAutoInput.setError(null);
                accountNoAutoInput.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                offerPlansAuto.setVisibility(View.GONE);
                autoOptionLayout.setVisibility(View.GONE);

            }
        });

        appToolbar = (Toolbar) findViewById(R.id.toolbar1);

        // Tapping the toolbar clears every input and the scrolling notice, closes this screen and
        // opens the dashboard.
        appToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoAccountInput.setText("");
                accountInput.setText("");
                amountInput2.setText("");
                optionalInput1.setText("");
                optionalInput2.setText("");
                optionalInput3.setText("");
                optionalInput4.setText("");
                optionalInput5.setText("");
                optionalInput6.setText("");
                optionalInput7.setText("");
                optionalInput8.setText("");
                optionalInput9.setText("");
                scrollingCard.setVisibility(View.GONE);

                finish();
                Intent intent = new Intent(ServiceProviderActivity.this, SkyDashboardActivity.class);
                ServiceProviderActivity.this.startActivity(intent);
            }
        });

        items = new ArrayList<SeriesBag>();
        contactList =  new ArrayList<>();
        planItems = new ArrayList<SeriesBag>();
        providerCode = new String();
        zone = new String();
        actionCode = new String();

            // The returned intent is not used.
            getIntent();
            pageTitle = new String();
            hideKeyboard();

            // The "Selectedservice" value is read but not kept.
            getIntent().getStringExtra("Selectedservice");
            serviceType = getIntent().getStringExtra("type");
            position = getIntent().getIntExtra("position", 0);
            pageType = getIntent().getStringExtra("name");
            autoType = getIntent().getStringExtra("type_auto");
            pageName = getIntent().getStringExtra("pageName");
            // The launching intent must carry "itemid", because equals is called on it directly.
            // Codes "2", "3" and "133" give the titles Recharges, Bill Payments and Insurance. Any
            // other value leaves the title empty.
            itemId = getIntent().getStringExtra("itemid");
            if (itemId.equals("2")) {
                Log.d("pageTitle", "Recharges");
                pageTitle = "Recharges";
            }
            if (itemId.equals("3")) {
                Log.d("pageTitle", "Bill Payments");
                pageTitle = "Bill Payments";
            }
            if (itemId.equals("133")) {
                Log.d("pageTitle", "Insurance");
                pageTitle = "Insurance";
            }
        // Replaces the list created above with the intent's "data" extra, which may be null if the
        // extra is absent.
        items = (ArrayList<SeriesBag>) getIntent().getSerializableExtra("data");
            // After these calls, "recharges/mobile" ends with the auto layout shown and the normal
            // layout hidden. Other "recharges" pages end with both layouts visible. Only the final
            // call for each view decides what the user sees.
            if (pageType != null && pageType.equals("recharges/mobile")) {
                autoLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.VISIBLE);
                billHintText.setVisibility(View.VISIBLE);
                formLayout2.setVisibility(View.VISIBLE);
                autoLayout.setVisibility(View.VISIBLE);

                accountLayout.setVisibility(View.GONE);


            } else if (pageType != null && pageType.startsWith("recharges")) {
                autoLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.VISIBLE);
                billHintText.setVisibility(View.VISIBLE);
                formLayout2.setVisibility(View.VISIBLE);
                autoLayout.setVisibility(View.VISIBLE);
            } else {
                // "recharge/auto" uses the auto layout: the operator row stays hidden until a
                // lookup fills it, and the content view is made visible here. Every page outside
                // the "recharges" group hides the browse-plans link.
                if (pageType != null && pageType.equals("recharge/auto")) {
                    formLayout2.setVisibility(View.GONE);
                    amountInput3.setVisibility(View.VISIBLE);
                    accountLayout3.setVisibility(View.VISIBLE);
                    autoRecycler.setVisibility(View.VISIBLE);
                    billRecycler.setVisibility(View.GONE);
                    autoLayout.setVisibility(View.GONE);
                    accountLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.VISIBLE);
                    autoOptionLayout.setVisibility(View.GONE);

                    autoLayout.setVisibility(View.VISIBLE);
                    accountLayout.setVisibility(View.GONE);

                    accountLayout3.setHint("Enter number");
                    accountNoAutoInput.setHint("Enter Number");
                    amountInput3.setHint("Enter Amount");

                }
                billHintText.setVisibility(View.GONE);
            }

        // Every input gets its own watcher, bound to that field, which clears the field's error as
        // the user types.
        EditText editText = amountInput;
        editText.addTextChangedListener(new ErrorClearWatcher(editText));

       editText = amountInput2;
        editText.addTextChangedListener(new ErrorClearWatcher(editText));
        editText = accountInput;
        editText.addTextChangedListener(new ErrorClearWatcher(editText));
        editText = optionalInput1;
        editText.addTextChangedListener(new ErrorClearWatcher(editText));
        editText = optionalInput2;
        editText.addTextChangedListener(new ErrorClearWatcher(editText));
        editText = optionalInput3;
        editText.addTextChangedListener(new ErrorClearWatcher(editText));
        editText = optionalInput4;
        editText.addTextChangedListener(new ErrorClearWatcher(editText));
        editText = optionalInput5;
        editText.addTextChangedListener(new ErrorClearWatcher(editText));
        editText= optionalInput6;
        editText.addTextChangedListener(new ErrorClearWatcher(editText));
        editText= optionalInput7;
        editText.addTextChangedListener(new ErrorClearWatcher(editText));
        editText= optionalInput8;
        editText.addTextChangedListener(new ErrorClearWatcher(editText));
        editText = optionalInput9;
        editText.addTextChangedListener(new ErrorClearWatcher(editText));
        applyThemeStyle();
        // On "recharge/auto" pages, tapping an operator view reloads the provider list unless the
        // service type is DTH, where the tap does nothing. Other pages show the list already
        // loaded. serviceType must be non-null on auto pages.
        formLayout2.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    if (pageType.equals("recharge/auto")) {
                        if(!serviceType.equalsIgnoreCase("DTH")) {
                            fetchServiceProviders();
                        }

                    } else {
                        showServiceProviderView();
                    }
                }
            });


        autoOptionLayout.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    if (pageType.equals("recharge/auto")) {
                        if(!serviceType.equalsIgnoreCase("DTH")) {
                            fetchServiceProviders();
                        }
                    } else {
                        showServiceProviderView();
                    }
                }
            });

            inputField19.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    if (pageType.equals("recharge/auto")) {
                        if(!serviceType.equalsIgnoreCase("DTH")){
                            fetchServiceProviders();
                        }

                    } else {
                        showServiceProviderView();
                    }
                }
            });

            // This view reacts only on "recharge/auto" pages. It reuses the cached provider list
            // when one is loaded and fetches only when the list is null or empty.
            inputField23.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    if (pageType.equals("recharge/auto")) {
                        if(!serviceType.equalsIgnoreCase("DTH"))
                        {
                            if(providerItems!=null&&providerItems.size()>0){
                                showServiceProviderView();
                            }
                            else{
                                fetchServiceProviders();
                            }
                        }

                    }
                }
            });



        offerPlansAuto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    // DTH, ELECTRICITY and any "billpay" page request offers directly. Every other
                    // service opens the offer-plan screen with the "ROffer" plan type, the
                    // provider key, the number and the circle value.
                    if(serviceType.equals("DTH")||serviceType.equals("ELECTRICITY")||pageType.startsWith("billpay"))
                    {
                        requestOffers();

                    }else{
                        planTypeParam = new String();
                        planTypeParam = "ROffer";
                        Intent showPlans = new Intent(getApplicationContext(), OfferPlanActivity.class);
                        showPlans.putExtra("APIKEY",providerKey);
                        showPlans.putExtra("RCTYPE",serviceType);
                        // The auto form sends the number from the auto field. The normal form
                        // below sends it from the account field.
                        showPlans.putExtra("NUMBER", autoAccountInput.getText().toString());
                        showPlans.putExtra("OFFERCIRCLE",zone);
                        showPlans.putExtra("typeparamsforplans", planTypeParam);
                        startActivity(showPlans);
                    }
                }
            });

            descriptionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(serviceType.equals("DTH")||serviceType.equals("ELECTRICITY")||pageType.startsWith("billpay"))
                    {
                        requestOffers();

                    }else{
                        planTypeParam = new String();
                        planTypeParam = "ROffer";
                        Intent showPlans = new Intent(getApplicationContext(), OfferPlanActivity.class);
                        showPlans.putExtra("APIKEY",providerKey);
                        showPlans.putExtra("RCTYPE",serviceType);
                        showPlans.putExtra("NUMBER",accountInput.getText().toString());
                        showPlans.putExtra("OFFERCIRCLE",zone);
                        showPlans.putExtra("typeparamsforplans", planTypeParam);
                        startActivity(showPlans);
                    }
                }
            });



        // Browsing plans needs a valid number first. On "recharge/auto" pages an empty field gets
        // an inline error and fewer than 10 characters shows a toast. Other pages check the
        // account number against accountNoPattern, which must already be set or matches throws and
        // the exception is only logged.
        billHintText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        planTypeParam = new String();
                        planTypeParam = "plans";
                        if (pageType != null && pageType.equals("recharge/auto")) {
                            if (autoAccountInput.getText().toString().length() > 0) {
                                if (autoAccountInput.getText().toString().length() < 10) {
                                    Toast toast = Toast.makeText(ServiceProviderActivity.this, "Invalid Number", Toast.LENGTH_SHORT);
                                    toast.show();
                                } else {
                                    Intent showPlans = new Intent(getApplicationContext(), ShowPlansActivity.class);
                                    showPlans.putExtra("APIKEY", providerKey);
                                    showPlans.putExtra("RCTYPE", serviceType);
                                    showPlans.putExtra("NUMBER", autoAccountInput.getText().toString());
                                    showPlans.putExtra("OFFERCIRCLE", zone);
                                    showPlans.putExtra("typeparamsforplans", planTypeParam);
                                    startActivity(showPlans);
                                }
                            } else {
                                accountNoAutoInput.setError("Enter Number");
                            }
                        } else {
                            if (accountInput.getText().toString().length() > 0) {
                                if (accountInput.getText().toString().trim().matches(accountNoPattern)) {
                                    Intent showPlans = new Intent(getApplicationContext(), ShowPlansActivity.class);
                                    showPlans.putExtra("APIKEY",providerKey);
                                    showPlans.putExtra("RCTYPE",serviceType);
                                    showPlans.putExtra("NUMBER",accountInput.getText().toString());
                                    showPlans.putExtra("OFFERCIRCLE",zone);
                                    showPlans.putExtra("typeparamsforplans", planTypeParam);
                                    startActivity(showPlans);
                                } else {
                                    Toast toast = Toast.makeText(ServiceProviderActivity.this, accountNoError, Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            } else {
                                accountLayout3.setError(accountNoError);
                            }
                        }
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });



            // Validation runs top to bottom and stops at the first failing field: it sets an
            // inline error or shows a toast, and only a fully valid form reaches the estimate
            // check. When there is no network, a snackbar is shown instead of a request being
            // sent.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        lastError2 = "";
                        // automatic recharge: number and amount only
                        if (pageType.equalsIgnoreCase("recharge/auto")) {
                            if (autoAccountInput.getText().toString().length() <= 0) {
                                accountNoAutoInput.setError("Enter Number");
                            } else if (amountInput2.getText().toString().length() <= 0) {
                                amountInput3.setError("Enter Amount");
                            } else if (autoAccountInput.getText().toString().length() < 5) {
                                accountNoAutoInput.setError("Invalid Number");
                            } else if (isNetworkAvailable()) {
                                checkPaymentEstimate();
                            } else {
                                showNoInternetSnackbar();
                            }
                        }
                        // other services: each field with a label is required and checked against its pattern
                        else if (!accountNoLabel.equals("")) {
                            if (accountInput.getText().toString().length() <= 0) {
                                accountLayout3.setError(accountNoError);
                            } else if (!accountInput.getText().toString().trim().matches(accountNoPattern)) {
                                Toast toast = Toast.makeText(ServiceProviderActivity.this, accountNoError, Toast.LENGTH_SHORT);
                                toast.show();
                            } else if (!amountLabel.equals("")) {
                                if (amountInput2.getText().toString().length() <= 0) {
                                    amountInput3.setError(amountError);
                                } else if (fieldHintA.equals("")) {
                                    if (!customerMobileLabel.equals("") && amountInput.getText().toString().equals("")) {
                                        amountInput.setError(customerMobileError);
                                    } else if (isNetworkAvailable()) {
                                        checkPaymentEstimate();
                                    } else {
                                        showNoInternetSnackbar();
                                    }
                                } else if (optionalInput1.getText().toString().length() <= 0) {
                                    accountLayout2.setError(optional1Error);
                                } else if (!optionalInput1.getText().toString().trim().matches(optional1Pattern)) {
                                    Toast toast = Toast.makeText(ServiceProviderActivity.this, optional1Error, Toast.LENGTH_SHORT);
                                    toast.show();
                                } else if (fieldHintB.equals("")) {
                                    if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                        confirmInput.setError(customerMobileError);
                                    } else if (isNetworkAvailable()) {
                                        checkPaymentEstimate();
                                    } else {
                                        showNoInternetSnackbar();
                                    }
                                } else if (optionalInput2.getText().toString().length() <= 0) {
                                    amountLayout.setError(optional2Error);
                                } else if (!optionalInput2.getText().toString().trim().matches(optional2Pattern)) {
                                    Toast toast = Toast.makeText(ServiceProviderActivity.this, optional2Error, Toast.LENGTH_SHORT);
                                    toast.show();
                                } else if (fieldHintC.equals("")) {
                                    if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                        confirmInput.setError(customerMobileError);
                                    } else if (isNetworkAvailable()) {
                                        checkPaymentEstimate();
                                    } else {
                                        showNoInternetSnackbar();
                                    }
                                } else if (optionalInput3.getText().toString().length() <= 0) {
                                    accountInputLayout.setError(optional3Error);
                                } else if (!optionalInput3.getText().toString().trim().matches(optional3Pattern)) {
                                    Toast toast = Toast.makeText(ServiceProviderActivity.this, optional3Error, Toast.LENGTH_SHORT);
                                    toast.show();
                                } else if (fieldHintD.equals("")) {
                                    if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                        confirmInput.setError(customerMobileError);
                                    } else if (isNetworkAvailable()) {
                                        checkPaymentEstimate();
                                    } else {
                                        showNoInternetSnackbar();
                                    }
                                } else if (optionalInput4.getText().toString().length() <= 0) {
                                    confirmLayout.setError(optional4Error);
                                } else if (!optionalInput4.getText().toString().trim().matches(optional4Pattern)) {
                                    Toast toast = Toast.makeText(ServiceProviderActivity.this, optional4Error, Toast.LENGTH_SHORT);
                                    toast.show();
                                } else if (fieldHintE.equals("")) {
                                    if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                        confirmInput.setError(customerMobileError);
                                    } else if (isNetworkAvailable()) {
                                        checkPaymentEstimate();
                                    } else {
                                        showNoInternetSnackbar();
                                    }
                                } else if (optionalInput5.getText().toString().length() <= 0) {
                                    inputLayoutR.setError(optional5Error);
                                } else if (!optionalInput5.getText().toString().trim().matches(optional5Pattern)) {
                                    Toast toast = Toast.makeText(ServiceProviderActivity.this, optional5Error, Toast.LENGTH_SHORT);
                                    toast.show();
                                } else if (fieldHintF.equals("")) {
                                    if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                        confirmInput.setError(customerMobileError);
                                    } else if (isNetworkAvailable()) {
                                        checkPaymentEstimate();
                                    } else {
                                        showNoInternetSnackbar();
                                    }
                                } else if (optionalInput6.getText().toString().length() <= 0) {
                                    inputLayoutS.setError(optional6Error);
                                } else if (!optionalInput6.getText().toString().trim().matches(optional6Pattern)) {
                                    Toast toast = Toast.makeText(ServiceProviderActivity.this, optional6Error, Toast.LENGTH_SHORT);
                                    toast.show();
                                } else if (fieldHintG.equals("")) {
                                    if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                        confirmInput.setError(customerMobileError);
                                    } else if (isNetworkAvailable()) {
                                        checkPaymentEstimate();
                                    } else {
                                        showNoInternetSnackbar();
                                    }
                                } else if (optionalInput7.getText().toString().length() <= 0) {
                                    inputLayoutU.setError(optional7Error);
                                } else if (!optionalInput7.getText().toString().trim().matches(optional7Pattern)) {
                                    Toast toast = Toast.makeText(ServiceProviderActivity.this, optional7Error, Toast.LENGTH_SHORT);
                                    toast.show();
                                } else if (!fieldHintH.equals("")) {
                                    if (optionalInput8.getText().toString().length() > 0) {
                                        if (!optionalInput8.getText().toString().trim().matches(optional8Pattern)) {
                                            Toast toast = Toast.makeText(ServiceProviderActivity.this, optional8Error, Toast.LENGTH_SHORT);
                                            toast.show();
                                        }
                                    } else {
                                        inputLayoutW.setError(optional8Error);
                                    }
                                } else if (!fieldHintI.equals("")) {
                                    if (optionalInput9.getText().toString().length() > 0) {
                                        if (!optionalInput9.getText().toString().trim().matches(optional9Pattern)) {
                                            Toast toast = Toast.makeText(ServiceProviderActivity.this, optional9Error, Toast.LENGTH_SHORT);
                                            toast.show();
                                        }
                                    } else {
                                        detailLayout.setError(optional9Error);
                                    }
                                } else if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                    confirmInput.setError(customerMobileError);
                                } else if (isNetworkAvailable()) {
                                    checkPaymentEstimate();
                                } else {
                                    showNoInternetSnackbar();
                                }
                            } else if (fieldHintA.equals("")) {
                                if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                    confirmInput.setError(customerMobileError);
                                } else if (isNetworkAvailable()) {
                                    checkPaymentEstimate();
                                } else {
                                    showNoInternetSnackbar();
                                }
                            } else if (optionalInput1.getText().toString().length() <= 0) {
                                accountLayout2.setError(optional1Error);
                            } else if (!optionalInput1.getText().toString().trim().matches(optional1Pattern)) {
                                Toast toast = Toast.makeText(ServiceProviderActivity.this, optional1Error, Toast.LENGTH_SHORT);
                                toast.show();
                            } else if (fieldHintB.equals("")) {
                                if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                    confirmInput.setError(customerMobileError);
                                } else if (isNetworkAvailable()) {
                                    checkPaymentEstimate();
                                } else {
                                    showNoInternetSnackbar();
                                }
                            } else if (optionalInput2.getText().toString().length() <= 0) {
                                amountLayout.setError(optional2Error);
                            } else if (!optionalInput2.getText().toString().trim().matches(optional2Pattern)) {
                                Toast toast = Toast.makeText(ServiceProviderActivity.this, optional2Error, Toast.LENGTH_SHORT);
                                toast.show();
                            } else if (fieldHintC.equals("")) {
                                if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                    confirmInput.setError(customerMobileError);
                                } else if (isNetworkAvailable()) {
                                    checkPaymentEstimate();
                                } else {
                                    showNoInternetSnackbar();
                                }
                            } else if (optionalInput3.getText().toString().length() <= 0) {
                                accountInputLayout.setError(optional3Error);
                            } else if (!optionalInput3.getText().toString().trim().matches(optional3Pattern)) {
                                Toast toast = Toast.makeText(ServiceProviderActivity.this, optional3Error, Toast.LENGTH_SHORT);
                                toast.show();
                            } else if (fieldHintD.equals("")) {
                                if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                    confirmInput.setError(customerMobileError);
                                } else if (isNetworkAvailable()) {
                                    checkPaymentEstimate();
                                } else {
                                    showNoInternetSnackbar();
                                }
                            } else if (optionalInput4.getText().toString().length() <= 0) {
                                confirmLayout.setError(optional4Error);
                            } else if (!optionalInput4.getText().toString().trim().matches(optional4Pattern)) {
                                Toast toast = Toast.makeText(ServiceProviderActivity.this, optional4Error, Toast.LENGTH_SHORT);
                                toast.show();
                            } else if (fieldHintE.equals("")) {
                                if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                    confirmInput.setError(customerMobileError);
                                } else if (isNetworkAvailable()) {
                                    checkPaymentEstimate();
                                } else {
                                    showNoInternetSnackbar();
                                }
                            } else if (optionalInput5.getText().toString().length() <= 0) {
                                inputLayoutR.setError(optional5Error);
                            } else if (!optionalInput5.getText().toString().trim().matches(optional5Pattern)) {
                                Toast toast = Toast.makeText(ServiceProviderActivity.this, optional5Error, Toast.LENGTH_SHORT);
                                toast.show();
                            } else if (fieldHintF.equals("")) {
                                if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                    confirmInput.setError(customerMobileError);
                                } else if (isNetworkAvailable()) {
                                    checkPaymentEstimate();
                                } else {
                                    showNoInternetSnackbar();
                                }
                            } else if (optionalInput6.getText().toString().length() <= 0) {
                                inputLayoutS.setError(optional6Error);
                            } else if (!optionalInput6.getText().toString().trim().matches(optional6Pattern)) {
                                Toast toast = Toast.makeText(ServiceProviderActivity.this, optional6Error, Toast.LENGTH_SHORT);
                                toast.show();
                            } else if (fieldHintG.equals("")) {
                                if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                    confirmInput.setError(customerMobileError);
                                } else if (isNetworkAvailable()) {
                                    checkPaymentEstimate();
                                } else {
                                    showNoInternetSnackbar();
                                }
                            } else if (optionalInput7.getText().toString().length() <= 0) {
                                inputLayoutU.setError(optional7Error);
                            } else if (!optionalInput7.getText().toString().trim().matches(optional7Pattern)) {
                                Toast toast = Toast.makeText(ServiceProviderActivity.this, optional7Error, Toast.LENGTH_SHORT);
                                toast.show();
                            } else if (!fieldHintH.equals("")) {
                                if (optionalInput8.getText().toString().length() > 0) {
                                    if (!optionalInput8.getText().toString().trim().matches(optional8Pattern)) {
                                        Toast toast = Toast.makeText(ServiceProviderActivity.this, optional8Error, Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                } else {
                                    inputLayoutW.setError(optional8Error);
                                }
                            } else if (!fieldHintI.equals("")) {
                                if (optionalInput9.getText().toString().length() > 0) {
                                    if (!optionalInput9.getText().toString().trim().matches(optional9Pattern)) {
                                        Toast toast = Toast.makeText(ServiceProviderActivity.this, optional9Error, Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                } else {
                                    detailLayout.setError(optional9Error);
                                }
                            } else if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                amountInput.setError(customerMobileError);
                            } else if (isNetworkAvailable()) {
                                checkPaymentEstimate();
                            } else {
                                showNoInternetSnackbar();
                            }
                        } else if (amountLabel.equals("")) {
                            if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                confirmInput.setError(customerMobileError);
                            } else if (isNetworkAvailable()) {
                                checkPaymentEstimate();
                            } else {
                                showNoInternetSnackbar();
                            }
                        } else if (amountInput2.getText().toString().length() <= 0) {
                            amountInput3.setError(amountError);
                        } else if (fieldHintA.equals("")) {
                            if (!customerMobileLabel.equals("") && amountInput.getText().toString().equals("")) {
                                amountInput.setError(customerMobileError);
                            } else if (isNetworkAvailable()) {
                                checkPaymentEstimate();
                            } else {
                                showNoInternetSnackbar();
                            }
                        } else if (optionalInput1.getText().toString().length() <= 0) {
                            accountLayout2.setError(optional1Error);
                        } else if (!optionalInput1.getText().toString().trim().matches(optional1Pattern)) {
                            Toast toast = Toast.makeText(ServiceProviderActivity.this, optional1Error, Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (fieldHintB.equals("")) {
                            if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                confirmInput.setError(customerMobileError);
                            } else if (isNetworkAvailable()) {
                                checkPaymentEstimate();
                            } else {
                                showNoInternetSnackbar();
                            }
                        } else if (optionalInput2.getText().toString().length() <= 0) {
                            amountLayout.setError(optional2Error);
                        } else if (!optionalInput2.getText().toString().trim().matches(optional2Pattern)) {
                            Toast toast = Toast.makeText(ServiceProviderActivity.this, optional2Error, Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (fieldHintC.equals("")) {
                            if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                confirmInput.setError(customerMobileError);
                            } else if (isNetworkAvailable()) {
                                checkPaymentEstimate();
                            } else {
                                showNoInternetSnackbar();
                            }
                        } else if (optionalInput3.getText().toString().length() <= 0) {
                            accountInputLayout.setError(optional3Error);
                        } else if (!optionalInput3.getText().toString().trim().matches(optional3Pattern)) {
                            Toast toast = Toast.makeText(ServiceProviderActivity.this, optional3Error, Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (fieldHintD.equals("")) {
                            if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                confirmInput.setError(customerMobileError);
                            } else if (isNetworkAvailable()) {
                                checkPaymentEstimate();
                            } else {
                                showNoInternetSnackbar();
                            }
                        } else if (optionalInput4.getText().toString().length() <= 0) {
                            confirmLayout.setError(optional4Error);
                        } else if (!optionalInput4.getText().toString().trim().matches(optional4Pattern)) {
                            Toast toast = Toast.makeText(ServiceProviderActivity.this, optional4Error, Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (fieldHintE.equals("")) {
                            if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                confirmInput.setError(customerMobileError);
                            } else if (isNetworkAvailable()) {
                                checkPaymentEstimate();
                            } else {
                                showNoInternetSnackbar();
                            }
                        } else if (optionalInput5.getText().toString().length() <= 0) {
                            inputLayoutR.setError(optional5Error);
                        } else if (!optionalInput5.getText().toString().trim().matches(optional5Pattern)) {
                            Toast toast = Toast.makeText(ServiceProviderActivity.this, optional5Error, Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (fieldHintF.equals("")) {
                            if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                confirmInput.setError(customerMobileError);
                            } else if (isNetworkAvailable()) {
                                checkPaymentEstimate();
                            } else {
                                showNoInternetSnackbar();
                            }
                        } else if (optionalInput6.getText().toString().length() <= 0) {
                            inputLayoutS.setError(optional6Error);
                        } else if (!optionalInput6.getText().toString().trim().matches(optional6Pattern)) {
                            Toast toast = Toast.makeText(ServiceProviderActivity.this, optional6Error, Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (fieldHintG.equals("")) {
                            if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                                confirmInput.setError(customerMobileError);
                            } else if (isNetworkAvailable()) {
                                checkPaymentEstimate();
                            } else {
                                showNoInternetSnackbar();
                            }
                        } else if (optionalInput7.getText().toString().length() <= 0) {
                            inputLayoutU.setError(optional7Error);
                        } else if (!optionalInput7.getText().toString().trim().matches(optional7Pattern)) {
                            Toast toast = Toast.makeText(ServiceProviderActivity.this, optional7Error, Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (!fieldHintH.equals("")) {
                            if (optionalInput8.getText().toString().length() > 0) {
                                if (!optionalInput8.getText().toString().trim().matches(optional8Pattern)) {
                                    Toast toast = Toast.makeText(ServiceProviderActivity.this, optional8Error, Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            } else {
                                inputLayoutW.setError(optional8Error);
                            }
                        } else if (!fieldHintI.equals("")) {
                            if (optionalInput9.getText().toString().length() > 0) {
                                if (!optionalInput9.getText().toString().trim().matches(optional9Pattern)) {
                                    Toast toast = Toast.makeText(ServiceProviderActivity.this, optional9Error, Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            } else {
                                detailLayout.setError(optional9Error);
                            }
                        } else if (!customerMobileLabel.equals("") && amountInput.getText().toString().length() <= 0) {
                            confirmInput.setError(customerMobileError);
                        } else if (isNetworkAvailable()) {
                            checkPaymentEstimate();
                        } else {
                            showNoInternetSnackbar();
                        }
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // Providers load at once for every page except "recharge/auto". On those pages they
            // load only when the user taps an operator view.
            setupHorizontalList();
            if(!pageType.equals("recharge/auto")){
                fetchServiceProviders();
            }

            fetchScrollingNotification();
    }

}
