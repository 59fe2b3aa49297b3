/*
 * Shows a list of OfferItem beneficiaries in a RecyclerView, with a text filter and per-row
 * transfer and delete actions reported to a BeneficiaryListener. The constructor points
 * filteredList at the very list passed in as beneficiaries, so until a filter runs both fields
 * refer to one list object. getItemCount and onBindViewHolder read only filteredList. getFilter's
 * performFiltering builds the matching subset from beneficiaries, and publishResults swaps it into
 * filteredList before redrawing. Each bind also reapplies font size, weight and colour from the
 * session preferences.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import java.util.ArrayList;

import callback.BeneficiaryListener;
import models.OfferItem;
import prefs.SessionManager;

public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.BeneficiaryViewHolder> {
    Context context;
    ArrayList<OfferItem> beneficiaries;
    /**
     * This empty list is replaced in the constructor, so it is never what the adapter shows.
     */
    ArrayList<OfferItem> filteredList = new ArrayList<>();
    BeneficiaryListener listener;

    public BeneficiaryAdapter(Context context, ArrayList<OfferItem> beneficiaries, BeneficiaryListener listener)
    {
        this.context = context;
        this.beneficiaries = beneficiaries;
        this.listener = listener;
        // The reference is shared, not copied; an empty filter query later puts this same list
        // object back.
        filteredList=beneficiaries;
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public void onBindViewHolder(final BeneficiaryViewHolder holder, final int position) {
        // position indexes the filtered list, not beneficiaries, and both listener callbacks below
        // pass this same position.
        final OfferItem item = filteredList.get(position);
        holder.nameView.setText(item.getName());
        // An empty account number leaves the text blank; otherwise it gets a prefix, e.g. "1234"
        // shows as "A/C: 1234".
        holder.accountNoView.setText(""+(!item.getAccountNo().equals("") ? "A/C: "+item.getAccountNo() : ""));
        holder.ifscView.setText(""+(!item.getIfsc().equals("") ? "IFSC "+item.getIfsc() : ""));
        // A status of exactly "0" reads as OTP pending, and any other value shows the
        // no-transaction text unless the date check below replaces it.
        holder.statusView.setText((item.getVerificationStatus().equals("0") ? "OTP verification is pending" : "No transaction made so far") );
        // A non-empty last transaction date overrides the status text chosen above, whatever the
        // verification status is.
        if(!item.getLastTransactionDate().equals(""))
        {
            holder.statusView.setText("Success on "+item.getLastTransactionDate());
        }

        holder.transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The constructor accepts a null listener, in which case taps do nothing.
                if(listener == null) return;

                item.getVerificationStatus().equals("0");
                listener.onItemClick(position, item.getVerificationStatus(), item);
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener == null) return;
                // Delete reports the item's id rather than the item, together with the position
                // and the raw verification status.
                listener.onItemSelected(position, item.getId(), item.getVerificationStatus());
            }
        });
        // Styling is read from the session preferences on each bind, so a changed preference shows
        // up as rows rebind.
        applyFontStyle(holder);
    }

    @Override
    public BeneficiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BeneficiaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.beneficiary_list_item_new, parent, false));
    }

    /**
     * Row views are looked up once here, so binds reuse these references instead of searching the
     * layout again.
     */
    public class BeneficiaryViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final TextView nameView;
        public final TextView accountNoView;
        public final TextView ifscView;
        public final TextView statusView;
        public final Button transferButton;
        public final ImageButton deleteButton;
        public final RelativeLayout container;

        public BeneficiaryViewHolder(View view) {
            super(view);
            this.view = view;
            nameView = (TextView) view.findViewById(R.id.name);
            accountNoView = (TextView) view.findViewById(R.id.account_no);
            ifscView = (TextView) view.findViewById(R.id.ifsc);
            statusView = (TextView) view.findViewById(R.id.status);
            transferButton = (Button) view.findViewById(R.id.btn_transfer);
            deleteButton = (ImageButton) view.findViewById(R.id.btn_delete);
            container = (RelativeLayout) view.findViewById(R.id.rl_view);
        }
    }

    /**
     * Each call returns a new Filter that reads and writes this adapter's fields; Android runs
     * performFiltering on a worker thread and publishResults on the UI thread.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString;
                charString = charSequence.toString();
                ArrayList<OfferItem> result = filteredList;
                // An empty query restores the full, unfiltered list object.
                if (charString.isEmpty()) {

                    result = beneficiaries;
                } else {
                    ArrayList<OfferItem> filtered = new ArrayList<>();
                    for (OfferItem member : beneficiaries) {
                        // Case-insensitive substring match on name, account number or bank name,
                        // e.g. the query "sb" keeps an entry whose bank name is "SBI".
                        if (member.getName().toLowerCase().contains(charString.toLowerCase()) || member.getAccountNo().toLowerCase().contains(charString.toLowerCase()) || member.getBankName().toLowerCase().contains(charString.toLowerCase())) {
                            filtered.add(member);
                        }

                        // If beneficiaries is empty the loop never runs, and result keeps the
                        // current filteredList.
                        result = filtered;
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // The unchecked cast holds because performFiltering above only ever stores an
                // ArrayList of OfferItem in values.
                filteredList = (ArrayList<OfferItem>) filterResults.values;

                // A full redraw is used because the new list can differ from the old one in any
                // row.
                notifyDataSetChanged();

            }
        };
    }



    /**
     * The whole body sits in one try, so an unparsable size or colour is printed and every styling
     * step after the failure is skipped for that row.
     */
    void applyFontStyle(BeneficiaryViewHolder holder)
    {
        try
        {
            SessionManager session  = new SessionManager(context);
            String fontSize = session.getString("fontsize");
            // The size is stored as text, e.g. "16" becomes 16, which setTextSize reads as scaled
            // pixels.
            if(fontSize!=null && fontSize.length()>0)
            {
                holder.nameView.setTextSize(Float.parseFloat(fontSize));
                holder.statusView.setTextSize(Float.parseFloat(fontSize));
                holder.ifscView.setTextSize(Float.parseFloat(fontSize));
                holder.accountNoView.setTextSize(Float.parseFloat(fontSize));
            }
            if(SessionManager.getBoolean("fontstyle"))
            {
                holder.nameView.setTypeface(null, Typeface.BOLD);
                holder.statusView.setTypeface(null, Typeface.BOLD);
                holder.ifscView.setTypeface(null, Typeface.BOLD);
                holder.accountNoView.setTypeface(null, Typeface.BOLD);
            }

            String fontcolor =  session.getString("fontcolor");
            if(fontcolor!=null && fontcolor.length()>0)
            {
                // Only the exact lowercase "#ffffff" is swapped for black; "#FFFFFF" goes to the
                // else branch and is applied as it is.
                if(fontcolor.equals("#ffffff"))
                {
                    holder.nameView.setTextColor(Color.parseColor("#000000"));

                    holder.statusView.setTextColor(Color.parseColor("#000000"));
                    holder.ifscView.setTextColor(Color.parseColor("#000000"));
                    holder.accountNoView.setTextColor(Color.parseColor("#000000"));

                }
                else {
                    holder.nameView.setTextColor(Color.parseColor(fontcolor));
                    // The transfer button is recoloured only in this branch, so with white
                    // selected it keeps its existing colour.
                    holder.transferButton.setTextColor(Color.parseColor(fontcolor));
                    holder.statusView.setTextColor(Color.parseColor(fontcolor));
                    holder.ifscView.setTextColor(Color.parseColor(fontcolor));
                    holder.accountNoView.setTextColor(Color.parseColor(fontcolor));
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

}
