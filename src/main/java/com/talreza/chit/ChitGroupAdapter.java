/*
 * Shows chit groups as cards in a RecyclerView, one card per map of string fields, filling in the
 * name, the rupee amount and the months. A tap on the card goes to the optional
 * OnItemClickListener set through setListener. The Join and Pay buttons go to the
 * BeneficiaryListener given to the constructor. The "join" and "payment" flags of each row decide
 * which of the two buttons is visible.
 */
package com.talreza.chit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.Views.Button_ipay;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import callback.BeneficiaryListener;
import prefs.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ChitGroupAdapter extends  RecyclerView.Adapter<ChitGroupAdapter.GroupViewHolder> {
    /**
     * The constructor replaces this with the caller's list. The reference is kept rather than
     * copied, so getItemCount and onBindViewHolder both read that same list.
     */
    ArrayList<HashMap<String,String>>items=new ArrayList<>();
    int selectedPosition=-1;
    Context context;
    /**
     * Stays null until setListener is called; until then, card taps are ignored.
     */
    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(View view, HashMap<String,String> groupDetails, int position, ArrayList<String> data, String tag);
    }

    SessionManager session;
    /**
     * The join and pay buttons call this without a null check, so it must be non-null before any
     * button can be pressed.
     */
    BeneficiaryListener groupDetails;

    public ChitGroupAdapter(Context context, ArrayList<HashMap<String,String>> items,BeneficiaryListener groupDetails) {

        this.context=context;
        this.items=items;
        session=new SessionManager(context);
        this.groupDetails=groupDetails;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the card gets its layout params, and attachToRoot is false
        // because RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.membersgroup, parent, false);
        return new GroupViewHolder(v);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so an empty list shows no cards.
        return items.size();
    }
    /**
     * Reads the "fontcolor" and "color" session values with its own SessionManager. Any exception
     * thrown while reading them is printed and swallowed, so it never stops a row from binding.
     */
    void applyFontStyle(GroupViewHolder holder) {
        try
        {

            SessionManager session = new SessionManager(context);
            String fontcolor = session.getString("fontcolor");
            if (fontcolor.length() > 0)
            {

                if (!fontcolor.equals("#ffffff")) {

                }
            }
            String backgourndcolor = session.getString("color");
            if (backgourndcolor.length() > 0) {
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public void onBindViewHolder(GroupViewHolder holder, final int position) {

        // The row's map and position are captured as finals, so the click handlers below act on
        // the data this card was bound with.
        final HashMap<String,String> details = items.get(position);
        holder.nameView.setText(details.get("name"));
        // String concatenation adds the rupee sign, so "5000" shows as "₹ 5000" and a missing key
        // shows "₹ null".
        holder.amountView.setText("\u20B9 " + details.get("amount"));
        holder.monthView.setText(details.get("months"));
        holder.cardView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    // A plain card tap carries no extra data list and an empty tag.
                    listener.onItemClick(v,details, position,null,"");

                }
            }
        });
        // Join (terms, then OTP) and Pay go to the screen's listener with the row's own ids: the
        // member's row "uid" for joining, the group's "groupid" for paying.
        holder.joinButton.setVisibility("1".equals(details.get("join")) ? View.GONE : View.VISIBLE);
        // Pay shows only when "payment" is exactly "1", so a missing or other value hides it. Join
        // uses the reverse test on "join", so a missing key leaves Join visible.
        holder.paymentButton.setVisibility("1".equals(details.get("payment")) ? View.VISIBLE : View.GONE);
        // The fifth argument is always empty for both buttons.
        holder.joinButton.setOnClickListener(v -> groupDetails.onItemChanged(position, "join", details.get("amount"), details.get("uid"), ""));
        holder.paymentButton.setOnClickListener(v -> groupDetails.onItemChanged(position, "payment", details.get("amount"), details.get("groupid"), ""));
        applyFontStyle(holder);



    }
    /**
     * Holds every view of the card layout, though bind fills only the name, amount and month
     * fields, the join and pay buttons and the click target.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        ViaTextViewBold nameView,amountView,monthView;
        FontTextView amountText,totalMonthText,totalMembersText,dueAmountText,startDateText,endDateText;
        Button_ipay joinButton,bidButton,paymentButton;
        CardView cardView;
        /**
         * Each cast assumes the layout's view type for that id; a different type would throw
         * ClassCastException when the holder is created.
         */
        public GroupViewHolder(View itemView)
        {
            super(itemView);
            nameView = (ViaTextViewBold) itemView.findViewById(R.id.groupnamevalue);
            amountView = (ViaTextViewBold) itemView.findViewById(R.id.amountvaluedata);
            monthView = (ViaTextViewBold) itemView.findViewById(R.id.monthvalue);
            amountText = (FontTextView)itemView.findViewById(R.id.amountvalue);
            totalMonthText= (FontTextView)itemView.findViewById(R.id.totalmonthvalue);
            totalMembersText= (FontTextView)itemView.findViewById(R.id.totalmembersvalue);
            dueAmountText= (FontTextView)itemView.findViewById(R.id.dueamountvalue);
            joinButton=(Button_ipay)itemView.findViewById(R.id.chitjoin);
            bidButton=(Button_ipay)itemView.findViewById(R.id.chitbit);
            paymentButton=(Button_ipay)itemView.findViewById(R.id.chitpayment);
            startDateText= (FontTextView)itemView.findViewById(R.id.startdatevalue);
            endDateText= (FontTextView)itemView.findViewById(R.id.enddatevalue);
            cardView = (CardView)itemView.findViewById(R.id.card_view);




        }
    }

}
