/*
 * Shows payment gateway transaction history fetched from a REST endpoint, either as a RecyclerView
 * of cards or as a TableLayout built by hand inside a horizontal scroll view. onCreate binds the
 * views, wires the floating action button menu and calls loadHistory. The asynchronous callback of
 * loadHistory parses the JSON reply into ContactInfo items, hands them to
 * PaymentGatewayHistoryAdapter, and rebuilds the table through addHeaderRow and then
 * populateDataRows. The filter popup collects a date range, a transaction id and a status, and
 * Apply copies them into the fields that loadHistory reads when it builds the request. Transaction
 * id and status are kept in static fields shared by every instance, and onCreate and onDestroy
 * reset them to empty. Toolbar, button and table text colors come from values stored in
 * SessionManager.
 */
package com.talreza;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PaymentGatewayHistoryAdapter;
import app.menu.ContactInfo;

import callback.ApiService;

import com.talreza.Common.RestClient;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import listeners.DialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Keeps the fetched records in historyItems. It also holds the cell views of the table row being
 * built in fields, which populateDataRows overwrites for each record before coloring that row.
 */
public class PaymentGatewayHistoryActivity extends AppCompatActivity {
    private SimpleDateFormat dateFormat;
    TextView fromDateInput;
    TextView toDateInput;
    PaymentGatewayHistoryAdapter historyAdapter;
    RecyclerView historyRecyclerView;
    Edittext_ipay statusInput;
    Edittext_ipay txnIdInput;
    Menu menu;
    /**
     * These are the cells of the data row currently being built. populateDataRows reassigns them
     * for every record, so after the loop they point at the last row's cells.
     */
    TextView cellEmail;
    TextView cellMobile;
    TextView cellReason;
    TextView cellRAmount;
    TextView cellStatus;
    TextView cellTxnId;
    /**
     * The scrolling table and its container are always shown together for the table layout and
     * hidden together for the card list.
     */
    public HorizontalScrollView tableScrollView;
    public LinearLayout tableContainer;
    LinearLayout fabEditLayout;
    LinearLayout fabPhotoLayout;
    FontTextView noDataText;
    FontTextView titleText;
    ImageView backButton;
    FloatingActionButton photoFab;
    /**
     * tableViewLayout and listViewLayout are entries of the FAB menu that switch between the table
     * and the card list. They are not the containers that hold the data.
     */
    LinearLayout tableViewLayout;
    LinearLayout listViewLayout;
    FloatingActionButton filterFab;
    LinearLayout fabSettingsLayout;
    /**
     * Holds the raw reply body, turned back into a JSON string by Gson, so that org.json can parse
     * it and AppUtils.getJsonValue can read single keys from it.
     */
    String responseJson;
    /**
     * Holds the server's message from the latest reply. Both dialogs show it, and a null or empty
     * value makes showErrorDialog fall back to generic text.
     */
    String errorMessage;
    MessageDialog alertDialog;
    /**
     * Both addHeaderRow and populateDataRows only append rows to this table, so loadHistory
     * empties it before each rebuild.
     */
    TableLayout dayTable;
    TableRow currentRow;
    /**
     * Supplies color, fontcolor and clickaction for the display, plus the session values that
     * loadHistory sends with each request.
     */
    SessionManager preferences;
    String colorHex;
    String fontColorHex;
    Toolbar toolbar;
    LoadingDialog progressDialog;
    /**
     * The card adapter and the table builder both read this list. loadHistory clears it before
     * each request and refills it from the reply's data array.
     */
    ArrayList<ContactInfo> historyItems = new ArrayList<>();
    String selectedStatus = "";
    private String selectedOption = "";
    ArrayList<String> statusOptions;
    /**
     * True while the FAB menu is open. Only showFabLayouts and hideFabLayouts write it, and a tap
     * on filterFab toggles on its value.
     */
    private boolean fabMenuOpen = false;
    /**
     * fromDate and toDate are the dates sent to the server, year first. Only the date pickers set
     * them, and each opening of the filter popup resets them to null. A null value is sent as an
     * empty string.
     */
    String fromDate;
    String toDate;
    /**
     * Set to card or table when the user picks a layout from the FAB menu.
     */
    public String viewMode = "";

    /**
     * These are static, so their values outlive a single activity instance for as long as the
     * process lives. onCreate and onDestroy both reset them to empty.
     */
    static String previousFilterDateA = "", previousFilterDateB = "";
    /**
     * filterStatus and filterTxnId are the values loadHistory actually sends as status and txn_id.
     * Only the Apply button writes them, copying from the popup's fields.
     */
    static String filterStatus = "", filterTxnId = "";

    /**
     * These three cells join the other cell fields above and are reassigned the same way for each
     * data row.
     */
    TextView cellSerial;
    TextView cellAmount;
    TextView cellDate;

    /**
     * Holds the record being filled inside the parse loop of loadHistory before it is added to
     * historyItems.
     */
    ContactInfo currentItem;

    /**
     * Opens the FAB menu. Only the photo entry, which leads to the filter popup, becomes visible.
     * The edit, table and list entries are set to GONE, so they take no space at all.
     */
    private void showFabLayouts() {
        this.fabEditLayout.setVisibility(View.GONE);
        this.fabPhotoLayout.setVisibility(View.VISIBLE);
        this.tableViewLayout.setVisibility(View.GONE);
        this.listViewLayout.setVisibility(View.GONE);
        this.fabMenuOpen = true;
    }

    /**
     * Creates a fresh LoadingDialog on every call and stores it in progressDialog, replacing the
     * previous reference. hideProgress can therefore only reach the dialog shown most recently.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Needs showProgress to have run first, otherwise progressDialog is null. loadHistory always
     * calls showProgress before its callbacks can get here.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Walks the view tree depth-first and turns every TextView white. A view is tested as a
     * TextView first; any other ViewGroup is recursed into child by child.
     */
    private void tintTextWhite(View v) {
        if (v == null) {
            return;
        }
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(Color.WHITE);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tintTextWhite(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /**
     * INVISIBLE hides the four menu entries but keeps their space in the layout. onCreate calls
     * this once so the menu starts closed, and scrolling down calls it again.
     */
    private void hideFabLayouts() {
        this.fabEditLayout.setVisibility(View.INVISIBLE);
        this.fabPhotoLayout.setVisibility(View.INVISIBLE);
        this.tableViewLayout.setVisibility(View.INVISIBLE);
        this.listViewLayout.setVisibility(View.INVISIBLE);
        this.fabMenuOpen = false;
    }

    /**
     * Attaches to the card list only, so scrolling the table does not affect the FAB.
     */
    void setScrollListener() {
        this.historyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy means the user is scrolling down the list. In that case the menu
                // closes and the FAB hides. Any upward or zero scroll shows the FAB again without
                // reopening the menu.
                if (dy > 0) {
                    PaymentGatewayHistoryActivity.this.hideFabLayouts();
                    PaymentGatewayHistoryActivity.this.filterFab.hide();
                } else {
                    PaymentGatewayHistoryActivity.this.filterFab.show();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Points at the most recently opened filter popup. It is replaced on every showFilterPopup
     * call and dismissed by Apply and by a tap on the popup's toolbar.
     */
    PopupWindow filterPopup;
    /**
     * Inflates a fresh filter layout on every call and rebinds fromDateInput, toDateInput,
     * txnIdInput and statusInput to its views. All later handlers and loadHistory's inputs
     * therefore refer to the newest popup.
     */
    public void showFilterPopup() {

        View popupView = getLayoutInflater().inflate(R.layout.payment_gateway_history_filter, null);
        RelativeLayout toolbar = popupView.findViewById(R.id.toolbar1);
        Button apply = popupView.findViewById(R.id.btn_apply);
        fromDateInput = popupView.findViewById(R.id.from_date);
        toDateInput = popupView.findViewById(R.id.to_date);
        // Picked dates are dropped at each opening, and the new layout's date fields start empty.
        // The next request carries a date range only if dates are picked again before Apply.
        fromDate = null;
        toDate = null;
        txnIdInput = popupView.findViewById(R.id.txnId);
        statusInput = popupView.findViewById(R.id.select);
        Button clear = popupView.findViewById(R.id.clear);
        TextView back_btn = popupView.findViewById(R.id.back_btn);

        // The drop-down arrow on the right of the status field marks it as a picker rather than a
        // text field.
        Drawable downImg = AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black);
        statusInput.setCompoundDrawablesWithIntrinsicBounds(null, null, downImg, null);
        back_btn.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);
        // A tap on the popup's own toolbar dismisses the popup without applying anything.
        toolbar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });

        // Any failure in this block is swallowed, such as a missing or badly formed stored color
        // that makes Color.parseColor throw. From the failing call onward, the views keep their
        // layout colors.
        try {
            colorHex = preferences.getString("color");
            fontColorHex = preferences.getString("fontcolor");
            fromDateInput.setTextColor(Color.parseColor(colorHex));
            toDateInput.setTextColor(Color.parseColor(colorHex));
            txnIdInput.setTextColor(Color.parseColor(colorHex));
            statusInput.setTextColor(Color.parseColor(colorHex));
            clear.setTextColor(Color.parseColor(colorHex));

            Log.d("Color", colorHex);
            // A theme color of exactly #ffffffff leaves the toolbar and Apply button backgrounds
            // as the layout defines them. Any other parsed value paints both.
            if (!colorHex.equals("#ffffffff") && !colorHex.equals("")) {
                toolbar.setBackgroundColor(Color.parseColor(colorHex));
                apply.setBackgroundColor(Color.parseColor(colorHex));
            }
        } catch (Exception e) {

        }

        getResources().getStringArray(R.array.months);
        // The popup is full screen, and the last argument makes it focusable, so it receives key
        // events such as back while it is open.
        filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // A background drawable, here one without a bitmap, is set so that the popup can be
        // dismissed by touches outside its content.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // filterFab only supplies a window token here. Gravity.CENTER with zero offsets places the
        // popup in the middle of the screen.
        filterPopup.showAtLocation(filterFab, Gravity.CENTER, 0, 0);

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // filterAction is null until the first Apply, so the first press shows the helper
                // with an empty message. Later presses find it holding filter, reset it and show
                // Applying Filter.., and it is set back to filter further down.
                if (filterAction != null && filterAction.length() > 0) {
                    filterAction = "";
                    ProgressDialogHelper.getInstance().show(PaymentGatewayHistoryActivity.this, "Loading", "Applying Filter..");
                } else {
                    ProgressDialogHelper.getInstance().show(PaymentGatewayHistoryActivity.this, "Loading", "");
                }
                // Status and transaction id are copied into the static filter fields that
                // loadHistory reads. The dates need no copy, because loadHistory reads fromDate
                // and toDate directly.
                selectedStatus = statusInput.getText().toString();
                previousFilterDateA = savedFilterDateA;
                previousFilterDateB = savedFilterDateB;
                filterStatus = selectedStatus;
                filterTxnId = txnIdInput.getText().toString();
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                filterAction = "filter";
                // loadHistory dismisses ProgressDialogHelper in both of its callbacks, which
                // closes the dialog shown at the top of this handler.
                loadHistory();
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the visible fields and the picked dates. The static filters
                // keep their values until Apply is pressed again.
                fromDateInput.setText("");
                toDateInput.setText("");
                fromDate = null;
                toDate = null;
                txnIdInput.setText("");
                statusInput.setText("");
            }
        });
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        fromDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each time, the picker opens on today's date rather than on an earlier pick.
                final Calendar calendar = Calendar.getInstance();
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(PaymentGatewayHistoryActivity.this, R.style.DatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // DatePicker months are zero-based, so one is added. The branches
                                // zero-pad a month or day below ten. For example, monthOfYear 2
                                // and dayOfMonth 5 give mo 3, display text 05-03-year and fromDate
                                // year-03-05. The field shows the day first, while the request
                                // value puts the year first.
                                int mo = monthOfYear + 1;
                                if (mo < 10) {
                                    if (dayOfMonth >= 10) {
                                        fromDateInput.setText((dayOfMonth) + "-0" + mo + "-" + year);
                                        fromDate = year + "-0" + mo + "-" + dayOfMonth;
                                    } else {
                                        fromDateInput.setText("0" + (dayOfMonth) + "-0" + mo + "-" + year);
                                        fromDate = year + "-0" + mo + "-0" + dayOfMonth;
                                    }
                                } else {
                                    if (dayOfMonth >= 10) {
                                        fromDateInput.setText((dayOfMonth) + "-" + mo + "-" + year);
                                        fromDate = year + "-" + mo + "-" + dayOfMonth;
                                    } else {
                                        fromDateInput.setText("0" + (dayOfMonth) + "-" + mo + "-" + year);
                                        fromDate = year + "-" + mo + "-0" + dayOfMonth;
                                    }
                                }
                                String selected = fromDate;
                                Log.d("from", selected);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });

        // The To picker is refused while the From field's visible text is empty. The check reads
        // that text rather than fromDate, so after Clear a From date must be chosen again first.
        toDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String from = fromDateInput.getText().toString();
                if (from.length() == 0) {
                    Toast.makeText(PaymentGatewayHistoryActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                } else {
                    final Calendar calendar = Calendar.getInstance();
                    int mYear = calendar.get(Calendar.YEAR);
                    int mMonth = calendar.get(Calendar.MONTH);
                    int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(PaymentGatewayHistoryActivity.this, R.style.DatePickerDialogTheme,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                      int dayOfMonth) {
                                    // Uses the same month offset and zero padding as the From
                                    // picker, but writes toDateInput and toDate.
                                    int mo = monthOfYear + 1;
                                    if (mo < 10) {
                                        if (dayOfMonth >= 10) {
                                            toDateInput.setText((dayOfMonth) + "-0" + mo + "-" + year);
                                            toDate = year + "-0" + mo + "-" + dayOfMonth;
                                        } else {
                                            toDateInput.setText("0" + (dayOfMonth) + "-0" + mo + "-" + year);
                                            toDate = year + "-0" + mo + "-0" + dayOfMonth;
                                        }
                                    } else {
                                        if (dayOfMonth >= 10) {
                                            toDateInput.setText((dayOfMonth) + "-" + mo + "-" + year);
                                            toDate = year + "-" + mo + "-" + dayOfMonth;
                                        } else {
                                            toDateInput.setText("0" + (dayOfMonth) + "-" + mo + "-" + year);
                                            toDate = year + "-" + mo + "-0" + dayOfMonth;
                                        }
                                    }
                                    String selected = toDate;
                                    Log.d("To", selected);
                                }
                            }, mYear, mMonth, mDay);
                    datePickerDialog.setTitle("Select date");
                    datePickerDialog.show();
                }
            }
        });
        // The four status choices are rebuilt on every tap and passed to showOptionDialog with the
        // key order. That key is what makes the chosen value land in statusInput.
        statusInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusOptions = new ArrayList<>();
                statusOptions.add("PENDING");
                statusOptions.add("CANCEL");
                statusOptions.add("FAILURE");
                statusOptions.add("SUCCESS");

                showOptionDialog("order", statusOptions);
            }
        });
    }

    /**
     * With no server message it shows generic text; otherwise it shows errorMessage under an Oops
     * title. Confirming only dismisses the dialog, and the activity stays open.
     */
    public void showErrorDialog() {
        this.alertDialog = new MessageDialog(this);
        if (this.errorMessage == null || this.errorMessage.equals("")) {
            this.alertDialog.setTitle("Something Went Wrong");
            this.alertDialog.setMessage("Try again Later");
        } else {
            this.alertDialog.setTitle("Oops");
            this.alertDialog.setMessage(this.errorMessage);
        }
        this.alertDialog.setButtonText("OK");
        this.alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                PaymentGatewayHistoryActivity.this.alertDialog.dismiss();
            }
        });
        this.alertDialog.show();
    }

    /**
     * Used when a reply carries Action 5. It shows the server's message with an empty title.
     * Confirming finishes this activity and starts Splash, so the user leaves the report entirely.
     */
    public void showSessionExpiredDialog() {
        try {
            this.alertDialog = new MessageDialog(this);
            this.alertDialog.setTitle("");
            this.alertDialog.setMessage(this.errorMessage);
            this.alertDialog.setButtonText("OK");
            this.alertDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    PaymentGatewayHistoryActivity.this.finish();
                    Intent intent = new Intent(PaymentGatewayHistoryActivity.this, Splash.class);
                    PaymentGatewayHistoryActivity.this.startActivity(intent);
                    PaymentGatewayHistoryActivity.this.alertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.alertDialog.show();
    }


    /**
     * Binds the views, resets the static filters and starts the first, unfiltered load. It then
     * sets the toolbar as the action bar, applies stored colors and picks the starting layout from
     * the clickaction preference.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway_history);
        this.preferences = new SessionManager(this);

        backButton = findViewById(R.id.back_btn);
        this.historyRecyclerView = (RecyclerView) findViewById(R.id.paymentGatewayHisRecyclerView);
        // A VERTICAL divider draws a line between stacked rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        this.historyRecyclerView.addItemDecoration(dividerItemDecoration);
        this.historyRecyclerView.setNestedScrollingEnabled(false);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar1);
        this.titleText = (FontTextView) findViewById(R.id.toolbar_title);
        this.noDataText = (FontTextView) findViewById(R.id.txt_no_data);
        // A tap anywhere on the toolbar closes the activity, the same as the back button below.
        this.toolbar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PaymentGatewayHistoryActivity.this.finish();
            }
        });


        this.filterFab = (FloatingActionButton) findViewById(R.id.fab);
        this.photoFab = (FloatingActionButton) findViewById(R.id.fabPhoto);
        // The static filters are reset here as well as in onDestroy, because static fields can
        // still hold values from an earlier instance in the same process.
        selectedStatus = new String();
        previousFilterDateA = new String();
        previousFilterDateB = new String();
        filterStatus = new String();
        filterTxnId = new String();
        viewMode = new String();
        tableContainer = findViewById(R.id.tablelayout);
        dayTable = findViewById(R.id.daysalestable);
        tableScrollView = findViewById(R.id.horizontalScrollView1);
        tableViewLayout = (LinearLayout) findViewById(R.id.tableview);
        listViewLayout = (LinearLayout) findViewById(R.id.listviewdata);
        fabSettingsLayout = (LinearLayout) findViewById(R.id.layoutFabSettings);
        fabEditLayout = findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = (LinearLayout) findViewById(R.id.layoutFabPhoto);

        // This listener is replaced further down, because a view keeps only its latest click
        // listener. A FAB tap therefore toggles the menu, and the popup is reached through the
        // photo entry.
        filterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              finish();
                                          }
                                      }
        );


        titleText.setText("Payment GateWay Report");
        setScrollListener();
        // Runs asynchronously. Its callback arrives after the rest of onCreate has run, and there
        // it sets the layout visibility again by itself.
        loadHistory();
        setSupportActionBar(this.toolbar);
        applyColors();
        this.fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PaymentGatewayHistoryActivity.this.hideFabLayouts();
                PaymentGatewayHistoryActivity.this.showFilterPopup();
            }
        });
        this.filterFab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles the menu based on fabMenuOpen, which both menu methods keep up to date.
                if (PaymentGatewayHistoryActivity.this.fabMenuOpen) {
                    PaymentGatewayHistoryActivity.this.hideFabLayouts();
                } else {
                    PaymentGatewayHistoryActivity.this.showFabLayouts();
                }
            }
        });
        hideFabLayouts();
        // The list and table entries switch the layout at once and record the choice in viewMode.
        // They leave the clickaction preference unchanged.
        this.listViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentGatewayHistoryActivity.this.hideFabLayouts();
                PaymentGatewayHistoryActivity.this.viewMode = "card";
                PaymentGatewayHistoryActivity.this.historyRecyclerView.setVisibility(View.VISIBLE);
                PaymentGatewayHistoryActivity.this.tableContainer.setVisibility(View.GONE);
                PaymentGatewayHistoryActivity.this.tableScrollView.setVisibility(View.GONE);
            }
        });
        this.tableViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentGatewayHistoryActivity.this.hideFabLayouts();
                PaymentGatewayHistoryActivity.this.viewMode = "table";
                PaymentGatewayHistoryActivity.this.historyRecyclerView.setVisibility(View.GONE);
                PaymentGatewayHistoryActivity.this.tableContainer.setVisibility(View.VISIBLE);
                PaymentGatewayHistoryActivity.this.tableScrollView.setVisibility(View.VISIBLE);
            }
        });
        // The stored clickaction value picks the starting layout: table shows the scrollable
        // table, and any other value shows the card list. The early return skips the list setup
        // that follows.
        if (this.preferences.getString("clickaction").equals("table")) {
            this.tableContainer.setVisibility(View.VISIBLE);
            this.tableScrollView.setVisibility(View.VISIBLE);
            this.historyRecyclerView.setVisibility(View.GONE);
            return;
        }
        this.historyRecyclerView.setVisibility(View.VISIBLE);
        this.tableScrollView.setVisibility(View.GONE);
        this.tableContainer.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint({"NewApi"})
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // On platforms below Honeycomb the search item is removed, since its action view cannot be
        // used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            MenuItem menuSearchItem = menu.findItem(R.id.action_filter_search);
            SearchView searchView = (SearchView) menuSearchItem.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            searchView.setMaxWidth(Integer.MAX_VALUE);
            // The hint is colored white through an HTML font tag, so it matches the white query
            // text that tintTextWhite sets below.
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>Search...</font>"));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // Until a non-empty reply has created historyAdapter, the field is null and
                    // the resulting exception is caught and printed, so typing has no visible
                    // effect. Returning false leaves the SearchView's default handling in place.
                    try {
                        PaymentGatewayHistoryActivity.this.historyAdapter.getFilter().filter(query);
                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                @Override
                public boolean onQueryTextSubmit(String newText) {
                    try {
                        PaymentGatewayHistoryActivity.this.historyAdapter.getFilter().filter(newText);
                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            });

            // Turns the query text and every other TextView inside the SearchView white.
            tintTextWhite(searchView);
        } else {
            menu.removeItem(R.id.action_filter_search);
        }

        return true;
    }

    /**
     * Clears the static filters so that a later instance of the activity does not start with this
     * one's transaction id or status.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectedStatus = "";
        previousFilterDateA = "";
        previousFilterDateB = "";
        filterStatus = "";
        filterTxnId = "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is handled here. Returning false passes any other item on.
        if (item.getItemId() != R.id.action_filter_search) {
            return false;
        }
        onSearchRequested();
        return true;
    }

    @Override
    @SuppressLint({"NewApi"})
    public boolean onSearchRequested() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MenuItem menuItem = this.menu.findItem(R.id.action_filter_search);
            if (menuItem.isActionViewExpanded()) {
                menuItem.collapseActionView();
            } else {
                menuItem.expandActionView();
            }
        }
        return super.onSearchRequested();
    }

    /**
     * Appends one TableRow per record to dayTable, in list order, with nine cells: a serial
     * number, date, status, mobile, email, transaction id, amount, r amount and reason. It only
     * appends, so loadHistory empties the table and adds the header first.
     */
    public void populateDataRows() {
        // An empty list shows the no-data text and hides the card list. The loop then adds
        // nothing, so the table holds only its header.
        if (this.historyItems.size() == 0) {
            this.noDataText.setVisibility(View.VISIBLE);
            this.historyRecyclerView.setVisibility(View.GONE);
        }
        for (int i = 0; i < this.historyItems.size(); i++) {
            this.currentRow = new TableRow(getApplicationContext());
            this.currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.currentRow.setBackgroundResource(R.drawable.tableborder);
            this.cellSerial = new TextView(getApplicationContext());
            // Serial numbers start at 1, so the first record shows 1 and the tenth shows 10.
            this.cellSerial.setText(Integer.toString(i + 1));
            this.cellSerial.setTextColor(Color.BLACK);
            this.cellSerial.setTextSize(12.0f);
            this.cellSerial.setGravity(Gravity.CENTER);
            this.cellSerial.setBackgroundResource(R.drawable.tableborder);
            this.cellSerial.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            // WRAP_CONTENT makes each column as wide as its widest cell.
            this.cellSerial.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            this.cellSerial.setPadding(15, 15, 15, 15);
            this.currentRow.addView(this.cellSerial);
            this.cellDate = new TextView(getApplicationContext());
            this.cellDate.setText(String.valueOf(this.historyItems.get(i).getDate()));
            this.cellDate.setTextSize(12.0f);
            this.cellDate.setGravity(Gravity.CENTER);
            this.cellDate.setBackgroundResource(R.drawable.tableborder);
            this.cellDate.setPadding(15, 15, 15, 15);
            this.cellDate.setTextColor(Color.BLACK);
            this.cellDate.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            this.cellDate.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.currentRow.addView(this.cellDate);
            this.cellStatus = new TextView(getApplicationContext());
            this.cellStatus.setText(String.valueOf(this.historyItems.get(i).getStatus()));
            this.cellStatus.setTextSize(12.0f);
            this.cellStatus.setGravity(Gravity.CENTER);
            this.cellStatus.setBackgroundResource(R.drawable.tableborder);
            this.cellStatus.setPadding(15, 15, 15, 15);
            this.cellStatus.setTextColor(Color.BLACK);
            this.cellStatus.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            this.cellStatus.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.currentRow.addView(this.cellStatus);
            this.cellMobile = new TextView(getApplicationContext());
            this.cellMobile.setText(this.historyItems.get(i).getMobile());
            this.cellMobile.setTextColor(Color.BLACK);
            this.cellMobile.setGravity(Gravity.CENTER);
            this.cellMobile.setTextSize(12.0f);
            this.cellMobile.setBackgroundResource(R.drawable.tableborder);
            this.cellMobile.setPadding(15, 15, 15, 15);
            this.cellMobile.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            this.cellMobile.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.currentRow.addView(this.cellMobile);
            this.cellEmail = new TextView(getApplicationContext());
            this.cellEmail.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            this.cellEmail.setText(this.historyItems.get(i).getEmail());
            this.cellEmail.setTextSize(12.0f);
            this.cellEmail.setBackgroundResource(R.drawable.tableborder);
            // The blue is overwritten below whenever a font color is stored.
            this.cellEmail.setTextColor(Color.BLUE);
            this.cellEmail.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.cellEmail.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            this.cellEmail.setPadding(15, 15, 15, 15);
            this.currentRow.addView(this.cellEmail);
            this.cellTxnId = new TextView(getApplicationContext());
            this.cellTxnId.setText(String.valueOf(this.historyItems.get(i).getTransactionId()));
            this.cellTxnId.setTextSize(12.0f);
            this.cellTxnId.setBackgroundResource(R.drawable.tableborder);
            this.cellTxnId.setPadding(15, 15, 15, 15);
            this.cellTxnId.setTextColor(Color.BLACK);
            this.cellTxnId.setGravity(Gravity.CENTER);
            this.cellTxnId.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            this.cellTxnId.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.currentRow.addView(this.cellTxnId);
            this.cellAmount = new TextView(getApplicationContext());
            this.cellAmount.setText(String.valueOf(this.historyItems.get(i).getAmount()));
            this.cellAmount.setTextSize(12.0f);
            this.cellAmount.setGravity(Gravity.CENTER);
            this.cellAmount.setBackgroundResource(R.drawable.tableborder);
            this.cellAmount.setPadding(15, 15, 15, 15);
            this.cellAmount.setTextColor(Color.BLACK);
            this.cellAmount.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            this.cellAmount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.currentRow.addView(this.cellAmount);
            this.cellRAmount = new TextView(getApplicationContext());
            this.cellRAmount.setText(String.valueOf(this.historyItems.get(i).getRAmount()));
            this.cellRAmount.setTextSize(12.0f);
            this.cellRAmount.setBackgroundResource(R.drawable.tableborder);
            this.cellRAmount.setPadding(15, 15, 15, 15);
            this.cellRAmount.setTextColor(Color.BLACK);
            this.cellRAmount.setGravity(Gravity.CENTER);
            this.cellRAmount.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            this.cellRAmount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.currentRow.addView(this.cellRAmount);
            this.cellReason = new TextView(getApplicationContext());
            this.cellReason.setText(String.valueOf(this.historyItems.get(i).getReason()));
            this.cellReason.setTextSize(12.0f);
            this.cellReason.setGravity(Gravity.CENTER);
            this.cellReason.setBackgroundResource(R.drawable.tableborder);
            this.cellReason.setPadding(15, 15, 15, 15);
            this.cellReason.setTextColor(Color.BLACK);
            this.cellReason.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            this.cellReason.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            this.currentRow.addView(this.cellReason);
            ShapeDrawable sDrawable = new ShapeDrawable(new RectShape());
            sDrawable.getPaint().setStyle(Paint.Style.STROKE);
            sDrawable.getPaint().setColor(Color.LTGRAY);
            // Each row is added to the table before its colors are set below. The cells are live
            // views, so the later colors still apply.
            this.dayTable.addView(this.currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            // A stored font color overrides the defaults for this row. The exact value #ffffff
            // gives black text with a blue date, so that color never reaches the cells. Any other
            // non-empty value colors all nine cells. An empty value keeps the defaults, and a
            // value Color.parseColor rejects is caught here, possibly after some cells have
            // already changed.
            try {
                this.preferences.getString("color");
                String fontHex = this.preferences.getString("fontcolor");
                if (fontHex != null && fontHex.length() > 0) {
                    if (fontHex.equals("#ffffff")) {
                        this.cellSerial.setTextColor(Color.parseColor("#000000"));
                        this.cellDate.setTextColor(Color.BLUE);
                        this.cellStatus.setTextColor(Color.parseColor("#000000"));
                        this.cellMobile.setTextColor(Color.parseColor("#000000"));
                        this.cellEmail.setTextColor(Color.parseColor("#000000"));
                        this.cellTxnId.setTextColor(Color.parseColor("#000000"));
                        this.cellAmount.setTextColor(Color.parseColor("#000000"));
                        this.cellRAmount.setTextColor(Color.parseColor("#000000"));
                        this.cellReason.setTextColor(Color.parseColor("#000000"));
                    } else {
                        this.cellSerial.setTextColor(Color.parseColor(fontHex));
                        this.cellDate.setTextColor(Color.parseColor(fontHex));
                        this.cellStatus.setTextColor(Color.parseColor(fontHex));
                        this.cellMobile.setTextColor(Color.parseColor(fontHex));
                        this.cellEmail.setTextColor(Color.parseColor(fontHex));
                        this.cellTxnId.setTextColor(Color.parseColor(fontHex));
                        this.cellAmount.setTextColor(Color.parseColor(fontHex));
                        this.cellRAmount.setTextColor(Color.parseColor(fontHex));
                        this.cellReason.setTextColor(Color.parseColor(fontHex));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the header row with the same nine column titles in the same order as
     * populateDataRows, at text size 14 and in red. It uses local TextViews, so the cell fields of
     * the activity are left alone.
     */
    public void addHeaderRow() {
        this.currentRow = new TableRow(getApplicationContext());
        this.currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.currentRow.setBackgroundResource(R.drawable.tableborder);
        TextView cellSerial = new TextView(getApplicationContext());
        cellSerial.setText("S.NO");
        cellSerial.setTextColor(Color.RED);
        cellSerial.setTextSize(14.0f);
        cellSerial.setGravity(Gravity.CENTER);
        cellSerial.setBackgroundResource(R.drawable.tableborder);
        cellSerial.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        cellSerial.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        cellSerial.setPadding(15, 15, 15, 15);
        this.currentRow.addView(cellSerial);
        TextView cellDate = new TextView(getApplicationContext());
        cellDate.setText("Date");
        cellDate.setGravity(Gravity.CENTER);
        cellDate.setTextColor(Color.RED);
        cellDate.setTextSize(14.0f);
        cellDate.setBackgroundResource(R.drawable.tableborder);
        cellDate.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        cellDate.setPadding(15, 15, 15, 15);
        cellDate.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.currentRow.addView(cellDate);
        TextView cellStatus = new TextView(getApplicationContext());
        cellStatus.setText("Status");
        cellStatus.setGravity(Gravity.CENTER);
        cellStatus.setTextColor(Color.RED);
        cellStatus.setTextSize(14.0f);
        cellStatus.setBackgroundResource(R.drawable.tableborder);
        cellStatus.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        cellStatus.setPadding(15, 15, 15, 15);
        cellStatus.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.currentRow.addView(cellStatus);
        TextView cellMobile = new TextView(getApplicationContext());
        cellMobile.setText("Mobile");
        cellMobile.setTextColor(Color.RED);
        cellMobile.setTextSize(14.0f);
        cellMobile.setGravity(Gravity.CENTER);
        cellMobile.setBackgroundResource(R.drawable.tableborder);
        cellMobile.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        cellMobile.setPadding(15, 15, 15, 15);
        cellMobile.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.currentRow.addView(cellMobile);
        TextView cellEmail = new TextView(getApplicationContext());
        cellEmail.setText("Email");
        cellEmail.setTextColor(Color.RED);
        cellEmail.setTextSize(14.0f);
        cellEmail.setBackgroundResource(R.drawable.tableborder);
        cellEmail.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        cellEmail.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        cellEmail.setPadding(15, 15, 15, 15);
        this.currentRow.addView(cellEmail);
        TextView cellTxnId = new TextView(getApplicationContext());
        cellTxnId.setText("Transaction Id");
        cellTxnId.setTextColor(Color.RED);
        cellTxnId.setTextSize(14.0f);
        cellTxnId.setGravity(Gravity.CENTER);
        cellTxnId.setBackgroundResource(R.drawable.tableborder);
        cellTxnId.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        cellTxnId.setPadding(15, 15, 15, 15);
        cellTxnId.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.currentRow.addView(cellTxnId);
        TextView cellAmount = new TextView(getApplicationContext());
        cellAmount.setText("Amount");
        cellAmount.setGravity(Gravity.CENTER);
        cellAmount.setTextColor(Color.RED);
        cellAmount.setTextSize(14.0f);
        cellAmount.setBackgroundResource(R.drawable.tableborder);
        cellAmount.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        cellAmount.setPadding(15, 15, 15, 15);
        cellAmount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.currentRow.addView(cellAmount);
        TextView cellRAmount = new TextView(getApplicationContext());
        cellRAmount.setText("R Amount");
        cellRAmount.setGravity(Gravity.CENTER);
        cellRAmount.setTextColor(Color.RED);
        cellRAmount.setTextSize(14.0f);
        cellRAmount.setBackgroundResource(R.drawable.tableborder);
        cellRAmount.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        cellRAmount.setPadding(15, 15, 15, 15);
        cellRAmount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.currentRow.addView(cellRAmount);
        TextView cellReason = new TextView(getApplicationContext());
        cellReason.setText("Reason");
        cellReason.setGravity(Gravity.CENTER);
        cellReason.setTextColor(Color.RED);
        cellReason.setTextSize(14.0f);
        cellReason.setBackgroundResource(R.drawable.tableborder);
        cellReason.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        cellReason.setPadding(15, 15, 15, 15);
        cellReason.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.currentRow.addView(cellReason);
        // An empty bordered LinearLayout adds a tenth cell to the header row only, since data rows
        // have nine cells.
        LinearLayout innercol = new LinearLayout(getApplicationContext());
        innercol.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        innercol.setBackgroundResource(R.drawable.tableborder);
        this.currentRow.addView(innercol);
        this.dayTable.addView(this.currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        // With the font color #ffffff the header stays red. Any other non-empty value colors every
        // header cell with it, and a value that fails to parse is caught and printed.
        try {
            this.preferences.getString("color");
            String fontHex = this.preferences.getString("fontcolor");
            if (fontHex != null && fontHex.length() > 0) {
                if (fontHex.equals("#ffffff")) {
                    cellSerial.setTextColor(Color.RED);
                    cellDate.setTextColor(Color.RED);
                    cellStatus.setTextColor(Color.RED);
                    cellMobile.setTextColor(Color.RED);
                    cellEmail.setTextColor(Color.RED);
                    cellTxnId.setTextColor(Color.RED);
                    cellAmount.setTextColor(Color.RED);
                    cellRAmount.setTextColor(Color.RED);
                    cellReason.setTextColor(Color.RED);
                } else {
                    cellSerial.setTextColor(Color.parseColor(fontHex));
                    cellDate.setTextColor(Color.parseColor(fontHex));
                    cellStatus.setTextColor(Color.parseColor(fontHex));
                    cellMobile.setTextColor(Color.parseColor(fontHex));
                    cellEmail.setTextColor(Color.parseColor(fontHex));
                    cellTxnId.setTextColor(Color.parseColor(fontHex));
                    cellAmount.setTextColor(Color.parseColor(fontHex));
                    cellRAmount.setTextColor(Color.parseColor(fontHex));
                    cellReason.setTextColor(Color.parseColor(fontHex));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the current records, shows progress and posts one request built from session values,
     * fixed device fields and the current filters. The reply arrives through Retrofit's Callback,
     * which on Android runs on the main thread, so the views can be updated directly inside it.
     */
    void loadHistory() {
        // The list is cleared first, so the reply replaces the old records instead of adding to
        // them.
        this.historyItems.clear();
        showProgress();
        HashMap<String, String> requestHashmap = new HashMap<>();
        // roleid, token, userid, parent and the network fields come from the stored session.
        // admin_id, eDevice, type and appversion are fixed values.
        requestHashmap.put("roleid", this.preferences.getString("roleid"));
        requestHashmap.put("admin_id", "10001");
        requestHashmap.put("eDevice", "ANDROID");
        requestHashmap.put("token", this.preferences.getString("token"));
        requestHashmap.put("type", "PG_History");
        requestHashmap.put("userid", this.preferences.getString("userid"));
        requestHashmap.put("parentid", this.preferences.getString("parent"));
        requestHashmap.put("appversion", "1.0.6");
        requestHashmap.put("appversioncode", AppUtils.appVersionCode);
        requestHashmap.put("network1", this.preferences.getString("network1"));
        requestHashmap.put("network2", this.preferences.getString("network2"));
        requestHashmap.put("networktype", this.preferences.getString("networktype"));
        try {
            // Null dates and filters are sent as empty strings, and count and page are always sent
            // empty. A request with nothing picked therefore carries empty values for every filter
            // key.
            requestHashmap.put("fromdate", this.fromDate == null ? "" : this.fromDate);
            requestHashmap.put("todate", this.toDate == null ? "" : this.toDate);
            requestHashmap.put("txn_id", filterTxnId == null ? "" : filterTxnId);
            requestHashmap.put("count", "");
            requestHashmap.put("page", "");
            requestHashmap.put("status", filterStatus == null ? "" : filterStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiService apiService = RestClient.getClient().create(ApiService.class);
        apiService.getResponse(requestHashmap).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A failed call closes both progress indicators, the helper shown by Apply and the
                // LoadingDialog from showProgress, and then shows the generic or server error
                // dialog.
                ProgressDialogHelper.getInstance().dismiss();
                PaymentGatewayHistoryActivity.this.hideProgress();
                PaymentGatewayHistoryActivity.this.showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ProgressDialogHelper.getInstance().dismiss();
                PaymentGatewayHistoryActivity.this.hideProgress();
                // errorMessage is taken from the message key before any parsing, so the session
                // and error dialogs can use it even when the rest of the reply fails to parse.
                PaymentGatewayHistoryActivity.this.responseJson = RestClient.getGson().toJson(response.body());
                AppUtils.getJsonValue("Action", PaymentGatewayHistoryActivity.this.responseJson);
                PaymentGatewayHistoryActivity.this.errorMessage = AppUtils.getJsonValue("message", PaymentGatewayHistoryActivity.this.responseJson);
                try {
                    JSONObject jsonObject = new JSONObject(PaymentGatewayHistoryActivity.this.responseJson);
                    // Action 5 opens the session-expired dialog, but parsing still continues. If
                    // that reply has no data array, the JSONException lands in the catch, which
                    // then shows no second dialog.
                    if (jsonObject.has("Action") && jsonObject.getString("Action").equals("5")) {
                        PaymentGatewayHistoryActivity.this.errorMessage = AppUtils.getJsonValue("message", PaymentGatewayHistoryActivity.this.responseJson);
                        PaymentGatewayHistoryActivity.this.showSessionExpiredDialog();
                    }
                    // getJSONArray throws when data is missing or is not an array, which sends
                    // control straight to the catch.
                    JSONArray complaintsArray = jsonObject.getJSONArray("data");
                    Log.d("complaints", complaintsArray.toString());
                    for (int i = 0; i < complaintsArray.length(); i++) {
                        PaymentGatewayHistoryActivity.this.currentItem = new ContactInfo();
                        JSONObject dataObject = complaintsArray.getJSONObject(i);
                        // Every key must be present. getString throws on a missing one, which
                        // stops the loop: records parsed before it stay in historyItems, but no
                        // adapter is set and no table is built for that reply.
                        PaymentGatewayHistoryActivity.this.currentItem.setUserid(dataObject.getString("userid"));
                        PaymentGatewayHistoryActivity.this.currentItem.setMobile(dataObject.getString("mobile"));
                        PaymentGatewayHistoryActivity.this.currentItem.setEmail(dataObject.getString("email"));
                        PaymentGatewayHistoryActivity.this.currentItem.setTxnId(dataObject.getString("txn_id"));
                        PaymentGatewayHistoryActivity.this.currentItem.setAmount(dataObject.getString("amount"));
                        PaymentGatewayHistoryActivity.this.currentItem.setDate(dataObject.getString("date"));
                        PaymentGatewayHistoryActivity.this.currentItem.setRAmount(dataObject.getString("r_amount"));
                        PaymentGatewayHistoryActivity.this.currentItem.setPayStatus(dataObject.getString("pay_status"));
                        PaymentGatewayHistoryActivity.this.currentItem.setPgId(dataObject.getString("pg_id"));
                        PaymentGatewayHistoryActivity.this.currentItem.setReason(dataObject.getString("reason"));
                        PaymentGatewayHistoryActivity.this.historyItems.add(PaymentGatewayHistoryActivity.this.currentItem);
                    }
                    PaymentGatewayHistoryActivity.this.hideProgress();
                    // An empty result only shows the no-data text. A new adapter is created only
                    // for a non-empty list, so otherwise the previously attached adapter stays on
                    // the RecyclerView.
                    if (PaymentGatewayHistoryActivity.this.historyItems == null || PaymentGatewayHistoryActivity.this.historyItems.size() <= 0) {
                        PaymentGatewayHistoryActivity.this.noDataText.setVisibility(View.VISIBLE);
                    } else {
                        PaymentGatewayHistoryActivity.this.noDataText.setVisibility(View.GONE);
                        PaymentGatewayHistoryActivity.this.historyAdapter = new PaymentGatewayHistoryAdapter(PaymentGatewayHistoryActivity.this.getApplicationContext(), PaymentGatewayHistoryActivity.this.historyItems);
                        PaymentGatewayHistoryActivity.this.historyRecyclerView.setAdapter(PaymentGatewayHistoryActivity.this.historyAdapter);
                    }
                    // The table is rebuilt from scratch on every reply, in this order: all views
                    // are removed, the header is added, then the data rows follow, because
                    // populateDataRows only appends.
                    PaymentGatewayHistoryActivity.this.dayTable.removeAllViews();
                    PaymentGatewayHistoryActivity.this.addHeaderRow();
                    PaymentGatewayHistoryActivity.this.populateDataRows();
                    // Visibility follows the stored clickaction preference again, not viewMode. A
                    // layout picked from the FAB menu is therefore replaced by the preference's
                    // choice after each load.
                    if (PaymentGatewayHistoryActivity.this.preferences.getString("clickaction").equals("table")) {
                        PaymentGatewayHistoryActivity.this.tableContainer.setVisibility(View.VISIBLE);
                        PaymentGatewayHistoryActivity.this.tableScrollView.setVisibility(View.VISIBLE);
                        PaymentGatewayHistoryActivity.this.historyRecyclerView.setVisibility(View.GONE);
                    } else {
                        PaymentGatewayHistoryActivity.this.historyRecyclerView.setVisibility(View.VISIBLE);
                        PaymentGatewayHistoryActivity.this.tableScrollView.setVisibility(View.GONE);
                        PaymentGatewayHistoryActivity.this.tableContainer.setVisibility(View.GONE);
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    PaymentGatewayHistoryActivity.this.hideProgress();
                    if (!"5".equals(AppUtils.getJsonValue("Action", PaymentGatewayHistoryActivity.this.responseJson))) {
                        PaymentGatewayHistoryActivity.this.showErrorDialog();
                    }
                }
            }
        });
    }

    /**
     * Reads the font color and theme color from SessionManager. A non-empty font color tints the
     * title, and a non-empty theme color paints the toolbar and tints both FABs.
     */
    void applyColors() {

        String fontColor = this.preferences.getString("fontcolor");
        this.colorHex = this.preferences.getString("color");
        if (fontColor.length() > 0) {
            this.titleText.setTextColor(Color.parseColor(fontColor));
        }
        if (this.colorHex.length() > 0 && this.colorHex != null) {
            this.toolbar.setBackgroundColor(Color.parseColor(this.colorHex));
            this.filterFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(this.colorHex)));
            this.photoFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(this.colorHex)));
        }
    }

    /**
     * filterAction is null until the first Apply and then holds filter. Only the Apply handler
     * reads or writes it, to choose the progress message. savedFilterDateA and savedFilterDateB
     * are copied into the static date filters on Apply.
     */
    String filterAction;
    private String savedFilterDateA;
    private String savedFilterDateB;

    /**
     * Shows the options as a tappable list dialog. builder.show returns without waiting, so the
     * returned value is whatever selectedOption held before this call. The user's pick reaches the
     * screen through the click handler, which stores it and, for the key order, writes it into
     * statusInput.
     */
    public String showOptionDialog(final String key, final ArrayList<String> options) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);
        for (int i = 0; i < options.size(); i++) {
            adapter.add(options.get(i));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's position, and the adapter was filled in options order,
                // so it maps back to the same string.
                selectedOption = adapter.getItem(which);
                if (key == "order") {
                    statusInput.setText(selectedOption);
                }
            }
        });
        builder.show();
        return selectedOption;
    }


}
