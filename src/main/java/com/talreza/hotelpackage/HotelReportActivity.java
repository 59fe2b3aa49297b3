/*
 * Shows the commission report for hotel bookings and lets the user file a new commission request.
 * onCreate wires the views and calls loadReport, which posts a form map through the shared REST
 * client and fills the RecyclerView from the reply's data array. The floating button opens
 * showBookingDialog, a popup that checks booking ID, amount and date before dismissing itself and
 * calling submitCommissionRequest. That request's reply sets the shared message field and then
 * opens either the success alert, whose OK reloads the report, or the plain message dialog.
 */
package com.talreza.hotelpackage;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import callback.ApiService;
import callback.OkCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.adapters.ReportAdapter;

import listeners.DialogCallback;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.MessageDialog;

import app.report.StockRequestState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.google.gson.reflect.TypeToken;

/**
 * Holds the popup's input views and the last reply as fields so that the asynchronous callbacks
 * and the dialog methods can still reach them after the method that started them has returned.
 */
public class HotelReportActivity extends AppCompatActivity {
    FloatingActionButton fab;
    RecyclerView recyclerView;
    PopupWindow popupWindow;
    Edittext_ipay bookingIdInput, amountInput, dateInput;
    Button_ipay cancelButton, confirmButton;
    MessageDialog alertDialog;
    /**
     * response holds the last reply turned back into JSON, and message holds the text pulled from
     * it. Each network callback overwrites both, and the dialog methods read them, so a dialog
     * shows whatever the most recent reply set.
     */
    String response, message, selectedDate;
    SessionManager session;
    ReportAdapter adapter;
    /**
     * Built anew on each non-empty report reply and handed to StockRequestState before the adapter
     * reads it back from there.
     */
    ArrayList<HashMap<String, String>> reportList;
    Toolbar toolbar;
    FontTextView titleText;

    /**
     * Inflates the booking form into a popup and stores its inputs and buttons in fields,
     * replacing those of any earlier popup, so submitCommissionRequest reads whichever popup was
     * opened last.
     */
    private void showBookingDialog() {
        final TextInputLayout noteslayout;
        final TextInputLayout marginlayout;
        View inflate = LayoutInflater.from(this).inflate(R.layout.hotelbooking, (ViewGroup) null);
        
        noteslayout = inflate.findViewById(R.id.noteslayout);
        marginlayout = inflate.findViewById(R.id.marginlayout);
        
        // Forces the notes row visible whatever the layout file sets for it.
        noteslayout.setVisibility(View.VISIBLE);
        
        ViaTextViewBold complianIdLabel = inflate.findViewById(R.id.complaintIdLabel);
        cancelButton = inflate.findViewById(R.id.btn_cancel);
        confirmButton =inflate.findViewById(R.id.btn_confirm);
        bookingIdInput =  inflate.findViewById(R.id.marginnameadd);
        amountInput = inflate.findViewById(R.id.marginnnotesadd);
        dateInput = inflate.findViewById(R.id.service_type);
        popupWindow = new PopupWindow(inflate, -1, -1, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.showAtLocation(inflate, 17, 0, 0);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HotelReportActivity.this.popupWindow.dismiss();
            }
        });
        // Checks booking ID, amount and date in that order and stops at the first empty one with a
        // toast, so only one hint shows per tap. The blank check is an exact match, so a field
        // holding only spaces passes.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (HotelReportActivity.this.bookingIdInput.getText().toString().equals("")) {
                    Toast.makeText(HotelReportActivity.this, "Enter Booking ID", Toast.LENGTH_SHORT).show();
                } else if (HotelReportActivity.this.amountInput.getText().toString().equals("")) {
                    Toast.makeText(HotelReportActivity.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                } else if (HotelReportActivity.this.dateInput.getText().toString().equals("")) {
                    Toast.makeText(HotelReportActivity.this, "Select Date", Toast.LENGTH_SHORT).show();
                } else {
                    // The popup is dismissed before submitting, but its input views stay
                    // referenced by fields, so submitCommissionRequest can still read their text.
                    HotelReportActivity.this.popupWindow.dismiss();
                    HotelReportActivity.this.submitCommissionRequest();
                }
            }
        });
        dateInput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The picker opens on today's date from the device calendar; the month is passed
                // on zero-based, as DatePickerDialog expects.
                Calendar instance = Calendar.getInstance();
                int i = instance.get(1);
                int i2 = instance.get(2);
                DatePickerDialog datePickerDialog = new DatePickerDialog(HotelReportActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    // Writes the picked date as yyyy-MM-dd, zero-padding month and day
                    public void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
                        // The picker reports months from zero, so one is added, and the four
                        // branches then put a zero before any month or day below 10. Example:
                        // month index 2 and day 5 give i4 = 3 and take the second branch, writing
                        // year-03-05; month index 10 and day 12 take the third, writing
                        // year-11-12. The same string goes into the field and into selectedDate.
                        int i4 = i2 + 1;
                        if (i4 < 10) {
                            if (i3 >= 10) {
                                HotelReportActivity.this.dateInput.setText(i + "-0" + i4 + "-" + i3);
                                HotelReportActivity hotelReportActivity = HotelReportActivity.this;
                                StringBuilder sb = new StringBuilder();
                                sb.append(i);
                                sb.append("-0");
                                sb.append(i4);
                                sb.append("-");
                                hotelReportActivity.selectedDate = sb.append(i3).toString();
                            } else {
                                HotelReportActivity.this.dateInput.setText(i + "-0" + i4 + "-0" + i3);
                                HotelReportActivity hotelReportActivity2 = HotelReportActivity.this;
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append(i);
                                sb2.append("-0");
                                sb2.append(i4);
                                sb2.append("-0");
                                hotelReportActivity2.selectedDate = sb2.append(i3).toString();
                            }
                        } else if (i3 >= 10) {
                            HotelReportActivity.this.dateInput.setText(i + "-" + i4 + "-" + i3);
                            HotelReportActivity hotelReportActivity3 = HotelReportActivity.this;
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append(i);
                            sb3.append("-");
                            sb3.append(i4);
                            sb3.append("-");
                            hotelReportActivity3.selectedDate = sb3.append(i3).toString();
                        } else {
                            HotelReportActivity.this.dateInput.setText(i + "-" + i4 + "-0" + i3);
                            HotelReportActivity hotelReportActivity4 = HotelReportActivity.this;
                            StringBuilder sb4 = new StringBuilder();
                            sb4.append(i);
                            sb4.append("-");
                            sb4.append(i4);
                            sb4.append("-0");
                            hotelReportActivity4.selectedDate = sb4.append(i3).toString();
                        }
                    }
                }, i, i2, instance.get(5));
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });

        bookingIdInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        amountInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
    }

    /**
     * Fetches the commission report and rebuilds the list. A progress dialog is shown first and
     * dismissed in both callbacks. The request identifies the user through the session's userid,
     * token and roleid, plus device and network details.
     */
    public void loadReport() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap hashMap = new HashMap();
        hashMap.put("type", "Hotels_Commission_Report");
        hashMap.put("eDevice", "ANDROID");
        hashMap.put("admin_id", "10001");
        hashMap.put("userid", this.session.getString("userid"));
        hashMap.put("token", this.session.getString("token"));
        hashMap.put("roleid", this.session.getString("roleid"));
        hashMap.put("appversion", "1.0.6");
        hashMap.put("appversioncode", AppUtils.appVersionCode);
        hashMap.put("network1", this.session.getString("network1"));
        hashMap.put("network2", this.session.getString("network2"));
        hashMap.put("networktype", this.session.getString("networktype"));
        // The call is enqueued, so this method returns at once and the list changes only when
        // onResponse runs later.
        RestClient.getClient().create(ApiService.class).getResponse(hashMap).enqueue(new Callback<Object>() {
            // On failure only the progress dialog is closed, so the previous list stays on screen
            // and no message is shown.
            public void onFailure(Call<Object> iPayApiCall, Throwable th) {
                ProgressDialogHelper.getInstance().dismiss();
            }

            public void onResponse(Call<Object> iPayApiCall, Response<Object> response) {
                try {
                    HotelReportActivity.this.message = new String();
                    ProgressDialogHelper.getInstance().dismiss();
                    HotelReportActivity.this.response = new String();
                    // The parsed body is turned back into a JSON string so that the AppUtils
                    // helpers, which work on strings, can pull fields from it.
                    HotelReportActivity.this.response = RestClient.getGson().toJson(response.body());
                    String tag = "stocktransfer";
                    Log.d(tag, "" + HotelReportActivity.this.response);
                    try {
                        JSONArray dataArray = AppUtils.getJsonArray("data", HotelReportActivity.this.response);
                        // A missing or empty data array only shows a toast and returns, leaving
                        // the earlier list and adapter in place.
                        if (dataArray == null || dataArray.length() <= 0) {
                            Toast.makeText(HotelReportActivity.this, "No data Found", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        HotelReportActivity.this.reportList = new ArrayList<>();
                        HashMap hashMap = new HashMap();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject item = AppUtils.getJsonObject(dataArray, i);
                            // Each row is copied into a map through Gson. With Object as the value
                            // type, Gson turns JSON numbers into Double, so a numeric field
                            // arrives as a value like 150.0 rather than 150.
                            HashMap hashMap2 = (HashMap) RestClient.getGson().fromJson(item.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            HotelReportActivity.this.reportList.add(hashMap2);
                        }
                        // The list is stored in the StockRequestState singleton, and the adapter
                        // is built from what that singleton returns, so after this call the
                        // singleton holds this report.
                        StockRequestState.getInstance().setResultItems(HotelReportActivity.this.reportList);
                        HotelReportActivity hotelReportActivity = HotelReportActivity.this;
                        hotelReportActivity.adapter = new ReportAdapter(hotelReportActivity, StockRequestState.getInstance().getResultItems());
                        HotelReportActivity.this.recyclerView.setAdapter(HotelReportActivity.this.adapter);
                        HotelReportActivity.this.adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the popup's booking ID, amount and date as typed, with the session's userid, roleid
     * and token. It must run after showBookingDialog has assigned the input fields, which calling
     * it only from the confirm button ensures.
     */
    public void submitCommissionRequest() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap hashMap = new HashMap();
        hashMap.put("type", "HotelsCommissionRequest");
        hashMap.put("eDevice", "ANDROID");
        hashMap.put("bookingid", this.bookingIdInput.getText().toString());
        hashMap.put("amount", this.amountInput.getText().toString());
        hashMap.put("date", this.dateInput.getText().toString());
        hashMap.put("userid", this.session.getString("userid"));
        hashMap.put("admin_id", "10001");
        hashMap.put("roleid", this.session.getString("roleid"));
        hashMap.put("token", this.session.getString("token"));
        RestClient.getApiService().getResponse(hashMap).enqueue(new Callback<Object>() {
            public void onFailure(Call<Object> call, Throwable th) {
                ProgressDialogHelper.getInstance().dismiss();
            }

            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    HotelReportActivity.this.response = new String();
                    HotelReportActivity.this.response = RestClient.getGson().toJson(response.body());
                    String tag = "stocktrasnfer";
                    Log.d(tag, "" + HotelReportActivity.this.response);
                    // Action "1" leads to the success alert and any other value to the message
                    // dialog. In both cases message is filled first, because both dialogs read
                    // that field.
                    if (AppUtils.getJsonValue("Action", HotelReportActivity.this.response).equals("1")) {
                        HotelReportActivity hotelReportActivity = HotelReportActivity.this;
                        hotelReportActivity.message = AppUtils.getJsonValue("message", hotelReportActivity.response);
                        HotelReportActivity.this.showSuccessDialog();
                        return;
                    }
                    HotelReportActivity hotelReportActivity2 = HotelReportActivity.this;
                    hotelReportActivity2.message = AppUtils.getJsonValue("message", hotelReportActivity2.response);
                    HotelReportActivity.this.showMessageDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the current message in a MessageDialog with an OK button that only closes it. The
     * dialog is kept in alertDialog so that the callback can dismiss it.
     */
    public void showMessageDialog() {
        MessageDialog messageDialog = new MessageDialog(this);
        this.alertDialog = messageDialog;
        messageDialog.setTitle("");
        this.alertDialog.setMessage(this.message);
        this.alertDialog.setButtonText("OK");
        this.alertDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                HotelReportActivity.this.alertDialog.dismiss();
            }
        });
        this.alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotelbookingreport);
        this.fab = (FloatingActionButton) findViewById(R.id.fab);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerViewmemberbalance);
        this.titleText = (FontTextView) findViewById(R.id.toolbar_title);
        this.titleText.setText("Hotel Booking report");
        this.session = new SessionManager(this);
        this.fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HotelReportActivity.this.showBookingDialog();
            }
        });
        Toolbar toolbar2 = findViewById(R.id.toolbar1);
        this.toolbar = toolbar2;
        // Any tap on the toolbar closes this screen and returns to whatever started it.
        toolbar2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HotelReportActivity.this.finish();
            }
        });

        loadReport();
    }

    /**
     * Shows the success message from the last reply. Pressing Ok closes the alert and calls
     * loadReport, so the list is fetched again after the request.
     */
    public void showSuccessDialog() {
        ProgressDialogHelper.getInstance().showAlert(this, "", this.message, "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismissAlert();
                HotelReportActivity.this.loadReport();
            }
        });
    }

}
