/*
 * Shows a list of FourteenBag records in a RecyclerView, one daysales row per entry.
 * onCreateViewHolder inflates the row, and the holder looks up its text views once.
 * onBindViewHolder then copies the entry's amounts, role name, date and "id-name" label into those
 * views, and calls applyFontStyle last. applyFontStyle reads the "fontcolor" preference through
 * SessionManager on every bind and recolors the row's text. The adapter keeps the list it was
 * given, so the row count follows that list's size.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;

import app.menu.FourteenBag;
import prefs.SessionManager;

public class DailySalesAdapter extends RecyclerView.Adapter<DailySalesAdapter.DailySalesHolder> {
    /**
     * The constructor replaces this empty list with its argument, so the empty list is never what
     * the adapter shows. A null argument makes getItemCount throw.
     */
    ArrayList<FourteenBag> items = new ArrayList<FourteenBag>();
    /**
     * Used only to build the SessionManager that supplies the font color.
     */
    Context context;

    public DailySalesAdapter(ArrayList<FourteenBag> items, Context context) {
        // Keeps the caller's list itself rather than a copy. Rows added to or removed from it
        // appear only after the caller notifies the adapter.
        this.items = items;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds the row's views, found once when the row is inflated so that binding doesn't search
     * the layout again. The casts assume the daysales layout uses these view classes at these ids;
     * a mismatch throws ClassCastException here.
     */
    public class DailySalesHolder extends RecyclerView.ViewHolder {
        ViaTextViewBold numberText, topupValue, reversalValue, salesValue, statusText, dateValue;
        FontTextView stockValue, serviceProviderText, txnAmountText, txnIdText, amountChargedText;
        View view;

        public DailySalesHolder(View itemView) {
            super(itemView);

            numberText = (ViaTextViewBold) itemView.findViewById(R.id.number);
            topupValue = (ViaTextViewBold) itemView.findViewById(R.id.topupvalues);
            reversalValue = (ViaTextViewBold) itemView.findViewById(R.id.reversalvalue);
            salesValue = (ViaTextViewBold) itemView.findViewById(R.id.salesvalue);
            statusText = (ViaTextViewBold) itemView.findViewById(R.id.status);
            stockValue = (FontTextView) itemView.findViewById(R.id.stockvalue);
            serviceProviderText = (FontTextView) itemView.findViewById(R.id.service_provider);
            view = (View) itemView.findViewById(R.id.view);
            serviceProviderText = (FontTextView) itemView.findViewById(R.id.service_provider);
            txnAmountText = (FontTextView) itemView.findViewById(R.id.txn_amt);
            txnIdText = (FontTextView) itemView.findViewById(R.id.txn_id);
            dateValue = (ViaTextViewBold) itemView.findViewById(R.id.datevalue);
            amountChargedText = (FontTextView) itemView.findViewById(R.id.amt_charged);
        }
    }

    /**
     * Recolors eight of the row's text views from the saved "fontcolor" value; dateValue and
     * statusText keep the layout's color. A null or empty value leaves every color as it is. A
     * value that Color.parseColor rejects throws IllegalArgumentException, which the catch logs,
     * so the view at the failing call and every view after it keep their old color.
     */
    void applyFontStyle(DailySalesHolder holder) {
        // set font color settings
        try {
            SessionManager sessionManager = new SessionManager(context);
            String color = sessionManager.getString("fontcolor");

            if (color != null && color.length() > 0) {
                // a white font color is shown as black
                if (color.equals("#ffffff")) {
                    // The match is exact and case-sensitive. "#ffffff" lands here, but "#FFFFFF"
                    // goes to the else branch and is applied as white.
                    holder.topupValue.setTextColor(Color.parseColor("#000000"));
                    holder.reversalValue.setTextColor(Color.parseColor("#000000"));
                    holder.salesValue.setTextColor(Color.parseColor("#000000"));
                    holder.numberText.setTextColor(Color.parseColor("#000000"));
                    holder.serviceProviderText.setTextColor(Color.parseColor("#000000"));
                    holder.txnAmountText.setTextColor(Color.parseColor("#000000"));
                    holder.txnIdText.setTextColor(Color.parseColor("#000000"));
                    holder.amountChargedText.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.topupValue.setTextColor(Color.parseColor(color));
                    holder.reversalValue.setTextColor(Color.parseColor(color));
                    holder.salesValue.setTextColor(Color.parseColor(color));
                    holder.numberText.setTextColor(Color.parseColor(color));
                    holder.serviceProviderText.setTextColor(Color.parseColor(color));
                    holder.txnAmountText.setTextColor(Color.parseColor(color));
                    holder.txnIdText.setTextColor(Color.parseColor(color));
                    holder.amountChargedText.setTextColor(Color.parseColor(color));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBindViewHolder(@NonNull DailySalesHolder holder, int position) {
        // Each getter's string goes straight into setText. position is the index RecyclerView asks
        // for, from 0 to getItemCount() - 1.
        holder.topupValue.setText(items.get(position).getTopupAmount());
        holder.reversalValue.setText(items.get(position).getReversalAmount());
        holder.salesValue.setText(items.get(position).getSalesAmount());
        holder.serviceProviderText.setText(items.get(position).getRoleName());
        holder.dateValue.setText(items.get(position).getDate());
        // Shows the user id and name as "id-name", for example "U100-Ravi". The values are
        // joined as strings, so a null name prints as "null".
        holder.numberText.setText(items.get(position).getUserId() + "-" + items.get(position).getName());
        // Runs after the texts are set and on every bind, so a recycled row picks up the current
        // color preference. When the preference is empty, the row keeps its previous color.
        applyFontStyle(holder);
    }

    @NonNull
    @Override
    public DailySalesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so the RecyclerView adds the row itself while the
        // parent's layout params still apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.daysales, parent, false);
        return new DailySalesHolder(itemView);
    }
}
