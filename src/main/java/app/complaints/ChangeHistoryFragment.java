/*
 * Shows a table of change records taken from the report list of the shared StockRequestState
 * singleton, with one row per JSON object under a red header row. onCreateView stores that list in
 * data only when it is non-null and has entries, then calls buildHeader before loadRows so the
 * header becomes the table's first child. Both builders apply the session's "fontcolor" preference
 * after adding their row, which overrides the default text colors. Any JSON or color-parsing
 * exception is printed and swallowed, and rows added before the failure stay in place.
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

import prefs.SessionManager;
import app.report.StockRequestState;

/**
 * Its fields hold the shared table, the source array and the views of the row being built. The
 * per-cell fields are overwritten on every loop pass, so between calls they only point at the last
 * row.
 */
public class ChangeHistoryFragment extends Fragment {


    /**
     * Session preferences, read for the "fontcolor" value that recolors header and row text.
     */
    SessionManager settings;
    TableLayout tableLayout;
    /**
     * Assigned from getReportList in onCreateView. loadRows needs it set first, because
     * data.length() on a null field throws a NullPointerException.
     */
    JSONArray data;
    /**
     * Reused for the header and for every data row. Each builder assigns a fresh TableRow before
     * filling it.
     */
    TableRow row;
    /**
     * Cell views of the current row plus the no-data label. The color block at the end of each
     * loop pass reaches the seven cells through these fields, so it must run after all of them are
     * assigned in that pass.
     */
    TextView dateView,parameterView,noDataView,newValueView,oldValueView,reasonView,changedByView,serialView;

    /**
     * Attaches an empty Bundle, so the fragment carries no arguments and takes all its data from
     * StockRequestState.
     */
    public static ChangeHistoryFragment newInstance() {
        Bundle args = new Bundle();

        ChangeHistoryFragment fragment = new ChangeHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);

        // Every row built later is appended to this table.
        tableLayout = (TableLayout) rootView.findViewById(R.id.txnErrTable);
        noDataView=(TextView)rootView.findViewById(R.id.RequestnodataCoutput);
        // Created before either builder runs, since buildHeader and loadRows both read the font
        // color from it.
        settings = new SessionManager(getContext());
        try {
            // A null list shows the blue bold "No Data Found" label. A non-null but empty list
            // matches neither this branch nor the next one, so the label is left untouched and no
            // table is built.
            if(StockRequestState.getInstance().getReportList()==null){
                noDataView.setTextColor(Color.BLUE);
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                noDataView.setText("No Data Found");
            }
            // Header first, then rows. loadRows appends after whatever the table already holds, so
            // reversing the calls would put the header below the data.
            if (StockRequestState.getInstance().getReportList() != null && StockRequestState.getInstance().getReportList().length() > 0) {
                data = StockRequestState.getInstance().getReportList();
                buildHeader();
                loadRows(rootView);

            }



        } catch (Exception e) {
            // Any failure ends here, including a JSONException from a missing key in loadRows. The
            // view is still returned with the rows added before the failure.
            e.printStackTrace();
        }

        return rootView;
    }
    /**
     * Appends one bordered row per element of data and numbers the rows from 1. Cells are filled
     * from the keys date, parameter, oldvalue, newvalue, reason and changed_by. getString throws
     * when a key is absent, so one incomplete object stops the loop and the objects after it are
     * not shown. The rootView parameter is not read.
     */
    public void loadRows(View rootView) throws JSONException {
        // Incremented before display, so the first row shows 1. For three objects the serial cells
        // read 1, 2 and 3.
        int serialNo = 0;
        // With no entries the label also gets a border, and the loop below adds nothing.
        if(data.length() == 0){
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setBackgroundResource(R.drawable.tableborder);
            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataView.setText("No Data Found");
        }
        for(int i = 0;i < data.length();i++){

            JSONObject object = data.getJSONObject(i);

            // A new TableRow for each object. The row field is overwritten, so only the last row
            // stays reachable through it.
            row = new TableRow(getContext());

            row.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            row.setBackgroundResource(R.drawable.tableborder);

            //serial No

            serialView = new TextView(getContext());
            serialNo++;
            serialView.setText(Integer.toString(serialNo));
            serialView.setTextColor(Color.BLACK);
            // Row text is 12 scaled pixels, smaller than the 14 used for header labels. Padding is
            // 15 pixels on each side.
            serialView.setTextSize(12);
            serialView.setGravity(Gravity.CENTER);
            serialView.setBackgroundResource(R.drawable.tableborder);
            serialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            TableRow.LayoutParams serialParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            serialView.setPadding(15, 15, 15, 15);

            serialView.setLayoutParams(serialParams);
            row.addView(serialView);

            // Entry Date
            dateView = new TextView(getContext());
            // A missing "date" key throws here, before this row is added to the table.
            dateView.setText(object.getString("date"));
            dateView.setTextColor(Color.BLACK);
            dateView.setGravity(Gravity.CENTER);
            dateView.setTextSize(12);
            dateView.setBackgroundResource(R.drawable.tableborder);
            dateView.setPadding(15, 15, 15, 15);
            TableRow.LayoutParams dateParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

            dateView.setLayoutParams(dateParams);
            dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(dateView);

            // The parameter cell sits under the "Type" header. It is the only cell without CENTER
            // gravity and starts in blue. The later setTypeface call replaces the sans-serif face,
            // so it ends up in the default bold face.
            parameterView = new TextView(getContext());
            parameterView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            parameterView.setText(object.getString("parameter"));
            parameterView.setTextSize(12);
            parameterView.setBackgroundResource(R.drawable.tableborder);
            parameterView.setTextColor(Color.BLUE);
            parameterView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            TableRow.LayoutParams typeParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

            parameterView.setLayoutParams(typeParams);
            parameterView.setPadding(15, 15, 15, 15);
            row.addView(parameterView);

            oldValueView = new TextView(getContext());

            // Old value comes before new value, matching the header order "Old Value" then "New
            // Value".
            oldValueView.setText(String.valueOf(object.getString("oldvalue")));
            oldValueView.setTextSize(12);
            oldValueView.setBackgroundResource(R.drawable.tableborder);
            oldValueView.setPadding(15, 15, 15, 15);
            oldValueView.setTextColor(Color.BLACK);
            oldValueView.setGravity(Gravity.CENTER);
            TableRow.LayoutParams oldValueParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

            oldValueView.setLayoutParams(oldValueParams);
            oldValueView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(oldValueView);

            newValueView = new TextView(getContext());

            newValueView.setText(String.valueOf(object.getString("newvalue")));
            newValueView.setTextSize(12);
            newValueView.setGravity(Gravity.CENTER);
            newValueView.setBackgroundResource(R.drawable.tableborder);
            newValueView.setPadding(15, 15, 15, 15);
            newValueView.setTextColor(Color.BLACK);
            TableRow.LayoutParams newValueParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

            newValueView.setLayoutParams(newValueParams);
            newValueView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(newValueView);

            reasonView = new TextView(getContext());

            // The reason text fills the column headed "Reason".
            reasonView.setText(String.valueOf(object.getString("reason")));
            reasonView.setTextSize(12);
            reasonView.setGravity(Gravity.CENTER);
            reasonView.setBackgroundResource(R.drawable.tableborder);
            reasonView.setPadding(15, 15, 15, 15);
            reasonView.setTextColor(Color.BLACK);
            TableRow.LayoutParams reasonParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

            reasonView.setLayoutParams(reasonParams);
            reasonView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(reasonView);

            changedByView = new TextView(getContext());

            // changed_by fills the column headed "Updated By".
            changedByView.setText(String.valueOf(object.getString("changed_by")));
            changedByView.setTextSize(12);
            changedByView.setGravity(Gravity.CENTER);
            changedByView.setBackgroundResource(R.drawable.tableborder);
            changedByView.setPadding(15, 15, 15, 15);
            changedByView.setTextColor(Color.BLACK);
            TableRow.LayoutParams changedByViewParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

            changedByView.setLayoutParams(changedByViewParams);
            changedByView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(changedByView);



            ShapeDrawable rectShapeDrawable = new ShapeDrawable(new RectShape());

            // get the paint (controls color etc.)
            Paint paint = rectShapeDrawable.getPaint();

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);



            // Colors set after this call still apply, since the views stay attached and redraw
            // when changed.
            tableLayout.addView(row, new TableLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            try {
                settings.getString("color");
                // The "fontcolor" preference decides text colors. A null or empty value leaves the
                // defaults set above.
                String fontColor = settings.getString("fontcolor");
                if (fontColor != null && fontColor.length() > 0) {
                    // This is an exact, case-sensitive match. "#ffffff" turns the cells black with
                    // a blue date, while "#FFFFFF" falls to the else branch and is parsed into
                    // white text.
                    if (fontColor.equals("#ffffff")) {
                        serialView.setTextColor(Color.parseColor("#000000"));
                        dateView.setTextColor(Color.BLUE);
                        parameterView.setTextColor(Color.parseColor("#000000"));
                        oldValueView.setTextColor(Color.parseColor("#000000"));
                        changedByView.setTextColor(Color.parseColor("#000000"));
                        newValueView.setTextColor(Color.parseColor("#000000"));
                        reasonView.setTextColor(Color.parseColor("#000000"));
                        // The no-data label is recolored on each pass as well, and only the last
                        // pass's color remains.
                        noDataView.setTextColor(Color.BLUE);

                    } else {
                        // Any other value goes through Color.parseColor, so "#ff0000" turns every
                        // cell and the label red. A string parseColor rejects throws on this first
                        // call, so every cell keeps its default color.
                        serialView.setTextColor(Color.parseColor(fontColor));
                        dateView.setTextColor(Color.parseColor(fontColor));
                        parameterView.setTextColor(Color.parseColor(fontColor));
                        oldValueView.setTextColor(Color.parseColor(fontColor));
                        changedByView.setTextColor(Color.parseColor(fontColor));
                        newValueView.setTextColor(Color.parseColor(fontColor));
                        reasonView.setTextColor(Color.parseColor(fontColor));
                        noDataView.setTextColor(Color.parseColor(fontColor));

                    }
                }
            } catch (Exception ex) {
                // Caught per row, so a bad color string is printed once for each row and the loop
                // carries on.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the header with seven red bold labels in the same order as the data cells, adds a
     * trailing empty cell and appends the row to the table. It reads only the font preference, not
     * data, so it can run before loadRows.
     */
    public void buildHeader(){

        row = new TableRow(getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        row.setBackgroundResource(R.drawable.tableborder);

        TextView headerSerial = new TextView(getContext());
        // Heads the serial column filled by the counter in loadRows.
        headerSerial.setText("S.NO");
        headerSerial.setTextColor(Color.RED);
        headerSerial.setTextSize(14);
        headerSerial.setGravity(Gravity.CENTER);
        headerSerial.setBackgroundResource(R.drawable.tableborder);
        headerSerial.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        TableRow.LayoutParams serialParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

        headerSerial.setLayoutParams(serialParams);
        headerSerial.setPadding(15, 15, 15, 15);
        row.addView(headerSerial);

        TextView headerDate = new TextView(getContext());
        headerDate.setText("Date");
        headerDate.setGravity(Gravity.CENTER);
        headerDate.setTextColor(Color.RED);
        headerDate.setTextSize(14);
        headerDate.setBackgroundResource(R.drawable.tableborder);



        TableRow.LayoutParams dateParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

        headerDate.setLayoutParams(dateParams);
        headerDate.setPadding(15, 15, 15, 15);
        headerDate.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(headerDate);

        TextView headerType = new TextView(getContext());
        // Heads the column filled from the "parameter" key.
        headerType.setText("Type");
        headerType.setTextColor(Color.RED);
        headerType.setTextSize(14);
        headerType.setGravity(Gravity.CENTER);
        headerType.setBackgroundResource(R.drawable.tableborder);
        headerType.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        TableRow.LayoutParams typeParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

        headerType.setLayoutParams(typeParams);
        headerType.setPadding(15, 15, 15, 15);
        row.addView(headerType);

        TextView headerOldValue = new TextView(getContext());
        // Heads the column filled from "oldvalue"; the next label covers "newvalue".
        headerOldValue.setText("Old Value");
        headerOldValue.setTextColor(Color.RED);
        headerOldValue.setTextSize(14);
        headerOldValue.setGravity(Gravity.CENTER);
        headerOldValue.setBackgroundResource(R.drawable.tableborder);
        headerOldValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        TableRow.LayoutParams oldValueParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

        headerOldValue.setLayoutParams(oldValueParams);
        headerOldValue.setPadding(15, 15, 15, 15);
        row.addView(headerOldValue);

        TextView headerNewValue = new TextView(getContext());
        headerNewValue.setText("New Value");
        headerNewValue.setTextColor(Color.RED);
        headerNewValue.setTextSize(14);
        headerNewValue.setGravity(Gravity.CENTER);
        headerNewValue.setBackgroundResource(R.drawable.tableborder);

        TableRow.LayoutParams newValueParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

        headerNewValue.setLayoutParams(newValueParams);
        headerNewValue.setPadding(15, 15, 15, 15);
        headerNewValue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(headerNewValue);

        TextView headerReason = new TextView(getContext());

        headerReason.setText("Reason");
        headerReason.setTextColor(Color.RED);
        headerReason.setTextSize(14);
        headerReason.setGravity(Gravity.CENTER);
        headerReason.setBackgroundResource(R.drawable.tableborder);

        TableRow.LayoutParams reasonParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

        headerReason.setLayoutParams(reasonParams);
        headerReason.setPadding(15, 15, 15, 15);
        headerReason.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(headerReason);

        TextView headerUpdatedBy = new TextView(getContext());

        // Heads the column filled from the "changed_by" key.
        headerUpdatedBy.setText("Updated By");
        headerUpdatedBy.setTextColor(Color.RED);
        headerUpdatedBy.setTextSize(14);
        headerUpdatedBy.setGravity(Gravity.CENTER);
        headerUpdatedBy.setBackgroundResource(R.drawable.tableborder);

        TableRow.LayoutParams updatedByParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

        headerUpdatedBy.setLayoutParams(updatedByParams);
        headerUpdatedBy.setPadding(15, 15, 15, 15);
        headerUpdatedBy.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(headerUpdatedBy);

        // An empty eighth cell. Data rows stop at seven cells, so the table is one column wider
        // than the data and this cell has nothing beneath it.
        LinearLayout Action = new LinearLayout(getContext());
        Action.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        Action.setBackgroundResource(R.drawable.tableborder);
        row.addView(Action);
        // Appended at full width. Since onCreateView calls this before loadRows, it becomes the
        // first row.
        tableLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        try {
            settings.getString("color");
            String fontColor = settings.getString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                // For "#ffffff" the header labels stay red; they never turn black as the data
                // cells do.
                if (fontColor.equals("#ffffff")) {
                    headerSerial.setTextColor(Color.RED);
                    headerDate.setTextColor(Color.RED);
                    headerType.setTextColor(Color.RED);
                    headerOldValue.setTextColor(Color.RED);
                    headerNewValue.setTextColor(Color.RED);
                    headerReason.setTextColor(Color.RED);
                    headerUpdatedBy.setTextColor(Color.RED);

                } else {
                    // Other values replace the red, so header and data text share one color. An
                    // unparsable string throws on the first call and leaves every label red.
                    headerSerial.setTextColor(Color.parseColor(fontColor));
                    headerDate.setTextColor(Color.parseColor(fontColor));
                    headerType.setTextColor(Color.parseColor(fontColor));
                    headerOldValue.setTextColor(Color.parseColor(fontColor));
                    headerNewValue.setTextColor(Color.parseColor(fontColor));
                    headerReason.setTextColor(Color.parseColor(fontColor));
                    headerUpdatedBy.setTextColor(Color.parseColor(fontColor));

                }
            }

        } catch (Exception ex) {
            // Printed and ignored, so the header remains in the table whatever the preference
            // holds.
            ex.printStackTrace();
        }
    }


}
