/*
 * Binds each FlightItinerary leg to a flight_segment_item row, building the airline, airport and
 * baggage lines by joining the leg's fields into one string each. The leg list is the caller's
 * own. Taps are reported only when a FlightSelectListener was given, through onItemSelected with
 * the row's current position, so the same adapter serves both a selectable list and a read-only
 * one.
 */
package app.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import java.util.ArrayList;

import bus.FlightItinerary;

import callback.FlightSelectListener;

/**
 * Lists the segments (legs) of one itinerary: airline and flight number, the departure and arrival
 * airports and times, the leg's duration and its baggage allowance.
 */
public class FlightSegmentAdapter extends RecyclerView.Adapter<FlightSegmentAdapter.SegmentViewHolder> {

    private Context context;
    private ArrayList<FlightItinerary> segments;
    FlightSelectListener selectListener;
    private String tripType;

    public FlightSegmentAdapter(Context context, ArrayList<FlightItinerary> segments, FlightSelectListener selectListener, String tripType) {
        this.context = context;
        this.segments = segments;
        this.selectListener = selectListener;
        this.tripType = tripType;
    }

    @Override
    public int getItemCount() {
        return segments.size();
    }

    @Override
    public SegmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SegmentViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.flight_segment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final SegmentViewHolder holder, int position) {
        FlightItinerary segment = segments.get(position);
        // Joined as name, bar, code, dash and number: name "Name", code AB and number 101 give
        // "Name | AB-101".
        holder.airlineText.setText(segment.getAirlineName() + " | " + segment.getAirlineCode() + "-" + segment.getFlightNumber());
        // Airport code then city, for example "DEL Delhi"; the destination line is built the same
        // way.
        holder.originText.setText(segment.getOrigin() + " " + segment.getOriginCity());
        holder.departureText.setText(segment.getDepTime());
        holder.destinationText.setText(segment.getDestination() + " " + segment.getDestinationCity());
        holder.arrivalText.setText(segment.getArrTime());
        holder.durationText.setText(segment.getDuration());
        // Both allowances are shown as given, so values "15 Kg" and "7 Kg" give "Check In : 15 Kg
        // | Cabin : 7 Kg".
        holder.baggageText.setText("Check In : " + segment.getCheckInBaggage() + " | Cabin : " + segment.getCabinBaggage());

        // The review screen passes no listener, so its rows are not clickable.
        if (selectListener != null) {
            // selectListener is fixed at construction, so either every row gets a listener or none
            // does; the position is read at tap time rather than captured at bind.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectListener.onItemSelected(holder.getAdapterPosition());
                }
            });
        }
    }

    public class SegmentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView airlineText;
        TextView originText;
        TextView departureText;
        TextView destinationText;
        TextView arrivalText;
        TextView durationText;
        TextView baggageText;

        public SegmentViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.segment_item);
            airlineText = (TextView) view.findViewById(R.id.segment_airline);
            originText = (TextView) view.findViewById(R.id.segment_origin);
            departureText = (TextView) view.findViewById(R.id.segment_dep_time);
            destinationText = (TextView) view.findViewById(R.id.segment_destination);
            arrivalText = (TextView) view.findViewById(R.id.segment_arr_time);
            durationText = (TextView) view.findViewById(R.id.segment_duration);
            baggageText = (TextView) view.findViewById(R.id.segment_baggage);
        }
    }
}
