/*
 * Shows one transaction's details, read from the hosting activity's intent extras, and offers
 * three follow-up actions: downloading the receipt, emailing it and raising a complaint.
 * onCreateView fills the views, chooses which actions are visible from the status, category and
 * description, Base64-encodes the two ids once, and registers a download-complete receiver that
 * onDestroy removes. The receipt path runs from a tap through an optional storage-permission
 * request to DownloadManager; the receiver then queries the finished download and opens it in a
 * viewer. The complaint path loads complaint types from the server, opens a popup, lets the user
 * pick a type from a list dialog and posts the complaint, while the email path posts an address
 * with the encoded ids. The complaint calls share the responseBody, errorMessage and
 * complaintTypes fields, so showErrorDialog shows whatever message the last complaint call stored.
 */
package app.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import listeners.DialogCallback;
import androidx.core.content.ContextCompat;
import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;
import callback.OkCallback;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.gson.reflect.TypeToken;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

/**
 * Most fields are views bound in onCreateView or widgets bound when a dialog is built, and click
 * handlers and network callbacks read them later. Each handler therefore depends on the method
 * that binds its widgets having run first: registerComplaint reads nameEdit and complaintEdit,
 * which only showComplaintPopup assigns.
 */
public class TransactionDetailFragment extends Fragment {

    String moneyValue = "";
    FontTextView txnIdText,idText, opIdText,customerNumberText,agentNameText,
            statusText,nameValueText,accountText,bookingText,dateText,orderIdText,openingBalanceText,
            txnOpeningBalanceText,chargedAmountText,orderDateText,txnAmountText,
            amountText,chargedAmtText,txtResponseMsg,complaintLabelText,opIdLabelText
            ,accountLabelText,nameLabelText;
    ViaTextViewBold responseMsgText;
    RelativeLayout cancelButton,bookingStatusLayout,confirmButton,customerNumberLayout,balanceLayout;
    Button_ipay confirmButtonView,cancelButtonView;

    PopupWindow popupWindow;
    Edittext_ipay serviceTypeEdit,complaintEdit,nameEdit,emailEdit;
    /**
     * selectedComplaintType is set by the list dialog's click listener and sent as the complaint
     * type. errorMessage holds the server message from the latest complaint call and is what
     * showErrorDialog displays.
     */
    String selectedComplaintType,complaintText,responseBody,errorMessage;
    TextInputLayout serviceTypeLayout;
    MessageDialog messageDialog;
    /**
     * complaintTypes holds the "complaint" texts from the last complaint_types response, in
     * response order, and feeds the list dialog.
     */
    ArrayList<String> complaintTypes;
    ArrayList<HashMap<String, String>> responseMaps,complaintMaps;
    /**
     * Replaced on every showProgress call, so dismissProgress closes only the most recently
     * created dialog.
     */
    LoadingDialog progressDialog;
    SessionManager session;
    ImageView viewReceiptBtn;
    StringBuilder openingAmountBuilder,orderAmountBuilder,chargedAmountBuilder;
    String openingBalanceBuilder,category,accountNo,operatorId,mobileNo,optional1Value,optional3Value;
    LinearLayout complaintLayout,receiptLayout,emailLayout;
    /**
     * Kept in a field so that onDestroy can unregister the same receiver instance that
     * registerDownloadReceiver registered.
     */
    BroadcastReceiver downloadReceiver;
    private DownloadManager downloadManager;
    /**
     * Id returned by the latest DownloadManager enqueue call.
     */
    private long downloadId;
    /**
     * onRequestPermissionsResult acts only on results that carry this request code.
     */
    private int permissionRequestCode = 200;
    /**
     * Server message from the latest email-receipt response; showResponseMessage displays it.
     */
    private String responseMessage = "";
    /**
     * Base64 forms of the "id" and "transid" extras. They are set once in onCreateView and sent
     * with both the receipt download and the email request.
     */
    String encodedId = "";
    String encodedTxnId = "";
    private final int MEGABYTE = 1024 * 1024;
    /**
     * The email dialog currently on screen; sendReceiptEmail's callback dismisses it after any
     * server response.
     */
    androidx.appcompat.app.AlertDialog emailDialog;
    androidx.appcompat.app.AlertDialog.Builder emailDialogBuilder;

    /**
     * Packs name, age and the int value into a new fragment's argument bundle under the keys
     * shown.
     */
    public static TransactionDetailFragment newInstance(String name, int int_value, String age, ArrayList<String> list) {
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("age", age);
        args.putInt("ïvalue",int_value);
        TransactionDetailFragment transactionDetailFragment = new TransactionDetailFragment();
        transactionDetailFragment.setArguments(args);
        return transactionDetailFragment;
    }
    /**
     * Inflates the layout, binds the views and, when the activity's intent has extras, fills them
     * and wires the click handlers. An exception in the outer try is printed and the rest of setup
     * is skipped, including applyFontColor and registerDownloadReceiver, but the inflated view is
     * still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.transaction_booking_detail, container, false);
        try{
            viewReceiptBtn = (ImageView)view.findViewById(R.id.viewRecepitBtn);
            receiptLayout = (LinearLayout)view.findViewById(R.id.receiptLayout);
            bookingStatusLayout = (RelativeLayout)view.findViewById(R.id.booking_status);
            cancelButton = (RelativeLayout)view.findViewById(R.id.txn);
            txnAmountText = (FontTextView)view.findViewById(R.id.txn_amt);
            txnIdText = (FontTextView)view.findViewById(R.id.txn_id);
            idText = (FontTextView)view.findViewById(R.id.id);
            statusText = (FontTextView)view.findViewById(R.id.status);
            bookingText = (FontTextView)view.findViewById(R.id.booking);
            amountText = (FontTextView)view.findViewById(R.id.amount);
            complaintLayout = (LinearLayout)view.findViewById(R.id.ll_complaint);
            chargedAmtText = (FontTextView)view.findViewById(R.id.charged_amt);
            customerNumberLayout = (RelativeLayout)view.findViewById(R.id.customernumberlayout);
            customerNumberText = (FontTextView)view.findViewById(R.id.customernumber);
            chargedAmountText = (FontTextView)view.findViewById(R.id.charged_amount);

            txnOpeningBalanceText = (FontTextView)view.findViewById(R.id.txn_opening_balance);
            openingBalanceText = (FontTextView)view.findViewById(R.id.opening_balance);
            orderDateText = (FontTextView)view.findViewById(R.id.order_date);
            responseMsgText = (ViaTextViewBold)view.findViewById(R.id.response_msg);
            dateText = (FontTextView)view.findViewById(R.id.date);
            orderIdText = (FontTextView)view.findViewById(R.id.o_id);
            // The session supplies domain, user id, token, role, parent and colors for every later
            // request and styling step.
            session = new SessionManager(getActivity());
            txtResponseMsg = (FontTextView) view.findViewById(R.id.txt_response_msg);
            complaintLabelText = (FontTextView)view.findViewById(R.id.complaintLabel);
            opIdLabelText = (FontTextView)view.findViewById(R.id.opidLabel);
            opIdText = (FontTextView)view.findViewById(R.id.opid);
            accountLabelText = (FontTextView)view.findViewById(R.id.accountLabel);
            accountText = (FontTextView)view.findViewById(R.id.account);
            nameLabelText = (FontTextView)view.findViewById(R.id.nameLabel);
            nameValueText = (FontTextView)view.findViewById(R.id.nameText);
            emailLayout = (LinearLayout)view.findViewById(R.id.emailLayout);
            confirmButton = (RelativeLayout)view.findViewById(R.id.txn_details);
            balanceLayout = (RelativeLayout)view.findViewById(R.id.rl_balance);

            // Default icon; when extras are present, the status check below replaces it with the
            // success or pending icon.
            statusText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.ic_success),null, null, null);
            // These start as empty strings so that, without extras, later reads such as the agent
            // line in showComplaintPopup see "" instead of null.
            category = new String();
            accountNo = new String();
            operatorId = new String();

            // Population of the views and every click handler depend on extras. Without them the
            // views keep their layout defaults and no action can be started.
            if(getActivity().getIntent().getExtras() !=null) {

                accountNo = getActivity().getIntent().getStringExtra("accountno");
                operatorId = getActivity().getIntent().getStringExtra("opid");
                mobileNo = getActivity().getIntent().getStringExtra("accountno");
                optional1Value = getActivity().getIntent().getStringExtra("optional1");
                optional3Value = getActivity().getIntent().getStringExtra("optional3");

                moneyValue = getActivity().getIntent().getStringExtra("moeny");

                openingBalanceBuilder = getActivity().getIntent().getStringExtra("servicetype");

                // Falls back to "" when the key is absent, so the equalsIgnoreCase checks on
                // category below have a non-null receiver.
                if (getActivity().getIntent().getExtras().containsKey("category"))
                    category = getActivity().getIntent().getStringExtra("category");
                else
                    category = "";

                // Failures while filling these optional rows are ignored, so the fields after this
                // block are still set.
                try {

                    // Each optional row follows the same rule: a non-null, non-empty value shows
                    // the row with that value; otherwise the row is hidden, and any placeholder
                    // text set on it stays invisible.
                    if((operatorId != null && operatorId.length() > 0)) {
                        opIdLabelText.setVisibility(View.VISIBLE);
                        opIdText.setVisibility(View.VISIBLE);
                        opIdText.setText(operatorId);
                    }else{
                        opIdLabelText.setVisibility(View.GONE);
                        opIdText.setVisibility(View.GONE);
                        opIdText.setText("No Operator ID");
                    }

                    if((optional1Value != null && optional1Value.length() > 0)) {
                        customerNumberLayout.setVisibility(View.VISIBLE);
                        customerNumberText.setVisibility(View.VISIBLE);
                        customerNumberText.setText(optional1Value);
                    }else{
                        customerNumberLayout.setVisibility(View.GONE);
                    }

                    // The account row prefers mobileNo and falls back to accountNo; with neither
                    // it is hidden.
                    if((mobileNo != null && mobileNo.length() > 0)) {
                        accountLabelText.setVisibility(View.VISIBLE);
                        accountText.setVisibility(View.VISIBLE);
                        accountText.setText(mobileNo);
                    }else if((accountNo != null && accountNo.length() > 0)) {
                        accountLabelText.setVisibility(View.VISIBLE);
                        accountText.setVisibility(View.VISIBLE);
                        accountText.setText(accountNo);
                    }else{
                        accountLabelText.setVisibility(View.GONE);
                        accountText.setVisibility(View.GONE);
                        accountText.setText("No Mobile Number");
                    }

                    if((optional3Value != null && optional3Value.length() > 0)) {
                        nameLabelText.setVisibility(View.VISIBLE);
                        nameValueText.setVisibility(View.VISIBLE);
                        nameValueText.setText(optional3Value);
                    }else{
                        nameLabelText.setVisibility(View.GONE);
                        nameValueText.setVisibility(View.GONE);
                        nameValueText.setText("No Name Found");
                    }

                }catch (Exception e)
                {

                }

                idText.setText(getActivity().getIntent().getStringExtra("transid"));
                statusText.setText(getActivity().getIntent().getStringExtra("orderstatus"));
                // Each amount gets the rupee sign and a space in front, so an "orderamt" extra of
                // "250" shows "₹ 250". A missing extra appends the text "null", as
                // StringBuilder.append does for a null String.
                orderAmountBuilder = new StringBuilder();
                orderAmountBuilder.append("\u20B9" + " ");
                orderAmountBuilder.append(getActivity().getIntent().getStringExtra("orderamt"));

                chargedAmountBuilder = new StringBuilder();
                chargedAmountBuilder.append("\u20B9" + " ");
                chargedAmountBuilder.append(getActivity().getIntent().getStringExtra("chargedamt"));

                amountText.setText(orderAmountBuilder);
                chargedAmountText.setText(chargedAmountBuilder);

                openingAmountBuilder = new StringBuilder();
                openingAmountBuilder.append("\u20B9" + " ");
                openingAmountBuilder.append(getActivity().getIntent().getStringExtra("openingbal"));
                // The description is shown as it is and also drives the complaint-row visibility
                // below. If it is missing, equals throws and the outer catch skips the rest of
                // setup.
                responseMsgText.setText(getActivity().getIntent().getStringExtra("error_description"));

                // These are exact, case-sensitive matches. Only "Transaction Under Process" and
                // "Transaction Successful" show the complaint row, and a description matching none
                // of them leaves the row at its layout visibility.
                if(getActivity().getIntent().getStringExtra("error_description").equals("Refund Successful")){
                    complaintLayout.setVisibility(View.GONE);
                }else if(getActivity().getIntent().getStringExtra("error_description").equals("Transaction Under Process")){
                    complaintLayout.setVisibility(View.VISIBLE);
                } else if(getActivity().getIntent().getStringExtra("error_description").equals("Refund Successful")){
                    complaintLayout.setVisibility(View.GONE);
                }else if(getActivity().getIntent().getStringExtra("error_description").equals("Transaction Successful")){
                    complaintLayout.setVisibility(View.VISIBLE);
                }else if(getActivity().getIntent().getStringExtra("error_description").equals("Duplicate Transaction")){
                    complaintLayout.setVisibility(View.GONE);
                }

                // Runs after the description checks, so a non-SUCCESS status hides the complaint
                // row whatever the description said: "Transaction Successful" with status "FAILED"
                // ends hidden. The status must equal "SUCCESS" exactly, including case.
                if(getActivity().getIntent().getStringExtra("orderstatus").equals("SUCCESS"))
                {
                    // Receipt and email actions appear only for these three categories, compared
                    // ignoring case, so "recharge" also qualifies. Any other category hides both.
                    if(category.equalsIgnoreCase("RECHARGE") || category.equalsIgnoreCase("MONEY TRANSFER") || category.equalsIgnoreCase("BILL PAYMENT"))
                    {
                        receiptLayout.setVisibility(View.VISIBLE);
                        emailLayout.setVisibility(View.VISIBLE);
                    }else{
                        receiptLayout.setVisibility(View.GONE);
                        emailLayout.setVisibility(View.GONE);
                    }
                    statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_success,0,0,0);
                }
                else
                {
                    complaintLayout.setVisibility(View.GONE);
                    receiptLayout.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.GONE);
                    statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pay_pending,0,0,0);
                }

                openingBalanceText.setText(openingAmountBuilder);
                dateText.setText(getActivity().getIntent().getStringExtra("reqdate"));

                // The popup is not opened here. loadComplaintTypes fetches the types first and
                // opens the popup from its response callback.
                complaintLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        loadComplaintTypes();
                    }
                });

                // Encoded once so that the download URL and the email request use the same values.
                // A null extra makes the encoder throw, and setup then ends in the outer catch.
                encodeTxnId(getActivity().getIntent().getStringExtra("transid"));
                encodeId(getActivity().getIntent().getStringExtra("id"));

                // Each tap builds a new dialog and rebinds emailEdit and emailDialog, which
                // sendReceiptEmail and its callback read.
                emailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        emailDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.send_email_layout, null);
                        emailDialogBuilder.setView(dialogView);
                        ViaTextViewBold message = (ViaTextViewBold)dialogView.findViewById(R.id.sendReceiptLabel);
                        emailEdit = (Edittext_ipay)dialogView.findViewById(R.id.emailEdittext);
                        Button_ipay sendButton = (Button_ipay)dialogView.findViewById(R.id.sendBtn);
                        Button_ipay cancelButton = (Button_ipay)dialogView.findViewById(R.id.cancelBtn);
                        emailDialog = emailDialogBuilder.create();
                        emailDialog.show();
                        sendButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view)
                            {
                                // An empty address shows a toast and sends nothing. The dialog
                                // stays open until the server answers or the user cancels.
                                if(emailEdit.getText().toString().equals(""))
                                    Toast.makeText(getActivity(),"Please Enter The Email Id", Toast.LENGTH_SHORT).show();
                                else
                                sendReceiptEmail();
                            }
                        });

                        cancelButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                emailDialog.dismiss();
                            }
                        });
                    }
                });

                // From API 23 to 32 the storage permissions are checked at run time; if they are
                // missing, the download restarts in onRequestPermissionsResult after the user
                // grants them. From API 33 they are granted no more, and the download starts
                // without them.
                viewReceiptBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            if (!hasStoragePermission()) {
                                // Request permission
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            } else {
                                showProgress();
                                // trim removes the line break that Base64.DEFAULT appends, which
                                // would otherwise end up inside the URL. For example, a "transid"
                                // of "T1" encodes to "VDE=" plus a newline and is sent as
                                // txnid=VDE=.
                                String downloadUrl = session.getString("domain")+"/invoice?txnid="+encodedTxnId.trim()+"&id="+encodedId.trim();
                                downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                                request.setTitle(getActivity().getIntent().getStringExtra("transid"));
                                // The download runs in the system service, and the progress dialog
                                // stays up until a completion broadcast reaches downloadReceiver.
                                downloadId = downloadManager.enqueue(request);
                            }
                        } else {
                            // Reached below API 23 and from API 33 on; the request is built the
                            // same way as in the granted branch above.
                            showProgress();
                            String downloadUrl = session.getString("domain")+"/invoice?txnid="+encodedTxnId.trim()+"&id="+encodedId.trim();
                            downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                            request.setTitle(getActivity().getIntent().getStringExtra("transid"));
                            downloadId = downloadManager.enqueue(request);
                        }

                    }
                });

            }

            // Both run only when nothing in the setup above threw.
            applyFontColor();
            registerDownloadReceiver();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister the BroadcastReceiver when the fragment is destroyed
        if (downloadReceiver != null) {
            getActivity().unregisterReceiver(downloadReceiver);
        }
    }

    /**
     * Only the first result, the write permission in the order requested, decides the outcome.
     * When it is granted, the same download as the button handler starts; otherwise a
     * non-cancelable dialog points the user to the app's settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showProgress();
                String downloadUrl = session.getString("domain")+"/invoice?txnid="+encodedTxnId.trim()+"&id="+encodedId.trim();
                downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                request.setTitle(getActivity().getIntent().getStringExtra("transid"));
                downloadId = downloadManager.enqueue(request);
            } else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DatePickerDialogTheme);
                builder.setTitle("Permissions Required")
                        .setMessage(
                                "You have forcefully denied some of the required permissions " +
                                        "for this action. Please open settings, go to permissions and allow storage.")
                        .setPositiveButton(
                                "Settings",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens this app's details screen in system settings,
                                        // where the storage permission can be turned on.
                                        Intent intent =
                                                new Intent(
                                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                        Uri.fromParts("package", getActivity().getPackageName(), null));
                                        startActivityForResult(intent, 102);
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel shows the same dialog again, and because of
                                // setCancelable(false) back presses and outside taps do not close
                                // it, so the user leaves only through Settings.
                                builder.show();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();

            }
        }
    }

    /**
     * The receiver is registered for every download-complete broadcast, not just this fragment's
     * downloads. Any such broadcast closes the progress dialog and triggers a status check for the
     * id it carries.
     */
    void registerDownloadReceiver() {
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    dismissProgress();
                    // The id comes from the broadcast and is 0 when absent; this local shadows the
                    // downloadId field.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    checkDownloadStatus(context, downloadId);
                }
            }
        };

        getContext().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Looks up the download by id and opens the file only when its status is successful and a
     * local URI exists. Failed, missing or still-running entries are left without any message.
     */
    private void checkDownloadStatus(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // No row means DownloadManager has no entry for that id, and nothing is opened.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String mimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                if (localUri != null) {
                    openDownloadedFile(context, Uri.parse(localUri), mimeType);
                }
            }
        }
        // Closed whether or not a row was found.
        cursor.close();
    }

    /**
     * Hands the file to whichever installed app handles its MIME type.
     */
    private void openDownloadedFile(Context context, Uri fileUri, String mimeType) {
        if (fileUri != null) {
            if ("file".equals(fileUri.getScheme())) {
                fileUri = FileProvider.getUriForFile(
                        context,
                        "com.freshdesk.helpdesk.provider",
                        new File(fileUri.getPath()));
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, mimeType);
            // Gives the viewing app temporary read access to the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Unable to open file", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts an email-receipt request with the session credentials, both encoded ids and the
     * trimmed address. Action "1" shows the server's message, while "0" and any other value only
     * close the progress dialog. The email dialog closes after any response but stays open on a
     * network failure.
     */
    private void sendReceiptEmail() {
        showProgress();
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("admin_id", "10001");
        requestMap.put("userid", session.getString("userid"));
        requestMap.put("token", session.getString("token"));
        requestMap.put("eDevice", "ANDROID");
        requestMap.put("type", "emailreceipt");
        requestMap.put("id", encodedId.trim());
        requestMap.put("txnid", encodedTxnId.trim());
        requestMap.put("email", emailEdit.getText().toString().trim());
        requestMap.put("appversion", "1.0.6");
        requestMap.put("appversioncode", AppUtils.appVersionCode);
        RestClient.getApiService().getResponse(requestMap).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
            // The body is turned back into JSON text so that fields can be read from it by key.
            responseBody = RestClient.getGson().toJson(response.body());
            String actionValue = AppUtils.getJsonValue("Action",responseBody);
            responseMessage = AppUtils.getJsonValue("message",responseBody);
            dismissProgress();
             Log.d("Res",responseBody);
            if(actionValue.equals("0"))
                {
                    dismissProgress();
                }
                else if(actionValue.equals("1"))
                {
                    dismissProgress();
                    showResponseMessage();
                }
                else
                {
                    dismissProgress();
                }
                emailDialog.dismiss();
            }
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable error) {
                // errorMessage is not set here, so the dialog shows the message left by the last
                // complaint call, or the generic text when none is stored.
                dismissProgress();
                showErrorDialog();
            }
        });
    }

    /**
     * A new LoadingDialog is created on every call and stored in progressDialog.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Needs an earlier showProgress call, since progressDialog is null until the first one; it
     * closes only the latest dialog.
     */
    private void dismissProgress() {
        progressDialog.dismiss();
    }

    /**
     * True only when both the write and the read external-storage permissions are granted. If
     * either is missing, the caller requests both.
     */
    private boolean hasStoragePermission() {
        int permission1 = ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission2 = ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.READ_EXTERNAL_STORAGE);
        return permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Base64-encodes the UTF-8 bytes of the input into encodedTxnId; DEFAULT mode adds padding and
     * a trailing line break, which callers strip with trim. UTF-8 must be supported on every Java
     * platform, so the catch is not reached for that reason. A null input throws
     * NullPointerException, which this catch does not handle.
     */
    public void encodeTxnId(String originalInput)
    {
        try {
            byte[] data = originalInput.getBytes("UTF-8");
            encodedTxnId = Base64.encodeToString(data, Base64.DEFAULT);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same encoding as encodeTxnId, stored in encodedId.
     */
    public void encodeId(String originalInput)
    {
        try {
            byte[] data = originalInput.getBytes("UTF-8");
            encodedId = Base64.encodeToString(data, Base64.DEFAULT);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A stored "#ffffff" is replaced by black on these views, and any other non-empty value is
     * parsed as given; null or empty leaves the layout colors. If parseColor rejects the value, it
     * throws on the first view, so no view changes color and the exception is only printed.
     */
    void applyFontColor()
    {
        try{
            String fontColor = session.getString("fontcolor");
            if ((fontColor != null) && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    txnIdText.setTextColor(Color.parseColor("#000000"));
                    idText.setTextColor(Color.parseColor("#000000"));
                    bookingText.setTextColor(Color.parseColor("#000000"));
                    statusText.setTextColor(Color.parseColor("#000000"));
                    txnAmountText.setTextColor(Color.parseColor("#000000"));
                    amountText.setTextColor(Color.parseColor("#000000"));
                    chargedAmtText.setTextColor(Color.parseColor("#000000"));
                    chargedAmountText.setTextColor(Color.parseColor("#000000"));
                    txnOpeningBalanceText.setTextColor(Color.parseColor("#000000"));
                    openingBalanceText.setTextColor(Color.parseColor("#000000"));
                    orderDateText.setTextColor(Color.parseColor("#000000"));
                    dateText.setTextColor(Color.parseColor("#000000"));
                    orderIdText.setTextColor(Color.parseColor("#000000"));
                    responseMsgText.setTextColor(Color.parseColor("#000000"));
                    txtResponseMsg.setTextColor(Color.parseColor("#000000"));
                    complaintLabelText.setTextColor(Color.parseColor("#000000"));
                    opIdLabelText.setTextColor(Color.parseColor("#000000"));
                    opIdText.setTextColor(Color.parseColor("#000000"));
                    accountLabelText.setTextColor(Color.parseColor("#000000"));
                    accountText.setTextColor(Color.parseColor("#000000"));
                }
                else {
                    txnIdText.setTextColor(Color.parseColor(fontColor));
                    idText.setTextColor(Color.parseColor(fontColor));
                    bookingText.setTextColor(Color.parseColor(fontColor));
                    statusText.setTextColor(Color.parseColor(fontColor));
                    txnAmountText.setTextColor(Color.parseColor(fontColor));
                    amountText.setTextColor(Color.parseColor(fontColor));
                    chargedAmtText.setTextColor(Color.parseColor(fontColor));
                    chargedAmountText.setTextColor(Color.parseColor(fontColor));
                    txnOpeningBalanceText.setTextColor(Color.parseColor(fontColor));
                    openingBalanceText.setTextColor(Color.parseColor(fontColor));
                    orderDateText.setTextColor(Color.parseColor(fontColor));
                    dateText.setTextColor(Color.parseColor(fontColor));
                    orderIdText.setTextColor(Color.parseColor(fontColor));
                    responseMsgText.setTextColor(Color.parseColor(fontColor));
                    txtResponseMsg.setTextColor(Color.parseColor(fontColor));
                    complaintLabelText.setTextColor(Color.parseColor(fontColor));
                    opIdLabelText.setTextColor(Color.parseColor(fontColor));
                    opIdText.setTextColor(Color.parseColor(fontColor));
                    accountLabelText.setTextColor(Color.parseColor(fontColor));
                    accountText.setTextColor(Color.parseColor(fontColor));
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows a list dialog of the given items. Tapping one stores it in selectedComplaintType,
     * writes it into serviceTypeEdit and resets the hint color that failed validation had turned
     * red. show() returns at once, so the returned value is the selection from before this dialog,
     * and the new choice reaches callers only through those fields.
     */
    public String showComplaintTypeDialog(String message, final ArrayList<String> list)
    {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        for(int i=0;i<list.size();i++)
        {
            adapter.add(list.get(i));
        }
        builderSingle.setAdapter(adapter, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedComplaintType = adapter.getItem(which);
                serviceTypeEdit.setText(selectedComplaintType);
                serviceTypeLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialler_success_disabled)));
            }
        });
        builderSingle.show();
        return selectedComplaintType;
    }

    /**
     * Inflates the complaint form, colors it from the session, and shows it as a full-screen,
     * focusable popup centred over complaintLayout. It binds serviceTypeEdit, nameEdit,
     * complaintEdit and the buttons that the list dialog and registerComplaint later read.
     */
    public void showComplaintPopup(String complaintHeader, String complaintContent, String errorDescription)
    {
        View popUpView = getActivity().getLayoutInflater().inflate(R.layout.complaints, null);
        TextView txtTotalTime = (TextView) popUpView.findViewById(R.id.service_charge);
        Button btnChargeRefresh = (Button) popUpView.findViewById(R.id.btn_cancel);
        Button deleteButton = (Button) popUpView.findViewById(R.id.btn_confirm);
        TextView tvEmail = (TextView) popUpView.findViewById(R.id.amt_collect);
        TextView tvComment = (TextView) popUpView.findViewById(R.id.service_charge);
        TextView crDate = (TextView) popUpView.findViewById(R.id.total_charge);
        serviceTypeEdit = (Edittext_ipay) popUpView.findViewById(R.id.service_type);
        serviceTypeEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_drop_down_black), null);
        agentNameText = (FontTextView)popUpView.findViewById(R.id.agentname);
        ViaTextViewBold complaintLabel = (ViaTextViewBold)popUpView.findViewById(R.id.complaintLabelText);
        serviceTypeLayout = (TextInputLayout)popUpView.findViewById(R.id.parentidlayout);

        // The agent line is "Agent :" followed by accountNo.
        agentNameText.setText("Agent"+" "+":"+accountNo);
        confirmButtonView = (Button_ipay) popUpView.findViewById(R.id.btn_confirm);
        cancelButtonView = (Button_ipay) popUpView.findViewById(R.id.btn_cancel);
        nameEdit = (Edittext_ipay)popUpView.findViewById(R.id.namecomplaints);
        complaintEdit = (Edittext_ipay)popUpView.findViewById(R.id.complaintslayout1);
        String strColor = session.getString("fontcolor");
        String backcolor = session.getString("color");

        // With an empty font color nothing is recolored, and because the background check is
        // nested inside, the button backgrounds are also left as laid out. White becomes black for
        // the fields but leaves the button text color unchanged; any other value is applied to the
        // fields and the button text.
        boolean flag = (strColor.length() > 0);
        if (flag) {
            if (strColor.equals("#ffffff")) {
                serviceTypeEdit.setTextColor(Color.parseColor("#000000"));
                agentNameText.setTextColor(Color.parseColor("#000000"));
                agentNameText.setTextColor(Color.parseColor("#000000"));
                nameEdit.setTextColor(Color.parseColor("#000000"));
                complaintEdit.setTextColor(Color.parseColor("#000000"));
                complaintLabel.setTextColor(Color.parseColor("#000000"));
            }
            else{
                serviceTypeEdit.setTextColor(Color.parseColor(strColor));
                agentNameText.setTextColor(Color.parseColor(strColor));
                confirmButtonView.setTextColor(Color.parseColor(strColor));
                cancelButtonView.setTextColor(Color.parseColor(strColor));
                nameEdit.setTextColor(Color.parseColor(strColor));
                complaintEdit.setTextColor(Color.parseColor(strColor));
                complaintLabel.setTextColor(Color.parseColor(strColor));
            }
            boolean isBackcolor = (backcolor.length() > 0);
            if (isBackcolor) {
                confirmButtonView.setBackgroundColor(Color.parseColor(backcolor));
                cancelButtonView.setBackgroundColor(Color.parseColor(backcolor));
            }

        }


        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // On older platform versions a PopupWindow reacts to outside touches and the back key only
        // when it has a background, even an empty BitmapDrawable, so this lets setOutsideTouchable
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        // complaintLayout serves only to reach its window; Gravity.CENTER with zero offsets
        // centres the popup in that window.
        popupWindow.showAtLocation(complaintLayout, Gravity.CENTER, 0, 0);

        serviceTypeEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list shows complaintTypes as they are at the moment of the tap.
                showComplaintTypeDialog("",complaintTypes);
            }
        });

        confirmButtonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: a missing type turns the type hint red, missing complaint
                // text shows a toast, and otherwise the complaint is sent. The name field is sent
                // as entered, even when empty.
                if(serviceTypeEdit.getText().toString().equals(""))
                {
                    serviceTypeLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                }else if(complaintEdit.getText().toString().equals(""))
                    Toast.makeText(getActivity(),"Enter Complaints",Toast.LENGTH_SHORT).show();
                else
                    registerComplaint();
            }
        });

        cancelButtonView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Shows errorMessage rendered as HTML when it is non-empty, or a generic message otherwise; OK
     * only closes the dialog. A new MessageDialog is built on each call.
     */
    public void showErrorDialog() {
        messageDialog = new MessageDialog(getActivity());
        messageDialog.setTitle("");

        if (errorMessage != null && errorMessage.length() > 0)
            messageDialog.setMessage(Html.fromHtml(errorMessage));
        else
            messageDialog.setMessage("Something Went Wrong Try Again Later");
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
     * Requests the complaint types for this user. On a non-empty JSON array it collects each
     * element's "complaint" value into complaintTypes and opens the complaint popup, while an
     * empty array shows the server message in the error dialog. A network failure only closes the
     * progress dialog.
     */
    public void loadComplaintTypes()
    {
        ProgressDialogHelper.getInstance().show(getActivity(), "Please Wait", "While Processing");
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("type", "complaint_types");
        requestMap.put("eDevice", "ANDROID");
        requestMap.put("parentid", session.getString("parent"));
        requestMap.put("userid", session.getString("userid"));
        requestMap.put("appversion", "1.0.6");
        requestMap.put("appversioncode", AppUtils.appVersionCode);
        requestMap.put("admin_id", "10001");
        requestMap.put("token", session.getString("token"));
        requestMap.put("roleid", session.getString("roleid"));

        RestClient.getApiService().getResponse(requestMap).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response)
            {
                try
                {
                    complaintMaps = new ArrayList<>();
                    errorMessage = new String();
                    // Dismissed before parsing, so a parse error caught below does not leave the
                    // progress dialog on screen.
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    complaintTypes = new ArrayList<>();
                    responseBody = RestClient.getGson().toJson(response.body());
                    responseMaps = new ArrayList<>();
                    HashMap<String, String> responseMap = new HashMap<>();
                    String actionValue = AppUtils.getJsonValue("Action", responseBody);
                    // The body must be a JSON array: an object body makes this constructor throw
                    // JSONException, which the catch prints, and no dialog follows.
                    JSONArray jsonArray = new JSONArray(responseBody);
                    JSONObject jsonObject;
                    if(jsonArray.length() > 0)
                    {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = AppUtils.getJsonObject(jsonArray,i);
                            // Gson parses the values as Object, so the maps can hold numbers or
                            // nested values despite their declared String type, and the toString
                            // call below handles that. For example, [{"complaint":"Not
                            // credited"},{"complaint":"Wrong amount"}] gives complaintTypes ["Not
                            // credited", "Wrong amount"].
                            responseMap = RestClient.getGson().fromJson(jsonObject.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            responseMaps.add(responseMap);
                        }

                        if (responseMaps != null)
                        {
                            complaintMaps.addAll(responseMaps);
                            if((complaintMaps != null) && (complaintMaps.size() > 0))
                            {
                                for (int i = 0; i < complaintMaps.size(); i++) {
                                    responseMap = complaintMaps.get(i);
                                    // An element without a "complaint" key throws here; the
                                    // exception is caught below and the popup is not shown.
                                    complaintText = responseMap.get("complaint").toString();
                                    complaintTypes.add(complaintText);
                                }
                            }
                            showComplaintPopup("","","");
                        }
                    }else {
                        errorMessage = AppUtils.getJsonValue("message",responseBody);
                        showErrorDialog();
                    }
                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable error) {
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * Posts the complaint with the transaction id and account from the intent, the chosen type and
     * the form text. Action "1" clears the form, closes the popup and shows the success alert,
     * while any other value keeps the popup open and shows the server message. showComplaintPopup
     * must have bound the form fields first.
     */
    public void registerComplaint()
    {
        ProgressDialogHelper.getInstance().show(getActivity(), "Please Wait", "While Processing");
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("type", "complaint_register");
        requestMap.put("eDevice", "ANDROID");
        requestMap.put("txn_id", getActivity().getIntent().getStringExtra("transid"));
        requestMap.put("account", getActivity().getIntent().getStringExtra("accountno"));
        requestMap.put("complant_type", selectedComplaintType);
        requestMap.put("person_name",nameEdit.getText().toString());
        requestMap.put("complaint",complaintEdit.getText().toString());
        requestMap.put("userid", session.getString("userid"));
        requestMap.put("admin_id", "10001");
        requestMap.put("token", session.getString("token"));
        requestMap.put("roleid", session.getString("roleid"));

        RestClient.getApiService().getResponse(requestMap).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response)
            {
                try
                {
                    errorMessage = new String();
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    // Resets complaintTypes, so reopening the type list in a popup that is still
                    // open shows no items until the types are loaded again.
                    complaintTypes = new ArrayList<>();
                    responseBody = RestClient.getGson().toJson(response.body());
                    responseMaps = new ArrayList<>();
                    HashMap<String, String> responseMap = new HashMap<>();
                    String actionValue = AppUtils.getJsonValue("Action", responseBody);
                    if (actionValue.equals("1")) {
                        nameEdit.setText("");
                        complaintEdit.setText("");
                        popupWindow.dismiss();
                        showComplaintSuccess();

                    }else {
                        errorMessage = AppUtils.getJsonValue("message",responseBody);
                        showErrorDialog();
                    }
                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable error) {
                // errorMessage is not updated on a network failure, so the dialog shows the last
                // stored message or the generic text.
                showErrorDialog();
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * The OK button is routed to the helper's dismiss; registerComplaint has already closed the
     * popup before this runs.
     */
    public void showComplaintSuccess()
    {
        ProgressDialogHelper.getInstance().showAlert(
                getActivity(),
                "Complaint Registered Successfully",
                "",
                "Ok",
                new OkCallback() {
                    @Override
                    public void onOk() {
                        ProgressDialogHelper.getInstance().dismiss();
                    }
                }
        );
    }

    /**
     * Shows responseMessage from the email-receipt response in the same alert style as the
     * complaint success message.
     */
    public void showResponseMessage()
    {
        ProgressDialogHelper.getInstance().showAlert(
                getActivity(),
                "",
                responseMessage,
                "Ok",
                new OkCallback() {
                    @Override
                    public void onOk() {
                        ProgressDialogHelper.getInstance().dismiss();
                    }
                }
        );
    }

}
