/*
 * Shows ContactInfo payment gateway transactions in a RecyclerView and lets a search text narrow
 * them. Two lists are kept. allItems holds everything the constructor received, and filteredItems
 * is what getItemCount and onBindViewHolder read. getFilter builds a Filter: its performFiltering
 * picks entries by case-insensitive substring match, and its publishResults swaps in filteredItems
 * and redraws. Each bind sets the row's texts and colors the status view and label by status. It
 * then applies the color, size and bold preferences from SessionManager.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;

import app.menu.ContactInfo;
import prefs.SessionManager;

public class PaymentGatewayHistoryAdapter extends RecyclerView.Adapter<PaymentGatewayHistoryAdapter.PaymentGatewayHistoryHolder> {
    /**
     * The full, unfiltered data. Filtering reads from this list but never adds to or removes from
     * it.
     */
    ArrayList<ContactInfo> allItems = new ArrayList<ContactInfo>();
    /**
     * The list being displayed. It starts as the same list object as allItems and is replaced by
     * whatever the last filter published.
     */
    ArrayList<ContactInfo> filteredItems = new ArrayList<ContactInfo>();
    Context context;

    public PaymentGatewayHistoryAdapter(Context context, ArrayList<ContactInfo> items) {
        this.context = context;
        allItems = items;
        // Shares the list object rather than copying it. Before any filter runs, the adapter shows
        // every item, and an empty query later hands allItems itself back.
        filteredItems = allItems;
    }

    @Override
    public int getItemCount() {
        // Counts the visible rows, so after a filter this is the number of matches, not the number
        // of all items.
        return filteredItems.size();
    }

    /**
     * Returns a fresh Filter on each call. Every one reads allItems and writes filteredItems of
     * this adapter, so it is used as getFilter().filter(query).
     */
    public Filter getFilter() {
        return new Filter() {
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The call to toString means the query must not be null.
                String charString = charSequence.toString();
                ArrayList<ContactInfo> result = allItems;

                // An empty query restores the whole list.
                if (charString.isEmpty()) {
                    result = allItems;
                } else {
                    // match on transaction id, status or mobile number
                    ArrayList<ContactInfo> filteringList = new ArrayList<>();
                    // Example: the query "98" keeps an item whose mobile is "9876543210" even when
                    // its id and status don't contain "98". The query "succ" matches the status
                    // "SUCCESS" because both sides are lower-cased. If any of the three getters
                    // returns null, the filter throws NullPointerException.
                    for (ContactInfo user : allItems) {
                        if (user.getTransactionId().toLowerCase().contains(charString.toLowerCase())
                                || user.getStatus().toLowerCase().contains(charString.toLowerCase())
                                || user.getMobile().toLowerCase().contains(charString.toLowerCase())) {
                            filteringList.add(user);
                        }
                        // This runs on each pass of the loop, so the local ends up pointing at the
                        // growing result list; if allItems is empty it is never reached and the
                        // empty allItems is passed on.
                        result = filteringList;
                    }
                }

                FilterResults filterResults = new FilterResults();
                // The list goes out through the results, and publishResults swaps it in on the
                // UI thread.
                filterResults.values = result;
                return filterResults;
            }

            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast is unchecked. It holds because performFiltering always stores an
                // ArrayList<ContactInfo> in values.
                filteredItems = (ArrayList<ContactInfo>) filterResults.values;
                // Redraws every row, since the set of shown items may have changed entirely.
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Caches the card's views once per inflated row. statusView is the plain View whose background
     * shows the status color.
     */
    public class PaymentGatewayHistoryHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ViaTextViewBold statusText;
        FontTextView dateText, txnIdLabel, amountText, mobileLabel, emailLabel, emailText, mobileText, txnIdText, amountLabel, rAmountLabel, rAmountText, reasonText, reasonLabel;
        View statusView;

        public PaymentGatewayHistoryHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            dateText = (FontTextView) itemView.findViewById(R.id.txt_date);
            txnIdLabel = (FontTextView) itemView.findViewById(R.id.txn_id);
            amountText = (FontTextView) itemView.findViewById(R.id.amountText);
            mobileLabel = (FontTextView) itemView.findViewById(R.id.mobileLabel);
            emailLabel = (FontTextView) itemView.findViewById(R.id.emailLabel);
            statusText = (ViaTextViewBold) itemView.findViewById(R.id.status);
            mobileText = (FontTextView) itemView.findViewById(R.id.mobileText);
            emailText = (FontTextView) itemView.findViewById(R.id.emailText);
            txnIdText = (FontTextView) itemView.findViewById(R.id.id_txn);
            amountLabel = (FontTextView) itemView.findViewById(R.id.amountLabel);
            rAmountLabel = (FontTextView) itemView.findViewById(R.id.rAmountLabel);
            rAmountText = (FontTextView) itemView.findViewById(R.id.rmountText);
            reasonLabel = (FontTextView) itemView.findViewById(R.id.reasonLabel);
            reasonText = (FontTextView) itemView.findViewById(R.id.reasonText);
            statusView = (View) itemView.findViewById(R.id.view1);
        }
    }

    /**
     * Applies three saved settings to the row. "fontcolor" goes to the thirteen FontTextViews but
     * not statusText, "fontstyle" sets the text size of all fourteen text views, and
     * "reportfontstyle" makes them bold. Each step runs only when its value is set. Any exception,
     * such as a bad color string or a size that Float.parseFloat can't read, is logged and skips
     * the steps still to come.
     */
    void applyFontStyle(PaymentGatewayHistoryHolder holder) {
        // set font color and font size settings
        try {
            SessionManager sessionManager = new SessionManager(context);
            String color = sessionManager.getString("fontcolor");
            if (color != null && color.length() > 0) {
                // a white font color is shown as black
                if (color.equals("#ffffff")) {
                    holder.dateText.setTextColor(Color.parseColor("#000000"));
                    holder.txnIdText.setTextColor(Color.parseColor("#000000"));
                    holder.amountText.setTextColor(Color.parseColor("#000000"));
                    holder.mobileLabel.setTextColor(Color.parseColor("#000000"));
                    holder.emailLabel.setTextColor(Color.parseColor("#000000"));
                    holder.emailText.setTextColor(Color.parseColor("#000000"));
                    holder.mobileText.setTextColor(Color.parseColor("#000000"));
                    holder.txnIdLabel.setTextColor(Color.parseColor("#000000"));
                    holder.amountLabel.setTextColor(Color.parseColor("#000000"));
                    holder.rAmountLabel.setTextColor(Color.parseColor("#000000"));
                    holder.rAmountText.setTextColor(Color.parseColor("#000000"));
                    holder.reasonText.setTextColor(Color.parseColor("#000000"));
                    holder.reasonLabel.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.dateText.setTextColor(Color.parseColor(color));
                    holder.txnIdText.setTextColor(Color.parseColor(color));
                    holder.amountText.setTextColor(Color.parseColor(color));
                    holder.mobileLabel.setTextColor(Color.parseColor(color));
                    holder.emailLabel.setTextColor(Color.parseColor(color));
                    holder.emailText.setTextColor(Color.parseColor(color));
                    holder.mobileText.setTextColor(Color.parseColor(color));
                    holder.txnIdLabel.setTextColor(Color.parseColor(color));
                    holder.amountLabel.setTextColor(Color.parseColor(color));
                    holder.rAmountLabel.setTextColor(Color.parseColor(color));
                    holder.rAmountText.setTextColor(Color.parseColor(color));
                    holder.reasonText.setTextColor(Color.parseColor(color));
                    holder.reasonLabel.setTextColor(Color.parseColor(color));
                }
            }
            // The value becomes a size in setTextSize's default unit, scaled pixels; a stored
            // "16", for example, gives 16sp text. The string is parsed again for each view.
            String fontsize = sessionManager.getString("fontstyle");
            if (fontsize != null && fontsize.length() > 0) {
                holder.statusText.setTextSize(Float.parseFloat(fontsize));
                holder.dateText.setTextSize(Float.parseFloat(fontsize));
                holder.txnIdText.setTextSize(Float.parseFloat(fontsize));
                holder.amountText.setTextSize(Float.parseFloat(fontsize));
                holder.mobileLabel.setTextSize(Float.parseFloat(fontsize));
                holder.emailLabel.setTextSize(Float.parseFloat(fontsize));
                holder.emailText.setTextSize(Float.parseFloat(fontsize));
                holder.mobileText.setTextSize(Float.parseFloat(fontsize));
                holder.txnIdLabel.setTextSize(Float.parseFloat(fontsize));
                holder.amountLabel.setTextSize(Float.parseFloat(fontsize));
                holder.rAmountLabel.setTextSize(Float.parseFloat(fontsize));
                holder.rAmountText.setTextSize(Float.parseFloat(fontsize));
                holder.reasonText.setTextSize(Float.parseFloat(fontsize));
                holder.reasonLabel.setTextSize(Float.parseFloat(fontsize));
            }
            // set report font style
            if (SessionManager.getBoolean("reportfontstyle")) {
                // Passing null as the typeface keeps the default family and applies only the bold
                // style.
                holder.dateText.setTypeface(null, Typeface.BOLD);
                holder.statusText.setTypeface(null, Typeface.BOLD);
                holder.txnIdText.setTypeface(null, Typeface.BOLD);
                holder.amountText.setTypeface(null, Typeface.BOLD);
                holder.mobileLabel.setTypeface(null, Typeface.BOLD);
                holder.emailLabel.setTypeface(null, Typeface.BOLD);
                holder.emailText.setTypeface(null, Typeface.BOLD);
                holder.mobileText.setTypeface(null, Typeface.BOLD);
                holder.txnIdLabel.setTypeface(null, Typeface.BOLD);
                holder.amountLabel.setTypeface(null, Typeface.BOLD);
                holder.rAmountLabel.setTypeface(null, Typeface.BOLD);
                holder.rAmountText.setTypeface(null, Typeface.BOLD);
                holder.reasonText.setTypeface(null, Typeface.BOLD);
                holder.reasonLabel.setTypeface(null, Typeface.BOLD);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBindViewHolder(@NonNull PaymentGatewayHistoryHolder holder, int position) {
        // Reads from filteredItems, so position counts within the current filter result.
        holder.dateText.setText(filteredItems.get(position).getDate());
        holder.txnIdText.setText(filteredItems.get(position).getTransactionId());
        holder.amountText.setText(filteredItems.get(position).getAmount());
        holder.statusText.setText(filteredItems.get(position).getStatus());
        holder.emailText.setText(filteredItems.get(position).getEmail());
        holder.mobileText.setText(filteredItems.get(position).getMobile());
        holder.rAmountText.setText(filteredItems.get(position).getRAmount());
        holder.reasonText.setText(filteredItems.get(position).getReason());
        // Each status string is matched exactly, so a lowercase "pending" picks no color, and a
        // null status throws. The chosen color goes on both statusView and statusText. A status
        // outside these four sets neither, and a recycled row keeps the colors from its last bind.
        if (filteredItems.get(position).getStatus().equals("PENDING")) {
            holder.statusView.setBackgroundColor(context.getResources().getColor(R.color.on_hold_yellow));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));
        } else if (filteredItems.get(position).getStatus().equals("CANCEL")) {
            holder.statusView.setBackgroundColor(context.getResources().getColor(R.color.red));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.red));
        } else if (filteredItems.get(position).getStatus().equals("SUCCESS")) {
            holder.statusView.setBackgroundColor(context.getResources().getColor(R.color.darkgreen));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.darkgreen));
        } else if (filteredItems.get(position).getStatus().equals("FAILURE")) {
            holder.statusView.setBackgroundColor(context.getResources().getColor(R.color.darkblue));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.darkblue));
        }

        // Runs after the status colors. It never recolors statusText, so those colors survive.
        applyFontStyle(holder);
    }

    @NonNull
    @Override
    public PaymentGatewayHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false; RecyclerView adds the inflated card itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_gateway_history, parent, false);
        return new PaymentGatewayHistoryHolder(itemView);
    }
}
