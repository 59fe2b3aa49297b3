/*
 * Shows a compact summary of cart items at checkout, one row per item. Each row has the product
 * name joined to its selectedSpinner value, and the item's formatted price. The adapter keeps the
 * caller's list by reference, so changes to that list appear only after the caller notifies it.
 * Construction also builds a SessionManager and a LocalDatabase from the given context.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import java.util.ArrayList;
import java.util.List;

import app.cart.CartItem;
import app.cart.LocalDatabase;
import app.cart.PriceFormatter;
import callback.BeneficiaryListener;
import prefs.SessionManager;

public class SelectedDeliveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CartItem> items = new ArrayList<CartItem>();
    private Boolean showPrices = true;
    private Context context;

    SessionManager prefs;
    private LocalDatabase helper;
    BeneficiaryListener listener;
    Typeface lightFont, mediumFont, boldFont;
    Activity activity;

    public SelectedDeliveryAdapter(Context context, boolean showPrices, List<CartItem> items,BeneficiaryListener listener,Activity activity) {
        this.context = context;
        this.items = items;
        this.showPrices = showPrices;
        prefs = new SessionManager(context);
        this.helper = new LocalDatabase(context);
        this.listener=listener;
        this.activity=activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids equal positions, so an item's id changes when items before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only SelectedDeliveryViewHolder is ever created here, so every row passes this check.
        if (holder instanceof SelectedDeliveryViewHolder) {
            // Fonts are read from assets again on each bind; only the light and medium ones are
            // applied to the row.
            lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/light.ttf");
            mediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/medium.ttf");
            boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/nova_bold.ttf");
            final SelectedDeliveryViewHolder selectedDeliveryViewHolder = (SelectedDeliveryViewHolder) holder;
            final CartItem cartItem = items.get(position);
            selectedDeliveryViewHolder.productNameText.setTypeface(mediumFont);
            selectedDeliveryViewHolder.deliveryModeText.setTypeface(lightFont);
            // Name and selectedSpinner are joined by a comma with no space, so Shirt and Large
            // give Shirt,Large.
            selectedDeliveryViewHolder.productNameText.setText(cartItem.productName+","+cartItem.selectedSpinner);
            // deliveryModeText carries the price: the rupee sign, a space, then PriceFormatter's
            // text for priceItem.
            selectedDeliveryViewHolder.deliveryModeText.setText("₹ " + PriceFormatter.formatPrice(cartItem.priceItem, context));

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.checkout_selected_delivery_mode_item_view,
                viewGroup, false);

        return new SelectedDeliveryViewHolder(view);
    }


    /**
     * Keeps the two text views, found once per inflated row.
     */
    public class SelectedDeliveryViewHolder extends RecyclerView.ViewHolder {
        public TextView productNameText;
        public TextView deliveryModeText;

        public SelectedDeliveryViewHolder(View view) {

            super(view);
            productNameText = view.findViewById(R.id.txtProductName);
            deliveryModeText = view.findViewById(R.id.txtSelectedDeliveryMode);



        }
    }
}
