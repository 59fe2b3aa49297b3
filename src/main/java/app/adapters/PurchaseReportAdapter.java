/*
 * Binds BillingInfo records into report rows showing request date, user id, sales, transaction id,
 * charged amount, remarks and service type. The type label is dark green for "DEPOSIT" and a
 * yellow hold colour for anything else. The "fontcolor" session setting then recolours four of the
 * text fields, with white swapped for black.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ViaTextViewBold;

import app.menu.BillingInfo;
import prefs.SessionManager;

import java.util.ArrayList;

public class PurchaseReportAdapter extends RecyclerView.Adapter<PurchaseReportAdapter.PurchaseReportViewHolder> {

    ArrayList<BillingInfo> purchases=new ArrayList<BillingInfo>();
    Context context;


    /**
     * The argument order is list first, then context, unlike the other adapters. The list is held
     * by reference.
     */
    public PurchaseReportAdapter(ArrayList<BillingInfo> purchases, Context context) {
        this.purchases = purchases;
        this.context = context;
    }

    @Override
    public PurchaseReportAdapter.PurchaseReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchasereportnew, parent, false);
        PurchaseReportViewHolder viewHolder = new PurchaseReportViewHolder(viewItem);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return purchases.size();
    }

    /**
     * Only date, member id, stock and transaction value are recoloured. The type keeps the service
     * colour set during bind, and the transfer id and remarks keep their layout colour. Parse
     * errors are caught and printed.
     */
    void applyFontColor(PurchaseReportViewHolder holder){
        try {
            SessionManager sessionManager1=new SessionManager(context);
            String fontcolor=sessionManager1.getString("fontcolor");
            if (fontcolor!=null){
                if (fontcolor.length()>0){
                    if (fontcolor.equals("#ffffff")){
                        holder.date.setTextColor(Color.parseColor("#000000"));
                        holder.memberId.setTextColor(Color.parseColor("#000000"));
                        holder.stock.setTextColor(Color.parseColor("#000000"));
                        holder.transValue.setTextColor(Color.parseColor("#000000"));
                    }else {
                        holder.date.setTextColor(Color.parseColor(fontcolor));
                        holder.memberId.setTextColor(Color.parseColor(fontcolor));
                        holder.transValue.setTextColor(Color.parseColor(fontcolor));
                        holder.stock.setTextColor(Color.parseColor(fontcolor));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(PurchaseReportViewHolder holder, int i) {
        holder.date.setText(purchases.get(i).getRequestDate());
        holder.memberId.setText(purchases.get(i).getUserId());
        holder.stock.setText(purchases.get(i).getSales());
        holder.transferId.setText(purchases.get(i).getTxnId());
        holder.transValue.setText(purchases.get(i).getChargedAmount());
        holder.remarks.setText(purchases.get(i).getRemarks());

        // getService must not be null. The comparison is case-sensitive, so "deposit" gets the
        // yellow colour. Both branches set the same text. The colour is set on every bind, so a
        // recycled row never keeps the previous row's colour.
        if (purchases.get(i).getService().equals("DEPOSIT")){
            holder.type.setText(purchases.get(i).getService());
            holder.type.setTextColor(context.getResources().getColor(R.color.darkgreen));
        }
        else {
            holder.type.setText(purchases.get(i).getService());
            holder.type.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));
        }

        applyFontColor(holder);
    }


    /**
     * Each field is found by id in the purchasereportnew layout and cast to ViaTextViewBold, so
     * those ids must have that type.
     */
    public class PurchaseReportViewHolder extends RecyclerView.ViewHolder {

        ViaTextViewBold transValue,stock,memberId,date,transferId,type,remarks;

        public PurchaseReportViewHolder(View itemView) {

            super(itemView);

            transValue=(ViaTextViewBold)itemView.findViewById(R.id.purtransvalue);
            memberId=(ViaTextViewBold)itemView.findViewById(R.id.purmemid);
            stock=(ViaTextViewBold)itemView.findViewById(R.id.purstock);
            date=(ViaTextViewBold)itemView.findViewById(R.id.purdate);
            transferId=(ViaTextViewBold)itemView.findViewById(R.id.purtransferid);
            type=(ViaTextViewBold)itemView.findViewById(R.id.purtype);
            remarks=(ViaTextViewBold)itemView.findViewById(R.id.puremarks);

        }

    }


}
