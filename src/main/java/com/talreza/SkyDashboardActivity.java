/*
 * Runs the main dashboard screen: a toolbar, a navigation drawer, a balance header and a fragment
 * container that starts on DashboardFragment. Drawer choices either swap the fragment in the
 * container, start another activity, or send a server request built as a flat string map through
 * the Retrofit ApiService. Each reply is turned back into a JSON string with the RestClient Gson
 * and judged by its "Action" field, where "1" is success. Parsed results go into the
 * StockRequestState singleton before the next screen opens, so that screen reads them from there.
 * When the activity is launched from a notification, onResume matches the intent extras against
 * lists saved in default SharedPreferences and forwards to ServiceProviderActivity.
 */
package com.talreza;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.fragment.BalanceView;
import com.talreza.fragment.BankFragment;
import com.talreza.fragment.SupportFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import callback.ApiService;

import androidx.core.app.NotificationManagerCompat;

import summaryCard.MessageDialog;

import app.fragments.BalanceFragment;
import app.fragments.ProfileFragment2;

import com.google.gson.Gson;

import listeners.DialogCallback;

import app.report.DashboardFragment;
import app.report.RechargeReportFragment;
import app.report.StockRequestState;

import app.menu.ListHolder;
import app.menu.SeriesBag;
import app.menu.WideBag;

import app.notification.PersistentNotification;

import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkyDashboardActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, NavigationView.OnNavigationItemSelectedListener {
    String emptyText ="";
    int selectedTab =0;
    /**
     * Holds the menu passed to the most recent onPrepareOptionsMenu call, or null before the first
     * one.
     */
    Menu menu;
    Toolbar toolbar;
    CoordinatorLayout coordinatorLayout;
    TextView profileNameView,roleNameView,balanceView,balanceButton;
    ImageView profileImage;
    RecyclerView recyclerView;
    /**
     * Refilled by handleNotificationIntent from the "listitem1notification" preference key, so it
     * can become null when that key was never saved.
     */
    ArrayList<JSONObject> listItems;
    ArrayList<JSONObject> jsonItems;
    /**
     * Index in the notification list whose "name" matched the intent; when several match, the last
     * one wins. It is sent as the "position" extra.
     */
    int selectedPosition;
    LinearLayout llView;
    /**
     * Each of these is reset to an empty string at the start of handleNotificationIntent and
     * filled while the saved lists are matched against the intent.
     */
    String notifUrl,notifType,notifCategory,autoFlag,notifCheck,notifParentId;
    /**
     * Items collected for the ServiceProviderActivity "data" extra; a new list is made on each
     * notification handling, so items never carry over between intents.
     */
    ArrayList<SeriesBag> notifItems = new ArrayList<>();
    ArrayList<WideBag> transactionList;
    /**
     * bankTypes is assigned anew by both loadBankAccounts and fetchPaymentTypes, and the second
     * call runs inside the first one's reply, so its list is the one kept.
     */
    ArrayList<HashMap<String, String>> bankAccounts,bankTypes,modeList;
    /**
     * Kept in a field so the confirm callback can dismiss the same instance it belongs to.
     */
    MessageDialog errorDialog;
    /**
     * responseBody holds the most recent reply re-serialized to a JSON string, overwritten by each
     * request handler.
     */
    String responseBody,errorText = "";
    /**
     * Created first in onCreate; every request builder reads userid, token, roleid and network
     * values from it, so no request may be sent before onCreate runs.
     */
    SessionManager prefStore;
    /**
     * Shared by showErrorDialog and showSessionExpiredDialog, so whichever ran last owns it.
     */
    MessageDialog sessionDialog;
    /**
     * responseMessage is what showOopsDialog displays and sessionMessage is what the session
     * dialog displays, so each must be set before its dialog is built.
     */
    String sessionMessage,responseMessage,paymentTypesJson;
    ProgressBar progressBar;
    /**
     * When this equals "check" (any case), loadTransactionReport shows the progress bar and its
     * reply hides the bar and resets this to "", so only that one load shows it.
     */
    String pendingAction;
    ArrayList<JSONObject> jsonList;
    ArrayList<JSONObject> notifJsonList;
    /**
     * Report filters sent by loadTransactionReport; a null value is sent as an empty string, so
     * clearing a filter can be done with either.
     */
    public static String fromDate = "", searchUserId = "", mobileNumber = "", statusFilter = "", serviceTypeFilter = "", toDate= "";
    /**
     * Replaced with a fresh empty list on every onCreate, so contents from an earlier instance of
     * the activity do not survive.
     */
    public static ArrayList<ListHolder> dashboardItems;
    public static ArrayList<ListHolder> refreshItems;
    /**
     * Replaced with a new list as each transaction report reply arrives, before it is parsed.
     */
    public static ArrayList<WideBag> transactionItems;


    /**
     * Maps a drawer menu id to an action. Ids that set a fragment replace the container; the
     * others start an activity, open a dialog or send a request. Unknown ids do nothing, but the
     * drawer is closed in every case.
     */
    private void selectDrawerItem(int item)
    {
        Fragment fragment = null;
        Intent intent;
        switch (item) {

            // Leaves fragment null, so the container keeps its current screen while the request
            // runs.
            case R.id.refresh:{
                refreshDthData();
            }
            break;

            case R.id.nav_chat:
                fragment = new ProfileFragment2();
                break;
            case R.id.nav_balance:
                fragment = new BalanceFragment();
                break;
            case R.id.nav_store:
                fragment = new DashboardFragment();
                break;
            case R.id.logout:
                // Only opens the confirmation dialog; the session is cleared when the user
                // confirms.
                confirmLogout();
                break;

            case R.id.nav_settings:{
                // Starts the chain loadBankAccounts, then fetchPaymentTypes, then BankFragment;
                // the container is left unchanged.
                loadBankAccounts();
            }
            break;


            case R.id.share:
                // Any exception from building or starting the chooser is only printed, so the
                // drawer still closes below.
                try
                {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String shareSub="QuickTopUp";
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.talreza");
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.notification:

                // Application context is used here without FLAG_ACTIVITY_NEW_TASK; the extra
                // "message" carries the literal text "message".
                intent= new Intent(getApplicationContext(), NotificationActivity.class).putExtra("message","message");
                startActivity(intent);

                break;

            case R.id.support:
                // SupportFragment is launched with startActivity, as BankFragment and BalanceView
                // are elsewhere here, rather than placed in the container.
                intent = new Intent(this, SupportFragment.class);
                startActivity(intent);

                break;

            case R.id.reportvalue:

                fragment = new RechargeReportFragment();
                break;
        }

        // show the selected fragment in the container
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // No back stack entry is added, so pressing back does not return to the previous
            // fragment.
            fragmentTransaction.replace(R.id.container_frame, fragment);
            fragmentTransaction.commit();
        }

        // Looked up on each call rather than kept in a field; onCreate binds the same id.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }
    /**
     * Returning true tells NavigationView to show the tapped item as selected; the id is also
     * logged.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Log.d("itemid", ""+menuItem.getItemId());
        selectDrawerItem(menuItem.getItemId());
        return true;
    }
    /**
     * Shows a blocking progress dialog and posts a "dth_refresh" request with the session values.
     * On status "1" the "data" array goes to StockRequestState and DthRefreshActivity opens; any
     * other status or a network failure shows the Oops dialog.
     */
    private void refreshDthData() {
        // Both callbacks dismiss this dialog, so it never stays open after the reply or a failure.
        ProgressDialogHelper.getInstance().show(SkyDashboardActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "dth_refresh");
        params.put("userid", prefStore.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("roleid", prefStore.getString("roleid"));
        params.put("token",prefStore.getString("token"));
        params.put("network1", prefStore.getString("network1"));
        params.put("network2", prefStore.getString("network2"));
        params.put("networktype", prefStore.getString("networktype"));

        Call<Object> response = RestClient.getClient().create(ApiService.class)
                .getResponse(params);

        response.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ProgressDialogHelper.getInstance().dismiss();
                responseBody = new String();
                responseMessage = new String();
                // response.body() is a generic Object tree from Gson; turning it back into a
                // string lets the AppUtils helpers read fields by name.
                responseBody =RestClient.getGson().toJson(response.body());
                String responseStatus  = AppUtils.getJsonValue("Action", responseBody);

                // Read before the status check so showOopsDialog below has the server's text to
                // display.
                responseMessage  = AppUtils.getJsonValue("message", responseBody);

                // Any status other than "1" shows the server message in the Oops dialog. A network
                // failure dismisses the progress dialog and shows the Oops dialog.
                if (responseStatus.equals("1")) {

                    JSONArray jsonArray  = AppUtils.getJsonArray("data", responseBody);
                    // Stored before the activity starts, so DthRefreshActivity can read the list
                    // when it opens.
                    StockRequestState.getInstance().setRequestList(jsonArray);
                    // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, which is
                    // why the flag is set here.
                    startActivity(new Intent(getApplicationContext(), DthRefreshActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                } else {
                    ProgressDialogHelper.getInstance().dismiss();
                    showOopsDialog();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable error) {
                ProgressDialogHelper.getInstance().dismiss();
                showOopsDialog();
            }
        });
    }

    /**
     * Second step of the bank flow, called from loadBankAccounts. On status "1" it fills
     * StockRequestState invoice items from "data" and filtered items from "modes"; on other
     * statuses it shows the Oops dialog. BankFragment is opened in both cases, but not on a
     * network failure or a parse exception.
     */
    public void fetchPaymentTypes() {
        // Clearing both lists first means a failed or non-"1" reply leaves null instead of stale
        // data. It also clears the BANK-only list that loadBankAccounts stored just before calling
        // here.
        StockRequestState.getInstance().setInvoiceItems(null);
        StockRequestState.getInstance().setFilteredItems(null);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "PaymentTypes");
        params.put("token", prefStore.getString("token"));
        params.put("admin_id", "10001");
        params.put("userid", prefStore.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("network1", prefStore.getString("network1"));
        params.put("network2", prefStore.getString("network2"));
        params.put("networktype", prefStore.getString("networktype"));

        RestClient.getApiService().getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, retrofit2.Response<Object> response) {
                try{
                    // Fresh lists on each reply, so repeated taps on the settings item never stack
                    // entries.
                    bankTypes = new ArrayList<HashMap<String, String>>();

                      modeList= new ArrayList<HashMap<String, String>>();
                    paymentTypesJson = RestClient.getGson().toJson(response.body());

                    // This method shows no progress dialog of its own; this dismisses the one
                    // opened by loadBankAccounts.
                    ProgressDialogHelper.getInstance().dismiss();

                    Log.d("estimatereachrge",""+paymentTypesJson);

                    String responseStatus  = AppUtils.getJsonValue("Action", paymentTypesJson);

                    if (responseStatus.equals("1")) {
                        JSONArray jsonArray  = AppUtils.getJsonArray("data", paymentTypesJson);

                        HashMap<String, String> bankLegal = new HashMap<String, String>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = AppUtils.getJsonObject(jsonArray,i);

                            // The type token asks for String-to-Object maps, so values keep
                            // whatever type Gson parsed; the String-typed reference does not
                            // convert them, and readers call toString as loadBankAccounts does.
                            bankLegal = RestClient.getGson().fromJson(obj.toString(),new TypeToken< HashMap<String, Object>>() {}.getType());

                            bankTypes.add(bankLegal);

                        }
                        // Here invoice items receive every entry of "data", not only the BANK
                        // entries loadBankAccounts filtered.
                        StockRequestState.getInstance().setInvoiceItems(bankTypes);

                        HashMap<String, String> checkBankLegal = new HashMap<String, String>();
                        // The same reply carries a second array under "modes", parsed the same way
                        // into modeList.
                        jsonArray  = AppUtils.getJsonArray("modes", paymentTypesJson);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = AppUtils.getJsonObject(jsonArray,i);

                            checkBankLegal = RestClient.getGson().fromJson(obj.toString(),new TypeToken< HashMap<String, Object>>() {}.getType());

                            modeList.add(checkBankLegal);
                        }
                        // checkBankLegal still holds the last parsed entry, or the empty starter
                        // map when "modes" has no elements, so this logs 0 in that case.
                        Log.d("modelist", ""+checkBankLegal.size());
                            StockRequestState.getInstance().setFilteredItems(modeList);

                    }else{
                        responseMessage  = AppUtils.getJsonValue("message", paymentTypesJson);
                        showOopsDialog();
                    }

                        // Sits after the if/else inside the try, so BankFragment opens after
                        // success and also behind the Oops dialog on other statuses.
                        Intent bankIntent = new Intent(SkyDashboardActivity.this, BankFragment.class);
                        startActivity(bankIntent);


                }catch (Exception e){
                    // A parse failure is only printed; BankFragment is then not opened and the
                    // StockRequestState lists may be only partly set.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable err) {
                ProgressDialogHelper.getInstance().dismiss();
                showOopsDialog();
            }
        });
    }
    /**
     * Requests the latest five transactions using the static filters and, on status "1", turns
     * each "data" row into a WideBag in transactionItems. Nothing is drawn here; the list is
     * exposed through the public static field. Status "5" and "0" replies change nothing beyond
     * emptying that list.
     */
    public void loadTransactionReport() {

        // The progress bar only shows for the "check" mode; onCreate leaves pendingAction empty,
        // so the first load shows nothing.
        if (pendingAction != null && pendingAction.equalsIgnoreCase("check")){
            progressBar.setVisibility(View.VISIBLE);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("admin_id","10001");
        params.put("userid", prefStore.getString("userid"));
        params.put("token", prefStore.getString("token"));
        params.put("eDevice", "ANDROID");
        params.put("type", "TransactionReport");
        params.put("roleid", prefStore.getString("roleid"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);

        params.put("category", "");
        // The ternaries keep nulls out of the map, so a cleared filter is always sent as an empty
        // value.
        params.put("mobilenumber", mobileNumber == null ? "" : mobileNumber);
        params.put("fromdate", fromDate == null ? "" : fromDate);
        params.put("todate", toDate == null ? "" : toDate);
        params.put("searchuserid", searchUserId == null ? "" : searchUserId);
        params.put("servicetype", serviceTypeFilter == null ? "" : serviceTypeFilter);
        params.put("status", statusFilter == null ? "" : statusFilter);
        // Count is fixed at 5 and page is empty, so only the first page is asked for.
        params.put("count", "5");
        params.put("page", "");

        params.put("network1", prefStore.getString("network1"));
        params.put("network2", prefStore.getString("network2"));

        params.put("networktype", prefStore.getString("networktype"));


        Call<Object> response = RestClient.getClient().create(ApiService.class)
                .getResponse(params);
        response.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Replaced before parsing, so a non-"1" reply leaves an empty list and a parse
                // error leaves only the rows read so far.
                transactionItems = new ArrayList<WideBag>();

                if (pendingAction != null && pendingAction.equalsIgnoreCase("check")){
                    progressBar.setVisibility(View.GONE);
                    // Reset so later loads skip the progress bar until a caller sets "check"
                    // again.
                    pendingAction ="";


                }
                try {
                    responseBody = RestClient.getGson().toJson(response.body());
                    String responseStatus = AppUtils.getJsonValue("Action", responseBody);

                    Log.d("responsecircle", ""+responseBody);
                    responseMessage = AppUtils.getJsonValue("message", responseBody);
                    if (responseStatus.equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("data", responseBody);

                        if(jsonArray!=null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                WideBag pojoItem = new WideBag();
                                // JSONObject.getString throws when a key is missing, so one row
                                // lacking any of these required keys ends the loop and the later
                                // rows are dropped.
                                pojoItem.setAccount(jsonArray.getJSONObject(i).getString("account"));
                                pojoItem.setId(jsonArray.getJSONObject(i).getString("id"));
                                pojoItem.setDealerId(jsonArray.getJSONObject(i).getString("dealer_id"));

                                pojoItem.setChargedAmt(jsonArray.getJSONObject(i).getString("charged_amt"));
                                pojoItem.setBalance(jsonArray.getJSONObject(i).getString("balance"));
                                pojoItem.setOpeningBal(jsonArray.getJSONObject(i).getString("opening_bal"));
                                pojoItem.setDiscount(jsonArray.getJSONObject(i).getString("discount"));
                                pojoItem.setCommission(jsonArray.getJSONObject(i).getString("commission"));
                                pojoItem.setOptional2(jsonArray.getJSONObject(i).getString("optional2"));
                                pojoItem.setRefundTxnId(jsonArray.getJSONObject(i).getString("refund_txn_id"));
                                // setRefundTxnId is called twice with the same value; the second
                                // call changes nothing.
                                pojoItem.setRefundTxnId(jsonArray.getJSONObject(i).getString("refund_txn_id"));

                                pojoItem.setOpid(jsonArray.getJSONObject(i).getString("opid"));
                                pojoItem.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                pojoItem.setTransactionId(jsonArray.getJSONObject(i).getString("txn_id"));
                                pojoItem.setAmount(jsonArray.getJSONObject(i).getString("amount"));
                                pojoItem.setErrorDescription(jsonArray.getJSONObject(i).getString("error_description"));
                                pojoItem.setErrorCode(jsonArray.getJSONObject(i).getString("error_code"));
                                pojoItem.setRequestDate(jsonArray.getJSONObject(i).getString("request_date"));
                                pojoItem.setServiceType(jsonArray.getJSONObject(i).getString("service_type"));
                                pojoItem.setService( jsonArray.getJSONObject(i).getString("service"));
                                // The icon URL joins the stored "domain" with the row's op_code:
                                // domain D and op_code OP give D/images/services/OP.png.
                                pojoItem.setImageUrl(prefStore.getString("domain") + "/images/services/" + jsonArray.getJSONObject(i).getString("op_code") + ".png");

                                // userid, user_name and category are optional; a row without them
                                // gets empty strings instead of stopping the parse.
                                if (jsonArray.getJSONObject(i).has("userid")) {
                                    pojoItem.setUserid(jsonArray.getJSONObject(i).getString("userid"));
                                } else {
                                    pojoItem.setUserid("");
                                }

                                if (jsonArray.getJSONObject(i).has("user_name")) {
                                    pojoItem.setUserName(jsonArray.getJSONObject(i).getString("user_name"));
                                } else {
                                    pojoItem.setUserName("");
                                }

                                if (jsonArray.getJSONObject(i).has("category")) {
                                    pojoItem.setCategory(jsonArray.getJSONObject(i).getString("category"));
                                } else {
                                    pojoItem.setCategory("");
                                }
                                pojoItem.setAccountName(jsonArray.getJSONObject(i).getString("account_name"));
                                pojoItem.setOptional1(jsonArray.getJSONObject(i).getString("optional1"));
                                pojoItem.setOptional3(jsonArray.getJSONObject(i).getString("optional3"));
                                pojoItem.setCrDr(jsonArray.getJSONObject(i).getString("cr_dr"));

                                transactionItems.add(pojoItem);
                            }
                            // A "1" reply with an empty array sets this message, though nothing in
                            // this method shows it.
                            if (jsonArray.length() <= 0) {
                                responseMessage = "No data Found";
                            }
                        }

                    } else if (responseStatus.equals("5")) {

                    } else if (responseStatus.equals("0")) {

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A network failure calls showErrorDialog; the progress bar shown for "check" is not
            // hidden on this path.
            @Override
            public void onFailure(Call<Object> call, Throwable error) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }
        });
    }
    /**
     * First step of the bank flow, started from the settings drawer item. It shows the progress
     * dialog, requests "PaymentTypes", keeps only entries whose type is "BANK" as eight string
     * fields, stores them as invoice items and then calls fetchPaymentTypes. Status "5" leads to
     * the session-expired dialog and any other status to the Oops dialog.
     */
    public void loadBankAccounts() {
        ProgressDialogHelper.getInstance().show(SkyDashboardActivity.this, "Please Wait", "While Processing");

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "PaymentTypes");
        params.put("token", prefStore.getString("token"));
        params.put("admin_id", "10001");
        params.put("userid", prefStore.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);

        params.put("network1", prefStore.getString("network1"));
        params.put("network2", prefStore.getString("network2"));
        params.put("networktype", prefStore.getString("networktype"));


        Call<Object> response = RestClient.getClient().create(ApiService.class)
                .getResponse(params);
       response.enqueue(new Callback<Object>() {
           @Override
           public void onResponse(Call<Object> call, Response<Object> response) {
               try {
                   // Both lists are rebuilt on each reply, so entries from an earlier tap never
                   // remain.
                   bankTypes = new ArrayList<HashMap<String, String>>();
                   bankAccounts = new ArrayList<HashMap<String, String>>();

                   paymentTypesJson = RestClient.getGson().toJson(response.body());
                   Log.d("BANKRES", ""+paymentTypesJson);

                   String responseStatus  = AppUtils.getJsonValue("Action", paymentTypesJson);

                   if (responseStatus.equals("1")) {
                       JSONArray jsonArray  = AppUtils.getJsonArray("data", paymentTypesJson);

                       HashMap<String, String> banklegal = new HashMap<String, String>();



                       for (int i = 0; i < jsonArray.length(); i++) {
                           JSONObject obj = AppUtils.getJsonObject(jsonArray,i);

                           banklegal = RestClient.getGson().fromJson(obj.toString(),new TypeToken< HashMap<String, Object>>() {}.getType());

                           bankTypes.add(banklegal);

                       }

                       // keep only the bank entries
                       if (bankTypes != null && bankTypes.size() > 0){
                           for (int i = 0; i < bankTypes.size(); i++) {
                               // A kept entry must carry all eight keys; a missing one throws
                               // inside the try, the catch only prints it, and fetchPaymentTypes
                               // is then not called.
                               if(bankTypes.get(i).get("type").equals("BANK")) {
                                   // Copies only the listed fields, turning each value into a
                                   // string with toString.
                                   HashMap<String, String> BankDetails = new HashMap<String, String>();
                                   BankDetails.put("id", bankTypes.get(i).get("id").toString());
                                   BankDetails.put("type", bankTypes.get(i).get("type").toString());
                                   BankDetails.put("name", bankTypes.get(i).get("name").toString());
                                   BankDetails.put("ac_number", bankTypes.get(i).get("ac_number").toString());
                                   BankDetails.put("ifsc_code", bankTypes.get(i).get("ifsc_code").toString());
                                   BankDetails.put("branch", bankTypes.get(i).get("branch").toString());
                                   BankDetails.put("logo", bankTypes.get(i).get("logo").toString());
                                   BankDetails.put("parent", bankTypes.get(i).get("parent").toString());
                                   bankAccounts.add(BankDetails);
                               }
                           }
                           StockRequestState.getInstance().setInvoiceItems(bankAccounts);

                       }
                       // The progress dialog shown above is dismissed inside
                       // fetchPaymentTypes, by onFailure, or before an error or session dialog
                       // is shown.
                       fetchPaymentTypes();
                   }else if (responseStatus.equals("5")) {
                       // Dismissed before the session dialog so the two never overlap.
                       ProgressDialogHelper.getInstance().dismiss();


                       // Set before the dialog is built, because the dialog reads this field when
                       // it is created.
                       sessionMessage = AppUtils.getJsonValue("message", paymentTypesJson);
                       showSessionExpiredDialog();

                   } else{
                       ProgressDialogHelper.getInstance().dismiss();
                       // Set before the Oops dialog reads it; otherwise the dialog would show an
                       // older message.
                       responseMessage = AppUtils.getJsonValue("message", paymentTypesJson);
                       showOopsDialog();
                   }


               }catch (Exception e){
                   e.printStackTrace();
               }
           }

           @Override
           public void onFailure(Call<Object> call, Throwable error) {
               ProgressDialogHelper.getInstance().dismiss();
               showOopsDialog();


           }
       });
    }


    /**
     * Binds the views and the drawer, fills the header from the session store, shows
     * DashboardFragment and then sends the first transaction report request. prefStore must be
     * created before any of the lines that read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skyactivitymain);

        prefStore = new SessionManager(getApplicationContext());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        jsonItems = new ArrayList<JSONObject>();
        listItems = new ArrayList<JSONObject>();
        dashboardItems = new ArrayList<>();

        // Empty rather than null, so the "check" test in loadTransactionReport is false on the
        // first load.
        pendingAction = new String();

        llView =(LinearLayout)findViewById(R.id.ll_view);
        pendingAction = new String();

        progressBar = (ProgressBar)findViewById(R.id.progressBar2);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorlayout);


        balanceView =(TextView)findViewById(R.id.balanceview);
        balanceButton =(TextView)findViewById(R.id.balnceview);

        // Tapping this view opens BalanceView as a separate activity.
        balanceButton.setOnClickListener(new View.OnClickListener() {

                                             @Override
                                             public void onClick(View v) {

                                                 Intent i = new Intent(SkyDashboardActivity.this,BalanceView.class);
                                                 startActivity(i);
                                             }
                                         });
        refreshItems = new ArrayList<ListHolder>();
        profileImage =(ImageView)findViewById(R.id.profileclick);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button; syncState makes the
        // indicator match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        profileImage.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gravity.LEFT here and GravityCompat.START in selectDrawerItem name the same side
                // in left-to-right layouts.
                drawer.openDrawer(Gravity.LEFT);

            }
        }));
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer's first header view holds the name and role text views.
        View hview = navigationView.getHeaderView(0);
        profileNameView =(TextView)hview.findViewById(R.id.profilename);
        roleNameView= (TextView)hview.findViewById(R.id.rolename);
        transactionList =new ArrayList<WideBag>();
        profileNameView.setText(prefStore.getString("name"));
        // The balance is shown as stored, after the rupee sign and a space; it is not refreshed in
        // this activity.
        balanceView.setText("\u20B9 "+prefStore.getString("balance"));
        // Shows the role name and user id joined by a dash: role "R" with userid "42" gives
        // "R-42".
        roleNameView.setText(prefStore.getString("rolename")+"-"+prefStore.getString("userid"));
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        DashboardFragment dashboardFragment = new DashboardFragment();
        // Runs on every onCreate, so a recreated activity starts again on the dashboard fragment.
        fragmentManager.replace(R.id.container_frame, dashboardFragment).commit();
        jsonList = new ArrayList<JSONObject>();
        notifJsonList = new ArrayList<JSONObject>();
        jsonItems = new ArrayList<JSONObject>();
        listItems = new ArrayList<JSONObject>();
        dashboardItems = new ArrayList<>();
        // Sent last, after prefStore and progressBar are bound, since both the request and its
        // reply use them.
        loadTransactionReport();


    }
    /**
     * The three tab callbacks have empty bodies, so tab events cause no action in this activity.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The menu is stored on every prepare call, so the field always points to the menu
        // currently shown.
        this.menu =menu;
        menu.findItem(R.id.item_bag);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * getIntent returns the launching intent, so a notification extra is handled on every resume
     * until a match leads to finish.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String notifVal = getIntent().getStringExtra("type_notif");
        if (notifVal!=null)
        {
            handleNotificationIntent();


        }

    }


    /**
     * Reads a JSON string from the default SharedPreferences, not from SessionManager, and decodes
     * it with Gson; when the key is absent the string is null and the result is null.
     */
    public ArrayList<JSONObject> loadListFromPrefs(String key) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(SkyDashboardActivity.this.getApplicationContext());
        String jsonString = sharedPrefs.getString(key, null);
        ArrayList<JSONObject> list = new Gson().fromJson(jsonString, new TypeToken<ArrayList<JSONObject>>() {}.getType());
        return list;
    }

    /**
     * Matches the notification intent to saved service lists. Entries of "jsonobjectnotification"
     * whose name equals "type_notif" (any case) trigger a scan of "listitem1notification". An
     * "Auto" entry, or an entry matching itemid, itemname and orgname, is collected, and
     * ServiceProviderActivity is started with it.
     */
    public void handleNotificationIntent() {
        // Fields are reset first so values from a previous notification cannot leak into this one.
        notifType = new String();
        notifItems = new ArrayList<SeriesBag>();
        notifUrl = new String();
        notifCategory = new String();
        notifCheck = new String();
        notifParentId = new String();
        listItems = new ArrayList<JSONObject>();
        autoFlag =new String();
        notifJsonList = new ArrayList<JSONObject>();
        Intent notifIntent = getIntent();
        String intentItemname = notifIntent.getStringExtra("type_notif");
        // Repeats the check from onResume so a direct call without the extra does nothing.
        if (intentItemname == null) {
            return;
        }

        String intentItemtypeid = notifIntent.getStringExtra("itemid");
        String intentMessagetype = notifIntent.getStringExtra("itemname");
        String intentMessage = notifIntent.getStringExtra("orgname");
        try {
            // Either list may be null when its key was never saved; both uses below check for null
            // first.
            notifJsonList = loadListFromPrefs("jsonobjectnotification");
            listItems = loadListFromPrefs("listitem1notification");
            if (notifJsonList!=null&&notifJsonList.size()>0) {
                for (int j = 0; j < notifJsonList.size(); j++) {
                    Log.d("bundlevalue", ""+intentItemname);
                    Log.d("bundlevalue1", ""+notifJsonList.get(j).getString("name").toString());
                    if (notifJsonList.get(j).getString("name").toString().equalsIgnoreCase(intentItemname)) {
                        Log.d("exectued", ""+"sdssds");
                        selectedPosition = j;
                        Log.d("typevalue", ""+notifType);
                        if (listItems != null && listItems.size() > 0) {
                            for (int pos = 0; pos < listItems.size(); pos++) {
                                // The "itemname" extra must be present; a null value throws here,
                                // the catch below prints it, and nothing is started.
                                if (intentMessagetype.equals("Auto") && listItems.get(pos).getString("name").equals("Auto")) {

                                    notifUrl = listItems.get(pos).get("url").toString();
                                    notifCategory = listItems.get(pos).get("type").toString();
                                    notifParentId = listItems.get(pos).get("parent_id").toString();
                                    // This flag gives the Auto path priority over the exact-match
                                    // path below.
                                    autoFlag = "auto";

                                    // Built from the entry's name, service_tag, url, type and
                                    // image, with two empty strings in the remaining positions.
                                    notifItems.add(new SeriesBag(listItems.get(pos).get("name").toString(), "", listItems.get(pos).get("service_tag").toString(), listItems.get(pos).get("url").toString(), listItems.get(pos).get("type").toString(), listItems.get(pos).get("image").toString(), ""));


                                }
                                Log.d("typeidvalue", ""+intentItemtypeid);
                                Log.d("parentidvalue", ""+listItems.get(pos).getString("parent_id"));
                                Log.d("typename", ""+intentMessagetype);
                                Log.d("typenametype", ""+listItems.get(pos).getString("type"));
                                // All three extras must match the list entry: itemid against
                                // parent_id, itemname against type and orgname against name.
                                if (intentItemtypeid.equals(listItems.get(pos).getString("parent_id")) && intentMessagetype.equals(listItems.get(pos).getString("type")) && intentMessage.equals(listItems.get(pos).getString("name")))
                                {
                                    notifType = listItems.get(pos).getString("type");
                                    notifCheck = "check";

                                    notifItems.add(new SeriesBag(listItems.get(pos).get("name").toString(), "", listItems.get(pos).get("service_tag").toString(), listItems.get(pos).get("url").toString(), listItems.get(pos).get("type").toString(), listItems.get(pos).get("image").toString(), ""));
                                }
                            }
                        }
                    }
                }


                // Checked first, so when both flags are set the Auto path wins.
                if (autoFlag.equals("auto") && intentMessagetype.equals("Auto")) {
                    Intent intent = new Intent(SkyDashboardActivity.this, ServiceProviderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("Selectedservice", intentItemname);
                    // An ArrayList is sent as a Serializable extra, so every SeriesBag in it must
                    // be serializable when the intent is sent.
                    intent.putExtra("data", notifItems);
                    // For the Auto path the "name" extra carries the matched entry's url.
                    intent.putExtra("name", notifUrl);
                    intent.putExtra("type", notifCategory);
                    intent.putExtra("itemid", notifParentId);
                    intent.putExtra("position", selectedPosition);
                    startActivity(intent);
                    // Finishing the dashboard means back from the service screen does not return
                    // here.
                    finish();
                } else if (notifCheck.equals("check")) {


                    Intent intent = new Intent(SkyDashboardActivity.this, ServiceProviderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("Selectedservice", intentItemname);
                    intent.putExtra("data", notifItems);
                    // The exact-match path sends an empty "name" and passes the intent's own
                    // itemid on.
                    intent.putExtra("name", "");
                    intent.putExtra("type", notifType);
                    intent.putExtra("itemid", intentItemtypeid);
                    intent.putExtra("position", selectedPosition);
                    startActivity(intent);
                    finish();
                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Stores the list as a Gson JSON string under the key in the default SharedPreferences; a null
     * list is saved as the text "null", which loadListFromPrefs reads back as null.
     */
    public void saveListToPrefs(ArrayList<JSONObject> list, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SkyDashboardActivity.this.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        String jsonString = new Gson().toJson(list);
        editor.putString(key, jsonString);
        editor.apply();
        editor.commit();

    }


    /**
     * Asks for confirmation. On OK it clears the saved notification list and session flags,
     * cancels the persistent notification and opens SignInSignUp; cancel only closes the dialog.
     */
    public void confirmLogout()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(SkyDashboardActivity.this,R.style.MyDialogTheme);
        builder.setTitle("");
        builder.setMessage(getString(R.string.description_sure_exit_game));
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // finish only marks the activity to close, so the clean-up and the new activity
                // below still run.
                SkyDashboardActivity.this.finish();
                // The same key is cleared in two stores: the default SharedPreferences list and
                // the SessionManager value.
                saveListToPrefs(null,"notificationpanel");
                prefStore.putString("notificationpanel", null);
                prefStore.putString("dashboardcall", "");
                prefStore.putString("logincheck", "");

                prefStore.putInt("counter", 0);
                // Removes the ongoing notification using the id kept in PersistentNotification.
                NotificationManagerCompat.from(getApplicationContext()).cancel(PersistentNotification.notificationId);

                Intent listIntent = new Intent(getApplicationContext(), SignInSignUp.class);
                startActivity(listIntent);
                dialog.dismiss();

            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.create().show();


    }
    /**
     * Inflates the balance layout into a focusable popup that fills the parent and is anchored to
     * coordinatorLayout, 100 pixels down from the top; coordinatorLayout must be bound in onCreate
     * first.
     */
    public void showPopupWindow(View view2) {
        LayoutInflater inflater2 = (LayoutInflater) view2.getContext().
                getSystemService(view2.getContext().LAYOUT_INFLATER_SERVICE);

        View view = inflater2.inflate(R.layout.home_top_balance_view, null);
        PopupWindow popup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        popup.showAtLocation(coordinatorLayout, Gravity.TOP, 0, 100);

    }
    /**
     * Prepares the "Something Went Wrong" dialog with the application context, and its OK button
     * finishes the activity. It is called from the transaction report's network failure path.
     */
    public void showErrorDialog() {
        try {
            sessionDialog = new MessageDialog(getApplicationContext());
            sessionDialog.setTitle("Something Went Wrong");
            sessionDialog.setMessage("Try After Some Time");
            sessionDialog.setButtonText("OK");

            sessionDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    SkyDashboardActivity.this.finish();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
/**
 * Shows the server text held in responseMessage, so callers set that field first; OK only
 * dismisses the dialog. A new dialog is built on each call.
 */
public void showOopsDialog(){
    errorDialog = new MessageDialog(SkyDashboardActivity.this);
    errorDialog.setTitle("Oops");
    errorDialog.setMessage(responseMessage);
    errorDialog.setButtonText("OK");
    errorDialog.setCallback(new DialogCallback() {
        @Override
        public void onConfirm() {
            errorDialog.dismiss();


        }

    });
    errorDialog.show();
}
        /**
         * Shows sessionMessage in a dialog that cannot be cancelled, so the user has to press OK.
         * OK clears the login flags and the counter, finishes the activity and starts Splash
         * again.
         */
        public void showSessionExpiredDialog() {
            try {
                sessionDialog = new MessageDialog(SkyDashboardActivity.this);
                sessionDialog.setTitle("");
                sessionDialog.setMessage(sessionMessage);
                sessionDialog.setButtonText("OK");

                sessionDialog.setCallback(new DialogCallback() {
                    @Override
                    public void onConfirm() {

                        prefStore.putString("dashboardcall", "");
                        prefStore.putString("logincheck", "");
                        prefStore.putInt("counter", 0);

                        SkyDashboardActivity.this.finish();
                        Intent listIntent = new Intent(SkyDashboardActivity.this, Splash.class);
                        startActivity(listIntent);

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Called outside the try, so if building the dialog throws, whatever sessionDialog
            // held before is shown instead.
            sessionDialog.show();
            // Applied after show, so back presses and outside taps are ignored for the dialog now
            // on screen.
            sessionDialog.setCancelable(false);

        }


}
