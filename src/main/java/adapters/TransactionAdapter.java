/*
 * Shows each transaction map as an aepsreportdynamic row whose two columns are rebuilt on every
 * bind, each entry becoming a name view above a value view. allRows keeps the full list and
 * displayedRows the current filter result; both start as the same list, and counting and binding
 * read only displayedRows. getFilter's Filter builds a new list of matches off the main thread and
 * then swaps it in and redraws.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Savings transactions given as maps of field name to value: each row lists its fields, name
 * above value, alternately in the left and right column. The filter keeps the rows in which any
 * value contains the search text (ignoring case).
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> implements Filterable {

    Context context;
    ArrayList<HashMap<String, String>> allRows;
    /**
     * Replaced as a whole by publishResults; a null list counts as zero rows.
     */
    ArrayList<HashMap<String, String>> displayedRows;

    public TransactionAdapter(ArrayList<HashMap<String, String>> rows, Context context) {
        this.allRows = rows;
        this.displayedRows = rows;
        this.context = context;
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout leftColumn, rightColumn;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            leftColumn = itemView.findViewById(R.id.ll_what_new);
            rightColumn = itemView.findViewById(R.id.ll_what_new1);
        }
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TransactionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.aepsreportdynamic, parent, false));
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        // Clearing first is needed because a recycled holder still holds the views of the row it
        // showed before.
        holder.leftColumn.removeAllViews();
        holder.rightColumn.removeAllViews();
        int index = 0;
        // Rows read by Gson may hold numbers, so values are taken as objects.
        for (Map.Entry<String, ?> entry : ((HashMap<String, ?>) displayedRows.get(position)).entrySet()) {
            // Entries alternate columns in the map's iteration order: first, third and fifth go
            // left, second and fourth right; HashMap order is not insertion order, so fields may
            // not appear in the source's order.
            LinearLayout column = index % 2 == 0 ? holder.leftColumn : holder.rightColumn;
            index++;
            FontTextView name = new FontTextView(context);
            name.setTextSize(13);
            name.setText(entry.getKey());
            ViaTextViewBold value = new ViaTextViewBold(context);
            value.setTextSize(13);
            // String.valueOf accepts a value of any type, and a null value shows as "null".
            value.setText(String.valueOf(entry.getValue()));
            column.addView(name);
            column.addView(value);
        }
    }

    @Override
    public int getItemCount() {
        return displayedRows == null ? 0 : displayedRows.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<HashMap<String, String>> matches = new ArrayList<>();
                // The search text is lower-cased once and each value before comparing, so "upi"
                // matches "UPI Payment"; a null constraint searches for the empty string.
                String text = constraint == null ? "" : constraint.toString().toLowerCase();
                for (HashMap<String, String> row : allRows) {
                    for (Object value : row.values()) {
                        // An empty search keeps every row with at least one field; break stops at
                        // the first matching value so a row is added only once.
                        if (text.isEmpty() || String.valueOf(value).toLowerCase().contains(text)) {
                            matches.add(row);
                            break;
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread, so the list swap and the redraw happen together.
                displayedRows = (ArrayList<HashMap<String, String>>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
