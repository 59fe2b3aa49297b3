/*
 * Lists AddressInfo payment records in a RecyclerView and hands receipt requests to a
 * ReceiptListener. onCreateViewHolder inflates item_payment_history, and the holder caches its
 * views. onBindViewHolder fills the texts and picks the status color and receipt button visibility
 * from the status. It then applies the saved font color, size and bold settings and attaches a
 * click handler. Tapping the receipt icon passes the row's receipt id and transaction id to the
 * listener, which decides what to do with them.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;

import app.menu.AddressInfo;
import callback.ReceiptListener;
import prefs.SessionManager;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.PaymentHistoryHolder> {
    ArrayList<AddressInfo> items = new ArrayList<AddressInfo>();
    Context context;
    /**
     * Receives receipt clicks. It must be non-null by the time a click happens, because onClick
     * calls it directly.
     */
    ReceiptListener listener;

    public PaymentHistoryAdapter(ArrayList<AddressInfo> items, Context context, ReceiptListener listener) {
        // Keeps the given list itself. The adapter reads it by position on each bind and again
        // when a receipt icon is clicked.
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Caches the row's views once per inflated layout. viewReceiptButton is the icon whose
     * visibility depends on the status.
     */
    public class PaymentHistoryHolder extends RecyclerView.ViewHolder {
        ViaTextViewBold statusText;
        FontTextView dateText;
        FontTextView typeLabel, typeText, amountText, transactionIdLabel, transactionIdText, modeLabel, modeText, amountLabel;
        View statusView;
        ImageView viewReceiptButton;

        public PaymentHistoryHolder(View itemView) {
            super(itemView);
            statusText = (ViaTextViewBold) itemView.findViewById(R.id.status);
            dateText = (FontTextView) itemView.findViewById(R.id.txt_date);
            typeLabel = (FontTextView) itemView.findViewById(R.id.typeLabel);
            amountLabel = (FontTextView) itemView.findViewById(R.id.txn_amt);
            typeText = (FontTextView) itemView.findViewById(R.id.type);
            amountText = (FontTextView) itemView.findViewById(R.id.amount);
            transactionIdLabel = (FontTextView) itemView.findViewById(R.id.transactionIdLabel);
            transactionIdText = (FontTextView) itemView.findViewById(R.id.id_txn);
            modeLabel = (FontTextView) itemView.findViewById(R.id.modeLabel);
            modeText = (FontTextView) itemView.findViewById(R.id.mode);
            statusView = (View) itemView.findViewById(R.id.view);
            viewReceiptButton = (ImageView) itemView.findViewById(R.id.viewRecepitBtn);
        }
    }

    /**
     * Applies "fontcolor", "fontstyle" as text size, and "reportfontstyle" as bold to the nine
     * FontTextViews. statusText is left out, so its status color stays. Each setting is skipped
     * when unset, and a value that fails to parse is caught and logged, leaving the rest of the
     * method undone.
     */
    void applyFontStyle(PaymentHistoryHolder holder) {
        // set font color and font size settings
        try {
            SessionManager sessionManager = new SessionManager(context);
            String color = sessionManager.getString("fontcolor");
            if (color != null && color.length() > 0) {
                // a white font color is shown as black
                if (color.equals("#ffffff")) {
                    holder.dateText.setTextColor(Color.parseColor("#000000"));
                    holder.typeText.setTextColor(Color.parseColor("#000000"));
                    holder.modeText.setTextColor(Color.parseColor("#000000"));
                    holder.amountText.setTextColor(Color.parseColor("#000000"));
                    holder.transactionIdText.setTextColor(Color.parseColor("#000000"));
                    holder.modeLabel.setTextColor(Color.parseColor("#000000"));
                    holder.transactionIdLabel.setTextColor(Color.parseColor("#000000"));
                    holder.amountLabel.setTextColor(Color.parseColor("#000000"));
                    holder.typeLabel.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.dateText.setTextColor(Color.parseColor(color));
                    holder.typeText.setTextColor(Color.parseColor(color));
                    holder.modeText.setTextColor(Color.parseColor(color));
                    holder.amountText.setTextColor(Color.parseColor(color));
                    holder.transactionIdText.setTextColor(Color.parseColor(color));
                    holder.modeLabel.setTextColor(Color.parseColor(color));
                    holder.transactionIdLabel.setTextColor(Color.parseColor(color));
                    holder.amountLabel.setTextColor(Color.parseColor(color));
                    holder.typeLabel.setTextColor(Color.parseColor(color));
                }
            }
            // Example: a stored "14" sets each of the nine views to 14sp. The string is parsed
            // again for every view.
            String fontsize = sessionManager.getString("fontstyle");
            if (fontsize != null && fontsize.length() > 0) {
                holder.dateText.setTextSize(Float.parseFloat(fontsize));
                holder.typeText.setTextSize(Float.parseFloat(fontsize));
                holder.modeText.setTextSize(Float.parseFloat(fontsize));
                holder.amountText.setTextSize(Float.parseFloat(fontsize));
                holder.transactionIdText.setTextSize(Float.parseFloat(fontsize));
                holder.modeLabel.setTextSize(Float.parseFloat(fontsize));
                holder.transactionIdLabel.setTextSize(Float.parseFloat(fontsize));
                holder.amountLabel.setTextSize(Float.parseFloat(fontsize));
                holder.typeLabel.setTextSize(Float.parseFloat(fontsize));
            }
            // set report font style
            if (SessionManager.getBoolean("reportfontstyle")) {
                holder.dateText.setTypeface(null, Typeface.BOLD);
                holder.typeText.setTypeface(null, Typeface.BOLD);
                holder.modeText.setTypeface(null, Typeface.BOLD);
                holder.amountText.setTypeface(null, Typeface.BOLD);
                holder.transactionIdText.setTypeface(null, Typeface.BOLD);
                holder.modeLabel.setTypeface(null, Typeface.BOLD);
                holder.transactionIdLabel.setTypeface(null, Typeface.BOLD);
                holder.amountLabel.setTypeface(null, Typeface.BOLD);
                holder.typeLabel.setTypeface(null, Typeface.BOLD);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBindViewHolder(@NonNull PaymentHistoryHolder holder, final int position) {
        holder.statusText.setText(items.get(position).getStatus());
        holder.dateText.setText(items.get(position).getDate());
        holder.typeText.setText(items.get(position).getType());
        holder.modeText.setText(items.get(position).getMode());
        holder.amountText.setText(items.get(position).getAmount());
        holder.transactionIdText.setText(items.get(position).getTransactionId());
        // Only APPROVED shows the receipt button; PENDING and REJECTED hide it. Any other status,
        // or a differently cased one, changes neither the colors nor the button, so a recycled row
        // keeps what its last bind set. A null status throws here.
        if (items.get(position).getStatus().equals("PENDING")) {
            holder.viewReceiptButton.setVisibility(View.GONE);
            holder.statusView.setBackgroundColor(context.getResources().getColor(R.color.on_hold_yellow));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));
        } else if (items.get(position).getStatus().equals("REJECTED")) {
            holder.viewReceiptButton.setVisibility(View.GONE);
            holder.statusView.setBackgroundColor(context.getResources().getColor(R.color.red));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.red));
        }else if (items.get(position).getStatus().equals("APPROVED")) {
            holder.viewReceiptButton.setVisibility(View.VISIBLE);
            holder.statusView.setBackgroundColor(context.getResources().getColor(R.color.darkgreen));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.darkgreen));
        }
        // Runs after the status colors and doesn't touch statusText, so the status color is kept.
        applyFontStyle(holder);
        // A new listener replaces the old one on each bind. It captures this bind's position and
        // looks the item up again at click time, so if the list changes without a rebind, the
        // click reports whichever item now sits at that index.
        holder.viewReceiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDownloadClick(items.get(position).getReceiptId(),items.get(position).getTransactionId() );
            }
        });
    }

    @NonNull
    @Override
    public PaymentHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView attaches the row itself and the parent's layout
        // params still apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_history, parent, false);
        return new PaymentHistoryHolder(itemView);
    }
}
