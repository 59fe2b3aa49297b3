/*
 * Shows one row per member with balance, outstanding amount, role and mobile number, and lets the
 * user call the member or open the stock transfer or collection update screens for that row. Rows
 * are drawn from visibleItems, which starts as the same list object as allItems. The filter from
 * getFilter builds a result list on a worker thread, and publishResults swaps it in and redraws.
 * Each bind sets the texts, attaches click listeners that capture that row's item, then recolours
 * the row from the colours stored in the session.
 */
package app.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.CollectionUpdateSeperateActivity;
import com.talreza.R;
import com.talreza.StocktransferSeperateActivity;
import com.talreza.Views.Button_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;

import app.menu.OfferInfo;
import prefs.SessionManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class MemberBalanceAdapter extends RecyclerView.Adapter<MemberBalanceAdapter.MemberBalanceHolder> {
    /**
     * Used to start the call and the two screens; each intent sets FLAG_ACTIVITY_NEW_TASK, so this
     * may be a context that is not an Activity.
     */
    Context context;
    HashMap<String,String> fontColors=new HashMap<>();
    /**
     * Must be an Activity because it is passed to the CALL_PHONE permission check and request.
     */
    Activity activity;

    /**
     * Both lists refer to the caller's list without a copy, so changes the caller makes to it in
     * place show up after refresh(), as long as no non-empty filter has replaced visibleItems.
     */
    public MemberBalanceAdapter(Context context, ArrayList<OfferInfo> memberbalaceItems, Activity activity) {
        this.context = context;
        this.allItems = memberbalaceItems;
        this.visibleItems = memberbalaceItems;
        this.activity = activity;

    }

    /**
     * Holds the row's views, found once per inflated layout, so each bind only sets text,
     * listeners and colours.
     */
    public class MemberBalanceHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final ViaTextViewBold keyText;
        public FontTextView valueText;
        public final ViaTextViewBold nameText;
        public final ViaTextViewBold balanceText;
        public final ViaTextViewBold outstandingText;
        Button_ipay collectionButton;
        Button_ipay stockTransferButton;
        public final ViaTextViewBold providerText;
        public final ViaTextViewBold mobileText;
        public FontTextView mobileLabel;
        FontTextView roleText;

        FontTextView numberText, txnIdText,
                idTxnText;

        public MemberBalanceHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            keyText = itemView.findViewById(R.id.key);
            valueText = itemView.findViewById(R.id.value);
            nameText = itemView.findViewById(R.id.namevalue);
            balanceText = itemView.findViewById(R.id.balancevalue);
            outstandingText = itemView.findViewById(R.id.oustandingbalancevalue);
            roleText = itemView.findViewById(R.id.rolevalue);
            collectionButton=itemView.findViewById(R.id.memcollectionupdate);
            stockTransferButton=itemView.findViewById(R.id.memstocktransfer);
            providerText=itemView.findViewById(R.id.service_provider);
            mobileText = itemView.findViewById(R.id.mobilenumbervalue);
            mobileLabel = itemView.findViewById(R.id.mobnumber);

            numberText=itemView.findViewById(R.id.number);
            txnIdText=itemView.findViewById(R.id.txn_id);
            idTxnText=itemView.findViewById(R.id.id_txn);
        }
    }

    @Override
    public MemberBalanceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.memberbalanceadapter, parent, false);
        return new MemberBalanceHolder(view);
    }

    /**
     * Full source list that every filter pass searches; visibleItems is the subset currently bound
     * to rows.
     */
    ArrayList<OfferInfo> allItems;
    ArrayList<OfferInfo> visibleItems = new ArrayList<>();



    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    /**
     * Redraws the rows after the members list was sorted in place.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a case-insensitive substring test on user id, name, role and mobile
                // number; for example "98" keeps a member whose mobile number is 9876543210 and
                // drops one where none of the four fields contains 98.
                String charString = constraint.toString();
                ArrayList<OfferInfo> resultList = visibleItems;
                // An empty query restores the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    // The result is built locally on the worker thread; publishResults assigns
                    // visibleItems on the UI thread.
                    resultList = allItems;
                } else {
                    ArrayList<OfferInfo> filteredList = new ArrayList<>();

                    for (OfferInfo item : allItems) {
                        if (item.getUserId().toLowerCase().contains(charString.toLowerCase()) || item.getName().toLowerCase().contains(charString.toLowerCase()) || item.getRole().toLowerCase().contains(charString.toLowerCase()) || item.getMobileNumber().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(item);
                        }
                        resultList = filteredList;
                    }

                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread, so replacing the list and notifying here keeps
                // getItemCount and onBindViewHolder reading the same list.
                visibleItems = (ArrayList<OfferInfo>) results.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Reads the stored font colour and button colour on each bind. A stored font colour of #ffffff
     * is swapped for black text, and in that branch the buttons' text keeps its layout colour; any
     * other value is applied to all texts and both buttons. Both steps share one try block, so a
     * value that Color.parseColor rejects stops the colouring at that view and also skips the
     * button background step.
     */
    void applyTextColors(MemberBalanceHolder holder){

        SessionManager sessionManager;
        try {
            sessionManager = new SessionManager(context);
            String  fontColors =  sessionManager.getString("fontcolor") ;
            String  colors =  sessionManager.getString("color") ;
            if (fontColors.length()>0) {

                if (fontColors.equals("#ffffff")) {
                    holder.nameText.setTextColor(Color.parseColor("#000000"));
                    holder.balanceText.setTextColor(Color.parseColor("#000000"));
                    holder.outstandingText.setTextColor(Color.parseColor("#000000"));
                    holder.roleText.setTextColor(Color.parseColor("#000000"));
                    holder.providerText.setTextColor(Color.parseColor("#000000"));
                    holder.numberText.setTextColor(Color.parseColor("#000000"));
                    holder.txnIdText.setTextColor(Color.parseColor("#000000"));
                    holder.idTxnText.setTextColor(Color.parseColor("#000000"));
                    holder.mobileText.setTextColor(Color.parseColor("#000000"));
                    holder.mobileLabel.setTextColor(Color.parseColor("#000000"));
                }else {
                    holder.nameText.setTextColor(Color.parseColor(fontColors));
                    holder.balanceText.setTextColor(Color.parseColor(fontColors));
                    holder.outstandingText.setTextColor(Color.parseColor(fontColors));
                    holder.roleText.setTextColor(Color.parseColor(fontColors));
                    holder.providerText.setTextColor(Color.parseColor(fontColors));
                    holder.numberText.setTextColor(Color.parseColor(fontColors));
                    holder.txnIdText.setTextColor(Color.parseColor(fontColors));
                    holder.idTxnText.setTextColor(Color.parseColor(fontColors));
                    holder.stockTransferButton.setTextColor(Color.parseColor(fontColors));
                    holder.collectionButton.setTextColor(Color.parseColor(fontColors));
                    holder.mobileText.setTextColor(Color.parseColor(fontColors));
                    holder.mobileLabel.setTextColor(Color.parseColor(fontColors));
                }
            }

            // Button backgrounds are set only when a colour is stored; an empty value leaves the
            // layout background.
            if(colors.length()>0){
                holder.stockTransferButton.setBackgroundColor(Color.parseColor(colors));
                holder.collectionButton.setBackgroundColor(Color.parseColor(colors));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull MemberBalanceHolder holder, int position) {


        try {
            // The listeners below close over this item, so each tap acts on the member from the
            // most recent bind of this holder.
            final OfferInfo item = visibleItems.get(position);
            holder.balanceText.setText(item.getBalance());
            // The name field shows the user id, and the provider field shows the member's name.
            holder.nameText.setText(item.getUserId());
            holder.outstandingText.setText(item.getOutstanding());
            holder.roleText.setText(item.getRole());
            holder.providerText.setText(item.getName());
            holder.mobileText.setText(item.getMobileNumber());
            holder.mobileText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without CALL_PHONE the tap only asks for it, with request code 101, and does
                    // not dial; the user has to tap again once it is granted.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 101);
                    } else {
                        // ACTION_CALL places the call directly instead of opening the dialer,
                        // which is why the permission is checked first.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + item.getMobileNumber()));
                        // NEW_TASK lets the call start from a context that is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
            holder.stockTransferButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the member's id, name, balance and outstanding amount; parent_balance
                    // is always sent as an empty string.
                    Intent intent = new Intent(context, StocktransferSeperateActivity.class);
                    intent.putExtra("retailerid", item.getUserId());
                    intent.putExtra("retname", item.getName());
                    intent.putExtra("ret_balance", item.getBalance());
                    intent.putExtra("parent_balance", "");
                    intent.putExtra("ret_outstanding", item.getOutstanding());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            holder.collectionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The collection screen receives only the id, name and outstanding amount.
                    Intent intent = new Intent(context, CollectionUpdateSeperateActivity.class);
                    intent.putExtra("userid", item.getUserId());
                    intent.putExtra("name", item.getName());
                    intent.putExtra("outstandingbalance", item.getOutstanding());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);


                }
            });
        }catch (Exception e){
            // A failure while binding is only logged, and the row keeps whatever the recycled
            // views last held.
            e.printStackTrace();
        }


        // Runs outside the try, so colours are applied even when reading the item fails.
        applyTextColors(holder);
    }


}
