/*
 * Lists flight itineraries in a RecyclerView, with a text filter on the first segment's airline
 * name, and reports taps to a FlightSelectListener. The full list is kept in allFlights, while
 * rows are counted and bound from filteredFlights. getFilter's Filter builds a new list in
 * performFiltering, and publishResults swaps it in and rebinds every row. onBindViewHolder derives
 * times, cities, stops, layover text, duration, flight codes, price and the airline logo from each
 * itinerary and its segments. The selected row index lives in a static field, so every instance of
 * this class shares it and each constructor resets it.
 */
package app.flight.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import com.bumptech.glide.Glide;

import callback.FlightSelectListener;

import prefs.SessionManager;

import bus.FlightItinerary;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class FilterableFlightAdapter extends RecyclerView.Adapter<FilterableFlightAdapter.FlightSearchViewHolder> {

    /**
     * Overwritten with the current itinerary's segments on every bind; it carries nothing from one
     * bind to the next.
     */
    ArrayList<FlightItinerary> segments;
    private ArrayList<Object> placeholders = new ArrayList<Object>();
    private Context context;
    private ArrayList<FlightItinerary> allFlights = new ArrayList<>();
    ArrayList<FlightItinerary> filteredFlights = new ArrayList<>();
    FlightSelectListener selectListener;
    /**
     * Static, so one value is shared by all instances of this adapter; -1 means no row is
     * highlighted, otherwise it is a position within filteredFlights.
     */
    public static int selectedPosition = -1;
    /**
     * Session settings; its "domain" string forms the base of the airline logo URL.
     */
    SessionManager config;
    public String tripType;



    public FilterableFlightAdapter(Context context, ArrayList<FlightItinerary> flights, FlightSelectListener selectListener, String tripType){
        this.context = context;
        this.allFlights = flights;
        Log.d("BusAdapter",String.valueOf(flights.size()));
        this.selectListener = selectListener;
        // Clears any selection left by an earlier instance, since the field is static.
        selectedPosition = -1;
        config =  new SessionManager(context);
        this.tripType = tripType;
        config =  new SessionManager(context);

        // filteredFlights starts as the very same list object as allFlights, so every itinerary is
        // shown until a filter runs.
        filteredFlights = flights;
        segments = new ArrayList<>();




    }


    @Override
    public int getItemCount() {
        return filteredFlights.size();
    }

    // Filters flights by the airline name of their first segment
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query returns allFlights itself. Otherwise an itinerary stays when its
                // first segment's airline name contains the query, ignoring case; for example, the
                // query "air" keeps the name "Sky Air". Each itinerary needs at least one segment,
                // or get(0) throws.
                String charString = charSequence.toString();
                ArrayList<FlightItinerary> results = allFlights;
                if(charString.isEmpty()){
                    results = allFlights;
                }else{
                    ArrayList<FlightItinerary> fliteredList = new ArrayList<>();
                    for(FlightItinerary flightSearch: allFlights){
                        if(flightSearch.getSegments().get(0).getAirlineName().toLowerCase().contains(charString.toLowerCase())){
                            fliteredList.add(flightSearch);
                        }

                        results = fliteredList;
                    }



                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread after filtering. The cast holds because performFiltering
                // stores an ArrayList of itineraries in both branches. The whole list is rebound
                // because rows may have been added or removed.
                filteredFlights = (ArrayList<FlightItinerary>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public FlightSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the exact string "OneWay" picks the one-way layout; any other trip type gets the
        // round-trip layout, and a null tripType throws.
        if(tripType.equals("OneWay")) {
            return new FlightSearchViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.newflightonewaytrip, parent, false));
        }else{
            return new FlightSearchViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.flightroundtripvalue, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(FlightSearchViewHolder holder, final int position) {

        FlightItinerary flights = filteredFlights.get(position);
        segments = flights.getSegments();

        Log.d("selected",""+position);
        Log.d("selectedpos",""+ selectedPosition);
        Log.d("buscategories",""+segments.size());

        // Both branches set every colour because holders are recycled; dropping either branch
        // would let a reused row keep another row's highlight.
        if(position == selectedPosition){
            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.seatsText.setTextColor(context.getResources().getColor(R.color.white));

            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.layoverText.setTextColor(context.getResources().getColor(R.color.white));
            holder.departTimeText.setTextColor(context.getResources().getColor(R.color.white));
            holder.arrTimeText.setTextColor(context.getResources().getColor(R.color.white));
            holder.startCityText.setTextColor(context.getResources().getColor(R.color.white));
            holder.endCityText.setTextColor(context.getResources().getColor(R.color.white));
            holder.durationText.setTextColor(context.getResources().getColor(R.color.white));
            holder.stopsText.setTextColor(context.getResources().getColor(R.color.white));
            holder.flightNameText.setTextColor(context.getResources().getColor(R.color.white));
            holder.flightCodeText.setTextColor(context.getResources().getColor(R.color.white));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.white));



        }else {

            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.layoverText.setTextColor(context.getResources().getColor(R.color.black));
            holder.seatsText.setTextColor(context.getResources().getColor(R.color.black));
            holder.departTimeText.setTextColor(context.getResources().getColor(R.color.black));
            holder.arrTimeText.setTextColor(context.getResources().getColor(R.color.black));
            holder.startCityText.setTextColor(context.getResources().getColor(R.color.black));
            holder.endCityText.setTextColor(context.getResources().getColor(R.color.black));
            holder.durationText.setTextColor(context.getResources().getColor(R.color.black));
            holder.stopsText.setTextColor(context.getResources().getColor(R.color.black));
            holder.flightNameText.setTextColor(context.getResources().getColor(R.color.black));
            holder.flightCodeText.setTextColor(context.getResources().getColor(R.color.black));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.black));

        }

        // Seats are shown only when the first segment's value is non-null, non-empty and not the
        // literal text "null"; otherwise the view is set to GONE and takes no space.
        if(segments.get(0).getAvailableSeats() != null && !segments.get(0).getAvailableSeats().equals("") && !segments.get(0).getAvailableSeats().equals("null")){
            holder.seatsText.setVisibility(View.VISIBLE);
            holder.seatsText.setText("Available Seats : "+ segments.get(0).getAvailableSeats());
        }else{
            holder.seatsText.setVisibility(View.GONE);
        }
            // getStops() must parse as an integer; 1 takes the direct-flight branch and any other
            // value takes the layover branch.
            int flightstops = Integer.parseInt(flights.getStops());
            if(flightstops == 1){
                holder.overlayLayout.setVisibility(View.VISIBLE);
                holder.layoverText.setVisibility(View.VISIBLE);
                holder.layoverText.setText("No Layover");

                if(segments.size() > 0){
                    // Each pass overwrites the same views, so the last segment's times and cities
                    // are what stay shown.
                    for(int i = 0;i<segments.size();i++){
                        holder.departTimeText.setText(segments.get(i).getDepTime());
                        holder.arrTimeText.setText(segments.get(i).getArrTime());
                        holder.startCityText.setText(segments.get(i).getOriginCity());
                        holder.endCityText.setText(segments.get(i).getDestinationCity());

                        // Times must be in HH:mm form; a malformed value throws here
                        String[] seperated1 = segments.get(i).getDepTime().split(":");
                        String[] seperated = segments.get(i).getArrTime().split(":");

                        int hoursDept = Integer.parseInt(seperated[0]);
                        int minutesDept = Integer.parseInt(seperated[1]);

                        int hoursArr = Integer.parseInt(seperated1[0]);
                        int minutesArr = Integer.parseInt(seperated1[1]);


                        String deptTime = segments.get(i).getDepTime();
                        String arrTime = segments.get(i).getArrTime();


                        // For a direct flight the duration text is the segment's own getDuration
                        // value, not one computed from the times.
                        holder.durationText.setText(String.valueOf(segments.get(i).getDuration()));

                    }
                }
            }else{
                holder.overlayLayout.setVisibility(View.VISIBLE);
                holder.layoverText.setVisibility(View.VISIBLE);


                // Values above 2 get a generic label; any other value names the last segment's
                // stop city and origin city, so stop city X and origin Y give "X Layover at Y".
                if(Integer.parseInt(flights.getStops()) > 2){
                    holder.layoverText.setText("Multiple Layover");
                }else {
                    holder.layoverText.setText(segments.get(segments.size()-1).getStopCity() + " Layover at " + segments.get(segments.size()-1).getOriginCity());

                }

                // Times must be in HH:mm form; a malformed value throws here
                String[] seperated1 = segments.get(0).getDepTime().split(":");
                String[] seperated = segments.get(segments.size()-1).getArrTime().split(":");

                int hoursDept = Integer.parseInt(seperated[0]);
                int minutesDept = Integer.parseInt(seperated[1]);

                int hoursArr = Integer.parseInt(seperated1[0]);
                int minutesArr = Integer.parseInt(seperated1[1]);



                String deptTime = segments.get(0).getDepTime();
                String arrTime = segments.get(segments.size()-1).getArrTime();


                // Total journey time from first departure to last arrival
                try {
                    // Both times are parsed as HH:mm on the epoch day in UTC, so their millisecond
                    // difference, formatted back with the same pattern, is the span. For example,
                    // 06:30 to 09:15 is 9900000 ms and shows "02h 45m". An arrival earlier in the
                    // day than the departure gives a negative span that wraps within one day:
                    // 22:00 to 01:30 shows "03h 30m". Whole days are dropped from longer spans.
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date1 = format.parse(deptTime);
                Date date2 = format.parse(arrTime);
                    long date = date2.getTime() - date1.getTime();
                    String date3 = format.format(new Date(date));
                String[] split = date3.split(":");
                holder.durationText.setText(String.valueOf(split[0] + "h " + split[1] + "m"));
                }catch (Exception e){
                    // A parse failure is only logged, and the duration view keeps its previous
                    // text.
                    e.printStackTrace();
                }

                // The endpoints come from the first segment's departure and origin and from the
                // last segment's arrival and destination.
                holder.departTimeText.setText(segments.get(0).getDepTime());
                holder.arrTimeText.setText(segments.get(segments.size()-1).getArrTime());
                holder.startCityText.setText(segments.get(0).getOriginCity());
                holder.endCityText.setText(segments.get(segments.size()-1).getDestinationCity());

            }

            // The stop count shown is one less than getStops(); for example, "3" shows "2 Stop",
            // while 1 shows "Non Stop".
            if(Integer.parseInt(flights.getStops()) == 1){
                holder.stopsText.setText("Non Stop");
            }else{
                holder.stopsText.setText(String.valueOf(Integer.parseInt(flights.getStops())-1) + " Stop");
            }

            if(segments.size() > 0){

                if(tripType.equals("OneWay")){
                    // The one-way layout gets a trailing separator after the airline name.
                    holder.flightNameText.setText(segments.get(0).getAirlineName() + " | ");
                }else{
                    holder.flightNameText.setText(segments.get(0).getAirlineName());
                }

                // Builds code-number pairs joined by commas, so segments XX 101 and YY 202 give
                // "XX-101,YY-202". The text is set on each pass, and the final pass leaves the
                // full string.
                StringBuilder result = new StringBuilder();
                for(int i =0;i<segments.size();i++){
                    result.append(segments.get(i).getAirlineCode() + "-" + segments.get(i).getFlightNumber());
                    if(i == segments.size()-1){
                        result.append("");
                    }else{
                        result.append(",");
                    }
                    holder.flightCodeText.setText(result);
                }
            }

        // The charged amount must parse as a float and is rounded to a whole number, so "4567.5"
        // shows "₹ 4568"; a non-numeric value throws and aborts the bind.
        holder.priceText.setText("\u20B9 " + Math.round(Float.parseFloat(filteredFlights.get(position).getChargedAmount())));
        // The logo URL is the session's "domain" value followed by /images/airline/<airline
        // code>.png. Glide shows a half-size thumbnail first and caches loads on disk.
        Glide.with(context).load(config.getString("domain")+"/images/airline/"+filteredFlights.get(position).getAirlineCode()+".png").thumbnail(0.5F).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.logoImage);



        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current position rather than the one captured
                // at bind time. Rebinding all rows clears the old highlight and paints the new
                // one. The listener still receives the bind-time position and the itinerary.
                selectedPosition = holder.getAdapterPosition();

                notifyDataSetChanged();
                selectListener.onFlightSelected(position,flights);

            }
        });


    }

    /**
     * Holds views from either layout. The constructor looks up each id once, and an id missing
     * from the inflated layout leaves its field null.
     */
    public  class FlightSearchViewHolder extends RecyclerView.ViewHolder {
        TextView flightNameText;
        TextView departTimeText;
        TextView startCityText;
        TextView endCityText;
        TextView priceText;
        TextView depCodeText;
        TextView stopsText;
        TextView arrTimeText;
        TextView arrCodeText;
        TextView flightCodeText;
        TextView durationText;
        TextView layoverText;
        TextView priceSeatText;
        TextView seatsText;
        ImageView logoImage;
        LinearLayout overlayLayout;
        CardView cardView;
        RelativeLayout itemLayout;
        LinearLayout detailLayout;

        public FlightSearchViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.card_view);
            flightNameText = (TextView) view.findViewById(R.id.flightname);
            departTimeText = (TextView) view.findViewById(R.id.deptimevalue);
            seatsText = (TextView) view.findViewById(R.id.nooofseats);
            startCityText = (TextView) view.findViewById(R.id.startcityname);
            endCityText = (TextView) view.findViewById(R.id.endcityname);
            depCodeText = (TextView) view.findViewById(R.id.depcode);
            stopsText = (TextView) view.findViewById(R.id.nonstopvalue);
            flightCodeText = (TextView) view.findViewById(R.id.flightcode);
            layoverText = (TextView) view.findViewById(R.id.layoutover);
            priceSeatText = (TextView) view.findViewById(R.id.id_flight_priceseat);
            durationText = (TextView) view.findViewById(R.id.newhours);
            overlayLayout = (LinearLayout) view.findViewById(R.id.overlayout);
            arrTimeText = (TextView) view.findViewById(R.id.arrtimevalue);
            arrCodeText = (TextView) view.findViewById(R.id.arrcode);
            itemLayout = (RelativeLayout) view.findViewById(R.id.flight_list_item);
            priceText = (TextView) view.findViewById(R.id.id_flight_price);
            detailLayout = (LinearLayout) view.findViewById(R.id.search_item_detail);
            logoImage = (ImageView) view.findViewById(R.id.logo);


        }
    }
}
