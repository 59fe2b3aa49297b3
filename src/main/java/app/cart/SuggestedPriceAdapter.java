/*
 * Shows products as rows, each with a price prefixed by a rupee sign and a line made of the name
 * and pack size, and asks a listener for another page when the list is scrolled to its end. The
 * constructor keeps the caller's list and adds a scroll listener only if the RecyclerView already
 * has a LinearLayoutManager, so that manager has to be set before construction. Each bind loads
 * its fonts from assets and fills a PriceViewHolder. The page request fires at most once per
 * adapter, because the guard flag is only ever set to true.
 */
package app.cart;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestedPriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns 1 for a product and 0 for a null slot; onCreateViewHolder ignores
     * the type and inflates the same layout for both.
     */
    private final int itemType = 1;
    private final int emptyType = 0;

    private List<Product> items = new ArrayList<>();
    private Context context;
    /**
     * Set when the end-of-list request fires and never cleared in this class, which stops repeated
     * requests while scrolling near the end.
     */
    private boolean hasTriggeredLoadMore;
    private String source;

    private LoadMoreListener loadMoreListener;

    public SuggestedPriceAdapter(Context context, RecyclerView recyclerView, List<Product> products,String source) {
        // Keeps the caller's list rather than a copy, so items the caller adds show up after the
        // adapter is notified.
        this.items = products;
        this.context = context;
        this.source = source;
        attachLoadMoreListener(recyclerView);
    }

    private void attachLoadMoreListener(RecyclerView recyclerView) {
        // With any other layout manager, or none set yet, no scroll listener is added and no page
        // is ever requested.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // Fires when the last visible row is the final item. For example, with 40
                    // items, seeing position 39 requests page 40/20 = 2; integer division makes 45
                    // items also ask for page 2.
                    if (!hasTriggeredLoadMore && lastVisibleItemPosition == getItemCount() - 1 && loadMoreListener != null) {
                        if (loadMoreListener != null) {
                            // pages hold 20 items each
                            int nextPage = getItemCount() / 20;
                            loadMoreListener.onLoadMore(nextPage);
                        }
                        hasTriggeredLoadMore = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) != null)
            return itemType;
        return emptyType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PriceViewHolder) {
            // Loads typefaces from the app's assets on every bind; the light file styles the pack
            // line and the medium file styles the price.
            Typeface font_roman =Typeface.createFromAsset(context.getAssets(),"fonts/light.ttf");
            Typeface font_bold =Typeface.createFromAsset(context.getAssets(),"fonts/regular.ttf");
            Typeface font_reg =Typeface.createFromAsset(context.getAssets(),"fonts/nova_bold.ttf");
            Typeface font_medium =Typeface.createFromAsset(context.getAssets(),"fonts/medium.ttf");

            StringBuilder priceText = new StringBuilder();
            Product product = items.get(position);
            // Appends the price text as received, so "250" shows as ₹250 and a null price shows as
            // ₹null.
            priceText.append("\u20b9").append(product.getPrice());
            PriceViewHolder priceViewHolder = (PriceViewHolder) viewHolder;
            priceViewHolder.packInfoView.setTypeface(font_roman);
            priceViewHolder.priceView.setTypeface(font_medium);
            // Joins name and pack size with a hyphen and adds Pieces with no space, for example
            // Box-12Pieces.
            priceViewHolder.packInfoView.setText(product.getName()+"-"+product.getPackSize()+"Pieces");
            priceViewHolder.priceView.setText(priceText);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.suggestedpricepack, parent, false);
        return new PriceViewHolder(view);
    }

    public class PriceViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView priceView;
        public AppCompatTextView packInfoView;

        public PriceViewHolder(View view) {
            super(view);
            // The price goes into the view with id startproductname and the pack text into
            // productratingbar, using the layout's ids as they stand.
            priceView = view.findViewById(R.id.startproductname);
            packInfoView = view.findViewById(R.id.productratingbar);
        }
    }

    /**
     * Receives the page number computed from the item count; RecyclerView delivers scroll
     * callbacks on the main thread, so this is called there.
     */
    public interface LoadMoreListener {
        void onLoadMore(int pageNumber);
    }
}
