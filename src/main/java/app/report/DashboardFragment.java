/*
 * Drives the dashboard screen: it shows cached balances, a colored scrolling banner and a service
 * menu, and refreshes them through one request method that takes a parameter map whose type entry
 * names the operation. onCreateView binds the views and, when the session's dashboardcall flag is
 * empty, fetches the banner and the dashboard; otherwise it rebuilds both from values cached in
 * the session and in the default SharedPreferences. The dashboard response is split into top-level
 * and child sidebar entries, grouped into ListHolder menus and saved as Gson JSON, then read back
 * by updateShortcuts, which fills the RecyclerView and two quick-action cards. Network callbacks
 * share mutable fields such as response, message and bottomSheet, so each dialog shows whatever
 * the last callback stored. Bottom sheets start two follow-up flows: the KYC update chain
 * (loadCircles, then loadProfile, then MyAccounts) and WhatsApp number submission.
 */
package app.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talreza.ChatSkyActivity;
import com.talreza.Common.RestClient;
import com.talreza.MyAccounts;
import com.talreza.PaymentActivity;
import com.talreza.R;
import com.talreza.ServiceProviderActivity;
import com.talreza.Splash;
import com.talreza.Utils.AppController;
import com.talreza.Utils.ConnectivityReceiver;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.talreza.fragment.SupportFragment;
import com.talreza.upipayment.UPITabActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.menu.ListHolder;
import app.menu.MenuItemData;
import app.menu.SeriesBag;
import app.menu.ServiceMenuAdapter2;
import app.notification.PersistentNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.ApiService;
import callback.BottomSheetCallback;
import callback.BranchSelectListener;
import listeners.DialogCallback;
import summaryCard.MessageDialog;
import model.AccountEntry;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import startup.StartupHelper;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

/**
 * A simple{@link Fragment} subclass.
 */
public class DashboardFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener, ConnectivityReceiver.ConnectivityListener {
    RecyclerView recyclerView;
    /**
     * Sidebar entries whose parent_id is "0", filled by loadDashboard and saved under the key
     * jsonobjectnotification.
     */
    ArrayList<JSONObject> jsonObjectNotifications;
    /**
     * Sidebar entries that belong to another entry, saved under the key listitem1notification.
     */
    ArrayList<JSONObject> listItems1;
    /**
     * childItems and parentNotifications hold the two sidebar lists after they are read back from
     * preferences, when loadDashboard builds the Recharges panel lists.
     */
    ArrayList<JSONObject> childItems;
    ArrayList<JSONObject> parentNotifications;
    /**
     * One ListHolder per top-level sidebar entry, each holding its child entries; loadDashboard
     * appends to it and saves it under listitem1notificationdata for updateShortcuts.
     */
    private ArrayList<ListHolder> notificationItems;

    /**
     * The menu the RecyclerView shows: the saved filtered menu when one exists, otherwise the full
     * menu.
     */
    private ArrayList<ListHolder> filteredItems;
    SessionManager session;
    /**
     * Static so the static applyHeaderColor can reach them; both are assigned in onCreateView.
     */
    static CollapsingToolbarLayout collapsingToolbar;
    static AppBarLayout appBarLayout;
    StringBuilder balanceText, outstandingText, limitTextBuilder;
    String kycStatus = "", activeStatus, user_id, token;
    /**
     * Read by onOffsetChanged to decide whether the up button is shown.
     */
    private boolean isAppBarExpanded = true;
    boolean showDefault = true, isLoading = false;
    MessageDialog alertDialog, oopsDialog;
    /**
     * Shared by all network callbacks: response holds the latest body as JSON text and message
     * holds the text the Oops and logout dialogs display, so a later callback overwrites what an
     * earlier one stored.
     */
    String response, message, tempStatus;
    LayoutInflater inflaterPrimary, inflaterSecondary;
    FontTextView creditLabel, nameText, walletText, versionTitle, walletBalText, walletBallText;
    RelativeLayout walletBalanceLayout, outstandingLayout, businessLoanLayout, versionLayout, mainParent, homeLayout, loanLayout;
    ArrayList<JSONObject> notificationTextItems;
    ArrayList<JSONObject> notificationList;
    View sheetView;
    /**
     * Shared by the KYC and WhatsApp sheets; whichever was shown last is the one
     * sendWhatsappNumber dismisses.
     */
    BottomSheetDialog bottomSheet;
    TextView versionName, limitText, totalBalance, cardBalance, loanBalance;
    /**
     * Server text from an Action 5 dashboard response, shown by showLogoutDialog.
     */
    String popupMessage;
    ArrayList<MenuItemData> circleList;
    ImageView refreshButton, logoImage;
    CoordinatorLayout coordinatorLayout;
    ArrayList<HashMap<String, String>> circleMaps;
    ArrayList<AccountEntry> circles;
    RelativeLayout bannerLayout, scrollingLayout;
    ProgressBar limitProgress, ipRefresh, cardRefresh;
    Edittext_ipay whatsappInput;
    Button_ipay addButton;
    CardView limitCard, addLinearLayout2, addLinearLayout1, scrollingCard;
    /**
     * Dashboard loads handled by this fragment instance; together with the session counter it
     * decides whether the persistent notification is shown.
     */
    int loadCount = 0;
    private static Toolbar mToolbar;
    public boolean isReady = false;
    public boolean isActive = true;
    String rawResponse, shortcutType;

    NestedScrollView scrollView;
    private FragmentManager fragmentManager;

    /**
     * Theme colors loaded from the session in onCreateView; static so applyHeaderColor, itself
     * static, can read them.
     */
    static String backgroundColor = "", fontColor = "";
    ImageView upButton;
    AppCompatImageView shortcutIcon1, shortcutIcon2;
    TextView addValue1, addValue2;
    LinearLayout addUserLayout;
    TextView scrollingText;
    /**
     * Raw shortcuts array from the last dashboard response; shortcutList holds its objects before
     * they are saved, shortcutItems the copy read back from preferences.
     */
    JSONArray shortcuts;
    ArrayList<JSONObject> shortcutList, shortcutItems;
    private ServiceMenuAdapter2 adapter;

    public DashboardFragment() {
    }

    /**
     * Serializes the list with Gson and stores the JSON text under key in the default
     * SharedPreferences; loadJsonPrefs reads it back, so writer and reader must use the same key.
     */
    public void saveJsonList(ArrayList<JSONObject> list, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = prefs.edit();
        Gson jsonHelper = new Gson();
        editor.putString(key, jsonHelper.toJson(list));
        editor.apply();
        editor.commit();
    }

    /**
     * Same storage as saveJsonList for plain strings; loadDashboard uses it for the Recharges
     * panel names and types.
     */
    public void saveStringList(List<String> list, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = prefs.edit();
        Gson jsonHelper = new Gson();
        editor.putString(key, jsonHelper.toJson(list));
        editor.apply();
    }

    /**
     * Stores the grouped menu for loadItemPrefs. loadDashboard calls it after each category is
     * added, so if a later category fails, the categories built so far are already saved.
     */
    public void saveItemList(ArrayList<ListHolder> list, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = prefs.edit();
        Gson jsonHelper = new Gson();
        editor.putString(key, jsonHelper.toJson(list));
        editor.apply();
        editor.commit();
    }

    /**
     * Passed as the data extra when a quick-action card opens ServiceProviderActivity.
     */
    ArrayList<SeriesBag> menuItems = new ArrayList<>();
    String statusText;

    /**
     * Requests the scrolling banner settings and, on success, applies and caches them in the
     * session so onCreateView can restore the banner without a request once dashboardcall is set.
     */
    public void loadScrollingNotification() {
        message = new String();
        final HashMap<String, String> parmas = new HashMap<>();
        parmas.put("type", "scrolling_notification");
        parmas.put("userid", session.getString("userid"));
        parmas.put("admin_id", "10001");
        parmas.put("token", session.getString("token"));
        // The Firebase token arrives asynchronously and may still be null when this map is built,
        // so an empty device id is sent instead.
        parmas.put("deviceid", AppUtils.deviceToken == null ? "" : AppUtils.deviceToken);
        parmas.put("eDevice", "ANDROID");
        parmas.put("appversion", "1.0.6");
        parmas.put("appversioncode", AppUtils.appVersionCode);
        parmas.put("roleid", session.getString("roleid"));
        parmas.put("page", "Dashboard");
        parmas.put("pageTitle", "Dashboard");
        parmas.put("network1", session.getString("network1"));
        parmas.put("network2", session.getString("network2"));
        parmas.put("networktype", session.getString("networktype"));
        // enqueue runs the call off the main thread, and Retrofit on Android delivers onResponse
        // and onFailure on the main thread, which is why the callbacks can touch views directly.
        RestClient.getClient().create(ApiService.class).getResponse(parmas).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> result) {
                response = new String();
                // Gson turns the parsed body back into JSON text so the AppUtils helpers can read
                // keys from it; a null body becomes the text null.
                response = RestClient.getGson().toJson(result.body());
                String title = "";
                title = AppUtils.getJsonValue("Action", response);
                // scrolling controls only the card's visibility while Action decides whether the
                // content is replaced; with scrolling 0 and Action 1 the content is still applied
                // and cached but the card stays hidden.
                String scroll = AppUtils.getJsonValue("scrolling", response);
                if (scroll.equals("1")) {
                    scrollingCard.setVisibility(View.VISIBLE);
                } else {
                    scrollingCard.setVisibility(View.GONE);
                }
                if (title.equals("1")) {
                    try {
                        JSONObject scrollObject = AppUtils.getJsonObject("message", response);
                        Log.d("Messa", scrollObject.toString());
                        scrollingText.setText(scrollObject.getString("Text"));
                        // Color.parseColor throws IllegalArgumentException for an unknown color
                        // string. The catch below handles it along with JSONException.
                        scrollingText.setTextColor(Color.parseColor(scrollObject.getString("Fontcolor")));
                        // The size is parsed as a float in sp units; a non-numeric value raises
                        // NumberFormatException, a subclass of IllegalArgumentException, so the
                        // catch below handles it as well.
                        scrollingText.setTextSize(Float.parseFloat(scrollObject.getString("FontSize")));
                        scrollingLayout.setBackgroundColor(Color.parseColor(scrollObject.getString("Color")));
                        // The session writes come after every parsing call, so a response with a
                        // bad color or size leaves the previously cached banner values unchanged.
                        session.putString("text", scrollObject.getString("Text"));
                        session.putString("Fontcolor", scrollObject.getString("Fontcolor"));
                        session.putString("FontSize", scrollObject.getString("FontSize"));
                        session.putString("Color", scrollObject.getString("Color"));

                        // long texts scroll as a marquee
                        if (scrollingText.length() >= 45) {
                            // From 45 characters up the marquee runs; setSelected(true) is needed
                            // because a TextView marquee only moves while the view is selected or
                            // focused, and -1 repeats it without end. A 60-character text scrolls,
                            // a 44-character one stays still.
                            scrollingText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            scrollingText.setSelected(true);
                            scrollingText.setSingleLine(true);
                            scrollingText.setMarqueeRepeatLimit(-1);
                        } else {
                            // Shorter texts turn off scrolling and selection so a marquee left
                            // over from an earlier, longer text stops.
                            scrollingText.setHorizontallyScrolling(false);
                            scrollingText.setSelected(false);
                            scrollingText.setSingleLine(true);
                            scrollingText.setMarqueeRepeatLimit(0);
                        }

                    } catch (JSONException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }

            // On failure the banner keeps its current state and nothing is cached.
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {

            }
        });

    }


    /**
     * Shows an indefinite snackbar on the activity's content view; if the fragment is detached
     * getActivity() returns null and the exception is printed instead.
     */
    public void showNoInternetSnackbar() {
        try {
            Snackbar snackbar = Snackbar
                    .make(getActivity().findViewById(android.R.id.content), "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new RetryClickListener());

            snackbar.setActionTextColor(Color.RED);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A Snackbar dismisses itself when its action is tapped, so this listener shows a new one
     * while the network is still down; once it is back, nothing further happens here.
     */
    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (isNetworkAvailable()) {

            } else {
                showNoInternetSnackbar();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("requestcode", "" + requestCode);
        Log.d("resultcode", "" + resultCode);
        Log.d("dataa", "" + data);
    }

    /**
     * Builds the generic error dialog; its OK button finishes the host activity rather than just
     * closing the dialog.
     */
    public void showErrorDialog() {
        try {
            alertDialog = new MessageDialog(getActivity());
            alertDialog.setTitle("Something Went Wrong");
            alertDialog.setMessage("Try After Some Time");
            alertDialog.setButtonText("OK");
            alertDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    getActivity().finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the message field in an Oops dialog, so callers set message before calling; OK only
     * dismisses the dialog.
     */
    public void showOopsDialog() {
        oopsDialog = new MessageDialog(getActivity());
        oopsDialog.setTitle("Oops");
        oopsDialog.setMessage(message);
        oopsDialog.setButtonText("OK");
        oopsDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                oopsDialog.dismiss();
            }
        });
        oopsDialog.show();
    }

    /**
     * Logout prompt for an Action 5 dashboard response, showing popupMessage. OK clears
     * dashboardcall, logincheck and the counter so the next start fetches the banner and dashboard
     * again, then finishes the activity and opens Splash.
     */
    public void showLogoutDialog() {
        try {
            alertDialog = new MessageDialog(getActivity());
            alertDialog.setTitle("");
            alertDialog.setMessage(popupMessage);
            alertDialog.setButtonText("OK");
            alertDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    session.putString("dashboardcall", "");
                    session.putString("logincheck", "");
                    session.putInt("counter", 0);

                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), Splash.class);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Not cancelable, so back presses and outside taps do nothing and the OK button is the way
        // out, which resets the session first.
        alertDialog.show();
        alertDialog.setCancelable(false);
    }

    /**
     * Same logout flow as showLogoutDialog but shows the message field, which checkBalance sets
     * from an Action 5 balance response.
     */
    public void showLogoutDialogWithMessage() {
        try {
            alertDialog = new MessageDialog(getActivity());
            alertDialog.setTitle("");
            alertDialog.setMessage(message);
            alertDialog.setButtonText("OK");
            alertDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    session.putString("dashboardcall", "");
                    session.putString("logincheck", "");
                    session.putInt("counter", 0);

                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), Splash.class);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        alertDialog.show();
        alertDialog.setCancelable(false);
    }

    /**
     * Runs on every app bar offset change. All calls share one try, so any exception, such as an
     * unparsable color, is printed and the calls after it are skipped.
     */
    static void applyHeaderColor() {
        try {
            if (backgroundColor != null && backgroundColor.length() > 0) {
                mToolbar.setBackgroundColor(Color.parseColor(backgroundColor));
                appBarLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                collapsingToolbar.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collapsinglayout, container, false);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        statusText = new String();
        jsonObjectNotifications = new ArrayList<>();
        parentNotifications = new ArrayList<>();
        listItems1 = new ArrayList<>();
        childItems = new ArrayList<>();
        // session must exist before any of the getString calls below; StartupHelper and
        // SessionManager both receive the hosting activity.
        StartupHelper.initialize(getActivity());
        notificationTextItems = new ArrayList<>();
        notificationList = new ArrayList<>();
        session = new SessionManager(getActivity());
        user_id = new String();
        token = new String();
        inflaterPrimary = getLayoutInflater();
        inflaterSecondary = getLayoutInflater();
        user_id = session.getString("userid");
        token = session.getString("token");
        fragmentManager = getActivity().getSupportFragmentManager();
        // Marks the session as logged in; both logout dialogs clear this value again.
        session.putString("logincheck", "loginvalue");
        ipRefresh = view.findViewById(R.id.ip_refresh);
        cardRefresh = view.findViewById(R.id.card_refresh);
        scrollingText = view.findViewById(R.id.scrollingText);
        scrollingCard = view.findViewById(R.id.scrollingCard);
        addLinearLayout1 = view.findViewById(R.id.addlinearlayout1);
        addLinearLayout2 = view.findViewById(R.id.addlinearlayout2);
        shortcutIcon1 = view.findViewById(R.id.cardview1);
        shortcutIcon2 = view.findViewById(R.id.cardview2);
        addValue1 = view.findViewById(R.id.addvalue1);
        addValue2 = view.findViewById(R.id.addvalue2);
        addUserLayout = view.findViewById(R.id.ll_add_user);
        scrollingLayout = view.findViewById(R.id.scrollingLayout);
        appBarLayout = view.findViewById(R.id.main_appbar);
        limitCard = view.findViewById(R.id.limitlayoutcardview);
        creditLabel = view.findViewById(R.id.creditlabel);
        limitText = view.findViewById(R.id.limittext);
        limitProgress = view.findViewById(R.id.limitprogress);
        versionTitle = view.findViewById(R.id.versiontitile);
        logoImage = view.findViewById(R.id.logo_image_view);
        mainParent = view.findViewById(R.id.mainparent);
        homeLayout = view.findViewById(R.id.rl_fr_home);
        upButton = view.findViewById(R.id.img_up);
        refreshButton = view.findViewById(R.id.img_refresh);
        versionName = view.findViewById(R.id.versionname);
        collapsingToolbar = view.findViewById(R.id.main_collapsing);
        loanLayout = view.findViewById(R.id.business_loan);
        walletBalanceLayout = view.findViewById(R.id.starecwalletbalance);
        businessLoanLayout = view.findViewById(R.id.businessLoanRl);
        versionLayout = view.findViewById(R.id.versionrelativelayout);
        outstandingLayout = view.findViewById(R.id.outstandingbalance);
        loanBalance = view.findViewById(R.id.loan_balance);
        walletText = view.findViewById(R.id.txt_wallet);
        walletBallText = view.findViewById(R.id.txt_wallet_ball);
        walletBalText = view.findViewById(R.id.txt_wallet_bal);
        nameText = view.findViewById(R.id.txt_wallet_bal1);
        totalBalance = view.findViewById(R.id.total_balance);
        cardBalance = view.findViewById(R.id.card_balance);
        try {
            // Theme colors come from the session here and are used later by applyColors and
            // applyHeaderColor.
            backgroundColor = session.getString("color");
            fontColor = session.getString("fontcolor");
        } catch (Exception e) {
            e.printStackTrace();
        }
        statusText = new String();
        // keep the push token for the device id sent with requests
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // A failed token task stores an empty string, so later requests send an empty
                // device id rather than the null check's fallback.
                AppUtils.deviceToken = task.isSuccessful() ? task.getResult() : "";
            }
        });
        addButton = view.findViewById(R.id.add);
        totalBalance = view.findViewById(R.id.total_balance);
        cardBalance = view.findViewById(R.id.card_balance);
        // Cached balance and outstanding amounts appear at once with a rupee sign, for example a
        // stored balance of 250.00 displays as ₹250.00; checkBalance replaces them with fresh
        // values.
        balanceText = new StringBuilder();
        balanceText.append("\u20B9");
        balanceText.append(session.getString("balance"));
        outstandingText = new StringBuilder();
        outstandingText.append("\u20B9");
        outstandingText.append(session.getString("outstanding"));
        totalBalance.setText(balanceText);
        cardBalance.setText(outstandingText);
        nameText.setText(session.getString("name"));
        // Joins the user id and role name, for example user 1001 with role name Retailer shows
        // 1001-Retailer.
        loanBalance.setText(session.getString("userid") + "-" + session.getString("rolename"));
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        versionName.setText("1.0.6");
        // An empty dashboardcall means no dashboard has loaded in this session, so the banner is
        // fetched; otherwise the values cached by loadScrollingNotification are reused and the
        // card is shown without a request.
        if (session.getString("dashboardcall").equals("")) {
            loadScrollingNotification();
        } else {
            try {
                scrollingText.setText(session.getString("text"));
                scrollingText.setTextColor(Color.parseColor(session.getString("Fontcolor")));
                scrollingText.setTextSize(Float.parseFloat(session.getString("FontSize")));
                scrollingLayout.setBackgroundColor(Color.parseColor(session.getString("Color")));
                // Same 45-character marquee rule as loadScrollingNotification, applied to the
                // cached text.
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
                scrollingCard.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The refresh icon re-requests balances through checkBalance.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBalance();
            }
        });
        // Setting a listener makes the layout clickable, so taps on it are consumed even though
        // the handler takes no action.
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        scrollView = view.findViewById(R.id.nested_scroll);
        recyclerView = view.findViewById(R.id.list);
        // The list sits inside a NestedScrollView, so its own nested scrolling is turned off and
        // the outer view scrolls the whole page.
        recyclerView.setNestedScrollingEnabled(false);
        try {
            // Without a network no dashboard request is made and only the snackbar is shown.
            if (isNetworkAvailable()) {
                loadDashboardOrFetch();
            } else {
                showNoInternetSnackbar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after every view is bound, since it colors many of them and reads backgroundColor
        // loaded above.
        applyColors();
        // Created after loadDashboardOrFetch starts the request; the response callback runs on the
        // main thread after onCreateView returns, so this list exists by the time loadDashboard
        // appends to it.
        notificationItems = new ArrayList<>();
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the page back to the top.
                scrollView.scrollTo(0, 0);
            }
        });
        return view;
    }

    /**
     * Last step of the KYC update flow after loadCircles: fetches the profile, copies user_data
     * and user_details fields into the session, records personal_settings in StockRequestState and
     * then opens MyAccounts. It also dismisses the progress dialog that loadCircles showed.
     */
    public void loadProfile() {

        final HashMap<String, String> parmas = new HashMap<>();
        parmas.put("type", "myprofile");
        parmas.put("admin_id", "10001");
        parmas.put("userid", session.getString("userid"));
        parmas.put("deviceid", AppUtils.deviceToken == null ? "" : AppUtils.deviceToken);
        parmas.put("parent", session.getString("parent"));
        parmas.put("roleid", session.getString("roleid"));
        parmas.put("token", session.getString("token"));
        parmas.put("eDevice", "ANDROID");
        RestClient.getApiService().getResponse(parmas).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> result) {
                try {
                    response = RestClient.getGson().toJson(result.body());
                    Log.d("estimatereachrge", "profile response received");
                    // Dismissed as soon as a response arrives, before any parsing, so a parse
                    // failure does not leave the dialog on screen.
                    ProgressDialogHelper.getInstance().dismiss();

                    try {

                        // The body must be a JSON array of objects, and each object's user_data
                        // array is copied field by field. Each pass has its own try, so a failure
                        // here still lets user_details be read below.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int f = 0; f < jsonArray.length(); f++) {
                            JSONObject object = jsonArray.getJSONObject(f);
                            JSONArray data = object.getJSONArray("user_data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                // getString throws when a key is missing, so an entry without
                                // GSTIN, for example, stores the keys before it and the pass stops
                                // there.
                                session.putString("kycstatus", jsonObject.getString("kyc_status"));
                                session.putString("alter_mobile", jsonObject.getString("alter_mobile"));
                                session.putString("logo", jsonObject.getString("logo"));
                                session.putString("pkg_status", jsonObject.getString("pkg_status"));
                                session.putString("dob", jsonObject.getString("dob"));
                                session.putString("email", jsonObject.getString("email"));
                                session.putString("address", jsonObject.getString("address"));
                                session.putString("city", jsonObject.getString("city"));
                                session.putString("state", jsonObject.getString("state"));
                                session.putString("gps_location", jsonObject.getString("gps_location"));
                                session.putString("shop_name", jsonObject.getString("shop_name"));
                                session.putString("GSTIN", jsonObject.getString("GSTIN"));
                                session.putString("pan_upload", jsonObject.getString("pan_upload"));
                                session.putString("pan_number", jsonObject.getString("pan_number"));
                                session.putString("aadhaar_number", jsonObject.getString("aadhaar_number"));
                                session.putString("aadhaar_upload", jsonObject.getString("aadhaar_upload"));
                                session.putString("otherdoc_upload", jsonObject.getString("otherdoc_upload"));
                                session.putString("business_address", jsonObject.getString("business_address"));
                                session.putString("business_city", jsonObject.getString("business_city"));
                                session.putString("business_state", jsonObject.getString("business_state"));
                                session.putString("business_pincode", jsonObject.getString("business_pincode"));
                                session.putString("pan_status", jsonObject.getString("pan_status"));
                                session.putString("aadhaar_status", jsonObject.getString("aadhaar_status"));
                                session.putString("otherdoc_status", jsonObject.getString("otherdoc_status"));
                                session.putString("pincode", jsonObject.getString("pincode"));
                                session.putString("gender", jsonObject.getString("gender"));
                                session.putString("dob", jsonObject.getString("dob"));
                                session.putString("state", jsonObject.getString("state"));
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Second pass over the same array for the user_details entries: admin
                            // id, name, mobile, zone and account settings.
                            JSONArray data = object.getJSONArray("user_details");
                            for (int k = 0; k < data.length(); k++) {
                                JSONObject jsonObject = data.getJSONObject(k);
                                session.putString("admin_id", jsonObject.getString("admin_id"));
                                session.putString("name", jsonObject.getString("name"));
                                session.putString("mobile", jsonObject.getString("mobile"));
                                session.putString("zone", jsonObject.getString("zone"));
                                session.putString("two_factor", jsonObject.getString("two_factor"));
                                session.putString("multi_session", jsonObject.getString("multi_session"));
                                session.putString("pg_limit", jsonObject.getString("pg_limit"));
                                session.putString("whatsapp", jsonObject.getString("whatsapp"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This pass has no inner try: a body that is not an array, or an entry that is
                    // not an object, jumps to the outer catch and MyAccounts is not opened.
                    JSONArray personsal_Array = new JSONArray(response);
                    for (int i = 0; i < personsal_Array.length(); i++) {
                        JSONObject object = personsal_Array.getJSONObject(i);
                        // For each object the error flag records whether personal_settings was
                        // present, "true" with the object stored or "false" otherwise; with
                        // several objects the last one decides.
                        if (object.has("personal_settings")) {
                            JSONObject personsaldetail = object.getJSONObject("personal_settings");
                            StockRequestState.getInstance().setResponseObject(personsaldetail);
                            StockRequestState.getInstance().setErrorMessage("true");
                        } else {
                            StockRequestState.getInstance().setErrorMessage("false");
                        }

                    }

                    // Started only after all the session writes above have been made.
                    Intent intent = new Intent(getActivity(), MyAccounts.class);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                ProgressDialogHelper.getInstance().dismiss();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        // Registers this fragment with AppController so onNetworkConnectionChanged fires, then
        // rebuilds the menu and shortcut cards from whatever is saved in preferences.
        super.onResume();
        AppController.getInstance().setConnectivityListener(this);
        updateShortcuts();
    }

    /**
     * Shows a progress dialog and requests the dashboard. All work happens in the callback, which
     * saves the sidebar menu and shortcuts, sets dashboardcall, may show the KYC or WhatsApp sheet
     * and refreshes the list; the list returned here is empty when returned and this method never
     * adds to it.
     */
    public ArrayList loadDashboard() {
        Log.d("useridvalue", user_id + "");
        ProgressDialogHelper.getInstance().show(getActivity(), "Please Wait", "While Processing");
        final ArrayList absenteeism = new ArrayList();
        final HashMap<String, String> parmas = new HashMap<>();
        parmas.put("admin_id", "10001");
        parmas.put("userid", session.getString("userid"));
        parmas.put("roleid", session.getString("roleid"));
        parmas.put("token", session.getString("token"));
        // The device id falls back to an empty string while the Firebase token has not arrived.
        if (AppUtils.deviceToken != null) {
            parmas.put("deviceid", AppUtils.deviceToken);
        } else {
            parmas.put("deviceid", "");
        }
        parmas.put("type", "dashboard");
        parmas.put("appversion", "1.0.6");
        parmas.put("appversioncode", AppUtils.appVersionCode);

        parmas.put("network1", session.getString("network1"));
        parmas.put("network2", session.getString("network2"));
        parmas.put("networktype", session.getString("networktype"));
        RestClient.getClient().create(ApiService.class).getResponse(parmas).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // On failure the progress dialog closes and the error dialog is built.
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> result) {
                response = RestClient.getGson().toJson(result.body());
                tempStatus = new String();
                Log.d("dashboard", response + "");
                ProgressDialogHelper.getInstance().dismiss();
                try {
                    // New lists for each response, so parents and shortcuts from a previous
                    // response are not carried into this one.
                    jsonObjectNotifications = new ArrayList<>();
                    shortcutList = new ArrayList<>();


                    JSONObject jsonObject = new JSONObject(response);
                    // Action 5 shows the logout prompt with the server message, but parsing
                    // continues afterwards, so the menu below is still built and saved.
                    if (jsonObject.has("Action")) {
                        String Action = jsonObject.getString("Action");
                        if (Action.equals("5")) {
                            popupMessage = AppUtils.getJsonValue("message", response);
                            showLogoutDialog();
                        }

                    }

                    // A response without a shortcuts array makes getJSONArray throw, which ends
                    // the handler in the outer catch before any menu is built.
                    shortcuts = jsonObject.getJSONArray("shortcuts");
                    listItems1 = new ArrayList<>();
                    if (response == null) {
                        return;

                    }

                    if (response.equals("")) {
                        return;
                    }
                    tempStatus = new String();
                    JSONObject userStatus = new JSONObject(response);
                    // kyc_status must be present at the top level for the same reason: getString
                    // throws when it is absent.
                    String mobile = userStatus.getString("kyc_status");

                    Log.d("DashboardResponse", response + "");

                    String sidebar = "";

                    JSONObject data = null;
                    JSONArray sideBar = null;

                    // parseObject returns null when data is missing. Calling toString on the
                    // sidebar value and reparsing it accepts sidebar either as a nested array or
                    // as a string holding one.
                    data = parseObject("data", response);
                    try {
                        sidebar = data.get("sidebar").toString();
                        sideBar = parseArray(sidebar);

                        StockRequestState.getInstance().setSalesList(sideBar);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("DashboardData", data + "");
                    Log.d("DashboardSideBar", sideBar + "");

                    try {
                        // The shortcuts are saved for updateShortcuts to read; an empty array
                        // hides the scrolling card instead.
                        if (shortcuts != null && shortcuts.length() > 0) {
                            for (int i = 0; i < shortcuts.length(); i++) {
                                JSONObject shortcut = shortcuts.getJSONObject(i);
                                shortcutList.add(shortcut);
                            }
                            saveJsonList(shortcutList, "shortcuts");
                        } else {
                            scrollingCard.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ArrayList<JSONObject> categories = new ArrayList<JSONObject>();
                    ArrayList<JSONObject> childCategories = new ArrayList<JSONObject>();

                    // top-level sidebar entries have parent_id "0", the rest are their children
                    for (int i = 0; i < sideBar.length(); i++) {
                        try {
                            // For example {id "3", parent_id "0", name "Recharges"} goes to
                            // categories and {id "7", parent_id "3", name "Mobile"} to
                            // childCategories. parent_id must be the string "0", since a numeric 0
                            // is an Integer and fails equals("0"); a bad entry is skipped by the
                            // per-entry catch.
                            JSONObject categoryJsonObject = sideBar.getJSONObject(i);
                            if (categoryJsonObject.get("parent_id").equals("0")) {
                                categories.add(categoryJsonObject);
                                jsonObjectNotifications.add(categoryJsonObject);
                                Log.d("jsonobjectda", jsonObjectNotifications.size() + "");
                            } else {
                                childCategories.add(categoryJsonObject);
                                listItems1.add(categoryJsonObject);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                    // Both halves are saved so the Recharges panel step below can read them back
                    // from preferences.
                    saveJsonList(jsonObjectNotifications, "jsonobjectnotification");
                    saveJsonList(listItems1, "listitem1notification");

                    for (int j = 0; j < categories.size(); j++) {
                        try {
                            JSONObject category = categories.get(j);

                            Log.d("Menurecord", category.getString("name") + "");
                            ArrayList<SeriesBag> items = new ArrayList<>();

                            for (int k = 0; k < childCategories.size(); k++) {
                                JSONObject childCategory = childCategories.get(k);
                                // equals on the raw values requires id and parent_id to share a
                                // JSON type: "3" matches "3" but not the number 3. A match needs
                                // name, service_tag, url, type, image and parent_id; if any is
                                // missing, the catch skips the whole category.
                                if (category.get("id").equals(childCategory.get("parent_id"))) {
                                    SeriesBag itemBag = new SeriesBag(childCategory.get("name").toString(), "", childCategory.get("service_tag").toString(), childCategory.get("url").toString(), childCategory.get("type").toString(), childCategory.get("image").toString(), childCategory.get("parent_id").toString());
                                    items.add(itemBag);
                                }


                            }

                            // Each top-level entry becomes one ListHolder holding its children,
                            // for example Recharges holding Mobile, with the category's
                            // service_tag; the list is saved after each addition.
                            notificationItems.add(new ListHolder(category.get("name").toString(), items, "1", "September 23, 2008", category.get("service_tag").toString()));
                            saveItemList(notificationItems, "listitem1notificationdata");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Non-distributor sessions get a panel list: for every parent whose name
                    // contains Recharges, its children's names and types are collected in order.
                    // With children Mobile/prepaid and DTH/dth, panelNames becomes [Mobile, DTH]
                    // and panelTypes [prepaid, dth].
                    if (!session.getString("distributor").equals("Yes")) {
                        panelNames = new ArrayList<>();
                        panelTypes = new ArrayList<>();
                        // Read back from the preferences written above rather than taken from the
                        // in-memory lists.
                        parentNotifications = loadJsonPrefs("jsonobjectnotification");
                        childItems = loadJsonPrefs("listitem1notification");

                        try {
                            if (parentNotifications != null && parentNotifications.size() > 0) {

                                for (int i = 0; i < parentNotifications.size(); i++) {
                                    if (parentNotifications.get(i).getString("name").contains("Recharges")) {
                                        for (int j = 0; j < childItems.size(); j++) {
                                            if (parentNotifications.get(i).getString("id").equals(childItems.get(j).getString("parent_id"))) {
                                                panelNames.add(childItems.get(j).getString("name"));
                                                panelTypes.add(childItems.get(j).getString("type"));
                                            }
                                        }

                                    }
                                }

                                // Nothing is saved when there are no Recharges children, so any
                                // panel lists saved earlier stay as they were.
                                if (panelNames != null && panelNames.size() > 0) {
                                    saveStringList(panelNames, "notificationpanel");
                                    saveStringList(panelTypes, "type");

                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // kycstatus is read from the session as last written by loadProfile, not from
                    // this response; "0" opens the non-cancelable KYC sheet.
                    kycStatus = session.getString("kycstatus");
                    session.putString("dashboardcall", "loaded");

                    if (kycStatus.equals("0")) {
                        showKycBottomSheet(getActivity(), "", "", null);
                    }

                    // The WhatsApp sheet needs both an empty stored whatsapp number and a
                    // tempStatus of Active.
                    if (session.getString("whatsapp").equals("") && tempStatus.equals("Active")) {
                        showWhatsappBottomSheet(getActivity(), "", "", null);
                    }

                    // Rebuilds the list and the shortcut cards from the preferences saved above.
                    updateShortcuts();


                    session.putString("dashboardcall", "loaded");

                    // On the first load of a session both values are 0, so the notification flag
                    // is set and the notification shown; the counter then becomes 1, and only a
                    // logout dialog resets it to 0.
                    if (loadCount == 0 && SessionManager.getInt("counter") == 0) {
                        session.putBoolean(AppUtils.SHOW_NOTIFICATION, true);
                        // The persistent notification is limited to API level 20 (KITKAT_WATCH)
                        // and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                            PersistentNotification.showPersistentNotification(getActivity());
                        }
                    }
                    loadCount++;
                    session.putInt("counter", loadCount);

                    ProgressDialogHelper.getInstance().dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }


        });


        return absenteeism;

    }

    /**
     * Names and types of the Recharges children, built in loadDashboard and saved under
     * notificationpanel and type; index i in one list matches index i in the other.
     */
    ArrayList<String> panelTypes, panelNames;

    /**
     * Submits the number typed in the WhatsApp sheet, so showWhatsappBottomSheet must have set
     * whatsappInput and bottomSheet first. Success and error responses both toast the server
     * message and close the sheet; a network failure closes it without a message.
     */
    public void sendWhatsappNumber() {
        ProgressDialogHelper.getInstance().show(getActivity(), "Please Wait", "While Processing");
        final HashMap<String, String> parmas = new HashMap<>();
        parmas.put("type", "Whatapp");
        parmas.put("userid", session.getString("userid"));
        parmas.put("eDevice", "ANDROID");
        parmas.put("admin_id", "10001");
        parmas.put("number", whatsappInput.getText().toString());
        parmas.put("roleid", session.getString("roleid"));
        parmas.put("token", session.getString("token"));
        parmas.put("appversion", "1.0.6");
        parmas.put("appversioncode", AppUtils.appVersionCode);
        RestClient.getApiService().getResponse(parmas).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {

                Log.d("throwable", throwable + "");
                bottomSheet.dismiss();
                ProgressDialogHelper.getInstance().dismiss();


            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> result) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    response = new String();
                    response = RestClient.getGson().toJson(result.body());
                    String Action1 = AppUtils.getJsonValue("Action", response);
                    if (Action1.equals("1")) {
                        bottomSheet.dismiss();

                        message = AppUtils.getJsonValue("message", response);
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        message = AppUtils.getJsonValue("message", response);
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        bottomSheet.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * First step of the KYC update flow, started by the sheet's Update button: fetches the circle
     * list and, on success, continues with loadProfile. The progress dialog shown here stays up
     * until loadProfile's response arrives.
     */
    public void loadCircles() {
        ProgressDialogHelper.getInstance().show(getActivity(), "Please Wait", "While Processing");
        final HashMap<String, String> parmas = new HashMap<>();
        parmas.put("type", "circle");
        parmas.put("userid", session.getString("userid"));
        parmas.put("eDevice", "ANDROID");
        parmas.put("admin_id", "10001");
        parmas.put("roleid", session.getString("roleid"));
        parmas.put("token", session.getString("token"));
        parmas.put("appversion", "1.0.6");
        parmas.put("appversioncode", AppUtils.appVersionCode);
        RestClient.getApiService().getResponse(parmas).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {

                Log.d("throwable", throwable + "");
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> result) {
                try {
                    response = new String();
                    circleList = new ArrayList<>();
                    circleMaps = new ArrayList<HashMap<String, String>>();
                    circles = new ArrayList<>();
                    response = RestClient.getGson().toJson(result.body());
                    Log.d("stocktrasnfer", response + "");

                    // Action 1 maps each circle entry to a MenuItemData, stores the list in
                    // StockRequestState and calls loadProfile; any other action keeps the server
                    // message and dismisses the dialog here.
                    String Status = AppUtils.getJsonValue("Action", response);
                    if (Status.equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("circle", response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MenuItemData movie = new MenuItemData();
                            // Each entry needs state_id, code, state_name, state_code, eStatus and
                            // circle; a missing key throws and the flow stops before loadProfile.
                            movie.setId(jsonArray.getJSONObject(i).getString("state_id"));
                            movie.setCode(jsonArray.getJSONObject(i).getString("code"));
                            movie.setName(jsonArray.getJSONObject(i).getString("state_name"));
                            movie.setStateCode(jsonArray.getJSONObject(i).getString("state_code"));
                            movie.setStatus(jsonArray.getJSONObject(i).getString("eStatus"));
                            movie.setId(jsonArray.getJSONObject(i).getString("circle"));

                            circleList.add(movie);

                        }
                        StockRequestState.getInstance().setCategories(circleList);
                        loadProfile();

                    } else {
                        message = AppUtils.getJsonValue("message", response);
                        ProgressDialogHelper.getInstance().dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Requests the UPI details for the current user and, on success, stores them in the session
     * and opens the UPI screen in a new task.
     */
    public void openUpiPayment() {
        ProgressDialogHelper.getInstance().show(getActivity(), "Please Wait", "While Processing");
        final HashMap<String, String> parmas = new HashMap<>();
        parmas.put("type", "upi_txn");
        parmas.put("admin_id", "10001");
        parmas.put("token", this.session.getString("token"));
        parmas.put("userid", this.session.getString("userid"));
        parmas.put("appversion", "1.0.6");
        parmas.put("amount", "");
        parmas.put("appversioncode", AppUtils.appVersionCode);
        parmas.put("network1", session.getString("network1"));
        parmas.put("network2", session.getString("network2"));
        parmas.put("networktype", session.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(parmas).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> result) {
                response = "";
                response = RestClient.getGson().toJson(result.body());
                ProgressDialogHelper.getInstance().dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("Action")) {
                        String action = jsonObject.getString("Action");
                        // Only "1" opens the UPI screen and only "0" shows the Oops dialog, using
                        // the Message key with a capital M; any other action shows nothing.
                        if (!action.equals("1")) {
                            if (action.equals("0")) {
                                message = AppUtils.getJsonValue("Message", response);
                                showOopsDialog();
                            }

                        } else {
                            // The download value is stored under the key downlaod, so anything
                            // reading it back must use that spelling.
                            session.putString("logo", jsonObject.getString("logo"));
                            session.putString("qr_psp_url", jsonObject.getString("qr_psp_url"));
                            session.putString("qr_img_url", jsonObject.getString("qr_img_url"));
                            session.putString("downlaod", jsonObject.getString("download"));
                            session.putString("nameupi", jsonObject.getString("name"));
                            Intent intent = new Intent(getActivity(), UPITabActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK starts the activity in a new task, matching
                            // the other launches from the shortcut cards.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }


    /**
     * Swaps the balance texts for spinners and requests balance_check. On Action 1 it stores and
     * shows the new balance and outstanding amounts and sets the limit card by cs_status; Action 5
     * opens the logout dialog and any other action the Oops dialog.
     */
    public void checkBalance() {
        // The balance texts become visible again, and the spinners hide, only in the Action 1
        // branch below.
        ipRefresh.setVisibility(View.VISIBLE);
        cardRefresh.setVisibility(View.VISIBLE);
        totalBalance.setVisibility(View.GONE);
        cardBalance.setVisibility(View.GONE);
        final HashMap<String, String> parmas = new HashMap<>();
        parmas.put("type", "balance_check");
        parmas.put("token", session.getString("token"));
        parmas.put("admin_id", "10001");
        parmas.put("userid", session.getString("userid"));
        parmas.put("roleid", session.getString("roleid"));
        parmas.put("appversion", "1.0.6");
        parmas.put("appversioncode", AppUtils.appVersionCode);

        RestClient.getApiService().getResponse(parmas).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                ProgressDialogHelper.getInstance().dismiss();

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> result) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    rawResponse = RestClient.getGson().toJson(result.body());
                    message = new String();
                    Log.d("estimatereachrge", rawResponse + "");
                    String Action = AppUtils.getJsonValue("Action", rawResponse);
                    if (Action.equals("1")) {
                        String balance = AppUtils.getJsonValue("balance", rawResponse);
                        String outstanding = AppUtils.getJsonValue("outstanding", rawResponse);
                        AppUtils.getJsonValue("message", rawResponse);
                        String csStatus = AppUtils.getJsonValue("cs_status", rawResponse);

                        // Hidden first, so an unlisted cs_status leaves the card hidden. Values 1,
                        // 2 and 5 show the server message under the creditstock label; 3 and 4
                        // show the limits.
                        limitCard.setVisibility(View.GONE);
                        if (csStatus.equals("0")) {
                            limitCard.setVisibility(View.GONE);

                        } else if (csStatus.equals("1")) {
                            limitCard.setVisibility(View.VISIBLE);
                            String Message = AppUtils.getJsonValue("message", rawResponse);
                            creditLabel.setText(R.string.creditstock);
                            limitText.setText(Message);

                        } else if (csStatus.equals("2")) {
                            limitCard.setVisibility(View.VISIBLE);
                            String Message = AppUtils.getJsonValue("message", rawResponse);
                            creditLabel.setText(R.string.creditstock);
                            limitText.setText(Message);

                        } else if (csStatus.equals("3")) {
                            limitCard.setVisibility(View.VISIBLE);
                            AppUtils.getJsonValue("message", rawResponse);
                            creditLabel.setText("Available Limit / Credit Limit");
                            limitTextBuilder = new StringBuilder();
                            limitTextBuilder.append("\u20B9");
                            String ActiveBal = AppUtils.getJsonValue("ava_limit", rawResponse);
                            String CreditLimit = AppUtils.getJsonValue("credit_limit", rawResponse);
                            // With ava_limit 500 and credit_limit 1000 this shows ₹, a tab, 500, a
                            // tab, a slash, a tab, ₹, a tab and 1000.
                            limitText.setText(limitTextBuilder + "\t" + ActiveBal + "\t/\t" + limitTextBuilder + "\t" + CreditLimit);

                        } else if (csStatus.equals("4")) {
                            limitCard.setVisibility(View.VISIBLE);
                            String Message = AppUtils.getJsonValue("message", rawResponse);
                            creditLabel.setText("Available Limit / Credit Limit");
                            limitProgress.setVisibility(View.VISIBLE);
                            limitText.setVisibility(View.GONE);
                            limitTextBuilder = new StringBuilder();
                            limitTextBuilder.append("\u20B9");
                            String ActiveBal = AppUtils.getJsonValue("ava_limit", rawResponse);
                            String CreditLimit = AppUtils.getJsonValue("credit_limit", rawResponse);
                            // Same layout as case 3 with the server message appended in
                            // parentheses, for example ₹ 500 / ₹ 1000 followed by the message.
                            limitText.setText(limitTextBuilder + "\t" + ActiveBal + "\t/\t" + limitTextBuilder + "\t" + CreditLimit + "\t\t(" + Message + ")");

                            limitProgress.setVisibility(View.GONE);
                            limitText.setVisibility(View.VISIBLE);

                        } else if (csStatus.equals("5")) {
                            limitCard.setVisibility(View.VISIBLE);
                            String Message = AppUtils.getJsonValue("message", rawResponse);
                            creditLabel.setText(R.string.creditstock);
                            limitText.setText(Message);

                        }

                        // The new values are stored first and the texts rebuilt from the session,
                        // so onCreateView shows these amounts the next time it runs.
                        session.putString("balance", balance);
                        session.putString("outstanding", outstanding);
                        balanceText = new StringBuilder();
                        balanceText.append("\u20B9");
                        balanceText.append(session.getString("balance"));
                        outstandingText = new StringBuilder();
                        outstandingText.append("\u20B9");
                        outstandingText.append(session.getString("outstanding"));
                        totalBalance.setText(balanceText);
                        totalBalance.setVisibility(View.VISIBLE);
                        ipRefresh.setVisibility(View.GONE);
                        cardRefresh.setVisibility(View.GONE);
                        cardBalance.setText(outstandingText);
                        cardBalance.setVisibility(View.VISIBLE);


                    } else if (Action.equals("5")) {
                        message = AppUtils.getJsonValue("message", rawResponse);
                        showLogoutDialogWithMessage();
                    } else {
                        message = AppUtils.getJsonValue("message", rawResponse);
                        showOopsDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Reads back a list saved by saveJsonList; Gson returns null when nothing is stored under key,
     * so callers check for null.
     */
    public ArrayList<JSONObject> loadJsonPrefs(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String json = prefs.getString(key, null);
        Gson jsonHelper = new Gson();
        return jsonHelper.fromJson(json, new TypeToken<ArrayList<JSONObject>>() {
        }.getType());
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (isAppBarExpanded) {
            upButton.setVisibility(View.VISIBLE);
            applyHeaderColor();
        } else {
            applyHeaderColor();
            upButton.setVisibility(View.GONE);
        }
    }


    /**
     * Reads back a ListHolder list saved by saveItemList, or null when the key has never been
     * written.
     */
    public ArrayList<ListHolder> loadItemPrefs(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String json = prefs.getString(key, null);
        Gson jsonHelper = new Gson();
        return jsonHelper.fromJson(json, new TypeToken<ArrayList<ListHolder>>() {
        }.getType());
    }


    /**
     * Applies the session theme: backgroundColor to the app bar and balance sections, fontColor to
     * the balance, version and limit texts. Every call shares one try, so the first failing call,
     * such as an unparsable color, silently stops the rest.
     */
    void applyColors() {
        try {

            fontColor = session.getString("fontcolor");

            Log.d("Color", backgroundColor);
            if (backgroundColor.length() > 0 && backgroundColor != null) {
                appBarLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                walletBalanceLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                outstandingLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                versionLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                businessLoanLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                bannerLayout.setBackgroundColor(Color.parseColor(backgroundColor));
            }

            if (fontColor.length() > 0 && fontColor != null) {
                loanBalance.setTextColor(Color.parseColor(fontColor));

                walletText.setTextColor(Color.parseColor(fontColor));
                walletBallText.setTextColor(Color.parseColor(fontColor));
                creditLabel.setTextColor(Color.parseColor(fontColor));
                limitText.setTextColor(Color.parseColor(fontColor));
                versionTitle.setTextColor(Color.parseColor(fontColor));
                versionName.setTextColor(Color.parseColor(fontColor));
                walletBalText.setTextColor(Color.parseColor(fontColor));
                totalBalance.setTextColor(Color.parseColor(fontColor));
                cardBalance.setTextColor(Color.parseColor(fontColor));
                nameText.setTextColor(Color.parseColor(fontColor));
                addButton.setTextColor(Color.parseColor(fontColor));

            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the parsed array, or null when data is not a JSON array; for example "{}" gives
     * null, so callers must handle it.
     */
    public JSONArray parseArray(String data) {
        JSONArray array = null;

        try {
            array = new JSONArray(data);
        } catch (JSONException e) {

        }
        return array;
    }

    /**
     * Returns the object stored under key, or null when json is not a JSON object or key is
     * missing or holds a value that is not an object.
     */
    public JSONObject parseObject(String key, String json) {
        JSONObject jsonobject = null;
        try {
            JSONObject root = new JSONObject(json);
            jsonobject = root.getJSONObject(key);
            if ((jsonobject == null) || jsonobject.equals("null") || (jsonobject.equals(""))) {
            } else {
                return jsonobject;

            }
        } catch (JSONException e) {

        }

        return jsonobject;

    }

    /**
     * Shows the saved menu and the two quick-action cards from preferences, without a request;
     * called on each resume, after a dashboard load and when the cached dashboard is reused.
     */
    public void updateShortcuts() {
        filteredItems = new ArrayList<>();
        filteredItems = loadItemPrefs("listitem1notificationdatafilter");

        // A saved filtered menu takes precedence over the full menu saved by loadDashboard; when
        // neither exists, the current adapter is left unchanged.
        if (filteredItems != null && filteredItems.size() > 0) {
            adapter = new ServiceMenuAdapter2(filteredItems, getActivity(), new ShortcutItemClickListener());
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            filteredItems = new ArrayList<>();
            filteredItems = loadItemPrefs("listitem1notificationdata");

            if (filteredItems != null && filteredItems.size() > 0) {
                adapter = new ServiceMenuAdapter2(filteredItems, getActivity(), new ShortcutItemClickListener());
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }
        }

        shortcutItems = new ArrayList<>();
        shortcutItems = loadJsonPrefs("shortcuts");

        try {
            if (shortcutItems != null && shortcutItems.size() > 0) {
                if (shortcutItems != null && shortcutItems.size() > 0) {
                    Random mColorGenerator = new Random();
                    int mColor = Color.argb(255, mColorGenerator.nextInt(256), mColorGenerator.nextInt(256), mColorGenerator.nextInt(256));

                    // The first card's icon comes from a fixed path under the API base URL; Glide
                    // first shows a half-size thumbnail and caches both the original and the
                    // transformed image on disk.
                    Glide.with(getActivity()).load(RestClient.getBaseUrl() + "images/sidebars/billpay_internet.png").thumbnail(0.5F)
                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(shortcutIcon1);
                    addValue1.setText(shortcutItems.get(0).getString("mname"));
                    // Two saved shortcuts are needed: with only one, get(1) throws and the catch
                    // below leaves the click handlers and the layout visibility as they were.
                    addValue2.setText(shortcutItems.get(1).getString("mname"));

                    addLinearLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Read again at tap time, so the card acts on the shortcuts saved
                                // most recently rather than on the list present when the listener
                                // was set.
                                ArrayList<JSONObject> shortcut2 = loadJsonPrefs("shortcuts");
                                if (shortcut2 != null && shortcut2.size() > 0) {
                                    JSONObject shortcutObject2 = shortcut2.get(0);
                                    shortcutType = shortcutObject2.getString("mtype");
                                    // mtype picks the action: iAEPS only records the name in
                                    // StockRequestState, UPIQR records it and starts
                                    // openUpiPayment, GATEWAY opens PaymentActivity, CCare and
                                    // CHAT open their screens and any other type opens
                                    // ServiceProviderActivity.
                                    if (shortcutObject2.getString("mtype").equals("iAEPS")) {
                                        StockRequestState.getInstance().setBatchId(shortcutObject2.getString("mname"));
                                    } else if (shortcutObject2.getString("mtype").equals("UPIQR")) {
                                        StockRequestState.getInstance().setBatchId(shortcutObject2.getString("mname"));
                                        openUpiPayment();
                                    } else if (shortcutObject2.getString("mtype").equals("GATEWAY")) {
                                        Intent intent = new Intent(getActivity(), PaymentActivity.class);
                                        intent.putExtra("type", shortcutObject2.getString("mtype"));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else if (shortcutObject2.getString("mtype").equals("CCare")) {
                                        Intent intent = new Intent(getActivity(), SupportFragment.class);
                                        getActivity().startActivity(intent);
                                    } else if (shortcutObject2.getString("mtype").equals("CHAT")) {
                                        Intent intent = new Intent(getActivity(), ChatSkyActivity.class);
                                        getActivity().startActivity(intent);

                                    } else {
                                        // The default case passes the shortcut's name and type
                                        // plus fixed position, item id and action extras to
                                        // ServiceProviderActivity.
                                        Intent intent2 = new Intent(getActivity(), ServiceProviderActivity.class);
                                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent2.putExtra("Selectedservice", shortcutObject2.getString("mname"));
                                        intent2.putExtra("data", menuItems);
                                        intent2.putExtra("name", shortcutObject2.getString("mname"));
                                        intent2.putExtra("type", shortcutObject2.getString("mtype"));
                                        intent2.putExtra("position", 1);
                                        intent2.putExtra("itemid", "3");
                                        intent2.putExtra("action", "0");
                                        intent2.putExtra("click_action", "");
                                        startActivity(intent2);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    addLinearLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ArrayList<JSONObject> shortcut2 = loadJsonPrefs("shortcuts");

                                if (shortcut2 != null && shortcut2.size() > 0) {
                                    // The second card uses the entry at index 1 with the same
                                    // mtype dispatch as the first card.
                                    JSONObject shortcutObject1 = shortcut2.get(1);
                                    shortcutType = shortcutObject1.getString("mtype");

                                    if (shortcutObject1.getString("mtype").equals("iAEPS")) {
                                        StockRequestState.getInstance().setBatchId(shortcutObject1.getString("mname"));
                                    } else if (shortcutObject1.getString("mtype").equals("UPIQR")) {
                                        StockRequestState.getInstance().setBatchId(shortcutObject1.getString("mname"));
                                        openUpiPayment();
                                    } else if (shortcutObject1.getString("mtype").equals("GATEWAY")) {
                                        Intent intent = new Intent(getActivity(), PaymentActivity.class);
                                        intent.putExtra("type", shortcutObject1.getString("mtype"));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else if (shortcutObject1.getString("mtype").equals("CCare")) {
                                        Intent intent = new Intent(getActivity(), SupportFragment.class);
                                        getActivity().startActivity(intent);

                                    } else if (shortcutObject1.getString("mtype").equals("CHAT")) {
                                        Intent intent = new Intent(getActivity(), ChatSkyActivity.class);
                                        getActivity().startActivity(intent);

                                    } else {
                                        Intent intent3 = new Intent(getActivity(), ServiceProviderActivity.class);
                                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent3.putExtra("Selectedservice", shortcutObject1.getString("mname"));
                                        intent3.putExtra("data", menuItems);
                                        intent3.putExtra("name", shortcutObject1.getString("mname"));
                                        intent3.putExtra("type", shortcutObject1.getString("mtype"));
                                        intent3.putExtra("position", 1);
                                        intent3.putExtra("itemid", "3");
                                        intent3.putExtra("action", "0");
                                        intent3.putExtra("click_action", "");
                                        startActivity(intent3);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // The quick-action row is shown only when saved shortcuts exist; these two get
                // calls again need at least two entries.
                addUserLayout.setVisibility(View.VISIBLE);
                JSONObject shortcutObject = shortcutItems.get(0);
                JSONObject shortcutObject1 = shortcutItems.get(1);


            } else {
                addUserLayout.setVisibility(View.GONE);
            }
            // Reached whenever nothing above threw, so the scrolling card is shown after the
            // shortcuts are set up.
            scrollingCard.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True only when an active network reports itself connected; any exception, such as a null
     * activity after detaching, yields false.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * An empty dashboardcall triggers a full dashboard request. Otherwise the cached state is
     * reused: the KYC sheet opens when the stored status is "0", and the menu is rebuilt from
     * preferences.
     */
    public void loadDashboardOrFetch() {
        activeStatus = new String();
        if (session.getString("dashboardcall").equals("")) {
            loadDashboard();
        } else {
            String kycStatus = session.getString("kycstatus");
            if (kycStatus.equals("0")) {
                showKycBottomSheet(getActivity(), "", "", null);
            }
            updateShortcuts();
        }

    }

    @Override
    public void onNetworkConnectionChanged(boolean conected) {
        if (conected) {
            return;
        }
        showNoInternetSnackbar();
    }

    /**
     * Shows the non-cancelable KYC sheet whose Update button starts the loadCircles and
     * loadProfile chain.
     */
    public void showKycBottomSheet(Activity activity, String title, String msg, BottomSheetCallback callback) {
        bottomSheet = new BottomSheetDialog(activity);
        sheetView = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_update_kyc, null);
        TextView messageText = sheetView.findViewById(R.id.info_msg);
        Button laterButton, updateButton;
        updateButton = sheetView.findViewById(R.id.btn_update);
        laterButton = sheetView.findViewById(R.id.btn_later);

        bottomSheet.setContentView(sheetView);
        bottomSheet.setCanceledOnTouchOutside(false);
        bottomSheet.setCancelable(false);

        // Cleared before the flow starts, so the "true" or "false" that loadProfile stores
        // reflects this run.
        StockRequestState.getInstance().setErrorMessage("");

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadCircles();

            }
        });

        bottomSheet.show();

    }

    /**
     * Shows the non-cancelable WhatsApp sheet; Update sends the typed number and Later closes the
     * sheet.
     */
    public void showWhatsappBottomSheet(Activity activity, String title, String msg, BottomSheetCallback callback) {
        bottomSheet = new BottomSheetDialog(activity);
        sheetView = activity.getLayoutInflater().inflate(R.layout.whatsapp, null);
        whatsappInput = sheetView.findViewById(R.id.purchasecreditedittext);
        Button laterButton, updateButton;
        updateButton = sheetView.findViewById(R.id.btn_update);
        laterButton = sheetView.findViewById(R.id.btn_later);

        bottomSheet.setContentView(sheetView);
        bottomSheet.setCanceledOnTouchOutside(false);
        bottomSheet.setCancelable(false);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast and the sheet stays open.
                if (whatsappInput.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter WhatsApp Number", Toast.LENGTH_SHORT).show();
                } else {
                    sendWhatsappNumber();

                }
            }
        });
        // Later closes the sheet without sending; the same conditions in loadDashboard can show it
        // again on a later load.
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();

            }
        });

        bottomSheet.show();

    }

    /**
     * Passed to ServiceMenuAdapter2 in updateShortcuts as the listener for menu item selections.
     */
    class ShortcutItemClickListener implements BranchSelectListener {

        @Override
        public void onBranchSelected(String element, String image, String mname, String url, String mtype) {
        }
    }
}
