/*
 * Shows the rejected list held by the StockRequestState singleton as a table of bordered text
 * cells. onCreateView inflates the layout and finds the table and the no-data label. When the list
 * has entries, it stores the list in transactions and calls addHeaderRow before populateRows, so
 * the header becomes the table's first row. Each data row has ten cells: a running serial number,
 * then the values under txn_id, service_name, account, amount, balance, zone, reason, date and
 * device. Both builders then recolour their text from the session's stored "fontcolor" value.
 */
package app.complaints;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talreza.R;
import app.report.StockRequestState;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import prefs.SessionManager;

/**
 * The row and cell fields below hold the views of the row built most recently; each pass of
 * populateRows overwrites them, so they only point at the current row while that row is being
 * built and recoloured.
 */
public class TransactionErrorsFragment extends Fragment {
    /**
     * Used by both addHeaderRow and populateRows; after the table is built it refers to the last
     * row added.
     */
    TableRow myTxnErrRow;
    /**
     * Set by reference from StockRequestState in onCreateView; populateRows reads it without a
     * null check, so it must be assigned before that method runs.
     */
    JSONArray transactions;
    TextView accountText, amountText;
    TableLayout tableLayout;
    TextView deviceText;
    TextView reasonText;
    /**
     * RequesterrInput is the label from the inflated layout that shows "No Data Found"; the
     * recolour block in populateRows also sets its colour on every row.
     */
    TextView txnIdText, RequesterrInput, serviceText;
    TextView dateText;
    TextView balanceText;
    TextView zoneText;

    /**
     * Created in onCreateView before either builder runs; both builders read the "color" and
     * "fontcolor" keys from it.
     */
    SessionManager preferences;

    /**
     * Supplies an empty argument bundle; nothing in this class reads arguments, since the data
     * comes from the StockRequestState singleton.
     */
    public static TransactionErrorsFragment newInstance() {
        Bundle bundle = new Bundle();
        TransactionErrorsFragment myTxnErrFrag = new TransactionErrorsFragment();
        myTxnErrFrag.setArguments(bundle);
        return myTxnErrFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_my_txn_errors, container, false);
        tableLayout = (TableLayout) rootView
                .findViewById(R.id.txnErrTable);
        // Must be created before addHeaderRow and populateRows are called, since both read the
        // stored font colour from it.
        preferences = new SessionManager(getContext());
        RequesterrInput = (TextView) rootView.findViewById(R.id.RequestnodataCoutput);
        // Any exception in this block, including a JSONException from populateRows, is printed,
        // and the view is returned with whatever rows were already added.
        try {
            // A null list only sets the no-data label here; the table is built only by the next
            // check.
            if (StockRequestState.getInstance().getRejectedList() == null) {
                RequesterrInput.setTextColor(Color.BLUE);
                RequesterrInput.setVisibility(View.VISIBLE);
                RequesterrInput.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                RequesterrInput.setText("No Data Found");
            }
            // Builds the table only when the list holds at least one entry. With three rejected
            // entries, this adds one header row and then three data rows.
            if (StockRequestState.getInstance().getRejectedList().length() > 0 && StockRequestState.getInstance().getRejectedList() != null) {
                transactions = StockRequestState.getInstance().getRejectedList();
                // The header goes in first, so that it sits above the data rows in the
                // TableLayout.
                addHeaderRow();
                populateRows(rootView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * This field is reassigned for each data row and is read by the recolour block in the same
     * loop pass.
     */
    TextView serialNumberText;

    /**
     * Appends one TableRow per JSON object in transactions. A missing key or a non-object element
     * throws JSONException out of the loop; rows already added stay in the table, and the caller's
     * catch handles the exception.
     */
    public void populateRows(View view) throws JSONException {
        // For an empty array, shows the bordered no-data label, and the loop below then adds no
        // rows.
        if (transactions.length() == 0) {
            RequesterrInput = (TextView) view.findViewById(R.id.RequestnodataCoutput);
            RequesterrInput.setTextColor(Color.BLUE);
            RequesterrInput.setVisibility(View.VISIBLE);
            RequesterrInput.setBackgroundResource(R.drawable.tableborder);
            RequesterrInput.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            RequesterrInput.setText("No Data Found");
        }
        // The serial counter starts at 1, so the entry at index i shows i + 1. The third entry
        // shows "3".
        int j = 1;
        for (int i = 0; i < transactions.length(); i++) {

            // Throws JSONException if this element is not a JSON object, which ends the whole
            // loop.
            JSONObject transaction = transactions.getJSONObject(i);
            myTxnErrRow = new TableRow(getContext());
            myTxnErrRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myTxnErrRow.setBackgroundResource(R.drawable.tableborder);

            serialNumberText = new TextView(getContext());
            serialNumberText.setText(Integer.toString(j++));
            serialNumberText.setTextColor(Color.BLACK);
            serialNumberText.setTextSize(12);
            serialNumberText.setGravity(Gravity.CENTER);
            serialNumberText.setBackgroundResource(R.drawable.tableborder);
            serialNumberText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            // WRAP_CONTENT in both directions lets the TableLayout size each column to its widest
            // cell across all rows.
            TableRow.LayoutParams para = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            serialNumberText.setLayoutParams(para);
            serialNumberText.setPadding(15, 15, 15, 15);
            myTxnErrRow.addView(serialNumberText);

            txnIdText = new TextView(getContext());
            // getString throws JSONException when the key is missing, so every object must carry
            // every one of the nine keys read in this loop.
            txnIdText.setText(transaction.getString("txn_id"));
            txnIdText.setTextColor(Color.BLACK);
            txnIdText.setGravity(Gravity.CENTER);
            txnIdText.setTextSize(12);
            txnIdText.setBackgroundResource(R.drawable.tableborder);
            txnIdText.setPadding(15, 15, 15, 15);
            txnIdText.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            txnIdText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            myTxnErrRow.addView(txnIdText);

            serviceText = new TextView(getContext());
            // The SANS_SERIF typeface set here is replaced by the DEFAULT bold typeface set a few
            // lines below, so this cell ends up with the same face as the others.
            serviceText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            serviceText.setText(transaction.getString("service_name"));
            serviceText.setTextSize(12);
            serviceText.setBackgroundResource(R.drawable.tableborder);
            // The service name is the only data cell that starts out blue; the others start out
            // black.
            serviceText.setTextColor(Color.BLUE);
            serviceText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serviceText.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            serviceText.setPadding(15, 15, 15, 15);
            myTxnErrRow.addView(serviceText);

            accountText = new TextView(getContext());
            accountText.setText(transaction.getString("account") + "");
            accountText.setTextSize(12);
            accountText.setBackgroundResource(R.drawable.tableborder);
            accountText.setPadding(15, 15, 15, 15);
            accountText.setTextColor(Color.BLACK);
            accountText.setGravity(Gravity.CENTER);
            accountText.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            accountText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            myTxnErrRow.addView(accountText);


            amountText = new TextView(getContext());
            amountText.setText(transaction.getString("amount") + "");
            amountText.setTextSize(12);
            amountText.setGravity(Gravity.CENTER);
            amountText.setBackgroundResource(R.drawable.tableborder);
            amountText.setPadding(15, 15, 15, 15);
            amountText.setTextColor(Color.BLACK);
            amountText.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            amountText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            myTxnErrRow.addView(amountText);


            balanceText = new TextView(getContext());
            balanceText.setText(transaction.getString("balance") + "");
            balanceText.setTextSize(12);
            balanceText.setGravity(Gravity.CENTER);
            balanceText.setBackgroundResource(R.drawable.tableborder);
            balanceText.setPadding(15, 15, 15, 15);
            balanceText.setTextColor(Color.BLACK);
            balanceText.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            balanceText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            myTxnErrRow.addView(balanceText);

            zoneText = new TextView(getContext());
            zoneText.setText(transaction.getString("zone") + "");
            zoneText.setTextSize(12);
            zoneText.setGravity(Gravity.CENTER);
            zoneText.setBackgroundResource(R.drawable.tableborder);
            zoneText.setPadding(15, 15, 15, 15);
            zoneText.setTextColor(Color.BLACK);
            zoneText.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            zoneText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            myTxnErrRow.addView(zoneText);

            reasonText = new TextView(getContext());
            reasonText.setText(transaction.getString("reason") + "");
            reasonText.setTextSize(12);
            reasonText.setGravity(Gravity.CENTER);
            reasonText.setBackgroundResource(R.drawable.tableborder);
            reasonText.setPadding(15, 15, 15, 15);
            reasonText.setTextColor(Color.BLACK);
            reasonText.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            reasonText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            myTxnErrRow.addView(reasonText);

            dateText = new TextView(getContext());
            dateText.setText(transaction.getString("date") + "");
            dateText.setTextSize(12);
            dateText.setGravity(Gravity.CENTER);
            dateText.setBackgroundResource(R.drawable.tableborder);
            dateText.setPadding(15, 15, 15, 15);
            dateText.setTextColor(Color.BLACK);
            dateText.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            dateText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            myTxnErrRow.addView(dateText);

            deviceText = new TextView(getContext());
            deviceText.setText(transaction.getString("device") + "");
            deviceText.setTextSize(12);
            deviceText.setGravity(Gravity.CENTER);
            deviceText.setBackgroundResource(R.drawable.tableborder);
            deviceText.setPadding(15, 15, 15, 15);
            deviceText.setTextColor(Color.BLACK);
            deviceText.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            deviceText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            myTxnErrRow.addView(deviceText);

            ShapeDrawable rectShapeDrawable = new ShapeDrawable(new RectShape());
            rectShapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
            rectShapeDrawable.getPaint().setColor(Color.LTGRAY);


            // The TableLayout.LayoutParams passed here are the ones the row is laid out with, so
            // the row spans the table's width.
            tableLayout.addView(myTxnErrRow, new TableLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Apply the user's stored font colour; white text would be unreadable, so keep dark colours then
            try {
                // The preferences are read again on each pass, so each row is recoloured right
                // after it is added, while the cell fields still point at that row.
                String defaultcolor = preferences.getString("color");
                String fontColor = preferences.getString("fontcolor");
                // When no font colour is stored, or it is empty, the default colours set above
                // remain: black cells with a blue service cell.
                if (fontColor != null && fontColor.length() > 0) {
                    // This is an exact, case-sensitive string comparison, so "#FFFFFF" does not
                    // match here and is passed to parseColor in the else branch.
                    if (fontColor.equals("#ffffff")) {
                        serialNumberText.setTextColor(Color.parseColor("#000000"));
                        txnIdText.setTextColor(Color.parseColor("#000000"));
                        // The service cell keeps its blue colour in this branch, matching its
                        // default.
                        serviceText.setTextColor(Color.BLUE);
                        accountText.setTextColor(Color.parseColor("#000000"));
                        amountText.setTextColor(Color.parseColor("#000000"));
                        dateText.setTextColor(Color.parseColor("#000000"));
                        balanceText.setTextColor(Color.parseColor("#000000"));
                        zoneText.setTextColor(Color.parseColor("#000000"));
                        reasonText.setTextColor(Color.parseColor("#000000"));
                        deviceText.setTextColor(Color.parseColor("#000000"));
                        RequesterrInput.setTextColor(Color.BLUE);
                    } else {
                        // Color.parseColor accepts forms such as "#336699" or "#80336699" and
                        // throws IllegalArgumentException otherwise. Because this call comes
                        // first, an unparsable value leaves every cell of the row with its default
                        // colour, and the catch below lets the loop go on.
                        serialNumberText.setTextColor(Color.parseColor(fontColor));
                        txnIdText.setTextColor(Color.parseColor(fontColor));
                        serviceText.setTextColor(Color.parseColor(fontColor));
                        accountText.setTextColor(Color.parseColor(fontColor));
                        amountText.setTextColor(Color.parseColor(fontColor));
                        dateText.setTextColor(Color.parseColor(fontColor));
                        balanceText.setTextColor(Color.parseColor(fontColor));
                        zoneText.setTextColor(Color.parseColor(fontColor));
                        reasonText.setTextColor(Color.parseColor(fontColor));
                        deviceText.setTextColor(Color.parseColor(fontColor));
                        RequesterrInput.setTextColor(Color.parseColor(fontColor));
                    }
                }
            } catch (Exception e) {
                // A failure in recolouring only affects the current row; the loop continues with
                // the next transaction.
                e.printStackTrace();
            }
        }

    }


    /**
     * Builds the single header row, with column titles in the same order as the data cells that
     * populateRows adds, and appends it to tableLayout.
     */
    public void addHeaderRow() {
        myTxnErrRow = new TableRow(getContext());
        myTxnErrRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        myTxnErrRow.setBackgroundResource(R.drawable.tableborder);
        // The header cells are local variables rather than fields, and the recolour block at the
        // end of this method reaches them directly.
        TextView txtsno = new TextView(getContext());
        txtsno.setText("S.NO");
        // Header titles start out red and at size 14, compared with size 12 for the data cells.
        txtsno.setTextColor(Color.RED);
        txtsno.setTextSize(14);
        txtsno.setGravity(Gravity.CENTER);
        txtsno.setBackgroundResource(R.drawable.tableborder);
        txtsno.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        txtsno.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        txtsno.setPadding(15, 15, 15, 15);
        myTxnErrRow.addView(txtsno);

        TextView txtTxnId = new TextView(getContext());
        txtTxnId.setText("Transaction ID");
        txtTxnId.setTextColor(Color.RED);
        txtTxnId.setTextSize(14);
        txtTxnId.setGravity(Gravity.CENTER);
        txtTxnId.setBackgroundResource(R.drawable.tableborder);
        txtTxnId.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        txtTxnId.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        txtTxnId.setPadding(15, 15, 15, 15);
        myTxnErrRow.addView(txtTxnId);

        TextView txtService = new TextView(getContext());
        txtService.setText("Service");
        txtService.setTextColor(Color.RED);
        txtService.setTextSize(14);
        txtService.setGravity(Gravity.CENTER);
        txtService.setBackgroundResource(R.drawable.tableborder);
        txtService.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        txtService.setPadding(15, 15, 15, 15);
        txtService.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        myTxnErrRow.addView(txtService);

        // Unlike the other header titles, Account has no gravity set, so its text keeps the
        // TextView's default alignment.
        TextView txtAccount = new TextView(getContext());
        txtAccount.setText("Account");
        txtAccount.setTextColor(Color.RED);
        txtAccount.setTextSize(14);
        txtAccount.setBackgroundResource(R.drawable.tableborder);
        txtAccount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        txtAccount.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        txtAccount.setPadding(15, 15, 15, 15);
        myTxnErrRow.addView(txtAccount);



        TextView txtAmount = new TextView(getContext());
        txtAmount.setText("Amount");
        txtAmount.setTextColor(Color.RED);
        txtAmount.setTextSize(14);
        txtAmount.setGravity(Gravity.CENTER);
        txtAmount.setBackgroundResource(R.drawable.tableborder);
        txtAmount.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        txtAmount.setPadding(15, 15, 15, 15);
        txtAmount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        myTxnErrRow.addView(txtAmount);

        TextView txtBalance = new TextView(getContext());
        txtBalance.setText("Balance");
        txtBalance.setGravity(Gravity.CENTER);
        txtBalance.setTextColor(Color.RED);
        txtBalance.setTextSize(14);
        txtBalance.setBackgroundResource(R.drawable.tableborder);
        txtBalance.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        txtBalance.setPadding(15, 15, 15, 15);
        txtBalance.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        myTxnErrRow.addView(txtBalance);

        TextView txtZone = new TextView(getContext());
        txtZone.setText("Zone");
        txtZone.setGravity(Gravity.CENTER);
        txtZone.setTextColor(Color.RED);
        txtZone.setTextSize(14);
        txtZone.setBackgroundResource(R.drawable.tableborder);
        txtZone.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        txtZone.setPadding(15, 15, 15, 15);
        txtZone.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        myTxnErrRow.addView(txtZone);

        TextView txtReason = new TextView(getContext());
        txtReason.setText("Reason");
        txtReason.setGravity(Gravity.CENTER);
        txtReason.setTextColor(Color.RED);
        txtReason.setTextSize(14);
        txtReason.setBackgroundResource(R.drawable.tableborder);
        txtReason.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        txtReason.setPadding(15, 15, 15, 15);
        txtReason.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        myTxnErrRow.addView(txtReason);

        TextView txtDate = new TextView(getContext());
        txtDate.setText("Date");
        txtDate.setGravity(Gravity.CENTER);
        txtDate.setTextColor(Color.RED);
        txtDate.setTextSize(14);
        txtDate.setBackgroundResource(R.drawable.tableborder);
        txtDate.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        txtDate.setPadding(15, 15, 15, 15);
        txtDate.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        myTxnErrRow.addView(txtDate);

        TextView txtDevice = new TextView(getContext());
        txtDevice.setText("Device");
        txtDevice.setGravity(Gravity.CENTER);
        txtDevice.setTextColor(Color.RED);
        txtDevice.setTextSize(14);
        txtDevice.setBackgroundResource(R.drawable.tableborder);
        txtDevice.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        txtDevice.setPadding(15, 15, 15, 15);
        txtDevice.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        myTxnErrRow.addView(txtDevice);

        // This empty bordered LinearLayout gives the header an eleventh cell after Device, which
        // has no matching cell in the data rows.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundResource(R.drawable.tableborder);
        myTxnErrRow.addView(linearLayout);

        // The header is added to the table before any data row exists, so it becomes the table's
        // first child.
        tableLayout.addView(myTxnErrRow, new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Parsing or preference errors in this block are printed, and the header keeps the red
        // titles set above.
        try {
            String defaultcolor = preferences.getString("color");
            String fontColor = preferences.getString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                // When the stored colour is "#ffffff", the titles stay red rather than turning
                // white.
                if (fontColor.equals("#ffffff")) {
                    txtsno.setTextColor(Color.RED);
                    txtDate.setTextColor(Color.RED);
                    txtTxnId.setTextColor(Color.RED);
                    txtService.setTextColor(Color.RED);
                    txtAccount.setTextColor(Color.RED);
                    txtAmount.setTextColor(Color.RED);
                    txtBalance.setTextColor(Color.RED);
                    txtDevice.setTextColor(Color.RED);
                    txtReason.setTextColor(Color.RED);
                    txtZone.setTextColor(Color.RED);
                } else {
                    // Any other stored value is applied to all ten titles. The trailing
                    // LinearLayout has no text and is not included.
                    txtsno.setTextColor(Color.parseColor(fontColor));
                    txtDate.setTextColor(Color.parseColor(fontColor));
                    txtTxnId.setTextColor(Color.parseColor(fontColor));
                    txtService.setTextColor(Color.parseColor(fontColor));
                    txtAccount.setTextColor(Color.parseColor(fontColor));
                    txtAmount.setTextColor(Color.parseColor(fontColor));
                    txtBalance.setTextColor(Color.parseColor(fontColor));
                    txtDevice.setTextColor(Color.parseColor(fontColor));
                    txtReason.setTextColor(Color.parseColor(fontColor));
                    txtZone.setTextColor(Color.parseColor(fontColor));
                }
            }
        } catch (Exception e) {
            // Only the recolouring is abandoned here; the header row is already in the table.
            e.printStackTrace();
        }
    }
}
