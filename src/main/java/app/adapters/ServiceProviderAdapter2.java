/*
 * Lists providers, each a map with "text" and "imageSrc" keys, and supports searching by text. The
 * Filter keeps entries whose lowercased "text" contains the lowercased query and replaces
 * filteredItems, which binding reads by position. A tap sends the entry's index in the unfiltered
 * items list to ServiceProviderClickListener and stores the tapped filtered position in a static
 * field. Picasso loads the images and its callback shows or hides a progress bar. An empty
 * imageSrc shows a bundled logo instead.
 */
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

import com.talreza.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import prefs.SessionManager;
import com.androidquery.AQuery;

public class ServiceProviderAdapter2 extends RecyclerView.Adapter<ServiceProviderAdapter2.ServiceProviderViewHolder> implements Filterable {
    Context context;
    AQuery prefs;
    ArrayList<HashMap<String, String>> items;
    /**
     * The field is static and shared by all instances. It holds the filtered-list position of the
     * last tap, not the items index that the listener receives.
     */
    public static int selectedPosition = -1;
    ArrayList<HashMap<String, String>> filteredItems;
    ServiceProviderClickListener listener;

    public ServiceProviderAdapter2(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
        // This is the same list object as items, so before any search both fields show identical
        // contents.
        filteredItems = items;
        prefs = new AQuery(context);
    }

    public void setListener(ServiceProviderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return new ServiceProviderFilter();
    }

    public interface ServiceProviderClickListener {
        public void onProviderSelected(int pos) throws IOException;
    }

    public static class ServiceProviderViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final RelativeLayout parentPanel;
        public final View itemView;
        public final ImageView imageView;
        ProgressBar progressBar;

        public ServiceProviderViewHolder(View view) {
            super(view);
            itemView = view;
            nameView = (TextView) view.findViewById(R.id.provider_name);
            imageView = (ImageView) view.findViewById(R.id.img_provider);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            parentPanel = (RelativeLayout) view.findViewById(R.id.parentpanel);
        }
    }

    class ServiceProviderFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<HashMap<String, String>> filterList = new ArrayList<>();
            // If items has been set to null, it is rebuilt from filteredItems so that filtering
            // still has a source list.
            if (items == null) {
                items = new ArrayList<>(filteredItems);
            }
            // A null or empty query publishes the full list, so clearing the search brings every
            // entry back.
            if (constraint == null || constraint.length() == 0) {
                results.count = items.size();
                results.values = items;
            } else {
                // Both the query and the entry text are lowercased, so "PRO" matches "Provider
                // One". An entry without a "text" key throws NullPointerException in the loop
                // below.
                constraint = constraint.toString().toLowerCase();
                for (int i = 0; i < items.size(); i++) {
                    String data = items.get(i).get("text");
                    if (data.toLowerCase().contains(constraint.toString())) {
                        filterList.add(items.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // After a search filteredItems can be shorter than items, and binding reads
            // filteredItems by position, so the rows shown are the matching entries.
            filteredItems = (ArrayList<HashMap<String, String>>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the name color from the stored "fontcolor" string. An exact "#ffffff" is drawn black, a
     * null or empty value leaves the current color, and a parse failure is caught and printed.
     */
    void applyFontColor(ServiceProviderViewHolder viewHolder) {
        try {
            SessionManager sessionManager = new SessionManager(context);
            String fontColor = sessionManager.getString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    viewHolder.nameView.setTextColor(Color.parseColor("#000000"));
                } else {
                    viewHolder.nameView.setTextColor(Color.parseColor(fontColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(ServiceProviderViewHolder holder, int pos) {
        // indexOf below compares maps with equals(). Two entries with the same contents both
        // resolve to the index of the first one.
        HashMap<String, String> ed = filteredItems.get(pos);
        // The listener indexes the full list, so a tap passes the entry's place in items.
        final int listPos = items.indexOf(ed);
        holder.nameView.setText(ed.get("text"));

        String operatorName = ed.get("text");
        String imageName = ed.get("imageSrc");
        // A missing imageSrc key throws NullPointerException here. An empty value shows the
        // bundled logo and does not touch the progress bar.
        if (ed.get("imageSrc").equals("")){
            holder.imageView.setImageResource(R.drawable.ic_logo_p_white);
        }else {
            // Picasso loads asynchronously and calls back on the main thread. onSuccess hides the
            // progress bar, and onError makes it visible.
            Picasso.get().load(ed.get("imageSrc")).into(holder.imageView, new Callback() {
                @Override
                public void onError(Exception ex) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }
            });
        }
        applyFontColor(holder);

        /**Set Click listener */
        holder.parentPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceProviderAdapter2.selectedPosition = holder.getAdapterPosition();
                // Redraws every row, which rebinds each row and sets new listeners with fresh
                // listPos values.
                notifyDataSetChanged();
                if (listener != null) {
                    try {
                        // listPos was computed at bind time, so it matches items as they were when
                        // this row was last bound.
                        listener.onProviderSelected(listPos);
                    } catch (IOException i) {
                        i.printStackTrace();
                    }
                }
            }
        });
        // The whole row gets the same handler, so taps outside parentPanel also select the entry.
        // A tap inside parentPanel is handled by that view's own listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceProviderAdapter2.selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (listener != null) {
                    try {
                        listener.onProviderSelected(listPos);
                    } catch (IOException i) {
                        i.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public ServiceProviderAdapter2.ServiceProviderViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serviceprovider, parent, false);
        return new ServiceProviderAdapter2.ServiceProviderViewHolder(view);
    }


}
