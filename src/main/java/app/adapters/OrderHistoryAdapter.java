/*
 * Lists WideBag transaction records in new_order_history_list_item rows of a RecyclerView, with a
 * prefix filter on transaction id and a tap that opens SeperateTransactionhistory with the
 * record's fields as extras. allOrders keeps the full set and visibleOrders the rows shown. Both
 * start as the constructor's list, and OrderHistoryFilter swaps only visibleOrders in
 * publishResults. onBindViewHolder colours and fills each row, then applyFontColor recolours its
 * text from the stored fontcolor; a tap also stores the service type in StockRequestState before
 * the screen opens.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.menu.WideBag;
import prefs.SessionManager;
import app.report.StockRequestState;

import com.talreza.R;
import com.talreza.SeperateTransactionhistory;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.OrderHistoryViewHolder> implements Filterable {
    /**
     * The full set the filter scans; the filter rebuilds it from visibleOrders only when it is
     * null.
     */
    ArrayList<WideBag> allOrders;
    Context context;
    ArrayList<WideBag> visibleOrders;

    public class OrderHistoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView amountText;
        FontTextView chargedAmountLabel;
        public final TextView chargedText;
        public TextView dateText;
        public final TextView numberText;
        public final View root;
        public final TextView providerText;
        public final View statusIndicator;
        public final TextView statusText;
        FontTextView txnAmountLabel;
        public final TextView txnIdText;
        FontTextView txnIdLabel;

        public OrderHistoryViewHolder(View root) {
            super(root);
            this.root = root;
            this.statusIndicator = root.findViewById(R.id.view);
            this.statusText = (TextView) root.findViewById(R.id.status);
            this.dateText = (TextView) root.findViewById(R.id.txt_date);
            this.numberText = (TextView) root.findViewById(R.id.number);
            this.txnIdText = (TextView) root.findViewById(R.id.id_txn);
            this.amountText = (TextView) root.findViewById(R.id.amount);
            this.chargedText = (TextView) root.findViewById(R.id.amount_charged);
            this.providerText = (TextView) root.findViewById(R.id.service_provider);
            // These three FontTextView labels get no text during a bind; applyFontColor only
            // colours them.
            this.txnAmountLabel = (FontTextView) root.findViewById(R.id.txn_amt);
            this.txnIdLabel = (FontTextView) root.findViewById(R.id.txn_id);
            this.chargedAmountLabel = (FontTextView) root.findViewById(R.id.amt_charged);
        }
    }

    public OrderHistoryAdapter(Context con, ArrayList<WideBag> orders) {
        this.allOrders = orders;
        this.visibleOrders = orders;
        this.context = con;
    }

    @Override
    public int getItemCount() {
        return this.visibleOrders.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new filter object, and every such object reads and writes the same
        // two list fields of this adapter.
        return new OrderHistoryFilter();
    }

    class OrderHistoryFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence query) {
            FilterResults filterResults = new FilterResults();
            ArrayList<WideBag> filteredOrders = new ArrayList();
            // When the full set is missing, a copy of the rows now shown becomes the new full set.
            if (OrderHistoryAdapter.this.allOrders == null) {
                OrderHistoryAdapter.this.allOrders = new ArrayList(OrderHistoryAdapter.this.visibleOrders);
            }
            // A null or empty query returns the full list itself, not a copy.
            if (query == null || query.length() == 0) {
                filterResults.count = OrderHistoryAdapter.this.allOrders.size();
                filteredOrders = OrderHistoryAdapter.this.allOrders;
            } else {
                // The query is lower-cased once and matched against the start of each lower-cased
                // transaction id, so "tx1" matches "TX123" but not "ATX1".
                query = query.toString().toLowerCase();
                for (int c = 0; c < OrderHistoryAdapter.this.allOrders.size(); c++) {
                    if (OrderHistoryAdapter.this.allOrders.get(c).getTransactionId().toLowerCase().startsWith(query.toString())) {
                        // Matching rows are added as they are, so every slot the row binds
                        // stays filled.
                        filteredOrders.add(OrderHistoryAdapter.this.allOrders.get(c));
                    }
                }
                // count follows the size of the matches, while publishResults uses only values.
                filterResults.count = filteredOrders.size();
            }
            filterResults.values = filteredOrders;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence arg0, FilterResults arg1) {
            // The cast holds because performFiltering always stores an ArrayList in values, and
            // the full refresh covers a change in row count.
            OrderHistoryAdapter.this.visibleOrders = (ArrayList) arg1.values;
            OrderHistoryAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Colours all ten text views, statusText included. Because it runs at the end of a bind, a
     * stored colour replaces the per-status colour on statusText, while statusIndicator keeps its
     * colour. White is mapped to black, and that branch returns early. A string parseColor rejects
     * throws before any view changes; the catch only logs it.
     */
    void applyFontColor(OrderHistoryViewHolder holder) {
        try {
            SessionManager sessionManager = new SessionManager(this.context);
            String fontcolor = sessionManager.getString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {
                // A white font colour is shown as black
                if (fontcolor.equals("#ffffff")) {
                    holder.amountText.setTextColor(Color.parseColor("#000000"));
                    holder.chargedText.setTextColor(Color.parseColor("#000000"));
                    holder.txnIdText.setTextColor(Color.parseColor("#000000"));
                    holder.numberText.setTextColor(Color.parseColor("#000000"));
                    holder.providerText.setTextColor(Color.parseColor("#000000"));
                    holder.statusText.setTextColor(Color.parseColor("#000000"));
                    holder.dateText.setTextColor(Color.parseColor("#000000"));
                    holder.txnAmountLabel.setTextColor(Color.parseColor("#000000"));
                    holder.txnIdLabel.setTextColor(Color.parseColor("#000000"));
                    holder.chargedAmountLabel.setTextColor(Color.parseColor("#000000"));
                    return;
                }
                holder.amountText.setTextColor(Color.parseColor(fontcolor));
                holder.chargedText.setTextColor(Color.parseColor(fontcolor));
                holder.txnIdText.setTextColor(Color.parseColor(fontcolor));
                holder.numberText.setTextColor(Color.parseColor(fontcolor));
                holder.providerText.setTextColor(Color.parseColor(fontcolor));
                holder.statusText.setTextColor(Color.parseColor(fontcolor));
                holder.dateText.setTextColor(Color.parseColor(fontcolor));
                holder.txnAmountLabel.setTextColor(Color.parseColor(fontcolor));
                holder.txnIdLabel.setTextColor(Color.parseColor(fontcolor));
                holder.chargedAmountLabel.setTextColor(Color.parseColor(fontcolor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(OrderHistoryViewHolder holder, int position) {
        OrderHistoryViewHolder orderHistoryViewHolder = holder;
        // The record is taken once from visibleOrders, and the final local lets the tap handler
        // use this same object even after the shown list is swapped.
        final WideBag o = this.visibleOrders.get(position);
        // Each of these four statuses picks one colour for both the indicator bar and the status
        // text; any other status sets neither here.
        if (o.getStatus().equals("REFUND")) {
            holder.statusIndicator.setBackgroundColor(this.context.getResources().getColor(R.color.on_hold_yellow));
            holder.statusText.setTextColor(this.context.getResources().getColor(R.color.on_hold_yellow));
        } else if (o.getStatus().equals("REVERSAL")) {
            holder.statusIndicator.setBackgroundColor(this.context.getResources().getColor(R.color.colorPrimary));
            holder.statusText.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
        } else if (o.getStatus().equals("SUCCESS")) {
            holder.statusIndicator.setBackgroundColor(this.context.getResources().getColor(R.color.darkgreen));
            holder.statusText.setTextColor(this.context.getResources().getColor(R.color.darkgreen));
        } else if (o.getStatus().equals("PENDING")) {
            holder.statusIndicator.setBackgroundColor(this.context.getResources().getColor(R.color.yellow_promotion));
            holder.statusText.setTextColor(this.context.getResources().getColor(R.color.yellow_promotion));
        }
        TextView textView = orderHistoryViewHolder.statusText;
        String statusLabel = "REVERSAL";
        if (!o.getStatus().equals("REVERSAL")) {
            statusLabel = o.getStatus();
        }
        textView.setText(statusLabel);
        TextView textView2 = orderHistoryViewHolder.numberText;
        StringBuilder stringBuilder = new StringBuilder();
        // This dashed form is always built, but it is used only when the account name is
        // non-empty.
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(o.getAccount());
        stringBuilder2.append("-");
        stringBuilder2.append(o.getAccountName());
        // The number line joins the two values with a dash only when getAccountName is non-empty. For
        // example, "9876" and "12" give "9876-12", while an empty getAccountName gives just "9876".
        stringBuilder.append(o.getAccountName() == null || o.getAccountName().length() <= 0 ? o.getAccount() : stringBuilder2.toString());
        textView2.setText(stringBuilder.toString());
        // Logs each bound transaction id under the tag txmmode.
        Log.d("txmmode", "" + o.getTransactionId());
        orderHistoryViewHolder.dateText.setText(o.getRequestDate());
        holder.txnIdText.setText(o.getTransactionId());
        // Service name and type are joined with a spaced dash, so "Recharge" and "Mobile" give
        // "Recharge - Mobile".
        orderHistoryViewHolder.providerText.setText(o.getServiceName() + " - " + o.getServiceType());
        TextView textView3 = orderHistoryViewHolder.amountText;
        StringBuilder stringBuilder3 = new StringBuilder();
        // This rupee-prefixed text is replaced by the signed amount set just below, so the row
        // ends up showing a sign instead of the symbol.
        stringBuilder3.append("₹");
        stringBuilder3.append(o.getAmount());
        textView3.setText(stringBuilder3.toString());
        textView3 = orderHistoryViewHolder.amountText;
        stringBuilder3 = new StringBuilder();
        // DR amounts get a minus sign and any other value a plus sign, so DR with amount 150 shows
        // "-150" and CR shows "+150".
        if (o.getCrDr().equals("DR")) {
            stringBuilder3.append("-");
        } else {
            stringBuilder3.append("+");
        }
        stringBuilder3.append(o.getAmount());
        textView3.setText(stringBuilder3.toString());
        // The charged amount takes the same sign from getCrDr as the amount above.
        textView3 = orderHistoryViewHolder.chargedText;
        StringBuilder stringBuilder4 = new StringBuilder();
        if (o.getCrDr().equals("DR")) {
            stringBuilder4.append("-");
        } else {
            stringBuilder4.append("+");
        }
        stringBuilder4.append(o.getChargedAmount());
        textView3.setText(stringBuilder4.toString());
        // A tap anywhere on the row opens the detail screen. Any exception while building or
        // starting the intent is caught and logged, and the list stays as it is.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Stores the service type as the selected id on the StockRequestState instance
                    // before the intent is built.
                    StockRequestState.getInstance().setSelectedId(o.getServiceType());
                    Intent i = new Intent(OrderHistoryAdapter.this.context, SeperateTransactionhistory.class);
                    // Each extra uses a fixed key string, so renaming a key here changes what a
                    // receiver that looks up that key finds.
                    i.putExtra("transid", o.getTransactionId());
                    i.putExtra("orderstatus", o.getStatus());
                    i.putExtra("orderamt", o.getAmount());
                    i.putExtra("chargedamt", o.getChargedAmount());
                    i.putExtra("openingbal", o.getOpeningBalance());
                    i.putExtra("reqdate", o.getRequestDate());
                    i.putExtra("service", o.getServiceName());
                    i.putExtra("servicetype", o.getServiceType());
                    i.putExtra("opid", o.getOperatorId());
                    i.putExtra("accountno", o.getAccount());
                    i.putExtra("id", o.getId());
                    // The moeny extra always carries the text "money", whatever the record holds.
                    i.putExtra("moeny", "money");
                    i.putExtra("error_description", o.getErrorDescription());
                    // Intent.FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not
                    // an activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    OrderHistoryAdapter.this.context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs last, so when fontcolor is stored its colour overrides the status text colour set
        // above.
        applyFontColor(holder);
    }

    @Override
    public OrderHistoryViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Every row inflates new_order_history_list_item, and false leaves adding the view to
        // parent to RecyclerView.
        return new OrderHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_order_history_list_item, parent, false));
    }
}
