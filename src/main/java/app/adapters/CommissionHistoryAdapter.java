/*
 * Shows a list of commission records in a RecyclerView, one row per ElevenBag inflated from
 * item_commission_history. onCreateViewHolder inflates a row, and its holder looks up every text
 * view once. onBindViewHolder then fills those views from the record at the bound position and
 * finally calls applyTextColors. applyTextColors reads the stored "fontcolor" setting through
 * SessionManager on every bind. The adapter keeps the caller's list itself rather than a copy, so
 * the rows change only when that list changes and the caller notifies the adapter.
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
import com.talreza.Views.FontTextView;

import app.menu.ElevenBag;
import prefs.SessionManager;

import java.util.ArrayList;

public class CommissionHistoryAdapter extends RecyclerView.Adapter<CommissionHistoryAdapter.CommissionViewHolder> {



    Context context;
    /**
     * The empty list is replaced by the constructor argument, so a null argument makes
     * getItemCount throw.
     */
    ArrayList<ElevenBag> commissions = new ArrayList<>();

    public CommissionHistoryAdapter(Context context, ArrayList<ElevenBag> commissions) {
        this.context = context;
        this.commissions = commissions;
    }

    /**
     * Caches a row's views so binding does not search the layout again. Each lookup is cast to the
     * widget class the layout is expected to use, and a mismatch throws ClassCastException as soon
     * as the row is created.
     */
    public class CommissionViewHolder extends RecyclerView.ViewHolder {

        FontTextView labelAccount,labelTxnAmount;
        ViaTextViewBold provider, amount;
        FontTextView txtDate, account;
        FontTextView crrDR;
        ViaTextViewBold margin, serviceType;
        ViaTextViewBold txtTransId;
        FontTextView labelTransId,labelDebitDR,labelMargin,labelServiceType;
        View view;

        public CommissionViewHolder(View itemView) {
            super(itemView);

            provider = (ViaTextViewBold) itemView.findViewById(R.id.provider);
            txtDate = (FontTextView) itemView.findViewById(R.id.txt_date);
            labelAccount = (FontTextView) itemView.findViewById(R.id.accountLabel);
            labelTxnAmount = (FontTextView) itemView.findViewById(R.id.txn_amtLabel);
            account = (FontTextView) itemView.findViewById(R.id.account);
            amount = (ViaTextViewBold) itemView.findViewById(R.id.amount);
            labelTransId = (FontTextView) itemView.findViewById(R.id.transactionIdLabel);
            txtTransId = (ViaTextViewBold) itemView.findViewById(R.id.id_txn);
            labelDebitDR = (FontTextView) itemView.findViewById(R.id.CRDRLabel); // Debit or Credit
            crrDR = (FontTextView) itemView.findViewById(R.id.crdr);
            labelMargin = (FontTextView) itemView.findViewById(R.id.marginLabel);
            margin = (ViaTextViewBold) itemView.findViewById(R.id.margin);
            labelServiceType = (FontTextView) itemView.findViewById(R.id.serviceTypeLabel);
            serviceType = (ViaTextViewBold) itemView.findViewById(R.id.serviceType);
            view = (View) itemView.findViewById(R.id.view);


        }
    }


    @Override
    public int getItemCount() {
        return commissions.size();
    }

    /**
     * Colors the row's fourteen text views from the "fontcolor" setting; the divider view is left
     * alone. A stored "#ffffff" is replaced by black, any other non-empty value is parsed as a
     * color, and a null or empty setting leaves the current colors.
     */
    void applyTextColors(CommissionViewHolder holder) {
        try {
            SessionManager sessionManager = new SessionManager(context);
            String fontCode = sessionManager.getString("fontcolor");

            if (fontCode != null && fontCode.length() > 0) {

                if (fontCode.equals("#ffffff")) {
                    holder.provider.setTextColor(Color.parseColor("#000000"));
                    holder.txtDate.setTextColor(Color.parseColor("#000000"));
                    holder.account.setTextColor(Color.parseColor("#000000"));
                    holder.crrDR.setTextColor(Color.parseColor("#000000"));
                    holder.txtTransId.setTextColor(Color.parseColor("#000000"));
                    holder.amount.setTextColor(Color.parseColor("#000000"));
                    holder.labelDebitDR.setTextColor(Color.parseColor("#000000"));

                    holder.labelTxnAmount.setTextColor(Color.parseColor("#000000"));
                    holder.labelAccount.setTextColor(Color.parseColor("#000000"));
                    holder.labelTransId.setTextColor(Color.parseColor("#000000"));
                    holder.labelMargin.setTextColor(Color.parseColor("#000000"));
                    holder.margin.setTextColor(Color.parseColor("#000000"));
                    holder.labelServiceType.setTextColor(Color.parseColor("#000000"));
                    holder.serviceType.setTextColor(Color.parseColor("#000000"));




                } else {
                    // Every call parses the same string. If it is not a color, the first
                    // parseColor throws, the catch logs it, and no view is recolored.
                    holder.provider.setTextColor(Color.parseColor(fontCode));
                    holder.txtDate.setTextColor(Color.parseColor(fontCode));
                    holder.account.setTextColor(Color.parseColor(fontCode));
                    holder.crrDR.setTextColor(Color.parseColor(fontCode));
                    holder.txtTransId.setTextColor(Color.parseColor(fontCode));
                    holder.amount.setTextColor(Color.parseColor(fontCode));
                    holder.labelDebitDR.setTextColor(Color.parseColor(fontCode));

                    holder.labelTxnAmount.setTextColor(Color.parseColor(fontCode));
                    holder.labelAccount.setTextColor(Color.parseColor(fontCode));
                    holder.labelTransId.setTextColor(Color.parseColor(fontCode));
                    holder.labelMargin.setTextColor(Color.parseColor(fontCode));
                    holder.margin.setTextColor(Color.parseColor(fontCode));
                    holder.labelServiceType.setTextColor(Color.parseColor(fontCode));
                    holder.serviceType.setTextColor(Color.parseColor(fontCode));


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(CommissionViewHolder holder, int position) {
        ViaTextViewBold marhin = holder.margin;
        holder.provider.setText(commissions.get(position).getProvider());
        holder.txtDate.setText(commissions.get(position).getDate());
        holder.account.setText(commissions.get(position).getAccount());
        holder.txtTransId.setText(commissions.get(position).getTxnId());
        holder.crrDR.setText(commissions.get(position).getCrDr());
        // This rupee text is only temporary, because the sign branch below overwrites the margin
        // view.
        holder.margin.setText("₹"+commissions.get(position).getMargin());
        // The serviceType view shows the transaction amount with a rupee sign.
        holder.serviceType.setText("₹"+commissions.get(position).getTxnAmount());
        holder.amount.setText(commissions.get(position).getAmount());

        // CR/DR is compared ignoring case: "DR" or "dr" gives "-", and anything else, including
        // "CR", gives "+". For example, a margin of 12.5 on a DR row shows "-12.5" with no rupee
        // sign. A null CrDr throws NullPointerException here.
        if (commissions.get(position).getCrDr().equalsIgnoreCase("DR")) {
            holder.margin.setText( "-" + commissions.get(position).getMargin());
        } else {
            holder.margin.setText( "+" + commissions.get(position).getMargin());
        }

        // Runs after the texts on every bind, so a recycled row is recolored from the current
        // setting. With no setting stored, the row keeps whatever colors it already had.
        applyTextColors(holder);
    }

    @Override
    public  CommissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still lets the row's layout params apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commission_history, parent, false);
        return new CommissionViewHolder(v);
    }
}
