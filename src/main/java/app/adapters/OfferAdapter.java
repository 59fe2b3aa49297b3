/*
 * Shows recharge offers as rows in a RecyclerView, with a currency sign and an amount on each row.
 * Tapping a row's result area stores that offer's amount in AppUtils.selectedAmount and closes the
 * hosting activity. Text colours come from the "fontcolor" session preference: "#ffffff" is drawn
 * as black, and any other value is parsed as a colour. Binding reads from offers, and OfferFilter
 * publishes a replacement list into offers.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import models.OfferItem2;
import prefs.AppUtils;
import prefs.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.OfferHolder> implements Filterable {
    Activity activity;
    /**
     * offers is the list that getItemCount and onBindViewHolder read; filteredOffers is what
     * OfferFilter publishes, and the constructor sets it to the same list object.
     */
    ArrayList<OfferItem2>offers;
    ArrayList<OfferItem2>filteredOffers;
    private List<String> names = null;

    String label;
    String detail;

    /**
     * Finds each row widget once when the row is created, so binding never searches the view tree.
     */
    public class OfferHolder extends RecyclerView.ViewHolder{
        public final View rootView;
        public final TextView talkTimeText;
        public final TextView validityText;
        public final TextView amountText;
        public final TextView descriptionText;

        public final LinearLayout checkLayout;
        public final TextView promoLabel;
        public final LinearLayout resultLayout;
        public final LinearLayout keywordsLayout;
        public final TextView locationText;
        public final TextView planText;
        public OfferHolder(View v){
            super(v);
            rootView = v;
            talkTimeText=v.findViewById(R.id.talk_time);
            validityText=v.findViewById(R.id.validity);
            amountText=v.findViewById(R.id.amount);
            descriptionText=v.findViewById(R.id.description);

             checkLayout=v.findViewById(R.id.layouttocheck);
             promoLabel=v.findViewById(R.id.promoLabel);
             resultLayout=v.findViewById(R.id.resultLayout);
             keywordsLayout=v.findViewById(R.id.keywordsLayout);
             locationText = v.findViewById(R.id.locationdata);
             planText = v.findViewById(R.id.plandata);
        }
    }
    /**
     * The context is cast to Activity, so passing a context that is not an Activity throws
     * ClassCastException; binding needs the activity both for resources and for finishing the
     * screen.
     */
    public OfferAdapter(Context context, ArrayList<OfferItem2>offers, String label, String detail){
        this.activity=(Activity)context;
        this.filteredOffers=offers;
        this.offers=offers;
        this.label = label;
        this.detail = detail;
    }
    @Override
    public OfferHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OfferHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.rofferlayout,parent,false)
        );
    }
    @Override
    public int getItemCount() {
        // The count comes from offers, the same list that onBindViewHolder indexes, so both stay
        // in step after a filter is published.
        return offers.size();
    }

    @Override
    public Filter getFilter() {
        return new OfferFilter();
    }

    /**
     * Opens the session preferences on each call and colours the seven text views of the row; a
     * null or empty preference leaves their colours unchanged.
     */
    void applyTextColors(OfferHolder holder){
        SessionManager prefs=new SessionManager(activity);
        try {

            String fontcolor = prefs.getString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {
                // The stored white value is shown as black; any other string goes through
                // Color.parseColor.
                if(fontcolor.equals("#ffffff")){
                    holder.talkTimeText.setTextColor(Color.parseColor("#000000"));
                    holder.descriptionText.setTextColor(Color.parseColor("#000000"));
                    holder.locationText.setTextColor(Color.parseColor("#000000"));
                    holder.planText.setTextColor(Color.parseColor("#000000"));
                    holder.validityText.setTextColor(Color.parseColor("#000000"));
                    holder.amountText.setTextColor(Color.parseColor("#000000"));
                    holder.promoLabel.setTextColor(Color.parseColor("#000000"));
                }
                else{
                    holder.talkTimeText.setTextColor(Color.parseColor(fontcolor));
                    holder.descriptionText.setTextColor(Color.parseColor(fontcolor));
                    holder.locationText.setTextColor(Color.parseColor(fontcolor));
                    holder.planText.setTextColor(Color.parseColor(fontcolor));
                    holder.validityText.setTextColor(Color.parseColor(fontcolor));
                    holder.amountText.setTextColor(Color.parseColor(fontcolor));
                    holder.promoLabel.setTextColor(Color.parseColor(fontcolor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onBindViewHolder(OfferHolder holder, int position) {
        final OfferItem2 offer=offers.get(position);
        // Prefixes the currency sign from resources to the talk-time value.
        holder.talkTimeText.setText(activity.getResources().getString(R.string.Rs_sign)+ offer.getTalkTime());
        holder.talkTimeText.setSelected(true);
        holder.descriptionText.setText(offer.getDescription());

        // This replaces the talk-time text set just above, so the row shows the currency sign
        // followed by the offer's amount, for example a sign and "199".
        holder.talkTimeText.setText(activity.getResources().getString(R.string.Rs_sign)+ offer.getAmount());
        // The root view gets a listener that does nothing, so taps on the row outside resultLayout
        // run no action.
        holder.rootView.setOnClickListener(new NoOpClickListener());
        // picking an offer hands its amount back and closes the screen
        holder.resultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is handed back through a static field on AppUtils; the screen that
                // opened this activity reads it after finish() returns control.
                AppUtils.selectedAmount=offer.getAmount();
                activity.finish();

            }
        });

        try {
            String fontcolor="";
            SessionManager prefs =new SessionManager(activity);
            fontcolor = prefs.getString("fontcolor");
            // This block colours only the talk-time and description views; applyTextColors then
            // sets the same rule on these two views and five others.
            if (fontcolor != null && fontcolor.length() > 0) {
                if(fontcolor.equals("#ffffff")){
                    holder.talkTimeText.setTextColor(Color.parseColor("#000000"));
                    holder.descriptionText.setTextColor(Color.parseColor("#000000"));
                }
                else{
                    holder.talkTimeText.setTextColor(Color.parseColor(fontcolor));
                    holder.descriptionText.setTextColor(Color.parseColor(fontcolor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the block above and covers every coloured view in the row, including the two
        // already set.
        applyTextColors(holder);
    }
    class NoOpClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

        }
    }

    class OfferFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence arg0) {
            Filter.FilterResults results = new Filter.FilterResults();

            ArrayList<OfferItem2> FilterList = new ArrayList<>();
            if(filteredOffers==null)
                filteredOffers=new ArrayList<>(offers);
            results.count = filteredOffers.size();
            results.values = filteredOffers;
            return results;
        }

        @Override
        protected void publishResults(CharSequence arg0, FilterResults arg1) {
            // The published list becomes offers, and notifyDataSetChanged then rebinds every row
            // from it.
            offers = (ArrayList<OfferItem2>) arg1.values;
            notifyDataSetChanged();
        }
    }

}
