/*
 * Shows a list of variable margin entries held in the StockRequestState singleton and lets the
 * user add a new variable through a full-screen popup. The floating button opens the popup. Its
 * confirm button checks that both fields are non-empty, hides the keyboard and posts an
 * AddNewVariable request. On success the popup closes, a success alert shows, and loadVariables
 * fetches the list again. loadVariables rebuilds the list into PlanInfo objects, stores them in
 * StockRequestState and binds a fresh adapter. Server text is kept in the message and responseBody
 * fields, which both dialog methods read, so a request must set message before a dialog is shown.
 */
package com.talreza;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.MarginSettingsAdapter2;

import callback.ApiService;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import listeners.DialogCallback;

import org.json.JSONArray;

import app.report.StockRequestState;

import app.menu.PlanInfo;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import retrofit2.Call;

public class VariableMargin extends AppCompatActivity {
    Toolbar toolbar;
    FontTextView toolbarTitle;
    RecyclerView recyclerView;
    MarginSettingsAdapter2 adapter;
    FloatingActionButton fab;
    PopupWindow popupWindow;
     /**
      * Held as a field so that the confirm callback in showErrorDialog dismisses the same instance
      * it showed.
      */
     summaryCard.MessageDialog dialog;
    Button_ipay confirmButton, cancelButton;
    Edittext_ipay nameInput,notesInput;
    TextInputLayout marginLayout,notesLayout;
    SessionManager session;
    /**
     * Shared by both network callbacks and the dialog methods; message must hold the server text
     * before showErrorDialog or showSuccessDialog runs.
     */
    String message,responseBody;
    /**
     * Replaced with a new list on each successful loadVariables response and then handed to
     * StockRequestState as the rows to display.
     */
    ArrayList<PlanInfo> planList;
    /**
     * Builds a new popup on each call, so the view fields point to the controls of the most recent
     * popup; addNewVariable reads nameInput and notesInput from them.
     */
    private void showAddVariablePopup() {
        View popupView = getLayoutInflater().inflate(R.layout.variablenameadd, null);

        marginLayout= popupView.findViewById(R.id.marginlayout);
        ViaTextViewBold popuptitle = popupView.findViewById(R.id.complaintIdLabel);
        notesLayout = popupView.findViewById(R.id.noteslayout);
        cancelButton = popupView.findViewById(R.id.btn_cancel);
        confirmButton = popupView.findViewById(R.id.btn_confirm);
        nameInput = popupView.findViewById(R.id.marginnameadd);
        notesInput = popupView.findViewById(R.id.marginnnotesadd);



        // Focusable and sized to fill the screen, so while shown the popup takes key and touch
        // input in place of the activity.
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Gives the popup a background drawable with no bitmap; PopupWindow needs a background for
        // the outside-touch setting above to dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        popuptitle.setText("Variable");
        // The floating button supplies only the window token; Gravity.CENTER with zero offsets
        // centres the popup on screen.
        popupWindow.showAtLocation(fab, Gravity.CENTER, 0, 0);

        cancelButton.setOnClickListener(v -> {
            popupWindow.dismiss();
        });

        confirmButton.setOnClickListener(v -> {
            // The name is checked first, so with both fields empty only the name error shows; the
            // notes error appears on a later tap, once a name is entered.
            if(nameInput.getText().toString().equals("")){
                marginLayout.setError("Enter Margin Name");
            }
            else if(notesInput.getText().toString().equals("")){
                notesLayout.setError("Enter Notes");
            }
            else {
                hideKeyboard();
                addNewVariable();
            }
        });
        // Clears the error as soon as the field is edited and disables error display so the layout
        // drops the error space.
        nameInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                marginLayout.setError(null);
                marginLayout.setErrorEnabled(false);

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        notesInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                notesLayout.setError(null);
                notesLayout.setErrorEnabled(false);

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Colours come from the session as strings; Color.parseColor throws on a malformed value,
        // and the catch below then leaves every control not yet coloured at its default.
        try {
            SessionManager p = new SessionManager(getApplicationContext());
            String f=p.getString("fontcolor");
            String b=p.getString("color");
            // For the font colour #ffffff the title and both inputs are set black and the buttons
            // keep their default text colour; any other value is applied to all five controls.
            if (f.length() > 0) {
                if (f.equals("#ffffff")) {
                    popuptitle.setTextColor(Color.parseColor("#000000"));
                    nameInput.setTextColor(Color.parseColor("#000000"));
                    notesInput.setTextColor(Color.parseColor("#000000"));


                } else {
                    popuptitle.setTextColor(Color.parseColor(f));
                    cancelButton.setTextColor(Color.parseColor(f));
                    confirmButton.setTextColor(Color.parseColor(f));
                    nameInput.setTextColor(Color.parseColor(f));
                    notesInput.setTextColor(Color.parseColor(f));

                }
            }
            // Only the two buttons take the background colour, and an empty string leaves them
            // unchanged.
            if (b.length() > 0) {
                cancelButton.setBackgroundColor(Color.parseColor(b));
                confirmButton.setBackgroundColor(Color.parseColor(b));

            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marginsetting);
        toolbarTitle=findViewById(R.id.toolbar_title);
        recyclerView = findViewById(R.id.recycleView);
        fab = findViewById(R.id.fab);
        toolbar = findViewById(R.id.toolbar1);
        session=new SessionManager(VariableMargin.this);
        toolbar.setOnClickListener(v -> {
            finish();
        });


        toolbarTitle.setText("Variable Margin");

        // The list is drawn only from rows already held by StockRequestState; when that list is
        // null or empty no adapter is set and the screen stays blank.
        if (StockRequestState.getInstance().getStockRequests() != null && StockRequestState.getInstance().getStockRequests().size() > 0) {


            adapter = new MarginSettingsAdapter2(VariableMargin.this, StockRequestState.getInstance().getStockRequests());

            recyclerView.setAdapter(adapter);
        }
        // The popup is built on demand because it needs fab, found above, as its anchor.
        fab.setOnClickListener(view -> showAddVariablePopup());
        setupScrollListener();

        // Runs after every view lookup, since it colours toolbarTitle, toolbar and fab.
        applyThemeColors();
    }
    /**
     * Fetches the variable list using the session's user, role, token and network values; Retrofit
     * runs the callback on the main thread, where it updates the shared state and the list.
     */
    public void loadVariables(){
        HashMap<String, String> p = new HashMap<>();
        p.put("type","variable");
        p.put("userid", session.getString("userid"));
        p.put("eDevice", "ANDROID");
        p.put("admin_id", "10001");
        p.put("roleid", session.getString("roleid"));
        p.put("token", session.getString("token"));
        p.put("network1", session.getString("network1"));
        p.put("network2",  session.getString("network2"));
        p.put("networktype", session.getString("networktype"));
        RestClient.getClient().create(ApiService.class).getResponse(p).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    // Fields are reset before parsing, so text from an earlier request cannot leak
                    // into this one.
                    responseBody = new String();
                    message = new String();
                    planList=new ArrayList<>();
                    // Gson delivers the body as a generic Object; it is written back to JSON text
                    // so that AppUtils can read fields from it.
                    responseBody = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer",responseBody+"");
                    String status = AppUtils.getJsonValue("Action", responseBody);
                    ProgressDialogHelper.getInstance().dismiss();
                    // Action "1" means success; any other value goes to the error branch with the
                    // server's message.
                    if (status.equals("1")) {


                        message = AppUtils.getJsonValue("message", responseBody);
                        JSONArray jsonArray = AppUtils.getJsonArray("data", responseBody);

                        // Each element must hold all six keys; getString throws JSONException for
                        // a missing key, the outer catch swallows it, and nothing from this
                        // response is stored or shown.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PlanInfo planInfo=new PlanInfo();
                            planInfo.setId(jsonArray.getJSONObject(i).getString("id") );
                            planInfo.setMarginName(jsonArray.getJSONObject(i).getString("variable_name") );
                            planInfo.setParent(jsonArray.getJSONObject(i).getString("parent") );
                            planInfo.setNotes(jsonArray.getJSONObject(i).getString("notes") );
                            planInfo.setStatus(jsonArray.getJSONObject(i).getString("status") );
                            planInfo.setCount(jsonArray.getJSONObject(i).getString("count") );

                            planList.add(planInfo);
                        }
                        // The server's variablecount is stored as the state's total amount, next
                        // to the rows set just below.
                        StockRequestState.getInstance().setTotalAmount(AppUtils.getJsonValue("variablecount",responseBody));
                        StockRequestState.getInstance().setStockRequests(planList);
                        ProgressDialogHelper.getInstance().dismiss();

                        // A new adapter over the stored list replaces the old one instead of
                        // notifying it.
                        adapter = new MarginSettingsAdapter2(VariableMargin.this, StockRequestState.getInstance().getStockRequests());
                        recyclerView.setAdapter(adapter);
                    } else {
                        ProgressDialogHelper.getInstance().dismiss();
                        message = AppUtils.getJsonValue("message", responseBody);
                        showErrorDialog();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }


            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // On a network failure only the progress dialog is closed; no message appears and
                // the list is left unchanged.
                ProgressDialogHelper.getInstance().dismiss();
            }
        });


    }
    /**
     * Sends the popup's name and notes with an empty uid; the confirm handler calls it only after
     * checking that both fields are non-empty.
     */
    public void addNewVariable(){
        // On the success path this dialog is not closed here; the loadVariables callback dismisses
        // it when its own response or failure arrives.
        ProgressDialogHelper.getInstance().show(VariableMargin.this, "Please Wait", "While Processing");
        HashMap<String, String> p = new HashMap<>();
        p.put("type","AddNewVariable");
        p.put("userid", session.getString("userid"));
        p.put("uid", "");
        p.put("variable_name", nameInput.getText().toString());
        p.put("notes", notesInput.getText().toString());
        p.put("eDevice", "ANDROID");
        p.put("admin_id", "10001");
        p.put("roleid", session.getString("roleid"));
        p.put("token", session.getString("token"));
        p.put("network1", session.getString("network1"));
        p.put("network2",  session.getString("network2"));
        p.put("networktype", session.getString("networktype"));
        RestClient.getClient().create(ApiService.class).getResponse(p).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    message = new String();
                    responseBody = RestClient.getGson().toJson(response.body());
                    String status = AppUtils.getJsonValue("Action", responseBody);
                    if (status.equals("1")) {
                        // Only success closes the popup, so after an error the typed values stay
                        // and the user can confirm again.
                        popupWindow.dismiss();

                        message = AppUtils.getJsonValue("message", responseBody);
                        showSuccessDialog();
                        // reload the list so the new variable shows up
                        loadVariables();

                    } else {
                        ProgressDialogHelper.getInstance().dismiss();
                        message = AppUtils.getJsonValue("message", responseBody);
                        showErrorDialog();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }


            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A network failure only closes the progress dialog; the popup stays open with its
                // input.
                ProgressDialogHelper.getInstance().dismiss();
            }
        });


    }


    /**
     * Hides the soft keyboard for the window token of the activity's decor view.
     */
    public void hideKeyboard(){
        InputMethodManager in = (InputMethodManager) VariableMargin.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(VariableMargin.this.getWindow()
                .getDecorView().getWindowToken(), 0);
    }
    /**
     * Shows the current message with an empty title; both callers set message from the response
     * first.
     */
    public  void showErrorDialog(){
        dialog=new summaryCard.MessageDialog(this);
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
     * Shows message in the shared helper's alert; the OK callback closes it through the same
     * singleton.
     */
    public void showSuccessDialog() {
        prefs.ProgressDialogHelper.getInstance().showAlert(this, "", message, "Ok", new callback.OkCallback() {
            @Override
            public void onOk() {
                prefs.ProgressDialogHelper.getInstance().dismissAlert();
            }
        });

    }
    /**
     * The toolbar title takes the font colour unless it is #ffffff; the toolbar and floating
     * button take the background colour, the button through a tint list applied to its background.
     */
    void applyThemeColors() {

        try {
            String b = session.getString("color");
            String f = session.getString("fontcolor");

            if (f != null && f.length() > 0) {
                if (!f.equals("#ffffff")) {
                    toolbarTitle.setTextColor(Color.parseColor(f));
                }
            }
            if (b != null && b.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(b));
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(b)));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Example: dy = 12 (scrolling down) hides the button, while dy = -5 or 0 shows it again.
     */
    void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    fab.hide();
                } else {
                    fab.show();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

}
