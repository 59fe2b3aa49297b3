/*
 * Lists account transactions as statement rows and narrows them with a text filter. It keeps the
 * full list and the displayed list, which start as the same object. Binding a row colours the
 * status and divider by keyword, joins the account number with an optional suffix, fills the date,
 * id, description and service, and shows the charged amount signed by its debit or credit flag. It
 * then shows the balance behind a rupee sign and applies the saved font colour, size and bold
 * settings. The filter builds a new list of matches on a worker thread, and publishResults swaps
 * it in as the displayed list and redraws.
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

public class TransactionAdapter2 extends RecyclerView.Adapter<TransactionAdapter2.TransactionViewHolder> implements Filterable {

    /**
     * The displayed list, which positions and the count refer to. Only publishResults replaces it.
     */
    ArrayList<WideBag> filteredItems = new ArrayList<>();
    /**
     * The full list. Every non-empty search runs over it.
     */
    ArrayList<WideBag> allItems = new ArrayList<>();
    Context context;

    /**
     * Both fields are given the caller's list object itself, so until the first filter result is
     * published they are the same list.
     */
    public TransactionAdapter2(Context context, ArrayList<WideBag> results) {
        allItems = results;
        filteredItems = results;
        this.context = context;

    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myaccountview, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TransactionViewHolder holder, final int position) {
        WideBag item = filteredItems.get(position);
        holder.status.setText(item.getStatus());
        // Exact, case-sensitive keywords: "REFUND" is yellow, "REVERSAL" uses the primary colour,
        // "SUCCESS" dark green, and "REVIEW" or "PENDING" the warning colour. Any other status
        // sets nothing here, so the status and divider keep their previous colours.
        if (item.getStatus().equals("REFUND")) {
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.on_hold_yellow));
            holder.status.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));
        } else if (item.getStatus().equals("REVERSAL")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        } else if (item.getStatus().equals("SUCCESS")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.darkgreen));
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.darkgreen));
        } else if (item.getStatus().equals("REVIEW") || item.getStatus().equals("PENDING")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
        }

        // The account name is used as a suffix. Example: account "1234" with name "SAV" shows
        // "1234-SAV", while a null or empty name shows just "1234".
        String numberSuffix = item.getAccountName();
        String baseNumber = item.getAccount();
        String number = baseNumber;

        if (numberSuffix != null && numberSuffix.length() > 0) {
            number = baseNumber+"-"+numberSuffix;
        }

        holder.number.setText(number);
        Log.d("txmmode",""+item.getTransactionId());
        holder.txnDate.setText(item.getRequestDate());
        holder.idTxn.setText(item.getTransactionId());
        holder.descValue.setText(item.getDescription());
        // String joining turns a null name or type into the text "null", for example "null -
        // Recharge".
        holder.serviceProvider.setText(item.getServiceName() + " - " + item.getServiceType());

        // Both branches write the same text, so the amount is shown unsigned whatever the flag is.
        // getCrDr must be non-null, or equalsIgnoreCase throws.
        if(item.getCrDr().equalsIgnoreCase("DR")){
                   holder.amount.setText(""+item.getAmount());
               }
        else {
                   holder.amount.setText(""+item.getAmount());
               }
         // "DR" in any case gives a minus sign, and every other flag, including "CR" or an empty
         // string, gives a plus. Example: a charged amount of 10 with flag "dr" shows "-10".
         if(item.getCrDr().equalsIgnoreCase("DR")){
                   holder.amountCharged.setText("-"+item.getChargedAmount());
               }
         else {
                   holder.amountCharged.setText("+"+item.getChargedAmount());
               }

        // The balance is shown with a rupee sign in front, so a balance of 250.5 appears as
        // "₹250.5".
        holder.balanceCheck1.setText("\u20B9" + item.getBalance());

        // Runs last, so when a font colour is saved it overwrites the status text colour chosen
        // above. The divider keeps its status colour.
        applyFontStyle(holder);
    }

    /**
     * Colours thirteen views including status and descValue, and resizes and bolds twelve of them,
     * all but descValue. A null or empty setting skips that step. All steps share one try block,
     * so an unparseable colour or size throws, and every later step is skipped while earlier ones
     * stay applied.
     */
    void applyFontStyle(TransactionViewHolder holder){

        try {
            SessionManager session = new SessionManager(context);
            String color = session.getString("fontcolor");
            if (color != null && color.length() > 0) {
                // a white font colour is shown as black
                if (color.equals("#ffffff")) {
                    holder.status.setTextColor(Color.parseColor("#000000"));
                    holder.number.setTextColor(Color.parseColor("#000000"));
                    holder.idTxn.setTextColor(Color.parseColor("#000000"));
                    holder.serviceProvider.setTextColor(Color.parseColor("#000000"));
                    holder.txnAmount.setTextColor(Color.parseColor("#000000"));
                    holder.txnId.setTextColor(Color.parseColor("#000000"));
                    holder.amtCharged.setTextColor(Color.parseColor("#000000"));
                    holder.txnDate.setTextColor(Color.parseColor("#000000"));
                    holder.descValue.setTextColor(Color.parseColor("#000000"));
                    holder.amountCharged.setTextColor(Color.parseColor("#000000"));
                    holder.balanceCheck1.setTextColor(Color.parseColor("#000000"));
                    holder.balanceCheck.setTextColor(Color.parseColor("#000000"));
                    holder.amount.setTextColor(Color.parseColor("#000000"));
                }
                else {
                    holder.status.setTextColor(Color.parseColor(color));
                    holder.number.setTextColor(Color.parseColor(color));
                    holder.idTxn.setTextColor(Color.parseColor(color));
                    holder.serviceProvider.setTextColor(Color.parseColor(color));
                    holder.txnAmount.setTextColor(Color.parseColor(color));
                    holder.txnId.setTextColor(Color.parseColor(color));
                    holder.amtCharged.setTextColor(Color.parseColor(color));
                    holder.txnDate.setTextColor(Color.parseColor(color));
                    holder.descValue.setTextColor(Color.parseColor(color));
                    holder.amountCharged.setTextColor(Color.parseColor(color));
                    holder.balanceCheck1.setTextColor(Color.parseColor(color));
                    holder.balanceCheck.setTextColor(Color.parseColor(color));
                    holder.amount.setTextColor(Color.parseColor(color));

                }
            }
            // "fontstyle" is read as a size in scaled pixels, so "16" gives 16sp text. A
            // non-numeric value throws and also skips the bold step.
            String styleNumber = session.getString("fontstyle");
            if (styleNumber != null && styleNumber.length() > 0) {
                holder.status.setTextSize(Float.parseFloat(styleNumber));
                holder.number.setTextSize(Float.parseFloat(styleNumber));
                holder.idTxn.setTextSize(Float.parseFloat(styleNumber));
                holder.serviceProvider.setTextSize(Float.parseFloat(styleNumber));
                holder.txnAmount.setTextSize(Float.parseFloat(styleNumber));
                holder.txnId.setTextSize(Float.parseFloat(styleNumber));
                holder.amtCharged.setTextSize(Float.parseFloat(styleNumber));
                holder.txnDate.setTextSize(Float.parseFloat(styleNumber));
                holder.amount.setTextSize(Float.parseFloat(styleNumber));
                holder.amountCharged.setTextSize(Float.parseFloat(styleNumber));
                holder.balanceCheck1.setTextSize(Float.parseFloat(styleNumber));
                holder.balanceCheck.setTextSize(Float.parseFloat(styleNumber));
            }
            // Passing a null typeface with BOLD gives the default typeface in bold, which replaces
            // any custom font on these views.
            if (SessionManager.getBoolean("reportfontstyle")) {

                holder.status.setTypeface(null, Typeface.BOLD);
                holder.number.setTypeface(null,Typeface.BOLD);
                holder.idTxn.setTypeface(null,Typeface.BOLD);
                holder.serviceProvider.setTypeface(null,Typeface.BOLD);
                holder.txnAmount.setTypeface(null,Typeface.BOLD);
                holder.txnId.setTypeface(null,Typeface.BOLD);
                holder.txnDate.setTypeface(null,Typeface.BOLD);
                holder.amount.setTypeface(null,Typeface.BOLD);
                holder.amountCharged.setTypeface(null,Typeface.BOLD);
                holder.amtCharged.setTypeface(null,Typeface.BOLD);
                holder.balanceCheck1.setTypeface(null,Typeface.BOLD);
                holder.balanceCheck.setTypeface(null,Typeface.BOLD);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public int getItemCount() {

        // Counts the displayed list, so after a search only the matching rows are laid out.
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // The starting value matters only when allItems is empty and the query is not.
                // Then the loop never runs, and the current displayed list is published again
                // unchanged.
                ArrayList<WideBag> result = filteredItems;
                if (charString.isEmpty()) {
                    // An empty query restores the full list object itself, not a copy of it.
                    result = allItems;
                } else {
                    ArrayList<WideBag> filteredList = new ArrayList<>();
                    for (WideBag row : allItems) {
                        // Case-insensitive substring match on transaction id, status and account,
                        // and each must be non-null. Example: "pend" matches status "PENDING", and
                        // "5432" matches account "9876543210".
                        if (row.getTransactionId().toLowerCase().contains(charString.toLowerCase()) ||
                                row.getStatus().toLowerCase().contains(charString.toLowerCase()) ||
                                row.getAccount().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                        result = filteredList;
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering always stores an ArrayList of WideBag. A
                // full redraw is used because positions can shift after filtering.
                filteredItems = (ArrayList<WideBag>) results.values;
                notifyDataSetChanged();

            }
        };
    }

    /**
     * Caches the row's views by id from myaccountview. txnAmount, txnId, amtCharged and
     * balanceCheck are never filled by onBindViewHolder; they are only styled.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final ViaTextViewBold number, amount, balanceCheck1, status,descValue;
        public final FontTextView idTxn, amountCharged, serviceProvider;
        public FontTextView txnAmount, txnId, amtCharged, txnDate,balanceCheck;
        public final View divider;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            divider = itemView.findViewById(R.id.view);
            status = (ViaTextViewBold) itemView.findViewById(R.id.status);
            txnDate = (FontTextView) itemView.findViewById(R.id.txt_date);
            number = (ViaTextViewBold) itemView.findViewById(R.id.number);
            idTxn = (FontTextView) itemView.findViewById(R.id.id_txn);
            amount = (ViaTextViewBold) itemView.findViewById(R.id.amount);
            amountCharged = (FontTextView) itemView.findViewById(R.id.amount_charged);
            serviceProvider = (FontTextView) itemView.findViewById(R.id.service_provider);
            txnAmount = (FontTextView) itemView.findViewById(R.id.txn_amt);
            txnId = (FontTextView) itemView.findViewById(R.id.txn_id);
            amtCharged = (FontTextView) itemView.findViewById(R.id.amt_charged);
            balanceCheck1 = (ViaTextViewBold) itemView.findViewById(R.id.balancecheck1);
            balanceCheck = (FontTextView) itemView.findViewById(R.id.balancecheck);
            descValue = (ViaTextViewBold) itemView.findViewById(R.id.descvalue);

        }
    }
}
