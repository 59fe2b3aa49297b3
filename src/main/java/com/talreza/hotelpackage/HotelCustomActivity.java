/*
 * Loads a booking web page built from session values and lets the user claim a booking's
 * commission through a popup form. onCreate wires the toolbar, the WebView and the edit button,
 * and the edit button opens showBookingPopup. The popup's confirm button checks the three fields
 * and calls submitBooking. submitBooking reads the field widgets the popup stored as fields, posts
 * them with session values through RestClient, and keeps the reply's message in a field. Depending
 * on the reply's Action value, showSuccessDialog or showResultDialog then shows that message.
 */
package com.talreza.hotelpackage;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import callback.OkCallback;
import listeners.DialogCallback;
import retrofit2.Callback;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import retrofit2.Response;
import summaryCard.MessageDialog;

/**
 * Hotel booking (tile HOTELS): the hotel booking web page in a WebView, its URL built from the
 * session values, and a popup whose booking id, amount and date are posted as a
 * "HotelsCommissionRequest" to claim the commission of a booking.
 */
public class HotelCustomActivity extends AppCompatActivity {
    /**
     * These are set anew each time the popup opens; submitBooking reads the text of the most
     * recent popup's fields.
     */
    Edittext_ipay bookingIdField, amountField, dateField;
    Button_ipay cancelButton, confirmButton, editButton;
    MessageDialog dialog;
    PopupWindow popup;
    /**
     * The request callback writes these before either result dialog opens, since both dialogs show
     * message.
     */
    String message, response;
    private String url;
    private WebView webView;
    SessionManager prefs;
    ProgressBar progressBar;
    FontTextView titleText;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotelcustom);
        titleText = (FontTextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        editButton = (Button_ipay) findViewById(R.id.editlap);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Supplies the session values for both the page URL and the commission request.
        prefs = new SessionManager(this);
        // The page gets the same session parameters as the other web pages of the backend.
        url = prefs.getString("domain") + "/wsv3gmaeps?type=HOTELS&token=" + prefs.getString("token") + "&admin_id=10001&userid=" + prefs.getString("userid") + "&parentid=" + prefs.getString("parent") + "&network1=" + prefs.getString("network1") + "&network2=" + prefs.getString("network2") + "&networktype=" + prefs.getString("networktype") + "&roleid=" + prefs.getString("roleid") + "&appversion=1.0.6&appversioncode=" + AppUtils.appVersionCode;
        titleText.setText("Hotels");
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set before the first load so that links followed from the page are handled by
        // WebPageClient.
        webView.setWebViewClient(new WebPageClient());
        // JavaScript is on for the page, while file URLs may not read other file or web content.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // Pinch zoom works, but no on-screen zoom buttons are drawn.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadUrl(url);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBookingPopup();
            }
        });
    }

    /**
     * Full-screen popup with booking id, amount and date; the request is sent only when all three
     * are filled, and the toast names the first empty one.
     */
    private void showBookingPopup() {
        // Inflated with no parent, so the popup's MATCH_PARENT size decides the layout's size
        // rather than a container.
        View popupView = LayoutInflater.from(this).inflate(R.layout.hotelbooking, null);
        TextInputLayout notesLayout = (TextInputLayout) popupView.findViewById(R.id.noteslayout);
        notesLayout.setVisibility(View.VISIBLE);
        cancelButton = (Button_ipay) popupView.findViewById(R.id.btn_cancel);
        confirmButton = (Button_ipay) popupView.findViewById(R.id.btn_confirm);
        bookingIdField = (Edittext_ipay) popupView.findViewById(R.id.marginnameadd);
        amountField = (Edittext_ipay) popupView.findViewById(R.id.marginnnotesadd);
        dateField = (Edittext_ipay) popupView.findViewById(R.id.service_type);
        // The last argument makes the popup focusable, which the edit texts need for keyboard
        // input.
        popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        // A background drawable, even one with no bitmap, lets outside touches reach the popup's
        // dismiss handling on older platform versions.
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popup.setAnimationStyle(R.style.PopupAnimation);
        popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in form order, and only an exactly empty field fails; text
                // made of spaces passes.
                if (bookingIdField.getText().toString().equals("")) {
                    Toast.makeText(HotelCustomActivity.this, "Enter Booking ID", Toast.LENGTH_SHORT).show();
                } else if (amountField.getText().toString().equals("")) {
                    Toast.makeText(HotelCustomActivity.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                } else if (dateField.getText().toString().equals("")) {
                    Toast.makeText(HotelCustomActivity.this, "Select Date", Toast.LENGTH_SHORT).show();
                } else {
                    // The popup closes first; the field objects stay reachable, so submitBooking
                    // can still read their text.
                    popup.dismiss();
                    submitBooking();
                }
            }
        });
        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(HotelCustomActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The field holds the date as yyyy-MM-dd, the form the request sends.
                        Calendar picked = Calendar.getInstance();
                        // The picker's month is zero-based and Calendar.set takes the same form,
                        // so month 2 passes straight through and formats as 03.
                        picked.set(year, month, dayOfMonth);
                        // Locale.ENGLISH keeps the digits ASCII whatever the device language.
                        dateField.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(picked.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
    }

    public void submitBooking() {
        // The progress dialog opened here is closed on both the failure path and the response
        // path.
        ProgressDialogHelper.getInstance().show(HotelCustomActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "HotelsCommissionRequest");
        hashMap.put("eDevice", "ANDROID");
        hashMap.put("bookingid", bookingIdField.getText().toString());
        hashMap.put("amount", amountField.getText().toString());
        hashMap.put("date", dateField.getText().toString());
        hashMap.put("userid", prefs.getString("userid"));
        hashMap.put("admin_id", "10001");
        hashMap.put("roleid", prefs.getString("roleid"));
        hashMap.put("token", prefs.getString("token"));
        // The call is asynchronous; the callbacks arrive on the main thread, so they can update
        // the UI directly.
        RestClient.getApiService().getResponse(hashMap).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                // On failure only the progress dialog is closed and nothing else is shown.
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> objectApiResponse) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    // The body is turned back into a JSON string because AppUtils.getJsonValue
                    // reads keys from that text.
                    response = RestClient.getGson().toJson(objectApiResponse.body());
                    Log.d("hotelcommission", "" + response);
                    message = AppUtils.getJsonValue("message", response);
                    // Only an Action of exactly "1" shows the success alert; any other value shows
                    // the message dialog.
                    if (AppUtils.getJsonValue("Action", response).equals("1")) {
                        showSuccessDialog();
                    } else {
                        showResultDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A new MessageDialog is made on each call, and its OK button only closes it.
     */
    public void showResultDialog() {
        dialog = new MessageDialog(HotelCustomActivity.this);
        dialog.setTitle("");
        dialog.setMessage(message);
        dialog.setButtonText("OK");
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showSuccessDialog() {
        // The alert comes from ProgressDialogHelper, so its OK closes it through the same helper's
        // dismiss.
        ProgressDialogHelper.getInstance().showAlert(HotelCustomActivity.this, "", message, "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * Keeps link navigation inside this WebView; the progress bar shows while a page loads.
     */
    public class WebPageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every load, including the first one started in onCreate, which never went
            // through shouldOverrideUrlLoading.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps the navigation in this WebView and
            // shows the bar again until onPageFinished.
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }
    }
}
