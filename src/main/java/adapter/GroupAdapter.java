/*
 * Binds one map per group to an availablegroup card showing name, amount with the rupee sign,
 * months, and filled versus total seats. The item list is the caller's own; after changing it the
 * caller calls refresh so all cards rebind. A tap passes the chosen group through the
 * StockRequestState singleton rather than through the Intent, so the opened screen must read it
 * from there.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.chit.ChitGroupAvailibalitySeperate;

import app.report.StockRequestState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for the savings groups that still have open seats (ChitGroupAvailablity); each item map
 * supplies "name", "amount", "months", "added_members" and "total_members". Tapping a card keeps
 * its map as StockRequestState's store details and opens ChitGroupAvailibalitySeperate.
 */
public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {
    ArrayList<HashMap<String, String>> items;
    Context context;

    public GroupAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Redraws every card from items without per-item change events, so any insert, removal or edit
     * of the shared list is covered by one call.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.availablegroup, parent, false);
        return new GroupViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        final HashMap<String, String> details = items.get(position);
        holder.nameView.setText(details.get("name"));
        holder.amountView.setText("\u20B9 " + details.get("amount"));
        holder.monthView.setText(details.get("months"));
        // Members show as added over total, so a map with added_members 3 and total_members 10
        // shows "3 / 10".
        holder.membersView.setText(details.get("added_members") + " / " + details.get("total_members"));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state must be set before startActivity, since the new screen reads the group
                // from the singleton and the Intent carries no extras; a later tap overwrites it.
                StockRequestState.getInstance().setStoreDetails(details);
                Intent intent = new Intent(context, ChitGroupAvailibalitySeperate.class);
                context.startActivity(intent);
            }
        });
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        ViaTextViewBold nameView, amountView, monthView, membersView;
        CardView cardView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            nameView = (ViaTextViewBold) itemView.findViewById(R.id.groupnamevalue);
            amountView = (ViaTextViewBold) itemView.findViewById(R.id.amountvaluedata);
            monthView = (ViaTextViewBold) itemView.findViewById(R.id.monthvalue);
            membersView = (ViaTextViewBold) itemView.findViewById(R.id.totalmembersvalue);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
        }
    }
}
