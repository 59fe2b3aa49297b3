/*
 * Renders a list of transactions, each a map of string fields, as rows showing narration, type,
 * amount and date. A bind colors the type green when txnType is exactly "Cr" and red otherwise. It
 * then removes all whitespace from the text fields and puts a rupee sign before the amount.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;

import prefs.SessionManager;

public class MiniStatementAdapter extends RecyclerView.Adapter<MiniStatementAdapter.MiniStatementViewHolder> {

    Context context;
    SessionManager prefs;
    /**
     * This one builder is recreated on every bind and only holds the amount text of the row being
     * bound at that moment.
     */
    StringBuilder amountBuilder;
    ArrayList<HashMap<String, String>> transactions = new ArrayList<>();

    public MiniStatementAdapter(Context context, ArrayList<HashMap<String, String>> transactions) {
        this.context = context;
        this.transactions = transactions;
        prefs = new SessionManager(context);
    }

    @Override
    public MiniStatementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ministatemtnadapter, parent, false);
        return new MiniStatementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MiniStatementViewHolder holder, int position) {
        HashMap<String, String> transaction = transactions.get(position);
        amountBuilder = new StringBuilder();

        // Each map must contain txnType, narration and date, because a missing key makes these
        // calls throw NullPointerException. The comparison is exact, so "cr" or " Cr" takes the
        // red branch.
        if (transaction.get("txnType").equals("Cr")) {
            holder.typeView.setTextColor(context.getResources().getColor(R.color.green_success));
        } else {
            holder.typeView.setTextColor(context.getResources().getColor(R.color.red));
        }

        // replaceAll with "\\s+" removes every run of whitespace, not just the ends, so "UPI /
        // 123" is shown as "UPI/123".
        holder.narrationView.setText(transaction.get("narration").replaceAll("\\s+", ""));
        holder.typeView.setText(transaction.get("txnType").replaceAll("\\s+", ""));
        // The amount is appended without formatting, so "150.00" shows as "₹150.00". A missing
        // amount appends the text "null" and does not throw.
        amountBuilder.append("₹").append(transaction.get("amount"));
        holder.amountView.setText(amountBuilder);
        holder.dateView.setText("Date :\t" + transaction.get("date").replaceAll("\\s+", ""));
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public class MiniStatementViewHolder extends RecyclerView.ViewHolder {

        ViaTextViewBold dateView, amountView;
        FontTextView typeView, narrationView;

        public MiniStatementViewHolder(View itemView) {
            super(itemView);
            dateView = (ViaTextViewBold) itemView.findViewById(R.id.dateformini);
            typeView = (FontTextView) itemView.findViewById(R.id.crdrmini);
            amountView = (ViaTextViewBold) itemView.findViewById(R.id.miniamount);
            narrationView = (FontTextView) itemView.findViewById(R.id.narration);
        }
    }
}
