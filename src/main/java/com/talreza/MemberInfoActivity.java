/*
 * Lets the user look up a member by member id or mobile number and shows the result on a separate
 * screen. onCreate binds the views, shows the stored balance, wires the toolbar and search
 * listeners and applies the session colours. A search click checks that at least one field is
 * filled, copies both inputs into the StockRequestState singleton and calls submitMemberInfo. That
 * method shows a progress dialog and posts a form map with session credentials through RestClient.
 * Its callbacks either copy the response's sections into the same singleton and open
 * MemberInfoViewActivity, or show an error dialog using the shared errorMessage field.
 */
package com.talreza;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.talreza.memberinfo.MemberInfoViewActivity;
import com.google.android.material.textfield.TextInputLayout;

import callback.ApiService;

import java.util.HashMap;

import listeners.DialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.SessionManager;

import app.report.StockRequestState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

public class MemberInfoActivity extends AppCompatActivity
{
    private Toolbar toolbar;
    /**
     * Holds the last response body as JSON text, serialized again from the Gson-parsed object in
     * onResponse and overwritten on each reply.
     */
    String responseBody;
    FontTextView balanceText;
    FontTextView toolbarTitle;
    StringBuilder balanceBuilder;
    Edittext_ipay memberIdEdit,mobileEdit;
    Button_ipay searchButton;
    TextInputLayout memberIdLayout,mobileLayout;
    /**
     * Replaced by a new dialog on every showProgress call, so dismissProgress only closes the most
     * recent one.
     */
    LoadingDialog progressDialog;
    SessionManager session;
    /**
     * Filled from the response's "message" key in onResponse and read by showErrorDialog, which
     * falls back to a connectivity text when it is null or empty.
     */
    private String errorMessage;
    private MessageDialog alertDialog;

    /**
     * Assumes showProgress has already run; before that, progressDialog is null.
     */
    private void dismissProgress() {
        progressDialog.dismiss();
    }

    private void showProgress() {
        progressDialog = new LoadingDialog(MemberInfoActivity.this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }


    /**
     * Must be called from the UI thread after onCreate, because it reads the two input fields and
     * session and builds a dialog; the network call itself runs asynchronously through Retrofit's
     * enqueue.
     */
    public void submitMemberInfo()
    {
        hideKeyboard();

        showProgress();


        // Every value is a string: fixed identifiers, the values kept by SessionManager, and the
        // two search inputs.
        HashMap<String, String> requestBody = new HashMap<>();

        requestBody.put("admin_id", "10001");
        requestBody.put("userid", session.getString("userid"));
        requestBody.put("token", session.getString("token"));
        requestBody.put("eDevice", "ANDROID");
        requestBody.put("type", "member_info");
        requestBody.put("roleid", session.getString("roleid"));
        requestBody.put("appversion", "1.0.6");
        requestBody.put("appversioncode", AppUtils.appVersionCode);
        // Either input may be an empty string here; the search listener only ensures that at least
        // one of the two is filled.
        requestBody.put("memberid", memberIdEdit.getText().toString());
        requestBody.put("membermobile", mobileEdit.getText().toString());
        requestBody.put("network1", session.getString("network1"));
        requestBody.put("network2", session.getString("network2"));
        requestBody.put("networktype", session.getString("networktype"));


        // Retrofit delivers both callbacks on the Android main thread, so they can touch views and
        // start activities directly.
        RestClient.getClient().create(ApiService.class).getResponse(requestBody).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t)
            {
                // A transport failure leaves errorMessage as it was, so the dialog shows the last
                // stored message or the connectivity fallback.
                dismissProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response)
            {
                dismissProgress();
                responseBody=new String();
                errorMessage = new String();
                // A null body serializes to the text "null", which then yields no "Action" value.
                responseBody = RestClient.getGson().toJson(response.body());
                String rcode = AppUtils.getJsonValue("Action", responseBody);
                errorMessage=AppUtils.getJsonValue("message",responseBody);

                // Only an "Action" of "1" counts as success; any other value shows the server's
                // message.
                if (rcode.equals("1"))
                {

                    try
                    {
                        JSONObject responseObject = new JSONObject(responseBody);
                        JSONArray list;

                        // Each section arrives either as an empty string, stored as null, or as a
                        // JSON array, stored as is. For example, "User": "" gives
                        // setBalanceList(null), while "User": [{...}] stores that array. An empty
                        // array reads as "[]", not "", so it is stored as an empty JSONArray.
                        // These eight keys must be present, or getString throws.
                        if(responseObject.getString("User").equals(""))
                        {
                            StockRequestState.getInstance().setBalanceList(null);
                        }
                        else
                        {
                            list = responseObject.getJSONArray("User");
                            StockRequestState.getInstance().setBalanceList(list);
                        }
                        if(responseObject.getString("Transactions").equals(""))
                        {
                            StockRequestState.getInstance().setApprovedList(null);
                        }
                        else
                        {
                            list = responseObject.getJSONArray("Transactions");
                            StockRequestState.getInstance().setApprovedList(list);
                        }
                        if(responseObject.getString("Txn_errors").equals(""))
                        {
                            StockRequestState.getInstance().setRejectedList(null);
                        }
                        else
                        {
                            list = responseObject.getJSONArray("Txn_errors");
                            StockRequestState.getInstance().setRejectedList(list);
                        }
                        if(responseObject.getString("Complaints").equals(""))
                        {
                            StockRequestState.getInstance().setQuantityList(null);
                        }
                        else
                        {
                            list = responseObject.getJSONArray("Complaints");
                            StockRequestState.getInstance().setQuantityList(list);
                        }

                        if(responseObject.getString("Messages").equals(""))
                        {
                            StockRequestState.getInstance().setPriceList(null);
                        }
                        else
                        {
                            list = responseObject.getJSONArray("Messages");
                            StockRequestState.getInstance().setPriceList(list);
                        }

                        if(responseObject.getString("Wallet").equals(""))
                        {
                            StockRequestState.getInstance().setInvoiceList(null);
                        }
                        else
                        {
                            list = responseObject.getJSONArray("Wallet");
                            StockRequestState.getInstance().setInvoiceList(list);
                        }

                        if(responseObject.getString("Collection").equals(""))
                        {
                            StockRequestState.getInstance().setPriceHistory(null);
                        }
                        else
                        {
                            list = responseObject.getJSONArray("Collection");
                            StockRequestState.getInstance().setPriceHistory(list);
                        }

                        if(responseObject.getString("History").equals(""))
                        {
                            StockRequestState.getInstance().setReportList(null);
                        }
                        else
                        {
                            list = responseObject.getJSONArray("History");
                            StockRequestState.getInstance().setReportList(list);
                        }

                        // The three distributor sections are optional. A missing key also stores
                        // null, so lists from an earlier lookup do not carry over into this
                        // result.
                        if(responseObject.has("Micro Distributor"))
                        {
                            if(responseObject.getString("Micro Distributor").equals(""))
                            {
                                StockRequestState.getInstance().setOrderList(null);
                            }
                            else
                            {
                                list = responseObject.getJSONArray("Micro Distributor");
                                StockRequestState.getInstance().setOrderList(list);
                            }
                        }
                        else
                        {
                            StockRequestState.getInstance().setOrderList(null);
                        }

                        if(responseObject.has("Distributor"))
                        {
                            if(responseObject.getString("Distributor").equals(""))
                            {
                                StockRequestState.getInstance().setStockList(null);
                            }
                            else
                            {
                                list = responseObject.getJSONArray("Distributor");
                                StockRequestState.getInstance().setStockList(list);
                            }
                        }
                        else
                        {
                            StockRequestState.getInstance().setStockList(null);
                        }

                        if(responseObject.has("Master Distributor"))
                        {
                            if(responseObject.getString("Master Distributor").equals(""))
                            {
                                StockRequestState.getInstance().setSupplyList(null);
                            }
                            else
                            {
                                list = responseObject.getJSONArray("Master Distributor");
                                StockRequestState.getInstance().setSupplyList(list);
                            }
                        }
                        else
                        {
                            StockRequestState.getInstance().setSupplyList(null);
                        }


                        // Launched only after every setter has run, so the next screen reads a
                        // fully updated singleton. The inputs are cleared afterwards so that
                        // returning here starts a fresh search.
                        startActivity(new Intent(MemberInfoActivity.this,MemberInfoViewActivity.class));
                        mobileEdit.setText("");
                        memberIdEdit.setText("");

                    }
                        catch (JSONException e)
                        {
                            // A missing key or a non-array value stops here part way. Some lists
                            // keep their old values, no screen opens and no dialog is shown.
                            e.printStackTrace();
                        }
                }
                else
                {
                    errorMessage=AppUtils.getJsonValue("message",responseBody);
                    dismissProgress();
                    showErrorDialog();
                }
            }
        });
    }

    /**
     * Back does not return to the previous activity. It restarts SkyDashboardActivity in a cleared
     * task, so the dashboard becomes the only activity.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent intent =new Intent(MemberInfoActivity.this,SkyDashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberinfo);
        // All views must be bound before the listeners below and applyColors run, because those
        // use them without null checks.
        balanceText = (FontTextView) findViewById(R.id.bal_title);
        session = new SessionManager(this);

        toolbar=(Toolbar)findViewById(R.id.toolbar1);
        toolbarTitle=(FontTextView)findViewById(R.id.toolbar_title);
        searchButton=(Button_ipay)findViewById(R.id.btn_searchmemberinfo);
        memberIdEdit=(Edittext_ipay)findViewById(R.id.member_id);
        mobileEdit=(Edittext_ipay)findViewById(R.id.mobile);
        memberIdLayout=(TextInputLayout)findViewById(R.id.member_idInput);
        mobileLayout=(TextInputLayout)findViewById(R.id.mobileInput);

        toolbarTitle.setText("Member Info");
        try
        {
            // Prefixes the session balance with the rupee sign, so a stored "250.00" displays as
            // ₹250.00.
            balanceBuilder = new StringBuilder();
            balanceBuilder.append("\u20b9");
            balanceBuilder.append(session.getString("balance"));
            balanceText.setText(balanceBuilder);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Tapping the toolbar behaves like the back button.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent =new Intent(MemberInfoActivity.this,SkyDashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Errors are shown only when both fields are empty. For example, member id "" with
                // a filled mobile number, or any filled member id, goes straight to the request.
                // Both non-error branches do the same work.
                if(memberIdEdit.getText().toString().equals(""))
                {
                    if(mobileEdit.getText().toString().equals(""))
                    {
                        memberIdLayout.setError("Enter Member Id");
                        memberIdLayout.setErrorEnabled(true);
                        mobileLayout.setError("Enter Mobile");
                        mobileLayout.setErrorEnabled(true);
                    }
                    else
                    {
                        // The member id goes into setStatusFilter and the mobile number into
                        // setRemarks, storing the search inputs in the singleton before the
                        // request.
                        StockRequestState.getInstance().setStatusFilter(memberIdEdit.getText().toString());
                        StockRequestState.getInstance().setRemarks(mobileEdit.getText().toString());
                        memberIdLayout.setErrorEnabled(false);
                        mobileLayout.setErrorEnabled(false);
                        submitMemberInfo();
                    }
                }
                else
                {
                    StockRequestState.getInstance().setStatusFilter(memberIdEdit.getText().toString());
                    StockRequestState.getInstance().setRemarks(mobileEdit.getText().toString());
                    memberIdLayout.setErrorEnabled(false);
                    mobileLayout.setErrorEnabled(false);
                    submitMemberInfo();
                }
            }


        });

        applyColors();
    }
    /**
     * Reads "fontcolor" and "color" from the session. Any exception from reading or parsing, such
     * as a missing or malformed "color", stops the remaining steps and leaves the layout's own
     * colours in place.
     */
    void applyColors()
    {
        try
        {
            SessionManager sessionManager = new SessionManager(this);
            String fontColorString = sessionManager.getString("fontcolor");
            String colorString = sessionManager.getString("color");

            if ((fontColorString != null) && (fontColorString.length() > 0))
            {
                // A white font colour is not applied. Only the two input fields are set to black,
                // and the toolbar title and button keep their layout colours.
                if (fontColorString.equals("#ffffff"))
                {
                    memberIdEdit.setTextColor(Color.parseColor("#000000"));
                    mobileEdit.setTextColor(Color.parseColor("#000000"));
                }
                else
                {
                    toolbarTitle.setTextColor(Color.parseColor(fontColorString));
                    searchButton.setTextColor(Color.parseColor(fontColorString));
                    memberIdEdit.setTextColor(Color.parseColor(fontColorString));
                    mobileEdit.setTextColor(Color.parseColor(fontColorString));
                }
            }

            // The background colour is applied without an emptiness check, so a missing value
            // lands in the catch block.
            toolbar.setBackgroundColor(Color.parseColor(colorString));
            searchButton.setBackgroundColor(Color.parseColor(colorString));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever field has focus.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Builds a new dialog on every call and replaces the previous reference. OK only dismisses it.
     */
    public void showErrorDialog() {
        alertDialog = new MessageDialog((MemberInfoActivity.this));
        alertDialog.setTitle("Oops");
        if(errorMessage!=null&&errorMessage.length()>0)
        {
            alertDialog.setMessage(errorMessage);
        }
        else {
            alertDialog.setMessage("Connectivity Issue,Please Check your Internet");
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
}
