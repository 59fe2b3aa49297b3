/*
 * Runs a stock transfer form whose flow depends on the session role id. For roles "0", "1" and
 * "2", loadParents fetches a parent list, and picking a parent sets parentId and calls loadMembers
 * for that parent. Other roles fetch their own members through loadMemberList and take parentId
 * from the session. Fetched lists are stored in StockRequestState, each popup builds an
 * AccountAdapter from them, and the selection listeners fill the fields, parentId and toUserId
 * that submitTransfer sends. Every request posts a key map whose "type" entry picks the operation,
 * and every reply carries an "Action" code where "1" means success.
 */
package com.talreza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.report.StockRequestState;
import callback.ApiService;
import callback.BranchSelectListener;
import callback.OkCallback;
import retrofit2.Response;
import com.talreza.Common.RestClient;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;

import androidx.core.content.ContextCompat;
import retrofit2.Call;
import retrofit2.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import listeners.DialogCallback;
import model.AccountEntry;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import summaryCard.MessageDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Stocktransfer extends AppCompatActivity {
    /**
     * Static, so the inner AccountViewHolder and the listeners read the same instance. onCreate
     * replaces it each time the activity is created, and every request reads userid, token and
     * roleid from it.
     */
    static SessionManager sessionManager;
    MessageDialog messageDialog;
    TextView inputOne;
    TextInputLayout firstLayout, inputThreeLayout, inputFourLayout, fourthLayout, inputOneLayout,memberLayout;
    /**
     * parentId and toUserId are the source and target accounts that submitTransfer sends. parentId
     * comes from MemberPopupListener for roles "0" to "2", or from the session "parent" value for
     * other roles. toUserId comes from BranchPopupListener. responseText is overwritten by each
     * reply, so it only holds the most recent one.
     */
    String responseText, parentId, toUserId, selectedName,selectedType;
    String messageText, selectedTitle;
    CheckBox amountCheckBox,collectionCheckBox;
    Edittext_ipay inputSeven, inputEight, eighthInput,fourthInput,fifthInput,inputFour;
    /**
     * eighthLayout is the submit button. The submit handler disables it once validation passes,
     * and either callback of submitTransfer enables it again, so a second tap cannot start another
     * request while one is pending.
     */
    Button_ipay eighthLayout;
    RelativeLayout inputThree, stockLayout,collectionLayout;
    ImageButton stockShortcut;
    TextView roleOutstandingText,roleBalanceText;
    LinearLayout balanceLayout,roleBalanceLayout;
    FontTextView titleView, balanceTitle;
    CardView firstInput;
    AccountAdapter accountAdapter;
    PopupWindow popupWindow;
    Toolbar toolbar;
    TextView balanceText,outstandingText;
    /**
     * dummyValue gets a fresh randomId draw on every submit tap and is sent under the "dummy" key.
     */
    String tempText,dummyValue;
    StringBuilder balanceBuilder;
    ArrayList<String> nameList,memberNames,typeOptions;
    /**
     * loadMemberList, loadMembers and loadParents rebuild these as new lists on each reply and
     * hand them to StockRequestState. The popups read the lists stored there, not these fields.
     */
    static ArrayList<AccountEntry> memberList,accountList;
    /**
     * Raw key-to-value maps, one per JSON element, kept beside the AccountEntry lists. memberMaps
     * is stored as invoice items by loadParents and as transfer items by loadMembers.
     */
    ArrayList<HashMap<String, String>> typeMaps, memberMaps, branchMaps;
    ImageView backButton;
    FloatingActionButton fab;
    String balanceResponse;

    // allow vector drawables to be loaded from resources
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first. The dashboard then starts with NEW_TASK
        // and CLEAR_TASK, so it becomes the only activity in a fresh task instead of returning to
        // whatever was below this one.
        super.onBackPressed();
        Intent i= new Intent(Stocktransfer.this,SkyDashboardActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stocktransfer);
        // An exception while wiring the views is printed and skips the rest of the setup, but the
        // list loading after the catch still runs.
        try {


            toolbar = (Toolbar) findViewById(R.id.toolbar1);

            toolbar = (Toolbar) findViewById(R.id.toolbar1);
            backButton=(ImageView) findViewById(R.id.back_btn);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i= new Intent(Stocktransfer.this,SkyDashboardActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            });
            balanceTitle = (FontTextView) findViewById(R.id.bal_title);
            sessionManager = new SessionManager(this);
            inputFour = (Edittext_ipay) findViewById(R.id.service_type);
            fourthInput=(Edittext_ipay)findViewById(R.id.order_status);
           fifthInput=(Edittext_ipay)findViewById(R.id.servicestatus);
            balanceLayout=(LinearLayout)findViewById(R.id.balanceLayout);
            inputOne = (TextView) findViewById(R.id.scrollingText);
            inputSeven = (Edittext_ipay) findViewById(R.id.stockvaluelayout);
            firstLayout = (TextInputLayout) findViewById(R.id.amountstock);
            inputOneLayout = (TextInputLayout) findViewById(R.id.account);
            amountCheckBox = (CheckBox) findViewById(R.id.checkbox);

            collectionCheckBox =(CheckBox) findViewById(R.id.collectioncheckbox);
            collectionLayout=(RelativeLayout)findViewById(R.id.collectioncheckboxlayout);

            firstInput = (CardView) findViewById(R.id.scrollingCard);
            inputThree = (RelativeLayout) findViewById(R.id.scrollingLayout);
            tempText=new String();
            dummyValue=new String();
            try {
                // The header shows the last balance stored in the session, for example "₹1500"
                // when "balance" holds "1500". loadBalance and a successful transfer rewrite it
                // the same way.
                balanceBuilder = new StringBuilder();
                balanceBuilder.append("₹");
                balanceBuilder.append(sessionManager.getString("balance"));
                balanceTitle.setText(balanceBuilder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            stockShortcut=(ImageButton)findViewById(R.id.stockshortcut);
            // The toolbar shortcut and the floating button both open the transfer history screen
            // with "servicetype" set to "STOCK TRANSFER HISTORY".
            stockShortcut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Stocktransfer.this, StockTransferHistoryActivity.class)
                    .putExtra("servicetype", "STOCK TRANSFER HISTORY")
                    .putExtra("servicetype", "STOCK TRANSFER HISTORY"));
                }
            });
            fab=(FloatingActionButton)findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Stocktransfer.this, StockTransferHistoryActivity.class).
                            putExtra("servicetype", "STOCK TRANSFER HISTORY"));
                }
            });
            stockLayout=(RelativeLayout)findViewById(R.id.stocklayout);

            inputThreeLayout = (TextInputLayout) findViewById(R.id.remarksstock);
            inputEight = (Edittext_ipay) findViewById(R.id.remarksstocklayout);
            eighthLayout = (Button_ipay) findViewById(R.id.btn_apply);

            fourthLayout=(TextInputLayout)findViewById(R.id.parentidlayout);
            inputFourLayout=(TextInputLayout)findViewById(R.id.servicelayout);
            roleBalanceLayout = (LinearLayout) findViewById(R.id.balanceLayoutrole1);
            roleBalanceText = (TextView) findViewById(R.id.balanceTextrole1);
            roleOutstandingText = (TextView) findViewById(R.id.outStandingBalanceTextrole1);

            memberLayout = (TextInputLayout) findViewById(R.id.memberlayout);
            selectedTitle=new String();
            titleView =(FontTextView) findViewById(R.id.toolbar_title);
            typeMaps=new ArrayList<>();
            nameList=new ArrayList<>();
            balanceText =(TextView)findViewById(R.id.balanceText) ;
            outstandingText =(TextView)findViewById(R.id.outStandingBalanceText) ;
            memberList = new ArrayList<>();
            typeOptions = new ArrayList<>();
            // These are the two request types offered by showTypeDialog. The field starts on
            // "TOPUP", and submitTransfer sends the field's text as "requesttype", not
            // selectedType.
            typeOptions.add(0, "TOPUP");
            typeOptions.add(1, "REVERSAL");
            fifthInput.setText(typeOptions.get(0));
            selectedType=typeOptions.get(1);
            titleView.setText("Stock Transfer");
            // Invoice items are stored by loadParents, which only starts at the end of onCreate,
            // so this reads items stored before this screen opened, if any. Each map's "name" goes
            // into nameList. A map without "name" throws, which ends the setup through the outer
            // catch.
            if(StockRequestState.getInstance().getInvoiceItems()!=null) {
                typeMaps.addAll( StockRequestState.getInstance().getInvoiceItems());
                if (typeMaps != null && typeMaps.size() > 0) {
                for (int i = 0; i < typeMaps.size(); i++) {
                    HashMap<String, String> map = typeMaps.get(i);
                    selectedTitle = map.get("name").toString();
                    nameList.add(selectedTitle);
                    Log.d("typevatrin",""+nameList.size());

                }

            }
            }
            // Starts the banner request early. Its reply only touches the banner card and text, so
            // it does not wait for the list loads.
            loadScrollingNotification();
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

                // Roles "0", "1" and "2" see the parent picker, and all other roles see only the
                // member picker.
                if (sessionManager.getString("roleid").equals("1") || sessionManager.getString("roleid").equals("2") || sessionManager.getString("roleid").equals("0")) {
                    inputFour.setVisibility(View.VISIBLE);
                    fourthInput.setVisibility(View.GONE);

                }
                else {
                    inputFour.setVisibility(View.GONE);
                    fourthInput.setVisibility(View.VISIBLE);
                }
                // When checked, the separate amount field shows and its text is sent as "amount".
                // When unchecked, submitTransfer sends the stock quantity as the amount too.
                amountCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            firstLayout.setVisibility(View.VISIBLE);
                        } else {
                            firstLayout.setVisibility(View.GONE);
                        }
                    }
                });


            // inputFour is the parent picker. Its popup lists the parents that loadParents stored
            // as completed requests, and a pick goes to MemberPopupListener.
            inputFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMemberPopup();
                }
            });
                // fourthInput is the member picker over the supply list stored by loadMemberList
                // or loadMembers. The popup opens whenever that list exists, even when it is
                // empty.
                fourthInput.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(StockRequestState.getInstance().getSupplyRequests()!=null&&StockRequestState.getInstance().getSupplyRequests().size()>=0){

                       showBranchPopup();
                    }
                    }
                });
                // Opens the TOPUP/REVERSAL chooser built from typeOptions.
                fifthInput.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTypeDialog("", typeOptions);
                    }
                });
           if(!fifthInput.equals("Select Type")){
               inputFourLayout.setDefaultHintTextColor(ColorStateList.valueOf(this.getResources().
                       getColor(R.color.red)));
           }


            // Each watcher clears the error on the TextInputLayout tied to its field once the
            // field has text. eighthInput is the amount field shown by the amount check box.
            eighthInput = (Edittext_ipay) findViewById(R.id.amountvaluelayout);
            eighthInput.addTextChangedListener(new ErrorClearWatcher(eighthInput));
            inputEight.addTextChangedListener(new ErrorClearWatcher(inputEight));
            inputSeven.addTextChangedListener(new ErrorClearWatcher(inputSeven));
            eighthLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dummyValue=new String();
                    // The new randomId value is made before validation, so even a tap that
                    // validation rejects replaces it.
                    dummyValue=String.valueOf(randomId());
                    // Roles "0", "1" and "2" must fill both the parent field and the member field.
                    // Every other role picks only a member, and its parent comes from the session.
                    if (sessionManager.getString("roleid").equals("1") || sessionManager.getString("roleid").equals("2") || sessionManager.getString("roleid").equals("0")) {
                        if (inputFour.getText().toString().equalsIgnoreCase("") || fourthInput.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(Stocktransfer.this, "Select Member ID", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Stock is checked after the member fields, so when both are empty only
                        // the toast shows. The error set here is cleared by the stock field's
                        // watcher once text is typed.
                        if(inputSeven.getText().toString().equals("")) {
                                inputOneLayout.setError("Enter Stock");
                                return;
                        }
                        // The button is disabled only after both checks pass, so a rejected tap
                        // leaves it usable. submitTransfer's callbacks turn it back on.
                        eighthLayout.setEnabled(false);
                    }
                    else {
                        if(fourthInput.getText().toString().equals("")) {
                            Toast.makeText(Stocktransfer.this, "Select Member ID", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(inputSeven.getText().toString().equals("")) {
                            inputOneLayout.setError("Enter Stock");
                            return;
                        }
                        eighthLayout.setEnabled(false);
                        // For roles other than 0, 1 and 2, the parent is always the logged-in user's
                        // own parent from the session.
                        parentId = sessionManager.getString("parent");
                    }
                    // For roles "0" to "2", parentId must already have been set by
                    // MemberPopupListener. Here it is only implied by the filled parent field.
                    submitTransfer();

                }
            });

            // Adds drop-down arrows at the end of the three picker fields, which open lists or
            // dialogs when clicked.
            inputFour.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
            fourthInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
            fifthInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);

            // Colors are applied after all views are bound, because applyColors touches the
            // button, toolbar and inputs. onResume applies them again.
            applyColors();
        }
        catch (Exception e){
            e.printStackTrace();

        }
        // Lists are fetched only when the launching intent carries extras. Without extras, the
        // pickers use whatever StockRequestState already holds. Roles "0", "1" and "2" load
        // parents, which lead to loadMembers after a parent is picked. Other roles load their own
        // members directly.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if(sessionManager.getString("roleid").equals("1") || sessionManager.getString("roleid").equals("2") || sessionManager.getString("roleid").equals("0")){
                loadParents();
            }else{
                loadMemberList();
            }

        }

    }
    /**
     * Runs after onCreate and again on every return to the screen, so session colors changed
     * elsewhere show here as well.
     */
    @Override
    protected void onResume() {
        super.onResume();
        applyColors();

    }
    /**
     * Removes a field's validation error as the user types. The switch maps the watched field's id
     * to its TextInputLayout. Nothing happens when the text becomes empty, so an error set on an
     * empty field stays until text is entered.
     */
    private class ErrorClearWatcher implements TextWatcher {

        private View view;

        private ErrorClearWatcher(View view) {

            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // Only non-empty text clears anything. Ids outside the three cases reach the empty
            // default.
            if (s.toString().length()>0) {
                switch (view.getId()) {
                    case R.id.amountvaluelayout:
                        firstLayout.setError(null);

                        break;

                    case R.id.stockvaluelayout:
                        inputOneLayout.setError(null);

                        break;

                    case R.id.remarksstocklayout:
                        inputThreeLayout.setError(null);



                    default:
                }
            }
        }
    }

    /**
     * Sends the transfer using the current picks and field texts, so parentId and toUserId must
     * already be set by the listeners or the submit handler. Retrofit on Android delivers the
     * callbacks on the main thread, so the views can be changed directly inside them.
     */
    public void submitTransfer() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap hashMap = new HashMap();
        hashMap.put("type", "StockTransfer");
        hashMap.put("eDevice", "ANDROID");
        hashMap.put("parentid", parentId);
        hashMap.put("touserid", toUserId);
        hashMap.put("userid", sessionManager.getString("userid"));
        hashMap.put("stock", inputSeven.getText().toString());
        // With the box unchecked and stock "50", both "stock" and "amount" are "50". With the box
        // checked and amount "400", they are "50" and "400".
        hashMap.put("amount", amountCheckBox.isChecked()?eighthInput.getText().toString():inputSeven.getText().toString());
        // paycollection is "1" when the collection check box is ticked and "0" otherwise.
        hashMap.put("paycollection", collectionCheckBox.isChecked()?"1":"0");
        hashMap.put("dummy", dummyValue);
        hashMap.put("admin_id", "10001");
        // The visible type text is sent, so it stays "TOPUP" until showTypeDialog writes the other
        // option.
        hashMap.put("requesttype", fifthInput.getText().toString());
        hashMap.put("token", sessionManager.getString("token"));
        hashMap.put("roleid", sessionManager.getString("roleid"));
        hashMap.put("remarks", inputEight.getText().toString());
        hashMap.put("appversion", "1.0.6");
        hashMap.put("appversioncode", AppUtils.appVersionCode);
        hashMap.put("network1", sessionManager.getString("network1"));
        hashMap.put("network2", sessionManager.getString("network2"));
        hashMap.put("networktype", sessionManager.getString("networktype"));

        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(hashMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // The progress dialog is hidden, the submit button disabled before the call is
                // turned back on, and the user is told the outcome is not known.
                ProgressDialogHelper.getInstance().dismiss();
                eighthLayout.setEnabled(true);
                Toast.makeText(Stocktransfer.this, "Request failed or timed out. Please check the transfer status before trying again.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                   messageText=new String();
                    ProgressDialogHelper.getInstance().dismiss();
                    // Every field is cleared on any server reply, success or failure, so the user
                    // has to pick the member again. A network failure clears nothing.
                    collectionCheckBox.setChecked(false);
                    responseText = new String();
                    // The parsed body is turned back into a JSON string so AppUtils can pull
                    // "Action", "message" and "balance" out of it by key.
                    responseText = RestClient.getGson().toJson(response.body());
                    eighthLayout.setEnabled(true);
                    fourthInput.setText("");
                    inputFour.setText("");
                    fourthLayout.setError(null);
                    balanceLayout.setVisibility(View.GONE);
                    roleBalanceLayout.setVisibility(View.GONE);
                    eighthInput.setText("");
                    inputSeven.setText("");
                    inputEight.setText("");
                    Log.d("stocktransfer",""+responseText);
                    String action = AppUtils.getJsonValue("Action", responseText);
                    // Success stores the returned balance in the session and redraws the header
                    // before the OK dialog. Any other code shows the server's message in a
                    // MessageDialog.
                    if (action.equals("1")) {
                        messageText=AppUtils.getJsonValue("message", responseText);
                        sessionManager.putString("balance", AppUtils.getJsonValue("balance", responseText));
                        try {
                            balanceBuilder = new StringBuilder();
                            balanceBuilder.append("₹");
                            balanceBuilder.append(sessionManager.getString("balance"));
                            balanceTitle.setText(balanceBuilder);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        showOkDialog();

                    }

                    else {
                        messageText=AppUtils.getJsonValue("message", responseText);
                        showMessage();
                    }

                }
                catch (Exception e){
                    e.printStackTrace();
                }
                }
        });
    }
    public long randomId() {
        // Math.random gives a value in [0, 1), so the result lies from 3,333,300,000 up to but not
        // including 3,333,400,000. For example, 0.25 gives 3,333,325,000 once the cast drops the
        // fraction.
        long  a=(long) (Math.random()*100000+3.3333E9);
        return a;
    }
    /**
     * Reads "color" and "fontcolor" from the session. A font color of exactly "#ffffff" turns only
     * the input fields black and leaves the button and title as they are. Any other non-empty
     * value goes to the inputs, button and title. An unparsable color throws inside the try, and
     * the empty catch leaves the remaining views with their previous colors.
     */
    void applyColors() {
        try {

            String myColor = sessionManager.getString("color");
            String fontColor=sessionManager.getString("fontcolor");

            Log.d("Color",myColor);
            if(fontColor.length()>0){
                if(fontColor.equals("#ffffff")){
                    inputFour.setTextColor(Color.parseColor("#000000"));
                    fourthInput.setTextColor(Color.parseColor("#000000"));
                    fifthInput.setTextColor(Color.parseColor("#000000"));
                    inputSeven.setTextColor(Color.parseColor("#000000"));
                    inputEight.setTextColor(Color.parseColor("#000000"));
                    eighthInput.setTextColor(Color.parseColor("#000000"));
                }
                else{
                    inputFour.setTextColor(Color.parseColor(fontColor));
                    fourthInput.setTextColor(Color.parseColor(fontColor));
                    fifthInput.setTextColor(Color.parseColor(fontColor));
                    inputSeven.setTextColor(Color.parseColor(fontColor));
                    inputEight.setTextColor(Color.parseColor(fontColor));
                    eighthInput.setTextColor(Color.parseColor(fontColor));
                    eighthLayout.setTextColor(Color.parseColor(fontColor));
                    titleView.setTextColor((Color.parseColor(fontColor)));

                }
            }
            // The background color reaches the submit button and toolbar only when the session
            // holds a non-empty value.
            if(myColor.length()>0) {
                eighthLayout.setBackgroundColor(Color.parseColor(myColor));
                toolbar.setBackgroundColor(Color.parseColor(myColor));


            }
        }
        catch (Exception e){

        }
    }
    /**
     * Lists typelist in an AlertDialog and applies the choice in the click callback.
     * builder.show() does not wait for a pick, so the value returned is selectedType as it stood
     * when the dialog opened, not the option the user goes on to choose.
     */
    public String showTypeDialog(String type, final ArrayList<String> typelist) {

        AlertDialog.Builder builder = new AlertDialog.Builder(Stocktransfer.this);
        final ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(Stocktransfer.this, android.R.layout.simple_list_item_1);

        for (int i = 0; i < typelist.size(); i++) {
            typeAdapter.add(typelist.get(i));
        }
        builder.setAdapter(typeAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedType = typeAdapter.getItem(which);

                    fifthInput.setText(selectedType);
                // Any choice hides the amount field and shows the stock and remarks fields.
                firstLayout.setVisibility(View.GONE);
                inputThreeLayout.setVisibility(View.VISIBLE);
                inputOneLayout.setVisibility(View.VISIBLE);
                stockLayout.setVisibility(View.VISIBLE);
                // Both offered options pass this check, so the type hint is dimmed, its error is
                // cleared and focus moves to the stock field.
                if(fifthInput.getText().toString().equals("TOPUP")||fifthInput.getText().toString().equals("REVERSAL")){
                    inputFourLayout.setDefaultHintTextColor(ColorStateList.valueOf(Stocktransfer.this.getResources()
                            .getColor(R.color.dialler_success_disabled)));
                    inputFourLayout.setError(null);
                    fifthInput.setHintTextColor(getResources().getColor(R.color.dialler_success_disabled));

                    inputSeven.requestFocus();

                }
            }
        });

        builder.show();
        return selectedType;
    }
    public void hideKeyboard() {
        // Uses the decor view's window token, so the keyboard is hidden whichever field holds
        // focus.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
    /**
     * Lists the parents that loadParents stored as completed requests, and a pick goes to
     * MemberPopupListener. The adapter field is set before showPopup, which reads it.
     */
    public void showMemberPopup() {

        accountAdapter = new AccountAdapter(StockRequestState.getInstance().getCompletedRequests(), this, new MemberPopupListener());


        hideKeyboard();
        showPopup();
    }
    /**
     * Lists the members stored as supply requests by loadMemberList or loadMembers. A pick goes to
     * BranchPopupListener, which sets toUserId.
     */
    public void showBranchPopup() {
        accountAdapter = new AccountAdapter(StockRequestState.getInstance().getSupplyRequests(), this, new BranchPopupListener());

        hideKeyboard();
        showPopup();
    }
    /**
     * Shows whichever adapter was last put in accountAdapter, in a full-screen popup with a search
     * box and a back image that closes it. The search text color and bar background follow the
     * session colors with the same white-to-black rule as applyColors.
     */
    public void showPopup() {


        View customView = getLayoutInflater().inflate(R.layout.memberbranch, null);
        ImageView backBtn = customView.findViewById(R.id.img_back);
        EditText searchView = customView.findViewById(R.id.search_bank_branch);

        RecyclerView bankRecyclerView = customView.findViewById(R.id.recycleView);

        bankRecyclerView.setAdapter(accountAdapter);
        LinearLayout relativeLayout = (LinearLayout) customView.findViewById(R.id.toolbar1);
        try {

            String myColor = sessionManager.getString("color");
            String fontColor = sessionManager.getString("fontcolor");
            if (fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    searchView.setTextColor(Color.parseColor("#000000"));
                } else {
                    searchView.setTextColor(Color.parseColor(fontColor));
                }
            }
            if (myColor.length() > 0) {
                relativeLayout.setBackgroundColor(Color.parseColor(myColor));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // The last argument makes the popup focusable, which lets the search box inside it take
        // keyboard input.
        popupWindow = new PopupWindow(

                customView,

                RelativeLayout.LayoutParams.MATCH_PARENT,

                RelativeLayout.LayoutParams.MATCH_PARENT,

                true);


        popupWindow.setTouchable(true);

        popupWindow.setOutsideTouchable(true);
        // A drawable wrapping a null bitmap gives the popup an empty background. PopupWindow
        // relies on having a background to dismiss on outside touches on older Android releases.
        Drawable drawable = new BitmapDrawable(getResources(), (Bitmap) null);

        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        popupWindow.showAtLocation(

                customView,

                Gravity.CENTER,

                0,

                0);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }


        });

        // Each edit runs AccountFilter on the typed text. Filtering happens off the main thread,
        // and publishResults swaps in the shown rows.
        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                accountAdapter.getFilter().filter(s);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,

                                          int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {


            }

        });

    }
    /**
     * For roles other than "0" to "2": loads the members under the session user and stores them as
     * supply requests. On success the progress dialog stays open for loadBalance to close. A JSON
     * element missing any of the seven keys read below throws. The catch closes the dialog, and
     * the stored list is left as it was.
     */
    public void loadMemberList() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap hashMap = new HashMap();

        hashMap.put("type", "StockTransferMember");
        hashMap.put("userid",sessionManager.getString("userid"));
        hashMap.put("eDevice", "ANDROID");
        hashMap.put("admin_id", "10001");
        hashMap.put("roleid", sessionManager.getString("roleid"));
        hashMap.put("token", sessionManager.getString("token"));


        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(hashMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A network failure only closes the dialog, and the member picker keeps any list
                // stored earlier.
                Log.d("throwable",""+t);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {

                    responseText = new String();
                    memberMaps = new ArrayList<>();

                    memberList = new ArrayList<>();

                    responseText = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer",""+responseText);
                    String action = AppUtils.getJsonValue("Action", responseText);
                    if (action.equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("data", responseText);
                            for (int i = 0; i < jsonArray.length(); i++) {

                                AccountEntry branchItem = new AccountEntry();

                                branchItem.setUserId(jsonArray.getJSONObject(i).getString("userid"));
                                branchItem.setParent(jsonArray.getJSONObject(i).getString("parent"));
                                branchItem.setName(jsonArray.getJSONObject(i).getString("name"));
                                branchItem.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                branchItem.setEStatus(jsonArray.getJSONObject(i).getString("eStatus"));
                                branchItem.setBalance(jsonArray.getJSONObject(i).getString("balance"));
                                branchItem.setOutstanding(jsonArray.getJSONObject(i).getString("outstanding"));



                                memberList.add(branchItem);

                            }
                        StockRequestState.getInstance().setSupplyRequests(memberList);
                        // The progress dialog opened above stays up until loadBalance hides it. On
                        // a failed Action it is hidden here.
                        loadBalance();


                    } else {
                        ProgressDialogHelper.getInstance().dismiss();
                        messageText=AppUtils.getJsonValue("message", responseText);

                        showMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressDialogHelper.getInstance().dismiss();
                }

            }

        });
    }
    /**
     * For roles "0" to "2": loads the parents the session user may pick from. Each element becomes
     * both an AccountEntry for the picker and a raw map. Both lists are stored in
     * StockRequestState before loadBalance runs. As in loadMemberList, the progress dialog stays
     * open until loadBalance closes it.
     */
    public void loadParents() {
        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap hashMap = new HashMap();

        hashMap.put("type", "StockTransferParent");
        hashMap.put("eDevice", "ANDROID");

        hashMap.put("userid", sessionManager.getString("userid"));
        hashMap.put("admin_id", "10001");
        hashMap.put("roleid", sessionManager.getString("roleid"));
        hashMap.put("token", sessionManager.getString("token"));


        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(hashMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    responseText = new String();
                    memberMaps = new ArrayList<>();

                    accountList = new ArrayList<>();

                    responseText = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer",""+responseText);
                    String action = AppUtils.getJsonValue("Action", responseText);
                    if (action.equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("data", responseText);

                        HashMap<String, String> map = new HashMap<>();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            AccountEntry branchItem = new AccountEntry();

                            branchItem.setUserId(jsonArray.getJSONObject(i).getString("userid"));
                            branchItem.setParent(jsonArray.getJSONObject(i).getString("parent"));
                           branchItem.setName(jsonArray.getJSONObject(i).getString("name"));
                            branchItem.setStatus(jsonArray.getJSONObject(i).getString("status"));
                            branchItem.setEStatus(jsonArray.getJSONObject(i).getString("eStatus"));
                            branchItem.setBalance(jsonArray.getJSONObject(i).getString("balance"));

                            // An entry whose userid is "ADMIN" gets an empty outstanding without
                            // reading that key, so only the other elements need an "outstanding"
                            // field. The picker then shows "Outstanding : ₹" with nothing after
                            // the sign.
                            if(jsonArray.getJSONObject(i).getString("userid").equals("ADMIN"))
                            {
                                branchItem.setOutstanding("");

                            }
                            else {
                                branchItem.setOutstanding(jsonArray.getJSONObject(i).getString("outstanding"));
                            }
                            JSONObject itemJsonObject = AppUtils.getJsonObject(jsonArray, i);
                            // The anonymous TypeToken keeps the generic map type at runtime, so
                            // Gson can build a HashMap<String, Object>. Gson stores JSON numbers
                            // in such a map as Double values.
                            TypeToken<HashMap<String, Object>> typeRef = new TypeToken<HashMap<String, Object>>() {};
                            Type type = typeRef.getType();
                            HashMap itemMap = RestClient.getGson().fromJson(itemJsonObject.toString(), type);
                            accountList.add(branchItem);
                            memberMaps.add(itemMap);
                        }
                        // Completed requests feed the parent popup, and invoice items give
                        // onCreate its name list the next time it runs.
                        StockRequestState.getInstance().setCompletedRequests(accountList);
                        StockRequestState.getInstance().setInvoiceItems(memberMaps);
                        loadBalance();

                    } else {
                        ProgressDialogHelper.getInstance().dismiss();
                        messageText=AppUtils.getJsonValue("message", responseText);
                        showMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressDialogHelper.getInstance().dismiss();
                }
            }

        });
    }
    /**
     * Fetches the members under the chosen parent, sending parentId as userid. The form fields are
     * hidden first, and on success only the picker, type and collection rows come back, so the
     * stock fields appear once a member is picked. The dialog is closed as soon as any reply
     * arrives.
     */
    public void loadMembers() {
        inputThreeLayout.setVisibility(View.GONE);
        firstLayout.setVisibility(View.GONE);
        inputOneLayout.setVisibility(View.GONE);
        balanceLayout.setVisibility(View.GONE);
        fourthInput.setVisibility(View.GONE);
        fifthInput.setVisibility(View.GONE);
        stockLayout.setVisibility(View.GONE);

        ProgressDialogHelper.getInstance().show(this, "Please Wait", "While Processing");
        HashMap hashMap = new HashMap();

        hashMap.put("type", "StockTransferMember");
        hashMap.put("userid",parentId);
        hashMap.put("eDevice", "ANDROID");
        hashMap.put("admin_id", "10001");
        hashMap.put("roleid", sessionManager.getString("roleid"));
        hashMap.put("token", sessionManager.getString("token"));
        hashMap.put("appversion", "1.0.6");
        hashMap.put("appversioncode", AppUtils.appVersionCode);


        RestClient.getApiService().getResponse(hashMap).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {

                    ProgressDialogHelper.getInstance().dismiss();

                    responseText = new String();
                    memberMaps = new ArrayList<>();
                    branchMaps = new ArrayList<>();
                    memberList = new ArrayList<>();
                    memberNames= new ArrayList<>();

                    // The text of the previous member pick is cleared. toUserId keeps its old
                    // value unless the list comes back empty.
                    fourthInput.setText("");

                    responseText = RestClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer",""+responseText);
                    String action = AppUtils.getJsonValue("Action", responseText);
                    if (action.equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("data", responseText);
                        // An empty result clears the stored supply list and the chosen member, and
                        // shows "No Record Found" in the member field.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                AccountEntry branchItem = new AccountEntry();

                                branchItem.setUserId(jsonArray.getJSONObject(i).getString("userid"));
                                branchItem.setParent(jsonArray.getJSONObject(i).getString("parent"));
                                branchItem.setName(jsonArray.getJSONObject(i).getString("name"));
                                branchItem.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                branchItem.setEStatus(jsonArray.getJSONObject(i).getString("eStatus"));
                                branchItem.setBalance(jsonArray.getJSONObject(i).getString("balance"));
                                branchItem.setOutstanding(jsonArray.getJSONObject(i).getString("outstanding"));

                                memberList.add(branchItem);

                            }
                            StockRequestState.getInstance().setSupplyRequests(memberList);
                        } else {
                            StockRequestState.getInstance().setSupplyRequests(memberList);
                            toUserId = "";
                            fourthInput.setText("No Record Found");
                        }
                        HashMap<String, String> map = new HashMap<>();
                        // A second pass turns the same elements into raw maps. They are stored as
                        // transfer items and read back to collect each "name" into memberNames.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject itemJsonObject = AppUtils.getJsonObject(jsonArray, i);
                            TypeToken<HashMap<String, Object>> typeRef = new TypeToken<HashMap<String, Object>>() {};
                            Type type = typeRef.getType();
                            HashMap itemMap = RestClient.getGson().fromJson(itemJsonObject.toString(), type);
                            memberMaps.add(itemMap);


                        }

                        StockRequestState.getInstance().setTransferItems(memberMaps);
                        branchMaps.addAll(StockRequestState.getInstance().getTransferItems());

                        if (branchMaps != null && branchMaps.size() > 0) {
                            for (int i = 0; i < branchMaps.size(); i++) {
                                HashMap<String, String> map1 = branchMaps.get(i);
                                selectedName = map1.get("name").toString();

                                memberNames.add(selectedName);


                            }

                        }
                        // Shows the member picker, type field and collection row. Stock, remarks
                        // and balance stay hidden until BranchPopupListener shows them.
                        fourthInput.setVisibility(View.VISIBLE);
                        fifthInput.setVisibility(View.VISIBLE);
                        collectionLayout.setVisibility(View.VISIBLE);
                    } else {
                        // On a non-success Action the form collapses to the parent picker, the
                        // stock, amount and remarks texts are emptied, and the server message is
                        // shown.
                        firstLayout.setVisibility(View.GONE);
                        inputThreeLayout.setVisibility(View.GONE);
                        inputOneLayout.setVisibility(View.GONE);
                        balanceLayout.setVisibility(View.GONE);
                        fourthInput.setVisibility(View.GONE);
                        fifthInput.setVisibility(View.GONE);
                        stockLayout.setVisibility(View.GONE);
                        eighthInput.setText("");
                        inputEight.setText("");
                        inputSeven.setText("");

                        messageText=AppUtils.getJsonValue("message", responseText);
                        showMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
    /**
     * Refreshes the session balance and outstanding and the header text. It also closes the
     * progress dialog that loadMemberList or loadParents left open, on any reply or failure.
     * Action "5" and any other code change nothing.
     */
    public void loadBalance() {
        HashMap hashMap = new HashMap();
        hashMap.put("type", "balance_check");

        hashMap.put("token", sessionManager.getString("token"));
        hashMap.put("admin_id", "10001");
        hashMap.put("userid", sessionManager.getString("userid"));
        hashMap.put("roleid", sessionManager.getString("roleid"));
        hashMap.put("appversion", "1.0.6");
        hashMap.put("appversioncode", AppUtils.appVersionCode);


        RestClient.getApiService().getResponse(hashMap).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {

                    ProgressDialogHelper.getInstance().dismiss();

                    balanceResponse = RestClient.getGson().toJson(response.body());
                    Log.d("estimatereachrge", "" + balanceResponse);
                    String action = AppUtils.getJsonValue("Action", balanceResponse);
                    if (action.equals("1")) {

                        String balance = AppUtils.getJsonValue("balance", balanceResponse);

                        String outstanding = AppUtils.getJsonValue("outstanding", balanceResponse);
                        sessionManager.putString("balance", balance);
                        sessionManager.putString("outstanding", outstanding);

                        // For example, a "balance" of "920.50" makes the header "₹920.50". The
                        // outstanding value is stored in the session but not shown here.
                        balanceBuilder = new StringBuilder();
                        balanceBuilder.append("₹");
                        balanceBuilder.append(sessionManager.getString("balance"));
                        balanceBuilder = new StringBuilder();
                        balanceBuilder.append("₹");
                        balanceBuilder.append(sessionManager.getString("balance"));
                        balanceTitle.setText(balanceBuilder);



                    } else if (action.equals("5")) {
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }
    /**
     * Backs both pickers. shownAccounts starts as the same list object as allAccounts, and
     * AccountFilter swaps in a new list for each query while allAccounts stays the full source. A
     * tap on a row passes name, user id, balance, outstanding and an empty fifth value to the
     * listener given at construction.
     */
    public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountViewHolder> implements Filterable {
        ArrayList<AccountEntry> allAccounts;
        ArrayList<AccountEntry> shownAccounts;
        Activity activity;

        BranchSelectListener selectListener;

        /**
         * The list passed in must not be null, because getItemCount reads it directly. The context
         * is cast to Activity, and here it is always this screen.
         */
        public AccountAdapter(ArrayList<AccountEntry> allAccounts, Context context, BranchSelectListener selectListener) {
            this.allAccounts = allAccounts;
            this.activity = (Activity) context;
            this.shownAccounts = allAccounts;
            this.selectListener = selectListener;
        }

        @Override
        public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // The row is inflated against the parent without attaching it, because RecyclerView
            // attaches rows itself.
            View view = layoutInflater.inflate(R.layout.bank_branch_list_item, parent, false);
            return new AccountViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AccountViewHolder holder, int position) {
            final AccountEntry accountEntry = shownAccounts.get(position);
            // A name "North" with id "U100" renders as "North-U100". The search matches a prefix
            // of the name or of the id, not of this joined text.
            holder.nameView.setText(accountEntry.getName()+"-"+accountEntry.getUserId());
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(Stocktransfer.this.getApplicationContext(), R.drawable.member), null, null, null);

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full list is put back before the listener runs.
                    shownAccounts= allAccounts;
                    selectListener.onBranchSelected(accountEntry.getName().toString(),accountEntry.getUserId().toString(), accountEntry.getBalance(),
                            accountEntry.getOutstanding(),"");
                }
            });
        }

        @Override
        public int getItemCount() {
            return shownAccounts.size();
        }

        @Override
        public Filter getFilter() {
            return new AccountFilter();
        }

        /**
         * Holds the row root and its name text. The session font color follows the same rule as
         * applyColors: white becomes black, and any other non-empty value is applied as it is.
         */
        public class AccountViewHolder extends RecyclerView.ViewHolder {
            public final View rootView;
            public final TextView nameView;

            public AccountViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                nameView = itemView.findViewById(R.id.city_name);
                try {

                    String fontColor = sessionManager.getString("fontcolor");
                    if (fontColor.length() > 0) {
                        if (fontColor.equals("#ffffff")) {
                            nameView.setTextColor(Color.parseColor("#000000"));
                        } else {
                            nameView.setTextColor(Color.parseColor(fontColor));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }

        class AccountFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<AccountEntry> filteredList = new ArrayList<>();
                if (allAccounts == null) {
                    allAccounts = new ArrayList<>(shownAccounts);
                }


                if (constraint == null || constraint.length() == 0) {
                    results.count = allAccounts.size();
                    results.values = allAccounts;
                } else {

                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < allAccounts.size(); i++) {
                        String name = allAccounts.get(i).getName();
                        String id= allAccounts.get(i).getUserId();
                        if (name.toLowerCase().startsWith(constraint.toString())||id.toLowerCase().startsWith(constraint.toString())) {
                            filteredList.add(new AccountEntry(allAccounts.get(i).getName(), allAccounts.get(i).getUserId(), allAccounts.get(i).getBalance(),
                                    allAccounts.get(i).getOutstanding()));
                        }
                    }

                    results.count = filteredList.size();
                    results.values = filteredList;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread, replaces the shown list with the filter result and
                // redraws every row.
                shownAccounts = (ArrayList<AccountEntry>) results.values;
                notifyDataSetChanged();
            }
        }
    }
    /**
     * Handles a pick in the parent popup. The name goes into the parent field, the parent's
     * balance and outstanding appear in the role balance row, parentId takes the chosen user id,
     * and loadMembers then fetches that parent's members. For example, picking "North" with id
     * "U100" and balance "700" sets parentId to "U100" and shows "Balance : ₹700".
     */
    class MemberPopupListener implements BranchSelectListener {

        @Override
        public void onBranchSelected(String message1, String message2,String value1,String value2,String value3) {
            if (popupWindow != null || popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            inputFour.setHint(null);
            inputFour.setText(message1);
            inputFour.setError(null);
            fourthLayout.setError(null);
            fourthLayout.setHint(null);

            StringBuilder balnce = new StringBuilder();
            balnce.append("₹");
            balnce.append(value1);

            // The type field's layout is hidden until a member is picked, and BranchPopupListener
            // shows it again.
            inputFourLayout.setVisibility(View.GONE);



            StringBuilder balnce1 = new StringBuilder();
            balnce1.append("₹");
            balnce1.append(value2);
             roleBalanceLayout.setVisibility(View.VISIBLE);
            roleBalanceText.setText("Balance : "+balnce);
            roleOutstandingText.setText("Outstanding : "+balnce1);
            memberLayout.setHint("Select Member ID");
            memberLayout.setDefaultHintTextColor(ColorStateList.valueOf(Stocktransfer.this.getResources()
                    .getColor(R.color.red)));
            memberLayout.setError(null);
            inputFourLayout.setDefaultHintTextColor(ColorStateList.valueOf(Stocktransfer.this.getResources()
                    .getColor(R.color.red)));
            parentId=message2;
            collectionLayout.setVisibility(View.VISIBLE);
            // loadMembers runs last, after the fields are set. It hides the stock and type fields
            // again until the new member list arrives.
            loadMembers();
            Log.e("ifsc", message1.toString());


        }
    }
    /**
     * Handles a pick in the member popup. The name fills the member field, toUserId takes its id,
     * and the stock, remarks, type and collection rows show. The member's balance and outstanding
     * fill balanceText and outstandingText, so a balance of "250" shows as "Balance:₹250".
     */
    class BranchPopupListener implements BranchSelectListener {


        public void onBranchSelected(String message1,String message2,String value1,String value2,String value3) {
            if (popupWindow != null || popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            fourthInput.setError(null);
            fourthInput.setText(message1);
            fourthInput.setHint(null);
            toUserId=message2;
            fifthInput.setVisibility(View.VISIBLE);
            balanceLayout.setVisibility(View.VISIBLE);
                firstLayout.setVisibility(View.GONE);
                inputThreeLayout.setVisibility(View.VISIBLE);
                inputOneLayout.setVisibility(View.VISIBLE);
                stockLayout.setVisibility(View.VISIBLE);
                collectionLayout.setVisibility(View.VISIBLE);
            inputFourLayout.setVisibility(View.VISIBLE);
            StringBuilder balnce = new StringBuilder();
            balnce.append("₹");
            balnce.append(value1);

            StringBuilder balnce1 = new StringBuilder();
            balnce1.append("₹");
            balnce1.append(value2);
            balanceText.setText("Balance:"+balnce);
            outstandingText.setText("Outstanding:"+balnce1);

            Log.e("ifsc", message1.toString());
        }
    }

    /**
     * Fetches the banner for this page. The "scrolling" flag alone decides whether the card shows,
     * even when Action is not "1". With Action "1", the "message" object supplies the text, its
     * color and size, and the card background. A failed request leaves the card as the layout
     * defines it.
     */
    public void loadScrollingNotification() {
        messageText = new String();
        HashMap hashMap = new HashMap();

        hashMap.put("type", "scrolling_notification");
        hashMap.put("userid", sessionManager.getString("userid"));

        hashMap.put("admin_id", "10001");
        hashMap.put("token", sessionManager.getString("token"));
        String tempId=AppUtils.deviceId;
        // A missing device id is sent as an empty string.
        if(tempId==null){
            tempId="";
        }
        hashMap.put("deviceid",tempId );
        hashMap.put("eDevice", "ANDROID");
        hashMap.put("appversion", "1.0.6");
        hashMap.put("appversioncode", AppUtils.appVersionCode);
        hashMap.put("roleid",sessionManager.getString("roleid"));
        hashMap.put("page","Stock Transfer");

        Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(hashMap);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                responseText = new String();
                responseText = RestClient.getGson().toJson(response.body());
                String action = AppUtils.getJsonValue("Action", responseText);
                String showScrollingText=AppUtils.getJsonValue("scrolling", responseText);
                if(showScrollingText.equals("1")){
                    firstInput.setVisibility(View.VISIBLE);
                }
                else {
                    firstInput.setVisibility(View.GONE);
                }
                if (action.equals("1")) {
                    try {
                        JSONObject object = AppUtils.getJsonObject("message", responseText);
                        Log.d("Messa", object.toString());
                        inputOne.setText(object.getString("Text"));
                        inputOne.setTextColor(Color.parseColor(object.getString("Fontcolor")));
                        // A non-numeric FontSize or an invalid color is caught by the handler
                        // below together with JSONException.
                        inputOne.setTextSize(Float.parseFloat(object.getString("FontSize")));
                        inputThree.setBackgroundColor(Color.parseColor(object.getString("Color")));
                        // Text of 45 or more characters scrolls as a marquee that repeats without
                        // end, which is what the limit of -1 sets. A marquee only runs while its
                        // view is selected, which is why it is selected here. Shorter text stays
                        // still on a single line.
                        if (inputOne.length() >= 45) {
                            inputOne.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            inputOne.setSelected(true);
                            inputOne.setSingleLine(true);
                            inputOne.setMarqueeRepeatLimit(-1);
                        } else {
                            inputOne.setHorizontallyScrolling(false);
                            inputOne.setSelected(false);
                            inputOne.setSingleLine(true);
                            inputOne.setMarqueeRepeatLimit(0);

                        }
                    } catch (JSONException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Shows messageText in a MessageDialog with an OK button that only closes it, so callers must
     * set messageText before calling.
     */
    public void showMessage() {
        messageDialog =new MessageDialog(this);
        messageDialog.setMessage(messageText);
        messageDialog.setTitle("");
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
     * Shows messageText in an alert from ProgressDialogHelper. It is used after a successful
     * transfer, and its Ok button only closes the alert.
     */
    public void showOkDialog() {
        ProgressDialogHelper.getInstance().showAlert(this, messageText, "", "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismissAlert();
            }
        });
    }
}
