/*
 * Shows service providers as clickable cards, each with a name and a logo loaded by Picasso. A tap
 * first notifies the optional ProviderClickListener set through setClickListener. It then passes
 * the provider's id, name, image URL, type and details to the ItemSelectListener given at
 * construction.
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
import com.squareup.picasso.Picasso;

import com.squareup.picasso.Callback;
import java.io.IOException;
import java.util.ArrayList;

import callback.ItemSelectListener;
import app.menu.LargeBag;

public class ServiceProviderAdapter4 extends RecyclerView.Adapter<ServiceProviderAdapter4.ProviderHolder> {

    Context context;
    ArrayList<LargeBag> providers = new ArrayList<>();
    ItemSelectListener callback;
    ProviderClickListener clickListener;

    public ServiceProviderAdapter4(Context context, ArrayList<LargeBag> array, ItemSelectListener callback) {
        this.context = context;
        this.callback  =callback;
                providers = array;
    }

    @Override
    public ProviderHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View mView = inflater.inflate(R.layout.serviceprovider, parent, false);

        return new ProviderHolder(mView);

    }

    @Override
    public void onBindViewHolder(final ProviderHolder holder, final int position) {
        holder.providerNameText.setText(providers.get(position).getProviderName());

        // The progress bar is shown when the logo fails to load and hidden when it succeeds.
        // Before either callback runs, its state comes from the layout or from the last item the
        // recycled row showed.
        Picasso.get().load(providers.get(position).getImageUrl()).into(holder.providerImage, new Callback() {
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
                // position is captured when the row is bound, so a click reads whatever item sits
                // at that index in providers at click time. An IOException from the optional
                // listener is printed and does not stop the callback below.
                if (clickListener != null) try {
                    clickListener.onProviderSelected(position);
                }catch (IOException e) {
                        e.printStackTrace();
                    }
                callback.onOperatorSelected(providers.get(position).getProviderId(),providers.get(position).getProviderName(),providers.get(position).getImageUrl(),providers.get(position).getProviderType(),providers.get(position).getDetails());
            }
        });
    }

    @Override
    public int getItemCount() {
        return providers.size();
    }

    /**
     * Lets a caller react to a tap by index before the main callback runs. It may throw
     * IOException, which the click handler catches.
     */
    public interface ProviderClickListener {
        void onProviderSelected(int position) throws IOException;
    }

    /**
     * Can be set or replaced at any time, even after rows are bound, because the click handler
     * reads the field when tapped; setting null turns it off.
     */
    public void setClickListener(ProviderClickListener listener) {
        this.clickListener = listener;
    }


    public class ProviderHolder extends RecyclerView.ViewHolder {

        TextView providerNameText;
        ImageView providerImage;
        View rootView;
        ProgressBar progressBar;
        RelativeLayout parentPanel;
        CardView cardView;

        public ProviderHolder(View itemView) {

            super(itemView);
            rootView = itemView;
            providerNameText = (TextView) rootView.findViewById(R.id.provider_name);
            providerImage= (ImageView) rootView.findViewById(R.id.img_provider);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
            parentPanel= (RelativeLayout) rootView.findViewById(R.id.parentpanel);
            cardView = (CardView)rootView.findViewById(R.id.card_view);
        }
    }
}
