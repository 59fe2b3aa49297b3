/*
 * Shows transaction history in one of two row layouts chosen by mode, filters it by a search
 * string, and opens a detail screen for a tapped row. Mode "new" uses a compact layout with logo,
 * status, date and amount. Any other value uses a longer layout with a status divider, account,
 * ids, signed charged amount, user and balance. Counting and binding always read filteredItems,
 * which getFilter replaces. Both tap handlers store the service name in StockRequestState, then
 * start SeperateTransactionhistory with the same set of extras.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.SeperateTransactionhistory;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;

import app.menu.WideBag;
import app.report.StockRequestState;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import prefs.SessionManager;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> implements Filterable {
    /**
     * The list the rows are drawn from. It starts as the same list object as allItems and is
     * replaced by each published filter result.
     */
    ArrayList<WideBag> filteredItems = new ArrayList<>();
    /**
     * The full source list that every non-empty query searches; it is never reassigned after
     * construction.
     */
    ArrayList<WideBag> allItems = new ArrayList<>();
    Context context;
    /**
     * Either "new" or anything else. It has to stay fixed once holders exist, because each holder
     * looked up only the views of the layout chosen by this value.
     */
    String mode;
    Typeface fontRegular, fontLight;

    public TransactionAdapter(Context context, ArrayList<WideBag> allItems, String mode){
        this.allItems = allItems;
        this.filteredItems = allItems;
        this.context = context;
        this.mode= mode;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence filterString) {
                String charString = filterString.toString();
                ArrayList<WideBag> resultItems = filteredItems;
                if (charString.isEmpty()) {
                    resultItems = allItems;
                } else {
                    ArrayList<WideBag> filteredList = new ArrayList<>();
                    for (WideBag row : allItems) {
                        if (row.getTransactionId().toLowerCase().contains(charString.toLowerCase())
                                || row.getStatus().toLowerCase().contains(charString.toLowerCase())
                                || row.getAccount().toLowerCase().contains(charString.toLowerCase())
                                || row.getServiceName().toLowerCase().contains(charString.toLowerCase())
                                ) {
                            filteredList.add(row);
                        }
                        // Because this assignment sits inside the loop, the result keeps the
                        // previous filteredItems when allItems is empty.
                        resultItems = filteredList;
                    }


                }



                FilterResults filterResults = new FilterResults();
                filterResults.values = resultItems;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The list reference is swapped before notifyDataSetChanged, so getItemCount and
                // onBindViewHolder read the same new list.
                filteredItems = (ArrayList<WideBag>) filterResults.values;

                notifyDataSetChanged();
            }
        };
    }

    /**
     * Rebinds from filteredItems without refiltering. Changes the caller makes to the list it
     * passed in show here only while filteredItems is still that same object, which holds before
     * any non-empty filter and after an empty one.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    // Reads the saved font settings; no view is restyled here.
    void applyFontColor(TransactionViewHolder holder) {
        try {
            SessionManager sessionManager = new SessionManager(context);
            String fontColorStr = sessionManager.getString("fontcolor");

            if (fontColorStr != null && fontColorStr.length() > 0) {
                fontColorStr.equals("#ffffff");
            }
            sessionManager.getString("fontstyle");
            SessionManager.getGlobalString("reportfontstyle");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        // Reads from filteredItems, the list getItemCount reports, so positions match the visible
        // rows.
        final WideBag item = filteredItems.get(position);

        fontLight = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Light.otf");
        fontRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Light.otf");


        // This test has to agree with onCreateViewHolder, because only this mode's views were
        // looked up in the holder and the other layout's fields are null.
        if(mode.equals("new")){
            holder.statusText.setText(item.getStatus());
            holder.dateText.setText(item.getRequestDate());
            holder.amountText.setText("\u20B9"+item.getAmount());
            // Glide shows a half-size thumbnail first, cross-fades to the full image, and keeps
            // both the source and the resized image in its disk cache.
            Glide.with(context).load(item.getImageUrl()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.logoImage);
            // Matching is exact and case-sensitive, so "success" gets no colour and the amount
            // keeps the reused view's previous colour.
            if(item.getStatus().equals("REFUND")){
                holder.amountText.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));
            }else if(item.getStatus().equals("REVERSAL")){
                holder.amountText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
            else if(item.getStatus().equals("SUCCESS")){
                holder.amountText.setTextColor(context.getResources().getColor(R.color.darkgreen));
            }else  if(item.getStatus().equals("REVIEW")){
                holder.amountText.setTextColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
            }else  if(item.getStatus().equals("PENDING")){
                holder.amountText.setTextColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
            }
            // Whether or not an account name is present, the name view gets the account value.
            holder.nameText.setText("" + (item.getAccountName()!=null && item.getAccountName().length()>0 ? item.getAccount() : item.getAccount()));
            Log.d("txmmode",""+item.getTransactionId());
            item.getBalance();
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The service name goes into the shared StockRequestState singleton before the
                    // detail screen starts.
                    StockRequestState.getInstance().setSelectedId(item.getServiceName());
                    // Starting an activity from this context needs an Activity context. Both tap
                    // handlers send the same keys, including "moeny", and "service" and
                    // "servicetype" carry the same value, so a key changed in one handler should
                    // match the other.
                    Intent intent = new Intent(context, SeperateTransactionhistory.class);
                    intent.putExtra("transid", item.getTransactionId());
                    intent.putExtra("orderstatus", item.getStatus());
                    intent.putExtra("orderamt", item.getAmount());
                    intent.putExtra("chargedamt", item.getChargedAmount());
                    intent.putExtra("openingbal", item.getOpeningBalance());
                    intent.putExtra("reqdate", item.getRequestDate());
                    intent.putExtra("service", item.getServiceName());
                    intent.putExtra("servicetype", item.getServiceName());
                    intent.putExtra("category", item.getCategory());
                    intent.putExtra("opid", item.getOperatorId());
                    intent.putExtra("accountno", item.getAccount());
                    intent.putExtra("error_description", item.getErrorDescription());
                    intent.putExtra("optional1", item.getOptional1());
                    intent.putExtra("optional3", item.getOptional3());
                    intent.putExtra("id", item.getId());
                    intent.putExtra("opcode", item.getImageUrl());
                    intent.putExtra("moeny", "money");

                    context.startActivity(intent);
                }
            });
        }else{
            holder.statusTextOld.setText(item.getStatus());
            // Each status sets the text and divider colours together. An unlisted status leaves
            // both as the reused view last had them.
            if (item.getStatus().equals("REFUND")) {
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.on_hold_yellow));
                holder.statusTextOld.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));
            } else if (item.getStatus().equals("REVERSAL")) {
                holder.statusTextOld.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            } else if (item.getStatus().equals("SUCCESS")) {
                holder.statusTextOld.setTextColor(context.getResources().getColor(R.color.darkgreen));
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.darkgreen));
            } else if (item.getStatus().equals("REVIEW")) {
                holder.statusTextOld.setTextColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
            } else if (item.getStatus().equals("PENDING")) {
                holder.statusTextOld.setTextColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
            }

             // The account name is added after a dash only when it is non-empty. Account "1234"
             // with name "Savings" gives "1234-Savings", and a null or empty name gives just
             // "1234".
             holder.numberText.setText("" + (item.getAccountName()!=null && item.getAccountName().length()>0 ? item.getAccount() + "-"+ item.getAccountName(): item.getAccount()) );
            Log.d("txmmode",""+item.getTransactionId());
            holder.txtDate.setText(item.getRequestDate());
            holder.idTxnText.setText(item.getTransactionId());
            // The service name appears on both sides of " - ".
            holder.serviceProviderText.setText(item.getServiceName() + " - " + item.getServiceName());
            // The CR/DR test changes nothing here; both outcomes show the plain amount.
            holder.amountText2.setText("" + (item.getCrDr().equalsIgnoreCase("DR") ? item.getAmount() :item.getAmount()));
            // Only the charged amount carries a sign. "DR" in any letter case gives "-", anything
            // else "+", so a charged amount of 10 shows "-10" for "dr" and "+10" for "CR".
            holder.amountChargedText.setText(item.getCrDr().equalsIgnoreCase("DR") ? "-"+item.getChargedAmount() : "+"+item.getChargedAmount());
            // A failure while setting user id or name is printed and skipped, so the balance and
            // the tap handler below are still bound.
            try {
                holder.userIdTransValue.setText(item.getUserId());
                holder.usernameValue.setText(item.getUserName());

            } catch (Exception e){
                e.printStackTrace();
            }

            holder.balanceCheck1Text.setText("\u20B9" + item.getBalance());

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the compact layout's handler: store the service name, then open
                    // the detail screen with the same extras.
                    StockRequestState.getInstance().setSelectedId(item.getServiceName());
                    Intent intent = new Intent(context, SeperateTransactionhistory.class);
                    intent.putExtra("transid", item.getTransactionId());
                    intent.putExtra("orderstatus", item.getStatus());
                    intent.putExtra("orderamt", item.getAmount());
                    intent.putExtra("chargedamt", item.getChargedAmount());
                    intent.putExtra("openingbal", item.getOpeningBalance());
                    intent.putExtra("reqdate", item.getRequestDate());
                    intent.putExtra("service", item.getServiceName());
                    intent.putExtra("servicetype", item.getServiceName());
                    intent.putExtra("category", item.getCategory());
                    intent.putExtra("opid", item.getOperatorId());
                    intent.putExtra("accountno", item.getAccount());
                    intent.putExtra("error_description", item.getErrorDescription());
                    intent.putExtra("optional1", item.getOptional1());
                    intent.putExtra("optional3", item.getOptional3());
                    intent.putExtra("id", item.getId());
                    intent.putExtra("opcode", item.getImageUrl());
                    intent.putExtra("moeny", "money");

                    context.startActivity(intent);
                }
            });


        }
        applyFontColor(holder);
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same mode test as the holder constructor and onBindViewHolder; all three must choose the
        // same layout.
        if(mode.equals("new")) {
            return new TransactionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.transadapter, parent, false));
        }else{
            return new TransactionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_order_history_list_item, parent, false));
        }
    }

    /**
     * Declares fields for both layouts, but the constructor assigns only the group for the current
     * mode, so the other group stays null.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView logoImage;
        public ViaTextViewBold nameText, amountText, statusText, statusTextOld,amountText2, numberText, balanceCheck1Text, balanceCheckText;
        /**
         * Only the older layout sets usernameLayout, amountChargedText2, txnAmountText, txnIdText
         * and userIdTransText; no bind ever writes to them.
         */
        public FontTextView dateText, txtDate,idTxnText, amountChargedText, amountChargedText2, serviceProviderText, txnAmountText, txnIdText, userIdTransText, userIdTransValue, usernameValue, usernameLayout;
        public View divider;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            if(mode.equals("new")){
                logoImage = (ImageView) itemView.findViewById(R.id.mvImage);
                nameText = (ViaTextViewBold) itemView.findViewById(R.id.mvName);
                dateText = (FontTextView) itemView.findViewById(R.id.tvDate);
                statusText = (ViaTextViewBold) itemView.findViewById(R.id.tvSuccessStatus);
                amountText = (ViaTextViewBold) itemView.findViewById(R.id.tvAmount);
            }else{
                divider = (View)itemView.findViewById(R.id.view);
                statusTextOld = (ViaTextViewBold) itemView.findViewById(R.id.status);
                txtDate = (FontTextView) itemView.findViewById(R.id.txt_date);
                numberText = (ViaTextViewBold) itemView.findViewById(R.id.number);
                idTxnText = (FontTextView) itemView.findViewById(R.id.id_txn);
                amountText2 = (ViaTextViewBold) itemView.findViewById(R.id.amount);
                amountChargedText = (FontTextView) itemView.findViewById(R.id.amount_charged);
                serviceProviderText = (FontTextView) itemView.findViewById(R.id.service_provider);
                txnAmountText = (FontTextView) itemView.findViewById(R.id.txn_amt);
                txnIdText = (FontTextView) itemView.findViewById(R.id.txn_id);
                amountChargedText2 = (FontTextView) itemView.findViewById(R.id.amt_charged);
                balanceCheck1Text = (ViaTextViewBold) itemView.findViewById(R.id.balancecheck1);
                balanceCheckText = (ViaTextViewBold) itemView.findViewById(R.id.balancecheck);
                usernameLayout = (FontTextView) itemView.findViewById(R.id.Usernamelayout);
                usernameValue = (FontTextView) itemView.findViewById(R.id.Usernamevalue);
                userIdTransText = (FontTextView) itemView.findViewById(R.id.useridtrans);
                userIdTransValue = (FontTextView) itemView.findViewById(R.id.useridtransvalue);
            }
        }
    }

}
