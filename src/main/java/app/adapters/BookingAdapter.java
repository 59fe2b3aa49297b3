/*
 * Lists SevenBag booking transactions, one card per entry, showing account, status, service type,
 * transaction id, category and amount. The status text is coloured by its value. Tapping a card
 * whose status is SUCCESS and whose getOpid is non-null opens a ticket screen: FlightViewPdf for
 * service type FLIGHT, BusGetTicketActivity for any other type. Each bind then recolours the
 * labels and values from the "fontcolor" session preference. The adapter reads the list it was
 * given by reference and never changes it.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Bus.BusGetTicketActivity;
import com.talreza.Flight.FlightViewPdf;
import com.talreza.R;
import com.talreza.ViaTextViewBold;
import com.talreza.Views.FontTextView;

import java.util.ArrayList;

import app.menu.SevenBag;
import prefs.SessionManager;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.BookingViewHolder> {
    /**
     * This initial list is replaced by the constructor's argument, so outside changes to that list
     * appear once the adapter is notified.
     */
    ArrayList<SevenBag> bookings = new ArrayList<>();
    Context context;

    public BookingAdapter(Context context, ArrayList<SevenBag> items) {
        this.context = context;
        this.bookings = items;
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }

    @Override
    public void onBindViewHolder(final BookingViewHolder holder, final int position) {
        holder.accountValue.setText(bookings.get(position).getAccount());
        holder.statusValue.setText(bookings.get(position).getStatus());
        holder.serviceValue.setText(bookings.get(position).getServiceType());
        holder.transactionIdValue.setText(bookings.get(position).getTxnId());
        // The view named memberIdValue shows the booking's category.
        holder.memberIdValue.setText(bookings.get(position).getCategory());
        holder.amountValue.setText(bookings.get(position).getAmount());
        // The comparisons are exact and case-sensitive; a status outside these four is not
        // recoloured here, so a recycled view keeps the colour from the row it showed before.
        if (bookings.get(position).getStatus().equals("REVERSAL")) {
            holder.statusValue.setTextColor(context.getResources().getColor(R.color.red));
        } else if (bookings.get(position).getStatus().equals("REFUND")) {
            holder.statusValue.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));
        } else if (bookings.get(position).getStatus().equals("SUCCESS")) {
            holder.statusValue.setTextColor(context.getResources().getColor(R.color.darkgreen));
        } else if (bookings.get(position).getStatus().equals("PENDING")) {
            // PENDING uses the same red as REVERSAL.
            holder.statusValue.setTextColor(context.getResources().getColor(R.color.red));
        }
        // The list is read again at click time using the position captured at bind time.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both conditions must hold; for example, a SUCCESS booking with a null getOpid
                // does nothing when tapped.
                if (bookings.get(position).getStatus().equals("SUCCESS") && bookings.get(position).getOpid() != null){
                    // The match ignores case, so "flight" and "Flight" both open the flight
                    // screen, and every other service type opens the bus ticket screen.
                    if (bookings.get(position).getServiceType().equalsIgnoreCase("FLIGHT")){
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an
                        // Activity. Both branches pass the same extras: booking_id, book set to
                        // "report", and txn_id.
                        context.startActivity(new Intent(context, FlightViewPdf.class)
                                .putExtra("booking_id", bookings.get(position).getOpid())
                                .putExtra("book", "report")
                                .putExtra("txn_id", bookings.get(position).getTxnId())
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    else {
                        context.startActivity(new Intent(context, BusGetTicketActivity.class)
                                .putExtra("booking_id", bookings.get(position).getOpid())
                                .putExtra("book", "report")
                                .putExtra("txn_id", bookings.get(position).getTxnId())
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }


                }

            }
        });
        applyFontColor(holder);
    }

    @Override
    public BookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookingViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_booking_layout, parent, false));
    }

    /**
     * Recolours six labels and five values. statusValue is left out, so the status colour set in
     * onBindViewHolder stays.
     */
    void applyFontColor(BookingViewHolder holder) {
        try {
            SessionManager session = new SessionManager(context);
            String fontcolor = session.getString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {
                // The exact string "#ffffff" is swapped for black. Any other string goes to
                // Color.parseColor, which throws on unparsable text; the catch below then prints
                // it, and the views after the failing one keep their colour.
                if (fontcolor.equals("#ffffff")) {
                    holder.transactionIdLabel.setTextColor(Color.parseColor("#000000"));
                    holder.statusLabel.setTextColor(Color.parseColor("#000000"));
                    holder.serviceLabel.setTextColor(Color.parseColor("#000000"));
                    holder.accountLabel.setTextColor(Color.parseColor("#000000"));
                    holder.memberIdLabel.setTextColor(Color.parseColor("#000000"));
                    holder.amountLabel.setTextColor(Color.parseColor("#000000"));

                    holder.transactionIdValue.setTextColor(Color.parseColor("#000000"));
                    holder.serviceValue.setTextColor(Color.parseColor("#000000"));
                    holder.accountValue.setTextColor(Color.parseColor("#000000"));
                    holder.memberIdValue.setTextColor(Color.parseColor("#000000"));
                    holder.amountValue.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.transactionIdLabel.setTextColor(Color.parseColor(fontcolor));
                    holder.statusLabel.setTextColor(Color.parseColor(fontcolor));
                    holder.serviceLabel.setTextColor(Color.parseColor(fontcolor));
                    holder.accountLabel.setTextColor(Color.parseColor(fontcolor));
                    holder.memberIdLabel.setTextColor(Color.parseColor(fontcolor));
                    holder.amountLabel.setTextColor(Color.parseColor(fontcolor));

                    holder.transactionIdValue.setTextColor(Color.parseColor(fontcolor));
                    holder.serviceValue.setTextColor(Color.parseColor(fontcolor));
                    holder.accountValue.setTextColor(Color.parseColor(fontcolor));
                    holder.memberIdValue.setTextColor(Color.parseColor(fontcolor));
                    holder.amountValue.setTextColor(Color.parseColor(fontcolor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Labels are FontTextView and values are ViaTextViewBold; the casts below must match the types
     * in item_booking_layout or creating a holder throws ClassCastException.
     */
    public class BookingViewHolder extends RecyclerView.ViewHolder {



        FontTextView transactionIdLabel, statusLabel,
                serviceLabel,accountLabel,
                memberIdLabel,amountLabel;

        ViaTextViewBold
                transactionIdValue,
                statusValue,
                serviceValue,
                accountValue,
                memberIdValue,
                amountValue;
        CardView cardView;
        public BookingViewHolder(View itemView) {
            super(itemView);
            transactionIdLabel = (FontTextView) itemView.findViewById(R.id.transactionidLabel);
            statusLabel = (FontTextView) itemView.findViewById(R.id.statusLabel);
            serviceLabel = (FontTextView) itemView.findViewById(R.id.serviceLabel);
            accountLabel = (FontTextView) itemView.findViewById(R.id.accountLabel);
            memberIdLabel = (FontTextView) itemView.findViewById(R.id.memberIdLabel);
            amountLabel = (FontTextView) itemView.findViewById(R.id.amountLabel);


            transactionIdValue= (ViaTextViewBold) itemView.findViewById(R.id.transactionidValue);
            // The ids "status" and "serivce" are used exactly as they are spelled in the layout.
            statusValue= (ViaTextViewBold) itemView.findViewById(R.id.status);
            serviceValue= (ViaTextViewBold) itemView.findViewById(R.id.serivce);
            accountValue=(ViaTextViewBold) itemView.findViewById(R.id.account);
            memberIdValue= (ViaTextViewBold) itemView.findViewById(R.id.memberId);
            amountValue= (ViaTextViewBold) itemView.findViewById(R.id.amount);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
        }
    }
}
