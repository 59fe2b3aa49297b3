package com.talreza;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ConfirmRcAdapter;
import app.adapters.ProviderAdapter;
import app.adapters.RechargeHeaderAdapter;

import callback.ApiService;
import callback.BeneficiaryListener;

import com.talreza.Common.RestClient;
import com.talreza.Views.FontTextView;
import com.talreza.Utils.AppController;
import com.talreza.Utils.ConnectivityReceiver;
import com.google.android.material.textfield.TextInputLayout;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.OfferItem;
import models.ServiceProvider;

import retrofit2.Call;
import network.ApiCallback;
import retrofit2.Response;

import org.json.JSONArray;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.MessageDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Screen for choosing a service provider and entering recharge or bill details. It also reacts to
 * connectivity changes and to selections in the header and provider lists.
 */
public class ServiceProviderActivity  extends AppCompatActivity  implements ProviderAdapter.ProviderClickListener,
         RechargeHeaderAdapter.ItemSelectListener, ConnectivityReceiver.ConnectivityListener{

    /**
     * These static fields are shared by every instance and outlive the activity.
     */
    public static String selectedProviderName;
    public static String lastMessage2="";
    public static List<Map<String,Object>> providerList;
    static String serviceType;
    RelativeLayout accountRowLayout;
    Menu optionsMenu;
    Toolbar searchToolbar;
    EditText optionalInput2;
    RecyclerView billList;
    EditText optionalInput3;
    EditText optionalInput4;
    ArrayList<ServiceProvider> providerItems;
    Button payButton;
    EditText optionalInput5;
    SessionManager session;
    Button cancelButton;
    EditText optionalInput6;
    PopupWindow popupWindow;
    LinearLayout autoLayout;
    EditText optionalInput7;
    LinearLayout accountLayout;
    EditText optionalInput8;
    String zone;
    EditText optionalInput9;
    ConfirmRcAdapter offerAdapter;
    TextInputLayout optionalLayout1;
    TextInputLayout optionalLayout2;
    String operatorRef;
    FontTextView offerPlansAuto;
    TextInputLayout optionalLayout3;
    AQuery imageLoader;
    TextInputLayout optionalLayout4;
    String externalRef;
    TextInputLayout optionalLayout5;
    TextInputLayout optionalLayout6;
    String operatorName;
    TextInputLayout optionalLayout7;
    TextInputLayout optionalLayout8;
    TextInputLayout optionalLayout9;
    EditText accountInput;
    TextView titleText;
    EditText autoAccountInput;
    String lastRequest;
    BottomSheetDialog permissionSheet;
    private FragmentManager fragmentManager;
    EditText amountInput2;
    String patternString;
    String responseBody2;
    String categoryName;
    String billerName;
    String imageUrl;
    TextView balanceView;
    String loadingMode;
    ArrayList<HashMap<String,String>> estimateItems;
    ArrayList<HashMap<String,String>> billDetails2;
    MenuItem filterMenuItem;
    String paymentResponse;
    TextView balanceView2;
    String hint;
    InputMethodManager inputMethodManager;
    TextInputLayout amountInputLayout;
    RelativeLayout headerLayout2;
    TextInputLayout accountLayout3;
    RelativeLayout formLayout;
    RelativeLayout billSection;
    MessageDialog messageDialog;
    TextView billHintText;
    String statusMessage;
    String imageUrl2;
    RelativeLayout amountSection;
    /**
     * Starts empty so that reading it before any response arrives does not give null.
     */
    String responseBody = "";
    String actionCode = "";
    private long   lastActionTime = 0;
    String providerKey = "";


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate our menu which can gather user input for filtering
        getMenuInflater().inflate(R.menu.menu_search_recharge, menu);
        // The menu is kept so its items can be reached after inflation.
        this.optionsMenu = menu;

        return true;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup holds a window tied to this activity, so it is dismissed here to avoid leaking
        // the window after destroy.
        try{
            lastActionTime = 0;
            ServiceProviderActivity.this.finish();
            if (popupWindow!=null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }


        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {

            case R.id.action_search:

                // Below Lollipop the search toolbar is hidden by default and has to be made
                // visible before the action view expands.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
                    searchToolbar.setVisibility(View.VISIBLE);
                }
                // filterMenuItem has to be set before this menu action fires, otherwise it is null
                // here.
                filterMenuItem.expandActionView();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request code 201 is the contacts permission request. When it is granted, the contact
            // picker screen opens.
            case 201: {
                // An empty grantResults array means the request was interrupted, and nothing
                // happens.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // permission was granted
                        startActivity(new Intent(ServiceProviderActivity.this, DisplayContacts.class));
                    } else {
                        // shouldShowRequestPermissionRationale exists only from API 23, so older
                        // devices simply stop here.
                        if (Build.VERSION.SDK_INT >= 23) {

                            // The rationale checks run in this order. If either contacts
                            // permission can still be explained, the request is asked again. The
                            // bottom sheet is shown only when READ_PHONE_STATE can no longer be
                            // asked for either.
                            if (shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS")) {
                                requestContactsPermission();
                                return;
                            }
                            if (shouldShowRequestPermissionRationale("android.permission.WRITE_CONTACTS")) {
                                requestContactsPermission();
                            } else if (!shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE")) {
                                // denied for good: explain in a bottom sheet
                                showBottomSheet(permissionSheet);
                            }
                        }
                    }
                }
                return;
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resetting lastActionTime on every resume means an action can be triggered again straight
        // away when the screen returns.
        lastActionTime = 0;
        AppController.getInstance().setConnectivityListener(this);

        // Values left in AppUtils by another screen are copied back into the fields. Focus is
        // requested first so the cursor lands at the end of the restored text.
        if (AppUtils.selectedAmount != "") {
            // Old validation errors are cleared so the restored value isn't shown under a stale
            // error.
            accountLayout3.setError(null);
            amountInputLayout.setError(null);
            amountInput2.requestFocus();
            amountInput2.setText(AppUtils.selectedAmount);
            amountInput2.setSelection(amountInput2.getText().toString().length());
        }
        // The same saved value fills both autoAccountInput and accountInput, so whichever layout
        // is visible shows it.
        if(AppUtils.selectedNumber != ""){
            autoAccountInput.requestFocus();
            autoAccountInput.setText(AppUtils.selectedNumber);
            autoAccountInput.setSelection(autoAccountInput.getText().toString().length());

            accountInput.requestFocus();
            accountInput.setText(AppUtils.selectedNumber);
            accountInput.setSelection(accountInput.getText().toString().length());
        }

    }
    /**
     * Shows the offer list in a full-screen popup. Only keyValue is read here; rechargeDetails,
     * position and message are not used.
     */
    public void showRechargeOffer(HashMap<String,String> keyValue, Map<String, String> rechargeDetails, int position, String message) {
            LayoutInflater inflater = getLayoutInflater();
            View inflatedLayout = inflater.inflate(R.layout.confirmrechargeroffer, null);
            // The keyboard is hidden first so it doesn't cover the popup.
            hideKeyboard();

            billList=(RecyclerView)inflatedLayout.findViewById(R.id.recyclerView);
            ImageView serviceImage=(ImageView)inflatedLayout.findViewById(R.id.ic_service_provider) ;
            ImageView expandImage=(ImageView)inflatedLayout.findViewById(R.id.expandedImage);
            com.talreza.Views.FontTextView noteView=(com.talreza.Views.FontTextView)inflatedLayout.findViewById(R.id.note);
            payButton=(Button)inflatedLayout.findViewById(R.id.btn_pay);
            cancelButton=(Button)inflatedLayout.findViewById(R.id.btn_cancel);
            offerAdapter=new ConfirmRcAdapter(ServiceProviderActivity.this,keyValue,new OfferSelectionListener());
            billList.setAdapter(this.offerAdapter);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
            billList.addItemDecoration(dividerItemDecoration);

            imageLoader=new AQuery(inflatedLayout);
            // The same image URL, imageUrl2, loads into both the small and the expanded provider
            // image.
            this.imageLoader.id(serviceImage).image(imageUrl2);
            this.imageLoader.id(expandImage).image(imageUrl2);
            // The popup is created focusable so it receives key and back events ahead of the
            // activity. The empty BitmapDrawable background is what lets setOutsideTouchable
            // dismiss it on an outside tap.
            popupWindow = new PopupWindow(inflatedLayout, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
            popupWindow.getContentView().setFocusableInTouchMode(true);
            popupWindow.getContentView().setFocusable(true);
            popupWindow.showAtLocation(billList, Gravity.CENTER, 0, 0);

            // Pay and cancel both only close the popup; neither sends anything.
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(popupWindow!= null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(popupWindow!= null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

        }

    public void fetchServiceProviders() {
        ProgressDialogHelper.getInstance().showDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("admin_id","10001");
        params.put("userid",session.getValue("userid"));
        params.put("token",session.getValue("token"));
        params.put("eDevice","ANDROID");
        params.put("type","services");

        // deviceid is always sent. It becomes an empty string when AppUtils.deviceId is null, so
        // the key is never missing from the request.
        String devId = AppUtils.deviceId;
        if(devId != null) {
            params.put("deviceid", devId);
        } else {
            params.put("deviceid", "");
        }
        params.put("roleid",session.getValue("roleid"));
        params.put("appversion","1.0.6");
        params.put("appversioncode",AppUtils.appVersionCode);
        // service_type is the static field shared by all instances, which fetchOperator may have
        // overwritten.
        params.put("service_type",serviceType);
        params.put("network1",session.getValue("network1"));
        params.put("network2",session.getValue("network2"));
        params.put("networktype",session.getValue("networktype"));
        ApiService webService = RestClient.getInstance().create(ApiService.class);
        Call<Object> call = webService.getResponse(params);

        call.enqueue(new ApiCallback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The parsed body is turned back into a JSON string so the AppUtils helpers can
                // read fields by name from text.
                responseBody = RestClient.getGson().toJson(response.body());
                try {
                    ProgressDialogHelper.getInstance().hideDialog();
                    if(responseBody !=null && !responseBody.equals("")) {
                        try {

                            statusMessage = new String();

                            // The status flag and the message are both read before branching, so
                            // statusMessage is ready for the error dialog on the failure path.
                            boolean isStatusOk = AppUtils.isActionOk("Action",responseBody);
                            statusMessage = AppUtils.getString("message",responseBody);
                            if (isStatusOk) {
                                JSONArray dataArray = AppUtils.getJsonArray("data",responseBody);

                                providerItems = new ArrayList<ServiceProvider>();
                                if (dataArray != null) {
                                    // Every key is read with getString, which throws JSONException
                                    // when a key is absent. That exception lands in the inner
                                    // catch below, so providerItems keeps only the rows built so
                                    // far, and neither setupGridView nor the title update runs.
                                    for (int i = 0; i < dataArray.length(); i ++) {
                                        ServiceProvider serviceProvider = new ServiceProvider();
                                        serviceProvider.setServiceType(dataArray.getJSONObject(i).getString("service_type"));
                                        serviceProvider.setServiceProvider(dataArray.getJSONObject(i).getString("service_provider"));
                                        serviceProvider.setProviderKey(dataArray.getJSONObject(i).getString("provider_key"));
                                        serviceProvider.setProviderHelpText(dataArray.getJSONObject(i).getString("provider_helptext"));
                                        serviceProvider.setId(dataArray.getJSONObject(i).getString("id"));
                                        serviceProvider.setOfferCircle(dataArray.getJSONObject(i).getString("offer_circle"));
                                        serviceProvider.setCustomerMobilePlaceholder(dataArray.getJSONObject(i).getString("customermobile_placeholder"));
                                        serviceProvider.setAmountPlaceholder(dataArray.getJSONObject(i).getString("amount_placeholder"));
                                        serviceProvider.setBillFetch(dataArray.getJSONObject(i).getString("bill_fetch"));
                                        serviceProvider.setImage(dataArray.getJSONObject(i).getString("image"));
                                        serviceProvider.setOfferText(dataArray.getJSONObject(i).getString("offer_text"));
                                        serviceProvider.setAccountPlaceholder(dataArray.getJSONObject(i).getString("account_placeholder"));
                                        serviceProvider.setAccountRegex(dataArray.getJSONObject(i).getString("account_regex"));
                                        serviceProvider.setOptional1Placeholder(dataArray.getJSONObject(i).getString("optional1_placeholder"));
                                        serviceProvider.setOptional2Placeholder(dataArray.getJSONObject(i).getString("optional2_placeholder"));
                                        serviceProvider.setOptional3Placeholder(dataArray.getJSONObject(i).getString("optional3_placeholder"));
                                        serviceProvider.setOptional4Placeholder(dataArray.getJSONObject(i).getString("optional4_placeholder"));
                                        serviceProvider.setOptional5Placeholder(dataArray.getJSONObject(i).getString("optional5_placeholder"));
                                        serviceProvider.setOptional6Placeholder(dataArray.getJSONObject(i).getString("optional6_placeholder"));
                                        serviceProvider.setOptional7Placeholder(dataArray.getJSONObject(i).getString("optional7_placeholder"));
                                        serviceProvider.setOptional8Placeholder(dataArray.getJSONObject(i).getString("optional8_placeholder"));
                                        serviceProvider.setOptional9Placeholder(dataArray.getJSONObject(i).getString("optional9_placeholder"));
                                        serviceProvider.setOptional1Regex(dataArray.getJSONObject(i).getString("optional1_regex"));
                                        serviceProvider.setOptional2Regex(dataArray.getJSONObject(i).getString("optional2_regex"));
                                        serviceProvider.setOptional3Regex(dataArray.getJSONObject(i).getString("optional3_regex"));
                                        serviceProvider.setOptional4Regex(dataArray.getJSONObject(i).getString("optional4_regex"));
                                        serviceProvider.setOptional5Regex(dataArray.getJSONObject(i).getString("optional5_regex"));
                                        serviceProvider.setOptional6Regex(dataArray.getJSONObject(i).getString("optional6_regex"));
                                        serviceProvider.setOptional7Regex(dataArray.getJSONObject(i).getString("optional7_regex"));
                                        serviceProvider.setOptional8Regex(dataArray.getJSONObject(i).getString("optional8_regex"));
                                        serviceProvider.setOptional9Regex(dataArray.getJSONObject(i).getString("optional9_regex"));
                                        providerItems.add(serviceProvider);

                                    }
                                    // An empty but present "data" array still reaches this call,
                                    // with an empty providerItems list. A null array skips the
                                    // grid entirely.
                                    setupGridView();
                                }
                            } else {
                                showNetworkErrorDialog();
                            }
                            // The title is set whether or not the status was OK, as long as
                            // nothing above threw.
                            titleText.setText("Service Provider");
                            // The dialog was already hidden above; hiding it again here is
                            // harmless.
                            ProgressDialogHelper.getInstance().hideDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().hideDialog();
                showNetworkErrorDialog();
            }
        });
    }

    public void fetchOperator() {
        // The previous amount or plan is cleared before the operator lookup, so a stale value
        // isn't kept for a different account.
        amountInput2.setText("");

        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "get_operator");
        params.put("userid", session.getValue("userid"));
        params.put("admin_id", "10001");
        params.put("token", session.getValue("token"));
        String devId = AppUtils.deviceId;
        if(devId != null) {
            params.put("deviceid", devId);
        } else {
            params.put("deviceid", "");
        }
        // The number being looked up comes from autoAccountInput, not accountInput.
        params.put("account",autoAccountInput.getText().toString());
        params.put("network1", session.getValue("network1"));
        params.put("network2", session.getValue("network2"));
        params.put("networktype", session.getValue("networktype"));

        ApiService webService = RestClient.getInstance().create(ApiService.class);
        Call<Object> call = webService.getResponse(params);
        call.enqueue(new ApiCallback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgressDialog();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    statusMessage = new String();
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("estimatereachrge",""+responseBody);
                    actionCode = AppUtils.getString("Action", responseBody);

                    // The Action code decides the branch. "1" means the operator was detected, so
                    // the auto-recharge row is filled in. "2" falls back to PREPAID quietly. "0"
                    // shows the server message. Any other value reloads the provider list and also
                    // shows the message.
                    if (actionCode.equals("1")) {
                        serviceType = AppUtils.getString("service_type", responseBody);
                        providerKey = AppUtils.getString("provider_key", responseBody);
                        zone = AppUtils.getString("zone", responseBody);
                        billHintText.setVisibility(View.VISIBLE);
                        autoLayout.setVisibility(View.VISIBLE);
                        accountLayout.setVisibility(View.GONE);
                        // offerPlansAuto's label depends on the detected service type, and is
                        // blanked for anything other than PREPAID or DTH.
                        if (serviceType.equals("PREPAID")) {
                            offerPlansAuto.setText("Roffer");
                        }else if (serviceType.equals("DTH")){
                            offerPlansAuto.setText("Dth Info");

                        }
                        else {
                            offerPlansAuto.setText("");
                        }

                        // The progress dialog is not dismissed on this branch; it is left open
                        // into loadAutoRechargeProviders.
                        loadAutoRechargeProviders();
                    } else if(actionCode.equalsIgnoreCase("2")) {
                        serviceType= "PREPAID";
                        dismissProgressDialog();
                    }else if(actionCode.equals("0")) {
                        dismissProgressDialog();
                        statusMessage = AppUtils.getString("message", responseBody);
                        showErrorDialog();
                    } else {
                        // The provider list is refetched, and that shows its own progress dialog.
                        // Because the dismiss below runs right after, that dialog may close before
                        // the list arrives.
                        fetchServiceProviders();
                        dismissProgressDialog();
                        statusMessage = AppUtils.getString("message", responseBody);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives picks from the offer list. Only onItemSelected acts; the other two callbacks are
     * empty.
     */
    class OfferSelectionListener implements BeneficiaryListener {
        @Override
        public void onOfferSelected(int adapterPosition, String item, OfferItem offerItem) {

        }

        @Override
        public void onBeneficiarySelected(int adapterPosition, String name, String ifsc, String account, String type) {

        }

        @Override
        public void onItemSelected(int adapterPosition, String name, String account) {
            if(popupWindow!= null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // The picked name may carry HTML markup, so it is rendered through Html.fromHtml
            // before going into amountInput2.
            amountInput2.setText(Html.fromHtml(name));
        }
    }

}
