/*
 * Shows credit-limit records, one SeventeenBag per row, filling seven text fields from its
 * getters. The list passed in is kept by reference and getItemCount reads its size, so a caller
 * that changes the list must also notify the adapter. Each bind also applies the font colour saved
 * in SessionManager.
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

import java.util.ArrayList;

import prefs.SessionManager;
import app.menu.SeventeenBag;

public class CreditLimitAdapter extends RecyclerView.Adapter<CreditLimitAdapter.CreditLimitHolder> {

     ArrayList<SeventeenBag> items=new ArrayList<>();
    Context context;

    public CreditLimitAdapter(ArrayList<SeventeenBag> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public CreditLimitHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.creditlimitadapter, parent, false);
        return new CreditLimitHolder(itemView);
    }

    /**
     * Colours only the date, member id, stock and transaction fields; transfer id, type and
     * remarks keep the layout colour. A stored white becomes black, and an empty or missing value
     * changes nothing. A value that Color.parseColor rejects throws on the first field, so that
     * field and all later ones in the branch keep their old colour.
     */
    void applyFontColor(CreditLimitHolder holder){
        try {
            SessionManager sessionManager = new SessionManager(context);
            String fontcolor= sessionManager.getString("fontcolor");
            if( fontcolor!= null && fontcolor.length()>0){
                if(fontcolor.equals("#ffffff")){
                    holder.dateText.setTextColor(Color.parseColor("#000000"));
                    holder.memberIdText.setTextColor(Color.parseColor("#000000"));
                    holder.stockText.setTextColor(Color.parseColor("#000000"));
                    holder.transactionValueText.setTextColor(Color.parseColor("#000000"));
                }
                else {
                    holder.dateText.setTextColor(Color.parseColor(fontcolor));
                    holder.memberIdText.setTextColor(Color.parseColor(fontcolor));
                    holder.transactionValueText.setTextColor(Color.parseColor(fontcolor));
                    holder.stockText.setTextColor(Color.parseColor(fontcolor));}
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull  CreditLimitHolder holder, int position) {
        holder.dateText.setText(items.get(position).getDate());
        holder.memberIdText.setText(items.get(position).getMemberId());
        // The credit amount is shown in the view found by the id purstock.
        holder.stockText.setText(items.get(position).getCredit());
        holder.transferIdText.setText(items.get(position).getTransferId());
        // An empty transaction id shows the fixed text "No Transaction ID". Setting text in both
        // branches keeps a recycled row from showing the previous record's id.
        if(items.get(position).getTransactionId().equals("")) {
            holder.transactionValueText.setText("No Transaction ID");
        }
        else
            holder.transactionValueText.setText(items.get(position).getTransactionId());
        holder.remarksText.setText(items.get(position).getRemarks());
        holder.typeText.setText(items.get(position).getType());
        // Runs after the texts are set and creates a new SessionManager on every bind.
        applyFontColor(holder);

    }

    /**
     * Views are looked up once per holder and reused each time RecyclerView recycles the row.
     */
    public class CreditLimitHolder extends RecyclerView.ViewHolder {
        ViaTextViewBold transactionValueText;
        ViaTextViewBold memberIdText;
        ViaTextViewBold stockText;
        ViaTextViewBold dateText;
        ViaTextViewBold transferIdText;
        ViaTextViewBold typeText;
        ViaTextViewBold remarksText;

        public CreditLimitHolder(View itemView) {
            super(itemView);
            transactionValueText= itemView.findViewById(R.id.purtransvalue);
            memberIdText= itemView.findViewById(R.id.purmemid);
            stockText= itemView.findViewById(R.id.purstock);
            dateText= itemView.findViewById(R.id.purdate);
            transferIdText= itemView.findViewById(R.id.purtransferid);
            typeText=itemView.findViewById(R.id.purtype);
            remarksText= itemView.findViewById(R.id.puremarks);
        }
    }
}
