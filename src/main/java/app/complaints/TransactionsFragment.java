/*
 * Shows a table of transaction records taken from the JSONArray that the shared StockRequestState
 * singleton returns from getPriceHistory. onCreateView inflates the layout and finds the table and
 * the placeholder view. If the array is null, it shows "No Data Found". If the array has entries,
 * it calls buildHeader and then populateTable. populateTable appends one seven-cell TableRow per
 * JSON object. Both methods then recolour their text from the "fontcolor" value held by
 * SessionManager, so settings, tableLayout and noDataView must be assigned before either method
 * runs.
 */
package app.complaints;

import android.app.ActionBar;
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
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.report.StockRequestState;
import com.talreza.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import prefs.SessionManager;

public class TransactionsFragment extends Fragment {
    /**
     * populateTable overwrites these cell fields on each pass, so the colour block after each row
     * restyles only that row's cells. noDataView is the placeholder text that stays hidden until
     * no data is found.
     */
    TextView txnIdView,balanceView,amountView,serviceView, statusView,serialView,dateView,noDataView;
    /**
     * buildHeader and populateTable both reassign this field; after the loop it holds the last
     * data row.
     */
    TableRow row;
    TableLayout tableLayout;
    SessionManager settings;
    /**
     * Assigned only in onCreateView when the array is non-empty; populateTable reads it without a
     * null check, so it must be set first.
     */
    JSONArray transactions;

    /**
     * The argument Bundle is empty and the fragment never reads it; the data comes from the
     * StockRequestState singleton instead.
     */
    public static TransactionsFragment newInstance() {
        Bundle args = new Bundle();
        TransactionsFragment fragment = new TransactionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_collection, container, false);

        tableLayout = view.findViewById(R.id.txnErrTable);
        noDataView=view.findViewById(R.id.RequestnodataCoutput);

        // Created before buildHeader and populateTable run, because both read the "fontcolor"
        // setting through it.
        settings = new SessionManager(getContext());
        try {

            // A null array shows only the message and builds no table. A non-null empty array
            // matches neither this check nor the next one, so the view stays as inflated.
            if (StockRequestState.getInstance().getPriceHistory() == null) {
                noDataView.setTextColor(Color.BLUE);
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                noDataView.setText("No Data Found");


            }  if (StockRequestState.getInstance().getPriceHistory() != null && StockRequestState.getInstance().getPriceHistory().length() > 0) {


                // The array is cached in a field for populateTable. The header is built first so
                // that it becomes the table's first child and the data rows are appended below it.
                transactions = StockRequestState.getInstance().getPriceHistory();
                buildHeader();
                populateTable(view);

            }
        } catch (Exception e) {
            // A JSONException from a malformed entry stops populateTable partway. Rows already
            // added stay in the table, later rows are skipped, and the view is still returned.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Throws JSONException when an element is not an object or lacks one of the six keys it reads.
     * Rows are added in array order, so the table order matches the array order.
     */
    public void populateTable(View view) throws JSONException {
        int count=0;

        if(transactions.length()==0){
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setBackgroundResource(R.drawable.tableborder);
            noDataView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            noDataView.setText("No Data Found");

        }

        // Each array index yields one row. For example, a three-element array produces rows
        // labelled 1, 2 and 3 beneath the header.
        for (int i = 0; i < transactions.length(); i++) {
            // getJSONObject throws if the element at this index is not a JSON object, which ends
            // the loop.
            JSONObject myRow = transactions.getJSONObject(i);

            // A fresh row is created on every pass; reusing the previous row object would try to
            // add a view that already has a parent.
            row = new TableRow(getContext());
            row.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setBackgroundResource(R.drawable.tableborder);

             // The serial number is one-based: i = 0 shows "1".
             count=i+1;
            serialView=new TextView(getContext());
            serialView.setText(Integer.toString(count));
            serialView.setTextColor(Color.BLACK);
            serialView.setTextSize(12);
            serialView.setGravity(Gravity.CENTER);
            serialView.setBackgroundResource(R.drawable.tableborder);
            serialView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            serialView.setLayoutParams(new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            serialView.setPadding(15,15,15,15);
            row.addView(serialView);


            dateView=new TextView(getContext());
            // getString throws JSONException when "request_date" is missing, and the same applies
            // to the later keys "txn_id", "service", "charged_amt", "balance" and "status".
            dateView.setText(myRow.getString("request_date"));
            dateView.setTextColor(Color.BLACK);
            dateView.setGravity(Gravity.CENTER);
            dateView.setTextSize(12);
            dateView.setBackgroundResource(R.drawable.tableborder);
            dateView.setPadding(15,15,15,15);
            dateView.setLayoutParams(new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            dateView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            row.addView(dateView);


            txnIdView = new TextView(getContext());
            txnIdView.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
            txnIdView.setText(myRow.getString("txn_id"));
            txnIdView.setTextSize(12);
            txnIdView.setBackgroundResource(R.drawable.tableborder);
            // The transaction ID is the only data cell drawn in blue by default, and it sets no
            // gravity, so its text keeps the TextView's default alignment.
            txnIdView.setTextColor(Color.BLUE);
            txnIdView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            txnIdView.setLayoutParams(new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            txnIdView.setPadding(15,15,15,15);
            row.addView(txnIdView);


            serviceView = new TextView(getContext());
            serviceView.setText(String.valueOf(myRow.getString("service")));
            serviceView.setTextSize(12);
            serviceView.setBackgroundResource(R.drawable.tableborder);
            serviceView.setPadding(15,15,15,15);
            serviceView.setTextColor(Color.BLACK);
            serviceView.setGravity(Gravity.CENTER);
            serviceView.setLayoutParams(new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            serviceView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            row.addView(serviceView);

            amountView=new TextView(getContext());
            amountView.setText(String.valueOf(myRow.getString("charged_amt")));
            amountView.setTextSize(12);
            amountView.setGravity(Gravity.CENTER);
            amountView.setBackgroundResource(R.drawable.tableborder);
            amountView.setPadding(15,15,15,15);
            amountView.setTextColor(Color.BLACK);
            amountView.setLayoutParams(new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            amountView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            row.addView(amountView);


            balanceView = new TextView(getContext());
            balanceView.setText(String.valueOf(myRow.getString("balance")));
            balanceView.setTextSize(12);
            balanceView.setGravity(Gravity.CENTER);
            balanceView.setBackgroundResource(R.drawable.tableborder);
            balanceView.setPadding(15,15,15,15);
            balanceView.setTextColor(Color.BLACK);
            balanceView.setLayoutParams(new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            balanceView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            row.addView(balanceView);


            statusView = new TextView(getContext());
            statusView.setText(String.valueOf(myRow.getString("status")));
            statusView.setTextSize(12);
            statusView.setGravity(Gravity.CENTER);
            statusView.setBackgroundResource(R.drawable.tableborder);
            statusView.setPadding(15,15,15,15);
            statusView.setTextColor(Color.BLACK);
            statusView.setLayoutParams(new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            statusView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            row.addView(statusView);

            final ShapeDrawable border = new ShapeDrawable(new RectShape());
            border.getPaint().setStyle(Paint.Style.STROKE);
            border.getPaint().setColor(Color.LTGRAY);
            // Each row spans the table's full width and its height wraps its tallest cell.
            tableLayout.addView(row, new TableLayout.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT));

            // The colour override runs after the row is already in the table and reads the setting
            // again on every pass. A null or empty font colour keeps the defaults set above. The
            // "#ffffff" match is case-sensitive, so "#FFFFFF" takes the else branch and is applied
            // as given.
            try {
                String color=settings.getString("color");
                String fontColor = settings.getString("fontcolor");
                if (fontColor != null && fontColor.length() > 0) {
                    // A white font colour falls back to dark text on the table
                    if (fontColor.equals("#ffffff")) {
                        serialView.setTextColor(Color.parseColor("#000000"));
                        dateView.setTextColor(Color.BLUE);
                        txnIdView.setTextColor(Color.parseColor("#000000"));
                        serviceView.setTextColor(Color.parseColor("#000000"));
                        amountView.setTextColor(Color.parseColor("#000000"));
                        balanceView.setTextColor(Color.parseColor("#000000"));
                        statusView.setTextColor(Color.parseColor("#000000"));
                        noDataView.setTextColor(Color.BLUE);
                    } else {
                        // Color.parseColor throws IllegalArgumentException for an unrecognised
                        // colour string. Because the first call already fails, none of the cells
                        // change colour.
                        serialView.setTextColor(Color.parseColor(fontColor));
                        dateView.setTextColor(Color.parseColor(fontColor));
                        txnIdView.setTextColor(Color.parseColor(fontColor));
                        serviceView.setTextColor(Color.parseColor(fontColor));
                        amountView.setTextColor(Color.parseColor(fontColor));
                        balanceView.setTextColor(Color.parseColor(fontColor));
                        statusView.setTextColor(Color.parseColor(fontColor));
                        noDataView.setTextColor(Color.parseColor(fontColor));

                    }
                }

            } catch (Exception e) {
                // The catch sits inside the loop, so a bad colour value leaves that row with its
                // default colours and still lets the remaining rows be built.
                e.printStackTrace();
            }

        }


    }



    /**
     * Builds the single header row: seven red 14sp labels plus an empty eighth cell. The labels
     * are larger than the 12sp data text.
     */
    public void buildHeader() {

        row = new TableRow(getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setBackgroundResource(R.drawable.tableborder);
        // This local variable shadows the serialView field, as the other header locals do for
        // their fields. The header cells are therefore never stored in fields, and populateTable's
        // colour block cannot touch them.
        TextView serialView=new TextView(getContext());
        serialView.setText("S.NO");
        serialView.setTextColor(Color.RED);
        serialView.setTextSize(14);
        serialView.setGravity(Gravity.CENTER);
        serialView.setBackgroundResource(R.drawable.tableborder);
       serialView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        serialView.setLayoutParams(new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
        serialView.setPadding(15,15,15,15);
        row.addView(serialView);



        TextView dateView=new TextView(getContext());
        dateView.setText("Date");
        dateView.setGravity(Gravity.CENTER);
        dateView.setTextColor(Color.RED);
        dateView.setTextSize(14);
        dateView.setBackgroundResource(R.drawable.tableborder);
        dateView.setLayoutParams(new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
        dateView.setPadding(15,15,15,15);
        dateView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        row.addView(dateView);


        TextView txnIdView = new TextView(getContext());
        txnIdView.setText("Transaction ID");
        txnIdView.setTextColor(Color.RED);
        txnIdView.setTextSize(14);
        txnIdView.setGravity(Gravity.CENTER);
        txnIdView.setBackgroundResource(R.drawable.tableborder);
        txnIdView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        txnIdView.setLayoutParams(new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
        txnIdView.setPadding(15,15,15,15);
        row.addView(txnIdView);

        TextView serviceView = new TextView(getContext());
        serviceView.setText("Service");
        serviceView.setTextColor(Color.RED);
        serviceView.setTextSize(14);
        serviceView.setGravity(Gravity.CENTER);
        serviceView.setBackgroundResource(R.drawable.tableborder);
        serviceView.setLayoutParams(new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
        serviceView.setPadding(15,15,15,15);
        serviceView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        row.addView(serviceView);


        TextView amountView=new TextView(getContext());
        amountView.setText("Amount");
        amountView.setTextColor(Color.RED);
        amountView.setTextSize(14);

        amountView.setGravity(Gravity.CENTER);
        amountView.setBackgroundResource(R.drawable.tableborder);
        amountView.setLayoutParams(new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));

        amountView.setPadding(15,15,15,15);
        amountView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        row.addView(amountView);

        TextView balanceView = new TextView(getContext());
        balanceView.setText("Balance");
        balanceView.setTextColor(Color.RED);
        balanceView.setTextSize(14);
        balanceView.setGravity(Gravity.CENTER);
        balanceView.setBackgroundResource(R.drawable.tableborder);
        balanceView.setLayoutParams(new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
        balanceView.setPadding(15,15,15,15);
        balanceView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        row.addView(balanceView);

        TextView statusView = new TextView(getContext());
        statusView.setText("Status");
        statusView.setTextColor(Color.RED);
        statusView.setTextSize(14);
        statusView.setGravity(Gravity.CENTER);
        statusView.setBackgroundResource(R.drawable.tableborder);
        statusView.setLayoutParams(new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
        statusView.setPadding(15,15,15,15);
        statusView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        row.addView(statusView);


        // A TableLayout's column count is the largest cell count of any row. This empty cell gives
        // the table eight columns, and the seven-cell data rows leave the eighth column blank.
        LinearLayout clickView=new LinearLayout(getContext());
        clickView.setLayoutParams(new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
        clickView.setBackgroundResource(R.drawable.tableborder);
        row.addView(clickView);


        // Added before any data row because onCreateView calls buildHeader ahead of populateTable.
        tableLayout.addView(row, new TableLayout.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT));


        // Follows the same rule as the data rows. A white font colour resets the labels to the red
        // set above; any other non-empty value is applied to all seven labels. The empty eighth
        // cell has no text and is not recoloured.
        try {

            String color = settings.getString("color");
            String fontColor = settings.getString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    serialView.setTextColor(Color.RED);
                    dateView.setTextColor(Color.RED);
                    txnIdView.setTextColor(Color.RED);
                    serviceView.setTextColor(Color.RED);
                    amountView.setTextColor(Color.RED);
                    statusView.setTextColor(Color.RED);
                    balanceView.setTextColor(Color.RED);

                } else {
                    // If parseColor rejects the value here, the exception is thrown before any
                    // label changes, so every label stays red.
                    serialView.setTextColor(Color.parseColor(fontColor));
                    dateView.setTextColor(Color.parseColor(fontColor));
                    txnIdView.setTextColor(Color.parseColor(fontColor));
                    serviceView.setTextColor(Color.parseColor(fontColor));
                    amountView.setTextColor(Color.parseColor(fontColor));
                    statusView.setTextColor(Color.parseColor(fontColor));
                    balanceView.setTextColor(Color.parseColor(fontColor));

                }
            }

        } catch (Exception e) {
            // Catching here keeps a bad colour setting from stopping onCreateView before
            // populateTable runs.
            e.printStackTrace();
        }


    }
}
