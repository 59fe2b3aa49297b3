/*
 * Shows the result of a mini statement: the operator id, a balance prefixed with the rupee sign,
 * and a status message, all read from session preferences. The history items held by the
 * StockRequestState singleton feed two views: a MiniStatementAdapter on the RecyclerView, and a
 * TableLayout that populateRows fills with one bordered row per item. Row text colors can then be
 * overridden by the "fontcolor" preference.
 */
package com.talreza.Aeps;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import app.adapters.MiniStatementAdapter;


import app.report.StockRequestState;

import prefs.AppUtils;
import prefs.SessionManager;

public class MiniStatementActivity extends AppCompatActivity
{
    Toolbar toolbar;
    SessionManager prefs;
    FontTextView titleText, balanceView, opIdView;
    AppUtils helper;
    RecyclerView recyclerView;
    public String text="";
    MiniStatementAdapter adapter;
    ViaTextViewBold successText;
    StringBuilder balanceBuilder;
    TableLayout statementTable;
    HorizontalScrollView scrollView;
    /**
     * Reassigned for every item inside populateRows, so after the loop these point at the last row
     * built.
     */
    TableRow row;
    TextView dateCell, typeCell, amountCell, narrationCell;
    TextView headerLabel1,headerLabel2,headerLabel3,headerLabel4;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ministatementactivity);
        // Any exception during setup is logged, and the remaining steps are skipped, which leaves
        // the screen partly filled.
        try
        {
            toolbar = (Toolbar) findViewById(R.id.toolbar1);
            balanceBuilder = new StringBuilder();
            successText = (ViaTextViewBold)findViewById(R.id.successtransaction);
            prefs = new SessionManager(this);
            titleText = (FontTextView) findViewById(R.id.toolbar_title);
            balanceView = (FontTextView)findViewById(R.id.balancevalue);
            opIdView = (FontTextView)findViewById(R.id.opidvalue);
            helper = new AppUtils(this);
            titleText.setText("Mini Statement");
            recyclerView = (RecyclerView)findViewById(R.id.ministatement);
            opIdView.setText(prefs.getString("Opid"));
            // The balance reads as the rupee sign, a tab, then the stored "balancemini" value.
            balanceBuilder.append("₹");
            balanceBuilder.append("\t"+prefs.getString("balancemini"));
            balanceView.setText(balanceBuilder);
            statementTable = (TableLayout)findViewById(R.id.daysalestable);
            successText.setText(prefs.getString("Message"));
            scrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollView1);
            // A null or empty list only shows a toast, and populateRows still runs. For an empty
            // list it adds no rows. For a null list, size() throws, and the catch just below logs
            // it.
            if (StockRequestState.getInstance().getHistoryItems()!= null && StockRequestState.getInstance().getHistoryItems().size() > 0)
            {
                adapter = new MiniStatementAdapter(this, StockRequestState.getInstance().getHistoryItems());
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            else
            {
                Toast.makeText(MiniStatementActivity.this, "No data Found", Toast.LENGTH_SHORT).show();
            }
            try
            {
                populateRows();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds, for each history item, a row of four cells: date, txnType, amount and narration.
     * Each cell has the same bold 12-size text, centered gravity, 12-pixel padding and aepsborder
     * background. String.valueOf turns a missing key into the text "null".
     */
    public void populateRows()
    {
        for (int i=0; i<StockRequestState.getInstance().getHistoryItems().size(); i++)
        {
            row = new TableRow(getApplicationContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(lp);
            row.setBackgroundResource(R.drawable.aepsborder);
            dateCell = new TextView(this.getApplicationContext());
            dateCell.setText(String.valueOf(StockRequestState.getInstance().getHistoryItems().get(i).get("date")));
            dateCell.setTextSize(12);
            dateCell.setGravity(Gravity.CENTER);
            dateCell.setBackgroundResource(R.drawable.aepsborder);
            dateCell.setPadding(12,12,12,12);
            dateCell.setTextColor(Color.BLACK);
            dateCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            dateCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(dateCell);
            typeCell = new TextView(this.getApplicationContext());
            typeCell.setText(String.valueOf(StockRequestState.getInstance().getHistoryItems().get(i).get("txnType")));
            typeCell.setTextSize(12);
            typeCell.setGravity(Gravity.CENTER);
            typeCell.setBackgroundResource(R.drawable.aepsborder);
            typeCell.setPadding(12,12,12,12);
            typeCell.setTextColor(Color.BLACK);
            typeCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            typeCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(typeCell);
            amountCell = new TextView(this.getApplicationContext());
            amountCell.setText(String.valueOf(StockRequestState.getInstance().getHistoryItems().get(i).get("amount")));
            amountCell.setTextSize(12);
            amountCell.setGravity(Gravity.CENTER);
            amountCell.setBackgroundResource(R.drawable.aepsborder);
            amountCell.setPadding(12,12,12,12);
            amountCell.setTextColor(Color.BLACK);
            amountCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            amountCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(amountCell);
            narrationCell = new TextView(this.getApplicationContext());
            narrationCell.setText(String.valueOf(StockRequestState.getInstance().getHistoryItems().get(i).get("narration")));
            narrationCell.setTextColor(Color.BLACK);
            narrationCell.setGravity(Gravity.CENTER);
            narrationCell.setTextSize(12);
            narrationCell.setBackgroundResource(R.drawable.aepsborder);
            narrationCell.setPadding(12,12,12,12);
            narrationCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            narrationCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(narrationCell);
            ShapeDrawable rectShapeDrawable = new ShapeDrawable(new RectShape());
            rectShapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
            rectShapeDrawable.getPaint().setColor(Color.LTGRAY);
            // The row is added before recoloring; color changes made afterwards still show,
            // because the views are shared.
            statementTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            try
            {
                prefs.getString("color");
                String fontColor = prefs.getString("fontcolor");
                // Only the exact lowercase "#ffffff" takes the first branch, which sets the date
                // blue and the amount and narration black. Any other non-empty value, including
                // "#FFFFFF", is parsed and applied to those three cells. typeCell keeps black in
                // both branches.
                if (fontColor != null && fontColor.length() > 0)
                {
                    if (fontColor.equals("#ffffff"))
                    {
                        dateCell.setTextColor(Color.BLUE);
                        amountCell.setTextColor(Color.parseColor("#000000"));
                        narrationCell.setTextColor(Color.parseColor("#000000"));
                        // Header labels are recolored only when all four are non-null.
                        if (headerLabel1 != null && headerLabel2 != null && headerLabel3 != null && headerLabel4 != null)
                        {
                            headerLabel4.setTextColor(Color.parseColor("#000000"));
                            headerLabel1.setTextColor(Color.parseColor("#000000"));
                            headerLabel2.setTextColor(Color.parseColor("#000000"));
                            headerLabel3.setTextColor(Color.parseColor("#000000"));
                        }
                    }
                    else
                    {
                        dateCell.setTextColor(Color.parseColor(fontColor));
                        amountCell.setTextColor(Color.parseColor(fontColor));
                        narrationCell.setTextColor(Color.parseColor(fontColor));
                        if (headerLabel1 != null && headerLabel2 != null && headerLabel3 != null && headerLabel4 != null)
                        {
                            headerLabel4.setTextColor(Color.parseColor(fontColor));
                            headerLabel1.setTextColor(Color.parseColor(fontColor));
                            headerLabel2.setTextColor(Color.parseColor(fontColor));
                            headerLabel3.setTextColor(Color.parseColor(fontColor));
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
