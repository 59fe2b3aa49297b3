/*
 * Collects the inputs for an Aadhaar-based payment screen (bank, Aadhaar number, mobile, amount
 * and biometric scanner) and talks to an outside RD service through activity results. onCreate
 * wires the views and sends the device INFO request under request code 0. When that request comes
 * back with data, onActivityResult sends the CAPTURE request under code 1, and code 1001 brings
 * back a scanned Aadhaar number. Tapping the bank field builds a BranchAdapter over the bank list
 * held by StockRequestState and shows it in a full-screen PopupWindow whose search field filters
 * the list; picking a row writes the name into the field. The proceed button runs the form checks
 * and reports the first failure, and FieldErrorWatcher clears a field's error once it holds text
 * again.
 */
package com.talreza;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.Aeps.AadharScanner;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import callback.BranchSelectListener;
import model.AccountEntry;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import prefs.InputValidator;
import prefs.SessionManager;
import app.report.StockRequestState;

public class AEPSActivity extends AppCompatActivity {

    View sheetView;
    BottomSheetDialog mBottomSheetDialog;
    EditText aadhaarInput;
    EditText bankBranchInput;
    EditText mobileInput;
    EditText amountInput;
    /**
     * Text of the spinner item last selected, prompt included; the proceed checks compare it with
     * the prompt text, so it must be set by the spinner callback before a tap reaches that check.
     */
    String selectedDevice;
    /**
     * Name of the bank last picked in the popup, written by BranchSelectHandler together with the
     * branch field's text.
     */
    String bankName;
    Button proceedButton;
    TextInputLayout aadhaarLayout;
    TextInputLayout mobileLayout;
    TextInputLayout amountLayout;
    Spinner deviceSpinner;
    /**
     * Session store; the chosen scanner name is written into it under the key BiometricScanner.
     */
    SessionManager helper;
    /**
     * Popup built by the latest showPopupWindow call; BranchSelectHandler and the back image
     * dismiss it.
     */
    PopupWindow window;
    /**
     * Rebuilt on every openBranchSearch. showPopupWindow puts it in the list, and the popup's
     * search field filters it.
     */
    BranchAdapter adapter;


    /**
     * Both camera and storage must be granted. Android 13 and later grant storage no more, and
     * there the camera alone is enough.
     */
    private boolean checkPermissions() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), CAMERA);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        // On Android 13 with the camera granted and storage denied, result1 is denied but the SDK
        // test makes the right-hand group true, so the method returns true.
        return result == PackageManager.PERMISSION_GRANTED && (result1 == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU);
    }

    /**
     * The answer arrives in onRequestPermissionsResult, which may show the explanation sheet but
     * does not start the scanner.
     */
    private void requestPermissionAndContinue() {
        // Request code 200 must match the case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{
                CAMERA,
                WRITE_EXTERNAL_STORAGE
        }, 200);
    }

    /**
     * Uses the decor view's window token rather than that of a focused view.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void openBranchSearch() {
        // A new adapter is built on every open, so the list reflects the bank list stored at that
        // moment.
        adapter = new BranchAdapter(StockRequestState.getInstance().getPendingRequests(), AEPSActivity.this, new BranchSelectHandler());
        // The keyboard is hidden before the popup opens.
        hideKeyboard();
        showPopupWindow();
    }

    /**
     * Called by BranchAdapter when a row is tapped. The adapter passes the entry's name as
     * branchName, its branch name as bankCode and its address as branch, so the field shows the
     * entry's name.
     */
    class BranchSelectHandler implements BranchSelectListener {

        @Override
        public void onBranchSelected(String id, String branchName, String ifsc, String bankCode, String branch) {
            if (window != null || window.isShowing()) {
                window.dismiss();
            }
            bankName = branchName;
            bankBranchInput.setText(branchName);
            Log.d("ifsc", ifsc);
            Log.d("bankename", branchName);
            Log.e("ifsc", id.toString());

            if (ifsc.equals("") && ifsc.equals("null"))
                ifsc.equals(0);
        }
    }

    /**
     * allBranches holds the full list and visibleBranches the list on screen. Both start as the
     * same list object; BranchFilter results replace visibleBranches, and a row tap points it back
     * at allBranches.
     */
    public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.BranchViewHolder> implements Filterable {

        ArrayList<AccountEntry> allBranches;

        ArrayList<AccountEntry> visibleBranches;
        Activity activity;
        BranchSelectListener branchSelectListener;

        /**
         * The context is cast to Activity, so it must be one.
         */
        public BranchAdapter(ArrayList<AccountEntry> dataList, Context context, callback.BranchSelectListener branchSelectListener) {
            this.allBranches = dataList;
            this.activity = (Activity) context;
            // No copy is made: both fields refer to the list handed in.
            visibleBranches = allBranches;
            this.branchSelectListener = branchSelectListener;
        }


        @Override
        public int getItemCount() {
            // Counts the filtered list, not the full one.
            return visibleBranches.size();
        }


        @Override
        public void onBindViewHolder(BranchViewHolder holder, int position) {

            // The position indexes visibleBranches, so after a search it refers to the filtered
            // entry.
            AccountEntry accountEntry = visibleBranches.get(position);

            holder.cityText.setText(accountEntry.getName());
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets the shown list to the full list before reporting the choice, so the
                    // next search starts unfiltered.
                    visibleBranches = allBranches;
                    branchSelectListener.onBranchSelected(accountEntry.getId(), accountEntry.getName(), accountEntry.getIfsc(), accountEntry.getBranchName(),
                            accountEntry.getAddress());


                }
            });

        }

        @Override
        public BranchAdapter.BranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Rows are inflated without being attached, and RecyclerView attaches them itself.
            return new BranchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_branch_list_item, parent, false));

        }

        @Override
        public Filter getFilter() {
            // Each call returns a new filter, and the filters share only the adapter's two lists.
            return new BranchFilter();
        }


        public class BranchViewHolder extends RecyclerView.ViewHolder {

            public final View rowView;
            public final TextView cityText;

            public BranchViewHolder(View itemView) {
                super(itemView);
                this.rowView = itemView;
                // city_name is the row view that shows the entry name.
                this.cityText = (TextView) itemView.findViewById(R.id.city_name);

            }
        }

        class BranchFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                ArrayList<AccountEntry> filteredList = new ArrayList<>();

                // Falls back to a copy of the shown list when no full list is held.
                if (allBranches == null) {
                    allBranches = new ArrayList<>(visibleBranches);
                }
                if (constraint != null && constraint.length() != 0) {

                    // The query is lowercased once, with the default locale, and compared against
                    // each lowercased name.
                    final String filterPattern = constraint.toString().toLowerCase();
                    for (int i = 0; i < allBranches.size(); i++) {
                        String branchName = allBranches.get(i).getName();
                        String shortName = allBranches.get(i).getShortName();

                        // Case-insensitive prefix match on either the name or the short name; for
                        // example "sb" matches a short name "SBI" but not "ASBL".
                        if (branchName.toLowerCase().startsWith(filterPattern.toString()) || shortName.toLowerCase().startsWith(filterPattern.toString())) {
                            // Each match is added as a new AccountEntry built from the source
                            // entry's fields, not as the source object itself.
                            AccountEntry branchData = new AccountEntry(allBranches.get(i).getId(), allBranches.get(i).getName(),
                                    allBranches.get(i).getIfsc(),
                                    allBranches.get(i).getName(),
                                    allBranches.get(i).getAddress(),
                                    allBranches.get(i).getAeps(),
                                    allBranches.get(i).getImps(),
                                    allBranches.get(i).getShortName());
                            filteredList.add(branchData);
                        }
                    }

                    results.count = filteredList.size();
                    results.values = filteredList;
                } else {
                    // An empty or null query shows every branch, handing back the full list itself
                    // rather than a copy.
                    results.count = allBranches.size();
                    results.values = allBranches;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after filtering, so swapping the list and notifying here
                // keeps the RecyclerView consistent.
                visibleBranches = (ArrayList<AccountEntry>) results.values;
                // Redraws every row, since the whole list may have changed.
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Handles request code 0 for the device info, 1 for the fingerprint capture and 1001 for the
     * Aadhaar scanner. The checks are separate ifs, so one result can trigger several of them. For
     * example, a code 0 result with no data and resultCode 0 shows both Device not Connected and
     * Device not Registered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("dtaonactivity", "" + data);
        Log.d("dtaresultcode", "" + resultCode);
        Log.d("dtarequest", "" + requestCode);
        // Request code 1001 carries the scanned Aadhaar text, which replaces whatever the field
        // held.
        if (requestCode == 1001 && data != null) {
            try {
                String qrData = data.getStringExtra("aadhaar_result");
                aadhaarInput.setText(qrData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 0 && data == null) {
            Toast.makeText(this, "Device not Connected", Toast.LENGTH_SHORT).show();

        }
        // resultCode 0 equals Activity.RESULT_CANCELED, so any request cancelled without data
        // shows this toast.
        if (resultCode == 0 && data == null) {
            Toast.makeText(this, "Device not Registered", Toast.LENGTH_SHORT).show();

        }
        if (requestCode == 1 && data != null) {

            // The capture reply carries its XML under RDService. Only a NOTREADY status is
            // reported here; other replies give no message.
            String fingerPrint = data.getStringExtra("RDService");
            if (fingerPrint != null && fingerPrint.contains("NOTREADY")) {
                Toast.makeText(this, "Device not Ready", Toast.LENGTH_SHORT).show();
            }

        }
        // Device info received: start the fingerprint capture
        if (requestCode == 0 && data != null) {
            // Sent only after a device info reply that carries data, so a capture always follows a
            // successful INFO request.
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
            // Asks the RD service to capture one finger with a 10000 ms (10 s) timeout, in the
            // format and version given here; the result comes back under request code 1.
            intent.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"0\" format=\"0\" timeout=\"10000\" pidVer=\"2.0\" posh=\"LEFT_THUMB\"  /></PidOptions>");
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Clears the error of whichever layout belongs to the edited text. It finds the field by
     * comparing the Editable's hash code with each field's text.
     */
    private TextWatcher errorClearWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            TextInputLayout lvTIL = null;
            if (aadhaarInput.getText().hashCode() == s.hashCode()) {
                lvTIL = aadhaarLayout;
            } else if (mobileInput.getText().hashCode() == s.hashCode()) {
                lvTIL = mobileLayout;
            } else if (amountInput.getText().hashCode() == s.hashCode()) {
                lvTIL = amountLayout;
            }
            if (lvTIL != null) {
                lvTIL.setErrorEnabled(false);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.aeps_main);

        aadhaarInput = (EditText) findViewById(R.id.aadhar_no);
        bankBranchInput = (EditText) findViewById(R.id.bank_branch_name);
        mobileInput = (EditText) findViewById(R.id.mobile_noaeps);
        amountInput = (EditText) findViewById(R.id.et_amount);
        proceedButton = (Button) findViewById(R.id.btn_proceed);

        aadhaarLayout = (TextInputLayout) findViewById(R.id.input_aadhar);
        mobileLayout = (TextInputLayout) findViewById(R.id.input_mobile);
        amountLayout = (TextInputLayout) findViewById(R.id.input_amount);
        deviceSpinner = (Spinner) findViewById(R.id.select_device);

        // The branch field cannot take focus, so tapping it opens the search popup instead of the
        // keyboard.
        bankBranchInput.setFocusable(false);
        bankBranchInput.setFocusableInTouchMode(false);
        bankBranchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBranchSearch();
            }
        });


        // Each field gets its own FieldErrorWatcher so its error clears once it holds text. The
        // branch field's id matches no case in the watcher, so nothing is cleared for it.
        bankBranchInput.addTextChangedListener(new FieldErrorWatcher(bankBranchInput));
        mobileInput.addTextChangedListener(new FieldErrorWatcher(mobileInput));
        aadhaarInput.addTextChangedListener(new FieldErrorWatcher(aadhaarInput));
        amountInput.addTextChangedListener(new FieldErrorWatcher(amountInput));


        helper = new SessionManager(AEPSActivity.this);

        JSONObject requestData = new JSONObject();

        try {

            requestData.put("RetailerNumber", "9000000001");
            requestData.put("ChannelType", "Retailer App");
            requestData.put("AutheToken", "value");
            requestData.put("Message", "ER GFLX Confirm EVD Request 9000000002 10");
            requestData.put("fromApp", true);
        } catch (JSONException e) {

        }

        // Queries the RD service for device info under request code 0; onActivityResult picks up
        // the reply, and a null reply there shows "Device not Connected".
        try {
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.fp.INFO");
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {

            // No app handles the INFO action, so the user is sent to the store page, first through
            // the market scheme and, if nothing handles that, through the web URL.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.acpl.registersdk")));
            } catch (ActivityNotFoundException anfe1) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.acpl.registersdk")));
            }
            e.printStackTrace();
        }
        // Handles choices from the biometric scanner spinner.
        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Stores the shown text even for the prompt at position 0, which is what the
                // proceed check compares against.
                selectedDevice = parentView.getItemAtPosition(position).toString();
                // Position 0 is the prompt entry, so only a real scanner choice is saved to the
                // session.
                if (position > 0)
                    helper.putString("BiometricScanner", selectedDevice);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Checks run in a fixed order and stop at the first failure, so only one error is
                // shown per tap.
                if (bankBranchInput.getText().toString().length() == 0) {
                    Toast.makeText(AEPSActivity.this, "Select Bank", Toast.LENGTH_SHORT).show();

                } else {
                    // The Aadhaar number must be exactly 12 characters before InputValidator sees
                    // it; any other non-empty length goes straight to the final else and its
                    // invalid error.
                    if (aadhaarInput.getText().toString().length() == 0) {
                        aadhaarLayout.setError("Enter Aadhaar");
                    } else if (aadhaarInput.getText().toString().length() == 12) {

                        if (!InputValidator.isValid(aadhaarInput.getText().toString())) {
                            aadhaarLayout.setError("*Invalid Aadhaar");
                        } else if (mobileInput.getText().toString().equals("")) {
                            mobileLayout.setError("*Invalid Mobile");
                        } else if (amountLayout.getVisibility() == View.VISIBLE && amountInput.getText().toString().startsWith("0")) {
                            amountLayout.setError("*Invalid Amount");
                        } else if (amountLayout.getVisibility() == View.VISIBLE && amountInput.getText().toString().length() == 0) {
                            amountLayout.setError("*Invalid Amount");
                        } else if (selectedDevice.equals("Select Biometric Scanner")) {
                            Toast bigToast = Toast.makeText(AEPSActivity.this, "Select Biometric Scanner", Toast.LENGTH_SHORT);
                            bigToast.show();

                        } else if ((!amountInput.getText().toString().equals("") && Integer.valueOf(amountInput.getText().toString()) < 100) ||
                                (!amountInput.getText().toString().equals("") && Integer.valueOf(amountInput.getText().toString()) > 10000)) {
                            Toast bigToast = Toast.makeText(AEPSActivity.this, "Please enter between \u20B9100 & \u20B910000", Toast.LENGTH_SHORT);
                            bigToast.show();

                        }

                    } else {
                        aadhaarLayout.setError("*Invalid Aadhaar");
                    }

                }


            }
        });

        // Sheet that explains the permissions. It is shown when camera or storage is denied but
        // the system still allows a rationale.
        mBottomSheetDialog = new BottomSheetDialog(AEPSActivity.this);
        sheetView = getLayoutInflater().inflate(R.layout.aadharrlayou, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        // The sheet is built once here and shown only through showSheet.
        mBottomSheetDialog.hide();

        // A tap on the Aadhaar field's right-hand icon opens the QR scanner.
        aadhaarInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only react to a tap on the right-hand drawable of the field
                if (event.getAction() == MotionEvent.ACTION_UP)
                    if (event.getRawX() >= (aadhaarInput.getRight() - (aadhaarInput.getCompoundDrawables()[2].getBounds().width() + 20))) {


                        aadhaarInput.requestFocus();
                        // Below Android M, permissions are granted at install, so the check is
                        // skipped there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!checkPermissions()) {
                                requestPermissionAndContinue();
                                // The scan does not start here; after a grant the user must tap
                                // the icon again.
                                return true;
                            }

                        }
                        // The scanner returns the Aadhaar number under request code 1001.
                        startActivityForResult(new Intent(AEPSActivity.this, AadharScanner.class), 1001);
                        return true;
                    }
                // Other touches fall through to the field's normal handling.
                return false;
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 200, from requestPermissionAndContinue, is handled.
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0) {
                    // Index 0 is the camera and index 1 is storage, the order in which
                    // requestPermissionAndContinue asked for them.
                    boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean readExstPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (!(cameraPermission && readExstPermission)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The explanation sheet appears only when the system still allows a
                            // rationale for a denied permission; after a permanent denial nothing
                            // is shown.
                            if (shouldShowRequestPermissionRationale(CAMERA)) {
                                showSheet(mBottomSheetDialog);

                            } else if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                                showSheet(mBottomSheetDialog);


                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Clears the error on the layout that belongs to the watched view once it holds any text.
     * Emptying a field leaves its error state as it was.
     */
    private class FieldErrorWatcher implements TextWatcher {
        private View view;

        private FieldErrorWatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                switch (view.getId()) {
                    case R.id.aadhar_no:
                        aadhaarLayout.setErrorEnabled(false);
                        aadhaarLayout.setError(null);
                        break;
                    case R.id.mobile_noaeps:
                        mobileLayout.setErrorEnabled(false);
                        mobileLayout.setError(null);
                        break;
                    case R.id.et_amount:
                        amountLayout.setErrorEnabled(false);
                        amountLayout.setError(null);
                        break;

                }
            }

        }
    }

    /**
     * Builds a new full-screen popup from the search layout on every call and shows the current
     * adapter in its list. openBranchSearch must set adapter first, since both the list and the
     * search watcher use it.
     */
    public void showPopupWindow() {

        View popupView = getLayoutInflater().inflate(R.layout.search_bank_branch, null);
        ImageView img_back = (ImageView) popupView.findViewById(R.id.img_back);
        EditText search_view = (EditText) popupView.findViewById(R.id.search_bank_branch);
        RecyclerView rv = popupView.findViewById(R.id.recycleView);
        rv.setAdapter(adapter);


        // The popup is focusable so the search field inside it can receive the keyboard.
        window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Closes the popup window when touch outside.
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // A background drawable is set so that outside touches dismiss the popup.
        window.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        window.setAnimationStyle(R.style.PopupAnimation);
        window.getContentView().setFocusableInTouchMode(true);
        window.getContentView().setFocusable(true);
        // Every key event is consumed, so the back key does not close the popup; the back image is
        // the way out.
        window.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });

        // Show the popup window centered on screen
        window.showAtLocation(bankBranchInput, Gravity.CENTER, 0, 0);
        // The back image is the only control shown here that closes the popup.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });
        search_view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts a filter pass over the adapter's full list.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * A null sheet is ignored.
     */
    public void showSheet(BottomSheetDialog bottomSheet) {


        if (null != bottomSheet) {
            bottomSheet.show();
        }
    }


}
