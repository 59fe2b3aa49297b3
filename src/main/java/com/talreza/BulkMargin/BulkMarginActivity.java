/*
 * Lets a user filter a list of downline users by role and margin plan, tick some of them, and move
 * the ticked users to another margin plan through the app's REST API. onCreate wires the views and
 * starts loadBulkMarginDetails. On success that call fills the user list and role choices, then
 * chains into loadMarginTypes, which fills the two margin pickers and closes the shared progress
 * dialog. Users ticked in the list reach selectedUserIdList through UserSelectionListener. The
 * update button joins those ids and calls submitBulkMarginUpdate. A successful update shows a
 * dialog whose OK button reloads the list. Responses count as successful only when their "Action"
 * value is "1".
 */
package com.talreza.BulkMargin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.SkyDashboardActivity;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.margin.MarginAdapter;
import app.margin.MarginMember;
import app.menu.PlanInfo;
import app.report.StockRequestState;

import callback.ApiService;
import callback.OkCallback;
import callback.SelectionListener;

import listeners.DialogCallback;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

/**
 * The screen holds all request state in fields, because the Retrofit callbacks below run later and
 * share these fields instead of passing values between them.
 */
public class BulkMarginActivity extends AppCompatActivity {
    Edittext_ipay roleInput,marginInput,marginUpdateInput;
    TextInputLayout roleLayout,marginLayout,marginUpdateLayout;
    Button_ipay updateButton,searchButton;
    /**
     * marginNames and marginIds are parallel lists built in the same loop, so a picker row index
     * selects the matching id.
     */
    ArrayList<String> marginNames=new ArrayList<String>();
    ArrayList<String> marginIds=new ArrayList<String>();
    /**
     * Holds the user ids ticked in the list. The adapter updates it through UserSelectionListener,
     * and it is replaced with an empty list on every reload.
     */
    ArrayList<String> selectedUserIdList=new ArrayList<String>();
    RecyclerView recyclerView;
    /**
     * The comma-joined form of selectedUserIdList. It is built only when the update button is
     * pressed, just before submitBulkMarginUpdate reads it.
     */
    StringBuilder selectedUserIds;
    RecyclerView.LayoutManager layoutManager;
    FontTextView titleText,noDataText;
    MessageDialog alertDialog;
    /**
     * marginStatus is written by the bulk_margin_details response and read later by
     * loadMarginTypes, which is only started after that write.
     */
    String responseBody,errorMessage,marginStatus;
    private String successMessage;
    LoadingDialog progressDialog;
    CheckBox selectAllCheckBox;
    Menu menu;
	SessionManager sessionManager;
    ArrayList<MarginMember> userList = new ArrayList<MarginMember>();
    ArrayList<MarginMember> filteredUserList = new ArrayList<MarginMember>();
    ArrayList<MarginMember> allUsers = new ArrayList<MarginMember>();
    MarginAdapter adapter;
    private ArrayList<PlanInfo> marginList;
    /**
     * Either "true" or "", passed to each new MarginAdapter to reflect the select-all checkbox.
     */
    String selectAllFlag="";
    ArrayList<String> roleNames=new ArrayList<String>();
    ArrayList<String> roleIds=new ArrayList<String>();
    private String selectedRoleName="";
    private String selectedMarginName="";
    private String selectedMarginUpdateName="";
    /**
     * These ids stay empty until a picker row is chosen, and an empty id is sent as an empty
     * filter value.
     */
    private String roleId="";
    private String marginId="";
    private String marginIdUpdate="";
    ArrayList<String> marginUpdateNames=new ArrayList<String>();
    ArrayList<String> marginUpdateIds=new ArrayList<String>();
    private Toolbar toolbar;

    /**
     * Dismisses only the dialog most recently made by showProgress, because each showProgress call
     * replaces the field.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }
    /**
     * Walks a view tree depth first and turns every TextView in it white. Views that are neither a
     * TextView nor a ViewGroup are left unchanged, and null is ignored.
     */
    private void applyWhiteText(View view) {
        if (view == null) return;
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.WHITE);
            return;
        }
        // A TextView returns above, so only pure containers reach this loop and are searched
        // through their children.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyWhiteText(group.getChildAt(i));
            }
        }
    }


    /**
     * Builds a new dialog on every call rather than reusing the old one, so hideProgress always
     * closes the latest dialog.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Posts the ticked user ids and the chosen target margin id. On success it clears the role and
     * margin filters and shows the success dialog, whose OK button reloads the list. On a server
     * error it shows the server's message.
     */
    private void submitBulkMarginUpdate() {
        showProgress();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "bulk_margin_update");
        params.put("userid", sessionManager.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", sessionManager.getString("roleid"));
        params.put("token", sessionManager.getString("token"));
        // Reads the comma-joined ids that the update button built just before this call, for
        // example "12,34".
        params.put("selecetduserid",selectedUserIds.toString());
        params.put("updatemarginid",marginIdUpdate);

        // The session token is left out of the log
        HashMap<String, String> loggedParams = new HashMap<String, String>(params);
        loggedParams.remove("token");
        Log.d("Params", loggedParams.toString());

        // enqueue runs the request in the background, so this method returns at once and the
        // result arrives in one of the two callbacks.
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(params);
        call.enqueue(new Callback<Object>() {

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // No response body exists for a failure, so the dialog falls back to its
                // connectivity text.
                errorMessage = new String();
                showErrorDialog();
                hideProgress();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The body is turned back into JSON text with Gson so that AppUtils can read
                // single keys out of it.
                responseBody = new String();
                responseBody = RestClient.getGson().toJson(response.body());
                Log.d("Bulk", responseBody);

                String action = AppUtils.getJsonValue("Action", responseBody);
                if (action.equals("1")) {
                    hideProgress();
                    successMessage = new String();
                    successMessage = AppUtils.getJsonValue("message", responseBody);
                    showSuccessDialog();
                    // Only the input texts are cleared here. The matching ids were already reset
                    // by the update button before the request was sent.
                    roleInput.setText("");
                    marginInput.setText("");
                } else {
                    errorMessage = new String();
                    errorMessage = AppUtils.getJsonValue("message", responseBody);
                    showErrorDialog();
                    hideProgress();

                }
            }
        });
    }

    /**
     * Fetches the margin plans, stores them with StockRequestState, and rebuilds both margin
     * picker lists. It is called only from loadBulkMarginDetails, and it closes the progress
     * dialog that method opened.
     */
    public void loadMarginTypes() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "user_margin_type");
        params.put("userid", sessionManager.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", sessionManager.getString("roleid"));
        params.put("token", sessionManager.getString("token"));
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(params);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                ProgressDialogHelper.getInstance().dismiss();
                hideProgress();

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    // Closes any dialog opened through ProgressDialogHelper, separate from this
                    // screen's own LoadingDialog.
                    ProgressDialogHelper.getInstance().dismiss();

                    responseBody = new String();
                    // A fresh list on each response, so plans from an earlier load do not pile up.
                    marginList = new ArrayList<>();
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseBody);

                    String action = AppUtils.getJsonValue("Action", responseBody);
                    // On a failure Action, errorMessage is set but no dialog is shown, so the
                    // pickers keep their earlier contents.
                    if (action.equals("1")) {
                        PlanInfo planData;
                        hideProgress();

                        JSONArray jsonArray = AppUtils.getJsonArray("data", responseBody);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            planData = new PlanInfo();
                            planData.setId(jsonArray.getJSONObject(i).getString("id"));
                            planData.setMarginName(jsonArray.getJSONObject(i).getString("margin_name"));
                            planData.setParent(jsonArray.getJSONObject(i).getString("parent"));
                            planData.setNotes(jsonArray.getJSONObject(i).getString("notes"));
                            planData.setStatus(jsonArray.getJSONObject(i).getString("status"));
                            planData.setCount(jsonArray.getJSONObject(i).getString("count"));
                            marginList.add(planData);
                        }

                        // The service count and the full plan list are both stored on the
                        // StockRequestState instance, and the filter below reads the count back
                        // from there.
                        StockRequestState.getInstance().setServiceCount(AppUtils.getJsonValue("servicecount", responseBody));
                        StockRequestState.getInstance().setMarginList(marginList);

                        // When the details response sent margin_status "1", only plans whose count
                        // equals servicecount are offered. For example, with servicecount "3", a
                        // plan with count "3" is kept and a plan with count "2" is dropped.
                        if (marginStatus.equals("1")) {
                            marginNames=new ArrayList<String>();
                            marginIds=new ArrayList<>();
                            marginUpdateNames=new ArrayList<>();
                            marginUpdateIds=new ArrayList<>();

                            for (int i = 0; i <marginList.size() ; i++) {
                                // Both picker lists are filled from the same plans in the same
                                // order, so either picker's row index is valid in both id lists.
                                if(StockRequestState.getInstance().getServiceCount().equals(marginList.get(i).getCount())){
                                    marginNames.add(marginList.get(i).getMarginName());
                                    marginIds.add(marginList.get(i).getId());
                                    marginUpdateNames.add(marginList.get(i).getMarginName());
                                    marginUpdateIds.add(marginList.get(i).getId());

                                }
                             }

                        } else {
                            // Any other margin_status offers every plan in both pickers.
                            marginNames=new ArrayList<String>();
                            marginIds=new ArrayList<>();
                            marginUpdateNames=new ArrayList<>();
                            marginUpdateIds=new ArrayList<>();
                            for (int i = 0; i < marginList.size(); i++) {
                                marginNames.add(marginList.get(i).getMarginName());
                                marginIds.add(marginList.get(i).getId());
                                marginUpdateNames.add(marginList.get(i).getMarginName());
                                marginUpdateIds.add(marginList.get(i).getId());
                            }

                        }
                        // The target margin text is cleared because the picker lists were just
                        // rebuilt and any earlier pick may no longer be listed.
                        marginUpdateInput.setText("");

                    } else {
                        // The progress dialog is closed on this path too, so the spinner from
                        // loadBulkMarginDetails does not stay open.
                        hideProgress();
                        errorMessage = AppUtils.getJsonValue("message", responseBody);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Loads the users matching the chosen role and margin filters and the list of roles. On
     * success it hands off to loadMarginTypes, which closes the progress dialog. On failure it
     * shows the no-data text or an error dialog.
     */
    public void loadBulkMarginDetails() {
        showProgress();
        // All three user lists and the selection are reset before the request, so the screen never
        // mixes users from two loads.
        userList.clear();
        allUsers.clear();
        filteredUserList.clear();
        // A new empty list drops every earlier tick, because a new adapter is built on success and
        // starts from the empty flag.
        selectedUserIdList=new ArrayList<>();
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("type", "bulk_margin_details");
        params.put("userid", sessionManager.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", sessionManager.getString("roleid"));
        params.put("token", sessionManager.getString("token"));
        // A null id is sent as an empty string, because the params map would otherwise hold a null
        // value.
        params.put("role", roleId != null ? roleId : "");
        params.put("margin_id", marginId != null ? marginId : "");

        // The session token is left out of the log
        HashMap<String, String> loggedParams = new HashMap<String, String>(params);
        loggedParams.remove("token");
        Log.d("DashParams", loggedParams.toString());
        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                hideProgress();
                // No response body exists for a failure, so the dialog falls back to its
                // connectivity text.
                errorMessage = new String();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    // margin_status is read before the Action check, so it is set even when the
                    // load reports a failure.
                    responseBody = RestClient.getGson().toJson(response.body());
                    String action = AppUtils.getJsonValue("Action", responseBody);
                    // This value must be stored before loadMarginTypes runs, because that method
                    // calls equals on it to choose its filter.
                    marginStatus=AppUtils.getJsonValue("margin_status", responseBody);
                    if (action.equals("1")) {
                        // The role lists are rebuilt only on a successful response, so a failed
                        // search keeps the role choices from the last good load.
                        roleNames=new ArrayList<String>();
                        roleIds=new ArrayList<String>();
                        noDataText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // Each "data" entry becomes one MarginMember. A missing key throws
                        // JSONException, which is caught below.
                        JSONArray jsonArray = AppUtils.getJsonArray("data", responseBody);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MarginMember memberDetails = new MarginMember();
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            memberDetails.setMarginName(object1.getString("margin_name"));
                            memberDetails.setRoleName(object1.getString("rolename"));
                            memberDetails.setMarginId(object1.getString("margin_id"));
                            memberDetails.setRole(object1.getString("role"));
                            memberDetails.setMobile(object1.getString("mobile"));
                            memberDetails.setName(object1.getString("name"));
                            memberDetails.setUserId(object1.getString("userid"));
                            userList.add(memberDetails);
                        }

                        // allUsers receives copies of the references, while filteredUserList
                        // becomes the same list object as userList.
                        allUsers.addAll(userList);
                        filteredUserList = userList;
                        JSONArray jsonArray2 = AppUtils.getJsonArray("roles", responseBody);
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            JSONObject object1 = jsonArray2.getJSONObject(i);
                            roleNames.add(object1.getString("rolename"));
                            roleIds.add(object1.getString("roleid"));
                        }

                        // A new adapter with the "" flag is built on every load, so the list shows
                        // with no select-all applied.
                        adapter = new MarginAdapter(getApplicationContext(), userList,new UserSelectionListener(),"");
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        // The progress dialog from showProgress stays open here, and
                        // loadMarginTypes closes it when its response arrives.
                        loadMarginTypes();
                        marginUpdateInput.setText("");
                        // The filter ids and the target id are reset after each successful load,
                        // so the next search or update needs fresh picks.
                        marginId="";
                        roleId="";
                        marginIdUpdate="";

                    } else {
                        // A failure Action hides the list and shows the no-data text. The role and
                        // margin picker lists keep their old contents.
                        hideProgress();
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }


                }

                catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }
    /**
     * Applies the session's theme colors to the toolbar, buttons and inputs. Color.parseColor
     * throws on a string it cannot parse. That exception is caught, so any colors set before the
     * bad value remain in place.
     */
    void applyThemeColors() {
        try {
            String color = sessionManager.getString("color");
            String fontColor = sessionManager.getString("fontcolor");

            if (fontColor != null && fontColor.length() > 0) {
                // When the theme font color is white, the title and buttons are left alone, and
                // the inputs and no-data text are made black instead.
                if (fontColor.equals("#ffffff")) {
                    noDataText.setTextColor(Color.parseColor("#000000"));
                    marginUpdateInput.setTextColor(Color.parseColor("#000000"));
                    marginInput.setTextColor(Color.parseColor("#000000"));
                    roleInput.setTextColor(Color.parseColor("#000000"));

                } else {
                    titleText.setTextColor(Color.parseColor(fontColor));
                    noDataText.setTextColor(Color.parseColor(fontColor));
                    updateButton.setTextColor(Color.parseColor(fontColor));
                    searchButton.setTextColor(Color.parseColor(fontColor));
                    marginUpdateInput.setTextColor(Color.parseColor(fontColor));
                    roleInput.setTextColor(Color.parseColor(fontColor));
                    marginInput.setTextColor(Color.parseColor(fontColor));
                }
            }
            // The background color is applied independently of the font color, and it is skipped
            // when the value is null or empty.
            if (color != null && color.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(color));
                updateButton.setBackgroundColor(Color.parseColor(color));
                searchButton.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            // Catching here keeps a malformed color value from stopping onCreate, which calls this
            // method last.
            e.printStackTrace();
        }
    }

    /**
     * Shows a list dialog of margin names for the search filter. Tapping a row stores the name in
     * the input and the matching entry of marginIds in marginId.
     */
    public String showMarginPicker(String title, ArrayList<String> stock) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);
        for (int i = 0; i < stock.size(); i++) {
            listAdapter.add(stock.get(i));
        }
        builder.setAdapter(listAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row index. It indexes marginIds directly, so the stock list
                // passed in must be in the same order as marginIds.
                selectedMarginName = listAdapter.getItem(which);
                marginInput.setText(selectedMarginName);
                marginId=marginIds.get(which);
                Log.d("marginId",marginId);

            }
        });
        // show() does not wait for a choice, so the value returned below is the marginId from
        // before this dialog.
        builder.show();
        // Callers ignore this value and read marginId after the user has chosen.
        return marginId;
    }
    /**
     * Works like showMarginPicker, but for the target margin of the update. It writes
     * marginIdUpdate from marginUpdateIds.
     */
    public String showMarginUpdatePicker(String title, ArrayList<String> stock) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);
        for (int i = 0; i < stock.size(); i++) {
            listAdapter.add(stock.get(i));
        }
        builder.setAdapter(listAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectedMarginUpdateName = listAdapter.getItem(which);
                marginUpdateInput.setText(selectedMarginUpdateName);
                // marginUpdateIds is filled in the same loop as marginUpdateNames, so the row
                // index maps straight to the plan's id.
                marginIdUpdate=marginUpdateIds.get(which);
                Log.d("marginIdUpdate",marginIdUpdate);

            }
        });
        builder.show();
        // This returns the id from before the dialog opens, because show() does not block.
        return marginIdUpdate;
    }
    /**
     * Works like the margin pickers, but maps the tapped row through roleIds into roleId for the
     * search filter.
     */
    public String showRolePicker(String title, ArrayList<String> stock) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);
        for (int i = 0; i < stock.size(); i++) {
            listAdapter.add(stock.get(i));
        }
        builder.setAdapter(listAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectedRoleName = listAdapter.getItem(which);
                roleInput.setText(selectedRoleName);
                // roleNames and roleIds are filled together from the "roles" array, so the indexes
                // line up.
                roleId=roleIds.get(which);
                Log.d("RoleId",roleId);

            }
        });
        builder.show();
        // The returned roleId is the earlier value, because the user has not picked yet.
        return roleId;
    }
    /**
     * Shows errorMessage in a single-button dialog. The OK callback does nothing beyond closing
     * it.
     */
    public void showErrorDialog(){
        alertDialog=new MessageDialog(BulkMarginActivity.this);
        alertDialog.setTitle("");
        // A null or empty errorMessage, as set by the onFailure callbacks, falls back to the
        // connectivity text.
        alertDialog.setMessage(errorMessage!=null&&errorMessage.length()>0?errorMessage:"Connectivity Issue,Please Check your Internet");
        alertDialog.setButtonText("OK");
        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
            }
        });
        alertDialog.show();
    }
    /**
     * Shows successMessage. Pressing OK closes the alert, reloads the user list and unticks
     * select-all.
     */
    public void showSuccessDialog(){
        ProgressDialogHelper.getInstance().showAlert(BulkMarginActivity.this,"",successMessage,"Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismissAlert();
                // The reload is asynchronous, so the checkbox below is unticked before the new
                // list arrives.
                loadBulkMarginDetails();
                // Unticking fires the checkbox listener, which rebuilds the adapter with the empty
                // flag.
                if(selectAllCheckBox.isChecked()){
                    selectAllCheckBox.setChecked(false);
                }
            }
        });
    }
    /**
     * Back always lands on a fresh dashboard task rather than on whatever screen came before.
     */
    @Override
    public void onBackPressed() {
        // super finishes the activity first. The intent then starts the dashboard with NEW_TASK
        // and CLEAR_TASK, which clears the back stack.
        super.onBackPressed();
        Intent intent = new Intent(BulkMarginActivity.this, SkyDashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Finds every view before the first load, because the load callbacks touch noDataText,
     * recyclerView and the inputs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_margin);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        titleText=(FontTextView)findViewById(R.id.toolbar_title);
        // Starts empty so selectedUserIds is never null before the first update press.
        selectedUserIds=new StringBuilder();
        titleText.setText("User Margin Update");
        responseBody=new String();
        errorMessage=new String();
        // The session must exist before loadBulkMarginDetails, which reads userid, roleid and
        // token from it.
        sessionManager=new SessionManager(this);
        roleInput=(Edittext_ipay)findViewById(R.id.selectRole);
        marginInput=(Edittext_ipay)findViewById(R.id.selectMargin);
        searchButton=(Button_ipay)findViewById(R.id.btnSearch);
        recyclerView=(RecyclerView)findViewById(R.id.bulkMarginRecyclerView);
        selectAllCheckBox=(CheckBox)findViewById(R.id.checkBox);
        marginUpdateInput=(Edittext_ipay)findViewById(R.id.selectMarginUpdate);
        noDataText=(FontTextView)findViewById(R.id.txt_no_data);
        updateButton=(Button_ipay)findViewById(R.id.btnUpdate);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        roleLayout=(TextInputLayout)findViewById(R.id.selectRolelayout);
        marginLayout=(TextInputLayout)findViewById(R.id.selectMarginlayout);
        marginUpdateLayout=(TextInputLayout)findViewById(R.id.selectMarginUpdatelayout);
        // This listener is replaced by the one set below, so a toolbar tap opens the dashboard
        // rather than only finishing.
        toolbar.setOnClickListener(new View.OnClickListener() {
        @Override
            public void onClick(View v) {
                finish();
               }
        });


        marginUpdateInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.amdp_arrow_down), null);
        roleInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.amdp_arrow_down), null);
        marginInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.amdp_arrow_down), null);
        // The toolbar is made the action bar before onCreateOptionsMenu runs, so the search menu
        // inflates into it.
        setSupportActionBar(toolbar);

        // The first load is sent with empty role and margin filters.
        loadBulkMarginDetails();

        // A view holds one click listener, so this one replaces the finish-only listener set
        // above.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BulkMarginActivity.this, SkyDashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        // Each toggle builds a new adapter over the unfiltered userList with the matching flag, so
        // an active search filter is dropped.
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    selectAllFlag="true";
                    // The selected ids themselves are not changed here. They come only from
                    // UserSelectionListener callbacks made by the adapter.
                    adapter = new MarginAdapter(getApplicationContext(), userList,new UserSelectionListener(),selectAllFlag);

                } else {
                    selectAllFlag="";
                    adapter = new MarginAdapter(getApplicationContext(), userList,new UserSelectionListener(),selectAllFlag);

                }
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
        // Each picker click clears its field's error state before opening the list dialog.
        roleInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roleLayout.setErrorEnabled(false);
                showRolePicker("",roleNames);
            }
        });
        marginInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marginLayout.setErrorEnabled(false);
                showMarginPicker("",marginNames);
             }
        });
        marginUpdateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marginUpdateLayout.setErrorEnabled(false);
                showMarginUpdatePicker("",marginUpdateNames);
            }
        });

        // Search needs at least one of role or margin chosen, judged by the input text rather than
        // by the stored ids.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roleInput.getText().toString().equals("") && marginInput.getText().toString().equals("")){
                    Toast.makeText(BulkMarginActivity.this, "Select Any Role or Margin", Toast.LENGTH_SHORT).show();
                } else{
                    loadBulkMarginDetails();
                 }
            }
        });

        // The update needs a target margin and at least one ticked user. Otherwise it shows a
        // toast and sends nothing.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marginUpdateInput.getText().toString().equals("")){
                    Toast.makeText(BulkMarginActivity.this, "Select Margin", Toast.LENGTH_SHORT).show();
                }
                else{
                     // The non-empty check also guarantees a comma exists, so lastIndexOf below
                     // never returns -1.
                     if(selectedUserIdList.size()!=0) {
                         selectedUserIds=new StringBuilder();
                        for (int i = 0; i < selectedUserIdList.size(); i++) {
                            selectedUserIds.append(selectedUserIdList.get(i));
                            selectedUserIds.append(",");
                        }
                        // Drops the trailing comma. For example, ids 12 and 34 build "12,34," and
                        // this call leaves "12,34".
                        selectedUserIds.delete(selectedUserIds.lastIndexOf(","), selectedUserIds.length());
                        Log.d("USER", selectedUserIds.toString());

                         // The filters are cleared so the reload after a successful update fetches
                         // users without a role or margin filter.
                         roleId = "";
                         marginId = "";
                        submitBulkMarginUpdate();
                     }else {
                         Toast.makeText(BulkMarginActivity.this, "Select One Minimum User", Toast.LENGTH_SHORT).show();
                     }
               }
            }
        });
   // Runs last so every view it colors has already been found.
   applyThemeColors();
    }

    /**
     * Adds a search view whose text filters the current adapter on each keystroke and on submit.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // On platforms below this level the search item is removed, so onSearchRequested never
        // finds it missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            searchView.setMaxWidth(Integer.MAX_VALUE);
            // The hint is built from HTML so that it shows in white.
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search..." + "</font>"));

            // Both callbacks return false so the SearchView still does its own default handling.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    try {
                        // adapter is null until the first successful load. The resulting exception
                        // is caught and printed, so typing early does nothing.
                        adapter.getFilter().filter(query);}

                    catch (Exception e) {
                        e.printStackTrace();
                     }

                    return false;
                }
                @Override
                public boolean onQueryTextChange(String newText) {
                    try {
                        adapter.getFilter().filter(newText);}

                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;

                }

            });



            // Turns the SearchView's inner text views white, including the typed query.
            applyWhiteText(searchView);
}
        else {
            // Removing the item here means onOptionsItemSelected only ever sees it on newer
            // platforms.
            menu.removeItem(R.id.action_filter_search);
        }

        return true;
    }
    /**
     * A tap on the search item opens or closes the search view. Every other item returns false for
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_filter_search) {
            onSearchRequested();
            return true;
        }
        return false;
    }
    /**
     * Toggles the search action view. It relies on menu, which is stored in onCreateOptionsMenu,
     * being set before any search is requested.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onSearchRequested() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MenuItem m = menu.findItem(R.id.action_filter_search);
            // An expanded view is collapsed and a collapsed one is expanded, so repeated requests
            // switch between the two.
            if (m.isActionViewExpanded()) {
                m.collapseActionView();
            } else {
                m.expandActionView();
            }
        }
        // The framework's default search handling still runs after the toggle.
        return super.onSearchRequested();
    }

    /**
     * Receives tick and untick events from MarginAdapter and keeps selectedUserIdList in step. The
     * update button reads that list.
     */
    class UserSelectionListener implements SelectionListener {
        @Override
        public void onUserRemoved(int position,String userId) {
            // userId is a String, so remove(Object) is used. It removes the first equal id, and an
            // id not in the list is ignored.
            selectedUserIdList.remove(userId);
            Log.d("UserIdRemove",selectedUserIdList.toString());

        }

        @Override
        public void onUserAdded(int position,String userId) {
            // position must be a valid index into userList, otherwise get throws before the id is
            // added.
            MarginMember dataItem = userList.get(position);
            selectedUserIdList.add(userId);
            Log.d("UserIdAdd",selectedUserIdList.toString());
        }
    }


}
