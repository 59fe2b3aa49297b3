/*
 * Shows one flight transaction's passenger and fare details, downloads its ticket as a PDF, and
 * sends a cancellation request with remarks. onCreateView fills the views from the
 * StockRequestState fare list and Base64-encodes FlightViewPdf.txnId for the ticket URL. It also
 * registers a download-complete receiver, which onDestroyView unregisters. The receipt icon hands
 * the ticket URL to DownloadManager, asking for storage permission first on API 23 to 32. When the
 * broadcast arrives, the progress dialog closes and the file opens in an external viewer. The
 * complaint icon opens a remarks dialog whose send button posts the cancel request and shows the
 * server's message.
 */
package app.flight;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.menu.ServiceSettings;
import app.report.StockRequestState;

import com.talreza.Common.RestClient;
import com.talreza.Flight.FlightGetTicket;
import com.talreza.Flight.FlightViewPdf;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import androidx.core.content.ContextCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import listeners.DialogCallback;

import callback.ApiService;
import callback.OkCallback;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

public class FlightTransactionFragment extends Fragment {
    /**
     * Error dialog, kept in a field so its confirm callback can dismiss the same instance.
     */
    MessageDialog alertDialog;
    /**
     * Last cancel-request response body, serialized back to a JSON string so AppUtils.getJsonValue
     * can read fields from it.
     */
    String response;

    private DownloadManager downloadManager;
    /**
     * Id returned by the most recent enqueue. The receiver opens files by the id in the broadcast,
     * not by this field.
     */
    private long downloadId;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult to recognise
     * the storage-permission answer.
     */
    private int permissionRequestCode = 200;
    androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    /**
     * Remarks dialog from the complaint icon. showSuccessDialog dismisses it, so it must have been
     * created before a cancel request succeeds.
     */
    androidx.appcompat.app.AlertDialog dialog;

    FontTextView statusText,fnameText,lnameText, dobText, conditionText, addressText, OriginText, destinationText,
            customerNumberText,opidText, ticketDetailsText, pnrText, openBalAmt,idText;
    SessionManager session;
    ImageView viewReceiptButton;
    ImageView raiseComplaintImage;
    LinearLayout receiptLayout;
    ServiceSettings fareDetail;
    Edittext_ipay remarksInput;
    /**
     * Set by cancelFlight from the "Action" field. "1" selects the success dialog.
     */
    String action;
    /**
     * Server message shown by whichever dialog cancelFlight picks.
     */
    String message;
    /**
     * Holds the last entry of the fare list after the loop in onCreateView, and its description
     * feeds the WebView.
     */
    ServiceSettings currentFareDetail;
    LinearLayout downloadLayout;
    BroadcastReceiver downloadReceiver;

    /**
     * Base64 form of the transaction id, used as the "id" query parameter of the ticket URL.
     */
    String encodedTicketId = "";
    String encodedTxnId = "";

    /**
     * Replaced by a new LoadingDialog on each showProgress, so hideProgress closes only the most
     * recently shown one.
     */
    LoadingDialog progressDialog;

    /**
     * Looks up a finished download by id and opens it only if DownloadManager reports
     * STATUS_SUCCESSFUL and a local URI exists. Otherwise it does nothing.
     */
    private void openDownloadedFile(Context context, long downloadId) {


        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor cursor = downloadManager.query(query);

        // An empty cursor means DownloadManager has no record for this id, for example an id of 0
        // from a broadcast without the extra.
        if (cursor.moveToFirst()) {
            @SuppressLint("Range") int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            @SuppressLint("Range") String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            @SuppressLint("Range") String mimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

            if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL && localUri != null) {
                Uri pdfUri = Uri.parse(localUri);
                openFile(context, pdfUri, mimeType);
            }
        }

        // The cursor is closed whether or not a row was found.
        cursor.close();
    }

    /**
     * Opens the URI with whatever app handles its MIME type. A null URI is ignored silently.
     */
    private void openFile(Context context, Uri uri, String mimeType) {
        if (uri != null) {
            Uri fileUri;

            // Check if the URI is a file URI (from DownloadManager) or a content URI (from ContentResolver)
            if ("file".equals(uri.getScheme())) {
                // Wraps the file path in a FileProvider content URI under the given authority,
                // because a raw file URI cannot be shared with another app through an intent on
                // newer Android versions.
                fileUri = FileProvider.getUriForFile(context, "com.freshdesk.helpdesk.provider", new File(uri.getPath()));
            } else {
                // Content URI can be used directly
                fileUri = uri;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, mimeType);
            // Without the read grant, the receiving app could not read the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Handle the exception if no app can open the file
                Toast.makeText(context, "Unable to open file", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Shows a new blocking loading dialog. It is paired with hideProgress in the download
     * receiver.
     */
    private void showProgress() {

        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    private void hideProgress() {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }



    /**
     * Both storage permissions must be granted. If either is denied, the caller requests both
     * again.
     */
    private boolean hasStoragePermissions() {
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasReadStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

        return hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED &&
                hasReadStoragePermission == PackageManager.PERMISSION_GRANTED;
    }




    /**
     * Posts a "flight_Cancel" request for FlightViewPdf.txnId, with the remarks typed in the
     * complaint dialog. It is reached only from that dialog's send button, so remarksInput is
     * already bound.
     */
    private void cancelFlight() {

        ProgressDialogHelper.getInstance().show(getActivity(), "Please Wait", "While Processing");
        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("type", "flight_Cancel");

        parmas.put("admin_id", "10001");
        parmas.put("token", session.getString("token"));
        parmas.put("userid", session.getString("userid"));
        parmas.put("roleid", session.getString("roleid"));
        parmas.put("eDevice", "ANDROID");
        parmas.put("appversion", "1.0.6");
        parmas.put("appversioncode", AppUtils.appVersionCode);
        parmas.put("txn_id", FlightViewPdf.txnId);
        // Empty remarks are sent as an empty string.
        parmas.put("remarks", remarksInput.getText().toString());

        ApiService service = RestClient.getClient().create(ApiService.class);
        Call<Object> call = service.getResponse(parmas);
        // Asynchronous call: the callbacks run later, so the progress dialog stays up until one of
        // them dismisses it.
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A network failure only closes the progress dialog. No message is shown to the
                // user.
                ProgressDialogHelper.getInstance().dismiss();


            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> result) {
                response = new String();
                message = new String();

                // The parsed body is turned back into JSON text so that single fields can be
                // pulled out by key.
                response = RestClient.getGson().toJson(result.body());

                Log.d("flightrule", response + "");

                action = AppUtils.getJsonValue("Action", response);

                // Any Action other than "1", including a missing one, leads to the error dialog.
                if (action.equals("1")) {

                    message = AppUtils.getJsonValue("message", response);
                    showSuccessDialog();
                } else {
                    message = AppUtils.getJsonValue("message", response);

                    showErrorDialog();

                }


                // Runs after either dialog is shown, so the progress indicator closes in both
                // outcomes.
                ProgressDialogHelper.getInstance().dismiss();


            }
        });

    }

    /**
     * Stores text under "name", destfile under "age" and position under "ïvalue". The list
     * argument is not stored.
     */
    public static FlightTransactionFragment newInstance(String text, int position, String destfile, ArrayList<String> stringArrayList) {
        FlightTransactionFragment f = new FlightTransactionFragment();
        Bundle b = new Bundle();
        b.putString("name", text);
        b.putString("age", destfile);
        b.putInt("ïvalue", position);
        f.setArguments(b);
        return f;
    }

    /**
     * Falls back to a generic message when the server message is null or empty.
     */
    public void showErrorDialog() {

        alertDialog = new MessageDialog(getActivity());
        alertDialog.setTitle("");

        if (message != null && message.length() > 0) {
            alertDialog.setMessage(message);
        } else {
            alertDialog.setMessage("Something Went Wrong Try Again Later");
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

    /**
     * The OK button closes both the remarks dialog and the alert itself.
     */
    public void showSuccessDialog() {


        ProgressDialogHelper.getInstance().showAlert(getActivity(), "", message, "Ok", new OkCallback() {
            @Override
            public void onOk() {
                dialog.dismiss();
                ProgressDialogHelper.getInstance().dismissAlert();

            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flighttransaction layout must contain every id looked up below, or the casts and
        // later calls fail.
        View v = inflater.inflate(R.layout.flighttransaction, container, false);

        idText = (FontTextView) v.findViewById(R.id.id);
        statusText = (FontTextView) v.findViewById(R.id.status);
        fnameText = (FontTextView) v.findViewById(R.id.fnamevalue);
        lnameText = (FontTextView) v.findViewById(R.id.lnamevalue);
        dobText = (FontTextView) v.findViewById(R.id.DOBvalue);
        addressText = (FontTextView) v.findViewById(R.id.Addrvalue);
        OriginText = (FontTextView) v.findViewById(R.id.Originvalue);
        downloadLayout = (LinearLayout) v.findViewById(R.id.ll_download);
        opidText = (FontTextView) v.findViewById(R.id.opid);
        viewReceiptButton = (ImageView) v.findViewById(R.id.viewRecepitBtn);
        destinationText = (FontTextView) v.findViewById(R.id.Destinationvalue);
        customerNumberText = (FontTextView) v.findViewById(R.id.customernumber);
        ticketDetailsText = (FontTextView) v.findViewById(R.id.ticketdetails);
        pnrText = (FontTextView) v.findViewById(R.id.pnrvalue);
        openBalAmt = (FontTextView) v.findViewById(R.id.opening_balance);
        OriginText = (FontTextView) v.findViewById(R.id.Originvalue);
        receiptLayout = (LinearLayout) v.findViewById(R.id.receiptLayout);
        conditionText = (FontTextView) v.findViewById(R.id.condition);
        raiseComplaintImage = (ImageView) v.findViewById(R.id.img_raise_complaint);

        session = new SessionManager(getActivity());

        // Read from the hosting activity's intent but not used further in this method.
        fareDetail = (ServiceSettings) getActivity().getIntent().getSerializableExtra("faredetdails1");
        // The views are filled only when the shared fare list is non-empty. Otherwise they keep
        // their layout defaults and no WebView is added.
        if (StockRequestState.getInstance().getFareDetails()!=null && StockRequestState.getInstance().getFareDetails().size() > 0) {
            // Each iteration overwrites the same views, so with a list of three entries the third
            // entry's values are what remain on screen.
            for (int x = 0; x < StockRequestState.getInstance().getFareDetails().size(); x++) {
                currentFareDetail = StockRequestState.getInstance().getFareDetails().get(x);

                statusText.setText(StockRequestState.getInstance().getStatus());
                fnameText.setText(currentFareDetail.getFirstName() );
                lnameText.setText(currentFareDetail.getLastName());
                dobText.setText( currentFareDetail.getDob());
                pnrText.setText(currentFareDetail.getPnr());
                opidText.setText(StockRequestState.getInstance().getOpId());
                openBalAmt.setText(currentFareDetail.getTotalFare());
                destinationText.setText( currentFareDetail.getDestination());
                OriginText.setText( currentFareDetail.getOrigin());
                addressText.setText( currentFareDetail.getAddress ());

                // The listener is empty, so taps on the receipt layout are consumed without any
                // action.
                receiptLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }


            final LinearLayout container1 = (LinearLayout) v.findViewById(R.id.container);


            final WebView webview1 = new WebView(getActivity());

            webview1.setVerticalScrollBarEnabled(false);

            webview1.setBackgroundColor(getResources().getColor(R.color.white));
            // Returning true from the long-click listener, together with the two lines below,
            // stops long presses from reaching the WebView, so no selection or context menu
            // appears.
            webview1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            webview1.setLongClickable(false);
            webview1.setHapticFeedbackEnabled(false);

            container1.addView(webview1);

            // Newlines in the plain-text description become <br/> tags so line breaks survive HTML
            // rendering. A null base URL means relative links have no origin.
            webview1.loadDataWithBaseURL(null, currentFareDetail.getDescription().replaceAll("\n", "<br/>"), "text/html", "utf-8", "utf-8");

        }

        // Both encoded ids come from the same static transaction id, which must already be set on
        // FlightViewPdf.
        setEncodedTxnId(FlightViewPdf.txnId
        );
        setEncodedTicketId(FlightViewPdf.txnId
        );
        // Registered once per view creation and removed in onDestroyView, so each view has exactly
        // one receiver.
        registerDownloadReceiver();

        customerNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both text views start FlightGetTicket with request code 1, differing only in the
                // "type" extra ("faredetails" here, "ticket" below).
                Intent i = new Intent(getActivity(), FlightGetTicket.class);
                Bundle bundle = new Bundle();
                i.putExtra("type", "faredetails");
                i.putExtras(bundle);
                startActivityForResult(i, 1);
            }
        });

        raiseComplaintImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, and remarksInput is rebound to the new
                // dialog's input field.
                dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                final View dialogView = inflater.inflate(R.layout.remarkslayout, null);
                dialogBuilder.setView(dialogView);

                final ViaTextViewBold sendReceiptLabel = (ViaTextViewBold) dialogView.findViewById(R.id.sendReceiptLabel);
                remarksInput = (Edittext_ipay) dialogView.findViewById(R.id.emailEdittext);

                final Button_ipay sendBtn = (Button_ipay) dialogView.findViewById(R.id.sendBtn);
                final Button_ipay cancelBtn = (Button_ipay) dialogView.findViewById(R.id.cancelBtn);
                dialog = dialogBuilder.create();
                dialog.show();

                sendBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The remarks dialog stays open while the request runs. It is closed from
                        // the success dialog's OK button.
                        cancelFlight();
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

            }
        });


        ticketDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(), FlightGetTicket.class);
                Bundle bundle = new Bundle();
                i.putExtra("type", "ticket");
                i.putExtras(bundle);
                startActivityForResult(i, 1);
            }
        });


        viewReceiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Below API 23 permissions are granted at install time, so the else branch
                // downloads directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From API 33 (TIRAMISU) the storage permissions are not requested at all.
                    // Between 23 and 32 the download waits for onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !hasStoragePermissions()) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
                        return;
                    }

                    showProgress();

                    // Strips the "android/webservices.php" part from the stored endpoint, then
                    // appends "/flightticket?txnid=<id>&id=<encoded>".
                    String base = session.getString("domain").replace("android/webservices.php", "");
                    // trim() removes the newline that Base64.DEFAULT appends, for example "ABC"
                    // encodes to "QUJD\n" and becomes "QUJD".
                    String generatedUrl = base + "/" + "flightticket" + "?" + "txnid" + "=" + FlightViewPdf.txnId + "&" + "id" + "=" + encodedTicketId.trim();
                    Log.d("urlpdf", generatedUrl + "");

                    downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(generatedUrl));
                    request.setTitle(FlightViewPdf.txnId);

                    // The enqueue returns at once. Completion is reported later through the
                    // ACTION_DOWNLOAD_COMPLETE broadcast handled by downloadReceiver.
                    downloadId = downloadManager.enqueue(request);
                } else {

                    showProgress();

                String base = session.getString("domain").replace("android/webservices.php", "");
                String generatedUrl = base + "/" + "flightticket" + "?" + "txnid" + "=" + FlightViewPdf.txnId + "&" + "id" + "=" + encodedTicketId.trim();

                downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(generatedUrl));
                request.setTitle(FlightViewPdf.txnId);

                downloadId = downloadManager.enqueue(request);
            }


            }

        });


        return v;
    }

    /**
     * Handles only request code 200. The download starts when the first grant result, the write
     * permission, is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                showProgress();
                String base = session.getString("domain").replace("android/webservices.php", "");
                String generatedUrl = base + "/" + "flightticket" + "?" + "txnid" + "=" + FlightViewPdf.txnId + "&" + "id" + "=" + encodedTicketId.trim();
                downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(generatedUrl));
                request.setTitle(FlightViewPdf.txnId);

                downloadId = downloadManager.enqueue(request);
            } else {

                // Shown when that permission is denied, pointing the user to the app's settings
                // page.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DatePickerDialogTheme);

                builder.setTitle("Permissions Required")
                        .setMessage("You have forcefully denied some of the required permissions for this " +
                                "action. Please open settings, go to permissions and allow storage.")
                        .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Opens this app's details screen in system settings, identified
                                // by a "package:" URI of the package name.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,

                                        Uri.fromParts("package", getActivity().getPackageName(), null));
                                startActivityForResult(intent, 102);
                                dialogInterface.dismiss();
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Cancel shows the same builder again, so the dialog reappears
                                // instead of going away.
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
     * Listens for every DownloadManager completion broadcast. It hides the progress dialog and
     * tries to open whichever download id the broadcast carries.
     */
    void registerDownloadReceiver() {

        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

                    hideProgress();
                    // Defaults to 0 when the extra is missing, which the query in
                    // openDownloadedFile will not match.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    // Handle opening the PDF file here
                    openDownloadedFile(context, downloadId);


                }
            }
        };

        // Registered on the fragment's context, so it must be unregistered with the same context
        // before the fragment detaches.
        getContext().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep a second call from unregistering twice, which would throw
        // IllegalArgumentException.
        if (downloadReceiver != null) {
            getContext().unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    public void setEncodedTicketId(String input) {
        try {
            // Base64.DEFAULT wraps output at 76 characters and ends it with a newline, so callers
            // trim before putting the value in a URL. A null input throws a NullPointerException
            // here.
            encodedTicketId = Base64.encodeToString(input.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void setEncodedTxnId(String input) {
        try {
            encodedTxnId = Base64.encodeToString(input.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
