/*
 * Renders a list of complaint records as a table inside a fragment. When the view is created,
 * onCreateView takes the JSON array held by the StockRequestState singleton. If the array has
 * entries, it adds a header row and then one row per JSON object to the TableLayout from the
 * inflated layout. Each data row shows a 1-based serial number followed by nine text fields read
 * by key from the object. Both row builders then recolour their cells from the "fontcolor" session
 * value, with the exact value "#ffffff" mapped to fixed colours instead; they depend on view and
 * preference fields that onCreateView must set first.
 */
package app.complaints;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.util.Log;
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

public class ComplaintsFragment extends Fragment {

    /**
     * Table that receives the header row and every data row. It is looked up in onCreateView, so
     * neither builder can run before that.
     */
    TableLayout la;
    /**
     * Row currently being built. Each builder overwrites it, so it only ever refers to the most
     * recently created row.
     */
    TableRow tr;
    /**
     * These cell fields, together with serialText, hold the views of the data row under
     * construction. populateTable reassigns all ten on every pass and recolours them later in the
     * same pass, so after the loop they point at the last row's cells only.
     */
    TextView txnIdText;
    TextView service;
    TextView account;
    TextView amount;
    TextView complainttype;
    TextView issue;
    TextView solution;
    TextView status;
    TextView date;
    TextView serialText;
    /**
     * Message view from the inflated layout. It is shown for a null list, or for an empty list
     * inside populateTable, and each data row's theme step also recolours it.
     */
    TextView noDataText;
    /**
     * Array reference taken from StockRequestState in onCreateView. populateTable iterates it, so
     * it must be assigned before that call.
     */
    JSONArray quantityList;
    /**
     * Source of the "fontcolor" value read by both row builders; created in onCreateView before
     * either builder runs.
     */
    SessionManager prefs;

    /**
     * Attaches an empty argument Bundle; nothing in this fragment reads arguments back.
     */
    public static ComplaintsFragment newInstance() {
        Bundle args = new Bundle();
        ComplaintsFragment fragment = new ComplaintsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container itself.
        View view = inflater.inflate(R.layout.fragment_complaints, container, false);
        la = view.findViewById(R.id.txnErrTable);
        noDataText = (TextView) view.findViewById(R.id.RequestnodataCoutput);
        // Must be created before addHeaderRow and populateTable, since both read the font colour
        // from it.
        prefs = new SessionManager(getContext());
        // Any exception thrown in this block, including a JSONException propagated from
        // populateTable, is printed and the view is still returned, so rows added before the
        // failure stay on screen.
        try {
            // A null list makes the message visible in bold blue.
            if (StockRequestState.getInstance().getQuantityList() == null) {

                noDataText.setTextColor(Color.BLUE);
                noDataText.setVisibility(view.VISIBLE);
                noDataText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                noDataText.setText("No Data Found");
            }

            // For an empty array, no rows are added and the message is left in the state the
            // layout gives it.
            if ((StockRequestState.getInstance().getQuantityList().length() <= 0)
                    || (StockRequestState.getInstance().getQuantityList() == null)) {

            } else {
                // The field copy is what populateTable reads, so it is set before that call.
                quantityList = StockRequestState.getInstance().getQuantityList();
                Log.d("Complaints", quantityList.toString());
                // The header is added first so it becomes the table's top row; populateTable only
                // appends below it.
                addHeaderRow();
                populateTable(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Appends one bordered row per element of quantityList to la. getJSONObject or getString
     * throws JSONException when an element is not an object or lacks one of the nine keys. That
     * ends the loop and propagates to the caller; the failing element gets no row, because the row
     * is attached only after all its cells are read, while earlier rows stay in the table.
     */
    public void populateTable(View view) throws JSONException {

        // For an empty array the message is shown with a table border and the loop below adds
        // nothing.
        if (quantityList.length() == 0) {

            noDataText.setTextColor(Color.BLUE);
            noDataText.setVisibility(view.VISIBLE);
            noDataText.setBackgroundResource(R.drawable.tableborder);
            noDataText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataText.setText("No Data Found");


        }

        for (int i = 0; i < quantityList.length(); i++) {
            JSONObject jo = null;

            jo = quantityList.getJSONObject(i);

            // A fresh row each pass; tr is overwritten, so earlier rows are reachable only through
            // la.
            tr = new TableRow(getContext());
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            tr.setLayoutParams(layoutParams);
            tr.setBackgroundResource(R.drawable.tableborder);

            // Serial numbers are 1-based: the third object, at index 2, shows "3".
            int serialvalue = (i + 1);
            serialText = new TextView(getContext());
            serialText.setText(Integer.toString(serialvalue));
            serialText.setTextColor(Color.BLACK);
            // The single-argument setTextSize uses scaled pixels, while the padding of 15 on each
            // side is in raw pixels.
            serialText.setTextSize(12);
            serialText.setGravity(Gravity.CENTER);
            serialText.setBackgroundResource(R.drawable.tableborder);
            serialText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            serialText.setPadding(15, 15, 15, 15);
            tr.addView(serialText);

            // The transaction id is the only data cell drawn in blue by default; the others are
            // black.
            txnIdText = new TextView(getContext());
            txnIdText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            txnIdText.setText(jo.getString("txn_id"));
            txnIdText.setTextSize(12);
            txnIdText.setBackgroundResource(R.drawable.tableborder);
            txnIdText.setTextColor(Color.BLUE);
            txnIdText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txnIdText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            txnIdText.setPadding(15, 15, 15, 15);
            tr.addView(txnIdText);

            // The remaining cells follow the header's column order, each reading one key of the
            // object: service, account, amount, comp_type, issue, solution, status and date.
            service = new TextView(getContext());
            service.setText(String.valueOf(jo.getString("service")));
            service.setTextSize(12);
            service.setBackgroundResource(R.drawable.tableborder);
            service.setPadding(15, 15, 15, 15);
            service.setTextColor(Color.BLACK);
            service.setGravity(Gravity.CENTER);
            service.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            service.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tr.addView(service);


            account = new TextView(getContext());
            account.setText(String.valueOf(jo.getString("account")));
            account.setTextSize(12);
            account.setGravity(Gravity.CENTER);
            account.setBackgroundResource(R.drawable.tableborder);
            account.setPadding(15, 15, 15, 15);
            account.setTextColor(Color.BLACK);
            account.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            account.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tr.addView(account);

            amount = new TextView(getContext());
            // Android's JSONObject.getString coerces non-string values, so a numeric amount of 250
            // is shown as "250".
            amount.setText(String.valueOf(jo.getString("amount")));
            amount.setTextSize(12);
            amount.setGravity(Gravity.CENTER);
            amount.setBackgroundResource(R.drawable.tableborder);
            amount.setPadding(15, 15, 15, 15);
            amount.setTextColor(Color.BLACK);
            amount.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            amount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tr.addView(amount);


            complainttype = new TextView(getContext());
            complainttype.setText(String.valueOf(jo.getString("comp_type")));
            complainttype.setTextSize(12);
            complainttype.setGravity(Gravity.CENTER);
            complainttype.setBackgroundResource(R.drawable.tableborder);
            complainttype.setPadding(15, 15, 15, 15);
            complainttype.setTextColor(Color.BLACK);
            complainttype.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            complainttype.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tr.addView(complainttype);

            issue = new TextView(getContext());
            issue.setText(String.valueOf(jo.getString("issue")));
            issue.setTextSize(12);
            issue.setGravity(Gravity.CENTER);
            issue.setBackgroundResource(R.drawable.tableborder);
            issue.setPadding(15, 15, 15, 15);
            issue.setTextColor(Color.BLACK);
            issue.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            issue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tr.addView(issue);

            solution = new TextView(getContext());
            solution.setText(String.valueOf(jo.getString("solution")));
            solution.setTextSize(12);
            solution.setGravity(Gravity.CENTER);
            solution.setBackgroundResource(R.drawable.tableborder);
            solution.setPadding(15, 15, 15, 15);
            solution.setTextColor(Color.BLACK);
            solution.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            solution.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tr.addView(solution);


            status = new TextView(getContext());
            status.setText(String.valueOf(jo.getString("status")));
            status.setTextSize(12);
            status.setGravity(Gravity.CENTER);
            status.setBackgroundResource(R.drawable.tableborder);
            status.setPadding(15, 15, 15, 15);
            status.setTextColor(Color.BLACK);
            status.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            status.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tr.addView(status);

            // Date is the last of the ten data cells; the header has eleven because it ends with
            // an empty spacer cell.
            date = new TextView(getContext());
            date.setText(jo.getString("date"));
            date.setTextColor(Color.BLACK);
            date.setGravity(Gravity.CENTER);
            date.setTextSize(12);
            date.setBackgroundResource(R.drawable.tableborder);
            date.setPadding(15, 15, 15, 15);
            date.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            date.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tr.addView(date);

            ShapeDrawable sd = new ShapeDrawable(new RectShape());
            sd.getPaint().setStyle(Paint.Style.STROKE);
            sd.getPaint().setColor(Color.LTGRAY);

            // The row is attached before the theme step, so a failure while colouring still leaves
            // the row in the table with its default colours.
            la.addView(tr, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // The font colour is looked up again for every row. Any exception here is printed and
            // the loop moves on to the next element.
            try {


                String tablecolor = prefs.getString("color");
                String fontcolor = prefs.getString("fontcolor");
                // With no stored colour, continue leaves the default colours; since this block
                // ends the loop body, nothing else in the pass is skipped.
                if (fontcolor == null || fontcolor.length() <= 0) {
                    continue;
                } else {


                    // A white font setting falls back to fixed colours
                    if (fontcolor.equals("#ffffff")) {

                        // The match is exact and case-sensitive, so "#FFFFFF" falls through to the
                        // parse branch and is applied as white. In this branch dates turn blue,
                        // unlike their black default, and the message view is set to blue.
                        serialText.setTextColor(Color.parseColor("#000000"));
                        date.setTextColor(Color.BLUE);
                        txnIdText.setTextColor(Color.parseColor("#000000"));
                        service.setTextColor(Color.parseColor("#000000"));
                        account.setTextColor(Color.parseColor("#000000"));
                        issue.setTextColor(Color.parseColor("#000000"));
                        amount.setTextColor(Color.parseColor("#000000"));
                        complainttype.setTextColor(Color.parseColor("#000000"));
                        status.setTextColor(Color.parseColor("#000000"));
                        solution.setTextColor(Color.parseColor("#000000"));
                        noDataText.setTextColor(Color.BLUE);


                    } else {

                        // Any other value is parsed and applied to all ten cells of this row and
                        // to the message view. An unparseable value such as "#12" makes the first
                        // parseColor call throw, so none of this row's cells change.
                        serialText.setTextColor(Color.parseColor(fontcolor));
                        date.setTextColor(Color.parseColor(fontcolor));
                        txnIdText.setTextColor(Color.parseColor(fontcolor));
                        service.setTextColor(Color.parseColor(fontcolor));
                        account.setTextColor(Color.parseColor(fontcolor));
                        issue.setTextColor(Color.parseColor(fontcolor));
                        amount.setTextColor(Color.parseColor(fontcolor));
                        complainttype.setTextColor(Color.parseColor(fontcolor));
                        status.setTextColor(Color.parseColor(fontcolor));
                        solution.setTextColor(Color.parseColor(fontcolor));
                        noDataText.setTextColor(Color.parseColor(fontcolor));

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds the single header row in bold red at size 14, with labels in the same order as the
     * data columns, and appends it to la. It needs la and prefs set, as onCreateView does before
     * calling it. Unlike populateTable it declares no exception; only its colour step has a catch.
     */
    public void addHeaderRow() {
        tr = new TableRow(getContext());
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tr.setLayoutParams(layoutParams);
        tr.setBackgroundResource(R.drawable.tableborder);

        // Header cells are local variables, so they stay apart from the data-row fields of the
        // same names.
        TextView sno = new TextView(getContext());
        sno.setText("S.NO");
        sno.setTextColor(Color.RED);
        sno.setTextSize(14);
        sno.setGravity(Gravity.CENTER);
        sno.setBackgroundResource(R.drawable.tableborder);
        sno.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        sno.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        sno.setPadding(15, 15, 15, 15);
        tr.addView(sno);

        TextView txn_id = new TextView(getContext());
        txn_id.setText("Transaction ID");
        txn_id.setTextColor(Color.RED);
        txn_id.setTextSize(14);
        txn_id.setGravity(Gravity.CENTER);
        txn_id.setBackgroundResource(R.drawable.tableborder);
        txn_id.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        txn_id.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        txn_id.setPadding(15, 15, 15, 15);
        tr.addView(txn_id);

        TextView service = new TextView(getContext());
        service.setText("Service");
        service.setTextColor(Color.RED);
        service.setTextSize(14);
        service.setGravity(Gravity.CENTER);
        service.setBackgroundResource(R.drawable.tableborder);
        service.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        service.setPadding(15, 15, 15, 15);
        service.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(service);

        TextView account = new TextView(getContext());
        account.setText("Account");
        account.setTextColor(Color.RED);
        account.setTextSize(14);
        account.setGravity(Gravity.CENTER);
        account.setBackgroundResource(R.drawable.tableborder);
        account.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        account.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        account.setPadding(15, 15, 15, 15);
        tr.addView(account);

        TextView amount = new TextView(getContext());
        amount.setText("Amount");
        amount.setTextColor(Color.RED);
        amount.setTextSize(14);
        amount.setGravity(Gravity.CENTER);
        amount.setBackgroundResource(R.drawable.tableborder);
        amount.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        amount.setPadding(15, 15, 15, 15);
        amount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(amount);

        TextView comp_type = new TextView(getContext());
        comp_type.setText("Complaint Type");
        comp_type.setTextColor(Color.RED);
        comp_type.setTextSize(14);
        comp_type.setGravity(Gravity.CENTER);
        comp_type.setBackgroundResource(R.drawable.tableborder);
        comp_type.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        comp_type.setPadding(15, 15, 15, 15);
        comp_type.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(comp_type);

        TextView issue = new TextView(getContext());
        issue.setText("Issue");
        issue.setTextColor(Color.RED);
        issue.setTextSize(14);
        issue.setGravity(Gravity.CENTER);
        issue.setBackgroundResource(R.drawable.tableborder);
        issue.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        issue.setPadding(15, 15, 15, 15);
        issue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(issue);

        TextView solution = new TextView(getContext());
        solution.setText("Solution");
        solution.setTextColor(Color.RED);
        solution.setTextSize(14);
        solution.setGravity(Gravity.CENTER);
        solution.setBackgroundResource(R.drawable.tableborder);
        solution.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        solution.setPadding(15, 15, 15, 15);
        solution.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(solution);


        TextView status = new TextView(getContext());
        status.setText("Status");
        status.setTextColor(Color.RED);
        status.setTextSize(14);
        status.setGravity(Gravity.CENTER);
        status.setBackgroundResource(R.drawable.tableborder);
        status.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        status.setPadding(15, 15, 15, 15);
        status.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(status);

        TextView date = new TextView(getContext());
        date.setText("Date");
        date.setGravity(Gravity.CENTER);
        date.setTextColor(Color.RED);
        date.setTextSize(14);
        date.setBackgroundResource(R.drawable.tableborder);
        date.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        date.setPadding(15, 15, 15, 15);
        date.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(date);
        // An empty bordered LinearLayout forms an eleventh cell after Date. It has no text and is
        // not recoloured.
        LinearLayout space = new LinearLayout(getContext());
        space.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        space.setBackgroundResource(R.drawable.tableborder);
        tr.addView(space);

        // As with data rows, the header is attached before the colour step, so it appears even if
        // that step throws.
        la.addView(tr, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        try {


            // Same preference lookup as for data rows. A null or empty value returns early and
            // leaves the labels red.
            String tablecolor = prefs.getString("color");
            String fontcolor = prefs.getString("fontcolor");
            if (fontcolor == null || fontcolor.length() <= 0) {
                return;
            } else {

                // The exact "#ffffff" value keeps the labels red instead of turning them white.
                if (fontcolor.equals("#ffffff")) {

                    sno.setTextColor(Color.RED);
                    date.setTextColor(Color.RED);
                    txn_id.setTextColor(Color.RED);
                    service.setTextColor(Color.RED);
                    account.setTextColor(Color.RED);
                    amount.setTextColor(Color.RED);
                    solution.setTextColor(Color.RED);
                    comp_type.setTextColor(Color.RED);
                    status.setTextColor(Color.RED);
                    issue.setTextColor(Color.RED);


                } else {

                    // Any other value is parsed and applied to all ten labels. If it cannot be
                    // parsed, the first call throws, the catch prints it, and every label stays
                    // red.
                    sno.setTextColor(Color.parseColor(fontcolor));
                    date.setTextColor(Color.parseColor(fontcolor));
                    txn_id.setTextColor(Color.parseColor(fontcolor));
                    service.setTextColor(Color.parseColor(fontcolor));
                    account.setTextColor(Color.parseColor(fontcolor));
                    amount.setTextColor(Color.parseColor(fontcolor));
                    solution.setTextColor(Color.parseColor(fontcolor));
                    comp_type.setTextColor(Color.parseColor(fontcolor));
                    status.setTextColor(Color.parseColor(fontcolor));
                    issue.setTextColor(Color.parseColor(fontcolor));

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
