/*
 * Builds a report menu screen: it inflates the layout, puts a right arrow on each report label,
 * and wires each row to start a specific report activity with intent extras such as "servicetype".
 * A picker dialog fills the service-type field, and the apply button maps that text to a
 * destination activity. Theme colors are read from the session in onCreateView before
 * applyThemeColors runs, because that method styles the views from those two fields. The
 * transaction-history row asks the server for categories, stores them in StockRequestState and
 * then opens the history screen; a server error is shown by showErrorDialog through the shared
 * errorMessage field.
 */
package app.report;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.talreza.AccountStatementActivity;
import com.talreza.Aeps.AepsReportDupActiviity;
import com.talreza.AepsReportActivity;
import com.talreza.BookingReportActivity;
import com.talreza.CollectionActivity;
import com.talreza.Common.RestClient;
import com.talreza.CreditLimitReportActivity;
import com.talreza.DirectPurchaseReportActivity;
import com.talreza.MyComplaintsActivity;
import com.talreza.PaymentGatewayHistoryActivity;
import com.talreza.PaymentHistoryActivity;
import com.talreza.PurchaseReportActivity;
import com.talreza.R;
import com.talreza.StockTransferHistoryActivity;
import com.talreza.Transactionhistory;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.Views.FontTextView;
import com.talreza.creditstock.MarkAsCreditReport;

import callback.ApiService;
import retrofit2.Response;
import listeners.DialogCallback;
import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;
import summaryCard.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.content.res.AppCompatResources;
import com.google.gson.reflect.TypeToken;
import retrofit2.Call;
import retrofit2.Callback;

public class RechargeReportFragment extends Fragment {

    SessionManager prefs;
    /**
     * Category names from the last successful categories response. fetchCategories replaces this
     * list on each response and passes it to StockRequestState.setSelectedNames.
     */
    ArrayList<String> categoryNames = new ArrayList<>();
    /**
     * One map per service-type object across all categories, in response order and not grouped by
     * category. It is rebuilt on each response.
     */
    ArrayList<HashMap<String, String>> serviceTypeMaps = new ArrayList<>();
    /**
     * Set in fetchCategories' response callback. errorMessage is read by showErrorDialog, so it
     * must be assigned before that dialog is shown.
     */
    String responseBody, errorMessage;
    MessageDialog messageDialog;
    ImageView depositHistoryButton;
    FontTextView transactionHistoryLabel;
    FontTextView bookingLabel;
    FontTextView purchaseReportLabel;
    FontTextView stockTransferLabel;
    FontTextView toolbarTitle;
    Toolbar toolbar;
    /**
     * Read from the "color" and "fontcolor" session keys in onCreateView. They must be set before
     * applyThemeColors runs, which is why that call comes last in onCreateView.
     */
    String primaryColor, fontColor;
    FontTextView dailyReportLabel;
    FontTextView accountStatementLabel;
    FontTextView paymentGatewayLabel;
    Button_ipay applyButton;

    FontTextView complaintsLabel;
    LinearLayout stockTransferLayout;

    LinearLayout paymentGatewayLayout;

    LinearLayout transactionHistoryLayout;

    LinearLayout dailyReportLayout;
    LinearLayout bookingLayout;
    LinearLayout creditReportLayout;

    LinearLayout aepsLayout;
    LinearLayout aepsReportLayout;

    LinearLayout markCreditReportLayout;

    LinearLayout prepaidLayout;
    LinearLayout postpaidLayout;
    LinearLayout collectionLayout;
    LinearLayout paymentLayout;

    FontTextView collectionLabel;

    FontTextView markCreditText;
    FontTextView paymentText;

    LinearLayout accountStatementLayout;


    LinearLayout complaintsLayout;

    FontTextView directPurchaseText;

    LinearLayout purchaseReportLayout;


    LinearLayout directPurchaseLayout;


    FontTextView postpaidText;

    FontTextView prepaidText;

    ArrayList<Object> pendingItems = new ArrayList<>();
    /**
     * Set only when an entry is picked in showServiceDialog, together with the field's text. The
     * apply button sends it as the "servicetype" extra, so the extra matches the text it tests.
     */
    String selectedServiceType;
    Edittext_ipay serviceTypeInput;
    /**
     * The choices offered by the service-type picker. The apply button compares the picked text
     * against these exact strings, so renaming one here also needs the matching branch to change.
     */
    ArrayList<String> serviceTypes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.rechargereport, container, false);
        // Every lookup and listener below runs inside this try. If any step throws, the later
        // listeners are not attached, but the inflated view is still returned.
        try {


            toolbar = (Toolbar) v.findViewById(R.id.toolbar);

            applyButton = (Button_ipay) v.findViewById(R.id.btn_apply);
            prefs = new SessionManager(getContext());
            toolbarTitle = (FontTextView) v.findViewById(R.id.toolbar_title);
            depositHistoryButton = (ImageView) v.findViewById(R.id.deposit_history);


            transactionHistoryLabel = (FontTextView) v.findViewById(R.id.transaction_history);
            transactionHistoryLayout = (LinearLayout) v.findViewById(R.id.transactionHistorylayout);
            // The deposit button is hidden, although a click listener is attached to it further
            // down.
            depositHistoryButton.setVisibility(View.GONE);
            prepaidText = v.findViewById(R.id.Prepaid);
            postpaidText = v.findViewById(R.id.postpaid);
            paymentText = v.findViewById(R.id.payment);
            collectionLabel = v.findViewById(R.id.collection);

            complaintsLabel = v.findViewById(R.id.myComplaints);
            stockTransferLabel = v.findViewById(R.id.stockTransfer);
            paymentGatewayLabel = v.findViewById(R.id.paymentGatewayReport);
            dailyReportLabel = v.findViewById(R.id.dailyReport);
            bookingLabel = v.findViewById(R.id.booking);
            aepsLayout = (LinearLayout) v.findViewById(R.id.aepslayout);
            aepsReportLayout = (LinearLayout) v.findViewById(R.id.aepsreportlayout);
            bookingLayout = (LinearLayout) v.findViewById(R.id.bookinglayout);
            creditReportLayout = (LinearLayout) v.findViewById(R.id.creditreportlayout);

            prepaidLayout = (LinearLayout) v.findViewById(R.id.prepaidlayout);
            postpaidLayout = (LinearLayout) v.findViewById(R.id.postpaidlayout);
            paymentLayout = (LinearLayout) v.findViewById(R.id.paymentlayout);
            markCreditReportLayout = (LinearLayout) v.findViewById(R.id.markcreditreportlayout);
            markCreditText = v.findViewById(R.id.markascreditreport);

            collectionLayout = (LinearLayout) v.findViewById(R.id.collectionlayout);

            complaintsLayout = (LinearLayout) v.findViewById(R.id.myComplaintslayout);
            stockTransferLayout = (LinearLayout) v.findViewById(R.id.stockTransferlayout);
            paymentGatewayLayout = (LinearLayout) v.findViewById(R.id.paymentGatewayReportlayout);
            dailyReportLayout = (LinearLayout) v.findViewById(R.id.dailyreportlayout);

            purchaseReportLabel = v.findViewById(R.id.purchaseReport);
            purchaseReportLayout = (LinearLayout) v.findViewById(R.id.purchaseReportlayout);

            directPurchaseLayout = (LinearLayout) v.findViewById(R.id.directpurchasereport);
            directPurchaseText = v.findViewById(R.id.directpurchasereporttext);

            accountStatementLabel = v.findViewById(R.id.accountStatement);
            accountStatementLayout = (LinearLayout) v.findViewById(R.id.accountStatementlayout);


            // Puts the arrow drawable at the end (right) slot of each report label. Each call gets
            // its own drawable from AppCompatResources.
            prepaidText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right), null);
            postpaidText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right), null);
            paymentText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right), null);
            collectionLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right), null);
            complaintsLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right), null);
            stockTransferLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right), null);
            paymentGatewayLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right), null);
            dailyReportLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right), null);
            purchaseReportLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right), null);
            transactionHistoryLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right), null);
            accountStatementLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right), null);
            bookingLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right), null);
            directPurchaseText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right), null);
            markCreditText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right), null);


            // Show the stock transfer report only when that entry is in the sales list
            try {
                // Both the null check and the length check must pass before the list is scanned.
                // Each entry needs a "name" key, because getString throws JSONException when it is
                // missing; that exception ends the scan and is caught below.
                if (StockRequestState.getInstance().getSalesList() != null) {
                    if (StockRequestState.getInstance().getSalesList().length() > 0) {

                        JSONArray salesList = StockRequestState.getInstance().getSalesList();
                        if (salesList.length() > 0) {
                            for (int i = 0; i < salesList.length(); i++) {
                                JSONObject obj = salesList.getJSONObject(i);

                                // When no entry matches, the row's visibility stays as the layout
                                // sets it.
                                if (obj.getString("name").equals("Stock Transfer")) {
                                    stockTransferLayout.setVisibility(View.VISIBLE);
                                }

                            }
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            accountStatementLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "servicetype1" carries the label's displayed text, so the statement screen
                    // receives the same wording the user tapped.
                    Intent in = new Intent(getActivity(), AccountStatementActivity.class);
                    in.putExtra("servicetype", "StatementReport");
                    in.putExtra("servicetype1", accountStatementLabel.getText().toString());
                    startActivity(in);
                }
            });

            directPurchaseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });


            aepsLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent in = new Intent(getActivity(), AepsReportActivity.class);
                    // Starts the AEPS report with FLAG_ACTIVITY_NEW_TASK, unlike most rows here,
                    // which use plain intents.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                }
            });

            aepsReportLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent in = new Intent(getActivity(), AepsReportDupActiviity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                }
            });

            markCreditReportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(getActivity(), MarkAsCreditReport.class);
                    startActivity(in);
                }
            });


            creditReportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(getActivity(), CreditLimitReportActivity.class);
                    startActivity(in);
                }
            });

            depositHistoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty "servicetype" extra is sent, the same as the payment row further
                    // down.
                    startActivity(new Intent(getActivity(), PaymentHistoryActivity.class).putExtra("servicetype", ""));

                }
            });

            // Stored here for applyThemeColors. The toolbar and apply button are also tinted
            // directly in the block below.
            primaryColor = prefs.getString("color");
            fontColor = prefs.getString("fontcolor");

            try {
                String color = prefs.getString("color");
                // An empty color leaves the default styling. A malformed string makes
                // Color.parseColor throw IllegalArgumentException, which the catch below absorbs;
                // in that case neither the toolbar nor the button is tinted.
                if (color.length() > 0) {
                    toolbar.setBackgroundColor((Color.parseColor(color)));
                    applyButton.setBackgroundColor(Color.parseColor(color));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The order here is the order in which the picker lists the entries.
            serviceTypes = new ArrayList<String>();
            serviceTypes.add("PREPAID");
            serviceTypes.add("POSTPAID");
            serviceTypes.add("PAYMENT");
            serviceTypes.add("COLLECTION");
            serviceTypes.add("MY COMPLAINTS");
            serviceTypes.add("STOCK TRANSFER HISTORY");
            serviceTypes.add("PAYMENT GATEWAY HISTORY");

            serviceTypeInput = (Edittext_ipay) v.findViewById(R.id.service_type);
            serviceTypeInput.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String title = "";
                    // showServiceDialog builds its list only from serviceTypes, so the empty title
                    // is not shown anywhere.
                    showServiceDialog(title, serviceTypes);
                }
            });
            serviceTypeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_black), null);


            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Routing depends on the visible field text. An empty field shows a toast and
                    // starts nothing. "MY COMPLAINTS", "PAYMENT", "STOCK TRANSFER HISTORY" and
                    // "PAYMENT GATEWAY HISTORY" each go to their own screen. Anything else goes to
                    // the transaction history.
                    if (serviceTypeInput.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "Select Type", Toast.LENGTH_SHORT).show();
                    } else {

                        if (serviceTypeInput.getText().toString().equals("MY COMPLAINTS")) {
                            Intent in = new Intent(getActivity(), MyComplaintsActivity.class);
                            startActivity(in.putExtra("servicetype", selectedServiceType));

                        } else if (serviceTypeInput.getText().toString().equals("PAYMENT")) {
                            Intent in = new Intent(getActivity(), PaymentHistoryActivity.class);
                            startActivity(in.putExtra("servicetype", selectedServiceType));

                        } else if (serviceTypeInput.getText().toString().equals("STOCK TRANSFER HISTORY")) {
                            Intent in = new Intent(getActivity(), StockTransferHistoryActivity.class);
                            startActivity(in.putExtra("servicetype", selectedServiceType));

                        } else if (serviceTypeInput.getText().toString().equals("PAYMENT GATEWAY HISTORY")) {
                            Intent in = new Intent(getActivity(), PaymentGatewayHistoryActivity.class);
                            startActivity(in.putExtra("servicetype", selectedServiceType));

                        } else {
                            // Used for PREPAID, POSTPAID and COLLECTION. The history screen gets
                            // the picked type and "notification" set to "no", unlike the "yes"
                            // that fetchCategories sends.
                            Intent in = new Intent(getActivity(), Transactionhistory.class);
                            in.putExtra("servicetype", selectedServiceType);
                            in.putExtra("notification", "no");
                            startActivity(in);
                        }


                    }
                }
            });

            complaintsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row sends a fixed "servicetype" value that matches the picker string, so
                    // the complaints screen gets the same extra whichever way it is opened.
                    startActivity(new Intent(getActivity(), MyComplaintsActivity.class).putExtra("servicetype", "MY COMPLAINTS"));
                }
            });

            stockTransferLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same fixed strings as the picker path, plus "notification" set to
                    // "no".
                    startActivity(new Intent(getActivity(), StockTransferHistoryActivity.class).putExtra("servicetype", "STOCK TRANSFER HISTORY").putExtra("notification", "no"));
                }
            });

            paymentGatewayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), PaymentGatewayHistoryActivity.class).putExtra("servicetype", "PAYMENT GATEWAY HISTORY"));
                }
            });

            prepaidLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The prepaid and postpaid rows send a fixed type code in "servicetype" and
                    // the label's displayed text in "servicetype1".
                    Intent in = new Intent(getActivity(), Transactionhistory.class);
                    in.putExtra("servicetype", "PREPAID");
                    in.putExtra("notification", "no");
                    in.putExtra("servicetype1", prepaidText.getText().toString());
                    startActivity(in);
                }
            });

            postpaidLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(getActivity(), Transactionhistory.class);
                    in.putExtra("servicetype", "POSTPAID");
                    in.putExtra("notification", "no");
                    in.putExtra("servicetype1", postpaidText.getText().toString());
                    startActivity(in);
                }
            });
            paymentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), PaymentHistoryActivity.class).putExtra("servicetype", ""));
                }
            });

            collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The collection row opens CollectionActivity, while picking "COLLECTION" in
                    // the picker goes to Transactionhistory instead.
                    Intent in = new Intent(getActivity(), CollectionActivity.class);
                    in.putExtra("servicetype", "CollectionReport");
                    in.putExtra("servicetype1", collectionLabel.getText().toString());
                    startActivity(in);
                }
            });
            transactionHistoryLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Instead of starting an activity directly, this row waits for the server: the
                    // history screen opens only after fetchCategories gets a response whose Action
                    // is "1".
                    fetchCategories();
                }
            });

            // setOnClickListener replaces the listener set on this layout earlier, so this is the
            // handler that runs.
            directPurchaseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(getActivity(), DirectPurchaseReportActivity.class);
                    in.putExtra("servicetype", "PurchaseReport");
                    startActivity(in);
                }
            });


            purchaseReportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(getActivity(), PurchaseReportActivity.class);
                    in.putExtra("servicetype", "PurchaseReport");
                    startActivity(in);
                }
            });

            bookingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(getActivity(), BookingReportActivity.class);
                    in.putExtra("servicetype", "Bus");
                    startActivity(in);
                }
            });

            // Runs after every view lookup and after the two color fields are read, because
            // applyThemeColors uses both.
            applyThemeColors();

        } catch (Exception err) {
            err.printStackTrace();
        }

        // The view is returned even when setup threw partway through.
        return v;
    }

    /**
     * Styles text and the toolbar from fontColor and primaryColor. Any exception, such as
     * Color.parseColor rejecting a malformed string, is caught silently, and the remaining steps
     * are skipped.
     */
    void applyThemeColors() {
        try {

                Log.d("Color", primaryColor);

                if (fontColor.length() > 0) {
                    if (fontColor != null) {

                        // A white font color would not show on the light rows, so all labels turn
                        // black instead. In this branch the toolbar title and apply button keep
                        // their default colors. For example, "#ffffff" gives black labels, while
                        // "#333333" gives "#333333" on every label, the title and the button.
                        if (fontColor.equals("#ffffff")) {

                            serviceTypeInput.setTextColor(Color.parseColor("#000000"));
                            prepaidText.setTextColor(Color.parseColor("#000000"));
                            postpaidText.setTextColor(Color.parseColor("#000000"));
                            paymentText.setTextColor(Color.parseColor("#000000"));
                            collectionLabel.setTextColor(Color.parseColor("#000000"));
                            complaintsLabel.setTextColor(Color.parseColor("#000000"));
                            stockTransferLabel.setTextColor(Color.parseColor("#000000"));
                            paymentGatewayLabel.setTextColor(Color.parseColor("#000000"));
                            dailyReportLabel.setTextColor(Color.parseColor("#000000"));
                            transactionHistoryLabel.setTextColor(Color.parseColor("#000000"));
                            purchaseReportLabel.setTextColor(Color.parseColor("#000000"));
                            accountStatementLabel.setTextColor(Color.parseColor("#000000"));
                            bookingLabel.setTextColor(Color.parseColor("#000000"));
                        } else {
                            toolbarTitle.setTextColor(Color.parseColor(fontColor));
                            serviceTypeInput.setTextColor(Color.parseColor(fontColor));
                            toolbarTitle.setTextColor(Color.parseColor(fontColor));
                            serviceTypeInput.setTextColor(Color.parseColor(fontColor));
                            applyButton.setTextColor(Color.parseColor(fontColor));
                            // The button background is set from primaryColor here, so a malformed
                            // primary color stops styling at this point and the labels below keep
                            // their old colors.
                            applyButton.setBackgroundColor(Color.parseColor(primaryColor));


                            prepaidText.setTextColor(Color.parseColor(fontColor));
                            postpaidText.setTextColor(Color.parseColor(fontColor));
                            paymentText.setTextColor(Color.parseColor(fontColor));
                            collectionLabel.setTextColor(Color.parseColor(fontColor));
                            complaintsLabel.setTextColor(Color.parseColor(fontColor));
                            stockTransferLabel.setTextColor(Color.parseColor(fontColor));
                            paymentGatewayLabel.setTextColor(Color.parseColor(fontColor));
                            dailyReportLabel.setTextColor(Color.parseColor(fontColor));
                            transactionHistoryLabel.setTextColor(Color.parseColor(fontColor));
                            purchaseReportLabel.setTextColor(Color.parseColor(fontColor));
                            accountStatementLabel.setTextColor(Color.parseColor(fontColor));
                            bookingLabel.setTextColor(Color.parseColor(fontColor));

                        }

                    }
                }

              // An all-white primary "#ffffffff" falls back to the app's colorPrimary resource,
              // and an empty string leaves the toolbar alone. Any other value is parsed, for
              // example "#1565c0" gives that blue.
              if (primaryColor.equals("#ffffffff")) {
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            } else if (primaryColor.equals("")) {

            } else {
                toolbar.setBackgroundColor((Color.parseColor(primaryColor)));
            }



        } catch (Exception e) {

        }
    }

    /**
     * Shows a non-blocking list dialog of the given strings. A pick is delivered later through the
     * listener, so the returned value is what selectedServiceType held when the dialog opened, not
     * the new choice.
     */
    public String showServiceDialog(String title, ArrayList<String> array) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);

        for (int i = 0; i < array.size(); i++) {
            String value = array.get(i);


            adapter.add(value);

        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores the pick in both the field and selectedServiceType, which keeps the apply
                // button's text test and its extra the same.
                selectedServiceType = adapter.getItem(which);
                serviceTypeInput.setText(selectedServiceType);
            }
        });
        builder.show();
        return selectedServiceType;
    }

    /**
     * Shows errorMessage in a one-button dialog. Each call creates a new MessageDialog and stores
     * it in messageDialog, which the confirm callback then dismisses.
     */
    public void showErrorDialog() {
        messageDialog = new MessageDialog(getContext());
        messageDialog.setTitle("Oops");
        messageDialog.setMessage(errorMessage);
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });

        messageDialog.show();

    }

    // Loads the report categories and their service types, then opens the transaction history
    public void fetchCategories() {

        // Dismissed in both onFailure and onResponse, so the progress dialog closes on either
        // outcome.
        ProgressDialogHelper.getInstance().show(getContext(), "Please Wait", "While Processing");

        // Request parameters. The user, role, token and network values are read from the session
        // on each call, so a changed session is picked up the next time the row is tapped.
        HashMap<String, String> stringModelMap = new HashMap<String, String>();
        stringModelMap.put("type", "categories");
        stringModelMap.put("category", "");
        stringModelMap.put("userid", prefs.getString("userid"));
        stringModelMap.put("eDevice", "ANDROID");
        stringModelMap.put("admin_id", "10001");
        stringModelMap.put("roleid", prefs.getString("roleid"));
        stringModelMap.put("token", prefs.getString("token"));
        stringModelMap.put("network1", prefs.getString("network1"));
        stringModelMap.put("network2", prefs.getString("network2"));
        stringModelMap.put("networktype", prefs.getString("networktype"));


        ApiService apiService = RestClient.getClient().create(ApiService.class);

        Call<Object> call = apiService.getResponse(stringModelMap);
        // enqueue runs the request in the background, and Retrofit delivers the callbacks on
        // Android's main thread, which lets them touch views and start activities.
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable err) {
                // On a network failure only the progress dialog closes; no message is shown and no
                // screen opens.
                ProgressDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    errorMessage = new String();
                    // The response body is turned back into JSON text, so that AppUtils can read
                    // fields from it by name.
                    responseBody = RestClient.getGson().toJson(response.body());

                    // Both lists are replaced before parsing, so each response starts empty and
                    // earlier results do not carry over.
                    serviceTypeMaps = new ArrayList<HashMap<String, String>>();
                    categoryNames = new ArrayList<String>();

                    // Only Action "1" counts as success; any other value shows the server's
                    // "message" in the error dialog.
                    if (AppUtils.getJsonValue("Action", responseBody).equals("1")) {
                        JSONArray responseArray = AppUtils.getJsonArray("data", responseBody);

                        for (int i = 0; i < responseArray.length(); i++) {

                            try {
                                JSONObject currentCategories = responseArray.getJSONObject(i);

                                // The name is added before "servicetype" is read. So a category
                                // without that array still keeps its name, adds no maps, and the
                                // JSONException only skips the rest of that category.
                                categoryNames.add(currentCategories.getString("category"));


                                JSONArray serviceTypes = currentCategories.getJSONArray("servicetype");
                                HashMap<String, String> priceMap = new HashMap<String, String>();

                                // Service types from all categories go into one flat list. For
                                // example, two categories with 2 and 3 service types give 2 names
                                // and 5 maps.
                                for (int i1 = 0; i1 < serviceTypes.length(); i1++) {

                                    JSONObject nextService = serviceTypes.getJSONObject(i1);

                                    // Gson turns each service object into a map through its JSON
                                    // text, keeping whatever keys the server sent.
                                    HashMap next = (HashMap) RestClient.getGson().fromJson(nextService.toString(), new TypeToken<HashMap<String, Object>>() {
                                    }.getType());

                                    serviceTypeMaps.add(next);


                                }


                                // Called once per category with the same growing list, so after
                                // the loop StockRequestState holds every service map.
                                StockRequestState.getInstance().setInvoiceItems(serviceTypeMaps);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Stored only after every category is parsed, so the history screen reads
                        // the full name list.
                        StockRequestState.getInstance().setSelectedNames(categoryNames);
                        // "notification" is "yes" here, whereas the picker and row paths send
                        // "no".
                        Intent in = new Intent(getActivity(), Transactionhistory.class);
                        in.putExtra("category","");
                        in.putExtra("servicetype", "TransactionReport");
                    in.putExtra("servicetype1", "My Transactions");
                    in.putExtra("notification", "yes");
                    startActivity(in);
                    } else {
                        // The server's "message" field becomes the dialog text.
                        errorMessage = AppUtils.getJsonValue("message", responseBody);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
