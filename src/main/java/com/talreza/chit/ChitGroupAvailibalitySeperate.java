/*
 * Fills a detail screen for one group from the shared store and lets the user ask to join it.
 * onCreate binds the views, sets fonts on labels and values, and copies the store's fields into
 * the views once. A tap on the payment button opens a confirmation dialog. Its "Yes" button saves
 * the group id in a field and calls saveJoinRequest, which sends the request and shows a success
 * alert or an error dialog, depending on the reply's "Action" field. The groupId and message
 * fields carry values from one step to the next, so each must be set before the method that reads
 * it runs.
 */
package com.talreza.chit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import app.report.StockRequestState;
import callback.OkCallback;
import retrofit2.Callback;
import retrofit2.Response;
import listeners.DialogCallback;
import summaryCard.MessageDialog;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the details of one group read from StockRequestState's store details and lets the user ask to
 * join it. The map is read by the keys "name", "total_members", "added_members", "start_date",
 * "end_date", "amount", "due_amt", "year", "months" and "id".
 */
public class ChitGroupAvailibalitySeperate extends AppCompatActivity {
    /**
     * Labels and headings, styled below mostly with the light font.
     */
    FontTextView headerTotalMembers,headerStartDateLabel,headerEndDateLabel,groupMonth,groupEndDate,groupStartDate,groupDueMonths,groupTotalMembers,groupNameValue,groupTotalAmount,headerDueAmount,perDayAmount,headerTotalAmount,groupAmount,groupYear,headerGroupName,titleView,headerLastPayDate;
    /**
     * Value fields, styled below with the medium font.
     */
    ViaTextViewBold startDateValue,endDateValue,monthsCount,headerGroup,headerAmount,headerYear,headerMonth,totalAmount,dueAmount,groupName,headerDueMonths,headerTotalMem,headerTotalMonths,yearDayValue,totalMembersCount,addedMembersCount,headerEndDate,headerStartDate;
    RelativeLayout chitLayout2;
    LinearLayout chitLayout1;
    Toolbar toolbar;
    SessionManager session;
    Button_ipay paymentButton;
    ArrayList<String> entries;
    /**
     * One builder is kept for the activity's lifetime; each tap sets its message and buttons again
     * before a new dialog is created.
     */
    AlertDialog.Builder alertBuilder;
    /**
     * groupId is set only in the dialog's "Yes" handler and read by saveJoinRequest; message
     * carries the server's text into the dialogs.
     */
    String response,message,groupId;
    MessageDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chirgroupavailibality);
        headerTotalAmount=findViewById(R.id.headertotalamount);
        groupName=findViewById(R.id.groupname);
        headerDueAmount=findViewById(R.id.headerdeuamount);
        perDayAmount=findViewById(R.id.perdayamountvalue);

        headerGroupName=(FontTextView) findViewById(R.id.headergroupname);
        totalAmount=findViewById(R.id.totalamountvalue);
        dueAmount=findViewById(R.id.dueamountvalue);
        headerTotalMembers=findViewById(R.id.headertotalmembers);
        totalMembersCount=findViewById(R.id.totalmemberscount);
        headerStartDateLabel=findViewById(R.id.headerstartdate1);
        endDateValue=findViewById(R.id.enddatecount);
        startDateValue=findViewById(R.id.startdatevalue);
        headerEndDateLabel=findViewById(R.id.headerenddate1);
        monthsCount=findViewById(R.id.monthscount);
        headerLastPayDate=findViewById(R.id.headerlastpaydatevalue);
        groupNameValue=findViewById(R.id.groupnamevalue);
        entries=new ArrayList<>();
        groupMonth=findViewById(R.id.groupmonthvalue);
        groupYear=findViewById(R.id.groupyearvvalue);
        groupAmount=findViewById(R.id.groupamountvvalue);
        headerGroup=findViewById(R.id.headergroup);
        headerMonth=findViewById(R.id.headermonth);
        addedMembersCount=findViewById(R.id.memberaddedlayout);
        headerYear=findViewById(R.id.headeryear);
        headerAmount=findViewById(R.id.headeramount);
        headerTotalMonths=findViewById(R.id.headertotalmonths);
        headerTotalMem=findViewById(R.id.headertotalmem);
        headerDueMonths=findViewById(R.id.headerduemonths);
        headerStartDate=findViewById(R.id.headerstartdate);
        headerEndDate=findViewById(R.id.headerenddate);
        groupTotalAmount=findViewById(R.id.grouptotalamountvvalue);
        groupTotalMembers=findViewById(R.id.grouptotalmembersvvalue);
        groupDueMonths=findViewById(R.id.groupduemonthsvvalue);
        yearDayValue=findViewById(R.id.yeardayvalue);
        groupStartDate=findViewById(R.id.groupstartdatevvalue);
        groupEndDate=findViewById(R.id.groupenddatevvalue);
        toolbar=findViewById(R.id.toolbar1);
        chitLayout1=findViewById(R.id.chitlayout1);
        chitLayout2=findViewById(R.id.chitlayout2);
        paymentButton=findViewById(R.id.chitpayment);
        session=new SessionManager(ChitGroupAvailibalitySeperate.this);
        // Confirmation dialogs built from this builder use the app's AlertDialogTheme style.
        alertBuilder = new AlertDialog.Builder(ChitGroupAvailibalitySeperate.this, R.style.AlertDialogTheme);
        titleView=(FontTextView)findViewById(R.id.toolbar_title);
        titleView.setText("Group Info");
        // createFromAsset throws if a font file is missing from assets, so these paths must match
        // the packaged fonts.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/light.ttf");
        final Typeface googleTypeface = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        final Typeface numersicTypeface = Typeface.createFromAsset(getAssets(), "fonts/nova_bold.ttf");
        final Typeface numbersTypeface = Typeface.createFromAsset(getAssets(), "fonts/medium.ttf");
        // The light typeface goes to labels, headings and the title; numbersTypeface, from
        // medium.ttf, goes to the values and header cells.
        headerTotalMembers.setTypeface(typeface);
        headerGroupName.setTypeface(typeface);
        totalMembersCount.setTypeface(numbersTypeface);
        groupName.setTypeface(numbersTypeface);
        headerTotalAmount.setTypeface(typeface);
        totalAmount.setTypeface(numbersTypeface);
        headerDueAmount.setTypeface(typeface);
        headerLastPayDate.setTypeface(typeface);
        dueAmount.setTypeface(numbersTypeface);
        perDayAmount.setTypeface(typeface);
        endDateValue.setTypeface(numbersTypeface);
        startDateValue.setTypeface(numbersTypeface);
        headerStartDateLabel.setTypeface(typeface);
        headerEndDateLabel.setTypeface(typeface);
        monthsCount.setTypeface(numbersTypeface);
        titleView.setTypeface(typeface);
        groupNameValue.setTypeface(typeface);
        groupMonth.setTypeface(typeface);
        groupYear.setTypeface(typeface);
        groupAmount.setTypeface(typeface);
        groupTotalAmount.setTypeface(typeface);
        groupTotalMembers.setTypeface(typeface);
        groupDueMonths.setTypeface(typeface);
        groupStartDate.setTypeface(typeface);
        groupEndDate.setTypeface(typeface);
        headerGroup.setTypeface(numbersTypeface);
        headerMonth.setTypeface(numbersTypeface);
        headerAmount.setTypeface(numbersTypeface);
        headerTotalMonths.setTypeface(numbersTypeface);
        headerYear.setTypeface(numbersTypeface);
        headerTotalMem.setTypeface(numbersTypeface);
        headerDueMonths.setTypeface(numbersTypeface);
        headerStartDate.setTypeface(numbersTypeface);
        headerEndDate.setTypeface(numbersTypeface);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // AppUtils.returnScreen is set before finishing, so the screen that reopens can tell the
                // user came back from the group screen. It is set only on the toolbar tap, not on
                // a system back press.
                AppUtils.returnScreen="group";

                finish();
            }
        });
        // The views are filled only when the store holds a non-empty map; otherwise they keep
        // their layout defaults. The fields are copied once, so later changes to the store are not
        // shown.
        if(StockRequestState.getInstance().getStoreDetails()!=null && StockRequestState.getInstance().getStoreDetails().size()>0) {
            groupName.setText(StockRequestState.getInstance().getStoreDetails().get("name"));
            totalMembersCount.setText(StockRequestState.getInstance().getStoreDetails().get("total_members"));
            addedMembersCount.setText(StockRequestState.getInstance().getStoreDetails().get("added_members"));
            startDateValue.setText(StockRequestState.getInstance().getStoreDetails().get("start_date"));
            endDateValue.setText(StockRequestState.getInstance().getStoreDetails().get("end_date"));
            // The amount gets a rupee prefix, so "5000" shows as "₹ 5000"; a missing key shows as
            // "₹ null" through string concatenation.
            totalAmount.setText("₹ "+StockRequestState.getInstance().getStoreDetails().get("amount"));
            dueAmount.setText("₹ "+StockRequestState.getInstance().getStoreDetails().get("due_amt"));
            yearDayValue.setText(StockRequestState.getInstance().getStoreDetails().get("year"));
            monthsCount.setText(StockRequestState.getInstance().getStoreDetails().get("months"));
        }

        paymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The group name is read again when the button is tapped, so it reflects whatever
                // the store holds at that moment rather than what was shown at onCreate. If the
                // store details are null here, the tap does nothing.
                if(StockRequestState.getInstance().getStoreDetails()==null) {
                    return;
                }
                // setCancelable(false) means back or an outside touch can't close the dialog; the
                // user must pick Yes or No.
                alertBuilder.setMessage("Are you Sure You want to Join in Group "+ StockRequestState.getInstance().getStoreDetails().get("name"))
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The id is read when Yes is tapped, so it comes from the store at
                                // that moment.
                                groupId = StockRequestState.getInstance().getStoreDetails().get("id");
                                saveJoinRequest();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //  Action for 'NO' Button
                                dialog.cancel();
                            }
                        });
                //Creating dialog box
                android.app.AlertDialog alert = alertBuilder.create();
                //Setting the title manually
                alert.setTitle("");
                // A new AlertDialog is created and shown on each tap, so repeated taps stack
                // separate dialogs.
                alert.show();
            }
        });
    }
    public void saveJoinRequest(){
        // The progress dialog is dismissed in both callbacks below.
        ProgressDialogHelper.getInstance().show(ChitGroupAvailibalitySeperate.this,"Please Wait","While Processing");
        HashMap<String, String> headerMap=new HashMap<>();
        // Unlike the list request, this one sends the group id and no network values.
        headerMap.put("type","Saving_Join_Request");
        headerMap.put("eDevice","ANDROID");
        headerMap.put("groupid",groupId);
        headerMap.put("userid",session.getString("userid"));
        headerMap.put("admin_id","10001");
        headerMap.put("roleid",session.getString("roleid"));
        headerMap.put("token",session.getString("token"));
        // This call uses RestClient.getApiService(), not the client used by the list screen.
        RestClient.getApiService().getResponse(headerMap).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                // A failed call only dismisses the progress dialog; nothing is logged and no
                // message is shown.
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response1) {
                try{
                    ProgressDialogHelper.getInstance().dismiss();
                    response= new String();
                    // As on the list screen, the body is serialized back to a JSON string so
                    // fields can be read by name.
                    response=RestClient.getGson().toJson(response1.body());
                    Log.d("stocktrasnfer",""+response);
                    String action = AppUtils.getJsonValue("Action", response);
                    // "1" shows the server's message as a success alert; every other value shows
                    // it in the error dialog.
                    if(action.equals("1")){
                        message=AppUtils.getJsonValue("message",response);
                        showSuccessDialog();
                    }else {
                        message = AppUtils.getJsonValue("message", response);
                        showErrorDialog();
                    }
                }catch (Exception e){
                    // Parse or display errors are only printed; the progress dialog was dismissed
                    // first, so the screen is not left blocked.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Any exception while building or showing the dialog is caught and printed instead of
     * propagating.
     */
    public void showErrorDialog() {
        try {
            dialog = new MessageDialog(ChitGroupAvailibalitySeperate.this);
            dialog.setTitle("Oops");
            dialog.setMessage(message);
            dialog.setButtonText("OK");
            dialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }catch (Exception ex){
            ex.printStackTrace();
        }


    }
    /**
     * Success uses ProgressDialogHelper's alert instead of MessageDialog; Ok closes the alert and
     * the user stays on this screen.
     */
    public void showSuccessDialog(){
        ProgressDialogHelper.getInstance().showAlert(ChitGroupAvailibalitySeperate.this,"",message,"Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismissAlert();
            }
        });
    }
}
