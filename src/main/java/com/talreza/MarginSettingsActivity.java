/*
 * Shows margin entries from the shared StockRequestState singleton in a RecyclerView, lets the
 * user add a new entry through a full-screen popup, and colours the toolbar, button and popup from
 * stored colour preferences. onCreate binds views, creates the prefs SessionManager that the
 * network methods and applyThemeColors read, and wires the floating button to showAddMarginPopup.
 * Confirming the popup runs addMargin, whose success path dismisses the popup, shows an alert and
 * calls loadMargins to refetch the list, store it in the singleton and rebuild the adapter. The
 * message field is shared: each response handler writes it before showMessageDialog or
 * showOkDialog reads it.
 */
package com.talreza;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.MarginSettingsAdapter;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import callback.OkCallback;

import org.json.JSONArray;

import app.report.StockRequestState;

import app.menu.PlanInfo;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.MessageDialog;

import listeners.DialogCallback;

/**
 * Keeps request state in fields so the asynchronous Retrofit callbacks and the dialogs can reach
 * it after the method that started the request has returned.
 */
public class MarginSettingsActivity extends AppCompatActivity {

    Toolbar toolbar;
    FontTextView toolbarTitle;

    /**
     * Last server response re-serialised to a JSON string, overwritten by each callback before it
     * is parsed.
     */
    String responseJson;
    String message;
    PopupWindow popupWindow;
    MessageDialog messageDialog;
    /**
     * Rebuilt from scratch on every successful loadMargins response, then handed to the singleton.
     */
    ArrayList<PlanInfo> plans;

    RecyclerView recyclerView;
    com.google.android.material.floatingactionbutton.FloatingActionButton floatingActionButton;
    MarginSettingsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marginsetting);


        toolbarTitle = findViewById(R.id.toolbar_title);
        recyclerView= findViewById(R.id.recycleView);
        floatingActionButton= findViewById(R.id.fab);
        toolbar = findViewById(R.id.toolbar1);
        // Must run before applyThemeColors and any request, since those read userid, token and
        // colours from this session.
        prefs = new SessionManager(this);

        // A tap anywhere on the toolbar, not just a back icon, closes the activity.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbarTitle.setText("Margin Settings");

        // The list is filled only from data already in the singleton; onCreate makes no request,
        // so with an empty or null list the RecyclerView has no adapter until loadMargins sets
        // one.
        if (StockRequestState.getInstance().getStockRequests() != null && StockRequestState.getInstance()
                .getStockRequests().size() > 0) {
            adapter = new MarginSettingsAdapter(this, StockRequestState.getInstance().getStockRequests());
            recyclerView.setAdapter(adapter);
        }
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddMarginPopup();
            }
        });
        attachScrollListener();
        applyThemeColors();
    }
    /**
     * Applies the stored background colour to the toolbar and floating button, and the font colour
     * to the title. A white font colour is skipped here so the title keeps its layout colour. Any
     * parse error is caught, and views after the failing call keep their defaults.
     */
    void applyThemeColors() {
        try {
            String color  = prefs.getString("color");
            String fcolor = prefs.getString("fontcolor");
            if (fcolor != null && fcolor.length()>0) {
                if (!fcolor.equals("#ffffff")) {
                    toolbarTitle.setTextColor(Color.parseColor(fcolor));
                }
            }
            // The same colour string tints the floating button, so toolbar and button always match
            // when a colour is stored.
            if (color != null && color.length()>0) {
                toolbar.setBackgroundColor(Color.parseColor(color));
                floatingActionButton
                        .setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Hides the floating button while the list moves in one direction and shows it again for the
     * other.
     */
    void attachScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // For example dy = 12 hides the button, while dy = -5 or dy = 0 shows it, so any
                // non-positive scroll brings it back.
                com.google.android.material.floatingactionbutton.FloatingActionButton fab = floatingActionButton;
                // toggle the button with the scroll direction
                if (dy > 0) fab.hide();
                else        fab.show();
                super.onScrolled(rv, dx, dy);
            }
        });
    }

    /**
     * Popup widgets are kept as fields because addMargin reads the two inputs after the click
     * handler returns.
     */
    Button_ipay confirmButton,cancelButton;
    TextInputLayout marginLayout,notesLayout;
    Edittext_ipay marginNameInput,notesInput;
    /**
     * Builds a new popup view and PopupWindow on every call, rebinding the fields above to the new
     * widgets, then shows it centred over the activity with the floating button's window token.
     */
    private void showAddMarginPopup() {
        LayoutInflater inflater = getLayoutInflater();
        View addMarginView = inflater.inflate(R.layout.usermarginadd, null);
        marginLayout=addMarginView.findViewById(R.id.marginlayout);
        ViaTextViewBold complaintIdLabel = addMarginView.findViewById(R.id.complaintIdLabel);
        notesLayout=addMarginView.findViewById(R.id.noteslayout);
        cancelButton = addMarginView.findViewById(R.id.btn_cancel);
        confirmButton=addMarginView.findViewById(R.id.btn_confirm);
        marginNameInput=addMarginView.findViewById(R.id.marginnameadd);
        notesInput=addMarginView.findViewById(R.id.marginnnotesadd);
        // The last argument makes the window focusable, which the text inputs need in order to
        // receive the soft keyboard.
        popupWindow = new PopupWindow(addMarginView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        // Display the popup centered on the screen
        popupWindow.showAtLocation(floatingActionButton, Gravity.CENTER, 0, 0);
        // Cancel only dismisses; nothing typed is kept, because the next call inflates a fresh
        // view.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The name is checked before the notes, so a click with both fields empty marks only the
        // name; notes are checked on a later click. Only when both are non-empty is the keyboard
        // hidden and the request sent.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(marginNameInput.getText().toString().equals("")){
                    marginLayout.setError("Enter Margin Name");
                }
                else if(notesInput.getText().toString().equals("")){
                    notesLayout.setError("Enter Notes");
                }
                else{
                    hideKeyboard();
                    addMargin();
                }
            }
        });
        // Any edit clears the error, and disabling it also removes the space the error line took
        // below the field.
        marginNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                marginLayout.setError(null);
                marginLayout.setErrorEnabled(false);
            }
        });
        notesInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notesLayout.setError(null);
                notesLayout.setErrorEnabled(false);
            }
        });
        // Reads its own SessionManager rather than the prefs field. A white font colour is swapped
        // for black on the label and inputs, leaving button text at its default, so white text is
        // not drawn on a light popup. Any other colour goes to label, buttons and inputs. A null
        // preference or bad colour string throws here and the catch leaves the remaining views
        // unstyled.
        try {
            SessionManager prefs = new SessionManager(getApplicationContext());
            String fcolor = prefs.getString("fontcolor");
            String color = prefs.getString("color");
            if (fcolor.length() > 0) {
                if (fcolor.equals("#ffffff")) {
                    complaintIdLabel.setTextColor(Color.parseColor("#000000"));
                    marginNameInput.setTextColor(Color.parseColor("#000000"));
                    notesInput.setTextColor(Color.parseColor("#000000"));
                } else {
                    complaintIdLabel.setTextColor(Color.parseColor(fcolor));
                    cancelButton.setTextColor(Color.parseColor(fcolor));
                    confirmButton.setTextColor(Color.parseColor(fcolor));
                    marginNameInput.setTextColor(Color.parseColor(fcolor));
                    notesInput.setTextColor(Color.parseColor(fcolor));
                }
            }
            if (color.length() > 0) {
                cancelButton.setBackgroundColor(Color.parseColor(color));
                confirmButton.setBackgroundColor(Color.parseColor(color));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }




    }
    /**
     * Fetches the user's margin types and replaces both the singleton list and the adapter. It
     * opens no progress dialog itself but dismisses the shared one on every path, closing the
     * dialog that addMargin left open on success.
     */
    public void loadMargins() {

        HashMap<String, String> params = new HashMap<>();

        params.put("type", "user_margin_type");
        params.put("userid", prefs.getString("userid"));
        params.put("eDevice", "ANDROID");
        // admin_id is a fixed value; the other session fields come from prefs on every call.
        params.put("admin_id", "10001");
        params.put("roleid", prefs.getString("roleid"));
        params.put("token", prefs.getString("token"));
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));

        RestClient.getApiService().getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                // A transport failure only logs and closes the progress dialog; the existing list
                // stays on screen and no message is shown.
                Log.d("throwable", "" + throwable);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> result) {
                try {
                    responseJson = new String();
                    message = new String();
                    plans = new ArrayList<>();
                    // The Retrofit body is a generic Object, so Gson turns it back into JSON text
                    // for the AppUtils key lookups.
                    responseJson = RestClient.getGson().toJson(result.body());
                    Log.d("stocktrasnfer", "" + responseJson);
                    final String action = AppUtils.getJsonValue("Action", responseJson);
                    // An Action of "1" means success; any other value is treated as an error whose
                    // message is shown.
                    if (action.equals("1")) {
                        message = AppUtils.getJsonValue("message", responseJson);
                        JSONArray resArray = AppUtils.getJsonArray("data", responseJson);

                        // Each element must carry all six keys as strings, because org.json
                        // getString throws on a missing key. A throw lands in the catch below
                        // before the singleton is updated, so the previous list remains.
                        for (int i = 0; i < resArray.length(); i++) {
                            PlanInfo planInfo = new PlanInfo();
                            planInfo.setId(resArray.getJSONObject(i).getString("id"));
                            planInfo.setMarginName(resArray.getJSONObject(i).getString("margin_name"));
                            planInfo.setParent(resArray.getJSONObject(i).getString("parent"));
                            planInfo.setNotes(resArray.getJSONObject(i).getString("notes"));
                            planInfo.setStatus(resArray.getJSONObject(i).getString("status"));
                            planInfo.setCount(resArray.getJSONObject(i).getString("count"));
                            plans.add(planInfo);
                        }

                        // The response's servicecount is stored as the singleton's total amount.
                        StockRequestState.getInstance().setTotalAmount(AppUtils.getJsonValue("servicecount", responseJson));

                        StockRequestState.getInstance().setStockRequests(plans);
                        ProgressDialogHelper.getInstance().dismiss();
                        // A new adapter is created instead of notifying the old one, so the
                        // RecyclerView rebinds from the fresh list.
                        adapter = new MarginSettingsAdapter(MarginSettingsActivity.this,StockRequestState.getInstance().getStockRequests());
                        recyclerView.setAdapter(adapter);

                    } else {
                        ProgressDialogHelper.getInstance().dismiss();
                        message = AppUtils.getJsonValue("message", responseJson);
                        showMessageDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressDialogHelper.getInstance().dismiss();

                }
            }
        });

    }
    /**
     * Shows the progress dialog, then posts the two popup inputs as an AddNewMargin request with
     * an empty uid and the same session fields as loadMargins.
     */
    public void addMargin() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");

        HashMap<String, String> params = new HashMap<>();

        params.put("type", "AddNewMargin");
        params.put("userid", prefs.getString("userid"));
        params.put("uid", "");
        params.put("margin_name", marginNameInput.getText().toString());
        params.put("notes", notesInput.getText().toString());
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", prefs.getString("roleid"));
        params.put("token", prefs.getString("token"));
        params.put("network1", prefs.getString("network1"));
        params.put("network2", prefs.getString("network2"));
        params.put("networktype", prefs.getString("networktype"));

        RestClient.getApiService().getResponse(params).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                Log.d("throwable", "" + throwable);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> result) {
                try {
                    message = new String();
                    responseJson = RestClient.getGson().toJson(result.body());
                    String action = AppUtils.getJsonValue("Action", responseJson);
                    // Runs before the Action check so the keyboard closes whether or not the add
                    // succeeded.
                    hideKeyboard();
                    if (action.equals("1")){
                        // On success the progress dialog is left open; loadMargins, called next,
                        // dismisses it once the list is reloaded. Order matters: message must be
                        // set before showOkDialog reads it.
                        popupWindow.dismiss();
                        message = AppUtils.getJsonValue("message", responseJson);
                        showOkDialog();
                        loadMargins();
                    }else{
                        // On failure the popup stays open with the user's input, so they can
                        // correct it and confirm again.
                        ProgressDialogHelper.getInstance().dismiss();
                        message = AppUtils.getJsonValue("message", responseJson);
                        showMessageDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressDialogHelper.getInstance().dismiss();

                }
            }
        });

    }
    /**
     * Uses the decor view's window token, so no focused view has to be found first.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Displays whatever is currently in the message field, so callers set message first. A new
     * dialog is created each call and its OK button dismisses that instance.
     */
    public void showMessageDialog() {
        messageDialog = new MessageDialog(this);
        messageDialog.setTitle("");
        messageDialog.setMessage(message);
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
     * Assigned in onCreate; read by applyThemeColors, loadMargins and addMargin.
     */
    SessionManager prefs;
    /**
     * Shows the success text from message through the shared ProgressDialogHelper alert; its OK
     * button only closes the alert.
     */
    public void showOkDialog() {
        ProgressDialogHelper.getInstance().showAlert(this, "", message, "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismissAlert();
            }
        });
    }
}
