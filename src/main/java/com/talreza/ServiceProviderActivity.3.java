package com.talreza;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.Utils.ConnectivityReceiver;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.ConfirmRechargeAdapter2;
import app.adapters.ProviderAdapter;
import app.adapters.RechargeHeaderAdapter;

import summaryCard.MessageDialog;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import callback.ApiService;
import callback.OkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listeners.DialogCallback;

import app.menu.SeriesBag;

import models.ServiceProvider;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.androidquery.AQuery;

public class ServiceProviderActivity extends AppCompatActivity implements
        ProviderAdapter.ProviderClickListener, RechargeHeaderAdapter.ItemSelectListener, ConnectivityReceiver.ConnectivityListener {

    SessionManager session;

    MessageDialog balanceStore;

    ProviderAdapter gridAdapter;
    RechargeHeaderAdapter itemAdapter;

    EditText inputField1, amountInput2;

    TextView scrollingText;
    Menu optionsMenu;
    MenuItem filterMenuItem;
    AQuery imageLoader;

    TextInputLayout amountInputLayout, amountInputLayout2;
    Toolbar searchToolbar;
    Button actionButton;

    LinearLayout autoLayout, accountLayout;

    RecyclerView billRecycler, autoRecycler;

    RelativeLayout scrollingBar, contentLayout, amountSection, billSection;

    CardView scrollingCard;

    public static List<Map<String, Object>> providerList;

    String errorKey, amountError, amountLabel;

    public static String reportServiceType = "";

    String statusMessage, pageTitle, pageName, actionCode = "", responseBody = "", lastMessage, lastAction;

    int position;
    String billerName;

    ConfirmRechargeAdapter2 partAdapter;

    String operatorName, operatorName2;
    String imageUrl, zone;

    String optional1Pattern, optional2Pattern;

    ArrayList<SeriesBag> items;
    ArrayList<ServiceProvider> providerItems;

    TextView balanceView;

    String optional7Pattern;
    static String pageType;


    public void setupSearchView() {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        @SuppressLint("RestrictedApi") final SearchView searchView = (SearchView) optionsMenu.findItem(R.id.action_filter_search).getActionView();
        searchView.setSubmitButtonEnabled(false);
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_clear);
        closeButton.setColorFilter(ContextCompat.getColor(this, R.color.lightgrey), PorterDuff.Mode.SRC_IN);
        inputField1 = (EditText) searchView.findViewById(R.id.search_src_text);

        inputField1.setHint("Search operator by name");
        inputField1.setHintTextColor(getResources().getColor(R.color.white));
        inputField1.setTextColor(getResources().getColor(R.color.white));
        inputField1.setTextSize(15f);

        inputField1.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each keystroke re-filters the operator grid, so gridAdapter must already exist
            // before the search view is used.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                gridAdapter.getFilter().filter(s);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false lets the SearchView keep its default handling for text changes;
                // the filtering is done by the TextWatcher above.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                onQueryHandled(s);
                // Clearing focus after a submit hides the keyboard. Returning true marks the
                // submit as handled.
                searchView.clearFocus();
                return true;
            }

            public void onQueryHandled(String query) {
            }
        });
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }



    public void fetchScrollingNotification() {
        // Cleared before the request so dialogs that read statusMessage do not show a stale
        // message from an earlier call.
        statusMessage = new String();
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "scrolling_notification");
        param.put("userid", session.getValue("userid"));
        param.put("admin_id", "10001");
        param.put("token", session.getValue("token"));
        // A null device id is sent as an empty string so the parameter is always present.
        param.put("deviceid", AppUtils.deviceId == null ? "" : AppUtils.deviceId);
        param.put("eDevice", "ANDROID");
        param.put("appversion", "1.0.6");
        param.put("appversioncode", AppUtils.appVersionCode);
        param.put("roleid", session.getValue("roleid"));
        param.put("page", pageName);
        param.put("pageTitle", pageTitle);
        param.put("network1", session.getValue("network1"));
        param.put("network2", session.getValue("network2"));
        param.put("networktype", session.getValue("networktype"));


        ApiService apiService = RestClient.getClient().create(ApiService.class);

        Call<Object> responseCall = apiService.getResponse(param);

        responseCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Runs on the main thread through Retrofit's enqueue callback, so the views below
                // can be touched directly. This replaces responseBody for the whole activity.
                responseBody = new String();
                responseBody = RestClient.getGson().toJson(response.body());
                String Action = AppUtils.extractValue("Action", responseBody);
                String scrolling = AppUtils.extractValue("scrolling", responseBody);

                // The bottom ticker is only shown when the server flags "scrolling" as "1", the
                // operator grid is hidden, and the page is "recharge/auto"; any other scrolling
                // value hides it. A missing key fails the equals call unless extractValue returns
                // a non-null default.
                if (scrolling.equals("1")) {
                    if (billRecycler.getVisibility() == View.VISIBLE) {
                        scrollingCard.setVisibility(View.GONE);
                    } else {
                        if (pageType.equals("recharge/auto")) {
                            scrollingCard.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    scrollingCard.setVisibility(View.GONE);
                }

                // The message block is read only when Action is "1". The keys Text, Fontcolor,
                // FontSize and Color must all be present, or a JSONException stops the styling
                // partway, leaving whatever was already applied.
                if (Action.equals("1")) {

                    try {
                        JSONObject dataArray = AppUtils.parseJsonObject("message", responseBody);
                        Log.d("Messa", "" + dataArray.toString());
                        scrollingText.setText(dataArray.getString("Text"));
                        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and named colors, and
                        // throws IllegalArgumentException otherwise; that exception is not caught
                        // by the JSONException handler.
                        scrollingText.setTextColor(Color.parseColor(dataArray.getString("Fontcolor")));
                        // FontSize must be a decimal string such as "14" or "14.5"; anything else
                        // throws NumberFormatException, which is also outside the catch.
                        scrollingText.setTextSize(Float.parseFloat(dataArray.getString("FontSize")));
                        scrollingBar.setBackgroundColor(Color.parseColor(dataArray.getString("Color")));

                        // Text of 45 characters or more scrolls as an endless marquee (repeat
                        // limit -1). The marquee only runs while the view is selected, so
                        // setSelected(true) is required. Shorter text stays static on one line.
                        if (scrollingText.length() >= 45) {
                            scrollingText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            scrollingText.setSelected(true);
                            scrollingText.setSingleLine(true);
                            scrollingText.setMarqueeRepeatLimit(-1);
                        } else {
                            scrollingText.setHorizontallyScrolling(false);
                            scrollingText.setSelected(false);
                            scrollingText.setSingleLine(true);
                            scrollingText.setMarqueeRepeatLimit(0);

                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
            }
        });
    }



    public void setupGridView() {
        // Only the "recharge/auto" page swaps in the auto layout; other pages keep their current
        // layout visibility.
        if (pageType.equals("recharge/auto")) {
            autoLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);

        }
        billRecycler.setVisibility(View.VISIBLE);
        autoRecycler.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);

        // The grid was made visible just above, so this branch always hides the ticker card here.
        if (billRecycler.getVisibility() == View.VISIBLE) {
            scrollingCard.setVisibility(View.GONE);
        } else {
            scrollingCard.setVisibility(View.VISIBLE);
        }



        // Operators are laid out three per row, vertically.
        @SuppressLint("WrongConstant") GridLayoutManager gridLayoutManager =
                new GridLayoutManager(this.getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false);
        gridAdapter = new ProviderAdapter(this.getApplicationContext(), providerItems);
        billRecycler.setLayoutManager(gridLayoutManager);
        billRecycler.setAdapter(gridAdapter);
        // The listener is set after the adapter is attached, so a tap on an operator reaches this
        // activity as its ProviderClickListener.
        gridAdapter.setClickListener(this);
        gridAdapter.notifyDataSetChanged();
    }


    public void updateViewVisibility() {
        if (pageType.equalsIgnoreCase("recharge/auto")) {
            autoLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
            // On the auto page the operator grid is shown only when actionCode is "2". Because
            // actionCode defaults to "", the grid starts hidden.
            if (actionCode.equalsIgnoreCase("2")) {
                billRecycler.setVisibility(View.VISIBLE);
            } else {
                billRecycler.setVisibility(View.GONE);
            }
        } else {
            autoLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.VISIBLE);
            billRecycler.setVisibility(View.GONE);
        }

        autoRecycler.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
    }


    public void setupHorizontalList() {
        
        Log.d("objectcall", "" + items.size());

        // The current position is passed so the header list can start with that entry selected.
        itemAdapter = new RechargeHeaderAdapter(this.getApplicationContext(), items, position);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(ServiceProviderActivity.this, LinearLayoutManager.HORIZONTAL, false);

        autoRecycler.setLayoutManager(horizontalLayoutManager);
        autoRecycler.setAdapter(itemAdapter);

        itemAdapter.setListener(ServiceProviderActivity.this);
    }

    public void setupToolbar() {
        searchToolbar = (Toolbar) findViewById(R.id.searchtoolbar);
        if (searchToolbar != null) {

            searchToolbar.inflateMenu(R.menu.menu_search);
            // The menu is inflated first, so optionsMenu is filled before setupSearchView looks up
            // the search item.
            optionsMenu = searchToolbar.getMenu();

            // Setup view visibility for the Search Toolbar
            searchToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        searchToolbar.setVisibility(View.VISIBLE);
                    }
                    // Whatever the SDK check sets, the toolbar always ends up hidden after this
                    // line.
                    searchToolbar.setVisibility(View.GONE);
                }
            });

            filterMenuItem = optionsMenu.findItem(R.id.action_filter_search);
            MenuItemCompat.setOnActionExpandListener(filterMenuItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem menuItem) {
                    // Returning true allows the search item to expand.
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                    // When the close button is clicked
                    searchToolbar.setVisibility(View.GONE);
                    // Returning true allows the collapse to go ahead after the toolbar is hidden.
                    return true;
                }
            });

            // Requires optionsMenu and gridAdapter; this is called only when the toolbar exists.
            setupSearchView();
        } else {
            Log.d("toolbar", "setSearchtollbar: NULL");
        }
    }


    public void showPartPaymentDialog(HashMap<String, String> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        View dialogView = getLayoutInflater().inflate(R.layout.partpaymentalert, null);
        builder.setView(dialogView);

        androidx.recyclerview.widget.RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        ImageView operatorLogo = dialogView.findViewById(R.id.ic_service_provider);
        ImageView imageView = dialogView.findViewById(R.id.expandedImage);
        com.talreza.Views.FontTextView noteText = dialogView.findViewById(R.id.note);

        Button proceedButton = dialogView.findViewById(R.id.btn_pay);
        Button cancelButton = dialogView.findViewById(R.id.btn_cancel);


        partAdapter = new ConfirmRechargeAdapter2(this, list);
        recyclerView.setAdapter(partAdapter);

        imageLoader = new AQuery(dialogView);
        imageLoader.id(operatorLogo).image(imageUrl);
        imageLoader.id(imageView).image(imageUrl);
        proceedButton.setText("Edit");

        final AlertDialog dialog = builder.create();

        dialog.show();

        // Despite the layout id, this button is labeled "Edit". It reopens the amount entry,
        // prefilled with the stored part amount and the cursor placed at its end, then closes the
        // dialog.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountLabel = "sss";
                amountError = "Invalid Amount";
                amountSection.setVisibility(View.VISIBLE);
                amountInputLayout2.setVisibility(View.VISIBLE);
                amountInput2.setVisibility(View.VISIBLE);
                amountInput2.setText(session.getValue("partamount"));
                amountInput2.setSelection(amountInput2.getText().toString().length());


                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the stored part-payment flag before dismissing.
                session.save("partpayment", "");
                dialog.dismiss();
            }
        });
    }


    public void showBottomSheet(BottomSheetDialog dialog) {
        // A null dialog is ignored.
        if (dialog != null) {
            dialog.show();
        }
    }

    private long lastActionTime = 0L;


    public void showNoInternetSnackbar() {
        Snackbar snackbar = Snackbar
                .make(billSection, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new ProceedClickListener());
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Retry action of the no-connection snackbar: shows it again while still offline.
     */
    class ProceedClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // While online a tap does nothing more. Offline, a fresh snackbar is shown, so the
            // prompt persists.
            if (isNetworkAvailable()) {

            } else {
                showNoInternetSnackbar();
            }
        }
    }


    public void showNetworkErrorDialog() {

        // A non-empty statusMessage becomes the dialog title. A null or empty one falls back to a
        // generic slow-network message.
        if (statusMessage != null && statusMessage.length() > 0) {
            balanceStore = new MessageDialog(this);
            balanceStore.setTitle(statusMessage);
            balanceStore.setMessage("");
            balanceStore.setButtonText("OK");
            balanceStore.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    balanceStore.dismiss();
                }
            });
            balanceStore.show();
        } else {
            balanceStore = new MessageDialog(this);
            balanceStore.setTitle("Oops");
            balanceStore.setMessage("Slow Network Try again Later...");
            balanceStore.setButtonText("OK");
            balanceStore.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    balanceStore.dismiss();
                }
            });
            balanceStore.show();
        }


    }

    public void showMessageDialog() {
        // Replaces any earlier dialog held in balanceStore; only the latest one is referenced for
        // dismissal.
        balanceStore = new MessageDialog(this);
        balanceStore.setTitle("");
        balanceStore.setMessage(statusMessage);
        balanceStore.setButtonText("OK");
        balanceStore.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                balanceStore.dismiss();
            }
        });
        balanceStore.show();
    }

    public void showConfirmDialog() {
        // Uses the shared ProgressDialogHelper instance; OK dismisses that same instance.
        ProgressDialogHelper.getInstance().show(this, statusMessage, "", "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

}
