/*
 * Shows saved addresses as selectable rows and reports which one the user picks. onBindViewHolder
 * fills each row from the Address at that position and draws the checked background only on the
 * row matching selectedPosition. A tap stores that row's position, rebinds every row so only it
 * looks checked, then passes its Address to the listener. The constructor keeps the caller's list
 * by reference, so later changes to that list show after the next rebind.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import java.util.ArrayList;

import app.cart.Address;
import callback.AddressSelectionListener;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
    ArrayList<Address> addresses = new ArrayList<Address>();
    Context context;
    /**
     * -1 means nothing is selected, so every row starts with the unchecked background.
     */
    private int selectedPosition = -1;
    AddressSelectionListener listener;


    public AddressAdapter(Context context, ArrayList<Address> addresses, AddressSelectionListener listener){
        this.context = context;
        this.addresses = addresses;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public void onBindViewHolder(final AddressViewHolder holder, int position) {
        // These typefaces are loaded from assets again on every bind, not once per adapter.
        Typeface lfont = Typeface.createFromAsset(context.getAssets(), "fonts/light.ttf");
        Typeface regular = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
        Typeface bold = Typeface.createFromAsset(context.getAssets(), "fonts/nova_bold.ttf");
        Typeface medium = Typeface.createFromAsset(context.getAssets(), "fonts/medium.ttf");
        final Address address = addresses.get(position);
        // Selection is shown only through the background drawable; the checkbox's own checked
        // state is never set here.
        if (selectedPosition == position) {
            holder.checkBox.setBackgroundResource(R.drawable.ic_checkbox_checked);
        }
        else {
            holder.checkBox.setBackgroundResource(R.drawable.ic_checkboxnothing);
        }

        holder.typeText.setTypeface(medium);
        holder.fullAddressText.setTypeface(lfont);

        if("Home".equalsIgnoreCase(address.addressType))
        {
            holder.typeText.setText(address.addressType);
 String addr = "";
            addr += address.firstName + " " + address.lastName + ", ";
            addr += address.address + ", ";
            addr += address.city + ", ";
            addr += "";
            addr += "";
            addr += "\n" + address.contactNumber;
            holder.fullAddressText.setText(addr);

        }
        // This block runs for every address type, so its text is what the row finally shows. For
        // first name A, last name B, address 1 Main St, city X and number 999, the text is "A B, 1
        // Main St, X, ," with 999 on a second line.
        holder.typeText.setText(address.addressType);
        String addr = "";
        addr += address.firstName + " " + address.lastName + ", ";
        addr += address.address + ", ";
        addr += address.city + ", ";
        addr += "";
        addr += ",";
        addr += "\n" + address.contactNumber;
        holder.fullAddressText.setText(addr);

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time, not the bind-time position,
                // because rows may have moved since binding. notifyDataSetChanged then rebinds all
                // rows, so the previously chosen row loses its checked drawable.
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                listener.onAddressSelected(address);
            }
        });
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_address_list_item_view, parent, false));
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {
        AppCompatCheckBox checkBox;
        AppCompatTextView typeText, fullAddressText;
        LinearLayout parentLayout;

        public AddressViewHolder(View rowView){
            super(rowView);

            checkBox = (AppCompatCheckBox)rowView.findViewById(R.id.check_box_address);
            typeText = (AppCompatTextView) rowView.findViewById(R.id.text_view_address_type);
            fullAddressText = (AppCompatTextView) rowView.findViewById(R.id.text_view_full_address);
            parentLayout = (LinearLayout) rowView.findViewById(R.id.addressparentlayout);
        }
    }
}
