/*
 * Binds each BusTrip of a search result to a bus_list_item row showing operator, bus type,
 * departure and arrival times, duration, fare and free seats. The adapter holds the caller's own
 * list rather than a copy, so a change to that list shows only after the caller notifies the
 * adapter. A tap hands the row's current position to the FlightSelectListener, the same callback
 * the flight lists use.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import java.util.ArrayList;

import callback.FlightSelectListener;

import footerBar.BusTrip;

/**
 * Lists the buses of a search result and reports the tapped row's position to the listing screen,
 * which reads the trip from the list it handed in.
 */
public class BusAdapter extends RecyclerView.Adapter<BusAdapter.BusViewHolder> {

    private Context context;
    private ArrayList<BusTrip> trips;
    /**
     * Called on every tap and never checked here, so it must be non-null whenever rows can be
     * tapped.
     */
    FlightSelectListener selectListener;

    public BusAdapter(Context context, ArrayList<BusTrip> trips, FlightSelectListener selectListener) {
        this.context = context;
        this.trips = trips;
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    @Override
    public BusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BusViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bus_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final BusViewHolder holder, int position) {
        // Every view of the row is rewritten on each bind because holders are recycled between
        // trips.
        BusTrip trip = trips.get(position);
        holder.travelsText.setText(trip.getTravels());
        holder.busTypeText.setText(trip.getBusType());
        holder.departureText.setText(trip.getDepartureTime());
        holder.arrivalText.setText(trip.getArrivalTime());
        holder.durationText.setText(trip.getDuration());
        // The fare gets the rupee sign and a space in front, so a fare of 450 shows as "₹ 450";
        // the seat count gets " Seats" after it, so 12 shows as "12 Seats".
        holder.fareText.setText("\u20B9 " + trip.getFare());
        holder.seatsText.setText(trip.getAvailableSeats() + " Seats");

        // A new listener replaces the previous one on each bind; it reads getAdapterPosition at
        // tap time, so the index matches the row's current place in trips even after items move.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen indexes its own list by this position; a bus row carries no flight.
                selectListener.onFlightSelected(holder.getAdapterPosition(), null);
            }
        });
    }

    public class BusViewHolder extends RecyclerView.ViewHolder {
        TextView travelsText;
        TextView busTypeText;
        TextView departureText;
        TextView arrivalText;
        TextView durationText;
        TextView fareText;
        TextView seatsText;
        LinearLayout itemLayout;

        public BusViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.bus_list_item);
            travelsText = (TextView) view.findViewById(R.id.travels);
            busTypeText = (TextView) view.findViewById(R.id.bus_type);
            departureText = (TextView) view.findViewById(R.id.departure_time);
            arrivalText = (TextView) view.findViewById(R.id.arrival_time);
            durationText = (TextView) view.findViewById(R.id.duration);
            fareText = (TextView) view.findViewById(R.id.fare);
            seatsText = (TextView) view.findViewById(R.id.available_seats);
        }
    }
}
