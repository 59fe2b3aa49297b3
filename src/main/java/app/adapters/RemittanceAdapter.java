/*
 * Shows EightSlotBag rows as charge bands: a from amount, a to amount, and the slot8 value marked
 * as per percent or per transaction according to the transaction type.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import app.menu.EightSlotBag;
import prefs.SessionManager;

import java.util.ArrayList;

public class RemittanceAdapter extends RecyclerView.Adapter<RemittanceAdapter.RemittanceViewHolder> {

    /**
     * The field is static, so every instance shares the context passed to the most recently
     * constructed adapter.
     */
    private static Context context;
    private ArrayList<EightSlotBag> items = new ArrayList<EightSlotBag>();

    public RemittanceAdapter(Context context, ArrayList<EightSlotBag> items) {
        this.context = context;
        this.items =items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    void applyFontColor(RemittanceViewHolder holder){
        try {
            SessionManager sessionManager=new SessionManager(context);
            String fontcolor=sessionManager.getString("fontcolor");
            if (fontcolor!=null){
                if (fontcolor.length()>0){
                    if (fontcolor.equals("#ffffff")){

                    }
                    else {

                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RemittanceViewHolder holder, int i) {

        // getTxnType must not be null. "PER" appends a tab and "/%", and "TXN" a tab and "/Txn";
        // for example, slot8 "2" with "PER" shows "2\t/%". Any other type sets no text in this
        // view.
        if (items.get(i).getTxnType().equals("PER")){
            holder.value.setText(items.get(i).getSlot8()+"\t/%");
        }

        if (items.get(i).getTxnType().equals("TXN")){
            holder.value.setText(items.get(i).getSlot8()+"\t/Txn");
        }

        holder.fromAmount.setText(items.get(i).getMinAmount());
        holder.toAmount.setText(items.get(i).getMaxAmount());



        applyFontColor(holder);
    }


    public class RemittanceViewHolder extends RecyclerView.ViewHolder {

        TextView fromAmount,toAmount,value;

        public RemittanceViewHolder(View itemView) {

            super(itemView);

            fromAmount=(TextView)itemView.findViewById(R.id.fromAmountvalue);
            toAmount=(TextView)itemView.findViewById(R.id.toAmountValue);
            value=(TextView)itemView.findViewById(R.id.value2);

        }

    }

    /**
     * The row is inflated without attaching it to the parent; RecyclerView attaches it itself.
     */
    @Override
    public RemittanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.remiitanceview, parent, false);
        RemittanceViewHolder viewHolder = new RemittanceViewHolder(viewItem);
        return viewHolder;
    }
}
