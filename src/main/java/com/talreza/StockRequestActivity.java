/*
 * Lists the user's stock requests and lets them file a new one. onCreate wires the list and calls
 * fetchStockRequests, which posts session fields with type Stock_request. From the reply it fills
 * both the request rows and typeList, the request types offered in the form. The floating button
 * opens a full-screen popup where a type is picked through showTypeSelector and an amount and
 * notes are typed; submit validates them and calls submitStockRequest. The fields message,
 * selectedType and the popup's edit views are shared between these steps and the dialogs, and
 * confirming a successful submit fetches the list again.
 */
package com.talreza;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.StockRequestAdapter2;

import app.menu.SerialBundle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import callback.ApiService;
import callback.OkCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import androidx.core.content.ContextCompat;

public class StockRequestActivity extends AppCompatActivity
{
    ImageView backButton;
    FontTextView toolbarTitle,noDataText;
    SessionManager session;
    RecyclerView recyclerView;
    /**
     * Rows shown by the adapter; each response replaces this list with a freshly built one.
     */
    ArrayList<SerialBundle> stockRequests;
    StockRequestAdapter2 adapter;
    RecyclerView.LayoutManager layoutManager;
    FloatingActionButton fab;
    TextInputLayout selectStockLayout,notesLayout;
    Edittext_ipay stockAmountEdit,notesEdit,selectStockEdit;
    PopupWindow popupWindow;
    Button_ipay cancelButton,submitButton;
    /**
     * message holds the server text shown by the error and success dialogs; selectedType is the
     * type picked in the popup and is sent as res_type.
     */
    String responseJson,message,selectedType;
    LoadingDialog progressDialog;
    MessageDialog messageDialog;ArrayList<String> typeList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stockrequest);

        stockRequests=new ArrayList<>();
        recyclerView=findViewById(R.id.memberDetailsRecyclerView);
        noDataText=findViewById(R.id.txt_no_data);
        fab=findViewById(R.id.fab);
        session=new SessionManager(getApplicationContext());
        toolbarTitle=findViewById(R.id.toolbar_title);
        backButton=findViewById(R.id.back_btn);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText("Stock Request");
        responseJson=new String();
        fetchStockRequests();
        // The fetch above only enqueues its call, so this reset runs before any response can set
        // message; an empty message makes showErrorDialog use its generic text.
        message=new String();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddStockDialog();
            }
        });


    }

    /**
     * Inflates a new popup on each press, so the view fields below always point at the latest
     * popup, which submitStockRequest later reads.
     */
    private void showAddStockDialog() {
        View popupView = getLayoutInflater().inflate(R.layout.addstockrequest, null);

        // Resetting selectedType stops a type picked in an earlier popup from being reused; submit
        // is refused until a new pick is made.
        selectedType=new String();
        selectStockLayout=popupView.findViewById(R.id.selectstockrequest);
        ViaTextViewBold stockIDLabel=popupView.findViewById(R.id.complaintIdLabel);
        notesLayout=popupView.findViewById(R.id.noteslayout);
        cancelButton=popupView.findViewById(R.id.btn_cancel);
        submitButton=popupView.findViewById(R.id.btn_confirm);
        selectStockEdit=popupView.findViewById(R.id.selectstockedit);
        stockAmountEdit=popupView.findViewById(R.id.stockamount);
        notesEdit=popupView.findViewById(R.id.marginnnotesadd);
        selectStockEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        selectStockEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // typeList is only filled once fetchStockRequests has parsed the response. Until
                // then it is null, and the selector opens with no entries.
                showTypeSelector("",typeList);
            }
        });

        // The last argument makes the popup focusable so its text fields can take keyboard input;
        // together with the empty bitmap background, outside touches can dismiss it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.showAtLocation(fab, Gravity.CENTER, 0, 0);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popupWindow.dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type and amount are required and checked in that order, so a missing type is
                // reported first; notes may be left blank.
                if (selectedType!=null&&!selectedType.equalsIgnoreCase("")) {
                    if (!stockAmountEdit.getText().toString().equals("")) {
                        // The popup is dismissed before submitting, but its views stay referenced,
                        // so submitStockRequest can still read the amount and notes.
                        popupWindow.dismiss();
                        submitStockRequest();
                    } else {
                        Toast.makeText(getApplicationContext(), "Enter Amount", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please Select Type", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Shows the loading dialog, then enqueues the call asynchronously; both callback paths dismiss
     * that dialog.
     */
    void fetchStockRequests()
    {
        showProgress();
        stockRequests.clear();
        HashMap<String,String> parameters=new HashMap<>();
        // type selects the server action on the shared endpoint; the remaining keys carry the
        // session's user, role, token and network values.
        parameters.put("type","Stock_request");
        parameters.put("userid",session.getString("userid"));
        parameters.put("eDevice","ANDROID");
        parameters.put("admin_id","10001");
        parameters.put("roleid",session.getString("roleid"));
        parameters.put("token",session.getString("token"));

        parameters.put("network1",session.getString("network1"));
        parameters.put("network2",session.getString("network2"));
        parameters.put("networktype",session.getString("networktype"));

        Call<Object> responseCodeCall= RestClient.getClient().create(ApiService.class).getResponse(parameters);
        responseCodeCall.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgress();
                showErrorDialog();

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The untyped body is serialized back to JSON text with Gson so it can be parsed
                // with org.json.
                responseJson= RestClient.getGson().toJson(response.body());
                stockRequests=new ArrayList<>();
                // typeList is recreated on every response, so repeated fetches do not duplicate
                // types.
                typeList=new ArrayList<>();
                dismissProgress();

                try {
                    JSONObject jsonObject=new JSONObject(responseJson);
                    // Any message key shows the error dialog with that text, yet parsing
                    // continues, so rows can still be listed behind the dialog.
                    if (jsonObject.has("message")) {
                         message= AppUtils.getJsonValue("message",responseJson);
                        showErrorDialog();
                    }

                    // A missing data array throws JSONException, which skips both the list update
                    // and the types below, leaving typeList empty.
                    JSONArray responseArray=jsonObject.getJSONArray("data");


                    // An empty array swaps the list for the no-data text; otherwise a new adapter
                    // is built over the fresh rows.
                    if(responseArray.length()==0){
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                    }else{
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);

                        for(int i=0;i<responseArray.length();i++){
                            JSONObject stockRequestJO = responseArray.getJSONObject(i);
                            // Slots 7 and 8 are left unset. Each other slot takes one named field,
                            // and an absent field throws, which aborts parsing, including the
                            // types.
                            SerialBundle stockRequest=new SerialBundle();
                            stockRequest.setSlot1(stockRequestJO.getString("id"));
                            stockRequest.setSlot2(stockRequestJO.getString("device"));
                            stockRequest.setSlot3(stockRequestJO.getString("userid"));
                            stockRequest.setSlot4(stockRequestJO.getString("parent"));
                            stockRequest.setSlot5(stockRequestJO.getString("user_role"));

                            stockRequest.setSlot6(stockRequestJO.getString("type"));

                            stockRequest.setSlot9(stockRequestJO.getString("req_amount"));
                            stockRequest.setSlot10(stockRequestJO.getString("status"));
                            stockRequest.setSlot11(stockRequestJO.getString("app_amount"));
                            stockRequest.setSlot12(stockRequestJO.getString("req_date"));
                            stockRequest.setSlot13(stockRequestJO.getString("process_date"));
                            stockRequest.setSlot14(stockRequestJO.getString("remarks"));
                            stockRequest.setSlot15(stockRequestJO.getString("parent_remarks"));
                            stockRequests.add(stockRequest);
                        }

                        adapter =new StockRequestAdapter2(StockRequestActivity.this,stockRequests);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    // Types are read whether or not data is empty, so a first request can be
                    // filed with an empty request history.
                    JSONArray typesArray=jsonObject.getJSONArray("types");

                    for(int j=0;j<typesArray.length();j++){
                        // Each entry is stored as its string form, so a non-string entry becomes
                        // its JSON text.
                        typeList.add(typesArray.get(j).toString());
                    }
                    Log.d("type",""+typeList.size());
                }catch(JSONException je){
                    je.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads amount, notes and selectedType from the most recent popup; the amount is sent as typed
     * text.
     */
    void submitStockRequest()
    {
        showProgress();
        HashMap<String,String> parameters=new HashMap<>();
        parameters.put("type","AddStock_request");
        parameters.put("userid",session.getString("userid"));
        parameters.put("eDevice","ANDROID");
        parameters.put("admin_id","10001");
        parameters.put("roleid",session.getString("roleid"));
        parameters.put("token",session.getString("token"));

        parameters.put("network1",session.getString("network1"));
        parameters.put("network2",session.getString("network2"));
        parameters.put("networktype",session.getString("networktype"));
        parameters.put("amount",stockAmountEdit.getText().toString());
        parameters.put("res_type",selectedType);
        parameters.put("remarks",notesEdit.getText().toString());

        Call<Object> responseCodeCall= RestClient.getClient().create(ApiService.class).getResponse(parameters);
        responseCodeCall.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgress();
                showErrorDialog();

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                message=new String();
                responseJson= RestClient.getGson().toJson(response.body());
                // An Action of "1" shows the success dialog; any other value shows the error
                // dialog, both using the message read below.
                String action= AppUtils.getJsonValue("Action",responseJson);
                dismissProgress();

                message= AppUtils.getJsonValue("message",responseJson);

                if(action.equalsIgnoreCase("1")){
                    showSuccessDialog();
                }
                else {
                    showErrorDialog();
                }

            }
        });
    }


    /**
     * Creates a new dialog each call and keeps only the latest in progressDialog, so each show
     * needs exactly one dismissProgress before the next.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }
    private void dismissProgress() {
        progressDialog.dismiss();
    }

    /**
     * Lists the given types in a plain dialog, and a null list gives an empty one. The click
     * listener later stores the pick in selectedType and copies it into the popup field, so the
     * returned value is whatever selectedType held when the dialog opened.
     */
    public String showTypeSelector(String title, ArrayList<String> types){
        AlertDialog.Builder dialog1 = new AlertDialog.Builder(this);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        for(int k=0;types!=null&&k<types.size();k++){
            arrayAdapter.add(types.get(k));
        }

        dialog1.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedType = arrayAdapter.getItem(which);
                selectStockEdit.setText(selectedType);
            }
        });


        dialog1.show();
        return selectedType;
    }

    public void showErrorDialog() {
        messageDialog = new MessageDialog(StockRequestActivity.this);
        messageDialog.setTitle("");
        // The generic text is used only when message is null or empty; otherwise the last server
        // text stored in message is shown, even on a network failure.
        messageDialog.setMessage(message != null && message.length() > 0 ? message : "Oops Something Went Wrong");

        messageDialog.setButtonText("OK");
        messageDialog.setCallback(() -> {

        });
        messageDialog.show();
    }

    /**
     * On OK the alert is dismissed and fetchStockRequests runs again to reload the list.
     */
    public void showSuccessDialog() {

        ProgressDialogHelper.getInstance().showAlert(StockRequestActivity.this, message, "", "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismiss();
                fetchStockRequests();
            }
        });

    }
}
