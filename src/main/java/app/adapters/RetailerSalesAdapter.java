/*
 * Shows one row per sales record with its user id, name, mobile, recharge, role name, sales, date,
 * dmt and bill-payment values, each read from the matching ReminderInfo getter. Rows are inflated
 * in onCreateViewHolder and filled in onBindViewHolder. applyTheme then recolors them from the
 * session's font color setting.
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

import app.menu.ReminderInfo;
import prefs.SessionManager;

import java.util.ArrayList;

public class RetailerSalesAdapter extends RecyclerView.Adapter<RetailerSalesAdapter.RetailerSalesViewHolder> {

    /**
     * The constructor replaces this default with the caller's list by reference, so the rows
     * always reflect that list's current contents once the adapter is notified.
     */
    private ArrayList<ReminderInfo> salesList = new ArrayList<ReminderInfo>();
    Context context;

    public RetailerSalesAdapter(Context context, ArrayList<ReminderInfo> salesList) {
        this.context = context;
        this.salesList = salesList;
    }

    @NonNull
    @Override
    public RetailerSalesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_retailersales, parent, false);
        return new RetailerSalesViewHolder(view);
    }

    /**
     * Copies each field straight into its view with no formatting. Theming runs after the text is
     * set, on every bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RetailerSalesViewHolder holder, int position) {
        holder.useridView.setText(salesList.get(position).getUserId());
        holder.nameView.setText(salesList.get(position).getName());
        holder.mobileView.setText(salesList.get(position).getMobile());
        holder.rechargeView.setText(salesList.get(position).getRecharge());
        holder.rolenameView.setText(salesList.get(position).getRoleName());
        holder.salesView.setText(salesList.get(position).getSales());
        holder.dateView.setText(salesList.get(position).getDate());
        holder.dmtTitleView.setText(salesList.get(position).getDmt());
        holder.billPaymentView.setText(salesList.get(position).getBillPayment());

        applyTheme(holder);
    }

    @Override
    public int getItemCount() {
        return salesList.size();
    }

    /**
     * Holds the value views and their label views. The labels are only recolored here and never
     * given text.
     */
    public class RetailerSalesViewHolder extends RecyclerView.ViewHolder {


        ViaTextViewBold useridView;
        ViaTextViewBold nameView;
        FontTextView mobileView;
        ViaTextViewBold rechargeView;
        FontTextView rolenameView;
        ViaTextViewBold salesView;
        FontTextView useridLabelView;
        FontTextView nameLabelView;
        FontTextView mobileLabelView;
        FontTextView rechargeLabelView;
        FontTextView rolenameLabelView;
        FontTextView salesLabelView;
        /**
         * dateView is recolored by applyTheme. dmtTitleView and billPaymentView get text but are
         * not recolored, so they keep their layout colors.
         */
        ViaTextViewBold dateView,dmtTitleView, billPaymentView;

        public RetailerSalesViewHolder(@NonNull View itemView) {
            super(itemView);

            useridLabelView = itemView.findViewById(R.id.useridLabel);
            nameLabelView = itemView.findViewById(R.id.nameLabel);
            mobileLabelView = itemView.findViewById(R.id.mobileLabel);
            rechargeLabelView = itemView.findViewById(R.id.rechargeLabel);
            rolenameLabelView = itemView.findViewById(R.id.rolenameLabel);
            salesLabelView = itemView.findViewById(R.id.salesLabel);
            salesView = itemView.findViewById(R.id.sales);
            useridView = itemView.findViewById(R.id.userid);
            nameView = itemView.findViewById(R.id.name);
            mobileView = itemView.findViewById(R.id.mobile);
            rechargeView = itemView.findViewById(R.id.recharge);
            rolenameView = itemView.findViewById(R.id.rolename);
            dateView = itemView.findViewById(R.id.datevalue);
            dmtTitleView = itemView.findViewById(R.id.dmttitilevalue);
            billPaymentView = itemView.findViewById(R.id.billpaymentvalue);

        }
    }

    /**
     * Picks one text color for the row from the session font color. "#ffffff" is swapped for
     * black, and any other non-empty value is used as it is. A null or empty setting leaves every
     * color unchanged.
     */
    void applyTheme(@NonNull RetailerSalesViewHolder holder) {

        try {
            SessionManager sessionmanager = new SessionManager(context);
            String fontcolor = sessionmanager.getString("fontcolor");

            if (fontcolor != null && fontcolor.length() > 0) {
                // With "#ffffff", all thirteen recolored views get black text: six values, six
                // labels and the date. A value such as "#333333" is applied directly to the same
                // thirteen.
                if (fontcolor.equals("#ffffff")) {

                    holder.useridView.setTextColor(Color.parseColor("#000000"));
                    holder.nameView.setTextColor(Color.parseColor("#000000"));
                    holder.mobileView.setTextColor(Color.parseColor("#000000"));
                    holder.rechargeView.setTextColor(Color.parseColor("#000000"));
                    holder.rolenameView.setTextColor(Color.parseColor("#000000"));
                    holder.salesView.setTextColor(Color.parseColor("#000000"));

                    holder.useridLabelView.setTextColor(Color.parseColor("#000000"));
                    holder.nameLabelView.setTextColor(Color.parseColor("#000000"));
                    holder.mobileLabelView.setTextColor(Color.parseColor("#000000"));
                    holder.rechargeLabelView.setTextColor(Color.parseColor("#000000"));
                    holder.rolenameLabelView.setTextColor(Color.parseColor("#000000"));
                    holder.salesLabelView.setTextColor(Color.parseColor("#000000"));
                    holder.dateView.setTextColor(Color.parseColor("#000000"));

                } else {
                    holder.useridView.setTextColor(Color.parseColor(fontcolor));
                    holder.nameView.setTextColor(Color.parseColor(fontcolor));
                    holder.mobileView.setTextColor(Color.parseColor(fontcolor));
                    holder.rechargeView.setTextColor(Color.parseColor(fontcolor));
                    holder.rolenameView.setTextColor(Color.parseColor(fontcolor));
                    holder.salesView.setTextColor(Color.parseColor(fontcolor));

                    holder.useridLabelView.setTextColor(Color.parseColor(fontcolor));
                    holder.nameLabelView.setTextColor(Color.parseColor(fontcolor));
                    holder.mobileLabelView.setTextColor(Color.parseColor(fontcolor));
                    holder.rechargeLabelView.setTextColor(Color.parseColor(fontcolor));
                    holder.rolenameLabelView.setTextColor(Color.parseColor(fontcolor));
                    holder.salesLabelView.setTextColor(Color.parseColor(fontcolor));
                    holder.dateView.setTextColor(Color.parseColor(fontcolor));
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
