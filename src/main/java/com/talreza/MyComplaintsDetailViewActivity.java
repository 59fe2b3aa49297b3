/*
 * Shows one complaint, chosen by the "txnid" intent extra, with its details and its thread of
 * messages, and lets the user add or edit entries in that thread. onCreate binds the views and
 * listeners, then loadComplaints fetches the complaint with a "complaints" request and fills the
 * detail fields and the chat list. Three paths post a "complaints_feedback" request: the inline
 * message box, the floating-button popup, and the edit popup opened from a chat row through
 * ComplaintUpdatePopup. Each of them calls loadComplaints again when the reply's Action is "1".
 * The popups share the input fields, popupWindow and the selection fields with pickStatus and
 * pickFeedback, so only the most recently built popup is wired to them. Every reply is
 * re-serialized into the response string, and its "message" value is kept for showErrorDialog.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ChatAdapter;
import app.menu.ChatMessage;

import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import callback.FeedbackListener;

import retrofit2.Callback;
import retrofit2.Response;

import listeners.DialogCallback;

import prefs.AppUtils;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyComplaintsDetailViewActivity extends AppCompatActivity  {
    /**
     * Supplies userid, roleid, token, parent, color and fontcolor, which are read for every
     * request and for theming.
     */
    SessionManager session;
    RecyclerView chatRecyclerView;
    /**
     * Replaced with a new ChatAdapter each time a loadComplaints reply is parsed.
     */
    RecyclerView.Adapter chatAdapter;
    ChatMessage chatMessage;
   FontTextView txnIdText,statusText,serviceTypeText,serviceText,complaintTypeText,nameText,staffText,issueText;
    LoadingDialog progressDialog;
    FloatingActionButton fab;
    Edittext_ipay serviceTypeInput,complaintInput,statusInput;
    FontTextView complaintIdText;
    /**
     * Static, and rewritten by applyColors and by both popups each time they read the session
     * colors.
     */
    public static String backgroundColor, fontColor;
    Button_ipay confirmButton , cancelButton;
    /**
     * Last server reply turned back into a JSON string by Gson; every callback overwrites it
     * before reading keys from it.
     */
    String response;
    /**
     * Holds whichever popup was shown last; the cancel and confirm handlers dismiss through this
     * field rather than through the popup they were built with.
     */
    PopupWindow popupWindow;
    LinearLayout chatLayout;
    /**
     * Set only by the pickFeedback click handler.
     */
    String selectedFeedback;
    /**
     * Set only by the pickStatus click handler.
     */
    String selectedStatus;
    MessageDialog alertDialog;
    /**
     * Server "message" text; showErrorDialog shows it when it is non-empty and falls back to a
     * generic text otherwise.
     */
    String message;
    private String lastMessage;
    String txnId="";
    /**
     * Public and static; set to "update" by onBackPressed so it can be read without a reference to
     * this activity.
     */
    public static String  resultAction;
    /**
     * Starts as the "load" intent extra; when it equals "load", loadComplaints shows a progress
     * dialog, and it is cleared to "" before inline sends.
     */
    String loadMode="";
    /**
     * Backing list for the chat rows; cleared at the start of each loadComplaints and refilled
     * from the reply's "complains" array.
     */
    ArrayList<ChatMessage> complaints = new ArrayList<ChatMessage>();
    /**
     * Choices for the feedback picker; these literal strings become the "feedback" value sent to
     * the server.
     */
    ArrayList<String> customerOptions = new ArrayList<>();
    /**
     * Choices for the status picker; these literal strings become the "status" value sent to the
     * server.
     */
    ArrayList<String> statusOptions = new ArrayList<>();

    Toolbar toolbar;
    FontTextView toolbarTitleText;
    ViaTextViewBold txnAmountText,statusLabelText,serviceTypeLabelText,serviceLabelText,complaintTypeLabelText,nameLabelText,staffLabelText,issueLabelText;
    Edittext_ipay messageInput;
    ImageButton sendButton;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resultAction="update";

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_complaints_detail_view);
        loadMode=getIntent().getStringExtra("load");
        session=new SessionManager(this);
        txnId=getIntent().getStringExtra("txnid");
        chatRecyclerView= (RecyclerView) findViewById(R.id.chatRecycleView);
        chatLayout= (LinearLayout) findViewById(R.id.chatLayout);

        txnIdText=(FontTextView)findViewById(R.id.txnId);
        statusText=(FontTextView)findViewById(R.id.statusText);
        serviceTypeText=(FontTextView)findViewById(R.id.serviceTypeText);
        serviceText=(FontTextView)findViewById(R.id.ServiceText);
        complaintTypeText=(FontTextView)findViewById(R.id.ComplaintTypeText);
        nameText=(FontTextView)findViewById(R.id.NameText);
        staffText=(FontTextView)findViewById(R.id.StaffText);
        issueText=(FontTextView)findViewById(R.id.IssueText);
        fab=(FloatingActionButton)findViewById(R.id.fab);
        message=new String();
        lastMessage=new String();

        toolbar= (Toolbar) findViewById(R.id.toolbar1);
        message=new String();
        toolbarTitleText= (FontTextView) findViewById(R.id.toolbar_title);
        txnAmountText= (ViaTextViewBold) findViewById(R.id.txn_amt);
        statusLabelText= (ViaTextViewBold) findViewById(R.id.status);
        serviceTypeLabelText= (ViaTextViewBold) findViewById(R.id.serviceType);
        serviceLabelText= (ViaTextViewBold) findViewById(R.id.Service);
        complaintTypeLabelText= (ViaTextViewBold) findViewById(R.id.ComplaintType);
        nameLabelText= (ViaTextViewBold) findViewById(R.id.Name);
        staffLabelText= (ViaTextViewBold) findViewById(R.id.Staff);
        issueLabelText= (ViaTextViewBold) findViewById(R.id.Issue);
        messageInput= (Edittext_ipay) findViewById(R.id.msgEditText);
        sendButton= (ImageButton) findViewById(R.id.sendBtn);
        // Stops the list from scrolling on its own so that it moves with its enclosing scroll
        // layout.
        chatRecyclerView.setNestedScrollingEnabled(false);
        toolbarTitleText.setText("My Complaints");
        customerOptions.add("CUSTOMER");
        customerOptions.add("EXECUTIVE");
        statusOptions.add("RESOLVED");
        statusOptions.add("PENDING");



        // A tap anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyComplaintsDetailViewActivity.this.finish();

            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showComplaintPopup();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty string is rejected; a message of a single space passes and
                // is sent.
                if(messageInput.getText().toString().equals(""))
                {
                    Toast.makeText(MyComplaintsDetailViewActivity.this,"Enter Message",Toast.LENGTH_SHORT).show();

                }
                else{

                    // Clearing loadMode means the reload that follows a successful send will not
                    // open a second progress dialog, since sendFeedback already shows and
                    // dismisses its own.
                    loadMode="";
                    sendFeedback();



                }

            }
        });

        loadComplaints();
        applyColors();
    }

    /**
     * Posts the inline message as a new thread entry with the status fixed to PENDING, feedback
     * set to CUSTOMER and an empty uid; the edit popup sends the row's uid instead. An Action of
     * "1" reloads the thread and clears the box, and "0" shows the error dialog. A network failure
     * also clears the box.
     */
    void sendFeedback() {

        showProgress();
        HashMap<String, String> params = new HashMap<>();

        params.put("type", "complaints_feedback");
        params.put("status", "PENDING");
        params.put("description", messageInput.getText().toString());
        params.put("feedback", "CUSTOMER");
        params.put("userid", session.getString("userid"));
        params.put("uid", "");
        params.put("roleid", session.getString("roleid"));
        params.put("admin_id", "10001");
        params.put("eDevice", "ANDROID");
        params.put("token", session.getString("token"));
        params.put("parentid", session.getString("parent"));
        params.put("txn_id", txnId);
        // enqueue returns at once; Retrofit delivers the callbacks on the Android main thread, so
        // they may touch views directly.
        RestClient.getApiService().getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                dismissProgress();

                showErrorDialog();
                messageInput.setText("");


            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                dismissProgress();


                // The parsed body is re-serialized so that AppUtils.getJsonValue can pick keys out
                // of the string.
                MyComplaintsDetailViewActivity.this.response = RestClient.getGson().toJson(response.body());
                Log.d("ComplainDetail", MyComplaintsDetailViewActivity.this.response);
                String result = AppUtils.getJsonValue("Action", MyComplaintsDetailViewActivity.this.response);
                message = AppUtils.getJsonValue("message", MyComplaintsDetailViewActivity.this.response);
                lastMessage = AppUtils.getJsonValue("message", MyComplaintsDetailViewActivity.this.response);
                Log.d("Action", result);
                // The two checks are separate ifs; any other Action value, such as a missing one,
                // only dismisses the progress dialog and keeps the typed text.
                if (result.equals("1")) {


                    loadComplaints();


                    messageInput.setText("");
                }
                if (result.equals("0")) {

                    showErrorDialog();
                    messageInput.setText("");
                }

            }
        });
    }

    /**
     * Fetches the complaint for txnId and rebuilds both the detail card and the chat list. The
     * reply is expected to be a JSON array whose elements each carry a "complaint_details" array
     * and a "complains" array.
     */
    void loadComplaints() {
        complaints.clear();
        // With "load", a progress dialog covers the request; otherwise loadMode is normalised to
        // "" and the reload runs silently.
        if(loadMode.equals("load")) {

            showProgress();
        }
        else {
            loadMode="";

        }

        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("roleid", session.getString("roleid"));
        mParams.put("admin_id", "10001");
        mParams.put("eDevice", "ANDROID");
        mParams.put("token", session.getString("token"));
        mParams.put("type", "complaints");
        mParams.put("userid", session.getString("userid"));
        mParams.put("parentid", session.getString("parent"));
        mParams.put("txn_id", txnId);
        // Sent together with AppUtils.appVersionCode on this request only; the feedback requests
        // do not carry them.
        mParams.put("appversion", "1.0.6");
        mParams.put("appversioncode", AppUtils.appVersionCode);


        RestClient.getApiService().getResponse(mParams).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                dismissProgress();
                hideKeyboard();
                showErrorDialog();

            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                dismissProgress();


                MyComplaintsDetailViewActivity.this.response = RestClient.getGson().toJson(response.body());
                // The Action value is read here but not kept or checked; this path relies only on
                // parsing the array.
                AppUtils.getJsonValue("Action", MyComplaintsDetailViewActivity.this.response);
                message = AppUtils.getJsonValue("message", MyComplaintsDetailViewActivity.this.response);
                Log.d("ComplainDetail", MyComplaintsDetailViewActivity.this.response);
                try {
                    // If the reply is a JSON object instead of an array, this constructor throws
                    // and the catch only prints the trace, so the views keep their earlier
                    // contents.
                    JSONArray complainArray = new JSONArray(MyComplaintsDetailViewActivity.this.response);

                    for (int i = 0; i < complainArray.length(); i++) {

                        JSONObject c = complainArray.getJSONObject(i);
                        JSONArray complainDetailArray = c.getJSONArray("complaint_details");
                        for (int j=0;j<complainDetailArray.length();j++){

                            JSONObject complainDetailObj=complainDetailArray.getJSONObject(j);
                            // Each detail entry writes into the same text views, so with several
                            // entries the last one is what stays on screen.
                            txnIdText.setText(complainDetailObj.getString("txn_id"));
                            // RESOLVED turns the status green and hides the floating button, so no
                            // new popup entry can be started. PENDING turns it yellow, and any
                            // other status keeps the current color.
                            if(complainDetailObj.getString("status").equals("RESOLVED")){

                                statusText.setTextColor(getResources().getColor( R.color.green_500));
                                fab.setVisibility(View.GONE);
                            }
                            else if(complainDetailObj.getString("status").equals("PENDING")){

                                statusText.setTextColor(getResources().getColor( R.color.yellow_500));

                            }
                            statusText.setText(complainDetailObj.getString("status"));
                            serviceTypeText.setText(complainDetailObj.getString("service_type"));
                            serviceText.setText(complainDetailObj.getString("service"));
                            complaintTypeText.setText(complainDetailObj.getString("comp_type"));
                            nameText.setText(complainDetailObj.getString("spoke_with"));
                            staffText.setText(complainDetailObj.getString("staff_id"));
                            issueText.setText(complainDetailObj.getString("issue"));

                        }
                        JSONArray complainArr=c.getJSONArray("complains");
                        Log.d("LengthComplai",String.valueOf(complainArr.length()));

                        // An empty thread hides the whole chat section instead of showing an empty
                        // list.
                        if(complainArr.length()==0){
                            chatLayout.setVisibility(View.GONE);
                        }
                        else{

                            chatLayout.setVisibility(View.VISIBLE);
                        }
                        for (int j = 0; j < complainArr.length(); j++) {
                            // A fresh ChatMessage is made for each entry because every one is
                            // stored in the list.
                            chatMessage = new ChatMessage();
                            JSONObject d = complainArr.getJSONObject(j);
                            chatMessage.setDate(d.getString("date"));
                            chatMessage.setFeedback(d.getString("feedback"));
                            chatMessage.setIssue(d.getString("issue"));
                            chatMessage.setId(d.getString("id"));
                            chatMessage.setStatus(d.getString("status"));
                            complaints.add(chatMessage);

                        }

                        hideKeyboard();
                        // The adapter receives the status text as it stands after the detail loop,
                        // and ComplaintUpdatePopup as the row listener. A new adapter is set for
                        // every outer array element.
                        chatAdapter = new ChatAdapter(getApplicationContext(), complaints,new ComplaintUpdatePopup(),statusText.getText().toString());
                        chatRecyclerView.setAdapter(chatAdapter);
                        chatAdapter.notifyDataSetChanged();
                    }


                } catch (Exception  e  ) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Themes the screen from the session colors. A non-empty background color tints the floating
     * button. When both colors are present, a font color of exactly "#ffffff" switches every
     * detail and label text to black, and the toolbar keeps its layout color. Any other font color
     * is applied to those texts and the toolbar title, while the background color goes to the
     * toolbar and the button. A value that Color.parseColor rejects throws, and the catch skips
     * every assignment after it.
     */
    void applyColors() {

        try {
            backgroundColor = session.getString("color");
            fontColor = session.getString("fontcolor");

            if(backgroundColor.length() > 0) {
                if (backgroundColor != null) {
                    fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backgroundColor)));

                }
            }
            if(fontColor!=null&&fontColor.length() > 0) {
                if (backgroundColor != null&&backgroundColor.length() > 0) {

                    // The comparison is exact; "#FFFFFF" does not match and takes the second
                    // branch, where white is applied as given.
                    if (fontColor.equals("#ffffff")) {
                        txnIdText.setTextColor(Color.parseColor("#000000"));
                        statusText.setTextColor(Color.parseColor("#000000"));
                        serviceTypeText.setTextColor(Color.parseColor("#000000"));
                        serviceText.setTextColor(Color.parseColor("#000000"));
                        complaintTypeText.setTextColor(Color.parseColor("#000000"));
                        nameText.setTextColor(Color.parseColor("#000000"));
                        staffText.setTextColor(Color.parseColor("#000000"));
                        issueText.setTextColor(Color.parseColor("#000000"));

                        txnAmountText.setTextColor(Color.parseColor("#000000"));
                        statusLabelText.setTextColor(Color.parseColor("#000000"));
                        serviceTypeLabelText.setTextColor(Color.parseColor("#000000"));
                        serviceLabelText.setTextColor(Color.parseColor("#000000"));
                        complaintTypeLabelText.setTextColor(Color.parseColor("#000000"));
                        nameLabelText.setTextColor(Color.parseColor("#000000"));
                        staffLabelText.setTextColor(Color.parseColor("#000000"));
                        issueLabelText.setTextColor(Color.parseColor("#000000"));

                    } else {
                        txnIdText.setTextColor(Color.parseColor(fontColor));
                        statusText.setTextColor(Color.parseColor(fontColor));
                        serviceTypeText.setTextColor(Color.parseColor(fontColor));
                        serviceText.setTextColor(Color.parseColor(fontColor));
                        complaintTypeText.setTextColor(Color.parseColor(fontColor));
                        nameText.setTextColor(Color.parseColor(fontColor));
                        staffText.setTextColor(Color.parseColor(fontColor));
                        issueText.setTextColor(Color.parseColor(fontColor));
                        toolbar.setBackgroundColor(Color.parseColor(backgroundColor));
                        fab.setBackgroundColor(Color.parseColor(backgroundColor));
                        toolbarTitleText.setTextColor(Color.parseColor(fontColor));
                        txnAmountText.setTextColor(Color.parseColor(fontColor));
                        statusLabelText.setTextColor(Color.parseColor(fontColor));
                        serviceTypeLabelText.setTextColor(Color.parseColor(fontColor));
                        serviceLabelText.setTextColor(Color.parseColor(fontColor));
                        complaintTypeLabelText.setTextColor(Color.parseColor(fontColor));
                        nameLabelText.setTextColor(Color.parseColor(fontColor));
                        staffLabelText.setTextColor(Color.parseColor(fontColor));
                        issueLabelText.setTextColor(Color.parseColor(fontColor));

                    }

                }
            }
        }

        catch (Exception e) {e.printStackTrace();}

    }

    /**
     * Lists mList in a simple dialog and writes the tapped item into selectedStatus and
     * statusInput. The choice arrives later in the click handler, so the returned value is
     * whatever selectedStatus held when the dialog opened. That is null before the first pick.
     */
    public String pickStatus(String title, final ArrayList<String> mList) {

        AlertDialog.Builder builder = new AlertDialog.Builder(MyComplaintsDetailViewActivity.this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyComplaintsDetailViewActivity.this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < mList.size(); ++i)
            adapter.add(mList.get(i));

        // arg1 is the tapped row's position, which indexes the adapter filled from mList in the
        // same order.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                selectedStatus = adapter.getItem(arg1);

                statusInput.setText(selectedStatus);

            }
        });
        builder.show();
        return selectedStatus;
    }

    /**
     * Same flow as pickStatus, but the choice is written to selectedFeedback and to
     * serviceTypeInput, the popup field whose text is sent as "feedback".
     */
    public String pickFeedback(String title, final ArrayList<String> mList) {

        AlertDialog.Builder builder = new AlertDialog.Builder(MyComplaintsDetailViewActivity.this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyComplaintsDetailViewActivity.this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < mList.size(); ++i)
            adapter.add(mList.get(i));

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                selectedFeedback = adapter.getItem(arg1);
                serviceTypeInput.setText(selectedFeedback);

            }
        });
        builder.show();
        return selectedFeedback;
    }


    /**
     * Uses the decor view's window token, so the keyboard closes whichever view holds focus. It is
     * called around every dialog and reply.
     */
    public void hideKeyboard() {

        InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);

    }

    /**
     * Builds a new-entry popup from a freshly inflated layout and points the shared input fields
     * at its views. Because pickStatus and pickFeedback write through those fields, they fill in
     * this popup until another one is built.
     */
    private void showComplaintPopup() {


        View layout = getLayoutInflater().inflate(R.layout.chat_pop_up, null);

        serviceTypeInput = (Edittext_ipay)layout.findViewById(R.id.service_type);
        complaintInput = (Edittext_ipay)layout.findViewById(R.id.complaintsText);
        statusInput = (Edittext_ipay)layout.findViewById(R.id.namecomplaints);
        confirmButton = (Button_ipay)layout.findViewById(R.id.btn_confirm);
        cancelButton  = (Button_ipay)layout.findViewById(R.id.btn_cancel);
        complaintIdText= (FontTextView) layout.findViewById(R.id.complaintId);

        // This block also recolors the activity's detail texts, not just the popup. An unset or
        // invalid session color throws at the first parse, and the empty catch leaves the rest in
        // their layout colors.
        try {
            fontColor = session.getString("fontcolor");
            backgroundColor = session.getString("color");
            txnIdText.setTextColor(Color.parseColor(fontColor));
            statusText.setTextColor(Color.parseColor(fontColor));
            serviceTypeText.setTextColor(Color.parseColor(fontColor));
            serviceText.setTextColor(Color.parseColor(fontColor));
            complaintTypeText.setTextColor(Color.parseColor(fontColor));
            nameText.setTextColor(Color.parseColor(fontColor));
            staffText.setTextColor(Color.parseColor(fontColor));
            issueText.setTextColor(Color.parseColor(fontColor));
            serviceTypeInput.setTextColor(Color.parseColor(fontColor));
            complaintInput.setTextColor(Color.parseColor(fontColor));
            statusInput.setTextColor(Color.parseColor(fontColor));
            confirmButton.setTextColor(Color.parseColor(fontColor));
            cancelButton.setTextColor(Color.parseColor(fontColor));
            complaintIdText.setTextColor(Color.parseColor(fontColor));
            cancelButton.setBackgroundColor(Color.parseColor(backgroundColor));
            confirmButton.setBackgroundColor(Color.parseColor(backgroundColor));



        } catch (Exception e) {

        }
        // The last argument makes the window focusable, so its text fields can take the keyboard.
        popupWindow  = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // Closes the popup window when touch outside of it - when looses focus
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);



        // Removes default black background
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));

        // Sets the animation
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        // Header text joins transaction id and status with a dash, for example "TX12" and
        // "PENDING" give "TX12-PENDING".
        complaintIdText.setText(txnIdText.getText().toString()+"-"+statusText.getText().toString());

        // The button only supplies the window token; Gravity.CENTER with zero offsets centers the
        // popup on the screen.
        popupWindow.showAtLocation(fab, Gravity.CENTER, 0, 0);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Only the complaint text is checked; status and feedback are sent as they stand, which is
        // empty if the user never picked them.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validates and sends the popup's text, status and feedback as a new entry. The
                // popup closes on an Action of "1" or "0".
                if(complaintInput.getText().toString().equals(""))
                {
                    Toast.makeText(MyComplaintsDetailViewActivity.this,"Enter Message",Toast.LENGTH_SHORT).show();

                }
                else {
                    showProgress();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "complaints_feedback");
                    params.put("status", statusInput.getText().toString());
                    params.put("description", complaintInput.getText().toString());
                    params.put("feedback", serviceTypeInput.getText().toString());
                    params.put("userid", session.getString("userid"));
                    // An empty uid goes with new entries here, while the edit popup fills in the
                    // uid of the row being edited.
                    params.put("uid", "");
                    params.put("roleid", session.getString("roleid"));
                    params.put("admin_id", "10001");
                    params.put("eDevice", "ANDROID");
                    params.put("token", session.getString("token"));
                    params.put("parentid", session.getString("parent"));
                    params.put("txn_id", txnId);
                    RestClient.getApiService().getResponse(params).enqueue(new Callback<Object>() {
                        @Override
                        public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                            dismissProgress();
                            showErrorDialog();
                        }

                        @Override
                        public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                            dismissProgress();
                            MyComplaintsDetailViewActivity.this.response = RestClient.getGson().toJson(response.body());
                            String result = AppUtils.getJsonValue("Action", MyComplaintsDetailViewActivity.this.response);
                            message = AppUtils.getJsonValue("message", MyComplaintsDetailViewActivity.this.response);
                            if (result.equals("1")) {
                                // The reload runs before the dismissal, so the list is requested
                                // even though the popup is still closing.
                                loadComplaints();
                                popupWindow.dismiss();
                            }
                            if (result.equals("0")) {
                                showErrorDialog();
                                popupWindow.dismiss();
                            }
                        }
                    });
                }

            }
        });

       // The picker handlers are attached after showing, and they write into the fields this
       // method just bound.
       statusInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickStatus("", statusOptions);

            }
        });
        serviceTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFeedback("", customerOptions);

            }
        });



    }

    /**
     * A new LoadingDialog replaces the field each time, so dismissProgress can only close the most
     * recent one.
     */
    private void showProgress() {
        hideKeyboard();
        progressDialog=new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * The null check covers replies that arrive when no dialog was ever created, such as a silent
     * loadComplaints.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        hideKeyboard();
    }
    /**
     * Failure callbacks do not reset message, so the text shown is whatever the last parsed reply
     * left there, or the generic text if none did.
     */
    public void showErrorDialog() {
        hideKeyboard();
        alertDialog = new MessageDialog(MyComplaintsDetailViewActivity.this);
        if (message != null && !message.equals("")) {
            alertDialog.setTitle("Oops");
            alertDialog.setMessage(message);

        } else {
            alertDialog.setTitle("Something Went Wrong");
            alertDialog.setMessage("Try again Later");

        }
        alertDialog.setButtonText("OK");
        // The dialog closes only through its OK callback.
        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }



   /**
    * Row listener handed to ChatAdapter; it opens the same popup layout filled with a row's values
    * and sends edits with that row's uid.
    */
   class ComplaintUpdatePopup implements FeedbackListener {


        @Override
        public void onComplaintSelected(String uid, String feedback, String complaint, String status) {
            View layout = getLayoutInflater().inflate(R.layout.chat_pop_up, null);
            complaintIdText = (FontTextView)layout.findViewById(R.id.complaintId);
            serviceTypeInput = (Edittext_ipay)layout.findViewById(R.id.service_type);
            complaintInput = (Edittext_ipay)layout.findViewById(R.id.complaintsText);
            statusInput = (Edittext_ipay)layout.findViewById(R.id.namecomplaints);
            confirmButton = (Button_ipay)layout.findViewById(R.id.btn_confirm);
            cancelButton  = (Button_ipay)layout.findViewById(R.id.btn_cancel);
            confirmButton.setText("Update");
            try {
                fontColor = session.getString("fontcolor");
                backgroundColor = session.getString("color");
                confirmButton.setBackgroundColor(Color.parseColor(fontColor));
                cancelButton.setBackgroundColor(Color.parseColor(fontColor));
                confirmButton.setTextColor(Color.parseColor(backgroundColor));
                cancelButton.setTextColor(Color.parseColor(backgroundColor));
            } catch (Exception e) {

            }
           // Uses the activity's current transaction id and status, not the row's own status.
           complaintIdText.setText(txnIdText.getText().toString()+"-"+statusText.getText().toString());

           popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            // Closes the popup window when touch outside of it - when looses focus
           popupWindow.setTouchable(true);
           popupWindow.setOutsideTouchable(true);



            // Removes default black background
           popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            // Sets the animation
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.getContentView().setFocusableInTouchMode(true);
            popupWindow.getContentView().setFocusable(true);

            popupWindow.showAtLocation(fab, Gravity.CENTER, 0, 0);

            statusInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickStatus("", statusOptions);

                }
            });
            serviceTypeInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickFeedback("", customerOptions);

                }
            });
            // Filled after the picker listeners are set; a later pick overwrites these values.
            complaintInput.setText(complaint);
            serviceTypeInput.setText(feedback);
            statusInput.setText(status);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // Sends whatever the three fields hold at tap time, with no empty check, together with
            // the row's uid.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showProgress();
                    HashMap<String, String> params = new HashMap<>();

                    params.put("type", "complaints_feedback");
                    params.put("status", statusInput.getText().toString());
                    params.put("description", complaintInput.getText().toString());
                    params.put("feedback", serviceTypeInput.getText().toString());
                    params.put("userid", session.getString("userid"));
                    params.put("uid", uid);
                    params.put("roleid", session.getString("roleid"));
                    params.put("admin_id", "10001");
                    params.put("eDevice", "ANDROID");
                    params.put("token", session.getString("token"));
                    params.put("parentid", session.getString("parent"));
                    params.put("txn_id", txnId);
                    Log.d("i", uid);
                    Log.d("s", statusInput.getText().toString());
                    RestClient.getApiService().getResponse(params).enqueue(new Callback<Object>() {
                        @Override
                        public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                            dismissProgress();
                            showErrorDialog();
                        }

                        @Override
                        public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                            dismissProgress();


                            MyComplaintsDetailViewActivity.this.response = RestClient.getGson().toJson(response.body());
                            String result = AppUtils.getJsonValue("Action", MyComplaintsDetailViewActivity.this.response);
                            message = AppUtils.getJsonValue("message", MyComplaintsDetailViewActivity.this.response);
                            Log.d("ComplainDetail", MyComplaintsDetailViewActivity.this.response);

                            // message is read a second time from the same string, giving the same
                            // value as the line above.
                            message = AppUtils.getJsonValue("message", MyComplaintsDetailViewActivity.this.response);
                            Log.d("Action", result);
                            if (result.equals("1")) {

                                loadComplaints();


                                popupWindow.dismiss();
                            }
                            // A "0" reply closes the popup before the error dialog is dismissed,
                            // so the typed edit is lost.
                            if (result.equals("0")) {
                                showErrorDialog();
                                popupWindow.dismiss();
                            }
                        }
                    });
                }
            });

        }
    }


}
