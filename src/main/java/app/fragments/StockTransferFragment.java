/*
 * Sends a stock transfer to one retailer. onCreateView reads the retailer from the host activity's
 * intent, fills the header texts and the user's balance from the session, and sets up the type
 * picker and the apply button. A tap with a stock value disables the button and calls
 * submitTransfer, which posts the form together with session values through RestClient. Either
 * reply enables the button again. On Action "1" the form is cleared and the new balance is stored
 * in the session, and then the reply's message is shown. The message field carries that text from
 * the callback to showMessageDialog.
 */
package app.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;

import callback.ApiService;
import listeners.DialogCallback;
import retrofit2.Callback;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import retrofit2.Call;
import retrofit2.Response;
import summaryCard.MessageDialog;

/**
 * Stock transfer to one retailer, shown inside StockFirebase. The retailer comes from the host's
 * intent, under the same extras the stock transfer notification gives StocktransferSeperateActivity
 * (retailerid, retname, ret_balance, parent_balance, ret_outstanding).
 */
public class StockTransferFragment extends Fragment {
    SessionManager session;
    Edittext_ipay typeInput, stockInput, remarksInput;
    CheckBox collectionCheckBox;
    Button_ipay applyButton;
    FontTextView retailerText, retailerBalanceText, parentBalanceText, outstandingText, balanceText;
    ArrayList<String> typeOptions;
    /**
     * Starts empty, so a missing "retailerid" extra sends an empty touserid and not null.
     */
    String retailerId = "";
    /**
     * Set in onResponse just before showMessageDialog reads it.
     */
    String message;

    public StockTransferFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_transfer, container, false);
        session = new SessionManager(getActivity());
        typeInput = (Edittext_ipay) view.findViewById(R.id.servicestatus);
        stockInput = (Edittext_ipay) view.findViewById(R.id.stockvaluelayout);
        remarksInput = (Edittext_ipay) view.findViewById(R.id.remarksstocklayout);
        collectionCheckBox = (CheckBox) view.findViewById(R.id.collectioncheckbox);
        applyButton = (Button_ipay) view.findViewById(R.id.btn_applystockseperate);
        retailerText = (FontTextView) view.findViewById(R.id.stockbalance);
        retailerBalanceText = (FontTextView) view.findViewById(R.id.current_bal);
        parentBalanceText = (FontTextView) view.findViewById(R.id.parentbalance);
        outstandingText = (FontTextView) view.findViewById(R.id.outstandingbalance);
        balanceText = (FontTextView) view.findViewById(R.id.bal_title);

        // Only two request types are offered. The first, TOPUP, is put in the field at once, so it
        // is what gets sent if the picker is never opened.
        typeOptions = new ArrayList<>();
        typeOptions.add("TOPUP");
        typeOptions.add("REVERSAL");
        typeInput.setText(typeOptions.get(0));
        typeInput.setOnClickListener(v -> showTypePicker());

        Intent intent = getActivity().getIntent();
        if (intent.getStringExtra("retailerid") != null) {
            retailerId = intent.getStringExtra("retailerid");
        }
        // For example, name "Shop A" and id "42" show "Retailer : Shop A (42)". A missing name
        // leaves the name part of the text empty.
        retailerText.setText("Retailer : " + textOf(intent.getStringExtra("retname")) + " (" + retailerId + ")");
        retailerBalanceText.setText("Retailer Balance : \u20B9" + textOf(intent.getStringExtra("ret_balance")));
        // The parent balance and outstanding rows are hidden when their extras are missing or
        // empty, while the two retailer rows always show.
        showOrHide(parentBalanceText, "Your Current Balance : \u20B9", intent.getStringExtra("parent_balance"));
        showOrHide(outstandingText, "Retailer Outstanding Balance : \u20B9", intent.getStringExtra("ret_outstanding"));
        balanceText.setText("\u20B9" + session.getString("balance"));

        applyButton.setOnClickListener(v -> {
            // Only an empty stock value is rejected here; any other text is sent as typed.
            if (stockInput.getText().toString().equals("")) {
                Toast.makeText(getActivity(), "Enter Stock", Toast.LENGTH_SHORT).show();
            } else {
                // Disabled until the reply, so a second tap cannot send the transfer twice.
                applyButton.setEnabled(false);
                submitTransfer();
            }
        });
        applyColors();
        return view;
    }

    /**
     * Turns a missing extra into an empty string, so the labels never show "null".
     */
    private static String textOf(String value) {
        return value == null ? "" : value;
    }

    /**
     * Hides the row for a null or empty value; otherwise it shows the label followed by the value.
     */
    private void showOrHide(FontTextView view, String label, String value) {
        if (value == null || value.equals("")) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(label + value);
        }
    }

    /**
     * Lists the types in a dialog. Picking one writes it into the type field and moves focus to
     * the stock field for the next input.
     */
    void showTypePicker() {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, typeOptions);
        new AlertDialog.Builder(getActivity()).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                typeInput.setText(adapter.getItem(which));
                stockInput.requestFocus();
            }
        }).show();
    }

    /**
     * Expects the apply button to be already disabled; both callbacks enable it again. The whole
     * form goes as one map of key-value pairs through ApiService.getResponse.
     */
    public void submitTransfer() {
        ProgressDialogHelper.getInstance().show(getActivity(), "Please Wait", "While Processing");
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "StockTransfer");
        map.put("eDevice", "ANDROID");
        map.put("parentid", session.getString("parent"));
        map.put("touserid", retailerId);
        map.put("userid", session.getString("userid"));
        // The stock value is sent under both "stock" and "amount".
        map.put("stock", stockInput.getText().toString());
        map.put("amount", stockInput.getText().toString());
        map.put("admin_id", "10001");
        // A random request id, as the separate stock transfer screen sends.
        map.put("dummy", String.valueOf((long) ((Math.random() * 100000) + 3333300000L)));
        // The collection box is sent as "1" when checked and "0" otherwise.
        map.put("paycollection", collectionCheckBox.isChecked() ? "1" : "0");
        map.put("requesttype", typeInput.getText().toString());
        map.put("token", session.getString("token"));
        map.put("roleid", session.getString("roleid"));
        map.put("remarks", remarksInput.getText().toString());
        map.put("appversion", "1.0.6");
        map.put("appversioncode", AppUtils.appVersionCode);
        map.put("network1", session.getString("network1"));
        map.put("network2", session.getString("network2"));
        map.put("networktype", session.getString("networktype"));

        // Retrofit runs the call in the background and delivers both callbacks on the main thread,
        // so the views can be changed directly here.
        RestClient.getClient().create(ApiService.class).getResponse(map).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A failed call enables the button again and closes the progress dialog, but shows
                // no message.
                applyButton.setEnabled(true);
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    applyButton.setEnabled(true);
                    // The untyped body is turned back into JSON text so AppUtils.getJsonValue can
                    // read its fields by name.
                    String body = RestClient.getGson().toJson(response.body());
                    Log.d("stocktransfer", "" + body);
                    message = AppUtils.getJsonValue("message", body);
                    // Only Action "1" clears the form and updates the balance, both in the session
                    // and in the header. Every reply, successful or not, then shows its message.
                    if (AppUtils.getJsonValue("Action", body).equals("1")) {
                        stockInput.setText("");
                        remarksInput.setText("");
                        collectionCheckBox.setChecked(false);
                        session.putString("balance", AppUtils.getJsonValue("balance", body));
                        balanceText.setText("\u20B9" + session.getString("balance"));
                    }
                    showMessageDialog();
                } catch (Exception e) {
                    // Any error while reading the reply is logged. The progress dialog and the
                    // button were already restored at the top of the try block.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the saved reply text in a one-button dialog whose button only closes the dialog.
     */
    public void showMessageDialog() {
        final MessageDialog messageDialog = new MessageDialog(getActivity());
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
     * The font colour is applied to the button and the three inputs unless it is empty or
     * "#ffffff". The theme colour, when present, paints the button background. Any exception, such
     * as an unparsable colour, is logged and skips the colouring steps after it.
     */
    void applyColors() {
        String colorCode = session.getString("color");
        String fontColor = session.getString("fontcolor");
        try {
            if (fontColor.length() > 0 && !fontColor.equals("#ffffff")) {
                applyButton.setTextColor(Color.parseColor(fontColor));
                typeInput.setTextColor(Color.parseColor(fontColor));
                stockInput.setTextColor(Color.parseColor(fontColor));
                remarksInput.setTextColor(Color.parseColor(fontColor));
            }
            if (colorCode.length() > 0) {
                applyButton.setBackgroundColor(Color.parseColor(colorCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
