/*
 * Lists OfferItem2 offers with the amount after a currency sign, validity, description, a shared
 * promo label, plan name, location and a row of tag chips. Tapping the result layout stores the
 * offer amount in AppUtils.selectedAmount, clears selectedNumber and finishes the hosting
 * activity. Rows come from visibleItems, which starts as the same list as items; the filter sets
 * visibleItems back to items and refreshes. Colours follow the "fontcolor" session setting, with
 * white swapped for black, both on the row texts and on each chip.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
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

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> implements Filterable {

    /**
     * The views are looked up once per inflated row; tagLayout holds the chip inflated last during
     * bind.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {

        public final TextView talkTime, validity, description, promoLabel,locationData,planData;
        public final View rootView;
        public final LinearLayout layoutToCheck;
        public final LinearLayout resultLayout;
        public final LinearLayout keywordsLayout;

        public TextView validityText;
        LinearLayout tagLayout;


        public ResultViewHolder(View view) {
            super(view);
            rootView = view;
            talkTime = (TextView) view.findViewById(R.id.talk_time);
            validity = (TextView) view.findViewById(R.id.validity);
            validityText = (TextView) view.findViewById(R.id.validityText);

            description = (TextView) view.findViewById(R.id.description);
            layoutToCheck = (LinearLayout) view.findViewById(R.id.layouttocheck);
            promoLabel = (TextView) view.findViewById(R.id.promoLabel);
            resultLayout = (LinearLayout) view.findViewById(R.id.resultLayout);
            keywordsLayout =  (LinearLayout) view.findViewById(R.id.keywordsLayout);
            locationData =(TextView) view.findViewById(R.id.locationdata);
            planData =(TextView) view.findViewById(R.id.plandata);
        }
    }

    /**
     * The context must be an Activity because of the cast. items and visibleItems are set to the
     * same list instance.
     */
    public ResultAdapter(Context context, ArrayList<OfferItem2> items, String serviceType, String promoText) {
        activity = (Activity) context;
        this.items = items;
        this.visibleItems = items;
        this.serviceType = serviceType;
        this.promoText = promoText;
    }

    Activity activity;
    ArrayList<OfferItem2> items, visibleItems;
    String serviceType, promoText;
    /**
     * keywords is an adapter field that is reset and refilled on each bind, so it holds only the
     * tags of the most recently bound row.
     */
    String[] keywords;


    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    private List<String> cachedList = null;


    @Override
    public ResultViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.result_widget, parent, false);
        return new ResultViewHolder(view);
    }
    /**
     * Each call builds a new ResultFilter, which reads and writes the adapter's own lists.
     */
    @Override
    public Filter getFilter() {
        return new ResultFilter();
    }


    /**
     * Seven text views get the colour; a parse error is caught and printed, possibly after some
     * views were already updated.
     */
    void applyFontColor(ResultViewHolder holder){
        try {
            SessionManager sessionManager=new SessionManager(activity);
            String fontcolor=sessionManager.getString("fontcolor");
            if (fontcolor!=null){
                if (fontcolor.length()>0){
                    if (fontcolor.equals("#ffffff")){
                        holder.description.setTextColor(Color.parseColor("#000000"));
                        holder.locationData.setTextColor(Color.parseColor("#000000"));
                        holder.planData.setTextColor(Color.parseColor("#000000"));
                        holder.talkTime.setTextColor(Color.parseColor("#000000"));
                        holder.validity.setTextColor(Color.parseColor("#000000"));
                        holder.promoLabel.setTextColor(Color.parseColor("#000000"));
                        holder.validityText.setTextColor(Color.parseColor("#000000"));
                    }else{
                        holder.description.setTextColor(Color.parseColor(fontcolor));
                        holder.locationData.setTextColor(Color.parseColor(fontcolor));
                        holder.planData.setTextColor(Color.parseColor(fontcolor));
                        holder.talkTime.setTextColor(Color.parseColor(fontcolor));
                        holder.validity.setTextColor(Color.parseColor(fontcolor));
                        holder.promoLabel.setTextColor(Color.parseColor(fontcolor));
                        holder.validityText.setTextColor(Color.parseColor(fontcolor));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int pos) {
        final OfferItem2 item = visibleItems.get(pos);
        // setSelected(true) lets the amount scroll if the layout sets marquee ellipsizing on it.
        holder.talkTime.setText(activity.getResources().getString(R.string.Rs_sign) + item.getAmount());
        holder.talkTime.setSelected(true);
        holder.validity.setText(item.getValidity());
        holder.description.setText(item.getDescription());
        holder.promoLabel.setText(promoText);
        holder.talkTime.setText(activity.getResources().getString(R.string.Rs_sign) + item.getAmount());
        // The root gets a listener that does nothing, which makes it clickable; only resultLayout
        // acts on a tap.
        holder.rootView.setOnClickListener(new NoOpClickListener());
        holder.resultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is captured as final at bind time, so the tap stores the amount of the row
                // that was bound, not the current position.
                AppUtils.selectedNumber = "";
                AppUtils.selectedAmount = item.getAmount();
                activity.finish();
            }
        });

        keywords=null;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.keywordsLayout.removeAllViews();
        if (item.getTags()!=null){
            if (item.getTags().length()>0){
                // split(",") keeps spaces, so "4G, Unlimited" gives the chips "4G" and "
                // Unlimited". Trailing empty entries are dropped, but "a,,b" yields an empty
                // middle chip.
                keywords=item.getTags().split(",");
                Log.d("tagname",item.getTags()+"");
                // The chips are cleared on every bind, before the tags are checked, so a recycled
                // row never keeps the chips of the previous item.
                holder.keywordsLayout.removeAllViews();
                layoutParams.setMargins(5,5,5,5);
                for (int i=0;i<keywords.length;i++){
                    // Each chip is a fresh inflation of taglayout with no parent, added to
                    // keywordsLayout at the end of the loop body.
                    holder.tagLayout=(LinearLayout) View.inflate(activity, R.layout.taglayout, null);
                    TextView promoLabel=holder.tagLayout.findViewById(R.id.promoLabel);
                    promoLabel.setText(keywords[i]);

                    // The colour is read from the session once per chip, with the same
                    // white-to-black swap as applyFontColor.
                    SessionManager sessionManager=new SessionManager(activity);
                    String fontcolor=sessionManager.getString("fontcolor");
                    if (fontcolor!=null){
                        if (fontcolor.length()>0){
                            if (fontcolor.equals("#ffffff")){
                                fontcolor="#000000";
                            }
                            promoLabel.setTextColor(Color.parseColor(fontcolor));
                        }
                    }
                    holder.keywordsLayout.addView(holder.tagLayout);
                }
            }
        }

        // The plan line is shown only for a non-null, non-empty name and is hidden in both other
        // cases, so recycled rows never keep an old plan.
        if (item.getName()!=null){
            if (item.getName().length()>0){
                holder.planData.setVisibility(View.VISIBLE);
                holder.planData.setText("Plan :"+item.getName());
            }
            else {
                holder.planData.setVisibility(View.GONE);
            }

        }
        else {
            holder.planData.setVisibility(View.GONE);
        }

        if (item.getLocation()!=null){
            if (item.getLocation().length()>0){
                holder.locationData.setVisibility(View.VISIBLE);
                holder.locationData.setText("Location :"+item.getLocation());
            }
            else {
                holder.locationData.setVisibility(View.GONE);
            }

        }
        else {
            holder.locationData.setVisibility(View.GONE);
        }

        Log.e("1111111","11111111    "+serviceType);

        // serviceType must not be null. For "dth" the amount view is made visible; for other types
        // its visibility is not changed here.
        if (serviceType.equals("dth")) {
            holder.talkTime.setVisibility(View.VISIBLE);
        }
        applyFontColor(holder);
    }

    class NoOpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

     class ResultFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();

            // No filtering is applied; the full list is returned.
            List<OfferItem2> tempList = new ArrayList<>();
            // The constraint is ignored; the results always carry items, copied from visibleItems
            // only when items is null.
            if (items == null) {
                items = new ArrayList<OfferItem2>(visibleItems);
            }
            filterResults.count = items.size();
            filterResults.values =items;
            return filterResults;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast relies on values being the ArrayList set in performFiltering, after which
            // visibleItems and items are the same list again.
            visibleItems = (ArrayList<OfferItem2>) results.values;
            notifyDataSetChanged();
        }
    }
}
