/*
 * Shows one row per FourteenBag of a day's collection summary: top-up, reversal, sales, return,
 * stock and balance amounts, the date, a role name and a combined number-name label. Values are
 * taken straight from the getters with no formatting. After the texts are set, applyFontColor
 * recolours a fixed set of views using the font colour saved in SessionManager. The item list is
 * held by reference, so getItemCount tracks the caller's list.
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

import prefs.SessionManager;
import app.menu.FourteenBag;

public class DayCollectionAdapter extends RecyclerView.Adapter<DayCollectionAdapter.DayCollectionHolder> {

    ArrayList<FourteenBag> items=new ArrayList<>();
    Context context;

    public DayCollectionAdapter(ArrayList<FourteenBag > items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public DayCollectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.daycollection, parent, false);
        return new DayCollectionHolder(itemView);
    }

    /**
     * Recolours ten views: the top-up, reversal, sales and number texts, plus labels such as txn
     * amount, txn id and amount charged. Date, stock, balance and service-provider values keep the
     * layout colour. A stored "#ffffff" is drawn as black instead, and any other non-empty value
     * is parsed. An unparsable value throws on the first view, so nothing changes and the error is
     * printed.
     */
    void applyFontColor(DayCollectionHolder holder){
        try {
            SessionManager sessionManager = new SessionManager(context);
            String fontcolor= sessionManager.getString("fontcolor");
            if( fontcolor!= null && fontcolor.length()>0){
                if(fontcolor.equals("#ffffff")){
                    holder.topupText.setTextColor(Color.parseColor("#000000"));
                    holder.reversalText.setTextColor(Color.parseColor("#000000"));
                    holder.salesText.setTextColor(Color.parseColor("#000000"));
                    holder.numberText.setTextColor(Color.parseColor("#000000"));
                    holder.txnAmountText.setTextColor(Color.parseColor("#000000"));
                    holder.txnIdText.setTextColor(Color.parseColor("#000000"));
                    holder.stockLayoutText.setTextColor(Color.parseColor("#000000"));
                    holder.amountChargedText.setTextColor(Color.parseColor("#000000"));
                    holder.reversalAmountText.setTextColor(Color.parseColor("#000000"));
                    holder.returnLayoutText.setTextColor(Color.parseColor("#000000"));
                }
                else {
                    holder.topupText.setTextColor(Color.parseColor(fontcolor));
                    holder.reversalText.setTextColor(Color.parseColor(fontcolor));
                    holder.salesText.setTextColor(Color.parseColor(fontcolor));
                    holder.numberText.setTextColor(Color.parseColor(fontcolor));
                    holder.txnAmountText.setTextColor(Color.parseColor(fontcolor));
                    holder.txnIdText.setTextColor(Color.parseColor(fontcolor));
                    holder.stockLayoutText.setTextColor(Color.parseColor(fontcolor));
                    holder.amountChargedText.setTextColor(Color.parseColor(fontcolor));
                    holder.reversalAmountText.setTextColor(Color.parseColor(fontcolor));
                    holder.returnLayoutText.setTextColor(Color.parseColor(fontcolor));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DayCollectionHolder holder, int position) {
        // Every field set here is overwritten on each bind, so a recycled row never shows a
        // previous item's value in these views.
        holder.topupText.setText(items.get(position).getTopup());
        holder.reversalText.setText(items.get(position).getReversalAmount());
        holder.salesText.setText(items.get(position).getSalesAmount());
        // The service provider view shows the item's role name.
        holder.serviceProviderText.setText(items.get(position).getRoleName());
        holder.returnText.setText(items.get(position).getReturnAmount());
        holder.dateText.setText(items.get(position).getDate());
        holder.stockText.setText(items.get(position).getStock());
        holder.balanceText.setText(items.get(position).getBalance());
        // Example: number "A100" with name "Ravi" shows "A100-Ravi"; null parts appear as the
        // text "null".
        holder.numberText.setText(items.get(position).getNumber()+"-"+items.get(position).getName());
    // Applied after the texts and repeated on every bind, reading the stored colour each time.
    applyFontColor(holder);
    }

    /**
     * Holds lookups for seventeen views. Bind sets text on nine of them; the rest are only
     * recoloured or looked up.
     */
    public class DayCollectionHolder extends RecyclerView.ViewHolder {

        FontTextView returnText;
        FontTextView stockText;
        FontTextView stockLayoutText;
        FontTextView salesText;
        FontTextView topupText;
        FontTextView reversalAmountText;
        FontTextView returnLayoutText;
        FontTextView reversalText;
        FontTextView balanceText;
        View viewContainer;
        FontTextView txnIdText;
        FontTextView txnAmountText;
        FontTextView amountChargedText;
        FontTextView serviceProviderText;
        ViaTextViewBold dateText;
        ViaTextViewBold numberText;
        ViaTextViewBold statusText;

        public DayCollectionHolder(View itemView) {
            super(itemView);
            // findViewById returns null when an id is absent from the daycollection layout, and
            // bind or applyFontColor would then throw on that field.
            numberText= itemView.findViewById(R.id.number);
            topupText= itemView.findViewById(R.id.topupvalues);
            reversalText= itemView.findViewById(R.id.reversalvalue);
            salesText= itemView.findViewById(R.id.salesvalue);
            statusText= itemView.findViewById(R.id.status);
            serviceProviderText= itemView.findViewById(R.id.service_provider);
            stockText= itemView.findViewById(R.id.stockvalue);
            viewContainer= itemView.findViewById(R.id.view);
            returnText= itemView.findViewById(R.id.returnvalue);
            txnAmountText= itemView.findViewById(R.id.txn_amt);
            txnIdText= itemView.findViewById(R.id.txn_id);
            stockLayoutText= itemView.findViewById(R.id.stocklayout);
            amountChargedText= itemView.findViewById(R.id.amt_charged);
            reversalAmountText= itemView.findViewById(R.id.reversalvalue);
            returnLayoutText= itemView.findViewById(R.id.retturnlayout);
            dateText= itemView.findViewById(R.id.datevalue);
            balanceText= itemView.findViewById(R.id.balancevaluetext);


        }
    }
}
