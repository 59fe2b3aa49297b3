/*
 * Feeds a RecyclerView with product rows, binding each Product's image, subtitle, brand, rating
 * stars, a price line and one chip per sub-item showing its pack size and price. Two lists are
 * kept: allProducts is the full backing list and displayedProducts is what the RecyclerView counts
 * and binds, and they are the same object until getFilter publishes a filtered list. Paging runs
 * through a scroll listener installed at construction: reaching the last row while not loading
 * calls the LoadMoreListener with a page number. The caller then brackets the fetch with
 * addLoadingItem and removeLoadingItem, which append and strip null placeholder entries. Taps on a
 * row go to the ItemClickListener with the product and its sub-item labels.
 */
package com.talreza.accessories;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.wefika.flowlayout.FlowLayout;

import app.cart.LocalDatabase;
import app.cart.Product;

import prefs.SessionManager;

import callback.BeneficiaryListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    private Context context;

    BeneficiaryListener beneficiaryListener;
    /**
     * getItemViewType returns 1 for a real product and 0 for a null placeholder;
     * onCreateViewHolder ignores the type and inflates the same layout for both.
     */
    private final int itemViewType = 1;
    private final int loadingViewType = 0;

    /**
     * Set true when a page is requested or a placeholder is added, and cleared only by
     * removeLoadingItem; while true, scroll events request no further pages.
     */
    private boolean loading;

    private ProductAdapter.ItemClickListener itemClickListener;
    private ProductAdapter.LoadMoreListener loadMoreListener;

    List<Product> subItems;

    private boolean inCart;

    private LocalDatabase database;

    /**
     * allProducts and displayedProducts start as the constructor's list, so appending or removing
     * here changes the row count directly until a non-empty filter swaps displayedProducts for a
     * new list.
     */
    private ArrayList<Product> allProducts = new ArrayList<>();
    List<Product> displayedProducts = new ArrayList<>();;
SessionManager session;
    boolean flagged = false;
    public int selectedPosition = -1;

    public interface ItemClickListener {
        void onItemClick(View view, Product item, int position, ArrayList<String> labels, String selectedQuantity);
    }

    public interface LoadMoreListener {
        void onLoadMore(int currentPage);
    }

    public ProductAdapter(Context context, RecyclerView recyclerView, ArrayList<Product> allProducts, BeneficiaryListener beneficiaryListener) {
        this.allProducts = allProducts;
        this.context = context;
        this.displayedProducts = allProducts;
        database = new LocalDatabase(context);
        session = new SessionManager(context);
        this.beneficiaryListener = beneficiaryListener;
        attachScrollListener(recyclerView);
    }

    /**
     * The listener is installed only when the RecyclerView already has a LinearLayoutManager
     * (GridLayoutManager counts as a subclass), so the layout manager must be set before this
     * adapter is built or paging never fires.
     */
    private void attachScrollListener(final RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView1, int dx, int dy) {
                    super.onScrolled(recyclerView1, dx, dy);
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!loading && lastVisibleItem == getItemCount() - 1 && loadMoreListener != null) {
                        if (loadMoreListener != null) {
                            // pages hold 10 items each
                            int currentPage = getItemCount() / 10;
                            // The page number is the row count divided by 10 with integer
                            // division: with 20 rows the listener gets 2, and with 23 rows
                            // (including a placeholder) it also gets 2.
                            loadMoreListener.onLoadMore(currentPage);
                        }
                        // Setting the flag here stops every later scroll pixel at the bottom from
                        // requesting the same page again until removeLoadingItem clears it.
                        loading = true;
                    }
                }
            });
        }
    }
    /**
     * Clears the layout first, since recycled rows still hold the previous stars, then adds five
     * stars and fills the first Math.round(rating); for 3.5 that rounds to 4, giving four filled
     * stars and one outline, each with a 5 px right margin.
     */
    public static void setRatingStars(Context context, LinearLayout linearLayout, float rating) {
        linearLayout.removeAllViews();
        for(int i=0;i<5;i++) {
            ImageView imageRating = new ImageView(context);
            if(i<Math.round(rating))
                imageRating.setImageResource(R.drawable.ic_star_fill);
            else imageRating.setImageResource(R.drawable.ic_star_outline);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,0,5,0);
            linearLayout.addView(imageRating,layoutParams);
        }
    }

    ArrayList<String> subItemLabels;
    String[] priceOptions = {"10kg-Bag-Rs 700 Rs 550", "5kg-Bag-Rs350 Rs300", "1kg-Pouch-Rs 70 Rs 65"};
    @Override
    public void onBindViewHolder(final ProductAdapter.ViewHolder holder, int position) {
        // The label list is recreated on every bind so that the click listener captured below
        // keeps this row's labels even after later binds reuse the field.
        subItemLabels = new ArrayList<String>();
        subItems=new ArrayList<>();
        final Product product = displayedProducts.get(position);
        // A null entry is the loading placeholder; its row is hidden and nothing else is bound.
        if (product == null) {
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        subItems=product.getSubItems();
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The image URL is the "domain" value from the session plus "/images/products/" plus the
        // product's URL part; Glide shows a half-size thumbnail first and caches every variant on
        // disk.
        Glide.with(context).load(session.getString("domain")+"/images/products/" + product.getUrl()).thumbnail(0.5F).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.productImage);
        if(subItems!=null&&subItems.size()>0) {
            for(int i=0; i<subItems.size(); i++) {
                // For a sub-item named "Box" with pack size 12 and price 300 this produces "Box-12
                // Pcs-300"; these strings are what the click listener receives.
                subItemLabels.add(subItems.get(i).getName() + "-" + subItems.get(i).getPackSize() + " Pcs-" + subItems.get(i).getPrice());
            }
        }



        holder.productBrand.setText(product.getSubtitle());


        inCart = database.getCartItemByProductId(product.quantity) != null;
        Typeface k_one = Typeface.createFromAsset(context.getAssets(),"fonts/light.ttf");
        Typeface.createFromAsset(context.getAssets(),"fonts/regular.ttf");
        Typeface.createFromAsset(context.getAssets(),"fonts/nova_bold.ttf");
        Typeface barlow_medium = Typeface.createFromAsset(context.getAssets(),"fonts/medium.ttf");
        holder.productBrand.setTypeface(barlow_medium);
        holder.productName.setTypeface(k_one);
        holder.productSp.setTypeface(k_one);

        holder.productMrp.setTypeface(k_one);


        holder.productName.setText("Brand :"+product.getThumbnail());
        // The SKU string is read as the rating, so it must parse as a float: Float.valueOf throws
        // NumberFormatException on text that isn't numeric and NullPointerException on null.
        setRatingStars(context,holder.ratingLayout,Float.valueOf(product.getSku()));
        holder.ratingText.setText(MessageFormat.format("Rating {0}/5",Float.valueOf(product.getSku())));
        // Recycled holders still carry the previous row's chips, so they are removed before new
        // ones are added.
        holder.flowLayout.removeAllViews();
        for (Product subProduct :subItems){
            TextView textView = new TextView(context);
            textView.setBackgroundColor(context.getResources().getColor(R.color.darkgreencaption));
            ViewGroup.MarginLayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,context.getResources().getDimensionPixelSize(R.dimen.margin_5),context.getResources().getDimensionPixelSize(R.dimen.margin_5),0);
            textView.setLayoutParams(params);
            textView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.margin_5),context.getResources().getDimensionPixelSize(R.dimen.margin_5),context.getResources().getDimensionPixelSize(R.dimen.margin_5),context.getResources().getDimensionPixelSize(R.dimen.margin_5));
            textView.setElevation(0);
            textView.setMaxLines(1);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            textView.setTypeface(k_one);
            textView.setTextColor(context.getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            // Chip text for the same example is "Box-12Pcs ₹ 300", using the rupee sign and no
            // space before "Pcs".
            textView.setText(subProduct.getName() + "-" + subProduct.getPackSize() + "Pcs \u20B9 " + subProduct.getPrice());
            holder.flowLayout.addView(textView);

        }
        // Only the first sub-item is shown on the price line; with no sub-items the text is
        // cleared so a recycled row doesn't keep the old price.
        if (!subItems.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(subItems.get(0).getName() + "-" + subItems.get(0).getPackSize() + " Pcs ");
            stringBuilder.append(" \u20B9" + subItems.get(0).getPrice() );
            holder.productSp.setText(stringBuilder);
        } else {
            holder.productSp.setText("");
        }


        final ArrayList<String> labels = subItemLabels;
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, product, position, labels, "");
                }
            }
        });
    }

    @Override
    public ProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_listing_list, parent, false));
    }

    /**
     * Walks backwards so that removing an entry doesn't shift the indexes still to be checked;
     * while a filter is active, placeholders are removed from allProducts without notifying.
     */
    public void removeLoadingItem() {
        loading = false;
        // While the full list is shown, each removal is reported at its own position, so
        // RecyclerView updates that row instead of rebinding the whole list.
        for (int i = allProducts.size() - 1; i >= 0; i--) {
            if (allProducts.get(i) == null) {
                allProducts.remove(i);
                if (displayedProducts == allProducts) {
                    notifyItemRemoved(i);
                }
            }
        }
    }

    // A null entry stands for the loading row at the end of the list.
    public void addLoadingItem() {
        // An empty list gets no placeholder. The null is appended to allProducts, and because
        // displayedProducts is that same list when no filter is active, getItemCount already
        // includes it, so the insertion is reported at the new last index.
        if (getItemCount() != 0) {
            allProducts.add(null);
            if (displayedProducts == allProducts) {
                notifyItemInserted(getItemCount() - 1);
            }
            loading = true;
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return displayedProducts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholder rows are the null entries, so the view type follows from displayedProducts
        // alone.
        return displayedProducts.get(position) != null ? itemViewType : loadingViewType;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView productName;
        public TextView productBrand;
        public TextView productMrp;
        public TextView productSp;
        public RelativeLayout container;
        public LinearLayout ratingLayout;
        public TextView ratingText;
        public FlowLayout flowLayout;

        public LinearLayout linearFlowLayout;

        public ViewHolder(View view) {
            super(view);
            productImage = (ImageView) view.findViewById(R.id.imageViewProduct);
            productName = (TextView) view.findViewById(R.id.textViewProductName);
            productBrand = (TextView) view.findViewById(R.id.textViewProductBrand);
            productMrp = (TextView) view.findViewById(R.id.textViewProductMRP);
            productSp = (TextView) view.findViewById(R.id.textViewProductSP);
            container = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
            linearFlowLayout = (LinearLayout) view.findViewById(R.id.linearFlowLayout);
            ratingLayout = view.findViewById(R.id.header_product_rating);
            ratingText = view.findViewById(R.id.text_view_product_rating_text);
            flowLayout = (FlowLayout)view.findViewById(R.id.flowLayout);
        }
    }

    /**
     * Matches the query case-insensitively as a substring of each product's subtitle; placeholders
     * are skipped. An empty query returns allProducts itself rather than a copy, so paging
     * notifications apply to the displayed rows again. A product with a null subtitle throws
     * NullPointerException during a non-empty search.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Product> result = allProducts;
                if (charString.isEmpty()) {
                    result = allProducts;
                } else {
                    List<Product> filteredList = new ArrayList<>();
                    for (Product row : allProducts) {
                        // name match condition
                        if (row != null && row.getSubtitle().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }

                        result = filteredList;
                    }
                }


                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The result replaces the displayed list by reference and the whole list is
                // rebound, since rows may have moved anywhere.
                displayedProducts = (List<Product>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    AlertDialog dialog = null;
    int count = 0;

    Integer quantity = 0;
    String lastQuery = "";
}
