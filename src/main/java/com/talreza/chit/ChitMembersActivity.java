/*
 * Lists the user's savings-scheme groups and drives joining a group and paying into one, through a
 * chain of form posts to one API endpoint. loadGroups fills the list from the history maps held in
 * StockRequestState, and the adapter reports row actions to GroupActionListener. That listener
 * saves the row's amount and group id, then either loads the terms or opens the payment sheet.
 * Joining runs loadTermsAndConditions, showTermsPopup, joinGroup, showOtpSheet and verifyOtp in
 * that order, and a verified OTP reloads the groups through fetchChitGroups. Every request sends
 * the same session values from SessionManager, reads the Action field of the reply, and shares the
 * responseJson and message fields with showErrorDialog.
 */
package com.talreza.chit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.SkyDashboardActivity;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import com.google.gson.reflect.TypeToken;

import callback.ApiService;
import callback.BeneficiaryListener;
import callback.BottomSheetCallback;
import callback.OkCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import app.report.StockRequestState;

import app.menu.CredentialInfo;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.MessageDialog;

import listeners.DialogCallback;

import models.OfferItem;

import model.ChitGroup;

public class ChitMembersActivity extends AppCompatActivity {

    /**
     * Session store read for userid, roleid, token, the three network values and the balance. It
     * is created in onCreate, so no request method may run before onCreate has reached that point.
     */
    SessionManager preferences;
    /**
     * Reply of the latest request as JSON text, and the text showErrorDialog shows. Each callback
     * overwrites them, so both hold only the most recent reply.
     */
    String responseJson, message;
    /**
     * Rebuilt each time as the rupee sign followed by the stored balance, e.g. a balance of
     * "250.00" shows as "₹250.00".
     */
    StringBuilder balanceBuilder;
    RecyclerView recyclerView;
    Button_ipay proceedButton;
    TextView errorText, statusText, otpText;
    /**
     * Kept so showOtpSheet and showOtpError can cancel a running countdown before
     * startOtpCountdown makes a new one. Without the cancel, two timers would both write to
     * otpWaitingText and both fire onFinish.
     */
    CountDownTimer otpTimer;
    /**
     * Terms lines per language, built in loadTermsAndConditions and copied into StockRequestState,
     * which the three show methods read back.
     */
    ArrayList<CredentialInfo> englishItems, malayalamItems, tamilItems;
    ArrayList<ChitGroup> chitGroups;
    ChitGroupAdapter groupAdapter;
    FontTextView titleText, balanceText;
    ViaTextViewBold cancelButton, payButton;
    Button resendOtpButton, confirmButton;
    Edittext_ipay amountEditText;
    CheckBox agreeCheckBox;
    EditText otpField;
    TextView otpWaitingText, resendLabel;
    Toolbar toolbar;
    FloatingActionButton fab;
    LinearLayout malayalamLayout, tamilLayout, englishLayout;
    LinearLayout englishCreditLayout, tamilCreditLayout, malayalamCreditLayout;
    LinearLayout englishDebitLayout, tamilDebitLayout, malayalamDebitLayout;
    PopupWindow termsPopup;
    RadioGroup languageGroup;
    /**
     * Next number to print in each credit or debit list. showTermsPopup and the language listener
     * reset them to 1 before a show method runs, and each added line increments only its own
     * counter.
     */
    int englishCreditCount, englishDebitCount, tamilCreditCount, tamilDebitCount;
    int malayalamCreditCount, malayalamDebitCount;
    /**
     * Amount and group id of the row last acted on. GroupActionListener.onItemChanged sets them;
     * showTermsPopup, joinGroup, submitPayment and verifyOtp read them.
     */
    String payAmount, groupId;
    MessageDialog alertDialog;
    ArrayList<String> termsLanguages;
    /**
     * Set only when fetchChitGroups gets status "5" or "0".
     */
    String ownerName, ownerNumber;
    /**
     * View tree of the most recently inflated sheet. onCreate sets it to the OTP layout, and
     * showPaymentDialog replaces it with the payment layout after the OTP views have already been
     * bound.
     */
    View contentView;
    /**
     * The single OTP sheet, created hidden in onCreate and shown again by showOtpSheet each time a
     * join request succeeds.
     */
    BottomSheetDialog bottomSheet;

    /**
     * Reloads the group list from the server and, on status "1", replaces both shared group lists
     * and rebuilds the screen through loadGroups. verifyOtp calls it after a successful join.
     */
    public void fetchChitGroups() {

        // Each callback dismisses this progress dialog first, so a later parse error does not
        // leave it on screen.
        ProgressDialogHelper.getInstance().show(ChitMembersActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> parameter = new HashMap<String, String>();
        // The type value picks the server operation. The remaining keys are the same session
        // fields that every request in this class sends.
        parameter.put("type", "Chit_Group");
        parameter.put("userid", preferences.getString("userid"));
        parameter.put("eDevice", "ANDROID");
        parameter.put("admin_id", "10001");
        parameter.put("roleid", preferences.getString("roleid"));
        parameter.put("token", preferences.getString("token"));
        parameter.put("network1", preferences.getString("network1"));
        parameter.put("network2", preferences.getString("network2"));
        parameter.put("networktype", preferences.getString("networktype"));

        // Retrofit delivers these callbacks on the Android main thread, so they can update views
        // directly.
        RestClient.getClient().create(ApiService.class).getResponse(parameter).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                // A network failure only logs and closes the progress dialog. The list and the
                // shared state stay as they were, and no message is shown.
                Log.d("throwable", String.valueOf(throwable));
                ProgressDialogHelper.getInstance().dismiss();

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {


                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseJson = new String();
                    chitGroups = new ArrayList<>();
                    // The parsed body is serialised back to one JSON string so AppUtils can read
                    // fields from it by name.
                    responseJson = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", String.valueOf(responseJson));
                    String status = AppUtils.getJsonValue("Action", responseJson);

                    // The old parsed groups are cleared for any status, before the branch. After a
                    // reply other than "1", the media list is therefore empty while the history
                    // list keeps its old rows.
                    if (StockRequestState.getInstance().getMediaItems() != null && StockRequestState.getInstance().getMediaItems().size() > 0) {
                        StockRequestState.getInstance().getMediaItems().clear();
                    }
                    // Statuses "2", "3" and "4" leave the screen unchanged and show nothing.
                    if (status.equals("3") || status.equals("2")) {
                        // nothing to do for these statuses
                    } else if (status.equals("4")) {
                        // nothing to do for this status
                    } else if (status.equals("1")) {
                        // Each element must carry every key read below, because
                        // JSONObject.getString throws when a key is absent. The catch at the end
                        // swallows that error, and then neither shared list is updated, so one
                        // malformed element drops the whole reply.
                        JSONArray groupArray = AppUtils.getJsonArray("data", responseJson);
                        for (int i = 0; i < groupArray.length(); i++) {

                            JSONObject jsonObject = groupArray.getJSONObject(i);
                            ChitGroup item = new ChitGroup();
                            item.setId(jsonObject.getString("id"));
                            item.setAmount(jsonObject.getString("amount"));
                            item.setAllowedMembers(jsonObject.getString("allowed_members"));
                            item.setAucStatus(jsonObject.getString("auc_status"));
                            item.setBid(jsonObject.getString("bid"));
                            item.setDueStatus(jsonObject.getString("due_status"));
                            item.setDueAmount(jsonObject.getString("due_amt"));
                            item.setName(jsonObject.getString("name"));
                            item.setMonths(jsonObject.getString("months"));
                            item.setMonth(jsonObject.getString("month"));
                            item.setYear(jsonObject.getString("year"));
                            item.setAmount(jsonObject.getString("amount"));
                            item.setPerDay(jsonObject.getString("per_day"));
                            item.setStartDate(jsonObject.getString("start_date"));
                            item.setEndDate(jsonObject.getString("end_date"));
                            item.setStatus(jsonObject.getString("status"));
                            item.setMemAddStatus(jsonObject.getString("memadd_status"));
                            item.setJoin(jsonObject.getString("join"));
                            item.setBid(jsonObject.getString("bid"));
                            item.setPayment(jsonObject.getString("payment"));
                            item.setMember(jsonObject.getString("member"));
                            chitGroups.add(item);


                        }
                        // The parsed groups are stored in the shared state, and the rows in the
                        // history list that loadGroups shows, before loadGroups runs.
                        StockRequestState.getInstance().setMediaItems(chitGroups);
                        // Gson turns the same array into one map per group, keyed by the JSON
                        // field names. This list, not chitGroups, feeds the adapter and the
                        // row-click lookup in loadGroups.
                        StockRequestState.getInstance().setHistoryList(RestClient.getGson().fromJson(groupArray.toString(), new TypeToken<ArrayList<HashMap<String, String>>>() {
                        }.getType()));
                        loadGroups();


                    } else if (status.equals("5") || status.equals("0")) {
                        // Statuses "5" and "0" store the message and the name and number fields
                        // without showing anything.
                        message = AppUtils.getJsonValue("message", responseJson);
                        ownerName = AppUtils.getJsonValue("name", responseJson);
                        ownerNumber = AppUtils.getJsonValue("number", responseJson);

                    } else {

                        // Any other status shows the server message, or the default text when that
                        // message is empty.
                        message = AppUtils.getJsonValue("message", responseJson);
                        showErrorDialog();
                    }


                } catch (Exception e) {
                    // Parse errors are only printed. The progress dialog was already dismissed as
                    // the first step of the try.
                    e.printStackTrace();


                }

            }
        });
    }

    /**
     * Sends the amount typed in the payment sheet for the current groupId. Only the update button
     * in showPaymentDialog calls it, after checking that the field is not empty.
     */
    public void submitPayment() {

        ProgressDialogHelper.getInstance().show(ChitMembersActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("type", "chit_payment");
        parameter.put("userid", preferences.getString("userid"));
        parameter.put("eDevice", "ANDROID");
        parameter.put("admin_id", "10001");
        parameter.put("group_id", groupId);
        // amountEditText belongs to the latest sheet built by showPaymentDialog, so this must not
        // run before that method has inflated the sheet.
        parameter.put("amount", amountEditText.getText().toString());
        parameter.put("roleid", preferences.getString("roleid"));
        parameter.put("token", preferences.getString("token"));
        parameter.put("network1", preferences.getString("network1"));
        parameter.put("network2", preferences.getString("network2"));
        parameter.put("networktype", preferences.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(parameter).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Log.d("throwable", String.valueOf(throwable));
                ProgressDialogHelper.getInstance().dismiss();

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {


                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseJson = new String();
                    englishItems = new ArrayList<>();
                    responseJson = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", String.valueOf(responseJson));
                    String status = AppUtils.getJsonValue("Action", responseJson);
                    // The message is read before the branch, so the success alert and the error
                    // dialog both show the server text.
                    message = AppUtils.getJsonValue("message", responseJson);

                    if (status.equals("1")) {
                        // The new balance from the reply is saved first and then read back from
                        // preferences to rebuild the header, so the header and the stored value
                        // always match.
                        preferences.putString("balance", AppUtils.getJsonValue("balance", responseJson));
                        balanceBuilder = new StringBuilder();
                        balanceBuilder.append("\u20b9");
                        balanceBuilder.append(preferences.getString("balance"));
                        balanceText.setText(balanceBuilder);
                        // bottomSheet here is the OTP sheet built in onCreate. The payment sheet
                        // was already dismissed by its own button.
                        bottomSheet.dismiss();

                        // Success is confirmed with a one-button alert whose button only closes
                        // it.
                        ProgressDialogHelper.getInstance().showAlert(ChitMembersActivity.this, "", message, "ok", new OkCallback() {
                            @Override
                            public void onOk() {
                                ProgressDialogHelper.getInstance().dismissAlert();
                            }
                        });

                    } else {
                        message = AppUtils.getJsonValue("message", responseJson);
                        showErrorDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();


                }

            }
        });
    }


    /**
     * Asks the server to start joining groupId. On success it opens the OTP sheet; on any other
     * status it shows the error dialog. It is called from the terms popup's pay button and from
     * the OTP sheet's resend button.
     */
    public void joinGroup() {

        ProgressDialogHelper.getInstance().show(ChitMembersActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("type", "Join_member");
        parameter.put("userid", preferences.getString("userid"));
        parameter.put("eDevice", "ANDROID");
        parameter.put("admin_id", "10001");
        parameter.put("group_id", groupId);
        parameter.put("roleid", preferences.getString("roleid"));
        parameter.put("token", preferences.getString("token"));
        parameter.put("network1", preferences.getString("network1"));
        parameter.put("network2", preferences.getString("network2"));
        parameter.put("networktype", preferences.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(parameter).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Log.d("throwable", String.valueOf(throwable));
                ProgressDialogHelper.getInstance().dismiss();

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {


                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseJson = new String();
                    englishItems = new ArrayList<>();
                    responseJson = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", String.valueOf(responseJson));
                    String status = AppUtils.getJsonValue("Action", responseJson);

                    if (status.equals("1")) {
                        // Reuses the OTP sheet from onCreate. showOtpSheet clears the old OTP and
                        // restarts the countdown, so a resend starts the wait from 30 seconds
                        // again.
                        showOtpSheet(bottomSheet, "");

                    } else {
                        message = AppUtils.getJsonValue("message", responseJson);
                        showErrorDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();


                }

            }
        });
    }

    /**
     * Loads the terms text in three languages, then opens the terms popup. The popup reads the
     * lists from StockRequestState, so showTermsPopup is called only after all three have been
     * stored.
     */
    public void loadTermsAndConditions() {

        ProgressDialogHelper.getInstance().show(ChitMembersActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("type", "Star_TnC");
        parameter.put("userid", preferences.getString("userid"));
        parameter.put("eDevice", "ANDROID");
        parameter.put("admin_id", "10001");
        parameter.put("roleid", preferences.getString("roleid"));
        parameter.put("c_type", "CHIT");
        parameter.put("token", preferences.getString("token"));
        parameter.put("network1", preferences.getString("network1"));
        parameter.put("network2", preferences.getString("network2"));
        parameter.put("networktype", preferences.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(parameter).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Log.d("throwable", String.valueOf(throwable));
                ProgressDialogHelper.getInstance().dismiss();

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {


                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseJson = new String();
                    termsLanguages = new ArrayList<>();
                    englishItems = new ArrayList<>();
                    responseJson = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", String.valueOf(responseJson));
                    String status = AppUtils.getJsonValue("Action", responseJson);

                    if (status.equals("1")) {

                        // English lines come from the "dese" key, Tamil from "tamil" and Malayalam
                        // from "malayalam". Every element also needs a "type" key, which the show
                        // methods compare with "CREDIT".
                        JSONArray englishArray = AppUtils.getJsonArray("english", responseJson);
                        englishItems = new ArrayList<>();
                        malayalamItems = new ArrayList<>();
                        tamilItems = new ArrayList<>();
                        for (int i = 0; i < englishArray.length(); i++) {
                            CredentialInfo item = new CredentialInfo();
                            item.setDescription(englishArray.getJSONObject(i).getString("dese"));
                            item.setType(englishArray.getJSONObject(i).getString("type"));
                            englishItems.add(item);
                        }


                        JSONArray tamilArray = AppUtils.getJsonArray("tamil", responseJson);
                        tamilItems = new ArrayList<>();
                        for (int i = 0; i < tamilArray.length(); i++) {
                            CredentialInfo item = new CredentialInfo();
                            item.setDescription(tamilArray.getJSONObject(i).getString("tamil"));
                            item.setType(tamilArray.getJSONObject(i).getString("type"));
                            tamilItems.add(item);
                        }


                        JSONArray malayalamArray = AppUtils.getJsonArray("malayalam", responseJson);
                        malayalamItems = new ArrayList<>();

                        for (int i = 0; i < malayalamArray.length(); i++) {
                            CredentialInfo item = new CredentialInfo();
                            item.setDescription(malayalamArray.getJSONObject(i).getString("malayalam"));
                            item.setType(malayalamArray.getJSONObject(i).getString("type"));
                            malayalamItems.add(item);


                        }

                        // The show methods rely on this mapping: English goes in shipments,
                        // Malayalam in return items and Tamil in returns. Changing one side
                        // without the other shows the wrong language.
                        StockRequestState.getInstance().setShipments(englishItems);
                        StockRequestState.getInstance().setReturnItems(malayalamItems);
                        StockRequestState.getInstance().setReturns(tamilItems);
                        showTermsPopup();

                    } else {
                        message = AppUtils.getJsonValue("message", responseJson);
                        showErrorDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();


                }

            }
        });
    }

    /**
     * Sends the typed OTP for groupId. On success it closes the terms popup and the OTP sheet and
     * reloads the groups, so the joined group shows its new state.
     */
    public void verifyOtp() {

        ProgressDialogHelper.getInstance().show(ChitMembersActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("type", "Join_MemberOTP");
        parameter.put("userid", preferences.getString("userid"));
        parameter.put("eDevice", "ANDROID");
        parameter.put("admin_id", "10001");
        parameter.put("group_id", groupId);
        // Sent as typed, untrimmed. The confirm button only checks that the trimmed text is not
        // empty.
        parameter.put("otp", otpField.getText().toString());
        parameter.put("roleid", preferences.getString("roleid"));
        parameter.put("token", preferences.getString("token"));
        parameter.put("network1", preferences.getString("network1"));
        parameter.put("network2", preferences.getString("network2"));
        parameter.put("networktype", preferences.getString("networktype"));

        RestClient.getClient().create(ApiService.class).getResponse(parameter).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Log.d("throwable", String.valueOf(throwable));
                ProgressDialogHelper.getInstance().dismiss();

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {


                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseJson = new String();
                    englishItems = new ArrayList<>();
                    responseJson = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", String.valueOf(responseJson));
                    String status = AppUtils.getJsonValue("Action", responseJson);

                    if (status.equals("1")) {
                        // termsPopup is set by showTermsPopup, and the join flow in this class
                        // passes through it before the OTP sheet can appear.
                        termsPopup.dismiss();

                        bottomSheet.dismiss();
                        fetchChitGroups();

                    } else {
                        message = AppUtils.getJsonValue("message", responseJson);
                        showErrorDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();


                }

            }
        });
    }


    /**
     * Builds the OTP sheet once and binds its views, shows the stored balance, and displays
     * whatever group list is already in shared state. No request is sent here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.savingsgroups);

        titleText = findViewById(R.id.toolbar_title);
        payAmount = new String();
        groupId = new String();
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        titleText.setText("Savings Scheme Groups");
        // The OTP sheet is made once and reused. Tapping outside it does not close it.
        bottomSheet = new BottomSheetDialog(ChitMembersActivity.this);
        contentView = getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        bottomSheet.setContentView(contentView);
        bottomSheet.setCanceledOnTouchOutside(false);
        bottomSheet.hide();
        balanceText = (FontTextView) findViewById(R.id.bal_title);
        // These OTP views are bound to the OTP layout now. Later changes to contentView do not
        // rebind them, so they keep pointing at the OTP sheet.
        confirmButton = (Button) contentView.findViewById(R.id.btn_confirm);
        resendOtpButton = (Button) contentView.findViewById(R.id.resend_otp);
        otpField = (EditText) contentView.findViewById(R.id.otp_field);
        otpWaitingText = (TextView) contentView.findViewById(R.id.otp_waiting);
        errorText = (TextView) contentView.findViewById(R.id.error_msg);
        otpText = (TextView) contentView.findViewById(R.id.otp_text);
        // preferences is created here, before the balance header below reads it.
        preferences = new SessionManager(ChitMembersActivity.this);

        balanceBuilder = new StringBuilder();
        balanceBuilder.append("\u20b9");
        balanceBuilder.append(preferences.getString("balance"));
        balanceText.setText(balanceBuilder);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        proceedButton = (Button_ipay) findViewById(R.id.proceed);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The proceed button opens the group availability screen in a new task.
                Intent chitIntent = new Intent(ChitMembersActivity.this, ChitGroupAvailablity.class);
                chitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chitIntent);

            }
        });

        // Shows the history list already held in StockRequestState. If that list is empty, the "No
        // Groups Found" dialog appears as soon as the screen opens.
        loadGroups();


        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the toolbar returns to the dashboard and clears the task, so this screen
                // is not kept behind it.
                Intent dashIntent = new Intent(ChitMembersActivity.this, SkyDashboardActivity.class);
                dashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(dashIntent);
                finish();
                finish();
            }
        });

        resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend closes the sheet first. joinGroup shows it again, with a cleared field
                // and a fresh countdown, when the server accepts.
                bottomSheet.dismiss();
                joinGroup();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a field of only spaces, e.g. "   ", counts as empty and
                // shows "Invalid OTP" without sending a request.
                if (otpField.getText().toString().trim().length() == 0) {
                    showOtpError(bottomSheet, "Invalid OTP");
                } else {

                    verifyOtp();
                }
            }
        });

    }

    /**
     * Another screen signals a reload by setting AppUtils.returnScreen to "group". The flag is
     * reset to an empty string so the list reloads once per signal. loadGroups only rebuilds from
     * shared state and sends no request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String status = AppUtils.returnScreen;
        if (status != null && status.equals("group")) {
            loadGroups();
            AppUtils.returnScreen = "";

        }
    }

    /**
     * Builds a full-screen popup with the terms, a language switch and a pay button, showing
     * English first. Paying requires the agree box and then starts joinGroup. Each call inflates a
     * new view and rebinds every layout field, so the show methods always act on the latest popup.
     */
    public void showTermsPopup() {
        View popUpView = getLayoutInflater().inflate(R.layout.chittermsandcondition, null);
        LinearLayout linearLayout = (LinearLayout) popUpView.findViewById(R.id.language);
        englishLayout = (LinearLayout) popUpView.findViewById(R.id.parentenglish);
        payButton = (ViaTextViewBold) popUpView.findViewById(R.id.btn_update_mandatory);
        cancelButton = (ViaTextViewBold) popUpView.findViewById(R.id.btn_cancel1);
        malayalamLayout = (LinearLayout) popUpView.findViewById(R.id.parentmalayalm);
        tamilLayout = (LinearLayout) popUpView.findViewById(R.id.parenttamil);
        languageGroup = (RadioGroup) popUpView.findViewById(R.id.radioGroup);
        englishCreditLayout = (LinearLayout) popUpView.findViewById(R.id.ll_what_new);
        tamilCreditLayout = (LinearLayout) popUpView.findViewById(R.id.ll_what_newtamil);
        malayalamCreditLayout = (LinearLayout) popUpView.findViewById(R.id.ll_what_newmalayalam);
        englishDebitLayout = (LinearLayout) popUpView.findViewById(R.id.ll_what_newstock);
        tamilDebitLayout = (LinearLayout) popUpView.findViewById(R.id.ll_what_newtamilstock);
        malayalamDebitLayout = (LinearLayout) popUpView.findViewById(R.id.ll_what_newmalayalamstock);
        Toolbar popupToolbar = (Toolbar) popUpView.findViewById(R.id.toolbar1);
        agreeCheckBox = (CheckBox) popUpView.findViewById(R.id.agreecheckbox);
        FontTextView popupTitle = (FontTextView) popUpView.findViewById(R.id.toolbar_title);
        popupTitle.setText(R.string.chitstock);
        StringBuilder builder = new StringBuilder();
        // e.g. a payAmount of "500" gives the label "Pay ₹500".
        builder.append("Pay");
        builder.append("");
        builder.append(" ₹");
        builder.append(payAmount);
        payButton.setText(builder);
        // The toolbar and the cancel button both just close the popup; nothing is sent.
        popupToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                termsPopup.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termsPopup.dismiss();
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchecked box shows a toast and sends nothing. The popup stays open until
                // verifyOtp succeeds or the user closes it.
                if (!agreeCheckBox.isChecked()) {
                    Toast.makeText(ChitMembersActivity.this, "Please Agree for  Terms and Conditions", Toast.LENGTH_SHORT).show();
                } else {
                    joinGroup();

                }

            }
        });
        // Counters start at 1 so the first line of each list is numbered "1.". The
        // showEnglishItems call below depends on this reset.
        englishCreditCount = 1;
        englishDebitCount = 1;
        malayalamCreditCount = 1;
        malayalamDebitCount = 1;
        tamilCreditCount = 1;
        tamilDebitCount = 1;
        termsPopup = new PopupWindow(
                popUpView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                true
        );
        termsPopup.setTouchable(true);
        termsPopup.setOutsideTouchable(true);
        termsPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        termsPopup.getContentView().setFocusableInTouchMode(true);
        termsPopup.getContentView().setFocusable(true);
        termsPopup.showAtLocation(
                linearLayout,
                Gravity.CENTER,
                0, // X offset
                0 // Y offset
        );
        // English is the first language shown, and its counters were reset just above.
        showEnglishItems();
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Find which radio button is selected
                RadioButton rb = group.findViewById(checkedId);
                // checkedId is -1 when the group is cleared, and the lookup can return null, so
                // both are checked before the label is read.
                if (null != rb && checkedId > -1) {

                    // The language is chosen by the button's label: "English" and "Tamil" must
                    // match exactly, and any other label falls through to Malayalam. Each branch
                    // resets that language's counters before its show method, so switching back to
                    // a language numbers its lines from 1 again instead of continuing.
                    if (rb.getText().toString().equals("English")) {
                        englishCreditCount = 1;
                        englishDebitCount = 1;
                        rb.setChecked(true);
                        showEnglishItems();
                    } else if (rb.getText().toString().equals("Tamil")) {
                        rb.setChecked(true);
                        tamilCreditCount = 1;
                        tamilDebitCount = 1;

                        showTamilItems();
                    } else {
                        malayalamCreditCount = 1;
                        malayalamDebitCount = 1;
                        rb.setChecked(true);
                        showMalayalamItems();
                    }

                }
            }
        });
    }

    /**
     * Shows the English section and hides the others, then rebuilds the two English lists from the
     * shipments slot. Lines of type "CREDIT" go to the credit list, and lines of any other type go
     * to the debit list.
     */
    public void showEnglishItems() {
        englishLayout.setVisibility(View.VISIBLE);
        malayalamLayout.setVisibility(View.GONE);
        tamilLayout.setVisibility(View.GONE);
        // Old lines are removed first so repeated calls don't stack duplicates. The numbering
        // counters are not reset here, so callers must reset them before calling.
        englishCreditLayout.removeAllViewsInLayout();
        englishDebitLayout.removeAllViewsInLayout();
        englishCreditLayout.setVisibility(View.VISIBLE);
        malayalamCreditLayout.setVisibility(View.GONE);
        malayalamDebitLayout.setVisibility(View.GONE);
        tamilDebitLayout.setVisibility(View.GONE);
        tamilCreditLayout.setVisibility(View.GONE);
        if (StockRequestState.getInstance().getShipments() != null && StockRequestState.getInstance().getShipments().size() > 0) {

            for (int i = 0; i < StockRequestState.getInstance().getShipments().size(); i++) {


                // Example: types CREDIT, DEBIT, CREDIT give credit lines "1." and "2." and one
                // debit line "1.". Each number is followed by a period and two tabs before the
                // description.
                if ((StockRequestState.getInstance().getShipments().get(i).getType().equals("CREDIT"))) {
                    TextView termText = new TextView(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 5, 0, 5);
                    termText.setLayoutParams(layoutParams);
                    termText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    // A description longer than two lines is shown cut to two.
                    termText.setMaxLines(2);
                    termText.setText(String.valueOf(englishCreditCount) + "." + "\t\t" + StockRequestState.getInstance().getShipments().get(i).getDescription());
                    englishCreditLayout.addView(termText);
                    englishCreditCount = englishCreditCount + 1;


                } else {
                    TextView termText = new TextView(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 5, 0, 5);
                    termText.setLayoutParams(layoutParams);
                    termText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    termText.setMaxLines(2);
                    termText.setText(String.valueOf(englishDebitCount) + "." + "\t\t" + StockRequestState.getInstance().getShipments().get(i).getDescription());
                    englishDebitLayout.addView(termText);
                    englishDebitCount = englishDebitCount + 1;


                }


            }

        }


    }

    /**
     * Shows the message under the OTP field and restarts the countdown, hiding resend until the
     * countdown runs out again. The confirm button calls it when the field is empty.
     */
    public void showOtpError(BottomSheetDialog bottomSheet, String message) {
        resendOtpButton.setVisibility(View.GONE);
        otpWaitingText.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(message);
        // The old timer is cancelled first so only one stays running. Otherwise the old timer
        // would still fire onFinish and show the resend button early.
        if (otpTimer != null) {

            otpTimer.cancel();
        }
        otpWaitingText.setVisibility(View.VISIBLE);
        startOtpCountdown();


    }

    /**
     * Same as showEnglishItems, but for the Malayalam section. It reads the return-items slot that
     * loadTermsAndConditions filled from the "malayalam" array.
     */
    public void showMalayalamItems() {
        englishLayout.setVisibility(View.GONE);
        malayalamLayout.setVisibility(View.VISIBLE);
        tamilLayout.setVisibility(View.GONE);
        malayalamCreditLayout.removeAllViewsInLayout();
        englishCreditLayout.setVisibility(View.GONE);
        malayalamDebitLayout.setVisibility(View.VISIBLE);
        malayalamDebitLayout.removeAllViewsInLayout();
        malayalamCreditLayout.setVisibility(View.VISIBLE);
        tamilCreditLayout.setVisibility(View.GONE);

        if (StockRequestState.getInstance().getReturnItems() != null && StockRequestState.getInstance().getReturnItems().size() > 0) {
            for (int i = 0; i < StockRequestState.getInstance().getReturnItems().size(); i++) {
                // Same credit and debit split and numbering as the English list, using the
                // Malayalam counters.
                if ((StockRequestState.getInstance().getReturnItems().get(i).getType().equals("CREDIT"))) {
                    TextView termText = new TextView(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 5, 0, 5);
                    termText.setLayoutParams(layoutParams);
                    termText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    termText.setMaxLines(2);
                    termText.setText(String.valueOf(malayalamCreditCount) + "." + "\t\t" + StockRequestState.getInstance().getReturnItems().get(i).getDescription());
                    malayalamCreditLayout.addView(termText);
                    malayalamCreditCount = malayalamCreditCount + 1;


                } else {
                    TextView termText = new TextView(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 5, 0, 5);
                    termText.setLayoutParams(layoutParams);
                    termText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    termText.setMaxLines(2);
                    termText.setText(String.valueOf(malayalamDebitCount) + "." + "\t\t" + StockRequestState.getInstance().getReturnItems().get(i).getDescription());
                    malayalamDebitLayout.addView(termText);
                    malayalamDebitCount = malayalamDebitCount + 1;


                }


            }
        }
    }

    /**
     * Opens a new cancellable sheet with an amount field. Its update button checks the field and
     * then calls submitPayment, which reads the same amountEditText.
     */
    public void showPaymentDialog(Activity context, String bankReference, String channel, BottomSheetCallback bottomSheetCallback) {

        // Each call builds a new local sheet and replaces the shared contentView and
        // amountEditText fields. The bottomSheet field keeps the OTP sheet.
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(context);
        contentView = context.getLayoutInflater().inflate(R.layout.purchasecredit, null);
        amountEditText = (Edittext_ipay) contentView.findViewById(R.id.purchasecreditedittext);
        Button updateButton = (Button) contentView.findViewById(R.id.btn_update);
        Button laterButton = (Button) contentView.findViewById(R.id.btn_later);

        bottomSheet.setContentView(contentView);
        bottomSheet.setCanceledOnTouchOutside(true);
        bottomSheet.setCancelable(true);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is stopped here. Any other text goes to the server
                // as typed.
                if (amountEditText.getText().toString().equals("")) {
                    Toast.makeText(ChitMembersActivity.this, "Enter Amount", Toast.LENGTH_SHORT).show();

                } else {
                    // This dismisses the local payment sheet, not the OTP sheet held in the field.
                    bottomSheet.dismiss();
                    submitPayment();
                }
            }
        });

        bottomSheet.show();

    }

    /**
     * Resets the OTP sheet to a clean state: empty field, hidden error, hidden resend. It then
     * shows the sheet with a new 30-second countdown, cancelling the old timer first so only one
     * countdown updates the label.
     */
    public void showOtpSheet(BottomSheetDialog bottomSheet, String message) {

        otpField.setText("");
        otpWaitingText.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        if (otpTimer != null) {

            otpTimer.cancel();
        }

        resendOtpButton.setVisibility(View.GONE);
        otpWaitingText.setVisibility(View.VISIBLE);
        // A null sheet skips the show, but the countdown below still starts.
        if (bottomSheet != null) {
            bottomSheet.show();
        }

        startOtpCountdown();
    }

    /**
     * Shows the current message in a one-button dialog titled "Oops", falling back to "Something
     * Went Wrong" when the message is null or empty. Callers set message before calling.
     */
    public void showErrorDialog() {
        alertDialog = new MessageDialog(ChitMembersActivity.this);
        alertDialog.setTitle("Oops");
        if (message != null && !message.equals("")) {
            alertDialog.setMessage(message);
        } else {
            alertDialog.setMessage("Something Went Wrong");
        }
        alertDialog.setButtonText("OK");
        alertDialog.setCallback(new DialogCallback() {


            @Override
            public void onConfirm() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Runs a 30-second countdown with one-second ticks that writes the remaining seconds to the
     * waiting label. At the end it hides the label and shows the resend button.
     */
    public void startOtpCountdown() {

        otpTimer = new CountDownTimer(30000, 1000) {
            // seconds is decremented before it is shown, so the first tick reads "Waiting for OTP
            // : 29". The label follows this local count rather than millisUntilFinished.
            int seconds = 30;

            public void onTick(long millisUntilFinished) {
                seconds--;
                otpWaitingText.setText("Waiting for OTP : " + seconds);
            }

            // The resend button is made visible only here, so the user must wait out a countdown
            // before asking for a new OTP.
            public void onFinish() {
                resendOtpButton.setVisibility(View.VISIBLE);
                otpWaitingText.setVisibility(View.GONE);

            }
        }.start();
    }

    /**
     * Same pattern for the Tamil section, reading the returns slot that was filled from the
     * "tamil" array. It also clears the Malayalam credit list while hiding it.
     */
    public void showTamilItems() {

        englishLayout.setVisibility(View.GONE);
        malayalamLayout.setVisibility(View.GONE);
        tamilLayout.setVisibility(View.VISIBLE);
        tamilCreditLayout.removeAllViewsInLayout();
        tamilDebitLayout.removeAllViewsInLayout();
        malayalamCreditLayout.removeAllViewsInLayout();
        englishCreditLayout.setVisibility(View.GONE);
        malayalamDebitLayout.setVisibility(View.GONE);
        malayalamCreditLayout.setVisibility(View.GONE);
        tamilCreditLayout.setVisibility(View.VISIBLE);
        tamilDebitLayout.setVisibility(View.VISIBLE);

        if (StockRequestState.getInstance().getReturns() != null && StockRequestState.getInstance().getReturns().size() > 0) {
            for (int i = 0; i < StockRequestState.getInstance().getReturns().size(); i++) {
                if ((StockRequestState.getInstance().getReturns().get(i).getType().equals("CREDIT"))) {
                    TextView termText = new TextView(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 5, 0, 5);
                    termText.setLayoutParams(layoutParams);
                    termText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    termText.setMaxLines(2);
                    termText.setText(String.valueOf(tamilCreditCount) + "." + "\t\t" + StockRequestState.getInstance().getReturns().get(i).getDescription());
                    tamilCreditLayout.addView(termText);
                    tamilCreditCount = tamilCreditCount + 1;


                } else {
                    TextView termText = new TextView(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 5, 0, 5);
                    termText.setLayoutParams(layoutParams);
                    termText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    termText.setMaxLines(2);
                    termText.setText(String.valueOf(tamilDebitCount) + "." + "\t\t" + StockRequestState.getInstance().getReturns().get(i).getDescription());
                    tamilDebitLayout.addView(termText);
                    tamilDebitCount = tamilDebitCount + 1;


                }


            }
        }
    }

    /**
     * Builds the list from the history maps in StockRequestState. The adapter reports join and
     * payment actions to GroupActionListener, and a row click opens the group's detail screen.
     */
    public void loadGroups() {
        Log.d("chitlist", String.valueOf(StockRequestState.getInstance().getHistoryList().size()));

        if (StockRequestState.getInstance().getHistoryList() != null && StockRequestState.getInstance().getHistoryList().size() > 0) {
            groupAdapter = new ChitGroupAdapter(ChitMembersActivity.this, StockRequestState.getInstance().getHistoryList(), new GroupActionListener());
            recyclerView.setAdapter(groupAdapter);
            groupAdapter.setListener(new ChitGroupAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, HashMap<String, String> myObject, int index, ArrayList<String> bankDetail, String purchaseFlag) {
                    // The clicked row is looked up again by index in the shared history list, and
                    // that map is stored as the filter map before ChitSeperateActivity is opened.
                    HashMap<String, String> getMap = StockRequestState.getInstance().getHistoryList().get(index);
                    StockRequestState.getInstance().setFilterMap(getMap);
                    Intent grouupIntent = new Intent(ChitMembersActivity.this, ChitSeperateActivity.class);
                    startActivity(grouupIntent);

                }
            });
        } else {
            // An empty or missing list shows this fixed message through the error dialog.
            message = "No Groups Found";
            showErrorDialog();

        }
    }

    /**
     * Receives row actions from ChitGroupAdapter; only onItemChanged acts on them.
     */
    class GroupActionListener implements BeneficiaryListener {

        @Override
        public void onItemClick(int key, String name, OfferItem offerItem) {


        }

        @Override
        public void onItemChanged(int key, String name, String payAmount, String groupId, String status) {
            // These are saved before the branch, so the terms popup label and later requests use
            // this row's amount and group id, even when the name matches neither branch.
            ChitMembersActivity.this.payAmount = payAmount;
            ChitMembersActivity.this.groupId = groupId;
            // "join" starts the terms, join and OTP chain, and "payment" opens the amount sheet.
            // Any other name only updates the two fields above.
            if (name.equals("join")) {
                loadTermsAndConditions();
            } else if (name.equals("payment")) {
                showPaymentDialog(ChitMembersActivity.this, "", "", null);
            }

        }

        @Override
        public void onItemSelected(int key, String name, String forumType) {


        }
    }


}
