/*
 * Shows LargeBag providers as cards, each with its name from getSlot12 and a logo that Picasso
 * loads from getImageUrl. Tapping a card first notifies the optional OnProviderClickListener with
 * the position, then calls the ItemSelectListener given to the constructor with getSlot10,
 * getSlot12, the image URL and an empty string. The position listener is attached after
 * construction through setOnItemClickListener. The constructor's callback is called without a null
 * check.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import java.io.IOException;
import java.util.ArrayList;

import app.menu.LargeBag;
import callback.ItemSelectListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ServiceProviderAdapter3 extends RecyclerView.Adapter<ServiceProviderAdapter3.ProviderViewHolder> {
    Context context;
    /**
     * Stays null until setOnItemClickListener is called.
     */
    OnProviderClickListener clickListener;
    ArrayList<LargeBag> providers = new ArrayList<>();
    ItemSelectListener callback;

    public ServiceProviderAdapter3(Context context, ArrayList<LargeBag> items, ItemSelectListener listener) {
        this.context = context;
        this.callback = listener;
        this.providers = items;
    }

    @Override
    public int getItemCount() {
        return providers.size();
    }

    @Override
    public void onBindViewHolder(final ProviderViewHolder holder, final int position) {
        holder.providerName.setText(providers.get(position).getSlot12());
        // Picasso loads the image asynchronously, and the callbacks below toggle the progress bar
        // once the load finishes or fails.
        Picasso.get()
                .load(providers.get(position).getImageUrl())
                .into(holder.logo, new Callback() {
                    @Override
                    public void onError(Exception e) {
                        // A failed load makes the progress bar visible and a successful load hides
                        // it. Until one of these runs, a recycled holder keeps the visibility left
                        // by its previous row.
                        holder.progress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess() {

                        holder.progress.setVisibility(View.GONE);
                    }
                });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // onItemClick declares IOException; catching and printing it here lets the
                    // callback below still run.
                    try {
                        clickListener.onItemClick(position);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Runs whether or not a position listener is set; the fourth argument is always an
                // empty string.
                callback.onItemSelected(providers.get(position).getSlot10(), providers.get(position).getSlot12(), providers.get(position).getImageUrl(), "");
            }
        });
    }

    @Override
    public ProviderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProviderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.serviceprovider, parent, false));
    }

    public void setOnItemClickListener(OnProviderClickListener listener) {
        clickListener = listener;
    }

    /**
     * Implementations may throw IOException; the card click handler catches and prints it.
     */
    public interface OnProviderClickListener {
        void onItemClick(int pos) throws IOException;

    }

    public class ProviderViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView providerName;
        ImageView logo;
        ProgressBar progress;
        RelativeLayout parentPanel;
        CardView cardView;
        public ProviderViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            providerName = (TextView) view.findViewById(R.id.provider_name);
            logo = view.findViewById(R.id.img_provider);
            progress= view.findViewById(R.id.progress);
            parentPanel=(RelativeLayout) view.findViewById(R.id.parentpanel);
            cardView= view.findViewById(R.id.card_view);
        }
    }
}
