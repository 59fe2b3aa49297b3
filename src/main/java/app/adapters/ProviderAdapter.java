package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import models.ServiceProvider;
import prefs.SessionManager;

import com.talreza.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Adapter for displaying service providers with filtering capability.
 */
public class ProviderAdapter extends RecyclerView.Adapter
        < ProviderAdapter .ProviderViewHolder > implements Filterable {
    /**
     * This field is static, so every ProviderAdapter instance shares one selected position. A
     * value of -1 means nothing is selected.
     */
    public static int selectedPosition = -1;
    Context context;
    ArrayList<ServiceProvider> allProviders;          // Complete list of providers
    ArrayList<ServiceProvider> displayedProviders;    // Filtered list currently displayed

    AQuery imageHelper;


    // ========================================
// Click Listener Interface
// ========================================
    public interface ProviderClickListener {
        /**
         * Called when a provider item is clicked.
         * @param position The position of the clicked provider
         */
        void onItemClick(int position) throws IOException;
    }

    // Listener for click events
    ProviderClickListener clickListener;


    // ========================================
    // Constructor
    // ========================================

    /**
     * Constructor for ProviderAdapter.
     *
     * @param context Context
     * @param providers List of all available service providers
     */
    public ProviderAdapter(Context context, ArrayList<ServiceProvider> providers) {
        this.context = context;
        // Both fields start as the same list object. The filter replaces only displayedProviders.
        this.allProviders = providers;
        this.displayedProviders = providers;
        this.imageHelper = new AQuery(context);
    }

    // ========================================
    // Click Listener Methods
    // ========================================

    /**
     * Sets the click listener for provider items.
     *
     * @param listener The listener to notify on item clicks
     */
    public void setClickListener(ProviderClickListener listener) {
        this.clickListener = listener;
    }


    // ========================================
    // RecyclerView Overrides
    // ========================================

    @Override
    public int getItemCount() {
        return displayedProviders.size();
    }

    @Override
    public Filter getFilter() {
        return new ProviderFilter();
    }



    /**
     * White is mapped to black so the provider name stays readable. An empty value keeps the
     * layout color, and a bad value is caught.
     */
    void applyFontColor(ProviderViewHolder holder) {
        try {
            SessionManager sessionManager = new SessionManager(context);
            String fontColor = sessionManager.getString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    holder.providerName.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.providerName.setTextColor(Color.parseColor(fontColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBindViewHolder(ProviderViewHolder holder, final int position) {
        // Binding reads displayedProviders, the same list that getItemCount counts.
        ServiceProvider currentProvider = displayedProviders.get(position);
        // Callers index their own full list, so a tap passes the provider's place in allProviders.
        final int listPosition = allProviders.indexOf(currentProvider);

        // Set provider name
        holder.providerName.setText(currentProvider.getOperatorName());
        String code = currentProvider.getOperatorName();
        String categoryCode = currentProvider.getId();
        // Load and set provider image
        if (currentProvider.getImageUrl().equals("")) {
            holder.logoImage.setImageResource(R.drawable.ic_logo_p_white);
        } else {
            Picasso.get().load(currentProvider.getImageUrl()).into(holder.logoImage, new Callback() {
                @Override
                public void onError(Exception e) {
                    // The progress bar is shown on a load error and hidden on success.
                    holder.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }
            });
            currentProvider.getImageUrl().toString();
        }


        holder.parentPanel.setOnClickListener(view -> {
            // The adapter position is read when the tap happens, and the whole list is redrawn so
            // the selection state updates.
            selectedPosition = holder.getAdapterPosition();
            notifyDataSetChanged();
            if (clickListener != null) {
                try {
                    // The listener receives the full-list position from bind time, which can
                    // differ from selectedPosition after items move.
                    clickListener.onItemClick(listPosition);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Both the root view and the inner panel respond, so a tap anywhere on the item selects
        // it.
        holder.rootView.setOnClickListener(view -> {
            selectedPosition = holder.getAdapterPosition();;
            notifyDataSetChanged();
            if (clickListener != null) {
                try {
                    clickListener.onItemClick(listPosition);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Apply theme color
        applyFontColor(holder);
    }

    @Override
    public ProviderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.serviceprovider, parent, false);
        return new ProviderViewHolder(view);
    }

    // ========================================
    // ViewHolder Class
    // ========================================

    /**
     * ViewHolder for provider items.
     * Holds references to UI components.
     */
    public class ProviderViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView providerName;
        public final ImageView logoImage;
        ProgressBar progressBar;
        public final RelativeLayout parentPanel;

        /**
         * Constructor for ProviderViewHolder.
         *
         * @param view The root view of the item layout
         */
        public ProviderViewHolder(View view) {
            super(view);

            rootView = view;
            providerName = view.findViewById(R.id.provider_name);
            logoImage = view.findViewById(R.id.img_provider);
            progressBar = view.findViewById(R.id.progress);
            parentPanel = view.findViewById(R.id.parentpanel);
        }
    }

    // ========================================
    // Filter Class
    // ========================================

    /**
     * Custom filter for searching providers by name.
     */
    class ProviderFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults outcome = new FilterResults();
            ArrayList<ServiceProvider> results = new ArrayList<>();

            // Save original list if not already saved
            if (allProviders == null) {
                allProviders = new ArrayList<>(displayedProviders);
            }

            // If no search text, show all providers
            if (constraint == null || constraint.length() == 0) {
                outcome.count = allProviders.size();
                outcome.values = allProviders;
            } else {
                // Filter providers whose name contains the search text (case-insensitive)
                String filterPattern = constraint.toString().toLowerCase();

                for (int i = 0; i < allProviders.size(); i++) {
                    // Match is a case-insensitive substring of the name, for example "air" matches
                    // "Airtel".
                    if (allProviders.get(i).getOperatorName().toLowerCase().contains(filterPattern.toString())) {
                        results.add(allProviders.get(i));
                    }
                }

                outcome.count = results.size();
                outcome.values = results;
            }

            return outcome;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            displayedProviders = (ArrayList<ServiceProvider>) results.values;
            notifyDataSetChanged();
        }
    }
}
