/*
 * Shows a strip of selectable SeriesBag entries, each with a title and an icon whose circular
 * background marks the selected row. selectedIndex starts from the constructor and changes on each
 * tap. A tap also writes the static selectedPosition, redraws every row and passes the bound
 * position to the registered ItemSelectListener. Icons load through Glide unless the entry's URL
 * is empty, in which case a bundled logo is shown. The Filter ignores its constraint and publishes
 * the whole items list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import java.io.IOException;
import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import app.menu.SeriesBag;
import prefs.SessionManager;
import com.androidquery.AQuery;

public class RechargeHeaderAdapter extends RecyclerView.Adapter<RechargeHeaderAdapter.RechargeHeaderViewHolder> implements Filterable {
    Context context;
    /**
     * This is the row drawn with the selected background. -1, or any other value outside the list,
     * leaves every row unselected.
     */
    int selectedIndex;
    AQuery prefs;
    ArrayList<SeriesBag> items;
    /**
     * The field is static, so every instance shares the last tapped position, and the value
     * remains when a new adapter is built.
     */
    public static int selectedPosition = -1;
    ArrayList<SeriesBag> filteredItems;
    ItemSelectListener listener;

    public RechargeHeaderAdapter(Context context, ArrayList<SeriesBag> items, int selectedIndex) {
        this.context = context;
        this.items = items;
        // filteredItems starts as the same list object as items, not a copy, so both hold the same
        // contents until publishResults replaces filteredItems.
        filteredItems = items;
        prefs = new AQuery(context);
        this.selectedIndex = selectedIndex;
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return new RechargeHeaderFilter();
    }

    class RechargeHeaderFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<SeriesBag> filterList = new ArrayList<SeriesBag>();
            // If items has been set to null, it is rebuilt as a copy of filteredItems. The
            // constraint is never read, so every filter pass returns items whole.
            if (items == null) {
                items = new ArrayList<SeriesBag>(filteredItems);
            }
            results.count = items.size();
            results.values = items;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the main thread after performFiltering. It installs the
            // published list and redraws every row.
            filteredItems = (ArrayList<SeriesBag>) results.values;
            notifyDataSetChanged();
        }
    }

    public interface ItemSelectListener {
        /**
         * Called when a row is tapped, with that row's bound position. The adapter catches and
         * prints any IOException the listener throws.
         */
        public void onItemSelected(int pos) throws IOException;
    }

    public class RechargeHeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView serviceNameView;
        public final ImageView serviceIconView;
        public final RelativeLayout headerView;

        public RechargeHeaderViewHolder(View view) {
            super(view);
            serviceNameView = (TextView) view.findViewById(R.id.service_name);
            serviceIconView = (ImageView) view.findViewById(R.id.service_icon);
            headerView = (RelativeLayout) view.findViewById(R.id.providerheader);
        }
    }

    /**
     * The stored color is applied as is, including "#ffffff". A null or empty value leaves the
     * color alone, and a string that Color.parseColor rejects is caught and printed.
     */
    void applyFontColor(RechargeHeaderViewHolder viewHolder) {
        try {
            SessionManager sessionManager = new SessionManager(context);
            String fontColor = sessionManager.getString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                viewHolder.serviceNameView.setTextColor(Color.parseColor(fontColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RechargeHeaderViewHolder holder, int pos) {
        SeriesBag sb = items.get(pos);
        // The matching row gets the selected drawable and every other row the unselected one.
        if (selectedIndex == pos) {
            holder.serviceIconView.setBackgroundResource(R.drawable.circle_seleted_item);
        } else {
            holder.serviceIconView.setBackgroundResource(R.drawable.circle_unseleted_item);
        }
        holder.serviceNameView.setText(sb.getTitle());
        // getUrl() chooses the branch, but getIcon() is the value Glide loads.
        if (sb.getUrl().equals("")) {
            holder.serviceIconView.setImageResource(R.drawable.ic_logo_p_white);
        } else {
        // thumbnail(0.5f) shows a half-size load first, and crossFade animates the change to the
        // full image. DiskCacheStrategy.ALL stores both the source image and the resized image on
        // disk.
        Glide.with(context).load(sb.getIcon()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.serviceIconView);
        }
        holder.headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition() returns the row's position at the moment of the tap, which
                // can differ from pos if rows moved after binding. The listener below still
                // receives the captured pos.
                RechargeHeaderAdapter.selectedPosition = holder.getAdapterPosition();
                selectedIndex = RechargeHeaderAdapter.selectedPosition;
                // Rebinding every row removes the highlight from the old selection and adds it to
                // the tapped row.
                notifyDataSetChanged();
                if (listener != null) {
                    try {
                        listener.onItemSelected(pos);
                    } catch (IOException i) {
                        i.printStackTrace();
                    }
                }
            }
        });
        applyFontColor(holder);
    }

    @Override
    public RechargeHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rechargeheaderitem, parent, false);
        return new RechargeHeaderViewHolder(view);
    }
}
