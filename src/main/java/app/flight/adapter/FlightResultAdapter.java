/*
 * Shows flight itineraries in a RecyclerView without filtering, binding each one's segments into a
 * one-way or round-trip row and highlighting the tapped row. The list passed to the constructor is
 * used directly for counting and binding. onBindViewHolder derives times, cities, stops, layover
 * text, journey duration, flight codes, rounded price and the airline logo from it. A tap stores
 * the row in a static selectedPosition, rebinds all rows so only that row is coloured, and passes
 * the position to FlightSelectListener.onItemSelected. Because selectedPosition is static, every
 * instance shares it and each new instance clears it.
 */
package app.flight.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FlightResultAdapter extends RecyclerView.Adapter<FlightResultAdapter.FlightResultViewHolder> {


    private ArrayList<Object> placeholders = new ArrayList<Object>();
    private Context context;
    /**
     * This is the caller's own list; changes to it show once the caller notifies the adapter.
     */
    private ArrayList<FlightItinerary> flights = new ArrayList<>();
    FlightSelectListener selectListener;
    /**
     * -1 means no highlight; otherwise it is an adapter position into flights.
     */
    public static int selectedPosition = -1;
    /**
     * Supplies the "domain" string used as the logo URL base.
     */
    SessionManager config;
    private String tripType;
    /**
     * Reassigned to the bound itinerary's segments on each bind and read only within that bind.
     */
    ArrayList<FlightItinerary> segments;



    public FlightResultAdapter(Context context, ArrayList<FlightItinerary> flights, FlightSelectListener selectListener, String tripType){
        this.context = context;
        this.flights = flights;
        Log.d("BusAdapter",String.valueOf(flights.size()));
        this.selectListener = selectListener;
        // Resets the shared static selection whenever a new adapter is built.
        selectedPosition = -1;
        this.tripType = tripType;
        config =  new SessionManager(context);


    }


    @Override
    public int getItemCount() {
        return flights.size();
    }

    @Override
    public FlightResultAdapter.FlightResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The exact value "OneWay" inflates flight_search_list_item, and every other value
        // inflates flightroundtripvalue. Both layouts must contain the ids the holder looks up, or
        // those fields are null and binding throws.
        if(tripType.equals("OneWay")) {
            return new FlightResultAdapter.FlightResultViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.flight_search_list_item, parent, false));
        }else{
            return new FlightResultAdapter.FlightResultViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.flightroundtripvalue, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(FlightResultViewHolder holder, final int position) {
        FlightItinerary flightItinerary = flights.get(position);
        segments = flightItinerary.getSegments();

        Log.d("selected",""+position);
        Log.d("selectedpos",""+ selectedPosition);
        Log.d("buscategories",""+ segments.size());



            // Both branches set every colour so a recycled holder never keeps a previous row's
            // highlight. The selected row gets the primary colour background with white text; the
            // others get white with black text.
            if(position == selectedPosition){

                holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                holder.layoverText.setTextColor(context.getResources().getColor(R.color.white));
                holder.departTimeText.setTextColor(context.getResources().getColor(R.color.white));
                holder.arrTimeText.setTextColor(context.getResources().getColor(R.color.white));
                holder.startCityText.setTextColor(context.getResources().getColor(R.color.white));
                holder.endCityText.setTextColor(context.getResources().getColor(R.color.white));
                holder.durationText.setTextColor(context.getResources().getColor(R.color.white));
                holder.stopsText.setTextColor(context.getResources().getColor(R.color.white));
                holder.flightName.setTextColor(context.getResources().getColor(R.color.white));
                holder.seatsText.setTextColor(context.getResources().getColor(R.color.white));
                holder.flightCodeText.setTextColor(context.getResources().getColor(R.color.white));
                holder.priceText.setTextColor(context.getResources().getColor(R.color.white));



            }else {
                holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.layoverText.setTextColor(context.getResources().getColor(R.color.black));
                holder.departTimeText.setTextColor(context.getResources().getColor(R.color.black));
                holder.arrTimeText.setTextColor(context.getResources().getColor(R.color.black));
                holder.startCityText.setTextColor(context.getResources().getColor(R.color.black));
                holder.endCityText.setTextColor(context.getResources().getColor(R.color.black));
                holder.durationText.setTextColor(context.getResources().getColor(R.color.black));
                holder.stopsText.setTextColor(context.getResources().getColor(R.color.black));
                holder.flightCodeText.setTextColor(context.getResources().getColor(R.color.black));
                holder.flightName.setTextColor(context.getResources().getColor(R.color.black));
                holder.seatsText.setTextColor(context.getResources().getColor(R.color.black));
                holder.priceText.setTextColor(context.getResources().getColor(R.color.black));



            }

            // The first segment must exist. Seats are shown only for a value other than null, ""
            // or the text "null".
            if(segments.get(0).getAvailableSeats() != null && !segments.get(0).getAvailableSeats().equals("") && !segments.get(0).getAvailableSeats().equals("null")){
                holder.seatsText.setVisibility(View.VISIBLE);
                holder.seatsText.setText("Available Seats : "+ segments.get(0).getAvailableSeats());
            }else{
                holder.seatsText.setVisibility(View.GONE);
            }



        // A stop value of 1 takes the direct-flight branch and anything else takes the layover
        // branch; a non-integer value throws NumberFormatException.
        int flightstops = Integer.parseInt(flightItinerary.getStops());
        if(flightstops == 1){
            holder.overlayLayout.setVisibility(View.VISIBLE);
            holder.layoverText.setVisibility(View.VISIBLE);
            holder.layoverText.setText("No Layover");

            if(segments.size() > 0){
                // All segments are written to the same views in turn, so the last segment's values
                // remain.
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


                    holder.durationText.setText(String.valueOf(segments.get(i).getDuration()));

                }
            }
        }else{
            holder.overlayLayout.setVisibility(View.VISIBLE);
            holder.layoverText.setVisibility(View.VISIBLE);

            // Values above 2 show "Multiple Layover"; any other value reads the last segment's
            // stop city and origin city.
            if(Integer.parseInt(flightItinerary.getStops()) > 2){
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
                // Parsing both HH:mm strings in UTC puts them on the same epoch day, so the
                // difference formatted with the same pattern is the span. For example, 10:05 to
                // 13:50 is 13500000 ms and shows "03h 45m". An overnight pair such as 23:15 to
                // 02:00 gives a negative span that formats as "02h 45m", because formatting wraps
                // within one day.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date1 = format.parse(deptTime);
                Date date2 = format.parse(arrTime);
                long date = (date2.getTime() - date1.getTime());
                String date3 = format.format(new Date(date));
                String[] split = date3.split(":");
                holder.durationText.setText(String.valueOf(split[0] + "h " + split[1] + "m"));
            }catch (Exception e){
                // A parse failure is only logged, leaving the duration view with the text it held
                // before.
                e.printStackTrace();
            }

            holder.departTimeText.setText(segments.get(0).getDepTime());
            holder.arrTimeText.setText(segments.get(segments.size()-1).getArrTime());
            holder.startCityText.setText(segments.get(0).getOriginCity());
            holder.endCityText.setText(segments.get(segments.size()-1).getDestinationCity());

        }

        // getStops() minus one is shown as the stop count, so "2" shows "1 Stop".
        if(Integer.parseInt(flightItinerary.getStops()) == 1){
            holder.stopsText.setText("Non Stop");
        }else{
            holder.stopsText.setText(String.valueOf(Integer.parseInt(flightItinerary.getStops())-1) + " Stop");
        }

        if(segments.size() > 0){

            if(tripType.equals("OneWay")){
                holder.flightName.setText(segments.get(0).getAirlineName() + " | ");
            }else{
                holder.flightName.setText(segments.get(0).getAirlineName());
            }


            // Joins airline code and flight number per segment with commas and no trailing comma,
            // e.g. "XX-101,YY-202"; the last pass sets the complete text.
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

        // Rounds the charged amount to the nearest whole number, so "1999.49" shows "₹ 1999"; the
        // value must parse as a float.
        holder.priceText.setText("\u20B9 " + Math.round(Float.parseFloat(flights.get(position).getChargedAmount())));
        // Loads <domain>/images/airline/<code>.png, with the code read from the itinerary rather
        // than a segment; a half-size thumbnail shows first and loads are cached on disk.
        Glide.with(context).load(config.getString("domain")+"/images/airline/"+flights.get(position).getAirlineCode()+".png").thumbnail(0.5F).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.logoImage);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the live adapter position, and notifying a full data change repaints both
                // the old and the new selected row. onItemSelected receives the position captured
                // when this row was bound.
                selectedPosition = holder.getAdapterPosition();

                notifyDataSetChanged();
                selectListener.onItemSelected(position);

            }
        });


    }

    /**
     * Looks up each view id once per inflated row; an id absent from the layout leaves its field
     * null.
     */
    public  class FlightResultViewHolder extends RecyclerView.ViewHolder {
        TextView flightName;
        TextView depCodeText;
        TextView stopsText;
        TextView arrTimeText;
        TextView arrCodeText;
        TextView startCityText;
        TextView endCityText;
        TextView priceText;
        TextView departTimeText;
        CardView cardView;
        TextView layoverText;
        ImageView logoImage;
        TextView priceSeatText;
        TextView durationText;
        TextView flightCodeText;
        LinearLayout overlayLayout;
        RelativeLayout itemLayout;
        LinearLayout detailLayout;
        TextView seatsText;

        public FlightResultViewHolder(View view) {
            super(view);
            flightName = (TextView) view.findViewById(R.id.flightname);
            seatsText = (TextView) view.findViewById(R.id.nooofseats);
            departTimeText = (TextView) view.findViewById(R.id.deptimevalue);
            cardView = (CardView) view.findViewById(R.id.card_view);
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
