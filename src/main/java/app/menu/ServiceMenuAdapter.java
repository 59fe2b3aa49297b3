/*
 * Binds the service menu entries to a RecyclerView and turns each tap into a direct screen launch
 * or a chain of server calls. Each call's results are put on the StockRequestState singleton
 * before the next activity is started. Every request method builds a parameter map from session
 * values in SessionManager and enqueues it through ApiService. Most of them turn the body back
 * into a JSON string and branch on its "Action" field. Several calls chain into one another: DTH
 * connections into circles, member add into margin user types, the credit checks into stock norms
 * or terms, AEPS banks into AEPS types and possibly the PAN dialog, and payment types into
 * holidays or stock transfer lists. The callbacks share mutable adapter fields such as
 * responseBody, responseMessage, contactName and the map lists, so the dialog helpers show
 * whatever the latest callback stored.
 */
package app.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.AEPSActivity;
import com.talreza.AddmemberActivity;
import com.talreza.BulkMargin.BulkMarginActivity;
import com.talreza.Bus.BusHomeActivity;
import com.talreza.ChitTransactionReport;
import com.talreza.CollectionUpdate;
import com.talreza.CommissionsHistoryActivity;
import com.talreza.Common.RestClient;
import com.talreza.CreditLimitReportActivity;
import com.talreza.DayCollectionActivity;
import com.talreza.DayRecharge;
import com.talreza.DaySalesActivity;
import com.talreza.DthConnectionsActivity;
import com.talreza.DthRefreshActivity;
import com.talreza.Flight.FlightBookingActivity;
import com.talreza.LapActivity;
import com.talreza.MarginSettingsActivity;
import com.talreza.MemberBalanceActivity;
import com.talreza.MemberDetailsActivity;
import com.talreza.MemberInfoActivity;
import com.talreza.MoneytransferActivity;
import com.talreza.OutStandingBalance;
import com.talreza.Packages.PackageListActivity;
import com.talreza.PaidCreditlimit;
import com.talreza.PaymentActivity;
import com.talreza.PoliceChallonActivity;
import com.talreza.R;
import com.talreza.RetailerSalesActivity;
import com.talreza.ServiceProviderActivity;
import com.talreza.StockRequestDistributor;
import com.talreza.Stocktransfer;
import com.talreza.VariableMargin;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.talreza.accessories.ActivityCategoryDetails;
import com.talreza.chit.ChitGroupAvailablity;
import com.talreza.chit.ChitMembersActivity;
import com.talreza.chit.SSTransactionActivity;
import com.talreza.creditstock.StockNorms;
import com.talreza.creditstock.StocklimitReportActivity;
import com.talreza.customersearch.MyCustomerActivity;
import com.talreza.fragment.PaymentRequestFragmentCompany;
import com.talreza.hotelpackage.HotelCustomActivity;
import com.talreza.hotelpackage.HotelReportActivity;
import com.talreza.lapu.DetailsRequestActivity;
import com.talreza.lapu.LapTransactionReport;
import com.talreza.nepalmoneytransfer.IMTMoneyTransferActivity;
import com.talreza.ott.OttRechargeActivity;
import com.talreza.paidcreditreport.PaidCreditLimiReport;
import com.talreza.paidcreditreport.PaidStockLimitReportActivity;
import com.talreza.upipayment.UPITabActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import callback.ApiService;
import callback.BranchSelectListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import listeners.DialogCallback;
import androidx.core.content.ContextCompat;
import model.AccountEntry;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import app.report.StockRequestState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter and request hub in one class. The request methods are instance methods because their
 * callbacks write adapter fields and open adapter-owned dialogs, and onBindViewHolder's click
 * handler is the entry point to nearly all of them.
 */
public class ServiceMenuAdapter extends RecyclerView.Adapter<ServiceMenuAdapter.ServiceViewHolder> {

    /**
     * Declared as a Context, but the constructor casts it to Activity, so the adapter must be
     * built with an Activity. Every startActivity, dialog and Glide call here goes through it.
     */
    Context context;
    BranchSelectListener itemListener;
    ArrayList<String> yesNoChoices;
    /**
     * Scratch state shared by all callbacks. A response writes responseBody and often
     * responseMessage, contactName or contactNumber, and showMessageDialog, showErrorDialog and
     * showStockActionDialog read those fields later. If two requests are in flight, a dialog shows
     * the values of whichever callback ran last. selectedType and serviceType are set by the click
     * handler just before the request that copies them into an Intent.
     */
    String responseBody, contactNumber, responseMessage, contactName, selectedType, serviceType;
    /**
     * Created only by showProgress and dismissed only through dismissProgress, which the PAN
     * update uses. The other requests show and hide progress through ProgressDialogHelper instead.
     */
    LoadingDialog progressDialog;
    TextView noTextView;
    /**
     * Bound to the PAN dialog's views each time showPanDialog runs. submitPanUpdate reads
     * panInput, so it depends on that dialog having been shown first.
     */
    Edittext_ipay selectedChoiceInput, panInput;
    /**
     * panDialog is closed by submitPanUpdate when the server answers Action "1". callDialog is
     * rebuilt on every showStockActionDialog call.
     */
    BottomSheetDialog panDialog, callDialog;
    /**
     * Two separate fields so each dialog's confirm callback dismisses its own instance. Each show
     * method creates a new instance, overwriting the previous reference.
     */
    MessageDialog messageDialog, errorDialog;
    SessionManager prefs;
    String aepsMessage;
    FragmentManager fragmentManager;
    Activity activity;
    /**
     * Backing list for getItemCount and onBindViewHolder. The click handler also sends the whole
     * list as an Intent extra for some services.
     */
    ArrayList<SeriesBag> menuItems;
    String upiResponse;
    /**
     * Filled by requestAepsTypes. Every aepsServiceList entry keeps its own list of sub-types,
     * because aepsTypeList is replaced with a new list before each service's types are added.
     */
    ArrayList<TreeNode> aepsServiceList, aepsTypeList;
    View dialogView;
    /**
     * Lists of raw server rows, each row converted by Gson into a map. The same field is reused by
     * unrelated requests: chitMaps may hold saving scheme groups, customer operators, payment
     * modes, challan entries or network operators, depending on the last call. The callbacks that
     * fill a list assign a fresh one first, so a list already given to StockRequestState is not
     * appended to by a later response.
     */
    ArrayList<HashMap<String, String>> memberMaps, chitMaps, aepsBankMaps, operatorMaps;
    ArrayList<AccountEntry> stockTransferAccounts, memberAccounts;
    /**
     * Written by requestStockNorms and requestPaidStarTnc, one list per language array in the
     * response. Each entry is a CredentialInfo with a description and a type.
     */
    ArrayList<CredentialInfo> stockNorms, tamilNorms, malayalamNorms;
    ArrayList<PlanInfo> marginItems;
    ArrayList<Object> objectList;
    /**
     * Created at declaration because requestHolidays calls clear() on it before every request.
     * Without the initializer, the first call would throw.
     */
    ArrayList<HolidayItem> holidays=new ArrayList<>();
    ArrayList<AccountEntry> bankAccounts;
    ArrayList<JSONObject> jsonObjectList;
    /**
     * Rebuilt by requestCircles from the "circle" array and then handed to
     * StockRequestState.setCircles.
     */
    private ArrayList<MenuItemData> circles;

    /**
     * Both casts to Activity throw ClassCastException for a non-Activity context, so construction
     * fails early instead of at the first tap. The Activity reference is kept separately because
     * showPanDialog needs its layout inflater.
     */
    public ServiceMenuAdapter(Context ctx, ArrayList<SeriesBag> items, BranchSelectListener listener) {
        context = ctx;
        menuItems = items;
        prefs = new SessionManager(context);
        fragmentManager = ((Activity) context).getFragmentManager();
        itemListener = listener;
        activity = (Activity) ctx;
    }

    /**
     * Precondition: showProgress must have run first, because that is the only place
     * progressDialog is assigned. Used by submitPanUpdate's success and failure paths.
     */
    private void dismissProgress() {
        progressDialog.dismiss();
    }

    /**
     * Fetches the DTH refresh list. On Action "1" it stores the "data" array through
     * setRequestList and opens DthRefreshActivity. Any other Action shows the server message in
     * the message dialog. A network failure shows the error dialog with whatever responseMessage
     * holds from an earlier call.
     */
    private void requestDthRefresh() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "dth_refresh");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        parameterMap.put("roleid", prefs.getString("roleid"));
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ProgressDialogHelper.getInstance().dismiss();
                responseBody = new String();
                responseMessage = new String();
                // Retrofit hands back the body as a Gson-built Object, so it is serialized back to
                // a JSON string here. Every later read in this callback parses that string with
                // the AppUtils helpers.
                responseBody = RestClient.getGson().toJson(response.body());
                String status = AppUtils.getJsonValue("Action", responseBody);
                responseMessage = AppUtils.getJsonValue("message", responseBody);
                if (status.equals("1")) {
                    JSONArray jsonArray1 = AppUtils.getJsonArray("data", responseBody);
                    StockRequestState.getInstance().setRequestList(jsonArray1);
                    context.startActivity(new Intent(context, DthRefreshActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    ProgressDialogHelper.getInstance().dismiss();
                    showMessageDialog();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }
        });
    }

    /**
     * Loads the status types for the details-request screen. Unlike most requests it does not read
     * "Action": whether the "data" array is present decides between showing the message and
     * opening DetailsRequestActivity.
     */
    private void requestLapuStatus() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "Lapu_Status_Type");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        parameterMap.put("roleid", prefs.getString("roleid"));
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ProgressDialogHelper.getInstance().dismiss();
                responseBody = new String();
                responseMessage = new String();
                operatorMaps = new ArrayList<>();
                responseBody = RestClient.getGson().toJson(response.body());
                JSONArray jo = extractArray("data", responseBody);
                // A missing "data" array makes jo null, and the server message is shown instead of
                // the list.
                if (jo == null) {
                    responseMessage = AppUtils.getJsonValue("message", responseBody);
                    showMessageDialog();
                    return;
                }
                for (int k = 0; k < jo.length(); k++) {
                    JSONObject j = AppUtils.getJsonObject(jo, k);
                    // The TypeToken declares Object values, so Gson stores JSON numbers as Double
                    // and nested objects as maps, even though the variable says HashMap<String,
                    // String>. Code reading these maps gets String values only for fields the
                    // server sends as strings.
                    HashMap<String, String> mapd = RestClient.getGson().fromJson(j.toString(), new TypeToken<HashMap<String, Object>>() {
                    }.getType());
                    operatorMaps.add(mapd);
                }
                // The list is stored before the activity is started, so it is already in place
                // when DetailsRequestActivity is launched.
                StockRequestState.getInstance().setLapuStatusTypes(operatorMaps);
                context.startActivity(new Intent(context, DetailsRequestActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }
        });
    }

    /**
     * Builds a new LoadingDialog on the Activity each time and shows it. The field it replaces is
     * the one dismissProgress later closes, so calls should come in show, then dismiss pairs.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog((Activity) context);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing...");
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.show();
        }
    }

    /**
     * First step of the DTH connection flow. It asks for services with service_type "Connection",
     * keeps the returned "data" array as stockItemsJson, and then calls requestCircles. The
     * progress dialog stays up between the two calls and is closed in requestCircles' callback. A
     * failure closes the progress dialog and shows nothing else.
     */
    private void requestDthConnections() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "services");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        parameterMap.put("roleid", prefs.getString("roleid"));
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("service_type", "Connection");
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                responseBody = new String();
                responseMessage = new String();
                responseBody = RestClient.getGson().toJson(response.body());
                String status = AppUtils.getJsonValue("Action", responseBody);
                responseMessage = AppUtils.getJsonValue("message", responseBody);
                if (status.equals("1")) {
                    JSONArray jsonArray1 = AppUtils.getJsonArray("data", responseBody);
                    StockRequestState.getInstance().setStockItemsJson(jsonArray1);
                    // The chain continues only on Action "1". The DthConnectionsActivity launch
                    // happens in requestCircles once the circle list has arrived.
                    requestCircles();
                } else {
                    ProgressDialogHelper.getInstance().dismiss();
                    showMessageDialog();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * First step of the add-member flow. It loads the member types, stores the optional "limit"
     * value (or an empty string) with setLastAction, stores the parsed rows with setSearchResults,
     * and then calls requestMarginUserTypes. That call shows progress again and opens
     * AddmemberActivity. Any exception while parsing is only printed, so the chain stops without a
     * dialog.
     */
    public void requestMemberAdd() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "addmember_types");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        parameterMap.put("roleid", prefs.getString("roleid"));
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    memberMaps = new ArrayList<>();
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    JSONObject json = new JSONObject(responseBody);
                    // The "limit" key is optional. Writing "" when it is absent means a limit left
                    // over from an earlier response is not carried forward.
                    if (json.has("limit")) {
                        StockRequestState.getInstance().setLastAction(json.getString("limit"));
                    } else {
                        StockRequestState.getInstance().setLastAction("");
                    }
                    JSONArray jsonArray = AppUtils.getJsonArray("data", responseBody);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        HashMap<String, String> mapd = RestClient.getGson().fromJson(j.toString(), new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        memberMaps.add(mapd);
                    }
                    StockRequestState.getInstance().setSearchResults(memberMaps);
                    requestMarginUserTypes();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * Second step of the add-member flow, using the same "user_margin_type" request as
     * requestMarginSettings but ending in AddmemberActivity. Both the success and failure branches
     * open that activity. On failure the message is only stored in responseMessage, not shown.
     */
    public void requestMarginUserTypes() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "user_margin_type");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        parameterMap.put("roleid", prefs.getString("roleid"));
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    marginItems = new ArrayList<>();
                    objectList = new ArrayList<>();
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String status = AppUtils.getJsonValue("Action", responseBody);
                    if (status.equals("1")) {
                        JSONArray data = AppUtils.getJsonArray("data", responseBody);
                        // An empty or null "data" array still opens AddmemberActivity, but skips
                        // setStockRequests, so the margin list from any earlier call stays in
                        // place. Each row must carry id, margin_name, parent, notes, status and
                        // count, because JSONObject.getString throws on a missing key; a throw
                        // lands in the catch and no screen opens.
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                PlanInfo plans = new PlanInfo();
                                plans.setId(data.getJSONObject(i).getString("id"));
                                plans.setMarginName(data.getJSONObject(i).getString("margin_name"));
                                plans.setParent(data.getJSONObject(i).getString("parent"));
                                plans.setNotes(data.getJSONObject(i).getString("notes"));
                                plans.setStatus(data.getJSONObject(i).getString("status"));
                                plans.setCount(data.getJSONObject(i).getString("count"));
                                marginItems.add(plans);
                            }
                            StockRequestState.getInstance().setStockRequests(marginItems);
                        }
                        Intent aepsIntent = new Intent(context, AddmemberActivity.class);
                        context.startActivity(aepsIntent);
                    } else {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        Intent aepsIntent = new Intent(context, AddmemberActivity.class);
                        context.startActivity(aepsIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * Loads saving scheme groups. Action "1" opens ChitMembersActivity with the rows stored
     * through setHistoryList. Action "5" or "0" shows the call prompt with the returned name and
     * number. Any other value shows the message dialog. Unlike the other requests, it does not
     * send the app version fields.
     */
    public void requestSavingScheme() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "Saving_Scheme_Group");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("roleid", prefs.getString("roleid"));
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    chitMaps = new ArrayList<>();
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String status = AppUtils.getJsonValue("Action", responseBody);
                    if (status.equals("1")) {
                        JSONArray data = AppUtils.getJsonArray("data", responseBody);
                        // A missing or empty "data" still stores an empty list and opens the
                        // members screen. The log line records how many groups were parsed.
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject j = AppUtils.getJsonObject(data, i);
                                HashMap<String, String> mapd = RestClient.getGson().fromJson(j.toString(), new TypeToken<HashMap<String, Object>>() {
                                }.getType());
                                chitMaps.add(mapd);
                            }
                        }
                        Log.d("chit", "" + chitMaps.size());
                        StockRequestState.getInstance().setHistoryList(chitMaps);
                        Intent aepsIntent = new Intent(context, ChitMembersActivity.class);
                        context.startActivity(aepsIntent);
                    } else if (status.equals("5") || status.equals("0")) {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        contactName = AppUtils.getJsonValue("name", responseBody);
                        contactNumber = AppUtils.getJsonValue("number", responseBody);
                        showStockActionDialog();
                    } else {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * Loads margin types for MarginSettingsActivity. It sends the same type as
     * requestMarginUserTypes but stores "servicecount" as the total amount next to the PlanInfo
     * list. Non-"1" responses show the message dialog.
     */
    public void requestMarginSettings() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "user_margin_type");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("roleid", prefs.getString("roleid"));
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    marginItems = new ArrayList<>();
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String status = AppUtils.getJsonValue("Action", responseBody);
                    if (status.equals("1")) {
                        JSONArray data = AppUtils.getJsonArray("data", responseBody);
                        if (AppUtils.getJsonValue("servicecount", responseBody).equals("0")) {
                            Intent aepsIntent = new Intent(context, MarginSettingsActivity.class);
                            context.startActivity(aepsIntent);
                        }
                        if (data != null) {
                            for (int i = 0; i < data.length(); i++) {
                                PlanInfo plans = new PlanInfo();
                                plans.setId(data.getJSONObject(i).getString("id"));
                                plans.setMarginName(data.getJSONObject(i).getString("margin_name"));
                                plans.setParent(data.getJSONObject(i).getString("parent"));
                                plans.setNotes(data.getJSONObject(i).getString("notes"));
                                plans.setStatus(data.getJSONObject(i).getString("status"));
                                plans.setCount(data.getJSONObject(i).getString("count"));
                                marginItems.add(plans);
                            }
                            // The count is taken straight from the top-level "servicecount"
                            // string. For example, a body with servicecount "3" and three data
                            // rows stores "3" and a three-element list.
                            StockRequestState.getInstance().setTotalAmount(AppUtils.getJsonValue("servicecount", responseBody));
                            StockRequestState.getInstance().setStockRequests(marginItems);
                            Intent aepsIntent = new Intent(context, MarginSettingsActivity.class);
                            context.startActivity(aepsIntent);
                        } else {
                            Intent aepsIntent = new Intent(context, MarginSettingsActivity.class);
                            context.startActivity(aepsIntent);
                        }
                    } else {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * Checks the user's credit state and routes on the Action code. The raw code is stored with
     * setApproverId first, so the next screen can tell which branch led to it. Codes "3" and "4"
     * copy the limit figures and then load the stock norms. "2" loads the norms without copying
     * anything. "1" and "5" show the call prompt. Any other code shows the message dialog.
     */
    public void requestCreditLimit() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "check_credit");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("roleid", prefs.getString("roleid"));
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    memberMaps = new ArrayList<>();
                    stockNorms = new ArrayList<>();
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String status = AppUtils.getJsonValue("Action", responseBody);
                    StockRequestState.getInstance().setApproverId(status);
                    if (status.equals("3")) {
                        JSONObject jsonArray = AppUtils.getJsonObject("data", responseBody);
                        // The "data" object keys contain spaces and must match exactly, e.g.
                        // "Credit Limit" and "Available Limit". A missing key makes getString
                        // throw into the catch, so neither the norms request nor a dialog follows.
                        StockRequestState.getInstance().setOwnerAddress2(jsonArray.getString("Credit Limit"));
                        StockRequestState.getInstance().setReportName(jsonArray.getString("Available Limit"));
                        StockRequestState.getInstance().setCreatedAt(jsonArray.getString("Stock Norms"));
                        StockRequestState.getInstance().setUpdatedAt(jsonArray.getString("auto_payment"));
                        // main_balance is written to the session under "balance", so a balance
                        // shown from the session reflects this response from here on.
                        prefs.putString("balance", jsonArray.getString("main_balance"));
                        requestStockNorms();
                    } else if (status.equals("2")) {
                        requestStockNorms();
                    } else if (status.equals("4")) {
                        JSONObject jsonArray = AppUtils.getJsonObject("data", responseBody);
                        StockRequestState.getInstance().setOwnerAddress2(jsonArray.getString("Credit Limit"));
                        StockRequestState.getInstance().setReportName(jsonArray.getString("Available Limit"));
                        StockRequestState.getInstance().setCreatedAt(jsonArray.getString("Stock Norms"));
                        StockRequestState.getInstance().setUpdatedAt(jsonArray.getString("auto_payment"));
                        prefs.putString("balance", jsonArray.getString("main_balance"));
                        requestStockNorms();
                    } else if (status.equals("1")) {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        contactName = AppUtils.getJsonValue("name", responseBody);
                        contactNumber = AppUtils.getJsonValue("number", responseBody);
                        showStockActionDialog();
                    } else if (status.equals("5")) {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        contactName = AppUtils.getJsonValue("name", responseBody);
                        contactNumber = AppUtils.getJsonValue("number", responseBody);
                        showStockActionDialog();
                    } else {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * Paid-credit version of requestCreditLimit. The request type differs, the Action routing is
     * the same, and codes "2", "3" and "4" continue to requestPaidStarTnc instead of
     * requestStockNorms.
     */
    public void requestPaidCreditLimit() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "paid_check_credit");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("roleid", prefs.getString("roleid"));
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    memberMaps = new ArrayList<>();
                    stockNorms = new ArrayList<>();
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String status = AppUtils.getJsonValue("Action", responseBody);
                    StockRequestState.getInstance().setApproverId(status);
                    if (status.equals("3")) {
                        JSONObject jsonArray = AppUtils.getJsonObject("data", responseBody);
                        StockRequestState.getInstance().setOwnerAddress2(jsonArray.getString("Credit Limit"));
                        StockRequestState.getInstance().setReportName(jsonArray.getString("Available Limit"));
                        StockRequestState.getInstance().setCreatedAt(jsonArray.getString("Stock Norms"));
                        StockRequestState.getInstance().setUpdatedAt(jsonArray.getString("auto_payment"));
                        prefs.putString("balance", jsonArray.getString("main_balance"));
                        requestPaidStarTnc();
                    } else if (status.equals("2")) {
                        requestPaidStarTnc();
                    } else if (status.equals("4")) {
                        JSONObject jsonArray = AppUtils.getJsonObject("data", responseBody);
                        StockRequestState.getInstance().setOwnerAddress2(jsonArray.getString("Credit Limit"));
                        StockRequestState.getInstance().setReportName(jsonArray.getString("Available Limit"));
                        StockRequestState.getInstance().setCreatedAt(jsonArray.getString("Stock Norms"));
                        StockRequestState.getInstance().setUpdatedAt(jsonArray.getString("auto_payment"));
                        prefs.putString("balance", jsonArray.getString("main_balance"));
                        requestPaidStarTnc();
                    } else if (status.equals("1")) {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        contactName = AppUtils.getJsonValue("name", responseBody);
                        contactNumber = AppUtils.getJsonValue("number", responseBody);
                        showStockActionDialog();
                    } else if (status.equals("5")) {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        contactName = AppUtils.getJsonValue("name", responseBody);
                        contactNumber = AppUtils.getJsonValue("number", responseBody);
                        showStockActionDialog();
                    } else {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * Loads the stock norms text in three languages and opens StockNorms. "english" rows keep
     * their text under "dese", "tamil" rows under "tamil" and "malayalam" rows under "malayalam",
     * and every row also needs "type". All three arrays must be present: a missing one throws into
     * the catch after the progress dialog is already closed, and no screen opens.
     */
    public void requestStockNorms() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "Stock_Norms");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("roleid", prefs.getString("roleid"));
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    memberMaps = new ArrayList<>();
                    stockNorms = new ArrayList<>();
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String status = AppUtils.getJsonValue("Action", responseBody);
                    if (status.equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("english", responseBody);
                        stockNorms = new ArrayList<>();
                        malayalamNorms = new ArrayList<>();
                        tamilNorms = new ArrayList<>();
                        for (int k = 0; k < jsonArray.length(); k++) {
                            CredentialInfo sd = new CredentialInfo();
                            sd.setDescription(jsonArray.getJSONObject(k).getString("dese"));
                            sd.setType(jsonArray.getJSONObject(k).getString("type"));
                            stockNorms.add(sd);
                        }

                        JSONArray jsonArray1 = AppUtils.getJsonArray("tamil", responseBody);

                        tamilNorms = new ArrayList<>();
                        for (int k = 0; k < jsonArray1.length(); k++) {
                            CredentialInfo sd = new CredentialInfo();
                            sd.setDescription(jsonArray1.getJSONObject(k).getString("tamil"));
                            sd.setType(jsonArray1.getJSONObject(k).getString("type"));
                            tamilNorms.add(sd);
                        }

                        JSONArray jsonArray2 = AppUtils.getJsonArray("malayalam", responseBody);

                        malayalamNorms = new ArrayList<>();
                        for (int k = 0; k < jsonArray2.length(); k++) {
                            CredentialInfo sd = new CredentialInfo();
                            sd.setDescription(jsonArray2.getJSONObject(k).getString("malayalam"));
                            sd.setType(jsonArray2.getJSONObject(k).getString("type"));
                            malayalamNorms.add(sd);
                        }
                        // The lists are stored in different slots: English through setShipments,
                        // Malayalam through setReturnItems and Tamil through setReturns. Whatever
                        // reads them must use the same pairing.
                        StockRequestState.getInstance().setShipments(stockNorms);
                        StockRequestState.getInstance().setReturnItems(malayalamNorms);
                        StockRequestState.getInstance().setReturns(tamilNorms);
                        Intent aepsIntent = new Intent(context, StockNorms.class);
                        context.startActivity(aepsIntent);

                    } else {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * Same three-language parsing as requestStockNorms, but it asks for "Star_TnC" with c_type
     * "PAIDCREDIT" and opens PaidCreditlimit on success.
     */
    public void requestPaidStarTnc() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "Star_TnC");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("c_type", "PAIDCREDIT");
        parameterMap.put("roleid", prefs.getString("roleid"));
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    memberMaps = new ArrayList<>();
                    stockNorms = new ArrayList<>();
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String status = AppUtils.getJsonValue("Action", responseBody);
                    if (status.equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("english", responseBody);
                        stockNorms = new ArrayList<>();
                        malayalamNorms = new ArrayList<>();
                        tamilNorms = new ArrayList<>();
                        for (int k = 0; k < jsonArray.length(); k++) {
                            CredentialInfo sd = new CredentialInfo();
                            sd.setDescription(jsonArray.getJSONObject(k).getString("dese"));
                            sd.setType(jsonArray.getJSONObject(k).getString("type"));
                            stockNorms.add(sd);
                        }

                        JSONArray jsonArray1 = AppUtils.getJsonArray("tamil", responseBody);

                        tamilNorms = new ArrayList<>();
                        for (int k = 0; k < jsonArray1.length(); k++) {
                            CredentialInfo sd = new CredentialInfo();
                            sd.setDescription(jsonArray1.getJSONObject(k).getString("tamil"));
                            sd.setType(jsonArray1.getJSONObject(k).getString("type"));
                            tamilNorms.add(sd);
                        }

                        JSONArray jsonArray2 = AppUtils.getJsonArray("malayalam", responseBody);

                        malayalamNorms = new ArrayList<>();
                        for (int k = 0; k < jsonArray2.length(); k++) {
                            CredentialInfo sd = new CredentialInfo();
                            sd.setDescription(jsonArray2.getJSONObject(k).getString("malayalam"));
                            sd.setType(jsonArray2.getJSONObject(k).getString("type"));
                            malayalamNorms.add(sd);
                        }
                        StockRequestState.getInstance().setShipments(stockNorms);
                        StockRequestState.getInstance().setReturnItems(malayalamNorms);
                        StockRequestState.getInstance().setReturns(tamilNorms);

                        Intent aepsIntent = new Intent(context, PaidCreditlimit.class);
                        context.startActivity(aepsIntent);

                    } else {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * Loads the parent-side account list for the collection screen. It shows no progress of its
     * own, because requestCollection's progress dialog is still up and this callback closes it.
     * Each row becomes an AccountEntry and a raw map, stored with setCompletedRequests and
     * setInvoiceItems before CollectionUpdate opens.
     */
    public void requestStockTransferParent() {
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "StockTransferParent");
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("admin_id", "10001");
        parameterMap.put("roleid", prefs.getString("roleid"));
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    memberMaps = new ArrayList<>();
                    stockTransferAccounts = new ArrayList<>();
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String status = AppUtils.getJsonValue("Action", responseBody);
                    if (status.equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("data", responseBody);
                        for (int k = 0; k < jsonArray.length(); k++) {
                            AccountEntry ae = new AccountEntry();
                            ae.setUserId(jsonArray.getJSONObject(k).getString("userid"));
                            ae.setParent(jsonArray.getJSONObject(k).getString("parent"));
                            ae.setName(jsonArray.getJSONObject(k).getString("name"));
                            ae.setStatus(jsonArray.getJSONObject(k).getString("status"));
                            ae.setEStatus(jsonArray.getJSONObject(k).getString("eStatus"));
                            ae.setBalance(jsonArray.getJSONObject(k).getString("balance"));

                            // The "ADMIN" row gets an empty outstanding value and its
                            // "outstanding" key is never read. Every other row must carry that
                            // key, or getString throws and the whole list is dropped.
                            if (jsonArray.getJSONObject(k).getString("userid").equals("ADMIN")) {
                                ae.setOutstanding("");
                            } else {
                                ae.setOutstanding(jsonArray.getJSONObject(k).getString("outstanding"));
                            }
                            JSONObject j = AppUtils.getJsonObject(jsonArray, k);
                            HashMap<String, String> mapd = RestClient.getGson().fromJson(j.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            stockTransferAccounts.add(ae);
                            memberMaps.add(mapd);
                        }
                        StockRequestState.getInstance().setCompletedRequests(stockTransferAccounts);
                        StockRequestState.getInstance().setInvoiceItems(memberMaps);

                        Intent aepsIntent = new Intent(context, CollectionUpdate.class);
                        context.startActivity(aepsIntent);
                    } else {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * Member-side counterpart used by requestCollection. It goes through
     * RestClient.getApiService() and sends no network fields. Only the AccountEntry list is
     * stored, with setMemberAccounts, before CollectionUpdate opens.
     */
    public void requestStockTransferMember() {
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "StockTransferMember");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("roleid", prefs.getString("roleid"));
        parameterMap.put("token", prefs.getString("token"));
        RestClient.getApiService().getResponse(parameterMap).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    memberMaps = new ArrayList<>();
                    memberAccounts = new ArrayList<>();
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String status = AppUtils.getJsonValue("Action", responseBody);
                    if (status.equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("data", responseBody);
                        for (int k = 0; k < jsonArray.length(); k++) {
                            AccountEntry ae = new AccountEntry();
                            ae.setUserId(jsonArray.getJSONObject(k).getString("userid"));
                            ae.setParent(jsonArray.getJSONObject(k).getString("parent"));
                            ae.setName(jsonArray.getJSONObject(k).getString("name"));
                            ae.setStatus(jsonArray.getJSONObject(k).getString("status"));
                            ae.setEStatus(jsonArray.getJSONObject(k).getString("eStatus"));
                            ae.setBalance(jsonArray.getJSONObject(k).getString("balance"));
                            // Unlike the parent list, there is no ADMIN exception here, so each
                            // row must include "outstanding".
                            ae.setOutstanding(jsonArray.getJSONObject(k).getString("outstanding"));
                            memberAccounts.add(ae);
                        }
                        StockRequestState.getInstance().setMemberAccounts(memberAccounts);
                        Intent aepsIntent = new Intent(context, CollectionUpdate.class);
                        context.startActivity(aepsIntent);

                    } else {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * Same request as requestStockTransferMember, but it shows its own progress, also stores the
     * raw row maps with setInvoiceItems, and opens Stocktransfer instead of CollectionUpdate.
     */
    public void requestStockTransferMemberList() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "StockTransferMember");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("roleid", prefs.getString("roleid"));
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    memberMaps = new ArrayList<>();
                    memberAccounts = new ArrayList<>();
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String status = AppUtils.getJsonValue("Action", responseBody);
                    if (status.equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("data", responseBody);
                        for (int k = 0; k < jsonArray.length(); k++) {
                            AccountEntry ae = new AccountEntry();
                            ae.setUserId(jsonArray.getJSONObject(k).getString("userid"));
                            ae.setParent(jsonArray.getJSONObject(k).getString("parent"));
                            ae.setName(jsonArray.getJSONObject(k).getString("name"));
                            ae.setStatus(jsonArray.getJSONObject(k).getString("status"));
                            ae.setEStatus(jsonArray.getJSONObject(k).getString("eStatus"));
                            ae.setBalance(jsonArray.getJSONObject(k).getString("balance"));
                            ae.setOutstanding(jsonArray.getJSONObject(k).getString("outstanding"));
                            memberAccounts.add(ae);
                            JSONObject j = AppUtils.getJsonObject(jsonArray, k);
                            HashMap<String, String> mapd = RestClient.getGson().fromJson(j.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            memberMaps.add(mapd);
                        }
                        StockRequestState.getInstance().setMemberAccounts(memberAccounts);
                        StockRequestState.getInstance().setInvoiceItems(memberMaps);

                        Intent aepsIntent = new Intent(context, Stocktransfer.class);
                        context.startActivity(aepsIntent);

                    } else {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * Loads the customer network list. The response is not checked for "Action". The rows under
     * "operator" are stored with setOwnedItems and MyCustomerActivity is opened. A missing array
     * fails inside the inner try and nothing opens.
     */
    public void requestMyCustomers() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "mnetworkall");
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("roleid", prefs.getString("roleid"));
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("stocktransfer", "" + responseBody);
                    try {
                        chitMaps = new ArrayList<>();
                        JSONArray data = AppUtils.getJsonArray("operator", responseBody);
                        for (int k = 0; k < data.length(); k++) {
                            JSONObject j =   AppUtils.getJsonObject(data, k);
                            HashMap<String, String> mapd =   RestClient.getGson().fromJson(j.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            chitMaps.add(mapd);
                        }
                        StockRequestState.getInstance().setOwnedItems(chitMaps);
                        Intent intentPlan = new Intent(context, MyCustomerActivity.class);
                        intentPlan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentPlan);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * Parent-side list for the stock transfer screen. It has the same parsing and ADMIN handling
     * as requestStockTransferParent, but shows its own progress and opens Stocktransfer.
     */
    public void requestStockTransferParentList() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "StockTransferParent");
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("admin_id", "10001");
        parameterMap.put("roleid", prefs.getString("roleid"));
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    memberMaps = new ArrayList<>();
                    stockTransferAccounts = new ArrayList<>();
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String status = AppUtils.getJsonValue("Action", responseBody);
                    if (status.equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("data", responseBody);
                        for (int k = 0; k < jsonArray.length(); k++) {
                            AccountEntry ae = new AccountEntry();
                            ae.setUserId(jsonArray.getJSONObject(k).getString("userid"));
                            ae.setParent(jsonArray.getJSONObject(k).getString("parent"));
                            ae.setName(jsonArray.getJSONObject(k).getString("name"));
                            ae.setStatus(jsonArray.getJSONObject(k).getString("status"));
                            ae.setEStatus(jsonArray.getJSONObject(k).getString("eStatus"));
                            ae.setBalance(jsonArray.getJSONObject(k).getString("balance"));

                            if (jsonArray.getJSONObject(k).getString("userid").equals("ADMIN")) {
                                ae.setOutstanding("");
                            } else {
                                ae.setOutstanding(jsonArray.getJSONObject(k).getString("outstanding"));
                            }
                            JSONObject j =   AppUtils.getJsonObject(jsonArray, k);
                            HashMap<String, String> mapd =   RestClient.getGson().fromJson(j.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            stockTransferAccounts.add(ae);
                            memberMaps.add(mapd);
                        }
                        StockRequestState.getInstance().setCompletedRequests(stockTransferAccounts);
                        StockRequestState.getInstance().setInvoiceItems(memberMaps);

                        Intent aepsIntent = new Intent(context, Stocktransfer.class);
                        context.startActivity(aepsIntent);
                    } else {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    public void requestVariableMargins() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        // Declared as Map instead of HashMap. getResponse accepts it as well, and this request
        // sends no version or network fields.
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("type", "variable");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("roleid", prefs.getString("roleid"));
        parameterMap.put("token", prefs.getString("token"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    marginItems = new ArrayList<PlanInfo>();
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String status = AppUtils.getJsonValue("Action", responseBody);
                    if (status.equals("1")) {
                        JSONArray data = AppUtils.getJsonArray("data", responseBody);
                        for (int i = 0; i < data.length(); i++) {
                            PlanInfo plans = new PlanInfo();
                            plans.setId(data.getJSONObject(i).getString("id"));
                            // Variable margins name their label "variable_name". It goes into the
                            // same marginName slot that requestMarginSettings fills from
                            // "margin_name", so the same PlanInfo type serves both screens.
                            plans.setMarginName(data.getJSONObject(i).getString("variable_name"));
                            plans.setParent(data.getJSONObject(i).getString("parent"));
                            plans.setNotes(data.getJSONObject(i).getString("notes"));
                            plans.setStatus(data.getJSONObject(i).getString("status"));
                            plans.setCount(data.getJSONObject(i).getString("count"));
                            marginItems.add(plans);
                        }
                        // "variablecount" is stored as the total amount, the slot
                        // requestMarginSettings fills with "servicecount".
                        StockRequestState.getInstance().setTotalAmount(AppUtils.getJsonValue("variablecount", responseBody));
                        StockRequestState.getInstance().setStockRequests(marginItems);
                        Intent aepsIntent = new Intent(context, VariableMargin.class);
                        context.startActivity(aepsIntent);
                    } else {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * Loads the bank list for AEPSActivity, used by the balance enquiry, cash withdrawal and WAP
     * menu entries. The pending list is cleared before the call, so a failed request leaves null
     * instead of a list from an earlier run.
     */
    public void requestBankDetails() {
        StockRequestState.getInstance().setPendingRequests(null);
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "bank_details");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    bankAccounts = new ArrayList<>();
                    responseBody = new String();
                    responseBody = RestClient.getGson().toJson(response.body());
                    // extractArray returns null when "data" is absent or is not an array. That
                    // case is treated as a server refusal: progress is closed and the message is
                    // shown.
                    JSONArray jo = extractArray("data", responseBody);
                    if (jo == null) {
                        ProgressDialogHelper.getInstance().dismiss();
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showMessageDialog();
                        return;
                    }
                    try {
                        for (int i = 0; i < jo.length(); i++) {
                            AccountEntry akc = new AccountEntry();
                            akc.setId(jo.getJSONObject(i).getString("id"));
                            akc.setIfscAlias(jo.getJSONObject(i).getString("ifsc_alias"));
                            akc.setName(jo.getJSONObject(i).getString("bank"));
                            akc.setAeps(jo.getJSONObject(i).getString("aeps"));
                            akc.setImps(jo.getJSONObject(i).getString("imps"));
                            akc.setIfsc(jo.getJSONObject(i).getString("ifsc_alias"));
                            akc.setShortName(jo.getJSONObject(i).getString("short_name"));
                            bankAccounts.add(akc);
                        }
                        StockRequestState.getInstance().setPendingRequests(bankAccounts);
                        Intent aepsIntent = new Intent(context, AEPSActivity.class);
                        aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(aepsIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached after both a successful launch and a JSONException in the loop, so
                    // the progress dialog is closed either way. In the JSONException case, no
                    // activity starts.
                    ProgressDialogHelper.getInstance().dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }
        });
    }

    /**
     * Loads the AEPS service types with the stored latitude and longitude. Each service is parsed
     * into a TreeNode holding a list of sub-type TreeNodes, saved to preferences under
     * "aepselection", and then either the PAN dialog or AEPSActivity follows.
     */
    public void requestAepsTypes() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "AEPS_TYPES");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        parameterMap.put("latitude", prefs.getString("latitude"));
        parameterMap.put("longitude", prefs.getString("longitude"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    responseBody = "";
                    responseBody = RestClient.getGson().toJson(response.body());
                    aepsBankMaps = new ArrayList<>();
                    aepsTypeList = new ArrayList<>();
                    aepsServiceList = new ArrayList<>();
                    chitMaps = new ArrayList<>();

                    jsonObjectList = new ArrayList<>();
                    try {
                        Log.d("matmresponse", "" + responseBody);


                        JSONObject jon = new JSONObject(responseBody);
                        // "5" and "0" both dismiss the progress dialog and show the server
                        // message. The final else branch dismisses it after parsing.
                        if (jon.has("Action") && jon.getString("Action").equals("5")) {
                            ProgressDialogHelper.getInstance().dismiss();
                            aepsMessage = AppUtils.getJsonValue("message", responseBody);
                            AppUtils.showMessage(aepsMessage);
                        } else if (jon.has("Action") && jon.getString("Action").equals("0")) {
                            ProgressDialogHelper.getInstance().dismiss();
                            aepsMessage = AppUtils.getJsonValue("message", responseBody);
                            AppUtils.showMessage(aepsMessage);
                        } else {

                            // Each service needs id, Aeps, format, aepstype, mtype, mname and a
                            // "types" array. Each type entry needs ttype, ttype_name and ftype.
                            // Any missing key throws into the inner catch, after which nothing
                            // opens and progress stays up.
                            JSONArray jo = extractArray("data", responseBody);
                            for (int i = 0; i < jo.length(); i++) {
                                Log.d("postition", "" + i);
                                TreeNode aepsService = new TreeNode();
                                JSONObject j = jo.getJSONObject(i);
                                aepsService.setId(j.getString("id"));
                                aepsService.setAeps(j.getString("Aeps"));
                                aepsService.setFormat(j.getString("format"));
                                aepsService.setAepsType(j.getString("aepstype"));

                                aepsService.setMType(j.getString("mtype"));
                                aepsService.setMName(j.getString("mname"));


                                Log.d("mname", "" + aepsService.getMName());
                                JSONArray jaa = j.getJSONArray("types");
                                // A new list is made for each service. Reusing one list would give
                                // every service the combined types of all services.
                                aepsTypeList = new ArrayList<>();
                                for (int j1 = 0; j1 < jaa.length(); j1++) {
                                    TreeNode subItem = new TreeNode();
                                    JSONObject ja = AppUtils.getJsonObject(jaa, j1);
                                    subItem.setTType(ja.getString("ttype"));
                                    subItem.setTTypeName(ja.getString("ttype_name"));
                                    subItem.setFType(ja.getString("ftype"));
                                    Log.d("jvalue", "" + i);
                                    aepsTypeList.add(subItem);

                                }
                                aepsService.setTypes(aepsTypeList);

                                aepsServiceList.add(aepsService);
                            }
                            // The whole tree is written to default SharedPreferences as Gson JSON.
                            // It is saved before the PAN check, so the AEPS screen can find it
                            // whichever path follows.
                            saveAepsTypesPrefs(aepsServiceList, "aepselection");
                            JSONObject joo = new JSONObject(responseBody);
                            // pan_popup "1" saves the server's dialog texts and input type to the
                            // session and shows the PAN dialog, which reads those keys. Any other
                            // value opens AEPSActivity directly. If pan_popup is absent, only the
                            // progress dialog is closed and no screen opens.
                            if (joo.has("pan_popup")) {
                                if (joo.getString("pan_popup").equals("1")) {
                                    if (joo.has("no_text")) {
                                        prefs.putString("notext", joo.getString("no_text"));
                                    }
                                    if (joo.has("text")) {
                                        prefs.putString("textvalue", joo.getString("text"));
                                    }
                                    if (joo.has("hint")) {
                                        prefs.putString("hinttext", joo.getString("hint"));
                                    }
                                    if (joo.has("type")) {
                                        prefs.putString("inputtype", joo.getString("type"));
                                    }

                                    showPanDialog(activity);
                                } else {
                                    Intent aepsIntent = new Intent(context, AEPSActivity.class);
                                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(aepsIntent);
                                }
                            }
                            ProgressDialogHelper.getInstance().dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }
        });
    }

    /**
     * Loads payment types and modes for MemberBalanceActivity. Both lists are set to null first,
     * so a failed call does not leave earlier values behind. "data" rows go to invoiceItems and
     * "modes" rows to filteredItems, and the Intent carries selectedType, which the click handler
     * sets just before this call.
     */
    public void requestPaymentTypesMember() {
        StockRequestState.getInstance().setInvoiceItems(null);
        StockRequestState.getInstance().setFilteredItems(null);
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "PaymentTypes");
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("admin_id", "10001");
        parameterMap.put("userid", prefs.getString("userid"));
        // parentid comes from the session key "parent". The other shown requests send only the
        // user's own id.
        parameterMap.put("parentid", prefs.getString("parent"));
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    memberMaps = new ArrayList<>();
                    chitMaps = new ArrayList<>();
                    upiResponse = RestClient.getGson().toJson(response.body());
                    ProgressDialogHelper.getInstance().dismiss();
                    Log.d("estimatereachrge", "" + upiResponse);
                    String status = AppUtils.getJsonValue("Action", upiResponse);
                    if (status.equals("1")) {
                        JSONArray data = AppUtils.getJsonArray("data", upiResponse);
                        for (int k = 0; k < data.length(); k++) {
                            JSONObject j = AppUtils.getJsonObject(data, k);
                            HashMap<String, String> mapd = RestClient.getGson().fromJson(j.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            memberMaps.add(mapd);
                        }
                        StockRequestState.getInstance().setInvoiceItems(memberMaps);
                        JSONArray data1 = AppUtils.getJsonArray("modes", upiResponse);
                        HashMap<String, String> map1 = new HashMap<>();
                        for (int k = 0; k < data1.length(); k++) {
                            JSONObject j = AppUtils.getJsonObject(data1, k);
                            // map1 ends up as the last mode parsed. It starts as an empty map, so
                            // the log prints 0 when there are no modes.
                            map1 = RestClient.getGson().fromJson(j.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            chitMaps.add(map1);
                        }
                        Log.d("modelist", "" + map1.size());
                        StockRequestState.getInstance().setFilteredItems(chitMaps);
                        Intent aepsIntent = new Intent(context, MemberBalanceActivity.class);
                        // selectedType is read when the response arrives, not when the tap
                        // happened. A later MEMBERBALANCE tap changes it, though every shown
                        // assignment sets the same constant.
                        aepsIntent.putExtra("type", selectedType);
                        aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(aepsIntent);
                    } else {
                        responseMessage = AppUtils.getJsonValue("message", upiResponse);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }
        });
    }

    /**
     * Payment-request version of the payment types call. It parses "data" and "modes" like
     * requestPaymentTypesMember, but stores only invoiceItems itself. The modes stay in chitMaps
     * until requestHolidays stores them as filteredItems.
     */
    public void requestPaymentTypesPayment() {
        StockRequestState.getInstance().setInvoiceItems(null);
        StockRequestState.getInstance().setFilteredItems(null);
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "PaymentTypes");
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("admin_id", "10001");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("parentid", prefs.getString("parent"));
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    memberMaps = new ArrayList<>();
                    chitMaps = new ArrayList<>();
                    upiResponse = RestClient.getGson().toJson(response.body());
                    Log.d("estimatereachrge", "" + upiResponse);
                    String status = AppUtils.getJsonValue("Action", upiResponse);
                    if (status.equals("1")) {
                        JSONArray data = AppUtils.getJsonArray("data", upiResponse);
                        for (int k = 0; k < data.length(); k++) {
                            JSONObject j = AppUtils.getJsonObject(data, k);
                            HashMap<String, String> mapd = RestClient.getGson().fromJson(j.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            memberMaps.add(mapd);
                        }
                        StockRequestState.getInstance().setInvoiceItems(memberMaps);
                        JSONArray data1 = AppUtils.getJsonArray("modes", upiResponse);
                        HashMap<String, String> map1 = new HashMap<>();
                        for (int k = 0; k < data1.length(); k++) {
                            JSONObject j = AppUtils.getJsonObject(data1, k);
                            map1 = RestClient.getGson().fromJson(j.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            chitMaps.add(map1);
                        }
                        Log.d("modelist", "" + map1.size());
                        // The progress dialog is left open. requestHolidays shows none of its own
                        // and closes this one in its callback, and it also reads chitMaps, so no
                        // other request should reassign chitMaps in between.
                        requestHolidays();

                    } else {
                        ProgressDialogHelper.getInstance().dismiss();
                        responseMessage = AppUtils.getJsonValue("message", upiResponse);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }
        });
    }

    /**
     * Loads payment types for the collection screen. Rows go to setSortedItems and modes to
     * setFilteredItems, and then the stock transfer list is requested. Role ids "0", "1" and "2"
     * take the parent list; any other role takes the member list. Both of those end in
     * CollectionUpdate.
     */
    public void requestCollection() {
        StockRequestState.getInstance().setInvoiceItems(null);
        StockRequestState.getInstance().setFilteredItems(null);
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "PaymentTypes");
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("admin_id", "10001");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("parentid", prefs.getString("parent"));
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    memberMaps = new ArrayList<>();
                    chitMaps = new ArrayList<>();
                    upiResponse = RestClient.getGson().toJson(response.body());
                    Log.d("estimatereachrge", "" + upiResponse);
                    String status = AppUtils.getJsonValue("Action", upiResponse);
                    if (status.equals("1")) {
                        JSONArray data = AppUtils.getJsonArray("data", upiResponse);
                        for (int k = 0; k < data.length(); k++) {
                            JSONObject j = AppUtils.getJsonObject(data, k);
                            HashMap<String, String> mapd = RestClient.getGson().fromJson(j.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            memberMaps.add(mapd);
                        }
                        StockRequestState.getInstance().setSortedItems(memberMaps);
                        JSONArray data1 = AppUtils.getJsonArray("modes", upiResponse);
                        HashMap<String, String> map1 = new HashMap<>();
                        for (int k = 0; k < data1.length(); k++) {
                            JSONObject j = AppUtils.getJsonObject(data1, k);
                            map1 = RestClient.getGson().fromJson(j.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            chitMaps.add(map1);
                        }
                        Log.d("modelist", "" + map1.size());
                        StockRequestState.getInstance().setFilteredItems(chitMaps);
                        // The condition is negated, so the mapping matches the STOCKTRANSFER click
                        // branch. For example, roleid "3" calls requestStockTransferMember and
                        // roleid "1" calls requestStockTransferParent.
                        if (!(prefs.getString("roleid").equals("1") || prefs.getString("roleid").equals("2") || prefs.getString("roleid").equals("0"))) {
                            requestStockTransferMember();
                        } else {
                            requestStockTransferParent();
                        }
                    } else {
                        ProgressDialogHelper.getInstance().dismiss();
                        responseMessage = AppUtils.getJsonValue("message", upiResponse);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }
        });
    }

    /**
     * Loads the entries for the challan screen: type "bank_details_fas" plus the stored location.
     * With an "Action" field, "0" shows the error dialog and "5" the message dialog, both with the
     * server message. Any other code, or no "Action" at all, parses the "ddslick" array and opens
     * PoliceChallonActivity.
     */
    public void requestPoliceChallan() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "bank_details_fas");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        parameterMap.put("latitude", prefs.getString("latitude"));
        parameterMap.put("longitude", prefs.getString("longitude"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = "";
                    responseBody = RestClient.getGson().toJson(response.body());
                    chitMaps = new ArrayList<>();
                    JSONObject jon = new JSONObject(responseBody);
                    if (jon.has("Action")) {
                        ProgressDialogHelper.getInstance().dismiss();
                        String action = jon.getString("Action");
                        if (action.equals("0")) {
                            responseMessage = jon.getString("message");
                            showErrorDialog();
                        } else if (action.equals("5")) {
                            responseMessage = jon.getString("message");
                            showMessageDialog();
                        } else {
                            // A missing or non-array "ddslick" makes extractArray return null. The
                            // loop then throws into the catch and no screen opens.
                            JSONArray jo = extractArray("ddslick", responseBody);
                            for (int k = 0; k < jo.length(); k++) {
                                JSONObject j = AppUtils.getJsonObject(jo, k);
                                HashMap<String, String> mapd =RestClient.getGson().fromJson(j.toString(), new TypeToken<HashMap<String, Object>>() {
                                }.getType());
                                chitMaps.add(mapd);
                            }
                            StockRequestState.getInstance().setCartItems(chitMaps);
                            Intent aepsIntent = new Intent(context, PoliceChallonActivity.class);
                            aepsIntent.putExtra("click_action", "");
                            // serviceType is "FAS" or "PTC", set by the click handler before this
                            // request, and passed on so one activity can serve both menu entries.
                            aepsIntent.putExtra("type", serviceType);
                            aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(aepsIntent);
                        }
                    } else {
                        JSONArray jo = extractArray("ddslick", responseBody);
                        for (int k = 0; k < jo.length(); k++) {
                            JSONObject j = AppUtils.getJsonObject(jo, k);
                            HashMap<String, String> mapd = RestClient.getGson().fromJson(j.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            chitMaps.add(mapd);
                        }
                        StockRequestState.getInstance().setCartItems(chitMaps);
                        Intent aepsIntent = new Intent(context, PoliceChallonActivity.class);
                        aepsIntent.putExtra("click_action", "");
                        aepsIntent.putExtra("type", serviceType);
                        aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(aepsIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }
        });
    }

    /**
     * Loads the network operators under "operator" for LapActivity, without checking "Action". The
     * list is stored with setHistoryItems before the launch. Progress is closed only after
     * startActivity returns normally.
     */
    public void requestLapuOperators() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "Lapu_Networks");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    responseBody = new String();
                    responseBody = RestClient.getGson().toJson(response.body());
                    chitMaps = new ArrayList<>();
                    JSONArray jo = extractArray("operator", responseBody);
                    for (int k = 0; k < jo.length(); k++) {
                        JSONObject j =              AppUtils.getJsonObject(jo, k);
                        HashMap<String, String> mapd = RestClient.getGson().fromJson(j.toString(), new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        chitMaps.add(mapd);
                    }
                    StockRequestState.getInstance().setHistoryItems(chitMaps);
                    Intent aepsIntent = new Intent(context, LapActivity.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                    ProgressDialogHelper.getInstance().dismiss();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }
        });
    }

    /**
     * Same request and parsing as requestLapuOperators, but the target is LapTransactionReport.
     */
    public void requestLapuReport() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "Lapu_Networks");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    responseBody = new String();
                    responseBody = RestClient.getGson().toJson(response.body());
                    chitMaps = new ArrayList<>();
                    JSONArray jo = extractArray("operator", responseBody);
                    for (int k = 0; k < jo.length(); k++) {
                        JSONObject j =              AppUtils.getJsonObject(jo, k);
                        HashMap<String, String> mapd =       RestClient.getGson().fromJson(j.toString(), new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        chitMaps.add(mapd);
                    }
                    StockRequestState.getInstance().setHistoryItems(chitMaps);
                    Intent aepsIntent = new Intent(context, LapTransactionReport.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                    ProgressDialogHelper.getInstance().dismiss();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }
        });
    }

    /**
     * Stores the operator list with setHistoryItems and then calls requestLapuStatus, which shows
     * its own progress and opens DetailsRequestActivity. That screen therefore starts with both
     * the operators and the status types in place.
     */
    public void requestLapuAndStatus() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "Lapu_Networks");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    responseBody = new String();
                    responseBody = RestClient.getGson().toJson(response.body());
                    chitMaps = new ArrayList<>();
                    JSONArray jo = extractArray("operator", responseBody);
                    for (int k = 0; k < jo.length(); k++) {
                        JSONObject j =               AppUtils.getJsonObject(jo, k);
                        HashMap<String, String> mapd =          RestClient.getGson().fromJson(j.toString(), new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        chitMaps.add(mapd);
                    }
                    StockRequestState.getInstance().setHistoryItems(chitMaps);
                    ProgressDialogHelper.getInstance().dismiss();
                    requestLapuStatus();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }
        });
    }

    public void requestAepsBanks() {
        // Gson serializes a null list as the text "null", so an old bank list under
        // "aepsbankarray" is replaced before the new one is fetched.
        saveBankListPrefs(null, "aepsbankarray");
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "bank_details_aeps");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    bankAccounts = new ArrayList<>();
                    responseBody = new String();
                    responseBody = RestClient.getGson().toJson(response.body());
                    JSONArray jo = extractArray("data", responseBody);
                    if (jo == null) {
                        ProgressDialogHelper.getInstance().dismiss();
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showMessageDialog();
                        return;
                    }
                    try {
                        for (int i = 0; i < jo.length(); i++) {
                            AccountEntry akc = new AccountEntry();
                            akc.setId(jo.getJSONObject(i).getString("id"));
                            akc.setIfscAlias(jo.getJSONObject(i).getString("ifsc_alias"));
                            akc.setName(jo.getJSONObject(i).getString("bank"));
                            // This list reads "ifsc_code" and "bank_iin" as well, so each bank row
                            // must carry both. A missing key throws JSONException and stops the
                            // chain before requestAepsTypes.
                            akc.setIfsc(jo.getJSONObject(i).getString("ifsc_code"));
                            akc.setAeps(jo.getJSONObject(i).getString("aeps"));
                            akc.setImps(jo.getJSONObject(i).getString("imps"));
                            akc.setShortName(jo.getJSONObject(i).getString("short_name"));
                            akc.setBankIin(jo.getJSONObject(i).getString("bank_iin"));
                            bankAccounts.add(akc);
                        }
                        saveBankListPrefs(bankAccounts, "aepsbankarray");
                        StockRequestState.getInstance().setPendingRequests(bankAccounts);
                        ProgressDialogHelper.getInstance().dismiss();
                        // Progress is closed before the next call because requestAepsTypes shows a
                        // new one. The bank list is saved to preferences and to StockRequestState
                        // before the types are fetched.
                        requestAepsTypes();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }
        });
    }

    /**
     * Opens the UPI screen after fetching the QR details. The amount is sent empty. Action "1"
     * saves the logo, QR URLs, download value and name to the session and opens UPITabActivity.
     * Action "0" shows the message. Any other code does nothing beyond closing the progress
     * dialog.
     */
    public void requestUpiTransaction() {
        ProgressDialogHelper.getInstance().show(context, "Please Wait", "While Processing");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "upi_txn");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("amount", "");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ProgressDialogHelper.getInstance().dismiss();
                responseBody = "";
                responseBody = RestClient.getGson().toJson(response.body());

                try {
                    JSONObject jon = new JSONObject(responseBody);
                    if (jon.has("Action")) {

                        if (jon.getString("Action").equals("1")) {
                            // Every listed key must be present, or getString throws and the UPI
                            // screen does not open. The session keys "downlaod" and "nameupi" are
                            // written exactly as spelled, so readers must use the same spelling.
                            prefs.putString("logo", jon.getString("logo"));
                            prefs.putString("qr_psp_url", jon.getString("qr_psp_url"));
                            prefs.putString("qr_img_url", jon.getString("qr_img_url"));
                            prefs.putString("downlaod", jon.getString("download"));
                            prefs.putString("nameupi", jon.getString("name"));
                            Intent aepsIntent = new Intent(context, UPITabActivity.class);
                            aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(aepsIntent);
                        } else if (jon.getString("Action").equals("0")) {
                            // This response carries its text under "Message" with a capital M,
                            // unlike the lowercase "message" read everywhere else.
                            responseMessage = AppUtils.getJsonValue("Message", responseBody);
                            showMessageDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }
        });
    }

    /**
     * One row per entry in menuItems. The list is only read here, so a change to it needs a notify
     * call from its owner.
     */
    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Sends the PAN choice from the PAN dialog. "panaeps" holds "Yes" or "No" (the dialog blocks
     * "Select"). The PAN text is sent only for "Yes", and the device id falls back to an empty
     * string when unknown. Progress uses the LoadingDialog, so dismissProgress is valid in both
     * callbacks.
     */
    public void submitPanUpdate() {
        showProgress();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "PanUpdateAeps");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("panavailaeps", prefs.getString("panaeps"));
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        parameterMap.put("latitude", prefs.getString("latitude"));
        parameterMap.put("longitude", prefs.getString("longitude"));
        if (prefs.getString("panaeps").equals("Yes")) {
            parameterMap.put("pan", panInput.getText().toString());
        } else {
            parameterMap.put("pan", "");
        }
        if (AppUtils.deviceId != null) {
            parameterMap.put("deviceid", AppUtils.deviceId);
        } else {
            parameterMap.put("deviceid", "");
        }
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    responseBody = "";
                    responseBody = RestClient.getGson().toJson(response.body());
                    dismissProgress();
                    Log.d("otpverfirr", "" + responseBody);
                    String status = AppUtils.getJsonValue("Action", responseBody);
                    // Action "1" closes the PAN dialog and opens AEPSActivity. "2" opens
                    // AEPSActivity but leaves the dialog showing under it. "0" shows the message
                    // dialog. "5" passes the message to AppUtils.showMessage. Any other code shows
                    // the error dialog.
                    if (status.equals("1")) {
                        panDialog.dismiss();
                        JSONObject json = new JSONObject(responseBody);
                        Intent aepsIntent = new Intent(context, AEPSActivity.class);
                        aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(aepsIntent);
                    } else if (status.equals("0")) {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showMessageDialog();
                    } else if (status.equals("5")) {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        AppUtils.showMessage(responseMessage);
                    } else if (status.equals("2")) {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        Intent aepsIntent = new Intent(context, AEPSActivity.class);
                        aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(aepsIntent);
                    } else {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // The exception text becomes responseMessage, so the error dialog reports the
                // network failure rather than a message left over from an earlier response.
                responseMessage = t.toString();
                try {
                    dismissProgress();
                    showErrorDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(final ServiceViewHolder holder, int position) {
        final SeriesBag item = menuItems.get(position);
        Html.fromHtml(item.getTitle().toString());
        // Only the text before the first "<strong" is shown. For example,
        // "Recharge<strong>New</strong>" is displayed as "Recharge". A title without that marker
        // is shown whole.
        String[] separated = item.getTitle().toString().split("<strong");
        // An empty tag hides the badge. Otherwise the tag text is shown.
        if (item.getNewTag().equalsIgnoreCase("")) {
            holder.newTagView.setVisibility(View.GONE);
        } else {
            holder.newTagView.setText(item.getNewTag());
        }
        // The view's tag takes the item's tag value, so code holding only the view can recover
        // which entry it shows.
        holder.itemView.setTag(item.getTag());

        // Glide first loads a half-size thumbnail and cross-fades to the full icon.
        // DiskCacheStrategy.ALL caches both the source and the resized image for later binds.
        Glide.with(context).load(item.getIcon()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.serviceIconView);
        holder.serviceNameView.setText(separated[0]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch runs top to bottom and the first matching test wins. Some tests compare
                // type with equals, so "UPIQR", "MYCUSTOMERS", "WAP", "iAEPS", "OTT", "FAS" and
                // "PTC" must match in case. The equalsIgnoreCase tests accept any case.
                Intent aepsIntent=null;
                if (item.getType().equalsIgnoreCase("SSSGROUP")) {
                    requestSavingScheme();
                } else if (item.getType().equalsIgnoreCase("SSSAVAL")) {
                    aepsIntent = new Intent(context, ChitGroupAvailablity.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getType().equals("UPIQR")) {
                    try {
                        // The menu title is stored as the batch id before the UPI request, so it
                        // is available to the screen that request opens.
                        StockRequestState.getInstance().setBatchId(item.getTitle());
                        requestUpiTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (item.getType().equalsIgnoreCase("SSSREPORT")) {
                    aepsIntent = new Intent(context, SSTransactionActivity.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getId().equals("2") || item.getId().equals("3") || item.getId().equals("133")) {
                    try {
                        aepsIntent = new Intent(context, ServiceProviderActivity.class);
                        aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        aepsIntent.putExtra("Selectedservice", holder.serviceNameView.getText());
                        // Here menuItems is passed whole: putExtra takes the ArrayList through its
                        // Serializable overload, so every SeriesBag in it must serialize when the
                        // Intent is sent.
                        aepsIntent.putExtra("data", menuItems);
                        aepsIntent.putExtra("name", item.getUrl());
                        aepsIntent.putExtra("type", item.getType());
                        aepsIntent.putExtra("position", position);
                        aepsIntent.putExtra("itemid", item.getId());
                        aepsIntent.putExtra("pageName", holder.serviceNameView.getText().toString());
                        context.startActivity(aepsIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item.getType().equalsIgnoreCase("PMT")) {
                    try {
                        aepsIntent = new Intent(context, IMTMoneyTransferActivity.class);
                        aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        aepsIntent.putExtra("Selectedservice", holder.serviceNameView.getText());
                        aepsIntent.putExtra("data", menuItems);
                        aepsIntent.putExtra("name", item.getUrl());
                        aepsIntent.putExtra("type", item.getType());
                        aepsIntent.putExtra("position", position);
                        aepsIntent.putExtra("itemid", item.getId());
                        aepsIntent.putExtra("pageName", holder.serviceNameView.getText().toString());
                        context.startActivity(aepsIntent);
                        StockRequestState.getInstance().setPhone(item.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item.getType().equals("MYCUSTOMERS")) {
                    requestMyCustomers();
                } else if (item.getId().equals("191") && item.getTitle().equals("Cash Withdrawal")) {
                    try {

                        StockRequestState.getInstance().setBatchId(item.getTitle());
                        StockRequestState.getInstance().setBackupId(item.getType());
                        if (prefs.getString("appversion").equals("1.0.6")) {
                            requestLapuOperators();
                        } else {
                            // outdated app version: open the store listing, or the web page when no store app is installed
                            final String appPackageName = context.getPackageName();
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talreza")));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talreza")));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item.getId().equals("191") && item.getTitle().equals("Balance Enquiry")) {
                    try {
                        StockRequestState.getInstance().setBatchId(item.getTitle());
                        StockRequestState.getInstance().setBackupId(item.getType());
                        if (!prefs.getString("appversion").equals("")) {
                            if (prefs.getString("appversion").equals("1.0.6")) {
                                requestBankDetails();
                            } else {

                                final String appPackageName = context.getPackageName();
                                try {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talreza")));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talreza")));
                                }
                            }
                        } else {
                            requestBankDetails();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (item.getType().equals("WAP")) {
                    try {
                        requestBankDetails();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item.getType().equals("iAEPS")) {
                    try {
                        StockRequestState.getInstance().setBatchId(item.getTitle());
                        requestAepsBanks();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item.getType().equalsIgnoreCase("DMG") || item.getType().equalsIgnoreCase("DMI")) {
                    try {
                        aepsIntent = new Intent(context, MoneytransferActivity.class);
                        aepsIntent.putExtra("type", item.getType());
                        aepsIntent.putExtra("name", item.getTitle());
                        aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(aepsIntent);

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else if (item.getType().equalsIgnoreCase("MEMBERBALANCE")) {
                    // The type is saved in selectedType because requestPaymentTypesMember puts it
                    // into the Intent only after its response arrives.
                    selectedType = item.getType();
                    requestPaymentTypesMember();
                } else if (item.getType().equals("OTT")) {
                    // The OTT screen gets its code and title through the session rather than
                    // extras, and the Intent only carries a fixed click_action value.
                    prefs.putString("ottcode", item.getType());
                    prefs.putString("ottdashboard", item.getTitle());
                    aepsIntent = new Intent(context, OttRechargeActivity.class);
                    aepsIntent.putExtra("click_action", "ssss");
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("HOTELS")) {
                    aepsIntent = new Intent(context, HotelCustomActivity.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("HOTELR")) {
                    aepsIntent = new Intent(context, HotelReportActivity.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("DETAILSREQUEST")) {
                    requestLapuAndStatus();

                } else if (item.getType().equalsIgnoreCase("GATEWAY")) {
                    aepsIntent = new Intent(context, PaymentActivity.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    aepsIntent.putExtra("type", item.getType());
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("IBS")) {
                    // Bus and flight entries store their type through setSearchText and also pass
                    // it as the "type" extra.
                    StockRequestState.getInstance().setSearchText(item.getType());
                    aepsIntent = new Intent(context, BusHomeActivity.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    aepsIntent.putExtra("type", item.getType());
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("COLLECTION")) {
                    requestCollection();
                } else if (item.getType().equalsIgnoreCase("PAYMENTREQUEST")) {
                    requestPaymentTypesPayment();
                } else if (item.getType().equalsIgnoreCase("STOCKTRANSFER")) {
                    // Role ids "0", "1" and "2" get the parent list and other roles the member
                    // list, the same split requestCollection uses. Both end in Stocktransfer.
                    if (prefs.getString("roleid").equals("1") || prefs.getString("roleid").equals("2") || prefs.getString("roleid").equals("0")) {
                        requestStockTransferParentList();
                    } else {
                        requestStockTransferMemberList();
                    }
                } else if (item.getType().equalsIgnoreCase("MSETTINGS")) {
                    requestMarginSettings();
                } else if (item.getType().equalsIgnoreCase("VSETTINGS")) {
                    requestVariableMargins();
                } else if (item.getType().equalsIgnoreCase("CREDITLIMIT")) {
                    requestCreditLimit();
                } else if (item.getType().equalsIgnoreCase("PAIDCREDITLIMT")) {
                    requestPaidCreditLimit();
                } else if (item.getType().equalsIgnoreCase("CREDITREPORT")) {
                    aepsIntent = new Intent(context, CreditLimitReportActivity.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("STOCKDAYREPORT")) {
                    aepsIntent = new Intent(context, StocklimitReportActivity.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("PAIDSTOCKDAYR")) {
                    aepsIntent = new Intent(context, PaidStockLimitReportActivity.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("PAIDCREDITREPORT")) {
                    aepsIntent = new Intent(context, PaidCreditLimiReport.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("DAYRECHARGE")) {
                    aepsIntent = new Intent(context, DayRecharge.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("MEMBERADD")) {
                    requestMemberAdd();
                } else if (item.getType().equalsIgnoreCase("DAYSALES")) {
                    aepsIntent = new Intent(context, DaySalesActivity.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("DAYCOLLECTION")) {
                    aepsIntent = new Intent(context, DayCollectionActivity.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("RETAILERSALES")) {
                    aepsIntent = new Intent(context, RetailerSalesActivity.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("COMHISTORY")) {
                    aepsIntent = new Intent(context, CommissionsHistoryActivity.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("MEMBERDETAILS")) {
                    aepsIntent = new Intent(context, MemberDetailsActivity.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("MEMBERINFO")) {
                    aepsIntent = new Intent(context, MemberInfoActivity.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("BULKMARGINUPDATE") || item.getType().equalsIgnoreCase("Bulk Margins Update")
                        || item.getType().equalsIgnoreCase("Bulk Margin Update")) {
                    aepsIntent = new Intent(context, BulkMarginActivity.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("DTHCONNECTION")) {
                    requestDthConnections();
                } else if (item.getType().equalsIgnoreCase("DTHREFRESH")) {
                    requestDthRefresh();
                } else if (item.getType().equalsIgnoreCase("DETAILREQUEST")) {
                    requestLapuAndStatus();
                } else if (item.getType().equalsIgnoreCase("FLIGHT")) {
                    StockRequestState.getInstance().setSearchText(item.getType());
                    aepsIntent = new Intent(context, FlightBookingActivity.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    aepsIntent.putExtra("type", item.getType());
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("OUTSTANDING")) {
                    aepsIntent = new Intent(context, OutStandingBalance.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    aepsIntent.putExtra("type", item.getType());
                    context.startActivity(aepsIntent);
                } else if (item.getTitle().equalsIgnoreCase("Cash Withdrawal")) {
                    if (prefs.getString("appversion").equals("") || prefs.getString("appversion").equals("1.0.6")) {
                        requestBankDetails();
                    } else {
                        final String appPackageName = context.getPackageName();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talreza")));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talreza")));
                        }
                    }
                } else if (item.getType().equals("FAS") || item.getType().equals("PTC")) {
                    serviceType = item.getType();
                    requestPoliceChallan();
                } else if (item.getType().equalsIgnoreCase("LOGINS")) {
                    requestLapuOperators();
                } else if (item.getType().equalsIgnoreCase("LOGINREPORT")) {
                    requestLapuReport();
                } else if (item.getTitle().equalsIgnoreCase("Savings Scheme Report")) {
                    aepsIntent = new Intent(context, ChitTransactionReport.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("STOCKREQUEST")) {
                    aepsIntent = new Intent(context, StockRequestDistributor.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("CART")) {
                    aepsIntent = new Intent(context, ActivityCategoryDetails.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("PACKAGE")) {
                    aepsIntent = new Intent(context, PackageListActivity.class);
                    aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aepsIntent);
                } else if (item.getType().equalsIgnoreCase("")) {
                    final String appPackageName = context.getPackageName();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talreza")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talreza")));
                    }
                } else if (item.getType().equalsIgnoreCase("TRAIN") || item.getTitle().equalsIgnoreCase("mPOS")) {
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                } else {
                    if (item.getType().equalsIgnoreCase("PMT")) {
                        if (!prefs.getString("appversion").equals("")) {
                            if (prefs.getString("appversion").equals("1.0.6")) {
                                Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                            } else {
                                final String appPackageName = context.getPackageName();
                                try {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talreza")));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talreza")));
                                }
                            }
                        }
                    }
                }
                // Font styling runs after every tap, once dispatch has started its request or
                // activity.
                applyFontStyle(holder);
            }
        });
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so the row gets RecyclerView layout params; attachToRoot is
        // false because the RecyclerView attaches rows itself.
        return new ServiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.submenu_view, parent, false));
    }

    /**
     * Applies the user's font size, weight and colour from the session to both text views of a
     * row. Any exception is swallowed, such as a size that is not a number or a colour
     * Color.parseColor rejects, so the row keeps whatever styling it had.
     */
    void applyFontStyle(ServiceViewHolder holder) {
        try {
            SessionManager pref = new SessionManager(context);
            String fc = pref.getString("fontcolor");
            String fs = pref.getString("fontsize");
            if (fs != null && fs.length() > 0) {
                // setTextSize(float) treats the number as scaled pixels. For example, a stored
                // "14" gives 14sp text.
                holder.newTagView.setTextSize(Float.parseFloat(fs));
                holder.serviceNameView.setTextSize(Float.parseFloat(fs));
            }
            if (SessionManager.getBoolean("fontstyle")) {
                holder.newTagView.setTypeface(null, Typeface.BOLD);
                holder.serviceNameView.setTypeface(null, Typeface.BOLD);
            }
            if (fc.length() > 0) {
                // Only the exact lowercase string "#ffffff" is swapped for black. "#FFFFFF" or
                // "white" would be passed to Color.parseColor and applied as given.
                if (fc.equals("#ffffff")) {
                    holder.newTagView.setTextColor(Color.parseColor("#000000"));
                    holder.serviceNameView.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.newTagView.setTextColor(Color.parseColor(fc));
                    holder.serviceNameView.setTextColor(Color.parseColor(fc));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the row's three views once per holder, so binding does not repeat findViewById.
     */
    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        public final ImageView serviceIconView;
        public final TextView serviceNameView;
        public final View itemView;
        public final FontTextView newTagView;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.serviceNameView = itemView.findViewById(R.id.service_name);
            this.newTagView = itemView.findViewById(R.id.new_tag);
            this.serviceIconView = itemView.findViewById(R.id.service_icon);
        }
    }

    /**
     * Parses jsonData and returns the array under key, or null. For example, {"data":{}} yields
     * null because the value is an object, not an array. requestLapuStatus, requestBankDetails and
     * requestAepsBanks check for null. The other callers index the result straight away.
     */
    public JSONArray extractArray(String key, String jsonData) {
        JSONArray result = null;
        try {
            JSONObject json = new JSONObject(jsonData);
            result = json.getJSONArray(key);
        } catch (JSONException e) {
            // a missing key or a malformed body yields null
        }
        return result;
    }

    /**
     * Last step of the payment-request flow. It clears and refills holidays, stores the raw array
     * with setStoreList, stores the modes left in chitMaps as filtered items, and opens
     * PaymentRequestFragmentCompany. It shows no progress itself but closes the one
     * requestPaymentTypesPayment left open.
     */
    public void requestHolidays() {
        holidays.clear();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "Holidays");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("roleid", prefs.getString("roleid"));
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String status = AppUtils.getJsonValue("Action", responseBody);
                    // Every holiday row needs date, description and zone, or getString throws and
                    // the screen does not open.
                    if (status.equals("1")) {
                        JSONArray jsonArray1 = AppUtils.getJsonArray("data", responseBody);
                        for (int k = 0; k < jsonArray1.length(); k++) {
                            JSONObject jsonObject = jsonArray1.getJSONObject(k);
                            HolidayItem holdiItem = new HolidayItem();
                            holdiItem.setDate(jsonObject.getString("date"));
                            holdiItem.setDescription(jsonObject.getString("description"));
                            holdiItem.setZone(jsonObject.getString("zone"));
                            holidays.add(holdiItem);
                        }
                        StockRequestState.getInstance().setStoreList(jsonArray1);
                        StockRequestState.getInstance().setFilteredItems(chitMaps);
                        Intent aepsIntent = new Intent(context, PaymentRequestFragmentCompany.class);
                        context.startActivity(aepsIntent);
                    } else {
                        // A non-"1" Action still opens the payment request screen with the modes.
                        // The server message is only stored in responseMessage, not shown.
                        StockRequestState.getInstance().setFilteredItems(chitMaps);
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                        Intent aepsIntent = new Intent(context, PaymentRequestFragmentCompany.class);
                        context.startActivity(aepsIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog();
            }
        });
    }

    /**
     * Shows a bottom sheet with contactName and responseMessage, set by the calling callback just
     * before. The update button dials contactNumber directly. The sheet closes on an outside touch
     * or back press.
     */
    public void showStockActionDialog() {
        LayoutInflater lay = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        callDialog = new BottomSheetDialog(context);
        dialogView = lay.inflate(R.layout.stockactionzero, null);
        TextView dialog_infomsg = dialogView.findViewById(R.id.info_msg);
        Button btn_update = dialogView.findViewById(R.id.btn_update);
        Button btn_later = dialogView.findViewById(R.id.btn_later);
        TextView tvValue = (TextView) dialogView.findViewById(R.id.stockmesssage1);
        tvValue.setText(contactName);
        TextView tvAction = (TextView) dialogView.findViewById(R.id.stockmesssage);
        tvAction.setText(responseMessage);
        callDialog.setContentView(dialogView);
        callDialog.setCanceledOnTouchOutside(true);
        callDialog.setCancelable(true);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_CALL places the call without a dialer step and needs the CALL_PHONE
                    // permission. Without it the SecurityException is caught and the tap does
                    // nothing.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + contactNumber));
                    context.startActivity(intent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        });
        callDialog.show();
    }

    /**
     * Asks whether the user has a PAN, with texts taken from session keys written by
     * requestAepsTypes. "panaeps" is reset to "Select" on every show, so a choice left from an
     * earlier dialog cannot be submitted without picking again.
     */
    public void showPanDialog(final Activity activity) {
        prefs.putString("panaeps", "Select");
        panDialog = new BottomSheetDialog(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.openpannumber, null);
        selectedChoiceInput = (Edittext_ipay) dialogView.findViewById(R.id.purchasecreditedittext);
        final TextInputLayout panLayout = dialogView.findViewById(R.id.pannumber);
        TextView hint = dialogView.findViewById(R.id.texthintvalue);
        hint.setVisibility(View.VISIBLE);
        hint.setText(prefs.getString("hinttext"));
        panInput = dialogView.findViewById(R.id.pannnumberedittext);

        noTextView = dialogView.findViewById(R.id.notext);
        panLayout.setVisibility(View.GONE);
        noTextView.setVisibility(View.GONE);

        yesNoChoices = new ArrayList<>();
        yesNoChoices.add("Yes");
        yesNoChoices.add("No");
        selectedChoiceInput.setHint("Select");
        panInput.setHint(prefs.getString("textvalue"));
        // The choice field cannot take focus, so no keyboard opens. Tapping it opens a list dialog
        // holding the two entries of yesNoChoices.
        selectedChoiceInput.setFocusableInTouchMode(false);
        selectedChoiceInput.setFocusable(false);
        selectedChoiceInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_arrow_drop_down_black), null);
        selectedChoiceInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
                for (int i = 0; i < yesNoChoices.size(); i++) {
                    adapter.add(yesNoChoices.get(i));
                }
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedChoiceInput.setText(adapter.getItem(which));
                        // "Yes" stores the choice and reveals the PAN field. Any other pick stores
                        // "No", hides the field and shows the server's "notext" message.
                        // submitPanUpdate later reads the stored value.
                        if (adapter.getItem(which).equals("Yes")) {
                            noTextView.setVisibility(View.GONE);
                            prefs.putString("panaeps", "Yes");
                            panLayout.setVisibility(View.VISIBLE);
                        } else {

                            prefs.putString("panaeps", "No");
                            panLayout.setVisibility(View.GONE);
                            noTextView.setVisibility(View.VISIBLE);
                            noTextView.setText(prefs.getString("notext"));

                        }
                    }
                });
                builder.show();
            }
        });

        Button btn_update = dialogView.findViewById(R.id.btn_update);
        Button btn_later = dialogView.findViewById(R.id.btn_later);
        TextView popuphint = dialogView.findViewById(R.id.popuphint);
        popuphint.setText(prefs.getString("hinttext"));
        panDialog.setContentView(dialogView);
        panDialog.setCanceledOnTouchOutside(true);
        panDialog.setCancelable(true);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The update button blocks submission until a choice is made, and for "Yes" until
                // the PAN field is non-empty. "No" submits at once with an empty PAN.
                if (prefs.getString("panaeps").equals("Select")) {
                    Toast.makeText(context, "Please Select Your Choice", Toast.LENGTH_SHORT).show();
                } else {
                    if (prefs.getString("panaeps").equals("Yes")) {
                        if (panInput.getText().toString().equals("")) {
                            Toast.makeText(context, "Enter PAN", Toast.LENGTH_SHORT).show();
                        } else {
                            submitPanUpdate();
                        }
                    } else {
                        submitPanUpdate();

                    }
                }
            }
        });
        // The later button is hidden, so the dialog can only be left by submitting, touching
        // outside or pressing back.
        btn_later.setVisibility(View.GONE);
        btn_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panDialog.dismiss();
            }
        });

        panDialog.show();
    }


    /**
     * Serializes a bank list with Gson into default SharedPreferences under preKey. A null list is
     * stored as the text "null", which requestAepsBanks uses to replace an earlier list.
     */
    public void saveBankListPrefs(ArrayList<AccountEntry> circleList, String preKey) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(circleList);
        prefsEditor.putString(preKey, json);
        prefsEditor.apply();
        prefsEditor.commit();
    }

    /**
     * Same storage as saveBankListPrefs for the AEPS service tree. Nested sub-type lists are
     * serialized inside each TreeNode, so one key holds the whole tree.
     */
    public void saveAepsTypesPrefs(ArrayList<TreeNode> circleList, String preKey) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(circleList);
        prefsEditor.putString(preKey, json);
        prefsEditor.apply();
        prefsEditor.commit();
    }

    /**
     * Shows responseMessage under an "Oops" title. The text is read when the dialog is built, so
     * callers set responseMessage first. Where a caller leaves it unchanged, the previous
     * request's text appears.
     */
    public void showErrorDialog() {
        errorDialog = new MessageDialog(context);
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
     * Same layout and behaviour as showErrorDialog, kept in its own field so each dialog's
     * callback dismisses the right instance.
     */
    public void showMessageDialog() {
        messageDialog = new MessageDialog(context);
        messageDialog.setTitle("Oops");
        messageDialog.setMessage(responseMessage);
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * Second step of the DTH connection flow, called only after requestDthConnections succeeds. It
     * closes that request's progress dialog, builds MenuItemData entries from the "circle" array,
     * stores them with setCircles and opens DthConnectionsActivity.
     */
    public void requestCircles() {
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("type", "circle");
        parameterMap.put("userid", prefs.getString("userid"));
        parameterMap.put("eDevice", "ANDROID");
        parameterMap.put("admin_id", "10001");
        parameterMap.put("roleid", prefs.getString("roleid"));
        parameterMap.put("token", prefs.getString("token"));
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        parameterMap.put("appversion", "1.0.6");
        parameterMap.put("appversioncode", AppUtils.appVersionCode);
        parameterMap.put("network1", prefs.getString("network1"));
        parameterMap.put("network2", prefs.getString("network2"));
        parameterMap.put("networktype", prefs.getString("networktype"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(parameterMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    circles = new ArrayList<>();
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String status = AppUtils.getJsonValue("Action", responseBody);
                    // Each circle row needs state_id, code, state_name, state_code, eStatus and
                    // circle, or getString throws and the connection screen does not open.
                    if (status.equals("1")) {
                        JSONArray jsonArray1 = AppUtils.getJsonArray("circle", responseBody);
                        for (int k = 0; k < jsonArray1.length(); k++) {
                            MenuItemData sd = new MenuItemData();
                            sd.setId(jsonArray1.getJSONObject(k).getString("state_id"));
                            sd.setCode(jsonArray1.getJSONObject(k).getString("code"));
                            sd.setName(jsonArray1.getJSONObject(k).getString("state_name"));
                            sd.setStateCode(jsonArray1.getJSONObject(k).getString("state_code"));
                            sd.setStatus(jsonArray1.getJSONObject(k).getString("eStatus"));
                            sd.setId(jsonArray1.getJSONObject(k).getString("circle"));
                            circles.add(sd);
                        }
                        StockRequestState.getInstance().setCircles(circles);
                        Intent aepsIntent = new Intent(context, DthConnectionsActivity.class);
                        aepsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(aepsIntent);

                    } else {
                        responseMessage = AppUtils.getJsonValue("message", responseBody);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

}
