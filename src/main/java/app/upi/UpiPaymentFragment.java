/*
 * Shows a payment QR code and payee name read from session preferences and lets the user attach an
 * amount, fetch a fresh payment link from the server and hand it to an installed payment app. Each
 * "upi_txn" request (refreshUpiTxn, requestUpiTxn, createUpiTxnAndPay) stores the returned QR
 * image URL, payment link, download URL and name in upiPrefs, which onCreateView and
 * launchUpiIntent read later. Two bottom sheets share the bottomSheetDialog and amountInput
 * fields, so the server calls read whichever sheet was shown last. The payment app's result comes
 * back through onActivityResult into handleUpiResponse, and a PDF download goes through
 * DownloadManager. A receiver registered in onCreateView and removed in onDestroyView opens that
 * PDF when it completes.
 */
package app.upi;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import app.report.StockRequestState;

import retrofit2.Callback;
import retrofit2.Response;

import retrofit2.Call;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import callback.ApiService;
import callback.OkCallback;

import org.json.JSONObject;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import listeners.DialogCallback;

import prefs.AppUtils;
import prefs.SessionManager;
import prefs.ProgressDialogHelper;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class UpiPaymentFragment extends Fragment {
    ImageView qrImageView, upiIconView, gpayIconView, paytmIconView, amazonPayIconView, phonePeIconView;
    LinearLayout amountLayout;
    EditText amountEditText;
    Button_ipay proceedButton, statusCheckButton, downloadButton;
    ViaTextViewBold scanTitleView, scanTitle1View, addAmountView, payeeNameView;
    /**
     * Shared by every server callback: responseBody is overwritten by each reply, and
     * statusMessage must be set before showSuccessDialog, which takes its text from this field.
     */
    String responseBody, errorMessage, statusMessage;
    /**
     * Created in onCreateView, so any method that reads or writes preferences depends on the view
     * having been created first.
     */
    SessionManager upiPrefs;
    LoadingDialog loadingDialog;
    MessageDialog messageDialog;
    View rootView;
    /**
     * Holds the bottom sheet shown most recently: both sheet builders assign it, so checkUpiStatus
     * and createUpiTxnAndPay dismiss whichever sheet is current.
     */
    BottomSheetDialog bottomSheetDialog;
    FontTextView titleView;
    Toolbar toolbar;
    /**
     * Text field of the current sheet: a reference number in the status sheet and an amount in the
     * amount sheet. checkUpiStatus, requestUpiTxn and createUpiTxnAndPay read it, so one of the
     * sheets must have been shown before they run.
     */
    Edittext_ipay amountInput;
    View sheetView;
    /**
     * Set by registerDownloadReceiver and reset to null in onDestroyView, which keeps the receiver
     * from being unregistered twice.
     */
    BroadcastReceiver downloadReceiver;

    private DownloadManager downloadManager;

    /**
     * Set on every enqueue. The completion receiver opens the id carried by the broadcast, not
     * this field.
     */
    private long downloadId;

    /**
     * Looks up one download by id and opens it only when its status is successful and it has a
     * local URI. A missing row or any other status leaves nothing open and shows no message.
     */
    private void openCompletedDownload(Context context, long id) {

        // Uses the context passed in rather than the downloadManager field, so this works even if
        // no download was started from this fragment instance.
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

            // The local URI is a string such as a file: URI, and openFile may convert it to a
            // content URI.
            String filename = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String type = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    // open the downloaded file
                    if (filename != null) {
                        openFile(context, Uri.parse(filename), type);
                    }
                    break;
            }
        }
        // Closed on every normal path, including when the query finds no row.
        cursor.close();
    }

    /**
     * Opens a URI in whatever app handles the given MIME type. A null URI does nothing, and a
     * missing handler shows a toast instead of crashing.
     */
    private void openFile(Context context, Uri fileUri, String type) {
        if (fileUri != null) {
            // Android 7.0 and later reject file: URIs handed to other apps, so a local file is
            // converted to a content URI through the FileProvider authority declared for this app.
            if ("file".equals(fileUri.getScheme())) {
                fileUri = FileProvider.getUriForFile(context,
                        "com.mystarec.provider",
                        new File(fileUri.getPath()));
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, type);
            // setFlags replaces all flags, so the intent carries only the read grant that lets the
            // viewer open the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Unable to open file", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Each call creates a new dialog and keeps only the latest in loadingDialog, so
     * dismissDownloadProgress closes only that one.
     */
    private void showDownloadProgress() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }

    /**
     * Reads the first list entry as "key=value" pairs joined by '&'. Keys are compared without
     * case, and only Status and the reference keys are kept. With no network, the generic internet
     * error is shown whatever the content.
     */
    private void handleUpiResponse(ArrayList<String> txnResponseList) {
        String message = "";
        if (isNetworkAvailable(getActivity())) {

            // The list must have at least one element. onActivityResult always adds exactly one.
            String rawData = txnResponseList.get(0);
            // A null response becomes "discard". It has no '=', so the loop below treats it as a
            // cancellation.
            rawData = (rawData != null) ? rawData : "discard";
            String respArr[] = rawData.split("&");

            String responseStatus = "";
            String responseMessage = "";
            String responseApprovalNum = "";
            for (int t = 0; t < respArr.length; t++) {
                // A value that itself holds '=' is cut at that sign: "txnRef=a=b" yields "a".
                String keyValueArr[] = respArr[t].split("=");
                if (keyValueArr.length >= 2) {
                    if (keyValueArr[0].toLowerCase().equals("Status".toLowerCase())) {
                        responseStatus = keyValueArr[1].toLowerCase();
                    } else if (keyValueArr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase()) || keyValueArr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                        responseApprovalNum = keyValueArr[1];
                    }

                } else {
                    // Any fragment without '=' marks the payment as cancelled. Example: "nothing"
                    // splits into one piece of length 1, which sets this message.
                    responseMessage = "Payment cancelled by user.";
                }
            }
            // Success is checked first, so "Status=SUCCESS&x" still counts as successful even
            // though "x" set the cancel message. "Status=FAILURE" reaches the failed branch.
            if (responseStatus.equals("success")) {
                statusMessage = "Transaction Successful";
                showSuccessDialog();
                return;
            } else if ("Payment cancelled by user.".equals(responseMessage)) {
                showErrorDialog("Payment cancelled by user.");
                return;
            } else {
                message = "Transaction failed.Please try again";
            }
        } else {
            message = "Internet connection is not available. Please check and try again";
        }
        // Reached for the offline case and for any status other than success without a cancel
        // marker.
        showErrorDialog(message);
    }

    /**
     * Expects showDownloadProgress to have run earlier in this fragment, since loadingDialog is
     * only assigned there.
     */
    private void dismissDownloadProgress() {
        loadingDialog.dismiss();
    }

    /**
     * Both write and read storage permissions must be granted. One alone returns false.
     */
    private boolean hasStoragePermissions() {
        int ps = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int ps1 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return ps == PackageManager.PERMISSION_GRANTED && ps1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when an active network exists and reports itself connected and available. A null
     * ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected() && netInfo.isConnectedOrConnecting() && netInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the fragment with an empty arguments bundle. Nothing here reads any argument.
     */
    public static UpiPaymentFragment newInstance() {
        Bundle arguments = new Bundle();
        UpiPaymentFragment target = new UpiPaymentFragment();
        target.setArguments(arguments);
        return target;
    }

    /**
     * Builds a new reference-number sheet and replaces bottomSheetDialog, sheetView and
     * amountInput with its views. Update with text runs checkUpiStatus, whose reply dismisses the
     * sheet.
     */
    public void showUpiReferenceSheet() {
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        sheetView = getLayoutInflater().inflate(R.layout.upireference, null);
        amountInput = sheetView.findViewById(R.id.purchasecreditedittext);
        Button updateButton = sheetView.findViewById(R.id.btn_update);
        Button laterButton = sheetView.findViewById(R.id.btn_later);

        bottomSheetDialog.setContentView(sheetView);
        // The sheet cannot be closed by tapping outside or pressing back. Later, or a reply from
        // checkUpiStatus, is the only way out.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amountInput.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter Reference Number", Toast.LENGTH_SHORT).show();
                } else {
                    checkUpiStatus();
                }
            }

        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();

            }

        });
        bottomSheetDialog.show();
    }

    /**
     * Builds a new amount sheet, replacing the shared sheet fields. Its watcher mirrors the typed
     * amount into the main screen's amountEditText and switches between the "add amount" view and
     * the amount row. Update creates a transaction and pays; Later clears the amount and fetches a
     * QR without one.
     */
    public void showAmountSheet() {
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        sheetView = getLayoutInflater().inflate(R.layout.amountenter, null);
        amountInput = sheetView.findViewById(R.id.purchasecreditedittext);
        Button updateButton = sheetView.findViewById(R.id.btn_update);
        Button laterButton = sheetView.findViewById(R.id.btn_later);

        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);
        // Pre-fills the sheet only when the amount row is showing. Example: a visible row holding
        // "150" opens the sheet at "150". This runs before the watcher is attached, so pre-filling
        // triggers none of the watcher's side effects.
        amountInput.setText(amountLayout.getVisibility() == View.VISIBLE ? amountEditText.getText().toString() : "");
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the sheet's text, so an emptied sheet hides the amount row and restores the
                // plain title.
                if (s.toString().equals("")) {
                    amountLayout.setVisibility(View.GONE);
                    addAmountView.setVisibility(View.VISIBLE);
                    scanTitle1View.setText("Scan this code to Pay");
                    amountLayout.setVisibility(View.GONE);
                    addAmountView.setVisibility(View.VISIBLE);
                    // The sheet is empty here, so the length is 0 and the main field's cursor goes
                    // to its start.
                    amountEditText.setSelection(amountInput.getText().toString().length());
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    scanTitle1View.setText("Scan this code to Pay");
                    amountLayout.setVisibility(View.GONE);
                    addAmountView.setVisibility(View.VISIBLE);
                } else {
                   // Example: typing "250" sets the title to "Scan this code to Pay\t₹250\tto".
                   scanTitle1View.setText(new StringBuilder().append("Scan this code to Pay").append("\t" + "₹" + amountInput.getText().toString() + "\t" + "to"));
                    amountLayout.setVisibility(View.VISIBLE);
                    addAmountView.setVisibility(View.GONE);
                    // Setting the main field also fires that field's own watcher from
                    // onCreateView, which writes the same title again.
                    amountEditText.setText(amountInput.getText().toString());
                }

            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty amount is rejected here. Any other text is sent as is in the
                // "amount" parameter.
                if (amountInput.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter Amount", Toast.LENGTH_SHORT).show();
                } else {
                    createUpiTxnAndPay();
                }
            }

        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: clearing both fields fires their watchers, which reset the main
                // screen. requestUpiTxn then reads amountInput, which is now empty, so the server
                // is asked for a QR without an amount.
                amountEditText.setText("");
                amountInput.setText("");
                bottomSheetDialog.dismiss();
                requestUpiTxn();

            }

        });
        bottomSheetDialog.show();
    }


    /**
     * Builds the intent only from the qr_psp_url stored by the last successful "upi_txn" reply.
     * The four arguments do not enter it.
     */
    void launchUpiIntent(String mihpayId, String txnId, String txnRef, String amount) {
        String imUrl = upiPrefs.getString("qr_psp_url");
        Uri uri = Uri.parse(imUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // A chooser is used so the user picks among installed apps that can view this URI.
        Intent chooser = Intent.createChooser(intent, "Pay with");
        if (null != chooser.resolveActivity(getActivity().getPackageManager())) {
            // Request code 0 is the one onActivityResult handles.
            startActivityForResult(chooser, 0);
        } else {
            Toast.makeText(getActivity(), "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs for every activity result. It first resets the amount UI to the no-amount state and
     * starts refreshUpiTxn. For request 0 it then wraps the payment app's reply in a one-element
     * list for handleUpiResponse.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        addAmountView.setVisibility(View.VISIBLE);
        amountLayout.setVisibility(View.GONE);
        // Clearing the field also fires its watcher, which restores the plain title.
        amountEditText.setText("");
        scanTitle1View.setText("Scan this code to Pay");
        refreshUpiTxn();
        switch (requestCode) {
            case 0:
                ArrayList<String> dataList = new ArrayList<>();
                // -1 is Activity.RESULT_OK. Code 11 is also accepted, and only then is the
                // "response" extra read.
                if (-1 == resultCode || resultCode == 11) {
                    if (data != null) {
                        String response = data.getStringExtra("response");
                        dataList.add(response);
                    } else {
                        // "nothing" contains no '=', so handleUpiResponse reports it as cancelled
                        // by the user.
                        dataList.add("nothing");
                    }
                } else {
                    dataList.add("nothing");
                }
                handleUpiResponse(dataList);
                break;
        }
    }

    /**
     * Creates a new dialog each time and stores it in the field, so OK dismisses the most recent
     * one. Some failure paths pass "", which shows an empty message.
     */
    public void showErrorDialog(String error) {
        messageDialog = new MessageDialog(getActivity());
        messageDialog.setTitle("Oops");
        messageDialog.setMessage(error);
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
     * Takes its text from statusMessage, so every caller assigns that field just before calling.
     */
    public void showSuccessDialog() {
        ProgressDialogHelper.getInstance().showAlert(getActivity(), statusMessage, "", "Ok", new OkCallback() {
			@Override
			public void onOk() {
				ProgressDialogHelper.getInstance().dismissAlert();
			}
		});
    }

    /**
     * Binds the views, creates upiPrefs, registers the download receiver and routes every
     * amount-related tap to the amount sheet. The QR, payee name and download button come from
     * values stored by earlier "upi_txn" replies, so the screen first shows whatever was stored
     * last until a new request overwrites it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.upipaymentlayotu, container, false);
        titleView = rootView.findViewById(R.id.toolbar_title);
        // The toolbar title is the batch id held in the shared StockRequestState, which is also
        // used as the download's title and file name.
        titleView.setText(StockRequestState.getInstance().getBatchId());
        qrImageView = rootView.findViewById(R.id.qrcodelayout);
        amountLayout = rootView.findViewById(R.id.setamount);
        amountEditText = rootView.findViewById(R.id.inputamount);
        proceedButton = rootView.findViewById(R.id.qrproceed);
        gpayIconView = rootView.findViewById(R.id.qrcodelayout1);
        scanTitleView = rootView.findViewById(R.id.titlescan);
        addAmountView = rootView.findViewById(R.id.addamount);
        statusCheckButton = rootView.findViewById(R.id.statuscheck);
        scanTitle1View = rootView.findViewById(R.id.titlescan1);
        payeeNameView = rootView.findViewById(R.id.titlescan2);
        downloadButton = rootView.findViewById(R.id.qrdownload);
        paytmIconView = rootView.findViewById(R.id.qrcodelayout2);
        amazonPayIconView = rootView.findViewById(R.id.qrcodelayout3);
        phonePeIconView = rootView.findViewById(R.id.qrcodelayout4);
        upiIconView = rootView.findViewById(R.id.qrcodelayout5);
        // Must be created before any getString call below and before any server request reads the
        // token or user id.
        upiPrefs = new SessionManager(getActivity());

        toolbar = rootView.findViewById(R.id.toolbar1);
        // Tapping the toolbar finishes the whole host activity, not just this fragment.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Registered on the activity, which is the same object onDestroyView unregisters it from.
        registerDownloadReceiver();
        addAmountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAmountSheet();

            }
        });
        amountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAmountSheet();

            }
        });
        statusCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpiReferenceSheet();

            }
        });

        amountEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAmountSheet();
            }
        });
        // Keeps the cursor at the end of the main amount field and shows the amount in the title.
        // An emptied field hides the amount row and shows the "add amount" view again.
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                amountEditText.setSelection(amountEditText.getText().toString().length());
                if (s.toString().equals("")) {
                    amountLayout.setVisibility(View.GONE);
                    addAmountView.setVisibility(View.VISIBLE);
                    scanTitle1View.setText("Scan this code to Pay");
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    scanTitle1View.setText("Scan this code to Pay");
                } else {
                    scanTitle1View.setText(new StringBuilder().append("Scan this code to Pay").append("\t" + "₹" + amountEditText.getText().toString() + "\t" + "to"));

                }

            }
        });


        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAmountSheet();
            }
        });
        // The preference key is spelled "downlaod" and is written from the server's "download"
        // field, so the button shows only when the last reply had a non-empty download URL.
        if (upiPrefs.getString("downlaod").equals("")) {
            downloadButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
        }
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Android 13 and later grant the legacy storage permissions no more, and the
                // download starts without them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    // This tap only asks for permission with code 202 and starts no download. Once
                    // both permissions are granted, a later tap takes the else branch.
                    if (!hasStoragePermissions()) {
                        requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 202);
                    } else {
                        UpiPaymentFragment.this.showDownloadProgress();
                        String url = upiPrefs.getString("downlaod");
                        downloadManager = (DownloadManager) UpiPaymentFragment.this.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                        Uri uri = Uri.parse(url);
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        // The batch id serves as both the notification title and the file name
                        // under the public Downloads folder, and the MIME type is fixed to PDF.
                        request.setTitle(StockRequestState.getInstance().getBatchId());

                        request.setMimeType("application/pdf");
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, StockRequestState.getInstance().getBatchId());
                        // enqueue returns at once. Completion arrives later as a broadcast to
                        // downloadReceiver, which closes the loading dialog and opens the file.
                        downloadId = downloadManager.enqueue(request);
                    }
                } else {
                    // Runs below Android 6.0, where storage permissions are granted at install,
                    // and from Android 13 on, per the note above.
                    UpiPaymentFragment.this.showDownloadProgress();
                    String url = upiPrefs.getString("downlaod");
                    downloadManager = (DownloadManager) UpiPaymentFragment.this.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(url);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setTitle(StockRequestState.getInstance().getBatchId());

                    request.setMimeType("application/pdf");
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, StockRequestState.getInstance().getBatchId());
                    downloadId = downloadManager.enqueue(request);
                }
            }
        });
        // Glide first shows a half-size thumbnail and caches both the original and transformed
        // images on disk.
        Glide.with(getActivity()).load(upiPrefs.getString("qr_img_url")).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(qrImageView);
        payeeNameView.setText(upiPrefs.getString("nameupi"));
        // Each app icon comes from the stored "domain" joined with a fixed image path, so a
        // missing domain yields a relative path that will not load.
        Glide.with(getActivity()).load(upiPrefs.getString("domain")+"/images/care/GPay.png").thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(gpayIconView);
        Glide.with(getActivity()).load(upiPrefs.getString("domain")+"/images/care/Paytm.png").thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(paytmIconView);
        Glide.with(getActivity()).load(upiPrefs.getString("domain")+"/images/care/amazonpay.png").thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(amazonPayIconView);
        Glide.with(getActivity()).load(upiPrefs.getString("domain")+"/images/care/PhonePay.png").thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(phonePeIconView);
        Glide.with(getActivity()).load(upiPrefs.getString("domain")+"/images/care/UPI.png").thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(upiIconView);

        return rootView;
    }

    /**
     * Acts only on request code 200. grantResults[0] and [1] match the write-then-read order used
     * when asking. Any exception inside, including a short result array, is printed and otherwise
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        try {
            if (requestCode == 200 && grantResults.length > 0) {
                boolean writeExternalFilePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean reandexternalFilePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (!writeExternalFilePermission || !reandexternalFilePermission) {
                    // Asked again only while the system can still ask, not after a refusal for good.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))) {
                        requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
                    }
                } else {
                    // With both permissions granted, starts the same PDF download as the button's
                    // granted path.
                    showDownloadProgress();
                    downloadManager = (DownloadManager) UpiPaymentFragment.this.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    String url = upiPrefs.getString("downlaod");
                    downloadManager = (DownloadManager) UpiPaymentFragment.this.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(url);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setTitle(StockRequestState.getInstance().getBatchId());
                    request.setMimeType("application/pdf");
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, StockRequestState.getInstance().getBatchId());
                    downloadId = downloadManager.enqueue(request);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Sends a "upi_status" request with the reference number typed into the current sheet as
     * "rrn". A network failure closes the sheet and spinner with no message.
     */
    public void checkUpiStatus() {
        ProgressDialogHelper.getInstance().show(getActivity(), "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "upi_status");
        params.put("userid", upiPrefs.getString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("rrn", amountInput.getText().toString());
        params.put("roleid", upiPrefs.getString("roleid"));
        params.put("token", upiPrefs.getString("token"));
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);

        RestClient.getApiService().getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                bottomSheetDialog.dismiss();
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    // The spinner is dismissed before parsing, so a parsing exception below leaves
                    // no spinner on screen.
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = "";
                    // The body arrives as a generic Object, so it is turned back into JSON text
                    // with the shared Gson before being read.
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("upirefence", responseBody + "");
                    String result = AppUtils.getJsonValue("Action", responseBody);

                    // On Action "1", Stock_Msg takes priority over Message. Example:
                    // {"Action":"1","Stock_Msg":"","Message":"Done"} shows "Done" as a success. If
                    // both are empty, the sheet closes with no dialog.
                    if (result.equals("1")) {
                        bottomSheetDialog.dismiss();
                        JSONObject obj = new JSONObject(responseBody);
                        // getString throws when the key is absent, which skips to the catch after
                        // the sheet has already been dismissed.
                        if (!obj.getString("Stock_Msg").equals("")) {
                            statusMessage = AppUtils.getJsonValue("Stock_Msg", responseBody);
                            showSuccessDialog();
                            return;
                        } else if (!obj.getString("Message").equals("")) {
                            statusMessage = AppUtils.getJsonValue("Message", responseBody);
                            showSuccessDialog();
                            return;
                        }
                    } else {
                        // Any Action other than "1" is an error: Message is used first, and
                        // Stock_Msg is used when Message is null or empty.
                        statusMessage = AppUtils.getJsonValue("Message", responseBody);
                        if (statusMessage == null || statusMessage.equals("")) {
                            statusMessage = AppUtils.getJsonValue("Stock_Msg", responseBody);
                            bottomSheetDialog.dismiss();
                            showErrorDialog(statusMessage);
                        } else {
                            bottomSheetDialog.dismiss();
                            showErrorDialog(statusMessage);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });
    }

    /**
     * The receiver reacts only to download-complete broadcasts. It closes the loading dialog and
     * opens the finished download whose id the broadcast carries.
     */
    void registerDownloadReceiver() {
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    dismissDownloadProgress();
                    // 0 is the default when the extra is missing. This local variable shadows the
                    // downloadId field.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    openCompletedDownload(context, downloadId);
                }
            }
        };
        getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Unregisters from the same activity used in registerDownloadReceiver. Nulling the field makes
     * a second call a no-op.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (downloadReceiver != null) {
            getActivity().unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    /**
     * Clears the pending requests in StockRequestState and asks the server for a "upi_txn" with an
     * empty amount, giving a QR without an amount. This is the request onActivityResult runs after
     * every payment attempt.
     */
    public void refreshUpiTxn() {
        StockRequestState.getInstance().setPendingRequests(null);
        ProgressDialogHelper.getInstance().show(getActivity(), "Please Wait", "While Refreshing");
        String PARAM_TYPE = "type";
        String TXN_DATA = "upi_txn";
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_TYPE, TXN_DATA);
        params.put("admin_id", "10001");
        params.put("token", upiPrefs.getString("token"));
        params.put("userid", upiPrefs.getString("userid"));
        params.put("appversion", "1.0.6");
        params.put("amount", "");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", upiPrefs.getString("network1"));
        params.put("network2", upiPrefs.getString("network2"));
        params.put("networktype", upiPrefs.getString("networktype"));
        ApiService apiService = RestClient.getClient().create(ApiService.class);
        apiService.getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A network failure shows the error dialog with an empty message.
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog("");
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                responseBody = "";
                responseBody = RestClient.getGson().toJson(response.body());
                Log.d("responsestring", responseBody + "");
                try {
                    String result = responseBody;
                    JSONObject obj = new JSONObject(responseBody);
                    if (obj.has("Action")) {
                        if (obj.getString("Action").equals("1")) {
                            // Each getString throws if its key is missing, which skips the
                            // remaining stores and lands in the catch that shows an empty error.
                            upiPrefs.putString("logo", obj.getString("logo"));
                            upiPrefs.putString("qr_psp_url", obj.getString("qr_psp_url"));
                            upiPrefs.putString("qr_img_url", obj.getString("qr_img_url"));
                            upiPrefs.putString("downlaod", obj.getString("download"));
                            upiPrefs.putString("nameupi", obj.getString("name"));
                            // Reads back the value just stored, so the button matches this reply's
                            // "download" field.
                            if (upiPrefs.getString("downlaod").equals("")) {
                                downloadButton.setVisibility(View.GONE);
                            } else {
                                downloadButton.setVisibility(View.VISIBLE);
                            }
                            Glide.with(getActivity()).load(upiPrefs.getString("qr_img_url")).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(qrImageView);
                            ProgressDialogHelper.getInstance().dismiss();
                        } else if (obj.getString("Action").equals("0")) {
                            // On Action "0", the lowercase "message" key supplies the error text.
                            errorMessage = AppUtils.getJsonValue("message", responseBody);
                            ProgressDialogHelper.getInstance().dismiss();
                            showErrorDialog(errorMessage);
                        }
                    }
                } catch (Exception ex) {
                    // Here a parse failure also closes the spinner and shows an empty error
                    // dialog.
                    ex.printStackTrace();
                    ProgressDialogHelper.getInstance().dismiss();
                    showErrorDialog("");
                }
            }
        });

    }
    /**
     * Same "upi_txn" request as refreshUpiTxn, but the amount comes from the current sheet's
     * field. It is called from the amount sheet's Later button after that field is cleared, so the
     * amount sent there is "".
     */
    public void requestUpiTxn() {
        StockRequestState.getInstance().setPendingRequests(null);
        ProgressDialogHelper.getInstance().show(getActivity(), "Please Wait", "While Refreshing");
        String PARAM_TYPE = "type";
        String TXN_DATA = "upi_txn";
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_TYPE, TXN_DATA);
        params.put("admin_id", "10001");
        params.put("token", upiPrefs.getString("token"));
        params.put("userid", upiPrefs.getString("userid"));
        params.put("appversion", "1.0.6");
        // amountInput must already exist, so a sheet must have been shown before this runs.
        params.put("amount", amountInput.getText().toString());
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", upiPrefs.getString("network1"));
        params.put("network2", upiPrefs.getString("network2"));
        params.put("networktype", upiPrefs.getString("networktype"));
        ApiService apiService = RestClient.getClient().create(ApiService.class);
        apiService.getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog("");
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                responseBody = "";
                responseBody = RestClient.getGson().toJson(response.body());
                Log.d("responsestring", responseBody + "");
                try {
                    String result = responseBody;
                    JSONObject obj = new JSONObject(responseBody);
                    if (obj.has("Action")) {
                        if (obj.getString("Action").equals("1")) {
                            upiPrefs.putString("logo", obj.getString("logo"));
                            upiPrefs.putString("qr_psp_url", obj.getString("qr_psp_url"));
                            upiPrefs.putString("qr_img_url", obj.getString("qr_img_url"));
                            upiPrefs.putString("downlaod", obj.getString("download"));
                            upiPrefs.putString("nameupi", obj.getString("name"));
                            if (upiPrefs.getString("downlaod").equals("")) {
                                downloadButton.setVisibility(View.GONE);
                            } else {
                                downloadButton.setVisibility(View.VISIBLE);
                            }
                            Glide.with(getActivity()).load(upiPrefs.getString("qr_img_url")).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(qrImageView);
                            ProgressDialogHelper.getInstance().dismiss();
                        } else if (obj.getString("Action").equals("0")) {
                            errorMessage = AppUtils.getJsonValue("message", responseBody);
                            ProgressDialogHelper.getInstance().dismiss();
                            showErrorDialog(errorMessage);
                        }
                    }
                } catch (Exception ex) {
                    // Unlike refreshUpiTxn, a parse failure here is only printed and shows no
                    // dialog.
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends the typed amount in a "upi_txn" request. On Action "1" it closes the amount sheet,
     * stores the reply's fields and refreshes the QR, then launches the payment chooser.
     */
    public void createUpiTxnAndPay() {
        StockRequestState.getInstance().setPendingRequests(null);
        ProgressDialogHelper.getInstance().show(getActivity(), "Please Wait", "While Refreshing");
        String PARAM_TYPE = "type";
        String TXN_DATA = "upi_txn";
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_TYPE, TXN_DATA);
        params.put("admin_id", "10001");
        params.put("token", upiPrefs.getString("token"));
        params.put("userid", upiPrefs.getString("userid"));
        params.put("appversion", "1.0.6");
        // Sends the sheet's text unchanged, since the Update button only rejects an empty amount.
        params.put("amount", amountInput.getText().toString());
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", upiPrefs.getString("network1"));
        params.put("network2", upiPrefs.getString("network2"));
        params.put("networktype", upiPrefs.getString("networktype"));
        ApiService apiService = RestClient.getClient().create(ApiService.class);
        apiService.getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ProgressDialogHelper.getInstance().dismiss();
                showErrorDialog("");
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                responseBody = "";
                responseBody = RestClient.getGson().toJson(response.body());
                Log.d("responsestring", responseBody + "");
                try {
                    String result = responseBody;
                    JSONObject obj = new JSONObject(responseBody);
                    if (obj.has("Action")) {
                        if (obj.getString("Action").equals("1")) {
                            // The sheet is dismissed only on success. On Action "0" it stays open
                            // under the error dialog so the amount can be changed.
                            bottomSheetDialog.dismiss();
                            upiPrefs.putString("logo", obj.getString("logo"));
                            // Stored before launchUpiIntent runs, since that method reads
                            // qr_psp_url from preferences rather than from this reply.
                            upiPrefs.putString("qr_psp_url", obj.getString("qr_psp_url"));
                            upiPrefs.putString("qr_img_url", obj.getString("qr_img_url"));
                            upiPrefs.putString("downlaod", obj.getString("download"));
                            upiPrefs.putString("nameupi", obj.getString("name"));
                            if (upiPrefs.getString("downlaod").equals("")) {
                                downloadButton.setVisibility(View.GONE);
                            } else {
                                downloadButton.setVisibility(View.VISIBLE);
                            }
                            Glide.with(getActivity()).load(upiPrefs.getString("qr_img_url")).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(qrImageView);
                            ProgressDialogHelper.getInstance().dismiss();
                            // Called only after the preferences above are written, so the chooser
                            // opens the link from this reply.
                            launchUpiIntent("", "", "", "");
                        } else if (obj.getString("Action").equals("0")) {
                            errorMessage = AppUtils.getJsonValue("message", responseBody);
                            ProgressDialogHelper.getInstance().dismiss();
                            showErrorDialog(errorMessage);
                        }
                    }
                } catch (Exception ex) {
                    // Only printed: if a field is missing, the chooser is not launched and no
                    // dialog appears.
                    ex.printStackTrace();
                }
            }
        });

    }
}
