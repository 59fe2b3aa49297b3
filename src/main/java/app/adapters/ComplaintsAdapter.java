/*
 * Shows AccountInfo complaint records as item_my_complaints cards in a RecyclerView, with a text
 * filter and a tap that opens MyComplaintsDetailViewActivity for the card's transaction id. Two
 * lists are kept: complaints holds the full set from the constructor, and displayedComplaints
 * holds what is shown. Both start as the same list, and the filter from getFilter replaces only
 * displayedComplaints. onBindViewHolder fills each card from displayedComplaints and colours it by
 * status, then applyFontStyle applies the colour, size and bold settings read through
 * SessionManager.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.AccountInfo;
import prefs.SessionManager;

import com.talreza.MyComplaintsDetailViewActivity;
import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;

public class ComplaintsAdapter extends RecyclerView.Adapter<ComplaintsAdapter.ComplaintViewHolder> {
    Context context;
    /**
     * getItemCount and onBindViewHolder both read this; after a filter pass it refers either to
     * the full complaints list itself or to a new list of matches.
     */
    ArrayList<AccountInfo> displayedComplaints = new ArrayList();
    /**
     * The source every filter pass scans; nothing in this class reassigns it after the
     * constructor.
     */
    ArrayList<AccountInfo> complaints = new ArrayList();

    public class ComplaintViewHolder extends RecyclerView.ViewHolder {
        FontTextView amountText;
        ViaTextViewBold statusText;
        CardView cardView;
        FontTextView dateText;
        FontTextView providerText;
        FontTextView spokeWithLabel;
        FontTextView statusFieldText;
        FontTextView txnAmountText;
        View statusBar;
        FontTextView txnIdText;
        FontTextView typeText;
        FontTextView userIdLabel;

        public ComplaintViewHolder(View itemView) {
            super(itemView);
            this.statusText = itemView.findViewById(R.id.status);
            this.dateText = itemView.findViewById(R.id.txt_date);
            this.txnIdText = itemView.findViewById(R.id.id_txn);
            this.amountText = itemView.findViewById(R.id.amountText);
            this.providerText = itemView.findViewById(R.id.service_provider);
            this.txnAmountText = itemView.findViewById(R.id.txn_amt);
            this.cardView = itemView.findViewById(R.id.card_view);
            this.userIdLabel = itemView.findViewById(R.id.userIdLabel);
            this.spokeWithLabel = itemView.findViewById(R.id.spokeWithLabel);
            // typeText is bound to the txn_id view and statusFieldText to the type view;
            // onBindViewHolder sets no text on either, so only applyFontStyle changes them.
            this.typeText = itemView.findViewById(R.id.txn_id);
            this.statusFieldText = itemView.findViewById(R.id.type);
            this.statusBar = itemView.findViewById(R.id.view);
        }
    }

    public ComplaintsAdapter(Context context, ArrayList<AccountInfo> list1) {
        this.context = context;
        this.complaints = list1;
        // Both fields point at one list object, so until a filter runs, the shown rows are exactly
        // the caller's list.
        this.displayedComplaints = list1;
    }

    @Override
    public int getItemCount() {
        return this.displayedComplaints.size();
    }

    /**
     * Returns a new Filter on each call. Filter runs performFiltering on a worker thread and
     * publishResults on the main thread, so the shown list is swapped only in publishResults.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query gives back the full complaints list itself rather than a copy.
                String charString = charSequence.toString();
                ArrayList<AccountInfo> resultList;
                if (charString.isEmpty()) {
                    // The result is kept local here; publishResults assigns it to the adapter
                    // field on the main thread.
                    resultList = ComplaintsAdapter.this.complaints;
                } else {
                    ArrayList<AccountInfo> filteredList = new ArrayList();
                    for (AccountInfo row : ComplaintsAdapter.this.complaints) {
                        // Case-insensitive substring match on either the transaction id or the
                        // status. For example, the query "pend" keeps every row whose status is
                        // PENDING, and also any row whose id contains "pend" in any case.
                        if (row.getTxnId().toLowerCase().contains(charString.toLowerCase()) || row.getStatus().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    // The filtered list is handed over only once the loop has finished.
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because both branches of performFiltering put an ArrayList in
                // values.
                ComplaintsAdapter.this.displayedComplaints = (ArrayList) filterResults.values;
                // A full refresh is used because the shown list may change in both size and order.
                ComplaintsAdapter.this.notifyDataSetChanged();
            }
        };
    }

    /**
     * Applies three stored settings to nine text views: fontcolor as the text colour, fontstyle
     * parsed as a float text size, and the reportfontstyle flag as bold. statusText is not in the
     * set, so the colour onBindViewHolder picks for it stays.
     */
    void applyFontStyle(ComplaintViewHolder holder) {
        try {
            SessionManager sessionManager = new SessionManager(this.context);
            String fontcolor = sessionManager.getString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {
                // A white font colour is shown as black
                if (fontcolor.equals("#ffffff")) {
                    holder.dateText.setTextColor(Color.parseColor("#000000"));
                    holder.txnIdText.setTextColor(Color.parseColor("#000000"));
                    holder.amountText.setTextColor(Color.parseColor("#000000"));
                    holder.providerText.setTextColor(Color.parseColor("#000000"));
                    holder.txnAmountText.setTextColor(Color.parseColor("#000000"));
                    holder.userIdLabel.setTextColor(Color.parseColor("#000000"));
                    holder.spokeWithLabel.setTextColor(Color.parseColor("#000000"));
                    holder.typeText.setTextColor(Color.parseColor("#000000"));
                    holder.statusFieldText.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.dateText.setTextColor(Color.parseColor(fontcolor));
                    holder.txnIdText.setTextColor(Color.parseColor(fontcolor));
                    holder.amountText.setTextColor(Color.parseColor(fontcolor));
                    holder.providerText.setTextColor(Color.parseColor(fontcolor));
                    holder.txnAmountText.setTextColor(Color.parseColor(fontcolor));
                    holder.userIdLabel.setTextColor(Color.parseColor(fontcolor));
                    holder.spokeWithLabel.setTextColor(Color.parseColor(fontcolor));
                    holder.typeText.setTextColor(Color.parseColor(fontcolor));
                    holder.statusFieldText.setTextColor(Color.parseColor(fontcolor));
                }
            }
            // setTextSize(float) takes scaled pixels, so a stored "14" gives 14sp on each view. A
            // value such as "big" makes parseFloat throw NumberFormatException, which the catch
            // logs; then no size and no bold are applied, while the colour set above stays.
            String fontsize = sessionManager.getString("fontstyle");
            if (fontsize != null && fontsize.length() > 0) {
                holder.dateText.setTextSize(Float.parseFloat(fontsize));
                holder.txnIdText.setTextSize(Float.parseFloat(fontsize));
                holder.amountText.setTextSize(Float.parseFloat(fontsize));
                holder.providerText.setTextSize(Float.parseFloat(fontsize));
                holder.txnAmountText.setTextSize(Float.parseFloat(fontsize));
                holder.userIdLabel.setTextSize(Float.parseFloat(fontsize));
                holder.spokeWithLabel.setTextSize(Float.parseFloat(fontsize));
                holder.typeText.setTextSize(Float.parseFloat(fontsize));
                holder.statusFieldText.setTextSize(Float.parseFloat(fontsize));
                // The bold flag is checked only inside the size branch, so without a stored
                // fontstyle the reportfontstyle flag has no effect.
                if (SessionManager.getBoolean("reportfontstyle")) {
                    holder.dateText.setTypeface(null, Typeface.BOLD);
                    holder.txnIdText.setTypeface(null, Typeface.BOLD);
                    holder.amountText.setTypeface(null, Typeface.BOLD);
                    holder.providerText.setTypeface(null, Typeface.BOLD);
                    holder.txnAmountText.setTypeface(null, Typeface.BOLD);
                    holder.userIdLabel.setTypeface(null, Typeface.BOLD);
                    holder.spokeWithLabel.setTypeface(null, Typeface.BOLD);
                    holder.typeText.setTypeface(null, Typeface.BOLD);
                    holder.statusFieldText.setTypeface(null, Typeface.BOLD);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(ComplaintViewHolder holder, final int position) {
        ComplaintViewHolder complaintViewHolder = holder;
        // Every field is read from displayedComplaints, so after filtering, position indexes the
        // filtered list.
        complaintViewHolder.statusText.setText(this.displayedComplaints.get(position).getStatus());
        complaintViewHolder.dateText.setText(this.displayedComplaints.get(position).getDate());
        complaintViewHolder.txnIdText.setText(this.displayedComplaints.get(position).getTxnId());
        // amountText shows getAccount, and txnAmountText below shows getSpokeWith.
        complaintViewHolder.amountText.setText(this.displayedComplaints.get(position).getAccount());
        complaintViewHolder.providerText.setText(this.displayedComplaints.get(position).getComplaintType());
        complaintViewHolder.txnAmountText.setText(this.displayedComplaints.get(position).getSpokeWith());
        // Each of these four statuses colours both the status bar and the status text; any other
        // status sets no colour here.
        if (this.displayedComplaints.get(position).getStatus().equals("PENDING")) {
            complaintViewHolder.statusBar.setBackgroundColor(this.context.getResources().getColor(R.color.bg_orange));
            complaintViewHolder.statusText.setTextColor(this.context.getResources().getColor(R.color.bg_orange));
        } else if (this.displayedComplaints.get(position).getStatus().equals("REFUND")) {
            complaintViewHolder.statusBar.setBackgroundColor(this.context.getResources().getColor(R.color.red));
            complaintViewHolder.statusText.setTextColor(this.context.getResources().getColor(R.color.red));
        } else if (this.displayedComplaints.get(position).getStatus().equals("SUCCESS")) {
            complaintViewHolder.statusBar.setBackgroundColor(this.context.getResources().getColor(R.color.darkgreen));
            complaintViewHolder.statusText.setTextColor(this.context.getResources().getColor(R.color.darkgreen));
        } else if (this.displayedComplaints.get(position).getStatus().equals("REVERSAL")) {
            complaintViewHolder.statusBar.setBackgroundColor(this.context.getResources().getColor(R.color.yellow_promotion));
            complaintViewHolder.statusText.setTextColor(this.context.getResources().getColor(R.color.yellow_promotion));
        }
        try {
            // Accounts of 25 characters or more get 9sp text and shorter ones get 12sp, so a
            // 30-character account prints at 9sp and a 10-character one at 12sp.
            if (this.displayedComplaints.get(position).getAccount().length() >= 25) {
                complaintViewHolder.amountText.setTextSize(9.0f);
            } else {
                complaintViewHolder.amountText.setTextSize(12.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView textView;
        String statusColor;
        // This colour is set after the status-specific one above and replaces it on statusText:
        // RESOLVED gives #29a329 and every other status gives #e6e600. statusBar keeps the colour
        // chosen above.
        if (this.displayedComplaints.get(position).getStatus().equals("RESOLVED")) {
            textView = complaintViewHolder.statusText;
            statusColor = "#29a329";
        } else {
            textView = complaintViewHolder.statusText;
            statusColor = "#e6e600";
        }
        textView.setTextColor(Color.parseColor(statusColor));
        // The handler reads displayedComplaints at the bound position when tapped.
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an activity, and the
        // detail screen gets the txnid extra plus a load extra.
        complaintViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComplaintsAdapter.this.context.startActivity(new Intent(ComplaintsAdapter.this.context, MyComplaintsDetailViewActivity.class).putExtra("txnid", ComplaintsAdapter.this.displayedComplaints.get(position).getTxnId()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("load", "load"));
            }
        });
        // Runs last, after the status colours, and touches neither statusText nor statusBar.
        applyFontStyle(holder);
    }

    @Override
    public ComplaintViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Every row inflates item_my_complaints, and false leaves adding the view to parent to
        // RecyclerView.
        return new ComplaintViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_complaints, parent, false));
    }
}
