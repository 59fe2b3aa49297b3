/*
 * Builds a table of transaction records from StockRequestState's invoice list inside the inflated
 * wallet layout: one header row, then one row for each JSON object in the list. onCreateView
 * checks the shared list first. It then calls addHeaderRow before populateRows, so the header
 * becomes the table's first child. Both methods append to errorTable and reuse the row field. Text
 * colors can be overridden by the "fontcolor" string from SessionManager, and "#ffffff" is handled
 * as its own case. JSON and color errors are caught and printed, not shown on screen.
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

import app.report.StockRequestState;
import com.talreza.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import prefs.SessionManager;

/**
 * Fragment that renders the shared invoice list as a bordered TableLayout; all its data comes from
 * the StockRequestState singleton when the view is created.
 */
public class TransactionsFragment2 extends Fragment {

    /**
     * Returns a fragment with an empty argument Bundle, since nothing is passed in; the list is
     * fetched later in onCreateView.
     */
    public static TransactionsFragment2 newInstance() {
        Bundle args = new Bundle();

        TransactionsFragment2 fragment = new TransactionsFragment2();
        fragment.setArguments(args);
        return fragment;
    }

   /**
    * Table that receives the header and data rows; it is looked up in onCreateView and must be set
    * before addHeaderRow or populateRows runs.
    */
   TableLayout errorTable;
    /**
     * Cells of the data row most recently built by populateRows. Each loop pass reassigns them, so
     * the font-color block at the end of the pass recolors only that row. extraView is not
     * assigned in this class, so its recoloring is guarded by null checks.
     */
    TextView serialView,
    extraView,
    dateView,accountView,amountView,balanceView,statusView,txnIdView;
   /**
    * Invoice list read in onCreateView; populateRows reads it and throws NullPointerException if
    * called before it is assigned.
    */
   JSONArray transactions;
    /**
     * Service cell of the data row currently being built.
     */
    TextView mf;
    /**
     * Row under construction, shared by addHeaderRow and populateRows; each reassigns it before
     * adding cells, so it holds only the last row appended.
     */
    TableRow row;

    /**
     * Session preferences; the row-styling blocks read the "fontcolor" key from it.
     */
    SessionManager config;


    /**
     * Message view that shows "No Data Found" when there is no list to display.
     */
    TextView noDataView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated root view; the fragment returns it even when building the table fails.
        View sub=inflater.inflate(R.layout.fragment_wallet, container, false);

        errorTable= (TableLayout) sub.findViewById(R.id.txnErrTable);
        noDataView=sub.findViewById(R.id.RequestnodataCoutput);

        // Created before the table is built because addHeaderRow and populateRows both read colors
        // from it.
        config = new SessionManager(getContext());
        try{
            // A null list shows only the bold blue message, and the next check skips building the
            // table.
            if(StockRequestState.getInstance().getInvoiceList()==null) {
                noDataView.setTextColor(Color.BLUE);
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                noDataView.setText("No Data Found");
            }

            // The header is added before the data rows so it sits at the top of the table.
            if( StockRequestState.getInstance().getInvoiceList() !=null && StockRequestState.getInstance().getInvoiceList().length()>0){
            transactions= StockRequestState.getInstance().getInvoiceList();
            addHeaderRow();
            populateRows(sub);}

        }
        catch(Exception ex){
            // A JSONException from populateRows, such as a record missing a key, lands here. Rows
            // already appended stay visible, and the view is still returned.
            ex.printStackTrace();
        }

        return sub;
    }

    /**
     * Appends one seven-cell row per record in transactions, then applies the session font color
     * to that row. The view parameter is not read. A JSONException ends the loop, while color
     * errors are caught for each row separately.
     */
    public void populateRows(View view) throws JSONException {

        // For an empty list, shows the message with a border instead of adding rows; the loop
        // below then does nothing.
        if(transactions.length()==0){
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView. setBackgroundResource(R.drawable.tableborder);
            noDataView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            noDataView.setText("No Data Found");
        }


        // The serial cell shows i + 1, so a list of three records gives rows numbered 1, 2 and 3
        // in list order.
        for (int i = 0; i < transactions.length(); i++) {
            // Throws JSONException if the element is not a JSON object, which ends the loop.
            JSONObject request = transactions.getJSONObject(i);



            // Fresh row per record; the table border drawable is applied to the row and to each
            // cell.
            row= new TableRow(getContext());
            row.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setBackgroundResource(R.drawable.tableborder);

            serialView = new TextView(getContext());

            serialView.setText(Integer.toString(i + 1));
            serialView.setTextColor(Color.BLACK);
            serialView.setTextSize(12);
            serialView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            serialView.setBackgroundResource(R.drawable.tableborder);
            serialView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            serialView.setLayoutParams(
                    new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
            serialView.setPadding(15,15,15,15);
            row.addView(serialView);

            dateView = new TextView(getContext());

            // getString throws when the key is absent. The row is added to the table only after
            // all seven cells are built, so a bad record leaves no partial row, but later records
            // are not shown.
            dateView.setText(request.getString("request_date"));
            dateView.setTextColor(Color.BLACK);
            dateView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            dateView.setTextSize(12);

            dateView.setBackgroundResource(R.drawable.tableborder);

            dateView.setPadding(15,15,15,15);
            dateView.setLayoutParams(
                    new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
            dateView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            row.addView(dateView);

            txnIdView = new TextView(getContext());
            txnIdView.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
            // The transaction ID defaults to blue; every other data cell starts black.
            txnIdView.setText(request.getString("txn_id"));
            txnIdView.setTextSize(12);
            txnIdView.setBackgroundResource(R.drawable.tableborder);
            txnIdView.setTextColor(Color.BLUE);

            txnIdView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);


            txnIdView.setLayoutParams(
                    new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
            txnIdView.setPadding(15,15,15,15);
            row.addView(txnIdView);



            mf = new TextView(getContext());
            // The service value is shown as the raw string, with no formatting.
            mf.setText(String.valueOf(request.getString("service")));
            mf.setTextSize(12);
            mf.setBackgroundResource(R.drawable.tableborder);
            mf.setPadding(15,15,15,15);
            mf.setTextColor(Color.BLACK);

            mf.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            mf.setLayoutParams(
                    new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
            mf.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            row.addView(mf);



            accountView = new TextView(getContext());
            accountView.setText(String.valueOf(request.getString("account")));
            accountView.setTextSize(12);
            accountView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            accountView.setBackgroundResource(R.drawable.tableborder);


            accountView.setPadding(15,15,15,15);

            accountView.setTextColor(Color.BLACK);

            accountView.setLayoutParams(
                    new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
            accountView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            row.addView(accountView);

            amountView = new TextView(getContext());
            // The charged amount and the balance below are shown as the raw JSON strings, with no
            // number formatting or rounding.
            amountView.setText(String.valueOf(request.getString("charged_amt")));
            amountView.setTextSize(12);
            amountView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            amountView.setBackgroundResource(R.drawable.tableborder);


            amountView.setPadding(15,15,15,15);
            amountView.setTextColor(Color.BLACK);
            amountView.setLayoutParams(
                    new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
            amountView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

            row.addView(amountView);

            balanceView = new TextView(getContext());
            balanceView.setText(String.valueOf(request.getString("balance")));
            balanceView.setTextSize(12);
            balanceView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            balanceView.setBackgroundResource(R.drawable.tableborder);

            balanceView.setPadding(15,15,15,15);
            balanceView.setTextColor(Color.BLACK);
            balanceView.setLayoutParams(
                    new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
            balanceView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);


            row.addView(balanceView);

            statusView = new TextView(getContext());
            statusView.setText(String.valueOf(request.getString("status")));
            statusView.setTextSize(12);
            statusView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            statusView.setBackgroundResource(R.drawable.tableborder);

            statusView.setPadding(15,15,15,15);
            statusView.setTextColor(Color.BLACK);
            statusView.setLayoutParams(
                    new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
            statusView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            row.addView(statusView);


            ShapeDrawable rect = new ShapeDrawable(new RectShape());
            rect.getPaint().setStyle(Paint.Style.STROKE);
            rect.getPaint().setColor(0xFFCCCCCC);

            // Appended only after all cells exist, so the table always gets complete rows.
            errorTable.addView(row, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));


            // The color override runs inside the loop, once per record, acting on the cell fields
            // that currently point at this row.
            try{
                config.getString("color");
                String fontcolor= config.getString("fontcolor");

                // A null or empty fontcolor leaves the default colors set when the cells were
                // created.
                if(fontcolor!=null && fontcolor.length()>0) {


                    // The comparison is exact and case-sensitive, so "#FFFFFF" takes the else
                    // branch and is parsed as white.
                    if (fontcolor.equals("#ffffff")) {
                        serialView.setTextColor(Color.parseColor("#000000"));
                        // In this branch the date cell turns blue while the other cells turn
                        // black.
                        dateView.setTextColor(Color.BLUE);
                        txnIdView.setTextColor(Color.parseColor("#000000"));
                        mf.setTextColor(Color.parseColor("#000000"));
                        accountView.setTextColor(Color.parseColor("#000000"));
                        if (extraView != null) {
                            extraView.setTextColor(Color.parseColor("#000000"));
                        }
                        amountView.setTextColor(Color.parseColor("#000000"));
                        balanceView.setTextColor(Color.parseColor("#000000"));
                        statusView.setTextColor(Color.parseColor("#000000"));
                        // The message view is recolored on every pass, even though it stays hidden
                        // when rows exist.
                        noDataView.setTextColor(Color.BLUE);
                    }
                    else {
                        // Concatenating with empty strings leaves fontcolor unchanged. For
                        // "#FF0000", every cell and the message turn red. A string parseColor
                        // rejects throws IllegalArgumentException at the first call, so this row
                        // keeps its defaults.
                        serialView.setTextColor(Color.parseColor(""+fontcolor+""));
                        dateView.setTextColor(Color.parseColor(""+fontcolor+""));
                        txnIdView.setTextColor(Color.parseColor(""+fontcolor+""));
                        mf.setTextColor(Color.parseColor(""+fontcolor+""));
                        accountView.setTextColor(Color.parseColor(""+fontcolor+""));
                        if (extraView != null) {
                            extraView.setTextColor(Color.parseColor(""+fontcolor+""));
                        }
                        amountView.setTextColor(Color.parseColor(""+fontcolor+""));
                        balanceView.setTextColor(Color.parseColor(""+fontcolor+""));
                        statusView.setTextColor(Color.parseColor(""+fontcolor+""));
                        noDataView.setTextColor(Color.parseColor(""+fontcolor+""));

                    }
                }
            }
            catch (Exception ex){
                // Only the current row's recoloring is abandoned; the loop continues with the next
                // record.
                ex.printStackTrace();
            }


        }


    }


    /**
     * Appends the header row and applies the session font color to it. Header cells are red and 14
     * sp, while data cells are 12 sp.
     */
    public void addHeaderRow() {
        row= new TableRow(getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        row.setBackgroundResource(R.drawable.tableborder);
//initialize the header layout; header cells are locals and leave the row fields untouched
        TextView serialView = new TextView(getContext());
        serialView.setText("S.NO");
        serialView.setTextColor(Color.RED);
        serialView.setTextSize(14);
        serialView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        serialView.setBackgroundResource(R.drawable.tableborder);
        serialView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        serialView.setLayoutParams(
                new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
        serialView.setPadding(15,15,15,15);
        row.addView(serialView);


        TextView dateView = new TextView(getContext());
        dateView.setText("Date");
        dateView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        dateView.setTextColor(Color.RED);
        dateView.setTextSize(14);
        dateView.setBackgroundResource(R.drawable.tableborder);
        dateView.setLayoutParams(
                new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
        dateView.setPadding(15,15,15,15);
        dateView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        row.addView(dateView);


        TextView txnIdView = new TextView(getContext());

        txnIdView.setText("Transaction ID");
        txnIdView.setTextColor(Color.RED);
        txnIdView.setTextSize(14);
        txnIdView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        txnIdView.setBackgroundResource(R.drawable.tableborder);
        txnIdView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

        txnIdView.setLayoutParams(
                new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
        txnIdView.setPadding(15,15,15,15);
        row.addView(txnIdView);


        TextView serviceView = new TextView(getContext());
        serviceView.setText("Service");
        serviceView.setTextColor(Color.RED);
        serviceView.setTextSize(14);
        serviceView.setBackgroundResource(R.drawable.tableborder);
        serviceView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        serviceView.setLayoutParams(
                new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
        serviceView.setPadding(15,15,15,15);
        serviceView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        row.addView(serviceView);


        TextView accountView = new TextView(getContext());
        accountView.setText("Account");
        accountView.setTextColor(Color.RED);
        accountView.setTextSize(14);
        accountView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        accountView.setBackgroundResource(R.drawable.tableborder);
        accountView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

        accountView.setLayoutParams(
                new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
        accountView.setPadding(15,15,15,15);
        row.addView(accountView);


        TextView amountView = new TextView(getContext());
        amountView.setText("Amount");
        amountView.setTextColor(Color.RED);
        amountView.setTextSize(14);
        amountView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        amountView.setBackgroundResource(R.drawable.tableborder);

        amountView.setLayoutParams(
                new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
        amountView.setPadding(15,15,15,15);
        amountView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

        row.addView(amountView);


        TextView balanceView = new TextView(getContext());
        balanceView.setText("Balance");
        balanceView.setTextColor(Color.RED);
        balanceView.setTextSize(14);
        balanceView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        balanceView.setBackgroundResource(R.drawable.tableborder);

        balanceView.setLayoutParams(
                new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
        balanceView.setPadding(15,15,15,15);
        balanceView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        row.addView(balanceView);

        TextView statusView = new TextView(getContext());
        statusView.setText("Status");
        statusView.setTextColor(Color.RED);
        statusView.setTextSize(14);
        statusView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        statusView.setBackgroundResource(R.drawable.tableborder);

        statusView.setLayoutParams(
                new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
        statusView.setPadding(15,15,15,15);
        statusView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

        row.addView(statusView);

        // An empty bordered LinearLayout adds an eighth cell. Data rows have seven cells, so the
        // table gains an eighth column that only the header fills.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(
                new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundResource(R.drawable.tableborder);
        row.addView(linearLayout);

        // Added before populateRows runs, so the header is the table's first row.
        errorTable.addView(row, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        // Same font-color lookup as for data rows, applied once to the header cells.
        try{
            config.getString("color");
            String fontcolor= config.getString("fontcolor");

            if(fontcolor!=null && fontcolor.length()>0) {


                // For "#ffffff" the header stays red, the same as its default color.
                if (fontcolor.equals("#ffffff")) {
                    serialView.setTextColor(Color.RED);
                    dateView.setTextColor(Color.RED);
                    txnIdView.setTextColor(Color.RED);
                    serviceView.setTextColor(Color.RED);
                    accountView.setTextColor(Color.RED);
                    amountView.setTextColor(Color.RED);
                    statusView.setTextColor(Color.RED);
                    balanceView.setTextColor(Color.RED);

                }
                else {
                    //header
                    serialView.setTextColor(Color.parseColor(""+fontcolor+""));
                    // Any other non-empty value recolors every header cell; an unparseable value
                    // throws at the serial cell, so the whole header keeps red.
                    dateView.setTextColor(Color.parseColor(""+fontcolor+""));
                    txnIdView.setTextColor(Color.parseColor(""+fontcolor+""));
                    serviceView.setTextColor(Color.parseColor(""+fontcolor+""));
                    accountView.setTextColor(Color.parseColor(""+fontcolor+""));
                    amountView.setTextColor(Color.parseColor(""+fontcolor+""));
                    statusView.setTextColor(Color.parseColor(""+fontcolor+""));
                    balanceView.setTextColor(Color.parseColor(""+fontcolor+""));


                }
            }

        }
        catch (Exception ex){
            // A color error here leaves the header in place with its default red text.
            ex.printStackTrace();
        }

    }


}
