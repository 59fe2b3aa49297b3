/*
 * Runs a screen where a user files a company payment request by picking a category, then an
 * account, then a payment type, and then entering an amount and a reference before it is posted
 * through ApiService. The category choice filters the account list from StockRequestState invoice
 * items and the payment type list from StockRequestState filtered items. The three dialog
 * callbacks write fields (selectedCategory, selectedId, paymentMode) that submitPaymentRequest
 * reads later, so the type dialog has to run before the mode and bank type dialogs mean anything.
 * On creation it also fetches a scrolling notification banner and fills a holiday list from a JSON
 * array held in StockRequestState.
 */
package com.talreza.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.PaymentHistoryActivity;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.HolidayAdapter;
import app.menu.HolidayItem;
import app.report.StockRequestState;

import callback.ApiService;
import callback.OkCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listeners.DialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import androidx.core.content.ContextCompat;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

public class PaymentRequestFragmentCompany extends AppCompatActivity {



  /**
   * Replaced with a new LoadingDialog on every showProgress call, so dismissProgress always closes
   * the most recently shown one.
   */
  LoadingDialog progressDialog;
  MessageDialog messageDialog;
  SessionManager sessionStore;
  /**
   * Shared text for showAlert and showOkDialog; submitPaymentRequest sets it from the server reply
   * before either dialog is shown.
   */
  String response,message;
  FontTextView toolbarTitle;
  /**
   * Account id chosen in the mode dialog and sent as "typeid"; it stays empty until an account is
   * picked.
   */
  String selectedId;

  ImageView backButton,depositHistoryButton;
  /**
   * Payment type names offered by the bank type dialog: every "type" from payTypes at first, then
   * only those whose "pay_type" matches the picked category.
   */
  ArrayList<String> typeNames;
  ArrayList<String>pendingItems;

  HolidayAdapter holidaysAdapter;

  TextView scrollingText;

  RecyclerView.LayoutManager layoutManager;


  LinearLayout holidaysLayout;

  Edittext_ipay stockTypeInput,bankTypeInput,modeInput;
  /**
   * Category picked in the type dialog ("Select Type", "BANK" or "VENDOR"), used both to filter
   * accounts and to rank matches in findPayType.
   */
  String selectedCategory = "",emptyText,selectedType,selectedModeName;

  String [] typeOptions = {"Bank","Vendor"};

  Button_ipay proceedButton;
  TextInputLayout modeLayout,transactionLayout,stockTypeLayout,bankTypeLayout;
  Edittext_ipay amountInput,transactionInput;
  Edittext_ipay remarksInput;
  TextInputLayout amountLayout,remarksLayout;
  /**
   * Account names shown in the mode dialog, built in the same order as filteredAccounts so a
   * dialog position indexes both lists.
   */
  ArrayList<String> accountNames;
  /**
   * Copy of StockRequestState filtered items; each map is read for its "type", "pay_type" and
   * "hint" keys.
   */
  ArrayList<HashMap<String, String>> payTypes ;


  String selectedName ;
  /**
   * requestId is regenerated on each proceed press and sent as "dummy"; paymentMode is the "type"
   * of the payment type picked in the bank type dialog.
   */
  String requestId,paymentMode;
  /**
   * Invoice items whose "type" equals the picked category, rebuilt on every category pick together
   * with accountNames.
   */
  ArrayList<HashMap<String, String>> filteredAccounts ;

  /**
   * Rows for the holiday RecyclerView, filled once in onCreate from
   * StockRequestState.getStoreList().
   */
  ArrayList<HolidayItem> holidays = new ArrayList<>();

  RecyclerView holidaysRecycler;

  RelativeLayout toolbarLayout,scrollingLayout;

  String scrollingResponse,selectedBankType;

  CardView scrollingCard;



  static {
    // Runs once when the class loads, before any instance exists, so vector drawables referenced
    // from resources (such as the drop-down arrows set in onCreate) can be used through AppCompat.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }


  private void showProgress() {

    progressDialog = new LoadingDialog(this);
    progressDialog.setTitle("Please wait");
    progressDialog.setMessage("While Processing");

    progressDialog.show();
  }

  private void dismissProgress() {
    progressDialog.dismiss();

  }

  /**
   * Scans payTypes for entries whose "type" equals the given name and returns the first one whose
   * "pay_type" also matches selectedCategory ignoring case; if none does, the first entry with
   * that name, or null if nothing matches. For example, with entries {IMPS, Vendor} then {IMPS,
   * Bank} and category "BANK", the second entry is returned.
   */
  private HashMap<String, String> findPayType(String type) {
    HashMap<String, String> found = null;
    for (HashMap<String, String> item : payTypes) {
      if (type.equals(item.get("type"))) {
        if (selectedCategory.equalsIgnoreCase(item.get("pay_type"))) return item;
        if (found == null) found = item;
      }
    }
    return found;
  }


  /**
   * Called at the end of onCreate; does nothing here.
   */
  public void onSetupComplete() {

  }


  public void submitPaymentRequest() {

    showProgress();

    // Form fields for the request, gathered from the inputs and from the fields that the dialog
    // callbacks set.
    HashMap<String, String> map = new HashMap<>();
    map.put("type", "PaymentRequest");
    map.put("typeid", selectedId);
    map.put("admin_id", "10001");
    map.put("userid", sessionStore.getString("userid"));

    // paymentMode is only assigned in the bank type dialog, so it is null if that dialog was never
    // used.
    map.put("mode", paymentMode);
    map.put("token", sessionStore.getString("token"));
    map.put("amount", amountInput.getText().toString());
    map.put("refid", transactionInput.getText().toString());
    map.put("requesttype", stockTypeInput.getText().toString());
    // Always "COMPANY" here, whichever category was picked.
    map.put("banktype", "COMPANY");
    // Carries the id produced by generateRandomId for this press of the proceed button.
    map.put("dummy", requestId);
    map.put("appversion", "1.0.6");
    map.put("appversioncode", AppUtils.appVersionCode);
    map.put("network1", sessionStore.getString("network1"));
    map.put("network2", sessionStore.getString("network2"));
    map.put("networktype", sessionStore.getString("networktype"));


    // Sent asynchronously; the callbacks below run on the main thread, so they can touch views
    // directly.
    Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(map);


    call.enqueue(new Callback<Object>() {
      @Override
      public void onResponse(Call<Object> call, Response<Object> response) {

        try {

          // The proceed handler disabled the button before calling this method, and both callbacks
          // re-enable it so a new attempt is possible.
          proceedButton.setEnabled(true);
          Object object = response.body();

          // The untyped body is serialized back to a JSON string so AppUtils.getJsonValue can read
          // "Action" and "message" out of it.
          PaymentRequestFragmentCompany.this.response = RestClient.getGson().toJson(object);
          Log.d("estimatereachrge", PaymentRequestFragmentCompany.this.response + "");


          String Action = AppUtils.getJsonValue("Action", PaymentRequestFragmentCompany.this.response);
          message = AppUtils.getJsonValue("message", PaymentRequestFragmentCompany.this.response);
          dismissProgress();

          // "1" means accepted: every input is cleared so the same request is not sent twice by
          // accident, and the server message is shown in the OK dialog.
          if (Action.equals("1")) {

            modeInput.setText("");
            bankTypeInput.setText("");
            amountInput.setText("");
            stockTypeInput.setText("");
            remarksInput.setText("");
            transactionInput.setText("");

            PaymentRequestFragmentCompany.this.showOkDialog();


          } else {

            message = AppUtils.getJsonValue("message", PaymentRequestFragmentCompany.this.response);

            PaymentRequestFragmentCompany.this.showAlert();
          }


        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(Call<Object> call, Throwable t) {
        // On a network failure the alert is titled with whatever message already holds, because
        // this path does not update it.
        proceedButton.setEnabled(true);
        dismissProgress();
        PaymentRequestFragmentCompany.this.showAlert();

      }
    });


  }


  public long generateRandomId() {
    // Math.random() lies in [0, 1), so the cast result lies between 3333300000 and 3333399999; for
    // example, 0.5 gives 3333350000.
    long big = (long) (Math.random() * 100000 + 3333300000L);
    return big;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views are looked up first; every listener and helper below uses these fields.
    setContentView(R.layout.payment_request);

    toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
    toolbarTitle.setText("Payment Request");


    backButton = (ImageView) findViewById(R.id.back_btn);
    holidaysRecycler = (RecyclerView) findViewById(R.id.holidaysRecyclerView);
    layoutManager = new LinearLayoutManager(getApplicationContext());
    holidaysRecycler.setLayoutManager(layoutManager);
    holidaysRecycler.setHasFixedSize(true);
    holidaysRecycler.setNestedScrollingEnabled(false);
    holidaysLayout = (LinearLayout) findViewById(R.id.holidaysLayout);
    scrollingText = (TextView) findViewById(R.id.scrollingText);
    scrollingCard = (CardView) findViewById(R.id.scrollingCard);
    scrollingLayout = (RelativeLayout) findViewById(R.id.scrollingLayout);
    emptyText = new String();

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        PaymentRequestFragmentCompany.this.finish();
      }
    });


    toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);


    stockTypeInput = (Edittext_ipay) findViewById(R.id.stocktype);
    bankTypeInput = (Edittext_ipay) findViewById(R.id.banktype);
    modeInput = (Edittext_ipay) findViewById(R.id.mode);
    proceedButton = (Button_ipay) findViewById(R.id.proceed);
    amountLayout = (TextInputLayout) findViewById(R.id.amountlayout);
    transactionLayout = (TextInputLayout) findViewById(R.id.transactionlayout);
    stockTypeLayout = (TextInputLayout) findViewById(R.id.stocktypelayout);
    amountInput = (Edittext_ipay) findViewById(R.id.amount);
    transactionInput=(Edittext_ipay)findViewById(R.id.transactionid);
    remarksInput = (Edittext_ipay) findViewById(R.id.remarks);
    remarksLayout = (TextInputLayout) findViewById(R.id.remarkslayout);
    modeLayout=(TextInputLayout)findViewById(R.id.modelayout);
    bankTypeLayout=(TextInputLayout)findViewById(R.id.banktypelayout);






    // The collections and strings are created before loadScrollingNotification and any dialog can
    // read them.
    sessionStore = new SessionManager(getApplicationContext());
    typeNames = new ArrayList<>();
    selectedName = new String();
    selectedType = new String();
    selectedCategory = new String();
    selectedBankType = new String();
    selectedId = new String();
    pendingItems = new ArrayList<>();
    accountNames = new ArrayList<>();
    payTypes = new ArrayList<>();
    filteredAccounts = new ArrayList<>();
    message = new String();


    // Runs asynchronously; the banner is updated whenever the reply arrives.
    loadScrollingNotification();


    depositHistoryButton = (ImageView) findViewById(R.id.deposit_history);
    depositHistoryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        PaymentRequestFragmentCompany.this.startActivity(new Intent(PaymentRequestFragmentCompany.this, PaymentHistoryActivity.class)
            .putExtra("servicetype", ""));
      }
    });


    // Each watcher clears the error on its own layout as soon as its field has text.
    amountInput.addTextChangedListener(new PaymentRequestFragmentCompany.ErrorClearingWatcher(amountInput));
    transactionInput.addTextChangedListener(new PaymentRequestFragmentCompany.ErrorClearingWatcher(transactionInput));


    // Pay types are copied only when the shared list exists and is non-empty, so payTypes can stay
    // empty.
    if (StockRequestState.getInstance().getFilteredItems() != null) {

      if (StockRequestState.getInstance().getFilteredItems().size() > 0) {
        payTypes.addAll(StockRequestState.getInstance().getFilteredItems());

      }

    }

    if (payTypes != null) {
      if (payTypes.size() > 0) {

        // Until a category is picked, the bank type dialog lists every pay type name, duplicates
        // included.
        for (int i = 0; i < payTypes.size(); i++) {

          selectedType = payTypes.get(i).get("type").toString();

          typeNames.add(selectedType);

        }

      }
    }


    List<String> typeChoices = new ArrayList<>();

    // The first entry, "Select Type", acts as a reset choice that hides the dependent fields
    // again.
    typeChoices.add("Select Type");
    typeChoices.add("BANK");
    typeChoices.add("VENDOR");


    stockTypeInput.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Changing the category clears the chosen account, because the account list gets rebuilt
        // for the new category.
        modeInput.setText("");
        showTypeDialog("", typeChoices);

      }
    });

    bankTypeInput.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {


        // The typeNames field is read at click time, so the list that showTypeDialog most recently
        // rebuilt is the one shown.
        showBankTypeDialog("", typeNames);
      }
    });





    modeInput.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Likewise, the accountNames field is read on each click, picking up the list for the
        // current category.
        showModeDialog("", accountNames);

      }
    });


    proceedButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        requestId = new String();
        // A new id is made on every press, including presses that then fail validation.
        requestId = String.valueOf(generateRandomId());


        // Checks run in order (type, mode, bank type, amount) and stop at the first failure; only
        // the amount check shows an inline error, the others show a toast.
        if (stockTypeInput.getText().toString().equals("") || stockTypeInput.getText().toString().equalsIgnoreCase("Select Type")) {

          Toast.makeText(getApplicationContext(), "Select Type", Toast.LENGTH_SHORT).show();

        } else if (modeInput.getText().toString().equals("") || modeInput.getText().toString().equalsIgnoreCase("Select Mode")) {
          Toast.makeText(getApplicationContext(), "Select Mode", Toast.LENGTH_SHORT).show();


        } else if (bankTypeInput.getText().toString().equals("") || bankTypeInput.getText().toString().equals("Select Type")) {


          Toast.makeText(getApplicationContext(), "Select Type", Toast.LENGTH_SHORT).show();
        } else if (amountInput.getText().toString().equals("")) {

          // The error is cleared again by ErrorClearingWatcher once the amount has text.
          amountLayout.setError("Enter Amount");

        } else {


          // Disabling the button before the call blocks repeated submits until a callback
          // re-enables it.
          proceedButton.setEnabled(false);


          submitPaymentRequest();

        }


      }
    });

    onSetupComplete();


    // Each element has to have "date", "description" and "zone"; a missing key throws, and the
    // catch below then skips creating the adapter, so the list shows nothing.
    try {

      if (StockRequestState.getInstance().getStoreList() != null) {

        JSONArray json = StockRequestState.getInstance().getStoreList();
        Log.d("JSOn", json.toString());
        for (int i = 0; i < json.length(); i++) {
          JSONObject jsonobject = json.getJSONObject(i);

          HolidayItem item = new HolidayItem();
          item.setDate(jsonobject.getString("date"));
          item.setDescription(jsonobject.getString("description"));
          item.setZone(jsonobject.getString("zone"));


          holidays.add(item);

        }


        holidaysAdapter = new HolidayAdapter(getApplicationContext(), holidays);
        holidaysRecycler.setAdapter(holidaysAdapter);


      }


    } catch (Exception e) {

      e.printStackTrace();
    }

    // Theme colors come from the session after all views are bound.
    applyTextColors();

    // Puts a drop-down arrow on the right of each picker field, since these fields open dialogs
    // instead of taking typed text.
    stockTypeInput.setCompoundDrawablesWithIntrinsicBounds(null,
        null,
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black)

        , null);

    bankTypeInput.setCompoundDrawablesWithIntrinsicBounds(null,
        null,
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black)

        , null);

    modeInput.setCompoundDrawablesWithIntrinsicBounds(null,
        null,
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black)

        , null);



  }

  void applyTextColors(){

    try {
      // The colors are session strings in a format Color.parseColor accepts; a malformed value
      // throws, the catch ends the method, and any later setters, including the button background,
      // are skipped.
      String color=sessionStore.getString("color");

      String fontcolor=sessionStore.getString("fontcolor");
      Log.d("Color",color);

      if ((fontcolor != null) && (fontcolor.length() > 0)) {

        // A white font color is swapped for black on the inputs, and in this branch the proceed
        // button keeps its default text color.
        if (fontcolor.equals("#ffffff")) {

          stockTypeInput.setTextColor(Color.parseColor("#000000"));
          bankTypeInput.setTextColor(Color.parseColor("#000000"));
          modeInput.setTextColor(Color.parseColor("#000000"));
          amountInput.setTextColor(Color.parseColor("#000000"));
          transactionInput.setTextColor(Color.parseColor("#000000"));
          remarksInput.setTextColor(Color.parseColor("#000000"));


        } else {

          stockTypeInput.setTextColor(Color.parseColor(fontcolor));
          bankTypeInput.setTextColor(Color.parseColor(fontcolor));
          modeInput.setTextColor(Color.parseColor(fontcolor));
          proceedButton.setTextColor(Color.parseColor(fontcolor));
          amountInput.setTextColor(Color.parseColor(fontcolor));
          transactionInput.setTextColor(Color.parseColor(fontcolor));
          remarksInput.setTextColor(Color.parseColor(fontcolor));




        }

      }

      if ((color != null) && (color.length() > 0)) {


        // The button background is set only when a non-empty "color" is stored.
        proceedButton.setBackgroundColor(Color.parseColor(color));

      }


    }catch (Exception e){
      e.printStackTrace();

    }


  }



  /**
   * Opens a list dialog of category choices; the work happens in the click callback, after this
   * method has already returned.
   */
  public String showTypeDialog(String title, List<String> letters) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
        android.R.layout.simple_list_item_1);

    for (int i = 0; i < letters.size(); i++) {
      adapter.add(letters.get(i));
    }


    builder.setAdapter(adapter,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int position) {

            // Each pick starts from fresh account lists, so choices from an earlier category never
            // carry over.
            selectedCategory = adapter.getItem(position);

           filteredAccounts=new ArrayList<>();
            accountNames=new ArrayList<>();

            stockTypeInput.setText(selectedCategory);
            modeLayout.setVisibility(View.VISIBLE);



            // Choosing the placeholder hides every dependent field, bank type included.
            if (selectedCategory.equalsIgnoreCase("Select Type")) {

              modeLayout.setVisibility(View.GONE);
              modeInput.setVisibility(View.GONE);

              amountLayout.setVisibility(View.GONE);
              transactionLayout.setVisibility(View.GONE);
              remarksLayout.setVisibility(View.GONE);
              bankTypeLayout.setVisibility(View.GONE);

            }else {

              if (selectedCategory.equalsIgnoreCase("BANK")) {

                if (StockRequestState.getInstance().getInvoiceItems() != null) {

                  if (StockRequestState.getInstance().getInvoiceItems().size() > 0) {
                    for (int i = 0; i < StockRequestState.getInstance().getInvoiceItems().size(); i++) {

                      String typedata = StockRequestState.getInstance().getInvoiceItems().get(i).get("type");

                      // The match is exact and case-sensitive, so an invoice item has to carry
                      // "BANK" or "VENDOR" exactly as written in the choice list.
                      if (typedata.equals(selectedCategory)) {//compare with the pay type Bank


                        HashMap<String, String> map = new HashMap<>();

                        map.put("id", StockRequestState.getInstance().getInvoiceItems().get(i).get("id"));


                        map.put("type", StockRequestState.getInstance().getInvoiceItems().get(i).get("type"));
                        map.put("name", StockRequestState.getInstance().getInvoiceItems().get(i).get("name"));


                        map.put("ac_number", StockRequestState.getInstance().getInvoiceItems().get(i).get("ac_number"));


                        map.put("ifsc_code", StockRequestState.getInstance().getInvoiceItems().get(i).get("ifsc_code"));


                        filteredAccounts.add(map);

                      }


                    }

                    // Names are appended in filteredAccounts order, which keeps a dialog position
                    // valid as an index into both lists.
                    if (filteredAccounts != null) {

                      if (filteredAccounts.size() > 0) {


                        for (int i = 0; i < filteredAccounts.size(); i++) {

                          HashMap<String, String> map = filteredAccounts.get(i);

                          selectedName = map.get("name").toString();

                          accountNames.add(selectedName);


                        }


                      }
                    }


                    // typeNames is rebuilt only when invoice items exist; otherwise it keeps its
                    // earlier contents.
                    typeNames = new ArrayList<>();

                    if (payTypes != null) {
                      if (payTypes.size() > 0) {
                        for (int i = 0; i < payTypes.size(); i++) {
                          if (selectedCategory.equalsIgnoreCase(payTypes.get(i).get("pay_type"))) {

                            HashMap<String, String> tempmap = payTypes.get(i);

                            selectedType = tempmap.get("type").toString();

                            typeNames.add(selectedType);

                          }

                        }

                      }
                    }


                  }

                }

                // The account picker is labelled to match the category.
                modeLayout.setHint("Select Bank");


              } else if (selectedCategory.equalsIgnoreCase("VENDOR")) {

                if (StockRequestState.getInstance().getInvoiceItems() != null) {

                  if (StockRequestState.getInstance().getInvoiceItems().size() > 0) {
                    for (int i = 0; i < StockRequestState.getInstance().getInvoiceItems().size(); i++) {

                      String typedata = StockRequestState.getInstance().getInvoiceItems().get(i).get("type");

                      if (typedata.equals(selectedCategory)) {//compare with the pay type Vendor

                        HashMap<String, String> map = new HashMap<>();

                        map.put("id", StockRequestState.getInstance().getInvoiceItems().get(i).get("id"));


                        map.put("type", StockRequestState.getInstance().getInvoiceItems().get(i).get("type"));
                        map.put("name", StockRequestState.getInstance().getInvoiceItems().get(i).get("name"));


                        map.put("ac_number", StockRequestState.getInstance().getInvoiceItems().get(i).get("ac_number"));


                        map.put("ifsc_code", StockRequestState.getInstance().getInvoiceItems().get(i).get("ifsc_code"));


                        // Vendor entries also keep "parent", which bank entries do not copy.
                        map.put("parent", StockRequestState.getInstance().getInvoiceItems().get(i).get("parent"));

                        filteredAccounts.add(map);

                      }


                    }

                    if (filteredAccounts != null) {

                      if (filteredAccounts.size() > 0) {


                        for (int i = 0; i < filteredAccounts.size(); i++) {

                          HashMap<String, String> map = filteredAccounts.get(i);

                          selectedName = map.get("name").toString();

                          accountNames.add(selectedName);


                        }


                      }
                    }

                    typeNames = new ArrayList<>();

                    if (payTypes != null) {
                      if (payTypes.size() > 0) {
                        for (int i = 0; i < payTypes.size(); i++) {
                          if (selectedCategory.equalsIgnoreCase(payTypes.get(i).get("pay_type"))) {
                            HashMap<String, String> tempmap = payTypes.get(i);

                            selectedType = tempmap.get("type").toString();

                            typeNames.add(selectedType);

                          }

                        }

                      }
                    }


                  }

                }

                modeLayout.setHint("Select Vendor");

              }
              }

              // The bank type layout is not shown here; it becomes visible only after an account
              // is picked in showModeDialog.
              if (selectedCategory.toString().equals("Select Type")) {

                modeLayout.setVisibility(View.GONE);


              } else {

                modeLayout.setVisibility(View.VISIBLE);

                modeInput.setVisibility(View.VISIBLE);

                amountLayout.setVisibility(View.VISIBLE);
                transactionLayout.setVisibility(View.VISIBLE);
                remarksLayout.setVisibility(View.VISIBLE);

                modeLayout.setDefaultHintTextColor(ColorStateList.valueOf(PaymentRequestFragmentCompany.this.getResources().getColor(R.color.red)));


              }


              // The mode error shows only when the field literally reads "Select Mode"; otherwise
              // any earlier error is cleared.
              if (modeInput.getText().toString().equals("Select Mode")) {

                modeLayout.setError("Select Mode");

              } else {

                modeLayout.setError(null);
              }


            }



        });
    builder.show();

    // The dialog is not modal for this code, so the value returned is selectedCategory as it was
    // before the user chose.
    return selectedCategory;
  }

  public String showBankTypeDialog(String title, ArrayList<String> letters) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
        android.R.layout.simple_list_item_1);

    for (int i = 0; i < letters.size(); i++) {
      adapter.add(letters.get(i));
    }


    builder.setAdapter(adapter,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int position) {


            // The tapped name is looked up in payTypes, preferring the entry of the picked
            // category, since the dialog list may be a filtered subset.
            HashMap<String, String> picked = findPayType(adapter.getItem(position));
            // paymentMode takes the matched entry's "type", which equals the tapped name because
            // findPayType matches on that key.
            paymentMode = picked.get("type");

            selectedBankType = adapter.getItem(position);

            bankTypeInput.setText(selectedBankType);

            // The entry's "hint" is shown as the error text under the field; when the entry has no
            // hint, setError(null) clears it.
            bankTypeLayout.setError(picked.get("hint"));



            if (!bankTypeInput.getText().toString().equals("Select Type")) {
              // Once a real type is chosen, focus moves on to the amount, the next required input.
              amountInput.requestFocus();
              bankTypeLayout.setDefaultHintTextColor(ColorStateList.valueOf(PaymentRequestFragmentCompany.this.getResources().getColor(R.color.dialler_success_disabled)));
            }
          }
        });
    builder.show();


    // Returns paymentMode before the user taps, so the value is the earlier selection.
    return paymentMode;
  }




  public String showModeDialog(String title, ArrayList<String> letters) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
        android.R.layout.simple_list_item_1);

    for (int i = 0; i < letters.size(); i++) {
      adapter.add(letters.get(i));
    }


    builder.setAdapter(adapter,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int position) {

            selectedModeName = adapter.getItem(position);

            // The position indexes filteredAccounts directly, which relies on accountNames being
            // built from it in the same order.
            selectedId = filteredAccounts.get(position).get("id");
            Log.d("nameidvalue",selectedId+"");

            // Picking an account reveals the remaining fields, including the bank type field that
            // showTypeDialog leaves hidden.
            bankTypeInput.setVisibility(View.VISIBLE);

            amountLayout.setVisibility(View.VISIBLE);
            transactionLayout.setVisibility(View.VISIBLE);
            remarksLayout.setVisibility(View.VISIBLE);

            modeInput.setText(selectedModeName);

            bankTypeLayout.setVisibility(View.VISIBLE);

            // Until a payment type is chosen, the bank type field is flagged with an error.
            if (bankTypeInput.getText().toString().equals("Select Type")) {

              bankTypeLayout.setError("Select Type");


            } else {


              bankTypeLayout.setHint("Select Mode");


              bankTypeLayout.setError(null);

              bankTypeLayout.setDefaultHintTextColor(ColorStateList.valueOf(PaymentRequestFragmentCompany.this.getResources().getColor(R.color.red)));


              modeLayout.setDefaultHintTextColor(ColorStateList.valueOf(PaymentRequestFragmentCompany.this.getResources().getColor(R.color.dialler_success_disabled)));


            }



            modeLayout.setError(null);



          }

        });
    builder.show();


    // Like the other dialogs, this returns before the user picks, so it gives the earlier
    // selectedId.
    return selectedId;
  }







  /**
   * Fetches the scrolling notification shown on this page.
   **/


  public void loadScrollingNotification() {
    // Resets the shared message text; the reply's message is read into a local object and never
    // stored here.
    message = new String();

    HashMap<String, String> map = new HashMap<String, String>();

    map.put("type", "scrolling_notification");
    map.put("userid", sessionStore.getString("userid"));
    map.put("admin_id", "10001");
    map.put("token", sessionStore.getString("token"));
    // An absent device id is sent as an empty string.
    map.put("deviceid", AppUtils.deviceId == null ? "" : AppUtils.deviceId);
    map.put("eDevice", "ANDROID");

    map.put("appversion", "1.0.6");
    map.put("appversioncode", AppUtils.appVersionCode);
    map.put("roleid", sessionStore.getString("roleid"));
    // The page and title fields let the server choose the banner for this screen.
    map.put("page", "paymentrequest");
    map.put("pageTitle", "Accounts");
    map.put("network1", sessionStore.getString("network1"));
    map.put("network2", sessionStore.getString("network2"));
    map.put("networktype", sessionStore.getString("networktype"));



    Call<Object> call = RestClient.getClient().create(ApiService.class).getResponse(map);


    call.enqueue(new Callback<Object>() {
      @Override
      public void onResponse(Call<Object> call, Response<Object> response) {


        scrollingResponse = new String();

        Object object = response.body();

        scrollingResponse = RestClient.getGson().toJson(object);

        String Action = AppUtils.getJsonValue("Action", scrollingResponse);
        String scrolling = AppUtils.getJsonValue("scrolling", scrollingResponse);


        Log.d("scrolling", scrollingResponse + "");

        // Banner visibility follows "scrolling" only; styling below is applied only when "Action"
        // is "1".
        if (scrolling.equals("1")) {

          scrollingCard.setVisibility(View.VISIBLE);
        } else {

          scrollingCard.setVisibility(View.GONE);

        }

        if (Action.equals("1")) {

          try {

            // This local name hides the message field; only the banner is changed.
            JSONObject message = AppUtils.getJsonObject("message", scrollingResponse);

            Log.d("Messa", message.toString());


            scrollingText.setText(message.getString("Text"));//messageText
            // The colors are parsed with Color.parseColor, which throws IllegalArgumentException,
            // not JSONException, on a malformed value. The catch below handles both.
            scrollingText.setTextColor(Color.parseColor(message.getString("Fontcolor")));//fontColor

            // FontSize is parsed as a float in scaled pixels; a non-numeric value throws
            // NumberFormatException, an IllegalArgumentException, so the catch handles it.
            scrollingText.setTextSize(Float.parseFloat(message.getString("FontSize")));
            scrollingLayout.setBackgroundColor(Color.parseColor(message.getString("Color")));//panelColor

            // Text of 45 or more characters scrolls as a marquee (for example, 50 characters
            // scroll while 20 stay still); setSelected(true) is what starts the marquee.
            if (scrollingText.length() >= 45) {


              scrollingText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
              scrollingText.setSelected(true);
              scrollingText.setSingleLine(true);

              // A repeat limit of -1 makes the marquee loop forever.
              scrollingText.setMarqueeRepeatLimit(-1);

            } else {

              // Short text stays still on a single line with the marquee turned off.
              scrollingText.setHorizontallyScrolling(false);
              scrollingText.setSelected(false);
              scrollingText.setSingleLine(true);
              scrollingText.setMarqueeRepeatLimit(0);


            }

          } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
          }


        }
      }

      // A failed request leaves the banner at its layout default.
      @Override
      public void onFailure(Call<Object> call, Throwable t) {

      }
    });


  }

  public void showAlert() {

    // A new MessageDialog is built on every call; the text goes in the title and the body is left
    // empty.
    messageDialog = new MessageDialog(this);


    messageDialog.setTitle(message);
    messageDialog.setMessage("");
    messageDialog.setButtonText("OK");
    messageDialog.setCallback(new DialogCallback() {
      @Override
      public void onConfirm() {

        messageDialog.dismiss();

      }
    });
    messageDialog.show();

  }




  public void showOkDialog() {

    // Uses the shared ProgressDialogHelper instance, which is also the one the OK button
    // dismisses.
    ProgressDialogHelper.getInstance().showAlert(this, message, "", "Ok", new OkCallback() {
      @Override
      public void onOk() {
        ProgressDialogHelper.getInstance().dismiss();
      }
    });


  }


  /**
   * Clears the inline error of the layout that owns the watched field; the view passed in decides
   * which layout is touched.
   */
  private class ErrorClearingWatcher implements TextWatcher {


    private View view;

    private ErrorClearingWatcher(View view) {
      this.view = view;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

      // Only non-empty text clears the error; clearing the field does not bring the error back,
      // which only the proceed check does, and only for amount.
      if (s.toString().length() > 0) {
        switch (view.getId()) {
          case R.id.amount:
            try {

              amountLayout.setError(null);

            } catch (Exception e) {

              e.printStackTrace();

            }

            break;




          case R.id.transactionid:
            try {

              transactionLayout.setError(null);

            } catch (Exception e) {

              e.printStackTrace();

            }

            break;
        }
      }
    }

  }
}
