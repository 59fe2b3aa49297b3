/*
 * Renders each report row, a map of field names to values, as stacked name and value text pairs
 * split across two columns of a card. Each bind clears both columns and builds fresh text views
 * from the row's entries, alternating sides. A status value is colored by its outcome. The list
 * shown and the list kept are the same instance passed to the constructor.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import callback.BranchSelectListener;
import prefs.SessionManager;

import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReportAdapter extends RecyclerView.Adapter
        < ReportAdapter . ReportViewHolder > {
    Context context;
    /**
     * allRows and displayedRows both point to the caller's list, and nothing in this class
     * replaces or changes either one.
     */
    ArrayList < HashMap < String, String >> allRows = new ArrayList<>();
    ArrayList < HashMap < String, String >> displayedRows = new ArrayList<>();
    Activity activity;
    SessionManager prefs;
    /**
     * Optional, and the two-argument constructor sets it to null.
     */
    BranchSelectListener callback;
    /**
     * Holds the row bound most recently, and each bind overwrites it.
     */
    Map < String, String > currentRow ;

    /**
     * context is cast to Activity, so passing any other kind of Context throws ClassCastException
     * here.
     */
    public ReportAdapter(Context context, ArrayList < HashMap < String, String >> rows, BranchSelectListener callback) {
        this.context = context;
        allRows = rows;
        activity = (Activity) context;
        prefs = new SessionManager(activity);
        displayedRows = rows;
        this.callback = callback;

    }


    public ReportAdapter(Context context, ArrayList < HashMap < String, String >> rows) {
        this(context, rows, null);
    }

    @Override
    public int getItemCount() {
        return displayedRows.size();
    }





    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        try {
            currentRow = new HashMap<>();
        currentRow = displayedRows.get(position);
        HashMap < String, String > item = displayedRows.get(position);

        // Recycled holders still hold the text views of the row they showed before, so both
        // columns are emptied before new ones are added.
        holder.leftColumn.removeAllViews();
        holder.rightColumn.removeAllViews();


        // index is incremented before the test, so the first entry (1) goes to the right column
        // and the second (2) to the left. A row with five entries puts three on the right and two
        // on the left. Entries come in HashMap iteration order, which need not match the order the
        // keys were put in.
        int index = 0;

        for (Map.Entry<String, String> entry :
                currentRow.entrySet())

        {
            index++;
            if (index % 2 == 0) {
                FontTextView name = new FontTextView(context);
                LinearLayout.LayoutParams namesParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels, and the text size is in sp, the TextView default unit.
                namesParams.setMargins(0, 5, 0, 5);
                name.setLayoutParams(namesParams);
                name.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                name.setMaxLines(2);
                name.setTextSize(13);
                name.setText(entry.getKey());
                name.setWidth(2);

                ViaTextViewBold value = new ViaTextViewBold(context);
                LinearLayout.LayoutParams valuesParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                valuesParams.setMargins(0, 5, 0, 5);
                value.setLayoutParams(valuesParams);
                value.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                value.setMaxLines(2);
                value.setTextSize(13);
                value.setWidth(2);
                value.setText(entry.getValue());
                value.setTextColor(context.getResources().getColor(R.color.black));

                // A status key, matched in any case, makes its value red for FAILURE, green for
                // Success and yellow for Pending, also matched without regard to case. Any other
                // value stays black.
                if(entry.getKey().equalsIgnoreCase("status") || entry.getKey().equalsIgnoreCase("Status")){
                    if(entry.getValue().equalsIgnoreCase("FAILURE")){
                        value.setTextColor(context.getResources().getColor(R.color.red));
                    }
                    else if(entry.getValue().equalsIgnoreCase("Success")){
                        value.setTextColor(context.getResources().getColor(R.color.green_success));
                    }
                    else if(entry.getValue().equalsIgnoreCase("Pending")){
                        value.setTextColor(context.getResources().getColor(R.color.yellow_a700));
                    }
                }




                holder.leftColumn.addView(name);
                holder.leftColumn.addView(value);
            } else {
                FontTextView name = new FontTextView(context);
                LinearLayout.LayoutParams namesParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                namesParams.setMargins(0, 5, 0, 5);
                name.setLayoutParams(namesParams);
                // Right-column texts are aligned right without vertical centering, unlike those in
                // the left column.
                name.setGravity(Gravity.RIGHT);
                name.setMaxLines(2);
                name.setText(entry.getKey());
                name.setTextSize(13);
                name.setWidth(2);

                ViaTextViewBold value = new ViaTextViewBold(context);
                LinearLayout.LayoutParams valuesParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                valuesParams.setMargins(0, 5, 0, 5);
                value.setLayoutParams(valuesParams);
                value.setGravity(Gravity.RIGHT);
                value.setMaxLines(2);
                value.setTextSize(13);
                value.setWidth(2);
                value.setTextColor(context.getResources().getColor(R.color.black));

                value.setText(entry.getValue());
                if(entry.getKey().equalsIgnoreCase("status") || entry.getKey().equalsIgnoreCase("Status")){
                    if(entry.getValue().equalsIgnoreCase("FAILURE")){
                        value.setTextColor(context.getResources().getColor(R.color.red));
                    }
                    else if(entry.getValue().equalsIgnoreCase("Success")){
                        value.setTextColor(context.getResources().getColor(R.color.green_success));
                    }
                    else if(entry.getValue().equalsIgnoreCase("Pending")){
                        value.setTextColor(context.getResources().getColor(R.color.yellow_a700));
                    }
                }

                holder.rightColumn.addView(name);
                holder.rightColumn.addView(value);
            }

        }

        } catch (Exception e) {

            // An exception part way through leaves the row with only the views added so far. It is
            // printed, not rethrown.
            e.printStackTrace();

        }
    }


    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.aepsreportdynamic, parent, false);
        return new ReportViewHolder(view);
    }


    /**
     * Holds the two column containers that onBindViewHolder clears and fills for each row.
     */
    public class ReportViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final ViaTextViewBold upiNameValue;
        public final LinearLayout leftColumn, rightColumn;

        public ReportViewHolder(View view) {
            super(view);

            itemView = view;
            leftColumn =  itemView.findViewById(R.id.ll_what_new);
            rightColumn =  itemView.findViewById(R.id.ll_what_new1);
            upiNameValue = itemView.findViewById(R.id.upinamevalue);



        }

    }
}
