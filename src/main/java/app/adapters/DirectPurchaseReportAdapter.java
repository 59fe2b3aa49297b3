/*
 * Lists BillingInfo purchase records in a RecyclerView, one directpurchasereportadapter row per
 * entry. Each row shows the date, name, mobile, role, top-up, reversal, sales and user id. The
 * holder finds the eight text views when the row is inflated, and onBindViewHolder fills them from
 * the entry at that position. applyFontStyle then recolors them from the "fontcolor" value that
 * SessionManager returns. The adapter works directly on the list handed to its constructor.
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

import app.menu.BillingInfo;
import prefs.SessionManager;

public class DirectPurchaseReportAdapter extends RecyclerView.Adapter<DirectPurchaseReportAdapter.DirectPurchaseReportHolder> {
    ArrayList<BillingInfo> items = new ArrayList<BillingInfo>();
    Context context;



    /**
     * Keeps the given list itself rather than a copy, so later changes to it need a notify call
     * from the caller before they are drawn.
     */
    public DirectPurchaseReportAdapter(ArrayList<BillingInfo> items, Context context ) {
        this.items = items;

        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds the row's eight text views. Each is cast to ViaTextViewBold, so the layout must use
     * that class at every one of these ids.
     */
    public class DirectPurchaseReportHolder extends RecyclerView.ViewHolder {
        ViaTextViewBold dateValue,nameValue,mobileValue,typeValue,topupsValue,reversalValue,salesValue,userIdValue;


        public DirectPurchaseReportHolder(View itemView) {
            super(itemView);

            dateValue = (ViaTextViewBold) itemView.findViewById(R.id.datevalue);
            nameValue = (ViaTextViewBold) itemView.findViewById(R.id.namevalue);
            mobileValue = (ViaTextViewBold) itemView.findViewById(R.id.mobilevaluue);
            typeValue = (ViaTextViewBold) itemView.findViewById(R.id.typevalue);
            topupsValue = (ViaTextViewBold) itemView.findViewById(R.id.topupsvalue);
            reversalValue = (ViaTextViewBold) itemView.findViewById(R.id.reveralvalue);
            salesValue = (ViaTextViewBold) itemView.findViewById(R.id.salesvalue);
            userIdValue = (ViaTextViewBold) itemView.findViewById(R.id.useridvalue);
        }
    }

    /**
     * Recolors date, name, type, top-up, reversal and sales from the "fontcolor" preference;
     * mobileValue and userIdValue are not touched. Nothing changes when the preference is null or
     * empty. An unparsable color ends in the catch, which logs it.
     */
    void applyFontStyle(DirectPurchaseReportHolder holder) {
        // set font color settings
        try {
            SessionManager sessionManager = new SessionManager(context);
            String color = sessionManager.getString("fontcolor");

            if (color != null && color.length() > 0) {
                // a white font color is shown as black
                if (color.equals("#ffffff")) {
                    holder.dateValue.setTextColor(Color.parseColor("#000000"));
                    holder.nameValue.setTextColor(Color.parseColor("#000000"));
                    holder.typeValue.setTextColor(Color.parseColor("#000000"));
                    holder.topupsValue.setTextColor(Color.parseColor("#000000"));
                    holder.reversalValue.setTextColor(Color.parseColor("#000000"));
                    holder.salesValue.setTextColor(Color.parseColor("#000000"));
                }else{
                    holder.dateValue.setTextColor(Color.parseColor(color));
                    holder.nameValue.setTextColor(Color.parseColor(color));
                    holder.typeValue.setTextColor(Color.parseColor(color));
                    holder.topupsValue.setTextColor(Color.parseColor(color));
                    holder.reversalValue.setTextColor(Color.parseColor(color));
                    holder.salesValue.setTextColor(Color.parseColor(color));
                    holder.dateValue.setTextColor(Color.parseColor(color));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    public void onBindViewHolder(@NonNull DirectPurchaseReportHolder holder, final int position) {
        // Each view looks the entry up by position again, and the getters' strings are shown as
        // they are.
        holder.dateValue.setText(items.get(position).getRequestDate());
        holder.nameValue.setText(items.get(position).getName());
        holder.mobileValue.setText(items.get(position).getMobile());
        holder.typeValue.setText(items.get(position).getRoleName());
        holder.topupsValue.setText(items.get(position).getTopUp());
        holder.reversalValue.setText(items.get(position).getReversal());
        holder.salesValue.setText(items.get(position).getSales());
        holder.userIdValue.setText(items.get(position).getUserId());
        // Called after the texts are set, so color is applied on each bind, including to recycled
        // rows.
        applyFontStyle(holder);
    }


    @NonNull
    @Override
    public DirectPurchaseReportHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView attaches the row itself while the parent's layout
        // params are still used.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.directpurchasereportadapter,parent,false);
        return new DirectPurchaseReportHolder(itemView);
    }
}
