/*
 * Renders a transaction list held by StockRequestState as a table of bordered text cells inside
 * the fragment's layout. onCreateView inflates the layout and caches the table and an empty-state
 * label. When the shared JSONArray has entries, it stores the array in ar and calls AddHead before
 * setTableRow, so the header row is the first child of the TableLayout. Both builders share the
 * row field and read a "fontcolor" string from SessionManager to recolour the text they have just
 * added. A missing JSON key or an unparsable colour string is caught and printed to the log; the
 * user sees no error.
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
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talreza.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.report.StockRequestState;
import prefs.SessionManager;

public class TransactionHistoryFragment extends Fragment {
    /**
     * These fields hold the cells of the most recently built data row and are overwritten on each
     * loop pass in setTableRow, which is why the recolouring block there runs inside the loop.
     * AddHead declares locals with the same names, so header cells never land in these fields.
     * noDataView is the only one taken from the inflated layout.
     */
    TextView dateView, txnIdView, serviceView, accountView,
            amountView, chargedView, balanceView, statusView, opIdView,noDataView,serialView;
    /**
     * Shared between AddHead and setTableRow; each assigns a fresh TableRow before filling it, so
     * its value outside those methods is just the last row added.
     */
    TableRow row;
    TableLayout TxTable;
    SessionManager pref;
    /**
     * Reference to the array from StockRequestState, set in onCreateView just before the builders
     * run; setTableRow reads it with no null check, so it must be assigned first.
     */
    JSONArray ar;
    /**
     * Attaches an empty argument Bundle; nothing in this class reads arguments back, so all data
     * comes from StockRequestState at view creation.
     */
    public static TransactionHistoryFragment newInstance() {
        Bundle args = new Bundle();
        TransactionHistoryFragment fragment = new TransactionHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mytransaction, container, false);

        TxTable = (TableLayout) view.findViewById(R.id.txnErrTable);
        noDataView = (TextView) view.findViewById(R.id.RequestnodataCoutput);
        pref = new SessionManager(getContext());
        try
        {
            // A null array shows the bold blue "No Data Found" label. A non-null but empty array
            // matches neither this branch nor the next, so the label keeps whatever visibility the
            // layout gives it and no header is drawn.
            if(StockRequestState.getInstance().getTransactions()==null){

                noDataView.setTextColor(Color.BLUE);
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                noDataView.setText("No Data Found");

            }
            // The null check is evaluated first, so length() is never called on a null array.
            if(StockRequestState.getInstance().getTransactions()!=null && StockRequestState.getInstance().getTransactions().length()> 0) {


                ar = StockRequestState.getInstance().getTransactions();

                // Header first, then data rows, because TableLayout orders rows by the order of
                // addView calls.
                AddHead();
                setTableRow(view);
            }
        }
        catch (Exception e)
        {
            // A JSONException from setTableRow stops the build at the first bad object. Rows
            // before it stay visible, and the partly built row is dropped because its addView
            // comes after every getString. Example: if the third object lacks "opid", the table
            // shows the header plus two rows.
            e.printStackTrace();
        }

        return view;
    }


    /**
     * Appends one bordered TableRow per element of ar, with ten cells in a fixed column order
     * matching the header built by AddHead. Missing keys throw JSONException out of this method;
     * colour problems are handled per row inside it.
     */
    public void setTableRow(View v) throws JSONException
    {

        // With an empty array the label is shown with a border and the loop below runs zero times.
        if(ar.length()==0){

            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setBackgroundResource(R.drawable.tableborder);
            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataView.setText("No Data Found");

        }


        for (int cn = 0; cn < ar.length(); cn++) {
            JSONObject obj = ar.getJSONObject(cn);
            row = new TableRow(getContext());
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setBackgroundResource(R.drawable.tableborder);




            int i;
            // Serial numbers are 1-based display values: index 0 shows "1", index 4 shows "5".
            i=cn+1;
            serialView = new TextView(getContext());
            serialView.setText(Integer.toString(i));
            serialView.setTextColor(Color.BLACK);
            serialView.setTextSize(12);
            serialView.setGravity(Gravity.CENTER);
            serialView.setBackgroundResource(R.drawable.tableborder);
            serialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));

            // setPadding takes pixels, so the gap around text varies with screen density, while
            // setTextSize(12) is in scaled pixels.
            serialView.setPadding(15, 15, 15, 15);
            row.addView(serialView);


            dateView = new TextView(getContext());
            // getString throws JSONException when the key is absent, which aborts this row and all
            // later ones.
            String dateStr = obj.getString("request_date");
            dateView.setText(dateStr);
            dateView.setTextColor(Color.BLACK);
            dateView.setGravity(Gravity.CENTER);
            dateView.setTextSize(12);

            dateView.setBackgroundResource(R.drawable.tableborder);
            dateView.setPadding(15, 15, 15, 15);
            dateView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(dateView);

            txnIdView = new TextView(getContext());
            // The setTypeface call further down replaces this one, so the cell ends up in the
            // default bold face. No gravity is set, so this cell keeps the default alignment
            // rather than being centred like its neighbours.
            txnIdView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            txnIdView.setText(obj.getString("txn_id"));
            txnIdView.setTextSize(12);
            txnIdView.setBackgroundResource(R.drawable.tableborder);
            txnIdView.setTextColor(Color.BLUE);
            txnIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txnIdView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            txnIdView.setPadding(15, 15, 15, 15);


            row.addView(txnIdView);


            serviceView = new TextView(getContext());
            serviceView.setText(String.valueOf(obj.getString("service")));
            serviceView.setTextSize(12);
            serviceView.setBackgroundResource(R.drawable.tableborder);
            serviceView.setPadding(15, 15, 15, 15);
            serviceView.setTextColor(Color.BLACK);
            serviceView.setGravity(Gravity.CENTER);
            serviceView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            serviceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(serviceView);

            accountView = new TextView(getContext());
            accountView.setText(String.valueOf(obj.getString("account")));
            accountView.setTextSize(12);
            accountView.setGravity(Gravity.CENTER);

            accountView.setBackgroundResource(R.drawable.tableborder);
            accountView.setPadding(15, 15, 15, 15);
            accountView.setTextColor(Color.BLACK);
            accountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            accountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(accountView);

            amountView = new TextView(getContext());
            amountView.setText(String.valueOf(obj.getString("amount")));
            amountView.setTextSize(12);
            amountView.setGravity(Gravity.CENTER);

            amountView.setBackgroundResource(R.drawable.tableborder);
            amountView.setPadding(15, 15, 15, 15);
            amountView.setTextColor(Color.BLACK);
            amountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            amountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(amountView);

            chargedView = new TextView(getContext());
            chargedView.setText(String.valueOf(obj.getString("charged_amt")));
            chargedView.setTextSize(12);
            chargedView.setGravity(Gravity.CENTER);

            chargedView.setBackgroundResource(R.drawable.tableborder);
            chargedView.setPadding(15, 15, 15, 15);
            chargedView.setTextColor(Color.BLACK);
            chargedView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            chargedView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(chargedView);

            balanceView = new TextView(getContext());
            balanceView.setText(String.valueOf(obj.getString("balance")));
            balanceView.setTextSize(12);
            balanceView.setGravity(Gravity.CENTER);

            balanceView.setBackgroundResource(R.drawable.tableborder);
            balanceView.setPadding(15, 15, 15, 15);
            balanceView.setTextColor(Color.BLACK);
            balanceView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            balanceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(balanceView);

            statusView = new TextView(getContext());
            statusView.setText(String.valueOf(obj.getString("status")));
            statusView.setTextSize(12);
            statusView.setGravity(Gravity.CENTER);

            statusView.setBackgroundResource(R.drawable.tableborder);
            statusView.setPadding(15, 15, 15, 15);
            statusView.setTextColor(Color.BLACK);
            statusView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            statusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(statusView);



            opIdView = new TextView(getContext());
            opIdView.setText(String.valueOf(obj.getString("opid")));
            opIdView.setTextSize(12);
            opIdView.setGravity(Gravity.CENTER);
            opIdView.setBackgroundResource(R.drawable.tableborder);
            opIdView.setPadding(15, 15, 15, 15);
            opIdView.setTextColor(Color.BLACK);
            opIdView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            opIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(opIdView);

            ShapeDrawable shape = new ShapeDrawable(new RectShape());
            shape.getPaint().setStyle(Paint.Style.STROKE);
            shape.getPaint().setColor(Color.LTGRAY);


            // The row is added before recolouring; setTextColor on views that are already attached
            // still takes effect on the next draw.
            TxTable.addView(row, new TableLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The try is per row: a colour failure skips recolouring for this row only, and the
            // loop carries on with the next object.
            try {

                pref.getString("color");
                String font_color = pref.getString("fontcolor");
                // A null or empty preference leaves the colours set above in place.
                if(font_color != null && font_color.length() > 0) {
                    // A white font colour is replaced by dark text on the rows
                    if(font_color.equals("#ffffff")) {


                        // In this branch the date cell and the empty-state label turn blue and
                        // every other cell turns black.
                        serialView.setTextColor(Color.parseColor("#000000"));
                        dateView.setTextColor(Color.BLUE);
                        txnIdView.setTextColor(Color.parseColor("#000000"));
                        serviceView.setTextColor(Color.parseColor("#000000"));
                        accountView.setTextColor(Color.parseColor("#000000"));
                        amountView.setTextColor(Color.parseColor("#000000"));
                        chargedView.setTextColor(Color.parseColor("#000000"));
                        balanceView.setTextColor(Color.parseColor("#000000"));
                        statusView.setTextColor(Color.parseColor("#000000"));
                        opIdView.setTextColor(Color.parseColor("#000000"));
                        noDataView.setTextColor(Color.BLUE);

                    }
                    else{

                        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and
                        // throws IllegalArgumentException otherwise. Every call here parses the
                        // same string, so either the first call throws and no cell changes, or all
                        // succeed.
                        serialView.setTextColor(Color.parseColor(font_color));
                        dateView.setTextColor(Color.parseColor(font_color));
                        txnIdView.setTextColor(Color.parseColor(font_color));
                        serviceView.setTextColor(Color.parseColor(font_color));
                        accountView.setTextColor(Color.parseColor(font_color));
                        amountView.setTextColor(Color.parseColor(font_color));
                        chargedView.setTextColor(Color.parseColor(font_color));
                        balanceView.setTextColor(Color.parseColor(font_color));
                        statusView.setTextColor(Color.parseColor(font_color));
                        opIdView.setTextColor(Color.parseColor(font_color));
                        // The empty-state label is recoloured once per row with the same value, so
                        // only the first pass has any visible effect.
                        noDataView.setTextColor(Color.parseColor(font_color));
                    }
                }




            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds the single header row of red 14sp titles, larger than the 12sp data cells, in the
     * same ten-column order setTableRow uses. It needs TxTable, pref and a live context, so it is
     * only called from onCreateView after they are set.
     */
    public void AddHead(){

        row = new TableRow(getContext());

        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setBackgroundResource(R.drawable.tableborder);
        // Local views shadow the class fields of the same name, so the data-row fields are left
        // untouched by the header.
        TextView serialView = new TextView(getContext());
        serialView.setText("S.NO");
        serialView.setTextColor(Color.RED);
        serialView.setTextSize(14);
        serialView.setGravity(Gravity.CENTER);

        serialView.setBackgroundResource(R.drawable.tableborder);
        serialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        serialView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        serialView.setPadding(15, 15, 15, 15);
        row.addView(serialView);

        TextView dateView = new TextView(getContext());
        dateView.setText("Date");
        dateView.setGravity(Gravity.CENTER);
        dateView.setTextColor(Color.RED);
        dateView.setTextSize(14);

        dateView.setBackgroundResource(R.drawable.tableborder);
        dateView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        dateView.setPadding(15, 15, 15, 15);
        dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        row.addView(dateView);
        TextView txnIdView = new TextView(getContext());
        txnIdView.setText("Transaction ID");
        txnIdView.setTextColor(Color.RED);
        txnIdView.setTextSize(14);
        txnIdView.setGravity(Gravity.CENTER);
        txnIdView.setBackgroundResource(R.drawable.tableborder);
        txnIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        txnIdView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        txnIdView.setPadding(15, 15, 15, 15);
        row.addView(txnIdView);
        TextView serviceView = new TextView(getContext());
        serviceView.setText("Provider");
        serviceView.setTextColor(Color.RED);
        serviceView.setTextSize(14);
        serviceView.setGravity(Gravity.CENTER);

        serviceView.setBackgroundResource(R.drawable.tableborder);
        serviceView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        serviceView.setPadding(15, 15, 15, 15);
        serviceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(serviceView);
        TextView accountView = new TextView(getContext());
        accountView.setText("Account");
        accountView.setTextColor(Color.RED);
        accountView.setTextSize(14);
        accountView.setGravity(Gravity.CENTER);

        accountView.setBackgroundResource(R.drawable.tableborder);
        accountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        accountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        accountView.setPadding(15, 15, 15, 15);
        row.addView(accountView);
        TextView amountView = new TextView(getContext());
        amountView.setText("Amount");
        amountView.setTextColor(Color.RED);
        amountView.setTextSize(14);
        amountView.setGravity(Gravity.CENTER);

        amountView.setBackgroundResource(R.drawable.tableborder);
        amountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        amountView.setPadding(15, 15, 15, 15);
        amountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(amountView);

        TextView chargedView = new TextView(getContext());
        chargedView.setText("Charged");
        chargedView.setTextColor(Color.RED);
        chargedView.setTextSize(14);
        chargedView.setGravity(Gravity.CENTER);

        chargedView.setBackgroundResource(R.drawable.tableborder);
        chargedView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        chargedView.setPadding(15, 15, 15, 15);
        chargedView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(chargedView);

        TextView balanceView = new TextView(getContext());
        balanceView.setText("Balance");
        balanceView.setTextColor(Color.RED);
        balanceView.setTextSize(14);
        balanceView.setGravity(Gravity.CENTER);

        balanceView.setBackgroundResource(R.drawable.tableborder);
        balanceView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        balanceView.setPadding(15, 15, 15, 15);
        balanceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(balanceView);

        TextView statusView = new TextView(getContext());
        statusView.setText("Status");
        statusView.setTextColor(Color.RED);
        statusView.setTextSize(14);
        statusView.setGravity(Gravity.CENTER);

        statusView.setBackgroundResource(R.drawable.tableborder);
        statusView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        statusView.setPadding(15, 15, 15, 15);
        statusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(statusView);



        TextView opIdView = new TextView(getContext());
        opIdView.setText("OpID/Reason");
        opIdView.setTextColor(Color.RED);
        opIdView.setTextSize(14);
        opIdView.setGravity(Gravity.CENTER);

        opIdView.setBackgroundResource(R.drawable.tableborder);
        opIdView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        opIdView.setPadding(15, 15, 15, 15);
        opIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(opIdView);


        // An empty bordered LinearLayout forms an eleventh header cell. Data rows have only ten
        // cells, so this column stays blank below the header.
        LinearLayout lv = new LinearLayout(getContext());
        lv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        lv.setBackgroundResource(R.drawable.tableborder);
        row.addView(lv);


        // Added before recolouring, like the data rows, so the colour changes below apply to views
        // that are already in the table.
        TxTable.addView(row, new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        try {

            // The same "fontcolor" preference drives header and data rows, so both change together
            // when it is set.
            pref.getString("color");
            String font_color = pref.getString("fontcolor");
            if(font_color != null && font_color.length() > 0) {

                // With the exact white value the header keeps its red titles; this re-applies the
                // same colour they were created with.
                if(font_color.equals("#ffffff")){
                    serialView.setTextColor(Color.RED);
                    dateView.setTextColor(Color.RED);
                    txnIdView.setTextColor(Color.RED);
                    serviceView.setTextColor(Color.RED);
                    accountView.setTextColor(Color.RED);
                    amountView.setTextColor(Color.RED);
                    chargedView.setTextColor(Color.RED);
                    balanceView.setTextColor(Color.RED);
                    statusView.setTextColor(Color.RED);
                    opIdView.setTextColor(Color.RED);


                }
                else{
                    // Any other non-empty value replaces the red header colour with the chosen
                    // one, so header and data text become the same colour. An unparsable value
                    // throws on the first call, leaving the whole header red, and the catch below
                    // logs it.
                    serialView.setTextColor(Color.parseColor(font_color));
                    dateView.setTextColor(Color.parseColor(font_color));
                    txnIdView.setTextColor(Color.parseColor(font_color));
                    serviceView.setTextColor(Color.parseColor(font_color));
                    accountView.setTextColor(Color.parseColor(font_color));
                    amountView.setTextColor(Color.parseColor(font_color));
                    chargedView.setTextColor(Color.parseColor(font_color));
                    balanceView.setTextColor(Color.parseColor(font_color));
                    statusView.setTextColor(Color.parseColor(font_color));
                    opIdView.setTextColor(Color.parseColor(font_color));

                }
            }
        }  catch (Exception e) {
            // Only the stack trace is printed; the header row stays in the table and setTableRow
            // still runs afterwards.
            e.printStackTrace();
        }

    }



}
