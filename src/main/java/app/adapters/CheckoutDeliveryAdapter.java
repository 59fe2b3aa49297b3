/*
 * Binds a list of cart items to checkout rows, one inflated row per item. Each row shows the name,
 * the selected option, brand, model, colour, a formatted price and a product image loaded over the
 * network. The constructor keeps the caller's list by reference and builds a SessionManager and a
 * LocalDatabase from the same context. onBindViewHolder reads the image host from the session's
 * "domain" entry. getProducts hands back that same list, so changes made through it show only
 * after the caller notifies the adapter.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import java.util.ArrayList;
import java.util.List;

import app.cart.CartItem;
import app.cart.LocalDatabase;
import app.cart.PriceFormatter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import callback.BeneficiaryListener;
import prefs.SessionManager;

public class CheckoutDeliveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor always replaces this with its argument, so the adapter and its caller share
     * one list and this initial empty list is not used.
     */
    private List<CartItem> products = new ArrayList<CartItem>();
    private Boolean showPrices = true;
    private Context context;

    SessionManager prefs;
    private LocalDatabase helper;
    BeneficiaryListener listener;
    Typeface lightFont, mediumFont, boldFont;
    Activity activity;

    public List<CartItem> getProducts() {
        return products;
    }

    /**
     * The list reference is stored without copying; passing null makes getItemCount throw a
     * NullPointerException on the first layout.
     */
    public CheckoutDeliveryAdapter(Context context, boolean showPrices, List<CartItem> products,BeneficiaryListener listener,Activity activity) {
        this.context = context;
        this.products = products;
        this.showPrices = showPrices;
        prefs = new SessionManager(context);
        this.helper = new LocalDatabase(context);
        this.listener=listener;
        this.activity=activity;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Ids are plain positions, so an item's id changes whenever items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates CheckoutViewHolder, so this check passes for every
        // row this adapter makes.
        if (holder instanceof CheckoutViewHolder) {
            // The three typefaces are loaded from assets again on each bind and stored in the
            // shared fields, replacing the ones loaded for the previous row.
            lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/light.ttf");
            mediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/medium.ttf");
            boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/nova_bold.ttf");
            final CheckoutViewHolder checkoutViewHolder = (CheckoutViewHolder) holder;
            final CartItem cartItem = products.get(position);
            checkoutViewHolder.productName.setTypeface(mediumFont);
            checkoutViewHolder.offerPrice.setTypeface(mediumFont);
            checkoutViewHolder.brandText.setTypeface(lightFont);
            checkoutViewHolder.modelText.setTypeface(lightFont);
            checkoutViewHolder.colorText.setTypeface(lightFont);
            checkoutViewHolder.productName.setText(cartItem.productName);
            // offerPrice shows the item's selectedSpinner text, while the numeric price goes to
            // actualPrice below.
            checkoutViewHolder.offerPrice.setText(cartItem.selectedSpinner);
            checkoutViewHolder.brandText.setText("Brand :" + cartItem.brand);
            checkoutViewHolder.modelText.setText("Model :" + cartItem.model);
            checkoutViewHolder.colorText.setText("Color :" + cartItem.color);
            // The price text is the rupee sign, a space, then PriceFormatter's output for
            // priceItem.
            checkoutViewHolder.actualPrice.setText("₹ " + PriceFormatter.formatPrice(cartItem.priceItem, context));
            // The image URL is the session's domain followed by /images/products/ and the item's
            // image name, so domain d and image a.jpg give d/images/products/a.jpg. Glide shows a
            // half-size thumbnail first, skips the fade-in and caches both the source and the
            // resized image on disk.
            Glide.with(context)
                    .load(prefs.getString("domain") + "/images/products/" + cartItem.image)
                    .thumbnail(0.5f)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(checkoutViewHolder.productImage);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so the row gets its layout params, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.checkout_delivey_mode_selector_list_item_view,
                viewGroup, false);

        return new CheckoutViewHolder(view);
    }


    /**
     * Looks up the row's child views once per inflated row, so binds do not repeat findViewById
     * calls.
     */
    public class CheckoutViewHolder extends RecyclerView.ViewHolder {
        public TextView productName;
        public TextView offerPrice;
        public TextView actualPrice;
        public TextView removeButton,modelText,brandText,colorText;
        public ImageView productImage;

        public CheckoutViewHolder(View view) {

            super(view);
            productName = view.findViewById(R.id.text_view_my_bag_product_name);
            offerPrice = view.findViewById(R.id.text_view_my_bag_product_offer_price);
            actualPrice = view.findViewById(R.id.text_view_my_bag_product_actual_price);
            removeButton = view.findViewById(R.id.text_view_remove_product);
            modelText = view.findViewById(R.id.productmodel);
            brandText = view.findViewById(R.id.productbrand);
            colorText = view.findViewById(R.id.productcolor);
            productImage = view.findViewById(R.id.image_view_my_bag_product_img);

        }
    }
}
