/*
 * Shows one savings group's details and lets the user join it with an OTP, pay an amount into it,
 * change its auto-payment mode or open its report. The details come from the shared
 * StockRequestState filter map, which onCreate copies into the views and loadSchemeGroup later
 * replaces with a fresh server entry matched by uid. Every server action builds a form map of a
 * "type" plus session credentials, posts it through RestClient's ApiService, and branches on the
 * reply's "Action" value, where "1" is success and other values mostly end in showErrorDialog with
 * the reply's message. The callbacks share the response and message fields, and a successful join,
 * payment or status change leads to a re-query so the views and buttons follow the server's state.
 */
package com.talreza.chit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import callback.ApiService;
import callback.BottomSheetCallback;
import callback.OkCallback;

import model.ChitGroup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import listeners.DialogCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import app.report.StockRequestState;

import app.menu.CredentialInfo;

import summaryCard.MessageDialog;

import com.google.gson.reflect.TypeToken;

import androidx.core.content.ContextCompat;

public class ChitSeperateActivity extends AppCompatActivity {
    /**
     * Auction start and end times, copied from the filter map in onCreate and handed to the report
     * screen as extras; loadSchemeGroup does not refresh them.
     */
    String aucStartTime;
    String aucEndTime;
    /**
     * Current auto-payment mode text, set from the filter map's "auto_payment" in onCreate and
     * loadSchemeGroup, overwritten by ConfirmChangeListener with the picked option, and sent as
     * "status" by updateAutoPaymentStatus.
     */
    String autoPaymentStatus;
    /**
     * Pay button; fetchChitGroup shows it only when the matching group's "payment" flag is "1".
     */
    Button_ipay paymentButton;
    ViaTextViewBold totalAmountValue;
    ViaTextViewBold groupNameValue2;
    ViaTextViewBold totalMembersCount;
    ViaTextViewBold dueAmountValue;
    MessageDialog dialog;
    String groupAmount;
    /**
     * One string-keyed map per object in the Saving_Scheme_Group reply, rebuilt on every
     * loadSchemeGroup response and then stored as the shared history list.
     */
    ArrayList<HashMap<String,String>> schemeMaps;
    /**
     * Chit_Group entries parsed by fetchChitGroup, rebuilt on each reply and also stored as the
     * shared media items.
     */
    ArrayList<ChitGroup> groupList;
    String groupName;
    FontTextView headerDueAmount, headerTotalAmount, headerStartDate1, headerEndDate1, headerMembers, headerGroupName;
    FontTextView perDayAmountValue;
    ViaTextViewBold headerPerDay;
    ViaTextViewBold lastPayDateValue;
    FontTextView lastPayDateHeader;
    FontTextView toolbarTitle;
    Button resendButton;
    /**
     * Single builder shared with StatusChangeListener; each status pick sets its message and
     * buttons again before create(), so each confirmation dialog carries the latest tapped
     * position.
     */
    android.app.AlertDialog.Builder alertBuilder;
    EditText otpField;
    ViaTextViewBold headerGroup, headerMonth, headerYear, headerAmount, headerTotalMonths, headerTotalMembers, headerDueMonths, headerStartDate, headerEndDate;
    FontTextView groupNameValue, groupMonthValue, groupYearValue, groupAmountValue, groupTotalAmountValue, groupTotalMembersValue, groupDueMonthsValue, groupStartDateValue, groupEndDateValue;
    ArrayList<String> tempList;
    /**
     * Latest reply body serialised back to JSON text; every callback overwrites it, and the
     * AppUtils helpers read fields from this text.
     */
    String response;
    Button confirmButton;
    ArrayList<CredentialInfo> memberList;
    FontTextView balanceTitle;
    ViaTextViewBold endDateCount;
    ViaTextViewBold monthsCount;
    TextView otpText, otpWaiting, errorMsg;
    LinearLayout layoutTop;
    RelativeLayout layoutBottom;
    Button_ipay savingsReportButton, joinButton;
    StringBuilder balanceText;
    Toolbar toolbar;
    /**
     * Auto-payment choices offered by showPaymentOptions, filled in onCreate; the picked text
     * becomes autoPaymentStatus as it stands.
     */
    ArrayList<String> paymentOptions;
    /**
     * serviceTypeField shows the auto-payment mode and opens the picker when tapped; amountField
     * is rebound to the newest payment sheet's input by each showPaymentSheet call.
     */
    Edittext_ipay serviceTypeField, amountField;
    BottomSheetDialog bottomSheet;
    BottomSheetDialog otpSheet;
    ViaTextViewBold startDateValue;
    /**
     * Countdown that gates the Resend button; showOtpSheet and showOtpError cancel the running one
     * before starting another, so only one updates otpWaiting at a time.
     */
    CountDownTimer otpTimer;
    ChitGroup selectedGroup;
    PopupWindow popupWindow;
    ArrayList<CredentialInfo> schemeList;
    ArrayList<CredentialInfo> paymentList;
    /**
     * Holds the filter map's "uid"; requestJoinMember, verifyJoinOtp and updateAutoPaymentStatus
     * send this value as "group_id".
     */
    String userId;
    /**
     * Last server message; showErrorDialog displays it, so callers assign it before calling that
     * method.
     */
    String message;
    /**
     * Filter map's "groupid"; fetchChitGroup matches it against each Chit_Group id,
     * submitGroupPayment sends it as "group_id", and the report screen receives it.
     */
    String groupId;
    /**
     * View of the most recently inflated sheet; the OTP widgets were looked up from the first one
     * in onCreate, so they stay bound to the OTP sheet after showPaymentSheet reassigns this
     * field.
     */
    View sheetView;
    SessionManager session;

    /**
     * Reloads the Chit_Group list and shows or hides the join, report and payment buttons from the
     * entry whose id matches this screen's groupId. Before any loop over data starts, the shared media
     * list is cleared, even if the list is then rebuilt.
     */
    public void fetchChitGroup() {
        // Shown before the request; both callbacks dismiss it first thing, so it closes on
        // failure, on any status and before a parse error can escape.
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        // "type" selects the server action; the remaining keys are the session credentials that
        // every request in this class repeats.
        HashMap<String, String> loginDetail = new HashMap<>();
        loginDetail.put("type", "Chit_Group");
        loginDetail.put("userid", session.getString("userid"));
        loginDetail.put("eDevice", "ANDROID");
        loginDetail.put("admin_id", "10001");
        loginDetail.put("roleid", session.getString("roleid"));
        loginDetail.put("token", session.getString("token"));
        loginDetail.put("network1", session.getString("network1"));
        loginDetail.put("network2", session.getString("network2"));
        loginDetail.put("networktype", session.getString("networktype"));
        // enqueue returns at once; on Android Retrofit runs these callbacks on the main thread,
        // which is why they may touch views directly.
        RestClient.getClient().create(ApiService.class).getResponse(loginDetail).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A network failure only logs and closes the progress dialog, so the buttons keep
                // whatever visibility they had.
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> res) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    response = new String();
                    groupList = new ArrayList<ChitGroup>();
                    // The parsed body is turned back into JSON text so the AppUtils helpers can
                    // read "Action", "message" and "data" from it.
                    response = RestClient.getGson().toJson(res.body());
                    Log.d("stocktrasnfer", "" + response);
                    String status = AppUtils.getJsonValue("Action", response);
                    if (StockRequestState.getInstance().getMediaItems() != null && StockRequestState.getInstance().getMediaItems().size() > 0)
                        StockRequestState.getInstance().getMediaItems().clear();

                    // On "1" the data array is parsed; "5" and "0" only store the message with no
                    // dialog here, and any other value shows the error dialog.
                    if (status.equals("1")) {
                        JSONArray transferReportArr = AppUtils.getJsonArray("data", response);

                        // getString throws when a key is missing, and the catch below then
                        // abandons the whole reply, so one incomplete entry leaves every button as
                        // it was and the shared media list empty, since it was cleared above and
                        // is not set yet.
                        for (int i = 0; i < transferReportArr.length(); i++) {
                            JSONObject report = transferReportArr.getJSONObject(i);
                            ChitGroup chitGroup = new ChitGroup();
                            chitGroup.setId(report.getString("id"));
                            chitGroup.setAmount(report.getString("amount"));
                            chitGroup.setAllowedMembers(report.getString("allowed_members"));
                            chitGroup.setAucStatus(report.getString("auc_status"));
                            chitGroup.setBid(report.getString("bid"));
                            chitGroup.setDueStatus(report.getString("due_status"));
                            chitGroup.setDueAmount(report.getString("due_amt"));
                            chitGroup.setName(report.getString("name"));
                            chitGroup.setMonths(report.getString("months"));
                            chitGroup.setMonth(report.getString("month"));
                            chitGroup.setYear(report.getString("year"));
                            chitGroup.setAmount(report.getString("amount"));
                            chitGroup.setPerDay(report.getString("per_day"));
                            chitGroup.setStartDate(report.getString("start_date"));
                            chitGroup.setPerDay(report.getString("payperday"));
                            chitGroup.setEndDate(report.getString("end_date"));
                            chitGroup.setStatus(report.getString("status"));
                            chitGroup.setMemAddStatus(report.getString("memadd_status"));
                            chitGroup.setJoin(report.getString("join"));
                            chitGroup.setBid(report.getString("bid"));
                            chitGroup.setPayment(report.getString("payment"));
                            chitGroup.setMember(report.getString("member"));
                            groupList.add(chitGroup);
                        }

                        // The full list is published to the shared state even when no entry
                        // matches groupId.
                        StockRequestState.getInstance().setMediaItems(groupList);
                        if (groupList != null && groupList.size() > 0) {
                            for (int i = 0; i < groupList.size(); i++) {

                                    // Only the entry whose id equals groupId drives the buttons;
                                    // with no match all three keep their current visibility.
                                    // Example: join "1", bid "0", payment "1" hides Join, hides
                                    // the report button and shows Pay.
                                    if (groupId.equals(groupList.get(i).getId())) {
                                        if (groupList.get(i).getJoin().equals("1")) {
                                            joinButton.setVisibility(View.GONE);
                                        } else {
                                            joinButton.setVisibility(View.VISIBLE);
                                        }
                                        if (groupList.get(i).getBid().equals("1")) {
                                            savingsReportButton.setVisibility(View.VISIBLE);
                                        } else {
                                            savingsReportButton.setVisibility(View.GONE);
                                        }
                                        if (groupList.get(i).getPayment().equals("1")) {
                                            paymentButton.setVisibility(View.VISIBLE);
                                        } else {
                                            paymentButton.setVisibility(View.GONE);
                                        }

                                }
                            }
                        }
                    } else if (status.equals("5") || status.equals("0")) {
                        message = AppUtils.getJsonValue("message", response);

                    } else {
                        message = AppUtils.getJsonValue("message", response);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    // Any exception while parsing or updating views is only printed; the screen
                    // stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Re-reads the Saving_Scheme_Group list and, for the entry whose "uid" equals the current
     * filter map's, makes that entry the new filter map and refreshes the detail views, userId,
     * groupId and auto-payment mode from it. submitGroupPayment and updateAutoPaymentStatus call
     * it after the user confirms their success alert. groupName, groupAmount and the auction times
     * are not refreshed here, so the report screen keeps the values from onCreate.
     */
    public void loadSchemeGroup() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> loginDetail = new HashMap<>();
        loginDetail.put("type", "Saving_Scheme_Group");
        loginDetail.put("userid", session.getString("userid"));
        loginDetail.put("eDevice", "ANDROID");
        loginDetail.put("admin_id", "10001");
        loginDetail.put("roleid", session.getString("roleid"));
        loginDetail.put("token", session.getString("token"));
        loginDetail.put("network1", session.getString("network1"));
        loginDetail.put("network2", session.getString("network2"));
        loginDetail.put("networktype", session.getString("networktype"));
        RestClient.getClient().create(ApiService.class).getResponse(loginDetail).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> res) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    response = new String();
                    schemeMaps = new ArrayList<>();
                    response = RestClient.getGson().toJson(res.body());
                    Log.d("stocktrasnfer", "" + response);
                    String status = AppUtils.getJsonValue("Action", response);
                    if (status.equals("1")) {
                        JSONArray transferReportArr = AppUtils.getJsonArray("data", response);
                        // An empty or absent array leaves schemeMaps empty, and that empty list is
                        // still stored below.
                        if (transferReportArr != null && transferReportArr.length() > 0) {
                            new HashMap<>();

                            for (int i = 0; i < transferReportArr.length(); i++) {
                                JSONObject report = AppUtils.getJsonObject(transferReportArr, i);
                                String json = report.toString();
                                // Each data object is converted separately into a key-value map
                                // through Gson, keeping the array order.
                                Type type = new TypeToken<HashMap<String, Object>>() {
                                }.getType();
                                HashMap<String, String> mediaItems = RestClient.getGson().fromJson(json, type);
                                schemeMaps.add(mediaItems);

                            }
                        }

                        StockRequestState.getInstance().setHistoryList(schemeMaps);
                        if (StockRequestState.getInstance().getHistoryList() != null && StockRequestState.getInstance().getHistoryList().size() > 0) {
                            for (int i = 0; i < StockRequestState.getInstance().getHistoryList().size(); i++) {
                                // Read inside the loop, but a match replaces the filter map with
                                // an entry carrying the same uid, so every pass compares against
                                // one value. If the filter map has no "uid", uid is null, equals
                                // throws, and the catch leaves the views unchanged.
                                String uid=StockRequestState.getInstance().getFilterMap().get("uid");

                                if (uid.equals(StockRequestState.getInstance().getHistoryList().get(i).get("uid"))) {
                                    // Publishing the matched entry lets later readers such as the
                                    // payment sheet tooltip and updateAutoPaymentStatus see the
                                    // fresh values.
                                    StockRequestState.getInstance().setFilterMap(StockRequestState.getInstance().getHistoryList().get(i));
                                    groupNameValue2.setText(StockRequestState.getInstance().getFilterMap().get("name"));
                                    startDateValue.setText(StockRequestState.getInstance().getFilterMap().get("start_date"));
                                    groupEndDateValue.setText(StockRequestState.getInstance().getFilterMap().get("end_date"));
                                    // Same view-to-key mapping as onCreate: a "paid_amount" of
                                    // "2000" shows as "₹ 2000" here, and "total_due" lands in
                                    // totalMembersCount.
                                    dueAmountValue.setText("₹ " + StockRequestState.getInstance().getFilterMap().get("paid_amount"));
                                    totalMembersCount.setText("₹ " + StockRequestState.getInstance().getFilterMap().get("total_due"));
                                    totalAmountValue.setText("₹ " + StockRequestState.getInstance().getFilterMap().get("amount"));
                                    monthsCount.setText(StockRequestState.getInstance().getFilterMap().get("months"));
                                    userId = StockRequestState.getInstance().getFilterMap().get("uid");
                                    groupId = StockRequestState.getInstance().getFilterMap().get("groupid");
                                    headerPerDay.setText("₹ " + StockRequestState.getInstance().getFilterMap().get("balance_amount"));
                                    endDateCount.setText(StockRequestState.getInstance().getFilterMap().get("end_date"));
                                    serviceTypeField.setText(StockRequestState.getInstance().getFilterMap().get("auto_payment"));
                                    autoPaymentStatus=StockRequestState.getInstance().getFilterMap().get("auto_payment");

                                }
                            }
                        }


                    } else if (status.equals("5") || status.equals("0")) {
                        message = AppUtils.getJsonValue("message", response);

                        showErrorDialog();
                    } else {
                        message = AppUtils.getJsonValue("message", response);

                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pays the typed amount into groupId's group. On success the new balance from the reply is
     * saved in the session and shown in the header, and an alert appears whose OK reloads the
     * details with loadSchemeGroup; any other status shows the error dialog while the sheet stays
     * closed.
     */
    public void submitGroupPayment() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> loginDetail = new HashMap<>();
        loginDetail.put("type", "Saving_Group_Payment");
        loginDetail.put("userid", session.getString("userid"));
        loginDetail.put("eDevice", "ANDROID");
        loginDetail.put("admin_id", "10001");
        loginDetail.put("group_id", groupId);
        // Read from the latest payment sheet's field and sent as typed; the Pay click only
        // rejected an empty string, so "500" goes as "500" and " 5" keeps its space.
        loginDetail.put("amount", amountField.getText().toString());
        loginDetail.put("roleid", session.getString("roleid"));
        loginDetail.put("token", session.getString("token"));
        loginDetail.put("network1", session.getString("network1"));
        loginDetail.put("network2", session.getString("network2"));
        loginDetail.put("networktype", session.getString("networktype"));
        RestClient.getClient().create(ApiService.class).getResponse(loginDetail).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> res) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    response = new String();
                    memberList = new ArrayList<CredentialInfo>();
                    response = RestClient.getGson().toJson(res.body());
                    Log.d("stocktrasnfer", "" + response);
                    String status = AppUtils.getJsonValue("Action", response);
                    // Read before the status check so both the success alert and the error dialog
                    // have the server's text.
                    message = AppUtils.getJsonValue("message", response);

                    if (status.equals("1")) {
                        // Saved first because the header is rebuilt from the session, the same way
                        // onCreate builds it: a balance of "1250" shows as "₹1250".
                        session.putString("balance", AppUtils.getJsonValue("balance", response));
                        balanceText = new StringBuilder();
                        balanceText.append("₹");
                        balanceText.append(session.getString("balance"));
                        balanceTitle.setText(balanceText);
                        bottomSheet.dismiss();
                        ProgressDialogHelper.getInstance().showAlert(ChitSeperateActivity.this,"", message, "ok", new OkCallback() {
                            @Override
                            public void onOk() {
                                // Closes the helper's dialog before loadSchemeGroup shows its own
                                // progress dialog.
                                ProgressDialogHelper.getInstance().dismiss();

                                loadSchemeGroup();
                            }
                        });

                    } else {
                        message = AppUtils.getJsonValue("message", response);

                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the auto-payment mode that ConfirmChangeListener already placed in autoPaymentStatus;
     * on success an alert's OK reloads the details through loadSchemeGroup, otherwise the error
     * dialog shows and the field keeps the picked text even though the server refused it.
     */
    public void updateAutoPaymentStatus() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> loginDetail = new HashMap<>();
        loginDetail.put("type", "Saving_Group_Payment_Status");
        loginDetail.put("userid", session.getString("userid"));
        loginDetail.put("eDevice", "ANDROID");
        loginDetail.put("admin_id", "10001");
        // Sent as the picked text, "Off", "Daily" or "Monthly", or the filter map's value if
        // nothing was picked yet.
        loginDetail.put("status", autoPaymentStatus);
        // userId was loaded from the same filter map "uid", so "uid" and "group_id" carry one
        // value after onCreate or loadSchemeGroup.
        loginDetail.put("uid", StockRequestState.getInstance().getFilterMap().get("uid"));
        loginDetail.put("group_id", userId);
        loginDetail.put("roleid", session.getString("roleid"));
        loginDetail.put("token", session.getString("token"));
        loginDetail.put("network1", session.getString("network1"));
        loginDetail.put("network2", session.getString("network2"));
        loginDetail.put("networktype", session.getString("networktype"));
        RestClient.getClient().create(ApiService.class).getResponse(loginDetail).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> res) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    response = new String();
                    memberList = new ArrayList<CredentialInfo>();
                    response = RestClient.getGson().toJson(res.body());
                    Log.d("stocktrasnfer", "" + response);
                    String status = AppUtils.getJsonValue("Action", response);
                    message = AppUtils.getJsonValue("message", response);

                    if (status.equals("1")) {
                        ProgressDialogHelper.getInstance().showAlert(ChitSeperateActivity.this,"", message, "ok", new OkCallback() {
                            @Override
                            public void onOk() {


                                loadSchemeGroup();
                                ProgressDialogHelper.getInstance().dismiss();
                            }
                        });

                    } else {
                        message = AppUtils.getJsonValue("message", response);

                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts a join request for the group keyed by userId. On success the OTP sheet opens with a
     * cleared field and a fresh countdown; both the Join button and the Resend button land here.
     */
    public void requestJoinMember() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> loginDetail = new HashMap<>();
        loginDetail.put("type", "Join_member");
        loginDetail.put("userid", session.getString("userid"));
        loginDetail.put("eDevice", "ANDROID");
        loginDetail.put("admin_id", "10001");
        loginDetail.put("group_id", userId);
        loginDetail.put("roleid", session.getString("roleid"));
        loginDetail.put("token", session.getString("token"));
        loginDetail.put("network1", session.getString("network1"));
        loginDetail.put("network2", session.getString("network2"));
        loginDetail.put("networktype", session.getString("networktype"));
        RestClient.getClient().create(ApiService.class).getResponse(loginDetail).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> res) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    response = new String();
                    memberList = new ArrayList<CredentialInfo>();
                    response = RestClient.getGson().toJson(res.body());
                    Log.d("stocktrasnfer", "" + response);
                    String status = AppUtils.getJsonValue("Action", response);
                    if (status.equals("1")) {
                        // Passes otpSheet, not bottomSheet, because bottomSheet may by now be a
                        // payment sheet.
                        showOtpSheet(otpSheet, "");
                    } else {
                        message = AppUtils.getJsonValue("message", response);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Records "group" as the return screen on back, as the toolbar tap does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.returnScreen = "group";


    }

    /**
     * Binds the views, builds the OTP sheet, wires every listener and fills the details from the
     * shared filter map, which must hold this group's entry before the screen opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seperategrup);
        this.session = new SessionManager(getApplicationContext());
        memberList = new ArrayList<>();
        schemeList = new ArrayList<>();
        paymentList = new ArrayList<>();
        // The order here is the order in the picker, so tapped index 0 is "Off", 1 is "Daily" and
        // 2 is "Monthly".
        paymentOptions = new ArrayList<>();
        paymentOptions.add("Off");
        paymentOptions.add("Daily");
        paymentOptions.add("Monthly");
        headerTotalAmount = findViewById(R.id.headertotalamount);
        groupNameValue2 = findViewById(R.id.groupname);
        headerDueAmount = findViewById(R.id.headerdeuamount);
        perDayAmountValue = findViewById(R.id.perdayamountvalue);
        headerGroupName = findViewById(R.id.headergroupname);
        totalAmountValue = findViewById(R.id.totalamountvalue);
        dueAmountValue = findViewById(R.id.dueamountvalue);
        headerMembers = findViewById(R.id.headertotalmembers);
        totalMembersCount = findViewById(R.id.totalmemberscount);
        // Themed builder kept as a field so StatusChangeListener can reuse it for the confirmation
        // dialog.
        alertBuilder = new android.app.AlertDialog.Builder(this, R.style.AlertDialogTheme);
        headerPerDay = findViewById(R.id.headerperday);
        headerStartDate1 = findViewById(R.id.headerstartdate1);
        serviceTypeField = findViewById(R.id.service_type);
        endDateCount = findViewById(R.id.enddatecount);
        startDateValue = findViewById(R.id.startdatevalue);
        headerEndDate1 = findViewById(R.id.headerenddate1);
        monthsCount = findViewById(R.id.monthscount);
        lastPayDateValue = findViewById(R.id.lastpaydatevalue);
        lastPayDateHeader = findViewById(R.id.headerlastpaydatevalue);
        groupNameValue = findViewById(R.id.groupnamevalue);
        tempList = new ArrayList<>();
        groupMonthValue = findViewById(R.id.groupmonthvalue);
        groupYearValue = findViewById(R.id.groupyearvvalue);
        groupAmountValue = findViewById(R.id.groupamountvvalue);
        headerGroup = findViewById(R.id.headergroup);
        headerMonth = findViewById(R.id.headermonth);
        headerYear = findViewById(R.id.headeryear);
        headerAmount = findViewById(R.id.headeramount);
        headerTotalMonths = findViewById(R.id.headertotalmonths);
        headerTotalMembers = findViewById(R.id.headertotalmem);
        headerDueMonths = findViewById(R.id.headerduemonths);
        headerStartDate = findViewById(R.id.headerstartdate);
        headerEndDate = findViewById(R.id.headerenddate);
        groupTotalAmountValue = findViewById(R.id.grouptotalamountvvalue);
        groupTotalMembersValue = findViewById(R.id.grouptotalmembersvvalue);
        groupDueMonthsValue = findViewById(R.id.groupduemonthsvvalue);
        groupStartDateValue = findViewById(R.id.groupstartdatevvalue);
        groupEndDateValue = findViewById(R.id.groupenddatevvalue);
        savingsReportButton = findViewById(R.id.chitbit);
        joinButton = findViewById(R.id.chitjoin);
        toolbar = findViewById(R.id.toolbar1);
        layoutTop = findViewById(R.id.chitlayout1);
        layoutBottom = findViewById(R.id.chitlayout2);
        // The OTP sheet is created once here. Its buttons keep listener references, so it must
        // stay the same sheet. showPaymentSheet later replaces the bottomSheet field with a new
        // dialog, so otpSheet keeps this one for showOtpSheet.
        bottomSheet = new BottomSheetDialog(this);
        otpSheet = bottomSheet;
        sheetView = getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        bottomSheet.setContentView(sheetView);
        bottomSheet.setCanceledOnTouchOutside(false);
        bottomSheet.hide();
        balanceTitle = findViewById(R.id.bal_title);
        // Looked up on the OTP sheet's view while sheetView still points at it.
        confirmButton = sheetView.findViewById(R.id.btn_confirm);
        resendButton = sheetView.findViewById(R.id.resend_otp);
        otpField = sheetView.findViewById(R.id.otp_field);
        otpWaiting = sheetView.findViewById(R.id.otp_waiting);
        errorMsg = sheetView.findViewById(R.id.error_msg);
        otpText = sheetView.findViewById(R.id.otp_text);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Group Info");
        Typeface light = Typeface.createFromAsset(getAssets(), "fonts/light.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/nova_bold.ttf");
        Typeface medium = Typeface.createFromAsset(getAssets(), "fonts/medium.ttf");
        headerMembers.setTypeface(light);
        headerGroupName.setTypeface(light);
        totalMembersCount.setTypeface(medium);
        groupNameValue2.setTypeface(medium);
        headerTotalAmount.setTypeface(light);
        headerPerDay.setTypeface(medium);
        totalAmountValue.setTypeface(medium);
        headerDueAmount.setTypeface(light);
        lastPayDateHeader.setTypeface(light);
        dueAmountValue.setTypeface(medium);
        perDayAmountValue.setTypeface(light);
        lastPayDateValue.setTypeface(medium);
        endDateCount.setTypeface(medium);
        startDateValue.setTypeface(medium);
        headerStartDate1.setTypeface(light);
        headerEndDate1.setTypeface(light);
        monthsCount.setTypeface(medium);
        toolbarTitle.setTypeface(light);
        groupNameValue.setTypeface(light);
        groupMonthValue.setTypeface(light);
        groupYearValue.setTypeface(light);
        groupAmountValue.setTypeface(light);
        groupTotalAmountValue.setTypeface(light);
        groupTotalMembersValue.setTypeface(light);
        groupDueMonthsValue.setTypeface(light);
        groupStartDateValue.setTypeface(light);
        groupEndDateValue.setTypeface(light);
        headerGroup.setTypeface(medium);
        headerMonth.setTypeface(medium);
        headerAmount.setTypeface(medium);
        headerTotalMonths.setTypeface(medium);
        headerYear.setTypeface(medium);
        headerTotalMembers.setTypeface(medium);
        headerDueMonths.setTypeface(medium);
        headerStartDate.setTypeface(medium);
        headerEndDate.setTypeface(medium);
        // Drop-down arrow at the field's end; taps on the field open the auto-payment picker.
        serviceTypeField.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same return marker as onBackPressed, then the screen closes.
                AppUtils.returnScreen = "group";
                finish();
            }
        });
        savingsReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // group_name, amount and the auction times come only from onCreate below, while
                // group_id follows the latest loadSchemeGroup match.
                Intent intent = new Intent(ChitSeperateActivity.this, SaingsReportActivity.class);
                intent.putExtra("group_id", groupId);
                intent.putExtra("group_name", groupName);
                intent.putExtra("amount", groupAmount);
                intent.putExtra("auc_start_time", aucStartTime);
                intent.putExtra("auc_end_time", aucEndTime);
                startActivity(intent);
            }

        });
        // Header balance is the session's "balance" prefixed with ₹, e.g. "1250" becomes "₹1250";
        // submitGroupPayment rebuilds it the same way.
        balanceText = new StringBuilder();
        balanceText.append("₹");
        balanceText.append(session.getString("balance"));
        balanceTitle.setTypeface(light);
        balanceTitle.setText(balanceText);
        paymentButton = findViewById(R.id.chitpayment);
        // Initial details straight from the filter map; loadSchemeGroup repeats the same
        // assignments after a payment or status change.
        groupNameValue2.setText(StockRequestState.getInstance().getFilterMap().get("name"));
        startDateValue.setText(StockRequestState.getInstance().getFilterMap().get("start_date"));
        groupEndDateValue.setText(StockRequestState.getInstance().getFilterMap().get("end_date"));
        dueAmountValue.setText("₹ " + StockRequestState.getInstance().getFilterMap().get("paid_amount"));
        totalMembersCount.setText("₹ " + StockRequestState.getInstance().getFilterMap().get("total_due"));
        totalAmountValue.setText("₹ " + StockRequestState.getInstance().getFilterMap().get("amount"));
        monthsCount.setText(StockRequestState.getInstance().getFilterMap().get("months"));
        // userId and groupId come from different keys, "uid" and "groupid", and different requests
        // send one or the other as "group_id".
        userId=StockRequestState.getInstance().getFilterMap().get("uid");
         groupId = StockRequestState.getInstance().getFilterMap().get("groupid");
        groupName=StockRequestState.getInstance().getFilterMap().get("name");
        groupAmount=StockRequestState.getInstance().getFilterMap().get("amount");
        headerPerDay.setText("₹ " + StockRequestState.getInstance().getFilterMap().get("balance_amount"));
        endDateCount.setText(StockRequestState.getInstance().getFilterMap().get("end_date"));
        serviceTypeField.setText(StockRequestState.getInstance().getFilterMap().get("auto_payment"));
        autoPaymentStatus=StockRequestState.getInstance().getFilterMap().get("auto_payment");
        aucStartTime=StockRequestState.getInstance().getFilterMap().get("auc_start_time");
        aucEndTime=StockRequestState.getInstance().getFilterMap().get("auc_end_time");
        serviceTypeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaymentOptions("",paymentOptions);
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sheet and repeats the join request; a successful reply reopens the
                // same sheet through showOtpSheet.
                otpSheet.dismiss();
                requestJoinMember();


            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or spaces-only entry is not sent and restarts the countdown through
                // showOtpError; other input goes to verifyJoinOtp untrimmed.
                if (otpField.getText().toString().trim().length() == 0) {
                    String msg = "Invalid OTP";
                    showOtpError(bottomSheet, msg);
                } else {
                    verifyJoinOtp();
                }

            }
        });
        paymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new sheet, replacing bottomSheet and amountField.
                showPaymentSheet(ChitSeperateActivity.this, "", "", null);


            }
        });
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestJoinMember();
            }
        });
        // Shows Join, report and Pay as the server has them for this group.
        fetchChitGroup();
    }

    /**
     * Sends the typed OTP for the group keyed by userId. On success the OTP sheet closes and
     * fetchChitGroup re-reads the flags so Join, report and Pay match the new membership;
     * otherwise the error dialog appears over the still open sheet and the countdown keeps
     * running.
     */
    public void verifyJoinOtp() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap<String, String> loginDetail = new HashMap<>();
        loginDetail.put("type", "Join_MemberOTP");
        loginDetail.put("userid", session.getString("userid"));
        loginDetail.put("eDevice", "ANDROID");
        loginDetail.put("admin_id", "10001");
        loginDetail.put("group_id",  userId);
        loginDetail.put("otp",otpField.getText().toString());
        loginDetail.put("roleid", session.getString("roleid"));
        loginDetail.put("token", session.getString("token"));
        loginDetail.put("network1", session.getString("network1"));
        loginDetail.put("network2", session.getString("network2"));
        loginDetail.put("networktype", session.getString("networktype"));
        RestClient.getClient().create(ApiService.class).getResponse(loginDetail).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> res) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    response = new String();
                    memberList = new ArrayList<CredentialInfo>();
                    response = RestClient.getGson().toJson(res.body());
                    Log.d("stocktrasnfer", "" + response);
                    String status = AppUtils.getJsonValue("Action", response);
                    if (status.equals("1")) {
                        if (popupWindow != null)
                            popupWindow.dismiss();
                        otpSheet.dismiss();
                        fetchChitGroup();
                    } else {
                        message = AppUtils.getJsonValue("message", response);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows msg under the OTP field and restarts the wait, so Resend stays hidden until the new
     * 30-second countdown ends.
     */
    public void showOtpError(BottomSheetDialog bottomSheetDialog, String msg) {
        resendButton.setVisibility(View.GONE);
        otpWaiting.setVisibility(View.VISIBLE);
        errorMsg.setVisibility(View.VISIBLE);

        errorMsg.setText(msg);

        // Cancelling first stops the old timer's onFinish from showing Resend before the new
        // countdown is over.
        if (otpTimer != null)
            otpTimer.cancel();
        otpWaiting.setVisibility(View.VISIBLE);

        startOtpTimer();

    }

    /**
     * Lists the options in a plain dialog; a tap goes to StatusChangeListener, which asks for
     * confirmation before anything changes.
     */
    public String showPaymentOptions(String title, final ArrayList<String> options) {

        android.app.AlertDialog.Builder iCardBuilder = new android.app.AlertDialog.Builder(ChitSeperateActivity.this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                ChitSeperateActivity.this,
                android.R.layout.simple_list_item_1);

        for (int i = 0; i < options.size(); i++) {
            arrayAdapter.add(options.get(i));
        }


        iCardBuilder.setAdapter(arrayAdapter,new StatusChangeListener(this,arrayAdapter));


        iCardBuilder.show();

        // show() does not block, so this returns the mode as it was before any pick; the pick is
        // applied later by ConfirmChangeListener.
        return autoPaymentStatus;
    }



    /**
     * Builds a fresh payment sheet on each call and points bottomSheet, sheetView and amountField
     * at it, so submitGroupPayment reads the amount from the sheet the user last saw.
     */
    public void showPaymentSheet(Activity context, String title, String newMessage, final BottomSheetCallback callback) {
        bottomSheet = new BottomSheetDialog(context);
        sheetView = context.getLayoutInflater().inflate(R.layout.chitpayment, null);
        FontTextView tooltipText = sheetView.findViewById(R.id.tooltip);
        // Tooltip shows the filter map's "balance_amount", so "300" reads "Balance Due Amount for
        // this Month : ₹ 300".
        tooltipText.setText("Balance Due Amount for this Month : ₹ "+StockRequestState.getInstance().getFilterMap().get("balance_amount"));
        amountField = sheetView.findViewById(R.id.purchasecreditedittext);
        String amountt=StockRequestState.getInstance().getFilterMap().get("balance_amount");
        Button btnBottomUpdate = sheetView.findViewById(R.id.btn_update);
        Button cancel =sheetView.findViewById(R.id.btn_later);
        bottomSheet.setContentView(sheetView);
        // Can be cancelled or closed by touching outside, unlike the OTP sheet.
        bottomSheet.setCanceledOnTouchOutside(true);
        bottomSheet.setCancelable(true);
        btnBottomUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is refused with a toast; any other text, even "0", closes
                // the sheet and is submitted.
                if (amountField.getText().toString().equals("")){
                    Toast.makeText(ChitSeperateActivity.this,"Enter Amount",Toast.LENGTH_SHORT).show();
                }else {

                    bottomSheet.dismiss();
                    submitGroupPayment();

                }


            }
        });



        bottomSheet.show();
    }

    /**
     * Resets the OTP sheet to its waiting state, with an empty field, no error and Resend hidden,
     * then shows the sheet when one is given and starts a new countdown.
     */
    public void showOtpSheet(BottomSheetDialog bottomSheet, String msg) {
        otpField.setText("");
        otpWaiting.setVisibility(View.VISIBLE);
        errorMsg.setVisibility(View.GONE);
        // As in showOtpError, an old timer's onFinish must not reveal Resend during the new wait.
        if (otpTimer != null)
            otpTimer.cancel();
        resendButton.setVisibility(View.GONE);
        otpWaiting.setVisibility(View.VISIBLE);
        if (bottomSheet != null)
            bottomSheet.show();
        startOtpTimer();
    }

    /**
     * Shows message in a new MessageDialog titled "Oops", falling back to "Something Went Wrong"
     * when message is null or empty; the dialog field points at the latest one, so its OK button
     * dismisses that one.
     */
    public void showErrorDialog() {
        dialog = new MessageDialog(this);
        dialog.setTitle("Oops");
        if (message == null || message.equals(""))
            dialog.setMessage("Something Went Wrong");
        else
            dialog.setMessage(message);
        dialog.setButtonText("OK");

        dialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs for 30000 ms with a tick every 1000 ms and stores the timer in otpTimer so later calls
     * can cancel it.
     */
    public void startOtpTimer() {
        otpTimer = new CountDownTimer(30000, 1000) {
            // Own counter rather than millisUntilFinished: it starts at 30 and drops before each
            // display, so the first tick shows "Waiting for OTP : 29" and the next 28.
            int i = 30;

            @Override
            public void onTick(long millisUntilFinished) {
                i--;
                otpWaiting.setText("Waiting for OTP : " + i);

            }

            @Override
            public void onFinish() {
                // When time runs out the waiting label is hidden and Resend appears.
                resendButton.setVisibility(View.VISIBLE);
                otpWaiting.setVisibility(View.GONE);
            }
        }.start();
    }

}
