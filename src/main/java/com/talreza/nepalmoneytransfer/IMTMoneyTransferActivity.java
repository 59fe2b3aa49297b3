/*
 * Runs the remitter step of the Nepal money transfer: the user types a mobile number, the server
 * is searched for that remitter, and the flow either moves on to the beneficiary screen or reveals
 * a registration form. A search starts from the continue button or as soon as the mobile field
 * reaches 10 characters. searchRemitter posts through Retrofit and writes the reply into the
 * shared StockRequestState singleton, which IMTBeneficiaryDetails then reads. Registration goes
 * through openImagePicker, onActivityResult and saveResizedImage to prepare documentFile, after
 * which UploadRemitterTask posts the form as multipart. Fields such as message, dob, documentNames
 * and progressDialog carry state between these steps and the dialogs.
 */
package com.talreza.nepalmoneytransfer;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.talreza.Common.RestClient;
import com.talreza.DisplayContacts;
import com.talreza.PrefixEditText;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.menu.UriPathResolver;

import app.report.ConnectionChecker;
import app.report.StockRequestState;

import callback.ApiService;

import org.apache.http.entity.mime.MultipartEntity;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import listeners.DialogCallback;

import models.OfferItem;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

import prefs.AppUtils;
import prefs.ImageUtils;
import prefs.PinnedSslSocketFactory;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import androidx.core.app.ActivityCompat;

public class IMTMoneyTransferActivity extends AppCompatActivity {

    /**
     * Indexed with the DatePicker's zero-based month, so monthOfYear 2 gives "Mar" in the date
     * shown on screen.
     */
    public static final String[] MONTH_NAMES = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov",
            "Dec"};

    SessionManager sessionPrefs;
    Toolbar titleToolbar, toolbar;
    FontTextView toolbarTitle;
    /**
     * message holds the server's "message" text and must be set before showErrorDialog runs.
     * responseBody holds the last reply as a JSON string and is written by both the search and the
     * upload.
     */
    String statusText, message, transferType = "pmt", responseBody, statusCode, uploadResult, uploadStatusCode, lastError = "";
    CardView senderCard, receiverCard;
    CoordinatorLayout snackbarLocation;
    Edittext_ipay senderNameField, senderAddressField, pincodeField, documentTypeField, senderMobileField, panUploadField, senderIdField;
    PrefixEditText mobileField;
    String mobileText = "";
    TextInputLayout nameLayout, senderAddressLayout, pincodeLayout, senderMobileLayout, senderIdLayout;
    Button continueButton;
    ArrayList<OfferItem> beneficiaries;
    /**
     * Refreshed on each tap of the choose-document button; nothing else in this class reads it.
     */
    boolean isConnected = false;
    Spinner titleSpinner;
    String action;
    /**
     * Set to a fresh camera output path before the picker opens. onActivityResult tries this path
     * first and only falls back to the returned intent's data when no file exists there.
     */
    private Uri imageUri;
    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    final int REQUEST_PICK_IMAGE = 159;
    /**
     * gender stays "M" until the spinner reports a selection. selectedDocument is set when a row
     * in the document chooser is tapped.
     */
    String gender = "M", selectedDocument;
    /**
     * Shows the picked date as text, and registration is blocked while that text is empty. Because
     * it is static, it is shared by every instance of this activity.
     */
    static FontTextView senderDob;
    JSONArray documentList;
    ArrayList<String> documentNames;
    String filePath = "";
    /**
     * Every resized image is written under this single name in the cache TempImages folder, so
     * each new pick replaces the previous file.
     */
    public String tempImageName = "tempimage.jpg";
    /**
     * sourcePath is the resolved path of the picked file, and resizedPath is the path
     * saveResizedImage returned for it.
     */
    String sourcePath = "", logTag = "IMTMoneyTransfer", resizedPath = "";
    Button_ipay chooseDocumentButton, registerButton;
    /**
     * Sent as the "document" part of the upload. It stays null until an image has been processed,
     * and while it is null an empty string part is sent in its place.
     */
    FileBody documentFile;
    LoadingDialog progressDialog;
    /**
     * Holds the search in flight so that a newer search can cancel it. Both callbacks return early
     * for a cancelled call.
     */
    Call<Object> searchCall;
    MessageDialog alertDialog;
    /**
     * Set only in the date picker callback, together with senderDob's text. Registration requires
     * that text to be non-empty, so dob is set by the time an upload starts from the register
     * button.
     */
    String dob;
    byte[] documentBytes;
    RelativeLayout remitterDetailsLayout, remitterMobileLayout;
    JSONArray beneficiaryArray;

    /**
     * Must follow a showProgress call, because progressDialog is created only there and is null
     * before the first one.
     */
    private void hideProgress() {

        progressDialog.dismiss();

    }

    /**
     * Copies the stream one byte at a time until read returns -1 and returns everything that was
     * read. An empty stream gives a zero-length array. Closing the stream is left to the caller.
     */
    private byte[] readStream(InputStream is) throws IOException {

        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i = is.read();
        while (i != -1) {
            bo.write(i);
            i = is.read();
        }

        bo.flush();

        return bo.toByteArray();
    }

    /**
     * Builds, but does not create, a path of the form IMG_yyyyMMdd_HHmmss.jpg under the public
     * Pictures/Temp folder. Type 1 is the only type that yields a file. Any other type gives null,
     * and so does a folder that cannot be created.
     */
    private File createMediaFile(int type) {

        File mediaStorageDir = new File(Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "Temp");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // The name has one-second resolution, so two calls within the same second produce the same
        // path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Needs setContentView to have run first, and onCreate's listener setup needs the fields that
     * this method fills in.
     */
    private void bindViews() {

        remitterDetailsLayout = findViewById(R.id.rl_remitter_details);
        remitterMobileLayout = findViewById(R.id.rl_remitter_mobile);
        continueButton = (Button) findViewById(R.id.btn_continue);
        mobileField = (PrefixEditText) findViewById(R.id.et_mobile);

        titleToolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) titleToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Money Transfer (Nepal)");

        snackbarLocation = (CoordinatorLayout) findViewById(R.id.snackbarlocation);
        senderCard = (CardView) findViewById(R.id.card_sender_detail);

        senderNameField = (Edittext_ipay) findViewById(R.id.sender_name);
        senderAddressField = (Edittext_ipay) findViewById(R.id.sender_address);
        pincodeField = (Edittext_ipay) findViewById(R.id.pincode);
        senderMobileField = (Edittext_ipay) findViewById(R.id.sender_mob);
        documentTypeField = (Edittext_ipay) findViewById(R.id.id_type);
        senderIdField = (Edittext_ipay) findViewById(R.id.sender_id_no);
        panUploadField = (Edittext_ipay) findViewById(R.id.upload_pan);

        nameLayout = (TextInputLayout) findViewById(R.id.name);
        senderAddressLayout = (TextInputLayout) findViewById(R.id.sender_add);
        pincodeLayout = (TextInputLayout) findViewById(R.id.pin);
        senderMobileLayout = (TextInputLayout) findViewById(R.id.txt_sender_mob);
        senderIdLayout = (TextInputLayout) findViewById(R.id.txt_sender_id);
        senderDob = (FontTextView) findViewById(R.id.sender_dob);

        chooseDocumentButton = (Button_ipay) findViewById(R.id.btn_choose);

        receiverCard = (CardView) findViewById(R.id.card_receiver_detail);
        registerButton = (Button_ipay) findViewById(R.id.btn_register_remitter);
        titleSpinner = (Spinner) findViewById(R.id.spnr_beneficary_title);
        // Looks up the same view id as titleToolbar. onCreate attaches its click handler to this
        // reference.
        toolbar = (Toolbar) findViewById(R.id.toolbar1);

        // These watchers clear a field's error once it has text again. Only the register button
        // sets errors. The document type and upload fields get no watcher.
        senderNameField.addTextChangedListener(new RequiredFieldWatcher(senderNameField));
        senderAddressField.addTextChangedListener(new RequiredFieldWatcher(senderAddressField));
        senderMobileField.addTextChangedListener(new RequiredFieldWatcher(senderMobileField));
        senderIdField.addTextChangedListener(new RequiredFieldWatcher(senderIdField));
        pincodeField.addTextChangedListener(new RequiredFieldWatcher(pincodeField));

    }

    /**
     * Turns an EXIF orientation value into a mirror and/or rotation matrix. For example, 6 rotates
     * the image 90 degrees and 2 mirrors it horizontally. Value 1, or any value outside 2 to 8,
     * returns the source untouched.
     */
    public static Bitmap rotateBitmap(Bitmap source, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 2:
                matrix.setScale(-1, 1);
                break;
            case 3:
                matrix.setRotate(180);
                break;
            case 4:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case 5:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case 6:
                matrix.setRotate(90);
                break;
            case 7:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case 8:
                matrix.setRotate(-90);
                break;
            default:
                return source;
        }

        try {
            // On success the source bitmap is recycled, so callers must use only the returned
            // bitmap. On OutOfMemoryError the source comes back unrecycled and unrotated.
            Bitmap bmRotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            source.recycle();
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return source;
        }
    }

    private void showProgress() {

        // A new dialog is made on every call, after any earlier one is dismissed.
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();

    }

    /**
     * Picks the title from message. A non-empty server message shows "Oops" with that text. An
     * empty or null message shows "Connectivity Issue" with the internet hint. The dialog is
     * stored in alertDialog so that onConfirm dismisses the same instance.
     */
    public void showErrorDialog() {

        String header = "Please Check Your Internet", buttonText = "OK";
        alertDialog = new MessageDialog(this);
        if (message != null && !message.equals(""))
            alertDialog.setTitle("Oops");
        else
            alertDialog.setTitle("Connectivity Issue");

        alertDialog.setMessage(message != null && !message.equals("") ? message : header);
        alertDialog.setButtonText(buttonText);

        alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    class ContactsTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {


            // Both this log and the check below read the right-hand compound drawable, so the
            // mobile field must have one set or every touch throws.
            Log.e("0000000000", "0000000000   " + motionEvent.getRawX() + "   " + (mobileField.getRight()) + "  " + mobileField.getCompoundDrawables()[2].getBounds().width());
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // A touch on the right-hand drawable opens the contact list
                if (motionEvent.getRawX() >= (mobileField.getRight() - (mobileField.getCompoundDrawables()[2].getBounds().width() + 20))) {
                    mobileField.requestFocus();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        openContacts();
                    } else {
                        Intent i = new Intent(IMTMoneyTransferActivity.this, DisplayContacts.class);
                        startActivity(i);
                    }

                    // Returning true consumes the lift so the field does not also act on it.
                    // Returning false everywhere else keeps normal focus and typing.
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Opens DisplayContacts directly below Android M, or on M and later once READ_CONTACTS is
     * granted. Without the grant it either shows a rationale dialog or asks for the permission
     * straight away, using request code 201.
     */
    public void openContacts() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(IMTMoneyTransferActivity.this, DisplayContacts.class);
                startActivity(i);
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    alertBuilder.setTitle("Contacts access needed");
                    alertBuilder.setPositiveButton(android.R.string.ok, null);
                    alertBuilder.setMessage("please confirm Contacts access");
                    // The permission request is tied to dismissal, so it fires however the
                    // rationale dialog is closed, including through its OK button.
                    alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(
                                    new String[]{Manifest.permission.READ_CONTACTS}
                                    , 201);
                        }
                    });
                    alertBuilder.show();
                } else {
                    // just request the permission
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{Manifest.permission.READ_CONTACTS}
                            , 201);
                }
            }

        } else {

            Intent i = new Intent(IMTMoneyTransferActivity.this, DisplayContacts.class);
            startActivity(i);

        }

    }

    /**
     * Builds a chooser whose main target is the gallery pick. Each camera app, plus a generic
     * content picker, is added as an extra option. Any exception, for example from a null media
     * file path, is swallowed and no picker appears.
     */
    public void openImagePicker() {

        try {
            boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            imageUri = getOutputFileUri(1);
            List<Intent> allIntents = new ArrayList<Intent>();

            Intent camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            List<ResolveInfo> listCam = getApplicationContext().getPackageManager().queryIntentActivities(camIntent, 0);
            for (ResolveInfo res : listCam) {
                String pkgName = res.activityInfo.packageName;
                final Intent intent = new Intent(camIntent);
                intent.setComponent(new ComponentName(
                        res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(pkgName);
                // Each camera intent writes its photo to a FileProvider URI for the same file that
                // imageUri names, which is where onActivityResult looks first. The authority must
                // match a provider declared in the manifest, or getUriForFile throws.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(IMTMoneyTransferActivity.this, "com.mystarec.provider", new File(imageUri.getPath())));

                allIntents.add(intent);
            }

            Intent galIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            Intent getContentSelectionIntent = null;
            if (isKitKat) {
                getContentSelectionIntent = new Intent();
                getContentSelectionIntent.setType("*/*");
                getContentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                getContentSelectionIntent.setAction(Intent.ACTION_GET_CONTENT);
            } else {
                getContentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentSelectionIntent.setType("*/*");
                getContentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            }

            allIntents.add(getContentSelectionIntent);
            // Only galIntent is the chooser's own target. The camera and content intents reach the
            // list through EXTRA_INITIAL_INTENTS below.
            Intent chooser = Intent.createChooser(galIntent, "Select Source");
            Parcelable[] intentArray = new Parcelable[allIntents.size()];
            intentArray = allIntents.toArray(intentArray);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            startActivityForResult(chooser, REQUEST_PICK_IMAGE);
        } catch (Exception ex) {

        }


    }

    /**
     * Resolves the picked image path, first from the camera file behind imageUri and otherwise
     * from the returned data URI. It then resizes the image into at most a 1024 by 1024 square,
     * loads the bytes and wraps the file for upload. A cancelled result returns before any state
     * changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            try {
                UriPathResolver resolver = new UriPathResolver();
                String capturedFilePath = resolver.getPath(getApplicationContext(), imageUri);

                File originalfile = new File(capturedFilePath);
                String originalFilePath = "";
                // The camera file exists only when a camera app saved a photo there. A gallery or
                // content pick leaves it missing, so the returned URI is used instead.
                if (originalfile.exists()) {
                    UriPathResolver resolver1 = new UriPathResolver();
                    originalFilePath = resolver1.getPath(getApplicationContext(), imageUri);

                } else {
                    if (data != null) {
                        Uri originalUri = data.getData();

                        UriPathResolver resolver1 = new UriPathResolver();
                        originalFilePath = resolver1.getPath(getApplicationContext(), originalUri);
                    }
                }

                if (originalFilePath != null) {
                    sourcePath = originalFilePath;
                    // saveResizedImage hands back the input path if it fails before choosing an
                    // output file, so documentFile can then wrap the original, unresized file.
                    resizedPath = saveResizedImage(originalFilePath, 1024, 1024, tempImageName);
                    try {
                        File resizedFile = new File(resizedPath);
                        documentBytes = readStream(new FileInputStream(resizedFile));
                        File fileType = new File(resizedPath);
                        documentFile = new FileBody(fileType);

                        // Both this text and "File Not Supported" differ from "no_file_chosen",
                        // the value the register button checks for an upload.
                        panUploadField.setText("File Selected");
                    } catch (Exception e) {
                        e.printStackTrace();
                        panUploadField.setText("File Not Supported");
                    }

                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }

    @Override
    public void onBackPressed() {
        // The remitter mobile layout is shown again if the form had hidden it; otherwise the
        // default back handling runs.
        if (remitterMobileLayout.getVisibility() == View.GONE) {
            remitterMobileLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Tied to one field by the view it wraps. afterTextChanged switches on that view's id to clear
     * the matching TextInputLayout's error, and only when the text is non-empty. Emptying a field
     * again sets no error.
     */
    private class RequiredFieldWatcher implements TextWatcher {
        private View view;

        private RequiredFieldWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            if (editable.toString().length() > 0) {
                switch (this.view.getId()) {
                    case R.id.sender_name:
                        nameLayout.setError(null);
                        break;
                    case R.id.sender_address:
                        senderAddressLayout.setError(null);
                        senderAddressLayout.setErrorEnabled(false);
                        break;
                    case R.id.pincode:
                        pincodeLayout.setErrorEnabled(false);
                        pincodeLayout.setError(null);
                        break;
                    case R.id.sender_mob:
                        senderMobileLayout.setErrorEnabled(false);
                        senderMobileLayout.setError(null);
                        break;
                    case R.id.sender_id_no:
                        senderIdLayout.setErrorEnabled(false);
                        senderIdLayout.setError(null);
                        break;
                }
            }
        }
    }

    class GenderSelectionListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {

            // Only the exact item text "MALE" maps to "M". Any other text, including "Male", gives
            // "F".
            gender = parent.getItemAtPosition(position).toString().equals("MALE") ? "M" : "F";
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imt_nepal_transfer);
        // The session must exist before any search or upload, because both read userid and token
        // from it.
        sessionPrefs = new SessionManager(getApplicationContext());
        statusText = new String();
        bindViews();
        titleSpinner.setOnItemSelectedListener(new GenderSelectionListener());

        // Mirrors onBackPressed: the first tap brings the mobile entry back, and otherwise the
        // activity finishes.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (remitterMobileLayout.getVisibility() == View.GONE) {
                    remitterMobileLayout.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            }
        });

        // Makes sure the mobile entry is visible at start even if the layout declares it hidden.
        if (remitterMobileLayout.getVisibility() == View.GONE) {
            remitterMobileLayout.setVisibility(View.VISIBLE);
        }

        // Opens the picker only when ConnectionChecker reports a connection. When offline, the tap
        // does nothing and shows no message.
        chooseDocumentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isConnected = ConnectionChecker.isConnected(IMTMoneyTransferActivity.this);
                if (isConnected)
                    openImagePicker();
            }
        });
        mobileField.setOnTouchListener(new ContactsTouchListener());

        documentTypeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // documentNames stays null until a search returns a document_list.
                // showDocumentChooser then shows an empty list, and its return value is ignored
                // here.
                showDocumentChooser("", IMTMoneyTransferActivity.this.documentNames);
            }
        });

        // Checks the mobile text, then searches or toasts. Empty gives "Enter Mobile Number".
        // Fewer than 10 characters, such as "98123", gives "Enter Valid Number". Otherwise the
        // network is checked and searchRemitter runs. At most one toast is shown.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String toastMessage = "";
                Context toastContext = IMTMoneyTransferActivity.this;
                boolean networkStatus = false;
                if (mobileField.getText().toString().equals("")) {
                    toastMessage = "Enter Mobile Number";

                } else if (mobileField.getText().toString().length() < 10) {
                    toastMessage = "Enter Valid Number";
                } else {
                    hideKeyboard();
                    networkStatus = isNetworkAvailable();
                    if (networkStatus)
                        searchRemitter();
                    else {
                        toastContext = getApplicationContext();
                        toastMessage = "Check Your Internet Connection";
                    }
                }
                if (!toastMessage.equals("")) {
                    Toast.makeText(toastContext, toastMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Validates in a fixed order and stops at the first failure: name, DOB, address, pincode,
        // mobile, document type, uploaded file. The ID number field is not checked. Field errors
        // go on the TextInputLayouts, and DOB, document and file problems show as toasts.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View errorView;

                if (senderNameField.getText().toString().equals("")) {
                    errorView = nameLayout;
                    ((TextInputLayout) errorView).setError("Enter Name");
                } else {
                    if (senderDob.getText().toString().equals("")) {
                        Toast.makeText(IMTMoneyTransferActivity.this, "Enter DOB", Toast.LENGTH_SHORT).show();
                    } else if (senderAddressField.getText().toString().equals("")) {
                        errorView = senderAddressLayout;
                        ((TextInputLayout) errorView).setError("Enter Address");
                    } else if (pincodeField.getText().toString().equals("")) {
                        errorView = pincodeLayout;
                        ((TextInputLayout) errorView).setError("Enter Pincode");
                    } else if (senderMobileField.getText().toString().equals("")) {
                        errorView = senderMobileLayout;
                        ((TextInputLayout) errorView).setError("Enter Mobile Number");
                    } else if (documentTypeField.getText().toString().equals("Select Document")) {
                        Toast.makeText(IMTMoneyTransferActivity.this, "Select Document", Toast.LENGTH_SHORT).show();
                    } else if (panUploadField.getText().toString().equals("no_file_chosen")) {
                        Toast.makeText(IMTMoneyTransferActivity.this, "Upload KYC Document", Toast.LENGTH_SHORT).show();
                    } else {
                        new UploadRemitterTask().execute();
                    }
                }
            }
        });

        senderDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens on today's date.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

                DatePickerDialog DatePickerDialog = new DatePickerDialog(IMTMoneyTransferActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {

                        // Pads single-digit days, so 5 March 1990 shows as "05-Mar-1990".
                        if (dayOfMonth < 10)
                            senderDob.setText("0" + dayOfMonth + "-" + MONTH_NAMES[monthOfYear] + "-" + selectedYear);
                        else
                            senderDob.setText(dayOfMonth + "-" + MONTH_NAMES[monthOfYear] + "-" + selectedYear);

                        // dob keeps the picker values without padding, e.g. "1990-3-5" for the
                        // same pick. This is the value uploaded as "dob".
                        String selectedDate = "" + selectedYear + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        dob = selectedDate;
                    }

                }, year, month, day);
                DatePickerDialog.setTitle("Select date");
                DatePickerDialog.show();
            }
        });
        // Any edit that leaves 10 or more characters starts a search. Each further character
        // starts another, and searchRemitter cancels the one before. Text set from code triggers
        // this too.
        mobileField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.toString().length() >= 10) {
                    hideKeyboard();
                    if (isNetworkAvailable())
                        searchRemitter();
                    else
                        Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * onPreExecute shows the progress dialog, doInBackground posts the multipart form and keeps
     * the reply text in responseText, and onPostExecute reads that field. The value doInBackground
     * returns is always null and is not used.
     */
    class UploadRemitterTask extends AsyncTask<Void, String, String> {
        String responseText = "";

        @Override
        protected String doInBackground(Void... voids) {
            try {
                System.out.println("In Background...");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                HttpResponse httpResponse;
                try {

                    HttpClient hc;
                    HttpPost hp = new HttpPost(RestClient.getBaseUrl() + "android/wsv5.php");

                    // Registered below as the socket factory for https on port 443, while plain
                    // http on port 80 uses the default factory.
                    PinnedSslSocketFactory socketFactory = new PinnedSslSocketFactory(null);
                    BasicHttpParams params = new BasicHttpParams();

                    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                    HttpProtocolParams.setContentCharset(params, "UTF-8");
                    SchemeRegistry registry = new SchemeRegistry();
                    Scheme scheme = new Scheme("http", PlainSocketFactory.getSocketFactory(), 80);
                    registry.register(scheme);
                    Scheme scheme1 = new Scheme("https", socketFactory, 443);
                    registry.register(scheme1);
                    ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);
                    hc = new DefaultHttpClient(ccm, params);

                    MultipartEntity multipartEntity = new MultipartEntity();

                    // The first six parts are the request type and the session credentials. The
                    // parts after them come from the form, the date picker, the spinner and the
                    // shared request state.
                    multipartEntity.addPart("type", new StringBody("nepal_cregister"));
                    multipartEntity.addPart("admin_id", new StringBody("10001"));
                    multipartEntity.addPart("userid", new StringBody(sessionPrefs.getString("userid")));
                    multipartEntity.addPart("token", new StringBody(sessionPrefs.getString("token")));
                    multipartEntity.addPart("roleid", new StringBody(sessionPrefs.getString("roleid")));
                    multipartEntity.addPart("deviceid", new StringBody(AppUtils.deviceId));


                    multipartEntity.addPart("name", new StringBody(senderNameField.getText().toString()));
                    multipartEntity.addPart("address", new StringBody(senderAddressField.getText().toString()));
                    multipartEntity.addPart("pincode", new StringBody(pincodeField.getText().toString()));
                    multipartEntity.addPart("mobileno", new StringBody(senderMobileField.getText().toString()));
                    multipartEntity.addPart("gender", new StringBody(gender));
                    multipartEntity.addPart("dob", new StringBody(dob));
                    multipartEntity.addPart("provider_key", new StringBody(StockRequestState.getInstance().getPhone()));
                    multipartEntity.addPart("appversion", new StringBody("1.0.6"));
                    multipartEntity.addPart("appversioncode", new StringBody(AppUtils.appVersionCode));

                    multipartEntity.addPart("document_type", new StringBody(documentTypeField.getText().toString()));
                    multipartEntity.addPart("document_number", new StringBody(senderIdField.getText().toString()));
                    // When no document has been processed, an empty string part is sent under the
                    // same "document" name.
                    ContentBody pfile = documentFile != null ? documentFile : new StringBody("");
                    multipartEntity.addPart("document", pfile);

                    hp.setEntity(multipartEntity);

                    httpResponse = hc.execute(hp);
                    // A SocketException is caught just below and anything else by the outer catch.
                    // In both cases responseText stays "", and onPostExecute still runs with that
                    // empty text.
                    String response = httpResponse != null ? EntityUtils.toString(httpResponse.getEntity()) : "Error Try Again Later";
                    responseText = response;
                    if (httpResponse != null)
                        Log.d("httprespsone", httpResponse + "");

                } catch (SocketException e1) {
                    e1.printStackTrace();
                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * Acts on responseText rather than on s. Action "1" stores the returned remitterid in the
         * shared state and opens the beneficiary screen. Every other Action, including "0", shows
         * the server message in the error dialog.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                responseBody = new String();
                responseBody = responseText;
                Log.d("uplaodscucess", responseBody + "");
                hideProgress();
                message = new String();
                String action = new String();
                uploadResult = new String();
                action = AppUtils.getJsonValue("Action", responseBody);
                uploadStatusCode = AppUtils.getJsonValue("statuscode", responseBody);
                if (action.equals("1")) {
                    message = AppUtils.getJsonValue("message", responseBody);
                    StockRequestState requestState = StockRequestState.getInstance();
                    requestState.setOwnerId(AppUtils.getJsonValue("remitterid", responseBody));

                    Intent intent = new Intent(getApplicationContext(), IMTBeneficiaryDetails.class);
                    startActivity(intent);
                } else if (action.equals("0")) {
                    message = AppUtils.getJsonValue("message", responseBody);
                    hideProgress();
                    showErrorDialog();
                } else {
                    message = AppUtils.getJsonValue("message", responseBody);
                    hideProgress();
                    showErrorDialog();
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }
    }

    /**
     * Cancels any search in flight, shows progress and posts the search fields through Retrofit.
     * The callbacks return early for a cancelled call because showProgress has already replaced
     * the dialog, and a stale call would otherwise dismiss the newer call's dialog.
     */
    public void searchRemitter() {
        if (searchCall != null)
            searchCall.cancel();
        showProgress();

        HashMap<String, String> searchParams = new HashMap<>();
        searchParams.put("type", "Nepal_Search");
        searchParams.put("admin_id", "10001");
        // Appending "" turns a missing token into the text "null" rather than a null map value.
        searchParams.put("token", sessionPrefs.getString("token") + "");
        searchParams.put("userid", sessionPrefs.getString("userid"));
        searchParams.put("mobileno", mobileField.getText().toString() + "");
        searchParams.put("provider_key", StockRequestState.getInstance().getPhone());
        searchParams.put("network1", sessionPrefs.getString("network1"));
        searchParams.put("network2", sessionPrefs.getString("network2"));
        searchParams.put("networktype", sessionPrefs.getString("networktype"));


        Call<Object> serviceCall = RestClient.getClient().create(ApiService.class).getResponse(searchParams);
        searchCall = serviceCall;
        serviceCall.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (call.isCanceled())
                    return;
                hideProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (call.isCanceled())
                    return;
                hideProgress();

                try {
                    StockRequestState requestState = StockRequestState.getInstance();
                    // Clears the beneficiary list from any earlier search so that a reply without
                    // beneficiaries leaves nothing stale behind.
                    requestState.setAttachments(null);
                    beneficiaries = new ArrayList<>();
                    action = new String();
                    responseBody = new String();
                    responseBody = RestClient.getGson().toJson(response.body());

                    action = AppUtils.getJsonValue("Action", responseBody);
                    statusCode = AppUtils.getJsonValue("statuscode", responseBody);
                    statusCode = AppUtils.getJsonValue("statuscode", responseBody);

                    // Only Action "1" together with statuscode "TXN" stores the customer details
                    // and opens the beneficiary screen. Action "1" with any other status code only
                    // dismisses the progress dialog.
                    if (action.equals("1")) {
                        if (statusCode.equals("TXN")) {
                            String id, contact, ownerName;

                            id = AppUtils.getJsonValue("cust_id", responseBody);
                            requestState.setOwnerId(AppUtils.getJsonValue("cust_id", responseBody));
                            contact = AppUtils.getJsonValue("cmobile", responseBody);
                            ownerName = AppUtils.getJsonValue("user_name", responseBody);
                            requestState.setStockId(id);
                            requestState.setRequestId(contact);
                            requestState.setTitle(ownerName);
                            requestState.setLocation(AppUtils.getJsonValue("kycid", responseBody));
                            // Each document_list entry is copied as a string, both for the chooser
                            // here and for the shared state.
                            documentList = AppUtils.getJsonArray("document_list", responseBody);
                            if (documentList != null) {
                                documentNames = new ArrayList<>();
                                for (int i = 0; i < documentList.length(); i++) {
                                    documentNames.add(documentList.getString(i));
                                }
                                requestState.setItemNames(documentNames);
                            }
                            beneficiaryArray = AppUtils.getJsonArray("beneficiary", responseBody);
                            // The screen opens whether or not beneficiaries came back. Each
                            // beneficiary object needs every key read below, because getString
                            // throws on a missing one. That skips setAttachments, so the shared
                            // list stays null.
                            if (beneficiaryArray != null && beneficiaryArray.length() > 0) {
                                Intent intent = null;

                                try {
                                    JSONArray beneficiarys = AppUtils.getJsonArray("beneficiary", responseBody);
                                    if (beneficiarys != null) {
                                        for (int i = 0; i < beneficiarys.length(); i++) {
                                            OfferItem bean = new OfferItem();
                                            bean.setId(beneficiarys.getJSONObject(i).getString("id"));
                                            bean.setName(beneficiarys.getJSONObject(i).getString("name"));
                                            bean.setAccount(beneficiarys.getJSONObject(i).getString("account"));
                                            bean.setBank(beneficiarys.getJSONObject(i).getString("bank"));
                                            bean.setStatus(beneficiarys.getJSONObject(i).getString("status"));
                                            bean.setLastSuccessDate(beneficiarys.getJSONObject(i).getString("last_success_date"));
                                            bean.setLastSuccessName(beneficiarys.getJSONObject(i).getString("last_success_name"));
                                            bean.setLastSuccessImps(beneficiarys.getJSONObject(i).getString("last_success_imps"));
                                            bean.setMode(beneficiarys.getJSONObject(i).getString("mode"));
                                            bean.setImps(beneficiarys.getJSONObject(i).getString("last_success_imps"));
                                            beneficiaries.add(bean);

                                        }
                                        requestState.setAttachments(beneficiaries);

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                                intent = new Intent(getApplicationContext(), IMTBeneficiaryDetails.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getApplicationContext(), IMTBeneficiaryDetails.class);
                                startActivity(intent);
                            }

                        }
                    } else if (action.equals("0")) {
                        // Action "0" stores the same customer fields, fills in the sender name and
                        // mobile from the reply, and hides the mobile entry so the registration
                        // form takes its place. Back and the toolbar then bring the mobile entry
                        // back.
                        String id, contact, ownerName;


                        id = AppUtils.getJsonValue("cust_id", responseBody);
                        requestState.setOwnerId(AppUtils.getJsonValue("cust_id", responseBody));
                        contact = AppUtils.getJsonValue("cmobile", responseBody);
                        ownerName = AppUtils.getJsonValue("user_name", responseBody);
                        requestState.setStockId(id);
                        requestState.setRequestId(contact);
                        requestState.setTitle(ownerName);
                        requestState.setLocation(AppUtils.getJsonValue("kycid", responseBody));

                        documentList = AppUtils.getJsonArray("document_list", responseBody);
                        if (documentList != null) {
                            documentNames = new ArrayList<>();
                            for (int i = 0; i < documentList.length(); i++) {
                                documentNames.add(documentList.getString(i));
                            }
                            requestState.setItemNames(documentNames);
                        }
                        beneficiaryArray = AppUtils.getJsonArray("beneficiary", responseBody);
                        senderNameField.setText(requestState.getTitle());
                        senderMobileField.setText(requestState.getRequestId());
                        remitterMobileLayout.setVisibility(View.GONE);

                    }
                    hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Reads the EXIF orientation from the original, then decodes the image to fit the target box.
     * If the decoded bitmap already fits, the target becomes a square of its shorter side, so 800
     * by 600 is cropped to 600 by 600. The result is rotated upright and written as JPEG at
     * quality 60 to cache/TempImages/imageName.
     */
    public String saveResizedImage(String filePath, int imageWidth, int imageHeight, String imageName) {
        String resized = null;
        try {
            String exifPath = filePath;
            int orientation = AppUtils.getImageOrientation(exifPath);
            Bitmap b = ImageUtils.decodeFile(filePath, imageWidth, imageHeight, ImageUtils.ScaleMode.CROP);
            // When the decoded bitmap is larger than the box in either dimension, the target stays
            // at the requested size, for example 1024 by 1024.
            if (b.getWidth() <= imageWidth && b.getHeight() <= imageHeight) {
                if (b.getWidth() > b.getHeight()) {
                    imageWidth = b.getHeight();
                    imageHeight = b.getHeight();
                } else {
                    imageWidth = b.getWidth();
                    imageHeight = b.getWidth();
                }
            }

            b = ImageUtils.scaleBitmap(b, imageWidth, imageHeight, ImageUtils.ScaleMode.CROP);
            // rotateBitmap recycles the bitmap it is given when it rotates, so only its return
            // value is kept.
            b = rotateBitmap(b, orientation);

            String root = getCacheDir().toString();

            File myDir = new File(root + "/TempImages");
            if (!myDir.exists()) {
                myDir.mkdir();
            }
            File file = new File(myDir.getAbsolutePath(), imageName);
            resized = file.getAbsolutePath();
            try {
                FileOutputStream out = new FileOutputStream(file);
                b.compress(Bitmap.CompressFormat.JPEG, 60, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception es) {
                es.printStackTrace();
            }
            b.recycle();
        } catch (Throwable th) {
        }
        // Any Throwable is swallowed. If it happens before the output path is chosen, the input
        // path is returned, so callers always receive a usable path string.
        return resized == null ? filePath : resized;
    }

    public Uri getOutputFileUri(int imagetype) {
        // A null file from createMediaFile makes fromFile throw, and openImagePicker catches that.
        return Uri.fromFile(createMediaFile(imagetype));
    }

    /**
     * Returns straight away with the previous selection, because the dialog is asynchronous. The
     * real choice arrives in the click listener, which writes it into documentTypeField.
     */
    public String showDocumentChooser(String idType, ArrayList<String> idTypes) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        final ArrayAdapter<String> documentsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);

        for (int i = 0; idTypes != null && i < idTypes.size(); i++) {
            documentsAdapter.add(idTypes.get(i));
        }
        builderSingle.setAdapter(documentsAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                selectedDocument = documentsAdapter.getItem(which);
                documentTypeField.setText(selectedDocument);

            }
        });

        builderSingle.show();

        return selectedDocument;
    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard closes whichever field has focus.
        inputManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports that it is connected. With no active
        // network the result is false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
