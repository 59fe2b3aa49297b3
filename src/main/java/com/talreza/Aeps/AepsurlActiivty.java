/*
 * Shows a server AePS page in a WebView, and also offers a popup form that sends a booking
 * commission request. onCreate builds the page URL from session values, configures JavaScript and
 * geolocation, and loads it. WebPageClient keeps link navigation inside the WebView and toggles
 * the progress bar, while GeoChromeClient answers location prompts by comparing the origin with
 * that same URL. The edit button opens showBookingPopup, which validates three fields and calls
 * submitBooking. The server reply then picks between showSuccessDialog and showResultDialog
 * through the shared message field.
 */
package com.talreza.Aeps;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talreza.R;
import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.Calendar;
import java.util.HashMap;

import callback.OkCallback;
import listeners.DialogCallback;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import summaryCard.MessageDialog;

public class AepsurlActiivty extends AppCompatActivity
{
    /**
     * Rebound to the views of the newest popup each time showBookingPopup runs; submitBooking
     * reads its values from them.
     */
    Edittext_ipay bookingIdField, amountField, dateField;
    Button_ipay cancelButton, confirmButton;
    MessageDialog dialog;
    PopupWindow popup;
    /**
     * selectedDate is set in yyyy-MM-dd form by the date picker. message must be set before either
     * result dialog is shown. response keeps the raw JSON text of the last reply.
     */
    String selectedDate, message, response;
    /**
     * Set once in onCreate; GeoChromeClient later parses it as the only origin allowed location
     * access.
     */
    private String url;
    private WebView webView;
    SessionManager prefs;
    ProgressBar progressBar;
    FontTextView titleText;
    Button_ipay editButton;
    Toolbar toolbar;

    /**
     * Inflates the booking form into a full-screen, focusable popup centered on screen, then wires
     * the cancel, confirm and date-picker handlers. Each call builds a fresh popup and replaces
     * the earlier field references.
     */
    private void showBookingPopup()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.hotelbooking, null);
        TextInputLayout marginLayout = (TextInputLayout) popupView.findViewById(R.id.marginlayout);
        TextInputLayout notesLayout = (TextInputLayout) popupView.findViewById(R.id.noteslayout);
        notesLayout.setVisibility(View.VISIBLE);
        ViaTextViewBold textView = (ViaTextViewBold) popupView.findViewById(R.id.complaintIdLabel);
        cancelButton = (Button_ipay) popupView.findViewById(R.id.btn_cancel);
        confirmButton = (Button_ipay) popupView.findViewById(R.id.btn_confirm);
        bookingIdField = (Edittext_ipay) popupView.findViewById(R.id.marginnameadd);
        amountField = (Edittext_ipay) popupView.findViewById(R.id.marginnnotesadd);
        dateField = (Edittext_ipay) popupView.findViewById(R.id.service_type);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        popup = new PopupWindow(popupView, width, height, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        // Gives the popup a background drawable, so outside touches, enabled just above, can
        // dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popup.setAnimationStyle(R.style.PopupAnimation);
        popup.getContentView().setFocusableInTouchMode(true);
        popup.getContentView().setFocusable(true);
        popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                popup.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Fields are checked in order: booking id, then amount, then date. The first empty
                // one gets a toast and the popup stays open. Only when all three are filled is the
                // popup dismissed and the request sent. The views stay readable after dismissal.
                if (!bookingIdField.getText().toString().equals(""))
                {
                    if (!amountField.getText().toString().equals(""))
                    {
                        if(!dateField.getText().toString().equals(""))
                        {
                            popup.dismiss();
                            submitBooking();
                        }
                        else
                        {
                            Toast.makeText(AepsurlActiivty.this, "Select Date", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(AepsurlActiivty.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(AepsurlActiivty.this, "Enter Booking ID", Toast.LENGTH_SHORT).show();
                }
            }
        });


        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on the current day.
                final Calendar calender = Calendar.getInstance();
                int year = calender.get(Calendar.YEAR);
                int month = calender.get(Calendar.MONTH);
                int day = calender.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(AepsurlActiivty.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
                    {
                        // DatePicker months are zero-based, so one is added before padding. For
                        // example, day 5 and month index 2 give the field text "05-03-y" and
                        // selectedDate "y-03-05", where y is the chosen year. Day 15 and month
                        // index 10 give "15-11-y" and "y-11-15".
                        if (month + 1 < 10)
                        {
                            if (dayOfMonth < 10)
                            {
                                dateField.setText("0"+dayOfMonth + "-0" + (month + 1) + "-" + year);
                                selectedDate = year + "-0" + (month + 1) ;
                                selectedDate = selectedDate +"-0"+ dayOfMonth;
                            } else {
                                dateField.setText(dayOfMonth + "-0" + (month + 1) + "-" + year);
                                selectedDate = year + "-0" + (month + 1) + "-";
                                selectedDate = selectedDate + dayOfMonth;
                            }
                        }
                        else
                        {
                            if (dayOfMonth < 10)
                            {
                                dateField.setText("0"+dayOfMonth + "-" + (month + 1) + "-" + year);
                                selectedDate = year + "-" + (month + 1);
                                selectedDate = selectedDate +"-0"+ dayOfMonth;

                            } else {
                                dateField.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                                selectedDate = year + "-" + (month + 1) + "-";
                                selectedDate = selectedDate + dayOfMonth;
                            }
                        }
                    }
                }, year, month, day);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
        bookingIdField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        amountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    /**
     * Shows a blocking progress dialog, then posts a form map with a fixed request type, device,
     * and admin id, plus the session user id, role id and token. The date sent is the dd-MM-yyyy
     * text shown in dateField. The reply arrives asynchronously through Retrofit's callback.
     */
    public void submitBooking()
    {
        ProgressDialogHelper.getInstance().show(AepsurlActiivty.this, "Please Wait", "While Processing");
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
        RestClient.getApiService().getResponse(hashMap).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable)
            {
                // A network failure only removes the progress dialog, and no message is shown.
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> objectApiResponse)
            {
                try
                {
                    // Dismissed first, so a later parsing exception cannot leave the progress
                    // dialog on screen.
                    ProgressDialogHelper.getInstance().dismiss();
                    response = new String();
                    // Turns the parsed body back into JSON text with Gson, so that
                    // AppUtils.getJsonValue can read keys from the string.
                    response = RestClient.getGson().toJson(objectApiResponse.body());
                    Log.d("stocktrasnfer", "" + response);
                    // An "Action" value of exactly "1" takes the success alert; anything else
                    // shows the server message in a plain dialog. Both paths set message first,
                    // because the dialog methods read that field.
                    if (AppUtils.getJsonValue("Action", response).equals("1"))
                    {
                        message = AppUtils.getJsonValue("message", response);
                        showSuccessDialog();
                    }
                    else
                    {
                        message = AppUtils.getJsonValue("message", response);
                        showResultDialog();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Shows the current message with a single OK button that closes this dialog.
     */
    public void showResultDialog()
    {
        dialog = new MessageDialog(AepsurlActiivty.this);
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

    /**
     * Uses the progress helper's alert, so its OK handler dismisses through that same helper.
     */
    public void showSuccessDialog()
    {
        ProgressDialogHelper.getInstance().showAlert(AepsurlActiivty.this, "", message, "Ok", new OkCallback() {
            @Override
            public void onOk()
            {
                ProgressDialogHelper.getInstance().dismiss();
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotelcustom);
        titleText = (FontTextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        editButton = (Button_ipay) findViewById(R.id.editlap);
        prefs = new SessionManager(getApplicationContext());
        // The query carries the session token, user, parent, network and role values, plus a fixed
        // admin id and app version, appended to the stored domain.
        url = prefs.getString("domain")+"/wsv3gmaeps?type=AEPS&token="+prefs.getString("token")+"&admin_id=10001&userid="+prefs.getString("userid")+"&parentid="+prefs.getString("parent")+"&network1="+prefs.getString("network1")+"&network2="+prefs.getString("network2")+"&networktype="+prefs.getString("networktype")+"&roleid="+prefs.getString("roleid")+"&appversion=1.0.6&appversioncode="+ AppUtils.appVersionCode;
        webView = (WebView)findViewById(R.id.webView);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Replaces the application-context SessionManager created above; the URL has already been
        // built from the earlier instance.
        prefs = new SessionManager(this);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        titleText.setText("AEPS");
        // Both clients are installed before loadUrl, so the first page load already uses them.
        webView.setWebViewClient(new WebPageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // File-URL pages are blocked from reaching other files or origins, while JavaScript stays
        // on for the remote page.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // Geolocation needs this flag, a database path, and a chrome client to answer prompts;
        // GeoChromeClient supplies the answers.
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath());
        webView.setWebChromeClient(new GeoChromeClient());
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadUrl(url);
        webView.setHorizontalScrollBarEnabled(false);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showBookingPopup();
            }
        });
    }
    /**
     * Hides the progress bar when a page finishes, and loads each followed link in this same
     * WebView. Returning true stops the system from handing the link to another app. The bar is
     * shown only for links followed this way, not for the first load.
     */
    public class WebPageClient extends WebViewClient
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }
    }
    /**
     * Answers every location prompt for the requesting origin. Access is granted only when the
     * origin has the scheme, host and port of the page URL, and the grant is not remembered.
     */
    public class GeoChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            Uri allowed = Uri.parse(url);
            Uri requested = Uri.parse(origin);
            boolean sameOrigin = allowed.getHost() != null
                    && allowed.getHost().equalsIgnoreCase(requested.getHost())
                    && allowed.getScheme() != null
                    && allowed.getScheme().equalsIgnoreCase(requested.getScheme())
                    && allowed.getPort() == requested.getPort();
            // The final false keeps the answer from being stored, so each later request runs this
            // check again.
            callback.invoke(origin, sameOrigin, false);
        }
    }
}
