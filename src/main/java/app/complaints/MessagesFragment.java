/*
 * Shows a table of message records read from the price list of the shared StockRequestState
 * singleton, with one row per JSON object under a red header. onCreateView stores that list in
 * data only when it is non-null and non-empty, then calls buildHeader before loadRows so the
 * header lands first. Each builder then recolors its own row from the session's "fontcolor"
 * preference. Exceptions from JSON access or color parsing are printed and swallowed, so a failure
 * partway leaves a partial table.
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
 * Its fields keep the table, the source array and the views of the row currently being built. The
 * cell fields point at a new row on each loop pass.
 */
public class MessagesFragment extends Fragment {


    SessionManager settings;
    TableLayout tableLayout;
    /**
     * Set from getPriceList in onCreateView. loadRows must not run before it is assigned, as
     * data.length() would then throw a NullPointerException.
     */
    JSONArray data;
    TableRow row;
    /**
     * Six cell fields per row plus the no-data label. The color block in loadRows reads them, so
     * it depends on all six being assigned in the same pass.
     */
    TextView dateView,destinationView,noDataView,messageView,msgTypeView,statusView,serialView;

    /**
     * Creates the fragment with an empty Bundle. No arguments are read back; all content comes
     * from StockRequestState.
     */
    public static MessagesFragment newInstance() {
        Bundle args = new Bundle();

        MessagesFragment fragment = new MessagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here, because the fragment manager adds the view to container.
        View rootView = inflater.inflate(R.layout.fragment_messages, container, false);

        tableLayout = (TableLayout) rootView.findViewById(R.id.txnErrTable);
        noDataView=(TextView)rootView.findViewById(R.id.RequestnodataCoutput);
        // Must exist before buildHeader and loadRows, which both read the font preference.
        settings = new SessionManager(getContext());
        try {
            // Null shows the blue bold "No Data Found" text. An empty but non-null list skips both
            // branches and builds nothing.
            if(StockRequestState.getInstance().getPriceList()==null){
                noDataView.setTextColor(Color.BLUE);
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                noDataView.setText("No Data Found");
            }
            // Rows are appended after the existing children, so the header has to be added first
            // to head the table.
            if (StockRequestState.getInstance().getPriceList() != null && StockRequestState.getInstance().getPriceList().length() > 0) {
                data = StockRequestState.getInstance().getPriceList();
                buildHeader();
                loadRows(rootView);

            }



        } catch (Exception e) {
            // A JSONException from loadRows stops row building here. Rows already appended stay,
            // and the view is still returned.
            e.printStackTrace();
        }

        return rootView;
    }
    /**
     * Appends one row per object, numbered from 1, with cells taken from date, destination,
     * msg_type, message and status. A missing key makes getString throw and ends the loop at that
     * object. rootView is not used.
     */
    public void loadRows(View rootView) throws JSONException {
        // Pre-incremented, so two objects give serial cells 1 and 2.
        int serialNo = 0;
        // With empty data the label is shown with a border and the loop adds no rows.
        if(data.length() == 0){
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setBackgroundResource(R.drawable.tableborder);
            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataView.setText("No Data Found");
        }
        for(int i = 0;i < data.length();i++){

            JSONObject object = data.getJSONObject(i);

            row = new TableRow(getContext());

            row.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            row.setBackgroundResource(R.drawable.tableborder);

            //serial No

            serialView = new TextView(getContext());
            serialNo++;
            serialView.setText(Integer.toString(serialNo));
            serialView.setTextColor(Color.BLACK);
            // Cells use 12 scaled pixels against the header's 14, with 15 pixels of padding all
            // round.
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

            // Destination sits under the "Mobile" header and starts in blue. Unlike the other
            // cells it has no CENTER gravity. The second setTypeface call overrides the sans-serif
            // face.
            destinationView = new TextView(getContext());
            destinationView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            destinationView.setText(object.getString("destination"));
            destinationView.setTextSize(12);
            destinationView.setBackgroundResource(R.drawable.tableborder);
            destinationView.setTextColor(Color.BLUE);
            destinationView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            TableRow.LayoutParams typeParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

            destinationView.setLayoutParams(typeParams);
            destinationView.setPadding(15, 15, 15, 15);
            row.addView(destinationView);

            msgTypeView = new TextView(getContext());

            // Fills the "Type" column from msg_type.
            msgTypeView.setText(String.valueOf(object.getString("msg_type")));
            msgTypeView.setTextSize(12);
            msgTypeView.setBackgroundResource(R.drawable.tableborder);
            msgTypeView.setPadding(15, 15, 15, 15);
            msgTypeView.setTextColor(Color.BLACK);
            msgTypeView.setGravity(Gravity.CENTER);
            TableRow.LayoutParams msgTypeViewParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

            msgTypeView.setLayoutParams(msgTypeViewParams);
            msgTypeView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(msgTypeView);

            messageView = new TextView(getContext());

            // The "message" key fills the column headed "Message".
            messageView.setText(String.valueOf(object.getString("message")));
            messageView.setTextSize(12);
            messageView.setGravity(Gravity.CENTER);
            messageView.setBackgroundResource(R.drawable.tableborder);
            messageView.setPadding(15, 15, 15, 15);
            messageView.setTextColor(Color.BLACK);
            TableRow.LayoutParams messageParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

            messageView.setLayoutParams(messageParams);
            messageView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(messageView);

            statusView = new TextView(getContext());

            // Status text is shown as received, under "Status".
            statusView.setText(String.valueOf(object.getString("status")));
            statusView.setTextSize(12);
            statusView.setGravity(Gravity.CENTER);
            statusView.setBackgroundResource(R.drawable.tableborder);
            statusView.setPadding(15, 15, 15, 15);
            statusView.setTextColor(Color.BLACK);
            TableRow.LayoutParams statusViewParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

            statusView.setLayoutParams(statusViewParams);
            statusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(statusView);



            ShapeDrawable rectShapeDrawable = new ShapeDrawable(new RectShape());

            // get the paint (controls color etc.)
            Paint paint = rectShapeDrawable.getPaint();

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);



            // Appended at the end of the table. The color calls below still take effect on the
            // attached views.
            tableLayout.addView(row, new TableLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            try {
                settings.getString("color");
                // A null or empty preference keeps the defaults: black cells with a blue
                // destination.
                String fontColor = settings.getString("fontcolor");
                if (fontColor != null && fontColor.length() > 0) {
                    // Only the lowercase "#ffffff" takes this branch, giving black cells, a blue
                    // date and a blue no-data label. Any other spelling is parsed.
                    if (fontColor.equals("#ffffff")) {
                        serialView.setTextColor(Color.parseColor("#000000"));
                        dateView.setTextColor(Color.BLUE);
                        destinationView.setTextColor(Color.parseColor("#000000"));
                        msgTypeView.setTextColor(Color.parseColor("#000000"));
                        messageView.setTextColor(Color.parseColor("#000000"));
                        statusView.setTextColor(Color.parseColor("#000000"));
                        noDataView.setTextColor(Color.BLUE);

                    } else {
                        // A value such as "#00aa00" gives every cell and the label that color. A
                        // value parseColor rejects throws here at serialView, so none of them
                        // change.
                        serialView.setTextColor(Color.parseColor(fontColor));
                        dateView.setTextColor(Color.parseColor(fontColor));
                        destinationView.setTextColor(Color.parseColor(fontColor));
                        msgTypeView.setTextColor(Color.parseColor(fontColor));
                        messageView.setTextColor(Color.parseColor(fontColor));
                        statusView.setTextColor(Color.parseColor(fontColor));
                        noDataView.setTextColor(Color.parseColor(fontColor));

                    }
                }
            } catch (Exception ex) {
                // Handled per row, so the loop continues and the error is printed once for each
                // row.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the header with six red bold labels matching the data columns, plus a trailing empty
     * cell, and appends the row to the table. settings must already be set, because the method
     * reads the font preference.
     */
    public void buildHeader(){

        row = new TableRow(getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        row.setBackgroundResource(R.drawable.tableborder);

        TextView headerSerial = new TextView(getContext());
        // Heads the serial numbers produced by loadRows.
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

        TextView headerDestination = new TextView(getContext());
        // The label reads "Mobile" for the destination column.
        headerDestination.setText("Mobile");
        headerDestination.setTextColor(Color.RED);
        headerDestination.setTextSize(14);
        headerDestination.setGravity(Gravity.CENTER);
        headerDestination.setBackgroundResource(R.drawable.tableborder);
        headerDestination.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        TableRow.LayoutParams typeParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

        headerDestination.setLayoutParams(typeParams);
        headerDestination.setPadding(15, 15, 15, 15);
        row.addView(headerDestination);

        TextView headerMsgType = new TextView(getContext());
        headerMsgType.setText("Type");
        headerMsgType.setTextColor(Color.RED);
        headerMsgType.setTextSize(14);
        headerMsgType.setGravity(Gravity.CENTER);
        headerMsgType.setBackgroundResource(R.drawable.tableborder);
        TableRow.LayoutParams msgTypeParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

        headerMsgType.setLayoutParams(msgTypeParams);
        headerMsgType.setPadding(15, 15, 15, 15);
        headerMsgType.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(headerMsgType);

        TextView headerAmount = new TextView(getContext());
        // headerAmount carries the "Message" label for the message column.
        headerAmount.setText("Message");
        headerAmount.setTextColor(Color.RED);
        headerAmount.setTextSize(14);
        headerAmount.setGravity(Gravity.CENTER);
        headerAmount.setBackgroundResource(R.drawable.tableborder);
        headerAmount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        TableRow.LayoutParams amountParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

        headerAmount.setLayoutParams(amountParams);
        headerAmount.setPadding(15, 15, 15, 15);
        row.addView(headerAmount);

        TextView headerStatus = new TextView(getContext());
        headerStatus.setText("Status");
        headerStatus.setTextColor(Color.RED);
        headerStatus.setTextSize(14);
        headerStatus.setGravity(Gravity.CENTER);
        headerStatus.setBackgroundResource(R.drawable.tableborder);

        TableRow.LayoutParams statusParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

        headerStatus.setLayoutParams(statusParams);
        headerStatus.setPadding(15, 15, 15, 15);
        headerStatus.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(headerStatus);

        // An empty seventh cell. Data rows have six cells, so the table counts one column more
        // than the data fills.
        LinearLayout Action = new LinearLayout(getContext());
        Action.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        Action.setBackgroundResource(R.drawable.tableborder);
        row.addView(Action);
        // Appended first, because onCreateView calls this before loadRows.
        tableLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        try {
            settings.getString("color");
            String fontColor = settings.getString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                // With "#ffffff" the header keeps its red labels while the data cells turn black.
                if (fontColor.equals("#ffffff")) {
                    headerSerial.setTextColor(Color.RED);
                    headerDate.setTextColor(Color.RED);
                    headerDestination.setTextColor(Color.RED);
                    headerMsgType.setTextColor(Color.RED);
                    headerAmount.setTextColor(Color.RED);
                    headerStatus.setTextColor(Color.RED);

                } else {
                    // Any other valid color replaces the red, so header and cells match. If
                    // parsing fails, the first call throws and the labels stay red.
                    headerSerial.setTextColor(Color.parseColor(fontColor));
                    headerDate.setTextColor(Color.parseColor(fontColor));
                    headerDestination.setTextColor(Color.parseColor(fontColor));
                    headerMsgType.setTextColor(Color.parseColor(fontColor));
                    headerAmount.setTextColor(Color.parseColor(fontColor));
                    headerStatus.setTextColor(Color.parseColor(fontColor));

                }
            }

        } catch (Exception ex) {
            // Ignored apart from printing; the header row is already in the table.
            ex.printStackTrace();
        }
    }


}
