/*
 * Shows one block of package prices and booking details per row, each row a HashMap of strings.
 * onBindViewHolder copies the triple, child, douple and single prices into fixed text views,
 * adding a per-person or per-child suffix, and also shows the airport and the booking date range.
 * Alongside this it builds three SpannableStringBuilders, each pairing a current price with a
 * struck-through actual price.
 */
package app.packages;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PriceDetailsAdapter extends RecyclerView.Adapter<PriceDetailsAdapter.PriceDetailsViewHolder> implements View.OnClickListener {
    private int selectedPosition = -1;
    private ArrayList<HashMap<String, String>> items;
    /**
     * Stored from the constructor, but onBindViewHolder declares a local of the same name, so the
     * builders never read this value.
     */
    String currency;
    Context context;
    Typeface font;

    public PriceDetailsAdapter(ArrayList<HashMap<String, String>> items,
                               Context mInflater, String currency) {
        this.items = items;
        this.context = mInflater;
        this.currency = currency;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBindViewHolder(PriceDetailsViewHolder holder, final int position) {

        HashMap<String, String> data = items.get(position);
        font = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
        // This local shadows the field, so the builders below always start with the rupee sign.
        String currency = "\u20B9";
        // The struck-through price builders below are composed but not set on any view
        String actualTripleBedFrom = data.get("act_adult") + "/Person";
        SpannableStringBuilder sb = new SpannableStringBuilder(currency + data.get("adult") + " / Person");
        final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
        sb.setSpan(null, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(" ");
        sb.append(actualTripleBedFrom);
        // The strike range is counted back from the end by the appended text's length, so only the
        // actual price after the space is struck. Example: adult "5000" and act_adult "6000" give
        // "₹5000 / Person 6000/Person", with the last 11 characters struck.
        sb.setSpan(STRIKE_THROUGH_SPAN, sb.length() - actualTripleBedFrom.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A missing key shows as "null / Person", because string concatenation turns a null value
        // into the text null.
        holder.adultDateValue.setText(data.get("triple") + " / Person");
        holder.childValue.setText(data.get("child") + " / Child");

        String actualSharingBed = data.get("act_child_wb") + " / Person";
        SpannableStringBuilder sb1 = new SpannableStringBuilder(currency + data.get("child_wb") + "/Person");
        final StrikethroughSpan STRIKE_THROUGH_SPAN1 = new StrikethroughSpan();
        sb1.setSpan(null, 0, sb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb1.append(" ");
        sb1.append(actualSharingBed);
        sb1.setSpan(STRIKE_THROUGH_SPAN1, sb1.length() - actualSharingBed.length(), sb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The view shows the value stored under the "douple" key, with " / Person" appended.
        holder.childWithBedValue.setText(data.get("douple") + " / Person");

        String actualChildWithoutBed = data.get("act_child_wob") + " / Person";
        // Unlike sb and sb1, this builder gets no currency prefix.
        SpannableStringBuilder sb2 = new SpannableStringBuilder(data.get("child_wob") + " / Person");
        final StrikethroughSpan STRIKE_THROUGH_SPAN2 = new StrikethroughSpan();
        sb2.setSpan(null, 0, sb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb2.append(" ");
        sb2.append(actualSharingBed);
        sb2.setSpan(STRIKE_THROUGH_SPAN2, sb2.length() - actualChildWithoutBed.length(), sb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.childWithoutBedValue.setText(data.get("single") + " / Person");

        // These three values are shown as stored; a missing key gives setText(null), which
        // TextView shows as empty text.
        holder.airportValue.setText(data.get("air"));
        holder.bookingFromValue.setText(data.get("booking_from"));
        holder.toDateValue.setText(data.get("booking_to"));

    }

    @Override
    public PriceDetailsViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Passing attachToRoot false lets RecyclerView attach the row while keeping the parent's
        // layout params.
        return new PriceDetailsViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.pricedetails, parent, false));

    }

    /**
     * Looks up the seven value views once per created row; onBindViewHolder sets all seven on
     * every bind, so recycled rows keep no stale text.
     */
    public class PriceDetailsViewHolder extends RecyclerView.ViewHolder {

        TextView bookingFromValue;
        TextView airportValue, toDateValue, adultDateValue, childValue,childWithBedValue,childWithoutBedValue;


        public PriceDetailsViewHolder(View view) {
            super(view);
            bookingFromValue = (TextView) view.findViewById(R.id.bookingfromvalues);
            airportValue = (TextView) view.findViewById(R.id.airportvalue);
            toDateValue = (TextView) view.findViewById(R.id.todatevalue);
            adultDateValue = (TextView) view.findViewById(R.id.adultdatevalue);
            childValue = (TextView) view.findViewById(R.id.childvalue);
            childWithBedValue = (TextView) view.findViewById(R.id.childwithbedvalue);
            childWithoutBedValue = (TextView) view.findViewById(R.id.childwithoutbedvalue);

        }

    }


}
