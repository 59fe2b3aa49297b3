/*
 * Binds each BusItem to a passenger_list_item row with name, age, sex and a checkbox labelled with
 * the seat name. Ticked rows are remembered by adapter position in checkedPositions, which
 * outlives the row views, so a box scrolled away and back shows its last state. Each change calls
 * onSelected or onDeselected on the SelectionCallback with the position, seat name and new state.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import java.util.ArrayList;
import java.util.HashSet;

import callback.SelectionCallback;

import models.BusItem;

/**
 * Lists the passengers of a booked bus ticket, one row per seat; ticking or unticking a seat is
 * reported to the ticket screen with the seat name.
 */
public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {

    private Context context;
    private ArrayList<BusItem> passengers;
    SelectionCallback selectionCallback;
    /**
     * Holds positions, not passengers, so after the passenger list is reordered the ticks stay
     * with the old positions; adding a position twice leaves one entry.
     */
    private HashSet<Integer> checkedPositions = new HashSet<>();

    public PassengerAdapter(Context context, ArrayList<BusItem> passengers, SelectionCallback selectionCallback) {
        this.context = context;
        this.passengers = passengers;
        this.selectionCallback = selectionCallback;
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    @Override
    public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PassengerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.passenger_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final PassengerViewHolder holder, int position) {
        final BusItem passenger = passengers.get(position);
        holder.nameText.setText(passenger.getPassengerName());
        holder.ageText.setText(passenger.getAge());
        holder.sexText.setText(passenger.getSex());
        // The listener is removed before the box is reset, so a recycled row reports nothing.
        holder.seatCheck.setOnCheckedChangeListener(null);
        // Restores the tick from the set: a row at position 2 is checked only if 2 was added by an
        // earlier tick and not removed since.
        holder.seatCheck.setChecked(checkedPositions.contains(position));
        holder.seatCheck.setText(passenger.getSeatName());
        // getAdapterPosition is read when the box changes, so the stored and reported index is the
        // row's current one rather than the bind-time position.
        holder.seatCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The third callback argument repeats the new state: true on select, false on
                // deselect.
                if (isChecked) {
                    checkedPositions.add(holder.getAdapterPosition());
                    selectionCallback.onSelected(holder.getAdapterPosition(), passenger.getSeatName(), true);
                } else {
                    checkedPositions.remove(holder.getAdapterPosition());
                    selectionCallback.onDeselected(holder.getAdapterPosition(), passenger.getSeatName(), false);
                }
            }
        });
    }

    public class PassengerViewHolder extends RecyclerView.ViewHolder {
        CheckBox seatCheck;
        TextView nameText;
        TextView ageText;
        TextView sexText;

        public PassengerViewHolder(View view) {
            super(view);
            seatCheck = (CheckBox) view.findViewById(R.id.seat_check);
            nameText = (TextView) view.findViewById(R.id.passenger_name);
            ageText = (TextView) view.findViewById(R.id.passenger_age);
            sexText = (TextView) view.findViewById(R.id.passenger_sex);
        }
    }
}
