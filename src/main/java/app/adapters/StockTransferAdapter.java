/*
 * Shows stock transfer records as cards and narrows them with a text filter. It keeps two lists:
 * the full source and the list actually displayed, which start as the same object. Binding a row
 * copies the record's fields into the card, puts "No Remarks" in place of empty remarks, and
 * colours the status and divider by status keyword. It then applies the saved font colour, size
 * and bold settings. The filter builds a new list of matching rows off the main thread, and
 * publishResults swaps that list in as the displayed one and redraws every row.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import app.menu.PairBundle;
import prefs.SessionManager;

import java.util.ArrayList;

public class StockTransferAdapter extends RecyclerView.Adapter<StockTransferAdapter.StockTransferViewHolder> {

    /**
     * The full list. It is never replaced after construction, and every filter pass searches it.
     */
    ArrayList<PairBundle> items = new ArrayList<>();
    /**
     * The displayed list, which every position and the item count refer to. It starts as the same
     * object as items and is replaced only by publishResults.
     */
    ArrayList<PairBundle> filteredItems = new ArrayList<>();
    Context context;

    public StockTransferAdapter(ArrayList<PairBundle> items, Context context) {
        this.items = items;
        this.filteredItems = items;
        this.context = context;
    }

    @Override
    public StockTransferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_transfer, parent, false);
        return new StockTransferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StockTransferViewHolder holder, final int position) {

        // Each getter's value goes straight to setText with no formatting, so amount and date
        // appear exactly as stored.
        holder.stock.setText(filteredItems.get(position).getStock());
        holder.memberId.setText(filteredItems.get(position).getMemberId());
        holder.parent.setText(filteredItems.get(position).getParent());
        holder.txnDate.setText(filteredItems.get(position).getDate());
        holder.amount.setText(filteredItems.get(position).getAmount());
        holder.txnId.setText(filteredItems.get(position).getTransactionId());

        String status  = filteredItems.get(position).getStatus();
        holder.status.setText(status);

        // Remarks must be non-null here. Only an empty string is swapped for "No Remarks";
        // whitespace-only remarks are shown as they are.
        if (filteredItems.get(position).getRemarks().equals("")) {
            holder.remarks.setText("No Remarks");
        } else {
            holder.remarks.setText(filteredItems.get(position).getRemarks());
        }

        // Status keywords are matched exactly and case-sensitively: "REFUND" is yellow, "REVERSAL"
        // red and "SUCCESS" dark green. Any other value, such as "success" or "PENDING", sets no
        // colour here, so the status text and divider keep whatever colours they already had.
        if (filteredItems.get(position).getStatus().equals("REFUND")) {
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.on_hold_yellow));
            holder.status.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));

        } else if (filteredItems.get(position).getStatus().equals("REVERSAL")) {
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.red));
            holder.status.setTextColor(context.getResources().getColor(R.color.red));
        }
        else if (filteredItems.get(position).getStatus().equals("SUCCESS")) {
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.darkgreen));
            holder.status.setTextColor(context.getResources().getColor(R.color.darkgreen));
        }
        // Runs after the status colouring. applyFontStyle never touches the status view or the
        // divider, so the colours set above stay in place.
        applyFontStyle(holder);

    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so after a search only the matching rows are laid out.
        return filteredItems.size();
    }

    /**
     * Returns a new Filter on every call. Filter runs performFiltering on a worker thread and
     * publishResults on the main thread.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint throws here. An empty string is the way to ask for the full
                // list.
                String charString = constraint.toString();
                ArrayList<PairBundle> resultList = items;
                // An empty query hands back items itself, so after publishing, the displayed list
                // is once again the same object as the full list.
                if (charString.isEmpty()) {
                    resultList = items;
                } else {
                    ArrayList<PairBundle> filteredList = new ArrayList<>();
                    for (PairBundle row : items) {
                        // Case-insensitive substring match on parent, status, amount and stock,
                        // and all four must be non-null. Example: the query "ref" matches a row
                        // whose status is "REFUND", and "50" matches an amount of "1500".
                        if (row.getParent().toLowerCase().contains(charString.toLowerCase()) ||
                                row.getStatus().toLowerCase().contains(charString.toLowerCase()) ||
                                row.getAmount().toLowerCase().contains(charString.toLowerCase()) ||
                                row.getStock().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                        // This is set on each pass through the loop. If items is empty,
                        // the result is the empty items list.
                        resultList = filteredList;
                    }
                }
                // The result list is built only from rows of items, so its size is at most the
                // full list's size.
                FilterResults filterResults = new FilterResults();
                // filteredItems is only set in publishResults, on the main thread.
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering always stores an ArrayList of
                // PairBundle. notifyDataSetChanged redraws every row, because positions can shift
                // after filtering.
                filteredItems = (ArrayList<PairBundle>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Caches the card's views by id from item_stock_transfer. The label views and accountNumber
     * are never given text by this adapter; they are only styled by applyFontStyle.
     */
    public class StockTransferViewHolder extends RecyclerView.ViewHolder {

        ViaTextViewBold status;
        FontTextView stockLabel, txnIdLabel, txnAmountLabel, MemberIdLabel, remarksLabel, ParentLabel,accountNumber;
        FontTextView stock, txnId, remarks,parent;
        ViaTextViewBold txnDate;
        ViaTextViewBold amount;
        ViaTextViewBold memberId;
        View divider;

        public StockTransferViewHolder(View customView) {

            super(customView);

            status = (ViaTextViewBold) customView.findViewById(R.id.status);
            txnDate = (ViaTextViewBold) customView.findViewById(R.id.txt_date);
            stockLabel = (FontTextView) customView.findViewById(R.id.stockLabel);

            txnAmountLabel = (FontTextView) customView.findViewById(R.id.txn_amtLabel);


            stock = (FontTextView) customView.findViewById(R.id.stock);
            amount = (ViaTextViewBold) customView.findViewById(R.id.amount);

            txnIdLabel = (FontTextView) customView.findViewById(R.id.transactionIdLabel);
            txnId = (FontTextView) customView.findViewById(R.id.id_txn);
            memberId = (ViaTextViewBold) customView.findViewById(R.id.memberId);
            MemberIdLabel = (FontTextView) customView.findViewById(R.id.MemberIDLabel);

            divider = customView.findViewById(R.id.view);

            remarksLabel = (FontTextView) customView.findViewById(R.id.remarksLabel);
            remarks = (FontTextView) customView.findViewById(R.id.remarks);

            ParentLabel = (FontTextView) customView.findViewById(R.id.ParentLabel);
            parent = (FontTextView) customView.findViewById(R.id.parent);
            accountNumber = (FontTextView) customView.findViewById(R.id.accnum);
        }

    }

    /**
     * Applies three separate session settings to the same fourteen views, which leave out status.
     * The colour setting follows the same rules as the other adapters. "fontstyle" is parsed as a
     * float and passed to setTextSize, which reads it in scaled pixels, so "14" gives 14sp. All
     * steps share one try block, so a bad colour or a non-numeric size throws and skips every step
     * after it, while steps already done stay applied.
     */
    void applyFontStyle(StockTransferViewHolder holder) {
        try {
            SessionManager session = new SessionManager(context);
            String color = session.getString("fontcolor");

            if (color != null && color.length() > 0) {
                // a white font colour is shown as black
                if (color.equals("#ffffff")) {
                    holder.txnDate.setTextColor(Color.parseColor("#000000"));
                    holder.stock.setTextColor(Color.parseColor("#000000"));
                    holder.MemberIdLabel.setTextColor(Color.parseColor("#000000"));
                    holder.amount.setTextColor(Color.parseColor("#000000"));
                    holder.txnId.setTextColor(Color.parseColor("#000000"));
                    holder.memberId.setTextColor(Color.parseColor("#000000"));
                    holder.txnIdLabel.setTextColor(Color.parseColor("#000000"));
                    holder.txnAmountLabel.setTextColor(Color.parseColor("#000000"));
                    holder.stockLabel.setTextColor(Color.parseColor("#000000"));
                    holder.remarksLabel.setTextColor(Color.parseColor("#000000"));
                    holder.remarks.setTextColor(Color.parseColor("#000000"));
                    holder.ParentLabel.setTextColor(Color.parseColor("#000000"));
                    holder.parent.setTextColor(Color.parseColor("#000000"));
                    holder.accountNumber.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.txnDate.setTextColor(Color.parseColor(color));
                    holder.stock.setTextColor(Color.parseColor(color));
                    holder.MemberIdLabel.setTextColor(Color.parseColor(color));
                    holder.amount.setTextColor(Color.parseColor(color));
                    holder.txnId.setTextColor(Color.parseColor(color));
                    holder.memberId.setTextColor(Color.parseColor(color));
                    holder.txnIdLabel.setTextColor(Color.parseColor(color));
                    holder.txnAmountLabel.setTextColor(Color.parseColor(color));
                    holder.stockLabel.setTextColor(Color.parseColor(color));
                    holder.remarksLabel.setTextColor(Color.parseColor(color));
                    holder.remarks.setTextColor(Color.parseColor(color));
                    holder.ParentLabel.setTextColor(Color.parseColor(color));
                    holder.parent.setTextColor(Color.parseColor(color));
                    holder.accountNumber.setTextColor(Color.parseColor(color));
                }
            }
            // Reached only if the colour step did not throw. A value such as "large" makes
            // Float.parseFloat throw NumberFormatException, which also skips the bold step.
            String styleNumber = session.getString("fontstyle");
            if (styleNumber != null && styleNumber.length() > 0) {
                holder.txnDate.setTextSize(Float.parseFloat(styleNumber));
                holder.stockLabel.setTextSize(Float.parseFloat(styleNumber));
                holder.MemberIdLabel.setTextSize(Float.parseFloat(styleNumber));
                holder.amount.setTextSize(Float.parseFloat(styleNumber));
                holder.txnId.setTextSize(Float.parseFloat(styleNumber));
                holder.memberId.setTextSize(Float.parseFloat(styleNumber));
                holder.txnIdLabel.setTextSize(Float.parseFloat(styleNumber));
                holder.txnAmountLabel.setTextSize(Float.parseFloat(styleNumber));
                holder.stock.setTextSize(Float.parseFloat(styleNumber));
                holder.remarksLabel.setTextSize(Float.parseFloat(styleNumber));
                holder.remarks.setTextSize(Float.parseFloat(styleNumber));
                holder.ParentLabel.setTextSize(Float.parseFloat(styleNumber));
                holder.parent.setTextSize(Float.parseFloat(styleNumber));
                holder.accountNumber.setTextSize(Float.parseFloat(styleNumber));

            }
            // getBoolean is called statically, unlike getString on the session instance above.
            // Passing a null typeface with BOLD gives the default typeface in bold, which replaces
            // any custom font the view had.
            if (SessionManager.getBoolean("reportfontstyle")) {
                holder.txnDate.setTypeface(null, Typeface.BOLD);
                holder.stock.setTypeface(null, Typeface.BOLD);
                holder.MemberIdLabel.setTypeface(null, Typeface.BOLD);
                holder.amount.setTypeface(null, Typeface.BOLD);
                holder.txnId.setTypeface(null, Typeface.BOLD);
                holder.memberId.setTypeface(null, Typeface.BOLD);
                holder.txnIdLabel.setTypeface(null, Typeface.BOLD);
                holder.txnAmountLabel.setTypeface(null, Typeface.BOLD);
                holder.stockLabel.setTypeface(null, Typeface.BOLD);
                holder.remarksLabel.setTypeface(null, Typeface.BOLD);
                holder.remarks.setTypeface(null, Typeface.BOLD);
                holder.ParentLabel.setTypeface(null, Typeface.BOLD);
                holder.parent.setTypeface(null, Typeface.BOLD);
                holder.accountNumber.setTypeface(null, Typeface.BOLD);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
