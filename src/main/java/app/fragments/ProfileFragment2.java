/*
 * A profile screen that shows the user's stored profile values, lets them edit them, and sends the
 * changes to one API service, which tells requests apart by a "type" key. onCreateView copies
 * values from the session store into the form. Address, pincode and city come from a popup; state,
 * gender and date of birth come from picker dialogs; the WhatsApp number comes from a bottom
 * sheet. Each of these sets shared fields that updateProfile or submitWhatsapp read when they
 * build a request. On success, fetchProfile writes the server's profile back into the session and
 * refills the form. A separate path, openImageChooser then onActivityResult then
 * resizeAndSaveImage, picks a photo, shrinks it and keeps its bytes and file.
 */
package app.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import org.apache.http.entity.mime.content.FileBody;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import listeners.DialogCallback;
import callback.OkCallback;
import callback.BottomSheetCallback;
import prefs.AppUtils;
import app.menu.MenuItemData;
import app.menu.UriPathResolver;
import app.report.StockRequestState;

public class ProfileFragment2 extends Fragment {
    /**
     * message holds the last server message and is shown by showErrorDialog and
     * refreshBusinessAddress. gender is set only by the gender picker, and address only by the
     * popup's Apply button.
     */
    String message,gender,address;
    /**
     * Each showProgress call replaces this reference, so hideProgress dismisses only the most
     * recently created dialog.
     */
    summaryCard.LoadingDialog progressDialog;
    /**
     * stateName holds the id of the chosen state, not its display name. dob is built by the date
     * pickers as year-month-day without zero padding, for example Y-3-5.
     */
    String stateName,dob;
    /**
     * Key/value store that every method reads and writes by string key. It is created in
     * onCreateView, so all other methods depend on onCreateView having run first.
     */
    prefs.SessionManager session;
    /**
     * Layouts used to show validation errors from the Apply button. The pincode, city, state and
     * gender update layouts are bound only when showAddressPopup runs.
     */
    TextInputLayout communicationAddressLayout,parentIdLayout,fullNameLayout,accountLayout,altMobileLayout,pincodeInputLayout
            ,cityInputLayout,addressLayout,genderLayout,pincodeUpdateLayout,cityLayout,addressUpdateLayout,stateLayout;
    /**
     * The popup* fields, dateEditUpdate and addressUpdateEdit are assigned only in
     * showAddressPopup, so they stay null until the popup has been opened once. whatsappInputEdit
     * is assigned only in showWhatsappDialog.
     */
    Edittext_ipay fullNameEdit,mobileEdit,communicationAddressEdit,altMobileEdit,addressEdit,pincodeEdit,cityEdit,addressUpdateEdit,
            serviceTypeEdit,genderEdit,popupServiceTypeEdit, popupGenderEdit,popupCityEdit,popupPincodeEdit
            ,dateEditUpdate,whatsappNumberEdit,whatsappInputEdit;
    /**
     * The two choices offered by showGenderPicker, filled in onCreateView.
     */
    ArrayList<String> genderOptions;
    /**
     * Starts as the permission sheet built in onCreateView. showWhatsappDialog replaces it, so
     * after that, later dismiss and show calls act on the WhatsApp sheet.
     */
    BottomSheetDialog bottomSheet;
    /**
     * Set in onActivityResult only when StockRequestState reports a page count of 2.
     */
    FileBody uploadFile;
    FontTextView uploadStatusText;
    RelativeLayout dateRow;
    PopupWindow popupWindow;
    FontTextView dateEdit;
    String kycStatus;
    Button_ipay applyButton;
    /**
     * Reassigned on every showErrorDialog call; its OK callback dismisses whatever this field
     * holds at that moment.
     */
    summaryCard.MessageDialog alertDialog;
    /**
     * Shared by the fetchProfile, submitWhatsapp and updateProfile callbacks; holds the text of
     * whichever response arrived last.
     */
    String responseJson;
    /**
     * States copied from StockRequestState in onCreateView. showStatePicker's click handler reads
     * this field by position.
     */
    ArrayList<MenuItemData> serviceTypes ;
    ArrayList<MenuItemData> stateList;
    /**
     * pincode and city are filled by the popup's Apply button and read by updateProfile. All five
     * start as empty strings in onCreateView.
     */
    String pendingValue,pincode,city,pendingText,pendingLabel;
    View dialogView;
    private String lastSelection = "";

    /**
     * Builds a fresh loading dialog on every call rather than reusing one. Each call should be
     * paired with a hideProgress, which reaches only the newest instance.
     */
    private void showProgress() {
        progressDialog = new summaryCard.LoadingDialog(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }
    /**
     * Precondition: showProgress must have run at least once, otherwise progressDialog is null
     * here. fetchProfile's callbacks call this to close the dialog that its caller opened.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }
    /**
     * Copies the stream one byte at a time into memory until read returns -1; a 3-byte file gives
     * a 3-element array. The caller keeps ownership of the stream, which is not closed here.
     */
    private byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i;
        while ((i = inputStream.read()) != -1) {
            bo.write(i);
        }
        bo.flush();
        return bo.toByteArray();
    }

    /**
     * Returns a File under the public Pictures/Temp folder, creating that folder if needed. It
     * returns null when the folder cannot be created or when type is anything other than 1. The
     * file itself is not created, only its path.
     */
    private File createImageFile(int type) {
        File imageFile = null;
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Temp");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }

        }
        // The timestamp has second precision, so two calls within the same second produce the same
        // file name.
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        if (type == 1) {
            imageFile = new File(dir.getPath() + File.separator + "IMG_" + date + ".jpg");

        }
        return imageFile;
    }

    /**
     * Turns an EXIF orientation code into a Matrix and applies it. For ORIENTATION_NORMAL or any
     * unlisted code, the input bitmap is returned unchanged. Otherwise a new bitmap is made and
     * the input is recycled, so callers must use only the returned bitmap afterwards.
     */
    public static Bitmap rotateBitmapByExif(Bitmap bitmap, int orientaion) {
        Bitmap rotatedBitmap = null;
        Matrix matrix = new Matrix();
        switch (orientaion) {
            case ExifInterface
                    .ORIENTATION_NORMAL:
                return bitmap;
            case ExifInterface
                    .ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface
                    .ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface
                    .ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface
                    .ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface
                    .ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface
                    .ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface
                    .ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        try {
            // Passing true enables filtering for a smoother result. If memory runs out, the
            // original is returned un-rotated and is not recycled.
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            return rotatedBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return bitmap;
        }


    }

    /**
     * A non-empty message becomes the dialog title with an empty body. Otherwise a generic
     * connectivity text is shown. On a network failure this uses whatever message an earlier
     * response left in the field.
     */
    public void showErrorDialog() {

        if (message != null && message.length() > 0) {


            alertDialog = new summaryCard.MessageDialog(getActivity());
            alertDialog.setTitle(message);
            alertDialog.setMessage("");
            alertDialog.setButtonText("OK");
            alertDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } else {


            alertDialog = new summaryCard.MessageDialog(getActivity());
            alertDialog.setTitle("Oops");
            alertDialog.setMessage("Connectivity Issue Please Check Your Internet");
            alertDialog.setButtonText("OK");
            alertDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();

        }
    }
    /**
     * Shows the server message through the shared helper. When the user taps OK, it copies
     * business_address from the session into the communication address field. updateProfile starts
     * fetchProfile right after calling this, so if that fetch has finished by the time OK is
     * tapped, the value shown is the refreshed one.
     */
    public void refreshBusinessAddress(){
        prefs.ProgressDialogHelper.getInstance().showAlert(getActivity(), message, "", "Ok", new OkCallback() {
            @Override
            public void onOk() {
                prefs.ProgressDialogHelper.getInstance().dismiss();
                communicationAddressEdit.setText(session.getString("business_address"));
            }
        });
    }
    /**
     * Reloads the profile from the server into the session, then updates the form from the
     * session. It does not show a progress dialog itself; its callbacks close the one the caller
     * opened.
     */
    public void fetchProfile(){
        HashMap<String, String> payLoad = new HashMap<>();
        payLoad.put("type", "myprofile");
        payLoad.put("admin_id", "10001");
        payLoad.put("userid", session.getString("userid"));
        // The deviceid key is always sent, with an empty value when AppUtils has no device id.
        if (prefs.AppUtils.deviceId != null) {
            payLoad.put("deviceid", prefs.AppUtils.deviceId);
        } else {
            payLoad.put("deviceid", "");
        }
        payLoad.put("parent", session.getString("parent"));
        payLoad.put("roleid", session.getString("roleid"));
        payLoad.put("token", session.getString("token"));
        payLoad.put("appversion", "1.0.6");
        payLoad.put("appversioncode", prefs.AppUtils.appVersionCode);
        payLoad.put("eDevice", "ANDROID");

        // enqueue runs the call asynchronously, so this method returns before any session value
        // changes.
        RestClient.getApiService().getResponse(payLoad).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                hideProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                try {
                    // The body is a generic Gson object tree, so it is turned back into JSON text
                    // for org.json to walk. A null body becomes the text null, the JSONArray
                    // constructor then throws, and the inner catch absorbs it.
                    responseJson = RestClient.getGson().toJson(response.body());
                    Log.d("estimatereachrge", "profile response received");
                    JSONArray jsonArr;
                    hideProgress();
                    try {



                        // The response is expected to be an array whose elements each hold a
                        // user_data array. Every entry found is copied field by field into the
                        // session.
                        jsonArr = new JSONArray(responseJson);
                        for (int f = 0; f < jsonArr.length(); f++) {
                            JSONObject getfund = jsonArr.getJSONObject(f);
                            JSONArray fundfeature = getfund.getJSONArray("user_data");

                            for (int i = 0; i < fundfeature.length(); i++) {
                                JSONObject intent_refrence_data = fundfeature.getJSONObject(i);
                                // getString throws if a key is missing. That aborts the rest of
                                // this block, including later entries, but the user_details pass
                                // below still runs.
                                session.putString("alter_mobile", intent_refrence_data.getString("alter_mobile"));
                                session.putString("logo", intent_refrence_data.getString("logo"));
                                session.putString("dob", intent_refrence_data.getString("dob"));
                                session.putString("email", intent_refrence_data.getString("email"));
                                session.putString("address", intent_refrence_data.getString("address"));
                                session.putString("city", intent_refrence_data.getString("city"));
                                session.putString("state", intent_refrence_data.getString("state"));
                                session.putString("gps_location", intent_refrence_data.getString("gps_location"));
                                session.putString("shop_name", intent_refrence_data.getString("shop_name"));
                                session.putString("GSTIN", intent_refrence_data.getString("GSTIN"));
                                session.putString("pan_upload", intent_refrence_data.getString("pan_upload"));
                                session.putString("pan_number", intent_refrence_data.getString("pan_number"));
                                session.putString("aadhaar_number", intent_refrence_data.getString("aadhaar_number"));
                                session.putString("aadhaar_upload", intent_refrence_data.getString("aadhaar_upload"));
                                session.putString("otherdoc_upload", intent_refrence_data.getString("otherdoc_upload"));
                                session.putString("business_address", intent_refrence_data.getString("business_address"));
                                session.putString("business_city", intent_refrence_data.getString("business_city"));
                                session.putString("business_state", intent_refrence_data.getString("business_state"));
                                session.putString("business_pincode", intent_refrence_data.getString("business_pincode"));
                                session.putString("pincode", intent_refrence_data.getString("pincode"));
                                session.putString("rolename", intent_refrence_data.getString("rolename"));
                                // The server key kyc_status is stored under the session key
                                // kycstatus, which the visibility checks below and in onCreateView
                                // read.
                                session.putString("kycstatus", intent_refrence_data.getString("kyc_status"));
                                session.putString("dob", intent_refrence_data.getString("dob"));
                                session.putString("state", intent_refrence_data.getString("state"));
                                session.putString("gender", intent_refrence_data.getString("gender"));

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A second, independent parse, so a failure while reading user_data does not
                    // prevent user_details from being stored.
                    try {

                        jsonArr = new JSONArray(responseJson);
                        for (int f = 0; f < jsonArr.length(); f++) {
                            JSONObject getfund = jsonArr.getJSONObject(f);
                            JSONArray fundfeature = getfund.getJSONArray("user_details");

                            for (int i = 0; i < fundfeature.length(); i++) {
                                JSONObject intent_refrence_data = fundfeature.getJSONObject(i);
                                session.putString("admin_id", intent_refrence_data.getString("admin_id"));
                                session.putString("name", intent_refrence_data.getString("name"));
                                session.putString("mobile", intent_refrence_data.getString("mobile"));
                                session.putString("zone", intent_refrence_data.getString("zone"));
                                session.putString("two_factor", intent_refrence_data.getString("two_factor"));
                                session.putString("multi_session", intent_refrence_data.getString("multi_session"));
                                // whatsapp is optional in the response. When it is absent, an
                                // empty string is stored so that an older number does not stay in
                                // the session.
                                if(intent_refrence_data.has("whatsapp")){
                                    session.putString("whatsapp", intent_refrence_data.getString("whatsapp"));
                                }else{
                                    session.putString("whatsapp","");

                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With kycstatus "0" the Apply button is shown. For any other status it is
                    // shown only when roleid is "6". For example, kycstatus "1" with roleid "3"
                    // hides it.
                    if (session.getString("kycstatus").equals("0")) {
                        applyButton.setVisibility(View.VISIBLE);
                    } else {

                        if (!session.getString("roleid").equals("6")) {
                            applyButton.setVisibility(View.GONE);
                        }else{
                            applyButton.setVisibility(View.VISIBLE);

                        }
                    }
                    if (session.getString("Kycstatus").equals("1")) {
                        if (!session.getString("roleid").equals("6")) {
                            fullNameEdit.setEnabled(false);

                            altMobileEdit.setEnabled(false);
                            addressEdit.setEnabled(false);
                            pincodeEdit.setEnabled(false);
                            cityEdit.setEnabled(false);
                            genderEdit.setEnabled(false);
                            serviceTypeEdit.setEnabled(false);
                            mobileEdit.setEnabled(false);
                            dateEdit.setEnabled(false);
                        }
                    }
                    // Refills the form from the session, so fields show the values just stored, or
                    // the earlier ones if parsing failed.
                    fullNameEdit.setText(session.getString("name"));

                    altMobileEdit.setText(session.getString("alter_mobile"));
                    addressEdit.setText(session.getString("address"));
                    pincodeEdit.setText(session.getString("pincode"));
                    cityEdit.setText(session.getString("city"));
                    serviceTypeEdit.setText(session.getString("state"));
                    genderEdit.setText(session.getString("gender"));
                    mobileEdit.setText(session.getString("mobile"));
                    dateEdit.setText(session.getString("dob"));
                    whatsappNumberEdit.setText(session.getString("whatsapp"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Handles only the image chooser's request code when the result is RESULT_OK. It chooses a
     * source path, shrinks the image to 1024 by 1024, and stores the resized file's bytes in
     * imageBytes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == imageRequestCode && resultCode == Activity.RESULT_OK) {
            try {

                // UriPathResolver turns a URI into a file path. If it returns null, the File
                // constructor throws a NullPointerException, and the outer catch absorbs it.
                String filePath = new UriPathResolver().getPath( getActivity(), photoUri);
                File imgFile = new File(filePath);
                String selectedImagePath = "";
                // The camera app writes to photoUri, so if that file exists the photo came from
                // the camera. Otherwise the URI returned in data, from the gallery or document
                // pick, is used.
                if (imgFile.exists()) {
                    selectedImagePath = new UriPathResolver().getPath( getActivity(), photoUri);
                } else {
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        String videoPath = new UriPathResolver().getPath( getActivity(), selectedImage);
                        selectedImagePath = videoPath;

                    }
                }
                if (selectedImagePath != null) {
                    // The local variable shadows the field of the same name, so this line keeps
                    // the original path in the field.
                    this.selectedImagePath = selectedImagePath;
                    // The resized copy always goes to the same tempImageName, so each pick
                    // overwrites the previous one.
                    imagePath = resizeAndSaveImage(selectedImagePath, 1024, 1024, tempImageName);
                    try {
                        File file = new File(imagePath);
                        InputStream inputStream = new FileInputStream(file);
                        imageBytes = readStream(inputStream);
                        if (StockRequestState.getInstance().getPageCount() == 2) {
                            uploadFile = new FileBody(new File(imagePath));
                            uploadStatusText.setText("Uploaded");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds all views and creates the session before reading any stored value. Most of the
        // setup sits in one try block: an exception stops the remaining steps in that block, but
        // the Apply handler, the colour theme and the returned view are still set up.
        View view = inflater.inflate(R.layout.myprofiledetails, container, false);
        fullNameLayout = (TextInputLayout) view.findViewById(R.id.fullnamelayout);
        accountLayout = (TextInputLayout) view.findViewById(R.id.account);
        altMobileLayout = (TextInputLayout) view.findViewById(R.id.altmobilenumberlayout);
        communicationAddressEdit=(Edittext_ipay) view.findViewById(R.id.communicationAddress);
        communicationAddressLayout=(TextInputLayout) view.findViewById(R.id.communicationAddresslayout);
        addressLayout = (TextInputLayout) view.findViewById(R.id.addresslayout);
        pincodeInputLayout = (TextInputLayout) view.findViewById(R.id.pincodelayout);
        cityInputLayout = (TextInputLayout) view.findViewById(R.id.citylayout);

        dateEdit = (FontTextView) view.findViewById(R.id.from_date);

        session = new prefs.SessionManager(getActivity());
        fullNameEdit = (Edittext_ipay) view.findViewById(R.id.fullname);
        whatsappNumberEdit=(Edittext_ipay) view.findViewById(R.id.whatsappnumber);
        // Empty defaults, so updateProfile sends an empty address, pincode or city until the
        // popup's Apply button sets them.
        pendingValue = new String();
        pincode = new String();
        city = new String();
        pendingText = new String();
        pendingLabel = new String();
        address = new String();
        dateRow = (RelativeLayout) view.findViewById(R.id.from);
        mobileEdit = (Edittext_ipay) view.findViewById(R.id.stockvaluelayout);
        altMobileEdit = (Edittext_ipay) view.findViewById(R.id.altnumber);
        addressEdit = (Edittext_ipay) view.findViewById(R.id.address);
        pincodeEdit = (Edittext_ipay) view.findViewById(R.id.pincode);
        cityEdit = (Edittext_ipay) view.findViewById(R.id.city);
        serviceTypeEdit = (Edittext_ipay) view.findViewById(R.id.service_type);
        parentIdLayout = (TextInputLayout) view.findViewById(R.id.parentidlayout);
        genderEdit = (Edittext_ipay) view.findViewById(R.id.gendervalue);

        kycStatus = new String();
        genderOptions = new ArrayList<>();
        genderOptions.add("Male");
        genderOptions.add("Female");

        applyButton = (Button_ipay) view.findViewById(R.id.btn_apply);


        serviceTypes = new ArrayList<>();
        stateList = new ArrayList<>();

        // Bottom sheet using the permission layout. It stays hidden until
        // onRequestPermissionsResult shows it through showBottomSheet.
        bottomSheet = new BottomSheetDialog(getActivity());

        dialogView = getLayoutInflater().inflate(R.layout.permissionfile, null);

        bottomSheet.setContentView(dialogView);
        bottomSheet.setCanceledOnTouchOutside(true);
        bottomSheet.hide();
        // The edit icon marks fields that open a dialog when tapped instead of taking typed text;
        // they are made non-focusable further down.
        addressEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(getActivity(), R.drawable.ic_edit),
                null);
        whatsappNumberEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(getActivity(),R.drawable.ic_edit),null);
        genderEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenderPicker("",genderOptions);
            }
        });
        dateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only when kycstatus is not "1", and starts on today's date.
                // DatePicker months are 0-based. Picking day 5 of month index 2 in year Y displays
                // 5-3-Y and stores dob as Y-3-5.
                if (!session.getString("kycstatus").equals("1")) {
                    final Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog pickerDialog;

                    pickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            dateEdit.setText(day + "-" + (month + 1) + "-" + year);
                            dob = year + "-" + (month + 1) + "-" + day;
                        }
                    }, year, month, day);
                    pickerDialog.setTitle("Select date");
                    pickerDialog.show();

                }
            }
        });
        serviceTypeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatePicker("",serviceTypes);
            }
        });
        try {
            // Copies each state into a new MenuItemData holding only its name and id. When the
            // shared list is null or empty, serviceTypes stays empty and the state picker shows no
            // items.
            if (StockRequestState.getInstance().getStateList() != null && StockRequestState.getInstance().getStateList().size() > 0) {
                for (int i = 0; i < StockRequestState.getInstance().getStateList().size(); i++) {
                    MenuItemData kycobj = new MenuItemData();
                    kycobj.setName(StockRequestState.getInstance().getStateList().get(i).getName());
                    kycobj.setId(StockRequestState.getInstance().getStateList().get(i).getId());
                    serviceTypes.add(kycobj);

                }
            }
            fullNameEdit.setText(session.getString("name"));

            altMobileEdit.setText(session.getString("alter_mobile"));
            addressEdit.setText(session.getString("address"));
            pincodeEdit.setText(session.getString("pincode"));

            cityEdit.setText(session.getString("city"));
            serviceTypeEdit.setText(session.getString("state"));
            genderEdit.setText(session.getString("gender"));
            mobileEdit.setText(session.getString("mobile"));
            dateEdit.setText(session.getString("dob"));
            whatsappNumberEdit.setText(session.getString("whatsapp"));
            communicationAddressEdit.setText(session.getString("business_address"));

            // Unlike fetchProfile, kycstatus "1" also shows the Apply button here. Any other
            // status shows it only for roleid "6".
            if (session.getString("kycstatus").equals("0")||session.getString("kycstatus").equals("1")) {
                applyButton.setVisibility(View.VISIBLE);
            } else  {
                if (!session.getString("roleid").equals("6")) {
                    applyButton.setVisibility(View.GONE);
                }else{
                    applyButton.setVisibility(View.VISIBLE);

                }

            }
            kycStatus = session.getString("kycstatus");
            // With kycstatus "1" and roleid "6", only the name and mobile fields are locked; the
            // other fields stay editable.
            if (session.getString("kycstatus").equals("1") && session.getString("roleid").equals("6")) {
                fullNameLayout.setFocusableInTouchMode(false);
                fullNameLayout.setFocusable(false);
                mobileEdit.setFocusable(false);
                mobileEdit.setEnabled(false);
                fullNameEdit.setFocusable(false);
                fullNameEdit.setEnabled(false);

            }
            // With kycstatus "1" and any other role, the identity, address and date fields are
            // made both non-focusable and disabled. Otherwise the name field takes focus.
            if (session.getString("kycstatus").equals("1") && !session.getString("roleid").equals("6")) {
                fullNameLayout.setFocusableInTouchMode(false);
                fullNameLayout.setFocusable(false);
                fullNameEdit.setFocusable(false);
                addressEdit.setFocusable(false);
                pincodeEdit.setFocusable(false);
                cityEdit.setFocusable(false);
                genderEdit.setFocusable(false);
                serviceTypeEdit.setFocusable(false);
                mobileEdit.setFocusable(false);
                dateEdit.setFocusable(false);

                fullNameEdit.setEnabled(false);


                addressEdit.setEnabled(false);
                pincodeEdit.setEnabled(false);
                cityEdit.setEnabled(false);
                genderEdit.setEnabled(false);
                serviceTypeEdit.setEnabled(false);
                mobileEdit.setEnabled(false);
                dateEdit.setEnabled(false);

            } else {
                fullNameEdit.requestFocus();
                fullNameEdit.setSelection(fullNameEdit.getText().toString().length());
            }

            // Runs in every case. The address and WhatsApp fields lose focusability so that a tap
            // goes to their click listeners, which open the popup and the bottom sheet.
            fullNameEdit.requestFocus();
            fullNameEdit.setSelection(fullNameEdit.getText().toString().length());
            addressEdit.setFocusable(false);
            addressEdit.setFocusableInTouchMode(false);
            whatsappNumberEdit.setFocusable(false);
            whatsappNumberEdit.setFocusableInTouchMode(false);
            whatsappNumberEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWhatsappDialog(getActivity(),"","",null);
                }
            });
            addressEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAddressPopup("", "", "");
                }
            });


            Log.d("kycobj", "" + serviceTypes.size());





        } catch (Exception e) {
            e.printStackTrace();
        }



        // Checks name, mobile and alternate mobile in that order and flags only the first empty
        // one. An error set earlier is not cleared here. updateProfile is called only when all
        // three fields have text.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fullNameEdit.getText().toString().equals("")) {
                    fullNameLayout.setError("Enter full Name");
                } else if (mobileEdit.getText().toString().equals("")) {
                    accountLayout.setError("Enter Mobile");
                } else if (altMobileEdit.getText().toString().equals("")) {
                    altMobileLayout.setError("Enter Mobile Number");
                } else {
                    updateProfile();
                }

            }
        });


        // Runs last so that every view it recolours is already bound.
        applyColorTheme();
        return view;


    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles request code 200 only. Index 0 of grantResults is treated as the camera grant
        // and index 1 as storage; only the camera grant decides the branch.
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0) {

                    boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean storagePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (cameraPermission) {

                        // The image chooser opens only when the camera grant succeeded and
                        // permissionType is "pan".
                        if (permissionType.equals("pan") ) {
                            openImageChooser();
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // On API 23 and above, shouldShowRequestPermissionRationale is true
                            // after an earlier denial without "don't ask again". In that case the
                            // explanation sheet is shown, at most once per callback.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showBottomSheet(bottomSheet);
                                return;
                            }
                            if (shouldShowRequestPermissionRationale(
                                    Manifest.permission.READ_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale( Manifest.permission.READ_PHONE_STATE)){
                                showBottomSheet(bottomSheet);

                            }
                        }

                    }
                }

                break;
        }
    }
    /**
     * Sends the number typed in the WhatsApp sheet. Precondition: showWhatsappDialog must have
     * run, because whatsappInputEdit is bound only there. On success, fetchProfile reloads the
     * profile and its callback closes the progress dialog opened here.
     */
    public void submitWhatsapp() {
        showProgress();

        HashMap<String, String> payLoad = new HashMap<>();
        payLoad.put("type", "Whatapp");
        payLoad.put("userid", session.getString("userid"));
        payLoad.put("eDevice", "ANDROID");
        payLoad.put("admin_id", "10001");
        payLoad.put("number", whatsappInputEdit.getText().toString());
        payLoad.put("roleid", session.getString("roleid"));
        payLoad.put("token", session.getString("token"));
        payLoad.put("appversion", "1.0.6");
        payLoad.put("appversioncode", AppUtils.appVersionCode);

        RestClient.getApiService().getResponse(payLoad).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                // A network failure closes the sheet and the progress dialog without showing an
                // error.
                Log.d("throwable", "" + throwable);
                bottomSheet.dismiss();
                hideProgress();

            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                try {
                    responseJson=new String();
                    responseJson = RestClient.getGson().toJson(response.body());
                        // getJsonValue reads a top-level key from the response text; Action "1"
                        // selects the success branch.
                        if (AppUtils.getJsonValue("Action",responseJson).equals("1")) {
                            bottomSheet.dismiss();
                            message = prefs.AppUtils.getJsonValue("message", responseJson);
                            fetchProfile();


                            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                        } else {
                            message = prefs.AppUtils.getJsonValue("message", responseJson);
                            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();

                            bottomSheet.dismiss();
                            hideProgress();

                        }




                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Shared by startActivityForResult in openImageChooser and the check in onActivityResult.
     */
    final int imageRequestCode = 159;
    /**
     * Set each time the chooser opens; onActivityResult looks for the camera's output at this
     * path.
     */
    private Uri photoUri;
    /**
     * Builds a chooser that lists one entry per installed camera app plus a document picker for
     * any file type, around a gallery pick intent. Any exception ends the method silently, so no
     * chooser appears.
     */
    public void openImageChooser() {
        try {
            boolean useDocumentPicker = true;
            final int version = Build.VERSION.SDK_INT;
            // Both branches produce an ACTION_GET_CONTENT intent for any MIME type in the openable
            // category; the flag only changes how it is built.
            if (version >= Build.VERSION_CODES.KITKAT) {
                useDocumentPicker = true;
            } else {
                useDocumentPicker = false;
            }
            photoUri = createImageUri(1);
            List<Intent> intents = new ArrayList<Intent>();
            // Camera intents for the device
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            List<ResolveInfo> listCam = getActivity().getPackageManager().queryIntentActivities(takePictureIntent, 0);
            for (ResolveInfo res : listCam) {
                String packageName = res.activityInfo.packageName;
                Intent intent = new Intent(takePictureIntent);
                // An explicit component per camera app makes each one appear as a separate chooser
                // entry.
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                // The camera runs in another app, so the output file is passed as a FileProvider
                // content URI. The authority string must match a provider declared in the app
                // manifest.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.mystarec.provider", new File(photoUri.getPath())));
                intents.add(intent);
            }
            final Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            Intent gallerIntent = null;
            if (useDocumentPicker) {
                // sdk 19 and up
                gallerIntent = new Intent();
                gallerIntent.setType("*/*");
                gallerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                gallerIntent.setAction(Intent.ACTION_GET_CONTENT);
            } else {
                // sdk 19 lower
                gallerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                gallerIntent.setType("*/*");
                gallerIntent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            intents.add(gallerIntent);
            // The chooser is built around the gallery intent. EXTRA_INITIAL_INTENTS adds the
            // camera and document entries next to it.
            Intent chooser = Intent.createChooser(galleryIntent, "Select Source");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
            startActivityForResult(chooser, imageRequestCode);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the edited profile. Name, mobile and alternate mobile are read from the form. Address,
     * pincode and city come from the popup's Apply button; state is sent as the id held in
     * stateName, and dob and gender come from the pickers. On success, the server message is shown
     * and the profile is reloaded.
     */
    public void updateProfile() {
        showProgress();
        HashMap<String, String> payLoad = new HashMap<>();
        payLoad.put("type", "myprofileInfo");
        payLoad.put("admin_id", "10001");
        payLoad.put("userid", session.getString("userid"));
        payLoad.put("token", session.getString("token"));
        payLoad.put("roleid", session.getString("roleid"));
        if (AppUtils.deviceId != null) {
            payLoad.put("deviceid", AppUtils.deviceId);
        } else {
            payLoad.put("deviceid", "");
        }

        payLoad.put("name",fullNameEdit.getText().toString());
        payLoad.put("mobile",mobileEdit.getText().toString());
        payLoad.put("alter_mobile",altMobileEdit.getText().toString());
        payLoad.put("eDevice", "ANDROID");

        // Each optional value falls back to an empty string, so every key is always present in the
        // payload, even when the popup or pickers were never used.
        if (address != null && address.length() > 0) {
            payLoad.put("address", address);
        } else {
            payLoad.put("address", "");
        }

        // latitude and longitude take the values of StockRequestState's getUserName and
        // getUserRole. Both are sent empty when getUserName returns null.
        if (StockRequestState.getInstance().getUserName() != null) {
            payLoad.put("latitude", StockRequestState.getInstance().getUserName());
            payLoad.put("longitude", StockRequestState.getInstance().getUserRole());

        } else {
            payLoad.put("latitude", "");
            payLoad.put("longitude", "");
        }
        if (pincode != null && pincode.length() > 0) {
            payLoad.put("pincode", pincode);
        } else {
            payLoad.put("pincode", "");
        }
        if (city != null && city.length() > 0) {
            payLoad.put("city", city);
        } else {
            payLoad.put("city", "");
        }
        if (stateName != null && stateName.length() > 0) {
            payLoad.put("state", stateName);
        } else {
            payLoad.put("state", "");
        }
        payLoad.put("appversion", "1.0.6");
        payLoad.put("appversioncode", AppUtils.appVersionCode);

        if (dob != null && dob.length() > 0) {
            payLoad.put("dob", dob);
        } else {
            payLoad.put("dob", "");
        }
        if(gender!=null&&gender.length()>0){
            payLoad.put("gender", gender);

        }else{
            payLoad.put("gender", "");
        }

        // only the parameter names are logged so the session token stays out of the log
        Log.d("paramatervalue",""+payLoad.keySet());
        RestClient.getApiService().getResponse(payLoad).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {

                hideProgress();
                showErrorDialog();

            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                try {
                    // The progress dialog is closed before parsing, so it closes even if parsing
                    // throws.
                    hideProgress();
                    responseJson = RestClient.getGson().toJson(response.body());
                    message=new String();
                    Log.d("estimatereachrge", "" + responseJson);
                    // Success shows the server message and starts fetchProfile at the same time,
                    // so the refresh runs while the message dialog is still open.
                    if (prefs.AppUtils.getJsonValue("Action", responseJson).equals("1")) {
                        message = prefs.AppUtils.getJsonValue("message", responseJson);
                        refreshBusinessAddress();
                        fetchProfile();

                    } else {
                        message = prefs.AppUtils.getJsonValue("message", responseJson);
                        showErrorDialog();

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });
    }
    /**
     * Reads the EXIF orientation and decodes the image scaled toward reqWidth by reqHeight. It
     * then crops, rotates upright, and saves a JPEG at quality 60 to TempImages/tmpImageFileName
     * under external storage. It returns the new path. If a Throwable happens before that path is
     * set, the input path is returned unchanged.
     */
    public String resizeAndSaveImage(String selectedImagePath, int reqWidth, int reqHeight, String tmpImageFileName) {
        Bitmap finalBitmap = null;
        Bitmap orientedBitmap = null;
        try {
            int orientation = prefs.AppUtils.getImageOrientation(selectedImagePath);
            Bitmap bitmap = prefs.ImageUtils.decodeFile(selectedImagePath, reqWidth, reqHeight,
                    prefs.ImageUtils.ScaleMode.CROP);
            // When the decoded bitmap already fits within the bounds, the target becomes a square
            // of its shorter side. For example, 800x600 with 1024 bounds is cropped to 600x600.
            if (bitmap.getWidth() > reqWidth || bitmap.getHeight() > reqHeight) {
            } else {
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    reqWidth = bitmap.getHeight();
                    reqHeight = bitmap.getHeight();
                } else {
                    reqWidth = bitmap.getWidth();
                    reqHeight = bitmap.getWidth();
                }
            }
            finalBitmap = prefs.ImageUtils.scaleBitmap(bitmap, reqWidth, reqHeight, prefs.ImageUtils.ScaleMode.CROP);

            orientedBitmap = rotateBitmapByExif(finalBitmap, orientation);
            String filepath = Environment.getExternalStorageDirectory()
                    .toString();
            // mkdir creates only this single folder level under the external storage root.
            File dir = new File(filepath + "/" + "TempImages");
            if (!dir.exists())
                dir.mkdir();

            File imageFile = new File(dir.getAbsolutePath(),
                    tmpImageFileName);
            selectedImagePath = imageFile.getAbsolutePath();

            try {
                FileOutputStream out = new FileOutputStream(imageFile);
                orientedBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Recycles after writing. When no rotation was needed this is the same object as
            // finalBitmap.
            orientedBitmap.recycle();
        } catch (Throwable e) {

        }
        return selectedImagePath;
    }
    /**
     * A fixed name, so each new pick overwrites the previous resized image.
     */
    public String tempImageName = "tempimage.jpg";
    /**
     * Reads the colours from the session; an empty value leaves the layout's own colours. A font
     * colour of exactly "#ffffff" makes the fields' text black and leaves the button text
     * unchanged. Any other value is applied to the button text and to every field.
     * Color.parseColor throws on a malformed value, which stops recolouring at that point.
     */
    void applyColorTheme() {
        try {
            String colorCode = session.getString("color");
            String fontcolorCode = session.getString("fontcolor");

            if (colorCode.length() > 0) {
                applyButton.setBackgroundColor(Color.parseColor(colorCode));
            }
            if (fontcolorCode.length() > 0) {
                if (fontcolorCode.equals("#ffffff")) {
                    dateEdit.setTextColor(Color.parseColor("#000000"));
                    fullNameEdit.setTextColor(Color.parseColor("#000000"));
                    mobileEdit.setTextColor(Color.parseColor("#000000"));
                    altMobileEdit.setTextColor(Color.parseColor("#000000"));
                    addressEdit.setTextColor(Color.parseColor("#000000"));
                    pincodeEdit.setTextColor(Color.parseColor("#000000"));
                    cityEdit.setTextColor(Color.parseColor("#000000"));
                    serviceTypeEdit.setTextColor(Color.parseColor("#000000"));
                    genderEdit.setTextColor(Color.parseColor("#000000"));
                } else {
                    applyButton.setTextColor(Color.parseColor(fontcolorCode));
                    dateEdit.setTextColor(Color.parseColor(fontcolorCode));
                    fullNameEdit.setTextColor(Color.parseColor(fontcolorCode));
                    mobileEdit.setTextColor(Color.parseColor(fontcolorCode));
                    altMobileEdit.setTextColor(Color.parseColor(fontcolorCode));
                    addressEdit.setTextColor(Color.parseColor(fontcolorCode));
                    pincodeEdit.setTextColor(Color.parseColor(fontcolorCode));
                    cityEdit.setTextColor(Color.parseColor(fontcolorCode));
                    serviceTypeEdit.setTextColor(Color.parseColor(fontcolorCode));
                    genderEdit.setTextColor(Color.parseColor(fontcolorCode));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * imagePath is the resized file from resizeAndSaveImage. permissionType is compared with "pan"
     * in onRequestPermissionsResult.
     */
    String imagePath = "";
    String permissionType = "";
    /**
     * Wraps the path from createImageFile in a file URI, which openImageChooser stores as
     * photoUri.
     */
    public  Uri createImageUri(int type) {
        return Uri.fromFile(createImageFile(type));
    }
    String selectedImagePath="";
    /**
     * Bytes of the resized image, filled by onActivityResult.
     */
    byte[] imageBytes;

    /**
     * Lists the names from the list passed in. Callers pass the serviceTypes field itself, so list
     * positions match the field that the click handler reads. show does not wait for a choice, so
     * the return value is stateName as it was when the dialog opened.
     */
    public String showStatePicker(String pendingText, final ArrayList<MenuItemData> serviceTypes) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);

        for (int i = 0; i < serviceTypes.size(); i++) {
            Log.d("arraylist", "" + serviceTypes.get(i).getName());
            arrayAdapter.add(serviceTypes.get(i).getName().toString());
        }

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {


                // The chosen name goes into the popup's state field, and the id is what
                // updateProfile sends as state. The popup field is written only once
                // showAddressPopup has set popupServiceTypeEdit.
                if (popupServiceTypeEdit != null) {
                    popupServiceTypeEdit.setText(ProfileFragment2.this.serviceTypes.get(position).getName());
                }
                stateName=ProfileFragment2.this.serviceTypes.get(position).getId().toString();
            }
        });
        builderSingle.show();

        return stateName;

    }

    /**
     * Lists the given strings; a tap stores the choice in gender and mirrors it into the popup's
     * gender field when that field exists. Callers in this class ignore the returned value.
     */
    public String showGenderPicker(String pendingText, final ArrayList<String> serviceTypes) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);

        for (int i = 0; i < serviceTypes.size(); i++) {
            arrayAdapter.add(serviceTypes.get(i).toString());
        }

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                gender = arrayAdapter.getItem(position);
                if (popupGenderEdit != null) {
                    popupGenderEdit.setText(gender);
                }

            }
        });
        builderSingle.show();

        return stateName;

    }

    /**
     * Replaces the bottomSheet field with a new sheet built from the WhatsApp layout. The sheet
     * cannot be cancelled by tapping outside it or pressing back, so it closes only through its
     * own buttons or the outcome of submitWhatsapp.
     */
    public void showWhatsappDialog(Activity activity, String title, String message,final BottomSheetCallback callback) {
        bottomSheet = new BottomSheetDialog(activity);
        dialogView = activity.getLayoutInflater().inflate(R.layout.whatsapp, null);
        whatsappInputEdit = (Edittext_ipay) dialogView.findViewById(R.id.purchasecreditedittext);
        Button updateBtn = (Button) dialogView.findViewById(R.id.btn_update);
        Button cancelBtn=(Button)dialogView.findViewById(R.id.btn_later);

        bottomSheet.setContentView(dialogView);
        whatsappInputEdit.setHint("");
        bottomSheet.setCanceledOnTouchOutside(false);
        bottomSheet.setCancelable(false);
        updateBtn.setText("UPDATE");
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked; the number is sent exactly as typed.
                if (whatsappInputEdit.getText().toString().equals("")) {
                    Toast.makeText(getActivity(),"Enter WhatsApp Number",Toast.LENGTH_SHORT).show();
                } else {
                    submitWhatsapp();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.dismiss();
            }
        });
        bottomSheet.show();


    }

    /**
     * Builds a full-screen popup for editing the address, and binds the popup* fields that the
     * pickers write into. It pre-fills every field from the session. Apply copies address, pincode
     * and city into the shared fields for updateProfile; nothing is sent to the server until the
     * main Apply button runs.
     */
    public void showAddressPopup(String pendingText, String pendingValue, String popupType) {
        // inflate the layout of the popup window
        View popupView = getActivity().getLayoutInflater().inflate(R.layout.profileaddress, null);
        // This local variable shadows the fragment's applyButton field; it refers to the popup's
        // own button.
        Button applyButton = (Button_ipay) popupView.findViewById(R.id.btn_applyupdate);
        popupServiceTypeEdit = (Edittext_ipay) popupView.findViewById(R.id.service_type);
        dateEditUpdate = (Edittext_ipay) popupView.findViewById(R.id.from_date);
        popupGenderEdit = (Edittext_ipay) popupView.findViewById(R.id.gendervalue);
        popupCityEdit = (Edittext_ipay) popupView.findViewById(R.id.city);
        popupPincodeEdit = (Edittext_ipay) popupView.findViewById(R.id.pincode);
        addressUpdateEdit = (Edittext_ipay) popupView.findViewById(R.id.addressupdate);
        addressUpdateLayout = (TextInputLayout) popupView.findViewById(R.id.addresslayoutupdate);
        popupServiceTypeEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_drop_down_black),
                null);
        popupGenderEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_drop_down_black),
                null);
        // Same rule as in onCreateView: with kycstatus "1" and a roleid other than "6", the
        // pincode, city, gender and state fields cannot be edited.
        if (session.getString("kycstatus").equals("1") && !session.getString("roleid").equals("6")) {
            popupPincodeEdit.setEnabled(false);
            popupCityEdit.setEnabled(false);
            popupGenderEdit.setEnabled(false);
            popupServiceTypeEdit.setEnabled(false);

        }
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address, pincode and city values are taken only when Apply is tapped. State,
                // gender and date were already stored by their pickers as soon as a choice was
                // made.
                address = addressUpdateEdit.getText().toString();
                pincode = popupPincodeEdit.getText().toString();
                city = popupCityEdit.getText().toString();
                addressEdit.setText(addressUpdateEdit.getText().toString());
                popupWindow.dismiss();
            }
        });
        popupPincodeEdit.setText(session.getString("pincode"));
        popupCityEdit.setText(session.getString("city"));
        popupServiceTypeEdit.setText(session.getString("state"));
        popupGenderEdit.setText(session.getString("gender"));
        dateEditUpdate.setText(session.getString("dob"));
        addressUpdateEdit.setText(session.getString("address"));
        dateEditUpdate.setFocusable(false);
        dateEditUpdate.setFocusableInTouchMode(false);
        popupGenderEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenderPicker("",genderOptions);
            }
        });
        dateEditUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same date handling as the main form, except that the display goes to the popup's
                // date field; both write the shared dob.
                if (!session.getString("kycstatus").equals("1")) {
                    final Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog pickerDialog;

                    pickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            dateEditUpdate.setText(day + "-" + (month + 1) + "-" + year);
                            dob = year + "-" + (month + 1) + "-" + day;
                        }
                    }, year, month, day);
                    pickerDialog.setTitle("Select date");
                    pickerDialog.show();

                }
            }
        });
        popupServiceTypeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatePicker("",serviceTypes);
            }
        });
        genderLayout = (TextInputLayout) popupView.findViewById(R.id.genderlayout);
        stateLayout = (TextInputLayout) popupView.findViewById(R.id.stateidlayoutupdate);
        cityLayout = (TextInputLayout) popupView.findViewById(R.id.citylayout);
        pincodeUpdateLayout = (TextInputLayout) popupView.findViewById(R.id.pincodelayout);

        // create the popup window
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        boolean focusable = true;
        popupWindow = new PopupWindow(popupView, width, height, focusable);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Giving the popup a background drawable, even an empty one, makes dismissal on an outside
        // touch work on older Android releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        // show the popup window
        popupWindow.showAtLocation(applyButton, Gravity.CENTER, 0, 0);

    }

    /**
     * Shows the given dialog; a null argument does nothing.
     */
    public void showBottomSheet(final BottomSheetDialog mBottomSheetDialog) {
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.show();
        }
    }
}
