/*
 * Shows a card for each service provider with its name and a logo loaded by Picasso, and reports a
 * tapped card to two listeners. The optional ProviderClickListener, set through
 * setProviderClickListener, gets the row position first. Then the ProviderSelectListener given to
 * the constructor gets the provider's op code, name, service type, account regex, account
 * placeholder and image.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.Views.FontTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import callback.ProviderSelectListener;
import app.menu.EightBag;

public class ServiceProviderAdapter extends RecyclerView.Adapter<ServiceProviderAdapter.ProviderHolder> {
    ArrayList<EightBag> items = new ArrayList<>();
    /**
     * Receives the selection on every tap and is not null-checked, so the constructor must be
     * given one.
     */
    ProviderSelectListener selectionHandler;
    Context context;
    /**
     * Optional; stays null until setProviderClickListener is called, and taps skip it while null.
     */
    ProviderClickListener listener;

    public ServiceProviderAdapter(Context context, ArrayList<EightBag> items, ProviderSelectListener providerSelectionHandler) {
        this.context = context;
        this.items = items;

        this.selectionHandler = providerSelectionHandler;
    }



    public class ProviderHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        CardView cardView;
        FontTextView nameText;
        ImageView logoImage;
        public ProviderHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progress);
            cardView = v.findViewById(R.id.card_view);
            nameText = v.findViewById(R.id.provider_name);
            logoImage = v.findViewById(R.id.img_provider);
        }
    }

    @Override
    public ProviderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serviceprovider, parent, false);
        return new ProviderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProviderHolder holder, final int position) {
        holder.nameText.setText(items.get(position).getProviderName());

        // onSuccess hides the progress bar once the logo is loaded, while onError makes it
        // visible.
        Picasso.get().load(items.get(position).getImage()).into(holder.logoImage, new Callback() {
            @Override
            public void onError(Exception e) {
                holder.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess() {
                holder.progressBar.setVisibility(View.GONE);
            }
        });
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    try {
                        // An IOException from the optional listener is logged and does not stop
                        // the selection callback below.
                        listener.onItemClick(position);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // All six values come from the item at the position this listener captured at bind
                // time.
                selectionHandler.onProviderSelected(items.get(position).getOpCode(), items.get(position).getProviderName()
                        , items.get(position).getServiceType(), items.get(position).getAccountRegex(), items.get(position).getAccountPlaceholder()
                        , items.get(position).getImage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    public void setProviderClickListener(ProviderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Declares IOException so implementations may do I/O; the adapter catches and logs it.
     */
    public interface ProviderClickListener {
        void onItemClick(int position) throws IOException;
    }

}
