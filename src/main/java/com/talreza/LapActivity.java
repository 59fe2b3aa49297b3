/*
 * An activity that lists Lapu detail rows fetched from the server and lets the user add a new one
 * through a full-screen popup form. onCreate builds the network choices from the network list in
 * StockRequestState and starts loadLapuDetails, which stores the parsed rows back in
 * StockRequestState and binds them to a LapuAdapter. The form's network, OTF and zone pickers fill
 * shared fields (networkCode, zoneCode, minMargin, maxMargin, otfOptions). The confirm check and
 * addLapuNumber read those fields later, so a network must be picked before OTF choices exist and
 * margin limits are set. After a successful add, OK on the success dialog reloads the list; a
 * toolbar tap or back returns to the dashboard.
 */
package com.talreza;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import callback.OkCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import app.report.StockRequestState;

import prefs.SessionManager;

import adapters.LapuAdapter;

import summaryCard.MessageDialog;

import listeners.DialogCallback;

import com.google.gson.reflect.TypeToken;

import prefs.AppUtils;

import prefs.ProgressDialogHelper;

import callback.ApiService;

public class LapActivity extends AppCompatActivity {

    androidx.appcompat.widget.Toolbar toolbar;
    RelativeLayout toolbarLayout;
    SessionManager session;
    FontTextView titleText;
    RecyclerView recyclerView;
    /**
     * Raw JSON text of the last server reply and the message shown by the success and error
     * dialogs; every request callback overwrites both.
     */
    String response, message;
    ArrayList<HashMap<String, String>> lapuDetailsList;
    LapuAdapter adapter;
    FloatingActionButton fab;
    PopupWindow popupWindow;
    Button_ipay cancelButton, confirmButton;
    Edittext_ipay networkEdit, lapuNumberEdit, otfShareEdit, zoneEdit, marginEdit, dayLimitEdit;
    /**
     * networkOptions is filled once in onCreate, zoneOptions holds three fixed names, and
     * otfOptions is rebuilt each time a network is picked.
     */
    ArrayList<String> otfOptions, networkOptions, zoneOptions;
    String selection, selectedNetwork, selectedOtf;
    MessageDialog messageDialog;
    /**
     * Margin bounds of the picked network; they stay null until showNetworkDialog finds a matching
     * entry.
     */
    Double minMargin, maxMargin;
    /**
     * Codes sent to the server in place of the network and zone names shown in the form.
     */
    String networkCode,zoneCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lapnumberactivity);
        toolbar = (androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar1);
        toolbarLayout = findViewById(R.id.rl_toolbar);
        session = new SessionManager(this);
        titleText = (FontTextView) findViewById(R.id.toolbar_title);
        titleText.setText("Lapu Details");
        recyclerView = (RecyclerView) findViewById(R.id.list);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        otfOptions = new ArrayList<>();
        networkOptions = new ArrayList<>();
        zoneOptions = new ArrayList<>();
        // These names must match the strings that showZoneDialog maps to zone codes, or the raw
        // name is sent as the code.
        zoneOptions.add("ALL");
        zoneOptions.add("TamilNadu");
        zoneOptions.add("Kerala");

        // Network names come from shared state filled elsewhere; if it is empty, the network
        // picker opens with an empty list.
        if (StockRequestState.getInstance().getNetworkList() != null && StockRequestState.getInstance().getNetworkList().size() > 0) {

            for (int i = 0; i < StockRequestState.getInstance().getNetworkList().size(); i++) {
                networkOptions.add(StockRequestState.getInstance().getNetworkList().get(i).get("network"));
            }
        }


        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                showAddPopup();

            }
        });

        // The request is asynchronous, so the list appears only once the response callback runs.
        loadLapuDetails();

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(LapActivity.this, SkyDashboardActivity.class);
                // These flags start the dashboard as the only activity in a fresh task, so back
                // from it does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();


            }
        });


    }


    private void showAddPopup() {

        // The form is inflated anew on each open, so every field reference is replaced and earlier
        // entries are lost.
        final View popupView = LayoutInflater.from(LapActivity.this).inflate(R.layout.lapadd, null);
        ViaTextViewBold complaintTitle = popupView.findViewById(R.id.complaintIdLabel);
        complaintTitle.setText("Add");
        cancelButton = popupView.findViewById(R.id.btn_cancel);
        confirmButton = popupView.findViewById(R.id.btn_confirm);

        networkEdit = popupView.findViewById(R.id.selectnetwork);
        lapuNumberEdit = popupView.findViewById(R.id.lapunumber);
        marginEdit = popupView.findViewById(R.id.marginnnotesadd);
        otfShareEdit = popupView.findViewById(R.id.selectotfshare);
        zoneEdit = popupView.findViewById(R.id.selectzonelayout);

        // These placeholder texts double as the "nothing picked" markers that the confirm check
        // compares against.
        networkEdit.setText("Select Network");
        otfShareEdit.setText("Select Otf Share");
        zoneEdit.setText("Select Zone");

        dayLimitEdit = popupView.findViewById(R.id.enterperdaylimit);
        TextInputLayout hintslayout = popupView.findViewById(R.id.hintslayout);
        TextInputLayout parentLayout = popupView.findViewById(R.id.parentidlayout);

        // Focusable is set so the edit fields in the popup can take keyboard input; both
        // dimensions fill the screen.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set because PopupWindow on older platform versions dismisses on
        // outside touch only when one is present.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        confirmButton.setText("ADD");
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popupWindow.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in order and only the first failing one shows a toast;
                // addLapuNumber runs only when all pass.
                if (networkEdit.getText().toString().equals("Select Network")) {

                    Toast.makeText(LapActivity.this, "Select Network", Toast.LENGTH_SHORT).show();
                } else if (lapuNumberEdit.getText().toString().equals("")) {

                    Toast.makeText(LapActivity.this, "Enter LapuNumber", Toast.LENGTH_SHORT).show();
                } else if (marginEdit.getText().toString().equals("")) {

                    Toast.makeText(LapActivity.this, "Enter Margin", Toast.LENGTH_SHORT).show();
                } else if (otfShareEdit.getText().toString().equals("Select Otf Share")){

                    Toast.makeText(LapActivity.this, "Select Otf Share", Toast.LENGTH_SHORT).show();
                }  else if (zoneEdit.getText().toString().equals("Select Zone")){

                    Toast.makeText(LapActivity.this, "Select Zone", Toast.LENGTH_SHORT).show();
                } else if (dayLimitEdit.getText().toString().equals("")){

                    Toast.makeText(LapActivity.this, "Enter Day limit", Toast.LENGTH_SHORT).show();
                } else if (!(parseOrNaN(marginEdit.getText().toString())>=minMargin && parseOrNaN(marginEdit.getText().toString())<=maxMargin)) {

                    Toast.makeText(LapActivity.this, "Invalid Margin", Toast.LENGTH_SHORT).show();

                } else if (!(dayLimitEdit.getText().toString().matches("[0-9]+") && parseOrNaN(dayLimitEdit.getText().toString())>=1000)) {

                    Toast.makeText(LapActivity.this, "Day Limit Value Should be greater than or equal to  1000 ", Toast.LENGTH_SHORT).show();
                }

                else if (lapuNumberEdit.getText().toString().length()>10){

                    Toast.makeText(LapActivity.this, "LapuNumber shoud be 10 digit", Toast.LENGTH_SHORT).show();
                }
                else {

                    addLapuNumber();

                }


            }
        });


        networkEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                showNetworkDialog("", networkOptions);

            }
        });

        otfShareEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The OTF picker does nothing until a network has been picked, because only
                // showNetworkDialog fills otfOptions.
                if (otfOptions != null && otfOptions.size() > 0) {
                    showOtfDialog("", otfOptions);
                }

            }
        });

        zoneEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showZoneDialog("",zoneOptions);

            }
        });

        marginEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    /**
     * Sends the form values plus session credentials as one request. If the reply's Action is "1",
     * it closes the popup and shows the success dialog; any other reply shows the error dialog
     * with the server's message.
     */
    public void addLapuNumber(){

        ProgressDialogHelper.getInstance().show(LapActivity.this, "Please Wait", "While Processing");

        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("type", "Add_LapuNumber");
        hashMap.put("eDevice", "ANDROID");
        hashMap.put("admin_id", "10001");
        hashMap.put("lapu_number", lapuNumberEdit.getText().toString());
        hashMap.put("network_name", networkEdit.getText().toString());
        hashMap.put("network", networkCode);

        hashMap.put("zone", zoneCode);
        // showNetworkDialog appends "%" to each OTF choice for display; it is stripped here, so
        // "5%" is sent as "5".
        hashMap.put("otf", otfShareEdit.getText().toString().replace("%",""));
        hashMap.put("margin", marginEdit.getText().toString());
        hashMap.put("day_limit",dayLimitEdit.getText().toString());

        // Session values identify the user to the server; the same set is sent by loadLapuDetails.
        hashMap.put("userid", session.getString("userid"));
        hashMap.put("token", session.getString("token"));
        hashMap.put("roleid", session.getString("roleid"));
        hashMap.put("appversion", "1.0.6");
        hashMap.put("appversioncode", AppUtils.appVersionCode);
        hashMap.put("network1", session.getString("network1"));
        hashMap.put("network2", session.getString("network2"));
        hashMap.put("networktype", session.getString("networktype"));

        ApiService apiService = RestClient.getClient().create(ApiService.class);
        // enqueue returns at once; Retrofit on Android delivers the callback on the main thread,
        // which lets it touch views directly.
        apiService.getResponse(hashMap).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                // The progress dialog is dismissed on failure too, otherwise it would stay on
                // screen.
                ProgressDialogHelper.getInstance().dismiss();
                Toast.makeText(LapActivity.this, "Request failed, please try again", Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> result) {

                try {
                    message = new String();
                    ProgressDialogHelper.getInstance().dismiss();

                    // The parsed body is turned back into JSON text so the AppUtils helpers can
                    // read fields from it by key.
                    response = RestClient.getGson().toJson(result.body());

                    Log.d("stocktransfer", response + "");


                    if (AppUtils.getJsonValue("Action", response).equals("1")) {
                        message = AppUtils.getJsonValue("message", response);
                        popupWindow.dismiss();
                        showSuccessDialog();


                    } else {
                        message = AppUtils.getJsonValue("message", response);

                        showErrorDialog();
                    }
                } catch (Exception e) {
                    // Any parse error is only logged; the progress dialog has already been
                    // dismissed, and the popup stays open.
                    e.printStackTrace();
                }


            }

        });


    }

    /**
     * Fetches the Lapu rows, converts each JSON object into a map, stores the list in
     * StockRequestState and binds a new adapter over it. It runs from onCreate and again after
     * each successful add.
     */
    public void loadLapuDetails() {

        ProgressDialogHelper.getInstance().show(LapActivity.this, "Please Wait", "While Processing");

        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("type", "Lapu_Details");
        hashMap.put("eDevice", "ANDROID");
        hashMap.put("admin_id", "10001");

        hashMap.put("userid", session.getString("userid"));
        hashMap.put("token", session.getString("token"));
        hashMap.put("roleid", session.getString("roleid"));
        hashMap.put("appversion", "1.0.6");
        hashMap.put("appversioncode", AppUtils.appVersionCode);
        hashMap.put("network1", session.getString("network1"));
        hashMap.put("network2", session.getString("network2"));
        hashMap.put("networktype", session.getString("networktype"));

        ApiService apiService = RestClient.getClient().create(ApiService.class);
        apiService.getResponse(hashMap).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                // A failed load only removes the progress dialog; the list keeps whatever it
                // showed before.
                ProgressDialogHelper.getInstance().dismiss();


            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> result) {

                try {
                    message = new String();
                    ProgressDialogHelper.getInstance().dismiss();

                    response = RestClient.getGson().toJson(result.body());

                    Log.d("stocktransfer", response + "");


                    try {
                        JSONArray addpurselists = AppUtils.getJsonArray("lapu_details", response);


                        if (addpurselists != null && addpurselists.length() > 0) {


                            // A new list is built on each load, so a reload replaces the rows
                            // instead of adding to them.
                            lapuDetailsList = new ArrayList<>();

                            HashMap<String, String> addpusrsemap = new HashMap<>();
                            for (int k6 = 0; k6 < addpurselists.length(); k6++) {
                                JSONObject object1 = AppUtils.getJsonObject(addpurselists, k6);
                                // Each JSON object is converted by Gson into its own new map. The
                                // map created before the loop is replaced on every pass, so no two
                                // rows share one map.
                                addpusrsemap = (HashMap) RestClient.getGson().fromJson(object1.toString(), new TypeToken<HashMap<String, Object>>() {
                                }.getType());
                                lapuDetailsList.add(addpusrsemap);
                            }

                            // The rows are kept in shared state so onResume can rebind them later
                            // without another request.
                            StockRequestState.getInstance().setLapuDetails(lapuDetailsList);
                            adapter = new LapuAdapter(LapActivity.this, StockRequestState.getInstance().getLapuDetails());
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {

                            // An empty or missing array leaves any existing adapter in place and
                            // only shows a toast.
                            Toast.makeText(LapActivity.this, "No data Found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }


    /**
     * Lists the network names in a dialog. A pick resets the OTF choice, then finds the network
     * list entry with the same name to set the margin bounds, the network code and the OTF
     * options. builder.show does not block, so the method returns before the user picks anything.
     */
    public String showNetworkDialog(String charSequence, ArrayList<String> networkOptions) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(LapActivity.this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(LapActivity.this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < networkOptions.size(); i++) {

            arrayAdapter.add(networkOptions.get(i));
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // A new list per pick keeps OTF choices of the previously picked network from
                // carrying over.
                otfOptions = new ArrayList<>();
                selectedNetwork = arrayAdapter.getItem(i);
                networkEdit.setText(selectedNetwork);
                // The earlier OTF choice belonged to another network, so it is cleared and the
                // placeholder restored.
                selectedOtf = null;
                otfShareEdit.setText("Select Otf Share");

                for (int j=0;j<StockRequestState.getInstance().getNetworkList().size();j++){

                    // Entries are matched by name; if several share a name, the last one wins. If
                    // none matches, the bounds and code keep their earlier values while otfOptions
                    // stays empty.
                    if (selectedNetwork.equals(StockRequestState.getInstance().getNetworkList().get(j).get("network"))){

                        // parseDouble throws if an entry's margin text is missing or not a number.
                        maxMargin = Double.parseDouble(StockRequestState.getInstance().getNetworkList().get(j).get("max_margin"));
                        minMargin = Double.parseDouble(StockRequestState.getInstance().getNetworkList().get(j).get("min_margin"));
                        networkCode = StockRequestState.getInstance().getNetworkList().get(j).get("code");
                        String[] otf = StockRequestState.getInstance().getNetworkList().get(j).get("otf").split(",");
                        for (int k=0; k<otf.length;k++){

                            // An entry whose otf is "2,3.5" yields the choices "2%" and "3.5%".
                            otfOptions.add(otf[k]+"%");
                        }

                    }

                }




            }
        });
        builder.show();


        return selection;

    }

    /**
     * Shows the OTF choices of the picked network and puts the chosen one in the field, which
     * addLapuNumber later strips of its "%".
     */
    public String showOtfDialog(String charSequence, ArrayList<String> otfOptions) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(LapActivity.this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(LapActivity.this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < otfOptions.size(); i++) {
            arrayAdapter.add(otfOptions.get(i));
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                selectedOtf = arrayAdapter.getItem(i);
                otfShareEdit.setText(arrayAdapter.getItem(i));

            }
        });
        builder.show();


        return selection;

    }


    /**
     * Shows the zone names and sets zoneCode from the pick. Like the other pickers, it returns
     * before any choice is made.
     */
    public String showZoneDialog(String charSequence,ArrayList<String> zoneOptions) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(LapActivity.this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(LapActivity.this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < zoneOptions.size(); i++) {

            arrayAdapter.add(zoneOptions.get(i));
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // zoneCode first takes the shown name, so a name without a mapping below is sent
                // as it is.
                zoneCode = arrayAdapter.getItem(i);

                zoneEdit.setText(arrayAdapter.getItem(i));
                // Map the shown zone name to the code sent to the server
                if (zoneEdit.getText().toString().equals("ALL"))
                    zoneCode="ALL";
                else if (zoneEdit.getText().toString().equals("TamilNadu"))
                    zoneCode="TN";
                else if (zoneEdit.getText().toString().equals("Kerala"))
                    zoneCode="KL";

            }
        });
        builder.show();


        return selection;

    }

    /**
     * The adapter is rebuilt from shared state only when rows exist and AppUtils.refreshFlag is
     * "group". The flag is then cleared, so each setting of it causes one rebuild.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (StockRequestState.getInstance().getLapuDetails() != null && StockRequestState.getInstance().getLapuDetails().size() > 0) {
            if (AppUtils.refreshFlag != null && AppUtils.refreshFlag.equals("group")) {
                adapter = new LapuAdapter(LapActivity.this, StockRequestState.getInstance().getLapuDetails());
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                AppUtils.refreshFlag = "";
            }
        }


    }

    /**
     * Returns NaN instead of throwing for non-numeric text, so the range checks in the confirm
     * handler simply evaluate to false. Double.parseDouble also accepts forms such as " 12 " and
     * "1e3".
     */
    private static double parseOrNaN(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * Shows whatever is in message, so callers set message first; OK only closes the dialog.
     */
    public void showErrorDialog() {

        messageDialog = new MessageDialog(LapActivity.this);
        messageDialog.setTitle("");
        messageDialog.setMessage(message);
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the dashboard is started in a cleared task as
        // with the toolbar tap.
        super.onBackPressed();
        Intent intent = new Intent(LapActivity.this, SkyDashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }

    /**
     * OK dismisses the alert and reloads the list, so the newly added row appears.
     */
    public void showSuccessDialog() {
        ProgressDialogHelper.getInstance().showAlert(
                LapActivity.this, "", message,
                "Ok",
                new OkCallback() {
                    @Override
                    public void onOk() {
                        ProgressDialogHelper.getInstance().dismissAlert();
                        loadLapuDetails();

                    }
                });
    }


}
