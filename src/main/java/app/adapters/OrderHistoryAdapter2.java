/*
 * Shows order history rows from a list of WideBag records and supports text search over them
 * through getFilter. The full list and the shown list both start as the caller's list. The filter
 * builds a matching list, and publishResults makes it the shown list, which getItemCount and
 * onBindViewHolder read. Binding fills each row and colors its status text and divider by status
 * value. It then calls applyFontStyle, which applies the stored color, size and bold settings read
 * through SessionManager.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import app.menu.WideBag;
import prefs.SessionManager;

import java.util.ArrayList;

public class OrderHistoryAdapter2 extends RecyclerView.Adapter<OrderHistoryAdapter2.OrderViewHolder> implements Filterable {



    Context context;
    /**
     * The list on screen. Adapter positions index into this list, not into allOrders.
     */
    ArrayList<WideBag> filteredOrders = new ArrayList<>();
    /**
     * The source of every search. The filter reads it but never changes it.
     */
    ArrayList<WideBag> allOrders = new ArrayList<>();

    /**
     * Both fields point at the same list object until the first search result is published.
     */
    public OrderHistoryAdapter2(Context context, ArrayList<WideBag> orders) {
        allOrders = orders;
        filteredOrders = orders;
        this.context = context;
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public final View root;
        public final View divider;
        public final ViaTextViewBold status;
        public FontTextView date;
        public final ViaTextViewBold number;
        public final FontTextView transactionId;
        public final ViaTextViewBold amount;
        public final FontTextView amountCharged;
        public final FontTextView provider;
        public FontTextView txnAmount, txnId, chargedAmount;
        public ViaTextViewBold balanceAfter,balance;


        public OrderViewHolder(View v) {
            super(v);
            root = v;
            divider = root.findViewById(R.id.view);
            status = (ViaTextViewBold) root.findViewById(R.id.status);
            date = (FontTextView) root.findViewById(R.id.txt_date);

            number = (ViaTextViewBold) root.findViewById(R.id.number);
            transactionId = (FontTextView) root.findViewById(R.id.id_txn);
            amount = (ViaTextViewBold) root.findViewById(R.id.amount);
            amountCharged = (FontTextView) root.findViewById(R.id.amount_charged);
            provider = (FontTextView) root.findViewById(R.id.service_provider);

            txnAmount = (FontTextView) root.findViewById(R.id.txn_amt);
            txnId = (FontTextView) root.findViewById(R.id.txn_id);
            chargedAmount = (FontTextView) root.findViewById(R.id.amt_charged);
            balanceAfter = (ViaTextViewBold) root.findViewById(R.id.balancecheck1);
            balance = (ViaTextViewBold) root.findViewById(R.id.balancecheck);

        }
    }

    @Override
    public Filter getFilter() {
        // Returns a new Filter on each call. Android's Filter runs performFiltering on a worker
        // thread and publishResults on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<WideBag> result;
                // An empty query restores the full list itself, not a copy.
                if (charString.isEmpty()) {
                    result = allOrders;
                } else {
                    ArrayList<WideBag> filteredList = new ArrayList<>();
                    for (WideBag row : allOrders) {

                        // A row matches when the query appears, ignoring case, in its transaction
                        // id, status, account or service name. For example, "succ" matches the
                        // status "SUCCESS".
                        if (row.getTransactionId().toLowerCase().contains(charString.toLowerCase()) || row.getStatus().toLowerCase().contains(charString.toLowerCase())
                                || row.getAccount().toLowerCase().contains(charString.toLowerCase()) || row.getServiceName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    // Built locally and handed to publishResults, which swaps it in on the UI thread.
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering only stores an ArrayList<WideBag>.
                // notifyDataSetChanged redraws every row against the new list.
                filteredOrders = (ArrayList<WideBag>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredOrders.size();
    }

    /**
     * Applies three stored settings to the twelve text views, in this order: "fontcolor" (white
     * becomes black, any other value is parsed), "fontstyle" parsed as a float text size, and
     * "reportfontstyle" as bold.
     */
    void applyFontStyle(OrderViewHolder holder) {
        try {
            SessionManager sessionManager = new SessionManager(context);
            String fontCode = sessionManager.getString("fontcolor");

            if (fontCode != null && fontCode.length() > 0) {

                if (fontCode.equals("#ffffff")) {
                    holder.amount.setTextColor(Color.parseColor("#000000"));
                    holder.amountCharged.setTextColor(Color.parseColor("#000000"));
                    holder.transactionId.setTextColor(Color.parseColor("#000000"));
                    holder.number.setTextColor(Color.parseColor("#000000"));
                    holder.provider.setTextColor(Color.parseColor("#000000"));
                    holder.status.setTextColor(Color.parseColor("#000000"));
                    holder.date.setTextColor(Color.parseColor("#000000"));

                    holder.txnAmount.setTextColor(Color.parseColor("#000000"));
                    holder.txnId.setTextColor(Color.parseColor("#000000"));
                    holder.chargedAmount.setTextColor(Color.parseColor("#000000"));
                    holder.balanceAfter.setTextColor(Color.parseColor("#000000"));
                    holder.balance.setTextColor(Color.parseColor("#000000"));

                } else {
                    // All three settings share one try block, so a color string that does not
                    // parse also skips the size and bold steps.
                    holder.amount.setTextColor(Color.parseColor(fontCode));
                    holder.amountCharged.setTextColor(Color.parseColor(fontCode));
                    holder.transactionId.setTextColor(Color.parseColor(fontCode));
                    holder.number.setTextColor(Color.parseColor(fontCode));
                    holder.provider.setTextColor(Color.parseColor(fontCode));
                    holder.status.setTextColor(Color.parseColor(fontCode));
                    holder.date.setTextColor(Color.parseColor(fontCode));

                    holder.txnAmount.setTextColor(Color.parseColor(fontCode));
                    holder.txnId.setTextColor(Color.parseColor(fontCode));
                    holder.chargedAmount.setTextColor(Color.parseColor(fontCode));
                    holder.balanceAfter.setTextColor(Color.parseColor(fontCode));
                    holder.balance.setTextColor(Color.parseColor(fontCode));


                }
            }

            String fontSize = sessionManager.getString("fontstyle");

            if (fontSize != null && fontSize.length() > 0) {

                // setTextSize(float) takes scaled pixels, so "14" gives 14sp. A value that is not
                // a number throws and skips the bold step.
                holder.amount.setTextSize(Float.parseFloat(fontSize));
                holder.amountCharged.setTextSize(Float.parseFloat(fontSize));
                holder.transactionId.setTextSize(Float.parseFloat(fontSize));
                holder.number.setTextSize(Float.parseFloat(fontSize));
                holder.provider.setTextSize(Float.parseFloat(fontSize));
                holder.status.setTextSize(Float.parseFloat(fontSize));
                holder.date.setTextSize(Float.parseFloat(fontSize));

                holder.txnAmount.setTextSize(Float.parseFloat(fontSize));
                holder.txnId.setTextSize(Float.parseFloat(fontSize));
                holder.chargedAmount.setTextSize(Float.parseFloat(fontSize));
                holder.balanceAfter.setTextSize(Float.parseFloat(fontSize));
                holder.balance.setTextSize(Float.parseFloat(fontSize));
            }

            // Bold is only ever added here. With the flag off, nothing resets the typeface, so a
            // recycled row keeps the typeface it had.
            if (SessionManager.getBoolean("reportfontstyle")) {

                // A null typeface with BOLD selects the default family in bold.
                holder.amount.setTypeface(null, Typeface.BOLD);
                holder.amountCharged.setTypeface(null, Typeface.BOLD);
                holder.transactionId.setTypeface(null, Typeface.BOLD);
                holder.number.setTypeface(null, Typeface.BOLD);
                holder.provider.setTypeface(null, Typeface.BOLD);
                holder.status.setTypeface(null, Typeface.BOLD);
                holder.date.setTypeface(null, Typeface.BOLD);

                holder.txnAmount.setTypeface(null, Typeface.BOLD);
                holder.txnId.setTypeface(null, Typeface.BOLD);
                holder.chargedAmount.setTypeface(null, Typeface.BOLD);
                holder.balanceAfter.setTypeface(null, Typeface.BOLD);
                holder.balance.setTypeface(null, Typeface.BOLD);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBindViewHolder(final OrderViewHolder holder, int pos) {
        final WideBag order = filteredOrders.get(pos);

        holder.status.setText(order.getStatus());

        // Status is matched case-sensitively: REFUND gets yellow, REVERSAL the primary color,
        // SUCCESS dark green, and REVIEW or PENDING the warning color. Any other status keeps the
        // colors the holder already had.
        if (order.getStatus().equals("REFUND")) {
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.on_hold_yellow));
            holder.status.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));
        } else if (order.getStatus().equals("REVERSAL")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        } else if (order.getStatus().equals("SUCCESS")) {

            holder.status.setTextColor(context.getResources().getColor(R.color.darkgreen));
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.darkgreen));
        } else if (order.getStatus().equals("REVIEW") || order.getStatus().equals("PENDING")) {

            holder.status.setTextColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
        }


        // Joins account and account name with a dash when the name is non-empty, so "ACC1" and
        // "Shop" give "ACC1-Shop". Otherwise only the account is shown.
        holder.number.setText((order.getAccountName() != null && order.getAccountName().length() > 0) ? order.getAccount() + "-" + order.getAccountName() : order.getAccount());

        Log.d("txmmode", "" + order.getTransactionId());

        holder.date.setText(order.getRequestDate());

        holder.transactionId.setText(order.getTransactionId());
        holder.provider.setText(order.getServiceName() + " - " + order.getServiceType());
        holder.amount.setText((order.getCrDr().equalsIgnoreCase("DR") ? "" : "") + order.getAmount());
        // DR, ignoring case, gets "-" and anything else "+", so a DR charge of 2.50 reads "-2.50".
        holder.amountCharged.setText((order.getCrDr().equalsIgnoreCase("DR") ? "-" : "+") + order.getChargedAmount());

        // Only balanceAfter is filled here; the balance view keeps its layout text.
        holder.balanceAfter.setText("₹" + order.getBalance());

        holder.root.setOnClickListener(v -> {

        });

        // Runs last, so a stored font color replaces the status text color set above, while the
        // divider keeps its status color.
        applyFontStyle(holder);


    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_order_history_list_item, parent, false);
        return new OrderViewHolder(v);
    }
}
