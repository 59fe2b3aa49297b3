/*
 * Shows and submits a user's KYC details: a PAN number, an Aadhaar number and three document
 * images (PAN, Aadhaar, other), each with a status tile driven by values stored in SessionManager.
 * Tapping a tile either previews an accepted file or, after storage permission, opens a chooser of
 * camera, gallery and file sources. From the chooser, the picked image is recompressed into the
 * cache, wrapped as a FileBody and, once the user confirms, posted as multipart by one of three
 * AsyncTasks. The apply button instead sends the typed numbers through Retrofit in submitKyc.
 * Every successful upload or submit calls fetchProfile, which rewrites the stored profile and
 * redraws the tiles through applyKycStatus, while StockRequestState's page count carries the
 * tapped document across the picker round trip.
 */
package app.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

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
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import callback.OkCallback;
import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;
import listeners.DialogCallback;
import prefs.AppUtils;
import prefs.ImageUtils;
import prefs.PinnedSslSocketFactory;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import app.report.StockRequestState;
import app.menu.UriPathResolver;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Keeps view references and per-document state in fields so the click listeners, permission
 * callback, picker result and upload tasks can share them; persisted values are re-read from
 * SessionManager each time onCreateView runs.
 */
public class KycFragment extends Fragment {
    ArrayList<java.lang.Object> items;
    /**
     * Raw reply of the latest request, written by each upload task's onPostExecute and by both
     * Retrofit callbacks; only the newest reply survives, since fetchProfile overwrites it right
     * after a successful submit or upload.
     */
    String responseJson;
    /**
     * Server message read by showSuccessMessage and showErrorDialog, so it must be assigned before
     * either runs; an empty value makes showErrorDialog fall back to its connectivity text.
     */
    String responseMessage;
    LoadingDialog progressDialog;
    Button_ipay applyButton;
    SessionManager userPrefs;
    Edittext_ipay panInput;
    Edittext_ipay aadhaarInput;
    public String basePath;
    View permissionView;
    /**
     * Built once in onCreateView with the permissionfile layout and shown only from
     * onRequestPermissionsResult, when storage access was refused and the system says a rationale
     * is due.
     */
    BottomSheetDialog uploadSheet;
    PopupWindow imagePopup;
    /**
     * File URI created by openImagePicker for camera apps to write into and checked again in
     * onActivityResult to tell a camera capture from a gallery or file pick, so it must live in a
     * field across the two calls.
     */
    private Uri captureUri;
    /**
     * Set by each tile click to "pan", "aadhaar" or "other"; onRequestPermissionsResult reopens
     * the picker only when it holds one of these, so a grant that arrives before any tile tap
     * opens nothing.
     */
    public String docType;
    public String panDocPath;
    public String aadhaarDocPath;
    /**
     * Stored upload URLs, read once in onCreateView; the tile listeners choose between preview and
     * re-upload from these, and fetchProfile does not refresh them, so a new URL is seen here only
     * after the view is recreated.
     */
    public String panUploadUrl;
    public String aadhaarUploadUrl;
    FontTextView panTypeLabel;
    FontTextView aadhaarUploadLabel;
    FontTextView otherUploadLabel;
    FontTextView panStatusText;
    FontTextView otherStatusText;
    FontTextView aadhaarStatusText;
    View panStatusView;
    View aadhaarStatusView;
    View otherStatusView;
    TextInputLayout aadhaarLayout;
    TextInputLayout panLayout;
    /**
     * Stored status of the other document; the other tile's listener tests this string, not the
     * upload URL, to decide between viewing and picking.
     */
    public String otherDocStatus;
    public String otherDocUploadUrl;
    /**
     * Current upload URL per document; the apply button refuses to submit until all three are
     * non-empty, and fetchProfile refreshes them from the stored profile after each successful
     * call.
     */
    String otherDocImage;
    String aadhaarImage;
    String panImage;
    /**
     * Held in a field so the dialog's own confirm callback can reach it and dismiss it.
     */
    MessageDialog infoDialog;
    /**
     * Binds views, loads every stored KYC value, locks the number inputs when KYC is complete,
     * paints the three tiles and wires the listeners. The tile colors follow the same status rules
     * applyKycStatus reapplies later, except that here each tile also checks its stored URL first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.kycfragment, container, false);

        panStatusText = view.findViewById(R.id.status);
        aadhaarStatusText = view.findViewById(R.id.status1);
        otherStatusText = view.findViewById(R.id.status2);
        aadhaarImage = new String();
        panImage = new String();
        otherDocImage = new String();
        uploadSheet = new BottomSheetDialog(getActivity());
        permissionView = getLayoutInflater().inflate(
                R.layout.permissionfile, null);
        uploadSheet.setContentView(permissionView);
        uploadSheet.setCanceledOnTouchOutside(true);
        // The sheet is prepared now but stays hidden until showSheet is called from the permission
        // result.
        uploadSheet.hide();
        items = new ArrayList<Object>();
        applyButton = view.findViewById(R.id.btn_apply);
        panStatusView = view.findViewById(R.id.panview_status);
        aadhaarStatusView = view.findViewById(R.id.aadhaarview_status);
        otherStatusView = view.findViewById(R.id.otherview_status);
        panLayout = view.findViewById(R.id.pannumberlayout);
        aadhaarLayout = view.findViewById(R.id.aaddhaarlayout);
        docType = new String();
        panDocPath = new String();
        panUploadUrl = new String();
        aadhaarUploadUrl = new String();
        aadhaarDocPath = new String();
        otherDocUploadUrl = new String();
        panInput = view.findViewById(R.id.pannumber);
        aadhaarInput = view.findViewById(R.id.aadhaarinput);
        panTypeLabel = view.findViewById(R.id.pandoctype);
        aadhaarUploadLabel = view.findViewById(R.id.aadharuploadvalue);
        otherUploadLabel = view.findViewById(R.id.otheruploadvalue);
        panTypeLabel.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_upload), null, null, null);
        aadhaarUploadLabel.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_upload), null, null, null);
        otherUploadLabel.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_upload), null, null, null);
        userPrefs = new SessionManager(getActivity());
        panUploadUrl = userPrefs.getString("pan_upload");
        aadhaarUploadUrl = userPrefs.getString("aadhaar_upload");
        basePath = userPrefs.getString("path");
        otherDocStatus = userPrefs.getString("otherdoc_status");
        otherDocUploadUrl = userPrefs.getString("otherdoc_upload");
        // The image fields start as copies of the stored URLs, so documents uploaded in an earlier
        // session already satisfy the apply button's checks without a new pick.
        panImage = panUploadUrl;
        aadhaarImage = aadhaarUploadUrl;
        otherDocImage = otherDocUploadUrl;
        // Raw stored statuses are shown first and then replaced by the display text chosen in the
        // branches below.
        panStatusText.setText(userPrefs.getString("pan_status"));
        aadhaarStatusText.setText(userPrefs.getString("aadhaar_status"));
        otherStatusText.setText(userPrefs.getString("otherdoc_status"));
        panInput.setText(userPrefs.getString("pan_number"));
        // Places the cursor after the last character of the loaded PAN number.
        panInput.setSelection(panInput.getText().toString().length());
        aadhaarInput.setText(userPrefs.getString("aadhaar_number"));

        // Runtime permissions exist only from Build.VERSION_CODES.M on, so older versions skip the
        // request; the camera request uses code 200, the same code the tile listeners use for
        // storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasCameraPermission()) {
            requestCameraPermission();
        }
        tempPath = new String();
        // When the stored kycstatus is "1" and the role id is anything but "6", both number fields
        // are disabled and made unfocusable; otherwise the PAN field takes focus with the cursor
        // at its end.
        if (userPrefs.getString("kycstatus").equals("1") && !userPrefs.getString("roleid").equals("6")) {
            panLayout.setFocusableInTouchMode(false);
            panLayout.setFocusable(false);
            panInput.setEnabled(false);
            aadhaarInput.setEnabled(false);
            aadhaarLayout.setFocusableInTouchMode(false);
            panInput.setFocusable(false);
            aadhaarInput.setFocusable(false);
        } else {
            panInput.requestFocus();
            panInput.setSelection(panInput.getText().toString().length());
        }
        // Each tile maps its stored status to display text and one color shared by the text and
        // its underline view: Pending shows Verification Pending, Rejected shows Upload, Active
        // shows Approved, and any other value leaves plain Upload in the default color. For
        // example pan_status "Rejected" with a stored URL gives Upload in the rejection color,
        // inviting a new pick.
        if (panUploadUrl != null && panUploadUrl.length() > 0) {
            if (userPrefs.getString("pan_status").equals("Pending")) {
                panStatusText.setText("Verification Pending");
                panStatusText.setTextColor(Color.parseColor("#FFD700"));
                panStatusView.setBackgroundColor(Color.parseColor("#FFD700"));
            } else if (panUploadUrl != null && panUploadUrl.length() > 0 && userPrefs.getString("pan_status").equals("Rejected")) {
                panStatusText.setText("Upload");
                panStatusText.setTextColor(Color.parseColor("#FF0000"));
                panStatusView.setBackgroundColor(Color.parseColor("#FF0000"));
            } else if (panUploadUrl != null && panUploadUrl.length() > 0 && userPrefs.getString("pan_status").equals("Active")) {
                panStatusText.setText("Approved");
                panStatusText.setTextColor(Color.parseColor("#00FF00"));
                panStatusView.setBackgroundColor(Color.parseColor("#00FF00"));
            } else {
                panStatusText.setText("Upload");
            }

        } else {
            panStatusText.setText("Upload");
        }
        // The Aadhaar and other tiles only require their URL to be non-null, so an empty stored
        // URL with status Active still shows Approved here, whereas the PAN tile above would show
        // Upload in the same case.
        if (aadhaarUploadUrl != null && userPrefs.getString("aadhaar_status").equals("Pending")) {
            aadhaarStatusText.setText("Verification Pending");
            aadhaarStatusText.setTextColor(Color.parseColor("#FFD700"));
            aadhaarStatusView.setBackgroundColor(Color.parseColor("#FFD700"));
        } else if (aadhaarUploadUrl != null && userPrefs.getString("aadhaar_status").equals("Rejected")) {
            aadhaarStatusText.setText("Upload");
            aadhaarStatusText.setTextColor(Color.parseColor("#FF0000"));
            aadhaarStatusView.setBackgroundColor(Color.parseColor("#FF0000"));
        } else if (aadhaarUploadUrl != null && userPrefs.getString("aadhaar_status").equals("Active")) {
            aadhaarStatusText.setText("Approved");
            aadhaarStatusText.setTextColor(Color.parseColor("#00FF00"));
            aadhaarStatusView.setBackgroundColor(Color.parseColor("#00FF00"));
        } else {
            aadhaarStatusText.setText("Upload");
        }
        if (otherDocUploadUrl != null && userPrefs.getString("otherdoc_status").equals("Pending")) {
            otherStatusText.setText("Verification Pending");
            otherStatusText.setTextColor(Color.parseColor("#FFD700"));
            otherStatusView.setBackgroundColor(Color.parseColor("#FFD700"));
        } else if (otherDocUploadUrl != null && userPrefs.getString("otherdoc_status").equals("Rejected")) {
            otherStatusText.setText("Upload");
            otherStatusText.setTextColor(Color.parseColor("#FF0000"));
            otherStatusView.setBackgroundColor(Color.parseColor("#FF0000"));
        } else if (otherDocUploadUrl != null && userPrefs.getString("otherdoc_status").equals("Active")) {
            otherStatusText.setText("Approved");
            otherStatusText.setTextColor(Color.parseColor("#00FF00"));
            otherStatusView.setBackgroundColor(Color.parseColor("#00FF00"));
        } else {
            otherStatusText.setText("Upload");
        }


        // Checks run in order: PAN number, Aadhaar number, then PAN, Aadhaar and other uploads,
        // each failing check showing its own toast and stopping there; submitKyc runs only when
        // all five pass. For example, typed numbers with no other document stored yield Please
        // Upload Other Document.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panInput.getText().toString().equals("")) {
                    android.widget.Toast.makeText(getActivity(), "Please Enter Pan Number", android.widget.Toast.LENGTH_SHORT).show();
                } else if (aadhaarInput.getText().toString().equals("")) {
                    android.widget.Toast.makeText(getActivity(), "Please Enter Aadhaar Number", android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    if (panImage != null && panImage.length() > 0) {
                        if (aadhaarImage != null && aadhaarImage.length() > 0) {
                            if (otherDocImage != null && otherDocImage.length() > 0) {
                                submitKyc();
                            } else {
                                android.widget.Toast.makeText(getActivity(), "Please Upload Other Document", android.widget.Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            android.widget.Toast.makeText(getActivity(), "Please Upload Aadhaar", android.widget.Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        android.widget.Toast.makeText(getActivity(), "Please Upload Pan", android.widget.Toast.LENGTH_SHORT).show();
                    }
                }
                Log.d("imageforpan", "" + panImage);
                Log.d("imageforaadhar", "" + panImage);
            }
        });
        // Page count 0 tells onActivityResult to route the next picked image to the PAN upload. A
        // stored URL with status Pending or Active is only viewed: URLs ending in .pdf go to an
        // external viewer, anything else to the image popup. A stored URL with any other status,
        // or an empty URL, leads to the picker, first asking for storage and camera permissions
        // when they are missing from Build.VERSION_CODES.M on.
        panStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockRequestState.getInstance().setPageCount(0);
                docType = "pan";
                if (panUploadUrl != null && panUploadUrl.length() > 0) {
                    if (userPrefs.getString("pan_status").equals("Pending") || userPrefs.getString("pan_status").equals("Active")) {
                        if (panUploadUrl.endsWith(".pdf")) {
                            // ACTION_VIEW with an explicit application/pdf type lets the system
                            // offer a PDF viewer for the remote URL.
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(panUploadUrl), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getActivity().startActivity(intent);
                        } else {
                            showPanPreview("", "", "");
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!hasStoragePermission()) {
                                getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 200);
                            } else {
                                openImagePicker();
                            }
                        } else {
                            openImagePicker();
                        }
                    }

                } else if (panUploadUrl.equals("")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!hasStoragePermission()) {
                            getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 200);
                        } else {
                            openImagePicker();
                        }
                    } else {
                        openImagePicker();
                    }
                }
            }

        });
        // Same flow as the PAN tile with page count 1; the PDF intent here sets only the data URI,
        // so the viewer is resolved from the URL alone.
        aadhaarStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockRequestState.getInstance().setPageCount(1);
                docType = "aadhaar";
                if (aadhaarUploadUrl != null && aadhaarUploadUrl.length() > 0) {
                    if (userPrefs.getString("aadhaar_status").equals("Pending") || userPrefs.getString("aadhaar_status").equals("Active")) {
                        if (aadhaarUploadUrl.endsWith(".pdf")) {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(aadhaarUploadUrl));
                            getActivity().startActivity(intent);
                        } else {
                            showAadhaarPreview("", "", "");
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!hasStoragePermission()) {
                                getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 200);
                            } else {
                                openImagePicker();
                            }
                        } else {
                            openImagePicker();
                        }
                    }

                } else if (aadhaarUploadUrl.equals("")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!hasStoragePermission()) {
                            getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 200);
                        } else {
                            openImagePicker();
                        }
                    } else {
                        openImagePicker();
                    }
                }
            }

        });
        // Page count 2 routes the next pick to the other-document upload. Viewing reuses
        // showAadhaarPreview with the other URL passed in, since that preview loads any non-empty
        // URL it is given before falling back to the stored Aadhaar one.
        otherStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                docType = "other";
                StockRequestState.getInstance().setPageCount(2);
                if (otherDocStatus != null && otherDocStatus.length() > 0) {
                    if (userPrefs.getString("otherdoc_status").equals("Pending") || userPrefs.getString("otherdoc_status").equals("Active")) {
                        if (otherDocUploadUrl.endsWith(".pdf")) {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(otherDocUploadUrl));
                            getActivity().startActivity(intent);
                        } else {
                            showAadhaarPreview("", "", otherDocUploadUrl);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!hasStoragePermission()) {
                                getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 200);
                            } else {
                                openImagePicker();
                            }
                        } else {
                            openImagePicker();
                        }
                    }

                } else if (otherDocStatus.equals("")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!hasStoragePermission()) {
                            getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 200);
                        } else {
                            openImagePicker();
                        }
                    } else {
                        openImagePicker();
                    }
                }
            }

        });
        // Theme colors are applied last, after every view reference above is bound.
        applyTextColors();
        return view;
    }
    /**
     * Storage counts as granted only when both write and read external storage are granted; either
     * one missing sends the tile listeners to a permission request.
     */
    private boolean hasStoragePermission() {
        int storageCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStorageCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (storageCheck == PackageManager.PERMISSION_GRANTED && readStorageCheck == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    private boolean hasCameraPermission() {
        int cameraCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (cameraCheck == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Shares request code 200 with the storage requests issued from the tile listeners.
     */
    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 200);
    }
    /**
     * Only code 200 is handled and the first grant result decides. If it is granted and a tile has
     * set docType, the picker opens straight away. If it is refused, the rationale sheet shows
     * when the system reports a rationale is due for either storage permission; once the user has
     * chosen not to be asked again, neither check is true and nothing is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 200 && grantResults.length > 0) {
            boolean isStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean isRead = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (isStorage) {
                if (docType.equals("pan") || docType.equals("aadhaar") || docType.equals("other")) {
                    openImagePicker();
                }

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showSheet(uploadSheet);
                    } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showSheet(uploadSheet);
                    }
                }

            }
        }
    }

    public void showSheet(BottomSheetDialog sheet) {

        if (sheet != null) {
            sheet.show();
        }
    }

    /**
     * Asks before starting PanUploadTask; cancelling only dismisses the dialog, leaving panFile
     * set and the tile text already changed to Uploaded by onActivityResult.
     */
    public void confirmPanUpload() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        alertDialog.setTitle("");
        alertDialog.setMessage("Are you sure you want to upload?");
        alertDialog.setPositiveButton(getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new PanUploadTask().execute();
                    }
                });
        alertDialog.setNegativeButton(getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.create().show();
    }
    /**
     * Posts the PAN image as multipart: onPreExecute opens the progress dialog on the main thread,
     * doInBackground sends the request on a worker thread, and onPostExecute parses the reply. The
     * body travels through the responseBody field rather than the return value, so the String
     * argument of onPostExecute is not what gets parsed.
     */
    class PanUploadTask extends AsyncTask<Void, String, String> {
        /**
         * Starts empty, so a request that throws before any reply leaves an empty body for
         * onPostExecute to parse.
         */
        String responseBody = "";

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {

                responseJson = new String();
                responseJson = responseBody;
                hideProgress();
                responseMessage = new String();
                Log.d("estimatereachrge", "" + responseJson);
                // An Action of "1" counts as success: the server message is shown and fetchProfile
                // reloads the stored profile so the tiles pick up the new status; any other Action
                // shows the error dialog, which uses its connectivity text when the message is
                // empty.
                if (AppUtils.getJsonValue("Action", responseJson).equals("1")) {
                    responseMessage = AppUtils.getJsonValue("message", responseJson);
                    showSuccessMessage();
                    fetchProfile();
                } else {
                    responseMessage = AppUtils.getJsonValue("message", responseJson);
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

        @Override
        protected String doInBackground(Void... voids) {
            try {
                System.out.println("In Background...");

                HttpResponse response = null;

                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                try {
                    // A fresh HttpClient is built per call: the scheme registry maps http on port
                    // 80 to plain sockets and https on port 443 to PinnedSslSocketFactory, and a
                    // ThreadSafeClientConnManager holds the connections, with HTTP/1.1 and UTF-8
                    // set as defaults.
                    HttpPost request = new HttpPost(RestClient.getBaseUrl() + "android/wsv5.php");


                    PinnedSslSocketFactory pinnedSslSocketFactory = new PinnedSslSocketFactory(null);


                    HttpParams httpParams = new BasicHttpParams();
                    HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
                    HttpProtocolParams.setContentCharset(httpParams, "UTF-8");


                    SchemeRegistry schemeRegistry = new SchemeRegistry();
                    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                    schemeRegistry.register(new Scheme("https", pinnedSslSocketFactory, 443));


                    ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
                    HttpClient client = new DefaultHttpClient(cm, httpParams);

                    // The PAN FileBody created in onActivityResult is the only file part; the
                    // Aadhaar and other upload fields go as empty strings, and both numbers are
                    // read from the input fields at send time.
                    MultipartEntity multipartEntity = new MultipartEntity();

                    multipartEntity.addPart("pan_upload", panFile);
                    multipartEntity.addPart("type", new StringBody("kycinfo"));
                    multipartEntity.addPart("eDevice", new StringBody("ANDROID"));
                    multipartEntity.addPart("admin_id", new StringBody("10001"));
                    multipartEntity.addPart("token", new StringBody(userPrefs.getString("token")));
                    multipartEntity.addPart("userid", new StringBody(userPrefs.getString("userid")));
                    multipartEntity.addPart("admin_id", new StringBody("10001"));
                    multipartEntity.addPart("aadhaar_number", new StringBody(aadhaarInput.getText().toString()));
                    multipartEntity.addPart("pan_number", new StringBody(panInput.getText().toString()));
                    multipartEntity.addPart("aadhaar_upload", new StringBody(""));
                    multipartEntity.addPart("otherdoc_upload", new StringBody(""));
                    multipartEntity.addPart("appversion", new StringBody("1.0.6"));
                    multipartEntity.addPart("appversioncode", new StringBody(AppUtils.appVersionCode));

                    // Location fields take StockRequestState's getUserName and getUserRole values
                    // when the first is non-null; otherwise both are sent empty.
                    if (StockRequestState.getInstance().getUserName() != null) {
                        multipartEntity.addPart("latitude", new StringBody(StockRequestState.getInstance().getUserName()));
                        multipartEntity.addPart("longitude", new StringBody(StockRequestState.getInstance().getUserRole()));
                    } else {
                        multipartEntity.addPart("latitude", new StringBody(""));
                        multipartEntity.addPart("longitude", new StringBody(""));
                    }
                    request.setEntity(multipartEntity);

                    // Any exception from building or sending the request is caught below and only
                    // printed, so onPostExecute still runs, with the empty initial body.
                    response = client.execute(request);

                    if (response != null) {

                        responseBody=EntityUtils.toString(response.getEntity());
                        Log.d("httprespsone",""+response);
                    } else {
                        responseBody = "Error Try Again Later";
                    }

                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }



    /**
     * Repaints the three tiles from the stored statuses after fetchProfile has saved them; unlike
     * onCreateView it does not look at the stored URLs, so the status alone decides text and
     * color. It may also disable both number inputs, but it never enables them again.
     */
    public void applyKycStatus() {
        if (userPrefs.getString("Kycstatus").equals("1") && !userPrefs.getString("roleid").equals("6")) {
            panInput.setEnabled(false);
            aadhaarInput.setEnabled(false);
        }

        if (userPrefs.getString("pan_status").equals("Pending")) {
            panStatusText.setText("Verification Pending");
            panStatusText.setTextColor(Color.parseColor("#FFD700"));
            panStatusView.setBackgroundColor(Color.parseColor("#FFD700"));
        } else if (userPrefs.getString("pan_status").equals("Rejected")) {
            panStatusText.setText("Upload");
            panStatusText.setTextColor(Color.parseColor("#FF0000"));
            panStatusView.setBackgroundColor(Color.parseColor("#FF0000"));
        } else if (userPrefs.getString("pan_status").equals("Active")) {
            panStatusText.setText("Approved");
            panStatusText.setTextColor(Color.parseColor("#00FF00"));
            panStatusView.setBackgroundColor(Color.parseColor("#00FF00"));
        } else {
            panStatusText.setText("Upload");
        }

        if (userPrefs.getString("aadhaar_status").equals("Pending")) {
            aadhaarStatusText.setText("Verification Pending");
            aadhaarStatusText.setTextColor(Color.parseColor("#FFD700"));
            aadhaarStatusView.setBackgroundColor(Color.parseColor("#FFD700"));
        } else if (userPrefs.getString("aadhaar_status").equals("Rejected")) {
            aadhaarStatusText.setText("Upload");
            aadhaarStatusText.setTextColor(Color.parseColor("#FF0000"));
            aadhaarStatusView.setBackgroundColor(Color.parseColor("#FF0000"));
        } else if (userPrefs.getString("aadhaar_status").equals("Active")) {
            aadhaarStatusText.setText("Approved");
            aadhaarStatusText.setTextColor(Color.parseColor("#00FF00"));
            aadhaarStatusView.setBackgroundColor(Color.parseColor("#00FF00"));
        } else {
            aadhaarStatusText.setText("Upload");
        }
        if (userPrefs.getString("otherdoc_status").equals("Pending")) {
            otherStatusText.setText("Verification Pending");
            otherStatusText.setTextColor(Color.parseColor("#FFD700"));
            otherStatusView.setBackgroundColor(Color.parseColor("#FFD700"));
        } else if (userPrefs.getString("otherdoc_status").equals("Rejected")) {
            otherStatusText.setText("Upload");
            otherStatusText.setTextColor(Color.parseColor("#FF0000"));
            otherStatusView.setBackgroundColor(Color.parseColor("#FF0000"));
        } else if (userPrefs.getString("otherdoc_status").equals("Active")) {
            otherStatusText.setText("Approved");
            otherStatusText.setTextColor(Color.parseColor("#00FF00"));
            otherStatusView.setBackgroundColor(Color.parseColor("#00FF00"));
        } else {
            otherStatusText.setText("Upload");
        }
    }

    /**
     * Same confirmation as for PAN, starting AadhaarUploadTask on OK.
     */
    public void confirmAadhaarUpload() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        alertDialog.setTitle("");
        alertDialog.setMessage("Are you sure you want to upload?");
        alertDialog.setPositiveButton(getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new AadhaarUploadTask().execute();
                    }
                });
        alertDialog.setNegativeButton(getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.create().show();
    }
    /**
     * Mirrors PanUploadTask but attaches aadhaarFile as the aadhaar_upload part, sends pan_upload
     * and otherdoc_upload as empty strings, and adds no app version fields.
     */
    class AadhaarUploadTask extends AsyncTask<Void, String, String> {
        String responseBody = "";

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {

                responseJson = new String();
                responseJson = responseBody;
                hideProgress();
                responseMessage = new String();
                Log.d("estimatereachrge", "" + responseJson);
                if (AppUtils.getJsonValue("Action", responseJson).equals("1")) {
                    responseMessage = AppUtils.getJsonValue("message", responseJson);
                    showSuccessMessage();
                    fetchProfile();
                } else {
                    responseMessage = AppUtils.getJsonValue("message", responseJson);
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

        @Override
        protected String doInBackground(Void... voids) {
            try {
                System.out.println("In Background...");

                HttpResponse response = null;

                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                try {
                    HttpPost request = new HttpPost(RestClient.getBaseUrl() + "android/wsv5.php");


                    PinnedSslSocketFactory pinnedSslSocketFactory = new PinnedSslSocketFactory(null);


                    HttpParams httpParams = new BasicHttpParams();
                    HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
                    HttpProtocolParams.setContentCharset(httpParams, "UTF-8");


                    SchemeRegistry schemeRegistry = new SchemeRegistry();
                    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                    schemeRegistry.register(new Scheme("https", pinnedSslSocketFactory, 443));


                    ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
                    HttpClient client = new DefaultHttpClient(cm, httpParams);

                    MultipartEntity multipartEntity = new MultipartEntity();

                    multipartEntity.addPart("pan_upload", new StringBody(""));
                    multipartEntity.addPart("type", new StringBody("kycinfo"));
                    multipartEntity.addPart("eDevice", new StringBody("ANDROID"));
                    multipartEntity.addPart("admin_id", new StringBody("10001"));
                    multipartEntity.addPart("token", new StringBody(userPrefs.getString("token")));
                    multipartEntity.addPart("userid", new StringBody(userPrefs.getString("userid")));
                    multipartEntity.addPart("admin_id", new StringBody("10001"));
                    multipartEntity.addPart("aadhaar_number", new StringBody(aadhaarInput.getText().toString()));
                    multipartEntity.addPart("pan_number", new StringBody(panInput.getText().toString()));

                    if (StockRequestState.getInstance().getUserName() != null) {
                        multipartEntity.addPart("latitude", new StringBody(StockRequestState.getInstance().getUserName()));
                        multipartEntity.addPart("longitude", new StringBody(StockRequestState.getInstance().getUserRole()));
                    } else {
                        multipartEntity.addPart("latitude", new StringBody(""));
                        multipartEntity.addPart("longitude", new StringBody(""));
                    }
                    multipartEntity.addPart("aadhaar_upload", aadhaarFile);
                    multipartEntity.addPart("otherdoc_upload", new StringBody(""));
                    request.setEntity(multipartEntity);

                    response = client.execute(request);

                    if (response != null) {

                        responseBody=EntityUtils.toString(response.getEntity());
                    } else {
                        responseBody = "Error Try Again Later";
                    }

                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Same confirmation as for PAN, starting OtherDocUploadTask on OK.
     */
    public void confirmOtherDocUpload() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        alertDialog.setTitle("");
        alertDialog.setMessage("Are you sure you want to upload?");
        alertDialog.setPositiveButton(getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new OtherDocUploadTask().execute();
                    }
                });
        alertDialog.setNegativeButton(getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.create().show();
    }
    /**
     * Mirrors the other two tasks with otherDocFile as the otherdoc_upload part and the PAN and
     * Aadhaar upload fields sent as empty strings.
     */
    class OtherDocUploadTask extends AsyncTask<Void, String, String> {
        String responseBody = "";

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {

                responseJson = new String();
                responseJson = responseBody;
                hideProgress();
                responseMessage = new String();
                Log.d("estimatereachrge", "" + responseJson);
                if (AppUtils.getJsonValue("Action", responseJson).equals("1")) {
                    responseMessage = AppUtils.getJsonValue("message", responseJson);
                    showSuccessMessage();
                    fetchProfile();
                } else {
                    responseMessage = AppUtils.getJsonValue("message", responseJson);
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

        @Override
        protected String doInBackground(Void... voids) {
            try {
                System.out.println("In Background...");

                HttpResponse response = null;

                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                try {
                    HttpPost request = new HttpPost(RestClient.getBaseUrl() + "android/wsv5.php");


                    PinnedSslSocketFactory pinnedSslSocketFactory = new PinnedSslSocketFactory(null);


                    HttpParams httpParams = new BasicHttpParams();
                    HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
                    HttpProtocolParams.setContentCharset(httpParams, "UTF-8");


                    SchemeRegistry schemeRegistry = new SchemeRegistry();
                    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                    schemeRegistry.register(new Scheme("https", pinnedSslSocketFactory, 443));


                    ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
                    HttpClient client = new DefaultHttpClient(cm, httpParams);

                    MultipartEntity multipartEntity = new MultipartEntity();

                    multipartEntity.addPart("pan_upload", new StringBody(""));
                    multipartEntity.addPart("type", new StringBody("kycinfo"));
                    multipartEntity.addPart("eDevice", new StringBody("ANDROID"));
                    multipartEntity.addPart("admin_id", new StringBody("10001"));
                    multipartEntity.addPart("token", new StringBody(userPrefs.getString("token")));
                    multipartEntity.addPart("userid", new StringBody(userPrefs.getString("userid")));
                    multipartEntity.addPart("admin_id", new StringBody("10001"));
                    multipartEntity.addPart("aadhaar_number", new StringBody(aadhaarInput.getText().toString()));
                    multipartEntity.addPart("pan_number", new StringBody(panInput.getText().toString()));

                    if (StockRequestState.getInstance().getUserName() != null) {
                        multipartEntity.addPart("latitude", new StringBody(StockRequestState.getInstance().getUserName()));
                        multipartEntity.addPart("longitude", new StringBody(StockRequestState.getInstance().getUserRole()));
                    } else {
                        multipartEntity.addPart("latitude", new StringBody(""));
                        multipartEntity.addPart("longitude", new StringBody(""));
                    }
                    multipartEntity.addPart("aadhaar_upload", new StringBody(""));
                    multipartEntity.addPart("otherdoc_upload", otherDocFile);
                    request.setEntity(multipartEntity);

                    response = client.execute(request);

                    if (response != null) {

                        responseBody=EntityUtils.toString(response.getEntity());
                    } else {
                        responseBody = "Error Try Again Later";
                    }

                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }



    /**
     * Sends the typed numbers as a Retrofit form map rather than multipart: pan_upload carries the
     * current panImage URL string while aadhaar_upload and otherdoc_upload are empty, so no file
     * bytes travel in this call. The progress dialog opens first and each callback closes it; on
     * success fetchProfile reloads the profile.
     */
    public void submitKyc() {

        showProgress();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "kycinfo");
        params.put("admin_id", "10001");
        params.put("userid", userPrefs.getString("userid"));
        params.put("token", userPrefs.getString("token"));
        params.put("roleid", userPrefs.getString("roleid"));
        // A missing device id is sent as an empty string so the deviceid key is present in every
        // request.
        if (AppUtils.deviceId != null) {
            params.put("deviceid", AppUtils.deviceId);
        } else {
            params.put("deviceid", "");
        }
        params.put("aadhaar_number", aadhaarInput.getText().toString());
        params.put("pan_number", panInput.getText().toString());
        params.put("aadhaar_upload", "");
        params.put("pan_upload", panImage);
        params.put("otherdoc_upload", "");
        params.put("appversion", "1.0.6");
        params.put("appversioncode", AppUtils.appVersionCode);
        if (StockRequestState.getInstance().getUserName() != null) {
            params.put("latitude", StockRequestState.getInstance().getUserName());
            params.put("longitude", StockRequestState.getInstance().getUserRole());
        } else {
            params.put("latitude", "");
            params.put("longitude", "");
        }

        // only the keys are logged so the token stays out of the log
        Log.d("paramatervalue", "" + params.keySet().toString());
        // enqueue runs the call off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, which lets them touch views and dialogs directly.
        RestClient.getApiService().getResponse(params).enqueue(new retrofit2.Callback<Object>() {

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable exception) {
                hideProgress();
                showErrorDialog();
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    hideProgress();
                    // The body arrives as a generic Object, so Gson turns it back into JSON text
                    // before AppUtils.getJsonValue reads the Action and message keys.
                    responseJson = RestClient.getGson().toJson(response.body());
                    responseMessage = new String();
                    Log.d("estimatereachrge", "" + responseJson);
                    if (AppUtils.getJsonValue("Action", responseJson).equals("1")) {
                        responseMessage = AppUtils.getJsonValue("message", responseJson);
                        showSuccessMessage();
                        fetchProfile();
                    } else {
                        responseMessage = AppUtils.getJsonValue("message", responseJson);
                        hideProgress();
                        showErrorDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Shows responseMessage in the shared ProgressDialogHelper alert with a single Ok button that
     * dismisses it.
     */
    public void showSuccessMessage() {
        ProgressDialogHelper.getInstance().showAlert(getActivity(), responseMessage, "", "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismiss();
            }
        });

    }
    /**
     * A non-empty responseMessage becomes the dialog title with an empty body; otherwise a fixed
     * connectivity title and message appear. Each call creates a new MessageDialog and stores it
     * in infoDialog so its callback can dismiss it.
     */
    public void showErrorDialog() {
        if (responseMessage != null && responseMessage.length() > 0) {
            infoDialog = new MessageDialog(getActivity());
            infoDialog.setTitle(responseMessage);
            infoDialog.setMessage("");
            infoDialog.setButtonText("OK");
            infoDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    infoDialog.dismiss();
                }
            });
            infoDialog.show();
        } else {
            infoDialog = new MessageDialog(getActivity());
            infoDialog.setTitle("Oops");
            infoDialog.setMessage("Connectivity Issue Please Check Your Internet");
            infoDialog.setButtonText("OK");
            infoDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    infoDialog.dismiss();
                }
            });
            infoDialog.show();
        }


    }

    /**
     * Requests the myprofile record and copies its fields into SessionManager, then refreshes the
     * inputs, image URLs and tiles from those stored values. The reply is read as a JSON array
     * whose elements carry user_data and user_details arrays; each is parsed in its own try block,
     * so a failure in one still leaves the other's values saved.
     */
    public void fetchProfile() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "myprofile");
        params.put("admin_id", "10001");
        params.put("userid", userPrefs.getString("userid"));
        params.put("deviceid", AppUtils.deviceId != null ? AppUtils.deviceId : "");
        params.put("parent", userPrefs.getString("parent"));
        params.put("roleid", userPrefs.getString("roleid"));
        params.put("token", userPrefs.getString("token"));
        params.put("eDevice", "ANDROID");
        RestClient.getApiService().getResponse((params)).enqueue(new retrofit2.Callback<Object>() {

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable exception) {
                showErrorDialog();
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    responseJson = RestClient.getGson().toJson(response.body());
                    Log.d("estimatereachrge", "profile response received");
                    hideProgress();
                    try {
                        JSONArray array = new JSONArray(responseJson);
                        for (int l = 0; l < array.length(); l++) {
                            // Every user_data object writes the same keys, so with several entries
                            // the last one wins; a missing key makes getString throw, which stops
                            // saving the remaining keys of that object and of the rest of the
                            // array.
                            JSONArray jsonArray = array.getJSONObject(l).getJSONArray("user_data");
                            for (int m = 0; m < jsonArray.length(); m++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(m);
                                userPrefs.putString("alter_mobile", jsonObject.getString("alter_mobile"));
                                userPrefs.putString("logo", jsonObject.getString("logo"));
                                userPrefs.putString("dob", jsonObject.getString("dob"));
                                userPrefs.putString("email", jsonObject.getString("email"));
                                userPrefs.putString("address", jsonObject.getString("address"));
                                userPrefs.putString("city", jsonObject.getString("city"));
                                userPrefs.putString("state", jsonObject.getString("state"));
                                userPrefs.putString("gps_location", jsonObject.getString("gps_location"));
                                userPrefs.putString("shop_name", jsonObject.getString("shop_name"));
                                userPrefs.putString("GSTIN", jsonObject.getString("GSTIN"));
                                userPrefs.putString("pan_upload", jsonObject.getString("pan_upload"));
                                userPrefs.putString("pan_number", jsonObject.getString("pan_number"));
                                userPrefs.putString("aadhaar_number", jsonObject.getString("aadhaar_number"));
                                userPrefs.putString("aadhaar_upload", jsonObject.getString("aadhaar_upload"));
                                userPrefs.putString("otherdoc_upload", jsonObject.getString("otherdoc_upload"));
                                userPrefs.putString("business_address", jsonObject.getString("business_address"));
                                userPrefs.putString("business_city", jsonObject.getString("business_city"));
                                userPrefs.putString("business_state", jsonObject.getString("business_state"));
                                userPrefs.putString("business_pincode", jsonObject.getString("business_pincode"));
                                userPrefs.putString("pan_status", jsonObject.getString("pan_status"));
                                userPrefs.putString("aadhaar_status", jsonObject.getString("aadhaar_status"));
                                userPrefs.putString("otherdoc_status", jsonObject.getString("otherdoc_status"));
                                // The reply key kyc_status is saved under the local key kycstatus,
                                // which onCreateView reads to decide whether to lock the inputs.
                                userPrefs.putString("kycstatus", jsonObject.getString("kyc_status"));
                                userPrefs.putString("rolename", jsonObject.getString("rolename"));

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONArray array = new JSONArray(responseJson);
                        for (int l = 0; l < array.length(); l++) {
                            JSONArray jsonArray = array.getJSONObject(l).getJSONArray("user_details");
                            for (int m = 0; m < jsonArray.length(); m++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(m);
                                userPrefs.putString("admin_id", jsonObject.getString("admin_id"));
                                userPrefs.putString("name", jsonObject.getString("name"));
                                userPrefs.putString("mobile", jsonObject.getString("mobile"));
                                userPrefs.putString("zone", jsonObject.getString("zone"));
                                userPrefs.putString("two_factor", jsonObject.getString("two_factor"));
                                userPrefs.putString("multi_session", jsonObject.getString("multi_session"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Views are refreshed from the stored values rather than from the JSON, so a
                    // parse failure above leaves the previous values on screen; the raw statuses
                    // set here are then replaced by applyKycStatus.
                    panStatusText.setText(userPrefs.getString("pan_status"));
                    aadhaarStatusText.setText(userPrefs.getString("aadhaar_status"));
                    otherStatusText.setText(userPrefs.getString("otherdoc_status"));
                    panInput.setText(userPrefs.getString("pan_number"));
                    aadhaarInput.setText(userPrefs.getString("aadhaar_number"));
                    panImage = userPrefs.getString("pan_upload");
                    aadhaarImage = userPrefs.getString("aadhaar_upload");
                    otherDocImage = userPrefs.getString("otherdoc_upload");
                    applyKycStatus();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates a new LoadingDialog each call and keeps only the latest in progressDialog, so
     * hideProgress must come after showProgress and closes only the most recent dialog.
     */
    private void showProgress() {
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Uploading");
        progressDialog.show();
    }

    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Builds one chooser: the gallery ACTION_PICK intent is the main entry, and
     * EXTRA_INITIAL_INTENTS adds one explicit capture intent per installed camera activity plus a
     * GET_CONTENT intent for any file type. Any exception is swallowed, in which case no chooser
     * appears.
     */
    public void openImagePicker() {
        try {
            captureUri = getOutputUri(1);
            List<Intent> cameraIntents = new ArrayList<Intent>();
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            PackageManager packageManager = getActivity().getPackageManager();
            List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                // Each capture intent is pinned to one camera activity so it shows as its own
                // entry in the chooser.
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                // Camera apps get a FileProvider content URI for the file behind captureUri
                // instead of the raw file URI, since newer Android versions block passing file
                // URIs to other apps.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.mystarec.provider", new File(captureUri.getPath())));
                cameraIntents.add(intent);
            }

            final Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");
            // Both branches build the same GET_CONTENT intent for any MIME type in the openable
            // category.
            final boolean kitkatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            final Intent getContentIntent;
            if (kitkatOrLater) {
                getContentIntent = new Intent();
                getContentIntent.setType("*/*");
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                getContentIntent.setAction(Intent.ACTION_GET_CONTENT);
            } else {
                getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.setType("*/*");
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            cameraIntents.add(getContentIntent);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
            // The outcome comes back to onActivityResult under
            // REQUEST_IF_PICKER_OPTIONS_AVAILABLE.
            startActivityForResult(chooserIntent, REQUEST_IF_PICKER_OPTIONS_AVAILABLE);
        } catch (Exception ex) {


        }
    }
    /**
     * Picker bookkeeping: selectedImagePath holds the resolved source path and compressedImagePath
     * the recompressed copy that the FileBody fields point at.
     */
    String tempPath, selectedImagePath = "", pendingPath = "", compressedImagePath = "";
    /**
     * Fixed cache file name, so every pick overwrites the same compressed file; a FileBody made
     * earlier reads whatever was last written there when its upload runs.
     */
    public String tempImageName = "tempimage.jpg";
    String pendingValue = "", pendingUrl = "";
    byte[] imageBytes;
    /**
     * Set in onActivityResult and read by the matching upload task's doInBackground; each keeps
     * its value after the upload.
     */
    FileBody panFile, aadhaarFile,otherDocFile;
    final int REQUEST_IF_PICKER_OPTIONS_AVAILABLE = 159;
    String pendingName = "";

    /**
     * Only the picker request with RESULT_OK is handled. The file behind captureUri exists only if
     * a camera app wrote to it, so its presence marks a camera capture; otherwise the URI in data
     * is resolved to a path. The chosen file goes through compressImage with a 1024 by 1024
     * target, is read into imageBytes, and is wrapped in a FileBody for the document chosen by the
     * page count, followed by that document's confirmation dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IF_PICKER_OPTIONS_AVAILABLE) {
            if (resultCode == Activity.RESULT_OK) {
                String filePath = "";
                new UriPathResolver();
                File imgFile = new File(UriPathResolver.getPath(getActivity(), captureUri));
                if (imgFile.exists()) {
                    new UriPathResolver();
                    filePath = UriPathResolver.getPath(getActivity(), captureUri);
                } else if (data != null) {
                    Uri selectedImageUri = data.getData();
                    new UriPathResolver();
                    filePath = UriPathResolver.getPath(getActivity(), selectedImageUri);
                }

                if (filePath != null) {
                    selectedImagePath = filePath;
                    compressedImagePath = compressImage(selectedImagePath, 1024, 1024, tempImageName);

                    try {
                        File file = new File(compressedImagePath);
                        FileInputStream fileInputStream = new FileInputStream(file);
                        imageBytes = readBytes(fileInputStream);

                        // the page count holds which document was tapped: 0 pan, 1 aadhaar, 2 other
                        if (StockRequestState.getInstance().getPageCount() == 0) {
                            panStatusText.setText("Uploaded");
                            File f1 = new File(compressedImagePath);
                            panFile = new FileBody(f1);
                            confirmPanUpload();
                        }
                        if (StockRequestState.getInstance().getPageCount() == 1) {
                            aadhaarStatusText.setText("Uploaded");
                            File f3 = new File(compressedImagePath);
                            aadhaarFile = new FileBody(f3);
                            confirmAadhaarUpload();
                        }
                        if (StockRequestState.getInstance().getPageCount() == 2) {
                            File f5 = new File(compressedImagePath);
                            otherDocFile = new FileBody(f5);
                            otherStatusText.setText("Uploaded");
                            confirmOtherDocUpload();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Reads one byte per call until read returns -1 at end of stream, collecting the whole file in
     * memory in a buffer that grows as needed.
     */
    private byte[] readBytes(InputStream inputStream) throws IOException {

        // this dynamically extends to take the bytes you read

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int len = 0;

        while ((len = inputStream.read()) > -1) {

            byteBuffer.write(len);
        }

        byteBuffer.flush();

        return byteBuffer.toByteArray();
    }

    /**
     * Decodes the image near the target box, crops it, applies the stored orientation and writes
     * it as JPEG at quality 60 to TempImages/fileName in the app cache, returning that path. Any
     * Throwable, OutOfMemoryError included, is swallowed; if it strikes before the output path is
     * known, the input path is returned instead.
     */
    public String compressImage(String path, int dx, int dy, String fileName) {
        String strMyImagePath = null;

        try {
            int orientation = AppUtils.getImageOrientation(path);
            Bitmap scaledBitmap = ImageUtils.decodeFile(path, dx, dy, ImageUtils.ScaleMode.CROP);
            // If the decoded bitmap already exceeds the box in either dimension the requested size
            // is kept; otherwise the box shrinks to a square of the shorter side. For example a
            // 1500x1200 decode keeps 1024x1024, while a 900x700 decode becomes 700x700.
            if (scaledBitmap.getWidth() > dx || scaledBitmap.getHeight() > dy) {

            } else {
                if (scaledBitmap.getWidth() > scaledBitmap.getHeight()) {
                    dx = scaledBitmap.getHeight();
                    dy = scaledBitmap.getHeight();
                } else {
                    dx = scaledBitmap.getWidth();
                    dy = scaledBitmap.getWidth();

                }
            }

            scaledBitmap = ImageUtils.scaleBitmap(scaledBitmap, dx, dy, ImageUtils.ScaleMode.CROP);

            scaledBitmap = rotateBitmap(scaledBitmap, orientation);

            // The directory is made on first use; mkdir creates only the last level, which is
            // enough because the app cache directory already exists.
            File dir = new File(getActivity().getCacheDir(), "TempImages");
            if (!dir.exists()) {
                dir.mkdir();
            }

            File fileWeb = new File(dir.getAbsolutePath(), fileName);
            strMyImagePath = fileWeb.getAbsolutePath();

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(strMyImagePath);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Frees the scaled bitmap's pixels once written, since it is not used again.
            scaledBitmap.recycle();

        } catch (Throwable ignored) {
        }

        if (strMyImagePath == null) {
            return path;
        }
        return strMyImagePath;

    }

    /**
     * Maps an orientation code to a matrix: 2 mirrors horizontally, 3 rotates 180 degrees, 4
     * rotates 180 then mirrors, 5 rotates 90 then mirrors, 6 rotates 90, 7 rotates -90 then
     * mirrors, 8 rotates -90, and any other code returns the bitmap as is. For example code 6
     * turns an 800x600 bitmap into a 600x800 one. On success the input is recycled and must not be
     * used again; on OutOfMemoryError the unrotated input comes back.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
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
                return bitmap;
        }
        try {
            Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Only the exact lowercase string "#ffffff" is swapped for a fixed color on the inputs, button
     * and labels; any other stored font color is applied as is, so "#FFFFFF" in capitals takes the
     * else branch. An unparsable value makes Color.parseColor throw, and the shared catch then
     * skips the remaining steps, including the button background.
     */
    void applyTextColors() {
        try {
            String fontColor = userPrefs.getString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    panInput.setTextColor(Color.parseColor("#000000"));
                    aadhaarInput.setTextColor(Color.parseColor("#000000"));
                    applyButton.setTextColor(Color.parseColor("#000000"));
                    panTypeLabel.setTextColor(Color.parseColor("#000000"));
                    aadhaarUploadLabel.setTextColor(Color.parseColor("#000000"));
                    otherUploadLabel.setTextColor(Color.parseColor("#000000"));
                } else {
                    panInput.setTextColor(Color.parseColor(fontColor));
                    aadhaarInput.setTextColor(Color.parseColor(fontColor));
                    applyButton.setTextColor(Color.parseColor(fontColor));
                    panTypeLabel.setTextColor(Color.parseColor(fontColor));
                    aadhaarUploadLabel.setTextColor(Color.parseColor(fontColor));
                    otherUploadLabel.setTextColor(Color.parseColor(fontColor));
                }
            }

            String color = userPrefs.getString("color");
            if (color != null && color.length() > 0) {
                applyButton.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the stored pan_upload URL through Glide, showing a half-size thumbnail first and
     * disk-caching both source and result, inside a full-screen focusable PopupWindow centered
     * over the fragment.
     */
    public void showPanPreview(String title, String message, String imageUrl) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.businesslogoinfo, null);
        ImageView imageviewlogo = dialoglayout.findViewById(R.id.imageviewlogo);
        Glide.with(getActivity()).load(userPrefs.getString("pan_upload")).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageviewlogo);
        imagePopup = new PopupWindow(dialoglayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        imagePopup.setTouchable(true);
        imagePopup.setOutsideTouchable(true);
        // A background drawable, even an empty one, is what lets outside touches dismiss the popup
        // on older Android versions.
        imagePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // Setting an animation style
        imagePopup.setAnimationStyle(R.style.PopupAnimation);

        // Requesting focus on the popup content
        imagePopup.getContentView().setFocusableInTouchMode(true);
        imagePopup.getContentView().setFocusable(true);

        // Showing the popup at the center of the screen
        imagePopup.showAtLocation(applyButton, Gravity.CENTER, 0, 0);


    }

    /**
     * Same popup as showPanPreview, but a non-empty imageUrl argument wins over the stored
     * aadhaar_upload URL, which is how the other-document tile shows its own image.
     */
    public void showAadhaarPreview(String title, String message, String imageUrl) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.businesslogoinfo, null);
        ImageView imageviewlogo = dialoglayout.findViewById(R.id.imageviewlogo);
        Glide.with(getActivity()).load(imageUrl != null && imageUrl.length() > 0 ? imageUrl : userPrefs.getString("aadhaar_upload")).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageviewlogo);
        imagePopup = new PopupWindow(dialoglayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        imagePopup.setTouchable(true);
        imagePopup.setOutsideTouchable(true);
        imagePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // Setting an animation style
        imagePopup.setAnimationStyle(R.style.PopupAnimation);

        // Requesting focus on the popup content
        imagePopup.getContentView().setFocusableInTouchMode(true);
        imagePopup.getContentView().setFocusable(true);

        // Showing the popup at the center of the screen
        imagePopup.showAtLocation(applyButton, Gravity.CENTER, 0, 0);

    }

    /**
     * Returns a file URI for a new capture file; openImagePicker turns its path into a
     * FileProvider content URI before handing it to camera apps.
     */
    public Uri getOutputUri(int type) {
        return Uri.fromFile(createImageFile(type));
    }
    /**
     * Only type 1 yields a file; any other type, or a Pictures/Temp directory that cannot be
     * created, returns null. The name is IMG_ plus a yyyyMMdd_HHmmss stamp plus .jpg, so two calls
     * within the same second map to the same file. Only the File object is built here; the file
     * itself appears on disk when a camera app writes it.
     */
    private File createImageFile(int type) {
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Temp");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }
}
