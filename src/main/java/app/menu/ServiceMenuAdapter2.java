/*
 * Each bind replaces the row's grid layout and adapter with new ones built from that category's
 * items. It passes this adapter's context and listener, so every row's grid shares the same
 * listener. The colour of the name comes from a value saved in the session and is read again on
 * each bind.
 */
package app.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import java.util.ArrayList;

import callback.BranchSelectListener;
import prefs.SessionManager;

/**
 * Dashboard list of service categories, one row per parent of the "dashboard" sidebar. Each row
 * shows the category name over a grid of its tiles, run by a ServiceMenuAdapter that opens the
 * tapped service.
 */
public class ServiceMenuAdapter2 extends RecyclerView.Adapter<ServiceMenuAdapter2.CategoryViewHolder> {

    /**
     * The list is held by reference, not copied, so changes to it show only after a notify call.
     */
    ArrayList<ListHolder> categories;
    Context context;
    BranchSelectListener itemListener;

    /**
     * The context must be an Activity, because each row's ServiceMenuAdapter casts it.
     */
    public ServiceMenuAdapter2(ArrayList<ListHolder> categories, Context context, BranchSelectListener listener) {
        this.categories = categories;
        this.context = context;
        this.itemListener = listener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.servicemenu_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        ListHolder category = categories.get(position);
        holder.categoryNameView.setText(category.getName());
        // A new four-column GridLayoutManager and a new adapter replace whatever a recycled row
        // had from its previous category.
        holder.serviceListView.setLayoutManager(new GridLayoutManager(context, 4));
        // Nested scrolling is turned off so that the inner grid does not scroll on its own inside
        // the outer list.
        holder.serviceListView.setNestedScrollingEnabled(false);
        holder.serviceListView.setAdapter(new ServiceMenuAdapter(context, category.getItems(), itemListener));
        applyFontColor(holder);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * The saved font colour is used for the category name; white is shown as black, as on the
     * tiles.
     */
    void applyFontColor(CategoryViewHolder holder) {
        try {
            String fontcolor = new SessionManager(context).getString("fontcolor");
            // A null or empty value leaves the text colour as the layout set it.
            if (fontcolor != null && fontcolor.length() > 0) {
                // The match is exact and case-sensitive. Any other value, such as "#1a73e8", goes
                // to parseColor unchanged.
                if (fontcolor.equals("#ffffff")) {
                    holder.categoryNameView.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.categoryNameView.setTextColor(Color.parseColor(fontcolor));
                }
            }
        } catch (Exception e) {
            // Color.parseColor throws IllegalArgumentException on text it cannot read. That
            // exception lands here and leaves the colour unchanged.
            e.printStackTrace();
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView categoryNameView;
        public final RecyclerView serviceListView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.categoryNameView = itemView.findViewById(R.id.category_name);
            this.serviceListView = itemView.findViewById(R.id.category_services);
        }
    }
}
