/*
 * Collects a new member's account type, optional margin, name, mobile, stock and referral, then
 * runs a two-step server exchange. First an estimate request returns data and a charge amount that
 * fill a full-screen confirmation popup, and then that popup's pay button sends a payment request.
 * The pick lists come from the shared StockRequestState singleton, read once in onCreate, and the
 * margin field is shown only when that state holds stock requests. Selections kept in fields
 * (selectedSubAcType, marginId) are read by the requests, and the latest reply message is kept in
 * errorMessage for whichever dialog follows. Missing inputs are flagged by turning the field's
 * hint red, not by a dialog.
 */
package com.talreza;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.RechargeConfirmAdapter;
import app.report.StockRequestState;

import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import androidx.core.content.ContextCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import listeners.DialogCallback;

import callback.ApiService;
import callback.OkCallback;

import org.json.JSONObject;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import com.google.gson.reflect.TypeToken;

import summaryCard.MessageDialog;

public class AddmemberActivity extends AppCompatActivity {

    /**
     * Raw JSON of the latest server reply, rewritten by each request callback before its keys are
     * read.
     */
    String responseJson;
    ArrayList<HashMap<String, String>> responseList;

    FontTextView titleText;

    TextInputLayout parentIdLayout, parentMarginLayout, nameLayout, mobileLayout, stockLayout, referralLayout;
    Edittext_ipay memberEdit, marginEdit, nameEdit, mobileEdit, stockEdit, referralEdit;
    Button_ipay addMemberButton;
    String selectedParentId, selectedMember, selectedMargin, marginId, memberId;
    SessionManager session;

    LinearLayout balanceLayout;
    TextView balanceText;

    Toolbar toolbar;

    /**
     * Margin labels ("marginName-notes") and, at the same index in parentLabels, the id of the
     * stock request each came from; the margin dialog uses the tapped position to read that id.
     */
    ArrayList<String> marginLabels = new ArrayList<String>();
    ArrayList<String> parentLabels = new ArrayList<String>();
    /**
     * Account types copied from StockRequestState search results, and their labels in the same
     * order, so one dialog position indexes both lists.
     */
    ArrayList<HashMap<String, String>> subAcTypeList;
    ArrayList<String> subAcTypeLabels;
    ArrayList<String> unusedNames;
    ArrayList<String> unusedLabels;
    /**
     * Id of the picked account type, sent as sub_ac_types by both requests.
     */
    String selectedSubAcType;
    Button payButton, cancelButton;
    /**
     * charge_amt from the estimate reply, rendered as HTML on the popup's pay button.
     */
    String chargeAmount;
    PopupWindow confirmPopup;
    /**
     * Message text from the last reply, shown by the error, message and success dialogs.
     */
    String errorMessage;
    MessageDialog messageDialog;
    RechargeConfirmAdapter adapter;
    Map<String, Object> popupData;
    RecyclerView recyclerView;

    CardView limitsCard;
    ViaTextViewBold  limitsText;
    /**
     * Binds views, builds the pick lists from StockRequestState and wires the validation and
     * dialog listeners; session colours are applied last, once every view they touch is bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addmember);
        // These selections start as empty strings, so a request made before any pick reads an
        // empty value rather than null.
        selectedSubAcType = new String();
        parentIdLayout = (TextInputLayout) findViewById(R.id.parentidlayout);
        memberEdit = (Edittext_ipay) findViewById(R.id.memberaddlayout);
        balanceLayout = (LinearLayout) findViewById(R.id.balanceLayoutrole1);
        balanceText = (TextView) findViewById(R.id.balanceTextrole1);

        titleText = (FontTextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);

        session = new SessionManager(this);

        parentMarginLayout = (TextInputLayout) findViewById(R.id.parentmarginlayout);
        marginEdit = (Edittext_ipay) findViewById(R.id.marginlayout);
        selectedMargin = new String();
        marginId = new String();

        nameLayout = (TextInputLayout) findViewById(R.id.namevaluelayout);

        limitsText = (ViaTextViewBold)findViewById(R.id.limitsvalue);

        limitsCard = (CardView)findViewById(R.id.card_view);

        memberId = new String();

        unusedNames = new ArrayList<String>();

        unusedLabels = new ArrayList<String>();
        nameEdit = (Edittext_ipay) findViewById(R.id.namelayout);
        mobileLayout = (TextInputLayout) findViewById(R.id.mobilelayout);
        mobileEdit = (Edittext_ipay) findViewById(R.id.mobilenumber);
        stockLayout = (TextInputLayout) findViewById(R.id.stocklayout);
        stockEdit = (Edittext_ipay) findViewById(R.id.stockvaluelayoutforaddmember);
        // A drop-down arrow at the end of the account-type field marks it as opening a pick list.
        memberEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);

        referralLayout = (TextInputLayout) findViewById(R.id.referrallayout);

        titleText.setText("Add Member");
        subAcTypeList = new ArrayList<>();
        subAcTypeLabels = new ArrayList<String>();
        marginLabels = new ArrayList<String>();
        parentLabels = new ArrayList<String>();


        referralEdit = (Edittext_ipay) findViewById(R.id.referralvalueforaddmember);
        addMemberButton = (Button_ipay) findViewById(R.id.btnforaddmember);

        // Tapping anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddmemberActivity.this.finish();
            }
        });
        // Each stock request adds one margin label and, at the same index, its id. With no stock
        // requests the margin field is hidden, and the submit check below then skips it.
        if (StockRequestState.getInstance().getStockRequests() != null && StockRequestState.getInstance().getStockRequests().size() > 0) {
            parentMarginLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < StockRequestState.getInstance().getStockRequests().size(); i++) {
                marginLabels.add(StockRequestState.getInstance().getStockRequests().get(i).getMarginName() + "-" + StockRequestState.getInstance().getStockRequests().get(i).getNotes());
                parentLabels.add(StockRequestState.getInstance().getStockRequests().get(i).getId());

            }
        } else {
            parentMarginLayout.setVisibility(View.GONE);
        }

        // The account-type hint starts red to flag it as required; picking an entry turns it
        // black.
        parentIdLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));

        // Typing a name turns its hint back to black after a failed submit flagged it red.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                nameLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
            }
        });


        // Same reset for the mobile hint once the user types a number.
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mobileLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));

            }
        });

        // Clears any error on the margin field and opens the margin list.
        marginEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentMarginLayout.setErrorEnabled(false);
                showMarginDialog("", marginLabels);
            }
        });

        // Checks fields in a fixed order: account type, then margin (only while its field is
        // visible), then name, then mobile. Only the first empty one is flagged, by turning its
        // hint red, and only when all pass is the estimate requested. Stock and referral are not
        // checked and may be sent empty.
        addMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!memberEdit.getText().toString().equals("")) {


                    if (parentMarginLayout.getVisibility() == View.VISIBLE) {
                        if (marginEdit.getText().toString().equals("")) {

                            parentMarginLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));

                        } else if (!nameEdit.getText().toString().equals("")) {

                            if (!mobileEdit.getText().toString().equals("")) {
                                requestEstimate();
                            } else {
                                mobileLayout.setHint("Enter Mobile Number");
                                mobileLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                            }
                        } else {
                            nameLayout.setHint("Enter Name");
                            nameLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                        }
                    } else {

                        if (!nameEdit.getText().toString().equals("")) {

                            if (!mobileEdit.getText().toString().equals("")) {
                                requestEstimate();
                            } else {
                                mobileLayout.setHint("Enter Mobile Number");
                                mobileLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                            }
                        } else {
                            nameLayout.setHint("Enter Name");
                            nameLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                        }
                    }

                } else {
                    parentIdLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                }


            }
        });

        // When StockRequestState holds a non-empty last action text, it is shown in the limits
        // card; otherwise the card is hidden.
        if(StockRequestState.getInstance().getLastAction()!=null&&
                StockRequestState.getInstance().getLastAction().length()>0)
        {
            limitsCard.setVisibility(View.VISIBLE);

            limitsText.setText(StockRequestState.getInstance().getLastAction());
        }else{
            limitsCard.setVisibility(View.GONE);

        }

        // Each result map needs non-null name and amount values, or toString throws. For example,
        // name "Retailer" with amount "500" gives the label "Retailer-₹500".
        if (StockRequestState.getInstance().getSearchResults() != null && StockRequestState.getInstance().getSearchResults().size() > 0) {
            subAcTypeList.addAll(StockRequestState.getInstance().getSearchResults());

            if (subAcTypeList != null && subAcTypeList.size() > 0) {
                for (int i = 0; i < subAcTypeList.size(); i++) {
                    HashMap<String, String> hashMap = subAcTypeList.get(i);
                    String name = hashMap.get("name").toString();
                    String limitsamount = hashMap.get("amount").toString();
                    subAcTypeLabels.add(name + "-" + "\u20B9" + limitsamount);
                }
            }
        }

        memberEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showParentDialog("", subAcTypeLabels);
            }
        });

        applyTextColors();

    }

    /**
     * Applies the session's font and background colours. A font of exactly "#ffffff" is replaced
     * by black on the inputs and balance text, leaving the title and button as they are. Any other
     * non-empty font colours the title, inputs, balance text and button. A non-empty background
     * colours the button and toolbar. An exception, such as a string Color.parseColor rejects, is
     * caught and logged, and the remaining steps are skipped.
     */
    void applyTextColors() {
        try {
            String fontcolor = session.getString("fontcolor");
            String bgColor = session.getString("color");
            if (fontcolor.length() > 0) {
                if (fontcolor.equals("#ffffff")) {
                    memberEdit.setTextColor(Color.parseColor("#000000"));
                    nameEdit.setTextColor(Color.parseColor("#000000"));
                    mobileEdit.setTextColor(Color.parseColor("#000000"));
                    stockEdit.setTextColor(Color.parseColor("#000000"));
                    referralEdit.setTextColor(Color.parseColor("#000000"));
                    balanceText.setTextColor(Color.parseColor("#000000"));

                } else {
                    titleText.setTextColor(Color.parseColor(fontcolor));
                    memberEdit.setTextColor(Color.parseColor(fontcolor));
                    nameEdit.setTextColor(Color.parseColor(fontcolor));
                    mobileEdit.setTextColor(Color.parseColor(fontcolor));
                    stockEdit.setTextColor(Color.parseColor(fontcolor));
                    referralEdit.setTextColor(Color.parseColor(fontcolor));
                    balanceText.setTextColor(Color.parseColor(fontcolor));
                    addMemberButton.setTextColor(Color.parseColor(fontcolor));


                }
            }
            if (bgColor.length() > 0) {
                addMemberButton.setBackgroundColor(Color.parseColor(bgColor));
                toolbar.setBackgroundColor(Color.parseColor(bgColor));
            }


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Shows the items in a list dialog. Picking entry n reads description and id from
     * subAcTypeList at n, so items must be in the same order as that list, as subAcTypeLabels is.
     * The pick is stored in fields inside the click callback, after this method has returned.
     */
    public String showParentDialog(String message, ArrayList<String> items) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        for (int i = 0; i < items.size(); i++) {
            arrayAdapter.add(items.get(i));

        }
        b.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Reveals the balance row showing the chosen type's description, and turns the
                // margin hint red to prompt for the next field.
                balanceLayout.setVisibility(View.VISIBLE);
                selectedMember = arrayAdapter.getItem(which);
                memberEdit.setText(selectedMember);
                parentIdLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                parentMarginLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                balanceText.setText(subAcTypeList.get(which).get("description").toString());
                selectedSubAcType = subAcTypeList.get(which).get("id").toString();

            }
        });
        b.show();
        return selectedParentId;
    }

    /**
     * List dialog for margins; position n maps to parentLabels at n, the stock request id later
     * sent as margin_id.
     */
    public String showMarginDialog(String message, ArrayList<String> items) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        for (int i = 0; i < items.size(); i++) {
            arrayAdapter.add(items.get(i));

        }
        b.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                marginEdit.setTextSize(12);
                parentMarginLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                selectedMargin = arrayAdapter.getItem(which);
                marginEdit.setText(selectedMargin);
                marginId = parentLabels.get(which);
                Log.d("marginId", marginId);

                // With a margin chosen, the name field becomes the next flagged input and any
                // earlier error on it is cleared.
                nameLayout.setHint("Enter Name");
                nameLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                nameLayout.setError(null);
                nameEdit.setFocusable(true);

            }
        });
        b.show();
        return marginId;
    }

    /**
     * Sends the form for an estimate, without margin_id. A reply with Action "1" leads to the
     * confirmation popup filled from the reply's data object. Any other value shows the reply's
     * message in a MessageDialog. On a network failure only the progress dialog is dismissed.
     */
    public void requestEstimate() {

        // Both callbacks dismiss this progress dialog first, so it closes whatever the outcome.
        ProgressDialogHelper.getInstance().show(AddmemberActivity.this, "Please Wait", "While Processing");

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("type", "addmember_estimate");
        params.put("userid", session.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", session.getString("roleid"));
        params.put("token", session.getString("token"));

        params.put("full_name", nameEdit.getText().toString());
        params.put("mobile", mobileEdit.getText().toString());
        params.put("stock", stockEdit.getText().toString());
        params.put("referralid", referralEdit.getText().toString());
        params.put("sub_ac_types",selectedSubAcType);
        params.put("network1", session.getString("network1"));
        params.put("network2", session.getString("network2"));
        params.put("networktype", session.getString("networktype"));


        // Retrofit's enqueue runs the call in the background and on Android delivers these
        // callbacks on the main thread, so views can be updated directly inside them.
        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable error) {

                Log.d("throwable", "" + error);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseJson = new String();
                    responseList = new ArrayList<HashMap<String, String>>();
                    // The body arrives as a generic Gson object, so it is turned back into JSON
                    // text for the key lookups below.
                    responseJson = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseJson);

                    String Action = AppUtils.getJsonValue("Action", responseJson);

                    // Only the exact string "1" counts as success.
                    if (Action.equals("1")) {

                        chargeAmount = AppUtils.getJsonValue("charge_amt", responseJson);

                        Map<String, Object> responseMap = new HashMap<>();
                        // Gson converts the reply's data object into a flat key-to-value map,
                        // which RechargeConfirmAdapter lists as rows in the popup. A reply without
                        // a data object throws here, and the exception is only logged.
                        JSONObject dataObject = new JSONObject(responseJson).getJSONObject("data");
                        HashMap<String, String> initialData = new HashMap<String, String>();
                            for (int i = 0; i < dataObject.names().length(); i++) {
                                TypeToken<HashMap<String, Object>> typeRef = new TypeToken<HashMap<String, Object>>() {
                                };
                                initialData = RestClient.getGson().fromJson(dataObject.toString(), typeRef.getType());

                            }
                        // Closes the keyboard before the full-screen popup covers the form.
                        hideKeyboard();
                        showConfirmPopup(initialData, null, 0, null);

                    }else {
                        errorMessage = AppUtils.getJsonValue("message", responseJson);
                        showMessageDialog();
                    }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

            }
        });
    }
    /**
     * Submits the same form as a payment after the user confirms in the popup. Either result
     * clears the text fields and the account-type field and hides the balance row. Success shows
     * the reply message through showSuccessDialog, and failure through showError.
     */
    public void processPayment() {

        ProgressDialogHelper.getInstance().show(AddmemberActivity.this, "Please Wait", "While Processing");

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("type", "addmember_processpayment");
        params.put("userid", session.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", session.getString("roleid"));
        params.put("token", session.getString("token"));

        params.put("full_name", nameEdit.getText().toString());
        params.put("mobile", mobileEdit.getText().toString());
        // Unlike the estimate, this request carries margin_id, sent as an empty string when no
        // margin was picked or the field was hidden.
        if (marginId != null && !marginId.equals("")) {
            params.put("margin_id", marginId);
        } else {
            params.put("margin_id", "");
        }
        params.put("stock", stockEdit.getText().toString());
        params.put("referralid", referralEdit.getText().toString());
        params.put("sub_ac_types", selectedSubAcType);
        params.put("network1", session.getString("network1"));
        params.put("network2", session.getString("network2"));
        params.put("networktype", session.getString("networktype"));


        RestClient.getClient().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable error) {

                Log.d("throwable", "" + error);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseJson = new String();
                    responseList = new ArrayList<HashMap<String, String>>();
                    // Re-serialised to JSON text, as in the estimate callback, so AppUtils can
                    // read keys from it.
                    responseJson = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseJson);

                    String Action = AppUtils.getJsonValue("Action", responseJson);

                    if (Action.equals("1")) {

                        errorMessage = AppUtils.getJsonValue("message", responseJson);
                        nameEdit.setText("");
                        mobileEdit.setText("");
                        stockEdit.setText("");
                        referralEdit.setText("");
                        balanceLayout.setVisibility(View.GONE);
                        memberEdit.setText("");
                        // The success alert's OK is what closes the confirmation popup.
                        showSuccessDialog();
                    }else {
                        nameEdit.setText("");
                        mobileEdit.setText("");
                        stockEdit.setText("");
                        referralEdit.setText("");
                        balanceLayout.setVisibility(View.GONE);
                        memberEdit.setText("");
                        errorMessage = AppUtils.getJsonValue("message", responseJson);
                        // The popup stays open after a failed payment; only the alert appears over
                        // it.
                        showError();

                    }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

            }
        });
    }
    /**
     * Inflates the confirmation layout, lists initialData through RechargeConfirmAdapter and
     * labels the pay button with chargeAmount. That field must already hold the estimate's
     * charge_amt, which requestEstimate sets before calling here.
     */
    public void showConfirmPopup(HashMap<String, String> initialData, Map<String, String> transfer, int flag, String op) {
        popupData = new HashMap<>();

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.confirm_recharge_popup, null);
        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        ImageView serviceIcon = (ImageView) layout.findViewById(R.id.ic_service_provider);
        ImageView expandedImage = (ImageView) layout.findViewById(R.id.expandedImage);

        TextView note = (FontTextView) layout.findViewById(R.id.note);
        payButton = (Button) layout.findViewById(R.id.btn_pay);
        cancelButton = (Button) layout.findViewById(R.id.btn_cancel);


        note.setText("");
        adapter = new RechargeConfirmAdapter(this, initialData);
        recyclerView.setAdapter(adapter);
        payButton.setText(Html.fromHtml(chargeAmount));

        // Uses the same colour rules as applyTextColors, limited to the popup's note and buttons;
        // a white font only changes the note to black.
        try {
            String fontcolor = session.getString("fontcolor");
            String bgColor = session.getString("color");
            if (fontcolor.length() > 0) {
                if (fontcolor.equals("#ffffff")) {
                    note.setTextColor(Color.parseColor("#000000"));
                } else {
                    note.setTextColor(Color.parseColor(fontcolor));
                    payButton.setTextColor(Color.parseColor(fontcolor));
                    cancelButton.setTextColor(Color.parseColor(fontcolor));
                }
            }
            if (bgColor.length() > 0) {

                payButton.setBackgroundColor(Color.parseColor(bgColor));
                cancelButton.setBackgroundColor(Color.parseColor(bgColor));
            }


        } catch (Exception e) {

            e.printStackTrace();
        }


        // Full-screen and focusable. A background drawable is set (an empty bitmap drawable)
        // alongside outside-touchable, which lets PopupWindow dismiss on outside touches and the
        // back key.
        confirmPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        confirmPopup.setTouchable(true);


        confirmPopup.setOutsideTouchable(true);
        confirmPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        confirmPopup.getContentView().setFocusableInTouchMode(true);
        confirmPopup.getContentView().setFocusable(true);
        // Centred on screen with zero offsets.
        confirmPopup.showAtLocation(payButton, Gravity.CENTER, 0, 0);

        // The popup stays open while processPayment runs.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processPayment();
            }
        });


        // Cancel clears the form and hides the balance row before closing the popup, so the next
        // attempt starts from empty fields.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                nameEdit.setText("");
                mobileEdit.setText("");
                stockEdit.setText("");
                referralEdit.setText("");
                balanceLayout.setVisibility(View.GONE);
                memberEdit.setText("");
                if (confirmPopup != null && confirmPopup.isShowing()) {
                    confirmPopup.dismiss();
                }
            }
        });
    }
    /**
     * Shows the last reply message in an alert, or a connectivity message when that message is
     * null or empty.
     */
    public void showError() {
        if (errorMessage != null && errorMessage.length() > 0) {
            ProgressDialogHelper.getInstance().showAlert(this, "Oops", errorMessage, "ok", new OkCallback() {
                @Override
                public void onOk() {

                    ProgressDialogHelper.getInstance().dismissAlert();
                }
            });
        } else {
            ProgressDialogHelper.getInstance().showAlert(this, "Oops", "Connectivity Issue Please Check Your Internet", "ok", new OkCallback() {
                @Override
                public void onOk() {

                    ProgressDialogHelper.getInstance().dismissAlert();
                }
            });
        }
    }
    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever field has focus.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
    /**
     * Shows errorMessage in a MessageDialog with an empty title; its OK button only dismisses it.
     */
    public void showMessageDialog() {

        messageDialog = new MessageDialog(this);
        messageDialog.setMessage(errorMessage);
        messageDialog.setTitle("");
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
     * Uses the reply message as the alert title with an empty body. OK closes the confirmation
     * popup if it is still showing, then the alert.
     */
    public void showSuccessDialog() {
        ProgressDialogHelper.getInstance().showAlert(AddmemberActivity.this, errorMessage, "", "Ok", new OkCallback() {
            @Override
            public void onOk() {

                if (confirmPopup != null && confirmPopup.isShowing()) {
                    confirmPopup.dismiss();
                }
                ProgressDialogHelper.getInstance().dismissAlert();
            }
        });
    }
}
